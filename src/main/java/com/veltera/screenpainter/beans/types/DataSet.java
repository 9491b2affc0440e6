/*
 * Holds one data set: its name, a data layout (the FD name), a key, referenced data sets and ten
 * paragraph hooks that run before or after read, write, rewrite and delete, plus input and output
 * procedures. The *_PROPERTY_ID constants do two jobs. DataSetBeanInfo uses them as property
 * names, and registerParagraphs and unregisterParagraphs pass them to VelteraBeanConstants with
 * each hook name and this object, adding or removing entries in a caller-supplied map.
 * unregisterParagraphs reads the current hook fields. It must therefore run before a hook changes,
 * or it will not receive the names that registration received.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.util.Map;

public class DataSet extends SettingItem {
	/**
	 * Each ID is both a property display name and the key passed with the matching hook. Renaming
	 * one changes both uses at once.
	 */
	public static final String AFTER_DELETE_PROPERTY_ID = "After Delete";
	public static final String AFTER_READ_PROPERTY_ID = "After Read";
	public static final String AFTER_WRITE_PROPERTY_ID = "After Write";
	public static final String AFTER_REWRITE_PROPERTY_ID = "After Rewrite";
	public static final String BEFORE_DELETE_PROPERTY_ID = "Before Delete";
	public static final String BEFORE_READ_PROPERTY_ID = "Before Read";
	public static final String BEFORE_WRITE_PROPERTY_ID = "Before Write";
	public static final String BEFORE_REWRITE_PROPERTY_ID = "Before Rewrite";
	public static final String NAME_PROPERTY_ID = "Name";
	public static final String DATA_LAYOUT_PROPERTY_ID = "Data Layout";
	public static final String KEY_NAME_PROPERTY_ID = "Key";
	public static final String REF_DATA_SETS_PROPERTY_ID = "Referenced Data Sets";
	public static final String INPUT_PROC_PROPERTY_ID = "Input Procedure";
	public static final String OUTPUT_PROC_PROPERTY_ID = "Output Procedure";
	
	/**
	 * The hook fields below hold paragraph names as plain strings. They start null and are passed
	 * on unchanged even when null or empty.
	 */
	private String name;
	private String fdName;
	private String keyName;
	/**
	 * Stored and returned as the same array reference, so a caller that edits the returned array
	 * changes this data set.
	 */
	private RefDataSetInfo[] referencedDataSets;
	/**
	 * DataSetBeanInfo lists no descriptor for this flag. It is read through isTotemCode or
	 * getTotemCode, which return the same field.
	 */
	private boolean totemCode = false;
	private String afterRead;
	private String afterDelete;
	private String afterRewrite;
	private String afterWrite;
	private String beforeRead;
	private String beforeDelete;
	private String beforeRewrite;
	private String beforeWrite;
	private String inputProcedure;
	private String outputProcedure;
	
	/**
	 * Registers all ten hooks in a fixed order, each with this object as owner and its own
	 * property ID. A field added to the hook set needs a line here and a matching line in
	 * unregisterParagraphs.
	 */
	public void registerParagraphs(Map params) {
		VelteraBeanConstants.registerParagraph(afterRead,this,AFTER_READ_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(afterDelete,this,AFTER_DELETE_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(afterRewrite,this,AFTER_REWRITE_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(afterWrite,this,AFTER_WRITE_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(beforeRead,this,BEFORE_READ_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(beforeDelete,this,BEFORE_DELETE_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(beforeRewrite,this,BEFORE_REWRITE_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(beforeWrite,this,BEFORE_WRITE_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(inputProcedure,this,INPUT_PROC_PROPERTY_ID,params);
		VelteraBeanConstants.registerParagraph(outputProcedure,this,OUTPUT_PROC_PROPERTY_ID,params);
	}
	

	/**
	 * Mirrors registerParagraphs with the same ten field and ID pairs, using the field values
	 * current at the time of the call.
	 */
	public void unregisterParagraphs(Map params) {
		VelteraBeanConstants.unregisterParagraph(afterRead,this,AFTER_READ_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(afterDelete,this,AFTER_DELETE_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(afterRewrite,this,AFTER_REWRITE_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(afterWrite,this,AFTER_WRITE_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(beforeRead,this,BEFORE_READ_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(beforeDelete,this,BEFORE_DELETE_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(beforeRewrite,this,BEFORE_REWRITE_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(beforeWrite,this,BEFORE_WRITE_PROPERTY_ID, params);
		VelteraBeanConstants.unregisterParagraph(inputProcedure,this,INPUT_PROC_PROPERTY_ID,params);
		VelteraBeanConstants.unregisterParagraph(outputProcedure,this,OUTPUT_PROC_PROPERTY_ID,params);
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	

	/**
	 * @return the fdName
	 */
	public String getFDName() {
		return fdName;
	}
	

	/**
	 * @param fdName the fdName to set
	 */
	public void setFDName(String fdName) {
		this.fdName = fdName;
	}
	

	/**
	 * @return the keyName
	 */
	public String getKeyName() {
		return keyName;
	}
	

	/**
	 * @param keyName the keyName to set
	 */
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	

	/**
	 * @return the afterRead
	 */
	public String getAfterRead() {
		return afterRead;
	}
	

	/**
	 * @param afterRead the afterRead to set
	 */
	public void setAfterRead(String afterRead) {
		this.afterRead = afterRead;
	}
	

	/**
	 * @return the afterDelete
	 */
	public String getAfterDelete() {
		return afterDelete;
	}
	

	/**
	 * @param afterDelete the afterDelete to set
	 */
	public void setAfterDelete(String afterDelete) {
		this.afterDelete = afterDelete;
	}
	

	/**
	 * @return the afterRewrite
	 */
	public String getAfterRewrite() {
		return afterRewrite;
	}
	

	/**
	 * @param afterRewrite the afterRewrite to set
	 */
	public void setAfterRewrite(String afterRewrite) {
		this.afterRewrite = afterRewrite;
	}
	

	/**
	 * @return the afterWrite
	 */
	public String getAfterWrite() {
		return afterWrite;
	}
	

	/**
	 * @param afterWrite the afterWrite to set
	 */
	public void setAfterWrite(String afterWrite) {
		this.afterWrite = afterWrite;
	}
	

	/**
	 * @return the beforeRead
	 */
	public String getBeforeRead() {
		return beforeRead;
	}
	

	/**
	 * @param beforeRead the beforeRead to set
	 */
	public void setBeforeRead(String beforeRead) {
		this.beforeRead = beforeRead;
	}
	

	/**
	 * @return the beforeDelete
	 */
	public String getBeforeDelete() {
		return beforeDelete;
	}
	

	/**
	 * @param beforeDelete the beforeDelete to set
	 */
	public void setBeforeDelete(String beforeDelete) {
		this.beforeDelete = beforeDelete;
	}
	

	/**
	 * @return the beforeRewrite
	 */
	public String getBeforeRewrite() {
		return beforeRewrite;
	}
	

	/**
	 * @param beforeRewrite the beforeRewrite to set
	 */
	public void setBeforeRewrite(String beforeRewrite) {
		this.beforeRewrite = beforeRewrite;
	}
	

	/**
	 * @return the beforeWrite
	 */
	public String getBeforeWrite() {
		return beforeWrite;
	}
	

	/**
	 * @param beforeWrite the beforeWrite to set
	 */
	public void setBeforeWrite(String beforeWrite) {
		this.beforeWrite = beforeWrite;
	}
	

	/**
	 * @return the inputProcedure
	 */
	public String getInputProcedure() {
		return inputProcedure;
	}
	

	/**
	 * @param inputProcedure the inputProcedure to set
	 */
	public void setInputProcedure(String inputProcedure) {
		this.inputProcedure = inputProcedure;
	}
	

	/**
	 * @return the outputProcedure
	 */
	public String getOutputProcedure() {
		return outputProcedure;
	}
	

	/**
	 * @param outputProcedure the outputProcedure to set
	 */
	public void setOutputProcedure(String outputProcedure) {
		this.outputProcedure = outputProcedure;
	}
	

	/**
	 * @return the referencedDataSets
	 */
	public RefDataSetInfo[] getReferencedDataSets() {
		return referencedDataSets;
	}
	

	/**
	 * @param referencedDataSets the referencedDataSets to set
	 */
	public void setReferencedDataSets(RefDataSetInfo[] referencedDataSets) {
		this.referencedDataSets = referencedDataSets;
	}
	

	/**
	 * Returns 0, the same code CopySettingItem returns.
	 */
	public int getType() {
		return 0;
	}


	/**
	 * @return the totemCode
	 */
	public boolean isTotemCode() {
		return totemCode;
	}


	/**
	 * @return the totemCode
	 */
	public boolean getTotemCode() {
		return totemCode;
	}


	/**
	 * @param totemCode the totemCode to set
	 */
	public void setTotemCode(boolean totemCode) {
		this.totemCode = totemCode;
	}
	
}
