/*
 * Presents a dialog in which the user decides which sections a report has. Report and page headers
 * and footers are switched on by checkboxes, detail sections form an ordered list, and groups pair
 * a header and a footer by their grouped-by value. The constructor gathers every name already in
 * the report so that new sections get unique default names. createDialogArea builds three tables,
 * fills them from the report and then wires listeners; each row keeps its section bean or beans as
 * item data and is edited in place through a TableEditor. okPressed validates the tables, warns
 * when existing sections would be dropped, writes the edited cell text back into the beans and
 * stores them in the result fields, which callers read through the getters after openDialog
 * returns true.
 */
package com.veltera.reportdesigner.dialogs;

import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportFooter;
import com.veltera.reportdesigner.beans.ReportGroup;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.reportdesigner.beans.ReportHeader;
import com.veltera.reportdesigner.beans.ReportPageFooter;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.reportdesigner.beans.types.GroupType;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.ComboEditor;
import com.veltera.screenpainter.propertysheet.ExpressionEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ValueListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SectionControllerDialog extends Dialog {
	/**
	 * String form of a default-constructed GroupType, compared with the text in the group table's
	 * type column to pick the variable editor for the grouped-by cell and to choose FIELD rather
	 * than RECORDS when saving.
	 */
	private static final String GROUP_FIELD = new GroupType().toString();

	/**
	 * Table to display the Header and Footer
	 */
	private Table hfTable;		
	/**
	 * Table to display the detail
	 */
	private Table dtlTable;
	/**
	 * Table to display the groups
	 */
	private Table grpTable;

	/**
	 * Table Section Editors 
	 */
	private TableEditor hfEditor, dtlEditor, grpEditor;
	/**
	 * Buttons to act on the detail and group
	 */
	private Button addDtlBtn, removeDtlBtn, upDtlBtn, downDtlBtn, addGrpBtn, removeGrpBtn, upGrpBtn, downGrpBtn;

	/**
	 * Its target is cast to Report wherever the dialog reads or names sections, and it supplies
	 * the screen program used to look up variables.
	 */
	private ReportModel reportModel;

	/**
	 * Names in use: the report, every section and every control, plus names generated while the
	 * dialog is open; getDefaultName tests against it, and removing a row takes its names out
	 * again.
	 */
	private Set<String> reportElementNames;

	// Results
	private ReportFooter footer;
	/**
	 * Filled only by an okPressed that passes validation; the header, footer and page variants are
	 * assigned only when their row is checked, so an unchecked one keeps its earlier value, null
	 * unless a setter was called.
	 */
	private ReportHeader header;
	private ReportPageFooter pageFooter;
	private ReportPageHeader pageHeader;
	private ReportGroupFooter[] groupFooters;
	private ReportGroupHeader[] groupHeaders;
	private ReportDetail[] details;
	
	/**
	 * Section Controller Dialog.
	 * 
	 * @param parentShell the parent shell
	 */
	public SectionControllerDialog(Shell parentShell, ReportModel reportModel) {
		super(parentShell);
		this.reportModel = reportModel;
		this.reportElementNames = new HashSet<String>();
		// The group and detail arrays are iterated directly, so the report must return empty
		// arrays rather than null; the set merges duplicate names.
		Report report = (Report)this.reportModel.getTarget();
		this.reportElementNames.add(report.getName());
		if (report.getHeader() != null) {
			addSectionNames(report.getHeader());
		}
		if (report.getPageHeader() != null) {
			addSectionNames(report.getPageHeader());
		}
		ReportGroupHeader[] reportGroupHeaders = report.getGroupHeaders();
		for (ReportGroupHeader rgh: reportGroupHeaders) {
			addSectionNames(rgh);
		}
		ReportDetail[] reportDetails = report.getDetails();
		for (ReportDetail rd: reportDetails) {
			addSectionNames(rd);
		}
		ReportGroupFooter[] reportGroupFooters = report.getGroupFooters();
		for (ReportGroupFooter rgf: reportGroupFooters) {
			addSectionNames(rgf);
		}
		if (report.getPageFooter() != null) {
			addSectionNames(report.getPageFooter());
		}
		if (report.getFooter() != null) {
			addSectionNames(report.getFooter());
		}
	}

	/**
	 * Adds the section's own name and the name of each of its controls.
	 */
	private void addSectionNames(ReportSection section) {
		this.reportElementNames.add(section.getName());
		for (ReportControl rc : section.getComponents()) {
			this.reportElementNames.add(rc.getName());
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Section Controller");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		GridData gd;
		// Two columns place the header/footer and detail groups side by side, while the group
		// section below spans both.
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);


		/*
		 * H/F group
		 */
		Group hfGroup = new Group(container, SWT.NONE);
		gd = new GridData();
		gd.widthHint = 400;
		gd.heightHint = 200;
		hfGroup.setLayoutData(gd);
		hfGroup.setText("Header/Footer");
		GridLayout groupLayout = new GridLayout();
		hfGroup.setLayout(groupLayout);
		/*
		 * H/F table in this group
		 */
		hfTable = new Table(hfGroup, SWT.MULTI | SWT.FULL_SELECTION | SWT.CHECK | SWT.BORDER);
		hfTable.setLinesVisible(true);
		hfTable.setHeaderVisible(true);	
		gd = new GridData(GridData.FILL_BOTH);	
		hfTable.setLayoutData(gd);
		// grabHorizontal makes each in-place editor fill the full width of its cell.
		hfEditor = new TableEditor(hfTable);
		hfEditor.grabHorizontal = true;

		TableColumn tableColumn = new TableColumn(hfTable, SWT.NONE);
		tableColumn.setWidth(40);
		
		tableColumn = new TableColumn(hfTable, SWT.NONE);
		tableColumn.setWidth(200);
		tableColumn.setText("Name");

		tableColumn = new TableColumn(hfTable, SWT.NONE);
		tableColumn.setWidth(130);
		tableColumn.setText("Count height");

		/*
		 * Detail group
		 */
		Group dtlGroup = new Group(container, SWT.NONE);
		gd = new GridData();
		gd.widthHint = 400;
		gd.heightHint = 200;
		dtlGroup.setLayoutData(gd);
		dtlGroup.setText("Detail Section");
		groupLayout = new GridLayout();
		dtlGroup.setLayout(groupLayout);
		/*
		 * Buttons
		 */
		Composite buttons = new Composite(dtlGroup, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalAlignment = SWT.RIGHT;			
		buttons.setLayoutData(gd);
		layout = new GridLayout();
		layout.numColumns = 4;
		buttons.setLayout(layout);
		// Creation order sets the left-to-right position of the buttons in the four-column grid.
		upDtlBtn = new Button(buttons, SWT.PUSH);
		upDtlBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_up.png"));
		downDtlBtn = new Button(buttons, SWT.PUSH);
		downDtlBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_down.png"));
		addDtlBtn = new Button(buttons, SWT.PUSH);
		addDtlBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif"));
		removeDtlBtn = new Button(buttons, SWT.PUSH);
		removeDtlBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif"));
		/*
		 * Detail table in this group
		 */
		dtlTable = new Table(dtlGroup, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		dtlTable.setLinesVisible(true);
		dtlTable.setHeaderVisible(true);
		gd = new GridData(GridData.FILL_BOTH);	
		dtlTable.setLayoutData(gd);
		
		dtlEditor = new TableEditor(dtlTable);
		dtlEditor.grabHorizontal = true;
		TableColumn column = new TableColumn(dtlTable, SWT.NONE);
		column.setWidth(200);
		column.setText("Name");
		column = new TableColumn(dtlTable, SWT.NONE);
		column.setWidth(180);
		column.setText("Count height");

		/*
		 * Group group spanning both columns
		 */
		Group grpGroup = new Group(container, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.heightHint = 200;
		grpGroup.setLayoutData(gd);
		grpGroup.setText("Group Section");
		groupLayout = new GridLayout();
		grpGroup.setLayout(groupLayout);
		/*
		 * Buttons
		 */
		buttons = new Composite(grpGroup, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalAlignment = SWT.RIGHT;			
		buttons.setLayoutData(gd);
		layout = new GridLayout();
		layout.numColumns = 4;
		buttons.setLayout(layout);
		upGrpBtn = new Button(buttons, SWT.PUSH);
		upGrpBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_up.png"));
		downGrpBtn = new Button(buttons, SWT.PUSH);
		downGrpBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_down.png"));
		addGrpBtn = new Button(buttons, SWT.PUSH);
		addGrpBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif"));
		removeGrpBtn = new Button(buttons, SWT.PUSH);
		removeGrpBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif"));
		/*
		 * Group table in this group
		 */
		grpTable = new Table(grpGroup, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		grpTable.setLinesVisible(true);
		grpTable.setHeaderVisible(true);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 300;
		grpTable.setLayoutData(gd);
		grpEditor = new TableEditor(grpTable);
		grpEditor.grabHorizontal = true;
		
		column = new TableColumn(grpTable, SWT.NONE);
		column.setWidth(100);
		column.setText("Type");
		column = new TableColumn(grpTable, SWT.NONE);
		column.setWidth(250);
		column.setText("Grouped By");
		column = new TableColumn(grpTable, SWT.NONE);
		column.setWidth(150);
		column.setText("Show what");			
		column = new TableColumn(grpTable, SWT.NONE);
		column.setWidth(100);
		column.setText("Count height");

		/*
		 * Populate the data
		 */
		initData();

		/*
		 * Add listeners
		 */
		addListeners();
	
		return container;
	}


	
	/**
	 * The four header/footer rows are always created in the order Report Header, Report Footer,
	 * Page Header, Page Footer, which createNewHeaderFooter and okPressed rely on by index 0 to 3.
	 */
	private void initData() {
		// Get the Report information and add the items to the table accordingly		
		Report report = (Report)reportModel.getTarget();
		createHeaderFooterItem(report.getHeader(), "Report Header");
		createHeaderFooterItem(report.getFooter(), "Report Footer");
		createHeaderFooterItem(report.getPageHeader(), "Page Header");
		createHeaderFooterItem(report.getPageFooter(), "Page Footer");
		ReportDetail[] dets = report.getDetails();
		for (ReportDetail rdet: dets) {
			createDetailItem(rdet);
		}
		
		// Pairs headers and footers by equal getGroupedBy into arrays of {header, footer}, keeping
		// first-seen order; for example headers grouped by "A" and "B" plus a footer by "B" give
		// rows {hA, null} and {hB, fB}.
		Map <String, ReportGroup[]> m = new LinkedHashMap<String, ReportGroup[]>();
		ReportGroupHeader[] groupHeaders = report.getGroupHeaders();
		for (ReportGroupHeader reportGroupHeader: groupHeaders) {
			ReportGroup[] ra = m.get(reportGroupHeader.getGroupedBy());
			if(ra == null) {
				ra = new ReportGroup[2];
				m.put(reportGroupHeader.getGroupedBy(), ra);
			}
			ra[0] = reportGroupHeader;
		}
		ReportGroupFooter[] groupFooters = report.getGroupFooters();
		for (ReportGroupFooter reportGroupFooter: groupFooters) {
			ReportGroup[] ra = m.get(reportGroupFooter.getGroupedBy());
			if(ra == null) {
				ra = new ReportGroup[2];
				m.put(reportGroupFooter.getGroupedBy(), ra);
			}
			ra[1] = reportGroupFooter;
		}
		for (ReportGroup[] reportGroup: m.values()) {
			createGroupItem(reportGroup);
		}
	}
	
	/**
	 * The row is checked only when the section exists; an absent one shows "false" and holds null
	 * data until handleHFTableCheck creates a bean.
	 */
	private void createHeaderFooterItem(ReportSection so, String text) {
		TableItem item = new TableItem(hfTable, SWT.NONE);
		item.setChecked(so != null);
		item.setText(1, text);	
		item.setText(2, String.valueOf(so != null && so.isCountHeight()));
		item.setData(so);
	}

	/**
	 * The row data is the bean itself, which okPressed reads back into the details result in row
	 * order.
	 */
	private void createDetailItem(ReportDetail detailSO) {
		TableItem item = new TableItem(dtlTable, SWT.NONE);		
		item.setText(0, detailSO.getName());			
		item.setText(1, String.valueOf(detailSO.isCountHeight()));		
		item.setData(detailSO);		
	}
	
	/**
	 * Index 0 is the header and index 1 the footer, and at least one must be non-null. Example: a
	 * header counting height with a footer that does not gives column 2 "Both" and column 3
	 * "Header". The pair is also stored on the table under its grouped-by key.
	 */
	private void createGroupItem(ReportGroup[] reportGroup) {
		String grpType;
		TableItem item = new TableItem(grpTable, SWT.NONE);
		GroupType groupType = reportGroup[0] != null ? reportGroup[0].getGroupType() : reportGroup[1].getGroupType();
		String groupedBy = reportGroup[0] != null ? reportGroup[0].getGroupedBy() : reportGroup[1].getGroupedBy();
		item.setText(0, groupType.toString());
		if (groupedBy != null) {
			item.setText(1, groupedBy);
			grpTable.setData(groupedBy, reportGroup);
		}
		item.setData(reportGroup);	
		if(reportGroup[0] != null) {
			if(reportGroup[1] != null) {
				grpType = "Both";
			} else {
				grpType = "Header";
			}
		} else {
			grpType = "Footer";
		}
		item.setText(2,grpType);
		if(reportGroup[0] != null && reportGroup[0].isCountHeight()) {
			if(reportGroup[1] != null && reportGroup[1].isCountHeight()) {
				grpType = "Both";
			} else {
				grpType = "Header";
			}
		} else if (reportGroup[1] != null && reportGroup[1].isCountHeight()) {
			grpType = "Footer";
		} else {
			grpType = "None";
		}
		item.setText(3,grpType);	
	}
		
	/**
	 * Mouse handlers open in-place cell editors; the header/footer table's selection listener
	 * reacts to checkbox toggles.
	 */
	private void addListeners() {
		// Header/Footer table
		hfTable.addMouseListener(PropertyEditListener.mouseEdit(e -> {
			handleHFTableSelection(e);
		}));
		hfTable.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			handleHFTableCheck(e);
		}));
		// Detail table
		dtlTable.addMouseListener(PropertyEditListener.mouseEdit(e -> {
			handleDTLTableSelection(e);
		}));
		// Group table
		grpTable.addMouseListener(PropertyEditListener.mouseEdit(e -> {
			handleGRPTableSelection(e);
		}));

		// Buttons
		addDtlBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			addDetail();
		}));
		removeDtlBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			removeDetail();
		}));
		upDtlBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			upDetail();
		}));
		downDtlBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			downDetail();
		}));	
		addGrpBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			addGroup();
		}));
		removeGrpBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			removeGroup();
		}));
		upGrpBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			upGroup();
		}));
		downGrpBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			downGroup();
		}));		
	}

	/**
	 * On a checkbox event for a row with no bean, a bean is created for that row index; unchecking
	 * leaves the bean in place, so re-checking reuses it, and okPressed looks only at the checked
	 * state.
	 */
	private void handleHFTableCheck(SelectionEvent e) {
		TableItem item = (TableItem)e.item;
		int itemIndex = hfTable.indexOf(item);
		int detail = e.detail;
		if (detail == SWT.CHECK && item.getData() == null) {
			Object data = createNewHeaderFooter(itemIndex);
			item.setData(data);
		}
	}

	/**
	 * Only the count-height column (2) is editable; clicks elsewhere, or outside any cell, do
	 * nothing.
	 */
	private void handleHFTableSelection(MouseEvent e) {
		int[] loc = getItemForLocation(hfTable, e.x, e.y);
		if (loc == null) {
			return;
		}
		TableItem item = hfTable.getItem(loc[0]);
		int column = loc[1];
		switch (column) {
		case 2:
			createComboEditor(hfTable, hfEditor, item, column, new String[]{"false","true"});				
			break;
		default:
			break;	
		}
	}

	/**
	 * The listener writes the chosen item's text back into the clicked cell.
	 */
	private void createComboEditor(Table table, TableEditor tableEditor, TableItem item, int column, String[] items) {
		ComboEditor editor = new ComboEditor(false);
		createComboEditor(table, tableEditor, item, column, items, editor, value -> {
			item.setText(column, editor.valueToString(value));
		});
	}

	/**
	 * Preselects the index of the item equal to the current cell text and falls back to 0 if none
	 * matches; a cell showing "true" with items {"false","true"} starts at index 1.
	 */
	private void createComboEditor(Table table, TableEditor tableEditor, TableItem item, int column, String[] items, ComboEditor editor, ValueListener listener) {
		editor.setItems(items);
		editor.createEditor(table);
		editor.setListener(listener);
		tableEditor.setEditor(editor.getEditor(), item, column);	
		String str = item.getText(column);
		Integer value = 0;
		for(int i = 0 ; i < items.length ; i++) {
			if(items[i].equals(str)) {
				value = i;
				break;
			}
		}
		editor.setValue(value);
		editor.selectAll();
		editor.setFocus();
	}
	
	/**
	 * Used for grouped-by values of non-field groups; the edited text goes straight back into the
	 * cell.
	 */
	private void createExpressionEditor(Table table, TableEditor tableEditor, TableItem item, int column) {
		ExpressionEditor editor = new ExpressionEditor("Grouped By");
		editor.createEditor(table);
		editor.setListener(value -> {
			item.setText(column, editor.valueToString(value));
		});
		tableEditor.setEditor(editor.getEditor(), item, column);	
		editor.setValue(item.getText(column));
		editor.selectAll();
		editor.setFocus();
	}

	
	/**
	 * Besides the cell text, the chosen value is stored on the row under "rpt_grouped_by_var",
	 * which swap carries along and okPressed applies. The editor starts at the program variable
	 * whose name matches the cell text, or else at a VariableName built from that text alone.
	 */
	private void createVariableEditor(Table table, TableEditor tableEditor, TableItem item, int column) {
		CellEditor editor = PropertyDescriptorRegistry.getVariableEditor(VariableType.ALPHANUMERIC_TYPE, VariableUsage.NONE, "rpt_grouped_by_var", null);
		editor.createEditor(table);
		editor.setListener(value -> {
			item.setText(column, editor.valueToString(value));
			item.setData("rpt_grouped_by_var", value);
		});
		tableEditor.setEditor(editor.getEditor(), item, column);	
		String str = item.getText(column);
		VariableType v = reportModel.getScreenProgram().getProgramVariable(str);
		if(v != null) {
			editor.setValue(v);
		} else {
			editor.setValue(new VariableName(null, str));
		}
		editor.selectAll();
		editor.setFocus();
	}

	

	/**
	 * Only the count-height column (1) of the detail table is editable.
	 */
	private void handleDTLTableSelection(MouseEvent e) {
		int[] loc = getItemForLocation(dtlTable, e.x, e.y);
		if (loc == null) {
			return;
		}
		TableItem item = dtlTable.getItem(loc[0]);
		int column = loc[1];
		switch (column) {
		case 1:
			createComboEditor(dtlTable, dtlEditor, item, column, new String[]{"false","true"});				
			break;
		default:
			break;	
		}
	}

	/**
	 * Column 1 chooses its editor from the type text in column 0. Column 2 changes which sections
	 * the row has, and column 3 offers only choices that fit column 2.
	 */
	private void handleGRPTableSelection(MouseEvent e) {
		int[] loc = getItemForLocation(grpTable, e.x, e.y);
		if (loc == null) {
			return;
		}
		TableItem item = grpTable.getItem(loc[0]);
		int column = loc[1];
		switch (column) {
		case 0:
			createComboEditor(grpTable, grpEditor, item, column, new GroupType().getNames());	
			break;
		case 1:
			if(item.getText(0).equals(GROUP_FIELD)) {
				createVariableEditor(grpTable, grpEditor, item, column);
			} else {
				createExpressionEditor(grpTable, grpEditor, item, column);
			}
			break;
		case 2:
			ComboEditor editor = new ComboEditor(false);
			// Leaving "Header" ensures a footer bean exists and leaving "Footer" ensures a header
			// exists; beans created here are kept, and okPressed decides from column 2 which of
			// them are used.
			ValueListener listener = value -> {
				String str = editor.valueToString(value);
				String old = item.getText(2);
				ReportGroup[] data = (ReportGroup[])item.getData();
				item.setText(column, str);
				if(old.equals("Header")) { //Was a header group
					if(data[1] == null) {
						data[1] = createNewGroup(false);
					} 
				} else if (old.equals("Footer")) {
					if(data[0] == null) {
						data[0] = createNewGroup(true);
					}
				}
				// Resets column 3 to "None" when its value no longer fits: going from "Both"
				// counting "Both" to "Header" allows only {None, Header}, so it becomes "None".
				String[] grpItems = getGRPCountHeightItems(str);
				boolean found = false;
				String currentValue = item.getText(3);
				for(int i = 0 ; i < grpItems.length && !found ; i++) {
					if(grpItems[i].equals(currentValue)) {
						found = true;
					}
				}
				if(!found) {
					item.setText(3,"None");
				}
			};
			createComboEditor(grpTable, grpEditor, item, column, new String[]{"Both","Header", "Footer"}, editor, listener);	
			break;
		case 3:
			String[] grpItems = getGRPCountHeightItems(item.getText(2));
			createComboEditor(grpTable, grpEditor, item, column, grpItems);	
			break;
		default:
			break;	
		}
	}
	
	/**
	 * Any text other than "Both" or "Header" yields the footer-only choices.
	 */
	private String[] getGRPCountHeightItems(String str) {
		String[] grpItems;
		if(str.equals("Both")) {
			grpItems = new String[]{"None","Both", "Header", "Footer"};
		} else	if(str.equals("Header")) {
			grpItems = new String[]{"None", "Header"};
		} else {
			grpItems = new String[]{"None", "Footer"};
		}
		return grpItems;
	}

	/**
	 * Scans every cell's bounds and returns {row, column} for the first one containing the point,
	 * or null when the click hits no cell, such as below the last row.
	 */
	private int[] getItemForLocation(Table table, int x, int y) {
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (items[i].getBounds(j).contains(x, y)) {
					return new int[]{i, j};
				}
			}
		}
		return null;
	}

	/**
	 * Appends the lowest integer from 1 upward that gives an unused name: with "R-dtl-1" and
	 * "R-dtl-2" taken, "R-dtl-" yields "R-dtl-3". It does not register the name; callers add it to
	 * the set.
	 */
	private String getDefaultName(String name) {
		String result = name + "1";
		int i = 2;
		while(this.reportElementNames.contains(result)) {
			result = name + Integer.toString(i);
			i++;
		}
		return result;
	}

	/**
	 * Moves rows by exchanging their contents rather than the TableItems: the data, the stored
	 * variable and the text of each column. Checked state is not exchanged; it is only called for
	 * the detail and group tables, which have no checkboxes.
	 */
	private void swap(TableItem selection, TableItem desired_position, int numColumn) {
		Object tmpData = selection.getData();
		Object tmpVar = selection.getData("rpt_grouped_by_var");
		String[] tmpText = new String[numColumn];
		for (int i = 0; i < numColumn; i++) {
			tmpText[i] = selection.getText(i);
		}
		
		selection.setData(desired_position.getData());
		selection.setData("rpt_grouped_by_var", desired_position.getData("rpt_grouped_by_var"));
		for (int i = 0; i < numColumn; i++) {
			selection.setText(i, desired_position.getText(i));
		}

		desired_position.setData(tmpData);
		desired_position.setData("rpt_grouped_by_var", tmpVar);
		for (int i = 0; i < numColumn; i++) {
			desired_position.setText(i, tmpText[i]);
		}
	}

	
	/**
	 * Does nothing when nothing is selected (index -1) or the selected row is already first.
	 */
	private void up(Table table) {
		if (table.getSelectionIndex() > 0) {
			swap(table.getSelection()[0], table.getItem(table.getSelectionIndex() - 1), table.getColumnCount());
		}
	}

	/**
	 * Does nothing when nothing is selected or the selected row is already last.
	 */
	private void down(Table table) {
		if (table.getSelectionIndex() >= 0 && table.getSelectionIndex() < table.getItemCount() - 1) {
			swap(table.getSelection()[0], table.getItem(table.getSelectionIndex() + 1), table.getColumnCount());
		}
	}

	
	
	/**
	 * The new bean only joins the report when okPressed collects the detail rows.
	 */
	private void addDetail() {
		ReportDetail detailSO = new ReportDetail();
		Report reportSO = (Report)reportModel.getTarget();
		String name = this.getDefaultName(reportSO.getName() + "-dtl-");
		detailSO.setName(name);
		this.reportElementNames.add(name);
		createDetailItem(detailSO);
	}
	/**
	 * Every row's data must be a ReportDetail; removing it frees its name for getDefaultName.
	 */
	private void removeDetail() {
		if (dtlTable.getSelectionCount() > 0) {
			TableItem[] selection = dtlTable.getSelection();
			for (TableItem item : selection) {
				ReportDetail detail = (ReportDetail)item.getData();
				this.reportElementNames.remove(detail.getName());
				item.dispose();
			}
		}
	}
	private void upDetail() {
		up(dtlTable);
	}
	private void downDetail() {
		down(dtlTable);
	}

	
	
	/**
	 * A new group starts as a header only, counting height, so its row shows "Header" in both
	 * columns 2 and 3.
	 */
	private void addGroup() {
		ReportGroup group = createNewGroup(true);
		createGroupItem(new ReportGroup[]{group, null});
	}

	/**
	 * Headers are named with "-gh-" and footers with "-gf-" after the report name, and the name is
	 * registered at once.
	 */
	private ReportGroup createNewGroup(boolean hasHeader) {
		ReportGroup group = hasHeader ? new ReportGroupHeader() : new ReportGroupFooter();
		group.setCountHeight(true);
		Report reportSO = (Report)reportModel.getTarget();
		String name = this.getDefaultName(reportSO.getName() + (hasHeader ? "-gh-" : "-gf-"));
		group.setName(name);
		this.reportElementNames.add(name);
		return group;
	}

	
	/**
	 * The index must be 0 to 3, matching the rows built in initData; any other value leaves result
	 * null and fails at setCountHeight. The count-height flag starts false, matching the "false"
	 * shown in absent rows.
	 */
	private ReportSection createNewHeaderFooter(int index) {
		ReportSection result = null;
		// index follows the row order of the header/footer table
		switch(index) {
		case 0:
			result = new ReportHeader();
			break;
		case 1:
			result = new ReportFooter();
			break;
		case 2:
			result = new ReportPageHeader();
			break;
		case 3:
			result = new ReportPageFooter();
			break;
		}
		result.setCountHeight(false);
		Report reportSO = (Report)reportModel.getTarget();
		String name = this.getDefaultName(reportSO.getName() + "-" + VelteraBeanConstants.getShortTypeName(result.getType()) + "-") ;
		result.setName(name);
		this.reportElementNames.add(name);
		return result;
	}
	
	/**
	 * Frees the names of both beans in each selected pair; when both exist, the footer's
	 * grouped-by value is the key used to store the pair on the table.
	 */
	private void removeGroup() {
		if (grpTable.getSelectionCount() > 0) {
			TableItem[] selection = grpTable.getSelection();
			for (TableItem item : selection) {
				ReportGroup[]  group = (ReportGroup[]) item.getData();
				String groupedBy = null;
				if(group[0] != null) {
					groupedBy = group[0].getGroupedBy();
					this.reportElementNames.remove(group[0].getName());
				}
				if(group[1] != null) {
					groupedBy = group[1].getGroupedBy();
					this.reportElementNames.remove(group[1].getName());
				}
				item.dispose();
				if (groupedBy != null) {
					grpTable.setData(groupedBy, group);
				}
			}
		}
	}
	private void upGroup() {
		up(grpTable);
	}
	private void downGroup() {
		down(grpTable);
	}


	/**
	 * Validate the tables and store the resulting sections.
	 */
	@Override
	public void okPressed() {
		// Checks run in order: at least one section, grouped-by values present and unique, then
		// the destroy warning. Returning early skips super.okPressed, so the dialog stays open.
		ScreenProgram screenProgram = reportModel.getScreenProgram();
		ArrayList<ReportGroupHeader> groupHeaderResult;
		ArrayList<ReportGroupFooter> groupFooterResult;
		// Perform checks
		boolean hasItemChecked = false;
		TableItem[] items = hfTable.getItems();
		for(TableItem item: items) {
			if(item.getChecked()) {
				hasItemChecked = true;
				break;
			}
		}

		// With no checked header/footer row, any detail or group row still counts as a section.
		if(!hasItemChecked) {
			hasItemChecked = dtlTable.getItemCount() > 0 || grpTable.getItemCount() > 0;
		}
		if(!hasItemChecked) {
			showErrorMessage("A report must have at least one section");
			return;
		}
		// Check that the data is not empty
		TableItem[] grpItems = grpTable.getItems();
		TableItem[] dtlItems = dtlTable.getItems();
		
		// Grouped-by values are compared trimmed and ignoring case, so "Region" and " region "
		// count as duplicates.
		for(int i = 0 ; i < grpItems.length; i++) {
			String str = grpItems[i].getText(1).trim();
			if(str.length() == 0) {
				showErrorMessage("Value required for 'Grouped By' property");
				return;
			}
			for(int j = i + 1 ; j < grpItems.length ; j++) {
				if(str.equalsIgnoreCase(grpItems[j].getText(1).trim())) {
					showErrorMessage("'Grouped By' is duplicated: '"+str+"'");
					return;
				}
			}
		}

		//Check that the user is not going to destroy anything
		boolean willDestroy = false;
		Report report = (Report)reportModel.getTarget();
		// Rows 0 to 3 follow the order set in initData; an unchecked row whose section exists in
		// the report means that section will be dropped.
		willDestroy |= !hfTable.getItem(0).getChecked() && report.getHeader() != null;
		willDestroy |= !hfTable.getItem(1).getChecked() && report.getFooter() != null;
		willDestroy |= !hfTable.getItem(2).getChecked() && report.getPageHeader() != null;
		willDestroy |= !hfTable.getItem(3).getChecked() && report.getPageFooter() != null;
		// A group header survives only if the same bean is in a row whose column 2 is not
		// "Footer", so switching a row to "Footer" counts as destroying its header.
		if(!willDestroy) {
			if(report.getGroupHeaderCount() > 0) {
				for(ReportGroupHeader groupHeader : report.getGroupHeaders()) {
					boolean found = false;
					for(TableItem item : grpItems) {
						ReportGroup[] data = (ReportGroup[])item.getData();
						if(data[0] == groupHeader && !item.getText(2).equals("Footer")) {
							found = true;
							break;
						}
					}
					willDestroy |= !found;
					if(willDestroy) {
						break;
					}
				}
			}
		}
		if(!willDestroy) {
			if(report.getGroupFooterCount() > 0) {
				for(ReportGroupFooter groupFooter : report.getGroupFooters()) {
					boolean found = false;
					for(TableItem item : grpItems) {
						ReportGroup[] data = (ReportGroup[])item.getData();
						// Symmetric to the header check: a footer in a row switched to "Header"
						// counts as destroyed.
						if(data[1] == groupFooter && !item.getText(2).equals("Header")) {
							found = true;
							break;
						}
					}
					willDestroy |= !found;
					if(willDestroy) {
						break;
					}
				}
			}
		}
		if(!willDestroy) {
			// Details are matched by identity, so removing a row holding an original detail
			// triggers the warning.
			if(report.getDetailCount() > 0) {
				for(ReportDetail rd : report.getDetails()) {
					boolean found = false;
					for(TableItem item : dtlItems) {
						Object data = item.getData();
						if(data == rd) {
							found = true;
							break;
						}
					}
					willDestroy |= !found;
					if(willDestroy) {
						break;
					}
				}
			}
		}
		
		if(willDestroy) {
			// Cancel, or closing the box, returns without saving and leaves the dialog open.
			if(showWarningMessage("Warning: some sections were deleted, the information in those sections will be lost!") != SWT.OK) {
				return;
			}				
		}
				
		//Do the parsing!!!
		if(hfTable.getItem(0).getChecked()) {
			// A checked row always holds a bean, either from the report or created when its box
			// was ticked.
			header = (ReportHeader)hfTable.getItem(0).getData();
			header.setCountHeight(Boolean.parseBoolean(hfTable.getItem(0).getText(2)));
		} 
		if(hfTable.getItem(1).getChecked()) {
			footer = (ReportFooter)hfTable.getItem(1).getData();
			footer.setCountHeight(Boolean.parseBoolean(hfTable.getItem(1).getText(2)));
		} 
		if(hfTable.getItem(2).getChecked()) {
			pageHeader = (ReportPageHeader)hfTable.getItem(2).getData();
			pageHeader.setCountHeight(Boolean.parseBoolean(hfTable.getItem(2).getText(2)));
		} 
		if(hfTable.getItem(3).getChecked()) {
			pageFooter = (ReportPageFooter)hfTable.getItem(3).getData();
			pageFooter.setCountHeight(Boolean.parseBoolean(hfTable.getItem(3).getText(2)));
		}
		// The details array follows the table row order, so the up and down buttons reorder the
		// sections.
		details = new ReportDetail[dtlItems.length];
		for(int i = 0 ; i < dtlItems.length ; i++) {
			details[i] = (ReportDetail)dtlItems[i].getData();
			details[i].setCountHeight(Boolean.parseBoolean(dtlItems[i].getText(1)));
		}
		
		groupHeaderResult = new ArrayList<ReportGroupHeader>();
		groupFooterResult = new ArrayList<ReportGroupFooter>();
		// The same key is used by createVariableEditor and swap.
		String groupName = "rpt_grouped_by_var";
		// Headers are appended in row order, while footers are inserted at index 0 and so come out
		// reversed: rows A and B give headers [hA, hB] and footers [fB, fA].
		for(int i = 0 ; i < grpItems.length ; i++) {
			ReportGroup[] groups = (ReportGroup[])grpItems[i].getData();
			if(!grpItems[i].getText(2).equals("Footer")) {
				groupHeaderResult.add((ReportGroupHeader)groups[0]);
				// The stored variable is null for rows whose variable editor never reported a
				// value.
				ReportModelElement.setVariablePropertyValue(groups[0], groupName, (VariableName)grpItems[i].getData(groupName), screenProgram);
				groups[0].setGroupedBy(grpItems[i].getText(1));
				if(grpItems[i].getText(0).equals(GROUP_FIELD)) {
					groups[0].setGroupType(new GroupType(GroupType.FIELD));
				} else {
					groups[0].setGroupType(new GroupType(GroupType.RECORDS));
				}
			}
			if(!grpItems[i].getText(2).equals("Header")) {
				groupFooterResult.add(0, (ReportGroupFooter)groups[1]);
				ReportModelElement.setVariablePropertyValue(groups[1], groupName, (VariableName)grpItems[i].getData(groupName), screenProgram);
				groups[1].setGroupedBy(grpItems[i].getText(1));
				if(grpItems[i].getText(0).equals(GROUP_FIELD)) {
					groups[1].setGroupType(new GroupType(GroupType.FIELD));
				} else {
					groups[1].setGroupType(new GroupType(GroupType.RECORDS));
				}
			}
			// Column 3 maps onto countHeight; any text other than "None", "Header" or "Footer",
			// that is "Both", sets it on both beans.
			if(grpItems[i].getText(3).equals("None")) {
				if(groups[0] != null) {
					groups[0].setCountHeight(false);
				}
				if(groups[1] != null) {
					groups[1].setCountHeight(false);
				}
			} else if(grpItems[i].getText(3).equals("Header")) {
				if(groups[0] != null) {
					groups[0].setCountHeight(true);
				}
				if(groups[1] != null) {
					groups[1].setCountHeight(false);
				}
			} else if(grpItems[i].getText(3).equals("Footer")) {
				if(groups[0] != null) {
					groups[0].setCountHeight(false);
				}
				if(groups[1] != null) {
					groups[1].setCountHeight(true);
				}
			} else {
				if(groups[0] != null) {
					groups[0].setCountHeight(true);
				}
				if(groups[1] != null) {
					groups[1].setCountHeight(true);
				}
			}
		}
		groupHeaders = groupHeaderResult.toArray(new ReportGroupHeader[groupHeaderResult.size()]);
		groupFooters = groupFooterResult.toArray(new ReportGroupFooter[groupFooterResult.size()]);
		// Closes the dialog with the OK return code, which openDialog turns into true.
		super.okPressed();
	}
	
	/**
	 * open() blocks until the dialog closes; 0 is the OK return code.
	 */
	public boolean openDialog() {
		return open() == 0 ? true : false;
	}

	public ReportFooter getFooter() {
		return footer;
	}

	public void setFooter(ReportFooter footer) {
		this.footer = footer;
	}

	public ReportHeader getHeader() {
		return header;
	}

	public void setHeader(ReportHeader header) {
		this.header = header;
	}

	public ReportPageFooter getPageFooter() {
		return pageFooter;
	}

	public void setPageFooter(ReportPageFooter pageFooter) {
		this.pageFooter = pageFooter;
	}

	public ReportPageHeader getPageHeader() {
		return pageHeader;
	}

	public void setPageHeader(ReportPageHeader pageHeader) {
		this.pageHeader = pageHeader;
	}

	public ReportGroupFooter[] getGroupFooters() {
		return groupFooters;
	}

	public void setGroupFooters(ReportGroupFooter[] groupFooters) {
		this.groupFooters = groupFooters;
	}

	public ReportGroupHeader[] getGroupHeaders() {
		return groupHeaders;
	}

	public void setGroupHeaders(ReportGroupHeader[] groupHeaders) {
		this.groupHeaders = groupHeaders;
	}

	public ReportDetail[] getDetails() {
		return details;
	}

	public void setDetails(ReportDetail[] details) {
		this.details = details;
	}
	

	private void showErrorMessage(String message) {
		showMessage(message, SWT.OK | SWT.ICON_ERROR);
	}
	
	private int showWarningMessage(String message) {
		return showMessage(message, SWT.OK |SWT.CANCEL | SWT.ICON_WARNING);
	}
	
	/**
	 * The box takes its title from the dialog shell and returns the id of the button pressed,
	 * compared with SWT.OK by callers.
	 */
	private int showMessage(String message, int style) {
		Shell shell = getShell();
		MessageBox mb = new MessageBox(shell, style);
		mb.setText(shell.getText());
		mb.setMessage(message);
		return mb.open();
	}

	/**
	 * Returns the set itself, including names registered for beans created while the dialog was
	 * open, whether or not they end up in the results.
	 */
	public Set<String> getReportElementNames() {
		return reportElementNames;
	}
}
