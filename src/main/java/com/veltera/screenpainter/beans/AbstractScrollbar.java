/*
 * Models a scrollbar input control for a screen designer. It holds the scrollbar's direction and
 * thumb-tracking flags, plus value, minimum, maximum and page size, each kept both as a literal
 * and as an optional variable name. It writes these as screen-section clauses and a thumb-event
 * paragraph. loadFromCbl fills the same fields from a parsed screen item, so code generated here
 * and code read back use the same properties.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractScrollbar extends AbstractInputField {
	private static final long serialVersionUID = 1L;
	private boolean horizontal;
	private boolean trackThumb;
	private int value;
	private int minVal;
	private int maxVal;
	private int pageSize;
	/**
	 * The *Var fields hold variable names that go beside the matching int literal; the code
	 * helpers receive both and choose which one to write.
	 */
	private String valueVar;
	private String minValVar;
	private String maxValVar;
	private String pageSizeVar;
	private String valuePicture;
	private String msgSbThumbEv;

	public AbstractScrollbar(Component owner) {
		super(owner);
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		// A new scrollbar starts 2 wide and 10 lines tall.
		setSize(2f);
		setLines(10f);
	}

	public void setValuePicture(String valuePicture) {
		this.valuePicture = valuePicture;
	}

	public String getValuePicture() {
		return valuePicture;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getValueVariable() {
		return valueVar;
	}

	public void setValueVariable(String valueVariable) {
		this.valueVar = valueVariable;
	}

	/**
	 * Same field as getMinValVariable; both pairs of accessors read and write minValVar.
	 */
	public String getMinValVar() {
		return minValVar;
	}

	public void setMinValVar(String minValVar) {
		this.minValVar = minValVar;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isTrackThumb() {
		return trackThumb;
	}

	public void setTrackThumb(boolean trackThumb) {
		this.trackThumb = trackThumb;
	}

	public int getMinVal() {
		return minVal;
	}

	public void setMinVal(int minVal) {
		this.minVal = minVal;
	}

	public int getMaxVal() {
		return maxVal;
	}

	public void setMaxVal(int maxVal) {
		this.maxVal = maxVal;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getMinValVariable() {
		return minValVar;
	}

	public void setMinValVariable(String minValVariable) {
		this.minValVar = minValVariable;
	}

	public String getMaxValVariable() {
		return maxValVar;
	}

	public void setMaxValVariable(String maxValVariable) {
		this.maxValVar = maxValVariable;
	}

	public String getPageSizeVariable() {
		return pageSizeVar;
	}

	public void setPageSizeVariable(String pageSizeVariable) {
		this.pageSizeVar = pageSizeVariable;
	}

	public String getMsgSbThumbEv() {
		return msgSbThumbEv;
	}

	public void setMsgSbThumbEv(String msgSbThumbEv) {
		this.msgSbThumbEv = msgSbThumbEv;
	}

	@Override
	public String getScreenSectionCode(CobolFormatter formatter,int levelIndent,boolean decimalPointComma,
			boolean addQuotes,boolean forScreenTest) {
		StringBuilder code = new StringBuilder(super.getScreenSectionCode(formatter,levelIndent, decimalPointComma,
				addQuotes,forScreenTest));
		final String labelIndents=VelteraBeanConstants.getSpaces(levelIndent);

		// The two flags come first, then the four numeric properties in a fixed order: value,
		// min-val, max-val, page-size.
		VelteraBeanConstants.getBooleanCode(formatter, horizontal, "horizontal", labelIndents, code);
		VelteraBeanConstants.getBooleanCode(formatter, trackThumb, "track-thumb", labelIndents, code);
		// Value
		VelteraBeanConstants.getVariableNumericCode(formatter,valueVar,value,0,
				"value",labelIndents,code, forScreenTest);
		// min-val
		VelteraBeanConstants.getVariableNumericCode(formatter,minValVar,minVal,0,
				"min-val",labelIndents,code, forScreenTest);
		// max-val
		VelteraBeanConstants.getVariableNumericCode(formatter,maxValVar,maxVal,0,
				"max-val",labelIndents,code, forScreenTest);
		// page-size
		VelteraBeanConstants.getVariableNumericCode(formatter,pageSizeVar,pageSize,0,
				"page-size",labelIndents,code, forScreenTest);
		// Cell editors get no closing period, as in the other controls.
		if(!isCellEditor())
		{
			code.append(formatter.formatLine(labelIndents+"."));
		}
		return code.toString();
	}

	@Override
	public String getParagraphCode(CobolFormatter formatter,boolean forExceptions, String indent)
	{
		StringBuilder code = new StringBuilder(super.getParagraphCode(formatter,forExceptions, indent));
		// Only the thumb handler is added to the inherited paragraph code.
		VelteraBeanConstants.getEventCode(formatter, msgSbThumbEv, null, "msg-sb-thumb", forExceptions, indent,code);
		return code.toString();
	}

	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen screenVar, IPcc pcc) {
		super.loadFromCbl(compiler, screenVar, pcc);
		IGUIControl guiControl = screenVar.getGuiControl();
		IScreenAttribute sa = guiControl.getSa();
		// get control properties
		IPropElementList controlProperties = guiControl.getControlProperties();
		Vector<?> controlStyles=guiControl.getControlStyles();
		// A literal value token wins; the USING variable is read only when there is no token, and
		// if neither exists the value is left as it was.
		if (screenVar.getValueToken() != null) {
			// parseFloat's result is cast to int, which cuts toward zero: 7.9 becomes 7 and -2.5
			// becomes -2.
			setValue((int)PropertyDescriptorRegistry.parseFloat(screenVar.getValueToken().getWord()));
		} else if (sa.getVUsing() != null) {
			setValueVariable(sa.getVUsing().getNameIde());
		}

		// Styles only ever turn the flags on; a missing HORIZONTAL or TRACK-THUMB style leaves the
		// current setting unchanged, so loading relies on the defaults for false.
		if (controlStyles.contains("HORIZONTAL")) {
			setHorizontal(true);
		}
		if (controlStyles.contains("TRACK-THUMB")) {
			setTrackThumb(true);
		}


		// Property keys are matched exactly in upper case, and unknown keys are skipped. Only the
		// first value element of each property is read: a token sets the literal, otherwise the
		// element's variable name is stored. A key that appears twice is applied twice, so the
		// later entry wins.
		for (int i = 0; i < controlProperties.size(); i++) {
			if (controlProperties.getKey(i).equals("MIN-VAL")) {
				if(controlProperties.getValue(i)[0].getToken() != null) {
					setMinVal((int)PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getAsInt()));
				} else {
					setMinValVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("MAX-VAL")) {
				if(controlProperties.getValue(i)[0].getToken() != null) {
					setMaxVal((int)PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getAsInt()));
				} else {
					setMaxValVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("PAGE-SIZE")) {
				if(controlProperties.getValue(i)[0].getToken() != null) {
					setPageSize((int)PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getAsInt()));
				} else {
					setPageSizeVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			}
		}
	}


}
