/*
 * Five-valued sign clause choice whose constants index the labels in names, from "None" to
 * "TRAILING SEPARATE CHARACTER".
 */
package com.veltera.screenpainter.beans.types;

/**
 * The class SignClause.
 */
public class SignClause extends Choice {

    /**
     *  Sign clause NONE
     */
    public final static int NONE = 0;

    /**
     *  Sign clause LEADING
     */
    public final static int LEADING = 1;

    /**
     *  Sign clause LEADING SEPARATE CHARACTER
     */
    public final static int LEADING_SEPARATE_CHARACTER = 2;

    /**
     *  Sign clause TRAILING
     */
    public final static int TRAILING = 3;

    /**
     *  Sign clause TRAILING SEPARATE CHARACTER
     */
    public final static int TRAILING_SEPARATE_CHARACTER = 4;

    /**
     * Order must match the constant values 0 to 4; for example, TRAILING (3) selects "TRAILING".
     */
    private final static String[] names = {"None", "LEADING", "LEADING SEPARATE CHARACTER",
            "TRAILING", "TRAILING SEPARATE CHARACTER"};

    /**
     *  Constructor
     */
    public SignClause() { super();}
    
    /**
     *  Constructor
     *@param  code  the code
     */
    public SignClause(int code) { super(code);}

    /**
     * Gets the names.
     * 
     * @return the names
     */
    public String[] getNames() {
        return names;
    }
}
