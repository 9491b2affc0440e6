/*
 * Screen-painter base bean for an accordion-style tabbed container. It holds the accordion-only
 * settings: the before and after tab-change display, the rollover color, the delay and the flat
 * look. It adds these to the COBOL code that the tabbed-pane superclass generates: the screen
 * section gets the accordion clauses, and the procedure division gets tab-to-add code. loadFromCbl
 * reverses this: it reads the value, the bitmap and the TAB-TO-ADD properties from a parsed
 * program and creates one page per listed tab. The offset getters shift the painted position for
 * the button row unless relative offset is on.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.TabOrientation;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractAccordion extends AbstractTabbedPane {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances; getTabOrientation always returns it, whatever the superclass holds.
	 */
	private static final TabOrientation TOP_ORIENTATION = new TabOrientation(TabOrientation.TOP);
	/**
	 * Pixel height of the tab button row, added to the vertical pixel offset.
	 */
	public static final int BUTTONS_HEIGHT = 25;
	
	private String befTabchgDisplay;
	private String aftTabchgDisplay;
	/**
	 * Starts as DISABLED_COLOR, not null, and is always passed to the color helper together with
	 * tabRolloverColorVar.
	 */
	private ForegroundColorType tabRolloverColor = ForegroundColorType.DISABLED_COLOR;
	private int tabDelay;
	private boolean tabFlat;
	/**
	 * Variable names passed alongside the literal rollover color and delay when the screen section
	 * is generated.
	 */
	private String tabRolloverColorVar;
	private String tabDelayVar;
	
	public AbstractAccordion(Component parent) {
		super(parent);
	}
	
	@Override
	protected void getTabPagesCode(TabPage[] pages, CobolFormatter formatter,
			String leftMargin, boolean doubleQuotes, boolean asLiteral,
			StringBuilder result) {
		// The superclass writes the page clauses first, then one tab-alignment line is appended.
		// Every page in the array must be an AccordionPage, or the cast throws ClassCastException.
		super.getTabPagesCode(pages, formatter, leftMargin,
				doubleQuotes, asLiteral, result);
		StringBuilder tmpBuff = new StringBuilder(leftMargin);
		int pagesLength = pages.length;
		// One page emits a bare value. Otherwise a parenthesized list is emitted, e.g. left,
		// center, right pages give tab-alignment ( "l" "c" "r"). An empty array also takes this
		// branch and yields tab-alignment ().
		if (pagesLength == 1) {
			tmpBuff.append("tab-alignment ");
			tmpBuff.append(getTabAlignmentString(((AccordionPage) pages[0]).getAlignment()));
		} else {
			tmpBuff.append("tab-alignment (");
			for (int i = 0; i < pagesLength; i++) {
				tmpBuff.append(" ");
				tmpBuff.append(getTabAlignmentString(((AccordionPage) pages[i]).getAlignment()));
			}
			tmpBuff.append(")");
		}
		result.append(formatter.formatLine(tmpBuff.toString()));
	}

	/*-----------------------*/
	/* General AdjustCode	 */
	/*-----------------------*/
	/* (linePixelsToAdd = (linePixels + 25) - 15)	*/
	@Override
	public float getLinePixelsToAdd() {
		// With relative offset on, no adjustment is applied; the other three getters follow the
		// same rule.
		if (isRelativeOffset()) {
			return 0;
		}
		// E.g. linePixels 10 gives 10 + 25 - 15 = 20.
		return (getLinePixels() + BUTTONS_HEIGHT) - 15.0f; 	
	}
	/* (columnPixelsToAdd = (columnPixels) - (cellWidth)* 0.8)	*/
	@Override
	public float getColPixelsToAdd() {
		if (isRelativeOffset()) {
			return 0;
		}
		// E.g. columnPixels 20 and cellWidth 10 give 20 - 8 = 12.
		return getColumnPixels() - cellWidth * 0.8f;	
	}
	/* (lineToAdd = (line) + 10 / cellHeight)	*/
	@Override
	public float getLineToAdd() {
		if (isRelativeOffset()) {
			return 0;
		}
		return getRealLine() + 10.0f / cellHeight; 	
	}
	/* (columnToAdd = (column) - 0.8)	*/
	@Override
	public float getColToAdd() {
		if (isRelativeOffset()) {
			return 0;
		}
		// E.g. column 5 gives 4.2.
		return getRealColumn() - 0.8f; 	
	}
	
	@Override
	public TabOrientation getTabOrientation() {
		return TOP_ORIENTATION;
	}
	
	@Override
	public String getBeforeTabchangeDisplay() {
		return befTabchgDisplay;
	}

	public void setBeforeTabchangeDisplay(String befTabchgDisplay) {
		this.befTabchgDisplay = befTabchgDisplay;
	}

	@Override
	public String getAfterTabchangeDisplay() {
		return aftTabchgDisplay;
	}

	public void setAfterTabchangeDisplay(String aftTabchgDisplay) {
		this.aftTabchgDisplay = aftTabchgDisplay;
	}

	public ForegroundColorType getTabRolloverColor() {
		return tabRolloverColor;
	}
	
	public int getTabDelay() {
		return tabDelay;
	}
	
	public boolean isTabFlat() {
		return tabFlat;
	}
	
	public String getTabRolloverColorVariable() {
		return tabRolloverColorVar;
	}
	
	public String getTabDelayVariable() {
		return tabDelayVar;
	}
	
	public void setTabRolloverColor(ForegroundColorType tabRolloverColor) {
		this.tabRolloverColor = tabRolloverColor;
	}
	
	public void setTabDelay(int tabDelay) {
		this.tabDelay = tabDelay;
	}
	
	public void setTabFlat(boolean tabFlat) {
		this.tabFlat = tabFlat;
	}
	
	public void setTabRolloverColorVariable(String tabRolloverColorVar) {
		this.tabRolloverColorVar = tabRolloverColorVar;
	}
	
	public void setTabDelayVariable(String tabDelayVar) {
		this.tabDelayVar = tabDelayVar;
	}
	
	private String getTabAlignmentString(HAlignment alignment) {
		String type;
		
		// Value 1 maps to "l" and 3 to "r"; every other value falls back to "c". Each result
		// includes its quote characters so it can be written straight into the clause.
		switch (alignment.getValue()) {
		case HAlignment.LEFT: // left
			type = "\"l\"";
			break;
		case HAlignment.RIGHT: // right
			type = "\"r\"";
			break;
		default:
			type = "\"c\"";
		}
		
		return type;
	}
	
	@Override
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String indent, boolean addQuotes, boolean forScreenTest) {
		StringBuilder result = new StringBuilder(super.getProcedureDivisionCode(formatter, prefix, indent, addQuotes, forScreenTest));
		// Tab-to-add code uses the given prefix, or the control name when the prefix is null.
		result.append(getTabToAddCode(formatter, prefix != null ? prefix : getName(), indent, addQuotes, forScreenTest));
		// Closes the statement with indent followed by a period.
		result.append(formatter.formatLine(indent + "."));
		return result.toString();
	}
	
	@Override
	public String getScreenSectionCode(CobolFormatter formatter,
			int indentation, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder result = new StringBuilder(super.getScreenSectionCode(formatter,
				indentation, decimalPointComma, addQuotes, forScreenTest));
		String leftMargin = VelteraBeanConstants.getSpaces(indentation);
		// The accordion and allow-container flags are always written as true, in line with
		// isAllowContainer.
		VelteraBeanConstants.getBooleanCode(formatter, true, "accordion", leftMargin , result);
		VelteraBeanConstants.getBooleanCode(formatter, true, "allow-container", leftMargin , result);
		VelteraBeanConstants.getVariableColorCode(formatter, tabRolloverColorVar, tabRolloverColor, 0, "tab-rollover-color",
				leftMargin, result, forScreenTest);
		VelteraBeanConstants.getBooleanCode(formatter, tabFlat, "tab-flat", leftMargin , result);
		VelteraBeanConstants.getVariableNumericCode(formatter, tabDelayVar, tabDelay, 0, "tab-delay", leftMargin, result, forScreenTest);
		// Tabbed-pane clauses come after the accordion-specific ones.
		result.append(getTabbedPaneScreenSectionCode(formatter, leftMargin, forScreenTest));
		// A cell editor's entry is left open; every other control ends its entry with a period.
		if (!isCellEditor()) {
			result.append(formatter.formatLine(leftMargin + "."));
		}
		return result.toString();
	}
	
	@Override
	public boolean isAllowContainer() {
		return true;
	}
	
	@Override
	public void loadFromCbl(ICompiler compiler,
			IVariableDeclarationScreen vds, IPcc pcc) {
		super.loadFromCbl(compiler, vds, pcc);
		Vector<String> tabsToAdd = new Vector<String>();
		IGUIControl guiControl = vds.getGuiControl();
		IScreenAttribute sa = guiControl.getSa();
		IPropElementList propList = guiControl.getControlProperties();
		// A literal value token wins over the USING variable. It is parsed as a float and
		// truncated, so "2.7" becomes 2.
		if (vds.getValueToken() != null) {
			setValue((int) PropertyDescriptorRegistry.parseFloat(vds.getValueToken().getWord()));
		} else {
			if (sa.getVUsing() != null) {
				setValueVariable(sa.getVUsing().getNameIde());
			}
		}
		
		for (int i = 0; i < propList.size(); i++) {
			if (propList.getKey(i).equals("BITMAP-HANDLE")) { //$NON-NLS-1$
				// The bitmap keeps only the variable name, with an empty file name.
				setBitmap(new ImageType("", propList.getValue(i)[0] //$NON-NLS-1$
						.getVariableName().getNameIde()));
			} else if (propList.getKey(i).equals("BITMAP-WIDTH")) {//$NON-NLS-1$
				// A literal width is used when present; otherwise the width variable's name is
				// stored.
				if (propList.getValue(i)[0].getToken() != null) {
					setBitmapWidth((int) PropertyDescriptorRegistry.parseFloat(propList.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setBitmapWidthVariable(propList.getValue(i)[0]
							.getVariableName().getNameIde());
				}
			} else if (propList.getKey(i).equals("TAB-TO-ADD")) {//$NON-NLS-1$
				// Every element is collected, as a literal word or a variable name, and repeated
				// TAB-TO-ADD properties keep adding in order.
				for (int j = 0; j < propList.getValue(i).length; j++) {
					String tabToAddStr;
					if (propList.getValue(i)[j].getToken() != null) {
						tabToAddStr = propList.getValue(i)[j].getToken()
								.getWord();
					} else {
						tabToAddStr = propList.getValue(i)[j].getVariableName()
								.getNameIde();
					}
					tabsToAdd.add(tabToAddStr);
				}
			}
		}
		
		// Pages are built only after all properties are read and are appended after those the
		// superclass loaded. The name and title are both the tab string, and duplicates are not
		// filtered.
		for (int i = 0; i < tabsToAdd.size(); i++) {
			TabPage page = new AccordionPage();
			String tabToAdd = tabsToAdd.elementAt(i);
			page.setName(tabToAdd);
			page.setTitle(tabToAdd);
			pages.add(page);
		}
	}
}
