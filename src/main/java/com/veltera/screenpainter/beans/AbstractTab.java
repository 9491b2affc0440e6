/*
 * Models a tab control for the screen painter: it holds tab style flags, tab orientation and
 * border colour and width settings, writes them out as COBOL screen section and procedure division
 * text, and reads them back from a parsed COBOL declaration. The vertical and bottom flags are
 * kept in step with a single TabOrientation value, and isVertical/isBottom read that value rather
 * than the flags. loadFromCbl turns style names into flags and TAB-TO-ADD entries into pages.
 * getScreenSectionCode appends this class's clauses after the superclass output. getTabPagesCode
 * adds per-page width clauses.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.TabOrientation;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

public abstract class AbstractTab extends AbstractTabbedPane {
	private static final long serialVersionUID = 1L;
	private boolean fixedWidth;
	private boolean multiline;
	private boolean hotTrack;
	private boolean noBox;
	private boolean tabFlat;
	private boolean noDividers;
	private boolean vertical;
	private boolean bottom;
	private boolean textNoRotate;
	/**
	 * Has no initializer, so the offset methods, isBottom and isVertical throw
	 * NullPointerException until setVertical, setBottom or setTabOrientation has run once.
	 */
	private TabOrientation tabOrientation;
	private String befTabchgDisplay;
	private String aftTabchgDisplay;
	private boolean allowContainer;
	/**
	 * Both border colours start as DISABLED_COLOR, while the border widths start null; a null or
	 * default width produces no screen section clause.
	 */
	private ForegroundColorType activeTabBorderColor = ForegroundColorType.DISABLED_COLOR;
	private String activeTabBorderColorVar;
	private BorderWidths activeTabBorderWidth;
	private ForegroundColorType tabBorderColor = ForegroundColorType.DISABLED_COLOR;
	private String tabBorderColorVar;
	private BorderWidths tabBorderWidth;

	/**
	 * Costruisce un nuovo panel per le tabs.
	 * 
	 * @param parent componente parent
	 */
	public AbstractTab(Component parent) {
		super(parent);
	}

	@Override
	public float getLinePixelsToAdd() {
		// With allow-container and relative offset both on, child controls are placed relative to
		// the tab, so no offset is added.
		if (isAllowContainer() && isRelativeOffset()) {
			return 0;
		}
		// Only orientation 0 (tabs on top) moves children down past the tab buttons; for example,
		// linePixels 100 and buttonsHeight 20 give 119, while any other orientation gives 99.
		switch (tabOrientation.getValue()) {
		case TabOrientation.TOP:
			return getLinePixels() + getButtonsHeight() - 1;
		default:
			return getLinePixels() - 1;
		}
	}

	@Override
	public float getColPixelsToAdd() {
		if (isAllowContainer() && isRelativeOffset()) {
			return 0;
		}
		// Only orientation 1 (vertical, not bottom) has the buttons along the left edge, so only
		// it shifts children right by the button height.
		switch (tabOrientation.getValue()) {
		case TabOrientation.VERTICAL_LEFT:
			return getColumnPixels() + getButtonsHeight() - 1;
		default:
			return getColumnPixels() - 1;
		}
	}

	@Override
	public float getLineToAdd() {
		if (isAllowContainer() && isRelativeOffset()) {
			return 0;
		}
		switch (tabOrientation.getValue()) {
		case TabOrientation.TOP:
			// Converts the button height from pixels to lines; for example, realLine 3,
			// buttonsHeight 20 and cellHeight 10 give 3 + 2 - 0.9 = 4.1, and the default case
			// gives 3 - 0.8 = 2.2.
			return getRealLine() + (float) getButtonsHeight() / cellHeight - (float) 0.9;
		default:
			return getRealLine() - (float) 0.8;
		}
	}

	@Override
	public float getColToAdd() {
		if (isAllowContainer() && isRelativeOffset()) {
			return 0;
		}
		switch (tabOrientation.getValue()) {
		case TabOrientation.VERTICAL_LEFT:
			// Same conversion as getLineToAdd, but divides the button height by cellWidth to get
			// columns.
			return getRealColumn() + (float) getButtonsHeight() / cellWidth - (float) 0.9;
		default:
			return getRealColumn() - (float) 0.8;
		}
	}

	@Override
	public TabOrientation getTabOrientation() {
		return tabOrientation;
	}

	public void setTabOrientation(TabOrientation tabOrient) {
		this.tabOrientation = tabOrient;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	public boolean isMultiline() {
		return multiline;
	}

	/**
	 * True for 3 (bottom) and 2 (bottom plus vertical), which matches the values that
	 * setBottom(true) assigns.
	 */
	protected boolean isBottom() {
		return tabOrientation.getValue() == TabOrientation.BOTTOM
				|| tabOrientation.getValue() == TabOrientation.VERTICAL_RIGHT;
	}

	@Override
	public String getBeforeTabchangeDisplay() {
		return befTabchgDisplay;
	}

	public void setBeforeTabchangeDisplay(String paragraphName) {
		this.befTabchgDisplay = paragraphName;
	}

	@Override
	public String getAfterTabchangeDisplay() {
		return aftTabchgDisplay;
	}

	public void setAfterTabchangeDisplay(String paragraphName) {
		this.aftTabchgDisplay = paragraphName;
	}

	/**
	 * setVertical and setBottom build the same table from both flags (neither 0, vertical 1, both
	 * 2, bottom 3), so calling them in either order gives the same orientation. setTabOrientation
	 * alone leaves both flags unchanged.
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
		if (this.vertical) {
			if (bottom) {
				// BOTTOM | VERTICAL
				setTabOrientation(new TabOrientation(TabOrientation.VERTICAL_RIGHT));
			} else {
				// VERTICAL
				setTabOrientation(new TabOrientation(TabOrientation.VERTICAL_LEFT));
			}
		} else {
			if (bottom) {
				// BOTTOM
				setTabOrientation(new TabOrientation(TabOrientation.BOTTOM));
			} else {
				// TOP (DEFAULT)
				setTabOrientation(new TabOrientation(TabOrientation.TOP));
			}
		}
	}

	public void setBottom(boolean bottom) {
		this.bottom = bottom;
		if (this.bottom) {
			if (vertical) {
				// BOTTOM | VERTICAL
				setTabOrientation(new TabOrientation(TabOrientation.VERTICAL_RIGHT));
			} else {
				// BOTTOM
				setTabOrientation(new TabOrientation(TabOrientation.BOTTOM));
			}
		} else {
			if (vertical) {
				// VERTICAL
				setTabOrientation(new TabOrientation(TabOrientation.VERTICAL_LEFT));
			} else {
				// TOP (DEFAULT)
				setTabOrientation(new TabOrientation(TabOrientation.TOP));
			}
		}
	}

	/**
	 * True for 1 and 2, the two values that setVertical(true) produces.
	 */
	protected boolean isVertical() {
		return tabOrientation.getValue() == TabOrientation.VERTICAL_LEFT
				|| tabOrientation.getValue() == TabOrientation.VERTICAL_RIGHT;
	}

	/**
	 * Stores into noBox, which getScreenSectionCode writes as the "no-box" clause, and isButtons
	 * returns the same field.
	 */
	public void setButtons(boolean noBox) {
		this.noBox = noBox;
	}

	public boolean isTextNoRotate() {
		return textNoRotate;
	}

	public void setTextNoRotate(boolean textNoRotate) {
		this.textNoRotate = textNoRotate;
	}

	public boolean isButtons() {
		return noBox;
	}

	public void setFlatButtons(boolean tabFlat) {
		this.tabFlat = tabFlat;
	}

	public boolean isFlatButtons() {
		return tabFlat;
	}

	public void setFixedWidth(boolean fixedWidth) {
		this.fixedWidth = fixedWidth;
	}

	public boolean isFixedWidth() {
		return fixedWidth;
	}

	public void setHotTrack(boolean hotTrack) {
		this.hotTrack = hotTrack;
	}

	public boolean isHotTrack() {
		return hotTrack;
	}

	@Override
	public boolean isAllowContainer() {
		return allowContainer;
	}

	public void setAllowContainer(boolean allowContainer) {
		this.allowContainer = allowContainer;
	}

	public void setNoDividers(boolean noDividers) {
		this.noDividers = noDividers;
	}

	public boolean isNoDividers() {
		return noDividers;
	}

	public ForegroundColorType getActiveTabBorderColor() {
		return activeTabBorderColor;
	}

	public void setActiveTabBorderColor(ForegroundColorType activeTabBorderColor) {
		this.activeTabBorderColor = activeTabBorderColor;
	}

	public String getActiveTabBorderColorVariable() {
		return activeTabBorderColorVar;
	}

	public void setActiveTabBorderColorVariable(String activeTabBorderColorVar) {
		this.activeTabBorderColorVar = activeTabBorderColorVar;
	}

	public BorderWidths getActiveTabBorderWidth() {
		return activeTabBorderWidth;
	}

	public void setActiveTabBorderWidth(BorderWidths activeTabBorderWidth) {
		this.activeTabBorderWidth = activeTabBorderWidth;
	}

	public ForegroundColorType getTabBorderColor() {
		return tabBorderColor;
	}

	public void setTabBorderColor(ForegroundColorType tabBorderColor) {
		this.tabBorderColor = tabBorderColor;
	}

	public String getTabBorderColorVariable() {
		return tabBorderColorVar;
	}

	public void setTabBorderColorVariable(String tabBorderColorVar) {
		this.tabBorderColorVar = tabBorderColorVar;
	}

	public BorderWidths getTabBorderWidth() {
		return tabBorderWidth;
	}

	public void setTabBorderWidth(BorderWidths tabBorderWidth) {
		this.tabBorderWidth = tabBorderWidth;
	}

	@Override
	public String getProcedureDivisionCode(CobolFormatter cobolFormatter, String prefix, String tab,
			boolean addQuotes, boolean forScreenTest) {
		StringBuilder pdCode = new StringBuilder(super.getProcedureDivisionCode(cobolFormatter, prefix, tab,
				addQuotes, forScreenTest));
		// Falls back to the bean's own name when the caller passes no identifier; the period on
		// the next line ends the procedure statement.
		pdCode.append(getTabToAddCode(cobolFormatter, prefix != null ? prefix : getName(), tab, addQuotes,
				forScreenTest));
		pdCode.append(cobolFormatter.formatLine(tab + "."));
		return pdCode.toString();
	}

	@Override
	public String getScreenSectionCode(CobolFormatter cobolFormatter, int level, boolean decimalPointComma, boolean addQuotes,
			boolean forScreenTest) {
		StringBuilder ssCode = new StringBuilder(super.getScreenSectionCode(cobolFormatter, level, decimalPointComma,
				addQuotes, forScreenTest));
		String tab = VelteraBeanConstants.getSpaces(level);
		// bottom and vertical are derived from tabOrientation rather than from the stored flags,
		// so an orientation set directly is still written out correctly.
		VelteraBeanConstants.getBooleanCode(cobolFormatter, isBottom(), "bottom", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, isVertical(), "vertical", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, fixedWidth, "fixed-width", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, multiline, "multiline", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, hotTrack, "hot-track", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, noBox, "no-box", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, tabFlat, "tab-flat", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, noDividers, "no-dividers", tab, ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, textNoRotate, "text-norotate", tab,
				ssCode);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, allowContainer, "allow-container", tab,
				ssCode);
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, activeTabBorderColorVar, activeTabBorderColor, 0,
				"active-tab-border-color", tab, ssCode, forScreenTest);
		// Written only when a width is set and differs from the default, with values in top, left,
		// bottom, right order, for example "active-tab-border-width ( 1 2 1 2 )".
		if (activeTabBorderWidth != null && !activeTabBorderWidth.isDefault()) {
			StringBuilder ab = new StringBuilder(tab);
			ab.append("active-tab-border-width").append(" ( ").append(activeTabBorderWidth.getTop())
					.append(' ').append(activeTabBorderWidth.getLeft()).append(' ')
					.append(activeTabBorderWidth.getBottom()).append(' ').append(activeTabBorderWidth.getRight())
					.append(" )");
			ssCode.append(cobolFormatter.formatLine(ab.toString()));
		}
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, tabBorderColorVar, tabBorderColor, 0,
				"tab-border-color", tab, ssCode, forScreenTest);
		if (tabBorderWidth != null && !tabBorderWidth.isDefault()) {
			StringBuilder b = new StringBuilder(tab);
			b.append("tab-border-width").append(" ( ").append(tabBorderWidth.getTop()).append(' ')
					.append(tabBorderWidth.getLeft()).append(' ').append(tabBorderWidth.getBottom()).append(' ')
					.append(tabBorderWidth.getRight()).append(" )");
			ssCode.append(cobolFormatter.formatLine(b.toString()));
		}
		ssCode.append(getTabbedPaneScreenSectionCode(cobolFormatter, tab, forScreenTest));
		// When the control came from COBOL source and is not a container, every page title is
		// listed in a single tab-to-add clause; this line uses a fixed six-space indent instead of
		// tab.
		if (importedFromCobol && !allowContainer && pages.size() > 0) {
			Iterator<TabPage> it = pages.iterator();
			String tabToAdd = "      " + "tab-to-add" + " (";
			while (it.hasNext()) {
				TabPage tpage = it.next();
				// Titles are wrapped in double quotes as they are, with no escaping.
				tabToAdd += " \"" + tpage.getTitle() + "\"";
			}
			ssCode.append(cobolFormatter.formatLine(tabToAdd + ")"));
		}
		// The closing period is left off when the control is used as a cell editor.
		if (!isCellEditor()) {
			ssCode.append(cobolFormatter.formatLine(tab + "."));
		}
		return ssCode.toString();
	}

	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vds, IPcc pcc) {
		super.loadFromCbl(compiler, vds, pcc);
		Vector tabtolist = new Vector();
		IGUIControl guiControl = vds.getGuiControl();
		IScreenAttribute scra = guiControl.getSa();
		IPropElementList copyProperties = guiControl.getControlProperties();
		Vector styles = guiControl.getControlStyles();
		// A literal value token is parsed as a float and truncated to int; a value variable is
		// used only when no literal is present.
		if (vds.getValueToken() != null) {
			setValue((int) PropertyDescriptorRegistry.parseFloat(vds.getValueToken().getWord()));
		} else if (scra.getVUsing() != null) {
			setValueVariable(scra.getVUsing().getNameIde());
		}
		if (styles.contains("FIXED-WIDTH")) {
			setFixedWidth(true);
		}
		if (styles.contains("MULTILINE")) {
			setMultiline(true);
		}
		if (styles.contains("HOT-TRACK")) {
			setHotTrack(true);
		}
		if (styles.contains("BUTTONS")) {
			setButtons(true);
		}
		if (styles.contains("FLAT-BUTTONS")) {
			setFlatButtons(true);
		}
		if (styles.contains("NO-DIVIDERS")) {
			setNoDividers(true);
		}
		// VERTICAL is applied before BOTTOM, but because both setters consult the other flag, a
		// control with both styles still ends up with orientation 2.
		if (styles.contains("VERTICAL")) {
			setVertical(true);
		}
		if (styles.contains("BOTTOM")) {
			setBottom(true);
		}
		if (styles.contains("TEXT-NOROTATE")) {
			setTextNoRotate(true);
		}
		if (styles.contains("ALLOW-CONTAINER")) {
			setAllowContainer(true);
		}
		if (styles.contains("RELATIVE-OFFSET")) {
			setRelativeOffset(true);
		}
		// Copy properties are matched by exact upper-case key; keys not listed here are ignored.
		for (int j = 0; j < copyProperties.size(); j++) {
			if (copyProperties.getKey(j).equals("BITMAP-HANDLE")) {
				// Only the first value's variable name is used as the bitmap, and it is wrapped in
				// an ImageType with an empty first argument.
				setBitmap(new ImageType("", copyProperties.getValue(j)[0].getVariableName().getNameIde()));
			} else if (copyProperties.getKey(j).equals("BITMAP-WIDTH")) {
				// A literal token becomes a numeric width; otherwise the value is kept as a
				// variable name.
				if (copyProperties.getValue(j)[0].getToken() != null) {
					setBitmapWidth((int) PropertyDescriptorRegistry
							.parseFloat(copyProperties.getValue(j)[0].getToken().getWord()));
				} else {
					setBitmapWidthVariable(copyProperties.getValue(j)[0].getVariableName().getNameIde());
				}
			} else if (copyProperties.getKey(j).equals("TAB-TO-ADD")) {
				// A TAB-TO-ADD clause can hold several values; each one contributes either its
				// literal word or its variable name, in order.
				for (int jj = 0; jj < copyProperties.getValue(j).length; jj++) {
					if (copyProperties.getValue(j)[jj].getToken() != null) {
						tabtolist.add(copyProperties.getValue(j)[jj].getToken().getWord());
					} else {
						tabtolist.add(copyProperties.getValue(j)[jj].getVariableName().getNameIde());
					}
				}
			}
		}
		// Each collected entry becomes a new page whose name and title are both that entry,
		// appended after any pages already in pages.
		for (int i = 0; i < tabtolist.size(); i++) {
			TabPage tabPage = new TabPage();
			String tabName = (String) tabtolist.elementAt(i);
			tabPage.setName(tabName);
			tabPage.setTitle(tabName);
			pages.add(tabPage);
		}
	}

	@Override
	protected void getTabPagesCode(TabPage[] tabPages, CobolFormatter cobolFormatter, String tab, boolean doubleQuotes,
			boolean asLiteral, StringBuilder ssCode) {
		super.getTabPagesCode(tabPages, cobolFormatter, tab, doubleQuotes, asLiteral, ssCode);
		// counter is zero-based, so the emitted tab-index starts at 1, and it advances even for
		// pages that emit no line.
		int counter = 0;
		for (TabPage tabPage : tabPages) {
			String widthToInitialize = tabPage.getTabWidthVariable();
			// A width variable wins over a numeric width; a page with neither a variable nor a
			// width above 0 gets no tab-widths clause.
			if (widthToInitialize == null || widthToInitialize.length() == 0) {
				if (tabPage.getTabWidth() > 0) {
					widthToInitialize = "" + tabPage.getTabWidth();
				} else {
					widthToInitialize = null;
				}
			}
			if (widthToInitialize != null) {
				StringBuilder b = new StringBuilder(tab);
				b.append("tab-index ").append(counter + 1).append(" tab-widths ").append(widthToInitialize);
				ssCode.append(cobolFormatter.formatLine(b.toString()));
			}
			counter++;
		}
	}
}
