/* Stand-in for the velteRa docking library's CursorProvider interface, which is not served: lets a dockable choose the mouse cursor shown while it is dragged. */
package com.veltera.docking.eleritec;

import java.awt.Cursor;

public interface CursorProvider {

	/**
	 * The cursor to show while the dockable is dragged over the given docking port, or over no
	 * port at all when the argument is null.
	 */
	Cursor getCursor(DockingPort target);
}
