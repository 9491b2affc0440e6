/*
 * Root of the report model. It holds the report-wide properties and owns every section. Each
 * single section (header, footer, page header, page footer) is replaced through a setter that
 * detaches the old section and attaches the new one by setting its parent. Group headers, group
 * footers and details are ordered Vectors whose add, remove and set methods keep each section's
 * parent link in step with the list it belongs to. getAllSections returns all sections in layout
 * order. A Report is always top level and has no parent.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.reportdesigner.beans.types.PaperSize;
import com.veltera.reportdesigner.beans.types.PrintSetup;
import com.veltera.reportdesigner.beans.types.WatermarkStyle;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.util.ColorPalette;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class provides a logical report description and stores all report objects.
 */
public class Report implements ReportElement {
    private String name;
    private String prefix;
    private String outputFileName;
    private String outputFileNameVar;
    private PaperSize paperSize;
    private PrintSetup printSetup;
    private String title;
    private ImageType watermark;
    private WatermarkStyle watermarkStyle;
    private String afterPrint;
    private String beforePrint;
    private String afterDoPrint;
    private String beforeDoPrint;
    private ReportHeader header;
    private ReportFooter footer;
    private ReportPageHeader pageHeader;
    private ReportPageFooter pageFooter;
    /**
     * Position in each Vector is the section's index for the indexOf, get, set and add methods.
     */
    private Vector<ReportGroupHeader> groupHeaders = new Vector<ReportGroupHeader>();
    private Vector<ReportGroupFooter> groupFooters = new Vector<ReportGroupFooter>();
    private Vector<ReportDetail> details = new Vector<ReportDetail>();
    private float size;
    private ColorPalette palette;

    /**
     * Default report constructor. Sets size to 8.27.
     *
     */
    public Report() {
        setPaperSize(new PaperSize());
        setPrintSetup(new PrintSetup());
        setSize(8.27f);
        this.watermarkStyle = new WatermarkStyle();
    }

    public ReportHeader getHeader() { return header; }
    public void setHeader(ReportHeader header) {
        // Clears the old section's parent before replacing it, so no detached section still points
        // at this report. Passing null just removes the section.
        if (this.header != null) this.header.setParent(null);
        this.header = header;
        if (this.header != null) this.header.setParent(this);
    }

    public ReportFooter getFooter() { return footer; }
    public void setFooter(ReportFooter footer) {
        if (this.footer != null) this.footer.setParent(null);
        this.footer = footer;
        if (this.footer != null) this.footer.setParent(this);
    }

    public ReportPageHeader getPageHeader() { return pageHeader; }
    public void setPageHeader(ReportPageHeader pageHeader) {
        if (this.pageHeader != null) this.pageHeader.setParent(null);
        this.pageHeader = pageHeader;
        if (this.pageHeader != null) this.pageHeader.setParent(this);
    }

    public ReportPageFooter getPageFooter() { return pageFooter; }
    public void setPageFooter(ReportPageFooter pageFooter) {
        if (this.pageFooter != null) this.pageFooter.setParent(null);
        this.pageFooter = pageFooter;
        if (this.pageFooter != null) this.pageFooter.setParent(this);
    }

    public int indexOfGroupHeader(ReportGroupHeader header) { 
        return groupHeaders.indexOf(header);
    }

    public void setGroupHeaderAt(int index, ReportGroupHeader header)
    {
        // Only overwrites an existing slot. An index at or beyond the count is ignored, and a
        // negative index makes elementAt throw.
        if (index < getGroupHeaderCount())
        {
            groupHeaders.elementAt(index)
                .setParent(null);
            groupHeaders.setElementAt(header, index);
            header.setParent(this);
        }
    }

    public ReportGroupHeader getGroupHeaderAt(int i)
    {
        // Returns null for an index at or beyond the count instead of throwing. A negative index
        // still throws.
        if (i < getGroupHeaderCount())
        {
            return groupHeaders.elementAt(i);
        }
        return null;
    }

    public int getGroupHeaderCount()
    {
        return groupHeaders.size();
    }

    public void addGroupHeader(ReportGroupHeader header)
    {
        addGroupHeader(-1, header);
    }

    /**
     * First detaches the header from its current parent, which the cast requires to be a Report,
     * and only then inserts it. The index therefore applies to the list after removal: with
     * [A,B,C], addGroupHeader(0, C) gives [C,A,B]. addGroupHeader(2, A) leaves [B,C] after
     * removal, and since 2 >= size, A is appended, giving [B,C,A].
     */
    public void addGroupHeader(int i, ReportGroupHeader header)
    {
        ReportElement p = header.getParent();
        if (p != null)
        {
            ((Report) p).removeGroupHeader(header);
        }
        // A negative or out-of-range index appends, which is how the one-argument overload,
        // passing -1, adds at the end.
        if (i < 0 || i >= groupHeaders.size()) {
            groupHeaders.addElement(header);
        } else {
            groupHeaders.add(i, header);
        }
        header.setParent(this);
    }

