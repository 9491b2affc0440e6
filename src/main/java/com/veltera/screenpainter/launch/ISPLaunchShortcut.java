/*
 * Launches a screen program by finding its generated COBOL source file and passing it to
 * VelteraLaunchShortcut.launch together with the run mode and the wd2Launch flag. There are two
 * entry points: one takes a structured selection whose first element adapts a screen program, and
 * the other takes a ScreenProgramEditor. Both use getSourceFile, which regenerates the source
 * through CodeGenerator when the file is absent or older than the screen program file. The editor
 * path turns workspace auto-building off for the duration of the launch and then puts back the
 * earlier setting.
 */
package com.veltera.screenpainter.launch;

import com.veltera.plugins.editor.launch.VelteraLaunchShortcut;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * This class provides methods to launch a Screen Program
 */
public class ISPLaunchShortcut implements ILaunchShortcut {

	/**
	 * true to launch in WD2 mode
	 */
	protected boolean wd2Launch = false;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.jface.viewers.ISelection, java.lang.String)
	 */
	public void launch(ISelection selection,String mode) {
		// Anything other than a non-empty structured selection whose first element is an
		// IScreenProgramAdapter is ignored without a message. Only the first element is launched,
		// even when several are selected.
		if (!(selection instanceof StructuredSelection)) 
			return;
		StructuredSelection structSel = (StructuredSelection)selection;
		if (structSel.isEmpty()) 
			return;
		if (!(structSel.getFirstElement() instanceof IScreenProgramAdapter)) 
			return;
		IScreenProgramAdapter screenProgramAdapter = (IScreenProgramAdapter)structSel.getFirstElement();
		ScreenProgram sprogram = screenProgramAdapter.getScreenProgram();
		// A null result means no source file was found or generated, and then nothing is launched.
		IFile source = getSourceFile(sprogram);
		if(source != null) {
			try {
    			VelteraLaunchShortcut.launch(source,mode, this.wd2Launch);
			} catch (CoreException e) {
			    // Launch failures are logged and not propagated to the caller.
			    PluginUtilities.log(e);
			}
		}
	}

	/**
	 * Returns the source file
	 * @param sprogram the ScreenProgram
	 * @return the source file
	 */
	private IFile getSourceFile(ScreenProgram sprogram) {
	    // The path is relative to the project's source folder and is built by plain concatenation,
	    // so the subpath must carry its own separator. For example, subpath "forms/", name "MAIN"
	    // and suffix ".cbl" give "forms/MAIN.cbl".
	    String sourceFullPath = sprogram.getSubpath() + sprogram.getProgramName() +
			sprogram.getProgramFileSuffix();
	    IContainer sourceRoot = null;
		try {
			// If the source folder cannot be resolved, the exception is swallowed and sourceRoot
			// stays null when it is passed to findMember.
			sourceRoot = PluginUtilities.getSourceFolder(sprogram.getProject());
		} catch (CoreException e) {
		    // Nothing to do
		}
		IResource source = PluginUtilities.findMember(sourceRoot, new Path(sourceFullPath));
		// Regenerates when the member is missing or is not a file, or when its local timestamp is
		// older than the screen program file's. For example, a source stamped 1000 against a
		// program file stamped 2000 is rebuilt, while equal stamps reuse the existing file.
		if(!(source instanceof IFile) || source.getLocalTimeStamp() < sprogram.getFile().getLocalTimeStamp()) {
			CodeGenerator codeGenerator = new CodeGenerator(sprogram);
						
		    source = codeGenerator.generate(); 
		    return (IFile)source;
		} else {
		    return (IFile)source;
		}
	}

	/**
	 * Launch the program referred by the editor.
	 */
	public void launch(IEditorPart eip,String mode) {
        if (!(eip instanceof ScreenProgramEditor)) 
            return;
        ScreenProgramEditor spe = (ScreenProgramEditor)eip;
		/* Forzatura per procedere la launch.
		 * Butto via l'oggetto program corrente e creo un oggetto ex novo,
		 * in questo modo il file di codice sorgente generato verra' aggiornato in ogni caso.
		 */
		ScreenProgram sprogram = new ScreenProgram(spe.getScreenProgram().getFile());

		// Holds the auto-build setting that was in force before the launch, so it can be put back
		// once the launch call returns.
		boolean abChanged = isWorkspaceAutoBuilding();
		// Auto-building stays off while the source may be regenerated and launched.
		setWorkspaceAutoBuilding(false);
		try {

		IFile source = getSourceFile(sprogram);
		if(source != null) {
			try {
    			VelteraLaunchShortcut.launch(source,mode, this.wd2Launch);
			} catch (CoreException e) {
			    PluginUtilities.log(e);
			}
		}

		} finally {
		// Restores the earlier auto-build setting, whether or not a source file was found.
		setWorkspaceAutoBuilding(abChanged);
		}
	}
	
    private boolean isWorkspaceAutoBuilding() {
        return ResourcesPlugin.getWorkspace().getDescription().isAutoBuilding();
    }
    
    private void setWorkspaceAutoBuilding(boolean value) {
        IWorkspaceDescription desc = ResourcesPlugin.getWorkspace().getDescription();
        desc.setAutoBuilding(value);
        try {
            // The changed description takes effect only once it is written back through
            // setDescription. A failure here is only printed.
            ResourcesPlugin.getWorkspace().setDescription(desc);
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }
}
