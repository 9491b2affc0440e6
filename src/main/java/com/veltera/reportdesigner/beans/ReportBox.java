/*
 * Models a rectangular box control on a report: a control with a border color, style and width and
 * no text. Its generated HTML carries only a background color and borders. The font and color
 * hooks inherited from ReportControl are overridden to do nothing. The only styling emitted
 * therefore comes from getHTMLStyleTokens and from the border attributes that getCSSAttributes
 * appends.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.awt.Color;

public class ReportBox extends ReportControl {

    /**
     * Border defaults are a disabled color, a BorderStyle created per box rather than shared
     * between instances, and a width of 1 point.
     */
    private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
    private BorderStyle borderStyle = new BorderStyle();
    private int borderWidth = 1;

    /**
     * Box control
     */
    public ReportBox() {
        super();
        // super() runs first, so these values replace the parent's defaults with a footprint of
        // size 1 by 0.5 lines.
        setSize(1);
        setLines(0.5f);
    }

    /**
     * @return Color (Foreground)
     */
    public ForegroundColorType getBorderColor() {
        return borderColor;
    }

    /**
     * @param color (Foreground)
     */
    public void setBorderColor(ForegroundColorType color) {
        this.borderColor = color;
    }

    /**
     * @return Border Style
     */
    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    /**
     * @param style
     */
    public void setBorderStyle(BorderStyle style) {
        this.borderStyle = style;
    }

    /**
     * @return Border Width (points)
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * @param width (points)
     */
    public void setBorderWidth(int width) {
        this.borderWidth = width;
    }

    /**
     * ReportConstants.getShortTypeName maps this code to "bx".
     */
    public int getType() {
        return ReportConstants.REPORT_BOX;
    }

    /**
     * A box renders no text, so this font CSS hook, the color CSS hook and the font open/close tag
     * generators below all emit nothing.
     */
    @Override
    public void getCSSFontAttributes(StringBuilder style, FontType defaultBeanFont) {
        return;
    }

    @Override
    protected void getCSSColorAttributes(StringBuilder style) {
        return;
    }
    
    protected void getFontOpenTagCode(
            CobolFormatter formatter, 
            StringBuilder html, 
            String indent, String htmlRendererClassName) {
        return;
    }

    protected void getFontCloseTagCode(
            CobolFormatter formatter, 
            StringBuilder html,
            String indent) {
        return;
    }

    protected String[] getHTMLStyleTokens() {
        // A non-empty background-color variable, or a non-empty color variable while the color is
        // not an RGB value, makes the tokens reference is-html-background instead of a literal
        // color.
        boolean orBackGroundColor = (getBackgroundColorVariable() != null && getBackgroundColorVariable().length() > 0) ||
              (getColorVariable() != null && getColorVariable().length() > 0 && !isRgb(getColor()));
            if (orBackGroundColor) {
                // Three tokens: two quoted literals around the unquoted is-html-background token.
                return new String[] {
                    "'background-color:'",
                    "is-html-background",
                    "';'"
                };
            } else {
                // Literal color path: the background color wins, and the color is used only when
                // the background color is null or disabled; both resolve through the inherited
                // palette field.
                Color c = null;
                if (getBackgroundColor() != null && !getBackgroundColor().isDisabled()) {
                    c = getBackgroundColor().getBackgroundColor(palette);
                } else if (getColor() != null && !getColor().isDisabled()) {
                    c = getColor().getBackgroundColor(palette);
                }
                if (c != null) {
                    // A single quoted token built from getRgbString of the resolved color, such as
                    // 'background-color:<rgb string>;'.
                    return new String[] {
                            "'background-color:" + VelteraBeanConstants.getRgbString(c.getRGB()) + ";'"
                    };
                }
            }
        // Null when neither color source is set or both are disabled, so no background token is
        // produced.
        return null;
    }
    
    public String getCSSAttributes() {
        // The parent CSS comes first, then the border rules from this box's three border fields,
        // so border declarations follow, and can override, earlier ones in the same style string.
        StringBuilder result = new StringBuilder(super.getCSSAttributes());
        getCSSBorderAttributes(result, borderStyle, borderWidth, borderColor);
        return result.toString();
    }
}
