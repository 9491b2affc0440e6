/*
 * Swing design-time radio button bean. Each public setter first stores the property through
 * AbstractRadioButton. It then passes the property to the inner MyRadioButton, which turns it into
 * Swing text, icon, border and alignment settings. Bitmap state is rebuilt through intSetBitmap
 * whenever size, lines, auto-fit or bitmap width change, because the image width and height passed
 * to the inner button come from them. The inner button keeps its own copy of the raw title, bitmap
 * numbers, title position and left-text flags. That lets setTitle and updateIconTextGap be re-run
 * after any one of them changes.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractRadioButton;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.LeftTextAlignment;
import com.veltera.screenpainter.beans.types.Position;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SwingRadioButton extends AbstractRadioButton {
	private static final long serialVersionUID = 1L;

	/**
	 * Swing button that holds the raw property values. Its setters re-derive text, icons,
	 * alignment and borders from that combined state, so the order in which properties arrive does
	 * not matter.
	 */
	private static class MyRadioButton extends JRadioButton {
		private static final long serialVersionUID = 1L;

		private boolean flat;
		private String title;
		private Image image;
		private Border defaultBorder;
		private int bitmapNumber;
		private int bitmapDisabled;
		private int bitmapDisabledSelected;
		private int bitmapSelected;
		private int bitmapWidth, bitmapHeight;
		private boolean autoFit;
		private boolean multiline;
		private int titlePosition;
		private boolean hasBitmap;
		private boolean vTop;
		/**
		 * Null means the look-and-feel gap has not been captured yet. It is read once, on the
		 * first updateIconTextGap call, so later gap widening never becomes the default.
		 */
		private Integer defaultIconTextGap;
		private boolean leftText;
		private int leftTextAlignment;
		private Color disabledBackground;
		private Color disabledForeground;

		/**
		 * Repaints only while disabled, because the colour is returned by getBackground only in
		 * that state.
		 */
		void setDisabledBackground(Color c) {
			this.disabledBackground = c;
			if (!isEnabled()) {
				repaint();
			}
		}

		void setDisabledForeground(Color c) {
			this.disabledForeground = c;
			if (!isEnabled()) {
				repaint();
			}
		}

		/**
		 * While disabled, a configured disabledBackground overrides the normal colour. In every
		 * other case the inherited colour is returned.
		 */
		public Color getBackground() {
			if (!isEnabled() && disabledBackground != null) {
				return disabledBackground;
			}
			return super.getBackground();
		}

		public Color getForeground() {
			if (!isEnabled() && disabledForeground != null) {
				return disabledForeground;
			}
			return super.getForeground();
		}

		private int getDefaultIconTextGap() {
			if (defaultIconTextGap == null) {
				defaultIconTextGap = getIconTextGap();
			}
			return defaultIconTextGap;
		}

		public void setFont(Font font) {
			super.setFont(font);
			updateIconTextGap();
		}

		/**
		 * The icon-text gap depends on the current width, so it is recomputed only when the width
		 * actually changes.
		 */
		public void setBounds(int x, int y, int width, int height) {
			int prevWidth = getSize().width;		
			super.setBounds(x, y, width, height);
			if (prevWidth != width) {
				updateIconTextGap();
			}
		}

		/**
		 * Resets to the default gap first, so getPreferredSize is measured without any widening
		 * from an earlier call. With left text, alignment 1 and a position other than 3 or 4, all
		 * spare width goes into the gap. Example: width 120, preferred 90 and default gap 4 give a
		 * gap of 34.
		 */
		private void updateIconTextGap() {
			int defaultIconTextGap = getDefaultIconTextGap();
			setIconTextGap(defaultIconTextGap);
			if (leftText && leftTextAlignment == LeftTextAlignment.LEFT) {
				if (titlePosition != Position.TOP 
						&& titlePosition != Position.BOTTOM) {
					int prefWidth = getPreferredSize().width;		
					int width = getSize().width;
					if (width > prefWidth) {
						setIconTextGap(width - prefWidth + defaultIconTextGap);
					}
				}
			}
		}

		/**
		 * Positions 3 and 4 set the vertical text position in setTitlePosition. For those
		 * positions vTop is stored but not applied here.
		 */
		public void setVTop(boolean vTop) {
			this.vTop = vTop;
			if (titlePosition == Position.TOP 
					|| titlePosition == Position.BOTTOM
					) {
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

		/**
		 * Re-running setTitlePosition applies the left-text mapping of position 0 to 1 and the
		 * right alignment.
		 */
		public void setLeftText(boolean leftText) {
			this.leftText = leftText;
			if (titlePosition == Position.TOP 
					|| titlePosition == Position.BOTTOM) {
				return;
			}
			setTitlePosition(titlePosition);
		}

		public void setLeftTextAlignment(int leftTextAlignment) {
			this.leftTextAlignment = leftTextAlignment;
			if (this.leftText) {
				updateIconTextGap();			
			}
		}

		/**
		 * Rebuilds the text from the stored untrimmed title, so the multiline flag takes effect at
		 * once.
		 */
		public void setMultiline(boolean multiline) {
			this.multiline = multiline;
			setTitle(title);
		}

		/**
		 * Without an image the number is only stored. setImage picks it up later.
		 */
		public void setBitmapNumber(int n) {
			bitmapNumber = n;
			if (image != null) {
				setIcon(getIcon(bitmapNumber));
			}
		}

		public void setBitmapDisabled(int n) {
			bitmapDisabled = n;
			if (image != null) {
				setDisabledIcon(getIcon(bitmapDisabled));
			}
		}

		public void setBitmapDisabledSelected(int n) {
			bitmapDisabledSelected = n;
			if (image != null) {
				setDisabledSelectedIcon(getIcon(bitmapDisabledSelected));
			}
		}

		public void setBitmapSelected(int n) {
			bitmapSelected = n;
			if (image != null) {
				setSelectedIcon(getIcon(bitmapSelected));
			}
		}

		/**
		 * Only stored here. The outer setBitmapWidth then calls intSetBitmap, so the icons are
		 * rebuilt with the new width.
		 */
		public void setBitmapWidth(int width) {
			bitmapWidth = width;
		}

		public void setAutoFit(boolean autoFit) {
			this.autoFit = autoFit;
		}

		/**
		 * Numbers below 1 are clamped to 1. For example, getIcon(0) with an image present returns
		 * the same picture as getIcon(1). It returns null when there is no image or getImage
		 * yields none.
		 */
		private Icon getIcon(int n) {
			if (image != null) {
				if (n < 1) {
					n = 1;
				}
				Image img = VelteraBeanConstants.getImage(bitmapWidth, bitmapHeight, image, n);
				if (img != null) {
					return new ImageIcon(img);
				}
				return null;
			}
			return null;
		}
		
		/**
		 * A zero bitmapWidth takes the given width, and a zero bitmapNumber becomes 1. In auto-fit
		 * mode the whole image becomes the icon and the disabled and selected icons are cleared.
		 * The border is painted only for a bitmap button, and not when it is flat with a selected
		 * image.
		 */
		public void setImage(Image image, int width, int height) {
			hasBitmap = image != null;
			this.image = image;
			bitmapHeight = height;
			if (bitmapWidth == 0) {
				bitmapWidth = width;
			}
			if (bitmapNumber == 0) {
				bitmapNumber = 1;
			}
			if (autoFit) {
				setIcon(image != null ? new ImageIcon(image) : null);
				setDisabledIcon(null);
				setDisabledSelectedIcon(null);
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
			} else {
				setBorderPainted(false);			
			}
		}

		/**
		 * Acts only for bitmap buttons without a selected image. It shows a lowered bevel when
		 * value is true. Otherwise it shows a raised bevel, or no border when flat.
		 */
		public void drawBorder(boolean value) {
			if (!hasBitmap || bitmapSelected != 0) {
				return;
			}
			if (value) {
				setBorder(BorderFactory.createLoweredBevelBorder());					
			} else {
				if (flat) {
					setBorder(null);
				} else {
					setBorder(BorderFactory.createRaisedBevelBorder());
				}
			}
		}

		/**
		 * When the button is shown, its border is made to match the current selection state.
		 */
		public void setVisible(boolean value) {
			super.setVisible(value);
			if (value) {
				drawBorder(isSelected());
			}
		}

		/**
		 * The current border is saved before it is cleared, so that turning flat off can restore
		 * it. A bitmap-only button with position 0 and no title is centred.
		 */
		public void setFlat(boolean flat) {
			boolean wasFlat = this.flat;
			this.flat = flat;
			if (this.flat) {
				if (!wasFlat) {
					defaultBorder = getBorder();
				}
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
		 * The field keeps the untrimmed title, and the local copy is the right-trimmed one. A
		 * bitmap button at position 0 or below without left text shows no text, and its built
		 * title becomes the tooltip. A null title leaves the text unchanged and only refreshes the
		 * gap.
		 */
		public void setTitle(String s) {
			this.title = s;
			String title = VelteraBeanConstants.rightTrim(this.title);
			if (title != null) {
				StringBuilder buf = new StringBuilder(title);
				int mnemonicIdx = VelteraBeanConstants.getMnemonicIdx(buf);
				if (hasBitmap && titlePosition <= 0 && !leftText) {
					setText(null);
					title = VelteraBeanConstants.buildTitle(buf.toString(), mnemonicIdx, false, false, getFont());
					super.setToolTipText(title);
				} else {
					if (multiline) {
						title = VelteraBeanConstants.buildTitle(buf.toString(), mnemonicIdx, true, false, getFont());						
						setText(title);
					} else {
						setText(buf.toString());
						// The mnemonic index is applied only when it falls inside the text.
						if (mnemonicIdx >= 0 && mnemonicIdx < buf.length()) {
							setDisplayedMnemonicIndex(mnemonicIdx);
						}
					}
				}
			}
			updateIconTextGap();
		}

		/**
		 * The field keeps the raw position, and left text maps 0 to 1 only for this switch. Values
		 * outside 0 to 4 leave the alignments unchanged. setTitle runs last because the
		 * bitmap-only rule reads titlePosition.
		 */
		public void setTitlePosition(int position) {
			this.titlePosition = position;
			if (leftText && position == Position.NONE) {
				position = Position.LEFT;
			}
			switch (position) {
			case Position.NONE:
			case Position.RIGHT:
				setHorizontalTextPosition(SwingConstants.RIGHT);			
				setVerticalTextPosition(SwingConstants.CENTER);			
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case Position.LEFT:
				setHorizontalTextPosition(SwingConstants.LEFT);			
				setVerticalTextPosition(SwingConstants.CENTER);	
				if (leftText) {
					setHorizontalAlignment(SwingConstants.RIGHT);
				} else {
					setHorizontalAlignment(SwingConstants.LEFT);
				}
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
			setTitle(title);
		}
	}

	private MyRadioButton radio;

	public SwingRadioButton() {
		super(new MyRadioButton());
	}

	/**
	 * Every overridden setter uses radio, so it is assigned before the superclass initialization
	 * runs.
	 */
	protected void initializeComponent() {
		radio = (MyRadioButton) getComponent();
		radio.setMargin(new Insets(0, 0, 0, 0));	
		radio.setText("");
		super.initializeComponent();
	}

	void intSetTitle(String s) {
		radio.setTitle(s);
	}

	public void setTitle(String title) {
		super.setTitle(title);
		intSetTitle(title);
	}

	void intSetBitmapWidth(int bitmapWidth) {
		radio.setBitmapWidth(bitmapWidth);
	}

	public void setBitmapWidth(int bitmapWidth) {
		super.setBitmapWidth(bitmapWidth);
		intSetBitmapWidth(bitmapWidth);
		if (getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setHint(String hint) {
		super.setHint(hint);
		radio.setToolTipText(hint);
	}

	void intSetMultiline(boolean multiline) {
		radio.setMultiline(multiline);
	}

	public void setMultiline(boolean multiline) {
		super.setMultiline(multiline);
		intSetMultiline(multiline);
	}

	void intSetTitlePosition(int position) {
		radio.setTitlePosition(position);
	}

	/**
	 * Both the title position and the title are reapplied, because whether the title is text or a
	 * tooltip depends on the position.
	 */
	public void setTitlePosition(Position position) {
		super.setTitlePosition(position);
		intSetTitlePosition(position.getValue());
		intSetTitle(getTitle());
	}

	/**
	 * Title position and flat are reapplied after setImage, because both branch on hasBitmap. With
	 * auto-fit, the image is first scaled to the size and lines in pixels.
	 */
	void intSetBitmap(Image image) {
		if (isAutoFit() && image != null) {
			image = VelteraBeanConstants.getFitImage(getSizePixels(), getLinesPixels(), image);
		}
		int height = (int) getLinesPixels();
		if (!isLinesUnitPixel()) {
			height += 8; // extra pixels when lines are not given in pixel units
		}
		radio.setImage(image, (int) getSizePixels(), height);
		radio.setTitlePosition(getTitlePosition().getValue());
		radio.setFlat(isFlat());
	}

	public void setAutoFit(boolean autoFit) {
		super.setAutoFit(autoFit);
		radio.setAutoFit(autoFit);
		if (getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}

	void intSetBitmapDisabled(int n) {
		radio.setBitmapDisabled(n);
	}

	void intSetBitmapNumber(int n) {
		radio.setBitmapNumber(n);
	}

	public void setBitmapSelected(int bitmapSelected) {
		super.setBitmapSelected(bitmapSelected);
		radio.setBitmapSelected(bitmapSelected);
	}

	void intSetFlat(boolean flat) {
		radio.setFlat(flat);
	}

	public void setLeftText(boolean leftText) {
		super.setLeftText(leftText);
		radio.setLeftText(leftText);
	}

	/**
	 * Any non-zero value selects the button.
	 */
	public void setValue(int value) {
		super.setValue(value);
		radio.setSelected(value != 0);
		radio.drawBorder(value != 0);
	}

	public void setVTop(boolean vTop) {
		super.setVTop(vTop);
		radio.setVTop(vTop);
	}

	public int getType() {
		return VelteraBeanConstants.SWING_RADIO_BUTTON;
	}

	public void setFlat(boolean flat) {
		super.setFlat(flat);
		intSetFlat(flat);
	}

	public void setBitmap(ImageType image) {
		super.setBitmap(image);
		intSetBitmap(image != null ? image.getImage() : null);
	}

	/**
	 * intSetBitmap runs before the number is applied. setImage uses the number already stored in
	 * the inner button, so the call that follows switches the icon to n.
	 */
	public void setBitmapNumber(int n) {
		super.setBitmapNumber(n);
		intSetBitmap(getBitmap() != null ? getBitmap().getImage() : null);
		intSetBitmapNumber(n);
	}

	public void setBitmapDisabled(int n) {
		super.setBitmapDisabled(n);
		intSetBitmapDisabled(n);
	}

	void intSetBitmapDisabledSelected(int n) {
		radio.setBitmapDisabledSelected(n);
	}

	public void setBitmapDisabledSelected(int n) {
		super.setBitmapDisabledSelected(n);
		intSetBitmapDisabledSelected(n);
	}

	public void setLines(float lines) {
		super.setLines(lines);
		if (getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setLinesPixels(int lines) {
		super.setLinesPixels(lines);
		if (getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setSize(float size) {
		super.setSize(size);
		if (getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setSizePixels(int size) {
		super.setSizePixels(size);
		if (getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setLeftTextAlignment(LeftTextAlignment a) {
		super.setLeftTextAlignment(a);
		radio.setLeftTextAlignment(a.getValue());
	}

	/**
	 * The colour is resolved through the palette and applied only while the button is disabled.
	 */
	public void setDisabledBackgroundColor(BackgroundColorType c) {
		super.setDisabledBackgroundColor(c);
		radio.setDisabledBackground(c.getBackgroundColor(palette));
	}

	public void setDisabledForegroundColor(ForegroundColorType c) {
		super.setDisabledForegroundColor(c);
		radio.setDisabledForeground(c.getForegroundColor(palette));
	}

	public void setDisabledColor(ColorType c) {
		super.setDisabledColor(c);
		radio.setDisabledBackground(c.getBackgroundColor(palette));
		radio.setDisabledForeground(c.getForegroundColor(palette));
	}

	/**
	 * A transparent bean makes the button non-opaque, so the parent shows through.
	 */
	public void setTransparent(boolean transparent) {
		super.setTransparent(transparent);
		radio.setOpaque(!transparent);
	}
}
