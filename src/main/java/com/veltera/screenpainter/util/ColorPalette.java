/*
 * Holds a 16-entry color palette whose defaults come from ColorType, chosen by the report flag,
 * and converts it to and from a compact string. setColors and toString share one format: a
 * semicolon-separated list of entries of the form 1-based index, red, green, blue. toString lists
 * only entries that differ from the default, and setColors resets everything first, so a parsed
 * string changes just the colors it names.
 */
package com.veltera.screenpainter.util;

import com.veltera.screenpainter.beans.types.ColorType;

import java.awt.Color;

public class ColorPalette {
    private Color[] colors = new Color[16];
    private boolean report;


    public ColorPalette(boolean report) {
        this("", report); //$NON-NLS-1$
    }

    /**
     * The colors array is already allocated by its field initializer when this body runs. The two
     * palettes share Color objects but each has its own array, so a later setColor on one does not
     * affect the other.
     */
    public ColorPalette(ColorPalette colorPalette) {
    	this.report = colorPalette.report;
        for (int i = 0; i < colors.length; i++) {
            setColor(i, colorPalette.getColor(i));
        }
    }

    public ColorPalette(String values, boolean report) {
        this.report = report;
        setColors(values);
    }

    public Color getColor(int i) throws ArrayIndexOutOfBoundsException {
        return colors[i];
    }

    public void setColor(int i, Color color) throws ArrayIndexOutOfBoundsException {
        colors[i] = color;
    }

    public void resetColor(int i) throws ArrayIndexOutOfBoundsException {
        colors[i] = ColorType.getDefaultColor(i, report);
    }

    public void resetAllColors() {
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorType.getDefaultColor(i, report);
        }
    }

    /**
     * Define colors from string.
     * @param values the string value. Format NN,red,green,blue;....
     */
    public void setColors(String values) {
        resetAllColors();
        // Example: "3,255,0,0;12,0,0,128" sets colors[2] and colors[11]. An entry that throws
        // inside the try is skipped and its slot keeps the default. That covers too few fields, a
        // non-number, an index outside 1 to 16, or a component outside 0 to 255.
        String[] colorArray = values.split("\\;"); //$NON-NLS-1$
        for (String colorDesc : colorArray) {
            String[] colorValue = colorDesc.split("\\,"); //$NON-NLS-1$
            try {
                colors[Integer.parseInt(colorValue[0]) - 1] = new Color(Integer.parseInt(colorValue[1]),
                                                                  Integer.parseInt(colorValue[2]),
                                                                  Integer.parseInt(colorValue[3]));
            } catch(Exception e) {
                // ignore wrong color indication
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < colors.length; i++) {
            // Writes i + 1, the same 1-based number that setColors subtracts one from. With
            // colors[2] holding a non-default pure red, the entry written is "3,255,0,0".
            if (!isDefault(i)) {
                if (result.length() > 0) {
                    result.append(';');
                }
                result.append(i + 1);
                result.append(',');
                result.append(colors[i].getRed());
                result.append(',');
                result.append(colors[i].getGreen());
                result.append(',');
                result.append(colors[i].getBlue());
            }
        }
        return result.toString();
    }

    /**
     * Check if the color is the default
     * @param i color number
     * @return true if the color is the default color
     */
    public boolean isDefault(int i) throws ArrayIndexOutOfBoundsException {
        return colors[i].equals(ColorType.getDefaultColor(i, report));
    }

    /**
     * @return true if the palette is changed from default
     */
    public boolean isPaletteChanged() {
        // Returns at the first slot that differs from its default.
        for (int i = 0; i < colors.length; i++) {
            if (!isDefault(i)) {
                return true;
            }
        }
        return false;
    }

}
