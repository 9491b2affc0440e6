/*
 * Builds a paste command from whatever is selected and uses it both to decide whether Paste is
 * enabled and to perform the paste. getSelection collects the selection from one of several
 * places: the content outline, the graphical viewer, a settings list page, a focused editable text
 * control, or the tabbed property sheet. createPasteCommand turns that selection into one of three
 * kinds of target. These are a text control wrapper, a settings content pane, or a graphical
 * target made of a container, screen section, toolbar container and report section. run rebuilds
 * the command and then either pastes into the wrapped control or runs the command through the
 * action's execute.
 */
package com.veltera.screenpainter.actions;

import com.veltera.filedesigner.DataLayoutPage;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportComponentTreeEditPart;
import com.veltera.reportdesigner.parts.ReportSectionEditPart;
import com.veltera.reportdesigner.parts.ReportSectionTreeEditPart;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.ISettingItemListPage;
import com.veltera.screenpainter.ScreenProgramPage;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.model.commands.PasteBeanCommand;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.ComponentTreeEditPart;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.parts.RibbonTreeEditPart;
import com.veltera.screenpainter.parts.RootEditPart;
import com.veltera.screenpainter.parts.RootTreeEditPart;
import com.veltera.screenpainter.parts.ScreenSectionEditPart;
import com.veltera.screenpainter.parts.ScreenSectionTreeEditPart;
import com.veltera.screenpainter.parts.SplitPaneComponentEditPart;
import com.veltera.screenpainter.parts.SplitPaneComponentTreeEditPart;
import com.veltera.screenpainter.parts.TabPageEditPart;
import com.veltera.screenpainter.parts.TabPageTreeEditPart;
import com.veltera.screenpainter.parts.ToolbarContainerEditPart;
import com.veltera.screenpainter.parts.ToolbarContainerTreeEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.parts.ToolbarTreeEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.screenpainter.parts.WindowTreeEditPart;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.EditableControlWrapper;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.List;

import org.eclipse.gef.GraphicalViewer;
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
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.views.properties.PropertySheet;

public class PasteBeanAction extends SelectionAction  {
    
	/**
	 * Needed because the active page or nested editor is looked up on every enablement check,
	 * selection read and run.
	 */
	private FormEditor formEditor;

    public PasteBeanAction(FormEditor formEditor) {
        super(formEditor);
        // With lazy calculation, GEF calls calculateEnabled when enablement is queried rather than
        // on every selection change, so each check builds a fresh command.
        setLazyEnablementCalculation(true);
        this.formEditor = formEditor;
    }
    
    protected void init() {
        super.init();
        ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
        setText("Paste");
        // Uses the workbench's standard paste id, so this action can stand in for the global Paste
        // command in this editor.
        setId(ActionFactory.PASTE.getId());
        setHoverImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
        setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
        setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
        // Starts disabled; real enablement only comes from calculateEnabled.
        setEnabled(false);
    }
    
