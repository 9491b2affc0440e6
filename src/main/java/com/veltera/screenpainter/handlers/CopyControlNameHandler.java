/*
 * Supplies the control name from ISPPropertyTester.getControlName as the attribute used by
 * CopyControlAttributeHandler.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.util.ISPPropertyTester;

public class CopyControlNameHandler extends CopyControlAttributeHandler {

	@Override
	protected String getAttribute(Object o) {
		return ISPPropertyTester.getControlName(o);
	}
	
}
