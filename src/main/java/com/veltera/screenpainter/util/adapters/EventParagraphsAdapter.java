/*
 * Navigator node for a screen program's event paragraphs, placed under its ScreenProgramAdapter.
 * The label is fixed when the node is built. Opening is handled by
 * EventParagraphsNavigatorAdapter, which switches the screen program editor to its paragraphs
 * editor.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class EventParagraphsAdapter extends ScreenProgramChildAdapter 
{
	/**
	 * Chosen once in the constructor, so a later change to the program's imported flag does not
	 * relabel the node.
	 */
	private final String LABEL;

	public EventParagraphsAdapter(ScreenProgramAdapter anAdapter)
	{
		super(anAdapter);
		// Programs imported from COBOL show "Procedure"; all others show the localized text for
		// event_paragraphs_lbl.
		LABEL = anAdapter.getScreenProgram().isImportedFromCobol() 
			? "Procedure" : ISPBundle.getString("event_paragraphs_lbl");

	}
	
	public ImageDescriptor getImageDescriptor()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/paragrapheditor.png");
	}

	public String getLabel() 
	{
		return LABEL;
	}
	
	public Image getImage()
	{
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/paragrapheditor.png");
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter()
	{
		return new EventParagraphsNavigatorAdapter();
	}
	
	public String getProgramName()
	{
		return getScreenProgram().getProgramName();
	}
}
