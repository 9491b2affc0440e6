/*
 * Contract for data layout nodes, giving the layout, its file, and the navigator behaviour the
 * adapter factory hands out.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;

import org.eclipse.core.resources.IFile;

public interface IFDAdapter {
	public ScreenFD_SL getDataLayout();  
	public IFile getDataLayoutFile();
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter();
}
