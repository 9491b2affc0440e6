/*
 * New-report wizard with two pages: the first collects the target program file and report name,
 * and the second collects an optional layout file and a prefix. init stores the workbench and
 * selection, and addPages then uses the selection to suggest a report name the selected program
 * does not yet use. performFinish opens or reuses the program's screen program editor. It then
 * builds the report from preference defaults or from the layout file, adds the report to both the
 * editor and the program model, and reveals the program in the navigator. When a layout file was
 * saved by a later release, importReport asks the user through openMessageDialog whether to go on.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportPageFooter;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class ReportWizard extends Wizard implements INewWizard 
{
	private ReportCreationPage		page1 		 = null;
	private ReportTemplateCreationPage page2	 = null;

	/**
	 * Set by init, which the workbench calls before the wizard opens; it may be null or empty, and
	 * then no program counts as selected.
	 */
	private IStructuredSelection		selection 	 = null;
	private IWorkbench  			workbench 	 = null;
	//-----------------------------------------------------------------------------		   
	@Override
	public void addPages()
	{
		page1 = new ReportCreationPage(selection,
									   ISPBundle.getString("newreportwizard.title"),
									   ISPBundle.getString("newreportwizard.descr"));
		page1.setWizard(this);
		// Null unless the first selected element is a screen program adapter; a null program makes
		// the suggested name "report-1".
		ScreenProgram pgm = getSelectedProgram();
		// The name takes the lowest free number. For example, with report-1 and report-3 present,
		// report-1 is found, report-2 is free, so the name is "report-2".
		String name = getSuggestedName(pgm,"report-");
		page1.setElementName(name);
		addPage(page1);
		
		page2 = new ReportTemplateCreationPage();
		// The prefix starts equal to the suggested name and is kept in step with page1 by the
		// listener added below.
		page2.setPrefix(name);
		page2.setWizard(this);
		page2.setPreviousPage(page1);
		addPage(page2);

		// Registered after both pages exist, so the lambda always finds page2; each new value
		// page1 reports becomes page2's prefix.
		page1.setListener(event -> page2.setPrefix((String)event.getNewValue()));
	}
	//-----------------------------------------------------------------------------		   
	public IStructuredSelection getSelection()
	{
	  return selection;
	}
	//-----------------------------------------------------------------------------		   
	public IWorkbench getWorkbench()
	{
	  return workbench;
	}	
	//-----------------------------------------------------------------------------		   
	protected final ScreenProgram getSelectedProgram()
	{
		Object obj;
		// Only the first element of the selection is looked at; any other element type yields no
		// program.
		if (selection == null ||
			selection.isEmpty() ||
			(obj = selection.getFirstElement()) == null ||
			!(obj instanceof IScreenProgramAdapter))
			return null;

		return ((IScreenProgramAdapter)obj).getScreenProgram();
	}
	//-----------------------------------------------------------------------------		   
	protected final static String getSuggestedName(ScreenProgram pgm, String prefix)
	{
		if (pgm == null)
			return prefix + "1";

		int i = 1;
		// Ends at the first number for which findReport gives a negative index, so gaps left by
		// deleted reports are reused before higher numbers.
		while (true)
			if (pgm.findReport(prefix + Integer.toString(i)) < 0)
				return prefix + Integer.toString(i);
			else
				i++;
	}
	//-----------------------------------------------------------------------------		   
	@Override
	public boolean performFinish()
	{
		// Returning false leaves the wizard open so the user can pick a program file.
		IFile pgm = page1.getProgramFile();
		if (pgm == null)
			return false;
		// Without an active window or page, no report is created and the method falls through to
		// the final return true.
		IWorkbenchWindow win = getWorkbench().getActiveWorkbenchWindow();
	    try
	    {
	    	if (win != null)
	    	{
	    		IWorkbenchPage page = win.getActivePage();
	    		if (page != null)
	    		{
	    			// open program
	    			FileEditorInput input = new FileEditorInput(pgm);
	    			IEditorPart editor = page.findEditor(input);
	    			ScreenProgramEditor pgmeditor = null;
	    			// A screen program editor already open on the file is reused; otherwise the
	    			// screen program editor is opened on it, even when another editor shows the file.
	    			if (editor instanceof ScreenProgramEditor)
	    				pgmeditor = (ScreenProgramEditor)editor;
	    			else
	    			{
	    				// MATCH_ID | MATCH_INPUT reuses an editor only when both its id and its
	    				// input match; otherwise a new screen program editor is opened and
	    				// activated.
	    				IEditorPart ep = page.openEditor(input,"com.veltera.screenpainter.ScreenProgramEditor",
	    						true, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
	    				pgmeditor = (ScreenProgramEditor)ep;
	    			}
    				// Marks the editor as having unsaved changes, since the report is added to it
    				// without saving the file.
    				pgmeditor.setDirty(true);
	    			ScreenProgram pagepgm = pgmeditor.getScreenProgram();

	    			// build the report
	    			Report report = null;
	    			// A null file name means no layout was chosen on page2, so the report is built
	    			// from defaults instead.
	    			String selectedLayout = page2.getFileName();
	    			String suggestedName = page1.getElementName();
	    			String prefix = page2.getPrefix();

					if (selectedLayout != null) // read defaults from file
					{
						try
						{
							report = importReport(selectedLayout,suggestedName,prefix,pagepgm);
							// Null means the user declined the release warning; the wizard stays
							// open.
							if (report == null)
								return false;
						}
						catch (FileNotFoundException e)
						{
							PluginUtilities.logError(e.getMessage());
							return false;
						}
					}
					else
						report = createReport(page1.getElementName(),pagepgm);
	    			
					// The report goes both into the editor and into the program model it shows.
					pgmeditor.addReport(report);
					pagepgm.addReport(report);

	    			// refresh navigator
	    			IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
	    			if (navigator != null)
	    			{
	    				// Refreshes the project that holds the program file so the navigator shows
	    				// the new report.
	    				navigator.refresh(pagepgm.getFile().getProject());
	    				if (!navigator.isVisible())   // make navigator visible
	    	            	navigator.getViewSite().getPage().bringToTop(navigator);
	    				// The selection is queued on the wizard's display and runs after
	    				// performFinish returns.
	    				Display currDisplay = getContainer().getShell().getDisplay();
	    				final IVelteraNavigator ns = navigator;
	    				final ScreenProgram sp = pagepgm;
	    				// run on the dialog's thread
	    				currDisplay.asyncExec(() -> 
	    				{
	    					// The tree path runs from the program's project down to an adapter
	    					// wrapping the program file.
	    					ns.selectReveal(new TreeSelection(new TreePath(new Object[]{sp.getProject(),new ScreenProgramAdapter(sp.getFile())})));
	    				});
	    			}
	    			return true;
	    		}
	    	}
	    }
	    catch (PartInitException aie)
	    {
	    	// A failure to open the editor is logged and keeps the wizard open.
	    	PluginUtilities.logError(aie.getMessage());
	    	return false;
	    }
	    // Reached only when there was no active window or page.
	    return true;
	}
	//-----------------------------------------------------------------------------
	public static Report createReport(String name, ScreenProgram program)
	{
		// Builds a minimal report with a page header, one detail and a page footer. For example,
		// "report-1" gives "report-1-ph-1", "report-1-dtl-1" and "report-1-pf-1". Preference
		// defaults for the report's type name and the program are then applied to it.
		Report report = new Report();
		report.setName(name);
		ReportPageHeader pageheader = new ReportPageHeader();
		pageheader.setName(name+"-ph-1");
		report.setPageHeader(pageheader);
		ReportDetail detail = new ReportDetail();
		detail.setName(name+"-dtl-1");
		report.addDetail(detail);
		ReportPageFooter pagefooter = new ReportPageFooter();
		pagefooter.setName(name+"-pf-1");
		report.setPageFooter(pagefooter);
		ISPPreferenceInitializer.reportDesignerInitialize(report,
				    							   VelteraBeanConstants.getTypeName(report.getType()),
				    							   VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),
				    							   program);

		return report;
	}
	//-----------------------------------------------------------------------------		   
    @Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
    {
    	this.workbench = workbench;
    	this.selection = selection;
    }
	//-----------------------------------------------------------------------------		   
	private Report importReport(String fileName,String elementName, String newprefix, ScreenProgram program) throws FileNotFoundException
    {
        // FileNotFoundException comes from the stream constructor before any reader exists, so
        // nothing is left open in that case.
        BeanReader in = new BeanReader(new FileInputStream(fileName));
        Report report;
        try
        {
            // The first object in the file must be a Report; a ClassCastException or other runtime
            // failure closes the reader and is rethrown.
            report = (Report)in.readObject();
        }
        catch (RuntimeException e)
        {
            in.close();
            throw e;
        }
        // The old prefix falls back from the report's prefix, to its name, to the wizard's element
        // name, each tried when null or empty.
        String prefix = report.getPrefix();
        if (prefix == null || prefix.length() == 0)
            prefix = report.getName();
        if (prefix == null || prefix.length() == 0)
            prefix = elementName;
        String fileRelease = null;
        try
		{
		    // The release string is optional: a file holding only the report leaves fileRelease null
		    // and skips the version check.
		    fileRelease = (String)in.readObject();
		}
		catch (Exception e)
		{
		}    
		in.close();

        if (fileRelease != null)
        {
            String runningRelease = PluginUtilities.getVelteraRelease();
            // Only a file release that sorts after the running release, compared as plain strings,
            // raises the question.
            if (fileRelease.compareTo(runningRelease) > 0)
            {
                // 0 is the index of the Yes button; any other result abandons the import.
                if (openMessageDialog("New Report","The file '" + fileName + 
                                 "' is saved with velteRa release '" + fileRelease + "', so some settings could be lost. Do you want to continue?") != 0)
                return null;
            }
        }   
        // Prefixes differing only in case are left as they are.
        if (!prefix.equalsIgnoreCase(newprefix))
        	PropertyDescriptorRegistry.changePrefix(report,prefix,newprefix,program);
        PropertyDescriptorRegistry.findAndCreateMissingResources(report,null,program,PropertyDescriptorRegistry.getProbableParagraphList(program));
        program.getResourceRegistry().registerParagraphs(new Report[]{report});
        // Name and prefix are set last, so the steps above still see the report's original prefix.
        report.setName(elementName);
        report.setPrefix(newprefix);
	    return report;
	}
	//-----------------------------------------------------------------------------			  
	protected int openMessageDialog(String title, String message) 
	{
		// A one-element array lets the lambda hand the button index back; syncExec blocks until
		// the dialog closes.
		final int[] res = new int[]{0};
		Display.getDefault().syncExec (() -> 
		{
			Shell dlgShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// Yes is the default button at index 0, and open returns the index of the button
			// pressed.
			MessageDialog dialog = new MessageDialog(dlgShell, title, null, message, MessageDialog.QUESTION, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
			res[0] = dialog.open();
		});
		
		return res[0];
	}
}
