/*
 * Creates a new component inside a container. Execute prepares the component's bean (palette, cell
 * size, preference defaults, pixel constraints, default name, id and tab order), attaches the
 * model to the parent, and then sets its location and size. Names and ids taken as defaults are
 * registered with the parent window. The static redo and undo helpers take the model and parent
 * explicitly: they re-add or remove the model, restore or prune the bean's resources, ids and
 * exception values, and keep ribbon header buttons in step. A tab control also gets a first page
 * through a nested TabPageCreateCommand.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractDateEntry;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.beans.AbstractListBox;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.model.BarModel;
import com.veltera.screenpainter.model.ComboBoxModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Create the component in the window and refresh its fields
 */
public class ComponentCreateCommand extends Command {
	/**
	 * The model to insert, the container that receives it, and the requested bounds, whose
	 * location and size execute reads and adjusts.
	 */
	protected ComponentModel newComponent;
	protected final ContainerModel parent;
	protected Rectangle bounds;

	public ComponentCreateCommand(ComponentModel newComponent, ContainerModel parent, Rectangle bounds) {
		this.newComponent = newComponent;
		this.parent = parent;
		this.bounds = bounds;
        setLabel("Create component");
	}

	/**
	 * Execute relies on all three values without checking them again.
	 */
	public boolean canExecute() {
		return newComponent != null && parent != null && bounds != null;
	}

	public void execute() {
		
		// The parent must also be a ModelElement that has a parent window with a screen program,
		// because each later step goes through them.
		ModelElement modelParent;
		modelParent = (ModelElement)parent;
		WindowModel window = modelParent.getParentWindow();
		Rectangle constraint = bounds;
		Point location = constraint.getLocation();
		Dimension size = constraint.getSize();
		ScreenProgram screenProgram = window.getScreenProgram();
		
		AbstractBeanControl bean = (AbstractBeanControl)newComponent.getTarget();
		bean.setPalette(screenProgram.getScreenPalette());
		bean.setCellSize(modelParent.getCellWidth(), modelParent.getCellHeight());
		ISPPreferenceInitializer.initialize(bean, VelteraBeanConstants.getTypeName(bean.getType()), 
				VelteraScreenPainterPlugin.getDefault().getPreferenceStore(), screenProgram);
		// True for a combo box whose vertical resize is disabled; its height is then driven by
		// item height rather than only by the drawn rectangle.
		boolean fixedItemHeight = (newComponent instanceof ComboBoxModel && !((ComboBoxModel)newComponent).isVResizeEnabled());

		//Need to do this to get the position and size right, otherwise the java
		//bean is redrawn with a different size from the selection rectangle
		if (size.width <= 0) {
			size.width = (int) bean.getSizePixels();
		}
		// The drawn height is kept because later steps treat an explicit height (greater than 0)
		// differently from a defaulted one. Example with line height d=20: drawn height 0 gives
		// constraint height 20; drawn height 40 on a fixed combo box gives constraint height 20,
		// while the model keeps 40 and the item height is set to 40.
		int saveHeight = size.height;
		int d = (int) bean.getLinesPixels();
		if (saveHeight <= 0) {
			size.height = d;
		}
		// A fixed-height combo box with an explicit height gets the line height as its constraint
		// height, not the dragged height. The target counts pixels from 1, the model from 0.
		bean.setConstraints(location.x + 1, location.y + 1, size.width, (fixedItemHeight && saveHeight > 0) ? d : size.height);
		// default control name 
		String defaultName = window.getDefaultName(bean.getType());	
		bean.setName(defaultName);
		if (bean instanceof AbstractScrollPane) {
			// The scroll pane's inner page gets its own default name, which is registered at once.
			String name = window.getDefaultName(VelteraBeanConstants.SCROLL_PANE_PANEL_TYPE);
			((AbstractScrollPane)bean).setPageName(name);
			window.registerControlName(name);
		} else if (bean instanceof AbstractSplitPane) {
			// Each split pane panel name is registered before the next one is requested.
			SplitPaneComponent[] panels = ((AbstractSplitPane)bean).getPanels();
			for (SplitPaneComponent panel : panels) {
				String pName = window.getDefaultName(VelteraBeanConstants.SPLIT_PANE_COMPONENT_TYPE);
				panel.setName(pName);
				window.registerControlName(pName);
			}
		}
		// Tab order puts the new control after the existing ones: with 3 components already in the
		// parent, it gets 4.
		int newId = window.getDefaultId();
		bean.setId(newId);
        bean.setTabOrder(parent.getComponentCount()+1, false);
        // Only the exact stored string "true" enables the attribute check; a missing or different
        // value skips it.
        if ("true".equals(PluginUtilities.getPersistentProperty(screenProgram.getProject(), "Default", "iscobolsp.showonlywd2supported"))) {
        	checkWd2Attributes(bean, screenProgram.getProject());
        }
		window.registerControlId(newId);
		window.registerControlName(defaultName);

		// The creating flag is set after the model is attached and cleared only after its size is
		// set, so it covers the location and size updates below.
		newComponent.setParent(modelParent);
		parent.addComponent(newComponent);
		newComponent.setCreatingComponent(true);
		// A fixed combo box with no drawn height takes the bean's item height as its model height,
		// instead of the line height used for the constraints.
		if (saveHeight<=0 && fixedItemHeight) {
			size.height = ((AbstractComboBox)bean).getItemHeightPixels();
		}
		// Uses the final height, so centring inside a toolbar matches the size that is actually
		// stored.
		newComponent.setLocation(getRealLocation(location, modelParent, size.height));
		// A bar is horizontal only when it is strictly wider than tall; a square bar is vertical.
		if(newComponent instanceof BarModel) {
			((BarModel)newComponent).setHorizontal(size.width > size.height);
		}
		// An event procedure named after the control is created only when the bean asks for it and
		// the direct parent is a toolbar container.
		if(bean.mustManageGotoEventOnToolbar() && parent instanceof IToolbarModel) {
			ModelElement.createEventProc(bean, defaultName, screenProgram);		
		}
		// With an explicit height, a fixed combo box's item height becomes the drawn height.
		if (saveHeight>0 && fixedItemHeight) {
			((AbstractComboBox)bean).setItemHeightPixels(size.height);
		}
		newComponent.setSize(size);
		newComponent.setCreatingComponent(false);
		// When a workbench window and a tabbed property sheet are present, the sheet's last edit
		// part and last property name are cleared.
		IWorkbenchWindow w = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(w != null) {
			TabbedPropertySheetPage ps = PluginUtilities.getTabbedPropertySheetPage(w);
			if(ps != null) {
				ps.setLastEditPartModel(null);
				ps.setLastSelectedPropertyName(null);			
			}
		}
		// The first page type follows the control kind: a ribbon gets a ribbon page, an accordion
		// gets an accordion page, and any other kind gets an ordinary tab page. The page command
		// runs immediately inside this command.
		if(newComponent instanceof TabControlModel) {
			TabControlModel model = (TabControlModel)newComponent;
			int type;
			switch (model.getType()) {
			case VelteraBeanConstants.SWING_RIBBON:
				type = VelteraBeanConstants.RIBBON_PAGE_TYPE;
				break;
			case VelteraBeanConstants.SWING_ACCORDION:
				type = VelteraBeanConstants.ACCORDION_PAGE_TYPE;
				break;
			default:
				type = VelteraBeanConstants.TAB_PAGE_TYPE;
			}
			TabPageModel tabPageModel = new TabPageModel("Page-1", type);
			TabPageCreateCommand c = new TabPageCreateCommand(tabPageModel, model);
			c.execute();
		}
	}

