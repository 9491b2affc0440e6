/*
 * Exposes a box's properties to introspection as the inherited ReportControlBeanInfo list followed
 * by the three border properties. The bean class is read from getBeanDescriptor, which returns a
 * static descriptor for ReportBox.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ReportBoxBeanInfo extends ReportControlBeanInfo {

    private static final BeanDescriptor descriptor = new BeanDescriptor(ReportBox.class);

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Read from getBeanDescriptor rather than hard-coded, so a subclass that overrides
            // getBeanDescriptor binds these accessors to its own class.
            Class c = getBeanDescriptor().getBeanClass();
            PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
                    new PropertyDescriptor(ReportConstants.BORDER_COLOR_PROPERTY_ID, c, "getBorderColor", "setBorderColor"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    new PropertyDescriptor(ReportConstants.BORDER_STYLE_PROPERTY_ID, c, "getBorderStyle", "setBorderStyle"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    new PropertyDescriptor(ReportConstants.BORDER_WIDTH_PROPERTY_ID, c, "getBorderWidth", "setBorderWidth"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            };
            PropertyDescriptor[] superDescriptors = super.getPropertyDescriptors();
            // With N inherited descriptors the result has N+3 entries: inherited ones at 0 to N-1,
            // then border color, style and width at N, N+1 and N+2.
            PropertyDescriptor[] allDescr = new PropertyDescriptor[superDescriptors.length + descriptors.length];
            System.arraycopy(superDescriptors, 0, allDescr, 0, superDescriptors.length);
            System.arraycopy(descriptors, 0, allDescr, allDescr.length - descriptors.length, descriptors.length);
            return allDescr;
        } catch (IntrospectionException exception) {
            // A missing border accessor discards the inherited list as well, and null is returned.
            exception.printStackTrace();
        }
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        return descriptor;
    }

}
