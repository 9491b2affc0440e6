/*
 * Provides a DialogEditor whose contents are a read-only CCombo of sorted elements next to the
 * dialog button. The element list is filled from getElements inside this constructor, before any
 * widget exists. Subclass overrides of getElements and createList therefore run before the
 * subclass's own field initializers. Combo index 0 is a blank entry meaning null, and combo index
 * i+1 mirrors list position i. A mouse-picked selection, Return or focus loss commits and disposes
 * the editor, while Escape reports the current value and disposes it.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.SortedList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Extension of DialogCellEditor composed by a CCombo to choose from a list 
 * of already used elements and a button to open a dialog box to add a new one
 */
public abstract class ComboDialogEditor extends DialogEditor implements ElementsProvider {

	protected CCombo combo;
	private SortedList list;
	private boolean mouseDown;
	/**
	 * The style is read only when createContents builds the combo. It defaults to read-only.
	 */
	protected int style;

	/**
	 * Create the dropdown editor
	 */
	public ComboDialogEditor() {
		style = SWT.READ_ONLY;
		// This runs during construction, so getElements must not depend on state set later in a
		// subclass constructor.
		Object[] elms = getElements();
		SortedList l = getList();
		for (int i = 0; i < elms.length; i++) {
			l.add((Comparable<?>) elms[i]);
		}
	}

	/**
	 * Set the focus to the cell editor.
	 * Subclasses may override
	 */
	public void setFocus() {
		combo.setFocus();
	}

	protected final SortedList getList() {
		if(list == null) {
			list = createList();
		}
		return list;
	}

	protected SortedList createList() {
		return new SortedList();
	}

	protected void commitValue() {
		// vListener is inherited. When it is null the commit does nothing.
		if(vListener != null) {
			vListener.valueChanged(getValue());
		}
	}

	void intHandleEvent(final Event evt) {
		switch (evt.type) {
		case SWT.FocusOut: {
			// The check is deferred with asyncExec because the new focus owner is read only after
			// the FocusOut event finishes. If focus moved to the combo or to the dialog button,
			// the editor stays open.
			evt.display.asyncExec(() -> {
				Control focusControl = evt.display.getFocusControl();
				if (focusControl == contents || focusControl == button
						|| (focusControl != null && focusControl.getParent() == contents)) {
					return;
				}
				// Both branches report the current value. Only the editable case goes through
				// commitValue, where a subclass override applies.
				if (combo.getEditable()) {
					commitValue();
				} else {
					if (vListener != null) {
						vListener.valueChanged(getValue());
					}
				}
				dispose();
			});
			break;
		}
			
		case SWT.Traverse:
			switch (evt.detail) {
			// Escape does not revert anything. It reports the current value just as Return does,
			// but without commitValue.
			case SWT.TRAVERSE_ESCAPE:
				if(vListener != null) {
					vListener.valueChanged(getValue());
				}
				dispose();
				// The traversal is vetoed so focus does not move on after the editor has been
				// disposed.
				evt.doit = false;
				break;
				
			case SWT.TRAVERSE_RETURN:
				commitValue(); 
				dispose();
				evt.doit = false;
				break;
	
			default:
				break;
			}
			break;
			
		default:
			break;
		}
	}
	
	void addListener(int eventType, Listener listener) {
		super.addListener(eventType, listener);
		// The listener is registered on the button through the superclass and also on the combo.
		// Events from either control therefore reach the same handler.
		contents.addListener(eventType, listener);
	}

	protected void clearSelection() {
		combo.select(0);
		setValue(null);
	}

	protected Control createContents(Composite parent) {
		combo = new CCombo(parent, style);
		// The combo is made non-editable whatever style holds.
		combo.setEditable(false);
		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			int idx = combo.getSelectionIndex();
			if (idx >= 0) {
				// This uses the list field directly, which is already set because the constructor
				// called getList.
				setValue(idx > 0 ? list.get(idx - 1) : null);
			}
			if (mouseDown) {
				commitValue();
				dispose();
				e.doit = false;
			}
			mouseDown = false;
		}));
        combo.addKeyListener(KeyListener.keyPressedAdapter(e -> {
            if (e.keyCode == SWT.DEL) {
            	// DEL clears the value to null and selects the blank entry without committing.
            	clearSelection();
            	e.doit = false;
            }
        	mouseDown = false;
        }));
        combo.addMouseListener(MouseListener.mouseDownAdapter(e ->  {
        		mouseDown = true;
        }));

		fillCombo();
		contents = combo;
		return contents;
	}
	
	/**
	 * Items are added in list order, so combo index i+1 matches list index i.
	 */
	protected void fillCombo() {
		combo.add("");
		for (int i = 0; i < list.size(); i++) {
			combo.add(elementToString(list.get(i)));
		}
	}

	@SuppressWarnings("unchecked")
	protected void updateContents(Object value) {
		Comparable<?> obj = (Comparable<?>) value;
		// Any typed text is cleared before a selection is made.
		combo.setText("");
		if (obj == null) {
			combo.select(0);
		} else {
			int idx = list.indexOf(obj);
			if (idx >= 0) {
				// An element already in the list keeps its position. Its label is refreshed and
				// the stored instance is replaced by the new value.
				combo.setItem(idx + 1, elementToString(obj));
				combo.select(idx + 1);
				list.setElementAt(idx, obj);
			} else {
				idx = list.add((Comparable<Object>) obj);
				combo.add(elementToString(obj), idx + 1);
				combo.select(idx + 1);
			}
		}
	}

	/**
	 * This hook renders the combo labels. By default it delegates to the inherited valueToString.
	 */
	protected String elementToString(Object element) {
		return valueToString(element);
	}


}
