/*
 * One reference from a data set to another data set: the referenced data set's name, and the
 * field or the key of the referencing data set's layout that leads to it. Either name may be null;
 * when both are set, the field name is the one shown.
 */
package com.veltera.screenpainter.beans.types;

public class RefDataSetInfo {
	private String dataSetName;
	private String fieldName;
	private String keyName;

	public RefDataSetInfo() {
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
}
