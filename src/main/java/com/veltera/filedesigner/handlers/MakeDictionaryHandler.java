/*
 * Builds a minimal COBOL program in memory from one data layout's SL and FD entries, then runs the
 * project's code analyzer on it so its input-output section writes dictionary files. The layout
 * comes from the focused data layout editor, after the same save policy prompt used for
 * generation, or from the first selected IFDAdapter. Compiler options come from the project's
 * build settings, and each subclass edits that list through adjustOptions to choose which
 * dictionary flag is kept: MakeIssFileHandler keeps -efc and MakeXfdFileHandler keeps -efa. Output
 * goes to the folder given by -efo=, or else to the project's data folder, and that folder is then
 * refreshed.
 */
package com.veltera.filedesigner.handlers;

import com.veltera.filedesigner.CodeGenerator;
import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IEnvironmentDivision;
import com.veltera.interfaces.compiler.IInputOutputSection;
import com.veltera.interfaces.compiler.IInputOutputSectionExtension;
import com.veltera.interfaces.compiler.IOptionListForCodeAnalyzer;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.plugins.editor.builder.VelteraBuilder;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IFDAdapter;

import java.io.StringReader;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class MakeDictionaryHandler extends AbstractHandler
{
	
	/**
     * The constructor.
     */
    public MakeDictionaryHandler() {
    }

    /**
     * the command has been executed, so extract the needed information
     * from the application context.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
        IPreferenceStore preferenceStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
        ScreenFD_SL dataLayout = null;
        String commandName = "";
        try 
        {
            // The command description titles the prompt and prefixes log messages; it stays empty
            // when the command is not defined.
            commandName = event.getCommand().getDescription();
        } 
        catch (NotDefinedException e1) 
        {
        }
        if (activePart instanceof DataLayoutEditor) {
            DataLayoutEditor dataLayoutEditor = (DataLayoutEditor) activePart;
            dataLayout = dataLayoutEditor.getDataLayout();
            if (dataLayoutEditor.isDirty()) {
                // Copies the event paragraphs editor text into the model so the model matches the
                // editor before any save.
                dataLayout.getEventParagraphs().setBody( dataLayoutEditor.getEventParagraphsEditor().getViewer().
                        getDocument().get() );

                boolean saveBeforeGen = false;
                String preferenceKey = "iscobolsp.asksavebefgen";
                int asksave = preferenceStore.contains(preferenceKey) ? 
                        preferenceStore.getInt(preferenceKey) : 
                            preferenceStore.getDefaultInt(preferenceKey);
                // 2 = ask the user, 0 = always save, anything else = don't save
                if (asksave == ISPPreferenceInitializer.PROMPT) {
                    MessageDialogWithToggle dlg = MessageDialogWithToggle.
                    openYesNoQuestion(dataLayoutEditor.getEditorSite().getShell(), 
                            commandName, 
                            "FD '" + dataLayout.getFdName() + "' " +
                                    ISPBundle.getString("has_modified_msg"),
                                    ISPBundle.getString("rem_my_dec_msg"),
                                    false, 
                                    preferenceStore, 
                                    preferenceKey);
                    saveBeforeGen = dlg.getReturnCode() == IDialogConstants.YES_ID;
                    // A ticked toggle stores YES or NO under the same key, so later commands skip
                    // this prompt.
                    if( dlg.getToggleState() )
                        preferenceStore.setValue( "iscobolsp.asksavebefgen", 
                                saveBeforeGen ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO );
                } else if (asksave == ISPPreferenceInitializer.YES) {
                    saveBeforeGen = true;
                }
                if( saveBeforeGen )
                    dataLayoutEditor.doSave(null);
            }
        } else {
        	ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
        	if( currentSelection instanceof IStructuredSelection ) {
        		IStructuredSelection structuredSelection = (IStructuredSelection) currentSelection;
        		if( structuredSelection.getFirstElement() instanceof IFDAdapter ) {
        			// Only the first selected element is used, and this path shows no save prompt.
        			dataLayout = ((IFDAdapter) structuredSelection.getFirstElement()).getDataLayout();
        		}
        		
        	}
        }
        
        // With no editor and no IFDAdapter selected, dataLayout stays null and the command does
        // nothing.
        if (dataLayout != null) {
        	
        	// Genero il codice necessario
        	CodeGenerator codeGenerator = new CodeGenerator(dataLayout, 0);
        	StringBuilder contents = new StringBuilder();
        	CobolFormatter formatter = codeGenerator.getFormatter();
        	// The text follows COBOL division order: SL entries fill file-control, FD entries fill
        	// the file section, and a two-character working-storage item is declared under the
        	// layout's file status name.
        	contents.append(formatter.formatLine("program-id. makedictionary."));
        	contents.append(formatter.formatLine("environment division."));
        	contents.append(formatter.formatLine("input-output section."));
        	contents.append(formatter.formatLine("file-control."));
        	codeGenerator.generateSL(contents);
        	contents.append(formatter.formatLine("data division."));
        	contents.append(formatter.formatLine("file section."));
        	codeGenerator.generateFD(contents);
        	contents.append(formatter.formatLine("working-storage section."));
        	contents.append(formatter.formatLine("77 " + dataLayout.getFileDescriptor().getFileStatusName() + " pic xx."));
        	contents.append(formatter.formatLine("procedure division."));
        	// Si sfruttano le opzioni di compilazione del progetto
        	IProject project = dataLayout.getProject();
        	ICompiler compiler = Factory.getCompiler(project);
        	String currentSettingMode = PluginUtilities.getCurrentSettingMode( project );
            String sourcePath = PluginUtilities.getSourcePath( project, currentSettingMode );
            // Stays empty when the project has no source path; otherwise it holds the absolute
            // source path list as text for the analyzer.
            String arraySourcePath = "";
            if (sourcePath != null) {
            	arraySourcePath = PluginUtilities.buildAbsoluteSourcePathList( sourcePath, project ).toString();
            }
            List<String> options = VelteraBuilder.getOptions( null, null, project, currentSettingMode, compiler );
            // Called on the mutable list before it becomes an array, so the analyzer sees the
            // subclass's choice of dictionary flag.
            adjustOptions(options);
            IOptionListForCodeAnalyzer copt = compiler.newOptionListForCodeAnalyzer(options.toArray(new String[options.size()]));
            // Si ottiene la folder per le informazioni diz.
            IContainer efoContainer = null;
            // An explicit -efo= option names the output folder. Otherwise the project's data
            // folder is used and added as -efo= so the analyzer writes there. If that lookup
            // throws, no option is added and the later refresh is skipped.
            String efoName = copt.getOption("-efo=");
            if (efoName != null) {
            	efoContainer = PluginUtilities.getContainerForLocation(efoName);
            } else {
            	try {
					efoContainer =  PluginUtilities.getDataFolder( project );
		        	copt.addOption("-efo=" +  efoContainer.getLocation().toString());
				} catch (CoreException e) {}
            }
            // Analyzes the in-memory text under the program name makedictionary, with the adjusted
            // options and a fresh error collector.
            IPcc pcc = PluginUtilities.pccAnalyze("makedictionary", copt, arraySourcePath, compiler.newErrorsForCodeAnalyzer(),
            		new StringReader(contents.toString()), project, null, null, null );
            IPcc cobolProgram;
            IEnvironmentDivision environmentDivision;
            IInputOutputSection inputOutputSection;
            // Each link is null-checked as it is assigned; dictionary files are written only when
            // the input-output section supports the extension interface, and otherwise the failure
            // is only logged.
            if (pcc != null
            		&& (cobolProgram = pcc.getCobolProgram()) != null
            		&& (environmentDivision = cobolProgram.getEnvironmentDivision()) != null
            		&& (inputOutputSection = environmentDivision.getInputOutputSection()) != null
            		&& inputOutputSection instanceof IInputOutputSectionExtension) {
            	IInputOutputSectionExtension ioSectExt = (IInputOutputSectionExtension) inputOutputSection;
            	try {
            		ioSectExt.generateEfdFiles();
            		if (efoContainer != null) {
            			try {
							// Refreshes the whole output folder tree so the workspace shows the
							// new dictionary files; a refresh failure is ignored.
							efoContainer.refreshLocal(IResource.DEPTH_INFINITE, null);
						} catch (CoreException e) { }
            		}
				} catch (Exception exception) {
					// Any failure while writing is logged with the command description rather than
					// shown to the user.
					PluginUtilities.log(commandName + " failed", exception);
				}
            } else {
            	PluginUtilities.log(commandName + " failed");
            }
        }
        return null;
    }
    
    /**
     * Receives the project's compiler option list and may change it in place; the analyzer uses
     * the options as they stand after this call.
     */
    protected abstract void adjustOptions(List<String> options);
}
