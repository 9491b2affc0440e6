/*
 * Paints an AbstractFrame as a Draw2D figure: up to two fill areas, a flat or 3D border, and a
 * title laid over the border line. Java AWT colors from the frame and its component are turned
 * into SWT colors through the plugin's ColorProvider before drawing. The same paintFrame routine
 * runs from paint or from paintFigure, chosen by whether any fill color is set. The font field
 * supplies the title font, and its metrics size both the title band and the border's inset.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractFrame;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.util.ColorProvider;

import java.awt.Color;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.RGB;

class BorderedFrameGUI extends Figure {

	static final int STYLE_VERTICAL 	= 9;	// 0x9
    static final int STYLE_HORIZONTAL	= 10;	// 0xa
    static final int STYLE_BOX 			= 11;	// 0xb

    // 3d style
    static final int STYLE_3D_NORMAL 	= 0;	// 0x0
    static final int STYLE_3D_RAISED 	= 4;	// 0x4
    static final int STYLE_3D_LOWERED 	= 5;	// 0x5
    static final int STYLE_3D_ENGRAVED 	= 6;	// 0x6
    static final int STYLE_3D_RIMMED 	= 7;	// 0x7

    // Title position
	static final int TITLE_TOP_LEFT	= 1;
	/**
	 * Compared against the frame's title position value; a value not listed here is laid out like
	 * the top positions in both switches of paintFrame.
	 */
	static final int TITLE_TOP_CENTER = 2;
	static final int TITLE_TOP_RIGHT = 3;
	static final int TITLE_BOTTOM_LEFT = 4;
	static final int TITLE_BOTTOM_CENTER = 5;
	static final int TITLE_BOTTOM_RIGHT = 6;
	static final int TITLE_FULL_CENTER = 7;

	private AbstractFrame frame;

	/**
	 * Set on the Graphics before its metrics are read, so it decides the height of the title band
	 * and the title's estimated width.
	 */
	Font font;

	BorderedFrameGUI(AbstractFrame frame) {
		this.frame = frame;
	}

	/**
	 * True when either the first or the second fill color has a foreground color; paint and
	 * paintFigure use it to pick which hook draws the frame.
	 */
	boolean hasFillColors() {
		ColorType cf = frame.getFillColor();
        if(cf != null && cf.getForegroundColor() != null) {
			return true;
		}
		cf = frame.getFillColor2();
        if(cf != null && cf.getForegroundColor() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Figure.paint paints the figure, then its children, then its border, so without fills the
	 * frame is drawn last and lies over the children.
	 */
	public void paint(Graphics g) {
        super.paint(g);
        if(!hasFillColors()) {
			paintFrame(g);
		}
    }

	/**
	 * With fills, the frame is drawn before the children, so the fill does not hide them.
	 */
	public void paintFigure(Graphics g) {
        super.paintFigure(g);
        if(hasFillColors()) {
			paintFrame(g);
		}
    }



	private void paintFrame(Graphics g) {
		ColorProvider colorProvider =
			VelteraScreenPainterPlugin.getDefault().getColorProvider();

		// determine border color
		Color awtc = frame.getComponent().getForeground();
		org.eclipse.swt.graphics.Color color =
			colorProvider.getColor(new RGB(awtc.getRed(), awtc.getGreen(), awtc.getBlue()));

		// determine background color
		awtc = frame.getComponent().getBackground();
		org.eclipse.swt.graphics.Color bkColor =
			colorProvider.getColor(new RGB(awtc.getRed(), awtc.getGreen(), awtc.getBlue()));

		// determine title color
		org.eclipse.swt.graphics.Color colorTitle = color;

        // Every drawing call adds r.x and r.y to offsets measured from the figure's top-left
        // corner.
        Rectangle r = getBounds();

        g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		int fh = metrics.getHeight();
        int x = 0;
        // One less than the width so a line at offset w stays inside the bounds; a width of 100
        // gives w = 99, the last pixel column.
        int w = r.width - x - 1;
		int location = frame.getTitlePosition().getValue();
		int delta = 1;
		// Unless the title is centred or the frame is full height, half a font height is reserved
		// so the border runs through the middle of the title; with fh = 16, delta becomes 9.
		boolean fullHeight = frame.isFullHeight() || location == TITLE_FULL_CENTER;
		if (!fullHeight) {
			delta += fh / 2;
		}
        int y;
        int h;
		// Bottom titles keep y = 1 and give up delta at the bottom. Other positions start at delta
		// - 1. With height 100 and fh = 16, top gives y = 8, h = 90, and bottom gives y = 1, h =
		// 90.
		switch (location) {
		case TITLE_BOTTOM_LEFT:
		case TITLE_BOTTOM_CENTER:
		case TITLE_BOTTOM_RIGHT:
			y = 1;
			h = r.height - y - delta;
			break;
		default:
			y = delta - 1;
			h = r.height - y - 2;
			break;
		}
		Rectangle r1 = null;
		Rectangle r2 = null;
		// At 100 or more the first area covers everything, and at 0 or less the second does.
		// Otherwise the box is split along its longer side. For h = 90, w = 50 and 30 percent: h1
		// = 63, r1 is the bottom 27 rows and r2 the top 63. When wide, r1 is the left w * percent
		// / 100 columns.
		int percentFill = frame.getFillPercent().getValue();
		if (percentFill < 100) {
			if (percentFill > 0) {
				if (h > w) {
					int h1 = h * (100 - percentFill) / 100;
					r1 = new Rectangle(r.x + x, r.y + y + h1, w, h - h1);
					r2 = new Rectangle(r.x + x, r.y + y, w, h1);
				} else {
					int w1 = w * percentFill / 100;
					r1 = new Rectangle(r.x + x, r.y + y, w1, h);
					r2 = new Rectangle(r.x + x + w1, r.y + y, w - w1, h);
				}
			} else {
				r2 = new Rectangle(r.x + x, r.y + y, w, h);
			}
		} else {
			r1 = new Rectangle(r.x + x, r.y + y, w, h);
		}

		// An area whose color is missing is left unfilled; r1 takes the first fill color and r2
		// the second.
		org.eclipse.swt.graphics.Color areaColor = null;
		ColorType colorType = frame.getFillColor();
        if (colorType != null
                && (awtc = colorType.getForegroundColor()) != null) {
            areaColor = colorProvider.getColor(new RGB(awtc.getRed(), awtc
                    .getGreen(), awtc.getBlue()));
        }
		if (areaColor != null && r1 != null) {
			g.setBackgroundColor(areaColor);
			g.fillRectangle(r1);
		}
		org.eclipse.swt.graphics.Color areaColor2 = null;
		colorType = frame.getFillColor2();
		if (colorType != null
				&& (awtc = colorType.getForegroundColor()) != null) {
			areaColor2 = colorProvider.getColor(new RGB(awtc.getRed(), awtc
					.getGreen(), awtc.getBlue()));
		}
		if (areaColor2 != null && r2 != null) {
			g.setBackgroundColor(areaColor2);
			g.fillRectangle(r2);
		}
		// Extra concentric lines inside the outer one: heavy gives 1, very heavy 2, and heavy wins
		// when both are set.
		int widthLeft = 0;
		if (frame.isHeavy()) {
			widthLeft = 1;
		} else if (frame.isVeryHeavy()) {
			widthLeft = 2;
		}
		// Shadow and highlight default to gray and white unless the frame's low and high colors
		// give foreground colors.
		org.eclipse.swt.graphics.Color gray = ColorConstants.gray;
		colorType = frame.getLowColor();
		if (colorType != null
				&& (awtc = colorType.getForegroundColor()) != null) {
			gray = colorProvider.getColor(new RGB(awtc.getRed(), awtc
					.getGreen(), awtc.getBlue()));
		}
		org.eclipse.swt.graphics.Color lightGray = ColorConstants.white;
		colorType = frame.getHighColor();
		if (colorType != null
				&& (awtc = colorType.getForegroundColor()) != null) {
			lightGray = colorProvider.getColor(new RGB(awtc.getRed(), awtc
					.getGreen(), awtc.getBlue()));
		}
		// Each pass i draws one ring inset by i pixels. With the alternate flag, only the outer
		// and inner rings are drawn, leaving gaps between them. The upper lines are drawn second,
		// so the shared top-right and bottom-left corners take their color.
		if (frame.isRaised()) {
			for (int i = 0; i <= widthLeft; i++) {
				if (frame.isAlternate() && i != 0 && i != widthLeft) { continue; }
				// lower
				g.setForegroundColor(gray);
				g.drawLine(r.x + x + i, r.y + y + h - i, r.x + x + w - i,
						r.y + y + h - i);
				g.drawLine(r.x + x + w - i, r.y + y + i, r.x + x + w - i,
						r.y + y + h - i);
				// upper
				g.setForegroundColor(lightGray);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + w - i, r.y + y + i);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + i, r.y + y + h - i);
			}
		} else if (frame.isLowered()) {
			for (int i = 0; i <= widthLeft; i++) {
				if (frame.isAlternate() && i != 0 && i != widthLeft) { continue; }
				// lower
				g.setForegroundColor(lightGray);
				g.drawLine(r.x + x + i, r.y + y + h - i, r.x + x + w - i,
						r.y + y + h - i);
				g.drawLine(r.x + x + w - i, r.y + y + i, r.x + x + w - i,
						r.y + y + h - i);
				// upper
				g.setForegroundColor(gray);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + w - i, r.y + y + i);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + i, r.y + y + h - i);
			}
		} else if (frame.isEngraved()) {
			int i = 0;
			// upper
			g.setForegroundColor(gray);
			g.drawLine(r.x + x + i, r.y + y + i, r.x + x + w - i, r.y + y + i);
			g.drawLine(r.x + x + i, r.y + y + i, r.x + x + i, r.y + y + h - i);
			// lower
			g.setForegroundColor(lightGray);
			g.drawLine(r.x + x + i, r.y + y + h - i, r.x + x + w - i, r.y + y
					+ h - i);
			g.drawLine(r.x + x + w - i, r.y + y + i, r.x + x + w - i, r.y + y
					+ h - i);

			i = widthLeft + 1;
			// lower 2
			g.setForegroundColor(gray);
			g.drawLine(r.x + x + i, r.y + y + h - i, r.x + x + w - i, r.y + y
					+ h - i);
			g.drawLine(r.x + x + w - i, r.y + y + i, r.x + x + w - i, r.y + y
					+ h - i);
			// upper 2
			g.setForegroundColor(lightGray);
			g.drawLine(r.x + x + i, r.y + y + i, r.x + x + w - i, r.y + y + i);
			g.drawLine(r.x + x + i, r.y + y + i, r.x + x + i, r.y + y + h - i);
			// Fills the gap between the two rings with border-colored rectangles at insets 1 to
			// widthLeft; with widthLeft 0 the loop draws nothing.
			if (frame.isAlternate()) {
				g.setForegroundColor(colorTitle);
				for (i = 1; i < widthLeft + 1; i++) {
					g.drawRectangle(r.x + x + i, r.y + y + i, w
							- (i << 1), h - (i << 1));
				}
			}
		} else {
			// Flat border drawn as rectangles in the border color, each shrunk by 2i so it stays
			// centred.
			if (!frame.isRimmed()) {
				g.setForegroundColor(colorTitle);
				for (int i = 0; i <= widthLeft; i++) {
					if (frame.isAlternate() && i != 0 && i != widthLeft) { continue; }
					g.drawRectangle(r.x + x + i, r.y + y + i, w - (i << 1), h
							- (i << 1));
				}
			} else {
				// Mirror of the engraved case, with highlight on the outer top-left and shadow on
				// the inner ring.
				int i = 0;
				// upper
				g.setForegroundColor(lightGray);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + w - i, r.y + y + i);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + i, r.y + y + h - i);
				// lower
				g.setForegroundColor(gray);
				g.drawLine(r.x + x + i, r.y + y + h - i, r.x + x + w - i, r.y + y
						+ h - i);
				g.drawLine(r.x + x + w - i, r.y + y + i, r.x + x + w - i, r.y + y
						+ h - i);

				i = widthLeft + 1;
				// lower 2
				g.setForegroundColor(lightGray);
				g.drawLine(r.x + x + i, r.y + y + h - i, r.x + x + w - i, r.y + y
						+ h - i);
				g.drawLine(r.x + x + w - i, r.y + y + i, r.x + x + w - i, r.y + y
						+ h - i);
				// upper 2
				g.setForegroundColor(gray);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + w - i, r.y + y + i);
				g.drawLine(r.x + x + i, r.y + y + i, r.x + x + i, r.y + y + h - i);
				if (frame.isAlternate()) {
					g.setForegroundColor(colorTitle);
					for (i = 1; i < widthLeft + 1; i++) {
						g.drawRectangle(r.x + x + i, r.y + y + i, w - (i << 1), h
								- (i << 1));
					}
				}
			}
		}

        // write title
		String title = frame.getTitle();
		// A null or empty title draws no text and no backdrop.
		if (title != null && title.length() > 0) {
			int xMargin = 10;
		    StringBuilder sb = new StringBuilder(frame.getTitle());
			// The label is built from the builder after this call, so any change the call makes to
			// sb shows up in the drawn text.
			int idx = VelteraBeanConstants.getMnemonicIdx(sb);
			String label = new StringBuilder(" ").append(sb).append(" ").toString();
			// Width is estimated from the average character width rather than measured; an average
			// of 7 and the label " Name " (6 chars) give 43.
			int display_width = metrics.getAverageCharWidth() * label.length();
			display_width = 1 + display_width;
			int height = metrics.getDescent() + metrics.getAscent();
			int sr_x = 0;
			int sr_y = 0;
			// sr_y is the top of the string. For top positions, fh - height puts the text in the
			// reserved band. For bottom positions, the text ends at the figure's bottom edge.
			switch (location) {
			case TITLE_TOP_CENTER:
				sr_x = r.width / 2 - display_width / 2 - 1;
				sr_y = fh - height;
				break;
			case TITLE_TOP_RIGHT:
				sr_x = r.width - display_width - xMargin - 1;
				sr_y = fh - height;
				break;
			case TITLE_BOTTOM_LEFT:
				sr_x = xMargin - 1;
				sr_y = r.height - height;
				break;
			case TITLE_BOTTOM_CENTER:
				sr_x = r.width / 2 - display_width / 2 - 1;
				sr_y = r.height - height;
				break;
			case TITLE_BOTTOM_RIGHT:
				sr_x = r.width - display_width - xMargin - 1;
				sr_y = r.height - height;
				break;
			case TITLE_TOP_LEFT:
				sr_x = xMargin - 1;
				sr_y = fh - height;
				break;
			case TITLE_FULL_CENTER:
				sr_x = r.width / 2 - display_width / 2 - 1;
				sr_y = r.height / 2 - fh / 2 - 1;
				break;
			default:
				sr_x = xMargin - 1;
				sr_y = fh - height;
				break;
			}
			// Clears the border line behind the title with the component background; the rectangle
			// spans fh rows ending at the text's descent. The centred title is not on the border
			// line, so it gets no backdrop.
			if (location != TITLE_FULL_CENTER) {
				g.setBackgroundColor(bkColor);
				g.fillRectangle(r.x + sr_x, r.y + sr_y - fh + height, display_width,
						fh);
			}
			g.setForegroundColor(colorTitle);
			g.drawString(label, r.x + sr_x, r.y + sr_y);
			// underline the mnemonic character
			if (idx >= 0) {
				int textLen = metrics.getAverageCharWidth()
					* label.substring(0, idx).length();
				g.drawLine(r.x + sr_x + textLen, r.y + sr_y + 2, r.x + sr_x
						+ textLen + metrics.getAverageCharWidth(), r.y + sr_y + 2);
			}
		}
	}
}
