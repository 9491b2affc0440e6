/*
 * A text editor embedded in a form page for data definitions. While its text widget has focus, it
 * makes itself the active page of the parent editor's multi-page action bar contributor, and it
 * hands that role back when focus leaves. It offers no outline page and never reports a fragment.
 * Its shell is whatever setShell last stored, and it stays null until then.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.util.IsFragment;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public class DataDefinitionEditor 
extends EmbeddedEditor {
	
	private Shell shell;
	
	public DataDefinitionEditor(FormEditor parent) {
		super(parent);
	}
	
	

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);		
		// Each listener instance remembers the page that was active when focus arrived. On focus
		// loss it restores that page, so the surrounding editor's actions target this text only
		// while it is focused. If focus is lost before it was ever gained, previousEditor is still
		// null.
		getViewer().getTextWidget().addFocusListener(new FocusListener() {
			IEditorPart previousEditor;
			@Override
			public void focusLost(FocusEvent e) {				
				IEditorActionBarContributor editorActionBarContributor = 
						parentEditor.getEditorSite().getActionBarContributor();
				if(editorActionBarContributor != null && editorActionBarContributor instanceof BaseMultiPageEditorActionBarContributor) {
					BaseMultiPageEditorActionBarContributor contributor =
							(BaseMultiPageEditorActionBarContributor)editorActionBarContributor;
					contributor.setActivePage(previousEditor);
				}
			}
			@Override
			public void focusGained(FocusEvent e) {
				IEditorActionBarContributor editorActionBarContributor = 
						parentEditor.getEditorSite().getActionBarContributor();
				// The instanceof test already excludes null, and contributors of any other type
				// are left untouched.
				if(editorActionBarContributor != null && editorActionBarContributor instanceof BaseMultiPageEditorActionBarContributor) {
					BaseMultiPageEditorActionBarContributor contributor =
							(BaseMultiPageEditorActionBarContributor)editorActionBarContributor;
					previousEditor = contributor.getActivePage();
					contributor.setActivePage(DataDefinitionEditor.this);
				}
			}
		});		
	}

	@Override
	public ContentOutlinePage getOutlinePage() {
		return null;
	}

	@Override
	protected boolean isFragmentAtLine(int offset, String text,
			IsFragment fragment) {
		return false;
	}

	@Override
	public Shell getShell() {
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

}
