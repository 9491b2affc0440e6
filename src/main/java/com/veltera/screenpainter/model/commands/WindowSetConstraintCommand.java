/*
 * Changes the size of a window model as an undoable command. Execute records the window's current
 * location and size and then calls redo. Redo applies the size from the requested bounds, and undo
 * puts the recorded size back. Requests are refused while the window bean is locked.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.model.WindowModel;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * A command to set the size of a window.
 */
public class WindowSetConstraintCommand extends Command {

    private final Rectangle newBounds;
    private Rectangle oldBounds;
    private final ChangeBoundsRequest request;
    private final WindowModel screen;

    /**
     * Create a command to change the size of a window.
     * 
     * @param element the window whose constraint is to be changed
     * @param request The Request details
     * @param rectangle New bounds for the window
     * @throws IllegalArgumentException if any parameter is null
     */
    public WindowSetConstraintCommand(WindowModel element, ChangeBoundsRequest request,
            Rectangle rectangle) {
        if (element == null || request == null || rectangle == null) {
            throw new IllegalArgumentException();
        }
        this.screen = element;
        this.request = request;
        // A copy is stored, so later changes to the caller's rectangle do not affect what redo
        // applies.
        this.newBounds = rectangle.getCopy();
        setLabel("Resize " + (element != null ? element.getName() : ""));
    }

    private boolean isLock() {
        return ((AbstractBeanWindow) screen.getTarget()).isLock();
    }

    public boolean canExecute() {
        Object type = request.getType();
        // Move and resize requests both pass this check, but redo applies only the size from
        // newBounds.
        return !isLock() && ("move".equals(type) || "move children".equals(type)
                || "resize".equals(type) || "resize children".equals(type));
    }

    /**
     * First, records the current bounds of the window. Then executes by
     * calling redo().
     * 
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        // Both location and size are recorded here, and undo reads only the size.
        oldBounds = new Rectangle(screen.getLocation(), screen.getSize());
        redo();
    }

    public void redo() {
        screen.setSize(newBounds.getSize());
    }

    /**
     * Restores the window's previous size.
     * 
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        screen.setSize(oldBounds.getSize());
    }
}
