/* Stand-in for the velteRa COBOL editor plug-in's GUI resource chooser, which is not served: shows the
 * files of a workspace folder that match the given patterns and gives back the chosen one's path
 * relative to that folder. */
package com.veltera.plugins.editor.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class GUIResourcesSelectionDialog {
	private final Shell shell;
	private final IContainer root;
	private final String kind;
	private final List<Pattern> patterns = new ArrayList<Pattern>();
	private final String initialPath;

	/**
	 * @param root the folder whose files are offered
	 * @param kind what is chosen, for the title ("Font", "Image", ...)
	 * @param filters file name patterns such as "*.ttf"; several in one entry are separated by ';'
	 * @param initialPath the path, relative to the folder, selected at first; may be null
	 */
	public GUIResourcesSelectionDialog(Shell shell, IContainer root, String kind, String[] filters, String initialPath) {
		this.shell = shell;
		this.root = root;
		this.kind = kind;
		this.initialPath = initialPath;
		if (filters != null) {
			for (String filter : filters) {
				for (String glob : filter.split(";")) {
					if (glob.trim().length() > 0) {
						patterns.add(Pattern.compile(glob.trim().replace(".", "\\.").replace("?", ".").replace("*", ".*"),
								Pattern.CASE_INSENSITIVE));
					}
				}
			}
		}
	}

	/** Opens the dialog; returns the chosen file's path relative to the folder, or null. */
	public String openDialog() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new WorkbenchLabelProvider(),
				new ContentProvider());
		dialog.setTitle("Select " + (kind != null ? kind : "Resource"));
		dialog.setMessage("Select a file of '" + root.getFullPath() + "':");
		dialog.setInput(root);
		dialog.setAllowMultiple(false);
		dialog.setValidator(selection -> selection.length == 1 && selection[0] instanceof IFile
				? Status.OK_STATUS : new Status(IStatus.ERROR, "com.veltera.plugins.editor.VelteraEditor", "Select a file"));
		if (initialPath != null && root.findMember(initialPath) != null) {
			dialog.setInitialSelection(root.findMember(initialPath));
		}
		if (dialog.open() != Window.OK || !(dialog.getFirstResult() instanceof IFile)) {
			return null;
		}
		return ((IFile) dialog.getFirstResult()).getFullPath().makeRelativeTo(root.getFullPath()).toString();
	}

	private boolean accepts(IFile file) {
		if (patterns.isEmpty()) {
			return true;
		}
		for (Pattern p : patterns) {
			if (p.matcher(file.getName()).matches()) {
				return true;
			}
		}
		return false;
	}

	/** The folders below the root and the files that match the patterns. */
	private class ContentProvider implements ITreeContentProvider {
		@Override
		public Object[] getElements(Object input) {
			return getChildren(input);
		}

		@Override
		public Object[] getChildren(Object parent) {
			List<IResource> children = new ArrayList<IResource>();
			if (parent instanceof IContainer) {
				try {
					for (IResource r : ((IContainer) parent).members()) {
						if (r instanceof IContainer || (r instanceof IFile && accepts((IFile) r))) {
							children.add(r);
						}
					}
				} catch (CoreException e) {
					// an unreadable folder shows empty
				}
			}
			return children.toArray();
		}

		@Override
		public Object getParent(Object element) {
			return element instanceof IResource ? ((IResource) element).getParent() : null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return element instanceof IContainer;
		}
	}
}
