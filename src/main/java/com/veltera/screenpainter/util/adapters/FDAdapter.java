/*
 * Navigator tree node for one data layout file. It owns five fixed leaf children (file control,
 * key definition, I/O handling, EFD and event paragraphs), each pointing back to it. It implements
 * both IWorkbenchAdapter, whose object-argument methods just forward to the no-argument ones, and
 * the Veltera adapter interfaces. The label is read by parsing the file, while the data layout
 * object comes from PluginUtilities. Equality and hash both rest on the file.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class FDAdapter extends PlatformObject implements IWorkbenchAdapter, 
		VelteraWorkbenchAdapter, VelteraProjectAdapter, IFDAdapter
{	
	private IFile dlFile;
	private int hashCode;
	private FileControlAdapter fileControl;
	private KeyDefinitionAdapter keyDefinition;
	private IOHandlingAdapter ioHandling;
	private EFDAdapter efd;
	private FDEventParagraphsAdapter eventPar;
	/**
	 * Either the parent given by the caller or, by default, the file's container.
	 */
	private Object parent;
	
	public FDAdapter(IFile dataLayoutFile)
	{
		// The default parent is the folder or project that holds the file.
		this(dataLayoutFile, dataLayoutFile.getParent());
	}
	
	public FDAdapter(IFile dataLayoutFile, Object parent)
	{
		this.dlFile = dataLayoutFile;
		this.parent = parent;
		// Computed eagerly from the portable full path; IFiles that are equal share that path, so
		// equal adapters hash alike.
		hashCode = this.dlFile.getFullPath().toPortableString().hashCode();
		
		// Children are built once, so getChildren returns the same instances each call, and each
		// child delegates to this adapter.
		fileControl = new FileControlAdapter(this);
		keyDefinition = new KeyDefinitionAdapter(this);
		ioHandling = new IOHandlingAdapter(this);
		efd = new EFDAdapter(this);
		eventPar = new FDEventParagraphsAdapter(this);
	}
	
	public FileControlAdapter getFileControl()
	{
		return fileControl;
	}
	
	public KeyDefinitionAdapter getKeyDefinition()
	{
		return keyDefinition;
	}
	
	public IOHandlingAdapter getIoHandling()
	{
		return ioHandling;
	}
	
	public EFDAdapter getEfd()
	{
		return efd;
	}
	
	public FDEventParagraphsAdapter getEventPar()
	{
		return eventPar;
	}

	public Object[] getChildren()
	{
		return new Object[] {fileControl, keyDefinition, ioHandling, efd, eventPar};
	}
	
	public boolean hasChildren()
	{
		return true;
	}

	public IFile getDataLayoutFile()
	{
		return dlFile;
	}
	
	public ImageDescriptor getImageDescriptor()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/fdsl.png");
	}
	
	public String getLabel()
	{
		// A new ScreenFD_SL is built from the file on every call just to read the FD name, unlike
		// getDataLayout, which goes through PluginUtilities.
		ScreenFD_SL fd = new ScreenFD_SL(dlFile);
		return fd.getFdName();
	}
	
	public Object getParent()
	{
		return parent;
	}
	
	public Image getImage()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdsl.png");
	}
	
	public ScreenFD_SL getDataLayout()
	{
		return PluginUtilities.getDataLayout(dlFile);
	}

	public IProject getProject() 
	{
		return dlFile.getProject();
	}
	
	public boolean equals(Object o)
	{
		if(!(o instanceof FDAdapter))
		{
			return false;
		}
		return dlFile.equals(((FDAdapter)o).dlFile);
	}
	
	public int hashCode()
	{
		return hashCode;
	}

	/**
	 * The IWorkbenchAdapter variants ignore their argument and always describe this node.
	 */
	public ImageDescriptor getImageDescriptor(Object object)
	{
		return getImageDescriptor();
	}

	public String getLabel(Object object)
	{
		return getLabel();
	}

	public Object getParent(Object o)
	{
		return getParent();
	}
	
	public Object[] getChildren(Object o)
	{
		return getChildren();
	}
	
	public Object getAdapter(Class adapter)
	{
		if(adapter == IResource.class || adapter == IFile.class)
		{
			// IResource and IFile requests return the file of the data layout from PluginUtilities
			// rather than dlFile itself.
			return getDataLayout().getFile();
		}
		else if(adapter == ScreenFD_SL.class)
		{
			return getDataLayout();
		}
		else
		{
			return super.getAdapter(adapter);
		}			
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter()
	{
		return new FDNavigatorAdapter();
	}
}
