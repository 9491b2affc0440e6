/*
 * Lets the user choose events for targetClass. createDialogArea reads the class's bean properties
 * and keeps those whose name ends in " event", except "other event". It takes six characters off
 * the end of each display name and passes the list, with the current value, to an
 * ElementSelectorComposite. okPressed stores the selector's value, and openDialog returns it after
 * OK or null otherwise.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.propertysheet.ElementSelectorComposite;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CobolEventListDialog extends Dialog {
	private ElementSelectorComposite selector;
	private String value;
	private Class targetClass;

	public CobolEventListDialog(Shell parentShell,String value,Class targetClass) {
		super(parentShell);
		this.value = value;
		this.targetClass = targetClass;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Event List Setting"); 
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout());
		List ll = new ArrayList();
		// Any introspection failure is silently ignored, so the selector gets whatever names were
		// collected before it, possibly none.
		try {
			BeanInfo bi = Introspector.getBeanInfo(targetClass);
			String name,dispName;
			for (PropertyDescriptor pd: bi.getPropertyDescriptors()) {
				name = pd.getName();
				if(name.endsWith(" event")) { 
					if(!name.equals("other event")) { 
						dispName = pd.getDisplayName();
						// Removes the last six characters of the display name, so "Foo event"
						// becomes "Foo".
						ll.add(dispName.substring(0,dispName.length()-" event".length())); 
					}
				}
			}
		} catch (Exception ex) {
		}
		selector = new ElementSelectorComposite(composite,
				"Available Events",
				"Event List",
				false,(String[]) ll.toArray(new String[ll.size()]),value); 
		return composite;
	}

	public void okPressed() {
		value = selector.getValue();
		super.okPressed();
	}

	public String openDialog() {
		return open() == Window.OK ? value : null;
	}
}
