/*
 * A scroll pane whose viewport paints an optional gradient from gradientMgr and palette before its
 * normal painting. Both fields are read only at paint time, so they may be assigned after
 * construction. The gradient is skipped while gradientMgr is null.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.GradientManager;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

class MyScrollPane extends JScrollPane
{
	GradientManager gradientMgr;
	ColorPalette palette;
	MyScrollPane(Component comp)
	{
		super(comp);
	}
	MyScrollPane(Component comp, int vsbPolicy, int hsbPolicy)
	{
		super(comp,vsbPolicy,hsbPolicy);
	}
    /**
     * The JScrollPane constructor calls this before this class's fields are set, which is why the
     * viewport reads them only when painting.
     */
    protected JViewport createViewport() 
    {
    	return new JViewport() 
    	{
    		public void paintComponent(Graphics g)
    		{
    			if (gradientMgr != null && gradientMgr.isPaintGradient())
    			{
    				// paint the gradient also under the visible scrollbars
    				Dimension d = getSize();
    				// The gradient rectangle grows by the width and height of each visible
    				// scrollbar; for example, a 200x100 viewport with a 16-pixel vertical bar gets
    				// 216x100.
    				JScrollBar sb = getVerticalScrollBar();
    				if (sb.isVisible())
    					d.width += sb.getSize().width;
    				sb = getHorizontalScrollBar();
    				if (sb.isVisible())
    					d.height += sb.getSize().height;
    				gradientMgr.paint((Graphics2D)g,
    						new Rectangle(new Point(0,0), d), palette);
    			}
    			super.paintComponent(g);
    		}
    	};
    }
}
