package com.veltera.reportdesigner.preferences;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.preferences.PropertyVisibilityPreferencePage;

import java.util.List;

/**
 * Lets the user choose which report-control properties are visible, sorting them into a tree under
 * Properties, Procedures and Variables. addNode places each property name under exactly one root.
 */
public class ReportDesignerPropertyVisibilityPreferencePage extends PropertyVisibilityPreferencePage {

	/**
	 * The targets array is static, so every instance of this page shares it.
	 */
	private static final Object[] targets = ReportConstants.getReportTargets();
	
	@Override
	protected String[] getRootNodeNames() {
		return new String[] {
			"Properties",
			"Procedures",
			"Variables"
		};
	}

	@Override
	protected void addNode(List<TreeNode> list, TreeNode rootNode, int pos, String name) {
		// Variable properties are checked first, so a name that also counts as a procedure lands
		// only under Variables. Any other root drops it.
		if ( VelteraBeanConstants.isVariableProperty(name))
		{
			if ( rootNode.propType.equals("Variables"))
			{
				this.addNode0(list, rootNode, pos, name);
			}
		}
		else if (VelteraBeanConstants.isProcedureProperty(name))
		{
			if ( rootNode.propType.equals("Procedures"))
			{
				this.addNode0(list, rootNode, pos, name);
			}
		}
		else if ( rootNode.propType.equals("Properties"))
		{			
			this.addNode0(list, rootNode, pos, name);
		}
	}

	@Override
	protected int getType(Object target) {
		// The cast requires every entry in targets to be a ReportControl.
		return ((ReportControl)target).getType();
	}

	@Override
	protected Object[] getTargets() {
		return targets;
	}

	@Override
	protected String[] getTargetNames() {
		return ReportConstants.reportControlNames;
	}
	
	private void addNode0(List<TreeNode> list, TreeNode rootNode, int pos, String name) {
		list.add(new TreeNode(rootNode, null, null, name));
	}

	@Override
	protected String getPrefix() {
		return "Rpt-";
	}

}
