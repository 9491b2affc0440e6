/*
 * Holds the settings of a chips box in the screen painter and turns them into COBOL source. The
 * settings cover chip type, border style, color and widths, corner radius, the sort flag, the
 * chips to add and two event handlers. getScreenSectionCode writes the control's screen-section
 * attributes, getProcedureDivisionCode writes one modify statement for each configured chip, and
 * getParagraphCode adds the cmd-clicked and msg-close handlers. Each generator starts from the
 * superclass output and appends to it, so inherited text always comes first. Most numeric and
 * color properties have a matching ...Variable string, and both are passed together to the
 * VelteraBeanConstants helpers.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ChipItemSetting;
import com.veltera.screenpainter.beans.types.ChipItemSettingList;
import com.veltera.screenpainter.beans.types.ChipsType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.Percentage;

import java.awt.Component;

/**
 * Abstract base for chips-box beans; it adds chip-specific properties and code on top of
 * AbstractInputField.
 */
public abstract class AbstractChipsBox extends AbstractInputField {

	private static final long serialVersionUID = 1L;

	private ForegroundColorType borderColor;
	private String borderColorVar;
	private ChipsType chipsType;
	
	/**
	 * The chips that the procedure-division code adds one by one. getProcedureDivisionCode calls
	 * methods on it directly, so it must be set before code generation; initializeComponent sets
	 * it to an empty list.
	 */
	private ChipItemSettingList itemToAdd;
	private BorderStyle border;
	
	private int rolloverBorderWidth;
	private String rolloverBorderWidthVar;
	
	private String cmdClickedEv;
	private String cmdClickedEx;
	
	
	private boolean unsorted;

	/**
	 * Starts at 100, the same value getScreenSectionCode passes as the default for chips-radius.
	 */
	private int chipsRadius = 100;
	private String chipsRadiusVar;
	
	private int borderWidth;
	private String borderWidthVar;
	
	private String msgCloseEv;

	public AbstractChipsBox(Component target) {
		super(target);
		// This runs after super(target) returns, so it replaces any border color set while the
		// superclass was being built.
		this.borderColor = ForegroundColorType.DISABLED_COLOR;
	}

	/**
	 * Sets the designer defaults. Border width 1 matches the default passed for
	 * chips-border-width, and border style 1 is the value that selects the boxed attribute in
	 * getScreenSectionCode.
	 */
	protected void initializeComponent() {
		super.initializeComponent();
		setSize(12f);
		setLines(5f);
		setChipsType(new ChipsType());
		setBorderColor(new ForegroundColorType(9));
		setItemToAdd(new ChipItemSettingList());
		setBorderWidth(1);
		setBorder(new BorderStyle(BorderStyle.BOXED));
	}

	

	public void setUnsorted(boolean unsorted) {
		this.unsorted = unsorted;
	}

	public boolean isUnsorted() {
		return unsorted;
	}

	public void setBorder(BorderStyle border) {
		this.border = border;
	}

	public BorderStyle getBorder() {
		return border;
	}

	/**
	 * @return the itemToAdd
	 */
	public ChipItemSettingList getItemToAdd() {
		return itemToAdd;
	}

	/**
	 * @param itemToAdd
	 *            the itemToAdd to set
	 */
	public void setItemToAdd(ChipItemSettingList itemToAdd) {
		this.itemToAdd = itemToAdd;
	}

	/**
	 * @return the borderColor
	 */
	public ForegroundColorType getBorderColor() {
	
		return borderColor;
	}

	/**
	 * @param borderColor
	 *            the borderColor to set
	 */
	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * @return the borderColorVar
	 */
	public String getBorderColorVariable() {
		return borderColorVar;
	}

	/**
	 * @param borderColorVar
	 *            the borderColorVar to set
	 */
	public void setBorderColorVariable(String borderColorVar) {
		this.borderColorVar = borderColorVar;
	}

	

	/**
	 * @return the chipsType
	 */
	public ChipsType getChipsType() {
		return chipsType;
	}

	/**
	 * @param chipsType
	 *            the chipsType to set
	 */
	public void setChipsType(ChipsType chipsType) {
		this.chipsType = chipsType;
	}

	/**
	 * @return the chipsRadius
	 */
	public int getChipsRadius() {
		return chipsRadius;
	}

	/**
	 * @param chipsRadius
	 *            the chipsRadius to set
	 */
	public void setChipsRadius(int chipsRadius) {
		this.chipsRadius = chipsRadius;
	}

	public void setChipsRadius(Percentage percentage) {
		// Stores the percentage's int value through the int setter; a null percentage throws a
		// NullPointerException here.
		setChipsRadius(percentage.getValue());
	}

	/**
	 * @return the chipsRadiusVar
	 */
	public String getChipsRadiusVariable() {
		return chipsRadiusVar;
	}

