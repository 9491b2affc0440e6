package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class PaperOrientation extends Choice
{
    /**
     * PORTRAIT is 0 and LANDSCAPE is 1, matching these positions.
     */
    private static final String names[] = new String[] { "Portrait", "Landscape" };

    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;

    public PaperOrientation()
    {
        this(PORTRAIT);
    }

    public PaperOrientation(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
