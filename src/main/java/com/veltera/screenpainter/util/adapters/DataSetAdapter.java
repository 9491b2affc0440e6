/*
 * Navigator tree leaf for one DataSet of a screen program, placed under a FileSectionAdapter. Its
 * label is the data set's name. The program file, the screen program and the project are all
 * reached through the parent. Opening, deleting and menu handling are done by the
 * DataSetNavigatorAdapter it creates.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FontType;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class DataSetAdapter extends PlatformObject implements VelteraWorkbenchAdapter, 
		VelteraProjectAdapter, IScreenProgramAdapter 
{	
	private FileSectionAdapter parent;
	private DataSet dataSet;
	/**
	 * Cached hash where 0 means not yet computed, so a hash that really is 0 is recomputed on each
	 * call.
	 */
	private int hashCode;
	
	public DataSetAdapter(DataSet dataSet, FileSectionAdapter parent)
	{
		this.parent = parent;
		this.dataSet = dataSet; 
	}
	
	public Object[] getChildren()
	{
		return new Object[0];
	}

	public boolean hasChildren()
	{
		return false;
	}
	
	public String getLabel()
	{
		return dataSet.getName();
	}
	
	public ImageDescriptor getImageDescriptor()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/dataset.png");
	}
	
	public Image getImage()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/dataset.png");
	}
	
	public Object getParent()
	{
		return parent;
	}

	public IFile getProgramFile() 
	{
		return parent.getProgramFile();
	}
	
	public ScreenProgram getScreenProgram()
	{
		return parent.getScreenProgram();
	}

	public IProject getProject() 
	{
		// The project comes from the screen program's file, not from getProgramFile.
		return getScreenProgram().getFile().getProject();
	}
	
	public boolean equals(Object o)
	{
		if(!(o instanceof DataSetAdapter))
		{
			return false;
		}
		// Equality compares the parents, so the screen program they belong to, and the data set
		// names ignoring case.
		DataSetAdapter other = (DataSetAdapter)o;
		return parent.equals(other.parent) && 
				dataSet.getName().equalsIgnoreCase(other.dataSet.getName());
	}
	
	public int hashCode()
	{
		if(hashCode == 0)
		{
			// Built from the program file's portable full path and the data set name hashed
			// ignoring case, as equals compares it.
			hashCode = 31 * parent.getScreenProgram().getFile().getFullPath().toPortableString().hashCode()
					+ FontType.hashString(dataSet.getName());
		}
		return hashCode;
	}

	public DataSet getDataSet()
	{
		return dataSet;
	}

	/**
	 * ScreenProgram and IFile requests are answered through the parent; any other type goes to
	 * PlatformObject's adapter lookup.
	 */
	public Object getAdapter(Class adapter)
	{
		if(adapter == ScreenProgram.class)
		{
			return getScreenProgram();
		}
		else if(adapter == IFile.class)
		{
			return getProgramFile();
		}
		else
		{
			return super.getAdapter(adapter);
		}			
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() 
	{
		// A new instance per call, because the navigator adapter keeps the last opened data set in
		// a field.
		return new DataSetNavigatorAdapter();
	}
	
	public String getProgramName()
	{
		return getScreenProgram().getProgramName();
	}
}
