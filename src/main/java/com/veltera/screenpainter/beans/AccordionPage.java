/*
 * A tab page with an added horizontal alignment property, which starts as a fresh HAlignment and
 * reports each change to listeners under the name "alignment".
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.beans.types.HAlignment;

public class AccordionPage extends TabPage {

	private static final long serialVersionUID = 1L;
	private HAlignment tabAlignment = new HAlignment();

	public AccordionPage() {
		super();
	}

	public AccordionPage(String name, String title, int bitmapNumber,
			boolean enabled, String titleVariable) {
		super(name, title, bitmapNumber, enabled, titleVariable);
	}

	public AccordionPage(String title) {
		super(title);
	}


	public HAlignment getAlignment() {
		return tabAlignment; 
	}

	public void setAlignment(HAlignment tabAlignment) {
		this.tabAlignment = tabAlignment;
		// The old value is passed as null, so listeners never receive the previous alignment.
		firePropertyChange("alignment", null, tabAlignment);
	}

	public int getType() {
		return VelteraBeanConstants.ACCORDION_PAGE_TYPE;
	}

}
