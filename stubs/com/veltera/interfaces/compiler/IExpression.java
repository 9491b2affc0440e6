/* Stand-in for the velteRa COBOL compiler's IExpression interface, which is not served: an expression of a screen clause (SIZE, LINES, COLOR, LINE, COL, ...), reduced to its leading token. */
package com.veltera.interfaces.compiler;

public interface IExpression {

	/** The literal or identifier token the expression starts with. */
	IToken getKeyWord();
}
