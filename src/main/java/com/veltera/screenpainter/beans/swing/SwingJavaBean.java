/*
 * Provides the Java bean item as a plain "Java bean" label; getType reports the fixed code 118.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import javax.swing.JLabel;

public class SwingJavaBean extends AbstractJavaBean {
	
	private static final long serialVersionUID = 1L;

	JLabel javabean;
	
	public SwingJavaBean() {
		super(new JLabel("Java bean"));
	}

	protected void initializeComponent() {
		// The label is kept in javabean before the superclass initialization runs.
		javabean = (JLabel) getComponent();
        super.initializeComponent();
    }
	
	public int getType() {
		return VelteraBeanConstants.SWING_JAVA_BEAN;
	}
}
