/*
 * Adapts a chips bean to a Swing panel that flows one chip per configured item from the leading
 * edge. Each chip is a panel with a label, an optional image icon and an optional close icon,
 * framed by a rounded border. Bean setters record the value in the superclass and forward it to
 * the private MyChipsBox. MyChipsBox keeps the items, sort flag, chip type, radius and border
 * width, so it can rebuild all chips or swap their borders in place. RoundedBorder draws each
 * chip's outline and paints the area outside it in the parent's background, hiding the chip's
 * square corners.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractChipsBox;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ChipItemSetting;
import com.veltera.screenpainter.beans.types.ChipItemSettingList;
import com.veltera.screenpainter.beans.types.ChipsType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

@SuppressWarnings("serial")
public class SwingChipsBox extends AbstractChipsBox 
{

	private static final long serialVersionUID = 1L;
	private MyChipsBox chipsbox;

	public SwingChipsBox() {
		super(new MyChipsBox());
	}

	@Override
	public void refreshComponent() {
		super.refreshComponent();
		// Re-applying the item list rebuilds every chip from the current settings.
		setItemToAdd(getItemToAdd());
	}

	@Override
	public int getType() {
		return VelteraBeanConstants.SWING_CHIPS_BOX;
	}

	@Override
	public void setBorderColor(ForegroundColorType value) {
		super.setBorderColor(value);
		// Rebuilds a line border with the configured width in this color; bevel and none borders stay.
		Border current = chipsbox.getBorder();
		if (current instanceof LineBorder || current instanceof MatteBorder) {
			setLineBorder();
		}
	}

	@Override
	public void setBorderWidth(int width) {
		super.setBorderWidth(width);
		// Only the chips' rounded borders take the new thickness at once; the box's own line or
		// matte border uses the width the next time setBorder or setBorderColor rebuilds it.
		chipsbox.setBorderWidth(width);
	}

	@Override
	protected void initializeComponent() {
		// Assigned, and given the palette, before super.initializeComponent() because the
		// overridden setters forward to chipsbox and setItems resolves item colors through the
		// palette.
		chipsbox = (MyChipsBox) getComponent();
		chipsbox.palette = getPalette();
		super.initializeComponent();
	}
	
	@Override
	public void setItemToAdd(ChipItemSettingList value) {
		super.setItemToAdd(value);
		chipsbox.setItems(value);
	}
	
	@Override
	public void setChipsType(ChipsType value) {
		super.setChipsType(value);
		// Shifts the bean value by one into MyChipsBox's numbering, where 1 means plain chips;
		// e.g. value 1 becomes 2, which shows the close icon.
		chipsbox.setChipsType(value.getValue()+1);
	}
	
	@Override
	public void setChipsRadius(int value) {
		super.setChipsRadius(value);
		chipsbox.setChipsRadius(value);
	}
	
	@Override
	public void setUnsorted(boolean value) {
		super.setUnsorted(value);
		chipsbox.setUnsorted(value);
	}
	
	@Override
	public void setBorder(BorderStyle value) {
		super.setBorder(value);
		// _3_D gives a lowered bevel and NO_BOX no border; every other style gets a border built
		// from the border color and width.
		switch (value.getValue()) {
		case BorderStyle._3_D:
			chipsbox.setBorder(BorderFactory.createLoweredBevelBorder());
			break;
		case BorderStyle.NO_BOX:
			chipsbox.setBorder(null);
			break;
		default:
			setLineBorder();
			break;
		}
	}
	
	private void setLineBorder() {
		Color color = null;
		if (getBorderColor() != null)
		{
			color = getBorderColor().getForegroundColor(getPalette());
		}
		if (color == null)
		{
			color = Color.black;
		}
		int borderWidth = getBorderWidth();
		Border border;
		// Widths above 1 use a matte border of equal thickness on all sides, e.g. width 3 paints 3
		// pixels in the border color; 1, 0 or negative widths give a one-pixel line border.
		if (borderWidth > 1)
		{
			border = BorderFactory.createMatteBorder(borderWidth,borderWidth,borderWidth,borderWidth,color);
		} else
		{
			border = BorderFactory.createLineBorder(color);
		}
		chipsbox.setBorder(border);
	}
	
	private static class MyChipsBox extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * 1 shows text only; any other value set through setChipsType adds the close icon, while
		 * the Chip constructor adds it only for 2.
		 */
		int chipsType = 1;

		int borderWidth = 1;
		/**
		 * Corner arc as a percentage of the estimated chip height; the default 100 makes the arc
		 * as large as that height.
		 */
		int chipsRadius = 100;
		ColorPalette palette;
		ChipItemSettingList items;
		boolean unsorted;
		
		MyChipsBox() { 
			setLayout(new FlowLayout(FlowLayout.LEADING));
		}

		@Override
		public void setFont(Font font) {
			super.setFont(font);
			for (int i = 0; i < getComponentCount(); i++) {
				((Chip)getComponent(i)).label.setFont(font);
			}
		}
		
		void setUnsorted(boolean value) {
			// Rebuilds only once items have been set.
			this.unsorted = value;
			if (items != null) {
				setItems(items);
			}
		}

		void setChipsRadius(int value) {
			this.chipsRadius = value;
			int n = getComponentCount();
			if (n == 0) {
				return;
			}
			int radii = getRadii();
			for (int i = 0; i < n; i++) {
				Chip chip = ((Chip) getComponent(i));
				// Each chip gets a new border with the new arc, keeping its color and thickness.
				chip.setborder(new RoundedBorder(radii,chip.rBorder));
			}
			repaint();
		}

		// chipsRadius is a percentage of the chip height
		int getRadii() {
			// Chip height is estimated as the font height plus 14; e.g. radius 100 with a 16-pixel
			// font gives round(100*30/100) = 30, and radius 50 gives 15.
			return Math.round(chipsRadius*(14.0f + getFontMetrics(getFont()).getHeight())/100.0f);
		}

		void setChipsType(int value) {
			// No-op when unchanged; otherwise the close label is removed from or added to each
			// existing chip and the layouts are redone.
			if (value != this.chipsType) {
				this.chipsType = value;
			} else {
				return;
			}
			for (int i = 0; i < getComponentCount(); i++) {
				Chip chip = ((Chip) getComponent(i));
				if (value == 1) {
					chip.remove(chip.closeLabel);
				} else {
					chip.add(chip.closeLabel,BorderLayout.EAST);
				}
				chip.doLayout();
			}
			doLayout();
		}

		void setBorderColor(Color borderColor) {
			// Replaces the box's own border with a one-pixel line border; the chips' borders are
			// not touched.
			setBorder(BorderFactory.createLineBorder(borderColor));
		}
		
		void setBorderWidth(int value) {
			this.borderWidth = value;
			int n = getComponentCount();
			if (n == 0) {
				return;
			}
			for (int i = 0; i < n; i++) {
				Chip chip = ((Chip) getComponent(i));
				// Keeps each chip's color and arc and swaps only the stroke thickness; the stored
				// width is also used for chips built later.
				chip.setborder(new RoundedBorder(chip.rBorder,borderWidth));
			}
			repaint();
		}

		void setItems (ChipItemSettingList items) {
			this.items = items;
			removeAll();
			
			ChipItemSetting [] itemsArray = new ChipItemSetting[items.getSettingCount()];
			items.toArray(itemsArray);
			int length = itemsArray.length;
			if (!unsorted) {
				// Sorts case-insensitively by text with null treated as empty, so items without
				// text come first.
				Arrays.sort(itemsArray,(ChipItemSetting o1,ChipItemSetting o2)-> {					
					String b1 = o1.getText();
					if (b1 == null) b1 = "";
					String b2 = o2.getText();
					if (b2 == null) b2 = "";
					return b1.compareToIgnoreCase(b2);
					}
				);
			}
			
			for (int i = 0; i < length; i++) 
			{
				ChipItemSetting item = itemsArray[i];
				String text = item.getText();
				if (text == null) text = "";
				Color bg = null;
				// Separate background and foreground settings win over the combined color setting;
				// a disabled setting counts as absent.
				if (item.getBackgroundColor() != null && !item.getBackgroundColor().isDisabled()) 
				{
					bg = item.getBackgroundColor().getBackgroundColor(palette);
				} else if (item.getColor() != null && !item.getColor().isDisabled()) 
				{
					bg = item.getColor().getBackgroundColor(palette);
				}
				Color fg = null;
				if (item.getForegroundColor() != null && !item.getForegroundColor().isDisabled()) 
				{
					fg = item.getForegroundColor().getForegroundColor(palette);
				} else if (item.getColor() != null && !item.getColor().isDisabled()) 
				{
					fg = item.getColor().getForegroundColor(palette);
				}
				// Chips without a border color setting are outlined in light gray.
				Color borderColor = Color.lightGray;
				if (item.getBorderColor() != null && !item.getBorderColor().isDisabled()) {
					borderColor = item.getBorderColor().getForegroundColor(palette);
				}

				ImageIcon imageIcon = null;
				if (item.getBitmap() != null)
				{
					// defaults when number or width are not specified
					Image image = item.getBitmap().getImage();
					if (image != null)
					{
						int imageNumber = item.getBitmapNumber() == 0? 1 : item.getBitmapNumber();
						int imageWidth = item.getBitmapWidth() == 0? -1 : item.getBitmapWidth();
						imageIcon = getIcon(image, imageNumber, imageWidth);
					}
				}
				// The arc is computed from the current font, so all chips of one rebuild share the
				// same radius.
				Chip chip = new Chip(chipsType,text,fg,bg,borderColor,imageIcon,borderWidth,getRadii());
				chip.label.setFont(getFont());
				add(chip);
			}
			doLayout();
		}

		private ImageIcon getIcon(Image image, int imageNumber, int imageWidth) {
			if (image != null) 
			{
				// Numbers below 1 are clamped to 1; a null image or a null result from getImage
				// yields no icon.
				if (imageNumber < 1)
				{
					imageNumber = 1;
				}
				Image result = VelteraBeanConstants.getImage(imageWidth, -1, image,imageNumber );
				if (result != null)
				{
					return new ImageIcon (result);
				} else
				{
					return null;
				}
			} else
			{
				return null;
			}
		}

	}

	@SuppressWarnings("serial")
	private static class Chip extends JPanel {
		
		private JLabel label;
		private JLabel closeLabel;
		/**
		 * Kept so setChipsRadius and setBorderWidth can copy the color and the other dimension
		 * into a replacement border.
		 */
		private RoundedBorder rBorder;
		
		Chip(int chipsType, String text, Color foreground, Color background, Color borderColor, ImageIcon icon, int borderWidth, int radii) {
			super();
			// 5-pixel gaps between the label and the close icon; the chip panel carries the
			// background and the label the foreground.
			setLayout(new BorderLayout(5,5));
			label = new JLabel();
			label.setIconTextGap(10);
			label.setForeground(foreground);
			setBackground(background);
			
			label.setIcon(icon);
			label.setText(text);
			
			
			// Always created so setChipsType can attach it later, but shown at once only for type
			// 2.
			closeLabel = new JLabel(new ImageIcon(getClass().getResource("x1down.png")));
			add(label,BorderLayout.CENTER);
			if (chipsType == 2) {
				add(closeLabel, BorderLayout.EAST);
			}
			setborder(new RoundedBorder(borderColor,borderWidth,radii));
		}			
		void setborder(RoundedBorder border) {
			rBorder = border;
			setBorder(rBorder);
		}
		
	}
		
	
	/**
	 * A rounded border that look like: 
	 * | Some label ✖ ▸|
	 */
	@SuppressWarnings("serial")
	private static class RoundedBorder extends AbstractBorder {

	    private final Color color;
	    private final int thickness;
	    /**
	     * Fixed insets of 6 pixels top and bottom and 7 left and right, independent of the
	     * thickness.
	     */
	    private final Insets insets;
	    private final BasicStroke stroke;
	    private final int strokePad;
	    private final int pointerPad = 4;
	    private final RenderingHints hints;
	    private final int radii;

	    /**
	     * Base constructor
	     */
	    RoundedBorder(Color color, int thickness, int radii) {
	        this.thickness = thickness;
	        this.radii = radii;
	        this.color = color;
	        this.stroke = new BasicStroke(thickness);
	        // Offsets the outline so a stroke centered on the path stays inside the component;
	        // integer division makes thickness 3 give 1.
	        this.strokePad = thickness / 2;
	        this.hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	        this.insets = new Insets(6, 7, 6, 7);
	    }

	    
	    RoundedBorder(RoundedBorder source, int thickness) {
			this(source.color, thickness, source.radii); 
		}

		RoundedBorder(int radii, RoundedBorder source) {
			this(source.color, source.thickness, radii);
		}

		@Override
		public Insets getBorderInsets(Component component) {
			return insets;
		}

		@Override
		public Insets getBorderInsets(Component component, Insets insets) {
			return getBorderInsets(component);
		}

		@Override
		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2d = (Graphics2D) g;

			// The rounded rectangle is inset by strokePad and shrunk by the full thickness; e.g.
			// thickness 2 on an 80 by 30 chip spans (1,1) to (79,29).
			int effectiveHeight = height - this.thickness;
			RoundRectangle2D.Double rrect = new RoundRectangle2D.Double(strokePad, strokePad, width - this.thickness, effectiveHeight,
					radii, radii);
			Polygon pointer = new Polygon();
			pointer.addPoint(width - (strokePad + radii + pointerPad), effectiveHeight);
			pointer.addPoint(width - (strokePad + radii + pointerPad), effectiveHeight);
			pointer.addPoint(width - (strokePad + radii + pointerPad), height - strokePad);
			Area area = new Area(rrect);
			area.add(new Area(pointer));

			g2d.setRenderingHints(hints);

			// Swing paints a border after the component's background, so filling everything
			// outside the rounded shape with the parent's background hides the chip's square
			// corners; without a parent this step is skipped.
			Component parent = component.getParent();
			if (parent != null) {
				Color bg = parent.getBackground();
				Rectangle rect = new Rectangle(0, 0, width, height);
				Area borderRegion = new Area(rect);
				borderRegion.subtract(area);
				g2d.setClip(borderRegion);
				g2d.setColor(bg);
				g2d.fillRect(0, 0, width, height);
				g2d.setClip(null);
			}

			// The outline is drawn last, antialiased, in the border color and stroke thickness.
			g2d.setColor(this.color);
			g2d.setStroke(this.stroke);

			g2d.draw(area);
		}
	}
	
}
