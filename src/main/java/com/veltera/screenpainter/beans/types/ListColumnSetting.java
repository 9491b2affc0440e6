/*
 * Holds the layout settings of one list column as a bean: widths, picture, name, separation and
 * horizontal alignment. Setting a picture also recomputes the data column from the picture's
 * analyzed logical length. Whichever of setPicture or setDataColumn runs last therefore decides
 * the width. getAlignment never returns null, and toString builds a one-line summary of the
 * numeric settings.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class ListColumnSetting extends SettingItem implements ColumnItem {
	private int divider=1;
	private int dataColumn = 8;
	private String dataColumnVarPos;    
	private int displayColumn = 8;
	private String picture;
	private String columnName;
	private int separation=5;

	private HAlignment alignment = new HAlignment(0);

	public void setDivider(int divider) {
		this.divider = divider;
	}
	public int getDivider() {
		return divider;
	}
	public String getColumnName(){
		return columnName;
	}
	public String getPicture(){		
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
		// A null or empty picture leaves dataColumn unchanged. The width is also kept when
		// analyzePicture returns null.
		if (picture!=null && picture.length()>0) {
			VariableType.VarAttrs attrs =VariableType.analyzePicture(picture);
			if (attrs != null) {
				setDataColumn(attrs.logicLen);
			}
		}
	}
	public void setColumnName(String name){
		columnName = name;
	}
	public void setDataColumn(int dataColumn) {
		this.dataColumn = dataColumn;
	}
	public int getDataColumn() {
		return dataColumn;
	}
	/**
	 * @param dataColumnVarPos name of dynamic variable containing virtual column 
	 */
	public void setDataColumnVarPos(String dataColumnVarPos) {
		this.dataColumnVarPos = dataColumnVarPos;
	}
	public String getDataColumnVarPos() {
		return dataColumnVarPos;
	}
	public void setDisplayColumn(int displayColumn) {
		this.displayColumn = displayColumn;
	}
	public int getDisplayColumn() {
		return displayColumn;
	}
	public void setAlignment(HAlignment alignment) {
		if (alignment!=null && alignment.getValue()==HAlignmentExt.HTML) {
			// value 4 is replaced by a default-constructed alignment
			this.alignment = new HAlignment();
		} else {
			this.alignment = alignment;
		}
	}
	public HAlignment getAlignment() {	    
		// A null alignment, such as one stored through setAlignment(null), reads back as a fresh
		// HAlignment(0), so callers need no null check.
		if (alignment==null) return new HAlignment(0);
		return alignment;
	}
	public int getSeparation(){
		return separation;		
	}
	public void setSeparation(int sep){
		separation=sep;		
	}
	public int getType() {
		return VelteraBeanConstants.LIST_COLUMN_SETTING_TYPE;
	}
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// With name "Qty" and the default values this yields "Qty
		// [disCol=8,dataCol=8,div=1,sep=5]". Without a name it starts with "Column setting ".
		if (columnName!=null && columnName.length()>0) {
			sb.append(columnName+" "); 
		} else {
			sb.append("Column setting ");
		}

		sb.append("[disCol=");
		sb.append(displayColumn);
		sb.append(",");
		sb.append("dataCol=");
		sb.append(dataColumn);
		sb.append(",");
		sb.append("div=");
		sb.append(divider);
		sb.append(",");
		sb.append("sep=");
		sb.append(separation);
		sb.append("]");
		return sb.toString();
	}   
}
