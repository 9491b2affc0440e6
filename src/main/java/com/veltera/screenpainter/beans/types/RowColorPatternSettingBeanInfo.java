/*
 * Describes RowColorPatternSetting to java.beans introspection as two properties, "color" and
 * "color variable", each bound to its getter and setter by method name.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RowColorPatternSettingBeanInfo extends SimpleBeanInfo {
	public PropertyDescriptor[] getPropertyDescriptors() {
		Class rc = RowColorPatternSetting.class;
		try {
			return new PropertyDescriptor[] {
			        new PropertyDescriptor("color", rc, "getColor", "setColor"),  //$NON-NLS-1$//$NON-NLS-2$
			        new PropertyDescriptor("color variable", rc, "getColorVariable",  //$NON-NLS-1$//$NON-NLS-2$
					        "setColorVariable")    										  //$NON-NLS-1$
			};
		} catch (IntrospectionException ex) {
			// On IntrospectionException the trace is printed and null is returned.
			// SimpleBeanInfo's contract treats null as "use default introspection".
			ex.printStackTrace();
		}
		return null;
	}
}
