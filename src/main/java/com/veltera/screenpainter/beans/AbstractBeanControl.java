/*
 * Models one control of the screen painter. It keeps the control's position, size, colors, font
 * and COBOL screen attributes, and pushes them onto a wrapped AWT Component. Position and size are
 * held twice, as logical values (cells or font-based units) and as pixels, and each setter
 * recomputes the other side from cellWidth, cellHeight and the font metrics. A line or column can
 * be relative (a leading sign); it is then resolved against the preceding control found by
 * getPreviousControl, or against the enclosing group. getScreenSectionCode and its helpers write
 * COBOL screen-section clauses through a CobolFormatter, and loadFromCbl reads a parsed screen
 * variable from the compiler interfaces back into the same fields. Cell size and font metrics must
 * be set (setCellSize, setFont or initializeComponent) before conversions give real values,
 * because the conversions skip work while the cell sizes are zero.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IGroupAttributes;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.DestroyType;
import com.veltera.screenpainter.beans.types.DimensionUnit;
import com.veltera.screenpainter.beans.types.DragMode;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.Unit;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Vector;

/**
 * Subclasses supply getType and their own component. Everything else here is shared state that
 * both the painter and the COBOL generator read: the AWT bounds, the logical and pixel geometry,
 * colors, font, the *Var variable bindings and the event names.
 */
