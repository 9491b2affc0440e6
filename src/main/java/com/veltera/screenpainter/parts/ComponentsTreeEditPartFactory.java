/*
 * Builds the outline-tree edit parts for the same model hierarchy, passing each model to the
 * part's constructor instead of setting it afterwards. As in the graphical factory, the first
 * matching instanceof test wins, but the order differs: WindowModel is tested second here and last
 * there. This factory keeps no editor reference and registers nothing for pasting. It returns null
 * instead of throwing for unknown models.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.AccordionModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.RibbonHeaderModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class ComponentsTreeEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object modelElement) {
		// A null model matches no instanceof test and falls through to the null return.
		if (modelElement instanceof RootModel) {
			return new RootTreeEditPart((RootModel) modelElement);
		} else if (modelElement instanceof WindowModel) {
			return new WindowTreeEditPart((WindowModel) modelElement);
		} else if (modelElement instanceof RibbonModel) {
			return new RibbonTreeEditPart((RibbonModel) modelElement);
		} else if (modelElement instanceof RibbonHeaderModel) {
			// The header's part is constructed from getRibbon() rather than from the header object
			// itself.
			return new RibbonHeaderTreeEditPart(((RibbonHeaderModel) modelElement).getRibbon());
		} else if (modelElement instanceof AccordionModel) {
			return new AccordionTreeEditPart((AccordionModel) modelElement);
		} else if (modelElement instanceof TabControlModel) {
			return new TabControlTreeEditPart((TabControlModel) modelElement);
		} else if (modelElement instanceof FrameModel) {
			return new FrameTreeEditPart((FrameModel) modelElement);
		} else if (modelElement instanceof ScrollPaneModel) {
			return new ScrollPaneTreeEditPart((ScrollPaneModel) modelElement);
		} else if (modelElement instanceof SplitPaneModel) {
			return new SplitPaneTreeEditPart((SplitPaneModel) modelElement);
		} else if (modelElement instanceof SplitPaneComponentModel) {
			return new SplitPaneComponentTreeEditPart((SplitPaneComponentModel) modelElement);
		} else if (modelElement instanceof MenuModel) {
			return new MenuTreeEditPart((MenuModel) modelElement);
		} else if (modelElement instanceof ComponentModel) {
			return new ComponentTreeEditPart((ComponentModel) modelElement);
		} else if (modelElement instanceof ToolbarModel) {
			return new ToolbarTreeEditPart((ToolbarModel) modelElement);
		} else if (modelElement instanceof ToolbarContainerModel) {
			return new ToolbarContainerTreeEditPart((ToolbarContainerModel) modelElement);
		} else if (modelElement instanceof ScreenSectionModel) {
			return new ScreenSectionTreeEditPart((ScreenSectionModel) modelElement);
		} else if (modelElement instanceof TabPageModel) {
			return new TabPageTreeEditPart((TabPageModel) modelElement);
		} else if (modelElement instanceof StatusbarModel) {
			return new StatusbarTreeEditPart((StatusbarModel) modelElement);
		} else {
			// There is no branch for ScrollPaneViewModel, SplitPaneDividerModel or ComboBoxModel,
			// so such elements get null unless they are instances of a tested type.
			return null;
		}
	}
}
