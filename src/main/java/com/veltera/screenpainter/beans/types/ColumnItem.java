/*
 * Accessors a table column item must offer: its name, its data and display column numbers, its
 * alignment and its picture string.
 */
package com.veltera.screenpainter.beans.types;

public interface ColumnItem
{
	void setColumnName(String value);	
	String getColumnName();
	
	void setDataColumn(int value);	
	int getDataColumn();
	
	void setDisplayColumn(int value);	
	int getDisplayColumn();

	void setAlignment(HAlignment value);	
	HAlignment getAlignment();
	
	void setPicture(String s);
	String getPicture();
	
}
