/*
 * Groups a window's toolbars and ribbons as the children of one list and keeps that list in step
 * with the window bean. The children are built from the window bean's toolbars, sorted into tab
 * order and wrapped as ToolbarModel or RibbonModel. Adding and removing a toolbar updates both the
 * model list and the window bean, and the window model is always notified. The container has no
 * bean, no properties and a fixed zero location and size. Its height is the sum of its toolbars'
 * heights.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Model associate to a toolbar container object
 */
public class ToolbarContainerModel extends ModelElement implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final String TOOLBAR_ADDED_PROP = "ToolbarAdded";
	public static final String TOOLBAR_REMOVED_PROP = "ToolbarRemoved";
	
	protected List toolbars = new ArrayList();
	
	public ToolbarContainerModel(WindowModel wm) {
		// The parent must be set before addChildren, which reads the window bean from it.
		this.parent = wm;
		addChildren();
		// Location and size stay at zero, since the setters below ignore updates.
		location = new Point(0, 0);
		size     = new Dimension(0, 0);
	}
	
	public void setLocation(Point p) {
	}

    public void setSize(Dimension d) {
        // size remains (0, 0)
    }
    
	public int getType() {
		return -1;
	}
	
	protected void addChildren() {
		AbstractBeanWindow awin = (AbstractBeanWindow) parent.getTarget();
		IToolbar tbarr[] = awin.getToolbars();
		// The sort reorders the array returned by the window bean, so child order follows tab
		// order rather than storage order.
		Arrays.sort(tbarr, PluginUtilities.tabOrderableComparator);
		for (int i = 0; i < tbarr.length; i++) {
			IToolbar obj = tbarr[i];
			// Each toolbar takes the window's palette before it is wrapped.
			obj.setPalette(awin.getPalette());
			// Anything that is not an AbstractBeanToolbar is cast to AbstractRibbon.
			ModelElement element = obj instanceof AbstractBeanToolbar ?
				new ToolbarModel((AbstractBeanToolbar)obj, this) :
					new RibbonModel((AbstractRibbon)obj, this);
			toolbars.add(element);
		}
	}

	public IPropertyDescriptor[] getPropertyDescriptors(int detail) {
		return new IPropertyDescriptor[0];
	}

	public Image getIcon() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().
			getImage("/toolbarlist.png");
	}

	public Object getTarget() {
		return null;
	}

	public void setPropertyValue(Object propertyKey, Object value) {
	}
		
	public int getToolbarCount() {
		return toolbars.size();
	}
	
	public int getHeight() {
		// Stacks the toolbars vertically: for example, toolbars of 28 and 40 pixels give 68.
		int h = 0;
		for (int i = 0; i < getToolbarCount(); i++) {
			IToolbarModel atb = (IToolbarModel) toolbars.get(i);
			h += atb.getToolbarHeight();
		}
		return h;
	}
	
	/*
	 * Gets the child model elements collection.
	 * Implements the ModelElement.getChildren method. 	
	 */ 
	public List<ModelElement> getChildren() {	
		return toolbars;
	}
	
	public void addToolbar(IToolbarModel model) {
		addToolbar(-1, model, true);
	}
	
	public void addToolbar(int index, IToolbarModel model) {
		addToolbar(index, model, true);
	}

	public void addToolbar(int index, IToolbarModel model, boolean fire) {
		if (model != null) {
			// An index outside 0..size-1 appends to the list. The same index, including -1, is
			// passed unchanged to the window bean.
			if (index >= 0 && index < toolbars.size()) {
				toolbars.add(index, model);
			} else {
				toolbars.add(model);
			}
			((AbstractBeanWindow)parent.getTarget()).addToolbar(index, (IToolbar)model.getTarget());
			if (fire) {
				firePropertyChange(TOOLBAR_ADDED_PROP, null, model);
			}
			// The window model hears of the addition even when fire is false, so only this
			// container's own listeners can be silenced.
			getParent().firePropertyChange(TOOLBAR_ADDED_PROP, null, model);
		}
	}
	
	public int removeToolbar(IToolbarModel model) {
		return removeToolbar(model, true);
	}

	public int removeToolbar(IToolbarModel model, boolean fire) {
		if (model != null) {
			int idx = toolbars.indexOf(model);
			if (idx >= 0) {
				toolbars.remove(idx);
				((AbstractBeanWindow)parent.getTarget()).removeToolbar((IToolbar)model.getTarget());
				if (fire) {
					firePropertyChange(TOOLBAR_REMOVED_PROP, null, model);
				}
				getParent().firePropertyChange(TOOLBAR_REMOVED_PROP, null, model);
				
			}
			return idx;
		}
		return -1;
	}

	public List<IToolbarModel> getToolbars() {
		return toolbars;
	}

	public void getToolbars(IToolbarModel[] array) {
		// The passed array must hold getToolbarCount() entries, because no array is returned.
		toolbars.toArray(array);
	}
	
	public void updateStructure() {
		toolbars.clear();
		addChildren();
		firePropertyChange("Element.UpdateStructure", null, toolbars);
	}
}
