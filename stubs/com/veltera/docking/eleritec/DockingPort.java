/* Stand-in for the velteRa docking library's DockingPort interface, which is not served: a named area that holds docked components. */
package com.veltera.docking.eleritec;

import java.awt.Component;

public interface DockingPort {

	/**
	 * Places the dockable's component in the given region of this port ("CENTER", "NORTH",
	 * "SOUTH", "EAST" or "WEST"), with desc as its title. Returns false when it was not docked.
	 */
	boolean dock(Dockable dockable, String desc, String region, boolean resize);

	/** Removes a docked component; returns false when it was not docked here. */
	boolean undock(Component comp);

	/** The port's name, which is the name of the layout leaf it fills. */
	String getName();
}
