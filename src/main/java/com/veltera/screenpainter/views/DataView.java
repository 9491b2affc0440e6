/*
 * A project tree view of FD files with the idl extension, built on AbstractScreenRootView, whose
 * project nodes are FDList adapters. It selects the matching item in two cases: a Show In request
 * for an idl file, and activation of a FormEditor on an idl file while linking is on. For an
 * editor, it rebuilds the chain of FDListWorkbenchAdapter parents from the project's list through
 * each folder down to the file, so the selected FDAdapter carries folder ancestry. Every other
 * editor is passed to the base class.
 */
package com.veltera.screenpainter.views;

import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ShowInContext;

public class DataView extends AbstractScreenRootView {

   public static final String ID = "com.veltera.plugins.screenpainter.views.VelteraDataView"; //$NON-NLS-1$

   public DataView() {
   }

   public IShowInTarget getShowInTarget() {
      return new IShowInTarget() {
         @Override
         public boolean show(ShowInContext context) {

            if (context.getInput() instanceof IFile) {

               IFile ifile = (IFile) context.getInput();
               // getFileExtension returns null for a file without an extension, so it is checked
               // before equals. The comparison is case sensitive.
               if (ifile.getFileExtension() != null && ifile.getFileExtension().equals("idl")) {

                  // This path holds only the project and the FDAdapter, with no folder segments,
                  // unlike the chain built in editorActivated.
                  select(new TreeSelection(new TreePath(new Object[] { ifile.getProject(),
                                          new FDAdapter(ifile) })));
                  return true;
               }
            }

            // Returning false reports that this view did not handle the input.
            return false;
         }
      };
   }

   @Override
   public ProjectWorkbenchAdapter getProjectWorkbenchAdapter(IProject iproject) {
      // Each project node gets its own new FDList.
      return new FDList(iproject);
   }

   @Override
   protected boolean isToolTipEnabled() {
      // Tooltips disabled for this view
      return false;
   }

   @Override
   protected String getToolTipText(Object adapter) {
      // Tooltips disabled for this view
      return null;
   }

   @Override
   protected void editorActivated(IEditorPart ieditorpart) {

      // Update the view only if linking is active
      if (!isLinkingEnabled()) {
         // With linking off, nothing happens at all, and the base class is not consulted either.
         return;
      }

      // Select the tree item associated with the new editor
      if (ieditorpart instanceof FormEditor
                  && ieditorpart.getEditorInput() instanceof IFileEditorInput) {

         IFile ifile = ((IFileEditorInput) ieditorpart.getEditorInput()).getFile();
         if ("idl".equals(ifile.getFileExtension())) {

            IProject iproject = ifile.getProject();
            FDList fdList = new FDList(iproject);
            FDListWorkbenchAdapter fdListAdapter = new FDListWorkbenchAdapter(iproject,
                        fdList);

            // Get all the folders from 'fdfolder' to the FD
            ArrayList ifolders = new ArrayList();
            // Walks upward from the file's parent, nearest folder first, and stops at the folder
            // whose parent is the project, which is left out. For P/a/b/x.idl the list becomes
            // [b], because a's parent is P, and for P/x.idl it stays empty.
            IContainer icontainer = ifile.getParent();
            while (icontainer != null && !icontainer.equals(iproject)
                        && !icontainer.getParent().equals(iproject)) {
               ifolders.add(icontainer);
               icontainer = icontainer.getParent();
            }

            // Build the hierarchy of the folders
            for (int index = ifolders.size() - 1; index >= 0; index--) {
               fdListAdapter = new FDListWorkbenchAdapter((IContainer) ifolders
                           .get(index), fdListAdapter);
            }

            // Add the FD to current selection
            Object obj = new FDAdapter(ifile, fdListAdapter);

            // Select the FD item
            getViewer().setSelection(new StructuredSelection(obj), true);
         }

         // Let the base view handle other editors
         else {
            super.editorActivated(ieditorpart);
         }
      }

      // Let the base view handle other editors
      else {
         super.editorActivated(ieditorpart);
      }
   }
}
