/*
 * Shows a lazy tree of open projects that carry the nature, the .isp screen program files of each
 * project, and each program's reports, and records the report the user picks together with its
 * program's release string. The tree is virtual: SWT asks for each item through SetData, and the
 * loaders fill in text, image and data under the keys ELEMENT, LIST and RELEASE, setting only the
 * child count. A program file is therefore parsed only when its reports are first shown. The
 * selection listener copies the chosen report and its parent's release into fields that the wizard
 * reads, and the page is complete only while a report is chosen. Once the controls exist, the
 * workbench selection becomes the first tree selection.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ReportAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This page lists the reports of the workspace projects and asks the user 
 * to select one of them.
 */
public class VelteraReportExportPage extends WizardPage 
{
	/**
	 * Data key on tree items; it holds the project, .isp file or Report that an item stands for.
	 */
	private static final String ELEMENT = "element";
	
	/**
	 * Under this key a project item holds a List of .isp files, but a program item holds a Report
	 * array, so readers cast according to the item's level.
	 */
	private static final String LIST = "list";
	
	/**
	 * Set only on program items, and read through the parent of a selected report item.
	 */
	private static final String RELEASE = "release";
	
	/**
	 * Matches the opening line of the serialized Report array and captures its length attribute,
	 * and the line must start with whitespace; an indented line with length="3" gives 3 report
	 * children.
	 */
	private static final Pattern REPORT_PATTERN = Pattern.compile("(\\s+<array\\s+class=\"com\\.veltera\\.reportdesigner\\.beans\\.Report\"\\s+length=\"(\\d+)\">)");
	
	private IStructuredSelection selection;
	
	private Tree tree;
	
	/**
	 * Null until a report item is selected, and the wizard's finish refuses to write while it is
	 * null.
	 */
	private Report report;
	
	private String velteraRelease;
	
	public VelteraReportExportPage(String pageName, IStructuredSelection selection) {
		super(pageName, "Export Report", null);
		this.selection = selection;
	}
	
	public Report getReport() {
		return report;
	}
	
	public String getVelteraRelease() {
		return velteraRelease;
	}

	/**
	 * Ensures that all fields are valid.
	 * 
	 * @return <code>true</code> if all page controls are valid
	 */
	private boolean validatePage() {
		boolean valid = validateParent();
		if(valid) {
			setPageValid();
		}
		return valid;
	}

	/**
	 * Set the wizard page to valid.
	 */
	protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

	/**
	 * Set the wizard page to invalid with the specified descriptive error.
	 * 
	 * @param errorMessage the error message
	 */
	protected void setPageInvalid(String errorMessage) {
		setErrorMessage(errorMessage);
		setMessage(null);
		setPageComplete(false);
	}
	
