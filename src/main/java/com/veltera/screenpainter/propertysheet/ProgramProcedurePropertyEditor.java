/*
 * Combo-plus-dialog editor for a program-level paragraph property, working from the paragraphs of
 * the screen program in the current editor. The dialog button reuses the selected paragraph or
 * creates one through AddParagraphDialog, then shows it in the event paragraphs editor. Enter, or
 * losing focus outside the editor, commits typed text and adds unknown names to the program's
 * event paragraphs.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.dialogs.AddParagraphDialog;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Specialized ComboDialogCellEditor editor class.
 */
public class ProgramProcedurePropertyEditor extends ComboDialogCellEditor {

	/**
	 * Display name passed in by the descriptor, used as the property part of the default paragraph
	 * name.
	 */
	private String propName;

	public ProgramProcedurePropertyEditor(Composite parent, String propName) {
		super(parent);
		this.propName = propName;
	}

	protected Object doOpenDialogBox(Control cellEditorWindow) {
		ParagraphType input = null;
		ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
		ScreenProgram sp = editor.getScreenProgram();

		// If no paragraph is selected, open a dialog to add a new one
		if (defCombo.getSelectionIndex() <= 0) {
			String defaultName = null;
			// Spaces in the program name become underscores before the default name is built, so
			// "my prog" contributes "my_prog". With no screen program the dialog gets a null
			// default.
			if (sp != null) {
				defaultName = VelteraBeanConstants.getDefaultParagraphName(
						sp.getProgramName().replace(' ','_'), propName, sp.getCase());
			}
			AddParagraphDialog dialog = new AddParagraphDialog(cellEditorWindow.getShell(), defaultName, this);
			input = dialog.openDialog();
		} else {
			// Subtracts one for the blank entry at combo index 0.
			input = (ParagraphType) getElements()[defCombo.getSelectionIndex() - 1];
		}
		if (input != null) {
			final ParagraphType finput = input;
			// Deferred so the switch to the event paragraphs editor runs after the current event.
			// It reuses the editor fetched at the start of this call.
			cellEditorWindow.getDisplay().asyncExec(() -> {
					EventParagraphsEditor epedit = editor.getEventParagraphsEditor();
					editor.activateEventParagraphsEditor();
					epedit.setFocus();
					epedit.addAndSelectParagraph(editor.getScreenProgram().getEventParagraphs(), finput.getName(),finput.isUserParagraph());
				});
		}
		return input;
	}

	public Object[] getElements() {
		return PluginUtilities.getCurrentScreenProgramEditor().getScreenProgram().getProgramParagraphs();
	}

	protected void updateContents(Object value) {
		super.updateContents(value);
	}

	protected Control createContents(Composite cell) {

		Control ctrl = super.createContents(cell);

		defCombo.addKeyListener(KeyListener.keyPressedAdapter(e -> {
					if (e.keyCode == SWT.CR) {
						commitValue();
					}
				}));
		defCombo.addFocusListener(FocusListener.focusLostAdapter(e -> {
			// Check if another control of the editor has the focus
			boolean deactivate = true;
			// Only when no child of the combo's parent has focus is the text committed and the
			// editor deactivated.
			Control[] childs = defCombo.getParent().getChildren();
			for (Control control : childs) {
				if (control.isFocusControl()) {
					deactivate = false;
					break;
				}
			}
			if(deactivate)
			{
				commitValue();
				fireApplyEditorValue();
				deactivate();
			}
		}));
		return ctrl;
	}

	private void commitValue() {
		String text = defCombo.getText().trim();

		// Blank text clears the value; text that is not a valid identifier changes nothing.
		if (text.length() == 0) {
			setValue(null);
			fireApplyEditorValue();
		} else if (PluginUtilities.isValidIdentifier(text)) {

			ParagraphType value = new ParagraphType(text);
			// An equal ParagraphType already in the list is reused. Otherwise the new one is
			// stored, then added and selected among the program's event paragraphs right away.
			int ix = getList().indexOf(value);
			if (ix >= 0)
				setValue(getList().get(ix));
			else
			{
				setValue(value);
				ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
				editor.getEventParagraphsEditor().addAndSelectParagraph(editor.getScreenProgram().getEventParagraphs(), value.getName(), value.isUserParagraph());
			}
			fireApplyEditorValue();
		}
	}

	protected CCombo createCombo(Composite parent) {
		CCombo cc = new CCombo(parent, SWT.NONE);
		cc.setEditable(true);
		return cc;
	}

	protected boolean isEditable() {
		return true;
	}
}
