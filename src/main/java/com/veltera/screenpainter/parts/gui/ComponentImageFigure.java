/*
 * Shows an image for a designer bean and passes tooltip, displayed id, tab order, lock marker,
 * decorations and bounds handling to a GuiUtil built from the bean and this figure. The setters
 * repaint because those values appear only in the decorations painted after the image.
 */
package com.veltera.screenpainter.parts.gui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A figure that displays an image on the wb.
 * 
 */
public class ComponentImageFigure extends ImageFigure implements ScreenDesignerFigure {

    private GuiUtil gutil;
    
	/**
	 * Constructor.
	 * @param wb the displayed object 
	 */
	public ComponentImageFigure(Object wb) {
		this(wb, false);
	}
	
	public ComponentImageFigure(Object wb, boolean supportsSelectiveResize) {
		// The helper must exist first because setToolTip and updateTooltip both read from it.
		gutil = new GuiUtil(wb, supportsSelectiveResize, this);
		setAlignment(PositionConstants.LEFT);
		setToolTip(gutil.getTooltip());
		updateTooltip();
	}

	/*********************************************************************
	 * Delegates section
	 *********************************************************************/
	    
    public int getDisplayedTabOrder() {
        return gutil.getDisplayedTabOrder();
    }

    public void setDisplayedTabOrder(int displayedTabOrder) {
        gutil.setDisplayedTabOrder(displayedTabOrder);
        repaint();
    }

    public String getDisplayedId() {
        return gutil.getDisplayedId();
    }

    public void setDisplayedId(String displayedId) {
        gutil.setDisplayedId(displayedId);
        repaint();
    }

    public boolean getDisplayedLocked() {
        return gutil.getDisplayedLocked();
    }

    public void setDisplayedLocked(boolean displayedLocked) {
        gutil.setDisplayedLocked(displayedLocked);
        repaint();
    }

    public void updateTooltip() {
        gutil.updateTooltip();
    }

    /*
     * Render
     */
    
    @Override
    public void paintFigure(Graphics g) {
        // When GuiUtil reports the bean unsupported, its placeholder replaces both the image and
        // the decorations.
        if (gutil.isWd2Unsupported()) {
            gutil.paintWd2Unsupported(g);
        }
        else {
            super.paintFigure(g);
            gutil.paintDecorations(g);
        }
    }
    
    protected void paintDecorations(Graphics g) {
        gutil.paintDecorations(g);
    }
    
    protected void paintLocked(Graphics g, int[] cpoints) {
        gutil.paintLocked(g, cpoints);
    }
    
    protected void paintTabOrder(Graphics g, int[] cpoints) {
        gutil.paintTabOrder(g, cpoints);
    }
    
    protected void paintControlId(Graphics g, int[] cpoints) {
        gutil.paintControlId(g, cpoints);
    }
    
    /*
     * Resize
     */

    public void adjustSize(Rectangle bounds, boolean repaint) {
    	// Calls the superclass directly, so GuiUtil's bounds handling is skipped. With repaint
    	// set, layout is invalidated and move listeners are notified before the repaint.
    	super.setBounds(bounds);
        if (repaint) {
            invalidate();
            fireFigureMoved();
            repaint();
        }
    }
    
    @Override
    public void setBounds(Rectangle r) {
        // GuiUtil gets the first chance at the new bounds; they are applied here only when it
        // returns false.
        if (!gutil.setBounds(r)) {
            super.setBounds(r);
        }
    }   
}