    public void removeGroupHeader(ReportGroupHeader header)
    {
        // Removes only the first occurrence, and clears the parent even when the header was not in
        // the list.
        groupHeaders.removeElement(header);
        header.setParent(null);
    }

    public void removeAllGroupHeaders() {
        // Removes one at a time through removeGroupHeader so every header gets its parent cleared,
        // which a bare clear of the Vector would not do.
        while (groupHeaders.size() > 0)
        {
            removeGroupHeader(groupHeaders
                .elementAt(0));
        }
    }

    public ReportGroupHeader[] getGroupHeaders() {
        // Returns a new array. Changing the array does not change the report, but the section
        // objects are shared.
        ReportGroupHeader[] retval = new ReportGroupHeader[this.getGroupHeaderCount()];
        groupHeaders.toArray(retval);
        return retval;
    }

    public void setGroupHeaders(ReportGroupHeader[] headers) {
        // Every incoming header goes through addGroupHeader, so a header still owned by another
        // report is first removed from it.
        removeAllGroupHeaders();
        for (int i = 0; i < headers.length; i++)
        {
            addGroupHeader(headers[i]);
        }
    }

    public int indexOfGroupFooter(ReportGroupFooter footer) { 
        return groupFooters.indexOf(footer);
    }

    public void setGroupFooterAt(int index, ReportGroupFooter footer)
    {
        if (index < getGroupFooterCount())
        {
            groupFooters.elementAt(index)
                .setParent(null);
            groupFooters.setElementAt(footer, index);
            footer.setParent(this);
        }
    }

    public ReportGroupFooter getGroupFooterAt(int i)
    {
        if (i < getGroupFooterCount())
        {
            return groupFooters.elementAt(i);
        }
        return null;
    }

    public int getGroupFooterCount()
    {
        return groupFooters.size();
    }

    public void addGroupFooter(ReportGroupFooter Footer)
    {
        addGroupFooter(-1, Footer);
    }

    /**
     * Same move-then-insert rule as addGroupHeader. With footers [A,B], addGroupFooter(5, A)
     * removes A and then appends it, giving [B,A].
     */
    public void addGroupFooter(int i, ReportGroupFooter footer)
    {
        ReportElement p = footer.getParent();
        if (p != null)
        {
            ((Report) p).removeGroupFooter(footer);
        }
        if (i < 0 || i >= groupFooters.size()) {
            groupFooters.addElement(footer);
        } else {
            groupFooters.add(i, footer);
        }
        footer.setParent(this);
    }

    public void removeGroupFooter(ReportGroupFooter footer)
    {
        groupFooters.removeElement(footer);
        footer.setParent(null);
    }

    public void removeAllGroupFooters() {
        // Removes footers one by one so each has its parent cleared.
        while (groupFooters.size() > 0)
        {
            removeGroupFooter(groupFooters
                .elementAt(0));
        }
    }

    public ReportGroupFooter[] getGroupFooters() {
        ReportGroupFooter[] retval = new ReportGroupFooter[this.getGroupFooterCount()];
        groupFooters.toArray(retval);
        return retval;
    }

    public void setGroupFooters(ReportGroupFooter[] footers) {
        removeAllGroupFooters();
        for (int i = 0; i < footers.length; i++)
        {
            addGroupFooter(footers[i]);
        }
    }
    
    public int indexOfDetail(ReportDetail detail) { 
        return details.indexOf(detail);
    }

    public void setDetailAt(int index, ReportDetail detail)
    {
        if (index < getDetailCount())
        {
            details.elementAt(index)
                .setParent(null);
            details.setElementAt(detail, index);
            detail.setParent(this);
        }
    }

    public ReportDetail getDetailAt(int i)
    {
        if (i < getDetailCount())
        {
            return details.elementAt(i);
        }
        return null;
    }

    public int getDetailCount()
    {
        return details.size();
    }

    public void addDetail(ReportDetail detail)
    {
        addDetail(-1, detail);
    }

    /**
     * Same move-then-insert rule as addGroupHeader, applied to detail sections.
     */
    public void addDetail(int i, ReportDetail detail)
    {
        ReportElement p = detail.getParent();
        if (p != null)
        {
            ((Report) p).removeDetail(detail);
        }
        if (i < 0 || i >= details.size()) {
            details.addElement(detail);
        } else {
            details.add(i, detail);
        }
        detail.setParent(this);
    }

