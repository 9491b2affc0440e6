/*
 * Adds a new screen section to an existing screen program. The first page picks the program and
 * the section name, seeded with the first free "screen-N" name of the selected program. The second
 * page picks a template or the blank entry and holds the name prefix, which change events from the
 * first page keep overwriting. On finish, the program's editor is opened or reused, the section is
 * loaded from the template file or built with defaults, then typed, given a window-handle
 * variable, added to the program and revealed in the navigator.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.swing.SwingWindow;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.preferences.ProjectSettingWindow;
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

public class ScreenSectionWizard extends Wizard implements INewWizard {
	/**
	 * page1 supplies the program file and section name; page2 supplies the template file name and
	 * prefix.
	 */
	private ScreenCreationPage page1;
	private ScreenSectionTemplateCreationPage page2;
	private IStructuredSelection selection;
	private IWorkbench workbench;

	public void addPages() {
		page1 = new ScreenCreationPage(selection,ISPBundle.getString("newscreenwizard.title"),
						ISPBundle.getString("newscreenwizard.descr"));
		page1.setWizard(this);
		// One suggested name seeds both the section name and the starting prefix.
		String name = getSuggestedName(getSelectedProgram(), "screen-"); //$NON-NLS-1$
		page1.setElementName(name);
		addPage(page1);
		page2 = new ScreenSectionTemplateCreationPage();
		page2.setPrefix(name);
		page2.setWizard(this);
		page2.setPreviousPage (page1);
		addPage(page2);
		//propagate the prefix
		page1.setListener(event -> {
			page2.setPrefix((String)event.getNewValue());
		});
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 * Only a screen program adapter as first element yields a program; anything else gives null,
	 * so the name becomes screen-1.
	 */
	protected final ScreenProgram getSelectedProgram() {
		if (selection != null && !selection.isEmpty()) {
			Object obj = selection.getFirstElement();
			if (obj instanceof IScreenProgramAdapter) {
				return ((IScreenProgramAdapter) obj).getScreenProgram();
			}
		}
		return null;
	}

	/**
	 * Counts up from 1 until findScreenSection returns a negative index. With screen-1 and
	 * screen-2 present it tries 1 and 2, then returns screen-3.
	 */
	protected final static String getSuggestedName(ScreenProgram program, String prefix) {
		if (program == null) {
			return prefix + 1;
		}
		int i = 1;
		String name;
		int idx;
		do {
			name = prefix + Integer.toString(i);
			idx = program.findScreenSection(name);
			i++;
		} while (idx >= 0);
		return name;
	}

	/**
	 * @see IWizard#performFinish()
	 */
	public boolean performFinish() {
		ScreenProgramEditor editor = null;
		IFile file = page1.getProgramFile();
		if (file == null) 
			return false;
		IWorkbenchWindow dw = getWorkbench().getActiveWorkbenchWindow();
		try {
			if (dw != null) {
				IWorkbenchPage page = dw.getActivePage();
				if (page != null) {
					//open the multi page screen editor window
					FileEditorInput fei = new FileEditorInput(file);
					IEditorPart epart;
					// An open editor for the file is reused only when it is a ScreenProgramEditor;
					// otherwise one is opened by id, matching both id and input.
					if ((epart = page.findEditor(fei)) == null || !(epart instanceof ScreenProgramEditor)) {
						editor = (ScreenProgramEditor)page.openEditor(fei, "com.veltera.screenpainter.ScreenProgramEditor", true,
								IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
					}
					else {
						editor = (ScreenProgramEditor)epart;
					}
					// The editor is marked dirty before the section is built, so it stays dirty
					// even if the import below is declined.
					editor.setDirty(true);
					ScreenProgram program = editor.getScreenProgram();
					AbstractBeanWindow bwin;
					// Null means the blank entry is selected, whose data holds null as file name.
					String file2 = page2.getFileName();
					String name = page1.getElementName();
					String prefix = page2.getPrefix();
					//read the element data, default loaded from file, or empty
					if (file2 != null) {
						try {
							bwin = importWindow(file2, name, prefix, program);
							if (bwin == null)
								return false;
						} catch (FileNotFoundException e) {
							PluginUtilities.logError(e.getMessage());
							return false;
						}
					}
					else {
						//create the default window
						bwin = createDefaultWindow(name, prefix, program);
					}
					// The program's section list is scanned for a standard-type window before
					// program.addScreenSection is called.
					editor.addScreenSection(bwin);
					AbstractBeanWindow[] windows = program.getScreenSections();
					//when a screen section of window type 0 exists, the new one gets window type 3 with a system menu
					for (int i=0; i < windows.length; i++) {
						if (windows[i].getWindowType().getValue() == WindowType.STANDARD_TYPE) {
							bwin.setWindowType(new WindowType(3));
							bwin.setHasSystemMenu(true);
							break;
						}
					}
					program.addScreenSection(bwin);
					//create the window-handle
					createWindowHandleVariable(bwin, program);
					//reveal the window and select it
					IVelteraNavigator velteraNavigator = PluginUtilities.findStructuralNavigator();
			        // The reveal is posted with asyncExec, so it runs later on the UI thread,
			        // after this method returns.
			        if (velteraNavigator != null) {
						velteraNavigator.refresh(program.getFile().getProject());
						if (!velteraNavigator.isVisible())
							velteraNavigator.getViewSite().getPage().bringToTop(velteraNavigator);
						getContainer().getShell().getDisplay().asyncExec(()
						    -> velteraNavigator.selectReveal(new TreeSelection(new TreePath(new Object[] { program.getProject(), new ScreenProgramAdapter(program.getFile()) })))
						);
					}
				}
			}		
		}
		catch (PartInitException e) {
			PluginUtilities.logError(e.getMessage());
			return false;
		}

		return true;
	}

	@SuppressWarnings("resource")
	private AbstractBeanWindow importWindow(String filename, String name, String prefix, ScreenProgram program) throws FileNotFoundException {
		AbstractBeanWindow bwin;
		String velteraReleaseLower = null;
		// The file holds a serialized window, optionally followed by a release string; a runtime
		// error on the first read closes the reader before rethrowing.
		BeanReader beanReader = new BeanReader(new FileInputStream(filename));
		try {
			bwin = (AbstractBeanWindow)beanReader.readObject();
		} catch (RuntimeException e) {
			beanReader.close();
			throw e;
		}
		String prefixA;
		// The prefix used inside the template is its stored prefix, else its window name, else the
		// new section name.
		if ((prefixA = bwin.getPrefix()) == null ||
			prefixA.length() == 0)
			prefixA = bwin.getName();
		if ((prefixA == null || prefixA.length() == 0)) 
			prefixA = name;
		try {
			// A missing or unreadable release string leaves this null, which skips the version
			// check.
			velteraReleaseLower = (String)beanReader.readObject();
		} catch (Exception e) {
		}
		beanReader.close();
		// Releases are compared as strings; any answer other than Yes, which is button 0 and equal
		// to OK, cancels the import.
		if(velteraReleaseLower != null && (velteraReleaseLower.compareTo(PluginUtilities.getVelteraRelease()) > 0) ){
			//The file to import has a newer velteRa version. 
			//confirm if the user want proceede
			if (openMessageDialog("New Screen Section", "The file '" + filename + "' is saved with velteRa release '" + velteraReleaseLower + "', so some settings could be lost. Do you want to continue?") != MessageDialog.OK) {
				return null;
			}
		}

		// The names are left unchanged when the old and new prefixes match ignoring case. This
		// must run before setPrefix below overwrites the window's prefix.
		if (!prefixA.equalsIgnoreCase(prefix)) {
			//I need to change the prefix in all names to the actual program one
			PropertyDescriptorRegistry.changePrefix(bwin, prefixA, prefix, program);
		}
		//find missing external resources
		PropertyDescriptorRegistry.findAndCreateMissingResources(bwin, null, program, PropertyDescriptorRegistry.getProbableParagraphList(program));
		//register all paragraphs
		program.getResourceRegistry().registerParagraphs(new AbstractBeanWindow[] {bwin});
		bwin.setName(name);
		bwin.setPrefix(prefix);
		return bwin;
	}

	protected int openMessageDialog (final String dlgTitle, final String dlgMessage)
	{
	    // syncExec runs the dialog on the UI thread and blocks until it closes, so the array
	    // written inside the lambda holds the pressed button index when it is read.
	    final int [] result = new int [1];
	    Display.getDefault().syncExec(() -> {		    
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	
			final MessageDialog dialog =  new MessageDialog(
				shell, dlgTitle,
				null, dlgMessage,
				MessageDialog.QUESTION,
				new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
			
			result [0] = dialog.open();
		});

	    return result [0];
	}

	/**
	 * Preference defaults for the window type are applied first, then the project settings on top;
	 * a failure while loading project settings keeps the defaults.
	 */
	public static AbstractBeanWindow createDefaultWindow(String name, String prefix, ScreenProgram program) {
		SwingWindow bwin = new SwingWindow();
		//initialize with default settings
		bwin.setName(name);
		bwin.setPrefix(prefix);
		ISPPreferenceInitializer.initialize(bwin, VelteraBeanConstants.getTypeName(bwin.getType()),VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),program);
		//load the project settings
		try {
			ProjectSettingWindow.loadProperties(program.getProject(), bwin);
		}
		catch (Exception e) {
			//silently ignore
		}
		//create and assign the window-handle variable
		createWindowHandleVariable(bwin, program);
		return bwin;
	}

	/**
	 * Only a window without a handle name gets a new variable, so the second call in performFinish
	 * after createDefaultWindow adds nothing. The variable's generated name is stored on the
	 * window and registered against it.
	 */
	private static void createWindowHandleVariable(AbstractBeanWindow window, ScreenProgram program) {
		if (window.getWindowHandle() == null || window.getWindowHandle().length() == 0) {
			VariableType vt = program.createHandleVariable("window-handle", VariableUsage.HANDLE_OF_WINDOW);
			window.setWindowHandle(vt.getName());
			program.getResourceRegistry().registerVariable(vt, window, "window-handle");
		}		
	}
	
	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
}
