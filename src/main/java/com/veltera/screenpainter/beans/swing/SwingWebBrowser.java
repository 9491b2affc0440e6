/*
 * Shows, in place of a browser, a panel that holds the 404.png image from this class's package
 * inside a scroll pane.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractWebBrowser;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A web browser by Swing
 */

public class SwingWebBrowser 
	extends AbstractWebBrowser {

	private static final long serialVersionUID = 1L;
	
	public SwingWebBrowser() {
		super(new WBPanel());
	}
	
	/**
	 * Initialized after the superclass constructor completes; the cast expects the component to be
	 * a JPanel such as the WBPanel passed above.
	 */
	JPanel webBrowser = (JPanel)getComponent();

	public int getType() { return VelteraBeanConstants.SWING_WEB_BROWSER; }

	private static class WBPanel extends JPanel {
		static final long serialVersionUID = 1L;
		WBPanel() {
			super(new BorderLayout());
			JLabel l = new JLabel();
			Image image = Toolkit.getDefaultToolkit().createImage(SwingWebBrowser.class.getResource("404.png"));
			l.setIcon(new ImageIcon(image));
			this.add(new JScrollPane(l));	
		}
	}
	
}
