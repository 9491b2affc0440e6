/*
 * Hosts the graphical editor for one window's screen section: setInput wraps the input's window in
 * a WindowModel under a RootModel, and initializeGraphicalViewer hands that root to the viewer,
 * whose parts come from ComponentsEditPartFactory. Most of the code drives the keyboard.
 * getEditPartToBeSelected walks the edit part tree in one cycle: window, section components
 * depth-first, menus, status bar, toolbars with their components, then back to the window.
 * findEditPart maps a model object to a child edit part, and getLastComponent descends to the
 * deepest last child when moving backward. moveComponent and resizeComponent turn arrow keys into
 * chained change-constraint commands that run once on the command stack.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.ScrollPaneViewModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.ComponentsEditPartFactory;
import com.veltera.screenpainter.parts.FrameEditPart;
import com.veltera.screenpainter.parts.MenuEditPart;
import com.veltera.screenpainter.parts.RootEditPart;
import com.veltera.screenpainter.parts.ScreenSectionEditPart;
import com.veltera.screenpainter.parts.ScrollPaneEditPart;
import com.veltera.screenpainter.parts.ScrollPaneViewEditPart;
import com.veltera.screenpainter.parts.SplitPaneComponentEditPart;
import com.veltera.screenpainter.parts.SplitPaneDividerEditPart;
import com.veltera.screenpainter.parts.SplitPaneEditPart;
import com.veltera.screenpainter.parts.StatusbarEditPart;
import com.veltera.screenpainter.parts.TabControlEditPart;
import com.veltera.screenpainter.parts.TabPageEditPart;
import com.veltera.screenpainter.parts.ToolbarContainerEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.screenpainter.parts.gui.ScrollPaneFigure;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.util.editorinputs.ScreenSectionEditorInput;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorInput;

public class ScreenSectionEditor extends BaseGraphicalEditor
{
	public static final String		ID				= "com.veltera.screenpainter.ScreenSectionEditor";

	/**
	 * Set by setInput and returned by getModel; stays null until setInput has run.
	 */
	private RootModel				root;

	/**
	 * Created lazily by getPaletteRoot; setInput dereferences it, so the palette must already
	 * exist when the input is set.
	 */
	private ScreenSectionPaletteModel	paletteModel;

	private DataPool				dataPool		= new ScreenPainterDataPool();

	public ScreenSectionEditor(ScreenProgramEditor screenProgramEditor)
	{
		super(screenProgramEditor);
	}

	/**
	 * Creates the outline page on first request and returns the same instance afterwards.
	 */
	public BaseGraphicalEditorOutlinePage getOutlinePage()
	{
		if (outlinePage == null)
		{
			outlinePage = new ScreenOutlinePage(this);
		}
		return outlinePage;
	}

	/**
	 * Expects the tree viewer root, RootEditPart, WindowEditPart; if any level is missing or of
	 * another type, the result is an empty list. Only toolbars and the section's direct component
	 * parts are collected, so components nested inside frames, tabs or panes are not included.
	 */
	public List getSelectableEditParts(GraphicalViewer graphicalViewer)
	{
		List selectableEditParts = new ArrayList();

		// The viewer's root edit part wraps the content, so the RootEditPart created for the
		// RootModel is its first child.
		List rootChildren = ((EditPart) graphicalViewer.getRootEditPart()).getChildren();
		if (rootChildren.size() != 0)
		{
			EditPart rootEditPart = (EditPart) rootChildren.get(0);
			if (rootEditPart instanceof RootEditPart)
			{
				List rootEditPartChildren = ((RootEditPart) rootEditPart).getChildren();
				if (rootEditPartChildren.size() != 0
						&& rootEditPartChildren.get(0) instanceof WindowEditPart)
				{
					WindowEditPart windowEditPart = (WindowEditPart) rootEditPartChildren.get(0);
					for (ListIterator li = windowEditPart.getChildren().listIterator(); li
							.hasNext();)
					{
						EditPart ep = (EditPart) li.next();
						if (ep instanceof ToolbarContainerEditPart)
						{
							for (ListIterator li2 = ep.getChildren().listIterator(); li2
									.hasNext();)
							{
								EditPart element = (EditPart) li2.next();
								// The toolbar container can hold other children; only those whose
								// model is a toolbar are kept.
								if (element.getModel() instanceof IToolbarModel)
									selectableEditParts.add(element);
							}
						}
						else if (ep instanceof ScreenSectionEditPart)
						{
							for (ListIterator li2 = ep.getChildren().listIterator(); li2
									.hasNext();)
							{
								EditPart element = (EditPart) li2.next();
								// Only direct children of the section part; containers are added,
								// but their contents are not.
								if (element instanceof ComponentEditPart)
									selectableEditParts.add(element);
							}
						}
					}
				}
			}
		}
		return selectableEditParts;
	}

	/**
	 * Returns the part that Tab or Shift+Tab should select from actual. Forward order: window,
	 * then section components in list order, entering frames, scroll panes, split panes, the
	 * selected tab page and tab pages. After those come menus, status bar, each toolbar followed
	 * by its components, and finally the window again. Backward reverses this, landing on the
	 * deepest last descendant. Returns null when no branch matches or there is nothing to select.
	 * The specific part kinds are tested before the generic ComponentEditPart branch, so a part
	 * matching several checks takes the first.
	 */
	protected EditPart getEditPartToBeSelected(EditPart actual, boolean forward)
	{
		EditPart selection = null;
		Object model = actual.getModel();
		if (actual instanceof MenuEditPart)
		{
			MenuModel menuModel = (MenuModel) model;
			ScreenSectionModel sectionModel = (ScreenSectionModel) menuModel.getParent();
			List menus = sectionModel.getMenus();
			// Menu parts are children of the section part, and their grandparent is the window
			// part; both relations are used below.
			int index = menus.indexOf(menuModel);
			if (forward)
			{
				if (index < menus.size() - 1)
				{
					// Following the menus comes the status bar, then the first toolbar, then a
					// wrap to the window.
					selection = findEditPart(menus.get(index + 1),
							(AbstractEditPart) actual.getParent());
				}
				else
				{
					StatusbarModel statusbarModel = sectionModel.getStatusBar();
					if (statusbarModel != null)
					{
						selection = findEditPart(statusbarModel,
								(AbstractEditPart) actual.getParent());
					}
					else
					{
						List toolbars = sectionModel.getParentWindow()
								.getToolbarContainer().getToolbars();
						if (!toolbars.isEmpty())
						{
							WindowEditPart windowEditPart = (WindowEditPart) actual
									.getParent().getParent();
							// Toolbars are children of the toolbar container part, not the section
							// part, so the search starts from the window's container part.
							selection = findEditPart(toolbars.get(0), windowEditPart
									.getToolbarContainerEditPart());
						}
						else
						{
							// With no status bar and no toolbars, the cycle wraps back to the
							// window part.
							selection = actual.getParent().getParent();
						}
					}
				}
			}
			else
			{
				if (index > 0)
				{
					selection = findEditPart(menus.get(index - 1),
							(AbstractEditPart) actual.getParent());
				}
				else
				{
					// Before the first menu comes the deepest last component of the section; an
					// empty section falls back to the window.
					selection = getLastComponent(sectionModel, actual.getParent(), 
							-1);
					if (selection == null)
						selection = actual.getParent().getParent();
				}
			}
		}
		else if (actual instanceof StatusbarEditPart)
		{
			StatusbarModel statusbarModel = (StatusbarModel) model;
			ScreenSectionModel sectionModel = (ScreenSectionModel) statusbarModel
					.getParent();
			if (forward)
			{
				List toolbars = sectionModel.getParentWindow().getToolbarContainer()
						.getToolbars();
				if (!toolbars.isEmpty())
				{
					// The status bar's parent is the section part, so two levels up is the window
					// part.
					WindowEditPart windowEditPart = (WindowEditPart) actual.getParent()
							.getParent();
					selection = findEditPart(toolbars.get(0), windowEditPart
							.getToolbarContainerEditPart());
				}
				else
				{
					selection = actual.getParent().getParent();
				}
			}
			else
			{
				List menus = sectionModel.getMenus();
				// Backward from the status bar goes to the last menu, else the last component,
				// else the window.
				if (!menus.isEmpty())
				{
					selection = findEditPart(menus.get(menus.size() - 1),
							(AbstractEditPart) actual.getParent());
				}
				else
				{
					selection = getLastComponent(sectionModel, actual.getParent(), 
							-1);
					if (selection == null)
						selection = actual.getParent().getParent();
				}
			}
		}
		else if (actual instanceof ToolbarEditPart)
		{
			ToolbarModel toolbarModel = (ToolbarModel) model;
			if (forward)
			{
				// A toolbar is entered first: forward selects its first component before moving on
				// to the next toolbar.
				List components = toolbarModel.getComponents();
				if (!components.isEmpty())
				{
					selection = findEditPart(components.get(0),
							(AbstractEditPart) actual);
				}
				else
				{
					List toolbars = ((ToolbarContainerModel) toolbarModel.getParent())
							.getToolbars();
					int index = toolbars.indexOf(toolbarModel);
					if (index < toolbars.size() - 1)
					{
						selection = findEditPart(toolbars.get(index + 1),
								(AbstractEditPart) actual.getParent());
					}
					else
					{
						// Last toolbar with no components: parent is the toolbar container part,
						// grandparent is the window part, so the cycle wraps.
						selection = actual.getParent().getParent();
					}
				}
			}
			else
			{
				List toolbars = ((ToolbarContainerModel) toolbarModel.getParent())
						.getToolbars();
				int index = toolbars.indexOf(toolbarModel);
				if (index > 0)
				{
					ToolbarModel previousToolbar = (ToolbarModel) toolbars.get(index - 1);
					// Backward lands on the previous toolbar's last component; if that toolbar is
					// empty, the toolbar itself is kept.
					selection = findEditPart(previousToolbar, 
							(AbstractEditPart) actual.getParent());
					EditPart last = getLastComponent(previousToolbar, selection, -1);
					if (last != null)
						selection = last;
				}
				else
				{
					ScreenSectionModel sectionModel = toolbarModel
							.getParentWindow().getScreenSection();
					// From the first toolbar, the search continues in the section, whose part is
					// reached through the window part.
					WindowEditPart windowEditPart = (WindowEditPart) actual.getParent()
							.getParent();
					StatusbarModel statusbarModel = sectionModel.getStatusBar();
					if (statusbarModel != null)
					{
						selection = findEditPart(statusbarModel,
								windowEditPart.getScreenSectionEditPart());
					}
					else
					{
						List menus = sectionModel.getMenus();
						if (!menus.isEmpty())
						{
							selection = findEditPart(menus.get(menus.size() - 1),
									windowEditPart.getScreenSectionEditPart());
						}
						else
						{
							selection = getLastComponent(sectionModel, windowEditPart
									.getScreenSectionEditPart(), -1);
							if (selection == null)
								selection = windowEditPart;
						}
					}
				}
			}
		}
		else if (actual instanceof FrameEditPart)
		{
			FrameModel frameModel = (FrameModel) model;
			if (forward)
			{
				List components = frameModel.getComponents();
				if (!components.isEmpty())
				{
					// Non-empty frames are entered on their first child; empty frames are stepped
					// past like a plain component.
					selection = findEditPart(components.get(0), (AbstractEditPart)actual);
				}
				else
				{
					// The overload below treats the frame as a single component and moves to its
					// next sibling or leaves its container.
					selection = getEditPartToBeSelected(frameModel, actual, forward);
				}
			}
			else
			{
				selection = getEditPartToBeSelected(frameModel, actual, forward);
			}
		}
		else if (actual instanceof ScrollPaneEditPart)
		{
			ScrollPaneModel scrollPaneModel = (ScrollPaneModel) model;
			if (forward)
			{
				// A scroll pane's components live in its view model.
				List components = scrollPaneModel.getView().getComponents();
				if (!components.isEmpty())
				{
					selection = findEditPart(components.get(0), (AbstractEditPart)actual);
				}
				else
				{
					selection = getEditPartToBeSelected(scrollPaneModel, actual, forward);
				}
			}
			else
			{
				selection = getEditPartToBeSelected(scrollPaneModel, actual, forward);
			}
		}
		else if (actual instanceof ScrollPaneViewEditPart)
		{
			ScrollPaneViewModel scrollPaneViewModel = (ScrollPaneViewModel) model;
			if (forward)
			{
				List components = scrollPaneViewModel.getComponents();
				if (!components.isEmpty())
				{
					selection = findEditPart(components.get(0), (AbstractEditPart)actual);
				}
				else
				{
					// The view stands for its scroll pane, so navigation continues from the scroll
					// pane model.
					selection = getEditPartToBeSelected((ScrollPaneModel)scrollPaneViewModel.getParent(), 
							actual, forward);
				}
			}
			else
			{
				selection = getEditPartToBeSelected((ScrollPaneModel)scrollPaneViewModel.getParent(), 
						actual, forward);
			}
		}
		else if (actual instanceof SplitPaneEditPart)
		{
			SplitPaneModel splitPaneModel = (SplitPaneModel) model;
			if (forward)
			{
				// Forward into a split pane always selects its first panel, index 0.
				SplitPaneComponentModel splitPaneComponentModel = splitPaneModel.getPanels()[0];
				selection = findEditPart(splitPaneComponentModel, (AbstractEditPart)actual);
			}
			else
			{
				selection = getEditPartToBeSelected(splitPaneModel, actual, forward);
			}
		}
		else if (actual instanceof SplitPaneComponentEditPart)
		{
			SplitPaneComponentModel splitPaneComponentModel = (SplitPaneComponentModel) model;
			if (forward)
			{
				// Panel 0 moves forward to panel 1, a sibling under the same split pane part.
				// Panel 1 moves past the whole split pane.
				if (splitPaneComponentModel.getIndex() == 0)
				{
					SplitPaneModel splitPaneModel = (SplitPaneModel)splitPaneComponentModel.getParent();
					splitPaneComponentModel = splitPaneModel.getPanels()[1];
					selection = findEditPart(splitPaneComponentModel, (AbstractEditPart)actual.getParent());
				}
				else
				{
					selection = getEditPartToBeSelected((SplitPaneModel)splitPaneComponentModel.getParent(), 
							actual.getParent(), forward);
				}
			}
			else
			{
				if (splitPaneComponentModel.getIndex() == 0)
				{
					selection = getEditPartToBeSelected((SplitPaneModel)splitPaneComponentModel.getParent(), 
							actual, forward);
				}
				else
				{
					SplitPaneModel splitPaneModel = (SplitPaneModel)splitPaneComponentModel.getParent();
					splitPaneComponentModel = splitPaneModel.getPanels()[0];
					// Backward from panel 1 goes to panel 0 in the same split pane part.
					selection = findEditPart(splitPaneComponentModel, (AbstractEditPart)actual.getParent());
				}
			}
		}
		else if (actual instanceof TabControlEditPart)
		{
			TabControlModel tabControlModel = (TabControlModel) model;
			if (forward)
			{
				// The page to enter is the one currently selected in the live tabbed pane bean; a
				// negative index means none is selected, and the tab control is stepped past.
				int selectedIndex = ((AbstractTabbedPane)tabControlModel.getTarget()).getSelectedIndex();
				if (selectedIndex >= 0)
				{
					TabPageModel tabPageModel = (TabPageModel)tabControlModel.getPages().get(selectedIndex);
					selection = findEditPart(tabPageModel, (AbstractEditPart)actual);
				}
				else
				{
					selection = getEditPartToBeSelected(tabControlModel, actual, forward);
				}
			}
			else
			{
				selection = getEditPartToBeSelected(tabControlModel, actual, forward);
			}
		}
		else if (actual instanceof ComponentEditPart)
		{
			// Any other component is a leaf: step to its sibling or out of its container.
			selection = getEditPartToBeSelected((ComponentModel) model, actual, forward);
		}
		else if (actual instanceof TabPageEditPart)
		{
			TabPageModel tabPageModel = (TabPageModel)model;
			if (forward)
			{
				List components = tabPageModel.getComponents();
				if (!components.isEmpty())
				{
					selection = findEditPart(components.get(0), (AbstractEditPart) actual);
				}
				else
				{
					// An empty tab page moves past its tab control, which is the page part's
					// parent.
					selection = getEditPartToBeSelected(
						(ComponentModel) tabPageModel.getParent(), actual.getParent(), forward);
				}
			}
			else
			{
				// Backward from a tab page selects its tab control, searched among the tab control
				// part's parent's children.
				selection = findEditPart(tabPageModel.getParent(), 
						(AbstractEditPart) actual.getParent().getParent());
			}
		}
		else if (actual instanceof WindowEditPart)
		{
			WindowModel windowModel = (WindowModel) model;
			WindowEditPart windowEditPart = (WindowEditPart)actual;
			if (forward)
			{
				// Forward from the window enters the first non-empty of: section components,
				// menus, status bar, toolbars; with none of these the result stays null.
				List components = windowModel.getScreenSection().getComponents();
				if (!components.isEmpty())
				{
					selection = findEditPart(components.get(0), ((WindowEditPart) actual)
							.getScreenSectionEditPart());
				}
				else
				{
					List menus = windowModel.getScreenSection().getMenus();
					if (!menus.isEmpty())
					{
						selection = findEditPart(menus.get(0), ((WindowEditPart) actual)
								.getScreenSectionEditPart());
					}
					else
					{
						StatusbarModel statusbarModel = windowModel
								.getScreenSection().getStatusBar();
						if (statusbarModel != null)
						{
							selection = findEditPart(statusbarModel,
									((WindowEditPart) actual).getScreenSectionEditPart());
						}
						else
						{
							List toolbars = windowModel.getToolbarContainer()
									.getToolbars();
							if (!toolbars.isEmpty())
							{
								selection = findEditPart(toolbars.get(0),
										((WindowEditPart) actual)
												.getToolbarContainerEditPart());
							}
						}
					}
				}
			}
			else
			{
				// Backward from the window starts at the end of the cycle: the last toolbar's
				// deepest last component, or the toolbar itself when empty.
				List toolbars = windowModel.getToolbarContainer()
						.getToolbars();
				if (!toolbars.isEmpty())
				{
					ToolbarModel toolbarModel = (ToolbarModel) toolbars.get(toolbars.size() - 1);
					selection = findEditPart(toolbarModel, 
							((WindowEditPart) actual).getToolbarContainerEditPart());
					EditPart last = getLastComponent(toolbarModel, selection, -1);
					if (last != null)
						selection = last;
				}
				else
				{
					StatusbarModel statusbarModel = windowModel
							.getScreenSection().getStatusBar();
					if (statusbarModel != null)
					{
						selection = findEditPart(statusbarModel,
								((WindowEditPart) actual).getScreenSectionEditPart());
					}
					else
					{
						List menus = windowModel.getScreenSection().getMenus();
						if (!menus.isEmpty())
						{
							selection = findEditPart(menus.get(menus.size() - 1),
									((WindowEditPart) actual)
											.getScreenSectionEditPart());
						}
						else
						{
							// Can return null when the section has no components either.
							selection = getLastComponent(windowModel.getScreenSection(),
									windowEditPart.getScreenSectionEditPart(), -1);
						}
					}
				}
			}
		}

		return selection;
	}

	/**
	 * Moves from componentModel to its sibling in the parent container, or leaves the container
	 * when there is no sibling in that direction. actual is the component's part, so actual's
	 * parent is the container part. Containers are checked by type to choose how many levels up
	 * the next part is found.
	 */
	private EditPart getEditPartToBeSelected(ComponentModel componentModel,
			EditPart actual, boolean forward)
	{
		EditPart editPart = null;
		ContainerModel containerModel = (ContainerModel) componentModel
				.getParent();
		List components = containerModel.getComponents();
		// Example: components [A, B, C] with actual at C gives index 2. Forward finds no next
		// sibling and leaves the container. Backward gets getLastComponent with index 2, which
		// inspects B.
		int index = components.indexOf(componentModel);
		if (forward)
		{
			if (index < components.size() - 1)
			{
				editPart = findEditPart(components.get(index + 1),
						(AbstractEditPart) actual.getParent());
			}
			else
			{
				if (containerModel instanceof ToolbarModel)
				{
					List toolbars = containerModel.getParentWindow()
							.getToolbarContainer().getToolbars();
					int tbPos = toolbars.indexOf(containerModel);
					if (tbPos < toolbars.size() - 1)
					{
						// The component's parent is the toolbar part and its grandparent is the
						// toolbar container part, where sibling toolbars are searched.
						editPart = findEditPart(toolbars.get(tbPos + 1),
								(AbstractEditPart) actual.getParent().getParent());
					}
					else
					{
						// Component, toolbar, toolbar container, window: three levels up wraps the
						// cycle after the last toolbar.
						editPart = actual.getParent().getParent().getParent();
					}
				}
				else if (containerModel instanceof TabPageModel)
				{
					// Leaving the last component of a tab page continues after the tab control;
					// the page part's parent is the tab control part.
					editPart = getEditPartToBeSelected(
						(TabControlModel) ((TabPageModel)containerModel).getParent(),
							actual.getParent().getParent(), forward);
				}
				else if (containerModel instanceof SplitPaneComponentModel)
				{
					editPart = getEditPartToBeSelected(
							(SplitPaneModel) ((SplitPaneComponentModel)containerModel).getParent(),
							actual.getParent().getParent(), forward);
				}
				else if (containerModel instanceof FrameModel)
				{
					// Here actual's parent is the frame part itself, which the recursive call
					// treats as the current component.
					editPart = getEditPartToBeSelected((FrameModel)containerModel, 
							actual.getParent(), forward);
				}
				else if (containerModel instanceof ScrollPaneModel)
				{
					editPart = getEditPartToBeSelected((ScrollPaneModel)containerModel,
							actual.getParent(), forward);
				}
				else
				{
					// Any other container is taken to be the screen section, so after its last
					// component come menus, status bar, toolbars, and then the window (two levels
					// up).
					ScreenSectionModel sectionModel = (ScreenSectionModel) containerModel;
					List menus = sectionModel.getMenus();
					if (!menus.isEmpty())
					{
						editPart = findEditPart(menus.get(0), (AbstractEditPart) actual.getParent());
					}
					else
					{
						StatusbarModel statusbarModel = sectionModel.getStatusBar();
						if (statusbarModel != null)
						{
							editPart = findEditPart(statusbarModel,
									(AbstractEditPart) actual.getParent());
						}
						else
						{
							List toolbars = sectionModel.getParentWindow()
									.getToolbarContainer().getToolbars();
							if (!toolbars.isEmpty())
							{
								WindowEditPart windowEditPart = (WindowEditPart) actual
										.getParent().getParent();
								editPart = findEditPart(toolbars.get(0),
										windowEditPart.getToolbarContainerEditPart());
							}
							else
							{
								editPart = actual.getParent().getParent();
							}
						}
					}
				}
			}
		}
		else
		{
			if (index > 0)
			{
				// Selects the deepest last descendant of the previous sibling, not the sibling
				// itself, so backward order mirrors forward order.
				editPart = getLastComponent(containerModel, actual.getParent(), 
							index);
			}
			else
			{
				// The first child steps back to its own container part, found among the container
				// part's parent's children.
				if (containerModel instanceof ToolbarModel)
				{
					editPart = findEditPart(containerModel,
							(AbstractEditPart) actual.getParent().getParent());
				}
				else if (containerModel instanceof TabPageModel)
				{
					editPart = findEditPart(containerModel,
							(AbstractEditPart) actual.getParent().getParent());
				}
				else if (containerModel instanceof FrameModel)
				{
					editPart = findEditPart(containerModel,
							(AbstractEditPart) actual.getParent().getParent());
				}
				else if (containerModel instanceof ScrollPaneModel)
				{
					editPart = findEditPart(containerModel,
							(AbstractEditPart) actual.getParent().getParent());
				}
				else
				{
					// The first component of the section steps back to the window part.
					editPart = actual.getParent().getParent();
				}
			}
		}

		return editPart;
	}

	/**
	 * index is an exclusive bound: the element at index - 1 is used, and a negative index means
	 * the whole list, i.e. the last element. Returns null for an empty list. Containers and the
	 * selected tab page are entered recursively, and the container's own part is used when it is
	 * empty.
	 */
	private EditPart getLastComponent(ContainerModel snm, EditPart actual, int index)
	{
		EditPart selection = null;
		List components = snm.getComponents();
		// Example: 4 components and index -1 give index 4, so the element at 3 is inspected.
		if (index < 0)
			index = components.size();
		if (!components.isEmpty())
		{
			ComponentModel last = (ComponentModel) components.get(index - 1);
			EditPart ep = findEditPart(last, (AbstractEditPart) actual);
			if (last instanceof ContainerModel)
			{
				// The found part becomes the parent for the recursive search of its children.
				selection = getLastComponent((ContainerModel) last, ep, -1);
				if (selection == null)
					selection = ep;
			}
			else if (last instanceof TabControlModel)
			{
				TabControlModel tabControlModel = (TabControlModel)last;
				// Only the tab page currently shown in the live bean is entered; with no selection
				// the tab control itself is returned.
				int selectedIndex = ((AbstractTabbedPane)tabControlModel.getTarget()).getSelectedIndex();
				if (selectedIndex >= 0)
				{
					TabPageModel tabPageModel = (TabPageModel)tabControlModel.getPages().get(selectedIndex);
					selection = getLastComponent(tabPageModel, findEditPart(
							tabPageModel, (AbstractEditPart) ep), -1);
					if (selection == null)
						selection = ep;
				}
				else
				{
					selection = ep;
				}
			}
			else
			{
				selection = ep;
			}
		}

		return selection;
	}

	/**
	 * Linear search of the direct children only, matching the model by identity, not equals.
	 * Returns null when no child holds the model.
	 */
	private EditPart findEditPart(Object model, AbstractEditPart epParent)
	{
		EditPart selection = null;
		List snmEpList = epParent.getChildren();
		for (ListIterator li = snmEpList.listIterator(); li.hasNext();)
		{
			EditPart ep = (EditPart) li.next();
			if (ep.getModel() == model)
				return ep;
		}
		return selection;
	}

	/**
	 * Builds one change-constraint command per selected ComponentEditPart and chains them, so the
	 * whole move is a single undoable step. Parts of other kinds are ignored. Any return inside
	 * the loop, whether at a container edge or on an unknown key, leaves the method before
	 * execute, so then no selected component moves.
	 */
	protected void moveComponent(List selection, int direction, boolean withStep)
	{
		ChangeBoundsRequest request = new ChangeBoundsRequest(
				RequestConstants.REQ_MOVE);
		Command command = null;
		for (ListIterator li = selection.listIterator(); li.hasNext();)
		{
			EditPart ep = (EditPart) li.next();
			if (ep instanceof ComponentEditPart)
			{
				ComponentEditPart cep = (ComponentEditPart) ep;

				// Inside a scroll pane view, the right and bottom limits are not enforced, because
				// the view can scroll; left and top are still held at 0.
				boolean inScrollPaneView = cep.getParent() instanceof ScrollPaneViewEditPart;
				ComponentXYLayoutEditPolicy xyedPolicy =
						(ComponentXYLayoutEditPolicy) cep.getParent().getEditPolicy(
							EditPolicy.LAYOUT_ROLE);
				ComponentModel cm = (ComponentModel) cep.getModel();
				ContainerModel containerModel = (ContainerModel) cm.getParent();
				// Limits are measured against the parent container's size in model units.
				Dimension contSize = new Dimension(
									containerModel.getWidth(),
									containerModel.getHeight());
				// A copy is built from the model's location and size, so editing bounds does not
				// touch the model until the command runs.
				Rectangle bounds = new Rectangle(cm.getLocation(), cm.getSize());
				int height = bounds.height;
				// combo boxes use their own height for the bottom limit
				if (cm.getType() == VelteraBeanConstants.SWING_COMBO_BOX)
				{
					AbstractComboBox cb = (AbstractComboBox)cm.getTarget();
					height = cb.getComboHeight(contSize.height);
				}
				if (withStep)
				{
					IPreferenceStore prefs = VelteraScreenPainterPlugin
							.getDefault().getPreferenceStore();
					// Step sizes come from the grid width and height preferences.
					int stepX = prefs
							.getInt("iscobolsp.grid.width");
					int stepY = prefs
							.getInt("iscobolsp.grid.height");

					switch (direction)
					{
						case SWT.ARROW_LEFT:
							if (bounds.x <= 0)
								return;
							// Example: x = 5 with a step of 8 gives -3, which is clamped to 0; a
							// component already at 0 is not moved at all.
							bounds.x -= stepX;
							if (bounds.x < 0)
							{
								bounds.x = 0;
							}
							break;
						case SWT.ARROW_RIGHT:
							if (bounds.x + bounds.width >= contSize.width && !inScrollPaneView)
								return;
							bounds.x += stepX;
							// Overshoot past the right edge is pulled back. Example: container 200
							// wide, width 40, x = 155, step 8 gives x = 163, dx = 3, x = 160,
							// flush with the edge.
							int dx = bounds.x + bounds.width - contSize.width;
							if (dx > 0 && !inScrollPaneView)
							{
								bounds.x -= dx;
							}
							break;
						case SWT.ARROW_UP:
							if (bounds.y <= 0)
								return;
							bounds.y -= stepY;
							if (bounds.y < 0)
							{
								bounds.y = 0;
							}
							break;
						case SWT.ARROW_DOWN:
							if (bounds.y + height >= contSize.height && !inScrollPaneView)
								return;
							bounds.y += stepY;
							// Same overshoot correction as for the right edge, using the possibly
							// combo-adjusted height.
							int dy = bounds.y + height - contSize.height;
							if (dy > 0 && !inScrollPaneView)
							{
								bounds.y -= dy;
							}
							break;
						default:
							return;
					}
				}
				else
				{
					switch (direction)
					{
						case SWT.ARROW_LEFT:
							if (bounds.x <= 0)
								return;
							// Without step mode, each key press moves by exactly one unit, with
							// the same edge checks but no clamping.
							bounds.x--;
							break;
						case SWT.ARROW_RIGHT:
							if (bounds.x + bounds.width >= contSize.width && !inScrollPaneView)
								return;
							bounds.x++;
							break;
						case SWT.ARROW_UP:
							if (bounds.y <= 0)
								return;
							bounds.y--;
							break;
						case SWT.ARROW_DOWN:
							if (bounds.y + height >= contSize.height && !inScrollPaneView)
								return;
							bounds.y++;
							break;
						default:
							return;
					}
				}
				// The layout policy of the parent part builds the command; the same request object
				// is shared by every part in the selection.
				Command c = xyedPolicy.createChangeConstraintCommand(request, cep,
						bounds, false);
				if (command == null)
				{
					command = c;
				}
				else
				{
					// Chaining keeps all moves together so one undo reverts them all.
					command = command.chain(c);
				}
			}
		}
		if (command != null)
		{
			getGraphicalViewer().getEditDomain().getCommandStack().execute(
					command);
		}
	}

	/**
	 * Same chaining and early-exit pattern as moveComponent, but changes only the size: left and
	 * up shrink, right and down grow. Width and height never drop below 1, and growth is not
	 * limited by the container. The location stays unchanged.
	 */
	protected void resizeComponent(List selection, int direction, boolean withStep)
	{
		ChangeBoundsRequest request = new ChangeBoundsRequest(
				RequestConstants.REQ_RESIZE);
		Command command = null;
		for (ListIterator li = selection.listIterator(); li.hasNext();)
		{
			EditPart ep = (EditPart) li.next();
			if (ep instanceof ComponentEditPart)
			{
				ComponentEditPart cep = (ComponentEditPart) ep;
				ComponentXYLayoutEditPolicy xyedPolicy =
						(ComponentXYLayoutEditPolicy) cep.getParent().getEditPolicy(
							EditPolicy.LAYOUT_ROLE);
				ComponentModel cm = (ComponentModel) cep.getModel();
				Rectangle bounds = new Rectangle(cm.getLocation(), cm.getSize());
				if (withStep)
				{
					IPreferenceStore prefs = VelteraScreenPainterPlugin.getDefault()
							.getPreferenceStore();
					int stepX = prefs
							.getInt("iscobolsp.grid.width");
					int stepY = prefs
							.getInt("iscobolsp.grid.height");
					switch (direction)
					{
						case SWT.ARROW_LEFT:
							if (bounds.width <= 1)
								return;
							// Example: width 5 with step 8 gives -3, which is clamped to 1; a
							// width already at 1 stops the whole resize.
							bounds.width -= stepX;
							if (bounds.width < 1)
							{
								bounds.width = 1;
							}
							break;
						case SWT.ARROW_RIGHT:
							// Growth is not checked against the container size.
							bounds.width += stepX;
							break;
						case SWT.ARROW_UP:
							if (bounds.height <= 1)
								return;
							bounds.height -= stepY;
							if (bounds.height < 1)
							{
								bounds.height = 1;
							}
							break;
						case SWT.ARROW_DOWN:
							bounds.height += stepY;
							break;
						default:
							return;
					}
				}
				else
				{
					switch (direction)
					{
						case SWT.ARROW_LEFT:
							if (bounds.width <= 1)
								return;
							// One-unit mode shrinks only while the size is above 1, so the minimum
							// stays 1.
							bounds.width--;
							break;
						case SWT.ARROW_RIGHT:
							bounds.width++;
							break;
						case SWT.ARROW_UP:
							if (bounds.height <= 1)
								return;
							bounds.height--;
							break;
						case SWT.ARROW_DOWN:
							bounds.height++;
							break;
						default:
							return;
					}
				}
				Command c = xyedPolicy.createChangeConstraintCommand(request, cep,
						bounds, false);
				if (command == null)
				{
					command = c;
				}
				else
				{
					command = command.chain(c);
				}
			}
		}
		if (command != null)
		{
			getGraphicalViewer().getEditDomain().getCommandStack().execute(
					command);
		}
	}

	/**
	 * The RootModel used as viewer contents; null before setInput.
	 */
	public Object getModel()
	{
		return root;
	}

	public WindowModel getWindowModel()
	{
		return root.getWindowModel();
	}

	/*******************************************************************************************************************
	 * Eclipse methods
	 ******************************************************************************************************************/
	protected PaletteRoot getPaletteRoot()
	{
		// The palette is built once and reused across calls.
		if (paletteModel == null)
			paletteModel = ScreenSectionEditorPaletteFactory.createPalette();
		return paletteModel;
	}

	protected void initializeGraphicalViewer()
	{
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// setContents makes the edit part factory build the part tree from the root; root must
		// already be set by setInput.
		viewer.setContents(getModel()); // set the contents of this editor
	}

	public void setInput(IEditorInput input)
	{
		super.setInput(input);
		// The cast throws ClassCastException for any other input type.
		ScreenSectionEditorInput eInput = (ScreenSectionEditorInput) input;
		AbstractBeanWindow window = eInput.getWindow();
		screenProgram = eInput.getProgram();
		// The window's cell size is updated before the WindowModel is built from it.
		window.updateCellSize();
		WindowModel model = new WindowModel(window, screenProgram);
		root = new RootModel(model);
		// Requires paletteModel to exist; drawer visibility depends on the program's project.
		paletteModel.setDrawersVisible(screenProgram.getProject());
		// The tab title shows the window's name.
		setPartName(window.getName());
	}

	/**
	 * Creates the factory that builds the edit parts of this editor.
	 */
	protected EditPartFactory createEditPartFactory()
	{
		return new ComponentsEditPartFactory(this);
	}

	protected boolean getSelectComponentWithArrowKeys()
	{
		// Arrow keys either move components or change the selection; selection is used only when
		// the move preference is off.
		boolean moveComponentWithArrowKeys = VelteraScreenPainterPlugin
				.getDefault().getPreferenceStore().getBoolean(
						"iscobolsp.keyhdl.movewitharrow");

		return !moveComponentWithArrowKeys;
	}

	public DataPool getDataPool()
	{
		return dataPool;
	}

	protected boolean isContainerEditPart(EditPart ep)
	{
		// A null part is never a container.
		return ep != null && ep.getModel() instanceof ContainerModel;
	}

	/**
	 * Redirects selection away from structural parts and returns false whenever it replaced the
	 * selection; otherwise it returns true. The root becomes the window, a scroll pane view
	 * becomes its scroll pane, and a split pane divider becomes its split pane. A component inside
	 * a scroll pane view stays selected, and the pane scrolls to show it.
	 */
	protected boolean intFireSelectionChanged()
	{
		GraphicalViewer viewer = getGraphicalViewer();
		ISelection selection = viewer.getSelection();
        if (selection instanceof IStructuredSelection) 
        {
            IStructuredSelection structuredSelection = (IStructuredSelection)selection;
            // For an empty selection this element is unused, because of the isEmpty check below.
            Object element = structuredSelection.getFirstElement();
			if (!structuredSelection.isEmpty())
			{
				if (element instanceof RootEditPart)
				{
					RootEditPart rootEditPart = (RootEditPart) element;
					viewer.getSelectionManager().setSelection(new StructuredSelection(
									rootEditPart.getWindowEditPart()));
					return false;
				}
				else if (element instanceof AbstractGraphicalEditPart &&
						 ((EditPart)(element)).getParent() instanceof ScrollPaneViewEditPart)
				{
					AbstractGraphicalEditPart editPart = 
						(AbstractGraphicalEditPart)element;
					Figure figure = (Figure) editPart.getFigure();
					Rectangle bounds = figure.getBounds();
					// The ScrollPaneFigure is assumed to be three figure levels above a component
					// figure in the view.
					ScrollPaneFigure scpFig = (ScrollPaneFigure)(figure.getParent().getParent().getParent());
					Rectangle viewPort = scpFig.getViewport().getBounds();
					// dx is how far the component's right edge, with the current horizontal scroll
					// added, extends past the viewport's right edge. Example: x 300, width 50,
					// scroll 0, viewport x 0 and width 200 give dx = 150.
					int dx = bounds.x + bounds.width + scpFig.getHorizontalScrollBar().getValue() - viewPort.x - viewPort.width;
					int dy = bounds.y + bounds.height + scpFig.getVerticalScrollBar().getValue() - viewPort.y - viewPort.height;
					// Negative overshoot is clamped to 0, so a component that already fits scrolls
					// the pane to its origin on that axis.
					scpFig.scrollTo(new Point((dx > 0 ? dx : 0), (dy > 0 ? dy : 0)));
				}
				else if (element instanceof ScrollPaneViewEditPart)
				{
					// The view part only carries the scroll pane's contents, so the scroll pane
					// part is selected in its place.
					viewer.getSelectionManager().setSelection(new StructuredSelection(
									((EditPart)element).getParent()));
					return false;
				}
				else if (element instanceof SplitPaneDividerEditPart) 
				{
					viewer.getSelectionManager().setSelection(new StructuredSelection(
									((EditPart)element).getParent()));
					return false;
				}
			}
		}
		return true;
	}

}
