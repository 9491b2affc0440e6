/*
 * Builds and runs the Cut action for the screen-painter form editor. It accepts the same selection
 * sources and kinds as the copy action, but createCutCommand also queues one delete command per
 * selected element inside a CutBeanCommand. PasteData and the delete commands are filled in
 * selection order. The screen program is set on both the paste data and the command.
 * calculateEnabled and run each rebuild the command from the current selection. run sends a
 * focused editable control's text straight to that control's cut and executes every other command
 * through the command stack.
 */
package com.veltera.screenpainter.actions;

import com.veltera.filedesigner.DataLayoutPage;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.model.commands.ReportComponentDeleteCommand;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportComponentTreeEditPart;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.ISettingItemListPage;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramPage;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.commands.ComponentDeleteCommand;
import com.veltera.screenpainter.model.commands.CutBeanCommand;
import com.veltera.screenpainter.model.commands.DeleteBeanCommand;
import com.veltera.screenpainter.model.commands.PasteData;
import com.veltera.screenpainter.model.commands.StatusbarDeleteCommand;
import com.veltera.screenpainter.model.commands.ToolbarDeleteCommand;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.ComponentTreeEditPart;
import com.veltera.screenpainter.parts.MenuEditPart;
import com.veltera.screenpainter.parts.MenuTreeEditPart;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.parts.RibbonTreeEditPart;
import com.veltera.screenpainter.parts.StatusbarEditPart;
import com.veltera.screenpainter.parts.StatusbarTreeEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.parts.ToolbarTreeEditPart;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.EditableControlWrapper;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.views.properties.PropertySheet;

public class CutBeanAction extends SelectionAction {

	/**
	 * Multi-page editor that owns the action; its active page or nested editor decides which
	 * selection kinds are accepted.
	 */
	private FormEditor formEditor;

    public CutBeanAction(FormEditor formEditor)
    {
        super(formEditor);
        this.formEditor = formEditor;
    }

