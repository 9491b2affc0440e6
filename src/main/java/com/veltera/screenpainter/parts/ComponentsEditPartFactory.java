/*
 * Maps each graphical model element to a new GEF edit part for the screen painter canvas, then
 * attaches the model to it. getPartForElement picks the part class through a chain of instanceof
 * tests, and the first match wins. A model that is an instance of several listed types therefore
 * gets the part of the earliest one. While the editor reports a paste in progress, every part
 * built is also handed to the editor, so it can collect the parts created for pasted elements.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.model.AccordionModel;
import com.veltera.screenpainter.model.ComboBoxModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.ScrollPaneViewModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;
import com.veltera.screenpainter.model.SplitPaneDividerModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ComponentsEditPartFactory implements EditPartFactory {

	/**
	 * Queried on every part creation to learn whether a paste is under way.
	 */
	private ScreenSectionEditor editor;

	public ComponentsEditPartFactory(ScreenSectionEditor screenSectionEditor) {
		this.editor = screenSectionEditor;
	}

	public EditPart createEditPart(EditPart context, Object model) {
		// The part is chosen from the model alone; context plays no role. setModel must follow
		// creation because every part here is built with a no-argument constructor.
		EditPart part = getPartForElement(model);
		part.setModel(model);
		return part;
	}

	private EditPart getPartForElement(Object modelElement) {
		AbstractGraphicalEditPart part;
		if (modelElement instanceof RootModel) {
			part = new RootEditPart();
		} else if (modelElement instanceof ScreenSectionModel) {
			part = new ScreenSectionEditPart();
		} else if (modelElement instanceof RibbonModel) {
			part = new RibbonEditPart();
		} else if (modelElement instanceof AccordionModel) {
			part = new AccordionEditPart();
		} else if (modelElement instanceof TabControlModel) {
			part = new TabControlEditPart();
		} else if (modelElement instanceof FrameModel) {
			part = new FrameEditPart();
		} else if (modelElement instanceof ScrollPaneModel) {
			part = new ScrollPaneEditPart();
		} else if (modelElement instanceof ScrollPaneViewModel) {
			part = new ScrollPaneViewEditPart();
		} else if (modelElement instanceof SplitPaneModel) {
			part = new SplitPaneEditPart();
		} else if (modelElement instanceof SplitPaneComponentModel) {
			part = new SplitPaneComponentEditPart();
		} else if (modelElement instanceof SplitPaneDividerModel) {
			part = new SplitPaneDividerEditPart();
		} else if (modelElement instanceof MenuModel) {
			part = new MenuEditPart();
		} else if (modelElement instanceof StatusbarModel) {
			part = new StatusbarEditPart();
		} else if (modelElement instanceof ComboBoxModel) {
			// Tested before ComponentModel, so a combo box model that is also a ComponentModel
			// still gets its own part rather than the generic one.
			part = new ComboBoxEditPart();
		} else if (modelElement instanceof ComponentModel) {
			part = new ComponentEditPart();
		} else if (modelElement instanceof ToolbarModel) {
			part = new ToolbarEditPart();
		} else if (modelElement instanceof ToolbarContainerModel) {
			part = new ToolbarContainerEditPart();
		} else if (modelElement instanceof WindowModel) {
			part = new WindowEditPart();
		} else if (modelElement instanceof TabPageModel) {
			part = new TabPageEditPart();
		} else {
			// A null or unlisted model fails at once, and the message names its class or says
			// null.
			throw new RuntimeException("Can't create part for model element: "
					+ ((modelElement != null) ? modelElement.getClass().getName() : "null"));
		}
		// This runs before createEditPart calls setModel, so the editor receives each pasted part
		// before the part has a model.
		if (editor.isPasting()) {
			editor.addPastedEditPart(part);
		}
		return part;
	}
}
