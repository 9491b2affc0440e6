/*
 * Screen-painter bean for a push button. It holds the button's style, alignment, picture, title
 * position, transparency and border settings, and most of these can be paired with a variable
 * name. It converts between pixel sizes and character cells, writes the button as COBOL
 * screen-section clauses, and rebuilds itself from a parsed control. loadFromCbl fills the fields
 * through the setters, and getScreenSectionCode reads the same fields back out as clauses. The
 * default, cancel, escape and OK roles share one numeric style value, so only one of them can be
 * in effect at a time.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IPropElementValue;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.Position;
import com.veltera.screenpainter.beans.types.PositionExt;
import com.veltera.screenpainter.beans.types.PushButtonAlignment;
import com.veltera.screenpainter.beans.types.PushButtonStyle;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

/**
 * Abstract base for push buttons: subclasses supply the scaled and tiled bitmap drawing, while
 * this class keeps the properties and their COBOL form.
 */
public abstract class AbstractPushButton extends AbstractButton {

	private static final long serialVersionUID = 1L;
	private boolean                 noAutoDefault;
	private boolean					onHeader;
	private PushButtonStyle 		style;
	private PushButtonAlignment		alignment;
	private String 					formatPicture;
	/**
	 * Starts at 0, the same value getScreenSectionCode passes as the default for title-position
	 * and that loadFromCbl resets to.
	 */
	private PositionExt 			titlePosition = new PositionExt(Position.NONE);
	private boolean 				transparent;
	private BorderWidths			borderWidths;
	private String                  borderWidthsVar;
	/**
	 * Each color or width field has a matching Var string, and both are handed together to the
	 * code generators, which choose between the variable and the literal value.
	 */
	private ForegroundColorType     borderColor = ForegroundColorType.DISABLED_COLOR;
	private String                  borderColorVar;
	/**
	 * -1 is the starting value and is also the default passed for transparent-color in
	 * getScreenSectionCode.
	 */
	private int                     transparentColor = -1;
	private String                  transparentColorVar;
	private ForegroundColorType     rolloverBorderColor = ForegroundColorType.DISABLED_COLOR;
	private String                  rolloverBorderColorVar;
	
	public AbstractPushButton(Component parent) {
		super(parent);

		// Style and alignment are set here because isDefaultButton, isOkButton and
		// getScreenSectionCode call getValue on them with no null check.
		setStyle(new PushButtonStyle());
		setAlignment(new PushButtonAlignment());
	}

	@Override
	public void refreshComponent() {
		super.refreshComponent();

		// re-apply the stored title position
		setTitlePosition(titlePosition);
	}

	public BorderWidths getBorderWidths() {
		return borderWidths;
	}

	public void setBorderWidths(BorderWidths borderWidths) {
		this.borderWidths = borderWidths;
	}

	public ForegroundColorType getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderColorVariable() {
		return borderColorVar;
	}
	
	public void setBorderColorVariable(String var) {
		this.borderColorVar = var;
	}

	public ForegroundColorType getRolloverBorderColor() {
		return rolloverBorderColor;
	}

	public void setRolloverBorderColor(ForegroundColorType rolloverBorderColor) {
		this.rolloverBorderColor = rolloverBorderColor;
	}

	public String getRolloverBorderColorVariable() {
		return rolloverBorderColorVar;
	}
	
	public void setRolloverBorderColorVariable(String rolloverBorderColorVariable) {
		this.rolloverBorderColorVar = rolloverBorderColorVariable;
	}

	public void setTitlePosition(Position titlePosition) {
		// Copies only the numeric value into a new PositionExt, so the stored field is always a
		// PositionExt; a null argument fails here.
		setTitlePosition(new PositionExt(titlePosition.getValue()));
	}

	public void setTitlePosition(PositionExt titlePosition) {
		this.titlePosition = titlePosition;
	}

	public PositionExt getTitlePosition() {
		return titlePosition;
	}

	public PushButtonAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(PushButtonAlignment alignment) {
		this.alignment = alignment;
	}

	/**
	 * Implemented by subclasses to draw the image with the given scale factors, tiling mode,
	 * transparent color and transparency percentage.
	 */
	public abstract void setBitmap(Image bitmap, float scaleX, float scaleY,
            boolean scaled, boolean tiled, boolean tiledx, int transColor, int transPerc);

