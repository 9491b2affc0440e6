/*
 * Models the contents of a window: it builds child models from the window bean's components, menus
 * and status bar, and keeps those lists in step with the bean as items are added or removed. Menus
 * are stored apart from other components and go to the bean's menu list, while other components go
 * to the window or to a given group. Changes fire ComponentAdded or ComponentRemoved unless
 * suppressed. Geometry comes from the parent window's screen size, location and size cannot be
 * set, and the section has no bean target or properties of its own.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ScreenSectionModel extends ModelElement implements ContainerModel{

	private static final long serialVersionUID = 1L;
	
	public static final String GRID_SIZE_PROPERTY = "iscobolsp.grid.size";

	/**
	 * Non-menu child models in bean order; this is also what getChildren returns, so menus and the
	 * status bar are not tree children.
	 */
	protected List components = new ArrayList();
	protected List menus = new ArrayList();
	protected StatusbarModel statusbar;

	public ScreenSectionModel(WindowModel parent){
		// The parent must be assigned before addChildren, which reads the window bean through it.
		this.parent = parent;
		addChildren();
		size = new Dimension(0, 0);
		location = new Point(0, 0);
	}
	
	public void setLocation(Point point) {
		// won't do anything
	}
	
	public void setSize(Dimension size) {
		// won't do anything
	}
	
	public void setPropertyValue(Object id, Object value) {
		//ScreenSection does not own any properties
	}
	
	public final ScreenSectionModel getScreenSection() {
		return this;
	}
	
	public boolean setStatusBar(StatusbarModel sb) {
		return setStatusBar(sb, true);
	}
	
	public boolean setStatusBar(StatusbarModel sb, boolean fireProperty) {
		StatusbarModel oldSb = statusbar;
		// Only switches between having and not having a status bar: setting one while another
		// exists, or clearing when none exists, changes nothing and returns false.
		if (sb != null) {
			if (oldSb == null) {
				statusbar = sb;
				((AbstractBeanWindow)parent.getTarget()).setStatusbar(
						(AbstractBeanStatusbar)statusbar.getTarget());
				if (fireProperty) {
					firePropertyChange("ComponentAdded", null, sb);
				}
				return true;
			}
		} else if (oldSb != null) {
			statusbar = sb;
			((AbstractBeanWindow)parent.getTarget()).setStatusbar(null);
			if (fireProperty) {
				firePropertyChange("ComponentRemoved", null, oldSb);
			}
			return true;
		}
		return false;
	}

	public StatusbarModel getStatusBar() {
		return statusbar;
	}

	public void addComponent(ComponentModel c){
		addComponent(-1,null,-1,c,true);
	}

	public void addComponent(int pos, ComponentModel c){
		addComponent(pos,null,-1,c,true);
	}

	public void addComponent(int pos, ComponentModel c, boolean firePropertyChange){
		addComponent(pos, null, -1, c, firePropertyChange);
	}

	public void addComponent(int pos, GroupBeanControl group, int posInGroup, ComponentModel c, boolean firePropertyChange){
		if (c != null) {
			if (c instanceof MenuModel) {
				// An out-of-range pos such as -1 appends to the model list, while the raw pos goes
				// to the bean unchanged.
				if(pos >= 0 && pos < menus.size()) {
					menus.add(pos,c);
				} else {
					menus.add(c);
				}
				((AbstractBeanWindow) parent.getTarget()).addMenu(pos,(Menu) c.getTarget());
				if(firePropertyChange) {
					firePropertyChange("ComponentAdded", null, c);
				}
			} else {
				if(pos >= 0 && pos < components.size()) {
					components.add(pos,c);
				} else {
					components.add(c);
				}
				// Inside a group the bean is added to the group at posInGroup, while the model
				// still goes into the flat components list.
				if (group != null) {
					group.addComponent(posInGroup, (AbstractBeanControl) c.getTarget());
				} else {
					((AbstractBeanWindow) parent.getTarget()).addComponent(pos, (AbstractBeanControl) c.getTarget());
				}
				if(firePropertyChange) {
					firePropertyChange("ComponentAdded", null, c);
				}
			}
		}
	}

	public int removeComponent(ComponentModel c) {
		return removeComponent(c, true);
	}

	public int removeComponent(ComponentModel c, boolean fireProperty) {
		if (c == null) {
			return -1;
		}
		// Menus are looked up only in the menu list and other models only in the component list; a
		// model that is not found returns -1 and fires nothing.
		if (c instanceof MenuModel) {
			int pos = menus.indexOf(c);
			if(pos >= 0){
				menus.remove(pos);
				((AbstractBeanWindow) parent.getTarget()).removeMenu((Menu) c.getTarget());
				if (fireProperty) {
					firePropertyChange("ComponentRemoved", null, c);
				}
				return pos;
			}
		} else {
			int pos = components.indexOf(c);
			if(pos >= 0){
				components.remove(pos);
				AbstractBeanControl comp = (AbstractBeanControl) c.getTarget();
				((ComponentsContainer) comp.getParent()).removeComponent(comp);
				if (fireProperty) {
					firePropertyChange("ComponentRemoved", null, c);
				}
				return pos;
			}
		}
		return -1;
	}

	public List<ModelElement> getChildren(){
		return components;
	}

	public List getComponents(){
		return components;
	}

	public ComponentModel[] getComponents(final ComponentModel[] array) {
		components.toArray(array);
		return array;
	}	

	public int getComponentCount() {
		return components.size();
	}

	/**
	 * A negative style returns the live menu list; otherwise a new list holds the menus whose bean
	 * style value equals style.
	 */
	public List getMenus(int style){
		if (style < 0) {
			return getMenus();
		}
		ArrayList list = new ArrayList();
		for (ListIterator i = menus.listIterator() ; i.hasNext();){
			MenuModel m = (MenuModel) i.next();
			if (((Menu) m.getTarget()).getMenuStyle().getValue() == style){
				list.add( m );
			}
		}
		return list;
	}

	public List getMenus(){
		return menus;
	}

	public String getName() {
		return getParent().getName();
	}

	public Image getIcon() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/componentlist.png");
	}

	public int getType() {
		return -1;
	}

	protected void addChildren() {
		AbstractBeanWindow window = (AbstractBeanWindow) parent.getTarget();
		addChildren(components,
				window.getComponents(),
				this,
				window.getPalette());

		Menu[] beanMenus = ((AbstractBeanWindow) parent.getTarget()).getMenus();
		for(int i =0; i < beanMenus.length; i++) {
			MenuModel m = new MenuModel(beanMenus[i]);
			menus.add(m);
			m.setParent(this);
		}
		AbstractBeanStatusbar s =
			((AbstractBeanWindow) parent.getTarget()).getStatusbar();
		// The status bar bean gets the window palette before its model is built.
		if (s != null) {
			s.setPalette(window.getPalette());
			statusbar = new StatusbarModel(s, this);
		}
	}

	/*
	 * Returns the parent window width. 
	 */
	public int getWidth() {
		// Requires a parent window; if getParentWindow returns null this call throws.
		return getParentWindow().getScreenSize().width;
	}
	
	/*
	 * Returns the parent window height. 
	 */
	public int getHeight() {
		return getParentWindow().getScreenSize().height;
	}

	public void updateStructure() {
		AbstractBeanWindow window = (AbstractBeanWindow) parent.getTarget();
		// Only component models are rebuilt; menus and the status bar keep their existing models.
		components.clear();
		addChildren(components,
				window.getComponents(),
				this,
				window.getPalette());
		firePropertyChange(ScreenPainterModel.UPDATE_STRUCTURE, null, components);
	}
	
	public Object getTarget(){
		return null;
	}
	
    public Dimension getSize() {
    	return new Dimension(getWidth(), getHeight());
    }
    
    public IPropertyDescriptor[] getPropertyDescriptors(int mode, boolean isGroup,
    		int filterMode, IProject project) {
    	return new IPropertyDescriptor[0];
    }
}