	/**
	 * For list box, combo box, grid, tree view, Java bean and date entry controls, this gets the
	 * project's set of unsupported attribute names for a type code and clears the matching
	 * settings. "3-D" or "NO-BOX" removes the border, "ROW-DIVIDERS" sets the grid's row dividers
	 * to 0, and "CALENDAR-FONT" clears the calendar font. Other control types are left as they
	 * are.
	 */
	private void checkWd2Attributes(AbstractBeanControl bean, IProject project) {
		switch (bean.getType()) {
		case VelteraBeanConstants.SWING_LIST_BOX:
		{
			AbstractListBox listBox = (AbstractListBox)bean;
			Set attributes = Factory.getWd2UnsupportedAttributes(project, 7);
			if (attributes.contains("3-D")) {
				listBox.setBorder(new BorderStyle(BorderStyle.NONE));
			}
			break;
		}			
		case VelteraBeanConstants.SWING_COMBO_BOX:
		{
			AbstractComboBox comboBox = (AbstractComboBox)bean;
			Set attributes = Factory.getWd2UnsupportedAttributes(project, 8);
			if (attributes.contains("3-D")) {
				comboBox.setBorder(new BorderStyle(BorderStyle.NONE));
			}
			break;
		}
		case VelteraBeanConstants.SWING_GRID:
		{
			AbstractGrid grid = (AbstractGrid)bean;
			Set attributes = Factory.getWd2UnsupportedAttributes(project, 12);
			if (attributes.contains("3-D")) {
				grid.setBorder(new BorderStyle(BorderStyle.NONE));
			}
			if (attributes.contains("ROW-DIVIDERS")) {
				grid.setRowDividers(0);
			}
			break;
		}
		case VelteraBeanConstants.SWING_TREE_VIEW:
		{
			AbstractTreeView treeview = (AbstractTreeView)bean;
			Set attributes = Factory.getWd2UnsupportedAttributes(project, 14);
			if (attributes.contains("NO-BOX")) {
				treeview.setBorder(new BorderStyle(BorderStyle.NONE));
			}
			break;
		}
		case VelteraBeanConstants.SWING_JAVA_BEAN:
		{
			AbstractJavaBean javabean = (AbstractJavaBean)bean;
			Set attributes = Factory.getWd2UnsupportedAttributes(project, 19);
			if (attributes.contains("NO-BOX")) {
				javabean.setBorder(new BorderStyle(BorderStyle.NONE));
			}
			break;
		}
		case VelteraBeanConstants.SWING_DATE_ENTRY:
		{
			AbstractDateEntry dateentry = (AbstractDateEntry)bean;
			Set attributes = Factory.getWd2UnsupportedAttributes(project, 20);
			if (attributes.contains("CALENDAR-FONT")) {
				dateentry.setCalendarFont(null);
			}
			break;
		}
		}
	}

