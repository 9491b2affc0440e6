/* Stand-in for the velteRa docking library's DefaultDockingPort, which is not served: a named panel that holds the components docked into it, stacking several centre components as tabs and putting the others on its edges. */
package com.veltera.docking.eleritec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DefaultDockingPort extends JPanel implements DockingPort {

	private static final long serialVersionUID = 1L;

	/** Components docked in the centre, in docking order. */
	private final List<Component> centre = new ArrayList<>();
	/** Titles of the centre components, shown on their tabs. */
	private final Map<Component, String> titles = new HashMap<>();
	/** The tab pane used while more than one component is docked in the centre. */
	private JTabbedPane tabs;

	public DefaultDockingPort(String name) {
		super(new BorderLayout());
		setName(name);
	}

	public boolean dock(Dockable dockable, String desc, String region, boolean resize) {
		Component comp = dockable.getDockable();
		if (comp == null) {
			return false;
		}
		// Docking again moves the component, for example from the centre to an edge.
		undock(comp);
		String edge = toEdge(region);
		if (edge == null) {
			centre.add(comp);
			titles.put(comp, desc != null ? desc.trim() : "");
			rebuildCentre();
		} else {
			// An edge holds one component; the one already there leaves the port.
			Component old = ((BorderLayout) getLayout()).getLayoutComponent(edge);
			if (old != null) {
				remove(old);
			}
			add(comp, edge);
		}
		comp.setVisible(true);
		dockable.dockingCompleted(this);
		relayout(resize);
		return true;
	}

	public boolean undock(Component comp) {
		if (centre.remove(comp)) {
			titles.remove(comp);
			rebuildCentre();
		} else if (comp.getParent() == this) {
			remove(comp);
		} else {
			return false;
		}
		relayout(false);
		return true;
	}

	/**
	 * One centre component fills the centre directly; two or more go into a tab pane, with the
	 * last docked one selected.
	 */
	private void rebuildCentre() {
		Component current = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if (current != null) {
			remove(current);
		}
		if (tabs != null) {
			tabs.removeAll();
			tabs = null;
		}
		if (centre.size() == 1) {
			add(centre.get(0), BorderLayout.CENTER);
		} else if (centre.size() > 1) {
			tabs = new JTabbedPane();
			for (Component c : centre) {
				tabs.addTab(titles.get(c), c);
			}
			tabs.setSelectedIndex(centre.size() - 1);
			add(tabs, BorderLayout.CENTER);
		}
	}

	/**
	 * With resize the whole container of the port is laid out again, so the split around it can
	 * take the new contents into account; otherwise only the port itself is laid out.
	 */
	private void relayout(boolean resize) {
		if (resize) {
			revalidate();
		} else {
			invalidate();
			validate();
		}
		repaint();
	}

	/**
	 * The BorderLayout edge for NORTH, SOUTH, EAST or WEST in any case, or null for the centre.
	 */
	private static String toEdge(String region) {
		if (region == null) {
			return null;
		}
		switch (region.toUpperCase()) {
		case "NORTH":
			return BorderLayout.NORTH;
		case "SOUTH":
			return BorderLayout.SOUTH;
		case "EAST":
			return BorderLayout.EAST;
		case "WEST":
			return BorderLayout.WEST;
		default:
			return null;
		}
	}
}
