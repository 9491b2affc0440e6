/*
 * Choice of how IO paragraphs are produced for a file: the default code, the user-defined
 * paragraphs, or none at all; the constants match positions in names.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.Choice;

public class IOParagraphsCodeGeneration extends Choice {

    private static final String[]  names   = {
    	"Use Default Code Generation",
    	"Use User-defined IO Paragraphs",
    	"Do not generate any IO Paragraphs"
    };
    
    public static final int USE_DEFAULTS = 0;
    public static final int USE_USER_DEFINED = 1;
    public static final int DO_NOT_GENERATE = 2;
    
    public IOParagraphsCodeGeneration() {

    }

    public IOParagraphsCodeGeneration(int value) {
        super(value);
    }

    public String[] getNames() {
        return names;
    }
}
