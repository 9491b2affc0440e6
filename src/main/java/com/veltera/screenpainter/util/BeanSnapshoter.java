/*
 * Turns a Swing component into a picture for SWT and draw2d. The component is painted off screen
 * into an AWT BufferedImage, encoded as PNG bytes in memory, and decoded back as an SWT Image,
 * which createGEFFigure wraps in an ImageFigure.
 */
package com.veltera.screenpainter.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.swt.graphics.Image;

public abstract class BeanSnapshoter {
	public static Image takeSWTPictureOf(JComponent comp) {
		return takeSWTPictureOf(comp,false);
	}
	public static Image takeSWTPictureOf(JComponent comp,boolean transparentOnly) {
		// A null or zero-sized component gives null. Any failure while painting, encoding or
		// decoding is printed and also leaves the result null.
		if (comp == null || comp.getWidth() <= 0 || comp.getHeight() <= 0)
			return null;
		Image image = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = null;
        try {
        	writeBufferedImageAsPNG(bos,takePictureOf(comp, transparentOnly));

        	bis = new ByteArrayInputStream(bos.toByteArray());
			image = new Image(null,bis);

			bos.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}	
	public static IFigure createGEFFigure(JComponent comp) {
		return new org.eclipse.draw2d.ImageFigure(takeSWTPictureOf(comp));
	}
	static void writeBufferedImageAsPNG(OutputStream out, BufferedImage bi) throws IOException{
		ImageIO.write(bi,"png",out);
	}
	static BufferedImage takePictureOf(JComponent comp,boolean transparentOnly) {
		JFrame jf = new JFrame(); // crea un jwindow invece ?!?

		jf.setLayout(null);
		jf.enableInputMethods(false);

		// Adding the component to the frame removes it from any container it was in. The frame is
		// disposed once the picture is taken.
		jf.getContentPane().add(comp);
		jf.pack();
		boolean oldOpaque = comp.isOpaque();
		// For a transparent picture the component is made non-opaque and drawn into an ARGB image,
		// so unpainted pixels stay transparent; otherwise an opaque RGB image is used. The
		// original opacity is restored after painting.
		comp.setOpaque(!transparentOnly);
		BufferedImage image = new BufferedImage(comp.getWidth(), comp.getHeight(),
				transparentOnly ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();

		g.setClip(comp.getBounds());
		comp.paint(g);
		g.dispose();
		comp.setOpaque(oldOpaque);
		jf.dispose();
		return image;
	}
}
