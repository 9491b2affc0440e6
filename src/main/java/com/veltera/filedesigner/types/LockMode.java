/*
 * Choice of file lock mode, with index constants matching positions in names, from NONE through
 * the automatic and manual variants to exclusive with mass update.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.Choice;

public class LockMode extends Choice {
	private static final String[]  names   = {
    	"NONE",
    	"EXCLUSIVE",
    	  "AUTOMATIC",
        "AUTOMATIC WITH LOCK ON RECORD",
        "AUTOMATIC WITH LOCK ON RECORD WITH ROLLBACK",
        "AUTOMATIC WITH LOCK ON MULTIPLE RECORDS",
        "AUTOMATIC WITH LOCK ON MULTIPLE RECORDS WITH ROLLBACK",
        "AUTOMATIC WITH ROLLBACK",
        "MANUAL",
        "MANUAL WITH LOCK ON RECORD",
        "MANUAL WITH LOCK ON RECORD WITH ROLLBACK",
        "MANUAL WITH LOCK ON MULTIPLE RECORDS",
        "MANUAL WITH LOCK ON MULTIPLE RECORDS WITH ROLLBACK",
        "MANUAL WITH ROLLBACK",
        "EXCLUSIVE WITH MASS-UPDATE"
    };
    
    public static final int NONE = 0;
    public static final int EXCLUSIVE = 1;
    //AUTOMATIC
    public static final int AUTOMATIC = 2;
    public static final int AUTOMATIC_LOCK_REC = 3;
    public static final int AUTOMATIC_LOCK_REC_RLBK = 4;
    public static final int AUTOMATIC_LOCK_MUL_REC = 5;
    public static final int AUTOMATIC_LOCK_MUL_REC_RLBK = 6;
    public static final int AUTOMATIC_RLBK = 7;
    //MANUAL
    public static final int MANUAL = 8;
    public static final int MANUAL_LOCK_REC = 9;
    public static final int MANUAL_LOCK_REC_RLBK = 10;
    public static final int MANUAL_LOCK_MUL_REC = 11;
    public static final int MANUAL_LOCK_MUL_REC_RLBK = 12;
    public static final int MANUAL_RLBK = 13;
    public static final int EXCLUSIVE_TO_MASS_UPDATE = 14;
    
    /**
     * Maps a position in another ordering to an index here: position 3 gives MANUAL (8), and
     * positions 4 to 8 give the automatic variants 3 to 7, while positions 9 to 14 map to
     * themselves. Each of the 15 indexes appears exactly once.
     */
    public static final int[] acu2is = {NONE,EXCLUSIVE,AUTOMATIC,MANUAL,AUTOMATIC_LOCK_REC,AUTOMATIC_LOCK_REC_RLBK,
    	AUTOMATIC_LOCK_MUL_REC,AUTOMATIC_LOCK_MUL_REC_RLBK,AUTOMATIC_RLBK, MANUAL_LOCK_REC,MANUAL_LOCK_REC_RLBK,
    	MANUAL_LOCK_MUL_REC,MANUAL_LOCK_MUL_REC_RLBK,MANUAL_RLBK,EXCLUSIVE_TO_MASS_UPDATE};
    
    public LockMode() {

    }

    public LockMode(int value) {
        super(value);
    }

    public String[] getNames() {
        return names;
    }
}
