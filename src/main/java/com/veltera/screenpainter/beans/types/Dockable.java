/*
 * A node of a docking layout: a row or column (DockableRowColumn) holding further nodes, or a leaf
 * (DockableLeaf) where windows dock. Every node has a weight, the share of its parent's space it
 * takes, from 0 to 1; 0 leaves the share to the layout. stringValue renders the node and its
 * subtree as the text of the layout clause, for example "(ROW (LEAF name=left weight=0.3) (LEAF
 * name=right))".
 */
package com.veltera.screenpainter.beans.types;

public abstract class Dockable extends SettingTreeItem {
	private float weight;

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public abstract String stringValue();
}
