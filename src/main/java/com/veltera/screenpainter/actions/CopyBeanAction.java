/*
 * Builds and runs the Copy action for the screen-painter form editor, using whichever selection is
 * current in the outline, graphical editor, settings list, focused text field or tabbed property
 * sheet. getSelection picks the source, and createCopyCommand turns the selected objects into a
 * CopyBeanCommand whose PasteData holds setting items, an editable-control wrapper, or toolbar,
 * ribbon, status bar, menu, component and report-component models. calculateEnabled and run each
 * rebuild the command from the current selection, so a selection the builder rejects disables the
 * action. run copies text in a focused editable control directly and sends every other command
 * through execute.
 */
package com.veltera.screenpainter.actions;

import com.veltera.filedesigner.DataLayoutPage;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportComponentTreeEditPart;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.ISettingItemListPage;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramPage;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.commands.CopyBeanCommand;
import com.veltera.screenpainter.model.commands.PasteData;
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

public class CopyBeanAction extends SelectionAction {

	/**
	 * Multi-page editor that owns the action; its active page or nested editor decides which
	 * selection kinds are accepted.
	 */
	private FormEditor formEditor;

    public CopyBeanAction(FormEditor formEditor)
    {
        super(formEditor);
        // Enablement is calculated only when it is queried, not on every selection change, because
        // calculateEnabled builds a full command each time.
        setLazyEnablementCalculation(true);        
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
        String label = "Copy";
        setText(label);
		// Uses the workbench's standard copy id so the action can stand in for the shared Copy
		// command.
		setId(ActionFactory.COPY.getId());
		setHoverImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
        // Starts disabled; calculateEnabled decides later whether it becomes active.
        setEnabled(false);
    }

	/**
	 * Returns null to reject the selection, which leaves the action disabled. The type of the
	 * first object chooses the branch, and the remaining objects are cast to match it. An empty or
	 * null list yields null.
	 */
	private CopyBeanCommand createCopyCommand(List objects) {
    	if (objects == null || objects.isEmpty()) {
    		return null;
    	}
    	Object sel[] = new Object[objects.size()];
    	objects.toArray(sel);
    	CopyBeanCommand cmd = null;
    	ContainerModel parentModel = null;
    	ReportSectionModel parentSectionModel = null;
    	cmd = new CopyBeanCommand();
    	PasteData pasteData = new PasteData();
    	ScreenProgram sp = null;
    	if (sel[0] instanceof TreeItem) {
    		// Tree items are taken as setting items only while a settings list page is active;
    		// their data must be SettingItem objects.
    		if (!(formEditor.getActivePageInstance() instanceof ISettingItemListPage)) {
    			return null;
    		}
			for (int i = 0; i < sel.length; i++) {
				pasteData.addSettingItem((SettingItem) ((TreeItem) sel[i]).getData());
			}
		} else if (sel[0] instanceof EditableControlWrapper) {
			EditableControlWrapper controlWrapper = (EditableControlWrapper) sel[0];
			// A focused text control only takes part when its wrapper says it has something
			// copyable.
			if (!controlWrapper.canCopy()) {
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
				// fails and the tree-part test succeeds, so the ternary below reads the model from
				// the matching edit-part class.
				boolean isTreePart = false;
				if (sel[i] instanceof ToolbarEditPart
						|| (isTreePart = sel[i] instanceof ToolbarTreeEditPart)) {
					ToolbarModel part = isTreePart ? (ToolbarModel) ((ToolbarTreeEditPart) sel[i])
							.getModel()
							: (ToolbarModel) ((ToolbarEditPart) sel[i]).getModel();
					pasteData.addToolbar(part);
					// The screen program comes from the first selected element that supplies one;
					// later elements do not replace it.
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof RibbonEditPart
						|| (isTreePart = sel[i] instanceof RibbonTreeEditPart)) {
					RibbonModel part = isTreePart ? (RibbonModel) ((RibbonTreeEditPart) sel[i])
							.getModel()
							: (RibbonModel) ((RibbonEditPart) sel[i]).getModel();
					// Ribbons go into the toolbar list of the paste data, with no list of their
					// own.
					pasteData.addToolbar(part);
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof StatusbarEditPart
						|| (isTreePart = sel[i] instanceof StatusbarTreeEditPart)) {
					StatusbarModel part = isTreePart ? (StatusbarModel) ((StatusbarTreeEditPart) sel[i])
							.getModel()
							: (StatusbarModel) ((StatusbarEditPart) sel[i]).getModel();
					pasteData.addStatusbar(part);
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof MenuEditPart
						|| (isTreePart = sel[i] instanceof MenuTreeEditPart)) {
					MenuModel part = isTreePart ? (MenuModel) ((MenuTreeEditPart) sel[i])
						.getModel()
						: (MenuModel) ((MenuEditPart) sel[i]).getModel();
					pasteData.addMenu(part);
					if (sp == null) {
						sp = part.getParentWindow().getScreenProgram();
					}
				} else if (sel[i] instanceof ComponentEditPart 
						|| (isTreePart = sel[i] instanceof ComponentTreeEditPart)){
					ComponentModel part = isTreePart ? (ComponentModel) ((ComponentTreeEditPart)sel[i]).getModel() 
						: (ComponentModel) ((ComponentEditPart) sel[i]).getModel();
					// A component attached to an on-page button cannot be copied, and it makes the
					// whole selection fail.
					if(part.getOnPageButton() != null) return null;
					if (parentModel == null) {
						parentModel = (ContainerModel) part.getParent();
						pasteData.addComponent(part); 
					} else {
						// All components must share one parent container, compared by identity.
						// Two buttons in the same panel pass; a third in another panel returns
						// null.
						if( parentModel != part.getParent() ){
							return null;//don't copy different parent
						}
						pasteData.addComponent(part); 
					}
					if (sp == null) sp = part.getParentWindow().getScreenProgram();
				} else if (sel[i] instanceof ReportComponentEditPart
						|| (isTreePart = sel[i] instanceof ReportComponentTreeEditPart)){
					ReportComponentModel part = isTreePart ? (ReportComponentModel) ((ReportComponentTreeEditPart)sel[i]).getModel() 
						: (ReportComponentModel) ((ReportComponentEditPart) sel[i]).getModel();
					if (parentSectionModel == null) {
						parentSectionModel = (ReportSectionModel) part.getParent();
						pasteData.addReportComponent(part); 
					} else {
						// Report components likewise must all come from the same report section.
						if (parentSectionModel != part.getParent()) {
							return null; // don't copy different parent
						}
						pasteData.addReportComponent(part); 
					}
					if (sp == null) {
						// Report components supply their screen program themselves rather than
						// through a parent window.
						sp = part.getScreenProgram();
					}
				} else {
					// Any other object type rejects the whole selection.
					return null;
				}
			}
		}
    	// sp stays null for setting items and editable-control copies, because those branches
    	// never set it.
    	pasteData.setScreenProgram(sp);
    	cmd.setPasteData(pasteData);
		return cmd;
	}

