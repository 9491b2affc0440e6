/* Stand-in for the velteRa COBOL compiler's IEfdParser interface, which is not served: the file dictionary directives written before a data item. */
package com.veltera.interfaces.compiler;

public interface IEfdParser {

	boolean isHidden();

	boolean isUseGroup();

	boolean isNumeric();

	boolean isBinary();

	boolean isAlpha();

	boolean hasWhen();

	String getWhenCondValue();

	String getWhenTableName();

	String getCobtrigger();

	String getName();

	String getDate();

	String getComment();

	String getFile();
}
