/*
 * Preference page that keeps two lists of copy file paths, one for the working storage tag and one
 * for the procedure division tag, each with a checkbox that switches it on or off. createContents
 * builds both groups, then reads the checkbox flags and semicolon-separated path lists from the
 * plugin preference store that init assigns. performOk writes them back in the same form. The
 * checkboxes only enable or disable the add, remove and list widgets through setWrkGrpEnabled and
 * setPrdGrpEnabled, so the lists keep their items and are saved even while disabled.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ProgramTagPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

  /**
   * Working storage copy file paths shown to the user; performOk joins its items into the stored
   * preference value.
   */
  private List wrkCopyFilesLst;
  private List prdCopyFilesLst;
  /**
   * The add, remove and list widgets of each group are toggled together, and the two checkboxes'
   * selections are saved as the use-external flags.
   */
  private Button wrkAddBtn, wrkRemoveBtn, prdAddBtn, prdRemoveBtn, useExtWrkCopyFilesBtn, useExtPrdCopyFilesBtn;

  public ProgramTagPreferencePage() {
    super();
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
   */
  protected Control createContents(Composite parent) {

    // create page UI
    Composite contents = new Composite(parent, SWT.NONE);
    contents.setLayout(new GridLayout());

    Group wrkGroup = new Group(contents, SWT.NONE);
    wrkGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout wrkGroupLayout = new GridLayout();
    wrkGroupLayout.numColumns = 2;
    wrkGroup.setLayout(wrkGroupLayout);
    wrkGroup.setText("Working Storage Copy Files Tag");

    useExtWrkCopyFilesBtn = new Button(wrkGroup, SWT.CHECK);
    useExtWrkCopyFilesBtn.setText("Use External Working Storage Copy Files Tag");
    // Toggling the checkbox only changes which widgets are enabled; nothing reaches the store
    // until performOk.
    useExtWrkCopyFilesBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> setWrkGrpEnabled(useExtWrkCopyFilesBtn.getSelection())));
    
    Composite wrkBtnComposite = new Composite(wrkGroup, SWT.NONE);
    GridLayout buttonCompositeLayout = new GridLayout();
    buttonCompositeLayout.numColumns = 2;
    wrkBtnComposite.setLayout(buttonCompositeLayout);
    GridData buttonCompositeLayoutData = new GridData();
    buttonCompositeLayoutData.horizontalAlignment = SWT.END;
    wrkBtnComposite.setLayoutData(buttonCompositeLayoutData);
    wrkAddBtn = new Button(wrkBtnComposite, SWT.PUSH);
    wrkAddBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif")); //$NON-NLS-1$
    // The listener reads wrkCopyFilesLst only when clicked, by which time the list created further
    // down exists.
    wrkAddBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
      fd.setText("Select Copy File");
      String selected = fd.open();
      // fd.open returns null when the dialog is cancelled, and that case and an empty path are
      // both ignored.
      if (selected != null && selected.length() > 0) {
        // indexOf keeps the list free of duplicates, so picking the same path twice adds it only
        // once.
        if (wrkCopyFilesLst.indexOf(selected) < 0) {
          wrkCopyFilesLst.add(selected);
        }
      }
    }));
    wrkRemoveBtn = new Button(wrkBtnComposite, SWT.PUSH);
    wrkRemoveBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif")); //$NON-NLS-1$
    wrkRemoveBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      // getSelectionIndex is -1 when nothing is selected, so a click with no selection does
      // nothing; the list has no SWT.MULTI style, so at most one item is removed.
      if (wrkCopyFilesLst.getSelectionIndex() >= 0) {
        wrkCopyFilesLst.remove(wrkCopyFilesLst.getSelectionIndex());
      }
    }));
    
    wrkCopyFilesLst = new List(wrkGroup, SWT.FULL_SELECTION | SWT.BORDER);
    GridData wrkCopyFilesLstGd = new GridData(GridData.FILL_BOTH);
    // Spanning both columns lets the list stretch under the checkbox and the button row of the
    // two-column group.
    wrkCopyFilesLstGd.horizontalSpan = 2;
    wrkCopyFilesLst.setLayoutData(wrkCopyFilesLstGd);
    
    Group prdGroup = new Group(contents, SWT.NONE);
    prdGroup.setText("Procedure Division Copy Files Tag");
    prdGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout prdGroupLayout = new GridLayout();
    prdGroupLayout.numColumns = 2;
    prdGroup.setLayout(prdGroupLayout);
    useExtPrdCopyFilesBtn = new Button(prdGroup, SWT.CHECK);
    useExtPrdCopyFilesBtn.setText("Use External Procedure Division Copy Files Tag");
    useExtPrdCopyFilesBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> setPrdGrpEnabled(useExtPrdCopyFilesBtn.getSelection())));

    Composite prdBtnComposite = new Composite(prdGroup, SWT.NONE);
    buttonCompositeLayout = new GridLayout();
    buttonCompositeLayout.numColumns = 2;
    prdBtnComposite.setLayout(buttonCompositeLayout);
    buttonCompositeLayoutData = new GridData();
    buttonCompositeLayoutData.horizontalAlignment = SWT.END;
    prdBtnComposite.setLayoutData(buttonCompositeLayoutData);
    prdAddBtn = new Button(prdBtnComposite, SWT.PUSH);
    prdAddBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif")); //$NON-NLS-1$
    // Same duplicate-free add as the working storage group, but into prdCopyFilesLst.
    prdAddBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
      fd.setText("Select Copy File");
      String selected = fd.open();
      if (selected != null && selected.length() > 0) {
        if (prdCopyFilesLst.indexOf(selected) < 0) {
          prdCopyFilesLst.add(selected);
        }
      }
    }));
    prdRemoveBtn = new Button(prdBtnComposite, SWT.PUSH);
    prdRemoveBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif")); //$NON-NLS-1$
    prdRemoveBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      if (prdCopyFilesLst.getSelectionIndex() >= 0) {
        prdCopyFilesLst.remove(prdCopyFilesLst.getSelectionIndex());
      }
    }));
    
    prdCopyFilesLst = new List(prdGroup, SWT.FULL_SELECTION | SWT.BORDER);
    GridData prdCopyFilesLstGd = new GridData(GridData.FILL_BOTH);
    prdCopyFilesLstGd.horizontalSpan = 2;
    prdCopyFilesLst.setLayoutData(prdCopyFilesLstGd);
    
    // working storage ext copy files
    boolean useExt = getBooleanPreference(getPreferenceStore(), "veltera.working.useextcopyfiles");
    // Initial state is applied only after every widget exists, because setWrkGrpEnabled touches
    // the list created last; calling it earlier would hit a null field.
    useExtWrkCopyFilesBtn.setSelection(useExt);
    setWrkGrpEnabled(useExt);
    String extCopyFiles = getStringPreference(getPreferenceStore(), "veltera.working.extcopyfiles");
    if (extCopyFiles.length() > 0) {
      // StringTokenizer skips empty tokens, so a stored "a.cpy;;b.cpy" loads as two entries, and a
      // path that itself contains ';' would be split.
      StringTokenizer st = new StringTokenizer(extCopyFiles, ";");
      while (st.hasMoreTokens()) {
        wrkCopyFilesLst.add(st.nextToken());
      }
    }
    // procedure division ext copy files
    useExt = getBooleanPreference(getPreferenceStore(), "veltera.procdiv.useextcopyfiles");
    useExtPrdCopyFilesBtn.setSelection(useExt);
    setPrdGrpEnabled(useExt);
    extCopyFiles = getStringPreference(getPreferenceStore(), "veltera.procdiv.extcopyfiles");
    if (extCopyFiles.length() > 0) {
      StringTokenizer st = new StringTokenizer(extCopyFiles, ";");
      while (st.hasMoreTokens()) {
        prdCopyFilesLst.add(st.nextToken());
      }
    }
    
    // Without Restore Defaults and Apply buttons, values reach the store only through performOk
    // when the dialog is confirmed.
    this.noDefaultAndApplyButton();

    return contents;
  }

  /**
   * Returns the stored value when the key has one, otherwise the store's default for that key.
   */
  private boolean getBooleanPreference(IPreferenceStore store, String name) {
    boolean value;
    if (store.contains(name)) {
      value = store.getBoolean(name);
    } else {
      value = store.getDefaultBoolean(name);
    }
    return value;
  }

  private String getStringPreference(IPreferenceStore store, String name) {
    String value;
    if (store.contains(name)) {
      value = store.getString(name);
    } else {
      value = store.getDefaultString(name);
    }
    return value;
  }
  
  /**
   * Only enablement changes; the list items are kept and performOk still saves them.
   */
  private void setWrkGrpEnabled(boolean enable) {
    wrkAddBtn.setEnabled(enable);
    wrkRemoveBtn.setEnabled(enable);
    wrkCopyFilesLst.setEnabled(enable);
  }
  
  private void setPrdGrpEnabled(boolean enable) {
    prdAddBtn.setEnabled(enable);
    prdRemoveBtn.setEnabled(enable);
    prdCopyFilesLst.setEnabled(enable);
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
   */
  public void init(IWorkbench workbench) {
    // createContents reads its initial values from this store through getPreferenceStore.
    setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
  }
  
  public boolean performOk() {
    IPreferenceStore store = getPreferenceStore();
    store.setValue("veltera.working.useextcopyfiles", useExtWrkCopyFilesBtn.getSelection());
    // Items are joined with ';' and no trailing separator, e.g. [a.cpy, b.cpy] becomes
    // "a.cpy;b.cpy", the form createContents splits on load.
    if (wrkCopyFilesLst.getItemCount() > 0) {
      String[] values = wrkCopyFilesLst.getItems();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < values.length; i++) {
        sb.append(values[i]);
        if (i < values.length - 1) {
          sb.append(";");
        }
      }
      store.setValue("veltera.working.extcopyfiles", sb.toString());
    } else {
      // An empty list resets the key rather than storing an empty string, so the next load falls
      // back to getDefaultString.
      store.setToDefault("veltera.working.extcopyfiles");
    }
    store.setValue("veltera.procdiv.useextcopyfiles", useExtPrdCopyFilesBtn.getSelection());
    if (prdCopyFilesLst.getItemCount() > 0) {
      String[] values = prdCopyFilesLst.getItems();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < values.length; i++) {
        sb.append(values[i]);
        if (i < values.length - 1) {
          sb.append(";");
        }
      }
      store.setValue("veltera.procdiv.extcopyfiles", sb.toString());
    } else {
      store.setToDefault("veltera.procdiv.extcopyfiles");
    }
    return super.performOk();
  }
  
  /**
   * Only delegates to the superclass; the checkboxes and lists are not reset here.
   */
  protected void performDefaults() {
    super.performDefaults();
  }
  
  public boolean isValid() {
    return super.isValid();
  }
  
}