    public void removeDetail(ReportDetail detail)
    {
        details.removeElement(detail);
        detail.setParent(null);
    }

    public void removeAllDetails() {
        // Removes details one by one so each has its parent cleared.
        while (details.size() > 0)
        {
            removeDetail(details.elementAt(0));
        }
    }

    public ReportDetail[] getDetails() {
        ReportDetail[] retval = new ReportDetail[this.getDetailCount()];
        details.toArray(retval);
        return retval;
    }

    public void setDetails(ReportDetail[] details) {
        removeAllDetails();
        for (int i = 0; i < details.length; i++)
        {
            addDetail(details[i]);
        }
    }
    
    /**
     * Clears every section slot and list, detaching all sections from this report.
     */
    public void removeAllSections() {
        setHeader(null);
        setFooter(null);
        setPageHeader(null);
        setPageFooter(null);
        removeAllGroupHeaders();
        removeAllGroupFooters();
        removeAllDetails();
    }

    public String getAfterPrint() { return afterPrint; }
    public void setAfterPrint(String afterPrint) { this.afterPrint = afterPrint; }

    public String getBeforePrint() { return beforePrint; }
    public void setBeforePrint(String beforePrint) { this.beforePrint = beforePrint; }

    public String getAfterDoPrint() { return afterDoPrint; }
    public void setAfterDoPrint(String afterDoPrint) { this.afterDoPrint = afterDoPrint; }

    public String getBeforeDoPrint() { return beforeDoPrint; }
    public void setBeforeDoPrint(String beforeDoPrint) { this.beforeDoPrint = beforeDoPrint; }

    public String getName() { return name; }
    public void setName(String name) {
       this.name = name;
       // Setting the name also overwrites the prefix, so a different prefix has to be set after
       // the name.
       setPrefix(name);
    }

    public String getOutputFileName() { return outputFileName; }
    public void setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
    }

    public String getOutputFileNameVariable() { return outputFileNameVar; }
    public void setOutputFileNameVariable(String outputFileNameVar) {
        this.outputFileNameVar = outputFileNameVar;
    }

    public PaperSize getPaperSize() { return paperSize; }
    public void setPaperSize(PaperSize paperSize) { this.paperSize = paperSize; }

    public PrintSetup getPrintSetup() { return printSetup; }
    public void setPrintSetup(PrintSetup printSetup) { this.printSetup = printSetup; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public ImageType getWatermark() { return watermark; }
    public void setWatermark(ImageType watermark) { this.watermark = watermark; }

    public WatermarkStyle getWatermarkStyle() { return watermarkStyle; }
    public void setWatermarkStyle(WatermarkStyle watermarkStyle) {
        this.watermarkStyle = watermarkStyle;
    }
    
    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getType() {
        return ReportConstants.REPORT;
    }

    /**
     * The argument is ignored.
     */
    public void setParent(ReportElement parent) {
        // parent is not allowed to be set, report is always top level
    }

    public ReportElement getParent() {
        // report always has no parent
        return null;
    }
    
    /**
     * Layout order is header, page header, group headers, details, group footers, page footer,
     * then footer, and missing single sections are skipped. For example, a report with a header,
     * two details and a footer gives [header, detail0, detail1, footer].
     */
    public ReportSection[] getAllSections() {
        List list = new ArrayList();
        ReportHeader header = getHeader();
        if (header != null) {
            list.add(header);
        }
        ReportPageHeader pgHeader = getPageHeader();
        if (pgHeader != null) {
            list.add(pgHeader);
        }
        ReportGroupHeader[] groupHeaders = getGroupHeaders();
        for (int i = 0; i < groupHeaders.length;) {
            list.add(groupHeaders[i++]);
        }
        ReportDetail[] details = getDetails();
        for (int i = 0; i < details.length;) {
            list.add(details[i++]);
        }
        ReportGroupFooter[] groupFooters = getGroupFooters();
        for (int i = 0; i < groupFooters.length;) {
            list.add(groupFooters[i++]);
        }
        ReportPageFooter pgFooter = getPageFooter();
        if (pgFooter != null) {
            list.add(pgFooter);
        }
        ReportFooter footer = getFooter();
        if (footer != null) {
            list.add(footer);
        }
        return (ReportSection[]) list.toArray(new ReportSection[list.size()]);
    }

    public ColorPalette getPalette() {
        return palette;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean hasWatermark() {
        // A watermark counts only when all three hold: the style value is non-zero, an image is
        // set, and that image is not a null image.
        return getWatermarkStyle().getValue() != WatermarkStyle.NONE
                && getWatermark() != null
                && !getWatermark().isNullImage();
    }
    
}
