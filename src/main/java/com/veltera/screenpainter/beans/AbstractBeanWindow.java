/*
 * Models one screen-painter window: its geometry in cells with pixel mirrors, its colors, fonts
 * and flags, its event paragraph names, and the toolbars, menus and status bar attached to it.
 * updateCellSize works out the cell size from the pixel settings or from font metrics, and
 * setCellSize then re-derives the pixel values and pushes that size down to components, menus and
 * the status bar. getScreenSectionCode, getParagraphCode and getProcedureDivisionCode turn the
 * stored properties into COBOL text through a CobolFormatter, mostly by way of
 * VelteraBeanConstants helpers. loadFromCbl goes the other way: it walks a compiled screen
 * declaration tree and builds control beans, groups and tab pages inside the window. Subclasses
 * supply getType.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IScreenAttributeExtension;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.swing.SwingAccordion;
import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingCheckListBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingJavaBean;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
import com.veltera.screenpainter.beans.swing.SwingSlider;
import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.AllowingMessages;
import com.veltera.screenpainter.beans.types.BackgroundBitmapCodeGeneration;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BackgroundIntensity;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.CellMeasure;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.DestroyType;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MeasuringControl;
import com.veltera.screenpainter.beans.types.MeasuringStyle;
import com.veltera.screenpainter.beans.types.NotificationPosition;
import com.veltera.screenpainter.beans.types.Unit;
import com.veltera.screenpainter.beans.types.UponDockableLeaf;
import com.veltera.screenpainter.beans.types.WindowAction;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Color;
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Window bean class: it is the container for all swing visual components.
 *
 */
public abstract class AbstractBeanWindow extends BaseWindow  {

	private static final long serialVersionUID = 1L;

	/**
	 * Every toolbar added here gets this window as its parent; removing one clears the parent and
	 * drops its tab order from the toolbars that remain.
	 */
	private Vector<IToolbar> toolbars  = new Vector<IToolbar>(); /* of IToolbar */
	/**
	 * Unlike toolbars, menus get no parent link; only the current cell size is pushed to them when
	 * they are added.
	 */
	private Vector<Menu>     menus     = new Vector<Menu>();  /* of Menu */
	/**
	 * Kept in step with its parent link by setStatusbar, so replace it through that setter rather
	 * than by direct assignment.
	 */
	private AbstractBeanStatusbar statusbar;
	private ImageType icon;

	private boolean autoFit = true;
	/**
	 * Line and column start at 1; getProcedureDivisionCode writes the screen line and column
	 * clauses only while both are still 1 and neither has a variable.
	 */
	private float line = 1;
	private float column = 1;
	/**
	 * Screen position in cells, 1-based; 0 means unset and is mirrored as 0 in screenLinePixels
	 * and screenColumnPixels.
	 */
	private float screenLine;
	private float screenColumn;
	/**
	 * Width (size) and height (lines) in cells; the pixel fields below hold the same values
	 * multiplied by the current cell width or height.
	 */
	private float size;
	private float lines;
	/**
	 * Max and min limits are kept only in cells; their pixel setters divide by the cell size and
	 * store no pixel copy.
	 */
	private float maxLines;
	private float maxSize;
	private float minLines;
	private float minSize;
	/**
	 * Pixel mirrors of the cell geometry, recomputed whenever the cell geometry or the cell size
	 * changes.
	 */
	private int screenLinePixels;
	private int screenColumnPixels;
	private int sizePixels;
	private int linesPixels;
	private int labelOffset = 20;
	private int helpId;
	/**
	 * Kept as text; setBeforeTime replaces any non-numeric value with "0", and getBeforeTimeAsInt
	 * reads it back as a number.
	 */
	private String beforeTime, beforeTimeVar;
    private WindowAction action = new WindowAction();

	/**
	 * The constructor sets this through setFont, which replaces null with a null-font object, so
	 * after construction it is not null.
	 */
	private FontType controlFont;
	private FontType measuringFont;
	/**
	 * Replaced with STANDARD_COLOR by the constructor; it acts as the fallback for both AWT color
	 * lookups.
	 */
	private ColorType color = ColorType.DISABLED_COLOR;
	/**
	 * Foreground and background start disabled, so getAwtForegroundColor and getAwtBackgroundColor
	 * fall through to color until they are set.
	 */
	private ForegroundColorType foregroundColor = 
		ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = 
		BackgroundColorType.DISABLED_COLOR2;
	/**
	 * Chooses which background shade getAwtBackgroundColor asks of color, and which background-*
	 * keyword the DISPLAY statement gets.
	 */
	private BackgroundIntensity backgroundIntensity = 
		new BackgroundIntensity(BackgroundIntensity.LOW);
	private String backgroundColorVar;
	private String foregroundColorVar;
	/**
	 * setEnabled(boolean) and setVisible(boolean) store true as choice 0 and false as 1; the code
	 * generator writes the value minus one.
	 */
	private BooleanChoice enabled = new BooleanChoice(BooleanChoice.NONE);
	private BooleanChoice visible = new BooleanChoice(BooleanChoice.NONE);
	private boolean noClose;
	private boolean widthInCells;
	private boolean heightInCells;
	private boolean resizable;
	private boolean autoResize;
	private boolean modeless = true;
	private boolean systemMenu;
	/**
	 * Starts true and is also changed by setTitle: a null title turns the title bar off and any
	 * other title turns it on.
	 */
	private boolean titleBar = true;
	private boolean graphical;
	private boolean autoMinimize;
	/**
	 * bindToThread and linkToThread are kept mutually exclusive by their setters; turning one on
	 * turns the other off.
	 */
	private boolean bindToThread;
	private boolean linkToThread;
	private boolean boxed;
	private boolean eraseScreen;
	private boolean controlsUncropped;
	private boolean scroll;
	private boolean userGray;
	private boolean userWhite;
	private boolean wrap;
	private boolean undecorated;
	/**
	 * setAllowingMessagesThread replaces this with NONE whenever a non-empty thread name is given.
	 */
	private AllowingMessages allowingMessages = new AllowingMessages();
	private CellMeasure cellMeasure = new CellMeasure();
	private MeasuringControl measuringControl = new MeasuringControl();
	private MeasuringStyle measuringStyle = new MeasuringStyle();
	private Unit unit = new Unit();
	private int mouseFlags;
	/**
	 * Written as a trailing "handle" clause of the DISPLAY statement whenever it is not null.
	 */
	private String handle;
	/**
	 * Paragraph and event names copied into generated code; the Ev and Ex pairs go to getEventCode
	 * together, and loadFromCbl fills in the before and after procedures.
	 */
	private String exceptionProc, eventProc,
		beforeProc, afterProc, beforeProcThru, afterProcThru,
		    msgIconifiedEv,
		msgDeiconifiedEv, msgCloseEv, cmdCloseEv, cmdActivateEv, 
		ntfResizedEv,  msgMenuInputEv, msgInitMenuEv, msgEndMenuEv,
		cmdCloseEx, cmdActivateEx, ntfResizedEx,
		afterCreate, afterInitData, afterRoutine,
		beforeCreate, beforeInitData, afterEndAccept,
		beforeRoutine,
		additionalProps,	linkTo, otherEv, otherEx,
	    titleVar, titlePicture, mouseFlagsVar,
		allowingMessagesThread;
	private String title = "Screen";
	private String colorVar;
	private String linesVar;
	private String sizeVar;
	private String screenLineVar;
	private String screenColumnVar;
	private String lineVar;
	private String columnVar;
	private String visibleVar;
	private String enabledVar;
	private String maxLinesVar;
	private String minLinesVar;
	private String maxSizeVar;
	private String minSizeVar;	
	private String popupMenu;
	private String mainMenu;
	
	/**
	 * The window type picks the DISPLAY keywords and decides whether the undecorated clause is
	 * allowed; setting it to dockable also turns the system menu on.
	 */
	private WindowType type = new WindowType();
	/**
	 * Written as a "layout" clause only for docking windows; uponLeaf is written only for dockable
	 * ones.
	 */
	private DockableList layout = new DockableList();
	private String layoutVar;
	private UponDockableLeaf uponLeaf;
	private String uponLeafVar;
	private String uponMDI;
	private boolean generateDisplayStatement = true;
	
	/**
	 * Set by setIsGraphic at the start of loadFromCbl and not cleared anywhere in this class; it
	 * decides whether plain screen items become labels and entry fields or groups and tab pages.
	 */
	private boolean isGraphic;
	/**
	 * setName copies the window name into prefix, so a later setPrefix call is overwritten by the
	 * next rename.
	 */
	private String prefix;
	
	private String uponVar;
	private int screenIndex;
	private String screenIndexVar;
	
	private NotificationPosition notificationPosition = new NotificationPosition();

	/**
	 * getProcedureDivisionCode tells the gradient manager whether this is USING_WINDOW_PROPERTIES,
	 * so the default USING_BITMAP_CONTROL passes false.
	 */
	private BackgroundBitmapCodeGeneration backgroundBitmapCodeGeneration = 
		new BackgroundBitmapCodeGeneration(BackgroundBitmapCodeGeneration.USING_BITMAP_CONTROL);

	/**
	 * The fonts are set first because setFont recomputes the cell size when the window is not in
	 * cell mode; setSize, setLines and the screen position setters then derive their pixel values
	 * from that cell size rather than from stale values.
	 */
	public AbstractBeanWindow() {
		super();
		setFont(FontType.getStandardFont("Default-Font"));
		setMeasuringFont(FontType.getStandardFont("Default-Font"));
		setSize(64);
		setLines(48);
		setScreenLine(5);
		setScreenColumn(10);
		
		// Replaces the DISABLED_COLOR field default, so a new window has a usable fallback color
		// for the AWT color lookups.
		setColor(ColorType.STANDARD_COLOR);
	}

	public boolean getGenerateDisplayStatement() {
		return generateDisplayStatement;
	}

	public void setGenerateDisplayStatement(boolean generateDisplayStatement) {
		this.generateDisplayStatement = generateDisplayStatement;
	}

	public String getWindowHandle() {
		  return handle; 
	}
	
	public void setWindowHandle(String handle) {
		  this.handle = handle; 
	}	
	
	public String getMaxLinesVariable() {
		return maxLinesVar;
	}
	
	public void setMaxLinesVariable(String var) {
		maxLinesVar = var;
	}
	
