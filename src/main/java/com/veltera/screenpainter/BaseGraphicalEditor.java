/*
 * Base of the graphical pages of a screen program editor (screen sections and reports). Each page
 * is a GEF editor with a flyout palette, nested in a ScreenProgramEditor: it owns the edit domain,
 * command stack, action registry and selection synchronizer of its page, builds a scrolling
 * graphical viewer with a zoomable freeform root, a context menu and a key handler, and hands the
 * outline and property sheet to the workbench. The subclass supplies the model, the palette, the
 * edit part factory and the keyboard behaviour: which part the arrow keys select next, and how the
 * selected components are moved or resized. The page keeps no file of its own; saving marks the
 * command stack clean and the owning ScreenProgramEditor writes the program.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.actions.CopyBeanAction;
import com.veltera.screenpainter.actions.CutBeanAction;
import com.veltera.screenpainter.actions.DeleteBeanAction;
import com.veltera.screenpainter.actions.PasteBeanAction;
import com.veltera.screenpainter.actions.SelectAllBeansAction;
import com.veltera.screenpainter.model.ScreenPainterModelWithTitle;
import com.veltera.screenpainter.parts.DirectEditable;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

public abstract class BaseGraphicalEditor extends GraphicalEditorWithFlyoutPalette {

	/**
	 * Id under which the context menu of the graphical viewer is registered, so that plug-in
	 * extensions can add items to it.
	 */
	private static final String CONTEXT_MENU_ID = "com.veltera.screenpainter.contextmenu";

	/**
	 * Zoom levels offered by the viewer's zoom manager; they cover the zoom presets of the report
	 * designer's zoom menu (25% to 400%).
	 */
	private static final double[] ZOOM_LEVELS = {0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 4.0};

	/** The multi-page editor this page belongs to. */
	private final ScreenProgramEditor screenProgramEditor;

	/** The program being edited; the subclass sets it from its editor input. */
	protected ScreenProgram screenProgram;

	/** The outline page, created on first request by the subclass's getOutlinePage. */
	protected BaseGraphicalEditorOutlinePage outlinePage;

	/** The screen painter edit part that was selected last in the graphical viewer. */
	private VelteraScreenPainterEditPart lastSelectedEditPart;

	/** True between beginPaste and endPaste. */
	private boolean pasting;

	/** The edit parts created while a paste is under way. */
	private final List pastedEditParts = new ArrayList();

	/** True once the listeners and actions of the page are set up. */
	private boolean initialized;

	/**
	 * Creates a graphical page of the given screen program editor. The edit domain is created here,
	 * and with it the palette (the subclass's getPaletteRoot runs now), so the palette exists before
	 * the first setInput.
	 */
	public BaseGraphicalEditor(ScreenProgramEditor screenProgramEditor) {
		this.screenProgramEditor = screenProgramEditor;
		setEditDomain(new DefaultEditDomain(this));
	}

	/**
	 * @return the outline page of this editor
	 */
	public abstract BaseGraphicalEditorOutlinePage getOutlinePage();

	/**
	 * @return the root model shown by the graphical viewer and by the outline
	 */
	public abstract Object getModel();

	/**
	 * @return the data pool of this editor
	 */
	public abstract DataPool getDataPool();

	/**
	 * @return the factory building the graphical edit parts of the model
	 */
	protected abstract EditPartFactory createEditPartFactory();

	/**
	 * @return the edit parts that "select all" selects in the given viewer
	 */
	public abstract List getSelectableEditParts(GraphicalViewer viewer);

	/**
	 * Returns the edit part that the keyboard selects after the given one.
	 * 
	 * @param editPart the edit part selected now
	 * @param forward true for the next part, false for the previous one
	 * @return the part to select, or null when there is none
	 */
	protected abstract EditPart getEditPartToBeSelected(EditPart editPart, boolean forward);

	/**
	 * Moves the selected components one step in the direction of an arrow key.
	 * 
	 * @param selection the selected edit parts
	 * @param direction SWT.ARROW_LEFT, ARROW_RIGHT, ARROW_UP or ARROW_DOWN
	 * @param withStep true to move by a grid step instead of one pixel
	 */
	protected abstract void moveComponent(List selection, int direction, boolean withStep);

	/**
	 * Resizes the selected components one step in the direction of an arrow key: left and up
	 * shrink, right and down grow.
	 * 
	 * @param selection the selected edit parts
	 * @param direction SWT.ARROW_LEFT, ARROW_RIGHT, ARROW_UP or ARROW_DOWN
	 * @param withStep true to resize by a grid step instead of one pixel
	 */
	protected abstract void resizeComponent(List selection, int direction, boolean withStep);

	/**
	 * @return true when the plain arrow keys change the selection, false when they move the
	 *         selected components
	 */
	protected abstract boolean getSelectComponentWithArrowKeys();

	/**
	 * @return true when the edit part holds components of its own
	 */
	protected abstract boolean isContainerEditPart(EditPart editPart);

	/**
	 * Called before the graphical viewer broadcasts a selection change. A subclass that replaces the
	 * selection returns false, so that only the replaced selection is broadcast.
	 * 
	 * @return true to broadcast the current selection
	 */
	protected boolean intFireSelectionChanged() {
		return true;
	}

	/**
	 * @return the screen painter edit part that was selected last, or null when none was selected
	 *         yet
	 */
	public VelteraScreenPainterEditPart getLastSelectedEditPart() {
		return lastSelectedEditPart;
	}

	/**
	 * Starts a paste: the edit parts built from now on are collected by the edit part factory
	 * through addPastedEditPart.
	 */
	public void beginPaste() {
		pasting = true;
		pastedEditParts.clear();
	}

	/**
	 * @return true while a paste is under way
	 */
	public boolean isPasting() {
		return pasting;
	}

	/**
	 * Collects an edit part built for a pasted element during a paste.
	 */
	public void addPastedEditPart(EditPart part) {
		pastedEditParts.add(part);
	}

	/**
	 * Ends a paste and selects what was pasted: the collected parts that made it into the viewer,
	 * leaving out those whose parent was pasted too, so a pasted container is selected without its
	 * contents.
	 */
	public void endPaste() {
		pasting = false;
		GraphicalViewer viewer = getGraphicalViewer();
		List selection = new ArrayList();
		for (Iterator it = pastedEditParts.iterator(); it.hasNext();) {
			EditPart part = (EditPart) it.next();
			if (viewer != null && part.getParent() != null && part.getViewer() == viewer
					&& !pastedEditParts.contains(part.getParent()) && part.isSelectable()) {
				selection.add(part);
			}
		}
		pastedEditParts.clear();
		if (!selection.isEmpty()) {
			viewer.setSelection(new StructuredSelection(selection));
		}
	}

	/**
	 * Public so that the owning multi-page editor can give the page its site before initialising
	 * it.
	 */
	@Override
	public void setSite(IWorkbenchPartSite site) {
		super.setSite(site);
	}

	/**
	 * The owning editor may set the input and initialise the page before adding it, and adding it
	 * initialises it again with the page's own site. The model is built again only for a different
	 * input, and the listeners and actions are set up only the first time.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		if (input != getEditorInput()) {
			setInput(input);
		}
		if (!initialized) {
			getCommandStack().addCommandStackListener(this);
			getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
			initializeActionRegistry();
			initialized = true;
		}
	}

	/**
	 * Registers undo and redo on this page's command stack, and the clipboard, delete and select-all
	 * actions, which work on the active page of the owning multi-page editor.
	 */
	@Override
	protected void createActions() {
		ActionRegistry registry = getActionRegistry();
		List selectionActions = getSelectionActions();
		List stackActions = getStackActions();

		IAction action = new UndoAction(this);
		registry.registerAction(action);
		stackActions.add(action.getId());

		action = new RedoAction(this);
		registry.registerAction(action);
		stackActions.add(action.getId());

		action = new CutBeanAction(screenProgramEditor);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new CopyBeanAction(screenProgramEditor);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new PasteBeanAction(screenProgramEditor);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new DeleteBeanAction(screenProgramEditor);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new SelectAllBeansAction(screenProgramEditor);
		registry.registerAction(action);
	}

	/**
	 * Creates the graphical viewer, which lets the subclass normalise a selection before it is
	 * broadcast.
	 */
	@Override
	protected void createGraphicalViewer(Composite parent) {
		GraphicalViewer viewer = new ScrollingGraphicalViewer() {
			@Override
			protected void fireSelectionChanged() {
				if (intFireSelectionChanged()) {
					super.fireSelectionChanged();
				}
			}
		};
		viewer.createControl(parent);
		setGraphicalViewer(viewer);
		configureGraphicalViewer();
		hookGraphicalViewer();
		initializeGraphicalViewer();
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		root.getZoomManager().setZoomLevels(ZOOM_LEVELS);
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(createEditPartFactory());
		viewer.setKeyHandler(new EditorKeyHandler(viewer));
		BaseGraphicalEditorContextMenuProvider menuProvider =
			new BaseGraphicalEditorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(menuProvider);
		getSite().registerContextMenu(CONTEXT_MENU_ID, menuProvider, viewer);
	}

	@Override
	protected void hookGraphicalViewer() {
		super.hookGraphicalViewer();
		// Remembers the last selected part; a selection made in the outline reaches the viewer
		// through the selection synchronizer.
		getGraphicalViewer().addSelectionChangedListener(event -> {
			ISelection selection = event.getSelection();
			if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
				List selected = ((IStructuredSelection) selection).toList();
				Object primary = selected.get(selected.size() - 1);
				if (primary instanceof VelteraScreenPainterEditPart) {
					lastSelectedEditPart = (VelteraScreenPainterEditPart) primary;
				}
			}
		});
	}

	/**
	 * The page is nested in a multi-page editor, so the workbench reports the owning editor as the
	 * active part; the selection actions are updated while this page is the one shown.
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (screenProgramEditor.getActiveEditor() == this) {
			updateActions(getSelectionActions());
		}
	}

	/**
	 * Updates the undo and redo actions and tells the owning multi-page editor that the dirty state
	 * of this page may have changed.
	 */
	@Override
	public void commandStackChanged(EventObject event) {
		super.commandStackChanged(event);
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * Updates the enablement of all the actions of this page.
	 */
	public void updateActions() {
		updateActions(getSelectionActions());
		updateActions(getStackActions());
		updateActions(getPropertyActions());
	}

	/**
	 * The program is written by the owning ScreenProgramEditor; the page only marks its command
	 * stack as saved, which clears its dirty state.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		getCommandStack().markSaveLocation();
	}

	@Override
	public Object getAdapter(Class type) {
		if (type == IContentOutlinePage.class) {
			return getOutlinePage();
		}
		if (type == IPropertySheetPage.class) {
			// One property sheet serves all the pages of the owning editor.
			return screenProgramEditor.getAdapter(IPropertySheetPage.class);
		}
		return super.getAdapter(type);
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	@Override
	public CommandStack getCommandStack() {
		return super.getCommandStack();
	}

	@Override
	public ActionRegistry getActionRegistry() {
		return super.getActionRegistry();
	}

	@Override
	public DefaultEditDomain getEditDomain() {
		return super.getEditDomain();
	}

	@Override
	public SelectionSynchronizer getSelectionSynchronizer() {
		return super.getSelectionSynchronizer();
	}

	/**
	 * Keyboard handling of the graphical viewer. With the arrow keys: Shift resizes the selected
	 * components and Ctrl (Cmd) moves them, both by a grid step when combined; Alt+Down enters a
	 * container and Alt+Up goes to the enclosing one; the plain keys either select the next or
	 * previous part or move the selection by one pixel, as the editor's preference says. F2 edits
	 * the title of the selected part in place, and typing a character starts that edit with the
	 * character. Every other key is handled by GEF.
	 */
	private class EditorKeyHandler extends GraphicalViewerKeyHandler {

		EditorKeyHandler(GraphicalViewer viewer) {
			super(viewer);
		}

		@Override
		public boolean keyPressed(KeyEvent event) {
			if (isArrowKey(event.keyCode)) {
				return arrowPressed(event);
			}
			if (event.keyCode == SWT.F2 && event.stateMask == 0) {
				return directEdit(null);
			}
			if ((event.stateMask & (SWT.MOD1 | SWT.ALT)) == 0 && event.character != 0
					&& !Character.isISOControl(event.character) && !Character.isWhitespace(event.character)
					&& directEdit(String.valueOf(event.character))) {
				return true;
			}
			return super.keyPressed(event);
		}

		private boolean isArrowKey(int keyCode) {
			return keyCode == SWT.ARROW_LEFT || keyCode == SWT.ARROW_RIGHT
					|| keyCode == SWT.ARROW_UP || keyCode == SWT.ARROW_DOWN;
		}

		private boolean arrowPressed(KeyEvent event) {
			List selection = getViewer().getSelectedEditParts();
			EditPart focus = getFocusEditPart();
			if ((event.stateMask & SWT.ALT) != 0) {
				if (event.keyCode == SWT.ARROW_DOWN) {
					// into the container: its first child
					if (focus != null && isContainerEditPart(focus) && !focus.getChildren().isEmpty()) {
						navigateTo((EditPart) focus.getChildren().get(0), event);
					}
				} else if (event.keyCode == SWT.ARROW_UP && focus != null) {
					// out of the container: the nearest enclosing container
					EditPart container = focus.getParent();
					while (container != null && !isContainerEditPart(container)) {
						container = container.getParent();
					}
					if (container != null) {
						navigateTo(container, event);
					}
				}
				return true;
			}
			if (selection.isEmpty()) {
				return super.keyPressed(event);
			}
			boolean withStep = (event.stateMask & SWT.MOD1) != 0;
			if ((event.stateMask & SWT.SHIFT) != 0) {
				resizeComponent(selection, event.keyCode, withStep);
			} else if (withStep || !getSelectComponentWithArrowKeys()) {
				moveComponent(selection, event.keyCode, withStep);
			} else if (focus != null) {
				boolean forward = event.keyCode == SWT.ARROW_RIGHT || event.keyCode == SWT.ARROW_DOWN;
				EditPart next = getEditPartToBeSelected(focus, forward);
				if (next != null) {
					getViewer().select(next);
					getViewer().reveal(next);
				}
			}
			return true;
		}

		/**
		 * Starts the in-place edit of the title of the only selected part.
		 * 
		 * @param typed the typed text that replaces the title, or null to edit the current title
		 *            with all of it selected
		 * @return true when the edit was started
		 */
		private boolean directEdit(String typed) {
			List selection = getViewer().getSelectedEditParts();
			if (selection.size() != 1 || !(selection.get(0) instanceof DirectEditable)) {
				return false;
			}
			EditPart part = (EditPart) selection.get(0);
			DirectEditable editable = (DirectEditable) part;
			if (!editable.isDirectEditSupported() || !(part.getModel() instanceof ScreenPainterModelWithTitle)) {
				return false;
			}
			if (typed == null) {
				String title = ((ScreenPainterModelWithTitle) part.getModel()).getTitle();
				editable.performDirectEdit(title != null ? title : "", true);
			} else {
				editable.performDirectEdit(typed, false);
			}
			return true;
		}
	}
}
