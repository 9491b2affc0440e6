/*
 * Draws a frame bean as an outlined box with an optional title, fill colors, gradient image and a
 * 3D border style. paint and paintFigure decide when paintFrame runs: with a fill or gradient it
 * runs inside paintFigure so children paint above the fill, otherwise after the children so the
 * outline lands on top. paintFrame computes the inner box, fills it by fill percent, draws the
 * border lines, then the title. drawLine and drawRectangle break lines around the title rectangle
 * of a transparent frame.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractFrame;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.ColorProvider;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Renders a Frame bean and its decorators.
 * 
 */
public class BorderedFrameFigure extends ComponentImageFigure {

	static final int STYLE_VERTICAL = 9;
	static final int STYLE_HORIZONTAL = 10;
	static final int STYLE_BOX = 11;
	
	static final int STYLE_3D_NORMAL = 0;
	static final int STYLE_3D_RAISED = 4;
	static final int STYLE_3D_LOWERED = 5;
	static final int STYLE_3D_ENGRAVED = 6;
	static final int STYLE_3D_RIMMED = 7;
    
	/**
	 * These are compared with frame.getTitlePosition().getValue(); bottom positions put the title
	 * below the box, and TITLE_FULL_CENTER centers it in the whole figure.
	 */
	static final int TITLE_TOP_LEFT = 1;
	static final int TITLE_TOP_CENTER = 2;
	static final int TITLE_TOP_RIGHT = 3;
	static final int TITLE_BOTTOM_LEFT = 4;
	static final int TITLE_BOTTOM_CENTER = 5;
	static final int TITLE_BOTTOM_RIGHT = 6;
	static final int TITLE_FULL_CENTER = 7;

	private AbstractFrame frame;
	private Font font;
	private Image gradientImage;

	/**
	 * Constructor.
	 * @param wb the frame bean 
	 */
	public BorderedFrameFigure(AbstractFrame wb) {
		super(wb);
		frame = wb;
	}

	public Font getFrameFont() {
		return font;
	}

	public void setFrameFont(Font font) {
		this.font = font;
	}