	public String getMinLinesVariable() {
		return minLinesVar;
	}
	
	public void setMinLinesVariable(String var) {
		minLinesVar = var;
	}	
	
	public String getMaxSizeVariable() {
		return maxSizeVar;
	}
	
	public void setMaxSizeVariable(String var) {
		maxSizeVar = var;
	}
	
	public String getMinSizeVariable() {
		return minSizeVar;
	}
	
	public void setMinSizeVariable(String var) {
		minSizeVar = var;
	}	
	
	public void setPopUpMenu(String popupMenu) {
		this.popupMenu = popupMenu;
	}

	public String getPopUpMenu() {
		return popupMenu;
	}
	
	public void setMainMenu(String mainMenu) {
		this.mainMenu = mainMenu;
	}

	public String getMainMenu() {
		return mainMenu;
	}
	
	public NotificationPosition getNotificationPosition() {
		return notificationPosition;
	}

	public void setNotificationPosition(NotificationPosition notificationPosition) {
		this.notificationPosition = notificationPosition;
	}

	/**
	 * Only a switch to dockable touches the system menu; switching away later leaves systemMenu as
	 * it was.
	 */
	public void setWindowType(WindowType type) {
		this.type = type;
		// dockable windows always have a system menu
		if (type.getValue() == WindowType.DOCKABLE_TYPE)
			setHasSystemMenu(true);
	}

	public WindowType getWindowType() {
		return type;
	}

	/**
	 * The old status bar's parent is cleared before the new one is attached, so at most one status
	 * bar points back at this window; passing null just detaches the current one.
	 */
	public void setStatusbar(AbstractBeanStatusbar statusbar) {
		if (this.statusbar != null) 
			this.statusbar.setParent(null);
		this.statusbar = statusbar;
		if (statusbar != null) 
			statusbar.setParent(this);
	}

	public AbstractBeanStatusbar getStatusbar() {
		return statusbar;
	}

	public FontType getFont() {
		return controlFont;
	}

	public String getScreenLineVariable() {
		return screenLineVar;
	}

	public void setScreenLineVariable(String screenLineVar) {
		this.screenLineVar = screenLineVar;
	}

	public String getScreenColumnVariable() {
		return screenColumnVar;
	}

	public void setScreenColumnVariable(String screenColumnVar) {
		this.screenColumnVar = screenColumnVar;
	}

	public String getColorVariable() {
		return colorVar;
	}

	public void setLine(float line) {
		this.line = line;
	}

	/**
	 * A string that throws NumberFormatException while parsing resets line to 1, the same value
	 * the field starts with.
	 */
	public void setLine(String line) {
		try {
			this.line = PropertyDescriptorRegistry.parseFloat(line);
		} catch (NumberFormatException nfe) {
			this.line = 1;
		}
	}

	public float getLine() {
		return line;
	}

	public void setColumn(float column) {
		this.column = column;
	}

	/**
	 * On a parse failure the column falls back to 1, like setLine(String).
	 */
	public void setColumn(String column) {
		try {
			this.column = PropertyDescriptorRegistry.parseFloat(column);
		} catch (NumberFormatException nfe) {
			this.column = 1;
		}
	}

	public float getColumn() {
		return column;
	}

	public void setLineVariable(String lineVar) {
		this.lineVar = lineVar;
	}

	public String getLineVariable() {
		return lineVar;
	}

	public void setColumnVariable(String columnVar) {
		this.columnVar = columnVar;
	}

	public String getColumnVariable() {
		return columnVar;
	}

	public void setColorVariable(String vcolor) {
		colorVar = vcolor;
	}

	public String getLinesVariable() {
		return linesVar;
	}

	public void setLinesVariable(String linesVar) {
		this.linesVar = linesVar;
	}
	
	public UponDockableLeaf getUponLeaf() {
		return uponLeaf;
	}

	public void setUponLeaf(UponDockableLeaf uponLeaf) {
		this.uponLeaf = uponLeaf;
	}

	public String getUponLeafVariable() {
		return uponLeafVar;
	}

	public void setUponLeafVariable(String uponLeafVar) {
		this.uponLeafVar = uponLeafVar;
	}	

	public String getSizeVariable() {
		return sizeVar;
	}

	public void setSizeVariable(String sizeVar) {
		this.sizeVar = sizeVar;
	}

	public String getVisibleVariable() {
		return visibleVar;
	}

	public void setVisibleVariable(String visibleVar) {
		this.visibleVar = visibleVar;
	}

	public String getEnabledVariable() {
		return enabledVar;
	}

	public void setEnabledVariable(String enabledVar) {
		this.enabledVar = enabledVar;
	}

