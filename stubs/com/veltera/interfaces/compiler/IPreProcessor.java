/* Stand-in for the velteRa COBOL compiler's IPreProcessor interface, which is not served: the reader of a source file (and of the copy files it names) that feeds token managers. */
package com.veltera.interfaces.compiler;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

public interface IPreProcessor {

	/** Starts reading: the given reader, or when null the file named at creation. A listing is written to listing when not null. */
	void start(Reader source, File listing) throws IOException;

	void closeSource();

	void closeListing();

	/** The source format: 1 fixed (ANSI), 2 terminal, 3 free. */
	int getFormat();
}
