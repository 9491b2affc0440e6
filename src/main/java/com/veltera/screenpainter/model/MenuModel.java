/*
 * Models a menu in the screen painter by wrapping a Menu object rather than a bean control. It
 * always reports type code 301, keeps a fixed 20x20 size, and takes its location from the menu's
 * pixel column and line. Property edits are written to the menu through
 * PropertyDescriptorRegistry.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/**
 * A component model for menu components.
 */
public class MenuModel extends ComponentModel {

	private static final long serialVersionUID = 1L;
	
	private Menu menuObj;
	
	/**
	 * Contructs a new ComponentModel with a null target.
	 * 
	 */
	public MenuModel() {
		super(VelteraBeanConstants.MENU_TYPE);
		size = new Dimension(20,20);
		location = new Point(0,0);
	}
	
	/**
	 * Constructs a ComponentModel with target the given one.
	 * 
	 * @param mObj
	 */
	public MenuModel(Menu mObj) {
		super(VelteraBeanConstants.MENU_TYPE);
		menuObj = mObj;
		size = new Dimension(20,20);
		location = new Point(mObj.getColumnPixels(),mObj.getLinePixels());
	}
	
	/**
	 * Ignored, so the size set in the constructors never changes.
	 */
	public void setSize(Dimension dimension) {}
	
	public Image getIcon() {		
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/menu.png");	
	}

	/**
	 * Creates the Menu lazily but returns null, so callers get no bean control from this model.
	 */
	public AbstractBeanControl createTarget() {
		if (menuObj == null)
			menuObj = new Menu();
		return null;
	}
	
	//**********************************************************************
	// Property Handling
	//**********************************************************************
	public void setPropertyValue(Object id, Object value) {	
		// When the shared handler reports the property as handled, nothing else is done here.
		if (intSetPropertyValue(id, value, getTarget())) return;
		Object oldValue = null;
		boolean changed = true;
		if ("column pixels".equals(id)) {
			// The property holds a 1-based pixel value as a string, while the model location is
			// 0-based, so "5" moves x to 4. Location changes fire no property change event.
			int col = (Integer.parseInt((String)value)-1);
			intSetLocation(new Point(col,location.y));
			changed = false;
		} else if ("line pixels".equals(id)) {
			int line = (Integer.parseInt((String)value)-1);
			intSetLocation(new Point(location.x,line));
			changed = false;
		}
		if (changed)
			oldValue = PropertyDescriptorRegistry.getProperty(getTarget(), id.toString());		
		// The new value is written to the menu even for the location properties, using the parent
		// window's screen program.
		PropertyDescriptorRegistry.setProperty(getTarget(), id.toString(), value, getParentWindow().getScreenProgram());
		if (changed)
			firePropertyChange(id.toString(), oldValue, value);		
	}	

	public String getName() {
		return menuObj.getName();
	}

	/**
	 * Empty, so variable value changes have no effect on menus.
	 */
	void changeVariableValue(VariableType var, int value, boolean isMoveCorr) {		
	}

	public Object getTarget() {
		return menuObj;
	}
	
	protected Point getRealLocation(Point originalPoint, ModelElement child, int lastGridLine) {
		// Returns a copy of the given point and ignores the child and grid line, so callers cannot
		// alter the original.
		return originalPoint.getCopy();
	}	
	
	protected Point getTargetLocation() {
		return this.location.getCopy();
	}
	
	public String toString() {
		return menuObj.getName()+" ("+VelteraBeanConstants.getTypeName(VelteraBeanConstants.MENU_TYPE)+")";
	}
}
