/*
 * Lets the user pick events for the component class named by clsid, and returns the chosen list
 * from openDialog on OK, or null otherwise. The class is loaded through the current project's
 * class loader. If it is a ZK HtmlBasedComponent, its client events are listed; otherwise its
 * JavaBeans event sets are listed. The AbstractJavaBean Java bean events are always appended. The
 * names are shown in an ElementSelectorComposite seeded with the incoming value.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.propertysheet.ElementSelectorComposite;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EventListDialog extends Dialog {

	private String value;
	private String clsid;
	private ElementSelectorComposite selector;
	/**
	 * This stays null when the ZK class cannot be loaded, which turns the ZK branch off.
	 */
	private Class zkBaseComponentClass;
    private ClassLoader loader;
    
	public EventListDialog(Shell parentShell, String value, String clsid)  {
		super(parentShell);
		this.value = value;
		this.clsid = clsid;
		ScreenProgram sp = PropertyDescriptorRegistry.getCurrentScreenProgram();
		// The loader comes from the current screen program's project and setting mode; when there
		// is no program, or no loader is found, this class's own loader is used.
		if (sp != null) {
			loader = PluginUtilities.getClassLoader(sp.getProject(),
					PluginUtilities.getCurrentSettingMode(sp.getProject()));
		}
		if(loader==null) {
			loader = getClass().getClassLoader();
		}
		// Any failure here, including linkage errors, is swallowed, leaving zkBaseComponentClass
		// null.
		try {
			zkBaseComponentClass = PluginUtilities.classForName(
					"org.zkoss.zk.ui.HtmlBasedComponent", loader);
		} catch (Throwable thr) {
		}

	}

	/*
	 * @see Dialog#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Event List Setting");
	}
	
	private String[] getZKEvents(Class c) {
		if (zkBaseComponentClass != null && zkBaseComponentClass.isAssignableFrom(c)) {
			try {
				// suppress logging from the ZK library
				Logger.getLogger("org.zkoss").setLevel(Level.OFF);
				// The class needs a usable no-argument constructor. getClientEvents is called by
				// reflection, and the keys of its map become the event names, sorted
				// alphabetically.
				Object o = c.newInstance();
				Map map = (Map)c.getMethod("getClientEvents", new Class[0]).invoke(o, new Object[0]);
				String[] ea = (String[])map.keySet().toArray(new String[map.size()]);
				Arrays.sort(ea);
				return ea;
			} catch (Exception e) {
				// On any failure null is returned, and the caller then falls back to bean
				// introspection.
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		GridLayout parentgrid = new GridLayout();
		comp.setLayout(parentgrid);
		
		ArrayList<String> settings = new ArrayList<String>();
		// With a null or empty clsid the list stays empty, but the selector is still built.
		if (clsid!=null && clsid.length()>0) {
			// Any Throwable from here on ends the collection, keeping whatever names were already
			// added.
			ClassLoader savLoader = Thread.currentThread().getContextClassLoader();
			try {
				// Use the project class loader as context class loader
				// while the bean class is inspected.
				// The context class loader is swapped so that code run while the bean class is
				// loaded and instantiated can resolve project classes.
				if (loader != null) Thread.currentThread().setContextClassLoader(loader);
				Class c = PluginUtilities.classForName(clsid, loader);
				// First try the ZK client events
				String[] ea = getZKEvents(c);
				if (ea!=null) {
					for(String s : ea) {
						settings.add(s);
					}
				} else {
					BeanInfo bi = Introspector.getBeanInfo(c); 
					EventSetDescriptor[] esds = bi.getEventSetDescriptors();
					for (EventSetDescriptor esd : esds) {
						settings.add(esd.getName());
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				// set it back to the original classloader
				Thread.currentThread().setContextClassLoader(savLoader);
			}

			// In any case add the Java Beans Events
			for (String jbe : AbstractJavaBean.JAVA_BEAN_EVENTS) {
				settings.add(jbe);
			}
		}
		selector = new ElementSelectorComposite(comp, "Available Events", 
									"Event List", false, settings.toArray(new String[settings.size()]), value);
		return comp;
	}

	/*
	 * @see Dialog.okPressed()
	 */
	public void okPressed() {
		// The selection is copied out only on OK, so cancelling leaves value as it was passed in.
		value = selector.getValue();
		super.okPressed();
	}

	public String openDialog() {
		return open() == Dialog.OK ? value : null;
	}
}
