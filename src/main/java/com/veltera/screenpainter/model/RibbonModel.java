/*
 * Adapts an AbstractRibbon bean into the editor model and keeps two header lists in step with it.
 * headerComponents mirrors the bean's own header components, while onHeaderButtons holds header
 * copies of page push buttons flagged on-header, each cross-linked with its page model. Adds and
 * removes fire HComponentAdded or HComponentRemoved, then refresh the header flag, which
 * recomputes whether the ribbon shows a header and fires Toolbar.Height on the window, the parent
 * and this model. The size is the window's screen width by lines pixels plus margin, the location
 * is fixed, and height edits go through the "lines pixels" or "lines" properties.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.RibbonPage;
import com.veltera.screenpainter.beans.swing.SwingRibbon;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * Model for a ribbon toolbar. Its target is an AbstractRibbon bean, which is
 * modified through this model.
 */
public class RibbonModel extends TabControlModel implements IToolbarModel, ContainerModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Models for the components placed directly on the ribbon header, kept in the same order as
	 * the bean's header list; filled by the bean constructor and rebuilt by updateHeaderStructure.
	 */
	protected List<ComponentModel> headerComponents = new ArrayList<ComponentModel>();

	/**
	 * The buttons shown on the Ribbon header.
	 * Each header button is described by an independent ComponentModel that shares
	 * the target of the original button on its page.
	 */
	protected List<ComponentModel> onHeaderButtons = new ArrayList<ComponentModel>();

	/**
	 * Property fired to signal the addition/removal of a component to the header of
	 * the Ribbon.
	 */
	public static final String HEADER_COMPONENT_ADDED_PROP = "HComponentAdded";
	public static final String HEADER_COMPONENT_REMOVED_PROP = "HComponentRemoved";

	/**
	 * Property fired to signal the update of the structure of the components in header.
	 */
	public static final String UPDATE_HEADER_STRUCTURE = "RibbonHeader.UpdateStructure";

	/**
	 * Creates a new Ribbon model of the given type.
	 * @param ctype the model type
	 */
	public RibbonModel(final int ctype) {
		// With no bean yet, size and location start at zero instead of being taken from a window.
		super(ctype);
		size = new org.eclipse.draw2d.geometry.Dimension(0, 0);
		location = new org.eclipse.draw2d.geometry.Point(0, 0);
	}

	/**
	 * Creates a new Ribbon model for the given bean.
	 * @param target the target bean
	 * @param parent the parent toolbar container
	 */
	public RibbonModel(final AbstractRibbon target, final ToolbarContainerModel parent) {
		super(target);
		// Header component models are built from the bean's own header list, using the bean's
		// palette, with this model as their parent.
		addChildren(headerComponents, target.getHeaderComponents(), this, target.getPalette());
		this.parent = parent;

		// Width stays 0 when no parent window is found; the height adds the margin to lines
		// pixels, e.g. 90 lines pixels with margin 6 gives 96.
		int width = 0;
		WindowModel win = getParentWindow();
		if (win != null) {
			width = win.getScreenSize().width;
		}
		size = new org.eclipse.draw2d.geometry.Dimension(
				width, target.GetLinesPixels() + target.getMargin());
		location = new org.eclipse.draw2d.geometry.Point(0, 0);
		
		// The bean's constraints use lines pixels alone, without the margin that the model size
		// includes.
		target.setConstraints(0, 0, width, target.GetLinesPixels());
		// Computed before any on-header copy exists; hasHeader reads the flags on the page beans
		// directly, so flagged buttons already count here.
		target.setHeader(hasHeader(target));
		/* Recupero i componenti da mettere nell'header nelle pagine */
		Iterator it = getPages().iterator();
		while (it.hasNext()) {
			List comp = ((TabPageModel) it.next()).getComponents();
			Iterator compIt = comp.iterator();
			while (compIt.hasNext()) {
				ComponentModel m = (ComponentModel) compIt.next();
				if (m.getTarget() instanceof AbstractPushButton) {
					if (((AbstractPushButton) m.getTarget()).isOnHeader()) {
						addOnHeaderButton(m, false);
					}
				}
			}
		}
	}

	/**
	 * Adds the header button corresponding to the ComponentModel passed.
	 */
	public void addOnHeaderButton(ComponentModel m) {
		addOnHeaderButton(m, true);
	}

	/**
	 * Adds the header button corresponding to the ComponentModel passed.
	 * @param m
	 * @param fireProperty indicates if the property 'HComponentAdded'
	 *              must be fired to inform that a button was addedto the header
	 */
	public void addOnHeaderButton(ComponentModel m, boolean fireProperty) {
		// The copy shares the page button's bean as its target, so both models edit the same bean,
		// and the two are cross-linked so either can find the other; the target must be an
		// AbstractBeanControl or the cast fails.
		ComponentModel om = new ComponentModel((AbstractBeanControl) m.getTarget());
		om.setOnPageButton(m);
		m.setOnHeaderButton(om);
		onHeaderButtons.add(om);
		om.setParent(this);
		if (fireProperty) {
			firePropertyChange(HEADER_COMPONENT_ADDED_PROP, null, om);
		}
	}

	/**
	 * Removes the onHeader button corresponding to the object passed.
	 */
	public void removeOnHeaderButton(Object target) {
		removeOnHeaderButton(target, true);
	}

	/**
	 * Removes the onHeader button corresponding to the object passed.
	 * The property 'HComponentRemoved' will be sent, if fireProperty
	 * parameter is true.
	 * @param target AbstractPushButton that must be removed from header
	 * @param fireProperty indicates if the property 'HComponentRemoved'
	 *              must be fired to inform that a button was removed from header
	 */
	public void removeOnHeaderButton(Object target, boolean fireProperty) {
		// Matches by identity on the shared bean target and removes only the first copy found;
		// when no copy uses this target nothing changes and nothing fires.
		ComponentModel toRemove = null;
		Iterator it = onHeaderButtons.iterator();
		while (it.hasNext()) {
			ComponentModel m = (ComponentModel) it.next();
			if (m.getTarget() == target) {
				toRemove = m;
				break;
			}
		}
		if (toRemove != null) {
		    // Both links are cleared so neither the page button nor the dropped copy keeps a
		    // reference to the other.
		    toRemove.getOnPageButton().setOnHeaderButton(null);
			toRemove.setOnPageButton(null);
			onHeaderButtons.remove(toRemove);
			toRemove.setParent(null);
			if (fireProperty) {
				firePropertyChange(HEADER_COMPONENT_REMOVED_PROP, null, toRemove);
			}
		}
	}

	/**
	 * Add the component model passed at the end of the header components list.
	 * @param c the component model to add
	 */
	public void addHeaderComponent (ComponentModel c) {
		addHeaderComponent(-1, c, true);
	}

	/**
	 * Add the component model passed at given index in the header components list.
	 * @param index
	 * @param c the component model to add
	 */
	public void addHeaderComponent (int index, ComponentModel c) {
		addHeaderComponent(index, c, true);
	}

	/**
	 * Add the component model passed at given index in the header components list.
	 * @param index
	 * @param c the component model to add
	 * @param fireProperty indicates if the property 'HComponentAdded'
	 *              must be fired to inform that a component was added to header
	 */
	public void addHeaderComponent (int index, ComponentModel c, boolean fireProperty) {
		if (c != null) {
			// An index outside 0..size-1, such as -1 from the one-argument overload, appends to
			// the model list, while the raw index is passed unchanged to the bean.
			if (index >= 0 && index < headerComponents.size()) {
				headerComponents.add(index, c);
			} else {
				headerComponents.add(c);
			}
			((AbstractRibbon) target).addHeaderComponent(index, (AbstractBeanControl) c.getTarget());
			// Without fireProperty the header flag and toolbar height are also left as they were.
			if (fireProperty) {
				firePropertyChange(HEADER_COMPONENT_ADDED_PROP, null, c);
				//refresh the ribbon header.
				refreshRibbonHeader();
			}
		}
	}

	/**
	 * Remove the model passed from the components list.
	 * @param c the component model to remove
	 * @return the component position in the list or -1 if it was not present.
	 */
	public int removeHeaderComponent (ComponentModel c) {
		return removeHeaderComponent(c, true);
	}

	/**
	 * Remove the model passed from the components list.
	 * @param c the component model to remove
	 * @param fireProperty indicates if the property 'HComponentRemoved'
	 *              must be fired to inform that a component was removed from header
	 * @return the component position in the list or -1 if it was not present.
	 */
	public int removeHeaderComponent (ComponentModel c, boolean fireProperty) {
		if (c == null) {
			return -1;
		}
		// Found through indexOf; the result is the model's position before removal, or -1 if
		// absent, in which case neither the bean nor listeners are touched.
		int ind = headerComponents.indexOf(c);
		if (ind >= 0) {
			headerComponents.remove(ind);
			AbstractBeanControl comp = (AbstractBeanControl) c.getTarget();
			((AbstractRibbon) target).removeHeaderComponent(comp);
			if (fireProperty) {
				firePropertyChange(HEADER_COMPONENT_REMOVED_PROP, null, c);
				//refresh the ribbon header.
				refreshRibbonHeader();
			}
		}
		
		return ind;
	}

	/**
	 * Get the header components followed by the 'onHeader' buttons,
	 * sorted by page tab order and then by button tab order.
	 */
	public List<ComponentModel> getOnHeaderButtons () {
		List<ComponentModel> allOnHeader = new ArrayList<ComponentModel>();
		allOnHeader.addAll(getHeaderComponents());
		// Sorts the onHeaderButtons field itself, in place: first by the tab order of each
		// button's RibbonPage, then by the button's tab order. With page orders 1 and 0 the page-0
		// button comes first; on one page, button orders 3 and 2 put order 2 first. Each copy must
		// target an AbstractPushButton whose parent is a RibbonPage, or the casts fail.
		Collections.sort(onHeaderButtons, new Comparator<ComponentModel>() {
			public int compare(ComponentModel arg0, ComponentModel arg1) {
				AbstractPushButton target0 = (AbstractPushButton) arg0.getTarget();
				AbstractPushButton target1 = (AbstractPushButton) arg1.getTarget();
				RibbonPage page0 = (RibbonPage) target0.getParent();
				RibbonPage page1 = (RibbonPage) target1.getParent();
				int diff = page0.getTabOrder() - page1.getTabOrder();
				if (diff == 0) {
					diff = target0.getTabOrder() - target1.getTabOrder();
				}
				return diff;
			}
		});
		// Header components come first in their stored order, followed by the sorted on-header
		// copies.
		allOnHeader.addAll(onHeaderButtons);
		return allOnHeader;
	}

	/**
	 * Get the list of the header components as List<ComponentModel>.
	 */
	public List getHeaderComponents () {
		// Returns the live list, so edits made through it reach neither the bean nor listeners.
		return headerComponents;
	}

	/**
	 * Copies the header component list into an array of ComponentModel
	 * @param array initialized array of ComponentModel
	 * @return the array passed
	 */
	public ComponentModel[] getHeaderComponents(final ComponentModel[] array) {
		// The array must hold at least getHeaderComponentCount entries, because List.toArray
		// writes into the given array only when it is large enough; the given array is returned
		// either way.
		headerComponents.toArray(array);
		return array;
	}

	/**
	 * Returns the number of header components.
	 */
	public int getHeaderComponentCount () {
		return headerComponents.size();
	}

	/**
	 * For example 80 lines pixels plus a margin of 4 gives a toolbar height of 84.
	 */
	public int getToolbarHeight() {
		AbstractRibbon ribbon = (AbstractRibbon)getTarget();
		return ribbon.GetLinesPixels() + ribbon.getMargin();
	}

    public int getMargin() {
        return ((AbstractRibbon)getTarget()).getMargin();
    }

	public void setToolbarHeight(int size) {
		// Inverse of getToolbarHeight: height 84 with margin 4 stores 80 lines pixels, which reads
		// back as 84.
		setPropertyValue("lines pixels", String.valueOf(size - getMargin()));
	}

	/**
	 * Returns the target, creating a SwingRibbon if none exists yet.
	 */
	public AbstractBeanControl createTarget() {
		// A SwingRibbon is created only on the first call; later calls return the same target.
		if (target == null) {
			target = new SwingRibbon();
		}
		return target;
	}

	/**
	 * Returns the size of target ribbon component.
	 */
	public Dimension getSize() {
		// Derived on each call rather than read from the size field, so the width follows the
		// parent window's screen width, or is 0 without a window.
		WindowModel win = getParentWindow();
		int width = (win != null ? win.getScreenSize().width : 0);
		return new Dimension(width, getToolbarHeight());
	}

	/**
	 * The location of the ribbon is fixed.
	 *
	 * @param point	 	The new location
	 */
	public void setLocation(final Point point) {
		// won't do anything
	}

	/**
	 * Sets the toolbar height from the given size.
	 * @param size		The new bean's size
	 */
	public void setSize(final Dimension size) {
		// Only the height is used, and a null size is ignored; the width is always derived in
		// getSize.
		if (size != null) {
			setToolbarHeight(size.height);
		}
	}


	/**
	 * Sets the value of a property.
	 *
	 * @param id 		The property identifier
	 * @param value  	The property value
	 */
	public void setPropertyValue(final Object id, final Object value) {
		String propText = id.toString();
		// Stays -1 unless one of the two height properties is handled, which is how those are told
		// apart from properties forwarded to the superclass.
		int toolbarHeight = -1;
		if ("lines pixels".equals(propText)) {
			AbstractRibbon ribbon = (AbstractRibbon) getTarget();
			// A non-integer value throws NumberFormatException before the bean is changed.
			toolbarHeight = Integer.parseInt(value.toString());
			ribbon.setLinesPixels(toolbarHeight);
		} else if ("lines".equals(propText)) {
			AbstractRibbon ribbon = (AbstractRibbon) getTarget();
			// Lines are parsed as a float and turned into pixels by the bean; the resulting pixel
			// count marks the property as handled.
			ribbon.setLines(PropertyDescriptorRegistry.parseFloat(value.toString()));
			toolbarHeight = ribbon.GetLinesPixels();
		}

		// Handled height properties skip the superclass and are announced through Toolbar.Height
		// instead.
		if (toolbarHeight >= 0) {
			fireToolbarHeightPropertyChange();
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Fires Toolbar.Height with null values on the parent window, the parent model and this model,
	 * so listeners at each level learn of the change; a missing window or parent is skipped.
	 */
	public void fireToolbarHeightPropertyChange() {
		WindowModel winm = getParentWindow();
		if (winm != null) {
			winm.firePropertyChange("Toolbar.Height", null, null);
		}
		if (getParent() != null) {
			getParent().firePropertyChange("Toolbar.Height", null, null);
		}
		firePropertyChange("Toolbar.Height", null, null);
	}

	/**
	 * Scans every page's components for a push button flagged on-header, reading the flags from
	 * the beans rather than from onHeaderButtons.
	 */
	public boolean hasOnHeaderComponents() {
		List onPages = getPages();
		boolean hasOnHeader = false;
		Iterator it = onPages.iterator();
		while (it.hasNext()) {
			List comp = ((TabPageModel) it.next()).getComponents();
			Iterator compIt = comp.iterator();
			while (compIt.hasNext()) {
				ComponentModel m = (ComponentModel) compIt.next();
				Object target = m.getTarget();

				if (target instanceof AbstractPushButton) {
					if (((AbstractPushButton) target).isOnHeader()) {
						hasOnHeader = true;
						break;
					}
				}
			}
		}
		return hasOnHeader;
	}

	@Override
	public void addPage(int index, TabPageModel m, boolean fireProperty) {
		super.addPage(index, m, fireProperty);
		// A page can carry on-header buttons, so the header flag is recomputed whenever a page
		// change is fired.
		if (m != null && fireProperty) {
			refreshRibbonHeader();
		}
	}

	@Override
	public int removePage(TabPageModel m, boolean fireProperty) {
		int index = super.removePage(m, fireProperty);
		if (index >= 0 && fireProperty) {
			refreshRibbonHeader();
		}
		return index;
	}

	void refreshRibbonHeader() {
		AbstractRibbon target = (AbstractRibbon) getTarget();
		target.setHeader(hasHeader(target));
		fireToolbarHeightPropertyChange();
	}

	public boolean hasHeader() {
		return hasHeader((AbstractRibbon) getTarget());
	}

	/**
	 * A header is needed when the bean has a non-empty popup menu, any header component, or any
	 * page button flagged on-header.
	 */
	boolean hasHeader(AbstractRibbon target) {
		return (target.getPopUpMenu() != null && target.getPopUpMenu().length() > 0) ||
				target.getHeaderComponentCount() > 0 || hasOnHeaderComponents();
	}

	/**
	 * The ContainerModel operations are routed to the header list, so generic container code
	 * places children on the header rather than on pages.
	 */
	public void addComponent(int pos, ComponentModel c) {
		addHeaderComponent(pos, c);
	}

	public void addComponent(int pos, ComponentModel c, boolean firePropertyChange) {
		addHeaderComponent(pos, c, firePropertyChange);
	}

	/**
	 * The group and posInGroup are ignored; the component goes to the header at pos.
	 */
	public void addComponent(int pos, GroupBeanControl group, int posInGroup, ComponentModel c, boolean firePropertyChange) {
		addHeaderComponent(pos, c, firePropertyChange);
	}

	public void addComponent(ComponentModel c) {
		addHeaderComponent(c);
	}

	public int removeComponent(ComponentModel c) {
		return removeHeaderComponent(c);
	}

	public int removeComponent(ComponentModel c, boolean fireProperty) {
		return removeHeaderComponent(c, fireProperty);
	}

	public List getComponents() {
		return getHeaderComponents();
	}

	public ComponentModel[] getComponents(ComponentModel[] array) {
		return getHeaderComponents(array);
	}

	public int getComponentCount() {
		return getHeaderComponentCount();
	}

	/**
	 * Reports 0 here, unlike getSize, which uses the window width and the toolbar height.
	 */
	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public void updateHeaderStructure() {
		// Discards the old header models and rebuilds them from the bean, then fires
		// UPDATE_HEADER_STRUCTURE with the new list; onHeaderButtons is left as it is.
		headerComponents.clear();
		AbstractRibbon target = (AbstractRibbon) getTarget();
		addChildren(headerComponents, target.getHeaderComponents(), this, target.getPalette());
		firePropertyChange(UPDATE_HEADER_STRUCTURE, null, headerComponents);
	}

	public boolean isLock() {
		return ((AbstractRibbon) getTarget()).isLock();
	}
}
