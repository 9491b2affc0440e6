/*
 * Builds a dynamic menu of text commands (capitalize, upper case, lower case and correct
 * indentation) that is shown only while the active editor is a screen program editor or a data
 * layout editor. Each command is a retarget action wrapped in an action contribution item and
 * given both an action id and a definition id. The three case commands are enabled only when the
 * form editor's active page is a VelteraEditor with selected text; indentation needs only that
 * page type. initialize must run before the menu is built, because getContributionItems uses the
 * stored locator directly.
 */
package com.veltera.screenpainter.actions;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.ScreenProgramEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageService;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

public class CobolSourceContributionItem extends CompoundContributionItem
		implements IWorkbenchContribution {

	private IServiceLocator serviceLocator;

	protected IContributionItem[] getContributionItems() {
		// A null active editor or any other editor type fails the instanceof test below, which
		// leaves the returned array empty.
		IEditorPart part = serviceLocator
				.getService(IPageService.class).getActivePage().getActiveEditor();
		List menuItems = new ArrayList();
		if (part instanceof ScreenProgramEditor || part instanceof DataLayoutEditor) {
			FormEditor editor = (FormEditor) part;
			RetargetAction caps = new RetargetAction("com.veltera.plugins.editor.actions.textCapitalize", IsresourceBundle.getString("capitalizeAction.label"), IAction.AS_PUSH_BUTTON);
			caps.setActionDefinitionId("com.veltera.plugins.editor.commands.textCapitalize");
			// Enablement is fixed when the menu is built, and each of the three case actions calls
			// checkEnabled separately.
			caps.setEnabled(checkEnabled(editor));
			menuItems.add(new ActionContributionItem(caps));
			RetargetAction upperCase = new RetargetAction("com.veltera.plugins.editor.actions.textUpperCase", IsresourceBundle.getString("upperCaseAction.label"), IAction.AS_PUSH_BUTTON);
			upperCase.setActionDefinitionId("com.veltera.plugins.editor.commands.textUpperCase");
			upperCase.setEnabled(checkEnabled(editor));
			menuItems.add(new ActionContributionItem(upperCase));
			RetargetAction lowerCase = new RetargetAction("com.veltera.plugins.editor.actions.textLowerCase", IsresourceBundle.getString("lowerCaseAction.label"), IAction.AS_PUSH_BUTTON);
			lowerCase.setActionDefinitionId("com.veltera.plugins.editor.actions.textLowerCase");
			lowerCase.setEnabled(checkEnabled(editor));
			menuItems.add(new ActionContributionItem(lowerCase));
			// Unlike the three case actions, its enablement does not go through checkEnabled.
			RetargetAction correctIndentation = new RetargetAction("com.veltera.plugins.editor.actions.textCorrectIndentation", IsresourceBundle.getString("correctIndentationAction.label"), IAction.AS_PUSH_BUTTON);
			correctIndentation.setActionDefinitionId("com.veltera.plugins.editor.commands.textCorrectIndentation");
			// enabled whenever a COBOL editor is active, even without a selection
			correctIndentation.setEnabled(editor.getActiveEditor() instanceof VelteraEditor);
			menuItems.add(new ActionContributionItem(correctIndentation));
		}
		return (IContributionItem[]) menuItems.toArray(new IContributionItem[menuItems.size()]);
	}

	/**
	 * True only when the active page is a VelteraEditor, its viewer is not null and at least one
	 * character is selected in the text widget; every other case returns false.
	 */
	private boolean checkEnabled(FormEditor editor) {
		boolean enabled = false;
		if (editor.getActiveEditor() instanceof VelteraEditor) {
			VelteraEditor velteraEditor = (VelteraEditor) editor.getActiveEditor();
			enabled = velteraEditor.getViewer() != null && velteraEditor.getViewer().getTextWidget().getSelectionCount() > 0;
		}
		return enabled;
	}

	/**
	 * Returning true makes the workbench rebuild the items each time the menu is shown, so
	 * enablement follows the current selection and editor.
	 */
	public boolean isDynamic() {
		return true;
	}

	/**
	 * Stores the locator that getContributionItems uses to find the active editor.
	 */
	public void initialize(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}
}
