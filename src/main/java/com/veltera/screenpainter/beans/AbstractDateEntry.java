/*
 * Models a date and time entry control for a screen painter. It reads the control's settings from
 * parsed COBOL source in loadFromCbl and writes them back as screen-section clauses in
 * getScreenSectionCode, plus an ntf-changed event clause in getParagraphCode. Most settings come
 * in pairs: a literal value and a field ending in "Var" that holds a variable name. Both halves of
 * a pair go to the same VelteraBeanConstants helper when code is written. Style and value format
 * are linked, because setStyle replaces the value format, so the order of calls decides which
 * value format is kept.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.DateEntryMaxDC;
import com.veltera.screenpainter.beans.types.DateEntryStyle;
import com.veltera.screenpainter.beans.types.DateEntryValueFormat;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 * Adds date-specific state on top of the text input field. style, valueFormat and maxDayCharacters
 * start as null and are only filled by initializeComponent, so the style queries,
 * setValueFormat(String) and getScreenSectionCode need that call to have run first.
 */
public abstract class AbstractDateEntry extends AbstractTextInputField
{
    private static final long serialVersionUID = 1L;

    /** Numero di pixel che 'aggiunge' il dataentry alla zona editabile */
    private final static float DEFAULT_WIDTH_INSETS = 50f;

    private boolean readOnly;
    private boolean numeric;
    private boolean allowEmpty;
    private boolean noF4;

    public void setValuePicture (String vp)
    {
        this.valuePicture = vp;
    }

    public String getValuePicture ()
    {
        return valuePicture;
    }
    private String valuePicture ;
    private boolean notifyChange;
    private boolean rightAlign;
    private boolean noUpdown;
    private boolean showNone;
    private boolean spinner;
    private boolean decorationBackgroundVisible;
    private boolean decorationBordersVisible;
    private boolean weekOfYearVisible;
    private boolean selfAct;
    /**
     * Read through getValue() by isTime, isLongDate, isShortDate and isCenturyDate, which fail
     * with a NullPointerException while this is still null.
     */
    private DateEntryStyle style;
    private String maxVal;
    private String minVal;
    private String illegalDateVal;
    private int bitmapNumber;
    /**
     * Starts at 16, the same number getScreenSectionCode passes as the default for bitmap-width.
     */
    private int bitmapWidth = 16;
    private ImageType bitmap;
    private DateEntryMaxDC maxDayCharacters;
    /**
     * Its getNames() array is also the lookup table for setValueFormat(String), where an array
     * index becomes a format value.
     */
    private DateEntryValueFormat valueFormat;
    private String value;
    /**
     * Each String field ending in "Var" holds a variable name. getScreenSectionCode hands it to a
     * VelteraBeanConstants helper together with the literal field it shadows, such as valueVar
     * with value.
     */
    private String valueVar;
    private String maxValVar;
    private String minValVar;
    private String illegalDateValVar;
    private String displayFormat;
    private String displayFormatVar;
    private String valueFormatVar;
    private String bitmapNumberVar;
    private String bitmapWidthVar;
    private String decorationBackgroundVar;
    private String sundayForegroundVar;
    private String weekdayForegroundVar;
    private String maxDayCharactersVar;
    private String ntfChangedEv;
    private String ntfChangedEx;
    private BorderWidths borderWidths;
    private String borderWidthsVar;
    /**
     * The colour fields start as DISABLED_COLOR. getScreenSectionCode passes 0 as their default
     * when writing border-color, decoration-background, sunday-foreground and weekday-foreground.
     */
    private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
    private String borderColorVar;
    /**
     * The handle name of this font object also serves as the calendar font variable, so there is
     * no separate calendarFontVar field.
     */
    private FontType calendarFont = FontType.getStandardFont("Default-Font");
    private BackgroundColorType decorationBackground = BackgroundColorType.DISABLED_COLOR;
    private ForegroundColorType sundayForeground = ForegroundColorType.DISABLED_COLOR;
    private ForegroundColorType weekdayForeground = ForegroundColorType.DISABLED_COLOR;

    public AbstractDateEntry(Component parent)
    {
        super(parent);
    }

