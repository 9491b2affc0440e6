/* Stand-in for the velteRa COBOL compiler's IOptionListForCodeAnalyzer interface, which is not served: the compiler options of an analysis made for the IDE. */
package com.veltera.interfaces.compiler;

public interface IOptionListForCodeAnalyzer extends IOptionList {


}