	/**
	 * Selects the tree item that matches the first workbench element: a report adapter selects its
	 * report, a program adapter selects its program, a project selects itself, and anything else
	 * selects nothing. Virtual items are filled here directly because they may not have been shown
	 * yet.
	 */
	private void setSelectedItem() {
		if(!selection.isEmpty()) {
			Object element = selection.getFirstElement();
			if(element instanceof ReportAdapter) {
				ReportAdapter adapter = (ReportAdapter)element;
				IFile file = adapter.getProgramFile();
				TreeItem projItem = findProjectItem(file.getProject());
				if(projItem != null) {
					List list = (List)projItem.getData(LIST);
					boolean found = false;
					int pi = -1;
					for (int i = 0; i < list.size() && !found; i++) {
						if(((IFile)list.get(i)).equals(file)) {
							found = true;
							loadScreenProgram((IFile)list.get(i),projItem.getItem(i));
							pi = i;
						}
					}
					if(found) {
						// Parses the program again to get its reports and release; child i of the
						// program item stands for reports[i], which holds only if getReportCount
						// gave the same count.
						ScreenProgram program = PluginUtilities.getScreenProgram((IFile)list.get(pi));
						Report[] reports = program.getReports();
						String release = program.getVelteraRelease(true);
						projItem.getItem(pi).setData(RELEASE, release);
						boolean foundReport = false;
						int ri = -1;
						for (int i = 0; i < reports.length && !foundReport; i++) {
							if(reports[i].getName().equals(adapter.getReport().getName())) {
								foundReport = true;
								loadReport(reports[i], projItem.getItem(pi).getItem(i));
								ri = i;
							}
						}
						// Calling setSelection does not fire the selection listener, so the report
						// and release are copied here; without this the page would stay invalid.
						if(foundReport) {
							tree.setSelection(projItem.getItem(pi).getItem(ri));
							report = reports[ri];
							velteraRelease = release;
						} else {
							// With no report of that name, the program item is selected and report
							// stays null.
							tree.setSelection(projItem.getItem(pi));
						}
					} else {
						tree.setSelection(projItem);
					}
				}
			} else if(element instanceof IScreenProgramAdapter) {
				IFile file = ((IScreenProgramAdapter)element).getProgramFile();
				TreeItem projItem = findProjectItem(file.getProject());
				if(projItem != null) {
					List list = (List)projItem.getData(LIST);
					boolean found = false;
					int pi = -1;
					for (int i = 0; i < list.size() && !found; i++) {
						if(((IFile)list.get(i)).equals(file)) {
							found = true;
							loadScreenProgram((IFile)list.get(i),projItem.getItem(i));
							pi = i;
						}
					}
					if(found) {
						tree.setSelection(projItem.getItem(pi));
					} else {
						tree.setSelection(projItem);
					}
				}
			} else if(element instanceof IProject) {
				TreeItem projItem = findProjectItem((IProject)element);
				if(projItem != null) {
					tree.setSelection(projItem);
				}
			}
		}
		
		// Runs even when the selection is empty, so the page starts out showing "Select a report
		// to export" unless a report was selected above.
		validatePage();
	}
	