public abstract class AbstractBeanControl
        implements Serializable, ScreenElement, ResourcesProvider, TabOrderable {

    private static final long serialVersionUID = 1L;

    /**
     * Target of every visual update; the color and enabled helpers and setBounds do nothing to it
     * when it is null.
     */
    private Component comp;

    // Unit COLUMN and LINE
    private String line = "1";
    /**
     * Kept as text so a relative form such as "+2" survives until code generation. A null or empty
     * column falls back in parseColumn to column 1 when a line exists; with no line either, it
     * means "relative to the previous control".
     */
    private String column = "1";
    // Base CSS style name
    private String baseCssStyleName;
    // CSS style name
    private String cssStyleName;

    /**
     * Width in logical units, cells or font character widths depending on the size unit. setSize
     * and setSizePixels keep it in step with sizePixels.
     */
    private float size;

    /**
     * Height in logical units; setLines and setLinesPixels keep it in step with linesPixels.
     */
    private float lines;
    /**
     * Repeat count. Relative positioning of the next control adds (occurs - 1) extra steps for it,
     * and the clause is written only when it differs from 0.
     */
    private int occurs;

    /**
     * An explicit level; a value of 0 or less makes getLevel fall back to getDefaultLevel.
     */
    private int level;

    // Coordinate in pixels
    private float linePixels = 1.0f;
    /**
     * One-based pixel coordinates: setBounds is always given value - 1, so a linePixels of 1
     * places the component at y = 0.
     */
    private float columnPixels = 1.0f;
    // Size e Lines in pixels
    private float sizePixels;
    /**
     * Pixel width and height passed to setBounds; they are the source of the logical size when the
     * size was never set explicitly.
     */
    private float linesPixels;

    // Sono stati assegnati oppure no?
    private boolean isLinesSet;
    /**
     * Set by setSize and setLines only; updateSize and updateLines read them to choose which side
     * of the logical/pixel pair is kept when cell size, font or unit changes.
     */
    private boolean isSizeSet;

    private boolean lock;

    /**
     * Pixel size of one character cell; pixel conversions that divide or multiply by it are
     * skipped while it is 0.
     */
    protected int cellWidth;
    /**
     * Metrics of the effective font. getControlHeight and getControlWidth read them, so a font
     * must be applied before font-based units are converted.
     */
    protected FontMetrics metrics;
    /**
     * Average digit width in pixels, rounded; the horizontal unit when the size unit is neither
     * pixels nor cells.
     */
    protected int fontWidth;
    protected int cellHeight;
    // Hint
    private String hint;
    private String hintVar;
    // User data (data distinctions within the same control)
    private String customData;
    private String customDataVar;
    // Color type
    private ColorType color = ColorType.DISABLED_COLOR;
    // Color attributes
    private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
    /**
     * Both start disabled, so getAwtBackgroundColor and getAwtForegroundColor fall through to the
     * combined color, then to the inherited color, then to the default.
     */
    private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
    // Font type
    private FontType font;
    // Event-list
    private String eventList;
    // Exclude-event-list
    private BooleanChoice excludeEventList = new BooleanChoice(BooleanChoice.NONE);
    /**
     * A NONE value means "not set here": intSetEnabled then climbs the enclosing groups to find a
     * decided value.
     */
    private BooleanChoice enabled = new BooleanChoice(BooleanChoice.NONE);
    private BooleanChoice visible = new BooleanChoice(BooleanChoice.NONE);
    private String name;
    private String key;

    /**
     * Each *Var field holds the name of a COBOL variable bound to the attribute. When it is
     * non-empty, the generator writes the name instead of the literal, except for screen tests.
     */
    private String lineVar;
    private String linesVar;
    private String sizeVar;
    private String columnVar;
    private String enabledVar;
    private String visibleVar;
    private String helpIdVar;
    private String keyVar;
    // Color var
    private String colorVar;
    private String backgroundColorVar;
    private String foregroundColorVar;
    private String additionalProps;
    private String idVar;
    private boolean noTab;
    /**
     * Limits stored in logical units; the set*Pixels variants convert to these units by dividing
     * by the cell size.
     */
    private float maxWidth;
    private float maxHeight;
    private float minWidth;
    private float minHeight;
    private String maxWidthVar;
    private String maxHeightVar;
    private String minWidthVar;
    private String minHeightVar;
    private String layoutDataVar;
    private int helpId;
    /**
     * Reported by getControlIds only when positive, and written as the id clause.
     */
    private int id;
    // Layout data
    private String layoutData;

    // Tab order among the siblings
    private int tabOrder;
    /**
     * When true, getScreenSectionCode leaves out the location, dimension, occurs, visible and
     * min/max/layout clauses.
     */
    private boolean cellEditor;
    private DestroyType destroyType = new DestroyType();

    /**
     * Owning element. The window, group and toolbar lookups, the inherited colors and font, and
     * relative positioning all walk up from here.
     */
    private ScreenElement parent;

    // Unit WIDTH
    boolean widthInCells;
    // Unit HEIGHT
    boolean heightInCells;

    // Indica se SIZE e' espresso in pixel o celle
    // per default e' specificato dalla window padre
    private DimensionUnit sizeUnit = new DimensionUnit();

    // Indica se LINES e' espresso in pixel o celle
    // per default e' specificato dalla window padre
    private DimensionUnit linesUnit = new DimensionUnit();

    private String baseCssStyleNameVar;
    private String cssStyleNameVar;

    // Style variable
    private String styleVar;

    /**
     * Written as the notify-mouse boolean clause.
     */
    private boolean notifyMouse;

    private DragMode dragMode;

    private String dragModeVar;

    /**
     * Paragraph names set by setEventProcedure or by the event attributes in loadFromCbl; only
     * eventProc is written by getScreenSectionCode.
     */
    private String eventProc;
    private String eventProcThru;

    /**
     * Handler names. hasEvents and getParagraphCode read them; an empty or null value counts as no
     * handler.
     */
    private String msgMouseEnteredEv;
    private String msgMouseExitedEv;

    private String msgDragEv;
    private String msgDropEv;
    
    /**
     * Stored only: neither hasEvents nor any generator method here reads it.
     */
    private String otherEv;

    /**
     * Used to turn ColorType values into AWT colors. setPalette replaces it without repainting, so
     * refreshComponent is needed for the change to show.
     */
    protected ColorPalette palette;

    /**
     * setComponent turns off input methods on the component, then initializeComponent applies the
     * default font and colors. Until setCellSize runs, the cell sizes are 0, so no pixel
     * conversion happens yet.
     */
    public AbstractBeanControl(Component comp) {
        this.comp = comp;
        dragMode = new DragMode();

        setComponent(comp);
        initializeComponent();
    }

    /**
     * Set by loadFromCbl and by the six-argument getScreenSectionCode; subclasses read it through
     * isImportedFromCobol.
     */
    boolean importedFromCobol;

    protected void setImportedFromCobol(boolean importedFromCobol) {
        this.importedFromCobol = importedFromCobol;
    }

    protected boolean isImportedFromCobol() {
        return importedFromCobol;
    }
    
    /**
     * Null until a font has been applied through setFont, initializeComponent or refreshComponent
     * on a non-null component.
     */
    public FontMetrics metrics() {
        return metrics;
    }

    /**
     * After a cell or unit change, a size the user set keeps its logical value and recomputes
     * pixels. Otherwise the pixel width is kept and the logical size is derived from it. While an
     * import wizard imports pixel sizes, the pixel path is always taken.
     */
    protected void updateSize() {
        // Aggiorna il Size da pixel a celle e viceversa
        // Se non e' stato fatto dall'utente con setSize
        if (isSizeSet && (!AbstractImportWizard.isImporting())) {
            // setSize recomputes pixels from the kept logical size; setSizePixels recomputes the
            // logical size from the kept pixels. Both call setBounds.
            setSize(getSize());
        } else {
            setSizePixels(getSizePixels());
        }

    }

    /**
     * Height counterpart of updateSize. A user-set lines value is kept and its pixels recomputed,
     * except during an import; otherwise the pixel height is kept and lines is derived from it.
     */
    protected void updateLines() {
        // Aggiorna il Lines da pixel a celle e viceversa
        // Se non e' stato fatto dall'utente con setLines
        if (isLinesSet && (!AbstractImportWizard.isImporting())) {
            setLines(getLines());
        } else {
            setLinesPixels(getLinesPixels());
        }
    }

    /**
     * Only a position that has no explicit line text is recomputed. Its pixel value is refreshed
     * and converted back through setLinePixels, then the text is cleared again so the control
     * stays pixel-driven.
     */
    protected void updateLine() {
        // Se e' valorizzato non c'e' bisogno di ricalcolare
        if (line == null || (line != null && line.length() == 0)) {
            // getLinePixels keeps the stored pixel value when the text cannot be parsed.
            // setLinePixels then rewrites line from it, for example 41 px with cellHeight 20
            // giving "3.0", before the blank is restored below.
            setLinePixels(getLinePixels());
            line = "";
        }
    }

    /**
     * Column counterpart of updateLine: a blank column is refreshed from its pixel value and then
     * blanked again.
     */
    protected void updateColumn() {
        // Se e' valorizzato non c'e' bisogno di ricalcolare
        if (column == null || (column != null && column.length() == 0)) {
            setColumnPixels(getColumnPixels());
            column = "";
        }

    }

    /**
     * The order matters: cellWidth is stored first so that width and column are recomputed with
     * it, and only then does cellHeight change for lines and line. Each update either keeps the
     * logical value and recomputes pixels, or the reverse, as updateSize and updateLines decide.
     */
    public void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        updateSize();
        updateColumn();
        this.cellHeight = cellHeight;
        updateLines();
        updateLine();
    }

    /**
     * Pixels are turned into cells by float division, for example 60 px with cellHeight 20 giving
     * 3.0. A cellHeight of 0 yields Infinity, or NaN for 0 px.
     */
    public void setMaxHeightPixels(int maxHeight) {
        this.maxHeight = maxHeight / (float) cellHeight;
    }

    public void setMinHeightPixels(int minHeight) {
        this.minHeight = minHeight / (float) cellHeight;
    }

    /**
     * Same conversion on the horizontal axis: 80 px with cellWidth 8 gives a max width of 10.0
     * cells.
     */
    public void setMaxWidthPixels(int maxWidth) {
        this.maxWidth = maxWidth / (float) cellWidth;
    }

    public void setMinWidthPixels(int minWidth) {
        this.minWidth = minWidth / (float) cellWidth;
    }

    /**
     * The stored font is the explicit one: null becomes the null-font sentinel, and the previous
     * font's handle name is passed across before replacement. The font actually shown may instead
     * be the inherited or the default one.
     */
    public void setFont(FontType font) {
        if (font == null) {
            font = FontType.getNullFont();
        }
        VelteraBeanConstants.setHandleName(this.font, font);
        this.font = font;

        // Se il font non e' impostato usa quello ereditato o di default
        if (font == null || font.isNullFont()) {
            font = getFont(true);
        }

        if (comp != null) {
            comp.setFont(font.getFont());
        }

        metrics = getComponent().getFontMetrics(font.getFont());
        // Average width of one digit: a string of ten digits measuring 73 px gives round(7.3) = 7.
        fontWidth = Math.round(metrics.stringWidth("0123456789") / 10f);

        // Su cambio font aggiorno la size
        updateLines();
        updateSize();
    }

    public String getFontVariable() {
        return ((font != null) ? font.getHandleName() : null);
    }

    /**
     * A non-empty name needs a FontType to hold it, so a null-font sentinel is created when none
     * exists. An empty or null name only clears the handle of an existing font.
     */
    public void setFontVariable(String variableName) {
        if (variableName != null && variableName.length() > 0) {
            if (font == null) {
                font = FontType.getNullFont();
            }
            font.setHandleName(variableName);
        } else {
            if (font != null) {
                font.setHandleName(variableName);
            }
        }
    }

    /**
     * Font impostato sul controllo, senza ereditarietà
     */
    public final FontType getFont() {
        return getFont(false);
    }

    /**
     * @param service
     *            se true, in mancanza di font usa quello ereditato dal
     *            container o quello di default
     */
    public final FontType getFont(boolean service) {
        // With service false, the stored font is returned as is, which may be null or the
        // sentinel. With service true, an unset font falls back first to the parent window's font
        // and then to the "default-font" standard font.
        FontType ft = font;
        if (service && (font == null || font.isNullFont())) {
            ft = getInheritedFont();
            if (ft == null) {
                ft = getDefaultFont();
            }
        }
        return ft;
    }

    public FontType getDefaultFont() {
        return FontType.getStandardFont("default-font");
    }

    /**
     * Comes from the nearest BaseWindow ancestor. A null result, either with no window or with a
     * window that has no font, makes getFont(true) use the default font.
     */
    protected FontType getInheritedFont() {
        BaseWindow av = getBaseParentWindow();
        if (av != null) {
            return av.getFont();
        }
        return null;
    }

    /**
     * Standard color resolved through the current palette; the foreground counterpart below works
     * the same way.
     */
    protected java.awt.Color getDefaultAwtBackgroundColor() {
        return ColorType.STANDARD_COLOR.getBackgroundColor(palette);
    }

    /**
     * Colore ereditato
     */
    protected java.awt.Color getInheritedAwtBackgroundColor() {

        // Only the immediate parent is checked as a group. If it is not a group, or its color is
        // null, the nearest BaseWindow is asked with a null argument, and null is returned when
        // there is no window.
        java.awt.Color ret = null;
        ScreenElement ae = getParent();
        if (ae instanceof GroupBeanControl) {
            GroupBeanControl gc = (GroupBeanControl) ae;
            ret = gc.getAwtBackgroundColor();
            if (ret != null) {
                return ret;
            }
        }

        BaseWindow av = getBaseParentWindow();
        if (av != null) {
            ret = av.getAwtBackgroundColor(null);
            return ret;
        }
        return ret;

    }

    protected java.awt.Color getDefaultAwtForegroundColor() {
        return ColorType.STANDARD_COLOR.getForegroundColor(palette);
    }

    /**
     * Same order as the background: an immediate group parent's foreground first, then the nearest
     * BaseWindow, otherwise null.
     */
    protected java.awt.Color getInheritedAwtForegroundColor() {

        java.awt.Color ret = null;
        ScreenElement ae = getParent();
        if (ae instanceof GroupBeanControl) {
            GroupBeanControl gc = (GroupBeanControl) ae;
            ret = gc.getAwtForegroundColor();
            if (ret != null) {
                return ret;
            }
        }

        BaseWindow av = getBaseParentWindow();
        if (av != null) {
            ret = av.getAwtForegroundColor(null);
            return ret;
        }
        return ret;
    }

    @Override
    public void setParent(ScreenElement parent) {
        this.parent = parent;
    }

    @Override
    public ScreenElement getParent() {
        return parent;
    }

    /**
     * Recursive walk up the parent chain: the first AbstractBeanWindow wins, and null means the
     * control is not attached to a window.
     */
    @Override
    public AbstractBeanWindow getParentWindow() {
        if (parent instanceof AbstractBeanWindow) {
            return (AbstractBeanWindow) parent;
        } else if (parent != null) {
            return parent.getParentWindow();
        }
        return null;
    }

    /**
     * Same walk as getParentWindow but stops at a BaseWindow, the type used for unit (isCell) and
     * inherited font and color lookups.
     */
    @Override
    public BaseWindow getBaseParentWindow() {
        if (parent instanceof BaseWindow) {
            return (BaseWindow) parent;
        } else if (parent != null) {
            return parent.getBaseParentWindow();
        }
        return null;
    }

    /**
     * Applies defaults straight to the component without storing them: the font field stays null
     * and color stays disabled, so later lookups still treat both as inherited. Nothing happens
     * without a component.
     */
    protected void initializeComponent() {
        if (comp != null) {
            // font
            if (font == null) {
                FontType ft = getDefaultFont();
                intSetFont(ft);
            }
            // Colori
            if (color == null || color.isDisabled()) {
                intSetColor(getDefaultAwtBackgroundColor(), getDefaultAwtForegroundColor());
            }
        }
    }

    /**
     * Applies a font and refreshes metrics and fontWidth without touching the stored font and
     * without resizing; setFont is the variant that also runs updateLines and updateSize.
     */
    private void intSetFont(FontType ft) {

        comp.setFont(ft.getFont());

        metrics = getComponent().getFontMetrics(ft.getFont());
        fontWidth = Math.round(metrics.stringWidth("0123456789") / 10f);
    }

    /**
     * Set AWT component
     * 
     * @param component
     */
    protected void setComponent(Component component) {
        // Input methods are disabled on every non-null component placed here.
        this.comp = component;
        if (comp != null) {
            // Disabilito il supporto al Input Method
            comp.enableInputMethods(false);
        }
    }

    /**
     * Get AWT component
     */
    public Component getComponent() {
        return comp;
    }

    /**
     * Every value is resolved again: the font through getFont(true), and the colors through the
     * explicit, inherited and default chain with the current palette. The result therefore follows
     * changes in parents or palette since the last apply.
     */
    public void refreshComponent() {
        FontType ft = getFont(true);
        intSetFont(ft);

        java.awt.Color bckg = getAwtBackgroundColor();
        java.awt.Color fr = getAwtForegroundColor();
        intSetColor(bckg, fr);

        intSetEnabled(enabled);

    }

    /**
     * The component is repainted at once with the fully resolved colors, so a null or disabled
     * color shows the inherited or default one.
     */
    public void setColor(ColorType color) {
        this.color = color;
        // Lo imposto subito nel componente
        intSetColor(getAwtBackgroundColor(), getAwtForegroundColor());
    }

    public ForegroundColorType getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(ForegroundColorType foregroundColor) {
        this.foregroundColor = foregroundColor;
        // Lo imposto subito nel componente
        intSetColor(getAwtBackgroundColor(), getAwtForegroundColor());
    }

    public BackgroundColorType getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(BackgroundColorType backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Lo imposto subito nel componente
        intSetColor(getAwtBackgroundColor(), getAwtForegroundColor());
    }

    // ================================================================
    // Vars

    /**
     * Background color variable
     * 
     * @return var name
     */
    public String getBackgroundColorVariable() {
        return backgroundColorVar;
    }

    /**
     * Set Background color variable
     * 
     * @param colorVariable
     *            var name
     */
    public void setBackgroundColorVariable(String colorVariable) {
        this.backgroundColorVar = colorVariable;
    }

    /**
     * Foreground color variable
     * 
     * @return var name
     */
    public String getForegroundColorVariable() {
        return foregroundColorVar;
    }

    /**
     * Set Foreground color variable
     * 
     * @param colorVariable
     *            var name
     */
    public void setForegroundColorVariable(String colorVariable) {
        this.foregroundColorVar = colorVariable;
    }

    /**
     * A background is always set when a component exists. A null color becomes white if
     * isUserWhite returns true, otherwise the system control color. A null foreground becomes
     * black.
     */
    protected void intSetColor(java.awt.Color bkg, java.awt.Color fr) {

        if (comp != null) {
            // Imposto sempre un colore di background
            if (bkg != null) {
                comp.setBackground(bkg);
            } else if (isUserWhite()) {
                comp.setBackground(Color.white);
            } else {
                comp.setBackground(SystemColor.control);
            }

            // Come bkg, lo imposto sempre
            if (fr != null) {
                comp.setForeground(fr);
            } else {
                comp.setForeground(Color.black);
            }
        }

    }

    public final ColorType getColor() {
        return color;
    }

    public boolean isTransparent() {
        return false;
    }

    /**
     * @return Colore in AWT
     */
    protected java.awt.Color getAwtBackgroundColor() {

        // Order of precedence: an enabled background-color, then the combined color's background,
        // then the inherited color, then the standard default.
        if (backgroundColor != null && !backgroundColor.isDisabled()) {
            return backgroundColor.getBackgroundColor(palette);
        } else if (color != null && !color.isDisabled()) {
            return color.getBackgroundColor(palette);
        } else {
            java.awt.Color bckg = getInheritedAwtBackgroundColor();
            if (bckg != null) {
                return bckg;
            }
            return getDefaultAwtBackgroundColor();
        }

    }

    /**
     * @return Colore in AWT
     */
    protected java.awt.Color getAwtForegroundColor() {

        // Same precedence as the background, using foregroundColor and the foreground part of the
        // combined color.
        if (foregroundColor != null && !foregroundColor.isDisabled()) {
            return foregroundColor.getForegroundColor(palette);
        } else if (color != null && !color.isDisabled()) {
            return color.getForegroundColor(palette);
        } else {

            java.awt.Color frColor = getInheritedAwtForegroundColor();
            if (frColor != null) {
                return frColor;
            }
            return getDefaultAwtForegroundColor();
        }

    }

    /**
     * This getter has side effects: it parses line, recomputes linePixels through setLine(float,
     * boolean) and moves the component. It returns the stored value unchanged only when parsing
     * throws.
     */
    public float getLinePixels() {
        float coord = -1;
        boolean[] isRelativeCoord = new boolean[1];

        try {
            coord = VelteraBeanConstants.parseCoordinate(line, isRelativeCoord);
        } catch (Exception e) {
            // non riesco a convertire
            return linePixels;
        }
        setLine(coord, isRelativeCoord[0]);
        return linePixels;
    }

    protected void setBounds(int col, int line, int width, int height) {
        if (comp != null) {
            comp.setBounds(col, line, width, height);
        }
    }

    public String getIdVariable() {
        return idVar;
    }

    public void setIdVariable(String idVar) {
        this.idVar = idVar;
    }

    public boolean isCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(boolean isCellEditor) {
        this.cellEditor = isCellEditor;
    }

    /**
     * In pixel or cell units, lines is pixels divided by cellHeight (60 px at 20 gives 3.0) and is
     * left unchanged while cellHeight is 0. In font units it is pixels divided by the font height,
     * through the int overload of getControlHeight.
     */
    public void setLinesPixels(float height) {
        linesPixels = height;
        if (isLinesUnitPixel() || isLinesUnitCell()) {
            // Allineo lines
            if (cellHeight > 0) {
                lines = linesPixels / cellHeight;
            }
        } else {
            // Allineo lines in base al font
            lines = getControlHeight((int) linesPixels);
        }
        // Coordinates are one-based, so 1 is subtracted from column and line; width and height are
        // truncated to int.
        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);
    }

    /**
     * The line text is rebuilt as 1 + (px - 1) / cellHeight, for example 41 px with cellHeight 20
     * giving "3.0". This form is always absolute, so any earlier relative "+n" is replaced.
     */
    public void setLinePixels(float height) {
        linePixels = height;
        if (cellHeight > 0) {
            line = Float.toString(1 + (linePixels - 1) / cellHeight);
        }
        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);
    }

    public void setLinePixels(int height) {
        setLinePixels((float) height);
    }

    public void setSizePixels(int width) {
        setSizePixels((float) width);
    }

    public void setColumnPixels(int width) {
        setColumnPixels((float) width);
    }

    public void setLinesPixels(int height) {
        setLinesPixels((float) height);
    }

    /**
     * The flag in isRelativeCoord[0] reports whether the column is relative. It is forced to true
     * when neither line nor column is set, so the control follows the previous one. An unparsable
     * column yields -1.
     */
    private float parseColumn(boolean[] isRelativeCoord) {
        float coord;
        // A parse failure gives -1 rather than an exception, so the caller still gets a
        // coordinate.
        if (column != null && column.length() > 0) {
            try {
                coord = VelteraBeanConstants.parseCoordinate(column, isRelativeCoord);
            } catch (Exception e) {
                coord = -1;
            }
        } else if (line != null && line.length() > 0) {
            // Colonna non impostata ma line si': colonna 1
            coord = 1;
        } else {
            // Nessuna posizione: relativa al controllo precedente
            coord = 0;
            isRelativeCoord[0] = true;
        }
        return coord;
    }

    /**
     * Like getLinePixels, this recomputes columnPixels from the column text, including relative
     * resolution, and moves the component before returning.
     */
    public float getColumnPixels() {
        boolean[] isRelativeCoord = new boolean[1];
        float coord = parseColumn(isRelativeCoord);

        setColumn(coord, isRelativeCoord[0]);
        return columnPixels;
    }

    public float getLinesPixels() {
        return linesPixels;
    }

    /**
     * In pixel or cell units, size = px / cellWidth, for example 80 px at cellWidth 8 giving 10.0.
     * In font units it is px / fontWidth, for example 80 / 7 giving about 11.43. The int cast
     * selects the int overload of getControlWidth.
     */
    public void setSizePixels(float width) {
        sizePixels = width;
        if (isSizeUnitPixel() || isSizeUnitCell()) {
            // Allineo size
            if (cellWidth > 0) {
                size = sizePixels / cellWidth;
            }
        } else {
            // Allineo size in base al font
            size = getControlWidth((int) sizePixels);
        }
        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);
    }

    public float getSizePixels() {
        return sizePixels;
    }

    /**
     * Rebuilt as an absolute column: 17 px at cellWidth 8 gives "3.0", which drops any relative
     * form.
     */
    public void setColumnPixels(float width) {
        columnPixels = width;
        if (cellWidth > 0) {
            column = Float.toString(1 + (columnPixels - 1) / cellWidth);
        }
        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);
    }

    /**
     * Stores the float's decimal text, for example 3 becomes "3.0"; no pixels are recomputed until
     * getLinePixels runs.
     */
    public void setLine(float setLine) {
        line = (setLine + "");
    }

    /**
     * Accepts any text, including relative values such as "+2" or null. Pixels follow only when
     * getLinePixels parses it.
     */
    public void setLine(String lineValue) {
        line = lineValue;
    }

    private void setLine(float lin, boolean isRelativeCoord) {

        if (cellHeight > 0) {
            if (isRelativeCoord) {

                AbstractBeanControl prevControl = getPreviousControl();
                // se relativo all'interno di un gruppo devo riferirmi
                // alla posizione del group
                linePixels = (int) (lin * cellHeight);
                if (prevControl != null) {
                    // Calls the previous control's getLinePixels, which recomputes it too, so a
                    // chain of relative controls resolves recursively back to the first absolute
                    // one.
                    linePixels += prevControl.getLinePixels();
                    // A repeated previous control that is itself relative takes (occurs - 1) more
                    // steps of its own offset. For example, occurs 3 with "+1" at cellHeight 20
                    // adds 20 * 1 * 2 = 40 px.
                    if (prevControl.getOccurs() > 1) {
                        String line = prevControl.getLine();
                        boolean prevIsRelativeCoord[] = new boolean[1];
                        float linePrevControl = VelteraBeanConstants.parseCoordinate(line,
                                prevIsRelativeCoord);
                        if (prevIsRelativeCoord[0]) {
                            linePixels += cellHeight * linePrevControl
                                    * (prevControl.getOccurs() - 1);
                        }
                    }
                } else if (parent instanceof GroupBeanControl) {
                    linePixels += ((GroupBeanControl) parent).getLinePixels();
                }
                linePixels = linePixels - 1;
            } else {
                linePixels = Math.round(cellHeight * (lin - 1) + 1);
            }
        }

        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);
    }

    public float getSize() {

        return size;
    }

    public float getLines() {
        return lines;
    }

    public String getLine() {
        return line;
    }

    /**
     * Ritorna la riga assoluta se in un gruppo
     * e/o rispetto ad altri items
     */
    protected float getRealLine() {
        // Logical counterpart of the relative pixel logic, applied only when the line is relative
        // and the parent is a group. For example, "+2" after a control whose real line is 5 gives
        // 7, and if that control is relative "+1" with occurs 3, another 1 * 2 brings it to 9.
        boolean[] isRelativeCoord = new boolean[1];
        float lin = VelteraBeanConstants.parseCoordinate(line, isRelativeCoord);
        if (isRelativeCoord[0] && getParent() instanceof GroupBeanControl) {
            AbstractBeanControl prevControl = getPreviousControl();
            GroupBeanControl parent = (GroupBeanControl) getParent();
            if (prevControl != null) {
                lin += prevControl.getRealLine();
                if (prevControl.getOccurs() > 1) {
                    float linePrevControl = VelteraBeanConstants.parseCoordinate(prevControl.getLine(),
                            isRelativeCoord);
                    if (isRelativeCoord[0]) {
                        lin += (linePrevControl * (float) (prevControl.getOccurs() - 1));
                    }
                }
            } else {
                lin += parent.getRealLine();
            }
        }
        return lin;
    }

    /**
     * Ritorna la colonna assoluta se in un gruppo
     * e/o rispetto ad altri items
     */
    protected float getRealColumn() {
        // Relative columns also skip the previous control's width. For example, relative 1 after a
        // control at real column 10 with size 5 gives 16; if that control is relative "+1" with
        // occurs 2, another (1 + 5) * 1 gives 22.
        boolean[] isRelativeCoord = new boolean[1];
        float col = parseColumn(isRelativeCoord);
        if (isRelativeCoord[0] && getParent() instanceof GroupBeanControl) {
            AbstractBeanControl prevControl = getPreviousControl();
            GroupBeanControl parent = (GroupBeanControl) getParent();
            if (prevControl != null) {
                col += prevControl.getRealColumn() + prevControl.getSize();
                if (prevControl.getOccurs() > 1) {
                    float colPrevControl = VelteraBeanConstants
                            .parseCoordinate(prevControl.getColumn(), isRelativeCoord);
                    if (isRelativeCoord[0]) {
                        col += (colPrevControl + prevControl.getSize())
                                * (prevControl.getOccurs() - 1);
                    }
                }
            } else {
                col += parent.getRealColumn();
            }
        }
        return col;
    }

    /**
     * In pixel or cell units, pixels = size * cellWidth (10 * 8 = 80), left unchanged while
     * cellWidth is 0. In font units, pixels = size * fontWidth, truncated. The size then counts as
     * user-set, so later unit or font changes keep it and recompute pixels.
     */
    public void setSize(float setWidth) {
        this.size = setWidth;
        if (isSizeUnitPixel() || isSizeUnitCell()) {
            // Allineo sizePixel
            if (cellWidth > 0) {
                sizePixels = size * cellWidth;
            }
        } else {
            // Ristabilisco la size in base al font
            sizePixels = getControlWidth(size);
        }
        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);

        isSizeSet = true;
    }

    /**
     * Height counterpart of setSize: lines * cellHeight or lines * font height. isLinesSet is then
     * marked so that updateLines keeps the logical value.
     */
    public void setLines(float setHeight) {
        lines = setHeight;
        if (isLinesUnitPixel() || isLinesUnitCell()) {
            // Allineo LinesPixel
            if (cellHeight > 0) {
                linesPixels = lines * cellHeight;
            }
        } else {
            // Ristabilisco lines in base al font
            linesPixels = getControlHeight(lines);
        }

        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);

        isLinesSet = true;
    }

    /**
     * Stores decimal text such as "4.0"; columnPixels follows only when getColumnPixels runs.
     */
    public void setColumn(float setColumn) {
        column = (setColumn + "");
    }

    public void setColumn(String colValue) {
        column = colValue;
    }

    /**
     * Cerca il precedente componente nel container considerando i
     * gruppi come "trasparenti"
     */
    AbstractBeanControl getPreviousControl() {
        // Se ho un prev fratello di tipo Gruppo devo scendere fino a trovare
        // il field giusto
        AbstractBeanControl prevControl = null;
        // The parent must be a ComponentsContainer or the cast fails. Without a parent, or for the
        // first child, the result is null, and callers then fall back to the group's own position.
        ComponentsContainer parent = (ComponentsContainer) getParent();
        if (parent != null) {

            int ind = parent.indexOfComponent(this);
            ind--;
            if (ind >= 0) {
                prevControl = parent.getComponentAt(ind);
                // A group sibling is replaced by its last child as many times as needed. An empty
                // group is skipped by taking the control before it, recursively, so groups add no
                // position of their own between siblings.
                while (true) {
                    if (prevControl instanceof GroupBeanControl) {
                        GroupBeanControl gc = (GroupBeanControl) prevControl;
                        if (gc.getComponentCount() > 0) {
                            prevControl = gc.getComponentAt(gc.getComponentCount() - 1);
                        } else {
                            // il group e' vuoto considero il precedente al
                            // group
                            prevControl = prevControl.getPreviousControl();
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return prevControl;
    }

    /**
     * Absolute column: round(cellWidth * (col - 1) + 1), so column 3 at cellWidth 8 gives 17.
     * Relative column: (int) (cellWidth * (col - 1)) plus the previous control's column pixels and
     * width, or the group's column pixels for the first child, minus 1. For example, col 2 after a
     * control at 9 px, 40 px wide, gives 8 + 9 + 40 - 1 = 56.
     */
    private void setColumn(float col, boolean isRelativeCoord) {

        if (cellWidth > 0) {
            if (isRelativeCoord) {
                columnPixels = (int) (cellWidth * (col - 1));
                AbstractBeanControl prevControl = getPreviousControl();

                if (prevControl != null) {
                    columnPixels += prevControl.getColumnPixels() + prevControl.getSizePixels();
                    if (prevControl.getOccurs() > 1) {
                        String column = prevControl.getColumn();
                        boolean prevIsRelativeCoord[] = new boolean[1];
                        float colPrevControl = VelteraBeanConstants.parseCoordinate(column,
                                prevIsRelativeCoord);
                        // A repeated relative previous control takes (occurs - 1) more copies of
                        // its offset plus its width. For example, "+1", 40 px wide, occurs 3 at
                        // cellWidth 8 adds (8 + 40) * 2 = 96.
                        if (prevIsRelativeCoord[0]) {
                            columnPixels += (cellWidth * colPrevControl + prevControl.getSizePixels())
                                    * (prevControl.getOccurs() - 1);
                        }
                    }
                } else if (parent instanceof GroupBeanControl) {
                    columnPixels += ((GroupBeanControl) parent).getColumnPixels();
                }
                columnPixels = columnPixels - 1;
            } else {
                columnPixels = Math.round(cellWidth * (col - 1) + 1);
            }
        }
        setBounds((int) columnPixels - 1, (int) linePixels - 1, (int) sizePixels,
                (int) linesPixels);
    }

    public String getColumn() {
        return column;
    }

    public DimensionUnit getSizeUnit() {
        return sizeUnit;
    }

    /**
     * Changing the unit immediately reconverts: a user-set size keeps its number under the new
     * unit; otherwise the pixels stay and the number is derived again.
     */
    public void setSizeUnit(DimensionUnit sizeUnit) {
        this.sizeUnit = sizeUnit;
        updateSize();
    }

    public DimensionUnit getLinesUnit() {
        return linesUnit;
    }

    /**
     * Reconverts height the same way setSizeUnit does for width.
     */
    public void setLinesUnit(DimensionUnit linesUnit) {
        this.linesUnit = linesUnit;
        updateLines();
    }

    // ================================================================
    // Vars

    /**
     * Attributo var del maxWidth
     */
    public String getMaxWidthVariable() {
        return maxWidthVar;
    }

    /**
     * Attributo var del maxWidth
     */
    public void setMaxWidthVariable(String maxWidthVar) {
        this.maxWidthVar = maxWidthVar;
    }

    /**
     * Attributo var del maxHeight
     */
    public String getMaxHeightVariable() {
        return maxHeightVar;
    }

    /**
     * Attributo var del maxHeight
     */
    public void setMaxHeightVariable(String maxHeightVar) {
        this.maxHeightVar = maxHeightVar;
    }

    public String getMinWidthVariable() {
        return minWidthVar;
    }

    public String getLayoutDataVariable() {
        return layoutDataVar;
    }

    /**
     * Attributo var del layoutData
     */
    public void setLayoutDataVariable(String layoutDataVar) {
        this.layoutDataVar = layoutDataVar;
    }

    /**
     * Attributo baseCssStyleName
     */
    public String getBaseCssStyleName() {
        return baseCssStyleName;
    }

    /**
     * Attributo baseCssStyleName
     */
    public void setBaseCssStyleName(String baseCssStyleName) {
        this.baseCssStyleName = baseCssStyleName;
    }

    public String getBaseCssStyleNameVariable() {
        return baseCssStyleNameVar;
    }

    public void setBaseCssStyleNameVariable(String var) {
        this.baseCssStyleNameVar = var;
    }

    /**
     * Attributo cssStyleName
     */
    public String getCssStyleName() {
        return cssStyleName;
    }

    /**
     * Attributo cssStyleName
     */
    public void setCssStyleName(String cssStyleName) {
        this.cssStyleName = cssStyleName;
    }

    public String getCssStyleNameVariable() {
        return cssStyleNameVar;
    }

    public void setCssStyleNameVariable(String var) {
        this.cssStyleNameVar = var;
    }

    /**
     * Attributo var del minWidth
     */
    public void setMinWidthVariable(String minWidthVar) {
        this.minWidthVar = minWidthVar;
    }

    public String getMinHeightVariable() {
        return minHeightVar;
    }

    /**
     * Attributo var del minHeight
     */
    public void setMinHeightVariable(String minHeightVar) {
        this.minHeightVar = minHeightVar;
    }

    /**
     * true is wrapped as BooleanChoice(0) and false as BooleanChoice(1), then applied like any
     * explicit choice.
     */
    public void setEnabled(boolean enabled) {
        setEnabled(new BooleanChoice(enabled ? 0 : 1));
    }

    /**
     * The choice is stored even without a component. It is applied at once only when one exists,
     * and refreshComponent applies it later.
     */
    public void setEnabled(BooleanChoice enabled) {
        this.enabled = enabled;

        // Se il comp. esiste lo imposto
        if (comp != null) {
            intSetEnabled(enabled);
        }
    }

    /**
     * A NONE value is resolved by climbing the group ancestors until one returns a non-NONE
     * choice. The climb stops at the first non-group ancestor; a choice still NONE then, like
     * TRUE, leaves the component enabled, and only FALSE disables it.
     */
    protected void intSetEnabled(BooleanChoice enabled) {
        // Se non impostato risalgo i gruppi padre
        BooleanChoice en = enabled;
        ScreenElement ae = this;
        while (en.getValue() == BooleanChoice.NONE) {
            ae = ae.getParent();
            if (ae instanceof GroupBeanControl) {
                en = ((GroupBeanControl) ae).isEnabled();
            } else {
                break;
            }
        }
        comp.setEnabled(en.getValue() != BooleanChoice.FALSE);
    }

    public BooleanChoice isEnabled() {
        return this.enabled;
    }

    /**
     * Same mapping as setEnabled(boolean). Visibility is stored for code generation only and is
     * not pushed to the component.
     */
    public void setVisible(boolean visible) {
        setVisible(new BooleanChoice(visible ? 0 : 1));
    }

    public void setVisible(BooleanChoice visible) {
        this.visible = visible;
    }

    /**
     * True when any of eventProc or the four message handlers is non-empty; eventProcThru and
     * otherEv are not considered.
     */
    public boolean hasEvents() {
        return (eventProc != null && eventProc.length() > 0)
                || (msgMouseEnteredEv != null && msgMouseEnteredEv.length() > 0)
                || (msgMouseExitedEv != null && msgMouseExitedEv.length() > 0)
                || (msgDragEv != null && msgDragEv.length() > 0)
                || (msgDropEv != null && msgDropEv.length() > 0);
    }

    public BooleanChoice isVisible() {
        return this.visible;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Alcuni componenti devono gestire comunque l'evento di goto
     * quando sono su una toolbar
     */
    public boolean mustManageGotoEventOnToolbar() {
        return false;
    }

    /**
     * True when any ancestor, not only the direct parent, implements IToolbar.
     */
    public boolean isOnToolbar() {
        // Risalgo i parent cercando una toolbar
        ScreenElement p = getParent();
        while (p != null && !(p instanceof IToolbar)) {
            p = p.getParent();
        }
        if (p instanceof IToolbar) {
            return true;
        }
        return false;
    }

    public void setLineVariable(String lineVariable) {
        this.lineVar = lineVariable;
    }

    public String getLineVariable() {
        return lineVar;
    }

    public void setLinesVariable(String linesVariable) {
        this.linesVar = linesVariable;
    }

    public String getLinesVariable() {
        return linesVar;
    }

    public void setSizeVariable(String sizeVariable) {
        this.sizeVar = sizeVariable;
    }

    public String getSizeVariable() {
        return sizeVar;
    }

    public void setColumnVariable(String columnVariable) {
        this.columnVar = columnVariable;
    }

    public String getColumnVariable() {
        return columnVar;
    }

    public void setEnabledVariable(String enabledVariable) {
        this.enabledVar = enabledVariable;
    }

    public String getEnabledVariable() {
        return enabledVar;
    }

    public void setVisibleVariable(String visibleVariable) {
        this.visibleVar = visibleVariable;
    }

    /**
     * Skips enclosing groups and casts the first other ancestor to ComponentsContainer; null when
     * the chain holds only groups or the control has no parent.
     */
    protected ComponentsContainer getRootContainer() {
        ScreenElement ap = getParent();
        while (ap != null) {
            if (!(ap instanceof GroupBeanControl)) {
                return (ComponentsContainer) ap;
            }
            ap = ap.getParent();
        }
        return null;
    }

    public String getVisibleVariable() {
        return visibleVar;
    }

    public void setNoTab(boolean notab) {
        noTab = notab;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isNoTab() {
        return noTab;
    }

    /**
     * Stored as decimal text, so 2 becomes "2"; the String overload stores any text as is.
     */
    public void setLayoutData(int layoutData) {
        this.layoutData = layoutData + "";
    }

    public void setLayoutData(String layoutData) {
        this.layoutData = layoutData;
    }

    public String getLayoutData() {
        return layoutData;
    }

    public void setHelpId(int helpId) {
        this.helpId = helpId;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public int getHelpId() {
        return helpId;
    }

    public void setHelpIdVariable(String helpIdVariable) {
        this.helpIdVar = helpIdVariable;
    }

    public String getHelpIdVariable() {
        return helpIdVar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public void setTabOrder(int tabOrder) {
        this.tabOrder = tabOrder;
    }

    @Override
    public void setTabOrder(int tabOrder, boolean update) {
        this.tabOrder = tabOrder;
    }

    @Override
    public int getTabOrder() {
        return tabOrder;
    }

    public void setKey(String setKey) {
        key = setKey;
    }

    public String getCobolEventList() {
        return eventList;
    }

    /**
     * Joins the names with commas, so {"A", "B"} becomes "A,B"; a null or empty array clears the
     * list. getScreenSectionCode turns the commas back into spaces.
     */
    public void setCobolEventList(String[] eves) {
        String eventList = null;
        if (eves != null && eves.length > 0) {
            StringBuilder el = new StringBuilder();
            el.append(eves[0]);
            for (int i = 1; i < eves.length; i++) {
                el.append(',').append(eves[i]);
            }
            eventList = el.toString();
        }

        setCobolEventList(eventList);
    }

    public void setCobolEventList(String eventList) {
        this.eventList = eventList;
    }

    public BooleanChoice getCobolExcludeEventList() {
        return excludeEventList;
    }

    /**
     * true is wrapped as BooleanChoice(2) and false as BooleanChoice(0).
     */
    public void setCobolExcludeEventList(boolean exfl) {
        int val = exfl ? 2 : 0;
        setCobolExcludeEventList(new BooleanChoice(val));
    }

    public void setCobolExcludeEventList(BooleanChoice exfl) {
        this.excludeEventList = exfl;
    }

    public int getOccurs() {
        return occurs;
    }

    public void setOccurs(int occursValue) {
        occurs = occursValue;
    }

    /**
     * Return level, default = 1
     */
    protected int getDefaultLevel() {
        if (parent == null) {
            return 1;
        }
        int lev;
        if (parent instanceof AbstractBeanWindow) {
            lev = 3;
        } else if ((parent instanceof AbstractBeanToolbar)) {
            lev = 3;
        } else if (parent instanceof AbstractFrame) {
            AbstractBeanControl bc = (AbstractBeanControl) parent;
            lev = bc.getLevel();
        } else if (parent instanceof AbstractScrollPane) {
            AbstractScrollPane sc = (AbstractScrollPane) parent;
            lev = sc.getLevel() + 2;
        } else if (parent instanceof RibbonPage) {
            lev = 3;
        } else if (parent instanceof TabPage) {
            TabPage sc = (TabPage) parent;
            AbstractTabbedPane tabbedPane = (AbstractTabbedPane) sc.getParent();
            lev = tabbedPane.getLevel() + 2;
        } else if (parent instanceof SplitPaneComponent) {
            SplitPaneComponent sc = (SplitPaneComponent) parent;
            AbstractSplitPane splitPane = (AbstractSplitPane) sc.getParent();
            lev = splitPane.getLevel() + 2;
        } else if (parent instanceof AbstractRibbon) {
            lev = 3;
        } else {
            GroupBeanControl sc = (GroupBeanControl) parent;
            lev = sc.getLevel() + 2;
        }
        return lev;
    }

    /**
     * Return level, if not set the default level
     */
    @Override
    public int getLevel() {
        // Values of 0 or less are treated as unset, so the level follows the parent chain until
        // setLevel stores a positive one.
        if (level > 0) {
            return level;
        } else {
            return getDefaultLevel();
        }
    }

    /**
     * Set level
     */
    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * User data (data distinctions within the same control)
     */
    public String getCustomData() {
        return customData;
    }

    /**
     * User data (data distinctions within the same control)
     * 
     */
    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * User data (data distinctions within the same control) in VAR
     */
    public String getCustomDataVariable() {
        return customDataVar;
    }

    /**
     * User data (data distinctions within the same control) in VAR
     * 
     */
    public void setCustomDataVariable(String customDataVar) {
        this.customDataVar = customDataVar;
    }

    public String getKey() {
        return key;
    }

    public String getAdditionalProps() {
        return additionalProps;
    }

    public void setAdditionalProps(String additionalProps) {
        this.additionalProps = additionalProps;
    }

    public DestroyType getDestroyType() {
        return destroyType;

    }

    public void setDestroyType(DestroyType destroyType) {
        this.destroyType = destroyType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHintVariable() {
        return hintVar;
    }

    public void setHintVariable(String hintVariable) {
        this.hintVar = hintVariable;
    }

    public void setKeyVariable(String keyVariable) {
        this.keyVar = keyVariable;
    }

    public String getKeyVariable() {
        return keyVar;
    }

    // Color var
    public void setColorVariable(String colorVariable) {
        this.colorVar = colorVariable;
    }

    public String getColorVariable() {
        return colorVar;
    }

    public String getStyleVariable() {
        return styleVar;
    }

    public void setStyleVariable(String styleVariable) {
        this.styleVar = styleVariable;
    }

    public void setEventProcedure(String setEventProcedure) {
        eventProc = setEventProcedure;

    }

    public String getEventProcedure() {
        return eventProc;
    }

    public String getEventProcedureThru() {
        return eventProcThru;
    }

    public void setEventProcedureThru(String setEventProcedureThru) {
        this.eventProcThru = setEventProcedureThru;
    }

    public void setConstraints(int column, int line, int width, int height) {
        setColumnPixels(column);
        setLinePixels(line);
        setSizePixels(width);
        setLinesPixels(height);
    }

    /**
     * Se true e non e' impostato un colore di background, il componente
     * usa il bianco al posto del colore di sistema.
     */
    public boolean isUserWhite() {
        return false;
    }

    /**
     * getScreenSectionCode tests this first, and a written temporary clause suppresses the
     * permanent one.
     */
    public boolean isTemporary() {
        return destroyType.getValue() == DestroyType.TEMPORARY;
    }

    public boolean isPermanent() {
        return destroyType.getValue() == DestroyType.PERMANENT;
    }

    @Override
    abstract public int getType();

    /**
     * Overloaded by argument type: a float in units returns int pixels, and an int in pixels
     * returns float units. For example, 2 lines with a font height of 16 gives (int) 32.
     */
    public int getControlHeight(float height) {
        return (int) (metrics.getHeight() * height);
    }

    /**
     * Units times the average digit width, truncated: 10 units at fontWidth 7 gives 70 px.
     */
    public int getControlWidth(float width) {
        return (int) (fontWidth * width);
    }

    /**
     * Inverse conversion in float: 32 px with a font height of 16 gives 2.0 lines.
     */
    public float getControlHeight(int height) {
        return (float) height / (float) metrics.getHeight();
    }

    /**
     * Inverse width conversion: 70 px at fontWidth 7 gives 10.0 units.
     */
    public float getControlWidth(int width) {
        return (float) width / (float) fontWidth;
    }

    public boolean getWidthInCells() {
        return widthInCells;
    }

    /**
     * widthInCells makes isSizeUnitCell true, so the size is reconverted right away.
     */
    public void setWidthInCells(boolean widthInCells) {
        this.widthInCells = widthInCells;
        updateSize();
    }

    public boolean getHeightInCells() {
        return heightInCells;
    }

    public void setHeightInCells(boolean heightInCells) {
        this.heightInCells = heightInCells;
        updateLines();
    }

    /**
     * An explicit PIXELS unit gives true. DEFAULT follows the parent window's unit, and gives true
     * when there is no window yet. Any other unit gives false.
     */
    public boolean isSizeUnitPixel() {
        if (sizeUnit.getValue() == DimensionUnit.PIXELS) {
            return true;
        } else if (sizeUnit.getValue() == DimensionUnit.DEFAULT) {
            AbstractBeanWindow bw = getParentWindow();
            if (bw == null) {
                return true;
            } else {
                // Controllo il parent
                return getParentWindow().getUnit().getValue() == Unit.PIXELS;
            }
        } else {
            return false;
        }
    }

    /**
     * widthInCells forces true. DEFAULT asks the base window's isCell, and gives true without one.
     * With DEFAULT and no window, both this and isSizeUnitPixel are true, and conversions take the
     * cell-size path.
     */
    public boolean isSizeUnitCell() {
        boolean ret = (sizeUnit.getValue() == DimensionUnit.CELLS);
        if (widthInCells) {
            ret = true;
        } else if (sizeUnit.getValue() == DimensionUnit.DEFAULT) {
            BaseWindow bw = getBaseParentWindow();
            if (bw == null) {
                ret = true;
            } else {
                // Controllo il parent
                ret = getBaseParentWindow().isCell();
            }
        }
        return ret;
    }

    /**
     * Height counterpart of isSizeUnitPixel, resolving DEFAULT through getParentWindow.
     */
    public boolean isLinesUnitPixel() {
        if (linesUnit.getValue() == DimensionUnit.PIXELS) {
            return true;
        } else if (linesUnit.getValue() == DimensionUnit.DEFAULT) {
            if (getParentWindow() == null) {
                return true;
            }
            // Controllo il parent
            return getParentWindow().getUnit().getValue() == Unit.PIXELS;
        } else {
            return false;
        }
    }

    /**
     * heightInCells forces true; otherwise the logic matches isSizeUnitCell, for the lines unit.
     */
    public boolean isLinesUnitCell() {
        boolean ret = (linesUnit.getValue() == DimensionUnit.CELLS);
        if (heightInCells) {
            ret = true;
        } else if (linesUnit.getValue() == DimensionUnit.DEFAULT) {
            BaseWindow bw = getBaseParentWindow();
            if (bw == null) {
                // Windows non ancora impostate
                ret = true;
            } else {
                // Controllo il parent
                ret = getBaseParentWindow().isCell();
            }
        }
        return ret;
    }

    /**
     * Ritorna il codice degli elementi di dimensione
     * 
     * @param formatter
     * @param spaces
     * @param b
     */
    protected void getDimensionCode(CobolFormatter formatter, final String spaces, StringBuilder b,
            boolean decimalPointComma, boolean forScreenTest) {
        // SIZE is written in pixels or in logical units. A variable name replaces the number
        // unless forScreenTest is true, which always emits the literal value.
        final StringBuilder sizeClause = new StringBuilder(spaces);
        sizeClause.append("size ");
        if (isSizeUnitPixel()) {

            if (forScreenTest || sizeVar == null || sizeVar.length() == 0) {
                sizeClause.append(Math.round(sizePixels));
            } else {
                sizeClause.append(sizeVar);
            }

            sizeClause.append(" pixels ");
        } else {
            if (forScreenTest || sizeVar == null || sizeVar.length() == 0) {
                sizeClause.append(VelteraBeanConstants.floatToString(size, decimalPointComma, true));
            } else {
                sizeClause.append(sizeVar);
            }
            // In logical units, " cells" is appended only for an explicit CELLS unit or a DEFAULT
            // that the base window resolves to cells, giving for example "size 10 cells";
            // widthInCells is not read here. The float is written by floatToString with the
            // caller's decimal-comma choice.
            boolean isCell = (sizeUnit.getValue() == DimensionUnit.CELLS);
            if (sizeUnit.getValue() == DimensionUnit.DEFAULT) {
                BaseWindow bw = getBaseParentWindow();
                if (bw == null) {
                    // Windows non ancora impostate
                    isCell = true;
                } else {
                    // Controllo il parent
                    isCell = getBaseParentWindow().isCell();
                }
            }
            if (isCell) {
                sizeClause.append(" cells ");
            }
        }
        // aggiungo una riga e
        // la formatto
        b.append(formatter.formatLine(sizeClause.toString()));

        final StringBuilder linesClause = new StringBuilder(spaces);
        linesClause.append("lines ");
        if (isLinesUnitPixel()) {

            if (forScreenTest || linesVar == null || linesVar.length() == 0) {
                linesClause.append(Math.round(linesPixels));
            } else {
                linesClause.append(linesVar);
            }

            linesClause.append(" pixels ");
        } else {
            if (forScreenTest || linesVar == null || linesVar.length() == 0) {
                linesClause.append(VelteraBeanConstants.floatToString(lines, decimalPointComma, true));
            } else {
                linesClause.append(linesVar);
            }

            // Unlike the SIZE clause, a DEFAULT unit here is resolved through getParentWindow
            // rather than getBaseParentWindow.
            boolean isCell = (linesUnit.getValue() == DimensionUnit.CELLS);
            if (linesUnit.getValue() == DimensionUnit.DEFAULT) {

                if (getParentWindow() == null) {
                    // Windows non ancora impostate
                    isCell = true;
                } else {
                    // Controllo il parent
                    isCell = getParentWindow().isCell();
                }
            }
            if (isCell) {
                linesClause.append(" cells ");
            }

        }
        b.append(formatter.formatLine(linesClause.toString()));
    }

    /**
     * Ritorna il codice di location
     * 
     * @param formatter
     * @param spaces
     * @param b
     */
    protected void getLocationCode(CobolFormatter formatter, final String spaces, StringBuilder b,
            boolean decimalPointComma, boolean forScreenTest) {

        // The units of both clauses follow the parent window's unit, not the control's own size or
        // lines unit. A clause is written only when a variable or non-empty text exists.
        boolean printInPixels = getParentWindow().getUnit().getValue() == Unit.PIXELS;

        if ((lineVar != null && lineVar.length() > 0) || (line != null && line.length() > 0)) {
            final StringBuilder bb = new StringBuilder(spaces);
            bb.append("line ");
            if (printInPixels) {
                if (forScreenTest || lineVar == null || lineVar.length() == 0) {
                    // Absolute pixel line, including container offsets from calculateLinePixels,
                    // rounded to an integer.
                    bb.append(Math.round(calculateLinePixels()));
                } else {
                    bb.append(lineVar);
                }
                bb.append(" pixels");
            } else {
                if (forScreenTest || lineVar == null || lineVar.length() == 0) {
                    if (line != null) {
                        char c = '\0';
                        // A signed text keeps its relative form, with the sign split from the
                        // number: "+2" is written as "line + 2". An unsigned text is resolved to
                        // an absolute line with parent offsets by calculateLine.
                        boolean proc = line.length() > 0
                                && ((c = line.charAt(0)) == '+' || c == '-');
                        if (proc) {
                            bb.append(c + " ");
                            float f = Float.parseFloat(line.substring(1));
                            bb.append(VelteraBeanConstants.floatToString(f, decimalPointComma, true));
                        } else {
                            bb.append(VelteraBeanConstants.floatToString(calculateLine(), decimalPointComma,
                                    true));
                        }
                    }

                } else {
                    bb.append(lineVar);
                }
            }
            b.append(formatter.formatLine(bb.toString()));
        }
        if ((columnVar != null && columnVar.length() > 0) || (column != null && column.length() > 0)) {
            final StringBuilder bb = new StringBuilder(spaces);
            bb.append("column ");
            if (printInPixels) {
                if (forScreenTest || columnVar == null || columnVar.length() == 0) {
                    // Absolute pixel column with container offsets from calculateColumnPixels,
                    // rounded.
                    bb.append(Math.round(calculateColumnPixels()));
                } else {
                    bb.append(columnVar);
                }
                bb.append(" pixels");
            } else {
                if (forScreenTest || columnVar == null || columnVar.length() == 0) {

                    if (column != null) {
                        char c = '\0';
                        // Same relative rule as for the line: "-1" is written as "column - 1",
                        // while "4" goes through calculateColumn.
                        boolean proc = column.length() > 0
                                && ((c = column.charAt(0)) == '+' || c == '-');
                        if (proc) {
                            bb.append(c + " ");
                            float f = Float.parseFloat(column.substring(1));
                            bb.append(VelteraBeanConstants.floatToString(f, decimalPointComma, true));
                        } else {
                            bb.append(VelteraBeanConstants.floatToString(calculateColumn(),
                                    decimalPointComma, true));
                        }
                    }
                } else {
                    bb.append(columnVar);
                }
            }
            b.append(formatter.formatLine(bb.toString()));
        }
    }

    /**
     * Return real line, considering parents values
     */
    public float calculateLine() {
        boolean[] isRelativeCoord = new boolean[1];
        float lin = VelteraBeanConstants.parseCoordinate(line, isRelativeCoord);
        return calculateLine(lin, isRelativeCoord[0]);
    }

    float calculateLine(float lin, boolean isRelativeCoord) {
        ScreenElement p = getParent();
        if (!isRelativeCoord || lineVar != null) {
            // propago l'offset di tutti i parent
            while (true) {
                if (p instanceof ComponentsContainer) {
                    if (p instanceof RibbonPage) {
                        // Non ho nessun offset da aggiungere
                        p = p.getParent();
                    } else if (p instanceof TabPage) {
                        TabPage tabPage = (TabPage) p;
                        AbstractTabbedPane tabPane = (AbstractTabbedPane) tabPage.getParent();

                        // A tabbed pane that positions its children relative to itself ends the
                        // walk here. A plain AbstractTab counts as relative only when it allows
                        // containers.
                        if (tabPane.isRelativeOffset() && (!(tabPane instanceof AbstractTab)
                                || ((AbstractTab) tabPane).isAllowContainer())) {
                            // Siamo rel, ritorno l'offset al momento
                            break;
                        }
                        lin += tabPane.getLineToAdd();
                        p = tabPane.getParent();
                    } else if (p instanceof AbstractFrame) {
                        AbstractFrame afg = (AbstractFrame) p;
                        lin += afg.getLineToAdd();
                        p = p.getParent();
                    } else if (p instanceof AbstractScrollPane
                            || p instanceof AbstractSplitPane) {
                        break;
                    } else {
                        p = p.getParent();
                    }
                } else {
                    break;
                }
            }
        }
        return lin;
    }

    /**
     * Return real column, considering parents values
     */
    public float calculateColumn() {
        boolean[] isRelativeCoord = new boolean[1];
        float col = parseColumn(isRelativeCoord);
        return calculateColumn(col, isRelativeCoord[0]);
    }

    /**
     * Column counterpart of calculateLine, using getColToAdd and columnVar with the same stop
     * rules.
     */
    float calculateColumn(float col, boolean isRelativeCoord) {
        ScreenElement p = getParent();
        if (!isRelativeCoord || columnVar != null) {
            // propago l'offset colonna di tutti i parent
            while (true) {
                if (p instanceof ComponentsContainer) {
                    if (p instanceof RibbonPage) {
                        // Non ho nessun offset da aggiungere
                        p = p.getParent();
                    } else if (p instanceof TabPage) {
                        TabPage tabPage = (TabPage) p;
                        AbstractTabbedPane tabPane = (AbstractTabbedPane) tabPage.getParent();

                        if (tabPane.isRelativeOffset() && (!(tabPane instanceof AbstractTab)
                                || ((AbstractTab) tabPane).isAllowContainer())) {
                            // Siamo rel, ritorno l'offset al momento
                            break;
                        }
                        col += tabPane.getColToAdd();
                        p = tabPane.getParent();
                    } else if (p instanceof AbstractFrame) {
                        AbstractFrame afg = (AbstractFrame) p;
                        col += afg.getColToAdd();
                        p = p.getParent();
                    } else if (p instanceof AbstractScrollPane
                            || p instanceof AbstractSplitPane) {
                        break;
                    } else {
                        p = p.getParent();
                    }
                } else {
                    break;
                }
            }
        }
        return col;
    }

    /**
     * Return real line in pixels, considering parents values
     */
    public float calculateLinePixels() {
        // Unlike calculateLine, this always propagates, since pixel values are absolute within
        // their container. It starts from the stored linePixels without recomputing it, and adds
        // getLinePixelsToAdd under the same stop rules.
        ScreenElement p = getParent();
        float lin = linePixels;
        // Incremento dell'offset dei parents
        while (true) {
            if (p instanceof ComponentsContainer) {
                if (p instanceof RibbonPage) {
                    // Non ho nessun offset da aggiungere
                    p = p.getParent();
                } else if (p instanceof TabPage) {
                    TabPage tabPage = (TabPage) p;
                    AbstractTabbedPane tabPane = (AbstractTabbedPane) tabPage.getParent();

                    if (tabPane.isRelativeOffset() && (!(tabPane instanceof AbstractTab)
                            || ((AbstractTab) tabPane).isAllowContainer())) {
                        // Siamo rel, ritorno l'offset al momento
                        break;
                    }
                    lin += tabPane.getLinePixelsToAdd();
                    p = tabPane.getParent();
                } else if (p instanceof AbstractFrame) {
                    AbstractFrame afg = (AbstractFrame) p;
                    lin += afg.getLinePixelsToAdd();
                    p = p.getParent();
                } else if (p instanceof AbstractScrollPane
                        || p instanceof AbstractSplitPane) {
                    break;
                } else {
                    p = p.getParent();
                }
            } else {
                break;
            }
        }
        return lin;
    }

    /**
     * Return real column in pixels, considering parents values
     */
    public float calculateColumnPixels() {
        // Pixel column with parent offsets from getColPixelsToAdd; the stored columnPixels is used
        // as it stands.
        float col = columnPixels;

        ScreenElement p = getParent();
        // Incremento dell'offset dei parents
        while (true) {
            if (p instanceof ComponentsContainer) {
                if (p instanceof RibbonPage) {
                    // Non ho nessun offset da aggiungere
                    p = p.getParent();
                } else if (p instanceof TabPage) {
                    TabPage tabPage = (TabPage) p;
                    AbstractTabbedPane tabPane = (AbstractTabbedPane) tabPage.getParent();

                    if (tabPane.isRelativeOffset() && (!(tabPane instanceof AbstractTab)
                            || ((AbstractTab) tabPane).isAllowContainer())) {
                        // Siamo rel, ritorno l'offset al momento
                        break;
                    }
                    col += tabPane.getColPixelsToAdd();
                    p = tabPane.getParent();
                } else if (p instanceof AbstractFrame) {
                    AbstractFrame afg = (AbstractFrame) p;
                    col += afg.getColPixelsToAdd();
                    p = p.getParent();
                } else if (p instanceof AbstractScrollPane
                        || p instanceof AbstractSplitPane) {
                    break;
                } else {
                    p = p.getParent();
                }
            } else {
                break;
            }
        }
        return col;
    }

    /**
     * Records the import flag for this and later calls before delegating.
     */
    public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma,
            boolean addQuotes, boolean forScreenTest, boolean importedFromCobol) {
        this.importedFromCobol = importedFromCobol;
        return this.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest);
    }

    /**
     * Each clause becomes one formatted line, indented by the spaces for the given level. The
     * order is: location, dimensions, cell flags and occurs, then colors and font, then state,
     * ids, key, CSS, limits and layout, then lifetime, no-tab, hint, custom data, style, event
     * list, mouse and exclude-event flags, drag mode, extra properties and the event procedure. A
     * screen test writes literals in place of variables and leaves out style, additional
     * properties and the event procedure.
     */
    public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma,
            boolean addQuotes, boolean forScreenTest) {
        final StringBuilder b = new StringBuilder();
        final String spaces = VelteraBeanConstants.getSpaces(level);

        // ------------------------------------------------
        // Imposta la posizione
        if (!cellEditor) {
            getLocationCode(formatter, spaces, b, decimalPointComma, forScreenTest);

            // ------------------------------------------------
            // Imposta dimensioni
            getDimensionCode(formatter, spaces, b, decimalPointComma, forScreenTest);

            VelteraBeanConstants.getBooleanCode(formatter, getWidthInCells(), "width-in-cells",
                    spaces, b);
            VelteraBeanConstants.getBooleanCode(formatter, getHeightInCells(), "height-in-cells",
                    spaces, b);

            VelteraBeanConstants.getNumericCode(formatter, occurs, 0, "occurs", spaces, b);
        }

        // ------------------------------------------------
        // Imposta colori
        VelteraBeanConstants.getVariableColorCode(formatter, colorVar, this.getColor(), 0, "color",
                spaces, b, forScreenTest);

        VelteraBeanConstants.getVariableColorCode(formatter, backgroundColorVar, backgroundColor, 0,
                "background-color", spaces, b, forScreenTest);

        VelteraBeanConstants.getVariableColorCode(formatter, foregroundColorVar, foregroundColor, 0,
                "foreground-color", spaces, b, forScreenTest);

        VelteraBeanConstants.getFontCode(formatter, getFont(), "font", spaces, b);

        // ------------------------------------------------
        // Altri attributi
        if (!cellEditor) {
            // The stored BooleanChoice value is passed minus one, with -1 as the default argument;
            // enabled below is passed the same way.
            VelteraBeanConstants.getVariableNumericCode(formatter, visibleVar,
                    visible.getValue() - 1, -1, "visible", spaces, b, forScreenTest);
        }
        VelteraBeanConstants.getVariableNumericCode(formatter, enabledVar, enabled.getValue() - 1,
                -1, "enabled", spaces, b, forScreenTest);

        VelteraBeanConstants.getVariableNumericCode(formatter, helpIdVar, helpId, 0, "help-id",
                spaces, b, forScreenTest);

        VelteraBeanConstants.getVariableNumericCode(formatter, idVar, id, 0, "id", spaces, b,
                forScreenTest);

        VelteraBeanConstants.getVariableStringCode(formatter, keyVar, key, "key", spaces, b,
                addQuotes, forScreenTest);

        VelteraBeanConstants.getVariableStringCode(formatter, baseCssStyleNameVar, baseCssStyleName,
                "css-base-style-name", spaces, b, addQuotes, forScreenTest);

        VelteraBeanConstants.getVariableStringCode(formatter, cssStyleNameVar, cssStyleName,
                "css-style-name", spaces, b, addQuotes, forScreenTest);

        // ---------------------------------------
        // Altri attributi
        if (!cellEditor) {
            VelteraBeanConstants.getVariableNumericCode(formatter, maxWidthVar, maxWidth, 0f,
                    decimalPointComma, "max-width", spaces, b, forScreenTest);

            VelteraBeanConstants.getVariableNumericCode(formatter, minWidthVar, minWidth, 0f,
                    decimalPointComma, "min-width", spaces, b, forScreenTest);

            VelteraBeanConstants.getVariableNumericCode(formatter, minHeightVar, minHeight, 0f,
                    decimalPointComma, "min-height", spaces, b, forScreenTest);
            VelteraBeanConstants.getVariableNumericCode(formatter, maxHeightVar, maxHeight, 0f,
                    decimalPointComma, "max-height", spaces, b, forScreenTest);

            // A layout-data variable wins except for screen tests. Otherwise non-empty literal
            // text is written with its line delimiters removed.
            if (!forScreenTest && layoutDataVar != null && layoutDataVar.length() > 0) {
                b.append(formatter.formatLine(spaces + "layout-data " + layoutDataVar));
            } else if (layoutData != null && layoutData.length() > 0) {
                VelteraBeanConstants.getStringCode(formatter,
                        VelteraBeanConstants.removeLineDelimiters(layoutData), "layout-data",
                        spaces, b, addQuotes, false);
            }
        }
        // Lifetime is written at most once: permanent is tried only when the temporary helper
        // reports it wrote nothing.
        boolean done = VelteraBeanConstants.getBooleanCode(formatter, isTemporary(), "temporary",
                spaces, b);

        if (!done) {
            VelteraBeanConstants.getBooleanCode(formatter, isPermanent(), "permanent", spaces, b);
        }

        VelteraBeanConstants.getBooleanCode(formatter, isNoTab(), "no-tab", spaces, b);

        VelteraBeanConstants.getVariableStringCode(formatter, hintVar, hint, "hint", spaces, b,
                addQuotes, forScreenTest);

        VelteraBeanConstants.getVariableStringCode(formatter, customDataVar, customData,
                "custom-data", spaces, b, addQuotes, forScreenTest);

        if (!forScreenTest) {
            VelteraBeanConstants.getVariableCode(formatter, styleVar, "style", spaces, b);
        }

        // The comma-separated list is written as a space-separated list in parentheses: "A,B"
        // becomes "event-list ( A B )".
        if (eventList != null && eventList.length() > 0) {
            final StringBuilder bb = new StringBuilder(spaces);
            bb.append("event-list ( ");
            bb.append(eventList.replace(',', ' '));
            bb.append(" )");
            b.append(formatter.formatLine(bb.toString()));
        }

        VelteraBeanConstants.getBooleanCode(formatter, notifyMouse, "notify-mouse", spaces, b);
        VelteraBeanConstants.getNumericCode(formatter, excludeEventList.getValue() - 1, -1,
                "exclude-event-list", spaces, b);

        VelteraBeanConstants.getVariableNumericCode(formatter, dragModeVar,
                dragMode.getValue(), 0, "drag-mode", spaces, b, forScreenTest);

        // Free text of extra clauses; each of its lines becomes its own formatted line with the
        // level indentation.
        if (!forScreenTest && additionalProps != null && additionalProps.length() > 0) {
            try {
                final BufferedReader br = new BufferedReader(new StringReader(additionalProps));
                String proc = br.readLine();
                while (proc != null) {
                    b.append(formatter.formatLine(spaces + proc));
                    proc = br.readLine();
                }
                br.close();
            } catch (IOException e) {
                // non posso fare niente.
            }
        }

        // ------------------------------------------
        // Event procedure
        if (!forScreenTest) {
            VelteraBeanConstants.getUsernameCode(formatter, eventProc, "event procedure", spaces, b);
        }

        return b.toString();
    }

    /**
     * Returns an empty string here; controls that need procedure-division code override it.
     */
    public String getProcedureDivisionCode(CobolFormatter formatter, String prefix,
            String indent, boolean addQuotes, boolean forScreenTest) {
        return new StringBuilder().toString();
    }

    /**
     * One event entry per message handler, in a fixed order: mouse enter, mouse exit, drag, drop.
     */
    public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String spaces) {
        final StringBuilder b = new StringBuilder();
        VelteraBeanConstants.getEventCode(formatter, msgMouseEnteredEv, null, "msg-mouse-enter",
                forExceptions, spaces, b);
        VelteraBeanConstants.getEventCode(formatter, msgMouseExitedEv, null, "msg-mouse-exit",
                forExceptions, spaces, b);
        VelteraBeanConstants.getEventCode(formatter, msgDragEv, null, "msg-drag", forExceptions, spaces,
                b);
        VelteraBeanConstants.getEventCode(formatter, msgDropEv, null, "msg-drop", forExceptions, spaces,
                b);
        return b.toString();
    }

    @Override
    public Vector<Integer> getControlExceptionValues() {
        return new Vector<Integer>();
    }

    @Override
    public Vector<String> getControlNames() {
        // Holds exactly one entry, the name, even when that name is null or empty.
        Vector<String> v = new Vector<String>();
        v.add(name);
        return v;
    }

    @Override
    public Vector<Integer> getControlIds() {
        // An id of 0 or less is left out, so the result can be empty.
        Vector<Integer> v = new Vector<Integer>();
        if (id > 0) {
            v.add(Integer.valueOf(id));
        }
        return v;
    }

    /**
     * Fills this control from a parsed screen declaration, in a fixed order: name, position, level
     * and occurs, size, color, lines, id, font, visual attributes, colors, styles, event
     * procedure, then the generic properties. Setters are used so the pixel and logical values and
     * the component stay in step. Numeric tokens are told apart from names by token numbers 10002
     * and 10017.
     */
    public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen var, IPcc pcc) {
        String typename;
        int codeColor = -1;
        Boolean reverse = false;
        Boolean setSecure = false;
        Boolean blink = false;

        this.importedFromCobol = true;

        // Leggo il tipo
        IGUIControl ic = var.getGuiControl();
        IScreenAttribute sa = ic.getSa();
        IPropElementList properties = ic.getControlProperties();

        Vector styles = ic.getControlStyles();
        Vector screenPosition = sa.getScreenPosition();

        // A declaration whose upper-cased name is one of the compiler's control type names gets an
        // empty name; any other name is kept as written.
        typename = var.getName().toUpperCase();
        int index = compiler.getControlTypeNames().indexOf(typename);

        boolean highlight = false;
        boolean lowlight = false;

        boolean backhigh = false;
        boolean backlow = false;

        if (index < 0) {
            this.setName(var.getName());
        } else {
            this.setName("");
        }

        // Se posso essere un bitmap controllo se e' presente il bitmap-handle
        boolean hasBitmapHandle = false;
        // Only buttons and bitmaps look for BITMAP-HANDLE. When it is present, a numeric size or
        // lines given without CELLS is taken as pixels below.
        if (this instanceof AbstractButton || this instanceof AbstractBitmap) {
            for (int i = 0; i < properties.size(); i++) {
                String propertyName = properties.getKey(i);
                if (propertyName.equals("BITMAP-HANDLE")) {
                    hasBitmapHandle = true;
                    break;
                }
            }
        }

        if (sizeUnit == null) {
            setSizeUnit(new DimensionUnit(DimensionUnit.NONE));
        }
        if (linesUnit == null) {
            setLinesUnit(new DimensionUnit(DimensionUnit.NONE));
        }

        // Inizializzo i valori
        setLine(null);
        setColumn(null);

        // Imposto la position
        if (!screenPosition.isEmpty()) {
            for (int i = 0; i < screenPosition.size(); i++) {
                IGroupAttributes group = (IGroupAttributes) screenPosition.elementAt(i);
                if (group.getName().equalsIgnoreCase("Line")) {
                    // A "+" with a numeric token becomes relative text, with any comma turned into
                    // a dot, for example "+2,5" giving "+2.5". A signed non-numeric expression is
                    // only logged. An unsigned numeric token is stored as is, and any other token
                    // or a variable attribute is stored as a variable name.
                    if (group.getSignAttr() != null && group.getSignAttr().getWord().equals("+")) {
                        if (group.getExprAttr().getKeyWord().getToknum() == 10002
                                || group.getExprAttr().getKeyWord().getToknum() == 10017) {
                            setLine("+" + group.getExprAttr().getKeyWord().getWord().replace(',', '.'));
                        } else {
                            PluginUtilities
                                    .log("BeanControl Line expression not allowed for[" + name + "]"
                                            + " in this release!");
                        }
                    } else if (group.getExprAttr() != null) {
                        if (group.getExprAttr().getKeyWord().getToknum() == 10002
                                || group.getExprAttr().getKeyWord().getToknum() == 10017) {
                            setLine(group.getExprAttr().getKeyWord().getWord());
                        } else {
                            setLineVariable(group.getExprAttr().getKeyWord().getWord());
                        }
                    } else if (group.getVAttr() != null) {
                        setLineVariable(group.getVAttr().getName());
                    } else {
                        PluginUtilities.log("BeanControl no Line expression found for["
                                + this.name + "]!");
                    }
                } else if (group.getName().equalsIgnoreCase("Column")) {
                    if (group.getSignAttr() != null && group.getSignAttr().getWord().equals("+")) {
                        if (group.getExprAttr().getKeyWord().getToknum() == 10002
                                || group.getExprAttr().getKeyWord().getToknum() == 10017) {
                            setColumn("+"
                                    + group.getExprAttr().getKeyWord().getWord().replace(',', '.'));
                        } else {
                            PluginUtilities
                                    .log("BeanControl Column expression not allowed for["
                                            + name + "]" + " in this release!");
                        }
                    } else if (group.getExprAttr() != null) {
                        if (group.getExprAttr().getKeyWord().getToknum() == 10002
                                || group.getExprAttr().getKeyWord().getToknum() == 10017) {
                            setColumn(group.getExprAttr().getKeyWord().getWord());
                        } else {
                            setColumnVariable(group.getExprAttr().getKeyWord().getWord());
                        }
                    } else if (group.getVAttr() != null) {
                        setColumnVariable(group.getVAttr().getName());
                    } else {
                        PluginUtilities.log("BeanControl no Column expression found for["
                                + this.name + "]!");
                    }
                }
            }
        }
        this.setLevel(var.getLevel());
        this.setOccurs(var.getOccurs());

        // setto size
        if (sa.getExprSize() != null) {
            // Pixel path when the source says pixels or the unit is already PIXELS. The unit
            // becomes PIXELS, the logical size is zeroed, and a numeric value is truncated to
            // whole pixels, so "80,6" becomes 80.
            if (sa.getSizeInPixel() || this.getSizeUnit().getValue() == DimensionUnit.PIXELS) {
                // Usa sempre il set pixel se da CBL e' in pixels
                setSizeUnit(new DimensionUnit(DimensionUnit.PIXELS));
                if (sa.getExprSize().getKeyWord().getToknum() == 10002
                        || sa.getExprSize().getKeyWord().getToknum() == 10017) {
                    this.setSize(0);
                    setSizePixels((int) Float.valueOf(sa.getExprSize().getKeyWord().getWord().replace(',', '.'))
                            .floatValue());
                }
            } else {
                // Logical path: CELLS is set only when the source says cells. A bitmap handle
                // without a cells marker stores the number as pixels instead, switching the unit
                // to PIXELS afterwards.
                if (sa.getSizeInCell()) {
                    setSizeUnit(new DimensionUnit(DimensionUnit.CELLS));
                }
                if (sa.getExprSize().getKeyWord().getToknum() == 10002
                        || sa.getExprSize().getKeyWord().getToknum() == 10017) {
                    float newSize = Float.valueOf(sa.getExprSize().getKeyWord().getWord()
                            .replace(',', '.'));
                    if (hasBitmapHandle && !sa.getSizeInCell()) {
                        setSize(0);
                        setSizePixels(newSize);
                        setSizeUnit(new DimensionUnit(DimensionUnit.PIXELS));
                    } else {
                        setSize(newSize);
                    }
                }
            }
        } else if (sa.getVSize() != null) {
            // A size bound to a variable records only the name and any explicit unit; the numeric
            // size is left as it was.
            setSizeVariable(sa.getVSize().getNameIde());
            if (sa.getSizeInCell()) {
                setSizeUnit(new DimensionUnit(DimensionUnit.CELLS));
            } else if (sa.getSizeInPixel()) {
                setSizeUnit(new DimensionUnit(DimensionUnit.PIXELS));
            }
        }
        // setto color
        if (sa.getExprColor() != null
                && (sa.getExprColor().getKeyWord().getToknum() == 10002
                        || sa.getExprColor().getKeyWord().getToknum() == 10017)) {
            // A numeric color code is truncated to int, so "5,0" gives 5. It stays -1 when no
            // numeric color exists, and -1 is the value that keeps the combined color unset below.
            codeColor = (int) Float.valueOf(sa.getExprColor().getKeyWord().getWord().replace(',', '.'))
                    .floatValue();
        } else if (sa.getVColor() != null) {
            setColorVariable(sa.getVColor().getNameIde());
        }

        // setto lines
        if (sa.getExprLines() != null) {
            // This reads the size unit, not the lines unit, so a size switched to pixels above
            // also sends lines down the pixel path.
            if (sa.getLinesInPixel() || this.getSizeUnit().getValue() == DimensionUnit.PIXELS) {
                // Usa sempre il set pixel se da CBL e' in pixels
                setLinesUnit(new DimensionUnit(DimensionUnit.PIXELS));
                if (sa.getExprLines().getKeyWord().getToknum() == 10002
                        || sa.getExprLines().getKeyWord().getToknum() == 10017) {
                    this.setLines(0);
                    setLinesPixels(Float.valueOf(sa.getExprLines().getKeyWord().getWord().replace(',', '.')));
                }
            } else {
                if (sa.getLinesInCell()) {
                    setLinesUnit(new DimensionUnit(DimensionUnit.CELLS));
                }
                if (sa.getExprLines().getKeyWord().getToknum() == 10002
                        || sa.getExprLines().getKeyWord().getToknum() == 10017) {
                    float newLines = Float.valueOf(sa.getExprLines().getKeyWord().getWord()
                            .replace(',', '.'));
                    if (hasBitmapHandle && !sa.getLinesInCell()) {
                        setLines(0);
                        setLinesPixels(newLines);
                        setLinesUnit(new DimensionUnit(DimensionUnit.PIXELS));
                    } else {
                        setLines(newLines);
                    }
                }
            }
        } else if (sa.getVLines() != null) {
            setLinesVariable(sa.getVLines().getNameIde());
            if (sa.getLinesInCell()) {
                setLinesUnit(new DimensionUnit(DimensionUnit.CELLS));
            } else if (sa.getLinesInPixel()) {
                setLinesUnit(new DimensionUnit(DimensionUnit.PIXELS));
            }
        }
        // setto id
        if (sa.getAttrID() != null) {
            // A numeric id is read through getAsInt and parsed as int; any other token is kept as
            // the id variable name.
            if (sa.getAttrID().getToknum() == 10002 || sa.getAttrID().getToknum() == 10017) {
                this.setId(Integer.parseInt(sa.getAttrID().getAsInt()));
            } else {
                setIdVariable(sa.getAttrID().getWord());
            }
        }

        // setto font
        if (sa.getVFont() != null) {
            setFontVariable(sa.getVFont().getNameIde());
        }

        // setto gli attributi del colore
        if (sa.getAttrHIGHLIGHT()) {
            highlight = true;
        }
        if (sa.getAttrBACKHIGHT()) {
            backhigh = true;
        }
        if (sa.getAttrBACKLOW()) {
            backlow = true;
        }
        if (sa.getAttrLOWLIGHT()) {
            lowlight = true;
        }
        // ENABLED bound to a variable stores the name and leaves the choice unchanged. ENABLED
        // without a variable enables the control, and no ENABLED attribute disables it.
        if (sa.getAttrENABLED()) {
            if (sa.getVEnabled() != null) {
                setEnabledVariable(sa.getVEnabled().getNameIde().toString());
            } else {
                setEnabled(true);
            }
        } else {
            setEnabled(false);
        }

        if (sa.getAttrREVERSE()) {
            reverse = true;
        }
        if (sa.getAttrBLINK()) {
            blink = true;
        }

        boolean underline = false;
        if (sa.getAttrUNDERLINE()) {
            underline = true;
        }

        // The existing choice object is updated in place: TRUE with the attribute, FALSE without
        // it, and a variable name only when VISIBLE is bound to one.
        if (sa.getAttrVISIBLE()) {
            if (sa.getVVisible() != null) {
                setVisibleVariable(sa.getVVisible().getNameIde().toString());
            } else {
                this.visible.setValue(BooleanChoice.TRUE);
            }
        } else {
            this.visible.setValue(BooleanChoice.FALSE);
        }

        // A combined ColorType is created only when a color code or any of the flags is present;
        // setSecure is passed as the false it was initialised to. setColor also repaints the
        // component.
        if (codeColor != -1 || backhigh || backlow || highlight || lowlight || reverse || blink
                || underline) {
            this.setColor(new ColorType(codeColor, backhigh, backlow, highlight,
                    lowlight, reverse, setSecure, blink, underline));
        }

        if (sa.getExprBackgroundColor() != null) {
            // With the RGB flag, the truncated code is taken as an RGB value. Without it, a
            // negative code -n is taken as RGB n, and a non-negative code as a plain color number.
            int code = (int) Float.valueOf(sa.getExprBackgroundColor().getKeyWord().getWord()
                    .replace(',', '.')).floatValue();
            if (sa.getAttrBACK_RGB()) {
                setBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(code));
            } else {
                if (code < 0) {
                    setBackgroundColor(BackgroundColorType
                            .getRgbBackgroundColorType(-(code)));

                } else {
                    this.setBackgroundColor(new BackgroundColorType(code));
                }
            }
        } else if (sa.getVBackground() != null) {
            this.setBackgroundColorVariable(sa.getVBackground().getNameIde());
        }
        if (sa.getExprForegroundColor() != null) {
            // Same rules as the background: the RGB flag, a negative code meaning RGB of its
            // absolute value, or a plain color number.
            int code = (int) Float.valueOf(sa.getExprForegroundColor().getKeyWord().getWord()
                    .replace(',', '.')).floatValue();
            if (sa.getAttrFORE_RGB()) {
                setForegroundColor(ForegroundColorType.getRgbForegroundColorType(code));
            } else {
                if (code < 0) {
                    this.setForegroundColor(ForegroundColorType
                            .getRgbForegroundColorType(-(code)));

                } else {
                    this.setForegroundColor(new ForegroundColorType(code));
                }
            }
        } else if (sa.getVForeground() != null) {
            this.setForegroundColorVariable(sa.getVForeground().getNameIde());
        }
        // Style keywords switch on the cell flags, which reconvert size and lines at once, and
        // no-tab.
        if (styles.contains("HEIGHT-IN-CELLS")) {
            setHeightInCells(true);
        }
        if (styles.contains("WIDTH-IN-CELLS")) {
            setWidthInCells(true);
        }
        if (styles.contains("NO-TAB")) {
            this.setNoTab(true);
        }

        // Aggiungo event-procedure se presenti
        IToken tok;
        // THRU is read only when a first event paragraph exists.
        if ((tok = sa.getAttrEVENT_p1()) != null) {
            this.eventProc = tok.getWord();
            if ((tok = sa.getAttrEVENT_p2()) != null) {
                this.eventProcThru = tok.getWord();
            }
        }
        // Each generic property is read from its first value: a token as a literal, otherwise a
        // variable name. EVENT-LIST is the exception and reads every value.
        for (int i = 0; i < properties.size(); i++) {
            String propertyName = properties.getKey(i);

            if (propertyName.equals("HINT")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    // A quoted word of at least two characters loses its quotes, so "\"Hi\""
                    // becomes "Hi". A resource keeps its raw quoted word behind an "R" prefix, and
                    // an unquoted word is kept as is.
                    if (properties.getValue(i)[0].getToken().getWord().length() > 1
                            && (properties.getValue(i)[0].getToken().getWord().charAt(0) == '"'
                                    || properties.getValue(i)[0].getToken().getWord().charAt(0) == '\'')) {
                        if (!properties.getValue(i)[0].getToken().isResource()) {
                            this.setHint(properties.getValue(i)[0].getToken()
                                    .getWord().substring(1, properties.getValue(i)[0]
                                            .getToken().getWord().length() - 1));
                        } else {
                            this.setHint("R"
                                    + properties.getValue(i)[0].getToken().getWord());
                        }
                    } else {
                        this.setHint(properties.getValue(i)[0].getToken().getWord());
                    }
                } else {
                    this.setHintVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }
            } else if (propertyName.equals("CUSTOM-DATA")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    // Same quoting rules as HINT: quotes stripped, "R" plus the raw word for
                    // resources, other words kept verbatim.
                    if (properties.getValue(i)[0].getToken().getWord().length() > 1
                            && (properties.getValue(i)[0].getToken().getWord().charAt(0) == '"'
                                    || properties.getValue(i)[0].getToken().getWord().charAt(0) == '\'')) {
                        if (!properties.getValue(i)[0].getToken().isResource()) {
                            this.setCustomData(properties.getValue(i)[0].getToken()
                                    .getWord().substring(1, properties.getValue(i)[0]
                                            .getToken().getWord().length() - 1));
                        } else {
                            this.setCustomData("R"
                                    + properties.getValue(i)[0].getToken().getWord());
                        }
                    } else {
                        this.setCustomData(properties.getValue(i)[0].getToken().getWord());
                    }
                } else {
                    this.setCustomDataVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }
            } else if (propertyName.equals("LAYOUT-DATA")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    // The number is parsed and truncated before being stored as text, so "2.7" is
                    // stored as "2".
                    setLayoutData((int) PropertyDescriptorRegistry.parseFloat(properties.getValue(i)[0].getToken()
                            .getWord()));
                } else if (properties.getValue(i)[0].getVariableName() != null) {
                    this.setLayoutDataVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }
            } else if (propertyName.equals("MIN-WIDTH")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    // Parsed with Float.parseFloat, so a malformed number throws
                    // NumberFormatException out of loadFromCbl. The value is kept in logical
                    // units, and the other limits below behave the same way.
                    setMinWidth(Float.parseFloat(properties.getValue(i)[0].getToken().getWord()));
                } else {
                    setMinWidthVariable(properties.getValue(i)[0].getVariableName().getNameIde());
                }

            } else if (propertyName.equals("MAX-WIDTH")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    setMaxWidth(Float.parseFloat(properties.getValue(i)[0].getToken().getWord()));
                } else {
                    setMaxWidthVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }

            } else if (propertyName.equals("MIN-HEIGHT")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    setMinHeight(Float.parseFloat(properties.getValue(i)[0].getToken().getWord()));
                } else {
                    setMinHeightVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }

            } else if (propertyName.equals("MAX-HEIGHT")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    setMaxHeight(Float.parseFloat(properties.getValue(i)[0].getToken().getWord()));
                } else {
                    setMaxHeightVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }
            } else if (propertyName.equals("CSS-BASE-STYLE-NAME")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    setBaseCssStyleName(properties.getValue(i)[0].getToken().getWord());
                } else {
                    setBaseCssStyleNameVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }
            } else if (propertyName.equals("CSS-STYLE-NAME")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    setCssStyleName(properties.getValue(i)[0].getToken().getWord());
                } else {
                    setCssStyleNameVariable(properties.getValue(i)[0].getVariableName()
                            .getNameIde());
                }
            } else if (propertyName.equals("EVENT-LIST")) {
                final StringBuilder bb = new StringBuilder();
                // Every value token is joined with commas, the same stored form setCobolEventList
                // produces.
                for (int k = 0; k < properties.getValue(i).length; k++) {
                    if (k > 0) {
                        bb.append(',');
                    }
                    bb.append(properties.getValue(i)[k].getToken().getWord());
                }
                eventList = bb.toString();
            } else if (propertyName.equals("EXCLUDE-EVENT-LIST")) {
                if (properties.getValue(i)[0].getToken() != null) {
                    // Only a literal value is read; it is parsed, truncated and wrapped as a
                    // BooleanChoice.
                    this.setCobolExcludeEventList(new BooleanChoice((int) PropertyDescriptorRegistry.parseFloat(properties.getValue(i)[0]
                            .getToken().getWord())));
                }
            }
        }
    }

    public void setMsgMouseEnteredEv(String msgMouseEnteredEv) {
        this.msgMouseEnteredEv = msgMouseEnteredEv;
    }

    public String getMsgMouseEnteredEv() {
        return msgMouseEnteredEv;
    }

    /**
     * @param msgMouseExitedEv
     *            the msgMouseExitedEv to set
     */
    public void setMsgMouseExitedEv(String msgMouseExitedEv) {
        // Read by hasEvents and written as the msg-mouse-exit entry by getParagraphCode.
        this.msgMouseExitedEv = msgMouseExitedEv;
    }

    /**
     * @return the msgMouseExitedEv
     */
    public String getMsgMouseExitedEv() {
        return msgMouseExitedEv;
    }

    public String getOtherEv() {
        return otherEv;
    }

    public void setOtherEv(String otherEv) {
        this.otherEv = otherEv;
    }

    /**
     * @return the notifyMouse
     */
    public boolean isNotifyMouse() {
        return notifyMouse;
    }

    /**
     * @param notifyMouse
     *            the notifyMouse to set
     */
    public void setNotifyMouse(boolean notifyMouse) {
        // Only the generated notify-mouse clause depends on it; the component's listeners are not
        // changed here.
        this.notifyMouse = notifyMouse;
    }

    @Override
    public ColorPalette getPalette() {
        return palette;
    }

    @Override
    public void setPalette(ColorPalette palette) {
        // The new palette affects later color lookups only; colors already on the component change
        // at the next setColor or refreshComponent.
        this.palette = palette;
    }

    public DragMode getDragMode() {
        return dragMode;
    }

    public void setDragMode(DragMode dragMode) {
        // getScreenSectionCode reads getValue() from it for the drag-mode clause unless a
        // drag-mode variable takes its place.
        this.dragMode = dragMode;
    }

    public String getDragModeVariable() {
        return dragModeVar;
    }

    public void setDragModeVariable(String dragModeVar) {
        this.dragModeVar = dragModeVar;
    }

    public String getMsgDragEv() {
        return msgDragEv;
    }

    public void setMsgDragEv(String msgDragEv) {
        // Read by hasEvents and written as the msg-drag entry by getParagraphCode; msgDropEv below
        // plays the same role for msg-drop.
        this.msgDragEv = msgDragEv;
    }

    public String getMsgDropEv() {
        return msgDropEv;
    }

    public void setMsgDropEv(String msgDropEv) {
        this.msgDropEv = msgDropEv;
    }

}
