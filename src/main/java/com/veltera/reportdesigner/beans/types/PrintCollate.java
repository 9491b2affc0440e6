/*
 * Three-option Choice for print collation used by PrintSetup, whose constants equal their label
 * indexes.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class PrintCollate extends Choice
{
    private static final String names[] = new String[] { "Default", "Collated", "Uncollated" };

    public static final int DEFAULT = 0;
    public static final int COLLATED = 1;
    public static final int UNCOLLATED = 2;

    /**
     * Defaults to DEFAULT (0), the value the PrintSetup constructor gets.
     */
    public PrintCollate()
    {
        this(DEFAULT);
    }

    public PrintCollate(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
