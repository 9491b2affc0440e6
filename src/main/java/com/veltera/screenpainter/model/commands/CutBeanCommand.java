/*
 * Cuts by placing the paste data, marked as not from a copy, on the GEF clipboard and then running
 * the registered delete commands in the order they were added. Undo calls their undo in reverse
 * order. The screen program's delete confirmation is turned off while deleting and set to true
 * afterwards.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.ScreenProgram;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

public class CutBeanCommand extends Command {

	private PasteData pasteData;
	private ScreenProgram screenProgram;
	private List<Command> deleteCommands = new ArrayList<Command>(); 
	
	public CutBeanCommand() {
		super();
		setLabel("Cut");
	}

	public boolean canExecute() {
		return pasteData != null && !pasteData.isEmpty();
	}
	
	public void setPasteData(PasteData pd) {
		pasteData = pd;
		pasteData.setCopyCommand(false);
	}
	
	public PasteData getPasteData() {
		return pasteData;
	}
	
	public void setScreenProgram(ScreenProgram screenProgram) {
		this.screenProgram = screenProgram;
	}

	/**
	 * Undo is refused when the paste data holds an editable control wrapper.
	 */
	public boolean canUndo() {
		return canExecute() && pasteData.getEditableControlWrapper() == null;
	}

	public void execute() {
		if(canExecute()) {
			if(screenProgram != null) {
				screenProgram.setMustAskConfirmDeleteVariable(false);
			}
			Clipboard.getDefault().setContents(pasteData);
			// Delete commands that report they cannot execute are skipped.
			for (int i = 0; i < deleteCommands.size(); i++) {
				Command command = deleteCommands.get(i);
				if(command.canExecute()) {
					command.execute();
				}
			}
			if(screenProgram != null) {
				screenProgram.setMustAskConfirmDeleteVariable(true);
			}
		}
	}
	
	public void undo() {
		if (canUndo()) {
			// Reverse order restores the components in the opposite order to their removal; any
			// command that reports it cannot undo is skipped.
			for (int i = deleteCommands.size() - 1; i >= 0; i--) {
				Command command = deleteCommands.get(i);
				if (command.canUndo()) {
					command.undo();
				}
			}
		}
	}
	
	public void addDeleteCommand(Command deleteCommand) {
		deleteCommands.add(deleteCommand);
	}
}
