/*
 * A modal dialog that lets the user pick one control type from a fixed list, or "None", and edit
 * that control's properties in an embedded property sheet. Each change in the type combo runs
 * loadComponent. It swaps the bean shown in the sheet, creating one bean per type on first use and
 * caching it in controls, so edits survive switching between types. openDialog runs the dialog and
 * returns the edited bean, the NULL sentinel for "None", or null on cancel. The dialog is also the
 * sheet's container: it shows error text in a status label and turns a paragraph double-click into
 * closing both dialogs and opening the event paragraph editor.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingCheckListBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ComponentDialog 
	extends Dialog 
	implements PropertySheetContainer {


	/**
	 * Bean passed in by the caller; when its type is in types, it seeds the matching controls slot
	 * and that type is preselected.
	 */
	private AbstractBeanControl initValue;
	/**
	 * Bean currently shown in the property sheet, or null while "None" is selected; openDialog
	 * returns it.
	 */
	private AbstractBeanControl newValue;
	private ScreenProgram screenProgram;
	private PropertySheetTable propertySheet;

	private CCombo typeCmb;
	private Label statusBar;
	/**
	 * Enclosing settings dialog, may be null; it is confirmed together with this one on a
	 * paragraph double-click.
	 */
	protected SettingsDialog parentDialog;

	/**
	 * Sentinel returned by openDialog when the user confirms "None": type 0 and an empty name, so
	 * a caller can tell a cleared choice from a cancel, which returns null.
	 */
	private static final AbstractBeanControl NULL 
		= new AbstractBeanControl(new java.awt.Label()){
			private static final long serialVersionUID = 1L;

			public int getType() {
				return 0;
			}
			
			public String getName() {
				return "";
			}
			public String toString() {
				return "";
			}
		};
		
	
	/**
	 * Type codes offered in the combo, in display order; combo index i + 1 maps to types[i]
	 * because index 0 is "None". The switch in loadComponent needs a case for every code here.
	 */
	private int[] types = {
			VelteraBeanConstants.SWING_BITMAP, // bitmap
			VelteraBeanConstants.SWING_CHECK_BOX, // check box
			VelteraBeanConstants.SWING_COMBO_BOX, // combo box
			VelteraBeanConstants.SWING_DATE_ENTRY, // date entry
			VelteraBeanConstants.SWING_ENTRY_FIELD, // entry field
			VelteraBeanConstants.SWING_LABEL, // label
			VelteraBeanConstants.SWING_LIST_BOX, // list box
			VelteraBeanConstants.SWING_LIST_BOX_CHECKED, // check list box
			VelteraBeanConstants.SWING_PUSH_BUTTON, // push button
			VelteraBeanConstants.SWING_RADIO_BUTTON, // radio button
		};
	/**
	 * Cache parallel to types that holds the bean built or supplied for each entry, so switching
	 * away and back keeps its edited properties.
	 */
	private AbstractBeanControl[] controls
		= new AbstractBeanControl[types.length];

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#Dialog(org.eclipse.swt.widgets.Shell)
	 */
	public ComponentDialog(Shell parent, 
			ScreenProgram screenProgram,
			SettingsDialog parentDialog,
			AbstractBeanControl initValue) {
		super(parent);
		this.initValue = initValue;
		this.screenProgram = screenProgram;
		this.parentDialog = parentDialog;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Grid Editor Settings");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		
		//type
		Composite typeComp = new Composite(composite, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		typeComp.setLayout(gl);
		GridData cd = new GridData(GridData.FILL_HORIZONTAL);
		cd.horizontalSpan = 2;
		typeComp.setLayoutData(cd);
		Label typeLabel = new Label(typeComp, SWT.NONE); 
		typeLabel.setText("Type:");
		typeCmb = new CCombo(typeComp, SWT.BORDER | SWT.READ_ONLY);
		GridData gd = new GridData();
		gd.widthHint = 150;
		typeCmb.setLayoutData(gd);
		
		//propertysheet
		IProject project = null;
		if (screenProgram != null) {
			project = screenProgram.getProject();
		}
		propertySheet 
		= new PropertySheetTable(
				composite, 
				SWT.NONE,
				this,
				screenProgram, 
				project, 
				false,
				200,
				250);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.widthHint = 700;
		gd.heightHint = 600;
		propertySheet.setLayoutData(gd);
		
		// StatusBar 
		statusBar = new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		statusBar.setLayoutData(gd);
		statusBar.setForeground(
				parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		
		//-------------
		typeCmb.add("None");
		for (int i = 0; i < types.length; i++) {
			typeCmb.add(
					VelteraBeanConstants.getTypeName(types[i]));
		}
		// A supplied bean whose type is not in types matches nothing and leaves no selection;
		// loadComponent then sees index -1 and treats it like "None".
		if (initValue != null) {
			int type = initValue.getType();
			for (int i = 0; i < types.length; i++) {
				if (type == types[i]) {
					controls[i] = initValue;
					typeCmb.select(i + 1);
					break;
				}
			}
		} else {
			// Default when no bean is given: index 5 is types[4], code 101, the entry field.
			typeCmb.select(5);
		}
		
		// Called once before the listener is attached so the sheet shows the initial selection;
		// after that it runs on every combo change.
		loadComponent();
		
		//-------------
		typeCmb.addSelectionListener(
				SelectionListener.widgetSelectedAdapter(event -> {
					loadComponent();
				}));

		return composite;
	}
	
	/**
	 * Maps the combo selection to a bean. Index 0 or -1 hides the sheet and clears newValue;
	 * otherwise it reuses the cached bean for that type or creates a fresh Swing bean, then caches
	 * it and loads it into the sheet. Example: index 3 gives sel 2, types[2] = 108, and a new
	 * SwingComboBox on the first visit.
	 */
	private void loadComponent() {
		int sel = typeCmb.getSelectionIndex();
		if (sel > 0) {
			sel--;
			newValue = controls[sel];
			if (newValue == null) {
				switch (types[sel]) {
				case VelteraBeanConstants.SWING_PUSH_BUTTON:
					newValue = new SwingPushButton();
					break;
				case VelteraBeanConstants.SWING_CHECK_BOX:
					newValue = new SwingCheckBox();
					break;
				case VelteraBeanConstants.SWING_LIST_BOX:
					newValue = new SwingListBox();
					break;
				case VelteraBeanConstants.SWING_LIST_BOX_CHECKED:
					newValue = new SwingCheckListBox();
					break;
				case VelteraBeanConstants.SWING_RADIO_BUTTON:
					newValue = new SwingRadioButton();
					break;
				case VelteraBeanConstants.SWING_COMBO_BOX:
					newValue = new SwingComboBox();
					break;
				case VelteraBeanConstants.SWING_DATE_ENTRY:
					newValue = new SwingDateEntry();
					break;
				case VelteraBeanConstants.SWING_BITMAP:
					newValue = new SwingBitmap();
					break;
				case VelteraBeanConstants.SWING_LABEL:
					newValue = new SwingLabel();
					break;
				case VelteraBeanConstants.SWING_ENTRY_FIELD:
					newValue = new SwingEntryField();
					break;
				default:
					break;
				}
			}
			// Only a bean created just now is named after its type; a cached or supplied bean
			// keeps its name when the user switches back to this type.
			if (controls[sel] == null) {
				newValue.setName(
					VelteraBeanConstants.getTypeName(
							newValue.getType()).toLowerCase());
			}
			controls[sel] = newValue;
			propertySheet.setVisible(true);
			propertySheet.loadTable(new Object[]{newValue});
		} else {
			newValue = null;
			propertySheet.setVisible(false);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#open()
	 */
	public AbstractBeanControl openDialog() {
		int result = super.open();
		if (result == OK) {
			return newValue != null ? newValue : NULL;
		}
		return null;
	}

	/**
	 * These three methods meet PropertySheetContainer with no command stack and no dirty tracking.
	 */
	public CommandStack getCommandStack() {
		return null;
	}

	public boolean isDirty() {
		return false;
	}

	public void setDirty(boolean dirty) {
	}
	
	public void setErrorMessage(String errorMessage) {
		// Skips the update once the dialog's widgets are disposed, because setText on a disposed
		// label throws; a null message clears the label.
		if (statusBar.isDisposed()) {
			return;
		}
		if (errorMessage != null) {
			statusBar.setText(errorMessage);
		} else {
			statusBar.setText("");
	    }
	}
	
	public void paragraphValueChanged(
			Object source, 
			int paragraphType,
			String paragraphName,
			ParagraphType oldParagraphType,
			ParagraphType newParagraphType,
			boolean doubleClick) {
		// Acts only when a new paragraph is given, paragraphType is 0 and the user double-clicked;
		// any other change is ignored here.
		if (newParagraphType != null && paragraphType == 0) {
			if (doubleClick) {
				// Confirms this dialog and then the parent before switching editors, so the
				// current choice is kept just as if OK had been pressed.
				okPressed();
				if (parentDialog != null) {
					parentDialog.okPressed();
				}
				ScreenProgramEditor spProgramEditor = 
					PluginUtilities.getCurrentScreenProgramEditor();
				EventParagraphsEditor eventParagraphEditor = 
					spProgramEditor.getEventParagraphsEditor();
				spProgramEditor.activateEventParagraphsEditor();
				eventParagraphEditor.setFocus();	
				eventParagraphEditor.addAndSelectParagraph(
						screenProgram.getEventParagraphs(),
						newParagraphType.getName(), 
						newParagraphType.isUserParagraph());
			}
		}
	}
	
}
