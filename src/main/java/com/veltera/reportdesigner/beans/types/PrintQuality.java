/*
 * Four-option Choice for print quality used by PrintSetup, whose constants equal their label
 * indexes.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class PrintQuality extends Choice
{
    private static final String names[] = new String[] { "Default", "Draft", "Normal", "High" };

    public static final int DEFAULT = 0;
    public static final int DRAFT = 1;
    public static final int NORMAL = 2;
    public static final int HIGH = 3;

    /**
     * Defaults to DEFAULT (0), the value the PrintSetup constructor gets.
     */
    public PrintQuality()
    {
        this(DEFAULT);
    }

    public PrintQuality(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
