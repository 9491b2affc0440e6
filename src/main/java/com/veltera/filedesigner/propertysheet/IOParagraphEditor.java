/*
 * Property-sheet combo editor for choosing an IO paragraph of a FileDescriptor. The constructor
 * loads the descriptor's assigned paragraph names from getElements into the list. openDialog
 * treats combo index 0, or no selection, as a request to create a paragraph through
 * AddParagraphDialog; any higher index selects element index minus one.
 */
package com.veltera.filedesigner.propertysheet;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.types.IOParagraph;
import com.veltera.filedesigner.types.IOParagraphList;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.dialogs.AddParagraphDialog;
import com.veltera.screenpainter.propertysheet.ComboDialogEditor;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

public class IOParagraphEditor extends ComboDialogEditor {
	private String defName;
	private boolean shouldOpenEventEditor;
	private FileDescriptor fd;

	public IOParagraphEditor( String defName, FileDescriptor fd) {
		this.defName = defName;
		this.fd = fd;
		
		// The list is filled only once, at construction.
		Object[] oa = getElements();
		for (int i = 0 ; i < oa.length ; i++){
			getList().add(((Comparable)oa[i]));
		}
	}
	
	/**
	 * Returns the chosen paragraph name, or null when the add dialog yields nothing;
	 * shouldOpenEventEditor is set to true in both cases.
	 */
	protected Object openDialog(Shell shell) {
		String o = null;
		if (combo.getSelectionIndex() <= 0){			
			AddParagraphDialog dlg = new AddParagraphDialog(
					shell, defName, this);
			ParagraphType p = dlg.openDialog();
			if(p != null)
				o = p.toString();
		}
		else{	
			o = getElements()[combo.getSelectionIndex() - 1].toString();
		}
		
		shouldOpenEventEditor = true;
		return o;
	}

	public boolean shouldOpenEventEditor(){
		return shouldOpenEventEditor;
	}
	
	/**
     * Get the items for the editor.
     *
     * @return Object[]
     */
    public Object[] getElements() {
		// Without a descriptor there are no paragraphs to offer, so an empty array is returned.
		if(fd == null)
			return new ParagraphType[0];

		IOParagraphList ioParagraphs = fd.getIOParagraphs();
    	int n = ioParagraphs.getSettingCount();
		Vector v = new Vector();
		for(int i=0; i<n; i++){
			IOParagraph ioParagraph = (IOParagraph)ioParagraphs.getSettingAt(i);
      // Only slots with a paragraph name assigned are offered; unnamed fixed slots are skipped, so
      // element positions do not match slot positions.
      if (ioParagraph.getParagraphName() != null && ioParagraph.getParagraphName().length() > 0){
        v.addElement(new ParagraphType(ioParagraph.getParagraphName()));
      }
		}
		
		ParagraphType[] pt = new ParagraphType[v.size()];
		v.toArray(pt);
        return pt;
    }
}
