/*
 * Mirrors the components of the AbstractScrollPane behind a ScrollPaneModel as a list of child
 * models that the editor can show and edit. The constructor builds the list from the pane's beans
 * through the inherited addChildren helper. addComponent and removeComponent then change the list
 * and the bean containers together and fire ComponentAdded or ComponentRemoved. updateStructure
 * rebuilds the list when the beans have changed. The view has no properties, type, target or icon
 * of its own, and its size always follows the parent ScrollPaneModel.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ScrollPaneViewModel extends ModelElement implements ContainerModel{
	private static final long serialVersionUID = 5256L;

	/**
	 * Child models in display order; every add and remove here updates this list and the scroll
	 * pane's beans together.
	 */
	protected List components = new ArrayList();
	
	/**
	 * The parent must be a ScrollPaneModel whose target is an AbstractScrollPane, because
	 * addChildren casts to both at once; size and location start at zero, since the real size is
	 * read from the parent.
	 */
	public ScrollPaneViewModel(ScrollPaneModel scrollPane){
		this.parent = scrollPane; 
		this.size = new Dimension(0,0);
		this.location = new Point(0,0);
		addChildren();
	}
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors(int target, boolean userDefined,
			int aix, IProject project) {
		return new IPropertyDescriptor[0];
	}

	public List<ModelElement> getChildren() {
		return components;
	}

	/**
	 * Reaches the bean through the parent model; a parent of another class or a target of another
	 * type throws ClassCastException.
	 */
	private AbstractScrollPane getScrollPane() {
		return ((AbstractScrollPane)((ScrollPaneModel)parent).getTarget());
	}
	
	protected void addChildren() {
		AbstractScrollPane scrollPane = getScrollPane(); 
		addChildren(components, scrollPane.getComponents(), this, scrollPane.getPalette());
	}
	
	public void addComponent(ComponentModel component){
		addComponent(-1,null,-1,component,true);	
	}
	
    public void addComponent(int index, ComponentModel component){
    	addComponent(index,null,-1,component,true);
    }
    
    public void addComponent(int index, ComponentModel component, boolean fireEvents){
    	addComponent(index,null,-1,component,fireEvents);
    }
    
	/**
	 * Adds the model to the list and its bean to the given group at groupIndex, or else to the
	 * scroll pane at index. An index that is negative or not below the list size appends to the
	 * list: with 3 children, index 5 appends at position 3, but 5 is still passed unchanged to the
	 * scroll pane bean. A null component is ignored and fires no event.
	 */
	public void addComponent( int index, GroupBeanControl group,
			  int groupIndex, ComponentModel component,  boolean fireEvents  )
	{
		if (component == null)
		   return;
	
		
		// inserts the component into the model
		if (index>=0 && index < components.size())
			components.add(index,component);
		else
			components.add(component);

		// inserts the model into the program
		if(group != null)
			group.addComponent(groupIndex,(AbstractBeanControl)component.getTarget());
		else
			getScrollPane().addComponent(index,(AbstractBeanControl)component.getTarget());
		
		// fire events is required
		if ( fireEvents )
			firePropertyChange("ComponentAdded",null,component);
	}

    public int removeComponent(ComponentModel component)
    {
    	return removeComponent(component,true);
    }
  
    /**
     * Returns the component's former position, or -1 when it is null or not a child, in which case
     * nothing changes and no event fires. The bean is removed from whatever container is its
     * parent, which may be a group rather than the scroll pane.
     */
    public int removeComponent(ComponentModel component, boolean fireEvents) {
		if (component == null)
			return -1;
		
		int result = -1;
		result = components.indexOf(component);
		if (result >= 0) {
			components.remove(result);
			AbstractBeanControl bean = (AbstractBeanControl)component.getTarget();
			((ComponentsContainer)bean.getParent()).removeComponent(bean);
			if (fireEvents)
				firePropertyChange("ComponentRemoved", null,
						component);
		}
		return result;
	}

    public List getComponents()
    {
       return components;
    }
   
    /**
     * Fills the caller's array and returns that same array, so callers size it with
     * getComponentCount(); with a larger array, toArray sets the slot after the last child to
     * null.
     */
    public ComponentModel[] getComponents(ComponentModel[] componentsArray)
    {
       components.toArray(componentsArray);
       return componentsArray;
    }

    public int getComponentCount()
    {
       return components.size();
    }	
	
	public int getWidth() {
		return parent.getSize().width;
	}
	
	public int getHeight() {
		return parent.getSize().height;
	}
	
	/**
	 * The location stays at the origin; moves requested by the editor are ignored.
	 */
	public void setLocation(Point newLocation) {
		//nothing to do
	}

	/**
	 * Clears the list first so the rebuild does not append duplicates, then fires
	 * Element.UpdateStructure with the new list so listeners refresh.
	 */
	public void updateStructure() {
		components.clear();
		AbstractScrollPane scrollPane = getScrollPane(); 
		addChildren(components, scrollPane.getComponents(), this, scrollPane.getPalette());
		firePropertyChange( "Element.UpdateStructure",null,components );
	}

	public Dimension getSize() {
		return new Dimension( getWidth(),getHeight() );
	}

	public void setPropertyValue(Object propName, Object value) {
		//
	}

	public int getType() {
		return -1;
	}

	public Object getTarget() {
		return null;
	}

	public Image getIcon() {
		return null;
	}
}
