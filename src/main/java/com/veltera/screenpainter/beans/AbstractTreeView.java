/*
 * Models a tree-view control for the screen painter: it holds the control's design-time properties
 * and turns them into generated COBOL, or rebuilds them from compiled COBOL. Most members are
 * plain accessors whose fields are read back by three generators. getScreenSectionCode writes the
 * control's screen-section clauses, getProcedureDivisionCode writes a modify statement that adds
 * the configured tree items, and getParagraphCode writes the event handlers. loadFromCbl works the
 * other way: it reads the compiler's screen definition into the same fields, and
 * getScreenSectionCode then also echoes the item lists through getOtherScreenSectionCode.
 * Background bitmap and gradient settings are kept in a GradientManager instead of in fields of
 * this class.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ListSelectionMode;
import com.veltera.screenpainter.beans.types.MassUpdate;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 * Each generator here calls its superclass version first and appends the tree-specific text after
 * it, so inherited clauses always come before these ones.
 */
public abstract class AbstractTreeView extends AbstractTextInputField {

	private static final long serialVersionUID = 1L;

	/**
	 * Top-level tree items, each of which may carry children. It starts as an empty list so the
	 * generators can ask for its count before anything is configured. loadFromCbl replaces the
	 * whole list when the COBOL source lists items.
	 */
	private TreeViewItemSettingList treeItemSettings = new TreeViewItemSettingList();
	
	private int action;

	private boolean buttons;
	private boolean linesAtRoot;
	private boolean showLines;
	private boolean showSelAlways;
	/**
	 * Starts at DISABLED_COLOR. getScreenSectionCode passes it to getVariableColorCode under
	 * border-color, with 0 as the default argument.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	/**
	 * Each ...Var field holds a COBOL variable name. The generators pass it to the
	 * VelteraBeanConstants.getVariable*Code helpers together with its literal counterpart, so one
	 * clause can come from either source.
	 */
	private String borderColorVar;
	private BorderWidths borderWidths;
	private String borderWidthsVar;
	private ColorType selectionColor;
	private BackgroundColorType selectionBackgroundColor;
	private ForegroundColorType selectionForegroundColor;	
	private String selectionColorVar;
	private String selectionBackgroundColorVar;
	private String selectionForegroundColorVar;
	/**
	 * Created here rather than in initializeComponent. getScreenSectionCode calls getValue on it
	 * without checking for null.
	 */
	private ListSelectionMode selectionMode = new ListSelectionMode();
	private String selectionModeVar;
	private SearchPanel searchPanel;
	private String searchPanelVar;
	private MassUpdate massUpdate;
	private ImageType bitmap;
	private BorderStyle border;
	private String valuePicture;
	/**
	 * Final and owned by this control. All background-bitmap and gradient accessors forward to it,
	 * and it writes its own clauses at the end of getScreenSectionCode.
	 */
	private final GradientManager gradientManager = new GradientManager();
	private boolean flat;
	/**
	 * The initial 20 matches the default argument that getScreenSectionCode passes for vpadding.
	 */
	private int vPadding = 20;
	private String vPaddingVar;
	
	private String valueVar;
	private String bitmapWidthVar;
	private String massUpdateVar;
	
	/**
	 * Both value and bitmapWidth are written as numeric clauses with 0 as the default argument.
	 * loadFromCbl fills them from literal tokens, truncated to int.
	 */
	private int value;
	private int bitmapWidth;

	/**
	 * Event settings that getParagraphCode passes to getEventCode. The pairing of field to event
	 * keyword is fixed there; for example, msgTvSelchangedEv is written under msg-tv-selchange.
	 */
	private String msgTvDblclickEv;
	private String msgTvExpandingEv;
	private String msgTvExpandedEv;
	private String msgTvSelchangingEv;
	private String msgTvSelchangedEv;
	private String msgTvSelchangeOutPrev;
	private String msgTvSelchangeOutNext;
	private String msgBeginEntryEv;
	private String msgFinishEntryEv;
	private String msgCancelEntryEv;
	private String msgMouseClickedEv;
	
	

	/**
	 * Hands the component to the superclass and does nothing else, so all tree defaults come from
	 * initializeComponent.
	 */
	public AbstractTreeView(Component comp) {
		super(comp);
		
	}
	

	/**
	 * Runs the inherited setup first, then applies the tree defaults. Size is 12 by 5 lines. The
	 * border is style 2, the value isNoBox tests for. Selection colours start disabled, and search
	 * panel 1 is written by getScreenSectionCode as search-panel 0. massUpdate, searchPanel and
	 * border must be non-null before getScreenSectionCode runs, because it reads their values
	 * directly.
	 */
	protected void initializeComponent(){
		super.initializeComponent();
		this.setSize(12f);
		this.setLines(5f);
		this.setBorder(new BorderStyle(BorderStyle.NO_BOX));
		this.setBorderWidths(BorderWidths.DEFAULT);
		this.setMassUpdate(new MassUpdate());
		this.setSelectionColor(ColorType.DISABLED_COLOR);
		this.setSelectionBackgroundColor(BackgroundColorType.DISABLED_COLOR2);
		this.setSelectionForegroundColor(ForegroundColorType.DISABLED_COLOR2);
		this.setSearchPanel(new SearchPanel(SearchPanel.ON_DEMAND));
	}
	
