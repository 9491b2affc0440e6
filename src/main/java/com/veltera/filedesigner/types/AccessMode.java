/*
 * Choice of COBOL file access mode; the index constants match positions in names, with 0 meaning
 * no mode selected.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.Choice;

public class AccessMode extends Choice {

    private static final String[]  names   = {
    		"NONE",
            "SEQUENTIAL",
            "RANDOM",
            "DYNAMIC"
    };
    
    public static final int NONE = 0;
    public static final int SEQUENTIAL = 1;
    public static final int RANDOM = 2;
    public static final int DYNAMIC = 3;
    
    public AccessMode() {

    }

    public AccessMode(int value) {
        super(value);
    }

    public String[] getNames() {
        return names;
    }
}
