/*
 * Renders a whole JTree as the cell of a table column, drawing one tree row per table row.
 * getTableCellRendererComponent records which row is wanted and sets the selection background, and
 * paint then shifts the graphics up so only that row shows in the cell. setBounds gives the tree
 * the full table height, and setRowHeight keeps the row heights of the tree and the linked
 * treeTable equal.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

@SuppressWarnings("serial")
class TreeTableCellRenderer extends JTree implements TableCellRenderer {

	/**
	 * Row index last given to getTableCellRendererComponent; paint reads it, so it must be set
	 * before each cell is painted.
	 */
	protected int visibleRow;
	/**
	 * Linked table, which may be null; while it is null, setBounds keeps the given height and the
	 * row height is not pushed to it.
	 */
	JTreeTable treeTable;

	/**
	* Constructor for the tree cell renderer.
	*/
	public TreeTableCellRenderer(TreeModel model) {
		super(model);
	}

	/**
	* Updates the UI of the tree, using the table selection colors.
	*/
	public void updateUI(){
	  super.updateUI();

	  // Set the cell renderer
	  TreeCellRenderer tcr = getCellRenderer();
	  // Runs after super.updateUI so the colors go to the renderer in place once the UI is
	  // reinstalled; renderers of other types keep their own colors.
	  if (tcr instanceof DefaultTreeCellRenderer) {
		DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer)tcr);

		dtcr.setTextSelectionColor(
		UIManager.getColor("Table.selectionForeground"));
		dtcr.setBackgroundSelectionColor(
		UIManager.getColor("Table.selectionBackground"));
	  }
	}

	/**
	* Sorts out the row height.
	*/
	public void setRowHeight(int rowHeight) {
		// Zero or negative heights are ignored. The table is only set when its height differs, so
		// a table already at this height is not set again.
		if (rowHeight > 0) {
			super.setRowHeight(rowHeight);
			if (treeTable != null &&
			treeTable.getRowHeight() != rowHeight) {
				treeTable.setRowHeight(getRowHeight());
			}
		}
	}

	/**
	* Updates the bounds of the tree.
	*/
	public void setBounds(int x, int y, int w, int h) {
		// The y is forced to 0 and the height to the table height so the whole tree is laid out
		// from the top; paint then moves the wanted row into view.
		super.setBounds(x, 0, w, (treeTable != null) ? treeTable.getHeight() : h);
	}

	/**
	* Shifts the painting up so that the visible row is drawn in the table cell.
	*/
	public void paint(Graphics g) {
		// For example visibleRow 3 and row height 18 shift drawing up by 54 pixels, which puts row
		// 3 at the top of the cell.
		g.translate(0, -visibleRow * getRowHeight());
		super.paint(g);
	}

	/**
	* Configure the table row.
	*/
	public Component getTableCellRendererComponent(JTable table,
	Object value, boolean isSelected, boolean hasFocus, int row, int col) {

		// Set the background according to the selection state.
		if (isSelected) {
			setBackground(table.getSelectionBackground());
		} else {
			setBackground(table.getBackground());
		}

		// Set the current visible row
		visibleRow = row;
		// Return the renderer
		return this;
	}

}
