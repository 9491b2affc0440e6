/*
 * Builds a tabbed composite: tab 0 is left for a graphical view that subclasses supply through
 * createGraphicalComponent, and tab 1 hosts a DataDefinitionEditor embedded in the parent form
 * editor. The constructor's steps must run in order. The embedded editor is initialised with a
 * multi-page site and an input built from the definition and file, then given a shell, then has
 * its controls created; only after that can a listener be attached to its viewer's document. Any
 * text change marks the parent dirty when the parent is an VelteraMultiPageEditor.
 * isEditorSelected and activateEditor depend on the COBOL editor being at index 1.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.VelteraMultiPageEditor;
import com.veltera.screenpainter.DataDefinitionEditor;
import com.veltera.screenpainter.util.editorinputs.DataDefinitionEditorInput;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.MultiPageEditorSite;

public abstract class EditorGroup extends Composite {

	protected CTabFolder tab;
	protected DataDefinitionEditor editor;
	protected final FormToolkit toolkit;

	protected CTabItem graphicalItem;
	protected CTabItem editorItem;

	public EditorGroup(final FormEditor parentEditor, final Composite parent,
			final FormToolkit toolkit, final DataDefinition definition,
			final IFile file) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		setLayout(new FillLayout());
		tab = new CTabFolder(this, SWT.TOP);

		// Creation order fixes the tab indices: graphicalItem is index 0 and editorItem is index
		// 1.
		graphicalItem = new CTabItem(tab, SWT.NONE);
		graphicalItem.setText("Graphical");
		editorItem = new CTabItem(tab, SWT.NONE);
		editorItem.setText("Cobol Editor");

		Composite composite = toolkit.createComposite(tab, SWT.NONE);
		composite.setLayout(new FillLayout());
		toolkit.adapt(composite);
		editorItem.setControl(composite);
		editor = new DataDefinitionEditor(parentEditor);
		try {
			editor.init(new MultiPageEditorSite(parentEditor, editor), new DataDefinitionEditorInput(definition, file));
		} catch (PartInitException e) {
			// ignore
		}
		editor.setShell(getShell());

		editor.createPartControl(composite);
		// The viewer's document exists only after createPartControl, so the listener is attached
		// here; only documentChanged acts, and documentAboutToBeChanged does nothing.
		editor.getViewer().getDocument().addDocumentListener(new IDocumentListener() {
			@Override
			public void documentChanged(DocumentEvent event) {
				if (parentEditor instanceof VelteraMultiPageEditor) {
					((VelteraMultiPageEditor)parentEditor).setDirty(true);
				}
			}
			@Override
			public void documentAboutToBeChanged(DocumentEvent event) {
				
			}
		});
		editor.initGUI();

		toolkit.adapt(tab);
		// Opens on the graphical tab, whose control is not set in this constructor.
		tab.setSelection(0);
	}
	
	public abstract void createGraphicalComponent ();
	
	public boolean isEditorSelected() {
		return tab.getSelectionIndex() == 1;
	}

	public DataDefinitionEditor getDataDefinitionEditor() {
		return editor;
	}

	public void activateEditor() {
		tab.setSelection(1);
	}

}
