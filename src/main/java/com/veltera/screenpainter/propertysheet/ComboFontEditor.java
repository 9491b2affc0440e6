/*
 * Lets a property-sheet cell pick one of a fixed set of standard fonts from a read-only drop-down.
 * The constructor fills fontList, intCreateEditor copies it into the combo in the same order, and
 * a selection index maps back to the font object at that position.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class ComboFontEditor extends CellEditor {
	private CCombo combo;
	private SortedList fontList = new SortedList(); 
	
	public ComboFontEditor(){
		FontType[] fonts = new FontType[VelteraBeanConstants.STANDARD_FONT_NAMES.length];
		for (int i = 0; i < fonts.length; i++) {
			// Each standard font name adds one entry, and the list order fixes the combo's item
			// order below.
			fontList.add(FontType.getStandardFont(VelteraBeanConstants.STANDARD_FONT_NAMES[i]));
		}
	}

	protected void intCreateEditor(Composite parent) {
		combo = new CCombo(parent, SWT.NONE);
		// Because the combo is not editable, its text can only be one of the listed fonts, so
		// index lookups stay meaningful.
		combo.setEditable(false);
		
		combo.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				int idx = combo.getSelectionIndex();
				// A negative index means nothing is selected, so nothing is stored or reported.
				if (idx >= 0) {
					FontType ft = (FontType)fontList.get(idx);
					setValue(ft);
					if (vListener != null) 
						vListener.valueChanged(getValue());
				}
			}
		});
		
		// Items are added in fontList order, so combo index i names fontList.get(i); getValue and
		// the listener rely on this.
		for (int i = 0; i < fontList.size(); i++) {
			combo.add(fontList.get(i).toString());
		}

	}
	public void doSetValue(Object value){
		// Null leaves the current selection unchanged.
		if (value == null) return;
		
		int idx = fontList.indexOf((FontType)value);
		combo.select(idx);
	}
	public void dispose() {
		vListener = null;
		combo.dispose();
	}
	public Control getEditor() {
		return combo;
	}
	public Object getValue() {
		int selIdx = combo.getSelectionIndex();
		if (selIdx >= 0)
			return fontList.get(selIdx);
		return null;
	}
	public void selectAll() {
		
	}
	public void setFocus() {
		combo.setFocus();
	}
	public String valueToString(Object v){
		return (v != null) ? v.toString() : "";
	}
	void addListener(int eventType, Listener l){
		combo.addListener(eventType, l);
	}
}
