/*
 * Navigator tree node labelled "Local Storage" beneath a screen program node, with its own icon.
 * It reports the owning screen program's name and routes navigation to an adapter that opens the
 * editor's local storage page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class LocalStorageAdapter extends ScreenProgramChildAdapter {

	private static final String LABEL = "Local Storage";

	public LocalStorageAdapter(ScreenProgramAdapter parent) {
		super(parent);
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/localstorage.png");
	}

	@Override
	public String getLabel() {
		return LABEL;
	}

	@Override
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/localstorage.png");
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new LocalStorageNavigatorAdapter();
	}

	/**
	 * Read on each call from the screen program reached through the parent node; nothing is cached
	 * here.
	 */
	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}

}
