/*
 * Scrollbar bean backed by a JScrollBar. Each overridden setter first records the value through
 * the superclass, then copies it onto the Swing scrollbar so the drawn control matches the bean.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractScrollbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import javax.swing.JScrollBar;

public class SwingScrollbar extends AbstractScrollbar
{

    private static final long serialVersionUID = 1L;
    
    /**
     * This initializer runs only after the super constructor has returned, so it reads back the
     * component set up there.
     */
    private JScrollBar scrollbar = (JScrollBar) getComponent();

    public SwingScrollbar()
    {
        super(new JScrollBar());
    }

    @Override
    public int getType()
    {
        return VelteraBeanConstants.SWING_SCROLL_BAR;
    }

    @Override
    public void setValue(int value)
    {
        super.setValue(value);
        scrollbar.setValue(value);
    }
    
    @Override
    public void setHorizontal(boolean horizontal)
    {
        super.setHorizontal(horizontal);
        scrollbar.setOrientation(horizontal ? JScrollBar.HORIZONTAL : JScrollBar.VERTICAL);
    }
}
