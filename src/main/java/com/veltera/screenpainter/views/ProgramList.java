/*
 * Project-level tree node for the program list. It wraps a ProgramListWorkbenchAdapter created
 * with itself as parent and returns that adapter's programs as its children. An optional name
 * filter, read from a project persistent property on each call, can narrow those children.
 * getContainer points at the project's screen folder when it can be found, and at the project
 * otherwise.
 */
package com.veltera.screenpainter.views;

import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.plugins.editor.views.ViewElementsFilter;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ProgramList extends ProjectWorkbenchAdapter implements IProgramListWorkbenchAdapter {
   
   /**
    * Created in the constructor with this node as its parent, so each ProgramList owns exactly
    * one.
    */
   private ProgramListWorkbenchAdapter programList;
   
   public ProgramList(IProject iproject) {
      super(iproject);
      this.programList = new ProgramListWorkbenchAdapter(iproject, this);
   }
   
   public ProgramListWorkbenchAdapter getProgramList() {
      return programList;
   }

   /**
    * Only * in the filter becomes .*; the rest of the text is used as a regular expression as it
    * stands. With matchCase off, "PAY*" becomes "pay.*", so a program named "PAYROLL" (lowercased
    * to "payroll") is kept and "BILLING" is dropped.
    */
   private Object[] getFilteredPrograms() {
      Object[] programs = getProgramList().getPrograms();

      String filter = PluginUtilities.getResourcePersistentProperty(
                  getProject(), "veltera.filter.programlist");
      Object objx[];
      if ((filter != null)) {
         List list = new ArrayList();
         ViewElementsFilter elemFilter = new ViewElementsFilter(filter);
         String filterString = elemFilter.filterString.replace(
               "*",
               ".*");
         if(!elemFilter.matchCase){
             filterString = filterString.toLowerCase();
         }
         for (Object element : programs) {
            if(element instanceof VelteraProgramAdapter){
                VelteraProgramAdapter program = (VelteraProgramAdapter)element;
           String elname = program.getProgramName();
            
            if(!elemFilter.matchCase){
                elname = elname.toLowerCase();
            }
            // String.matches must match the whole program name, not just a part of it.
            if (elname.matches(filterString)) {
               list.add(program);
            }
            }else{
                // Items that are not VelteraProgramAdapters always pass the filter.
                list.add(element);
            }
         }
         objx=list.toArray();
      }else{
          objx=programs;
      }
      return objx;
   }

   /**
    * Returns the unfiltered programs, while getChildren applies the filter.
    */
   public Object[] getPrograms() {
      return getProgramList().getPrograms();
   }

   public Object[] getChildren() {
      return getFilteredPrograms();
   }

   public boolean hasChildren() {
      // Rebuilds the whole filtered array on every call just to test whether it is empty.
      return getFilteredPrograms().length > 0;
   }

   public Object getAdapter(Class key) {
      // Both IProject and IResource requests are answered with the project.
      if (key == IProject.class) {
         return super.getProject();
     } else if (key == IResource.class) {
         return super.getProject();
     }
	  return super.getAdapter(key);
   }

   
   public IContainer getContainer() {
      
      // A closed project, or a CoreException while looking up the screen folder, falls back to the
      // project itself.
      if (getProject().isOpen()) {
         try {
            return PluginUtilities.getScreenFolder(getProject());
         } catch (CoreException ex) {
         }
      }
      
      return getProject();
   }
}
