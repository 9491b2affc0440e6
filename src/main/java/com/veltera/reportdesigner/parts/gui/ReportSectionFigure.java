/*
 * Paints a report section's body in the editor: its background color from the section bean, an
 * optional dot grid and an optional lock image in the bottom-left corner. Each setter for the grid
 * or lock state stores the value and calls repaint(), so the display follows model changes without
 * extra calls. The section model is fixed at construction, and its target must be a ReportSection.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Figure realizzata per disegnare 
 * il corpo della sezione nell'editor 
 */
public class ReportSectionFigure extends Figure {
    /**
     * When false, paintClientArea skips the grid, whatever the cell sizes are.
     */
    private boolean showGrid;

    /**
     * A value of 0 is valid here: painting then uses a spacing of 10 pixels.
     */
    private int gridCellWidth;

    private int gridCellHeight;

	private ReportSectionModel model;

	private boolean showLock;

	/**
	 * Costruttore.
	 * @param section modello della sezione
	 */
	public ReportSectionFigure(ReportSectionModel section) {
		super();
		this.model = section;
	}

	/**
	 * Ritorna l'altezza di una cella della griglia 
	 */
	public int getGridCellHeight() {
		return gridCellHeight;
	}

	/**
	 * Imposta l'altezza di una cella della griglia
	 */
	public void setGridCellHeight(int gridSizeY) {
		this.gridCellHeight = gridSizeY;
		repaint();
	}

	/**
	 * Ritorna la larghezza di una cella della griglia
	 */
	public int getGridCellWidth() {
		return gridCellWidth;
	}

	/**
	 * Imposta la larghezza di una cella della griglia
	 */
	public void setGridCellWidth(int gridSizeX) {
		this.gridCellWidth = gridSizeX;
		repaint();
	}

	/**
	 * Sets both spacings and the visibility together, so a caller triggers one repaint instead of
	 * three.
	 */
	public void setGridCellSize(int gridSizeX, int gridSizeY, boolean show) {
		this.gridCellWidth = gridSizeX;
		this.gridCellHeight = gridSizeY;
		this.showGrid = show;
		repaint();
	}

	/**
	 * Verifica se la griglia e' abilitata.
	 * @return true se la griglia e' abilitata, false altrimenti
	 */
	public boolean isShowGrid() {
		return showGrid;
	}

	/**
	 * Abilita/disabilita la griglia.
	 * @param showGrid true abilita la griglia, false la disabilita
	 */
	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
		repaint();
	}

	/**
	 * Fills the whole client area first, so the grid dots and the lock image are drawn over the
	 * background color and not under it.
	 */
	protected void paintClientArea(Graphics graphics) {
		Rectangle rec = getClientArea();

		// The cast fails with a ClassCastException if the model's target is not a ReportSection.
		ReportSection section = (ReportSection) model.getTarget();
		graphics.setBackgroundColor(getColor(section.getAwtBackgroundColor()));
		graphics.fillRectangle(rec);

		if (showGrid) {
			graphics.setForegroundColor(ColorConstants.black);

			// A zero cell size falls back to 10 pixels, because a step of 0 would never advance
			// the drawing loops.
			int h = gridCellHeight;
			if (h == 0) {
				h = 10;
			}
			int w = gridCellWidth;
			if (w == 0) {
				w = 10;
			}

			// Dots start one cell in from the client area's top-left corner, so none is drawn on
			// the left or top edge. For example, with rec.x = 0, a width of 35 and w = 10, dots
			// are drawn at x = 10, 20 and 30.
			for (int y = rec.y + h; y < rec.y + rec.height; y += h) {
				for (int x = rec.x + w; x < rec.x + rec.width; x += w) {
					graphics.drawPoint(x, y);
				}
			}
			for (int x = rec.x + w; x < rec.x + rec.width; x += w) {
				for (int y = rec.y + h; y < rec.y + rec.height; y += h) {
					graphics.drawPoint(x, y);
				}
			}
		}

		if (showLock) {
			Point pos = getLocation();
			Dimension dim = getSize();
			// The image's y is the bottom edge of the figure's bounds minus the image height. It
			// uses getLocation() and getSize(), the figure's bounds, not the client area.
			Image img = VelteraScreenPainterPlugin.getDefault().getImageProvider().lockedImage;
			graphics.drawImage(img, pos.x, pos.y + dim.height - img.getBounds().height);
		}

		// Called last so that any child figures paint on top of the background, grid and lock
		// image.
		super.paintClientArea(graphics);
	}

	/**
	 * Converts an AWT color to an SWT color through the plugin's shared color provider, using only
	 * the red, green and blue parts, so any alpha is dropped.
	 */
	static Color getColor(java.awt.Color color) {
		return VelteraScreenPainterPlugin.getDefault().getColorProvider()
				.getColor(new RGB(color.getRed(), color.getGreen(), color.getBlue()));
	}

    /**
     * @return if to show the lock sign
     */
    public boolean isShowLock() {
        return showLock;
    }

    /**
     * Set if to show the lock sign
     * @param showLock if to show the lock sign
     */
    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
        repaint();
    }

}
