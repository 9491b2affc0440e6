/*
 * Tree model that also serves table columns: each column call takes a tree node in place of a row
 * index, so one node object supplies the values of every cell in its row.
 */
package com.veltera.screenpainter.beans.swing;

import javax.swing.tree.TreeModel;

interface TreeTableModel extends TreeModel {

	// Returns the number of columns.
	public int getColumnCount();

	// Returns the name for column number column.
	public String getColumnName(int column);

	// Returns the type for column number column.
	public Class getColumnClass(int column);

	// Returns the value to be displayed for node node, at column number column.
	public Object getValueAt(Object node, int column);

	// Indicates whether the the value for node node, at column number column is editable.
	public boolean isCellEditable(Object node, int column);

	// Sets the value for node node, at column number column.
	public void setValueAt(Object aValue, Object node, int column);
}
