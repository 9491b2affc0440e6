/*
 * Four-option Choice for duplex printing used by PrintSetup, whose constants equal their label
 * indexes.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class PrintSides extends Choice
{
    private static final String names[] = new String[] { "Default", "One Side", "Tumble", "Duplex" };

    public static final int DEFAULT = 0;
    public static final int ONE_SIDE = 1;
    public static final int TUMBLE = 2;
    public static final int DUPLEX = 3;

    /**
     * Defaults to DEFAULT (0), the value the PrintSetup constructor gets.
     */
    public PrintSides()
    {
        this(DEFAULT);
    }

    public PrintSides(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
