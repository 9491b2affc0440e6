/*
 * Property-sheet cell editor that lets the user name a variable either by typing an identifier
 * into a text field or by choosing one from a dialog. Typed text becomes a value through
 * commitValue, which is reached on Return, on any focus loss of the field, and on a focus-out that
 * leaves the editor. Escape instead reports the unchanged value to vListener and disposes.
 * createContents must run before setFocus, clearSelection, updateContents or commitValue, since
 * they all use the text field it builds.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.AddVariableDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An {@link AbstractVariableEditor} extension to handle variables.
 *
 */
public class VariableTextEditor extends AbstractVariableEditor {
	/** The {@link Text} control */
	private Text text;

	/**
	 * A new instance
	 * 
	 * @param propName
	 *            the property name
	 * @param gridCellEditor
	 *            the {@link AbstractBeanControl}
	 */
	public VariableTextEditor(int deftype, int handleUsage, String propName, String defpicture, AbstractBeanControl gridCellEditor) {
		super(deftype, handleUsage, propName, defpicture, gridCellEditor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor# setFocus()
	 */
	@Override
	public void setFocus() {
		// Needs createContents to have run first, because text stays null until then.
		text.setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor# intHandleEvent(org.eclipse .swt.widgets.Event)
	 */
	@Override
	void intHandleEvent(Event event) {
		switch (event.type) {
		case SWT.FocusOut:
			// The check is deferred with asyncExec so that the display has already moved focus to
			// its new owner. Focus moving to the text field or the dialog button keeps the editor
			// open; any other control commits the value and disposes the editor.
			event.display.asyncExec(() -> {
				Control currentFocusControl = event.display.getFocusControl();
				if (currentFocusControl != contents && currentFocusControl != button) {
					commitValue();
					dispose();
				}
			});
			break;
		case SWT.Traverse:
			switch (event.detail) {
			case SWT.TRAVERSE_ESCAPE:
				// Escape reports the current, uncommitted value, so the listener sees no change.
				// Setting doit to false stops the traversal from reaching the parent.
				if (vListener != null) {
					vListener.valueChanged(getValue());
				}
				dispose();
				event.doit = false;
				break;
			case SWT.TRAVERSE_RETURN:
				// Unlike the key handler, Return here both commits and closes the editor.
				commitValue();
				dispose();
				event.doit = false;
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor# addListener(int, org.eclipse.swt.widgets.Listener)
	 */
	@Override
	void addListener(int eventType, Listener listener) {
		super.addListener(eventType, listener);
		// The same listener also goes on the text field, so events fired by the field reach it
		// too.
		contents.addListener(eventType, listener);
	}

	/**
	 * Clear the selection (e.g. set value to empty string)
	 */
	protected void clearSelection() {
		// Empties both the field and the stored value, but does not notify vListener.
		text.setText(""); //$NON-NLS-1$
		setValue(null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor# openDialog(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected Object openDialog(Shell shell) {
		Object value = null;
		String newVariableName = null;
		ScreenPainterModel screen = PropertyDescriptorRegistry.getCurrentSelectedEditPart(false).getScreenPainterModel();
		String screenName = screen.getName();
		// A name is suggested only when the screen has a non-empty name; otherwise the dialog gets
		// null. Example: screen "S1", short type "T" and property "title" give the base
		// "S1-T-tit". A property shorter than four characters is used whole, so "id" gives
		// "S1-T-id". The screen program then turns the base into a new name.
		if (screenName != null && screenName.length() > 0) {
			if (gridCellEditor != null) {
				screenName += "-" + VelteraBeanConstants.getShortTypeName(gridCellEditor.getType()); //$NON-NLS-1$ 
			}
			String aux = propName.length() > 3 ? propName.substring(0, 3) : propName;
			newVariableName = screen.getScreenProgram().getNewVariableName(screenName + "-" + aux.trim()); //$NON-NLS-1$ 
		}
		AddVariableDialog dialog = new AddVariableDialog(shell, screen.getScreenProgram(), (VariableName) getValue(), newVariableName, deftype,
				handleUsage, defpicture);
		value = dialog.openDialog();
		Object oldValue = getValue();
		// When the dialog returns the same full string as the current value, and that value has no
		// underlying variable (getVariable is null), the dialog creates the variable. Only the
		// text after the last space is used, so "a b" becomes "b".
		if (oldValue instanceof VariableName && value != null) {
			VariableName oldVariableName = (VariableName) oldValue;
			VariableName newVariableName2 = (VariableName) value;
			String oldStr = oldVariableName.getFullString();
			String fullString = newVariableName2.getFullString();
			if (oldStr.equals(fullString) && oldVariableName.getVariable() == null) {
				int index2 = fullString.lastIndexOf(' ');
				if (index2 >= 0) {
					fullString = fullString.substring(index2 + 1);
				}
				value = dialog.createNewVariable(fullString);
			}
		}
		return value;
	}

	/**
	 * Returns the string representation of the variable to show it on the
	 * control
	 * 
	 * @return the string representation
	 */
	@Override
	public String valueToString(Object value) {
		// No value is shown as an empty field.
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		if (value instanceof VariableType) {
			VariableType vt = (VariableType) value;
			// The qualified name is used only when hasDuplicates is true, so a name shared by more
			// than one variable stays distinguishable.
			if (vt.hasDuplicates()) {
				return vt.getQName();
			}
			return vt.getName();
		}
		return ((VariableName) value).getFullString();
	}

	/**
	 * InKeyReleaseOccured handler. Behaviour is described below.
	 * <UL>
	 * <LI>The ESC key will cancel the current modification, and deactivate the
	 * cell editor
	 * <LI>The RETURN key will accept the current modification, and deactivate
	 * the cell editor
	 * 
	 * @param event
	 *            the key event.
	 */
	protected void keyReleaseOccured(KeyEvent event) {
		// createContents registers this through keyPressedAdapter, so it runs on key press. ESC
		// disposes without committing or notifying. CR commits but does not dispose.
		if (event.character == '\033') { // ESC
			dispose();
		} else if (event.character == '\r') { // CR
			commitValue();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor# createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		text = new Text(parent, SWT.NONE);
		text.addKeyListener(KeyListener.keyPressedAdapter((event) -> keyReleaseOccured(event)));
		// Return and Escape traversals are vetoed so the keys stay in the field and are handled by
		// the key listener instead of moving focus.
		text.addTraverseListener((event) -> {
			if (event.detail == SWT.TRAVERSE_RETURN || event.detail == SWT.TRAVERSE_ESCAPE) {
				event.doit = false;
			}
		});
		text.addFocusListener(new FocusListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse .
			 * swt.events.FocusEvent)
			 */
			@Override
			public void focusGained(FocusEvent focusEvent) {
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse. swt.events.FocusEvent)
			 */
			@Override
			public void focusLost(FocusEvent focusEvent) {
				// Every focus loss commits, and the deferred FocusOut check in intHandleEvent may
				// commit again.
				commitValue();
			}
		});
		// contents is shared with the superclass, and intHandleEvent compares the focused control
		// against it.
		contents = text;
		return contents;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.propertysheet.AbstractVariableEditor# updateContents(java.lang.Object)
	 */
	@Override
	protected void updateContents(Object value) {
		// The value must be a VariableName or null; null clears the field.
		VariableName varName = (VariableName) value;
		if (varName != null) {
			text.setText(varName.getFullString());
		} else {
			text.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Set the new value
	 */
	private void commitValue() {
		String trim = text.getText().trim();
		// Blank or whitespace-only text clears the value and notifies. Text that is not a valid
		// identifier is ignored: the value stays as it was and no notification is sent.
		if (trim.length() == 0) {
			setValue(null);
			if (vListener != null) {
				vListener.valueChanged(getValue());
			}
		} else if (PluginUtilities.isValidIdentifier(trim)) {
			// The new value is built with this editor's default picture, usage and type.
			setValue(VariableType.getVariableName(trim, defpicture, handleUsage, deftype));
			if (vListener != null) {
				vListener.valueChanged(getValue());
			}
		}
	}
}
