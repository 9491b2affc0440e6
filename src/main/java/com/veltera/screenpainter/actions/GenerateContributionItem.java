/*
 * Builds a dynamic menu section of generate commands whose labels name the current context. Each
 * time the menu is filled, getContributionItems uses the service locator stored by initialize to
 * read the active part and the workbench selection. It resolves a screen program and a data
 * layout, each from an open editor or from the first selected adapter, and returns push items for
 * the matching commands. Extra file commands are added only when a data layout is found.
 */
package com.veltera.screenpainter.actions;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IPageService;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

public class GenerateContributionItem extends CompoundContributionItem implements IWorkbenchContribution{

	/**
	 * Set by the workbench through initialize before the menu is filled; getContributionItems uses
	 * it both to look up services and as the locator of every command item it builds.
	 */
	private IServiceLocator serviceLocator;

	public GenerateContributionItem() {
	}

	public void initialize(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		IPageService pageService = serviceLocator.getService(IPageService.class);
		// Without a page service there is no active part to inspect, so an empty array leaves the
		// menu section blank.
		if (pageService == null) {
			return new IContributionItem[0];
		}
		ISelectionService selServ = serviceLocator.getService(ISelectionService.class);
		ISelection sel = selServ.getSelection();
		List<IContributionItem> list = new ArrayList<>();
		IWorkbenchPart activePart = pageService.getActivePage().getActivePart();

		// An open screen program editor takes precedence; the selection is consulted only when the
		// active part is something else, and only its first element counts.
		ScreenProgram program = null;
		if (activePart instanceof ScreenProgramEditor) {
			program = ((ScreenProgramEditor) activePart).getScreenProgram();
		} else if (sel instanceof IStructuredSelection) {
			IStructuredSelection iSel = (IStructuredSelection) sel;
			if (iSel.getFirstElement() instanceof ScreenProgramAdapter) {
				program = ((ScreenProgramAdapter) iSel.getFirstElement()).getScreenProgram();
			}
		}
		// Example: a program named CUST gives "Generate Program [CUST]"; with no program found the
		// label is just "Generate Program", and the item is still added.
		String name = "Generate Program" + (program != null ? " [" + program.getProgramName() + "]" : "");

		list.add(new CommandContributionItem(new CommandContributionItemParameter(serviceLocator, null,
				"com.veltera.screenpainter.commands.generateScreenProgram2", null,
				VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/generatecode.gif"), null,
				null, name, null, null, CommandContributionItem.STYLE_PUSH, null, false)));

		// Resolved the same way as the program: a data layout editor wins, otherwise the first
		// selected element must be an FDAdapter.
		ScreenFD_SL dataLayout = null;
		if (activePart instanceof DataLayoutEditor) {
			dataLayout = ((DataLayoutEditor) activePart).getDataLayout();
		} else if (sel instanceof IStructuredSelection) {
			IStructuredSelection iSel = (IStructuredSelection) sel;
			if (iSel.getFirstElement() instanceof FDAdapter) {
				dataLayout = ((FDAdapter) iSel.getFirstElement()).getDataLayout();
			}
		}
		name = "Generate FD/SL" + (dataLayout != null ? " [" + dataLayout.getFdName() + "]" : "");
		list.add(new CommandContributionItem(new CommandContributionItemParameter(serviceLocator, null,
				"com.veltera.filedesigner.commands.generateDataLayout2", null,
				VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/generatefdsl.png"), null,
				null, name, null, null, CommandContributionItem.STYLE_PUSH, null, false)));
		// The two make commands appear only when a concrete data layout is known, unlike the
		// generate items, which are always present.
		if (dataLayout != null) {
			list.add(new CommandContributionItem(new CommandContributionItemParameter(serviceLocator, null,
					"com.veltera.filedesigner.commands.makeXfdFile", null,
					null, null,
					null, ISPBundle.getString("make_efd_lbl"), null, null, CommandContributionItem.STYLE_PUSH, null, false)));
			// The ISS item is added only when the file descriptor's format value equals 4.
			if (dataLayout.getFileDescriptor().getFileFormat().getValue() == FileFormat.INDEXED) {
				list.add(new CommandContributionItem(new CommandContributionItemParameter(serviceLocator, null,
						"com.veltera.filedesigner.commands.makeIssFile", null,
						null, null,
						null, ISPBundle.getString("make_iss_lbl"), null, null, CommandContributionItem.STYLE_PUSH, null, false)));				
			}
		}
		// Menu order follows insertion order: program, FD/SL, then the optional make items.
		return list.toArray(new IContributionItem[list.size()]);
	}

}
