/*
 * Binds the tree view bean to a MyTreeView built with its no-argument constructor. Setters store
 * each value through the superclass and then forward it to the view. Tree content is rebuilt from
 * the stored item settings on refresh, on new settings, and on bitmap or bitmap-width changes
 * while a bitmap is set. Style 0 gives a bevel border, 2 gives none, and other values give a line
 * border, which is refreshed for styles 1 and 3. The search panel is visible only for value 2.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * This bean represents a tree view
 */

public class SwingTreeView 
	extends AbstractTreeView {

	private static final long serialVersionUID = 1L;

	public SwingTreeView() {
		super(new MyTreeView());
		// This line requires treeView to have been assigned by initializeComponent already, since
		// it is dereferenced to link the view back to this bean.
		treeView.setStv(this);
	}

	@Override
	protected void initializeComponent() {
		treeView = (MyTreeView) getComponent(); 
		super.initializeComponent();
	}
	
	private MyTreeView treeView;

	public int getType() { return VelteraBeanConstants.SWING_TREE_VIEW; }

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
	 * The color falls back to black when no border color resolves. Widths that are not default
	 * produce a matte border with each side's own thickness; otherwise a one-pixel line border is
	 * used.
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
		// A null bitmap leaves the view's image and content unchanged.
		if (getBitmap() != null) {
			treeView.setImage(getBitmap().getImage());
			treeView.setTreeContent(getTreeItemSettings());				
		}
	}

	@Override
	public void setBitmapWidth(int bitmapWidth) {
		super.setBitmapWidth(bitmapWidth);
		treeView.setBitmapWidth(bitmapWidth);
		// The width was forwarded unconditionally above, but content is rebuilt only while a
		// bitmap is set.
		if (getBitmap() != null) {
			treeView.setTreeContent(getTreeItemSettings());				
		}
	}

	@Override
	public void setSearchPanel(SearchPanel searchPanel) {
		super.setSearchPanel(searchPanel);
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
