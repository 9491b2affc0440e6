/*
 * Models a window's status bar pinned to the bottom of its screen. Its height is the font's line
 * height times the bar's line count, its width is the screen width, and its top is the screen
 * height minus that height. setPropertyValue handles font changes by resizing the bar and moving
 * the registration of the font's handle variable in the resource registry. It handles line count
 * changes by clamping the count and resizing. Every value is then stored on the bean, and an event
 * is fired for all properties except lines.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourcePropertySource;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class StatusbarModel extends ComponentModel {
	
	private static final long serialVersionUID = 1L;
	private AbstractBeanStatusbar statusBar;
	/**
	 * Pixel height from the last computation; computeFontHeight recomputes it when the font or the
	 * line count changes.
	 */
	private int statusBarHeight;

	public StatusbarModel(int type){
		super(type);
		this.size = new Dimension(0,0);
		this.location = new Point(0,0);
		statusBarHeight = (int) (
			this.statusBar.getComponent().getFontMetrics(
				this.statusBar.getFont().getFont()
			).getHeight() * this.statusBar.getLines());
	}
	
	/**
	 * For example, a 16-pixel font line with 2 lines on an 800x600 screen gives a height of 32, a
	 * size of 800x32 and a location of (0,568). The int cast truncates fractional heights: 17 x
	 * 1.5 = 25.5 becomes 25.
	 */
	public StatusbarModel(AbstractBeanStatusbar bean, ScreenSectionModel parent){
		super(bean.getType());
		this.statusBar = bean;
		this.parent = parent;
		statusBarHeight = (int) (
			this.statusBar.getComponent().getFontMetrics(
				this.statusBar.getFont().getFont()
			).getHeight() * this.statusBar.getLines());
		this.size = new Dimension(
			getParentWindow().getScreenSize().width,statusBarHeight);
		this.location = new Point(
			0, getParentWindow().getScreenSize().height-statusBarHeight);
		
	}
	
	public String getName(){
        return statusBar.getName();
    }
	
	public void setLocation(Point newLocation){
		intSetLocation(newLocation);
    }
	
	public void setSize(Dimension newSize){
		intSetSize(newSize);
    }
	
	void changeVariableValue(VariableType var, int row, boolean append) {
		//
	}
    
    public int getStatusBarHeight() {
    	return statusBarHeight;
    }
	
	public AbstractBeanStatusbar getStatusbar() {
		return statusBar;
	}
	
	/**
	 * A null font leaves the old height, size and location untouched; otherwise both size and
	 * location are recomputed from the new height.
	 */
	private void computeFontHeight(FontType font, float lines) {
		if(font == null) return;
		statusBarHeight = (int) (
			statusBar.getComponent().getFontMetrics(font.getFont()).getHeight() *
			lines);
		Dimension size = new Dimension(
				getParentWindow().getScreenSize().width,statusBarHeight);
		Point location = new Point(0,
				getParentWindow().getScreenSize().height-statusBarHeight);
		intSetSize(size);
		intSetLocation(location);
	}
    
	/**
	 * The old value is read before anything changes, so the event and the handle comparison below
	 * see the previous font.
	 */
	public void setPropertyValue(Object propName, Object value){
		Object oldValue = PropertyDescriptorRegistry.getProperty(
				this.getTarget(),propName.toString());
		if("font".equals(propName)){
			// The property sheet hands over a ResourcePropertySource; the FontType inside it is
			// what gets stored.
			FontType font = (FontType)((ResourcePropertySource)value).getResource();
			value = font; // in this way, be sure to set font as resource
			computeFontHeight(font,statusBar.getLines());
			ResourceRegistry rr = 
				getParentWindow().getScreenProgram().getResourceRegistry();
			FontType oldFont = (FontType)oldValue;
			VariableType oldHandleVar = null;
			VariableType newHandleVar = null;
			if(oldFont != null) {
				oldHandleVar = oldFont.getHandle();
			}
			if(font != null) {
				rr.registerFont(font);
				newHandleVar = font.getHandle();
			}
			// The old handle variable is unregistered only when the new one is absent or differs,
			// and the new one is registered only when it differs, so an unchanged handle keeps its
			// single registration.
			if(oldHandleVar != null && (newHandleVar==null ||
									  !oldHandleVar.equals(newHandleVar))) {
				rr.unregisterVariable(oldHandleVar,target,"font");
			}
			if(newHandleVar != null && (oldHandleVar==null ||
									  !oldHandleVar.equals(newHandleVar))) {
				rr.registerVariable(newHandleVar,target,"font");
			}
		} else if(intSetPropertyValue(propName,value,this.getTarget())) {
			return;
		}
		// Font changes also reach this point, so they are stored on the bean and fire an event.
		boolean fire = true;
		if("lines".equals(propName)){
			FontType font = statusBar.getFont();
			float lines = 0;
			// Unparseable input leaves lines at 0, which the minimum below raises to 1.5.
			try {
				lines = PropertyDescriptorRegistry.parseFloat(value.toString());
			} catch (Exception e) {
				//
			}
			// Line counts below 1.5 are raised to 1.5; for example, "1" is stored as "1.5".
			if(lines<1.5) {
				lines = 1.5f;
			}
			value = Float.toString(lines);
			computeFontHeight(font,lines);
			// No property event fires for lines; only the stored value and the recomputed bounds
			// change.
			fire = false;
		}
		PropertyDescriptorRegistry.setProperty(this.getTarget(),
				propName.toString(),value,getParentWindow().getScreenProgram());
		if(fire) {
			firePropertyChange(propName.toString(), oldValue, value);
		}	
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.model.ModelElement#getIcon()
	 */
	public Image getIcon(){
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/statusbar.png");
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.model.ComponentModel#createTarget()
	 */
	public AbstractBeanControl createTarget() {
		// The bean is created only when none exists yet; the switch has only a default branch, so
		// every type gets a SwingStatusbar.
		if(this.statusBar == null){
			switch(getType()){
				default:this.statusBar = new SwingStatusbar();
			}
		}
		return null;
	}
	
	public String toString(){
		return statusBar.getName()+" ("+VelteraBeanConstants.getTypeName(getType())+")";
	}
	
	public Object getTarget(){
		return statusBar;
	}
	
	/**
	 * Returns a copy of the given location and ignores model and level, so the bar's coordinates
	 * are not offset by any ancestor.
	 */
	protected Point getRealLocation( Point location, ModelElement model, int level  )
	{
		return location.getCopy();
	}
	
	protected Point getTargetLocation()
	{
		return this.location.getCopy();
	}
}
