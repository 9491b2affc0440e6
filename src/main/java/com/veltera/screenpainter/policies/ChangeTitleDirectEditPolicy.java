/*
 * Turns a finished direct edit into a ChangeTitleCommand that holds the model's current title as
 * the old value and the cell editor's text as the new one. While the edit is in progress, it fires
 * a "title" property change at the host edit part so the host refreshes. Reverting repeats that
 * same refresh.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.ScreenPainterModelWithTitle;
import com.veltera.screenpainter.model.commands.ChangeTitleCommand;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * EditPolicy che consente di cambiare la "title" di un componente con la direct-edit.
 * Il comando memorizza le modifiche al titolo, in modo da poter effettuare il "redo".
 *
 */
public class ChangeTitleDirectEditPolicy extends DirectEditPolicy
{
	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		ChangeTitleCommand command = new ChangeTitleCommand();
		ScreenPainterModelWithTitle frame = (ScreenPainterModelWithTitle)getHost().getModel();
		command.setComponent(frame);
		// Read before the command runs, so this is the title still stored in the model.
		command.setOldTitle(frame.getTitle());
		command.setTitle((String)request.getCellEditor().getValue());
		return command;
	}

	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		// The host must implement PropertyChangeListener, or the cast below fails.
		ScreenPainterModelWithTitle frame = (ScreenPainterModelWithTitle)getHost().getModel();
		((PropertyChangeListener)getHost()).propertyChange(
			new PropertyChangeEvent(frame, "title", "Old", "New") );
	}

	@Override
	protected void storeOldEditValue(DirectEditRequest request) {;}

	@Override
	protected void revertOldEditValue(DirectEditRequest request) {
		showCurrentEditValue(request);
	}
}
