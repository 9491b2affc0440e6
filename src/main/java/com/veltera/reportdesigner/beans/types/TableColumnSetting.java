/*
 * Column setting that adds a width and an alignment to the colors and font inherited from
 * TableSetting, and reports its 1-based position in the list that owns it.
 */
package com.veltera.reportdesigner.beans.types;

public class TableColumnSetting extends TableSetting {

	private float width;
	private TableColumnAlignment alignment;

	private TableColumnSettingList parent;

	{
		width = 1;
		alignment = new TableColumnAlignment();
	}

	public float getWidth() {

		return width;
	}

	public void setWidth(float width) {

		this.width = width;
	}

	public TableColumnAlignment getAlignment() {

		return alignment;
	}

	public void setAlignment(TableColumnAlignment alignment) {

		this.alignment = alignment;
	}

	/**
	 * Uses indexOf on the owning list, so the first column gives 0 + 1 = 1. A setting never added
	 * through the list has no parent and returns 0.
	 */
	public int getColumnIndex() {

		if (parent != null)
			return parent.indexOf(this) + 1;// l'indice della colonna deve essere 1 based

		return 0;
	}

	public TableColumnSettingList getParent() {

		return parent;
	}

	public void setParent(TableColumnSettingList parent) {

		this.parent = parent;
	}

	public int getType() {

		return 0;
	}

	/**
	 * An unattached setting prints index=0, because the index comes from getColumnIndex.
	 */
	public String toString() {

		StringBuilder builder = new StringBuilder();

		builder.append("Column setting [index=");
		builder.append(getColumnIndex());
		builder.append(", width=");
		builder.append(width);
		builder.append("]");

		return builder.toString();
	}
}
