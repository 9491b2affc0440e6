/*
 * Lets the user mark which procedure names and which variables of a screen program count as
 * external, using a dialog with two check trees. The delegate stores the workbench part and the
 * last structured selection. Its run method needs both, and the first selected element must adapt
 * to a screen program. The dialog fills the paragraph tree by walking sections, toolbars,
 * containers and tab pages, and the variable tree from the resource registry, pre-checking the
 * names the program already marks external. On OK it writes back the checked names and either
 * saves the program or marks its open editor dirty.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.AbstractTab;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ExternalSettingsAction extends Action implements IObjectActionDelegate, IActionDelegate  {

	IWorkbenchPart targetPart;
	private IStructuredSelection selection;

	public ExternalSettingsAction()
	{
		
	}
	
	public void run(IAction action) {
		// If no part is set, the selection is empty, or the first element is not a screen program
		// adapter, nothing opens.
		if(targetPart == null || selection == null || !(selection.getFirstElement() instanceof IScreenProgramAdapter)){
			return;
		}
		Shell shell = targetPart.getSite().getShell();
		ScreenProgram screenProgram = ((IScreenProgramAdapter)selection.getFirstElement()).getScreenProgram();
		ExternalSettingsDialog dlg = new ExternalSettingsDialog(shell, screenProgram);
		dlg.open();
	}

	public void selectionChanged(IAction action, ISelection newSelection) {
		// A non-structured selection is ignored, so the previously stored selection stays in
		// effect for the next run.
		if(newSelection instanceof IStructuredSelection){
			selection = (IStructuredSelection)newSelection;
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}
	
	
	/**
	 * The two trees exist only after createDialogArea has run, and okPressed reads them, so OK
	 * must come after the dialog area is built.
	 */
	private static class ExternalSettingsDialog extends Dialog
	{
		private ScreenProgram screenProgram;
		
		private Tree extVarsTree;
		private Tree extParsTree;
		
		protected ExternalSettingsDialog(Shell parentShell, ScreenProgram screenProgram) {
			super(parentShell);
			this.screenProgram = screenProgram;
		}
		
		/**
		 * Names are taken in tree order, and only checked items count. A name that was external
		 * before but no longer appears in either tree is dropped from the program when OK is
		 * pressed.
		 */
		protected void okPressed()
		{
			Vector stringList = new Vector();
			TreeItem[] items = extParsTree.getItems();
			for (int i=0; i<items.length; i++){
				if(items[i].getChecked()){
					stringList.addElement(items[i].getText());
				}
			}
			String[] stringArray = new String[stringList.size()];
			stringList.toArray(stringArray);
			screenProgram.setExternalParagraphs(stringArray);
			// The same vector is reused for variables; without clearing it, the paragraph names
			// would also be stored as external variables.
			stringList.clear();
			items = extVarsTree.getItems();
			for (int i=0; i<items.length; i++){
				if(items[i].getChecked()){
					stringList.addElement(items[i].getText());
				}
			}
			stringArray = new String[stringList.size()];
			stringList.toArray(stringArray);
			screenProgram.setExternalVariables(stringArray);
			// When no open editor is found for the program's file, the change is saved at once;
			// otherwise the editor is only flagged dirty.
			ScreenProgramEditor mpe = 
				PluginUtilities.findScreenProgramEditor(screenProgram.getFile());
			if (mpe == null){
				screenProgram.save();
			} else {
				mpe.setDirty(true);
			}
			super.okPressed();
		}
		protected Control createDialogArea(Composite parent) {
			GridLayout layout = new GridLayout();
			Composite composite = new Composite(parent, SWT.NONE);
			// Two columns place the paragraph group and the variable group side by side.
			layout.numColumns = 2;
			composite.setLayout(layout);
			
			Group g = new Group(composite, SWT.NONE);
			g.setLayoutData(new GridData(GridData.FILL_BOTH));
			g.setText("External Paragraphs");
			g.setLayout(new GridLayout());
			
			Label l = new Label(g, SWT.NONE);
			l.setText("Check the external paragraph(s)");
			
			// SWT.CHECK gives each item a check box; whether an item is checked is what okPressed
			// reads.
			extParsTree = new Tree(g, SWT.BORDER | SWT.CHECK | SWT.SINGLE);
			GridData gData = new GridData(GridData.FILL_BOTH);
			gData.widthHint = 400;
			gData.heightHint = 300;
			extParsTree.setLayoutData(gData);
			
			g = new Group(composite, SWT.NONE);
			g.setLayoutData(new GridData(GridData.FILL_BOTH));
			g.setText("External Variables");
			g.setLayout(new GridLayout());
			
			l = new Label(g, SWT.NONE);
			l.setText("Check the external variable(s)");
			
			extVarsTree = new Tree(g, SWT.BORDER | SWT.CHECK | SWT.SINGLE);
			gData = new GridData(GridData.FILL_BOTH);
			gData.widthHint = 400;
			gData.heightHint = 300;
			extVarsTree.setLayoutData(gData);
			
			
			// Each item starts checked if the program already reports it as external, so pressing
			// OK without changes keeps every external name that still appears in the list.
			String[] paragraphs = getControlParagraphs();
			for (int i=0; i<paragraphs.length; i++)
			{
				TreeItem item = new TreeItem(extParsTree, SWT.NONE);
				item.setText(paragraphs[i]);
				item.setChecked(screenProgram.isExternalParagraph(paragraphs[i]));
			}
			
			String[] vars = getControlVariables();
			for (int i=0; i<vars.length; i++)
			{
				TreeItem item = new TreeItem(extVarsTree, SWT.NONE);
				item.setText(vars[i]);
				item.setChecked(screenProgram.isExternalVariable(vars[i]));
			}
			return composite;
		}
		
		/**
		 * Procedure names are collected into a map keyed with a case-insensitive comparator, so
		 * spellings that differ only in case collapse into one entry. TreeMap.put keeps the first
		 * key but replaces the value, so the last spelling wins: "INIT" then "Init" gives one
		 * entry shown as "Init".
		 */
		private String[] getControlParagraphs(){
			AbstractBeanWindow[] abws = screenProgram.getScreenSections();
			TreeMap controlPars = new TreeMap(PluginUtilities.ignoreCaseComparator);
			for (int i=0; i<abws.length; i++){
				getControlParagraphs(abws[i], controlPars);
			}
			String[] paragraphs = new String[controlPars.size()];
			controlPars.values().toArray(paragraphs);
			Arrays.sort(paragraphs, PluginUtilities.ignoreCaseComparator);
			return paragraphs;
		}
		
		/**
		 * Order: the window's own event and exception procedures, then every toolbar's components,
		 * then the window's components. The casts require each toolbar and the window itself to be
		 * ComponentsContainer instances, or they throw ClassCastException.
		 */
		private void getControlParagraphs(AbstractBeanWindow abw, TreeMap treeMap){
			String proc = null;

			// Null and empty procedure names are skipped, so blank entries never reach the tree.
			if((proc = abw.getEventProcedure()) != null && proc.length() > 0){
					treeMap.put(proc, proc);
			}
			if((proc = abw.getExceptionProcedure()) != null && proc.length() > 0){
					treeMap.put(proc, proc);
			}

			IToolbar[] toolbars =abw.getToolbars();
			for (int i=0; i<toolbars.length; i++){
				getControlParagraphs((ComponentsContainer)toolbars[i], treeMap);
			}
			getControlParagraphs((ComponentsContainer)abw, treeMap);			
		}

		private void getControlParagraphs(ComponentsContainer ac, TreeMap treeMap){
			AbstractBeanControl[] abcs =ac.getComponents();
			for (int i=0; i<abcs.length; i++){
				getControlParagraphs(abcs[i], treeMap);
			}
		}

		/**
		 * Only input fields contribute procedure names; other controls only pass the search down.
		 * The tab test comes first, so a tab that is also a container is walked through its pages
		 * rather than through getComponents.
		 */
		private void getControlParagraphs(AbstractBeanControl abc, TreeMap treeMap){
			String proc = null;

			if(abc instanceof AbstractInputField){
				AbstractInputField aiv = (AbstractInputField)abc;
				if((proc = aiv.getEventProcedure()) != null && proc.length() > 0){
					treeMap.put(proc, proc);
				}
				if((proc = aiv.getExceptionProcedure()) != null && proc.length() > 0){
					treeMap.put(proc, proc);
				}
			}
			if (abc instanceof AbstractTab){
				AbstractTab at = (AbstractTab)abc;
				TabPage[] tp = at.getPages();
				for (int i=0; i<tp.length; i++){
					getControlParagraphs(tp[i], treeMap);
				}
			} else if (abc instanceof ComponentsContainer){
				getControlParagraphs((ComponentsContainer)abc, treeMap);
			}
		}

		/**
		 * Unlike paragraphs, variable names are not de-duplicated here; any repeats from the
		 * registry appear as separate tree items. They are sorted case-insensitively for display.
		 */
		private String[] getControlVariables(){
			VariableType[] vts = screenProgram.getResourceRegistry().getVariables(false);
			String[] vars = new String[vts.length];
			for (int i=0; i<vts.length; i++){
				vars[i] = vts[i].getName();
			}
			Arrays.sort(vars, PluginUtilities.ignoreCaseComparator);
			return vars;			
		}
		
		/**
		 * The title carries the program name so the user can see which program the settings apply
		 * to.
		 */
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("External Settings [" + screenProgram.getProgramName() + "]");
		}
	}
}
