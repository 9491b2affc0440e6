/* Stand-in for the velteRa COBOL compiler's IAlphabetItem interface, which is not served: one entry of a user alphabet. */
package com.veltera.interfaces.compiler;

import java.util.List;

public interface IAlphabetItem {

	/** 0 single literal, 1 ALSO list, 2 THROUGH range. */
	int getType();

	/** The literals: String for an alphanumeric literal, Integer for a numeric one. */
	List getValues();
}
