/*
 * Tells bean introspection which ImageType properties exist and which getter and setter pair
 * handles each of them.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ImageTypeBeanInfo extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {

		Class bean = ImageType.class;

		try {

			// The array size must match the number of entries filled in below.
			PropertyDescriptor[] pds = new PropertyDescriptor[8];
			pds[0] = new PropertyDescriptor("fileName", bean, "getFileName",
					"setFileName");
			pds[1] = new PropertyDescriptor("handleName", bean, "getHandleName",
					"setHandleName");
			pds[2] = new PropertyDescriptor("font", bean, "getFont",
					"setFont");
			pds[3] = new PropertyDescriptor("chars", bean, "getChars",
					"setChars");
			pds[4] = new PropertyDescriptor("color", bean, "getColor",
					"setColor");
			pds[5] = new PropertyDescriptor("size", bean, "getSize",
					"setSize");
			pds[6] = new PropertyDescriptor("copyResource", bean, "isCopyResource",
					"setCopyResource");
			pds[7] = new PropertyDescriptor("generateLoadDestroy", bean, "isGenerateLoadDestroy",
			"setGenerateLoadDestroy");
			return pds;

		} catch (IntrospectionException e) {

			e.printStackTrace();
			return null;

		}

	}

}
