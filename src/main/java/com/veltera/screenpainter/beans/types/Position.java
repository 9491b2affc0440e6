/*
 * Title position of check boxes, radio buttons and push buttons relative to their bitmap. The
 * value is written as the title-position number and read back from it: 1 left, 2 right, 3 top,
 * 4 bottom, 5 centre, with 0 meaning the default placement. PositionExt adds the corner positions
 * 6 to 13.
 */
package com.veltera.screenpainter.beans.types;

public class Position extends Choice {
    public static final int NONE   = 0;
    public static final int LEFT   = 1;
    public static final int RIGHT  = 2;
    public static final int TOP    = 3;
    public static final int BOTTOM = 4;
    public static final int CENTER = 5;

    /**
     * Six labels, one for each value from 0 to 5, spelled as in PositionExt so the two tables
     * show the same text for the shared values.
     */
    private static final String names[] = {
        "0 NONE", "1: LEFT", "2: RIGHT", "3: TOP", "4: BOTTOM", "5: CENTER"
    };

    public Position() {
        super();
    }

    /**
     * @see com.veltera.screenpainter.beans.types.Choice#Choice(int)
     */
    public Position(int index) {
        super(index);
    }

    /**
     * @see com.veltera.screenpainter.beans.types.Choice#getNames()
     */
    public String[] getNames() {
        return names;
    }
}
