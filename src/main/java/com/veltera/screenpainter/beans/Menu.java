/*
 * Holds the design-time settings of a menu: name, handle, style, item settings, bitmap, tooltip,
 * exception values and link targets, plus a position kept both in pixels and in cell units. The
 * pixel setters and setCellSize keep the fractional line and column in step with y and x, so the
 * cell size must be set before the cell values are derived. As a ResourcesProvider it reports one
 * control name, no ids, and exception values gathered from itself and from every item setting.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.MenuStyle;

import java.util.Vector;

public class Menu implements ResourcesProvider {

	private String name;
	private String menuHandle;
	private int scrollVisibleItems;
	private int fixedTopItems;
	private int fixedBottomItems;
	private int scrollingInterval;
	/**
	 * Starts as an empty list, so getControlExceptionValues can loop without a null check unless
	 * setItemSettings later stores null.
	 */
	private MenuItemSettingList itemSettings = new MenuItemSettingList();
	private MenuStyle style = new MenuStyle();
	private int cellWidth;
	private int cellHeight;
	private int x;
	private int y;
	/**
	 * line and column are 1-based cell positions that may be fractional; zero means they have not
	 * yet been derived from pixels.
	 */
	private float line;
	private float column;
	private int bitmapNumber;
	/**
	 * Defaults to 16, while every other numeric field starts at zero.
	 */
	private int bitmapWidth=16;
	private int exceptionValue;
	private int exceptionValue2;
	private ImageType image;
	private String tooltipText;
	private String tooltipTextVar;
	private String exceptionValueVar;
	private String exceptionValue2Var;
	private String tooltipTextPicture;
	private String linkTo;
	private String linkTo2;
	
	
	public Menu() {
	}
	
	public void setBitmapNumber(int bitmapNumber){
		this.bitmapNumber = bitmapNumber;
	}
	
	public int getBitmapNumber(){
		return this.bitmapNumber;
	}
	
	public void setBitmapWidth(int bitmapWidth){
		this.bitmapWidth = bitmapWidth;
	}
	
	public String getLinkTo(){
		return this.linkTo;
	}
	
	public void setLinkTo(String linkTo){
		this.linkTo = linkTo;
	}
	
	public String getLinkTo2(){
		return this.linkTo2;
	}
	
	public void setLinkTo2(String linkTo2){
		this.linkTo2 = linkTo2;
	}
	
	public int getBitmapWidth(){
		return this.bitmapWidth;
	}
	
	public void setExceptionValue(int exceptionValue){
		this.exceptionValue = exceptionValue;
	}
	
	public int getExceptionValue(){
		return this.exceptionValue;
	}
	
	public void setExceptionValue2(int exceptionValue){
		this.exceptionValue2 = exceptionValue;
	}
	
	public int getExceptionValue2(){
		return this.exceptionValue2;
	}
	
	public void setBitmap(ImageType image) {
		this.image = image;
	}
	
	public ImageType getBitmap() {
		return this.image;
	}
	
	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}
	
	public String getTooltipText() {
		return this.tooltipText;
	}
	
	public String getTooltipTextVariable(){
		return tooltipTextVar;
	}

	public void setTooltipTextVariable(String variableName){
		this.tooltipTextVar = variableName;
	}
	
	public String getTooltipTextPicture() {
		return tooltipTextPicture;
	}
	
	public void setTooltipTextPicture(String formatPicture) {
		tooltipTextPicture = formatPicture;
	}
	
	public void setExceptionValueVariable(String exceptionValueVar){
		this.exceptionValueVar = exceptionValueVar;
	}
	
	public String getExceptionValueVariable(){
		return exceptionValueVar;
	}
	
	public void setExceptionValue2Variable(String exceptionValue2Var){
		this.exceptionValue2Var = exceptionValue2Var;
	}
	
	public String getExceptionValue2Variable(){
		return exceptionValue2Var;
	}
	
	public void setLinePixels(int pixel){
    	y=pixel;
    	if(cellHeight>0)
    		line = 1 + (y-1f)/cellHeight;
    }
    public int getLinePixels(){
    	return y;
    }
    /**
     * Applies the same conversion on the horizontal axis: a cellWidth of 8 and a pixel of 17 give
     * column 1 + 16/8 = 3.0.
     */
    public void setColumnPixels(int pixel){
    	x = pixel;
    	if(cellWidth>0)
    		column =  1 + (x-1f)/cellWidth ;
    }
    public int getColumnPixels(){
    	return x;
    }
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the menuHandle
	 */
	public String getMenuHandle() {
		return menuHandle;
	}
	
	/**
	 * @param menuHandle the menuHandle to set
	 */
	public void setMenuHandle(String menuHandle) {
		this.menuHandle = menuHandle;
	}
	
	/**
	 * @return the style
	 */
	public MenuStyle getMenuStyle() {
		return style;
	}
	
	public void setMenuStyle(MenuStyle style) {
		this.style = style;
	}
	
	/**
	 * 
	 * @return the scroll-visible-items Gets the number of visible items of a scrolling menu.
	 */
	public int getScrollVisibleItems() {
		return scrollVisibleItems;
	}
	
	public void setScrollVisibleItems(int scrollVisibleItems) {
		this.scrollVisibleItems = scrollVisibleItems;
	}
	
	/**
	 * @return the fixedTopItems
	 */
	public int getFixedTopItems() {
		return fixedTopItems;
	}
	
	public void setFixedTopItems(int fixedTopItems) {
		this.fixedTopItems = fixedTopItems;
	}
	
	/**
	 * @return the fixedBottomItems
	 */
	public int getFixedBottomItems() {
		return fixedBottomItems;
	}
	
	public void setFixedBottomItems(int fixedBottomItems) {
		this.fixedBottomItems = fixedBottomItems;
	}
	
	/**
	 * @return the scrolling interval
	 */
	public int getScrollingInterval() {
		return scrollingInterval;
	}
	
	public void setScrollingInterval(int scrollingInterval) {
		this.scrollingInterval = scrollingInterval;
	}
	
	/**
	 * @param itemSettings the itemSettings to set
	 */
	public void setItemSettings(MenuItemSettingList itemSettings) {
		this.itemSettings = itemSettings;
	}
	
	/**
	 * @return the itemSettings
	 */
	public MenuItemSettingList getItemSettings() {
		return itemSettings;
	}
	
	/**
	 * Sets both pixel coordinates directly without touching line or column, unlike setLinePixels
	 * and setColumnPixels.
	 */
	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Always returns exactly one entry, the menu name, even when the name is null.
	 */
	public Vector<String> getControlNames() {
		Vector<String> names = new Vector<String>();
		names.addElement(name);
		return names;
	}
	
	public Vector<Integer> getControlIds() {
		return new Vector<Integer>();
	}
	
	/**
	 * When the cell size changes to a positive value, a known line or column wins and the pixel
	 * value is recomputed from it: column 3.0 with a new width of 10 moves x to 10 * 2 + 1 = 21.
	 * If column is still zero, it is derived from the current x instead. An unchanged size leaves
	 * everything alone, and a zero or negative size is stored without any conversion.
	 */
	public void setCellSize(int width, int height){
        if(cellWidth!=width){
            cellWidth=width;
            if(cellWidth>0)
            	if(column>0)
            		x = (int) (cellWidth * (column -1)) + 1;
            	else
            		column =  1 + (x-1f)/cellWidth ;
        }
        if(cellHeight!=height){
            cellHeight=height;
            if(cellHeight>0)
            	if(line>0)
            		y = (int) (cellHeight * (line-1)) + 1;
            	else
            		line = 1 + (y-1f)/cellHeight;
        }
    }
	
	/**
	 * The menu's own two exception values come first, zeros included, followed by each item's
	 * values in list order; duplicates are kept.
	 */
	public Vector<Integer> getControlExceptionValues() {
		Vector<Integer> exceptionValues = new Vector<Integer>();
		exceptionValues.add(Integer.valueOf(exceptionValue));
		exceptionValues.add(Integer.valueOf(exceptionValue2));
		 
		for(int i = 0; i < itemSettings.getSettingCount(); i++) {
			// The cast assumes every entry of the list is a MenuItemSetting; any other type throws
			// ClassCastException.
			MenuItemSetting mis = (MenuItemSetting) itemSettings.getSettingAt(i);
			Vector<Integer> values = mis.getControlExceptionValues();
			 
			exceptionValues.addAll(values);
		}
		return exceptionValues;
	}
}
