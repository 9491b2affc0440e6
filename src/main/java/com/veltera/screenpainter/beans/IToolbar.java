/*
 * Declares what a toolbar element offers beyond being a tab-orderable screen element that provides
 * resources: its contained controls, a pop-up menu string, a lock flag, its vertical position in
 * pixels, its cell size, and the procedure division code it builds with a CobolFormatter.
 */
package com.veltera.screenpainter.beans;

/**
 * Toolbar bean interface
 */
public interface IToolbar extends com.veltera.screenpainter.beans.ScreenElement, 
								 com.veltera.screenpainter.beans.TabOrderable,
								 com.veltera.screenpainter.beans.ResourcesProvider {

  public void setCellSize(int cellWidth, int cellHeight);

  public abstract 
	AbstractBeanControl[] getToolbarComponents();

  public String getProcedureDivisionCode(com.veltera.plugins.editor.util.CobolFormatter formatter,
										 String indent,
										 boolean decimalPointComma,
										 boolean addQuotes,
										 boolean forScreenTest);

  public abstract String getPopUpMenu();
  public abstract void setPopUpMenu(String popUpMenu);

  public abstract void setLock(boolean lock);
  public abstract boolean isLock();

  public abstract void setLinesPixels(int pixels);
  public abstract int GetLinesPixels();
  
}
