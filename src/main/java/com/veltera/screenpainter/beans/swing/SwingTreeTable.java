/*
 * Binds the tree table bean to a MyTreeView built with the argument true. Each setter first stores
 * the value through the superclass and then forwards it to the view. Tree content is rebuilt from
 * the stored item settings on refresh, on new settings, and on bitmap or bitmap-width changes
 * while a bitmap is set. Border style 0 gives a lowered bevel, 2 gives none, and any other value
 * gives a line border, which is rebuilt when the border color or widths change under styles 1 or
 * 3.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractTreeTable;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.beans.types.TreeTableColumnSettingList;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * This bean represents a tree table
 */

public class SwingTreeTable 
	extends AbstractTreeTable {

	public SwingTreeTable() {
		super(new MyTreeView(true));
		// This line requires treeView to have been assigned by initializeComponent already, since
		// it is dereferenced here to link the view back to this bean.
		treeView.setStv(this);
	}

	@Override
	protected void initializeComponent() {
		treeView = (MyTreeView) getComponent(); 
		super.initializeComponent();
	}
	
	private MyTreeView treeView;

	public int getType() { return VelteraBeanConstants.SWING_TREE_TABLE; }

	public void setLinesAtRoot(boolean linesAtRoot) {
		super.setLinesAtRoot(linesAtRoot);
		treeView.setShowLinesAtRoot(linesAtRoot);
	}

	public void setShowLines(boolean showLines) {
		super.setShowLines(showLines);
		treeView.setShowLines(showLines);
	}
	
	@Override
	public void refreshComponent() {
		super.refreshComponent();
		treeView.setTreeContent(getTreeItemSettings());
	}
	
	@Override
	public void setTreeItemSettings(TreeViewItemSettingList treeItemSettings) {
		super.setTreeItemSettings(treeItemSettings);
		treeView.setTreeContent(treeItemSettings);
	}
	
	@Override
	public void setBitmap(ImageType bitmap) {
		super.setBitmap(bitmap);
		// A null bitmap leaves the view's image and content as they were.
		if (getBitmap() != null) {
			treeView.setImage(getBitmap().getImage());
			treeView.setTreeContent(getTreeItemSettings());				
		}
	}

	@Override
	public void setBitmapWidth(int bitmapWidth) {
		super.setBitmapWidth(bitmapWidth);
		// The width is always forwarded, but content is rebuilt only when a bitmap exists to take
		// icons from.
		treeView.setBitmapWidth(bitmapWidth);
		if (getBitmap() != null) {
			treeView.setTreeContent(getTreeItemSettings());				
		}
	}

	public void setBorder(BorderStyle border) {
		super.setBorder(border);
		switch (border.getValue()) {
		case BorderStyle._3_D:
			treeView.setBorder(BorderFactory.createLoweredBevelBorder());
			break;
		case BorderStyle.NO_BOX:
			treeView.setBorder(null);   
			break;
		default:
			setLineBorder();
			break;
		}
	}

	@Override
	public void setBorderColor(ForegroundColorType borderColor) {
		super.setBorderColor(borderColor);
		int  border = getBorder().getValue();
		// Only styles 1 and 3 draw the line border, so under other styles a color change is stored
		// but not drawn.
		if (border == BorderStyle.BOXED || border == BorderStyle.NONE) {
			setLineBorder();
		}
	}

	@Override
	public void setBorderWidths(BorderWidths widths) {
		super.setBorderWidths(widths);
		int border = getBorder().getValue();
		if (border == BorderStyle.BOXED || border == BorderStyle.NONE) {
			setLineBorder();
		}
	}

	/**
	 * Resolves the border color through the palette and falls back to black. Non-default widths,
	 * for example top 2, left 1, bottom 2, right 1, give a matte border with those per-side
	 * thicknesses; otherwise a one-pixel line border is used.
	 */
	private void setLineBorder() {
		Color color = null;
		if (getBorderColor() != null) color = getBorderColor().getForegroundColor(getPalette());
		if (color == null) color = Color.black;
		Border border = null;
		BorderWidths w = getBorderWidths(); 
		if (w != null && !w.isDefault())
			border = BorderFactory.createMatteBorder(w.getTop(), w.getLeft(), w.getBottom(), w.getRight(), color);
		else border = BorderFactory.createLineBorder(color);
		treeView.setBorder(border);
	}

	@Override
	public void setCenteredHeadings(boolean value) {
		super.setCenteredHeadings(value);
		treeView.setCenterHeadings(value);
	}

	@Override
	public void setColumnHeadings(boolean value) {
		super.setColumnHeadings(value);
		treeView.setColumnHeadings(value);
	}

	
	@Override
	public void setColumnSettings(TreeTableColumnSettingList columnSettings) {
		super.setColumnSettings(columnSettings);
		treeView.setColumnSettings(columnSettings);
	}

	@Override
	public void setHeadingBackgroundColor(BackgroundColorType value)  {
		super.setHeadingBackgroundColor(value);
		treeView.setHeadingBackground(value.getBackgroundColor(palette));
	}

	@Override
	public void setHeadingColor(ColorType value) {
		super.setHeadingColor(value);
		// A ColorType sets both the heading background and foreground at once.
		treeView.setHeadingBackground(value.getBackgroundColor(palette));
		treeView.setHeadingForeground(value.getForegroundColor(palette));
	}

	@Override
	public void setHeadingFont(FontType headingFont) {
		super.setHeadingFont(headingFont);
		treeView.setHeadingFont(headingFont.getFont());	
	}

	@Override
	public void setHeadingForegroundColor(ForegroundColorType value)  {
		super.setHeadingForegroundColor(value);
		treeView.setHeadingForeground(value.getForegroundColor(palette));
	}

	@Override
	public void setTiledHeadings(boolean value) {
		super.setTiledHeadings(value);
		treeView.setTiledHeadings(value);
	}

	@Override
	public void setVirtualWidth(int value) {
		super.setVirtualWidth(value);
		treeView.setVirtualWidth(value);
	}	

	@Override
	public void setEndColor(BackgroundColorType endColor) {
		super.setEndColor(endColor);
		treeView.setEndColor(endColor.getBackgroundColor(getPalette()));
	}
	
	@Override
	public void setSortableColumns(boolean sortableColumns) {
		super.setSortableColumns(sortableColumns);
		treeView.setSortableColumns(sortableColumns);
	}

	@Override
	public void setSearchPanel(SearchPanel searchPanel) {
		super.setSearchPanel(searchPanel);
		// The search panel is shown only for value 2; every other value hides it.
		treeView.setSearchPanelVisible(searchPanel.getValue() == SearchPanel.ALWAYS);
	}
	
	@Override
	public void setFlat(boolean flat) {
		super.setFlat(flat);
		treeView.setFlat(flat);
	}
	
	@Override
	public void setVPadding(int padding) {
		super.setVPadding(padding);
		treeView.setVPadding(padding);
	}
	
}
