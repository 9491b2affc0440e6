/*
 * Three-option Choice for the print colour mode used by PrintSetup, whose constants equal their
 * label indexes.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class PrintChromacity extends Choice
{
    private static final String names[] = new String[] { "Default", "Monochrome", "Color" };

    public static final int DEFAULT = 0;
    public static final int MONOCHROME = 1;
    public static final int COLOR = 2;

    /**
     * Defaults to DEFAULT (0), the value the PrintSetup constructor gets.
     */
    public PrintChromacity()
    {
        this(DEFAULT);
    }

    public PrintChromacity(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
