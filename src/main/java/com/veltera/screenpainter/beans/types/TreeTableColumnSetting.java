/*
 * Bean for one tree-table column: its name, data and display column numbers, sort type and
 * horizontal alignment. It implements ColumnItem but has no picture, so the picture accessors do
 * nothing. toString leads with the column name when one is set.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class TreeTableColumnSetting extends SettingItem 
implements ColumnItem
{
	private HAlignment alignment;
	private int dataColumn;
	private int displayColumn;
	private String columnName;
	private String sortType;

	/**
	 * Both column values start at 8, sortType at "-" and alignment at a new HAlignment. columnName
	 * starts null, so toString falls back to its generic prefix.
	 */
	public TreeTableColumnSetting()
	{
		alignment = new HAlignment();
		dataColumn = 8;
		displayColumn = 8;
		sortType = "-";
	}
	/**
	 * @return Returns the dataColumn.
	 */
	public int getDataColumn() {
		return dataColumn;
	}
	/**
	 * @param dataColumn The dataColumn to set.
	 */
	public void setDataColumn(int dataColumn) {
		this.dataColumn = dataColumn;
	}
	/**
	 * @return Returns the displayColumn.
	 */
	public int getDisplayColumn() {
		return displayColumn;
	}
	/**
	 * @param displayColumn The displayColumn to set.
	 */
	public void setDisplayColumn(int displayColumn) {
		this.displayColumn = displayColumn;
	}
	/**
	 * @return Returns the columnName.
	 */
	public String getColumnName() {
		return columnName;
	}
	/**
	 * @param columnName The columnName to set.
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	/**
	 * @return Returns the sortType.
	 */
	public String getSortType() {
		return sortType;
	}
	/**
	 * @param sortType The sortType to set.
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * @return Returns the alignment.
	 */
	public HAlignment getAlignment() {
		return alignment;
	}
	/**
	 * @param alignment The alignment to set.
	 */
	public void setAlignment(HAlignment alignment) {
		this.alignment = alignment;
	}
	

	/**
	 * Name "Code" with the defaults gives "Code [disCol=8,dataCol=8,sortType=-]". A null or empty
	 * name uses "Column setting " instead, and a null sortType is appended as "null".
	 */
	public String toString()
	{

		StringBuilder buff = new StringBuilder();	

		if (columnName != null && columnName.length() > 0)
			buff.append(columnName + " ");
		else
			buff.append("Column setting ");
		
		buff.append("[");
		buff.append("disCol=");
		buff.append(displayColumn);
		buff.append(",");
		buff.append("dataCol=");
		buff.append(dataColumn);
		buff.append(",");
		buff.append("sortType=");
		buff.append(sortType);
		buff.append("]");
		return buff.toString();
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.ColumnItem#setPicture(java.lang.String)
	 */
	public void setPicture(String picture) {
		// tree table columns have no picture
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.ColumnItem#getPicture()
	 */
	public String getPicture() {
		// Always null, because setPicture discards its argument.
		return null;
	}

	/**
	 * Fixed type code for this setting kind.
	 */
	public int getType() {
		return VelteraBeanConstants.TREE_TABLE_COLUMN_SETTING_TYPE;
	}

}
