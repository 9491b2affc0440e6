/*
 * Shows the eight before/after procedure names of a screen program (program, init, open, close) in
 * an editable property sheet. createDialogArea builds a property sheet table over a
 * ScreenProgramWrapper. The wrapper's getters and setters forward straight to the ScreenProgram,
 * so edits reach the program without going through this dialog. The table subclass gives each row
 * a ParagraphEditor seeded with a paragraph name not yet in the resource registry. The dialog is
 * the sheet's container: it ignores plain value changes, reports errors in a red status label, and
 * can close itself to open a chosen paragraph in the event paragraphs editor.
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

public class ProgramPropertiesDialog extends Dialog implements PropertySheetContainer{

	private ScreenProgram screenProgram;
	/**
	 * Created in createDialogArea, so it stays null until the dialog area has been built.
	 */
	private MyPropertySheetTable propertySheet;
	/**
	 * Set in createDialogArea; setErrorMessage checks whether it has been disposed before writing
	 * to it.
	 */
	private Label statusBar;

	/**
	 * Constructor
	 */
	public ProgramPropertiesDialog(Shell parentShell, ScreenProgram sp) {
		super(parentShell);
		this.screenProgram = sp;
	}

	/**
	 * Called by Dialog before dialog open to allow configuring of the
	 * dialog shell before it is opened
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Screen Program properties");
	}

	/**
	 * Called by Dialog to create the contents of this dialog's area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayout(new GridLayout());

		IProject project = screenProgram.getProject();
		// Passing this as the container routes value changes, paragraph changes and error messages
		// back to this dialog; false is the read-only flag, and 200 and 250 are the two column
		// widths.
		propertySheet = new MyPropertySheetTable( 
				 composite, 
				 SWT.NONE,
				 this,
				 screenProgram, 
				 project,
				 false,
				 200,
				 250 );
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.widthHint = 500;
		gd.heightHint = 300;
		propertySheet.setLayoutData(gd);
		
		statusBar = new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		statusBar.setLayoutData(gd);
		statusBar.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		// The status label is created before the table is loaded, so an error reported while
		// loading has a label to show in. The target is the wrapper, not the program, so the rows
		// come from the wrapper's eight properties.
		propertySheet.loadTable(new Object[]{new ScreenProgramWrapper(screenProgram)});
			
		return composite;
	}

	/**
	 * Modified propety sheet to add a default value on paragraph property creation
	 */
	private static class MyPropertySheetTable extends PropertySheetTable{

		public MyPropertySheetTable(Composite parent, int style, PropertySheetContainer container, ScreenProgram sp, IProject project, boolean readOnly, int column1Width, int column2Width) {
			super(parent, style, container, sp, project, readOnly, column1Width, column2Width);
		}
		
		/**
		 * Runs for the row at descriptorIndex. screenProgram and targets come from
		 * PropertySheetTable, because a static nested class cannot reach the outer dialog's field.
		 * It builds a default paragraph name from the program name, the property's display name
		 * and the program's case, and makes that name unique. It then installs a single
		 * ParagraphEditor as the only editor for the row.
		 */
		protected boolean loadTable( TreeItem treeItem, PropertyDescriptor[] descriptors,
				CellEditor[][] cellEditors, Class bean, int descriptorIndex ) {
			// Only the first target is read; here that is the wrapper passed to loadTable.
			Object value = PropertyDescriptorRegistry.getProperty(targets[0], descriptors[descriptorIndex].getName());
			String propertyName = descriptors[descriptorIndex].getName();
			String defaultValue = VelteraBeanConstants.getDefaultParagraphName(
					screenProgram.getProgramName(), 
					propertyName,
					screenProgram.getCase());
			
			String uniqueName = defaultValue;
			int cnt = 0;
			
			ResourceRegistry rRegistry = screenProgram.getResourceRegistry();
			// Appends a counter until the registry has no paragraph of that name. With default X,
			// where X and X0 already exist: X is taken, so X0 is tried; X0 is taken, so X1 is
			// tried; X1 is free and becomes the name.
			while (rRegistry.getParagraph(uniqueName) != null){
				uniqueName = defaultValue+cnt;
				cnt++;
			}

			// The unique name is the value the editor offers when a new paragraph is created for
			// this property.
			ParagraphEditor pEditor = new ParagraphEditor(propertyName, uniqueName, null);
			
			// Column 1 shows the current value in the editor's own string form.
			treeItem.setText(1, pEditor.valueToString(value));
			// Replaces any editors prepared for this row with the paragraph editor alone.
			cellEditors[descriptorIndex] = new CellEditor[]{ pEditor };
			
			return true;
		}
	}
	
	/**
	 * Bean info for the screen program wrapper, to allow the creation of a propertysheet
	 */
	public static class ScreenProgramWrapperBeanInfo extends SimpleBeanInfo implements BeanInfo {
		/**
		 * The display names such as "Before Program" also act as property names, and they are
		 * passed on to getProperty and getDefaultParagraphName. If a named accessor cannot be
		 * found on the wrapper, the IntrospectionException is printed and null is returned in
		 * place of the descriptors.
		 */
		public PropertyDescriptor[] getPropertyDescriptors() {
			Class beanClass = ScreenProgramWrapper.class;
			try {
				return new PropertyDescriptor[]{
						new PropertyDescriptor("Before Program", beanClass, 
								"getBeforeProgramProcedure", "setBeforeProgramProcedure"),
						new PropertyDescriptor("After Program", beanClass,
								"getAfterProgramProcedure", "setAfterProgramProcedure"),							
						new PropertyDescriptor("Before Init", beanClass, 
								"getBeforeInitProcedure", "setBeforeInitProcedure"),
						new PropertyDescriptor("After Init", beanClass,
								"getAfterInitProcedure", "setAfterInitProcedure"),
						new PropertyDescriptor("Before Open", beanClass, 
								"getBeforeOpenProcedure", "setBeforeOpenProcedure"),
						new PropertyDescriptor("After Open", beanClass,
								"getAfterOpenProcedure", "setAfterOpenProcedure"),
						new PropertyDescriptor("Before Close", beanClass, 
								"getBeforeCloseProcedure", "setBeforeCloseProcedure"),
						new PropertyDescriptor("After Close", beanClass,
								"getAfterCloseProcedure", "setAfterCloseProcedure"),
				};
			} catch (IntrospectionException e) { e.printStackTrace(); return null; }
		}
	}
	
	/**
	 * Screenn program wrapper class
	 */
	public static class ScreenProgramWrapper{

		/**
		 * The wrapper holds no state of its own; each accessor below reads or writes the matching
		 * procedure on this program.
		 */
		private ScreenProgram screenProgram;
		
		public ScreenProgramWrapper(ScreenProgram sp){
			this.screenProgram = sp;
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
	 * The setters already write straight to the program, so these callbacks track no changes,
	 * report the dialog as never dirty and supply no command stack.
	 */
	public void valueChanged(Object component, int targetIndex, String id, Object oldValue, Object newValue) {}
	public boolean isDirty() { return false; }
	public void setDirty(boolean value) {}
	public CommandStack getCommandStack() {	return null; }

	/**
	 * Acts only for a non-null paragraph on target 0 when immediate navigation is requested.
	 * okPressed closes the dialog first. The current screen program editor then switches to its
	 * event paragraphs editor, gives it focus, and adds or selects the paragraph by name.
	 */
	public void paragraphValueChanged(Object component, int targetIndex, String id, ParagraphType oldValue, ParagraphType newValue, boolean imediateNavigation) {
		if (newValue != null && targetIndex == 0 && imediateNavigation){
			this.okPressed();
			ScreenProgramEditor spEditor = PluginUtilities.getCurrentScreenProgramEditor();
			EventParagraphsEditor epEditor = spEditor.getEventParagraphsEditor();
			spEditor.activateEventParagraphsEditor();
			epEditor.setFocus();
			epEditor.addAndSelectParagraph(screenProgram.getEventParagraphs(), newValue.getName(), newValue.isUserParagraph());
		}
	}

	public void setErrorMessage(String errorMessage) {
		// The sheet may report an error after the dialog has closed, so a disposed label is
		// skipped; a null message clears the label.
		if (statusBar.isDisposed()) return; 
		if(errorMessage != null) 
			statusBar.setText(errorMessage); 
		else 
			statusBar.setText("");
	}
}
