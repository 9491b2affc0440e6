/*
 * Builds a multi-page wizard that collects first-run workspace settings and saves them when the
 * user finishes. addPages creates the pages in a fixed order and links each one back to the page
 * before it. It adds the database bridge page only when license data, read by reflection from a
 * class named in a resource bundle, passes LicenseController.licinfo without a
 * MissingLicenseException. The workspace type page keeps the chosen compatibility type; when a
 * radio choice changes it, the page fires a COMPATIBILITY property event to the listeners
 * registered on the wizard. performFinish calls store on each page or its panel and then shows a
 * confirmation message.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.license.LicenseController;
import com.veltera.plugins.editor.license.MissingLicenseException;
import com.veltera.plugins.editor.preferences.EditorPreferencePage;
import com.veltera.plugins.editor.preferences.VelteraPreferencePage;
import com.veltera.plugins.editor.preferences.SyntaxColoringPreferencePage;
import com.veltera.plugins.editor.wizards.EasyDBSettingsPanel;
import com.veltera.plugins.editor.wizards.ProjectSettingsPanel;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.preferences.CodeGeneratorPreferencePage;

import java.lang.reflect.Field;
import java.util.Vector;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class NewWorkspaceInitializationWizard extends Wizard implements IWizard {
	/**
	 * Property name carried by the events fired when the compatibility type changes; listeners
	 * test the event's property against this constant.
	 */
	static final String COMPATIBILITY = "compatibility";
	private WorkspaceTypePage workspaceTypePage;
	private VelteraPreferencePage velteraPreferencePage;
	private EditorPreferencePage editorPreferencePage;
	private SyntaxColoringPreferencePage syntaxColoringPreferencePage;
	private CompileRuntimeOptionsPage compileRuntimeOptionsPage;
	private CodeGeneratorPreferencePage codeGeneratorPreferencePage;
	private EasyDBOptionsPage easyDBOptionsPage;
	/**
	 * Set only in addPages, and left false when the license lookup throws MissingLicenseException;
	 * while false, easyDBOptionsPage is never created and performFinish skips it.
	 */
	private boolean easydbLicenseOk;

	public NewWorkspaceInitializationWizard() {
		super();
		setWindowTitle("Set base workspace settings");
		setHelpAvailable(false);
	}

	/**
	 * Vector keeps insertion order, so listeners are notified in the order they registered.
	 */
	private Vector<IPropertyChangeListener> propertyChangeListeners = new Vector<IPropertyChangeListener>();

	/**
	 * Adds a listener for changes to properties of this wizard. Has no effect if
	 * an identical listener is already registered.
	 * 
	 * @param listener
	 *            a property change listener
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (!propertyChangeListeners.contains(listener)) {
			propertyChangeListeners.addElement(listener);
		}

	}

	/**
	 * Removes the given listener from this wizard's table of property change
	 * listeners.
	 * 
	 * @param listener
	 *            a property change listener
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		propertyChangeListeners.removeElement(listener);

	}

	/**
	 * Fires a property changed event.
	 * 
	 * @param property
	 *            the name of the property that changed
	 * @param oldValue
	 *            the old property value
	 * @param newValue
	 *            the new property value
	 */
	private void firePropertyChange(String property, Object oldValue,
			Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, property,
				oldValue, newValue);
		// Listeners run synchronously on the calling thread, which is the SWT UI thread when the
		// radio button handler fires the event.
		for (IPropertyChangeListener ipcl : propertyChangeListeners) {
			ipcl.propertyChange(event);
		}
	}

	/**
	 * The panel-based pages build their panels in createControl; JFace's default
	 * Wizard.createPageControls creates every page's control when the dialog opens, so the panels
	 * exist by the time the user finishes.
	 */
	public boolean performFinish() {
		velteraPreferencePage.store();
		editorPreferencePage.store();
		syntaxColoringPreferencePage.store();
		compileRuntimeOptionsPage.getPanel().store();
		codeGeneratorPreferencePage.store();
		if (easydbLicenseOk) {
			easyDBOptionsPage.panel.store();
		}
		// The message box is parented to the wizard's shell and blocks until dismissed; returning
		// true afterwards lets the dialog close.
		MessageBox mb = new MessageBox(this.getShell(), SWT.ICON_INFORMATION);
		{
			mb.setText(getWindowTitle());
			mb.setMessage(ISPBundle.getString("initial_settings_saved_msg"));
		}
		mb.open();
		return true;
	}

	/**
	 * addPage order sets the Next sequence, and setPreviousPage wires the matching Back links; the
	 * preference pages also get init(workbench) after being added.
	 */
	public void addPages() {
		IWorkbench workbench = PlatformUI.getWorkbench();

		workspaceTypePage = new WorkspaceTypePage();
		workspaceTypePage.setWizard(this);
		addPage(workspaceTypePage);

		velteraPreferencePage = new VelteraPreferencePage("General settings");
		velteraPreferencePage.setWizard(this);
		velteraPreferencePage.setPreviousPage(workspaceTypePage);
		addPage(velteraPreferencePage);
		velteraPreferencePage.init(workbench);

		editorPreferencePage = new EditorPreferencePage("velteRa Editor settings");
		editorPreferencePage.setWizard(this);
		editorPreferencePage.setPreviousPage(velteraPreferencePage);
		// Only the editor page is handed the plugin's preference store explicitly, and this
		// happens before its init call.
		editorPreferencePage.setPreferenceStore(VelteraEditorPlugin.getDefault().getPreferenceStore());
		addPage(editorPreferencePage);

		editorPreferencePage.init(workbench);
		syntaxColoringPreferencePage = new SyntaxColoringPreferencePage(
				"Syntax Coloring settings");
		syntaxColoringPreferencePage.setWizard(this);
		syntaxColoringPreferencePage.setPreviousPage(editorPreferencePage);
		addPage(syntaxColoringPreferencePage);
		syntaxColoringPreferencePage.init(workbench);

		compileRuntimeOptionsPage = new CompileRuntimeOptionsPage();
		compileRuntimeOptionsPage.setWizard(this);
		compileRuntimeOptionsPage.setPreviousPage(syntaxColoringPreferencePage);
		addPage(compileRuntimeOptionsPage);

		codeGeneratorPreferencePage = new CodeGeneratorPreferencePage(
				"Code Generator settings");
		codeGeneratorPreferencePage.setWizard(this);
		codeGeneratorPreferencePage.setPreviousPage(compileRuntimeOptionsPage);
		addPage(codeGeneratorPreferencePage);
		codeGeneratorPreferencePage.init(workbench);
		// Only MissingLicenseException is caught, so any other exception from licinfo propagates
		// out of addPages.
		try {
			// new String(byte[]) decodes the bytes with the platform default charset.
			LicenseController.licinfo(new String(getLicenseData()), null);
			easydbLicenseOk = true;
		} catch (MissingLicenseException e) {
		}
		if (easydbLicenseOk) {
			easyDBOptionsPage = new EasyDBOptionsPage();
			easyDBOptionsPage.setWizard(this);
			easyDBOptionsPage.setPreviousPage(codeGeneratorPreferencePage);
			addPage(easyDBOptionsPage);
		}

	}

	public boolean performCancel() {
		return true;
	}

	public WorkspaceTypePage getWorkspaceTypePage() {
		return workspaceTypePage;
	}

	public VelteraPreferencePage getVelteraPreferencePage() {
		return velteraPreferencePage;
	}

	public EditorPreferencePage getEditorPreferencePage() {
		return editorPreferencePage;
	}

	public SyntaxColoringPreferencePage getSyntaxColoringPreferencePage() {
		return syntaxColoringPreferencePage;
	}

	public CompileRuntimeOptionsPage getCompileRuntimeOptionsPage() {
		return compileRuntimeOptionsPage;
	}

	public CodeGeneratorPreferencePage getCodeGeneratorPreferencePage() {
		return codeGeneratorPreferencePage;
	}

	public EasyDBOptionsPage getEasyDBOptionsPage() {
		return easyDBOptionsPage;
	}

	/**
	 * Declaration order sets the order of the radio buttons on the workspace type page, and
	 * toString supplies their labels; the "???" fallback is reached only by a constant that has no
	 * case.
	 */
	enum CompatibilityType {
		IS_COBOL, ACU_COBOL, IBM_COBOL, I_COBOL, MBP_COBOL, MICROFOCUS_COBOL, MICROSOFT_COBOL, NCR_COBOL, REALIA_COBOL, RM_COBOL;
		public String toString() {
			switch (this) {
			case ACU_COBOL:
				return "ACUCOBOL-GT compatibility";
			case MICROFOCUS_COBOL:
				return "MicroFocus compatibility";
			case IS_COBOL:
				return "velteRa default";
			case RM_COBOL:
				return "RM/COBOL compatibility";
			case I_COBOL:
				return "ICOBOL compatibility";
			case MICROSOFT_COBOL:
				return "Microsoft COBOL compatibility";
			case MBP_COBOL:
				return "MBP COBOL compatibility";
			case NCR_COBOL:
				return "NCR COBOL compatibility";
			case REALIA_COBOL:
				return "Realia COBOL compatibility";
			case IBM_COBOL:
				return "IBM COBOL compatibility";
			}
			return "???";
		}
	}

	/**
	 * The settings panel is placed in an inner composite that serves as the scrolled content. The
	 * minimum size is computed from that composite, so scrollbars appear when the page is smaller
	 * than the panel. performFinish reaches the panel field directly.
	 */
	static class EasyDBOptionsPage extends WizardPage implements IWizardPage {
		private EasyDBSettingsPanel panel;

		protected EasyDBOptionsPage() {
			super("EasyDBOptionsPage", "DatabaseBridge options", null);
		}

		public void createControl(Composite parent) {
			ScrolledComposite sc = new ScrolledComposite(parent,
					SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			sc.setExpandHorizontal(true);
			sc.setExpandVertical(true);
			Composite parent2 = new Composite(sc, SWT.NONE);
			panel = new EasyDBSettingsPanel(parent2, this, VelteraEditorPlugin
					.getDefault().getPreferenceStore());
			sc.setContent(parent2);
			sc.setMinSize(parent2.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			setControl(sc);
		}
	}

	/**
	 * Here the settings panel itself is the scrolled content. getPanel serves performFinish and
	 * the compatibility listener, which writes compiler options into the panel.
	 */
	static class CompileRuntimeOptionsPage extends WizardPage implements
			IWizardPage {
		private ProjectSettingsPanel panel;

		protected CompileRuntimeOptionsPage() {
			super("CompileRuntimeOptionsPage", "Compile/Runtime options", null);
		}

		public void createControl(Composite parent) {
			ScrolledComposite sc = new ScrolledComposite(parent,
					SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			sc.setExpandHorizontal(true);
			sc.setExpandVertical(true);
			panel = new ProjectSettingsPanel(sc, VelteraEditorPlugin
					.getDefault().getPreferenceStore(), this);
			sc.setContent(panel);
			sc.setMinSize(panel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			setControl(sc);
		}

		public ProjectSettingsPanel getPanel() {
			return panel;
		}
	}

	static class WorkspaceTypePage extends WizardPage implements IWizardPage {
		private Font font;
		/**
		 * Starts as IS_COBOL without firing an event, so listeners hear only of later changes; as
		 * a result, an event's old value is never null.
		 */
		private CompatibilityType compatibilityType = CompatibilityType.IS_COBOL;

		protected WorkspaceTypePage() {
			super("WorkspaceTypePage", "Select workspace type", null);
		}

		public void createControl(Composite parent) {
			// A new font is created on each createControl and must be released in dispose.
			font = new Font(parent.getDisplay(), new FontData("Verdana", 11,
					SWT.NORMAL));
			Group group = new Group(parent, SWT.NONE);
			{
				GridLayout layout = new GridLayout();
				layout.verticalSpacing = 20;
				group.setLayout(layout);
			}
			SelectionAdapter sl = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					Button b = (Button) event.widget;
					// SWT sends a selection event to the radio button being deselected as well as
					// to the one being selected; this check ignores the deselection event.
					if (b.getSelection()) {
						CompatibilityType oldCompatibilitType = compatibilityType;
						compatibilityType = (CompatibilityType) b.getData();
						// The event fires only on a real change: picking ACU_COBOL while IS_COBOL
						// is current fires (IS_COBOL, ACU_COBOL), while picking the current type
						// again fires nothing.
						if (oldCompatibilitType != compatibilityType) {
							((NewWorkspaceInitializationWizard) getWizard()).
							  firePropertyChange(COMPATIBILITY,
									oldCompatibilitType, compatibilityType);
						}
					}
				};
			};

			for (CompatibilityType ct : CompatibilityType.values()) {
				Button b = new Button(group, SWT.RADIO);
				{
					b.setText(ct.toString());
					b.setFont(font);
					// The enum constant is stored on the button so the shared handler can get it
					// back by a cast.
					b.setData(ct);
				}
				b.addSelectionListener(sl);
			}
			setControl(group);
		}

		@Override
		public void dispose() {
			// Releases the font created in createControl before the superclass disposes the page.
			font.dispose();
			super.dispose();
		}

		public CompatibilityType getCompatibilityType() {
			return compatibilityType;
		}

	}

	/**
	 * Reads a static byte[] field by reflection; setAccessible allows the field to be non-public.
	 * Any exception, such as a missing class or field or a wrong type, yields an empty array
	 * instead.
	 */
	private static byte[] readStaticBytes(String className, String fieldName) {
		try {
			final Field f = Class.forName(className).getDeclaredField(fieldName);
			f.setAccessible(true);
			return (byte[]) f.get(null);
		} catch (Exception e) {
		}
		return new byte[0];
	}

	/**
	 * The class name comes from the resource bundle key veltera.edb.class, and the field read is
	 * the one named "a".
	 */
	private static byte[] getLicenseData() {
		return readStaticBytes(IsresourceBundle.getString("veltera.edb.class"),
				"a");
	}

}
