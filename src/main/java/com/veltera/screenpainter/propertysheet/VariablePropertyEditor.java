/*
 * Provides an editable combo cell editor for properties whose value names a program variable. The
 * list is rebuilt from the current screen program's variables, sorted, with a blank first entry.
 * Typed text is committed on Return or when focus leaves the editor, and is resolved to an
 * existing variable or to a new VariableName built from the model's matching picture property. The
 * dialog button opens AddVariableDialog instead. Combo index i+1 always corresponds to list index
 * i, because combo slot 0 is the blank entry.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.AddVariableDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class VariablePropertyEditor extends ComboDialogCellEditor {
	private int deftype = -1;
	private final int handleUsage;
	private final String propName;
	/**
	 * Field initializers run only after super(parent) returns, so this reads false during the
	 * superclass constructor and any fillCombo call made from there returns early; it is true
	 * before this constructor's body calls fillCombo.
	 */
	private boolean initialized = true;

	public VariablePropertyEditor(Composite parent, int deftype, int handleUsage, String propName) {
		super (parent);
		this.propName = propName;
		this.handleUsage = handleUsage;
		defCombo.removeAll();
		// Zero or negative types are normalised, e.g. -1 becomes 0, so deftype is never negative
		// when passed on to VariableType and AddVariableDialog.
		if (deftype <= 0) {
			deftype = 0;
		}
		this.deftype = deftype;
		fillCombo();
	}
	
	private boolean isValidIdentifier(String name) {
		// Occurs subscripts are not part of the identifier, e.g. "item(6 7)" is checked as "item".
		int n = name.indexOf('('); // discard all indexes
		if (n >= 0) {
			name = name.substring(0,n);
		}
		return PluginUtilities.isValidIdentifier(name);
	}
	
	/**
	 * Empty text clears the value, and a valid identifier becomes a VariableName. Invalid text
	 * leaves the value unchanged but is still applied, and the editor is deactivated.
	 */
	private void commitValue() {
		String name = defCombo.getText().trim();
		int n = -1;
		VelteraScreenPainterEditPart selected = PropertyDescriptorRegistry.getCurrentSelectedEditPart();
		// Without a selected edit part nothing is applied and the editor stays active.
		if (selected == null) {
			return;
		}
		ScreenPainterModel m = selected.getScreenPainterModel();
		if (name.length() == 0) {
			setValue(null);
		} else if (isValidIdentifier(name)) {
			VariableType vt = PropertyDescriptorRegistry
					.getCurrentScreenProgram().getProgramVariable(name);
			if (vt != null) {
				setValue(new VariableName(vt, name));
			} else {
				setValue(VariableType.getVariableName(name,
						getPictureProp(m, propName), handleUsage, deftype));
				// n is set only for names that are not already program variables, e.g. "item(6 7)"
				// gives n = 4 and base name "item".
				n = name.indexOf('(');
			}
		}
		if (n >= 0) {
			/*
			 * In this case the variable includes the occurs indexes,
			 * for example "item(6 7)".
			 */
			String name2 = name.substring(0, n);
			if (PropertyDescriptorRegistry.getCurrentScreenProgram()
					.getProgramVariable(name2) == null) {
				PluginUtilities.logMessage("The '" + name2
						+ "' data-item will not be automatically generated",
						8);
				fireApplyEditorValue();
			} else {
				// The confirm-delete flag is off only while the value is applied and is restored
				// right after, so replacing the base item's reference does not prompt.
				ScreenProgram screenprogram = m.getScreenProgram();
				screenprogram.setMustAskConfirmDeleteVariable(false);
				fireApplyEditorValue();
				screenprogram.setMustAskConfirmDeleteVariable(true);
			}
		} else {
			fireApplyEditorValue();
		}
		deactivate();
	}

	protected void doSetValue(Object value) {
		// Conversion happens here so that updateContents can always cast the value to
		// VariableName.
		if (value instanceof VariableType) {
			value = new VariableName((VariableType)value, ((VariableType)value).getName());
		}
		super.doSetValue(value);
	}
	
	protected Control createContents(Composite cell) {
		super.createContents(cell);
		defCombo.addFocusListener(new FocusListener() {
			// The first focus gain comes from activation and is skipped; later gains rebuild the
			// list because program variables may have changed meanwhile.
			boolean first = true;
			public void focusGained(FocusEvent e) {
				if (first) {
					first = false;
				} else {
					fillCombo();
					Object value = getValue();
					updateContents(value);
				}
			}
			public void focusLost(FocusEvent e) {
				// The value is committed only when focus went outside the editor's own controls.
				if (isEditorFocusLost()) {
					commitValue();
				}
			}
		});
		defCombo.setBackground(cell.getBackground());
		defCombo.setFont(cell.getFont());
		return defCombo;
	}

	protected void keyReleaseOccured(KeyEvent keyEvent) {
		if (keyEvent.character == '\u001b') { // Escape character
			fireCancelEditor();
		} else if (keyEvent.character == '\r') { // Return key
			commitValue();
		}
	}
	
	protected void fillCombo() {
		if (!initialized) {
			return;
		}
		defCombo.removeAll();
		getList().clear();
		defCombo.add("");
		Object[] elements = getElements();
		for (int i = 0; i < elements.length; i++) {
			// The sorted list returns the insertion position z, and the item goes to z+1. For
			// example, adding B to [A, C] gives z = 1 and combo index 2.
			int z = getList().add((Comparable) elements[i]); // SORTED
			defCombo.add(valueToString(elements[i]), z + 1);
		}
	}

	protected void updateContents(Object value) {
		if (defCombo == null) {
			return;
		}
		VariableName vm = (VariableName)value;
		if (vm == null) {
			defCombo.select(0);
		} else if (vm.isOccurs()) {
			defCombo.setText(vm.toString());
		} else {
			VariableType vt = vm.getVariable();
			if (vt != null) {
				// A known variable has its entry text refreshed, in case it became qualified, and
				// is then selected. An unknown one is inserted at its sorted position.
				int i = getList().indexOf(vt);
				
				if (i >= 0) {
					getList().setElementAt(i, vt);
					defCombo.setItem(i + 1, valueToString(vt));
					defCombo.select(i + 1);
				} else {
					int z = getList().add(vt); // SORTED
					defCombo.add(valueToString(vt), z + 1);
					defCombo.select(z + 1);
				}
			} else {
				defCombo.select(0);
			}
		}
		setValueValid(isCorrect(value));
	}

	protected Object doOpenDialogBox(Control cell) {
		String name = null;
		ScreenPainterModel m = PropertyDescriptorRegistry.getCurrentSelectedEditPart(false).getScreenPainterModel();
		// With the blank entry or no selection, a new name is proposed from the model name and the
		// first three characters of propName, e.g. "ef1" and "value variable" give the base
		// "ef1-val".
		if (defCombo.getSelectionIndex() <= 0) {
			if (m != null) {
				String modelName = m.getName();
				if (modelName != null && modelName.length() > 0) {
					String prefix = propName.length() > 3 ? propName
							.substring(0, 3) : propName;
					prefix = prefix.trim();
					name = m.getScreenProgram().getNewVariableName(
							modelName + "-" + prefix);
				}
			}
		} else {
			name = ((VariableType) getList().get(defCombo.getSelectionIndex() - 1)).getName();
		}
		String usage = getPictureProp(m, propName);
		AddVariableDialog avd = new AddVariableDialog(cell.getShell(), m
				.getScreenProgram(), (VariableName) getValue(), name,
				deftype, handleUsage, usage);
		VariableName ret = avd.openDialog();
		Object value = getValue();
		if (value instanceof VariableName && ret != null) {
			VariableName vmold = (VariableName) value;
			String vmname = ret.getFullString();
			// The dialog returned the old full string, and the old value had no resolved variable.
			// The value is rebuilt from the text after the last space, using the current picture
			// and types.
			if (vmold.getFullString().equals(vmname) && vmold.getVariable() == null) {
				int n = vmname.lastIndexOf(' ');
				if (n >= 0) {
					vmname = vmname.substring(n + 1);
				}
				ret = VariableType.getVariableName(vmname, usage, handleUsage, deftype);
			}
		}
		return ret;
	}

	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramVariables();
	}

	/**
	 * Reads the picture property matching the given variable property of the model's target.
	 */
	static String getPictureProp(ScreenPainterModel m, String propName) {
		// A name ending in " variable" maps to its " picture" sibling; the check-on and check-off
		// values both map to "value picture". A null model or target, any other name, a missing
		// descriptor or a failed read all yield null.
		String pictureProp = propName;
		Object target;
		if (m != null 
				&& (target = m.getTarget()) != null
				&& (pictureProp.endsWith(" variable"))) {
			if ("check-off-value variable".equals(pictureProp)
					|| "check-on-value variable".equals(pictureProp)) {
				pictureProp = "value variable";
			}
			pictureProp = pictureProp.substring(0, pictureProp.length() - " variable".length()) + " picture";
			PropertyDescriptor pd = PropertyDescriptorRegistry.getJPropertyDescriptor(target.getClass(),
					pictureProp);
			if (pd != null) {
				try {
					return (String) pd.getReadMethod().invoke(target,
							(Object[]) null);
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	protected String valueToString(Object value) {
		if (value == null) {
			return "";
		} else if (value instanceof VariableType) {
			VariableType vt = (VariableType) value;
			// Names shared by several variables are shown qualified so that entries stay
			// distinguishable.
			if (vt.hasDuplicates()) {
				return vt.getQName();
			} else {
				return vt.getName();
			}
		} else {
			// Any other non-null value is assumed to be a VariableName.
			return ((VariableName)value).getFullString();
		}
	}
	
	protected CCombo createCombo(Composite parent) {
		CCombo combo = new CCombo(parent, SWT.NONE);
		combo.setEditable(true);
		return combo;
	}

	@Override
	protected boolean isEditable() {
		return true;
	}
	
}
