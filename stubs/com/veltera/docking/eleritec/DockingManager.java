/* Stand-in for the velteRa docking library's DockingManager, which is not served: makes registered dockables draggable by their initiator, and docks a dropped dockable into the DockingPort under the mouse. */
package com.veltera.docking.eleritec;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

public class DockingManager {

	/** Mouse movement in pixels before a press on the initiator counts as a drag. */
	private static final int DRAG_THRESHOLD = 4;

	/** One drag handler per registered dockable; entries go with their dockables. */
	private static final Map<Dockable, DragHandler> registered = new WeakHashMap<>();

	private DockingManager() {
	}

	/**
	 * Installs drag support on the dockable's initiator. Registering the same dockable again
	 * changes nothing.
	 */
	public static synchronized void registerDockable(Dockable dockable) {
		if (registered.containsKey(dockable)) {
			return;
		}
		Component initiator = dockable.getInitiator();
		DragHandler handler = new DragHandler(dockable);
		if (initiator != null) {
			initiator.addMouseListener(handler);
			initiator.addMouseMotionListener(handler);
		}
		registered.put(dockable, handler);
	}

	/**
	 * The docking port that contains the component, or null.
	 */
	private static DockingPort portOf(Component comp) {
		for (Component c = comp; c != null; c = c.getParent()) {
			if (c instanceof DockingPort) {
				return (DockingPort) c;
			}
		}
		return null;
	}

	private static class DragHandler extends MouseAdapter {
		private final Dockable dockable;
		private Point start;
		private boolean dragging;

		DragHandler(Dockable dockable) {
			this.dockable = dockable;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			start = SwingUtilities.isLeftMouseButton(e) && dockable.isDockingEnabled() ? e.getPoint() : null;
			dragging = false;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (start == null) {
				return;
			}
			if (!dragging && start.distance(e.getPoint()) >= DRAG_THRESHOLD) {
				dragging = true;
			}
			if (dragging) {
				CursorProvider provider = dockable.getCursorProvider();
				Cursor cursor = provider != null ? provider.getCursor(portAt(e)) : null;
				e.getComponent().setCursor(cursor != null ? cursor : Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (!dragging) {
				start = null;
				return;
			}
			dragging = false;
			start = null;
			e.getComponent().setCursor(null);
			Component comp = dockable.getDockable();
			DockingPort current = portOf(comp);
			DockingPort target = portAt(e);
			// Dropping outside any port, or on the port the dockable is already in, docks
			// nothing.
			if (target == null || target == current || comp == null
					|| SwingUtilities.isDescendingFrom((Component) target, comp)) {
				dockable.dockingCanceled();
				return;
			}
			if (current != null) {
				current.undock(comp);
			}
			target.dock(dockable, dockable.getDockableDesc(), "CENTER", false);
		}

		/**
		 * The docking port under the mouse in the initiator's window, or null.
		 */
		private DockingPort portAt(MouseEvent e) {
			Component source = e.getComponent();
			Window window = SwingUtilities.getWindowAncestor(source);
			if (window == null) {
				return null;
			}
			Point p = SwingUtilities.convertPoint(source, e.getPoint(), window);
			Component under = SwingUtilities.getDeepestComponentAt(window, p.x, p.y);
			if (under != null && SwingUtilities.isDescendingFrom(under, dockable.getDockable())) {
				// Over the dragged component itself: look at what it covers, its own port.
				return portOf(dockable.getDockable().getParent());
			}
			return portOf(under);
		}
	}
}
