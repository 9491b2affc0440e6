/*
 * Lets the user pick data items of the current screen program, grouped by where they are declared,
 * and choose a control type for them. createDialogArea fills a combo from the data pool's types
 * and builds the tree groups in a fixed order. The order is file section FD entries, FD
 * definitions, used data layouts, then Working, Local, Thread-Local storage and Linkage Section.
 * Group items are grayed headers with no data. Every variable item holds its VariableType, which
 * getSelection returns, and getControlType maps the combo index back through getTypes. At every
 * depth only levels 1 to 49 and 77 enter the tree.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.DataPool;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class DataPoolDialog
		extends Dialog {
	private CCombo typeCmb;
	private Tree dataItemTree;
	/**
	 * Created in the constructor and disposed in close, so the dialog owns it for its whole
	 * lifetime; the label, combo and tree all use it.
	 */
	private final Font font;
	private ScreenProgramEditor editor;
	private DataPool dataPool;

	public DataPoolDialog(ScreenProgramEditor parent) {
		super(parent.getSite().getShell());
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		this.editor = parent;
		this.dataPool = parent.getDataPool();
		this.font = new Font(parent.getSite().getShell().getDisplay(), new FontData("dialog", 8,
				SWT.NONE));
	}

	@Override
	public boolean close() {
		font.dispose();
		return super.close();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Data Pool - " + editor.getScreenProgram().getProgramName());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		ScreenProgram sp = editor.getScreenProgram();
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		GridLayout twoRowsGridLayout = new GridLayout();
		twoRowsGridLayout.numColumns = 2;
		parentComposite.setLayout(twoRowsGridLayout);
		Label cmbLabel = new Label(parentComposite, SWT.NONE);
		cmbLabel.setText("Control Type:");
		cmbLabel.setFont(font);
		typeCmb = new CCombo(parentComposite, SWT.READ_ONLY | SWT.BORDER);
		GridData cmbLayoutData = new GridData();
		cmbLayoutData.widthHint = 150;
		typeCmb.setLayoutData(cmbLayoutData);
		typeCmb.setFont(font);
		dataItemTree = new Tree(parentComposite, SWT.BORDER | SWT.MULTI);
		dataItemTree.setHeaderVisible(true);
		dataItemTree.setLinesVisible(true);
		GridData treeLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		treeLayoutData.heightHint = 300;
		treeLayoutData.horizontalSpan = 2;
		dataItemTree.setLayoutData(treeLayoutData);
		dataItemTree.setFont(font);
		dataItemTree.addSelectionListener(SelectionListener.widgetSelectedAdapter((e) -> {
			// Only items that have a parent are kept, so top-level group headers never stay
			// selected.
			List<TreeItem> selectableVariable = new ArrayList<>();
			TreeItem[] selection = dataItemTree.getSelection();
			for (int i = 0; i < selection.length; i++) {
				if (selection[i].getParentItem() != null) {
					selectableVariable.add(selection[i]);
				}
			}
			// The selection is reset only when something was dropped: a header plus two variables
			// gives 2 < 3, so the tree is reselected with just the two variables.
			if (selectableVariable.size() < selection.length) {
				dataItemTree.setSelection(selectableVariable.toArray(new TreeItem[selectableVariable
						.size()]));
			}
		}));
		TreeColumn col = new TreeColumn(dataItemTree, SWT.NONE);
		col.setText("Field");
		col.setWidth(400);
		// A drag exports only the fixed text marker set in dragSetData, not the selected variables
		// themselves.
		DragSource dragSource = new DragSource(dataItemTree, DND.DROP_COPY);
		dragSource.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		dragSource.addDragListener(new DragSourceListener() {
			public void dragSetData(DragSourceEvent event) {
				// fixed marker text identifying a data pool drag
				if (TextTransfer.getInstance().isSupportedType(event.dataType)
						&& dataItemTree.getSelectionCount() > 0) {
					event.data = "Data Pool D&D";
				}
			}

			public void dragFinished(DragSourceEvent event) {
			}

			public void dragStart(DragSourceEvent event) {
			}
		});
		// The combo lists the types in getTypes order so that getControlType can map its index
		// back. The default type is preselected, or index 0 if the default isn't listed.
		int[] types = dataPool.getTypes();
		int defbind = dataPool.getDefaultType();
		int selected = 0;
		for (int i = 0; i < types.length; i++) {
			typeCmb.add(dataPool.getTypeName(types[i]));
			if (types[i] == defbind) {
				selected = i;
			}
		}
		typeCmb.select(selected);
		FileSection fileSection = sp.getFileSection();
		IProject project = sp.getProject();
		FileEntry[] fdEntries = fileSection.getFDEntries();
		// This array is read with the same index as fdEntries, so each FD entry takes its
		// variables from the matching slot.
		VariableTypeList[] fdEntriesVariables = fileSection.getFDEntryVariables(project);
		for (int i = 0; i < fdEntries.length; i++) {
			List<VariableType> varlist = new ArrayList<>();
			VariableTypeList tmp = fdEntriesVariables[i];
			for (int j = 0; j < tmp.getSettingCount(); j++) {
				VariableType vt = (VariableType) tmp.getSettingAt(j);
				int level = vt.getLevelAsInt();
				// Levels 1 to 49 and 77 are kept; any other level, such as 88, is skipped here and
				// in every level filter below.
				if ((level >= 1 && level <= 49) || level == 77) {
					varlist.add(vt);
				}
			}
			// An FD with no kept variables gets no group.
			if (varlist.size() > 0) {
				TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
				item.setGrayed(true);
				String fdName = fdEntries[i].getFilename();
				// The last three characters of the file name are dropped, so a seven-character
				// name shows as its first four.
				item.setText(fdName.substring(0, fdName.length() - 3));
				addVariables(varlist.toArray(new VariableType[varlist.size()]),
						item);
			}
		}
		DataDefinition fdDefinitions = fileSection.getFdDefinitions();
		// FD definitions are parsed only when their body is not empty; each resulting list becomes
		// its own group, labelled with its FD name.
		if (fdDefinitions != null && fdDefinitions.getBody().length() > 0) {
			VariableTypeList[] subLists = fileSection.getFDDefinitionsVariables(project);
			for (VariableTypeList tlist : subLists) {
				TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
				item.setGrayed(true);
				item.setText(tlist.getFdName());
				addVariables(tlist.get01or77Variables(true), item);
			}
		}

		ScreenFD_SL[] usedDataLayouts = PluginUtilities.getUsedDataLayouts(project,
				fileSection.getDataSets());
		for (int i = 0; i < usedDataLayouts.length; i++) {
			List<VariableType> varlist = new ArrayList<>();
			// A used data layout's group joins its own FD items with the variables of the copies
			// found in its definitions body.
			VariableTypeList tmp = usedDataLayouts[i].getFdItems();
			for (int j = 0; j < tmp.getSettingCount(); j++) {
				VariableType vt = (VariableType) tmp.getSettingAt(j);
				int level = vt.getLevelAsInt();
				if ((level >= 1 && level <= 49) || level == 77) {
					varlist.add(vt);
				}
			}
			DataDefinition ddef = usedDataLayouts[i].getFdDefinitions();
			List<VariableTypeList> defscopies = new ArrayList<>();
			// analyzeCopy fills defscopies, and only its first list is read below.
			PluginUtilities.analyzeCopy(ddef.getBody(), false, false, false, null, defscopies, null,
					project);
			if (defscopies.size() > 0) {
				VariableType[] tlist = defscopies.get(0).getAllVariables();
				for (VariableType vt : tlist) {
					int level = vt.getLevelAsInt();
					if ((level >= 1 && level <= 49) || level == 77) {
						varlist.add(vt);
					}
				}
			}
			if (varlist.size() > 0) {
				TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
				item.setGrayed(true);
				String fdName = usedDataLayouts[i].getFdName();
				item.setText(fdName);
				addVariables(varlist.toArray(new VariableType[varlist.size()]),
						item);
			}
		}

		List<VariableType> workingStorage = new ArrayList<>();
		List<VariableType> localStorage = new ArrayList<>();
		List<VariableType> threadLocalStorage = new ArrayList<>();
		List<VariableType> linkageSection = new ArrayList<>();
		// Registry variables are split by section. Linkage is tested first, then local, then
		// thread-local, so a variable flagged for several sections lands in the first match, and
		// an unflagged one goes to Working Storage.
		VariableTypeList vtlist = sp.getResourceRegistry().getVariableTypeList();
		for (int i = 0; i < vtlist.getSettingCount(); i++) {
			VariableType vt = (VariableType) vtlist.getSettingAt(i);
			int level = vt.getLevelAsInt();
			if ((level >= 1 && level <= 49) || level == 77) {
				if (vt.isInLinkage()) {
					linkageSection.add(vt);
				} else if (vt.isInLocal()) {
					localStorage.add(vt);
				} else if (vt.isInThreadLocal()) {
					threadLocalStorage.add(vt);
				} else {
					workingStorage.add(vt);
				}
			}
		}
		DataDefinition wsDefinitions = sp.getWorkingStorageDefinitions();
		List<VariableTypeList> workingStorageCopies = new ArrayList<>();
		// Each section's copy variables are added after its registry variables. The three boolean
		// flags differ by section: linkage sets the first, local storage the second, thread-local
		// the third, and working storage none.
		PluginUtilities.analyzeCopy(wsDefinitions.getBody(), false, false, false, null,
				workingStorageCopies, null, project);
		if (workingStorageCopies.size() > 0) {
			VariableType[] tlist = workingStorageCopies.get(0)
					.getAllVariables();
			for (VariableType vt : tlist) {
				int level = vt.getLevelAsInt();
				if ((level >= 1 && level <= 49) || level == 77) {
					workingStorage.add(vt);
				}
			}
		}
		DataDefinition lsDefinitions = sp.getLocalStorageDefinitions();
		List<VariableTypeList> localStorageCopies = new ArrayList<>();
		PluginUtilities.analyzeCopy(lsDefinitions.getBody(), false, true, false, null,
				localStorageCopies, null, project);
		if (localStorageCopies.size() > 0) {
			VariableType[] tlist = localStorageCopies.get(0)
					.getAllVariables();
			for (VariableType vt : tlist) {
				int level = vt.getLevelAsInt();
				if ((level >= 1 && level <= 49) || level == 77) {
					localStorage.add(vt);
				}
			}
		}
		DataDefinition tsDefinitions = sp.getThreadLocalStorageDefinitions();
		List<VariableTypeList> threadLocalStorageCopies = new ArrayList<>();
		PluginUtilities.analyzeCopy(tsDefinitions.getBody(), false, false, true, null,
				threadLocalStorageCopies, null, project);
		if (threadLocalStorageCopies.size() > 0) {
			VariableType[] tlist = threadLocalStorageCopies.get(0)
					.getAllVariables();
			for (VariableType vt : tlist) {
				int level = vt.getLevelAsInt();
				if ((level >= 1 && level <= 49) || level == 77) {
					threadLocalStorage.add(vt);
				}
			}
		}
		DataDefinition liDefinitions = sp.getLinkageDefinitions();
		List<VariableTypeList> linkageCopies = new ArrayList<>();
		PluginUtilities.analyzeCopy(liDefinitions.getBody(), true, false, false, null,
				linkageCopies, null, project);
		if (linkageCopies.size() > 0) {
			VariableType[] tlist = linkageCopies.get(0).getAllVariables();
			for (VariableType vt : tlist) {
				int level = vt.getLevelAsInt();
				if ((level >= 1 && level <= 49) || level == 77) {
					linkageSection.add(vt);
				}
			}
		}

		// Each section group is created only when it has variables, always in this order below the
		// file groups.
		if (workingStorage.size() > 0) {
			TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
			item.setGrayed(true);
			item.setText("Working Storage");
			addVariables(
					workingStorage.toArray(new VariableType[workingStorage.size()]),
					item);
		}
		if (localStorage.size() > 0) {
			TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
			item.setGrayed(true);
			item.setText("Local Storage");
			addVariables(
					localStorage.toArray(new VariableType[localStorage.size()]),
					item);
		}
		if (threadLocalStorage.size() > 0) {
			TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
			item.setGrayed(true);
			item.setText("Thread-Local Storage");
			addVariables(threadLocalStorage
					.toArray(new VariableType[threadLocalStorage.size()]), item);
		}
		if (linkageSection.size() > 0) {
			TreeItem item = new TreeItem(dataItemTree, SWT.NONE);
			item.setGrayed(true);
			item.setText("Linkage Section");
			addVariables(
					linkageSection.toArray(new VariableType[linkageSection.size()]),
					item);
		}
		return parentComposite;
	}

	/**
	 * Adds a child item per variable under parent, then recurses into that variable's children
	 * that pass the same level filter, so the tree mirrors the group hierarchy.
	 */
	private void addVariables(VariableType[] variables, TreeItem parent) {
		for (int i = 0; i < variables.length; i++) {
			TreeItem item = new TreeItem(parent, SWT.NONE);
			// The label text depends on the flag from dataPool.getApplyEFDNames.
			item.setText(variables[i].toString(dataPool.getApplyEFDNames()));
			item.setData(variables[i]);
			List<VariableType> varlist = new ArrayList<>();
			for (int j = 0; j < variables[i].getChildCount(); j++) {
				VariableType vt = (VariableType) variables[i].getChildAt(j);
				int level = vt.getLevelAsInt();
				if ((level >= 1 && level <= 49) || level == 77) {
					varlist.add(vt);
				}
			}
			if (varlist.size() > 0) {
				addVariables(
						varlist.toArray(new VariableType[varlist.size()]), item);
			}
		}
	}

	/**
	 * Maps each selected item to its VariableType; because the selection listener keeps headers
	 * out, every selected item carries one.
	 */
	public VariableType[] getSelection() {
		VariableType[] selection = new VariableType[dataItemTree.getSelectionCount()];
		TreeItem[] selectedTreeItem = dataItemTree.getSelection();
		for (int i = 0; i < selection.length; i++) {
			selection[i] = (VariableType) selectedTreeItem[i].getData();
		}
		return selection;
	}

	public int getControlType() {
		// The combo index points into getTypes, since the combo was filled in that same order.
		return dataPool.getTypes()[typeCmb.getSelectionIndex()];
	}

	public ScreenProgramEditor getEditor() {
		return editor;
	}
}
