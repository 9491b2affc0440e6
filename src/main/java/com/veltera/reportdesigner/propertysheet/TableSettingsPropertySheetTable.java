/*
 * Property table that loads font and bitmap rows with a dedicated editor and a value read from the
 * first target, and leaves every other row to PropertySheetTable.
 * TableCellSettingsPropertySheetTable builds on it, so cell settings get the same font and image
 * handling.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.FontEditor;
import com.veltera.screenpainter.propertysheet.ImageEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;

import java.beans.PropertyDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class TableSettingsPropertySheetTable extends PropertySheetTable {
    /**
     * Constructor
     * 
     * @param parent
     * @param style
     * @param mainEditor
     * 
     */
    public TableSettingsPropertySheetTable(Composite parent, int style, PropertySheetContainer mainEditor,
	    ScreenProgram screenPro, IProject project, int propertyColumnWidth, int valueColumnWidth) {
	super(parent, style, mainEditor, screenPro, project, propertyColumnWidth, valueColumnWidth);
    }

    protected boolean loadTable(TreeItem item, PropertyDescriptor[] dps, CellEditor[][] ce, Class target,
	    int row) {
	// The row index selects the descriptor, and the descriptor's name decides which branch handles
	// the row.
	String name = dps[row].getName();
	if (VelteraBeanConstants.isFontProperty(name)) {
	    // The current value is read from targets[0] only; the cast requires the stored font value
	    // to be a FontType or null.
	    FontType font = (FontType) PropertyDescriptorRegistry.getProperty(targets[0], name);
	    FontEditor fontEditor = new FontEditor();
	    item.setText(1, fontEditor.valueToString(font));
	    ce[row] = new CellEditor[] { fontEditor };
	    // Returning true here skips the base loader for this row, so the row gets exactly one
	    // editor, the FontEditor.
	    return true;
	}
	if (VelteraBeanConstants.isBitmapProperty(name)) {
	    ImageType image = (ImageType) PropertyDescriptorRegistry.getProperty(targets[0], name);
	    ImageEditor imageEditor = new ImageEditor(false);
	    item.setText(1, imageEditor.valueToString(image));
	    ce[row] = new CellEditor[] { imageEditor };
	    return true;
	}
	// Rows that are neither font nor bitmap fall through to the base loader, and its result is
	// returned unchanged.
	return super.loadTable(item, dps, ce, target, row);
    }
}