    /**
     * setStyle runs before setValueFormat here because setStyle may pick a value format of its
     * own. The explicit default value format set right after it is the one that is kept.
     */
    protected void initializeComponent()
    {
        super.initializeComponent();
        setSize(15f);
        setLines(2f);
        setStyle(new DateEntryStyle());
        setValueFormat(new DateEntryValueFormat());
        setMaxDayCharacters(new DateEntryMaxDC());
    }

    public boolean isNoF4()
    {
        return noF4;
    }

    public boolean isUserWhite()
    {
        return true;
    }

    public void setNoF4(boolean b)
    {
        noF4 = b;
    }

    /**
     * Converts a width in characters to pixels. fontWidth times sizedLength is truncated, then the
     * 50 pixel inset is added. With fontWidth 8 and 15 characters this gives 120 + 50 = 170.
     */
    public int getControlWidth(float sizedLength)
    {
        return (int) ((int) (fontWidth * sizedLength) + DEFAULT_WIDTH_INSETS);
    }

    /**
     * Inverse of the float overload: the inset is removed and the result is truncated to int
     * before dividing by fontWidth. With fontWidth 8, 170 pixels gives 120 / 8 = 15. Widths under
     * 50 pixels give a negative result.
     */
    public float getControlWidth(int pixel)
    {
        return (int) (pixel - DEFAULT_WIDTH_INSETS) / fontWidth;
    }

    public boolean isNotifyChange()
    {
        return notifyChange;
    }

    public void setNotifyChange(boolean b)
    {
        notifyChange = b;
    }

    public boolean isRightAlign()
    {
        return rightAlign;
    }

    public void setRightAlign(boolean b)
    {
        rightAlign = b;
    }

    public boolean isTime()
    {
        return style.getValue() == DateEntryStyle.TIME;
    }

    /**
     * Like the other three style setters, passing false does nothing. Clearing a style flag never
     * changes the style; only setting another one to true does.
     */
    public void setTime(boolean b)
    {
        if(b)
            setStyle(new DateEntryStyle(DateEntryStyle.TIME));
    }

    public boolean isLongDate()
    {
        return style.getValue() == DateEntryStyle.LONG_DATE;
    }

    public void setLongDate(boolean b)
    {
        if(b)
            setStyle(new DateEntryStyle(DateEntryStyle.LONG_DATE));
    }

    public boolean isShortDate()
    {
        return style.getValue() == DateEntryStyle.SHORT_DATE;
    }

    public void setShortDate(boolean b)
    {
        if(b)
            setStyle(new DateEntryStyle(DateEntryStyle.SHORT_DATE));
    }

    public boolean isCenturyDate()
    {
        return style.getValue() == DateEntryStyle.CENTURY_DATE;
    }

    public void setCenturyDate(boolean b)
    {
        if(b)
            setStyle(new DateEntryStyle(DateEntryStyle.CENTURY_DATE));
    }

    public DateEntryStyle getStyle()
    {
        return style;
    }

    /**
     * Replaces the value format to match the new style: TIME gives DAVF_HHMMSS, CENTURY_DATE and
     * LONG_DATE give DAVF_YYYYMMDD, and SHORT_DATE gives DAVF_YYMMDD. Any other style value keeps
     * the current format. Any value format set before this call can therefore be overwritten.
     */
    public void setStyle(DateEntryStyle style)
    {
        this.style = style;
        switch(style.getValue())
        {
            case DateEntryStyle.TIME:
                setValueFormat(new DateEntryValueFormat(DateEntryValueFormat.DAVF_HHMMSS));
                break;

            case DateEntryStyle.CENTURY_DATE:
            case DateEntryStyle.LONG_DATE:
                setValueFormat(new DateEntryValueFormat(DateEntryValueFormat.DAVF_YYYYMMDD));
                break;

            case DateEntryStyle.SHORT_DATE:
                setValueFormat(new DateEntryValueFormat(DateEntryValueFormat.DAVF_YYMMDD));
                break;
                
            default:
                break;
        }
    }

    public boolean isNoUpdown()
    {
        return noUpdown;
    }

    public void setNoUpdown(boolean b)
    {
        noUpdown = b;
    }

    public boolean isShowNone()
    {
        return showNone;
    }

    public void setShowNone(boolean b)
    {
        showNone = b;
    }

