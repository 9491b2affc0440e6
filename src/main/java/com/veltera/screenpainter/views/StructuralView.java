/*
 * A project tree view of screen programs, whose project nodes are ProgramList adapters. A Show In
 * request for an isp file selects a new ScreenProgramAdapter directly. Activating a FormEditor on
 * an isp or wsp file while linking is on rebuilds the ProgramListWorkbenchAdapter chain from the
 * project through each folder, then asks the innermost adapter for the program adapter to select.
 * Every other editor is passed to the base class.
 */
package com.veltera.screenpainter.views;

import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.screenpainter.util.adapters.ProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ShowInContext;

public class StructuralView extends AbstractScreenRootView {

    public static final String ID = "com.veltera.plugins.screenpainter.views.VelteraStructuralView"; //$NON-NLS-1$

   public StructuralView() {
   }

   public IShowInTarget getShowInTarget() {
      return new IShowInTarget() {
         @Override
         public boolean show(ShowInContext context) {

            if (context.getInput() instanceof IFile) {

               IFile ifile = (IFile) context.getInput();
               if (ifile.getFileExtension() != null && ifile.getFileExtension().equals("isp")) {
                  // Only isp files are handled here, and the selection is built without folder
                  // ancestry, unlike the editor path, which also accepts wsp.
                  getViewer().setSelection(new StructuredSelection(new ScreenProgramAdapter(ifile)), true);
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
      // Each project node gets its own new ProgramList.
      return new ProgramList(iproject);
   }

   @Override
   protected boolean isToolTipEnabled() {
      // Tooltips enabled for this view
      return true;
   }

   @Override
   protected String getToolTipText(Object adapter) {
       // Tooltips are enabled, but no text is supplied for any item here.
       return null;
   }
   
   @Override
   protected void editorActivated(IEditorPart ieditorpart) {

      // Update the view only if linking is active
      if ( !isLinkingEnabled() ) {
         // With linking off, nothing happens at all, and the base class is not consulted either.
         return;
      }
      
      // Select the tree item associated with the new editor
      if (ieditorpart instanceof FormEditor &&
            ieditorpart.getEditorInput() instanceof IFileEditorInput) {
         IFile ifile = ((IFileEditorInput) ieditorpart.getEditorInput()).getFile();
         if("isp".equals(ifile.getFileExtension()) || 
             "wsp".equals(ifile.getFileExtension())) {
      
            IProject iproject = ifile.getProject();
            ProgramList programList = new ProgramList(iproject);
            ProgramListWorkbenchAdapter programListAdapter = new ProgramListWorkbenchAdapter(iproject, programList);
            
            // Get all the folders from 'program list' to the program
            ArrayList ifolders = new ArrayList();
            // Walks upward from the file's parent and stops at the folder whose parent is the
            // project, which is left out. For P/s/sub/x.isp the list becomes [sub], and for P/x.isp
            // it stays empty.
            IContainer icontainer = ifile.getParent();
            while(icontainer != null && !icontainer.equals(iproject) && !icontainer.getParent().equals(iproject)){
            	ifolders.add(icontainer);
                icontainer = icontainer.getParent();
            }
            
            // Build the hierarchy of the folders
            for(int index = ifolders.size() - 1; index >= 0; index--){
            	programListAdapter = new ProgramListWorkbenchAdapter((IContainer)ifolders.get(index), programListAdapter);
            }

            // Add the program to current selection 
            VelteraProgramAdapter obj = programListAdapter.getVelteraProgramAdapter(ifile);

            // Select the screen program item
            getViewer().setSelection(new StructuredSelection(obj),true);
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
