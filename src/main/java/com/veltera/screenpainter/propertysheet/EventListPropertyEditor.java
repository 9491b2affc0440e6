/*
 * Cell editor that opens EventListDialog on the current String value, passing the class id of the
 * selected Java bean when there is one.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.dialogs.EventListDialog;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EventListPropertyEditor extends AbstractDialogPropertyEditor {

	/**
	 * EventListPropertyEditor constructor.
	 */
	public EventListPropertyEditor(Composite parent) {
		super(parent);
	}

	/**
	 * clsid stays null unless the registry returns a selected edit part whose model is a
	 * ModelElement targeting an AbstractJavaBean; in every other case the dialog opens with a null
	 * class id.
	 */
	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		String clsid = null;
		VelteraScreenPainterEditPart itemSelected = PropertyDescriptorRegistry.getCurrentSelectedEditPart(false);
		if(itemSelected!=null) {
			if(itemSelected.getModel() instanceof ModelElement) {
				ModelElement me  = (ModelElement) itemSelected.getModel();
				if(me!=null && me.getTarget() instanceof AbstractJavaBean) {
					AbstractJavaBean bean = (AbstractJavaBean)me.getTarget();
					clsid = bean.getClsid();
				}
			}
		}
		
		return new EventListDialog(cellEditorWindow.getShell(), (String) getValue(), clsid).openDialog();
	}
}
