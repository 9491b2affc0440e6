/*
 * Edits a paragraph-valued property in a property sheet through an editable combo plus a dialog
 * button. The combo holds a blank entry at index 0, followed by the current screen program's
 * paragraphs. The same paragraphs are mirrored in the superclass list, so combo index minus one
 * maps back to an element. Typing a name and pressing Enter, or leaving the editor, commits it
 * through commitValue. The dialog button either picks the selected paragraph or creates a new one
 * through AddParagraphDialog; either route ends by showing that paragraph in the event paragraphs
 * editor.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.dialogs.AddParagraphDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Specialized ComboDialogCellEditor editor class.
 */
public class ParagraphPropertyEditor extends ComboDialogCellEditor {
	private String propName;

	/**
	 * Stays false while the superclass constructor runs, so any fillCombo call made then returns
	 * without touching the combo. The constructor sets it and fills the combo itself once propName
	 * is known.
	 */
	private boolean initialized;

	public ParagraphPropertyEditor(Composite parent, String propName) {
		super(parent);
		this.propName = propName;
		
		initialized = true;

		defCombo.removeAll();

		fillCombo();
	}

	protected Object doOpenDialogBox(Control cellEditorWindow) {
		ParagraphType input = null;

		// If no paragraph is selected, open a dialog to add a new one
		if (defCombo.getSelectionIndex() <= 0) {
			// Selection index 0 is the blank entry and -1 means nothing is selected; both lead
			// here, where a default name is built from the selected edit part's model if there is
			// one.
			VelteraScreenPainterEditPart editPart = PropertyDescriptorRegistry
			.getCurrentSelectedEditPart(false);
			String defaultName = null;
			if(editPart != null)
			{
				ScreenPainterModel model = editPart.getScreenPainterModel();
				String pname = propName;
				
				Object jbean = model.getTarget();
				if(jbean != null) {
					// Prefers the JavaBean property's display name over the raw property id when
					// the target bean's class describes it.
					PropertyDescriptor jpd = PropertyDescriptorRegistry.getJPropertyDescriptor(jbean.getClass(),propName);
					if(jpd != null) {
						pname = jpd.getDisplayName();
					}
				}
				String rname = model.getName();
					// Without a non-empty model name the dialog opens with a null default name.
					if (rname != null && rname.length() > 0)
						defaultName = VelteraBeanConstants.getDefaultParagraphName(
								rname, pname, model.getScreenProgram().getCase());
			}

			AddParagraphDialog dialog = new AddParagraphDialog(cellEditorWindow
					.getShell(), defaultName, this);
			input = dialog.openDialog();

		} else {
			// The combo's first slot is the blank entry, so combo index 2 reads element 1 of
			// getElements.
			input = (ParagraphType) getElements()[defCombo.getSelectionIndex() - 1];
		}
		if (input != null) {
			final ParagraphType finput = input;
			// Deferred with asyncExec so the switch to the event paragraphs editor happens after
			// the current cell-editor event has finished. It activates that editor, focuses it,
			// and adds or selects the paragraph by name.
			cellEditorWindow.getDisplay().asyncExec(
					() -> {
						ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
						EventParagraphsEditor epedit = editor.getEventParagraphsEditor();
						editor.activateEventParagraphsEditor();
						epedit.setFocus();
						epedit.addAndSelectParagraph(editor.getScreenProgram().getEventParagraphs(), finput.getName(),finput.isUserParagraph());
					});
		}
		return input;
	}

	protected void fillCombo() {
		if(initialized) {
			defCombo.removeAll();
			getList().clear();
			defCombo.add("");

			Object[] saList = getElements();
			for (int i = 0; i < saList.length; i++) {
				// The label goes at the index returned by the list's add plus one for the blank
				// slot, keeping combo position and list position in step. The cast requires every
				// paragraph element to be Comparable.
				int index = getList().add((Comparable)saList[i]);
				defCombo.add(valueToString(saList[i]), index + 1);
			}
		}
	}

	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramParagraphs();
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
		defCombo.addFocusListener(new FocusListener() {
			// The first focus gain is skipped. Each later one reloads the paragraphs from the
			// current program and reapplies the current value to the combo.
			boolean first = true;
			public void focusGained(FocusEvent e) {
				if(first) {
					first = false;
				} else {
					fillCombo();
					updateContents(getValue());
				}
			}
			public void focusLost(FocusEvent e) {
				// Check if another control of the editor has the focus
				boolean deactivate = true;
				// Focus moving to another child of the combo's parent keeps the editor active.
				// Only when none of them has focus is the typed text committed, applied, and the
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
			}
		});
		return ctrl;
	}

	private void commitValue() {
		String text = defCombo.getText().trim();

		// Blank text clears the value. Text that is not a valid identifier is ignored, leaving the
		// value unchanged.
		if (text.length() == 0) {
			setValue(null);
			fireApplyEditorValue();
		} else if (PluginUtilities.isValidIdentifier(text)) {
			ParagraphType value = new ParagraphType(text);
			// Looks up an equal ParagraphType in the list so an existing paragraph object is
			// reused. A new name is stored as a fresh ParagraphType and added to the program's
			// event paragraphs.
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
