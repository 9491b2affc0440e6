/*
 * Lists the editable properties of a web-browser bean for java.beans introspection, appending them
 * after the descriptors that the superclass supplies. Each entry names a getter and setter on the
 * concrete bean class. The entries cover key-handling flags, the file name and value settings, and
 * a group of msg-wb-* event properties. No entry is conditional.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class WebBrowserBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo{
	/**
	 * Fills the caller's mutable list in place, adding 16 descriptors after the inherited ones. An
	 * IntrospectionException from any missing accessor propagates out and leaves the list partly
	 * filled.
	 */
	protected void getPropertyDescriptors(final List<PropertyDescriptor> descriptors) throws IntrospectionException {
		super.getPropertyDescriptors(descriptors);
		// Accessors are looked up on the class from this BeanInfo's bean descriptor, so a
		// subclass's bean class must declare every method named below.
		final java.lang.Class<?> klass = this.getBeanDescriptor().getBeanClass();
		// The three "use" entries read through is-prefixed getters and are treated as boolean
		// properties.
		descriptors.add(new PropertyDescriptor("use RETURN", klass, "isUseReturn", "setUseReturn"));
		descriptors.add(new PropertyDescriptor("use TAB", klass, "isUseTab", "setUseTab"));
		descriptors.add(new PropertyDescriptor("use ALT", klass, "isUseAlt", "setUseAlt"));
		descriptors.add(new PropertyDescriptor("file-name", klass, "getFileName", "setFileName"));
		descriptors.add(new PropertyDescriptor("file-name variable", klass, "getFileNameVariable", "setFileNameVariable"));
		descriptors.add(new PropertyDescriptor("value", klass, "getValue", "setValue"));
		descriptors.add(new PropertyDescriptor("value picture", klass, "getValuePicture", "setValuePicture"));
		descriptors.add(new PropertyDescriptor("value variable", klass, "getValueVariable", "setValueVariable"));
		// This flag and the before-navigate event entry that follows are separate properties with
		// their own accessors.
		descriptors.add(new PropertyDescriptor("no-msg-before-navigate", klass, "isNoMsgBeforeNavigate", "setNoMsgBeforeNavigate"));
		descriptors.add(new PropertyDescriptor("msg-wb-before-navigate event", klass, "getMsgWbBeforeNavigateEv", "setMsgWbBeforeNavigateEv"));
		descriptors.add(new PropertyDescriptor("msg-wb-download-begin event", klass, "getMsgWbDownloadBeginEv", "setMsgWbDownloadBeginEv"));
		descriptors.add(new PropertyDescriptor("msg-wb-download-complete event", klass, "getMsgWbDownloadCompleteEv", "setMsgWbDownloadCompleteEv"));
		descriptors.add(new PropertyDescriptor("msg-wb-navigate-complete event", klass, "getMsgWbNavigateCompleteEv", "setMsgWbNavigateCompleteEv"));
		descriptors.add(new PropertyDescriptor("msg-wb-progress-change event", klass, "getMsgWbProgressChangeEv", "setMsgWbProgressChangeEv"));
		descriptors.add(new PropertyDescriptor("msg-wb-status-text-change event", klass, "getMsgWbStatusTextChangeEv", "setMsgWbStatusTextChangeEv"));
		descriptors.add(new PropertyDescriptor("msg-wb-title-change event", klass, "getMsgWbTitleChangeEv", "setMsgWbTitleChangeEv"));
	}
}
