/*
 * Models a screen-painter bitmap control: an image handle, frame number, scale, start/end range,
 * timer, width and transparent color, each kept as a literal value and, beside it, an optional
 * COBOL variable name. The object is filled either through its setters or by loadFromCbl, which
 * reads the compiler's parsed control properties. getScreenSectionCode and getDimensionCode turn
 * that state back into screen-section clauses, and getParagraphCode adds handler code for the
 * mouse click and double-click events. getScreenSectionCode dereferences bitmapScale, so that
 * field must be set first, for example by initializeComponent or a setter.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.DimensionUnit;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;

/**
 * The int properties from bitmapNumber through transparentColor each pair with a String field
 * ending in Var. loadFromCbl fills one or the other, depending on whether the source clause held a
 * literal token or a variable name.
 */
public abstract class AbstractBitmap extends AbstractBeanControl {

		private static final long serialVersionUID = 1L;
	    private ImageType image;
	    private int bitmapNumber;
	    private BitmapScale bitmapScale;
	    private int bitmapStart;
	    private int bitmapEnd;
	    private int bitmapTimer;
	    private int bitmapWidth;
	    private int transparentColor;
	    private String bitmapNumberVar;
	    private String bitmapScaleVar;
	    private String bitmapStartVar;
	    private String bitmapTimerVar;
	    private String bitmapWidthVar;
	    private String bitmapEndVar;
	    private String transparentColorVar;
	    private String msgMouseClickedEv;
	    private String msgMouseDblclickEv;
	    private String popupMenu;

	    /**
	     * The two unit calls run after super(component), so they replace whatever units the parent
	     * set. The defaults are transparentColor -1 and bitmapNumber 1; the other int properties
	     * start at 0.
	     */
	    public AbstractBitmap(Component component) {
	        super(component);
	        transparentColor = -1;
	        bitmapNumber = 1;
	        // unit 3: pixels
	        setSizeUnit(new DimensionUnit(DimensionUnit.PIXELS));
	        setLinesUnit(new DimensionUnit(DimensionUnit.PIXELS));
	    }

	    public void setBitmap(ImageType image) {
	        this.image = image;
	    }

	    public ImageType getBitmap() {
	        return image;
	    }
	    
	    public void setPopUpMenu(String popupMenu) {
	    	this.popupMenu = popupMenu;
		}

	    public String getPopUpMenu() {
			return popupMenu;
		}
	    
	    /**
	     * An event string counts only when it is non-null and non-empty, so setting a handler to
	     * "" makes it count as absent. Being final, subclasses cannot drop the two mouse events
	     * from this check.
	     */
	    public final boolean hasEvents() {
	        return super.hasEvents()
	                || (msgMouseClickedEv != null && msgMouseClickedEv.length() > 0)
	                || (msgMouseDblclickEv != null && msgMouseDblclickEv.length() > 0);
	    }

	    /**
	     * Wraps the raw number in a new BitmapScale, which lets loadFromCbl store a parsed integer
	     * directly.
	     */
	    public void setBitmapScale(int value) {
	        bitmapScale = new BitmapScale(value);
	    }

	    public void setBitmapScale(BitmapScale scale) {
	        bitmapScale = scale;
	    }

	    public BitmapScale getBitmapScale() {
	        return bitmapScale;
	    }

	    public void setBitmapScaleVariable(String var) {
	        bitmapScaleVar = var;
	    }

	    public String getBitmapScaleVariable() {
	        return bitmapScaleVar;
	    }
	    
	    public void setBitmapNumber(int value) {
	        this.bitmapNumber = value;
	    }
	    
	    public int getBitmapTimer() {
	        return bitmapTimer;
	    }

	    public void setBitmapTimer(int bitmapTimer) {
			this.bitmapTimer = bitmapTimer;
		}

	    public String getBitmapTimerVariable() {
			return bitmapTimerVar;
		}
	    
	    public void setBitmapTimerVariable(String var) {
	        bitmapTimerVar = var;
	    }

	    public int getBitmapNumber() {
	        return bitmapNumber;
	    }

	    public void setBitmapStart(int value) {
	        bitmapStart = value;
	    }

	    public int getBitmapStart() {
	        return bitmapStart;
	    }

	    public void setBitmapEnd(int value) {
	        bitmapEnd = value;
	    }

