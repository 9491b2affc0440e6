/*
 * Holds one panel of a split pane as an ordered list of child controls and keeps each child's
 * parent link and cell size in step with this container. Adding a control first detaches it from
 * its previous container, then sets this panel as its parent and pushes the panel's current cell
 * size onto it. Removal clears the parent and can adjust the tab orders of the remaining children.
 * Queries for names, ids and exception values concatenate the children's lists in order, while
 * window lookups and the level are delegated to the parent.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.ColorPalette;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * This class represents a panel in a split pane control.
 */

public class SplitPaneComponent implements Serializable, ScreenElement, 
								ResourcesProvider, ComponentsContainer
{

	private static final long serialVersionUID = 419700695686967666L;
					
	private String name;
	private int cellWidth, cellHeight;
	private ColorPalette palette;
	private ScreenElement parent;
	private Vector<AbstractBeanControl> components;
		
	public SplitPaneComponent()
	{
		components = new Vector<AbstractBeanControl>();
	}
	
	public void setComponentAt(int index, AbstractBeanControl comp)
	{
		// Only replaces an existing slot. An index at or beyond the count is ignored, so this
		// never grows the list.
		if (index < getComponentCount())
		{
			components.elementAt(index).setParent(null);
			components.setElementAt(comp, index);
			comp.setParent(this);		
		}			
	}
	
	public void setCellSize(int w, int h)
	{		
		cellWidth = w;
		cellHeight = h;
		for (AbstractBeanControl c : components)
		{
			c.setCellSize(w, h);		
		}
	}
	
	public AbstractBeanControl getComponentAt(int index)
	{		
		if (index < getComponentCount())
			return components.elementAt(index);
		return null;
	}

	public int getComponentCount()
	{
		return components.size();
	}

	public void addComponent(AbstractBeanControl comp)
	{
		addComponent(-1, comp);
	}

	public void addComponent(int pos, AbstractBeanControl comp)
	{
		// Requires any current parent to be a ComponentsContainer and removes the control from it,
		// so a control belongs to one container at a time.
		ComponentsContainer oldParent = (ComponentsContainer)comp.getParent();
		if (oldParent != null)
			oldParent.removeComponent(comp);
		// Out-of-range positions append, so addComponent(comp), which passes -1, always adds at
		// the end. With three children, pos 1 inserts between the first and the second.
		if (pos >= 0 && pos < components.size())
			components.add(pos, comp);
		else
			components.addElement(comp);	
		comp.setParent(this);
		comp.setCellSize(cellWidth, cellHeight);	
	}

	public void removeComponent(AbstractBeanControl comp)
	{
		removeComponent(comp, true);
	}
	
	public void removeComponent(AbstractBeanControl comp, 
								boolean removeTabOrder)
	{
		components.removeElement(comp);
		comp.setParent(null);
		if (removeTabOrder)
			removeTabOrder(comp.getTabOrder());
	}
	
	public void removeAllComponents()
	{
		// Passes false so no tab-order adjustment runs while the whole list is emptied. The loop
		// ends because each removal shrinks the vector.
		while (components.size() > 0)
			removeComponent(components.elementAt(0), false);
	}

	public AbstractBeanControl[] getComponents()
	{				
		return components.toArray(
						new AbstractBeanControl[components.size()]);
	}
	
	public void setComponents(AbstractBeanControl[] comps)
	{			
		// Old children are detached before the new array is added in order, and each new control
		// leaves its previous container.
		removeAllComponents();
		for (int i = 0; i < comps.length; i++)
		{				
			addComponent(comps[i]);			
		}
	}
	
	public void updateTabOrders(AbstractBeanControl comp, int oldTabOrder)
	{
		VelteraBeanConstants.updateTabOrders(getComponents(), comp, oldTabOrder);
	}
	
	public void removeTabOrder(int to)
	{
		VelteraBeanConstants.removeTabOrder(getComponents(), to);
	}
	
	public int indexOfComponent(AbstractBeanControl comp)
	{
		return components.indexOf(comp);
	}
	
	public Vector<String> getControlNames()
	{
		Vector<String> cn = new Vector<String>();
		for (int i=0; i < components.size(); i++)
		{
			cn.addAll(components.elementAt(i).getControlNames());
		}
		return cn;
	}
	
	public Vector<Integer> getControlIds()
	{
		Vector<Integer> ids = new Vector<Integer>();
		for (int i=0; i < components.size(); i++)
		{
			ids.addAll(components.elementAt(i).getControlIds());
		}
		return ids;
	}

	public Vector<Integer> getControlExceptionValues()
	{
		Vector<Integer> exVals = new Vector<Integer>();
		AbstractBeanControl[] ctrls = getComponents();
		for (int i=0; i < ctrls.length; i++)
		{
			exVals.addAll(ctrls[i].getControlExceptionValues());
		}
		return exVals;
	}
	
	public ScreenElement getParent()
	{
		return parent;
	}

	public void setParent(ScreenElement parent)
	{
		this.parent = parent;
	}

	public AbstractBeanWindow getParentWindow()
	{
		if (parent != null)
			return parent.getParentWindow();
		else
			return null;
	}
	
	public BaseWindow getBaseParentWindow()
	{
		if (parent != null)
			return parent.getBaseParentWindow();
		else
			return null;	
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getLevel()
	{
		// Casts the parent, so a parent that is not an AbstractSplitPane raises
		// ClassCastException. With no parent, the level is 0.
		AbstractSplitPane parent = (AbstractSplitPane)getParent();
		return (parent != null)? parent.getLevel(): 0;		
	}
		
	/**
	 * Ignores the argument, because getLevel only ever derives the level from the parent.
	 */
	public void setLevel(int level)
	{
	}

	public int getType()
	{
		// A fixed type code, the same for every panel.
		return VelteraBeanConstants.SPLIT_PANE_COMPONENT_TYPE;
	}

	public ColorPalette getPalette()
	{
		return palette;
	}

	public void setPalette(ColorPalette palette)
	{
		this.palette = palette;
	}		
	
}
