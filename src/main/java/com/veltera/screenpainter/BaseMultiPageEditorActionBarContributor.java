/*
 * Keeps the editor page that the contributor treats as active so other code can read it back; this
 * class only reads activeEditor, and subclasses assign it.
 */
package com.veltera.screenpainter;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public abstract class BaseMultiPageEditorActionBarContributor 
extends MultiPageEditorActionBarContributor {

	protected IEditorPart activeEditor;
	
    public IEditorPart getActivePage() {
        return activeEditor;
    }
    
}
