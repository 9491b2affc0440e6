/*
 * Contract shared by models that hold child component models. It covers adding at an optional
 * index, optionally into a group bean at its own index, and removing with or without firing an
 * event. It also covers listing and counting children, reporting size, and rebuilding the child
 * structure. COMPONENT_ADDED_PROP and COMPONENT_REMOVED_PROP are the property names fired through
 * firePropertyChange when a child is added or removed.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.GroupBeanControl;

import java.util.List;

/**
 * The common interface of all the models which support children
 */
public interface ContainerModel {

    /**
     * prop signaled on the creation of a new component
     */
    public static final String COMPONENT_ADDED_PROP = "ComponentAdded";

    /**
     * prop signaled on the removal of a component
     */
    public static final String COMPONENT_REMOVED_PROP = "ComponentRemoved";
	
	/**
	 * Adds the new component
	 * @param destGroup GroupBeanControl destination group for the new Component creation.
	 * @param destGroupIndex index of the destGroup.
	 * @param index Index in the model where the new element should be inserted.
	 */
	public void addComponent(int index, GroupBeanControl destGroup, int destGroupIndex,
			ComponentModel cm, boolean firePropChanged);

	/**
	 * Adds the new component
	 * @param cm ComponentModel to be added
	 */
	public void addComponent(ComponentModel cm);

	/**
	 * Adds the new component at a give index
	 * @param index Index in the model where the new element should be inserted.
	 * @param cm ComponentModel to be added
	 */
	public void addComponent(int index, ComponentModel cm);

	/**
	 * Adds the new component at a give index
	 * @param index Index in the model where the new element should be inserted.
	 * @param cm ComponentModel to be added
	 * @param firePropChanged boolean: if true fire a property change
	 */
	public void addComponent(int index, ComponentModel cm, boolean firePropChanged);
	
	/**
	 * Removes the component
	 * @param cm ComponentModel to be removed
	 */
	public int removeComponent(ComponentModel cm);
	
	/**
	 * Removes the component
	 * @param cm ComponentModel to be removed
	 * @param fire if true the propChanged is fired
	 */
	public int removeComponent(ComponentModel cm, boolean fire);
	
	/**
	 * Returns the components 
	 */
	public List getComponents();

	/**
	 * Returns the components 
	 * @param cmArr ComponentModel[]: Array of ComponentModel
	 * @return ComponentModel[]: the list of components	
	 */
	public ComponentModel[] getComponents(ComponentModel[] cmArr);

	/**
	 * Returns the number of components 
	 * @return the number of components
	 */
	public int getComponentCount();

	/**
	 * Returns the width
	 * @return the width
	 */
	public int getWidth();

	/**
	 * Returns the height
	 * @return the height
	 */
	public int getHeight();
	
	/**
	 * Returns the enclosing window model, through which components reach the screen program and
	 * the window's unit setting.
	 */
	public WindowModel getParentWindow();
	
	/**
	 * Notifies listeners of a property change. Implementations fire the add and remove events
	 * through it, passing the affected component as the new value.
	 */
	public void firePropertyChange(String prop, Object old, Object newValue);
	
	/**
	 * Update the structure of the Model.
	 */
	public void updateStructure();
}
