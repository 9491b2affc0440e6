/*
 * Dual-list picker: items move between an "available" list and a "selection" list through add and
 * remove buttons, with optional Up/Down buttons to reorder the selection. The constructor fills
 * the selection from a comma-separated value and puts every option not already selected into the
 * available list. Both lists stay sorted through add(), unless upDown is set, in which case items
 * keep the order they were added in. getValue joins the selection back into a comma-separated
 * string.
 */
package com.veltera.screenpainter.propertysheet;

import java.util.StringTokenizer;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class ElementSelectorComposite extends Composite {

	private Label availableLbl;
	private Label selectionLbl;
	private List availableList;
	private List selectionList;
	private Button addBtn;
	private Button addAllBtn;
	private Button removeBtn;
	private Button removeAllBtn;
	private Button upBtn;
	private Button downBtn;
	/**
	 * When true, the selection order belongs to the user: a fourth column holds Up/Down buttons
	 * and add() appends instead of inserting in sorted order.
	 */
	private boolean upDown;

/**
 * @param value comma-separated list of the initially selected elements
 */
public ElementSelectorComposite(
	Composite parent,
	String availableTitle,
	String selectionTitle,
	boolean upDown,
	String[] options,
	String value) {
	super(parent, SWT.NONE);

	this.upDown = upDown;
	
	GridLayout layout = new GridLayout();
	layout.numColumns = (upDown ? 4 : 3);
	setLayout(layout);

	availableLbl = new	Label(this, SWT.NONE);
	availableLbl.setText(availableTitle);
	// Empty label fills the header cell above the button column so each title sits over its own
	// list.
	new	Label(this, SWT.NONE);
	selectionLbl = new	Label(this, SWT.NONE);
	selectionLbl.setText(selectionTitle);
	// Extra filler for the Up/Down column, keeping the header row as wide as the grid.
	if(upDown){	new	Label(this, SWT.NONE); }

	availableList = new List(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL); 
	GridData data = new GridData(GridData.FILL_BOTH);
	data.widthHint = 200;
	data.heightHint = 250;
	availableList.setLayoutData(data);
	
	Composite btnComposite = new Composite(this, SWT.NONE);
	GridLayout btnLayout = new GridLayout();
	btnComposite.setLayout(btnLayout);
	data = new GridData();
	data.verticalAlignment = SWT.TOP;
	btnComposite.setLayoutData(data);
	// Each button gets its own GridData with the same width and top alignment.
	GridData btnData = new GridData();
	btnData.widthHint = 50;
	btnData.verticalAlignment = SWT.TOP;
	addBtn = new Button(btnComposite, SWT.PUSH);
	addBtn.setText(">");
	addBtn.setToolTipText("Add");
	addBtn.setLayoutData(btnData);
	addBtn.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent evt){
			// selectionList is assigned later in the constructor; this is fine because the
			// listener runs only on a click, after construction ends.
			moveItems(availableList.getSelection(),availableList,selectionList);
		}
	});
	addAllBtn = new Button(btnComposite, SWT.PUSH);
	addAllBtn.setText(">>");
	addAllBtn.setToolTipText("Add All");
	// Each button gets a copy because an SWT layout data object must not be shared between
	// controls.
	addAllBtn.setLayoutData(GridDataFactory.copyData(btnData));
	addAllBtn.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent evt){
			moveItems(availableList.getItems(),availableList,selectionList);
		}
	});
	removeBtn = new Button(btnComposite, SWT.PUSH);
	removeBtn.setText("<");
	removeBtn.setToolTipText("Remove");
	removeBtn.setLayoutData(GridDataFactory.copyData(btnData));
	removeBtn.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent evt){
			moveItems(selectionList.getSelection(),selectionList,availableList);
		}
	});
	removeAllBtn = new Button(btnComposite, SWT.PUSH);
	removeAllBtn.setText("<<");
	removeAllBtn.setToolTipText("Remove All");
	removeAllBtn.setLayoutData(GridDataFactory.copyData(btnData));
	removeAllBtn.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent evt){
			moveItems(selectionList.getItems(),selectionList,availableList);
		}
	});


	// Created after the button column so grid order places it in the third cell.
	selectionList = new List(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL); 
	data = new GridData(GridData.FILL_BOTH);
	data.widthHint = 200;
	data.heightHint = 250;
	selectionList.setLayoutData(data);

	if(upDown){
		Composite btnComposite2 = new Composite(this, SWT.NONE);
		GridLayout btnLayout2 = new GridLayout();
		btnComposite2.setLayout(btnLayout2);
		data = new GridData();
		data.verticalAlignment = SWT.TOP;
		btnComposite2.setLayoutData(data);
		upBtn = new Button(btnComposite2, SWT.PUSH);
		upBtn.setText("Up");
		upBtn.setToolTipText("Up");
		upBtn.setLayoutData(GridDataFactory.copyData(btnData));
		upBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt){
				// Moves a single item, the index getSelectionIndex reports; -1 (nothing selected)
				// and 0 (already first) do nothing. With [A,B,C] and B selected (i=1), the swap
				// gives [B,A,C] and selects index 0.
				int i = selectionList.getSelectionIndex();
				if (i > 0) {
					String temp = selectionList.getItem(i - 1);
					selectionList.setItem(i - 1, selectionList.getItem(i));
					selectionList.setItem(i, temp);
					selectionList.setSelection(i - 1);
				}
			}
		});
		downBtn = new Button(btnComposite2, SWT.PUSH);
		downBtn.setText("Down");
		downBtn.setToolTipText("Down");
		downBtn.setLayoutData(GridDataFactory.copyData(btnData));
		downBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt){
				int i = selectionList.getSelectionIndex();
				// i >= 0 skips an empty selection and the upper bound skips the last item, so the
				// i + 1 swap always stays in range.
				if (i >= 0 &&
					i < selectionList.getItemCount() - 1) {
					String temp = selectionList.getItem(i + 1);
					selectionList.setItem(i + 1, selectionList.getItem(i));
					selectionList.setItem(i, temp);
					selectionList.setSelection(i + 1);
				}
			}
		});
	}
	
	
	// A null or empty value leaves the selection empty. StringTokenizer skips empty tokens, so
	// "a,,b" yields a and b; tokens are not trimmed, so in "a, b" the second token keeps its
	// leading space.
	if (value != null && value.length()>0) {
		StringTokenizer st = new StringTokenizer(value, ",");
		while (st.hasMoreTokens()) {
			String currentToken = st.nextToken();
			add(currentToken, selectionList);
		}
	}

	// Options already in the selection are skipped, so an option appears in only one list; a value
	// token not among the options still stays in the selection.
	for (int i = 0; i < options.length; i++) {
		if (selectionList.indexOf(options[i]) < 0) {
			add(options[i], availableList);
		}
	}
}

