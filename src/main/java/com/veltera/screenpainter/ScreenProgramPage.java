/*
 * Base for form pages in a screen program editor. It keeps the owning editor and passes dirty
 * marking and program lookups on to it. It also holds a content pane that subclasses set, which
 * getFocusControl uses to reach the display. Subclasses supply initData and addListeners.
 */
package com.veltera.screenpainter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Base class for pages to be used as forms in a screen program editor.
 */
public abstract class ScreenProgramPage extends FormPage {
	protected ScreenProgramEditor editor;
	protected Composite contentPane;
/**
 * ScreenProgramPage constructor.
 * @param id java.lang.String
 * @param title java.lang.String
 */
public ScreenProgramPage(ScreenProgramEditor editor, String id, String title) {
	super (editor, id, title);
	this.editor = editor;
}
/**
 * Handles a change occurring on the page.
 */
protected void makeDirty() {
	editor.setDirty(true);
}
/**
 * Gets the editor maintaining this page.
 * @return the owning ScreenProgramEditor
 */
public ScreenProgramEditor getParent() {
	return editor;
}
/**
 * Gets the edited object.
 * @return the ScreenProgram
 */
public ScreenProgram getScreenProgram() {
	return editor.getScreenProgram();
}
	/**
	 * @return java.lang.String
	 */
	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}

abstract void initData();
abstract void addListeners(ScrolledForm f);

protected Composite getContentPane() {
	return contentPane;
}

protected void setContentPane(Composite composite) {
	contentPane = composite;
}
/**
 * Returns whichever control has focus on the whole display, not only inside the pane; null until
 * setContentPane has been called with a pane.
 */
public final Control getFocusControl() {
	if (contentPane !=  null)
		return contentPane.getDisplay().getFocusControl();
	return null;
}
}
