/* Stand-in for the velteRa COBOL compiler's IPcc interface, which is not served: an analysed COBOL source: the program with its divisions, the copy files read and the messages. */
package com.veltera.interfaces.compiler;

import java.util.Map;
import java.util.Vector;

public interface IPcc {

	/** The (outermost) program of the source, null when none was read. */
	IPcc getCobolProgram();

	/** The enclosing analysis (the one holding the copy file list), null for the top one. */
	IPcc getParent();

	/** One String[3] per COPY read: { including file, line of the COPY, copy file path }. */
	Vector getCopyFilesNames();

	IDataDivision getDataDivision();

	IEnvironmentDivision getEnvironmentDivision();

	IProcedureDivision getProcedureDivision();

	IRepository getRepository();

	IErrors getErrors();

	IOptionList getOptions();

	ITokenManager getTokenManager();

	/** "true" when SPECIAL-NAMES says DECIMAL-POINT IS COMMA, "false" otherwise. */
	String getDecimalPointIsComma();

	IVariableDeclaration getSNCrtStatus();

	IVariableDeclaration getSNCursor();

	IVariableDeclaration getSNEventObject();

	IVariableDeclaration getSNEventSource();

	IVariableDeclaration getSNEventStatus();

	IVariableDeclaration getSNScreenControl();

	/** TYPEDEF items by upper case name. */
	Map getTypedefVariables();
}
