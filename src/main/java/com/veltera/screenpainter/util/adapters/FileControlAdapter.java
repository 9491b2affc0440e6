/*
 * Represents the File Definition node under a data layout, with a fixed label and icon; its
 * navigator adapter switches the layout editor to the file control page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class FileControlAdapter  extends FDChildAdapter{
	/**
	 * Package-private, so only classes in this package create these nodes.
	 */
	FileControlAdapter(FDAdapter parent){
		super(parent);
	}
	public String getLabel() {
		return "File Definition";
	}
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdfilectlsec.png");
	}
	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/fdfilectlsec.png");
	}
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new FileControlNavigatorAdapter();
	}
}