    public boolean isSpinner()
    {
        return spinner;
    }

    public void setSpinner(boolean b)
    {
        spinner = b;
    }

    public boolean isDecorationBackgroundVisible()
    {
        return decorationBackgroundVisible;
    }

    public void setDecorationBackgroundVisible(boolean b)
    {
        decorationBackgroundVisible = b;
    }

    public boolean isDecorationBordersVisible()
    {
        return decorationBordersVisible;
    }

    public void setDecorationBordersVisible(boolean b)
    {
        decorationBordersVisible = b;
    }

    public boolean mustManageGotoEventOnToolbar()
    {
        return true;
    }

    public boolean isWeekOfYearVisible()
    {
        return weekOfYearVisible;
    }

    public void setWeekOfYearVisible(boolean b)
    {
        weekOfYearVisible = b;
    }

    public String getMaxVal()
    {
        return maxVal;
    }

    public void setMaxVal(String maxVal)
    {
        this.maxVal = maxVal;
    }

    public String getMinVal()
    {
        return minVal;
    }

    public void setMinVal(String minVal)
    {
        this.minVal = minVal;
    }

    /**
     * @return the illegalDateVal
     */
    public String getIllegalDateVal()
    {
        return illegalDateVal;
    }

    /**
     * @param illegalDateVal the illegalDateVal to set
     */
    public void setIllegalDateVal(String illegalDateVal)
    {
        this.illegalDateVal = illegalDateVal;
    }

    /**
     * @return the illegalDateValVar
     */
    public String getIllegalDateValVariable()
    {
        return illegalDateValVar;
    }

    /**
     * @param illegalDateValVar the illegalDateValVar to set
     */
    public void setIllegalDateValVariable(String illegalDateValVar)
    {
        this.illegalDateValVar = illegalDateValVar;
    }

    public int getBitmapNumber()
    {
        return bitmapNumber;
    }

    public void setBitmapNumber(int bitmapNumber)
    {
        this.bitmapNumber = bitmapNumber;
    }

    public int getBitmapWidth()
    {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth)
    {
        this.bitmapWidth = bitmapWidth;
    }

    public DateEntryMaxDC getMaxDayCharacters()
    {
        return maxDayCharacters;
    }

    /**
     * Clamps the count to the range 1 to 3 before wrapping it. For example, 0 becomes 1 and 5
     * becomes 3.
     */
    public void setMaxDayCharacters(int i)
    {
        if(i < 1)
            i = 1;

        if(i > 3)
            i = 3;

        setMaxDayCharacters(new DateEntryMaxDC(i));
    }

    public void setMaxDayCharacters(DateEntryMaxDC maxDayCharacters)
    {
        this.maxDayCharacters = maxDayCharacters;
    }

