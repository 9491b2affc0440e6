/* Stand-in for the velteRa COBOL compiler's IGUIControl interface, which is not served: the control a screen item describes: its kind, screen clauses, properties and styles. */
package com.veltera.interfaces.compiler;

import java.util.Vector;

public interface IGUIControl {

	IScreenAttribute getSa();

	IPropElementList getControlProperties();

	/** The style words given to the control (BOXED, NO-TAB, ...), as upper case Strings. */
	Vector getControlStyles();

	/** The control kind, 1-based as ICompiler.getControlTypeNames(); -1 for a character screen item. */
	int getGraphicControlType();
}
