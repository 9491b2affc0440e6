/*
 * Puts the paste data on the GEF clipboard. The command cannot be undone and runs only with
 * non-empty data; setting the data marks it as coming from a copy.
 */
package com.veltera.screenpainter.model.commands;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

public class CopyBeanCommand extends Command {

	private PasteData pasteData;

	public CopyBeanCommand() {
		super();
		setLabel("Copy");
	}

	public boolean canExecute() {
		return pasteData != null && !pasteData.isEmpty();
	}
	
	public PasteData getPasteData() {
		return pasteData;
	}
	
	/**
	 * The data must not be null, because it is flagged immediately.
	 */
	public void setPasteData(PasteData pd) {
		pasteData = pd;
		pasteData.setCopyCommand(true);
	}

	public boolean canUndo() {
		return false;
	}

	public void execute() {
		if(canExecute()) {
			Clipboard.getDefault().setContents(pasteData);
		}
	}
}
