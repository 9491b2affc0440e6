/*
 * Shows a find dialog with one text field whose Find previous and Find next buttons pass the
 * entered text to the caller's BiConsumer, with true meaning search backwards. The find buttons
 * leave the dialog open so searches can repeat, while Close and other closes run the optional
 * closeAction. An optional initial location overrides the default placement.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.ISPBundle;

import java.util.function.BiConsumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FindVariableDialog extends Dialog {

	/**
	 * Custom button ids routed by buttonPressed; they are not OK or CANCEL, so pressing them never
	 * closes the dialog.
	 */
	private static final int FIND_PREV_ID = 101;
	private static final int FIND_NEXT_ID = 102;

	private Text text;

	private final BiConsumer<String, Boolean> findAction;
	private final Runnable closeAction;
	private final Point initLocation;

	public FindVariableDialog(Shell parentShell, BiConsumer<String, Boolean> findAction, Runnable closeAction,
			Point initLocation) {
		super(parentShell);
		this.findAction = findAction;
		this.closeAction = closeAction;
		this.initLocation = initLocation;
	}

	@Override
	protected void initializeBounds() {
		// Set after the default bounds are computed so the given location wins over JFace's
		// default placement.
		super.initializeBounds();
		if (initLocation!=null) {
			getShell().setLocation(initLocation);
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ISPBundle.getString("find_var_lbl"));
	}

	@Override
	public boolean close() {
		// Runs on every close path, including the Close button and the window's close box, before
		// the shell is disposed.
		if (closeAction != null) {
			closeAction.run();
		}
		return super.close();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout());

		Label l = new Label(area, SWT.NONE);
		l.setText(ISPBundle.getString("find_var_lbl"));

		text = new Text(area, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 500;
		text.setLayoutData(gd);

		return area;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
			case FIND_PREV_ID:
				find(true);
				break;
			case FIND_NEXT_ID:
				find(false);
				break;
			default:
				// Only CANCEL reaches the default handling, which closes the dialog and so
				// triggers closeAction.
				super.buttonPressed(buttonId);
				break;
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, FIND_PREV_ID, "Find previous", false);
		// Find next is the default button, so pressing Enter searches forward.
		createButton(parent, FIND_NEXT_ID, "Find next", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "Close", false);
	}

	private void find(boolean prev) {
		if (findAction != null) {
			String text = this.text.getText();
			// Blank text and "filler" in any case are skipped; the check is untrimmed, so " filler
			// " is still passed on, and the text goes out untrimmed.
			if (text.trim().length() > 0 && !"filler".equalsIgnoreCase(text)) {
				findAction.accept(text, prev);
			}
		}
	}
}
