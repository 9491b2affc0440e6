/*
 * Declares what a column-settings source must offer: screen-section and procedure-division code
 * strings built with a CobolFormatter, getting and setting column items, a column count and record
 * data.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.ColumnItem;

public interface ColumnSettingsProvider {
	String getScreenSectionCode(CobolFormatter formatter, int level,boolean decimalPointComma,boolean addQuotes,boolean forScreenTest, boolean importedFromCobol, boolean columnSettingsInScreenSection);
	String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String indent,boolean addQuotes, boolean forScreenTest, boolean columnSettingsInScreenSection);	
	ColumnItem[] getColumnItems();
	void setColumnItems(Object columnItems);
	int getColumnCount();
	String getRecordData();
	
}
