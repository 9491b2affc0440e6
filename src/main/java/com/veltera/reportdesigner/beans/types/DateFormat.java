/*
 * Choice over thirteen date layout labels such as yyyy/mm/dd. Each constant equals the index of
 * its label in names, so the array and the constants must be edited together.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class DateFormat extends Choice
{
    private static final String names[] = new String[] { "yyyy/mm/dd", "mm/dd/yyyy",
        "dd/mm/yyyy", "yy/mm/dd", "mm/dd/yy", "dd/mm/yy", "yyyy/mm", "mm/yyyy", "yy/mm",
        "mm/yy", "mm/dd", "dd/mm", "None" };

    public static final int YYYY_MM_DD = 0;
    public static final int MM_DD_YYYY = 1;
    public static final int DD_MM_YYYY = 2;
    public static final int YY_MM_DD = 3;
    public static final int MM_DD_YY = 4;
    public static final int DD_MM_YY = 5;
    public static final int YYYY_MM = 6;
    public static final int MM_YYYY = 7;
    public static final int YY_MM = 8;
    public static final int MM_YY = 9;
    public static final int MM_DD = 10;
    public static final int DD_MM = 11;
    public static final int NONE = 12;

    /**
     * Defaults to NONE (12), the last label, rather than index 0.
     */
    public DateFormat()
    {
        this(NONE);
    }

    public DateFormat(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
