/*
 * Models a split-pane control with two child panels and generates its COBOL screen-section and
 * paragraph text. initializeComponent creates the two SplitPaneComponent children and gives each
 * this pane as parent. It also sets defaults the rest of the class reads, among them border and
 * orientation. Background bitmap and gradient settings live in a GradientManager; the accessors
 * here only forward to it, and the manager writes its own attributes during code generation.
 * Control names, ids and exception values are collected from the panels, and cell size is passed
 * down to them.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.SplitOrientation;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractSplitPane extends AbstractInputField {
	private static final long serialVersionUID = 1L;
	
	private boolean transparent;
	/**
	 * initializeComponent sets this to BOXED. getScreenSectionCode reads its value, so it needs to
	 * be set before code is generated.
	 */
	private BorderStyle border;
	
	/**
	 * Starts as DISABLED_COLOR and is passed, together with borderColorVar, to
	 * getVariableColorCode.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	private String borderColorVar;
	
	/**
	 * The field is final and created with the pane. Every bitmap and gradient accessor below works
	 * on this one manager, and getGradientManager returns the same object.
	 */
	private final GradientManager gradientManager = new GradientManager();

	private SplitOrientation orientation;
	private int dividerLocation;
	private String dividerLocationVar;
	private int maxDividerLocation;
	private String maxDividerLocationVar;
	private int minDividerLocation;
	private String minDividerLocationVar;
	private int dividerSize;
	private String dividerSizeVar;
	/**
	 * Holds two entries once initializeComponent has run. setPanels can replace the array and
	 * getPanels returns the array itself, so the loops below work on whichever array is current.
	 */
	private SplitPaneComponent[] panels;
	
	/**
	 * Handler names for the ntf-sp-resized event and its exception, both passed to getEventCode.
	 */
	private String ntfSpResizedEv;
	private String ntfSpResizedEx;

	public AbstractSplitPane(Component parent) {
		super(parent);
	}

	public void setBorder(BorderStyle border) {
		this.border = border;
	}

	public BorderStyle getBorder() {
		return border;
	}

	public void setBackgroundBitmap(ImageType bitmap) {
		gradientManager.setBitmap(bitmap);
	}

	public ImageType getBackgroundBitmap() {
		return gradientManager.getBitmap();
	}

	public void setBackgroundBitmapScale(BitmapScale bitmapScale) {
		gradientManager.setBitmapScale(bitmapScale);
	}

	public BitmapScale getBackgroundBitmapScale() {
		return gradientManager.getBitmapScale();
	}

	public void setBackgroundBitmapScaleVariable(String bitmapScaleVar) {
		gradientManager.setBitmapScaleVariable(bitmapScaleVar);
	}

	public String getBackgroundBitmapScaleVariable() {
		return gradientManager.getBitmapScaleVariable();
	}

	public GradientOrientation getGradientOrientation() {
		return gradientManager.getOrientation();
	}

	public String getGradientOrientationVariable() {
		return gradientManager.getOrientationVariable();
	}

	public ForegroundColorType getGradientColor1() {
		return gradientManager.getColor1();
	}

	public ForegroundColorType getGradientColor2() {
		return gradientManager.getColor2();
	}

	public String getGradientColor1Variable() {
		return gradientManager.getColor1Variable();
	}

	public String getGradientColor2Variable() {
		return gradientManager.getColor2Variable();
	}

	public void setGradientOrientation(GradientOrientation gradientOrientation) {
		gradientManager.setOrientation(gradientOrientation);
	}

	public void setGradientOrientationVariable(String gradientOrientationVar) {
		gradientManager.setOrientationVariable(gradientOrientationVar);
	}

	public void setGradientColor1(ForegroundColorType gradientColor1) {
		gradientManager.setColor1(gradientColor1);
	}

	public void setGradientColor2(ForegroundColorType gradientColor2) {
		gradientManager.setColor2(gradientColor2);
	}

	public void setGradientColor1Variable(String gradientColor1Var) {
		gradientManager.setColor1Variable(gradientColor1Var);
	}

	public void setGradientColor2Variable(String gradientColor2Var) {
		gradientManager.setColor2Variable(gradientColor2Var);
	}

	public GradientManager getGradientManager() {
		return this.gradientManager; 
	}

	public String getNtfSpResizedEv() {
		return ntfSpResizedEv;
	}

	public void setNtfSpResizedEv(String notifySpResizedEvent) {
		this.ntfSpResizedEv = notifySpResizedEvent;
	}

	public String getNtfSpResizedEx() {
		return ntfSpResizedEx;
	}

	public void setNtfSpResizedEx(String notifySpResizedException) {
		this.ntfSpResizedEx = notifySpResizedException;
	}

	@Override
	public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String indent) {
		StringBuilder pBody = new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent));
		VelteraBeanConstants.getEventCode(formatter, ntfSpResizedEv, ntfSpResizedEx, "ntf-sp-resized", forExceptions, indent, pBody);
		return pBody.toString();
	}

    public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
    	StringBuilder cSec = new StringBuilder(
    			super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest));
    	// The pane's attributes follow the parent's text in this order: transparent, border style,
    	// border color, bitmap and gradient, the divider values, orientation and divider size.
    	// Split-orientation has no variable form and is read through getOrientation.
    	String indString = VelteraBeanConstants.getSpaces(level);      	
      	VelteraBeanConstants.getBooleanCode(formatter, transparent, "transparent", indString, cSec);
    	
    	// Each border call runs only when the previous one returned false. With the BOXED default,
    	// the 3-d check is false, so the boxed call runs. No-box is reached only if that call also
    	// returns false.
    	if (!VelteraBeanConstants.getBooleanCode(formatter, (border.getValue() == BorderStyle._3_D), "3-d", indString, cSec)) 
       	if (!VelteraBeanConstants.getBooleanCode(formatter, (border.getValue() == BorderStyle.BOXED), "boxed", indString, cSec))
       	VelteraBeanConstants.getBooleanCode(formatter, (border.getValue() == BorderStyle.NO_BOX), "no-box", indString, cSec);    	
      	
    	// "border-color"
    	VelteraBeanConstants.getVariableColorCode(formatter, borderColorVar, borderColor, 0,
    			"border-color", indString, cSec, forScreenTest);
      	//BACKGROUND BITMAP
      	gradientManager.getCode(formatter, indString, cSec, forScreenTest);
    	// "divider-location"
    	VelteraBeanConstants.getVariableNumericCode(formatter, dividerLocationVar, dividerLocation, 
    			50, "divider-location", indString, cSec, forScreenTest);
    	// "max-divider-location"
    	VelteraBeanConstants.getVariableNumericCode(formatter, maxDividerLocationVar, maxDividerLocation, 
    			100, "max-divider-location", indString, cSec, forScreenTest);    	
    	// "min-divider-location"
    	VelteraBeanConstants.getVariableNumericCode(formatter, minDividerLocationVar, minDividerLocation, 
    			0, "min-divider-location", indString, cSec, forScreenTest);
    	// "split-orientation"
    	VelteraBeanConstants.getNumericCode(formatter, getOrientation().getValue(), 
    			0, "split-orientation", indString, cSec);
      	// "divider-size"  
    	VelteraBeanConstants.getVariableNumericCode(formatter, dividerSizeVar, dividerSize, 
    			0, "divider-size", indString, cSec, forScreenTest);   	
    	
    	// The closing period is added only when the pane is not a cell editor.
    	if (!isCellEditor())
    		cSec.append(formatter.formatLine(indString + "."));
    	return cSec.toString();
    }

	public boolean isTransparent() {
		return this.transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;		
	}

    protected void initializeComponent() {
    	super.initializeComponent();

    	// Exactly two panels are created, and each gets this pane as parent before the other
    	// defaults are applied.
    	panels = new SplitPaneComponent[2];
    	
    	for (int i = 0; i < panels.length; i++) {
    		panels[i] = new SplitPaneComponent();
    		panels[i].setParent(this);
    	}
    	
        // Code generation depends on these defaults. Orientation and border are read there, and
        // the divider location 50, maximum 100 and minimum 0 are the same figures passed alongside
        // those properties in getScreenSectionCode.
        setOrientation(new SplitOrientation());
        setSize(20);
        setLines(10);
        setMinDividerLocation(0);
        setMaxDividerLocation(100);
        setDividerLocation(50);
        setBorder(new BorderStyle(BorderStyle.BOXED));
    }

	public Vector<String> getControlNames() {
		Vector<String> result = new Vector<String>();
		// The pane's own name comes first, then the names from the first panel and then the
		// second.
		result.add(getName());
		for (SplitPaneComponent panel : panels) {
			result.addAll(panel.getControlNames());
		}
		return result;
	}

	public Vector<Integer> getControlIds() {
		Vector<Integer> result = new Vector<Integer>();
		// Starts from the parent's ids rather than a single name, then appends each panel's ids in
		// array order.
		result.addAll(super.getControlIds());
		for (SplitPaneComponent panel : panels) {
			result.addAll(panel.getControlIds());
		}
		return result;
	}

	public Vector<Integer> getControlExceptionValues() {
		Vector<Integer> result = new Vector<Integer>();
		// Only the panels contribute and nothing from the parent is added, so two panels with no
		// exception values give an empty result.
		for (SplitPaneComponent panel : panels) {
			result.addAll(panel.getControlExceptionValues());
		}
		return result;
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

	public void setBorderColorVariable(String borderColorVar) {
		this.borderColorVar = borderColorVar;
	}

	public SplitOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(SplitOrientation orientation) {
		this.orientation = orientation;
	}

	public int getDividerLocation() {
		return dividerLocation;
	}

	public void setDividerLocation(int dividerLocation) {
		this.dividerLocation = dividerLocation;
	}

	public String getDividerLocationVariable() {
		return dividerLocationVar;
	}

	public void setDividerLocationVariable(String dividerLocationVar) {
		this.dividerLocationVar = dividerLocationVar;
	}

	public int getMaxDividerLocation() {
		return maxDividerLocation;
	}

	public void setMaxDividerLocation(int maxDividerLocation) {
		this.maxDividerLocation = maxDividerLocation;
	}

	public String getMaxDividerLocationVariable() {
		return maxDividerLocationVar;
	}

	public void setMaxDividerLocationVariable(String maxDividerLocationVar) {
		this.maxDividerLocationVar = maxDividerLocationVar;
	}

	public int getMinDividerLocation() {
		return minDividerLocation;
	}

	public void setMinDividerLocation(int minDividerLocation) {
		this.minDividerLocation = minDividerLocation;
	}

	public String getMinDividerLocationVariable() {
		return minDividerLocationVar;
	}

	public void setMinDividerLocationVariable(String minDividerLocationVar) {
		this.minDividerLocationVar = minDividerLocationVar;
	}

	public int getDividerSize() {
		return dividerSize;
	}
	
	/**
	 * Each concrete subclass supplies this. The divider's size is kept separately in dividerSize.
	 */
	public abstract Component getDividerComponent();
	
	/**
	 * Returns the same dividerSize field as getDividerSize.
	 */
	public int getComponentDividerSize() {
		return dividerSize;
	}

	public void setDividerSize(int dividerSize) {
		this.dividerSize = dividerSize;
	}

	public String getDividerSizeVariable() {
		return dividerSizeVar;
	}

	public void setDividerSizeVariable(String dividerSizeVar) {
		this.dividerSizeVar = dividerSizeVar;
	}

	@Override
	public void setCellSize(int cellWidth, int cellHeight) {
		// The parent's cell size is set first, then each panel gets the same cell width and
		// height.
		super.setCellSize(cellWidth, cellHeight);
		for (SplitPaneComponent panel : panels) {
			panel.setCellSize(cellWidth, cellHeight);
		}
	}

	public SplitPaneComponent[] getPanels() {
		return panels;
	}

	public void setPanels(SplitPaneComponent[] panels) {
		this.panels = panels;
	}

}
