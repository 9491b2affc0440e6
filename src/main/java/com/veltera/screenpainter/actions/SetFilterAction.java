/*
 * Reads the element's stored filter string, shows a modal dialog prefilled from it, and stores the
 * edited filter's string form back into the same property. If the dialog is closed without OK, its
 * filter stays null, so nothing is stored and the view is not refreshed.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.ViewElementsFilter;
import com.veltera.screenpainter.views.AbstractScreenPainterView;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SetFilterAction extends FilterAction
{
	public static final String ID = "com.veltera.screenpainter.setFilterAction";

	public SetFilterAction(Object element, AbstractScreenPainterView view)
	{
		super(element, view);
		setId(ID);
		setText("Set Filter");
	}

	public boolean setFilterProperty(IContainer c, String propName)
	{
		String propString = PluginUtilities.getResourcePersistentProperty(c, propName);
		ViewElementsFilter filter = null;
		// A missing or empty stored string opens the dialog blank.
		if (propString!=null && propString.length()>0)
			filter = new ViewElementsFilter(propString);

		AddFilterDialog dial = new AddFilterDialog(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(), propName, filter);
		dial.open();
		// Only okPressed assigns dial.filter after the dialog area is built, so a null value here
		// means the dialog was cancelled.
		if (dial.filter != null)
		{
			PluginUtilities.setResourcePersistentProperty(
					c, propName, dial.filter.toString());
			return true;
		}
		return false;
	}

	/**
	 * Holds the prefilled filter only until its widgets are built. After that, the filter field
	 * carries the result of OK.
	 */
	private class AddFilterDialog extends Dialog
	{
		private Button caseSensitiveBtn;
		private Button showWithErrsBtn;
		private Text filterStringTxt;
		private ViewElementsFilter filter;
		private String propName;

		AddFilterDialog(Shell parentShell, 
				String propName, ViewElementsFilter filter) 
		{
			super(parentShell);
			this.propName = propName;
			this.filter = filter;
		}

		protected void configureShell(Shell newShell) 
		{
			super.configureShell(newShell);
			newShell.setText(SetFilterAction.this.getText());
		}

		protected Control createDialogArea(Composite parent) 
		{
			Composite area = (Composite) super.createDialogArea(parent);

			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			area.setLayout(layout);

			Label label = new Label(area, SWT.NONE);
			label.setText("Filter String:");
			filterStringTxt = new Text(area, SWT.BORDER);
			GridData gData = new GridData();
			gData.widthHint = 200;
			filterStringTxt.setLayoutData(gData);
			if (filter!=null)
				filterStringTxt.setText(filter.filterString);

			caseSensitiveBtn = new Button(area, SWT.CHECK);
			caseSensitiveBtn.setText("Match Case");
			gData = new GridData();
			gData.horizontalSpan = 2;
			caseSensitiveBtn.setLayoutData(gData);
			if (filter!=null)
				caseSensitiveBtn.setSelection(filter.matchCase);

			// The errors-only checkbox exists only for folder filters. For program and FD lists
			// showWithErrsBtn stays null, and okPressed checks for that.
			if ("veltera.filter.folder".equals(propName))
			{
				showWithErrsBtn = new Button(area, SWT.CHECK);
				showWithErrsBtn.setText("Show only files with errors");
				gData = new GridData();
				gData.horizontalSpan = 2;
				showWithErrsBtn.setLayoutData(gData);
				if (filter!=null)
					showWithErrsBtn.setSelection(filter.showWithErrors);
			}

			// Dropping the preloaded filter once the widgets hold its values makes a cancelled
			// dialog return null rather than the old filter.
			filter = null;

			return area;
		}

		public void okPressed() 
		{
			String txt = filterStringTxt.getText().trim();
			// An empty string is accepted only when errors-only is checked. Otherwise an error is
			// logged and the dialog stays open, because super.okPressed is not reached.
			if (txt.length()==0 && (showWithErrsBtn==null || !showWithErrsBtn.getSelection()))
			{
				PluginUtilities.logError("Please, insert a Filter String");
				return;
			}

			// Built from the trimmed text. Without the checkbox, the errors-only flag is false.
			filter = new ViewElementsFilter(txt, caseSensitiveBtn.getSelection(), 
					(showWithErrsBtn!=null ? showWithErrsBtn.getSelection() : false));

			super.okPressed();
		}
	}
}
