/* Stand-in for the velteRa COBOL compiler's IErrors interface, which is not served: the messages of an analysis. */
package com.veltera.interfaces.compiler;

import java.util.Vector;

public interface IErrors {

	/** The IError messages in the order they were found. */
	Vector getAllMessages();

	/** The number of messages of the given type or a more severe one (4 = error). */
	int getErrorCount(int type);
}