	/**
	 * @param chipsRadiusVar
	 *            the chipsRadiusVar to set
	 */
	public void setChipsRadiusVariable(String chipsRadiusVar) {
		this.chipsRadiusVar = chipsRadiusVar;
	}

	/**
	 * @return the borderWidth
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * @param borderWidth
	 *            the borderWidth to set
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * @return the rolloverBorderWidth
	 */
	public int getRolloverBorderWidth() {
		return rolloverBorderWidth;
	}

	/**
	 * @param rolloverBorderWidth
	 *            the rolloverBorderWidth to set
	 */
	public void setRolloverBorderWidth(int rolloverBorderWidth) {
		this.rolloverBorderWidth = rolloverBorderWidth;
	}

	/**
	 * @return the borderWidthVar
	 */
	public String getBorderWidthVariable() {
		return borderWidthVar;
	}

	/**
	 * @param borderWidthVar
	 *            the borderWidthVar to set
	 */
	public void setBorderWidthVariable(String borderWidthVar) {
		this.borderWidthVar = borderWidthVar;
	}

	/**
	 * @return the rolloverBorderWidthVar
	 */
	public String getRolloverBorderWidthVariable() {
		return rolloverBorderWidthVar;
	}

	/**
	 * @param rolloverBorderWidthVar
	 *            the rolloverBorderWidthVar to set
	 */
	public void setRolloverBorderWidthVariable(String rolloverBorderWidthVar) {
		this.rolloverBorderWidthVar = rolloverBorderWidthVar;
	}

	/**
	 * @return the cmdClickedEv
	 */
	public String getCmdClickedEv() {
		return cmdClickedEv;
	}

	/**
	 * @param cmdClickedEv
	 *            the cmdClickedEv to set
	 */
	public void setCmdClickedEv(String cmdClickedEv) {
		this.cmdClickedEv = cmdClickedEv;
	}

	/**
	 * @return the cmdClickedEx
	 */
	public String getCmdClickedEx() {
		return cmdClickedEx;
	}

	/**
	 * @param cmdClickedEx
	 *            the cmdClickedEx to set
	 */
	public void setCmdClickedEx(String cmdClickedEx) {
		this.cmdClickedEx = cmdClickedEx;
	}

	/**
	 * @return the msgCloseEv
	 */
	public String getMsgCloseEv() {
		return msgCloseEv;
	}

	/**
	 * @param msgCloseEv
	 *            the msgCloseEv to set
	 */
	public void setMsgCloseEv(String msgCloseEv) {
		this.msgCloseEv = msgCloseEv;
	}

	public String getParagraphCode(CobolFormatter formatter, boolean forExceptions,
			String indent) {
		// The inherited paragraphs come first, and the chips event handlers are appended after
		// them.
		StringBuilder out = new StringBuilder(super.getParagraphCode(formatter,
				forExceptions, indent));
		VelteraBeanConstants.getEventCode(formatter, cmdClickedEv,
				cmdClickedEx, "cmd-clicked",
				forExceptions, indent, out);
		// msg-close passes null in place of the second code string that cmd-clicked uses.
		VelteraBeanConstants.getEventCode(formatter, msgCloseEv, null,
				"msg-close", forExceptions, indent, out);
		return out.toString();
	}

