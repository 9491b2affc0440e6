/*
 * A single toolbar on a window and the child controls placed on it, kept in step with its toolbar
 * bean. Its height is stored in pixels and set from lines, lines pixels, the font or cell
 * settings. Each height change re-applies every child's location, including nested containers, and
 * broadcasts "Toolbar.Height" to the window, the parent and the toolbar itself. Its width always
 * follows the window's screen width. Adding and removing controls updates the model list together
 * with the bean, as the other containers do.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.swing.SwingToolbar;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/*
 * Model associate to a toolbar object
 * 
 */
public class ToolbarModel extends ModelElement implements ContainerModel, IToolbarModel {
	
	private static final long serialVersionUID = 1L;

	protected List components = new ArrayList();

	protected AbstractBeanToolbar target;
	
	/**
	 * The bean type captured when this model was created; toString shows it, while getType asks
	 * the bean.
	 */
	private int type;
	
	/**
	 * Height in pixels; getHeight and getSize report this value, not the stored size.
	 */
	private int toolbarHeight;
	
	public ToolbarModel(int type) {
		this.type = type;
		// Builds a SwingToolbar. The stored size and location are then zeroed, and toolbarHeight
		// stays 0 until a height is set.
		createTarget();
		size    = new Dimension(0, 0);
		location = new Point(0, 0);
	}
	
	public ToolbarModel(AbstractBeanToolbar t, ToolbarContainerModel parent) {
		this.target = t;
		this.parent = parent;
		type = target.getType();
		size     = new Dimension(0, 0);
		location = new Point(0, 0);
		// Starts from the bean's own pixel height and then wraps its existing components.
		toolbarHeight = target.getLinesPixels();
		addChildren();
	}
	
	public String getName() {
		return target.getName();
	}

	public int getType() {
		return target.getType();
	}
	
	public void setToolbarHeight(int th) {		
		this.toolbarHeight = th;
		// Children are re-placed after the height changes. Without this step, their positions
		// would reflect the old height.
		updateComponentsLocations(getComponents(new ComponentModel[getComponentCount()]));
		if (getParentWindow() != null) {
			getParentWindow().firePropertyChange("Toolbar.Height", null, null);
		}
		if (getParent() != null) {
			getParent().firePropertyChange("Toolbar.Height", null, null);
		}
		firePropertyChange("Toolbar.Height", null, null);
	}
	
	public int getToolbarHeight() {
		return toolbarHeight;
	}
	
	public void setLocation(Point p) {
	}

    public void setSize(Dimension d) {
        if (d != null) {
            // Only the height is taken, since the width always follows the window.
            setToolbarHeight(d.height);
        }
    }

	public void setPropertyValue(Object propertyKey, Object value) {
		String key = propertyKey.toString();
		if (intSetPropertyValue(key, value, getTarget())) {
			// A font change alters the bean's line height, so the pixel height is read back from
			// the bean.
			if ("control font".equals(key)) {
				setToolbarHeight(((AbstractBeanToolbar) getTarget()).getLinesPixels());
			}			
		} else {
			boolean fire = true;
			if ("lines".equals(propertyKey)) {			
				String s = (String)value;
				float lines = PropertyDescriptorRegistry.parseFloat(s);
				// Converts lines to pixels using the cell height: for example, "1.5" lines with a
				// 20-pixel cell gives 30.
				setToolbarHeight(((int)(lines * getCellHeight())));
				// No generic change event is fired here, because setToolbarHeight already
				// broadcasts its own.
				fire = false;
			} else if ("lines pixels".equals(propertyKey)) {			
				String s = (String)value;
				setToolbarHeight(Integer.parseInt(s));
				fire = false;
			}
			else if ("multiline".equals(propertyKey)) {
				// The value is an Integer flag, and only 1 turns multiline on. Controls are then
				// re-placed because the layout changes.
				boolean multiString = ((Integer) value).intValue() == 1;
				((AbstractBeanToolbar) getTarget()).setMultiline(multiString);
				updateComponentsLocations(getComponents(new ComponentModel[getComponentCount()]));
				fire = false;
			}
			Object o = null;
			if (fire) {
				o = PropertyDescriptorRegistry.getProperty(getTarget(), propertyKey.toString());
			}
			// The value is still stored on the bean for the three special keys, after their height
			// or layout handling has run.
			PropertyDescriptorRegistry.setProperty(getTarget(), key, value,
					getParentWindow().getScreenProgram());
			if (fire) {
				firePropertyChange(propertyKey.toString(), o, value);
			}
			// After the cell size changes, the bean's pixel height is recomputed, so the toolbar
			// height is reloaded from it.
			if ("cell".equals(key) || "cell-height".equals(key)) {
				setToolbarHeight(((AbstractBeanToolbar) getTarget()).getLinesPixels());
			}
		}
	}

