/*
 * Preference page listing the properties that can be shown or hidden for screen targets, grouped
 * under five root nodes. addNode routes each property name to exactly one root according to the
 * VelteraBeanConstants classification. Targets and their display names come from
 * VelteraBeanConstants.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.types.SettingItem;

import java.util.List;

public class ScreenPainterPropertyVisibilityPreferencePage extends PropertyVisibilityPreferencePage {

	/**
	 * Computed once when the class loads and shared by all instances.
	 */
	private static final Object[] screenTargets = VelteraBeanConstants
			.getScreenTargets();
	
	@Override
	protected String[] getRootNodeNames() {
		return new String[] { "Properties", "Events", "Exceptions", "Procedures", "Variables" };
	}

	private void addNode0(List<TreeNode> nodes, TreeNode parent, int i, final String propName) {
		nodes.add(new TreeNode(parent, null, null, propName));
	}
	
	@Override
	protected void addNode(List<TreeNode> nodes, TreeNode parent, int i, final String propName) {
		// The tests run in order (variable, event, procedure, exception), so a name matching more
		// than one goes to the first group. Any other name goes under "Properties". It is added
		// only when called for the matching parent.
		if (VelteraBeanConstants.isVariableProperty(propName)) {
			if (parent.propType.equals("Variables")) {
				addNode0(nodes, parent, i, propName);
			}
		} else if (VelteraBeanConstants.isEventProperty(propName)) {
			if (parent.propType.equals("Events")) {
				addNode0(nodes, parent, i, propName);
			}
		} else if (VelteraBeanConstants.isProcedureProperty(propName)) {
			if (parent.propType.equals("Procedures")) {
				addNode0(nodes, parent, i, propName);
			}
		} else if (VelteraBeanConstants.isExceptionProperty(propName)) {
			if (parent.propType.equals("Exceptions")) {
				addNode0(nodes, parent, i, propName);
			}
		} else {
			if (parent.propType.equals("Properties")) {
				addNode0(nodes, parent, i, propName);
			}
		}
	}

	@Override
	protected int getType(Object target) {
		// Any target that is not a ScreenElement is cast to SettingItem, so other types would
		// throw ClassCastException.
		return (target instanceof ScreenElement) ? ((ScreenElement)target).getType() : ((SettingItem)target).getType();
	}

	@Override
	protected Object[] getTargets() {
		return screenTargets;
	}

	@Override
	protected String[] getTargetNames() {
		return VelteraBeanConstants.screenNames;
	}

	@Override
	protected String getPrefix() {
		return ""; 
	}
}