	@Override
	protected void getLocationCode(CobolFormatter formatter, String leading,
			StringBuilder sb, boolean decimalPointComma, boolean forScreenTest) {
		// Location clauses are written only when the parent is not an AbstractRibbon; otherwise
		// nothing is appended to sb.
		if (!(getParent() instanceof AbstractRibbon)) {
			super.getLocationCode(formatter, leading, sb, decimalPointComma, forScreenTest);
		}
	}

	/**
	 * Passing false does nothing, and the style is not reset. A later setOkButton(true) replaces
	 * style 1 with 4 because every role is stored in the same field.
	 */
	public void setDefaultButton(boolean value) {
		if (value) {
			setStyle(new PushButtonStyle(PushButtonStyle.DEFAULT_BUTTON));
		}
	}

	public boolean isDefaultButton() {
		// Style codes used throughout: 1 default, 2 cancel, 3 escape, 4 OK; 0, set by loadFromCbl,
		// matches none of them.
		return style.getValue() == PushButtonStyle.DEFAULT_BUTTON;
	} 

	public void setOkButton(boolean value) {
		if (value) {
			setStyle(new PushButtonStyle(PushButtonStyle.OK_BUTTON));
		}
	}

	public PushButtonStyle getStyle() {
		return style;
	}

	@Override
	public int getControlHeight(float lines) {
		// For example, a font height of 16 and 1.5 lines gives 24; with no bitmap this becomes 32.
		// The int cast truncates any fraction.
		int height = (int) (metrics.getHeight() * lines);

		// text-only buttons get extra padding
		if (getBitmap() == null) {
			height += 8;
		}

		return height;
	}

	@Override
	public int getControlWidth(float cols) {
		// For example, a font width of 7 and 10 columns gives 70, or 78 with no bitmap.
		int width = (int) (fontWidth * cols); 

		// text-only buttons get extra padding
		if (getBitmap() == null) {
			width += 8;
		}

		return width;
	}

	/**
	 * Inverse of getControlHeight(float). For example, 32 pixels with no bitmap becomes 24, and 24
	 * / 16 = 1.5 lines. The round trip is exact only when the forward cast dropped no fraction.
	 */
	@Override
	public float getControlHeight(int height) {
		// remove the padding added to text-only buttons
		if (getBitmap() == null) {
			height -= 8;
		}

		// A height of 8 or less on a text-only button gives zero or negative lines.
		return (float)height / metrics.getHeight();
	}

	@Override
	public float getControlWidth(int width) {
		// remove the padding added to text-only buttons
		if (getBitmap() == null) {
			width -= 8;
		}

		return (float)width / fontWidth;
	}

	@Override
	public void setBitmap(ImageType bitmapData) {
		// Size and lines are recomputed after the bitmap changes, because the pixel and cell
		// conversions add or remove the 8-pixel padding depending on getBitmap.
		super.setBitmap(bitmapData);
		updateSize();
		updateLines();
	}

	public void setStyle(PushButtonStyle style) {
		this.style = style;
	}

	public String getFormatPicture() {
		return formatPicture;
	}

	public void setFormatPicture(String formatPicture) {
		this.formatPicture = formatPicture;
	}

	public int getTransparentColor() {
        return transparentColor;
    }

	public String getTransparentColorVariable() {
        return transparentColorVar;
    }

	public void setTransparentColor(int transparentColor) {
        this.transparentColor = transparentColor;
    }
	
	public void setTransparentColorVariable(String transparentColorVariable) {
        this.transparentColorVar = transparentColorVariable;
    }

	public boolean isOkButton() {
		return style.getValue() == PushButtonStyle.OK_BUTTON;
	}

	public void setCancelButton(boolean value) {
		if (value) {
			setStyle(new PushButtonStyle(PushButtonStyle.CANCEL_BUTTON));
		}
	}

	public boolean isCancelButton() {
		return style.getValue() == PushButtonStyle.CANCEL_BUTTON;
	}

	public void setEscapeButton(boolean value) {
		if (value) {
			setStyle(new PushButtonStyle(PushButtonStyle.ESCAPE_BUTTON));
		}
	}

	public boolean isEscapeButton() {
		return style.getValue() == PushButtonStyle.ESCAPE_BUTTON;
	}

	public void setNoAutoDefault(boolean value) {
		this.noAutoDefault = value;
	}

	public boolean isOnHeader() {
		return onHeader;
	}

	public void setOnHeader(boolean value) {
		this.onHeader = value;
	}

