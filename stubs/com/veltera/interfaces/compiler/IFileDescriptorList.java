/* Stand-in for the velteRa COBOL compiler's IFileDescriptorList interface, which is not served: the FD/SD entries of a file section, walked with its own cursor. */
package com.veltera.interfaces.compiler;

public interface IFileDescriptorList {

	IFileDescriptor getFirst();

	IFileDescriptor getNext();

	int getItemNum();
}
