/* Stand-in for the velteRa COBOL compiler's ITokenList interface, which is not served: tokens of one piece of text, walked with its own cursor. */
package com.veltera.interfaces.compiler;

public interface ITokenList {

	IToken getFirst();

	IToken getNext();
}
