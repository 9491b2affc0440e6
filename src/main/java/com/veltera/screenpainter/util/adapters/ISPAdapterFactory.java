/*
 * Eclipse adapter factory that maps navigator nodes, editor inputs, files and editors to the
 * screen painter objects the platform asks for. These include workbench and navigator adapters,
 * screen programs, data layouts, launchables, preference pages, debug helpers and breakpoint
 * targets. The run/debug-as preference is kept in appFlags, read at construction and updated by a
 * preference listener, and checked on each launchable request. Any request it cannot serve returns
 * null.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.ITextDataTransfer;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.debug.VelteraDebugTarget;
import com.veltera.plugins.editor.preferences.MainPreferencePageExtension;
import com.veltera.plugins.editor.util.VelteraAdaptable;
import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.launch.VelteraLaunchable;
import com.veltera.screenpainter.launch.VelteraWD2Launchable;
import com.veltera.screenpainter.preferences.ISPPreferencePage;
import com.veltera.screenpainter.util.ISPTextDataTransfer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.debug.DebugHelperImpl;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.ui.part.FileEditorInput;

public class ISPAdapterFactory implements IAdapterFactory {
	/**
	 * Bit flags: bit value 1 enables the standard launchable and 2 the WD2 launchable, so 3
	 * enables both.
	 */
	private int appFlags;
	public ISPAdapterFactory() {
		appFlags=VelteraEditorPlugin.getIntFromStore("veltera.rundebugas");
		// Keeps appFlags in step with the preference; a new value that does not parse as an
		// integer leaves the old flags unchanged.
		VelteraEditorPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(event->{
			if (event.getProperty().equals("veltera.rundebugas"))
				try {
					appFlags=Integer.parseInt(event.getNewValue().toString());
				} catch (NumberFormatException e) {}
		});
	}
	/**
	 * Branches are tried in order on adapterType, except the VelteraAdaptable and
	 * VelteraDebugTarget branches, which test the object. A debug target asked for one of the
	 * earlier types gets that type's answer, and any other type yields a DebugHelperImpl.
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType==VelteraWorkbenchAdapter.class){
			// Project nodes serve as their own workbench adapter.
			if 	(adaptableObject instanceof VelteraProjectAdapter)
				return adaptableObject;
		}else if (adapterType==VelteraNavigatorAdapter.class){
			// Screen program and layout nodes supply their own navigator behaviour; any other
			// linked resource gets a new LinkedResourceNavigatorAdapter.
			if (adaptableObject instanceof IScreenProgramAdapter)
				return ((IScreenProgramAdapter)adaptableObject).getVelteraNavigatorAdapter();
			else if (adaptableObject instanceof IFDAdapter)
				return ((IFDAdapter)adaptableObject).getVelteraNavigatorAdapter();
			else if (adaptableObject instanceof IResource && ((IResource)adaptableObject).isLinked())
				return new LinkedResourceNavigatorAdapter();
		}else if (adapterType==ScreenProgram.class){
			if (adaptableObject instanceof IScreenProgramAdapter)
				return ((IScreenProgramAdapter)adaptableObject).getScreenProgram();
			else if (adaptableObject instanceof FileEditorInput){
				IFile file=((FileEditorInput)adaptableObject).getFile();
				// Only files that pass isScreenFile are loaded as screen programs; other inputs
				// return null.
				if (isScreenFile(file))
					return PluginUtilities.getScreenProgram(file);
			}
		}else if (adapterType==ScreenFD_SL.class){
			if (adaptableObject instanceof IFDAdapter)
				return ((IFDAdapter)adaptableObject).getDataLayout();
			else if (adaptableObject instanceof FileEditorInput){
				IFile file=((FileEditorInput)adaptableObject).getFile();
				try {
					// Same nature check as isScreenFile, but for the .idl extension; a
					// CoreException from getNature, for example on a closed project, yields null.
					if 	(  file.getProject() != null
						&& file.getProject().getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null
						&& file.getFileExtension()!=null && file.getFileExtension().equals("idl"))
						return PluginUtilities.getDataLayout(file);
				} catch (CoreException e) {} 
			}
		}else if (adapterType==VelteraLaunchable.class){
			// Example: flags 2 skip this branch and return null even for an .isp file, while 1 or
			// 3 let it through.
			if ((appFlags & 1) == 1){
                if (adaptableObject instanceof IScreenProgramAdapter)
					return new VelteraLaunchable();
				else if (adaptableObject instanceof FileEditorInput){
					if (isScreenFile(((FileEditorInput)adaptableObject).getFile()))
						return new VelteraLaunchable();
				}else if (adaptableObject instanceof IFile){
					if (isScreenFile((IFile)adaptableObject))
						return new VelteraLaunchable();
				}
			}
			return null;
		}else if (adapterType==VelteraWD2Launchable.class){
			// WD2 also needs PluginUtilities.isWD2Enabled(), so flags 2 or 3 alone are not enough.
			if ((appFlags & 2) == 2 && PluginUtilities.isWD2Enabled()){
				if (adaptableObject instanceof IScreenProgramAdapter) 
					return new VelteraWD2Launchable(); 
				else if (adaptableObject instanceof FileEditorInput){
					if (isScreenFile(((FileEditorInput)adaptableObject).getFile()))
						return new VelteraWD2Launchable();
				}else if (adaptableObject instanceof IFile){
					if (isScreenFile((IFile)adaptableObject))
						return new VelteraWD2Launchable();
				}
			}
			return null;
		}else if (adaptableObject instanceof VelteraAdaptable){
			if (adapterType==MainPreferencePageExtension.class)
				return new ISPPreferencePage();
		}else if (adaptableObject instanceof VelteraDebugTarget) {
			return new DebugHelperImpl();
		}else if (adapterType == IToggleBreakpointsTarget.class) {
			// Breakpoint targets are offered only when the editor input maps to a workspace
			// resource.
			if (adaptableObject instanceof ScreenProgramEditor &&
				((ScreenProgramEditor)adaptableObject).getEditorInput().getAdapter(IResource.class)!=null)
				return new EventParagraphsEditorBreakpointAdapter();
		}else if (adapterType==IProject.class){
			if (adaptableObject instanceof ProjectWorkbenchAdapter)
				return ((ProjectWorkbenchAdapter)adaptableObject).getProject();
		}else if (adapterType == ITextDataTransfer.class) {
			if (adaptableObject instanceof VelteraEditor)
				return new ISPTextDataTransfer();
		}
		return null;
	}
	public Class[] getAdapterList() {
		return new Class[]{
			VelteraWorkbenchAdapter.class,
			VelteraNavigatorAdapter.class,
			ScreenProgram.class,
			ScreenFD_SL.class,
			VelteraLaunchable.class,
			VelteraWD2Launchable.class,
			VelteraAdaptable.class,
			IProject.class
		};		
	}
	/**
	 * True only for files whose project has the nature and whose extension is exactly "isp"; a
	 * CoreException, for example on a closed project, gives false.
	 */
	private boolean isScreenFile(IFile f){
		try {
			return 	   f.getProject() != null
					&& f.getProject().getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null
					&& f.getFileExtension()!=null && f.getFileExtension().equals("isp");
		} catch (CoreException e) {
			return false;
		}
	}
}
