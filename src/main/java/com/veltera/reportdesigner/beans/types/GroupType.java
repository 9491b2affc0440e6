/*
 * Two-option Choice, Field or Records, whose constants equal the label positions in names.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class GroupType extends Choice
{
    private static final String names[] = new String[] { "Field", "Records" };

    public static final int FIELD = 0;
    public static final int RECORDS = 1;

    /**
     * Defaults to FIELD (0).
     */
    public GroupType()
    {
        this(FIELD);
    }

    public GroupType(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
