/*
 * Split-pane bean backed by a JSplitPane that holds two empty JLabels as placeholder sides. Setup
 * finds the divider child so getDividerComponent can return it. The divider size falls back to
 * Swing's own width when the bean leaves it at zero.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

public class SwingSplitPane extends  AbstractSplitPane {

    private static final long serialVersionUID = -8095993249993886176L;
    
    private JSplitPane splitPane;
    private Component dividerComponent;
    
    public SwingSplitPane()
    {
        super(new JSplitPane());
    }

    @Override
    protected void initializeComponent()
    {
        splitPane = (JSplitPane) getComponent();
        splitPane.setRightComponent(new JLabel());
        splitPane.setLeftComponent(new JLabel());
        splitPane.setDividerLocation(.5);
        // Both sides are JLabels, so the first child that is not one is taken as the divider; if
        // none is found the field stays null.
        Component[] components = splitPane.getComponents();
        for (Component component : components) {
            if (!(component instanceof JLabel)) {
                dividerComponent = component;
                break;
            }
        }
        
        super.initializeComponent();
    }

    @Override
    public int getType()
    {
        return VelteraBeanConstants.SWING_SPLIT_PANE;
    }

    @Override
    public int getComponentDividerSize()
    {
        int dSize = getDividerSize();
        if (dSize == 0) {
            dSize = splitPane.getDividerSize();
        }
        return dSize;
    }
    
    @Override
    public Component getDividerComponent()
    {
        return dividerComponent;
    }
}
