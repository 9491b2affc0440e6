/*
 * Holds the service settings page: one Properties object is loaded from the project's
 * veltera.properties by setProject, shown and edited through ServiceSettingsPanel, and kept
 * current by the panel's property change events. The wizard reads the same object at finish
 * through getServiceProperties.
 */
package com.veltera.servicedesigner.wizards;

import com.veltera.plugins.editor.util.Service;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.servicedesigner.ServiceSettingsPanel;

import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Page containing the service settings.
 * 
 */
public class ServiceInterfacePage2 extends WizardPage {
	/**
	 * Returned by reference, so the wizard sees every edit; setProject clears and refills it.
	 */
	private Properties serviceProps = new Properties();
	private ServiceSettingsPanel serviceSettings;

	protected ServiceInterfacePage2() {
		super("ServiceInterfacePage2");
		setTitle("Service Interface");
		setDescription("Service settings");
		// Starts incomplete so Finish stays disabled until the page has been shown.
		setPageComplete(false);
	}

	/**
	 * While the page is current, an incomplete page is switched to complete and stays so, which
	 * means just visiting this page enables Finish.
	 */
	@Override
	public boolean isPageComplete() {
		boolean isComplete = super.isPageComplete();
		if (!isComplete) {
			if (isCurrentPage()) {
				isComplete = true;
				setPageComplete(true);
			}
		}
		return isComplete;
	}

	public void createControl(Composite parent) {
		Composite mainPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		mainPanel.setLayout(layout);

		serviceSettings = new ServiceSettingsPanel();
		serviceSettings.createEnableServiceButton(mainPanel, null);

		Composite serviceOptionsPanel = new Composite(mainPanel, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		serviceOptionsPanel.setLayout(layout2);
		serviceOptionsPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData serviceRuntimeLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		serviceSettings.createPartControl(serviceOptionsPanel, serviceRuntimeLayoutData, null);
		serviceSettings.initFields(serviceProps);
		serviceSettings.addListeners();
		serviceSettings.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// The bridge flag arrives as a Boolean and is stored as "1" or "0"; other names
				// are stored only when Service.isServiceProperty accepts them, and the rest are
				// dropped.
				if ("veltera.compiler.servicebridge".equals(event.getProperty())) {
					boolean enabled = ((Boolean) event.getNewValue()).booleanValue();
					serviceProps.setProperty("veltera.compiler.servicebridge", enabled ? "1" : "0");
				} else if (Service.isServiceProperty(event.getProperty())) {
					serviceProps.setProperty(event.getProperty(), (String) event.getNewValue());
				}
			}
		});

		setControl(mainPanel);
	}

	public Properties getServiceProperties() {
		return serviceProps;
	}

	public void setProject(IProject selectedProject) {
		// Cleared first so values from the previous project never carry over; with no file or a
		// failed load the set stays empty or partly loaded.
		serviceProps.clear();
		IFile file = null;
		try {
			IContainer resourcesFolder = PluginUtilities.getResourcesFolder(selectedProject);
			if (resourcesFolder != null) {
				file = resourcesFolder.getFile(new Path("veltera.properties"));
				if (file.exists()) {
					InputStream is = file.getContents();
					serviceProps.load(is);
					is.close();
				}
			}
		} catch (Exception e2) {
		}
		// setProject can run before createControl, when the first page fires its initial event;
		// createControl then fills the fields from the properties already loaded.
		if (serviceSettings != null) {
			serviceSettings.initFields(serviceProps);
		}
	}
}
