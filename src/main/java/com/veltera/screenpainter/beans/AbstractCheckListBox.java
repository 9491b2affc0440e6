/*
 * Represents a check-list box built on the list control, with a selection mode translated between
 * the painter's two-value CheckListSelectionMode and the numeric selection-mode clause in the
 * source. getScreenSectionCode appends check-list and selection-mode clauses after the list
 * clauses. getProcedureDivisionCode may add a modify statement for items and the selection index.
 * loadFromCbl reads SELECTION-MODE back and marks the bean as imported from COBOL, which stops the
 * item code from being generated later.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.CheckListSelectionMode;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;

public abstract class AbstractCheckListBox extends AbstractList implements ExceptionTerminationValueProvider {
	private static final long serialVersionUID = 1L;
	
	private CheckListSelectionMode selectionMode;
	
	public AbstractCheckListBox(Component panel) {
		super(panel);
		// Creates a default mode at construction so getScreenSectionCode can call getValue without
		// a null check.
		setSelectionMode(new CheckListSelectionMode());
	}
	
	public CheckListSelectionMode getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(CheckListSelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}	
	
	@Override
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String indent, boolean addQuotes, boolean forScreenTest) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getProcedureDivisionCode(formatter, prefix, indent, addQuotes, forScreenTest));
		String name;
		// A given prefix overrides the bean name as the target of the modify statement.
		if (prefix != null) {
			name = prefix;
		} else {
			name = getName();
		}
		// The modify statement is added only when there is at least one item setting; otherwise
		// only the superclass code is returned.
		if (getItemToAdd().getSettingCount() > 0) {
			sb.append(formatter.formatLine(indent + "modify "
					+ name));
			String innerLevel = indent + "   ";
			// Beans loaded from COBOL skip item code, but the selection index is still written.
			if (!importedFromCobol) {
			    sb.append(getItemToAddCode(formatter, innerLevel, addQuotes, forScreenTest));
			}
			VelteraBeanConstants.getNumericCode(formatter, getSelectionIndex(), 0, "selection-index", innerLevel, sb);
			sb.append(formatter.formatLine(indent + "."));
		}		
		return sb.toString();
	}	
	
	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean importedFromCobol) {
	    // Stores the flag on the bean before generating, so a later getProcedureDivisionCode call
	    // sees the same setting.
	    setImportedFromCobol(importedFromCobol);
		StringBuilder sb = new StringBuilder();
		// Add all AbstractList values
		sb.append(super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest, importedFromCobol));
		String spaces = VelteraBeanConstants.getSpaces(level);
		VelteraBeanConstants.getBooleanCode(formatter, true, "check-list", spaces, sb);
		int selectionModeInt = 0;
		// Painter mode 0 becomes 1 and mode 1 becomes 4; any other value leaves 0 to be emitted.
		switch (getSelectionMode().getValue()) {
		case CheckListSelectionMode.SINGLE_SELECTION: {
		    selectionModeInt = 1;
		    break;
		}
		case CheckListSelectionMode.MULTIPLE_SELECTION: {
		    selectionModeInt = 4;
		    break;
		}
		}

		VelteraBeanConstants.getVariableNumericCode(formatter, selectionModeVar, selectionModeInt, 0, "selection-mode", spaces,
		        sb, forScreenTest);
		if (!isCellEditor()) {
			sb.append(formatter.formatLine(spaces + "."));
		}

		return sb.toString();		
	}	

	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen scr,
			IPcc pcc) {
		super.loadFromCbl(compiler, scr, pcc);
		IGUIControl ge = scr.getGuiControl();
        IPropElementList controlProperties = ge.getControlProperties();
		importedFromCobol = true;
        for (int cpi = 0; cpi < controlProperties.size(); cpi++) {
			// This key match is case-sensitive, unlike the equalsIgnoreCase checks used for
			// check-box properties.
			if (controlProperties.getKey(cpi).equals("SELECTION-MODE")) {
				// Every element is processed in order, so when several are present the last one
				// decides the mode or variable.
				for (int si = 0; si < controlProperties.getValue(cpi).length; si++) {
					if (controlProperties.getValue(cpi)[si].getToken() != null) {
						String selectionMode = controlProperties.getValue(cpi)[si].getToken().getWord();
						int selectionModeInteger = (int) PropertyDescriptorRegistry.parseFloat(selectionMode);
						int newMode = -1;
						// Source 1 maps to mode 0 and every other number to mode 1, so 1 and 4
						// round-trip, while 2 is written back as 4.
						switch (selectionModeInteger) {
						case 1: {
							newMode = CheckListSelectionMode.SINGLE_SELECTION;
							break;
						}
						default: {
                            newMode = CheckListSelectionMode.MULTIPLE_SELECTION;
						}
						}
                        setSelectionMode(new CheckListSelectionMode(newMode));
					} else {
						setSelectionModeVariable(controlProperties.getValue(cpi)[si].getVariableName().getNameIde());
					}
				}
			} 
		}
	}

}
