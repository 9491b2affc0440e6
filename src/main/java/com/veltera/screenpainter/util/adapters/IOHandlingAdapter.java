/*
 * Represents the IO Handling node under a data layout, with a fixed label and icon; its navigator
 * adapter switches the layout editor to the IO handling page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class IOHandlingAdapter extends  FDChildAdapter{
	/**
	 * Package-private, so only classes in this package create these nodes.
	 */
	IOHandlingAdapter(FDAdapter parent){
		super(parent);
	}
	public String getLabel() {
		return "IO Handling";
	}
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdiohdlsec.png");
	}
	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/fdiohdlsec.png");
	}
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new IOHandlingNavigatorAdapter();
	}
}
