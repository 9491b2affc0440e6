/*
 * Edits the code generation options of one screen program. A checkbox decides whether the program
 * follows the default options. While it is checked, the options group is disabled and reset to
 * defaults. On OK, the flag and the options are stored, the goback exit variable registration is
 * brought in line with the new exit variable name, and a changed source format prompts for
 * regeneration in a background job.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Pagina per le opzioni COBOL
 * 
 */
public class CodeGenerationPropertyPage extends PropertyPage {

  private CodeGeneratorOptionsGroup optionsGroup;
  private Button followDefOptBtn;
  /**
   * Mirrors the checkbox and is written to the program only in performOk.
   */
  private boolean followDefOpt;

  protected Control createContents(Composite parent) {
    Composite c;
    IPreferenceStore store;
    ScreenProgram screenProgram;

    c = new Composite(parent, SWT.NONE);
    c.setLayout(new GridLayout());
    ScreenProgramAdapter spa = (ScreenProgramAdapter) getElement();
    store = VelteraScreenPainterPlugin.getDefault()
        .getPreferenceStore();
    screenProgram = spa.getScreenProgram();
    followDefOpt = screenProgram.getFollowDefaultFlag();
    followDefOptBtn = new Button(c, SWT.CHECK);
    followDefOptBtn.setText(ISPBundle.getString("follow_default_lbl"));
    followDefOptBtn.setSelection(followDefOpt);
    followDefOptBtn
        .addSelectionListener(SelectionListener
            .widgetSelectedAdapter(e -> {
          followDefOpt = followDefOptBtn.getSelection();
          optionsGroup.setEnabled(!followDefOpt);
          if (followDefOpt) {
            // initDefaults is called only when the box becomes checked. Unchecking just re-enables
            // the group with the values it currently shows.
            optionsGroup.initDefaults(false);
          }
        }));
    // The plugin-wide preference store is handed to the options group along with the program.
    optionsGroup = new CodeGeneratorOptionsGroup(c,
                                                 SWT.NONE,
                                                 store,
                                                 screenProgram);
    optionsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
    optionsGroup.setEnabled(!followDefOpt);

    noDefaultAndApplyButton();
    return c;
  }

  public void setValid(boolean valid) {
    super.setValid(valid);
  }

  public boolean isValid() {
    // The OK button stays unavailable while the options group reports invalid input.
    return super.isValid() && optionsGroup.isValid();
  }

  public boolean performOk() {
    ScreenProgram sp;
    String message;
    String[] labels;
    MessageDialog md;
    int button;

    sp = ((ScreenProgramAdapter) getElement()).getScreenProgram();
    sp.setFollowDefaultFlag(followDefOpt);
    if (optionsGroup.isSourceFormatChanged()) {
      message = "The 'Source Format"
          + "' option has changed. It is necessary to regenerate the program"
          + " for change to take effect. Regenerate the program now?";
      labels = new String[] { IDialogConstants.YES_LABEL,
                              IDialogConstants.NO_LABEL,
                              IDialogConstants.CANCEL_LABEL };
      // Cancel, at index 2, is the default button.
      md = new MessageDialog(optionsGroup.getShell(),
                             getTitle(),
                             null,
                             message,
                             MessageDialog.NONE,
                             labels,
                             2);
      button = md.open();
      // Yes stores the options and regenerates, and No only stores them. Any other result returns
      // false, so nothing is stored and the page stays open.
      if (button == 0) {
        endPerformOk(sp);
        // Options are stored before the job is scheduled.
        regenerateProgram(sp);
        return super.performOk();
      } else if (button == 1) {
        endPerformOk(sp);
        return super.performOk();
      }
      return false;
    } else {
      endPerformOk(sp);
      return super.performOk();
    }
  }

  private void regenerateProgram(final ScreenProgram sp) {
    // Generation runs in a background Job, so the dialog closes without waiting. The job always
    // reports OK status.
    Job job = new Job("Code Generator") {

      @Override
      protected IStatus run(IProgressMonitor monitor) {
        CodeGenerator cg = new CodeGenerator(sp);
        cg.refreshFolders();
        cg.generate(false);
        return Status.OK_STATUS;
      }

    };
    job.schedule();
  }

  /**
   * Looks up the exit variable both before and after optionsGroup.store(), because storing can
   * change getExitVariable. An empty name means there is no variable on that side. For example, if
   * the exit name changes from X to Y and no Y variable exists, X's variable is unregistered, and
   * a default 77 variable Y with the picture string s9(10) is created and registered.
   */
  private void endPerformOk(ScreenProgram sp) {
    String oldExit;
    String newExit;
    VariableType goBackVar;
    VariableType newGoBackVar;

    oldExit = sp.getExitVariable();
    goBackVar = oldExit.length() > 0 ? sp.findVariable(oldExit) : null;
    optionsGroup.store();
    newExit = sp.getExitVariable();
    newGoBackVar = newExit.length() > 0 ? sp.findVariable(newExit) : null;
    // The old variable is unregistered when the new one is missing or differs from it.
    if (goBackVar != null
        && (newGoBackVar == null || !goBackVar.equals(newGoBackVar))) {
      sp.getResourceRegistry().unregisterVariable(goBackVar,
                                                  sp,
                                                  "goback variable");
    }
    if (newExit.length() > 0 && newGoBackVar == null) {
      newGoBackVar = VariableType.getDefault77Variable(newExit,
                                                       "s9(10)");
    }
    // The new variable is registered only when it is not the same one that was already registered.
    if (newGoBackVar != null
        && (goBackVar == null || !goBackVar.equals(newGoBackVar))) {
      sp.getResourceRegistry().registerVariable(newGoBackVar,
                                                sp,
                                                "goback variable");
    }
    PluginUtilities.markEditorDirtyOrSave(sp);
  }

  protected void performDefaults() {
    super.performDefaults();
  }
}