    /**
     * Returns null when the current context cannot accept a paste. Otherwise it returns a command
     * with targets set from the selection. An empty selection returns null only when no form page
     * is active; with an active page it goes on, and a settings list page then gets the pane
     * without a tree item.
     */
    private PasteBeanCommand createPasteCommand(List selectedObjects) {
        PasteBeanCommand pasteCommand;
        IFormPage activePage = formEditor.getActivePageInstance();
        if (selectedObjects.isEmpty()) {
            if (activePage != null) {
                /* Out of an editor */
            } else {
            	return null;
            }
        }
    	Object[] seObjects = selectedObjects.toArray();
		ContainerModel currentCommonContainer = null;
		ReportSectionModel currentCommonSection = null;
		pasteCommand = new PasteBeanCommand();
		// A wrapper is only ever the sole element (see getSelection), so it becomes the paste
		// target and no graphical or settings target is set.
		if (seObjects.length > 0 && seObjects[0] instanceof EditableControlWrapper) {
			pasteCommand.setEditableControlWrapper((EditableControlWrapper)seObjects[0]);
		} else if (activePage != null) { /* out of any graphical editor */
			// With an active form page, only a settings item list page accepts a paste; any other
			// page disables the action.
			if (!(activePage instanceof ISettingItemListPage)) {
				return null;
			} else if (seObjects.length > 0) {
				// On a settings page the selection holds tree items whose data is the SettingItem.
				TreeItem treeItem = (TreeItem)seObjects[0];
				SettingItem currentSettingItem = (SettingItem)treeItem.getData();
				ISettingItemListPage settingItemListPage = (ISettingItemListPage)activePage;
				// The selected item's class must be exactly the type of the pane's working copy
				// value, and the item must be modifiable; otherwise there is nothing valid to
				// paste into.
				if (currentSettingItem.getClass() != settingItemListPage.getSettingsContentPane().getValueWorkingCopy().getType() ||
						!currentSettingItem.canModify()) {
					return null;
				}
				pasteCommand.setTreeItem(treeItem);
			}
			// The pane is set even when nothing is selected, so a paste can still target the pane
			// as a whole.
			pasteCommand.setSettingsContentPane(((ISettingItemListPage)activePage).getSettingsContentPane());
		} else if (formEditor.getActiveEditor() instanceof BaseGraphicalEditor) {
			// Each selected part updates the targets. Screen section, window, root and
			// toolbar-container parts overwrite the container outright. Component, tab page and
			// split pane parts replace it only when shallower (smaller getDeep), so a mixed
			// selection pastes into its outermost container.
			for (int i = 0; i < seObjects.length; i ++) {
				// Reset for each element. The assignment inside each condition is reached only
				// when the graphical instanceof fails, so treeVersion is true exactly when the
				// outline variant matched, and it picks the matching cast.
				boolean treeVersion = false;
				// A selected toolbar is itself the paste container, and its parent is used as the
				// toolbar container.
				if (seObjects[i] instanceof ToolbarEditPart || (treeVersion = (seObjects[i] instanceof ToolbarTreeEditPart))) {
					ToolbarModel toolbarModel = treeVersion ? (ToolbarModel)((ToolbarTreeEditPart)seObjects[i]).getModel() :
													(ToolbarModel)((ToolbarEditPart)seObjects[i]).getModel();
					
    				WindowModel window = toolbarModel.getParentWindow();
    				// A toolbar that is not inside a window gives no screen section, so paste is
    				// disabled.
    				if (window == null) {
    					return null;
    				}
    				pasteCommand.setToolbarContainer((ToolbarContainerModel)toolbarModel.getParent());
    				pasteCommand.setScreen(window.getScreenSection());
    				currentCommonContainer = toolbarModel;
					pasteCommand.setContainerModel(toolbarModel);
				} else if (seObjects[i] instanceof RibbonEditPart || seObjects[i] instanceof RibbonTreeEditPart) {
					return null;
				} else if (seObjects[i] instanceof ComponentEditPart || (treeVersion = (seObjects[i] instanceof ComponentTreeEditPart))) {
					if (treeVersion) {
						// Components placed directly on a ribbon are also excluded, in both the
						// graphical and the outline variant.
						if (((ComponentTreeEditPart)seObjects[i]).getParent() instanceof RibbonTreeEditPart) {
							return null;
						}
					} else {
						if (((ComponentEditPart)seObjects[i]).getParent() instanceof RibbonEditPart) {
							return null;
						}						
					}
					ComponentModel componentModel = treeVersion ? (ComponentModel)((ComponentTreeEditPart)seObjects[i]).getModel() :
													(ComponentModel)((ComponentEditPart)seObjects[i]).getModel();
    				WindowModel window = componentModel.getParentWindow();
    				if (window == null) {
    					return null;
    				}
					// The target container is the component itself if it is a container, the view
					// of a scroll pane, or otherwise the component's parent. For example, a field
					// on a screen resolves to that screen section.
					ContainerModel commonContainer = 
						 componentModel instanceof ContainerModel ? (ContainerModel)componentModel :
						componentModel instanceof ScrollPaneModel ? ((ScrollPaneModel)componentModel).getView() :
							(ContainerModel)componentModel.getParent();
					if (currentCommonContainer == null) {
						currentCommonContainer = commonContainer;
						pasteCommand.setContainerModel(commonContainer);
					} else {
						// Keeps the shallower container. A container two parents below the screen
						// section scores 2 and the screen section itself scores 0, so the screen
						// section wins.
						if (getDeep((ModelElement)commonContainer) < getDeep((ModelElement)currentCommonContainer)) {
							currentCommonContainer = commonContainer;
							pasteCommand.setContainerModel(commonContainer);
						}
					}
					// Screen and toolbar container come from the last component's window, whatever
					// container was kept.
					pasteCommand.setScreen(window.getScreenSection());
					pasteCommand.setToolbarContainer(window.getToolbarContainer());
				} else if (seObjects[i] instanceof ReportComponentEditPart || (treeVersion = (seObjects[i] instanceof ReportComponentTreeEditPart))) {
					// Only the first report component's parent section is used; sections of later
					// report components are ignored.
					ReportComponentModel componentModel = treeVersion ? (ReportComponentModel)((ReportComponentTreeEditPart)seObjects[i]).getModel() :
						(ReportComponentModel)((ReportComponentEditPart)seObjects[i]).getModel();
					ReportSectionModel commonSection = 
		(ReportSectionModel)componentModel.getParent();
					if (currentCommonSection == null) {
						currentCommonSection = commonSection;
						pasteCommand.setReportSectionModel(currentCommonSection);
					}
				} else if (seObjects[i] instanceof ReportSectionEditPart || (treeVersion = seObjects[i] instanceof ReportSectionTreeEditPart)) {
					ReportSectionModel reportSection = treeVersion ? (ReportSectionModel)((ReportSectionTreeEditPart)seObjects[i]).getModel() :
						(ReportSectionModel)((ReportSectionEditPart)seObjects[i]).getModel();
					// A selected report section always overrides a section taken from a report
					// component.
					pasteCommand.setReportSectionModel(reportSection);
				} else if (seObjects[i] instanceof ScreenSectionEditPart || (treeVersion = (seObjects[i] instanceof ScreenSectionTreeEditPart))) {
					ScreenSectionModel screen = treeVersion ? (ScreenSectionModel)((ScreenSectionTreeEditPart)seObjects[i]).getModel() :
						(ScreenSectionModel)((ScreenSectionEditPart)seObjects[i]).getModel();
					// A selected screen section becomes the container regardless of depth.
					currentCommonContainer = screen;
					pasteCommand.setContainerModel(screen);
					pasteCommand.setScreen(screen);
					pasteCommand.setToolbarContainer(screen.getParentWindow().getToolbarContainer());
				} else if (seObjects[i] instanceof ToolbarContainerEditPart || (treeVersion = (seObjects[i] instanceof ToolbarContainerTreeEditPart))) {
					ToolbarContainerModel toolbarContainer = treeVersion ? (ToolbarContainerModel)((ToolbarContainerTreeEditPart)seObjects[i]).getModel() :
							(ToolbarContainerModel)((ToolbarContainerEditPart)seObjects[i]).getModel();
					pasteCommand.setToolbarContainer(toolbarContainer);
					pasteCommand.setScreen(toolbarContainer.getParentWindow().getScreenSection());
					// Selecting the toolbar container still pastes components into the window's
					// screen section, which also becomes the current container.
					pasteCommand.setContainerModel(currentCommonContainer = toolbarContainer.getParentWindow().getScreenSection());
				} else if (seObjects[i] instanceof RootEditPart || (treeVersion = (seObjects[i] instanceof RootTreeEditPart))) {
					// The root and window cases both target the window's screen section and
					// toolbar container.
					RootModel rootModel = treeVersion ? (RootModel)((RootTreeEditPart)seObjects[i]).getModel() :
														(RootModel)((RootEditPart)seObjects[i]).getModel();
					pasteCommand.setToolbarContainer(rootModel.getWindowModel().getToolbarContainer());
					pasteCommand.setScreen(rootModel.getWindowModel().getScreenSection());
					currentCommonContainer = rootModel.getWindowModel().getScreenSection();
					pasteCommand.setContainerModel(currentCommonContainer);
				} else if (seObjects[i] instanceof WindowEditPart || (treeVersion = (seObjects[i] instanceof WindowTreeEditPart))) {
					WindowModel windowModel = treeVersion ? (WindowModel)((WindowTreeEditPart)seObjects[i]).getModel() :
														(WindowModel)((WindowEditPart)seObjects[i]).getModel();
					pasteCommand.setToolbarContainer(windowModel.getToolbarContainer());
					pasteCommand.setScreen(windowModel.getScreenSection());
					currentCommonContainer = windowModel.getScreenSection();
					pasteCommand.setContainerModel(currentCommonContainer);
				} else if (seObjects[i] instanceof TabPageEditPart || (treeVersion = (seObjects[i] instanceof TabPageTreeEditPart))) {
					TabPageModel tabPageModel = treeVersion ? (TabPageModel)((TabPageTreeEditPart)seObjects[i]).getModel() :
													(TabPageModel)((TabPageEditPart)seObjects[i]).getModel();
					pasteCommand.setToolbarContainer(tabPageModel.getParentWindow().getToolbarContainer());
					pasteCommand.setScreen(tabPageModel.getParentWindow().getScreenSection());
					// Tab pages follow the same shallowest-container rule as components.
					if (currentCommonContainer == null) {
						currentCommonContainer = tabPageModel;
						pasteCommand.setContainerModel(currentCommonContainer);
					} else {
						if (getDeep(tabPageModel) < getDeep((ModelElement)currentCommonContainer)) {
							currentCommonContainer = tabPageModel;
							pasteCommand.setContainerModel(tabPageModel);
						}
					}
				} else if (seObjects[i] instanceof SplitPaneComponentEditPart || (treeVersion = (seObjects[i] instanceof SplitPaneComponentTreeEditPart))) {
					SplitPaneComponentModel splitPaneModel = treeVersion ? (SplitPaneComponentModel)((SplitPaneComponentTreeEditPart)seObjects[i]).getModel() :
																			   (SplitPaneComponentModel)((SplitPaneComponentEditPart)seObjects[i]).getModel();
					pasteCommand.setToolbarContainer(splitPaneModel.getParentWindow().getToolbarContainer());
					pasteCommand.setScreen(splitPaneModel.getParentWindow().getScreenSection());
					// Split panes follow the same rule, with the split pane itself as the
					// candidate container.
					if (currentCommonContainer == null) {
						currentCommonContainer = splitPaneModel;
						pasteCommand.setContainerModel(splitPaneModel);
					} else {
						if (getDeep(splitPaneModel) < getDeep((ModelElement)currentCommonContainer)) {
							currentCommonContainer = splitPaneModel;
							pasteCommand.setContainerModel(currentCommonContainer);
						}
					}
				}
			} //for (int i
		}
        // The command can come back with no target set, for example when no selected element
        // matched any branch; enablement then rests on canExecute.
        return pasteCommand;
    }

