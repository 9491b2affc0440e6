/*
 * Turns files with the isp extension into ScreenProgramAdapter nodes under the given parent. Files
 * with any other extension, or none, get null.
 */
package com.veltera.screenpainter.views;

import com.veltera.plugins.editor.views.IVelteraProgramListProvider;
import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.resources.IFile;

public class ScreenProgramListProvider implements IVelteraProgramListProvider {

   public ScreenProgramListProvider() {
   }

   @Override
    public VelteraProgramAdapter getProgramAdapter(IFile iofFile,
            Object parent) {

      // Add as Screen Program
     if (iofFile.getFileExtension() != null
                  && iofFile.getFileExtension().equals(
                              "isp")) {
         return new ScreenProgramAdapter(iofFile, parent);
     }
      
     return null;
   }
   
}
