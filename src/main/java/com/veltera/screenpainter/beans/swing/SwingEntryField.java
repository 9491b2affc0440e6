/*
 * Adapts an entry-field bean onto a Swing panel so it can be shown on screen. Each property setter
 * first records the value through the superclass, then pushes the matching visual change into the
 * nested MyJTextField. That panel holds one text component inside a scroll pane and rebuilds it
 * when the style changes. It folds the caller's border, the margin insets and the icon padding
 * into one border on the text component. Icons are cut from the bean's bitmap using bitmap index,
 * width and line height, and disabled icons fall back to the normal ones.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractEntryField;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.EntryFieldStyle;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.dnd.DropTarget;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.JTextComponent;

public class SwingEntryField extends AbstractEntryField {
	private static final long serialVersionUID = 1L;
	/**
	 * Typed alias of the component passed to the superclass; it is null until initializeComponent
	 * runs.
	 */
	private MyJTextField entryField;

	public SwingEntryField() {
		// The panel created here is reached again later through getComponent().
		super(new MyJTextField());
	}
	
	public int getType() {
		return VelteraBeanConstants.SWING_ENTRY_FIELD;
	}

	protected void initializeComponent() {
		// Assigned before calling super.initializeComponent(), so entryField is already set if
		// that call reaches the overridden setters here.
		entryField = (MyJTextField) getComponent();
		super.initializeComponent();
	}

	public void setValue(String value) {
		super.setValue(value);
		// A null value is shown as an empty field.
		entryField.setText(value != null ? value : "");
	}

	public void setStyle(EntryFieldStyle style) {
		super.setStyle(style);
		// style.getValue() picks the inner component: 1 gives a JTextArea, 4 and 5 a spinner, 3 an
		// always-shown vertical scroll bar, anything else a plain JTextField.
		entryField.setStyle(style.getValue());
	}

	public void setBitmap(ImageType type) {
		super.setBitmap(type);
		// All four icons come from the bitmap, so all of them are rebuilt or cleared.
		setIcons();
	}

	public void setBitmapWidth(int bitmapWidth) {
		super.setBitmapWidth(bitmapWidth);
		// The width changes how every icon is cut from the image, so all four are rebuilt.
		setIcons();
	}
	
	public void refreshComponent() {
		super.refreshComponent();
		setIcons();
	}

	/**
	 * All four icons come from the same image, width and line height and differ only in the bitmap
	 * index. Each setter call below runs redrawIcon, so the padding is recomputed four times.
	 */
	private void setIcons() {
		if (getBitmap() != null) {
			int width = getBitmapWidth();
			int pixels = (int)getLinesPixels();
			Image image = getBitmap().getImage();
			entryField.setIcon(VelteraBeanConstants.getIcon(image, getBitmapNumber(), width, pixels));
			entryField.setIconDisabled(VelteraBeanConstants.getIcon(image, getBitmapDisabled(), width, pixels));
			entryField.setIconTrailing(VelteraBeanConstants.getIcon(image, getBitmapTrailingNumber(), width, pixels));
			entryField.setIconTrailingDisabled(VelteraBeanConstants.getIcon(image, getBitmapTrailingDisabled(), width, pixels));
		} else {
			entryField.setIcon(null);
			entryField.setIconDisabled(null);
			entryField.setIconTrailing(null);
			entryField.setIconTrailingDisabled(null);
		}
	}
	
	public void setBitmapNumber(int bitmapNumber) {
		super.setBitmapNumber(bitmapNumber);
		// Without a bitmap there is nothing to cut, so the index is only stored.
		if (getBitmap() != null) {
			setIcons();
		}
	}

	
	public void setBitmapTrailingNumber(int bitmapTrailingNumber) {
		super.setBitmapTrailingNumber(bitmapTrailingNumber);
		if (getBitmap() != null) {
			entryField.setIconTrailing(VelteraBeanConstants.getIcon(getBitmap().getImage(), getBitmapTrailingNumber(), getBitmapWidth(), (int)getLinesPixels()));
		}
	}

	public void setBitmapDisabled(int bitmapDisabled) {
		super.setBitmapDisabled(bitmapDisabled);
		if (getBitmap() != null) {
			entryField.setIconDisabled(VelteraBeanConstants.getIcon(getBitmap().getImage(), getBitmapDisabled(), getBitmapWidth(), (int)getLinesPixels()));
		}
	}

	public void setBitmapTrailingDisabled(int bitmapTrailingDisabled) {
		super.setBitmapTrailingDisabled(bitmapTrailingDisabled);
		if (getBitmap() != null) {
			entryField.setIconTrailingDisabled(VelteraBeanConstants.getIcon(getBitmap().getImage(), getBitmapTrailingDisabled(), getBitmapWidth(), (int)getLinesPixels()));
		}
	}
	
	public void setBorder(BorderStyle borderStyle) {
		super.setBorder(borderStyle);
		// 0 gives a lowered bevel, 2 no border, and every other value a line or matte border.
		switch (borderStyle.getValue()) {
		case BorderStyle._3_D:
			entryField.setBorder(BorderFactory.createLoweredBevelBorder());
			break;
		case BorderStyle.NO_BOX:
			entryField.setBorder(null);
			break;
		default:
			setLineBorder();
			break;
		}
	}
	
	/**
	 * redrawIcon reads the text component's enabled state to choose between normal and disabled
	 * icons.
	 */
	public void setEnabled(BooleanChoice enabled) {
		super.setEnabled(enabled);
		entryField.redrawIcon();
	}

	public void setBorderColor(ForegroundColorType borderColor) {
		super.setBorderColor(borderColor);
		// Only border styles 1 and 3 draw in a color, so other styles keep their current border.
		int value = getBorder().getValue();
		if (value == BorderStyle.BOXED || value == BorderStyle.NONE) {
			setLineBorder();
		}
	}

	public void setBorderWidths(BorderWidths borderWidths) {
		super.setBorderWidths(borderWidths);
		int value = getBorder().getValue();
		if (value == BorderStyle.BOXED || value == BorderStyle.NONE) {
			setLineBorder();
		}
	}

	private void setLineBorder() {
		// Falls back to dark gray when no color is set or the palette yields none.
		Color color = null;
		if (getBorderColor() != null) {
			color = getBorderColor().getForegroundColor(getPalette());
		}
		if (color == null) {
			color = Color.darkGray;
		}
		BorderWidths borderWidths = getBorderWidths();
		Border border;
		// Non-default widths give a matte border with a separate thickness per side; widths
		// 1,2,1,2 draw thicker left and right edges. Otherwise a one-pixel line is used.
		if (borderWidths != null && !borderWidths.isDefault()) {
			border = BorderFactory.createMatteBorder(borderWidths.getTop(),
					borderWidths.getLeft(), borderWidths.getBottom(),
					borderWidths.getRight(), color);
		} else {
			border = BorderFactory.createLineBorder(color);
		}
		entryField.setBorder(border);
	}

	public void setAlignment(HAlignment alignment) {
		super.setAlignment(alignment);
		entryField.setAlignment(alignment.getValue());
	}

	public void setMarginWidth(BorderWidths marginWidth) {
		super.setMarginWidth(marginWidth);
		Insets insets;
		if (marginWidth != null) {
			insets = new Insets(marginWidth.getTop(), marginWidth.getLeft(),
					marginWidth.getBottom(), marginWidth.getRight());
		} else {
			// A null margin clears any earlier margin.
			insets = new Insets(0, 0, 0, 0);
		}
		entryField.setMargin(insets);
		// The margin only takes effect inside MyJTextField.setBorder, so the border is applied
		// again to show it.
		setBorder(getBorder());
	}

	/**
	 * A panel wrapping a text component that paints leading and trailing icons.
	 */
	static private class MyJTextField extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Hosts the current text component or spinner; its viewport view is swapped whenever the
		 * style changes.
		 */
		private JScrollPane scrollPane;
		
		/**
		 * Last text set, copied into a newly built component when the style changes.
		 */
		private String val = "";
		private JTextComponent text;
		private Icon icon;
		private Icon iconTrailing;
		private Icon iconDisabled;
		private Icon iconTrailingDisabled;
		/**
		 * Insets of the combined border, used to place icons; paintComponent fills it lazily and
		 * redrawIcon refreshes it.
		 */
		private Insets borderInsets;
		/**
		 * True while the icon padding border is on the text component.
		 */
		private boolean iconPadding;
		/**
		 * Margin from the bean; setBorder clears its top and bottom unless the style is 1.
		 */
		private Insets margin = new Insets(0, 0, 0, 0);
		private JSpinner spinner;
		/**
		 * 0 is a plain field with icons, 1 a text area, 3 shows a vertical scroll bar, 4 and 5 a
		 * spinner.
		 */
		private int style = 0;
		/**
		 * Caller's border combined with the margin border by setBorder; getBorderInsets also
		 * measures it.
		 */
		private Border border;

		/**
		 * Stored here so the values survive when the text component is replaced.
		 */
		private Color background;
		private Color foreground;
		private Font font;
		
		MyJTextField() {
			// A one-cell GridLayout makes the scroll pane fill the whole panel.
			super(new GridLayout(1, 0));
			// The style is still 0 here, so this is always a JTextField.
			text = createTextComponent();
			scrollPane = new JScrollPane(text, 
					 JScrollPane.VERTICAL_SCROLLBAR_NEVER, 
					 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Calls JPanel's own setBorder, not the override below, so the panel draws no border
			// and all borders go on the text component.
			super.setBorder(null);
			scrollPane.setBorder(null);
			add(scrollPane);
		}
		
		private JTextComponent createTextComponent() {
			// Style 1 yields a multi-line area that paints no icons.
			if (style == EntryFieldStyle.MULTILINE) {
				return new JTextArea();
			} 
			return new JTextField() {
				private static final long serialVersionUID = 1L;

				// eliminate the dnd of java
				public synchronized void setDropTarget(DropTarget dt) {
				}
				
				// Icons are drawn over the text after normal painting, only for style 0; the
				// padding set in redrawIcon keeps the text clear of them.
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (style != EntryFieldStyle.SIGLELINE) {
						return;
					}
					if (borderInsets == null) {
						borderInsets = getBorderInsets();
					}
					Icon[] icons = getIcons();
					if (icons[0] != null) {
						int iconHeight = icons[0].getIconHeight();
						// Centered vertically: a 16-pixel icon in a 24-pixel field starts at y=4.
						int topMargin = (getHeight() - iconHeight) / 2;
						int leftMargin = borderInsets.left + 5;
						icons[0].paintIcon(this, g, leftMargin, topMargin);
					}
					if (icons[1] != null) {
						int iconWidth = icons[1].getIconWidth();
						int iconHeight = icons[1].getIconHeight();
						int topMargin = (getHeight() - iconHeight) / 2;
						// Right-aligned: width 200, right inset 2 and a 16-pixel icon give
						// x=200-2-5-16=177.
						int leftMargin = getWidth() - borderInsets.right - 5 - iconWidth;
						icons[1].paintIcon(this, g, leftMargin, topMargin);
					}
				}
			};
		}
		
		/**
		 * Border.getBorderInsets needs a component, so the border is attached to a throwaway
		 * JTextField to be measured.
		 */
		private Insets getBorderInsets() {
			if (border != null) {
				JTextField textField = new JTextField();
				textField.setBorder(border);
				return border.getBorderInsets(textField);
			}
			return new Insets(0, 0, 0, 0);
		}
		
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			// The inner component is kept in step because getIcons reads its enabled state.
			text.setEnabled(enabled);
			if (isSpinner()) {
				spinner.setEnabled(enabled);
			}
		}
		
		/**
		 * Returns the leading then the trailing icon; while disabled, each falls back to its
		 * enabled icon when no disabled one is set.
		 */
		private Icon[] getIcons() {
			Icon icon, iconTrailing;
			if (text.isEnabled()) {
				icon = this.icon;
				iconTrailing = this.iconTrailing;
			} else {
				icon = iconDisabled != null ? iconDisabled : this.icon;
				iconTrailing = iconTrailingDisabled != null ? iconTrailingDisabled : this.iconTrailing;
			}
			return new Icon[] { icon, iconTrailing };
		}
		
		void redrawIcon() {
			Icon[] icons = getIcons();
			// With no icons, any icon padding is removed and the border is otherwise left as it was.
			if (icons[0] == null && icons[1] == null) {
				if (iconPadding) {
					iconPadding = false;
					text.setBorder(border);
					text.repaint();
				}
				return;
			}
			borderInsets = getBorderInsets();
			// Adds 2 pixels top and bottom; each side with an icon gets border inset plus icon
			// width plus 7, so inset 2 and a 16-pixel icon give 25.
			Insets i = new Insets(2, 0, 2, 0);
			if (icons[0] != null) {
				i.left = borderInsets.left + icons[0].getIconWidth() + 7;
			}
			if (icons[1] != null) {
				i.right = borderInsets.right + icons[1].getIconWidth() + 7;
			}
			text.setMargin(i);
			iconPadding = true;
			// The padding goes into an empty border so the text starts past the icons; with an
			// outer border it sits inside it as a compound border.
			if (border == null) {
				text.setBorder(BorderFactory.createEmptyBorder(i.top, i.left, i.bottom, i.right));
			} else {
				CompoundBorder border = BorderFactory.createCompoundBorder(this.border, BorderFactory.createEmptyBorder(i.top, i.left, i.bottom, i.right));
				text.setBorder(border);
			}
			text.repaint();
		}
		
		/**
		 * Each icon setter redraws at once so the padding follows the new icon.
		 */
		void setIcon(Icon icon) {
			this.icon = icon;
			redrawIcon();
		}
		
		void setIconTrailing(Icon icon) {
			this.iconTrailing = icon;
			redrawIcon();
		}

		void setIconDisabled(Icon iconDisabled) {
			this.iconDisabled = iconDisabled;
			redrawIcon();
		}
		
		void setIconTrailingDisabled(Icon iconTrailingDisabled) {
			this.iconTrailingDisabled = iconTrailingDisabled;
			redrawIcon();
		}
		
		void setAlignment(int value) {
			// Only single-line fields are aligned: 2 centers, 3 right-aligns and any other value
			// left-aligns.
			if (style != EntryFieldStyle.MULTILINE) {
				JTextField textField = (JTextField)text;
				switch (value) {
				case HAlignment.CENTER:
					textField.setHorizontalAlignment(JTextField.CENTER);
					break;
				case HAlignment.RIGHT:
					textField.setHorizontalAlignment(JTextField.RIGHT);
					break;
				default:
					textField.setHorizontalAlignment(JTextField.LEFT);
					break;
				}
			}
		}

		/**
		 * These getters return the stored value, or the panel's own when none was set.
		 */
		public Color getBackground() {
			return background != null ? background : super.getBackground();
		}
		
		public Color getForeground() {
			return foreground != null ? foreground : super.getForeground();
		}
		
		public Font getFont() {
			return font != null ? font : super.getFont();
		}

		void setText(String val) {
			this.val = val;
			text.setText(val);
			if (isSpinner()) {
				((JTextField)spinner.getEditor()).setText(val);
			}
		}
		
		void setMargin(Insets margin) {
			// Takes effect only on the next setBorder call.
			this.margin = margin;
		}

		private boolean isSpinner() {
			return style == EntryFieldStyle.SPINNER || style == EntryFieldStyle.AUTO_SPIN;
		}
		
		public void setBackground(Color background) {
			this.background = background;
			// Until the constructor has built the scroll pane, the value goes to the panel itself;
			// afterwards it goes to the spinner editor or the text component.
			if (scrollPane != null) {
				if (isSpinner()) {
					spinner.getEditor().setBackground(background);
				} else {
					text.setBackground(background);
				}
			} else {
				super.setBackground(background);
			}
		}

		public void setForeground(Color foreground) {
			this.foreground = foreground;
			if (scrollPane != null) {
				if (isSpinner()) {
					spinner.getEditor().setForeground(foreground);
				} else {
					text.setForeground(foreground);
				}
			} else {
				super.setForeground(foreground);
			}
		}
		
		public void setFont(Font font) {
			this.font = font;
			if (scrollPane != null) {
				if (isSpinner()) {
					spinner.getEditor().setFont(font);
				} else {
					text.setFont(font);
				}
			} else {
				super.setFont(font);
			}
		}
		
		/**
		 * Copies the stored colors, font and text onto a newly built component; when a color or
		 * the font is null, the new component keeps its default.
		 */
		private void setAttributes(JTextComponent textComponent) {
			if (background != null) {
				textComponent.setBackground(background);
			}
			if (foreground != null) {
				textComponent.setForeground(foreground);
			}
			if (font != null) {
				textComponent.setFont(font);
			}
			textComponent.setText(val);
		}
		
		void setStyle(int style) {
			// Setting the same style again does nothing, so the component and its text are not
			// rebuilt.
			if (this.style != style) {
				this.style = style;
				if (isSpinner()) {
					scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
					spinner = new JSpinner();
					// The style is 4 or 5 here, so createTextComponent returns a JTextField and
					// the cast holds.
					JTextField textField = (JTextField)createTextComponent();
					spinner.setEditor(textField);
					setAttributes(textField);
					spinner.setBorder(border);
					scrollPane.setViewportView(spinner);
				} else {
					text = createTextComponent();
					setAttributes(text);
					text.setBorder(border);
					redrawIcon();
					scrollPane.setViewportView(text);
					// Only style 3 shows a vertical scroll bar.
					if (this.style == EntryFieldStyle.VSCROLL_BAR) {
						scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
					} else {
						scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
					}
				}
			}
		}
		
		public void setBorder(Border b) {
			Insets margin;
			// Works on the stored Insets object itself, so outside style 1 its top and bottom stay
			// cleared until setMargin is called again.
			if (this.margin != null) {
				margin = this.margin;
				if (style != EntryFieldStyle.MULTILINE) {
					margin.bottom = 0;
					margin.top = 0;
				}
			} else {
				margin = new Insets(0, 0, 0, 0);
			}
			Border mb;
			// An all-zero margin adds no border. Style 1 fills the margin with the background
			// color, or a new JTextArea's default when none is set. Other styles leave empty
			// space.
			if ((margin.top == 0 && margin.bottom == 0 && margin.left == 0 && margin.right == 0)) {
				mb = null;
			} else if (style == EntryFieldStyle.MULTILINE) {
				Color c = background != null ? background : new JTextArea().getBackground();
				mb = BorderFactory.createMatteBorder(margin.top, margin.left, margin.bottom, margin.right, c);
			} else {
				mb = BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right);
			}
			// b is wrapped around the margin border; when either one is null, the other is used
			// alone.
			if (b == null) {
				border = mb;
			} else if (mb != null) {
				border = BorderFactory.createCompoundBorder(b, mb);
			} else {
				border = b;
			}
			// The spinner editor gets the border directly, with no icon padding.
			if (isSpinner()) {
				((JTextField)spinner.getEditor()).setBorder(border);
			} else if (text != null) {
				text.setBorder(border);
				redrawIcon();
			}
		}
	}

}
