/*
 * Changes a toolbar's height as an undoable command, keeping its width. Execute records the
 * current height and then calls redo. Redo and undo apply the new or old height to both the model
 * size and, for AbstractBeanToolbar targets, the bean's line pixels. Locked toolbars and
 * non-resize requests are rejected.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.model.IToolbarModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * A command to set the height of the toolbar.
 */
public class ToolbarSetConstraintCommand extends Command {

    private final int newHeight;
    private int oldHeight;
    private final ChangeBoundsRequest request;
    private final IToolbarModel toolbar;

    /**
     * Create a command to change the height of a toolbar.
     * 
     * @param toolbar the Toolbar whose constraint is to be changed.
     * @param request The Request details.
     * @param newHeight New height for the toolbar.
     * @throws IllegalArgumentException if any parameter is null or the height is not positive.
     */
    public ToolbarSetConstraintCommand(IToolbarModel toolbar, ChangeBoundsRequest request, int newHeight) {
        if (toolbar == null || request == null || newHeight <= 0) {
            throw new IllegalArgumentException();
        }
        this.toolbar = toolbar;
        this.request = request;
        this.newHeight = newHeight;
        setLabel("Resize " + (toolbar != null ? toolbar.getName() : ""));
    }

    private boolean isLock() {
        return ((IToolbar) toolbar.getTarget()).isLock();
    }

    public boolean canExecute() {
        Object type = request.getType();
        // Only resize requests are accepted, so a toolbar can't be moved this way, and a locked
        // target blocks even a resize.
        return !isLock() && ("resize".equals(type) || "resize children".equals(type));
    }

    public void execute() {
        // The old height is captured only in execute, not in redo, so redo after undo does not
        // overwrite the original value.
        oldHeight = toolbar.getSize().height;
        redo();
    }

    public void redo() {
        setLinesPixels(newHeight);
    }

    public void undo() {
        setLinesPixels(oldHeight);
    }

    /**
     * The width is re-read and kept. For example, a 300x40 toolbar resized to 60 becomes 300x60,
     * and undo returns it to 300x40.
     */
    private void setLinesPixels(int height) {
        toolbar.setSize(new Dimension(toolbar.getSize().width, height));
        if(toolbar.getTarget() instanceof AbstractBeanToolbar) {
            ((AbstractBeanToolbar)toolbar.getTarget()).setLinesPixels(height);
        }
    }
}
