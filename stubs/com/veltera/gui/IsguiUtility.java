/* Stand-in for the velteRa GUI runtime's image helpers, which are not served: decodes, loads, recolours, rotates and scales AWT images for the Swing previews of the screen painter. */
package com.veltera.gui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class IsguiUtility {

	/** Only used as the observer a MediaTracker needs. */
	private static final Component OBSERVER = new Component() {
		private static final long serialVersionUID = 1L;
	};

	private IsguiUtility() {
	}

	/**
	 * Decodes the image file held in data from offset[0] to the end, as BMP, PNG, JPEG or GIF, and
	 * sets offset[0] past the bytes read. With prepare the image is fully loaded before it is
	 * returned. Returns null when the bytes are no image.
	 */
	public static Image createImage(byte[] data, int[] offset, boolean prepare) {
		int start = offset != null && offset.length > 0 ? offset[0] : 0;
		if (data == null || start < 0 || start >= data.length) {
			return null;
		}
		Image image = null;
		try {
			image = ImageIO.read(new ByteArrayInputStream(data, start, data.length - start));
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			// Formats ImageIO cannot read are left to the toolkit, which loads them lazily.
			image = Toolkit.getDefaultToolkit().createImage(data, start, data.length - start);
			if (prepare && prepareImage(image)) {
				image = null;
			}
		}
		if (offset != null && offset.length > 0) {
			offset[0] = data.length;
		}
		return image;
	}

	/**
	 * Waits until the image is fully loaded. Returns true when it could not be loaded, so callers
	 * drop an image for which this gives true.
	 */
	public static boolean prepareImage(Image image) {
		if (image == null) {
			return true;
		}
		if (image instanceof BufferedImage) {
			return false;
		}
		MediaTracker tracker = new MediaTracker(OBSERVER);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return true;
		}
		return tracker.isErrorID(0);
	}

	/**
	 * A copy of the image in which every pixel of the colour 0xRRGGBB is fully transparent.
	 */
	public static Image makeColorTransparent(Image image, int transpColor) {
		BufferedImage copy = toArgb(image);
		if (copy == null) {
			return image;
		}
		int rgb = transpColor & 0xFFFFFF;
		for (int y = 0; y < copy.getHeight(); y++) {
			for (int x = 0; x < copy.getWidth(); x++) {
				if ((copy.getRGB(x, y) & 0xFFFFFF) == rgb) {
					copy.setRGB(x, y, rgb);
				}
			}
		}
		return copy;
	}

	/**
	 * The image turned by the angle in radians, counter-clockwise for positive angles, on a
	 * canvas just large enough for it; a quarter turn swaps width and height.
	 */
	public static BufferedImage rotate(Image image, double angle) {
		BufferedImage src = toArgb(image);
		if (src == null) {
			return null;
		}
		double sin = Math.abs(Math.sin(angle));
		double cos = Math.abs(Math.cos(angle));
		int w = src.getWidth();
		int h = src.getHeight();
		int nw = (int) Math.round(w * cos + h * sin);
		int nh = (int) Math.round(h * cos + w * sin);
		BufferedImage dst = new BufferedImage(Math.max(1, nw), Math.max(1, nh), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		AffineTransform at = new AffineTransform();
		at.translate(nw / 2.0, nh / 2.0);
		// Java2D turns clockwise for positive angles on screen, hence the sign.
		at.rotate(-angle);
		at.translate(-w / 2.0, -h / 2.0);
		g.drawImage(src, at, null);
		g.dispose();
		return dst;
	}

	/**
	 * The image sized for a width by height area. Horizontal mode 0 stretches it to the width and
	 * 1 scales it by the factor that fits it whole in the area, keeping its proportions; vertical
	 * mode 5 stretches it to the height and 7 uses that same proportional factor. Any other mode
	 * keeps the image's own size on that axis. smooth chooses bilinear over nearest-neighbour
	 * interpolation.
	 */
	public static Image scale(Image image, int width, int height, int horMode, int verMode, boolean smooth) {
		BufferedImage src = toArgb(image);
		if (src == null || width <= 0 || height <= 0) {
			return image;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		double fit = Math.min((double) width / w, (double) height / h);
		int nw = horMode == 0 ? width : horMode == 1 ? (int) Math.round(w * fit) : w;
		int nh = verMode == 5 ? height : verMode == 7 ? (int) Math.round(h * fit) : h;
		BufferedImage dst = new BufferedImage(Math.max(1, nw), Math.max(1, nh), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth
				? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
		g.dispose();
		return dst;
	}

	/**
	 * An ARGB copy of the loaded image, or null when it cannot be loaded.
	 */
	private static BufferedImage toArgb(Image image) {
		if (image == null || prepareImage(image)) {
			return null;
		}
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		if (w <= 0 || h <= 0) {
			return null;
		}
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}
}
