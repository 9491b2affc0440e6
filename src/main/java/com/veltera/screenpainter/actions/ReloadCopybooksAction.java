/*
 * Rewrites copybook files in one container, first from the libraries bundle or the velteRa
 * installation, then from the WOW bundle when it is installed. System copybooks are created when
 * absent, but WOW copybooks only overwrite files that already exist.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.osgi.framework.Bundle;

public class ReloadCopybooksAction extends Action
{
	public static final String ID = "com.veltera.screenpainter.reloadCopybooksAction";
	private IContainer copyFolder;
	
	public ReloadCopybooksAction(IContainer copyFolder) 
	{
		setId(ID);
		setText("Reload velteRa's copybooks");
		this.copyFolder = copyFolder;
	}

	public void run()
	{
		// Without a target container there is nowhere to write, so the run does nothing.
		if (copyFolder == null)
			return;

		Bundle bundle = Platform.getBundle("com.veltera.plugins.libraries");
		for (String b : (Set<String>) (Set) VelteraEditorPlugin.SYSTEM_COPY_BOOKS)
			copyFile(bundle, b, true);

		// When the WOW bundle is not installed, the run ends after the system copybooks.
		bundle = Platform.getBundle("com.veryant.wow.screendesigner");
		if (bundle == null)
			return;

		for (String b : (Set<String>) (Set) VelteraEditorPlugin.WOW_SYSTEM_COPY_BOOKS)
			copyFile(bundle, b, false);
		
	}
	
	private void copyFile(Bundle bundle, String fileName, boolean create)
	{
		InputStream is = null;
		try 
		{
			String velteraInstallationDirectory = PluginUtilities.getVelteraInstallationDirectory(copyFolder.getProject());
			// Embedded installs, embedded-only copybooks and WOW copybooks are read from the
			// bundle's copy folder. All others come from sample/isdef under the installation
			// directory.
			if ("Embedded velteRa".equals(velteraInstallationDirectory) 
					|| VelteraEditorPlugin.EMBEDDED_SYSTEM_COPY_BOOKS.contains(fileName)
					|| VelteraEditorPlugin.WOW_SYSTEM_COPY_BOOKS.contains(fileName))
			{
				URL url = bundle.getEntry("copy/" + fileName);
				if (url != null)
					is = url.openStream();
			}
			else
			{
				File file = new File(velteraInstallationDirectory + File.separator + "sample" +
						File.separator + "isdef" + File.separator + fileName);
				if (file.exists() && file.isFile() && file.canRead())
					is = new FileInputStream(file);
			}
			
			// A source that is missing or unreadable leaves is null, so that copybook is skipped
			// without error.
			if (is != null)
			{
				Path path = new Path(fileName);
				IFile iFile = copyFolder.getFile(path);
				if (iFile.exists())
					PluginUtilities.modifyFile(iFile, is, true, false);
				else if (create)
					PluginUtilities.createFile(iFile, is, true);
			}
		} 
		catch (Exception e) 
		{
			// Failures are only printed, so one bad copybook does not stop the caller's loop over
			// the rest.
			e.printStackTrace();
		}
		finally
		{
			// Closes the stream on every path, including after a failed copy.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			 
		}
	}

}
