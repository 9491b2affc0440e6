/*
 * Choice of message-allowing mode, with the names listed in the order of the constant values NONE,
 * ANY_THREAD and LAST_THREAD.
 */
package com.veltera.screenpainter.beans.types;

public class AllowingMessages extends Choice {
    private static final String[] names = 
    	{ "", 
    	  "ANY THREAD", 
    	  "LAST THREAD"
    	};

    public static final int NONE = 0;
    public static final int ANY_THREAD = 1;
    public static final int LAST_THREAD = 2;

    public AllowingMessages() {
    }
    public AllowingMessages(int sel) {
    	super(sel);
    }

    public String[] getNames() { return names; }
}
