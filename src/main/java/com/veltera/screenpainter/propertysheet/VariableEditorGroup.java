/*
 * Shows one tab of variable settings for one data section of a screen root. The static getInput
 * picks the DataDefinition passed to EditorGroup: an FD root always uses its FD definitions, and
 * any other root is treated as a program whose section is chosen by type. The constructor only
 * stores its arguments. createGraphicalComponent later builds the VariableSettingsContentPane from
 * them, adapts it to the toolkit and sets it as the tab's control, so getVarContentPane returns
 * null until then.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenRoot;
import com.veltera.screenpainter.beans.types.VariableTypeList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class VariableEditorGroup extends EditorGroup {
	
	private VariableSettingsContentPane varContentPane; 

	private final VariableTypeList vtList;
	private final int heightHint;
	private final int type;
	private final ScreenRoot sr;
	private final int propertyColumnWidth;
	private final int valueColumnWidth;
	
	public VariableEditorGroup (FormEditor editor, Composite parent, FormToolkit toolkit, VariableTypeList vtList, int heightHint, int type, ScreenRoot sr, int propertyColumnWidth, int valueColumnWidth) {
		// getInput must be static because it runs inside the super call, before any field of this
		// object has been assigned.
		super (editor, parent, toolkit, getInput(sr, type), sr.getFile());
		this.vtList = vtList;
		this.heightHint = heightHint;
		this.type = type;
		this.sr = sr;
		this.propertyColumnWidth = propertyColumnWidth;
		this.valueColumnWidth = valueColumnWidth;
	}

	public VariableSettingsContentPane getVarContentPane() {
		return varContentPane;
	}

	private static DataDefinition getInput(ScreenRoot sr, int type) {
		DataDefinition ret;
		if(sr instanceof ScreenFD_SL) {
			ret = ((ScreenFD_SL)sr).getFdDefinitions();
		} else {
			// Any root that is not a ScreenFD_SL must be a ScreenProgram, or this cast throws.
			ScreenProgram sp = (ScreenProgram)sr;
			// section type: 2 linkage, 3 local-storage, 4 thread-local-storage, otherwise working-storage
			switch (type) {
			case 2:
				ret = sp.getLinkageDefinitions();
				break;
			case 3:
				ret = sp.getLocalStorageDefinitions();
				break;
			case 4:
				ret = sp.getThreadLocalStorageDefinitions();
				break;
			default:
				ret = sp.getWorkingStorageDefinitions();
				break;
			}
		}
		return ret;
	}

	@Override
	public void createGraphicalComponent() {
		this.varContentPane = new VariableSettingsContentPane(tab, null, vtList, toolkit, heightHint, type, sr, propertyColumnWidth, valueColumnWidth);
		varContentPane.createClientArea();
		toolkit.adapt(varContentPane);
		graphicalItem.setControl(varContentPane);
	}
	
}
