/*
 * PropertySheetPage tied to a graphical editor's command stack. Property edits go through an
 * UndoablePropertySheetEntry on that stack, and the page refreshes when the stack reports certain
 * events. The page installs the editor's undo, redo, copy, cut and paste actions as global
 * handlers on its action bars. It also swaps the control's default mouse-down listener for one
 * wrapped by PropertyEditListener.mouseEdit. setGraphicalEditor may be called repeatedly and moves
 * the stack listener from the old editor to the new one.
 */
package com.veltera.screenpainter.propertysheet.pages;

import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.BaseGraphicalEditor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * UndoablePropertySheet provides undo and redo actions from the
 * CommandStack so that these actions can be used when a
 * PropertySheetEntry is being edited.
 */
public class UndoablePropertySheetPage extends PropertySheetPage {

	private static final String[] actionIds = new String[] { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), ActionFactory.COPY.getId(),
			ActionFactory.CUT.getId(), ActionFactory.PASTE.getId() };
	private final CommandStackEventListener commandStackEventListener = (CommandStackEvent event) -> {
		// Refreshes only for these two event detail values; other stack events are ignored.
		if (event.getDetail() == 4 || event.getDetail() == 2) {
			refresh();
		}
	};
	private BaseGraphicalEditor editor;
	private IActionBars actionBars;
	private UndoablePropertySheetEntry undoableRootEntry;

	/**
	 * Constructs an UndoablePropertySheet.
	 * 
	 * @param graphicalEditor
	 *            the associated graphical editor or <code>null</code>
	 */
	public UndoablePropertySheetPage(BaseGraphicalEditor graphicalEditor) {
		super();
		// The action bars are not set yet here, so updateActionBars does nothing until
		// setActionBars is called.
		setGraphicalEditor(graphicalEditor);
	}

	public void setGraphicalEditor(BaseGraphicalEditor editor) {
		// Unhooks the previous stack first, so an old editor no longer refreshes this page.
		if (this.editor != null) {
			this.editor.getCommandStack().removeCommandStackEventListener(commandStackEventListener);
		}
		this.editor = editor;
		if (this.editor != null) {
			CommandStack commandStack = this.editor.getCommandStack();
			commandStack.addCommandStackEventListener(commandStackEventListener);
			// Each editor gets a fresh root entry. Passing null keeps the previous root entry.
			UndoablePropertySheetEntry oldEntry = undoableRootEntry;
			undoableRootEntry = new UndoablePropertySheetEntry(commandStack);
			setRootEntry(undoableRootEntry);
			if (oldEntry != null) {
				oldEntry.dispose();
			}
		}
		updateActionBars();
	}

	public BaseGraphicalEditor getGraphicalEditor() {
		return editor;
	}

	/**
	 * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		Control c = getControl();
		if (c != null) {
			// Remove the default mouse listener added by PS
			Listener[] listeners = c.getListeners(SWT.MouseDown);
			// Only the first MouseDown listener is checked; if it is not a TypedListener wrapping
			// a MouseListener, the default stays in place.
			if (listeners.length > 0 && listeners[0] instanceof TypedListener) {
				TypedListener typedListener = (TypedListener) listeners[0];
				if (typedListener.getEventListener() instanceof MouseListener) {
					MouseListener mouseListener = (MouseListener) typedListener.getEventListener();
					c.removeMouseListener(mouseListener);
					// The original listener is kept and called from the wrapper built by
					// PropertyEditListener.mouseEdit.
					c.addMouseListener(PropertyEditListener.mouseEdit((event) -> mouseListener.mouseDown(event)));
				}
			}
		}
	}

	/**
	 * @see org.eclipse.ui.part.IPage#dispose()
	 */
	@Override
	public void dispose() {
		// Detaches from the stack before the superclass tears down the page.
		if (editor != null) {
			editor.getCommandStack().removeCommandStackEventListener(commandStackEventListener);
		}
		super.dispose();
	}

	@Override
	public void setActionBars(IActionBars actionBars) {
		this.actionBars = actionBars;
		updateActionBars();
	}

	private void updateActionBars() {
		// Both the action bars and the editor are needed. This runs from setActionBars and from
		// setGraphicalEditor, so whichever arrives second installs the handlers.
		if (actionBars != null && editor != null) {
			for (int i = 0; i < actionIds.length; i++) {
				IAction action = editor.getActionRegistry().getAction(actionIds[i]);
				actionBars.setGlobalActionHandler(actionIds[i], action);
			}
		}
	}

}
