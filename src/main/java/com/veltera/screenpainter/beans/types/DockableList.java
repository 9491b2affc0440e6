/*
 * Holds the layout as a tree of Dockable nodes. createNew builds a node from a type code,
 * stringValue concatenates the top-level nodes' stringValue results, and getNewLeafName searches
 * every leaf in the tree to produce a name that no leaf already uses.
 */
package com.veltera.screenpainter.beans.types;

import java.util.ArrayList;

public class DockableList extends SettingTreeItemList {
	public DockableList(DockableList clone) {
		super(clone);
	}
	public DockableList() {
		setName("Layout");
	}

	public SettingItemList Clone() {
		return new DockableList(this);
	}

	public SettingItem createNew() {
		// The no-argument form always creates code 33, a DockableLeaf.
		return createNew(33);
	}
	
	/**
	 * Codes 31 and 32 both build a DockableRowColumn, with 32 using its boolean constructor. Code
	 * 33 builds a DockableLeaf, and any other code returns null.
	 */
	public Dockable createNew(int type) {
		Dockable ret = null;
		switch (type) {
			case 31:
				ret = new DockableRowColumn();
				break;
			case 32:
				ret = new DockableRowColumn(true);
				break;
			case 33:
				ret = new DockableLeaf();
				break;
			default:
				break;
		}
		return ret;
	}
	
	public Class getType() {
		return Dockable.class;
	}
	
	public String stringValue() {
		StringBuilder sb = new StringBuilder();
		SettingItem[] sets = getSettings();
		for (int i = 0; i < sets.length; i++) {
			sb.append(((Dockable)sets[i]).stringValue());
		}
		return sb.toString();
	}
	
	/**
	 * Compares names ignoring case, and name must not be null. If no leaf matches, name is
	 * returned unchanged. Otherwise digits are appended from 0 upward until the result is free.
	 * Example: with leaves "Pane" and "Pane0", the input "pane" clashes, "pane0" clashes, and
	 * "pane1" is returned in the caller's case.
	 */
	public String getNewLeafName(String name) {
		ArrayList leaves = new ArrayList();
		getLeaves(leaves);
		DockableLeaf old = null;
		for (int i = 0; i < leaves.size(); i++) {
			DockableLeaf dl = (DockableLeaf)leaves.get(i);
			if (name.equalsIgnoreCase(dl.getName())) {
				old = dl;
				break;
			}
		}
		if (old != null) {
			int idx = 0;
			String newName = name + idx;
			// Ends as soon as a candidate is free. The leaf list is finite, so some suffix is
			// always free.
			for (;;) {
				old = null;
				for (int i = 0; i < leaves.size(); i++) {
					DockableLeaf dl = (DockableLeaf)leaves.get(i);
					if (newName.equalsIgnoreCase(dl.getName())) {
						old = dl;
						break;
					}
				}
				
				if (old == null) {
					return name + idx;
				}
				
				idx += 1;
				newName = name + idx;
			}
		}

		return name;
	}
	
	/**
	 * Collects leaves depth-first in settings order and appends them to the caller's list without
	 * clearing it first.
	 */
	public void getLeaves(ArrayList<DockableLeaf> leaves) {
		SettingItem[] sets = getSettings();
		for (int i = 0; i < sets.length; i++) {
			getLeaves((Dockable)sets[i], leaves);
		}
	}
	
	/**
	 * A leaf is added as is, while any other node has its children searched. Every child must be a
	 * Dockable for the cast to succeed.
	 */
	private void getLeaves(Dockable d, ArrayList<DockableLeaf> leaves) {
		if (d instanceof DockableLeaf) {
			leaves.add((DockableLeaf)d);
		} else {
			SettingTreeItem[] stis = d.getChildren();
			for (int i = 0; i < stis.length; i++) {
				getLeaves((Dockable)stis[i], leaves);
			}
		}
	}

}
