/*
 * Provides a base cell editor built as a two-column composite: a content control filling the row
 * and a small fixed "..." button. Clicking the button opens the subclass dialog. A non-null result
 * becomes the value, is checked with isCorrect and is reported to the value listener. Focus loss,
 * Escape and Return report the current value and dispose the whole composite. intCreateEditor must
 * run before addListener, setFocus or dispose, because they use the widgets it creates.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class represents the common part of a dialog editor.
 * It creates a button used to open the dialog, and a label containing the value
 */
public abstract class DialogEditor extends CellEditor {

	/**
	 * These fields are package-visible so subclasses in this package can test focus against them
	 * and replace the contents.
	 */
	Button button;	
	Control contents; 
	/**
	 * This holds the value last set or chosen in the dialog. It is never read back from the
	 * contents control.
	 */
	protected Object value;
	private Composite composite;

	void addListener(int eventType, Listener listener) {
		button.addListener(eventType, listener);
		button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			if (button.isDisposed()) {
				return;
			}
			Object dialogValue = openDialog(button.getShell());
			// A null result, as from a cancelled dialog, leaves the value and valueValid unchanged
			// and reports nothing.
			if (dialogValue != null) {
				value = dialogValue;
				// valueValid is inherited and records whether isCorrect accepted the new value.
				valueValid = isCorrect(value);
				if(vListener != null) {
					vListener.valueChanged(getValue());
				}
			}
		}));
	}

	/**
	 * Method called to open the specific dialog
	 * @param parent the parent shell
	 * @return the value chosen in the dialog, or null if none
	 */
	protected abstract Object openDialog(Shell parent);

	/**
	 * Create the content of the dialog, by default is a label
	 * One can override the method as required
	 * @param parent
	 * @return the contents control
	 */
	protected Control createContents(Composite parent) {
		Label labContent = new Label(parent, SWT.BORDER);
		contents = labContent;
		return contents;
	}

	public void intCreateEditor(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// The two columns hold the contents control first and the button second.
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		GridData gridData = new org.eclipse.swt.layout.GridData(GridData.FILL_HORIZONTAL);
		createContents(composite).setLayoutData(gridData);
		
		button = new Button(composite, SWT.PUSH);
		gridData = new GridData();
		// These fixed size hints keep the button small so the contents take the rest of the row.
		gridData.widthHint = 27;
		gridData.heightHint = 15;
		button.setLayoutData(gridData);
		button.setText("..."); //$NON-NLS-1$
	}

	void intHandleEvent(Event evt) {
		switch (evt.type) {
		
		case SWT.FocusOut:
			// Moving focus onto the button skips the report, but the composite is disposed in
			// either case.
			if(evt.display.getFocusControl() != button && vListener != null) {
				vListener.valueChanged(getValue());
			}
			dispose();
			break;
			
		case SWT.Traverse:
			switch (evt.detail) {
			case SWT.TRAVERSE_ESCAPE:
			// Escape and Return are handled alike: both report the current value, so Escape does
			// not revert it.
			case SWT.TRAVERSE_RETURN:
				{
					if(vListener != null) {
						vListener.valueChanged(getValue());
					}
					dispose();
					evt.doit = false;
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	public void dispose() {
		composite.dispose();
	}

	public Control getEditor() { return composite; }

	public void selectAll() {
	}

	public void setFocus() {
		button.setFocus();
	}

	public void doSetValue(Object value) {
		// The value is stored before the display is refreshed, so updateContents overrides can
		// read either one.
		this.value = value;
		updateContents(value);
	}

	/**
	 * This default assumes contents is the Label made by createContents. A subclass that creates
	 * other contents must override it.
	 */
	protected void updateContents(Object value) {
		((Label)contents).setText(valueToString(value));
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Method used to convert the object value to string. The default implementation
	 * calls object.toString() or if null is empty string, but can be overriden
	 * as needed
	 * @param value
	 * @return the object in string format
	 */
	public String valueToString(Object value) {
		if (value != null) {
			return value.toString();
		} else return ""; //$NON-NLS-1$
	}
	
}
