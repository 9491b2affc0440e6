/*
 * Gives bean introspection three editable properties of a row/column dock node: its children, the
 * row flag and the weight.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DockableRowColumnBeanInfo extends SimpleBeanInfo {
	public PropertyDescriptor[] getPropertyDescriptors() {
		Class c;
		try {
			c = DockableRowColumn.class;
			PropertyDescriptor children = new PropertyDescriptor("children", c, "getChildren", "setChildren");
			PropertyDescriptor dockable = new PropertyDescriptor("dockable_row", c, "isRow", "setRow");
			PropertyDescriptor weight = new PropertyDescriptorExt("dockable_weight", c, "getWeight", "setWeight", "weight");
			PropertyDescriptor[] ret = { children, dockable, weight };
			return ret;
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}
}
