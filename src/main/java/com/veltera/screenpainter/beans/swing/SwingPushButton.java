/*
 * Provides a design-time Swing push button. Each property setter first records the value through
 * the superclass, then forwards it to a private JButton subclass. That subclass keeps its own copy
 * of the settings and rebuilds text, icons and text placement from them. Image changes go through
 * setBitmap, which fits the image and makes a colour transparent, then pushes image, title
 * position and flat state with redraw switched off, so the button rebuilds only once. Flat state
 * and border widths meet in setBorder, which has to run after the inner button's own flat
 * handling.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.PositionExt;
import com.veltera.screenpainter.beans.types.PushButtonAlignment;
import com.veltera.screenpainter.beans.types.PushButtonStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ColorUIResource;

public class SwingPushButton extends AbstractPushButton
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until initializeComponent runs, so every setter that touches it depends on that
	 * having happened first.
	 */
	private MyButton button;

	public SwingPushButton()
	{
		super(new MyButton());
	}

	protected void initializeComponent()
	{
		// Recovers the MyButton handed to the super constructor; a zero margin lets text and image
		// use the whole button face.
		button = (MyButton)getComponent();
		button.setText("");
		button.setMargin(new Insets(0, 0, 0, 0));
		super.initializeComponent();
	}

	public void setTitle(String title)
	{
		super.setTitle(title);
		intSetTitle(title);
	}

	public void setHint(String hint)
	{
		super.setHint(hint);
		button.setToolTipText(hint);
	}

	public void setMultiline(boolean multiline)
	{
		super.setMultiline(multiline);
		intSetMultiline(multiline);
	}

	public void setTitlePosition(PositionExt position)
	{
		super.setTitlePosition(position);
		// MyButton.setTitlePosition already rebuilds the button; the title is then pushed again so
		// the rebuild also runs with the current title.
		intSetTitlePosition(position.getValue());
		intSetTitle(getTitle());
	}

	public void setLines(float lines)
	{
		super.setLines(lines);
		// Size and lines matter only when there is a bitmap, because fitting and the strip height
		// come from the pixel size; the size setters below re-render the same way.
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setLinesPixels(int linesPixels)
	{
		super.setLinesPixels(linesPixels);
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setSize(float size)
	{
		super.setSize(size);
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setSizePixels(int sizePixels)
	{
		super.setSizePixels(sizePixels);
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setStyle(PushButtonStyle style)
	{
		super.setStyle(style);
		// Case 4 sets the text to OK. Case 2 sets CANCEL and then falls through into case 0, so
		// the title is pushed to the button after that text is set; case 4 does not push the title
		// again.
		switch (getStyle().getValue())
		{
			case PushButtonStyle.OK_BUTTON:
			{
				setOkButton();
				break;
			}
			case PushButtonStyle.CANCEL_BUTTON:
			{
				setCancelButton();
				//no break
			}
			case PushButtonStyle.NONE:
			{
				intSetTitle(getTitle());
				break;
			}
		}
	}

	private void setOkButton()
	{
		button.setText("OK");
	}

	private void setCancelButton()
	{
		button.setText("CANCEL");
	}

	void intSetTitle(String title)
	{
		button.setTitle(title);
	}

	void intSetFlat(boolean flat)
	{
		button.setFlat(flat);
	}

	void intSetTitlePosition(int titlePosition)
	{
		button.setTitlePosition(titlePosition);
	}

	void intSetMultiline(boolean multiline)
	{
		button.setMultiline(multiline);
	}

	void intSetBitmapNumber(int bitmapNumber)
	{
		button.setBitmapNumber(bitmapNumber);
	}

	void intSetBitmapDisabled(int bitmapDisabled)
	{
		button.setBitmapDisabled(bitmapDisabled);
	}

	void intSetBitmapWidth(int bitmapWidth)
	{
		button.setBitmapWidth(bitmapWidth);
	}

	void intSetBitmap(java.awt.Image image)
	{
		// Re-renders from the stored pixel size and lines, autofit, flat, title position and
		// transparent colour, so any of these settings can be refreshed by passing the current
		// image.
		setBitmap(image, getSizePixels(), getLinesPixels(), isLinesUnitPixel(), isAutoFit(), isFlat(), getTitlePosition().getValue(), getTransparentColor());
	}

	public void setBitmap(java.awt.Image image, float width, float height, boolean linesUnitPixel, boolean autoFit, boolean flat, int titlePosition, int transparentColor)
	{
		// A null image skips fitting and recolouring and reaches setImage as null, which clears
		// hasBitmap in the inner button.
		if (image != null)
		{
			if (autoFit)
			{
				image = VelteraBeanConstants.getFitImage(width, height, image);
			}
			// A negative transparentColor leaves the image colours unchanged.
			if (transparentColor >= 0)
			{
				image = VelteraBeanConstants.makeColorTransparent(image, transparentColor);
			}
		}
		// Example: a height of 24 with lines not in pixel units gives a bitmapHeight of 32, while
		// in pixel units it stays 24; the cast drops any fraction.
		int bitmapHeight = (int)height;
		if (!linesUnitPixel)
		{
			bitmapHeight += 8;
		}
		// While redraw is off, the updateButton calls made by the next three setters return early;
		// switching redraw back on then rebuilds the button once.
		button.setRedraw(false);
		button.setImage(image, (int)width, bitmapHeight);
		button.setTitlePosition(titlePosition);
		button.setFlat(flat);
		// Has to follow button.setFlat, which removes the border of a flat button.
		setBorder();
		button.setRedraw(true);
	}

	public void setFlat(boolean flat)
	{
		super.setFlat(flat);
		// Order matters: intSetFlat clears the border of a flat button, and setBorder then
		// installs the matte border from the widths. In the reverse order the matte border would
		// be removed.
		intSetFlat(flat);
		setBorder();
	}

	public void setBorderColor(ForegroundColorType type)
	{
		super.setBorderColor(type);
		setBorder();
	}

	public void setBorderWidths(BorderWidths widths)
	{
		super.setBorderWidths(widths);
		setBorder();
	}

	private void setBorder()
	{
		// Non-flat buttons keep the look-and-feel border that MyButton.setFlat(false) restored,
		// and null widths leave whatever border is already set.
		if (isFlat())
		{
			BorderWidths borderWidths = getBorderWidths();
			if (borderWidths == null)
			{
				return;
			}
			// All four widths at zero means no border at all.
			if (borderWidths.is(0, 0, 0, 0))
			{
				button.setBorder(null);
			}
			else
			{
				Color color = null;
				if (getBorderColor() != null) color = getBorderColor().getForegroundColor(getPalette());
				// Falls back to dark gray when no border colour is set or the palette yields none.
				if (color == null) color = Color.darkGray;
				// The createMatteBorder arguments are top, left, bottom, right, matching the
				// widths one to one.
				MatteBorder border = BorderFactory.createMatteBorder(
						borderWidths.getTop(), borderWidths.getLeft(), borderWidths.getBottom(), borderWidths.getRight(), color);
				button.setBorder(border);
			}
		}
	}

	public void setAutoFit(boolean autoFit)
	{
		super.setAutoFit(autoFit);
		// The inner flag decides between showing the single fitted image and slicing frames out of
		// a strip. The bitmap is re-rendered because fitting only happens in setBitmap.
		button.setAutoFit(autoFit);
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setBitmap(ImageType type)
	{
		super.setBitmap(type);
		// A null type clears the bitmap.
		intSetBitmap(type != null ? type.getImage() : null);
	}

	public void setBitmapWidth(int bitmapWidth)
	{
		super.setBitmapWidth(bitmapWidth);
		// The explicit width is stored before re-rendering, because setImage adopts the size width
		// only while this value is still 0.
		intSetBitmapWidth(bitmapWidth);
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	public void setBitmapNumber(int bitmapNumber)
	{
		super.setBitmapNumber(bitmapNumber);
		// The image is applied first, because setImage turns a bitmap number of 0 into 1. The
		// requested number is stored last so that it wins.
		intSetBitmap(getBitmap() != null ? getBitmap().getImage() : null);
		intSetBitmapNumber(bitmapNumber);
	}

	public void setBitmapDisabled(int bitmapDisabled)
	{
		super.setBitmapDisabled(bitmapDisabled);
		intSetBitmapDisabled(bitmapDisabled);
	}

	public int getType()
	{
		return VelteraBeanConstants.SWING_PUSH_BUTTON;
	}

	public void setTransparent(boolean transparent)
	{
		super.setTransparent(transparent);
		button.setOpaque(!transparent);
	}

	public void setAlignment(PushButtonAlignment alignment)
	{
		super.setAlignment(alignment);
		// Values read as a 3x3 grid row by row: 0 to 2 top, 3 and 5 middle, 6 to 8 bottom, each
		// going left, centre, right; 4 and any other value centre both ways.
		switch (alignment.getValue())
		{
			case PushButtonAlignment.TOP_LEFT:
			{
				button.setVerticalAlignment(SwingConstants.TOP);
				button.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			case PushButtonAlignment.TOP:
			{
				button.setVerticalAlignment(SwingConstants.TOP);
				button.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			case PushButtonAlignment.TOP_RIGHT:
			{
				button.setVerticalAlignment(SwingConstants.TOP);
				button.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			}
			case PushButtonAlignment.LEFT:
			{
				button.setVerticalAlignment(SwingConstants.CENTER);
				button.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			case PushButtonAlignment.RIGHT:
			{
				button.setVerticalAlignment(SwingConstants.CENTER);
				button.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			}
			case PushButtonAlignment.BOTTOM_LEFT:
			{
				button.setVerticalAlignment(SwingConstants.BOTTOM);
				button.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			case PushButtonAlignment.BOTTOM:
			{
				button.setVerticalAlignment(SwingConstants.BOTTOM);
				button.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			case PushButtonAlignment.BOTTOM_RIGHT:
			{
				button.setVerticalAlignment(SwingConstants.BOTTOM);
				button.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			}
			default:
			{
				button.setVerticalAlignment(SwingConstants.CENTER);
				button.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
		}
	}

	public void setDisabledBackgroundColor(BackgroundColorType type)
	{
		super.setDisabledBackgroundColor(type);
		// The inner button repaints only while disabled, since that is the only time the colour is
		// used.
		button.setDisabledBackground(type.getBackgroundColor(palette));
	}

	public void setDisabledForegroundColor(ForegroundColorType type)
	{
		super.setDisabledForegroundColor(type);
		button.setDisabledForeground(type.getForegroundColor(palette));
	}

	public void setDisabledColor(ColorType type)
	{
		super.setDisabledColor(type);
		button.setDisabledBackground(type.getBackgroundColor(palette));
		button.setDisabledForeground(type.getForegroundColor(palette));
	}

	public void setTransparentColor(int transparentColor)
	{
		super.setTransparentColor(transparentColor);
		// Re-render so the new transparent colour is applied to the current image.
		if (getBitmap() != null)
		{
			intSetBitmap(getBitmap().getImage());
		}
	}

	/**
	 * A JButton that stores title, image strip and layout settings as fields and rebuilds its
	 * text, icons and text placement from them in updateButton whenever one of them changes.
	 */
	private static class MyButton extends JButton
	{
		private static final long serialVersionUID = 1L;

		private boolean flat;
		private String title;
		private Image image;
		/**
		 * Field initializers run after the JButton constructor, so this value replaces anything
		 * setUI stored during construction.
		 */
		private Border defaultBorder = new JButton().getBorder();
		/**
		 * A frame index into the image strip; values below 1 are read as 1.
		 */
		private int bitmapNumber;
		private int bitmapDisabled;
		private int bitmapWidth;
		private int bitmapHeight;
		private boolean autoFit;
		private boolean multiline;
		private int titlePosition;
		private boolean hasBitmap;
		/**
		 * The foreground in effect before the disabled text colour was applied; it is non-null
		 * only while that colour is in place.
		 */
		private Color savefg;
		/**
		 * While the JButton constructor runs, this field is still false, so any updateButton call
		 * made then returns early.
		 */
		private boolean redraw = true;
		private Color disabledBackground;
		private Color disabledForeground;

		public void setUI(ButtonUI ui)
		{
			super.setUI(ui);

			// keep the border a plain button gets with this UI, restored when not flat
			JButton b = new JButton();
			b.setUI(ui);
			defaultBorder = b.getBorder();
		}
	    public void setBorder(Border border)
	    {
	    	super.setBorder(border);
	    }

	    void setDisabledBackground(Color disabledBackground)
		{
			this.disabledBackground = disabledBackground;
			if (!isEnabled())
			{
				repaint();
			}
		}

	    void setDisabledForeground(Color disabledForeground)
		{
			this.disabledForeground = disabledForeground;
			if (!isEnabled())
			{
				repaint();
			}
		}

		public Color getBackground()
	    {
			// A disabled colour overrides the normal one only while the button is disabled and a
			// colour has been set; getForeground below works the same way.
			return !isEnabled() && disabledBackground != null ? disabledBackground : super.getBackground();
	    }

		public Color getForeground()
	    {
			return !isEnabled() && disabledForeground != null ? disabledForeground : super.getForeground();
	    }

		void updateButton()
		{
			if (!redraw) return;
			
			// A null title becomes empty text.
			String s = VelteraBeanConstants.rightTrim(title);
			StringBuilder text = new StringBuilder(s != null ? s : "");
			int mnemonicIdx = VelteraBeanConstants.getMnemonicIdx(text);

			Image image = null;
			if (hasBitmap) image = getImage(bitmapNumber);
			// Title positions 6 and above paint the text into the icon, and the plain title then
			// appears only as the tooltip, replacing any hint.
			boolean textOnIcon = titlePosition >= 6;
			if (hasBitmap && image != null)
			{
				if (textOnIcon)
				{
					setText(null);
					setToolTipText(VelteraBeanConstants.buildTitle(text.toString(), mnemonicIdx, false, false, getFont()));
					setIcon(new TextOnIcon(image, text.toString(), titlePosition, getForeground(), getFont()));
				}
				else
				{
					if (autoFit)
					{
						// With autofit the whole image, already fitted in setBitmap, is the icon,
						// and no frames are sliced from a strip.
						setIcon(this.image != null ? new ImageIcon(this.image) : null);
						setDisabledIcon(null);
						setSelectedIcon(null);
					}
					else
					{
						// Without autofit, frames are cut from the strip using the stored width
						// and height.
						setIcon(getIcon(bitmapNumber));
						setDisabledIcon(getIcon(bitmapDisabled));
					}
				}
			}
			else
			{
				setIcon(null);
				setDisabledIcon(null);
			}

			// Text shows when there is no image frame, or beside an image for positions 1 to 5.
			// Example: position 0 with an image shows only the icon, and position 3 puts the text
			// above it.
			if (image == null || (titlePosition > 0 && !textOnIcon))
			{
				if (multiline)
				{
					setText(VelteraBeanConstants.buildTitle(text.toString(), mnemonicIdx, true, false, getFont()));
				}
				else
				{
					setText(text.toString());
					// The mnemonic is set only when its index falls inside the text.
					if (mnemonicIdx >= 0 && mnemonicIdx < text.length())
					{
						setDisplayedMnemonicIndex(mnemonicIdx);
					}
				}
				buildForeground();
			}
			else
			{
				setText(null);
			}

			// Position 0 and values above 13 leave the previous text placement unchanged.
			switch (titlePosition)
			{
				case PositionExt.LEFT:
				{
					setHorizontalTextPosition(SwingConstants.LEFT);
					setVerticalTextPosition(SwingConstants.CENTER);
					break;
				}
				case PositionExt.RIGHT:
				{
					setHorizontalTextPosition(SwingConstants.RIGHT);
					setVerticalTextPosition(SwingConstants.CENTER);
					break;
				}
				case PositionExt.TOP:
				{
					setHorizontalTextPosition(SwingConstants.CENTER);
					setVerticalTextPosition(SwingConstants.TOP);
					break;
				}
				case PositionExt.BOTTOM:
				{
					setHorizontalTextPosition(SwingConstants.CENTER);
					setVerticalTextPosition(SwingConstants.BOTTOM);
					break;
				}
				case PositionExt.CENTER:
				case PositionExt.TOP_LEFT:
				case PositionExt.TOP_CENTER:
				case PositionExt.TOP_RIGHT:
				case PositionExt.CENTER_LEFT:
				case PositionExt.CENTER_RIGHT:
				case PositionExt.BOTTOM_LEFT:
				case PositionExt.BOTTOM_CENTER:
				case PositionExt.BOTTOM_RIGHT:
				{
					setHorizontalTextPosition(SwingConstants.CENTER);
					setVerticalTextPosition(SwingConstants.CENTER);
					break;
				}
			}
		}

		void setRedraw(boolean redraw)
		{
			// Only a change counts; turning redraw on runs one rebuild with all settings stored
			// while it was off.
			if (this.redraw != redraw)
			{
				this.redraw = redraw;
				if (this.redraw)
				{
					updateButton();
				}
			}
		}

		void setMultiline(boolean multiline)
		{
			this.multiline = multiline;
			updateButton();
		}

		void setBitmapNumber(int bitmapNumber)
		{
			this.bitmapNumber = bitmapNumber;
			updateButton();
		}

		void setBitmapDisabled(int bitmapDisabled)
		{
			this.bitmapDisabled = bitmapDisabled;
			updateButton();
		}

		void setBitmapWidth(int bitmapWidth)
		{
			this.bitmapWidth = bitmapWidth;
			updateButton();
		}

		private Icon getIcon(int index)
		{
			Image image = getImage(index);
			if (image != null)
			{
				return new ImageIcon(image);
			}
			return null;
		}

		private Image getImage(int index)
		{
			if (image != null)
			{
				// Example: index 0 reads frame 1.
				if (index < 1) index = 1;
				return VelteraBeanConstants.getImage(bitmapWidth, bitmapHeight, image, index);
			}
			return null;
		}


		void setImage(Image image, int bitmapWidth, int bitmapHeight)
		{
			hasBitmap = (image != null);
			this.image = image;
			this.bitmapHeight = bitmapHeight;
			// Keeps a width that was set before, so setBitmapWidth wins over the size passed in
			// later calls.
			if (this.bitmapWidth == 0)
			{
				this.bitmapWidth = bitmapWidth;
			}
			if (bitmapNumber == 0)
			{
				bitmapNumber = 1;
			}
			updateButton();
		}

		void setFlat(boolean flat)
		{
			this.flat = flat;
			if (this.flat)
			{
				// A flat button loses its border and its painted content area; a non-flat one gets
				// back the look-and-feel border captured in setUI.
				setBorder(null);
				setContentAreaFilled(false);
			}
			else
			{
				if (defaultBorder != null)
				{
					setBorder(defaultBorder);
				}
				setContentAreaFilled(true);
			}
		}

		void setTitle(String title)
		{
			this.title = title;
			updateButton();
		}

		void setTitlePosition(int titlePosition)
		{
			this.titlePosition = titlePosition;
			updateButton();
		}

		void setAutoFit(boolean autoFit)
		{
			this.autoFit = autoFit;
			updateButton();
		}

		public void setFont(Font font)
		{
			super.setFont(font);
			updateButton();
		}

		public void setForeground(Color fg)
		{
			super.setForeground(fg);
			updateButton();
		}

		private void buildForeground()
		{
			// Runs only when text is shown, because updateButton clears the text for icon-only
			// buttons.
			if (getText() != null)
			{
				if (!isEnabled())
				{
					// Saves the normal foreground only once, so repeated calls while disabled keep
					// the first value.
					if (savefg == null) savefg = super.getForeground();
					// get disabled color
					Color dis = UIManager.getColor("Button.disabledText");
					if (dis == null) dis = UIManager.getColor("Button.disabledForeground");
					if (dis == null) dis = new ColorUIResource(153, 153, 153);
					// super.setForeground skips the override, so updateButton is not entered again
					// from here.
					super.setForeground(dis);
				}
				else if (savefg != null)
				{
					// On enable, restores the saved colour and clears it so it is not restored
					// twice.
					super.setForeground(savefg);
					savefg = null;
				}
			}
		}
		
		public void setEnabled(boolean b)
		{
			super.setEnabled(b);
			// Runs after super.setEnabled so that isEnabled already reports the new state.
			buildForeground();
		}
	}
}
