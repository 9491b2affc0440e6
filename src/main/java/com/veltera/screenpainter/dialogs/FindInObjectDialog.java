/*
 * Shows a dialog that collects a search text and three options into a FindInObjectQuery aimed at
 * the object given to the constructor; openDialog returns that query on OK and null otherwise.
 * Static fields keep the last option values and up to MAX_SIZE recent search texts, and every
 * instance in the JVM shares them. createDialogArea fills the combo from that history and seeds
 * the query with the remembered options. Widget listeners keep the query in step with user edits,
 * and okPressed rejects empty text, then records history and options before closing.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.findinobject.FindInObjectQuery;
import com.veltera.screenpainter.findinobject.FindInObjectUtilities;

import java.util.LinkedList;
import java.util.ListIterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class FindInObjectDialog extends Dialog {

	private Combo searchCmb;
	private StyledText targetObjectTxt;
	private Button matchCaseBtn;
	private Button wholeWordBtn;
	private Button searchPropNameBtn;

	private FindInObjectQuery query;

	private Object targetObj;

	private static boolean lastMatchCase = false;
	private static boolean lastWholeWord = false;
	private static boolean lastSearchPropName = false;
	/**
	 * Most recent texts come first; okPressed adds to this list and trims it, and createDialogArea
	 * reads it to fill the combo.
	 */
	private static LinkedList searchList = new LinkedList();
	private final static int MAX_SIZE = 15;

	public FindInObjectDialog(Shell parentShell, Object object) {
		super(parentShell);
		query = new FindInObjectQuery();
		targetObj = object;
		query.setSearchTarget(targetObj);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Find in objects");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);

		Label lbl = new Label(area, SWT.NONE);
		lbl.setText("Search text:");
		searchCmb = new Combo(area, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		searchCmb.setLayoutData(data);
		// put in the items
		ListIterator li = searchList.listIterator();
		while (li.hasNext()) {
			searchCmb.add(li.next().toString());
		}
		// Empty text is not pushed into the query, so the query keeps its previous non-empty
		// value; okPressed refuses empty text anyway.
		searchCmb.addModifyListener(event -> {
			if (searchCmb.getText().length() > 0) {
				query.setSearchText(searchCmb.getText());
			}
		});
		// The newest history entry is preselected and written into the query directly rather than
		// relying on the modify listener.
		if (searchCmb.getItemCount() > 0) {
			searchCmb.select(0);
			query.setSearchText(searchCmb.getItem(0));
		}

		lbl = new Label(area, SWT.NONE);
		lbl.setText("Target Object");
		targetObjectTxt = new StyledText(area, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		targetObjectTxt.setLayoutData(data);
		// The two leading spaces leave room for the icon: the first character gets glyph metrics
		// of the image's size, so a 16x16 image makes it 16 pixels wide and 16 tall, and the paint
		// listener draws the image at (2,2) over that range.
		targetObjectTxt.setText("  " + FindInObjectUtilities.getLabelFor(targetObj));
		Image image = FindInObjectUtilities.getImageFor(targetObj);
		if (image != null) {
			targetObjectTxt.setData(image);
			StyleRange sr = new StyleRange();
			sr.start = 0;
			sr.length = 1;
			Rectangle b = image.getBounds();
			sr.metrics = new GlyphMetrics(b.height, 0, b.width);
			targetObjectTxt.setStyleRange(sr);
		}
		targetObjectTxt.addPaintObjectListener(event -> {
			StyleRange style = event.style;
			Image image1 = (Image) targetObjectTxt.getData();
			if (style.start == 0) {
				if (image1 != null && !image1.isDisposed()) {
					event.gc.drawImage(image1, 2, 2);
				}
			}
		});
		// Disabled so the label only displays the target and cannot be edited.
		targetObjectTxt.setEnabled(false);

		Composite cmp = new Composite(area, SWT.NONE);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		cmp.setLayoutData(data);
		layout = new GridLayout();
		layout.numColumns = 3;
		cmp.setLayout(layout);
		matchCaseBtn = new Button(cmp, SWT.CHECK);
		matchCaseBtn.setText("Match case");
		matchCaseBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> query.setMatchCase(matchCaseBtn.getSelection())));
		// setSelection does not fire selection events in SWT, so the restored value is also copied
		// into the query by hand; the same holds for the two checkboxes below.
		matchCaseBtn.setSelection(lastMatchCase);
		query.setMatchCase(lastMatchCase);

		wholeWordBtn = new Button(cmp, SWT.CHECK);
		wholeWordBtn.setText("Whole word");
		wholeWordBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> query.setWholeWord(wholeWordBtn.getSelection())));
		wholeWordBtn.setSelection(lastWholeWord);
		query.setWholeWord(lastWholeWord);

		searchPropNameBtn = new Button(cmp, SWT.CHECK);
		searchPropNameBtn.setText("Search property name");
		searchPropNameBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> query.setFindPropertyName(searchPropNameBtn.getSelection())));
		searchPropNameBtn.setSelection(lastSearchPropName);
		query.setFindPropertyName(lastSearchPropName);

		return area;
	}

	@Override
	protected void okPressed() {
		if (searchCmb.getText().length() == 0) {
			MessageBox msg = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			msg.setText(getShell().getText());
			msg.setMessage("Search text cannot be empty");
			msg.open();
		} else {
			// A text already in the history is left where it is; a new one goes to the front, and
			// a sixteenth distinct entry pushes out the oldest.
			if (!searchList.contains(searchCmb.getText())) {
				searchList.addFirst(searchCmb.getText());
				if (searchList.size() > MAX_SIZE) {
					searchList.removeLast();
				}
			}
			// Options are remembered only on a successful OK, so Cancel leaves the previous values
			// for the next dialog.
			lastMatchCase = query.isMatchCase();
			lastWholeWord = query.isWholeWord();
			lastSearchPropName = query.isFindPropertyName();
			super.okPressed();
		}
	}

	/**
	 * Blocks until the dialog closes; a null result means Cancel or a window close.
	 */
	public FindInObjectQuery openDialog() {
		if (open() != OK) {
			return null;
		}
		return query;
	}
}
