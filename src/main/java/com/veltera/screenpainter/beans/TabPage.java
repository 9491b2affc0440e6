/*
 * Models one page of a tabbed container: it holds an ordered Vector of controls, keeps each
 * control's parent link pointing back at this page, and pushes the page's cell size down to every
 * control it holds. Adding, replacing or removing a control updates both the list and that
 * control's parent. By default a removal also renumbers the remaining controls' tab orders through
 * a static helper. The title, enabled, bitmap number and tab width setters notify registered
 * property listeners. Window lookups, level and tab-order changes go up to the parent, which
 * getLevel and setTabOrder cast to AbstractTabbedPane.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.ColorPalette;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

public class TabPage implements Serializable, ScreenElement, ResourcesProvider, ComponentsContainer, TabOrderable {

    private static final long serialVersionUID = 2243L;
    
    private String title;
    private String titleVar;
    private String visibleVar;
    private String name;
    private int bitmapNumber;
    private boolean enabled;
    /**
     * cellWidth and cellHeight hold the last size given to setCellSize and are copied to every
     * newly added control; both are 0 until setCellSize is first called.
     */
    private int cellWidth;
    private int cellHeight;
    private int tabOrder;
    private int tabWidth;
    private String tabWidthVar;
    /**
     * Container this page sits in; getLevel and setTabOrder cast it to AbstractTabbedPane, so
     * those two calls throw ClassCastException if any other ScreenElement type is set here.
     */
    private ScreenElement parent;
    /**
     * Controls in display order. addComponent and setComponentAt set each element's parent to this
     * page, and every removal clears it again.
     */
    private Vector<AbstractBeanControl> components = new 
    	Vector<AbstractBeanControl>();
    private ColorPalette palette;
    /**
     * Listener registry behind firePropertyChange, created per instance so listeners are never
     * shared between pages.
     */
    private PropertyChangeSupport pcsDelegate = new PropertyChangeSupport(this);
    
    /**
     * Chains to the full constructor, so a new page has an empty title, is enabled, has bitmap
     * number 0 and has a null visible variable.
     */
    public TabPage() {
    	this("");
    }
    
    public TabPage(String title) {
    	this(title, null, 0, true, null);
    }
    
    public TabPage(String title, String titleVar, int bitmapNumber, 
    		boolean enabled, String visibleVar) {
    	this.title = title;
    	this.titleVar = titleVar;
    	this.bitmapNumber = bitmapNumber;
    	this.enabled = enabled;
    	this.visibleVar = visibleVar;
    }
    
	/**
	 * Replaces only an existing slot: an index at or past the count does nothing, so this cannot
	 * append, and a negative index throws from elementAt. As in addComponent, the new control is
	 * first removed from another container it sits in. The old control's parent is cleared before
	 * the new control takes the slot.
	 */
	public void setComponentAt(int i, AbstractBeanControl c) {
		if (i < getComponentCount()) {
			ComponentsContainer parent = (ComponentsContainer) c.getParent();
			if (parent != null && parent != this)
				parent.removeComponent(c);
			components.elementAt(i).setParent(null);
			components.setElementAt(c, i);
			c.setParent(this);
		}
	}
	
	public int indexOfComponent(AbstractBeanControl c) {
		return components.indexOf(c);
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#getComponentAt(int)
	 */
	public AbstractBeanControl getComponentAt(int i) {
		// Returns null instead of throwing when i is at or past the count; a negative i still
		// reaches elementAt and throws ArrayIndexOutOfBoundsException.
		if (i < getComponentCount()) {
			return components.elementAt(i);
		}
		return null;
	}

	/**
	 * Stores the size for later additions and applies it right away to every current control, so
	 * the page and its children use the same cell grid.
	 */
	public void setCellSize(int width, int height) {
		cellWidth = width;
		cellHeight = height;
		for(int i = 0; i < components.size(); i++) {
			components.elementAt(i).
				setCellSize(width, height);
		}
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
	public void addComponent(AbstractBeanControl c) {
		// An index of -1 makes the two-argument form append at the end.
		addComponent(-1, c);
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#addComponent(int,
	 *      com.veltera.screenpainter.beans.AbstractBeanControl)
	 */
	public void addComponent(int i, AbstractBeanControl c) {
		// A control can sit in only one container, so it is first removed from its current parent,
		// with tab-order renumbering there. If it is already on this page it moves: with 3
		// controls, re-adding the first at index 2 removes it (size 2), then 2 is not below 2, so
		// it is appended as the last.
		ComponentsContainer parent = (ComponentsContainer) c.getParent();
		if (parent != null)
			parent.removeComponent(c);
		// Indices outside 0..size-1 append instead of throwing: with 3 controls, i = 1 inserts
		// before the second, while i = 3 or i = -1 appends it as the fourth.
		if (i >= 0 && i < components.size())
			components.add(i, c);
		else
			components.addElement(c);
		// Parent link and cell size are set only after insertion, so the control ends up matching
		// this page's current grid.
		c.setParent(this);
		c.setCellSize(cellWidth, cellHeight);
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeComponent(com.veltera.screenpainter.beans.AbstractBeanControl)
	 */
	public void removeComponent(AbstractBeanControl c) {
		removeComponent(c, true);
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeComponent(com.veltera.screenpainter.beans.AbstractBeanControl,
	 *      boolean)
	 */
	public void removeComponent(AbstractBeanControl c, boolean tabOrderUpdate) {
		// removeElement drops only the first match and does nothing if c is absent; the control's
		// parent is cleared either way.
		components.removeElement(c);
		c.setParent(null);
		// When true, the remaining controls' tab orders are adjusted around the removed control's
		// number. removeAllComponents passes false because no controls will be left to renumber.
		if (tabOrderUpdate)
			removeTabOrder(c.getTabOrder());
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#removeAllComponents()
	 */
	public void removeAllComponents() {
		// Always takes the head element, so the loop ends exactly when the Vector is empty; each
		// removal also clears that control's parent.
		while (components.size() > 0)
			removeComponent(components.elementAt(0), false);
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#getComponents()
	 */
	public AbstractBeanControl[] getComponents() {
		// The array is sized exactly to the count, so toArray fills it in place; callers get a
		// separate array, and reordering it does not change the page's list.
		AbstractBeanControl[] c = 
			new AbstractBeanControl[getComponentCount()];
		components.toArray(c);
		return c;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ComponentsContainer#setComponents(com.veltera.screenpainter.beans.AbstractBeanControl[])
	 */
	public void setComponents(AbstractBeanControl[] c) {
		// Replaces the whole list: current controls are detached first, then each array element is
		// appended in order through addComponent, which also takes it out of any other container
		// and applies this page's cell size.
		removeAllComponents();
		for (int i = 0; i < c.length; i++) {
			addComponent(c[i]);
		}
	}
	
    public void setTitle(String title){
    	this.title = title;
    	// The old value is passed as null, so PropertyChangeSupport never drops the event as
    	// unchanged, and listeners hear even a repeat of the same title.
    	this.firePropertyChange("title", null,
                this.title);
    }

    public String getTitle(){
        return title;
    }

    public void setVisibleVariable(String x){
        this.visibleVar = x;
    }
    
    public String getTitleVariable(){
        return titleVar;
    }

    public void setTitleVariable(String x){
        this.titleVar = x;
    }
    
    public String getVisibleVariable(){
        return visibleVar;
    }

    public void setEnabled(boolean enabled){
    	this.enabled = enabled;
        // The boolean is boxed for the event; as with the title, a null old value means every call
        // is reported.
        this.firePropertyChange("enabled", null,
                this.enabled);
    }
    
    public boolean isEnabled(){
        return enabled;
    }
    
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
        this.firePropertyChange("bitmapNumber", null,
                this.bitmapNumber);
	}
	
	public int getBitmapNumber() {
		return bitmapNumber;
	}
	
	public void setTabOrder(int tabOrder) {
		// The plain setter treats the change as coming from the tabbed pane, so an attached parent
		// is told to renumber its pages.
		setTabOrder(tabOrder, true);
	}

	/**
	 * The previous number is kept so the parent can shift other pages around it. Passing false, or
	 * having no parent, only stores the new value.
	 */
	public void setTabOrder(int tabOrder, boolean update) {
		int old = this.tabOrder;
		this.tabOrder = tabOrder;
		if (parent != null && update)
			((AbstractTabbedPane)parent).updateTabOrders(this, old);
	}
	
	public int getTabOrder() {
		return tabOrder;
	}
	
	public int getTabWidth() {
		return tabWidth;
	}
	
	public void setTabWidth(int tabWidth) {
    	this.tabWidth = tabWidth;
        // The event is named "width", not after the tab width property, so listeners must register
        // for "width" to hear this change.
        this.firePropertyChange("width", null,
                this.tabWidth);
	}
	
	public String getTabWidthVariable() {
		return tabWidthVar;
	}
	
	public void setTabWidthVariable(String tabWidthVar) {
		this.tabWidthVar = tabWidthVar;
	}
    
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
            // A null listener is quietly ignored here, while addPropertyChangeListener rejects it.
            if (listener != null) {
                pcsDelegate.removePropertyChangeListener(listener);
            }
    }

    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
            // Rejects null with IllegalArgumentException; both registration methods synchronize on
            // this page.
            if (listener == null) {
                throw new IllegalArgumentException();
            }
            pcsDelegate.addPropertyChangeListener(listener);
    }
    
    protected void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {
        // Returns early when no one listens to this name, so no event is built; hasListeners also
        // counts listeners registered for all properties.
        if (!pcsDelegate.hasListeners(propertyName)) {
            return;
        }
        pcsDelegate.firePropertyChange(propertyName, oldValue, newValue);
    }

    /* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getParent()
	 */
	public ScreenElement getParent() {
		return parent;
	}
	
    /* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getParentWindow()
	 */
	public AbstractBeanWindow getParentWindow() {
		// Window lookups walk up the parent chain; a page that is not yet attached returns null.
		if (parent != null) {
			return parent.getParentWindow();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getBaseParentWindow()
	 */
	public BaseWindow getBaseParentWindow() {
		if (parent != null) {
			return parent.getBaseParentWindow();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#setParent(com.veltera.screenpainter.beans.ScreenElement)
	 */
	public void setParent(ScreenElement parent) {
		this.parent = parent;
	}

    public void setName(String name){
    	this.name = name;
    }

    public String getName(){
        return name;
    }

    /* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getControlNames()
	 */
	public Vector<String> getControlNames() {
		// The page's own name comes first, and it is null if setName was never called. Then come
		// the names each control reports, in component order, with duplicates kept.
		Vector<String> names = new Vector<String>();
		names.add(name);
		for(int i = 0; i < components.size(); i++) {
			names.addAll(components.elementAt(i).
					getControlNames());
		}
		return names;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getControlIds()
	 */
	public Vector<Integer> getControlIds() {
		// Unlike getControlNames, the page adds no id of its own; only its controls' ids are
		// gathered.
		Vector<Integer> ids = new Vector<Integer>();
		for(int i = 0; i < components.size(); i++) {
			ids.addAll(components.elementAt(i).
					getControlIds());
		}
		return ids;
	}

	public void updateTabOrders(AbstractBeanControl c, int oldTabOrder) {
		// Renumbering works on a snapshot array of the controls; oldTabOrder is the moved control's
		// previous tab order.
		VelteraBeanConstants.updateTabOrders(getComponents(), c, oldTabOrder);
	}

	public void removeTabOrder(int old) {
		VelteraBeanConstants.removeTabOrder(getComponents(), old);
	}

	public int getType() {
		return VelteraBeanConstants.TAB_PAGE_TYPE;
	}
	
	public int getLevel() {
		// Level is taken from the parent pane, and a page with no parent reports 0.
		AbstractTabbedPane parent = (AbstractTabbedPane) getParent();
		return parent != null ? parent.getLevel() : 0;
	}

	/**
	 * The level is not stored; getLevel always derives it from the parent.
	 */
	public void setLevel(int level) {
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getControlExceptionValues()
	 */
	public Vector<Integer> getControlExceptionValues() {
		Vector<Integer> exceptions = new Vector<Integer>();
		// Uses the getComponents snapshot and joins each control's values in component order.
		AbstractBeanControl[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
			exceptions.addAll(comps[i].getControlExceptionValues());
		return exceptions;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getPalette()
	 */
	public ColorPalette getPalette() {
		return palette;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#setPalette(com.veltera.screenpainter.util.ColorPalette)
	 */
	public void setPalette(ColorPalette palette) {
		// The palette is only stored here and is not passed on to the controls.
		this.palette = palette;
	}

}
