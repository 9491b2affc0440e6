/* Stand-in for the velteRa COBOL editor plug-in's bean snapshot helper, which is not served: it lays
 * a Swing component out at its size, paints it into an AWT image without showing it (so it works
 * headless too) and converts the pixels into an SWT image for the designer figures. */
package com.veltera.plugins.editor.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class BeanSnapshoter {

	/** An opaque picture of the component. */
	public static Image takeSWTPictureOf(JComponent component) {
		return takeSWTPictureOf(component, false);
	}

	/**
	 * A picture of the component at its current size (its preferred size when it has none yet).
	 * With transparent set, the component is painted non-opaque into an image with an alpha
	 * channel, so what it does not paint stays see-through. Returns null for a component that
	 * has no size at all. The caller owns the image and must dispose it.
	 */
	public static Image takeSWTPictureOf(JComponent component, boolean transparent) {
		if (component == null) {
			return null;
		}
		BufferedImage picture = paint(component, transparent);
		if (picture == null) {
			return null;
		}
		ImageData data = toImageData(picture, transparent);
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		return new Image(display, data);
	}

	private static BufferedImage paint(JComponent component, boolean transparent) {
		int width = component.getWidth();
		int height = component.getHeight();
		if (width <= 0 || height <= 0) {
			Dimension preferred = component.getPreferredSize();
			if (preferred == null || preferred.width <= 0 || preferred.height <= 0) {
				return null;
			}
			width = preferred.width;
			height = preferred.height;
			component.setSize(width, height);
		}
		layout(component);
		boolean opaque = component.isOpaque();
		component.setOpaque(!transparent && opaque);
		BufferedImage image = new BufferedImage(width, height,
				transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			if (!transparent) {
				g.setColor(component.getBackground() != null ? component.getBackground() : java.awt.Color.WHITE);
				g.fillRect(0, 0, width, height);
			}
			g.setClip(0, 0, width, height);
			// printAll paints the whole tree without double buffering, which needs no screen.
			component.printAll(g);
		} finally {
			g.dispose();
			component.setOpaque(opaque);
		}
		return image;
	}

	/**
	 * Lays the tree out top-down. A component that is never shown has no peer, so validate does
	 * nothing; each container's layout manager is run by hand instead.
	 */
	private static void layout(Component component) {
		if (component instanceof Container) {
			Container container = (Container) component;
			container.doLayout();
			for (Component child : container.getComponents()) {
				layout(child);
			}
		}
	}

	private static ImageData toImageData(BufferedImage image, boolean transparent) {
		int width = image.getWidth();
		int height = image.getHeight();
		PaletteData palette = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF);
		ImageData data = new ImageData(width, height, 24, palette);
		int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
		byte[] alpha = transparent ? new byte[width * height] : null;
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = argb[y * width + x];
				row[x] = pixel & 0xFFFFFF;
				if (alpha != null) {
					alpha[y * width + x] = (byte) (pixel >>> 24);
				}
			}
			data.setPixels(0, y, width, row, 0);
		}
		if (alpha != null) {
			data.alphaData = alpha;
		}
		return data;
	}
}