    protected boolean calculateEnabled() {
        // Builds a throwaway command just to ask whether it could run.
        Command command = createPasteCommand(getSelectedObjects());
        return command != null && command.canExecute();
    }
    
    public void run() {
        // Rebuilds the command from the current selection rather than reusing one from the
        // enablement check, and checks canExecute again before acting.
        PasteBeanCommand command = createPasteCommand(getSelectedObjects());
        if (command == null || !command.canExecute()) {
            return;        
        }
        if (command.getEditableControlWrapper() != null) {
        	// Text pastes go straight to the control, not through execute, so they are not
        	// recorded as a command.
        	command.getEditableControlWrapper().paste();
        } else {
        	execute(command);
        }
    }

    /**
     * Counts parent steps from the element up to the nearest screen section or toolbar. A screen
     * section or toolbar scores 0, and a chain that ends without either scores its full length to
     * the top.
     */
    private int getDeep(ModelElement model) {
		int deep = 0;
		ModelElement current = model;
		while (current != null && false == (current instanceof ScreenSectionModel) && false == (current instanceof ToolbarModel)) {
			current = current.getParent();
			deep ++;
		}
		return deep;
	}

	/**
	 * Replaces the workbench selection with one chosen by priority. First comes an outline
	 * selection, then the form editor's own active page when the editor is the active part, then
	 * the focused control of a tabbed property sheet. Focused editable controls are wrapped so
	 * createPasteCommand recognises them as the first element.
	 */
	protected ISelection getSelection() {
        IWorkbenchPart activePart = formEditor.getSite().getPage().getWorkbenchWindow().getPartService().getActivePart();
        ISelection selection= PluginUtilities.getContentOutlineSelection(activePart);
        // An outline selection wins even while the form editor is active.
        if(selection != null) {
            return selection;
        } else if (activePart == formEditor) {
	        if (formEditor.getActiveEditor() instanceof BaseGraphicalEditor) {
	            BaseGraphicalEditor editor = (BaseGraphicalEditor)formEditor.getActiveEditor();
	            GraphicalViewer viewer = editor.getGraphicalViewer();
                return viewer.getSelection();
	        } else if (formEditor.getActivePageInstance() instanceof ISettingItemListPage) {
	        	return ((ISettingItemListPage)formEditor.getActivePageInstance()).getSettingsContentPane().getSelection();
	    	} else if (formEditor.getActivePageInstance() instanceof ScreenProgramPage) {
	        	Control editableControl = ((ScreenProgramPage)formEditor.getActivePageInstance()).getFocusControl();
	        	// A focused control that is not editable falls through to the empty selection.
	        	if (EditableControlWrapper.isEditableControl(editableControl)) {
	        		return new StructuredSelection(EditableControlWrapper.getInstance(editableControl));
	        	}
	        } else if (formEditor.getActivePageInstance() instanceof DataLayoutPage) {
	        	Control editableControl = ((DataLayoutPage)formEditor.getActivePageInstance()).getFocusControl();
	        	if (EditableControlWrapper.isEditableControl(editableControl)) {
	        		return new StructuredSelection(EditableControlWrapper.getInstance(editableControl));
	        	}
	        }
        } else if (activePart instanceof PropertySheet) {
        	if (((PropertySheet)activePart).getCurrentPage() instanceof TabbedPropertySheetPage) {
        		TabbedPropertySheetPage page = (TabbedPropertySheetPage)((PropertySheet)activePart).getCurrentPage();
        		// Takes the display's focus control, which is the focused widget wherever it is on
        		// the display.
        		Control editableControl = page.getControl().getDisplay().getFocusControl();
	        	if (EditableControlWrapper.isEditableControl(editableControl)) {
	        		return new StructuredSelection(EditableControlWrapper.getInstance(editableControl));
	        	}
        	}
        }
	        
        // An empty selection still lets createPasteCommand go on when a form page is active.
        return StructuredSelection.EMPTY;
    }

}
