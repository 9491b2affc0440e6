/*
 * Draws an image and then writes a text string over it, in a color and font given at construction.
 * The text position code picks one of eight anchor points around the image edges, and paintIcon
 * turns that choice into a baseline point from the icon size and the font metrics. Any other
 * position value, including POSITION_NORMAL, leaves the baseline at the painting origin itself.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

class TextOnIcon extends ImageIcon {

	private static final long serialVersionUID = 1L;

	static final int POSITION_NORMAL = 0;
	/**
	 * OFFSET_X is the horizontal margin from the left or right image edge; OFFSET_Y is the
	 * baseline distance below the top edge, and is subtracted from the height for the bottom
	 * positions.
	 */
	static final int OFFSET_X  = 2;
	static final int OFFSET_Y  = 10;

	static final int TITLE_OVERLAPPED_BITMAP_TOP_LEFT      = 6;
	static final int TITLE_OVERLAPPED_BITMAP_TOP_CENTER    = 7;
	static final int TITLE_OVERLAPPED_BITMAP_TOP_RIGHT     = 8;
	static final int TITLE_OVERLAPPED_BITMAP_CENTER_LEFT   = 9;
	static final int TITLE_OVERLAPPED_BITMAP_CENTER_RIGHT  = 10;
	static final int TITLE_OVERLAPPED_BITMAP_BOTTOM_LEFT   = 11;
	static final int TITLE_OVERLAPPED_BITMAP_BOTTOM_CENTER = 12;
	static final int TITLE_OVERLAPPED_BITMAP_BOTTOM_RIGHT  = 13;

	private String text;
	private int textposition;
	private Color foreground;
	private Font font;

	public TextOnIcon(Image image){
		super(image);
	}

	public TextOnIcon(Image image, String text , int pos, Color foreground, Font font){
		this(image);
		setText(text);
		setTextPosition(pos);
		this.foreground = foreground;
		this.font = font;
	}

	public void setText(String text){
		this.text=text;
	}

	public String getText(){
		return text;
	}

	public void setTextPosition(int pos){
		textposition=pos;
	}

	public void paintIcon(Component c, Graphics g, int x, int y){

		int width = getIconWidth();
		int height= getIconHeight();
		int pos_x = x; int pos_y = y;

		g.setFont(font);
		FontMetrics fontMetrics = g.getFontMetrics();
		// The measured width already includes OFFSET_X, so right placements end the text
		// 2*OFFSET_X pixels before the right edge: width 100, text 40 gives stringWidth 42 and
		// pos_x = x + 100 - 42 - 2 = x + 56.
		int stringWidth = fontMetrics.stringWidth(text) + OFFSET_X;
		int stringHeight = fontMetrics.getMaxDescent() + fontMetrics.getAscent();
        // The image is drawn before the foreground color is set and the text drawn, so the text
        // always lies on top of the bitmap.
        g.drawImage(this.getImage(), x, y, c);
        g.setColor(foreground);

		switch(textposition){
		case TITLE_OVERLAPPED_BITMAP_TOP_LEFT 		: pos_x+=OFFSET_X;
													  pos_y+=OFFSET_Y;
													  break;
		// Centering halves both widths separately, for example width 100 and stringWidth 42 give
		// pos_x = x + 50 - 21 = x + 29.
		case TITLE_OVERLAPPED_BITMAP_TOP_CENTER  	: pos_x+=(width/2) - (stringWidth/2);
													  pos_y+=OFFSET_Y;
													  break;
		case TITLE_OVERLAPPED_BITMAP_TOP_RIGHT 		: pos_x+=width - stringWidth - OFFSET_X;
													  pos_y+=OFFSET_Y;
													  break;
		case TITLE_OVERLAPPED_BITMAP_CENTER_LEFT	: pos_x+=OFFSET_X;
													  // Vertical centering puts the baseline at half the
													  // height plus the max descent, for example height 40
													  // and descent 4 give pos_y = y + 24.
													  pos_y+=(height/2) + fontMetrics.getMaxDescent();
													  break;
		case TITLE_OVERLAPPED_BITMAP_CENTER_RIGHT	: pos_x+=width - OFFSET_X - stringWidth;
													  pos_y+=(height/2) + fontMetrics.getMaxDescent();
													  break;
		case TITLE_OVERLAPPED_BITMAP_BOTTOM_LEFT    : pos_x+=OFFSET_X;
													  // Bottom placements put the baseline at height -
													  // OFFSET_Y plus half the text height, for example
													  // height 50 and stringHeight 16 give pos_y = y + 48.
													  pos_y+=height - OFFSET_Y + (stringHeight/2);
													  break;
		case TITLE_OVERLAPPED_BITMAP_BOTTOM_CENTER  : pos_x+=(width/2) - (stringWidth/2);
													  pos_y+=height - OFFSET_Y + (stringHeight/2);
													  break;
		case TITLE_OVERLAPPED_BITMAP_BOTTOM_RIGHT	: pos_x+=width - stringWidth - OFFSET_X;
													  pos_y+=height - OFFSET_Y + (stringHeight/2);
													  break;

		}

		// A negative x, which the right or centered cases give when the text is wider than the
		// image and x is small, is replaced by the fixed margin.
		if(pos_x<0){
			pos_x=OFFSET_X;
		}
		if(pos_y<0){
			pos_y=OFFSET_X;
		}
		g.drawString(text, pos_x, pos_y);

	}

}
