/*
 * Two-option Choice for a boxed or unboxed border, where BOXED and NO_BOX equal the indexes of
 * their labels.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class BorderStyle extends Choice
{
    private static final String names[] = new String[] { "Boxed", "No-Box" };

    public static final int BOXED = 0;
    public static final int NO_BOX = 1;

    /**
     * Defaults to BOXED (0).
     */
    public BorderStyle()
    {
        this(BOXED);
    }

    public BorderStyle(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
