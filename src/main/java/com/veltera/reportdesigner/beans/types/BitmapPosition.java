package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

/**
 * Where an image that keeps its natural size sits in its box. Each code constant is an index into
 * names, and the names are the options the report importer reads.
 */
public class BitmapPosition extends Choice
{
    private static final String names[] = new String[] { "Center", "Left top", "Left bottom",
        "Right top", "Right bottom" };

    public static final int CENTER = 0;
    public static final int LEFT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_TOP = 3;
    public static final int RIGHT_BOTTOM = 4;

    public BitmapPosition()
    {
        this(CENTER);
    }

    public BitmapPosition(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
