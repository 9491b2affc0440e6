/*
 * Opens the tab-order dialog for the window that owns the current selection and applies its
 * result. First a tree of TabOrderDesc nodes is built from the toolbar container and screen
 * section edit parts. While the dialog is open, its listener swaps sibling nodes and refreshes
 * only the displayed numbers. On OK, every container whose children were swapped is rebuilt in the
 * new order and renumbered from 1, and the editor is marked dirty. On cancel, every displayed
 * number is reset to its original value. The window's forced tab-order display is on only while
 * the dialog is open.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.util.TreeStructuredData;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.dialogs.TabOrderDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.ScrollPaneViewModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.parts.RootEditPart;
import com.veltera.screenpainter.parts.ScreenDesignerEditPart;
import com.veltera.screenpainter.parts.ScreenSectionEditPart;
import com.veltera.screenpainter.parts.ScrollPaneEditPart;
import com.veltera.screenpainter.parts.SplitPaneComponentEditPart;
import com.veltera.screenpainter.parts.TabOrderableEditPart;
import com.veltera.screenpainter.parts.TabPageEditPart;
import com.veltera.screenpainter.parts.ToolbarContainerEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class TabOrderHandler extends AbstractHandler {
	
	/**
	 * One tree node's state: the edit part, its tab order when the tree was built, the order
	 * chosen in the dialog, and whether this node's children were reordered. Parts that are not
	 * tab-orderable keep both orders at 0.
	 */
	private static class TabOrderDesc  {
		int origTabOrder;
		int newTabOrder;
		boolean changed;
		EditPart ep;
		TabOrderDesc(EditPart ep) {
			this.ep = ep;
			if (isTabOrderable(this.ep)) {
				origTabOrder = ((TabOrderableEditPart)this.ep).getTabOrderable().getTabOrder();
				newTabOrder = origTabOrder;
			}
		}
		
		void updateDisplayedTabOrder() {			
			if (isTabOrderable(ep)) {	
				((TabOrderableEditPart)ep).setDisplayedTabOrder(newTabOrder);
			}
		}
		
		void restoreDisplayedTabOrder() {			
			if (isTabOrderable(ep)) {	
				((TabOrderableEditPart)ep).setDisplayedTabOrder(origTabOrder);
			}
		}
		
		ScreenElement getScreenElement() {
			return (ScreenElement)((ScreenPainterModel)ep.getModel()).getTarget();
		}
	}
	
	/**
	 * element[0] is filled as a side result of the window lookup and names the screen element the
	 * dialog is opened for.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {	
		ScreenElement[] element = new ScreenElement[1];
		WindowEditPart windowEditPart = getWindowEditPart(event, element);
		IWorkbenchPart workbenchpart = HandlerUtil.getActivePart(event);
		if (windowEditPart == null) {
			return null; 
		}
		WindowModel model = windowEditPart.getCastedModel();
		model.setForceShowTabOrder(true);
		Shell parent = HandlerUtil.getActiveShell(event);
		ToolbarContainerEditPart tools = windowEditPart.getToolbarContainerEditPart();
		List objs = tools.getChildren();
		TreeStructuredData<TabOrderDesc> data = new TreeStructuredData<TabOrderDesc>();
		// The toolbar branch is added only when the container has children, so the tree's top
		// level holds either toolbar and section nodes, or the section node alone.
		if (!objs.isEmpty()) {
			TreeStructuredData<TabOrderDesc> toolData = new TreeStructuredData<TabOrderDesc>(new TabOrderDesc(tools));
			data.addItem(toolData);
			addItems(objs, toolData);
		}
		
		ScreenSectionEditPart sections = windowEditPart.getScreenSectionEditPart();		
		TreeStructuredData<TabOrderDesc> sectionData = new TreeStructuredData<TabOrderDesc>(new TabOrderDesc(sections));
		data.addItem(sectionData);
		addItems(sections.getChildren(), sectionData);
		// swaps two sibling entries (and their subtrees) under the node reached by path
		TabOrderDialog.Listener listener = (int[] path, int prev, int next) -> {
			// path gives child indexes starting from the hidden root, so after the loop p is the
			// parent of the two swapped entries.
			TreeStructuredData<TabOrderDesc> p = null;
			for (int i = 0; i < path.length; i++) {
				if (i == 0) {
					p = data.getItem(path[i]);
				} else {
					p = p.getItem(path[i]);
				}
			}
			TreeStructuredData<TabOrderDesc> prevData = p.getItem(prev);
			TabOrderDesc prevDesc = prevData.getData();
			TreeStructuredData<TabOrderDesc> nextData = p.getItem(next);
			TabOrderDesc nextDesc = nextData.getData();
			// The tab order numbers are swapped and the descriptors themselves change nodes. The
			// child lists are swapped as well, so each subtree stays under its own descriptor. The
			// parent is flagged so that setTabOrders rebuilds only that container.
			int tmp = prevDesc.newTabOrder;
			prevDesc.newTabOrder = nextDesc.newTabOrder;
			nextDesc.newTabOrder = tmp;
			prevData.setData(nextDesc);
			nextData.setData(prevDesc);
			prevDesc.updateDisplayedTabOrder();
			nextDesc.updateDisplayedTabOrder();
			TabOrderDesc desc = p.getData();
			desc.changed = true;
			TreeStructuredData<TabOrderDesc>[] prevItems = prevData.getItems();
			TreeStructuredData<TabOrderDesc>[] nextItems = nextData.getItems();
			prevData.removeAllItems();
			nextData.removeAllItems();
			for (TreeStructuredData<TabOrderDesc> item : prevItems) {
				nextData.addItem(item);
			}
			for (TreeStructuredData<TabOrderDesc> item : nextItems) {
				prevData.addItem(item);
			}
		};
		boolean ok = new TabOrderDialog(parent, model, element[0], listener).openDialog();
		if (ok) {
			setTabOrders(data);
		} else {
			restoreTabOrders(data);
		}
		// Reset only after the tab orders are applied or restored, so the numbers stay shown
		// throughout.
		model.setForceShowTabOrder(false);
		if (ok) {
			if (workbenchpart instanceof ScreenProgramEditor) {
				((ScreenProgramEditor)workbenchpart).setDirty(true);
			}
		}
		return null;
	}
	
	/**
	 * Walks the tree in post-order, so nested containers are rebuilt before the containers that
	 * hold them. Only nodes flagged changed are written back, and each kind of model gets its own
	 * rebuild followed by a structure update.
	 */
	private void setTabOrders(TreeStructuredData<TabOrderDesc> data) {
		TabOrderDesc desc = data.getData();
		TreeStructuredData<TabOrderDesc>[] children = data.getItems();
		for (TreeStructuredData<TabOrderDesc> child : children) {
			setTabOrders(child);
		}
		if (desc != null && desc.changed) {
			Object pm = desc.ep.getModel();
			if (pm instanceof ToolbarContainerModel) {
				ToolbarContainerModel oldModel = (ToolbarContainerModel)pm;
				IToolbarModel[] tools = new IToolbarModel[oldModel.getToolbarCount()];
				oldModel.getToolbars(tools);
				updateToolbars(data.getItems());
				oldModel.updateStructure();
			} else if (pm instanceof TabControlModel) {
				TabControlModel oldModel = (TabControlModel)pm;
				AbstractTabbedPane pane = (AbstractTabbedPane)oldModel.getTarget();
				TabPageModel[] pages = new TabPageModel[oldModel.getPageCount()];
				oldModel.getPages(pages);
				updateTabPages(data.getItems(), pane);
				oldModel.updateStructure();
			} else {
				// For a scroll pane, the components live in its view model.
				if (pm instanceof ScrollPaneModel) {
					pm = ((ScrollPaneModel)pm).getView();
				}
				if (pm instanceof ContainerModel) {
					ComponentsContainer cont;
					ContainerModel oldModel = (ContainerModel)pm;
					// Components of a screen section or scroll pane view are held by the parent
					// model's target, not by their own.
					if (pm instanceof ScreenSectionModel || pm instanceof ScrollPaneViewModel) {
						cont = (ComponentsContainer)((ScreenPainterModel)oldModel).getParent().getTarget();
					} else {
						cont = (ComponentsContainer)((ScreenPainterModel)oldModel).getTarget();
					}
					ComponentModel[] prevComps = new ComponentModel[oldModel.getComponentCount()];
					oldModel.getComponents(prevComps);
					// A one-element array so the count carries through the recursion into groups.
					// For example, A, group G{B, C}, D are numbered A=1, B=2, C=3, D=4, and the
					// group itself gets no number.
					int[] counter = new int[1];
					counter[0] = 0;
					updateComponents(data.getItems(), oldModel, prevComps, cont, counter);
					if (pm instanceof RibbonModel) {
						((RibbonModel)oldModel).updateHeaderStructure();
					} else {
						oldModel.updateStructure();
					}
				}
			}
		}
	}
	
	/**
	 * Toolbars and ribbons are numbered 1..n in the tree's current child order.
	 */
	private void updateToolbars(TreeStructuredData<TabOrderDesc>[] data) {
		int counter = 0;
		for (int i = 0; i < data.length; ++i) {
			IToolbar current = (IToolbar)data[i].getData().getScreenElement();
			current.setTabOrder(++counter, false);
		}
	}
	
	/**
	 * Pre-order walk that puts back the original displayed number on every node, whether or not it
	 * was flagged changed.
	 */
	private void restoreTabOrders(TreeStructuredData<TabOrderDesc> data) {
		if (data.getData() != null) {
			data.getData().restoreDisplayedTabOrder();
		}
		TreeStructuredData<TabOrderDesc>[] children = data.getItems();
		for (TreeStructuredData<TabOrderDesc> child : children) {
			restoreTabOrders(child);
		}
	}
	
	/**
	 * Finds the window from the first selected element. Root, window, section and
	 * toolbar-container parts map to their window directly. Any other part is resolved by climbing
	 * its ancestors. elem[0] is set in the direct cases; in the ancestor case it is set only when
	 * a screen designer part has a ScreenElement target. Returns null when no window is found.
	 */
	private WindowEditPart getWindowEditPart(ExecutionEvent event, ScreenElement[] elem) {
		Object ep = null;
		ISelection sel = HandlerUtil.getCurrentSelection(event);
		if (sel instanceof StructuredSelection) {
			ep = ((StructuredSelection)sel).getFirstElement();
		}
		if (ep instanceof EditPart) {
			EditPart part = (EditPart)ep;
			if (part instanceof RootEditPart) {
				WindowEditPart wp = ((RootEditPart)part).getWindowEditPart();
				elem[0] = (ScreenElement)wp.getCastedModel().getTarget();
				return wp;
			}
			if (part instanceof WindowEditPart) {
				WindowEditPart wp = (WindowEditPart)part;
				elem[0] = (ScreenElement)wp.getCastedModel().getTarget();
				return wp;
			}
			if (part instanceof ScreenSectionEditPart || part instanceof ToolbarContainerEditPart) {
				WindowEditPart wp = (WindowEditPart)part.getParent();
				elem[0] = (ScreenElement)wp.getCastedModel().getTarget();
				return wp;
			}
			if (part instanceof ScreenDesignerEditPart) {
				Object el = ((ScreenDesignerEditPart)part).getScreenPainterModel().getTarget();
				if (el instanceof ScreenElement) {
					elem[0] = (ScreenElement)el;
				}
			}
			EditPart p = part.getParent();
			while (p != null) {
				if (p instanceof WindowEditPart) {
					return (WindowEditPart)p;
				}
				p = p.getParent();
			}
		}
		return null;
	}	
	
	/**
	 * Mirrors the edit part hierarchy into the tree. Ribbons keep only their tab page children.
	 * Split panes are added even when they are not tab-orderable. A scroll pane's nested entries
	 * come from its first child. Any other part that is not tab-orderable is skipped together with
	 * its subtree.
	 */
	private void addItems(List objs, TreeStructuredData<TabOrderDesc> toolData) {
		Iterator iter = objs.iterator();
		while (iter.hasNext()) {
			EditPart tool = (EditPart)iter.next();			
			if (tool instanceof RibbonEditPart) {
				TreeStructuredData<TabOrderDesc> tabData = new TreeStructuredData<TabOrderDesc>(new TabOrderDesc((TabOrderableEditPart)tool));
				toolData.addItem(tabData);
				// The list is a copy, so the filtering below leaves the ribbon's own children
				// untouched.
				List toolComps = new ArrayList(tool.getChildren());
				int j = 0;
				while (j < toolComps.size()) {
					if (!(toolComps.get(j) instanceof TabPageEditPart)) {
						toolComps.remove(j);
					} else {
						++j;						
					}
				}
				addItems(toolComps, tabData);
			} else if (tool instanceof SplitPaneComponentEditPart) {
				TreeStructuredData<TabOrderDesc> splitData = new TreeStructuredData<TabOrderDesc>(new TabOrderDesc((SplitPaneComponentEditPart)tool));
				toolData.addItem(splitData);	
				addItems(tool.getChildren(), splitData);
			} else if (isTabOrderable(tool)) {
				TreeStructuredData<TabOrderDesc> item = new TreeStructuredData<TabOrderDesc>(new TabOrderDesc((TabOrderableEditPart)tool));
				toolData.addItem(item);				
				if (tool instanceof ScrollPaneEditPart) {
					tool = (EditPart)tool.getChildren().get(0);
				}
				addItems(tool.getChildren(), item);
			}
		}		
	}
	
	/**
	 * Empties the container and adds its components back in their places. Groups have no edit
	 * part, so the tree lists a group's controls in the group's place and has no entry for the
	 * group itself. A group is added back and then filled recursively with itself as the
	 * container; every other place takes the control of the next tree entry and the next value of
	 * the shared counter, which counts the entries used. oldModel and prevComps are passed through
	 * unchanged.
	 */
	private void updateComponents(TreeStructuredData<TabOrderDesc>[] comps, 
			ContainerModel oldModel, ComponentModel[] prevComps, 
			ComponentsContainer cont, int[] counter) {
		AbstractBeanControl[] places = cont.getComponents();
		cont.removeAllComponents();
		for (int i = 0; i < places.length; i++) {
			AbstractBeanControl before = places[i];
			if (before instanceof GroupBeanControl) {
				GroupBeanControl group = (GroupBeanControl)before;			
				cont.addComponent(group);				
				updateComponents(comps, oldModel, prevComps, group, counter);
			} else {
				AbstractBeanControl real = (AbstractBeanControl)comps[counter[0]].getData().getScreenElement();
				// A control still in a group not yet refilled leaves this place's control in its
				// stead, so that group keeps its places.
				ComponentsContainer from = (ComponentsContainer)real.getParent();
				if (from != null) {
					from.setComponentAt(from.indexOfComponent(real), before);
				}
				real.setTabOrder(++counter[0], false);
				cont.addComponent(real);				
			}
		}
	}
	
	/**
	 * Empties the pane and adds the pages back in tree order, numbered from 1.
	 */
	private void updateTabPages(TreeStructuredData<TabOrderDesc>[] items, AbstractTabbedPane pane) {
		int counter = 0;
		pane.removeAllPages();
		for (int i = 0; i < items.length; ++i) {
			TabPage page = (TabPage)items[i].getData().getScreenElement();
			page.setTabOrder(++counter, false);
			pane.addPage(page);
		}
	}
	
	/**
	 * A part counts as tab-orderable only if it has the right type and its orderable is not null,
	 * so both checks are needed before any cast.
	 */
	private static boolean isTabOrderable(EditPart part) {
		return part instanceof TabOrderableEditPart && 
				((TabOrderableEditPart)part).getTabOrderable() != null;
	}
	
}
