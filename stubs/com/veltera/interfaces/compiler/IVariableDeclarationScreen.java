/* Stand-in for the velteRa COBOL compiler's IVariableDeclarationScreen interface, which is not served: a screen section item, with the control it describes. */
package com.veltera.interfaces.compiler;

public interface IVariableDeclarationScreen extends IVariableDeclaration {

	IGUIControl getGuiControl();

	/** The literal of the item's VALUE clause, null when none. */
	IToken getValueToken();
}
