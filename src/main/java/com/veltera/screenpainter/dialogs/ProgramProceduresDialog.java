/*
 * Shows a dialog where the user sets a screen program's eight before/after procedures (program,
 * init, open, close) in a property sheet. createDialogArea wraps the ScreenProgram in
 * ScreenProgramWrapper, whose accessors forward straight to the program.
 * ScreenProgramWrapperBeanInfo maps eight display names to those accessors so the table can list
 * them. MyPropertySheetTable overrides row loading so each row gets a ParagraphEditor suggesting a
 * paragraph name not yet in the program's resource registry. The dialog is the sheet's container:
 * it shows errors in a red label, keeps no command stack or dirty state, and closes and jumps to
 * the event paragraphs editor when a new paragraph is added.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.ParagraphEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class ProgramProceduresDialog extends Dialog
								     implements PropertySheetContainer {
	
	/**
	 * The program being edited; it also supplies the project for the property table.
	 */
	private ScreenProgram screenProgram;
	private Label statusBar;
	/**
	 * Created in createDialogArea, so it is null until the dialog's contents exist.
	 */
	private MyPropertySheetTable propertySheet;
	/**
	 * The eight procedure values as they were when the dialog was created, in BeanInfo order.
	 */
	private String[] originalProcedures;
	
	/**
	 * Stores the program and its current procedure values; JFace builds the widgets later, when
	 * open() creates the contents.
	 */
	public ProgramProceduresDialog(Shell parentShell, ScreenProgram screenProgram) {
		super(parentShell);
		this.screenProgram = screenProgram;
		this.originalProcedures = new String[] {
				screenProgram.getBeforeProgramProcedure(),
				screenProgram.getAfterProgramProcedure(),
				screenProgram.getBeforeInitProcedure(),
				screenProgram.getAfterInitProcedure(),
				screenProgram.getBeforeOpenProcedure(),
				screenProgram.getAfterOpenProcedure(),
				screenProgram.getBeforeCloseProcedure(),
				screenProgram.getAfterCloseProcedure() };
	}

	private void restoreProcedures() {
		screenProgram.setBeforeProgramProcedure(originalProcedures[0]);
		screenProgram.setAfterProgramProcedure(originalProcedures[1]);
		screenProgram.setBeforeInitProcedure(originalProcedures[2]);
		screenProgram.setAfterInitProcedure(originalProcedures[3]);
		screenProgram.setBeforeOpenProcedure(originalProcedures[4]);
		screenProgram.setAfterOpenProcedure(originalProcedures[5]);
		screenProgram.setBeforeCloseProcedure(originalProcedures[6]);
		screenProgram.setAfterCloseProcedure(originalProcedures[7]);
	}

	@Override
	protected void cancelPressed() {
		restoreProcedures();
		super.cancelPressed();
	}

	@Override
	protected void handleShellCloseEvent() {
		restoreProcedures();
		super.handleShellCloseEvent();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Screen Program procedures");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The composite from the superclass keeps the standard dialog margins; its layout is
		// replaced by a default one-column GridLayout.
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		composite.setLayout(gridLayout);
		IProject project = screenProgram.getProject();
		// Per the constructor's parameter names, false is advancedMode and 200 and 250 are width
		// and height.
		propertySheet = new MyPropertySheetTable(composite, SWT.NONE, this,
				screenProgram, project, false, 200, 250);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		// Hints ask for a 500 by 300 area; FILL_BOTH lets the table grow when the dialog is
		// resized.
		gridData.widthHint = 500;
		gridData.heightHint = 300;
		propertySheet.setLayoutData(gridData);
		statusBar = new Label(composite, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		statusBar.setLayoutData(gridData);
		statusBar.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		
		// Loading runs after both widgets exist; the single target is the wrapper, so the table
		// shows only the eight procedure properties.
		propertySheet.loadTable(new Object[] { new ScreenProgramWrapper(screenProgram) });
		return composite;
	}
	
	/**
	 * Each accessor pair forwards directly to the ScreenProgram, so a value set in the table
	 * changes the program at once; the dialog restores the original values on Cancel.
	 */
	public static class ScreenProgramWrapper {
		
		private ScreenProgram screenProgram;
		
		public ScreenProgramWrapper(ScreenProgram screenProgram) {
			this.screenProgram = screenProgram;
		}
		
		public void setBeforeProgramProcedure(String beforeProgramProcedure) {
			screenProgram.setBeforeProgramProcedure(beforeProgramProcedure);
		}
		
		public String getBeforeProgramProcedure() {
			return screenProgram.getBeforeProgramProcedure();
		}
		
		public void setAfterProgramProcedure(String afterProgramProcedure) {
			screenProgram.setAfterProgramProcedure(afterProgramProcedure);
		}
		
		public String getAfterProgramProcedure() {
			return screenProgram.getAfterProgramProcedure();
		}
		
		public void setBeforeInitProcedure(String beforeInitProcedure) {
			screenProgram.setBeforeInitProcedure(beforeInitProcedure);
		}
		
		public String getBeforeInitProcedure() {
			return screenProgram.getBeforeInitProcedure();
		}
		
		public void setAfterInitProcedure(String afterInitProcedure) {
			screenProgram.setAfterInitProcedure(afterInitProcedure);
		}
		
		public String getAfterInitProcedure() {
			return screenProgram.getAfterInitProcedure();
		}
		
		public void setBeforeOpenProcedure(String beforeOpenProcedure) {
			screenProgram.setBeforeOpenProcedure(beforeOpenProcedure);
		}
		
		public String getBeforeOpenProcedure() {
			return screenProgram.getBeforeOpenProcedure();
		}
		
		public void setAfterOpenProcedure(String afterOpenProcedure) {
			screenProgram.setAfterOpenProcedure(afterOpenProcedure);
		}
		
		public String getAfterOpenProcedure() {
			return screenProgram.getAfterOpenProcedure();
		}

		public void setBeforeCloseProcedure(String beforeCloseProcedure) {
			screenProgram.setBeforeCloseProcedure(beforeCloseProcedure);
		}
		
		public String getBeforeCloseProcedure() {
			return screenProgram.getBeforeCloseProcedure();
		}
		
		public void setAfterCloseProcedure(String afterCloseProcedure) {
			screenProgram.setAfterCloseProcedure(afterCloseProcedure);
		}
		
		public String getAfterCloseProcedure() {
			return screenProgram.getAfterCloseProcedure();
		}
	}

	/**
	 * Follows the JavaBeans naming so it pairs with ScreenProgramWrapper; each descriptor's name
	 * is the row label and binds to the accessors by method name, in this fixed order.
	 */
	public static class ScreenProgramWrapperBeanInfo extends SimpleBeanInfo
													 implements BeanInfo {
		/**
		 * If any method name fails to resolve, the exception is printed and null is returned,
		 * never a partial array.
		 */
		public PropertyDescriptor[] getPropertyDescriptors() {
			Class clazz = ScreenProgramWrapper.class;
			PropertyDescriptor[] pDescrs = null;
			try {
				pDescrs = new PropertyDescriptor[] {
			    	new PropertyDescriptor("Before Program",
			    			               clazz,
			    			               "getBeforeProgramProcedure",
			    			               "setBeforeProgramProcedure"),
			    	new PropertyDescriptor("After Program",
			    			               clazz,
			    			               "getAfterProgramProcedure",
			    			               "setAfterProgramProcedure"),
			    	new PropertyDescriptor("Before Init",
			    			               clazz,
			    			               "getBeforeInitProcedure",
			    			               "setBeforeInitProcedure"),
			    	new PropertyDescriptor("After Init",
			    			               clazz,
			    			               "getAfterInitProcedure",
			    			               "setAfterInitProcedure"),
			    	new PropertyDescriptor("Before Open",
			    			               clazz,
			    			               "getBeforeOpenProcedure",
			    			               "setBeforeOpenProcedure"),
			    	new PropertyDescriptor("After Open",
			    			               clazz,
			    			               "getAfterOpenProcedure",
			    			               "setAfterOpenProcedure"),
			    	new PropertyDescriptor("Before Close",
			    			               clazz,
			    			               "getBeforeCloseProcedure",
			    			               "setBeforeCloseProcedure"),
			    	new PropertyDescriptor("After Close",
			    			               clazz,
			    			               "getAfterCloseProcedure",
			    			               "setAfterCloseProcedure")
				};
			} catch(IntrospectionException e) {
				e.printStackTrace();
			}
			return pDescrs;
		}
	}

	private static class MyPropertySheetTable extends PropertySheetTable {
		
		
	    public MyPropertySheetTable(Composite parent, int style, PropertySheetContainer container, ScreenProgram layoutEditor, IProject project, boolean advancedMode, int width, int height) {
			super(parent, style, container, layoutEditor, project, advancedMode,
					width, height);
		}

		/**
		 * Called per property index i: puts the current value as text in column 1 and installs a
		 * ParagraphEditor as the row's only cell editor. screenProgram and targets are not the
		 * dialog's fields; the class is static, so they come from PropertySheetTable. Always
		 * returns true.
		 */
		@Override
		protected boolean loadTable(TreeItem child, PropertyDescriptor[] propertyDescrs, 
		        						 CellEditor[][] cellEditors, Class beanClass, int i) {
		    // targets[0] is the wrapper loaded by createDialogArea, so the value comes from the
		    // ScreenProgram getter.
		    Object value = PropertyDescriptorRegistry.getProperty(targets[0], 
		        						   								  propertyDescrs[i].getName());
		    String propName = propertyDescrs[i].getName();
		    // The suggested name depends on the program name, the property name and the program's
		    // case setting.
		    String paragraphNameAdapted = VelteraBeanConstants.getDefaultParagraphName(screenProgram.getProgramName(), propName, screenProgram.getCase());
		    int count = 0;
		    String paragraphName = paragraphNameAdapted;
		    ResourceRegistry resourceRegistry = screenProgram.getResourceRegistry();
		    // Makes the suggestion unique by appending a counter to the base name. Example: if
		    // base X and X0 already exist, the loop tries X0, then X1, and stops at X1.
		    while(resourceRegistry.getParagraph(paragraphName) != null) {
		    	paragraphName = paragraphNameAdapted + count;
		    	count++;
		    }
		    ParagraphEditor editor = new ParagraphEditor(propName, paragraphName, null);
		    child.setText(1, editor.valueToString(value));
			cellEditors[i] = new CellEditor[] { editor };
			
		    return true;
		}
	}
	
	/**
	 * The sheet reports errors here; null clears the label. The isDisposed check ignores messages
	 * that arrive after the widgets are gone.
	 */
	public void setErrorMessage(String errorMessage) {
		if (statusBar.isDisposed())
			return;
		if (errorMessage != null)
			statusBar.setText(errorMessage);
		else
			statusBar.setText("");
	}

	/**
	 * No command stack, so edits are not recorded for undo; setDirty and isDirty likewise keep no
	 * state.
	 */
	public CommandStack getCommandStack() {
		return null;
	}

	public void setDirty(boolean dirty) {
	}

	public boolean isDirty() {
		return false;
	}
	
	public void paragraphValueChanged(Object source,
			int propertyId,
            String paragraphName, 
            ParagraphType oldType,
            ParagraphType newType,
            boolean addParagraph) {
		// Acts only when a new paragraph type is given, propertyId is 0 and addParagraph is set;
		// any other change is ignored.
		if(newType != null && propertyId == 0 && addParagraph) {
			// The dialog is modal, so it is closed with OK first, before focus moves to the
			// editor.
			okPressed(); // close the Dialog
			ScreenProgramEditor screenProgramEditor =
				PluginUtilities.getCurrentScreenProgramEditor();
			EventParagraphsEditor eventParagraphsEditor =
				screenProgramEditor.getEventParagraphsEditor();
			// Shows the event paragraphs page, focuses it, then adds the new paragraph to the
			// program's event paragraphs and selects it.
			screenProgramEditor.activateEventParagraphsEditor();
			eventParagraphsEditor.setFocus();
			eventParagraphsEditor.addAndSelectParagraph(screenProgram.getEventParagraphs(),
					newType.getName(), newType.isUserParagraph());
		}
	}

}
