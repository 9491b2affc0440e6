/*
 * Provides a plain text-field cell editor for variable-name properties, holding the current value
 * in its own field. Typed text is resolved and committed the same way as in
 * VariablePropertyEditor, on Return or when focus leaves the editor. The dialog button always
 * proposes a fresh variable name for AddVariableDialog. activate and deactivate only show or hide
 * the text field.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.AddVariableDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class VariablePropertyTextEditor extends AbstractDialogPropertyEditor {

	private Text text;
	/**
	 * This is the value returned by doGetValue. doSetValue stores it and refreshes the field.
	 */
	private Object value;
	private int deftype = -1;
	private final int handleUsage;
	private final String propName;

	public VariablePropertyTextEditor(Composite parent, int deftype, int handleUsage, String propName) {		
		super (parent);
		this.propName = propName;
		this.handleUsage = handleUsage;
		// Zero or negative types are normalised, e.g. -1 becomes 0.
		if (deftype <= 0) {
			deftype = 0;
		}
		this.deftype = deftype;
	}

	protected void updateContents(Object value) {
		if (text == null) {
			return;
		}
		if (value == null) {
			text.setText("");
		} else {
			text.setText(value.toString());
		}
	}
	
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		String name = null;
		ScreenPainterModel m = PropertyDescriptorRegistry
				.getCurrentSelectedEditPart(false)
				.getScreenPainterModel();
		// With no list to select from, a new name is always proposed, e.g. model "ef1" and "value
		// variable" give the base "ef1-val".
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
		String usage = VariablePropertyEditor.getPictureProp(m, propName);
		AddVariableDialog avd = new AddVariableDialog(cellEditorWindow.getShell(), m
				.getScreenProgram(), (VariableName) getValue(), name,
				deftype, handleUsage, usage);
		VariableName ret = avd.openDialog();
		Object value = getValue();
		if (value instanceof VariableName && ret != null) {
			VariableName vmold = (VariableName) value;
			String vmname = ret.getFullString();
			// If the dialog returned the old full string and the old value had no resolved
			// variable, the value is rebuilt from the text after the last space.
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

	protected void doSetFocus() {
		text.setFocus();
	}

	public void activate() {
		if (text != null && !text.isDisposed()) {
			text.setVisible(true);
		}
	}

	public void deactivate() {
		if (text != null && !text.isDisposed()) {
			text.setVisible(false);
		}
		// The text field is hidden before the superclass deactivation runs.
		super.deactivate();
	}

	protected Object doGetValue() {
		return value;
	}

	protected void doSetValue(Object value) {
		this.value = value;
		updateContents(value);
	}

	private boolean isValidIdentifier(String name) {
		int n = name.indexOf('('); // discard all indexes
		if (n >= 0) {
			name = name.substring(0,n);
		}
		return PluginUtilities.isValidIdentifier(name);
	}
	
	protected void keyReleaseOccured(KeyEvent keyEvent) {
		if (keyEvent.character == '\u001b') { // Escape character
			fireCancelEditor();
		} else if (keyEvent.character == '\r') { // Return key
			commitValue();
		}
	}
	
	/**
	 * Empty text clears the value, and a valid identifier becomes a VariableName. Invalid text is
	 * left unchanged but still applied, and the editor closes. With no selected edit part, nothing
	 * happens.
	 */
	private void commitValue() {
		String name = text.getText().trim();
		int n = -1;
		VelteraScreenPainterEditPart selected = PropertyDescriptorRegistry.getCurrentSelectedEditPart();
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
						VariablePropertyEditor.getPictureProp(m, propName), handleUsage, deftype));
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
				ScreenProgram screenprogram = m.getScreenProgram();
				// Delete confirmation is suppressed only while an existing base item's subscripted
				// reference is applied.
				screenprogram.setMustAskConfirmDeleteVariable(false);
				fireApplyEditorValue();
				screenprogram.setMustAskConfirmDeleteVariable(true);
			}
		} else {
			fireApplyEditorValue();
		}
		deactivate();
	}
	
	protected Control createContents(Composite cell) {
		text = new Text(cell, SWT.NONE);
		// Keys are handled on press, so Escape cancels and Return commits.
		text.addKeyListener(KeyListener.keyPressedAdapter(keyEvent -> {
			keyReleaseOccured(keyEvent);
		}));
		text.addTraverseListener(event -> {
			if (event.detail == SWT.TRAVERSE_ESCAPE || event.detail == SWT.TRAVERSE_RETURN) {
				// Cancelling traversal stops Escape and Return from moving focus or closing the
				// enclosing dialog, so only the key listener acts on them.
				event.doit = false;
			}
		});
		text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				// Check if the editor is losing the focus
				// because the user click in the right part of it.
				if (isEditorFocusLost()) {
					commitValue();
				}
			}
		});
		text.setBackground(cell.getBackground());
		text.setFont(cell.getFont());
		return text;
	}

	/**
	 * Focus counts as lost unless another child of the same parent, such as the dialog button,
	 * holds it. Clicking that button therefore does not commit.
	 */
	protected boolean isEditorFocusLost() {
		boolean ret = true;
		for (Control control : text.getParent().getChildren()) {
			if (control != text && control.isFocusControl()) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
}
