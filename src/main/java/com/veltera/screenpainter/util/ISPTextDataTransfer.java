/*
 * Gives the COBOL editor a copy and paste that carry structured variable data as well as plain
 * text. copy parses the selected text, prefixed with the start of its first line, into setting
 * items through PluginUtilities.analyzeCopy. It wraps them with the raw selection in a PasteData
 * and puts that on the system clipboard through a LocalSelectionTransfer, next to the clipboard's
 * existing RTF and text contents. paste reads the GEF clipboard. A PasteData that holds text data
 * is returned as that text; otherwise its variable trees and copy items are turned back into
 * formatted COBOL source for insertion.
 */
package com.veltera.screenpainter.util;

import com.veltera.plugins.editor.ITextDataTransfer;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraStyledText;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.ProjectFileFinder;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.CopySettingItem;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.model.commands.PasteData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class ISPTextDataTransfer implements ITextDataTransfer {

	public ISPTextDataTransfer() {
	}

	@Override
    public void copy(VelteraEditor editor) {
		IProject prj = editor.getProject();
		// get the selection range 
		IDocument doc = editor.getViewer().getDocument();
		VelteraStyledText text = (VelteraStyledText) editor.getViewer().getTextWidget();
		String selection = text.getSelectionText();
		// With an empty selection nothing is parsed and the clipboard is left unchanged.
		if (selection.length() == 0){
			return;
		}
		String textSelection = selection;
		int selectOffset = text.getSelectionRange().x; // offset of the first sel character
		try{
			// then I get the whole line before
			int line = doc.getLineOfOffset(selectOffset);
			IRegion r = doc.getLineInformation( line );
			// Text between the line start and the selection is prepended so the parser sees the
			// whole first line with its columns. For example, a selection starting after seven
			// leading spaces gets those seven spaces back.
			if (r.getOffset() < selectOffset){
				String textSel = doc.get(r.getOffset(), selectOffset - r.getOffset());
				textSelection = textSel + textSelection;
			}
		} catch (BadLocationException ble){}
		// to get all copy files and their copy in the selection
		String[] dialects;
		ProjectFileFinder projFinder = null;
		// With a project, dialect options come from its persistent "-sp=" property for the current
		// setting mode, with null treated as empty, and a file finder resolves copy files. Without
		// a project, fixed options are used and no finder is passed.
		if(prj != null) {
			String options = PluginUtilities.getPersistentProperty(prj, PluginUtilities.getCurrentSettingMode(prj),
					"-sp=", true);
			if (options == null) {
				options = "";
	    	}
			dialects = com.veltera.plugins.editor.util.PluginUtilities.getSyntaxCheckingOptions(prj, null, options.toString(), Factory.getCompiler(prj));
			projFinder = new ProjectFileFinder(prj);
		} else {
			dialects = new String[]{"-jj"};
		}
		List copies = new ArrayList();
		PluginUtilities.analyzeCopy(textSelection, false, false, 
	    		false, null, 
	    		"xxx", dialects,
	           copies, null, prj, projFinder, 0, null);
	    PasteData pd = new PasteData();
	    String errorMessage  = "Unable to paste the copy data, due to syntax not recognized by the parser";
	   	// Only the first parsed result is used, as a VariableTypeList; no result or no settings
	   	// records the error message instead of items.
	   	if (!copies.isEmpty()){
			VariableTypeList vl = (VariableTypeList) copies.get(0);
		    int count;
		    if ((count = vl.getSettingCount()) > 0) {
		        for (int i = 0; i < count; i++) {
		        	pd.addSettingItem(vl.getSettingAt(i));
		        }
		    } else {
		    	pd.setVariablesErrorMessage(errorMessage);
		    }
	    } else {
	    	pd.setVariablesErrorMessage(errorMessage);
	    }
	    // The raw selection, without the line prefix, is always kept as text data.
	    pd.setTextData(selection);
	    TextTransfer textTransfer = TextTransfer.getInstance();
	    LocalSelectionTransfer tSelection = LocalSelectionTransfer.getTransfer();
	    StructuredSelection stSelection = new StructuredSelection(pd); 
	    tSelection.setSelection(stSelection);
	    Clipboard cb = new Clipboard(editor.getSite().getShell().getDisplay());
	    List<Transfer> types = new ArrayList<Transfer>();
	    List<Object> data = new ArrayList<Object>();
	    RTFTransfer rtfTransfer = RTFTransfer.getInstance();
	    Object rtfContent;
	    // setContents replaces everything on the clipboard, so existing RTF and text contents are
	    // offered again to keep them. If there is no text, the selection itself becomes the text
	    // flavor.
	    if ((rtfContent = cb.getContents(rtfTransfer, DND.CLIPBOARD)) != null) {
	    	types.add(rtfTransfer);
	    	data.add(rtfContent);
	    }
	    Object content;
	    if ((content = cb.getContents(textTransfer, DND.CLIPBOARD)) != null) {
	    	types.add(textTransfer);
	    	data.add(content);
	    } else {
		    types.add(textTransfer);
		    data.add(selection);
	    }
	    // The PasteData travels only through the in-process local selection transfer, next to the
	    // plain flavors.
	    types.add(tSelection);
    	data.add(stSelection);
    	cb.setContents(data.toArray(), types.toArray(new Transfer[types.size()]), DND.CLIPBOARD);
    	cb.dispose();
    }
    
    public String paste(VelteraEditor editor) {
    	Object cbData = org.eclipse.gef.ui.actions.Clipboard.getDefault().getContents();
    	if (cbData != null && cbData instanceof PasteData) {
    		PasteData data = (PasteData) cbData;
    		if (data.getTextData() != null) {
    			return data.getTextData();
    		}
        	SettingItem[] items;
        	// A PasteData with no items pastes nothing.
        	if ((items = data.getSettingItems()).length == 0) {
        		return null;
        	}
 	   		// Only the first item's type is checked; later items of other types are skipped by the
 	   		// loop below.
 	   		if (!(items[0] instanceof VariableType) && 
 	   			!(items[0] instanceof CopySettingItem)) {
	 	   		// in the pd I must have always tree or COPYSetting item type!!!!!
	 	   		return null;
 	   		}
	   		IDocument doc = editor.getViewer().getDocument();
	   		VelteraStyledText text = (VelteraStyledText) editor.getViewer().getTextWidget();
	    	String selection = text.getSelectionText();
			int selectOffset;
			// The insertion point is the selection start when text is selected, otherwise the
			// caret.
			if (selection.length() > 0) {
				selectOffset = text.getSelectionRange().x; // offset of the first sel character
			} else {
				selectOffset = text.getCaretOffset();
			}
			String textRight = "";
			try {
				// then I get the whole line before
				int line = doc.getLineOfOffset(selectOffset);
				IRegion r = doc.getLineInformation( line );
				// textRight holds the current line's text before the insertion point and is
				// prepended only to a copy statement that is the first item.
				if (r.getOffset() < selectOffset) {
					textRight = doc.get(r.getOffset(), selectOffset - r.getOffset());
				}
			} catch (BadLocationException ble) {}
			StringBuilder sb = new StringBuilder();
			// The same stNames array is passed to every generated declaration, including nested
			// ones.
			String[] stNames = new String[]{"", null};
			String separator = PluginUtilities.getLineDelimiter();
			boolean useUpper = (editor.getFormat() == 1) || 
			(editor.getFormat() == 4);
			int codePortion = VelteraScreenPainterPlugin.getIntFromStore("veltera.progfile.case");
			boolean dp = editor.getDecimalPointComma();
			CobolFormatter fmt = new CobolFormatter(useUpper, codePortion, separator);
			CopySettingItem mi;
			String textToPaste;
			for (int i = 0; i < items.length; i++) {
				if (items[i] instanceof VariableType) {
					getVarDeclCode((VariableType)items[i], dp, "", stNames, fmt, sb);
				} else if (items[i] instanceof CopySettingItem) {
					mi = (CopySettingItem) items[i];
					// A file name cust.cpy produces copy "cust.cpy". before formatting.
					textToPaste = "copy \"" + mi.fileName + "\".";
					if (i == 0) {
						textToPaste = textRight + textToPaste;
					}
					sb.append(fmt.formatLine(textToPaste));
				}
			}
			return sb.toString();
    	}
    	return null;
    }
    
   /**
    * Appends the item's declaration and then recurses into its children depth-first, with the
    * prefix three spaces longer per level, so a grandchild gets six spaces. Every child is cast to
    * VariableType, so the tree must hold only that type.
    */
   private void getVarDeclCode(VariableType item, boolean dp, String prefix, String[] stNames, 
			                CobolFormatter fmt, StringBuilder sb) {
	   sb.append(CodeGenerator.getVarDeclCode(item, null, dp, prefix, stNames, null, fmt));
	   SettingTreeItem[] ch = item.getChildren();
	   prefix += "   ";
	   for (SettingTreeItem i: ch) {
	       getVarDeclCode((VariableType)i, dp, prefix, stNames, fmt, sb);
	   }
   }
}
