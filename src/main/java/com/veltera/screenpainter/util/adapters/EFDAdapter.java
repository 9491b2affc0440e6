/*
 * Leaf node labeled "EFD" under an FDAdapter. Parent, file, project, equality and the data layout
 * all come from FDChildAdapter. The node only supplies its own label and icon, and a navigator
 * adapter that opens the EFD page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class EFDAdapter extends FDChildAdapter
{

	/**
	 * Package-private; FDAdapter creates the one instance it owns in its constructor.
	 */
	EFDAdapter(FDAdapter anAdapter)
	{
		super(anAdapter);
	}
	
	public String getLabel()
	{
		return "EFD";
	}
	
	public Image getImage()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdefdsec.png");
	}
	
	public ImageDescriptor getImageDescriptor()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor(
				"/fdefdsec.png");
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter()
	{
		// A fresh adapter per call; it holds no state of its own.
		return new EFDNavigatorAdapter();
	}
}
