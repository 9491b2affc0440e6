/*
 * Shows a window model as a Draw2D figure with a title-bar border and passes model changes on to
 * its two children, the toolbar container and the screen section. Activation adds the part as a
 * listener on the model, and deactivation removes it. propertyChange picks a helper by property
 * name. The helpers resize the screen, push colors and fonts, write program variables bound to the
 * window size, refresh gradients, lock state or decorations, and then recompute the layout
 * constraint. Most helpers walk getChildren and forward the call to the matching child type.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.BackgroundIntensity;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.Unit;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.gui.ScreenBorder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class WindowEditPart extends AbstractGraphicalEditPart 
                            implements PropertyChangeListener, ScreenDesignerEditPart{
	/**
	 * One border instance stays on the figure for its whole life; refreshBorder changes its
	 * title-bar flag and label in place instead of replacing it.
	 */
	private ScreenBorder frameBorder = new ScreenBorder(); 

	public void activate() {
        // The guard keeps the listener from being added twice if activate is called again on an
        // active part.
        if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
		}
	}

	/**
	 * No edit policies are installed, so this part handles no edit requests itself.
	 */
	protected void createEditPolicies() {
	}

	public void deactivate() {
		if (isActive()) {
			// Mirrors activate, so the listener is removed only once and only from an active part.
			super.deactivate();
			((ModelElement) getModel()).removePropertyChangeListener(this);
		}
	}
	/**
	 * The window bean is the model's target, and the casts assume the model is a WindowModel.
	 */
	protected AbstractBeanWindow getControl() {
		return (AbstractBeanWindow)getCastedModel().getTarget();
	}
	protected IFigure createFigure() {
		Figure figure = new Figure();
		// The field is set before refreshBorder runs, because refreshBorder calls getFigure(), and
		// GEF's getFigure() calls createFigure again while the field is still null.
		this.figure = figure;
		
		AbstractBeanWindow window = getControl(); 
		frameBorder.setHasTitleBar(hasTitleBar(window));
		figure.setBorder(frameBorder);
		// Zero margins and spacing make the toolbar container and screen section stack flush
		// inside the border.
		GridLayout layout = new GridLayout();
		
		layout.marginHeight=0;
		layout.marginWidth=0;
		layout.horizontalSpacing=0;
		layout.verticalSpacing=0;
		figure.setLayoutManager(layout);
		refreshBorder();
		return figure;
	}
	
	/**
	 * A title bar is drawn only for a window that is not a notification, is not both undecorated
	 * and allowed to be undecorated, and has either the title-bar flag or a non-empty title; a
	 * plain window titled "Main" gets one.
	 */
	private boolean hasTitleBar(AbstractBeanWindow window) {
		return window.getWindowType().getValue() != WindowType.NOTIFICATION_TYPE 
			&& !(window.isUndecorated() && window.allowUndecorated())
			&& (window.getHasTitleBar() || (window.getTitle()!=null &&  window.getTitle().length()>0));
	}
	protected void refreshBorder() {
		AbstractBeanWindow window = getControl();
		frameBorder.setHasTitleBar(hasTitleBar(window));
		// A null title becomes an empty label.
		frameBorder.setLabel((window.getTitle()!=null) ? window.getTitle() : "");		
		getFigure().repaint();
	}
	public WindowModel getCastedModel() {
		return (WindowModel) getModel();
	}

	protected List getModelChildren() {
		// GEF creates the child parts in this order, toolbar container first and screen section
		// second.
		return Arrays.asList(new Object[] { getCastedModel().getToolbarContainer(),getCastedModel().getScreenSection() });
	}

	/**
	 * Refreshes the gradient images of the screen section and of the toolbars
	 * that paint a gradient.
	 */
	private void checkGradient() {
		// The screen section image is redone only when the window paints a gradient; each toolbar
		// checks its own gradient setting, and ribbons are handed the size property name.
		AbstractBeanWindow w = (AbstractBeanWindow) getCastedModel().getTarget();
        for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		if (w.getGradientManager().isPaintGradient()) {
	    			ScreenSectionEditPart scrEp = (ScreenSectionEditPart) ep;
	    			scrEp.setImage((ImageFigure)scrEp.getFigure(),(AbstractBeanWindow)(getCastedModel().getTarget()));
	    		}
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		for (ListIterator it1 = ep.getChildren().listIterator(); it1.hasNext();) {
	    			ep = (EditPart)it1.next();
	    			if (ep instanceof ToolbarEditPart){
	    				ToolbarEditPart tep = (ToolbarEditPart)ep; 
	    				if (((AbstractBeanToolbar)(tep.getCastedModel().getTarget())).getGradientManager().isPaintGradient()) {
		    				tep.setImage((Figure)tep.getFigure());
		    			}
	    			} else if (ep instanceof RibbonEditPart){
	    				RibbonEditPart tep = (RibbonEditPart)ep; 
	    				tep.checkGradient("Component.Size");
	    			}
	    		}
	    	}
		}
	}
	
	/**
	 * Handles the change events from the model.
	 * @param evt contains the property of the model that fired the event.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		String prop = evt.getPropertyName();
		// Adding or removing a toolbar changes the toolbar height that refreshVisuals adds to the
		// figure height.
		if ("ToolbarAdded".equals(prop) ||
			"ToolbarRemoved".equals(prop)){
			refreshVisuals();
		} else if ("Component.Size".equals(prop) ||
				   "Toolbar.Height".equals(prop)){
		    // Gradient images are rebuilt for the new size before the layout constraint is
		    // recomputed.
		    checkGradient();// Checks if a gradient repaint is required
		    refreshVisuals();
		} else if ("cell-width".equals(prop)||
				   "cell-height".equals(prop)||
				   "cell".equals(prop)||
				   ("cell measure".equals(prop) 
				     && getCastedModel().isCell()) ||
				   ("cell measuring font".equals(prop)
					 && getCastedModel().isMeasuringControlFont())	||
				   ("cell measuring control".equals(prop)
					 && getCastedModel().isMeasuringControlFont()) ||
				   ("cell measuring style".equals(prop)
					 && getCastedModel().isMeasuringControlFont())){
		    // The measuring properties count only in the matching mode: "cell measure" only while
		    // the model is in cell mode, and the measuring font, control and style only while
		    // isMeasuringControlFont is true.
		    refreshBounds();
		} else if ("color".equals(prop) ||
			       "background-color".equals(prop)||
			       "foreground-color".equals(prop)){
			setColorConstraint((ColorType)evt.getNewValue());
		} else if ("background intensity".equals(prop)){
			// Only HIGH and LOW adjust the color; any other intensity leaves the constraints as
			// they are.
			int bgIntense = ((Integer)evt.getNewValue()).intValue();
			if (bgIntense == BackgroundIntensity.HIGH ||
					bgIntense == BackgroundIntensity.LOW){
				ColorType ct = (ColorType)(((AbstractBeanWindow)getCastedModel().getTarget()).getColor().clone());
				// A null or disabled color leaves the children's colors untouched.
				if (ct == null || ct.isDisabled()){
					return;
				}
				if (bgIntense == BackgroundIntensity.HIGH){
					ct.setBackHigh(true);
				} else {
					ct.setBackLow(true);
				}
				setColorConstraint(ct);
			}
		} else if ("unit".equals(prop)){
			// A unit change rewrites only the bound size variables, for the window and its
			// children.
			refreshVarPixelProps();
		} else if ("control font".equals(prop)) {
			// Outside cell mode the font affects the window bounds, so the bounds are recomputed;
			// the font is passed to the screen section in either mode.
			if (!getCastedModel().isCell()){
				refreshBounds();
			}
			setFontConstraint((FontType)evt.getNewValue());
		} else if ("iscobolsp.updateui".equals(prop)) {
			// The border is refreshed last because the title may have changed as well.
			updateUI();
			refreshVisuals();
			refreshBorder();
		} else if ("iscobolsp.update".equals(prop)) {
			update();
			refreshVisuals();
		} else if("iscobolsp.updatescreen".equals(prop)){
			// A full screen update reapplies bounds, bound variables, color and font, in that
			// order, from the window bean's current values.
			refreshBounds();
			refreshVarPixelProps();
			AbstractBeanWindow w = getControl();
			setColorConstraint(w.getColor());
			setFontConstraint(w.getFont());
		} else if ("iscobolsp.showcontrolid".equals(prop) ||
				   "iscobolsp.showtaborder".equals(prop) ||
				   "iscobolsp.showlockedicon".equals(prop)){
			updateControlDecorations(prop);
			refreshVisuals();
		} else {
			// Any other property ends in a layout and border refresh; "lock" first sends the new
			// lock state to the screen section.
			if ("lock".equals(prop)){
				updateLock();
			}
			refreshVisuals();
			refreshBorder();
		}
	}
	
	/**
	 * Only the screen section receives the window's lock flag.
	 */
	void updateLock() {
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).updateLock(getControl().isLock());
	    	} 
		}
	}
	
	/**
	 * Updates the program variables bound to the window size, and those of the
	 * children, according to the current unit of the window.
	 */
	void refreshVarPixelProps(){
		AbstractBeanWindow window = (AbstractBeanWindow)getCastedModel().getTarget();

		// Anything other than PIXELS counts as character units.
		boolean inPixel = window.getUnit().getValue() == Unit.PIXELS;
		
		// The program whose variables are updated is reached through the model's parent window.
		ScreenProgram program = getCastedModel().getParentWindow().getScreenProgram();
		
		refreshVarPixelProps(window,program,inPixel);
		
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).refreshVarPixelProps(program,inPixel);
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		((ToolbarContainerEditPart) ep).refreshVarPixelProps(program,inPixel);
	    	}
		}
	}
	
	/**
	 * Returns the first screen section child, or null if the children have not been created yet.
	 */
	public ScreenSectionEditPart getScreenSectionEditPart(){
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		return (ScreenSectionEditPart)ep;
	    	}
		}
	    return null;
	}

	/**
	 * Returns the toolbar container child, or null if none exists yet.
	 */
	public ToolbarContainerEditPart getToolbarContainerEditPart(){
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ToolbarContainerEditPart){
	    		return (ToolbarContainerEditPart)ep;
	    	}
		}
	    return null;
	}
	
	void refreshVarPixelProps(AbstractBeanWindow window, ScreenProgram program, boolean inPixel){
		
		// External variables and level-78 variables are skipped. In pixels a height of 400 is
		// written as "400"; in characters 25 lines are written as Float.toString(25.0f), which is
		// "25.0".
		if (window.getLinesVariable() != null){
		    VariableType variable = program.getProgramVariable(window.getLinesVariable());
		    if (variable != null && 
		        !variable.isExtVar() && 
		        variable.getLevelAsInt() != 78){
		        variable.setValue(inPixel? Integer.toString(window.getLinesPixels()):
		        						   Float.toString(window.getLines()));
		    }
		}
		if (window.getSizeVariable() != null){
		    VariableType variable = program.getProgramVariable(window.getSizeVariable());
		    if (variable != null && 
		        !variable.isExtVar() && 
		        variable.getLevelAsInt() != 78){
		        variable.setValue(inPixel? Integer.toString(window.getSizePixels()):
                 						   Float.toString(window.getSize()));
		    }
		}
	}

   
    void refreshBounds(){
		AbstractBeanWindow window = (AbstractBeanWindow)getCastedModel().getTarget();
      
		// The screen size is always kept in pixels. The variables here follow the model's
		// isUnitPixel, whereas the other refreshVarPixelProps follows the window bean's unit.
		getCastedModel().setScreenSize(new Dimension(window.getSizePixels(),
												     window.getLinesPixels()));
		refreshVarPixelProps(window,getCastedModel().getParentWindow().getScreenProgram(),
							 getCastedModel().isUnitPixel());

	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).refreshBounds();
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		((ToolbarContainerEditPart)ep).refreshBounds();
	    	}
		}
    }

	void setColorConstraint(ColorType color){
		AbstractBeanWindow window = (AbstractBeanWindow)getCastedModel().getTarget();
		// The screen size is reset from the bean's pixel size before the color is passed to both
		// child types.
		getCastedModel().setScreenSize(new Dimension(window.getSizePixels(),
													 window.getLinesPixels()));
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).setColorConstraint(color);
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		((ToolbarContainerEditPart)ep).setColorConstraint(color);
	    	}
		}
	}
	
	/**
	 * Forwards the UI refresh to the screen section and the toolbar container; other child types
	 * are ignored.
	 */
	void updateUI(){
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).updateUI();
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		((ToolbarContainerEditPart)ep).updateUI();
	    	}
		}
	}
	
	/**
	 * Same forwarding as updateUI, for a plain update.
	 */
	void update(){
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).update();
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		((ToolbarContainerEditPart)ep).update();
	    	}
		}
	}
	
	void updateControlDecorations(String prop){
		// Showing or hiding the locked icon depends on the screen section's lock state, so that
		// state is refreshed before the decorations are redrawn.
		if ("iscobolsp.showlockedicon".equals(prop)){
			updateLock();
		}
	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).updateControlDecorations(prop);
	    	} else if (ep instanceof ToolbarContainerEditPart){
	    		((ToolbarContainerEditPart)ep).updateControlDecorations(prop);
	    	}
		}
	}

	/**
	 * Unlike color, the font goes only to the screen section; toolbars are not updated.
	 */
	void setFontConstraint(FontType font){
		AbstractBeanWindow window = (AbstractBeanWindow)getCastedModel().getTarget();
		getCastedModel().setScreenSize(new Dimension(window.getSizePixels(),
		 											 window.getLinesPixels()));

	    for (ListIterator it = getChildren().listIterator(); it.hasNext();) {
	    	EditPart ep = (EditPart)it.next();
	    	if (ep instanceof ScreenSectionEditPart){
	    		((ScreenSectionEditPart) ep).setFontConstraint(font);
	    	} 
		}
	}

	/**
	 * The figure bounds are the screen size plus the toolbar height and the insets. With a 640x400
	 * screen, a 30-pixel toolbar, a height inset of 24 and a width inset of 8, the result is
	 * 648x454 at the model location.
	 */
	protected void refreshVisuals() {
		WindowModel model = getCastedModel();
		Dimension size = model.getScreenSize();
		size.height += model.getToolbarContainer().getHeight();
		size.height += model.getHeightInset();
		size.width += model.getWidthInset();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), new Rectangle(model.getLocation(),
                																			   size));
	}
	/*
	 * @see ScreenDesignerEditPart#getScreenPainterModel()
	 */
	public ScreenPainterModel getScreenPainterModel() {
		// The window model itself serves as this part's painter model.
		return getCastedModel();
	}
	
}
