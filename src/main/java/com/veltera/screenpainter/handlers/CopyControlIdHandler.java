/*
 * Supplies the control id from ISPPropertyTester.getControlId as the attribute used by
 * CopyControlAttributeHandler.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.util.ISPPropertyTester;

public class CopyControlIdHandler extends CopyControlAttributeHandler {

	@Override
	protected String getAttribute(Object o) {
		return ISPPropertyTester.getControlId(o);
	}

}
