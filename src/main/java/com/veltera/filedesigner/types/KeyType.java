/*
 * Choice of key kind, combining primary or alternate with unique or duplicates; there is no NONE
 * entry, so index 0 is the unique primary key that KeyList gives the first key.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.Choice;

public class KeyType extends Choice {

    private static final String[]  names   = {
    		
    		"Primary key unique",
    		"Primary key duplicates",
    		"Alternate key unique",
    		"Alternate key duplicates"
    };
    public static final int P_KEY_UNIQUE = 0;
    public static final int P_KEY_DUPLICATES = 1;
    public static final int A_KEY_UNIQUE = 2;
    public static final int A_KEY_DUPLICATES = 3;
    
    public KeyType() {

    }

    public KeyType(int value) {
        super(value);
    }

    public String[] getNames() {
        return names;
    }
}
