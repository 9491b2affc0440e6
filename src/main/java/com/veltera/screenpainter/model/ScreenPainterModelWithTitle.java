/*
 * Adds getting and setting a title to the base model contract.
 */
package com.veltera.screenpainter.model;

/**
 * ScreenPainter model that holds a title property.
 */
public interface ScreenPainterModelWithTitle extends ScreenPainterModel {

	public void setTitle(String title);
	public String getTitle();
}
