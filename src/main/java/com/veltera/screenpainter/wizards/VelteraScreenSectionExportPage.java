/*
 * Shows a lazily filled three-level tree: open projects with the Veltera nature, their .isp screen
 * program files, and each program's screen sections. It records the section the user picks,
 * together with its program's release, for the export wizard. Items are virtual, so the SetData
 * listener fills an item only when the tree needs it. Each item keeps its object under ELEMENT and
 * its child source under LIST, and program items also keep the release under RELEASE. A program's
 * child count comes from a text scan of its file, while its sections are loaded only when a
 * section item is first filled.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenSectionAdapter;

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

public class VelteraScreenSectionExportPage extends WizardPage {
	
	/**
	 * Keys for TreeItem.setData: ELEMENT holds the item's own project, file or window; LIST holds
	 * a project's file list or a program's section array; RELEASE holds a program's release
	 * string.
	 */
	private static final String ELEMENT = "element"; //$NON-NLS-1$
	private static final String LIST = "list"; //$NON-NLS-1$
	private static final String RELEASE = "release"; //$NON-NLS-1$

	private IStructuredSelection selection;
	private Tree tree;
	private AbstractBeanWindow screenSection;
	private String velteraRelease;
	
	/**
	 * Matches an indented array tag of AbstractBeanWindow objects, and group 2 is its length; for
	 * example length="3" gives three section items.
	 */
	private static final Pattern SCREEN_PATTERN = Pattern.compile("(\\s+<array\\s+class=\"com\\.veltera\\.screenpainter\\.beans\\.AbstractBeanWindow\"\\s+length=\"(\\d+)\">)"); //$NON-NLS-1$

	public VelteraScreenSectionExportPage(String pageName, IStructuredSelection selection) {
		super(pageName, "Export Screen Section", null); //$NON-NLS-1$
		this.selection = selection;
	}
	
	public AbstractBeanWindow getScreenSection() {
		return screenSection;
	}
	
	public String getVelteraRelease() {
		return velteraRelease;
	}
	
	/**
	 * Only marks the page valid here, because validateParent has already reported the invalid
	 * case.
	 */
	private boolean validatePage() {
		boolean valid = validateParent();
		if (valid) {
			setPageValid();
		}
		return valid;
	}

	protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

	protected void setPageInvalid(String message) {
		setErrorMessage(message);
		setMessage(null);
		setPageComplete(false);
	}
	
	/**
	 * Applies the incoming selection once the tree exists, filling the needed items directly
	 * because virtual items may still be empty. SWT's setSelection sends no selection event, so
	 * the chosen section and release are stored here by hand.
	 */
	private void setSelectedItem() {
		if (!selection.isEmpty()) {
			int progIndex;
			int sectionIndex;
			Object obj = selection.getFirstElement();
			if (obj instanceof ScreenSectionAdapter) {
				ScreenSectionAdapter ssa = (ScreenSectionAdapter) obj;
				IFile file = ssa.getProgramFile();
				TreeItem projectItem = findProjectItem(file.getProject());
				if (projectItem != null) {
					// Finds the program's position in the project's file list, which is also its
					// child index in the tree.
					List files = (List) projectItem.getData(LIST);
					progIndex = -1;
					for (int i=0; i < files.size() && progIndex < 0; i++) {
						if (((IFile) files.get(i)).equals(file)) {
							loadScreenProgram(((IFile) files.get(i)), projectItem.getItem(i));
							progIndex = i;
						}
					}
					if (progIndex >= 0) {
						ScreenProgram sp = PluginUtilities.getScreenProgram((IFile) (files.get(progIndex)));
						AbstractBeanWindow[] sections = sp.getScreenSections();
						String velteraRelease = sp.getVelteraRelease(true);
						projectItem.getItem(progIndex).setData(RELEASE, velteraRelease);
						sectionIndex = -1;
						// Sections are matched by name, and section i is taken to sit at child
						// index i of the program item.
						for (int i=0; i < sections.length && sectionIndex < 0; i++) {
							if (sections[i].getName().equals(ssa.getWindow().getName())) {
								loadScreenSection(sections[i], projectItem.getItem(progIndex).getItem(i));
								sectionIndex = i;
							}
						}
						if (sectionIndex >= 0) {
							tree.setSelection(projectItem.getItem(progIndex).getItem(sectionIndex));
							this.screenSection = sections[sectionIndex];
							this.velteraRelease = velteraRelease;
						} else {
							// Without a matching section, the program item is selected and no
							// section is recorded here.
							tree.setSelection(projectItem.getItem(progIndex));
						}
					} else {
						tree.setSelection(projectItem);
					}
				}
			} else if (obj instanceof IScreenProgramAdapter) {
				IFile file = ((IScreenProgramAdapter) obj).getProgramFile();
				TreeItem item = findProjectItem(file.getProject());
				if (item != null) {
					List files = (List) item.getData(LIST);
					progIndex = -1;
					for (int i=0; i < files.size() && progIndex < 0; i++) {
						if (((IFile) files.get(i)).equals(file)) {
							loadScreenProgram(((IFile) files.get(i)), item.getItem(i));
							progIndex = i;
						}
					}
					if (progIndex >= 0) {
						tree.setSelection(item.getItem(progIndex));
					} else {
						tree.setSelection(item);
					}
				}
			} else if (obj instanceof IProject) {
				TreeItem item = findProjectItem(((IProject) obj));
				if (item != null) {
					tree.setSelection(item);
				}
			}
		}
		// Runs for every selection kind, including an empty one, so the page state reflects
		// whether a section was found.
		validatePage();
	}

	private boolean validateParent() {
		if (screenSection == null) {
			setPageInvalid("Select a screen section to export"); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		container.setLayout(gridLayout);

		Label label = new Label(container, SWT.NULL);
		label.setText("Select screen section"); //$NON-NLS-1$
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		label.setLayoutData(gd);

		tree = new Tree(container, SWT.SINGLE | SWT.BORDER | SWT.VIRTUAL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		gd.horizontalSpan = 3;
		gd.heightHint = 80;
		tree.setLayoutData(gd);
		
		// Only open projects with the nature are listed, and their order here fixes each top-level
		// item's index.
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		final List velteraProjects = new ArrayList();
		for (int i=0; i < projects.length; i++) {
			if (projects[i].isOpen() && isVelteraProject(projects[i])) {
				velteraProjects.add(projects[i]);
			}
		}
		
		// The item's level is read from its parent. No parent means a project, a project parent
		// means a program file, and a file parent means a section.
		tree.addListener(SWT.SetData, event -> {
			TreeItem item = (TreeItem) event.item;
			TreeItem parentItem = item.getParentItem();
			if (parentItem == null) {
				loadProject(((IProject) velteraProjects.get(tree.indexOf(item))), item);
			} else if (parentItem.getData(ELEMENT) instanceof IProject) {
				loadScreenProgram((IFile) ((List) parentItem.getData(LIST)).get(parentItem.indexOf(item)), item);
			} else if (parentItem.getData(ELEMENT) instanceof IFile) {
				IFile file = (IFile) parentItem.getData(ELEMENT);
				AbstractBeanWindow[] sections = (AbstractBeanWindow[]) parentItem.getData(LIST);
				// The section array and release are read once per program item and cached on it
				// for its other children.
				if (sections == null) {
					ScreenProgram sp = PluginUtilities.getScreenProgram(file);
					sections = sp.getScreenSections();
					String velteraRelease = sp.getVelteraRelease(true);
					parentItem.setData(LIST, sections);
					parentItem.setData(RELEASE, velteraRelease);
				}
				loadScreenSection(sections[parentItem.indexOf(item)], item);
			}
		});
		
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			TreeItem item = (TreeItem) event.item;
			// Any item that is not a section clears the choice, which leaves the page incomplete.
			if (item.getData(ELEMENT) instanceof AbstractBeanWindow) {
				screenSection = (AbstractBeanWindow) item.getData(ELEMENT);
				// The release comes from the parent program item, where it was set when that
				// item's sections were loaded.
				velteraRelease = (String) item.getParentItem().getData(RELEASE);
			} else {
				screenSection = null;
			}
			validatePage();
		}));

		// Setting the count creates the virtual top-level items, and their content arrives through
		// SetData.
		tree.setItemCount(velteraProjects.size());
		// Deferred so the initial selection runs on the UI thread after createControl returns.
		tree.getDisplay().asyncExec(() -> setSelectedItem());
	}
	
	private TreeItem findProjectItem(IProject project) {
		TreeItem[] projectItems = tree.getItems();
		for (int i=0; i < projectItems.length; i++) {
			// Matches only items whose ELEMENT is set, which loadProject does only after finding a
			// screen folder. Items not yet filled are skipped, and null is returned if none match.
			if (projectItems[i].getData(ELEMENT) != null && projectItems[i].getData(ELEMENT).equals(project)) {
				return projectItems[i];
			}
		}
		return null;
	}

	// Reads the number of screen sections from the array header, without loading the whole program
	private int getScreenSectionCount(IFile file) {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(file.getContents()))) {
			String line = br.readLine();
			while (line != null) {
				Matcher m = SCREEN_PATTERN.matcher(line);
				// The first matching line decides and reading stops there. Any read or number
				// error falls through to 0, leaving the program with no children.
				if (m.find() && m.groupCount() >= 2) {
					return Integer.parseInt(m.group(2));
				}
				line = br.readLine();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	private void loadProject(IProject project, TreeItem item) {
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/project.gif"));
		item.setText(project.getName());

		IContainer folder = null;
		try {
			folder = PluginUtilities.getScreenFolder(project);
			// With no screen folder, the item shows only the project name, has no children and
			// gets no ELEMENT data.
			if (folder == null) {
				return;
			}
			List files = new ArrayList();
			IResource[] resources = folder.members();
			for (int i=0; i < resources.length; i++) {
				if (resources[i] instanceof IFile && resources[i].getName().endsWith(".isp")) { //$NON-NLS-1$
					files.add((IFile) resources[i]);
				}
			}
			item.setData(ELEMENT, project);
			item.setData(LIST, files);
			item.setItemCount(files.size());
		} catch (CoreException e) {
		}
	}
	
	private void loadScreenProgram(IFile file, TreeItem item) {
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/program.png"));
		// Shows the file name without its extension; for example orders.isp becomes orders.
		item.setText(file.getLocation().removeFileExtension().lastSegment());
		item.setItemCount(getScreenSectionCount(file));
		// Setting ELEMENT to the IFile tells the SetData listener that this item's children are
		// sections.
		item.setData(ELEMENT, file);
	}
	
	private void loadScreenSection(AbstractBeanWindow window, TreeItem item) {
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screen.png"));
		item.setText(window.getName());
		item.setData(ELEMENT, window);
	}
	
	private boolean isVelteraProject(IProject project) {
		try {
			// Any exception from the nature lookup counts as not having the nature.
			return project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null; //$NON-NLS-1$
		} catch (Exception e) {
			return false;
		}
	}

}
