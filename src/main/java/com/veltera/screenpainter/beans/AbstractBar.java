/*
 * Models a bar (straight line) control in a screen designer, writes its settings out as COBOL
 * screen-section source and reads them back from a parsed control definition. The orientation flag
 * decides the axes: a horizontal bar's thickness lives in the lines dimension and its length in
 * size, and a vertical bar is the reverse. getDimensionCode and getScreenSectionCode emit the
 * length clause, line style, width, position shift and per-pixel-line lists, and loadFromCbl
 * parses the same keywords back in. Shading is held as an index 0–4 but written as -2, 2, 0, 1,
 * -1, and the two directions mirror each other.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BarLineStyle;
import com.veltera.screenpainter.beans.types.BarPixelLineSetting;
import com.veltera.screenpainter.beans.types.BarPixelLineSettingList;
import com.veltera.screenpainter.beans.types.BarShading;
import com.veltera.screenpainter.beans.types.DimensionUnit;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractBar extends AbstractBeanControl {
	private static final long serialVersionUID = 1L;
	private BarLineStyle lineStyle;
	private boolean horizontal;
	/**
	 * Thickness in pixels; the same 1 is handed to getVariableNumericCode as the default value
	 * when the width clause is generated.
	 */
	private int width = 1;
	private int positionShift;
	private String widthVar;
	private String positionShiftVar;
	/**
	 * Starts empty, so getScreenSectionCode writes no per-line lists until settings are added or
	 * loaded.
	 */
	private BarPixelLineSettingList pixelLineSettings = new BarPixelLineSettingList();
	private String msgMouseClickedEv;
	private String msgMouseDblclickEv;

	public AbstractBar(Component component) {
		super(component);
	}

	public void setMsgMouseClickedEv(String msgMouseClickedEv) {
		this.msgMouseClickedEv = msgMouseClickedEv;
	}
	public String getMsgMouseClickedEv() {
		return msgMouseClickedEv;
	}
	public void setMsgMouseDblclickEv(String msgMouseDblclickEv) {
		this.msgMouseDblclickEv = msgMouseDblclickEv;
	}
	public String getMsgMouseDblclickEv() {
		return msgMouseDblclickEv;
	}

	/**
	 * A handler counts only when its name is non-null and non-empty, so an empty string is treated
	 * like no handler at all.
	 */
	public final boolean hasEvents() {
		return super.hasEvents() 
				|| (msgMouseClickedEv!=null && msgMouseClickedEv.length()>0) 
				|| (msgMouseDblclickEv!=null && msgMouseDblclickEv.length()>0);
	}
	
	/**
	 * The two mouse events are appended after the superclass paragraphs, always in the order
	 * clicked then double-click.
	 */
	public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String indentString) {
		StringBuilder retValue = new StringBuilder(super.getParagraphCode( formatter, forExceptions, indentString));
		VelteraBeanConstants.getEventCode(formatter, msgMouseClickedEv, null, "msg-mouse-clicked", forExceptions, indentString, retValue);
		VelteraBeanConstants.getEventCode(formatter, msgMouseDblclickEv, null, "msg-mouse-dblclick", forExceptions, indentString, retValue);
		return retValue.toString();
	}
	
	/**
	 * The line style must be set here because the style getters and getScreenSectionCode
	 * dereference it without a null check.
	 */
	protected void initializeComponent() {
		super.initializeComponent();
		setLineStyle(new BarLineStyle());
		setLines(10f);
	}
	
	public void setLineStyle(BarLineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}
	public BarLineStyle getLineStyle() {
		return lineStyle;
	}
	public boolean isDotted() {
		return getLineStyle().getValue()==BarLineStyle.DOTTED;
	}
	/**
	 * Clearing the flag falls back to style 0 only when no other style is active. For example,
	 * with style 1 (dashed), setDotted(false) leaves it at 1, so unticking one style never erases
	 * another.
	 */
	public void setDotted(boolean dotted) {
		if(dotted)
			setLineStyle(new BarLineStyle(BarLineStyle.DOTTED));
		else if(!isDashed() && !isDotDash())
			setLineStyle(new BarLineStyle(BarLineStyle.SOLID));
	}
	public boolean isDashed() {
		return getLineStyle().getValue()==BarLineStyle.DASHED;
	}
	public void setDashed(boolean dashed) {
		if(dashed)
			setLineStyle(new BarLineStyle(BarLineStyle.DASHED));
		else if(!isDotted() && !isDotDash())
			setLineStyle(new BarLineStyle(BarLineStyle.SOLID));
	}
	public boolean isDotDash() {
		return getLineStyle().getValue()==BarLineStyle.DOT_DASH;
	}
	public void setDotDash(boolean dotDash) {
		if(dotDash)
			setLineStyle(new BarLineStyle(BarLineStyle.DOT_DASH));
		else if(!isDotted() && !isDashed())
			setLineStyle(new BarLineStyle(BarLineStyle.SOLID));
	}
	public int getWidth() {
		return width;
	}
	/**
	 * Width is the bar's thickness, so it goes to the cross axis: width 3 on a horizontal bar
	 * calls setLinesPixels(3), and on a vertical bar setSizePixels(3).
	 */
	public void setWidth(int width) {
		this.width = width;
		if(horizontal)
			setLinesPixels(width);
		else 
			setSizePixels(width);
	}
	
	/**
	 * Only horizontal bars call updateSize, because for them the size axis is the length rather
	 * than the thickness.
	 */
	public void setWidthInCells(boolean widthInCells) {
		this.widthInCells = widthInCells;
		if(horizontal)
			updateSize();
	}
	/**
	 * Mirror of setWidthInCells: only vertical bars use lines as their length, so only they call
	 * updateLines.
	 */
	public void setHeightInCells(boolean heightInCells) {
		this.heightInCells = heightInCells;
		if(!horizontal)
			updateLines();
	}
	
	public int getPositionShift() {
		return positionShift;
	}
	public void setPositionShift(int positionShift) {
		this.positionShift = positionShift;
	}
	public String getWidthVariable() {
		return widthVar;
	}
	public void setWidthVariable(String widthVar) {
		this.widthVar = widthVar;
	}
	public String getPositionShiftVariable() {
		return positionShiftVar;
	}
	public void setPositionShiftVariable(String positionShiftVar) {
		this.positionShiftVar = positionShiftVar;
	}
	public BarPixelLineSettingList getPixelLineSettings() {
		return pixelLineSettings;
	}
	public void setPixelLineSettings(BarPixelLineSettingList pixelLineSettings) {
		this.pixelLineSettings = pixelLineSettings;
	}
	public boolean isHorizontal() {
		return horizontal;
	}
	/**
	 * Only stores the flag and re-applies nothing, so it must be called before setWidth for the
	 * width to land on the right axis.
	 */
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}
	/**
	 * Writes only the length clause: size for a horizontal bar and lines for a vertical one,
	 * because thickness is emitted separately as width. A literal is written when forScreenTest is
	 * set or no variable name is given; otherwise the variable name is used. The pixels or cells
	 * suffix follows the unit, so a pixel-based size of 120 yields a "size 120 pixels " line.
	 */
	protected void getDimensionCode(CobolFormatter formatter, String indentString, StringBuilder retValue, boolean decimalPointComma, boolean forScreenTest) {
		if(isHorizontal()) {
			StringBuilder strbuf = new StringBuilder(indentString);
			strbuf.append("size ");
			if(isSizeUnitPixel()) {
				if(forScreenTest || getSizeVariable()==null || getSizeVariable().length()==0) {
					strbuf.append(VelteraBeanConstants.floatToString(getSizePixels(), decimalPointComma, true));
				} else 
					strbuf.append(getSizeVariable());
				strbuf.append(" pixels ");
			} else {
				if(forScreenTest || getSizeVariable()==null || getSizeVariable().length()==0) {
					strbuf.append(VelteraBeanConstants.floatToString(getSize(), decimalPointComma, true));
				} else 
					strbuf.append(getSizeVariable());
				// unit 2 is cells; unit 0 follows the parent window
				BaseWindow baseParentWindow;
				boolean usingCells = 
					getSizeUnit().getValue()==DimensionUnit.CELLS || 
					(getSizeUnit().getValue()==DimensionUnit.DEFAULT && ((baseParentWindow = getBaseParentWindow())==null || baseParentWindow.isCell()));
				if(usingCells) 
					strbuf.append(" cells ");
			}
			retValue.append(formatter.formatLine(strbuf.toString()));
		} else {
			StringBuilder strbuf = new StringBuilder(indentString);
			strbuf.append("lines ");
			if(isLinesUnitPixel()) {
				if(forScreenTest || getLinesVariable()==null || getLinesVariable().length()==0) {
					strbuf.append(VelteraBeanConstants.floatToString(getLinesPixels(), decimalPointComma, true));
				} else 
					strbuf.append(getLinesVariable());
				strbuf.append(" pixels ");
			} else {
				if(forScreenTest || getLinesVariable()==null || getLinesVariable().length()==0) {
					strbuf.append(VelteraBeanConstants.floatToString(getLines(), decimalPointComma, true));
				} else 
					strbuf.append(getLinesVariable());
				// Same cells rule as the horizontal branch, except that it consults
				// getParentWindow instead of getBaseParentWindow.
				boolean usingCells = 
					getLinesUnit().getValue()==DimensionUnit.CELLS || 
					(getLinesUnit().getValue()==DimensionUnit.DEFAULT && (getParentWindow()==null || getParentWindow().isCell()));
				if(usingCells) 
					strbuf.append(" cells ");
			}
			retValue.append(formatter.formatLine(strbuf.toString()));
		}
	}
	/**
	 * Emits, in order: the superclass entries, the line-style keyword, width, position-shift, the
	 * per-pixel-line lists, and finally the period that terminates the entry.
	 */
	public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder retValue = new StringBuilder(super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest));
		String indentEntry = VelteraBeanConstants.getSpaces(level);
		
		// Style 0 and any unknown value write no keyword, which leaves the bar solid.
		switch (lineStyle.getValue()) {
		case BarLineStyle.DASHED: 
			VelteraBeanConstants.getBooleanCode(formatter, true, "dashed", indentEntry, retValue);
			break;
		case BarLineStyle.DOTTED: 
			VelteraBeanConstants.getBooleanCode(formatter, true, "dotted", indentEntry, retValue);
			break;
		case BarLineStyle.DOT_DASH: 
			VelteraBeanConstants.getBooleanCode(formatter, true, "dot-dash", indentEntry, retValue);
			break;
		default:
			break;
		}
		
		VelteraBeanConstants.getVariableNumericCode(formatter, 
				widthVar, width, 1, 
				"width", indentEntry, retValue, forScreenTest);
		
		VelteraBeanConstants.getVariableNumericCode(formatter, 
				positionShiftVar, positionShift, 0, 
				"position-shift", indentEntry, retValue, forScreenTest);

		int angSize;
		// Each list is written only if at least one entry differs from its default (color 0,
		// shading index 2, shift 0). Once it is written, though, every entry is included, so all
		// four lists stay aligned by position with the settings.
		if((angSize = pixelLineSettings.getSettingCount()) > 0) {
			boolean printColors = false;
			boolean printShadings = false;
			boolean printLeading = false;
			boolean printTrailing = false;
			// Reference color used only for the equals comparison against each setting.
			ForegroundColorType defaultColor = new ForegroundColorType(0);
			for (int i = 0; i < angSize; i++) {
				BarPixelLineSetting settingAt = (BarPixelLineSetting)pixelLineSettings.getSettingAt(i);
				if(!settingAt.getColor().equals(defaultColor))
					printColors = true;
				if(!(settingAt.getShading().getValue()==BarShading.LEAVE_NORMAL_COLOR_UNCHANGED))
					printShadings = true;
				if(settingAt.getLeadingShift()!=0)
					printLeading = true;
				if(settingAt.getTrailingShift()!=0)
					printTrailing = true;
			}
			
			if(printColors) {
				StringBuilder strbuf = new StringBuilder(indentEntry);
				strbuf.append("colors (");
				for (int i = 0; i < angSize; i++) {
					BarPixelLineSetting settingAt = (BarPixelLineSetting)pixelLineSettings.getSettingAt(i);
					strbuf.append(" ");
					strbuf.append(settingAt.getColor().getColor());
				}
				strbuf.append(")");
				retValue.append(formatter.formatLine(strbuf.toString()));
			}
			
			if(printLeading) {
				StringBuilder strbuf = new StringBuilder(indentEntry);
				strbuf.append("leading-shift (");
				for (int i = 0; i < angSize; i++) {
					BarPixelLineSetting settingAt = (BarPixelLineSetting)pixelLineSettings.getSettingAt(i);
					strbuf.append(" ");
					strbuf.append(settingAt.getLeadingShift());
				}
				strbuf.append(")");
				retValue.append(formatter.formatLine(strbuf.toString()));
			}
			
			if(printShadings) {
				StringBuilder strbuf = new StringBuilder(indentEntry);
				strbuf.append("shading (");
				for (int i = 0; i < angSize; i++) {
					BarPixelLineSetting settingAt = (BarPixelLineSetting)pixelLineSettings.getSettingAt(i);
					strbuf.append(" ");
					// Index to keyword value: 0→-2, 1→2, 2→0, 3→1, 4→-1. For example, indices [2,
					// 3] produce "shading ( 0 1)". An unknown index still adds the leading space
					// but no number, which shifts later values one position to the left.
					switch (settingAt.getShading().getValue()) {
					case BarShading.USE_COLOR_16: strbuf.append(-2); break;
					case BarShading.BRIGHTEN_NORMALCOLOR: strbuf.append(2); break;
					case BarShading.LEAVE_NORMAL_COLOR_UNCHANGED: strbuf.append(0); break;
					case BarShading.DARKEN_NORMAL_COLOR: strbuf.append(1); break;
					case BarShading.USE_COLOR_1: strbuf.append(-1); break;
					default: break;
					}
				}
				strbuf.append(")");
				retValue.append(formatter.formatLine(strbuf.toString()));
			}
			
			if(printTrailing) {
				StringBuilder strbuf = new StringBuilder(indentEntry);
				strbuf.append("trailing-shift (");
				for (int i = 0; i < angSize; i++) {
					BarPixelLineSetting settingAt = (BarPixelLineSetting)pixelLineSettings.getSettingAt(i);
					strbuf.append(" ");
					strbuf.append(settingAt.getTrailingShift());
				}
				strbuf.append(")");
				retValue.append(formatter.formatLine(strbuf.toString()));
			}
		}
		// A cell editor's entry is left unterminated, so no period is appended.
		if(!isCellEditor()) 
			retValue.append(formatter.formatLine(indentEntry + "."));
		return retValue.toString();
	}
	/**
	 * Loads from the parsed control: style flags first, then scalar and list properties, and
	 * finally the list columns are zipped into BarPixelLineSetting objects.
	 */
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen varDecScreen, IPcc pcc) {
		super.loadFromCbl(compiler, varDecScreen, pcc);
		
		IGUIControl _control = varDecScreen.getGuiControl();
		IPropElementList controlProperties = _control.getControlProperties();
		Vector controlStyles = _control.getControlStyles();

		Vector pixelLineSetting_leadingShift = new Vector();
		Vector pixelLineSetting_trailingShift = new Vector();
		Vector pixelLineSetting_colors = new Vector();
		Vector pixelLineSetting_shading = new Vector();
		
		// horizontal/vertical
		if(getSize()==0 && getSizeVariable()==null)
			horizontal = false;
		else 
			horizontal = true;
		
		// Applied in sequence, so when several styles are present the last one wins: DOT-DASH over
		// DASHED over DOTTED.
		if(controlStyles.contains("DOTTED"))
			setDotted(true);
		if(controlStyles.contains("DASHED"))
			setDashed(true);
		if(controlStyles.contains("DOT-DASH"))
			setDotDash(true);
		
		for (int i = 0; i < controlProperties.size(); i++) {
			// A literal is parsed as a float and truncated to int (for example, 2.9 becomes 2);
			// otherwise the first value is read as a variable name.
			if(controlProperties.getKey(i).equals("WIDTH")) {
				if(controlProperties.getValue(i)[0].getToken()!=null) 
					setWidth((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getWord()));
				else 
					setWidthVariable(controlProperties.getValue(i)[0].getVariableName().getName());
			} else if(controlProperties.getKey(i).equals("POSITION-SHIFT")) {
				if(controlProperties.getValue(i)[0].getToken()!=null) 
					setPositionShift((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getWord()));
				else 
					setPositionShiftVariable(controlProperties.getValue(i)[0].getVariableName().getName());
			}	else if(controlProperties.getKey(i).equals("LEADING-SHIFT")) {
				// List properties collect each element's token word as a string and assume every
				// element is a literal token.
				for (int k = 0; k < controlProperties.getValue(i).length; k++) {
					pixelLineSetting_leadingShift.add(controlProperties.getValue(i)[k].getToken().getWord());
				}
			} else if(controlProperties.getKey(i).equals("TRAILING-SHIFT")) {
				for (int k = 0; k < controlProperties.getValue(i).length; k++) {
					pixelLineSetting_trailingShift.add(controlProperties.getValue(i)[k].getToken().getWord());
				}
			} else if(controlProperties.getKey(i).equals("SHADING")) {
				for (int k = 0; k < controlProperties.getValue(i).length; k++) {
					pixelLineSetting_shading.add(controlProperties.getValue(i)[k].getToken().getWord());
				}
			} else if(controlProperties.getKey(i).equals("COLORS")) {
				for (int k = 0; k < controlProperties.getValue(i).length; k++) {
					pixelLineSetting_colors.add(controlProperties.getValue(i)[k].getToken().getWord());
				}
			}
		}

		BarPixelLineSettingList pixelLineSettingList = null;
		BarPixelLineSetting pixelLineSetting = null;
		// The number of settings is the length of the longest list. For example, three colors and
		// one shading value give three settings, and only the first has an explicit shading while
		// the rest keep their defaults.
		int n_entry = pixelLineSetting_shading.size();
		if(n_entry < pixelLineSetting_colors.size()) {
			n_entry = pixelLineSetting_colors.size();
		}
		if(n_entry < pixelLineSetting_leadingShift.size()) {
			n_entry = pixelLineSetting_leadingShift.size();
		}
		if(n_entry < pixelLineSetting_trailingShift.size()) {
			n_entry = pixelLineSetting_trailingShift.size();
		}
		
		// The list is created lazily, so it stays null when no list property was found.
		for (int i = 0; i < n_entry; i++) {
			if(pixelLineSettingList == null) 
				pixelLineSettingList = new BarPixelLineSettingList();
			
			pixelLineSetting = new BarPixelLineSetting();

			if(pixelLineSetting_leadingShift.size() > i) {
				pixelLineSetting.setLeadingShift((int)PropertyDescriptorRegistry.parseFloat((String) pixelLineSetting_leadingShift.elementAt(i)));
			}
			
			if(pixelLineSetting_trailingShift.size() > i) {
				pixelLineSetting.setTrailingShift((int)PropertyDescriptorRegistry.parseFloat((String)pixelLineSetting_trailingShift.elementAt(i)));
			}
			
			if(pixelLineSetting_colors.size() > i) {
				pixelLineSetting.setColor(new ForegroundColorType((int)PropertyDescriptorRegistry.parseFloat((String) pixelLineSetting_colors.elementAt(i))));
			}
			
			// Reverse of the mapping in getScreenSectionCode; an unrecognised string leaves the
			// setting's default shading unchanged.
			if(pixelLineSetting_shading.size() > i) {
				if(((String)pixelLineSetting_shading.elementAt(i)).equals("-2")) {
					pixelLineSetting.setShading(new BarShading(BarShading.USE_COLOR_16));
				} else if(((String)pixelLineSetting_shading.elementAt(i)).equals("2")) {
					pixelLineSetting.setShading(new BarShading(BarShading.BRIGHTEN_NORMALCOLOR));
				} else if(((String)pixelLineSetting_shading.elementAt(i)).equals("0")) {
					pixelLineSetting.setShading(new BarShading(BarShading.LEAVE_NORMAL_COLOR_UNCHANGED));
				} else if(((String)pixelLineSetting_shading.elementAt(i)).equals("1")) {
					pixelLineSetting.setShading(new BarShading(BarShading.DARKEN_NORMAL_COLOR));
				} else if(((String)pixelLineSetting_shading.elementAt(i)).equals("-1")) {
					pixelLineSetting.setShading(new BarShading(BarShading.USE_COLOR_1));
				}
			}
			
			pixelLineSettingList.addSetting(pixelLineSetting);
		}

		// Replaces the existing settings only when at least one entry was parsed; otherwise the
		// current list is kept.
		if(pixelLineSettingList != null) {
			setPixelLineSettings(pixelLineSettingList);
		}
	}
}
