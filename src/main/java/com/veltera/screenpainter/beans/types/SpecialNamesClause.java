/*
 * Seven-valued special-names choice whose constants 0 to 6 index the labels in names.
 */
package com.veltera.screenpainter.beans.types;

/**
 * The class SpecialNamesClause.
 */
public class SpecialNamesClause extends Choice {

    /**
     *  Special names NONE
     */
    public final static int NONE = 0;

    /**
     *  Special names CRT STATUS
     */
    public final static int CRT_STATUS = 1;

    /**
     *  Special names EVENT STATUS
     */
    public final static int EVENT_STATUS = 2;

    /**
     *  Special names EVENT OBJECT
     */
    public final static int EVENT_OBJECT = 3;

    /**
     *  Special names EVENT SOURCE
     */
    public final static int EVENT_SOURCE = 4;

    /**
     *  Special names SCREEN CONTROL
     */
    public final static int SCREEN_CONTROL = 5;

    /**
     *  Special names CURSOR
     */
    public final static int CURSOR = 6;


    private final static String[] names = {"None", "CRT STATUS", "EVENT STATUS", "EVENT OBJECT",
    		"EVENT SOURCE", "SCREEN CONTROL", "CURSOR"};

    /**
     * Indexed by position, it yields one of this class's constants. Position 1 gives CURSOR (6),
     * position 2 gives CRT_STATUS (1), and positions 0 and 3 both give NONE (0), since the literal
     * 00 is zero. Only positions 0 to 5 exist.
     */
    public final static int[] acu2is = {00, CURSOR, CRT_STATUS, NONE, SCREEN_CONTROL, EVENT_STATUS};
    
    /**
     *  Constructor
     */
    public SpecialNamesClause() { super();}
    
    /**
     *  Constructor
     *@param  code  the code
     */
    public SpecialNamesClause(int code) { super(code);}

    /**
     * Gets the names.
     * 
     * @return the names
     */
    public String[] getNames() {
        return names;
    }
}
