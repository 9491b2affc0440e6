/*
 * Spaces the selected components horizontally so every gap between neighbours is the same. It
 * sorts the selection by left edge, measures the span from the leftmost left edge to the rightmost
 * right edge, and divides the space not covered by components among the gaps. The leftmost
 * component stays put, and each other component keeps its y and size while its x is placed after
 * the previous one.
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

public class SpaceEvenlyAcrossAction extends ChangeBoundsAction {

	public void run (IAction theAction) {
		if (!canRun())
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
		else {

			// Sorts the shared selection array in place, so afterwards index order is left to
			// right and index 0 is the fixed anchor.
			Arrays.sort(selection, new Comparator () {
				public int compare(Object o1, Object o2) {
					return getLeftMargin((ComponentEditPart)o1) -
						getLeftMargin((ComponentEditPart)o2);
				}
			});
			
    // need total width of all selected objects and minimum left and maximum right
			int maxRight = 0;
			int minLeft = Integer.MAX_VALUE;
			int allWidth = 0;
			for (int i = 0; i < selection.length; i++) {
			    ComponentModel cm = (ComponentModel)selection[i].getModel();
			    Point location = cm.getLocation();
			    Dimension size = cm.getSize();
			    if (location.x < minLeft)
			        minLeft = location.x;
			    if (location.x + size.width > maxRight)
			        maxRight = location.x + size.width;
			    allWidth += size.width;
            }
			// Example: width-10 components at x 0, 15 and 50 give minLeft 0, maxRight 60 and
			// allWidth 30, so the gap is (60 - 0 - 30) / 2 = 15 and they end at x 0, 25 and 50.
			// Integer division drops any remainder, so the last one can end slightly left of
			// maxRight.
			int gapWidth = (maxRight - minLeft - allWidth) / (selection.length - 1);
			// Overlapping components can make the free space negative; they are then packed edge
			// to edge, which can push the last one past maxRight.
			if (gapWidth < 0)
			    gapWidth = 0;
			ComponentModel cm = (ComponentModel)selection[0].getModel();
			Point location = cm.getLocation();
			Dimension size = cm.getSize();
			// Layout starts at the right edge of the leftmost component.
			int nextLeft = location.x + size.width;
			for (int i = 1; i < selection.length; i++) {
                cm = (ComponentModel)selection[i].getModel();
                location = cm.getLocation();
                size = cm.getSize(); 
                // Only x changes; y and size are kept.
                location.x = nextLeft + gapWidth;
                Rectangle rect = new Rectangle(location, size);
                addChangeBoundsRequestCommand(selection[i], rect);  
                nextLeft = location.x + size.width;
            }

			executeCommands();
		}
	}
	/**
	 * Sort key: the component's model x.
	 */
	private int getLeftMargin(ComponentEditPart cep) {
		ComponentModel cm = (ComponentModel)cep.getModel();
		Point location = cm.getLocation();
		return location.x;

	}

}
