/*
 * Properties view page that shows five tabs, each with its own UndoablePropertySheetPage and
 * status line. On every selection change, the selected edit parts' models are wrapped in
 * FilteredPropertySource. Each wrapper gets the active tab's filter category, the project's wd2
 * setting and the control type, and only the active tab's page receives the result. Switching tabs
 * replays the last raw selection into the new tab. The page also remembers the last property row
 * clicked and, when a different model is selected, reselects the row with that name, falling back
 * to the default property or the first row.
 */
package com.veltera.screenpainter.propertysheet.pages;

import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.propertysheet.FilteredPropertySource;
import com.veltera.screenpainter.propertysheet.IPropertySource2;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class TabbedPropertySheetPage extends Page implements IPropertySheetPage {
	/**
	 * These indexes must match the order in which createControl adds pages, because
	 * pages.get(index) relies on it.
	 */
	private static final int PROPERTIES_TAB_INDEX = 0;
	private static final int EVENTS_TAB_INDEX = 1;
	private static final int EXCEPTIONS_TAB_INDEX = 2;
	private static final int PROCEDURES_TAB_INDEX = 3;
	private static final int VARIABLES_TAB_INDEX = 4;

	/** The tab folder holding one tab per property sheet page. */
	private CTabFolder tabFolder;
	private Composite control;

	/**
	 * part and selection keep the raw, unfiltered last selection so tabFolderSelchange can replay
	 * it with a different filter.
	 */
	private IWorkbenchPart part;
	private ISelection selection;
	private ArrayList<UndoablePropertySheetPage> pages = new ArrayList<UndoablePropertySheetPage>();
	private BaseGraphicalEditor editor;
	/**
	 * Text of the top-level row last clicked in any tab.
	 */
	private String lastSelectedPropertyName;
	/**
	 * Model whose properties were shown last; rows are reselected only when this changes.
	 */
	private Object lastEditPartModel;
	/**
	 * Restored into the folder on every selection change.
	 */
	private int lastTabFolderSelectedIndex = PROPERTIES_TAB_INDEX;

	public TabbedPropertySheetPage(BaseGraphicalEditor editor) {
		super();
		this.editor = editor;
	}

	/**
	 * Cleans up all resources and listeners used by this page.
	 */
	public void dispose() {
		super.dispose();
		pages.clear();
	}

	/**
	 * Creates the actual SWT control for this page. This will be called by the
	 * source of the IPropertySheetPages after it is created and before the
	 * contents will be edited using this page.
	 * 
	 * @param parent
	 *            parent widget
	 */
	public void createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		control.setLayout(layout);
		tabFolder = new CTabFolder(control, SWT.NONE);
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(layoutData);
		// The order of these calls defines the *_TAB_INDEX values.
		pages.add(createPage("Properties"));
		pages.add(createPage("Events"));
		pages.add(createPage("Exceptions"));
		pages.add(createPage("Procedures"));
		pages.add(createPage("Variables"));
		tabFolder.setSelection(PROPERTIES_TAB_INDEX);
		// A tab clicked by the user goes through tabFolderSelchange, like the select*Tab methods.
		tabFolder.addSelectionListener(SelectionListener.widgetSelectedAdapter((event) -> tabFolderSelchange(tabFolder.getSelectionIndex())));
		// Focus given to the folder is passed on to the active page's control.
		tabFolder.addFocusListener(FocusListener.focusGainedAdapter((e) -> getCurrentPropertySheetPage().getControl().setFocus()));
	}

	/**
	 * Sets the graphical editor for the page. This will set all the objects
	 * (like pages, command stacks) for the current graphical editor.
	 * 
	 * @param editor
	 *            current graphical editor or <code>null</code>.
	 */
	public void setGraphicalEditor(BaseGraphicalEditor editor) {
		this.editor = editor;
		// Each page re-hooks to the new editor's command stack and actions.
		for (UndoablePropertySheetPage page : pages) {
			page.setGraphicalEditor(this.editor);
		}
	}

	public BaseGraphicalEditor getGraphicalEditor() {
		return this.editor;
	}

	/*
	 * Creates a category tab for the Properties view, holding a property sheet page and its status line.
	 */
	private UndoablePropertySheetPage createPage(String text) {
		CTabItem item = new CTabItem(tabFolder, SWT.NONE);
		item.setText(text);
		final UndoablePropertySheetPage page = new UndoablePropertySheetPage(this.editor);
		// Create a composite to hold the children
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout());
		item.setControl(composite);
		// Create a composite to hold the children
		Composite categoryComposite = new Composite(composite, SWT.NONE);
		categoryComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		categoryComposite.setLayout(new FillLayout());
		page.createControl(categoryComposite);
		// create the status line of the property sheet
		Composite statusBarComp = new Composite(composite, SWT.NONE);
		statusBarComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusBarComp.setLayout(new FillLayout());
		StatusLineManager statusLine = new StatusLineManager();
		statusLine.createControl(statusBarComp);
		// Each page gets its own managers; only the status line has a control created here.
		page.makeContributions(new MenuManager(), new ToolBarManager(), statusLine);
		if (page.getControl() instanceof Tree) {
			final Tree tree = (Tree) page.getControl();
			tree.addSelectionListener(SelectionListener.widgetSelectedAdapter((event) -> {
				TreeItem[] items = tree.getSelection();
				// The last selected item is used. For a child row, the parent's name is stored, so
				// clicking a row under "font" records "font". That matches the top-level items
				// searched in selectionChanged.
				TreeItem item2 = items[items.length - 1];
				if (item2.getParentItem() != null) {
					lastSelectedPropertyName = item2.getParentItem().getText(0);
				} else {
					lastSelectedPropertyName = item2.getText(0);
				}
			}));
		}
		return page;
	}

	/*
	 * Returns the filter category. This maps each property sheet page to a filter category.
	 */
	private int getFilterCategory() {
		// map the tab index to a filter category
		switch (tabFolder.getSelectionIndex()) {
		case PROPERTIES_TAB_INDEX:
			return 5;
		case EVENTS_TAB_INDEX:
			return 1;
		case EXCEPTIONS_TAB_INDEX:
			return 2;
		case PROCEDURES_TAB_INDEX:
			return 4;
		case VARIABLES_TAB_INDEX:
			return 3;
		}
		return 5;
	}

	public void selectPropertiesTab() {
		// Setting the selection in code does not run the folder's selection listener, so
		// tabFolderSelchange is called directly to record the index and refresh the contents. The
		// same holds for the other select*Tab methods.
		tabFolder.setSelection(PROPERTIES_TAB_INDEX);
		tabFolderSelchange(PROPERTIES_TAB_INDEX);
	}

	public void selectEventsTab() {
		tabFolder.setSelection(EVENTS_TAB_INDEX);
		tabFolderSelchange(EVENTS_TAB_INDEX);
	}

	public void selectProceduresTab() {
		tabFolder.setSelection(PROCEDURES_TAB_INDEX);
		tabFolderSelchange(PROCEDURES_TAB_INDEX);
	}

	public void selectExceptionsTab() {
		tabFolder.setSelection(EXCEPTIONS_TAB_INDEX);
		tabFolderSelchange(EXCEPTIONS_TAB_INDEX);
	}

	public void selectVariablesTab() {
		tabFolder.setSelection(VARIABLES_TAB_INDEX);
		tabFolderSelchange(VARIABLES_TAB_INDEX);
	}

	/*
	 * Returns the currently selected PropertySheetPage.
	 * 
	 * @return a <code>PropertySheetPage</code>.
	 */
	public PropertySheetPage getCurrentPropertySheetPage() {
		// Relies on a tab being selected and on tab indexes matching list positions.
		return (PropertySheetPage) pages.get(tabFolder.getSelectionIndex());
	}

	/*
	 * Get the tabbed properties view control.
	 * 
	 * @return The control for the view.
	 */
	public Control getControl() {
		return control;
	}

	/*
	 * setFocus
	 */
	public void setFocus() {
		PropertySheetPage page = getCurrentPropertySheetPage();
		page.getControl().setFocus();
	}

	/*
	 * Forward the selection changed event to the currently selected property sheet.
	 * 
	 * @param wkPart
	 *            The workbench part.
	 * @param sel
	 *            The current selection.
	 */
	public void selectionChanged(IWorkbenchPart wkPart, ISelection sel) {
		// The raw selection is stored before filtering so a replay can filter it again for another
		// tab.
		part = wkPart;
		selection = sel;
		// set the selection to (potentially) filtered items
		Object lastEditPart = null;
		if (sel instanceof StructuredSelection) {
			StructuredSelection structuredSel = (StructuredSelection) sel;
			ArrayList<Object> newSel = new ArrayList<>();
			Object[] objects = structuredSel.toArray();
			boolean wd2Supported = false;
			IProject project = null;
			// Elements that are not EditParts, or whose model is not an IPropertySource2, are
			// dropped.
			for (Object element : objects) {
				if (element instanceof EditPart) {
					EditPart objectEditPart = (EditPart) element;
					Object propSheetElement = objectEditPart.getModel();
					if (propSheetElement instanceof IPropertySource2) {
						lastEditPart = objectEditPart.getModel();
						ScreenPainterModel sp = null;
						int type = -1;
						if (objectEditPart.getModel() instanceof ScreenPainterModel) {
							sp = (ScreenPainterModel) objectEditPart.getModel();
							type = VelteraBeanConstants.getGuiControlType(sp.getType());
						}
						// The project and the wd2 flag come from the first ScreenPainterModel
						// found and are reused for the other elements.
						if (project == null && sp != null) {
							project = sp.getScreenProgram().getProject();
							// Only the exact string "true" enables the filter.
							wd2Supported = "true".equals(PluginUtilities.getPersistentProperty(project, "Default", //$NON-NLS-1$ //$NON-NLS-2$
									"iscobolsp.showonlywd2supported")); //$NON-NLS-1$
						}
						// Restores the remembered tab before getFilterCategory reads the folder's
						// selection index.
						tabFolder.setSelection(lastTabFolderSelectedIndex);
						// Inserting at position 0 reverses the incoming order, while lastEditPart
						// ends as the model of the last qualifying element.
						newSel.add(0, new FilteredPropertySource((IPropertySource2) propSheetElement, getFilterCategory(), wd2Supported, type,
								project));
					}
				}
			}
			// When nothing qualifies, the page gets an empty selection. Selections that are not
			// structured are passed on unchanged.
			sel = new StructuredSelection(newSel.toArray());
		}
		PropertySheetPage page = (PropertySheetPage) pages.get(tabFolder.getSelectionIndex());
		page.selectionChanged(part, sel);
		int modelType;
		// Rows are reselected only for a model that differs by identity from the previous one.
		if (lastEditPart != null && lastEditPartModel != lastEditPart) {
			// getModelType is negative for models that are not ScreenPainterModel, so only those
			// models get row reselection.
			if (page.getControl() instanceof Tree && (modelType = getModelType(lastEditPart)) >= 0) {
				TreeItem[] allItems = ((Tree) page.getControl()).getItems();
				if (lastSelectedPropertyName != null) {
					boolean find = false;
					// Only the first column of top-level items is compared.
					for (int i = 0; i < allItems.length && !find; i++) {
						if (allItems[i].getText(0).equals(lastSelectedPropertyName)) {
							selectItem(allItems[i]);
							find = true;
						}
					}
					if (!find) {
						setDefaultProperty(modelType, allItems);
					}
				} else {
					setDefaultProperty(modelType, allItems);
				}
			}
			// Recorded even when no row was reselected, so the same model later does not trigger
			// reselection.
			lastEditPartModel = lastEditPart;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		// Every page gets the same action bars, so the global undo and redo handlers follow the
		// editor.
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setActionBars(actionBars);
		}
	}

	// if the tab folder selection has changed
	private void tabFolderSelchange(int newIndex) {
		// Recorded first so the replayed selectionChanged restores this tab and uses its filter
		// category.
		lastTabFolderSelectedIndex = newIndex;
		PropertySheetPage page = (PropertySheetPage) pages.get(newIndex);
		page.getControl().setFocus();
		// Before the first selection arrives there is nothing to replay.
		if (part != null && selection != null) {
			selectionChanged(part, selection);
		}
	}

	private void selectItem(TreeItem item) {
		Tree tree = item.getParent();
		tree.setSelection(item);
		tree.showItem(item);
	}

	/**
	 * Picks the model type's default property by name, otherwise the first row. An empty tree
	 * leaves the selection as it is.
	 */
	private void setDefaultProperty(int modelType, TreeItem[] allItems) {
		boolean find = false;
		String defaultProperty;
		if ((defaultProperty = VelteraBeanConstants.getDefaultProperty(modelType)) != null) {
			for (int i = 0; i < allItems.length && !find; i++) {
				if (allItems[i].getText(0).equals(defaultProperty)) {
					selectItem(allItems[i]);
					find = true;
				}
			}
			if (!find && allItems.length > 0) {
				selectItem(allItems[0]);
			}
		} else {
			if (allItems.length > 0) {
				selectItem(allItems[0]);
			}
		}
	}

	public Object getLastEditPartModel() {
		return lastEditPartModel;
	}

	/**
	 * Clearing this makes the next selectionChanged reselect a row even for the same model.
	 */
	public void setLastEditPartModel(Object lastEditPartModel) {
		this.lastEditPartModel = lastEditPartModel;
	}

	public String getLastSelectedPropertyName() {
		return lastSelectedPropertyName;
	}

	public void setLastSelectedPropertyName(String lastSelectedPropertyName) {
		this.lastSelectedPropertyName = lastSelectedPropertyName;
	}

	/**
	 * Returns the ScreenPainterModel type, or -1, which selectionChanged treats as "no
	 * reselection".
	 */
	public int getModelType(Object lastEditPart) {
		if (lastEditPart instanceof ScreenPainterModel) {
			return ((ScreenPainterModel) lastEditPart).getType();
		}
		return -1;
	}
}
