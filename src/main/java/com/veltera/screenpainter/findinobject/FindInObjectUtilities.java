/*
 * Static helpers that turn search-result targets into display labels and icons, and that open a
 * file in the editor suited to it. Labels and images are chosen by testing the object's runtime
 * type in a fixed order, with workbench adapters tested before plain resources. Images for objects
 * that are not files come from an VelteraWorkbenchAdapter, found either directly or through
 * IAdaptable. openEditor picks the VelteraEditor, the screen painter editor, the data layout
 * editor or the default text editor. To do so it consults canOpenWithVelteraEditor, which accepts
 * plain-text files only inside a project with the checked nature and under its source folder or
 * one of its copy folders.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.plugins.editor.util.VelteraLibrary;
import com.veltera.plugins.editor.util.JavaLibrary;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class FindInObjectUtilities {
  
  public static String getLabelFor(Object object) {
    if (object instanceof VelteraWorkbenchAdapter) {
      StringBuilder sb = new StringBuilder();
      VelteraWorkbenchAdapter adapter = (VelteraWorkbenchAdapter)object;
      Object parent = adapter.getParent();
      // Walks up the parent chain, prepending each adapter's label and a slash. At the first
      // parent that is not an adapter it prepends that resource's project path, unless the parent
      // is the workspace root, and then stops. For adapter B under adapter A under a file in
      // project P, the label is "/P/A/B".
      while (parent != null) {
        if (parent instanceof VelteraWorkbenchAdapter) {
          sb.insert(0, ((VelteraWorkbenchAdapter)parent).getLabel() + "/");
          parent = ((VelteraWorkbenchAdapter)parent).getParent();
        } else {
          if (parent instanceof IWorkspaceRoot) {
            /* do nothing */
          } else if (parent instanceof IResource) {
            sb.insert(0, ((IResource)parent).getProject().getFullPath() + "/");
          }
          break;
        }
      }
      sb.append(adapter.getLabel());
      return sb.toString();
    }
    if (object instanceof IResource) {
      return ((IResource)object).getFullPath().toString();
    }
    if (object instanceof ScreenElement) {
      ScreenElement bean = (ScreenElement)object;
      return VelteraBeanConstants.getTypeName(bean.getType()) + " " + bean.getName();
    }
    if (object instanceof Menu) {
      Menu menu = (Menu)object;
      // 301 is the menu bean type
      return VelteraBeanConstants.getTypeName(301) + " "
          + menu.getName();
    }
    if (object instanceof ReportElement) {
      ReportElement bean = (ReportElement)object;
      return VelteraBeanConstants.getTypeName(bean.getType()) + " " + bean.getName();
    }
    if (object instanceof DataSet) {
      return ((DataSet)object).getName();
    }
    if (object instanceof FileDescriptor) {
      return "File Descriptor";
    }
    if (object instanceof IsFragment) {
      return ((IsFragment)object).getName();
    }
    if (object instanceof VelteraLibrary) {
      return ((VelteraLibrary)object).getText();
    }
    if (object instanceof JavaLibrary) {
      return ((JavaLibrary)object).getText();
    }
    // A null object gets past every test and reaches this call, which throws NullPointerException.
    return object.toString(); // fallback
  }

  public static Image getImageFor(Object object) {
    Image image = null;
    if (object instanceof IFile) {
      IFile file = (IFile)object;
      String extension = file.getFileExtension();
      // The copy-file test comes first, so a copy file gets the copy icon whatever its extension;
      // the extension tests below ignore case and skip a null extension.
      if (PluginUtilities.isCopyFile(file, extension)) {
        image = VelteraEditorPlugin.getDefault().getImageProvider().getImage("/copy.gif");
      } else if (extension != null && extension.equalsIgnoreCase("list")) {
        image = VelteraEditorPlugin.getDefault().getImageProvider().getImage("/list.gif");
      } else if (extension != null && extension.equalsIgnoreCase("err")) {
        image = VelteraEditorPlugin.getDefault().getImageProvider().getImage("/err.gif");
      } else if (extension != null && extension.equalsIgnoreCase("xml")) {
        image = VelteraEditorPlugin.getDefault().getImageProvider().getImage("/xml.gif");
      } else if (PluginUtilities.isSourceFile(file)) {
        image = VelteraEditorPlugin.getDefault().getImageProvider().getImage("/source.gif");
      } else {
        // Any other file gets the workbench's generic shared file image.
        image = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FILE");
      }
    } else {
      // For objects that are not files the image stays null unless an adapter is found.
      VelteraWorkbenchAdapter adapter = getVelteraWorkbenchAdapter(object);
      if (adapter != null) {
        image = adapter.getImage();
      }
    }
    return image;
  }

  private static VelteraWorkbenchAdapter getVelteraWorkbenchAdapter(Object object) {
    VelteraWorkbenchAdapter adapter = null;
    if (object instanceof VelteraWorkbenchAdapter) {
      adapter = (VelteraWorkbenchAdapter) object;
    } else if (object instanceof IAdaptable) {
      // Returns null when the object is neither an adapter nor adaptable, or when getAdapter
      // yields nothing.
      adapter = ((IAdaptable) object).getAdapter(VelteraWorkbenchAdapter.class);
    }
    return adapter;
  }

  private static boolean canOpenWithVelteraEditor(IFile file) throws CoreException {
    IEditorDescriptor descriptor = 
        IDE.getEditorDescriptor(file);
    // A file whose registered editor is already the VelteraEditor is accepted at once.
    if (descriptor != null && descriptor.getId().equals(VelteraEditor.ID)) {
      return true;
    }
    // Only files with no registered editor, or bound to the default text editor, are examined
    // further; any other editor means false.
    if (descriptor == null || descriptor.getId().equals("org.eclipse.ui.DefaultTextEditor")) { 
      IProject project = file.getProject();
      // Files outside a project that carries this nature are never opened with the VelteraEditor.
      if (project == null || project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") == null) {
        return false;
      }
      IContainer sourceFolder = PluginUtilities.getSourceFolder(project);
      IContainer parent = file.getParent();
      // The walk stops at the project because a project is not an IFolder, so only folders below
      // it are compared with the source folder.
      while (parent instanceof IFolder) {
        if (parent.equals(sourceFolder)) {
          return true;
        }
        parent = parent.getParent();
      }
      // Copy folders depend on the project's current setting mode, and each is checked with the
      // same upward walk from the file's parent.
      IContainer[] copyFolders = 
          PluginUtilities.getCopyFolders(project, PluginUtilities.getCurrentSettingMode(project));
      for (int i = 0; i < copyFolders.length; i++) {
        IContainer copyFolder = copyFolders[i];
        parent = file.getParent();
        while (parent instanceof IFolder) {
          if (parent.equals(copyFolder)) {
            return true;
          }
          parent = parent.getParent();
        }
      }
    }
    return false;
  }
  
  public static IEditorPart openEditor(IFile file, IWorkbenchPage wp)  
      throws PartInitException, CoreException {
    IEditorDescriptor descriptor = 
        IDE.getEditorDescriptor(file);
    // MATCH_INPUT | MATCH_ID reuses an open editor with this id on the same file instead of
    // opening a second one.
    if (descriptor == null || descriptor.getId().equals(VelteraEditor.ID)) {
      return wp.openEditor(new FileEditorInput(file), VelteraEditor.ID, true, 
          IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
    }
    // A file bound to the default text editor is switched to the VelteraEditor only if it lies in
    // a source or copy folder of a project with the nature.
    if (descriptor.getId().equals("org.eclipse.ui.DefaultTextEditor") && canOpenWithVelteraEditor(file)) {
      return wp.openEditor(new FileEditorInput(file), VelteraEditor.ID, true, 
          IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
    }
    // Extensions are compared case-sensitively here, unlike in getImageFor, so "isp" matches but
    // "ISP" falls through to the default text editor.
    if (file.getFileExtension() != null && file.getFileExtension().equals("isp")) {
      return wp.openEditor(new FileEditorInput(file),
          "com.veltera.screenpainter.ScreenProgramEditor", true,
          IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
    }
    if (file.getFileExtension() != null && file.getFileExtension().equals("idl")) {
      return wp.openEditor(new FileEditorInput(file),
          "com.veltera.filedesigner.DataLayoutEditor", true,
          IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
    }
    // Reached for every remaining case, including files registered to some other editor, which
    // still open in the default text editor here.
    return wp.openEditor(new FileEditorInput(file), 
        "org.eclipse.ui.DefaultTextEditor", true);
  }

  
}