	/**
	 * Ensures that a report is selected.
	 * 
	 * @return <code>true</code> if a report is selected
	 */
	private boolean validateParent() {
		if (report == null) {
			setPageInvalid("Select a report to export");
			return false;
		}
		return true;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// Builds a three-column grid with a label above the tree, collects the open projects that
		// have the nature, adds the fill and selection listeners, and then sets the root count.
		Composite row = new Composite(parent, SWT.NONE);
		setControl(row);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		row.setLayout(layout);
		Label label = new Label(row,SWT.NONE);
		label.setText("Select report");
		GridData data = new GridData();
		data.horizontalSpan = 3;
		label.setLayoutData(data);
		tree = new Tree(row,SWT.VIRTUAL | SWT.SINGLE | SWT.BORDER);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 3;
		data.heightHint = 80;
		tree.setLayoutData(data);
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		// Root item i stands for list.get(i); the list is final so the SetData listener can index
		// it.
		final List list = new ArrayList();
		for (int i = 0; i < projects.length; i++) {
			if(projects[i].isOpen() && isVelteraProject(projects[i]))
				list.add(projects[i]);
		}
		tree.addListener(SWT.SetData, event -> {
			TreeItem item = (TreeItem)event.item;
			TreeItem parentItem = item.getParentItem();
			if(parentItem == null) {
				// load project
				loadProject((IProject)list.get(tree.indexOf(item)), item);
			} else {
				// The parent's ELEMENT decides the level: a project parent means a program item,
				// and a file parent means a report item.
				Object o = parentItem.getData(ELEMENT);
				if(o instanceof IProject) {
					// load screen program
					loadScreenProgram((IFile)((List)parentItem.getData(LIST)).get(parentItem.indexOf(item)),item);
				} else if(o instanceof IFile){
					// load report
					IFile file = (IFile)parentItem.getData(ELEMENT);
					Report[] reports = (Report[])parentItem.getData(LIST);
					// The first report item shown under a program parses the program and caches
					// its reports and release on the program item, so its siblings reuse them.
					if(reports == null) {
						ScreenProgram program = PluginUtilities.getScreenProgram(file);
						reports = program.getReports();
						String release = program.getVelteraRelease(true);
						parentItem.setData(LIST, reports);
						parentItem.setData(RELEASE, release);
					}
					loadReport(reports[parentItem.indexOf(item)],item);
				}
			}
		});
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			TreeItem item = (TreeItem)e.item;
			// Selecting a project or program item clears the report, which makes the page invalid
			// again.
			if(item.getData(ELEMENT) instanceof Report) {
				report = (Report)item.getData(ELEMENT);
				velteraRelease = (String)item.getParentItem().getData(RELEASE);
			} else {
				report = null;
			}
			validatePage();
		}));
		// Setting the count after both listeners are added lets SWT ask for items 0 to n-1 through
		// SetData.
		tree.setItemCount(list.size());
		
		// Runs on the UI thread after createControl has returned.
		tree.getDisplay().asyncExec(() -> {
			setSelectedItem();
		});
	}
	
	/**
	 * Returns the root item whose ELEMENT equals the project, or null; a project with no screen
	 * folder never gets an ELEMENT, so it is never found.
	 */
	private TreeItem findProjectItem(IProject project) {
		TreeItem[] item = tree.getItems();
		for (int i = 0; i < item.length; i++) {
			// The project items are virtual: asking for the text fills an item not shown yet.
			item[i].getText();
			if(item[i].getData(ELEMENT) != null && item[i].getData(ELEMENT).equals(project)) {
				return item[i];
			}
		}
		return null;
	}
	
	/**
	 * Counts reports without parsing the program: it returns the length from the first matching
	 * line, or 0 if no line matches, the file can't be read or the number doesn't fit in an int.
	 */
	private int getReportCount(IFile file) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getContents()))) {
			String line;
			for (line = reader.readLine(); line != null; line = reader.readLine()) {
				Matcher matcher = REPORT_PATTERN.matcher(line);
				if(matcher.find()) {
					if(matcher.groupCount() >= 2) {
						return Integer.parseInt(matcher.group(2));
					}
				}
			}
			return 0;
		} catch (Exception ee) {
			return 0;
		}
	}
	
	private void loadProject(IProject project, TreeItem item) {
		// Text and image are set before the folder lookup, so a project with no screen folder, or
		// with a read error, is still shown but has no children.
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/project.gif"));
		item.setText(project.getName());
		IFile file = null;
		try {
			IContainer cont = PluginUtilities.getScreenFolder(project);
			if(cont == null)
				return;
			List list = new ArrayList();
			IResource[] members = cont.members();
			for (int i = 0; i < members.length; i++) {
				// Only direct members of the screen folder that end in .isp are listed; subfolders
				// are not searched.
				if(members[i] instanceof IFile && members[i].getName().endsWith(".isp")) {
					list.add((IFile)members[i]);
				}
			}
			item.setData(ELEMENT, project);
			item.setData(LIST, list);
			item.setItemCount(list.size());
		} catch (CoreException e) {
		}
	}

	private void loadScreenProgram(IFile file, TreeItem item) {
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/program.png"));
		// Shows the file name without its extension; the report children are counted from the file
		// text and filled in on demand.
		item.setText(file.getLocation().removeFileExtension().lastSegment());
		item.setItemCount(getReportCount(file));
		item.setData(ELEMENT,file);
	}
	
	private void loadReport(Report report, TreeItem item) {
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/report.png"));
		item.setText(report.getName());
		item.setData(ELEMENT, report);
	}
	
	/**
	 * getNature fails on a closed or missing project, and any failure counts as lacking the
	 * nature.
	 */
	private boolean isVelteraProject(IProject project) {
		try {
		    return project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null;
	    } catch (Exception e) {
	    }
	    return false;
	}
}
