/*
 * Extends a Swing radio button so that a title, a mnemonic, an optional image and a flat look can
 * be set independently. setImage stores the source image and its size, and getIcon asks
 * VelteraBeanConstants.getImage for the image with a given number. The setBitmap* setters rebuild
 * their icon only once an image has been set. setTitlePosition and setMultiline both call
 * setTitle, so text placement and content stay consistent. drawBorder uses bevel borders to show
 * the pressed state of bitmap buttons that have no selected image.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.Position;

import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class MyRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;
	private boolean flat;
	private String title;
	private Image image;
	private Border defaultBorder;
	private int bitmapNumber;
	private int bitmapDisabled;
	private int bitmapDisabledSelected;
	private int bitmapSelected;
	private int bitmapWidth;
	private int bitmapHeight;
	private boolean autoFit;
	private boolean multiline;
	/**
	 * 0 means no position set; 1 to 4 are the positions handled in setTitlePosition.
	 */
	private int titlePosition;
	private boolean hasBitmap;
	private boolean vTop;
	/**
	 * Character at the last mnemonic index found; it keeps its previous value, initially '\0',
	 * when a title has no mnemonic.
	 */
	private char mnemonic;
	
	public MyRadioButton () {
		super();
	}
	
	public void setHasBitmap(boolean hasBitmap) {
		this.hasBitmap = hasBitmap;
	}
	
	public void setVTop(boolean vTop) {
		this.vTop = vTop;
		// Positions 3 and 4 set the vertical text position themselves, so for them vTop is stored
		// but not applied.
		if (titlePosition == Position.TOP ||
			titlePosition == Position.BOTTOM) {
			return;
		}
		if (this.vTop) {
			setVerticalTextPosition(SwingConstants.TOP);
			setVerticalAlignment(SwingConstants.TOP);
		} else {
			setVerticalTextPosition(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
		}
	}
	
	public void setLeftText(boolean leftText) {
		if (leftText) {
			if (titlePosition == Position.TOP ||
				titlePosition == Position.BOTTOM) {
				return;
			}
			// Text on the left goes with content aligned RIGHT, and position 2 is the reverse;
			// both leave positions 3 and 4 untouched.
			setTitlePosition(Position.LEFT);
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			if (titlePosition == Position.TOP ||
				titlePosition == Position.BOTTOM) {
				return;
			}			
			setTitlePosition(Position.RIGHT);
			setHorizontalAlignment(SwingConstants.LEFT);
		}
	}
	
	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
		setTitle(title);
	}
	
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
		if (image != null) {
			setIcon(getIcon(this.bitmapNumber));
		}
	}
	
	public void setBitmapDisabled(int bitmapDisabled) {
		this.bitmapDisabled = bitmapDisabled;
		if (image != null) {
			setDisabledIcon(getIcon(this.bitmapDisabled));
		}
	}
	
	public void setBitmapDisabledSelected(int bitmapDisabledSelected) {
		this.bitmapDisabledSelected = bitmapDisabledSelected;
		if (image != null) {
			setDisabledSelectedIcon(getIcon(this.bitmapDisabledSelected));
		}
	}
	
	public void setBitmapSelected(int bitmapSelected) {
		this.bitmapSelected = bitmapSelected;
		if (image != null) {
			setSelectedIcon(getIcon(this.bitmapSelected));
		}
	}
	
	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth  = bitmapWidth; 
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
	
	private Icon getIcon(int number) {
		// A number of 0 or less means no icon; getImage gets the stored width and height, so this
		// depends on setImage or setBitmapWidth having run first.
		if (number > 0) {
			Image newImg = VelteraBeanConstants.getImage(
					bitmapWidth, bitmapHeight, image, number);
			if (newImg != null) {
				return new ImageIcon(newImg);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}	
	
	public void setImage(Image image,int bitmapWidth, int bitmapHeight) {
		hasBitmap = (image != null);
		this.image = image;
		this.bitmapHeight = bitmapHeight;
		// A width set earlier through setBitmapWidth wins over the width passed here, while the
		// height always comes from this call.
		if (this.bitmapWidth == 0) {
			this.bitmapWidth = bitmapWidth;
		}
		// Without a number the first image is used, so a bitmapNumber of 0 becomes 1.
		if (bitmapNumber == 0) {
			bitmapNumber = 1;
		}
		// autoFit shows the full image as given, without getImage, and drops the disabled and
		// selected icons.
		if (autoFit) {
			setIcon(image != null ? new ImageIcon(image) : null);
			setDisabledIcon(null);
			setSelectedIcon(null);
		} else {
			setIcon(getIcon(bitmapNumber));
			setDisabledIcon(getIcon(bitmapDisabled));
			setSelectedIcon(getIcon(bitmapSelected));
		}
		// With a selected image and the flat style, the icon shows the state, so no border is
		// painted.
		if (hasBitmap) {
			if ((bitmapSelected > 0) && flat)
				setBorderPainted(false);
			else
				setBorderPainted(true);
		}		
	}	
	
	public void drawBorder(boolean pressed){
		// Without a selected image the bevel shows the state: lowered when pressed, raised
		// otherwise, and no border when flat and not pressed.
		if (hasBitmap && (bitmapSelected == 0)) {
			if (pressed) {
				setBorder(BorderFactory.createLoweredBevelBorder());
			} else {
				if (flat) {
					setBorder(null);
				} else {
					setBorder(BorderFactory.createRaisedBevelBorder());
				}
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Redraws the state border when shown, using the selection as the pressed flag.
		if (visible) {
			drawBorder(isSelected());
		}
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
		if (this.flat) {
			// Remembers the current border so that turning flat off can restore it; if nothing was
			// saved, the current border stays.
			defaultBorder = getBorder();
			setBorder(null);
			setContentAreaFilled(false);
			// Position.NONE matches a button that has no title position set.
			if (hasBitmap && titlePosition == Position.NONE && title == null) {
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			if (bitmapSelected > 0)
				setBorderPainted(false);
		} else {
			if (defaultBorder != null)
				setBorder(defaultBorder);
			setContentAreaFilled(true);
		}		
	}

	public void setTitle(String title) {
		this.title = title;
		String text = VelteraBeanConstants.rightTrim(this.title);
		if (text != null) {
			StringBuilder sb = new StringBuilder(text);
			// getMnemonicIdx removes the marker from the builder, so idx is a position in the
			// stripped text, or negative when there is no mnemonic.
			int idx = VelteraBeanConstants.getMnemonicIdx(sb);
			if (idx >= 0) {
				mnemonic = sb.charAt(idx);
			}
			// With a bitmap and no title position, the title goes to the tooltip instead of the
			// button.
			if (hasBitmap && titlePosition <= 0) {
				setText(null);
				super.setToolTipText(
						VelteraBeanConstants.buildTitle(sb.toString(),idx,false,false,getFont()));
			} else {
				if (multiline) {
					setText(VelteraBeanConstants.buildTitle(sb.toString(),idx,true,false,getFont()));
				} else {
					setText(sb.toString());
					// The mnemonic is underlined only on single-line text and only when the index
					// lies inside the stripped text.
					if ((idx >= 0) && (idx < sb.length())){ 
						setDisplayedMnemonicIndex(idx);
					}
				}
			}
		}
	}
	
	// title position: 1 = left, 2 = right, 3 = above, 4 = below
	public void setTitlePosition(int titlePosition) {
		this.titlePosition = titlePosition;
		switch (this.titlePosition) {
		case Position.LEFT:
			setHorizontalTextPosition(SwingConstants.LEFT);
			setVerticalTextPosition(SwingConstants.CENTER);
			break;
		case Position.RIGHT:
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setVerticalTextPosition(SwingConstants.CENTER);
			break;
		case Position.TOP:
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.TOP);
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		case Position.BOTTOM:
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.BOTTOM);
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		}
		// refresh the text for the new position
		setTitle(title);
	}
	
	public char getMnemonicChar() {
		return mnemonic;
	}

}