	/**
	 * This accessor and the gradient accessors below store nothing here. They read and write
	 * gradientManager, so calling getGradientManager and changing that object has the same effect.
	 */
	public void setBackgroundBitmap(ImageType backgroundBitmap) {
		this.gradientManager.setBitmap(backgroundBitmap);
	}
	public ImageType getBackgroundBitmap() {
		return this.gradientManager.getBitmap();
	}
	public void setBackgroundBitmapScale(BitmapScale backgroundBitmapScale) {
		this.gradientManager.setBitmapScale(backgroundBitmapScale);
	}
	public BitmapScale getBackgroundBitmapScale() {
		return this.gradientManager.getBitmapScale();
	}
	public void setBackgroundBitmapScaleVariable(String variable) {
		this.gradientManager.setBitmapScaleVariable(variable);
	}
	public String getBackgroundBitmapScaleVariable() {
		return this.gradientManager.getBitmapScaleVariable();
	}

	public GradientOrientation getGradientOrientation() {
		return this.gradientManager.getOrientation(); 
	}
	
	public String getGradientOrientationVariable() {
		return this.gradientManager.getOrientationVariable();
	}

	public ForegroundColorType getGradientColor1() {
		return this.gradientManager.getColor1();
	}

	public ForegroundColorType getGradientColor2() {
		return this.gradientManager.getColor2();
	}

	public String getGradientColor1Variable() {
		return this.gradientManager.getColor1Variable();
	}

	/**
	 * @return the gradient-color-2 variable
	 */
	public String getGradientColor2Variable() {
		return this.gradientManager.getColor2Variable();
	}

	public void setGradientOrientation(GradientOrientation value) {
		this.gradientManager.setOrientation(value);
	}


	public void setGradientOrientationVariable(String variable){
		this.gradientManager.setOrientationVariable(variable);
	}



	/**
	 * @param value the new value
	 */
	public void setGradientColor1(ForegroundColorType value) {
		this.gradientManager.setColor1(value);
	}

	/**
	 * @param value the new value
	 */
	public void setGradientColor2(ForegroundColorType value) {
		this.gradientManager.setColor2(value);
	}


	/**
	 * @param variable the gradient-color-1 variable
	 */
	public void setGradientColor1Variable(String variable) {
		this.gradientManager.setColor1Variable(variable);
	}

	/**
	 * @param variable the gradient-color-2 variable
	 */
	public void setGradientColor2Variable(String variable) {
		this.gradientManager.setColor2Variable(variable);
	}
	
	/**
	 * Returns the live manager, not a copy; changes made through it show up in the generated
	 * gradient code.
	 */
	public GradientManager getGradientManager() {
		return this.gradientManager;
	}
		
	public ColorType getSelectionColor() {
		return this.selectionColor;
	}
	public BackgroundColorType getSelectionBackgroundColor() {
		// The three selection colours use three different colour types. Each is written by
		// getVariableColorCode together with its own variable name and a default of 0.
		return this.selectionBackgroundColor;
	}
	public ForegroundColorType getSelectionForegroundColor() {
		return this.selectionForegroundColor;
	}
	public String getSelectionColorVariable() {
		return this.selectionColorVar;
	}
	public String getSelectionBackgroundColorVariable() {
		return this.selectionBackgroundColorVar;
	}
	public String getSelectionForegroundColorVariable() {
		return this.selectionForegroundColorVar;
	}
	
	/**
	 * @param value the {@link #getSelectionColor()} value to set
	 */
	public void setSelectionColor(ColorType value) {
		this.selectionColor = value;
	}
	/**
	 * @param value the {@link #getSelectionBackgroundColor()}  value to set
	 */
	public void setSelectionBackgroundColor(BackgroundColorType value) {
		this.selectionBackgroundColor = value;
	}
	/**
	 * @param value the {@link #getSelectionForegroundColor()}  value to set
	 */
	public void setSelectionForegroundColor(ForegroundColorType value) {
		this.selectionForegroundColor = value;
	}
	/**
	 * @param value the {@link #getSelectionColor()} variable value to set
	 */
	public void setSelectionColorVariable(String value) {
		this.selectionColorVar = value;
	}
	/**
	 * @param value the {@link #getSelectionBackgroundColor()} variable value to set
	 */
	public void setSelectionBackgroundColorVariable(String value) {
		this.selectionBackgroundColorVar = value;
	}
	/**
	 * @param value the {@link #getSelectionForegroundColor()} variable value to set
	 */
	public void setSelectionForegroundColorVariable(String value) {
		this.selectionForegroundColorVar = value;
	}
	
	/**
	 * Returns true for every tree view.
	 */
	public boolean mustManageGotoEventOnToolbar(){
		return true;
	}
	

