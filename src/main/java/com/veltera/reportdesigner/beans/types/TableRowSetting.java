/*
 * Row setting that adds a height and an alignment to the colors and font inherited from
 * TableSetting, and reports its 1-based position in the list that owns it.
 */
package com.veltera.reportdesigner.beans.types;

public class TableRowSetting extends TableSetting {

	private float height;
	private TableRowAlignment alignment;

	private TableRowSettingList parent;

	{
		height = 1;
		alignment = new TableRowAlignment();
	}

	public float getHeight() {

		return height;
	}

	public void setHeight(float height) {

		this.height = height;
	}

	public TableRowAlignment getAlignment() {

		return alignment;
	}

	public void setAlignment(TableRowAlignment alignment) {

		this.alignment = alignment;
	}

	/**
	 * Uses indexOf on the owning list, so the third row gives 2 + 1 = 3. Without a parent, set
	 * only by the list's add or set methods, it returns 0.
	 */
	public int getRowIndex() {

		if (parent != null)
			return parent.indexOf(this) + 1;// l'indice della riga deve essere 1 based

		return 0;
	}

	public TableRowSettingList getParent() {

		return parent;
	}

	public void setParent(TableRowSettingList parent) {

		this.parent = parent;
	}

	public int getType() {

		return 0;
	}

	/**
	 * Prints index=0 for a row not yet attached to a list.
	 */
	public String toString() {

		StringBuilder builder = new StringBuilder();

		builder.append("Row setting [index=");
		builder.append(getRowIndex());
		builder.append(", height=");
		builder.append(height);
		builder.append("]");

		return builder.toString();
	}
}
