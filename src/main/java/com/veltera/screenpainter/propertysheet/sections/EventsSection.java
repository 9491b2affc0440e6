/*
 * Property section with category "Events" and property filter value 1.
 */
package com.veltera.screenpainter.propertysheet.sections;

public class EventsSection extends DefaultPropertySection {

	public EventsSection() {
		super("Events", 1);
	}
}
