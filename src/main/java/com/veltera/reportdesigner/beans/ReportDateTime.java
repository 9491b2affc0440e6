/*
 * Holds the designer properties of a report control that prints the current date and/or time, and
 * emits the COBOL lines that write it into HTML output. getNestedHTMLCode first emits a
 * getCurrentDate call on the selector, passing the pattern built by getDateFormatString and
 * storing the result in a string variable. It then counts that variable's characters before
 * trailing spaces and writes only that many. getCSSAttributes adds border and justification styles
 * to the inherited CSS. The date and time format objects are read only through their numeric
 * values.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.DateFormat;
import com.veltera.reportdesigner.beans.types.DatePictureFormat;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.reportdesigner.beans.types.TimeFormat;
import com.veltera.reportdesigner.beans.types.TimePictureFormat;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

public class ReportDateTime extends ReportControl {
	
	/**
	 * borderColor, borderStyle and borderWidth are always passed together to
	 * getCSSBorderAttributes; the width defaults to 1.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	private BorderStyle borderStyle = new BorderStyle();
	private int borderWidth = 1;
    private String hyperlink;
    private String hyperlinkVar;
    private Justification justification = new Justification();
    private String valueVar;
    private String valuePicture;
    private boolean printIfRepeat = true;
    /**
     * Value 0 is the first case in getDateFormatString, so a new control uses the pattern
     * "yyyy/MM/dd" for its date part.
     */
    private DateFormat dateFormat = new DateFormat(DateFormat.YYYY_MM_DD);
    private DatePictureFormat datePictureFormat = new DatePictureFormat(DatePictureFormat.YYYYMMDD);
    private TimeFormat timeFormat = new TimeFormat();
    private TimePictureFormat timePictureFormat = new TimePictureFormat();
    
	/**
	 * Default size 1.0 and 0.2 lines, set through the inherited setters after the superclass
	 * constructor has run.
	 */
	public ReportDateTime() {
		super();
		setSize(1.0f);
		setLines(0.2f);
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
     * @return Returns the dateFormat.
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }
    /**
     * @param dateFormat The dateFormat to set.
     */
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }
    
    /**
     * @return Returns the datePictureFormat.
     */
    public DatePictureFormat getDatePictureFormat() {
        return datePictureFormat;
    }
    /**
     * @param datePictureFormat The datePictureFormat to set.
     */
    public void setDatePictureFormat(DatePictureFormat datePictureFormat) {
        this.datePictureFormat = datePictureFormat;
    }
    
    /**
     * @return Returns the timeFormat.
     */
    public TimeFormat getTimeFormat() {
        return timeFormat;
    }
    /**
     * @param timeFormat The timeFormat to set.
     */
    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }
    /**
     * @return Returns the timePictureFormat.
     */
    public TimePictureFormat getTimePictureFormat() {
        return timePictureFormat;
    }
    /**
     * @param timePictureFormat The timePictureFormat to set.
     */
    public void setTimePictureFormat(TimePictureFormat timePictureFormat) {
        this.timePictureFormat = timePictureFormat;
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
	 * Fixed type code for this control kind, as required by ReportElement.getType; the entry field
	 * uses 505 and the sections use 551 and 552.
	 */
	public int getType() {
		return ReportConstants.REPORT_DATE_TIME;
	}
	
	/**
	 * Starts from the superclass CSS text and appends the border rules, then the justification
	 * rules, so each helper adds to the same builder.
	 */
	public String getCSSAttributes() {
        StringBuilder style = new StringBuilder(super.getCSSAttributes());
        getCSSBorderAttributes(style, borderStyle, borderWidth, borderColor);
        getCSSJustificationAttributes(style, justification);
        return style.toString();
    }
	
	@Override
	protected void getNestedHTMLCode(CobolFormatter formatter, StringBuilder cobolCode, String indent, String selector) {
		// When valueVar is null or empty, the generated code stores the date in "is-date-buf", so
		// the call always has a target variable.
		String var = valueVar;
		if (var == null || var.length() == 0) {
			var = "is-date-buf";
		}
		// With the defaults this emits a line like `sel:>getCurrentDate ( "yyyy/MM/dd HH:mm:ss" as
		// string is-date-buf )`, where the pattern is whatever getDateFormatString returns.
		cobolCode.append(formatter.formatLine(indent + selector + ":>getCurrentDate (" 
				+ " \"" + getDateFormatString() + "\"" 
				+ " as string " + var + " )"));
		String counterVar = "is-counter";
		// INSPECT ... TALLYING adds to the counter rather than setting it, so the counter must be
		// initialized first or it would carry over earlier counts.
		cobolCode.append(formatter.formatLine(indent + "initialize " + counterVar));
		cobolCode.append(formatter.formatLine(indent + "inspect " + var + 
				" tallying " + counterVar + " for characters before trailing spaces"));
		// Writes the buffer from position 1 for is-counter characters, dropping trailing spaces,
		// after a literal of spaces used as indentation.
		CodeGenerator.getWriteCode(formatter, cobolCode, indent, false, "'         '", 
				var + "( 1 : " + counterVar + " )");
	}
	
	/**
	 * Returns the date/time format pattern.
	 * @return the date/time format pattern
	 */
	public String getDateFormatString() {
		String dateFormat = "";
		String timeFormat = "";
		// A value with no matching case leaves dateFormat empty, which drops the date part from
		// the result.
		switch (getDateFormat().getValue()) {
		case DateFormat.YYYY_MM_DD: dateFormat = "yyyy/MM/dd"; break;
		case DateFormat.MM_DD_YYYY: dateFormat = "MM/dd/yyyy"; break;
		case DateFormat.DD_MM_YYYY: dateFormat = "dd/MM/yyyy"; break;
		case DateFormat.YY_MM_DD: dateFormat = "yy/MM/dd"; break;
		case DateFormat.MM_DD_YY: dateFormat = "MM/dd/yy"; break;
		case DateFormat.DD_MM_YY: dateFormat = "dd/MM/yy"; break;
		case DateFormat.YYYY_MM: dateFormat = "yyyy/MM"; break;
		case DateFormat.MM_YYYY: dateFormat = "MM/yyyy"; break;
		case DateFormat.YY_MM: dateFormat = "yy/MM"; break;
		case DateFormat.MM_YY: dateFormat = "MM/yy"; break;
		case DateFormat.MM_DD: dateFormat = "MM/dd"; break;
		case DateFormat.DD_MM: dateFormat = "dd/MM"; break;
		}
		// Cases 6 to 8 put "a " before the hour fields; any unmatched value leaves the time part
		// empty.
		switch (getTimeFormat().getValue()) {
		case TimeFormat.HH_MM_SS: timeFormat = "HH:mm:ss"; break;
		case TimeFormat.HH_MM: timeFormat = "HH:mm"; break;
		case TimeFormat.HH: timeFormat = "HH"; break;
		case TimeFormat.MM_SS: timeFormat = "mm:ss"; break;
		case TimeFormat.MM: timeFormat = "mm"; break;
		case TimeFormat.SS: timeFormat = "ss"; break;
		case TimeFormat.TT_HH_MM_SS: timeFormat = "a hh:mm:ss"; break;
		case TimeFormat.TT_HH_MM: timeFormat = "a hh:mm"; break;
		case TimeFormat.TT_HH: timeFormat = "a hh"; break;
		}
		// Date and time are joined with one space, for example date 2 and time 1 give "dd/MM/yyyy
		// HH:mm". With no date the time pattern is returned alone, and it may itself be empty.
		if (dateFormat.length() > 0) {
			if (timeFormat.length() > 0) {
				return dateFormat + " " + timeFormat;
			}
			return dateFormat;
		}
		return timeFormat;
	}

}
