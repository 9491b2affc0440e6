/*
 * Abstract screen-painter bean that keeps the design-time properties of a list control, such as
 * items, border, case, export file, search panel, exception and termination values, and a
 * background gradient or bitmap. initializeComponent fills in defaults, and loadFromCbl replaces
 * them with what a parsed COBOL screen declaration holds. getScreenSectionCode and
 * getParagraphCode turn the current state back into COBOL screen-section and event-paragraph text.
 * Gradient and bitmap properties are not stored here but forwarded to one GradientManager, which
 * also writes its own part of the screen code. The inherited importedFromCobol flag selects which
 * item-to-add layout getItemToAddCode produces.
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
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.ExportFileOpen;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.MassUpdate;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractList extends AbstractTextInputField implements ExceptionTerminationValueProvider{

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed padding added by the float overload of getControlWidth and subtracted by the int
	 * overload, so the two convert back and forth between columns and control width.
	 */
	private static final int DEFAULT_WIDTH_INSETS = 17;

	/**
	 * Both flags are only ever switched on by loadFromCbl, and each is written as a single boolean
	 * keyword in the screen section.
	 */
	private boolean unsorted; 
	private boolean notifySelchange;
	
	/**
	 * MassUpdate wrapper whose getValue is written as mass-update, passed together with
	 * massUpdateVar so the helper receives both the literal and the variable name.
	 */
	private MassUpdate massUpdate;

	private ExportFileOpen exportFileOpen;
	
	/**
	 * Entries of the item list; itemCount mirrors its size only at the moments setItemToAdd and
	 * initializeComponent set it, not after later addSetting calls on the returned list.
	 */
	private ItemToAddSettingList itemToAdd;

	/**
	 * Each String field ending in Var holds a COBOL variable name that is handed to the code
	 * helpers alongside the matching literal field.
	 */
	private String value;
	private String valueVar;
	private String exceptionValueVar;
	private String terminationValueVar;
	private String valuePicture;
	private String formatPicture;
	
	private String ntfSelchangeEv;
	private String ntfSelchangeEx;
	
	private String massUpdateVar;

	private String exportFileOpenVar;
	
	/**
	 * Zero is the default, and getControlExceptionValues reports only positive values.
	 */
	private int exceptionValue;
	private int terminationValue;
	private int selectionIndex;

	private BorderStyle border;
	private CaseStyle caseStyle;
	private int itemCount;
	private String linkTo;
	
	/**
	 * Starts at DISABLED_COLOR rather than null, so getScreenSectionCode always passes an actual
	 * color to the border-color helper.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	/**
	 * Protected, so subclasses can read and assign it directly as well as through the accessors.
	 */
	protected String selectionModeVar;
	
	private String exportFileName;
	private String exportFileFormat;
	private String exportFileNameVar;
	private String exportFileFormatVar;
	
	private BorderWidths borderWidths;
	private String borderWidthsVar;
	private String borderColorVar;

	private SearchPanel searchPanel;
	private String searchPanelVar;
	
	/**
	 * One instance for the bean's lifetime; every gradient and background-bitmap accessor below
	 * delegates to it.
	 */
	private final GradientManager gradientManager = new GradientManager();

	public AbstractList(Component parent) {
		super(parent);
	}
	
	@Override
	public boolean mustManageGotoEventOnToolbar() {
		return true;
	}

	public void setBackgroundBitmap(ImageType backgroundBitmap) {
		gradientManager.setBitmap(backgroundBitmap);
	}
	
	public ImageType getBackgroundBitmap() {
		return gradientManager.getBitmap();
	}

	public void setBackgroundBitmapScale(BitmapScale backgroundBitmapScale) {
		gradientManager.setBitmapScale(backgroundBitmapScale);
	}
	
	public BitmapScale getBackgroundBitmapScale() {
		return gradientManager.getBitmapScale();
	}

	public void setBackgroundBitmapScaleVariable(String backgroundBitmapScaleVariable) {
		gradientManager.setBitmapScaleVariable(backgroundBitmapScaleVariable);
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

	public void setGradientOrientationVariable(
			String gradientOrientationVariable) {
		gradientManager.setOrientationVariable(gradientOrientationVariable);
	}

	public void setGradientColor1(ForegroundColorType gradientColor1) {
		gradientManager.setColor1(gradientColor1);
	}

	public void setGradientColor2(ForegroundColorType gradientColor2) {
		gradientManager.setColor2(gradientColor2);
	}

	public void setGradientColor1Variable(String gradientColor1Variable) {
		gradientManager.setColor1Variable(gradientColor1Variable);
	}

	public void setGradientColor2Variable(String gradientColor2Variable) {
		gradientManager.setColor2Variable(gradientColor2Variable);
	}
	
	/**
	 * Returns the live manager, so changes made through it show up in this bean's getters and
	 * generated code.
	 */
	public GradientManager getGradientManager() {
		return gradientManager;
	}

	@Override
	public void setCellSize(int cellWidth, int cellHeight) {
		super.setCellSize(cellWidth, cellHeight);
	}

	@Override
	public boolean isUserWhite() {
		return true;
	}

	public void setBorder(BorderStyle border) {
		this.border = border;
	}

	public BorderStyle getBorder() {
		return border;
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

	public String getFormatPicture() {
		return formatPicture;
	}

	/**
	 * Columns to width: with fontWidth 8 and cols 12.0, (int)(96.0) + 17 gives 113.
	 */
	public int getControlWidth(float cols) {
		return (int)(fontWidth * cols) + DEFAULT_WIDTH_INSETS;
	}

	/**
	 * Width to columns, the inverse of the float overload: with fontWidth 8, size 113 gives (113 -
	 * 17) / 8 = 12.0. An int argument selects this overload, not the other one, and sizes below 17
	 * give negative columns.
	 */
	public float getControlWidth(int size) {
		return (float)(size - DEFAULT_WIDTH_INSETS) / fontWidth;
	}

	public void setFormatPicture(String formatPicture) {
		this.formatPicture = formatPicture;
	}

	public void setCase(CaseStyle value) {
		this.caseStyle = value;
	}

	/**
	 * Defaults for a freshly painted list: 12 by 5 size, 3-D border, default border widths,
	 * on-demand search panel and three placeholder entries item1 to item3.
	 */
	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		setSize(12.0F);
		setLines(5.0F);
		setMassUpdate(new MassUpdate());
		setExportFileOpen(new ExportFileOpen());
		setCase(new CaseStyle());
		setBorder(new BorderStyle(BorderStyle._3_D));
		setBorderWidths(BorderWidths.DEFAULT);
		setSearchPanel(new SearchPanel(SearchPanel.ON_DEMAND));

		setItemToAdd(new ItemToAddSettingList());
		// setItemToAdd has just set itemCount to 0 from the empty list; it is set to 3 here so the
		// loop bound and the final count both match the three settings added below.
		this.itemCount = 3;
		for (int i = 1; i <= itemCount; i++) {
			ItemToAddSetting setting = new ItemToAddSetting();
			setting.setData("item" + i); 
			this.itemToAdd.addSetting(setting);
		}
	}

	public CaseStyle getCase(){
		return caseStyle;
	}

	public void setValuePicture(String pic) {
		this.valuePicture = pic;
	}

	public String getValuePicture() {
		return valuePicture;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}


	//ThreeD
	public void set3D(boolean is3D){
		// Only switches the style on; passing false leaves the current border untouched, and the
		// same holds for setBoxed, setNoBox, setLower and setUpper.
		if (is3D){
			this.setBorder(new BorderStyle(BorderStyle._3_D));
		}
	}

	public boolean is3D(){
		// Dereferences border, so it needs a prior setBorder, which initializeComponent and
		// loadFromCbl both make.
		return this.border.getValue()==BorderStyle._3_D;
	}

	//Boxed
	public void setBoxed(boolean bolBoxed){
		if (bolBoxed){
			this.setBorder(new BorderStyle(BorderStyle.BOXED));
		}
	}

	public boolean isBoxed(){
		return this.border.getValue()==BorderStyle.BOXED;
	}

	public void setLower(boolean bolLower){
		if (bolLower){
			this.setCase(new CaseStyle(CaseStyle.LOWER));
		}
	}

	public boolean isLower(){
		// Dereferences caseStyle, which setCase in initializeComponent or loadFromCbl provides.
		return this.caseStyle.getValue()==CaseStyle.LOWER;
	}
	
	public void setUnsorted(boolean bolUnsorted){
		this.unsorted = bolUnsorted;
	}
	
	public boolean isUnsorted(){
		return this.unsorted;
	}
	
	public void setNotifySelchange(boolean notifySelchange) {
		this.notifySelchange = notifySelchange;
	}
	
	public boolean isNotifySelchange() {
		return this.notifySelchange;
	}

	public void setUpper(boolean bolUpper){
		if (bolUpper){
			 this.setCase(new CaseStyle(CaseStyle.UPPER));
		}
	}

	public boolean isUpper(){
		return this.caseStyle.getValue()==CaseStyle.UPPER;
	}

	public void setNoBox(boolean bolNoBox){
		if (bolNoBox){
			this.setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
	}

	public boolean isNoBox(){
		return this.border.getValue()==BorderStyle.NO_BOX;
	}

	public int getItemCount() {
		return itemCount;
	}

	/**
	 * itemCount is taken from the list size at this call and is not refreshed if settings are
	 * later added to the same list.
	 */
	public void setItemToAdd(ItemToAddSettingList itemList) {
		this.itemToAdd = itemList;
		this.itemCount = itemToAdd.getSettingCount();
	}

	public ItemToAddSettingList getItemToAdd() {
		return itemToAdd;
	}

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

	public void setTerminationValueVariable(String terminationVarName) {
		this.terminationValueVar = terminationVarName;
	}

	public String getTerminationValueVariable() {
		return terminationValueVar;
	}

	public void setExceptionValueVariable(String exceptionVarName) {
		this.exceptionValueVar = exceptionVarName;
	}

	public String getExceptionValueVariable() {
		return exceptionValueVar;
	}

	public void setTerminationValue(int termination) {
		this.terminationValue = termination;
	}

	public int getTerminationValue() {
		return terminationValue;
	}


	public void setExceptionValue(int exception) {
		this.exceptionValue = exception;
	}
	
	public int getExceptionValue() {
		return exceptionValue;
	}

	public String getExportFileName() {
		return exportFileName;
	}

	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}

	public String getExportFileFormat() {
		return exportFileFormat;
	}

	public void setExportFileFormat(String exportFileFormat) {
		this.exportFileFormat = exportFileFormat;
	}

	public String getExportFileNameVariable() {
		return exportFileNameVar;
	}

	public void setExportFileNameVariable(String exportFileNameVar) {
		this.exportFileNameVar = exportFileNameVar;
	}

	public String getExportFileFormatVariable() {
		return exportFileFormatVar;
	}

	public void setExportFileFormatVariable(String exportFileFormatVar) {
		this.exportFileFormatVar = exportFileFormatVar;
	}

	public void setSelectionIndex(int val) {
		this.selectionIndex = val;
	}

	public int getSelectionIndex() {
		return selectionIndex;
	}
	
	public void setNtfSelChangeEv(String ntfSelChangeEv) {
		this.ntfSelchangeEv = ntfSelChangeEv;
	}

	public String getNtfSelChangeEv() {
		return ntfSelchangeEv;
	}

	public void setNtfSelChangeEx(String ntfSelChangeEx) {
		this.ntfSelchangeEx = ntfSelChangeEx;
	}

	public String getNtfSelChangeEx() {
		return ntfSelchangeEx;
	}
	
	public void setMassUpdate(boolean val) {
		// true becomes MassUpdate(1) and false MassUpdate(0).
		setMassUpdate(new MassUpdate(val ? 1 : 0));
	}
	
	public void setMassUpdate(MassUpdate val) {
		this.massUpdate = val;
	}
	
	/**
	 * Returns the MassUpdate object, not a boolean, despite the is prefix.
	 */
	public MassUpdate isMassUpdate() {
		return massUpdate;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueVariable() {
		return valueVar;
	}

	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}

	public String getMassUpdateVariable() {
		return massUpdateVar;
	}

	public void setMassUpdateVariable(String massUpdateVar) {
		this.massUpdateVar = massUpdateVar;
	}
	
	public String getSelectionModeVariable() {
		return selectionModeVar;
	}
	
	public void setSelectionModeVariable(String selectionModeVar) {
		this.selectionModeVar = selectionModeVar;
	}
	
	/**
	 * Reads only the first entry's data variable; returns null when the list is empty.
	 */
	public String getItemToAddVariable() {
		String var = null;
		if (itemToAdd.getSettingCount() > 0)  {
			ItemToAddSetting setting = (ItemToAddSetting) itemToAdd.getSettingAt(0);
			var = setting.getDataVariable();
		}
		return var;
	}

	public void setItemToAddVariable(String itemToAddVar) {
		// With an empty list the call does nothing and the name is dropped.
		if (itemToAdd.getSettingCount() > 0)  {
			ItemToAddSetting setting = (ItemToAddSetting) itemToAdd.getSettingAt(0);
			setting.setDataVariable(itemToAddVar);
		}
	}
	
	/**
	 * Returns an empty string when there are no entries. For imported screens all entries go on
	 * one item-to-add line, a data variable winning over a literal. A second hidden-data line
	 * follows only if at least one entry has hidden data, and entries without it get "" so
	 * positions stay aligned. Example with doubleQuotes: entry A without hidden data and entry
	 * with variable WS-X and hidden variable H give item-to-add ( "A" WS-X ) and hidden-data ( ""
	 * H ).
	 */
	protected String getItemToAddCode(CobolFormatter cf, String spaces, boolean doubleQuotes, boolean forScreenTest) {
		String code = "";
		int listSize = itemToAdd.getSettingCount();
		if (listSize > 0) {
			StringBuilder sb = new StringBuilder();
			if (isImportedFromCobol()) {
				// stringa a piÚ righe per tuttele voci
				StringBuilder single = new StringBuilder(spaces);
				single.append("item-to-add (");
				boolean hiddenData = false;
				for (int i = 0; i < listSize; i++) {
					ItemToAddSetting settingAt = (ItemToAddSetting) itemToAdd.getSettingAt(i);
					single.append(" ");
					if (settingAt.getDataVariable() != null && settingAt.getDataVariable().length() > 0) {
						single.append(settingAt.getDataVariable());
					}
					else {
						if (doubleQuotes) {
							single.append('"');
						}
						single.append(settingAt.getData());
						if (doubleQuotes) {
							single.append('"');
						}
					}
					// Accumulates across the loop, so a single entry with hidden data or a
					// hidden-data variable is enough to emit the hidden-data line.
					hiddenData |= (settingAt.getHiddenData() != null && settingAt.getHiddenData().length() > 0) || (settingAt.getHiddenDataVariable() != null && settingAt.getHiddenDataVariable().length() > 0);
					
				}
				single.append(" )");
				sb.append(cf.formatLine(single.toString()));
				if (hiddenData) {
					single = new StringBuilder(spaces);
					single.append("hidden-data (");
					// Same order as the item loop, so the n-th hidden value pairs with the n-th
					// item.
					for (int i = 0; i < listSize; i++) {
						ItemToAddSetting settingAt = (ItemToAddSetting) itemToAdd.getSettingAt(i);
						single.append(" ");
						if (settingAt.getHiddenDataVariable() != null && settingAt.getHiddenDataVariable().length() > 0) {
							single.append(settingAt.getHiddenDataVariable());
						}
						else if (settingAt.getHiddenData() != null && settingAt.getHiddenData().length() > 0) {
							if (doubleQuotes) {
								single.append('"');
							}
							single.append(settingAt.getHiddenData());
							if (doubleQuotes) {
								single.append('"');
							}
						}
						else single.append("\"\"");
					}
					single.append(" )");
					sb.append(cf.formatLine(single.toString()));
				}
			}
			else {
				// stringa a una riga per ogni voce
				String calcolaSpaces = spaces + "   ";
				// Non-imported form: for each entry, item-to-add, three color attributes and
				// hidden-data are handed to the helpers, indented three spaces deeper than the
				// control.
				for (int i = 0; i < listSize; i++) {
					ItemToAddSetting settingAt = (ItemToAddSetting) itemToAdd.getSettingAt(i);
					VelteraBeanConstants.getVariableStringCode(cf, settingAt.getDataVariable(), settingAt.getData(), "item-to-add", 
							calcolaSpaces, sb, doubleQuotes, forScreenTest);
					VelteraBeanConstants.getVariableColorCode(cf, settingAt.getColorVariable(), settingAt.getColor(), 0, "item-color", 
							calcolaSpaces, sb, forScreenTest);
					VelteraBeanConstants.getVariableColorCode(cf, settingAt.getBackgroundColorVariable(), settingAt.getBackgroundColor(), 0, "item-background-color",
							calcolaSpaces, sb, forScreenTest);
					VelteraBeanConstants.getVariableColorCode(cf, settingAt.getForegroundColorVariable(), settingAt.getForegroundColor(), 0, "item-foreground-color",
							calcolaSpaces, sb, forScreenTest);
					VelteraBeanConstants.getVariableStringCode(cf, settingAt.getHiddenDataVariable(), settingAt.getHiddenData(), "hidden-data", 
							calcolaSpaces, sb, doubleQuotes, forScreenTest);
				}
			}
			code = sb.toString();
		}
		return code;
	}

	/**
	 * Stores importedFromCobol before anything else, because this method and getItemToAddCode both
	 * read that flag. Item-to-add text is appended here only for imported screens; otherwise this
	 * method writes none. The rest of the lines follow the call order below, after whatever the
	 * superclass produced.
	 */
	public String getScreenSectionCode(CobolFormatter cf, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean importedFromCobol) {
		setImportedFromCobol(importedFromCobol);
		StringBuilder buffer 	= new StringBuilder(super.getScreenSectionCode(cf, level, decimalPointComma, addQuotes, forScreenTest));
		String spaces		 	= VelteraBeanConstants.getSpaces(level);
		if (this.importedFromCobol)
			buffer.append(getItemToAddCode(cf, spaces, false, forScreenTest));
		// getBooleanCode returns a boolean, and the nested ifs stop at the first call that returns
		// true, so at most one of 3-d, boxed and no-box is sought, checked in that order.
		if(!VelteraBeanConstants.getBooleanCode(cf, is3D(), "3-d", spaces, buffer ))	
			if(!VelteraBeanConstants.getBooleanCode(cf, isBoxed(), "boxed", spaces, buffer ))
					VelteraBeanConstants.getBooleanCode(cf, isNoBox(), "no-box", spaces, buffer );
		// Same chaining for case: upper is tried first, lower only if that call returned false.
		if(!VelteraBeanConstants.getBooleanCode(cf, isUpper(), "upper", spaces, buffer )) 
				VelteraBeanConstants.getBooleanCode(cf, isLower(), "lower", spaces, buffer );
		VelteraBeanConstants.getBooleanCode(cf, unsorted, "unsorted", spaces, buffer );
		VelteraBeanConstants.getBooleanCode(cf, notifySelchange, "notify-selchange", spaces, buffer );
		VelteraBeanConstants.getVariableStringCode(cf, valueVar, value, "value",
				spaces, buffer, addQuotes, forScreenTest);
		// massUpdate and exportFileOpen must be non-null here; initializeComponent sets both.
		VelteraBeanConstants.getVariableNumericCode(cf, massUpdateVar, massUpdate.getValue(), 0, "mass-update"
    			, spaces, buffer, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cf, exportFileOpenVar, exportFileOpen.getValue(), 0, "export-file-open"
    			, spaces, buffer, forScreenTest);
		VelteraBeanConstants.getPictureCode(cf, formatPicture, spaces, buffer );
		VelteraBeanConstants.getVariableColorCode(cf, borderColorVar, borderColor, 0, "border-color", spaces, buffer, forScreenTest);
		VelteraBeanConstants.getVariableBordersCode(cf, borderWidthsVar, borderWidths, BorderWidths.DEFAULT, "border-width", spaces, buffer, forScreenTest);

		// Gradient and bitmap lines are placed between border-width and export-file-name.
		this.gradientManager.getCode(cf, spaces, buffer, forScreenTest);

		VelteraBeanConstants.getVariableStringCode(cf, exportFileNameVar, exportFileName, "export-file-name",
				spaces, buffer, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableStringCode(cf, exportFileFormatVar, exportFileFormat, "export-file-format",
				spaces, buffer, addQuotes, forScreenTest);
		// The search-panel value is written reduced by one, so a stored value of 1 is written as
		// 0.
		VelteraBeanConstants.getVariableNumericCode(cf, searchPanelVar, searchPanel.getValue() - 1, 0, "search-panel",
				spaces, buffer, forScreenTest);
		return buffer.toString();
	}

	/**
	 * Appends the ntf-selchange event code after the paragraph text produced by the superclass.
	 */
	public String getParagraphCode(CobolFormatter cf, boolean forExceptions, String spaces){
		StringBuilder buffer = new StringBuilder(super.getParagraphCode(cf, forExceptions, spaces));
		VelteraBeanConstants.getEventCode(cf, ntfSelchangeEv, ntfSelchangeEx, "ntf-selchange", forExceptions, spaces, buffer);
		return buffer.toString();
	}

	/**
	 * Builds a new Vector on each call holding at most the exception value; zero or negative
	 * values give an empty vector, and the termination value is never included.
	 */
	public Vector<Integer> getControlExceptionValues() {
		Vector<Integer> vect = new Vector<Integer>();
		
		if(exceptionValue > 0)
			vect.addElement(exceptionValue);
		return vect;
	}
	
	/**
	 * Overwrites this bean's state from a parsed declaration after the superclass has loaded its
	 * part. A literal value token is preferred over the variable in VUsing.
	 */
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen var, IPcc pcc) {
		super.loadFromCbl(compiler, var, pcc);

		Vector<String[]> istTestItemAdd = new Vector<String[]>();
		Vector<String> istTestHiddenData = new Vector<String>();
		
		final IGUIControl guiControl = var.getGuiControl();
		final IScreenAttribute sa = guiControl.getSa();
		IPropElementList controlProperties = guiControl.getControlProperties();
		Vector<String> singleControlStyles = guiControl.getControlStyles();

		importedFromCobol = true;

		if(var.getValueToken() != null)
			setValue(var.getValueToken().getWord());
		else if(sa.getVUsing() != null)
			setValueVariable(sa.getVUsing().getNameIde());
		
		// Border and case are reset to NONE first, so the defaults from initializeComponent are
		// gone when no style matches. Among styles, BOXED beats 3-D, which beats NO-BOX.
		setBorder(new BorderStyle(BorderStyle.NONE));
		if(singleControlStyles.contains("BOXED"))
			setBorder(new BorderStyle(BorderStyle.BOXED));
		else if(singleControlStyles.contains("3-D"))
			setBorder(new BorderStyle(BorderStyle._3_D));
		else if(singleControlStyles.contains("NO-BOX"))
			setBorder(new BorderStyle(BorderStyle.NO_BOX));

		setCase(new CaseStyle(CaseStyle.NONE));
		if(singleControlStyles.contains("LOWER"))
			setCase(new CaseStyle(CaseStyle.LOWER));
		else if(singleControlStyles.contains("UPPER"))
			setCase(new CaseStyle(CaseStyle.UPPER));

		// These two flags are set only when the style is present and never cleared when it is
		// absent.
		if(singleControlStyles.contains("NOTIFY-SELCHANGE"))
			setNotifySelchange(true);
		
		if(singleControlStyles.contains("UNSORTED"))
			setUnsorted(true);

		// For exception, termination and mass-update only element 0 is read: a token is taken as a
		// number, otherwise its variable name is stored.
		for (int i=0; i < controlProperties.size(); i++){
			
			if(controlProperties.getKey(i).equals("EXCEPTION-VALUE")){
				if(controlProperties.getValue(i)[0].getToken() != null)
					setExceptionValue((int)PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getAsInt()));
				else 
					setExceptionValueVariable((controlProperties.getValue(i)[0].getVariableName()).getNameIde());                                                                                                            
				
			}else if(controlProperties.getKey(i).equals("TERMINATION-VALUE")){
				if(controlProperties.getValue(i)[0].getToken() != null)
					setTerminationValue((int)PropertyDescriptorRegistry.parseFloat((controlProperties.getValue(i)[0].getToken().getAsInt())));
				else
					setTerminationValueVariable((controlProperties.getValue(i)[0].getVariableName()).getNameIde());
				
			}else if(controlProperties.getKey(i).equals("MASS-UPDATE")){
				if(controlProperties.getValue(i)[0].getToken() != null)
					setMassUpdate((int)PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0].getToken().getAsInt()) != 0);
				else
					setMassUpdateVariable((controlProperties.getValue(i)[0].getVariableName()).getNameIde());
				
			}else if(controlProperties.getKey(i).equals("ITEM-TO-ADD")){
				// Each item is stored as a pair, literal word first or variable name second, with
				// the other slot null.
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					IPropElementValue elem = controlProperties.getValue(i)[j]; 
					if(elem.getToken() != null ){
						istTestItemAdd.add(new String[] {elem.getToken().getWord(),null});
					}
					else{
						istTestItemAdd.add(new String[] {null,(elem.getVariableName()).getNameIde()});
					}
				}
				
			}else if(controlProperties.getKey(i).equals("HIDDEN-DATA")){
				// Hidden data is kept as plain strings here, and the merge loop below decides
				// whether each is a literal or a variable.
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					// Each entry is read as a literal or a variable on its own.
					if(controlProperties.getValue(i)[j].getToken()!=null)
						istTestHiddenData.add((controlProperties.getValue(i)[j].getToken()).getWord());
					else
						istTestHiddenData.add((controlProperties.getValue(i)[j].getVariableName()).getNameIde());
				}
			} else if(controlProperties.getKey(i).equals("EXPORT-FILE-NAME")){
				// A literal keeps its word minus the first and last character, so a single literal
				// "out.csv" becomes out.csv; when several elements are present, later ones
				// overwrite earlier ones.
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if(controlProperties.getValue(i)[j].getToken()!=null)
						setExportFileName ((controlProperties.getValue(i)[j].getToken().getWord()).substring(1, controlProperties.getValue(i)[0].getToken().getWord().length()-1));
					else
						setExportFileNameVariable ((controlProperties.getValue(i)[j].getVariableName()).getNameIde());
				}
			} else if(controlProperties.getKey(i).equals("EXPORT-FILE-FORMAT")){
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if(controlProperties.getValue(i)[j].getToken()!=null)
						setExportFileFormat ((controlProperties.getValue(i)[j].getToken().getWord()).substring(1, controlProperties.getValue(i)[0].getToken().getWord().length()-1));
					else
						setExportFileFormatVariable ((controlProperties.getValue(i)[j].getVariableName()).getNameIde());
				}
			}
		}
		// Items and hidden data are paired by position into settings, with as many settings as the
		// longer list has: three items and two hidden values give three settings, the last with no
		// hidden data.
		ItemToAddSettingList settingList = null;
		ItemToAddSetting setting = null;
		
		int settingNumber = istTestItemAdd.size() ;
		if (settingNumber < istTestHiddenData.size() )
			settingNumber = istTestHiddenData.size();

		for (int i = 0; i < settingNumber; i++) {
			
			if (settingList == null) settingList = new ItemToAddSettingList();
			setting = new ItemToAddSetting();
			
			if (istTestItemAdd.size() > i) {
				String[] elem = istTestItemAdd.elementAt(i);
				if (elem[0] != null ) setting.setData(elem[0]);
				else { 
					// A variable item gets empty literal data plus the variable name.
					setting.setData("");
					setting.setDataVariable(elem[1]);
				}
			}
			
			if (istTestHiddenData.size() > i) {
				String data = istTestHiddenData.elementAt(i);
				// a leading quote marks a literal, otherwise it is a variable name
				if (data.length() > 1 && data.substring(0, 1).equals("\""))
					setting.setHiddenData(data);
				else setting.setHiddenDataVariable(data);
			}
			
			settingList.addSetting(setting);
		}
		// No item-to-add or hidden-data entries leave an empty list, replacing the three
		// placeholders and setting itemCount to 0.
		if (settingList != null)
			setItemToAdd(settingList);
		else setItemToAdd(new ItemToAddSettingList());
	}
	
	public BorderWidths getBorderWidths() {
		return borderWidths;
	}

	public void setBorderWidths(BorderWidths borderWidths) {
		this.borderWidths = borderWidths;
	}
	
	public String getBorderWidthsVariable() {
		return borderWidthsVar;
	}

	public void setBorderWidthsVariable(String borderWidthsVar) {
		this.borderWidthsVar = borderWidthsVar;
	}

	public ExportFileOpen getExportFileOpen() {
		return exportFileOpen;
	}

	public void setExportFileOpen(ExportFileOpen exportFileOpen) {
		this.exportFileOpen = exportFileOpen;
	}

	public String getExportFileOpenVariable() {
		return exportFileOpenVar;
	}

	public void setExportFileOpenVariable(String exportFileOpenVar) {
		this.exportFileOpenVar = exportFileOpenVar;
	}
}