	public void addComponent(ComponentModel model) {
		addComponent(-1, null, -1, model, true);
	}

	public void addComponent(int index, ComponentModel model) {
		addComponent(index, null, -1, model, true);
	}
	
	public void addComponent(int index, ComponentModel model, boolean fire) {
		addComponent(index, null, -1, model, fire);
	}
	
	public void addComponent(int index, GroupBeanControl groupBean, int gindex, ComponentModel model, boolean fire) {
		if (model != null) {
			// Indices outside 0..size-1 append to the list. gindex is used only when the control
			// goes into a group bean.
			if (index >= 0 && index < components.size()) {
				components.add(index, model);
			} else {
				components.add(model);
			}
			if (groupBean != null) {
				groupBean.addComponent(gindex, (AbstractBeanControl)model.getTarget());
			} else {
				target.addComponent(index, (AbstractBeanControl)model.getTarget());
			}
			if (fire) {
				firePropertyChange("ComponentAdded", null, model);
			}
		}
	}

	public List getComponents() {
		return components;
	}

	public List<ModelElement> getChildren() {
		return components;
	}

	public ComponentModel[] getComponents(ComponentModel[] comp) {
		components.toArray(comp);
		return comp;
	}

	public int getComponentCount() {
		return components.size();
	}

	public int removeComponent(ComponentModel model) {
		return removeComponent(model, true);
	}

	public int removeComponent(ComponentModel model, boolean fire) {
		if (model != null) {
			int idx = components.indexOf(model);
			if (idx >= 0) {
				components.remove(idx);
				AbstractBeanControl ctrl = (AbstractBeanControl)model.getTarget();
				// Detaches the control from whichever bean container holds it, which may be a
				// group rather than the toolbar.
				ComponentsContainer parent = (ComponentsContainer)ctrl.getParent();
				parent.removeComponent(ctrl);
				if (fire) {
					firePropertyChange("ComponentRemoved", null, model);
				}
			}
			return idx;
		}
		return -1;
	}
	
	public Image getIcon() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(
				"/toolbar.png");
	}

	public AbstractBeanToolbar createTarget() {
		if (target == null) {
			target = new SwingToolbar();
			// This size is later replaced when the type constructor resets it to zero.
			size = new Dimension(0, target.getLinesPixels());
		}
		return target;
	}

	/*
	 * Adds the array of Form Components children
	 */
	protected void addChildren() {
		AbstractBeanToolbar atb = (AbstractBeanToolbar) getTarget();
		addChildren(components, atb.getComponents(), this, atb.getPalette());
	}

	public Object getTarget() {
		return target;
	}
	
	public String toString() {
		return target.getName() + " (" + VelteraBeanConstants.getTypeName(type) + ")";
	}
	
	public int getHeight() {
		return toolbarHeight;
	}
	
	public int getWidth() {
	    // Needs a parent window, because the width is the window's screen width.
	    return getParentWindow().getScreenSize().width;
	}

	public void updateStructure() {
		components.clear();
		AbstractBeanToolbar atb = (AbstractBeanToolbar) getTarget();
		addChildren(components, atb.getComponents(), this, atb.getPalette());
		firePropertyChange("Element.UpdateStructure", null, components);
	}
	
	private void updateComponentsLocations(ComponentModel[] comps) {
		for (int i = 0; i < comps.length; i++) {
			ComponentModel m = comps[i];
			// Re-applies each control's current location and recurses into nested containers, so
			// every level is placed again.
			m.intSetLocation(m.getLocation());
			if (m instanceof ContainerModel) {
				ContainerModel cm = (ContainerModel)m;
				updateComponentsLocations(cm.getComponents(new ComponentModel[cm.getComponentCount()]));
			}
		}
	}
	
	public Object getPropertyValue(Object propertyKey) {
		return super.getPropertyValue(propertyKey);
	}

	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}
	
	public boolean isLockable() {
		return true;
	}
	
	public boolean isLock() {
		// The lock state is read from the bean, so isLock follows whatever the bean holds.
		return target.isLock();
	}
}
