/*
 * Lets a part take an in-place edit of its name or title.
 */
package com.veltera.screenpainter.parts;

public interface DirectEditable {
	void performDirectEdit(String name, boolean isTitle);

	boolean isDirectEditSupported();
}
