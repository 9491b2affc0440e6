/*
 * A page inside a tab-style control, and the model that keeps its list of child component models
 * in step with the page bean's own components. The page bean is either passed in, in which case
 * its components are wrapped at once, or built from a title and a page type. Adding and removing a
 * child updates the model list and the bean tree together. Listeners then get "ComponentAdded" or
 * "ComponentRemoved", and a ribbon parent also gets its header refreshed. Cell size, width and
 * height all come from the enclosing control, so they read 0 until a parent is set.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.AccordionPage;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.RibbonPage;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

/**
 * Model associated to a TabPage object 
 */
public class TabPageModel extends ModelElement  implements ContainerModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The page bean that this model wraps, and the one that names, properties and component
	 * additions are sent to.
	 */
	private TabPage target;
	
	/**
	 * Child component models, kept in the same order as the bean's components.
	 */
	protected List components = new ArrayList();
	
	public TabPageModel(TabPage target) {
		this.target = target;
		// Wraps the bean's existing components at once, so the model tree starts out matching the
		// bean.
		addChildren();
	}

	public TabPageModel(String text, int pageType) {
		// No children are added here, so the model's list starts empty.
		createTarget(text, pageType);
	}

	protected void addChildren() {
		TabPage page = (TabPage)getTarget();
		addChildren(components, page.getComponents(), this, page.getPalette());
	}

	public int getType() {
		return -1;
	}

	public List<ModelElement> getChildren() {
		return components;
	}
	
	protected void createTarget(String text, int pageType) {
		// Only builds a bean when none is set. A pageType of 303 gives a RibbonPage, 305 gives an
		// AccordionPage, and any other value gives a plain TabPage.
		if (target == null) {
			switch (pageType) {
			case VelteraBeanConstants.RIBBON_PAGE_TYPE:
				target = new RibbonPage(text);
				break;	
			case VelteraBeanConstants.ACCORDION_PAGE_TYPE:
				target = new AccordionPage(text);
				break;
			default:
				target = new TabPage(text);
				break;	
			}
		}
	}

	public int getCellHeight() {
		if (parent != null) {
			return parent.getCellHeight();
		}
		return 0;
	}

	public int getCellWidth() {
		if (parent != null) {
			return parent.getCellWidth();
		}
		return 0;
	}

	public Image getIcon() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(
				"/tabpage.png");
	}

	public String getName() {
		return target.getName();
	}

	public Object getTarget() {
		return target;
	}
	
	public void setPropertyValue(Object propertyKey, Object value) {
		String id = propertyKey.toString();
		// When intSetPropertyValue reports that it handled the key, a change to "name" also
		// renames the page's visible variable.
		if (intSetPropertyValue(propertyKey, value, getTarget())) {
			if ("name".equals(id)) {
				String visVar = target.getVisibleVariable();
				ScreenProgram screenProgram = getParentWindow().getScreenProgram();
				ResourceRegistry registry = getParentWindow().getResourceRegistry();
				if (visVar != null && visVar.length() > 0) {
					VariableType vt = screenProgram.getProgramVariable(visVar);
					// External variables and level-78 items keep their names. For example,
					// renaming the page to PG1 gives the variable "PG1-vis", or another unused
					// name if that one is already in the registry's variable list, and references
					// are then moved to the new qualified name.
					if (vt != null && !vt.isExtVar() && vt.getLevelAsInt() != 78) {
						// a regular visible variable is renamed after the new page name
						vt.setName(registry.getVariableTypeList().getNewVariableName(value.toString() + "-vis", null));
						registry.renameVariable(visVar, vt.getQName());
					}
				}
			}
		} else {
			// The old value is read first so the change event can carry it. The parent is notified
			// before this model is.
			Object o = PropertyDescriptorRegistry.getProperty(getTarget(), propertyKey.toString());
			PropertyDescriptorRegistry.setProperty(getTarget(), propertyKey.toString(), value, getParentWindow().getScreenProgram());
			getParent().firePropertyChange(propertyKey.toString(), o, value);
			firePropertyChange(propertyKey.toString(), o, value);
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

	public void addComponent(final int parentIgNumber, GroupBeanControl groupBean, final int index, ComponentModel model, boolean fire) {
		if (model != null) {
			// parentIgNumber is used both as the list position and as the bean index. Any value
			// outside 0..size-1, such as -1, appends to the list.
			if (parentIgNumber >= 0 && parentIgNumber < components.size()) {
				components.add(parentIgNumber, model);
			} else {
				components.add(model);
			}
			// With a group bean, the control goes into that group at index rather than directly
			// into the page bean.
			if (groupBean != null) {
				groupBean.addComponent(index, (AbstractBeanControl)model.getTarget());
			} else {
				target.addComponent(parentIgNumber, (AbstractBeanControl)model.getTarget());
			}
			if (fire) {
				firePropertyChange("ComponentAdded", null, model);
				refreshRibbonHeader(model);
			}
		}
	}
	
	private void refreshRibbonHeader(ComponentModel model) {
		// Only push buttons on a page whose parent is a RibbonModel change the ribbon header.
		if (getParent() instanceof RibbonModel && model.getTarget() instanceof AbstractPushButton) {
			((RibbonModel)getParent()).refreshRibbonHeader();
		}
	}
	
	public int removeComponent(ComponentModel model) {
		return removeComponent(model, true);
	}
	
	public int removeComponent(ComponentModel model, boolean fire) {
		if (model != null) {
			int idx = components.indexOf(model);
			if (idx >= 0) {
				components.remove(idx);
				AbstractBeanControl target = (AbstractBeanControl) model.getTarget();
				((ComponentsContainer) target.getParent()).removeComponent(target);
				if (fire) {
					firePropertyChange("ComponentRemoved", null, model);
					refreshRibbonHeader(model);
				}
			}
			return idx;
		}
		return -1;
	}

	public List getComponents() {
		return components;
	}

	public ComponentModel[] getComponents(ComponentModel[] refArray) {
		// The caller must pass an array of at least getComponentCount() length, because a new
		// array that toArray might allocate is discarded here.
		components.toArray(refArray);
		return refArray;
	}

	public int getComponentCount() {
		return components.size();
	}
	
	public String toString() {
		return target.getTitle();
	}

    public int getWidth() {
        final TabControlModel tabcontrolModel = (TabControlModel)parent;
        // The width equals the enclosing tab control's width, or 0 when the page has no parent
        // yet.
        return tabcontrolModel != null ? tabcontrolModel.getSize().width : 0;
    }

    public int getHeight() {
        final TabControlModel tabcontrolModel = (TabControlModel)parent;
        // The tab-button strip is subtracted from the height. For example, a 400x300 control with
        // a 24-pixel button row gives a 276-pixel page.
        return tabcontrolModel != null ? tabcontrolModel.getSize().height - tabcontrolModel.getButtonsHeight() : 0;
    }

	public void updateStructure() {
		// Rebuilds the list from the bean's current components and then broadcasts the new list,
		// so views can refresh after the bean tree was changed directly.
		components.clear();
		addChildren(components, target.getComponents(), this, target.getPalette());
		firePropertyChange("Element.UpdateStructure", null, components);
	}
	
	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}
}
