/*
 * Describes DataSet to java.beans introspection. It uses DataSet's *_PROPERTY_ID constants as
 * property names, so the property sheet shows the same keys that DataSet passes when it registers
 * paragraphs. Each descriptor names its accessors explicitly: "Data Layout" maps to getFDName and
 * setFDName, and "Referenced Data Sets" maps to the RefDataSetInfo array accessors.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DataSetBeanInfo extends SimpleBeanInfo {

	/**
	 * If any named accessor is missing, the single array expression throws, the stack trace is
	 * printed and null is returned. The Introspector then falls back to automatic analysis. The
	 * totemCode flag has no descriptor here.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		Class beanClass = DataSet.class;
		try{
		return new PropertyDescriptor[] {
				new PropertyDescriptor(DataSet.AFTER_DELETE_PROPERTY_ID,beanClass,"getAfterDelete","setAfterDelete"),
				new PropertyDescriptor(DataSet.AFTER_READ_PROPERTY_ID,beanClass,"getAfterRead","setAfterRead"),
				new PropertyDescriptor(DataSet.AFTER_REWRITE_PROPERTY_ID,beanClass,"getAfterRewrite","setAfterRewrite"),
				new PropertyDescriptor(DataSet.AFTER_WRITE_PROPERTY_ID,beanClass,"getAfterWrite","setAfterWrite"),
				new PropertyDescriptor(DataSet.BEFORE_DELETE_PROPERTY_ID,beanClass,"getBeforeDelete","setBeforeDelete"),
				new PropertyDescriptor(DataSet.BEFORE_READ_PROPERTY_ID,beanClass,"getBeforeRead","setBeforeRead"),
				new PropertyDescriptor(DataSet.BEFORE_REWRITE_PROPERTY_ID,beanClass,"getBeforeRewrite","setBeforeRewrite"),
				new PropertyDescriptor(DataSet.BEFORE_WRITE_PROPERTY_ID,beanClass,"getBeforeWrite","setBeforeWrite"),
				new PropertyDescriptor(DataSet.INPUT_PROC_PROPERTY_ID,beanClass,"getInputProcedure","setInputProcedure"),
				new PropertyDescriptor(DataSet.OUTPUT_PROC_PROPERTY_ID,beanClass,"getOutputProcedure","setOutputProcedure"),
				new PropertyDescriptor(DataSet.NAME_PROPERTY_ID,beanClass,"getName","setName"),
				new PropertyDescriptor(DataSet.DATA_LAYOUT_PROPERTY_ID,beanClass,"getFDName","setFDName"),
				new PropertyDescriptor(DataSet.KEY_NAME_PROPERTY_ID,beanClass,"getKeyName","setKeyName"),
				new PropertyDescriptor(DataSet.REF_DATA_SETS_PROPERTY_ID,beanClass,"getReferencedDataSets","setReferencedDataSets")
		};
		} catch (IntrospectionException e) {
					e.printStackTrace();
			}
		return null;
	}
}
