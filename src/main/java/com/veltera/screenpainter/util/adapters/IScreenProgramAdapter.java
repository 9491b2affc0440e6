/*
 * Contract for screen program nodes, giving the program model, its file, and the navigator
 * behaviour the adapter factory hands out.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.core.resources.IFile;

public interface IScreenProgramAdapter extends VelteraProgramAdapter {
	public ScreenProgram getScreenProgram();  
	public IFile getProgramFile();
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter();
}