/**
 * Inserts the value in sorted position, or appends it when the order is user-defined.
 */
private void add(String value, List list) {
	// Inserts before the first item that compares greater, using case-sensitive String order.
	// Adding C to [B,D]: C > B, C < D, so it goes in at index 1, giving [B,C,D]. An empty list, or
	// a value greater than every item, falls through to the append.
	if(!upDown){
		for (int i = 0; i < list.getItemCount(); i++) {
			if (value.compareTo(list.getItem(i))<0) {
				list.add(value, i);
				return;
			}
		}
	}
	list.add(value);
}

private void moveItems(String[] items, List from, List to) {
	for (int i = 0; i < items.length; i++) {
		// Adds to the target first, then removes the same text from the source; for duplicate
		// texts, remove takes the first match.
		add(items[i], to);
		from.remove(items[i]);
	}
}

/**
 * @return the selected elements as a comma-separated list
 */
public String getValue() {
	// An empty selection yields "", and [A,B] yields "A,B" with no spaces, the same format the
	// constructor parses.
	StringBuilder ret = new StringBuilder();
	String[] selectedVals = selectionList.getItems();
	for (int i = 0; i < selectedVals.length; i++) {
		if (ret.length() > 0) {
			ret.append(',');
		}
		ret.append(selectedVals[i]);
	}
	return ret.toString();
}

public void setEnabledAll(boolean enabled) {
	availableLbl.setEnabled(enabled);
	selectionLbl.setEnabled(enabled);
	availableList.setEnabled(enabled);
	selectionList.setEnabled(enabled);
	addBtn.setEnabled(enabled);
	addAllBtn.setEnabled(enabled);
	removeBtn.setEnabled(enabled);
	removeAllBtn.setEnabled(enabled);
	// The Up/Down buttons exist only in upDown mode, so they are touched only then.
	if(upDown){
		upBtn.setEnabled(enabled);
		downBtn.setEnabled(enabled);
	}
}
}
