/*
 * Base state for resources tied to a handle variable: the handle and its name, a file name, a copy
 * flag and a project. setHandle keeps handleName in step with the handle's name and sets it to
 * null when the handle is cleared. setHandleName alone changes only the name, so the name and the
 * handle can disagree if only the name is set. Subclasses supply the default handle name and their
 * own clone.
 */
package com.veltera.screenpainter.beans.types;

import org.eclipse.core.resources.IProject;

/**
 * Superclass for resources that are linked to a handle.
 */
public abstract class ResourceWithHandleType {
	protected String handleName;
	protected VariableType handle;
	protected String fileName;
	/**
	 * False until setCopyResource is called.
	 */
	protected boolean copyResource;
	protected IProject project;
	
	public String getHandleName() {
		return handleName;
	}
	
	public void setHandleName(String handleName) {
		this.handleName = handleName;
	}


	/**
	 * Get the handle (a form variable) this resource is linked to.
	 * @return the handle variable (a VariableType instance)
	 */
	public VariableType getHandle() {
		return handle;
	}

	/**
	 * Set the handle (a form variable) this resource is linked to.
	 * @param handle the handle (a VariableType instance)
	 */
	public void setHandle(VariableType handle) {
		this.handle = handle;
		if(this.handle != null) {
			setHandleName(handle.getName());
		} else {
			setHandleName(null);
		}
	}

	/**
	 * Set the file name.
	 */
	public void setFileName(String fileName) {
	    this.fileName = fileName;
	}
	
	/**
	 * Get the file name.
	 */
	public String getFileName() {
	    return fileName;
	}
	
	/**
	 * Return true if the resource should be copied.
	 * @see #setCopyResource(boolean)
	 */
	public boolean isCopyResource() {
		return copyResource;
	}

	/**
	 * Set to true if the resource should be copied.
	 */
	public void setCopyResource(boolean copyResource) {
		this.copyResource = copyResource;
	}

	public abstract String getDefaultHandleName();

	public abstract Object clone();
	
	public void setProject(IProject project) {
        this.project = project;
    }
	
	public IProject getProject() {
        return project;
    }
}
