/*
 * Deletes the current selection in a multi-page form editor: graphical components on a graphical
 * page, or setting items on a settings-list page. createDeleteCommand builds the command and
 * stores the ScreenProgram in a field, and execute reads that field back. During execution,
 * execute listens for variables the command removes and for component associations that point at
 * them, and it switches off the program's own delete-confirmation flag. Afterwards a preference
 * decides whether those references are cleared at once, after asking the user, or left alone.
 * getSelection decides which viewer's selection the action deletes, trying the content outline
 * first.
 */
package com.veltera.screenpainter.actions;

import com.veltera.reportdesigner.beans.ReportGroup;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.ISettingItemListPage;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.AskDeleteVariablesDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.commands.DeleteBeanCommand;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.VariableListener;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Delete Action.
 * Try to delete a setting item or component bean.
 */
public class DeleteBeanAction extends DeleteAction implements IUpdate {
	/**
	 * The multi-page editor whose active page decides which kind of object is deleted.
	 */
	private FormEditor formEditor;
	/**
	 * Written by createDeleteCommand and read by execute, so execute depends on
	 * createDeleteCommand having just run for the same deletion; it is null when no
	 * ScreenProgramEditor is involved.
	 */
	private ScreenProgram screenProgram;

	public DeleteBeanAction(
			FormEditor formEditor) {
		super(formEditor);
		this.formEditor = formEditor;
	}

	/**
	 * Returns null, which means nothing to delete, unless every selected object may be removed. On
	 * a graphical page the work goes to GEF's DeleteAction. On a settings page it builds one
	 * DeleteBeanCommand per TreeItem.
	 */
	public Command createDeleteCommand(List objects) {
		// Reset first so that execute never sees the program left over from an earlier selection
		// when this call ends up returning null.
		screenProgram = null;
		if (formEditor.getActiveEditor() instanceof BaseGraphicalEditor) {
			// there is a graphical editor selected
			if (formEditor instanceof ScreenProgramEditor) {
				screenProgram = ((ScreenProgramEditor)formEditor).getScreenProgram();
			}
			// check if command can be created
			for (Iterator it = objects.iterator(); it.hasNext();) {
				Object x = it.next();
				if (x instanceof ComponentEditPart) {
					// A single component with a non-null on-page button blocks the whole deletion.
					// For example, one such component among five selected returns null for all
					// five.
					if (((ComponentModel)((ComponentEditPart)x).getModel()).getOnPageButton() != null) {
						return null;
					}
				}
			}
			return super.createDeleteCommand(objects);
		}
		if (formEditor.getActivePageInstance() instanceof ISettingItemListPage) {
			TreeItem[] items;
			// The list is treated as tree items based on its first element alone.
			if (objects != null && !objects.isEmpty() && objects.get(0) instanceof TreeItem) {
				items = new TreeItem[objects.size()];
				objects.toArray(items);
				CompoundCommand cc = new CompoundCommand("Delete");
				for (int i = 0; i < items.length; i++) {
					// A disposed or unmodifiable item aborts the entire batch, so a partial
					// command is never returned.
					if (items[i].isDisposed() ||
							! ((SettingItem) items[i].getData()).canModify()) {
						return null;
					}
					cc.add(new DeleteBeanCommand(
							((ISettingItemListPage) formEditor.getActivePageInstance()).getSettingsContentPane(),
							items[i]));
				}
				// The program is recorded only after every item has passed the checks.
				if (formEditor instanceof ScreenProgramEditor) {
					screenProgram = ((ScreenProgramEditor)formEditor).getScreenProgram();
				}
				return cc;
			}
			return null;
		}
		return null;
	}

	/**
	 * @see org.eclipse.gef.ui.actions.SelectionAction#getSelection()
	 */
	protected ISelection getSelection() {
		// The active part may be an outline view rather than this editor.
		IWorkbenchPart part = formEditor.getSite().getPage().getWorkbenchWindow().getPartService().getActivePart();
		// A selection from the content outline wins over the editor's own viewers.
		ISelection sel = PluginUtilities.getContentOutlineSelection(part);
		if (sel != null) {
			return sel;
		}
		// When some other part is active, return an empty selection so the action removes nothing
		// from it.
		if (part != formEditor) {
			return StructuredSelection.EMPTY;
		}
		if (formEditor.getActiveEditor() instanceof BaseGraphicalEditor) {
			return ((BaseGraphicalEditor)formEditor.getActiveEditor()).getGraphicalViewer().getSelection();
		}
		if (formEditor.getActivePageInstance() instanceof ISettingItemListPage) {
			return ((ISettingItemListPage)formEditor.getActivePageInstance()).getSettingsContentPane().getSelection();
		}
		// A page that is neither graphical nor a settings list gives an empty selection.
		return new StructuredSelection();
	}

