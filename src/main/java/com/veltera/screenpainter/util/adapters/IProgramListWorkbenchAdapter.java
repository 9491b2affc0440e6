/*
 * Contract for nodes that list screen program children in the navigator.
 */
package com.veltera.screenpainter.util.adapters;

public interface IProgramListWorkbenchAdapter {
	Object[] getPrograms();		
}
