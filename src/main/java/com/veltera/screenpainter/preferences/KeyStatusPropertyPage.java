/*
 * Edits a screen program's key status field (name, picture, usage), an ordered list of named
 * conditions with values, and whether the key status is generated. createContents copies these
 * settings from the ScreenProgram into fields and into a Vector of Cond entries, then builds two
 * tables. Clicking a cell opens an editor over it, and accepted input is written both to the field
 * and to the table item. The Add, Remove, Move Up and Move Down buttons change the Vector and the
 * conditions table rows together so their indexes stay aligned. performOk writes everything back
 * to the program, reloads its key status variable and marks the editor dirty or saves.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.CellEditorValidators;
import com.veltera.screenpainter.propertysheet.ComboEditor;
import com.veltera.screenpainter.propertysheet.TextEditor;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.PropertyPage;

public class KeyStatusPropertyPage extends PropertyPage {

	private Table keyStatusTable;
	private Table conditionsTable;
	private TableEditor keyStatusEditor;
	private TableEditor conditionsEditor;
	private Button addBtn;
	private Button removeBtn;
	private Button upBtn;
	private Button downBtn;
	private String keyStatusName;
	private String keyStatusPic;
	private boolean generateKeyStatus=true;
	private Button doNotGenKSBtn;
	private VariableUsage keyStatusUsage;
	/**
	 * Holds one Cond per row of conditionsTable, in the same order; the edit handlers index it
	 * with the row number of the clicked cell, so every row insert, removal or swap must be
	 * mirrored here.
	 */
	private Vector<Cond> keyStatusConditions= new Vector<Cond>();
	
	@Override
	protected Control createContents(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		ScreenProgram program=((ScreenProgramAdapter)getElement()).getScreenProgram();

		keyStatusName=program.getKeyStatusName();
		keyStatusPic=program.getKeyStatusPicture();
		keyStatusUsage=new VariableUsage(program.getKeyStatusUsage());
		// getKeyStatusConditions fills names and values as parallel lists; the loading loop below
		// reads values.get(i) for each name index, so both lists must have the same length.
		ArrayList names=new ArrayList();
		ArrayList values=new ArrayList();
		program.getKeyStatusConditions(names,values);
		generateKeyStatus=program.getGenerateKeyStatus();
		
		main.setLayout(new GridLayout());
		{
			keyStatusTable = new Table(main, SWT.BORDER | SWT.SINGLE);
			keyStatusTable.setLinesVisible(true);
			keyStatusTable.setHeaderVisible(true);
			TableColumn column = new TableColumn(keyStatusTable, SWT.NONE);
			column.setWidth(150);
			column.setText("Field name");
			column = new TableColumn(keyStatusTable, SWT.NONE);
			column.setWidth(150);
			column.setText("Pic");
			column = new TableColumn(keyStatusTable, SWT.NONE);
			column.setWidth(150);
			column.setText("Usage");

			keyStatusEditor=new TableEditor(keyStatusTable);
			keyStatusEditor.grabHorizontal=true;

			// Maps the click point to a cell and returns early for clicks outside every cell; this
			// table only ever has the single row created below, so coord[0] is always 0.
			keyStatusTable.addMouseListener(PropertyEditListener.mouseEdit(event -> {
				final int[] coord=getItemForLocation(keyStatusTable,event.x,event.y);
				if(coord==null)return;
				final TableItem item = keyStatusTable.getItem (coord[0]);
				switch(coord[1]) {
				case 0 :{
					final CellEditor c=new TextEditor();
					c.createEditor(keyStatusTable);
					c.setValidator(CellEditorValidators.varnameValidator);
					// The listener commits only input the validator accepts, and updates both the
					// field read by performOk and the visible cell.
					c.setListener(value -> 
					{
						if( c.isValueValid()){											
							keyStatusName=value.toString();
							item.setText(0, keyStatusName);											
						}
					});
					keyStatusEditor.setEditor(c.getEditor(), item, 0);
					c.setValue(keyStatusName);
					c.selectAll();
					c.setFocus();
				}break;
				case 1 :{
					final CellEditor c=new TextEditor();
					c.createEditor(keyStatusTable);
					c.setListener(value -> 
					{
						if( c.isValueValid()){											
							keyStatusPic=value.toString();
							item.setText(1, keyStatusPic);											
						}
					});
					keyStatusEditor.setEditor(c.getEditor(), item, 1);
					c.setValue(keyStatusPic);
					c.selectAll();
					c.setFocus();
				}break;
				case 2 :{
					final ComboEditor c=new ComboEditor();					
					// The combo reports the chosen entry as an Integer index into this same array,
					// which the listener captures to rebuild keyStatusUsage from the selected
					// name.
					final String[] usages=new VariableUsage().getNames();
					c.setItems(usages);
					c.createEditor(keyStatusTable);
					c.setListener(value -> 
					{
						if( c.isValueValid()){											
							int pos=((Integer)value).intValue();
							keyStatusUsage=new VariableUsage(usages[pos]);
							item.setText(2, keyStatusUsage.toString());											
						}
					});
					keyStatusEditor.setEditor(c.getEditor(), item, 2);
					c.setValue(keyStatusUsage.getValue());
					c.selectAll();
					c.setFocus();
				}break;
				}
			}));
			// The single row mirrors the three key status fields loaded from the program.
			final TableItem item = new TableItem (keyStatusTable, SWT.NONE);
			item.setText (0, keyStatusName);					
			item.setText (1, keyStatusPic);					
			item.setText (2, keyStatusUsage.toString());					
		}
		Group condGrp = new Group(main, SWT.NONE);
		{
			GridLayout layout = new GridLayout();
			layout.numColumns = 4;			
			condGrp.setLayout(layout);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			condGrp.setLayoutData(gd);

			addBtn = new Button(condGrp, SWT.PUSH);
			gd = new GridData ();
			gd.horizontalAlignment = SWT.CENTER;
			addBtn.setToolTipText("Add");
			addBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif"));
			addBtn.setLayoutData(gd);
			// Each new condition gets a name not yet used in the table and the value "0", and is
			// appended to both the Vector and the table so their indexes stay in step.
			addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
				Cond c = new Cond();
				c.name=getNewCondName(conditionsTable);
				c.value="0";
				keyStatusConditions.addElement(c);
				TableItem item = new TableItem (conditionsTable, SWT.NONE);
				item.setText (0, c.name);					
				item.setText (1, c.value);					
			}));

			removeBtn = new Button(condGrp, SWT.PUSH);
			removeBtn.setToolTipText("Remove");
			removeBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif"));
			removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
				// getSelectionIndex is -1 when nothing is selected, so the click does nothing;
				// otherwise the Vector entry and the row at the same index are removed together.
				int i=conditionsTable.getSelectionIndex();
				if(i>=0) {
					TableItem item=conditionsTable.getItem(i);
					keyStatusConditions.removeElementAt(i);
					item.dispose();
				}
			}));					
			gd = new GridData ();
			gd.horizontalAlignment = SWT.CENTER;
			removeBtn.setLayoutData(gd);

			upBtn = new Button(condGrp, SWT.PUSH);
			upBtn.setToolTipText("Move Up");
			gd = new GridData ();
			gd.horizontalAlignment = SWT.CENTER;
			upBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_up.png"));
			upBtn.setLayoutData(gd);
			upBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
				int i=conditionsTable.getSelectionIndex();
				// Requiring i > 0 skips both the first row and the no-selection value -1.
				if(i>0) {
					swapItems(i, i-1);
				}
			}));						

			downBtn = new Button(condGrp, SWT.PUSH);
			downBtn.setToolTipText("Move Down");
			downBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/move_down.png"));
			downBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
				int i=conditionsTable.getSelectionIndex();
				// The upper bound keeps the last row from moving down; i >= 0 skips the case where
				// nothing is selected.
				if(i>=0 && i<conditionsTable.getItemCount()-1) {
					swapItems(i, i+1);
				}
			}));							
			gd = new GridData ();
			gd.horizontalAlignment = SWT.CENTER;
			downBtn.setLayoutData(gd);

			// The table is added to main, not condGrp, so it sits below the button group; the
			// button listeners above read conditionsTable only when clicked, after this
			// assignment.
			conditionsTable = new Table(main, SWT.BORDER | SWT.SINGLE);
			conditionsTable.setLinesVisible(true);
			conditionsTable.setHeaderVisible(true);
			TableColumn column = new TableColumn(conditionsTable, SWT.NONE);
			column.setWidth(225);
			column.setText("Condition");						
			column = new TableColumn(conditionsTable, SWT.NONE);
			column.setWidth(225);
			column.setText("Value");

			conditionsEditor=new TableEditor(conditionsTable);
			conditionsEditor.grabHorizontal=true;

			conditionsTable.addMouseListener(PropertyEditListener.mouseEdit(event -> {
				final int[] coord=getItemForLocation(conditionsTable,event.x,event.y);
				if(coord==null)return;
				final TableItem item = conditionsTable.getItem (coord[0]);
				switch(coord[1]) {
				case 0 :{
					final CellEditor c=new TextEditor();
					c.createEditor(conditionsTable);
					c.setValidator(CellEditorValidators.varnameValidator);
					c.setListener(value -> 
					{
						if( c.isValueValid()){											
							// coord[0] was captured when the cell was clicked and indexes both the
							// Vector entry and the table row.
							keyStatusConditions.elementAt(coord[0]).name=value.toString();
							item.setText(0, value.toString());											
						}
					});
					conditionsEditor.setEditor(c.getEditor(), item, 0);
					c.setValue(keyStatusConditions.elementAt(coord[0]).name);
					c.selectAll();
					c.setFocus();
				}break;
				case 1 :{
					final CellEditor c=new TextEditor();
					c.createEditor(conditionsTable);
					// Condition values are checked with positiveValidator, while condition names
					// use the same variable-name validator as the key status field name.
					c.setValidator(CellEditorValidators.positiveValidator);						
					c.setListener(value -> 
					{
						if( c.isValueValid()){											
							keyStatusConditions.elementAt(coord[0]).value=value.toString();
							item.setText(1, value.toString());											
						}
					});
					conditionsEditor.setEditor(c.getEditor(), item, 1);
					c.setValue(keyStatusConditions.elementAt(coord[0]).value);
					c.selectAll();
					c.setFocus();
				}break;
				}
			}));
			// Builds one Cond and one row for each condition loaded from the program, keeping the
			// Vector and the table in the same order.
			for(int i=0;i<names.size();i++) {
				Cond c=new Cond();
				c.name=names.get(i).toString();
				c.value=values.get(i).toString();
				keyStatusConditions.addElement(c);						
				final TableItem item = new TableItem (conditionsTable, SWT.NONE);
				item.setText (0, c.name);					
				item.setText (1, c.value);					
			}
		}
		doNotGenKSBtn=new Button(main,SWT.CHECK);
		doNotGenKSBtn.setText(ISPBundle.getString("do_not_gen_crt_msg"));
		// The checkbox is the inverse of generateKeyStatus: checked means the key status is not
		// generated, and the listener keeps the field inverted.
		doNotGenKSBtn.setSelection(!generateKeyStatus);				
		doNotGenKSBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> generateKeyStatus=!doNotGenKSBtn.getSelection()));
		// Hides the Restore Defaults and Apply buttons, so the settings reach the program only
		// through performOk.
		noDefaultAndApplyButton();
		return main;
	}
	/**
	 * Exchanges the text of rows a and b and the matching Cond entries, then selects b so that
	 * repeated moves follow the same entry; e.g. rows [A,B,C] with C selected, Move Up calls
	 * swapItems(2,1), giving [A,C,B] with row 1 selected.
	 */
	private void swapItems(int a,int b) {
		TableItem item1 = conditionsTable.getItem(a);
		TableItem item2 = conditionsTable.getItem(b);
		for(int i=0;i<conditionsTable.getItemCount();i++) {
			String s=item1.getText(i);
			item1.setText(i,item2.getText(i));
			item2.setText(i,s);
		}
		Cond c=keyStatusConditions.get(a);
		keyStatusConditions.set(a, keyStatusConditions.get(b));
		keyStatusConditions.set(b, c);
		conditionsTable.select(b);
	}
	@Override
	public void setValid(boolean b) {
		super.setValid(b);
	}

	@Override
	public boolean isValid() {
		return super.isValid();
	}

	@Override
	public boolean performOk() {
		ScreenProgram program=((ScreenProgramAdapter)getElement()).getScreenProgram();
		program.setKeyStatusName(keyStatusName);
		program.setKeyStatusPicture(keyStatusPic);
		program.setKeyStatusUsage(keyStatusUsage.getValue());
		String[] names=new String[keyStatusConditions.size()];
		String[] values=new String[keyStatusConditions.size()];			
		for(int i=0;i<names.length;i++) {
			Cond c=keyStatusConditions.elementAt(i);
			names[i]=c.name;
			values[i]=c.value;
		}
		program.setKeyStatusConditions(names, values);
		program.setGenerateKeyStatus(generateKeyStatus);
		program.loadKeyStatusVar();
		PluginUtilities.markEditorDirtyOrSave(program);
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		super.performDefaults();
	}
	/**
	 * Scans every row and column and returns the first {row, column} whose cell bounds contain the
	 * point, e.g. {2,1} for a click in the Value cell of the third row. Returns null for a click
	 * on empty table space.
	 */
	private int[] getItemForLocation(Table t,int x,int y) {
		TableItem items[] = t.getItems();
		for(int i = 0; i < items.length; ++i) {
			for(int j = 0; j < t.getColumnCount(); ++j) {
				if(items[i].getBounds(j).contains(x,y))
					return new int[] {i,j}; 
			}				    		
		}
		return null;
	}
	/**
	 * Mutable name/value pair; the edit handlers change its fields in place instead of replacing
	 * the Vector entry.
	 */
	private static class Cond{
		String name;
		String value;
	}
	/**
	 * Tries "ks-info", then "ks-info1", "ks-info2" and so on, comparing column 0
	 * case-insensitively and rescanning every row after each bump. Example: rows "ks-info" and
	 * "KS-INFO1" give "ks-info1" after the first pass, "ks-info2" after the second, and the third
	 * pass finds no match. An empty table returns "ks-info".
	 */
	private String getNewCondName(Table t) {
		String name="ks-info";
		String n=name;
		boolean taken;
		int n_val=0;
		TableItem items[] = t.getItems();
		do {
			taken=false;
			for(int i = 0; i < items.length; ++i) {
				if(items[i].getText(0).equalsIgnoreCase(n)) {
					n=name+(++n_val);
					taken=true;
					break;
				}									
			}				    		
		}while(taken);
		return n;
	}

}
