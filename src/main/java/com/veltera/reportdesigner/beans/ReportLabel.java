/*
 * Models a text label in a report section: a fixed title or a title variable, border, hyperlink
 * and justification settings. getNestedHTMLCode emits the COBOL that writes the text into the HTML
 * output, and getCSSAttributes adds border and justification CSS to the inherited control CSS.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

public class ReportLabel extends ReportControl {

	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	/**
	 * Starts with border style 1, unlike ReportImage, which uses the no-argument BorderStyle.
	 */
	private BorderStyle borderStyle = new BorderStyle(BorderStyle.NO_BOX);
	private int borderWidth = 1;
	private String hyperlink;
	private String hyperlinkVar;
	private Justification justification = new Justification();	
	private String title, titleVar;

	public ReportLabel() {
		// The initial title is the type name that VelteraBeanConstants gives for getType(), that
		// is, for 507.
		setTitle(VelteraBeanConstants.getTypeName(getType()));	
		setSize(1f);
		setLines(.2f);
	}

	public ForegroundColorType getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	public BorderStyle getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(BorderStyle borderStyle) {
		this.borderStyle = borderStyle;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public String getHyperlinkVariable() {
		return hyperlinkVar;
	}

	public void setHyperlinkVariable(String hyperlinkVar) {
		this.hyperlinkVar = hyperlinkVar;
	}

	public Justification getJustification() {
		return justification;
	}

	public void setJustification(Justification justification) {
		this.justification = justification;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleVariable() {
		return titleVar;
	}
	
	public void setTitleVariable(String titleVar) {
		this.titleVar = titleVar;
	}

	public int getType() {
		return ReportConstants.REPORT_LABEL;
	}
	
	@Override
	protected void getNestedHTMLCode(CobolFormatter formatter,
			StringBuilder sb, String indent, String htmlRendererClassName) {
		// A non-empty title variable takes priority over the fixed title; if both are null or
		// empty, nothing is written.
		if (titleVar!=null && titleVar.length()>0) {
			// Escapes the runtime value of the variable into the escaped-text variable, and then
			// writes that variable, so the text is escaped when the report runs.
			sb.append(formatter.formatLine(indent + htmlRendererClassName + ":>escapeText("+ titleVar +" "+CodeGenerator.getEscapedTextVarName()+")"));
			CodeGenerator.getWriteCode(formatter, sb, indent, false, "'               '", CodeGenerator.getEscapedTextVarName());
		} else if (title!=null && title.length()>0) {
			// A fixed title is escaped once while the code is generated and is written as a
			// literal, after the leading spaces inside the quotes.
			CodeGenerator.getWriteCode(formatter, sb, indent, false, "'               " + CodeGenerator.escapeText(title) + "'");
		}
	}
	
	@Override
	public String getCSSAttributes() {
		// The parent's attributes, then border, then justification, in that order.
		StringBuilder builder = new StringBuilder(super.getCSSAttributes());
		getCSSBorderAttributes(builder, borderStyle, borderWidth, borderColor);
		getCSSJustificationAttributes(builder, justification);
		return builder.toString();
	}
}
