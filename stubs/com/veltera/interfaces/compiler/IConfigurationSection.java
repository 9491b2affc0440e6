/* Stand-in for the velteRa COBOL compiler's IConfigurationSection interface, which is not served: the configuration section. */
package com.veltera.interfaces.compiler;

public interface IConfigurationSection {

	ISpecialNames getSpecialNames();

	IRepository getRepository();
}