	@Override
    protected void init()
    {
        super.init();
        /*
         * Provide label, id and images
         */
		ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
        String label = "Cut";
        setText(label);
        // Uses the workbench's standard cut id so the action can stand in for the shared Cut
        // command.
        setId(ActionFactory.CUT.getId());
        setHoverImageDescriptor(sharedImages
                .getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        setImageDescriptor(sharedImages
                .getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        setDisabledImageDescriptor(sharedImages
                .getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
        // Starts disabled; calculateEnabled decides later whether it becomes active.
        setEnabled(false);
    }
    
	/**
	 * Returns null to reject the selection and disable the action. The first object's type chooses
	 * the branch, and the other objects are cast to that type. Each accepted element is added to
	 * the paste data and also gets a matching delete command, so the command both saves the
	 * elements and removes them.
	 */
	private CutBeanCommand createCutCommand(List objects) {
    	if (objects == null || objects.isEmpty()) {
    		return null;
    	}
    	Object sel[] = new Object[objects.size()];
    	objects.toArray(sel);
    	CutBeanCommand cmd = null;
    	ContainerModel parentModel = null;
    	ReportSectionModel parentSectionModel = null;
    	cmd = new CutBeanCommand();
    	PasteData pasteData = new PasteData();
    	ScreenProgram sp = null;
		if (sel[0] instanceof TreeItem) {
			if (!(formEditor.getActivePageInstance() instanceof ISettingItemListPage)) {
    			return null;
    		}
			for (int i = 0; i < sel.length; i++) {
				TreeItem treeItem = (TreeItem) sel[i];
				SettingItem item = (SettingItem) treeItem.getData();
				// One setting item that cannot be modified rejects the whole cut, so no items are
				// removed.
				if (!item.canModify()) {
					return null;
				}
				pasteData.addSettingItem(item);
				// Each setting item's delete command removes its tree item from the active page's
				// settings pane.
				cmd.addDeleteCommand(new DeleteBeanCommand(
						((ISettingItemListPage) formEditor.getActivePageInstance())
								.getSettingsContentPane(), treeItem));
			}
		} else if (sel[0] instanceof EditableControlWrapper) {
			EditableControlWrapper controlWrapper = (EditableControlWrapper) sel[0];
			// Editable text controls only take part when their wrapper reports cuttable content.
			if (!controlWrapper.canCut()) {
				return null;
			}
			pasteData.setEditableControlWrapper(controlWrapper);
		} else {
			// Edit parts are accepted only while the active nested editor is graphical.
			if (!(formEditor.getActiveEditor() instanceof BaseGraphicalEditor)) {
    			return null;
    		}
			for (int i = 0; i < sel.length; i++) {
				// isTreePart is reset for each object and set only when the graphical-part test
				// fails and the tree-part test succeeds, so the ternary reads the model from the
				// matching edit-part class.
				boolean isTreePart = false;
				if (sel[i] instanceof ToolbarEditPart
						|| (isTreePart = sel[i] instanceof ToolbarTreeEditPart)) {
					ToolbarModel part = isTreePart ? (ToolbarModel) ((ToolbarTreeEditPart) sel[i])
							.getModel()
							: (ToolbarModel) ((ToolbarEditPart) sel[i]).getModel();
					pasteData.addToolbar(part);
					addDeleteCommand(part, cmd);
					// The screen program comes from the first selected element that supplies one.
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof RibbonEditPart
						|| (isTreePart = sel[i] instanceof RibbonTreeEditPart)) {
					RibbonModel part = isTreePart ? (RibbonModel) ((RibbonTreeEditPart) sel[i])
							.getModel()
							: (RibbonModel) ((RibbonEditPart) sel[i]).getModel();
					// Ribbons are stored with toolbars in the paste data.
					pasteData.addToolbar(part);
					// The cast selects the IToolbarModel overload, so a ribbon is removed by a
					// toolbar delete command.
					addDeleteCommand((IToolbarModel) part, cmd);
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof StatusbarEditPart
						|| (isTreePart = sel[i] instanceof StatusbarTreeEditPart)) {
					StatusbarModel part = isTreePart ? (StatusbarModel) ((StatusbarTreeEditPart) sel[i])
							.getModel()
							: (StatusbarModel) ((StatusbarEditPart) sel[i]).getModel();
					pasteData.addStatusbar(part);
					addDeleteCommand(part, cmd);
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof MenuEditPart
						|| (isTreePart = sel[i] instanceof MenuTreeEditPart)) {
					MenuModel part = isTreePart ? (MenuModel) ((MenuTreeEditPart) sel[i])
						.getModel()
						: (MenuModel) ((MenuEditPart) sel[i]).getModel();
					pasteData.addMenu(part);
					addDeleteCommand(part, cmd);
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof ComponentEditPart
						|| (isTreePart = sel[i] instanceof ComponentTreeEditPart)) {
					ComponentModel part = isTreePart ? (ComponentModel) ((ComponentTreeEditPart) sel[i])
							.getModel()
							: (ComponentModel) ((ComponentEditPart) sel[i]).getModel();
					// A component tied to an on-page button cannot be cut, and it rejects the
					// whole selection.
					if (part.getOnPageButton() != null) {
						return null;
					}
					if (parentModel == null) {
						parentModel = (ContainerModel) part.getParent();
						pasteData.addComponent(part);
						addDeleteCommand(part, cmd);
					} else {
						// All cut components must share one parent container, compared by
						// identity. If the first two share a panel and the third does not, the
						// method returns null and deletes nothing.
						if (parentModel != part.getParent()) {
							return null;// don't cut different parent
						}
						pasteData.addComponent(part);
						addDeleteCommand(part, cmd);
					}
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof ReportComponentEditPart
						|| (isTreePart = sel[i] instanceof ReportComponentTreeEditPart)) {
					ReportComponentModel part = isTreePart ? (ReportComponentModel) ((ReportComponentTreeEditPart) sel[i])
							.getModel()
							: (ReportComponentModel) ((ReportComponentEditPart) sel[i]).getModel();
					if (parentSectionModel == null) {
						parentSectionModel = (ReportSectionModel) part.getParent();
						pasteData.addReportComponent(part);
						addDeleteCommand(part, cmd);
					} else {
						// Report components must likewise all belong to the same report section.
						if (parentSectionModel != part.getParent()) {
							return null; // don't cut different parent
						}
						pasteData.addReportComponent(part);
						addDeleteCommand(part, cmd);
					}
					if (sp == null) {
						sp = part.getScreenProgram();
					}
				} else {
					// Any other object type rejects the whole selection.
					return null;
				}
			}
		}
    	// sp stays null for setting items and editable-control cuts, because those branches never
    	// set it.
    	pasteData.setScreenProgram(sp);
    	cmd.setPasteData(pasteData);
    	// The command also holds the screen program, not only the paste data.
    	cmd.setScreenProgram(sp);
		return cmd;
	}
	
	/**
	 * The status bar's parent is cast to a screen section, so a status bar must sit directly under
	 * one.
	 */
	private void addDeleteCommand(StatusbarModel statusbar, CutBeanCommand cmd) {
		cmd.addDeleteCommand(new StatusbarDeleteCommand((ScreenSectionModel) statusbar
				.getParent(), statusbar));
	}
	
	/**
	 * Shared by toolbars and ribbons; the parent must be a toolbar container.
	 */
	private void addDeleteCommand(IToolbarModel toolbar, CutBeanCommand cmd) {
		cmd.addDeleteCommand(new ToolbarDeleteCommand((ToolbarContainerModel) toolbar
				.getParent(), toolbar));
	}
	
	/**
	 * The component is removed from its parent container, which createCutCommand has already
	 * checked is shared by all cut components.
	 */
	private void addDeleteCommand(ComponentModel component, CutBeanCommand cmd) {
		cmd.addDeleteCommand(new ComponentDeleteCommand((ContainerModel) component
				.getParent(), component));
	}

	/**
	 * Report components are removed from their report section.
	 */
	private void addDeleteCommand(ReportComponentModel component,
			CutBeanCommand cmd) {
		cmd.addDeleteCommand(new ReportComponentDeleteCommand(
				(ReportSectionModel) component.getParent(), component));
	}

    /**
     * Enabled only if a cut command can be built for the selection and executed.
     */
    @Override
    protected boolean calculateEnabled()
    {
    	// Builds a full cut command only to test whether it can execute.
    	Command command = createCutCommand(getSelectedObjects());
        if (command != null) 
            return command.canExecute();        
        return false;
    }

    /**
     * Performs the cut action on the selected objects.
     */
    @Override
    public void run()
    {
    	// Rebuilt so the cut acts on the selection as it is when the action runs.
    	CutBeanCommand command = createCutCommand(getSelectedObjects());
        if (command != null && command.canExecute()) {
			// Text cuts are passed to the focused control and never reach the command stack.
			if (command.getPasteData() != null
					&& command.getPasteData().getEditableControlWrapper() != null) {
				command.getPasteData().getEditableControlWrapper().cut();
			} else {
				// Executing through the command stack runs the queued delete commands held by the
				// cut command.
				execute(command);
			}
		}
    }
    
	@Override
	protected ISelection getSelection() {
		// The active part may be an outline view or a property sheet, not the editor itself.
		IWorkbenchPart activePart = formEditor.getSite().getPage()
				.getWorkbenchWindow().getPartService().getActivePart();
		// An outline selection wins over every other source.
		ISelection selection = PluginUtilities.getContentOutlineSelection(activePart);
		if (selection != null) {
			return selection;
		} else {
			if (activePart == formEditor) {
				if (formEditor.getActiveEditor() instanceof BaseGraphicalEditor) {
					return ((BaseGraphicalEditor) formEditor.getActiveEditor())
							.getGraphicalViewer().getSelection();
				} else if (formEditor.getActivePageInstance() instanceof ISettingItemListPage) {
					return ((ISettingItemListPage) formEditor.getActivePageInstance())
							.getSettingsContentPane().getSelection();
				} else if (formEditor.getActivePageInstance() instanceof ScreenProgramPage) {
					// On form pages only a focused editable text control counts as a selection.
					Control focusControl = ((ScreenProgramPage) formEditor.getActivePageInstance()).getFocusControl();
					if (EditableControlWrapper.isEditableControl(focusControl)) {
						return new StructuredSelection(EditableControlWrapper
								.getInstance(focusControl));
					}
				} else if (formEditor.getActivePageInstance() instanceof DataLayoutPage) {
					Control focusControl = ((DataLayoutPage) formEditor.getActivePageInstance()).getFocusControl();
					if (EditableControlWrapper.isEditableControl(focusControl)) {
						return new StructuredSelection(EditableControlWrapper
								.getInstance(focusControl));
					}
				}
			} else if (activePart instanceof PropertySheet
					&& ((PropertySheet) activePart).getCurrentPage() instanceof TabbedPropertySheetPage) {
				// The property sheet's focus control is read from the display, so any focused
				// widget in that view is tested.
				Control focusControl = ((TabbedPropertySheetPage) ((PropertySheet) activePart)
						.getCurrentPage()).getControl().getDisplay()
						.getFocusControl();
				if (EditableControlWrapper.isEditableControl(focusControl)) {
					return new StructuredSelection(EditableControlWrapper
							.getInstance(focusControl));
				}
			}
		}
		// Falls back to an empty selection, which leads createCutCommand to return null.
		return StructuredSelection.EMPTY;
	}
}
