/*
 * Contract shared by report beans: a parent link, a name, a numeric type code and a colour
 * palette.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.ColorPalette;

public interface ReportElement {

	public void setParent(ReportElement parent);
	
	public ReportElement getParent();

	public String getName();

	public void setName(String name);
	
	/**
	 * Implementations here return fixed codes such as 504, 505, 551 and 552.
	 */
	public int getType();
	
	public ColorPalette getPalette();
	
	public void setPalette(ColorPalette palette);

}
