/*
 * Points introspection at ReportCheckBox through one shared static bean descriptor, and inherits
 * the toggle-button property list.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;

public class ReportCheckBoxBeanInfo extends ReportToggleButtonBeanInfo {

    private static final BeanDescriptor descriptor = new BeanDescriptor(ReportCheckBox.class);

    public BeanDescriptor getBeanDescriptor() {
        return descriptor;
    }

}
