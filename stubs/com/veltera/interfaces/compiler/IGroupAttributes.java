/* Stand-in for the velteRa COBOL compiler's IGroupAttributes interface, which is not served: one part of a screen position (LINE or COLUMN) with its sign, literal or variable. */
package com.veltera.interfaces.compiler;

public interface IGroupAttributes {

	/** "Line" or "Column". */
	String getName();

	/** The "+" or "-" token of a relative position, null otherwise. */
	IToken getSignAttr();

	IExpression getExprAttr();

	IVariableName getVAttr();
}
