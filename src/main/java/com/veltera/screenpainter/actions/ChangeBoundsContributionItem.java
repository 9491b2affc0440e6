/*
 * Builds a dynamic set of layout submenus (Align, Space evenly, Adjacent and Make same size) from
 * the parts currently selected in the workbench. getContributionItems asks getSelection for the
 * selected edit parts and a same-parent flag, then fills one list per submenu with command items
 * whose ids and icons are fixed strings. Centering needs at least one part under a shared parent,
 * spacing and adjacency need two or more under a shared parent, and edge alignment and same size
 * need two or more with any parents. initialize must run first, because without the stored service
 * locator the selection is empty and no menu is built.
 */
package com.veltera.screenpainter.actions;

import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.util.ImageProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

public class ChangeBoundsContributionItem extends CompoundContributionItem
		implements IWorkbenchContribution {

	/**
	 * Set only by initialize; while it is null, getSelection finds no selection and
	 * getContributionItems returns an empty array.
	 */
	private IServiceLocator serviceLocator;

	public ChangeBoundsContributionItem() {
	}

	public void initialize(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	/**
	 * Each non-empty list becomes one submenu. Three parts with one parent give Align with six
	 * items, Space evenly with two, Adjacent with two and Make same size with three. A single part
	 * gives only Align, holding the two centering items. Two parts with different parents give
	 * Align with the four edge items plus Make same size with three.
	 */
	protected IContributionItem[] getContributionItems() {
		List menuList = new ArrayList();
		List alignList = new ArrayList();
		List spaceList = new ArrayList();
		List adjacentList = new ArrayList();
		List sameSizeList = new ArrayList();
		
		// One-element array used as an out parameter, so getSelection can report the parent check
		// alongside the returned array.
		boolean[] sameParent = new boolean[1];
		VelteraScreenPainterEditPart[] list = getSelection(sameParent);
		
		if (list.length > 0) {
			ImageProvider imgProvider = VelteraScreenPainterPlugin.getDefault()
			.getImageProvider();
			// Centering needs only a shared parent, so it is offered even when a single part is
			// selected.
			if (sameParent[0]) {
				alignList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.centerHorizontal",
						CommandContributionItem.STYLE_PUSH, "Center Horizontal",
						imgProvider.getDescriptor("/aligncenterhorizontal.png")));
				alignList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.centerVertical",
						CommandContributionItem.STYLE_PUSH, "Center Vertical",
						imgProvider.getDescriptor("/aligncentervertical.png")));
				
				// Spacing and adjacency arrange parts relative to each other, so besides the
				// shared parent they need at least two parts.
				if (list.length > 1) {
					spaceList.add(createCommandContributionItem(
							"com.veltera.screenpainter.commands.spaceEvenlyAcross",
							CommandContributionItem.STYLE_PUSH, "Across",
							imgProvider.getDescriptor("/spaceevenlyacross.png")));
					spaceList.add(createCommandContributionItem(
							"com.veltera.screenpainter.commands.spaceEvenlyDown",
							CommandContributionItem.STYLE_PUSH, "Down",
							imgProvider.getDescriptor("/spaceevenlydown.png")));
					adjacentList.add(createCommandContributionItem(
							"com.veltera.screenpainter.commands.adjacentHorizontal",
							CommandContributionItem.STYLE_PUSH, "Horizontal",
							imgProvider.getDescriptor("/adjacenthorizontal.png")));
					adjacentList.add(createCommandContributionItem(
							"com.veltera.screenpainter.commands.adjacentVertical",
							CommandContributionItem.STYLE_PUSH, "Vertical",
							imgProvider.getDescriptor("/adjacentvertical.png")));
				}
			}
			
			// Edge alignment and sizing need two parts but no shared parent; these items are
			// appended after any centering items, so centering always comes first in the Align
			// menu.
			if (list.length > 1) {
				alignList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.alignLeft",
						CommandContributionItem.STYLE_PUSH, "Align Left",
						imgProvider.getDescriptor("/alignleft.png")));
				alignList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.alignRight",
						CommandContributionItem.STYLE_PUSH, "Align Right",
						imgProvider.getDescriptor("/alignright.png")));
				alignList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.alignTop",
						CommandContributionItem.STYLE_PUSH, "Align Top",
						imgProvider.getDescriptor("/aligntop.png")));
				alignList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.alignBottom",
						CommandContributionItem.STYLE_PUSH, "Align Bottom",
						imgProvider.getDescriptor("/alignbottom.png")));
				
				sameSizeList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.makeSameWidth",
						CommandContributionItem.STYLE_PUSH, "Make same width",
						imgProvider.getDescriptor("/samesizewidth.png")));
				sameSizeList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.makeSameHeight",
						CommandContributionItem.STYLE_PUSH, "Make same height",
						imgProvider.getDescriptor("/samesizeheight.png")));
				sameSizeList.add(createCommandContributionItem(
						"com.veltera.screenpainter.commands.makeSameSize",
						CommandContributionItem.STYLE_PUSH, "Make same width and height",
						imgProvider.getDescriptor("/samesizeboth.png")));
			}
		}
		// Submenus are added in this fixed order, and a group with no items is left out rather
		// than shown empty.
		if (alignList.size() > 0) {
			menuList.add(createMenu("com.veltera.screenpainter.alignMenu", "Align", alignList));
		}
		if (spaceList.size() > 0) {
			menuList.add(createMenu("com.veltera.screenpainter.spaceEvenlyMenu", "Space evenly", spaceList));
		}
		if (adjacentList.size() > 0) {
			menuList.add(createMenu("com.veltera.screenpainter.adjacentMenu", "Adjacent", adjacentList));
		}
		if (sameSizeList.size() > 0) {
			menuList.add(createMenu("com.veltera.screenpainter.makeSameSizeMenu", "Make same size", sameSizeList));
		}
		
		return (IContributionItem[]) menuList.toArray(new IContributionItem[menuList.size()]);
	}

	private IMenuManager createMenu(String id, String text, List itemList) {
		// The id argument becomes the menu manager's id and the text argument its label.
		IMenuManager subMenu = new MenuManager(text, id);
		for (Iterator iter = itemList.iterator(); iter.hasNext();) {
			IContributionItem item = (IContributionItem) iter.next();
			subMenu.add(item);
		}
		return subMenu;
	}

	/**
	 * Only the service locator, command id, icon, label and style are filled in. The final false
	 * makes the item's visibility independent of whether the command is enabled.
	 */
	private CommandContributionItem createCommandContributionItem(
			String commandId, int style, String label, ImageDescriptor icon) {
		return new CommandContributionItem(
				new CommandContributionItemParameter(serviceLocator, null,
						commandId, null, icon, null, null, label, null, null,
						style, null, false));
	}

	/**
	 * Returns the selected edit parts and sets sameParent[0], which keeps the caller's initial
	 * value when the selection is not structured. A single element that allowAlign rejects empties
	 * the result and stops the loop, so a mixed selection yields no menus at all. An empty
	 * structured selection sets the flag to true but returns an empty array.
	 */
	private VelteraScreenPainterEditPart[] getSelection(boolean[] sameParent) {
		List l = new ArrayList();
		ISelection selection = null;
		if (serviceLocator != null) {
			ISelectionService service = serviceLocator.getService(
					ISelectionService.class);
			if (service != null) {
				selection = service.getSelection();
			}
		}
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) selection;
			sameParent[0] = true;
			EditPart parent = null;
			Object o[] = ss.toArray();
			for (int i = 0; i < o.length; i++) {
				if (!allowAlign(o[i])) {
					l.clear();
					break;
				}
				VelteraScreenPainterEditPart editPart = (VelteraScreenPainterEditPart) o[i];
				// Every later part is compared by reference against the parent of the first
				// element.
				if (parent == null) {
					parent = editPart.getParent();
				} else {
					// Non-short-circuit AND: once any part has a different parent, the flag stays
					// false for the rest of the loop. Example: parts under P, P, Q give true,
					// true, then false.
					sameParent[0] = sameParent[0]&(parent == editPart.getParent());
				}
				l.add(editPart);
			}
		}
		return (VelteraScreenPainterEditPart[]) l.toArray(new VelteraScreenPainterEditPart[l.size()]);
	}

	/**
	 * Report component parts are always accepted, component parts are accepted unless their parent
	 * is a ribbon, and any other object is rejected.
	 */
	private boolean allowAlign(Object o) {
		if (o instanceof ReportComponentEditPart) {
			return true;
		} else if (o instanceof ComponentEditPart) {
			ComponentEditPart modelEditPart = (ComponentEditPart) o;
			if (modelEditPart.getParent() instanceof RibbonEditPart) {
				// do not allow align of ribbon children
				return false;
			}
			return true;
		}
		return false;
	}
}
