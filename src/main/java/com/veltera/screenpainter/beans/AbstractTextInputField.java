/*
 * Gives input-field beans default colors taken from the palette's INPUT_FIELD_COLOR entry, and
 * inherited colors taken from a GroupBeanControl parent. The static variants take the palette or
 * element as a parameter so they can be called without an instance. The final instance overrides
 * delegate to them with the inherited palette field or getParent().
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Component;

public abstract class AbstractTextInputField 
extends AbstractInputField 
{
    private static final long serialVersionUID = 1L;

    public AbstractTextInputField(Component component) {
        super(component);
    }
    
    /**
     * The static form takes the palette explicitly; the instance override below passes the
     * inherited palette field.
     */
    static protected Color getDefaultAwtBackgroundColor(ColorPalette palette) {
        return ColorType.INPUT_FIELD_COLOR.getBackgroundColor(palette);
    }

    /**
     * Return the default AWT background color of an input field.
     */
    @Override
    protected final Color getDefaultAwtBackgroundColor() {
        return getDefaultAwtBackgroundColor(palette);
    }
    
    static protected Color getDefaultAwtForegroundColor(ColorPalette palette) {
        return ColorType.INPUT_FIELD_COLOR.getForegroundColor(palette);
    }

    /**
     * Return the default AWT foreground color of an input field.
     */
    @Override
    protected final Color getDefaultAwtForegroundColor() {
        return getDefaultAwtForegroundColor(palette);
    }
    
    /**
     * Returns the background color of the parent that can
     * be used as the bean default, or null if there is none.
     * @param element
     */
    static protected Color getInheritedAwtBackgroundColor(ScreenElement element) {
        //Get the color from the parent.
        Color result;
        // Only a GroupBeanControl parent contributes a color; any other type, or null (instanceof
        // is false), yields null.
        if (element instanceof GroupBeanControl)
        {
            final GroupBeanControl parent = (GroupBeanControl)element;
            // A group whose own background is null also yields null, so the bean falls back to its
            // own default.
            if ((result = parent.getAwtBackgroundColor()) != null)
            {
                return result;
            }
        }
        return null;
    }
    /**
     * Returns the background color inherited from the parent.
     */
    @Override
    protected final Color getInheritedAwtBackgroundColor() {
        // Uses the current parent, so moving the bean to another group changes the inherited
        // color.
        return getInheritedAwtBackgroundColor(getParent());
    }
    
    /**
     * Returns the foreground color of the parent that can
     * be used as the bean default, or null if there is none.
     * @param element
     */
    static protected Color getInheritedAwtForegroundColor(ScreenElement element) {
        //Get the color from the parent.
        Color result;
        // Same rule as the background case: it is non-null only for a GroupBeanControl whose
        // foreground is set.
        if (element instanceof GroupBeanControl)
        {
            final GroupBeanControl parent = (GroupBeanControl)element;
            if ((result = parent.getAwtForegroundColor()) != null)
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the foreground color inherited from the parent.
     */
    @Override
    protected final Color getInheritedAwtForegroundColor() {
        return getInheritedAwtForegroundColor(getParent());
    }
      
}
