/*
 * Shows a frame container on the canvas as a BorderedFrameFigure whose children are placed by
 * absolute XY position. The figure's SWT font comes from the frame's FontType. Its gradient is
 * painted by the frame's gradient manager onto a Swing panel, which is snapshotted into an SWT
 * image. Structural events only refresh children, while other property changes rebuild font,
 * gradient and decorations. Font, color, bounds and update calls apply to the frame first and are
 * then pushed down to every child part.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractFrame;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.parts.gui.BorderedFrameFigure;
import com.veltera.screenpainter.policies.ChangeTitleDirectEditPolicy;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;
import com.veltera.screenpainter.policies.FrameXYLayoutEditPolicy;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * EditPart for a COMPONENT FRAME.
 */
public class FrameEditPart extends ComponentEditPart {
	/** the frame's font, may be null */
	private Font lastFont;

	/**
	 * Creates EditPolicies.
	 */
	protected void createEditPolicies() {
		// Allow the creation of children on this GraphicalEditPart
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new FrameXYLayoutEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentDeletionEditPolicy());
		// The role key is the same literal as
		// VelteraScreenPainterEditPart.SNAP_TO_HELPER_FEEDBACK; GuideEditPolicy receives the key
		// string for its guide color.
		installEditPolicy("Snap Helper Feedback", new GuideEditPolicy(
				"iscobolsp.guides.snaptoguides.color"));
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new ChangeTitleDirectEditPolicy());
	}

	@Override
	public Object getAdapter(Class key) {
		SnapToHelper helper = null;
		// A screen-designer snap helper, when PluginUtilities supplies one for the key, takes
		// precedence over the inherited adapter lookup.
		if ((helper = PluginUtilities
				.getScreenDesignerSnapToHelper(key, this)) != null) {
			return helper;
		}
		return super.getAdapter(key);
	}
	
	/**
	 * Sets the gradient (if any) to a figure.
	 * @param f
	 */
	private void setGradientImage(final BorderedFrameFigure f) {
		final AbstractFrame fr = (AbstractFrame) getCastedModel()
				.getTarget();
		org.eclipse.swt.graphics.Image lastImage = f.getGradientImage();
		// The previous image is disposed first, so each call leaves at most one live SWT image on
		// the figure; the isDisposed check avoids disposing it twice.
		if (lastImage != null && !lastImage.isDisposed()) {
			lastImage.dispose();
		}
		
		if (fr.getGradientManager().isPaintGradient()) {
			JPanel panel = new JPanel();
			panel.setLayout( new GridLayout( 1, 0 ) );
			// The snapshot is sized to the figure's internal bounds, so an internal area of 200 by
			// 100 gives a 200 by 100 gradient image.
			final org.eclipse.draw2d.geometry.Rectangle r = f.getInternalBounds(); 
			
			panel.setBounds(0, 0,
				r.width, r.height);
			
			panel.setPreferredSize(new Dimension( r.width, r.height)); 
			// Whenever Swing paints this component, the gradient is drawn fresh from the gradient
			// manager and palette over the whole internal rectangle.
			JComponent grad = new JComponent() {
				public void paintComponent(Graphics g) {
					fr.getGradientManager().paint(
							(Graphics2D) g,
							new java.awt.Rectangle(0, 0, r.width,
									r.height), fr.getPalette());
				}
			};

			panel.add( grad );

			panel.setBackground(grad.getBackground());
			// Laying out the one-row GridLayout makes the single gradient component fill the panel
			// before the snapshot is taken.
			panel.doLayout();

			org.eclipse.swt.graphics.Image image = BeanSnapshoter
			.takeSWTPictureOf(panel);
			f.setGradientImage(image);
		} else {
			f.setGradientImage(null);
		}
	}
	
	@Override
	protected void setImage(org.eclipse.draw2d.ImageFigure image,
			Component comp) {
		// decorations come from the frame's own target, not from the passed component
		this.updateControlDecorations(image, getCastedModel().getTarget());

	}
	
	/**
	 * @return the model cast to FrameModel
	 */
	private FrameModel getCastedModel() {
		return (FrameModel) getModel();
	}
	
	@Override
	public void deactivate() {
		// The font created by computeFont and the gradient image belong to this part, so they are
		// released when the part deactivates.
		super.deactivate();
		if (lastFont != null) {
			lastFont.dispose();
		}
		BorderedFrameFigure f = (BorderedFrameFigure) getFigure();
		org.eclipse.swt.graphics.Image lastImage = f.getGradientImage();
		if (lastImage != null && !lastImage.isDisposed()) {
			lastImage.dispose();
		}
		f.setGradientImage(null);
	}
	
	@Override
	protected IFigure createFigure() {
		AbstractFrame model = (AbstractFrame) getCastedModel().getTarget();
		BorderedFrameFigure f = new BorderedFrameFigure(model);
		// Set the desired layout
		f.setLayoutManager(new XYLayout());
		this.computeFont(f);
		this.setGradientImage(f);
		this.updateControlDecorations(f, model);
		return f;
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getDragTracker(org.eclipse.gef.Request)
	 */
	public DragTracker getDragTracker(Request req) {
	        // Only an already selected frame gets the inherited drag tracker; an unselected one
	        // returns a ScreenPainterMarqueeDragTracker instead.
	        if(this.getSelected() != EditPart.SELECTED_NONE) {
	        	return super.getDragTracker(req);
	        }
            return new ScreenPainterMarqueeDragTracker(this);
	}

	protected List getModelChildren() {
		return getCastedModel().getComponents();
	}
	
	private void computeFont(BorderedFrameFigure f) {
		int style;
		// getFont(true) supplies name, size and style. Bold and italic become SWT style bits, so a
		// bold italic 10.5 point font becomes SWT.BOLD | SWT.ITALIC at size 10 after the int cast.
		FontType ft = ((AbstractFrame) getCastedModel().getTarget())
				.getFont(true);
		
		style = SWT.NORMAL;
		
		if (ft.isBold()) {
			style|=SWT.BOLD;
		}

		if (ft.isItalic()) {
			style|=SWT.ITALIC;
		}

		// The previous font is disposed before the new one is handed to the figure, so only one
		// frame font is alive per part.
		if (lastFont!=null) {
			lastFont.dispose();
		}
		Font font = new Font(Display.getDefault(), ft
				.getName(), (int)ft.getSize(), style);
		f.setFrameFont(font);
		lastFont = font;
	}
	
	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if ("ComponentAdded".equals(prop) || "ComponentRemoved".equals(prop)
				|| "Element.UpdateStructure".equals(prop)) {
			// Additions, removals and structure updates only resynchronise the child parts; every
			// other property rebuilds the visuals, the font and the gradient image.
			refreshChildren();
		} else {
			refreshVisuals();
			BorderedFrameFigure f = (BorderedFrameFigure)getFigure();
			computeFont( f );
			this.setGradientImage(f);
			updateControlDecorations(f, getCastedModel().getTarget());
		}
	}

	void setColorConstraint(ColorType ct) {
		super.setColorConstraint(ct);
		// Every child is cast to ComponentEditPart, and the repaint happens only after all
		// children are updated.
		ListIterator it = getChildren().listIterator();
		while (it.hasNext()) {
			ComponentEditPart ep = (ComponentEditPart) it.next();
			ep.setColorConstraint(ct);
		}
		getFigure().repaint();
	}

	void updateUI() {
		super.updateUI();
		ListIterator it = getChildren().listIterator();
		while (it.hasNext()) {
			ComponentEditPart ep = (ComponentEditPart) it.next();
			ep.updateUI();
		}
		getFigure().repaint();
	}

	void update() {
		super.update();
		ListIterator it = getChildren().listIterator();
		while (it.hasNext()) {
			ComponentEditPart ep = (ComponentEditPart) it.next();
			ep.update();
		}
		getFigure().repaint();
	}

	void updateControlDecorations(String fontName) {
		// Unlike the sibling propagation methods, this one does not repaint the figure afterwards.
		super.updateControlDecorations(fontName);
		ListIterator it = getChildren().listIterator();
		while (it.hasNext()) {
			ComponentEditPart ep = (ComponentEditPart) it.next();
			ep.updateControlDecorations(fontName);
		}
	}

	void setFontConstraint(FontType ft) {
		super.setFontConstraint(ft);
		ListIterator it = getChildren().listIterator();
		while (it.hasNext()) {
			ComponentEditPart ep = (ComponentEditPart) it.next();
			ep.setFontConstraint(ft);
		}
		BorderedFrameFigure f = (BorderedFrameFigure) getFigure();
		// The frame font is rebuilt after the children receive the constraint, then the figure is
		// repainted.
		computeFont(f);
		getFigure().repaint();
	}

	void refreshBounds() {
		super.refreshBounds();
		ListIterator it = getChildren().listIterator();
		while (it.hasNext()) {
			ComponentEditPart cep = (ComponentEditPart) it.next();
			// Each child refreshes its own bounds, and a nested FrameEditPart child recurses the
			// same way.
			cep.refreshBounds();
		}
	}

	/*
	 * The children are refreshed only when propagation is requested.
	 */
	void refreshVarPixelProps(ScreenProgram p, boolean force, boolean propagate) {
		super.refreshVarPixelProps(p, force, propagate);
		if (propagate) {
			ListIterator it = getChildren().listIterator();
			while (it.hasNext()) {
				ComponentEditPart cep = (ComponentEditPart) it.next();
				cep.refreshVarPixelProps(p, force, propagate);
			}
		}
	}
}
