/*
 * Provides the abstract base for a tab-control bean in the screen painter: it keeps an ordered
 * list of TabPage children and generates COBOL source text for the control. Adding, replacing or
 * removing a page first updates the Vector, the page's parent link and its cell size, and then
 * calls the matching int* hook so the concrete subclass can update its visual component. Code
 * generation appends to the superclass output: relative offset, gradient and background bitmap
 * through one shared GradientManager, tab and active-tab colors, events, and tab-to-add and
 * bitmap-number lines built from the pages sorted by tab order. Geometry, hit-testing and
 * selection are left to subclasses.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.TabOrientation;

import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public abstract class AbstractTabbedPane 
extends AbstractInputField 
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds pages in index order, which is not tab order; only getTabToAddCode sorts, and it sorts
     * a copy from getPages(), so this order never changes there.
     */
    protected Vector<TabPage> pages = new Vector<TabPage>();
    /**
     * Emitted as bitmap-width by getTabbedPaneScreenSectionCode unless bitmapWidthVar is passed in
     * its place.
     */
    private int bitmapWidth = 16;
    /**
     * Written to the generated code only when it is greater than 1, so the default of 1 adds no
     * value line.
     */
    private int value = 1;
    /**
     * In getTabToAddCode a non-empty valueVar is written in place of the numeric value, but only
     * when value is greater than 1; valueVar is also given to getVariableCode when forScreenTest
     * is false.
     */
    private String valueVar, valuePicture, bitmapWidthVar;
    /**
     * Passed together to getEventCode as the event and its second argument for cmd-tabchanged.
     */
    private String
        cmdTabChangedEv, cmdTabChangedEx;
    /**
     * Tab image, emitted as bitmap-handle; it is separate from the background bitmap, which is
     * held by gradientManager.
     */
    private ImageType image;
    /**
     * Tab colors are written by getTabbedPaneScreenSectionCode, not by getScreenSectionCode; each
     * Var field is passed alongside its color to getVariableColorCode.
     */
    private ColorType tabColor = ColorType.DISABLED_COLOR;
    private ForegroundColorType tabForegroundColor = 
        ForegroundColorType.DISABLED_COLOR2;
    private BackgroundColorType tabBackgroundColor = 
        BackgroundColorType.DISABLED_COLOR2;
    private String
        tabColorVar,
        tabBackgroundColorVar,
        tabForegroundColorVar;
    private boolean relativeOffset;
    /**
     * Active-tab colors and their Var fields are written by getScreenSectionCode, in the order
     * color, background, foreground.
     */
    private ColorType activeTabColor = ColorType.DISABLED_COLOR;
    private ForegroundColorType activeTabForegroundColor = 
        ForegroundColorType.DISABLED_COLOR2;
    private BackgroundColorType activeTabBackgroundColor = 
        BackgroundColorType.DISABLED_COLOR2;
    private String
        activeTabColorVar,
        activeTabBackgroundColorVar,
        activeTabForegroundColorVar;

    /**
     * Final, so the background bitmap and gradient accessors below and getGradientManager() all
     * act on one instance for the life of the bean.
     */
    private final GradientManager gradientManager = new GradientManager();

    /**
     * Mouse events are passed to getEventCode with null as the second argument, unlike
     * cmd-tabchanged.
     */
    private String
        msgMouseClickedEv,
        msgMouseDblclickEv;

    public AbstractTabbedPane(Component component) {
        super(component);
    }

    public ColorType getActiveTabColor() {
        return activeTabColor;
    }
    public void setActiveTabColor(ColorType activeTabColor) {
        this.activeTabColor = activeTabColor;
    }
    public ForegroundColorType getActiveTabForegroundColor() {
        return activeTabForegroundColor;
    }
    public void setActiveTabForegroundColor(ForegroundColorType activeTabForegroundColor) {
        this.activeTabForegroundColor = activeTabForegroundColor;
    }
    public BackgroundColorType getActiveTabBackgroundColor() {
        return activeTabBackgroundColor;
    }
    public void setActiveTabBackgroundColor(BackgroundColorType activeTabBackgroundColor) {
        this.activeTabBackgroundColor = activeTabBackgroundColor;
    }
    public String getActiveTabColorVariable() {
        return activeTabColorVar;
    }
    public void setActiveTabColorVariable(String activeTabColorVar) {
        this.activeTabColorVar = activeTabColorVar;
    }
    public String getActiveTabBackgroundColorVariable() {
        return activeTabBackgroundColorVar;
    }
    public void setActiveTabBackgroundColorVariable(String activeTabBackgroundColorVar) {
        this.activeTabBackgroundColorVar = activeTabBackgroundColorVar;
    }
    public String getActiveTabForegroundColorVariable() {
        return activeTabForegroundColorVar;
    }
    public void setActiveTabForegroundColorVariable(String activeTabForegroundColorVar) {
        this.activeTabForegroundColorVar = activeTabForegroundColorVar;
    }
    public boolean isRelativeOffset() {
        return relativeOffset;
    }
    public void setRelativeOffset(boolean relativeOffset) {
        this.relativeOffset = relativeOffset;
    }
    /**
     * The background bitmap, its scale and the gradient settings all delegate to gradientManager;
     * no copy of them is kept in this class.
     */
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
    public void setBackgroundBitmapScaleVariable(String backgroundBitmapScaleVar) {
        gradientManager.setBitmapScaleVariable(backgroundBitmapScaleVar);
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
    public void setGradientOrientationVariable(String gradientOrientationVar) {
        gradientManager.setOrientationVariable(gradientOrientationVar);
    }
    public void setGradientColor1(ForegroundColorType gradientColor1) {
        gradientManager.setColor1(gradientColor1);
    }
    public void setGradientColor2(ForegroundColorType gradientColor2) {
        gradientManager.setColor2(gradientColor2);
    }
    public void setGradientColor1Variable(String gradientColor1Var) {
        gradientManager.setColor1Variable(gradientColor1Var);
    }
    public void setGradientColor2Variable(String gradientColor2Var) {
        gradientManager.setColor2Variable(gradientColor2Var);
    }
    
    /**
     * Changes made through the returned manager show up in the delegating getters above and in
     * getScreenSectionCode.
     */
    public GradientManager getGradientManager()
    {
        return gradientManager;
    }
    
    public abstract TabOrientation getTabOrientation();
    
    public abstract boolean isAllowContainer();
    
    public abstract String getBeforeTabchangeDisplay();
    
    public abstract String getAfterTabchangeDisplay();

    /**
     * The pixel and cell amounts to add are supplied by subclasses; nothing in this class reads
     * them.
     */
    public abstract float getLinePixelsToAdd();

    public abstract float getColPixelsToAdd();
    
    public abstract float getLineToAdd();

    public abstract float getColToAdd();

    /**
     * Sets a TabPage per index in this TabbedPane.
     * If the index is out of the pages range,
     * this method will add a page in the end.
     * @param index
     * @param page
     */
    public void setPageAt(int index, TabPage page) {
        // A negative index, or one at or past the end, appends instead: setPageAt(5, p) on a
        // 3-page pane makes p the fourth page.
        if (index < 0 || index >= getPageCount())
        {
            addPage(page);
            return;
        }

        final TabPage currentPage = pages.elementAt(index);
        // Detaches the replaced page before the slot is overwritten; unlike removePage, no
        // removeTabOrder call is made for it.
        currentPage.setParent(null);

        pages.setElementAt(page, index);
        page.setParent(this);

        // The hook runs after the Vector and parent link are updated, so the subclass sees the new
        // page in place.
        intSetPageAt(index,page);

        // Gives the new page this pane's cell size, as addPage does.
        page.setCellSize(cellWidth, cellHeight);
    }

    public void addPage(TabPage page) {
        // -1 selects the append branch of addPage(int, TabPage).
        addPage(-1,page);
    }

    public void addPage(int index, TabPage page) {
        // An index equal to size() also appends; the original index, possibly -1 or out of range,
        // is still passed unchanged to intAddPage.
        if (index < 0 || index >= pages.size()) {
            pages.addElement(page);
        }
        else pages.add(index, page);
        // Cell size and parent are set before the hook, so the subclass receives a fully linked
        // page.
        page.setCellSize(cellWidth, cellHeight);
        page.setParent(this);
        intAddPage(index,page);
    }

    /**
     * Returns the index of a TabPage in this TabbedPane.
     * If the TabPage is not in the array, -1 is returned.
     * @param page
     * @return
     */
    public int indexOfPage(TabPage page)
    {
        // Vector.indexOf compares with equals and returns the first match.
        return pages.indexOf(page);
    }

    protected abstract void intAddPage(int index, TabPage page);

    protected abstract void intSetPageAt(int index, TabPage page);

    public TabPage getPageAt(int index) 
    {
        // Only the upper bound is checked; a negative index reaches elementAt, which throws
        // ArrayIndexOutOfBoundsException.
        if (index < getPageCount()) {
            return pages.elementAt(index);
        }
        return null;
    }

    public int getPageCount() {
        return pages.size();
    }

    public void removePage(TabPage page) {
        // The index is taken before removal so the hook gets the former position; if the page is
        // absent it is -1 and the remaining steps still run.
        final int index = pages.indexOf(page);
        pages.removeElement(page);
        page.setParent(null);
        intRemovePage(index,page);
        // Runs after removal, so getPages() inside removeTabOrder no longer includes the removed
        // page.
        removeTabOrder(page.getTabOrder());
    }

    protected abstract void intRemovePage(int index, TabPage page);

    public void removeAllPages() {
        // Always removes element 0 through removePage, so the hook and tab-order bookkeeping run
        // once per page.
        while(pages.size() > 0)
        {
            removePage(pages.elementAt(0));
        }
    }

    public TabPage[] getPages() 
    {
        // Returns a new array each call; callers may sort or change it without touching pages.
        final TabPage[] result = new TabPage[getPageCount()];
        pages.toArray(result);
        return result;
    }

    public void setPages(TabPage[] newPages) {
        // The new array order becomes the index order; pages are appended one at a time, so each
        // one gets the cell size and parent link and intAddPage is called for it.
        removeAllPages();
        for(int i = 0; i < newPages.length ; i++)
        {
            addPage(newPages[i]);
        }
    }

    @Override
    public void setCellSize(int cellWidth, int cellHeight) 
    {
        // Passes the new cell size on to every page so children match the pane.
        super.setCellSize(cellWidth,cellHeight);
        for(int ind = 0; ind < pages.size(); ind++) {
            pages.elementAt(ind).setCellSize(cellWidth,cellHeight);
        }
    }

    /**
     * @param valuePicture The valuePicture to set.
     */
    public void setValuePicture(String valuePicture) {
        this.valuePicture = valuePicture;
    }
    /**
     * @return Returns the valuePicture.
     */
    public String getValuePicture() {
        return valuePicture;
    }
    /**
     * @param image The image to set.
     */
    public void setBitmap(ImageType image) {
        this.image = image;
    }
    /**
     * @return Returns the image.
     */
    public ImageType getBitmap() {
        return image;
    }
    /**
     * @param bitmapWidth The bitmapWidth to set.
     */
    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }
    /**
     * @return Returns the bitmapWidth.
     */
    public int getBitmapWidth() {
        return bitmapWidth;
    }
    /**
     * @param bitmapWidthVar The bitmapWidthVar to set.
     */
    public void setBitmapWidthVariable(String bitmapWidthVar) {
        this.bitmapWidthVar = bitmapWidthVar;
    }
    /**
     * @return Returns the bitmapWidthVar.
     */
    public String getBitmapWidthVariable() {
        return bitmapWidthVar;
    }

    @Override
    protected void initializeComponent() {
        super.initializeComponent();
        //Default size initialization.
        setSize(20.0F);
        setLines(10.0F);
    }

    /**
     * Hit-testing and scrolling are left to the subclass that draws the tabs.
     */
    public abstract int indexAtLocation(int x, int y);

    public abstract boolean leftScrollAtLocation(int x, int y);

    public abstract boolean rightScrollAtLocation(int x, int y);

    public abstract void selectPage(int index);

    public abstract void scrollRight();

    public abstract void scrollLeft();

    public abstract int getButtonsHeight();

    public abstract int getSelectedIndex();

    public void setCmdTabChangedEv(String cmdTabChangedEv) {
        this.cmdTabChangedEv = cmdTabChangedEv;
    }
    public String getCmdTabChangedEv() {
        return cmdTabChangedEv;
    }
    public void setCmdTabChangedEx(String cmdTabChangedEx) {
        this.cmdTabChangedEx = cmdTabChangedEx;
    }
    public String getCmdTabChangedEx() {
        return cmdTabChangedEx;
    }
    /**
     * @param value The value to set.
     */
    public void setValue(int value) {
        this.value = value;
    }
    /**
     * @return Returns the value.
     */
    public int getValue() {
        return value;
    }
    /**
     * @param valueVar The valueVar to set.
     */
    public void setValueVariable(String valueVar) {
        this.valueVar = valueVar;
    }
    /**
     * @return Returns the valueVar.
     */
    public String getValueVariable() {
        return valueVar;
    }

    /**
     * Writes three kinds of lines: one tab-to-add line with the titles, one bitmap-number line,
     * and a tab-index/tab-enabled 0 line for each disabled page. Positions come from the order of
     * the given array.
     */
    protected void getTabPagesCode(TabPage []pages,
            CobolFormatter cobolFormatter,
            String padding,
            boolean doubleQuotes,
            boolean asLiteral,
            StringBuilder sb) {

        final int numberOfPages = pages.length;

        final StringBuilder tabs = new StringBuilder(padding);
        // One page produces a bare value; two or more produce a parenthesised list.
        if (numberOfPages == 1)
        {
            final String titleVar = pages[0].getTitleVariable();
            // When asLiteral is true the title variable is ignored and the literal title is used.
            if (asLiteral || titleVar == null || titleVar.length() == 0)
            {
                final String title = pages[0].getTitle();
                // A page with a null title and no variable adds nothing: one such page leaves a
                // line with just the padding, and in a list it is skipped, so later titles move up
                // a position.
                if (title != null)
                {
                    tabs.append("tab-to-add ");
                    VelteraBeanConstants.getStringCode(title, doubleQuotes, tabs);
                }
            }
            else
            {
                tabs.append("tab-to-add ");
                tabs.append(titleVar);
            }
        }
        else
        {
            // For example, pages with title variables T1 and T2 give "tab-to-add ( T1 T2)".
            tabs.append("tab-to-add (");
            for(int ind = 0; ind < numberOfPages; ind++)
            {
                final String titleVar = pages[ind].getTitleVariable();
                if (asLiteral || titleVar == null || titleVar.length() == 0)
                {
                    final String title = pages[ind].getTitle();
                    if (title != null)
                    {
                        tabs.append(" ");
                        VelteraBeanConstants.getStringCode(title, doubleQuotes, tabs);
                    }
                }
                else
                {
                    tabs.append(" ");
                    tabs.append(titleVar);
                }
            }
            tabs.append(")");
        }
        // Each line is passed through formatLine before it is appended to sb.
        sb.append(cobolFormatter.formatLine(tabs.toString()));

        // The builder is reused; it is reset to the padding before each new line.
        tabs.setLength(0);
        tabs.append(padding);
        if (numberOfPages == 1)
        {
            // A bitmap number is written for every page, so it has one entry per page even where a
            // title was skipped.
            tabs.append("bitmap-number ");
            tabs.append(pages[0].getBitmapNumber());
        }
        else
        {
            tabs.append("bitmap-number (");
            for(int ind = 0; ind < numberOfPages; ind++)
            {
                tabs.append(" ");
                tabs.append(pages[ind].getBitmapNumber());
            }
            tabs.append(")");
        }
        sb.append(cobolFormatter.formatLine(tabs.toString()));
        
        // tab-index is the 1-based position in the array: with a disabled third page the line is
        // "tab-index 3 tab-enabled 0".
        for(int i = 0 ; i<numberOfPages ; i++) {
            if(!pages[i].isEnabled()) {
                tabs.setLength(0);
                tabs.append(padding);
                tabs.append("tab-index ").append(i+1);
                tabs.append(" tab-enabled 0");
                sb.append(cobolFormatter.formatLine(tabs.toString()));
            }
        }
    }
    
    /**
     * Returns an empty string when there are no pages. With a null modifyName the clauses are
     * written at padding; otherwise they follow a "modify <name>" line and are indented three more
     * spaces.
     */
    protected final String getTabToAddCode(CobolFormatter cobolFormatter,
            String modifyName,
            String padding,
            boolean doubleQuotes,
            boolean asLiteral) {
        final StringBuilder sb = new StringBuilder();
        final TabPage []pages = getPages();
        
        if (pages.length > 0)
        {
            // Sorts the copy by tab order so generated tab indexes follow tab order, not index
            // order.
            Arrays.sort(pages, tabpageTabOrderComparator);

            String localPadding = padding;
            if (modifyName != null)
            {
                sb.append(cobolFormatter.formatLine(padding + "modify " + modifyName));
                localPadding += "   ";
            }
             
            getTabPagesCode(pages, cobolFormatter, localPadding,
                    doubleQuotes, asLiteral, sb);

            // For example, value 3, no valueVar and modifyName "tab1" give a separate "modify tab1
            // value 3" line at the outer padding; with no modifyName the line is "value 3" at
            // localPadding.
            if (value > 1)
            {
                final StringBuilder currentLine = new StringBuilder();
                if (modifyName != null)
                {
                    currentLine.append(padding);
                    currentLine.append("modify "); 
                    currentLine.append(modifyName);
                    currentLine.append(" value ");
                }
                else
                {
                    currentLine.append(localPadding);
                    currentLine.append("value ");
                }
                if (valueVar != null && valueVar.length() > 0)
                {
                    currentLine.append(valueVar); 
                }
                else
                {
                    currentLine.append(value); 
                }
                sb.append(cobolFormatter.formatLine(currentLine.toString()));
            }
        }
        return(sb.toString());
    }

    /**
     * Protected helper for subclasses; every call appends the tab colors, bitmap width and bitmap
     * handle to a new builder, and the value variable only when forScreenTest is false.
     */
    protected String getTabbedPaneScreenSectionCode(
            CobolFormatter cobolFormatter,
            String spaces,
            boolean forScreenTest) 
    {
        final StringBuilder sb = new StringBuilder();

        if (!forScreenTest)
        {
            VelteraBeanConstants.getVariableCode(cobolFormatter, 
            		valueVar, 
            		"value", 
            		spaces, 
            		sb);
        }
        
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                tabColorVar,
                tabColor,	
                0,
                "tab-color",
                spaces,
                sb,
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                tabBackgroundColorVar,
                tabBackgroundColor,
                0,
                "tab-background-color",
                spaces,
                sb,
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                tabForegroundColorVar,
                tabForegroundColor,
                0,
                "tab-foreground-color",
                spaces,
                sb,
                forScreenTest);
        VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter,
                bitmapWidthVar,
                bitmapWidth,
                0,
                "bitmap-width",
                spaces,
                sb,
                forScreenTest);
        VelteraBeanConstants.getBitmapCode(
                cobolFormatter,
                image,
                "bitmap-handle",
                spaces,
                sb);


        return (sb.toString());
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
    
    @Override
    public String getParagraphCode(
    		CobolFormatter cobolFormatter, 
            boolean forExceptions,
            String indent) 
    {
        // Begins with the superclass paragraph code and appends the two mouse events and then
        // cmd-tabchanged, in that order.
        StringBuilder sb = new StringBuilder(super.getParagraphCode(cobolFormatter, forExceptions,indent)); //NOPMD
        
        VelteraBeanConstants.getEventCode(
                cobolFormatter,
                msgMouseClickedEv,
                null,
                "msg-mouse-clicked",
                forExceptions,
                indent,
                sb);
        VelteraBeanConstants.getEventCode(
                cobolFormatter,
                msgMouseDblclickEv,
                null,
                "msg-mouse-dblclick",
                forExceptions,
                indent,
                sb);
        VelteraBeanConstants.getEventCode(
                cobolFormatter,
                cmdTabChangedEv,
                cmdTabChangedEx,
                "cmd-tabchanged",
                forExceptions,
                indent,
                sb);

        return(sb.toString());
    }

    @Override
    public Vector<String> getControlNames()
    {
        // Begins with this bean's own name rather than super.getControlNames(), and then adds
        // every page's names in index order.
        final Vector<String> names = new Vector<String>();
        names.add(getName());
        for(int ind = 0; ind < pages.size(); ind++) {
            names.addAll(pages.elementAt(ind).getControlNames());
        }
        return(names);
    }
    
    @Override
    public Vector<Integer> getControlIds()
    {
        final Vector<Integer> ids = new Vector<Integer>();
        // Unlike getControlNames, this begins with the superclass ids before it adds those of each
        // page.
        ids.addAll(super.getControlIds());
        for(int ind = 0; ind < pages.size(); ind++) {
            ids.addAll(pages.elementAt(ind).getControlIds());
        }
        return(ids);
    }

    public void updateTabOrders(TabPage currentEllement, int oldTabOrder)
    {
        // Passes a fresh array of pages, in index order, so the helper sees all current pages.
        VelteraBeanConstants.updateTabOrders(getPages(), currentEllement, oldTabOrder);
    }

    public void removeTabOrder(int tabOrder)
    {
        VelteraBeanConstants.removeTabOrder(getPages(), tabOrder);
    }


    /**
     * @return the exception values collected from the tab pages
     */
    @Override
    public Vector<Integer> getControlExceptionValues() 
    {
    	// Collects values only from the pages; the superclass's own values are not included.
    	final Vector<Integer> res = new Vector<Integer>();
    	final TabPage []pages = getPages();
    	for(int i=0;i<pages.length;i++) {
    		res.addAll(pages[i].getControlExceptionValues());
        }
        return(res);
    }

    /**
     * @return Returns the tabColor.
     */
    public ColorType getTabColor() {
        return tabColor;
    }
    /**
     * @return Returns the tabForegroundColor.
     */
    public ForegroundColorType getTabForegroundColor() {
        return tabForegroundColor;
    }
    /**
     * @return Returns the tabBackgroundColor.
     */
    public BackgroundColorType getTabBackgroundColor() {
        return tabBackgroundColor;
    }
    /**
     * @param tabColor The tabColor to set.
     */
    public void setTabColor(ColorType tabColor) {
        this.tabColor = tabColor;
    }
    /**
     * @param tabForegroundColor The tabForegroundColor to set.
     */
    public void setTabForegroundColor(ForegroundColorType tabForegroundColor) {
        this.tabForegroundColor = tabForegroundColor;
    }
    /**
     * @param tabBackgroundColor The tabBackgroundColor to set.
     */
    public void setTabBackgroundColor(BackgroundColorType tabBackgroundColor) {
        this.tabBackgroundColor = tabBackgroundColor;
    }
    /**
     * @return Returns the tabColorVar.
     */
    public String getTabColorVariable() {
        return tabColorVar;
    }
    /**
     * @return Returns the tabBackgroundColorVar.
     */
    public String getTabBackgroundColorVariable() {
        return tabBackgroundColorVar;
    }
    /**
     * @return Returns the tabForegroundColorVar.
     */
    public String getTabForegroundColorVariable() {
        return tabForegroundColorVar;
    }
    /**
     * @param tabColorVar The tabColorVar to set.
     */
    public void setTabColorVariable(String tabColorVar) {
        this.tabColorVar = tabColorVar;
    }
    /**
     * @param tabBackgroundColorVar The tabBackgroundColorVar to set.
     */
    public void setTabBackgroundColorVariable(String tabBackgroundColorVar) {
        this.tabBackgroundColorVar = tabBackgroundColorVar;
    }
    /**
     * @param tabForegroundColorVar The tabForegroundColorVar to set.
     */
    public void setTabForegroundColorVariable(String tabForegroundColorVar) {
        this.tabForegroundColorVar = tabForegroundColorVar;
    }

    
    @Override
    public String getScreenSectionCode(
            CobolFormatter cobolFormatter,
            int level,
            boolean decimalPointComma,
            boolean addQuotes,
            boolean forScreenTest)
    {
        // Adds relative-offset, the gradient settings and the active-tab colors to the superclass
        // output; the plain tab colors come from getTabbedPaneScreenSectionCode instead.
        final StringBuilder sb = new StringBuilder(super.getScreenSectionCode(
                cobolFormatter,
                level,
                decimalPointComma,
                addQuotes,
                forScreenTest));
        
        // One indentation string, derived from level, is shared by every clause written below.
        final String spaces = VelteraBeanConstants.getSpaces(level);
        
        VelteraBeanConstants.getBooleanCode(
                cobolFormatter, 
                relativeOffset, 
                "relative-offset", 
                spaces, 
                sb);
        
        getGradientManager().getCode(cobolFormatter, spaces, sb, forScreenTest);
        
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                activeTabColorVar,
                activeTabColor,	
                0,
                "active-tab-color",
                spaces,
                sb,
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                activeTabBackgroundColorVar,
                activeTabBackgroundColor,
                0,
                "active-tab-background-color",
                spaces,
                sb,
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                activeTabForegroundColorVar,
                activeTabForegroundColor,
                0,
                "active-tab-foreground-color",
                spaces,
                sb,
                forScreenTest);
        return(sb.toString());
    }

    /**
     * A Comparator used to sort TabPage objects by tab-order.
     */
    private static final Comparator<TabPage> tabpageTabOrderComparator = 
        new Comparator<TabPage>()
    {
        @Override
        public int compare(TabPage tabPage1, TabPage tabPage2)
        {
            // Ascending tab order; Arrays.sort on objects is stable, so pages with equal tab
            // orders keep their index order.
            return(tabPage1.getTabOrder() - tabPage2.getTabOrder());
        }
    };
}