    public ImageType getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(ImageType bitmap)
    {
        this.bitmap = bitmap;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValueVariable()
    {
        return valueVar;
    }

    public void setValueVariable(String valueVar)
    {
        this.valueVar = valueVar;
    }

    public String getDisplayFormat()
    {
        return displayFormat;
    }

    public void setDisplayFormat(String displayFormat)
    {
        this.displayFormat = displayFormat;
    }

    public DateEntryValueFormat getValueFormat()
    {
        return valueFormat;
    }

    /**
     * Matches the name against the current format's getNames() without regard to case, and uses
     * the index of the first match as the new format value. If the name is null or matches
     * nothing, the default DateEntryValueFormat is set. A non-null name needs valueFormat to be
     * set already, since the names are read from it.
     */
    public void setValueFormat(String valueFormat)
    {
        boolean found = false;
        if(valueFormat != null)
        {
            String names[] = this.valueFormat.getNames();
            // The !found condition stops the loop at the first match, so a name that appears twice
            // resolves to its lower index.
            for(int n = 0; n < names.length && !found; n++)
            {
                if(names[n].equalsIgnoreCase(valueFormat))
                {
                    setValueFormat(new DateEntryValueFormat(n));
                    found = true;
                }
            }
        }

        if(!found)
            setValueFormat(new DateEntryValueFormat());
    }

    public void setValueFormat(DateEntryValueFormat valueFormat)
    {
        this.valueFormat = valueFormat;
    }

    public String getDisplayFormatVariable()
    {
        return displayFormatVar;
    }

    public void setDisplayFormatVariable(String displayFormatVar)
    {
        this.displayFormatVar = displayFormatVar;
    }

    public String getValueFormatVariable()
    {
        return valueFormatVar;
    }

    public void setValueFormatVariable(String valueFormatVar)
    {
        this.valueFormatVar = valueFormatVar;
    }

    public String getBitmapNumberVariable()
    {
        return bitmapNumberVar;
    }

    public void setBitmapNumberVariable(String bitmapNumberVar)
    {
        this.bitmapNumberVar = bitmapNumberVar;
    }

    public String getBitmapWidthVariable()
    {
        return bitmapWidthVar;
    }

    public void setBitmapWidthVariable(String bitmapWidthVar)
    {
        this.bitmapWidthVar = bitmapWidthVar;
    }

    public String getDecorationBackgroundVariable()
    {
        return decorationBackgroundVar;
    }

    public void setDecorationBackgroundVariable(String decorationBackgroundVar)
    {
        this.decorationBackgroundVar = decorationBackgroundVar;
    }

    public String getSundayForegroundVariable()
    {
        return sundayForegroundVar;
    }

    public void setSundayForegroundVariable(String sundayForegroundVar)
    {
        this.sundayForegroundVar = sundayForegroundVar;
    }

    public String getWeekdayForegroundVariable()
    {
        return weekdayForegroundVar;
    }

    public void setWeekdayForegroundVariable(String weekdayForegroundVar)
    {
        this.weekdayForegroundVar = weekdayForegroundVar;
    }

    /**
     * @return the selfAct
     */
    public boolean isSelfAct()
    {
        return selfAct;
    }

    /**
     * @param selfAct the selfAct to set
     */
    public void setSelfAct(boolean selfAct)
    {
        this.selfAct = selfAct;
    }

    /**
     * @return the numeric
     */
    public boolean isNumeric()
    {
        return numeric;
    }

    /**
     * @param numeric the numeric to set
     */
    public void setNumeric(boolean numeric)
    {
        this.numeric = numeric;
    }

    /**
     * @return the allowEmpty
     */
    public boolean isAllowEmpty()
    {
        return allowEmpty;
    }

    /**
     * @param allowEmpty the allowEmpty to set
     */
    public void setAllowEmpty(boolean allowEmpty)
    {
        this.allowEmpty = allowEmpty;
    }

    /**
     * @return the maxDayCharactersVar
     */
    public String getMaxDayCharactersVariable()
    {
        return maxDayCharactersVar;
    }

    /**
     * @param maxDayCharactersVar the maxDayCharactersVar to set
     */
    public void setMaxDayCharactersVariable(String maxDayCharactersVar)
    {
        this.maxDayCharactersVar = maxDayCharactersVar;
    }

    public String getNtfChangedEv()
    {
        return ntfChangedEv;
    }

    public void setNtfChangedEv(String ntfChangedEv)
    {
        this.ntfChangedEv = ntfChangedEv;
    }

    public String getNtfChangedEx()
    {
        return ntfChangedEx;
    }

    public void setNtfChangedEx(String ntfChangedEx)
    {
        this.ntfChangedEx = ntfChangedEx;
    }

    public FontType getCalendarFont()
    {
        return calendarFont;
    }

    /**
     * A null font is replaced by the null font object, so calendarFont itself never becomes null
     * through this setter.
     */
    public void setCalendarFont(FontType font)
    {
        if(font == null)
            font = FontType.getNullFont();
        
        // The old font and the new one are both handed over before the field is replaced. Moving
        // this after the assignment would pass the new font twice.
        VelteraBeanConstants.setHandleName(calendarFont, font);
        calendarFont = font;
    }

    /**
     * @return the calendarFontVar
     */
    public String getCalendarFontVariable()
    {
        // The variable name is not stored separately. It is the handle name of the current
        // calendar font, or null when there is no font.
        return calendarFont != null ? calendarFont.getHandleName() : null;
    }

    /**
     * @param calendarFontVar the calendarFontVar to set
     */
    public void setCalendarFontVariable(String calendarFontVar)
    {
        // A non-empty name creates a null font when needed so the name has somewhere to live. A
        // null or empty name is only passed on when a font already exists, so clearing never
        // creates a font.
        if(calendarFontVar != null && calendarFontVar.length() > 0)
        {
            if(calendarFont == null)
                calendarFont = FontType.getNullFont();

            calendarFont.setHandleName(calendarFontVar);
        }
        else
        {
            if(calendarFont != null)
                calendarFont.setHandleName(calendarFontVar);
        }
    }

    /**
     * @return the decorationBackground
     */
    public BackgroundColorType getDecorationBackground()
    {
        return decorationBackground;
    }

    /**
     * @param decorationBackground the decorationBackground to set
     */
    public void setDecorationBackground(BackgroundColorType decorationBackground)
    {
        this.decorationBackground = decorationBackground;
    }

    /**
     * @return the sundayForeground
     */
    public ForegroundColorType getSundayForeground()
    {
        return sundayForeground;
    }

    /**
     * @param sundayForeground the sundayForeground to set
     */
    public void setSundayForeground(ForegroundColorType sundayForeground)
    {
        this.sundayForeground = sundayForeground;
    }

    /**
     * @return the readOnly
     */
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * @param readOnly the readOnly to set
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    /**
     * @return the weekdayForeground
     */
    public ForegroundColorType getWeekdayForeground()
    {
        return weekdayForeground;
    }

    /**
     * @param weekdayForeground the weekdayForeground to set
     */
    public void setWeekdayForeground(ForegroundColorType weekdayForeground)
    {
        this.weekdayForeground = weekdayForeground;
    }

    /**
     * @return the maxValVar
     */
    public String getMaxValVariable()
    {
        return maxValVar;
    }

    /**
     * @param maxValVar the maxValVar to set
     */
    public void setMaxValVariable(String maxValVar)
    {
        this.maxValVar = maxValVar;
    }

    /**
     * @return the minValVar
     */
    public String getMinValVariable()
    {
        return minValVar;
    }

    /**
     * @param minValVar the minValVar to set
     */
    public void setMinValVariable(String minValVar)
    {
        this.minValVar = minValVar;
    }

    public BorderWidths getBorderWidths()
    {
        return borderWidths;
    }

    public void setBorderWidths(BorderWidths bs)
    {
        this.borderWidths = bs;
    }

    public String getBorderWidthsVariable()
    {
        return borderWidthsVar;
    }

    public void setBorderWidthsVariable(String bs)
    {
        this.borderWidthsVar = bs;
    }

    /**
     * @return the borderColor
     */
    public ForegroundColorType getBorderColor()
    {
        return borderColor;
    }

    /**
     * @param borderColor the borderColor to set
     */
    public void setBorderColor(ForegroundColorType borderColor)
    {
        this.borderColor = borderColor;
    }

    /**
     * @return the borderColorVar
     */
    public String getBorderColorVariable()
    {
        return borderColorVar;
    }

    /**
     * @param borderColorVar the borderColorVar to set
     */
    public void setBorderColorVariable(String borderColorVar)
    {
        this.borderColorVar = borderColorVar;
    }

    /**
     * Appends this control's clauses to the text produced by the superclass, each one indented for
     * the given level and passed through the formatter. Flags and values are written in a fixed
     * order, and the clause list ends with a period unless the control is a cell editor.
     */
    public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest)
    {
        StringBuilder buffer = new StringBuilder(super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest));
        String indent = VelteraBeanConstants.getSpaces(level);
        // Each later style keyword is tried only when the previous getBooleanCode call returned
        // false. The order time, long-date, century-date, short-date differs from the order
        // loadFromCbl checks the words in.
        if(!VelteraBeanConstants.getBooleanCode(formatter, isTime(), "time", indent, buffer))
            if(!VelteraBeanConstants.getBooleanCode(formatter, isLongDate(), "long-date", indent, buffer))
                if(!VelteraBeanConstants.getBooleanCode(formatter, isCenturyDate(), "century-date", indent, buffer))
                    VelteraBeanConstants.getBooleanCode(formatter, isShortDate(), "short-date", indent, buffer);

