/*
 * Settings for one table cell: the kind of content, the content string, a picture, the alignment,
 * and a hyperlink with its companion string. The cell also records the ReportTable and the
 * TableCellSettingList that contain it. It derives its 1-based row and column from its position in
 * that list and the table's column count. Both references must be set before the position can be
 * computed.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.reportdesigner.beans.ReportTable;

public class TableCellSetting extends TableSetting
{
    private TableCellDataType dataType;
    private String data;
    private String picture;
    private TableCellAlignment alignment;
    private String hyperlink;
    private String hyperlinkVar;

    private ReportTable parentTable;
    private TableCellSettingList parent;

    /**
     * New cells are TEXT with empty data; picture, hyperlink and both parents stay null.
     */
    public TableCellSetting()
    {
        dataType = new TableCellDataType();
        data = "";
        alignment = new TableCellAlignment();
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public TableCellDataType getDataType()
    {
        return dataType;
    }

    /**
     * Only a change of value takes effect, and it replaces the type object and clears data.
     * Passing the same value keeps the old object and the old data. Passing null throws
     * NullPointerException.
     */
    public void setDataType(TableCellDataType dataType)
    {
        if (this.dataType.getValue() != dataType.getValue())
        {
            this.dataType = dataType;
            this.data = "";
        }
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public TableCellAlignment getAlignment()
    {
        return alignment;
    }

    public void setAlignment(TableCellAlignment alignment)
    {
        this.alignment = alignment;
    }

    public String getHyperlink()
    {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink)
    {
        this.hyperlink = hyperlink;
    }

    public String getHyperlinkVariable() {
        return hyperlinkVar;
    }

    public void setHyperlinkVariable(String hyperlinkVar) {
        this.hyperlinkVar = hyperlinkVar;
    }

    public int getType()
    {
        return 0;
    }

    /**
     * Shows the 1-based row and column, or 0 for both when the cell has no parent table.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Cell setting [");
        sb.append("row=");
        sb.append(getRowIndex());
        sb.append(", column=");
        sb.append(getColumnIndex());
        sb.append("]");
        return sb.toString();
    }

    /**
     * Row-major position: the list index divided by the column count, plus 1, so with 3 columns
     * index 4 gives row 2. Returns 0 while parentTable is null. If parentTable is set but parent
     * is not, this throws NullPointerException.
     */
    public int getRowIndex()
    {
        int rowIndex = 0;
        if (parentTable != null)
        {
            rowIndex = parent.indexOf(this) / parentTable.getNumColumns() + 1;
        }
        return rowIndex;
    }

    /**
     * Same position but using the remainder instead of the quotient, so index 4 with 3 columns
     * gives column 2.
     */
    public int getColumnIndex()
    {
        int colIndex = 0;
        if (parentTable != null)
        {
            colIndex = parent.indexOf(this) % parentTable.getNumColumns() + 1;
        }
        return colIndex;
    }

    public ReportTable getParentTable()
    {
        return parentTable;
    }

    public void setParentTable(ReportTable parentTable)
    {
        this.parentTable = parentTable;
    }

	public TableCellSettingList getParent() {
		return parent;
	}

	public void setParent(TableCellSettingList parent) {
		this.parent = parent;
	}
    
}
