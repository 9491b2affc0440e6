/*
 * Four-option Choice for alignment (Center, Left, Right or Unaligned), with each constant equal to
 * its label index.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class Justification extends Choice
{
    private static final String names[] = new String[] { "Center", "Left", "Right",
        "Unaligned" };

    public static final int CENTER = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int UNALIGNED = 3;

    /**
     * Defaults to UNALIGNED (3) rather than the first label, CENTER.
     */
    public Justification()
    {
        this(UNALIGNED);
    }

    public Justification(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