	public boolean isUserWhite() {
		return true;
	}

	public boolean isFlat() {
		return flat;
	}
	public void setFlat(boolean flat) {
		this.flat = flat;
	}
	/**
	 * May be null only if set that way. No null check happens before getScreenSectionCode hands it
	 * to getVariableColorCode.
	 */
	public ForegroundColorType getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * @return the variable name for border color
	 */
	public String getBorderColorVariable() {
		return this.borderColorVar;
	}
    
    /**
     * @param variable set variable name for border color
     */
    public void setBorderColorVariable(String variable) {
    	this.borderColorVar = variable;
    }
    

	public int getAction() {
		return action;
	}
	
	public void setAction(int action) {
		this.action = action;
	}

	public void setBorder(BorderStyle border) {
		this.border = border;
	}

	public BorderStyle getBorder() {
		return border;
	}


	/**
	 * true becomes MassUpdate(1) and false becomes MassUpdate(0). getScreenSectionCode writes
	 * massUpdate.getValue() as mass-update, with 0 as the default argument.
	 */
	public void setMassUpdate(boolean value){
		this.setMassUpdate(new MassUpdate(value? 1 : 0));
	}

	public void setMassUpdate(MassUpdate massUpdate) {
		this.massUpdate = massUpdate;
	}


	/**
	 * Returns the MassUpdate object itself, not a boolean, despite the is prefix.
	 */
	public MassUpdate isMassUpdate() {
		return this.massUpdate;
	}

	public String getMassUpdateVariable() {
		return massUpdateVar;
	}

	public void setMassUpdateVariable(String massUpdateVar) {
		this.massUpdateVar = massUpdateVar;
	}

	/**
	 * @param valPicture the valPicture to set
	 */
	public void setValuePicture(String valPicture) {
		this.valuePicture = valPicture;
	}
	
	/**
	 * @return the valPicture
	 */
	public String getValuePicture() {
		return this.valuePicture;
	}
	
	
	/**
	 * Only a true argument changes the border. False leaves the current style in place, so set3D,
	 * setBoxed and setNoBox can replace a style but never clear one.
	 */
	public void set3D(boolean b){
		if (b){
			this.setBorder(new BorderStyle(BorderStyle._3_D));
		}
	}
	
	public boolean is3D(){
		// is3D, isBoxed and isNoBox compare the single border value against 0, 1 and 2, so at most
		// one of them is true. Style 3, which loadFromCbl sets when no border style is listed,
		// makes all three false.
		return (this.border.getValue()  == BorderStyle._3_D);
	}
	

	public void setBoxed(boolean b){
		if (b){
			this.setBorder(new BorderStyle(BorderStyle.BOXED));
		}
	}
	
	public boolean isBoxed(){
		return (this.border.getValue()  == BorderStyle.BOXED);
	}

	public void setNoBox(boolean b){
		if (b){
			this.setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
	}
	
	public boolean isNoBox(){
		return (this.border.getValue()  == BorderStyle.NO_BOX);
	}
	
	public boolean isButtons() {
		return buttons;
	}

	public void setButtons(boolean buttons) {
		this.buttons = buttons;
	}
	
	public boolean isLinesAtRoot() {
		return linesAtRoot;
	}

	public void setLinesAtRoot(boolean linesAtRoot) {
		this.linesAtRoot = linesAtRoot;
	}

	public boolean isShowLines() {
		return showLines;
	}

	public void setShowLines(boolean showLines) {
		this.showLines = showLines;
	}

	public boolean isShowSelAlways() {
		return showSelAlways;
	}

	public void setShowSelAlways(boolean showSelAlways) {
		this.showSelAlways = showSelAlways;
	}

	/**
	 * Written by getScreenSectionCode through getBitmapCode as bitmap-handle. loadFromCbl builds
	 * it from a variable name with an empty first argument.
	 */
	public ImageType getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(ImageType bitmap) {
		this.bitmap = bitmap;
	}

	public String getValueVariable() {
		return valueVar;
	}
	
	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}

	public String getBitmapWidthVariable() {
		return bitmapWidthVar;
	}
	
	public void setBitmapWidthVariable(String bitmapWidthVar) {
		this.bitmapWidthVar = bitmapWidthVar;
	}

	public String getMsgTvDblclickEv() {
		return msgTvDblclickEv;
	}

	public void setMsgTvDblclickEv(String msgTvDblclickEv) {
		this.msgTvDblclickEv = msgTvDblclickEv;
	}

	public String getMsgTvExpandingEv() {
		return msgTvExpandingEv;
	}

	public void setMsgTvExpandingEv(String msgTvExpandingEv) {
		this.msgTvExpandingEv = msgTvExpandingEv;
	}

	public String getMsgTvExpandedEv() {
		return msgTvExpandedEv;
	}

	public void setMsgTvExpandedEv(String msgTvExpandedEv) {
		this.msgTvExpandedEv = msgTvExpandedEv;
	}

	public String getMsgTvSelchangingEv() {
		return msgTvSelchangingEv;
	}

