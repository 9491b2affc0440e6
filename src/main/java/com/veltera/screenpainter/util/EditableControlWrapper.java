/*
 * Gives clipboard actions one interface over the five editable SWT control kinds: Text,
 * StyledText, Combo, CCombo and Spinner. A static factory picks a private wrapper for the
 * control's type. Each wrapper's cut, copy and paste first ask the matching can method. So a call
 * on a disposed, disabled or read-only control, or a copy with nothing selected, is ignored
 * instead of reaching the widget. Callers can use the can methods to enable menu items and call
 * the actions without further checks.
 */
package com.veltera.screenpainter.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public abstract class EditableControlWrapper {

	public abstract void cut();

	public abstract void copy();

	public abstract void paste();

	public abstract boolean canPaste();

	public abstract boolean canCopy();

	public abstract boolean canCut();

	/**
	 * The typed overloads are chosen at compile time from the declared type. getInstance(Control)
	 * gives the same result for a control held only as a Control.
	 */
	public static EditableControlWrapper getInstance(Combo combo) {
		return new EditableComboWrapper(combo);
	}

	public static EditableControlWrapper getInstance(CCombo combo) {
		return new EditableCComboWrapper(combo);
	}

	public static EditableControlWrapper getInstance(Text text) {
		return new EditableTextWrapper(text);
	}

	public static EditableControlWrapper getInstance(StyledText styledText) {
		return new EditableStyledTextWrapper(styledText);
	}

	public static EditableControlWrapper getInstance(Spinner spinner) {
		return new EditableSpinnerWrapper(spinner);
	}

	/**
	 * Dispatches by runtime type to the typed overloads. None of these five SWT classes inherits
	 * from another, so the order of the tests does not change the result. A null or any other
	 * control type throws IllegalArgumentException, which callers can avoid by testing
	 * isEditableControl first.
	 */
	public static EditableControlWrapper getInstance(Control combo) {
		if (combo == null)
			throw new IllegalArgumentException("null"); //$NON-NLS-1$
		if (combo instanceof Text) {
			return getInstance((Text) combo);
		} else if (combo instanceof StyledText) {
			return getInstance((StyledText) combo);
		} else if (combo instanceof Combo) {
			return getInstance((Combo) combo);
		} else if (combo instanceof CCombo) {
			return getInstance((CCombo) combo);
		} else if (combo instanceof Spinner) {
			return getInstance((Spinner) combo);
		}
		throw new IllegalArgumentException("Invalid control type '" + combo.getClass() + "'"); //$NON-NLS-1$  //$NON-NLS-2$
	}

	public static boolean isEditableControl(Control c) {
		// Must list the same types as getInstance(Control). A type added to one and not the other
		// makes a true here lead to an exception there.
		return c instanceof Text || c instanceof StyledText || c instanceof Combo || c instanceof CCombo || c instanceof Spinner;
	}

	private static class EditableComboWrapper extends EditableControlWrapper {

		private Combo combo;

		EditableComboWrapper(Combo combo) {
			this.combo = combo;
			// A null control is rejected up front, so the later can checks never dereference null.
			if (this.combo == null)
				throw new IllegalArgumentException("null"); //$NON-NLS-1$
		}

		@Override
		public void copy() {
			if (canCopy())
				combo.copy();
		}

		@Override
		public void cut() {
			if (canCut())
				combo.cut();
		}

		@Override
		public void paste() {
			if (canPaste())
				combo.paste();
		}

		@Override
		public boolean canCopy() {
			if (!combo.isDisposed()) {
				// The selection Point holds the start in x and the end in y, so a nonzero
				// difference means text is selected. A selection of (2, 6) allows copy, but a bare
				// caret at (4, 4) does not.
				Point p = combo.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canCut() {
			// A Combo counts as editable unless it was created with the READ_ONLY style bit. A
			// disabled or read-only combo still allows copy but not cut.
			if (!combo.isDisposed() && combo.isEnabled() && (combo.getStyle() & SWT.READ_ONLY) != SWT.READ_ONLY) {
				Point p = combo.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canPaste() {
			return !combo.isDisposed() && combo.isEnabled() && (combo.getStyle() & SWT.READ_ONLY) != SWT.READ_ONLY;
		}
	}

	private static class EditableCComboWrapper extends EditableControlWrapper {

		private CCombo ccombo;

		EditableCComboWrapper(CCombo combo) {
			this.ccombo = combo;
			if (this.ccombo == null)
				throw new IllegalArgumentException("null"); //$NON-NLS-1$
		}

		@Override
		public void copy() {
			if (canCopy())
				ccombo.copy();
		}

		@Override
		public void cut() {
			if (canCut())
				ccombo.cut();
		}

		@Override
		public void paste() {
			if (canPaste())
				ccombo.paste();
		}

		@Override
		public boolean canCopy() {
			if (!ccombo.isDisposed()) {
				Point p = ccombo.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canCut() {
			// CCombo reports editability through getEditable, not a style bit, so a CCombo made
			// read-only after creation is also caught here.
			if (!ccombo.isDisposed() && ccombo.isEnabled() && ccombo.getEditable()) {
				Point p = ccombo.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canPaste() {
			return !ccombo.isDisposed() && ccombo.isEnabled() && ccombo.getEditable();
		}
	}

	private static class EditableTextWrapper extends EditableControlWrapper {

		private Text text;

		EditableTextWrapper(Text text) {
			this.text = text;
			if (this.text == null)
				throw new IllegalArgumentException("null"); //$NON-NLS-1$
		}

		@Override
		public void copy() {
			if (canCopy())
				text.copy();
		}

		@Override
		public void cut() {
			if (canCut())
				text.cut();
		}

		@Override
		public void paste() {
			if (canPaste())
				text.paste();
		}

		@Override
		public boolean canCopy() {
			if (!text.isDisposed()) {
				Point p = text.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canCut() {
			// Cut needs an enabled, editable control and a nonempty selection. Paste needs only an
			// enabled, editable control, since it can insert at the caret.
			if (!text.isDisposed() && text.isEnabled() && text.getEditable()) {
				Point p = text.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canPaste() {
			return !text.isDisposed() && text.isEnabled() && text.getEditable();
		}
	}

	private static class EditableStyledTextWrapper extends EditableControlWrapper {

		private StyledText styledText;

		EditableStyledTextWrapper(StyledText styledText) {
			this.styledText = styledText;
			if (this.styledText == null)
				throw new IllegalArgumentException("null"); //$NON-NLS-1$
		}

		@Override
		public void copy() {
			if (canCopy())
				styledText.copy();
		}

		@Override
		public void cut() {
			if (canCut())
				styledText.cut();
		}

		@Override
		public void paste() {
			if (canPaste())
				styledText.paste();
		}

		@Override
		public boolean canCopy() {
			if (!styledText.isDisposed()) {
				Point p = styledText.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canCut() {
			if (!styledText.isDisposed() && styledText.isEnabled() && styledText.getEditable()) {
				Point p = styledText.getSelection();
				return (p.x - p.y) != 0;
			}
			return false;
		}

		@Override
		public boolean canPaste() {
			return !styledText.isDisposed() && styledText.isEnabled() && styledText.getEditable();
		}
	}

	private static class EditableSpinnerWrapper extends EditableControlWrapper {

		private Spinner spinner;

		EditableSpinnerWrapper(Spinner spinner) {
			this.spinner = spinner;
			if (this.spinner == null)
				throw new IllegalArgumentException("null"); //$NON-NLS-1$
		}

		@Override
		public void copy() {
			if (canCopy())
				spinner.copy();
		}

		@Override
		public void cut() {
			if (canCut())
				spinner.cut();
		}

		@Override
		public void paste() {
			if (canPaste())
				spinner.paste();
		}

		@Override
		public boolean canCopy() {
			// A Spinner offers no text selection range to test. Copy is allowed whenever the
			// widget is not disposed, and cut whenever it is also enabled and lacks READ_ONLY.
			if (!spinner.isDisposed()) {
				return true;
			}
			return false;
		}

		@Override
		public boolean canCut() {
			if (!spinner.isDisposed() && spinner.isEnabled() && (spinner.getStyle() & SWT.READ_ONLY) != SWT.READ_ONLY) {
				return true;
			}
			return false;
		}

		@Override
		public boolean canPaste() {
			return !spinner.isDisposed() && spinner.isEnabled() && (spinner.getStyle() & SWT.READ_ONLY) != SWT.READ_ONLY;
		}
	}
}
