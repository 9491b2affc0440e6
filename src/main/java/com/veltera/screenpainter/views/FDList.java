/*
 * Project-level tree node for the FD list. It wraps an FDListWorkbenchAdapter created with itself
 * as parent and returns that adapter's FDs as its children. An optional name filter, read from a
 * project persistent property on each call, can narrow those children. getContainer points at the
 * project's FD folder when it can be found, and at the project otherwise.
 */
package com.veltera.screenpainter.views;

import com.veltera.plugins.editor.views.ViewElementsFilter;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.IFDListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class FDList extends ProjectWorkbenchAdapter implements IFDListWorkbenchAdapter {
   
   /**
    * Created in the constructor with this node as its parent, so each FDList owns exactly one.
    */
   private FDListWorkbenchAdapter fdList;
   
   public FDList(IProject iproject) {
      super(iproject);
      this.fdList = new FDListWorkbenchAdapter(iproject, this);
   }
   
   public FDListWorkbenchAdapter getFdList() {
      return fdList;
   }

   /**
    * Only * in the filter becomes .*; the rest of the text is used as a regular expression as it
    * stands. With matchCase off, "CUST*" becomes "cust.*", so "CUSTOMER" (lowercased to
    * "customer") is kept and "ORDERS" is dropped.
    */
   private Object[] getFilteredFDs() {
      Object[] fds = getFdList().getFDs();

      String filter = PluginUtilities.getResourcePersistentProperty(
            getProject(), "veltera.filter.fdlist");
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
         for (Object element : fds) {
            if(element instanceof FDAdapter){
                FDAdapter fd = (FDAdapter)element;
            String elname = fd.getDataLayout().getFdName();
           
            if(!elemFilter.matchCase){
                elname = elname.toLowerCase();
            }
            // String.matches must match the whole name, so a filter "CUST" with no * keeps only a
            // name equal to it.
            if (elname .matches(filterString)) {
               list.add(fd);
            }
            }else{
                // Items that are not FDAdapters always pass the filter.
                list.add(element);
            }
         }
         objx=list.toArray();
      }else{
          objx=fds;
      }
      return objx;
   }

   /**
    * Returns the unfiltered FDs, while getChildren applies the filter.
    */
   public Object[] getFDs() {
      return getFdList().getFDs();
   }

   public Object[] getChildren() {
      return getFilteredFDs();
   }

   public boolean hasChildren() {
      // Rebuilds the whole filtered array on every call just to test whether it is empty.
      return getFilteredFDs().length > 0;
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
      
      // A closed project, or a CoreException while looking up the FD folder, falls back to the
      // project itself.
      if (getProject().isOpen()) {
         try {
            return PluginUtilities.getFDFolder(getProject());
         } catch (CoreException ex) {
         }
      }
      
      return getProject();
   }

}
