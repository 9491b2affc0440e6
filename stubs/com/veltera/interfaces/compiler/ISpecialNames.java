/* Stand-in for the velteRa COBOL compiler's ISpecialNames interface, which is not served: the SPECIAL-NAMES paragraph. */
package com.veltera.interfaces.compiler;

public interface ISpecialNames {

	/** The ALPHABET clauses, an empty array when none. */
	IAlphabet[] getAlphabets();
}
