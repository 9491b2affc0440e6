/*
 * Shows a modal dialog with an editable combo listing the paragraphs from an ElementsProvider, so
 * the user can pick an existing paragraph or type a new name. The combo listeners keep selIdx and
 * parName in step with the combo text. openDialog then either returns the provider element at
 * selIdx or, when the index is negative, builds a new ParagraphType from parName. okPressed keeps
 * the dialog open until the combo text passes the identifier check.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.propertysheet.ElementsProvider;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class AddParagraphDialog extends Dialog {
	private String parName;
	/**
	 * Index of the matched provider element; a negative value means a new paragraph.
	 */
	private int selIdx = -1;	
	private String Default;
	private CCombo combo;
	/**
	 * Source of the listed paragraphs; combo items are added in getElements() order, so a combo
	 * index is also an index into that array.
	 */
	private ElementsProvider provider;

	public AddParagraphDialog(Shell shell, String defaultName, 
			ElementsProvider provider) {
		super(shell);
		Default = defaultName;
		this.provider = provider;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Add paragraph");
	}

	@Override
	protected Control createDialogArea(Composite parent) {		
		Composite panel = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		panel.setLayout(gl);
		combo = new CCombo(panel, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		combo.setLayoutData(gd);
		combo.setEditable(true);
		// Typing text that equals an existing item selects that item; any other text becomes the
		// new paragraph name and resets the index to -1.
		combo.addModifyListener(e -> {	
			int idx = 0;
			// indexOf matches exactly, so typing "main" when the item is "MAIN" is treated as a
			// new paragraph name.
			if ((idx = combo.indexOf(combo.getText())) >= 0) {
				if (idx != selIdx) {
					selIdx =idx;
					combo.select(idx);
				}
			} else {
				parName = combo.getText();
				selIdx = -1;
			}
		});

		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			comboSelectionChanged();
			}));
		
		Object[] paragraphs = provider.getElements();
		int select = -1;
		
		for (int i = 0; i < paragraphs.length; i++) {
			ParagraphType par = (ParagraphType) paragraphs[i];
			combo.add(par.getName());
			// The default is matched ignoring case, so a default of "init" selects an item named
			// "INIT"; when several items match, the last one wins because select is overwritten.
			if (Default != null && par.getName().equalsIgnoreCase(Default))
				select = i;
		}
		
		if (select >= 0) {
			combo.select(select);
			comboSelectionChanged();
		} else if (Default != null) {
			combo.setText(Default);
		}
	
		return panel;
	}
	
	public ParagraphType openDialog() {
		if (open() == Window.OK) {			
			if (selIdx >= 0) {
				// Fetches the elements again and relies on the provider returning them in the same
				// order as when the combo was filled.
				return (ParagraphType) provider.getElements()[selIdx];
			}
			return new ParagraphType(parName);			
		}
		return null;
	}
	
	public boolean isNewParagraph() {
		return selIdx < 0;
	}

	@Override
	protected void okPressed() {
		if (!PluginUtilities.isValidIdentifier(combo.getText())) {
			error("'" + parName + "' " + ISPBundle.getString(
				"invalid_identifier_msg"));	
			return;
		}
		super.okPressed();
	}
	
	private void error(String msg) {
		MessageBox mb = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
		mb.setText(getShell().getText());
		mb.setMessage(msg);
		mb.open();
	} 
	
	private void comboSelectionChanged() {
		parName = combo.getText();
		selIdx = combo.getSelectionIndex();
	}
}
