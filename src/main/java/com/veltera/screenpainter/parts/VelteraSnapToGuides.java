/*
 * Builds the snap guide positions for GEF drag and create operations in the screen and report
 * designers. It collects every painter edit part under the editor root and takes the top/bottom or
 * left/right border of each one. For some button, label and report components it also adds the
 * edges of the component's preferred-size content inside those bounds. All positions are converted
 * into the coordinate space of the enclosing window or report figure. snapRectangle stores the
 * incoming request first, and guide building reads it to leave the part being dragged out of the
 * guides.
 */
package com.veltera.screenpainter.parts;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportDesignerEditPart;
import com.veltera.reportdesigner.parts.ReportEditPart;
import com.veltera.reportdesigner.parts.ReportSectionEditPart;
import com.veltera.reportdesigner.parts.gui.ReportComponentFigure;
import com.veltera.screenpainter.beans.AbstractButton;
import com.veltera.screenpainter.beans.AbstractLabel;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.LabelOrientation;
import com.veltera.screenpainter.beans.types.PushButtonAlignment;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.MenuModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class VelteraSnapToGuides extends SnapToGuides {

	/**
	 * Set by every snapRectangle call before the superclass snaps. getGuides reads it to find the
	 * part being dragged, and to return no guides while a MenuModel is being created.
	 */
	private Request lastRequest;
	/**
	 * Nearest WindowEditPart or ReportEditPart ancestor of the container; every guide value is
	 * relative to its figure. It stays null when the container is not one of the three types
	 * checked in the constructor.
	 */
	private GraphicalEditPart rootGraphicalEditPart;
	/**
	 * True only for a ReportDesignerEditPart container; it switches isAllowedType between the
	 * report and screen exclusion lists.
	 */
	private boolean report;

	public VelteraSnapToGuides(GraphicalEditPart container) {
		super(container);
		// Walks up the parent chain from the container and stops at the first matching ancestor,
		// so nested windows or reports resolve to the closest one.
		if (container instanceof ScreenDesignerEditPart
				|| container instanceof ScreenSectionEditPart) {
			EditPart part = container.getParent();
			while (part != null) {
				if (part instanceof WindowEditPart) {
					rootGraphicalEditPart = (WindowEditPart) part;
					break;
				}
				part = part.getParent();
			}
		} else if (container instanceof ReportDesignerEditPart) {
			EditPart part = container.getParent();
			while (part != null) {
				if (part instanceof ReportEditPart) {
					rootGraphicalEditPart = (ReportEditPart) part;
					break;
				}
				part = part.getParent();
			}
			report = true;
		}
	}

	/**
	 * The guide array is built on the first call and reused after that, so lastRequest at that
	 * moment decides which part is left out.
	 */
	protected final int [] getHorizontalGuides () {
		if (horizontalGuides == null)
			horizontalGuides = getGuides(true);
		return horizontalGuides;
	}

	protected final int [] getVerticalGuides () {
		if (verticalGuides == null)
			verticalGuides = getGuides(false);
		return verticalGuides;
	}

	/**
	 * Starts from the root's children, not the container's, so guides come from every painter part
	 * in the viewer, including parts in other sections.
	 */
	private List<GraphicalEditPart> getAllEditParts() {
		List<GraphicalEditPart> listEditParts = new ArrayList<GraphicalEditPart>();
		for (Object child : container.getRoot().getChildren()) {
			if (child instanceof GraphicalEditPart)
				getAllEditParts(listEditParts, (GraphicalEditPart) child);
		}
		return listEditParts;
	}
	
	/**
	 * Recurses into every graphical child but collects only VelteraScreenPainterEditPart
	 * instances, so painter parts nested under other part types are still found.
	 */
	private void getAllEditParts(List<GraphicalEditPart> listEditParts, GraphicalEditPart part) {
		if (part instanceof VelteraScreenPainterEditPart)
			listEditParts.add(part);
		for (Object child : part.getChildren()) {
			if (child instanceof GraphicalEditPart)
				getAllEditParts(listEditParts, (GraphicalEditPart) child);
		}
	}
	
	/**
	 * A null part passes both checks. So when no part is selected, as with a CreateRequest, all
	 * guides are still built.
	 */
	private boolean isAllowedType(EditPart editPart) {
		if (report) {
			return !(editPart instanceof ReportEditPart) && !(editPart instanceof ReportSectionEditPart);
		} else {
			return !(editPart instanceof WindowEditPart) && !(editPart instanceof MenuEditPart)
					&& !(editPart instanceof ToolbarEditPart) && !(editPart instanceof RibbonEditPart);
		}
	}
	/**
	 * Returns the sorted, de-duplicated guide coordinates along one axis: y values when horizontal
	 * is true, x values otherwise.
	 */
	private int [] getGuides(boolean horizontal) {
		// get all editparts
		List<GraphicalEditPart> allEditParts = getAllEditParts();
		Set<Integer> intSet = new TreeSet<Integer>();
		EditPart selected = null;
		if(lastRequest instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest cbrequest = (ChangeBoundsRequest) lastRequest;
			// Only the first part of a multi-part drag is left out of the guides; the other
			// selected parts still add guides.
			if(cbrequest.getEditParts().size()>0) {
				selected = (EditPart) cbrequest.getEditParts().get(0);
			}
		} else if (lastRequest instanceof CreateRequest) {
			CreateRequest createRequest = (CreateRequest) lastRequest;
			// A menu being created gets an empty guide array, so it never snaps.
			if(createRequest.getNewObject() instanceof MenuModel)
				return new int[0];
		}
		// Dragging a container type such as a window, menu, toolbar, ribbon, report or section
		// also yields no guides at all.
		if (!isAllowedType(selected))
			return new int[0];
		for(GraphicalEditPart gep : allEditParts) {
			addPositions(gep, intSet, horizontal, selected);
		}
		// The TreeSet has already sorted and merged equal positions, so the array is ascending
		// with no repeats.
		int[] ret = new int[intSet.size()];
		int i = 0;
		for(Integer t : intSet) {
			ret[i++] = t;
		}
		return ret;
	}

	/**
	 * Adds the outer edges of one part, and for some component types the edges of its
	 * preferred-size content inside those bounds. All values are in the coordinates of the root
	 * figure.
	 */
	protected void addPositions(EditPart oppositeEditPart, Set<Integer> intSet, boolean horizontal, EditPart selected) {
		if(oppositeEditPart == selected)
			return;

		if (!isAllowedType(oppositeEditPart))
			return;
		// borders
		GraphicalEditPart gep = (GraphicalEditPart) oppositeEditPart;
		// The bounds are converted to absolute and then to the root figure's relative coordinates,
		// so parts in different nested figures give comparable values.
		Rectangle bounds = gep.getFigure().getBounds().getCopy();
		gep.getFigure().translateToAbsolute(bounds);
		rootGraphicalEditPart.getFigure().translateToRelative(bounds );
		if (horizontal) {
			intSet.add(bounds.y);
			// The far edge is the last pixel inside the part. For example, y=20 and height=30 give
			// guides 20 and 49.
			intSet.add(bounds.y + bounds.height - 1);
		} else {
			intSet.add(bounds.x);
			intSet.add(bounds.x + bounds.width - 1);
		}
		if (gep instanceof ComponentEditPart) {
			ComponentEditPart velteraEditPart = (ComponentEditPart) gep;
			ComponentModel model = (ComponentModel) velteraEditPart.getModel();
			switch (model.getType()) {
			case VelteraBeanConstants.SWING_PUSH_BUTTON: {
				AbstractPushButton button = (AbstractPushButton) model.getTarget();
				Dimension d = ((JButton) button.getComponent()).getPreferredSize();
				// Inner guides are skipped only when the preferred size covers the bounds in both
				// directions. If only one dimension is larger, the formulas below still run and
				// may give positions outside the bounds.
				if (d.width >= bounds.width && d.height >= bounds.height)
					break;
				// Each alignment value fixes where the preferred-size block sits inside the
				// bounds. Example for case 1 with x=10, width=100 and preferred width 40: dx=30,
				// so guides are added at 40 and 79.
				switch (button.getAlignment().getValue()) {
				case PushButtonAlignment.TOP_LEFT: {
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + d.width - 1);
					}
					break;
				}
				case PushButtonAlignment.TOP: {
					int dx = (bounds.width - d.width) / 2;
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case PushButtonAlignment.TOP_RIGHT: {
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						// This is the first pixel of a block flush with the right edge, so no -1.
						// For example, x=10, width=100 and preferred width 40 give 70.
						intSet.add(bounds.x + bounds.width - d.width);
					}
					break;
				}
				case PushButtonAlignment.LEFT: {
					int dy = (bounds.height - d.height) / 2;
					if (horizontal) {
						intSet.add(bounds.y + dy);
						intSet.add(bounds.y + dy + d.height - 1);
					} else {
						intSet.add(bounds.x + d.width - 1);
					}
					break;
				}
				case PushButtonAlignment.CENTER: {
					int dx = (bounds.width - d.width) / 2;
					int dy = (bounds.height - d.height) / 2;
					if (horizontal) {
						intSet.add(bounds.y + dy);
						intSet.add(bounds.y + dy + d.height - 1);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case PushButtonAlignment.RIGHT: {
					int dy = (bounds.height - d.height) / 2;
					if (horizontal) {
						intSet.add(bounds.y + dy);
						intSet.add(bounds.y + dy + d.height - 1);
					} else {
						intSet.add(bounds.x + bounds.width - d.width);
					}
					break;
				}
				case PushButtonAlignment.BOTTOM_LEFT: {
					if (horizontal) {
						// Bottom-anchored start row. For example, y=20, height=50 and preferred
						// height 20 give 50.
						intSet.add(bounds.y + bounds.height - d.height);
					} else {
						intSet.add(bounds.x + d.width - 1);
					}
					break;
				}
				case PushButtonAlignment.BOTTOM: {
					int dx = (bounds.width - d.width) / 2;
					if (horizontal) {
						intSet.add(bounds.y + bounds.height - d.height);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case PushButtonAlignment.BOTTOM_RIGHT: {
					if (horizontal) {
						intSet.add(bounds.y + bounds.height - d.height);
					} else {
						intSet.add(bounds.x + bounds.width - d.width);
					}
					break;
				}
				}
				break;
			}
			case VelteraBeanConstants.SWING_RADIO_BUTTON:
			case VelteraBeanConstants.SWING_CHECK_BOX: {
				AbstractButton button = (AbstractButton) model.getTarget();
				// Types 103 and 104 share one layout. The content is centred vertically, and on
				// the vertical axis only its right edge from the left is added.
				Dimension d = ((JToggleButton) button.getComponent()).getPreferredSize();
				if (d.width >= bounds.width && d.height >= bounds.height)
					break;
				// Integer division rounds down, so an odd leftover pixel falls below the content.
				// For example, height 31 and preferred height 20 give dy=5.
				int dy = (bounds.height - d.height) / 2;
				if (horizontal) {
					intSet.add(bounds.y + dy);
					intSet.add(bounds.y + dy + d.height - 1);
				} else {
					intSet.add(bounds.x + d.width - 1);
				}
				break;
			}
			case VelteraBeanConstants.SWING_LABEL: {
				AbstractLabel label = (AbstractLabel) model.getTarget();
				Dimension d = ((JComponent) label.getComponent()).getPreferredSize();
				if (d.width >= bounds.width && d.height >= bounds.height)
					break;
				// Orientation values 3 and 4, and also 6 and 7, share formulas. Any value not
				// listed, including 0, uses the top-left default.
				switch (label.getOrientation().getValue()) {
				case LabelOrientation.H_CENTER: {
					int dx = (bounds.width - d.width) / 2;
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case LabelOrientation.H_RIGHT: {
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + bounds.width - d.width);
					}
					break;
				}
				case LabelOrientation.V_TOP_LEFT:
				case LabelOrientation.V_TOP_RIGHT: {
					int dx = (bounds.width - d.width) / 2;
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case LabelOrientation.V_CENTER: {
					int dx = (bounds.width - d.width) / 2;
					int dy = (bounds.height - d.height) / 2;
					if (horizontal) {
						intSet.add(bounds.y + dy);
						intSet.add(bounds.y + dy + d.height - 1);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case LabelOrientation.V_BOTTOM_LEFT:
				case LabelOrientation.V_BOTTOM_RIGHT: {
					int dx = (bounds.width - d.width) / 2;
					if (horizontal) {
						intSet.add(bounds.y + bounds.height - d.height);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				default: {
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + d.width - 1);
					}
					break;
				}
				}
				break;
			}
			}
		} else if (gep instanceof ReportComponentEditPart) {
			ReportComponentEditPart velteraEditPart = (ReportComponentEditPart) gep;
			// Report parts take their preferred size from the draw2d figure rather than a Swing
			// component, and have no early skip when that size covers the bounds.
			org.eclipse.draw2d.geometry.Dimension d = ((ReportComponentFigure) velteraEditPart.getFigure()).getPrefSize();
			ReportComponentModel model = (ReportComponentModel) velteraEditPart.getModel();
			switch (model.getType()) {
			case ReportConstants.REPORT_CHECK_BOX:
			case ReportConstants.REPORT_RADIO_BUTTON:
				if (horizontal) {
					intSet.add(bounds.y + d.height - 1);
				} else {
					intSet.add(bounds.x + d.width - 1);
				}
				break;
			case ReportConstants.REPORT_LABEL:
				ReportLabel label = (ReportLabel) model.getTarget();
				// Justification 0 centres horizontally and 2 anchors to the right; any other value
				// uses the left/top default.
				switch (label.getJustification().getValue()) {
				case Justification.CENTER: {
					int dx = (bounds.width - d.width) / 2;
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + dx);
						intSet.add(bounds.x + dx + d.width - 1);
					}
					break;
				}
				case Justification.RIGHT: {
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + bounds.width - d.width);
					}
					break;
				}
				default: {
					if (horizontal) {
						intSet.add(bounds.y + d.height - 1);
					} else {
						intSet.add(bounds.x + d.width - 1);
					}
					break;
				}
				}
				break;
			}
		}
	}
	public int snapRectangle(Request request, int snapLocations, PrecisionRectangle targetRect, PrecisionRectangle result) {
		lastRequest = request;
		return super.snapRectangle(request, snapLocations, targetRect, result);
	}
	
}
