/*
 * Draws guide highlighting while parts are moved, resized, cloned, added or created.
 * showTargetFeedback reads the SnapToGuides guide positions from the request's extended data and
 * passes them to highlightGuide, using slot 0 for the vertical guide and slot 1 for the horizontal
 * one. Each slot keeps the guide position and the one-pixel figure drawn on the feedback layer.
 * eraseTargetFeedback removes both figures and clears both slots.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.swt.graphics.Color;

/*
 * This class implements the feedback (highlighting a guide) provided while dragging
 * a part that can use guides for positioning.
 */
public class GuideEditPolicy extends GraphicalEditPolicy {
     
    /**
     * Indexed by slot: 0 is vertical, 1 is horizontal.
     */
    private IFigure[] guide = new IFigure[2];
    /**
     * The guide position last drawn in each slot, in host content-pane coordinates, or null when
     * hidden.
     */
    private Integer[] location = new Integer[2];
    /**
     * Preference key for the highlight color, read on every feedback call.
     */
    private String guideColorProp;

	public GuideEditPolicy(String guideColorProp) {
		super();
		this.guideColorProp = guideColorProp;
	}

	/**
     * @see org.eclipse.gef.EditPolicy#eraseTargetFeedback(Request)
     */
    @Override
	public void eraseTargetFeedback(Request request) {
        for (int i = 0; i < guide.length; i++) {
            if (guide[i] != null){
                removeFeedback(guide[i]);
            }
            guide[i] = null;
            location[i] = null;
        }
    }

    /**
     * Highlights the requested guide.
     * @param model  The guide position or <code>null</code> if the request is to hide the guide.
     * @param color  The color used for the highlight.
     * @param guideIndex  The index of the guide.
     */
    void highlightGuide(Integer model, Color color, int guideIndex) {
        if (model == null) {
            if (guide[guideIndex] != null) {
                removeFeedback(guide[guideIndex]);
                guide[guideIndex] = null;
            }
            location[guideIndex] = model;
        }
        else {
            // Both coordinates get the guide position, so the translated point can be read on
            // either axis.
            PrecisionPoint loc = new PrecisionPoint(model.intValue(), model.intValue());
            ((GraphicalEditPart)getHost()).getContentPane().translateToParent(loc);
            ((GraphicalEditPart)getHost()).getContentPane().translateToAbsolute(loc);

            // Same position as before: keep the figure and only stretch it across the feedback
            // layer's current bounds.
            if (location[guideIndex] != null && location[guideIndex].equals(model)) {
                // update guide
                IFigure g = guide[guideIndex];
                Rectangle bounds = g.getBounds().getCopy();

                Rectangle layer = getFeedbackLayer().getBounds();
                if (guideIndex%2 == 1) {
                	// horizontal
                    bounds.x = layer.x;
                    bounds.width = layer.width;	
                } else {
                	// vertical
                    bounds.y = layer.y;
                    bounds.height = layer.height;
                }
                g.setBounds(bounds);
            } else {
            	// New position: drop the old figure and draw a fresh one.
            	location[guideIndex] = model;
                if (guide[guideIndex] != null) {
                    removeFeedback(guide[guideIndex]);
                    guide[guideIndex] = null;
                }
                guide[guideIndex] = new Figure();

                IFigure f = guide[guideIndex];
                f.setBackgroundColor(color);
                f.setOpaque(true);
                addFeedback(f);

                // Brings the absolute point into the feedback figure's coordinates.
                f.translateToRelative(loc);
                
                // The vertical slot reads x and the horizontal slot reads y. For example, a
                // translated x of 120.6 gives l=121.
                int l = guideIndex%2==0 ? (int)Math.round(loc.preciseX) : (int)Math.round(loc.preciseY);

                // Starts from the whole feedback layer, then collapses one dimension to a
                // one-pixel line at l.
                Rectangle bounds = getFeedbackLayer().getBounds().getCopy();

                if (guideIndex%2 == 1) {
                	// horizontal
                    bounds.height = 1;
                    bounds.y = l;                
                } else {
                	// vertical
                    bounds.x = l;
                    bounds.width = 1;
                }
                 f.setBounds(bounds);
            }
        }
    }

    /**
     * @see org.eclipse.gef.EditPolicy#showTargetFeedback(Request)
     */
    @Override
	public void showTargetFeedback(Request request) {
        if (request.getType().equals(RequestConstants.REQ_MOVE) ||
            request.getType().equals(RequestConstants.REQ_RESIZE) ||
            request.getType().equals(RequestConstants.REQ_CLONE) ||
            request.getType().equals(RequestConstants.REQ_ADD) ||
            request.getType().equals(RequestConstants.REQ_CREATE) ){
        	
            Integer currentGuide;
            Color color;
            Map extData = request.getExtendedData();

            // An anchor of NONE means no edge is snapping, so the guide is hidden even when a
            // guide value is present.
            if( (Integer)extData.get(SnapToGuides.KEY_VERTICAL_ANCHOR) 
            		!= null  && 
            		(Integer)extData.get(SnapToGuides.KEY_VERTICAL_ANCHOR) == PositionConstants.NONE ) {
            	currentGuide = null;
            }else {
                currentGuide = (Integer)extData
                    .get(SnapToGuides.KEY_VERTICAL_GUIDE);
            }
            // The same color is used for both guides.
            color = VelteraScreenPainterPlugin.getColorFromStore(guideColorProp);
            highlightGuide(currentGuide, color, 0);

            if( (Integer)extData.get(SnapToGuides.KEY_HORIZONTAL_ANCHOR) != null 
            		&& 
            	  (Integer)extData.get(SnapToGuides.KEY_HORIZONTAL_ANCHOR) == PositionConstants.NONE ) {
            	currentGuide = null;
            }else {
                currentGuide =(Integer)extData
                    .get(SnapToGuides.KEY_HORIZONTAL_GUIDE);
            }
            highlightGuide(currentGuide, color, 1);
            
        }
    }
    
}
