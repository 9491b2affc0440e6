/*
 * Paints the view of a scroll pane with an optional gradient. The GradientManager draws the
 * gradient into a Swing component, which is snapshotted into an SWT image sized to the current
 * clip. That image is cached and drawn again until the size changes or gradients are turned off.
 * setGradientManager drops the cache so the next paint rebuilds it with the new manager and
 * palette.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.beans.GradientManager;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * The view figure of a scroll pane, painting an optional gradient background.
 *
 */
public class ScrollPaneViewFigure extends Figure {

	private Image gradientImage;
	private GradientManager gMgr;
	private ColorPalette palette;
	private Dimension lastSize;

	public ScrollPaneViewFigure() {
		super();
	}

	public void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		// The clip rectangle sets both the size of the gradient image and where it is drawn, so
		// only the area being repainted is covered.
		Rectangle r = graphics.getClip(new Rectangle( ));
		if (gMgr != null && gMgr.isPaintGradient( )) {
			final Dimension size = r.getSize( );
			// The image is rebuilt when none is cached or when lastSize differs from the clip
			// size. The old image is disposed first to free its native resources.
			if (gradientImage == null || lastSize == null || !lastSize.equals(size)) {
				if (gradientImage != null) {
					gradientImage.dispose();
				}
				final JComponent panel = new JPanel( );
				// A single-cell grid makes the gradient component fill the panel. doLayout gives
				// the component its bounds before the snapshot is taken.
				panel.setLayout( new GridLayout(1,0) );
				panel.setBounds(0, 0, size.width, size.height);
				panel.setPreferredSize(new java.awt.Dimension( size.width, size.height ));
				JComponent gradient = new JComponent() {
					public void paintComponent(java.awt.Graphics g) {
						// size is captured when the component is created, so the gradient always
						// covers exactly the clip size it was made for.
						gMgr.paint((Graphics2D)g, new java.awt.Rectangle(0, 0, size.width, size.height), palette );
					}
				};
				panel.add(gradient);
				panel.setBackground(gradient.getBackground());
				panel.doLayout();
				gradientImage = BeanSnapshoter.takeSWTPictureOf(panel);
			}
		} else if (gradientImage != null) {
			gradientImage.dispose();
			gradientImage = null;
		}
		if (gradientImage != null) {
			graphics.drawImage(gradientImage, r.getLocation());
		}
		lastSize = r.getSize();
	}

	public void removeNotify() {
		if (gradientImage != null) {
			gradientImage.dispose();
			gradientImage = null;
		}
		super.removeNotify();
	}

	public void setGradientManager(GradientManager gradientManager, ColorPalette palette) {
		this.gMgr = gradientManager;
		this.palette = palette;
		// Clearing the cache forces the next paint to render with the new manager and palette.
		if (gradientImage != null) {
			gradientImage.dispose();
			gradientImage = null;
		}
		repaint();
	}
}
