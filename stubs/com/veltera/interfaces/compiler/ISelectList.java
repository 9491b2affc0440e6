/* Stand-in for the velteRa COBOL compiler's ISelectList interface, which is not served: the SELECT entries of a file-control paragraph, walked with its own cursor. */
package com.veltera.interfaces.compiler;

public interface ISelectList {

	ISelect getFirst();

	ISelect getNext();

	int getItemNum();
}
