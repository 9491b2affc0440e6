/*
 * Shows a dialog that edits how one DataMapItem is mapped on its input or output side: name, type,
 * group use, mandatory and nullable flags. The item's direction field picks the side (1 input, 2
 * output). When that field is 0, the caller's ioDirection picks it. createDialogArea builds the
 * widgets and loads them through setInput or setOutput. okPressed validates the form, then writes
 * the values back into the same item object. Callers use openDialog to find out whether OK
 * succeeded, and isChangedDataMapStructure to find out whether the direction or a group flag
 * changed.
 */
package com.veltera.servicedesigner.dialogs;

import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.servicedesigner.DataMapItem;

import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DataMapDialog extends Dialog {

	private Text dataItemTxt;
	private Combo directionCmb;
	private Combo typeCmb;
	private Text nameTxt;
	private Button useGroupBtn;
	private Button mandatoryBtn;
	private Button nullableBtn;
	
	private DataMapItem dataItem;
	/**
	 * Set only when okPressed passes validation and has written the item back. openDialog returns
	 * it.
	 */
	private boolean ok;
	/**
	 * Uses the same codes as dataItem.direction. It only decides the side when the item's own
	 * direction is 0.
	 */
	private int ioDirection;
	/**
	 * Set when OK changes the item's direction or flips the group flag of the edited side. Both of
	 * these change the layout of the map, not just field values.
	 */
	private boolean changedDataMapStructure;

	/**
	 * Supplies the type combo entries, in the set's iteration order.
	 */
	private Set<String> elkTypes;
	
	public DataMapDialog(Shell parentShell, DataMapItem dataItem, int ioDirection, Set<String> elkTypes) {
		super(parentShell);
		this.dataItem = dataItem;
		this.ioDirection = ioDirection;
		this.elkTypes = elkTypes;
	}

	public boolean isChangedDataMapStructure() {
		return changedDataMapStructure;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		// Four columns hold two label and field pairs per row: Data Item and Direction first, then
		// Name and Type. The checkbox row below spans all four columns.
		layout.numColumns = 4;
		container.setLayout(layout);
		String[] types = new String[elkTypes.size()];
		types = elkTypes.toArray(types);
		
		Label dataItemLbl = new Label(container, SWT.NONE);
		dataItemLbl.setText("Data Item:");
		dataItemTxt = new Text(container, SWT.BORDER);
		dataItemTxt.setEditable(false);
		GridData data = new GridData();
		data.widthHint = 150;
		dataItemTxt.setLayoutData(data);
		
		Label directionLbl = new Label(container, SWT.NONE);
		directionLbl.setText("Direction:");
		directionCmb = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		String[] items = new String[2];
		items[0] = "input";
		items[1] = "output";
		directionCmb.setItems(items);
		data = new GridData();
		data.widthHint = 100;
		directionCmb.setLayoutData(data);
		
		Label nameLbl = new Label(container, SWT.NONE);
		nameLbl.setText("Name:");
		nameTxt = new Text(container, SWT.BORDER);
		data = new GridData();
		data.widthHint = 150;
		nameTxt.setLayoutData(data);

		Label typeLbl = new Label(container, SWT.NONE);
		typeLbl.setText("Type:");
		typeCmb = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		typeCmb.setItems(types);
		data = new GridData();
		data.widthHint = 100;
		typeCmb.setLayoutData(data);

		Composite btnCmp = new Composite(container, SWT.NONE);
		data = new GridData();
		data.horizontalSpan = 4;
		btnCmp.setLayoutData(data);
		GridLayout btnLayout = new GridLayout();
		btnLayout.numColumns = 3;
		btnCmp.setLayout(btnLayout);
		useGroupBtn = new Button(btnCmp, SWT.CHECK);
		useGroupBtn.setText("Use Group");
		// Group mapping only applies to items with children, while the mandatory flag only applies
		// to leaf items.
		useGroupBtn.setEnabled(dataItem.getChildCount() > 0);
		mandatoryBtn = new Button(btnCmp, SWT.CHECK);
		mandatoryBtn.setText("Mandatory");
		mandatoryBtn.setEnabled(dataItem.getChildCount() == 0);
		nullableBtn = new Button(btnCmp, SWT.CHECK);
		nullableBtn.setText("Nullable");

		dataItemTxt.setText(dataItem.vd.getName());
		// direction: 1 = input, 2 = output, 0 = not yet set
		switch (dataItem.direction) {
		case 1:
			setInput();
			break;
		case 2:
			setOutput();
			break;
		default:
			// An item with no direction yet opens on the caller's side: output for ioDirection 2,
			// input for any other value.
			switch (ioDirection) {
			case 2:
				setOutput();
				break;
			default:
				setInput();
				break;
			}
		}
		
		// The checkbox is disabled for leaf items, so this toggle only matters for parent items,
		// whose type can be chosen only when they are mapped as a group.
		useGroupBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			typeCmb.setEnabled(useGroupBtn.getSelection());
		}));

		return container;
	}

	private void setInput() {
		// The type is editable when this side maps the item as a group or the item is a leaf.
		// okPressed uses the same rule when deciding whether to save the type.
		boolean enabled = dataItem.useGroupIn || dataItem.getChildCount() == 0;
		typeCmb.setEnabled(enabled);
		useGroupBtn.setSelection(dataItem.useGroupIn);
		mandatoryBtn.setSelection(dataItem.mandatoryIn);
		nullableBtn.setSelection(dataItem.nullableIn);
		directionCmb.select(0);
		if (dataItem.nameIn != null) {
			nameTxt.setText(dataItem.nameIn);
		}
		// A null type stands for the default from vd.getUsageElk(). okPressed stores null again
		// when the user keeps that default.
		String type = dataItem.typeIn;
		if (type == null) {
			type = dataItem.vd.getUsageElk();
		}
		selectItem(typeCmb, type);
	}
	
	private void setOutput() {
		boolean enabled = dataItem.useGroupOut || dataItem.getChildCount() == 0;
		typeCmb.setEnabled(enabled);
		useGroupBtn.setSelection(dataItem.useGroupOut);
		mandatoryBtn.setSelection(dataItem.mandatoryOut);
		nullableBtn.setSelection(dataItem.nullableOut);
		directionCmb.select(1);
		if (dataItem.nameOut != null) {
			nameTxt.setText(dataItem.nameOut);
		}
		String type = dataItem.typeOut;
		if (type == null) {
			type = dataItem.vd.getUsageElk();
		}
		selectItem(typeCmb, type);
	}

	/**
	 * Selects the first entry that equals item exactly. With no match, including a null item, the
	 * current selection is left as it was.
	 */
	private void selectItem(Combo combo, String item) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItem(i).equals(item)) {
				combo.select(i);
				break;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Data Map");
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed
	 */
	public void okPressed() {
		// On error the message is logged and the method returns before super.okPressed. The dialog
		// stays open, nothing is written and ok stays false.
		String error = validateMask();
		if (error != null) {
			PluginUtilities.logError(error);
			return;
		}
		
		boolean group;
		// A leaf item never uses group mapping, whatever the checkbox shows.
		if (dataItem.getChildCount() > 0) {
			group = useGroupBtn.getSelection();
		} else {
			group = false;
		}

		// Only an item that already has a direction can be moved. Combo index 1 maps to 2 (output)
		// and any other index maps to 1 (input). The move happens before the per-side fields below
		// are written.
		if (dataItem.direction != 0) {
			int newDirection;
			switch (directionCmb.getSelectionIndex()) {
			case 1:
				newDirection = 2;
				break;
			case 0:
			default:
				newDirection = 1;
				break;
			}
			if (newDirection != dataItem.direction) {
				DataMapItem.changeDirection(dataItem, dataItem.direction, newDirection);
				changedDataMapStructure = true;
			}
		}

		String name;
		// An empty name is stored as null, so that side has no custom name.
		if (nameTxt.getText().length() > 0) {
			name = nameTxt.getText();
		} else {
			name = null;
		}
		// This switch reads dataItem.direction after the possible changeDirection call. When the
		// direction is 0, ioDirection picks the side.
		switch (dataItem.direction) {
		case 1:
			dataItem.nameIn = name;
			dataItem.nullableIn = nullableBtn.getSelection();
			if (dataItem.getChildCount() == 0) {
				dataItem.mandatoryIn = mandatoryBtn.getSelection();
			}
			if (dataItem.useGroupIn != group) {
				dataItem.useGroupIn = group;
				changedDataMapStructure = true;
			}
			break;
		case 2:
			dataItem.nameOut = name;
			dataItem.nullableOut = nullableBtn.getSelection();
			if (dataItem.getChildCount() == 0) {
				dataItem.mandatoryOut = mandatoryBtn.getSelection();
			}
			if (dataItem.useGroupOut != group) {
				dataItem.useGroupOut = group;
				changedDataMapStructure = true;
			}
			break;
		default:
			switch (ioDirection) {
			case 1:
				dataItem.nameIn = name;
				dataItem.nullableIn = nullableBtn.getSelection();
				if (dataItem.getChildCount() == 0) {
					dataItem.mandatoryIn = mandatoryBtn.getSelection();
				}
				if (dataItem.useGroupIn != group) {
					dataItem.useGroupIn = group;
					changedDataMapStructure = true;
				}
				break;
			case 2:
				dataItem.nameOut = name;
				dataItem.nullableOut = nullableBtn.getSelection();
				if (dataItem.getChildCount() == 0) {
					dataItem.mandatoryOut = mandatoryBtn.getSelection();
				}
				if (dataItem.useGroupOut != group) {
					dataItem.useGroupOut = group;
					changedDataMapStructure = true;
				}
				break;
			}
		}
		
		if (dataItem.getChildCount() == 0 || useGroupBtn.getSelection()) {
			String type = typeCmb.getText();
			// Example: if getUsageElk() returns "X" and the user keeps "X", the type is stored as
			// null so the item keeps following the default.
			if (type.equals(dataItem.vd.getUsageElk())) {
				type = null;
			}
			switch (dataItem.direction) {
			case 1:
				dataItem.typeIn = type;
				break;
			case 2:
				dataItem.typeOut = type;
				break;
			default:
				switch (ioDirection) {
				case 1:
					dataItem.typeIn = type;
					break;
				case 2:
					dataItem.typeOut = type;
					break;
				}
				break;
			}
		} else {
			// A group that is not mapped as a whole keeps no custom type on the edited side.
			if (dataItem.direction == 1 || (dataItem.direction == 0 && ioDirection == 1)) {
				dataItem.typeIn = null;
			} else if (dataItem.direction == 2 || (dataItem.direction == 0 && ioDirection == 2)) {
				dataItem.typeOut = null;
			}
		}
		
		ok = true;
		super.okPressed();
	}

	private String validateMask() {
		String name = nameTxt.getText();
		// Strips matching outer quotes, so 'abc' is checked as abc. A two-character name such as
		// '' is left as is, and an empty name is allowed.
		if (name.length() > 2) {
			char c = name.charAt(0);
			if ((c == '"' || c == '\'') && c == name.charAt(name.length() - 1)) {
				//the name may be enclosed between " or '
				name = name.substring(1, name.length() - 1);
			}
		}
		if (name.length() > 0 && !PluginUtilities.isValidIdentifier(name)) {
			return "Invalid Name";
		} else {
			// An item without a direction must be edited on the caller's side. For example,
			// choosing input while ioDirection is 2 is rejected.
			if (dataItem.direction == 0) {
				if (directionCmb.getSelectionIndex() == 0 && ioDirection == 2) {
					return "Input direction already set for this item";
				} else if (directionCmb.getSelectionIndex() == 1 && ioDirection == 1) {
					return "Output direction already set for this item";
				}
			}
		}
		return null;
	}
	
	/**
	 * Reports whether the dialog closed through a successful OK.
	 */
	public boolean openDialog() {
		open();
		return ok;
	}

}
