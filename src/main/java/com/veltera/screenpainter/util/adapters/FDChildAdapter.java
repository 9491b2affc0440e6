/*
 * Base for the leaf nodes under an FDAdapter. Parent, file, project and data layout are all taken
 * from the owning FDAdapter, while subclasses add the label, image and navigator adapter. Two
 * children are equal when they have the same concrete class and equal owning FDAdapters.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.PlatformObject;

public abstract class FDChildAdapter extends PlatformObject 
		implements VelteraWorkbenchAdapter, VelteraProjectAdapter, IFDAdapter
{
	private FDAdapter fd;
	private int hashCode;
	
	public FDChildAdapter(FDAdapter anAdapter)
	{
		fd = anAdapter;
	}
	
	public Object[] getChildren()
	{
		return new Object[0];
	}
	
	public boolean hasChildren()
	{
		return false;
	}

	public Object getParent()
	{
		return fd;
	}
	
	public IFile getDataLayoutFile()
	{
		return fd.getDataLayoutFile();
	}

	public IProject getProject() 
	{
		return getDataLayoutFile().getProject();
	}
	
	public boolean equals(Object o)
	{
		// The argument must not be null, since o.getClass() would throw.
		if(getClass() != o.getClass())
		{
			return false;
		}
		return fd.equals(((FDChildAdapter)o).fd);
	}
	
	public int hashCode()
	{
		if(hashCode == 0)
		{
			// The path is combined with the class name, for example "/proj/cust.xml" plus the
			// EFDAdapter class name, so sibling nodes of different kinds hash differently; 0 means
			// not yet computed.
			hashCode = (getDataLayoutFile().getFullPath().toPortableString() + 
					getClass().getName()).hashCode();
		}
		return hashCode;
	}

	public Object getAdapter(Class adapter)
	{
		if(adapter == ScreenFD_SL.class)
		{
			return getDataLayout();
		}
		else if(adapter == IFile.class)
		{
			// IFile is answered with the owner's file directly; IResource is not handled here and
			// falls through to PlatformObject.
			return fd.getDataLayoutFile();
		}
		else
		{
			return super.getAdapter(adapter);
		}			
	}

	public ScreenFD_SL getDataLayout()
	{
		return fd.getDataLayout();
	}
}
