/*
 * Creates a menu bean inside a window by building on ComponentCreateCommand, whose parent, bounds
 * and newComponent fields it uses. execute names the bean with the window's default name for type
 * code 301, applies preference defaults, and creates and registers a handle variable. Only after
 * that does it add the component to its parent at the top-left corner of the bounds.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class MenuCreateCommand extends ComponentCreateCommand {

	private MenuModel newMenu;

	public MenuCreateCommand(MenuModel newMenu, ContainerModel _parent,	Rectangle _bounds) {
		super(newMenu, _parent, _bounds);
		this.newMenu = newMenu;
	}

	@Override
	public void execute() {
		// The parent must be a ModelElement, or this cast
		// fails.
		WindowModel parentWindow = ((ModelElement) parent).getParentWindow();

		Point location = bounds.getLocation();

		// Specific implementation of the Menu Bean type	
		Menu menuTarget = (Menu) newMenu.getTarget();		
		menuTarget.setLocation(location.x, location.y);
		String type = VelteraBeanConstants.getTypeName(VelteraBeanConstants.MENU_TYPE);
		String name = parentWindow.getDefaultName(VelteraBeanConstants.MENU_TYPE);
		menuTarget.setName(name);
		ScreenProgram screenProgram = parentWindow.getScreenProgram();

		ISPPreferenceInitializer.initialize(menuTarget, type, VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),
				screenProgram);
		parentWindow.registerControlName(name);

		// Register the handle of the Menu bean
		VariableType menuHandle = screenProgram.createHandleVariable(
				"hmenu",
				VariableUsage.HANDLE_OF_MENU);
		// The handle variable is created from the base name "hmenu", and the name it actually
		// receives is stored on the bean. It is then tied to the bean under the "menu-handle" key
		// in the resource registry.
		menuTarget.setMenuHandle(menuHandle.getName());
		screenProgram.getResourceRegistry().registerVariable(menuHandle, menuTarget,
				"menu-handle");

		// Finally, include the component
		parent.addComponent(newComponent);
		((ModelElement) newComponent).setParent((ModelElement) parent);
	    ((ModelElement) newComponent).setLocation(location);
	}

}
