/*
 * Property page on a screen program that lists the paragraph names its windows and controls use as
 * event or exception procedures, each with a check box marking it as external.
 * getControlParagraphs walks every screen section, its toolbars and, recursively, the components
 * and tab pages under them, gathering the names case-insensitively. performOk hands the checked
 * names back to the program and marks its editor dirty or saves it.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page where user can define the list of paragraphs to reference 
 * in the generated program (ex. event handling)
 */
public class ExternalParagraphsPropertyPage extends PropertyPage {
	private ScreenProgram screenProgram;
	private Tree extParsTree;
	
	@Override
	protected Control createContents(Composite parent) {
		// The page's element must be a ScreenProgramAdapter; any other element fails this cast.
		screenProgram = ((ScreenProgramAdapter)getElement()).getScreenProgram();
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		
		// Grouping components
		Group groupingComposite = new Group(composite, SWT.NONE);
		groupingComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		groupingComposite.setLayout(new GridLayout());
		Label groupLabel = new Label(groupingComposite, SWT.NONE);
		groupLabel.setText("Check the external paragraph(s)");
		extParsTree = new Tree(groupingComposite, SWT.CHECK | SWT.SINGLE | SWT.BORDER);
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.widthHint = 400;
		layoutData.heightHint = 300;
		extParsTree.setLayoutData(layoutData);
		String[] extPars = getControlParagraphs();
		for (int i = 0; i < extPars.length; i++) {
			TreeItem item = new TreeItem(extParsTree, SWT.NONE);
			item.setText(extPars[i]);
			// The check state comes from the program's current external paragraph settings.
			item.setChecked(screenProgram.isExternalParagraph(extPars[i]));
		}
		noDefaultAndApplyButton();
		return composite;
	}

	private String [] getControlParagraphs() {
		AbstractBeanWindow[] winArray = screenProgram.getScreenSections();  
		// Keys compare ignoring case, so names that differ only in case appear once. put keeps the
		// first key but replaces the value, so the last spelling seen is the one listed; for
		// example, 'OnClick' followed by 'ONCLICK' shows 'ONCLICK'.
		TreeMap<String, String> extPars = new TreeMap<String, String>(PluginUtilities.ignoreCaseComparator);
		for (int i = 0; i < winArray.length; i++) {
			getControlParagraphs(winArray[i], extPars);
		}
		String[] ret = new String[extPars.size()];
		extPars.values().toArray(ret);
		// The result is ordered ignoring case, and this is the order of the tree rows.
		Arrays.sort(ret, PluginUtilities.ignoreCaseComparator);
		return ret;
	}

	private void getControlParagraphs(AbstractBeanWindow bWin, TreeMap<String, String> extPars) {
		String s;
		// Null or empty procedure names are skipped at every level of the walk.
		if ((s = bWin.getEventProcedure()) != null && s.length() > 0) {
			extPars.put(s, s);
		}
		if ((s = bWin.getExceptionProcedure()) != null && s.length() > 0) {
			extPars.put(s, s);
		}
		IToolbar[] toolbars = bWin.getToolbars();
		for (int i = 0; i < toolbars.length; i++) {
			getControlParagraphs(toolbars[i], extPars);
		}
		// After the toolbars, the window's own components are walked through the container
		// overload.
		getControlParagraphs((ComponentsContainer)bWin, extPars);
	}

	private void getControlParagraphs(ComponentsContainer container, TreeMap<String, String> extPars) {
		AbstractBeanControl[] compArray = container.getComponents();
		for (int i = 0; i < compArray.length; i++) {
			getControlParagraphs(compArray[i], extPars);
		}
	}

	private void getControlParagraphs(IToolbar tb, TreeMap<String, String> extPars) {
		AbstractBeanControl[] tbCompArray = tb.getToolbarComponents();
		for (int i = 0; i < tbCompArray.length; i++) {
			getControlParagraphs(tbCompArray[i], extPars);
		}
	}
	
	private void getControlParagraphs(AbstractBeanControl bControl, TreeMap<String, String> extPars) {
		if (bControl instanceof AbstractInputField) {
			AbstractInputField bif = (AbstractInputField)bControl;
			String s;
			if ((s = bif.getEventProcedure()) != null && s.length() > 0) {
				extPars.put(s, s);
			}
			if ((s = bif.getExceptionProcedure()) != null && s.length() > 0) {
				extPars.put(s, s);
			}
		}
		// A tabbed pane is walked through its pages instead of as a plain container, while other
		// containers have their components walked recursively. This check is separate from the
		// input-field one, so a control can add its own names and also those of its children.
		if (bControl instanceof AbstractTabbedPane) {
			TabPage[] pages = ((AbstractTabbedPane)bControl).getPages();
			for (int i = 0; i < pages.length; i++) {
				getControlParagraphs(pages[i], extPars);
			}
		} else if (bControl instanceof ComponentsContainer) {
			getControlParagraphs((ComponentsContainer)bControl, extPars);
		}
	}

	@Override
	public boolean performOk() {
		List<String> extPars = new ArrayList<String>();
		TreeItem[] items = extParsTree.getItems();
		for (int i = 0; i < items.length; i++) {
			// Only checked names are passed on, in tree order. A name the program had marked
			// external that no control uses any more is not in the tree, so it is not passed on.
			if (items[i].getChecked()) {
				extPars.add(items[i].getText());
			}
		}
		screenProgram.setExternalParagraphs(extPars.toArray(new String[extPars.size()]));
		PluginUtilities.markEditorDirtyOrSave(screenProgram);
		return super.performOk();
	}
}
