/*
 * Fills a menu with radio-button zoom presets for the active report's graphical viewer. Each time
 * the menu is shown, getContributionItems gets the active ScreenProgramEditor, reaches the zoom
 * manager of its active report editor and makes one action per preset. It checks the action whose
 * text equals the current zoom text. initialize must run first, because the service locator it
 * stores is used to find the active page.
 */
package com.veltera.reportdesigner.actions;

import com.veltera.plugins.editor.actions.VelteraBaseAction;
import com.veltera.screenpainter.ScreenProgramEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IPageService;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

public class ZoomContributionItem extends CompoundContributionItem implements IWorkbenchContribution {
    
    /**
     * Array order is menu order. A preset is checked only on an exact text match, so a current
     * zoom such as "150%" leaves every item unchecked.
     */
    private final String[] values = {"400%","200%","100%","75%","50%","25%"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    
    private IServiceLocator serviceLocator;


    protected IContributionItem[] getContributionItems() {
        // The casts assume the active editor is a ScreenProgramEditor and the viewer's root edit
        // part is a ScalableFreeformRootEditPart; anything else throws ClassCastException.
        IPageService pageservice= serviceLocator.getService(IPageService.class);
        ScreenProgramEditor editor = (ScreenProgramEditor)
                pageservice.getActivePage().getActiveEditor();
        ScalableFreeformRootEditPart part= (ScalableFreeformRootEditPart)
                editor.getActiveReportEditor().getGraphicalViewer().getRootEditPart();
        final ZoomManager zoomManager = part.getZoomManager();
        final String current = zoomManager.getZoomAsText();

        final List list = new ArrayList();
        // Each lambda captures its own preset string, so every action sets its own zoom level when
        // chosen.
        for(final String val : values) {
            Action action = new VelteraBaseAction(val, IAction.AS_RADIO_BUTTON,
                    () -> zoomManager.setZoomAsText(val));
            action.setChecked(current.equals(val));
            list.add(new ActionContributionItem(action));
        }
        return (IContributionItem[]) list.toArray(new IContributionItem[list.size()]);
    }
    
    @Override
    public boolean isDynamic() {
        // Being dynamic makes the menu rebuild its items each time it is shown, so the check mark
        // follows the current zoom.
        return true;
    }

    public void initialize(IServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }
}
