package com.veltera.screenpainter;
import com.veltera.filedesigner.IOAllowedOperations;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.OpenMode;
import com.veltera.screenpainter.beans.types.RefDataSetInfo;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Color;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class CodeGenerator {

	private final String eol = PluginUtilities.getLineDelimiter();
	private ScreenProgram screenProgram;
	private CobolFormatter formatter;
	private boolean generateForScreenTest;
	private ColorPalette palette;

	/*
	 * Generates the open files and close files paragraphs and the
	 * I/O paragraphs of the data sets
	 */
	private void getFileDescriptorsCode(DataSet[] dataSets, ScreenFD_SL[] dataLayouts,
			StringBuilder code) {
		// Without data layouts, neither the open and close paragraphs nor any data set paragraph
		// is written.
		if (dataLayouts.length == 0)
			return;
	    FDAttributes fdAttributes;
		code.append(formatter.formatLine(getOpenFilesParName() + "."));
		
		getPerformParagraphCode(screenProgram.getBeforeOpenProcedure(), true, code);
		for (int i = 0; i < dataLayouts.length; i++) {			
			if (!mustGenerateIOParagraphs(dataLayouts[i]))
				continue;
			fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayouts[i].getFdName());
			// Missing attributes mean the file is opened by default; only an explicit "no open"
			// setting skips it.
			if (fdAttributes!=null && !fdAttributes.isWriteOpen()) {
				continue;
			}

			// I/O paragraphs code generation: 0 = generated, 1 = user paragraph names allowed, 2 = none
			switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen()
					.getValue()) {
			case 2:
				break;
			case 1: {
				String statement = "    perform ";
				String paraName = dataLayouts[i]
						.getFileDescriptor().getIOParagraphs()
						.getParagraphByName("Open File").getParagraphName();
				if (paraName == null || paraName.length() <= 0)
					statement += getOpenFDParName(dataLayouts[i].getFdName());
				else
					statement += paraName;
				statement += ".";
				code.append(formatter.formatLine(statement));
				break;
			}
			case 0:
				code.append(formatter
						.formatLine("    perform "
								+ getOpenFDParName(dataLayouts[i]
										.getFdName()) + "."));

				break;
			}

			
		}
		getPerformParagraphCode(screenProgram.getAfterOpenProcedure(), true, code);
		// The per-file open paragraphs come after the open-files paragraph. Mode 1 with a user
		// paragraph name gets none, because that paragraph is performed instead.
		for (int i = 0; i < dataLayouts.length; i++) {	
			if (!mustGenerateIOParagraphs(dataLayouts[i]))
				continue;
			fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayouts[i].getFdName());
			if (fdAttributes!=null && !fdAttributes.isWriteOpen()) {
				continue;
			}
			switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen()
					.getValue()) {
			case 2:
				break;
			case 1: {
				String paraName = dataLayouts[i]
						.getFileDescriptor().getIOParagraphs()
						.getParagraphByName("Open File").getParagraphName();
				if (paraName == null || paraName.length() == 0)
					getOpenFDCode(dataLayouts[i], fdAttributes, code);
				break;
			}
			case 0:
				getOpenFDCode(dataLayouts[i], fdAttributes, code);
				break;
			}
		}
		code.append(formatter.formatLine(getCloseFilesParName() + "."));
		getPerformParagraphCode(screenProgram.getBeforeCloseProcedure(), true, code);
		for (int i = 0; i < dataLayouts.length; i++) {
		    if (!mustGenerateIOParagraphs(dataLayouts[i]))
				continue;
		    fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayouts[i].getFdName());
		    if (fdAttributes!=null && !fdAttributes.isWriteClose())
		    	continue;
		    
		    // The before and after close hooks are written even when mode 2 suppresses the close
		    // itself.
		    if (fdAttributes!=null)
		    	getPerformParagraphCode(fdAttributes.getBeforeClose(), true, code);
		    
			switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen()
					.getValue()) {
			case 2:
				break;
			// With no user close paragraph the file is closed inline instead of through a
			// generated paragraph.
			case 1: {
				String statement = "    ";
				String paraName = dataLayouts[i]
						.getFileDescriptor().getIOParagraphs()
						.getParagraphByName("Close File").getParagraphName();
				if (paraName == null || paraName.length() <= 0)
					statement += "close " + dataLayouts[i].getFdName();
				else
					statement += "perform " + paraName;
				statement += ".";
				code.append(formatter.formatLine(statement));
				break;
			}
			case 0:
				code.append(formatter.formatLine("    close "
						+ dataLayouts[i].getFdName() + "."));
				break;
			}
		    if (fdAttributes!=null)
		    	getPerformParagraphCode(fdAttributes.getAfterClose(), true, code);
		}
		getPerformParagraphCode(screenProgram.getAfterCloseProcedure(), true, code);

		for (int i = 0; i < dataSets.length; i++) {
			
			ScreenFD_SL dataLayout = findDataLayout(dataLayouts, dataSets[i].getFDName());
			// file format 5 gets no data set paragraphs
			if (dataLayout == null || dataLayout.getFileDescriptor().getFileFormat().getValue() == 5)
				continue;
			int codeGenValue = dataLayout.getFileDescriptor().getIOParagraphsCodeGen().getValue();
			if (codeGenValue == 2)
				continue;
			fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayout.getFdName());
			// The allowed operations depend on the effective open mode from getOpenMode, not the
			// configured one, so a mode the device or format rejects also limits which data set
			// paragraphs appear.
			IOAllowedOperations allowedOps = IOAllowedOperations.get(fdAttributes, getOpenMode(dataLayout, fdAttributes), dataLayout.getFileDescriptor().getFileFormat().getValue());
			if (mustGenReadCode(dataLayout, allowedOps.isAllowRead(), codeGenValue))
				getDataSetReadCode(dataSets[i], null, getDataSetReadParName(dataSets[i].getName()), code);
			if (mustGenReadNextCode(dataLayout, allowedOps.isAllowReadNext(), codeGenValue))				
				getDataSetReadCode(dataSets[i], "next", getDataSetReadNextParName(dataSets[i].getName()), code);
			if (mustGenReadPreviousCode(dataLayout, allowedOps.isAllowReadPrevious(), codeGenValue))				
				getDataSetReadCode(dataSets[i], "previous", getDataSetReadPreviousParName(dataSets[i].getName()), code);
			if (mustGenDeleteCode(dataLayout, allowedOps.isAllowDelete(), codeGenValue))									
			{
				code.append(formatter.formatLine(getDataSetDeleteParName(dataSets[i].getName()) + "."));
				code.append(formatter.formatLine("    delete file " + dataSets[i].getFDName() + "."));
			}
		    if (mustGenDeleteRecordCode(dataLayout, allowedOps.isAllowDeleteRecord(), codeGenValue))												
		    {
				code.append(formatter.formatLine(getDataSetDeleteRecordParName(dataSets[i].getName()) + "."));
				getPerformParagraphCode(dataSets[i].getBeforeDelete(), true, code);
				code.append(formatter.formatLine("    delete " + dataSets[i].getFDName() + "."));
				getPerformParagraphCode(dataSets[i].getAfterDelete(), true, code);
		    }

		    if (mustGenCommitCode(dataLayout, allowedOps.isAllowCommit(), codeGenValue))
		    {
				code.append(formatter.formatLine(getDataSetCommitParName(dataSets[i].getName()) + "."));
				code.append(formatter.formatLine("    commit transaction."));
		    }
		    if (mustGenRollbackCode(dataLayout, allowedOps.isAllowRollback(), codeGenValue))
		    {
				code.append(formatter.formatLine(getDataSetRollbackParName(dataSets[i].getName()) + "."));
				code.append(formatter.formatLine("    rollback transaction."));
		    }
			if (mustGenWriteCode(dataLayout, allowedOps.isAllowWrite(), codeGenValue))
			{
				code.append(formatter.formatLine(getDataSetWriteParName(dataSets[i].getName()) + "."));
				// Write and rewrite use the first record of the FD. With no records the paragraph
				// header is written with an empty body.
				if (dataLayout.getFdItems().getSettingCount() > 0)
				{
					getPerformParagraphCode(dataSets[i].getBeforeWrite(), true, code);
					code.append(formatter.formatLine("    write " + ((VariableType)dataLayout.getFdItems().getSettingAt(0)).getName() + "."));
					getPerformParagraphCode(dataSets[i].getAfterWrite(), true, code);
				}
			}
			if (mustGenRewriteCode(dataLayout, allowedOps.isAllowRewrite(), codeGenValue))
			{
				code.append(formatter.formatLine(getDataSetRewriteParName(dataSets[i].getName()) + "."));
				if (dataLayout.getFdItems().getSettingCount() > 0)
				{
					getPerformParagraphCode(dataSets[i].getBeforeRewrite(), true, code);
					code.append(formatter.formatLine("    rewrite " + ((VariableType)dataLayout.getFdItems().getSettingAt(0)).getName() + "."));
					getPerformParagraphCode(dataSets[i].getAfterRewrite(), true, code);
				}
			}
			getReferencedDataSetsCode(dataSets[i], dataSets, dataLayout, dataLayouts, codeGenValue, code);
		}
	}
	
	private void getReferencedDataSetsCode(DataSet dataSet, DataSet[] dataSets, ScreenFD_SL layout, ScreenFD_SL[] layouts, int codeGenValue, StringBuilder code)
	{
		if (codeGenValue == 2)
			return;
		RefDataSetInfo[] refDataSetInfos = dataSet.getReferencedDataSets();
		if (refDataSetInfos == null)
			return;
		DataSet refDataSet;
		ScreenFD_SL refLayout;
		String currentKeyField;
		String refKeyField;
		Key currentKey;
		Key refKey;
		String[] currentFields;
		String[] refFields;
		VariableTypeList settings;
		StringTokenizer tokenizer;
		for (int i = 0; i < refDataSetInfos.length; i++)
		{
			// A reference naming an unknown data set produces no paragraph at all.
			if ((refDataSet = findDataSet(dataSets, refDataSetInfos[i].getDataSetName())) == null)
				continue;
			code.append(formatter.formatLine(getDataSetRefParName(dataSet.getName(), refDataSet.getName()) + "."));
			currentFields = new String[] {};
			refFields = new String[] {};
			if ((refLayout = findDataLayout(layouts, refDataSet.getFDName())) != null)
			{
				settings = refLayout.getFdItems();
				if (settings.getSettingCount() > 0)
					code.append(formatter.formatLine("    initialize " + ((VariableType)settings.getSettingAt(0)).getName() + " of " + refLayout.getFdName() + "."));
				// key fields are moved only for file format 4
				if (refLayout.getFileDescriptor().getFileFormat().getValue() == 4)
				{
					// When the reference key is not found, the paragraph keeps its header and the
					// initialize but gets no moves and no read.
					if ((refKey = findKey(refLayout, refDataSet.getKeyName())) == null)
						continue;	
					if ((currentKey = findKey(layout, refDataSetInfos[i].getKeyName())) != null)
					{
						currentKeyField = currentKey.getFieldNameList();
						if (currentKeyField != null && currentKeyField.length() > 0)
						{
							// StringTokenizer skips empty tokens and does not trim, so "A,,B"
							// yields two fields and any spaces stay part of the names.
							tokenizer = new StringTokenizer(currentKeyField, ",");
							currentFields = new String[tokenizer.countTokens()];
							for (int j = 0; j < currentFields.length; j++)
								currentFields[j] = tokenizer.nextToken();
						}
					}
					// A current key that is missing or has an empty field list falls back to the
					// single field name stored on the reference.
					if (currentFields.length == 0)
					{
						currentKeyField = refDataSetInfos[i].getFieldName();
						if (currentKeyField != null && currentKeyField.length() > 0)
							currentFields = new String[] { currentKeyField };						
					}
					refKeyField = refKey.getFieldNameList();
					if (refKeyField != null && refKeyField.length() > 0)
					{
						tokenizer = new StringTokenizer(refKeyField, ",");
						refFields = new String[tokenizer.countTokens()];
						for (int j = 0; j < refFields.length; j++)
							refFields[j] = tokenizer.nextToken();
					}
					// Key fields are paired by position and any surplus on either side is dropped;
					// current fields "A,B,C" against reference fields "X,Y" give moves A to X and
					// B to Y only. The reference read is performed only when at least one pair
					// exists.
					int nfields = Math.min(currentFields.length, refFields.length);
					if (nfields > 0)
					{
						StringBuilder buff;
						for (int j = 0; j < nfields; j++)
						{
							buff = new StringBuilder();
							buff.append("    ").append("move ");
							buff.append(currentFields[j]).append(" of ");
							buff.append(layout.getFdName()).append(" to ");
							buff.append(refFields[j]).append(" of ");
							buff.append(refLayout.getFdName()).append(".");
							code.append(formatter.formatLine(buff.toString()));
						}
						code.append(formatter.formatLine("    perform " + getDataSetReadParName(refDataSet.getName()) + "."));
					}
				}			
			}
		}
	}

	private Key findKey(ScreenFD_SL layout, String keyName)
	{
		// A null or empty key name never matches, so the caller skips the key-based moves.
		if (keyName == null || keyName.length() == 0)
			return null;
		KeyList keys = layout.getFileDescriptor().getKeys();
		int count = keys.getSettingCount();
		Key key;
		String name;
		String fieldList;
		for (int i = 0; i < count; i++)
		{
			key = (Key) keys.getSettingAt(i);
			name = key.getName();
			// an unnamed key is identified by its first field
			if (name == null || name.length() == 0)
			{
				fieldList = key.getFieldNameList();
				if (fieldList != null && fieldList.length() > 0)
					name = new StringTokenizer(fieldList, ",").nextToken();
			}
			if (name != null && name.equals(keyName))
				return key;
		}
		return null;
	}
	
	private DataSet findDataSet(DataSet[] dataSets, String name)
	{
		for (int i = 0; i < dataSets.length; i++)
			if (dataSets[i].getName().equals(name))
				return dataSets[i];
		return null;
	}
	
	public void getPerformParagraphCode(String paragraph, boolean period, StringBuilder code)
	{
		getPerformParagraphCode(paragraph, "    ", formatter, period, code);
	}

	public static void getPerformParagraphCode(String paragraph, String prefix, CobolFormatter formatter, boolean period, StringBuilder code)
	{
		// A null or empty paragraph name emits nothing, so optional hooks can be passed through
		// unchecked.
		if (paragraph != null && paragraph.length() > 0)
			code.append(formatter.formatLine(prefix +
				"perform " + paragraph + (period ? "." : "")));
	}
	
	/**
	 * Modes 0 and 3 count as input, so a device that forbids input forces 1 even for mode 3,
	 * before the I/O check runs. Mode 3 on a format without I/O falls back to 0, or to 1 when the
	 * device also forbids input.
	 */
	private static int getOpenMode(ScreenFD_SL layout, FDAttributes fdAttributes)
	{
		if (fdAttributes != null)
		{
			OpenMode openMode = fdAttributes.getOpenMode();
		    // checks if open mode is valid
		    if (isInput(openMode.getValue()) && 
		    			!layout.getFileDescriptor().getAssignDevice().isOpenInputAllowed())
		    	return 1;
		    if (isIO(openMode.getValue()) && 
    					!layout.getFileDescriptor().getFileFormat().isOpenIOAllowed())
		    	return !layout.getFileDescriptor().getAssignDevice().isOpenInputAllowed() ? 
		    		1 : 0;
			return openMode.getValue();
		}
		else
			return !layout.getFileDescriptor().getAssignDevice().isOpenInputAllowed() ? 
				1 : 0;
	}
	
	private static boolean isInput(int openMode)
	{
		// Mode 3 is both input and I/O.
		return openMode == 0 || openMode == 3;
	}
	
	private static boolean isIO(int openMode)
	{
		return openMode == 3;
	}
	
	
	
	/*
	 * Generates the initialize popup procedure (if needed)
	 */
	private void getInitPopupCode(Menu[] menus,
			StringBuilder code) {
		code.append(
				formatter.formatLine(getInitPopupsParName() + "."));
				  
		// Only menus with items are created and have their handle stored.
		for (int i = 0; i < menus.length; i++) {
			if (menus[i].getItemSettings().getSettingCount() !=0 ) {
				code.append(formatter.formatLine("    perform "
						+ getCreateMenuParName(menus[i].getName()) + "."));
				code.append(formatter.formatLine("move menu-handle to "	+ menus[i].getMenuHandle() + "."));		
			} 
		}
	}
	
	
    private void getInitialRoutineCode(StringBuilder code, boolean fontWihoutVar, boolean bitmapWithoutVar, boolean generateInitPopupProc, boolean writeOpen){
			code.append(
				formatter.formatLine(getInitialRoutineParName() + "."));
			if (!generateForScreenTest)
				getPerformParagraphCode(screenProgram.getBeforeInitProcedure(), true, code);
			code.append(formatter.formatLine(
				"    accept system-information from system-info."));
			code.append(formatter.formatLine(
				"    accept terminal-abilities from terminal-info."));
            int i;
			// the palette holds 16 colors
			for (i = 0; i < 16; i++) {
				if (!palette.isDefault(i)) {
					code.append(formatter  
							.formatLine("    move " + String.valueOf(i + 1)
									+ " to wpal-color-id."));
					Color c = palette.getColor(i);
					code.append(formatter  
							.formatLine("    move " + c.getRed() + " to wpal-red."));
					code.append(formatter  
							.formatLine("    move " + c.getGreen() + " to wpal-green."));
					code.append(formatter  
							.formatLine("    move " + c.getBlue() + " to wpal-blue."));
					code.append(formatter  
							.formatLine("    call \"w$palette\" using wpalette-set-color wpalette-data."));
				}
			}
			if (fontWihoutVar)
				code.append(formatter .formatLine(
					"    perform " + getLoadFontsParName() + "."));
			if (bitmapWithoutVar)
				code.append(formatter .formatLine("    perform " + getLoadBitmapsParName() + "."));
			if (generateInitPopupProc){
				code.append(formatter
						.formatLine("    perform " + getInitPopupsParName() + "."));
	            code.append(eol);
			}
			// A screen test build skips the user hooks and never opens files.
			if (!generateForScreenTest)
			{
				if (writeOpen)
					code.append(formatter .formatLine("    perform " + getOpenFilesParName() + "."));
				getPerformParagraphCode(screenProgram.getAfterInitProcedure(), true, code);
			}
	}
	
    
    private void getExitRoutineCode(StringBuilder code, boolean writeClose, TreeMap<FontType, TreeMap<String, String>> thisFontMap, TreeMap<ImageType, TreeMap<String, String>> thisTreeMap, Menu[] menus){
		code.append(formatter.formatLine(getExitRoutineParName() + "."));
		if (writeClose) 
			getPerformParagraphCode(getCloseFilesParName(), true, code);
		if (thisFontMap.size() > 0)
			getPerformParagraphCode(getDestroyFontsParName(), true, code);
		if (thisTreeMap.size() > 0)
			getPerformParagraphCode(getDestroyBitmapsParName(), true, code);
		if (menus.length > 0)
			getPerformParagraphCode(getDestroyMenusParName(), true, code);
		if (!generateForScreenTest)
			getPerformParagraphCode(screenProgram.getAfterProgramProcedure(), true, code);
		String exitRoutine = screenProgram.getExitVariable();
       String exitCode;
       // Without goback, "exit program" is written first and "stop run" follows; with exit
       // variable "ret" the two lines are "exit program ret." and "stop run ret.". The exit
       // variable must not be null.
       if (screenProgram.getGenerateGoback())
          exitCode = "    goback";
       else
       {
          exitCode = "    exit program";
          if (exitRoutine.length() > 0)
             exitCode += " " + exitRoutine;
          code.append(formatter.formatLine(exitCode + "."));
          exitCode = "    stop run";
       }
       if (exitRoutine.length() > 0)
          exitCode += " " + exitRoutine;
       code.append(formatter.formatLine(exitCode + "."));
       
		// The destroy paragraphs follow the exit statement, so control reaches them only through
		// the performs above.
		if (!generateForScreenTest)
		{
			Iterator<FontType> it;
			Iterator<String> it2;
			if (thisFontMap.size()>0){
				code.append(formatter.formatLine(getDestroyFontsParName() + "."));
				it = thisFontMap.keySet().iterator();
				while (it.hasNext())
					for (it2 = thisFontMap.get(it.next()).keySet().iterator(); it2.hasNext();)
						code.append(formatter.formatLine("    destroy " + it2.next() + "."));
			}
			if (thisTreeMap.size()>0){  
				code.append(formatter.formatLine(getDestroyBitmapsParName() + "."));
				ImageType it3;
				Iterator<ImageType> it3ator;
				// Null images and images without load/destroy generation are skipped, yet the
				// bitmap paragraph header is still written even when no image qualifies.
				for (it3ator = thisTreeMap.keySet().iterator(); it3ator.hasNext();)
					if (!(it3 = it3ator.next()).isNullImage() && (it3.isGenerateLoadDestroy()))
						for (it2 = thisTreeMap.get(it3).keySet().iterator(); it2.hasNext();)
							code.append(
		            		formatter.formatLine("    call \"w$bitmap\" using wbitmap-destroy " + it2.next() + "."));
			}
			if (menus.length>0){
				code.append(formatter.formatLine(getDestroyMenusParName() + "."));
				for (int i = 0; i < menus.length; i++){
					// Only menus with items have a handle to destroy, matching those created in
					// the popup init paragraph.
					if (menus[i].getItemSettings().getSettingCount() > 0) {
						code.append(formatter.formatLine("    call \"w$menu\" using wmenu-destroy " + menus[i].getMenuHandle() +  "."));
						code.append(eol);
					}
				}
			}
		}
	}
    

	public static String findMenuHandle(Menu[] menus,
			String name) {
		String handle = null;
		// The first menu with items and a matching name wins. The result is null when there is no
		// such menu, and menus without items never match.
		for (int i = 0; i < menus.length && handle == null; i++) {
			if (menus[i].getItemSettings().getSettingCount() > 0
					&& menus[i].getName().equals(name))
				handle = menus[i].getMenuHandle();
		}

		return handle;
	}
	
	/**
	 * Returns true if the ScreenElement has any events
	 * associated with it.
	 * @return true if the ScreenElement has any events
	 * associated with it.
	 */
	private static boolean hasEvents(ScreenElement se) {
		// Elements that are not bean controls are treated as having no events.
		return (se instanceof AbstractBeanControl) && 
				((AbstractBeanControl) se).hasEvents();
	}		
	
    /**
	 * Determines if there is any Input Field in this
	 * component or it's sub-component. An input field
	 * is every control that responds to some event.
	 * @return true if there is any Input Field in this
	 * component or it's sub-component, false otherwise.
	 */
	private static boolean hasInputFields(ComponentsContainer ch) {
		boolean val = false;
		int count = ch.getComponentCount();
		// The search descends into nested containers and stops at the first control with events.
		for (int i = 0; i < count && !val; i++) {
			AbstractBeanControl se = ch.getComponentAt(i);
			val |= se.hasEvents()
					|| se instanceof ComponentsContainer && hasInputFields((ComponentsContainer) se);
		}
		return val;
	}	

}
