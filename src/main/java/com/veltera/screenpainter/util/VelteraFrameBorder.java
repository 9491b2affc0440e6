/*
 * Draws a Draw2d frame border whose inner label border can be swapped between a title bar and an
 * empty border. The title bar shows a plugin image before its bold white text, and the empty
 * border takes no space and paints nothing. setHasTitleBar picks which inner border to use, and
 * hasTitleBar reports the choice by type.
 */
package com.veltera.screenpainter.util;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FrameBorder;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LabeledBorder;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;

/**
 * Custom border for the VelteraFrame.
 */
public class VelteraFrameBorder extends FrameBorder {

	/**
	 * Loaded once when the class initializes, as is the font below; its width also sets the title
	 * bar padding.
	 */
	private static final Image image = VelteraScreenPainterPlugin.getDefault().
			getImageProvider().getImage("/veltera.png");
	
	private static final Font font = VelteraScreenPainterPlugin.getDefault().
			getFontProvider().getFont(new FontData("Tahoma",8,SWT.BOLD));

	public void setHasTitleBar(boolean b) {
		if (b) {
			TitleBarWithImageBorder tb = new TitleBarWithImageBorder();
			tb.setTextColor(ColorConstants.white);
			tb.setFont(font);
			// Replaces the inherited inner border, so later painting and insets come from this
			// title bar.
			inner=tb;
		} else {
			inner = new NoTitleBorder();
		}
	}

	public boolean hasTitleBar() {
		// True for any other inner border, including one set before setHasTitleBar is ever called.
		return !(inner instanceof NoTitleBorder);
	}
	
	private class NoTitleBorder implements LabeledBorder {
		public Insets getInsets(IFigure figure) {
			return new Insets();
		}
		public Dimension getPreferredSize(IFigure figure) {
			return new Dimension();
		}
		public boolean isOpaque() {
			return false;
		}
		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			//nothing to paint
		}
		public String getLabel() { return null;	}
		public void setFont(Font font) { /* no label set, no font needed */}
		public void setLabel(String label) { /* no label set, you cannot set */}		
	}
	
	private class TitleBarWithImageBorder extends TitleBarBorder {

		public TitleBarWithImageBorder() {
			// Moves the text right by the image width plus 3 pixels; a 16-pixel image adds 19.
			getPadding().left+=image.getBounds().width+3;
		}
		
		@Override public void paint(IFigure figure, Graphics g, Insets insets) {
			super.paint(figure, g, insets);
			// tempRect holds the title area that super.paint just computed, so the image lands at
			// its top-left corner, over the background.
			g.drawImage(image, tempRect.x, tempRect.y);
		}
	}
}
