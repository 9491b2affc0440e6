/*
 * Navigator tree node labelled "Key" under a file-description node. It shows the key-section icon
 * and hands navigation to an adapter that opens the layout editor's key definition page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class KeyDefinitionAdapter extends FDChildAdapter {

	/**
	 * Package-private, so only classes in this package can create these nodes.
	 */
	KeyDefinitionAdapter(FDAdapter parent) {
		super(parent);
	}

	@Override
	public String getLabel() {
		return "Key";
	}

	@Override
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/fdkeysec.png");
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/fdkeysec.png");
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new KeyDefinitionNavigatorAdapter();
	}

}
