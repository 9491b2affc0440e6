/*
 * Radio-button report control. Its constructor titles it with the type name registered for its
 * type code and sets a default size of 1.2 and 0.2 lines. Group and value picture are plain
 * properties, and "radio" is the input type ReportToggleButton writes into the HTML.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

@SuppressWarnings("serial")
public class ReportRadioButton extends ReportToggleButton {

	private String valuePicture; 
	private int group;
	
	public ReportRadioButton() {
		super();
		setTitle(VelteraBeanConstants.getTypeName(getType()));
		setSize(1.2f);
		setLines(0.2f);
	}
	
	public String getValuePicture() {
		return valuePicture;
	}

	public void setValuePicture(String valuePicture) {
		this.valuePicture = valuePicture;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}
	
	public int getType() {
		return ReportConstants.REPORT_RADIO_BUTTON;
	}
	
	protected String getTypeString() {
		return "radio";
	}
}
