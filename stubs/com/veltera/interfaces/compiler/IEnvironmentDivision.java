/* Stand-in for the velteRa COBOL compiler's IEnvironmentDivision interface, which is not served: the environment division of a program. */
package com.veltera.interfaces.compiler;

public interface IEnvironmentDivision {

	IConfigurationSection getConfigurationSection();

	IInputOutputSection getInputOutputSection();
}
