/* Stand-in for the velteRa COBOL compiler's IParagraph interface, which is not served: a paragraph or section of the procedure division. */
package com.veltera.interfaces.compiler;

public interface IParagraph {

	String getName();

	IToken getNameToken();
}
