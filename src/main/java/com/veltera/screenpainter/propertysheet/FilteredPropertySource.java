/*
 * Adapts an IPropertySource2 to the plain IPropertySource interface. Every call is forwarded
 * unchanged except getPropertyDescriptors, which adds the filter category, the
 * showOnlyWd2Supported flag, the control type and the project captured at construction.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class FilteredPropertySource implements IPropertySource {

	/**
	 * Fixed at construction. The wrapper holds no property state, so values set or reset through
	 * it change the target directly.
	 */
	private IPropertySource2 target;
	private int filterCategory;
	private boolean showOnlyWd2Supported;
	private int controlType;
	private IProject project;

	public FilteredPropertySource(IPropertySource2 target, int filterCategory, boolean onlyWd2Supported, int controlType, IProject project) {
		this.target = target;
		this.filterCategory = filterCategory;
		this.showOnlyWd2Supported = onlyWd2Supported;
		this.controlType = controlType;
		this.project = project;
	}
	
    public Object getEditableValue() {
        return target.getEditableValue();
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        return target.getPropertyDescriptors(filterCategory, showOnlyWd2Supported, controlType, project);
    }

    public Object getPropertyValue(Object id) {
        return target.getPropertyValue(id);
    }

    public boolean isPropertySet(Object id) {
        return target.isPropertySet(id);
    }

    public void resetPropertyValue(Object id) {
        target.resetPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        target.setPropertyValue(id, value);
    }
	
}
