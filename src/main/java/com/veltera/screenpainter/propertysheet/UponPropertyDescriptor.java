/*
 * Combo property for choosing an MDI parent screen. The value is an index into a name list whose
 * entry 0 is blank and whose later entries are the current MDI parents. The list is refreshed
 * before each label and each new editor.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class UponPropertyDescriptor extends PropertyDescriptor {
	private String[] screenNames = new String[0];
	
	public UponPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		getMDIParentScreens();			
		
		setLabelProvider(new LabelProvider() {
			// An index past the end of the list shows as blank text.
			public String getText(Object element) {
				getMDIParentScreens();
				if (element != null && screenNames != null) {
					int i = ((Integer) element).intValue();
					if (i < screenNames.length) {
						return screenNames[i];
					}
				}
				return ""; //$NON-NLS-1$
			}
		});
	}

	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		getMDIParentScreens();			
		return new ComboCellEditor(parent, screenNames);			
	}
	
	private void getMDIParentScreens() {
		String[] mdiParent = PropertyDescriptorRegistry.getCurrentMDIParentList();
		// A missing or empty parent list keeps the previous names, which start as an empty array;
		// with parents A and B the names become '', A, B, and index 2 shows B.
		if (mdiParent != null && mdiParent.length > 0) {
			screenNames = new String[mdiParent.length + 1];
			screenNames[0] = ""; //$NON-NLS-1$
			System.arraycopy(mdiParent, 0, screenNames, 1, mdiParent.length);
		} 
	}
}
