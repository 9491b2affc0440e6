/*
 * A settings list whose new entries are DataSet objects. The no-argument constructor names it
 * "Data Set List", and Clone copies it through the superclass copy constructor.
 */
package com.veltera.screenpainter.beans.types;

public class DataSetList extends SettingItemList {
	public DataSetList(DataSetList clone) {
		super(clone);
	}
	public DataSetList() {
		setName("Data Set List");
	}

	public SettingItemList Clone() {
		return new DataSetList(this);
	}

	public SettingItem createNew() {
			return new DataSet();
	}
	
	public Class getType() {
		return DataSet.class;
	}
}
