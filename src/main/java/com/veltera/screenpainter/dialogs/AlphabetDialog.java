/*
 * Edits an alphabet as an ordered list of IS, ALSO and THROUGH definitions, or as a reference to a
 * predefined standard alphabet, and returns the result as a new Alphabet. The entries list and the
 * definitionList widget are kept parallel, so list row i shows entries[i], and each add, edit or
 * remove changes both. After each change updateChars rebuilds characterPositions from all entries
 * and throws on the first character defined twice; addEntry uses that to roll the change back.
 * Choosing a predefined type disables the definition controls, and read-only mode disables all
 * inputs and makes openDialog return null.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.types.Alphabet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AlphabetDialog extends Dialog {
	/**
	 * Working copy of the definitions in display order, filled from the passed alphabet and turned
	 * into an array by openDialog.
	 */
	private ArrayList<Alphabet.Entry> entries = new ArrayList<>();
	private String name;
	private String predefinedType;
	private boolean readOnly;
	/**
	 * Each character defined so far, mapped to a position number; cleared and rebuilt by
	 * updateChars.
	 */
	private Map<Character, Integer> characterPositions = new HashMap<>();
	private Text nameTxt;
	private Combo predefNameCmb;
	private List definitionList;
	private Button isBtn;
	private Button alsoBtn;
	private Button throughBtn;
	private Text isTxt;
	private Text also1Txt;
	private Text also2Txt;
	private Text through1Txt;
	private Text through2Txt;
	private Button addBtn;
	private Button editBtn;
	private Button removeBtn;
	private Label throughLbl;
	private Label nameLbl;
	private Label predefNameLbl;
	private Group defCmp;
	private Group newDefCmp;
	private Label alsoLbl;

	/**
	 * A null alphabet starts an empty definition; entries are copied into a new list, so adding or
	 * removing definitions leaves the passed alphabet's array unchanged.
	 */
	public AlphabetDialog(Shell shell, Alphabet al, boolean readOnly) {
		super(shell);
		if (al != null) {
			name = al.getName();
			predefinedType = al.getPredefinedType();
			entries.addAll(Arrays.asList(al.getEntries()));
		}
		this.readOnly = readOnly ;
	}
	
	/**
	 * Throws with the character itself as the message when it is already mapped; addEntry shows
	 * that message to the user.
	 */
	private void addChar(char c, int position) throws Exception {
		Character chr = c;
		if (characterPositions.containsKey(chr)) {
			throw new Exception(String.valueOf(c));
		}
		characterPositions.put(chr, position);				
	}
	
	/**
	 * Walks all entries in order and stops at the first duplicate, leaving the map partly filled,
	 * so callers rebuild it again after undoing the change.
	 */
	private void updateChars() throws Exception {
		characterPositions.clear();
		int num = 0;
		char c;
		char c1;
		Iterator<Alphabet.Entry> i = entries.iterator();
		while (i.hasNext()) {
			Alphabet.Entry entry = i.next();
			// entry types: 0 = IS, 1 = ALSO, 2 = THROUGH
			switch (entry.getType()) {
			case Alphabet.Entry.IS:
				String literal = entry.getStrings()[0];
				// A quoted IS literal contributes every character between the quotes, so 'ABC'
				// adds A, B and C, all under the same position number.
				if (literal.startsWith("'") || literal.startsWith("\"")) {
					char[] chars = literal.substring(1, literal.length()-1).toCharArray();
					for (int j = 0; j < chars.length; j++) {
						addChar(chars[j], num);
					}
				} else {
					// Numeric literals are 1-based codes: "66" becomes character code 65, and the
					// 1..256 range accepted by checkStringValue maps to codes 0..255.
					addChar((char) (Integer.parseInt(literal) - 1), num);
				}
				break;
			case Alphabet.Entry.ALSO:
				for (int j = 0; j < entry.getStrings().length; j++) {
					literal = entry.getStrings()[j];
					if (literal.startsWith("'") || literal.startsWith("\"")) {
						// ALSO items are single characters, so only the character after the
						// opening quote is taken.
						c = literal.charAt(1);
					} else {
						c = (char) (Integer.parseInt(literal) - 1);
					}
					addChar(c, num);
				}
				// All items of one ALSO entry share one position number; the counter then advances
				// by the item count, e.g. three items at 4 leave the next entry at 7.
				num += entry.getStrings().length;
				break;
			case Alphabet.Entry.THROUGH:
				literal = entry.getStrings()[0];
				if (literal.startsWith("'") || literal.startsWith("\"")) {
					c = literal.charAt(1);
				} else {
					c = (char) (Integer.parseInt(literal) - 1);
				}
				literal = entry.getStrings()[1];
				if (literal.startsWith("'") || literal.startsWith("\"")) {
					c1 = literal.charAt(1);
				} else {
					c1 = (char) (Integer.parseInt(literal) - 1);
				}
				
				// Ranges may run downwards, e.g. 'Z' through 'A' adds Z, Y and so on down to A.
				// The int counter lets that loop end when c1 is character 0, where a char counter
				// would wrap around instead of going below zero.
				if (c > c1) {
					for (int k = c; k >= c1; k--) {
						addChar((char) k, num);
					}
				} else {
					for (; c <= c1; c++) {
						addChar(c, num);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Alphabet");
	}
	
	/**
	 * Toggles the definition-editing controls together; the name field, the predefined-type combo
	 * and the definition list are not touched, so read-only mode disables those separately.
	 */
	private void setEnabledAll(boolean b) {
		isBtn.setEnabled(b);
		alsoBtn.setEnabled(b);
		throughBtn.setEnabled(b);
		isTxt.setEnabled(b);
		also1Txt.setEnabled(b);
		also2Txt.setEnabled(b);
		through1Txt.setEnabled(b);
		through2Txt.setEnabled(b);
		addBtn.setEnabled(b);
		editBtn.setEnabled(b);
		removeBtn.setEnabled(b);
		throughLbl.setEnabled(b);
		newDefCmp.setEnabled(b);
		alsoLbl.setEnabled(b);
	}
	

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite cmp = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		cmp.setLayout(gl);
		
		Composite nameCmp = new Composite(cmp, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		nameCmp.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		nameCmp.setLayoutData(gd);
		
		nameLbl = new Label(nameCmp, SWT.NONE);
		nameLbl.setText("Name:");
		nameTxt = new Text(nameCmp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		nameTxt.setLayoutData(gd);
		
		predefNameLbl = new Label(nameCmp, SWT.NONE);
		predefNameLbl.setText("Predefined type:");
		predefNameCmb = new Combo(nameCmp, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		predefNameCmb.setLayoutData(gd);
		// Item 0 is an empty entry meaning no predefined type; selecting it re-enables the
		// definition controls and any other item disables them.
		predefNameCmb.add("");
		for (String type : Alphabet.STANDARD_ALPHABETS) {
			predefNameCmb.add(type);
		}
		predefNameCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> setEnabledAll(predefNameCmb.getSelectionIndex() == 0)
		));		
		
		// Empty filler so the definitions group starts on a new row of the two-column layout.
		new Label(cmp, SWT.NONE);
		
		defCmp = new Group(cmp, SWT.NONE);
		gl = new GridLayout();
		defCmp.setLayout(gl);
		defCmp.setText("Definitions");
		gd = new GridData();
		// Spans the four rows of the right column: the new-definition group and the three push
		// buttons.
		gd.verticalSpan = 4;
		defCmp.setLayoutData(gd);
		
		definitionList = new List(defCmp, SWT.BORDER | SWT.V_SCROLL);
		gd = new GridData();
		gd.widthHint = 300;
		gd.heightHint = 250;
		definitionList.setLayoutData(gd);
		
		newDefCmp = new Group(cmp, SWT.NONE);
		newDefCmp.setText("New definition");
		gl = new GridLayout();
		gl.numColumns = 4;
		newDefCmp.setLayout(gl);
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		newDefCmp.setLayoutData(gd);
				
		// Each radio row fills the group's four columns: IS uses one wide field, while ALSO and
		// THROUGH place two fields around a label.
		isBtn = new Button(newDefCmp, SWT.RADIO);
		isTxt = new Text(newDefCmp, SWT.BORDER);
		gd = new GridData();
		gd.horizontalSpan = 3;
		gd.widthHint = 25;
		isTxt.setLayoutData(gd);
				
		alsoBtn = new Button(newDefCmp, SWT.RADIO);
		also1Txt = new Text(newDefCmp, SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 25;
		also1Txt.setLayoutData(gd);
		alsoLbl = new Label(newDefCmp, SWT.NONE);
		gd = new GridData();
		gd.horizontalAlignment = SWT.CENTER;
		alsoLbl.setText("also");
		alsoLbl.setLayoutData(gd);
		also2Txt = new Text(newDefCmp, SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 130;
		also2Txt.setLayoutData(gd);
		
		throughBtn = new Button(newDefCmp, SWT.RADIO);
		through1Txt = new Text(newDefCmp, SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 25;
		through1Txt.setLayoutData(gd);
		throughLbl = new Label(newDefCmp, SWT.NONE);
		throughLbl.setText("through");
		through2Txt = new Text(newDefCmp, SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 25;
		through2Txt.setLayoutData(gd);
				
		gd = new GridData();
		gd.widthHint = 150;
		gd.verticalAlignment = SWT.TOP;		
		addBtn = new Button(cmp, SWT.PUSH);
		addBtn.setText("Add new definition");
		addBtn.setLayoutData(gd);
		
		editBtn = new Button(cmp, SWT.PUSH);
		editBtn.setText("Edit definition");
		editBtn.setLayoutData(GridDataFactory.copyData(gd));
		// Starts disabled until a definition is selected in the list.
		editBtn.setEnabled(false);
		
		removeBtn = new Button(cmp, SWT.PUSH);
		removeBtn.setText("Remove definition");
		removeBtn.setLayoutData(GridDataFactory.copyData(gd));
		
		// Puts the radio buttons and fields into IS mode before the stored values are applied.
		setDefinitionType(Alphabet.Entry.IS);
		
		if (name != null) {
			nameTxt.setText(name);
		}		
		if (predefinedType != null) {
			predefNameCmb.setText(predefinedType);
			setEnabledAll(false);
		}
		for (Alphabet.Entry e : entries) {
			definitionList.add(e.toString());
		}
		
		if (readOnly) {
			nameLbl.setEnabled(false);
			nameTxt.setEnabled(false);
			predefNameLbl.setEnabled(false);
			predefNameCmb.setEnabled(false);
			setEnabledAll(false);
		}
		
		definitionList.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			// Editing requires write mode, no predefined type chosen (index 0 or none) and a
			// selected definition.
			editBtn.setEnabled(!readOnly &&
					predefNameCmb.getSelectionIndex() <= 0 && definitionList.getSelectionCount() > 0);
			
			// List rows match entries indices, so the selected row gives its entry directly.
			Alphabet.Entry entry = entries.get(definitionList.getSelectionIndex());
			setDefinitionType(entry.getType());
			switch (entry.getType()) {
			case Alphabet.Entry.IS:
				isTxt.setText(entry.getStrings()[0]);
				break;
			case Alphabet.Entry.ALSO:
				also1Txt.setText(entry.getStrings()[0]);
				// ALSO entries are shown as the first item in also1Txt and the rest joined by
				// commas, e.g. items 'a','b','c' give 'a' and 'b','c', the form addDefinition
				// parses back.
				StringBuilder sb = new StringBuilder(entry.getStrings().length > 1 ? entry.getStrings()[1] : "");
				for (int i = 2; i < entry.getStrings().length; i++) {
					sb.append(',').append(entry.getStrings()[i]);
				}
				also2Txt.setText(sb.toString());
				break;
			case Alphabet.Entry.THROUGH:
				through1Txt.setText(entry.getStrings()[0]);
				through2Txt.setText(entry.getStrings()[1]);
				break;
			}
	    }));
		
		isBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> setDefinitionType(Alphabet.Entry.IS)
		));
		alsoBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> setDefinitionType(Alphabet.Entry.ALSO)
		));
		throughBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> setDefinitionType(Alphabet.Entry.THROUGH)
		));
		addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> addDefinition(false)
		));
		editBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> addDefinition(true)
		));
		removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
		e -> removeDefinition()
		));

		return cmp;
	}
	
	private void removeDefinition() {
		if (definitionList.getSelectionCount() > 0) {
			// The entry is removed before updateChars runs so the map no longer holds its
			// characters; removing can only drop characters, so no duplicate can appear.
			Alphabet.Entry entry = entries.get(definitionList.getSelectionIndex());
			entries.remove(entry);
			try {
				updateChars();
			} catch (Exception e) {/*not reached */}
			definitionList.remove(definitionList.getSelectionIndex());
		}
	}
	
	/**
	 * Returns null when the value is acceptable, otherwise an error text that callers prefix with
	 * the value. Quoted literals must end with the same quote and, when single is set, be at most
	 * three characters long counting the quotes; bare values must be integers from 1 to 256.
	 */
	private String checkStringValue(String value, boolean single) {
		if (value.length() == 0) return "empty value not allowed";
			
		if (value.startsWith("'")) {
			if (!value.endsWith("'")) return "is not a valid string literal";
			if (single && value.length() > 3)
				return "'the string literal must have a size of one" +
					" character";
		} else if (value.startsWith("\"")) {
			if (!value.endsWith("\"")) return "is not a valid string literal";
			if (single && value.length() > 3)
				return "'the string literal must have a size of one" +
					" character";
		} else {
			try {
				int num = Integer.parseInt(value);
				if (num < 1 || num > 256) return "is not in the range of 1 " +
						"through 256";				
			} catch (NumberFormatException e) {
				return "is not a valid string literal";
			}
		}
		return null;
	}
	
	/**
	 * Builds an entry from the fields of the selected radio type; with replace set it overwrites
	 * the selected definition, so a selection is required because setEnabledAll can enable the
	 * edit button without one.
	 */
	private void addDefinition(boolean replace) {
		if (replace && definitionList.getSelectionIndex() < 0) return;
		Alphabet.Entry entry = null; 
		String errMsg = null;
			
		if (isBtn.getSelection()) {
			String value = isTxt.getText();
			if ((errMsg = checkStringValue(value, false)) == null) {
				entry = Alphabet.createSingleItemEntry(value);
			} else {
				errMsg = "Invalid value '" + value + "': " + errMsg;
			}
			addEntry(entry, replace, errMsg);			
		} else if (alsoBtn.getSelection()) {
			String value1 = also1Txt.getText();
			String value2 = also2Txt.getText();
			if ((errMsg = checkStringValue(value1, true)) == null) { 
				// The first field holds one character and the second a comma-separated list, e.g.
				// 'x' also 'y','z' yields the items 'x', 'y' and 'z'.
				StringTokenizer tk = new StringTokenizer(value2, ",");
				ArrayList<String> items = new ArrayList<>(); 
				items.add(value1);
				while (tk.hasMoreTokens()) {
					String token = tk.nextToken();
					// a quoted comma is split into "'" and "'"
					if (token.equals("'")) {
						tk.nextToken();
						token = "','";
					}
					if ((errMsg = checkStringValue(token, true)) == null) {
						items.add(token);						
					} else {
						// The first bad token stops parsing, and its message is reported against
						// the whole second field.
						break;
					}
				}
				if (errMsg == null) {
					entry = Alphabet.createAlsoItemEntry(
						items.toArray(new String[items.size()]));
				} else {
					errMsg = "Invalid value '" + value2 + "': " + errMsg;
				}
			} else {
				errMsg = "Invalid value '" + value1 + "': " + errMsg;
			}
			
			addEntry(entry, replace, errMsg);	
		} else {
			String value1 = through1Txt.getText();
			String value2 = through2Txt.getText();
			if ((errMsg = checkStringValue(value1, true)) == null) {
				if ((errMsg = checkStringValue(value2, true)) == null) {
					// The two ends are kept in the order typed; a descending range expands
					// downwards in updateChars.
					entry = Alphabet.createThroughItemEntry(value1, value2);
				} else {
					errMsg = "Invalid value '" + value2 + "': " + errMsg;
				}
			} else {
				errMsg = "Invalid value '" + value1 + "': " + errMsg;
			}
			addEntry(entry, replace, errMsg);
		}
	}
	
	/**
	 * Applies an entry to entries first, rebuilds the character map, and only then updates the
	 * list widget and clears the fields. On a duplicate character it restores the old entry or
	 * removes the new one, so entries and the list stay in step. Any error, from validation or
	 * from the duplicate check, is shown in an error box; a null entry only shows the box.
	 */
	private void addEntry(Alphabet.Entry entry, boolean replace, String errMsg) {
		if (entry != null) {			
			Alphabet.Entry old = null;
			int i = -1;
			if (replace) {
				i = definitionList.getSelectionIndex();
				old = entries.get(i);
				entries.set(i, entry);
			} else {
				entries.add(entry);
			}
			try {
				updateChars();
				if (replace) {
					definitionList.setItem(i, entry.toString());
				} else {
					definitionList.add(entry.toString());
				}

				isTxt.setText("");
				also1Txt.setText("");
				also2Txt.setText("");
				through1Txt.setText("");
				through2Txt.setText("");
			} catch (Exception e) {
				errMsg = "Native character specified twice: '" + e.getMessage() + "'";
				if (replace) {
					// Puts back the replaced entry; the list row is still unchanged because
					// setItem comes after updateChars.
					entries.set(i, old);
				} else {
					entries.remove(entry);
				}
				try {
					updateChars();
				} catch (Exception e1) {/*not reached*/}				
			}			
		}
		if (errMsg != null) {
			MessageBox mb = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
			mb.setText("ERROR");
			mb.setMessage(errMsg);
			mb.open();		
		}		
	}
	
	@Override
	public void okPressed() {
		// An empty name blocks closing; the dialog stays open after the message.
		if (nameTxt.getText().length() == 0) {			
			MessageBox mb = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
			mb.setText("ERROR");
			mb.setMessage("You must specify a name for this alphabet");
			mb.open();
			return;
		}

		// Definitions are required only when no predefined type is selected (index 0 or none).
		if (definitionList.getItemCount() == 0 && predefNameCmb.getSelectionIndex() <= 0) {			
			MessageBox mb = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
			mb.setText("ERROR");
			mb.setMessage("You must specify at least a definition for this alphabet");
			mb.open();
			return;
		}
		name = nameTxt.getText();
		// Index 0 yields an empty string, which openDialog treats as no predefined type.
		predefinedType = predefNameCmb.getText();
		super.okPressed();
	}
	
	public Alphabet openDialog() {
		// Read-only dialogs return null even when closed with OK.
		if (open() == Window.OK && !readOnly) {
			Alphabet nal = new Alphabet();
			nal.setName(name);
			if (predefinedType != null && predefinedType.length() > 0) {
				nal.setPredefinedType(predefinedType);
				// With a predefined type, the custom definitions are dropped from the returned
				// alphabet.
				entries.clear();
			} else {
					nal.setPredefinedType(null);
			}
			nal.setEntries(entries.toArray(
					new Alphabet.Entry[entries.size()]));
			return nal;
		}
		return null;
	}
	
	/**
	 * Selects the radio button for the given type and enables only its text fields; an unknown
	 * type leaves all controls unchanged.
	 */
	private void setDefinitionType(int type) {
		switch (type) {
		case Alphabet.Entry.IS:
			isBtn.setSelection(true);
			alsoBtn.setSelection(false);
			throughBtn.setSelection(false);
			isTxt.setEnabled(true);
			also1Txt.setEnabled(false);
			also2Txt.setEnabled(false);
			through1Txt.setEnabled(false);
			through2Txt.setEnabled(false);
			break;
		case Alphabet.Entry.ALSO:
			isBtn.setSelection(false);
			alsoBtn.setSelection(true);
			throughBtn.setSelection(false);
			isTxt.setEnabled(false);
			also1Txt.setEnabled(true);
			also2Txt.setEnabled(true);
			through1Txt.setEnabled(false);
			through2Txt.setEnabled(false);
			break;
		case Alphabet.Entry.THROUGH:
			isBtn.setSelection(false);
			alsoBtn.setSelection(false);
			throughBtn.setSelection(true);
			isTxt.setEnabled(false);
			also1Txt.setEnabled(false);
			also2Txt.setEnabled(false);
			through1Txt.setEnabled(true);
			through2Txt.setEnabled(true);
			break;
		}
	}
}
