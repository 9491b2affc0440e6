/*
 * Models an image control in a report section and generates the COBOL that writes it out as HTML.
 * getNestedHTMLCode emits code that fills is-image-fullname from a fixed bitmap file, a variable,
 * or the variable with the fixed file as fallback, and then writes an img tag. The tag's CSS class
 * comes from getNestedCSSClassName, and writeNestedCSSAttributes uses the same name for the rule
 * built by getNestedCSSAttributes. Font and color output is empty for images, and border settings
 * feed both the outer CSS and the inner image offsets.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.ReportCobolFormatter;
import com.veltera.reportdesigner.beans.types.BitmapPath;
import com.veltera.reportdesigner.beans.types.BitmapPosition;
import com.veltera.reportdesigner.beans.types.BitmapStyle;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.Image;

public class ReportImage extends ReportControl {

	/**
	 * Border color, style and width feed getCSSAttributes; the width also sets inner offsets, but
	 * only when the border style value is 0.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	private BorderStyle borderStyle = new BorderStyle();
	private int borderWidth = 1;
	private ImageType bitmap;
	private BitmapPath bitmapPath;
	private BitmapPosition bitmapPosition;
	private BitmapStyle bitmapStyle;
	private String hyperlink;
	private String hyperlinkVar;
	private String value;
	private String valueVar;
	/**
	 * True unless changed.
	 */
	private boolean printIfRepeat = true;

	/**
	 * Path, position and style objects are created here because code generation calls getValue on
	 * them without null checks.
	 */
	public ReportImage() {
		this.bitmapPath = new BitmapPath();
		this.bitmapPosition = new BitmapPosition();
		this.bitmapStyle = new BitmapStyle();
		setSize(.3f);
		setLines(.3f);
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

	public ImageType getBitmap() {
		return bitmap;
	}

	public void setBitmap(ImageType bitmap) {
		this.bitmap = bitmap;
	}

	public BitmapPath getBitmapPath() {
		return bitmapPath;
	}

	public void setBitmapPath(BitmapPath bitmapPath) {
		this.bitmapPath = bitmapPath;
	}

	public BitmapPosition getBitmapPosition() {
		return bitmapPosition;
	}

	public void setBitmapPosition(BitmapPosition bitmapPosition) {
		this.bitmapPosition = bitmapPosition;
	}

	public BitmapStyle getBitmapStyle() {
		return bitmapStyle;
	}

	public void setBitmapStyle(BitmapStyle bitmapStyle) {
		this.bitmapStyle = bitmapStyle;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueVariable() {
		return valueVar;
	}

	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}

	public boolean getPrintIfRepeat() {
		return printIfRepeat;
	}

	public void setPrintIfRepeat(boolean printIfRepeat) {
		this.printIfRepeat = printIfRepeat;
	}

	public int getType() {
		return ReportConstants.REPORT_IMAGE;
	}
	
	@Override
	protected void getNestedHTMLCode(CobolFormatter formatter,
			StringBuilder sb, String indent, String htmlRendererClassName) {
		ReportCobolFormatter cf = (ReportCobolFormatter)formatter;
		ImageType bitmap = getBitmap();
		// A bitmap counts as a default only when it is set and not a null image; only a default
		// can serve as a fallback or as the sole source.
		boolean isDefBitmap = bitmap!=null && !bitmap.isNullImage();
        String cssAttrs = "class=\""+getNestedCSSClassName()+"\"";
		// Path value 1 resolves file names through c$fullname, value 2 skips URL conversion, and
		// any other value assigns the name as given.
		int bitmapPath = getBitmapPath().getValue();
		// extra indentation when the value is set inside the "if ... else" block
		String elseIndent = isDefBitmap ? "   " : "";
		
       	// Holds the trailing code, built once and appended only after the code that sets
       	// is-image-fullname, because it reads that name.
       	StringBuilder ts = new StringBuilder();
       	// unless the path type is 2, the file name is converted to a URL
       	if (bitmapPath != 2) {
    		// In the generated code a failed conversion lands in the empty catch, so
    		// is-image-fullname keeps the name it had before.
    		ts.append(formatter.formatLine(indent + "try"));
    		ts.append(formatter.formatLine(indent + "   set is-image-fullname to " + cf.getIoFileClassName() + ":>new(is-image-fullname):>toURI:>toURL:>toString"));
    		ts.append(formatter.formatLine(indent + "catch exception"));
    		ts.append(formatter.formatLine(indent + "end-try"));
       	} 
       	CodeGenerator.getWriteCode(formatter, ts, indent, false, "'            <img src=\"'", "is-image-fullname", "'\" "+cssAttrs+"></img>'");
		// With a variable and a default, for example path 1, variable W-IMG and file a.png, the
		// output is: if W-IMG = spaces, call c$fullname with "a.png", else call c$fullname with
		// W-IMG, end-if, then the trailing code.
		if (valueVar!=null && valueVar.length()>0) {
			if (isDefBitmap) {
				sb.append(formatter.formatLine(indent + "if "+valueVar+" = spaces"));
				if (bitmapPath == 1) {
		    		sb.append(formatter.formatLine(indent + "   call \"c$fullname\" using \""+bitmap.getFileName()+"\" is-image-fullname"));
				} else {
					sb.append(formatter.formatLine(indent + "   set is-image-fullname to \""+bitmap.getFileName()+"\""));
				}
				sb.append(formatter.formatLine(indent + "else"));
			}
			// Without a default bitmap, elseIndent is empty and the variable is used with no
			// spaces check.
			if (bitmapPath == 1) {
				sb.append(formatter.formatLine(indent + elseIndent + "call \"c$fullname\" using "+valueVar+" is-image-fullname"));
			} else {
				sb.append(formatter.formatLine(indent + elseIndent + "set is-image-fullname to "+valueVar));
			}
			if(isDefBitmap) {
				sb.append(formatter.formatLine(indent + "end-if"));
			}
			sb.append(ts);
		} else {
			// With neither a variable nor a default bitmap, nothing is emitted, so the image adds
			// no HTML.
			if (isDefBitmap) {
				if (bitmapPath == 1) {
		    		sb.append(formatter.formatLine(indent + "call \"c$fullname\" using \""+bitmap.getFileName()+"\" is-image-fullname"));
				} else {
					sb.append(formatter.formatLine(indent + "set is-image-fullname to \""+bitmap.getFileName()+"\""));
				}
				sb.append(ts);
			}
		}
	}
	
	/**
	 * Builds the inner position string in pixels, measured inside the border; a border counts only
	 * when the border style value is 0, otherwise borderWidth is 0 here.
	 */
	private String getNestedCSSAttributes() {
		ImageType bitmap = getBitmap();
		int borderWidth = this.borderStyle.getValue()==BorderStyle.BOXED ? this.borderWidth : 0;
		int top, left, width, height;
		// Style value 0 stretches the image to fill the box inside the border on all four sides.
		if (getBitmapStyle().getValue() == BitmapStyle.STRETCH) {
			top = borderWidth;
			left = borderWidth;
			width = getWidthPx() - (borderWidth*2);
			height = getHeightPx() - (borderWidth*2);
		} else {
			Image img = bitmap != null ? bitmap.getImage() : null;
			if (img!=null) {
				int imgw = img.getWidth(null);
				int imgh = img.getHeight(null);
				width = imgw;
				height = imgh;
				// Otherwise the image keeps its natural size: 1 places it top-left, 2 bottom-left,
				// 3 top-right, 4 bottom-right, and any other value centers it.
				switch (getBitmapPosition().getValue()) {
					case BitmapPosition.LEFT_TOP:
						top = borderWidth;
						left = borderWidth;
						break;
					case BitmapPosition.LEFT_BOTTOM:
						top = borderWidth + Math.max(0, getHeightPx() - imgh - (borderWidth*2));
						left = borderWidth;
						break;
					case BitmapPosition.RIGHT_TOP:
						top = borderWidth;
						left = borderWidth + Math.max(0, getWidthPx() - imgw - (borderWidth*2));
						break;
					case BitmapPosition.RIGHT_BOTTOM:
						top = borderWidth + Math.max(0, getHeightPx() - imgh - (borderWidth*2));
						left = borderWidth + Math.max(0, getWidthPx() - imgw - (borderWidth*2));
						break;
					default:
						// Example: a 100x60 box, border 2 and a 40x20 image give top 2 + (60 - 20
						// - 4) / 2 = 20 and left 2 + (100 - 40 - 4) / 2 = 30.
						top = borderWidth + Math.max(0, (getHeightPx() - imgh - (borderWidth*2)) / 2);
						// Math.max keeps an image larger than the box pinned at the border instead
						// of shifting it to a negative offset.
						left = borderWidth + Math.max(0, (getWidthPx() - imgw - (borderWidth*2)) / 2);
						break;
				}
			} else {
				// With no loaded image, it falls back to filling the box, as style 0 does.
				top = borderWidth;
				left = borderWidth;
				width = getWidthPx() - (borderWidth*2);
				height = getHeightPx() - (borderWidth*2);
			}
		}
		
		StringBuilder builder = new StringBuilder();		
		builder.append("position:absolute; top:");
		builder.append(top);
		builder.append("; left:");
		builder.append(left);
		builder.append("; width:");
		builder.append(width);
		builder.append("; height:");
		builder.append(height);
		return builder.toString();
	}
	/**
	 * Images take no font or color styling, and no font tags are written around them.
	 */
	@Override
	public void getCSSFontAttributes(StringBuilder builder, FontType fontType) {}
	@Override
	protected void getCSSColorAttributes(StringBuilder builder) {}
	@Override
	protected void getFontOpenTagCode(CobolFormatter formatter, StringBuilder cobolCode, String indent, String htmlRendererClassName) {}
	@Override
	protected void getFontCloseTagCode(CobolFormatter formatter, StringBuilder cobolCode, String indent) {}
	
	
	@Override
	public String getCSSAttributes() {
		// The parent's attributes followed by the outer border settings.
		StringBuilder builder = new StringBuilder(super.getCSSAttributes());
		getCSSBorderAttributes(builder, borderStyle, borderWidth, borderColor);
		return builder.toString();
	}
	
	@Override
	public void writeNestedCSSAttributes(CobolFormatter formatter,
			StringBuilder sb, String indent) {
		String nestedCSSClassName = getNestedCSSClassName();
		// The class name must match the one in the img tag written by getNestedHTMLCode; both come
		// from getNestedCSSClassName.
		CodeGenerator.getWriteCode(formatter, sb, indent, true, "'   ." + nestedCSSClassName + " {" + getNestedCSSAttributes() + "}'");
	}
	

	
	/**
	 * Joins the parent section id, "-imc-", the control name and "-1", so section S and name LOGO
	 * give S-imc-LOGO-1. The cast throws ClassCastException if the parent is not a ReportSection.
	 */
	private String getNestedCSSClassName() {
		StringBuilder builder = new StringBuilder();
		builder.append(ReportConstants.getSectionId((ReportSection)getParent()));
		builder.append("-imc-");
		builder.append(getName());
		builder.append("-1");
		return builder.toString();
	}
	
}
