/*
 * Contract for nodes that list data layout children in the navigator.
 */
package com.veltera.screenpainter.util.adapters;

public interface IFDListWorkbenchAdapter {
	Object[] getFDs();		
}