	public void setMsgTvSelchangingEv(String msgTvSelchangingEv) {
		this.msgTvSelchangingEv = msgTvSelchangingEv;
	}

	public String getMsgTvSelchangedEv() {
		return msgTvSelchangedEv;
	}

	public void setMsgTvSelchangedEv(String msgTvSelchangedEv) {
		this.msgTvSelchangedEv = msgTvSelchangedEv;
	}

	public String getMsgTvSelchangeOutPrevEv() {
		return msgTvSelchangeOutPrev;
	}

	public void setMsgTvSelchangeOutPrevEv(String msgTvSelchangeOutPrevEv) {
		this.msgTvSelchangeOutPrev = msgTvSelchangeOutPrevEv;
	}

	public String getMsgTvSelchangeOutNextEv() {
		return msgTvSelchangeOutNext;
	}

	public void setMsgTvSelchangeOutNextEv(String msgTvSelchangeOutNextEv) {
		this.msgTvSelchangeOutNext = msgTvSelchangeOutNextEv;
	}

	public String getMsgBeginEntryEv() {
		return msgBeginEntryEv;
	}

	public void setMsgBeginEntryEv(String msgBeginEntryEv) {
		this.msgBeginEntryEv = msgBeginEntryEv;
	}

	public String getMsgFinishEntryEv() {
		return msgFinishEntryEv;
	}

	public void setMsgFinishEntryEv(String msgFinishEntryEv) {
		this.msgFinishEntryEv = msgFinishEntryEv;
	}

	public String getMsgCancelEntryEv() {
		return msgCancelEntryEv;
	}

	public void setMsgCancelEntryEv(String msgCancelEntryEv) {
		this.msgCancelEntryEv = msgCancelEntryEv;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}
	
	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	


	/**
	 * Returns the live list, so items added through it appear in the next generated code.
	 */
	public TreeViewItemSettingList getTreeItemSettings() {
		return treeItemSettings;
	}
	
	public void setTreeItemSettings(TreeViewItemSettingList treeItemSettings) {
		this.treeItemSettings = treeItemSettings;
	}
	
