/*
 * Declares reading and setting a component's tab order, with an extra update flag on one setter.
 */
package com.veltera.screenpainter.beans;

/**
 * Implemented by components that can be assigned 
 * a tab order. 
 */
public interface TabOrderable
{
	
	
	public void setTabOrder(int order);
	public void setTabOrder(int order, boolean update);
	public int getTabOrder();
		
}
