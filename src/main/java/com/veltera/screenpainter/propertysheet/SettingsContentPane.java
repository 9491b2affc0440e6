/*
 * Shows a list of settings, flat or nested, as an SWT tree beside a property-sheet table, and
 * edits it through a toolbar, a context menu and keyboard shortcuts. Each edit is wrapped in a GEF
 * command and run on this pane's own command stack; those commands call back into the public add,
 * remove, cut, paste and undoCut methods, which change the TreeItem widgets and the working-copy
 * model together and then mark the pane dirty. The constructor only stores sizes and the cloned
 * value, so createClientArea must run before anything that touches the tree. Selecting tree rows
 * loads their beans into the property table through treeSelectionChanged. Dirty-state and JFace
 * selection listeners are notified as the user works.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.SettingTreeItemList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.model.commands.AddBeanCommand;
import com.veltera.screenpainter.model.commands.CopyBeanCommand;
import com.veltera.screenpainter.model.commands.CutBeanCommand;
import com.veltera.screenpainter.model.commands.DeleteBeanCommand;
import com.veltera.screenpainter.model.commands.PasteBeanCommand;
import com.veltera.screenpainter.model.commands.PasteData;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.EditableControlWrapper;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SettingsContentPane extends Composite implements CellEditorValidators,
		PropertySheetContainer, ISelectionProvider {
	/**
	 * Model being edited, taken from the Clone() result of the constructor argument; null when the
	 * pane is built with a null value, in which case no rows are ever loaded.
	 */
	protected SettingItemList valueWorkingCopy;
	/**
	 * First selected row after the last selection change or the row most recently added;
	 * refreshPropertyTable and valueChanged fall back to it.
	 */
	protected TreeItem currentItem;
	protected Tree tree;
	protected SashForm splitPane;
	private FormToolkit formToolkit;
	protected PropertySheetTable propertyTable;
	/**
	 * Toolbar buttons; each stays null until fillToolBar creates it, and addsubItem is only
	 * created in tree mode, hence the null checks in treeSelectionChanged.
	 */
	protected ToolItem addItem,removeItem,upItem,downItem,
		addsubItem;
	private boolean dirty;
	private Label statusBar;
	protected ToolBar toolbar;
	protected SettingsDialog parentDialog;
	/**
	 * True when the working copy is a SettingTreeItemList; this enables sub-items, recursive row
	 * building and the tree form of swap.
	 */
	private boolean isTree;
	private int heightHint;
	protected int propertyColumnWidth;
	protected int valueColumnWidth;
	/**
	 * Captured once at construction from the registry; used for preference defaults, the property
	 * table's project and event paragraph navigation.
	 */
	protected ScreenProgram screenProgram = PropertyDescriptorRegistry.getCurrentScreenProgram();
	private Vector dirtyStateChangeListeners = new Vector();
	/**
	 * Path of child indexes from a top-level row down to the row to select, paired with
	 * selPropName for the property row; consumed by select().
	 */
	protected int[] selIdxs;
	protected String selPropName;
	private List selectionChangedListeners = new LinkedList();
	protected Listener cutListener = event -> cutItems();
	protected Listener copyListener = event -> copyItems();
	protected Listener pasteListener = event -> pasteItems();
	protected Listener deleteListener = event -> deleteItems();
	protected Listener selectAllListener = event -> selectAll();
	/**
	 * A single runnable shared by every disposeItem call; each call overwrites its target, so
	 * timers still pending all select the most recent target.
	 */
	private SelectionUpdater selectionUpdater = new SelectionUpdater();
	/**
	 * Created lazily by getCommandStack and private to this pane, so undo history covers only
	 * edits made here.
	 */
	private CommandStack commandStack;
	private IEditorPart editorPart;

	public SettingsContentPane(Composite parent,
			                   SettingsDialog settingsDialog,
			                   SettingItemList value,
			                   int argHeightHint,
			                   int propertyColWidth,
			                   int valueColWidth) {
		// Without a form toolkit all widgets are created as plain SWT controls.
		this(parent, settingsDialog, value, null, argHeightHint, propertyColWidth, valueColWidth);
	}

	public SettingsContentPane(Composite parent,
			                   SettingsDialog settingsDialog,
			                   SettingItemList value,
			                   FormToolkit  formToolkit,
			                   int          argHeightHint,
			                   int          propertyColWidth,
			                   int          valueColWidth) {
		super(parent, SWT.NONE);
		heightHint = argHeightHint;
		propertyColumnWidth = propertyColWidth;
		valueColumnWidth = valueColWidth;
		// init runs before setFormToolkit; propertyTable is still null here, so the toolkit is
		// only stored and is applied later when createClientArea builds the widgets.
		init(value);
		setFormToolkit(formToolkit);
		setParentDialog(settingsDialog);
	}

	/**
	 * If widgets exist the selection is applied now; otherwise createClientArea's deferred block
	 * calls select() once the rows are built.
	 */
	public void setSelection(int[] argSelIdxs, String argPropName) {
		selIdxs = argSelIdxs;
		selPropName = argPropName;
		if (tree != null) {
			select();
		}
	}

	/**
	 * Walks selIdxs level by level; for {2, 0} it takes top-level row 2, then selects its child 0
	 * and loads it into the table. If an index is out of range the walk stops at that level and no
	 * row is selected, but the property name is still passed to the table.
	 */
	protected void select() {
		if (selIdxs != null) {
			TreeItem[] items = tree.getItems();
			TreeItem item;
			int i;
			// Descends through every index except the last, which names the row to select at the
			// level reached.
			for (i = 0; i < selIdxs.length - 1 && selIdxs[i] < items.length; i++) {
				items = items[selIdxs[i]].getItems();
			}
			if (selIdxs[selIdxs.length - 1] < items.length) {
				tree.setFocus();
				tree.deselectAll();
				item = items[selIdxs[selIdxs.length - 1]];
				tree.showItem(item);
				tree.setSelection(item);
				// Called directly because tree.setSelection does not raise a selection event, and
				// the table would otherwise stay stale.
				treeSelectionChanged(new TreeItem[] {item});
			}
			propertyTable.select(selPropName);
		}
	}

	/**
	 * Backed by a Vector without a duplicate check, so a listener added twice is notified twice.
	 */
	public void addDirtyStateChangeListener(DirtyStateChangeListener l) {
		dirtyStateChangeListeners.addElement(l);
	}

	public void removeDirtyStateChangeListener(DirtyStateChangeListener l) {
		dirtyStateChangeListeners.removeElement(l);
	}

	public FormToolkit getFormToolkit() {
		return formToolkit;
	}

	public void setFormToolkit(FormToolkit toolkit) {
		formToolkit = toolkit;
		if (propertyTable != null) {
			propertyTable.setFormToolkit(toolkit);
		}
	}

	protected void setTree(boolean is) {
		isTree = is;
	}

	protected boolean isTree() {
		return isTree;
	}

	/**
	 * Requires createClientArea to have run, since tree is null before that.
	 */
	public boolean setFocus() {
		return tree.setFocus();
	}

	/**
	 * With a null value neither field changes, leaving the pane in flat mode with no model.
	 */
	protected void init(SettingItemList value) {
		if (value != null) {
			valueWorkingCopy = value.Clone();
			setTree(valueWorkingCopy instanceof SettingTreeItemList);
		}
	}

	public void setParentDialog(SettingsDialog parent) {
		parentDialog = parent;
	}

	public SettingsDialog getParentDialog() {
		return parentDialog;
	}

	public SettingItemList getValueWorkingCopy() {
		return valueWorkingCopy;
	}

	/**
	 * In tree mode, when the first selected row is nested, the new item is appended as its sibling
	 * under the same parent; with no selection, a top-level selection or a flat list, it is
	 * appended at the top level.
	 */
	protected void createAddButton() {
		addItem = new ToolItem(toolbar, SWT.PUSH);
		addItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            Command cmd;
            if (isTree && tree.getItemCount() > 0) {
                TreeItem ti = null;
                if (tree.getSelectionCount() > 0) {
                    ti = tree.getSelection()[0];
                }
                if (ti != null && ti.getParentItem() != null) {
                    cmd = createAddCommand(ti, false, false);
                } else {
                    cmd = createAddCommand(null, false, false);
                }
            } else {
                cmd = createAddCommand(null, false, false);
            }
            if (cmd != null) {
                // Runs through the command stack so the addition can be undone.
                getCommandStack().execute(cmd);
            }
        }));
		addItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif"));
		addItem.setToolTipText(ISPBundle.getString("add_item_lbl"));
	}

	/**
	 * Goes through deleteItems, so removal is undoable and only the topmost selected rows are
	 * targeted.
	 */
	protected void createRemoveButton() {
		removeItem = new ToolItem(toolbar, SWT.PUSH);
		removeItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> deleteItems()));
		removeItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif"));
		removeItem.setToolTipText(ISPBundle.getString("remove_item_lbl"));
	}

	protected void createUpButton() {
		upItem = new ToolItem(toolbar, SWT.PUSH);
		// Acts on the first selected row only; moveItemUp swaps it with the row shown above it.
		upItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            if (tree.getSelectionCount()>0) {
                moveItemUp();
            }
        }));
		upItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_up.png"));
		upItem.setToolTipText(ISPBundle.getString("move_up_lbl"));
	}

	protected void createDownButton() {
		downItem = new ToolItem(toolbar, SWT.PUSH);
		downItem.setToolTipText(ISPBundle.getString("move_down_lbl"));
		downItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            if (tree.getSelectionCount()>0) {
                moveItemDown();
            }
        }));
		downItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_down.png"));
	}

	protected void createAddSubButton() {
		addsubItem = new ToolItem(toolbar, SWT.PUSH);
		addsubItem.setToolTipText(ISPBundle.getString("insert_subitem_lbl"));
		// The first selected row becomes the parent; the new child is appended after its existing
		// children.
		addsubItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            if (tree.getSelectionCount() == 0) {
                return;
            }
            Command cmd = createAddCommand(tree.getSelection()[0]);
            if (cmd != null) {
                getCommandStack().execute(cmd);
            }
        }));
		addsubItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_subitem.gif"));
	}

	/**
	 * Creation order fixes the button order on the toolbar.
	 */
	protected void fillToolBar() {
		createAddButton();
		createRemoveButton();
		createUpButton();
		createDownButton();
		if(isTree) {
			createAddSubButton();
		}
	}

	/**
	 * Refreshes the label of each selected row from its data, so edits made in the table show in
	 * the tree, then loads all selected beans together; an empty selection clears the table.
	 */
	protected void treeSelectionChanged(TreeItem[] selection) {
		if(selection.length>0) {
			currentItem = selection[0];
			Object[] beans = new Object[selection.length];
			for (int i = 0; i < beans.length; i++) {
			    beans[i] = selection[i].getData();
			    setItemText(selection[i], selection[i].getData());
			}
		    propertyTable.loadTable(beans,selection);
		}else{
			propertyTable.loadTable(null);
		}
		// Move and add-sub-item actions need exactly one target row, so they are enabled only for
		// a single selection.
		if(upItem!=null) {
			upItem.setEnabled(selection.length == 1);
		}
		if(downItem!=null) {
			downItem.setEnabled(selection.length == 1);
		}
		if(addsubItem!=null) {
			addsubItem.setEnabled(selection.length == 1);
		}
	}

	/**
	 * Checks only the topmost selected rows, since getSelectionList drops descendants; an empty
	 * selection yields true.
	 */
	protected boolean canModify() {
	    List<TreeItem> s = getSelectionList();
	    for (TreeItem treeItem : s) {
	        SettingItem item = (SettingItem) treeItem.getData();
	        if(!item.canModify()) {
	            return false;
	        }
	    }
	    return true;
	}

	public void refreshPropertyTable() {
	    if (currentItem != null) {
            refreshPropertyTable((SettingItem) currentItem.getData(),
                    tree.getDisplay());
        }
	}

    /**
     * Deferred with asyncExec so the reload happens after the current event handler has finished.
     */
    protected void refreshPropertyTable(final SettingItem item,
    		final Display display) {
        display.asyncExec(()
                -> propertyTable.loadTable(new Object[] {item}));
    }

	/**
	 * selItem may be null when nothing is selected; the command decides where the clipboard
	 * contents go.
	 */
	protected Command createPasteCommand(TreeItem selItem) {
		PasteBeanCommand cmd = new PasteBeanCommand();
		cmd.setTreeItem(selItem);
		cmd.setSettingsContentPane(this);
		return cmd;
	}

	protected Command createAddCommand(TreeItem selItem, boolean before, boolean after) {
		return new AddBeanCommand(this, selItem, before, after);
	}

	protected Command createAddCommand(TreeItem selItem) {
		if (selItem == null) {
			return null;
		}
	    return new AddBeanCommand(this, selItem);
	}

	/**
	 * Wraps one DeleteBeanCommand per row in a compound command, so a single undo restores all of
	 * them.
	 */
	protected Command createDeleteCommand(List<TreeItem> items) {
	    if (items == null || items.isEmpty()) {
	        return null;
	    }
	    TreeItem[] selection = items.toArray(new TreeItem[items.size()]);
	    CompoundCommand cmd = new CompoundCommand("Delete");
	    for (int i = 0; i < selection.length; i++) {
	        cmd.add(new DeleteBeanCommand(this, selection[i]));
        }
	    return cmd;
	}

	/**
	 * Only records the selected beans in the paste data; the tree and model are left unchanged.
	 */
	protected Command createCopyCommand(List<TreeItem> items) {
	    if (items == null || items.isEmpty()) {
	        return null;
	    }
	    TreeItem[] selection = items.toArray(new TreeItem[items.size()]);
	    CopyBeanCommand cmd = new CopyBeanCommand();
		PasteData pasteData = new PasteData();
		for (int i = 0; i < selection.length; i++) {
		    pasteData.addSettingItem((SettingItem) selection[i].getData());
        }
		cmd.setPasteData(pasteData);
	    return cmd;
	}

	protected Command createCutCommand(List<TreeItem> items) {
	    if (items == null || items.isEmpty()) {
	        return null;
	    }
	    TreeItem[] selection = items.toArray(new TreeItem[items.size()]);
	    CutBeanCommand cmd = new CutBeanCommand();
	    return createCutCommand(selection, cmd);
	}

	/**
	 * Each row is both recorded for pasting and scheduled for deletion inside the same cut
	 * command.
	 */
	protected Command createCutCommand(TreeItem[] selection, CutBeanCommand cmd) {
		PasteData pasteData = new PasteData();
		for (int i = 0; i < selection.length; i++) {
		    pasteData.addSettingItem((SettingItem) selection[i].getData());
		    cmd.addDeleteCommand(new DeleteBeanCommand(this, selection[i]));
        }
		cmd.setPasteData(pasteData);
	    return cmd;
	}

	public CommandStack getCommandStack() {
		if (commandStack == null) {
			commandStack = new CommandStack();
		}
		return commandStack;
	}

	public IEditorPart getEditorPart() {
		return editorPart;
	}

	public void setEditorPart(IEditorPart editorPart) {
		this.editorPart = editorPart;
	}

	/**
	 * Builds a composite holding the toolbar, a horizontal sash with the tree on the left and the
	 * property table on the right, and a status label, then loads the rows.
	 */
	public Control createClientArea() {
		setLayout(new GridLayout());

		Composite pane = createComposite(this);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = heightHint;
		pane.setLayoutData(gd);
		pane.setLayout(new GridLayout());

		toolbar = new ToolBar(pane, SWT.FLAT | SWT.RIGHT);
		adapt(toolbar);
		GridData gd_1 = new GridData(GridData.FILL_HORIZONTAL);
		toolbar.setLayoutData(gd_1);
		// Toolbar listeners only read tree when clicked, so the buttons can be created before the
		// tree exists.
		fillToolBar();

		splitPane = new SashForm(pane, SWT.HORIZONTAL | SWT.SMOOTH);
		adapt(splitPane);
		splitPane.SASH_WIDTH = 5;
		GridData grid = new GridData(GridData.FILL_BOTH);
		splitPane.setLayoutData(grid);

		tree = createTree(splitPane, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		tree.addListener(SWT.MenuDetect, event -> showContextMenu(event.x, event.y));
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			treeSelectionChanged(tree.getSelection());
			fireSelectionChangedEvent();
		}));
		// Keyboard shortcuts for delete, cut, copy, paste and select-all; while an editor part is
		// set the handler returns at once and does nothing.
		tree.addKeyListener(KeyListener.keyPressedAdapter(event -> {
        	if (editorPart != null) {
        		return;
        	}
            if(event.keyCode == SWT.DEL) {
                if(tree.getSelectionCount()>0) {
                    deleteItems();
                }
            }else if(event.keyCode == 'x' && (event.stateMask & SWT.CONTROL) == SWT.CONTROL) {
                if(tree.getSelectionCount()>0) {
                    cutItems();
                }
            }else if(event.keyCode == 'c' && (event.stateMask & SWT.CONTROL) == SWT.CONTROL) {
                if(tree.getSelectionCount()>0) {
                    copyItems();
                }
            }else if(event.keyCode == 'v' && (event.stateMask & SWT.CONTROL) == SWT.CONTROL) {
                if(canPaste()) {
                	pasteItems();
                }
            }else if(event.keyCode == 'a' && (event.stateMask & SWT.CONTROL) == SWT.CONTROL) {
                selectAll();
            }

        }));

		propertyTable = createPropertySheetTable(splitPane);

		// The tree gets 40 percent of the width and the property table 60 percent.
		splitPane.setWeights(new int[] {40, 60});

		statusBar = createLabel(pane, "");
		GridData gd_2 = new GridData(GridData.FILL_HORIZONTAL);
		statusBar.setLayoutData(gd_2);
		// Red text, because this label shows the messages passed to setErrorMessage.
		statusBar.setForeground(VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(new RGB(255,0,0)));

		addItems();
		// Deferred until after the current event so expansion and selection apply to the finished
		// layout; a path stored by setSelection then overrides the default first-row selection.
		tree.getDisplay().asyncExec(() -> {
            expandAll();
            if(tree.getItemCount()>0) {
                // This does not notify listeners, so the property table is loaded only when
                // select() finds a stored path.
                tree.setSelection(tree.getItem(0));
            }
            select();
        });

		return pane;
	}

	/**
	 * Runs a nested event loop until the pop-up closes and then disposes it, so this call blocks
	 * while the menu is open and its item listeners run inside that loop.
	 */
	protected void showContextMenu(int x, int y) {
		// The first selected row is captured before the menu is built and used by the add entries.
		TreeItem ti = tree.getSelectionCount()>0 ? tree.getSelection()[0]:null;
		Menu menu = new Menu(tree.getShell(), SWT.POP_UP);
		fillContextMenu(menu,ti);

		menu.setLocation(x, y);
		menu.setVisible(true);
		while(!menu.isDisposed() && menu.isVisible()) {
			if(!tree.getDisplay().readAndDispatch()) {
				tree.getDisplay().sleep();
			}
		}
		menu.dispose();
	}

	protected void fillContextMenu(Menu menu, TreeItem ti) {
		// Add entries appear only when exactly one row is selected, since they insert relative to
		// that row.
		if (tree.getSelectionCount() == 1) {
			MenuItem addItem = new MenuItem(menu, SWT.PUSH);
			addItem.setText("Add Item Before");
			addItem.addListener(SWT.Selection, event -> {
                Command cmd = createAddCommand(ti, true, false);
                if (cmd != null) {
                    getCommandStack().execute(cmd);
                }
            });
			addItem.setEnabled(tree.getSelectionCount() > 0 && canModify());
			addItem = new MenuItem(menu, SWT.PUSH);
			addItem.setText("Add Item After");
			addItem.addListener(SWT.Selection, event -> {
                Command cmd = createAddCommand(ti, false, true);
                if (cmd != null) {
                    getCommandStack().execute(cmd);
                }
            });
			addItem.setEnabled(tree.getSelectionCount() > 0 && canModify());
			if(isTree) {
				addItem = new MenuItem(menu, SWT.PUSH);
				addItem.setText("Add Sub-Item");
				addItem.addListener(SWT.Selection, event -> {
                    Command cmd = createAddCommand(ti);
                    if (cmd != null) {
                        getCommandStack().execute(cmd);
                    }
                });
				addItem.setEnabled(tree.getSelectionCount() > 0 && canModify());
			}
		}
		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem cutItem = new MenuItem(menu, SWT.PUSH);
		cutItem.setText("Cut\tCtrl+X");
		cutItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/cut_edit.gif"));
		cutItem.addListener(SWT.Selection, cutListener);
		// Cut, paste and delete change the model, so they also require every topmost selected item
		// to allow modification; copy needs only a selection.
		cutItem.setEnabled(tree.getSelectionCount() > 0 && canModify());
		MenuItem copyItem = new MenuItem(menu, SWT.PUSH);
		copyItem.setText("Copy\tCtrl+C");
		copyItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/copy_edit.gif"));
		copyItem.addListener(SWT.Selection, copyListener);
		copyItem.setEnabled(tree.getSelectionCount() > 0);
		MenuItem pasteItem = new MenuItem(menu, SWT.PUSH);
		pasteItem.setText("Paste\tCtrl+V");
		pasteItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/paste_edit.gif"));
		pasteItem.addListener(SWT.Selection, pasteListener);
		pasteItem.setEnabled(canModify() && canPaste());
		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem deleteItem = new MenuItem(menu, SWT.PUSH);
		deleteItem.setText("Delete");
		deleteItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/delete_edit.gif"));
		deleteItem.addListener(SWT.Selection, deleteListener);
		deleteItem.setEnabled(tree.getSelectionCount() > 0 && canModify());
		MenuItem selectAll = new MenuItem(menu, SWT.PUSH);
		selectAll.setText("Select All\tCtrl+A");
		selectAll.addListener(SWT.Selection, selectAllListener);
	}

	/**
	 * Reads the shared GEF clipboard; pasting is allowed only when it holds non-empty paste data
	 * whose first item's class fits the working copy's type.
	 */
	protected boolean canPaste() {
		Object o = Clipboard.getDefault().getContents();
		if(o!=null && o instanceof PasteData) {
			PasteData pasteData = (PasteData)o;
			if(!pasteData.isEmpty()) {
				SettingItem[] items = pasteData.getSettingItems();
				// Only the first item's class is tested, and valueWorkingCopy must be non-null
				// here.
				if(items!=null && items.length!=0 && valueWorkingCopy.getType().isAssignableFrom(items[0].getClass())) {
					return true;
				}
			}
		}
		return false;
	}

	protected PropertySheetTable createPropertySheetTable(SashForm splitPane) {
	    // With no current screen program the table gets a null project.
	    IProject project = screenProgram != null ? screenProgram.getProject()
	            : null;
		PropertySheetTable pt = new PropertySheetTable(splitPane, SWT.NONE, this, screenProgram, project,
				propertyColumnWidth, valueColumnWidth);
		pt.setFormToolkit(formToolkit);
		return pt;
	}

	/**
	 * Returns the new row, which the protected overload stores in currentItem.
	 */
	public TreeItem addSubitem(TreeItem parentItem) {
		addSubitem(parentItem,(SettingTreeItem)parentItem.getData());
		return currentItem;
	}

	/**
	 * Appends the new child at the end of both the model parent and the widget parent, selects it
	 * and loads it into the table.
	 */
	protected SettingItem addSubitem(TreeItem parentItem, SettingTreeItem stiParent) {
		SettingTreeItem newItem = (SettingTreeItem)createNew(stiParent);
		stiParent.addChild(newItem);
		currentItem = new TreeItem(parentItem, SWT.NONE);
		setItemText(currentItem,newItem);
		currentItem.setData(newItem);
		tree.setSelection(currentItem);

		treeSelectionChanged(tree.getSelection());
		tree.redraw();
		setDirty(true);
		return newItem;
	}

	/**
	 * Row labels are the data's toString; other label logic can be supplied by overriding this
	 * method.
	 */
	protected void setItemText(TreeItem item, Object data) {
	    item.setText(data.toString());
	}

	protected SettingItem createNew() {
		// New items get preference defaults only when they allow default values.
		SettingItem si = valueWorkingCopy.createNew();
		if (si.allowsDefaultValues()) {
			ISPPreferenceInitializer.initialize(si,
					VelteraBeanConstants.getTypeName(si.getType()),
					VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),
					screenProgram);
		}
		return si;
	}

	protected SettingItem createNew(SettingTreeItem stiParent) {
		// Casts the working copy to the tree list type, so this is only valid in tree mode.
		SettingItem si = ((SettingTreeItemList)(valueWorkingCopy)).createNew(stiParent);
        if (si.allowsDefaultValues()) {
        	ISPPreferenceInitializer.initialize(si,
        			VelteraBeanConstants.getTypeName(si.getType()),
        			VelteraScreenPainterPlugin.getDefault()
        				.getPreferenceStore(),
        			screenProgram);
        }
		return si;
	}

	/**
	 * parentItem is the reference row; each of these overloads returns the new row via
	 * currentItem.
	 */
	public TreeItem addItem(TreeItem
     parentItem) {
		addItem(parentItem, false, false);
		return currentItem;
	}

	public TreeItem addItemBefore(TreeItem parentItem) {
		addItem(parentItem, true, false);
		return currentItem;
	}

	public TreeItem addItemAfter(TreeItem parentItem) {
		addItem(parentItem, false, true);
		return currentItem;
	}

	/**
	 * Maps a widget position to a model index; it returns the position unchanged, so widget and
	 * model indexes are treated as equal unless overridden.
	 */
	protected int getSettingItemIndex(int ti, TreeItem parentItem) {
		return ti;
	}

	/**
	 * Inserts a new item next to the reference row: before gives its index, after gives index plus
	 * one, and neither gives -1, meaning append. A nested reference gets a sibling inside its
	 * model parent; otherwise the item goes into the top-level list.
	 */
	protected SettingItem addItem(TreeItem parentItem, boolean before, boolean after) {
		SettingItem newItem;
		int ti;
		if(parentItem != null && parentItem.getParentItem() != null) {
		    SettingTreeItem stiParent = (SettingTreeItem)parentItem.getData();
			newItem = createNew(stiParent.getParent());
			ti = -1;
			if(before) {
				ti = parentItem.getParentItem().indexOf(parentItem);
			}else if(after) {
				ti = parentItem.getParentItem().indexOf(parentItem);
				if(ti>=0) {
					ti++;
				}
			}
			// Example: a parent with 3 children and the reference at index 2 with after set gives
			// ti = 3, which equals the count, so the item is appended, the same result as
			// inserting at the end.
			if(ti>=0 && ti<parentItem.getParentItem().getItemCount()) {
				currentItem = new TreeItem(parentItem.getParentItem(), SWT.NONE, ti);
				stiParent.getParent().addChild(getSettingItemIndex(ti, parentItem.getParentItem()), ((SettingTreeItem)newItem));
			}else{
				currentItem = new TreeItem(parentItem.getParentItem(), SWT.NONE);
				stiParent.getParent().addChild(((SettingTreeItem)newItem));
			}
		}else{
			// A null reference row only reaches this branch with both flags false, so tree.indexOf
			// is never called with null.
			newItem = createNew();
			ti = -1;
			if(before) {
				ti = tree.indexOf(parentItem);
			}else if(after) {
				ti = tree.indexOf(parentItem);
				if(ti>=0) {
					ti++;
				}
			}
			if(ti>=0 && ti<tree.getItemCount()) {
				currentItem = new TreeItem(tree, SWT.NONE, ti);
				valueWorkingCopy.addSetting(getSettingItemIndex(ti, null), newItem);
			}else{
				currentItem = new TreeItem(tree, SWT.NONE);
				valueWorkingCopy.addSetting(newItem);
			}
		}
		setItemText(currentItem,newItem);
		currentItem.setData(newItem);
		// The row is selected and the table loaded before the dirty flag fires, so listeners see
		// the new selection.
		tree.setSelection(currentItem);

		treeSelectionChanged(tree.getSelection());
		tree.redraw();
		setDirty(true);
		return newItem;
	}

	/**
	 * Removes rows directly instead of through a command, so this path leaves no undo entry.
	 */
	protected void removeItems() {
		TreeItem[] selection = tree.getSelection();
		for (int i = 0; i < selection.length; i++) {
		    removeItem(selection[i]);
        }
		tree.redraw();
	}

	public void removeItem(TreeItem item) {
		// Disposing a row also disposes its children, so a child selected together with its parent
		// may already be gone by the time it is reached.
		if(item.isDisposed()) {
			// already removed
			return;
		}
		SettingItem si = (SettingItem)item.getData();
		if(isTree) {
			if(item.getParentItem() != null) {
				SettingTreeItem sti = (SettingTreeItem)si;
				// Nested items are detached from their model parent; top-level items are removed
				// from the working copy.
				sti.getParent().removeChild(sti);
			}else{
				valueWorkingCopy.removeSetting(si);
			}
		}else{
			valueWorkingCopy.removeSetting(si);
		}
		disposeItem(item);
		// Uses the registry's current screen program, not the field captured at construction.
		PropertyDescriptorRegistry.getCurrentScreenProgram().pruneResources(si);
		setDirty(true);
	}

	/**
	 * Chooses the row to select before disposing: for a nested row, the previous sibling or else
	 * the parent; for a top-level row, the previous row, else the next, else none. Deleting A from
	 * A, B, C selects B.
	 */
	protected void disposeItem(TreeItem item) {
		TreeItem parent = item.getParentItem();
		TreeItem newSelItem = null;
		int it;
		if (parent != null) {
			if ((it = parent.indexOf(item)) > 0) {
				newSelItem = parent.getItem(it - 1);
			} else {
				newSelItem = parent;
			}
		} else {
			if ((it = tree.indexOf(item)) > 0) {
				newSelItem = tree.getItem(it - 1);
			} else if (it < tree.getItemCount() - 1) {
				newSelItem = tree.getItem(it + 1);
			} else {
				newSelItem = null;
			}
		}
		item.dispose();
		selectionUpdater.newSelItem = newSelItem;
		// Selection is updated 100 ms later on the UI thread through the shared SelectionUpdater.
		getDisplay().timerExec(100, selectionUpdater);
	}

	/**
	 * Moving exchanges contents with the row shown above, which may be the last descendant of the
	 * previous sibling or the parent itself; at the first top-level row swap does nothing, but the
	 * pane is still marked dirty.
	 */
	protected void moveItemUp() {
		TreeItem ti = tree.getSelection()[0];
		TreeItem pri = getPrevious(ti);
		swap(ti, pri);
		setDirty(true);
	}

	/**
	 * The row below in display order is the first child when one exists, otherwise the next
	 * sibling or a following row further up.
	 */
	protected void moveItemDown() {
		TreeItem ti = tree.getSelection()[0];
		TreeItem nti = getNext(ti);
		swap(ti, nti);
		setDirty(true);
	}

	public void setErrorMessage(String msg) {
		if(!statusBar.isDisposed()) {
			// A null message clears the label; a disposed label is left alone.
			statusBar.setText(msg!=null ? msg : "");
		}
	}

	public void valueChanged(Object value, TreeItem treeItem, int column, String propertyName, 
			Object newVal, Object oldVal) {
		// With no row argument, the row is looked up by column in the current selection, falling
		// back to currentItem; an out-of-range column means no label is updated.
		if(value==null || tree.isDisposed()) {
			return;
		}
		TreeItem current;
		if(treeItem==null || treeItem.isDisposed()) {
			TreeItem[] selectItems=tree.getSelection();
			if (selectItems.length==0) {
				selectItems=new TreeItem[] { currentItem };
			}
			if(column>=selectItems.length || selectItems[column]==null || selectItems[column].isDisposed()) {
				current=null;
			}else{
				current = selectItems[column];
			}
		}else{
			current=treeItem;
		}
		if(current!=null) {
		    setItemText(current, value);
		}
	}

	/**
	 * Acts only on a context-menu choice in column 0 with a new paragraph: it closes the dialog
	 * with OK, switches to the event paragraphs editor and adds and selects that paragraph.
	 */
	@SuppressWarnings("deprecation")
    public void paragraphValueChanged(Object value, int column, String propertyName,
			ParagraphType paragraphType, ParagraphType newValue, boolean contextMenu) {
		if(newValue!=null && contextMenu && column==0) {
			if(parentDialog!=null) {
				parentDialog.okPressed();
			}
			ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
			EventParagraphsEditor epe = spe.getEventParagraphsEditor();
			spe.activateEventParagraphsEditor();
		    epe.setFocus();
		    epe.addAndSelectParagraph(screenProgram.getEventParagraphs(), 
		    		newValue.getName(), newValue.isUserParagraph()); 
		}
	}

    /**
     * Rewrites labels from each row's data, recursing into children when asked; disposed rows and
     * rows without data keep their labels.
     */
    protected final void refresh(TreeItem item, boolean recursive) {
        SettingItem si;
        if (!item.isDisposed() && (si = (SettingItem) item.getData()) != null) {
            setItemText(item, si);
        }
        if (recursive) {
            TreeItem[] items = item.getItems();
            for (int i = 0; i < items.length; i++) {
                refresh(items[i], recursive);
            }
        }
    }

	/**
	 * Builds one top-level row per setting and, in tree mode, the whole subtree beneath it.
	 */
	protected void addItems() {
        if (valueWorkingCopy == null) {
            return;
        }

        SettingItem[] values = valueWorkingCopy.getSettings();
        TreeItem item;
        for (int i = 0; i < values.length; i++) {
            item = new TreeItem(tree, SWT.NONE);
            item.setData(values[i]);
            setItemText(item, values[i]);
            if (isTree) {
                addItems(item, ((SettingTreeItem) values[i]).getChildren());
            }
        }
    }

    protected void addItems(TreeItem parentItem, SettingTreeItem[] values) {
        TreeItem item;
        for (int i = 0; i < values.length; i++) {
            item = new TreeItem(parentItem, SWT.NONE);
            item.setData(values[i]);
            setItemText(item, values[i]);
            if (values[i].getChildCount() > 0) {
                addItems(item, values[i].getChildren());
            }
        }
    }

    /**
     * Swaps data and labels between two visible TreeItems instead of moving widgets, rebuilds
     * their child rows from the model, then selects the row holding the moved setting. A null
     * swapItem means there is no neighbour, and nothing changes.
     */
    private void swap(TreeItem item, TreeItem swapItem) {
        if (swapItem == null) {
            return;
        }
        SettingItem siItem = (SettingItem) item.getData();
        SettingItem siItemSwap = (SettingItem) swapItem.getData();
        if (siItem instanceof SettingTreeItem) {
            swap((SettingTreeItem) siItem, (SettingTreeItem) siItemSwap);
        } else {
            swap(siItem, siItemSwap);
        }
        setItemText(item, siItemSwap);
        setItemText(swapItem, siItem);
        item.setData(siItemSwap);
        swapItem.setData(siItem);
        // Returns the row that now holds the setting the user moved, so it can be selected.
        final TreeItem target = rebuildSwapped(item, swapItem);
        tree.setSelection(target);
        tree.redraw();
        // The table reload is deferred, and currentItem is set inside it, so it runs after the
        // tree has settled.
        tree.getDisplay().asyncExec(() -> {
            currentItem = target;
            propertyTable.loadTable(new Object[] { currentItem.getData() });
        });
    }

    /**
     * In flat mode the rows only swap data, so swapItem now holds the moved setting. In tree mode,
     * when one row is the other's descendant the model has restructured, so the affected subtree
     * is rebuilt from the model.
     */
    private TreeItem rebuildSwapped(TreeItem item, TreeItem swapItem) {
        if (!isTree) {
            return swapItem;
        }
        // Moving A down onto its first child B: the model puts B in A's place with A as B's first
        // child, so item's children are rebuilt and A is found at index 0.
        if (isDescendant(swapItem, item)) {
            rebuildChildren(item);
            return item.getItem(0);
        }
        // When item sits under swapItem, rebuilding swapItem's children already disposes item, so
        // it must not be rebuilt on its own.
        boolean itemInside = isDescendant(item, swapItem);
        rebuildChildren(swapItem);
        if (!itemInside) {
            rebuildChildren(item);
        }
        return swapItem;
    }

    /**
     * Disposes the existing child rows, recreates them from the model children of the row's data,
     * and expands them.
     */
    private void rebuildChildren(TreeItem item) {
        TreeItem[] old = item.getItems();
        for (int i = 0; i < old.length; i++) {
            old[i].dispose();
        }
        addItems(item, ((SettingTreeItem) item.getData()).getChildren());
        expandAll(item);
    }

	/**
	 * Flat exchange: with A at index 1 and B at index 2, A is written to 2 and B to 1. Both
	 * indexes are read before either write.
	 */
	private void swap(SettingItem settingItem1, SettingItem settingItem2) {
		int idx1 = valueWorkingCopy.indexOf(settingItem1);
		int idx2 = valueWorkingCopy.indexOf(settingItem2);
	    valueWorkingCopy.setSettingAt(idx2,settingItem1);
	    valueWorkingCopy.setSettingAt(idx1,settingItem2);
	}

	/**
	 * Exchanges two nested items in four cases: item 1 is a child of item 2, item 2 is a child of
	 * item 1, item 1 has a parent, or item 1 is top-level.
	 */
	private void swap(SettingTreeItem settingItem1, SettingTreeItem settingItem2) {
		SettingTreeItem parent1 = settingItem1.getParent();
		SettingTreeItem parent2 = settingItem2.getParent();
	    // Item 1 moves up past its own parent. Example: P has [B, C] and B has [D]; swapping B
	    // with P gives P the children [D], gives B [P, C], and puts B in P's former slot.
	    if (parent1 == settingItem2) {
	    	SettingTreeItem[] children1 = settingItem1.getChildren();
	    	SettingTreeItem[] children2 = settingItem2.getChildren();
	    	settingItem1.removeAllChildren();
	    	settingItem2.removeAllChildren();
	    	for (int i = 0; i < children1.length; i++) {
	    		settingItem2.addChild(children1[i]);
			}
	    	for (int i = 0; i < children2.length; i++) {
		    	if (children2[i]==settingItem1){
		    		continue;
		    	}
		    	settingItem1.addChild(children2[i]);
			}
	        settingItem1.addChild(0,settingItem2);
	        if (parent2 != null) {
			    int idx = parent2.indexOf(settingItem2);
	        	parent2.setChildAt(idx,settingItem1);
	        } else {
			    int idx = valueWorkingCopy.indexOf(settingItem2);
	    	    valueWorkingCopy.setSettingAt(idx, settingItem1);
	        }
	    } else if (parent2 == settingItem1) {
	    	SettingTreeItem[] children1 = settingItem1.getChildren();
	    	SettingTreeItem[] children2 = settingItem2.getChildren();
	    	settingItem1.removeAllChildren();
	    	settingItem2.removeAllChildren();
	    	for (int i = 0; i < children1.length; i++) {
		    	if (settingItem2!=children1[i]){
		    		settingItem2.addChild(children1[i]);
		    	}
	    	}
	    	for (int i = 0; i < children2.length; i++) {
	    		settingItem1.addChild(children2[i]);
			}
	    	settingItem2.addChild(0,settingItem1);
	        if (parent1 != null) {
			    int idx = parent1.indexOf(settingItem1);
			    parent1.setChildAt(idx,settingItem2);
	        } else {
			    int idx = valueWorkingCopy.indexOf(settingItem1);
			    valueWorkingCopy.setSettingAt(idx, settingItem2);
	        }
	    } else if (parent1 != null) {
		    // idx is read before any write; once the first setChildAt runs, item 1 appears twice
		    // and indexOf would give the wrong slot.
		    int idx = parent1.indexOf(settingItem1);
	        if (parent1 == parent2) {
			    parent1.setChildAt(parent1.indexOf(settingItem2), settingItem1);
			    parent1.setChildAt(idx, settingItem2);
	        } else {
				parent1.setChildAt(idx,settingItem2);
		        if (parent2 != null) {
				    parent2.setChildAt(parent2.indexOf(settingItem2),settingItem1);
		        } else {
				    int idx2 = valueWorkingCopy.indexOf(settingItem2);
				    valueWorkingCopy.setSettingAt(idx2,settingItem1);
		        }
	        }
	    } else {
		    int idx1 = valueWorkingCopy.indexOf(settingItem1);
	        if (parent2 == null) {
			    int idx2 = valueWorkingCopy.indexOf(settingItem2);
			    valueWorkingCopy.setSettingAt(idx2, settingItem1);
			    valueWorkingCopy.setSettingAt(idx1,settingItem2);
	        } else {
			    valueWorkingCopy.setSettingAt(idx1,settingItem2);
				parent2.setChildAt(parent2.indexOf(settingItem2), settingItem1);
	        }
	    }
	}

	protected TreeItem getPrevious(TreeItem item) {
		return getPrevious(tree, item);
	}

	/**
	 * Returns the row shown just above: the deepest last descendant of the previous sibling, the
	 * parent when this is the first child, or null for the first top-level row.
	 */
	public static TreeItem getPrevious(Tree tree, TreeItem item) {
		if(item.getParentItem()!=null) {
			int it = item.getParentItem().indexOf(item);
			if(it>0) {
				return getLast(tree, item.getParentItem().getItem(it-1));
			}else{
				return item.getParentItem();
			}
		}else{
			int it = tree.indexOf(item);
			if(it>0) {
				return getLast(tree, tree.getItem(it-1));
			}else{
				return null;
			}
		}
	}

	protected TreeItem getLast(TreeItem item) {
		return getLast(tree, item);
	}

	/**
	 * Follows last children down; for A with children [B, C] where C has [D], the result is D.
	 */
	public static TreeItem getLast(Tree tree, TreeItem item) {
		if(item.getItemCount()==0) {
			return item;
		}else{
			return getLast(tree, item.getItem(item.getItemCount()-1));
		}
	}

	protected TreeItem getNext(TreeItem item) {
		return getNext(tree, item, false);
	}
	
	protected TreeItem getNext(TreeItem item, boolean skip) {
		return getNext(tree, item, skip);
	}

	/**
	 * Returns the row shown just below: the first child unless skip is set, else the next sibling,
	 * else the next row after an ancestor. The recursive climb passes skip = true so the parent's
	 * own children are not revisited; null marks the end.
	 */
	public static TreeItem getNext(Tree tree, TreeItem item, boolean skip) {
		if(item.getItemCount()>0 && !skip) {
			return item.getItem(0);
		}else{
			if(item.getParentItem()!=null) {
				int it = item.getParentItem().indexOf(item);
				if(it<item.getParentItem().getItemCount()-1) {
					return item.getParentItem().getItem(it+1);
				}else{
					return getNext(tree, item.getParentItem(), true);
				}
			}else{
				int it = tree.indexOf(item);
				if(it<tree.getItemCount()-1) {
					return tree.getItem(it+1);
				}else{
					return null;
				}
			}
		}
	}

	/**
	 * Expands every row at every depth.
	 */
	protected void expandAll() {
		TreeItem[] items = tree.getItems();
		for (int i = 0; i < items.length; i++) {
			expandAll(items[i]);
		}
	}

	protected void expandAll(TreeItem item) {
		item.setExpanded(true);
		TreeItem[] ti = item.getItems();
		for (int i = 0; i < ti.length; i++) {
			expandAll(ti[i]);
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean isDirty) {
		// Listeners are notified on every call, even when the value does not change.
		dirty = isDirty;
		fireDirtyStateChange();
	}

	private void fireDirtyStateChange() {
		// The size is read once, so listeners added during notification are not called in this
		// round.
		for (int i = 0, n = dirtyStateChangeListeners.size(); i < n; i++) {
			DirtyStateChangeListener listener = (DirtyStateChangeListener)
				dirtyStateChangeListeners.elementAt(i);
			listener.dirtyStateChange(dirty);
		}
	}

	/* forms utility */

	Label createLabel(Composite parent, String txt) {
		// With a form toolkit the widget is created with the toolkit's styling; otherwise a plain
		// SWT widget is created, and the helpers below follow the same rule.
		if (formToolkit != null) {
			return formToolkit.createLabel(parent, txt);
	    } else {
	  		Label l = new Label(parent, SWT.NONE);
    		l.setText(txt);
      		return l;
	    }
	}

	Composite createComposite(Composite parent) {
		if (formToolkit != null) {
			return formToolkit.createComposite(parent);
	    } else {
	  		return new Composite(parent, SWT.NONE);
	    }
	}

	protected Tree createTree(Composite parent, int style) {
		if (formToolkit != null) {
			return formToolkit.createTree(parent, style);
	    } else {
	  		return new Tree(parent, style);
	    }
	}

	void adapt(Composite control) {
		// Without a toolkit nothing happens and the control keeps the default look.
		if (formToolkit != null) {
		    formToolkit.adapt(control);
	    }
	}

    private void fireSelectionChangedEvent() {
        // The event carries whatever getSelection reports, which depends on which control has
        // focus.
        SelectionChangedEvent event =
                new SelectionChangedEvent(this, getSelection());
        for (Iterator it = selectionChangedListeners.iterator();
        		it.hasNext();) {
            ((ISelectionChangedListener) it.next()).selectionChanged(
            		event);
        }
    }

    public void addSelectionChangedListener(
    		ISelectionChangedListener listener) {
        // Duplicate registrations are ignored, unlike the dirty-state listeners.
        if (!selectionChangedListeners.contains(listener)) {
            selectionChangedListeners.add(listener);
        }
    }

	@Override
	public ISelection getSelection() {
        // With the tree focused the selection holds the topmost selected TreeItem widgets, not
        // their beans; otherwise a focused editable control is wrapped, or an empty selection is
        // returned.
        if (tree.isFocusControl()) {
            return new StructuredSelection(getSelectionList());
        }
        Control focusCtrl = tree.getDisplay().getFocusControl();
        if (EditableControlWrapper.isEditableControl(focusCtrl)) {
            return new StructuredSelection(
                    EditableControlWrapper.getInstance(focusCtrl));
        }
    	return new StructuredSelection();
	}

    /**
     * Returns the selected items, excluding those that are descendants
     * of other selected items.
     * @return List
     */
    List<TreeItem> getSelectionList() {
        TreeItem[] selItems = tree.getSelection();
        List<TreeItem> selItemList = new ArrayList<TreeItem>();
        for (int i = 0; i < selItems.length; ++i) {
            boolean missing = true;
            // The inner loop stops as soon as an ancestor is found among the other selected rows;
            // selecting A and its child B yields only A.
            for (int j = 0; j < selItems.length && missing; ++j) {
                if (i != j) {
                	missing &= !isDescendant(selItems[i], selItems[j]);
                }
            }
            if (missing) {
                selItemList.add(selItems[i]);
            }
        }
        return selItemList;
    }

    /**
     * Strict check: the walk starts at the parent, so a row is never its own descendant.
     */
    boolean isDescendant(TreeItem item, TreeItem ancestor) {
        TreeItem parent = item.getParentItem();
        while (parent != null) {
        	if (parent == ancestor) {
        		return true;
        	}
        	parent = parent.getParentItem();
        }
        return false;
    }

    public void removeSelectionChangedListener(
    		ISelectionChangedListener listener) {
        selectionChangedListeners.remove(listener);
    }

	public void setSelection(ISelection selection) {
	}

	public void selectAll() {
		tree.selectAll();
	}

    /**
     * index works as an output argument; index[0] receives the item's position in its model parent
     * or the top-level list before removal, so undoCut can put it back there.
     */
    public SettingItem cut(TreeItem selItem, int[] index) {
        SettingItem settingItem = (SettingItem) selItem.getData();
        if (index != null && index.length > 0) {
            SettingTreeItem parent;
            if (settingItem instanceof SettingTreeItem
                    && (parent = ((SettingTreeItem) settingItem).getParent()) != null) {
                index[0] = parent.indexOf((SettingTreeItem) settingItem);
            } else {
                index[0] = valueWorkingCopy.indexOf(settingItem);
            }
        }
        removeItem(selItem);
        return settingItem;
    }

    /**
     * Reinserts the same setting object at the recorded index; when the index is at or beyond the
     * current row count, the row is appended while the model still gets the index.
     */
    public TreeItem undoCut(SettingItem settingItem, TreeItem parentItem, int index) {
        SettingItemList settingItemList = valueWorkingCopy;
        SettingTreeItem parent = (parentItem != null)
                ? (SettingTreeItem) parentItem.getData() : null;
        TreeItem selItem;
        SettingItem newSettingItem = settingItem;
        if (parent != null) {
            selItem = index < parentItem.getItemCount()
                    ? new TreeItem(parentItem, SWT.NONE, index)
                    : new TreeItem(parentItem, SWT.NONE);
            parent.addChild(index, (SettingTreeItem) newSettingItem);
        } else {
            selItem = index < tree.getItemCount() ? new TreeItem(tree, SWT.NONE, index)
                    : new TreeItem(tree, SWT.NONE);
            settingItemList.addSetting(index, newSettingItem);
        }
        setItemText(selItem, newSettingItem);
        selItem.setData(newSettingItem);
        if (isTree) {
            // The model children travel with the reinserted object, so only their rows need
            // rebuilding.
            undoCutChildren((SettingTreeItem) newSettingItem,
                    ((SettingTreeItem) newSettingItem).getChildren(), selItem);
        }
        tree.redraw();
        setDirty(true);
        return selItem;
    }

    private void undoCutChildren(SettingTreeItem settingTreeItem,
                                 SettingTreeItem[] children, TreeItem parentItem) {
        TreeItem item;
        for (int i = 0; i < children.length; i++) {
            item = new TreeItem(parentItem, SWT.NONE);
            setItemText(item, children[i]);
            item.setData(children[i]);
            pasteChildren(children[i], children[i].getChildren(), item);
        }
    }

    public TreeItem paste(SettingItem settingItem, TreeItem parentItem, int index) {
        SettingItemList settingItemList = valueWorkingCopy;
        SettingTreeItem parent = (parentItem != null)
                ? (SettingTreeItem) parentItem.getData() : null;
        TreeItem selItem;
        // The clipboard item is cloned first, so pasting the same data more than once inserts
        // separate objects.
        SettingItem newSettingItem = PropertyDescriptorRegistry
                .cloneSettingItem(settingItem);
        if (parent != null) {
            if (index < parentItem.getItemCount()) {
                selItem = new TreeItem(parentItem, SWT.NONE, index);
                parent.addChild(index, (SettingTreeItem) newSettingItem);
            } else {
                selItem = new TreeItem(parentItem, SWT.NONE);
                parent.addChild((SettingTreeItem) newSettingItem);
            }
        } else {
            if (index < tree.getItemCount()) {
                selItem = new TreeItem(tree, SWT.NONE, index);
                settingItemList.addSetting(index, newSettingItem);
            } else {
                selItem = new TreeItem(tree, SWT.NONE);
                settingItemList.addSetting(newSettingItem);
            }
        }
        setItemText(selItem, newSettingItem);
        selItem.setData(newSettingItem);
        if (isTree) {
            pasteChildren((SettingTreeItem) newSettingItem,
                    ((SettingTreeItem) newSettingItem).getChildren(), selItem);
        }
        tree.redraw();
        setDirty(true);
        return selItem;
    }

    /**
     * The children array is fetched before removeAllChildren runs, so it still lists the children
     * to rebuild; each one is replaced by a registry clone with its own row, recursively.
     */
    private void pasteChildren(SettingTreeItem newSettingTreeItem,
                               SettingTreeItem[] children, TreeItem parentItem) {
        newSettingTreeItem.removeAllChildren();
        for (int i = 0; i < children.length; i++) {
            SettingTreeItem clone = (SettingTreeItem) PropertyDescriptorRegistry
                    .cloneBean(children[i]);
            newSettingTreeItem.addChild(clone);
            TreeItem item = new TreeItem(parentItem, SWT.NONE);
            setItemText(item, clone);
            item.setData(clone);
            pasteChildren(clone, children[i].getChildren(), item);
        }
    }

    /**
     * Runs on the UI thread after the disposeItem timer; it skips a target that has since been
     * disposed, and it reloads the table from the actual selection in either case.
     */
    private class SelectionUpdater implements Runnable {
        TreeItem newSelItem;
        public void run() {
            if (newSelItem != null && !newSelItem.isDisposed())
                tree.setSelection(newSelItem);
            treeSelectionChanged(tree.getSelection());
        }
    }

    protected void deleteItems() {
        // Only topmost selected rows are passed, so a subtree is deleted once through its root.
        Command cmd = createDeleteCommand(getSelectionList());
        if (cmd != null && cmd.canExecute()) {
            getCommandStack().execute(cmd);
        }
    }

    protected void cutItems() {
        Command cmd = createCutCommand(getSelectionList());
        if (cmd != null && cmd.canExecute()) {
            getCommandStack().execute(cmd);
        }
    }

    protected void copyItems() {
        Command cmd = createCopyCommand(getSelectionList());
        if (cmd != null && cmd.canExecute()) {
            getCommandStack().execute(cmd);
        }
    }

    protected void pasteItems() {
        List<TreeItem> sel = getSelectionList();
        // The paste target is the first topmost selected row, or null with no selection.
        Command cmd = createPasteCommand(sel.isEmpty() ? null : sel.get(0));
        if (cmd != null && cmd.canExecute()) {
            getCommandStack().execute(cmd);
        }
    }

}
