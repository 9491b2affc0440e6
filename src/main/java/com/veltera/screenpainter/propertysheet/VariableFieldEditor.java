/*
 * Builds a standalone row of a label, a combo box and a "..." button for choosing a variable.
 * Combo item 0 is blank and items 1..n follow the sorted list built from the elements array given
 * by the caller, so combo index i maps to list index i-1. The constructor fills the combo, shows
 * initialName as an unbound VariableName and wires the button to AddVariableDialog. Selections
 * from both the button and the combo are forwarded to the optional selectionListener. getValue
 * rebuilds a VariableName from the text and the selection, and the static validateVariable binds
 * an unbound name to a program variable or rejects it.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.SortedList;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.AddVariableDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class VariableFieldEditor {
	/**
	 * The label that displays the name for this field editor.
	 */
	private Label label;
	private CCombo combo;
	private Button button;
	/**
	 * The container for the line editor controls and button.
	 */
	private Composite control;

	private SortedList list;
	
	/**
	 * Added after the model name with a hyphen to suggest a name for a new variable.
	 */
	private String namePrefix;
	
	private int defaultType;

	private int handleUsage;

	private String defaultPicture;

	/**
	 * Supplied by the caller and read by fillCombo. A null array would fail there.
	 */
	private VariableType[] elements;
	
	/**
	 * An optional outside listener, called after either the button or the combo reports a
	 * selection.
	 */
	private SelectionListener selectionListener;
	
	/**
	 * Creates a variable field editor with no handle usage and no default picture.
	 */
	public VariableFieldEditor(Composite parent, String text, String namePrefix, int defaultType, boolean editable, VariableType[] elements, String initialName) {
		// Uses a handle usage of 0 and a null default picture.
		this(parent, text, namePrefix, defaultType, 0, null, editable, elements, initialName);
	}
	
	/**
	 * Creates a variable field editor made of a label, a combo and a button opening the variable dialog.
	 */
	public VariableFieldEditor(Composite parent, String text, String namePrefix, int defaultType, int handleUsage, String defaultPicture, boolean editable, VariableType[] elements, String initialName) {
		this.namePrefix = namePrefix;
		this.defaultType = defaultType;
		this.handleUsage = handleUsage;
		this.defaultPicture = defaultPicture;
		this.elements = elements; 
		control = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Three columns: label, combo and button.
		layout.numColumns = 3;
		control.setLayout(layout);
		label = new Label(control, SWT.NONE);
		label.setText(text);
		combo = new CCombo(control, SWT.BORDER);
		combo.setEditable(editable);
		GridData gd = new GridData();
		gd.widthHint = 200;
		combo.setLayoutData(gd);
		button = new Button(control, SWT.PUSH);
		button.setText("...");
		
		fillCombo();
		VariableName vn = null;
		// A null or empty initialName leaves the blank item selected.
		if(initialName != null && initialName.length() > 0) {
			vn = new VariableName(null, initialName);
		}
		updateContents(vn);

		button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			Object result = openDialog(button.getShell());
			// A null dialog result leaves the combo unchanged, but the outside listener is still
			// notified.
			if (result != null) {
				updateContents(result);
			}
			if(selectionListener != null) {
				selectionListener.widgetSelected(e);
			}
		}));
		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			if(selectionListener != null) {
				selectionListener.widgetSelected(e);
			}
		}));
	}
	
	/**
	 * Keeps the same list and combo alignment as the cell editor. A known variable has its item
	 * refreshed and its list slot replaced, while an unknown one is inserted into both at matching
	 * positions. The combo text then shows the full name.
	 */
	protected void updateContents(Object result) {
		VariableName vn = (VariableName)result;
		combo.setText("");
		if(vn == null) {
			combo.select(0);
		} else {
			VariableType var = vn.getVariable();
			if(var != null) {
				int idx = getList().indexOf(var);
				if(idx >= 0) {
					combo.setItem(idx + 1, valueToString(var));
					combo.select(idx + 1);
					getList().setElementAt(idx, var);
				} else {
					idx = getList().add(var);
					combo.add(valueToString(var), idx + 1);
					combo.select(idx + 1);
				}
			} else {
				combo.select(0);
			}
			combo.setText(vn.getFullString());
		}
	}

	protected Object openDialog(Shell composite) {
		String defaultName = null;
		ScreenPainterModel model = PropertyDescriptorRegistry.getCurrentSelectedEditPart(false).getScreenPainterModel();
		// With no real entry selected, the suggestion is the model name plus namePrefix. For
		// example, "SCR" and "ctl" give "SCR-ctl", which is then made unique.
		if(combo.getSelectionIndex() <= 0) {
			String name = model.getName();
			if(name != null && name.length() > 0) {
				defaultName = model.getScreenProgram().getNewVariableName(name+"-"+namePrefix);
			}
		} else {
			defaultName = ((VariableType)getList().get(combo.getSelectionIndex() - 1)).getName();
		}
		AddVariableDialog dlg = new AddVariableDialog(composite, model.getScreenProgram(), 
				getValue(), defaultName, defaultType, handleUsage,
				defaultPicture);
		return dlg.openDialog();
	}

	public Object[] getElements() {
		return elements;
	}

	/**
	 * Every element must be Comparable for the sorted list. The blank item added first gives the
	 * one-place offset.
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
			combo.add(valueToString(list.get(i)));
		}
	}
	
	protected final SortedList getList() {
		if(list == null) {
			list = createList();
		}
		return list;
	}
	
	protected SortedList createList() {
		return new SortedList();
	}
	
	public Label getLabel() {
		return label;
	}
	
	public CCombo getCombo() {
		return combo;
	}

	public Button getButton() {
		return button;
	}
	
	/**
	 * Returns this field editor's controls.
	 *
	 * @return the control list
	 */
	public Composite getControl() {
		return control;
	}
	
	/**
	 * Trimmed empty text gives null. Otherwise the text is paired with the selected variable when
	 * a real entry is selected, and with null for free text.
	 */
	public VariableName getValue() {
		String text;
		if((text = combo.getText().trim()).length() > 0) {
			VariableType vt = null;
			if(combo.getSelectionIndex() > 0){
				vt = (VariableType)getList().get(combo.getSelectionIndex() - 1);
			}
			return new VariableName(vt, text);
		}
		return null;
	}

	public int getHandleUsage() {
		return handleUsage;
	}

	public void setHandleUsage(int handleUsage) {
		this.handleUsage = handleUsage;
	}

	/**
	 * @return selectionListener
	 */
	public SelectionListener getSelectionListener() {
		return selectionListener;
	}

	/**
	 * @param selectionListener selectionListener to set
	 */
	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public String valueToString(final Object value) {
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
	
	/**
	 * @param vn
	 * @param name 
	 * @param screenProgram
	 */
	public static void validateVariable(VariableName vn, String name, ScreenProgram screenProgram) throws IllegalArgumentException {
		// Only names without a bound variable are checked. Text from the first '(' on is dropped
		// before lookup, so "TOTAL (3)" looks up "TOTAL". The lookup result is always stored, even
		// when null. An exception is thrown only when no variable is found and the text is not a
		// valid identifier, so a valid unknown identifier stays unbound.
		if (vn != null && vn.getVariable() == null) {
			String s = vn.getFullString();
			int indexOf = s.indexOf('(');
			if (indexOf >= 0)
				s = s.substring(0, indexOf).trim();
			VariableType pv = screenProgram.getProgramVariable(s);
			vn.setVariable(pv);
			if (pv == null && !PluginUtilities.isValidIdentifier(s)) {
				String err = "Invalid value of '" + name + "'";
				throw new IllegalArgumentException(err);
			}
		}
	}
	
	/**
	 * @return the selected variable
	 */
	public VariableType getSelectedVariable() {
		// Subtracts one for the blank item. The blank item and no selection both give null.
		if(combo.getSelectionIndex() > 0) {
			return (VariableType)getList().get(combo.getSelectionIndex() - 1);
		}
		return null;
	}

}
