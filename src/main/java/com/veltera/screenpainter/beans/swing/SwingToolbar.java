/*
 * Toolbar bean that adds only a type code and a measuring component.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Component;

import javax.swing.JLabel;

public class SwingToolbar
	extends AbstractBeanToolbar {

	private static final long serialVersionUID = 1L;
	/**
	 * One label shared by every toolbar instance, returned by getMeasuringComponent.
	 */
	private static final JLabel measuringComponent = new JLabel();

	public SwingToolbar() {
		super();
	}

	@Override
	public int getType() { return VelteraBeanConstants.SWING_TOOLBAR; }

	@Override
	protected Component getMeasuringComponent() {
		return measuringComponent;
	}

}
