/*
 * Edits a variable-valued property in a cell with a combo box whose first item is blank and whose
 * other items follow a sorted list of the current screen program's variables. fillCombo fills the
 * list and the combo together, so combo index i always maps to list index i-1, and selection
 * handling, updateContents and openDialog all depend on that offset. Return, a mouse selection or
 * losing focus to another control calls commitValue, which turns the text into an existing
 * variable or a new variable name and notifies vListener. Escape reports the current value without
 * reading the text, and the dialog button opens AddVariableDialog with a suggested name.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.SortedList;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.AddVariableDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class VariableEditor extends AbstractVariableEditor
		implements ElementsProvider {

	protected CCombo combo;
	/**
	 * Created on first use by getList. The selection listener in createContents reads this field
	 * directly and relies on fillCombo having created it first.
	 */
	private SortedList list;
	
	/**
	 * Set on a mouse press and cleared by key presses, traversal and each selection. This lets a
	 * selection made with the mouse commit at once, while arrow-key browsing only updates the
	 * value.
	 */
	private boolean mouseDown;
	/**
	 * createContents has already filled the combo, so the first focus gain skips refilling. Every
	 * later focus gain reloads the variables and reselects the current value.
	 */
	private boolean first = true;
	
	public VariableEditor(int deftype, int handleUsage, String propName, 
			String defpicture, AbstractBeanControl gridCellEditor) {
		super(deftype, handleUsage, propName, defpicture, gridCellEditor);
	}

	/* (non-javadoc)
	 * Method declared on CellEditor.
	 */
	public void setFocus() {
		combo.setFocus();
	}
	
	/**
	 * Goes through createList on first use so that a subclass can supply a different list.
	 */
	protected final SortedList getList() {
		if(list == null) {
			list = createList();
		}
		return list;
	}
	
	protected SortedList createList() {
		return new SortedList();
	}
	
	/**
	 * Setting doit to false keeps Return or Escape from also traversing away once the editor has
	 * committed or cancelled and been disposed.
	 */
	void intHandleEvent (Event event) {
		switch (event.type) {
		case SWT.Traverse:
			switch (event.detail) {
			case SWT.TRAVERSE_RETURN:
				commitValue();
				dispose();
				event.doit = false;
				break;
			case SWT.TRAVERSE_ESCAPE:
				if(vListener!=null) {
					vListener.valueChanged(getValue());
				}
				dispose();
				event.doit = false;
				break;
			}
			// Any traversal key counts as keyboard use, so a later selection will not commit as if
			// made by the mouse.
			mouseDown = false;
			break;
		case SWT.FocusOut:
			// Deferred with asyncExec so the focus owner is read after the focus change has
			// settled. If focus moved to the combo (or its inner text) or the dialog button, the
			// editor stays open.
			event.display.asyncExec(new Runnable() {
				public void run() {
					Control control = event.display.getFocusControl();
					if (control == contents || control == button
							|| (control != null && control.getParent() == contents)) {
						return;
					}
					commitValue();
					dispose();
				}
			});
			break;
		}
	}
	
	/**
	 * Registers the listener on the combo as well, so events raised on the combo reach the same
	 * handler.
	 */
	void addListener (int eventType, Listener listener) {
		super.addListener(eventType, listener);
		contents.addListener(eventType, listener);
	}
	
	protected void clearSelection() {
		combo.select(0);
		setValue(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor#openDialog(org.eclipse.swt.widgets.Shell)
	 */
	protected Object openDialog(Shell composite) {
		Object result = null;
		String defaultName = null;
		ScreenPainterModel model = PropertyDescriptorRegistry.getCurrentSelectedEditPart(false).getScreenPainterModel();
		// -1 means nothing is selected and 0 is the blank item. In both cases the suggested name
		// is built from the model name, the grid cell's short type name if any, and the first
		// three characters of propName. For example, model "SCR" with propName "value" and no grid
		// gives "SCR-val", which getNewVariableName turns into a unique name.
		if(combo.getSelectionIndex() <= 0) {
			String name = model.getName();
			if(name != null && name.length() > 0) {
				if(gridCellEditor != null) {
					name += "-"+VelteraBeanConstants.getShortTypeName(gridCellEditor.getType());
				} 
				String pn = propName.length() > 3 ? propName.substring(0, 3) : propName;
				defaultName = model.getScreenProgram().getNewVariableName(name+"-"+pn.trim());
			}
		} else {
			// A real entry is selected, so its variable's name is the default, after subtracting
			// one for the blank item.
			defaultName = ((VariableType)getList().get(combo.getSelectionIndex() - 1)).getName();
		}
		AddVariableDialog dialog = new AddVariableDialog(composite, 
				model.getScreenProgram(), (VariableName)getValue(), defaultName, 
				deftype, handleUsage, defpicture);
		VariableName vn = dialog.openDialog();
		Object value = getValue();
		// If the dialog returns the same text as a current value that has no bound variable, a new
		// variable is created from the last space-separated word of that text. For example, "A B"
		// becomes "B".
		if(value instanceof VariableName && vn != null) {
			VariableName varName = (VariableName)value;
			String fname = vn.getFullString();
			if(varName.getFullString().equals(fname) && varName.getVariable() == null) {
				int idx = fname.lastIndexOf(' ');
				if(idx >= 0) {
					fname = fname.substring(idx + 1);
				}
				vn = dialog.createNewVariable(fname);
			}
		}
		return vn;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.veltera.screenpainter.propertysheet.ElementsProvider#getElements()
	 */
	public Object[] getElements() {
		// A negative deftype offers no variables, so only the blank item appears.
		if(deftype < 0) {
			return new Object[0];
		}
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramVariables();
	}

	/*
	 * (non-Javadoc)
	 * @see com.veltera.screenpainter.propertysheet.ElementsProvider#valueToString(java.lang.Object)
	 */
	public String valueToString(final Object value) {
		// Names that have duplicates are shown qualified so the combo entries can be told apart.
		// Any value that is neither a VariableType nor a VariableName fails the cast.
		if(value == null) {
			return "";
		} 
		if(value instanceof VariableType) {
			VariableType var = (VariableType)value;
			if(var.hasDuplicates()) {
				return var.getQName();
			} else {
				return var.getName();
			}
		} else {
			return ((VariableName)value).getFullString();
		}
	}

	/* (non-Javadoc)
	 * Method declared on CellEditor.
	 */
	protected Control createContents(Composite cell) {
		combo = new CCombo(cell, SWT.NONE);
		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			int index = combo.getSelectionIndex();
			// Item 0 clears the value. -1 (no selection) leaves the value unchanged.
			if(index >= 0) {
				setValue(index > 0 ? list.get(index - 1) : null);
			}
			// Only a selection made with the mouse commits and closes the editor. Keyboard
			// selection leaves it open.
			if(mouseDown) {
				commitValue();
				dispose();
				e.doit = false;
			}
			mouseDown = false;
		}));
		combo.addFocusListener(FocusListener.focusGainedAdapter(e -> {
			if(first) {
				first = false;
			} else {
				fillCombo();
				updateContents(getValue());				
			}
		}));
		combo.addKeyListener(KeyListener.keyPressedAdapter(e -> mouseDown = false));
		combo.addMouseListener(MouseListener.mouseDownAdapter(e -> mouseDown = true));
		fillCombo();
		this.contents = combo;
		return contents;
	}

	/**
	 * Rebuilds the list and the combo from scratch, with the blank item first so that combo index
	 * equals list index plus one. Every element must be Comparable or the cast fails. The order
	 * comes from SortedList.
	 */
	protected void fillCombo() {
		combo.removeAll();
		getList().clear();
		Object[] elements = getElements();
		for (int i = 0; i < elements.length; i++) {
			getList().add((Comparable)elements[i]);
		}
		combo.add("");
		for (int i = 0; i < list.size(); i++) {
			combo.add(elementToString(list.get(i)));
		}
	}
	
	/**
	 * @param element
	 * @return String
	 */
	protected String elementToString(Object element) {
		return valueToString(element);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor#updateContents(java.lang.Object)
	 */
	protected void updateContents(Object value) {
		// The value must be a VariableName or null. A bound variable found in the list has its
		// item text refreshed and its list slot replaced with this instance. A variable not in the
		// list is inserted at the index that add returns, and the combo item goes in at idx+1 to
		// keep the two aligned. In the end the combo text shows the full name, which can differ
		// from the item text.
		VariableName vn = (VariableName)value;
		combo.setText("");
		if(vn == null) {
			combo.select(0);
		} else {
			VariableType var = vn.getVariable();
			if(var != null) {
				int idx = getList().indexOf(var);
				if(idx >= 0) {
					combo.setItem(idx + 1, elementToString(var));
					combo.select(idx + 1);
					getList().setElementAt(idx, var);
				} else {
					idx = getList().add(var);
					combo.add(elementToString(var), idx + 1);
					combo.select(idx + 1);
				}
			} else {
				combo.select(0);
			}
			combo.setText(vn.getFullString());
		}
	}
	
	/**
	 * Empty text sets null. A valid identifier that names a program variable takes the list's
	 * instance, but if that variable is missing from the list the value is left as it was. A valid
	 * identifier with no variable becomes a new name built from defpicture, handleUsage and
	 * deftype. Text that is neither empty nor a valid identifier changes nothing and notifies no
	 * one.
	 */
	private void commitValue() {
		String s = combo.getText().trim();
		if(s.length() == 0) {
			setValue(null);
			if(vListener!=null) {
				vListener.valueChanged(getValue());
			}
		} else if(PluginUtilities.isValidIdentifier(s)) {
			VariableType var = PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramVariable(s);
			if(var != null) {
				int idx = getList().indexOf(var);
				if(idx >= 0) {
					setValue(getList().get(idx));
				}
			} else {
				setValue(VariableType.getVariableName(s, defpicture, handleUsage, deftype));
			}
			if(vListener!=null) {
				vListener.valueChanged(getValue());
			}
		}
	}

}
