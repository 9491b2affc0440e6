/*
 * Holds a set of directive settings as a plain bean with one getter and setter per field, and no
 * logic beyond storing values. Each *_PROPERTY_ID string equals the property name that
 * XFDAttributesBeanInfo registers for the same accessors, so renaming a field means updating the
 * field, its accessors, its ID and that descriptor together. The data type, when and comment
 * settings each come as a use flag plus a value. The setters keep the two independent, so setting
 * a value never turns its flag on.
 */
package com.veltera.screenpainter.beans.types;

public class XFDAttributes {

	/**
	 * Each ID is the field name and the accessor suffix, for example "whenDirective" for
	 * getWhenDirective and setWhenDirective.
	 */
	public static final String NAME_DIRECTIVE_PROPERTY_ID = "nameDirective";
	public static final String USE_GROUP_DIRECTIVE_PROPERTY_ID = "useGroupDirective";
	public static final String USE_DATA_TYPE_DIRECTIVE_PROPERTY_ID = "useDataTypeDirective";
	public static final String DATA_TYPE_DIRECTIVE_PROPERTY_ID = "dataTypeDirective";
	public static final String DATE_FORMAT_PROPERTY_ID = "dateFormat";
	public static final String USE_WHEN_DIRECTIVE_PROPERTY_ID = "useWhenDirective";
	public static final String WHEN_DIRECTIVE_PROPERTY_ID = "whenDirective";
	public static final String TABLE_NAME_PROPERTY_ID = "tableName";
	public static final String COMMENT_DIRECTIVE_PROPERTY_ID = "commentDirective";
	public static final String USE_COMMENT_DIRECTIVE_PROPERTY_ID = "useCommentDirective";
	public static final String SPLIT_PROPERTY_ID = "split";
	public static final String HIDDEN_PROPERTY_ID = "hidden";
	public static final String SERIAL_PROPERTY_ID = "serial";
	public static final String COBTRIGGER_PROPERTY_ID = "cobtrigger";

	/**
	 * Strings start as null and booleans as false until set; only dataTypeDirective gets a value
	 * at construction.
	 */
	private String nameDirective;
	private boolean useGroupDirective;
	private boolean useDataTypeDirective;
	private DataTypeDirective dataTypeDirective;
	private String dateFormat;
	private boolean useWhenDirective;
	private String whenDirective;
	private String tableName;
	private String commentDirective;
	private boolean useCommentDirective;
	private boolean split;
	private boolean hidden;
	private boolean serial;
	private String cobtrigger;
	
	/**
	 * Because of this, getDataTypeDirective returns an object on a new instance, though
	 * setDataTypeDirective still accepts and stores null.
	 */
	public XFDAttributes() {
		setDataTypeDirective(new DataTypeDirective());
	}

	public String getNameDirective() {
		return nameDirective;
	}

	public void setNameDirective(String nameDirective) {
		this.nameDirective = nameDirective;
	}

	public boolean isUseGroupDirective() {
		return useGroupDirective;
	}

	public void setUseGroupDirective(boolean useGroupDirective) {
		this.useGroupDirective = useGroupDirective;
	}

	public boolean isUseDataTypeDirective() {
		return useDataTypeDirective;
	}

	public void setUseDataTypeDirective(boolean useDataTypeDirective) {
		this.useDataTypeDirective = useDataTypeDirective;
	}

	public DataTypeDirective getDataTypeDirective() {
		return dataTypeDirective;
	}

	/**
	 * Stores the caller's reference, so later changes made through that object show through this
	 * instance.
	 */
	public void setDataTypeDirective(DataTypeDirective dataTypeDirective) {
		this.dataTypeDirective = dataTypeDirective;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean isUseWhenDirective() {
		return useWhenDirective;
	}

	public void setUseWhenDirective(boolean useWhenDirective) {
		this.useWhenDirective = useWhenDirective;
	}

	public String getWhenDirective() {
		return whenDirective;
	}

	public void setWhenDirective(String whenDirective) {
		this.whenDirective = whenDirective;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getCommentDirective() {
		return commentDirective;
	}

	public void setCommentDirective(String commentDirective) {
		this.commentDirective = commentDirective;
	}

	public boolean isUseCommentDirective() {
		return useCommentDirective;
	}

	public void setUseCommentDirective(boolean useCommentDirective) {
		this.useCommentDirective = useCommentDirective;
	}

	public boolean isSplit() {
		return split;
	}

	public void setSplit(boolean split) {
		this.split = split;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isSerial() {
		return serial;
	}

	public void setSerial(boolean serial) {
		this.serial = serial;
	}

	public String getCobtrigger() {
		return cobtrigger;
	}

	public void setCobtrigger(String cobtrigger) {
		this.cobtrigger = cobtrigger;
	}
}
