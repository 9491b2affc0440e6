/*
 * Marks a bean window as the Swing kind: getType reports the Swing screen-section constant, and
 * the inherited window code measures against one JLabel shared by every instance.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * SwingWindow bean class.
 */
public class SwingWindow extends AbstractBeanWindow{

	private static final long serialVersionUID = 1L;	
	/**
	 * Static, so all SwingWindow instances measure with the same label.
	 */
	private static final JLabel measuringComponent = new JLabel();
	
	/**
	 * Get the toolkit type.
	 * 
	 * @return the toolkit type.
	 */
	public int getType() {
		return VelteraBeanConstants.SWING_SCREEN_SECTION;
	}
	
	protected Component getMeasuringComponent(){
		return measuringComponent;
	}
}
