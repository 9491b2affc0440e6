/*
 * Provides a program selector and a name field for pages that add a named element to a screen
 * program. Selecting a program and editing the field both re-run the same check. A program must be
 * selected, then the trimmed name must pass isValidElementName and be absent from that program
 * according to the subclass's indexOf. A passing check stores the name in elementName and
 * completes the page; any failure clears it and shows the reason.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class ScreenProgramElementCreationPage extends WizardPage {

	private Composite pageControl;

	protected Text elementNameTxt;

	protected String elementName;

	/**
	 * Cache of loaded programs keyed by file, filled by getScreenProgram so repeated validations
	 * reuse the same instance.
	 */
	protected Map<IFile, ScreenProgram> screenPrograms = new HashMap<IFile, ScreenProgram>();

	private IStructuredSelection selection;

	protected ScreenProgramSelector selector;

	private String label;

	/**
	 * Optional observer told of each accepted name; null disables notification.
	 */
	private IPropertyChangeListener listener;

	protected ScreenProgramElementCreationPage(String pageName, String label,
			IStructuredSelection selection, String wizardTitle,
			String wizardDescription) {
		super(pageName);
		setTitle(wizardTitle);
		setDescription(wizardDescription);
		this.selection = selection;
		this.label = label;
	}

	public void setListener(IPropertyChangeListener listener) {
		this.listener = listener;
	}

	public IFile getProgramFile() {
		return selector.getProgramFile();
	}

	public void createControl(Composite parent) {
		pageControl = new Composite(parent, SWT.NULL);
		setControl(pageControl);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		pageControl.setLayout(layout);
		// createControl must run before getProgramFile, setVisible or validateElementName, because
		// they use the selector, field or composite built here.
		selector = new ScreenProgramSelector(pageControl, SWT.NULL, selection);
		// Changing the program re-checks the current name, because a name free in one program may
		// already exist in another. Unlike the text listener, this path does not notify the
		// observer.
		selector.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			if (!selector.validateParent()) {
				setPageInvalid(ISPBundle.getString("no_program_selected_msg"));
			} else if (validateElementName()) {
				setPageValid();
			}
		}));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		selector.setLayoutData(gd);

		Label rowLabel = new Label(pageControl, SWT.NULL);
		rowLabel.setText(label);

		elementNameTxt = new Text(pageControl, SWT.BORDER);
		elementNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		elementNameTxt.addModifyListener(e -> {
			if (!selector.validateParent()) {
				setPageInvalid(ISPBundle.getString("no_program_selected_msg"));
			} else if (validateElementName()) {
				setPageValid();
				if (listener != null) {
					// The event carries the trimmed name that validateElementName has just stored,
					// with null as the old value.
					listener.propertyChange(new PropertyChangeEvent(
						ScreenProgramElementCreationPage.this, "elementName", null,
						elementName));
				}
			}
		});
		// A name preset with setElementName before the controls exist is copied into the field;
		// SWT fires the modify listener on setText, so it is validated at once.
		if (elementName != null) {
			elementNameTxt.setText(elementName);
		}
	}

	public void setVisible(final boolean visible) {
		pageControl.setVisible(visible);
	}

	public void setElementName(String elName) {
		elementName = elName;
	}

	public String getElementName() {
		return elementName;
	}

	/**
	 * Loads through the plugin utilities on first use of a file and returns the cached instance
	 * afterwards.
	 */
	protected ScreenProgram getScreenProgram(IFile programFile) {
		ScreenProgram velteraPrg = screenPrograms.get(programFile);
		if (velteraPrg == null) {
			velteraPrg = PluginUtilities.getScreenProgram(programFile);
			screenPrograms.put(programFile, velteraPrg);
		}
		return velteraPrg;
	}

	protected boolean validateElementName() {
		// The emptiness test uses the raw text, so a field of only spaces passes it, trims to an
		// empty string and is then reported as an invalid name.
		if (elementNameTxt.getText().length() > 0) {
			String name = elementNameTxt.getText().trim();
			if (isValidElementName(name)) {
				if (indexOf(getScreenProgram(selector.getProgramFile()), name) < 0) {
					setPageValid();
					elementName = name;
					return true;
				} else {
					setPageInvalid("'" + name + "' already exists");
				}
			} else {
				setPageInvalid("Invalid name");
			}
		} else {
			setPageInvalid("name cannot be empty");
		}
		// Every failing path clears elementName, so getElementName returns null until a valid name
		// is entered.
		elementName = null;
		return false;
	}

	protected abstract int indexOf(ScreenProgram velteraProgram, String elemName);

	protected void setPageValid() {
		setErrorMessage(null);
		setPageComplete(true);
	}

	protected void setPageInvalid(String errMsg) {
		setErrorMessage(errMsg);
		setPageComplete(false);
	}

	/**
	 * Letters and digits are allowed anywhere; hyphen and underscore are allowed only between the
	 * first and last characters, and any other character fails. For example, main-screen and a_1
	 * pass, while -main, main_ and main screen fail.
	 */
	public static boolean isValidElementName(String elName) {
		if (elName == null || elName.length() == 0) {
			return false;
		}
		char[] chs = elName.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			if (!Character.isLetterOrDigit(chs[i])) {
				if (i == 0 || i == chs.length - 1) {
					return false;
				}
				if (chs[i] != '-' && chs[i] != '_') {
					return false;
				}
			}
		}
		return true;
	}

}
