/*
 * Compiles one or more programs, given as workspace files or as screen programs, under a progress
 * dialog and can report the outcome afterwards. compile turns off redraw on the open editors of
 * any given files, runs compile0 inside the dialog, and turns redraw back on in a finally block.
 * compile0 gathers the files of a single project, regenerating screen program sources first, and
 * hands them to the builder. Subclasses supply run(), which run(IAction) forwards to.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.builder.VelteraBuilder;
import com.veltera.plugins.editor.util.InternalErrorException;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.ScreenProgram;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ResourceAction;

public abstract class CompileAction extends ResourceAction {

	public CompileAction() {
		// ResourceAction takes this action's label and related texts from bundle entries keyed
		// with the compileAction. prefix.
		super(IsresourceBundle.getBundle(), "compileAction.", IAction.AS_PUSH_BUTTON); //$NON-NLS-1$
	}
	
	protected void compile(final Object[] programs,final Shell shell) throws CoreException {
		ProgressMonitorDialog pmd=new ProgressMonitorDialog(shell);
		// A one-element array lets the anonymous runnable pass its result out, since it can only
		// capture final locals.
		final boolean res[]={true};
		List list=new ArrayList();
		for (int i=0;i<programs.length;i++) {
			if (programs[i] instanceof IFile) {
				VelteraEditor e=PluginUtilities.findVelteraEditorForInput((IFile)programs[i]);
				if (e!=null) {
					e.getViewer().mySetRedraw(false);
					list.add(e);
				}
			}
		}
		try {
			try {
				pmd.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException,
							InterruptedException {
						// Any exception is logged and counted as a failed compile, so it reaches
						// the result dialog rather than the outer catches.
						try {
							res[0]=compile0(programs, shell, monitor);
						} catch (Exception e) {
							PluginUtilities.log(e.getMessage());
							res[0]=false;
						}
					}
				});
			} catch (InvocationTargetException e) {
				throw new InternalErrorException(e);
			} catch (InterruptedException e) {
				throw new InternalErrorException(e);
			}
			IPreferenceStore store=VelteraEditorPlugin.getDefault().getPreferenceStore();
			// The store and key are also given to the dialog below, so its toggle can change this
			// preference.
			if (store.getBoolean("veltera.promptcompresult")) { //$NON-NLS-1$
				String title;
				if (programs.length>1) {
					title="Compilation Result";//$NON-NLS-1$
				} else {
					String resName=(programs[0] instanceof IFile?
							((IFile)programs[0]).getFullPath().toString():
								((ScreenProgram)programs[0]).getProgramName());
					title="Compilation of '"+resName+"'";//$NON-NLS-1$ //$NON-NLS-2$
				}
				int kind;
				String msg;
				if (res[0]) {
					msg=IsresourceBundle.getString("compiled_correctly_msg"); //$NON-NLS-1$
					kind=MessageDialog.INFORMATION;
				} else {
					msg=IsresourceBundle.getString("cannot_compiled_msg"); //$NON-NLS-1$
					kind=MessageDialog.WARNING;
				}
				MessageDialogWithToggle.open(kind,shell,title,msg,IsresourceBundle.getString("dont_show_msg"),false,store,"veltera.promptcompresult",MessageDialog.NONE);//$NON-NLS-1$ //$NON-NLS-2$
			}
			
		} finally {
			// Runs even when compiling or the dialog throws, so no editor is left with redraw off.
			for (Iterator it=list.iterator();it.hasNext();) {
				((VelteraEditor)it.next()).getViewer().mySetRedraw(true);
			}
		}		
	}
	
	/**
	 * The first element picks the project for the whole build and decides whether all elements are
	 * treated as files or as screen programs. A screen program's generated source is looked up in
	 * its project's source folder as program name plus suffix, and a name that does not resolve to
	 * a file is skipped.
	 */
	private boolean compile0(Object[] programs,Shell shell,final IProgressMonitor monitor) throws CoreException {
		List fileList=new ArrayList();
		IProject project;
		if (programs[0] instanceof IFile) {
			project=((IFile)programs[0]).getProject();
			for (int i=0;i<programs.length;i++) {
				fileList.add((IFile)programs[i]);
			}
		} else {
			project=((ScreenProgram)programs[0]).getProject();
			
			for (int i=0;i<programs.length;i++) {
				ScreenProgram prg=(ScreenProgram)programs[i];
				GenerateObjectActionDelegate.generate(null,prg.getFile(), getText(), false, monitor);
				String res=prg.getProgramName()+prg.getProgramFileSuffix();
				IContainer sourceFolder=null;
				// A missing source folder is passed on to the caller, which reports it as a failed
				// compilation.
				try {
					sourceFolder=PluginUtilities.getSourceFolder(prg.getProject());
				} catch (CoreException e) {
					throw e;
				}
				IResource resource=PluginUtilities.findMember(sourceFolder, new Path(res));
				if (resource instanceof IFile) {
					fileList.add((IFile)resource);
				}
			}
		}
		
		String s= PluginUtilities.getPersistentProperty(project,"Default","veltera.checkfileopt"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only a stored value other than the false marker turns the option on: null gives false,
		// ___veltera.option.false gives false, and any other string gives true.
		boolean checkFileOpt=!(s==null || s.equals("___veltera.option.false")); //$NON-NLS-1$
		IFile[] files=(IFile[])fileList.toArray(new IFile[fileList.size()]);
		
		String mode= PluginUtilities.getCurrentSettingMode(project);
		return VelteraBuilder.build(files,project,mode,null,monitor,-1,checkFileOpt,null);
	}
	
	public abstract void run();
	
	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void run(IAction action) {
	run();		
	}
}