	    public int getBitmapEnd() {
	        return bitmapEnd;
	    }

	    public void setTransparentColor(int value) {
	        transparentColor = value;
	    }

	    public int getTransparentColor() {
	        return transparentColor;
	    }

	    public void setBitmapNumberVariable(String var) {
	        bitmapNumberVar = var;
	    }

	    public String getBitmapNumberVariable() {
	        return bitmapNumberVar;
	    }

	    public void setBitmapStartVariable(String var) {
	        bitmapStartVar = var;
	    }

	    public String getBitmapStartVariable() {
	        return bitmapStartVar;
	    }

	    public void setBitmapEndVariable(String var) {
	        bitmapEndVar = var;
	    }

	    public String getBitmapEndVariable() {
	        return bitmapEndVar;
	    }

	    public void setTransparentColorVariable(String var) {
	        transparentColorVar = var;
	    }

	    public String getTransparentColorVariable() {
	        return transparentColorVar;
	    }

	    public void setMsgMouseClickedEv(String value) {
	        msgMouseClickedEv = value;
	    }

	    public String getMsgMouseClickedEv() {
	        return msgMouseClickedEv;
	    }

	    public void setMsgMouseDblclickEv(String value) {
	        msgMouseDblclickEv = value;
	    }

	    public String getMsgMouseDblclickEv() {
	        return msgMouseDblclickEv;
	    }

	    public int getType() {
	        return VelteraBeanConstants.SWING_BITMAP;
	    }

	    /**
	     * This and the following event and procedure accessors ignore their argument, and their
	     * getters always return null, so values set through them are not kept on this control.
	     */
	    public String getOtherEv() {
	        return null;
	    }

	    public void setOtherEv( String value ) {
	    }

	    public String getOtherEx() {
	        return null;
	    }

	    public void setOtherEx( String value ) {
	    }

	    public void setExceptionProcedure( String value ) {
	    }

	    public String getExceptionProcedure() {
	        return null;
	    }

	    public void setAfterProcedure( String value ) {
	    }

	    public String getAfterProcedure() {
	        return null;
	    }

	    public void setBeforeProcedure( String value ) {
	    }

	    public String getBeforeProcedure() {
	        return null;
	    }

	    public void setMsgInitMenuEv( String value ) {
	    }

	    public String getMsgInitMenuEv() {
	        return null;
	    }

	    public void setMsgEndMenuEv( String value ) {
	    }

	    public String getMsgEndMenuEv() {
	        return null;
	    }

	    public void setMsgMenuInputEv( String value ) {
	    }

	    public String getMsgMenuInputEv() {
	        return null;
	    }

	    public void setMsgValidateEv( String value ) {
	    }

	    public String getMsgValidateEv() {
	        return null;
	    }

	    public void setCmdGotoEv( String value ) {
	    }

	    public String getCmdGotoEv() {
	        return null;
	    }

	    public void setCmdGotoEx( String value ) {
	    }

	    public String getCmdGotoEx() {
	        return null;
	    }

	    public void setCmdHelpEx( String value ) {
	    }

	    public String getCmdHelpEx() {
	        return null;
	    }

	    public void setCmdHelpEv( String value ) {
	    }

	    public String getCmdHelpEv() {
	        return null;
	    }
	    
	    public int getBitmapWidth() {
			return bitmapWidth;
		}
	    
	    public void setBitmapWidth(int bitmapWidth) {
			this.bitmapWidth = bitmapWidth;
		}
	    
	    public void setBitmapWidthVariable(String var) {
	    	bitmapWidthVar = var;
		}
	    
	    public String getBitmapWidthVariable() {
			return bitmapWidthVar;
		}
	    

