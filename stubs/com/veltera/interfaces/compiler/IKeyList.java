/* Stand-in for the velteRa COBOL compiler's IKeyList interface, which is not served: the alternate keys of a SELECT, walked with its own cursor. */
package com.veltera.interfaces.compiler;

public interface IKeyList {

	IKey getFirst();

	IKey getNext();
}
