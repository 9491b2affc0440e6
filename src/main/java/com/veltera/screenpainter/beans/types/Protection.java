/*
 * Three-valued protection choice: NOT_PROTECTED, READ_ONLY and PROTECTED are indices 0 to 2 of the
 * labels returned by getNames.
 */
package com.veltera.screenpainter.beans.types;

/**
 * The class Protection.
 */
public class Protection extends Choice {
    
    /**
     * Each label carries its own index, so this order must match the constant values.
     */
    private static final String[] names = {"0: NOT PROTECTED", "1: READ-ONLY", "2: PROTECTED"};

    public static final int NOT_PROTECTED = 0;
    public static final int READ_ONLY = 1;
    public static final int PROTECTED = 2;

    /**
     *  Constructor
     */
    public Protection() { super();}

    /**
     *  Constructor
     *@param  i  the index
     */
    public Protection(int i) { super(i);}

    /* (non-Javadoc)
     * @see com.veltera.screenpainter.beans.types.Choice#getNames()
     */
    public String[] getNames() {
        return names;
    }
}
