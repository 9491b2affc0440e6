/* Stand-in for the velteRa COBOL compiler's IProcedureDivision interface, which is not served: the procedure division of a program. */
package com.veltera.interfaces.compiler;

public interface IProcedureDivision {

	IParagraph[] getParagraphs();

	IToken getFirstToken();
}
