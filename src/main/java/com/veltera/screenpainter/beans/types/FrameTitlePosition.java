/*
 * Lists the positions of a frame title as a choice property. The labels are built from the
 * constants, so each one starts with the same number as its index.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Frame title position.
 *
 */
public class FrameTitlePosition extends Choice {

    public static final int UNALIGNED = 0;
    public static final int TOP_LEFT = 1;
    public static final int TOP_CENTER = 2;
    public static final int TOP_RIGHT = 3;
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_CENTER = 5;
    public static final int BOTTOM_RIGHT = 6;
    public static final int CENTER_BOTH = 7;
    /**
     * Concatenating the constant into each label keeps the label's number and its index in step;
     * e.g. names[TOP_RIGHT] is "3: TOP RIGHT".
     */
    private static final String[] names = {
	    	UNALIGNED + ": UNALIGNED",
	    	TOP_LEFT + ": TOP LEFT",
	    	TOP_CENTER + ": TOP CENTER",
	    	TOP_RIGHT + ": TOP RIGHT",
	    	BOTTOM_LEFT + ": BOTTOM LEFT",
	    	BOTTOM_CENTER + ": BOTTOM CENTER",
	    	BOTTOM_RIGHT + ": BOTTOM RIGHT",
	    	CENTER_BOTH + ": CENTERED VERTICALLY AND HORIZONTALLY"
	    	};  
    
    public FrameTitlePosition() {
        super();
    }
    
    public FrameTitlePosition(int index) {
        super(index);
    }

    public String[] getNames() {
    	return names;
    }
}
