/*
 * Draws the painter's preview of a list box in Swing. Item strings are sorted unless unsorted is
 * set, cut into column pieces by the data widths, and stored as String arrays in a
 * DefaultListModel. A single renderer paints each piece at pixel offsets taken from the display
 * widths and the font, using per-item or row-pattern colours. The inner panel paints dividers and
 * a gradient, and adds a search bar and a paged button strip when these are enabled. Column, font
 * and sort changes all lead back to rebuilding the rows.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractListBox;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;
import com.veltera.screenpainter.beans.types.RowColorPatternSetting;
import com.veltera.screenpainter.beans.types.RowColorPatternSettingList;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class SwingListBox extends AbstractListBox
{
	/**
	 * Assigned in initializeComponent; the constructor calls setSlb on it right after super
	 * returns, so it must already be set by then.
	 */
	private MyJListBox listBox;

	/**
	 * Pixels per character from computeFontSize; 0 means not yet measured.
	 */
	private int fontWidth;

	/**
	 * Item settings in the order their rows appear in the model.
	 */
	private ItemToAddSetting[] displayedItems;

	public SwingListBox()
	{
		super(new MyJListBox());
		listBox.setSlb(this);
	}

	@Override
	protected void initializeComponent()
	{
		listBox = (MyJListBox)getComponent();
		super.initializeComponent();
	}

	@Override
	public void refreshComponent()
	{
		super.refreshComponent();
		setColumnSettings(getColumnSettings());
	}

	@Override
	public void setItemToAdd(ItemToAddSettingList itemToAdd)
	{
		super.setItemToAdd(itemToAdd);
		intSetItemToAdd(itemToAdd);
	}

	private void intSetItemToAdd(ItemToAddSettingList itemToAdd)
	{
		listBox.model.clear();

		ItemToAddSetting[] settings = new ItemToAddSetting[itemToAdd.getSettingCount()];
		itemToAdd.toArray(settings);
		if (!isUnsorted())
		{
			// Only the local array is sorted, by data and ignoring case.
			Arrays.sort(settings, (ita1, ita2) -> ita1.getData().compareToIgnoreCase(ita2.getData()));
		}
		displayedItems = settings;
		ListColumnSettingList columnSettings = getColumnSettings();
		// The last column setting is never used as a cut width, and whatever text remains becomes
		// the final piece. Without column settings each item stays whole.
		int cnt = columnSettings != null ? columnSettings.getSettingCount() - 1 : 0;
		for (ItemToAddSetting its : settings)
		{
			String txt = its.getData();
			ArrayList list = new ArrayList();
			// Cut widths [3] and data "ABCDEFG" give ["ABC", "DEFG"]. A width at or beyond the
			// remaining length stops the cuts, and empty data yields an empty array.
			for (int i = 0; i < cnt; i++)
			{
				int w = ((ListColumnSetting)columnSettings.getSettingAt(i)).getDataColumn();
				if (w >= txt.length())
				{
					break;
				}
				list.add(txt.substring(0, w));
				txt = txt.substring(w);
			}
			if (txt.length() > 0)
			{
				list.add(txt);
			}
			listBox.model.addElement((String[])list.toArray(new String[list.size()]));
		}
	}

	private ItemToAddSetting itemAt(int index)
	{
		return displayedItems != null && index < displayedItems.length ? displayedItems[index]
				: (ItemToAddSetting)getItemToAdd().getSettingAt(index);
	}

	@Override
	public int getType()
	{
		return VelteraBeanConstants.SWING_LIST_BOX;
	}

	@Override
	public void setFont(FontType font)
	{
		super.setFont(font);
		computeFontSize();
		setColumnSettings(getColumnSettings());
	}

	private void computeFontSize()
	{
		// Divides the pixel width of the digit string by 10 with integer truncation: a width of 77
		// gives fontWidth 7.
		fontWidth = listBox.getMetrics().stringWidth("01234567890") / 10;
	}

	@Override
	public void setColumnSettings(ListColumnSettingList columnSettings)
	{
		super.setColumnSettings(columnSettings);
		int cnt = columnSettings.getSettingCount();
		if (cnt > 0)
		{
			// One MyColumn per setting except the last, each displayColumn * fontWidth pixels
			// wide: display column 10 at fontWidth 7 gives 70. A single setting yields an empty
			// array, which the painters treat as no columns.
			MyColumn[] columns = new MyColumn[cnt - 1];
			if (fontWidth == 0)
			{
				computeFontSize();
			}
			for (int i = 0; i < cnt - 1; i++)
			{
				ListColumnSetting setting = (ListColumnSetting)columnSettings.getSettingAt(i);
				columns[i] = new MyColumn(setting.getDisplayColumn() * fontWidth, setting.getDivider());
			}
			listBox.setColumns(columns);
		}
		else
		{
			listBox.setColumns(null);
		}
		setItemToAdd(getItemToAdd());
	}

	@Override
	public void setPaged(boolean paged)
	{
		super.setPaged(paged);
		listBox.setPaged(paged);
	}

	@Override
	public void setBorder(BorderStyle style)
	{
		super.setBorder(style);
		// Style 0 gets a lowered bevel, 2 no border, and any other value the border from
		// setLineBorder.
		switch (style.getValue())
		{
		case BorderStyle._3_D:
			listBox.setBorder(BorderFactory.createLoweredBevelBorder());
			break;
		case BorderStyle.NO_BOX:
			listBox.setBorder(null);
			break;
		default:
			setLineBorder();
			break;
		}
	}

	@Override
	public void setBorderColor(ForegroundColorType fg)
	{
		super.setBorderColor(fg);
		int style = getBorder().getValue();
		// Colour and width changes rebuild the border only for styles 1 and 3.
		if (style == BorderStyle.BOXED
				|| style == BorderStyle.NONE)
		{
			setLineBorder();
		}
	}

	@Override
	public void setBorderWidths(BorderWidths widths)
	{
		super.setBorderWidths(widths);
		int style = getBorder().getValue();
		if (style == BorderStyle.BOXED
				|| style == BorderStyle.NONE)
		{
			setLineBorder();
		}
	}

	private void setLineBorder()
	{
		Color color = null;
		if (getBorderColor() != null)
		{
			color = getBorderColor().getForegroundColor(getPalette());
		}
		if (color == null)
		{
			color = Color.black;
		}
		BorderWidths bw = getBorderWidths();
		Border border = null;
		// Non-default widths give a matte border with per-side thickness; otherwise a one-pixel
		// line border is used. The colour falls back to black.
		if (bw != null && !bw.isDefault())
		{
			border = BorderFactory.createMatteBorder(bw.getTop(), bw.getLeft(), bw.getBottom(), bw.getRight(), color);
		}
		else
		{
			border = BorderFactory.createLineBorder(color);
		}
		listBox.setBorder(border);
	}

	@Override
	public void setSearchPanel(SearchPanel searchPanel)
	{
		super.setSearchPanel(searchPanel);
		listBox.setSearchPanelVisible(searchPanel.getValue() == SearchPanel.ALWAYS);
	}

	@Override
	public void setUnsorted(boolean unsorted)
	{
		super.setUnsorted(unsorted);
		intSetItemToAdd(getItemToAdd());
	}

	/**
	 * The list sits in the centre of a BorderLayout; the search bar goes north and the paged strip
	 * east only while they are enabled.
	 */
	private static class MyJListBox extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private static final String[] pagedImageNames = new String[] { "prev.gif", "prevpage.gif", "nextpage.gif",
				"next.gif" };
		/**
		 * Width of a default vertical scroll bar, measured once, so the paged strip matches a
		 * scroll bar.
		 */
		private static final int VSB_WIDTH = new JScrollPane().getVerticalScrollBar().getPreferredSize().width;
		/**
		 * Shared by all instances and loaded on first use.
		 */
		private static Image[] pagedImages;

		private JPanel buttonPanel;
		private boolean paged;
		private SwingListBox slb;
		private JList<String[]> list;
		private DefaultListModel<String[]> model;
		private MyColumn[] columns;
		private Color background;
		private Color foreground;
		private Font font;
		private boolean searchPanelVisible;
		private JPanel searchPanel;

		MyJListBox()
		{
			super(new BorderLayout());

			model = new DefaultListModel<String[]>();
			list = new JList<String[]>(model)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void paintComponent(Graphics g)
				{
					// Draw gradient (if requested)
					if (slb.getGradientManager().isPaintGradient())
					{
						Dimension componentSize = getSize();
						Rectangle rect = new Rectangle(new Point(0, 0), componentSize);
						slb.getGradientManager().paint((Graphics2D)g, rect, slb.getPalette());
					}

					super.paintComponent(g);
					// paints column separator
					if (columns != null && columns.length > 0)
					{
						int w = 0;
						Color orig = g.getColor();
						g.setColor(getForeground());
						for (int i = 0; i < columns.length; i++)
						{
							if (columns[i].divider > 0)
							{
								g.fillRect(w + columns[i].width - columns[i].divider, 0, columns[i].divider,
										getHeight());
							}
							w += columns[i].width;
						}
						g.setColor(orig);
					}
				}
			};
			add(list, BorderLayout.CENTER);
			list.setCellRenderer(new Rnd());

			searchPanel = new JPanel(new BorderLayout(2, 0));
			JComboBox<Object> cb = new JComboBox<Object>();
			cb.setEditable(true);
			searchPanel.add(cb, BorderLayout.CENTER);
			JPanel tmp = new JPanel(new GridLayout(1, 2, 2, 0));
			for (String icon : new String[] { "cleanfind.png", "vV2.png" })
			{
				JButton b = new JButton(new ImageIcon(getClass().getResource(icon)));
				b.setMargin(new Insets(1, 1, 1, 1));
				b.setIconTextGap(0);
				tmp.add(b);
			}
			searchPanel.add(tmp, BorderLayout.EAST);
		}

		void setSearchPanelVisible(boolean visible)
		{
			// Acts only on a change, so the panel is never added twice.
			if (searchPanelVisible != visible)
			{
				if (visible)
				{
					showSearchPanel();
				}
				else
				{
					hideSearchPanel();
				}
				searchPanelVisible = visible;
			}
		}

		private void showSearchPanel()
		{
			add(searchPanel, BorderLayout.NORTH);
			doLayout();
		}

		private void hideSearchPanel()
		{
			remove(searchPanel);
			doLayout();
		}

		void setSlb(SwingListBox slb)
		{
			this.slb = slb;
			// Every gradient change updates the list's opacity, and the opacity is applied once
			// now for the current state.
			this.slb.getGradientManager().setNotifier(() -> setOpaque());
			setOpaque();
		}

		private void setOpaque()
		{
			list.setOpaque(!slb.getGradientManager().isPaintGradient());
		}

		private void createButtonPanel()
		{
			if (pagedImages == null)
			{
				loadImages();
			}
			buttonPanel = new JPanel(new GridLayout(4, 1))
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Dimension getPreferredSize()
				{
					Dimension d = super.getPreferredSize();
					d.width = VSB_WIDTH;
					return d;
				}
			};
			for (int i = 0; i < pagedImages.length; i++)
			{
				buttonPanel.add(new JButton(new ImageIcon(pagedImages[i])));
			}
		}

		private void loadImages()
		{
			// Waits for each image so the buttons get loaded images; an interrupt restores the
			// thread's flag and keeps the image as it is.
			MediaTracker tracker = new MediaTracker(this);
			pagedImages = new Image[pagedImageNames.length];
			for (int i = 0; i < pagedImageNames.length; i++)
			{
				Image im = getToolkit().createImage(getClass().getResource(pagedImageNames[i]));
				tracker.addImage(im, 0);
				try
				{
					tracker.waitForAll();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
				pagedImages[i] = im;
			}
		}

		FontMetrics getMetrics()
		{
			return list.getFontMetrics(list.getFont());
		}

		void setPaged(boolean paged)
		{
			// Since paged starts false, remove is reached only after the strip was added.
			if (this.paged != paged)
			{
				this.paged = paged;
				if (this.paged)
				{
					if (buttonPanel == null)
					{
						createButtonPanel();
					}
					add(buttonPanel, BorderLayout.EAST);
				}
				else
				{
					remove(buttonPanel);
				}
				doLayout();
			}
		}

		void setColumns(MyColumn[] columns)
		{
			this.columns = columns;
			repaint();
		}

		@Override
		public Color getBackground()
		{
			return background != null ? background : super.getBackground();
		}

		@Override
		public Color getForeground()
		{
			return foreground != null ? foreground : super.getForeground();
		}

		@Override
		public Font getFont()
		{
			return font != null ? font : super.getFont();
		}

		@Override
		public void setBackground(Color bg)
		{
			super.setBackground(bg);
			background = bg;
			// JPanel's constructor installs look-and-feel colours and font through these setters
			// before list exists, hence the null checks.
			if (list != null)
			{
				list.setBackground(bg);
			}
		}

		@Override
		public void setForeground(Color fg)
		{
			super.setForeground(fg);
			foreground = fg;
			if (list != null)
			{
				list.setForeground(fg);
			}
		}

		@Override
		public void setFont(Font f)
		{
			super.setFont(f);
			font = f;
			if (list != null)
			{
				list.setFont(f);
				// Rows get a fixed height from the font, since Rnd has no size logic of its own.
				list.setFixedCellHeight(getMetrics().getHeight());
			}
		}

		/**
		 * One component paints every row: getListCellRendererComponent only stores the row's
		 * pieces and index. Selection and focus are not drawn.
		 */
		private class Rnd extends JComponent implements ListCellRenderer<String[]>
		{
			String[] value;
			int index;

			@Override
			public Component getListCellRendererComponent(JList<? extends String[]> list, String[] value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				this.value = value;
				this.index = index;
				return this;
			}

			@Override
			public void paintComponent(Graphics g)
			{
				Color bg = null;
				Color fg = null;
				int getBGOnlyWhenSet = 0;
				// first checks if color is to be extracted by ItemToAddSetting
				ColorPalette palette = slb.getPalette();
				// Background order is item colour, item background, then row pattern by index
				// modulo count (row 4 with three patterns uses pattern 1), then the list box
				// background.
				if (slb != null && slb.getItemToAdd() != null && index < slb.getItemCount())
				{
					ItemToAddSetting itas = slb.itemAt(index);
					if (itas.getColor() != null && ((bg = itas.getColor().getBackgroundColor(palette)) != null))
					{
						// Marks an item or pattern colour, so it is filled even when a gradient
						// makes the list non-opaque.
						getBGOnlyWhenSet = 1;
					}
					else if (itas.getBackgroundColor() != null
							&& (bg = itas.getBackgroundColor().getBackgroundColor(palette)) != null)
					{
						getBGOnlyWhenSet = 1;
					}
					else
					{
						// if not, second priority is RowColorPattern
						RowColorPatternSettingList rcps = slb.getRowColorPatterns();
						if (rcps != null && rcps.getSettingCount() > 0
								&& (bg = ((RowColorPatternSetting)rcps.getSettingAt(index % rcps.getSettingCount()))
										.getColor().getBackgroundColor(palette)) != null)
						{
							getBGOnlyWhenSet = 1;
						}
						else
						{
							// last priority is Listbox's Background Color
							bg = slb.getAwtBackgroundColor();
						}
					}
				}
				else
				{
					bg = slb.getAwtBackgroundColor();
				}
				// The foreground follows the same chain.
				if (slb != null && slb.getItemToAdd() != null && index < slb.getItemCount())
				{
					ItemToAddSetting itas = slb.itemAt(index);
					RowColorPatternSettingList rcps;
					if ((itas.getColor() != null && ((fg = itas.getColor().getForegroundColor(palette)) != null))
							|| (itas.getForegroundColor() != null
									&& ((fg = itas.getForegroundColor().getForegroundColor(palette)) != null))
							|| ((rcps = slb.getRowColorPatterns()) != null
									&& rcps.getSettingCount() > 0
									&& (fg = ((RowColorPatternSetting)rcps.getSettingAt(index % rcps.getSettingCount()))
											.getColor().getForegroundColor(palette)) != null))
					{
						// use fg
					}
					else
					{
						fg = slb.getAwtForegroundColor();
					}
				}
				else
				{
					fg = slb.getAwtForegroundColor();
				}
				if (list.isOpaque() || getBGOnlyWhenSet != 0)
				{
					g.setColor(bg);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
				g.setColor(fg);
				g.setFont(MyJListBox.this.getFont());

				FontMetrics fm = getMetrics();

				// Each piece starts 2 pixels into its column: widths 70 and 50 put three pieces at
				// x=2, 72 and 122. intSetItemToAdd yields at most one piece more than the columns,
				// which the final drawString covers.
				if (columns != null && columns.length > 0)
				{
					int w = 0;
					int i = 0;
					for (; i < columns.length && i < value.length; i++)
					{
						g.drawString(value[i], w + 2, fm.getAscent());
						w += columns[i].width;
					}
					if (i < value.length)
					{
						g.drawString(value[i], w + 2, fm.getAscent());
					}
				}
				else
				{
					if (value.length > 0)
					{
						g.drawString(value[0], 2, fm.getAscent());
					}
				}
			}
		}
	}

	/**
	 * Column width in pixels and the thickness of the divider at its right edge.
	 */
	private static class MyColumn
	{
		int width;
		int divider;

		MyColumn(int width, int divider)
		{
			this.width = width;
			this.divider = divider;
		}
	}
}
