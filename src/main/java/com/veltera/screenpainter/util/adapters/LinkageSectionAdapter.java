/*
 * Navigator tree node labelled "Linkage section" beneath a screen program node, with its own icon.
 * It reports the owning screen program's name and routes navigation to an adapter that opens the
 * editor's linkage section page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class LinkageSectionAdapter extends ScreenProgramChildAdapter {

	private static final String LABEL = "Linkage section";

	public LinkageSectionAdapter(ScreenProgramAdapter parent) {
		super(parent);
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/linkagesection.png");
	}

	@Override
	public String getLabel() {
		return LABEL;
	}

	@Override
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/linkagesection.png");
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new LinkageSectionNavigatorAdapter();
	}

	/**
	 * Read on each call from the screen program reached through the parent node; nothing is cached
	 * here.
	 */
	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}

}
