/* Stand-in for the velteRa COBOL compiler's IOptionList interface, which is not served: the compiler options of an analysis. */
package com.veltera.interfaces.compiler;

public interface IOptionList {

	/** Adds an option; "#xx" takes away the option "-xx". */
	void addOption(String option);

	/** The value of an option that takes one ("-sp=" gives the text after it), "" for a plain option that is set, null when not set. */
	String getOption(String option);

	/** All options, separated by blanks. */
	String getAll();
}
