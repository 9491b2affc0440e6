/*
 * Sets the title of a titled model, and undo puts the old title back. Callers must supply the
 * component, the new title and the old title through the setters before executing.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.model.ScreenPainterModelWithTitle;

import org.eclipse.gef.commands.Command;

public class ChangeTitleCommand extends Command {

	private ScreenPainterModelWithTitle component;
	private String title;
	private String oldTitle;
	
	public ChangeTitleCommand() {
		super();
		setLabel("Change title");
	}

	public void execute() {
		component.setTitle(title);
	}

	/**
	 * A null title makes the command not executable, and the pending title is reset to the
	 * remembered old title.
	 */
	public boolean canExecute() {
		if(title != null) {
			return true;
		}
		title = oldTitle;
		return false;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setOldTitle(String title) {
		this.oldTitle = title;
	}

	public void setComponent(ScreenPainterModelWithTitle component) {
		this.component = component;
	}

	public void undo() {
		component.setTitle(oldTitle);
	}

}
