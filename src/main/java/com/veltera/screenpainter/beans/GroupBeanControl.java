/*
 * Models a screen group in the painter: a container of other controls that becomes one entry of
 * generated Screen Section code. It has no size of its own, since lines, size and their pixel
 * forms are fixed at 0. Adding a child detaches it from any previous container, makes this group
 * its parent and pushes down the group's cell size; setCellSize later repeats that push through
 * the whole subtree. The group itself takes no tab order, and removing a child renumbers tab
 * orders on the root container. Control ids, names and exception values are gathered recursively
 * from the children, and colors are inherited only from an enclosing group.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.FontType;

import java.awt.Color;
import java.awt.Label;
import java.util.Vector;

public class GroupBeanControl extends AbstractBeanControl 
								implements ComponentsContainer, ResourcesProvider, ScreenElement {

	private static final long serialVersionUID = 1L;
	

	private String exceptionProcedure;
	private String beforeProcedure;
	private String afterProcedure;
	
	/**
	 * Child order here is the index order used by getComponentAt, getComponents and
	 * addComponent(int, ...).
	 */
	private Vector<AbstractBeanControl> components = new Vector<AbstractBeanControl>();

	/**
	 * One AWT Label shared by all instances, used only to obtain FontMetrics for a font.
	 */
	private static final Label label = new Label();
	@Override
	protected void initializeComponent() {
		// A default font is applied only when none is set, so an existing font is not overwritten
		// at initialization.
		if (getFont() == null) {
			intSetFont(FontType.getStandardFont("default-font"));
		}
	}
	private void intSetFont(FontType aFont) {
		metrics = label.getFontMetrics(aFont.getFont());
		// Fills the inherited metrics and fontWidth fields. fontWidth is the average width of one
		// digit: for example, 73 px for the ten digits gives 7.3, which rounds to 7.
		fontWidth = Math.round(metrics.stringWidth("0123456789") / 10f); 
	}	
	

	public GroupBeanControl() {
		super(null);
	}
	
	/**
	 * @return Returns the exceptionProcedure.
	 */
	public String getExceptionProcedure() {
		return exceptionProcedure;
	}
	
	// Tells whether the container, or any nested container, holds an input field
    private static boolean containsInputFields(ComponentsContainer container) {
        AbstractBeanControl[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof AbstractInputField) {
                return true;
            }
            if (components[i] instanceof ComponentsContainer 
                    && containsInputFields((ComponentsContainer)components[i])) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * @param exceptionProcedure The exceptionProcedure to set.
	 */
	public void setExceptionProcedure(String exceptionProcedure) {
		this.exceptionProcedure = exceptionProcedure;
	}
	
	/**
	 * @return Returns the beforeProcedure.
	 */
	public String getBeforeProcedure() {
		return beforeProcedure;
	}
	
	/**
	 * @param beforeProcedure The beforeProcedure to set.
	 */
	public void setBeforeProcedure(String beforeProcedure) {
		this.beforeProcedure = beforeProcedure;
	}
	
	/**
	 * @return Returns the afterProcedure.
	 */
	public String getAfterProcedure() {
		return afterProcedure;
	}
	
	/**
	 * @param afterProcedure The afterProcedure to set.
	 */
	public void setAfterProcedure(String afterProcedure) {
		this.afterProcedure = afterProcedure;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeTabOrder(int)
	 */
	public void removeTabOrder(int order) {
		// Works on the root container's top-level components rather than this group's own list,
		// and does nothing when there is no root.
		ComponentsContainer cc = getRootContainer();
		if (cc != null) {
			VelteraBeanConstants.removeTabOrder(cc.getComponents(), order);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#setComponentAt(int, com.veltera.screenpainter.beans.AbstractBeanControl)
	 */
	public void setComponentAt(int idx, AbstractBeanControl component) {
	    // Replaces a child only within the current size, and an index at or beyond the count is
	    // ignored. The old child loses its parent before the new one takes the slot. The incoming
	    // component's previous parent is left as it is, and no cell size is applied here.
	    if (idx < getComponentCount()) {
	        components.elementAt(idx).setParent(null);
	        components.setElementAt(component, idx);
	        component.setParent(this);
	    }
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#getComponentAt(int)
	 */
	public AbstractBeanControl getComponentAt(int idx) {
        // An index at or beyond the count returns null rather than throwing.
        if (idx < getComponentCount()) {
            return components.elementAt(idx);
        }
        return null;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#getComponentCount()
	 */
	public int getComponentCount() {
		return components.size();
	}
	
    /* (non-Javadoc)
     * @see com.veltera.screenpainter.beans.ComponentsContainer#addComponent(com.veltera.screenpainter.beans.AbstractBeanControl)
     */
    public void addComponent(AbstractBeanControl component) {
        // -1 means append at the end.
        addComponent(-1, component);
    }

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#addComponent(int, com.veltera.screenpainter.beans.AbstractBeanControl)
	 */
	public void addComponent(int idx, AbstractBeanControl component) {
		// Every parent is assumed to be a ComponentsContainer. Detaching first keeps a component
		// in only one list. A component already in this group is removed and reinserted, which
		// also removes its tab order.
		ComponentsContainer cc = (ComponentsContainer)component.getParent();
		if (cc != null) {
			cc.removeComponent(component);
		}

		// A negative index, or one equal to or past the size, appends. Example: with 3 children,
		// idx 3 goes to the end and idx 1 inserts before the old second child.
		if (idx >= 0 && idx < components.size()) {
			components.add(idx, component);
		}
		else {
			components.addElement(component);
		}
		component.setParent(this);
		// The child takes on the group's current cell size as it joins.
		component.setCellSize(cellWidth, cellHeight);
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeComponent(com.veltera.screenpainter.beans.AbstractBeanControl)
	 */
	public void removeComponent(AbstractBeanControl component) {
		removeComponent(component, true);
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeComponent(com.veltera.screenpainter.beans.AbstractBeanControl, boolean)
	 */
	public void removeComponent(AbstractBeanControl component, boolean removeTabOrder) {
		// Only the first occurrence is removed. A component not in the list still has its parent
		// cleared and, if requested, its tab order removed.
		components.removeElement(component);
		component.setParent(null);

		if (removeTabOrder) {
			removeTabOrder(component.getTabOrder());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeAllComponents()
	 */
    public void removeAllComponents() {
        while (components.size() > 0) {
            // Always takes index 0 until the list is empty, and passes false so that clearing the
            // whole group does not renumber tab orders one child at a time.
            removeComponent(components.elementAt(0), false);
        }
    }
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#indexOfComponent(com.veltera.screenpainter.beans.AbstractBeanControl)
	 */
	public int indexOfComponent(AbstractBeanControl component) {
		return components.indexOf(component);
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#getComponents()
	 */
	public AbstractBeanControl[] getComponents() {
		// Returns a new array each call, so reordering it does not change the group; the elements
		// are the same child objects.
		AbstractBeanControl[] res = new AbstractBeanControl[getComponentCount()];
		components.toArray(res);
		return res;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#setComponents(com.veltera.screenpainter.beans.AbstractBeanControl[])
	 */
	public void setComponents(AbstractBeanControl[] components) {
        // Replaces the whole child list. Each addComponent call detaches the child from its old
        // parent and applies the group's cell size.
        removeAllComponents();
        for (int i = 0; i < components.length; i++) {
        	addComponent(components[i]);
        }
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#updateTabOrders(com.veltera.screenpainter.beans.AbstractBeanControl, int)
	 */
	/**
	 * No need to implement this method
	 */
	public void updateTabOrders(AbstractBeanControl component, int oldTabOrder) {
	    // Do nothing
	}

	/**
	 * The group has no tab order: both setters ignore their arguments, and getTabOrder always
	 * reports 0.
	 */
	@Override
	public void setTabOrder(int tabOrder) {
		// Do nothing
	}

	@Override
	public void setTabOrder(int tabOrder, boolean update) {
		// Do nothing
	}

	@Override
	public int getTabOrder() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ResourcesProvider#getControlIds()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector<Integer> getControlIds() {
		// Adds every child's ids to the inherited result. Children that are groups contribute
		// their own subtree through this same override.
		Vector<Integer> ret = super.getControlIds();
		
		for (int i = 0; i < components.size(); i++) {
			ret.addAll(
					components.elementAt(i).getControlIds());
		}
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ResourcesProvider#getControlNames()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector<String> getControlNames() {
		Vector<String> ret = super.getControlNames();
		
		for (int i = 0; i < components.size(); i++) {
			ret.addAll(
					components.elementAt(i).getControlNames());
		}
		
		return ret;
	}

	@Override
	public int getType() {
		return VelteraBeanConstants.GROUP_ITEM;
	}
	

	/**
	 * The group item name is always the control name, and its setter ignores its input, so the
	 * property cannot be set apart from the name.
	 */
	public String getGroupItemName() {
		return getName();
	}

	public void setGroupItemName(String groupItemName) {
		// Do nothing
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.AbstractBeanControl#setCellSize(int, int)
	 */
	public void setCellSize(int w, int h) {
		// Each updateColumn or updateLine call follows the assignment of its cell dimension, so it
		// runs with the new value.
		this.cellWidth = w;
		updateColumn();
		
		this.cellHeight = h;
		updateLine();
		
		// Pushing the size down reaches nested groups too, because each one runs this same method
		// on its own children.
		for (int i = 0; i < components.size(); i++) {
			AbstractBeanControl c = components.elementAt(i);
			c.setCellSize(w, h);
		}
	}
	
	public void setLines(float l) {
		// Do nothing
	}
	public float getLines() {
		return 0;
	}
	public void setSize(float s) {
		// Do nothing
	}
	public float getSize() {
		return 0;
	}

	/**
	 * Do nothing
	 */
	public void setLinesPixels(int linesPixels) {
	}
	public float getLinesPixels() {
		return 0;
	}	
	/**
	 * Do nothing
	 */
	public void setSizePixels(int sizePixels) {
	}	
	public float getSizePixels() {
		return 0;
	}
	
	
	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma, 
			boolean addQuotes, boolean forScreenTest) {
		StringBuilder sb = new StringBuilder();
		// Indentation for every emitted clause is derived from the screen level.
		String spaces = VelteraBeanConstants.getSpaces(level);
		getLocationCode(formatter, spaces, sb, decimalPointComma, forScreenTest);
		// Visible and enabled are emitted one lower than stored, the same shift GradientManager
		// applies to the orientation. Example: stored 1 is written as 0.
		VelteraBeanConstants.getVariableNumericCode(formatter, getVisibleVariable(), 
				isVisible().getValue() - 1, -1, "visible", spaces, sb, forScreenTest);		
		VelteraBeanConstants.getVariableNumericCode(formatter, getEnabledVariable(), 
				isEnabled().getValue() - 1, -1, "enabled", spaces, sb, forScreenTest);		
		VelteraBeanConstants.getVariableColorCode(formatter, getColorVariable(), getColor(), 
				0, "color", spaces, sb, forScreenTest);		
		VelteraBeanConstants.getVariableColorCode(formatter, getBackgroundColorVariable(), getBackgroundColor(), 
				0, "background-color", spaces, sb, forScreenTest);		
		VelteraBeanConstants.getVariableColorCode(formatter, getForegroundColorVariable(), getForegroundColor(), 
				0, "foreground-color", spaces, sb, forScreenTest);		
		VelteraBeanConstants.getNumericCode(formatter, getOccurs(), 
				0, "occurs", spaces, sb);		
		VelteraBeanConstants.getUsernameCode(formatter, getAdditionalProps(), "", spaces, sb);
		// The procedure clauses appear only when forScreenTest is false. The exception
		// procedure additionally requires an input field somewhere inside the group.
		if (!forScreenTest) {
			VelteraBeanConstants.getUsernameCode(formatter, getEventProcedure(), "event procedure", spaces, sb);
			if (containsInputFields(this)) {
			    VelteraBeanConstants.getUsernameCode(formatter, exceptionProcedure, "exception procedure", spaces, sb);
			}
			VelteraBeanConstants.getUsernameCode(formatter, afterProcedure, "after procedure", spaces, sb);
			VelteraBeanConstants.getUsernameCode(formatter, beforeProcedure, "before procedure", spaces, sb);
		}
		// A period and a line delimiter end the screen entry.
		sb.append("            .");
		sb.append(formatter.getLineDelimiter());
		return sb.toString();		
	}
	
	@Override
    protected Color getInheritedAwtBackgroundColor() {
	    // Only a parent group supplies an inherited color. Any other parent, or a parent group
	    // without a color, yields null.
	    ScreenElement parent = getParent();
	    Color color;
	    if (parent instanceof GroupBeanControl) {
	        color = ((GroupBeanControl) parent).getAwtBackgroundColor();
	        if (color != null) {
	            return color;
	        }
	    }
	    return null;
    }
	
	@Override
    protected Color getInheritedAwtForegroundColor() {
        ScreenElement parent = getParent();
        Color color;
        if (parent instanceof GroupBeanControl) {
            color = ((GroupBeanControl) parent).getAwtForegroundColor();
            if (color != null) {
                return color;
            }
        }
        return null;
    }
	
	@Override
	protected Color getDefaultAwtBackgroundColor() {
	    return null;
	}
	
	@Override
	protected Color getDefaultAwtForegroundColor() {
	    return null;
	}
	
	@Override 
	public FontType getDefaultFont() {
	    return null; // inherited from parent
	}
	
    @Override
    public Vector<Integer> getControlExceptionValues() {
        // The group's own exception values are not included, only those gathered from its
        // children, and nested groups recurse the same way.
        Vector<Integer> controlExceptions = new Vector<Integer>();
        for (int i = 0; i < components.size(); i++) {
            controlExceptions.addAll(components.elementAt(i).getControlExceptionValues());
        }
        return controlExceptions;
    }

}
