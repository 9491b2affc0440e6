/*
 * Handles a command that opens a dialog for choosing which paragraphs and variables of a screen
 * program are external. The handler acts only when there is an active part and the first selected
 * element adapts to a screen program. When the dialog builds its area, it fills two check trees.
 * One holds the procedure names set on windows, toolbars and nested controls. The other holds the
 * program's non-filler variable names, and each item starts checked if the program already lists
 * it as external. On OK the checked names are written back to the program, which is then marked
 * dirty in its open editor or saved at once.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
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
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExternalSettingsHandler extends AbstractHandler {
    public Object execute(ExecutionEvent event) throws ExecutionException {
	IWorkbenchPart targetPart = HandlerUtil.getActivePart(event);
	ISelection selection = HandlerUtil.getCurrentSelection(event);
	// The instanceof test also rules out a null selection. Without an active part or a structured
	// selection, the command does nothing and returns null.
	if (targetPart != null && selection != null && selection instanceof IStructuredSelection) {
	    IStructuredSelection ssel = (IStructuredSelection) selection;
	    // Only the first selected element is looked at; any further selected elements are ignored.
	    if (ssel.getFirstElement() instanceof IScreenProgramAdapter) {
		ExternalSettingsDialog dlg = new ExternalSettingsDialog(
			targetPart.getSite().getShell(),
			((IScreenProgramAdapter) ssel.getFirstElement()).getScreenProgram());
		// The dialog stores its own result in okPressed, so the return code of open is not needed
		// here.
		dlg.open();
	    }
	}
	return null;
    }

    
    /**
     * The two tree fields are created in createDialogArea and read in okPressed, so okPressed
     * depends on the dialog area having been built first.
     */
    private static class ExternalSettingsDialog extends Dialog {
	private ScreenProgram screenProgram;
	private Tree extVarsTree;
	private Tree extParsTree;
	protected ExternalSettingsDialog(Shell parentShell, ScreenProgram screenProgram) {
	    super(parentShell);
	    this.screenProgram = screenProgram;
	}
	@Override
	protected void okPressed() {
	    // The trees are flat, so getItems returns every entry, and only the text of checked items
	    // is kept. If nothing is checked, an empty array is passed on.
	    Vector v = new Vector();
	    TreeItem[] tis = extParsTree.getItems();
	    for (int i = 0; i < tis.length; i++) {
		if (tis[i].getChecked())
		    v.addElement(tis[i].getText());
	    }
	    String[] ep = new String[v.size()];
	    v.toArray(ep);
	    screenProgram.setExternalParagraphs(ep);
	    
	    // The same vector is reused for variables, so it must be emptied first or the paragraph
	    // names would end up in the variable list.
	    v.clear();
	    tis = extVarsTree.getItems();
	    for (int i = 0; i < tis.length; i++) {
		if (tis[i].getChecked())
		    v.addElement(tis[i].getText());
	    }
	    String[] ev = new String[v.size()];
	    v.toArray(ev);
	    screenProgram.setExternalVariables(ev);
	    
	    // When an editor has this program's file open, marking it dirty leaves saving to that
	    // editor; otherwise the program is saved right away so the change is kept.
	    ScreenProgramEditor spe = PluginUtilities.findScreenProgramEditor(screenProgram.getFile());
	    if (spe != null)
		spe.setDirty(true);
	    else
		screenProgram.save();
	    // Called last, so the dialog closes only after the program has been updated.
	    super.okPressed();
	}
	@Override
	protected Control createDialogArea(Composite parent) {
	    GridLayout layout = new GridLayout();
	    Composite composite = new Composite(parent,SWT.NONE);
	    // Two columns put the paragraph group and the variable group side by side.
	    layout.numColumns = 2;
	    composite.setLayout(layout);
	    Group groupPar = new Group(composite, SWT.NONE);
	    groupPar.setLayoutData(new GridData(GridData.FILL_BOTH));
	    groupPar.setText("External Paragraphs");
	    groupPar.setLayout(new GridLayout());
	    Label l = new Label(groupPar,SWT.NONE);
	    l.setText("Check the external paragraph(s)");
	    // SWT.CHECK gives each item a check box, and the checked state is all that okPressed reads
	    // back.
	    extParsTree = new Tree(groupPar, SWT.BORDER | SWT.CHECK | SWT.SINGLE);
	    GridData gd = new GridData(GridData.FILL_BOTH);
	    // The hints ask for a 400 by 300 area for each tree, while FILL_BOTH lets the tree grow
	    // with the dialog.
	    gd.widthHint = 400;
	    gd.heightHint = 300;
	    extParsTree.setLayoutData(gd);
	    
	    Group groupVar = new Group(composite, SWT.NONE);
	    groupVar.setLayoutData(new GridData(GridData.FILL_BOTH));
	    groupVar.setText("External Variables");
	    groupVar.setLayout(new GridLayout());
	    l = new Label(groupVar,SWT.NONE);
	    l.setText("Check the external variable(s)");
	    extVarsTree = new Tree(groupVar, SWT.BORDER | SWT.CHECK | SWT.SINGLE);
	    gd = new GridData(GridData.FILL_BOTH);
	    gd.widthHint = 400;
	    gd.heightHint = 300;
	    extVarsTree.setLayoutData(gd);
	    
	    // fill in all content in trees
	    String[] sp = getControlParagraphs();
	    for (int i = 0; i < sp.length; i++) {
		TreeItem ti = new TreeItem(extParsTree, SWT.NONE);
		ti.setText(sp[i]);
		// Names the program marks external but that are not collected here get no item, so they
		// are not among the names passed back on OK.
		ti.setChecked(screenProgram.isExternalParagraph(sp[i]));
	    }
	    
	    String[] sv = getControlVariables();
	    for (int i = 0; i < sv.length; i++) {
		TreeItem ti = new TreeItem(extVarsTree, SWT.NONE);
		ti.setText(sv[i]);
		ti.setChecked(screenProgram.isExternalVariable(sv[i]));
	    }
	 return composite;   
	}
	
	// ----------------------------------------------------------------------
	// P A R S
	// ----------------------------------------------------------------------
	private String[] getControlParagraphs() {
	    // Paragraph names come from every screen section. The TreeMap uses a case-insensitive
	    // comparator, so "Init" and "INIT" share one key. Its value is the spelling put last.
	    AbstractBeanWindow[] windows = screenProgram.getScreenSections();
	    TreeMap list = new TreeMap(PluginUtilities.ignoreCaseComparator);
	    for (int i = 0; i < windows.length; i++)
		getControlParagraphs(windows[i], list);
	    String[] ret = new String[list.size()];
	    list.values().toArray(ret);
	    Arrays.sort(ret, PluginUtilities.ignoreCaseComparator);
	    return ret;
	}

	/**
	 * A window adds its own event and exception procedure names, then those of its toolbar
	 * controls, then those of its components. Null or empty names are skipped.
	 */
	private void getControlParagraphs(AbstractBeanWindow window, TreeMap list) {
	    String paragraph;
	    if ((paragraph = window.getEventProcedure()) != null && paragraph.length() > 0)
		list.put(paragraph, paragraph);
	    if ((paragraph = window.getExceptionProcedure()) != null && paragraph.length() > 0)
		list.put(paragraph, paragraph);
	    IToolbar[] toolbars = window.getToolbars();
	    for (int i = 0; i < toolbars.length; i++) {
		getControlParagraphs(toolbars[i], list);
	    }
	    // The cast requires each screen section window to also be a ComponentsContainer.
	    getControlParagraphs((ComponentsContainer) window, list);
	}
	
	private void getControlParagraphs(ComponentsContainer csc, TreeMap list) {
	    AbstractBeanControl[] components = csc.getComponents();
	    for (int j = 0; j < components.length; j++) {
		getControlParagraphs(components[j], list);
	    }
	}
	
	private void getControlParagraphs(IToolbar toolbar, TreeMap list) {
	    AbstractBeanControl[] controls = toolbar.getToolbarComponents();
	    for (int i = 0; i < controls.length; i++) {
		getControlParagraphs(controls[i], list);
	    }
	}

	/**
	 * Only input fields add names at this level. Tabbed panes are walked through their pages and
	 * other containers through their components, so names are found at any depth. Because of the
	 * else-if, a tabbed pane is walked only through its pages.
	 */
	private void getControlParagraphs(AbstractBeanControl abc, TreeMap list) {
	    String paragraph;
	    if (abc instanceof AbstractInputField) {
		AbstractInputField aif = (AbstractInputField)abc;
		if ((paragraph = aif.getEventProcedure()) != null && paragraph.length() > 0)
		    list.put(paragraph, paragraph);
		if ((paragraph = aif.getExceptionProcedure()) != null && paragraph.length() > 0)
		    list.put(paragraph, paragraph);
	    }
	    if (abc instanceof AbstractTabbedPane) {
		TabPage[] tabPages = ((AbstractTabbedPane) abc).getPages();
		for (int j = 0; j < tabPages.length; j++) {
		    getControlParagraphs(tabPages[j], list);
		}
	    } else if (abc instanceof ComponentsContainer) {
		getControlParagraphs((ComponentsContainer) abc, list);
	    }
	}

	
	// ----------------------------------------------------------------------
	// V A R I A B L E S
	// ----------------------------------------------------------------------
	private String[] getControlVariables() {
	    // Filler entries are left out. Unlike paragraphs, names are not de-duplicated, so a name
	    // listed twice in the registry gives two tree items.
	    VariableType[] variables = screenProgram.getResourceRegistry().getVariables(false);
	    List list = new ArrayList();
	    for (int i = 0; i < variables.length; i++) {
		if (!variables[i].isFiller())
		    list.add(variables[i].getName());
	    }
	    Collections.sort(list,PluginUtilities.ignoreCaseComparator);
	    return (String[])list.toArray(new String[list.size()]);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    // The program name in the title shows which program the settings belong to.
	    newShell.setText("External Settings ["+ screenProgram.getProgramName() +"]");
	}
    }
}
