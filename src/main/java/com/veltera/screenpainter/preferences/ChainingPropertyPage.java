/*
 * Lets the user choose the chaining variables of a screen program from its level 01 and 77
 * variables. Names are gathered from the resource registry's variable list and from the first
 * data-definition list, skipping linkage, local and thread-local variables. They are offered in an
 * element selector preset with the current chaining value. performOk writes the selector's value
 * back and marks the editor dirty or saves.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.propertysheet.ElementSelectorComposite;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class ChainingPropertyPage extends PropertyPage {

  private ElementSelectorComposite selector;
  private ScreenProgram screenProgram;

  public ChainingPropertyPage() {
    super();
  }

  protected Control createContents(Composite parent) {
    Composite c;
    String chaining;
    List<String> l;

    screenProgram = ((ScreenProgramAdapter) getElement()).getScreenProgram();

    c = new Composite(parent, SWT.NONE);
    c.setLayout(new GridLayout());
    chaining = screenProgram.getChainingVariables();

    l = new ArrayList<String>();
    VariableTypeList[] varList = screenProgram
        .getDataDefinitionVariables();
    // When the first data-definition list is null, an empty VariableTypeList is used instead, so
    // the loop below needs no null check.
    VariableTypeList wsList = varList[0] != null ? varList[0]
        : new VariableTypeList();
    // Registry variables are offered first, followed by those from the data-definition list.
    VariableTypeList[] adaptedVars = new VariableTypeList[] {
        screenProgram.getResourceRegistry().getVariableTypeList(), wsList };
    for (VariableTypeList vl : adaptedVars) {
      for (VariableType var : vl.get01or77Variables(true)) {
        String name = var.getName();
        if (var.isInLinkage() || var.isInLocal() || var.isInThreadLocal()) {
          continue;
        }
        l.add(name);
      }
    }

    selector = new ElementSelectorComposite(c,
                                            "Working-Storage",
                                            "Chaining",
                                            true,
                                            l.toArray(new String[l.size()]),
                                            chaining);
    // With no Restore Defaults or Apply button, the selection is stored only by performOk.
    noDefaultAndApplyButton();
    return c;
  }

  public boolean performOk() {
    screenProgram.setChainingVariables(selector.getValue());
    PluginUtilities.markEditorDirtyOrSave(screenProgram);
    return super.performOk();
  }
}
