/* Stand-in for the velteRa COBOL compiler's IKey interface, which is not served: a RECORD or ALTERNATE RECORD key of a SELECT. */
package com.veltera.interfaces.compiler;

public interface IKey {


}