	public String getProcedureDivisionCode(CobolFormatter formatter,
			String prefix, String indent, boolean addQuotes,
			boolean forScreenTest) {

		StringBuilder out = new StringBuilder(super.getProcedureDivisionCode(
				formatter, prefix, indent, addQuotes, forScreenTest));
		// Uses the control's own name when the caller gives no code-generation name.
		String name = prefix != null ? prefix : this.getName();
		int count;
		// count is read once. With zero chips, only the inherited procedure code is returned.
		if ((count = itemToAdd.getSettingCount()) > 0) {
			// Attribute lines are indented three spaces deeper than the modify line, so they nest
			// under it.
			String lato = indent + "   ";
			// one modify statement per chip item
			for (int i = 0; i < count; i++) {
				out
						.append(formatter.formatLine(indent
								+ "modify" + " "
								+ name));

				// Every setting is cast to ChipItemSetting, so a setting of any other type makes
				// this throw a ClassCastException.
				ChipItemSetting model = (ChipItemSetting) itemToAdd
						.getSettingAt(i);

				// The text is written as item-to-add, from either its variable or its literal.
				// addQuotes is passed only to the string helpers, not to the color or numeric ones.
				VelteraBeanConstants.getVariableStringCode(formatter, model.getTextVariable(),
						model.getText(), "item-to-add",
						lato, out, addQuotes, forScreenTest);

				// Each color attribute passes 0 as its default value. The same pattern repeats for
				// background, foreground, border and the four rollover colors.
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getColorVariable(), model.getColor(), 0,
						"item-color", lato, out,
						forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getBackgroundColorVariable(), model
								.getBackgroundColor(), 0,
						"item-background-color",
						lato, out, forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getForegroundColorVariable(), model
								.getForegroundColor(), 0,
						"item-foreground-color",
						lato, out, forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getBorderColorVariable(), model.getBorderColor(),
						0, "item-border-color",
						lato, out, forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getRolloverColorVariable(), model
								.getRolloverColor(), 0,
						"item-rollover-color", lato,
						out, forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getRolloverBackgroundColorVariable(), model
								.getRolloverBackgroundColor(), 0,
						"item-rollover-background-color",
						lato, out, forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getRolloverForegroundColorVariable(), model
								.getRolloverForegroundColor(), 0,
						"item-rollover-foreground-color",
						lato, out, forScreenTest);
				VelteraBeanConstants.getVariableColorCode(formatter,
						model.getRolloverBorderColorVariable(), model
								.getRolloverBorderColor(), 0,
						"item-rollover-border-color",
						lato, out, forScreenTest);
				// The bitmap has no variable form and uses its own helper. Bitmap number and width
				// below take both a variable and a literal, each with default 0.
				VelteraBeanConstants.getBitmapCode(formatter, model.getBitmap(),
						"bitmap", lato, out);

				VelteraBeanConstants.getVariableNumericCode(formatter,
						model.getBitmapNumberVariable(), model.getBitmapNumber(),
						0, "bitmap-number", lato,
						out, forScreenTest);

				VelteraBeanConstants.getVariableNumericCode(formatter,
						model.getBitmapWidthVariable(), model.getBitmapWidth(),
						0, "bitmap-width", lato,
						out, forScreenTest);

				// Hidden data is written last, like the item text, through the string helper.
				VelteraBeanConstants.getVariableStringCode(formatter, model.getHiddenDataVariable(),
						model.getHiddenData(), "hidden-data",
						lato, out, addQuotes, forScreenTest);
				
				// This period ends the current modify statement. For two chips the output is two
				// separate "modify name ... ." blocks, one per loop pass.
				out.append(formatter.formatLine(indent
						+ "."));
			}
		}

		return out.toString();
	}

	public String getScreenSectionCode(CobolFormatter formatter, int level,
			boolean decimalPointComma, boolean addQuotes,
			boolean forScreenTest) {

		StringBuilder out = new StringBuilder(super.getScreenSectionCode(
				formatter, level, decimalPointComma, addQuotes,
				forScreenTest));
		// The indentation for every screen attribute comes from the nesting level.
		String place = VelteraBeanConstants.getSpaces(level);

		// The chip type is written one higher than its stored value, so a stored 0 becomes
		// chips-type 1. Border styles are then tried in the order 0, 1, 2.
		VelteraBeanConstants.getNumericCode(formatter, chipsType.getValue() + 1,
				-1, "chips-type", place, out);

		// only the first matching border style is written
		if (!VelteraBeanConstants.getBooleanCode(formatter, border.getValue() == BorderStyle._3_D,
				"3-d", place, out))
			if (!VelteraBeanConstants.getBooleanCode(formatter, border.getValue() == BorderStyle.BOXED,
					"boxed", place, out))
				VelteraBeanConstants.getBooleanCode(formatter, border.getValue() == BorderStyle.NO_BOX,
						"no-box", place, out);

		VelteraBeanConstants.getBooleanCode(formatter, unsorted,
				"unsorted", place, out);

		// Border color and the three numbers below are each written from either their variable or
		// their value.
		VelteraBeanConstants.getVariableColorCode(formatter, borderColorVar,
				borderColor, 0, "border-color", place, out,
				forScreenTest);
		// The default here, 100, matches the field's initial value.
		VelteraBeanConstants.getVariableNumericCode(formatter, chipsRadiusVar,
				chipsRadius, 100, "chips-radius", place, out,
				forScreenTest);
		// The default 1 matches the width set in initializeComponent.
		VelteraBeanConstants.getVariableNumericCode(formatter, borderWidthVar,
				borderWidth, 1, "chips-border-width", place,
				out, forScreenTest);
		// The default 0 matches an unset int field.
		VelteraBeanConstants.getVariableNumericCode(formatter,
				rolloverBorderWidthVar, rolloverBorderWidth, 0,
				"chips-rollover-border-width", place, out,
				forScreenTest);
		
		// The closing period of the screen entry depends on isCellEditor(), not on the forScreenTest
		// argument, and is left off for cell editors.
		if(!isCellEditor())
			out.append(formatter.formatLine(place + "."));
		
		return out.toString();
	}

}
