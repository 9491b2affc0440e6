/*
 * Holds the designer properties of a report field that shows either a literal value or a
 * variable's content, and emits COBOL code that writes it as HTML. getNestedHTMLCode prefers the
 * value variable. The generated code escapes it at run time into CodeGenerator's escaped-text
 * variable and then writes that variable. Otherwise the literal is escaped now, during generation,
 * and embedded in the write. Display type 0 asks for escaping of all characters and 1 wraps the
 * output in <pre>. getCSSAttributes appends border, justification, letter-spacing and overflow
 * rules to the inherited CSS.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.DisplayType;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

public class ReportEntryField extends ReportControl {
	
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	/**
	 * Built with an explicit value of 0, whereas ReportDateTime uses the no-argument BorderStyle
	 * constructor.
	 */
	private BorderStyle borderStyle = new BorderStyle(BorderStyle.BOXED);
	private int borderWidth = 1;
    private String hyperlink;
    private String hyperlinkVar;
    private Justification justification = new Justification();
    private String value;
    private String valueVar;
    private String valuePicture;
    private boolean printIfRepeat = true;
    private DisplayType displayType = new DisplayType();
    /**
     * Defaults to 0.0 and is emitted only as the CSS letter-spacing value.
     */
    private float horizontalSpacing;
    
	/**
	 * Same default size 1.0 and 0.2 lines as the date/time control.
	 */
	public ReportEntryField() {
		super();
		setSize(1.0f);
		setLines(0.2f);
	}

	/**
	 * @return Returns the borderColor.
	 */
	public ForegroundColorType getBorderColor() {
		return borderColor;
	}
	/**
	 * @param borderColor The borderColor to set.
	 */
	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * @return Returns the borderStyle.
	 */
	public BorderStyle getBorderStyle() {
		return borderStyle;
	}
	/**
	 * @param borderStyle The borderStyle to set.
	 */
	public void setBorderStyle(BorderStyle borderStyle) {
		this.borderStyle = borderStyle;
	}
	
	/**
	 * @return Returns the borderWidth.
	 */
	public int getBorderWidth() {
		return borderWidth;
	}
	/**
	 * @param borderWidth The borderWidth to set.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	
	/**
     * @return Returns the hyperlink.
     */
    public String getHyperlink() {
        return hyperlink;
    }
    /**
     * @param hyperlink The hyperlink to set.
     */
    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }
    
    /**
     * @return Returns the hyperlinkVariable.
     */
    public String getHyperlinkVariable() {
        return hyperlinkVar;
    }
    /**
     * @param hyperlinkVar The hyperlinkVariable to set.
     */
    public void setHyperlinkVariable(String hyperlinkVar) {
        this.hyperlinkVar = hyperlinkVar;
    }
    
    /**
     * Returns the justification.
     * @return the justification
     */
    public Justification getJustification() {
        return justification;
    }
    /**
     * Sets the justification.
     * @param justification the justification to set
     */
    public void setJustification(Justification justification) {
        this.justification = justification;
    }
    
    /**
     * @return Returns the value.
     */
    public String getValue() {
        return value;
    }
    /**
     * @param value The value to set.
     */
    public void setValue(String value) {
        this.value = value;
    }
    
    /**
     * @return Returns the valueVariable.
     */
    public String getValueVariable() {
        return valueVar;
    }
    /**
     * @param valueVar The valueVariable to set.
     */
    public void setValueVariable(String valueVar) {
        this.valueVar = valueVar;
    }
    
    /**
     * @return Returns the valuePicture.
     */
    public String getValuePicture() {
        return valuePicture;
    }
    /**
     * @param valuePicture The valuePicture to set.
     */
    public void setValuePicture(String valuePicture) {
        this.valuePicture = valuePicture;
    }
    
    /**
     * @return Returns the printIfRepeat.
     */
    public boolean getPrintIfRepeat() {
        return printIfRepeat;
    }
    /**
     * @param printIfRepeat The printIfRepeat to set.
     */
    public void setPrintIfRepeat(boolean printIfRepeat) {
        this.printIfRepeat = printIfRepeat;
    }
    
    /**
     * @return Returns the displayType.
     */
    public DisplayType getDisplayType() {
        return displayType;
    }
    /**
     * @param displayType The displayType to set.
     */
    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }
    
    /**
     * @return Returns the horizontalSpacing.
     */
    public float getHorizontalSpacing() {
        return horizontalSpacing;
    }
    /**
     * @param horizontalSpacing The horizontalSpacing to set.
     */
    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }
	
	/**
	 * Fixed type code for the entry field; the date/time control uses 504.
	 */
	public int getType() {
		return ReportConstants.REPORT_ENTRY_FIELD;
	}
	
	@Override
	protected void getNestedHTMLCode(CobolFormatter formatter, StringBuilder cobolCode, String indent, String selector) {
		// Only 0 sets escapeAll and only 1 sets preformatted. Any other display type writes
		// without <pre> and without the escape-all flag.
		int displayType = getDisplayType().getValue();
		boolean escapeAll = (displayType == 0);
		boolean preformatted = (displayType == 1);
		// A non-empty value variable wins over the literal value. When both are null or empty, no
		// code is emitted at all.
		if (valueVar != null && valueVar.length() > 0) {
			// For valueVar "cust-name" and display type 0 this emits `sel:>escapeText(cust-name
			// <escaped var> true)`. The trailing " true" is omitted for other types.
			cobolCode.append(formatter.formatLine(indent + selector + ":>escapeText(" + valueVar + 
					" " + CodeGenerator.getEscapedTextVarName() + (escapeAll ? " true" : "") + ")"));
			if (preformatted ) {
				// Writes the escaped variable between "<pre>" and "</pre>" literals, after the
				// indentation spaces.
				CodeGenerator.getWriteCode(formatter, cobolCode, indent, false, "'         <pre>'", 
						CodeGenerator.getEscapedTextVarName(), "'</pre>'"); 
			} else {
				CodeGenerator.getWriteCode(formatter, cobolCode, indent, false, "'         '", 
						CodeGenerator.getEscapedTextVarName()); 
			}
		} else if (value != null && value.length() > 0) {
			if (preformatted) {
				CodeGenerator.getWriteCode(formatter, cobolCode, indent, false, "'         <pre>" + 
						CodeGenerator.escapeText(value, escapeAll) + "</pre>'");
			} else {
				CodeGenerator.getWriteCode(formatter, cobolCode, indent, false, "'         " + 
						CodeGenerator.escapeText(value, escapeAll) + "'");
			}
		}
	}
	
	public String getCSSAttributes() {
        StringBuilder style = new StringBuilder(super.getCSSAttributes());
        getCSSBorderAttributes(style, borderStyle, borderWidth, borderColor);
        getCSSJustificationAttributes(style, justification);
        // The spacing is rendered with String.valueOf and a px unit, so 1.5
        // produces "letter-spacing:1.5px;" followed by "overflow:hidden;".
        style.append(" letter-spacing:").append(String.valueOf(horizontalSpacing)).append("px; overflow:hidden;");
        return style.toString();
	}

}
