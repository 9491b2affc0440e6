/*
 * Declares what a column-settings source must offer: screen-section and procedure-division code
 * strings built with a CobolFormatter, getting and setting column items, a column count and record
 * data.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.ColumnItem;

public interface ColumnSettingsProvider {
	String getScreenSectionCode(CobolFormatter formatter, int level,boolean storageSection,boolean group,boolean firstFiller, boolean lastFiller, boolean onlyFiller);
	String getProcedureDivisionCode(CobolFormatter formatter, String namePrefix, String columnMode,boolean compute, boolean createPlaceholder, boolean valueContainer);	
	ColumnItem[] getColumnItems();
	void setColumnItems(Object columnItems);
	int getColumnCount();
	String getRecordData();
	
}
