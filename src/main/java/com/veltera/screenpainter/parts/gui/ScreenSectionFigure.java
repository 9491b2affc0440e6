/*
 * Paints a screen section as an image figure. Docking and MDI parent windows get only the default
 * image painting. Otherwise the background is filled unless the window's gradient manager paints a
 * gradient, then a dot grid and the lock image are drawn when enabled, and the image is painted
 * last. Every setter that changes the grid or lock repaints at once.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.model.ScreenSectionModel;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * A figure that paints a screen section with an optional grid and lock marker.
 */
public class ScreenSectionFigure extends ImageFigure { 

	/**
	 * Gives access to the parent window, which decides the docking and MDI cases and the gradient
	 * state.
	 */
	private ScreenSectionModel model;
	private int gridCellHeight;
	private int gridCellWidth;
	private boolean showGrid;
	private boolean showLock;
	 

	public ScreenSectionFigure(ScreenSectionModel model) {
		this.model = model;
	}

	public int getGridCellHeight() {
		return gridCellHeight;
	}

	public void setGridCellHeight(int gridCellHeight) {
		this.gridCellHeight = gridCellHeight;
		repaint();
	}

	public int getGridCellWidth() {
		return gridCellWidth;
	}

	public void setGridCellWidth(int gridCellWidth) {
		this.gridCellWidth = gridCellWidth;
		repaint();
	}

	public void setGridCellSize(int width, int height, boolean showGrid) {
		gridCellHeight = height;
		gridCellWidth = width;
		this.showGrid = showGrid;
		repaint();
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid2) {
		showGrid = showGrid2;
		repaint();
	}

	protected void paintClientArea(Graphics graphics) {
		if (isDocking() || isMDIParent()) {
			super.paintClientArea(graphics);
			return;
		}
		Rectangle clientArea = this.getClientArea();
		// Assumes the parent window's target is an AbstractBeanWindow. When a gradient is painted,
		// the solid fill is skipped so it does not cover the gradient.
		if (!((AbstractBeanWindow) model.getParentWindow().getTarget()).getGradientManager().isPaintGradient()) {
			graphics.setBackgroundColor(this.getBackgroundColor());
			graphics.fillRectangle(clientArea);
		}
		if (showGrid) {
			graphics.setForegroundColor(ColorConstants.black);
			// A zero cell size falls back to 10 pixels so the loops always advance. For example,
			// width 0 and height 8 put a dot every 10 pixels across and every 8 down, starting one
			// cell in from the top-left.
			int h = gridCellHeight == 0 ? 10 : gridCellHeight;
			int w = gridCellWidth == 0 ? 10 : gridCellWidth;
			for (int i = clientArea.y + h;  i < clientArea.y + clientArea.height; i += h) {
				for (int el = clientArea.x + w;  el < clientArea.x + clientArea.width; el += w) {
					graphics.drawPoint(el, i);
				}
			}
			for (int i = clientArea.x + w;  i < clientArea.x + clientArea.width; i += w) {
				for (int el = clientArea.y + h;  el < clientArea.y + clientArea.height; el += h) {
					graphics.drawPoint(i, el);
				}
			}
		}
		if (showLock) {
			// The lock is positioned from the figure's bounds rather than the client area, at the
			// bottom-left.
			Point loc = getLocation();
			Dimension size = getSize();
			Image lock = VelteraScreenPainterPlugin.getDefault().getImageProvider().lockedImage;
			graphics.drawImage(lock, loc.x,
				loc.y  + size.height - lock.getBounds().height);
		}
		// The image is painted after the background and grid, so it sits on top of them.
		super.paintClientArea(graphics);
	}

	private boolean isDocking() {
		return model.getParentWindow().isDocking();
	}

	private boolean isMDIParent() {
		return model.getParentWindow().isMDIParent();
	}

	public boolean isShowLock() {
		return showLock;
	}

	public void setShowLock(boolean showLock) {
		this.showLock = showLock;
		repaint();
	}

}
