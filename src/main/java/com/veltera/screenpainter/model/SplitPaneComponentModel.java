/*
 * Models one of the two panels of a split pane by wrapping the SplitPaneComponent at a given index
 * of the parent's AbstractSplitPane and keeping a list of child models that matches that panel's
 * beans. Child models are built at construction and rebuilt by updateStructure. addComponent and
 * removeComponent edit the list and the beans together and fire ComponentAdded or
 * ComponentRemoved. Name, property edits and target all refer to the wrapped panel, while size and
 * cell metrics come from the parent SplitPaneModel.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.SplitPaneComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class SplitPaneComponentModel extends ModelElement implements ContainerModel
{
	private static final long serialVersionUID = -4644084747609252433L;
	
	protected List components = new ArrayList();
	/**
	 * Panel bean picked by index in the constructor and never replaced afterwards.
	 */
	private SplitPaneComponent target = null;
	/**
	 * Position of this panel in the split pane; SplitPaneModel creates panels 0 and 1.
	 */
	private int index = 0;
	
	/**
	 * The parent's target must be an AbstractSplitPane whose getPanels() has an entry at index.
	 * target is set before addChildren because addChildren reads its components and palette.
	 */
	public SplitPaneComponentModel(SplitPaneModel parent, int index) {
		this.parent = parent;
		this.size = new Dimension(0,0);
		this.location = new Point(0,0);
		this.target = ((AbstractSplitPane)parent.getTarget()).getPanels()[index];
		this.index = index;
		addChildren();
	}
		
	public int getIndex() {
		return index;
	}
	
	public String getName() {
		return this.target.getName();
	}

	public List<ModelElement> getChildren() {
		return components;
	}
	
	protected void addChildren() {
		addChildren(components, this.target.getComponents(), this, this.target.getPalette());
	}
	
	public String toString(){
		return target.getName();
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
	 * An index outside 0..size-1 appends to the list but is still passed unchanged to the panel
	 * bean. When a group is given, the bean goes into that group at groupIndex instead of into the
	 * panel. A null component is ignored and fires no event.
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
			this.target.addComponent(index,(AbstractBeanControl)component.getTarget());
		
		// fire events is required
		if ( fireEvents )
			firePropertyChange("ComponentAdded",null,component);
	}

    public int removeComponent(ComponentModel component)
    {
    	return removeComponent(component,true);
    }
  
    /**
     * Returns the former position, or -1 for a null or unknown component. The bean is detached
     * from its own parent container, which need not be this panel's bean.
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
				firePropertyChange("ComponentRemoved", null,component);
		}
		return result;
	}

    public List getComponents()
    {
       return components;
    }
   
    public ComponentModel[] getComponents(ComponentModel[] componentsArray)
    {
       return (ComponentModel[])components.toArray(componentsArray);
    }

    public int getComponentCount()
    {
       return components.size();
    }	
	
	/**
	 * Width and height both come from the parent split pane's size, so each panel reports the
	 * whole pane's size rather than its own share.
	 */
	public int getWidth() {
		return parent.getSize().width;
	}
	
	public int getHeight() {
		return parent.getSize().height;
	}
	
	/**
	 * Cell metrics are delegated to the split pane so that the panel's children use the same grid.
	 */
	public int getCellHeight() {
		return parent.getCellHeight();
	}

	public int getCellWidth() {
		return parent.getCellWidth();
	}
	
	/**
	 * Panels reuse the tab page icon.
	 */
	public Image getIcon(){
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/tabpage.png");
	}

	/**
	 * Clears and refills the children from the panel bean, then fires Element.UpdateStructure with
	 * the new list.
	 */
	public void updateStructure() {
		components.clear();
		addChildren(components, this.target.getComponents(), this, this.target.getPalette());
		firePropertyChange( "Element.UpdateStructure",null,components );
	}

	public Dimension getSize() {
		return new Dimension( getWidth(),getHeight() );
	}

	/**
	 * Property edits go to the panel bean through the inherited helper.
	 */
	public void setPropertyValue(Object propName, Object value) {
		intSetPropertyValue(propName,value,this.target);
	}

	public int getType() {
		return -1;
	}

	public Object getTarget() {
		return this.target;
	}
}
