/*
 * Scroll-pane bean that wraps an empty JLabel as its component and reports 122 from getType;
 * everything else is inherited.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import javax.swing.JLabel;

public class SwingScrollPane extends AbstractScrollPane {

    private static final long serialVersionUID = 1L;
    
    public SwingScrollPane()
    {
        super(new JLabel());
    }

    @Override
    public int getType()
    {
        return VelteraBeanConstants.SWING_SCROLL_PANE;
    }
}
