/*
 * A TabPage subtype for ribbons that only forwards its constructors and fixes its type and level.
 */
package com.veltera.screenpainter.beans;

/**
 * 
 * This class extends the {@link TabPage}
 *
 */
public class RibbonPage extends TabPage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a ribbon page
	 */
	public RibbonPage() {
		super();
	}
	
	/**
	 * Creates a ribbon page
	 * @param name of the ribbon page
	 */
	public RibbonPage(String name) {
		super(name);
	}

	public RibbonPage(String name, String resourceString, int resourceID,
			boolean resourceBool, String resourceVariable) {
		super(name, resourceString, resourceID, resourceBool, resourceVariable);
	}

	@Override
	public int getType() {
		// A fixed type code, the same for every ribbon page.
		return VelteraBeanConstants.RIBBON_PAGE_TYPE;
	}
	
	@Override
	public int getLevel() {
		// Always reports level 1, overriding TabPage.
		return 1;
	}
	
}
