package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * Compiles the program open in the active COBOL or screen editor.
 */
public class CompileEditorActionDelegate extends CompileAction implements IEditorActionDelegate  {
	private IEditorPart editor;

	/**
	 * A dirty editor asks first; Cancel aborts, OK saves and then compiles the saved file.
	 */
	private void compileCobolProgram(VelteraEditor editor) {
	    boolean proceed = true;

	    if (editor.isDirty()) {
        	MessageBox messageBox = new MessageBox(editor.getEditorSite().getShell(), SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
        	messageBox.setText("Compile"); //$NON-NLS-1$
        	messageBox.setMessage(editor.getEditorInput().getName() + " " //$NON-NLS-1$
        							+ IsresourceBundle.getString("has_been_mod_msg")); //$NON-NLS-1$ 
        	int result = messageBox.open();
        	proceed = result == SWT.OK;
	    }
	    if (proceed == false) {
    		return;
	    }
	
		// Core exceptions are shown in an error box; the result dialog in compile() reports failure.
		try {
		    if (editor.isDirty()) {
		        editor.doSave(null);
		    }
			IFile file= editor.getFileEditorInput().getFile();
			if( file != null)
				compile(new IFile[] {file}, editor.getEditorSite().getShell());
		} catch (CoreException e) {
			error(editor.getEditorSite().getShell(), e.getMessage());
		}
	}
	
	private void compileScreenProgram(ScreenProgramEditor editor) {
		ScreenProgram prg=editor.getScreenProgram();
		IPreferenceStore preferenceStore=VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		String key="iscobolsp.askgenbefcomp"; //$NON-NLS-1$
		// The stored value wins over the default when the key has been set.
		int value;
		if (preferenceStore.contains(key)) {
			value=preferenceStore.getInt(key);
		} else {
			value=preferenceStore.getDefaultInt(key);
		}
		// 0 = always generate, 2 = ask, anything else = never generate
		boolean again;
		if (value==ISPPreferenceInitializer.YES) {
			again=true;
		} else if (value!=ISPPreferenceInitializer.PROMPT) {
			again=false;
		} else {
			MessageDialogWithToggle dial=MessageDialogWithToggle.openYesNoQuestion(editor.getEditorSite().getShell(),
				getText(), "Generate source file before compiling?", "Remember my decision", false, preferenceStore, key); //$NON-NLS-1$ //$NON-NLS-2$
			again=dial.getReturnCode()==IDialogConstants.YES_ID;
			// Remembering the choice stores 0 for yes and 1 for no, so the question is not asked
			// again.
			if (dial.getToggleState()) {
				preferenceStore.setValue(key,again?ISPPreferenceInitializer.YES:ISPPreferenceInitializer.NO);
			}
		}
		
		if (again) {
			GenerateObjectActionDelegate.generate(editor, prg.getFile(),getText(),false,null);
		}
		// The generated source is looked up even when generation was skipped, so an older
		// generated file is compiled.
		String res=prg.getProgramName()+prg.getProgramFileSuffix();
		Object result=null;
		try {
			IResource resource=PluginUtilities.findMember(PluginUtilities.getSourceFolder(prg.getProject()),new Path(res));
			if (resource instanceof IFile) {
				IFile file=(IFile)resource;
				compile(new IFile[] {file},editor.getEditorSite().getShell());
			}
		} catch (CoreException e) {
			error(editor.getEditorSite().getShell(), e.getMessage());
		}
	}
	
	/**
	 * Compiles the program of the active editor, if it can be compiled.
	 */
	public void run() {
		IEditorPart editor= check();
		if (editor!=null) {
			if (editor instanceof VelteraEditor) {
				compileCobolProgram((VelteraEditor)editor);
			} else {
				compileScreenProgram((ScreenProgramEditor)editor);
			}
		}
	}

	/**
	 * Verifies that the delegate can run on the active editor 
	 * @return the editor if the action can run on it, <code>null</code> otherwise.
	 */
	IEditorPart check() {
		// setActiveEditor keeps only COBOL or screen editors, so anything else here is an
		// VelteraEditor.
		if (editor==null) {
			return null;
		}
		if (editor instanceof ScreenProgramEditor) {
			return editor;
		}
		VelteraEditor cobolEditor=(VelteraEditor)editor;
		if (cobolEditor.getProject() == null) {
			error(cobolEditor.getEditorSite().getShell(), IsresourceBundle.getString("missing_project_msg")); //$NON-NLS-1$
			return null;
		}
		else if (cobolEditor.getFileEditorInput() == null) {
            error(cobolEditor.getEditorSite().getShell(), IsresourceBundle.getString("invalid_sourcefile_msg")); //$NON-NLS-1$
			return null;
		}

		// COBOL files outside a source folder are rejected with an error message rather than
		// compiled.
		if (PluginUtilities.isInSourceFolder(cobolEditor.getFileEditorInput().getFile()) == false) {
            error(cobolEditor.getEditorSite().getShell(), IsresourceBundle.getString("file_not_in_src_fld_ext_msg")); //$NON-NLS-1$
			return null;
		}
		return editor;
	}

	/**
	 * Displays an error using a messagebox.
	 *
	 * @param newShell <code>Shell</code> of the messagebox
	 * @param message the <code>String</code> error message
	 */
	private void error(Shell newShell, String message) {
		MessageBox messageBox = new MessageBox(newShell, SWT.ICON_ERROR);
		messageBox.setMessage(message);
		messageBox.open();
	}

	/**
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof VelteraEditor|| targetEditor instanceof ScreenProgramEditor) {
			editor = targetEditor;
		} else {
			editor = null;
		}
	}
}
