/*
 * A read-only setting item built in one step from a file name, a path, compiler options and a
 * fixed display label. canModify always returns false, and toString returns the label given to the
 * constructor, which is null if null was passed.
 */
package com.veltera.screenpainter.beans.types;

public class CopySettingItem extends SettingItem {
	public String fileName;
	public String filePath;
	public String[] compilerOptions;
	private String toString;
	
	public CopySettingItem(
		String fileName, String filePath, String[] compilerOptions, String toString
	) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.compilerOptions = compilerOptions;
		this.toString = toString;
	}

	public boolean canModify() {
		return false;
	}

	public int getType() {
		return 0;
	}

	public String toString() {
		return toString;
	}

}
