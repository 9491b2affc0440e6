/*
 * Provides an abstract dialog-backed cell editor whose cell is a CCombo of known elements kept in
 * sorted order. Subclasses supply the combo, its editability and the elements through
 * ElementsProvider. Combo index 0 is always a blank entry meaning null, and combo index i+1
 * mirrors SortedList position i. Every insertion into the list must therefore add the combo item
 * at the returned index plus one. A mouse-picked selection applies the value and deactivates the
 * editor, while keyboard changes only set the value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.SortedList;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Extension of DialogCellEditor composed by a CCombo to choose from a list 
 * of already used elements and a button to open a dialog box to add a new one
 */
public abstract class ComboDialogCellEditor extends AbstractDialogPropertyEditor implements ElementsProvider {

	protected CCombo defCombo;
	/**
	 * The list is created lazily through getList so subclasses can override createList. Its order
	 * matches the combo items that follow the blank first entry.
	 */
	private SortedList list;
	/**
	 * A mouse press sets this flag. Key presses, traversal and every selection clear it, so only a
	 * click-selection commits.
	 */
	private boolean mouseDown;

	/**
	 * Create the dropdown editor
	 */
	public ComboDialogCellEditor(Composite parent) {
		super(parent);
	}

	protected final SortedList getList() {
		if (list == null) {
			list = createList();
		}
		return list;
	}

	protected SortedList createList() {
		return new SortedList();
	}

	protected void doSetFocus() {
		defCombo.setFocus();
	}

	public void activate() {
		if (defCombo != null && !defCombo.isDisposed()) {
			defCombo.setVisible(true);
		}
	}

	public void deactivate() {
		if (defCombo != null && !defCombo.isDisposed()) {
			defCombo.setVisible(false);
		}
		super.deactivate();
	}

	protected abstract CCombo createCombo(Composite parent);

	protected abstract boolean isEditable();

	protected Control createContents(Composite parent) {
		defCombo = createCombo(parent);

		defCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			int idx = defCombo.getSelectionIndex();
			if (idx >= 0) {
				// For example, with the list [A, B], combo index 2 sets B and index 0 sets null. A
				// negative index, meaning no selection, leaves the value unchanged.
				setValue(idx > 0 ? getList().get(idx - 1) : null);
			}
			if (mouseDown) {
				fireApplyEditorValue();
				deactivate();
			}
			mouseDown = false;
		}));
		defCombo.addKeyListener(KeyListener.keyPressedAdapter(e -> {
			// The key event goes to the inherited key handling before DEL is processed here.
			keyReleaseOccured(e);
			if (e.keyCode == SWT.DEL) {
				if (isEditable()) {
					// delete the character under the caret in the combo's inner text field
					try {
						// Reads CCombo's private field named "text" by reflection. Any exception
						// is swallowed, and then doit stays true so the key is handled normally.
						Field textField = defCombo.getClass().getDeclaredField("text");
						textField.setAccessible(true);
						Text text = (Text) textField.get(defCombo);
						if (text != null) {
							// A selected range is removed by inserting an empty string. Otherwise
							// the one character to the right of the caret is selected and removed,
							// and at the end of the text nothing is deleted.
							if (text.getSelectionCount() > 0) {
								text.insert("");
							} else {
								if (text.getCaretPosition() < text.getText().length()) {
									text.setSelection(text.getCaretPosition(), text.getCaretPosition() + 1);
									text.insert("");
								}
							}
							e.doit = false;
						}
					} catch (Exception e1) {
						// Ignore
					}
				} else {
					// In a non-editable combo, DEL resets the combo to the blank entry and the
					// value to null.
					clearSelection();
					e.doit = false;
				}
			}
			mouseDown = false;
		}));
		defCombo.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
				// Escape and Return traversal are vetoed so they do not move focus out of the
				// cell. The key listener still receives these keys.
				e.doit = false;
			}
			mouseDown = false;
		});
		defCombo.addMouseListener(MouseListener.mouseDownAdapter(e -> {
			mouseDown = true;
		}));

		// This runs after defCombo is assigned, because fillCombo adds items to it.
		fillCombo();
		defCombo.setBackground(parent.getBackground());
		defCombo.setFont(parent.getFont());
		return defCombo;
	}

	protected void clearSelection() {
		defCombo.select(0);
		setValue(null);
	}

	protected void fillCombo() {
		defCombo.add("");
		Object[] elements = getElements();
		for (int i = 0; i < elements.length; i++) {
			// SortedList.add returns the insertion position. For example, with the list [A, C],
			// adding B returns 1, so "B" goes to combo index 2, after the blank entry and A.
			int idx = getList().add((Comparable<?>) elements[i]);
			defCombo.add(valueToString((Comparable<?>) elements[i]), idx + 1);
		}
		
	}

	protected void updateContents(Object value) {
		if (defCombo == null) {
			return;
		}
		Comparable<?> obj = (Comparable<?>) value;
		if (obj == null) {
			defCombo.select(0);
		} else {
			// A value already in the list replaces the stored element, and its label is rebuilt
			// with valueToString.
			int idx = getList().indexOf(obj);
			if (idx >= 0) {
				getList().setElementAt(idx, obj);
				defCombo.setItem(idx + 1, valueToString(obj));
				defCombo.select(idx + 1);
			} else {
				// A value not yet in the list is inserted at its sorted position, so it stays
				// selectable afterwards.
				idx = getList().add((Comparable<?>) obj);
				defCombo.add(valueToString((Comparable<?>) obj), idx + 1);
				defCombo.select(idx + 1);
			}
		}
	}

	protected String valueToString(Object value) {
		return value != null ? value.toString() : "";
	}
	
	/**
	 * Focus counts as lost only when no child of the combo's parent holds focus. Moving from the
	 * combo to another control in the same cell is therefore not a loss.
	 */
	protected boolean isEditorFocusLost() {
		boolean focusLost = true;
		Control[] children = defCombo.getParent().getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].isFocusControl()) {
				focusLost = false;
				break;
			}
		}
		return focusLost;
	}

}
