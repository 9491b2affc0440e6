/*
 * Builds a split pane from a layout string and puts one docking port in each named leaf, keyed by
 * the leaf's name. DockablePanels fetch their port here by name, falling back to the first leaf's
 * port, and register themselves once docked. The field focused holds the one focused DockablePanel
 * and is shared with that class under a lock on this panel. Layout can be given at construction,
 * later through setDockLayout, or built lazily when the panel is first shown.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.docking.eleritec.DefaultDockingPort;
import com.veltera.docking.eleritec.DockingPort;
import com.veltera.docking.swingx.MultiSplitLayout;
import com.veltera.docking.swingx.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class DockingPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private MultiSplitPane multiSplitPane;
	private MultiSplitLayout mspLayout;
	/**
	 * Port name to DefaultDockingPort, rebuilt by init.
	 */
	private Hashtable ports = new Hashtable();
	private DefaultDockingPort firstPort;
	private String dockLayout;
	private HashSet winList = new HashSet();
	/**
	 * Set and cleared only by DockablePanel while synchronized on this object.
	 */
	DockablePanel focused;
	
	public DockingPanel(String dockLayout) {
		super(false);
		setDockLayout(dockLayout);
	}
	
	/**
	 * Builds nothing here; setVisible(true) calls init.
	 */
	public DockingPanel(boolean b) {
		super(b);
	}
	
	public void addDockable(DockablePanel dockable) {
		winList.add(dockable);
		dockable.setFocused(true);
	}

	public void setDockLayout(String dockLayout) {
		this.dockLayout = dockLayout;
		init();
	}
	
	/**
	 * Writes out the current model, which can differ from the string given after the user resizes.
	 */
	public String getDockLayout() {
		return MultiSplitLayout.getModel(mspLayout.getModel());
	}
	
	/**
	 * Lazy build for panels made with the boolean constructor.
	 */
	public void setVisible(boolean visible) {
		if (firstPort == null && visible) {
			init();
		}
		super.setVisible(visible);
	}
	
	public void init() {
		// A new layout replaces the split pane and ports of any earlier one.
		removeAll();
		ports.clear();
		firstPort = null;
		setLayout(new BorderLayout());
		multiSplitPane = new MultiSplitPane();
		mspLayout = multiSplitPane.getMultiSplitLayout();
		if (dockLayout != null) {
			try {
				// A string that fails to parse is ignored and the split pane keeps its own model.
				mspLayout.setModel(MultiSplitLayout.parseModel(dockLayout));
			} catch (Exception e) {}
		}
       	// Leaves are collected depth-first in child order, so the first leaf in the layout becomes
       	// firstPort.
       	List list = new ArrayList();
		MultiSplitLayout.Node nd = mspLayout.getModel();
		if (nd != null) {
			getLeaves(list, nd);
			Iterator i = list.iterator();
			while (i.hasNext()) {
				nd = (MultiSplitLayout.Node)i.next();
				String name = ((MultiSplitLayout.Leaf)nd).getName();
				DefaultDockingPort port = new DefaultDockingPort(name);
				ports.put(name, port);
				multiSplitPane.add(port, name);
				if (firstPort == null) {
					firstPort = port;
				}
			}
		}
		// With no leaves a single port named by the empty string is made.
		if (firstPort == null) {
			firstPort = new DefaultDockingPort("");
			ports.put("", firstPort);
			multiSplitPane.add(firstPort, "");
		}
		
		add(multiSplitPane, BorderLayout.CENTER);
	}

	public DockingPort getPort(String portName) {
		DockingPort port = (DockingPort)ports.get(portName);
		if (port == null) {
			port = firstPort;
		}
		return port;
	}
	
	/**
	 * Recurses through splits and keeps only leaves; other node kinds are skipped.
	 */
	private static void getLeaves(List leaves, MultiSplitLayout.Node nd) {
		if (nd instanceof MultiSplitLayout.Split) {
			Iterator i = ((MultiSplitLayout.Split) nd).getChildren().iterator();
			while (i.hasNext()) {
				getLeaves(leaves, (MultiSplitLayout.Node)i.next());
			}
		} else if (nd instanceof MultiSplitLayout.Leaf) {
			leaves.add(nd);
		}
	}
	
	
	public void setLayoutManager(String layoutClass, String layoutParams) {
	}

	public void unsetLayoutManager() {
	}
	
	/**
	 * Reports no layout manager to callers, whatever init set.
	 */
	public LayoutManager getLayout() {
		return null;
	}
}
