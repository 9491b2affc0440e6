/*
 * Models a radio-button control for the screen painter. It holds the control's value, group,
 * group-value, selected-state bitmaps, style flags and title position. It converts its width
 * between characters and pixels and moves its properties both ways between the bean and COBOL
 * screen-section text. getScreenSectionCode appends this class's clauses after whatever the
 * superclass emits. loadFromCbl runs the superclass load, then reads the value or its variable,
 * the style names and the property list. Most numeric and string properties come as a pair of a
 * literal and a variable name, and the code helpers receive both.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IPropElementValue;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.LeftTextAlignment;
import com.veltera.screenpainter.beans.types.Position;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractRadioButton extends AbstractButton 
{
	private static final long serialVersionUID = 1L;
	// default width insets
	private static final int DEFAULT_WIDTH_INSETS = 17;
	// value: String
	// value-var: Variable
	private String value = "0";
	/**
	 * Passed together with value to the string-or-numeric code helper when the value clause is
	 * written, and filled by loadFromCbl from the USING variable.
	 */
	private String valueVar;
	// bitmap-selected: Number
	// bitmap-selected-var: Variable
	private int bitmapSelected;
	private String bitmapSelVar;
	// bitmap-rollover-selected: Number
	// bitmap-rollover-selected-var: Variable
	private int bitmapRolloverSelected;
	private String bitmapRollSelVar;
	// bitmap-disabled-selected: Number
	// bitmap-disabled-selected-var: Variable
	private int bitmapDisabledSelected;
	private String bitmapDisSelVar;
	// Boolean Properties
	private boolean notify;
	private boolean noGroupTab;
	private boolean vTop;
	private boolean leftText;
	private boolean transparent;
	// Number Properties
	private int group = 1;
	private Position titlePosition;
	// String Properties
	private String groupValue = "0";
	// Others Fields;
	private String groupVar, groupValVar;
	private String valuePicture;
	private LeftTextAlignment leftTextAlignment;
	
	public AbstractRadioButton(Component parent) {
		super(parent);
		// Both fields get non-null defaults here because getScreenSectionCode calls
		// titlePosition.getValue() and would throw on null.
		titlePosition = new Position(Position.NONE);
		valuePicture = "9";
	}
	
	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		// leftTextAlignment must be set before code generation, since getScreenSectionCode calls
		// getValue() on it without a null check.
		setLeftTextAlignment(new LeftTextAlignment());
	}
	
	@Override
	public void refreshComponent() {
		super.refreshComponent();
		// Set the title-position again
		setTitlePosition(titlePosition);
	}

	public void setTitlePosition(Position titlePosition) {
		this.titlePosition = titlePosition;
	}

	public Position getTitlePosition() {
		return titlePosition;
	}

	public void setValuePicture(String valuePicture) {
		this.valuePicture = valuePicture;
	}

	public String getValuePicture() {
		return valuePicture;
	}

	public int getBitmapDisabledSelected() {
		return bitmapDisabledSelected;
	}

	public void setBitmapDisabledSelected(int bitmapDisabledSelected) {
		this.bitmapDisabledSelected = bitmapDisabledSelected;
	}

	public String getBitmapDisabledSelectedVariable() {
		return bitmapDisSelVar;
	}

	public void setBitmapDisabledSelectedVariable(String bitmapDisSelVar) {
		this.bitmapDisSelVar = bitmapDisSelVar;
	}

	@Override
	public int getControlWidth(float charWidth) {
		// overwrite the size to take into account the button indicator beside the text
		int width = (int)(charWidth * fontWidth);
		if (getBitmap() == null) {
			width += DEFAULT_WIDTH_INSETS;
		}
		return width;
	}
	
	@Override
	public float getControlWidth(int width) {
		// overwrite the size to take into account the button indicator beside the text
		if (getBitmap() == null) {
			width -= DEFAULT_WIDTH_INSETS;
		}
		return (float)width / fontWidth;
	}
	
	public void setBitmapSelected(int bitmapSelected) {
		this.bitmapSelected = bitmapSelected;
	}

	public int getBitmapSelected() {
		return bitmapSelected;
	}

	@Override
	public void setBitmap(ImageType bitmap) {
		super.setBitmap(bitmap);
		// The size is recomputed after the bitmap changes because the 17-pixel insets apply only
		// while getBitmap() is null.
		updateSize();
	}

	public void setBitmapRolloverSelected(int bitmapRolloverSelected) {
		this.bitmapRolloverSelected = bitmapRolloverSelected;
	}

	public int getBitmapRolloverSelected() {
		return bitmapRolloverSelected;
	}

	public void setLeftText(boolean leftText) {
		this.leftText = leftText;
	}

	public boolean isLeftText() {
		return leftText;
	}
	
	public LeftTextAlignment getLeftTextAlignment() {
		return leftTextAlignment;
	}

	public void setLeftTextAlignment(LeftTextAlignment leftTextAlignment) {
		this.leftTextAlignment = leftTextAlignment;
	}

	public void setVTop(boolean isVTop) {
		vTop = isVTop;
	}

	public boolean isVTop() {
		return vTop;
	}

	public void setBitmapSelectedVariable(String bitmapSelVar) {
		this.bitmapSelVar = bitmapSelVar;
	}

	public String getBitmapSelectedVariable() {
		return bitmapSelVar;
	}
	
	public void setBitmapRolloverSelectedVariable(String bitmapRollSelVar) {
		this.bitmapRollSelVar = bitmapRollSelVar;
	}

	public String getBitmapRolloverSelectedVariable() {
		return bitmapRollSelVar;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}
	
	public boolean isNotify() {
		return notify;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(int value) {
		// Stores the decimal text, for example 5 becomes "5", so getValue always returns a String.
		this.value = Integer.toString(value);
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean isTransparent) {
		this.transparent = isTransparent;
	}

	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}

	public String getValueVariable() {
		return valueVar;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getGroup() {
		return group;
	}

	public void setNoGroupTab(boolean noGroupTab) {
		this.noGroupTab = noGroupTab;
	}
	
	public boolean isNoGroupTab() {
		return noGroupTab;
	}

	public void setGroupVariable(String groupVar) {
		this.groupVar = groupVar;
	}
	
	public String getGroupVariable() {
		return groupVar;
	}

	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}
	
	public void setGroupValue(int groupValue) {
		this.groupValue = Integer.toString(groupValue);
	}
	
	public String getGroupValue() {
		return groupValue;
	}

	public void setGroupValueVariable(String groupValVar) {
		this.groupValVar = groupValVar;
	}
	
	public String getGroupValueVariable() {
		return groupValVar;
	}
	
	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int nesting,
			boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder ret = new StringBuilder(super.getScreenSectionCode(formatter, nesting, decimalPointComma, 
				addQuotes, forScreenTest));
		// indent is the indentation built from the nesting level. Each helper below appends its
		// formatted clause to ret, so the emitted clauses follow the order of these calls.
		String indent = VelteraBeanConstants.getSpaces(nesting);
		VelteraBeanConstants.getBooleanCode(formatter, leftText, "left-text", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, transparent, "transparent", indent, ret);
		VelteraBeanConstants.getNumericCode(formatter, leftTextAlignment.getValue(), 0, "left-text-alignment", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, vTop, "vtop", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, notify, "notify", indent, ret);

		VelteraBeanConstants.getBooleanCode(formatter, noGroupTab, "no-group-tab", indent, ret);
		VelteraBeanConstants.getVariableNumericCode(formatter, groupVar, group, 0, "group", indent, 
				ret, forScreenTest);
		VelteraBeanConstants.getVariableStringOrNumericCode(formatter, groupValVar, groupValue, 0, 
				decimalPointComma, "group-value", indent, ret, addQuotes, forScreenTest);
		// The three selected-state bitmap clauses are written only when a bitmap is set; without
		// one, their numbers and variables are left out of the output.
		if (getBitmap() != null) {
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapSelVar, bitmapSelected, 
					0, "bitmap-selected", indent, ret, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapRollSelVar, bitmapRolloverSelected, 
					0, "bitmap-rollover-selected", indent, ret, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapDisSelVar, bitmapDisabledSelected, 
					0, "bitmap-disabled-selected", indent, ret, forScreenTest);
		}
		VelteraBeanConstants.getVariableStringOrNumericCode(formatter, valueVar, value, 0,
				decimalPointComma, "value", indent, ret, addQuotes, forScreenTest);
		// Title Position
		VelteraBeanConstants.getVariableNumericCode(formatter, getTitlePositionVariable(), titlePosition.getValue(), 0,
				"title-position", indent, ret, forScreenTest);
		// A cell editor's entry is left without the terminating period; every other radio button
		// closes its entry here.
		if (!isCellEditor()) {
			ret.append(formatter.formatLine(indent + "."));
		}
		
		return ret.toString();
	}

	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vds, IPcc pcc) {
		// The superclass loads its properties first, so the settings below are applied after it
		// and can replace its values.
		super.loadFromCbl(compiler, vds, pcc);
		
		IGUIControl guiControl = vds.getGuiControl();
		IScreenAttribute attributes = guiControl.getSa();
		
		IPropElementList props = guiControl.getControlProperties();
		Vector<?> styles = guiControl.getControlStyles();
		// Variable
		if (vds.getValueToken() != null) { 
			// A literal value token takes precedence over the USING variable, and only one of the
			// two is stored.
			setValue(VelteraBeanConstants.removeQuotes(vds.getValueToken().getWord()));
		} else if (attributes.getVUsing() != null) {
			setValueVariable(attributes.getVUsing().getNameIde());
		}
		// Style
		if (styles.contains("LEFT-TEXT")) {
			// Style flags are only ever switched on here; a style absent from the list leaves the
			// flag as it already was.
			setLeftText(true);
		}
		if (styles.contains("VTOP")) {
			setVTop(true);
		}
		if (styles.contains("TRANSPARENT")) {
			setTransparent(true);
		}
		if (styles.contains("NOTIFY")) {
			setNotify(true);
		}
		if (styles.contains("NO-GROUP-TAB")) {
			setNoGroupTab(true);
		}
		
		// Default values
		setTitlePosition(new Position(Position.NONE));
		
		// Prop-List
		for (int i = 0; i < props.size(); i++) {
			// Only the first value of each property, propVals[0], is read; extra values are
			// ignored.
			String propKey = props.getKey(i).toString();
			IPropElementValue[] propVals = props.getValue(i);
			if (propKey.equalsIgnoreCase("BITMAP-HANDLE")) {
				// setBitmap also triggers updateSize, so the control's width drops the indicator
				// insets once a bitmap handle is loaded.
				setBitmap(new ImageType("",propVals[0].getVariableName().getNameIde()));
			} else if (propKey.equalsIgnoreCase("BITMAP-DISABLED-SELECTED")) {
				if (propVals[0].getToken() != null) {
					// A literal token is parsed as a float and truncated to int; without a token,
					// the variable name is stored instead of a number.
					int disSelected = (int)PropertyDescriptorRegistry.parseFloat(propVals[0].getToken().getAsInt());
					setBitmapDisabledSelected(disSelected);
				} else {
					setBitmapDisabledSelectedVariable(propVals[0].getVariableName().getNameIde());
				}
			} else if (propKey.equalsIgnoreCase("BITMAP-ROLLOVER-SELECTED")) {
				if (propVals[0].getToken() != null) {
					setBitmapRolloverSelected((int)PropertyDescriptorRegistry.parseFloat(propVals[0].getToken().getAsInt()));
				} else {
					setBitmapRolloverSelectedVariable(propVals[0].getVariableName().getNameIde());
				}
			} else if (propKey.equalsIgnoreCase("BITMAP-SELECTED")){
				if (propVals[0].getToken() != null) {
					setBitmapSelected((int)PropertyDescriptorRegistry.parseFloat(propVals[0].getToken().getAsInt()));
				} else {
					setBitmapSelectedVariable(propVals[0].getVariableName().getNameIde());
				}
			} else if (propKey.equalsIgnoreCase("GROUP")) {
				if (propVals[0].getToken() != null) {
					setGroup((int)PropertyDescriptorRegistry.parseFloat(propVals[0].getToken().getAsInt()));
				} else {
					setGroupVariable(propVals[0].getVariableName().getNameIde());
				}
			} else if (propKey.equalsIgnoreCase("GROUP-VALUE")) {
				if (propVals[0].getToken() != null) {
					// Unlike the numeric properties, group-value keeps the literal as text with
					// its quotes removed.
					setGroupValue(VelteraBeanConstants.removeQuotes(propVals[0].getToken().getWord()));
				} else {
					setGroupValueVariable(propVals[0].getVariableName().getNameIde());
				}
			} else if (propKey.equalsIgnoreCase("TITLE-POSITION")) {
				if (propVals[0].getToken() != null) { 
					// Only the words "1" through "5" change the position; any other word keeps the
					// 0 set before the loop.
					if (propVals[0].getToken().getWord().equalsIgnoreCase("1")) {
						setTitlePosition(new Position(Position.LEFT));
					} else if (propVals[0].getToken().getWord().equalsIgnoreCase("2")) {
						setTitlePosition(new Position(Position.RIGHT));
					} else if (propVals[0].getToken().getWord().equalsIgnoreCase("3")) {
						setTitlePosition(new Position(Position.TOP));
					} else if (propVals[0].getToken().getWord().equalsIgnoreCase("4")) {
						setTitlePosition(new Position(Position.BOTTOM));
					} else if (propVals[0].getToken().getWord().equalsIgnoreCase("5")) {
						setTitlePosition(new Position(Position.CENTER));
					}
				}
			}	
		}
	}
}
