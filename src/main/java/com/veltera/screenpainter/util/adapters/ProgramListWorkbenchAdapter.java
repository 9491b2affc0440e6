/*
 * Models a folder of program files as a navigator tree node whose children are program adapters
 * and nested folder nodes. A project-level node starts at the project's screen folder, falling
 * back to the project root. Each subfolder becomes another instance with this node as parent.
 * Files become program adapters through the first registered provider that claims them, and
 * unclaimed files are left out. getAllPrograms flattens the whole subtree, and identity rests on
 * the wrapped container.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.plugins.editor.views.IVelteraProgramListProvider;
import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.actions.ActionFactory;

public class ProgramListWorkbenchAdapter extends PlatformObject 
implements VelteraWorkbenchAdapter,VelteraProjectAdapter, IProgramListWorkbenchAdapter {
	ActionFactory factory;
	private IContainer container;
	/**
	 * Fixed in the constructor from the container's portable path. The container has no setter, so
	 * the hash stays consistent with equals.
	 */
	private int hashCode;
	/**
	 * Holds either a ProjectWorkbenchAdapter or a parent folder node, depending on which public
	 * constructor was used.
	 */
	private Object parent;
	private IVelteraProgramListProvider[] providers;
	
	/**
	 * A CoreException or a null lookup result leaves the project itself as the folder, so
	 * project-level nodes never get a null container.
	 */
	private static IContainer getScreenFolder(IProject project) {
		IContainer folder = null;
		try {
			folder = PluginUtilities.getScreenFolder(project);
		} catch (CoreException e) {
			// don't care
		}
		if (folder == null) {
			folder = project;
		}
		return folder;
	}

	public ProgramListWorkbenchAdapter(IProject project, ProjectWorkbenchAdapter parent) {
		this(getScreenFolder(project), parent);
	}
	
	public ProgramListWorkbenchAdapter(IContainer container, 
			ProgramListWorkbenchAdapter parent) {
		this(container, (Object)parent);
	}
	
	private ProgramListWorkbenchAdapter(IContainer container, Object parent) {
		this.container = container;
		this.parent = parent;
		hashCode = this.container.getFullPath().toPortableString().hashCode();
	}
	
	public boolean hasChildren() {
		return (getPrograms().length > 0);
	}
	
	public Object[] getChildren() {
		return getPrograms();
	}
	
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/program_list.gif");
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/program_list.gif");
	}

	public String getLabel() {
		return container.getName();
	}
	
	public Object getParent() {
		return parent;
	}
	
	public IProject getProject() {
		return container.getProject();
	}
	
	public IContainer getContainer() {
		return container;
	}
	
	/**
	 * Two nodes are equal when they wrap the same container, whatever their parents; null or other
	 * types give false.
	 */
	public boolean equals(Object obj) {
		if (false == obj instanceof ProgramListWorkbenchAdapter) {
			return false;
		}
		return container.equals(((ProgramListWorkbenchAdapter)obj).container);
	}
	
	public int hashCode() {
		return hashCode;
	}
	
	public Object getAdapter(Class adapter) {
		if (adapter == IResource.class) {
			return container;
		}
		return super.getAdapter(adapter);
	}
	
	/**
	 * Rebuilds the list from the container's current members on every call. Claimed files become
	 * program adapters and folders become child nodes, while other member types are skipped. For
	 * example, a folder with two claimed files and one subfolder yields three entries. A read
	 * failure or an empty result gives an empty array, never null.
	 */
	public Object[] getPrograms() {
		Vector programs;
		VelteraProgramAdapter programAdapter;
		try {
			IContainer container = this.container;
			if (container != null) {
				programs = new Vector();
				IResource[] resources = container.members();
				for (int i=0; i<resources.length; i++) {
					if (resources[i].getType() == IResource.FILE) {
						programAdapter = getVelteraProgramAdapter((IFile)resources[i]);
						if (programAdapter != null) {
							programs.addElement(programAdapter);
						}
					} else if (resources[i].getType() == IResource.FOLDER) {
						programs.addElement(new ProgramListWorkbenchAdapter(
								(IContainer)resources[i], this));
					}
				}
				if (programs.size() > 0) {
					return programs.toArray();
				}
			}
		} catch (CoreException e) {
			// don't care
		}
		return new Object[0];
	}
	
	/**
	 * Returns the first non-null adapter from the providers in registry order, or null when none
	 * claims the file. The provider list is fetched once per node and then reused.
	 */
	public VelteraProgramAdapter getVelteraProgramAdapter(IFile resource) {
		VelteraProgramAdapter programAdapter = null;
		if (providers == null) {
			providers = VelteraEditorPlugin.getDefault().getProgramListProviders();
		}
		for (IVelteraProgramListProvider provider : providers) {
			programAdapter = provider.getProgramAdapter(resource, this);
			if (programAdapter != null) {
				return programAdapter;
			}
		}
		return programAdapter;
	}

	public VelteraProgramAdapter[] getAllPrograms() {
		Vector programs = new Vector();
		getAllPrograms(programs);
		return (VelteraProgramAdapter[])programs.toArray(new VelteraProgramAdapter[programs.size()]);
	}
	
	/**
	 * Recursive depth-first helper that appends this folder's claimed files and descends into each
	 * subfolder through a temporary child node. Each level catches its own CoreException, so a
	 * subfolder that cannot be read is skipped while earlier entries are kept.
	 */
	private void getAllPrograms(Vector programs) {
		try {
			IContainer container = this.container;
			if (container != null) {
				VelteraProgramAdapter programAdapter;
				IResource[] resources = container.members();
				IVelteraProgramListProvider[] progProviders = 
						VelteraEditorPlugin.getDefault().getProgramListProviders();
				for (int i=0; i<resources.length; i++) {
					if (resources[i].getType() == IResource.FILE) {
						IFile resource = (IFile)resources[i];
						for (IVelteraProgramListProvider provider : progProviders) {
							programAdapter = provider.getProgramAdapter(resource, this);
							if (programAdapter != null) {
								programs.addElement(programAdapter);
								break;
							}
						}
					} else if (resources[i].getType() == IResource.FOLDER) {
						new ProgramListWorkbenchAdapter(
								(IContainer)resources[i], this).getAllPrograms(programs);
 					}
				}
			}
		} catch (CoreException e) {
			// don't care
		}
	}
	
}
