/*
 * Project property page that edits the screen font, color and cell settings kept as project
 * persistent properties, plus a WebDirect-only display toggle. createContents loads the saved
 * values into target and shows them in a PropertySheetTable, which reports edits back through
 * setDirty. performOk writes the toggle and every ProjectSettingWindow.pds property to persistent
 * storage. If the page is dirty, it may then copy the values onto every screen section of the
 * project's .isp files. When the toggle changed, it closes this project's open screen program
 * editors. performDefaults refills target from the plugin preference store by way of
 * targetDefault.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

public class ScreenPainterPropertyPage extends PropertyPage implements PropertySheetContainer {
	private PropertySheetTable propertyTable;
	/**
	 * Holds the values shown and edited in the table; it is both what gets saved and the source
	 * copied onto screen sections.
	 */
	private ProjectSettingWindow target = new ProjectSettingWindow();
	/**
	 * Scratch object filled from the preference store in performDefaults, then copied into target.
	 */
	private ProjectSettingWindow targetDefault = new ProjectSettingWindow();
	private Button showOnlyWd2SupportedBtn;
	/**
	 * Toggle state as loaded in createContents; performOk compares it with the checkbox to decide
	 * whether editors must be closed.
	 */
	private boolean showOnlyWd2Supported;
    /**
     * Set by the property table through setDirty and by performDefaults; only a dirty page can
     * propagate values to existing programs.
     */
    private boolean dirty;

	public ScreenPainterPropertyPage() {
	}

	@Override
	protected Control createContents(Composite parent) {
		// create GUI controls
		Composite fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new GridLayout());
		{
			Group textGroup = new Group(fComp, SWT.NONE);
			textGroup.setText("Screen Font/Color/Cell settings");
			textGroup.setLayout(new GridLayout());

			// load data properties for GUI handling in table
			IProject project = (IProject) PluginUtilities.castOrAdapt(getElement(), IProject.class);
			try {
				// Load failures are ignored, so the table then shows target's initial values.
				ProjectSettingWindow.loadProperties(project, target);
			} catch(Exception e) {
			}
			// Passing this page as the container lets table edits reach setDirty.
			propertyTable = new PropertySheetTable(textGroup, SWT.NONE, this, null, null, true, 200, 200);
			GridData tableLData = new GridData(SWT.FILL, SWT.FILL, true, true);
			propertyTable.setLayoutData(tableLData);

			showOnlyWd2SupportedBtn = new Button(fComp, SWT.CHECK);
			showOnlyWd2SupportedBtn.setText("Show only supported features in WebDirect");
			String value = PluginUtilities
					.getPersistentProperty(project, "Default", "iscobolsp.showonlywd2supported");
			// Only the exact string "true" checks the box, so a missing property means unchecked;
			// the loaded state is also kept for the change test in performOk.
			showOnlyWd2SupportedBtn.setSelection(showOnlyWd2Supported = "true".equals(value));

			// Set values in GUI
			Object[] objects = new Object[1];
			objects[0] = target;
			propertyTable.loadTable(objects);
		}
		return fComp;
	}

	/**
	 * Performed when Default button is pressed
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		ISPPreferenceInitializer.initialize(targetDefault, "Screen", VelteraScreenPainterPlugin.getDefault().getPreferenceStore(), null);
		// Copies into the existing target rather than replacing it, because the table and
		// saveProperties both work on that object.
		applyValues(targetDefault, target);
		propertyTable.loadTable(new Object[] { target });
		showOnlyWd2SupportedBtn.setSelection(false);
		// Marks the page dirty so that OK may propagate the defaults; nothing is stored until OK.
		dirty = true;
	}

	/**
	 * Performed when Ok/Apply button is pressed
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		String opt = "veltera.ApplyPrjScreenProps";
		// Falls back to the store's default when the option was never set; the values are
		// interpreted below.
		int applyChanges = store.contains(opt) ? store.getInt(opt) : store
				.getDefaultInt(opt);
		boolean apply = false;
		IProject project = (IProject) PluginUtilities.castOrAdapt(getElement(), IProject.class);
		// The toggle and all properties are stored on every OK, even when the page is not dirty.
		PluginUtilities.setPersistentProperty(project, "Default",
				"iscobolsp.showonlywd2supported",
				Boolean.toString(showOnlyWd2SupportedBtn.getSelection()));
		saveProperties();
		if (dirty) {
			// 2 = prompt, 0 = always apply, 1 = never apply
			if (applyChanges == 2) {
				// prompt user if you want to propagate changes to all sources in
				// the project
				MessageDialogWithToggle dialog = MessageDialogWithToggle.open(
						MessageDialog.QUESTION, getShell(), "Save Properties",
						"Apply the changes to the programs already created in the project?",
						ISPBundle.getString("rem_my_dec_msg"), false, store, opt,
						SWT.NONE);
				apply = dialog.getReturnCode() == IDialogConstants.YES_ID;
				// When the user ticks the remember box, Yes is stored as 0 (always apply) and No
				// as 1 (never apply), so later saves skip the prompt.
				if (dialog.getToggleState()) {
					store.setValue(opt,
							apply ? 0 : 1);
				}
			} else if (applyChanges == 0) {
				apply = true;
			}
			if (apply) {
				applyChangesToScreenPrograms(project);
			}
		}
		dirty = false;

		// Only a change of the WebDirect toggle closes editors, and only those whose screen
		// program belongs to this project.
		if (showOnlyWd2Supported != showOnlyWd2SupportedBtn.getSelection()) {
			IEditorReference[] editorReferences = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage().getEditorReferences();
			for (IEditorReference e : editorReferences) {
				IEditorPart ed = e.getEditor(false);
				if (ed instanceof ScreenProgramEditor) {
					ScreenProgramEditor spEditor = (ScreenProgramEditor) ed;
					IProject p = spEditor.getScreenProgram().getProject();
					if (p != null && p.equals(project)) {
						spEditor.closeEditor(true);
					}
				}
			}
			showOnlyWd2Supported = showOnlyWd2SupportedBtn.getSelection();
		}
		return super.performOk();
	}

	private void applyChangesToScreenPrograms(IProject project) {
		// fork=true runs the work in a background thread and cancelable=true allows Cancel; a
		// failure during the update is reported to the user, other exceptions are swallowed here.
		ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(getShell());
		try {
			monitorDialog.run(true, true, (monitor) -> { 
				applyChangesToScreenPrograms(project, monitor);
			});
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), "Save Properties",
					"The changes could not be applied to all programs in the project; some may be unchanged or partly updated.\n"
							+ String.valueOf(e.getCause()));
		} catch (Exception e) {
		}
	}

	/**
	 * Scans only the direct members of the screen folder, not subfolders, and keeps files whose
	 * extension is exactly "isp". A null folder or a CoreException yields an empty array.
	 */
	private IFile[] getScreenProgramFiles(IProject project) {
		try {
			IContainer container = PluginUtilities.getScreenFolder(project);
			if (container != null) {
				List<IFile> files = new ArrayList<IFile>();
				IResource[] resources = container.members();
				for (int i = 0; i < resources.length; i++) {
					if (resources[i].getType() == IResource.FILE) {
						IFile file = (IFile) resources[i];
						if (file.getFileExtension() != null
								&& file.getFileExtension().equals("isp")) {
							files.add(file);
						}
					}
				}
				return files.toArray(new IFile[files.size()]);
			}
		} catch (CoreException e) {
		}
		return new IFile[] {};
	}

	private void applyChangesToScreenPrograms(IProject project, IProgressMonitor monitor) {
		IFile[] files = getScreenProgramFiles(project);
		// Each file counts for 100 work units, so 3 files give a total of 300.
		monitor.beginTask("Apply changes...", files.length * 100); //$NON-NLS-1$
		for (final IFile file : files) {
			// Cancellation is checked before each file; files already processed stay updated and
			// saved.
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			monitor.subTask("Update " + file.getName() + "..."); //$NON-NLS-1$ //$NON-NLS-2$
			ScreenProgram program = PluginUtilities.getScreenProgram(file);
			for (AbstractBeanWindow box : program.getScreenSections()) {
				applyValues(target, box);
			}
			final ScreenProgramEditor editor = PluginUtilities.findScreenProgramEditor(file);
			if (editor != null) {
				// This runs on the worker thread, so editor updates go through syncExec on the UI
				// thread. The first argument is true only when this editor is the active one, and
				// the editor then saves itself.
				Display.getDefault().syncExec(() -> {
					editor.updateScreenSections(editor.getSite().getPage().getActiveEditor() == editor, null);
					editor.doSave(null);
				});
			} else {
				// With no open editor, the program model is saved directly.
				program.save();
			}
			monitor.worked(100);
		}
		monitor.done();
	}

	/**
	 * Copies each ProjectSettingWindow.pds property by reflection, calling the getter on src and
	 * the setter on dest. The first exception stops the remaining copies and is only printed.
	 */
	private void applyValues(AbstractBeanWindow src, AbstractBeanWindow dest) {
		try {
			PropertyDescriptor[] pds = ProjectSettingWindow.pds;
			for (int i = 0; i < pds.length; i++) {
				Object value = pds[i].getReadMethod().invoke(src, (Object[]) null);
				pds[i].getWriteMethod().invoke(dest, value);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Save props in project persistent properties
	 */
	private void saveProperties() {
		// Converts each property to a string according to its type and stores it under its
		// persistent name; a null value is stored as null. Project options are written once after
		// the loop.
		try {
			IProject project = (IProject) PluginUtilities.castOrAdapt(getElement(), IProject.class);
			for (PropertyDescriptor prop : ProjectSettingWindow.pds) {
				String value;
				Object v = prop.getReadMethod().invoke(target, (Object[]) null);
				if (v != null) {
					// Fonts and colors use the comma-joined formats built by saveFont and
					// saveColor; Choice values are stored through getValue.
					if (prop.getPropertyType() == FontType.class) {
						FontType fontType = (FontType) v;
						value = saveFont(fontType);
					} else if (prop.getPropertyType() == ColorType.class) {
						ColorType colorType = (ColorType) v;
						value = saveColor(colorType);
					} else if (Choice.class.isAssignableFrom(prop.getPropertyType())) {
						Choice choice = (Choice) v;
						value = String.valueOf(choice.getValue());
					} else if (prop.getPropertyType() == Integer.TYPE) {
						Integer i = (Integer) v;
						value = String.valueOf(i.intValue());
					} else if (prop.getPropertyType() == Boolean.TYPE) {
						Boolean b = (Boolean) v;
						value = String.valueOf(b.booleanValue());
					} else {
						value = v.toString();
					}
				} else {
					value = null;
				}
				PluginUtilities.setPersistentProperty(project, "Default", //$NON-NLS-1$
						ProjectSettingWindow.getPersistentPropName(prop.getName()), value);
			}
			PluginUtilities.saveProjectOptions(project);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Produces "color,rgbBackground,rgbForeground" from the ColorType getters.
	 */
	private String saveColor(ColorType colorType) {
		StringBuilder sb = new StringBuilder();
		sb.append(colorType.getColor());
		sb.append(',');
		sb.append(colorType.getRgbBackground());
		sb.append(',');
		sb.append(colorType.getRgbForeground());
		return sb.toString();
	}

	/**
	 * Writes display name (or name if null), name, size and style. File name and copy flag are
	 * appended only when the file name is non-empty, giving 4 or 6 fields.
	 */
	private String saveFont(FontType fontType) {
		StringBuilder sb = new StringBuilder();
		if (fontType.getDisplayName() != null)
			sb.append(fontType.getDisplayName());
		else
			sb.append(fontType.getName());
		sb.append(',');
		sb.append(fontType.getName());
		sb.append(',');
		sb.append(fontType.getSize());
		sb.append(',');
		sb.append(fontType.getStyle());
		if (fontType.getFileName() != null && fontType.getFileName().length() > 0) {
			sb.append(',');
			sb.append(fontType.getFileName());
			sb.append(',');
			sb.append(fontType.isCopyResource());
		}
		return sb.toString();
	}

	/**
	 * Set the dirty flag
	 * 
	 * @see com.veltera.screenpainter.propertysheet.PropertySheetContainer#setDirty(boolean)
	 */
	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Return the dirty flag
	 * 
	 * @see com.veltera.screenpainter.propertysheet.PropertySheetContainer#isDirty()
	 */
	@Override
	public boolean isDirty() {
		return dirty;
	}

    @Override
    public CommandStack getCommandStack() {
        // This page supplies no command stack to the property table.
        return null;
    }

}
