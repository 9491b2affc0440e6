/*
 * Choice subtype that offers three bitmap path options, whose int constants equal the positions of
 * their labels in names.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class BitmapPath extends Choice
{

    private static final String names[] = new String[] { "Full Path", "Dynamic Full Path", "User Defined" };

    public static final int FULL_PATH = 0;
    public static final int DYNAMIC_FULL_PATH = 1;
    public static final int USER_DEFINED = 2;

    /**
     * Starts at FULL_PATH, index 0.
     */
    public BitmapPath()
    {
        this(FULL_PATH);
    }

    public BitmapPath(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }
}
