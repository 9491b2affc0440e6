/*
 * Three-option Choice labelled Keep space, Preformatted and Collapse, whose constants equal their
 * label indexes.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class DisplayType extends Choice
{
    private static final String names[] = new String[] { "Keep space", "Preformatted",
        "Collapse" };

    public static final int KEEP_SPACE = 0;
    public static final int PREFORMATTED = 1;
    public static final int COLLAPSE = 2;

    /**
     * Defaults to COLLAPSE (2), the last option, not index 0.
     */
    public DisplayType()
    {
        this(COLLAPSE);
    }

    public DisplayType(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
