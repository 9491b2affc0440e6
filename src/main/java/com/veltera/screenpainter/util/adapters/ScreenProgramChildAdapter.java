/*
 * Base for the fixed section nodes under a program node. They are leaves by default, and their
 * parent, file, project and ScreenProgram are all reached through the owning ScreenProgramAdapter.
 * Two nodes are equal when they have the same concrete class and equal owning programs. This
 * matches the hash, which is built from the class name plus the file path.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.PlatformObject;

public abstract class ScreenProgramChildAdapter extends PlatformObject implements VelteraWorkbenchAdapter, VelteraProjectAdapter, IScreenProgramAdapter {

	private ScreenProgramAdapter program;
	private int hashCode;

	public Object[] getChildren() {
		return new Object[0];
	}

	public boolean hasChildren() {
		return false;
	}

	public ScreenProgramChildAdapter(ScreenProgramAdapter program) {
		this.program = program;
	}
	
	public Object getParent() {
		return program;
	}
	
	public IFile getProgramFile() {
		return program.getProgramFile();
	}

	public ScreenProgram getScreenProgram() {
		return program.getScreenProgram();
	}
	
	public IProject getProject() {
		return getScreenProgram().getFile().getProject();
	}
	
	public boolean equals(Object obj) {
		if(this.getClass() != obj.getClass())
			return false;
		return program.equals(((ScreenProgramChildAdapter)obj).program);
	}
	
	/**
	 * Hash of the program file's portable path joined with the concrete class name, computed on
	 * first use. A result of 0 is recomputed on every call.
	 */
	public int hashCode() {
		if(hashCode == 0)
			hashCode = (program.getScreenProgram().getFile().getFullPath().toPortableString() + this.getClass().getName()).hashCode();
		return hashCode;
	}

	/**
	 * Handles only ScreenProgram and IFile. Every other key, IResource included, goes to
	 * PlatformObject's lookup.
	 */
	public Object getAdapter(Class key) {
		if(key == ScreenProgram.class)
			return getScreenProgram();
		else if(key == IFile.class)
			return program.getProgramFile();
		else
			return super.getAdapter(key);
	}
}
