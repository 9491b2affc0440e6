/*
 * Draws the divider bar of a split pane as a bordered, opaque figure filled with the divider
 * component's background color, and places it inside the parent split pane's figure. Its position
 * comes from the pane's divider location, read as a percentage of the space left after a one-pixel
 * inset on each side and the divider thickness. No edit policies of its own are installed.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.types.SplitOrientation;
import com.veltera.screenpainter.model.SplitPaneDividerModel;
import com.veltera.screenpainter.model.SplitPaneModel;

import java.awt.Color;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.RGB;

public class SplitPaneDividerEditPart extends AbstractGraphicalEditPart {
	
	@Override
	protected void createEditPolicies() { }

	@Override
	protected IFigure createFigure() {
		ImageFigure fig = new ImageFigure();
		fig.setBorder(new LineBorder());
		fig.setOpaque(true);
		// The model's parent must be a SplitPaneModel whose target is an AbstractSplitPane, or
		// these casts throw.
		SplitPaneModel model = (SplitPaneModel)((SplitPaneDividerModel)getModel()).getParent();
		
		AbstractSplitPane sp = (AbstractSplitPane)model.getTarget();
		Color c = sp.getDividerComponent().getBackground();
		RGB rgb = new RGB(c.getRed(),c.getGreen(),c.getBlue());
		
		// The SWT color comes from the plugin's color provider instead of being created here.
		fig.setBackgroundColor(VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(rgb));
		
		figure = fig;
		
		return figure;
	}
	
	@Override
	public void refreshVisuals() {
	    // Place the divider figure according to the divider location percentage
		SplitPaneModel parent = (SplitPaneModel)((SplitPaneDividerModel)getModel()).getParent();
		AbstractSplitPane sp = (AbstractSplitPane)parent.getTarget();
		
		Dimension size = parent.getSize();
		
		int componentDividerSize = sp.getComponentDividerSize();
		// Orientation value 1 is the horizontal case: the divider spans the full width and moves
		// vertically.
		boolean horizontalDivider = sp.getOrientation().getValue() == SplitOrientation.VERTICAL;
		SplitPaneEditPart eparent = (SplitPaneEditPart)getParent();
		float dividerLocation = sp.getDividerLocation();

		if (horizontalDivider) {
			// Example: height 202, divider size 10, location 50 gives round((202-2-10)/100*50) =
			// 95, so the bounds are (1, 95, width-2, 10).
			int position = Math.round(((size.height-2-componentDividerSize) 
					/ 100f * dividerLocation) );
			
			eparent.setLayoutConstraint(this, getFigure(), 
					new Rectangle(1,position,size.width-2,componentDividerSize));
		} else {
			int position = Math.round(((size.width-2-componentDividerSize)  
					/ 100f * dividerLocation) );
			eparent.setLayoutConstraint(this, getFigure(), 
					new Rectangle(position,1,componentDividerSize,size.height-2));
		}
	}
}
