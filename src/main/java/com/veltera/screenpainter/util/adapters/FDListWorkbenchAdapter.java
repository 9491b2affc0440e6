/*
 * Builds the navigator tree of data layout files for a project. The root node wraps the project's
 * FD folder, or the project itself when there is none. Each node lists its .idl files as FDAdapter
 * children and its subfolders as nested list nodes. Children are read from the workspace again on
 * every call, and nodes compare equal by container.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.actions.ActionFactory;

public class FDListWorkbenchAdapter extends PlatformObject implements VelteraWorkbenchAdapter,VelteraProjectAdapter,IFDListWorkbenchAdapter {
	ActionFactory factory;
	private IContainer container;
	private int hashCode;
	private Object parent;
	/**
	 * Returns the configured FD folder; a CoreException or a null result makes the project root
	 * the folder instead, so a non-null project never yields a null container.
	 */
	private static IContainer getFDFolder(IProject project){
		IContainer f=null;
		try {
			f=PluginUtilities.getFDFolder(project);
		} catch (CoreException e) {}
		if (f==null)
			f=project;
		return f;
	}
	public FDListWorkbenchAdapter(IProject project, ProjectWorkbenchAdapter parentAdapter) {
		this(getFDFolder(project),parentAdapter);
	}
	public FDListWorkbenchAdapter(IContainer folder, FDListWorkbenchAdapter parentAdapter) {
		this(folder,(Object)parentAdapter);
	}
	/**
	 * Both public constructors end here; the parent is a ProjectWorkbenchAdapter for the root, or
	 * the enclosing list node for a subfolder.
	 */
	private FDListWorkbenchAdapter(IContainer folder, Object parent) {
		this.container=folder;
		this.parent=parent;
		// Computed once from the portable full path, so nodes with equal containers hash alike;
		// folder must be non-null.
		hashCode=folder.getFullPath().toPortableString().hashCode();
	}
	public boolean hasChildren() {
		return getFDs().length>0;
	}
	public Object[] getChildren() {
		return getFDs();
	}
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdsl_list.png");
	}
	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/fdsl_list.png");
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
	public IContainer getContainer(){
		return container;
	}
	public boolean equals(Object obj) {
		if (!(obj instanceof FDListWorkbenchAdapter))
			return false;
		return container.equals(((FDListWorkbenchAdapter)obj).container);
	}
	public int hashCode() {
		return hashCode;
	}
	public Object getAdapter(Class adapter) {
		if (adapter == IResource.class)
			return container;
		return super.getAdapter(adapter);
	}
	public Object[] getFDs() {
		try {
			IContainer c=container;
			if (c!=null){
				Vector v=new Vector();
				// members() throws CoreException when the container does not exist or is closed;
				// that case, like a folder with nothing listed, ends in an empty FDAdapter array.
				IResource[] res=c.members();
				for (int i=0;i<res.length;i++){
					if (res[i].getType()==IResource.FILE){
						IFile f=(IFile)res[i];
						// The extension match is case sensitive, so only lower-case "idl" files
						// are listed.
						if (f.getFileExtension()!=null && f.getFileExtension().equals("idl"))
							v.addElement(new FDAdapter(f,this));
					}else if (res[i].getType()==IResource.FOLDER)
						v.addElement(new FDListWorkbenchAdapter((IFolder)res[i],this));
				}
				if (v.size()>0)
					return v.toArray();
			}
		} catch (CoreException ex) {}
		return new FDAdapter[0];
	}
}
