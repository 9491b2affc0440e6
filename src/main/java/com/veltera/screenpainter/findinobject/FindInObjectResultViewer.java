/*
 * Shows find-in-object search results in a two-column table (item, description) and, on
 * double-click, opens the editor for the chosen match and selects its location there. setInput
 * replaces the shared matches array. It then queues a refresh on the UI thread, which the content
 * provider serves through a wrapper that reads the array on every call. Matches of the screen
 * painter's own MatchType and the editor plugin's FindInObjectMatchType are handled here; any
 * other type is handed to the plugin's helpers in turn. For JAVA_BEAN matches, navigation walks
 * the match's reference path: the first reference picks the editor page, later ones descend
 * through the edit-part tree, and a trailing property reference selects a property sheet row.
 * createControl must run before the table is used, because the table and viewer are created there.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.findinobject.AbstractFindInObjectMatch;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchType;
import com.veltera.plugins.editor.findinobject.IFindInObjectHelper;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportEditPart;
import com.veltera.reportdesigner.parts.ReportSectionEditPart;
import com.veltera.screenpainter.DataDefinitionPage;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.findinobject.FindInObjectMatch.MatchType;
import com.veltera.screenpainter.findinobject.FindInObjectMatch.ReferenceType;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.MenuEditPart;
import com.veltera.screenpainter.parts.RootEditPart;
import com.veltera.screenpainter.parts.StatusbarEditPart;
import com.veltera.screenpainter.parts.TabControlEditPart;
import com.veltera.screenpainter.parts.TabPageEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.DataSetAdapter;
import com.veltera.screenpainter.util.adapters.EventParagraphsAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FDEventParagraphsAdapter;
import com.veltera.screenpainter.util.adapters.FileSectionAdapter;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.LinkageSectionAdapter;
import com.veltera.screenpainter.util.adapters.LocalStorageAdapter;
import com.veltera.screenpainter.util.adapters.ReportAdapter;
import com.veltera.screenpainter.util.adapters.ScreenSectionAdapter;
import com.veltera.screenpainter.util.adapters.ThreadLocalStorageAdapter;
import com.veltera.screenpainter.util.adapters.WorkingStorageAdapter;

import java.beans.PropertyDescriptor;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.texteditor.IUpdate;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class FindInObjectResultViewer {

    /**
     * Composite that holds the table; it is set only at the end of createControl and returned by
     * getControl.
     */
    private Control control;
    private Table matchTable;
    private TableViewer viewer;
    /**
     * Starts empty, so the table shows no rows before the first setInput. The sort listener
     * reorders this array in place, and the array order is the row order after a refresh.
     */
    private AbstractFindInObjectMatch[] matches = new AbstractFindInObjectMatch[0];
    /**
     * Last edit part selected by one of the selectOn/select helpers during the current navigation.
     * selectItemByName reads its model to open a settings dialog, so a part must be selected
     * earlier in the same pass.
     */
    private EditPart selectedPart;
    /**
     * A single instance serves both the viewer and the sort comparator, so rows are sorted by
     * exactly the text they display.
     */
    private FindInObjectLabelProvider labelProvider = new FindInObjectLabelProvider();
	/**
	 * Optional callback run after every refresh; null is allowed and simply skipped.
	 */
	private IUpdate update;

    /**
     * Label provider for the match table.
     */
    private static class FindInObjectLabelProvider implements ITableLabelProvider {

		/**
		 * Returns an icon only for column 0 of known match types; column 1 and any other index
		 * give null. For a MatchType or FindInObjectMatchType value not listed, the switch falls
		 * through and null is returned.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			AbstractFindInObjectMatch match = (AbstractFindInObjectMatch) element;

			Enum type = match.getType();
			if(type instanceof MatchType) {
				switch ((MatchType) type) {
				case FD_KEY_DEFINITION:
				case FD_EVENT_PARAGRAPHS_ADAPTER:
				case SP_EVENT_PARAGRAPHS_ADAPTER:
					switch (columnIndex) {
					case 0: return FindInObjectUtilities.getImageFor(match.getVelteraWorkbenchAdapter());
					case 1: return null;
					}
					break;
				}
			} else if(type instanceof FindInObjectMatchType) {
				switch ((FindInObjectMatchType) type) {
				case FILE:
					switch (columnIndex) {
					case 0: return FindInObjectUtilities.getImageFor(match.getFile());
					case 1: return null;
					}
					break;
				case IS_WORKBENCH_ADAPTER:
					switch (columnIndex) {
					case 0: return FindInObjectUtilities.getImageFor(match.getVelteraWorkbenchAdapter());
					case 1: return null;
					}
					break;
				case JAVA_BEAN:
					switch (columnIndex) {
					case 0: return FindInObjectUtilities.getImageFor(match.getVelteraWorkbenchAdapter());
					case 1: return null;
					}
					break;
				}
			} else {
				// Types outside both enums are resolved by asking each registered helper in array
				// order. The first non-null image wins; if none answers, the method ends with
				// null.
				IFindInObjectHelper[] findInObjectHelpers = VelteraEditorPlugin.getDefault().getFindInObjectHelpers();
				for (IFindInObjectHelper iFindInObjectHelper : findInObjectHelpers) {
					Image columnImage = iFindInObjectHelper.getColumnImage(match, columnIndex);
					if (columnImage != null) {
						return columnImage;
					}
				}
			}
			return null;
		}

		/**
		 * Column 0 is the location label and column 1 the match description. Non-match elements
		 * and unhandled columns or types give null. The sort comparator calls this method too, so
		 * the text shown and the sort key always agree.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (!(element instanceof AbstractFindInObjectMatch))
                return null;
            AbstractFindInObjectMatch match = (AbstractFindInObjectMatch) element;
            
		    if(match.getType() instanceof MatchType) {
				switch ((MatchType) match.getType()) {
				case FD_KEY_DEFINITION:
				    switch (columnIndex) {
    				case 0: return FindInObjectUtilities.getLabelFor(match.getVelteraWorkbenchAdapter());
    				case 1: return match.getDescription();
				    }
				    break;
				case FD_EVENT_PARAGRAPHS_ADAPTER:
				case SP_EVENT_PARAGRAPHS_ADAPTER:
				    switch (columnIndex) {
    				case 0:
    	                String labelFor = FindInObjectUtilities.getLabelFor(match.getVelteraWorkbenchAdapter());
    	                if (match.getLineNumber() > 0)
    	                    labelFor += ":" + match.getLineNumber();
    	                return labelFor;
    				case 1: return match.getDescription();
    				}
				    break;
				}
		    } else if(match.getType() instanceof FindInObjectMatchType) {
		        switch ((FindInObjectMatchType) match.getType()) {
                case FILE:
                    switch (columnIndex) {
                    // Unlike the adapter cases, the line number is always appended here, even when
                    // it is zero.
                    case 0: return FindInObjectUtilities.getLabelFor(match.getFile()) + ":" + match.getLineNumber();
                    case 1: return match.getDescription();
                    }
                    break;
                case IS_WORKBENCH_ADAPTER:
                    switch (columnIndex) {
                    case 0:
                        String labelFor = FindInObjectUtilities.getLabelFor(match.getVelteraWorkbenchAdapter());
                        if (match.getLineNumber() > 0)
                            labelFor += ":" + match.getLineNumber();
                        return labelFor;
                    case 1: return match.getDescription();
                    }
                    break;
                case JAVA_BEAN:
                    switch (columnIndex) {
                    case 0: return FindInObjectUtilities.getLabelFor(match.getVelteraWorkbenchAdapter());
                    case 1: return match.getDescription();
                    }
                    break;
                }
            } else {
                // Same helper fallback as for images: the first helper that returns non-null text
                // decides the cell.
                IFindInObjectHelper[] findInObjectHelpers = VelteraEditorPlugin.getDefault().getFindInObjectHelpers();
                for (IFindInObjectHelper iFindInObjectHelper : findInObjectHelpers) {
                    String columnText = iFindInObjectHelper.getColumnText(match, columnIndex);
                    if (columnText != null) {
                        return columnText;
                    }
                }
            }
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		/**
		 * Returning false means no property change makes the viewer re-query labels; rows change
		 * only through viewer.refresh in update.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

    /**
     * Content provider for the match table.
     */
    private static class FindInObjectContentProvider implements IStructuredContentProvider {
        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        /**
         * Only the wrapper input yields rows; any other input object gives an empty table.
         */
        public Object[] getElements(Object inputElement) {
            if (inputElement instanceof FindInObjectViewerInput)
                return ((FindInObjectViewerInput)inputElement).matches();
            return new Object[0];
        }
    }

    /**
     * Input for the viewer's refresh.
     */
    private class FindInObjectViewerInput {
        /**
         * Being a non-static inner class, the wrapper reads the outer matches field on each call.
         * A new array from setInput therefore shows up on the next refresh without setting a new
         * viewer input.
         */
        AbstractFindInObjectMatch[] matches() {
            return matches;
        }
    }
    
    /**
     * Only keeps the callback; no widgets exist until createControl is called.
     */
    public FindInObjectResultViewer(IUpdate update) {
        this.update = update;
    }
    
    /**
     * Needs createControl to have run; with no row selected, SWT's Table returns -1.
     */
    public int getTableSelectionIndex() {
        return matchTable.getSelectionIndex();
    }
    
    /**
     * The array is stored right away, but the refresh is queued with asyncExec, so the table
     * changes later on the UI thread. A negative selectionIndex keeps the current selection, and
     * that selection is read when the queued task runs, not when this method is called.
     */
    public void setInput(AbstractFindInObjectMatch[] matches, final int selectionIndex) {
        this.matches = matches;
        Display.getDefault().asyncExec(() -> {
            update(selectionIndex >= 0 ? selectionIndex : matchTable.getSelectionIndex());
        });
    }

    /**
     * The refresh re-reads the matches array through the wrapper. The selection is restored only
     * if it is in range: for example, index 5 with 3 rows is ignored and the table keeps whatever
     * selection the refresh left. The callback runs last, after the rows are current.
     */
    private void update(int selectionIndex) {
        viewer.refresh();
        if (selectionIndex >= 0 && selectionIndex < matchTable.getItemCount())
            matchTable.select(selectionIndex);
        if (update != null) {
        	update.update();
        }
    }

    /**
     * The table is created with SWT.SINGLE, so only the first selected item matters. Its data is
     * the match object the TableViewer attached to that row.
     */
    private void handleMouseDblClick() {
        TableItem[] selectedItems = matchTable.getSelection();
        if (selectedItems == null || selectedItems.length == 0)
            return;
        
        AbstractFindInObjectMatch match = (AbstractFindInObjectMatch) selectedItems[0].getData();
        
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // The active page is passed to every open call below, so the editor opens in the current
        // workbench window.
        IWorkbenchPage page = window.getActivePage();
        
        IEditorPart editor = null;

        Enum type = match.getType();
        if(type instanceof MatchType) {
            switch ((MatchType) type) {
            case FD_KEY_DEFINITION:
                try {
                    // Opens the data layout editor for the FD adapter's file, then shows the
                    // record definition section of its file control page. Failures are printed and
                    // leave the editors as they are.
                    IEditorPart openEditor = FindInObjectUtilities
                            .openEditor(((FDAdapter) match
                                    .getVelteraWorkbenchAdapter())
                                    .getDataLayoutFile(), page);
                    if (openEditor instanceof DataLayoutEditor) {
                        DataLayoutEditor dle = (DataLayoutEditor) openEditor;
                        dle.activateFileControlPage();
                        dle.getFileControlPage().activateRecordDefinitionSection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FD_EVENT_PARAGRAPHS_ADAPTER:
                try {
                    IEditorPart openEditor = FindInObjectUtilities
                    .openEditor(((FDEventParagraphsAdapter) match
                            .getVelteraWorkbenchAdapter())
                            .getDataLayoutFile(), page);

                    if (openEditor instanceof DataLayoutEditor) {
                        DataLayoutEditor dle = (DataLayoutEditor) openEditor;
                        dle.activateEventParagraphsEditor();
                        VelteraEditor eventParagraphsEditor = dle.getEventParagraphsEditor();
                        eventParagraphsEditor.selectAndReveal(eventParagraphsEditor.getViewer().getDocument()
                                .getLineInformation(match.getLineNumber() - 1).getOffset() + match.getOffset(),
                                match.getLength());
                    }
                } catch (Exception e) {
                    // ignore
                }
                break;
            case SP_EVENT_PARAGRAPHS_ADAPTER:
                try {
                    IEditorPart openEditor = FindInObjectUtilities
                    .openEditor(((EventParagraphsAdapter) match
                            .getVelteraWorkbenchAdapter())
                            .getProgramFile(), page);

                    if (openEditor instanceof ScreenProgramEditor) {
                        ScreenProgramEditor spe = (ScreenProgramEditor) openEditor;
                        spe.activateEventParagraphsEditor();
                        VelteraEditor eventParagraphsEditor = spe.getEventParagraphsEditor();
                        // Same offset arithmetic as the FD case, applied to the event paragraphs
                        // editor of the screen program editor.
                        eventParagraphsEditor.selectAndReveal(eventParagraphsEditor.getViewer().getDocument()
                                .getLineInformation(match.getLineNumber() - 1).getOffset() + match.getOffset(),
                                match.getLength());
                    }
                } catch (Exception e) {
                    // ignore
                } 
                break;
            }
        } else if(type instanceof FindInObjectMatchType) {
            switch ((FindInObjectMatchType) type) {
            case FILE:
                try {
                    // Plain files open in whatever editor the utility chooses; the text range is
                    // selected only when that editor is a TextEditor, using the same 1-based line
                    // arithmetic.
                    IEditorPart iEditorPart = FindInObjectUtilities.openEditor(match.getFile(), page);
                    if (iEditorPart instanceof TextEditor) {
                        TextEditor te = (TextEditor) iEditorPart;
                        te.selectAndReveal(te.getDocumentProvider().getDocument(te.getEditorInput())
                                .getLineInformation(match.getLineNumber() - 1)
                                .getOffset()
                                + match.getOffset(), match.getLength());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case IS_WORKBENCH_ADAPTER:
                // Opening is left to the adapter's navigator adapter, given a selection that holds
                // just this adapter; adapters of other kinds are not opened at all.
                VelteraWorkbenchAdapter iwa = match.getVelteraWorkbenchAdapter();
                if (iwa instanceof IScreenProgramAdapter) {
                    ((IScreenProgramAdapter) iwa).getVelteraNavigatorAdapter().handleOpen(
                            null, new StructuredSelection(iwa));
                } else if (iwa instanceof IFDAdapter) {
                     ((IFDAdapter) iwa).getVelteraNavigatorAdapter().handleOpen(
                             null, new StructuredSelection(iwa));
                }
                break;
            case JAVA_BEAN:
                iwa = match.getVelteraWorkbenchAdapter();
                try {
                    // If opening throws, the error is printed, editor stays null and neither branch
                    // below runs.
                    editor = FindInObjectUtilities.openEditor(match.getFile(), page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (editor instanceof ScreenProgramEditor) {
                    selectScreenProgramElement((ScreenProgramEditor) editor, iwa, window, match.getReferences());
                } else if (editor instanceof DataLayoutEditor) {
                    selectDataLayoutElement((DataLayoutEditor) editor, match.getReferences());
                }
                break;
            }
        } else {
            // Helpers are tried in order; the first one that reports it handled the double-click
            // stops the loop.
            IFindInObjectHelper[] findInObjectHelpers = VelteraEditorPlugin.getDefault().getFindInObjectHelpers();
            for (IFindInObjectHelper iFindInObjectHelper : findInObjectHelpers) {
                if (iFindInObjectHelper.handleDoubleClick(match)) {
                    break;
                }
            }
        }
    }

    /**
     * Interprets the reference path inside a data layout editor. A path starting with REF_INDEX
     * names a record variable, or an EFD attribute when its second-to-last entry is REF_EFD_ATTR
     * and it has more than two entries. Any other path is offered to the key definition, I/O
     * handling and file control pages in that order.
     */
    private void selectDataLayoutElement(DataLayoutEditor dle,
            FindInObjectMatchReference[] r) {
        if (r[0].getType() == ReferenceType.REF_INDEX) {
            if (r.length > 2 && r[r.length - 2].getType() == ReferenceType.REF_EFD_ATTR) {
                dle.activateEFDPage();
                dle.getEfdPage().selectProperty(r);
            } else {
                dle.activateFileControlPage();
                dle.getFileControlPage().activateRecordDefinitionSection();
                VariableSettingsContentPane varContentPane = dle.getFileControlPage().getVarContentPane();
                // Every reference except the last gives one index level, and the last supplies the
                // item name. For example, [index 2, index 0, name "CUST-ID"] becomes vi = {2, 0}
                // with name "CUST-ID".
                int[] vi = new int[r.length - 1];
                for (int i = 0; i < r.length - 1; i++) {
                    vi[i] = r[i].getIndex();
                }
                varContentPane.setSelection(vi, r[r.length - 1].getName());
            }
        } else if (dle.getKeyDefinitionPage().selectProperty(r)) {
        } else if (dle.getIoHandlingPage().selectProperty(r)) {
        } else {
            dle.getFileControlPage().selectProperty(r);
        }
    }

    /**
     * Chooses the editor page from the adapter's kind. Screen sections and reports first become
     * the current one by name and then walk the reference path. The file section and the data
     * sections switch to their page and select an item there. Any other adapter selects nothing.
     */
    private void selectScreenProgramElement(ScreenProgramEditor spe, VelteraWorkbenchAdapter iwa, IWorkbenchWindow window, FindInObjectMatchReference[] references) {
        if (iwa instanceof ScreenSectionAdapter) {
            spe.setCurrentScreenSection(((ScreenSectionAdapter) iwa).getWindow().getName());
            selectElement(window, spe, references);
        } else if (iwa instanceof ReportAdapter) {
            spe.setCurrentReport(((ReportAdapter)iwa).getReport().getName());
            selectElement(window, spe, references);
        } else if (iwa instanceof DataSetAdapter || iwa instanceof FileSectionAdapter) {
            spe.activateFileSectionPage();
            spe.getFileSectionPage().selectFileSectionProperty(references);
        } else if (iwa instanceof LinkageSectionAdapter) {
            spe.activateLinkageSectionPage();
            selectDataItem(spe.getLinkagePage(), references);
        } else if (iwa instanceof LocalStorageAdapter) {
            spe.activateLocalStoragePage();
            selectDataItem(spe.getLocalPage(), references);
        } else if (iwa instanceof ThreadLocalStorageAdapter) {
            spe.activateThreadLocalStoragePage();
            selectDataItem(spe.getThreadLocalPage(), references);
        } else if (iwa instanceof WorkingStorageAdapter) {
            spe.activateWorkingStoragePage();
            selectDataItem(spe.getWorkingPage(), references);
        }
    }

    /**
     * Expects at least one reference: every entry but the last is a nesting index, and the last
     * gives the variable name. For example, three references give a two-level index path.
     */
    private void selectDataItem(DataDefinitionPage page, FindInObjectMatchReference[] references) {
        VariableSettingsContentPane varContentPane = page.getVarContentPane();
        int[] vi = new int[references.length - 1];
        for (int i = 0; i < references.length - 1; i++) {
            vi[i] = references[i].getIndex();
        }
        varContentPane.setSelection(vi, references[references.length - 1].getName());
    }

    /**
     * The first reference picks the target editor by index, either among the screen section
     * editors or among the report editors. An empty or null path, or a first type that is not a
     * ReferenceType, does nothing.
     */
    private void selectElement(IWorkbenchWindow window, ScreenProgramEditor spe,FindInObjectMatchReference[] references) {
        if (references == null || references.length == 0)
            return;
        
        if (references[0].getType() instanceof ReferenceType) {
            switch (((ReferenceType) references[0].getType())) {
            case REF_SCREEN:
                selectOnScreen(window, spe.getScreenSectionEditors()[references[0].getIndex()], references);
                break;
            case REF_REPORT:
                selectOnReport(window, spe.getReportEditors()[references[0].getIndex()], references);
                break;
            }            
        }
    }

    /**
     * Relies on a fixed edit-part shape: the viewer root's first child is a RootEditPart, and its
     * first child is the window. The toolbar is taken from window child 0, while menu, component
     * and statusbar lookups start from child 1. With two or fewer references the window itself is
     * selected.
     */
    private void selectOnScreen(IWorkbenchWindow window, ScreenSectionEditor ssEditor, FindInObjectMatchReference[] references) {
        GraphicalViewer viewer = ssEditor.getGraphicalViewer();
        org.eclipse.gef.RootEditPart rep = viewer.getRootEditPart();
        
        RootEditPart reprep = (RootEditPart) rep.getChildren().get(0);
        WindowEditPart wep = (WindowEditPart) reprep.getChildren().get(0);

        // pos tracks the last reference consumed by the descent. Example: [SCREEN 0, COMPONENT 2,
        // PROPERTY "title"] makes selectComponent return 1, so pos becomes 2 below and that
        // property is selected. With [SCREEN 0, PROPERTY "title"], pos stays 0 and references[1]
        // is the property.
        int pos = 0;
        if (references.length > 2) {
            if (references[1].getType() instanceof ReferenceType) {
                switch (((ReferenceType) references[1].getType())) {
                case REF_TOOLBAR:
                    pos = selectOnToolbar(ssEditor, (EditPart) wep.getChildren().get(0), references);
                    break;
                case REF_MENU:
                    pos = selectMenu(ssEditor, (EditPart) wep.getChildren().get(1), references);
                    break;
                case REF_COMPONENT:
                    pos = selectComponent(ssEditor, (EditPart) wep.getChildren().get(1), references, 1);
                    break;
                case REF_STATUSBAR:
                    pos = selectStatusbar(ssEditor, (EditPart) wep.getChildren().get(1), references);
                    break;
                }
            }
        } else {
            selectedPart = wep;
            viewer.select(wep);
        }
        // Only a property reference directly after the consumed path opens the property sheet; any
        // other trailing type leaves just the edit-part selection.
        if (references.length > pos + 1) {
            pos++;
            if (references[pos].getType() == ReferenceType.REF_PROPERTY) {
                selectProperty(window, references, pos);
            }
        }
    }
    
    /**
     * Report counterpart of selectOnScreen. The report edit part is the root's first child, a path
     * longer than two entries can only descend into a report section, and a shorter path selects
     * the whole report.
     */
    private void selectOnReport(IWorkbenchWindow window, ReportEditor reportEditor, FindInObjectMatchReference[] references) {
        GraphicalViewer viewer = reportEditor.getGraphicalViewer();
        org.eclipse.gef.RootEditPart rep = viewer.getRootEditPart();

        ReportEditPart rer = (ReportEditPart) rep.getChildren().get(0);
        int pos = 0;
        if (references.length > 2) {
            if (references[1].getType() instanceof ReferenceType) {
                switch (((ReferenceType) references[1].getType())) {
                case REF_REPORT_SECTION:
                    pos = selectOnReportSection(reportEditor, rer, references);
                    break;
                }
            }
        } else {
            selectedPart = rer;
            viewer.select(rer);
        }
        if (references.length > pos + 1) {
            pos++;
            if (references[pos].getType() == ReferenceType.REF_PROPERTY) {
                selectProperty(window, references, pos);
            }
        }
    }

    /**
     * Finds the child at references[pos].getIndex(), counting only ComponentEditPart children;
     * status bar and menu parts are skipped explicitly. Example: children [Menu, A, B] with index
     * 1 gives B. If no child matches, nothing is selected and pos comes back unchanged.
     */
    private int selectComponent(ScreenSectionEditor ssEditor,
            EditPart rootComponent, FindInObjectMatchReference[] references,
            int pos) {
        List<?> children = rootComponent.getChildren();
        int index = 0;
        ComponentEditPart componentEditPart = null;
        ListIterator<?> listIterator = children.listIterator();
        while (listIterator.hasNext()) {
            EditPart element = (EditPart) listIterator.next();
            if ((element instanceof StatusbarEditPart)
                    || (element instanceof MenuEditPart)) {
                continue;
            }
            if (element instanceof ComponentEditPart) {
                if (index == references[pos].getIndex()) {
                    componentEditPart = (ComponentEditPart) element;
                    break;
                }
                index++;
            }
        }
        if (componentEditPart != null) {
            // Descent continues only when the next reference is a structural ReferenceType; a
            // following property reference, or the end of the path, means this component is the
            // target.
            if (references.length > pos + 1
                    && references[pos + 1].getType() instanceof ReferenceType
                    && references[pos + 1].getType() != ReferenceType.REF_PROPERTY) {
                pos++;
                // Nested components recurse here and REF_PAGE moves into a tab page, which assumes
                // the component is a tab control. For any other type nothing is selected and the
                // already advanced pos is returned.
                switch (((ReferenceType) references[pos].getType())) {
                case REF_COMPONENT:
                    return selectComponent(ssEditor, componentEditPart, references, pos);
                case REF_PAGE:
                    return selectOnPage(ssEditor, (TabControlEditPart) componentEditPart, references, pos);
                }
            } else {
                selectedPart = componentEditPart;
                ssEditor.getGraphicalViewer().select(componentEditPart);
            }
        }
        return pos;
    }
    
    /**
     * Counts only ReportComponentEditPart children and does not descend further; pos is returned
     * unchanged whether or not a component was found.
     */
    private int selectReportComponent(ReportEditor ssEditor, EditPart rootComponent, FindInObjectMatchReference[] references,
            int pos) {
        List<?> children = rootComponent.getChildren();
        int index = 0;
        ReportComponentEditPart componentEditPart = null;
        ListIterator<?> listIterator = children.listIterator();
        while (listIterator.hasNext()) {
            EditPart element = (EditPart) listIterator.next();
            if (element instanceof ReportComponentEditPart) {
                if (index == references[pos].getIndex()) {
                    componentEditPart = (ReportComponentEditPart) element;
                    break;
                }
                index++;
            }
        }
        if (componentEditPart != null) {
            selectedPart = componentEditPart;
            ssEditor.getGraphicalViewer().select(componentEditPart);
        }
        return pos;
    }

    /**
     * references[1] is used as a direct child index into the toolbar container, with no type
     * filtering. Deeper structural references continue through selectComponent from position 2.
     */
    private int selectOnToolbar(ScreenSectionEditor ssEditor, EditPart toolbar, FindInObjectMatchReference[] references) {
        List<?> children = toolbar.getChildren();
        int pos = 1;
        ToolbarEditPart tep = (ToolbarEditPart) children.get(references[pos].getIndex());
        if (references.length > pos + 1
                && references[pos + 1].getType() instanceof ReferenceType
                && references[pos + 1].getType() != ReferenceType.REF_PROPERTY) {
            pos++;
            return selectComponent(ssEditor, tep, references, pos);
        } else {
            selectedPart = tep;
            ssEditor.getGraphicalViewer().select(tep);
        }
        return pos;
    }
    
    /**
     * Works like selectOnToolbar: references[1] indexes the report's children directly, and a
     * following structural reference selects a component inside that section.
     */
    private int selectOnReportSection(ReportEditor reportEditor, EditPart parent, FindInObjectMatchReference[] references) {
        List<?> children = parent.getChildren();
        int pos = 1;
        ReportSectionEditPart rsep = (ReportSectionEditPart) children.get(references[pos].getIndex());
        if (references.length > pos + 1
                && references[pos + 1].getType() instanceof ReferenceType
                && references[pos + 1].getType() != ReferenceType.REF_PROPERTY) {
            pos++;
            return selectReportComponent(reportEditor, rsep, references, pos);
        } else {
            selectedPart = rsep;
            reportEditor.getGraphicalViewer().select(rsep);
        }
        return pos;
    }

    /**
     * Counts only MenuEditPart children against references[1]. It always returns 1, so any
     * reference after the menu is treated as the property.
     */
    private int selectMenu(ScreenSectionEditor ssEditor, EditPart window, FindInObjectMatchReference[] references) {
        List<?> children = window.getChildren();
        int index = 0;
        int pos = 1;
        MenuEditPart menuEditPart = null;
        ListIterator<?> listIterator = children.listIterator();
        while (listIterator.hasNext()) {
            Object element = listIterator.next();
            if (element instanceof MenuEditPart) {
                if (index == references[pos].getIndex()) {
                    menuEditPart = (MenuEditPart) element;
                    break;
                }
                index++;
            }
        }
        if (menuEditPart != null) {
            selectedPart = menuEditPart;
            ssEditor.getGraphicalViewer().select(menuEditPart);
        }
        return pos;
    }

    /**
     * The reference index is not used: the last StatusbarEditPart among the children wins. It
     * returns 1, so references[2] is the next candidate for a property.
     */
    private int selectStatusbar(ScreenSectionEditor ssEditor,
            EditPart window, FindInObjectMatchReference[] references) {
        List<?> children = window.getChildren();
        StatusbarEditPart statusbarEditPart = null;
        ListIterator<?> listIterator = children.listIterator();
        while (listIterator.hasNext()) {
            EditPart element = (EditPart) listIterator.next();
            if (element instanceof StatusbarEditPart) {
                statusbarEditPart = (StatusbarEditPart) element;
            }
        }
        if (statusbarEditPart != null) {
            selectedPart = statusbarEditPart;
            ssEditor.getGraphicalViewer().select(statusbarEditPart);
        }
        return 1;
    }

    private int selectOnPage(ScreenSectionEditor ssEditor,
            TabControlEditPart component, FindInObjectMatchReference[] references, int pos) {
        // The tab is switched first, so the page's contents are showing before its edit part is
        // fetched by the same index and possibly descended into.
        component.selectPage(references[pos].getIndex());
        TabPageEditPart tpep = (TabPageEditPart) component.getChildren().get(references[pos].getIndex());
        if (references.length > pos + 1
                && references[pos + 1].getType() instanceof ReferenceType
                && references[pos + 1].getType() != ReferenceType.REF_PROPERTY) {
            pos++;
            return selectComponent(ssEditor, tpep, references, pos);
        } else {
            selectedPart = tpep;
            ssEditor.getGraphicalViewer().select(tpep);
        }
        return pos;
    }
    
    /**
     * Tries each top-level row in order and stops at the first subtree where selectItemByName
     * finds the name.
     */
    private void selectItemByName(IWorkbenchWindow window, Tree tree, FindInObjectMatchReference[] references, int pos) {
        TreeItem[] items = tree.getItems();
        for (int i = 0; i < items.length; i++) {
            if (selectItemByName(window, tree, items[i], references, pos))
                break;
        }
    }

    /**
     * Brings up the standard property sheet view and selects the row named by references[pos]. If
     * the view cannot be shown, or its page is neither a plain nor a tabbed property page, nothing
     * is selected.
     */
    private void selectProperty(IWorkbenchWindow window,
            FindInObjectMatchReference[] references, int pos) {
        PropertySheet sheet = null;
        try {
            // showView opens the view or activates an existing one. A PartInitException leaves
            // sheet null, which skips the rest.
            IViewPart sheetView = window
                    .getActivePage()
                    .showView("org.eclipse.ui.views.PropertySheet");
            if (sheetView instanceof PropertySheet) {
                sheet = (PropertySheet) sheetView;
            }
        } catch (PartInitException e) {
            sheet = null;
        }
        if (sheet != null) {
            IPage currentPage = sheet.getCurrentPage();
            PropertySheetPage pp = null;
            if (currentPage instanceof PropertySheetPage) {
                pp = (PropertySheetPage) currentPage;
            } else if (currentPage instanceof TabbedPropertySheetPage) {
                TabbedPropertySheetPage tpp = (TabbedPropertySheetPage) currentPage;
                String propertyName = references[pos].getName();
                // Categories are tested in this order and the first match chooses the tab; a name
                // in no category falls back to the general properties tab. The page is read only
                // after the tab switch, so the search runs on the tab just shown.
                if (VelteraBeanConstants.isEventProperty(propertyName)) {
                    tpp.selectEventsTab();                    
                } else if (VelteraBeanConstants.isExceptionProperty(propertyName)) {
                    tpp.selectExceptionsTab();
                } else if (VelteraBeanConstants.isVariableProperty(propertyName)) {
                    tpp.selectVariablesTab();
                } else if (VelteraBeanConstants.isProcedureProperty(propertyName)) {
                    tpp.selectProceduresTab();
                } else {
                    tpp.selectPropertiesTab();
                }
                pp = tpp.getCurrentPropertySheetPage();
            }
            Tree tree = null;
            if (pp != null) {
                Control control = pp.getControl();
                if (control instanceof Tree) {
                    tree = (Tree) control;
                }
                if (tree != null) {
                    selectItemByName(window, tree, references, pos);
                }
            }
        }
    }

    /**
     * Depth-first, case-insensitive search of column 0 for the property's label. The tree focus and
     * selection are queued with asyncExec, so they apply after the current event finishes. The
     * method returns true as soon as the name is found in this subtree.
     */
    private boolean selectItemByName(final IWorkbenchWindow window, final Tree tree, final TreeItem item,
            FindInObjectMatchReference[] references, int pos) {
        String name = references[pos].getName();
        if (item.getText(0).equalsIgnoreCase(getPropertyLabel(name))) {
            tree.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    tree.setFocus();
                    tree.setSelection(item);
                    tree.showItem(item);
                }
            });
            // References beyond the property point inside a settings list. The entries between the
            // property and the last one are indexes, and the last one's name is the setting to
            // show. Example: length 6 with pos 2 gives 2 indexes taken from references[3] and
            // references[4], and references[5] supplies the name.
            if (references.length > pos + 1) {
                // The property descriptor is looked up on the class of the model's target, and the
                // setting list is read from that same target object.
                ModelElement me = (ModelElement) selectedPart.getModel();
                PropertyDescriptor propertyDescriptor = PropertyDescriptorRegistry
                        .getJPropertyDescriptor(me.getTarget().getClass(), name);
                SettingItemList setting = getSettings(propertyDescriptor, me.getTarget());
                // getSettings gives null when the property is not a SettingItemList or cannot be
                // read, and then no dialog is opened. The dialog call casts selectedPart, so it
                // must be a ComponentEditPart.
                if (setting != null) {
                    int[] indexes = new int[references.length - pos - 2];
                    pos++;
                    for (int i = 0; i < indexes.length; i++, pos++) {
                        indexes[i] = references[pos].getIndex();
                    }
                    ((ComponentEditPart) selectedPart).openSettingsDialog((ComponentModel) me, 
                            name, setting, window.getShell(), indexes,
                            references[references.length - 1].getName());
                }
            }
            return true;
        }
        // No match at this item, so each child subtree is searched in order; the first hit ends
        // the search.
        TreeItem[] items = item.getItems();
        for (int i = 0; i < items.length; i++) {
            if (selectItemByName(window, tree, items[i], references, pos))
                return true;
        }
        return false;
    }

    /**
     * The sheet shows a property under its display name, which for a few properties differs from
     * the property name the reference holds, such as "(name)" for name. The descriptor is looked
     * up on the bean of the selected part; without one the name itself is the label.
     */
    private String getPropertyLabel(String name) {
        Object model = selectedPart != null ? selectedPart.getModel() : null;
        Object bean = null;
        if (model instanceof ModelElement) {
            bean = ((ModelElement) model).getTarget();
        } else if (model instanceof ReportModelElement) {
            bean = ((ReportModelElement) model).getTarget();
        }
        PropertyDescriptor pd = bean != null
                ? PropertyDescriptorRegistry.getJPropertyDescriptor(bean.getClass(), name) : null;
        return pd != null ? pd.getDisplayName() : name;
    }

    /**
     * Calls the property's read method by reflection. Any failure, including a value that is not a
     * SettingItemList, turns into null rather than an exception.
     */
    private SettingItemList getSettings(PropertyDescriptor pd, Object model) {
        try {
            return (SettingItemList) pd.getReadMethod().invoke(model);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the widgets: a composite with a FillLayout, a single-selection full-row table, and a
     * TableViewer wired to the shared label provider and the wrapper-based content provider.
     * Everything else in the class uses matchTable, viewer and control, so this must run first.
     */
    public void createControl(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new FillLayout());
        matchTable = new Table(comp, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        viewer = new TableViewer(matchTable);
        viewer.setLabelProvider(labelProvider);
        viewer.setContentProvider(new FindInObjectContentProvider());
        
        // A double-click on a row starts navigation to that match's location.
        matchTable.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e) {
                handleMouseDblClick();
            }
        });
        
        matchTable.setLinesVisible(true);
        matchTable.setHeaderVisible(true);
        
        final TableColumn itemCol = new TableColumn(matchTable, SWT.NONE);
        itemCol.setWidth(500);
        itemCol.setText("Item");
        
        final TableColumn descriptionCol = new TableColumn(matchTable, SWT.NONE);
        descriptionCol.setWidth(300);
        descriptionCol.setText("Description");
        
        // Both column headers share this listener. It sorts the matches array in place, comparing
        // the clicked column's text case-insensitively, then refreshes. The direction flag passed
        // in is whether the indicator currently shows SWT.UP, and the indicator is flipped after
        // every click, even when the clicked column is different.
        Listener sortListener = new Listener() {
            public void handleEvent(Event e) {
                // determine new sort column and direction
                TableColumn currentColumn = (TableColumn) e.widget;
                // Any column other than the item column counts as the description column, index 1.
                final int index = currentColumn == itemCol ? 0 : 1;
                int dir = matchTable.getSortDirection();
                // The selected row number, not the match, is remembered, so after sorting the same
                // row position is selected again.
                int selectionIndex = matchTable.getSelectionIndex();
                // sort the data based on column and direction
                
                PluginUtilities.mergeSort(matches, new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        return labelProvider.getColumnText(obj1, index).compareToIgnoreCase(
                                labelProvider.getColumnText(obj2, index));
                    }
                }, dir == SWT.UP);
                // update data displayed in table
                matchTable.setSortColumn(currentColumn);
                matchTable.setSortDirection(matchTable.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP);
                update(selectionIndex);
            }
        };
        itemCol.addListener(SWT.Selection, sortListener);
        descriptionCol.addListener(SWT.Selection, sortListener);
        // The initial indicator shows ascending order on the item column, though the rows stay in
        // their given order until a header is clicked.
        matchTable.setSortColumn(itemCol);
        matchTable.setSortDirection(SWT.UP);
        
        // The input is set once; later setInput calls only swap the array that the wrapper reads.
        viewer.setInput(new FindInObjectViewerInput());
        
        control = comp;
    }

    /**
     * Disposing the composite also disposes the table inside it. control is set only by
     * createControl, so that must have run first.
     */
    public void dispose() {
        if (!control.isDisposed()) {
            control.dispose();
        }
    }

    public Control getControl() {
        return control;
    }

    /**
     * Focus goes to the table itself rather than the surrounding composite.
     */
    public void setFocus() {
        matchTable.setFocus();
    }
}
