/*
 * Opens an event paragraphs node in the screen program editor and switches to its paragraphs
 * editor, accepting only selections whose first element is exactly an EventParagraphsAdapter.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class EventParagraphsNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter
{	
	protected void activateEditorPage(ScreenProgramEditor editor)
	{
		if (editor != null)
		{
			editor.activateEventParagraphsEditor();		
		}
	}
	
	protected Class getAdaptableType()
	{
		return EventParagraphsAdapter.class;
	}
}
