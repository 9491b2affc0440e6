/* Stand-in for the velteRa docking library's Dockable interface, which is not served: a component that can be docked into a DockingPort and dragged from one port to another. */
package com.veltera.docking.eleritec;

import java.awt.Component;

public interface Dockable {

	/** The component that is placed in the port. */
	Component getDockable();

	/** The text a port shows for the dockable, for example on its tab. */
	String getDockableDesc();

	/** The component whose mouse drags move the dockable, such as a title bar. */
	Component getInitiator();

	/** False keeps the dockable where it is when its initiator is dragged. */
	boolean isDockingEnabled();

	/** Cursors for dragging, or null for the default move cursor. */
	CursorProvider getCursorProvider();

	/** Called by a port once the dockable has been placed in it. */
	void dockingCompleted(DockingPort port);

	/** Called when a drag ends without docking the dockable anywhere new. */
	void dockingCanceled();
}