	/**
	 * Appends a "modify" statement that adds the configured tree items.
	 * @return the procedure division code of this control
	 */
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String indent, boolean addQuotes, boolean forScreenTest){
		// Starts from the inherited procedure code and appends a single modify statement only when
		// there is at least one top-level item. With no items, the result is exactly the
		// superclass text.
		StringBuilder code = new StringBuilder(super.getProcedureDivisionCode(formatter, prefix, indent, addQuotes, forScreenTest));
		// A null prefix falls back to the control's own name, so the modify statement always names a
		// target.
		prefix = prefix != null? prefix : this.getName();
		SettingItem[] items;
		int count;
		if ((count = treeItemSettings.getSettingCount()) > 0){
			// For one item with text "A" and handle h-a, the output is: modify prefix, then an
			// indented parent = null, the item-to-add line, giving h-a, the optional clauses, and
			// finally the closing dot.
			code.append(formatter.formatLine(indent+"modify " + prefix));
			items = treeItemSettings.getSettings();
			// Top-level items are added with parent = null. Deeper levels receive their parent's
			// handle instead.
			getProcedureDivisionCode( formatter, items, "null",indent, code, addQuotes, forScreenTest);
			// A single dot closes the statement after every item and every nested child, so all
			// additions belong to one modify.
			code.append(formatter.formatLine(indent+"."));
		}
		return code.toString();
	}
	
	// Recursively emits the items; children are added only when their parent has a handle
	private void getProcedureDivisionCode(CobolFormatter formatter, SettingItem[] items, String parent, String paragraphIndent, StringBuilder code, 
			boolean addQuotes, boolean forScreenTest){
		TreeViewItemSetting item;
		String handle;
		int count;
		// Every item, at any depth, starts a new parent = line inside the same modify statement.
		// Its clauses follow, indented three spaces deeper than the paragraph.
		for (int i=0; i<items.length; ++i){
			item = (TreeViewItemSetting) items[i];
			code.append(formatter.formatLine(paragraphIndent+"   parent = " + parent));
			// The item text is always passed as a string value with the fixed true flag, unlike
			// hidden-data and hint, which may come from a variable.
			VelteraBeanConstants.getStringCode(formatter, item.getText(), "item-to-add", paragraphIndent+"   ", code, addQuotes, true);
			// handle is assigned in this test for every item, so the later check reuses this
			// item's handle. An empty string counts the same as null, and no giving clause is
			// written.
			if ((handle = item.getIdentifierHandle()) != null && handle.length() > 0){
				code.append(formatter.formatLine(paragraphIndent+"   giving "+handle));
			}
			if (item.getHasChildren()){
				code.append(formatter.formatLine(paragraphIndent+"   has-children 1"));
			}
			// bitmap-number uses 0 as its default argument; its label already carries the
			// three-space indent.
			VelteraBeanConstants.getNumericCode(formatter, item.getBitmapNumber(), 0, "   bitmap-number", paragraphIndent, code);
			VelteraBeanConstants.getVariableStringCode(formatter, item.getHiddenDataVariable(), item.getHiddenData(), "hidden-data", paragraphIndent+"   ", code, 
					addQuotes, forScreenTest);
			VelteraBeanConstants.getVariableStringCode(formatter, item.getHintVariable(), item.getHint(), "item-hint", paragraphIndent+"   ", code, 
					addQuotes, forScreenTest);
			// The three item colour calls always pass false as the last argument, whereas the
			// screen-section colour calls pass forScreenTest.
			VelteraBeanConstants.getVariableColorCode(formatter, item.getColorVariable(), item.getColor(), 0, "item-color", paragraphIndent, code, false);
			VelteraBeanConstants.getVariableColorCode(formatter, item.getBackgroundColorVariable(), item.getBackgroundColor() , 
					0, "item-background-color",paragraphIndent, code, false);
			VelteraBeanConstants.getVariableColorCode(formatter, item.getForegroundColorVariable(), item.getForegroundColor() , 
					0, "item-foreground-color",paragraphIndent, code, false);	
			if (item.getExpand()){
				code.append(formatter.formatLine(paragraphIndent+"   expand = tvflag-expand"));
			}
			// ensure-visible and any children both need the handle. An item without one gets
			// neither, even when getEnsureVisible is true or it has children.
			if (handle != null && handle.length() > 0){
				if (item.getEnsureVisible()) {
					code.append(formatter.formatLine(paragraphIndent+"   ensure-visible = " +handle));
				}
				if ((count = item.getChildCount()) > 0){
					// With parent handle h-a and one child B, the recursion writes parent = h-a
					// followed by B's clauses. A child's own handle then becomes the parent for
					// its children.
					getProcedureDivisionCode( formatter, item.getChildren(), handle,paragraphIndent, code, addQuotes, forScreenTest);
				}
			}
		}
	}
	/**
	 * 
	 * @param formatter
	 * @param nested
	 * @return the screen section code of this control
	 */
	public String getScreenSectionCode(CobolFormatter formatter, int nested, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		// Appends the tree clauses after the inherited screen-section clauses, all indented by
		// getSpaces(nested).
		StringBuilder code = new StringBuilder(super.getScreenSectionCode(formatter, nested, decimalPointComma,addQuotes, forScreenTest));
		String indent = VelteraBeanConstants.getSpaces(nested);

		// Each later border check runs only when the previous getBooleanCode call returned false.
		// The order is 3-d, then boxed, then no-box.
		if (!VelteraBeanConstants.getBooleanCode(formatter, this.is3D(), "3-d", indent, code)){
			if (!VelteraBeanConstants.getBooleanCode(formatter, this.isBoxed(), "boxed", indent, code)){		
				VelteraBeanConstants.getBooleanCode(formatter, this.isNoBox(), "no-box", indent, code);
			}
		}
		// The five flags are written independently. Each goes through getBooleanCode with its own
		// keyword.
		VelteraBeanConstants.getBooleanCode(formatter, this.flat, "flat", indent, code);
		VelteraBeanConstants.getBooleanCode(formatter, buttons, "buttons", indent, code);
		VelteraBeanConstants.getBooleanCode(formatter, linesAtRoot, "lines-at-root", indent, code);
		VelteraBeanConstants.getBooleanCode(formatter, showLines, "show-lines", indent, code);
		VelteraBeanConstants.getBooleanCode(formatter, showSelAlways, "show-sel-always", indent, code);
		VelteraBeanConstants.getBitmapCode(formatter, bitmap, "bitmap-handle", indent, code);
		VelteraBeanConstants.getNumericCode(formatter, action , 0, "action", indent, code);
		// mass-update, value and bitmap-width pair a variable name with a literal, each with 0 as
		// the default argument.
		VelteraBeanConstants.getVariableNumericCode(formatter, massUpdateVar, massUpdate.getValue(), 0, "mass-update", indent, code, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, valueVar, value, 0, "value", indent, code, forScreenTest); 
		VelteraBeanConstants.getVariableColorCode(formatter, selectionColorVar, selectionColor, 0, "selection-color", indent, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionBackgroundColorVar, selectionBackgroundColor, 0, "selection-background-color", indent, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionForegroundColorVar, selectionForegroundColor, 0, "selection-foreground-color", indent, code, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, bitmapWidthVar, bitmapWidth, 0, "bitmap-width", indent, code, forScreenTest);
		// map the selection mode to the COBOL selection-mode value
		int val = 0;
		// Selection mode 0 becomes 1, 1 becomes 2 and 2 becomes 4. Any other value leaves val at
		// 0, the same as the default argument passed for selection-mode.
		switch (this.getSelectionMode().getValue()) {
		case ListSelectionMode.SINGLE_SELECTION :
			val = 1; 
			break;
		case ListSelectionMode.SINGLE_INTERVAL_SELECTION :
			val = 2; 
			break;
		case ListSelectionMode.MULTIPLE_INTERVAL_SELECTION :
			val = 4; 
			break;
		}
		VelteraBeanConstants.getVariableNumericCode(formatter, selectionModeVar, val, 0, "selection-mode", indent, code, forScreenTest);
		// The stored panel value is written minus one, so the initial SearchPanel(1) becomes 0,
		// which equals the default argument.
		VelteraBeanConstants.getVariableNumericCode(formatter, searchPanelVar, searchPanel.getValue() - 1, 0, "search-panel", indent, code, forScreenTest);
		// vpadding is the only clause here whose default argument is 20 rather than 0, matching
		// the field's initial value.
		VelteraBeanConstants.getVariableNumericCode(formatter, vPaddingVar, vPadding, 20, "vpadding", indent, code, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, this.borderColorVar, this.borderColor, 0, "border-color", indent, code, forScreenTest);	
		VelteraBeanConstants.getVariableBordersCode(formatter,this.borderWidthsVar, this.borderWidths, BorderWidths.DEFAULT, "border-width", indent, code, forScreenTest);
		// Gradient and background-bitmap clauses always come after the tree's own clauses.
		this.gradientManager.getCode(formatter, indent, code, forScreenTest);
		
		// Only controls loaded through loadFromCbl echo their item lists. importedFromCobol comes
		// from the superclass.
		if (importedFromCobol) {
			this.getOtherScreenSectionCode(code,formatter, nested, decimalPointComma, addQuotes, forScreenTest);
		}
		// The closing dot is written last, after any echoed item lists.
		if (needsDot()){
			code.append(formatter.formatLine(indent+"."));
		}
		return code.toString(); 
	}
	
	/**
	 * Cell editors leave the dot off; every other tree view ends its entry with one.
	 */
	boolean needsDot(){
		return ! this.isCellEditor();
	}
	
	/**
	 * 
	 * @param formatter
	 * @param forExceptions
	 * @param indent the indentation
	 */
	public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String indent){
		// Appends one getEventCode call per tree event after the inherited event code. Every call
		// passes null as its second argument, and the order here sets the order in the output.
		StringBuilder code = new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent) );

		VelteraBeanConstants.getEventCode(formatter, msgTvDblclickEv , null, "msg-tv-dblclick", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgTvExpandingEv, null, "msg-tv-expanding", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgTvExpandedEv, null, "msg-tv-expanded", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgTvSelchangingEv, null, "msg-tv-selchanging", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgTvSelchangedEv, null, "msg-tv-selchange", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgTvSelchangeOutPrev, null, "msg-tv-selchange-out-prev", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgTvSelchangeOutNext, null, "msg-tv-selchange-out-next", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgBeginEntryEv, null, "msg-begin-entry", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgFinishEntryEv, null, "msg-finish-entry", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgCancelEntryEv, null, "msg-cancel-entry", forExceptions, indent, code);
		VelteraBeanConstants.getEventCode(formatter, msgMouseClickedEv, null, "msg-mouse-clicked", forExceptions, indent, code);

		return code.toString();
	}
	
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vdScreenDef, IPcc pcc){
		// Fills the inherited properties first, then the tree-specific ones from the same screen
		// definition. item2add, hint and hiddendata collect raw words or variable names, and are
		// paired up per item after the property scan.
		super.loadFromCbl(compiler,vdScreenDef,pcc);
		Vector<String> item2add = new Vector<String>();
	    Vector<String> hint = new Vector<String>();
	    Vector<String> hiddendata = new Vector<String>(); 
	    
		IGUIControl guiControl = vdScreenDef.getGuiControl();		
		IScreenAttribute iSA = guiControl.getSa();
		IPropElementList propertiesList = guiControl.getControlProperties();
		Vector styleList = guiControl.getControlStyles();		
		
		// A literal VALUE token wins over a USING variable. Only one of value or valueVariable is
		// set.
		if (vdScreenDef.getValueToken() != null){
			// The word is parsed as a number and cast to int, so a token of 2.7 gives 2.
			this.setValue( (int)PropertyDescriptorRegistry.parseFloat(vdScreenDef.getValueToken().getWord()));		
		}else if (iSA.getVUsing() != null){
			this.setValueVariable(iSA.getVUsing().getNameIde());
		}
		// Style 3 is the baseline when none of the three border styles is listed. If several are
		// listed, BOXED takes precedence over 3-D, which takes precedence over NO-BOX.
		this.setBorder(new BorderStyle(BorderStyle.NONE));
		if (styleList.contains("BOXED")){
			this.setBorder(new BorderStyle(BorderStyle.BOXED));
		} else if (styleList.contains("3-D")){
			this.setBorder(new BorderStyle(BorderStyle._3_D));
		} else if (styleList.contains("NO-BOX")){
			this.setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
		
		// Styles can only switch these flags on. A missing style leaves the current value
		// untouched.
		if (styleList.contains("LINES-AT-ROOT")) {
			this.setLinesAtRoot(true);
		}
		if (styleList.contains("SHOW-LINES")) {
			this.setShowLines(true);
		}
		if (styleList.contains("SHOW-SEL-ALWAYS")) {
			this.setShowSelAlways(true);
		}
		if (styleList.contains("BUTTONS")) {
			this.setButtons(true);
		}
		// Keys are compared in upper case. A key that appears more than once is handled each time,
		// so the last BITMAP-HANDLE or ACTION wins, while list keys keep appending.
		for (int i=0; i<propertiesList.size(); i++){
			if (propertiesList.getKey(i).equals("BITMAP-HANDLE")){
				this.setBitmap(new ImageType("",propertiesList.getValue(i)[0].getVariableName().getNameIde()));
			}else if (propertiesList.getKey(i).equals("BITMAP-WIDTH")){ 
				// A literal token sets bitmapWidth. Otherwise the operand's variable name is
				// stored as bitmapWidthVariable.
				if (propertiesList.getValue(i)[0].getToken() != null){
					this.setBitmapWidth((int)PropertyDescriptorRegistry.parseFloat(propertiesList.getValue(i)[0].getToken().getWord())); 
				}else{
					this.setBitmapWidthVariable(propertiesList.getValue(i)[0].getVariableName().getNameIde());
				}
			}else if (propertiesList.getKey(i).equals("ACTION")) { 
				this.setAction((int)PropertyDescriptorRegistry.parseFloat(propertiesList.getValue(i)[0].getToken().getWord()));
			}else if (propertiesList.getKey(i).equals("ITEM-TO-ADD")){
				// Every operand of ITEM-TO-ADD is taken as its token word or its variable name.
				for (int j=0; j<propertiesList.getValue(i).length; j++){
					if (propertiesList.getValue(i)[j].getToken() != null){
						item2add.add(propertiesList.getValue(i)[j].getToken().getWord());
					}else{
						item2add.add(propertiesList.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			}else if (propertiesList.getKey(i).equals("ITEM-HINT")){
				// Hint and hidden-data operands keep either the token word or the variable name.
				// The leading-quote test later tells the two apart.
				for (int j=0; j<propertiesList.getValue(i).length; j++){
					if (propertiesList.getValue(i)[j].getToken() != null){
						hint.add(propertiesList.getValue(i)[j].getToken().getWord());
					}else{
						hint.add(propertiesList.getValue(i)[j].getVariableName().getNameIde());
					}
				}
				  
			}else if (propertiesList.getKey(i).equals("HIDDEN-DATA")){
				for (int j=0; j<propertiesList.getValue(i).length; j++){
					if (propertiesList.getValue(i)[j].getToken() != null){
						hiddendata.add(propertiesList.getValue(i)[j].getToken().getWord());
					}else{
						hiddendata.add(propertiesList.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			}
		}
		// count becomes the size of the longest of the three lists. For example, 3 items to add, 2
		// hints and no hidden data give count 3.
		int count = hiddendata.size();
		if (count < hint.size()){
			count = hint.size();
		}
		if (count < item2add.size()){
			count = item2add.size();
		}
		
		TreeViewItemSettingList list;
		TreeViewItemSetting settingItem;
		// When none of the three properties appears, count is 0 and the existing treeItemSettings
		// list is kept.
		if (count > 0){
			list = new TreeViewItemSettingList();
			for (int i=0; count > 0 && i< count; i++){
				settingItem = new TreeViewItemSetting();
				// values starting with a quote are literals, otherwise variable names
				if (hiddendata.size() > i){
					if (hiddendata.get(i).substring(0, 1).equals("\"")){
						settingItem.setHiddenData(hiddendata.get(i));
					}else{
						settingItem.setHiddenDataVariable(hiddendata.get(i));
					}
				}
				if (hint.size() > i){
					if (hint.get(i).substring(0, 1).equals("\"")){
						settingItem.setHint(hint.get(i));
					}else{
						settingItem.setHintVariable(hint.get(i));
					}
				}
				if (item2add.size() > i){
					if (item2add.get(i).substring(0, 1).equals("\"")){
						settingItem.setText(item2add.get(i));
					}else{
						settingItem.setTextVariable(item2add.get(i));
					}
				}
				// Items are added flat, in source order, with no children.
				list.addSetting(settingItem); 
			}
			// The new list replaces the old one entirely; it is not merged.
			this.treeItemSettings = list; 
		}
	}
	

	/**
	 * Writes the item lists gathered by loadFromCbl back as screen-section clauses.
	 * getScreenSectionCode calls it before the closing dot.
	 */
	public void getOtherScreenSectionCode(StringBuilder code, CobolFormatter formatter, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
	
		String indent = VelteraBeanConstants.getSpaces(level);
		int itemsCount;
		// Nothing is written when there are no top-level items.
		if ((itemsCount = treeItemSettings.getSettingCount()) > 0) {
			boolean hasHint          = false;
			boolean hasText          = false;
			boolean hasHiddendata    = false;			 
			 

			// Writes a line holding only the indent before the clauses.
			code.append(formatter.formatLine(indent)); 			
			TreeViewItemSetting treeViewItem;
			// A first pass decides which of the three clauses to write at all: a clause is written
			// if any item has either form of that value.
			for (int i=0; i<itemsCount; i++) {
				treeViewItem = (TreeViewItemSetting)treeItemSettings.getSettingAt(i);
				if(treeViewItem.getHint() != null || treeViewItem.getHintVariable() != null){
					hasHint = true;
				}
				if(treeViewItem.getText() != null || treeViewItem.getTextVariable() != null){
					hasText = true;
				}
				if(treeViewItem.getHiddenData() != null || treeViewItem.getHiddenDataVariable() != null){
					hasHiddendata = true;
				}
			}
			
			
			if(hasText){
				StringBuilder itemCode = new StringBuilder(indent);
				// Lists one entry per item in item order, each after a space. A literal is used
				// when present, otherwise the variable name, so a literal "A" and variable X give
				// item-to-add ( "A" X).
				itemCode.append("   item-to-add (");
				for (int i=0; i<itemsCount; i++) {
					treeViewItem = (TreeViewItemSetting)treeItemSettings.getSettingAt(i);
					itemCode.append(" ");
					if(treeViewItem.getText() != null){
						itemCode.append(treeViewItem.getText());
					}else{
						itemCode.append(treeViewItem.getTextVariable());
					}
				}	
				itemCode.append(")");
				code.append(formatter.formatLine(itemCode.toString()));
			}
			
			// Written only when some item has a hint, with one space-separated entry per item, in
			// the same shape as item-to-add.
			if(hasHint){
				StringBuilder itemCode = new StringBuilder(indent);
				itemCode.append("   item-hint (");
				for (int i=0; i<itemsCount; i++) {
					treeViewItem = (TreeViewItemSetting)treeItemSettings.getSettingAt(i);
					itemCode.append(" ");
					if(treeViewItem.getHint() != null){
						itemCode.append(treeViewItem.getHint());
					}else{
						itemCode.append(treeViewItem.getHintVariable());
					}
				}	
				itemCode.append(")");
				code.append(formatter.formatLine(itemCode.toString()));
			}
			// Written only when some item has hidden data, with one space-separated entry per
			// item, in the same shape as item-to-add.
			if(hasHiddendata){
				StringBuilder itemCode = new StringBuilder(indent);
				itemCode.append("   hidden-data (");
				for (int i=0; i<itemsCount; i++) {
					treeViewItem = (TreeViewItemSetting)treeItemSettings.getSettingAt(i);
					itemCode.append(" ");
					if(treeViewItem.getHiddenData() != null){
						itemCode.append(treeViewItem.getHiddenData());
					}else{
						itemCode.append(treeViewItem.getHiddenDataVariable());
					}
				}	
				itemCode.append(")");
				code.append(formatter.formatLine(itemCode.toString()));
			}
		}
	}
	
	/**
	 * Set to BorderWidths.DEFAULT by initializeComponent, which is also the default argument
	 * passed for border-width.
	 */
	public BorderWidths getBorderWidths() {
		return borderWidths;
	}


	public void setBorderWidths(BorderWidths borderWidths) {
		this.borderWidths = borderWidths;
	}


	/**
	 * getScreenSectionCode does not write the stored value directly: it maps 0, 1 and 2 to 1, 2
	 * and 4.
	 */
	public ListSelectionMode getSelectionMode() {
		return selectionMode;
	}


	public void setSelectionMode(ListSelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}


	public String getSelectionModeVariable() {
		return selectionModeVar;
	}


	public void setSelectionModeVariable(String selectionModeVar) {
		this.selectionModeVar = selectionModeVar;
	}


	/**
	 * The stored value is one more than the search-panel number that getScreenSectionCode writes.
	 */
	public SearchPanel getSearchPanel() {
		return searchPanel;
	}


	public void setSearchPanel(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}


	public String getSearchPanelVariable() {
		return searchPanelVar;
	}


	public void setSearchPanelVariable(String searchPanelVar) {
		this.searchPanelVar = searchPanelVar;
	}


	public String getBorderWidthsVariable() {
		return borderWidthsVar;
	}


	public void setBorderWidthsVariable(String borderWidthsVar) {
		this.borderWidthsVar = borderWidthsVar;
	}


	/**
	 * Starts at 20 and is written as vpadding unless vPaddingVariable supplies a variable name.
	 */
	public int getVPadding() {
		return vPadding;
	}


	public String getVPaddingVariable() {
		return vPaddingVar;
	}


	public void setVPadding(int padding) {
		vPadding = padding;
	}


	public void setVPaddingVariable(String padding) {
		vPaddingVar = padding;
	}

	/**
	 * Written as msg-mouse-clicked, the last of the events in getParagraphCode.
	 */
	public void setMsgMouseClickedEv(String msgMouseClickedEv) {
		this.msgMouseClickedEv = msgMouseClickedEv;
	}


	public String getMsgMouseClickedEv() {
		return msgMouseClickedEv;
	}
}
