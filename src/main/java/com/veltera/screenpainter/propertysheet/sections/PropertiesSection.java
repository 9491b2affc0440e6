/*
 * Property section with category "Properties" and property filter value 5.
 */
package com.veltera.screenpainter.propertysheet.sections;

public class PropertiesSection extends DefaultPropertySection {

	public PropertiesSection() {
		super("Properties", 5);
	}
}
