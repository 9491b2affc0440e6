/*
 * Shows a choice index as the matching name from target, through a text editor.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.Choice;

public class ReadOnlyChoiceEditor extends TextEditor  {

	Choice target;

public void doSetValue(Object value)
{
	text.setText(valueToString(value));
}

    /**
     * Null shows "0", and text that fails to parse counts as index 0. With three names, "2" shows
     * the third name, while an index out of range shows blank.
     */
    public String valueToString(Object value) {
	if (value == null)
		return "0"; //$NON-NLS-1$
	int ix = 0;
	try {
		ix =Integer.parseInt(value.toString());
	} catch(Exception e) {}
	String[] names = target.getNames();
	if( ix >= 0 && ix < names.length)
		return names[ix];
	else 
		return "";
    }


}
