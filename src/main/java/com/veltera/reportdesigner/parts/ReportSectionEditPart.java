/*
 * Draws one report section as a titled, gridded box whose component children are laid out freely
 * by XY coordinates, and stacks it vertically under the sections before it. Model events drive the
 * updates: adding or removing a component rebuilds the children, and any other change re-places
 * the box and rewrites its title. Preference store events change the grid size and visibility
 * while the editor is open. createFigure must run before propertyChange or refreshVisuals, because
 * both read the border it stores. The border insets feed both the stacking maths and a static
 * value on ReportSectionModel.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.parts.gui.ReportSectionFigure;
import com.veltera.reportdesigner.policies.ReportComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * This class represents the EditPart for a section.
 */
public class ReportSectionEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, IPropertyChangeListener, ReportDesignerEditPart {

	/**
	 * Set once in createFigure; its outer border is the title bar whose label propertyChange
	 * rewrites, and its insets size this and the later sections.
	 */
	private CompoundBorder border;


	/**
	 * The isActive guard stops the part from registering twice on the model and on the shared
	 * preference store.
	 */
	public void activate() {
		if (!isActive()) {
			super.activate();
			((ReportModelElement) getModel()).addPropertyChangeListener(this);
			IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
			store.addPropertyChangeListener(this);
		}
	}

	/**
	 * The guide policy draws snap feedback in the colour held under the given preference key.
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ReportComponentXYLayoutEditPolicy());
		installEditPolicy("Snap Helper Feedback", new GuideEditPolicy(
				"iscobolrd.guides.snaptoguides.color"));
	}
	
	public Object getAdapter(Class key) {
		// A snap helper, when one is available for this key, takes precedence over the default
		// adapters.
		SnapToHelper helper = PluginUtilities.getReportDesignerSnapToHelper(key, this);
		if (helper != null)
			return helper;

		return super.getAdapter(key);
	}

	public void deactivate() {
		// Both listeners are removed here so a part that has left the viewer no longer reacts to
		// model or preference events.
		if (isActive()) {
			super.deactivate();
			((ReportModelElement) getModel()).removePropertyChangeListener(this);
			IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
			store.removePropertyChangeListener(this);
		}
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {
		ReportSectionFigure figure = new ReportSectionFigure(getCastedModel());

		// The grid starts from the stored preferences; later changes arrive through the preference
		// propertyChange at the end of this class.
		int gridWidth = VelteraScreenPainterPlugin.getIntFromStore("iscobolrd.grid.width");
		int gridHeight = VelteraScreenPainterPlugin.getIntFromStore("iscobolrd.grid.height");
		boolean gridShow = VelteraScreenPainterPlugin.getBooleanFromStore("iscobolrd.grid.show");
		figure.setGridCellSize(gridWidth, gridHeight, gridShow);

		TitleBarBorder titleBarBorder = new TitleBarBorder(getTitle());
		titleBarBorder.setBackgroundColor(VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(new RGB(240, 240, 240)));
		titleBarBorder.setTextColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));

		// The outer TitleBarBorder adds a top band and the inner LineBorder an outline; together
		// they make the insets that refreshVisuals adds to the model size.
		figure.setBorder(border = new CompoundBorder(titleBarBorder, new LineBorder()));
				
		this.figure = figure;
		figure.setLayoutManager(new XYLayout() );
		return figure;
	}

	/**
	 * Returns the text shown in the title bar of the section, based on the section type.
	 */
	public String getTitle() {
		switch (getCastedModel().getType()) {
		case ReportConstants.REPORT_DETAIL:
			return "Detail: " + getCastedModel().getName();
		case ReportConstants.REPORT_FOOTER:
			return "Footer";
		case ReportConstants.REPORT_HEADER:
			return "Header";
		case ReportConstants.REPORT_PAGE_FOOTER:
			return "Page-Footer";
		case ReportConstants.REPORT_PAGE_HEADER:
			return "Page-Header";
		case ReportConstants.REPORT_GROUP_FOOTER:
			// Types 556 and 557 expect the target to be a group footer or header, so a target of
			// another class throws ClassCastException here.
			ReportGroupFooter match1 = (ReportGroupFooter) getCastedModel().getTarget();
			return "Group-Footer: " + match1.getGroupedBy() + " (" + match1.getGroupType() + ")";
		case ReportConstants.REPORT_GROUP_HEADER:
			ReportGroupHeader match2 = (ReportGroupHeader) getCastedModel().getTarget();
			return "Group-Header: " + match2.getGroupedBy() + " (" + match2.getGroupType() + ")";
		default:
			// Any other type code shows the bare section name.
			return getCastedModel().getName();
		}
	}

	private ReportSectionModel getCastedModel() {
		return (ReportSectionModel) getModel();
	}