	public void setColor(ColorType color) {
		this.color = color;
	}

	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(ForegroundColorType foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public BackgroundIntensity getBackgroundIntensity() {
		return backgroundIntensity;
	}

	public void setBackgroundIntensity(BackgroundIntensity backgroundIntensity) {
		this.backgroundIntensity = backgroundIntensity;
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

	/**
	 * The old font is still in controlFont when setHandleName runs, so the assignment has to come
	 * after that call; outside cell mode the cell size follows the control font's metrics and is
	 * recomputed.
	 */
	public void setFont(FontType font) {
		if (font == null) {
			font = FontType.getNullFont();
		}
		VelteraBeanConstants.setHandleName(controlFont, font);
		controlFont = font;
		
		if (!isCell())
		 updateCellSize();
	}

	public String getFontVariable() {
		return controlFont != null ? controlFont.getHandleName() : null;
	}
	
	/**
	 * A non-empty name is stored on the control font, creating a null-font holder first if none
	 * exists; a null or empty name is passed on only when a font already exists.
	 */
	public void setFontVariable(String s) {
		if (s != null && s.length() > 0) {
			if (controlFont == null) {
				controlFont = FontType.getNullFont();
			}
			controlFont.setHandleName(s);
		} else if (controlFont != null) {
			controlFont.setHandleName(s);
		}
	}

	public ColorType getColor() {
		return color;
	}

	public int getScreenLinePixels() {
		return screenLinePixels;
	}

	/**
	 * A non-null title forces titleBar on even if setHasTitleBar(false) was called earlier, so
	 * call order between the two matters.
	 */
	public void setTitle(String title) {
		this.title = title;
		titleBar = title != null;
	}

	public String getTitle() {
		return title;
	}

	public void setAutoResize(boolean autoResizeA) {
		autoResize = autoResizeA;
	}

	public boolean isAutoResize() {
		return autoResize;
	}

	public BackgroundBitmapCodeGeneration getBackgroundBitmapCodeGeneration() {
		return backgroundBitmapCodeGeneration;
	}

	public void setBackgroundBitmapCodeGeneration(BackgroundBitmapCodeGeneration backgroundBitmapCodeGeneration) {
		this.backgroundBitmapCodeGeneration = backgroundBitmapCodeGeneration;
	}

	public void setHasSystemMenu(boolean systemMenu) {
		this.systemMenu = systemMenu;
	}

	public boolean getHasSystemMenu() {
		return systemMenu;
	}

	public void setHasTitleBar(boolean titleBar) {
		this.titleBar = titleBar;
	}

	public boolean getHasTitleBar() {
		return titleBar;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setModeless(boolean modeless) {
		this.modeless = modeless;
	}

	public boolean isModeless() {
		return modeless;
	}

	public void setGraphical(boolean graphical) {
		this.graphical = graphical;
	}

	public boolean isGraphical() {
		return graphical;
	}

	/**
	 * Non-positive widths are ignored; the stored original width takes effect only in cell mode
	 * with PIXELS measuring, because the other modes derive the width from font metrics.
	 */
	public void setCellWidth(int cellWidth) {
		if (cellWidth > 0 ) {
			origCellWidth = cellWidth;
			if (isCell() && cellMeasure.getValue() == CellMeasure.PIXELS)
				updateCellSize();
		}
	}

	/**
	 * Same rule as setCellWidth for the height: values of zero or less are dropped, and a
	 * recompute happens only in cell mode with PIXELS measuring.
	 */
	public void setCellHeight(int cellHeight) {
		if (cellHeight > 0 ) {
			origCellHeight = cellHeight;
			if (isCell() && cellMeasure.getValue() == CellMeasure.PIXELS)
				updateCellSize();
		}
	}

	/**
	 * A changed width re-derives size and screen column pixels from the unchanged cell values; for
	 * example size 64 and screen column 10 with a new width of 8 give 512 and 73 pixels.
	 * Components, menus and the status bar are always updated, even when nothing changed.
	 */
	private void setCellSize(int cellWidth, int cellHeight) {
		if (this.cellWidth != cellWidth) {
			this.cellWidth = cellWidth;
			setSize(getSize()); 
			setScreenColumn(getScreenColumn()); 
		}
		if (this.cellHeight != cellHeight) {
			this.cellHeight = cellHeight;
			setLines(getLines());
			setScreenLine(getScreenLine());
		}
		
		AbstractBeanControl[] controls = getComponents();
		for (int i = 0; i < controls.length; i++) {
			controls[i].setCellSize(cellWidth, cellHeight);
		}
		for (int i = 0; i < menus.size(); ++i) 
			menus.elementAt(i).setCellSize(cellWidth, cellHeight);
		if (statusbar != null)
			statusbar.setCellSize(cellWidth, cellHeight);
	}

	/**
	 * @param linesPixels The linesPixels to set.
	 */
	public void setLinesPixels(int linesPixels) {
		// Converts back to cells with float division; for example 384 pixels with cellHeight 16
		// gives 24 lines.
		this.linesPixels = linesPixels;
		this.lines = (float)linesPixels / cellHeight;
	}

	/**
	 * @param screenLinePixels The screenLinePixels to set.
	 */
	public void setScreenLinePixels(int screenLinePixels) {
		if (screenLinePixels != 0) {
			this.screenLinePixels = screenLinePixels;
			this.screenLine = (this.screenLinePixels - 1.0f) / 
				cellHeight + 1f;
		} else {
			this.screenLinePixels = 0;
			screenLine = 0;
		}
	}

	public ImageType getBackgroundImage() {
		return getBackgroundBitmap();
	}

	public void setBackgroundImage(ImageType image) {
		setBackgroundBitmap(image);
	}

	public int getScreenColumnPixels() {
		return screenColumnPixels;
	}

	public int getLinesPixels() {
		return linesPixels;
	}

	/**
	 * @param sizePixels The sizePixels to set.
	 */
	public void setSizePixels(int sizePixels) {
		// Converts back to cells, so 512 pixels with cellWidth 8 gives size 64.
		this.sizePixels = sizePixels;
		this.size = (float)sizePixels / cellWidth;
	}
	
	public int getSizePixels() {
		return sizePixels;
	}

	/**
	 * @param screenColumnPixels The screenColumnPixels to set.
	 */
	public void setScreenColumnPixels(int screenColumnPixels) {
		// The inverse of setScreenColumn: pixel 73 with cellWidth 8 gives (73-1)/8+1 = 10; zero
		// stays the unset marker.
		if (screenColumnPixels != 0) {
			this.screenColumnPixels = screenColumnPixels;
			this.screenColumn = (this.screenColumnPixels - 1.0f) / 
				cellWidth + 1F;
		} else {
			this.screenColumnPixels = 0;
			screenColumn = 0;
		}
	}

	public void setScreenLine(float screenLine) {
		if (screenLine != 0) {
			this.screenLine = screenLine;
			this.screenLinePixels = (int)(cellHeight * 
				(this.screenLine - 1)) + 1;
		} else {
			this.screenLinePixels = 0;
			this.screenLine = 0;
		}
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}
	
	public String getScreenIndexVariable() {
		return screenIndexVar;
	}

	public void setScreenIndexVariable(String screenIndexVar) {
		this.screenIndexVar = screenIndexVar;
	}	

	public float getSize() {
		return size;
	}

	public float getLines() {
		return lines;
	}

	public float getScreenLine() {
		return screenLine;
	}

	/**
	 * The cast truncates: size 10.5 with cellWidth 7 gives 73.5 and is stored as 73 pixels.
	 */
	public void setSize(float size) {
		this.size = size;
		sizePixels = (int)(cellWidth * size);
	}

	/**
	 * The height in pixels is truncated the same way, for example 24 lines times 16 gives 384.
	 */
	public void setLines(float lines) {
		this.lines = lines;
		linesPixels = (int)(cellHeight * lines);
	}

	/**
	 * Column 10 with cellWidth 8 gives 8*9+1 = 73; zero marks the position as unset in both
	 * fields.
	 */
	public void setScreenColumn(float screenColumn) {
		if (screenColumn != 0) {
			this.screenColumn = screenColumn;
			this.screenColumnPixels = (int)(cellWidth * 
				(this.screenColumn - 1)) + 1;
		} else {
			this.screenColumnPixels = 0;
			this.screenColumn = 0;
		}
	}

	public float getScreenColumn() {
		return screenColumn;
	}

	/**
	 * true maps to choice 0 and false to 1; the generator later writes value minus one against a
	 * default of -1.
	 */
	public void setEnabled(boolean enabled) {
		setEnabled(new BooleanChoice(enabled ? 0 : 1));
	}
	public void setEnabled(BooleanChoice enabled) {
		this.enabled = enabled;
	}

	public BooleanChoice isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		setVisible(new BooleanChoice(visible ? 0 : 1));
	}

	public void setVisible(BooleanChoice visible) {
		this.visible = visible;
	}

	public BooleanChoice isVisible() {
		return visible;
	}

	/**
	 * Ignores the argument, so controls that walk up through getParent stop at the window;
	 * getParentWindow and getBaseParentWindow return the window itself.
	 */
	public void setParent(ScreenElement parent) {
		// A window has no parent.
	}

	public ScreenElement getParent() {
		return null;
	}

	public AbstractBeanWindow getParentWindow() {
		return this;
	}

	public BaseWindow getBaseParentWindow() {
		return this;
	}

	public float getMaxLines() {
		return maxLines;
	}

	public void setMaxLines(float maxLines) {
		this.maxLines = maxLines;
	}
	
	/**
	 * The min and max pixel setters divide by the current cell size with no pixel copy kept, so a
	 * later cell-size change does not rescale these limits.
	 */
	public void setMaxLinesPixels(int maxlines) {
		this.maxLines = (float)maxlines / (float)cellHeight;
	}
	
	public void setMinLinesPixels(int minlines) {
		this.minLines = (float)minlines / (float)cellHeight;
	}
	
	public void setMaxSizePixels(int maxsize) {
		this.maxSize = (float)maxsize / (float)cellWidth;
	}
	
	public void setMinSizePixels(int minsize) {
		this.minSize = (float)minsize / (float)cellWidth;
	} 

	public float getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(float maxSize) {
		this.maxSize = maxSize;
	}

	public float getMinLines() {
		return minLines;
	}

	public void setMinLines(float minLines) {
		this.minLines = minLines;
	}

	public float getMinSize() {
		return minSize;
	}

	public void setMinSize(float minSize) {
		this.minSize = minSize;
	}

	public int getLabelOffset() {
		return labelOffset;
	}

	public void setLabelOffset(int labelOffset) {
		this.labelOffset = labelOffset;
	}

	public boolean isUndecorated() {
		return undecorated;
	}
	
	/**
	 * getProcedureDivisionCode checks this before writing the undecorated clause, so the flag is
	 * stored for every type but written only for types that allow it.
	 */
	public boolean allowUndecorated() {
		// docking, dockable, mdi-parent and mdi-child windows cannot be undecorated
		switch (type.getValue()) {
		case WindowType.DOCKING_TYPE:
		case WindowType.DOCKABLE_TYPE:
		case WindowType.MDI_PARENT_TYPE:
		case WindowType.MDI_CHILD_TYPE:
			return false;
		default:
			return true;
		}
	}

	public void setUndecorated(boolean undecorated) {
		this.undecorated = undecorated;
	}

	public String getBeforeTimeVariable() {
		return beforeTimeVar;
	}

	public void setBeforeTimeVariable(String beforeTimeVariable) {
		this.beforeTimeVar = beforeTimeVariable;
	}

	public String getBeforeTime() {
		return beforeTime;
	}
	
	/**
	 * Returns -1 for a null or empty value, 0 when parsing fails and otherwise the number; the
	 * DISPLAY statement writes a literal before time only when the result is above 0.
	 */
	public int getBeforeTimeAsInt() {
		if (beforeTime != null && beforeTime.length() > 0) {
			try {
				return Integer.parseInt(beforeTime);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return -1;
	}

	/**
	 * The raw text is stored first and then checked, so "abc" ends up as "0" while "1500" is kept
	 * unchanged.
	 */
	public void setBeforeTime(String beforeTime) {
		this.beforeTime = beforeTime;
		if (beforeTime != null && beforeTime.length() > 0) {
			try {
				Integer.parseInt(beforeTime);
			} catch (NumberFormatException e) {
				this.beforeTime = "0";
			}
		}
	}

	/**
	 * The explicit background color wins. Otherwise the shared color object briefly has its low or
	 * high background flag set to match backgroundIntensity, is asked for its background, and has
	 * the flag cleared again so its stored state is unchanged. The default is used last.
	 */
	public final Color getAwtBackgroundColor(Color defaultColor) {
		Color bkgColor = null;
		if (backgroundColor != null && !backgroundColor.isDisabled()) {
			bkgColor = backgroundColor.getBackgroundColor(palette);
		}
		if (bkgColor == null && color != null && !color.isDisabled()) {
			if (backgroundIntensity.getValue() == BackgroundIntensity.LOW && 
					!color.isBackLow()) {
				color.setBackLow(true); 
				bkgColor = color.getBackgroundColor(palette);
				color.setBackLow(false); 
			} else if (
				backgroundIntensity.getValue() == BackgroundIntensity.HIGH && 
						!color.isBackHigh()) {
				color.setBackHigh(true); 
				bkgColor = color.getBackgroundColor(palette);
				color.setBackHigh(false); 
			} else {
				bkgColor = color.getBackgroundColor(palette);
			}

		}
		if (bkgColor == null) {
			bkgColor = defaultColor;
		}
		return bkgColor;
	}

	/**
	 * Same order as the background lookup, minus the intensity step: explicit foreground, then the
	 * general color, then the given default.
	 */
	public final Color getAwtForegroundColor(Color defaultColor) {
		Color forColor = null;
		if (foregroundColor != null && !foregroundColor.isDisabled()) {
			forColor = foregroundColor.getForegroundColor(palette);
		}
		if (forColor == null && color != null && !color.isDisabled()) {
			forColor = color.getForegroundColor(palette);
		}
		if (forColor == null) {
			forColor = defaultColor;
		}
		return forColor;
	}

	public WindowAction getAction() {
		return action;
	}

	public void setAction(WindowAction action) {
		this.action = action;
	}

	/**
	 * @return Returns the helpId.
	 */
	public int getHelpId() {
		return helpId;
	}

	/**
	 * @param helpId The helpId to set.
	 */
	public void setHelpId(int helpId) {
		this.helpId = helpId;
	}

	public FontType getMeasuringFont() {
		return measuringFont;
	}

	/**
	 * The cell size is recomputed only when the new font is a real font and the window is in cell
	 * mode measuring from the control font; a null font just becomes the null-font placeholder.
	 */
	public void setMeasuringFont(FontType measuringFont) {
		if (measuringFont == null) {
			measuringFont = FontType.getNullFont();
		}
		VelteraBeanConstants.setHandleName(this.measuringFont, measuringFont);		
		this.measuringFont = measuringFont;
		
		if (!measuringFont.isNullFont() && isCell() && cellMeasure.getValue() == CellMeasure.MEASURING_CONTROL_FONT) 
			updateCellSize();
	}
	
	/**
	 * Mirrors setFontVariable for the measuring font: a non-empty name creates the holder if
	 * needed, and an empty name is applied only to an existing font.
	 */
	public void setMeasuringFontVariable(String s) {
		if (s != null && s.length() > 0) {
			if (measuringFont == null) {
				measuringFont = FontType.getNullFont();
			}
					measuringFont.setHandleName(s);
		} else if (measuringFont != null) {
			measuringFont.setHandleName(s);
		}
	}

	public String getMeasuringFontVariable() {
		return measuringFont != null ? measuringFont.getHandleName() : null;
	}

	public boolean isAutominimize() {
		return autoMinimize;
	}

	public void setAutominimize(boolean negativeReturn) {
		this.autoMinimize = negativeReturn;
	}

	public boolean isBindToThread() {
		return bindToThread;
	}

	/**
	 * Turning bind on clears link, and setLinkToThread does the reverse, so at most one of them is
	 * true after either setter.
	 */
	public void setBindToThread(boolean bindToThread) {
		this.bindToThread = bindToThread;
		if (bindToThread) {
			linkToThread = false;
		}
	}

	public boolean isLinkToThread() {
		return linkToThread;
	}

	public void setLinkToThread(boolean linkToThread) {
		this.linkToThread = linkToThread;
		if (linkToThread) {
			bindToThread = false;
		}
	}

	public boolean isBoxed() {
		return boxed;
	}

	public void setBoxed(boolean boxed) {
		this.boxed = boxed;
	}

	public ImageType getIcon() {
		return icon;
	}

	public void setIcon(ImageType icon) {
		this.icon = icon;
	}
	
	/**
	 * Recomputes only on a real change of mode, because the cell size is derived from different
	 * inputs in each mode.
	 */
	public void setCell(boolean cell) {
		if (this.cell != cell) {
			
			this.cell = cell;
			updateCellSize();
		}
	}
	
	/**
	 * Adjusts a font height for cell measuring: entry-field measuring scales it by 1.6 and
	 * truncates, then the overlapped style subtracts 1 and the separate style adds 3. For example
	 * height 15 becomes 24 and then 27 with separate; any other style leaves it as it is.
	 */
	private int getCellHeight(int height) {
		// entry-field measuring
		if (measuringControl.getValue() == MeasuringControl.ENTRY_FIELD) {
			height = (int)(height * 1.6f);
		} 
		
		switch (measuringStyle.getValue()) {
		case MeasuringStyle.OVERLAPPED: height -= 1;
		     break;
		case MeasuringStyle.SEPARATE: height += 3;
		     break;
		}
	
		return height;
	}
	
	/**
	 * In cell mode with PIXELS the stored original sizes are used; otherwise the width is the
	 * pixel width of the eleven-character digit string divided by 10 with integer division (88
	 * gives 8), and the height comes from getCellHeight. Cell mode measures the measuring font,
	 * and non-cell mode measures the control font.
	 */
	public void updateCellSize() {
	
		if (isCell()) { 
			if (cellMeasure.getValue() == CellMeasure.PIXELS) {
				setCellSize(origCellWidth, origCellHeight);
			} else {
				FontMetrics fm = getMeasuringComponent().getFontMetrics(measuringFont.getFont());
				setCellSize(fm.stringWidth("01234567890")/10, getCellHeight(fm.getHeight()));
			}
		} else {
			FontMetrics fm = getMeasuringComponent().getFontMetrics(controlFont.getFont());
			setCellSize(fm.stringWidth("01234567890")/10, getCellHeight(fm.getHeight()));
		}
	}

	public boolean isEraseScreen() {
		return eraseScreen;
	}

	public void setEraseScreen(boolean eraseScreen) {
		this.eraseScreen = eraseScreen;
	}
	
	public DockableList getLayout() {
		return layout;
	}

	public void setLayout(DockableList layout) {
		this.layout = layout;
	}

	public String getLayoutVariable() {
		return layoutVar;
	}

	public void setLayoutVariable(String layoutVar) {
		this.layoutVar = layoutVar;
	}
	
	public String getUpon() {
		return uponMDI;
	}

	public void setUpon(String uponMDI) {
		this.uponMDI = uponMDI;
	}	

	public boolean isControlsUncropped() {
		return controlsUncropped;
	}

	public void setControlsUncropped(boolean controlsUncropped) {
		this.controlsUncropped = controlsUncropped;
	}

	public boolean isNoClose() {
		return noClose;
	}

	public void setNoClose(boolean noClose) {
		this.noClose = noClose;
	}

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	public boolean isUserGray() {
		return userGray;
	}

	public void setUserGray(boolean userGray) {
		this.userGray = userGray;
	}

	public boolean isUserWhite() {
		return userWhite;
	}

	public void setUserWhite(boolean userWhite) {
		this.userWhite = userWhite;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	/**
	 * The prefix always follows the name, so renaming the window overwrites a prefix set earlier.
	 */
	public void setName(String name) {
		super.setName(name); 
		setPrefix(name);
		
	}

	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public AllowingMessages getAllowingMessages() {
		return allowingMessages;
	}

	public void setAllowingMessages(AllowingMessages allowingMessages) {
		this.allowingMessages = allowingMessages;
	}

	public String getAllowingMessagesThread() {
		return allowingMessagesThread;
	}

	/**
	 * A non-empty thread name forces the allowing-messages setting to NONE; clearing the thread
	 * name afterwards does not restore the earlier setting.
	 */
	public void setAllowingMessagesThread(String allowingMessagesThread) {
		this.allowingMessagesThread = allowingMessagesThread;
		if (allowingMessagesThread != null && allowingMessagesThread.length() > 0) {
			setAllowingMessages(new AllowingMessages(AllowingMessages.NONE));
		}
	}
	
	public CellMeasure getCellMeasure() {
		return cellMeasure;
	}

	/**
	 * Changing how cells are measured takes effect at once in cell mode; outside it the control
	 * font decides the size anyway.
	 */
	public void setCellMeasure(CellMeasure cellMeasure) {
		this.cellMeasure = cellMeasure;
		if (isCell()) 
			updateCellSize();	
	}

	public MeasuringControl getMeasuringControl() {
		return measuringControl;
	}

	/**
	 * Measuring control and measuring style affect only font-based cell measuring, so they
	 * recompute only in cell mode with MEASURING_CONTROL_FONT.
	 */
	public void setMeasuringControl(MeasuringControl measuringControl) {
		this.measuringControl = measuringControl;
		if (isCell() && cellMeasure.getValue() == CellMeasure.MEASURING_CONTROL_FONT) 
			updateCellSize();		
	}

	public MeasuringStyle getMeasuringStyle() {
		return measuringStyle;
	}

	public void setMeasuringStyle(MeasuringStyle measuringStyle) {
		this.measuringStyle = measuringStyle;
		if (isCell() && cellMeasure.getValue() == CellMeasure.MEASURING_CONTROL_FONT) 
			updateCellSize();	
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public int getMouseFlags() {
		return mouseFlags;
	}

	public void setMouseFlags(int mouseFlags) {
		this.mouseFlags = mouseFlags;
	}

	public String getMouseFlagsVariable() {
		return mouseFlagsVar;
	}

	public void setMouseFlagsVariable(String mouseFlagsVar) {
		this.mouseFlagsVar = mouseFlagsVar;
	}

	public String getAfterProc() {
		return afterProc;
	}

	/**
	 * setAfterProc and setAfterProcedure write the same field, so either name replaces the other's
	 * value.
	 */
	public void setAfterProc(String afterProc) {
		this.afterProc = afterProc;
	}
	
	public String getAfterCreate() {
		return afterCreate;
	}

	public void setAfterCreate(String afterCreate) {
		this.afterCreate = afterCreate;
	}

	public String getAfterInitData() {
		return afterInitData;
	}

	public void setAfterInitData(String afterInitData) {
		this.afterInitData = afterInitData;
	}

	public String getAfterRoutine() {
		return afterRoutine;
	}

	public void setAfterRoutine(String afterRoutine) {
		this.afterRoutine = afterRoutine;
	}

	public String getBeforeCreate() {
		return beforeCreate;
	}

	public void setBeforeCreate(String beforeCreate) {
		this.beforeCreate = beforeCreate;
	}

	public String getBeforeInitData() {
		return beforeInitData;
	}

	public void setBeforeInitData(String beforeInitData) {
		this.beforeInitData = beforeInitData;
	}

	public String getBeforeRoutine() {
		return beforeRoutine;
	}

	public void setBeforeRoutine(String beforeRoutine) {
		this.beforeRoutine = beforeRoutine;
	}

	public String getAdditionalProps() {
		return additionalProps;
	}

	public void setAdditionalProps(String additionalProps) {
		this.additionalProps = additionalProps;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}

	public String getOtherEv() {
		return otherEv;
	}

	public void setOtherEv(String otherEv) {
		this.otherEv = otherEv;
	}

	public String getOtherEx() {
		return otherEx;
	}

	public void setOtherEx(String otherEx) {
		this.otherEx = otherEx;
	}

	public String getTitleVariable() {
		return titleVar;
	}

	public void setTitleVariable(String titleVariable) {
		this.titleVar = titleVariable;
	}

	public String getTitlePicture() {
		return titlePicture;
	}

	public void setTitlePicture(String titlePicture) {
		this.titlePicture = titlePicture;
	}
	
	public boolean getWidthInCells() {
		return widthInCells;
	}

	public void setWidthInCells(boolean widthInCells) {
		this.widthInCells = widthInCells;
	}
	
	public boolean getHeightInCells() {
		return heightInCells;
	}

	public void setHeightInCells(boolean heightInCells) {
		this.heightInCells = heightInCells;
	}

	public void setExceptionProcedure(String exceptionProc) {
    	this.exceptionProc = exceptionProc;
    }

	public String getExceptionProcedure() {
    	return exceptionProc;
    }
	
	/**
	 * Shares afterProc with setAfterProc; getScreenSectionCode writes it with afterProcThru as the
	 * "thru" paragraph.
	 */
	public void setAfterProcedure(String afterProc) {
		this.afterProc = afterProc;
	}

	public String getAfterProcedure() {
		return afterProc;
	}

	public String getAfterEndAccept() {
		return afterEndAccept;
	}

	public void setAfterEndAccept(String afterEndAccept) {
		this.afterEndAccept = afterEndAccept;
	}

	public void setBeforeProcedure(String beforeProc) {
		this.beforeProc = beforeProc;
	}

	public String getBeforeProcedure() {
		return beforeProc;
	}

	public String getBeforeProcedureThru() {
		return beforeProcThru;
	}

	public void setBeforeProcedureThru(String beforeProcThru) {
		this.beforeProcThru = beforeProcThru;
	}

	public String getAfterProcedureThru() {
		return afterProcThru;
	}

	public void setAfterProcedureThru(String afterProcThru) {
		this.afterProcThru = afterProcThru;
	}

	public void setEventProcedure(String eventProc) {
		this.eventProc = eventProc;
	}

	public String getEventProcedure() {
		return eventProc;
	}

	public void setMsgInitMenuEv(String msgInitMenuEv) {
		this.msgInitMenuEv = msgInitMenuEv;
	}
	
	public String getMsgInitMenuEv() {
		return msgInitMenuEv;
	}
	public void setMsgEndMenuEv(String msgEndMenuEv) {
		this.msgEndMenuEv = msgEndMenuEv;
	}
	
	public String getMsgEndMenuEv() {
		return msgEndMenuEv;
	}	
	public void setMsgMenuInputEv(String msgMenuInputEv) {
		this.msgMenuInputEv = msgMenuInputEv;
	}
	
	public String getMsgMenuInputEv() {
		return msgMenuInputEv;
	}	
		
	public void setCmdCloseEv(String cmdClose) {
    	this.cmdCloseEv = cmdClose;
    }

	public String getCmdCloseEv() {
    	return cmdCloseEv;
    }

	/**
	 * @param msgClose The msgClose to set.
	 */
	public void setMsgCloseEv(String msgClose) {
		this.msgCloseEv = msgClose;
	}

	/**
	 * @return Returns the msgClose.
	 */
	public String getMsgCloseEv() {
		return msgCloseEv;
	}
	
	public String getMsgIconifiedEv() {
		return msgIconifiedEv;
	}

	/**
	 * @param msgIconified The msgIconifiedEv to set.
	 */
	public void setMsgIconifiedEv(String msgIconified) {
		msgIconifiedEv = msgIconified;
	}

	/**
	 * @return Returns the msgDeiconifiedEv.
	 */
	public String getMsgDeiconifiedEv() {
		return msgDeiconifiedEv;
	}

	/**
	 * @param msgDeiconifiedEv The msgDeiconifiedEv to set.
	 */
	public void setMsgDeiconifiedEv(String msgDeiconifiedEv) {
		this.msgDeiconifiedEv = msgDeiconifiedEv;
	}	

	public void setCmdActivateEv(String cmdActivate) {
    	this.cmdActivateEv = cmdActivate;
    }

	public String getCmdActivateEv() {
    	return cmdActivateEv;
    }

	public void setNtfResizedEv(String ntfResized) {
    	this.ntfResizedEv = ntfResized;
    }

	public String getNtfResizedEv() {
    	return ntfResizedEv;
    }

	public void setCmdCloseEx(String cmdClose) {
    	this.cmdCloseEx = cmdClose;
    }

	public String getCmdCloseEx() {
    	return cmdCloseEx;
    }

	public void setCmdActivateEx(String cmdActivate) {
    	this.cmdActivateEx = cmdActivate;
    }

	public String getCmdActivateEx() {
    	return cmdActivateEx;
    }

	public void setNtfResizedEx(String ntfResized) {
    	this.ntfResizedEx = ntfResized;
    }

	public String getNtfResizedEx() {
    	return ntfResizedEx;
    }

	public void setToolbarAt(int index, AbstractBeanToolbar toolbar) {
    	setToolbarAt(index, (IToolbar)toolbar);
    }

	/**
	 * An index at or past the count is ignored; otherwise the old toolbar is detached before the
	 * new one takes its slot and gets this window as parent. Unlike addToolbar, no cell size is
	 * pushed here.
	 */
	public void setToolbarAt(int index, IToolbar toolbar) {
	    if (index < getToolbarCount()) {
	        toolbars.elementAt(index).setParent(null);
	    	toolbars.setElementAt(toolbar, index);
	    	toolbar.setParent(this);
	    }
	}
	
	/**
	 * Returns null for an index at or past the count.
	 */
	public IToolbar getToolbarAt(int index) {
	    if (index < getToolbarCount()) {
	    	return toolbars.elementAt(index);
	    }
	    return null;
	}

    public int getToolbarCount() {
    	return toolbars.size();
    }
    
    public void addToolbar(AbstractBeanToolbar toolbar) {
    	addToolbar(-1, (IToolbar)toolbar);
    }
    
    public void addToolbar(IToolbar toolbar) {
    	addToolbar(-1, toolbar);
    }
    public void addToolbar(int index, AbstractBeanToolbar toolbar) {
    	addToolbar(index, (IToolbar)toolbar);
    }
    
    /**
     * Any index outside 0..size-1, such as the -1 the one-argument overloads pass, appends at the
     * end. Only ribbons get the current cell size at this point.
     */
    public void addToolbar(int index, IToolbar toolbar) {
    	if (index >= 0 && index < toolbars.size()) 
    	   toolbars.add(index, toolbar);
    	else 
    	   toolbars.addElement(toolbar);
    	toolbar.setParent(this);
    	if (toolbar instanceof AbstractRibbon) {
    		toolbar.setCellSize(cellWidth, cellHeight);
    	}    		
    }    

    public void removeToolbar(AbstractBeanToolbar toolbar) {
    	removeToolbar((IToolbar)toolbar);
    }    
    /**
     * The toolbar is removed before the tab orders are compacted, so getToolbars no longer
     * contains it when removeToolbarTabOrder runs over the rest.
     */
    public void removeToolbar(IToolbar toolbar) {
		toolbars.removeElement(toolbar);
		toolbar.setParent(null);
		
		removeToolbarTabOrder(toolbar.getTabOrder());
    }

	/**
	 * Removing through removeToolbar, rather than clearing the vector, makes sure each toolbar's
	 * parent is cleared and its tab order is removed.
	 */
	public void removeAllToolbars() {
		while (toolbars.size() > 0) {
			removeToolbar(toolbars.elementAt(0));
		}
	}

    /**
     * Returns a new array each time, so changing the array does not change the window's list.
     */
    public IToolbar[] getToolbars() {
 		IToolbar[] toolbars = new IToolbar[getToolbarCount()];
		this.toolbars.toArray(toolbars);
		return toolbars;
    }
    
    public void setToolbars(AbstractBeanToolbar[] toolbars) {
    	setToolbars((IToolbar[])toolbars);
    }
    
    /**
     * Existing toolbars are detached first; the new ones are then appended in array order.
     */
    public void setToolbars(IToolbar[] toolbars) {
    	removeAllToolbars();
		for (int i = 0; i < toolbars.length; ++i) {
			addToolbar(toolbars[i]);
		}	    	
    }    
    
	/**
	 * Out-of-range indexes are ignored, and the replacement menu does not get the cell size that
	 * addMenu would push.
	 */
	public void setMenuAt(int index, Menu menu) {
	    if (index < getMenuCount()) {
	    	menus.setElementAt(menu, index);
	    }
	}
	
	public Menu getMenuAt(int index) {
	    if (index < getMenuCount()) {
	    	return menus.elementAt(index);
	    }
	    return null;
	}

    public int getMenuCount() {
    	return menus.size();
    }
    
    public void addMenu(Menu menu) {
    	addMenu(-1, menu);
    }
    
    /**
     * Follows the same index rule as addToolbar, then gives the menu the current cell width and
     * height.
     */
    public void addMenu(int index, Menu menu) {
        if (index >= 0 && index < menus.size()) 
       	    menus.add(index, menu);
        else 
       	    menus.addElement(menu);
        menu.setCellSize(cellWidth, cellHeight);
    }

    /**
     * No parent or cell-size cleanup is needed here, since menus carry no parent link.
     */
    public void removeMenu(Menu menu) {
		menus.removeElement(menu);
    }

	public void removeAllMenus() {
		menus.removeAllElements();
	}

    public Menu[] getMenus() {
 		Menu[] menus = new Menu[getMenuCount()];
		this.menus.toArray(menus);
		return menus;
    }
    	
    public void setMenus(Menu[] menus) {
    	removeAllMenus();
		for (int i = 0; i < menus.length; ++i) {
			addMenu(menus[i]);
		}	    	
    }  	
	    
   /**
    * Each pixel value is converted to cells with the current cell size, so call this after the
    * cell size is settled.
    */
   public void setConstraints(int screenColumn, int screenLine, int size,
    		int lines) {
	   setScreenColumnPixels(screenColumn);
	   setScreenLinePixels(screenLine);
	   setSizePixels(size);
	   setLinesPixels(lines);
	}
	    
	public abstract int getType();

	/**
	 * level becomes the indentation. The exception procedure is written first, then "after
	 * procedure P1 thru P2" and "before procedure P3 thru P4", each only when its main paragraph
	 * is non-empty; a thru name without a main paragraph is dropped.
	 */
	public String getScreenSectionCode(CobolFormatter formatter, int level, 
		boolean importedFromCobol) {
		StringBuilder buf = new StringBuilder();
		String tab = VelteraBeanConstants.getSpaces(level);
		
		VelteraBeanConstants.getUsernameCode(formatter, exceptionProc, "exception procedure", tab, buf);
		// after-procedure p1 thru p2
		StringBuilder sb = new StringBuilder();
		if (afterProc != null && afterProc.length() > 0) {
			sb.append(tab);
			sb.append("after procedure ");
			sb.append(afterProc);
			if (afterProcThru != null && afterProcThru.length() > 0) {
				sb.append(" thru ");
				sb.append(afterProcThru);
			}
			buf.append(formatter.formatLine(sb.toString()));
		}
		// before-procedure p1 thru p2
		if (beforeProc != null && beforeProc.length() > 0) {
			sb = new StringBuilder();
			sb.append(tab);
			sb.append("before procedure ");
			sb.append(beforeProc);
			if (beforeProcThru != null && beforeProcThru.length() > 0) {
				sb.append(" thru ");
				sb.append(beforeProcThru);
			}
			buf.append(formatter.formatLine(sb.toString()));
		}		
		return buf.toString();
	}

	/**
	 * Writes one event entry per window event in a fixed order; events with a null second argument
	 * have no separate exception paragraph, and forExceptions is passed to each call unchanged.
	 */
	public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String indent) {

		StringBuilder buf = new StringBuilder();

		VelteraBeanConstants.getEventCode(formatter, msgCloseEv, null, 
		    "msg-close", forExceptions, indent, buf);
		
		VelteraBeanConstants.getEventCode(formatter, cmdCloseEv, cmdCloseEx, 
			"cmd-close", forExceptions, indent, buf);

		VelteraBeanConstants.getEventCode(formatter, msgInitMenuEv, null, 
				"msg-init-menu", forExceptions, indent, buf);
		
		VelteraBeanConstants.getEventCode(formatter, msgEndMenuEv, null, 
				"msg-end-menu", forExceptions, indent, buf);
		
		VelteraBeanConstants.getEventCode(formatter, msgMenuInputEv, null, 
				"msg-menu-input", forExceptions, indent, buf);	
		
		VelteraBeanConstants.getEventCode(formatter, cmdActivateEv, 
			cmdActivateEx, "cmd-activate", forExceptions, indent, buf);

		VelteraBeanConstants.getEventCode(formatter, ntfResizedEv, 
			ntfResizedEx, "ntf-resized", forExceptions, indent, buf);		
		
		VelteraBeanConstants.getEventCode(formatter, msgIconifiedEv, null, "msg-iconified", forExceptions, indent, buf);
		VelteraBeanConstants.getEventCode(formatter, msgDeiconifiedEv, null, "msg-deiconified", forExceptions, indent, buf);

		return buf.toString();
	}
	
   /**
    * Builds the DISPLAY ... WINDOW statement. forScreenTest switches the type keywords to the
    * graphical form. isMainScreen turns dockable and mdi-child into "standard graphical".
    */
   public String getProcedureDivisionCode(CobolFormatter formatter, String tab, 
		   	boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean isMainScreen) {
    	
	StringBuilder buf = new StringBuilder();
	StringBuilder sb = new StringBuilder(tab);

	// Set only by the type switches below; once true it leaves out the screen position, icon,
	// line, column, the window flags, title, layout manager, limits and event procedure.
	boolean isNotification = false;
	sb.append("display ");
	// In test mode every type that is not named, including initial, independent and floating,
	// falls to "standard graphical"; the graphical flag is not consulted.
	if (forScreenTest) {
		switch(type.getValue()) {
		case WindowType.DOCKING_TYPE:   
			sb.append("docking");
			break;			
		case WindowType.DOCKABLE_TYPE: 
        	if (isMainScreen)
				sb.append("standard graphical");
        	else
				sb.append("dockable");
			break;
        case WindowType.MDI_PARENT_TYPE: 
				sb.append("mdi-parent");
			break;
		case WindowType.MDI_CHILD_TYPE: 
        	if (isMainScreen)
				sb.append("standard graphical");
        	else
				sb.append("mdi-child");
			break;
		case WindowType.NOTIFICATION_TYPE:
				sb.append("notification");
			isNotification = true;
			break;
		default:
				sb.append("standard graphical");
		}
		sb.append(" window");
	}
	else {
		// Outside test mode graphical adds the keyword after the type, for example "display
		// floating graphical window", except for notifications.
		switch(type.getValue()) {
	    case WindowType.INITIAL_TYPE: 
		sb.append("initial");
		break;
	    case WindowType.INDEPENDENT_TYPE: 
		sb.append("independent");
		break;
	    case WindowType.FLOATING_TYPE:
		sb.append("floating");
		break;
	    case WindowType.MDI_CHILD_TYPE: 
		sb.append("mdi-child");
		break;
	    case WindowType.DOCKABLE_TYPE: 
		sb.append("dockable");
		break;
		case WindowType.NOTIFICATION_TYPE:
			sb.append("notification");
	        isNotification = true;
			break;
        case WindowType.MDI_PARENT_TYPE: 
		        sb.append("mdi-parent");
			break;
		case WindowType.DOCKING_TYPE:   
			    sb.append("docking");
			break;
        default:
		        sb.append("standard");
		}
		if (graphical && !isNotification) {
			sb.append(" graphical");
		}
		sb.append(" window");
	}
	
	// Continuation clauses are indented three spaces past the DISPLAY line.
	String ltab = tab + "   ";
	// The position defaults to top right. A before-time variable is used only outside test mode;
	// otherwise a literal is written when positive, so beforeTime "3000" adds " before time 3000"
	// and an empty value adds nothing.
	if (isNotification) {
		switch(getNotificationPosition().getValue()) {
		case NotificationPosition.BOTTOM_LEFT:
			sb.append(" bottom left");
			break;
		case NotificationPosition.BOTTOM_RIGHT:
			sb.append(" bottom right");
			break;
		case NotificationPosition.TOP_LEFT:
			sb.append(" top left");
			break;			
		default:
			sb.append(" top right");
		}		
		
		if (!forScreenTest && beforeTimeVar != null && beforeTimeVar.length() > 0) {
			sb.append(" before time ");
			sb.append(beforeTimeVar);
		} else {
			int beforeTimeVal = getBeforeTimeAsInt();
			if (beforeTimeVal > 0) {
				sb.append(" before time ");
				sb.append(beforeTimeVal);
			}
		}
		buf.append(formatter.formatLine(sb.toString()));
	} else {
		// The intensity keyword finishes the first line, which is formatted before the
		// continuation clauses start.
		switch (getBackgroundIntensity().getValue()) {
		case BackgroundIntensity.LOW: 
			sb.append(" background-low");
			break;
		case BackgroundIntensity.HIGH: 
			sb.append(" background-high");
			break;
		case BackgroundIntensity.STANDARD: 
			sb.append(" background-standard");
			break;
		default:
			break;
		}
		buf.append(formatter.formatLine(sb.toString()));		
	
		// The upon-leaf clause needs a dockable window with a non-empty leaf name, and is left out
		// when testing the main screen because that window is shown as standard graphical.
		if (type.getValue() == WindowType.DOCKABLE_TYPE && uponLeaf != null && 
			uponLeaf.getLeafName() != null && uponLeaf.getLeafName().length() > 0) {
            if (!forScreenTest || !isMainScreen)
			    VelteraBeanConstants.getVariableStringCode(formatter, uponLeafVar, uponLeaf.getLeafName(), "upon-leaf", ltab, buf, addQuotes, forScreenTest);
		} else if (type.getValue() == WindowType.DOCKING_TYPE) {
		    VelteraBeanConstants.getVariableStringCode(formatter, layoutVar, layout.stringValue(), "layout", ltab, buf, addQuotes, forScreenTest);
		}
		
		// Written only outside test mode and only for positive action values.
		if (!forScreenTest && action.getValue() > 0) {
			sb = new StringBuilder(ltab);
			sb.append("action action-");
			switch (action.getValue()) {
			case WindowAction.ACTION_MAXIMIZE:
			    sb.append("maximize");
			    break;
			case WindowAction.ACTION_MINIMIZE:
			    sb.append("minimize");
			    break;
			case WindowAction.ACTION_MAXIMIZE_POSTPONED:
			    sb.append("maximize-postponed");
			    break;
			default:
				break;
			}
			buf.append(formatter.formatLine(sb.toString()));
		}
		
		// the screen position is generated only when line and column are left at their defaults
		if ( getLine() == 1 && getColumn() == 1 &&
			 (getLineVariable() == null || getLineVariable().equals("")) &&
			 (getColumnVariable() == null || 
			  getColumnVariable().equals("")) ) {
			// Test mode fixes both screen coordinates at 100 pixels rather than the stored values.
			VelteraBeanConstants.getVariableNumericCode(formatter, screenLineVar, 
			    forScreenTest ? 100 : screenLinePixels, 0, "screen line", ltab, buf, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, screenColumnVar, 
			    forScreenTest ? 100 : screenColumnPixels, 0, "screen column",ltab, buf, forScreenTest);	
		}	

		VelteraBeanConstants.getVariableNumericCode(formatter, screenIndexVar, 
			    screenIndex, 0, "screen-index", ltab, buf, forScreenTest);	
	}
	
	VelteraBeanConstants.getVariableNumericCode(formatter, sizeVar, 
		    size, 80, decimalPointComma, "size", ltab, buf, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, linesVar, 
		    lines, 25, decimalPointComma, "lines", ltab, buf, forScreenTest);
	if (!isNotification) {
		VelteraBeanConstants.getBitmapCode(formatter, icon, "icon", ltab, buf);		    
		// An MDI child passes -1 as the reference value for line and column where other types pass
		// 1.
		VelteraBeanConstants.getVariableNumericCode(formatter, lineVar, 
		    line, getWindowType().getValue() == WindowType.MDI_CHILD_TYPE ? -1 : 1, decimalPointComma, "line", ltab, buf, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, columnVar, 
		    column, getWindowType().getValue() == WindowType.MDI_CHILD_TYPE ? -1 : 1, decimalPointComma, "column", ltab, buf, forScreenTest);

	}	
	
	// PIXELS measuring writes numeric cell width and height; font measuring writes a sentence such
	// as "cell size is label font MY-FONT separate", naming the handle name first, then the
	// display name of a standard font, else default-font.
	if (isCell()) {
		if (cellMeasure.getValue() == CellMeasure.PIXELS) {
	       VelteraBeanConstants.getVariableNumericCode(formatter, cellWidthVar, cellWidth, 
		    0, "cell width", ltab, buf, forScreenTest);	
		   VelteraBeanConstants.getVariableNumericCode(formatter, cellHeightVar, cellHeight, 
				0, "cell height", ltab, buf, forScreenTest);	
		} else {
			sb = new StringBuilder(ltab);
			sb.append("cell size is ");
			if (measuringControl.getValue() == MeasuringControl.ENTRY_FIELD) 
				sb.append("entry-field");
			else
				sb.append("label");
			sb.append(" font");
			String fontName = measuringFont.getHandleName();
			if (fontName != null && fontName.length() > 0 || measuringFont.isStandardFont()) {
				sb.append(" ");
				if (fontName != null && fontName.length() > 0) {
					sb.append(fontName);
				} else {
					sb.append(measuringFont.getDisplayName());
				}
			} else {
				sb.append(" default-font");
			}
			switch (measuringStyle.getValue()) {
			case MeasuringStyle.OVERLAPPED:
				sb.append(" overlapped");
				break;
			case MeasuringStyle.SEPARATE:
				sb.append(" separate");
				break;
			default:
				break;
			}
			buf.append(formatter.formatLine(sb.toString()));		
		}
	}
	
	VelteraBeanConstants.getNumericCode(formatter, labelOffset, 0, 
		"label-offset", ltab, buf);
	
	// A control font whose display name is default-font, in any letter case, produces no control
	// font clause.
	if (controlFont != null && !"default-font".equalsIgnoreCase(controlFont.getDisplayName()))
	   VelteraBeanConstants.getFontCode(formatter, controlFont, 
		"control font", ltab, buf);	
	
	
	VelteraBeanConstants.getVariableColorCode(formatter, colorVar, color, 
		0, "color", ltab, buf, forScreenTest);		

	VelteraBeanConstants.getVariableColorCode(formatter, backgroundColorVar, backgroundColor, 
		   0, "background-color", ltab, buf, forScreenTest);	

	VelteraBeanConstants.getVariableColorCode(formatter, foregroundColorVar, foregroundColor, 
		   0, "foreground-color", ltab, buf, forScreenTest);

	// Visible and enabled are written only outside test mode, converted from choice values by
	// subtracting one.
	if (!forScreenTest) {
		VelteraBeanConstants.getVariableNumericCode(formatter, visibleVar, 
				visible.getValue() - 1, -1, "visible", ltab, buf, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, enabledVar, 
				enabled.getValue() - 1, -1, "enabled", ltab, buf, forScreenTest);
	}	
	
	if (!isNotification) {
		VelteraBeanConstants.getBooleanCode(formatter, resizable, "resizable", ltab, buf);
	
		VelteraBeanConstants.getBooleanCode(formatter, modeless, "modeless", ltab, buf);
	
		VelteraBeanConstants.getBooleanCode(formatter, systemMenu, 
			"system menu", ltab, buf);
	
		VelteraBeanConstants.getBooleanCode(formatter, titleBar, "title-bar"		, ltab, buf);

		VelteraBeanConstants.getBooleanCode(formatter, autoMinimize, 
			"auto-minimize", ltab, buf);	
	
		VelteraBeanConstants.getBooleanCode(formatter, autoResize, 
			"auto-resize", ltab, buf);	

		VelteraBeanConstants.getBooleanCode(formatter, linkToThread, 
		    "link to thread", ltab, buf);	

		VelteraBeanConstants.getBooleanCode(formatter, bindToThread, 
		    "bind to thread", ltab, buf);	

		VelteraBeanConstants.getBooleanCode(formatter, noClose, 
				"no-close", ltab, buf);
	}
	// The stored flag is inverted, so "no wrap" is written when wrap is false.
	VelteraBeanConstants.getBooleanCode(formatter, !wrap, 
			"no wrap", ltab, buf);
	
	VelteraBeanConstants.getBooleanCode(formatter, controlsUncropped, 
			"controls-uncropped", ltab, buf);			

	VelteraBeanConstants.getBooleanCode(formatter, userGray, 
			"user-gray", ltab, buf);		

	VelteraBeanConstants.getBooleanCode(formatter, userWhite, 
			"user-white", ltab, buf);
	
	VelteraBeanConstants.getBooleanCode(formatter, getWidthInCells(), 
			"width-in-cells", ltab, buf);	

	VelteraBeanConstants.getBooleanCode(formatter, getHeightInCells(), 
				"height-in-cells", ltab, buf);	
	

	if (!isNotification) {
		VelteraBeanConstants.getBooleanCode(formatter, eraseScreen, 
				"erase", ltab, buf);	

		// Undecorated is written only for types allowed by allowUndecorated; the title clause that
		// follows is written for every non-notification window.
		if (allowUndecorated())
			VelteraBeanConstants.getBooleanCode(formatter, undecorated, 
				"undecorated", ltab, buf);

			VelteraBeanConstants.getVariableStringCode(formatter, titleVar, title, 
			    "title", ltab, buf, addQuotes, forScreenTest);
		
		VelteraBeanConstants.getVariableLayoutManagerCode(formatter, getLayoutManager(), ltab, buf, forScreenTest);
		
		VelteraBeanConstants.getVariableNumericCode(formatter, maxSizeVar, 
		    maxSize, 0, decimalPointComma, "max-size", ltab, buf, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, minSizeVar, 
			    minSize, 0, decimalPointComma, "min-size", ltab, buf, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, minLinesVar, 
			    minLines, 0, decimalPointComma, "min-lines", ltab, buf, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, maxLinesVar, 
			    maxLines, 0, decimalPointComma, "max-lines", ltab, buf, forScreenTest);	

	}

	// Both the bitmap mode and test mode go to the gradient manager, which writes its own clauses
	// into buf.
	getGradientManager().getCode(formatter, ltab, buf, getBackgroundBitmapCodeGeneration().getValue() == BackgroundBitmapCodeGeneration.USING_WINDOW_PROPERTIES, forScreenTest);
	
  	VelteraBeanConstants.getVariableStringCode(formatter, getCustomDataVariable(), getCustomData(), "custom-data", ltab, 
  		buf, addQuotes, forScreenTest);

	// The event procedure is left out in test mode and for notifications.
	if (!forScreenTest && !isNotification) {
		VelteraBeanConstants.getVariableCode(formatter, eventProc, "event procedure", 
			ltab, buf);
    }	

	// Each line of the free-form additional properties is prefixed with the continuation indent
	// and written as its own formatted line; this is skipped in test mode.
	if (!forScreenTest && additionalProps != null && additionalProps.length() > 0) {
    	try {
    		BufferedReader br = new BufferedReader(new StringReader(additionalProps));
    		String line = br.readLine();
     		while (line != null) {
     			buf.append(formatter.formatLine(ltab + line));
    			line = br.readLine();
    		}
    		br.close();
    	} catch (IOException ioe) {
 
    	}	
	}

	if (handle != null) {
		buf.append(formatter.formatLine(ltab + "handle " + handle));	
    }
	
	return buf.toString();
   }

	/**
	 * Adds, after the base names, each toolbar's control names, each menu name and the status bar
	 * name, in that order.
	 */
	public Vector<String> getControlNames() {
		Vector controlNames = super.getControlNames();
		for (int i = 0; i < toolbars.size(); ++i) {
			controlNames.addAll(toolbars.elementAt(i).getControlNames());
		}
		for (int i = 0; i < menus.size(); ++i) {
			controlNames.add(menus.elementAt(i).getName());
		}
		if (statusbar != null)
			controlNames.add(statusbar.getName());
		return controlNames;
	}

	/**
	 * Only toolbar control ids are added to the base list; menus and the status bar add no ids
	 * here.
	 */
	public Vector<Integer> getControlIds() {
		Vector controlIds = super.getControlIds();
		for (int i = 0; i < toolbars.size(); ++i) {
			controlIds.addAll(toolbars.elementAt(i).getControlIds());
		}
		return controlIds;
	}
	
	/**
	 * The new component gets the window's current cell size right away, so it lines up with
	 * controls already placed.
	 */
	public void addComponent(int layer, AbstractBeanControl component) {
 		super.addComponent(layer, component);
 		component.setCellSize(cellWidth, cellHeight);
 	}	
 
 	public void updateTabOrders(AbstractBeanToolbar toolbar, int oldTabOrder) {
 		VelteraBeanConstants.updateTabOrders(getToolbars(), toolbar, oldTabOrder);
 	}
 	
 	public void removeToolbarTabOrder(int tabOrder) {
 		VelteraBeanConstants.removeTabOrder(getToolbars(), tabOrder);
 	} 

 	/**
 	 * A window always reports level 1, and setLevel ignores its argument.
 	 */
 	public int getLevel() {
		return 1;
	}
	
	public void setLevel(int level) {
		return;
	}
	
    /**
     * Collects exception values from components, then toolbars, then menus; the status bar adds
     * none here.
     */
    public Vector<Integer> getControlExceptionValues() {
    	Vector controlExcps = new Vector();
    	AbstractBeanControl[] comps = getComponents();
		for (int i = 0; i < comps.length; ++i) {
			controlExcps.addAll(comps[i].getControlExceptionValues());
		}
		IToolbar[] tuls = getToolbars();
		for (int i = 0; i < tuls.length; ++i) {
			controlExcps.addAll(tuls[i].getControlExceptionValues());
		}
		Menu[] mnus = getMenus();
		for (int i = 0; i < mnus.length; ++i) {
			controlExcps.addAll(mnus[i].getControlExceptionValues());
		}
		return controlExcps;
    }

    /**
     * Walks child declarations through the getFirst/getNext cursor of each children list, and
     * stops as soon as any descendant reports a graphic control type other than -1. Deeper levels
     * are reached by recursion on each grandchild that is not itself graphic.
     */
    private void setIsGraphic(IVariableDeclarationScreen 	varDecl) {
    	IGUIControl	guiControl;
    	
    	IVariableDeclarationScreen	child = (IVariableDeclarationScreen)varDecl.getChildren().getFirst();
    	while (child != null) {
    		if (isGraphic)
    			break;
    		guiControl = child.getGuiControl();
    		if (guiControl.getGraphicControlType() != -1)
    			isGraphic = true;

    		if (!isGraphic && child.getChildren() != null) {
    			IVariableDeclarationScreen 	childChild = (IVariableDeclarationScreen)child.getChildren().getFirst();
    			while (childChild != null) {
    				if (isGraphic)
    					break;
    				guiControl = childChild.getGuiControl();
    				if (guiControl.getGraphicControlType() != -1)
    					isGraphic = true;
    				else
    				   setIsGraphic(childChild);
    				childChild = (IVariableDeclarationScreen)child.getChildren().getNext();
    			}
    		}
    		
    		child = (IVariableDeclarationScreen)varDecl.getChildren().getNext();
    	}
	}
    
    public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public String getUponVariable() {
		return uponVar;
	}

	public void setUponVariable(String uponVar) {
		this.uponVar = uponVar;
	}

	/**
	 * A declaration with no children is named "SCREEN-" plus its own name. The line count is reset
	 * to 24, and isGraphic is settled before any control is built, because it decides how plain
	 * items are turned into controls. Placement starts at line and column 0.
	 */
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen screenVarDecl, IPcc pcc) {
		float curLine = 0;
		float curColumn = 0;
	 	if (screenVarDecl.getChildren().getFirst() == null)
	 		setName("SCREEN-"+screenVarDecl.getName());
	 	else
			setName(screenVarDecl.getName());
		setLines(24);
		setIsGraphic(screenVarDecl);
		loadFromCbl(compiler, screenVarDecl, pcc, curLine, curColumn, null);
	}
	
	/**
	 * The procedure names from this declaration's screen attributes go straight into the window
	 * fields; because this runs at every recursion level, a nested group that declares them
	 * overwrites the values set by its parents.
	 */
	private void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen varDecl, IPcc pcc, 
			float curLine, float curColumn, ComponentsContainer container) {
		IGUIControl guiControl = varDecl.getGuiControl();
	 	IScreenAttribute sa =  guiControl.getSa();
	 	int ct = guiControl.getGraphicControlType();
  	 	
	 	if (sa != null) {
		 	IToken	afterP1 = sa.getAttrAFTER_p1();
	    	if (afterP1 != null)
	    			afterProc = afterP1.getWord();
			IToken	afterP2 = sa.getAttrAFTER_p2();
    		if (afterP2 != null)
    			afterProcThru = afterP2.getWord();
	    	
			IToken	beforeP1 = sa.getAttrBEFORE_p1();
	    	if (beforeP1 != null)
	    			beforeProc = beforeP1.getWord();
			IToken	beforeP2 = sa.getAttrBEFORE_p2();
    		if (beforeP2 != null)
    			beforeProcThru = beforeP2.getWord();
	 	}
 	
 	
		IVariableDeclarationScreen	child = (IVariableDeclarationScreen)varDecl.getChildren().getFirst();

		
		// A level-1 declaration with no children is treated as its own single child, so a one-item
		// screen still produces one control.
		if (varDecl.getLevel() == 1 && child == null)
			child = varDecl;
		
		while (child != null) {

			guiControl = child.getGuiControl();
			sa = guiControl != null ? guiControl.getSa() : null;
	
			ct = guiControl.getGraphicControlType();
			// Type -1 is a plain screen item; the numbered types each map to one control bean, and
			// unknown numbers are only logged.
			switch (ct) {
				case -1: {
					if (!isGraphic) {
						// character screen item: literal/from items become labels, the others entry-fields
						if (guiControl != null && sa != null) {
							if (sa.getTitle() != null && !sa.getTitleIDE().equals("")
									&& sa.getTitleIDE().charAt(0) == '"' || sa.getVFrom() != null
									|| sa.getFrom() != null) {
								SwingLabel label = new SwingLabel();
								label.setLine(curLine);
								label.setColumn(curColumn);
								label.loadFromCbl(compiler, child, pcc);
								// A variable from-item leaves the label title empty and sizes it
								// by the variable's physical length. A literal has its first and
								// last characters stripped, so "NAME" with its quotes gives the
								// title NAME and size 4. A resource word is prefixed with "R".
								if (sa.getVFrom() != null) {
									label.setTitle("");
									label.setTitleVariable(sa.getVFrom().getNameIde());
									label.setSize(sa.getVFrom().getVarDecl().getPhisicLen());
								} else if (sa.getFrom() != null) {
									if (!sa.getFrom().isResource()) {
										label.setTitle(sa.getFrom().getWord()
												.substring(1, sa.getFrom().getWord().length() - 1));
									} else {
										label.setTitle("R" + sa.getFrom().getWord());
									}
									label.setSize(sa.getFrom().getWord().length() - 2);
								} else {
									label.setSize(label.getTitle().length());
								}
								// The next item is placed after this one: a label at column 10
								// with size 4 moves the cursor to column 14 on the same line.
								curLine = label.getRealLine();
								curColumn = label.getRealColumn() + label.getSize();
								// Labels and entry fields built from character items are marked
								// TEMPORARY for their destroy type.
								label.setDestroyType(new DestroyType(DestroyType.TEMPORARY));
								if (container != null)
									container.addComponent(label);
								else
									addComponent(label);
							} else {
								SwingEntryField field = new SwingEntryField();
								field.setLine(curLine);
								field.setColumn(curColumn);
								field.loadFromCbl(compiler, child, pcc);
								// Without a using variable the entry field keeps whatever size its
								// own loadFromCbl set.
								if (sa.getVUsing() != null) {
									field.setSize(sa.getVUsing().getVarDecl().getPhisicLen());
								}
								curLine = field.getRealLine();
								curColumn = field.getRealColumn() + field.getSize();
								field.setDestroyType(new DestroyType(DestroyType.TEMPORARY));
								if (container != null)
									container.addComponent(field);
								else
									addComponent(field);
							}
						}
					} else {
						// In graphic mode a TAB-GROUP property names a tab or accordion among the
						// window's top-level components, matched ignoring case. A 1-based
						// TAB-GROUP-VALUE such as "2" inserts the page at index 1 with tab order
						// 2; a missing, unparsable or out-of-range value appends the page with tab
						// order equal to the new page count.
						TabPage page = null;

						if (sa instanceof IScreenAttributeExtension) {
							Map globalProperties = ((IScreenAttributeExtension)sa).getGlobalProperties();
							Object o = globalProperties.get("TAB-GROUP");
							if (o instanceof IVariableName) {
								String groupName = ((IVariableName)o).getName();
								AbstractBeanControl cntr;
								for (Iterator i = components.iterator(); i.hasNext();) {
									cntr = (AbstractBeanControl) i.next();
									if (cntr instanceof AbstractTabbedPane &&
										cntr.getName().equalsIgnoreCase(groupName)) {
										AbstractTabbedPane tabbedPanel = (AbstractTabbedPane)cntr;
										o = globalProperties.get("TAB-GROUP-VALUE");
										int tabIndex = -1;
										if (o instanceof IToken) {
											try {
												tabIndex = Integer.parseInt(((IToken)o).getWord())-1;
											} catch (NumberFormatException e) {
											}
										}
										// An accordion gets an AccordionPage and any other tabbed
										// pane gets a plain TabPage, so the page type always
										// matches its container.
										if (cntr instanceof AbstractAccordion) {
											page = new AccordionPage();
										} else {
											page = new TabPage();
										}
										page.setTabOrder(1, false);
										page.setName(child.getName());
										page.setTitle(child.getName());
										if (tabIndex >= 0 && tabIndex < tabbedPanel.getPageCount()) {
											tabbedPanel.addPage(tabIndex, page);
											page.setTabOrder(tabIndex + 1);
										} else {
											tabbedPanel.addPage(page);
											page.setTabOrder(tabbedPanel.getPageCount());
										}
										break;
									}
								}
							}
						}


						// With a page found, the item's children are loaded straight into it.
						// Otherwise a group with null line and column is built, its children are
						// loaded into it, and only then is it added to the current container or to
						// the window.
						if (page != null) {
							loadFromCbl(compiler, child, pcc, curLine, curColumn, page);
						} else {
							GroupBeanControl group = new GroupBeanControl();
							group.setName(child.getName());
							group.setLine(null);
							group.setColumn(null);

							group.loadFromCbl(compiler, child, pcc);
							loadFromCbl(compiler, child, pcc, curLine, curColumn, group);

							if(container != null) {
								container.addComponent(group);
							} else {
								addComponent(group);
							}
						}
					}
					break;
				}	
				case 1: {
					loadAndSet(new SwingLabel(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 2: {
					loadAndSet(new SwingEntryField(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 3: {
					loadAndSet(new SwingPushButton(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 4: {
					loadAndSet(new SwingCheckBox(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 5: {
					loadAndSet(new SwingRadioButton(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 6: {
					loadAndSet(new SwingScrollbar(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				// The CHECK-LIST style picks the check-list box; any other list style gives a
				// plain list box.
				case 7: {
					loadAndSet(guiControl.getControlStyles().contains("CHECK-LIST") ? 
						(AbstractBeanControl)new SwingCheckListBox() : 
						(AbstractBeanControl)new SwingListBox(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 8: {
					loadAndSet(new SwingComboBox(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}         
				case 9: {
					loadAndSet(new SwingFrame(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}        
				// Tabs and accordions are always given the current position, even in graphic mode,
				// and the cursor moves past them the same way labels do.
				case 10:  {
					if (guiControl.getControlStyles().contains("ACCORDION")) {
						SwingAccordion accordion = new SwingAccordion();
						accordion.setLine(curLine);
						accordion.setColumn(curColumn);
						accordion.loadFromCbl(compiler, child, pcc);
						if(container != null)
				 	   		container.addComponent(accordion);
				 		else 
				 			addComponent(accordion);
				 		curLine = accordion.getRealLine();
				 		curColumn = accordion.getRealColumn() + accordion.getSize();
				 		break;
					} else {
						SwingTab tab = new SwingTab();
						tab.setLine(curLine);
						tab.setColumn(curColumn);					
						tab.loadFromCbl(compiler, child, pcc);
						if (container != null)
							container.addComponent(tab);
						else 
							addComponent(tab);
						curLine = tab.getRealLine();
						curColumn = tab.getRealColumn() + tab.getSize();
					}
					break;
				}
				case 11:  {
					loadAndSet(new SwingBar(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}
				case 12:  {
					loadAndSet(new SwingGrid(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}								
				case 13:  {
					loadAndSet(new SwingBitmap(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}								
				case 14:  {
					loadAndSet(new SwingTreeView(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}								
				case 15:  {
					loadAndSet(new SwingWebBrowser(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}								
				// setStatusbar detaches any earlier status bar, so a second status-bar item
				// replaces the first rather than adding one.
				case 17:  {
				    setStatusbar(new SwingStatusbar());
					statusbar.loadFromCbl(compiler, child,  pcc);
					break;
				}						
				case 18:  {
					loadAndSet(new SwingSlider(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}								
				case 19:  {
					loadAndSet(new SwingJavaBean(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}								
				case 20:  {
					loadAndSet(new SwingDateEntry(), compiler, child, pcc, curLine, curColumn, container);
					break;
				}				
				// Types not listed, such as 16, are logged with the variable name, and no control
				// is created for them.
				default : {	
					PluginUtilities.log("Control type not managed[" + ct + 
							"] for variable name [" + child.getName() + "] in this release!");
				} 
			}
			// Moves the cursor of this declaration's children list to the next item.
			child = (IVariableDeclarationScreen)varDecl.getChildren().getNext();
		}
	}

	/**
	 * The current position is applied only in character mode; graphic controls keep whatever
	 * position their own loadFromCbl reads. The loaded control goes to the given container or,
	 * when that is null, to the window.
	 */
	private void loadAndSet(AbstractBeanControl c, ICompiler compiler, IVariableDeclarationScreen child, IPcc pcc, 
			float curLine, float curColumn, ComponentsContainer container) {
		
		if (!isGraphic) {
			c.setLine(curLine);
			c.setColumn(curColumn);
		}
		c.loadFromCbl(compiler, child, pcc);
		if (container != null)
			container.addComponent(c);
		else 
			addComponent(c);
		curLine = c.getRealLine();
		curColumn = c.getRealColumn() + c.getSize();
	}

		
	
}
