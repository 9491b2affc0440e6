/* Stand-in for the velteRa COBOL editor plug-in's property edit listener, which is not served: it
 * turns a left mouse press, or Enter / F2 on the keyboard, into a request to edit the property
 * under the cursor. */
package com.veltera.plugins.editor.util;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public abstract class PropertyEditListener implements MouseListener, KeyListener {

	/** Called for a press of the first mouse button. */
	public abstract void editProperty(MouseEvent event);

	/** Called for Enter, keypad Enter or F2. */
	public abstract void editProperty(KeyEvent event);

	/**
	 * A mouse listener that passes a press of the first mouse button to editor and ignores the
	 * other buttons, releases and double clicks.
	 */
	public static PropertyEditListener mouseEdit(final Consumer<MouseEvent> editor) {
		return new PropertyEditListener() {
			@Override
			public void editProperty(MouseEvent event) {
				editor.accept(event);
			}

			@Override
			public void editProperty(KeyEvent event) {
			}
		};
	}

	@Override
	public void mouseDown(MouseEvent e) {
		if (e.button == 1) {
			editProperty(e);
		}
	}

	@Override
	public void mouseUp(MouseEvent e) {
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.F2) {
			editProperty(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
}
