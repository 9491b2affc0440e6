/*
 * Shows a toolbar model in the GEF editor as a ComponentImageFigure with an XY layout, and keeps
 * that figure in step with the model through property-change events. Most changes go first to each
 * child ComponentEditPart and then to the toolbar's own figure through updateFigure. When the bean
 * paints a gradient, the figure's background image is a snapshot of an off-screen Swing panel, and
 * the figure owns it. setImage and deactivate dispose that image, and activate rebuilds it when it
 * is missing. The oldHeight field lets refreshVisuals reset the parent's layout constraint only
 * when the toolbar height changes.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.gui.ComponentImageFigure;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.policies.ToolbarDeletionEditPolicy;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Edit part of the veltera toolbar.
 */
public class ToolbarEditPart extends AbstractGraphicalEditPart implements 
		PropertyChangeListener, TabOrderableEditPart {

	/**
	 * Last height pushed to the parent as a GridData heightHint; it starts at 0, so a toolbar
	 * whose height stays 0 never gets a constraint set.
	 */
	private int oldHeight;

	public void activate() {
		if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
			// deactivate leaves the figure without an image, so a later activate builds it again
			// here.
			if (((ComponentImageFigure) getFigure()).getImage() == null) {
				setImage((Figure) getFigure());
			}
		}
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE,
				new ComponentXYLayoutEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new ToolbarDeletionEditPolicy());
		installEditPolicy("Snap Helper Feedback", new GuideEditPolicy(
				"iscobolsp.guides.snaptoguides.color"));
	}

	public Object getAdapter(Class key) {
		Object adapter;
		// A snap-to helper from PluginUtilities takes priority; the inherited adapter lookup runs
		// only when that helper returns null.
		if ((adapter=PluginUtilities.getScreenDesignerSnapToHelper(key, this))!=null)
			return adapter;
		return super.getAdapter(key);
	}

	public DragTracker getDragTracker(Request request) {
		// Dragging from a toolbar that is not selected uses ScreenPainterMarqueeDragTracker
		// instead of the default tracker.
		if (getSelected() != SELECTED_NONE) {
			return super.getDragTracker(request);
		} else {
			return new ScreenPainterMarqueeDragTracker(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((ModelElement) getModel()).removePropertyChangeListener(this);
			ComponentImageFigure cif = (ComponentImageFigure) getFigure();
			Image image = cif.getImage();
			// SWT images hold system resources until dispose is called; the null reset lets
			// activate rebuild the image later.
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
			cif.setImage(null);
		}
	}

	protected AbstractBeanToolbar getControl() {
		return (AbstractBeanToolbar) getCastedModel().getTarget();
	}

	protected IFigure createFigure() {
		// Reporting itself as opaque makes Draw2D fill the figure with the background colour that
		// setColor sets.
		Figure figure = new ComponentImageFigure (getTabOrderable()) {
			public boolean isOpaque() {
				return true;
			}
		};

		figure.setLayoutManager(new XYLayout());
		figure.setBorder(new LineBorder(VelteraScreenPainterPlugin.getDefault()
				.getColorProvider().getColor(new RGB(0, 0, 0))));
		// The new figure is passed explicitly because getFigure() is not yet usable while
		// createFigure is still running.
		updateFigure(figure);

		return figure;
	}
	
	/**
	 * Indicates if the tab order must be forced to be shown. 
	 * This depends on the window that contains this tab orderable component.
	 *  
	 * @return true if the tab order must be forced to be shown; false otherwise.
	 */
	boolean isForceShowTabOrder () {
		WindowModel containingWindowModel = getCastedModel().getParentWindow();
		// With no parent window only the preference decides, because this returns false.
		return containingWindowModel != null ? containingWindowModel.isForceShowTabOrder () : false;
	}
	
	void setImage (Figure toolbarFigure) {
		ComponentImageFigure cif = (ComponentImageFigure) toolbarFigure;
		Image oldImage = cif.getImage();
        // The previous snapshot is released before it is replaced, so each rebuild does not leak
        // an image.
        if (oldImage != null && !oldImage.isDisposed()) {
			oldImage.dispose();	
		}
		final AbstractBeanToolbar bar = getControl();
        if (bar.getGradientManager().isPaintGradient()) {
            javax.swing.JComponent p = new javax.swing.JPanel();
            // A grid with one row lets the single painting component fill the whole panel.
            p.setLayout (new java.awt.GridLayout(1,0));

            // Example: a parent window 640 pixels wide and a toolbar height of 28 give a panel and
            // gradient rectangle of 640x28 at 0,0.
            final int width = bar.getParentWindow().getSizePixels();
            final int height = getCastedModel().getToolbarHeight();
            p.setBounds(0, 0, width, height);
            p.setPreferredSize (new java.awt.Dimension(width, height));
            
            final javax.swing.JComponent component = new javax.swing.JComponent () {
            	public void paintComponent(java.awt.Graphics g) {
            		bar.getGradientManager().paint (
                			(Graphics2D)g,
                			new java.awt.Rectangle(0, 0, width, height),
                			bar.getPalette ());
            	}
            };
            p.add(component);
            p.setBackground(component.getBackground());
            // The panel is never shown on screen, so it is laid out by hand; without this the
            // child would keep zero size and the snapshot would be blank.
            p.doLayout();    
            
    		cif.setImage(BeanSnapshoter.takeSWTPictureOf(p));
        } else {
        	// Without a gradient there is no image, and the figure shows only its background
        	// colour.
        	cif.setImage(null);
        }
    }

	protected void updateFigure(final Figure figure) {
		setColor(figure, getControl ());
		setImage (figure);		
		// A tab order of 0 is passed when the number must be hidden, either because the window
		// does not force it or because the preference is off.
		boolean displayTabOrder = isForceShowTabOrder() || VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.showtaborder");
		((ComponentImageFigure) figure).setDisplayedTabOrder (displayTabOrder ? getTabOrderable ().getTabOrder() : 0);
		// The locked icon appears only when the preference is on and the model is locked.
		boolean showLockedIcon = VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.showlockedicon");
		((ComponentImageFigure) figure).setDisplayedLocked (showLockedIcon && getCastedModel().isLock());
	}

	static void setColor(Figure figure, AbstractBeanToolbar bean) {
		java.awt.Color color = bean.getAwtBackgroundColor();
		// The AWT colour is rebuilt as an SWT colour from its red, green and blue parts, so alpha
		// is dropped.
		figure.setBackgroundColor(VelteraScreenPainterPlugin.getDefault()
				.getColorProvider().getColor(
						new RGB(color.getRed(), color.getGreen(), color.getBlue())));
	}

	ToolbarModel getCastedModel() {
		return (ToolbarModel)getModel();
	}
	
	protected List getModelChildren() {
		return getCastedModel().getComponents();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Structural events rebuild child parts. Cell size events move children. Colour and font
		// events go to every child, and any other property triggers a full refresh, figure rebuild
		// and repaint.
		if ("ComponentAdded".equals(prop)
				|| "ComponentRemoved".equals(prop)
				|| "Element.UpdateStructure".equals(prop)) {
			refreshChildren();
		} else if ("cell-width".equals(prop)
				|| "cell-height".equals(prop)
				|| "cell".equals(prop)) {
			refreshBounds();
		} else if ("color".equals(prop)
				|| "background-color".equals(prop)
				|| "foreground-color".equals(prop)) {
			setColorConstraint ((ColorType) evt.getNewValue());
			refreshVisuals();
		} else if ("control font".equals(prop)) {
			setFontConstraint ((FontType) evt.getNewValue());
			// Font changes move children only when the toolbar bean is not cell-based.
			if (!((AbstractBeanToolbar) getCastedModel().getTarget()).isCell())
				refreshBounds ();
		} else {
			refreshVisuals();
			updateFigure ((Figure) getFigure());
			getFigure().repaint();
		}
	}
	
	void refreshBounds() {
		// Every child is cast to ComponentEditPart, so a child of any other type would throw
		// ClassCastException here and in the loops below.
		ListIterator li = getChildren().listIterator();
		while(li.hasNext()) {
			((ComponentEditPart)li.next()).refreshBounds();
		}
	}

	void refreshVarPixelProps (ScreenProgram sp, boolean evenIfNotChanged, boolean refreshForVariableParentSize) {
		// Nothing is forwarded unless the refresh is for a variable parent size; the other
		// arguments are passed to each child unchanged.
		if (refreshForVariableParentSize) {
			ListIterator li = getChildren().listIterator();
			while(li.hasNext()) {
				((ComponentEditPart)li.next()).refreshVarPixelProps(sp, evenIfNotChanged, refreshForVariableParentSize);
			}
		}
	}
	
	void setColorConstraint(ColorType color) {
		ListIterator li = getChildren().listIterator();
		while (li.hasNext()) {
			((ComponentEditPart)li.next()).setColorConstraint(color);
		}	
		// The toolbar's own figure is rebuilt after its children so it picks up the new colour,
		// image and decorations.
		updateFigure((Figure) getFigure());
	}
	
	void updateUI() {
		ListIterator li = getChildren().listIterator();
		while (li.hasNext()) {
			((ComponentEditPart)li.next()).updateUI();
		}	
		updateFigure((Figure) getFigure());
	}

	void update() {
		ListIterator li = getChildren().listIterator();
		while (li.hasNext()) {
			((ComponentEditPart)li.next()).update();
		}	
		updateFigure((Figure) getFigure());
	}

	/**
	 * Each child receives the changed preference key first; the toolbar then updates only the
	 * decoration that key names.
	 */
	void updateControlDecorations (String property) {
		ListIterator li = getChildren().listIterator();
		while (li.hasNext()) {
			((ComponentEditPart)li.next()).updateControlDecorations(property);
		}	
		//Update tab order.
		if ("iscobolsp.showtaborder".equals(property)) {
			ComponentImageFigure tabOrderableFigure = (ComponentImageFigure) getFigure ();
			TabOrderable tabOrderable = getTabOrderable();
			// Uses the same rule as updateFigure: a window that forces tab order wins over the
			// preference.
			boolean displayTabOrder = isForceShowTabOrder() || VelteraScreenPainterPlugin.getBooleanFromStore(property);
			if (displayTabOrder) {
				tabOrderableFigure.setDisplayedTabOrder (		
					tabOrderable.getTabOrder());
			} else {
				tabOrderableFigure.setDisplayedTabOrder (0);
			}
		//Update locked icon.
		} else if ("iscobolsp.showlockedicon".equals(property)) {
			((ComponentImageFigure) getFigure()).setDisplayedLocked (VelteraScreenPainterPlugin.getBooleanFromStore(property) && getCastedModel().isLock());  
		}
	}
	
	void setFontConstraint(FontType font) {
		ListIterator li = getChildren().listIterator();
		while (li.hasNext()) {
			((ComponentEditPart)li.next()).setFontConstraint(font);
		}	
		updateFigure((Figure) getFigure());
	}
	
	protected void refreshVisuals() {
		int currentHeightHint = getCastedModel().getToolbarHeight();
		// Example: with oldHeight 0 and a new height of 28, the parent gets a horizontally filling
		// GridData with heightHint 28, and a later call with 28 again does nothing. The parent
		// must be a GraphicalEditPart.
		if (oldHeight != currentHeightHint) {
			GridData layoutConstraint = new GridData (GridData.FILL_HORIZONTAL);
			layoutConstraint.heightHint = currentHeightHint;
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), layoutConstraint);
			oldHeight = currentHeightHint;
		}
	}
	
	public TabOrderable getTabOrderable() {
		// The model's target is cast both here and in getControl, so it must be both a
		// TabOrderable and an AbstractBeanToolbar.
		return (TabOrderable) getCastedModel().getTarget();
	}
	
	public void setDisplayedTabOrder (int tabOrder) {
    	((ComponentImageFigure) getFigure()).setDisplayedTabOrder(tabOrder);	
    }

	/**
	 * The cast ToolbarModel is returned directly as the ScreenPainterModel.
	 */
	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}
}
