/*
 * Holds the position, size, color, font, visibility and print-hook properties shared by report
 * controls, and turns them into pixel bounds, CSS text and generated COBOL lines that write the
 * control's HTML. Geometry is kept in inches and converted with UnitConverter, and line is clamped
 * against the parent section's height whenever the parent, lines or line changes. Colors and fonts
 * fall back from the control's own settings to the parent, which is cast to ReportSection wherever
 * it is non-null, so a parent must be a ReportSection. getHTMLCode drives the output: runtime
 * color lookup, a comment marker, the styled div, an optional hyperlink branch, and subclass
 * content from getNestedHTMLCode placed between font open and close tags.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.net.MalformedURLException;

public abstract class ReportControl implements ReportElement
{	
	public static final Font defaultFont = FontType.getStandardFont( "default-font" ).getFont();

	private String name;
	
	private String	afterPrint;
	private String	beforePrint;
	/**
	 * Height of the control in inches, the unit getHeightPx converts from; checkLine uses it to
	 * keep the control inside its parent section.
	 */
	private float   lines;
	private float   line;		/* line number */
	/**
	 * Width in inches, converted by getWidthPx.
	 */
	private float   size;
	/**
	 * Left offset in inches, converted by getXPx.
	 */
	private float   column;
	/**
	 * Combined color; both specific colors start disabled, so by default this value or the parent
	 * decides the rendered colors.
	 */
	private ColorType color = ColorType.DISABLED_COLOR;
	/**
	 * Name of a runtime variable; when set and color is not RGB, the generated code fetches the
	 * colors at run time instead of writing constants.
	 */
	private String colorVar;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String backgroundColorVar;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private String foregroundColorVar;	
	private FontType font;
	private boolean lock;
	private boolean visible = true;
	private String visibleVar;
	private String printCondition;
	private ReportElement parent;
	/**
	 * Passed to every color lookup and may be null.
	 */
	protected ColorPalette palette;
	
	@Override
	public ReportElement getParent() {
		return parent;
	}

	@Override
	public void setParent(ReportElement parent) {
		this.parent = parent;
		// checkLine returns line unchanged without a parent, so clamping can only happen once the
		// section is known.
		if (this.parent != null) {
			line = checkLine(line);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getAfterPrint() 
	{
		return afterPrint;
	}
	
	public void setAfterPrint( String afterPrint )
	{
		this.afterPrint = afterPrint;
	}
	
	public String getBeforePrint() 
	{
		return beforePrint;
	}
	
	public void setBeforePrint( String beforePrint )
	{
		this.beforePrint = beforePrint;
	}
		
	public float getLines() 
	{
		return lines;
	}
	
	public void setLines( float lines )
	{
		this.lines = lines;
		// A taller control can now overhang the section bottom, so its top line is clamped again.
		this.line = checkLine(this.line);
	}
	
	public float getLine() 
	{
		return line;
	}
	
	public void setLine( float line )
	{
		this.line = checkLine(line);
	}
	
	public float getSize() 
	{
		return size;
	}
	
	public void setSize( float size )
	{
		this.size = size;
	}

	public float getColumn()
	{
		return column;
	}
	
	public void setColumn( float column )
	{
		this.column = column;
	}

	public ColorType getColor() 
	{
		return color;
	}
	
	public void setColor( ColorType color )
	{
		this.color = color;
	}
	
	public String getColorVariable() 
	{
		return this.colorVar;
	}
	
	public void setColorVariable( String colorVariable )
	{
		this.colorVar = colorVariable;
	}
	
	public BackgroundColorType getBackgroundColor() 
	{
		return backgroundColor;
	}
	
	public void setBackgroundColor( BackgroundColorType color )
	{
		this.backgroundColor = color;
	}
	
	public String getBackgroundColorVariable() 
	{
		return backgroundColorVar;
	}
	
	public void setBackgroundColorVariable( String backgroundColorVar )
	{
		this.backgroundColorVar = backgroundColorVar;
	}
	
	public ForegroundColorType getForegroundColor() 
	{
		return foregroundColor;
	}
	
	public void setForegroundColor( ForegroundColorType color )
	{
		this.foregroundColor = color;
	}
	
	public String getForegroundColorVariable() 
	{
		return foregroundColorVar;
	}
	
	public void setForegroundColorVariable( String foregroundColorVar )
	{
		this.foregroundColorVar = foregroundColorVar;
	}
	
	public FontType getFont(boolean look4Default) 
	{
		// With look4Default, a missing or null font is looked up in the parent section (also with
		// fallback), and ReportSection.defaultFont is used when there is no parent; without it the
		// raw field is returned, possibly null.
		if ( (font == null || font.isNullFont()) && look4Default ) {
			if (parent != null) {
				return ((ReportSection) parent).getFont(true);
			} else {
				return ReportSection.defaultFont;
			}
		} else {
			return font;
		}
	}
	
	public FontType getFont() 
	{
		return getFont(false);
	}
	
	public void setFont( FontType font )
	{
		this.font = font;
	}
	
	public boolean getVisible() {
		return visible;
	}
	
	public void setVisible( boolean visible ) {
		this.visible = visible;
	}
	
	public boolean isLock() 
	{
		return lock;
	}
	
	public void setLock( boolean lock )
	{
		this.lock = lock;
	}
	
	public String getVisibleVariable() {
		return visibleVar;
	}

	public void setVisibleVariable( String visibleVar )
	{
		this.visibleVar = visibleVar;
	}

	public String getPrintCondition() 
	{
		return this.printCondition;
	}
	
	public void setPrintCondition( String printCondition )
	{
		this.printCondition = printCondition;
	}	
	
	public Color getAwtBackgroundColor() {
		// Order: an enabled explicit background wins even if it resolves to null, then the
		// combined color's background, then the parent section, then white.
		if ( backgroundColor != null && !backgroundColor.isDisabled()) {
			return backgroundColor.getBackgroundColor(palette);
		} else {
			if (color != null) {
				Color awtColor = color.getBackgroundColor(palette);
				if (awtColor != null) {
					return awtColor;
				}
			}
		}
		if (parent != null) {
			return ((ReportSection) parent).getAwtBackgroundColor();
		}
		//Shouldn't hit this.
		return Color.white;
	}
	
	public Color getAwtForegroundColor() {
		// Same order as the background: enabled explicit foreground, combined color, parent
		// section, then black.
		if ( foregroundColor != null && !foregroundColor.isDisabled()) {
			return foregroundColor.getForegroundColor(palette);
		} else {
			if (color != null) {
				Color awtColor = color.getForegroundColor(palette);
				if (awtColor != null) {
					return awtColor;
				}
			}
		}
		if (parent != null) {
			return ((ReportSection) parent).getAwtForegroundColor();
		}
		//Shouldn't hit this.
		return Color.black;
	}
	

	
	/**
	 * Bounds come before colors; subclasses can override getCSSColorAttributes, which here writes
	 * a transparent background.
	 */
	public String getCSSAttributes() {
		StringBuilder builder = new StringBuilder();
		builder.append("position:absolute;");
		getCSSBoundsAttributes(builder);
		getCSSColorAttributes(builder);
		return builder.toString();
	}
	
	/**
	 * Empty hook for subclasses.
	 */
	public void writeNestedCSSAttributes(CobolFormatter formatter, StringBuilder builder, String indent) {}



	
	
	
	public int getXPx() {
		return UnitConverter.inchToPixel(getColumn());
	}
	
	public int getYPx() {
		return UnitConverter.inchToPixel(getLine());
	}
	
	public int getWidthPx() {
		return UnitConverter.inchToPixel(getSize());
	}
	
	
	
	
	
	private float checkLine(float line) {
		if (getParent() == null) {
			return line;
		}
		float diff = ((ReportSection) getParent()).getLines() - getLines() - line;
		if (diff < 0) {
			return Math.max(0, line + diff);
		}
		return line;
	}
	
	public int getHeightPx() {
		float h = getLines();
		if (getParent() != null) {
			float diff = ((ReportSection) getParent()).getLines() - getLine() - h;
			if (diff < 0) {
				h = Math.max(0.1f, h + diff);
			}
		}
		return UnitConverter.inchToPixel(h);
	}
	
	protected void getCSSColorAttributes(StringBuilder builder) {
		builder.append(" background-color:transparent;");
	}
	
	protected void getCSSJustificationAttributes(StringBuilder builder, Justification j) {
		// 3 = automatic: no text-align is written
		if (j.getValue() != Justification.UNALIGNED) {
			builder.append(" text-align:");
			switch (j.getValue()) {
			case Justification.CENTER: builder.append("center"); break;
			case Justification.LEFT: builder.append("left"); break;
			case Justification.RIGHT: builder.append("right"); break;
			}
			builder.append(";");
		}
	}	
	
	protected void getCSSBorderAttributes(StringBuilder builder, BorderStyle bs, int borderWidth, ForegroundColorType fgColor) {
		// Only BOXED writes a border; its color comes from an enabled fgColor, else palette entry
		// 0, else default color 0.
		if (bs.getValue() == BorderStyle.BOXED) {
			builder.append(" border-style:solid; border-width:");
			builder.append(borderWidth).append("px; border-color:");
			int borderColor;
			if (fgColor != null && !fgColor.isDisabled()) {
				borderColor = fgColor.getForegroundColor(palette).getRGB();
			} else if (palette!=null) {
				borderColor = palette.getColor(0).getRGB();
			} else {
				borderColor = ColorType.getDefaultColor(0, true).getRGB();
			}
			builder.append(VelteraBeanConstants.getRgbString(borderColor));
			builder.append(";");
		}
	}
	
	public void getCSSFontAttributes(StringBuilder builder, FontType ft) {
	    if (ft != null && !ft.isNullFont()) {
	        // The point size is rounded to a whole number.
	        builder.append(" font-size:").append(Math.round(ft.getSize())).append("pt; ")
	                .append("font-family:").append(CodeGenerator.getFontFamily(ft)).append(";");
	    }
	}
	
	protected void getCSSBoundsAttributes(StringBuilder builder) {
		// Pixel counts are appended with no unit suffix.
		builder.append(" top:").append(getYPx()).append(";")
				.append(" left:").append(getXPx()).append(";")
				.append(" width:").append(getWidthPx()).append(";")
				.append(" height:").append(getHeightPx()).append(";");
	}
	
	static String getVarName(String varName) {
		// Both null and blank names yield the text "null"; any other name is returned unchanged.
		return (varName == null || varName.trim().length() > 0 ? varName : "null") + "";
	}
	
	public static String toUrl(String fileName) {
		String url;
		try {
			// On MalformedURLException the plain file name is used; either way each parenthesis
			// then gets a backslash, so "(" becomes "\(".
			url = new File(fileName).toURI().toURL().toString();
		} catch (MalformedURLException e) {
			url = fileName;
		}
		StringBuilder sb = new StringBuilder();
		for (char ch : url.toCharArray()) {
			switch (ch) {
			case '(':
			case ')':
				sb.append("\\");
				break;
			default: //NOP
				break;
			}
			sb.append(ch);
		}
		return sb.toString();
	}
	
	/**
	 * Returns if the given Color is rgb and not null.
	 */
	static boolean isRgb(ColorType color) {
		return color != null && color.isRgb();
	}
	
	public final String getHTMLCode(CobolFormatter formatter, String indent, String htmlRendererClassName) {
		StringBuilder html = new StringBuilder();
		
		
		// A background or foreground variable triggers a getRGBValues call with all three names,
		// blank ones as "null"; otherwise a color variable alone triggers it only when color is
		// not RGB, the same test getHTMLStyleTokens uses to choose variable tokens.
		if ((backgroundColorVar != null && backgroundColorVar.length() > 0) || (foregroundColorVar != null && foregroundColorVar.length() > 0)) {
			html.append(formatter.formatLine(
					indent + htmlRendererClassName+":>getRGBValues ( "
							+ getVarName(colorVar) + " "
							+ getVarName(backgroundColorVar) + " "
							+ getVarName(foregroundColorVar) + " "
							+ CodeGenerator.getHtmlForegroundVarName() + " "
							+ CodeGenerator.getHtmlBackgroundVarName()
							+ " )"));
		} else if (colorVar != null && colorVar.length() > 0	&& !isRgb(color))	{
			html.append(formatter.formatLine(
					indent + htmlRendererClassName+":>getRGBValues ( "
							+ colorVar				+ " "
							+ CodeGenerator.getHtmlForegroundVarName() + " "
							+ CodeGenerator.getHtmlBackgroundVarName() + " )"));
		}
		CodeGenerator.getWriteCode(
				formatter, 
				html, 
				indent, 
				false,
				"'         <!-- " + getName() + " -->'");
		String[] htmls = null;
		// A null result means no color resolved, so the div is written without a style attribute.
		String[] codes = getHTMLStyleTokens();
		if (codes != null) {
			// The style tokens sit between the opening literal and the closing quote, so two
			// tokens give four entries written in one statement.
			htmls = new String[codes.length + 2];
			htmls[0] = "'         <div class=\"" + CodeGenerator.getCSSClassName(this) + "\"" + " style=\"'";
			System.arraycopy(codes, 0, htmls, 1, codes.length);
			htmls[htmls.length - 1] = "'\">'";
		} else {
			htmls = new String[]{"'         <div class=\"" + CodeGenerator.getCSSClassName(this) + "\"" + ">'"};
		}
        CodeGenerator.getWriteCode(
                formatter, 
                html, 
                indent, 
                false,
                htmls);
		String hrefVar = getHyperlinkVariable();
		// The generated code tests the variable at run time: zeros or spaces render without an
		// anchor, anything else as the href.
		if (hrefVar != null && hrefVar.length() > 0) {
			html.append(formatter.formatLine(
				indent + "if " + hrefVar +" = zeros or spaces" 
			));
			getHTMLCode(formatter, html, indent+"   ", null, null, htmlRendererClassName);
			html.append(formatter.formatLine(
				indent + "else"
			));
			getHTMLCode(formatter, html, indent+"   ", null, hrefVar, htmlRendererClassName);
			html.append(formatter.formatLine(
				indent + "end-if"
			));
		} else {
			String href = getHyperlink();
			// An empty hyperlink is treated as no link.
			if (href != null && href.length() == 0) {
				href = null;
			}
			getHTMLCode(formatter, html, indent, href, null, htmlRendererClassName);
		}
        CodeGenerator.getWriteCode(
                formatter, 
                html, 
                indent, 
                false,
                "'         </div>'");
        CodeGenerator.getWriteCode(
                formatter, 
                html, 
                indent, 
                false,
                "'         <!-- end " + getName() + " -->'");
		return html.toString();
	}
	
	/**
	 * Font tags wrap the anchor, which wraps the subclass content, so the closing steps run in
	 * reverse order to keep the tags nested.
	 */
	private void getHTMLCode(CobolFormatter formatter, StringBuilder html, String indent, String href, String hrefVar, String htmlRendererClassName) {
		getFontOpenTagCode(formatter, html, indent, htmlRendererClassName);		
		if (href != null) {
			CodeGenerator.getWriteCode(formatter, html, indent, false, "'            <a href=\"" + href + "\">'");	
		} else if (hrefVar != null) {
			CodeGenerator.getWriteCode(formatter, html, indent, false, "'            <a href=\"'", hrefVar, "'\">'");	
		}
		getNestedHTMLCode(formatter, html, indent, htmlRendererClassName);
		if (href != null ||  hrefVar != null) {
			CodeGenerator.getWriteCode(formatter, html, indent, false, "'            </a>'");
		}
		getFontCloseTagCode(formatter, html, indent);
	}
	
	protected void getFontOpenTagCode(CobolFormatter formatter, StringBuilder html, String indent, String htmlRendererClassName) {
		FontType fnt = getFont(true);
		// For a standard font, bold and italic are decided at run time from getFontFlags;
		// otherwise they are fixed now from the font itself.
		if (fnt!=null && fnt.isStandardFont()) {
			 html.append(formatter.formatLine(
					 indent + htmlRendererClassName + ":>getFontFlags(\""  +  fnt.getDisplayName() + "\" as string "
						+ CodeGenerator.getHtmlFontFlagsVarName() + ")"));
			 html.append(formatter.formatLine(
					 indent + "if " + CodeGenerator.getHtmlFontBoldVarName() 
			));
			 CodeGenerator.getWriteCode(formatter, html, indent+"   ", false, "'            <strong>'");				 
			 html.append(formatter.formatLine(
					 indent + "end-if"
			));					 		 
			html.append(formatter.formatLine(
						indent + "if " + CodeGenerator.getHtmlFontItalicVarName() 
			));
					 CodeGenerator.getWriteCode(formatter, html, indent+"   ", false, "'            <em>'");				 
					 html.append(formatter.formatLine(
							 indent + "end-if"
			));
		} else {
			String fontStart = "";
			if (fnt != null && fnt.isBold()) {
				fontStart +=  "<strong>";
			}
			if (fnt != null && fnt.isItalic()) {
				fontStart += "<em>";
			}
			if (fontStart.length() > 0) {
				CodeGenerator.getWriteCode(formatter, html, indent, false, "'            " + fontStart + "'");
			}
		}
	}	

	protected void getFontCloseTagCode(CobolFormatter formatter, StringBuilder html, String indent) {
		FontType fnt = getFont(true);
		// Closes em before strong, the reverse of the opening order, with the same runtime tests
		// for a standard font.
		if (fnt!=null && fnt.isStandardFont()) {
			html.append(formatter.formatLine(
					indent + "if " + CodeGenerator.getHtmlFontItalicVarName() 
			));
			CodeGenerator.getWriteCode(formatter, html, indent+"   ", false, "'            </em>'");				 
			html.append(formatter.formatLine(
					indent + "end-if"
			));

			html.append(formatter.formatLine(
					indent + "if " + CodeGenerator.getHtmlFontBoldVarName() 
			));
			CodeGenerator.getWriteCode(formatter, html, indent+"   ", false, "'            </strong>'");				 
			html.append(formatter.formatLine(
					indent + "end-if"
			));
		} else {
			String fontEnd = "";
			if (fnt != null && fnt.isItalic()) {
				fontEnd +=  "</em>";				
			}		
			if (fnt != null && fnt.isBold()) {
				fontEnd += "</strong>";
			}
			if (fontEnd.length() > 0) {
				CodeGenerator.getWriteCode(formatter, html, indent, false, "'            " + fontEnd + "'");
			}
		}
	}
	
	/**
	 * Empty hook where subclasses write their content.
	 */
	protected void getNestedHTMLCode(CobolFormatter formatter, StringBuilder html,  String indent, String htmlRendererClassName) {}

	
	protected String[] getHTMLStyleTokens() {
		return getHTMLStyleTokens(getColorVariable(), getColor(), getBackgroundColorVariable(), getBackgroundColor(), getForegroundColorVariable(), getForegroundColor(), palette);
	}
	
	/**
	 * When any color variable will be used, returns five tokens alternating quoted literals and
	 * variable names; otherwise one quoted literal with constant RGB values, or null when neither
	 * color resolves.
	 */
	protected static String[] getHTMLStyleTokens(String cv, ColorType c, String bgv, BackgroundColorType bg, String fcv, ForegroundColorType fc, ColorPalette palette) {
		String[] ret = null;
		if ((bgv != null && bgv.length() > 0) 
				|| (fcv != null && fcv.length() > 0)
				|| (cv != null && cv.length() > 0 && !isRgb(c))) {
			ret = new String[] {
					"'background-color:'",
					"is-html-background",
					"'; color:'",
					"is-html-foreground",
					"';'",
			};
		} else {
			Color bgC;
			Color frC;
			if (bg != null && !bg.isDisabled()) {
				bgC = bg.getBackgroundColor(palette);
			} else {
				// A disabled or null combined color gives no background, unlike
				// getAwtBackgroundColor, which falls back to the parent.
				bgC = c!=null && !c.isDisabled() ? c.getBackgroundColor(palette) : null;
			}
			if (fc != null && !fc.isDisabled()) {
				frC = fc.getForegroundColor(palette);
			} else {
				frC = c!=null && !c.isDisabled() ? c.getForegroundColor(palette) : null;
			}
			if (bgC != null) {
				if (frC != null) {
					ret = new String[] {
							"'background-color:" + VelteraBeanConstants.getRgbString(bgC.getRGB()) + "; color:" + VelteraBeanConstants.getRgbString(frC.getRGB()) + ";'"
					};
				} else {
					ret = new String[] {
							"'background-color:" + VelteraBeanConstants.getRgbString(bgC.getRGB()) + ";'"
					};
				}
			} else if (frC != null) {
				ret = new String[] {
						"'color:" + VelteraBeanConstants.getRgbString(frC.getRGB()) + ";'"
				};
			}
		}
		return ret;
	}
	
	/**
	 * Returns null here; subclasses that support links override this and getHyperlink.
	 */
	public String getHyperlinkVariable() {		
		return null;
	}
	
	public String getHyperlink() {		
		return null;
	}
	
	@Override
	public ColorPalette getPalette() {
		return palette;
	}

	@Override
	public void setPalette(ColorPalette palette) {
		this.palette = palette;
	}


}
