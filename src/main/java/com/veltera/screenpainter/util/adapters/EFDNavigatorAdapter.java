/*
 * Opens an EFD node in the data layout editor and switches to its EFD page, accepting only
 * selections whose first element is exactly an EFDAdapter.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;

public class EFDNavigatorAdapter extends AbstractFDNavigatorAdapter
{
	protected void activateEditorPage(DataLayoutEditor editor)
	{
		if (editor != null)
		{
			editor.activateEFDPage();		
		}
	}
	
	protected Class getAdaptableType()
	{
		return EFDAdapter.class;
	}
}
