/*
 * Base of the handlers that copy an attribute of the selected controls to the system clipboard as
 * plain text. A subclass says which attribute through getAttribute, which returns null for an
 * element that has none. The attributes of the selected elements are joined one per line in
 * selection order, so a single selected control gives just its attribute. Nothing is copied when no
 * selected element has the attribute, and the clipboard then keeps its old contents.
 */
package com.veltera.screenpainter.handlers;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class CopyControlAttributeHandler extends AbstractHandler {

	private static final String EOL = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Returns the attribute of one selected element, or null when it has none.
	 * 
	 * @param o a selected element, usually a graphical or tree edit part
	 * @return the attribute text, or null
	 */
	protected abstract String getAttribute(Object o);

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (Iterator it = ((IStructuredSelection) selection).iterator(); it.hasNext();) {
			String attribute = getAttribute(it.next());
			if (attribute != null) {
				if (text.length() > 0) {
					text.append(EOL);
				}
				text.append(attribute);
			}
		}
		if (text.length() > 0) {
			Shell shell = HandlerUtil.getActiveShell(event);
			Display display = shell != null ? shell.getDisplay() : Display.getDefault();
			Clipboard clipboard = new Clipboard(display);
			try {
				clipboard.setContents(new Object[] { text.toString() },
						new Transfer[] { TextTransfer.getInstance() });
			} finally {
				clipboard.dispose();
			}
		}
		return null;
	}
}
