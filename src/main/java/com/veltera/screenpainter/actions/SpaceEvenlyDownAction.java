/*
 * Spaces the selected components vertically so every gap between neighbours is the same. It sorts
 * the selection by top edge, measures the span from the highest top to the lowest bottom, and
 * divides the space not covered by components among the gaps. The topmost component stays put, and
 * each other component keeps its x and size while its y is placed below the previous one.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class SpaceEvenlyDownAction extends ChangeBoundsAction {

	public void run (IAction theAction) {
		if (!canRun())
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
		else {

			// Sorts the shared selection array in place, so afterwards index order is top to
			// bottom and index 0 is the fixed anchor.
			Arrays.sort(selection, new Comparator () {
				public int compare(Object o1, Object o2) {
					return getTopMargin((ComponentEditPart)o1) -
						getTopMargin((ComponentEditPart)o2);
				}
			});
			
// need total height of all selected objects and minimum top and maximum bottom
			int maxBottom = 0;
			int minTop = Integer.MAX_VALUE;
			int allHeight = 0;
			for (int i = 0; i < selection.length; i++) {
			    ComponentModel cm = (ComponentModel)selection[i].getModel();
			    Point location = cm.getLocation();
			    Dimension size = cm.getSize();
			    if (location.y < minTop)
			        minTop = location.y;
			    if (location.y + size.height > maxBottom)
			        maxBottom = location.y + size.height;
			    allHeight += size.height;
            }
			// Example: height-20 components at y 0, 10 and 100 give minTop 0, maxBottom 120 and
			// allHeight 60, so the gap is (120 - 0 - 60) / 2 = 30 and they end at y 0, 50 and 100.
			// Integer division drops any remainder, so the last one can end slightly above
			// maxBottom.
			int gapHeight = (maxBottom - minTop - allHeight) / (selection.length - 1);
			// Overlapping components can make the free space negative; they are then stacked edge
			// to edge, which can push the last one below maxBottom.
			if (gapHeight < 0)
			    gapHeight = 0;
			ComponentModel cm = (ComponentModel)selection[0].getModel();
			Point location = cm.getLocation();
			Dimension size = cm.getSize();
			// Layout starts at the bottom edge of the topmost component.
			int nextTop = location.y + size.height;
			for (int i = 1; i < selection.length; i++) {
                cm = (ComponentModel)selection[i].getModel();
                location = cm.getLocation();
                size = cm.getSize(); 
                // Only y changes; x and size are kept.
                location.y = nextTop + gapHeight;
                Rectangle rect = new Rectangle(location, size);
                addChangeBoundsRequestCommand(selection[i], rect);  
                nextTop = location.y + size.height;
            }

			executeCommands();
		}
	}
	/**
	 * Sort key: the component's model y.
	 */
	private int getTopMargin(ComponentEditPart cep) {
		ComponentModel cm = (ComponentModel)cep.getModel();
		Point location = cm.getLocation();
		return location.y;

	}
}
