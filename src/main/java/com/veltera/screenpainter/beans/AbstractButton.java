/*
 * Base bean for the palette's button controls that holds button-only properties and turns them
 * into COBOL screen code and back again. These properties cover the title, the bitmap handle and
 * indexes, the frame style, the disabled and rollover colors, the css icon, and the exception and
 * termination values. initializeComponent seeds defaults, and loadFromCbl fills the same fields
 * from the compiler's parsed control. The code writers getScreenSectionCode, getDimensionCode,
 * getProcedureDivisionCode and getParagraphCode each start from or add to the superclass output.
 * Most literal properties pair with a variable-name field, and the generators get both so a
 * variable can stand in for the literal. Clauses that only make sense with a bitmap are written
 * only while an image is set.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IPropElementValue;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BaseBitmapScale;
import com.veltera.screenpainter.beans.types.BitmapFrame;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.DimensionUnit;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 * This class is the base class for all the buttons components available
 * in the palette ( @see RadioButton, @see CheckBox , @see PushButton )
 * 
 */
public abstract class AbstractButton extends AbstractInputField implements ExceptionTerminationValueProvider {

	private final static long serialVersionUID = 1L;

	public final static int BITMAP_WIDTH_OVERHEAD = 8;
	public final static int BITMAP_HEIGHT_OVERHEAD = 8;

	/**
	 * Button label; loadFromCbl stores it without surrounding quotes, and the screen-section
	 * writer pairs it with titleVar under the "title" keyword.
	 */
	private String title;
	/**
	 * Bitmap shown on the button; when null, the bitmap-only clauses are skipped and the dimension
	 * writer takes its non-bitmap branch.
	 */
	private ImageType image;
	private int bitmapNumber; /* BITMAP-NUMBER clause */
	private int bitmapDisabled; /* BITMAP-DISABLED clause */
	private int bitmapRollover; /* BITMAP-ROLLOVER clause */
	private int bitmapPressed; /* BITMAP-PRESSED clause */
	private int bitmapWidth; /* BITMAP-WIDTH clause */
	private boolean flat; /* FLAT clause */
	private boolean multiline; /* MULTILINE clause */
	/**
	 * Starts true; loadFromCbl can only set it to true again, never back to false.
	 */
	private boolean bitmapSquare = true; /* SQUARE clause */
	private boolean copyResource;
	private boolean selfAct; /* SELF-ACT clause */
	private boolean autoFit;
	/**
	 * Null until initializeComponent or loadFromCbl assigns it, and isBitmapFramed and
	 * isBitmapUnframed dereference it without a check.
	 */
	private BitmapFrame bitmapFrame; /* UNFRAMED / FRAMED clause */
	
	/**
	 * Only values above zero are reported by getControlExceptionValues.
	 */
	private int exceptionVal;
	private int terminationVal;
	/**
	 * Variable-name counterparts of the literal properties; each one is passed with its literal to
	 * the matching code writer.
	 */
	private String titleVar;
	private String bitmapNumberVar;
	private String bitmapDisabledVar;
	private String bitmapPressedVar;
	private String bitmapRolloverVar;
	private String bitmapWidthVar;
	private String titlePositionVar;
	private String exceptionValVar;
	private String terminationValVar;
	/**
	 * Event and exception hooks written together under the "cmd-clicked" keyword by
	 * getParagraphCode.
	 */
	private String cmdClickedEv;
	private String cmdClickedEx;
	private String linkTo;
	private String cssIconVar;
	private String cssIcon;
	private ColorType disabledColor;
	private BackgroundColorType disabledBackgroundColor;
	private ForegroundColorType disabledForegroundColor;
	private String disabledColorVar;
	private String disabledBackgroundColorVar;
	private String disabledForegroundColorVar;
	private ColorType rolloverColor;
	private BackgroundColorType rolloverBackgroundColor;
	private ForegroundColorType rolloverForegroundColor;
	private String rolloverColorVar;
	private String rolloverBackgroundColorVar;
	private String rolloverForegroundColorVar;
	/**
	 * Read through getValue() when a bitmap is present, so it must be non-null by then;
	 * initializeComponent sets a fresh BitmapScale.
	 */
	private BitmapScale bitmapScale;
	private String bitmapScaleVar;

	/**
	 * Creates a button bean for the given component.
	 *
	 */		
	public AbstractButton(Component newParent) {
		super(newParent);
	}