        VelteraBeanConstants.getBooleanCode(formatter, selfAct, "self-act", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, noF4, "no-f4", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, notifyChange, "notify-change", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, rightAlign, "right-align", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, noUpdown, "no-updown", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, showNone, "show-none", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, spinner, "spinner", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, numeric, "numeric", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, allowEmpty, "allow-empty", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, readOnly, "read-only", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, decorationBackgroundVisible, "decoration-background-visible", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, decorationBordersVisible, "decoration-borders-visible", indent, buffer);
        VelteraBeanConstants.getBooleanCode(formatter, weekOfYearVisible, "week-of-year-visible", indent, buffer);
        // For each of these pairs, both the variable name and the literal go to the helper,
        // together with addQuotes and forScreenTest, which decide how the literal is written.
        VelteraBeanConstants.getVariableStringCode(formatter, maxValVar, maxVal , "max-val", indent, buffer, addQuotes, forScreenTest);
        VelteraBeanConstants.getVariableStringCode(formatter, minValVar, minVal , "min-val", indent, buffer, addQuotes, forScreenTest);
        VelteraBeanConstants.getVariableStringCode(formatter, illegalDateValVar, illegalDateVal , "illegal-date-value", indent, buffer, addQuotes, forScreenTest);
        VelteraBeanConstants.getVariableStringCode(formatter, valueVar, value , "value", indent, buffer, addQuotes, forScreenTest);
        VelteraBeanConstants.getVariableStringCode(formatter, displayFormatVar, displayFormat, "display-format", indent, buffer, addQuotes, forScreenTest);
        VelteraBeanConstants.getVariableColorCode(formatter, borderColorVar, borderColor, 0, "border-color", indent, buffer, forScreenTest);
        VelteraBeanConstants.getVariableBordersCode(formatter, borderWidthsVar, borderWidths, BorderWidths.DEFAULT, "border-width", indent, buffer, forScreenTest);
        // The literal value format is written when forScreenTest is set, or when no variable clause was
        // written for it. A format value outside 0 to 11 leaves "value-format " with no keyword
        // after it.
        if(forScreenTest || !VelteraBeanConstants.getVariableCode(formatter, valueFormatVar, "value-format", indent, buffer))
        {
            // The line starts with the same indent as every other clause. It is then formatted as
            // one line like the helper-written clauses.
            StringBuilder lineBuffer = new StringBuilder(indent);
            lineBuffer.append("value-format ");
            switch(valueFormat.getValue())
            {
                case DateEntryValueFormat.DAVF_YYYYMMDD:
                    lineBuffer.append("davf-yyyymmdd");
                    break;
                case DateEntryValueFormat.DAVF_YYMMDD:
                    lineBuffer.append("davf-yymmdd");
                    break;
                case DateEntryValueFormat.DAVF_HHMMSShh:
                    lineBuffer.append("davf-hhmmsshh");
                    break;
                case DateEntryValueFormat.DAVF_HHMMSS:
                    lineBuffer.append("davf-hhmmss");
                    break;
                case DateEntryValueFormat.DAVF_YYYYMMDDHHMMSShh:
                    lineBuffer.append("davf-yyyymmddhhmmsshh");
                    break;
                case DateEntryValueFormat.DAVF_MMDDYYYY:
                    lineBuffer.append("davf-mmddyyyy");
                    break;
                case DateEntryValueFormat.DAVF_MMDDYY:
                    lineBuffer.append("davf-mmddyy");
                    break;
                case DateEntryValueFormat.DAVF_MMDDYYYYHHMMSShh:
                    lineBuffer.append("davf-mmddyyyyhhmmsshh");
                    break;
                case DateEntryValueFormat.DAVF_DDMMYYYY:
                    lineBuffer.append("davf-ddmmyyyy");
                    break;
                case DateEntryValueFormat.DAVF_DDMMYY:
                    lineBuffer.append("davf-ddmmyy");
                    break;
                case DateEntryValueFormat.DAVF_DDMMYYYYHHMMSShh:
                    lineBuffer.append("davf-ddmmyyyyhhmmsshh");
                    break;
                case DateEntryValueFormat.DAVF_HHMM:
                    lineBuffer.append("davf-hhmm");
                    break;
            }
            buffer.append(formatter.formatLine(lineBuffer.toString()));
        }
        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapNumberVar, bitmapNumber , 0, "bitmap-number", indent, buffer, forScreenTest);
        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapWidthVar, bitmapWidth , 16, "bitmap-width", indent, buffer, forScreenTest);
        // Dereferences maxDayCharacters, so initializeComponent must have set it. A value of 0 is
        // the default passed for this clause.
        VelteraBeanConstants.getVariableNumericCode(formatter, maxDayCharactersVar, maxDayCharacters.getValue(), 0, "maxday-characters", indent, buffer, forScreenTest);
        VelteraBeanConstants.getBitmapCode(formatter, bitmap, "bitmap-handle", indent, buffer);
        VelteraBeanConstants.getFontCode(formatter, calendarFont, "calendar-font", indent, buffer);
        VelteraBeanConstants.getVariableColorCode(formatter, decorationBackgroundVar, decorationBackground, 0, "decoration-background", indent, buffer, forScreenTest);
        VelteraBeanConstants.getVariableColorCode(formatter, sundayForegroundVar, sundayForeground, 0, "sunday-foreground", indent, buffer, forScreenTest);
        VelteraBeanConstants.getVariableColorCode(formatter, weekdayForegroundVar, weekdayForeground, 0, "weekday-foreground", indent, buffer, forScreenTest);
        // The terminating period is left off for cell editors.
        if(!isCellEditor())
            buffer.append(formatter.formatLine(indent + "."));
        return buffer.toString();
    }

    /**
     * Adds the ntf-changed event clause, built from the ntfChangedEv and ntfChangedEx names, to
     * whatever the superclass produces for the paragraph.
     */
    public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String indent)
    {
        StringBuilder buffer = new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent));
        VelteraBeanConstants.getEventCode(formatter, ntfChangedEv, ntfChangedEx, "ntf-changed", forExceptions, indent, buffer);
        return buffer.toString();
    }

    /** Carica le property del bean dal sorgente del programma */
    public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen sourceVar, IPcc pcc)
    {
        // Runs the superclass load first, then fills in the date-specific settings from the parsed
        // control. Style words are applied before the property list, so an explicit VALUE-FORMAT
        // property overrides the format chosen by setStyle.
        super.loadFromCbl(compiler, sourceVar, pcc);

        IGUIControl gc = sourceVar.getGuiControl();
        IScreenAttribute sa = gc.getSa();
        IPropElementList pe = gc.getControlProperties();
        Vector strVector = gc.getControlStyles();

        // variabili
        if(sa.getVUsing() != null)
            setValueVariable(sa.getVUsing().getNameIde());
        else if(sa.getFrom() != null)
        {
            // Drops the first and last characters of the FROM word. For example, a quoted ABC of
            // five characters becomes ABC. A word shorter than two characters makes substring
            // throw.
            String sFrom = sa.getFrom().getWord();
            sFrom = sFrom.substring(1, sFrom.length()-1);
            setValue(sFrom);
        }

        // opzioni
        if(strVector.contains("NUMERIC"))
            setNumeric(true);
        // Each style word that is present turns its flag on. A word that is absent leaves the flag
        // as it was, so loading never clears a flag that is already set.
        if(strVector.contains("ALLOW-EMPTY"))
            setAllowEmpty(true);
        if(strVector.contains("NO-F4"))
            setNoF4(true);
        if(strVector.contains("NOTIFY-CHANGE"))
            setNotifyChange(true);
        if(strVector.contains("RIGHT-ALIGN"))
            setRightAlign(true);
        if(strVector.contains("NO-UPDOWN"))
            setNoUpdown(true);
        if(strVector.contains("SHOW-NONE"))
            setShowNone(true);
        if(strVector.contains("SPINNER"))
            setSpinner(true);
        if(strVector.contains("DECORATION-BACKGROUND-VISIBLE"))
            setDecorationBackgroundVisible(true);
        if(strVector.contains("DECORATION-BORDERS-VISIBLE"))
            setDecorationBordersVisible(true);
        if(strVector.contains("WEEK-OF-YEAR-VISIBLE"))
            setWeekOfYearVisible(true);
        if(strVector.contains("SELF-ACT"))
            setSelfAct(true);
        
        // Only the first style word found in the order TIME, CENTURY-DATE, LONG-DATE, SHORT-DATE
        // is applied. If none is present, the style and its value format stay unchanged.
        if(strVector.contains("TIME"))
            setStyle(new DateEntryStyle(DateEntryStyle.TIME));
        else if(strVector.contains("CENTURY-DATE"))
            setStyle(new DateEntryStyle(DateEntryStyle.CENTURY_DATE));
        else if(strVector.contains("LONG-DATE"))
            setStyle(new DateEntryStyle(DateEntryStyle.LONG_DATE));
        else if(strVector.contains("SHORT-DATE"))
            setStyle(new DateEntryStyle(DateEntryStyle.SHORT_DATE));

        if(strVector.contains("READ-ONLY"))
            setReadOnly(true);
        
        pe = gc.getControlProperties();
        // Properties are handled in list order, so a key that appears twice ends with its later
        // value. In most branches, a value with a token is a literal and one without a token is a
        // variable name.
        for(int i=0; i<pe.size(); i++)
        {
            if(pe.getKey(i).equals("BITMAP-NUMBER"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setBitmapNumber((int)PropertyDescriptorRegistry.parseFloat(gc.getControlProperties().getValue(i)[0].getToken().getAsInt()));
                else
                    setBitmapNumberVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("BITMAP-WIDTH"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setBitmapWidth((int)PropertyDescriptorRegistry.parseFloat(pe.getValue(i)[0].getToken().getAsInt()));
                else
                    setBitmapWidthVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(gc.getControlProperties().getKey(i).equals("BITMAP-HANDLE"))
            {
                // The bitmap handle is always read as a variable name and wrapped in an ImageType
                // whose first argument is empty.
                setBitmap(new ImageType("", pe.getValue(i)[0].getVariableName().getNameIde()));
            }
            else if(pe.getKey(i).equals("MAX-VAL"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setMaxVal(pe.getValue(i)[0].getToken().getWord());
                else
                    setMaxValVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("MIN-VAL"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setMinVal(pe.getValue(i)[0].getToken().getWord());
                else
                    setMinValVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("ILLEGAL-DATE-VALUE"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setIllegalDateVal(pe.getValue(i)[0].getToken().getWord());
                else
                    setIllegalDateValVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("DISPLAY-FORMAT"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setDisplayFormat(pe.getValue(i)[0].getToken().getWord());
                else
                    setDisplayFormatVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("VALUE-FORMAT"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setValueFormat(new DateEntryValueFormat((int)PropertyDescriptorRegistry.parseFloat(pe.getValue(i)[0].getToken().getAsInt())));
                else
                    setValueFormatVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("MAXDAY-CHARACTERS"))
            {
                // The parsed number goes straight to the DateEntryMaxDC overload, so the 1 to 3
                // clamp of the int overload does not apply here.
                if(pe.getValue(i)[0].getToken() != null)
                    setMaxDayCharacters(new DateEntryMaxDC((int)PropertyDescriptorRegistry.parseFloat(pe.getValue(i)[0].getToken().getAsInt())));
                else
                    setMaxDayCharactersVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("DECORATION-BACKGROUND"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setDecorationBackground(new BackgroundColorType((int)PropertyDescriptorRegistry.parseFloat(pe.getValue(i)[0].getToken().getAsInt())));
                else
                    setDecorationBackgroundVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("SUNDAY-FOREGROUND"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setSundayForeground(new ForegroundColorType((int)PropertyDescriptorRegistry.parseFloat(pe.getValue(i)[0].getToken().getAsInt())));
                else
                    setSundayForegroundVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("WEEKDAY-FOREGROUND"))
            {
                if(pe.getValue(i)[0].getToken() != null)
                    setWeekdayForeground(new ForegroundColorType((int)PropertyDescriptorRegistry.parseFloat(pe.getValue(i)[0].getToken().getAsInt())));
                else
                    setWeekdayForegroundVariable(pe.getValue(i)[0].getVariableName().getNameIde());
            }
            else if(pe.getKey(i).equals("CALENDAR-FONT"))
            {
                // Only the literal form is read here. A calendar font given without a token leaves
                // calendarFont as it was.
                if(pe.getValue(i)[0].getToken() != null)
                {
                    setCalendarFont(new FontType(pe.getValue(i)[0].getToken().getWord()));
                }
            }
        }
    }
}
