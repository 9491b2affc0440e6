/*
 * Provides a read-only combo cell editor over fixed string items. A selection picked with the
 * mouse is applied at once by simulating a TAB key release. A selection changed with the keyboard
 * only moves the current item.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Extension of ComboBoxCellEditor that applies the value as soon as an
 * item is picked with the mouse.
 */
public class ComboCellEditor  extends ComboBoxCellEditor{

	
	/**
	 * Create non editable cell editor
	 * @param parent the parent composite
	 * @param style SWT style
	 */
	public ComboCellEditor(Composite parent, int style, String[] items) {
		super(parent, items, style);
	}

	public ComboCellEditor(Composite parent, String[] items) {
		this(parent, SWT.READ_ONLY, items);
	}
	
	public boolean isEditable() {
		return false;
	}

	protected Control createControl(Composite parent) {
		final CCombo b = (CCombo)super.createControl(parent);
		b.setEditable(isEditable());
		// This is a one-element array so the anonymous listener can change the flag. It records
		// whether a mouse press, rather than a key, came last before a Selection event.
		final boolean[] mouseDown = new boolean[1];
		Listener hookListener = new Listener() {
			public void handleEvent(Event e) {
				switch (e.type) {
				// Any key press clears the flag, so changing the selection with the arrow keys is
				// not applied immediately.
				case SWT.KeyDown:
					mouseDown[0] = false;
					break;
					
				case SWT.MouseDown:
					mouseDown[0] = true;
					break;
				
				case SWT.Selection:
					// a selection made with the mouse is applied like a TAB key
					if (mouseDown[0]) {
						Event evt = new Event();
						evt.character = SWT.TAB;
						evt.widget = b;
						// The synthetic event carries only a TAB character and this combo as its
						// widget, and it is passed to the combo editor's own key-release handling.
						keyReleaseOccured(new KeyEvent(evt));
					}
					// The flag is reset after every selection, so a later keyboard change is not
					// taken for a mouse pick.
					mouseDown[0] = false;
					break;
				}
			}
		};
		b.addListener(SWT.Selection, hookListener);
		b.addListener(SWT.KeyDown, hookListener);
		b.addListener(SWT.MouseDown, hookListener);
		return b;
	}

}
