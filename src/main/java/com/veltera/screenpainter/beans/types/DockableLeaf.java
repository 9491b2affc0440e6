/*
 * A leaf of a docking layout: a named area where windows dock. Its name is what dockable windows
 * refer to with upon-leaf, and it renders itself as "(LEAF name=NAME weight=W)", the weight
 * written only when positive.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class DockableLeaf extends Dockable {
	private String name;

	public DockableLeaf() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String stringValue() {
		StringBuilder sb = new StringBuilder();
		sb.append("(LEAF name=").append(name); //$NON-NLS-1$
		if (getWeight() > 0) {
			sb.append(" weight=" + getWeight()); //$NON-NLS-1$
		}
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * A leaf has no children, so it shows the same text as stringValue.
	 */
	public String toString() {
		return stringValue();
	}

	public int getType() {
		// 33 = leaf
		return VelteraBeanConstants.DOCKABLE_LEAF_TYPE;
	}
}
