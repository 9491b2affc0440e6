/*
 * Builds a Swing panel that shows either a plain tree or a tree-table, filled from a nested list
 * of item settings under a hidden root node. The boolean given to the constructor picks the model,
 * tree subclass and scroll pane, and the rest of the code branches on whether treeTable is set. In
 * table mode, each item's text is cut into fixed-width fields per column, and the column widths
 * are counted in character cells of the width of a "0". Colours, fonts and heading options are
 * stored in fields that the tree, table and header renderers read each time they paint. An
 * optional flat style swaps in a chevron-icon tree UI, but only under the Windows look and feel.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.TreeTableColumnSetting;
import com.veltera.screenpainter.beans.types.TreeTableColumnSettingList;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

class MyTreeView extends JPanel {

	// Column data
	private JTreeTable treeTable;
	/**
	 * Kept even while detached from the table, so setColumnHeadings can put it back.
	 */
	private JTableHeader tableHeader;
	private TreeTableColumnSettingList colSettings;
	/**
	 * Total table width in character cells; zero or less means no limit.
	 */
	private int virtualWidth;
	/**
	 * Number of visible columns, worked out by setColumnCount; it is also what the table model
	 * reports.
	 */
	private int columnCount;
	/**
	 * Character cells used by all visible columns but the last.
	 */
	private int cellCount;
	/**
	 * Pixel width of one character cell; zero means it must be measured again.
	 */
	private int cellWidth;

	// Column add-on
	private boolean	sortableColumns;
	private boolean centerHeadings;
	private boolean tiledHeadings;
	private Font headingFont;
	private Color headingBackground;
	private Color headingForeground;

	private JTree tree;
	private JScrollPane scrollPane;

	private DefaultTreeModel model;
	private DefaultMutableTreeNode root;

	private Image image;
	/**
	 * Width of one icon in the image strip that VelteraBeanConstants.getIcon cuts item icons from.
	 */
	private int bmpWidth = 16;
	private Color background, foreground;
	private MyTreeCellRenderer renderer;
	
	private JTextField searchText;
	private boolean searchPanelVisible;

	private AbstractTreeView stv;
	private boolean flat;
	/**
	 * Stores the requested root-handle setting so it can be restored when flat mode is turned off.
	 */
	private boolean linesAtRoot;
	/**
	 * Created only once flat mode is turned on under the Windows look and feel, and shared by
	 * later UI updates.
	 */
	private FlatStyleUI fsui;
	/**
	 * Extra row height as a percent of the font height.
	 */
	private int vpadding = 20;

	MyTreeView() {
		this(false);
	}

	MyTreeView(boolean table) {
		super();
		setLayout(new BorderLayout());
		searchText = new JTextField();
		searchText.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		JPanel pan = new JPanel(new GridLayout(1, 0));
		
		root = new DefaultMutableTreeNode(new UserObj());
		if (table) {
			MyTreeTableModel ttm = new MyTreeTableModel(root);
			model = ttm;
			JTreeForTableView tree = new JTreeForTableView(model);
			treeTable = new JTreeTable(ttm, tree);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			treeTable.setAutoCreateColumnsFromModel(false);
			treeTable.setRowSelectionAllowed(true);
			treeTable.setColumnSelectionAllowed(false);
			
			tableHeader = treeTable.getTableHeader();
			// The header starts out hidden. The renderer is still installed now, so reattaching
			// the header later shows the custom headings.
			treeTable.setTableHeader(null);
			tableHeader.setDefaultRenderer(new HeaderCellRenderer());
			
			treeTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					// "U" means no alignment is set. Columns without a setting get this value and
					// keep their text untrimmed, so any fixed-width padding stays.
					String alignment = "U";
					if (column < colSettings.getSettingCount()) {
						TreeTableColumnSetting setting = (TreeTableColumnSetting) colSettings.getSettingAt(column);
						switch (setting.getAlignment().getValue()) {
						case HAlignment.LEFT:
							alignment = "L";
							break;
						case HAlignment.CENTER:
							alignment = "C";
							break;
						case HAlignment.RIGHT:
							alignment = "R";
							break;
						}
					}
					String v;
					// Only text with an explicit alignment is trimmed, so the padding copied from
					// the fixed-width fields doesn't push it off centre or off the right edge.
					if (! "U".equalsIgnoreCase(alignment) && value instanceof String) {
						v = value.toString().trim();
					} else {
						v = value != null ? value.toString() : "";
					}
					JLabel label = (JLabel) super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
					if ("C".equalsIgnoreCase(alignment)) {
						label.setHorizontalAlignment(JLabel.CENTER);
					} else if ("R".equalsIgnoreCase(alignment)) {
						label.setHorizontalAlignment(JLabel.RIGHT);
					} else {
						label.setHorizontalAlignment(JLabel.LEFT);
					}
					return label;
				}
				
			});
			
			tree.treeTable = treeTable;
			this.tree = tree;
			pan.add(scrollPane = new JScrollPane(treeTable));
		} else {
			model = new DefaultTreeModel(root);
			JTreeNormal tree = new JTreeNormal(model);
			this.tree = tree;
			pan.add(scrollPane = new MyScrollPane(tree));
		}
		add(pan, BorderLayout.CENTER);
		// The root is only a holder for the top-level items, so the items look like separate
		// trees.
		tree.setRootVisible(false);
		setShowLines(false);
		setShowLinesAtRoot(false);
		tree.setCellRenderer(renderer = new MyTreeCellRenderer());
	}

	void setStv(AbstractTreeView stv) {
		this.stv = stv;
		
		// Connects the gradient manager so that turning gradient painting on or off updates
		// opacity through setOpaque.
		if (stv instanceof SwingTreeView) {
			((MyScrollPane)scrollPane).gradientMgr = stv.getGradientManager();
			stv.getGradientManager().setNotifier(() -> setOpaque());
			setOpaque();
		}
	}

	private void setOpaque() {
		// With a gradient painted behind, the viewport, tree and renderer go transparent so the
		// gradient shows through.
		boolean opaque = !stv.getGradientManager().isPaintGradient();
		MyScrollPane msp = ((MyScrollPane)scrollPane);
		msp.palette = stv.getPalette();
		msp.getViewport().setOpaque(opaque);
		tree.setOpaque(opaque);
		renderer.showBackground = opaque;
	}

	@Override
	public Color getBackground() {
		// Returns the colour stored by setBackground, so the renderer's fallback colour comes from
		// this view.
		return background != null ? background : super.getBackground();
	}

	@Override
	public Color getForeground() {
		return foreground != null ? foreground : super.getForeground();
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		background = bg;
		// tree is still null when the JPanel super constructor installs look-and-feel colours and
		// fonts, so the inner parts are updated only after construction.
		if (tree != null) {
			tree.setBackground(bg);
			if (treeTable != null) {
				treeTable.setBackground(bg);
			}
			renderer.setBackground(bg);
		}
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		foreground = fg;
		if (tree != null) {
			tree.setForeground(fg);
			if (treeTable != null) {
				treeTable.setForeground(fg);
			}
			renderer.setForeground(fg);
		}
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (tree != null) {
			tree.setFont(font);
			// This height is replaced at once by updateRowHeight, which adds the vertical padding.
			tree.setRowHeight(tree.getFontMetrics(font).getHeight() + 2);
			if (treeTable != null) {
				treeTable.setFont(font);
				// Clears the cached character width, so column widths are measured again in the
				// new font.
				cellWidth = 0;
			}
			renderer.setFont(font);
			updateRowHeight();
		}
	}
	
	private void updateRowHeight() {
		int h = tree.getFontMetrics(tree.getFont()).getHeight();
		// Example: a font height of 16 with vpadding 20 gives a factor of 1.2, 16 × 1.2 = 19.2,
		// which rounds to 19, plus 1 makes a row height of 20.
		float f = (100f + vpadding) / 100f;
		tree.setRowHeight(Math.round(h * f) + 1);
	}

	void setShowLines(boolean b) {
		// The Metal look and feel reads this client property to decide whether to draw connecting
		// lines.
		tree.putClientProperty("JTree.lineStyle", b ? "Angled" : "None");
		if (treeTable != null) {
			treeTable.setShowGrid(b);
		}
	}

	void setShowLinesAtRoot(boolean val) {
		linesAtRoot = val;
		// In flat mode, root handles stay on so the chevrons appear, and the value is only stored
		// for later.
		if (!isFlat())
			tree.setShowsRootHandles(val);
	}
	
	void setTreeContent(TreeViewItemSettingList content) {
		// Rebuilds the whole tree. reload then tells the tree its structure changed, so expanded
		// paths are not kept.
		root.removeAllChildren();
		for (int i = 0, size = content.getSettingCount(); i < size; i++) {
			setTreeContent((TreeViewItemSetting)content.getSettingAt(i), root);
		}
		model.reload();
	}

	void setTreeContent(TreeViewItemSetting content, DefaultMutableTreeNode parent) {
		// The combined colour setting wins over the separate background and foreground settings.
		// Disabled settings count as unset, and a null colour lets the renderer fall back to the
		// view's colours.
		Color bg = null;
		ColorPalette palette = stv.getPalette();
		if (content.getColor() != null && !content.getColor().isDisabled()) {
			bg = content.getColor().getBackgroundColor(palette);
		} else if (content.getBackgroundColor() != null && !content.getBackgroundColor().isDisabled()) {
			bg = content.getBackgroundColor().getBackgroundColor(palette);
		}
		Color fg = null;
		if (content.getColor() != null && !content.getColor().isDisabled()) {
			fg = content.getColor().getForegroundColor(palette);
		} else if (content.getForegroundColor() != null && !content.getForegroundColor().isDisabled()) {
			fg = content.getForegroundColor().getForegroundColor(palette);
		}
		int imagenum = content.getBitmapNumber();
		// Depends on setImage and setBitmapWidth having been called before the content is set.
		ImageIcon icon = VelteraBeanConstants.getIcon(image, imagenum, bmpWidth, -1);
		UserObj obj = new UserObj(buildTokens(content.getText()), icon, bg, fg);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
		// Adds the node and then walks the children depth-first, so the nested item settings
		// become the same node structure.
		parent.add(node);
		for (int i = 0, size = content.getChildCount(); i < size; i++) {
			setTreeContent((TreeViewItemSetting)content.getChildAt(i), node);
		}
	}

	String[] buildTokens(String text) {
		// In table mode, splits the text into fixed-width fields using each column's data width.
		// Example: widths 3, 5 and 4 with text "abcdefghij" give "abc" and "defgh". The third
		// field would end at 12, past the end of the text, so it takes the rest, "ij". Any columns
		// after that stay "". Text longer than the sum of widths loses its excess characters.
		if (stv instanceof SwingTreeTable) {
			TreeTableColumnSettingList cols = ((SwingTreeTable)stv).getColumnSettings();
			String[] tokens = new String[cols.getSettingCount()];
			Arrays.fill(tokens, "");
			int start = 0;
			for (int i = 0; i < cols.getSettingCount() && i < tokens.length; i++) {
				int count = ((TreeTableColumnSetting)cols.getSettingAt(i)).getDataColumn();
				int end = start + count;
				if (end >= text.length()) {
					tokens[i] = text.substring(start);
					text.length();
					break;
				}
				tokens[i] = text.substring(start, end);
				start = end;
			}
			return tokens;
		} else {
			return new String[] { text };
		}
	}
	
	void setImage(Image img) {
		image = img;
	}

	void setBitmapWidth(int width) {
		bmpWidth = width;
	}

	// Columns
	void setColumnSettings(TreeTableColumnSettingList cols) {
		colSettings = cols;
		// The column count must be known before createDefaultColumnsFromModel asks the model how
		// many columns to build.
		setColumnCount();
		treeTable.createDefaultColumnsFromModel();
		setupColumns();
	}
	
	void setColumnCount() {
		int start = 0;
		int i;
		int count = colSettings.getSettingCount();
		// Counts all settings but the last, adding display widths while the total stays under
		// virtualWidth. Example: virtualWidth 20 with widths 8, 8, 8 and one more: 8 and 16 fit,
		// 24 does not, so columnCount is 3 and cellCount is 16. An empty list still gives
		// columnCount 1.
		for (i = 0; i < count - 1; i++) {
			TreeTableColumnSetting setting = (TreeTableColumnSetting) colSettings.getSettingAt(i);
			int cnum = setting.getDisplayColumn();
			if (virtualWidth <= 0 || start + cnum < virtualWidth) {
				start += cnum;
			} else {
				break;
			}
		}
		columnCount = i + 1;
		cellCount = start;
	}
	
	private int getCellWidth() {
		if (cellWidth == 0) {
			// Uses the panel's own font, which setFont keeps in step with the table font.
			cellWidth = getFontMetrics(getFont()).stringWidth("0");
		}
		return cellWidth;
	}
	
	private void setupColumns() {
		if (columnCount > 0) {
			// Sets every column but the last to its display width in cells times the cell width.
			for (int i = 0; i < columnCount - 1; i++) {
				TreeTableColumnSetting setting = (TreeTableColumnSetting) colSettings.getSettingAt(i);
				int width = setting.getDisplayColumn() * getCellWidth();
				treeTable.getColumnModel().getColumn(i).setWidth(width);
				treeTable.getColumnModel().getColumn(i).setPreferredWidth(width);
			}
			int last;
			if (virtualWidth == 0) {
				// Without a virtual width, the last column gets 10 cells. Otherwise it gets the
				// cells left over, which is 4 in the setColumnCount example. If nothing is left
				// over, its width is not changed.
				last = 10;
			} else {
				last = virtualWidth - cellCount;
			}
			// Last one takes the remaining space
			if (last > 0) {
				int width = last * getCellWidth();
				treeTable.getColumnModel().getColumn(columnCount - 1).setWidth(width);
				treeTable.getColumnModel().getColumn(columnCount - 1).setPreferredWidth(width);
			}
		}
	}
	
	void setVirtualWidth(int width) {
		virtualWidth = width;
		setColumnCount();
		// Changing the width can change how many columns fit, so the columns are rebuilt the same
		// way setColumnSettings does.
		treeTable.createDefaultColumnsFromModel();
		setupColumns();
	}
	
	void setEndColor(Color c) {
		// The viewport background shows in the area below the last row.
		scrollPane.getViewport().setBackground(c);
	}

	// Column add-on
	void setSortableColumns(boolean val) {
		// Only acts when the value changes. The header is laid out again because the sort icon row
		// changes the heading height.
		if (sortableColumns != val) {
			sortableColumns = val;
			doLayout();
			if (tableHeader != null) {
				tableHeader.revalidate();
				tableHeader.repaint();
			}
		}
	}

	void setHeadingFont(Font font) {
		// Heading settings are only stored here and read by HeaderCellRenderer on the next paint.
		headingFont = font;
		repaint();
	}

	void setHeadingBackground(Color bg) {
		headingBackground = bg;
		repaint();
	}

	void setHeadingForeground(Color fg) {
		headingForeground = fg;
		repaint();
	}

	void setCenterHeadings(boolean val) {
		centerHeadings = val;
		repaint();
	}

	void setTiledHeadings(boolean val) {
		tiledHeadings = val;
		repaint();
	}

	void setColumnHeadings(boolean visible) {
		treeTable.setTableHeader(visible ? tableHeader : null);
	}
	
	/**
	 * A single panel is reused for every heading cell, so each property is set again on every call
	 * rather than carried over from the last column drawn.
	 */
	private class HeaderCellRenderer extends JPanel implements TableCellRenderer {
		private Color defBackground;
		private Color defForeground;
		private Border defBorder;
		private JLabel label;
		private JLabel iconLabel;
		private Icon unsortedIcon;

		HeaderCellRenderer() {
			defBackground = UIManager.getColor("TableHeader.background");
			defForeground = UIManager.getColor("TableHeader.foreground");
			defBorder = UIManager.getBorder("TableHeader.cellBorder");
			Icon i = UIManager.getIcon("Table.descendingSortIcon");
			// A blank icon the size of the look and feel's sort icon saves that space above the
			// heading text when columns are sortable. If the look and feel has no such icon, the
			// icon stays null and no space is saved.
			if (i != null) {
				// Empty icon with the same size as the sort icon
				final int iconW = i.getIconWidth();
				final int iconH = i.getIconHeight();
				unsortedIcon = new Icon() {
					@Override
					public void paintIcon(Component c, Graphics g, int x, int y) {}
	
					@Override
					public int getIconWidth() {
						return iconW;
					}
	
					@Override
					public int getIconHeight() {
						return iconH;
					}
				};
			}
			setLayout(new BorderLayout(2, 2));
			label = new JLabel();
			label.setVerticalTextPosition(SwingConstants.CENTER);
			add(label, BorderLayout.CENTER);
			iconLabel = new JLabel();
			iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
			add(iconLabel, BorderLayout.NORTH);
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String alignment;
			// Centred headings override each column's own alignment. Otherwise the same mapping as
			// the String cell renderer is used.
			if (centerHeadings) {
				alignment = "C";
			} else {
				alignment = "U";
				if (column < colSettings.getSettingCount()) {
					TreeTableColumnSetting setting = (TreeTableColumnSetting) colSettings.getSettingAt(column);
					switch (setting.getAlignment().getValue()) {
					case HAlignment.LEFT:
						alignment = "L";
						break;
					case HAlignment.CENTER:
						alignment = "C";
						break;
					case HAlignment.RIGHT:
						alignment = "R";
						break;
					}
				}
			}
			String v;
			if (! "U".equalsIgnoreCase(alignment) && value instanceof String) {
				v = value.toString().trim();
			} else {
				v = value != null ? value.toString() : "";
			}
			label.setText(v);
			if ("C".equalsIgnoreCase(alignment)) {
				label.setHorizontalAlignment(JLabel.CENTER);
			} else if ("R".equalsIgnoreCase(alignment)) {
				label.setHorizontalAlignment(JLabel.RIGHT);
			} else {
				label.setHorizontalAlignment(JLabel.LEFT);
			}
			
			if (headingFont != null) {
				label.setFont(headingFont);
			} else {
				label.setFont(MyTreeView.this.getFont());
			}
			
			// Each colour falls back from the heading setting to the look-and-feel default, then
			// to a fixed colour.
			if (headingBackground != null) {
				setBackground(headingBackground);
			} else if (defBackground != null) {
				setBackground(defBackground);
			} else {
				setBackground(Color.gray);
			}
			
			if (headingForeground != null) {
				label.setForeground(headingForeground);
			} else if (defForeground != null) {
				label.setForeground(defForeground);
			} else {
				label.setForeground(Color.black);
			}
			
			if (tiledHeadings) {
				setBorder(BorderFactory.createRaisedBevelBorder());
			} else if (defBorder != null) {
				setBorder(defBorder);
			}
			
			if (sortableColumns) {
				iconLabel.setIcon(unsortedIcon);
				tableHeader.revalidate();
			} else {
				iconLabel.setIcon(null);
			}
			
			return this;
		}
		
	}
	
	void setSearchPanelVisible(boolean val) {
		// Only acts on a change, so the field is never added to the layout twice. validate lays
		// the panel out again at once.
		if (this.searchPanelVisible != val) {
			if (val) {
				showSearchPanel();
			} else {
				hideSearchPanel();
			}
			this.searchPanelVisible = val;
		}
	}

	private void showSearchPanel() {
		add(searchText, BorderLayout.NORTH);
		validate();
	}

	private void hideSearchPanel() {
		remove(searchText);
		validate();
	}
	
	private static boolean isWindowsLaf() {
		// Compares the class name instead of referring to the class, so the code builds and runs
		// on platforms without the Windows look and feel.
		return "com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(UIManager.getLookAndFeel().getClass().getName());
	}
	
	public boolean isFlat() {
		// The flat flag is ignored under any other look and feel.
		return flat && isWindowsLaf();
	}
	
	void setVPadding(int val) {
		vpadding = val;
		updateRowHeight();
	}
	
	void setFlat(boolean val) {
		// Can only work with the Windows L&F.
		if (flat != val) {
			flat = val;
			// updateUI makes the tree call setUI, which JTreeNormal and JTreeForTableView override
			// to return fsui while flat. Root handles are forced on so top-level items show
			// chevrons. Turning flat off restores the stored linesAtRoot value.
			if (isWindowsLaf()) {
				if (flat) {
					if (fsui == null) {
						fsui = new FlatStyleUI();
					}
					tree.setShowsRootHandles(true);
				} else {
					tree.setShowsRootHandles(linesAtRoot);
				}
				tree.updateUI();
			}
		}
	}
	
	private static class FlatStyleUI extends BasicTreeUI {
		Icon dropDownOpenIcon;
		Icon dropDownIcon;

		FlatStyleUI() {
			// The chevron images are loaded as resources next to MyTreeView.
			dropDownOpenIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(MyTreeView.class.getResource("chevron_down2.png")));
			dropDownIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(MyTreeView.class.getResource("chevron_right2.png")));
			setExpandedIcon(dropDownOpenIcon);
			setCollapsedIcon(dropDownIcon);
			// A fully transparent hash colour hides the connecting lines.
			setHashColor(new Color(0, 0, 0, 0));
		}
		
		/**
		 * The icon setters do nothing, so the defaults BasicTreeUI installs cannot replace the
		 * chevrons. The getters return the fields set in the constructor.
		 */
		@Override
		public void setExpandedIcon(Icon newG) {
		}
		
		@Override
		public Icon getExpandedIcon() {
			return dropDownOpenIcon;
		}
		
		@Override
		public void setCollapsedIcon(Icon newG) {
		}
		
		@Override
		public Icon getCollapsedIcon() {
			return dropDownIcon;
		}

	}
	
	
	@SuppressWarnings("rawtypes")
	class MyTreeTableModel extends DefaultTreeModel implements TreeTableModel {

		@SuppressWarnings("unchecked")
		MyTreeTableModel(TreeNode root) {
			super(root);
		}

		@Override
		public int getColumnCount() {
			// Follows the outer view's count, which may be fewer than the number of settings when
			// virtualWidth cuts columns off.
			return columnCount;
		}

		@Override
		public String getColumnName(int column) {
			if (colSettings != null) {
				TreeTableColumnSetting obj = (TreeTableColumnSetting) colSettings.getSettingAt(column);
				if (obj != null) {
					return obj.getColumnName();
				}
			}
			return "";
		}

		@Override
		public Class getColumnClass(int column) {
			// Column 0 reports TreeTableModel.class, which keeps it apart from the String columns
			// drawn by the alignment renderer set in the constructor.
			return column == 0 ? TreeTableModel.class : String.class;
		}

		@Override
		public Object getValueAt(Object node, int column) {
			UserObj obj = (UserObj) ((DefaultMutableTreeNode) node).getUserObject();
			// Returns the matching field from buildTokens, or "" past the last field.
			return obj != null && column < obj.text.length ? obj.text[column] : "";
		}

		@Override
		public boolean isCellEditable(Object node, int column) {
			return column == 0;
		}
		
		@Override
		public void setValueAt(Object aValue, Object node, int column) {
		}
	}
	
	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		private boolean showBackground = true;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			setOpaque(true);
			
			// The tree column shows only the first field; the table columns show the rest.
			UserObj obj = (UserObj) ((DefaultMutableTreeNode) value).getUserObject();
			ImageIcon icon = obj != null ? obj.icon : null;
			String text = obj != null? obj.text[0] : null;
			// A node with its own background is painted opaque in that colour. Otherwise the
			// renderer is left transparent, with the view's background stored for getBackground to
			// report.
			if (obj.background != null) {
				setOpaque(true);
				setBackground(obj.background);
			} else {
				setOpaque(false);
				setBackground(background);
			}
			if (obj.foreground != null) {
				setForeground(obj.foreground);
			} else {
				setForeground(foreground);
			}
			
			setIcon(icon);
			setText(text);

			setDisabledIcon(icon);

			doLayout();
			return this;
		}

		@Override
		public Color getBackgroundNonSelectionColor() {
			// Returns null when the renderer is neither opaque nor showing a background,
			// so the parent container's background shows through.
			return ! isOpaque() && ! showBackground ? null : super.getBackgroundNonSelectionColor();
		}
		
		/**
		 * When the renderer is transparent and backgrounds are turned off because a gradient is
		 * painted, null stops any fill, so the gradient behind stays visible.
		 */
		@Override
		public Color getBackground() {
			return ! isOpaque() && ! showBackground ? null : super.getBackground();
		}
	}
	
	private class JTreeNormal extends JTree {

		JTreeNormal(TreeModel tm) {
			super(tm);
		}
		
		/**
		 * Gives the flat UI in place of the look and feel's UI whenever flat mode is on, including
		 * on later look-and-feel changes.
		 */
		@Override
		public void setUI(TreeUI newUI) {
			super.setUI(isFlat() && fsui != null ? fsui : newUI);
		}
	}
	
	private class JTreeForTableView extends TreeTableCellRenderer {

		JTreeForTableView(TreeModel model) {
			super(model);
		}
		
		/**
		 * Same swap as JTreeNormal, for the tree drawn inside the tree-table.
		 */
		@Override
		public void setUI(TreeUI newUI) {
			super.setUI(isFlat() && fsui != null ? fsui : newUI);
		}
	}
}
