/*
 * Contract for items that carry an editor control, kept both as the control and as a handle
 * string, with its code-generation setting.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.AbstractBeanControl;

public interface EditableItem {
	public AbstractBeanControl getEditor();
	public void setEditor( AbstractBeanControl editor );
	public String getEditorHandle();
	public void setEditorHandle( String handle );
	public GridItemEditorCodeGeneration getEditorCodeGeneration();
	public void setEditorCodeGeneration( GridItemEditorCodeGeneration type );
}
