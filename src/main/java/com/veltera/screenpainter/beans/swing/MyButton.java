/*
 * A Swing push button that renders a painted button: a title whose mnemonic marker is located by
 * VelteraBeanConstants, an optional bitmap from which icons are cut by positive index, a flat
 * style, title placement codes, and grey text while disabled. Setters depend on each other. What
 * setTitle shows depends on hasBitmap, titlePosition and multiline, so setMultiline and
 * setTitlePosition re-run it with the stored title. The bitmap setters rebuild icons only once
 * setImage has supplied an image.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

class MyButton extends JButton {
	private static final long serialVersionUID = 1L;

	private boolean flat;
	private String title;
	private Image image;
	/**
	 * Border captured when flat is switched on, so switching it off can put it back.
	 */
	private Border defaultBorder;

	/**
	 * Bitmap indexes; 0 or less means no icon, because getIcon returns null for them.
	 */
	private int bitmapNumber;
	private int bitmapDisabled;
	/**
	 * Width of one image cell passed to getImage; if still 0 when setImage runs, the full image
	 * width is used. Changing it later rebuilds no icon until setImage or a bitmap setter runs
	 * again.
	 */
	private int bitmapWidth;
	private int bitmapHeight;

	private boolean autoFit;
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
	
	void setHasBitmap(boolean f) {
		hasBitmap = f;
	}

	void setMultiline(boolean f) {
		multiline = f;
		setTitle(title);
	}
	
	void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
		if (image != null) {
			setIcon(getIcon(this.bitmapNumber));
		}
	}

	void setBitmapDisabled(int bitmapDisabled) {
		this.bitmapDisabled = bitmapDisabled;
		if (image != null) {
			setDisabledIcon(getIcon(this.bitmapDisabled));
		}
	}

	void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}
	
	/**
	 * Cuts cell index out of the stored image using the current cell width and height; returns
	 * null for a non-positive index or when getImage yields nothing.
	 */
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
	 * When no bitmap number has been set yet, it defaults to 1, so the first cell becomes the
	 * icon.
	 */
	void setImage(Image image, int width, int height) {
		hasBitmap = image != null;
		this.image = image;
		this.bitmapHeight = height;
		if (bitmapWidth == 0) {
			bitmapWidth = width;
		}
		if (bitmapNumber == 0) {
			bitmapNumber = 1;
		}
		// With autoFit the whole image is used as the icon and the disabled and selected icons are
		// cleared instead of being cut from cells.
		if (autoFit) {
			setIcon(image != null ? new ImageIcon(image) : null);
			setDisabledIcon(null);
			setSelectedIcon(null);
		} else {
			setIcon(getIcon(bitmapNumber));
			setDisabledIcon(getIcon(bitmapDisabled));
		}
	}

	void setFlat(boolean flat) {
		this.flat = flat;
		if (this.flat) {
			defaultBorder = getBorder();
			setBorder(null);
			setContentAreaFilled(false);
		} else {
			if (defaultBorder != null) {
				setBorder(defaultBorder);
			}
			setContentAreaFilled(true);
		}
	}

	/**
	 * A title that trims to null changes nothing. The mnemonic char keeps its previous value when
	 * no marker is found. With a bitmap and a title position of 0 or less, the text is cleared and
	 * the title becomes the tooltip; otherwise multiline text goes through buildTitle. Single-line
	 * text sets the displayed mnemonic index only when it lies inside the text.
	 */
	void setTitle(String title) {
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
				// Reapplies the disabled colour, since the button may have had no text before.
				buildForeground();
			}
		}
	}

	char getMnemonicChar() {
		return mnemonic;
	}

	/**
	 * Codes 0 and unknown values leave the text positions as they were; setTitle is re-run because
	 * position 0 together with a bitmap moves the title into the tooltip.
	 */
	void setTitlePosition(int titlePosition) {
		this.titlePosition = titlePosition;
		switch (this.titlePosition) {
		case 1:
			setHorizontalTextPosition(SwingConstants.LEFT);
			setVerticalTextPosition(SwingConstants.CENTER);
			break;
		case 2:
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setVerticalTextPosition(SwingConstants.CENTER);
			break;
		case 3:
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.TOP);
			break;
		case 4:
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.BOTTOM);
			break;
		case 5:
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.CENTER);
			break;
		default:
			// do nothing
			break;
		}
		setTitle(title);
	}
	
	void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
	
	/**
	 * Foreground in effect before the disabled grey was applied; null while enabled.
	 */
	private Color savefg = null;

	/**
	 * Only acts when there is text. On disable it saves the original colour once, then tries
	 * Button.disabledText, then Button.disabledForeground, then grey 153,153,153. On enable it
	 * restores the saved colour and clears it.
	 */
	private void buildForeground() {
		if (getText() != null) {
			if (!isEnabled()) {
				if (savefg == null) {
					savefg = getForeground();
				}
				Color bg = UIManager.getColor("Button.disabledText");
				if (bg == null) {
					bg = UIManager.getColor("Button.disabledForeground");
				}
				if (bg == null) {
					bg = new ColorUIResource(153, 153, 153);
				}
				setForeground(bg);
			} else if (savefg != null) {
				setForeground(savefg);
				savefg = null;
			}
		}
	}

	/**
	 * Overridden so the text colour follows every enable change.
	 */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		buildForeground();
	}
}
