package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

/**
 * Indicates if a page header should be picked up before broadcast. Values: false:
 * default value = no page header print page header: print page header before broadcast if
 * a new page has started no print page header: do not pick up a  page header after a new
 * page started.
 */
public class SkipPageBeforePrint extends Choice
{
    /**
     * The stored value is the index; "false" at 0 is the default.
     */
    private static final String names[] = new String[] { "false", "Print Page Header",
        "No Print Page Header" };

    public static final int FALSE = 0;
    public static final int PRINT_PAGE_HEADER = 1;
    public static final int NO_PRINT_PAGE_HEADER = 2;

    public SkipPageBeforePrint()
    {
        this(FALSE);
    }

    public SkipPageBeforePrint(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
