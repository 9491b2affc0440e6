/*
 * Represents the event paragraphs node under a data layout in the navigator tree, with a fixed
 * icon and a bundle-provided label. Selecting it yields a navigator adapter that opens the event
 * paragraphs page of the layout editor.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class FDEventParagraphsAdapter extends FDChildAdapter {
	/**
	 * Resolved once when the class loads and shared by every instance.
	 */
	private static final String LABEL = ISPBundle.getString("event_paragraphs_lbl");
	public FDEventParagraphsAdapter(FDAdapter parent){
		super(parent);
	}
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/paragrapheditor.png");
	}
	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/paragrapheditor.png");
	}
	public String getLabel() {
		return LABEL;
	}
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new FDEventParagraphsNavigatorAdapter();
	}
}
