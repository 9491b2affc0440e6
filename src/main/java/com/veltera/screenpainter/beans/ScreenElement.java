package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.ColorPalette;

/**
 * The element of the screen
 * 
 */
public interface ScreenElement {
	/**
	 * Get the parent element
	 * @return the parent element
	 */
	ScreenElement getParent();

	/**
	 * Set the parent element
	 * @param parent The parent to set
	 */
	void setParent(ScreenElement parent);

	/**
	 * Get the parent window
	 * @return the parentWindow
	 */
	AbstractBeanWindow getParentWindow();

	/**
	 * Gets the base parent window
	 * @return a base parent window
	 */
	BaseWindow getBaseParentWindow();
		
	/**
	 * Get name of this element
	 * @return the name of the element
	 */
	String getName();

	/**
	 * Set name of this element
	 * @param name the name to set
	 */
	void setName(String name);
	
	/**
	 * Sets the level of component in source
	 * @param level the level
	 */
	void setLevel(int level);	
	
	/**
	 * Gets the level of component in source
	 * @return the level
	 */
	int getLevel();
	
	/**
	 * Gets the identify type
	 * @return the type
	 */
	int getType();
	
	/**
	 * Get the palette of this element
	 * @return the palette of the element
	 */
	ColorPalette getPalette();

	/**
	 * Set the palette of this element
	 * @param palette the palette to set
	 */
	public void setPalette(ColorPalette palette);
}
