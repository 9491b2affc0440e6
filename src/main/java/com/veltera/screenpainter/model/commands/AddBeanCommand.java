/*
 * Adds one item to a tree shown in the settings pane as an undoable command, and keeps the created
 * item so undo can remove it. The two-argument constructor adds a subitem under a parent item; the
 * other one inserts relative to a target item.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.TreeItem;

public class AddBeanCommand extends Command {

	private TreeItem targetItem;
	private TreeItem parentItem;
	private boolean addAfter;
	private boolean addBefore;
	private TreeItem added;
	private SettingsContentPane settingsContentPane;
	
	/**
	 * Execute uses this form only when no parent item is set. If both flags are true, addBefore
	 * wins; with neither flag set, the pane's plain addItem is called on the target.
	 */
	public AddBeanCommand(SettingsContentPane settingsContentPane, TreeItem targetItem, boolean addBefore, boolean addAfter) {
		super();
		setLabel("Add item");
		this.settingsContentPane = settingsContentPane;
		this.targetItem = targetItem;
		this.addBefore = addBefore;
		this.addAfter = addAfter;
	}

	public AddBeanCommand(SettingsContentPane settingsContentPane, TreeItem parentItem) {
		super();
		setLabel("Add item");
		this.settingsContentPane = settingsContentPane;
		this.parentItem = parentItem;
	}

	public boolean canExecute() {
		return true;
	}
	
	/**
	 * Undo is offered only after execute has returned a created item.
	 */
	public boolean canUndo() {
		return added != null;
	}

	public void execute() {
		if (canExecute()) {
			if (parentItem != null) {
				added = settingsContentPane.addSubitem(parentItem);
			} else {
				if (addBefore) {				
					added = settingsContentPane.addItemBefore(targetItem);
				} else if (addAfter) {
					added = settingsContentPane.addItemAfter(targetItem);
				} else {
					added = settingsContentPane.addItem(targetItem);
				}
			}
		}
	}

	public void undo() {
		settingsContentPane.removeItem(added);
	}
}
