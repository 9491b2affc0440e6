/*
 * Base preference page that shows target names in a list on the left and a property sheet on the
 * right for the selected target. Subclasses provide getTargets and getTargetNames as parallel
 * arrays: the list is filled from the names, and selecting entry i loads getTargets()[i] into the
 * table. The page itself is passed to the table as its PropertySheetContainer and always reports
 * itself not dirty.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class PropertyDefaultsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, PropertySheetContainer {
  
  private List controlList;
  private PropertySheetTable propertyTable;

  public abstract Object[] getTargets();
  public abstract String[] getTargetNames();
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
   */
  protected Control createContents(Composite parent) {

    // create page UI
    Composite contents = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    contents.setLayout(gl);

    controlList = new List(contents, SWT.SINGLE | SWT.BORDER);
    GridData lGd = new GridData(GridData.FILL_VERTICAL);
    lGd.widthHint = 150;
    controlList.setLayoutData(lGd);
    
    propertyTable = new PropertySheetTable(contents, 
        SWT.NONE, this, null, null, true, 150, 150);
    GridData tGd = new GridData(GridData.FILL_BOTH);
    tGd.widthHint = 320;
    propertyTable.setLayoutData(tGd);
    
    // getTargets is called again on every selection and indexed by list position, so it needs at
    // least as many entries as getTargetNames, in the same order.
    controlList.addSelectionListener(SelectionListener.widgetSelectedAdapter(ev -> { 
      int i = controlList.getSelectionIndex(); 
      propertyTable.loadTable(new Object[] {getTargets()[i]});
    }));
    
    String[] names = getTargetNames();
    for (int i = 0; i < names.length; i++) {
      controlList.add(names[i]);
    }
    
    // Restore Defaults and Apply buttons are not shown on this page.
    this.noDefaultAndApplyButton();

    return contents;
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
   */
  public void init(IWorkbench workbench) {
    setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
  }
  
  public boolean isDirty() {
    return false;
  }

  /**
   * Dirty notifications are ignored, consistent with isDirty always returning false.
   */
  public void setDirty(boolean dirty) {
  }

}
