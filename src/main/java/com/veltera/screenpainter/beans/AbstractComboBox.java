/*
 * Models a combo-box control for a screen painter and turns its settings into COBOL source.
 * getScreenSectionCode writes the screen-section entry: border, case and combo style, selection
 * colors, item height, and for controls loaded from COBOL the item-to-add, hidden-data and
 * bitmap-number lists. getProcedureDivisionCode writes items of painter-built controls as modify
 * statements instead, and getParagraphCode adds the selection-change and double-click event code.
 * loadFromCbl fills the same fields from a parsed control declaration, replacing the item list.
 * Item height is kept both in line units and in pixels, and the two are resynced when the cell
 * size changes.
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
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ComboBoxStyle;
import com.veltera.screenpainter.beans.types.ComboItemSetting;
import com.veltera.screenpainter.beans.types.ComboItemSettingList;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 *         Atomic combo-box
 */
public abstract class AbstractComboBox extends AbstractTextInputField
		implements ExceptionTerminationValueProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixels added to the font-based width in getControlWidth(float) and removed again by
	 * getControlWidth(int), so the two stay inverses apart from truncation.
	 */
	private static final float DEFAULT_WIDTH_INSETS = 8.0f;

	private boolean notifySelchange;
	private boolean notifyDblclick;
	private boolean unsorted;
	private boolean noAutosel;
	/**
	 * Ordered item list; both code generators emit items in this order, and the procedure code
	 * numbers them from 1. itemCount must equal its size, because loadFromCbl removes exactly
	 * itemCount entries.
	 */
	private ComboItemSettingList itemSettings; //items
	/**
	 * Many properties come as a constant plus a matching ...Var field holding a variable name; the
	 * generation helpers are given both.
	 */
	private String value;
	private String valueVar;
	private String maxTextVar;
	private String valuePicture;
	private String bitmapWidthVar;
	private String exceptionValueVar;
	private String terminationValueVar;
	private String valueContainer;
	private String ntfSelchangeEv;
	private String ntfSelchangeEx;
	private String cmdDblclickEv;
	private String cmdDblclickEx;
	private String valueContainerItem;
	private String formatPicture;
	private ImageType image;
	private int exceptionValue;
	private int terminationValue;
	private int maxText;
	/**
	 * Item height in the control's line unit, kept in step with itemHeightPixels by setItemHeight,
	 * setItemHeightPixels and setCellSize; zero writes no height to the screen section.
	 */
	private float itemHeight;
	private int itemHeightPixels;
	private int bitmapWidth;
	private BorderStyle border;
	private CaseStyle caseStyle;
	/**
	 * Cached size of itemSettings, refreshed by setItemToAdd; adding settings to the list directly
	 * does not change it.
	 */
	private int itemCount; //item-count
	private String linkTo;
	private ComboBoxStyle style; //drop-down, drop-list
	private String placeholder;
	private String placeholderVar;
	private ColorType selectionColor;
	private BackgroundColorType selectionBackgroundColor;
	private ForegroundColorType selectionForegroundColor;
	private String selectionColorVar;
	private String selectionBackgroundColorVar;
	private String selectionForegroundColorVar;
	private String itemHeightVar;
	private String inputFilter;
	private String inputFilterVar;

	
	public AbstractComboBox(final Component component) {
		super(component);
	}

	public boolean mustManageGotoEventOnToolbar() {
		return true;
	}

	@Override
	protected void initializeComponent() {
		// After the superclass setup, sets a size of 12, 5 lines, a 3-D border, default case and
		// combo styles, and disabled selection colors.
		super.initializeComponent();
		setSize(12f);
		setLines(5f);
		setCase(new CaseStyle());
		setBorder(new BorderStyle(BorderStyle._3_D));
		// setItemToAdd with an empty list sets itemCount to 0; it is then set to 3 by hand so that
		// it matches the three default items the loop adds, each with the text "item".
		setItemToAdd(new ComboItemSettingList());//item
		setStyle(new ComboBoxStyle());
		setSelectionColor(ColorType.DISABLED_COLOR);
		setSelectionBackgroundColor(BackgroundColorType.DISABLED_COLOR2);
		setSelectionForegroundColor(ForegroundColorType.DISABLED_COLOR2);
		itemCount = 3;
		for (int i = 1; i <= itemCount; i++) {
			final ComboItemSetting comboItemSetting = new ComboItemSetting();//item
			comboItemSetting.setText("item"); //default item
			itemSettings.addSetting(comboItemSetting);
		}
	}

	/**
	 * Width per character is font width plus 2, scaled and truncated, then the insets are added.
	 * Example: fontWidth 7 and scale 12 give (int)(9 * 12) = 108, plus 8 = 116.
	 */
	public int getControlWidth(final float scale) {
		return (int) ((int) (((fontWidth + 2) * scale)) + DEFAULT_WIDTH_INSETS);
	}

	public float getControlWidth( int controlWidth ) {
		// The inverse of the pixel width above: the insets are removed, the pixel value truncated,
		// and then divided by font width plus 2. Example: 116 with fontWidth 7
		// gives 108/9 = 12.
		return ( int ) ( controlWidth - DEFAULT_WIDTH_INSETS ) / ( fontWidth + 2 );
	}

	@Override
	public boolean isUserWhite() {
		return true;
	}
	
	public void setValuePicture(final String valuePicture) {
		this.valuePicture = valuePicture;
	}

	public String getValuePicture() {
		return valuePicture;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(final String linkTo) {
		this.linkTo = linkTo;
	}

	public void setBorder(final BorderStyle border) {
		this.border = border;
	}

	public BorderStyle getBorder() {
		return border;
	}

	public void setCase(final CaseStyle caseStyle) {
		this.caseStyle = caseStyle;
	}

	public CaseStyle getCase() {
		return caseStyle;
	}

	public String getFormatPicture() {
		return formatPicture;
	}

	public void setFormatPicture(final String formatPicture) {
		this.formatPicture = formatPicture;
	}

	public void setNoAutosel(final boolean noAutosel) {
		this.noAutosel = noAutosel;
	}

	public boolean isNoAutosel() {
		return noAutosel;
	}

	/**
	 * Reads only the first item's text variable; returns null when the list is empty.
	 */
	public String getItemToAddVariable() { //item
		return itemSettings.getSettingCount() > 0
			? ((ComboItemSetting) itemSettings.getSettingAt(0)).getTextVariable()
			: null;
	}
	
	//item START
	public int getComboHeight(int rowHeight) {
		// A positive itemHeightPixels wins; otherwise the height is the component font's line
		// height plus 5 pixels, e.g. 15 + 5 = 20.
		return itemHeightPixels > 0
			? itemHeightPixels
			: getComponent().getFontMetrics(getComponent().getFont()).getHeight() + 5;
	}
	/**
	 * Writes only to the first item and does nothing when the list is empty, so a variable set
	 * before any item exists is dropped.
	 */
	public void setItemToAddVariable(final String variable) {
		if (itemSettings.getSettingCount() > 0) {
			((ComboItemSetting) this.itemSettings.getSettingAt(0)).setTextVariable(variable);
		}
	}
	//item END
	
	public String getValueContainer() {
		return valueContainer;
	}

	public void setValueContainer(final String valueContainer) {
		this.valueContainer = valueContainer;
	}

	//3-d START
	public void set3D(boolean is3D) {
		// Passing false leaves the current border as it is; it is replaced only on true. setBoxed,
		// setNoBox, setLower, setUpper, setDropDown and setDropList follow the same rule.
		if (is3D) {
			setBorder(new BorderStyle(BorderStyle._3_D));
		}
	}

	public boolean is3D() {
		// Requires border to be non-null, which initializeComponent and loadFromCbl both ensure.
		// Border, case and style each hold a single value, so at most one of is3D, isBoxed and
		// isNoBox is true.
		return border.getValue() == BorderStyle._3_D;
	}
	//3-d END

	public ComboBoxStyle getStyle() {
		return style;
	}

	public void setStyle(ComboBoxStyle style) {
		this.style = style;
	}

	public void setBoxed(boolean isBoxed) {
		if (isBoxed) {
			setBorder(new BorderStyle(BorderStyle.BOXED));
		}
	}

	public boolean isBoxed() {
		return border.getValue() == BorderStyle.BOXED;
	}

	//lower START
	public void setLower(boolean isLower) {
		if (isLower) {
			setCase(new CaseStyle(CaseStyle.LOWER));
		}
	}

	public boolean isLower() {
		return caseStyle.getValue() == CaseStyle.LOWER;
	}
	//lower END

	//drop-down START
	public void setDropDown(boolean isDropDown) {
		if (isDropDown) {
			setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_DOWN));
		}
	}

	public boolean isDropDown() {
		return style.getValue() == ComboBoxStyle.DROP_DOWN;
	}
	//drop-down END
	
	public void setUnsorted(boolean unsorted) {
		this.unsorted = unsorted;
	}

	public boolean isUnsorted() {
		return unsorted;
	}

	public void setNotifySelchange(boolean is) {
		this.notifySelchange = is;
	}

	public boolean isNotifySelchange() {
		return notifySelchange;
	}
	
	public void setNotifyDblclick(boolean is) {
		this.notifyDblclick = is;
	}

	public boolean isNotifyDblclick() {
		return notifyDblclick;
	}

	//drop-list START
	public void setDropList(boolean isDropList) {
		if (isDropList) {
			setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_LIST));
		}
	}

	public boolean isDropList() {
		return style.getValue() == ComboBoxStyle.DROP_LIST;
	}
	//drop-list END
	
	//static-list START
	public void setStaticList(boolean isStaticList) {
	}

	public boolean isStaticList() {
		return false;
	}
	//static-list END

	//upper START
	public void setUpper(boolean isUpper) {
		if (isUpper) {
			setCase(new CaseStyle(CaseStyle.UPPER));
		}
	}

	public boolean isUpper() {
		return caseStyle.getValue() == CaseStyle.UPPER;
	}
	//upper END

	//no-box START
	public void setNoBox(boolean isNoBox) {
		if (isNoBox) {
			setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
	}

	public boolean isNoBox() {
		return border.getValue() == BorderStyle.NO_BOX;
	}
	//no-box END

	//item START
	public void setItemToAdd(ComboItemSettingList itemSettings) {
		this.itemSettings = itemSettings;
		// itemCount takes the new list's size at this moment. The list reference itself is stored,
		// so later changes to it reach code generation but not itemCount.
		itemCount = this.itemSettings.getSettingCount();
	}

	public int getItemCount() {
		return itemCount;
	}

	public ComboItemSettingList getItemToAdd() {
		return itemSettings;
	}
	//item END

	public void setTerminationValueVariable(String terminationValueVar) {
		this.terminationValueVar = terminationValueVar;
	}

	public String getTerminationValueVariable() {
		return terminationValueVar;
	}

	public void setExceptionValueVariable(String exceptionValueVar) {
		this.exceptionValueVar = exceptionValueVar;
	}

	public String getExceptionValueVariable() {
		return exceptionValueVar;
	}

	public void setTerminationValue(int terminationValue) {
		this.terminationValue = terminationValue;
	}

	public int getTerminationValue() {
		return terminationValue;
	}

	public void setExceptionValue(int exceptionValue) {
		this.exceptionValue = exceptionValue;
	}

	public int getExceptionValue() {
		return exceptionValue;
	}

	public void setNtfSelChangeEv(String ntfSelchange) {
		this.ntfSelchangeEv = ntfSelchange;
	}

	public String getNtfSelChangeEv() {
		return ntfSelchangeEv;
	}

	public void setCmdDblClickEv(String cmdDblclickEv) {
		this.cmdDblclickEv = cmdDblclickEv;
	}

	public String getCmdDblClickEv() {
		return cmdDblclickEv;
	}

	public void setNtfSelChangeEx(String ntfSelchangeEx) {
		this.ntfSelchangeEx = ntfSelchangeEx;
	}

	public String getNtfSelChangeEx() {
		return ntfSelchangeEx;
	}

	public void setCmdDblClickEx(String cmdDblclickEx) {
		this.cmdDblclickEx = cmdDblclickEx;
	}

	public String getCmdDblClickEx() {
		return cmdDblclickEx;
	}

	public void setMaxText(int maxText) {
		this.maxText = maxText;
	}

	public int getMaxText() {
		return maxText;
	}

	public void setMaxTextVariable(String maxTextVar) {
		this.maxTextVar = maxTextVar;
	}

	public String getMaxTextVariable() {
		return maxTextVar;
	}

	public String getValueContainerItem() {
		return valueContainerItem;
	}

	public void setValueContainerItem(String valueContainerItem) {
		this.valueContainerItem = valueContainerItem;
	}

	public void setBitmap(ImageType image) {
		this.image = image;
	}

	public ImageType getBitmap() {
		return image;
	}

	public void setBitmapWidthVariable(String bitmapWidthVar) {
		this.bitmapWidthVar = bitmapWidthVar;
	}

	public String getBitmapWidthVariable() {
		return bitmapWidthVar;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public String getValueVariable() {
		return valueVar;
	}

	public void setValueVariable(final String variable) {
		this.valueVar = variable;
	}

	//placeholder START
	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(final String textHint) {
		this.placeholder = textHint;
	}
	
	public String getPlaceholderVariable() {
		return placeholderVar;
	}

	public void setPlaceholderVariable(final String variable) {
		this.placeholderVar = variable;
	}
	//placeholder END
	
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String indent, boolean addQuotes, boolean forScreenTest) {
		// Starts from the superclass output and appends the combo-specific statements after it.
		StringBuilder sb = new StringBuilder(super.getProcedureDivisionCode(formatter, prefix, indent, addQuotes, forScreenTest));
		// An explicit prefix overrides the control name, so the modify statements target the
		// caller's variable.
		String name = prefix != null ? prefix : getName();
		
		int itemsCount = itemSettings.getSettingCount(); 
		// Items are emitted here only for controls built in the painter; items loaded from COBOL
		// are written by getScreenSectionCode instead, so they are never generated twice.
		if (itemsCount > 0 && !importedFromCobol) {
			//modify <name> <table> <item-to-add> (...)
			sb.append(formatter.formatLine(indent + "modify " + name));

			// When the helper reports that it wrote the value container as the item-to-add table,
			// the per-item clauses are skipped. For a screen test the helper is never called,
			// because of the short-circuit, and the per-item clauses are always written.
			if (forScreenTest || !VelteraBeanConstants.getVariableCode(formatter, valueContainer, "item-to-add table", "   " + indent, sb)) {
				ComboItemSetting comboItemSetting;
				final String modTabs = indent + "   ";
				// Each item contributes its text, three colors and hidden data, each in variable
				// or constant form as the helper chooses, all inside the one modify statement.
				for (int i = 0; i < itemsCount; ++i) {
					comboItemSetting = (ComboItemSetting) itemSettings.getSettingAt(i);
					VelteraBeanConstants.getVariableStringCode(formatter, comboItemSetting.getTextVariable(), comboItemSetting.getText(), "item-to-add", modTabs, sb, addQuotes, forScreenTest);
					VelteraBeanConstants.getVariableColorCode(formatter, comboItemSetting.getColorVariable(), comboItemSetting.getColor(), 0, "item-color", modTabs, sb, forScreenTest);
					VelteraBeanConstants.getVariableColorCode(formatter, comboItemSetting.getBackgroundColorVariable(), comboItemSetting.getBackgroundColor(), 0, "item-background-color", modTabs, sb, forScreenTest);
					VelteraBeanConstants.getVariableColorCode(formatter, comboItemSetting.getForegroundColorVariable(), comboItemSetting.getForegroundColor(), 0, "item-foreground-color", modTabs, sb, forScreenTest);
					VelteraBeanConstants.getVariableStringCode(formatter, comboItemSetting.getHiddenDataVariable(), comboItemSetting.getHiddenData(), "hidden-data", modTabs, sb, addQuotes, forScreenTest);
				}
			}
			// Closes the modify statement with a period before the separate bitmap statements.
			sb.append(formatter.formatLine(indent + "."));
		
			int bitmapNumber;
			StringBuilder bitmapNumTxt;
			// Each item with a positive bitmap number gets its own statement, numbered from 1. For
			// example, the second item with bitmap 4 gives "modify name item 2 bitmap-number 4."
			// after the indent.
			for (int i = 0; i < itemsCount; ++i) {
				ComboItemSetting itemSetting = (ComboItemSetting) itemSettings.getSettingAt(i);
				bitmapNumber = itemSetting.getBitmapNumber();
				if (bitmapNumber > 0) {
					bitmapNumTxt = new StringBuilder(indent);
					bitmapNumTxt.append("modify ");
					bitmapNumTxt.append(name);
					bitmapNumTxt.append(" item ");
					bitmapNumTxt.append(i + 1);
					bitmapNumTxt.append(" bitmap-number ");
					bitmapNumTxt.append(bitmapNumber);
					bitmapNumTxt.append(".");
					sb.append(formatter.formatLine(bitmapNumTxt.toString()));
				}
			}
		}
		
		return sb.toString();
	}

	public String getScreenSectionCode(final CobolFormatter formatter,
			final int level, final boolean decimalPointComma, final boolean addQuotes, final boolean forScreenTest) {
		final StringBuilder sb = new StringBuilder(super.getScreenSectionCode(formatter,
				level, decimalPointComma, addQuotes, forScreenTest));
		final String tabs = VelteraBeanConstants.getSpaces(level);
		// A later alternative is tried only when the earlier call returns false. So when each call
		// returns true after writing, at most one border clause is emitted (3-d before boxed
		// before no-box), and likewise one case clause (upper before lower).
		if (!VelteraBeanConstants.getBooleanCode(formatter, is3D(), "3-d", tabs, sb)) {
			if (!VelteraBeanConstants.getBooleanCode(formatter, isBoxed(), "boxed", tabs, sb)) {
				VelteraBeanConstants.getBooleanCode(formatter, isNoBox(), "no-box", tabs, sb);
			}
		}
		if (!VelteraBeanConstants.getBooleanCode(formatter, isUpper(), "upper", tabs, sb)) {
			VelteraBeanConstants.getBooleanCode(formatter, isLower(), "lower", tabs, sb);
		}
		// Style follows the same pattern, with drop-down checked before drop-list; a style that is
		// neither writes nothing.
		if (!VelteraBeanConstants.getBooleanCode(formatter, isDropDown(), "drop-down", tabs, sb)) {
			VelteraBeanConstants.getBooleanCode(formatter, isDropList(), "drop-list", tabs, sb);
		}
		// These properties are written on every call, through helpers that pick the variable or
		// the constant form.
		VelteraBeanConstants.getVariableStringCode(formatter, inputFilterVar, inputFilter, "input-filter", tabs, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionColorVar, selectionColor, 0, "selection-color", tabs, sb, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionBackgroundColorVar, selectionBackgroundColor, 0, "selection-background-color", tabs, sb, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionForegroundColorVar, selectionForegroundColor, 0, "selection-foreground-color", tabs, sb, forScreenTest);
		VelteraBeanConstants.getBooleanCode(formatter, unsorted, "unsorted", tabs, sb);
		VelteraBeanConstants.getBooleanCode(formatter, notifySelchange, "notify-selchange", tabs, sb);
		VelteraBeanConstants.getBooleanCode(formatter, notifyDblclick, "notify-dblclick", tabs, sb);
		VelteraBeanConstants.getBooleanCode(formatter, noAutosel, "no-autosel", tabs, sb);

		VelteraBeanConstants.getVariableStringCode(formatter, valueVar, value, "value", tabs, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableStringCode(formatter, placeholderVar, placeholder, "placeholder", tabs, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, maxTextVar, maxText, 0, "max-text", tabs, sb, forScreenTest);
		
		//item height
		StringBuilder heightTxt = new StringBuilder();
		// A non-empty item-height variable is written by name, except for screen tests, which
		// always use the literal. The literal is the pixel count when lines are measured in
		// pixels, otherwise the unit value; zero writes nothing. Example: 20 pixels in pixel units
		// gives "item-height 20".
		if (forScreenTest || itemHeightVar == null || itemHeightVar.length() <= 0) {
			if (isLinesUnitPixel()) {
				if (itemHeightPixels > 0) {
					heightTxt.append(itemHeightPixels);
				}
			} else {
				if (itemHeight > 0) {
					heightTxt.append(VelteraBeanConstants.floatToString(itemHeight, decimalPointComma, true));
				}
			}
		} else {
			heightTxt.append(itemHeightVar);
		}
		if (heightTxt.length() > 0) {
			heightTxt.insert(0, "item-height ");
			sb.append(formatter.formatLine(tabs + heightTxt));
		}

		VelteraBeanConstants.getVariableNumericCode(formatter, bitmapWidthVar, bitmapWidth, 0, "bitmap-width", tabs, sb, forScreenTest);
		VelteraBeanConstants.getPictureCode(formatter, formatPicture, tabs, sb);
		VelteraBeanConstants.getBitmapCode(formatter, image, "bitmap-handle", tabs, sb);

		// Items loaded from COBOL are written back as clauses of the screen entry rather than as
		// procedure statements.
		if (importedFromCobol) { //item-to-add imported from COBOL
			final int itemSettingCount = itemSettings.getSettingCount();
			if (itemSettingCount > 0) {
				//item-to-add
				boolean bitmapNumberPresent = false, hiddenDataPresent = false;
				final StringBuilder itemToAddLine = new StringBuilder(tabs);
				itemToAddLine.append("item-to-add (");
				ComboItemSetting itemSetting;
				// Example with addQuotes set: an item with text A and one with variable V give
				// item-to-add ( "A" V ).
				for (int i = 0; i < itemSettingCount; i++) {
					itemSetting = (ComboItemSetting) itemSettings.getSettingAt(i);
					itemToAddLine.append(" ");
					// A non-empty text variable takes precedence over the constant text.
					if (itemSetting.getTextVariable() != null && itemSetting.getTextVariable().length() > 0) {
						itemToAddLine.append(itemSetting.getTextVariable());
					} else {
						// Constant text is quoted only when addQuotes is set; otherwise it is
						// appended as it stands.
						if (addQuotes) {
							itemToAddLine.append('"');
						}
						itemToAddLine.append(itemSetting.getText());
						if (addQuotes) {
							itemToAddLine.append('"');
						}
						// The hidden-data and bitmap-number flags are raised only while scanning
						// constant-text items, and a single such item carrying data turns on the
						// whole list.
						hiddenDataPresent = hiddenDataPresent ||
								(itemSetting.getHiddenData() != null && itemSetting.getHiddenData().length() > 0) ||
								(itemSetting.getHiddenDataVariable() != null && itemSetting.getHiddenDataVariable().length() > 0);
						bitmapNumberPresent = bitmapNumberPresent ||
								itemSetting.getBitmapNumber() > 0;
					}
				}
				itemToAddLine.append(" )");
				sb.append(formatter.formatLine(itemToAddLine.toString()));

				// hidden-data
				if (hiddenDataPresent) {
					StringBuilder hiddenDataLine = new StringBuilder(tabs);
					hiddenDataLine.append("hidden-data (");
					// Every item gets a slot; an item with neither variable nor constant hidden
					// data adds only the separating space.
					for (int i = 0; i < itemSettingCount; i++) {
						itemSetting = (ComboItemSetting) itemSettings.getSettingAt(i);
						hiddenDataLine.append(" ");
						if (itemSetting.getHiddenDataVariable() != null && itemSetting.getHiddenDataVariable().length() > 0) {
							hiddenDataLine.append(itemSetting.getHiddenDataVariable());
						} else if (itemSetting.getHiddenData() != null) {
							if (addQuotes) {
								hiddenDataLine.append('"');
							}
							hiddenDataLine.append(itemSetting.getHiddenData());
							if (addQuotes) {
								hiddenDataLine.append('"');
							}
						}
					}
					hiddenDataLine.append(" )");
					sb.append(formatter.formatLine(hiddenDataLine.toString()));
				}
	
				// bitmap number
				if (bitmapNumberPresent) {
					final StringBuilder bitmapNumberLine = new StringBuilder(tabs);
					bitmapNumberLine.append("bitmap-number (");
					// All items are listed, with 0 for those without a bitmap, so positions line
					// up with the item-to-add list.
					for (int i = 0; i < itemSettingCount; i++) {
						itemSetting = (ComboItemSetting) itemSettings.getSettingAt(i);
						bitmapNumberLine.append(" ");
						bitmapNumberLine.append(itemSetting.getBitmapNumber());
					}
					bitmapNumberLine.append(" )");
					sb.append(formatter.formatLine(bitmapNumberLine.toString()));
				}
			}
		}

		// Cell editors are left without the closing period.
		if (!isCellEditor())
			sb.append(formatter.formatLine(tabs + "."));
		
		return sb.toString();
	}


	public String getParagraphCode( final CobolFormatter formatter, boolean forExceptions, String indent ) {
		// Appends event code for selection change and double click after the superclass events,
		// each built from its event and exception names, with forExceptions passed through.
		StringBuilder sb = new StringBuilder(super.getParagraphCode(formatter,forExceptions,indent));
		VelteraBeanConstants.getEventCode(formatter, ntfSelchangeEv, ntfSelchangeEx, "ntf-selchange", forExceptions, indent, sb);
		VelteraBeanConstants.getEventCode(formatter, cmdDblclickEv, cmdDblclickEx, "cmd-dblclick", forExceptions, indent, sb);
		return sb.toString();
	}

	public Vector<Integer> getControlExceptionValues() {
		final Vector<Integer> v = new Vector<Integer>();
		// Zero or negative means there is no exception value and gives an empty vector; otherwise
		// the vector holds one element.
		if (exceptionValue > 0) {
			v.addElement(exceptionValue);
		}
		return v;
	}
	
	public ColorType getSelectionColor() {
		return selectionColor;
	}

	public BackgroundColorType getSelectionBackgroundColor() {
		return selectionBackgroundColor;
	}
	
	public ForegroundColorType getSelectionForegroundColor() {
		return selectionForegroundColor;
	}

	public String getSelectionColorVariable() {
		return selectionColorVar;
	}

	public String getSelectionBackgroundColorVariable() {
		return selectionBackgroundColorVar;
	}
	
	public String getSelectionForegroundColorVariable() {
		return selectionForegroundColorVar;
	}

	public void setSelectionColor(ColorType selectionColor) {
		this.selectionColor = selectionColor;
	}

	public void setSelectionBackgroundColor( BackgroundColorType selectionBackgroundColor ) {
		this.selectionBackgroundColor = selectionBackgroundColor;
	}
	
	public void setSelectionForegroundColor(ForegroundColorType selectionForegroundColor) {
		this.selectionForegroundColor = selectionForegroundColor;
	}

	public void setSelectionColorVariable(String selectionColorVar) {
		this.selectionColorVar = selectionColorVar;
	}

	public void setSelectionBackgroundColorVariable(String selectionBackgroundColorVar) {
		this.selectionBackgroundColorVar = selectionBackgroundColorVar;
	}
	
	public void setSelectionForegroundColorVariable(String selectionForegroundColorVar) {
		this.selectionForegroundColorVar = selectionForegroundColorVar;
	}

	public float getItemHeight() {
		return itemHeight;
	}

	/**
	 * In pixel or cell units, pixels are cell height times units, rounded: 1.5 with a 16-pixel
	 * cell gives 24. With no cell height yet, itemHeightPixels keeps its old value. Other units
	 * convert through getControlHeight.
	 */
	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
		if (isLinesUnitPixel() || isLinesUnitCell()) {
			if (cellHeight > 0) {
				itemHeightPixels = Math.round(cellHeight * itemHeight);
			}
		} else {
			itemHeightPixels = getControlHeight(itemHeight);
		}
	}

	public int getItemHeightPixels() {
		return itemHeightPixels;
	}

	public void setItemHeightPixels(int height) {
		this.itemHeightPixels = height;
		// Cleared first so that, in pixel or cell units with no cell height known, the unit height
		// ends as 0 rather than stale. With a cell height, 24 pixels over a 16-pixel cell gives
		// 1.5.
		itemHeight = 0; //reset
		if (isLinesUnitPixel() || isLinesUnitCell()) {
			if (cellHeight > 0) {
				itemHeight = (float)height / cellHeight;
			}
		} else {
			itemHeight = getControlHeight(height);
		}
	}
	
	public String getItemHeightVariable() {
		return itemHeightVar;
	}

	public void setCellSize(int cellWidth, int cellHeight) {
		// After the cell size changes, the derived height is recomputed from whichever side is
		// set: pixels from a positive unit height, otherwise units from the stored pixels.
		super.setCellSize(cellWidth, cellHeight);
		
		if (getItemHeight() > 0) {
			setItemHeight(getItemHeight());
		} else {
			setItemHeightPixels(getItemHeightPixels());
		}
	}
	
	public void setItemHeightVariable(String itemHeightVar) {
		this.itemHeightVar = itemHeightVar;
	}

	public void loadFromCbl( ICompiler compiler, IVariableDeclarationScreen vds, IPcc pcc) {
		super.loadFromCbl(compiler, vds, pcc);
		final IGUIControl guiControl = vds.getGuiControl();
		final IScreenAttribute sa = guiControl.getSa();
		final IPropElementList listProperties = guiControl.getControlProperties();
		final Vector controlStyles = guiControl.getControlStyles();

		//item start
		Vector<String> bitmapNumbers = new Vector<String>();
		Vector<String[]> itemTexts = new Vector<String[]>(); //array [value|variableName]
		Vector<String> hiddenDataValues = new Vector<String>();
		// Removes from the end so that earlier indexes stay valid; this relies on itemCount
		// matching the list size.
		for (int i = itemCount - 1; i >= 0; i--) {
			itemSettings.removeSetting(i);
		}
		itemCount = 0;
		//item end

		if ( vds.getValueToken()!=null ) {
			setValue( vds.getValueToken().getWord() );
		} else {
			if ( sa.getVUsing()!=null ) {
				setValueVariable( sa.getVUsing().getNameIde() );
			}
		}
		// Border and case are reset first, so an absent style gives NONE. The tests give BOXED
		// priority over 3-D and NO-BOX, and LOWER over UPPER. The combo style, unsorted and the
		// notify flags are only ever set here, never cleared.
		setBorder(new BorderStyle(BorderStyle.NONE));
		if ( controlStyles.contains("BOXED")) {
			setBorder(new BorderStyle(BorderStyle.BOXED));
		} else if ( controlStyles.contains("3-D")) {
			setBorder(new BorderStyle(BorderStyle._3_D));
		} else if ( controlStyles.contains("NO-BOX")) {
			setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
		setCase( new CaseStyle( CaseStyle.NONE ));
		if ( controlStyles.contains("LOWER")) {
			setCase( new CaseStyle( CaseStyle.LOWER ));
		} else if ( controlStyles.contains("UPPER")) {
			setCase( new CaseStyle( CaseStyle.UPPER ));
		}
		if ( controlStyles.contains("DROP-DOWN")) {
			setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_DOWN));
		} else if ( controlStyles.contains("DROP-LIST")) {
			setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_LIST));
		}
		if ( controlStyles.contains("UNSORTED")) {
			setUnsorted( true );
		}
		if ( controlStyles.contains("NO-AUTOSEL")) {
			setNoAutosel( true );
		}
		if ( controlStyles.contains("NOTIFY-SELCHANGE")) {
			setNotifySelchange( true );
		}
		if ( controlStyles.contains("NOTIFY-DBLCLICK")) {
			setNotifyDblclick( true );
		}
		// Each numeric property is either a constant token, parsed with parseFloat and truncated
		// to int, or a variable name.
		for ( int i=0; i<listProperties.size(); i++ ) {
			if ( listProperties.getKey(i).equals("BITMAP-HANDLE") ) {
				setBitmap( new ImageType( "", listProperties.getValue(i)[0].getVariableName().getNameIde()));
			} else if ( listProperties.getKey(i).equals("BITMAP-WIDTH") ) {
				if ( listProperties.getValue(i)[0].getToken()!=null ){
					setBitmapWidth ( (int) PropertyDescriptorRegistry.parseFloat( listProperties.getValue(i)[0].getToken().getWord()) );
				} else {
					setBitmapWidthVariable( listProperties.getValue(i)[0].getVariableName().getNameIde() );
				}
			} else if ( listProperties.getKey(i).equals("MAX-TEXT") ) {
				if ( listProperties.getValue(i)[0].getToken()!=null ){
					setMaxText ( (int) PropertyDescriptorRegistry.parseFloat( listProperties.getValue(i)[0].getToken().getWord()) );
				} else {
					setMaxTextVariable( listProperties.getValue(i)[0].getVariableName().getNameIde() );
				}
			} else if ( guiControl.getControlProperties().getKey(i).equals("BITMAP-HANDLE") ) {
				setBitmap( new ImageType( "", guiControl.getControlProperties().getValue(i)[0].getVariableName().getNameIde()));
			} else if ( listProperties.getKey(i).equals("EXCEPTION-VALUE") ) {
				if ( listProperties.getValue(i)[0].getToken()!=null ){
					setExceptionValue ( (int) PropertyDescriptorRegistry.parseFloat( listProperties.getValue(i)[0].getToken().getWord()) );
				} else {
					setExceptionValueVariable( listProperties.getValue(i)[0].getVariableName().getNameIde() );
				}
			} else if ( listProperties.getKey(i).equals("TERMINATION-VALUE") ) {
				if ( listProperties.getValue(i)[0].getToken()!=null ){
					setTerminationValue ( (int) PropertyDescriptorRegistry.parseFloat( listProperties.getValue(i)[0].getToken().getWord()) );
				} else {
					setTerminationValueVariable( listProperties.getValue(i)[0].getVariableName().getNameIde() );
				}

			} else if ( listProperties.getKey(i).equals("ITEM-TO-ADD") ) {
				for ( int j=0; j<listProperties.getValue(i).length; j++ ) {
					final IPropElementValue value = listProperties.getValue(i)[j];
					if (value.getToken() != null) { // CONSTANT textual value
						itemTexts.add(new String[] {value.getToken().getWord(), null});
					} else { // VARIABLE that contains textual value
						itemTexts.add(new String[] {null, value.getVariableName().getNameIde()});
					}
				}
			} else if ( listProperties.getKey(i).equals("BITMAP-NUMBER") ) {
				// Bitmap numbers are read from tokens only.
				for ( int j=0; j<listProperties.getValue(i).length; j++ ) {
					bitmapNumbers.add(listProperties.getValue(i)[j].getToken().getWord());
				}
			} else if ( listProperties.getKey(i).equals("HIDDEN-DATA") ) {
				for ( int j=0; j<listProperties.getValue(i).length; j++ ) {
					if ( listProperties.getValue(i)[j].getToken()!=null ){
						hiddenDataValues.add(listProperties.getValue(i)[j].getToken().getWord());
					} else {
						hiddenDataValues.add(listProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			}
		}

		ComboItemSetting comboItemSetting = null; //item
		ComboItemSettingList comboItemSettingList = null; //item
		// The item count is the longest of the three lists, matched by position. Example: three
		// texts, two hidden data values and no bitmap numbers give three items, the third without
		// hidden data.
		int count = hiddenDataValues.size();
		if (count < itemTexts.size()) {
			count = itemTexts.size();
		}
		if (count < bitmapNumbers.size()) {
			count = bitmapNumbers.size();
		}
		for (int i = 0; i < count; i++) {
			// The list is created lazily, so with no item properties setItemToAdd is not called
			// and the control keeps the emptied list with itemCount 0.
			if (comboItemSettingList == null) {
				comboItemSettingList = new ComboItemSettingList();
			}
			comboItemSetting = new ComboItemSetting();
			if (hiddenDataValues.size() > i) {
				comboItemSetting.setHiddenData(hiddenDataValues.elementAt(i));
			}
			if (itemTexts.size() > i) {
				final String[] texts = itemTexts.elementAt(i);
				if (texts[0] != null) { //constant text
					comboItemSetting.setText(texts[0]);
				} else { //variable
					// Variable-backed items get empty constant text alongside the variable name.
					comboItemSetting.setText("");
					comboItemSetting.setTextVariable(texts[1]);
				}
			}
			if (bitmapNumbers.size() > i) {
				// Bitmap number strings are parsed with parseFloat and truncated to int.
				comboItemSetting.setBitmapNumber((int)PropertyDescriptorRegistry.parseFloat(bitmapNumbers.elementAt(i)));
			}
			comboItemSettingList.addSetting(comboItemSetting);
		}
		if (comboItemSettingList != null) {
			setItemToAdd(comboItemSettingList);
		}
	}

	public String getInputFilter() {
		return inputFilter;
	}

	public void setInputFilter(String inputFilter) {
		this.inputFilter = inputFilter;
	}

	public String getInputFilterVariable() {
		return inputFilterVar;
	}

	public void setInputFilterVariable(String inputFilterVar) {
		this.inputFilterVar = inputFilterVar;
	}
		
}
