/*
 * Holds the settings for one grid column: colors, font, protection, filter, sort and data types,
 * alignment, and an optional editor control, each with a matching "variable" name where one
 * exists. Setters for colors, font, protection and filter type also raise a one-way changed flag
 * that isChanged exposes. No shown method clears that flag. Some setters normalise their input: a
 * null font, a sort type starting with "N", a boolean protection, and a plain HAlignment.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class GridColumnSetting extends ListColumnSetting implements EditableItem {
	/**
	 * Default alignment is an HAlignmentExt built with the no-argument constructor. Both
	 * getAlignment and getAlignmentExt return this field.
	 */
	private HAlignmentExt alignment = new HAlignmentExt();
	private ColorType color = ColorType.DISABLED_COLOR;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String colorVariable;	
	private String foregroundColorVar;
	private String backgroundColorVar;	
	private String inputFilter;
	private String inputFilterVar;
	private FontType font;
	/**
	 * Default data type is "X"; setDataType stores whatever it gets without checking.
	 */
	private String dataType = "X";
	/**
	 * Default sort type is "-".
	 */
	private String sortType = "-";
	private Protection protection = new Protection();
	private String protectionVar;
	private FilterType filterType = new FilterType();
	private String filterTypeVar;	
	/**
	 * Becomes true on the first call to a marking setter and stays true. Editor, alignment, sort
	 * type, data type, input filter and heading layout setters leave it untouched.
	 */
	private boolean isChanged;
	private AbstractBeanControl editor;
	private String editorHandle;
	private boolean editorShowAlways;
	private int headingLayout;
	/**
	 * Starts at GRID_DEFAULT, meaning the column follows the grid-level setting until changed.
	 */
	private GridItemEditorCodeGeneration editorCodeGeneration = new GridItemEditorCodeGeneration();
	
	public GridColumnSetting() {
	}

	public void setColor(ColorType color) {
		this.color = color;
		setChanged();
	}
	
	public void setColorVariable(String colorVariable) {
		this.colorVariable = colorVariable;
		setChanged();
	}

	public boolean isChanged() {
		return isChanged;
	}
	
	/**
	 * Private, so only this class's own setters can raise the flag.
	 */
	private void setChanged() {
		isChanged = true;
	}

	public AbstractBeanControl getEditor() {
		return editor;
	}

	/**
	 * The value is assigned first and then checked, so a rejected editor leaves the field null
	 * rather than keeping the previous editor.
	 */
	public void setEditor(AbstractBeanControl editor) {
		this.editor = editor;
		// controls of type 0 can't act as editors
		if (this.editor != null && this.editor.getType() == 0) {
			this.editor = null;
		}
	}
	
	public String getEditorHandle() {
		return editorHandle;
	}
	
	public void setEditorHandle(String editorHandle) {
		this.editorHandle = editorHandle;
	}
	
	public ColorType getColor() {
		return color;
	}
	public String getColorVariable() {
		return colorVariable;
	}

	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}

	public String getForegroundColorVariable() {
		return foregroundColorVar;
	}

	public void setForegroundColor(ForegroundColorType foregroundColor) {
		this.foregroundColor = foregroundColor;
		setChanged();
	}

	public void setForegroundColorVariable(String foregroundColorVar) {
		this.foregroundColorVar = foregroundColorVar;
		setChanged();
	}

	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundColorVariable() {
		return backgroundColorVar;
	}

	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		this.backgroundColor = backgroundColor;
		setChanged();
	}

	public void setBackgroundColorVariable(String backgroundColorVar) {
		this.backgroundColorVar = backgroundColorVar;
		setChanged();
	}	
	
	public void setFont(FontType font) {
		// A null font is replaced by the shared null font, so getFont returns null only before the
		// first setFont call.
		if (font == null) font = FontType.getNullFont();
		// Receives the old font, which is still null on the first call, and the new font before
		// the field is overwritten. Swapping these two lines would pass the new font twice.
		VelteraBeanConstants.setHandleName(this.font, font);
		this.font = font;
		setChanged();
	}

	public FontType getFont() {
		return font;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		// Rewrites only the first character: "N" becomes "9" and "NA" becomes "9A". A null value
		// skips the rewrite and is stored as null.
		if (sortType != null && sortType.startsWith("N"))
			sortType = "9" + sortType.substring(1);
		this.sortType = sortType;
	}
	
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public Protection getProtection() {
		return protection;
	}

	public String getProtectionVariable() {
		return protectionVar;
	}

	public void setProtection(boolean v) {
		// Maps true to new Protection(1) and false to new Protection(0), replacing the existing
		// object rather than changing it.
		protection = new Protection(v ? 1 : 0);
		setChanged();
	}
	
	public void setProtection(Protection v) {
		protection = v;
		setChanged();
	}

	public void setProtectionVariable(String protectionVariable) {
		this.protectionVar = protectionVariable;
		setChanged();
	}

	public void setAlignment(HAlignment newValue) {
		// Wraps the integer value of a plain HAlignment in a new HAlignmentExt, so the field
		// always holds the extended type. A null argument throws NullPointerException here.
		alignment = new HAlignmentExt(newValue.getValue());
	}

	public void setAlignment(HAlignmentExt newValue) {
		alignment = newValue;
	}

	public HAlignmentExt getAlignment() {
		return alignment;
	}

	/**
	 * Same field as setAlignment; the bean descriptor binds to this pair, and the name difference
	 * keeps it distinct from the overloaded setAlignment.
	 */
	public void setAlignmentExt(HAlignmentExt newValue) {
		alignment = newValue;
	}

	public HAlignmentExt getAlignmentExt() {
		return alignment;
	}

	public boolean getEditorShowAlways() {
		return editorShowAlways;
	}
	
	public void setEditorShowAlways(boolean b) {
		this.editorShowAlways = b;
	}

	public int getHeadingLayout() {
		return headingLayout;
	}

	public void setHeadingLayout(int new_heading_layout) {
		headingLayout = new_heading_layout;
	}

	public FilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterType choice) {
		this.filterType = choice;
		setChanged();
	}
	
	public String getFilterTypeVariable() {
		return filterTypeVar;
	}
	
	public void setFilterTypeVariable(String variable) {
		this.filterTypeVar = variable;
		setChanged();
	}

	public String getInputFilter() {
		return inputFilter;
	}

	public void setInputFilter(String filter) {
		this.inputFilter = filter;
	}

	public String getInputFilterVariable() {
		return inputFilterVar;
	}

	public void setInputFilterVariable(String dataVariable) {
		this.inputFilterVar = dataVariable;
	}

	public GridItemEditorCodeGeneration getEditorCodeGeneration() {
		return editorCodeGeneration;
	}

	public void setEditorCodeGeneration(GridItemEditorCodeGeneration editorCodeGeneration) {
		this.editorCodeGeneration = editorCodeGeneration;
	}
}
