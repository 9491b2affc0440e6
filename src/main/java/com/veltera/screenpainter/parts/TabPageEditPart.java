/*
 * Maps one page of a tabbed container to a draw2d figure in the screen editor, and passes edits
 * and refresh requests from the parent down to the page's child component parts. activate and
 * deactivate register this part as a property listener on its model. propertyChange then either
 * rebuilds the child parts or refreshes the page's own figure. The figure is a
 * ComponentImageFigure whose border, gradient background image and shown tab order all come from
 * the parent TabbedPaneEditPart's bean, so the parent must be a TabbedPaneEditPart. Selecting the
 * page as primary brings it, and every page that encloses it, to the front.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractAccordion;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractTab;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.TabOrientation;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.gui.ComponentImageFigure;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.policies.TabPageDeletionEditPolicy;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SimpleRaisedBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Image;

public class TabPageEditPart extends AbstractGraphicalEditPart implements
	PropertyChangeListener, TabOrderableEditPart {
    /**
     * One border instance per part, shared by createFigure and setNoBox, so turning the box on or
     * off only swaps this object in or out.
     */
    private final SimpleRaisedBorder border = new SimpleRaisedBorder();

    public void activate() {
	// The isActive guard stops the listener from being added twice when activate is called again.
	if (!isActive()) {
	    super.activate();
	    ((ModelElement) getModel()).addPropertyChangeListener(this);
	}
    }

    /**
     * Returns the screen designer's snap helper when PluginUtilities supplies one for the
     * requested type, and otherwise falls back to the default adapter lookup.
     */
    public Object getAdapter(Class type) {
	SnapToHelper sh = null;
	if( (sh = PluginUtilities.getScreenDesignerSnapToHelper(type, this))!= null)
		return sh;	
	
	return super.getAdapter(type);
    }
    /**
     * The XY layout policy lets components be placed freely on the page, and the guide policy
     * draws snap feedback in the colour stored under the given preference key.
     */
    protected void createEditPolicies() {
	installEditPolicy(EditPolicy.LAYOUT_ROLE,
		new ComponentXYLayoutEditPolicy());
	installEditPolicy(EditPolicy.COMPONENT_ROLE,
		new TabPageDeletionEditPolicy());
	installEditPolicy("Snap Helper Feedback",
		new GuideEditPolicy(
			"iscobolsp.guides.snaptoguides.color"));
    }

    /**
     * An unselected page starts a marquee drag, so dragging on empty page space selects components
     * instead of moving the page; a selected page uses the default tracker.
     */
    public DragTracker getDragTracker(Request request) {
	if (getSelected() != EditPart.SELECTED_NONE) 
	    return super.getDragTracker(request);
	return new ScreenPainterMarqueeDragTracker(this);
    }


    public void deactivate() {
	if (isActive()) {
	    super.deactivate();
	    ((ModelElement) getModel()).removePropertyChangeListener(this);
	}
    }

    /**
     * The border is dropped only when the parent bean is a tab control that disallows containers
     * and shows buttons. Accordions and container-allowing panes keep the border, and so does a
     * page created before it has a parent.
     */
    protected IFigure createFigure() {
	ComponentImageFigure componentFigure = new ComponentImageFigure(
		getTabOrderable());
	componentFigure.setLayoutManager(new XYLayout());
	boolean noBox = false;
	TabbedPaneEditPart parentEditPart = (TabbedPaneEditPart) getParent();
	if (parentEditPart != null) {
	    AbstractTabbedPane parentBean = (AbstractTabbedPane) parentEditPart
		    .getCastedModel().getTarget();
	    if (parentBean instanceof AbstractAccordion)
		noBox = false;
	    else if (parentBean.isAllowContainer())
		noBox = false;
	    else {
		// Reaching this branch requires every non-accordion pane that disallows containers to be
		// an AbstractTab, since the cast is not checked.
		AbstractTab parentTab = (AbstractTab) parentBean;
		noBox = parentTab.isButtons();
	    }
	}
	componentFigure.setBorder(noBox ? null : (Border) border);
	// Image and tab order are set before the figure is returned, so the first paint already shows
	// them.
	setImage(componentFigure);
	updateTabOrder(componentFigure);
	return componentFigure;
    }

    /**
     * Called by the parent when its size or toolbar height changes, so the gradient is redrawn at
     * the new size.
     */
    void updateImage() {
	setImage((Figure) getFigure());
    }

    /**
     * Disposes the previous SWT image first, because a new one replaces it on every refresh and
     * SWT images hold native resources. It then paints the parent's gradient into an off-screen
     * Swing panel and snapshots that panel. With no parent, or no gradient, the figure gets no
     * image.
     */
    private void setImage(Figure figure) {
	final ComponentImageFigure componentFigure = (ComponentImageFigure) figure;
	Image img = componentFigure.getImage();
	if (img != null && !img.isDisposed())
	    img.dispose();
	TabbedPaneEditPart parentEditPart = (TabbedPaneEditPart) getParent();
	AbstractTabbedPane parentBean;
	if (parentEditPart != null
		&& (parentBean = (AbstractTabbedPane) parentEditPart
			.getCastedModel().getTarget()).getGradientManager()
			.isPaintGradient()) {
	    // The gradient area starts from the parent's full pixel size and is then reduced by the
	    // space the page buttons take.
	    int x = 0, y = 0, w = (int) parentBean.getSizePixels(), h = (int) parentBean
		    .getLinesPixels();
	    if (parentBean instanceof AbstractAccordion) {
		// The -1 sits inside the parentheses, so one pixel is added back after subtracting all
		// button heights; for example, 200 lines with buttonsHeight 20 and 3 pages gives 200 - 59
		// = 141. Ribbons subtract nothing.
		h -= (parentBean.getButtonsHeight() * parentBean.getPageCount() - 1);
	    } else if (!(parentBean instanceof AbstractRibbon)) {
		int orient = parentBean.getTabOrientation().getValue();
		// For example, buttonsHeight 24 in orientation 1 on a width of 300 leaves 300 - 23 = 277.
		int delta = parentBean.getButtonsHeight() - 1;
		// the tab buttons take width in orientations 1 and 2, height in 0 and 3
		if (orient == TabOrientation.VERTICAL_LEFT
			|| orient == TabOrientation.VERTICAL_RIGHT)
		    w -= delta;
		if (orient == TabOrientation.TOP
			|| orient == TabOrientation.BOTTOM)
		    h -= delta;
	    }
	    JComponent pictPanel = (JComponent) new JPanel();
	    pictPanel.setLayout(new GridLayout(1, 0));
	    // Final copies are needed because the anonymous painter below captures them.
	    final int width = w, height = h;
	    pictPanel.setBounds(x, y, w, h);
	    pictPanel.setPreferredSize(new Dimension(w, h));

	    // Paints the parent's gradient over the whole width-by-height area using the parent's
	    // palette.
	    JComponent pan = new JComponent() {
		public void paintComponent(Graphics g) {
		    parentBean.getGradientManager().paint((Graphics2D) g,
			    new Rectangle(0, 0, width, height),
			    parentBean.getPalette());
		}
	    };

	    pictPanel.add(pan);
	    pictPanel.setBackground(pan.getBackground());

	    // The panel is never placed in a window, so it is laid out by hand to make the painter
	    // fill it before the snapshot.
	    pictPanel.doLayout();
	    componentFigure.setImage(BeanSnapshoter
		    .takeSWTPictureOf(pictPanel));
	} else
	    componentFigure.setImage(null);
    }

    /**
     * Lets the parent switch the border on or off later without rebuilding the figure.
     */
    void setNoBox(boolean noBox) {
	getFigure().setBorder(noBox ? null : (Border) border);
    }

    protected void updateFigure(Figure figure) {
	setImage(figure);
	updateTabOrder(figure);
    }

    /**
     * Returns false when the page is not inside a window model; otherwise it follows that window's
     * setting.
     */
    boolean isForceShowTabOrder() {
	WindowModel wm = getCastedModel().getParentWindow();
	return wm != null ? wm.isForceShowTabOrder()
		: false;
    }
    /**
     * Shows the tab order when the window forces it or the preference is on; otherwise it passes
     * 0, the same value updateControlDecorations uses for hiding.
     */
    private void updateTabOrder(Figure figure) {
	boolean showTabOrder = isForceShowTabOrder() || VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.showtaborder");
	((ComponentImageFigure) figure)
		.setDisplayedTabOrder(showTabOrder ? getTabOrderable().getTabOrder() : 0);
    }
    /**
     * Enclosing pages are brought forward before this one, so a page nested inside other pages can
     * be reached before it is selected within its own parent.
     */
    public void setSelected(int value) {
	if(value ==  EditPart.SELECTED_PRIMARY) {
	    TabPageEditPart[] parents = ComponentEditPart.getAncestorTabPages(this);
	    for(int i = 0; i <  parents.length; ++ i) {
		parents[i].makePageVisible();
	    }
	    this.makePageVisible();
	}
	super.setSelected(value);
    }
    protected void makePageVisible() {
	TabbedPaneEditPart parentEditPart = (TabbedPaneEditPart) getParent();
	
	// A page that is no longer in the parent's page list gives -1, and then no page is selected.
	int index = ((TabControlModel)parentEditPart.getModel()).getPages().indexOf(getModel());
	if(index >= 0)
	    parentEditPart.selectPage(index);
    }
    private TabPageModel getCastedModel() {
	return (TabPageModel) getModel();
    }

    protected List getModelChildren() {
	return getCastedModel().getComponents();
    }

    /**
     * Structural events only rebuild the child parts. Every other property reapplies the layout
     * constraint, the gradient image and the tab order, then repaints.
     */
    public void propertyChange(PropertyChangeEvent evt) {
	String prop = evt.getPropertyName();
	if ("ComponentAdded".equals(prop)
		|| "ComponentRemoved".equals(prop)
		|| "Element.UpdateStructure".equals(prop))
	    refreshChildren();
	else {
	    refreshVisuals();
	    updateFigure((Figure) getFigure());
	    getFigure().repaint();
	}
    }

    /**
     * This method and the relays that follow assume every child is a ComponentEditPart and pass
     * the call straight down to the page's components.
     */
    void refreshBounds() {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).refreshBounds();
	}

    }

    /**
     * Passes true as the third argument, so each component also refreshes its bounds.
     */
    void refreshVarPixelProps(ScreenProgram sp, boolean isFontChanged) {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).refreshVarPixelProps(sp,
		    isFontChanged, true);
	}

    }

    void setColorConstraint(ColorType newColor) {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).setColorConstraint(newColor);
	}
    }

    void updateUI() {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).updateUI();
	}
    }

    void update() {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).update();
	}
    }

    void updateControlDecorations(String key) {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).updateControlDecorations(key);
	}
	// Only the tab-order key also changes this page's own figure; other keys affect only the
	// children.
	if("iscobolsp.showtaborder".equals(key)) {
	    ComponentImageFigure fig = (ComponentImageFigure)getFigure();
	    TabOrderable bean = getTabOrderable();
	    boolean showTabOrder = isForceShowTabOrder() || VelteraScreenPainterPlugin.getBooleanFromStore(key);
	    if(showTabOrder) {
		fig.setDisplayedTabOrder(bean.getTabOrder());
	    } else {
		fig.setDisplayedTabOrder(0);
	    }
	}
    }

    /**
     * The children get the new font first, then the page's image and tab order are rebuilt.
     */
    void setFontConstraint(FontType newFont) {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    ((ComponentEditPart) it.next()).setFontConstraint(newFont);
	}
	updateFigure((Figure) getFigure());
    }

    /**
     * Hands the target bean to the parent as this figure's layout constraint.
     */
    protected void refreshVisuals() {
	setLayoutConstraint(this, getFigure(), getCastedModel().getTarget());
    }

    public TabOrderable getTabOrderable() {
	return (TabOrderable) getCastedModel().getTarget();
    }
    public void setDisplayedTabOrder(int tabOrder) {
	((ComponentImageFigure)getFigure()).setDisplayedTabOrder(tabOrder);
    }
    /**
     * The page model itself serves as the ScreenPainterModel.
     */
    public ScreenPainterModel getScreenPainterModel() {
	return this.getCastedModel();
    }
}
