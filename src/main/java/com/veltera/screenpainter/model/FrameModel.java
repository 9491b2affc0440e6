/*
 * Models a frame that holds child component models. Its components list mirrors the frame bean's
 * child list: each add or remove updates both. A new bean goes either into a given group or into
 * the frame itself, and on removal the bean is detached from whatever container is its parent.
 * updateStructure discards the list and rebuilds it from the bean, firing Element.UpdateStructure.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractFrame;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;

import java.util.ArrayList;
import java.util.List;

public class FrameModel extends ComponentModel implements ContainerModel {

	private static final long serialVersionUID = 5256;

	/**
	 * Child models in display order. getChildren and getComponents return this live list itself,
	 * so callers share it.
	 */
	protected List components = new ArrayList();

	/**
	 * Typed reference to the target bean, set by the bean constructor or by createTarget. It must
	 * be set before addComponent inserts a bean without a group.
	 */
	private AbstractFrame frame;

	/**
	 * Creates the model of an existing frame and adds its children
	 * 
	 * @param frame the frame control
	 */
	public FrameModel(AbstractBeanControl frame) {
		super(frame);
		this.frame = (AbstractFrame) frame;
		addChildren();
	}

	/**
	 * Creates the model from a component type
	 * 
	 * @param compTypeID the component type
	 */
	public FrameModel(int compTypeID) {
		// Unlike the bean constructor, this one adds no children.
		super(compTypeID);
	}

	public List<ModelElement> getChildren() {
		return components;
	}

	/**
	 * Overrides
	 * 
	 * @see com.veltera.screenpainter.model.ComponentModel#createTarget()
	 */
	public AbstractBeanControl createTarget() {
		frame = (AbstractFrame) super.createTarget();
		return frame;
	}

	/**
	 * Adds the children to the component list
	 */
	protected void addChildren() {
		AbstractFrame ab = (AbstractFrame) getTarget();
		addChildren(components, ab.getComponents(), this, ab.getPalette());
	}

	/**
	 * Adds the new component
	 * 
	 * @param cm ComponentModel to be added
	 */
	public void addComponent(ComponentModel cm) {
		// An index of -1 appends to the model list, and the same -1 is passed on to the frame
		// bean.
		addComponent(-1, null, -1, cm, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#addComponent(int,
	 * com.veltera.screenpainter.model.ComponentModel)
	 */
	public void addComponent(int index, ComponentModel cm) {
		addComponent(index, null, -1, cm, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#addComponent(int,
	 * com.veltera.screenpainter.model.ComponentModel, boolean)
	 */
	public void addComponent(int index, ComponentModel cm, boolean fire) {
		addComponent(index, null, -1, cm, fire);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#addComponent(int,
	 * com.veltera.screenpainter.beans.GroupBeanControl, int,
	 * com.veltera.screenpainter.model.ComponentModel, boolean)
	 */
	public void addComponent(int index, GroupBeanControl destGroup,
			int destGroupIndex, ComponentModel cm, boolean fire) {
		if (cm != null) {
			// An out-of-range index, including -1 or one equal to the list size, appends instead
			// of throwing.
			if (index >= 0 && index < components.size()) {
				components.add(index, cm);
			} else {
				components.add(cm);
			}
			// When a group is given, the bean goes into that group at destGroupIndex and is not
			// added to the frame bean directly.
			if (destGroup != null) {
				destGroup.addComponent(destGroupIndex, (AbstractBeanControl) cm
						.getTarget());
			} else {
				frame.addComponent(index, (AbstractBeanControl) cm.getTarget());
			}
			if (fire)
				firePropertyChange(COMPONENT_ADDED_PROP, null, cm);
		}
	}

	/**
	 * Removes the component
	 * 
	 * @param cm ComponentModel to be removed
	 */
	public int removeComponent(ComponentModel cm) {
		return removeComponent(cm, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#removeComponent(com.veltera.screenpainter.model.ComponentModel,
	 *      boolean)
	 */
	public int removeComponent(ComponentModel cm, boolean firePropChanged) {
		int index = -1;
		if (cm != null) {
			// Returns -1 when cm is null or is not a child, and in that case nothing changes.
			index = components.indexOf(cm);
			if (index >= 0) {
				components.remove(index);
				AbstractBeanControl bean = (AbstractBeanControl) cm.getTarget();
				// The bean is removed from its actual parent container, which may be a group
				// inside the frame rather than the frame itself.
				ComponentsContainer comp = (ComponentsContainer) bean
						.getParent();
				comp.removeComponent(bean);
				if (firePropChanged)
					firePropertyChange(COMPONENT_REMOVED_PROP, null, cm);
			}
		}
		return index;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#getComponents()
	 */
	public List getComponents() {
		return components;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#getComponents(com.veltera.screenpainter.model.ComponentModel[])
	 */
	public ComponentModel[] getComponents(ComponentModel[] cmArr) {
		// Callers must pass an array at least getComponentCount() long, because the same array is
		// returned and a shorter one would not be filled.
		components.toArray(cmArr);
		return cmArr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#getComponentCount()
	 */
	public int getComponentCount() {
		return components.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#getWidth()
	 */
	public int getWidth() {
		return getSize().width;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.model.ContainerModel#getHeight()
	 */
	public int getHeight() {
		return getSize().height;
	}

	/**
	 * Rebuilds the children from the frame's components
	 */
	public void updateStructure() {
		// Clearing first keeps children that were already listed from appearing twice.
		components.clear();
		AbstractFrame ab = (AbstractFrame) getTarget();
		addChildren(components, ab.getComponents(), this, ab.getPalette());
		firePropertyChange("Element.UpdateStructure", null,
				components);
	}
}
