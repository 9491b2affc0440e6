/*
 * Frame bean shown in Swing as a plain JLabel, reporting type code 113; all other behaviour comes
 * from AbstractFrame.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractFrame;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import javax.swing.JLabel;

public class SwingFrame extends AbstractFrame {
	private static final long serialVersionUID = 1L;

	public SwingFrame() {
		super(new JLabel());
	}
	
	public int getType() {
		return VelteraBeanConstants.SWING_FRAME;
	}
	
}
