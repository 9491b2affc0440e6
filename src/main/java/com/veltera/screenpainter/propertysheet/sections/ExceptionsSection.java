/*
 * Property section with category "Exceptions" and property filter value 2.
 */
package com.veltera.screenpainter.propertysheet.sections;

public class ExceptionsSection extends DefaultPropertySection {

	public ExceptionsSection() {
		super("Exceptions", 2);
	}
}