	public boolean isNoAutoDefault() {
		return noAutoDefault;
	}

	@Override
	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean value) {
		this.transparent = value;
	}

	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int indentLevel,
        boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder code = new StringBuilder(
				super.getScreenSectionCode(formatter, indentLevel, decimalPointComma, addQuotes, forScreenTest));
		String leading = VelteraBeanConstants.getSpaces(indentLevel);

		// When variables are shown as underlay, no role clause is written; style 0 or any unlisted
		// value also writes none.
		if (!forScreenTest) {
			switch (getStyle().getValue()) {
			case PushButtonStyle.CANCEL_BUTTON:
				VelteraBeanConstants.getBooleanCode(formatter, true, "cancel-button", leading, code);
				break;
			case PushButtonStyle.DEFAULT_BUTTON:
				VelteraBeanConstants.getBooleanCode(formatter, true, "default-button", leading, code);
				break;
			case PushButtonStyle.ESCAPE_BUTTON:
				VelteraBeanConstants.getBooleanCode(formatter, true, "escape-button", leading, code);
				break;
			case PushButtonStyle.OK_BUTTON:
				VelteraBeanConstants.getBooleanCode(formatter, true, "ok-button", leading, code);
				break;
			}
		}

		// Alignment values 0 to 8 form a 3x3 grid, row by row from top left. Any value outside 0
		// to 8 also writes nothing.
		int align = getAlignment().getValue(); 
		// center (4) needs no alignment code
		switch (align) {
		case PushButtonAlignment.TOP_LEFT:
			VelteraBeanConstants.getBooleanCode(formatter, true, "top left", leading, code);
			break;
		case PushButtonAlignment.TOP:
			VelteraBeanConstants.getBooleanCode(formatter, true, "top", leading, code);
			break;
		case PushButtonAlignment.TOP_RIGHT:
			VelteraBeanConstants.getBooleanCode(formatter, true, "top right", leading, code);
			break;
		case PushButtonAlignment.LEFT:
			VelteraBeanConstants.getBooleanCode(formatter, true, "left", leading, code);
			break;
		case PushButtonAlignment.RIGHT:
			VelteraBeanConstants.getBooleanCode(formatter, true, "right", leading, code);
			break;
		case PushButtonAlignment.BOTTOM_LEFT:
			VelteraBeanConstants.getBooleanCode(formatter, true, "bottom left", leading, code);
			break;
		case PushButtonAlignment.BOTTOM:
			VelteraBeanConstants.getBooleanCode(formatter, true, "bottom", leading, code);
		    break;
		case PushButtonAlignment.BOTTOM_RIGHT:
			VelteraBeanConstants.getBooleanCode(formatter, true, "bottom right", leading, code);
			break;
		}

		VelteraBeanConstants.getPictureCode(formatter, formatPicture, leading, code);
		VelteraBeanConstants.getBooleanCode(formatter, noAutoDefault, "no-auto-default", leading, code);
		VelteraBeanConstants.getBooleanCode(formatter, onHeader, "on-header", leading, code);
		// Uses the inherited title-position variable together with the stored numeric value; 0 is
		// the default passed to the generator.
		VelteraBeanConstants.getVariableNumericCode(formatter, getTitlePositionVariable(),
				titlePosition.getValue(), 0, "title-position", leading, code, forScreenTest);
		VelteraBeanConstants.getBooleanCode(formatter, transparent, "transparent", leading, code);
        VelteraBeanConstants.getVariableColorCode(formatter, borderColorVar, borderColor, 0, "border-color", leading, code, forScreenTest);
        VelteraBeanConstants.getVariableColorCode(formatter, rolloverBorderColorVar, rolloverBorderColor, 0, "rollover-border-color", leading, code, forScreenTest);
        VelteraBeanConstants.getVariableNumericCode(formatter, transparentColorVar, transparentColor, -1, "transparent-color", leading, code, forScreenTest);
		VelteraBeanConstants.getVariableBordersCode(formatter, borderWidthsVar, borderWidths, BorderWidths.DEFAULT, "border-width", leading, code, forScreenTest);
		// A cell editor's clauses are left without the closing period.
		if (!isCellEditor()) {
		    code.append(formatter.formatLine(leading + "."));
		}

		return code.toString();
	}

	public String getBorderWidthsVariable() {
		return borderWidthsVar;
	}
	
	public void setBorderWidthsVariable(String borderWidthsVariable) {
		this.borderWidthsVar = borderWidthsVariable;
	}
	
    @Override
    public void loadFromCbl(ICompiler compiler,
            IVariableDeclarationScreen screen, IPcc pcc) {
        super.loadFromCbl(compiler, screen, pcc);
        IGUIControl control = screen.getGuiControl();
        IPropElementList props = control.getControlProperties();
        Vector styles = control.getControlStyles();
        
        // Style is set to 0 first so that a reload does not keep an earlier role. If several roles
        // are listed, the checks below give the order cancel, default, escape, OK.
        setStyle(new PushButtonStyle(PushButtonStyle.NONE));
        if (styles.contains("CANCEL-BUTTON")) {
            setStyle(new PushButtonStyle(PushButtonStyle.CANCEL_BUTTON));
        } else if (styles.contains("DEFAULT-BUTTON")) {
            setStyle(new PushButtonStyle(PushButtonStyle.DEFAULT_BUTTON));
        } else if (styles.contains("ESCAPE-BUTTON")) {
            setStyle(new PushButtonStyle(PushButtonStyle.ESCAPE_BUTTON));
        } else if (styles.contains("OK-BUTTON")) {
            setStyle(new PushButtonStyle(PushButtonStyle.OK_BUTTON));
        }
        // These two flags are set when the style is listed and cleared when it is absent.
        setNoAutoDefault(styles.contains("NO-AUTO-DEFAULT"));
        setOnHeader(styles.contains("ON-HEADER"));
        setTransparent(styles.contains("TRANSPARENT"));
        // Title position is reset before the property scan, so it stays 0 unless a TITLE-POSITION
        // literal is found.
        setTitlePosition(new PositionExt(Position.NONE));
        for (int i=0; i<props.size(); ++i) {
            // Property keys are compared without regard to case.
            String prop = props.getKey(i).toString();
            IPropElementValue[] values = props.getValue(i);
            if (prop.equalsIgnoreCase("BITMAP-HANDLE")) {
                // Takes the variable name of the first value, and goes through this class's
                // setBitmap override, so size and lines are recomputed.
                setBitmap(new ImageType("", values[0].getVariableName().getNameIde()));
            } else if (prop.equalsIgnoreCase("TITLE-POSITION")) {
                // Only a literal token is used. A value of 1 to 13 is mapped to the matching
                // PositionExt; for example "7" gives PositionExt(7), while "14" or a non-literal
                // value leaves the position at 0.
                if (values[0].getToken() != null) {
                    String val = values[0].getToken().getWord();
                    if (val.equalsIgnoreCase("1")) {
                        setTitlePosition(new PositionExt(Position.LEFT));
                    } else if (val.equalsIgnoreCase("2")) {
                        setTitlePosition(new PositionExt(Position.RIGHT));
                    } else if (val.equalsIgnoreCase("3")) {
                        setTitlePosition(new PositionExt(Position.TOP));
                    } else if (val.equalsIgnoreCase("4")) {
                        setTitlePosition(new PositionExt(Position.BOTTOM));
                    } else if (val.equalsIgnoreCase("5")) {
                        setTitlePosition(new PositionExt(Position.CENTER));
                    } else if (val.equalsIgnoreCase("6")) {
                        setTitlePosition(new PositionExt(PositionExt.TOP_LEFT));
                    } else if (val.equalsIgnoreCase("7")) {
                        setTitlePosition(new PositionExt(PositionExt.TOP_CENTER));
                    } else if (val.equalsIgnoreCase("8")) {
                        setTitlePosition(new PositionExt(PositionExt.TOP_RIGHT));
                    } else if (val.equalsIgnoreCase("9")) {
                        setTitlePosition(new PositionExt(PositionExt.CENTER_LEFT));
                    } else if (val.equalsIgnoreCase("10")) {
                        setTitlePosition(new PositionExt(PositionExt.CENTER_RIGHT));
                    } else if (val.equalsIgnoreCase("11")) {
                        setTitlePosition(new PositionExt(PositionExt.BOTTOM_LEFT));
                    } else if (val.equalsIgnoreCase("12")) {
                        setTitlePosition(new PositionExt(PositionExt.BOTTOM_CENTER));
                    } else if (val.equalsIgnoreCase("13")) {
                        setTitlePosition(new PositionExt(PositionExt.BOTTOM_RIGHT));
                    }
                }
            }
        }
    }

}
