/*
 * Hosts a standard PropertySheetPage inside a tabbed property section, with a status line strip
 * below it. createControls builds the page and finds any enclosing ScrolledComposite. Until it
 * runs, setInput skips the undo setup and getWidgetFactory throws. setInput turns the selection
 * into filtered property sources, installs a fresh undoable root entry when the part has a command
 * stack, passes the input to the superclass, and then queues a resize. The resize listener and
 * resizeScrolledPane share listenerEnabled so that one resize pass does not start another.
 */
package com.veltera.screenpainter.propertysheet.sections;

import com.veltera.screenpainter.propertysheet.FilteredPropertySource;
import com.veltera.screenpainter.propertysheet.IPropertySource2;

import java.util.ArrayList;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.AdvancedPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * This section parses the selection and keeps only the IPropertySource2 objects
 * defined in the model, filtered by the section's property filter. The command
 * stack of the part is used to get the root entry used for undoable support.
 */
public abstract class DefaultPropertySection extends AdvancedPropertySection {
	private String category;
	/**
	 * Passed unchanged to each FilteredPropertySource built in setInput; the subclasses pass the
	 * values 1 to 5.
	 */
	private int propertyFilter;
	/**
	 * Root entry currently on the page, kept so it can be disposed when setInput installs its
	 * replacement.
	 */
	private UndoablePropertySheetEntry undoableRootEntry;

	public DefaultPropertySection(String category, int propertyFilter) {
		this.category = category;
		this.propertyFilter = propertyFilter;
	}

	public final String getCategory() {
		return category;
	}

	public final int getPropertyFilter() {
		return propertyFilter;
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		// A selection that is not structured passes through unchanged. Otherwise only edit parts
		// whose model is an IPropertySource2 are kept, each wrapped with this section's filter.
		// For example, three selected edit parts where one has another model type yield two
		// entries, and an empty selection yields an empty one.
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object[] objs = ss.toArray();
			ArrayList newSel = new ArrayList();
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof EditPart){
					EditPart ed = (EditPart) objs[i];
					if (ed.getModel() instanceof IPropertySource2) {
						newSel.add(new FilteredPropertySource((IPropertySource2)ed.getModel(), propertyFilter, false, -1, null));
					}
				}
			}
			selection = new StructuredSelection(newSel.toArray());
		}
		// A new root entry on each call binds undoable edits to the current part's command stack.
		// The new entry is installed before the old one is disposed, so the page never holds a
		// disposed entry.
		CommandStack commandStack = part.getAdapter(CommandStack.class);
		// page stays null until createControls runs, so no root entry is made before then.
		if (commandStack != null && page != null) {
			UndoablePropertySheetEntry oldRootEntry = undoableRootEntry;
			undoableRootEntry = new UndoablePropertySheetEntry(commandStack);
			page.setRootEntry(undoableRootEntry);
			if (oldRootEntry != null) {
				oldRootEntry.dispose();
			}
		}
		super.setInput(part, selection);
		// Runs after the superclass has shown the new input, so the deferred resize measures the
		// updated layout.
		resizeScrolledPane();
	}

	public PropertySheetPage getPropertySheetPage() {
		return page;
	}
	
	/**
	 * Reads the tabbed page stored by createControls; before that call the field is null and this
	 * throws NullPointerException.
	 */
	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return tabbedPropertySheetPage.getWidgetFactory();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.views.properties.tabbed.ISection#createControls(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	private TabbedPropertySheetPage tabbedPropertySheetPage;
	/**
	 * Lays out a grid with the property sheet page filling the space and a status line below it,
	 * connected through makeContributions. The menu and tool bar managers are created but not
	 * attached to any control.
	 */
	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		// Must be set first, because getWidgetFactory on the next line reads it.
		this.tabbedPropertySheetPage = tabbedPropertySheetPage;
		Composite comp = getWidgetFactory().createComposite(parent);
		comp.setLayout(new GridLayout());
		Composite propertySheetCmp = new Composite(comp, SWT.NONE);
		propertySheetCmp.setLayout(new FillLayout());
		GridData gd = new GridData(GridData.FILL_BOTH);
		propertySheetCmp.setLayoutData(gd);
		page = new PropertySheetPage();
		page.createControl(propertySheetCmp);
		Composite statusLineCmp = new Composite(comp, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		statusLineCmp.setLayoutData(gd);
		statusLineCmp.setLayout(new FillLayout());
		StatusLineManager slmgr = new StatusLineManager();
		slmgr.createControl(statusLineCmp);
		page.makeContributions(new MenuManager(), new ToolBarManager(), slmgr);
		// Walks up from the page control's parent to the first enclosing ScrolledComposite and
		// re-fits it on every resize. If there is none, sc stays null and resizeScrolledPane does
		// nothing.
		for (Composite cmp = page.getControl().getParent(); cmp != null; cmp = cmp.getParent()){
			if (cmp instanceof ScrolledComposite){
				sc = (ScrolledComposite) cmp;
				sc.addControlListener(new ControlAdapter() {
					public void controlResized(ControlEvent e) {
						if (listenerEnabled){
							resizeScrolledPane();
						}
					}
				});
				break;
			}
		}
	}
	private ScrolledComposite sc;
	/**
	 * Cleared while the deferred resize body runs, so that resize events raised during it are
	 * ignored by the listener.
	 */
	private boolean listenerEnabled = true;
	public void resizeScrolledPane(){
		if (sc != null){
			// asyncExec runs the body later on the UI thread, after the current event has
			// finished.
			sc.getDisplay().asyncExec(new Runnable() {
				public void run() {
					listenerEnabled = false;
					Rectangle clientArea = sc.getClientArea();
					Point size = new Point(clientArea.width, clientArea.height);
					// Setting the minimum size to the visible client area leaves the composite
					// nothing to scroll beyond its viewport.
					sc.setMinSize(size);
					ScrollBar vscroll = sc.getVerticalBar();
					if (vscroll != null){
						// The page step is the visible extent less 5 pixels, so a 300-pixel-high
						// client area gives a step of 295.
						int increment = clientArea.height - 5;
						vscroll.setPageIncrement(increment);
					}
					ScrollBar hscroll = sc.getHorizontalBar();
					if (hscroll != null){
						int increment = clientArea.width - 5;
						hscroll.setPageIncrement(increment);
					}
					listenerEnabled = true;
				}	
			});
		}
	}
}
