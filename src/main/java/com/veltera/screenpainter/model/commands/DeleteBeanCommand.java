/*
 * Wraps removal of one tree item from a SettingsContentPane as an undoable GEF command. The
 * constructor records the item's parent item and position, execute hands removal to the pane's cut
 * and keeps the returned SettingItem, and undo passes that item, the parent and the index back to
 * undoCut.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.TreeItem;

public class DeleteBeanCommand extends Command {

	private TreeItem itemToDelete;
	private TreeItem parent;
	private int index;
	private SettingItem deleted;

	private SettingsContentPane settingsContentPane;
	
	public DeleteBeanCommand(SettingsContentPane settingsContentPane, TreeItem item) {
		setLabel("Delete '" + item.getText() + "'");
		this.settingsContentPane = settingsContentPane;
		setItemToDelete(item);
	}

	@Override
	public boolean canExecute() {
		return itemToDelete != null;
	}
	
	/**
	 * Top-level items have no parent item, so parent stays null and the index is taken from the
	 * owning tree instead.
	 */
	private void setItemToDelete(TreeItem itemToDelete) {
		this.itemToDelete = itemToDelete;
		if(this.itemToDelete.getParentItem() != null) {
			this.index = this.itemToDelete.getParentItem().indexOf(this.itemToDelete);	
			this.parent = this.itemToDelete.getParentItem();
		}
		else
			this.index = this.itemToDelete.getParent().indexOf(this.itemToDelete);
	}
	
	@Override
	public boolean canUndo() {
		return deleted != null;
	}
	
	@Override
	public void execute() {
		if (canExecute()) {
			int[] indexHolder = new int[1];
			// cut reports the removed position through the one-slot array, and that value replaces
			// the index computed at construction.
			this.deleted = this.settingsContentPane.cut(itemToDelete, indexHolder);
			this.index = indexHolder[0];
		}
	}
	
	@Override
	public void undo() {
		// undoCut returns the reinserted item, which becomes the item this command targets from
		// then on.
		this.itemToDelete = this.settingsContentPane.undoCut(deleted, parent, index);		
	}
}
