/*
 * Combo-plus-dialog editor for choosing or creating a paragraph for an event property. openDialog
 * returns the paragraph selected in the combo. When none is selected it opens AddParagraphDialog
 * with a proposed name built from the model name, the property's display name and, if needed, a
 * counter that keeps the name unused. Either way it sets shouldOpenEventEditor. commitValue
 * handles text typed straight into the editable combo, reusing a matching paragraph or creating a
 * new one in the event paragraphs editor.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.dialogs.AddParagraphDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ParagraphEditor extends ComboDialogEditor {
	private String propName;
	private String defName;
	private boolean shouldOpenEventEditor;
	private AbstractBeanControl gridCellEditor;

	public ParagraphEditor(String propName, String defName) {
		this(propName, defName, null);
	}

	public ParagraphEditor(String propName, String defName,
			AbstractBeanControl gridCellEditor) {
		this.propName = propName;
		this.defName = defName;
		this.gridCellEditor = gridCellEditor;
	}

	protected Object openDialog(Shell parent) {
		ParagraphType p = null;

		// Combo entries are offset by one from getElements(). Index 0, or no selection (-1), falls
		// through to creating a paragraph.
		if (combo.getSelectionIndex() > 0) {
			p = (ParagraphType) getElements()[combo.getSelectionIndex() - 1];
		} else {
			String name = null;
			VelteraScreenPainterEditPart part = PropertyDescriptorRegistry
					.getCurrentSelectedEditPart(false);
			// A default name is computed at most once: afterwards defName is non-null, so later
			// calls reuse the stored name.
			if (defName == null && part != null) {
				ScreenPainterModel model = part.getScreenPainterModel();
				name = model.getName();
				if (name != null && name.length() > 0) {
					// For a grid cell editor, a hyphen and the cell editor's short type name are
					// added to the model name.
					if (gridCellEditor != null) {
						name += "-"
								+ VelteraBeanConstants.getShortTypeName(gridCellEditor
										.getType());
					}
					ScreenProgram sp = model.getScreenProgram();
					ResourceRegistry r = sp.getResourceRegistry();
					String pn = propName;
					Object target = model.getTarget();
					PropertyDescriptor d;
					if (target != null) {
						// Uses the property's JavaBeans display name when the target class has a
						// descriptor for it, and the raw propName otherwise.
						if ((d = PropertyDescriptorRegistry
								.getJPropertyDescriptor(target.getClass(),
										propName)) != null) {
							pn = d.getDisplayName();
						}
					}
					defName = VelteraBeanConstants.getDefaultParagraphName(
							name, pn, sp.getCase());
					// append a counter until the name is not already used
					String n = defName;
					// Example: if Foo and Foo0 already exist the result is Foo1; a base name not
					// yet in use is kept as it is.
					int cont = 0;
					while (r.getParagraph(n) != null) {
						n = defName + cont++;
					}
					defName = n;
				}
			}

			AddParagraphDialog dlg = new AddParagraphDialog(parent, defName, this);
			p = dlg.openDialog();
		}
		// This flag is set even when the add dialog was cancelled and p is null.
		shouldOpenEventEditor = true;
		return p;
	}

	public boolean shouldOpenEventEditor() {
		return shouldOpenEventEditor;
	}

	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram()
				.getProgramParagraphs();
	}

	protected Control createContents(Composite cell) {
		Control c = super.createContents(cell);
		// Made editable so a paragraph name can be typed, which commitValue then resolves.
		combo.setEditable(true);
		return c;
	}

	protected void commitValue() {
		String value = combo.getText().trim();
		// Blank text clears the value and notifies the listener.
		if (value.length() == 0) {
			setValue(null);
			if (vListener != null) {
				vListener.valueChanged(getValue());
			}
		} else if (PluginUtilities.isValidIdentifier(value)) {
			ParagraphType newPara = new ParagraphType(value);
			// indexOf uses ParagraphType.equals to look for an existing entry matching the typed
			// name, and the existing instance is reused when found.
			int i = getList().indexOf(newPara);
			if (i >= 0) {
				setValue(getList().get(i));
			} else {
				// An unknown name becomes a new paragraph, which is also added to and selected in
				// the current screen program's event paragraphs editor.
				setValue(newPara);
				ScreenProgramEditor editor = PluginUtilities
						.getCurrentScreenProgramEditor();
				editor.getEventParagraphsEditor()
						.addAndSelectParagraph(editor.getScreenProgram()
						.getEventParagraphs(), newPara.getName(), newPara
						.isUserParagraph());
			}
			if (vListener != null) {
				vListener.valueChanged(getValue());
			}
		}
	}
}
