/*
 * Preference page that edits a list of copy file text colors and one boolean option. While the
 * page is open the colors live only in the table: column 0 of each row holds its level number, and
 * column 1 holds sample text whose foreground color is the stored value. loadColors fills the
 * table from the preference string, performOk writes the table back in the same format, and
 * checkRGB keeps colors unique on add and edit. Clicking a row puts a ColorEditor over its color
 * cell, and clicking that opens a color dialog.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.dialogs.RGBColorDialog;
import com.veltera.screenpainter.util.ColorProvider;

import java.util.StringTokenizer;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 *	Data Designer preference page.
 */
public class DataDesignerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	/**
	 * The foreground color of column 1 in each row is the actual data, and row order gives the
	 * level.
	 */
	private Table copyColorsTable;
	/**
	 * Places the in-place ColorEditor over a row's color cell, stretched to the cell's width.
	 */
	private TableEditor copyColorsTableEditor;
	private BooleanFieldEditor reloadCopiesWhenOpen;
	private Button addBtn;
	private Button removeBtn;

	public DataDesignerPreferencePage() {
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
	}
	
	private void showErrorBox(String message) {
		MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
		msgBox.setText(getTitle());
		msgBox.setMessage(message);
		msgBox.open();
	}
	
	/**
	 * Returns false when any row other than ignoredItem already shows rgb. Passing the edited row
	 * as ignoredItem lets a row keep its own color. An empty table gives true.
	 */
	private boolean checkRGB(RGB rgb, TableItem ignoredItem) {
		boolean ok = true;
		TableItem[] items = copyColorsTable.getItems();
		for (int i = 0; i < items.length && ok; i++) {
			if (items[i] != ignoredItem && items[i].getForeground(1).getRGB().equals(rgb)) {
				ok = false;
			}
		}
		return ok;
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		Group copyColorsGroup = new Group(container, SWT.NONE);
		copyColorsGroup.setText("Copy File Color Patterns");
		GridLayout copyColorsGroupLayout = new GridLayout();
		copyColorsGroupLayout.numColumns = 2;
		copyColorsGroup.setLayout(copyColorsGroupLayout);
		copyColorsTable = new Table(copyColorsGroup, SWT.BORDER | SWT.FULL_SELECTION);
		copyColorsTable.setLinesVisible(true);
		copyColorsTable.setHeaderVisible(true);
		copyColorsTableEditor = new TableEditor(copyColorsTable);
		copyColorsTableEditor.grabHorizontal = true;
		TableCursor cursor = new TableCursor(copyColorsTable, SWT.NONE);  // Make the cursor invisible
		cursor.setBackground(copyColorsTable.getBackground());
		cursor.setForeground(copyColorsTable.getForeground());
		cursor.setVisible(false);
		
		// Column order matters: index 0 holds the level and index 1 the colored sample that
		// checkRGB and performOk read.
		createColumn("Level", 50);
		createColumn("Text Color", 150);

		GridData tableData = new GridData();
		tableData.heightHint = 250;
		// Spanning two rows lets the Add and Remove buttons stack in the second column beside the
		// table.
		tableData.verticalSpan = 2;
		copyColorsTable.setLayoutData(tableData);

		addBtn = new Button(copyColorsGroup, SWT.PUSH);
		addBtn.setText("Add");
		GridData addBtnGridData = new GridData();
		addBtnGridData.verticalAlignment = SWT.TOP;
		addBtnGridData.widthHint = 70;
		addBtn.setLayoutData(addBtnGridData);
		removeBtn = new Button(copyColorsGroup, SWT.PUSH);
		removeBtn.setText("Remove");
		GridData removeBtnGridData = new GridData();
		removeBtnGridData.verticalAlignment = SWT.TOP;
		removeBtnGridData.widthHint = 70;
		removeBtn.setLayoutData(removeBtnGridData);

		// The table starts from the current stored value, not the default.
		String s = VelteraScreenPainterPlugin.getStringFromStore("veltera.copybook.colors");
		loadColors(s);

		reloadCopiesWhenOpen = new BooleanFieldEditor(
			"iscoboldd.reloadlinkedcopies",
			"Reload linked copies when opening a Screen Program or FD/SL",
			container);
		// The field editor needs its page and store set before load reads the current value.
		reloadCopiesWhenOpen.setPage(this);
		reloadCopiesWhenOpen.setPreferenceStore(getPreferenceStore());
		reloadCopiesWhenOpen.load();

		copyColorsTable.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				// A click in any column of a row opens the editor, and the editor always sits on
				// the color column.
				int[] cell = getItemForLocation(event.x, event.y);
				if (cell != null) {
					TableItem item = copyColorsTable.getItem(cell[0]);
					handleCopyColorsTableSelectionEvent(item);
				}
			}
		});
		addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			RGB rgb = new RGBColorDialog(getShell(), null).openDialog();
			if (rgb != null) {
				if (checkRGB(rgb, null)) {
					// The new row is numbered after the last one; for example, with three rows it
					// gets level 4.
					int count = copyColorsTable.getItemCount();
					TableItem item = new TableItem(copyColorsTable, SWT.NONE);
					item.setText(0, Integer.toString(count + 1));
					item.setText(1, "data-item");
					item.setForeground(1, VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(rgb));
				} else {
					showErrorBox("Duplicate color!");
				}
			}
		}));
		removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			// The last remaining row can never be removed, so at least one color is always kept.
			if (copyColorsTable.getItemCount() > 1) {
				int selIdx = copyColorsTable.getSelectionIndex();
				if (selIdx >= 0) {
					// After disposal the later rows shift up and are renumbered from the removed
					// index. For example, removing level 2 of 1, 2, 3 relabels the old level 3 as
					// 2. setText(String) writes column 0.
					copyColorsTable.getItem(selIdx).dispose();					
					for (int i = selIdx; i < copyColorsTable.getItemCount(); i++) {
						TableItem item = copyColorsTable.getItem(i);
						item.setText(Integer.toString(i + 1));
					}
				}
			}
		}));
		return container;
	}

	/**
	 * Expects entries of three comma-separated integers joined by semicolons. For example,
	 * "255,0,0;0,0,255" gives level 1 in red and level 2 in blue. A non-numeric part throws
	 * NumberFormatException, fewer than three parts throws NoSuchElementException, and an empty
	 * string gives an empty table.
	 */
	private void loadColors(String s) {
		// Clearing first lets performDefaults reload without duplicating rows.
		copyColorsTable.removeAll();
		StringTokenizer st = new StringTokenizer(s, ";");
		ColorProvider colorProvider = VelteraScreenPainterPlugin.getDefault().getColorProvider();
		int count = st.countTokens();
		for (int i = 0; i < count; i++) {
			StringTokenizer st1 = new StringTokenizer(st.nextToken(), ",");
			int r = Integer.parseInt(st1.nextToken());
			int g = Integer.parseInt(st1.nextToken());
			int b = Integer.parseInt(st1.nextToken());
			RGB rgb = new RGB(r, g, b);
			TableItem item = new TableItem(copyColorsTable, SWT.NONE);
			item.setText(0, Integer.toString(i + 1));
			item.setText(1, "data-item");
			item.setForeground(1, colorProvider.getColor(rgb));
		}
	}

	private void createColumn(String text, int width) {
		TableColumn column1 = new TableColumn(copyColorsTable, SWT.NONE);
		column1.setWidth(width);
		column1.setText(text);
		column1.setResizable(false);
		column1.setMoveable(false);
	}	
	
	/**
	 * Checks every cell's bounds and returns {row, column} for the first cell that holds the
	 * point, or null when the click falls outside all rows.
	 */
	private int[] getItemForLocation(int x, int y) {
		TableItem[] items = copyColorsTable.getItems();
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < copyColorsTable.getColumnCount(); j++) {
				if (items[i].getBounds(j).contains(x, y)) {
					return new int[] { i, j };
				}
			}
		}
		return null;
	}

	/**
	 * Each click creates a new ColorEditor, which stays until it loses focus or receives Escape or
	 * Return and is then disposed.
	 */
	private void handleCopyColorsTableSelectionEvent(TableItem item) {
		final ColorEditor edit = new ColorEditor(copyColorsTable, item);
		Listener listener = new Listener() {
			public void handleEvent(Event  e) {
				switch (e.type) {
				case SWT.FocusOut:
					edit.dispose();
					break;
				case SWT.Traverse:
					switch (e.detail) {
					case SWT.TRAVERSE_ESCAPE:
						edit.dispose();
						// With doit set to false, the key stops at the editor and is not handled
						// further as a traversal.
						e.doit = false;
						break;
					case SWT.TRAVERSE_RETURN:
						edit.dispose();
						e.doit = false;
						break;
					}
					break;
				}
			}
		};
		edit.addListener(SWT.FocusOut, listener);
		edit.addListener(SWT.Traverse, listener);
		copyColorsTableEditor.setEditor(edit, item, 1);
		// The editor's background is the row's current color, which also becomes the starting
		// color of the dialog it opens.
		edit.setBackground(item.getForeground(1));
		edit.setFocus();
	}
	
	@Override
	public boolean isValid() {
		return super.isValid();
	}
	@Override
	protected void performDefaults() {
       // Only the table and the checkbox change here; nothing is written to the store until
       // performOk.
       loadColors(getPreferenceStore().getDefaultString("veltera.copybook.colors"));
       reloadCopiesWhenOpen.loadDefault();
       super.performDefaults();
	}
	@Override
	public boolean performOk() {
		// Rows are written in level order as red,green,blue, joined by ';' with no trailing
		// separator. For example, a red row and a blue row give "255,0,0;0,0,255", the format
		// loadColors reads.
		StringBuilder sb = new StringBuilder();
		TableItem[] items = copyColorsTable.getItems();
		for (int i = 0; i < items.length; i++) {
			RGB rgb = items[i].getForeground(1).getRGB(); 
            sb.append(rgb.red);
            sb.append(',');
            sb.append(rgb.green);
            sb.append(',');
            sb.append(rgb.blue);
			if (i < items.length - 1) {
				sb.append(';');
			}
		}
        getPreferenceStore().setValue("veltera.copybook.colors", sb.toString());
		reloadCopiesWhenOpen.store();
		return super.performOk();
	}
	
	/**
	 * Canvas drawn over a color cell. It paints its background as a framed swatch and, on a click,
	 * lets the user pick a new color for the row it was created for.
	 */
	private class ColorEditor extends Canvas implements Listener {
		TableItem selItem;
		public ColorEditor(Composite parent, TableItem selItem) {
			super(parent, SWT.NONE);
			this.selItem = selItem;
			addListener(SWT.Paint, this);
			addListener(SWT.MouseDown, this);
			setToolTipText("Click to modify");
		}
		
		@Override
		public void dispose() {
			// The listeners added in the constructor are removed before the widget is disposed.
			removeListener(SWT.Paint, this);
			removeListener(SWT.MouseDown, this);
			super.dispose();
		}

		public void handleEvent(Event event) {
			switch (event.type) {
				case SWT.MouseDown:
					RGB rgb = new RGBColorDialog(getShell(), getBackground().getRGB()).openDialog();
					if (rgb != null) {
						// The edited row is left out of the check, so picking its current color
						// again is accepted.
						if (checkRGB(rgb, selItem)) {
							selItem.setForeground(1, VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(rgb));
						} else {
							showErrorBox("Duplicate color!");
						}
					}
					break;
				case SWT.Paint:
					GC gc = event.gc;
					gc.setForeground(event.display.getSystemColor(SWT.COLOR_GRAY));
					Rectangle rect = getClientArea();
					// Three gray outlines inset by 0, 1 and 2 pixels form a frame, and the fill
					// starts inside it at 3. For example, a 20x10 client area gets outlines of
					// 19x9, 17x7 and 15x5 and a 14x4 fill at (3,3).
					for(int i = 0; i < 3; i++){
						gc.drawRectangle(rect.x + i, rect.y + i, rect.width - 1 - 2 * i, rect.height - 1 - 2 * i);
					}
					gc.setBackground(getBackground());
					gc.fillRectangle(rect.x + 3, rect.y + 3, rect.width - 6, rect.height - 6);
					break;
			}
		}
	}
}
