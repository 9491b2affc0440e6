/* Stand-in for the velteRa docking library's MultiSplitPane, which is not served: a panel laid out by a MultiSplitLayout whose dividers the user can drag to share the space differently. */
package com.veltera.docking.swingx;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class MultiSplitPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final MultiSplitLayout layout = new MultiSplitLayout();

	public MultiSplitPane() {
		super(null);
		setLayout(layout);
		DividerDrag drag = new DividerDrag();
		addMouseListener(drag);
		addMouseMotionListener(drag);
	}

	public MultiSplitLayout getMultiSplitLayout() {
		return layout;
	}

	/**
	 * Dragging in the gap between two neighbours moves the divider there; the cursor shows the
	 * direction while the mouse is over a divider.
	 */
	private class DividerDrag extends MouseAdapter {
		private MultiSplitLayout.Split split;
		private int index;
		private int last;

		@Override
		public void mouseMoved(MouseEvent e) {
			Object[] divider = layout.dividerAt(e.getPoint());
			if (divider == null) {
				setCursor(null);
			} else {
				setCursor(Cursor.getPredefinedCursor(((MultiSplitLayout.Split) divider[0]).row
						? Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR));
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			Object[] divider = layout.dividerAt(e.getPoint());
			if (divider != null) {
				split = (MultiSplitLayout.Split) divider[0];
				index = (Integer) divider[1];
				last = split.row ? e.getX() : e.getY();
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (split != null) {
				int now = split.row ? e.getX() : e.getY();
				layout.moveDivider(split, index, now - last);
				last = now;
				// Laid out at once, so the next drag event measures from the new positions.
				invalidate();
				validate();
				repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			split = null;
		}
	}
}
