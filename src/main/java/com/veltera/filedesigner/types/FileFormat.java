/*
 * Choice of file organization, with index constants matching positions in names, plus a check of
 * whether the organization allows I-O opening.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.Choice;

public class FileFormat extends Choice {

    private static final String[]  names   = {
    	"None",
    	"Binary sequential",
    	"Line sequential",
    	"Relative",
    	"Indexed",
    	"Sort"
    };
    
    public static final int NONE = 0;
    public static final int BINARY_SEQ = 1;
    public static final int LINE_SEQ = 2;
    public static final int RELATIVE = 3;
    public static final int INDEXED = 4;
    public static final int SORT = 5;
    
    public FileFormat() {

    }

    public FileFormat(int value) {
        super(value);
    }

    public String[] getNames() {
        return names;
    }
    
    /**
     * Tell if format is to be opened in I-O
     * @return
     */
    public boolean isOpenIOAllowed() {
    	// Only relative, indexed and sort formats report true; NONE, binary sequential and line
    	// sequential report false.
    	switch (getValue()) {
		case RELATIVE:
		case INDEXED:
		case SORT:
			return true;

		default:
			return false;
		}
    }
}
