/* Stand-in for the velteRa runtime's IFontCmp interface, which is not served: a standard font of the runtime, as name, point size and AWT style bits. */
package com.veltera.interfaces.runtime;

public interface IFontCmp {

	/** The AWT font family name. */
	String getName();

	/** The point size. */
	int getSize();

	/** The java.awt.Font style bits (PLAIN, BOLD, ITALIC). */
	int getStyle();
}
