/*
 * A dock layout node that is either a row or a column. It renders itself as parenthesised text and
 * reports a numeric type code.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class DockableRowColumn extends Dockable {
	private boolean row;

	public DockableRowColumn(){
	}
	
	public DockableRowColumn(boolean row){
		this.row = row;
	}
	
	public boolean isRow() {
		return row;
	}

	public void setRow(boolean row) {
		this.row = row;
	}

	/**
	 * Recurses into every child, so a row with weight 2 and one column child gives "(ROW weight=2
	 * (COLUMN))". The weight is written only when positive.
	 */
	public String stringValue(){
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		if (isRow()){
			sb.append("ROW");
		} else {
			sb.append("COLUMN");
		}
		if (getWeight() > 0){
			sb.append(" weight=" + getWeight());
		}
		for (int i = 0; i < children.size(); i++) {
			sb.append(" ");
			sb.append(((Dockable)children.elementAt(i)).stringValue());
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Same header as stringValue but without the children, so it stays short however deep the tree
	 * is.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		if (isRow()){
			sb.append("ROW");
		} else {
			sb.append("COLUMN");
		}
		if (getWeight() > 0){
			sb.append(" weight=" + getWeight());
		}
		sb.append(")");
		return sb.toString();
	}

	public int getType(){
		// 32 = row container, 31 = column container
		if (isRow()){
			return VelteraBeanConstants.DOCKABLE_ROW_TYPE;
		}
		return VelteraBeanConstants.DOCKABLE_COLUMN_TYPE;
	}
}
