/*
 * Adds a "Show Control Numbering" submenu to a menu, but only when the workbench selection
 * contains a screen painter edit part. The submenu holds two check-box entries, "Show Tab Order"
 * and "Show Control ID", each tied to a boolean preference in the plugin's store. Each check box
 * reads its preference when the menu is built and writes it back when clicked.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

public class ShowControlNumberingContributionItem extends CompoundContributionItem implements IWorkbenchContribution {
	
	private IServiceLocator serviceLocator;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.menus.IWorkbenchContribution#initialize(org.eclipse.ui.services.IServiceLocator)
	 */
	public void initialize(IServiceLocator serviceLocator) {
		// Until this is called, getContributionItems always returns no items.
		this.serviceLocator = serviceLocator;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems() {
		// Rebuilt on every menu show, so the check states track the current preferences.
		List list = new ArrayList();
		if (serviceLocator != null) {
			ISelectionService oSelectionService = serviceLocator.getService(ISelectionService.class);
			if (oSelectionService != null) {
				ISelection oSelection = oSelectionService.getSelection();
				if (oSelection instanceof IStructuredSelection) {
					IStructuredSelection oselection = (IStructuredSelection)oSelection;
					if (!oselection.isEmpty()) {
						Object[] o_array_selection = oselection.toArray();
						for (Object object : o_array_selection) {
							if (object instanceof VelteraScreenPainterEditPart) {
								List contributionItems = new ArrayList(); 
								contributionItems.add(createContributionItem("Show Tab Order", "iscobolsp.showtaborder"));
								contributionItems.add(createContributionItem("Show Control ID", "iscobolsp.showcontrolid"));
								list.add(createMenu("com.veltera.screenpainter.showControlNumberingMenu", 
										"Show Control Numbering",
										contributionItems));
								// One matching edit part is enough; the break stops the submenu
								// from being added once per selected part.
								break;
							}
						}
					}
				}
			}
		}
		// An empty array means no submenu is shown for selections without screen painter edit
		// parts.
		return (IContributionItem[])list.toArray(new IContributionItem[list.size()]);
	}
	
	private IMenuManager createMenu(String id, String name, List<IContributionItem> listContribution) {
		IMenuManager menumanager = new MenuManager(name, id);
		for (IContributionItem ioitem : listContribution) {
			menumanager.add(ioitem);
		}
		return menumanager;
	}
	
	private ContributionItem createContributionItem(String text, String command) {
		// The plugin's preference store holds both toggles, keyed by the command strings.
		final IPreferenceStore preferenceStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		class MyAction extends Action {
			IPreferenceStore ps;
			String command;
			MyAction(String text, String command, IPreferenceStore preferenceStore) {
				super(text, Action.AS_CHECK_BOX);
				ps = preferenceStore;
				this.command = command;
				// The initial check state is the stored boolean, so a missing key shows unchecked.
				setChecked(ps.getBoolean(this.command));
			}
			public void run() {
				// The menu item has already flipped the check state by the time run is called, so
				// the new state is stored as is.
				ps.setValue(command, this.isChecked());
			}
		};
		return new ActionContributionItem(new MyAction(text, command, preferenceStore));
	}
}
