/*
 * Lists the page actions available for a grid as a choice property, with index 0 meaning none.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Grid action.
 *
 */
public class GridAction extends Choice {

    private static final String[] names = {
        	"None",
        	"FIRST-PAGE",
        	"LAST-PAGE",
        	"CURRENT-PAGE"
        	};
   
    public static final int NONE = 0;
    public static final int FIRST_PAGE = 1;
    public static final int LAST_PAGE = 2;
    public static final int CURRENT_PAGE = 3;

    public GridAction() {
        super();
    }
    
    public GridAction(int index) {
        super(index);
    }

    public String[] getNames() {
    	return names;
    }
}