	/**
	 * True when either fill color resolves to a real color through the bean's palette; a ColorType
	 * that resolves to null counts as no fill.
	 */
	boolean hasFillColors() {
		ColorType fcolor = this.frame.getFillColor();
		if (fcolor != null && fcolor.getForegroundColor(frame.getPalette()) != null) {
			return true;
		}
		fcolor = this.frame.getFillColor2();
		if (fcolor != null && fcolor.getForegroundColor(frame.getPalette()) != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public void paint(Graphics g) {
		// Figure.paint paints this figure, then its children, then the border; drawing an unfilled
		// frame afterwards keeps its outline and title above the children.
		super.paint(g); 
		if (!hasFillColors() && getGradientImage()==null) {
			paintFrame(g);
		}
	}
	
	@Override
	public void paintFigure(Graphics g) {
		super.paintFigure(g);
		// A filled frame is painted here, before the children, so the fill sits behind them.
		if (hasFillColors() || getGradientImage()!=null) {
			paintFrame(g);
		}
		super.paintDecorations(g);
	}

	@Override
	protected void paintDecorations(Graphics g) {
	}
	
	public Rectangle getInternalBounds() {
		// Same arithmetic as paintFrame, but the size comes from the bean's pixel size and the
		// font height from getFont() metrics. With fontHeight 16 and a top title: title = 9, y =
		// 8, h = height - 10. A bottom title gives y = 1 and h = height - 10.
		Rectangle bounds = getBounds().getCopy();
		bounds.width = (int) frame.getSizePixels();
		bounds.height = (int) frame.getLinesPixels();
		int fontHeight = VelteraScreenPainterPlugin.getDefault().getFontProvider().getFontMetrics(getFont()).getHeight();
		int x, y, w, h, title;
		x = 0;
		w = bounds.width - x - 1;
		int titlePos = frame.getTitlePosition().getValue();
		title = (frame.isFullHeight() || titlePos == TITLE_FULL_CENTER) ? 1 : 1 + fontHeight/2;
		switch (titlePos) {
			case TITLE_BOTTOM_LEFT:
			case TITLE_BOTTOM_CENTER:
			case TITLE_BOTTOM_RIGHT:
				y = 1;
				h = bounds.height - y - title;
				break;
			default:
				y = title - 1;
				h = bounds.height - y - 2;
				break;
		}
		return new Rectangle(x, y, w, h);
	}
	
	private void paintFrame(Graphics g) {
		ColorProvider colors = VelteraScreenPainterPlugin.getDefault().getColorProvider();
		ColorPalette palette = frame.getPalette();
		java.awt.Color awtcolor = frame.getComponent().getForeground();
		org.eclipse.swt.graphics.Color color = colors.getColor(new RGB(awtcolor.getRed(), awtcolor.getGreen(), awtcolor.getBlue()));
		awtcolor = frame.getComponent().getBackground();
		org.eclipse.swt.graphics.Color bgColor = colors.getColor(new RGB(awtcolor.getRed(), awtcolor.getGreen(), awtcolor.getBlue()));
		
		Rectangle bounds = getBounds();
		org.eclipse.swt.graphics.Color lineColor = color;
		// The metrics come from the font set through setFrameFont and feed both the box offset and
		// drawTitle.
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		int fontHeight = metrics.getHeight();
		int x, y, w, h, title;
		x = 0;
		w = bounds.width - x - 1;
		int titlePos = frame.getTitlePosition().getValue();
		// Half the font height is reserved so a top or bottom title straddles the line;
		// full-height frames and centered titles reserve one pixel.
		title = (frame.isFullHeight() || titlePos == TITLE_FULL_CENTER) ? 1 : 1 + fontHeight/2;
		switch (titlePos) {
			case TITLE_BOTTOM_LEFT:
			case TITLE_BOTTOM_CENTER:
			case TITLE_BOTTOM_RIGHT:
				y = 1;
				h = bounds.height - y - title;
				break;
			default:
				y = title - 1;
				h = bounds.height - y - 2;
				break;
		}
		
		int width = w;
		int height = h;
		
		Rectangle fillRect = null;
		Rectangle noFillRect = null;
		int fillPercent = frame.getFillPercent();
		// fillPercent splits the box into a part filled with the first color and a remainder
		// filled with the second. Tall boxes fill from the bottom: height 100, width 50 and 30
		// percent give h1 = 70, so the lower 30 pixels are filled. Wide boxes fill from the left:
		// width 200 gives a 60-pixel strip. At 0 or less only the unfilled part exists; at 100 or
		// more only the filled part exists.
		if (fillPercent < 100) {
			if (fillPercent > 0) {
				if (height > width) {
					int h1 = height * (100-fillPercent)/100;
					fillRect = new Rectangle(bounds.x + x, bounds.y + y + h1, width, height - h1);
					noFillRect = new Rectangle(bounds.x + x, bounds.y + y, width, h1);
				}
				else {
					int w1 = width * fillPercent /100;
					fillRect = new Rectangle(bounds.x + x, bounds.y + y, w1, height);
					noFillRect = new Rectangle(bounds.x + x + w1, bounds.y + y, width - w1, height);
				}
			}
			else {
				noFillRect = new Rectangle(bounds.x + x, bounds.y + y, width, height);
			}
		}
		else {
			fillRect = new Rectangle(bounds.x + x, bounds.y + y, width, height);
		}

		// The gradient goes down first, so a fill color, if also set, covers it.
		if (getGradientImage() != null && fillRect != null) {
			g.drawImage(getGradientImage(), fillRect.getLocation());
		}
		org.eclipse.swt.graphics.Color fcolor = null;
		com.veltera.screenpainter.beans.types.ColorType fillcolor = frame.getFillColor();
		java.awt.Color awtFillColor;
		if (fillcolor != null && (awtFillColor = fillcolor.getForegroundColor(palette)) != null) {
			fcolor = colors.getColor(new RGB(awtFillColor.getRed(), awtFillColor.getGreen(), awtFillColor.getBlue()));	
		}		
		if (fcolor != null && fillRect != null) {
			g.setBackgroundColor(fcolor);
			g.fillRectangle(fillRect);
		}
		org.eclipse.swt.graphics.Color fcolor2 = null;
		com.veltera.screenpainter.beans.types.ColorType fillcolor2 = frame.getFillColor2();
		if (fillcolor2 != null && (awtFillColor = fillcolor2.getForegroundColor(palette)) != null) {
			fcolor2 = colors.getColor(new RGB(awtFillColor.getRed(), awtFillColor.getGreen(), awtFillColor.getBlue()));	
		}		
		if (fcolor2 != null && noFillRect != null) {
			g.setBackgroundColor(fcolor2);
			g.fillRectangle(noFillRect);
		}
		
		int border = 0;
		// Heavy is checked first, so border is 1 for heavy and 2 only for very-heavy frames that
		// are not heavy; each unit adds one nested line inset by one pixel.
		if (frame.isHeavy()) { 
			border = 1;
		}
		else if (frame.isVeryHeavy()) { 
			border = 2;
		}

		// Index 0 is the shadow color and index 1 the highlight. They default to gray and white
		// and are replaced by the bean's low and high colors when those resolve.
		org.eclipse.swt.graphics.Color graywhite[] = new org.eclipse.swt.graphics.Color[2];
		graywhite[0] = ColorConstants.gray;
		graywhite[1] = ColorConstants.white;
		com.veltera.screenpainter.beans.types.ColorType lowcolor = frame.getLowColor();
		java.awt.Color lcolor;
		if (lowcolor != null && (lcolor = lowcolor.getForegroundColor(palette)) != null) {
			graywhite[0] = colors.getColor(new RGB(lcolor.getRed(), lcolor.getGreen(), lcolor.getBlue()));	
		}		
		com.veltera.screenpainter.beans.types.ColorType highcolor = frame.getHighColor();
		java.awt.Color hcolor;
		if (highcolor != null && (hcolor = highcolor.getForegroundColor(palette)) != null) {
			graywhite[1] = colors.getColor(new RGB(hcolor.getRed(), hcolor.getGreen(), hcolor.getBlue()));	
		}		

		Rectangle reserved = null;
		// A transparent frame draws its title first, with no background, and the returned
		// rectangle becomes the area the border lines skip; otherwise reserved stays null and
		// lines are drawn whole.
		if (frame.isTransparent()) {
			reserved = drawTitle(g, metrics, fontHeight, titlePos, lineColor, bgColor);
		}
		
		if (frame.isRaised()) {
			// Raised puts the shadow on the bottom and right and the highlight on the top and
			// left, repeated for each inset. With alternate set only the outermost and innermost
			// insets are drawn; for example, border 2 draws i = 0 and 2 and skips 1.
			for (int i = 0; i <= border; i++) {
				if (frame.isAlternate() && i != 0 && i != border) continue;
				g.setForegroundColor(graywhite[0]);
				drawLine(g, reserved, bounds.x + x + i, bounds.y + y + height - i, bounds.x + x + width - i, bounds.y + y + height - i);
				drawLine(g, reserved, bounds.x + x + width - i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + height - i);
				g.setForegroundColor(graywhite[1]);
				drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + i);
				drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + i, bounds.y + y + height - i);
			}
		}
		else if (frame.isLowered()) {
			// Lowered swaps the two colors.
			for (int i = 0; i <= border; i++) {
				if (frame.isAlternate() && i != 0 && i != border) continue;
				g.setForegroundColor(graywhite[1]);
				drawLine(g, reserved, bounds.x + x + i, bounds.y + y + height - i, bounds.x + x + width - i, bounds.y + y + height - i);
				drawLine(g, reserved, bounds.x + x + width - i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + height - i);
				g.setForegroundColor(graywhite[0]);
				drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + i);
				drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + i, bounds.y + y + height - i);
			}
		}
		else if (frame.isEngraved()) {
			// Engraved draws an outer outline at inset 0 with the shadow top-left, then an inner
			// outline at inset border + 1 with the colors swapped.
			int i = 0;
			g.setForegroundColor(graywhite[0]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + i);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + i, bounds.y + y + height - i);
			g.setForegroundColor(graywhite[1]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + height - i, bounds.x + x + width - i, bounds.y + y + height - i);
			drawLine(g, reserved, bounds.x + x + width - i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + height - i);

			i = border + 1;
			g.setForegroundColor(graywhite[0]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + height - i, bounds.x + x + width - i, bounds.y + y + height - i);
			drawLine(g, reserved, bounds.x + x + width - i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + height - i);
			g.setForegroundColor(graywhite[1]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + i);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + i, bounds.y + y + height - i);

			// With alternate set, the insets between the two outlines are drawn as solid
			// rectangles in the foreground color.
			if (frame.isAlternate()) {
                g.setForegroundColor(lineColor);
				for (i = 1; i < border + 1; i++) {
				    drawRectangle(g, reserved, bounds.x + x + i, bounds.y + y + i, width - (i << 1), height - (i << 1));
				}
			}
		}
		else if (frame.isRimmed()) {
			// Same as engraved with the colors reversed.
			int i = 0;
			g.setForegroundColor(graywhite[1]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + i);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + i, bounds.y + y + height - i);
			g.setForegroundColor(graywhite[0]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + height - i, bounds.x + x + width - i, bounds.y + y + height - i);
			drawLine(g, reserved, bounds.x + x + width - i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + height - i);

			i = border + 1;
			g.setForegroundColor(graywhite[1]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + height - i, bounds.x + x + width - i, bounds.y + y + height - i);
			drawLine(g, reserved, bounds.x + x + width - i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + height - i);
			g.setForegroundColor(graywhite[0]);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + width - i, bounds.y + y + i);
			drawLine(g, reserved, bounds.x + x + i, bounds.y + y + i, bounds.x + x + i, bounds.y + y + height - i);

			if (frame.isAlternate()) {
                g.setForegroundColor(lineColor);
				for (i = 1; i < border + 1; i++) {
				    drawRectangle(g, reserved, bounds.x + x + i, bounds.y + y + i, width - (i << 1), height - (i << 1));
				}
			}
		}
		else {
            g.setForegroundColor(lineColor);
			// Plain style draws one foreground-colored rectangle per inset, thinned as in raised
			// when alternate is set.
			for (int i = 0; i <= border; i++) {
				if (frame.isAlternate() && i != 0 && i != border) continue;
			    drawRectangle(g, reserved, bounds.x + x + i, bounds.y + y + i, width - (i << 1), height - (i << 1));
			}
		}
		
		// An opaque title is drawn after the lines so its background fill covers the lines beneath
		// it; decorations then go on top of everything.
		if (!frame.isTransparent()) {
			drawTitle(g, metrics, fontHeight, titlePos, lineColor, bgColor);
			
			//Paint the decorations
			super.paintDecorations(g);
		}
		
	}

	/**
	 * Returns the title's covering rectangle in parent coordinates, or null when the title is null
	 * or empty.
	 */
	private Rectangle drawTitle(
			Graphics g, FontMetrics metrics, int fontHeight, int titlePos, org.eclipse.swt.graphics.Color foreground, org.eclipse.swt.graphics.Color background) {
		Rectangle bounds = getBounds();
		int shift = 10;
		Rectangle res = null;
		
		if (frame.getTitle() != null && frame.getTitle().length() > 0) {
			StringBuilder title = new StringBuilder(frame.getTitle());
			int mnemonicIdx = VelteraBeanConstants.getMnemonicIdx(title);
			// A space is added on each side so the cleared background leaves a gap around the
			// text. The width is estimated from the average character width: 7-pixel characters
			// and the title Data give six characters and 43 pixels.
			title.insert(0, " ").append(" ");
			int titleWidth = metrics.getAverageCharWidth()*title.length() + 1;
			int titleHeight = metrics.getDescent() + metrics.getAscent();
			int xtitle, ytitle;
			// Offsets are relative to the figure. Centered titles subtract half their width:
			// figure width 200 and title width 43 give xtitle = 100 - 21 - 1 = 78. Top titles use
			// ytitle = fontHeight - titleHeight, which puts the returned rectangle's top at the
			// figure's top edge.
			switch (titlePos) {
				case TITLE_BOTTOM_LEFT: 
					xtitle = shift - 1;
					ytitle = bounds.height - titleHeight;
					break;
				case TITLE_BOTTOM_CENTER: 
					xtitle = bounds.width / 2 - titleWidth / 2 - 1;
					ytitle = bounds.height - titleHeight;
					break;
				case TITLE_BOTTOM_RIGHT: 
					xtitle = bounds.width - titleWidth - shift - 1;
					ytitle = bounds.height - titleHeight;
					break;
				case TITLE_TOP_CENTER: 
					xtitle = bounds.width / 2 - titleWidth / 2 - 1;
					ytitle = fontHeight - titleHeight;
					break;
				case TITLE_TOP_RIGHT: 
					xtitle = bounds.width - titleWidth - shift - 1;
					ytitle = fontHeight - titleHeight;
					break;
				case TITLE_FULL_CENTER:
					xtitle = bounds.width / 2 - titleWidth / 2 - 1;
					ytitle = bounds.height / 2 - fontHeight / 2 - 1;
					break;
				case TITLE_TOP_LEFT:
				default:
					xtitle = shift - 1;
					ytitle = fontHeight - titleHeight;
					break;
			}
			res = new Rectangle(bounds.x + xtitle, bounds.y + ytitle - fontHeight + titleHeight, titleWidth, fontHeight);
			// A full-center title is drawn over the fill without clearing, and a transparent frame
			// never clears behind its title.
			if (titlePos != TITLE_FULL_CENTER && !frame.isTransparent()) {
				g.setBackgroundColor(background);
				g.fillRectangle(bounds.x + xtitle, bounds.y + ytitle - fontHeight + titleHeight, titleWidth, fontHeight);
			}
			g.setForegroundColor(foreground);
			g.drawString(title.toString(), bounds.x + xtitle, bounds.y + ytitle);
			// The underline is one average character wide, placed mnemonicIdx average characters
			// after the leading space of the padded title.
			if (mnemonicIdx >= 0) {
				xtitle += metrics.getAverageCharWidth()*title.substring(0, mnemonicIdx + 1).length();
				g.drawLine(
						bounds.x + xtitle, 
						bounds.y + ytitle + 2,
						bounds.x + xtitle + metrics.getAverageCharWidth(),
						bounds.y + ytitle + 2);
			}
		}
		
		return res;
	}

	/**
	 * With a reserved rectangle the outline becomes four separate lines so each side can break
	 * around the title.
	 */
	private void drawRectangle(Graphics g, Rectangle reserved, int x, int y, int w, int h) {
		if (reserved != null) {
			drawLine(g, reserved, x, y, x + w - 1, y);
			drawLine(g, reserved, x, y + h - 1, x + w - 1, y + h - 1);
			drawLine(g, reserved, x, y + 1, x, y + h - 2);
			drawLine(g, reserved, x + w - 1, y + 1, x + w - 1, y + h - 2);
		}
		else {
			g.drawRectangle(x, y, w, h);
		}
	}

	private void drawLine(Graphics g, Rectangle reserved, int x1, int y1, int x2, int y2) {
		Rectangle intersection = reserved != null ? reserved.getIntersection(new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1)) : null;
		if (intersection!=null && !intersection.isEmpty()) {
			// The line's one-pixel-thick box is intersected with the reserved rectangle, and an
			// overlapping line is drawn as two pieces. For example, a horizontal line from 0 to
			// 100 crossing a reserved span from 9 to 52 becomes 0 to 8 and 53 to 100.
			if (x1 == x2) {
				g.drawLine(x1, y1, x2, intersection.y - 1);
				g.drawLine(x1, intersection.y + intersection.height, x2, y2);
			}
			else {
				g.drawLine(x1, y1, intersection.x - 1, y2);
				g.drawLine(intersection.x + intersection.width, y1, x2, y2);
			}
		}
		else {
			g.drawLine(x1, y1, x2, y2);
		}
	}

	public Image getGradientImage() {
		return gradientImage;
	}

	public void setGradientImage(Image gradientImage) {
		this.gradientImage = gradientImage;
	}
	
	
}
