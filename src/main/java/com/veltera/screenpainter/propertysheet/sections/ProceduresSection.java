/*
 * Property section with category "Procedures" and property filter value 4.
 */
package com.veltera.screenpainter.propertysheet.sections;

public class ProceduresSection extends DefaultPropertySection {

	public ProceduresSection() {
		super("Procedures", 4);
	}
}
