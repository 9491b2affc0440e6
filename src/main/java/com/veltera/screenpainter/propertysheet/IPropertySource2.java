/*
 * Extends IPropertySource with a descriptor query narrowed by filter category, onlyWd2Supported
 * flag, control type and project; FilteredPropertySource forwards its descriptor requests to this
 * query.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public interface IPropertySource2 extends IPropertySource {
	
    IPropertyDescriptor[] getPropertyDescriptors(int filter, boolean onlyWd2Supported, int controlType, IProject project);

}
