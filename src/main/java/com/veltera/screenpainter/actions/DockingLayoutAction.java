/*
 * Lets the user edit the dockable layout of the current window in the screen painter, taking the
 * window model from the property descriptor registry and storing the dialog's result back as a
 * property.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.dialogs.DockingLayoutDialog;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

public class DockingLayoutAction extends Action implements IUpdate {

    public static final String ID=DockingLayoutAction.class.getName();
    
    public DockingLayoutAction() {
        setText("Docking Window Layout"); //$NON-NLS-1$
        setId(ID);
    }
    
    public void update() {
    }
    
    public void run() {
        DockableList dockableList;
        WindowModel currentWindowModel=PropertyDescriptorRegistry.getCurrentWindowModel();
        // Without a current window model, or for a non-docking window, only an error is logged.
        if (currentWindowModel == null
            || !currentWindowModel.isDocking()) {
            PluginUtilities.logError("Operation unavailable: it is not a DOCKING window"); //$NON-NLS-1$
            return;
        }
        AbstractBeanWindow window=(AbstractBeanWindow)currentWindowModel.getTarget();
        dockableList=window.getLayout();
        
        DockingLayoutDialog dialog=new DockingLayoutDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),dockableList);
        DockableList newl=(DockableList)dialog.openDialog();
        // A null result leaves the model unchanged; otherwise the new list is written through
        // setPropertyValue on the dockable_layout property.
        if (newl!=null) {
           currentWindowModel.setPropertyValue("dockable_layout", newl); //$NON-NLS-1$
        }
    }
}
