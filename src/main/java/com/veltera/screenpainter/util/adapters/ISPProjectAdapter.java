/*
 * Gives access to an Eclipse IProject through the implementing object.
 */
package com.veltera.screenpainter.util.adapters;

import org.eclipse.core.resources.IProject;

public interface ISPProjectAdapter {
	public IProject getProject();

}
