/*
 * Runs once at workbench startup and queues work on the UI thread. Inside the velteRa IDE, when
 * the workspace root has no .isIDE marker, this work makes VelteraPerspective the default and
 * opens the first-run settings wizard. After the wizard closes, it creates the marker, so the
 * check fails on later starts. A listener on the wizard turns each compatibility choice into
 * compiler options on the compile/runtime panel.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.plugins.editor.wizards.ProjectSettingsPanel;

import java.io.File;
import java.io.FileOutputStream;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class WorkspaceInitialSettings implements IStartup {

	public void earlyStartup() {
		// earlyStartup is called off the UI thread; asyncExec moves the check onto the UI thread,
		// which the SWT dialog and workbench calls need.
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				initWorkspaceIfNecessary();
				
			}
		});
		
	}
	private void initWorkspaceIfNecessary() {
		// Runs only in the velteRa IDE, and only while the .isIDE marker file is missing from the
		// workspace root.
		if (VelteraEditorPlugin.isVelteraIDE()) {
			String dirPath = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
			
			File f = new File(dirPath+File.separator+".isIDE");
			if (f.exists()== false) {
				// The perspective switch is queued as a further asyncExec, so it runs only once
				// this runnable yields, which happens inside the wizard dialog's event loop.
				openVelteraPerspective();
				startInitialWizard(f);
			}
		}
		
	}
	private void openVelteraPerspective() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				String current = PlatformUI.getWorkbench()
					.getPerspectiveRegistry().getDefaultPerspective();
				// The default and the active perspective are changed only when VelteraPerspective
				// is not already the default.
				if (current==null || current.equals("VelteraPerspective") == false) {
					PlatformUI.getWorkbench()
						.getPerspectiveRegistry().setDefaultPerspective("VelteraPerspective");
					try {
						PlatformUI.getWorkbench().showPerspective("VelteraPerspective", PlatformUI.getWorkbench().getActiveWorkbenchWindow());
					} catch (WorkbenchException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	private void startInitialWizard(File initial_file) {
		try {
			NewWorkspaceInitializationWizard wizard = new NewWorkspaceInitializationWizard();
			// The dialog is parented to the active workbench window's shell and sized to 770x450.
			final WizardDialog dialog = new WizardDialog(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell(),
					wizard);
			dialog.setHelpAvailable(false);
			dialog.setPageSize(770, 450);
			wizard.addPropertyChangeListener(new IPropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					if (event.getProperty() == NewWorkspaceInitializationWizard.COMPATIBILITY) {
						ProjectSettingsPanel panel = wizard
								.getCompileRuntimeOptionsPage().getPanel();
						// Resets the panel to its defaults before applying the new type's options.
						// For example, switching from ACU_COBOL to RM_COBOL starts RM's seven
						// options from the defaults rather than on top of ACU's five flags.
						if (event.getOldValue() != null)
							panel.performDefaults();
						switch ((NewWorkspaceInitializationWizard.CompatibilityType) event.getNewValue()) {
						case ACU_COBOL:
							setAcuDefaults(panel);
							break;
						case I_COBOL:
							setIDefaults(panel);
							break;
						case IBM_COBOL:
							setIBMDefaults(panel);
							break;
						// The default type adds no options, so after the reset the panel keeps its
						// defaults.
						case IS_COBOL:
							break;
						case MBP_COBOL:
							setMBPDefaults(panel);
							break;
						case MICROFOCUS_COBOL:
							setMFDefaults(panel);
							break;
						case MICROSOFT_COBOL:
							setMCDefaults(panel);
							break;
						case NCR_COBOL:
							setNCRDefaults(panel);
							break;
						case REALIA_COBOL:
							setRealiaDefaults(panel);
							break;
						case RM_COBOL:
							setRMDefaults(panel);
							break;
						}
					}
				}
			});

			// open blocks until Finish or Cancel. The marker is created either way, so cancelling
			// also stops the wizard from running on later startups.
			dialog.open();
			new FileOutputStream(initial_file).close();

		} catch (Exception e) {
			PluginUtilities.log(e);

		}
	}

	private void setOptionValue(ProjectSettingsPanel panel, String section,
			String key, String value) {
		// The section is always All. For boolean switches the value is the flag
		// "___veltera.option.true"; keys ending in = take a literal value.
		panel. setCompilerOptionValue(section, key, value);
	}

	/**
	 * Each set*Defaults method applies the options for one compatibility type to the "All"
	 * section; MBP sets the single flag -dcb.
	 */
	private void setMBPDefaults(ProjectSettingsPanel panel) {
		String section = "All";
		String key = "-dcb";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	private void setNCRDefaults(ProjectSettingsPanel panel) {
		String section = "All";
		String key = "-dcn";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	private void setRealiaDefaults(ProjectSettingsPanel panel) {
		String section = "All";
		String key = "-dcr";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	/**
	 * IBM compatibility sets two flags, -cv and -cva.
	 */
	private void setIBMDefaults(ProjectSettingsPanel panel) {
		String section = "All";
		String key = "-cv";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
		key = "-cva";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	/**
	 * ACU compatibility sets five boolean flags in sequence: -ca, -cnlz, -crv, -smat and -wlu.
	 */
	private void setAcuDefaults(ProjectSettingsPanel panel) {
		String section = "All";
		String key = "-ca";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
		key = "-cnlz";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
		key = "-crv";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-smat";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
		key = "-wlu";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	private void setMFDefaults(ProjectSettingsPanel panel) {

		String section = "All";
		String key = "-cm";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-dcm";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	/**
	 * ICOBOL compatibility sets three flags: -ci, -dcd and -dz.
	 */
	private void setIDefaults(ProjectSettingsPanel panel) {

		String section = "All";
		String key = "-ci";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-dcd";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-dz";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	/**
	 * RM/COBOL is the only type that mixes value options with flags: -ce= gets "cbl" and -dvext=
	 * gets "32", and five other keys are set as flags.
	 */
	private void setRMDefaults(ProjectSettingsPanel panel) {

		String section = "All";
		String key = "-ce=";
		String value = "cbl";
		setOptionValue(panel, section, key, value);

		key = "-cko";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-cr";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-crlk";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-dcii";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

		key = "-dvext=";
		value = "32";
		setOptionValue(panel, section, key, value);

		key = "-pt0";
		value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);
	}

	/**
	 * Microsoft COBOL compatibility sets the single flag -cms.
	 */
	private void setMCDefaults(ProjectSettingsPanel panel) {

		String section = "All";
		String key = "-cms";
		String value = "___veltera.option.true";
		setOptionValue(panel, section, key, value);

	}

}
