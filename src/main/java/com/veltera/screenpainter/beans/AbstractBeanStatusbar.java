/*
 * Models a status bar element for a screen painter and converts it between an editable bean, a
 * live AWT component and COBOL source text. The constructor and initializeComponent set the
 * default lines, font and color. setFont, setColor, setForegroundColor and setBackgroundColor then
 * push the resolved font and colors onto the wrapped component through intSetColor. Generation
 * goes through three methods. getScreenSectionCode writes the screen section entry,
 * getProcedureDivisionCode writes a display or modify statement plus a per-panel modify, and
 * getParagraphCode writes event handler clauses. loadFromCbl runs the other way and fills the same
 * fields, including the panel list, from a parsed screen item. All of these read and write the
 * shared fields, so a property loaded by loadFromCbl appears in the next generated text.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.SPAlignment;
import com.veltera.screenpainter.beans.types.SPStyle;
import com.veltera.screenpainter.beans.types.StatusPanelSetting;
import com.veltera.screenpainter.beans.types.StatusPanelSettingList;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.Vector;

/**
 * Subclasses supply getType and can override initializeComponent and refreshComponent; every other
 * property and both code generators live here.
 */
public abstract class AbstractBeanStatusbar implements ScreenElement, ResourcesProvider{

	/**
	 * Serves as the initial value of lines and as the reference value handed to getNumericCode
	 * whenever the "lines" clause is generated.
	 */
	public static final float MINIMUM_STATUS_LINES = 1.5F;
	private FontType font;
	private boolean grip;
	private int panelIndex;
	private String name, handle;
	/**
	 * The three color fields start at shared DISABLED constants. intSetColor skips disabled
	 * entries, and getScreenSectionCode compares panel colors against these same instances by
	 * identity.
	 */
	private ColorType color = ColorType.DISABLED_COLOR;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String colorVar;
	private boolean visible = true;
	private String visibleVariable;
	protected int cellWidth = 10, cellHeight = 10;
	private ScreenElement parent;
	/**
	 * Starts as an empty list, so both generators see a count of zero and skip every panel clause
	 * until loadFromCbl or setPanelSettings installs settings.
	 */
	private StatusPanelSettingList panelSettings = new StatusPanelSettingList();
	private Component component;
	private String backgroundColorVar, foregroundColorVar;
	/**
	 * Package-private flag that loadFromCbl sets to true; nothing in this class reads it back.
	 */
	boolean allComponentInScreen;
	/**
	 * COBOL level number taken from the screen item in loadFromCbl. getScreenSectionCode prints it
	 * with a leading zero when it is below 10.
	 */
	private int level;
	/**
	 * Handed to every ColorType conversion in intSetColor, so a palette set later only takes
	 * effect at the next color setter call.
	 */
	protected ColorPalette palette;
	private int id;
	private int helpId;
	private String customData;
	private String customDataVar;
	private float lines;
	private String idVar;
	private String helpIdVar;
	private String exceptionProc;
	private String eventProc;
	private String cmdHelpEv;
	private String cmdHelpEx;
	private String otherEv;
	private String otherEx;
	private String popupMenu;
	private boolean notifyMouse;
	private String msgStDblclickEv;
	private String msgMouseEnteredEv;
	private String msgMouseExitedEv;
	private String msgMouseClickedEv;
	private String msgMouseDblclickEv;
	private String eventList;
	/**
	 * Stores a choice whose value minus one is written as "exclude-event-list", with -1 passed as
	 * that clause's default.
	 */
	private BooleanChoice excludeEventList = new BooleanChoice(BooleanChoice.NONE);
	
	/**
	 * Input methods are disabled only when a component is given. initializeComponent then runs,
	 * and its setFont and setColor calls write to the component.
	 */
	public AbstractBeanStatusbar(Component component) {
		this.component=component;
		if (this.component!=null) this.component.enableInputMethods(false);
		initializeComponent();
	}
		
	/**
	 * Sets lines before the font and color. Both setFont and setColor touch the component, so a
	 * subclass that overrides this hook runs before its own constructor body.
	 */
	protected void initializeComponent() {
		setLines(MINIMUM_STATUS_LINES);
		setFont(FontType.getStandardFont("Default-Font"));
		setColor(ColorType.STANDARD_COLOR);
	}
	
	@Override
	public abstract int getType();

	public Component getComponent() {
		return component;
	}

	public float getLines() {
		return lines;
	}

	/**
	 * Stores the value as given with no lower bound; MINIMUM_STATUS_LINES is only the initial
	 * value.
	 */
	public void setLines(float lines) {
		this.lines = lines;
	}

	public void setMsgMouseEnteredEv(String msgMouseEnteredEv) {
		this.msgMouseEnteredEv = msgMouseEnteredEv;
	}

	public String getMsgMouseEnteredEv() {
		return msgMouseEnteredEv;
	}

	public void setMsgMouseExitedEv(String msgMouseExitedEv) {
		this.msgMouseExitedEv = msgMouseExitedEv;
	}