	/**
	 * Returns the components of the section, sorted so that components of type 502 and 510 come first.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	protected List getModelChildren() {
		// The components are copied so that sorting never reorders the model's own list.
		List<ReportComponentModel> children = new ArrayList<>(getCastedModel().getComponents());
		
		// Types 502 and 510 tie with each other and rank before every other type, and all others
		// tie; because Collections.sort is stable, ties keep model order, so types [600, 510, 700,
		// 502] come out as [510, 502, 600, 700].
		Collections.sort( children, (model1, model2) -> {
			if ( model1.getType() == model2.getType() )
				return 0;
			
			if ( model1.getType() == ReportConstants.REPORT_BOX ) {
				if ( model2.getType() == ReportConstants.REPORT_TABLE )
					return 0;
				return -1;
			} else if ( model1.getType() == ReportConstants.REPORT_TABLE) {
					if ( model2.getType() == ReportConstants.REPORT_BOX )
						return 0;
					return -1;
			} else if ( model2.getType() == ReportConstants.REPORT_BOX || model2.getType() == ReportConstants.REPORT_TABLE )
				return 1;
			
			return 0;
			
		}); 
		
		return children;
	}

	/**
	 * Refreshes the children when a component is added or removed; otherwise refreshes the visuals and the title.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// refreshChildren calls getModelChildren again, so a new component is put into the sorted
		// order.
		if ("ComponentAdded".equals(prop) || "ComponentRemoved".equals(prop)) {
			refreshChildren();
		} else {
			refreshVisuals();
			((TitleBarBorder) border.getOuterBorder()).setLabel(getTitle());
			getFigure().repaint();
		}
	}

	void updateControlDecorations(String id) {
		// Only the lock preference changes this section's own figure; every id is still passed on
		// to the component children.
		if ("iscobolrd.showlockedicon".equals(id)) {
			updateLock();
		}
		for (Object object : getChildren()) {
			if (object instanceof ReportComponentEditPart) {
				((ReportComponentEditPart) object).updateControlDecorations(id);
			}
		}
	}

	/**
	 * Shows the lock icon when the section is locked and the preference allows it.
	 */
	private void updateLock() {
		// The icon needs both the section's lock flag and the preference to be true.
		ReportSection modelElement = (ReportSection) getCastedModel().getTarget();
		((ReportSectionFigure) getFigure()).setShowLock(modelElement.isLock()
				&& VelteraScreenPainterPlugin.getBooleanFromStore("iscobolrd.showlockedicon"));
	}

	public void update() {
		// Children update first, then this section re-places itself and repaints.
		for (Object child : getChildren()) {
			if (child instanceof ReportComponentEditPart) {
				((ReportComponentEditPart) child).update();
			}
		}
		refreshVisuals();
		getFigure().repaint();
	}

	/**
	 * Refreshes the visual aspects of this, placing the section below the preceding sections and sizing it from
	 * the model (ReportSectionModel) plus the border insets.
	 */
	protected void refreshVisuals() {
		// The sibling order in the parent sets the stacking: only sections before this one add to
		// its y.
		List siblings = getParent().getChildren();
		int w = 0;
		int y = 2; // DEFAULT border x,y
		for (Object tmp : siblings) {
			if (tmp instanceof ReportSectionEditPart == false)
				continue;
			ReportSectionEditPart part = (ReportSectionEditPart) tmp;
			if (tmp == this) {
				break;
			}
			Insets insets = part.border.getInsets(part.getFigure());
			// Every section takes the width of the first section in the list; only the first
			// section uses its own model width.
			if (w == 0)
				w = part.getCastedModel().getWidth() + insets.right + insets.left;
			// For example, if the first section is 100 high with insets of 20 at the top and 1 at
			// the bottom, the second section starts at y = 2 + 121 = 123.
			y += part.getCastedModel().getHeight() + insets.top + insets.bottom;
		}
		
		Insets insets = border.getInsets(getFigure());
		// This stores the total border insets statically, so every section model shares the last
		// value set here.
		ReportSectionModel.setInsets(insets.left + insets.right, insets.top + insets.bottom);
		
		if (w == 0)
			w = getCastedModel().getWidth() + insets.right + insets.left;

		// x stays at 2 to match the starting y, so every section lines up on the left edge.
		Point location = new Point(2, y);
		Dimension size = new Dimension(w, getCastedModel().getHeight() + insets.top + insets.bottom);
		
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), new Rectangle(location, size));
		
		updateLock();
	}

	public DragTracker getDragTracker(Request req) {
		// On an unselected section a drag draws a marquee over its components and does not move
		// the section.
		if (getSelected() != SELECTED_NONE)	{
			// This has been selected, ask super.
			return super.getDragTracker(req);
		} else {
			// Not selected: use a marquee tracker to select components inside the section.
			return new ReportDesignerMarqueeDragTracker(this);
		}
	}
	
	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}

	public void performRequest(Request req) {
		// An open request (double-click) opens the event paragraph editor, and the request is
		// still passed on to super.
		if (req.getType() == RequestConstants.REQ_OPEN) {
			// edit event
			PropertyDescriptorRegistry.openEventParagraphsEditor(this);
		}
		super.performRequest(req);
	}

	public void propertyChange(org.eclipse.jface.util.PropertyChangeEvent event) {
		if (event.getProperty().equals("iscobolrd.grid.height")) {
			// New values are parsed from their string form, so a non-numeric value throws
			// NumberFormatException; other preference keys are ignored.
			int v = Integer.parseInt(event.getNewValue().toString());
			((ReportSectionFigure) getFigure()).setGridCellHeight(v);
		} else if (event.getProperty().equals("iscobolrd.grid.width")) {
			int v = Integer.parseInt(event.getNewValue().toString());
			((ReportSectionFigure) getFigure()).setGridCellWidth(v);
		} else if (event.getProperty().equals("iscobolrd.grid.show")) {
			boolean v = Boolean.parseBoolean(event.getNewValue().toString());
			((ReportSectionFigure) getFigure()).setShowGrid(v);
		}
	}
}
