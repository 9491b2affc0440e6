/*
 * Models a design-time toolbar window for a screen designer. It holds layout, font and color
 * settings plus child controls, keeps their cell grid in step with its own, and emits COBOL
 * procedure-division text that displays the toolbar. In cell mode the cell size comes from stored
 * original values; otherwise it comes from the control font's metrics. Every size change is pushed
 * down to the children through setCellSize. The line count is kept both as a float in cells and as
 * pixels, colors fall back from specific setting to general color to parent window to the caller's
 * default, and tab-order changes are reported to the parent window.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.Vector;

public abstract class AbstractBeanToolbar extends BaseWindow implements TabOrderable, IToolbar{
	
    private static final long serialVersionUID = 1L;
    
	/**
	 * Height in cells; linesPixels mirrors it in pixels as cellHeight times lines, and setLines
	 * and setLinesPixels keep the two in step.
	 */
	private float lines = 1;
	private int linesPixels;
	private int tabOrder;
	private FontType controlFont;
	/**
	 * Colors start disabled, so the getAwt color methods fall through to the parent window or the
	 * caller's default until a color is set.
	 */
	private ColorType color = ColorType.DISABLED_COLOR;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String colorVar;
	private boolean moveable;
	private boolean multiline;
	private String toolbarHandle;
    private String popupMenu;
    private String linesVar;
	private ScreenElement parent;
	private String backgroundColorVar;
	private String foregroundColorVar;
	
	public AbstractBeanToolbar(){
		super();
		// Runs the overridden setFont, so when not in cell mode the cell size is derived from this
		// font right away.
		setFont(FontType.getStandardFont("Default-Font"));
	}
	
    @Override
    public void setPopUpMenu(String popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public String getPopUpMenu() {
        return popupMenu;
    }

	@Override
	public void setCellWidth(int cellWidth) {
	    // Stores only the original width; the live size is rebuilt from the originals only in cell
	    // mode, while outside it the font-derived size stands.
	    this.origCellWidth = cellWidth;
        if (isCell()){
            updateCellSize();
        }
	}
	
	@Override
	public void setCellHeight(int cellHeight) {
	    this.origCellHeight = cellHeight;
        if (isCell()){
            updateCellSize();
        }
	}
	
	@Override
	public abstract int getType();
	

    @Override
    public void setCellSize(int cellWidth, int cellHeight) {
        // Only a changed height rescales the pixel height: setLines(getLines()) keeps the line
        // count in cells and recomputes linesPixels, so 2 lines going from height 16 to 20 become
        // 40 pixels. Children always receive the size, even when it did not change.
        if (this.cellWidth != cellWidth){
            this.cellWidth = cellWidth;
        }
        if (this.cellHeight != cellHeight){
            this.cellHeight = cellHeight;
            setLines(getLines());
        }
        AbstractBeanControl[] components = getComponents();
        for (int i = 0; i < components.length; i++){
            components[i].setCellSize(cellWidth, cellHeight);
        }
    }
    
	@Override
	public void setFont(FontType font){
	    // A null font is replaced by the null font object, so controlFont is never null
	    // afterwards, which updateCellSize relies on when it reads font metrics.
	    if (font == null){
	        font = FontType.getNullFont();
	    }
        VelteraBeanConstants.setHandleName(controlFont, font);
		controlFont = font;
        // Only outside cell mode does the font decide the cell size; in cell mode the stored
        // original sizes stay in force.
        if (!isCell()){
            updateCellSize();
        }

	}
	
	@Override
	public FontType getFont(){
		return controlFont;
	}
	
	public String getFontVariable() {
		return controlFont != null ? controlFont.getHandleName() : null;
	}
	
	public void setFontVariable(String fontName) {
		// A non-empty name creates a null font when none exists so the name has a holder; an empty
		// or null name is written only to an existing font and never creates one.
		if (fontName != null && fontName.length() > 0){
			if (controlFont == null){
				controlFont = FontType.getNullFont();
			}
			controlFont.setHandleName(fontName);
		} else {
			if (controlFont != null){
			   controlFont.setHandleName(fontName);
			}
		}
	}
		
	@Override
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
    
	@Override
	public ColorType getColor() {
		return color;
	}
	
	public String getColorVariable() {
		return colorVar;
	}
	
	public void setColorVariable(String colorVar) {
		this.colorVar = colorVar;
	}
	
	@Override
	public final Color getAwtBackgroundColor(Color defaultColor){
        // Resolution order is backgroundColor, then the general color, then the parent window,
        // then defaultColor; each step runs only while the previous ones gave null.
        Color decodedColor = null;
        
        //First resolve back color fromm backgroundcolor
        if (backgroundColor != null && !backgroundColor.isDisabled()){
            decodedColor = backgroundColor.getBackgroundColor(palette);
		}
        
        // Try with default design time color
        if (decodedColor == null && color != null && !color.isDisabled()){
            decodedColor = color.getBackgroundColor(palette);
		}
		
        //Try to get parent color (only window level)
        if (decodedColor == null){
            AbstractBeanWindow parent = getParentWindow();
            if (parent != null){
                // Passes null as the parent's default, so the final fallback comes from this
                // method's own defaultColor.
                decodedColor = parent.getAwtBackgroundColor(null);
            }
        }

        // Set default passed color
        if (decodedColor == null){
            decodedColor = defaultColor;
        }
        
		return decodedColor;
	}
	
	@Override
	public final Color getAwtForegroundColor(Color defaultColor){
        // Same fallback chain as the background, using the foreground setting and the foreground
        // side of the general color.
        Color decodedColor = null;
        
        // First resolve fore color from foregroundcolor
        if (foregroundColor != null && !foregroundColor.isDisabled()){
            decodedColor = foregroundColor.getForegroundColor(palette);
		}
        
        // Try with default design time color
        if (decodedColor == null && color != null && !color.isDisabled()){
            decodedColor = color.getForegroundColor(palette);
        }
        
        // Try to get parent color (only window level)
        if (decodedColor == null){
            AbstractBeanWindow parent = getParentWindow();
            if (parent != null){
                decodedColor = parent.getAwtForegroundColor(null);
            }
        }
        
        // Set default passed color
        if (decodedColor == null){
            decodedColor = defaultColor; 
        }
        
		return decodedColor;
	}
	
	public void setMoveable(boolean moveable){
		this.moveable = moveable;
	}
	
	public boolean isMoveable(){
		return this.moveable;
	}

	public boolean isMultiline(){
		return this.multiline;
	}
	
	public void setMultiline(boolean multiline){
		this.multiline = multiline;
	}

	@Override
	public void setLinesPixels(int lines) {
        this.linesPixels = lines;
        // With a zero cell height the line count is left as it was and no division happens; 48
        // pixels over a cell height of 16 gives 3.0 lines.
        if (cellHeight > 0){
            this.lines = (float)lines/(float)cellHeight;
        } 
	}

    public int getLinesPixels() {
        return this.linesPixels;
    }
    
    @Override
    public int GetLinesPixels() {
        return this.linesPixels;
    }
    
    public float getLines() {
        return lines;
    }

    public void setLines(float lines) {
        this.lines = lines;
        // The cast truncates toward zero: 1.5 lines at height 13 is 19.5, stored as 19 pixels.
        this.linesPixels = (int)(cellHeight * lines) ;
    }
    
	@Override
	public void addComponent(AbstractBeanControl comp){
		addComponent(-1, comp);
	}
	
	@Override
	public void addComponent(int index, AbstractBeanControl comp){
		super.addComponent(index, comp);
		// New children adopt the toolbar's current cell grid so their positions use the same
		// units.
		comp.setCellSize(cellWidth, cellHeight);
	}
	
	@Override
	public void removeComponent(AbstractBeanControl comp){
		removeComponent(comp, true);
	}
	
    @Override
    public AbstractBeanControl[] getToolbarComponents() {
        return getComponents();
    }

    @Override
    public void setComponents(AbstractBeanControl[] components) {
        // Replaces the whole set; each child goes through addComponent so it receives the current
        // cell size.
        removeAllComponents();
        for (int i = 0; i < components.length; i++){
            addComponent(components[i]);
        }
    }

	public String getToolbarHandle() {
		return this.toolbarHandle;
	}
	
	public void setToolbarHandle(String handleName) {
		this.toolbarHandle = handleName;
	}
	
	@Override
	public void setParent(ScreenElement parent) {
		this.parent = parent;
	}
	
	@Override
	public void setTabOrder(int tabOrder) {
		setTabOrder(tabOrder, true);
	}

	@Override
	public void setTabOrder(int tabOrder, boolean update) {
		// The old order is kept so the parent window can renumber the other elements around the
		// move; passing update false skips that notification.
		int oldOrder = this.tabOrder;		
		this.tabOrder = tabOrder;
		// Requires the parent to be an AbstractBeanWindow, since the cast throws otherwise.
		if (parent != null && update){
			((AbstractBeanWindow)parent).updateTabOrders(this, oldOrder);	
		}
	}

	@Override
	public int getTabOrder() {
		return this.tabOrder;
	}

	@Override
	public ScreenElement getParent() {
		return this.parent;
	}
	
	@Override
	public AbstractBeanWindow getParentWindow() {
		// Same requirement: a parent of another type makes this cast throw.
		return (AbstractBeanWindow)this.parent;
	}
	
    @Override
    public BaseWindow getBaseParentWindow() {
        return (BaseWindow)this.parent;
    }	
    
    @Override
    public String getProcedureDivisionCode(CobolFormatter cobolFormatter, String indent, boolean decimalPointComma, boolean addQuotes,boolean forScreenTest) {
        StringBuilder buffer = new StringBuilder();
        
        StringBuilder flags = new StringBuilder(indent);
        flags.append("display tool-bar");
        if (moveable){
            flags.append(" moveable");
        }

        if (multiline){
            flags.append(" multiline");
        }
        buffer.append(cobolFormatter.formatLine(flags.toString()));
        
        // Clauses are indented three spaces beyond the statement's start.
        String offset = indent + "   ";
        
        if (isCell()) {
            VelteraBeanConstants.getVariableNumericCode(cobolFormatter, cellWidthVar, cellWidth, 0, "cell width", offset, buffer,forScreenTest);
            VelteraBeanConstants.getVariableNumericCode(cobolFormatter, cellHeightVar, cellHeight, 0, "cell height", offset, buffer,forScreenTest);
        }
        
        //Font
        VelteraBeanConstants.getFontCode(cobolFormatter, controlFont, "control font", offset, buffer);
        // Color
        VelteraBeanConstants.getVariableColorCode(cobolFormatter, colorVar, color, 0, "color", offset, buffer, forScreenTest);
        // Background color
        VelteraBeanConstants.getVariableColorCode(cobolFormatter, backgroundColorVar, backgroundColor, 0,
                "background-color", offset, buffer, forScreenTest);
        // Foreground color
        VelteraBeanConstants.getVariableColorCode(cobolFormatter, foregroundColorVar, foregroundColor, 0,
                "foreground-color", offset, buffer, forScreenTest);
        
        getGradientManager().getCode(cobolFormatter, offset, buffer, forScreenTest);
        
        StringBuilder sb = new StringBuilder();
        // A lines variable wins outside templates; otherwise a literal is written only when it
        // differs from 1, so a one-line toolbar emits no lines clause. For example, 2.5 lines in
        // cell mode yields the lines keyword, the formatted 2.5, then cells.
        if (!forScreenTest && linesVar != null && linesVar.length() > 0) {
            sb.append(linesVar);
        }else if (lines != 1.0f){
            sb.append(VelteraBeanConstants.floatToString(lines, decimalPointComma,true));
        }
        if (sb.length() > 0) {
            // The keyword is prefixed only after a value is known, so nothing is emitted when both
            // the variable and the literal were skipped.
            sb.insert(0, offset + "lines ");
            if (isCell()){
                sb.append(" cells");
            }
            buffer.append(cobolFormatter.formatLine(sb.toString()));
        }
        
        
        VelteraBeanConstants.getVariableStringCode(cobolFormatter, getCustomDataVariable(), 
                getCustomData(), "custom-data", offset, buffer, addQuotes, forScreenTest);
        VelteraBeanConstants.getVariableLayoutManagerCode(cobolFormatter, getLayoutManager(), offset, buffer, forScreenTest);


        //Handle
        if (toolbarHandle != null){
            buffer.append(cobolFormatter.formatLine(offset+"handle "+toolbarHandle));
        }
        
        return buffer.toString();
        
    }

    public String getLinesVariable() {
        return this.linesVar;
    }
    
    public void setLinesVariable(String linesVar) {
        this.linesVar = linesVar;
    }
    
    @Override
    public int getLevel() {
        // A toolbar always reports level 1, and setLevel ignores its argument.
        return 1;
    }
    

    @Override
    public void setLevel(int level) {
    }

    @Override
    public void setCell(boolean cell) {
        // Switching modes recomputes the grid: entering cell mode applies the stored originals,
        // leaving it applies the font metrics.
        if (this.cell != cell){
            this.cell = cell;
            updateCellSize();
        }
    }
    
    
    @Override
    public void updateCellSize() {
        if (isCell()){
            setCellSize(origCellWidth, origCellHeight);
        } else {
            // cell size derived from the average digit width and the line height of the control font
            FontMetrics fm = getMeasuringComponent().getFontMetrics(controlFont.getFont());
            // Width is the pixel width of the digit string divided by 10 with integer division,
            // and height is the font's line height; a string 77 pixels wide with a 15-pixel line
            // height gives cells of 7 by 15.
            setCellSize(fm.stringWidth("01234567890")/10, fm.getHeight());
        }
    }
    
    @Override
    public Vector<Integer> getControlExceptionValues() {
        // Gathers every child's values in child order; duplicates are kept, and a toolbar with no
        // children returns an empty vector.
        Vector<Integer> allValues = new Vector<Integer>();
        AbstractBeanControl[] comps = getComponents();
        for (int i = 0; i < comps.length; i++){
            Vector<Integer> values = comps[i].getControlExceptionValues();
            allValues.addAll(values);
        }
        return allValues;
    }
}
