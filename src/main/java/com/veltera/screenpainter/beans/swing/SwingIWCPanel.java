/*
 * Provides the IWC panel bean, shown as a centered "IWC Panel" label with a dark gray border;
 * getType reports the fixed code 123.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractIWCPanel;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SwingIWCPanel extends AbstractIWCPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the placeholder label shown for the IWC panel
	 */
	private static JLabel createLabel() {
		JLabel label = new JLabel("IWC Panel"); //$NON-NLS-1$
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setVerticalAlignment(JLabel.CENTER);
		label.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		return label;
	}

    public SwingIWCPanel() {
		// The label comes from a static method because no instance method may run before the
		// superclass constructor.
		super(createLabel());
	}
    
	public int getType() {
		return VelteraBeanConstants.SWING_IWC_PANEL;
	}

}
