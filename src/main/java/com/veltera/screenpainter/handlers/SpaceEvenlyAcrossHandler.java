/*
 * Spreads the selected parts so the horizontal gaps between them are equal, keeping the leftmost
 * part in place and changing only x positions. The parts are sorted by x. The free space between
 * the leftmost left edge and the rightmost right edge is divided among the gaps, and one batched
 * change-bounds command moves the other parts.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.policies.IXYLayoutEditPolicy;

import java.util.Arrays;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Action to space evenly across its children.
 *
 */
public class SpaceEvenlyAcrossHandler extends ChangeBoundsHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		GraphicalEditPart[] parts = getSelection(event);
		Shell activeShell = HandlerUtil.getActiveShell(event);
		// Fewer than two parts leave no gap to divide, which also keeps the divisor below above
		// zero.
		if (parts == null || parts.length < 2) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"), activeShell);
			return null;			
		}
		Arrays.sort(parts, (o1, o2) -> {
			return getLeftMargin(o1) - getLeftMargin(o2);
		});

		int maxXLocation = 0;
		int minXLocation = Integer.MAX_VALUE;
		int totalWidth = 0;

		Command c = null;
		IXYLayoutEditPolicy layoutEditPolicy = getLayoutEditPolicy(parts[0]);
		for (int i = 0; i < parts.length; i++) {
			ScreenPainterModel model = (ScreenPainterModel)((EditPart)parts[i]).getModel();
			Point loc = model.getLocation();
			Dimension size = model.getSize();
			if (loc.x < minXLocation) {
				minXLocation = loc.x;
			}
			if (loc.x + size.width > maxXLocation) {
				maxXLocation = loc.x + size.width;				
			}
			totalWidth += size.width;
		}

		// Parts at x=0, 15 and 50, each 10 wide, give a span of 60 and total widths of 30, so
		// space is 30/2=15. The later parts then move to x=25 and x=50. Integer division drops any
		// remainder.
		int space = (maxXLocation - minXLocation - totalWidth) / (parts.length - 1);
		// Overlapping parts give a negative space, which becomes zero, so the parts are laid edge
		// to edge.
		if (space < 0) {
			space = 0;
		}

		ScreenPainterModel model = (ScreenPainterModel)((EditPart)parts[0]).getModel();
		Point loc = model.getLocation();
		Dimension size = model.getSize();
		// Each later part starts one gap after the right edge of the part placed before it,
		// beginning from the unmoved first part.
		int nextStart = loc.x + size.width;

		for (int i = 1; i < parts.length; i++) {
			ScreenPainterModel m = (ScreenPainterModel)((EditPart)parts[i]).getModel();
			loc = m.getLocation();
			size = m.getSize();
			loc.x = nextStart + space;
			c = addChangeBoundsRequestCommand(layoutEditPolicy, c, parts[i], new Rectangle(loc, size));
			nextStart = loc.x + size.width;
		}
		executeCommands(((EditPart)parts[0]).getViewer(), c);
		return null;
	}
	
	private int getLeftMargin(EditPart part) {
		ScreenPainterModel model = (ScreenPainterModel)part.getModel();
		return model.getLocation().x;
	}
}
