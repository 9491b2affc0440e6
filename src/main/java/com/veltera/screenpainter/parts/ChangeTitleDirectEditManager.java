/*
 * Runs inline editing of a tab title in a text cell editor. The caller sets the starting text and
 * whether it is all selected before calling show. initCellEditor loads that text. If it is not
 * selected, show then moves the caret to the end.
 */
package com.veltera.screenpainter.parts;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.swt.widgets.Text;

/**
 * A manager for a direct edit of the tabs title.
 */
public class ChangeTitleDirectEditManager extends DirectEditManager {
    /**
     * Both fields must be set through setOrigValue before show, because initCellEditor reads them
     * while the editor is being created.
     */
    private String origValue;
    private boolean selectAll;
    private GraphicalEditPart editPart;
    
    /**
     * Construct a direct edit manager for an editPart.
     * @param source The source edit part of the direct edit.
     * @param editorType Class of the cell editor to be used.
     * @param locator The locator to be used.
     */
    public ChangeTitleDirectEditManager(GraphicalEditPart source, Class editorType,
            CellEditorLocator locator) {
        super(source, editorType, locator);
        this.editPart = source;
    }
    
    /**
     * Set the initial value of the editor text.
     * @param value the initial value.
     * @param selectAll if true entire text will be select.
     */
    public void setOrigValue(String value, boolean selectAll) {
        origValue = value;
        this.selectAll = selectAll;
    }
    
    protected void initCellEditor() {
        Text text = (Text) getCellEditor().getControl();
        getCellEditor().setValue(origValue);
        if (selectAll) {
            text.selectAll();
        }
    }
    
    protected GraphicalEditPart getEditPart() {
        return editPart;
    }
    
    /**
     * Brings up the CellEditor.
     * 
     * @see org.eclipse.gef.tools.DirectEditManager#show()
     */
    public void show() {
        // The parent show creates the editor and calls initCellEditor, so the text is already
        // loaded when it is read below.
        super.show();
        Text text = (Text) getCellEditor().getControl();
        if (!selectAll) {
            String value = text.getText();
            // Clearing and refilling the text, then setting the selection at its length, leaves
            // the caret after the last character. For "Page1" the caret ends at 5. Empty text is
            // left alone.
            if (value.length() > 0) {
                // make the cursor at the end.
                text.setText("");
                text.setText(value);
                text.setSelection(value.length());
            }
        }
    }
}