	protected void execute(Command command) {
		VariableListener vl = null;
		final Map varAssociations = new LinkedHashMap();
		final Vector removedVars = new Vector();
		boolean ask = false;
		if (screenProgram != null) {
			// The prior flag is saved and then turned off, so the command runs without the
			// program's own prompt; it is restored once the command has run.
			ask = screenProgram.getMustAskConfirmDeleteVariable();
			screenProgram.setMustAskConfirmDeleteVariable(false);
			// Collects removed variables, and stores each variable's association vector under that
			// variable. The LinkedHashMap keeps the order in which they were reported, and the
			// listener returns true for every association.
			vl = new VariableListener() {
				public void variablesAdded(VariableType[] vars) {}
				public void variablesRemoved(VariableType[] vars) {
					for (int i = 0; i < vars.length; i++) {
						removedVars.addElement(vars[i]);
					}
				}
				public boolean associationToBeRemoved(VariableType var,
						Vector<ObjectPropertyCouple> assoc) {
					varAssociations.put(var, assoc);
					return true;
				}
			};
			screenProgram.getResourceRegistry().addVariableListener(vl);
		}
		super.execute(command);
		if (screenProgram != null) {
			screenProgram.setMustAskConfirmDeleteVariable(ask);
			// Removed straight after the command so that later edits are not collected.
			screenProgram.getResourceRegistry().removeVariableListener(vl);
			// Removed variables are passed on only when confirmation was on before this action.
			// The cast requires the executed command to be a CompoundCommand.
			if (!removedVars.isEmpty() && ask) {
				screenProgram.variablesRemoved((VariableType[]) removedVars
						.toArray(new VariableType[removedVars.size()]),
						(CompoundCommand)command);
			}
			// 0: remove references without asking, 2: ask before removing references
			switch (VelteraScreenPainterPlugin
					.getIntFromStore("veltera.deleterefs_vars")) {
			// Any preference value other than 0 or 2 leaves all references in place.
			case ISPPreferenceInitializer.YES: {
				Iterator it = varAssociations.values().iterator();
				while (it.hasNext()) {
					removeVarAssociations((Vector) it.next());
				}
				break;
			}
			case ISPPreferenceInitializer.PROMPT:
				if (varAssociations.size() > 0) {
					// With three variables, the text reads "These variables are referenced ... to
					// the selected variables?". With one, it reads "The variable is ...
					// variable?".
					String prefix = varAssociations.size() > 1 ? "These variables are " : "The variable is ";
					String message = 
							prefix + "referenced by some Graphical components. Do you wish to remove all references to the selected variable";
					if (varAssociations.size() > 1) {
						message += "s";
					}
					message += "?";
					if (varAssociations.size() == 1) {
						MessageBox mb = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
						mb.setText("Remove variable");
						mb.setMessage(message);
						if (mb.open() == SWT.YES) {
							removeVarAssociations(
									(Vector) varAssociations.values().iterator().next());
						}
					} else {
						// Lets the user choose which of several variables lose their references; a
						// null result removes none.
						VariableType[] dsToDelete = new AskDeleteVariablesDialog(
								getWorkbenchPart().getSite().getShell(), 
								"Remove Variables", 
								message,
								(VariableType[])varAssociations.keySet().toArray(
										new VariableType[varAssociations.size()])).openDialog();
						if (dsToDelete != null) {
							for (int i = 0; i < dsToDelete.length; i++) {
								removeVarAssociations(
										(Vector) varAssociations.get(dsToDelete[i]));								
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Clears each reference by setting the named property to null through the registry. Couples
	 * with a null object or property name are skipped, and so are ReportGroup objects.
	 */
	private static void removeVarAssociations(Vector couples) {
		for (Iterator itc = couples.iterator(); itc.hasNext();) {
			ObjectPropertyCouple couple = (ObjectPropertyCouple)itc.next();
			if (couple.object != null &&
					! (couple.object instanceof ReportGroup) &&
					couple.propName != null) {
				PropertyDescriptorRegistry.setProperty(
						couple.object, couple.propName, null,
						null);
			}
		}
	}

}
