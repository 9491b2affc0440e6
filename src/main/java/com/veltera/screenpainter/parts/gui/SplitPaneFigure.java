/*
 * A split pane figure with a dark gray line border that combines two behaviours. Like the scroll
 * pane figure, it hands its tab order, ID, locked state, tooltip and decorations to a GuiUtil. It
 * also paints an optional gradient background, cached as an SWT image. paintFigure paints the base
 * figure, then the gradient image over the clip area, then the GuiUtil decorations, so the badges
 * stay visible above the gradient. Bounds changes go through GuiUtil, which calls adjustSize back.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.GradientManager;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SplitPaneFigure extends Figure implements ScreenDesignerFigure {

	private GuiUtil gutil;
	private Image gradientImage;
	private GradientManager gMgr;
	private ColorPalette palette;
	private Dimension lastSize;

	public SplitPaneFigure(AbstractSplitPane bean, boolean wd2Unsupported) {
		gutil = new GuiUtil( bean, wd2Unsupported, this );
		this.setBorder(new LineBorder(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY)));
	}

	public int getDisplayedTabOrder() { return gutil.getDisplayedTabOrder(); }

	/**
	 * Each setter updates GuiUtil, which also refreshes the tooltip, and then repaints to show the
	 * new decoration.
	 */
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
	
	public void paintFigure(Graphics graphics) {
		// When wd2Unsupported is set, neither the gradient nor the decorations are painted, only
		// the message.
		if (gutil.isWd2Unsupported()) {
			gutil.paintWd2Unsupported(graphics);
		} else {
			super.paintFigure(graphics);
			// The clip rectangle gives both the size of the gradient snapshot and its drawing
			// location.
			Rectangle r = graphics.getClip(new Rectangle( ));
			if (gMgr != null && gMgr.isPaintGradient( )) {
				final Dimension size = r.getSize( );
				// The cached image is reused while lastSize equals the clip size. Otherwise it is
				// disposed and rendered again.
				if (gradientImage == null || lastSize == null || !lastSize.equals(size)) {
					if (gradientImage != null) {
						gradientImage.dispose();
					}
					final JComponent panel = new JPanel( );
					// A one-cell grid layout stretches the gradient component over the whole
					// panel. doLayout sizes it before the snapshot is taken.
					panel.setLayout( new GridLayout(1,0) );
					panel.setBounds(0, 0, size.width, size.height);
					panel.setPreferredSize(new java.awt.Dimension( size.width, size.height ));
					JComponent gradient = new JComponent() {
						public void paintComponent(java.awt.Graphics g) {
							gMgr.paint((Graphics2D)g, new java.awt.Rectangle(0, 0, size.width, size.height), palette );
						}
					};
					panel.add(gradient);
					panel.setBackground(gradient.getBackground());
					panel.doLayout();
					// The Swing panel is captured into an SWT image that this figure owns and must
					// dispose.
					gradientImage = BeanSnapshoter.takeSWTPictureOf(panel);
				}
			} else if (gradientImage != null) {
				gradientImage.dispose();
				gradientImage = null;
			}
			if (gradientImage != null) {
				graphics.drawImage(gradientImage, r.getLocation());
			}
			// lastSize is recorded after drawing, so the next paint can compare against it.
			lastSize = r.getSize();
			// Decorations are painted last so the gradient cannot hide them.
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
	 * Uses super.setBounds so the bounds do not go back through GuiUtil. The invalidate, move
	 * notification and repaint happen only when GuiUtil reports a size change.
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
	 * Before the first paint GuiUtil has no font metrics and returns false, so the bounds are
	 * applied here unchanged.
	 */
	public void setBounds(Rectangle rect) {
		if (!gutil.setBounds(rect)) {
			super.setBounds(rect);
		}
	}

	public void removeNotify() {
		if (gradientImage != null) {
			gradientImage.dispose();
			gradientImage = null;
		}
		super.removeNotify();
	}

	/**
	 * Disposes any cached gradient so the repaint renders with the new manager and palette.
	 */
	public void setGradientManager(GradientManager gradientManager, ColorPalette palette) {
		this.gMgr = gradientManager;
		this.palette = palette;
		if (gradientImage != null) {
			gradientImage.dispose();
			gradientImage = null;
		}
		repaint();
	}
	
}
