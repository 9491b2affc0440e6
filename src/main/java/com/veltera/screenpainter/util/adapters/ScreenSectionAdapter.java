/*
 * Leaf node for one screen section window of a program. It is labelled with the window name and
 * reaches the file, project and ScreenProgram through its parent list node. Equality combines the
 * parent list with a case-insensitive comparison of window names. As a result, the fresh instances
 * the list builds on every getChildren call compare equal to earlier ones for the same window. It
 * adapts to ScreenProgram and IFile and hands out a ScreenSectionNavigatorAdapter for navigator
 * actions.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.FontType;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Adattatore interno per rappresentare una windows di un'applicazione. Gestisce il model degli elementi
 * dell'albero del progetto.
 */

public class ScreenSectionAdapter extends PlatformObject implements VelteraWorkbenchAdapter, VelteraProjectAdapter, IScreenProgramAdapter {

	private AbstractBeanWindow window;
	private ScreenSectionListAdapter parent;
	private int hashCode;

	public ScreenSectionAdapter(AbstractBeanWindow window, ScreenSectionListAdapter parent){
		this.window = window;
		this.parent = parent;
	}

	public Object[] getChildren() {
		return new Object[0];
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/screensection.png");
	}

	public boolean hasChildren() {
		return false;
	}

	public IFile getProgramFile() {
		return parent.getProgramFile();
	}

	public String getLabel() {
		return window.getName();
	}

	public Object getParent() {
		return parent;
	}

	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screensection.png");
	}
	
	public AbstractBeanWindow getWindow() {
		return window;
	}
	
	public ScreenProgram getScreenProgram() {
		return parent.getScreenProgram();
	}

	public IProject getProject() {
		return getScreenProgram().getFile().getProject();
	}
	
	public boolean equals(Object obj) {
		if(false == (obj instanceof ScreenSectionAdapter))
			return false;
		ScreenSectionAdapter ssa = (ScreenSectionAdapter)obj;
		// Names such as "MAIN-SCREEN" and "main-screen" under the same program count as the same
		// node.
		return parent.equals(ssa.parent) && window.getName().equalsIgnoreCase(ssa.window.getName());
	}
	
	public int hashCode() {
		// Computed on first use from the program file's portable path and the window name hashed
		// ignoring case. If the result is 0 it is recomputed on every call.
		if(hashCode == 0)
			hashCode = 31 * parent.getScreenProgram().getFile().getFullPath().toPortableString().hashCode() + FontType.hashString(window.getName());
		return hashCode;
	}

	/**
	 * Any other key, IResource included, goes to PlatformObject's adapter lookup.
	 */
	public Object getAdapter(Class key) {
		if(key == ScreenProgram.class)
			return getScreenProgram();
		if(key == IFile.class)
			return getProgramFile();
		else
			return super.getAdapter(key);
	}
	
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new ScreenSectionNavigatorAdapter();
	}

	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
}
