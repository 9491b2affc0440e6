/* Stand-in for the velteRa COBOL compiler's IAlphabet interface, which is not served: an ALPHABET clause of SPECIAL-NAMES. */
package com.veltera.interfaces.compiler;

import java.util.List;

public interface IAlphabet {

	IToken getName();

	/** The IAlphabetItem entries of a user alphabet, empty for a predefined one. */
	List getItems();

	/** The predefined alphabet name (STANDARD-1, NATIVE, ...), null for a user alphabet. */
	String getPredefinedAlphabetName();
}
