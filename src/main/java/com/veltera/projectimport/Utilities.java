/*
 * Static helpers that copy attributes of a parsed WorkItem onto a VariableType: the occurs clause
 * (fixed or depending-on, with indexes and keys) and the copy-file names, where relative copy
 * paths lose their first directory segment.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableType;

import java.io.File;

public class Utilities {
	
	/**
	 * Null, empty, absolute and parentless paths come back unchanged. Otherwise everything up to
	 * the first backslash is cut, or failing that the first slash: "lib\\sub\\a.cpy" becomes
	 * "sub\\a.cpy". getParentFile uses the platform separator, so where that is '/' a
	 * backslash-only path has no parent and is kept.
	 */
	private static String getImportedCopyPath(String originalPath) {
		if (originalPath==null || originalPath.length()==0)
			return originalPath;
		File f=new File(originalPath);
		if (f.isAbsolute()) {
			return originalPath;
		}
		if (f.getParentFile()!=null) {
			int idx=originalPath.indexOf('\\');
			if (idx >= 0) {
				return originalPath.substring(idx +1);
			}
			idx=originalPath.indexOf('/');
			if (idx >= 0) {
				return originalPath.substring(idx +1);
			}
		}
		return originalPath;
	}
	
	/**
	 * Items without occurs leave var untouched. An empty depending-on name selects a fixed size,
	 * otherwise min/max with that name. Indexes and keys are then set on the occurs just created.
	 * getOccursDependingOn and getLstIndex must not return null.
	 */
	public static void setOccurs(WorkItem wi, VariableType var) {
		if (wi.isOccurs()) {
			if (wi.getOccursDependingOn().equals("")) {
				var.setOccurs(OccursClause.getOccursFixed(wi.getNSize()));
			} else {
				var.setOccurs(OccursClause.getOccursDepOn(wi.getNMin(), wi.getNMax(), wi.getOccursDependingOn()));
			}
			if (!wi.getLstIndex().equals("")) {
				var.getOccurs().setIndexed(true);
				var.getOccurs().setIndexes(wi.getLstIndex());
			}
			if (wi.isKeyList()) {
				var.getOccurs().setKeyList(wi.getKeyList());
				var.getOccurs().setKeys(true);
			}
		}
	}
	
	/**
	 * The copy file name is copied as is; only the entry and the path name go through
	 * getImportedCopyPath.
	 */
	public static void setCopyAttributes(WorkItem wi, VariableType var) {		
		var.setCopyFile(wi.getCopyFile());
		var.setCopyEntry(getImportedCopyPath(wi.getCopyEntry()));
		var.setCopyFilePathName(getImportedCopyPath(wi.getCopyFilePathName()));
	}
}
