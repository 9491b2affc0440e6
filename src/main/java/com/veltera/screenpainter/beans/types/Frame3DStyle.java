/*
 * Lists the 3D frame styles as a choice property whose selected index matches the constants below.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Frame 3D style.
 *
 */
public class Frame3DStyle extends Choice {

    /**
     * Kept in the same order as the constants, so names[RAISED] is "Raised".
     */
    private static final String[] names = {
        	"Engraved",
        	"Lowered",
        	"Normal",
        	"Raised",
        	"Rimmed"
        	};                                       
   
    public static final int ENGRAVED = 0;
    public static final int LOWERED = 1;
    public static final int NORMAL = 2;
    public static final int RAISED = 3;
    public static final int RIMMED = 4;

    public Frame3DStyle() {
        super();
    }
    
    public Frame3DStyle(int index) {
        super(index);
    }

    public String[] getNames() {
    	return names;
    }
}
