/*
 * Moves or resizes a component as an undoable command. Execute records the current location and
 * size, then redo applies the new bounds. Undo applies the recorded bounds, with the same special
 * cases for fixed-height combo boxes and menus.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.model.ComboBoxModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.StatusbarModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class ComponentSetConstraintCommand extends Command {
	private final ComponentModel component;
	private final ChangeBoundsRequest request;
	private final Rectangle newBounds;
	private Rectangle oldBounds;

	public ComponentSetConstraintCommand(ComponentModel component, ChangeBoundsRequest request, Rectangle newBounds) {
		super();

		if (component == null || request == null || newBounds == null) {
			throw new IllegalArgumentException();
		}

		this.component = component;
		this.request = request;
		// The bounds are copied, so later changes to the caller's rectangle do not affect redo.
		this.newBounds = newBounds.getCopy();

		setLabel("Change bounds " + (component != null ? component.getName() : ""));
	}
	
	/**
	 * The bean's lock is ignored for status bars and menus, but any component marked as wd2
	 * unsupported counts as locked.
	 */
	private boolean isLock() {
		boolean lock = (component instanceof StatusbarModel) || (component instanceof MenuModel)? 
					false:((AbstractBeanControl) component.getTarget()).isLock();		
		return lock || component.isWd2Unsupported();
	}
		
	/**
	 * Only move and resize requests, including their children variants, are accepted. Status bars
	 * and locked components are always refused.
	 */
	public boolean canExecute() {
		Object type = request.getType();
		return !(component instanceof StatusbarModel) && !isLock() && (RequestConstants.REQ_MOVE.equals(type) || RequestConstants.REQ_MOVE_CHILDREN.equals(type) 
				|| RequestConstants.REQ_RESIZE.equals(type) || RequestConstants.REQ_RESIZE_CHILDREN.equals(type));
	}

	public void execute() {
		oldBounds = new Rectangle(component.getLocation(), component.getSize());
		redo();
	}
	
	public void redo() {
		Rectangle r = newBounds;
		Dimension size = r.getSize();
		// A fixed-height combo box's item height follows the new height.
		if(component instanceof ComboBoxModel && !((ComboBoxModel)component).isVResizeEnabled()) {
			((AbstractComboBox)component.getTarget()).setItemHeightPixels(size.height);
		}
		component.setSize(size);
		component.setLocation(r.getLocation());
		// The menu bean counts pixels from 1, so model bounds at (10,5) place the bean at (11,6).
		if(component instanceof MenuModel) {
			((Menu)component.getTarget()).setLocation(r.x + 1, r.y + 1);
		}
	}
	
	public void undo() {
		Dimension size = oldBounds.getSize();
		if(component instanceof ComboBoxModel && !((ComboBoxModel)component).isVResizeEnabled()) {
			((AbstractComboBox)component.getTarget()).setItemHeightPixels(size.height);
		}
		component.setSize(size);
		component.setLocation(oldBounds.getLocation());
		if(component instanceof MenuModel) {
			((Menu)component.getTarget()).setLocation(oldBounds.x + 1, oldBounds.y + 1);
		}
	}
}
