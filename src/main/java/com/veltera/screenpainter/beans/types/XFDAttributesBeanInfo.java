/*
 * Describes XFDAttributes to the java.beans introspector by listing its fourteen properties
 * explicitly, each tied to a named reader and writer. Boolean properties name their is-prefixed
 * readers.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XFDAttributesBeanInfo extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
		Class clazz = XFDAttributes.class;
		try {
			// Every method named here must exist on XFDAttributes with a matching type. If one
			// does not, the PropertyDescriptor constructor throws IntrospectionException and none
			// of the descriptors are returned.
			PropertyDescriptor[] descriptors = { 
					new PropertyDescriptor("cobtrigger", clazz, "getCobtrigger", "setCobtrigger"),
					new PropertyDescriptor("commentDirective", clazz, "getCommentDirective", "setCommentDirective"),
					new PropertyDescriptor("dataTypeDirective", clazz, "getDataTypeDirective", "setDataTypeDirective"),
					new PropertyDescriptor("dateFormat", clazz, "getDateFormat", "setDateFormat"),
					new PropertyDescriptor("hidden", clazz, "isHidden", "setHidden"),
					new PropertyDescriptor("nameDirective", clazz, "getNameDirective", "setNameDirective"),
					new PropertyDescriptor("serial", clazz, "isSerial", "setSerial"),
					new PropertyDescriptor("split", clazz, "isSplit", "setSplit"),
					new PropertyDescriptor("tableName", clazz, "getTableName", "setTableName"),
					new PropertyDescriptor("useCommentDirective", clazz, "isUseCommentDirective", "setUseCommentDirective"),
					new PropertyDescriptor("useDataTypeDirective", clazz, "isUseDataTypeDirective", "setUseDataTypeDirective"),
					new PropertyDescriptor("useGroupDirective", clazz, "isUseGroupDirective", "setUseGroupDirective"),
					new PropertyDescriptor("useWhenDirective", clazz, "isUseWhenDirective", "setUseWhenDirective"), 	
					new PropertyDescriptor("whenDirective", clazz, "getWhenDirective", "setWhenDirective"),

				};
			return descriptors;
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		// Reached only after an IntrospectionException; a null result tells the Introspector to
		// fall back to automatic analysis of XFDAttributes.
		return null;
	}
}
