/* Stand-in for the velteRa COBOL compiler's IInputOutputSectionExtension interface, which is not served: the file dictionary output of an input-output section. */
package com.veltera.interfaces.compiler;

import java.io.IOException;

public interface IInputOutputSectionExtension extends IInputOutputSection {

	/** Writes one dictionary per indexed or relative file of the section into the -efo= folder. */
	void generateEfdFiles() throws IOException;
}
