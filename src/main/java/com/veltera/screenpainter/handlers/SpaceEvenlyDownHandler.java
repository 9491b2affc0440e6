/*
 * Spreads two or more selected components vertically so the gaps between them are equal. The
 * selection is sorted by top edge. One gap size comes from the span between the highest top and
 * the lowest bottom, minus the summed heights. Every component after the first is then restacked
 * under the one before it, and all moves are chained into one command that runs once on the
 * viewer.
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

public class SpaceEvenlyDownHandler extends ChangeBoundsHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		GraphicalEditPart[] sel = getSelection(event);		
		Shell parent = HandlerUtil.getActiveShell(event);
		
		if (sel == null || sel.length < 2) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"), parent);
			return null;
		}
		
		// Sorting by top edge fixes the stacking order and makes sel[0] the anchor, which keeps
		// its place.
		Arrays.sort(sel, (o1, o2) -> getTopMargin(o1) - getTopMargin(o2));
		int topMost, bottomMost, tot;
		topMost = Integer.MAX_VALUE;
		bottomMost = tot = 0;
		
		Command command = null;
		
		int i;
		Rectangle rect;
		IXYLayoutEditPolicy layoutPolicy = 
				getLayoutEditPolicy(sel[0]);
		
		for (i = 0; i < sel.length; ++i) {
			ScreenPainterModel pm = (ScreenPainterModel)sel[i].getModel();
			Point p = pm.getLocation();
			Dimension d = pm.getSize();
			if (p.y < topMost) {
				topMost = p.y;
			}
			if ((p.y + d.height) > bottomMost) {
				bottomMost = p.y + d.height;
			}
			tot += d.height;
		}
		
		// The free space in the span is split across the n-1 gaps, and integer division drops any
		// remainder. For example, parts at y=0, 15 and 50, each 10 high, give (60-0-30)/2 = 15, so
		// the second moves to 25 and the third stays at 50. Overlapping parts can make this
		// negative, hence the clamp to 0.
		int spacing = (bottomMost - topMost - tot) / (sel.length - 1);
		if (spacing < 0) {
			spacing = 0;
		}
		
		Point p;
		Dimension d;
		ScreenPainterModel pm = (ScreenPainterModel)sel[0].getModel();
        p = pm.getLocation();
		d = pm.getSize();
		
		int bottom = p.y + d.height;
		// Each part is placed from the running bottom of the one before it, so only its height,
		// not its old y, affects later parts.
		for (i = 1; i < sel.length; i++) {
			pm = (ScreenPainterModel)sel[i].getModel();
			p = pm.getLocation();
			d = pm.getSize();
			p.y = bottom + spacing;
			rect = new Rectangle(p, d);
			command = addChangeBoundsRequestCommand(layoutPolicy, command, sel[i], rect);
			bottom = p.y + d.height;
		}
		
		executeCommands(sel[0].getViewer(), command);
		return null;
	}
	
	private int getTopMargin(EditPart part) {
		ScreenPainterModel pm = (ScreenPainterModel)part.getModel();
        Point p = pm.getLocation();
		return p.y;
	}
	
}