	public String getMsgMouseExitedEv() {
		return msgMouseExitedEv;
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

	public boolean isNotifyMouse() {
		return notifyMouse;
	}

	public void setNotifyMouse(boolean notifyMouse) {
		this.notifyMouse = notifyMouse;
	}

	public FontType getFont() {
		return font;
	}

	public void setFont(FontType font) {
		// A null argument is replaced by the null font object, so the code below can dereference
		// the font safely.
		if (font == null)
			font=FontType.getNullFont();
		// Receives both the previous font and the new one before the field is overwritten;
		// swapping these two lines would lose the previous font reference.
		VelteraBeanConstants.setHandleName(this.font,font);
		this.font = font;
		// Mirrors the chosen font onto the wrapped component immediately.
		component.setFont(font.getFont());
	}

	public String getFontVariable() {
		// The font variable is stored as the font object's handle name, not as a separate field; a
		// null font reports no variable.
		return font!=null?font.getHandleName():null;
	}

	public void setFontVariable(String fontVar) {
		// A non-empty name creates a null font when none exists, so the name has somewhere to
		// live. A null or empty name is passed only to an existing font and never creates one.
		if (fontVar != null && fontVar.length() > 0){
			if (font==null)
				font=FontType.getNullFont();
			font.setHandleName(fontVar);
		}
		else{
			if (font!=null)
				font.setHandleName(fontVar);
		}
	}

	public ColorType getColor() {
		return color;
	}
	
	public void setColor(ColorType color) {
		// A null color is ignored and the previous color kept. The foreground and background
		// setters accept null instead.
		if (color==null) return;
		this.color = color;
		intSetColor();
	}
	
	public String getColorVariable() {
		return colorVar;
	}

	public void setColorVariable(String colorVar) {
		// Only recorded for code generation; it does not change the component's colors.
		this.colorVar = colorVar;
	}
	
	/**
	 * Resolves the component colors by precedence. An enabled background color wins, then the
	 * combined color's background, and otherwise SystemColor.control. The foreground follows the
	 * same order, falling back to black. For example, a disabled background with an enabled
	 * combined color uses the combined color's background.
	 */
	private void intSetColor() {
		Color c = null;
		Color fg = null;
		if (getBackgroundColor() != null && !getBackgroundColor().isDisabled())
			c = getBackgroundColor().getBackgroundColor(palette);
		else
			if (getColor() != null && !getColor().isDisabled())
				c = getColor().getBackgroundColor(palette);
		if (getForegroundColor() != null && !getForegroundColor().isDisabled())
			fg = getForegroundColor().getForegroundColor(palette);
		else
			if (getColor() != null && !getColor().isDisabled())
				fg = getColor().getForegroundColor(palette);
		if (c != null) 
			component.setBackground(c);
		else
			component.setBackground(SystemColor.control);
		
		if (fg != null) 
			component.setForeground(fg);
		else
			component.setForeground(Color.black);
	}
	
	/**
	 * Set the cell size. 
	 * 
	 * @param cellWidth
	 * @param cellHeight
	 */
	public void setCellSize(int cellWidth, int cellHeight) {
		// Stores both dimensions as given, with no validation.
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	public boolean isGrip() {
		return grip;
	}
	
	public void setGrip(boolean grip) {
		this.grip = grip;
	}
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the panelIndex.
	 */
	public int getPanelIndex() {
		return panelIndex;
	}
	/**
	 * @param panelIndex The panelIndex to set.
	 */
	public void setPanelIndex(int panelIndex) {
		this.panelIndex = panelIndex;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}
	
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @see com.veltera.screenpainter.beans.ScreenElement#setParent(com.veltera.screenpainter.beans.ScreenElement)
	 */
	@Override
	public void setParent(ScreenElement parent) {
		this.parent = parent;
	}

	/**
	 * @return Returns the parent.
	 */
	@Override
	public ScreenElement getParent() {
		return parent;
	}

	/**
	 * @return the parent window of the element.
	 */
	@Override
	public AbstractBeanWindow getParentWindow() {
		// The parent must be an AbstractBeanWindow or null, because the cast otherwise throws
		// ClassCastException. Both generators call this when a pop-up menu is set.
		return (AbstractBeanWindow)parent;
	}

	@Override
	public BaseWindow getBaseParentWindow(){
		// Same cast pattern as getParentWindow, but to BaseWindow.
		return (BaseWindow)parent;
	}

	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(ForegroundColorType foregroundColor) {
		// A null is stored as is; intSetColor treats it like a disabled color and falls back to
		// the combined color or black.
		this.foregroundColor = foregroundColor;
		intSetColor();
	}

	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		// A null falls back in intSetColor to the combined color's background or
		// SystemColor.control.
		this.backgroundColor = backgroundColor;
		intSetColor();
	}

	public String getBackgroundColorVariable() {
		return backgroundColorVar;
	}

	public void setBackgroundColorVariable(String backgroundColorVar) {
		this.backgroundColorVar = backgroundColorVar;
	}
	
	public String getForegroundColorVariable() {
		return foregroundColorVar;
	}

	public void setForegroundColorVariable(String foregroundColorVar) {
		this.foregroundColorVar = foregroundColorVar;
	}

	public StatusPanelSettingList getPanelSettings() {
		return panelSettings;
	}

	/**
	 * The given list is stored by reference, so later changes through it show up in generated
	 * code.
	 */
	public void setPanelSettings(StatusPanelSettingList panelSettings) {
		this.panelSettings = panelSettings;
	}
	
	/**
	 * Builds either a "display status-bar" statement or, when modify is set, a "modify <handle>"
	 * statement, each ended by a period. When panel settings exist and a handle is set, a second
	 * modify statement follows that sets text, hint and colors one panel at a time.
	 */
	public String getProcedureDivisionCode(CobolFormatter formatter,
			String initialIndent, boolean decimalPointComma, boolean modify,
			boolean addQuotes, boolean forScreenTest) {
		// A modify statement needs a handle to target, so without one the method returns an empty
		// string and emits nothing at all.
		if (modify && (handle==null || handle.length()==0)) return "";
		StringBuilder paragraph = new StringBuilder();
		StringBuilder statement = new StringBuilder(initialIndent);
		if (modify){
			statement.append("modify ").append(handle);
		}
		else{
			statement.append("display status-bar");
		}
		paragraph.append(formatter.formatLine(statement.toString()));
		// Property clauses are indented three spaces deeper than the statement keyword.
		String indent = initialIndent + "   ";
		VelteraBeanConstants.getBooleanCode(formatter,grip,"grip",indent,paragraph);
		// decimalPointComma is forwarded so the fractional lines value can be written with the
		// right decimal separator.
		VelteraBeanConstants.getNumericCode(formatter,lines,MINIMUM_STATUS_LINES,decimalPointComma,"lines",indent,paragraph);
		// The stored list is comma separated; for example "a,b" becomes "event-list ( a b )".
		if (eventList!=null && eventList.length()>0) {
			StringBuilder buff = new StringBuilder (indent);
			buff.append ("event-list ( ");
			buff.append (eventList.replace(',',' '));
			buff.append(" )");
			paragraph.append(formatter.formatLine(buff.toString()));
		}
		VelteraBeanConstants.getBooleanCode(formatter,notifyMouse,"notify-mouse",indent,paragraph);
		VelteraBeanConstants.getNumericCode(formatter,excludeEventList.getValue()-1,-1,"exclude-event-list",initialIndent,paragraph);
		// The boolean is written as 1 or 0 against a default of 1. This statement ignores
		// visibleVariable, unlike the screen section.
		VelteraBeanConstants.getNumericCode(formatter,visible?1:0,1,"visible",indent,paragraph);
		VelteraBeanConstants.getFontCode(formatter,font,"font", indent,paragraph);
		VelteraBeanConstants.getVariableColorCode(formatter,colorVar,color,0, "color",indent,paragraph,forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter,backgroundColorVar,backgroundColor,0,"background-color",indent,paragraph,forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter,foregroundColorVar,foregroundColor,0,"foreground-color",indent,paragraph,forScreenTest);
		
		VelteraBeanConstants.getVariableStringCode(formatter,customDataVar,customData,"custom-data",indent,paragraph,addQuotes,forScreenTest);
		int settingCount;
		// Each panel list holds one entry per setting in list order. For example, two panels of
		// widths 10 and 20 give "panel-widths ( 10 20)".
		if ((settingCount=panelSettings.getSettingCount())>0){
			StringBuilder widths = new StringBuilder(indent);
			widths.append("panel-widths (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				widths.append(" ");
				widths.append(setting.getWidth());
			}
			widths.append(")");
			paragraph.append(formatter.formatLine(widths.toString()));
			
			StringBuilder style = new StringBuilder(indent);
			style.append("panel-style (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				style.append(" ");
				// Styles are written as numbers here: FLAT as 3, LOWERED as 1 and RAISED as 2. A
				// value matching no case leaves only the separating space.
				switch (setting.getStyle().getValue()){
				case SPStyle.FLAT:
					style.append(3);
					break;
				case SPStyle.LOWERED:
					style.append(1);
					break;
				case SPStyle.RAISED:
					style.append(2);
					break;
				}
			}
			style.append(")");
			paragraph.append(formatter.formatLine(style.toString()));
			
			StringBuilder alignment = new StringBuilder(indent);
			alignment.append("panel-alignment (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				alignment.append(" ");
				// Alignments are written as quoted single letters, in the same mapping loadFromCbl
				// reads back.
				switch (setting.getAlignment().getValue()){
				case SPAlignment.UNALIGNED:
					alignment.append("\"U\"");
					break;
				case SPAlignment.LEFT:
					alignment.append("\"L\"");
					break;
				case SPAlignment.CENTER:
					alignment.append("\"C\"");
					break;
				case SPAlignment.RIGHT:
					alignment.append("\"R\"");
					break;
				case SPAlignment.LEADING:
					alignment.append("\"D\"");
					break;
				case SPAlignment.TRAILING:
					alignment.append("\"T\"");
					break;
				}
			}
			alignment.append(")");
			paragraph.append(formatter.formatLine(alignment.toString()));
			
			StringBuilder bitmap = new StringBuilder(indent);
			bitmap.append("panel-bitmap (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				bitmap.append(" ");
				ImageType image = setting.getBitmap();
				// A panel whose bitmap or bitmap handle name is missing is written as 0, so the
				// positions of the other entries stay aligned.
				if(image!=null && image.getHandleName()!=null)
					bitmap.append(setting.getBitmap().getHandleName());
				else
					bitmap.append(0);
			}
			bitmap.append(")");
			paragraph.append(formatter.formatLine(bitmap.toString()));
			
			StringBuilder bitmapWidth = new StringBuilder(indent);
			bitmapWidth.append("panel-bitmap-width (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				bitmapWidth.append(" ");
				bitmapWidth.append(setting.getBitmapWidth());
			}
			bitmapWidth.append(")");
			paragraph.append(formatter.formatLine(bitmapWidth.toString()));
			
			StringBuilder bitmapNumber = new StringBuilder(indent);
			bitmapNumber.append("panel-bitmap-number (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				bitmapNumber.append(" ");
				bitmapNumber.append(setting.getBitmapNumber());
			}
			bitmapNumber.append(")");
			paragraph.append(formatter.formatLine(bitmapNumber.toString()));
			
			StringBuilder bitmapAlignment = new StringBuilder(indent);
			bitmapAlignment.append("panel-bitmap-alignment (");
			for (int i = 0; i < settingCount; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				bitmapAlignment.append(" ");
				switch (setting.getBitmapAlignment().getValue()){
				case SPAlignment.UNALIGNED:
					bitmapAlignment.append("\"U\"");
					break;
				case SPAlignment.LEFT:
					bitmapAlignment.append("\"L\"");
					break;
				case SPAlignment.CENTER:
					bitmapAlignment.append("\"C\"");
					break;
				case SPAlignment.RIGHT:
					bitmapAlignment.append("\"R\"");
					break;
				case SPAlignment.LEADING:
					bitmapAlignment.append("\"D\"");
					break;
				case SPAlignment.TRAILING:
					bitmapAlignment.append("\"T\"");
					break;
				}
			}
			bitmapAlignment.append(")");
			paragraph.append(formatter.formatLine(bitmapAlignment.toString()));
		}
		
		// Event and exception procedures, help-id, id and pop-up menu appear only in the display
		// form. The two procedure clauses are dropped for a screen test.
		if (!modify){
			if (!forScreenTest){
				VelteraBeanConstants.getUsernameCode(formatter,eventProc,"event procedure",indent,paragraph);
				VelteraBeanConstants.getUsernameCode(formatter,exceptionProc,"exception procedure",indent,paragraph);
			}
			VelteraBeanConstants.getVariableNumericCode(formatter,helpIdVar,helpId,0,"help-id",indent,paragraph,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter,idVar,id,0,"id",indent,paragraph,forScreenTest);
			if (popupMenu!=null && popupMenu.length()>0){
				// The menu name is resolved against the parent window's menus; when no handle is
				// found the clause is silently omitted.
				String menuHandle=CodeGenerator.findMenuHandle(getParentWindow().getMenus(),popupMenu);
				if (menuHandle!=null)
					paragraph.append(formatter.formatLine(indent + "pop-up menu " + menuHandle));
			}
		}
		// The handle clause belongs only to display, because a modify statement already names the
		// handle.
		if (!modify && handle!=null){
			paragraph.append(formatter.formatLine(indent + "handle " + handle));
		}
		paragraph.append(formatter.formatLine(initialIndent + "."));
		
		//panel settings
		int settingCount2;
		// Per-panel properties need a handle to address, so without one this whole second
		// statement is skipped even in display mode.
		if ((settingCount2=panelSettings.getSettingCount())>0 && handle!=null){
			boolean firstMod=true;
			for (int i = 0; i < settingCount2; i++) {
				StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
				ColorType textColor=setting.getColor();
				ForegroundColorType textFColor=setting.getForegroundColor();
				BackgroundColorType textBColor=setting.getBackgroundColor();
				// The "modify <handle>" header is written once, just before the first panel's
				// clauses.
				if (firstMod){
					firstMod=false;
					paragraph.append(formatter.formatLine(initialIndent + "modify " + handle));
				}
				// Panel indexes are one-based: the first setting, i = 0, is written as
				// "panel-index 1".
				paragraph.append(formatter.formatLine(indent + "panel-index " + (i+1)));
				VelteraBeanConstants.getVariableStringCode(formatter,setting.getTextVariable(),setting.getText(),"panel-text",indent,paragraph,addQuotes,forScreenTest);
				VelteraBeanConstants.getVariableStringCode(formatter,setting.getHintVariable(),setting.getHint(),"panel-hint",indent,paragraph,addQuotes,forScreenTest);
				if (textColor!=null && !textColor.isDisabled()){
					StringBuilder buffColor = new StringBuilder(indent);
					// An RGB combined color is split into separate RGB background and foreground
					// clauses; otherwise its color value goes into a single panel-color clause.
					if (textColor.isRgb()){
						buffColor.append("panel-background-color rgb ").append(textColor.getRgbBackground()).append(" panel-foreground-color rgb ").append(textColor.getRgbForeground());
					}
					else{
						buffColor.append("panel-color ").append(textColor.getColor());
					}
					paragraph.append(formatter.formatLine(buffColor.toString()));
				}
				if (textFColor!=null && !textFColor.isDisabled()){
					StringBuilder buffColor = new StringBuilder(indent);
					if (textFColor.isRgb()){
						buffColor.append("panel-foreground-color rgb ").append(textFColor.getRgbForeground());
					}
					else{
						buffColor.append("panel-foreground-color ");					
						// A non-RGB foreground is written as the stored value minus one; for
						// example, a stored 3 is written as "panel-foreground-color 2".
						buffColor.append(Integer.toString(textFColor.getForeground() - 1));
					}
					paragraph.append(formatter.formatLine(buffColor.toString()));
				}
				if (textBColor!=null && !textBColor.isDisabled()){
					StringBuilder buffColor = new StringBuilder(indent);
					if (textBColor.isRgb()){
						buffColor.append("   panel-background-color rgb ").append(textBColor.getRgbBackground());
					}
					else{
						buffColor.append("   panel-background-color ");					
						// A non-RGB background is written with the same minus-one conversion as
						// the foreground.
						buffColor.append(Integer.toString(textBColor.getBackground() - 1));
					}
					paragraph.append(formatter.formatLine(buffColor.toString()));
				}

			}
			if (!firstMod) paragraph.append(formatter.formatLine(initialIndent + "."));
		}
		return paragraph.toString();
	}

	/**
	 * @see com.veltera.screenpainter.beans.ResourcesProvider#getControlNames()
	 */
	@Override
	public Vector<String> getControlNames() {
		// Each call returns a new empty vector, so callers may modify the result freely.
		return new Vector<String>();
	}

	/**
	 * @see com.veltera.screenpainter.beans.ResourcesProvider#getControlIds()
	 */
	@Override
	public Vector<Integer> getControlIds() {
		return new Vector<Integer>();
	}

	

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#getLevel()
	 */
	@Override
	public int getLevel() {
		return level;
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.ScreenElement#setLevel(int)
	 */
	@Override
	public void setLevel(int level) {
		this.level=level;
	}

	@Override
	public Vector<Integer> getControlExceptionValues() {
		return new Vector<Integer>();
	}

	
	/**
	 * Fills the bean from a parsed screen section item. It covers the screen attributes (lines,
	 * visible, font and colors), the control styles (grip) and the control properties (panel
	 * lists). Properties absent from the item keep their current values.
	 */
	public void loadFromCbl(ICompiler compiler,IVariableDeclarationScreen screenItem, IPcc pcc) {
		allComponentInScreen=true;

		IGUIControl guiControl=screenItem.getGuiControl();
		IScreenAttribute sa = guiControl.getSa();
		IPropElementList cellProperties = guiControl.getControlProperties();
		Vector<?> controlStyles = guiControl.getControlStyles();

		//level
		level = screenItem.getLevel();
		
		//name
		if (!screenItem.getName().equalsIgnoreCase("STATUS-BAR"))
			setName(screenItem.getName());
		else
			setName("");
		
		//lines
		if (sa.getExprLines() != null){
			Float lines;
			// Commas become points so decimal-comma sources parse; for example "2,5" gives 2.5. A
			// non-numeric word makes Float.valueOf throw NumberFormatException.
			lines = Float.valueOf(sa.getExprLines().getKeyWord().getWord().replace (',','.'));
			setLines(lines);
		}
		
		//visible
		if (sa.getAttrVISIBLE()){
			// VISIBLE [ IS ] condition-name-5
			if (sa.getVVisible() != null)
				setVisibleVariable(sa.getVVisible().getNameIde().toString());
			else
				setVisible(true);
		}else {
			// NOT VISIBLE
			setVisible(false);
		}
		
		//font (pcc res)
		if (sa.getVFont() != null)
			setFont(FontType.getStandardFont(sa.getVFont().getNameIde()));
		
		//background-color(rgb)
		if (sa.getAttrBACK_RGB()){
			// RGB form: a literal is parsed as a float and truncated to int, so "12,7" gives 12.
			// Without a literal, a variable name is stored instead.
			if (sa.getExprBackgroundColor() != null)
				setBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(
						(int)Float.valueOf(sa.getExprBackgroundColor().getKeyWord ().getWord().replace (',','.')).floatValue()));
			else
				if (sa.getVBackground()!=null)
					setBackgroundColorVariable(sa.getVBackground().getNameIde());
		}
		else {
			// Non-RGB form: the literal is truncated to int in the same way but wrapped in a plain
			// BackgroundColorType rather than the RGB factory.
			if (sa.getExprBackgroundColor() != null)
				setBackgroundColor(new BackgroundColorType((
						(int)Float.valueOf(sa.getExprBackgroundColor().getKeyWord ().getWord().replace (',','.')).floatValue())));
			else 
				if (sa.getVBackground() != null)
					setBackgroundColorVariable(sa.getVBackground().getNameIde());
		}
		
		//foreground-color(rgb)
		if (sa.getAttrFORE_RGB()){
			// The foreground is handled exactly like the background just above, with its own RGB
			// flag, literal and variable.
			if (sa.getExprForegroundColor() != null)
				setForegroundColor(ForegroundColorType.getRgbForegroundColorType(
						(int)Float.valueOf(sa.getExprForegroundColor().getKeyWord ().getWord().replace (',','.')).floatValue()));
			else
				if (sa.getVForeground() != null)
					setForegroundColorVariable(sa.getVForeground().getNameIde());
		}
		else {
			if (sa.getExprForegroundColor() != null)
				setForegroundColor(new ForegroundColorType((
						(int)Float.valueOf(sa.getExprForegroundColor().getKeyWord ().getWord().replace (',','.')).floatValue())));
			else 
				if (sa.getVForeground() != null)
					setForegroundColorVariable(sa.getVForeground().getNameIde());
		}
		//color
		if (sa.getExprColor() != null && (sa.getExprColor().getKeyWord().getToknum() == 10002 || sa.getExprColor().getKeyWord().getToknum() == 10017)){
			setColor(new ColorType((int)Float.valueOf(sa.getExprColor().getKeyWord ().getWord().replace (',','.')).floatValue()));
		}
		else if (sa.getVColor() != null)
			setColorVariable(sa.getVColor().getNameIde());
		
		// Grip is only ever switched on here; an item without the GRIP style keeps the current
		// setting.
		if (controlStyles.contains("GRIP"))
			setGrip(true);
		
		// Each vector collects one panel property in source order, so index i across all vectors
		// describes panel i.
		Vector<Integer> pStyle = new Vector<Integer>();
		Vector<String> pText = new Vector<String>();
		Vector<Integer> pWidths = new Vector<Integer>();
		Vector<String> pBitmap = new Vector<String>();
		Vector<Integer> pBitmapNumber = new Vector<Integer>();
		Vector<Integer> pBitmapWidth = new Vector<Integer>();
		Vector<Integer> pBitmapAlignment = new Vector<Integer>();
		Vector<Integer> pAlignment = new Vector<Integer>();
		Vector<Integer> pColor = new Vector<Integer>();
		Vector<Integer> pForeColor = new Vector<Integer>();
		Vector<Integer> pBackColor = new Vector<Integer>();
		Vector<String> pHint = new Vector<String>();


		// Each property value is an array with one element per panel; for example, PANEL-WIDTHS
		// (10 20) adds 10 and 20 to pWidths.
		for (int i = 0; i < cellProperties.size(); i++) {
			if (cellProperties.getKey(i).equals("PANEL-INDEX")){
			   // Only the first value is used, and the parsed float is truncated to int.
			   setPanelIndex ((int)PropertyDescriptorRegistry.parseFloat(cellProperties.getValue(i)[0].getToken().getWord()));	
			}
			else if (cellProperties.getKey(i).equals("PANEL-STYLE")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pStyle.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-TEXT")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					// An element carries either a literal token or a variable name. Which one it
					// was is decided again later by the leading quote.
					if (cellProperties.getValue(i)[k].getToken()!=null)
						pText.add(cellProperties.getValue(i)[k].getToken().getWord());
					else
						pText.add(cellProperties.getValue(i)[k].getVariableName().getNameIde());
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-WIDTHS")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pWidths.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-BITMAP")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pBitmap.add(cellProperties.getValue(i)[k].getToken().getWord());
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-BITMAP-NUMBER")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pBitmapNumber.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-BITMAP-WIDTH")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pBitmapWidth.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-BITMAP-ALIGNMENT")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pBitmapAlignment.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-ALIGNMENT")){
				// Written as the letters "U", "L", "C", "R", "D" and "T" for the values 0 to 5.
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					// Quotes are stripped and the letter upper-cased before it is looked up, so
					// "r" yields 3. A letter outside the list gives -1, which Math.max raises to
					// 0.
					pAlignment.add(Integer.valueOf(Math.max(0, "ULCRDT".indexOf(VelteraBeanConstants.removeQuotes(cellProperties.getValue(i)[k].getToken().getWord()).toUpperCase()))));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-COLOR")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pColor.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-FOREGROUND-COLOR")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pForeColor.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-BACKGROUND-COLOR")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					pBackColor.add(Integer.valueOf(cellProperties.getValue(i)[k].getToken().getWord()));
				}
			}
			else if (cellProperties.getKey(i).equals("PANEL-HINT")){
				for (int k = 0; k < cellProperties.getValue(i).length; k++) {
					if (cellProperties.getValue(i)[k].getToken()!=null)
						pHint.add(cellProperties.getValue(i)[k].getToken().getWord());
					else
						pHint.add(cellProperties.getValue(i)[k].getVariableName().getNameIde());
				}
			}
		}
		StatusPanelSettingList psl = null;
		StatusPanelSetting p = null;
		int numSett = 0;
		// The panel count is the longest property list. For example, three widths and two styles
		// give three panels, and the third keeps the style that StatusPanelSetting starts with.
		if (pStyle.size() > numSett) numSett = pStyle.size();
		if (pText.size() > numSett) numSett = pText.size();
		if (pWidths.size() > numSett) numSett = pWidths.size();
		if (pBitmap.size() > numSett) numSett = pBitmap.size();
		if (pBitmapNumber.size() > numSett) numSett = pBitmapNumber.size();
		if (pBitmapWidth.size() > numSett) numSett = pBitmapWidth.size();
		if (pBitmapAlignment.size() > numSett) numSett = pBitmapAlignment.size();
		if (pAlignment.size() > numSett) numSett = pAlignment.size();
		if (pColor.size() > numSett) numSett = pColor.size();
		if (pForeColor.size() > numSett) numSett = pForeColor.size();
		if (pBackColor.size() > numSett) numSett = pBackColor.size();
		if (pHint.size() > numSett) numSett = pHint.size();
		for (int i=0;i<numSett; i++){
			if (psl==null){
				psl = new StatusPanelSettingList ();
			}
			// A new setting is built for each panel, and only the properties present at index i
			// are set on it.
			p = new StatusPanelSetting ();
			
			if (pStyle.size() > i){
				p.setStyle(new SPStyle(pStyle.elementAt(i).intValue()));
			}
			if (pText.size() > i){
				// A value starting with a double or single quote is literal text; anything else,
				// such as WS-MSG, is stored as a text variable.
				if (pText.elementAt(i).startsWith("\"") || pText.elementAt(i).startsWith("'"))
					p.setText(pText.elementAt(i));
				else
					p.setTextVariable(pText.elementAt(i));
			}
			if (pWidths.size() > i){
				p.setWidth(pWidths.elementAt(i).intValue());
			}
			if (pBitmap.size() > i){
				// Each bitmap entry becomes an ImageType built from that word and null.
				p.setBitmap(new ImageType(pBitmap.elementAt(i), null));
			}
			if (pBitmapNumber.size() > i){
				p.setBitmapNumber(pBitmapNumber.elementAt(i).intValue());
			}
			if (pBitmapWidth.size() > i){
				p.setBitmapWidth(pBitmapWidth.elementAt(i).intValue());
			}
			if (pBitmapAlignment.size() > i){
				p.setBitmapAlignment(new SPAlignment(pBitmapAlignment.elementAt(i).intValue()));
			}
			if (pAlignment.size() > i){
				p.setAlignment(new SPAlignment(pAlignment.elementAt(i).intValue()));
			}
			if (pColor.size() > i){
				p.setColor(new ColorType(pColor.elementAt(i).intValue()));
			}
			if (pBackColor.size() > i){
				p.setBackgroundColor(new BackgroundColorType(pBackColor.elementAt(i).intValue()));
			}
			if (pForeColor.size() > i){
				p.setForegroundColor(new ForegroundColorType(pForeColor.elementAt(i).intValue()));
			}
			if (pHint.size() > i){
				p.setHint(pHint.elementAt(i));
			}

			// Every panel is added to the same list object and the list is reinstalled each time.
			// When no panel property exists the loop never runs, and the previous panel list stays
			// in place.
			psl.addSetting(p);
			if (psl!=null)
				setPanelSettings(psl);
		}
		
	}

	/**
	 * Appends one clause per event in a fixed order through getEventCode. Only cmd-help has an
	 * exception handler passed; the other five events pass null for it.
	 */
	public String getParagraphCode(CobolFormatter formatter,boolean forExceptions,String initialIndent) {
		StringBuilder paragraph = new StringBuilder();
		VelteraBeanConstants.getEventCode(formatter,msgStDblclickEv,null,"msg-st-dblclick",forExceptions,initialIndent,paragraph);
		VelteraBeanConstants.getEventCode(formatter,cmdHelpEv,cmdHelpEx,"cmd-help",forExceptions,initialIndent,paragraph);
		VelteraBeanConstants.getEventCode(formatter,msgMouseEnteredEv,null,"msg-mouse-enter",forExceptions,initialIndent,paragraph);
		VelteraBeanConstants.getEventCode(formatter,msgMouseExitedEv,null,"msg-mouse-exit",forExceptions,initialIndent,paragraph);
		VelteraBeanConstants.getEventCode(formatter,msgMouseClickedEv,null,"msg-mouse-clicked",forExceptions,initialIndent,paragraph);
		VelteraBeanConstants.getEventCode(formatter,msgMouseDblclickEv,null,"msg-mouse-dblclick",forExceptions,initialIndent,paragraph);
		return paragraph.toString();
	}

	/**
	 * Writes the screen section entry. Panel lists are emitted only when at least one panel
	 * differs from its default.
	 */
	public String getScreenSectionCode(CobolFormatter formatter,int level,boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder section = new StringBuilder();
		// The level is indented according to the caller's level argument, while the printed level
		// number comes from the field.
		String levelSpace = VelteraBeanConstants.getSpaces(level);
		StringBuilder eventListClause = new StringBuilder(levelSpace);
		String eol = formatter.getLineDelimiter();
		String zeroPad="";
		// Levels below 10 get a leading zero; for example, level 5 prints as "05 NAME status-bar"
		// and level 10 as "10 NAME status-bar".
		if(this.level>=10) zeroPad="";
		else zeroPad="0";
		section.append(levelSpace + zeroPad + this.level + " " + name + " status-bar" + eol);
		String indent = levelSpace + "   ";
		
		boolean bitmap=false;
		boolean bitmapWidth=false;
		boolean bitmapNumber = false;
		boolean bitmapAlign = false;
		boolean align = false;
		boolean width = false;
		boolean color =false;
		boolean background =false;
		boolean foreground =false;
		boolean text = false;
		boolean hint = false;
		boolean style = false;
		// The color and font clauses use the first indent; the clauses that follow use an indent
		// three spaces deeper.
		VelteraBeanConstants.getVariableColorCode(formatter,colorVar,getColor(),0, "color",indent,section,forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter,backgroundColorVar,backgroundColor,0,"background-color",indent,section,forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter,foregroundColorVar,foregroundColor,0,"foreground-color",indent,section,forScreenTest);
		VelteraBeanConstants.getFontCode(formatter,getFont(),null,"font",indent,section);
		
		String baseIndent = indent;
		indent = indent + "   ";
		
		VelteraBeanConstants.getBooleanCode(formatter,grip,"grip",indent,section);
		if (eventList!=null && eventList.length()>0) {
			eventListClause = new StringBuilder (baseIndent);
			eventListClause.append ("event-list ( ");
			eventListClause.append (eventList.replace(',',' '));
			eventListClause.append(" )");
			section.append(formatter.formatLine(eventListClause.toString()));
		}
		VelteraBeanConstants.getBooleanCode(formatter,notifyMouse,"notify-mouse",baseIndent,section);
		VelteraBeanConstants.getNumericCode(formatter,excludeEventList.getValue()-1,-1,"exclude-event-list",baseIndent,section);
		VelteraBeanConstants.getNumericCode(formatter,lines,MINIMUM_STATUS_LINES,decimalPointComma,"lines",indent,section);
		// A visible variable takes the place of the 1 or 0 literal; false is passed as the last
		// argument rather than forScreenTest.
		VelteraBeanConstants.getVariableNumericCode(formatter,visibleVariable,visible?1:0,1,"visible",indent,section,false);
		int settingCount = panelSettings.getSettingCount();			
		// The first pass sets a flag per panel list whenever any panel differs from its default.
		// Defaults are FLAT style, no bitmap, zero bitmap number and width, UNALIGNED alignments,
		// width 10 and text "panel". Only flagged lists are written.
		for (int i = 0; i < settingCount; i++) {
			StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
			if (setting.getStyle().getValue()!=SPStyle.FLAT) style = true;		
			if (setting.getBitmap()!=null) bitmap = true;
			if (setting.getBitmapNumber()!=0) bitmapNumber = true;
			if (setting.getBitmapWidth()!=0) bitmapWidth = true;
			if (setting.getBitmapAlignment().getValue()!=SPAlignment.UNALIGNED ) bitmapAlign = true;
			if (setting.getAlignment().getValue()!=SPAlignment.UNALIGNED) align = true;
			if (setting.getWidth() != 10) width = true;	
			// The color defaults are detected by identity with the shared DISABLED constants, so a
			// distinct but equal instance still counts as set.
			if (setting.getColor() != ColorType.DISABLED_COLOR) color = true;
			if (setting.getBackgroundColor() != BackgroundColorType.DISABLED_COLOR2) background = true;
			if (setting.getForegroundColor()!= ForegroundColorType.DISABLED_COLOR2) foreground = true;
			// getText is dereferenced for every panel, so each setting needs non-null text. A text
			// variable forces the list even when the text is the default.
			if (!setting.getText().equalsIgnoreCase("panel") || setting.getTextVariable()!=null) text = true;
			if (setting.getHint() !=null || setting.getHintVariable()!=null ) hint = true;
		}
		if ((settingCount=panelSettings.getSettingCount())>0){
			if (width){
				StringBuilder panelList = new StringBuilder(indent);		
				panelList.append("panel-widths (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					panelList.append(setting.getWidth());
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (style){
				StringBuilder panelList = new StringBuilder(indent);		
				panelList.append("panel-style (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					// Here styles are written as keywords, unlike the numeric codes in
					// getProcedureDivisionCode.
					switch (setting.getStyle().getValue()){
					case SPStyle.FLAT:
						panelList.append("panel-flat");
						break;
					case SPStyle.LOWERED:
						panelList.append("panel-lowered");
						break;
					case SPStyle.RAISED:
						panelList.append("panel-raised");
						break;
					}
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (align){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-alignment (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					switch (setting.getAlignment().getValue()){
					case SPAlignment.UNALIGNED:
						panelList.append("\"U\"");
						break;
					case SPAlignment.LEFT:
						panelList.append("\"L\"");
						break;
					case SPAlignment.CENTER:
						panelList.append("\"C\"");
						break;
					case SPAlignment.RIGHT:
						panelList.append("\"R\"");
						break;
					case SPAlignment.LEADING:
						panelList.append("\"D\"");
						break;
					case SPAlignment.TRAILING:
						panelList.append("\"T\"");
						break;
					}
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (bitmap){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-bitmap (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					ImageType image = setting.getBitmap();
					// A missing bitmap or handle name is written as 0, keeping the entries aligned
					// by position.
					if(image!=null && image.getHandleName()!=null)
						panelList.append(setting.getBitmap().getHandleName());
					else
						panelList.append(0);
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (bitmapWidth){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-bitmap-width (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					panelList.append(setting.getBitmapWidth());						
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (bitmapNumber){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-bitmap-number (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					panelList.append(setting.getBitmapNumber());						
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (bitmapAlign){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-bitmap-alignment (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					switch (setting.getBitmapAlignment().getValue()){
					case SPAlignment.UNALIGNED:
						panelList.append("\"U\"");
						break;
					case SPAlignment.LEFT:
						panelList.append("\"L\"");
						break;
					case SPAlignment.CENTER:
						panelList.append("\"C\"");
						break;
					case SPAlignment.RIGHT:
						panelList.append("\"R\"");
						break;
					case SPAlignment.LEADING:
						panelList.append("\"D\"");
						break;
					case SPAlignment.TRAILING:
						panelList.append("\"T\"");
						break;
					}
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
		}
			// These clauses are written whether or not any panels exist, using the deeper indent.
			if (!forScreenTest){
				VelteraBeanConstants.getUsernameCode(formatter,eventProc,"event procedure",indent,section);
				VelteraBeanConstants.getUsernameCode(formatter,exceptionProc,"exception procedure",indent,section);
			}
			VelteraBeanConstants.getVariableNumericCode(formatter,helpIdVar,helpId,0,"help-id",indent,section,forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter,idVar,id,0,"id",indent,section,forScreenTest);
			if (popupMenu!=null && popupMenu.length()>0){
				AbstractBeanWindow window=getParentWindow();
				// Needs a parent window, because getParentWindow is dereferenced as soon as a
				// pop-up menu name is set.
				String menuHandle=CodeGenerator.findMenuHandle(window.getMenus(),popupMenu);
				if (menuHandle!=null)
					section.append(formatter.formatLine(indent + "pop-up menu " + menuHandle));
			}
			if (handle!=null){
				section.append(formatter.formatLine(indent + "handle " + handle));
			}
			
			// settingCount holds the reassigned count from above. With no panels, text and hint
			// stay false, so these lists are never written.
			if (text){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-text (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					// A text or hint variable takes precedence over the literal. A null hint with
					// no variable is written as an empty literal.
					if (setting.getTextVariable()!=null) 
						panelList.append(setting.getTextVariable());
					else
						panelList.append(setting.getText());
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (hint){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-hint (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					if (setting.getHintVariable()!=null) 
						panelList.append(setting.getHintVariable());
					else if (setting.getHint()!=null)
						panelList.append(setting.getHint());
					else
						panelList.append("\"\"");

				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));
			}
			if (background){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-background-color (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					// Each color type is written through its toString, so a disabled entry still
					// occupies its position in the list.
					panelList.append(setting.getBackgroundColor().toString());
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));

			}
			if (foreground){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-foreground-color (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					panelList.append(setting.getForegroundColor().toString());
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));

			}
			if (color){
				StringBuilder panelList = new StringBuilder(indent);
				panelList.append("panel-color (");
				for (int i = 0; i < settingCount; i++) {
					StatusPanelSetting setting = (StatusPanelSetting)panelSettings.getSettingAt(i);
					panelList.append(" ");
					panelList.append(setting.getColor().toString());
				}
				panelList.append(")");
				section.append(formatter.formatLine(panelList.toString()));

			}
		// The closing period is appended directly with the line delimiter rather than through
		// formatLine.
		section.append(baseIndent + "." + eol);
		return section.toString();
	}

	/**
	 * @return Returns the visibleVariable.
	 */
	public String getVisibleVariable() {
		return visibleVariable;
	}
	/**
	 * @param visibleVariable The visibleVariable to set.
	 */
	public void setVisibleVariable(String visibleVariable) {
		this.visibleVariable = visibleVariable;
	}

	@Override
	public ColorPalette getPalette() {
		return palette;
	}

	@Override
	public void setPalette(ColorPalette palette) {
		this.palette = palette;
	}

	/**
	 * @return the exceptionProc
	 */
	public String getExceptionProcedure() {
		return exceptionProc;
	}

	/**
	 * @param exceptionProc the exceptionProc to set
	 */
	public void setExceptionProcedure(String exceptionProc) {
		this.exceptionProc = exceptionProc;
	}

	/**
	 * @return the eventProc
	 */
	public String getEventProcedure() {
		return eventProc;
	}

	/**
	 * @param eventProc the eventProc to set
	 */
	public void setEventProcedure(String eventProc) {
		this.eventProc = eventProc;
	}

	/**
	 * @return the cmdHelpEv
	 */
	public String getCmdHelpEv() {
		return cmdHelpEv;
	}

	/**
	 * @param cmdHelpEv the cmdHelpEv to set
	 */
	public void setCmdHelpEv(String cmdHelpEv) {
		this.cmdHelpEv = cmdHelpEv;
	}

	/**
	 * @return the cmdHelpEx
	 */
	public String getCmdHelpEx() {
		return cmdHelpEx;
	}

	/**
	 * @param cmdHelpEx the cmdHelpEx to set
	 */
	public void setCmdHelpEx(String cmdHelpEx) {
		this.cmdHelpEx = cmdHelpEx;
	}

	/**
	 * @return the otherEv
	 */
	public String getOtherEv() {
		return otherEv;
	}

	/**
	 * @param otherEv the otherEv to set
	 */
	public void setOtherEv(String otherEv) {
		this.otherEv = otherEv;
	}

	/**
	 * @return the otherEx
	 */
	public String getOtherEx() {
		return otherEx;
	}

	/**
	 * @param otherEx the otherEx to set
	 */
	public void setOtherEx(String otherEx) {
		this.otherEx = otherEx;
	}

	/**
	 * @return the popupMenu
	 */
	public String getPopUpMenu() {
		return popupMenu;
	}

	/**
	 * @param popupMenu the popupMenu to set
	 */
	public void setPopUpMenu(String popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * @return the msgStDblclickEv
	 */
	public String getMsgStDblclickEv() {
		return msgStDblclickEv;
	}

	/**
	 * @param msgStDblclickEv the msgStDblclickEv to set
	 */
	public void setMsgStDblclickEv(String msgStDblclickEv) {
		this.msgStDblclickEv = msgStDblclickEv;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getHelpId() {
		return helpId;
	}

	public void setHelpId(int helpId) {
		this.helpId = helpId;
	}
	/**
	 * @return the idVar
	 */
	public String getIdVariable() {
		return idVar;
	}

	/**
	 * @param idVar the idVar to set
	 */
	public void setIdVariable(String idVar) {
		this.idVar = idVar;
	}

	/**
	 * @return the helpIdVar
	 */
	public String getHelpIdVariable() {
		return helpIdVar;
	}

	/**
	 * @param helpIdVar the helpIdVar to set
	 */
	public void setHelpIdVariable(String helpIdVar) {
		this.helpIdVar = helpIdVar;
	}

	public String getCobolEventList() {
		return eventList;
	}

	/**
	 * Expects a comma-separated list; both generators turn the commas into spaces when they emit
	 * "event-list".
	 */
	public void setCobolEventList(String value) {
		eventList = value;
	}

	public BooleanChoice getCobolExcludeEventList() {
		return excludeEventList;
	}

	/**
	 * Must not be null, because both generators call getValue on it without a check.
	 */
	public void setCobolExcludeEventList(BooleanChoice value) {
		excludeEventList = value;
	}

	/**
	 * Does nothing in this class; it is public and non-final so subclasses can refresh their
	 * component here.
	 */
	public void refreshComponent() {
		
	}

	/**
	 * @return the customData
	 */
	public String getCustomData() {
		return customData;
	}

	/**
	 * @param customData the customData to set
	 */
	public void setCustomData(String customData) {
		// The literal written as "custom-data" in the display statement, unless customDataVar is
		// set.
		this.customData = customData;
	}

	/**
	 * @return the customDataVar
	 */
	public String getCustomDataVariable() {
		return customDataVar;
	}

	/**
	 * @param customDataVar the customDataVar to set
	 */
	public void setCustomDataVariable(String customDataVar) {
		this.customDataVar = customDataVar;
	}

}
