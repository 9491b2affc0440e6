/*
 * Two-option Choice for line direction, horizontal or vertical, with constants that match the
 * label positions.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class LineKind extends Choice
{
    private static final String names[] = new String[] { "Horizontal", "Vertical" };

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Defaults to HORIZONTAL (0).
     */
    public LineKind()
    {
        this(HORIZONTAL);
    }

    public LineKind(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