    /**
     * Enabled only if a copy command can be built for the selection and executed.
     */
    @Override
    protected boolean calculateEnabled()
    {
    	// Builds a throwaway command only to test it; the command is not kept for run.
    	Command cmd = createCopyCommand(getSelectedObjects());
        if(cmd != null)
			return cmd.canExecute();
		return false;
    }

    /**
     * Performs the copy action on the selected objects.
     */
    @Override
    public void run()
    {
    	// Rebuilt here so the copy reflects the selection at the moment the action runs.
    	CopyBeanCommand cmd = createCopyCommand(getSelectedObjects());
    	if(cmd != null && cmd.canExecute()) {
    		// Text copies go straight to the focused control and skip the command stack.
    		if (cmd.getPasteData() != null
					&& cmd.getPasteData().getEditableControlWrapper() != null) {
				cmd.getPasteData().getEditableControlWrapper().copy();
			} else {
				// Runs the command through the editor's command stack.
				execute(cmd);
			}
		}
    }
    
	@Override
	protected ISelection getSelection() {
		// The active workbench part may be an outline view or a property sheet, not the editor
		// itself.
		IWorkbenchPart activePart = formEditor.getSite().getPage()
				.getWorkbenchWindow().getPartService().getActivePart();
		// An outline selection, when present, takes priority over every other source.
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
					// On form pages the selection is the focused control, wrapped only if it is an
					// editable text control.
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
				// In the tabbed property sheet the focus control is read from the display, so any
				// focused widget in that view is tested.
				Control focusControl = ((TabbedPropertySheetPage) ((PropertySheet) activePart)
						.getCurrentPage()).getControl().getDisplay()
						.getFocusControl();
				if (EditableControlWrapper.isEditableControl(focusControl)) {
					return new StructuredSelection(EditableControlWrapper
							.getInstance(focusControl));
				}
			}
		}
		// The empty selection gives an empty object list, so createCopyCommand returns null and
		// the action is disabled.
		return StructuredSelection.EMPTY;
	}
}
