/*
 * Caches SWT fonts keyed by FontData and lends out one reusable GC for measuring them. The
 * provider owns every font it creates and its single GC. dispose frees them all, after which both
 * are rebuilt on demand.
 */
package com.veltera.screenpainter.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class FontProvider {

    private GC gc = null;

	/**
	 * Cache of already used fonts. Contains entries of the form fFontTable[FontData]=Font
	 */
	protected Map fFontTable= new HashMap(10);

	/**
	 * Dispose all fonts allocated by this provider.
	 */
	public void dispose() {
		Collection fonts= fFontTable.values();

		for (Iterator each= fonts.iterator(); each.hasNext();) {
			Font f= (Font) each.next();
			f.dispose();
		}
		fFontTable.clear();
		if (gc != null) {
		    gc.dispose();
		    gc = null;
		}
	}

	/**
	 * Return the Font for given FontData.
	 * @return the font represented by given font data.
	 */
	public Font getFont(FontData data) {
		if (data == null)
			return null;

		// Equal FontData values share one Font. Callers must not dispose a returned font
		// themselves, or later lookups for the same data would hand back the disposed one.
		Font font= (Font) fFontTable.get(data);
		if (font != null)
			return font;

		Display display= Display.getCurrent();
		font= new Font(display, data);
		fFontTable.put(data, font);
		return font;
	}

	/**
	 * Return the defaults metrics of the given font.
	 * @return the font metrics for the given font
	 */
	public FontMetrics getFontMetrics(Font font) {
	    if (gc == null) {
	        // The GC is created lazily and reused. Each call replaces its font, so the returned
	        // metrics describe only the font passed in.
	        gc = new GC(Display.getDefault());
	    }
		gc.setFont(font);
        return gc.getFontMetrics();
	}
}
