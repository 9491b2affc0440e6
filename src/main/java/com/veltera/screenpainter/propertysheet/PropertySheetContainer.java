/*
 * Callback contract for whatever hosts these property sheets. Change notifications default to
 * no-ops, while implementors must supply error-message display, a dirty flag and a command stack.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.ParagraphType;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.widgets.TreeItem;

public interface PropertySheetContainer {

	default void valueChanged(Object source,TreeItem propItem,int column, String property,Object oldValue,Object newValue) {
	}
	default void paragraphValueChanged(Object source,int column, String property,ParagraphType oldValue,ParagraphType newValue,boolean isUserParagraph) {
	}
	void setErrorMessage(String errorMessage);
	void setDirty(boolean val);
	boolean isDirty();
	CommandStack getCommandStack();
	

}
