/*
 * Frame border for a screen whose title area can be switched. setHasTitleBar replaces
 * FrameBorder's inner labeled border with one of two borders. The first is a title bar that draws
 * the plugin's icon before a white bold label. The second draws nothing and has zero insets, so
 * the frame shows no title area at all. hasTitleBar tells which of the two is installed by
 * checking its type.
 */
package com.veltera.screenpainter.parts.gui;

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

public class ScreenBorder extends FrameBorder {
	/**
	 * A static icon shared by all borders, used both to widen the title padding and to paint at
	 * its left.
	 */
	private static final Image image = VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage( "/veltera.png"); //$NON-NLS-1$
	private static final Font font = VelteraScreenPainterPlugin.getDefault().getFontProvider().getFont(new FontData("Tahoma",8,SWT.BOLD));  //$NON-NLS-1$
	public ScreenBorder( ) { }
	
	public void setHasTitleBar(boolean b) {
		if (b) {
			TitleBarBorder tb = new TitleBarWithImageBorder();
			tb.setTextColor(ColorConstants.white);
			tb.setFont(font);
			inner = tb;
		} else {
			inner = new NoTitleBorder();
		}
	}
	
	public boolean hasTitleBar() {
		return !(inner instanceof NoTitleBorder);
	}
	
	private class TitleBarWithImageBorder extends TitleBarBorder {
		
		public TitleBarWithImageBorder() {
			super();
			Insets ins = this.getPadding();
			// The left padding is widened by the icon width plus 3 pixels so the label starts
			// after the icon.
			ins.left += image.getBounds().width + 3; 
		}

		public void paint(IFigure target, Graphics g, Insets insets) {
			super.paint(target, g, insets);
			// tempRect holds the title bar area that super.paint has just laid out, so the icon
			// lands at its top-left corner.
			g.drawImage(image, tempRect.x, tempRect.y);
		}

	}

	/**
	 * Zero insets and zero size, not opaque, and it ignores any label or font, so the frame keeps
	 * no space for a title.
	 */
	private class NoTitleBorder implements LabeledBorder {
		public Insets getInsets(IFigure toBeBordered) {
			return new Insets();
		}

		public Dimension getPreferredSize(IFigure parent) {
			return new Dimension();
		}

		public boolean isOpaque() {
			return false;
		}

		public void paint(IFigure figure, Graphics context, Insets insets) {
		}

		public String getLabel() {
			return null;
		}

		public void setFont(Font font) { }

		public void setLabel(String string) { }
	}
}
