/*
 * A Swing check box built on the same title and bitmap logic as the painted button. It adds
 * selected and disabled-selected bitmap cells, a top vertical alignment flag and left or right
 * text placement. With a bitmap but no selected cell, it uses a bevel border that follows the
 * selection state. Title positions 3 and 4 lock the layout, so setVTop and setLeftText leave
 * alignment alone while either is set.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.Position;

import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class MyCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	private boolean flat;
	private String title;
	private Image image;
	private Border defaultBorder;
	/**
	 * Recorded even when a title position of 3 or 4 stops it from being applied.
	 */
	private boolean vTop;

	private int bitmapNumber;
	private int bitmapDisabled;
	private int bitmapDisabledSelected;
	private int bitmapWidth;
	private int bitmapHeight;
	private int bitmapSelected;

	private boolean multiline;

	// 0 - none
	// 1 - left
	// 2 - right
	// 3 - top
	// 4 - bottom
	// 5 - center
	private int titlePosition;

	private boolean hasBitmap;
	private char mnemonic;
	private boolean autoFit;
	
	/**
	 * Opaque so the background is painted.
	 */
	public MyCheckBox() {
		super();
		setOpaque(true);
	}
	
	public void setHasBitmap(boolean f) {
		hasBitmap = f;
	}
	
	public void setAutoFit(boolean f) {
		autoFit = f;
	}
	
	/**
	 * Returns early for title positions 3 and 4 so the stacked top or bottom layout is not
	 * overwritten.
	 */
	public void setVTop(boolean t) {
		vTop = t;
		if ((titlePosition == Position.TOP) || (titlePosition == Position.BOTTOM)) {
			return;
		}
		if (vTop) {
			setVerticalTextPosition(SwingConstants.TOP);
			setVerticalAlignment(SwingConstants.TOP);
		} else {
			setVerticalTextPosition(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);			
		}
	}

	/**
	 * True puts text left of the box (position 1) with the content aligned right; false uses
	 * position 2 with left alignment. Both re-run setTitle through setTitlePosition.
	 */
	public void setLeftText(boolean t) {
		if (t) {
			if ((titlePosition == Position.TOP) || (titlePosition == Position.BOTTOM)) {
				return;
			}
			setTitlePosition(Position.LEFT);
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			if ((titlePosition == Position.TOP) || (titlePosition == Position.BOTTOM)) {
				return;
			}
			setTitlePosition(Position.RIGHT);
			setHorizontalAlignment(SwingConstants.LEFT);
		}
	}
	
	public void setMultiline(boolean f) {
		multiline = f;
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
		this.bitmapWidth = bitmapWidth;
	}
	
	private Icon getIcon(int index) {
		if (index > 0) {
			Image imageObj = VelteraBeanConstants.getImage(bitmapWidth, bitmapHeight, image, index); 
			if (imageObj != null) {
				return new ImageIcon(imageObj);
			}
		}
		return null;
	}

	/**
	 * Sets all four icons from their cells unless autoFit is on. When a bitmap is present, the
	 * border is unpainted only if a selected cell exists and the box is flat.
	 */
	public void setImage(Image image, int width, int height) {
		hasBitmap = image != null;
		this.image = image;
		this.bitmapHeight = height;
		if (bitmapWidth == 0) {
			bitmapWidth = width;
		}
		if (bitmapNumber == 0) {
			bitmapNumber = 1;
		}
		if (autoFit) {
			setIcon(image != null ? new ImageIcon(image) : null);
			setDisabledIcon(null);
			setSelectedIcon(null);
		} else {
			setIcon(getIcon(bitmapNumber));
			setDisabledIcon(getIcon(bitmapDisabled));
			setDisabledSelectedIcon(getIcon(bitmapDisabledSelected));
			setSelectedIcon(getIcon(bitmapSelected));
		}
		if (hasBitmap) {
			if (bitmapSelected > 0 && flat) {
				setBorderPainted(false);
			} else {
				setBorderPainted(true);
			}
		}
	}
	
	/**
	 * Only applies when there is a bitmap without a selected cell: a selected box gets a lowered
	 * bevel, and an unselected one gets no border when flat or a raised bevel otherwise.
	 */
	public void drawBorder(boolean b) {
		if (hasBitmap && bitmapSelected == 0) {
			if (b) {
				setBorder(BorderFactory.createLoweredBevelBorder());
			} else if (flat) {
				setBorder(null);
			} else {
				setBorder(BorderFactory.createRaisedBevelBorder());
			}
		}
	}

	/**
	 * Showing the box refreshes the bevel to match the current selection.
	 */
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		if (aFlag) {
			drawBorder(isSelected());
		}
	}
	
	/**
	 * When flat, an icon-only box (bitmap, position 0, no title) is centred, and a selected cell
	 * turns border painting off.
	 */
	public void setFlat(boolean flat) {
		this.flat = flat;
		if (this.flat) {
			defaultBorder = getBorder();
			setBorder(null);
			setContentAreaFilled(false);
			if (hasBitmap && titlePosition == Position.NONE && title == null) {
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			if (bitmapSelected > 0) {
				setBorderPainted(false);
			}
		} else {
			if (defaultBorder != null) {
				setBorder(defaultBorder);
			}
			setContentAreaFilled(true);
		}
	}

	/**
	 * Same text rules as the button's setTitle, but with no disabled foreground handling.
	 */
	public void setTitle(String title) {
		this.title = title;
		String s = VelteraBeanConstants.rightTrim(this.title);
		if (s != null) {
			StringBuilder buff = new StringBuilder(s);
			int stringIdx = VelteraBeanConstants.getMnemonicIdx(buff);
			if (stringIdx >= 0) {
				mnemonic = buff.charAt(stringIdx);
			}
			if (hasBitmap && titlePosition <= 0) {
				setText(null);
				setToolTipText(VelteraBeanConstants.buildTitle(buff.toString(),
						stringIdx, false, false, getFont()));
			} else {
				if (multiline) {
					setText(VelteraBeanConstants.buildTitle(buff.toString(),
							stringIdx, true, false, getFont()));
				} else {
					setText(buff.toString());
					if (stringIdx >= 0 && stringIdx < buff.length()) {
						setDisplayedMnemonicIndex(stringIdx);
					}
				}
			}			
		}
	}

	/**
	 * Positions 3 and 4 also centre the horizontal alignment; there is no case 5 here, so 5 leaves
	 * the text positions unchanged.
	 */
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
		default:
			// do nothing
			break;
		}
		setTitle(title);
	}

	public char getMnemonicChar() {
		return mnemonic;
	}
}
