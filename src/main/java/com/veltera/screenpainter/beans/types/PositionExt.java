/*
 * Adds eight corner and edge-centre positions, numbered 6 to 13, to the choices of Position. Each
 * constant is the index of its label in names, so getNames must keep that order.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Extended position enumeration, with also the corner positions.
 */
public class PositionExt extends Position {
    public static final int TOP_LEFT     = 6;
    public static final int TOP_CENTER   = 7;
    public static final int TOP_RIGHT    = 8;
    public static final int CENTER_LEFT  = 9;
    public static final int CENTER_RIGHT = 10;
    public static final int BOTTOM_LEFT  = 11;
    public static final int BOTTOM_CENTER= 12;
    public static final int BOTTOM_RIGHT = 13;
    
    /**
     * Fourteen labels, one for each value from 0 to 13. A new position needs a constant equal to
     * the index of the label appended here.
     */
    private static final String names[] = {
        "0 NONE", "1: LEFT", "2: RIGHT", "3: TOP", "4: BOTTOM", "5: CENTER",
        "6: TOP-LEFT", "7: TOP-CENTER", "8: TOP-RIGHT", "9: CENTER-LEFT",
        "10: CENTER-RIGHT", "11: BOTTOM-LEFT", "12: BOTTOM-CENTER", "13: BOTTOM-RIGHT"
    };

    public PositionExt() {
        super();
    }
    
    /**
     * @see com.veltera.screenpainter.beans.types.Choice#Choice(int)
     */
    public PositionExt(int index) {
        super(index);
    }
    
    
    /**
     * @see com.veltera.screenpainter.beans.types.Choice#getNames()
     */
    public String[] getNames() {
        return names;
    }
}
