/*
 * Report line control that draws a horizontal or vertical rule: kind chooses the orientation and
 * width is the thickness in pixels. Changing the kind swaps the inherited size and lines values.
 * The pixel getters, the CSS border and the HTML colour tokens all branch on the same orientation
 * test. The font and colour hooks inherited from ReportControl are emptied, so the output carries
 * only the border rule and the foreground colour tokens.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.beans.types.LineKind;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;

import java.awt.Color;

@SuppressWarnings("serial")
public class ReportLine extends ReportControl {

	/**
	 * isHorizontal treats a kind value of 0 as horizontal and every other value as vertical.
	 */
	private LineKind kind = new LineKind();
	private int width;
	
	public ReportLine() {
		super();
		setWidth(1);
		setSize(1);
	}
	
	public LineKind getKind() {
		return kind;
	}

	public void setKind(LineKind kind) {
		boolean horizontal = isHorizontal();
		this.kind = kind;
		if (horizontal != isHorizontal()) {
			float lines = getSize();
			setSize(getLines());
			setLines(lines);
		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getType() {
		return ReportConstants.REPORT_LINE;
	}
	
	public void setHorizontal(boolean horizontal) {
		setKind(new LineKind(horizontal ? LineKind.HORIZONTAL : LineKind.VERTICAL));
	}
	
	public boolean isHorizontal() {
		return getKind().getValue() == LineKind.HORIZONTAL;
	}

	public void setVertical(boolean vertical) {
		setHorizontal(!vertical);
	}
	
	public boolean isVertical() {
		return !isHorizontal();
	}

	public void getCSSFontAttributes(StringBuilder style, FontType font) {
		// do nothing
	}

	protected void getCSSColorAttributes(StringBuilder style) {
		// do nothing
	}
	
	/**
	 * A horizontal line takes its pixel width from the superclass and is width pixels tall in
	 * getHeightPx; a vertical line is width pixels wide and takes its height from the superclass.
	 */
	public int getWidthPx() {
		return isHorizontal() ? super.getWidthPx() : width;
	}
	
	public int getHeightPx() {
		return isVertical() ? super.getHeightPx() : width;
	}
	
	protected void getFontOpenTagCode(CobolFormatter formatter, StringBuilder code, String indent, String htmlRendererClassName) {
		// do nothing
	}
	
	protected void getFontCloseTagCode(CobolFormatter formatter, StringBuilder code, String indent) {
		// do nothing
	}
	
	/**
	 * Adds a solid border on the top edge for horizontal lines or the left edge for vertical ones;
	 * width 2 on a horizontal line appends " border-top: 2px solid;".
	 */
	public String getCSSAttributes() {
		StringBuilder style = new StringBuilder(super.getCSSAttributes());
		if (isHorizontal()) {
			style.append(" border-top: ");
		} else {
			style.append(" border-left: ");
		}
		style.append(String.valueOf(getWidth()) + "px solid;");
		return style.toString();
	}

	/**
	 * A non-empty foreground-colour variable, or a non-empty colour variable whose colour is not
	 * RGB, yields three tokens that place the runtime foreground variable between the 'color: and
	 * ;' literals. Otherwise the fixed AWT foreground becomes a single RGB literal, and null means
	 * no colour token.
	 */
	protected String[] getHTMLStyleTokens() {
		String color = "'color:";
		if ((getForegroundColorVariable() != null && getForegroundColorVariable().length() > 0) || 
			(getColorVariable() != null && getColorVariable().length() > 0 && !isRgb(getColor()))) {
			return new String[]{
					color + "'", 
					CodeGenerator.getHtmlForegroundVarName(), 
					"';'"};
		} else {
			Color fg = getAwtForegroundColor();
			if (fg != null) {
				return new String[]{color + VelteraBeanConstants.getRgbString(fg.getRGB()) + ";'"};
			}
		}
		return null;
	}
}
