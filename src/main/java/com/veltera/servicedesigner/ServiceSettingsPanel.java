/*
 * Builds an SWT panel for service-bridge settings: a SOAP/REST type combo, a stack showing the
 * settings group for the chosen type, a Java-Bean checkbox with its fields, and an optional enable
 * checkbox. initFields copies values from a Properties object into the widgets. After
 * addListeners, each user edit is reported to registered listeners as an event named by the same
 * property key that initFields reads. createPartControl, and createEnableServiceButton if wanted,
 * must run before initFields and addListeners, since those use the created widgets. Enabling
 * cascades: the enable checkbox gates everything, the type index picks SOAP or REST fields, and
 * the bean checkbox gates the bean fields.
 */
package com.veltera.servicedesigner;

import com.veltera.plugins.editor.util.Service;
import com.veltera.plugins.editor.util.intf.Factory;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ServiceSettingsPanel {

	/**
	 * Registered listeners in registration order; adding one already present is ignored, so each
	 * listener gets an event once per change.
	 */
	private Vector<IPropertyChangeListener> listeners=new Vector<IPropertyChangeListener>();
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if ( !listeners.contains(listener) )
			listeners.addElement(listener);
	}
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners.removeElement(listener);
	}
	/**
	 * The old value is always null, so listeners see only the new value; delivery is synchronous
	 * on the calling thread, in registration order.
	 */
	private void firePropertyChange(String propName, Object newValue) {
		PropertyChangeEvent event=new PropertyChangeEvent(this,propName,null,newValue);
		for ( IPropertyChangeListener listener : listeners )
			listener.propertyChange(event);
	}


	// Data
	private Button enableSrvBtn;
	private Button generateBeanBtn;
	private Label beanPrefixLbl;
	private Text beanPrefixTxt;
	private Label beanPackageLbl;
	private Text beanPackageTxt;
	private Label beanUrlLbl;
	private Text beanUrlTxt;
	private Label serviceTypeLbl;
	private Combo serviceTypeCmb;
	private Composite settingsCmp; 
	private StackLayout settingsLayout;
	private Group soapGrp; 
	private Label soapStyleLbl;
	private Combo soapStyleCmb;
	private Label soapPrefixLbl;
	private Text soapPrefixTxt;
	private Label soapUrlLbl;
	private Text soapUrlTxt;
	private Label soapNsLbl;
	private Text soapNsTxt;
	private Label soapNsSfxLbl;
	private Text soapNsSfxTxt;
	private Label soapCsLbl;
	private Text soapCsTxt;
	private Group restGrp;
	private Label restPrefixLbl;
	private Text restPrefixTxt;
	/**
	 * Used only by initFields to read string and boolean values from the supplied Properties.
	 */
	private Service srv = new Service(Factory.getRuntime(null),
			Factory.getCompiler(null));

	/**
	 * Expects createPartControl to have run, since every field is used without null checks.
	 * createEnableServiceButton is optional.
	 */
	public void initFields(Properties properties) {
		boolean bs = srv.getBooleanProperty(properties,"veltera.compiler.servicebridge");
		// enableSrvBtn is null unless createEnableServiceButton ran, and then the service counts
		// as always enabled.
		if (enableSrvBtn != null)
			enableSrvBtn.setSelection(bs);
		String ctype = srv.getProperty(properties,"veltera.compiler.servicebridge.type");
		// Matches the stored type case-insensitively against the combo items. An unknown or absent
		// value leaves any earlier selection in place; on a first load nothing is selected yet, so
		// index 0 (SOAP) is chosen below.
		for (int i=0; i<serviceTypeCmb.getItemCount(); ++i) {
			if (serviceTypeCmb.getItem(i).equalsIgnoreCase(ctype)) {
				serviceTypeCmb.select(i);
				break;
			}
		}
		if (serviceTypeCmb.getSelectionIndex() < 0) {
			serviceTypeCmb.select(0);
		}
		
		// The bean property holds a service type name, not a boolean. The checkbox is checked only
		// when that name equals the selected type ignoring case. For example, type REST with bean
		// "rest" checks it, while bean "SOAP" or empty leaves it unchecked. This mirrors
		// generateBeanChanged, which writes the type text or an empty string.
		String beanType = srv.getProperty(properties,"veltera.compiler.servicebridge.bean");
		boolean beanSel = serviceTypeCmb.getText().equalsIgnoreCase(beanType);
		generateBeanBtn.setSelection(beanSel);
		setBEANEnabledAll(beanSel);
		beanPrefixTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.bean.prefix"));
		beanUrlTxt.setText(srv.getProperty(properties,"veltera.compiler.servicebridge.bean.url"));
		beanPackageTxt.setText(srv.getProperty(properties, "veltera.compiler.servicebridge.bean.package"));

		String soapStyle = srv.getProperty(properties,"veltera.compiler.servicebridge.soap.style");
		// Same lookup as the type combo: case-insensitive match, falling back to index 0 (RPC)
		// when nothing ends up selected.
		for (int i=0; i<soapStyleCmb.getItemCount(); ++i) {
			if (soapStyleCmb.getItem(i).equalsIgnoreCase(soapStyle)) {
				soapStyleCmb.select(i);
				break;
			}
		}
		if (soapStyleCmb.getSelectionIndex() < 0) {
			soapStyleCmb.select(0);
		}
		soapPrefixTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.soap.prefix"));
		soapUrlTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.soap.url"));
		soapNsTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.soap.namespace"));
		soapNsSfxTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.soap.namespace_suffix"));
		soapCsTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.soap.charset"));

		restPrefixTxt.setText(srv.getProperty(properties,
				"veltera.compiler.servicebridge.rest.prefix"));
		// Runs after every widget holds its loaded value, because setEnabledAll reads the bean
		// checkbox and the type selection. showSettingsPanel then raises the group for that type.
		setEnabledAll(isServiceEnabled());
		showSettingsPanel();
	}
	/**
	 * Touches only the bean labels and text fields; the checkbox itself is enabled by
	 * setEnabledAll.
	 */
	private void setBEANEnabledAll(boolean enabled) {
		beanPrefixLbl.setEnabled(enabled);
		beanPrefixTxt.setEnabled(enabled);
		beanUrlLbl.setEnabled(enabled);
		beanUrlTxt.setEnabled(enabled);
		beanPackageLbl.setEnabled(enabled);
		beanPackageTxt.setEnabled(enabled);
	}
	/**
	 * These helpers use the FormToolkit when one is given, for forms styling, and plain SWT
	 * widgets otherwise, so the panel works with or without a toolkit.
	 */
	private Label createLabel(FormToolkit toolkit,Composite cmp,String text) {
		Label l=null;
		if (toolkit != null) { 
			l = toolkit.createLabel(cmp, text);
		} else {
			l = new Label(cmp,SWT.NONE);
			l.setText(text);
		}
		return l;
	}
	private Text createText(FormToolkit toolkit,Composite cmp,String text,int style) {
		Text t;
		if (toolkit != null) {
			t = toolkit.createText(cmp,text,style);
		} else {
			t = new Text(cmp,style);
			t.setText(text);
		}
		return t;
	}
	private Button createButton(FormToolkit toolkit,Composite cmp,String text,int style) {
		Button t;
		if (toolkit != null) {
			t = toolkit.createButton(cmp,text,style);
		} else {
			t = new Button(cmp,style);
			t.setText(text);
		}
		return t;
	}
	private Composite createComposite(FormToolkit toolkit,Composite cmp) {
		Composite c;
		if (toolkit != null) {
			c = toolkit.createComposite(cmp);
		} else {
			c = new Composite(cmp,SWT.NONE);
		}		
		return c;
	}
	private Group createGroup(FormToolkit toolkit,Composite cmp,String text) {
		// A Group is always constructed directly and then only adapted to the toolkit, if there is
		// one.
		Group grp = new Group(cmp, SWT.NONE);
		if (toolkit != null) {
			toolkit.adapt(grp);
		}
		grp.setText(text);
		return grp;
	}
	// --- public methods
	public void createPartControl(Composite parent,GridData dataFieldTxtLayoutData,FormToolkit toolkit) {
		// service type composite
		Composite cmp = createComposite(toolkit,parent);
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			cmp.setLayout(gridLayout);
			GridData layoutData = new GridData();
			// Each top-level composite spans two columns, which assumes the parent uses a
			// two-column GridLayout.
			layoutData.horizontalSpan = 2;
			cmp.setLayoutData(layoutData);
		}
		
		serviceTypeLbl = createLabel(toolkit,cmp,"Type:");
		serviceTypeCmb = new Combo(cmp, SWT.BORDER | SWT.READ_ONLY);
		serviceTypeCmb.setLayoutData(dataFieldTxtLayoutData);
		// Item order matters: index 0 is SOAP and index 1 is REST, which showSettingsPanel and
		// setEnabledAll rely on.
		serviceTypeCmb.add("SOAP");
		serviceTypeCmb.add("REST");
		
		settingsCmp = createComposite(toolkit,parent);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = 2;
		settingsCmp.setLayoutData(layoutData);
		// The SOAP and REST groups are both children of settingsCmp, but the StackLayout shows
		// only topControl. That is set by showSettingsPanel, so neither group appears before
		// initFields or a type change.
		settingsLayout = new StackLayout();
		settingsCmp.setLayout(settingsLayout);
		GridData soapGrpLayoutData
			= new GridData(GridData.FILL_HORIZONTAL);
		// soap settings panel
		soapGrp = createGroup(toolkit,settingsCmp,"Settings");
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			soapGrp.setLayout(gridLayout);			
			soapGrp.setLayoutData(soapGrpLayoutData);
		}
		soapStyleLbl = createLabel(toolkit,soapGrp, "Style:");
		soapStyleCmb = new Combo(soapGrp, SWT.BORDER | SWT.READ_ONLY);
		soapStyleCmb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		soapStyleCmb.add("RPC");
		soapStyleCmb.add("Document");
		soapPrefixLbl = createLabel(toolkit,soapGrp, "Prefix:");
		soapPrefixTxt = createText(toolkit,soapGrp, "", SWT.BORDER);
		soapPrefixTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		soapUrlLbl = createLabel(toolkit,soapGrp, "URL:");
		soapUrlTxt = createText(toolkit,soapGrp, "", SWT.BORDER);
		soapUrlTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		soapNsLbl = createLabel(toolkit,soapGrp, "Namespace:");
		soapNsTxt = createText(toolkit,soapGrp, "", SWT.BORDER);
		soapNsTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		soapNsSfxLbl = createLabel(toolkit,soapGrp, "Namespace suffix:");
		soapNsSfxTxt = createText(toolkit,soapGrp, "", SWT.BORDER);
		soapNsSfxTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		soapCsLbl = createLabel(toolkit,soapGrp, "Charset:");
		soapCsTxt = createText(toolkit,soapGrp, "", SWT.BORDER);
		soapCsTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// rest settings panel
		restGrp = createGroup(toolkit,settingsCmp,"Settings");
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			restGrp.setLayout(gridLayout);
			restGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		restPrefixLbl = createLabel(toolkit,restGrp, "Prefix:");
		restPrefixTxt = createText(toolkit,restGrp, "", SWT.BORDER);
		restPrefixTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// java bean Composite
		Composite bean_cmp = createComposite(toolkit,parent);
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			bean_cmp.setLayout(gridLayout);
			GridData layoutData2 = new GridData(GridData.FILL_HORIZONTAL);
			layoutData2.horizontalSpan = 2;
			bean_cmp.setLayoutData(layoutData2);
		}

		// The checkbox has no text of its own; the group beside it carries the caption, and the
		// top alignment with a 2-pixel indent positions the box against the group's top edge.
		generateBeanBtn = createButton(toolkit,bean_cmp,"",SWT.CHECK);
		GridData beanLayoutData = new GridData();
		beanLayoutData.verticalAlignment = SWT.TOP;
		beanLayoutData.verticalIndent = 2;
		generateBeanBtn.setLayoutData(beanLayoutData);

		Group beanGrp = createGroup(toolkit,bean_cmp,"Generate Java-Bean");
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			beanGrp.setLayout(gridLayout);
			GridData layoutData2 = new GridData(GridData.FILL_HORIZONTAL);
			beanGrp.setLayoutData(layoutData2);
		}
		
		beanPrefixLbl = createLabel(toolkit,beanGrp, "Prefix:");
		beanPrefixTxt = createText(toolkit,beanGrp, "", SWT.BORDER);
		beanUrlLbl = createLabel(toolkit,beanGrp, "URL:");
		beanUrlTxt = createText(toolkit,beanGrp, "", SWT.BORDER);
		beanPackageLbl = createLabel(toolkit,beanGrp, "Package:");
		beanPackageTxt = createText(toolkit,beanGrp, "", SWT.BORDER);
		GridData layoutData2 = new GridData(GridData.FILL_HORIZONTAL);
		beanPrefixTxt.setLayoutData(layoutData2);
		beanUrlTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		beanPackageTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void createEnableServiceButton(Composite parent,FormToolkit toolkit) {
		// Must be called before initFields and addListeners, since both check this field for null
		// when deciding whether to use it.
		enableSrvBtn = createButton(toolkit,parent,"Enable Service",SWT.CHECK);
	}

	/**
	 * Shows the matching group, then reports the new type. The bean property stores the type name,
	 * so it is re-sent while the bean checkbox is checked. For example, switching SOAP to REST
	 * with bean checked fires type=REST, then bean=REST.
	 */
	private void serviceTypeChanged() {
		showSettingsPanel();
		firePropertyChange("veltera.compiler.servicebridge.type",
				serviceTypeCmb.getText());
		if (generateBeanBtn.getSelection())
			firePropertyChange("veltera.compiler.servicebridge.bean",
					serviceTypeCmb.getText());
	}
	/**
	 * Returns true if the Service is enabled.
	 * However, if the Enable Button is not present, it
	 * always returns true because the service is
	 * always enabled.
	 * @return true if the service is enabled or
	 * if the button is not present.
	 */
	private boolean isServiceEnabled() {
		return enableSrvBtn == null || enableSrvBtn.getSelection();
	}
	/**
	 * Each text and combo handler forwards the widget's current text under the same key that
	 * initFields reads it from, so the two sets of keys must stay in step.
	 */
	private void restPrefixChanged() {
		firePropertyChange("veltera.compiler.servicebridge.rest.prefix",
				restPrefixTxt.getText());
	}
	private void soapNsChanged() {
		firePropertyChange("veltera.compiler.servicebridge.soap.namespace",
				soapNsTxt.getText());
	}
	private void soapNsSfxChanged() {
		firePropertyChange("veltera.compiler.servicebridge.soap.namespace_suffix",
				soapNsSfxTxt.getText());
	}
	private void soapCsChanged() {
		firePropertyChange("veltera.compiler.servicebridge.soap.charset",
				soapCsTxt.getText());
	}
	private void soapPrefixChanged() {
		firePropertyChange("veltera.compiler.servicebridge.soap.prefix",
				soapPrefixTxt.getText());
	}
	private void soapUrlChanged() {
		firePropertyChange("veltera.compiler.servicebridge.soap.url",
				soapUrlTxt.getText());
	}
	private void soapStyleChanged() {
		firePropertyChange("veltera.compiler.servicebridge.soap.style",
				soapStyleCmb.getText());
	}
	/**
	 * Index 0 enables SOAP fields (subject to the enable checkbox) and disables REST, index 1 does
	 * the reverse, and an index of -1 changes nothing. layout() must follow, or the StackLayout
	 * keeps drawing the previous topControl.
	 */
	private void showSettingsPanel() {
		switch (serviceTypeCmb.getSelectionIndex()) {
		case 0:
			setSOAPEnabledAll(isServiceEnabled());
			setRESTEnabledAll(false);
			settingsLayout.topControl = soapGrp;
			break;
		case 1:
			setSOAPEnabledAll(false);
			setRESTEnabledAll(isServiceEnabled());
			settingsLayout.topControl = restGrp;
			break;
		default:
			break;
		}
		settingsCmp.layout();
	}
	private void setSOAPEnabledAll(boolean enabled) {
		soapGrp.setEnabled(enabled);
		soapStyleLbl.setEnabled(enabled);
		soapStyleCmb.setEnabled(enabled);
		soapUrlLbl.setEnabled(enabled);
		soapUrlTxt.setEnabled(enabled);
		soapNsLbl.setEnabled(enabled);
		soapNsTxt.setEnabled(enabled);
		soapNsSfxLbl.setEnabled(enabled);
		soapNsSfxTxt.setEnabled(enabled);
		soapCsLbl.setEnabled(enabled);
		soapCsTxt.setEnabled(enabled);
		soapPrefixLbl.setEnabled(enabled);
		soapPrefixTxt.setEnabled(enabled);
	}
	private void setRESTEnabledAll(boolean enabled) {
		restGrp.setEnabled(enabled);
		restPrefixLbl.setEnabled(enabled);
		restPrefixTxt.setEnabled(enabled);
	}
	/**
	 * Only wired by addListeners when enableSrvBtn exists, so it is non-null here. This event
	 * carries a Boolean, whereas the other events carry strings.
	 */
	private void serviceEnableChanged() {
		setEnabledAll(enableSrvBtn.getSelection());
		firePropertyChange("veltera.compiler.servicebridge", new Boolean(enableSrvBtn.getSelection()));
	}
	/**
	 * Each part is enabled only when the service is enabled and its own condition holds. For
	 * example, with enabled true, index 1 and the bean box unchecked, the type combo, checkbox and
	 * REST fields are on, while the SOAP and bean fields are off.
	 */
	private void setEnabledAll(boolean enabled) {
		soapGrp.setEnabled(enabled);
		serviceTypeLbl.setEnabled(enabled);
		serviceTypeCmb.setEnabled(enabled);
		generateBeanBtn.setEnabled(enabled);
		setBEANEnabledAll(enabled && generateBeanBtn.getSelection());
		setSOAPEnabledAll(enabled && serviceTypeCmb.getSelectionIndex() == 0);
		setRESTEnabledAll(enabled && serviceTypeCmb.getSelectionIndex() == 1);
	}
	/**
	 * Call once, after initFields: Text.setText sends Modify events in SWT, so listeners
	 * registered earlier would fire for loaded values, and each call adds another full set of
	 * listeners.
	 */
	public void addListeners() {
		if ( enableSrvBtn != null )
			enableSrvBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					serviceEnableChanged();
				}
			});

		serviceTypeCmb.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				serviceTypeChanged();
			}
		});
		generateBeanBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				generateBeanChanged();
			}
		});
		beanPrefixTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				beanPrefixChanged();
			}
		});
		beanUrlTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				beanUrlChanged();
			}
		});
		beanPackageTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				beanPackageChanged();
			}
		});
		soapStyleCmb.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				soapStyleChanged();
			}
		});
		soapUrlTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				soapUrlChanged();
			}
		});
		soapPrefixTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				soapPrefixChanged();
			}
		});
		soapNsTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				soapNsChanged();
			}
		});
		soapNsSfxTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				soapNsSfxChanged();
			}
		});
		soapCsTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				soapCsChanged();
			}
		});
		restPrefixTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				restPrefixChanged();
			}
		});
	}

	private void beanUrlChanged() {
		firePropertyChange("veltera.compiler.servicebridge.bean.url",beanUrlTxt.getText());
	}
	private void beanPackageChanged() {
		firePropertyChange("veltera.compiler.servicebridge.bean.package",beanPackageTxt.getText());
	}
	private void beanPrefixChanged() {
		firePropertyChange("veltera.compiler.servicebridge.bean.prefix",beanPrefixTxt.getText());
	}
	/**
	 * A checked box stores the current type name and an unchecked one an empty string, the form
	 * initFields compares against when it restores the checkbox.
	 */
	private void generateBeanChanged() {
		firePropertyChange("veltera.compiler.servicebridge.bean",
				generateBeanBtn.getSelection() ? serviceTypeCmb.getText() : "");
		setBEANEnabledAll(generateBeanBtn.getSelection());
	}

	/**
	 * Sets the focus to the Enable Service Button,
	 * if present, or to the type combo.
	 */
	public void setFocus() {
		if (enableSrvBtn != null) {
			enableSrvBtn.setFocus();
		} else {
			serviceTypeCmb.setFocus();
		}
	}

}
