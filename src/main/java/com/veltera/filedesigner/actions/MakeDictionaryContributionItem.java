/*
 * Builds the entries of a dynamic menu from the workbench selection. When the first selected
 * element is an IFDAdapter, it offers a push command bound to makeXfdFile. It adds a second
 * command for makeIssFile only when that adapter's data layout reports a file format value of 4.
 * Any other selection yields no entries. initialize stores the service locator that
 * getContributionItems uses, so it must run first.
 */
package com.veltera.filedesigner.actions;

import com.veltera.filedesigner.types.FileFormat;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.util.adapters.IFDAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

public class MakeDictionaryContributionItem extends CompoundContributionItem implements IWorkbenchContribution {

	/**
	 * Set once by initialize; both the selection service lookup and every command parameter depend
	 * on it.
	 */
	private IServiceLocator serviceLocator;

	@Override
	public void initialize(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		ISelectionService service = serviceLocator.getService(ISelectionService.class);
		List<IContributionItem> list = new ArrayList<IContributionItem>();
		ISelection selection = service.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) selection;
			// Only the first element decides, so a multi-selection whose first item is an
			// IFDAdapter still gets the entries.
			if (ss.getFirstElement() instanceof IFDAdapter) {
				CommandContributionItemParameter param = new CommandContributionItemParameter(serviceLocator, null,
						"com.veltera.filedesigner.commands.makeXfdFile", CommandContributionItem.STYLE_PUSH);
				param.label = ISPBundle.getString("make_efd_lbl");
				list.add(new CommandContributionItem(param));
				IFDAdapter fdAdapter = (IFDAdapter) ss.getFirstElement();
				if (fdAdapter.getDataLayout().getFileDescriptor().getFileFormat().getValue() == FileFormat.INDEXED) {
					param = new CommandContributionItemParameter(serviceLocator, null,
							"com.veltera.filedesigner.commands.makeIssFile", CommandContributionItem.STYLE_PUSH);
					param.label = ISPBundle.getString("make_iss_lbl");
					list.add(new CommandContributionItem(param));
				}
			}
		}

		// An empty array means this contribution adds no items to the menu.
		return list.toArray(new IContributionItem[list.size()]);
	}

}
