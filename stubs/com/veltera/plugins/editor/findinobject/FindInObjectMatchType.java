/* Stand-in for the velteRa COBOL editor plug-in's find-in-object match kinds, which are not served:
 * the kinds of match that the editor plug-in itself knows. */
package com.veltera.plugins.editor.findinobject;

/**
 * Tells which fields of an {@link AbstractFindInObjectMatch} locate the match.
 */
public enum FindInObjectMatchType {
	/** A text match in a workspace file: file, line, offset and length. */
	FILE,
	/** A match that only the workbench adapter of a navigator node locates. */
	IS_WORKBENCH_ADAPTER,
	/** A match inside a designer file: file, workbench adapter and the reference path to the element. */
	JAVA_BEAN
}
