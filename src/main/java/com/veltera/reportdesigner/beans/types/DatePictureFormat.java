/*
 * Choice over fifteen compact date picture labels such as YYYYMMDD, where each constant is the
 * index of its label in names. The numbering differs from DateFormat (NONE is 14 here and 12
 * there), so the int values of the two types do not line up.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class DatePictureFormat extends Choice
{
    private static final String names[] = new String[] { "YYYYMMDD", "YYYYDDMM",
        "MMDDYYYY", "DDMMYYYY", "YYMMDD", "YYDDMM", "MMDDYY", "DDMMYY", "YYYYMM", "MMYYYY",
        "YYMM", "MMYY", "MMDD", "DDMM", "None" };

    public static final int YYYYMMDD = 0;
    public static final int YYYYDDMM = 1;
    public static final int MMDDYYYY = 2;
    public static final int DDMMYYYY = 3;
    public static final int YYMMDD = 4;
    public static final int YYDDMM = 5;
    public static final int MMDDYY = 6;
    public static final int DDMMYY = 7;
    public static final int YYYYMM = 8;
    public static final int MMYYYY = 9;
    public static final int YYMM = 10;
    public static final int MMYY = 11;
    public static final int MMDD = 12;
    public static final int DDMM = 13;
    public static final int NONE = 14;

    /**
     * Defaults to NONE, the last label, not index 0.
     */
    public DatePictureFormat()
    {
        this(NONE);
    }

    public DatePictureFormat(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
