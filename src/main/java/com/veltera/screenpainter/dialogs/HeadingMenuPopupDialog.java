/*
 * Edits an integer bit mask of heading popup options through check boxes. Each option has two
 * bits, one for the heading right-click menu and one for the grid's corner button. A group is
 * shown only when supportedValues holds at least one of its bits. okPressed sums the checked bits
 * into valueStr, and openDialog returns that string, or null if the dialog was cancelled.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class HeadingMenuPopupDialog extends Dialog{

	private List<Button> buttons = new ArrayList<>();
	private int value;
	/**
	 * The mask of bits the caller allows; it only decides which groups are shown.
	 */
	private final int supportedValues;
	private String valueStr;
	
	
	public HeadingMenuPopupDialog(Shell shell,String value,int supportedValues) {
		super(shell);
		try{
			// A value that does not parse leaves the mask at 0, so every box starts unchecked.
			this.value = Integer.parseInt(value);
		}catch(Exception e){}
		
		this.supportedValues = supportedValues;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Heading Menu Popup");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);
		c.setLayout(new GridLayout());
		// each pair: shown on heading right click, shown through the grid's corner button
		createGroup(c,"Column Items",new String[]{"Shown by right clicking on the heading","Shown through the button on the top right corner of the grid"},
				new int[]{VelteraBeanConstants.HEADING_MENU_COLUMN_LIST_RIGHT_CLICK,VelteraBeanConstants.HEADING_MENU_COLUMN_LIST_BUTTON});
		createGroup(c,"Export Item",new String[]{"Shown by right clicking on the heading","Shown through the button on the top right corner of the grid"},
				new int[]{VelteraBeanConstants.HEADING_MENU_EXPORT_RIGHT_CLICK,VelteraBeanConstants.HEADING_MENU_EXPORT_BUTTON});
		createGroup(c,"Copy Item",new String[]{"Shown by right clicking on the heading","Shown through the button on the top right corner of the grid"},
				new int[]{VelteraBeanConstants.HEADING_MENU_COPY_RIGHT_CLICK,VelteraBeanConstants.HEADING_MENU_COPY_BUTTON});
		createGroup(c,"Find Item",new String[]{"Shown by right clicking on the heading","Shown through the button on the top right corner of the grid"},
				new int[]{VelteraBeanConstants.HEADING_MENU_FIND_RIGHT_CLICK,VelteraBeanConstants.HEADING_MENU_FIND_BUTTON});
		return c;
	}
	
	private void createGroup(Composite parent,String title,String [] texts,int [] values){
		boolean visible = false;
		for(int i = 0;i < values.length;i++){
			// One supported bit is enough to show both boxes of a group: with supportedValues 5,
			// the Column and Export groups appear and the Copy and Find groups do not.
			if((supportedValues & values[i]) == values[i]){
				visible = true;
				break;
			}
		}
		if(visible){
			Group grp = new Group(parent,SWT.NONE);
			grp.setText(title);
			grp.setLayout(new GridLayout());
			for(int i = 0;i < texts.length;i++){
				Button b = new Button(grp,SWT.CHECK);			
				b.setText(texts[i]);
				b.setData(values[i]);
				// The stored Integer bit is summed back in okPressed.
				b.setSelection((value & values[i]) == values[i]);
				buttons.add(b);
			}
		}
	}
	
	@Override
	public void okPressed() {
		// The result is rebuilt only from the shown boxes, so bits of hidden groups are dropped:
		// an initial value of 17 with supportedValues 3 yields at most 1.
		int value = 0;
		for(Button b : buttons){
			if(b.getSelection()){
				value += (int)b.getData();
			}
		}
		this.valueStr = Integer.toString(value);
		super.okPressed();
	}
	
	public String openDialog(){
		// valueStr stays null unless okPressed ran.
		super.open();
		return valueStr;
	}
	
}
