/*
 * Renders a check box bean on a `JCheckBox` subclass that can show bitmap frames in place of the
 * box. Each outer setter stores the value in `AbstractCheckBox` and forwards it to `MyCheckBox`.
 * `MyCheckBox` keeps its own copy of title, position, bitmap numbers and flags, and from them
 * recomputes text or tooltip, icons, alignment, borders and the icon-text gap. The bitmap path
 * runs `intSetBitmap`, then `setImage`, then `setTitlePosition` (which reapplies the title), then
 * `setFlat`. That order matters because whether a bitmap exists decides between text and tooltip
 * and between border modes. Font, width and title changes all recompute the gap used for justified
 * left text.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractCheckBox;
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
import javax.swing.JCheckBox;
import javax.swing.border.Border;

public class SwingCheckBox extends AbstractCheckBox {
	
	private static final long serialVersionUID = 1L;

	private static class MyCheckBox extends JCheckBox {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Local copies of the outer bean's state, needed because `MyCheckBox` recomputes its look
		 * without reaching back into the bean.
		 */
		private boolean flat,hasBitmap,vTop,multiline,leftText,autoFit;
		/**
		 * Frame numbers; `getIcon` treats any value below 1 as frame 1. A `bitmapSelected` of 0
		 * instead makes `drawBorder` show selection with bevel borders.
		 */
		private int bitmapNumber, bitmapWidth, bitmapHeight, bitmapDisabled,
			titlePosition,leftTextAlignment, bitmapDisabledSelected,
			bitmapSelected;
		private Image image;
		/**
		 * Captured lazily on first use, so the look-and-feel gap is remembered before
		 * `updateIconTextGap` widens it.
		 */
		private Integer defaultIconTextGap;
		private Color disabledBackground, disabledForeground;
		private String title;
		private Border defaultBorder;
		
		public MyCheckBox() {
			// Opaque so the background is painted; `setTransparent` on the outer bean switches
			// this off.
			setOpaque(true);
		}
		void setDisabledBackground(Color bg) {
			disabledBackground = bg;
			if (!isEnabled()) repaint();
		}
		void setDisabledForeground(Color fg) {
			disabledForeground = fg;
			if (!isEnabled()) repaint();
		}
		@Override
		public Color getBackground() {
			// The disabled color wins only while disabled and only if one was set; otherwise the
			// normal background is returned.
			return (!isEnabled() && disabledBackground != null) 
			? disabledBackground : super.getBackground();
		}
		@Override
		public Color getForeground() {
			return (!isEnabled() && disabledForeground != null) 
			? disabledForeground : super.getForeground();
		}
		
		public void setLeftTextAlignment(int align) {
			leftTextAlignment = align;
			// The gap is only widened in left-text mode, so other modes need no recomputation.
			if (leftText) {
				updateIconTextGap();
			}
		}
		private int getDefaultIconTextGap() {
			if (defaultIconTextGap == null) {
				defaultIconTextGap = getIconTextGap();
			}
			return defaultIconTextGap;
		}
		@Override
		public void setFont(Font f) {
			super.setFont(f);
			updateIconTextGap();
		}
		@Override
		public void setBounds(int x, int y, int width, int height) {
			int oldWidth = getSize().width;
			super.setBounds(x, y, width, height);
			// Only a width change matters, because the justified gap is derived from the current
			// width.
			if (oldWidth != width) {
				updateIconTextGap();
			}
		}
		public void setAutoFit(boolean autoFit) {
			this.autoFit = autoFit;
		}
		
		public void setVTop(boolean aVTop) {
			this.vTop = aVTop;
			// Title positions 3 and 4 set their own vertical text position (top, bottom), so
			// `vTop` is stored but not applied for them.
			if (titlePosition != Position.TOP && titlePosition != Position.BOTTOM) {
				if (this.vTop) {
					setVerticalTextPosition(JCheckBox.TOP);
					setVerticalAlignment(JCheckBox.TOP);
				} else {
					setVerticalTextPosition(JCheckBox.CENTER);
					setVerticalAlignment(JCheckBox.CENTER);
				}
			}
		}
		
		public void setLeftText(boolean aLeftText) {
			this.leftText = aLeftText;
			if (titlePosition != Position.TOP && titlePosition != Position.BOTTOM) {
				// Reapplying the position lets left text turn position 0 into position 1.
				setTitlePosition(titlePosition);
			}
		}
		
		public void setMultiline(boolean multiline) {
			this.multiline = multiline;
			// Rebuilds the text from the stored raw title so the multiline form is switched on or
			// off.
			setTitle(title);
		}
		
		public void setBitmapNumber(int bitmapNumber) {
			this.bitmapNumber = bitmapNumber;
			// Without an image the number is only stored; the next `setImage` uses it.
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
		
		/**
		 * Only stored; the outer `setBitmapWidth` calls `intSetBitmap` afterwards to cut frames
		 * with the new width.
		 */
		public void setBitmapWidth(int bitmapWidth) {
			this.bitmapWidth = bitmapWidth;
		}

		private Icon getIcon(int number) {
			if(this.image != null) {
				if(number < 1) {
					number = 1;
				}
				// Frames are cut using `bitmapWidth` and `bitmapHeight` as set by `setImage`.
				Image im = VelteraBeanConstants.getImage(bitmapWidth,bitmapHeight,image,number);
				if (im != null) {
					return new ImageIcon(im);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		
		public void setImage(Image image, int bw, int bh) {
			hasBitmap = (image != null);
			this.image = image;
			bitmapHeight = bh;
			// A nonzero bitmap width is kept, else the component width is used (0 with bw 80 gives
			// 80). The frame number also defaults to 1.
			if (bitmapWidth == 0) bitmapWidth = bw;
			if(bitmapNumber == 0) {
				bitmapNumber = 1;
			}
			// Auto-fit shows the whole image as a single icon and clears the disabled and selected
			// icons; the disabled-selected icon is left as it was.
			if (autoFit)  {
				setIcon(image != null? new ImageIcon(image):null);
				setDisabledIcon(null);
				setSelectedIcon(null);
			} else {
				setIcon(getIcon(bitmapNumber));
				setDisabledIcon(getIcon(bitmapDisabled));
				setDisabledSelectedIcon(getIcon(bitmapDisabledSelected));
				setSelectedIcon(getIcon(bitmapSelected));
			}
			// The border is painted only with a bitmap, and not when the bitmap has a selected
			// frame while flat.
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
		
		public void drawBorder(boolean selected) {
			// Only a bitmap without its own selected frame uses borders to show selection: lowered
			// when selected, otherwise none if flat or raised.
			if (hasBitmap && bitmapSelected == 0) {
				if (selected) {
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
		
		public void setVisible(boolean b) {
			super.setVisible(b);
			if (b) {
				// Showing the component reapplies the selection border for the current state.
				drawBorder(isSelected());
			}
		}
		
		public void setFlat(boolean flat) {
			boolean wasFlat = this.flat;
			this.flat = flat;
			if (this.flat) {
				// The current border is saved before clearing so that turning flat off can restore
				// it; it is restored only if one was saved.
				if (!wasFlat) {
					defaultBorder = getBorder();
				}
				setBorder(null);
				setContentAreaFilled(false);
				// A flat bitmap with default position and no title gets its icon centered.
				if (hasBitmap && titlePosition == Position.NONE && title == null) {
					setHorizontalAlignment(JCheckBox.CENTER);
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
		
		
		public void setTitle(String sTitle) {
			title = sTitle;
			// The raw title is kept for later rebuilds, while a right-trimmed copy is displayed. A
			// null title leaves the text untouched but still updates the gap.
			sTitle = VelteraBeanConstants.rightTrim(title);
			if(sTitle != null) {
				StringBuilder titleBuffer = new StringBuilder(sTitle);
				int ampersandIndex = VelteraBeanConstants.getMnemonicIdx(titleBuffer);
				// A bitmap at default position without left text shows the title only as a
				// tooltip; multiline titles go through `buildTitle`; otherwise plain text is shown
				// with its mnemonic index.
				if (hasBitmap && this.titlePosition <= 0 && ! this.leftText) {
					setText(null);
					setToolTipText(VelteraBeanConstants.buildTitle(titleBuffer.toString(), ampersandIndex, false, false, getFont()));
				} else if(multiline) {
					setText(VelteraBeanConstants.buildTitle(titleBuffer.toString(), ampersandIndex, true, false, getFont()));
				} else {
					setText(titleBuffer.toString());
					// An index outside the text would make `setDisplayedMnemonicIndex` throw
					// `IllegalArgumentException`, so only in-range indices are applied.
					if(ampersandIndex >= 0 && ampersandIndex < titleBuffer.length()) {
						setDisplayedMnemonicIndex(ampersandIndex);
					}
				}
			} 
			updateIconTextGap();
		}
		
		public void setTitlePosition(int titlePosition) {
			this.titlePosition = titlePosition;
			int pos = titlePosition;
			// Left text turns the default position into 1, which puts the text left of the box and
			// right-aligns the content.
			if (leftText && titlePosition == Position.NONE) {
				pos = Position.LEFT;
			}
			// Positions 0 and 2 put the text right of the box, 1 puts it left, 3 above and 4 below
			// (both centered). Any other value leaves the alignment unchanged.
			switch(pos) {
				case Position.NONE:
				case Position.RIGHT: {
					setHorizontalTextPosition(JCheckBox.RIGHT);
					setVerticalTextPosition(JCheckBox.CENTER);
					setHorizontalAlignment(JCheckBox.LEFT);
				} break;
				case Position.LEFT:
				{
					setHorizontalTextPosition(JCheckBox.LEFT);
					setVerticalTextPosition(JCheckBox.CENTER);
					if (leftText) {
						setHorizontalAlignment(JCheckBox.RIGHT);
					} else {
						setHorizontalAlignment(JCheckBox.LEFT);
					}
				} break;
				case Position.TOP: 
				{
					setHorizontalTextPosition(JCheckBox.CENTER);
					setVerticalTextPosition(JCheckBox.TOP);
					setHorizontalAlignment(JCheckBox.CENTER);
				} break;
				case Position.BOTTOM: 
				{
					setHorizontalTextPosition(JCheckBox.CENTER);
					setVerticalTextPosition(JCheckBox.BOTTOM);
					setHorizontalAlignment(JCheckBox.CENTER);
				} break;
			}
			setTitle(title); // force re-calculation of mnemonic char
		}
		
		private void updateIconTextGap() {
			// The gap is reset to its default each time, so widening never accumulates.
			int defIconTextGap = getDefaultIconTextGap();
			setIconTextGap(defIconTextGap);
			// justified left text: widen the gap so the box fills the available width
			if (leftText && 
					leftTextAlignment == LeftTextAlignment.LEFT
					&& titlePosition != Position.TOP
					&& titlePosition != Position.BOTTOM) {
				// The preferred width is measured with the default gap. If the component is wider,
				// the difference is added; for example preferred 90, actual 150 and gap 4 give 64,
				// pushing the box to the right edge.
				int prevWidth = getPreferredSize().width;
				int curWidth = getSize().width;
				if (curWidth > prevWidth) {
					setIconTextGap(curWidth - prevWidth + defIconTextGap);
				}
			}
		}
	}
	
	private MyCheckBox checkbox;
	
	public SwingCheckBox() {
		super(new MyCheckBox());
	}

	protected void initializeComponent() {
		// Assigned before `super.initializeComponent()`, so the field is already set when the
		// superclass initialization runs.
		checkbox = (MyCheckBox) getComponent();
		checkbox.setText("");
		// Zero margins keep the box and text tight to the component bounds.
		checkbox.setMargin(new Insets(0,0,0,0));
		super.initializeComponent();
	}
	
	public void setTitle(String newTitle) {
		super.setTitle(newTitle);
		intSetTitle(newTitle);
	}

	public void setHint(String newValue) {
		super.setHint(newValue);
		checkbox.setToolTipText(newValue);
	}
	
	public void setMultiline(boolean newValue) {
		super.setMultiline(newValue);
		intSetMultiline(newValue);
	}

	public void setTitlePosition(Position newValue) {
		super.setTitlePosition(newValue);
		intSetTitlePosition(newValue.getValue());
		// The inner `setTitlePosition` already reapplies its stored title; this passes the bean's
		// current title as well.
		intSetTitle(getTitle());
	}
	public void setBitmapSelected(int newValue) {
		super.setBitmapSelected(newValue);
		checkbox.setBitmapSelected(newValue);
	}
	
	public void setFlat(boolean newValue) {
		super.setFlat(newValue);
		intSetFlat(newValue);
	}
	
	public void setBitmap(ImageType image) {
		super.setBitmap(image);
		intSetBitmap(image != null ? image.getImage() : null);
	}

	public void setBitmapNumber(int newValue) {
		super.setBitmapNumber(newValue);
		// The image is rebuilt first, then the new number is applied, so the chosen frame
		// overrides `setImage`'s default of 1.
		intSetBitmap(getBitmap() != null ? getBitmap().getImage() : null);
		intSetBitmapNumber(newValue);
	}

	public void setBitmapDisabled(int newValue) {
		super.setBitmapDisabled(newValue);
		intSetBitmapDisabled(newValue);
	}

	public void setBitmapDisabledSelected(int newValue) {
		super.setBitmapDisabledSelected(newValue);
		intSetBitmapDisabledSelected(newValue);
	}

	public void setBitmapWidth(int newValue) {
		super.setBitmapWidth(newValue);
		// The width is forwarded before the rebuild, but `setImage` only adopts its own width when
		// the stored one is 0.
		intSetBitmapWidth(newValue);
		if(getBitmap() != null)
			intSetBitmap(getBitmap().getImage());
	}

	public void setLeftText(boolean aLeftText) {
		super.setLeftText(aLeftText);
		checkbox.setLeftText(aLeftText);
	}
	public void setVTop(boolean newValue) {
		super.setVTop(newValue);
		checkbox.setVTop(newValue);
	}
	public void setTransparent(boolean newValue) {
		super.setTransparent(newValue);
		checkbox.setOpaque(!newValue);
	}
	
	void intSetBitmap(Image image) {
		if(isAutoFit() && image != null) {
			// Auto-fit passes the image through `getFitImage` with the component's pixel size
			// before framing.
			image = VelteraBeanConstants.getFitImage(getSizePixels(), getLinesPixels(), image);
		}
		int linesPixels = (int)getLinesPixels();
		if (!isLinesUnitPixel()) {
			// When lines are not measured in pixels, the frame height gets 8 extra pixels (24
			// becomes 32).
			linesPixels += 8;
		}
		checkbox.setImage(image,(int)getSizePixels(), linesPixels);
		// Reapplying position and flat after `setImage` refreshes text versus tooltip and the
		// border mode now that `hasBitmap` may have changed.
		checkbox.setTitlePosition(getTitlePosition().getValue());
		checkbox.setFlat(isFlat());
	}
	public void setAutoFit(boolean autoFit) {
		super.setAutoFit(autoFit);
		checkbox.setAutoFit(autoFit);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}
	void intSetBitmapDisabled(int bitmapDisabled) {
		checkbox.setBitmapDisabled(bitmapDisabled);
	}
	void intSetBitmapDisabledSelected(int bitmapDisabledSelected) {
		checkbox.setBitmapDisabledSelected(bitmapDisabledSelected);
	}
	
	void intSetBitmapNumber(int bitmapNumber) {
		checkbox.setBitmapNumber(bitmapNumber);
	}
	void intSetBitmapWidth(int bitmapWidth) {
		checkbox.setBitmapWidth(bitmapWidth);	
	}
	void intSetFlat(boolean newFlat) {
		checkbox.setFlat(newFlat);
	}
	void intSetMultiline(boolean newMultiline) {
		checkbox.setMultiline(newMultiline);
	}
	void intSetTitle(String newTitle) {
		checkbox.setTitle(newTitle);	
	}
	void intSetTitlePosition(int newValue) {
		checkbox.setTitlePosition(newValue);
	}
	public void setValue(int newValue) {
		super.setValue(newValue);
		// Any nonzero value counts as checked.
		checkbox.setSelected(newValue != 0);
		checkbox.drawBorder(newValue != 0);
	}

	public int getType() {
		return VelteraBeanConstants.SWING_CHECK_BOX;
	}
	// ALL THE FOLLOWING METHODS ARE JUST REFRESH FOR SIZE CHANGING
	public void setLines(float newvalue) {
		super.setLines(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}
	public void setLinesPixels(int newvalue) {
		super.setLinesPixels(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}
	public void setSize(float newvalue) {
		super.setSize(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}
	public void setSizePixels(int newvalue) {
		super.setSizePixels(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap().getImage());
		}
	}
	public void setLeftTextAlignment(LeftTextAlignment newValue) {
		super.setLeftTextAlignment(newValue);
		checkbox.setLeftTextAlignment(newValue.getValue());
	}
	
	public void setDisabledBackgroundColor(BackgroundColorType type) {
		super.setDisabledBackgroundColor(type);
		// Colors are converted through `this.palette` when the property is set.
		checkbox.setDisabledBackground(type.getBackgroundColor(this.palette));
	}
	
	public void setDisabledForegroundColor(ForegroundColorType type) {
		super.setDisabledForegroundColor(type);
		checkbox.setDisabledForeground(type.getForegroundColor(this.palette));
	}
	
	public void setDisabledColor(ColorType type) {
		super.setDisabledColor(type);
		// One `ColorType` sets both the disabled background and the disabled foreground.
		checkbox.setDisabledBackground(type.getBackgroundColor(this.palette));
		checkbox.setDisabledForeground(type.getForegroundColor(this.palette));
	}
	
}
