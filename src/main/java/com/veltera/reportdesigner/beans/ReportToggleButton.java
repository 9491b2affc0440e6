/*
 * Shared base for checkable report controls. It holds a title and a value, each with an optional
 * variable name, and generates COBOL that writes the HTML input element. getNestedHTMLCode decides
 * whether the checked state is fixed at generation time or tested at run time, getHTMLInputCode
 * builds the literal tokens for one input tag, and subclasses supply the input type through
 * getTypeString.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public abstract class ReportToggleButton extends ReportControl {

	private String title;
	private String titleVar;
	private int value;
	private String valueVar;
	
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

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getValueVariable() {
		return valueVar;
	}

	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}
	
	/**
	 * With a non-empty value variable, emits an if that tests the variable against 1, with a
	 * checked input in the then branch and an unchecked one in the else branch, both indented
	 * three more spaces. Otherwise the checked state is fixed now as value == 1.
	 */
	protected void getNestedHTMLCode(CobolFormatter formatter, StringBuilder code, String indent, String htmlRendererClassName) {
		if (valueVar != null && valueVar.length() > 0) {
			code.append(formatter.formatLine(indent + "if " + valueVar + " = 1"));
			getHTMLInputCode(formatter, indent + "   ", code, htmlRendererClassName, true);
			code.append(formatter.formatLine(indent + "else"));
			getHTMLInputCode(formatter, indent + "   ", code, htmlRendererClassName, false);
			code.append(formatter.formatLine(indent + "end-if"));
		} else {
			getHTMLInputCode(formatter, indent, code, htmlRendererClassName, value == 1);
		}
	}

	/**
	 * The local value holds the label expression and hides the value field.
	 */
	private void getHTMLInputCode(CobolFormatter formatter, String indent, StringBuilder code, String htmlRendererClassName, boolean checked) {
		String value = null;
		List<String> expr = new ArrayList<String>();
		expr.add("'            <input type=\"" + getTypeString() + "\"" + (checked ? " checked" : "") + ">'");
		
		// A title variable wins over the literal title. A line is emitted that escapes the
		// variable at run time through htmlRendererClassName's escapeText into the escaped-text
		// variable, and that variable becomes the label.
		if (titleVar != null && titleVar.length() > 0) {
				code.append(formatter.formatLine(indent + htmlRendererClassName + ":>escapeText(" + titleVar + " " + CodeGenerator.getEscapedTextVarName() +")"));
				value = CodeGenerator.getEscapedTextVarName();
		} else if (title != null && title.length() > 0){
			value = "'" + CodeGenerator.escapeText(title) + "'";
		}
		if (value != null) {
			expr.add(value);
		}
		// For a radio button titled Yes, unchecked and with no title variable, the tokens are the
		// opening input tag with type radio, the quoted escaped title and the closing tag.
		expr.add("'</input>'");
		CodeGenerator.getWriteCode(formatter, 
								   code, 
								   indent, 
								   false,
								   expr.toArray(new String[expr.size()]));
	}

	protected abstract String getTypeString();

}
