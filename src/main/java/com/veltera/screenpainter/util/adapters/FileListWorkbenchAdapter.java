/*
 * Presents one project's top-level resources as a child node under a project node in a workbench
 * tree. Entries whose names start with a dot are dropped, and so are folders that PluginUtilities
 * classifies as screen or FD folders. Identity follows the project: equals compares projects, and
 * the hash comes from the project's path.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Adapter class for Workbench elements which represents a File List directory.
 */
public class FileListWorkbenchAdapter extends PlatformObject implements VelteraWorkbenchAdapter, VelteraProjectAdapter {
  private IProject project;
  /**
   * Computed once in the constructor from the project's portable full path, so adapters for the
   * same project share a hash.
   */
  private int hashCode;
  private ProjectWorkbenchAdapter parent;

  private static final String LABEL = "file";

  public FileListWorkbenchAdapter(IProject project, ProjectWorkbenchAdapter parent) {
    this.project = project;
    this.parent = parent;
    hashCode = project.getFullPath().toPortableString().hashCode();
  }

  @Override
  public boolean hasChildren() {
    // Builds the whole filtered member array just to test whether it is empty.
    return getChildren().length > 0;
  }

  @Override
  public Object[] getChildren() {
    return getMembers();
  }

  public IResource[] getMembers() {
    Vector vect = new Vector();
    try {
      // If members() throws CoreException, the catch below returns an empty array, so the node
      // simply shows no children.
      IResource[] res = project.members();
      for (int i = 0; i < res.length; i++) {
        // Dot-prefixed entries such as project metadata are skipped whether they are files or
        // folders.
        if (!res[i].getName().startsWith(".")) {
          if (res[i].getType() == IResource.FOLDER) {
            // The cast is valid because the type was just checked as FOLDER; non-folder resources
            // are always kept.
            if (!PluginUtilities.isScreenFolder((IFolder) res[i])
                && !PluginUtilities.isFDFolder((IFolder) res[i])) {
              vect.addElement(res[i]);
            }
          } else {
            vect.addElement(res[i]);
          }
        }
      }
      IResource[] members = new IResource[vect.size()];
      vect.toArray(members);
      return members;
    } catch (CoreException e) {
      return new IResource[0];
    }
  }

  @Override
  public Image getImage() {
    return VelteraEditorPlugin.getDefault().getImageProvider().getImage("/file_list.gif");
  }

  public ImageDescriptor getImageDescriptor() {
    return VelteraEditorPlugin.getDefault().getImageProvider().getDescriptor("/file_list.gif");
  }

  @Override
  public String getLabel() {
    return LABEL;
  }

  @Override
  public Object getParent() {
    return parent;
  }

  @Override
  public IProject getProject() {
    return project;
  }

  @Override
  public int hashCode() {
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    // Also returns false for null, since instanceof is false for null.
    if (false == obj instanceof FileListWorkbenchAdapter) {
      return false;
    }
    return (project.equals(((FileListWorkbenchAdapter) obj).project));
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == IProject.class) {
      return project;
    }
    // Types other than IProject fall back to PlatformObject's adapter lookup.
    return super.getAdapter(adapter);
  }
}