	/**
	 * Sets Title for this component
	 * @param newTitle The new title
	 */	
	public void setTitle(String newTitle) {
		title = newTitle;
	}

	/**
	 * Runs the superclass refresh and then passes the stored title and image back through their
	 * setters, so any override of those setters sees the current values again.
	 */
	public void refreshComponent() {
		super.refreshComponent();
		setTitle(title);
		setBitmap(image);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Order matters here: the title must be set before its length is used to size the control.
	 */
	protected void initializeComponent() {
		super.initializeComponent();
		setTitle(VelteraBeanConstants.getTypeName(getType()));
		// Sizes the control from the title when the title is longer than 2 characters. For a
		// 10-character title the size becomes 11; if that title also starts with R followed by a
		// quote, the size drops by 3 to 8.
		setLines(2);
		if (getTitle().length() > 2)
			setSize(getTitle().length() + 1);
		if (getTitle().length() > 2 && getTitle().startsWith("R\""))
			setSize(getSize() - 3);
		// The frame starts as NONE, so neither framed nor unframed is written until the user picks
		// one.
		setBitmapFrame(new BitmapFrame(BitmapFrame.NONE));
		// Disabled and rollover colors share the same starting constants, so both states look the
		// same until they are edited.
		setDisabledBackgroundColor(BackgroundColorType.DISABLED_COLOR2);
		setDisabledForegroundColor(ForegroundColorType.DISABLED_COLOR2);
		setDisabledColor(ColorType.DISABLED_COLOR);
		setRolloverBackgroundColor(BackgroundColorType.DISABLED_COLOR2);
		setRolloverForegroundColor(ForegroundColorType.DISABLED_COLOR2);
		setRolloverColor(ColorType.DISABLED_COLOR);
		setBitmapScale(new BitmapScale());
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	/**
	 * Writes two lines, "size ..." and "lines ...", into unitsCode; the width and height halves
	 * follow the same three-way rule. In pixel mode the unit is always written as pixels. With a
	 * bitmap, a cells suffix appears only for an explicit CELLS unit. Without a bitmap, cells is
	 * also added for the DEFAULT unit when the parent window is missing or cell-based.
	 */
	protected void getDimensionCode(CobolFormatter formatter, String tab,
			StringBuilder unitsCode, boolean decimalPointComma,
			boolean forScreenTest) {
		StringBuilder code = new StringBuilder(tab);
		code.append("size ");
		
		String sizeVariable = getSizeVariable();
		// In pixel mode the literal size is written as a rounded pixel count. The size variable
		// replaces it unless forScreenTest is set or the variable is null or empty.
		if (!getWidthInCells() && isSizeUnitPixel()) {
			// Example: a pixel width of 80.6 with no size variable writes "size 81 pixels ", and
			// with a variable W it writes "size W pixels ".
			if (forScreenTest || sizeVariable == null || sizeVariable.length() == 0) {
				code.append(Math.round(getSizePixels()));
			} else {
				code.append(sizeVariable);
			}
			code.append(" pixels ");
		} else {		
			// Bitmap case: the float size is written when width is in cells or the unit is CELLS;
			// otherwise it is the rounded pixel count with no unit word.
			if (getBitmap() != null) {				
				if (forScreenTest || sizeVariable == null || sizeVariable.length() == 0) {
					if (getWidthInCells() || getSizeUnit().getValue() == DimensionUnit.CELLS) {
						code.append(VelteraBeanConstants.floatToString(
								getSize(), decimalPointComma, true));
						if (getSizeUnit().getValue() == DimensionUnit.CELLS) {
							code.append(" cells ");
						}
					} else {
						code.append(Math.round(getSizePixels()));
					}					
				} else {
					code.append(sizeVariable);
				}
			} else {
				// No-bitmap case: the float size is always written here, and the unit suffix is
				// decided separately below.
				if (forScreenTest || sizeVariable == null || sizeVariable.length() == 0) {
					code.append(VelteraBeanConstants.floatToString(
							getSize(), decimalPointComma, true));
				} else {
					code.append(sizeVariable);
				}
				
				DimensionUnit dm = getSizeUnit();
				boolean needsCells = false;
				// A width already held in cells never gets a suffix; otherwise CELLS always gets
				// one, and DEFAULT gets one only when there is no parent window or the parent is
				// cell-based.
				if (!getWidthInCells()) {
					if (dm.getValue() == DimensionUnit.CELLS) {
						needsCells = true;
					} else if (dm.getValue() == DimensionUnit.DEFAULT) {
						BaseWindow parentWindow = getBaseParentWindow();
						if (parentWindow == null || parentWindow.isCell()) {
							needsCells = true;
						}
					}
				}
				if (needsCells) {
					code.append(" cells ");
				}
			}
		}
		unitsCode.append(formatter.formatLine(code.toString()));
		
		String linesVariable = getLinesVariable();
		code = new StringBuilder(tab);
		code.append("lines ");

		// Same decision as the width above, using the lines value, the lines variable and the
		// height-in-cells flag.
		if (!getHeightInCells() && isLinesUnitPixel()) {
			if (forScreenTest || linesVariable == null || linesVariable.length() == 0) {
				code.append(Math.round(getLinesPixels()));
			} else {
				code.append(linesVariable);
			}
			code.append(" pixels ");
		} else {			
			if (getBitmap() != null) {			
				if (forScreenTest || linesVariable == null || linesVariable.length() == 0) {
					if (getHeightInCells() || getLinesUnit().getValue() == DimensionUnit.CELLS) {
						code.append(VelteraBeanConstants.floatToString(
								getLines(), decimalPointComma, true));
						if (getLinesUnit().getValue() == DimensionUnit.CELLS) {
							code.append(" cells ");
						}
					} else {
						code.append(Math.round(getLinesPixels()));
					}
				} else {
					code.append(linesVariable);
				}
			} else {			
				if (forScreenTest || linesVariable == null || linesVariable.length() == 0) {
					code.append(VelteraBeanConstants.floatToString(
							getLines(), decimalPointComma, true));
				} else {
					code.append(linesVariable);
				}

				DimensionUnit dm = getLinesUnit();
				boolean needsCell = false;
				// Mirrors the width rule: no suffix when height is in cells, otherwise CELLS
				// always, and DEFAULT only for a missing or cell-based parent window.
				if (!getHeightInCells()) {
					if (dm.getValue() == DimensionUnit.CELLS) {
						needsCell = true;
					} else if (dm.getValue() == DimensionUnit.DEFAULT) {
						BaseWindow parentWindow = getBaseParentWindow();
						if (parentWindow == null || parentWindow.isCell()) {
							needsCell = true;
						}
					}
				}
				if (needsCell) {
					code.append(" cells ");
				}
			}
		}
		unitsCode.append(formatter.formatLine(code.toString()));
	}

	public boolean isMultiline() {
		return multiline;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
	}

	public boolean isFlat() {
		return flat;
	}
	
	/**
	 * True only for the FRAMED constant; the NONE frame makes both this and isBitmapUnframed
	 * false.
	 */
	public boolean isBitmapFramed() {
		return bitmapFrame.getValue() == BitmapFrame.FRAMED;
	}
	
	public boolean isBitmapUnframed() {
		return bitmapFrame.getValue() == BitmapFrame.UNFRAMED;
	}
	
	public BitmapFrame isBitmapFrame() {
		return bitmapFrame;
	}

	/**
	 * Maps true to frame value 1 and false to value 2; neither choice yields the NONE default.
	 */
	public void setBitmapFrame(boolean bitmapFrame) {
		setBitmapFrame(new BitmapFrame(bitmapFrame ? 1 : 2));	
	}

	public void setBitmapFrame(BitmapFrame bitmapFrame) {
		this.bitmapFrame = bitmapFrame;
	}

	public boolean isBitmapSquare() {
		return bitmapSquare;
	}

	public void setBitmapSquare(boolean bitmapSquare) {
		this.bitmapSquare = bitmapSquare;
	}
	
	public boolean isCopyResource() {
		return copyResource;
	}

	public void setCopyResource(boolean copyResource) {
		this.copyResource = copyResource;
	}

	public void setBitmap(ImageType newBitmap) {
		image = newBitmap;
	}

	public ImageType getBitmap() {
		return image;
	}

	public void setBitmapNumber(int newBitmapNumber) {
		bitmapNumber = newBitmapNumber;
	}

	public int getBitmapNumber() {
		return bitmapNumber;
	}

	public void setBitmapDisabled(int newBitmapDisabled) {
		bitmapDisabled = newBitmapDisabled;
	}

	public int getBitmapDisabled() {
		return bitmapDisabled;
	}

	public void setBitmapPressed(int newBitmapPressed) {
		bitmapPressed = newBitmapPressed;
	}

	public int getBitmapPressed() {
		return bitmapPressed;
	}

	public void setBitmapRollover(int newBitmapRollover) {
		bitmapRollover = newBitmapRollover;
	}

	public int getBitmapRollover() {
		return bitmapRollover;
	}

	public void setBitmapWidth(int newBitmapWidth) {
		bitmapWidth = newBitmapWidth;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setTitleVariable(String newTitleVariable) {
		titleVar = newTitleVariable;
	}

	public String getTitleVariable() {
		return titleVar;
	}
	
	public void setSelfAct(boolean selfAct) {
		this.selfAct = selfAct;
	}

	public boolean isSelfAct() {
		return selfAct;
	}
	
	public void setBitmapNumberVariable(String newBitmapNumberVariable) {
		bitmapNumberVar = newBitmapNumberVariable;
	}

	public String getBitmapNumberVariable() {
		return bitmapNumberVar;
	}

	public void setBitmapDisabledVariable(String newBitmapDisabledVariable) {
		bitmapDisabledVar = newBitmapDisabledVariable;
	}

	public String getBitmapDisabledVariable() {
		return bitmapDisabledVar;
	}

	public void setBitmapRolloverVariable(String newBitmapRolloverVariable) {
		bitmapRolloverVar = newBitmapRolloverVariable;
	}

	public String getBitmapRolloverVariable() {
		return bitmapRolloverVar;
	}

	public void setBitmapPressedVariable(String newBitmapPressedVariable) {
		bitmapPressedVar = newBitmapPressedVariable;
	}

	public String getBitmapPressedVariable() {
		return bitmapPressedVar;
	}

	public void setBitmapWidthVariable(String newBitmapWidthVariable) {
		bitmapWidthVar = newBitmapWidthVariable;
	}

	public String getBitmapWidthVariable() {
		return bitmapWidthVar;
	}
	
	public void setTitlePositionVariable(String titlePositionVariable) {
		this.titlePositionVar = titlePositionVariable;
	}

	public String getTitlePositionVariable() {
		return titlePositionVar;
	}	
	
	public void setExceptionValueVariable(String exceptionValueVar) {
		this.exceptionValVar = exceptionValueVar;
	}

	public String getExceptionValueVariable() {
		return exceptionValVar;
	}
	
	public void setTerminationValueVariable(String terminationValueVar) {
		this.terminationValVar = terminationValueVar;
	}

	public String getTerminationValueVariable() {
		return terminationValVar;
	}

	public void setExceptionValue(int exceptionValue) {
		this.exceptionVal = exceptionValue;
	}

	public int getExceptionValue() {
		return exceptionVal;
	}
	
	public void setTerminationValue(int terminationValue) {
		this.terminationVal = terminationValue;
	}

	public int getTerminationValue() {
		return terminationVal;
	}
	
	public String getCssIcon() {
		return cssIcon;
	}

	public void setCssIcon(String cssIcon) {
		this.cssIcon = cssIcon;
	}

	public String getCssIconVariable() {
		return cssIconVar;
	}

	public void setCssIconVariable(String cssIconVariable) {
		this.cssIconVar = cssIconVariable;
	}

	public ColorType getDisabledColor() {
		return disabledColor;
	}

	public void setDisabledColor(ColorType disabledColor) {
		this.disabledColor = disabledColor;
	}
	
	public BackgroundColorType getDisabledBackgroundColor() {
		return disabledBackgroundColor;
	}

	public void setDisabledBackgroundColor(BackgroundColorType disabledBackgroundColor) {
		this.disabledBackgroundColor = disabledBackgroundColor;
	}

	public ForegroundColorType getDisabledForegroundColor() {
		return disabledForegroundColor;
	}

	public void setDisabledForegroundColor(ForegroundColorType disabledForegroundColor) {
		this.disabledForegroundColor = disabledForegroundColor;
	}

	public String getDisabledColorVariable() {
		return disabledColorVar;
	}

	public void setDisabledColorVariable(String disabledColorVariable) {
		this.disabledColorVar = disabledColorVariable;
	}
	
	public String getDisabledBackgroundColorVariable() {
		return disabledBackgroundColorVar;
	}

	public void setDisabledBackgroundColorVariable(String disabledBackgroundColorVariable) {
		this.disabledBackgroundColorVar = disabledBackgroundColorVariable;
	}
	
	public String getDisabledForegroundColorVariable() {
		return disabledForegroundColorVar;
	}

	public void setDisabledForegroundColorVariable(String disabledForegroundColorVariable) {
		this.disabledForegroundColorVar = disabledForegroundColorVariable;
	}

	public ColorType getRolloverColor() {
		return rolloverColor;
	}

	public void setRolloverColor(ColorType rolloverColor) {
		this.rolloverColor = rolloverColor;
	}
	
	public BackgroundColorType getRolloverBackgroundColor() {
		return rolloverBackgroundColor;
	}

	public void setRolloverBackgroundColor(BackgroundColorType rolloverBackgroundColor) {
		this.rolloverBackgroundColor = rolloverBackgroundColor;
	}

	public ForegroundColorType getRolloverForegroundColor() {
		return rolloverForegroundColor;
	}

	public void setRolloverForegroundColor(ForegroundColorType rolloverForegroundColor) {
		this.rolloverForegroundColor = rolloverForegroundColor;
	}

	public String getRolloverColorVariable() {
		return rolloverColorVar;
	}

	public void setRolloverColorVariable(String rolloverColorVariable) {
		this.rolloverColorVar = rolloverColorVariable;
	}
	
	public String getRolloverBackgroundColorVariable() {
		return rolloverBackgroundColorVar;
	}

	public void setRolloverBackgroundColorVariable(String rolloverBackgroundColorVariable) {
		this.rolloverBackgroundColorVar = rolloverBackgroundColorVariable;
	}
	
	public String getRolloverForegroundColorVariable() {
		return rolloverForegroundColorVar;
	}

	public void setRolloverForegroundColorVariable(String rolloverForegroundColorVariable) {
		this.rolloverForegroundColorVar = rolloverForegroundColorVariable;
	}
	
	public BitmapScale getBitmapScale() {
		return bitmapScale;
	}

	/**
	 * Copies only the value into a new BitmapScale, so the field always holds a BitmapScale rather
	 * than the base type.
	 */
	public void setBitmapScale(BaseBitmapScale bitmapScale) {
		setBitmapScale(new BitmapScale(bitmapScale.getValue()));
	}
	
	public void setBitmapScale(BitmapScale bitmapScale) {
		this.bitmapScale = bitmapScale;
	}

	public String getBitmapScaleVariable() {
		return bitmapScaleVar;
	}

	public void setBitmapScaleVariable(String bitmapScaleVariable) {
		this.bitmapScaleVar = bitmapScaleVariable;
	}
	
	/**
	 * Adds the auto-fit code after the superclass's procedure code. The pixel sizes are cast to
	 * int, which truncates, so 80.6 becomes 80 rather than 81.
	 */
	public String getProcedureDivisionCode(CobolFormatter formatter,
			String prefix, String indent, boolean addQuotes,
			boolean forScreenTest) {
		StringBuilder code = new StringBuilder(super.getProcedureDivisionCode(
				formatter, prefix, indent, addQuotes, forScreenTest));
				
		// When prefix is not null it is passed as the control name, and getName() is used only when
		// prefix is null.
		String cName = prefix != null ? prefix : getName();

		VelteraBeanConstants.getAutoFitCode(formatter, autoFit, image, cName,
						(int)getSizePixels(), (int)getLinesPixels(), indent, code);

		return code.toString();
	}
	
	public String getLinkTo() {
		return linkTo;
	}

	@Override
	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}
	
	public void setCmdClickedEv(String commandClickedEvent) {
		this.cmdClickedEv = commandClickedEvent;
	}

	public String getCmdClickedEv() {
		return cmdClickedEv;
	}

	public void setCmdClickedEx(String commandClosedException) {
		this.cmdClickedEx = commandClosedException;
	}

	public String getCmdClickedEx() {
		return cmdClickedEx;
	}
	
	/**
	 * Appends button clauses after the superclass screen-section code, in a fixed order: booleans,
	 * title, the six disabled and rollover colors, the bitmap handle, the bitmap-only clauses,
	 * then css-icon. Color and numeric writers get 0 as their default value.
	 */
	public String getScreenSectionCode(CobolFormatter formatter, int level,
			boolean decimalPointComma, boolean addQuotes,
			boolean forScreenTest) {
		StringBuilder code = new StringBuilder(super.getScreenSectionCode(
				formatter, level, decimalPointComma, addQuotes,
				forScreenTest));

		final String tab = VelteraBeanConstants.getSpaces(level);

		VelteraBeanConstants.getBooleanCode(formatter, flat, "flat", tab, code);		
		VelteraBeanConstants.getBooleanCode(formatter, multiline, "multiline", tab, code);
		VelteraBeanConstants.getBooleanCode(formatter, selfAct, "self-act", tab, code);
		VelteraBeanConstants.getVariableStringCode(formatter, titleVar, title, "title", tab, code, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, disabledColorVar, disabledColor, 0, "disabled-color", tab, code,forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, disabledBackgroundColorVar, disabledBackgroundColor, 0, "disabled-background-color", tab, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, disabledForegroundColorVar, disabledForegroundColor, 0, "disabled-foreground-color", tab, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, rolloverColorVar, rolloverColor, 0, "rollover-color", tab, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, rolloverBackgroundColorVar, rolloverBackgroundColor, 0, "rollover-background-color", tab, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, rolloverForegroundColorVar, rolloverForegroundColor, 0, "rollover-foreground-color", tab, code, forScreenTest);
		
		VelteraBeanConstants.getBitmapCode(formatter, image, "bitmap-handle", tab,
				code);		
		boolean hasImage = getBitmap() != null;
		if (hasImage) {
			// getBooleanCode reports whether it wrote anything; unframed is tried only when the
			// framed clause was not written, so at most one of the two appears.
			if (!VelteraBeanConstants.getBooleanCode(formatter, isBitmapFramed(), "framed", tab, code)) {
				VelteraBeanConstants.getBooleanCode(formatter, isBitmapUnframed(), "unframed", tab, code);
			}
			// Square, bitmap indexes, width and scale are written only when an image is set, so a
			// button without a bitmap never gets them even if they hold values.
			VelteraBeanConstants.getBooleanCode(formatter, bitmapSquare, "square", tab, code);			
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapNumberVar, bitmapNumber, 0, "bitmap-number", tab, code,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapDisabledVar, bitmapDisabled, 0, "bitmap-disabled", tab, code,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapRolloverVar, bitmapRollover, 0, "bitmap-rollover", tab, code,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapPressedVar, bitmapPressed, 0, "bitmap-pressed", tab, code,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapWidthVar, bitmapWidth, 0, "bitmap-width", tab, code,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapScaleVar,bitmapScale.getValue(),0,"bitmap-scale",tab,code,forScreenTest);
		}
		VelteraBeanConstants.getVariableStringCode(formatter, cssIconVar, cssIcon, "css-icon", tab, code, addQuotes, forScreenTest);
		
		return code.toString();
	}
	
	/**
	 * Adds the cmd-clicked event or exception code after the superclass paragraph code;
	 * forExceptions picks which of the two this call handles.
	 */
	public String getParagraphCode(CobolFormatter formatter,
			boolean forExceptions, String indent) {
		final StringBuilder docUserCode = new StringBuilder(super
				.getParagraphCode(formatter, forExceptions, indent));
		
		VelteraBeanConstants.getEventCode(formatter, cmdClickedEv, cmdClickedEx,
				"cmd-clicked", forExceptions, indent, docUserCode);
		
		return docUserCode.toString();
	}
	
	/**
	 * Returns a new vector on each call, holding at most exceptionVal; zero or a negative value
	 * gives an empty vector.
	 */
	public Vector<Integer> getControlExceptionValues() {		
		Vector<Integer> vect = new Vector<Integer>();
		if (exceptionVal > 0) {
			vect.addElement(exceptionVal);
		}
		return vect;
	}

	/**
	 * Fills the bean from a parsed screen control after the superclass load. It handles the title,
	 * then keyed properties from the control's property list, then style words. Properties are
	 * applied in list order, so a repeated key leaves the last value.
	 */
	@Override
	public void loadFromCbl(ICompiler compiler,
			IVariableDeclarationScreen vds,
			IPcc pcc) {
		super.loadFromCbl(compiler, vds, pcc);
		IGUIControl screenControl = vds.getGuiControl();
		IScreenAttribute sa = screenControl.getSa();
		IPropElementList sapl = screenControl.getControlProperties();
		// An empty title changes nothing. Text containing a quote is a literal: a leading quote
		// strips the first and last character, so "OK" with its quotes becomes OK. Text with no
		// quote is taken as a variable name.
		if (!sa.getTitleIDE().equals("")) {
			if (sa.getTitleIDE().contains("\"")) {
				if (sa.getTitleIDE().charAt(0) == '\"') {
					setTitle(sa.getTitleIDE().substring(1,
							screenControl.getSa().getTitleIDE().length() - 1));
				} else
					setTitle(sa.getTitleIDE());
			} else {
				setTitleVariable(sa.getTitleIDE());
			}
			// The title length sets the size only when the source gave no explicit size
			// expression.
			if (sa.getExprSize() == null) {
				setSize(sa.getTitleIDELen());
			}
		}
		// Each numeric key is read the same way: a token with number 10002 is parsed as a literal,
		// a token with any other number is ignored, and no token means the first element's
		// variable name is stored instead.
		int size = sapl.size();
		for (int i = 0; i < size; i++) {
			Object ob = sapl.getKey(i);
			IPropElementValue[] del = sapl.getValue(i);
			if (ob instanceof String) {
				if (((String) ob).equalsIgnoreCase("BITMAP-NUMBER")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setBitmapNumber((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setBitmapNumberVariable(del[0].getVariableName()
								.getNameIde());
					}
				} else if (((String) ob).equalsIgnoreCase("BITMAP-HANDLE")) {
					// Unlike the numeric keys, the bitmap handle is taken only when at least one
					// element exists and it names a variable; that variable becomes an ImageType
					// with an empty first argument.
					if (del.length > 0 && del[0].getVariableName() != null) {
						setBitmap(new ImageType("", del[0].getVariableName()
								.getNameIde()));
					}
				} else if (((String) ob).equalsIgnoreCase("BITMAP-DISABLED")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setBitmapDisabled((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setBitmapDisabledVariable(del[0].getVariableName()
								.getNameIde());
					}
				} else if (((String) ob).equalsIgnoreCase("BITMAP-ROLLOVER")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setBitmapRollover((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setBitmapRolloverVariable(del[0].getVariableName()
								.getNameIde());
					}
				} else if (((String) ob).equalsIgnoreCase("BITMAP-PRESSED")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setBitmapPressed((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setBitmapPressedVariable(del[0].getVariableName()
								.getNameIde());
					}
				} else if (((String) ob).equalsIgnoreCase("BITMAP-WIDTH")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setBitmapWidth((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setBitmapWidthVariable(del[0].getVariableName()
								.getNameIde());
					}
				} else if (((String) ob).equalsIgnoreCase("TERMINATION-VALUE")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setTerminationValue((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setTerminationValueVariable(del[0].getVariableName()
								.getNameIde());
					}
				} else if (((String) ob).equalsIgnoreCase("EXCEPTION-VALUE")) {
					if (del[0].getToken() != null) {
						if (del[0].getToken().getToknum() == 10002) {
							setExceptionValue((int) PropertyDescriptorRegistry
									.parseFloat(del[0].getToken().getAsInt()));
						}
					} else {
						setExceptionValueVariable(del[0].getVariableName()
								.getNameIde());
					}
				}
			}
		}
		// Style words can only switch MULTILINE, SELF-ACT, SQUARE and FLAT on; a style that is
		// absent leaves the value the bean already had.
		if (screenControl.getControlStyles().contains("MULTILINE")) {
			setMultiline(true);
		}
		if (screenControl.getControlStyles().contains("SELF-ACT")) {
			setSelfAct(true);
		}
		if (screenControl.getControlStyles().contains("SELF-ACT")) {
			setSelfAct(true);
		}
		if (screenControl.getControlStyles().contains("SQUARE")) {
			setBitmapSquare(true);
		}
		// The frame is reset to NONE before the style checks. UNFRAMED is tested before FRAMED, so
		// when both are matched, UNFRAMED wins.
		setBitmapFrame(new BitmapFrame(BitmapFrame.NONE));
		if (screenControl.getControlStyles().contains("UNFRAMED")) {
			setBitmapFrame(new BitmapFrame(BitmapFrame.UNFRAMED));
		} else if (screenControl.getControlStyles().contains("FRAMED")) {
			setBitmapFrame(new BitmapFrame(BitmapFrame.FRAMED));
		}

		if (screenControl.getControlStyles().contains("FLAT")) {
			setFlat(true);
		}
	}
	
}