	/**
	 * Walks up from the parent to the nearest ToolbarModel and stops there. If that toolbar is
	 * single-line, y is replaced so the control is centred vertically: toolbar height 30 and
	 * control height 20 give y=5. Integer division rounds toward zero, and a control taller than
	 * the toolbar gets a negative y. The point is copied, so the caller's location is not changed.
	 */
	private Point getRealLocation(Point location, ModelElement modelParent, int height) {
		Point newLocation = location.getCopy();
		ModelElement parent = modelParent;

		while(parent != null) {
			if(parent instanceof ToolbarModel) {
				ToolbarModel toolbar = (ToolbarModel)parent;
				AbstractBeanToolbar toolbarBean = (AbstractBeanToolbar)toolbar.getTarget();
				if(!toolbarBean.isMultiline()) {
					int toolbarHeight = toolbar.getToolbarHeight();
					newLocation.y = (toolbarHeight - height)/2;
				}
				break;
			}
			parent = parent.getParent();
		}
		
		return newLocation;
	}
	
	/**
	 * Re-attaches the model and restores its bean's resources, ids and exception values. The saved
	 * tab order is read first; the bean is then set to the last position (the count now includes
	 * it) with the flag false, and the saved value is applied again through the one-argument
	 * setter.
	 */
	static void redo(ComponentModel newComponent, ContainerModel parent) {
		ModelElement modelParent = (ModelElement)parent;
		newComponent.setParent(modelParent);
		parent.addComponent(newComponent);
		AbstractBeanControl bean = (AbstractBeanControl)newComponent.getTarget();
		ScreenProgram screenProgram = newComponent.getParentWindow().getScreenProgram();
		screenProgram.restoreResources(bean);
		newComponent.getParentWindow().registerControlIds(bean);
		newComponent.getParentWindow().registerControlExceptionValues(bean);
		int taborder = bean.getTabOrder();
        bean.setTabOrder(parent.getComponentCount(), false);
        bean.setTabOrder(taborder);
		// header buttons of a ribbon page are also tracked by the ribbon
		if(modelParent instanceof TabPageModel && modelParent.getParent() instanceof RibbonModel) {
			if(bean instanceof AbstractPushButton && ((AbstractPushButton)bean).isOnHeader()) {
				((RibbonModel)modelParent.getParent()).addOnHeaderButton(newComponent);
			}
		}
	}
	
	public void redo() {
		redo(newComponent, parent);
	}

	/**
	 * Reverses redo. Ribbon header tracking, resource pruning and unregistration of ids and
	 * exception values all run while the model is still attached; its parent is cleared only at
	 * the end.
	 */
	static void undo(ComponentModel newComponent, ContainerModel parent) {
		ModelElement modelParent =  (ModelElement) parent;
		ResourcesProvider bean = (ResourcesProvider)newComponent.getTarget();
		// header buttons of a ribbon page are also tracked by the ribbon
		if(modelParent instanceof TabPageModel && modelParent.getParent() instanceof RibbonModel) {
			if(bean instanceof AbstractPushButton && ((AbstractPushButton)bean).isOnHeader()) {
				((RibbonModel)modelParent.getParent()).removeOnHeaderButton(bean);
			}
		}
		newComponent.getParentWindow().getScreenProgram().pruneResources(bean);
		newComponent.getParentWindow().unregisterControlIds(bean);
		newComponent.getParentWindow().unregisterControlExceptionValues(bean);
		parent.removeComponent(newComponent);
		newComponent.setParent(null);
	}
	
	public void undo() {
		undo(newComponent, parent);
	}
}
