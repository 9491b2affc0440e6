/*
 * Hosts one dockable view: a title bar drawn above a root pane whose content pane holds the
 * caller's components. setPort picks a port from the owning DockingPanel once; dock then registers
 * with the docking manager, docks into that port and adds the panel to the DockingPanel, which
 * gives it focus. Focus is a single field on the DockingPanel, read and written only while
 * synchronized on it, so focusing one panel clears the previous one. Disposal and undocking walk
 * up the parents to the nearest DockingPort. Title, close operation and content pane follow the
 * shape of a window API.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.docking.eleritec.CursorProvider;
import com.veltera.docking.eleritec.Dockable;
import com.veltera.docking.eleritec.DockingManager;
import com.veltera.docking.eleritec.DockingPort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class DockablePanel extends JPanel
				implements Dockable, WindowConstants {

	private static final long serialVersionUID = 1L;
	/**
	 * Label on the left, an empty filler panel in the middle and a close button on the right,
	 * inside a one-pixel rounded black border.
	 */
	class TitleBar extends JPanel {
		private static final long serialVersionUID = 1L;
		private String title;
		private JLabel titleLabel;
		private JComponent drag;
		private JButton close;
		private boolean focusLayout;
		/**
		 * Fixed at construction: the close button size plus 4 pixels each way.
		 */
		private final Dimension minSize;
		public TitleBar(String title) {
			setLayout(new BorderLayout());
			this.title = title;
			// Starts with no text even though the title field is set; the label shows text only
			// after setTitle.
			titleLabel = new JLabel("",JLabel.LEFT);
			titleLabel.setOpaque(true);
			// focusLayout starts false, so this call really runs: it enables the bar and
			// revalidates.
			setFocusLayout(true);
			drag = new JPanel();
			// Both icons are looked up next to the inner class, in this package.
			ImageIcon closeIcon = new ImageIcon(getToolkit().getImage(getClass().getResource("close1.png")));
			ImageIcon closeRolloverIcon = new ImageIcon(getToolkit().getImage(getClass().getResource("close2.png")));
			setFocusable(false);
			close = new JButton(closeIcon);
			close.setFocusable(false);
			close.setFocusPainted(false);
			close.setRolloverIcon(closeRolloverIcon);
			close.setRolloverEnabled(true);
			// The button is square, as tall as the label's minimum height, or the icon height if
			// that is larger: label 16 with a 20-pixel icon gives 20x20, and minSize becomes
			// 24x24.
			Dimension size = titleLabel.getMinimumSize();
			size.width = size.height;
			if (size.width < closeIcon.getIconHeight()) {
				size.width = size.height = closeIcon.getIconHeight();
			}
			close.setPreferredSize(size);
			minSize = new Dimension(size.width + 4, size.height + 4);
			add(titleLabel,BorderLayout.WEST);
			add(drag,BorderLayout.CENTER);
			add(close,BorderLayout.EAST);
			setBorder(new LineBorder(Color.black, 1, true));
		}
		
		/**
		 * Acts only on a change; the enabled state follows focus.
		 */
		private void setFocusLayout(boolean focusLayout) {
			if (this.focusLayout != focusLayout) {
				this.focusLayout = focusLayout;
				setEnabled(this.focusLayout);
				revalidate();
			}
		}
		
		public Dimension getMinimumSize() {
			return minSize;
		}

		public String getText() {
			return title;
		}

		public JButton getCloseButton() {
			return close;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Stores the title and shows it in the label in one step.
		 */
		public void setTitle(String title) {
			titleLabel.setText(this.title = title);
		}
	}
	private TitleBar titleBar;
	private boolean undecorated;
	private JRootPane rootPane;
	private DockingPanel dockPanel;
	private DockingPort port;
	/**
	 * Changed only by setDefaultCloseOperation and read by doDefaultCloseAction.
	 */
	private int defaultCloseOperation = HIDE_ON_CLOSE;
	
	/**
	 * The title bar starts as a single space; both children are positioned by doLayout, not by a
	 * layout manager.
	 */
	public DockablePanel(DockingPanel dockPanel) {
		this.dockPanel = dockPanel;
		titleBar = new TitleBar(" ");
		add(titleBar);
		rootPane = new JRootPane();
		add(rootPane);
	}
	
	public void init() {
		dock();
	}

	/**
	 * Needs port set first, which setPort does before calling init; addDockable also focuses this
	 * panel.
	 */
	public void dock() {
		DockingManager.registerDockable(this);
		port.dock(this, titleBar.getTitle(), "CENTER", false);
		dockPanel.addDockable(this);
		revalidate();
	}
	
	public boolean isFocused() {
		synchronized (dockPanel) {
			return dockPanel.focused == this;
		}
	}
	
	/**
	 * Example: with A focused, B.setFocused(true) first runs A.setFocused(false), which leaves A's
	 * title bar unfocused, then records B. Unfocusing a panel that is not the focused one only
	 * updates its own title bar.
	 */
	void setFocused(boolean focus) {
		synchronized (dockPanel) {
			DockablePanel focused = dockPanel.focused;
			if (focus) {
				if (focused != this) {
					if (focused != null) {
						focused.setFocused(false);
					}
					dockPanel.focused = this;
				}
			} else {
				if (focused == this) {
					dockPanel.focused = null;
				}
			}
			titleBar.setFocusLayout(focus);
		}
	}
	
	/**
	 * Hides the panel before undocking it from the nearest enclosing port; outside any port it
	 * does nothing.
	 */
	private void _dispose() {
		for (Component c = this.getParent();
		     c != null;
			 c = c.getParent())
		{
			if (c instanceof DockingPort) {
				setVisible(false);
				((DockingPort)c).undock(this);
				break;
			}
		}
	}

	/**
	 * Off the event thread the work is queued, so the call returns before the panel is removed.
	 */
	public void dispose() {
		if (SwingUtilities.isEventDispatchThread()) {
			_dispose();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_dispose();
				}
			});
		}
	}
	
	public void undock(Point point) {
		for (Component c = this.getParent();
		     c != null;
			 c = c.getParent())
		{
			if (c instanceof DockingPort) {
				setVisible(false);
				((DockingPort)c).undock(this);
				break;
			}
		}
	}
	
	/**
	 * The title bar takes a strip as tall as its minimum height and the root pane the rest: height
	 * 200, no insets, title height 20 gives the root pane y 20 and height 180. Undecorated gives
	 * the title bar zero height.
	 */
	public void doLayout() {
		Insets bounds = getInsets();
		Dimension size;
		if (undecorated) {
			size = new Dimension(0,0);
		} else {
			size = titleBar.getMinimumSize();
		}
		titleBar.setBounds(bounds.left,
					       bounds.top,
						   getWidth() - bounds.left - bounds.right,
						   size.height);
		rootPane.setBounds(bounds.left,
			       bounds.top + size.height,
				   getWidth() - bounds.left - bounds.right,
				   getHeight() - bounds.top - bounds.bottom - size.height);
	}

	public CursorProvider getCursorProvider() {
		return null;
	}

	public void dockingCanceled() {
	}
	/**
	 * Records the port the panel landed in, which getPortName then reports.
	 */
	public void dockingCompleted(DockingPort port) {
		this.port = port;
	}

	public Component getDockable() {
		return this;
	}

	/**
	 * Trimmed so the leading space added by setTitle is dropped.
	 */
	public String getDockableDesc() {
		return titleBar.getText().trim();
	}

	/**
	 * The title bar is the component drags start from.
	 */
	public Component getInitiator() {
		return titleBar;
	}

	public boolean isDockedLayoutResizable() {
		return true;
	}

	public boolean isDockingEnabled() {
		return true;
	}

	public boolean mouseMotionListenersBlockedWhileDragging() {
		return false;
	}

	/**
	 * Only stores the flag; it takes effect at the next doLayout.
	 */
	public void setUndecorated(boolean undecorated) {
		if (undecorated != this.undecorated) {
			this.undecorated = undecorated;
		}
	}

	public void setSelected() {
		setFocused(true);
	}

	public String toString() {
		return "DockablePanel: " + getDockableDesc();
	}

	public void setJMenuBar(JMenuBar mb) {
		throw new UnsupportedOperationException("setJMenuBar");
	}

	public boolean isResizable() {
		return false;
	}

	public void setResizable(boolean resizable) {
	}

	public String getTitle() {
		return titleBar.getTitle();
	}
	
	/**
	 * Returns the title with the leading space setTitle added.
	 */
	public String getName() {
		return getTitle();
	}

	public void setTitle(String title) {
		titleBar.setTitle(" " + title);
	}

	/**
	 * Values other than the three listed are ignored.
	 */
	public void setDefaultCloseOperation(int operation) {
		switch (operation) {
		case DO_NOTHING_ON_CLOSE:
		case HIDE_ON_CLOSE:
		case DISPOSE_ON_CLOSE:
			defaultCloseOperation = operation;
		}
	}

	/**
	 * Only DISPOSE_ON_CLOSE does anything.
	 */
	public void doDefaultCloseAction() {
		switch (defaultCloseOperation) {
		case DO_NOTHING_ON_CLOSE:
			break;
		case HIDE_ON_CLOSE:
			break;
		case DISPOSE_ON_CLOSE:
			dispose();
			break;
		}
	}

	public JRootPane getRootPane() {
		return rootPane;
	}

	public Container getContentPane() {
		return rootPane.getContentPane();
	}

	/**
	 * Only the first call acts; a name with no port yields the DockingPanel's first port.
	 */
	public void setPort(String portName) {
		if (port == null) {
			port = dockPanel.getPort(portName);
			init();
		}
	}

	public void pack() {}

	/**
	 * Returns the nearest Frame ancestor, or null when the loop reaches the top without one.
	 */
	public Frame getRootWindow() {
		Container c = this;
		while ((c = c.getParent()) != null) {
			if (c instanceof Frame) break;
		}
		return (Frame)c;
	}

	public void toFront() {
		setFocused(true);
	}

	public void setActive(boolean active) {
	}
	
	public String getPortName() {
		if (port != null) {
			return port.getName();
		}
		return null;
	}

	public void setDockableDesc(String desc) {
	}

	public void setDockedLayoutResizable(boolean resizable) {
	}

	public void setDockingEnabled(boolean enabled) {
	}



}
