/* Stand-in for the velteRa COBOL editor plug-in's colour provider, which is not served: it hands out
 * one shared SWT Color per RGB value and releases them all on dispose. */
package com.veltera.plugins.editor.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ColorProvider {

	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();

	/**
	 * Returns the colour for the given RGB, creating it on the current (or default) display the
	 * first time it is asked for. A null RGB gives null.
	 */
	public synchronized Color getColor(RGB rgb) {
		if (rgb == null) {
			return null;
		}
		Color color = colors.get(rgb);
		if (color == null || color.isDisposed()) {
			Display display = Display.getCurrent();
			if (display == null) {
				display = Display.getDefault();
			}
			color = new Color(display, rgb);
			colors.put(new RGB(rgb.red, rgb.green, rgb.blue), color);
		}
		return color;
	}

	/** Disposes every colour handed out so far; later calls to getColor create them again. */
	public synchronized void dispose() {
		for (Color color : colors.values()) {
			if (!color.isDisposed()) {
				color.dispose();
			}
		}
		colors.clear();
	}
}
