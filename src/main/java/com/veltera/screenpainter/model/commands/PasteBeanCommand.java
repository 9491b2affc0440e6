/*
 * Implements an undoable GEF paste command. It reads PasteData from the GEF clipboard or, failing
 * that, from the SWT local selection transfer, and recreates that data in one of three targets. If
 * a settings content pane is set, it inserts variable setting items into a tree. If a report
 * section is set, it clones report components into that section. Otherwise it clones screen
 * components, toolbars or ribbons, menus and a status bar into the models given through the
 * setters. Each clone gets a fresh bean, a name not already used, handle or visibility variables
 * where needed and restored resources, and listener paragraphs missing from the destination
 * program are then created. The setters must be called before execute, which keeps the clones so
 * redo and undo can re-add or remove the same objects, while the PasteData counter offsets
 * repeated pastes.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.model.commands.ReportComponentCreateCommand;
import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.ExceptionTerminationValueProvider;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.util.EditableControlWrapper;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.Set;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class PasteBeanCommand extends Command {

	/**
	 * Clones made by the last screen paste; redo and undo replay these same objects through the
	 * create-command helpers instead of cloning again.
	 */
	private ComponentModel[] components;
	/**
	 * Report clones made by the last report paste, replayed by redo and undo in the same way.
	 */
	private ReportComponentModel[] rptcomponents;
	/**
	 * Cloned toolbars and ribbons in clipboard order; each entry is tested with instanceof
	 * ToolbarModel to pick the toolbar or the ribbon helper.
	 */
	private IToolbarModel[] toolbars;
	private MenuModel[] menus;
	/**
	 * Cloned status bar; stays null when the clipboard has none or the screen already had one at
	 * paste time.
	 */
	private StatusbarModel statusbar;
	/**
	 * Target for pasted components; execute may replace it with the parent of a copied component
	 * when the target is that component itself.
	 */
	private ContainerModel containerModel;
	/**
	 * Receives pasted toolbars and ribbons and is also bound into every new toolbar and ribbon
	 * model.
	 */
	private ToolbarContainerModel toolbarContainer;
	/**
	 * Screen section that receives pasted menus and the status bar, and whose status bar slot is
	 * checked before cloning one.
	 */
	private ScreenSectionModel screen;
	/**
	 * When set, and no settings pane is set, selects the report branch in execute, redo and undo.
	 */
	private ReportSectionModel sectionModel;
	/**
	 * Becomes true once the variables paste runs or any element is cloned; it is set false for the
	 * editable control wrapper branch.
	 */
	private boolean canUndo;
	/**
	 * Data read by execute and kept so redo and undo can move its paste counter.
	 */
	private PasteData pasteData;
	/**
	 * Tree parent for pasted variable items; null means the items go at the top level of the tree.
	 */
	private TreeItem parentItem;
	/**
	 * Row at which the first pasted variable item is inserted under parentItem.
	 */
	private int index;
	/**
	 * Tree items created by the variables paste; undo uses a non-null value to pick that branch.
	 */
	private TreeItem[] pastedItems;
	private SettingsContentPane settingsContentPane;
	private EditableControlWrapper editableControlWrapper;
	/**
	 * Read once when the command is built, from the plugin preference store; when true, cloned
	 * controls keep their source id even if the window already uses it.
	 */
	private boolean allowDuplId = (VelteraScreenPainterPlugin.getBooleanFromStore(
			"veltera.AllowDuplicatedID"));

	public PasteBeanCommand() {
		setLabel("Paste"); //$NON-NLS-1$
	}

	/**
	 * Chooses where variable items go. A selected item with children takes them as its first
	 * children, at index 0. A leaf takes them right after itself among its siblings, either under
	 * its parent item or at the top level of the tree. Example: a top-level leaf at index 2 gives
	 * a null parentItem and index 3. A null argument leaves the previous position unchanged.
	 */
	public void setTreeItem(TreeItem parentItem) {
		if (parentItem != null) {
			if (parentItem.getItemCount() > 0) {
				this.parentItem = parentItem;
				this.index = 0;
			} else {
				this.parentItem = parentItem.getParentItem();
				if (this.parentItem != null) {
					this.index = this.parentItem.indexOf(parentItem) + 1;
				} else {
					this.index = parentItem.getParent().indexOf(parentItem) + 1;
				}
			}
		}
	}

	public void setSettingsContentPane(SettingsContentPane settingsContentPane) {
		this.settingsContentPane = settingsContentPane;
	}

	/**
	 * Having a settings pane is what marks a variables paste, and this test takes precedence over
	 * every other branch in execute and redo.
	 */
	boolean isPasteVariablesCommand() {
		return (settingsContentPane != null);
	}

	public void setContainerModel(ContainerModel containerModel) {
		this.containerModel = containerModel;
	}

	public void setReportSectionModel(ReportSectionModel sectionModel) {
		this.sectionModel = sectionModel;
	}

	public void setToolbarContainer(ToolbarContainerModel toolbarContainer) {
		this.toolbarContainer = toolbarContainer;
	}

	public void setScreen(ScreenSectionModel screen) {
		this.screen = screen;
	}

	/**
	 * 
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute() {
		// The GEF clipboard is read first; the SWT local selection transfer is the fallback when
		// it holds no PasteData.
		Clipboard clipboard = Clipboard.getDefault();
		Object contents = clipboard.getContents();

		// A wrapped editable control makes the command executable whatever the clipboard holds,
		// even when it is empty.
		if (editableControlWrapper != null) {
			return true;
		}

		if (contents == null || !(contents instanceof PasteData)) {
			// A temporary SWT clipboard is opened on the default display and disposed right after
			// the read; only the first element of a structured selection is considered.
			org.eclipse.swt.dnd.Clipboard swtClipboard = new org.eclipse.swt.dnd.Clipboard(Display.getDefault());
			contents = swtClipboard.getContents(LocalSelectionTransfer.getTransfer());
			swtClipboard.dispose();
			if (contents instanceof IStructuredSelection) {
				contents = ((IStructuredSelection)contents).getFirstElement();
				if (!(contents instanceof PasteData)) {
					return false;
				}
			} else {
				return false;
			}
		}

		PasteData clipboardData = (PasteData)contents;
		// A recorded variables error still enables the command, even for otherwise empty data, so
		// that execute can reach pasteVariables and log it.
		if (clipboardData.getVariablesErrorMessage() != null) {
			return true;
		}

		if (clipboardData.isEmpty()) {
			return false;
		}

		// Variable items and visual elements are kept apart: a variables pane accepts only data
		// with setting items, and any other target rejects data that has them.
		if (isPasteVariablesCommand()) {
			//Allow paste in Variables sheet only if clipboard contains variables data
			if (clipboardData.getSettingItems() == null || clipboardData.getSettingItems().length == 0) {
				return false;
			}
		} else {
			//Not allow paste in Properties sheet if clipboard contains variables data
			if (clipboardData.getSettingItems() != null && clipboardData.getSettingItems().length > 0) {
				return false;
			}
		}

		return true;
	}

	public void execute() {
		Clipboard clipboard = Clipboard.getDefault();
		// Same lookup as in canExecute, but the result is stored in pasteData for redo and undo; a
		// source that is not PasteData leaves it null.
		Object contents = clipboard.getContents();
		if (contents == null || !(contents instanceof PasteData)) {
			org.eclipse.swt.dnd.Clipboard swtClipboard = new org.eclipse.swt.dnd.Clipboard(Display.getDefault());
			contents = swtClipboard.getContents(LocalSelectionTransfer.getTransfer());
			swtClipboard.dispose();
			if (contents instanceof IStructuredSelection) {
				contents = ((IStructuredSelection)contents).getFirstElement();
				if (contents instanceof PasteData) {
					pasteData = (PasteData)contents;
				} else {
					pasteData = null;
				}
			} else {
				pasteData = null;
			}
		} else {
			pasteData = (PasteData)contents;
		}

		// Returns without pasting when there is no wrapper and no usable data; an error message
		// alone counts as usable, so the variables branch can log it.
		if (editableControlWrapper == null && (pasteData == null || (pasteData.isEmpty() && pasteData.getVariablesErrorMessage() == null))) {
			return;
		}

		// Branch order matters: the settings pane wins over the wrapper, the wrapper over a report
		// section, and screen elements are the fallback. The wrapper branch pastes nothing and
		// turns undo off.
		if (isPasteVariablesCommand()) {
			pasteVariables();
		} else if (editableControlWrapper != null) {
			canUndo = false;
		} else if (sectionModel != null) {
			pasteReportElements();
		} else {
			pasteScreenElements();
		}

		// Raising the counter after each paste moves the next paste of the same data into the same
		// parent by another 10 pixels per axis in the clone methods.
		if (pasteData != null) {
			pasteData.incrementCounter();
		}
	}

	private void pasteVariables() {
		// The error is only logged, with nothing pasted, when the pane is a
		// VariableSettingsContentPane; for other panes the items are pasted as usual.
		if (pasteData.getVariablesErrorMessage() != null && (settingsContentPane instanceof VariableSettingsContentPane)) {
			PluginUtilities.logError(pasteData.getVariablesErrorMessage());
			return;
		}

		SettingItem[] settings = pasteData.getSettingItems();
		pastedItems = new TreeItem[settings.length];
		// Items go to consecutive rows from index, so three items pasted at index 2 land on rows
		// 2, 3 and 4 under parentItem, in clipboard order.
		int row = index;
		for (int i = 0; i < settings.length; i++) {
			pastedItems[i] = settingsContentPane.paste(settings[i], parentItem, row++);
		}

		canUndo = true;
	}

	private void pasteReportElements() {
		// beginPaste and endPaste bracket the whole operation on the active report editor when
		// there is one; with no open editor the paste runs without them.
		ReportEditor reportEditor = null;
		ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
		if (editor != null) {
			reportEditor = editor.getActiveReportEditor();
			if (reportEditor != null) {
				reportEditor.beginPaste();
			}
		}

		ReportModel model = null;
		ReportComponentModel[] comps = pasteData.getReportComponents();
		rptcomponents = new ReportComponentModel[comps.length];
		// The report model is fetched only when there is something to paste; otherwise it stays
		// null, and that also skips the paragraph step below.
		if (comps.length > 0) {
			model = sectionModel.getReportModel();
			for (int i = 0; i < comps.length; i++) {
				// Each clone is placed using the current paste count, and its resources are
				// restored in the destination program before the next one is cloned.
				rptcomponents[i] = cloneReportComponent(comps[i], sectionModel, model, pasteData.getCounter());
				//Restore report resources
				ScreenProgram screenProgram = model.getScreenProgram();
				screenProgram.restoreReportResources(rptcomponents[i].getTarget());
				canUndo = true;
			}
		}

		//Create nonexistent listener paragraphs
		ScreenProgram program = pasteData.getScreenProgram();
		// Listener paragraphs that the clones reference but the destination program lacks are
		// created from the source program. The probable paragraph list is computed once and shared
		// by all clones.
		if (model != null && program != null) {
			ScreenProgram destProgram = model.getScreenProgram();
			Set probableParList = PropertyDescriptorRegistry.getProbableParagraphList(destProgram);
			for (int i = 0; i < rptcomponents.length; i++) {
				if (program == null) {
					program = pasteData.getReportComponents()[i].getReportModel().getScreenProgram();
				}
				PropertyDescriptorRegistry.findAndCreateMissingResources(rptcomponents[i].getTarget(), program, destProgram, probableParList);
			}
		}

		if (reportEditor != null) {
			reportEditor.endPaste();
		}
	}

	private void pasteScreenElements() {
		// beginPaste and endPaste bracket the whole operation on the active screen editor when
		// there is one.
		ScreenSectionEditor screenEditor = null;
		ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
		if (editor != null) {
			screenEditor = editor.getActiveScreenEditor();
			if (screenEditor != null) {
				screenEditor.beginPaste();
			}
		}

		WindowModel win = null;
		ComponentModel[] comps = pasteData.getComponents();
		components = new ComponentModel[comps.length];
		if (comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				// If the paste target is one of the copied components, the paste goes into that
				// component's parent instead, so a control is not pasted into itself.
				if (containerModel == comps[i]) {
					containerModel = (ContainerModel)comps[i].getParent();
				}
			}

			// The window comes from the possibly adjusted container; containerModel must be set
			// whenever the clipboard holds components.
			win = containerModel.getParentWindow();
			for (int i = 0; i < comps.length; i++) {
				components[i] = cloneComponent(comps[i], containerModel, win, pasteData.getCounter());
				//Restore screen resources
				ScreenProgram screenProgram = win.getScreenProgram();
				screenProgram.restoreResources((ResourcesProvider)components[i].getTarget());
				canUndo = true;
			}
		}

		//Paste toolbars
		IToolbarModel[] toolbars = pasteData.getToolbars();
		this.toolbars = new IToolbarModel[toolbars.length];
		// Toolbars and ribbons need toolbarContainer; win is reassigned to its window, so after
		// all branches win is the window of the last kind of element cloned.
		if (toolbars.length > 0) {
			win = toolbarContainer.getParentWindow();
			for (int i = 0; i < toolbars.length; i++) {
				// Any entry that is not a ToolbarModel is cast to RibbonModel and cloned as a
				// ribbon.
				if (toolbars[i] instanceof ToolbarModel) {
					this.toolbars[i] = cloneToolbar((ToolbarModel)toolbars[i], win);
				} else {
					this.toolbars[i] = cloneRibbon((RibbonModel)toolbars[i], win);
				}
				//Restore toolbar resources
				win.getScreenProgram().restoreResources((ResourcesProvider)this.toolbars[i].getTarget());
			}
			canUndo = true;
		}

		//Paste menus
		MenuModel[] menus = pasteData.getMenus();
		this.menus = new MenuModel[menus.length];
		// Menus need screen, and every pasted menu is added to it.
		if (this.menus.length > 0) {
			win = screen.getParentWindow();
			for (int i = 0; i < menus.length; i++) {
				this.menus[i] = cloneMenu(menus[i], win);
				//Restore menu resources
				win.getScreenProgram().restoreResources((ResourcesProvider)this.menus[i].getTarget());
			}
			canUndo = true;
		}

		if (pasteData.getStatusbar() != null) {
			// A screen holds a single status bar slot, so the pasted one is cloned only while the
			// screen has none; canUndo is set in both cases.
			if (screen.getStatusBar() == null) {
				win = screen.getParentWindow();
				statusbar = cloneStatusbar(pasteData.getStatusbar(), win);
				//Restore statusbar resources
				win.getScreenProgram().restoreResources((ResourcesProvider)statusbar.getTarget());
			}
			canUndo = true;
		}

		//Create nonexistent listener paragraphs
		ScreenProgram program = pasteData.getScreenProgram();
		// win is non-null exactly when at least one element was cloned above, so this step runs
		// for any non-empty paste whose data carries a source program.
		if (win != null && program != null) {
			ScreenProgram destProgram = win.getScreenProgram();
			Set probableParList = PropertyDescriptorRegistry.getProbableParagraphList(destProgram);
			for (int i = 0; i < components.length; i++) {
				PropertyDescriptorRegistry.findAndCreateMissingResources(components[i].getTarget(), program, destProgram, probableParList);
			}
			for (int i = 0; i < this.toolbars.length; i++) {
				PropertyDescriptorRegistry.findAndCreateMissingResources(this.toolbars[i].getTarget(), program, destProgram, probableParList);
			}
			for (int i = 0; i < this.menus.length; i++) {
			    PropertyDescriptorRegistry.findAndCreateMissingResources(this.menus[i].getTarget(), program, destProgram, probableParList);
			}
			// Only a status bar cloned in this paste gets its missing paragraphs created.
			if (statusbar != null) {
				PropertyDescriptorRegistry.findAndCreateMissingResources(statusbar.getTarget(), program, destProgram, probableParList);
			}
		}

		// Closes the bracket opened by beginPaste on the same editor.
		if (screenEditor != null) {
			screenEditor.endPaste();
		}
	}

	/**
	 * 
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// Report and screen elements are re-added from the clones kept by execute, so their names,
		// ids and handle variables stay as assigned then. The variables branch instead pastes the
		// setting items again, which replaces pastedItems.
		if (isPasteVariablesCommand()) {
			pasteVariables();
		} else if (sectionModel != null) {
			for (int i = 0; i < rptcomponents.length; i++) {
				ReportComponentCreateCommand.redo(rptcomponents[i], sectionModel);
			}
		} else {
			if (components.length > 0) {
				for (int i = 0; i < components.length; i++) {
					// Components go back into containerModel, which may be the parent chosen in
					// execute rather than the container first set.
					ComponentCreateCommand.redo(components[i], containerModel);
				}
			}
			if (toolbars.length > 0) {
				for (int i = 0; i < toolbars.length; i++) {
					if (toolbars[i] instanceof ToolbarModel) {
						ToolbarCreateCommand.redo((ToolbarModel)toolbars[i], toolbarContainer);
					} else {
						RibbonCreateCommand.redo((RibbonModel)toolbars[i], toolbarContainer);
					}
				}
			}
			if (menus.length > 0) {
				for (int i = 0; i < menus.length; i++) {
					ComponentCreateCommand.redo(menus[i], screen);
				}
			}
			// The status bar is restored only while the screen still has no status bar.
			if (statusbar != null && screen.getStatusBar() == null) {
				StatusbarCreateCommand.redo(statusbar, screen);
			}
		}
		// Raises the paste counter again, matching the decrease made by undo.
		pasteData.incrementCounter();
	}

	/**
	 * 
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	public boolean canUndo() {
		return canUndo;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// A non-null pastedItems marks a variables paste, and a report section a report paste.
		// For any other paste, the arrays are used, and they are non-null only after execute has
		// pasted elements.
		if (pastedItems != null) {
			for (int i = 0; i < pastedItems.length; i++) {
				// Each pasted tree item is cut from the settings pane, which removes it from the
				// tree.
				settingsContentPane.cut(pastedItems[i], null);
			}
		} else if (sectionModel != null) {
			for (int i = 0; i < rptcomponents.length; i++) {
				ReportComponentCreateCommand.undo(rptcomponents[i], sectionModel);
			}
		} else {
			if (components.length > 0) {
				for (int i = 0; i < components.length; i++) {
					ComponentCreateCommand.undo(components[i], containerModel);
				}
			}
			if (toolbars.length > 0) {
				for (int i = 0; i < toolbars.length; i++) {
					if (toolbars[i] instanceof ToolbarModel) {
						ToolbarCreateCommand.undo((ToolbarModel)toolbars[i], toolbarContainer);
					} else {
						RibbonCreateCommand.undo((RibbonModel)toolbars[i], toolbarContainer);
					}
				}
			}
			if (menus.length > 0) {
				for (int i = 0; i < menus.length; i++) {
					ComponentCreateCommand.undo(menus[i], screen);
				}
			}
			// The status bar is removed only if the screen still holds this exact clone, so a
			// status bar installed later by other code stays in place.
			if (statusbar != null && screen.getStatusBar() == statusbar) {
				StatusbarCreateCommand.undo(statusbar, screen);
			}
		}
		// Lowering the counter takes back the offset step added by execute or redo.
		pasteData.decrementCounter();
	}

	/**
	 * @return the editableControlWrapper
	 */
	public EditableControlWrapper getEditableControlWrapper() {
		return editableControlWrapper;
	}

	/**
	 * @param editableControlWrapper the editableControlWrapper to set
	 */
	public void setEditableControlWrapper(
			EditableControlWrapper editableControlWrapper) {
		this.editableControlWrapper = editableControlWrapper;
	}

	private ComponentModel cloneComponent(ComponentModel ctrlModel, ContainerModel container, WindowModel win, int counter) {
		Point location = ctrlModel.getLocation();
		Dimension dim = ctrlModel.getSize();

		AbstractBeanControl origControl = (AbstractBeanControl)ctrlModel.getTarget();
		// The bean is cloned through the property descriptor registry and wrapped in a new model
		// by the component factory; all later changes apply to the clone.
		AbstractBeanControl cloneControl = (AbstractBeanControl)PropertyDescriptorRegistry.cloneBean(origControl);
		ComponentModel cloneCompModel = ComponentFactory.getNewObject(cloneControl);

		//set control id to default id if another control has the same id
		int id = origControl.getId();
		// The id check is skipped when duplicate ids are allowed; name checks below always run,
		// whatever that setting is.
		if (!allowDuplId && win.controlIdAlreadyExists(id)) {
			id = win.getDefaultId();
		}
		cloneControl.setId(id);
		String name = origControl.getName();

		//set control name to default name if another control has the same name
		if (win.getScreenProgram().controlNameAlreadyExists(name)) {
			name = win.getDefaultName(origControl.getType());
		}
		cloneControl.setName(name);
		// Scroll panes and split panes carry extra names, the page name and each panel name, that
		// are checked the same way and fall back to a default name of their own type.
		if (origControl instanceof AbstractScrollPane) {
			String pageName = ((AbstractScrollPane)origControl).getPageName();
			if (win.getScreenProgram().controlNameAlreadyExists(pageName)) {
				pageName = win.getDefaultName(VelteraBeanConstants.SCROLL_PANE_PANEL_TYPE);
			}
			((AbstractScrollPane)cloneControl).setPageName(pageName);
		} else if (origControl instanceof AbstractSplitPane) {
			AbstractSplitPane aSplitOrigin = (AbstractSplitPane)origControl;
			// The counter i is one-based, so the clone panel at position i - 1 gets the name
			// checked for the original panel at the same position.
			int i = 1;
			for (SplitPaneComponent compOrigin : aSplitOrigin.getPanels()) {
				String panelName = compOrigin.getName();
				if (win.getScreenProgram().controlNameAlreadyExists(panelName)) {
					panelName = win.getDefaultName(VelteraBeanConstants.SPLIT_PANE_COMPONENT_TYPE);
				}
				((AbstractSplitPane)cloneControl).getPanels()[i - 1].setName(panelName);
				i++;
			}
		}

		// The clone starts at level 0 and takes the next tab order after the container's current
		// children; a container with 4 components gives tab order 5, read before the clone is
		// added.
		cloneControl.setLevel(0);
		cloneControl.setTabOrder(container.getComponentCount() + 1, false);
		// A positive exception value is registered with the window; zero or negative values are
		// not.
		if (cloneControl instanceof ExceptionTerminationValueProvider) {
			int excepVal = ((ExceptionTerminationValueProvider)cloneControl).getExceptionValue();
			if (excepVal > 0) {
				win.registerControlExceptionValue(excepVal);
			}
		}
		// The chosen id and name are registered with the window before the clone joins the
		// container.
		win.registerControlId(id);
		win.registerControlName(name);

		container.addComponent(-1, cloneCompModel, true);
		cloneCompModel.setParent((ModelElement)container);

		// In the copy's own parent, the clone moves 10 pixels per axis for each earlier paste:
		// with counter 2, (30, 40) becomes (50, 60). In any other target the size is first capped
		// at the container size, and the clone is then moved left or up just enough to end inside
		// it.
		if (ctrlModel.getParent() == container) {
			location.x += counter * 10;
			location.y += counter * 10;
		} else {
			Dimension contDim = new Dimension(container.getWidth(), container.getHeight());
			if (dim.width > contDim.width) {
				dim.width = contDim.width;
			}
			if (dim.height > contDim.height) {
				dim.height = contDim.height;
			}
			int exceedxcomp = 0;
			// Example: container width 200, x 150 and width 80 give an excess of 30, so x becomes
			// 120 and the right edge lands on 200.
			if ((exceedxcomp = (location.x + dim.width) - contDim.width) > 0) {
				location.x -= exceedxcomp;
			}
			int exceedycomp = 0;
			if ((exceedycomp = (location.y + dim.height) - contDim.height) > 0) {
				location.y -= exceedycomp;
			}
		}

		cloneCompModel.setLocation(location);
		cloneCompModel.setSize(dim, true);

		// Tab controls clone their pages, and other containers clone their children directly.
		// Nested children go into the new clone container, not their old parent, so they take the
		// fitting branch and are kept inside it.
		if (ctrlModel instanceof TabControlModel) {
			TabControlModel tabOriginal = (TabControlModel)ctrlModel;
			TabControlModel tabClone = ((TabControlModel)cloneCompModel);
			TabPageModel[] pages = new TabPageModel[tabOriginal.getPageCount()];
			tabOriginal.getPages(pages);
			for (int i = 0; i < pages.length; i++) {
				cloneTabPage(pages[i], tabClone, win);
			}
		} else if (ctrlModel instanceof ContainerModel) {
			ContainerModel contOriginal = (ContainerModel)ctrlModel;
			ContainerModel contClone = (ContainerModel)cloneCompModel;
			ComponentModel[] comps = new ComponentModel[contOriginal.getComponentCount()];
			contOriginal.getComponents(comps);
			for (int i = 0; i < comps.length; i++) {
				cloneComponent(comps[i], contClone, win, 0);
			}
		}

		return cloneCompModel;
	}

	private ReportComponentModel cloneReportComponent(ReportComponentModel ctrlModel, ReportSectionModel sectionModel, ReportModel reportModel, int counter) {
		// Follows cloneComponent for report elements, but this path assigns no id or tab order and
		// clones no nested children. Names are checked against the program's report control names,
		// and the default name is built from the report's name and the control type.
		ScreenProgram program = reportModel.getScreenProgram();
		Point location = ctrlModel.getLocation();
		Dimension dim = ctrlModel.getSize();

		ReportControl origControl = (ReportControl)ctrlModel.getTarget();
		ReportControl cloneControl = (ReportControl)PropertyDescriptorRegistry.cloneBean(origControl);
		ReportComponentModel cloneCompModel = new ReportComponentModel(cloneControl);

		String name = origControl.getName();
		//set control name to default name if another control has the same name
		if (program.reportControlNameAlreadyExists(name)) {
			name = program.getDefaultReportElementName(reportModel.getName(), cloneControl.getType());
		}
		cloneControl.setName(name);
		// The chosen name is registered with the program before the clone joins the section.
		program.registerReportControlName(name);

		sectionModel.addComponent(-1, cloneCompModel, true);
		cloneCompModel.setParent(sectionModel);

		// Same placement rule as for screen components: a 10-pixel step per earlier paste inside
		// the same section, otherwise size capped and position pulled back within the section
		// bounds.
		if (ctrlModel.getParent() == sectionModel) {
			location.x += counter * 10;
			location.y += counter * 10;
		} else {
			Dimension contDim = new Dimension(sectionModel.getWidth(), sectionModel.getHeight());
			if (dim.width > contDim.width) {
				dim.width = contDim.width;
			}
			if (dim.height > contDim.height) {
				dim.height = contDim.height;
			}
			int exceedxcomp = 0;
			if ((exceedxcomp = (location.x + dim.width) - contDim.width) > 0) {
				location.x -= exceedxcomp;
			}
			int exceedycomp = 0;
			if ((exceedycomp = (location.y + dim.height) - contDim.height) > 0) {
				location.y -= exceedycomp;
			}
		}
		cloneCompModel.setLocation(location.x, location.y);
		cloneCompModel.setSize(dim.width, dim.height);

		return cloneCompModel;
	}

	private ToolbarModel cloneToolbar(ToolbarModel toolModel, WindowModel win) {
		AbstractBeanToolbar origControl = (AbstractBeanToolbar)toolModel.getTarget();
		AbstractBeanToolbar cloneControl = (AbstractBeanToolbar)PropertyDescriptorRegistry.cloneBean(origControl);
		// The new model is bound to toolbarContainer, which must be set before any toolbar is
		// pasted.
		ToolbarModel cloneCompModel = new ToolbarModel(cloneControl, toolbarContainer);

		String name = origControl.getName();
		//set control name to default name if another control has the same name
		if (win.getScreenProgram().controlNameAlreadyExists(name)) {
			name = win.getDefaultName(origControl.getType());
		}
		cloneControl.setName(name);
		// Tab order is the next one after the toolbars already in the container, read before this
		// one is added.
		cloneControl.setTabOrder(toolbarContainer.getToolbarCount() + 1, false);
		win.registerControlName(name);
		toolbarContainer.addToolbar(-1, cloneCompModel, true);
		cloneCompModel.setParent(toolbarContainer);

		//Toolbar handle management 
		VariableType var = win.getScreenProgram().createHandleVariable("toolbar-handle", VariableUsage.HANDLE_OF_WINDOW);
		cloneControl.setToolbarHandle(var.getName());
		win.getScreenProgram().getResourceRegistry().registerVariable(var, cloneControl, "toolbar-handle");
		//End handle management 

		cloneCompModel.setToolbarHeight(toolModel.getToolbarHeight());

		ComponentModel[] comps = new ComponentModel[toolModel.getComponentCount()];
		toolModel.getComponents(comps);
		// Child controls are cloned into the new toolbar model, so they are fitted inside its
		// bounds.
		for (int i = 0; i < comps.length; i++) {
			cloneComponent(comps[i], cloneCompModel, win, 0);
		}
		return cloneCompModel;
	}

	private RibbonModel cloneRibbon(RibbonModel origModel, WindowModel win) {
		AbstractRibbon origControl = (AbstractRibbon)origModel.getTarget();
		AbstractRibbon cloneControl = (AbstractRibbon)PropertyDescriptorRegistry.cloneBean(origControl);
		// Same steps as cloneToolbar, but with a ribbon handle variable, and with tab pages cloned
		// instead of direct children.
		RibbonModel cloneCompModel = new RibbonModel(cloneControl, toolbarContainer);

		String name = origControl.getName();
		//set control name to default name if another control has the same name
		if (win.getScreenProgram().controlNameAlreadyExists(name)) {
			name = win.getDefaultName(origControl.getType());
		}
		cloneControl.setName(name);
		cloneControl.setTabOrder(toolbarContainer.getToolbarCount() + 1, false);
		win.registerControlName(name);
		toolbarContainer.addToolbar(-1, cloneCompModel, true);
		cloneCompModel.setParent(toolbarContainer);

		//Ribbon handle management 
		VariableType var = win.getScreenProgram().createHandleVariable("ribbon-handle", VariableUsage.HANDLE_OF_RIBBON);
		cloneControl.setRibbonHandle(var.getName());
		win.getScreenProgram().getResourceRegistry().registerVariable(var, cloneControl, "ribbon-handle");
		//End handle management 

		cloneCompModel.setToolbarHeight(origModel.getToolbarHeight());

		TabPageModel[] pages = new TabPageModel[origModel.getPageCount()];
		origModel.getPages(pages);
		// Each page is cloned into the new ribbon with the same window, along with its own
		// children and visibility variable.
		for (int i = 0; i < pages.length; i++) {
			cloneTabPage(pages[i], cloneCompModel, win);
		}
		return cloneCompModel;
	}

	private MenuModel cloneMenu(MenuModel ctrlModel, WindowModel win) {
		Point location = ctrlModel.getLocation();
		Dimension dim = ctrlModel.getSize();

		Menu origControl = (Menu)ctrlModel.getTarget();
		Menu cloneControl = (Menu)PropertyDescriptorRegistry.cloneBean(origControl);
		MenuModel cloneCompModel = new MenuModel(cloneControl);

		String name = origControl.getName();

		//set control name to default name if another control has the same name
		if (win.getScreenProgram().controlNameAlreadyExists(name)) {
			// On a name clash the default is a menu-type name, not one derived from the bean's own
			// type.
			name = win.getDefaultName(VelteraBeanConstants.MENU_TYPE);
		}
		cloneControl.setName(name);
		win.registerControlName(name);

		screen.addComponent(-1, cloneCompModel, true);
		cloneCompModel.setParent(screen);

		// A menu pasted onto its own screen moves a fixed 10 pixels per axis, without the paste
		// counter; anywhere else it keeps its location, with no fitting.
		if (ctrlModel.getParent() == screen) {
			location.x += 10;
			location.y += 10;
		}

		//Menu handle management 
		VariableType var = win.getScreenProgram().createHandleVariable("hmenu", VariableUsage.HANDLE_OF_MENU);
		cloneControl.setMenuHandle(var.getName());
		win.getScreenProgram().getResourceRegistry().registerVariable(var, cloneControl, "menu-handle");
		//End menu handle management 

		win.registerControlExceptionValues(cloneControl);

		cloneCompModel.setLocation(location);
		cloneCompModel.setSize(dim);

		return cloneCompModel;
	}

	private StatusbarModel cloneStatusbar(StatusbarModel statusbModel, WindowModel win) {

		// The status bar takes no position from the source: it spans the full screen width at the
		// bottom and keeps only its height. An 800x600 screen and a 24-pixel bar give size 800x24
		// at (0, 576).
		Dimension dim = new Dimension(win.getScreenSize().width, statusbModel.getStatusBarHeight());
		Point location = new Point(0, win.getScreenSize().height - statusbModel.getStatusBarHeight());

		AbstractBeanStatusbar origControl = (AbstractBeanStatusbar)statusbModel.getTarget();
		AbstractBeanStatusbar cloneControl = (AbstractBeanStatusbar)PropertyDescriptorRegistry.cloneBean(origControl);
		StatusbarModel cloneCompModel = new StatusbarModel(cloneControl, screen);

		String name = origControl.getName();
		//set control name to default name if another control has the same name
		if (win.getScreenProgram().controlNameAlreadyExists(name)) {
			name = win.getDefaultName(cloneControl.getType());
		}
		cloneControl.setName(name);

		//set control id to default id if another control has the same id
		int id = origControl.getId();
		// Unlike the other toolbar-like elements, the status bar also gets its id checked, under
		// the same duplicate-id setting as components.
		if (!allowDuplId && win.controlIdAlreadyExists(id)) {
			id = win.getDefaultId();
		}
		cloneControl.setId(id);
		win.registerControlName(name);
		// Installed as the screen's status bar; redo and undo later compare that slot against this
		// clone.
		screen.setStatusBar(cloneCompModel, true);
		cloneCompModel.setParent(screen);

		//Statusbar handle management 
		VariableType var = win.getScreenProgram().createHandleVariable("statusbar-handle", VariableUsage.HANDLE_OF_STATUS_BAR);
		// The usage is set once more on the created variable, as a new status-bar-handle usage.
		var.setUsage(new VariableUsage(VariableUsage.HANDLE_OF_STATUS_BAR));
		cloneControl.setHandle(var.getName());
		win.getScreenProgram().getResourceRegistry().registerVariable(var, cloneControl, "status bar handle");
		//End statusbar handle management

		cloneCompModel.intSetLocation(location);
		cloneCompModel.intSetSize(dim);

		return cloneCompModel;
	}

	private TabPageModel cloneTabPage(TabPageModel tabModel, TabControlModel container, WindowModel win) {
		TabPage origControl = (TabPage)tabModel.getTarget();
		TabPage cloneControl = (TabPage)PropertyDescriptorRegistry.cloneBean(origControl);
		TabPageModel cloneCompModel = new TabPageModel(cloneControl);

		String name = origControl.getName();
		//set control name to default name if another control has the same name
		if (win.getScreenProgram().controlNameAlreadyExists(name)) {
			name = win.getDefaultName(origControl.getType());
		}
		cloneControl.setName(name);
		// Tab order follows the pages already in the target tab control, read before this page is
		// added.
		cloneControl.setTabOrder(container.getPageCount() + 1, false);
		win.registerControlName(name);
		container.addPage(-1, cloneCompModel, true);
		cloneCompModel.setParent(container);

		//Tab page visibility variable management
		VariableType var = win.getScreenProgram().createVariable(name + "-vis", VariableType.VISIBLE_TYPE);
		cloneControl.setVisibleVariable(var.getName());
		win.getScreenProgram().getResourceRegistry().registerVariable(var, cloneControl, "visible variable");
		//End tab page visibility variable management

		ComponentModel[] comps = new ComponentModel[tabModel.getComponentCount()];
		tabModel.getComponents(comps);
		// The page's controls are cloned into the new page model, so they are fitted inside its
		// bounds.
		for (int i = 0; i < comps.length; i++) {
			cloneComponent(comps[i], cloneCompModel, win, 0);
		}
		return cloneCompModel;
	}
}