	    /**
	     * Writes two formatted lines, "size ..." then "lines ...". Each starts from leadString and
	     * uses the same rules on its own axis. A variable name is used only when forScreenTest
	     * is false and the name is non-empty. Otherwise the pixel value is rounded unless the axis
	     * is in cells or its unit is 2, in which case the float is written instead. For example,
	     * with no variable, unit 3 and 31.6 pixels, the first line becomes "size 32 pixels ".
	     */
	    protected void getDimensionCode(CobolFormatter formatter,
	            String leadString, StringBuilder sb, boolean decimalPointComma,
	            boolean forScreenTest) {
	        
	        StringBuilder line = new StringBuilder(leadString);
	        line.append("size ");
	        String sizeVar = getSizeVariable();
	        if (!forScreenTest && sizeVar != null 
	                && sizeVar.length() > 0) {
	            line.append(sizeVar);
	        } else {
	            // unit 2: cells
	            if ( !getWidthInCells() 
	                && getSizeUnit().getValue() != DimensionUnit.CELLS ) {
	                line.append(Math.round(getSizePixels()));
	            } else {
	                line.append(VelteraBeanConstants.floatToString(getSize()
	                        , decimalPointComma, true));
	            }
	        }
	        // The unit suffix is chosen apart from the value. With unit 2 it is " cells "; with a
	        // pixel unit and width not in cells it is " pixels "; otherwise no suffix is added. So
	        // a pixel unit with getWidthInCells true writes the float size with no unit word.
	        if (getSizeUnit().getValue() == DimensionUnit.CELLS) {
	            line.append(" cells ");
	        } else if (isSizeUnitPixel()) {
	            if (!getWidthInCells()) {
	                line.append(" pixels ");
	            }
	        }
	        sb.append(formatter.formatLine(line.toString()));
	        // A new builder is needed because the size line has already been formatted and
	        // appended to sb.
	        line = new StringBuilder(leadString);
	        line.append("lines ");
	        String linesVar = getLinesVariable();
	        if (!forScreenTest && linesVar != null 
	                && linesVar.length() > 0) { 
	            line.append(linesVar);
	        } else {
	            
	            if (!getHeightInCells() 
	                    && getLinesUnit().getValue() != DimensionUnit.CELLS) {
	                line.append(Math.round(getLinesPixels()));
	            } else {
	                line.append(VelteraBeanConstants.floatToString(getLines()
	                        , decimalPointComma, true));
	            }
	        }
	        if (getLinesUnit().getValue() == DimensionUnit.CELLS) {
	            line.append(" cells ");
	        } else if (isLinesUnitPixel()) {
	            if (!getHeightInCells()) {
	                line.append(" pixels ");
	            }
	        }
	        sb.append(formatter.formatLine(line.toString()));
	    }

	    /**
	     * Sets a 2 by 2 default size in the units set by the constructor and gives bitmapScale a
	     * default object, which getScreenSectionCode later needs to be non-null.
	     */
	    protected void initializeComponent() {
	        super.initializeComponent();
	        setSize(2.0f);
	        setLines(2.0f);
	        setBitmapScale(new BitmapScale());
	    }

