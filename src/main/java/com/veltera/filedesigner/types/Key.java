/*
 * One record key of a file: its name, its kind (primary or alternate, unique or with duplicates)
 * and the comma-separated names of the fields it is made of. An empty name means the key is known
 * only by its fields; a name equal to the field list is a key on a single field of that name.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.SettingItem;

public class Key extends SettingItem {

	/**
	 * Name and field list start empty rather than null, since the code generator compares them
	 * directly.
	 */
	private String name = "";
	private KeyType keyType = new KeyType(KeyType.P_KEY_UNIQUE);
	private String fieldNameList = "";

	public Key() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public KeyType getKeyType() {
		return keyType;
	}

	public void setKeyType(KeyType keyType) {
		this.keyType = keyType;
	}

	public String getFieldNameList() {
		return fieldNameList;
	}

	public void setFieldNameList(String fieldNameList) {
		this.fieldNameList = fieldNameList;
	}

	public int getType() {
		return 0;
	}
}
