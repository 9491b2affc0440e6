/*
 * Property section with category "Variables" and property filter value 3.
 */
package com.veltera.screenpainter.propertysheet.sections;

public class VariablesSection extends DefaultPropertySection {

	public VariablesSection() {
		super("Variables", 3);
	}
}
