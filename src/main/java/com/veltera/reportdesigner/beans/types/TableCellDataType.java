/*
 * Four-option Choice for the kind of content in a table cell, whose constants equal their label
 * indexes.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class TableCellDataType extends Choice
{
    private static final String names[] = new String[] { "Text", "Variable", "Image", "Data Image" };

    public static final int TEXT = 0;
    public static final int VARIABLE = 1;
    public static final int IMAGE = 2;
    public static final int DATA_IMAGE = 3;

    /**
     * Defaults to TEXT (0), which is the type every new TableCellSetting starts with.
     */
    public TableCellDataType()
    {
        this(TEXT);
    }

    public TableCellDataType(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
