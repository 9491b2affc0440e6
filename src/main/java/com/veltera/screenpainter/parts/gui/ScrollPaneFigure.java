/*
 * A scroll pane figure with a dark gray line border and both scroll bars always shown. Its tab
 * order, ID, locked state, tooltip and decoration painting are all handed to a GuiUtil. Each
 * setter updates the GuiUtil and then repaints. setBounds goes through GuiUtil, which calls
 * adjustSize back with the grown bounds.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.screenpainter.beans.AbstractScrollPane;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class ScrollPaneFigure extends ScrollPane implements ScreenDesignerFigure {

	private GuiUtil gutil;
	
	public ScrollPaneFigure(AbstractScrollPane bean, boolean wd2Unsupported) {
		gutil = new GuiUtil( bean, wd2Unsupported, this );
		this.setBorder(new LineBorder(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY)));
		setHorizontalScrollBarVisibility( ScrollPane.ALWAYS );
		setVerticalScrollBarVisibility( ScrollPane.ALWAYS );
	}

	public int getDisplayedTabOrder() { return gutil.getDisplayedTabOrder(); }

	public void setDisplayedTabOrder(int displayedTabOrder) {
		gutil.setDisplayedTabOrder(displayedTabOrder);
		repaint();
	}

	public String getDisplayedId() { return gutil.getDisplayedId(); }

	public void setDisplayedId(String displayedId) {
		gutil.setDisplayedId(displayedId);
		repaint();
	}

	public boolean getDisplayedLocked() { return gutil.getDisplayedLocked(); }

	public void setDisplayedLocked(boolean displayedLocked) {
		gutil.setDisplayedLocked(displayedLocked);
		repaint();
	}


	public void updateTooltip() {
		gutil.updateTooltip();
	}

	/**
	 * When wd2Unsupported is set, the message replaces the pane entirely. Otherwise the
	 * decorations are drawn after the pane so they appear on top.
	 */
	public void paintFigure(Graphics graphics) {
		if (gutil.isWd2Unsupported()) {
			gutil.paintWd2Unsupported(graphics);
		} else {
			super.paintFigure(graphics);
			gutil.paintDecorations(graphics);
		}
	}

	protected void paintDecorations(Graphics g) {
		gutil.paintDecorations(g);
	}
	protected void paintLocked(Graphics g, int[] sizes) {
		gutil.paintLocked(g, sizes);
	}
	protected void paintTabOrder(Graphics g, int[] sizes) {
		gutil.paintTabOrder(g, sizes);
	}
	protected void paintControlId(Graphics g, int[] sizes) {
		gutil.paintControlId(g, sizes);
	}

	/**
	 * Calls super.setBounds rather than the override, since the override would send the bounds
	 * back through GuiUtil. The extra invalidate, move notification and repaint happen only when
	 * the size changed.
	 */
	public void adjustSize(Rectangle rect, boolean changed) {
		super.setBounds(rect);
		if (changed) {
			invalidate();
			fireFigureMoved();
			repaint();
		}
	}

	/**
	 * GuiUtil applies the bounds once its font metrics exist. Before the first paint it declines,
	 * and the bounds are applied here unchanged.
	 */
	public void setBounds(Rectangle rect) {
		if (!gutil.setBounds(rect)) {
			super.setBounds(rect);
		}
	}
}
