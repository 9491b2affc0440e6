/*
 * Two-option Choice for bitmap style, Stretch or Ratio, with constants that match the label
 * positions in names.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class BitmapStyle extends Choice
{
    private static final String names[] = new String[] { "Stretch", "Ratio" };

    public static final int STRETCH = 0;
    public static final int RATIO = 1;

    /**
     * Defaults to STRETCH, the first label.
     */
    public BitmapStyle()
    {
        this(STRETCH);
    }

    public BitmapStyle(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
