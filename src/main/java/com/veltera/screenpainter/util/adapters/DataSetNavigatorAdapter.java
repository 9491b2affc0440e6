/*
 * Handles navigator actions on data set nodes. The context menu gets a Delete entry, the DEL key
 * deletes, and open shows the chosen data set on the screen program editor's file section page.
 * Here checkSelection always passes and intCheckSelection is used instead: it requires every
 * selected element to be a DataSetAdapter, so several sets can be deleted at once. handleOpen
 * stores the first data set before running the base open flow, which ends by calling
 * activateEditorPage to show it.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.actions.DeleteDataSetAction;
import com.veltera.screenpainter.beans.types.DataSet;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class DataSetNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter
{		
	/**
	 * Written by handleOpen just before the base open flow and read by activateEditorPage at its
	 * end.
	 */
	private DataSet dataSet;

	/**
	 * Always true so the base handleOpen skips its exact-class check; handleOpen has already run
	 * intCheckSelection.
	 */
	protected boolean checkSelection(IStructuredSelection selection)
	{
		return true;
	}
	
	/**
	 * An empty selection fails; otherwise every element must be a DataSetAdapter, checked with
	 * instanceof.
	 */
	private boolean intCheckSelection(IStructuredSelection selection)
	{
		List l = selection.toList();
		if(l.size() == 0)
		{
			return false;
		}
		
		for (ListIterator it = l.listIterator() ; it.hasNext() ; )
		{
			if(!(it.next() instanceof DataSetAdapter))
			{
				return false;
			}
		}
		return true;
	}
	
	private DeleteDataSetAction getAction(IStructuredSelection selection)
	{
		DeleteDataSetAction dsa = new DeleteDataSetAction();
		// The action learns the data sets to delete from the selection; no IAction is passed.
		dsa.selectionChanged(null, selection);
		return dsa;
	}
	
	public void fillContextMenu(IMenuManager menuManager, IStructuredSelection selection)
	{
		if(!intCheckSelection(selection))
		{
			return;	
		}
		
		DeleteDataSetAction dsa = getAction(selection);
		dsa.setText("Delete");
		dsa.setImageDescriptor(VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/delete.gif"));
		// The entry is placed after the item with the paste action id in the navigator menu.
		menuManager.insertAfter("org.eclipse.ui.PasteAction", dsa);
	}
	
	public boolean handleKeyPressed(KeyEvent anEvent, IStructuredSelection selection)
	{
		if(!intCheckSelection(selection))
		{
			return false;	
		}
		// DEL key without modifiers deletes the selected data sets
		if (anEvent.character == SWT.DEL && anEvent.stateMask == 0)
		{
			DeleteDataSetAction dsa = getAction(selection);
			dsa.run();
			// Returning true marks the key press as consumed.
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean handleOpen(OpenEvent anEvent, IStructuredSelection selection)
	{
		if(!intCheckSelection(selection))
		{
			return false;	
		}
		// With several data sets selected, only the first is opened.
		dataSet = ((DataSetAdapter)selection.getFirstElement()).getDataSet();
		return super.handleOpen(anEvent, selection);
	}
	

	protected void activateEditorPage(ScreenProgramEditor editor)
	{
		if (editor != null)
		{
			editor.activateFileSectionPage(dataSet);		
		}
	}
	protected Class getAdaptableType()
	{
		return DataSetAdapter.class;
	}
}