	    /**
	     * Appends this control's clauses to the parent's screen-section text in a fixed order:
	     * scale, handle, number, start, end, timer, width, then transparent color. Each numeric
	     * call passes the variable name ahead of the literal, a reference value (0, or -1 for
	     * transparent color, matching the constructor default) and the clause keyword.
	     */
	    public String getScreenSectionCode(CobolFormatter formatter, int indentLevel
	            , boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
	        StringBuilder screenSection = new StringBuilder(super.getScreenSectionCode(
	                formatter, indentLevel, decimalPointComma, addQuotes, forScreenTest));
	        String prefix = VelteraBeanConstants.getSpaces(indentLevel);
	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapScaleVar
	                , bitmapScale.getValue(), 0,
	                "bitmap-scale", prefix, screenSection, forScreenTest);
	        VelteraBeanConstants.getBitmapCode(formatter, image, "bitmap-handle", prefix, screenSection);
	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapNumberVar, bitmapNumber, 0,
	                "bitmap-number", prefix, screenSection, forScreenTest);
	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapStartVar, bitmapStart, 0,
	                "bitmap-start", prefix, screenSection, forScreenTest);
	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapEndVar, bitmapEnd, 0,
	                "bitmap-end", prefix, screenSection, forScreenTest);
	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapTimerVar, bitmapTimer, 0,
	                "bitmap-timer", prefix, screenSection, forScreenTest);
	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapWidthVar, bitmapWidth, 0,
	                "bitmap-width", prefix, screenSection, forScreenTest);
	        VelteraBeanConstants.getVariableNumericCode(formatter, transparentColorVar
	                , transparentColor, -1,
	                "transparent-color", prefix, screenSection, forScreenTest);
	        // The closing period ends the entry only when this control is not a cell editor; as a
	        // cell editor the entry is left open for the surrounding code.
	        if (!isCellEditor()) {
	            screenSection.append(formatter.formatLine(prefix + "."));
	        }
	        return screenSection.toString();
	    }

	    /**
	     * Adds handler code for the click and double-click events after the parent's paragraph
	     * code. Both calls pass null as the second argument and share forExceptions and
	     * indent with the parent.
	     */
	    public String getParagraphCode(CobolFormatter formatter, boolean forExceptions
	            , String indent) {
	        StringBuilder procedure = new StringBuilder(super.getParagraphCode(formatter
	                , forExceptions, indent));
	        VelteraBeanConstants.getEventCode(formatter, msgMouseClickedEv, null,
	                "msg-mouse-clicked", forExceptions, indent, procedure);
	        VelteraBeanConstants.getEventCode(formatter, msgMouseDblclickEv, null,
	                "msg-mouse-dblclick", forExceptions, indent, procedure);
	        return procedure.toString();
	    }
	    
	    /**
	     * Runs the parent load first, then adjusts units and reads the bitmap-specific properties.
	     * The unit checks therefore see the units left by super.loadFromCbl, and any unit 1 is
	     * turned into pixels.
	     */
	    public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vds,
	            IPcc pcc) {	    
	        super.loadFromCbl(compiler, vds, pcc);
	        IGUIControl guiControl = vds.getGuiControl();
	        IScreenAttribute sca = guiControl.getSa();
	        IPropElementList controlProperties = guiControl.getControlProperties();
	        // unit 1 (chars) is turned into unit 3 (pixels)
	        if (getSizeUnit().getValue() == DimensionUnit.NONE) {
	            setSizeUnit(new DimensionUnit(DimensionUnit.PIXELS));
	        }
	        if (getLinesUnit().getValue() == DimensionUnit.NONE) {
	            setLinesUnit(new DimensionUnit(DimensionUnit.PIXELS));
	        }
	        // The event procedure is taken from the screen attribute only when one is present;
	        // otherwise the value left by the parent load is kept.
	        if (sca.getAttrEVENT_p1() != null) {
	            setEventProcedure(sca.getAttrEVENT_p1().getWord());
	        }
	        // Walks the property list once, comparing each key by exact, case-sensitive match
	        // against upper-case names; keys not listed here are ignored by this loop. For every
	        // property only the first element of its value array is read. If a later entry repeats
	        // a key, its value overwrites the earlier one.
	        for (int i = 0; i < controlProperties.size(); i++) {
	            if (controlProperties.getKey(i).equals("BITMAP-NUMBER")) {
	                // A non-null token means a literal. Its getAsInt result goes through
	                // parseFloat and is cast to int. A null token means the clause named a
	                // variable, so only the variable field is set and the literal keeps its
	                // previous value.
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setBitmapNumber((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setBitmapNumberVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("BITMAP-SCALE")) {
	                // Stores the scale through the int overload, which builds a new BitmapScale,
	                // so any scale object left by initializeComponent is replaced.
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setBitmapScale((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setBitmapScaleVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("BITMAP-START")) {
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setBitmapStart((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setBitmapStartVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("BITMAP-END")) {
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setBitmapEnd((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setBitmapEndVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("BITMAP-TIMER")) {
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setBitmapTimer((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setBitmapTimerVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("TRANSPARENT-COLOR")) {
	                // Transparent color follows the same literal-or-variable rule. A value never
	                // loaded stays at the constructor's -1.
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setTransparentColor((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setTransparentColorVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("BITMAP-WIDTH")) {
	                if (controlProperties.getValue(i)[0].getToken() != null) {
	                    setBitmapWidth((int) PropertyDescriptorRegistry
	                            .parseFloat(controlProperties.getValue(i)[0]
	                                    .getToken().getAsInt()));
	                } else {
	                    setBitmapWidthVariable(controlProperties.getValue(i)[0]
	                            .getVariableName().getNameIde());
	                }
	            } else if (controlProperties.getKey(i).equals("BITMAP-HANDLE")) {
	                setBitmap(new ImageType(""
	                        , controlProperties.getValue(i)[0].getVariableName().getNameIde()));
	            }
	        }
	    }
}
