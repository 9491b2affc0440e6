/* Stand-in for the velteRa COBOL editor plug-in's XML bean reader, which is not served: it reads
 * back, one object after the other, the beans that the designers save with java.beans.XMLEncoder,
 * resolving their classes through the class loader of the reading subclass's plug-in. */
package com.veltera.plugins.editor.util;

import java.beans.XMLDecoder;
import java.io.InputStream;

public class IsXmlDecoder {

	private final InputStream in;
	private XMLDecoder decoder;

	public IsXmlDecoder(InputStream in) {
		this.in = in;
	}

	/**
	 * The next object of the stream, in the order they were written. Past the last one it throws
	 * ArrayIndexOutOfBoundsException, as XMLDecoder does; callers read until then.
	 */
	public Object readObject() {
		return getDecoder().readObject();
	}

	/** Closes the decoder and the stream under it. */
	public void close() {
		if (decoder != null) {
			decoder.close();
		} else if (in != null) {
			try {
				in.close();
			} catch (java.io.IOException e) {
				// nothing was read, nothing to report
			}
		}
	}

	/**
	 * The decoder is made on first use so that the classes of the saved beans are looked up with
	 * the loader of the concrete reader class: a subclass living in a designer plug-in sees that
	 * plug-in's bean classes, which this bundle does not.
	 */
	private XMLDecoder getDecoder() {
		if (decoder == null) {
			ClassLoader loader = getClass().getClassLoader();
			if (loader == null) {
				loader = Thread.currentThread().getContextClassLoader();
			}
			decoder = new XMLDecoder(in, null, null, loader);
		}
		return decoder;
	}
}
