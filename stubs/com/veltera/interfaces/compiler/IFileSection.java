/* Stand-in for the velteRa COBOL compiler's IFileSection interface, which is not served: the file section. */
package com.veltera.interfaces.compiler;

public interface IFileSection {

	IFileDescriptorList getFileDescriptorList();
}
