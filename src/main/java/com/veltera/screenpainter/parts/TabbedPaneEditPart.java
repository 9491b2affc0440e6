/*
 * Base edit part for tabbed containers whose model children are pages. It forwards colour, font,
 * UI, decoration, bounds and pixel-property refreshes to itself through ComponentEditPart, then to
 * each TabPageEditPart child. Subclasses decide how a page is brought to the front in selectPage.
 * When the size or toolbar height changes and the pane paints a gradient, each page's gradient
 * image is rebuilt, because its size depends on the pane.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.policies.BaseConstrainedLayoutEditPolicy;
import com.veltera.screenpainter.policies.TabControlEditPolicy;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.gef.EditPolicy;

public abstract class TabbedPaneEditPart extends ComponentEditPart {
    protected List getModelChildren() {
	return getCastedModel().getPages();
    }

    /**
     * Only size and toolbar-height changes matter here, and only when a gradient is painted; the
     * instanceof test skips any child that is not a page.
     */
    void checkGradient(String key) {
	if ("Component.Size".equals(key)
		|| "Toolbar.Height".equals(key))
	    if (((AbstractTabbedPane) getCastedModel().getTarget())
		    .getGradientManager().isPaintGradient()) {
		ListIterator operIterator = getChildren().listIterator();
		while (operIterator.hasNext()) {
		    Object child = operIterator.next();
		    if (child instanceof TabPageEditPart)
			((TabPageEditPart) child).updateImage();
		}
	    }
    }

    protected void createEditPolicies() {
	int pageType = 0;
	// page type handed to the policy depends on the model type
	switch (getCastedModel().getType()) {
	case VelteraBeanConstants.SWING_RIBBON:
	    pageType = VelteraBeanConstants.RIBBON_PAGE_TYPE;
	    break;
	case VelteraBeanConstants.SWING_ACCORDION:
	    pageType = VelteraBeanConstants.ACCORDION_PAGE_TYPE;
	    break;
	default:
	    pageType = VelteraBeanConstants.TAB_PAGE_TYPE;
	}
	installEditPolicy(EditPolicy.COMPONENT_ROLE,
		new TabControlEditPolicy(pageType));
	installEditPolicy(EditPolicy.LAYOUT_ROLE,
		new BaseConstrainedLayoutEditPolicy());
    }

    /**
     * Called by TabPageEditPart.makePageVisible with the page's index in getPages.
     */
    public abstract void selectPage(int index);

    TabControlModel getCastedModel() {
	return (TabControlModel) getModel();
    }

    void setColorConstraint(ColorType newColor) {
	super.setColorConstraint(newColor);
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    Object child = it.next();
	    // a ribbon's header push buttons are components among its pages
	    if (child instanceof TabPageEditPart)
		((TabPageEditPart) child).setColorConstraint(newColor);
	    else
		((ComponentEditPart) child).setColorConstraint(newColor);
	}
    }

    void updateUI() {
	super.updateUI();
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    Object child = it.next();
	    if (child instanceof TabPageEditPart)
		((TabPageEditPart) child).updateUI();
	    else
		((ComponentEditPart) child).updateUI();
	}
    }

    void update() {
	super.update();
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    Object child = it.next();
	    if (child instanceof TabPageEditPart)
		((TabPageEditPart) child).update();
	    else
		((ComponentEditPart) child).update();
	}
    }

    /**
     * Like the other relays, this one checks each child's type before forwarding.
     */
    void updateControlDecorations(String key) {
	super.updateControlDecorations(key);
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    Object o = it.next();
	    if (o instanceof TabPageEditPart) {
		TabPageEditPart child = (TabPageEditPart) o;
		child.updateControlDecorations(key);
	    } else
		((ComponentEditPart) o).updateControlDecorations(key);
	}
    }

    void setFontConstraint(FontType newFont) {
	super.setFontConstraint(newFont);
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    Object child = it.next();
	    if (child instanceof TabPageEditPart)
		((TabPageEditPart) child).setFontConstraint(newFont);
	    else
		((ComponentEditPart) child).setFontConstraint(newFont);
	}
    }

    void refreshBounds() {
	super.refreshBounds();
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    Object child = it.next();
	    if (child instanceof TabPageEditPart)
		((TabPageEditPart) child).refreshBounds();
	    else
		((ComponentEditPart) child).refreshBounds();
	}
    }

    /**
     * Pages are refreshed only when refreshBounds is true, and each page then passes true on to
     * its components.
     */
    void refreshVarPixelProps(ScreenProgram sp, boolean isFontChanged,
	    boolean refreshBounds) {
	super.refreshVarPixelProps(sp, isFontChanged, refreshBounds);
	if (refreshBounds) {
	    ListIterator it = getChildren().listIterator();
	    while (it.hasNext()) {
		Object child = it.next();
		if (child instanceof TabPageEditPart)
		    ((TabPageEditPart) child).refreshVarPixelProps(sp, isFontChanged);
		else
		    ((ComponentEditPart) child).refreshVarPixelProps(sp, isFontChanged, true);
	    }
	}
    }
}
