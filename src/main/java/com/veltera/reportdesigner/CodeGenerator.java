/*
 * Turns the reports of a screen program into COBOL source for an HTML-based report printer. It
 * emits a select clause and file description for the print file, working-storage items for each
 * report, and procedure paragraphs that write HTML lines through print-buf and then hand the
 * finished file to a renderer object for preview, printing or XLS, XLSX and PDF export. Every
 * paragraph name comes from a getter that passes through getLabel, so once a label map is stored,
 * generation and name listing both use the aliases. The generated paragraphs share runtime
 * counters (cnt-pixels, cnt-inpagepixels, current-height, is-pagenum-sys) that place each section
 * at a pixel position and decide page breaks. A label map has to be set before the generate
 * methods run if aliases are wanted; without one, raw prefixed names are used.
 */
package com.veltera.reportdesigner;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportFooter;
import com.veltera.reportdesigner.beans.ReportGroup;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.reportdesigner.beans.ReportHeader;
import com.veltera.reportdesigner.beans.ReportPageFooter;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.beans.types.GroupType;
import com.veltera.reportdesigner.beans.types.PaperFormat;
import com.veltera.reportdesigner.beans.types.PaperSize;
import com.veltera.reportdesigner.beans.types.PrintQuality;
import com.veltera.reportdesigner.beans.types.PrintSetup;
import com.veltera.reportdesigner.beans.types.PrintSides;
import com.veltera.reportdesigner.beans.types.SkipPageBeforePrint;
import com.veltera.reportdesigner.beans.types.TableColumnSetting;
import com.veltera.reportdesigner.beans.types.TableColumnSettingList;
import com.veltera.reportdesigner.beans.types.TableRowSetting;
import com.veltera.reportdesigner.beans.types.TableRowSettingList;
import com.veltera.reportdesigner.beans.types.WatermarkStyle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Code Generator for Report Designer
 */
public class CodeGenerator {
  /**
   * Prefix for generated paragraph and data names. For a report named sales,
   * getReportPrintLoopParName gives is-sales-print-loop unless an alias has been registered for
   * that name.
   */
  public static final String VELTERA_PREFIX = "is-";

  /**
   * Default COBOL class names that the constructor uses when the repository has no mapping for the
   * paired Java class names.
   */
  public static final String IS_HTML_RENDERER = "veltera-html-renderer";
  public static final String JAVA_HTML_RENDERER = "com.veltera.htmlexporter.ExtendedHTMLRenderer";
  public static final String IS_IO_FILE = "io-file";
  public static final String JAVA_IO_FILE = "java.io.File";

  /**
   * Base indent placed before every statement inside a generated paragraph. Paragraph headers are
   * written without it, and each nested level adds three more spaces.
   */
  public static final String FIX = "    ";
  /**
   * Default exit block for the visibility and print-condition helpers: a hidden or filtered
   * section simply leaves its paragraph. Arrays.asList gives a fixed-size list, so callers that
   * need extra steps build their own list instead.
   */
  public static final List<String> DEF_EXIT_BLOCK = Arrays.asList("exit paragraph");

  /**
   * Read once from the screen program. ansiFormat configures the formatter, and decPointComma
   * decides how floats such as paper sizes and margins are written in the renderer setup
   * paragraph.
   */
  private boolean ansiFormat;
  private boolean decPointComma;
  /**
   * Formats every emitted line. It is also handed to the report controls, so their HTML statements
   * get the same layout.
   */
  private ReportCobolFormatter formatter;
  private ColorPalette palette;
  private ScreenProgram screenProgram;
  /**
   * Reports taken from the screen program at construction. Every generate and list method walks
   * this array in the same order.
   */
  private Report[] reports;
  private String htmlRendererClassName;
  private String ioFileClassName;
  /**
   * Maps raw paragraph names to aliases. It stays null until one of the label methods stores a
   * map, and while it is null getLabel returns raw names.
   */
  private Map<String, String> labels;

  /**
   * Captures the program's settings and resolves the renderer and io-file class names before the
   * formatter is configured, because the formatter needs the io-file class name and the project.
   * formatMode is passed to the formatter unchanged.
   */
  public CodeGenerator(final ScreenProgram screenProgram, final int formatMode) {
    this.screenProgram = screenProgram;
    this.reports = screenProgram.getReports();
    this.palette = screenProgram.getReportPalette();
    this.ansiFormat = this.screenProgram.getAnsiFormat();
    this.decPointComma = this.screenProgram.getDecimalPointComma();
    this.htmlRendererClassName = getCobolClassName(JAVA_HTML_RENDERER,
        IS_HTML_RENDERER);
    this.ioFileClassName = getCobolClassName(JAVA_IO_FILE, IS_IO_FILE);
    this.formatter = new ReportCobolFormatter(this.ansiFormat, formatMode);
    this.formatter.setIoFileClassName(this.ioFileClassName);
    this.formatter.setProject(this.screenProgram.getProject());
  }

  /**
   * Asks the program's repository for the COBOL name of a Java class. When the lookup returns null
   * it uses the supplied default, so generated code always names some class.
   */
  public String getCobolClassName(String javaClassName, String defaultCobolClassName) {
    String cobolClassName = this.screenProgram.getResourceRegistry().getRepository()
        .getCobolClassName(javaClassName, true, this.screenProgram.getProject());
    if (cobolClassName == null) {
      cobolClassName = defaultCobolClassName;
    }
    return cobolClassName;
  }

  /**
   * Data item the print file is assigned to. The print-to-file and setup-renderer paragraphs move
   * the output path into it before the file is opened.
   */
  public static String getPrintAssignVarName() {
    return "ptr-dev-name";
  }

  /**
   * Object reference for the renderer. It is declared once for all reports and created by each
   * report's setup-html-renderer paragraph.
   */
  public static String getHtmlRendererVarName() {
    return VELTERA_PREFIX + "htmlrnd";
  }

  /**
   * Holds the output format chosen by a print entry paragraph: spaces, XLS, XLSX or PDF. The
   * do-print paragraph evaluates it.
   */
  public static String getOutputFormatVarName() {
    return VELTERA_PREFIX + "output-format";
  }

  /**
   * Emits a perform of parName at the given indent, or nothing when the name is null or empty;
   * this is how unset before-print and after-print hooks drop out. end appends a period. Callers
   * pass false inside an if block, because a period there would end the whole if statement early.
   */
  public static void getPerformCode(String parName, String indent, CobolFormatter formatter,
      boolean end, StringBuilder buf) {
    if (parName != null && parName.length() > 0) {
      buf.append(formatter.formatLine(indent + "perform " + parName + (end ? "." : "")));
    }
  }

  /**
   * Each paragraph-name getter builds is-<name>-<suffix> and passes it through getLabel, so a
   * registered alias comes back instead of the raw name. For report sales this one gives
   * is-sales-master-print-loop by default.
   */
  public String getReportMasterPrintLoopParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-master-print-loop");
  }

  public String getReportDoPrintRtnParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-do-print-rtn");
  }

  public String getReportHtmlHeaderParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-html-header");
  }

  public String getReportHtmlFooterParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-html-footer");
  }

  public String getReportHtmlPageHeaderParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-html-page-header");
  }

  public String getReportHtmlPageFooterParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-html-page-footer");
  }

  public String getReportPrintLoopParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print-loop");
  }

  public String getReportHtmlCSSParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-html-css");
  }

  public String getReportSetupHtmlRendererParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-setup-html-renderer");
  }

  public String getReportSetupPrintParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-setup-print");
  }

  public String getReportPreviewParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-preview");
  }

  public String getReportPrintParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print");
  }

  public String getReportPrintXLSParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print-xls");
  }

  public String getReportPrintXLSXParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print-xlsx");
  }

  public String getReportPrintPDFParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print-pdf");
  }

  public String getReportPrintParaParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print-para");
  }

  public String getReportDoPrintParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-do-print");
  }

  public String getReportAllResetParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-all-reset");
  }

  public String getReportHeaderParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-header");
  }

  public String getReportFooterParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-footer");
  }

  public String getReportPageHeaderParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-page-header");
  }

  public String getReportPageFooterParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-page-footer");
  }

  public String getReportDetailParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-detail");
  }

  /**
   * Keyed by the detail's own name rather than the report's, so each detail band gets its own
   * print paragraph.
   */
  public String getReportDetailPrintParName(String detailName) {
    return getLabel(VELTERA_PREFIX + detailName + "-detail-print");
  }

  /**
   * Section-level names use only the section name. Two sections with the same name, even in
   * different reports, would therefore produce the same paragraph names.
   */
  public String getReportSectionHeadParName(String sectionName) {
    return getLabel(VELTERA_PREFIX + sectionName + "-sec-head");
  }

  public String getReportSectionFootParName(String sectionName) {
    return getLabel(VELTERA_PREFIX + sectionName + "-sec-foot");
  }

  public String getReportPageBreakRtnParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-page-break-rtn");
  }

  public String getReportPageFooterOverpageParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-page-footer-overpage");
  }

  public String getReportSectionPrintRtnParName(String sectionName) {
    return getLabel(VELTERA_PREFIX + sectionName + "-print-rtn");
  }

  public String getReportGroupPrintParName(String groupName) {
    return getLabel(VELTERA_PREFIX + groupName + "-group-print");
  }

  public String getReportGroupResetParName(String groupName) {
    return getLabel(VELTERA_PREFIX + groupName + "-reset");
  }

  /**
   * Report-level paragraph that performs the print paragraph of every group header, in order.
   */
  public String getReportGroupHeaderParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-group-header");
  }

  public String getReportGroupFooterParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-group-footer");
  }

  /**
   * The must-display and no-must-display paragraphs set or clear the forcing flag of every group
   * footer in the report.
   */
  public String getReportGroupMustDspParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-group-mustdsp");
  }

  public String getReportGroupNoMustDspParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-group-nomustdsp");
  }

  public String getReportPrintToFileParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-print-tofile");
  }

  public String getReportFillDetailZebraParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-fill-detail-for-zebra");
  }

  public String getReportZebraColorChangeParName(String reportName) {
    return getLabel(VELTERA_PREFIX + reportName + "-zebra-color-change");
  }

  /**
   * The open, close and format routines are shared by all reports, so their names have no report
   * part.
   */
  public String getPrintOpenRoutineParName() {
    return getLabel(VELTERA_PREFIX + "printf-open-routine");
  }

  public String getPrintCloseRoutineParName() {
    return getLabel(VELTERA_PREFIX + "printf-close-routine");
  }

  public String getFormatPrintBufRoutineParName() {
    return getLabel(VELTERA_PREFIX + "format-print-buf");
  }

  /**
   * The data-item name getters from here on are static and do not go through getLabel, so aliases
   * rename paragraphs only, never working-storage items. This loop flag is tested by the master
   * print loop and, unlike the other items, has no is- prefix.
   */
  public static String getReportDoPrintLoopVarName(String reportName) {
    return reportName + "-doprintrtn-loop";
  }

  /**
   * Used both for the report-level 01 record (keyed by report name) and for each group's 03 buffer
   * (keyed by group name).
   */
  public static String getReportGroupByBufVarName(String groupName) {
    return VELTERA_PREFIX + groupName + "-groupby-buf";
  }

  /**
   * Left offset in pixels for multi-column layout. The page-break paragraph adds detail-width to
   * it when it moves to the next column and zeroes it when it starts a new page.
   */
  public static String getReportCleftOffsetVarName(String reportName) {
    return VELTERA_PREFIX + reportName + "-cleftoffset";
  }

  public static String getReportHeightVarName(String reportName) {
    return VELTERA_PREFIX + reportName + "-height";
  }

  public static String getReportPageHeightVarName(String reportName) {
    return VELTERA_PREFIX + reportName + "-page-height";
  }

  public static String getReportPageWidthVarName(String reportName) {
    return VELTERA_PREFIX + reportName + "-page-width";
  }

  /**
   * Working height of a section, which can change at runtime. The section print routine and the
   * page-footer code copy the def-height item back into it, and both items start at the same
   * designed value.
   */
  public static String getReportSectionHeightVarName(String sectionName) {
    return VELTERA_PREFIX + sectionName + "-height";
  }

  public static String getReportSectionDefHeightVarName(String sectionName) {
    return VELTERA_PREFIX + sectionName + "-def-height";
  }

  /**
   * Seven-character colour string for a detail band. The zebra paragraph swaps it between two
   * colours, and the section head splices it into the div style.
   */
  public static String getReportDetailBGColorVarName(String detailName) {
    return VELTERA_PREFIX + detailName + "-bgcolor";
  }

  /**
   * Flag that makes a group footer print even when its break test fails. The must-display
   * paragraph sets it to 1; reset and no-must-display set it back to 0.
   */
  public static String getReportGroupFooterMustDisplayVarName(String groupName) {
    return VELTERA_PREFIX + groupName + "-must-display";
  }

  public static String getPrintSelectName() {
    return "printf";
  }

  /**
   * The record is a table of 1024 single characters, declared by generateFileSectionCode.
   * getWriteCode writes it from print-buf.
   */
  public static String getPrintRecordName() {
    return getPrintSelectName() + "-r";
  }

  public static String getPrintRecordSubitemName() {
    return getPrintSelectName() + "-01";
  }

  public static String getHtmlForegroundVarName() {
    return VELTERA_PREFIX + "html-foreground";
  }

  public static String getHtmlBackgroundVarName() {
    return VELTERA_PREFIX + "html-background";
  }

  public static String getHtmlFontVarName() {
    return VELTERA_PREFIX + "font-fullname";
  }

  public static String getHtmlFontFlagsVarName() {
    return VELTERA_PREFIX + "font-flags";
  }

  public static String getHtmlFontBoldVarName() {
    return VELTERA_PREFIX + "font-bold";
  }

  public static String getHtmlFontItalicVarName() {
    return VELTERA_PREFIX + "font-italic";
  }

  public static String getEscapedTextVarName() {
    return VELTERA_PREFIX + "escaped-text";
  }

  /**
   * Names the colour buffer of one table row. i is one-based, matching the i + 1 used when the
   * buffers are declared in working storage.
   */
  public static String getHtmlTableRowColorBufVarName(String tableName, int i) {
    return tableName + "-row" + i + "-color-buf";
  }

  public static String getHtmlTableRowForegroundVarName(String tableName, int i) {
    // Qualified with "of" because every colour buffer has subordinate items named html-fg and
    // html-bg, so the bare names would be ambiguous.
    return "html-fg of " + getHtmlTableRowColorBufVarName(tableName, i);
  }

  public static String getHtmlTableRowBackgroundVarName(String tableName, int i) {
    return "html-bg of " + getHtmlTableRowColorBufVarName(tableName, i);
  }

  public static String getHtmlTableColumnColorBufVarName(String tableName, int j) {
    return tableName + "-column" + j + "-color-buf";
  }

  public static String getHtmlTableColumnForegroundVarName(String tableName, int j) {
    return "html-fg of " + getHtmlTableColumnColorBufVarName(tableName, j);
  }

  public static String getHtmlTableColumnBackgroundVarName(String tableName, int j) {
    return "html-bg of " + getHtmlTableColumnColorBufVarName(tableName, j);
  }

  public static String getPrintFileStatusVarName() {
    return "stat-" + getPrintSelectName();
  }

  /**
   * File description for the print file. Its single record is always written from print-buf, never
   * built field by field.
   */
  public void generateFileSectionCode(StringBuilder buf) {
    buf.append(formatter
        .formatLine("fd " + getPrintSelectName() + " label record omitted."));
    buf.append(formatter.formatLine("01 " + getPrintRecordName() + "."));
    buf.append(formatter.formatLine(
        "   03 " + getPrintRecordSubitemName() + " pic x occurs 1024."));
  }

  /**
   * The file status goes to stat-printf, which the open routine can also set by itself when it
   * decides not to open the file.
   */
  public void generateFileControlCode(StringBuilder buf) {
    buf.append(formatter.formatLine("select " + getPrintSelectName()));
    buf.append(
        formatter.formatLine("   assign to print " + getPrintAssignVarName()));
    buf.append(formatter.formatLine(
        "   file status is " + getPrintFileStatusVarName() + "."));
  }

  /**
   * Declares the shared renderer reference first, then the items of each report in report order.
   */
  public void generateWorkingStorageCode(StringBuilder buf) {
    buf.append(formatter.formatLine(
        "77 " + getHtmlRendererVarName() + " object reference " + htmlRendererClassName + "."));

    for (Report report : this.reports) {
      generateWorkingStorageCode(buf, report);
    }
  }

  /**
   * Adds the getPhisicLen value of a variable to those of all its descendants, recursively. For
   * example, a node of length 0 with children of length 5 and 3 gives 8. A null variable gives 0,
   * which the caller replaces with a default length.
   */
  private static int getGroupLen(VariableType var) {
    int len = 0;
    if (var != null) {
      len = var.getPhisicLen();
      int n = var.getChildCount();
      for (int i = 0; i < n; i++) {
        VariableType subVar = (VariableType) var.getChildAt(i);
        len += getGroupLen(subVar);
      }
    }
    return len;
  }

  /**
   * Emits one report's working storage. This covers detail colours, footer flags, the group-by
   * record, the loop flag, page and section heights, the column offset, and colour buffers for
   * tables whose rows or columns are bound to a colour variable.
   */
  private void generateWorkingStorageCode(StringBuilder buf, Report report) {
    ReportSection[] sections = report.getAllSections();

    ReportDetail[] details = report.getDetails();
    for (ReportDetail detail : details) {
      final String value;
      // With a watermark, the colour item is declared without a value clause; otherwise it starts
      // at the detail's designed background colour.
      if (report.hasWatermark()) {
        value = "";
      } else {
        final Color c = detail.getAwtBackgroundColor();
        value = " value \"" + VelteraBeanConstants.getRgbString(c.getRGB()) + "\"";
      }

      buf.append(formatter.formatLine("77 " + getReportDetailBGColorVarName(detail.getName()) + " pic x(7)" + value + "."));
    }

    ReportGroupFooter[] gfs = report.getGroupFooters();
    for (ReportGroupFooter gf : gfs) {
      buf.append(formatter.formatLine(
          "77 " + getReportGroupFooterMustDisplayVarName(gf.getName()) + " pic 9 value 0."));
    }

    // The record gets one 03 buffer per group header and per group footer, headers first, in the
    // order the report returns them.
    buf.append(formatter.formatLine("01 " + getReportGroupByBufVarName(report.getName()) + "."));
    List<ReportGroup> groups = new ArrayList<ReportGroup>();
    ReportGroupHeader[] ghs = report.getGroupHeaders();
    for (ReportGroupHeader gh : ghs) {
      groups.add(gh);
    }
    gfs = report.getGroupFooters();
    for (ReportGroupFooter gf : gfs) {
      groups.add(gf);
    }
    // Without groups, a one-character filler stops the 01 record from having no subordinate item.
    if (groups.size() > 0) {
      for (ReportGroup group : groups) {
        // Field groups compare the value of the grouped-by variable, so their buffer is sized to
        // that variable. Other groups use a three-digit counter that starts at 999 for headers and
        // 1 for footers, the same values their reset paragraphs move in.
        if (group.getGroupType().getValue() == GroupType.FIELD) {
          String s = group.getGroupedBy();
          if (s == null) {
            s = "";
          }
          // A null grouped-by name is looked up as an empty string. If the lookup yields no
          // variable, or a total length of 0, the buffer falls back to 10 characters.
          VariableType var = screenProgram.getProgramVariable(s);
          int len = getGroupLen(var);
          if (len == 0) {
            len = 10;
          }
          buf.append(formatter.formatLine("   03 "
              + getReportGroupByBufVarName(group.getName()) + " pic x(" + len
              + ")."));
        } else {
          buf.append(formatter.formatLine("   03 "
              + getReportGroupByBufVarName(group.getName()) + " pic 9(3) value "
              + ((group instanceof ReportGroupHeader) ? "999." : "1.")));
        }
      }
    } else {
      buf.append(formatter.formatLine("   03 filler pic x."));
    }

    buf.append(formatter
        .formatLine("77 " + getReportDoPrintLoopVarName(report.getName()) + " pic 9 value 0."));

    buf.append(formatter.formatLine("01 " + getReportHeightVarName(report.getName()) + "."));
    PaperSize paperSize = report.getPaperSize();
    // Printable area is paper size minus both margins, in inches, converted to pixels.
    float pageHeightInHundredthOfInch = paperSize.getHeight() - paperSize.getMarginBottom()
        - paperSize.getMarginTop();
    // generateSetupPrintRoutine repeats this computation to restore these starting values after a
    // print, so the two places must stay in step. For example, an 11 by 8.5 sheet with 0.5 margins
    // all round gives 10 and 7.5 before conversion.
    int pageHeight = UnitConverter.inchToPixel(pageHeightInHundredthOfInch);
    float pageWidthInHundredthOfInch = paperSize.getWidth() - paperSize.getMarginLeft()
        - paperSize.getMarginRight();
    int pageWidth = UnitConverter.inchToPixel(pageWidthInHundredthOfInch);
    buf.append(formatter.formatLine("   03 " + getReportPageHeightVarName(report.getName())
        + " pic 9(4) value " + pageHeight + "."));
    buf.append(formatter.formatLine("   03 " + getReportPageWidthVarName(report.getName())
        + " pic 9(4) value " + pageWidth + "."));

    // Each section gets a def-height holding its designed height and a working height that starts
    // equal to it.
    for (ReportSection section : sections) {
      int height = UnitConverter.inchToPixel(section.getLines());
      buf.append(formatter.formatLine("   03 "
          + getReportSectionDefHeightVarName(section.getName()) + " pic 9(4) value " + height
          + "."));
      buf.append(formatter.formatLine(
          "   03 " + getReportSectionHeightVarName(section.getName()) + " pic 9(4) value " + height
              + "."));
    }
    // Starts at 0 and is also zeroed at the start of every print-to-file run.
    buf.append(formatter.formatLine(
        "77 " + getReportCleftOffsetVarName(report.getName()) + " pic 9(6) value 0."));

    // first is shared by every table in the report. A single 01 record, named after the first
    // table that has a colour-bound row or column, therefore also holds the buffers of all later
    // tables.
    boolean first = true;
    for (ReportSection section : sections) {
      for (ReportControl rc : section.getComponents()) {
        if (rc instanceof ReportTable) {
          ReportTable t = (ReportTable) rc;
          TableRowSettingList rowSettings = t.getRowSettings();
          // Only rows and columns bound to a colour variable get a buffer. The index is made
          // one-based, so the second row of table t1 gives t1-row2-color-buf.
          for (int i = 0; i < rowSettings.getSettingCount(); i++) {
            TableRowSetting setting = (TableRowSetting) rowSettings.getSettingAt(i);
            if (setting.getColorVariable() != null && setting.getColorVariable().length() > 0) {
              if (first) {
                buf.append(formatter.formatLine("01 " + rc.getName() + "-html-color-buf."));
                first = false;
              }
              buf.append(formatter
                  .formatLine("   03 " + getHtmlTableRowColorBufVarName(t.getName(), i + 1) + "."));
              buf.append(formatter.formatLine("      05 html-fg pic x(7)."));
              buf.append(formatter.formatLine("      05 html-bg pic x(7)."));
            }
          }

          TableColumnSettingList colSettings = t.getColumnSettings();
          for (int i = 0; i < colSettings.getSettingCount(); i++) {
            TableColumnSetting setting = (TableColumnSetting) colSettings.getSettingAt(i);
            if (setting.getColorVariable() != null && setting.getColorVariable().length() > 0) {
              if (first) {
                buf.append(formatter.formatLine("01 " + rc.getName() + "-html-color-buf."));
                first = false;
              }
              buf.append(formatter
                  .formatLine("   03 " + getHtmlTableColumnColorBufVarName(t.getName(), i + 1) + "."));
              buf.append(formatter.formatLine("      05 html-fg pic x(7)."));
              buf.append(formatter.formatLine("      05 html-bg pic x(7)."));
            }
          }
        }
      }
    }
  }

  /**
   * Opens the print file only when the renderer class's checkLock accepts the assigned name;
   * otherwise it moves 87 into the status without opening. After either branch, if the valid-
   * condition fails, the file name printf is moved to is-err-file.
   */
  private void generateOpenPrintRoutine(StringBuilder buf) {
    buf.append(formatter.formatLine(getPrintOpenRoutineParName() + "."));
    buf.append(formatter.formatLine(FIX + "if " + htmlRendererClassName + ":>checkLock(" + getPrintAssignVarName()
        + " as string)"));
    buf.append(formatter.formatLine(
        FIX + "   open output " + getPrintSelectName() + " with no rewind"));
    buf.append(formatter.formatLine(FIX + "else"));
    buf.append(formatter
        .formatLine(FIX + "   move \"87\" to " + getPrintFileStatusVarName()));
    buf.append(formatter.formatLine(FIX + "end-if."));
    buf.append(
        formatter.formatLine(FIX + "if not valid-" + getPrintSelectName()));
    buf.append(formatter.formatLine(
        FIX + "   move \"" + getPrintSelectName() + "\" to is-err-file"));
    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Closes the print file. It is performed only from inside the valid- block of the print-to-file
   * body.
   */
  private void generateClosePrintRoutine(StringBuilder buf) {
    buf.append(formatter.formatLine(getPrintCloseRoutineParName() + "."));
    buf.append(formatter.formatLine(FIX + "close " + getPrintSelectName() + "."));
  }

  /**
   * Trailing spaces are counted separately and are never converted. A blank line, or a line whose
   * only spaces are trailing, is copied unchanged. The loop appends with string delimited by
   * spaces: new-print-data starts as spaces and every inner space becomes &nbsp;, so the text
   * before its first space is exactly what has been built so far. For example, A B plus padding
   * becomes A&nbsp;B, with size 1 + 6 + 1 = 8. The loop also stops once the size passes the buffer
   * length.
   */
  private void generateFormatPrintBufRoutine(StringBuilder buf) {

    // Generated routine that copies print-buf into new-print-data, replacing each space with
    // &nbsp; and padding the tail with low-values.
    final String[] lines = {
      getFormatPrintBufRoutineParName() + ".",
      FIX + "initialize new-print-data-size print-buf-size print-buf-length print-buf-trail-spaces print-buf-total-spaces print-buf-count",
      FIX + "set print-buf-length to length of print-buf",

      FIX + "inspect print-buf tallying print-buf-trail-spaces for trailing spaces",
      FIX + "inspect print-buf tallying print-buf-total-spaces for all spaces",
      FIX + "compute print-buf-size = print-buf-length - print-buf-trail-spaces",
      // per le righe spazi in bianco nessun controllo
      FIX + "if print-buf-size = 0 or print-buf-total-spaces = print-buf-trail-spaces",
      FIX + "   move print-buf to new-print-data",
      FIX + "   inspect new-print-data replacing trailing spaces by low-values",
      FIX + "   exit paragraph",
      FIX + "end-if",

      // per gestire il no breaking space
      FIX + "initialize new-print-data",
      FIX + "perform varying print-buf-count from 1 by 1 until print-buf-count > print-buf-size or new-print-data-size > print-buf-length",
      FIX + "   move print-buf(print-buf-count : 1) to print-buf-char",
      FIX + "   if print-buf-char = \" \"",
      FIX + "      string new-print-data delimited by spaces \"&nbsp;\" delimited by size into new-print-data",
      FIX + "      end-string",
      FIX + "      add 6 to new-print-data-size",
      FIX + "   else",
      FIX + "      string new-print-data delimited by spaces print-buf-char  delimited by size into new-print-data",
      FIX + "      end-string",
      FIX + "      add 1 to new-print-data-size",
      FIX + "   end-if",
      FIX + "end-perform",

      FIX + "inspect new-print-data replacing trailing spaces by low-values.",
    };

    for (String line : lines) {
      buf.append(formatter.formatLine(line));
    }
  }

  /**
   * Emits every report's paragraphs first, then the three shared print-file routines, so those
   * routines appear once no matter how many reports there are.
   */
  public void generateProcedureCode(StringBuilder buf) {
    for (Report report : this.reports) {
      generateProcedureCode(buf, report);
    }
    generateOpenPrintRoutine(buf);
    generateClosePrintRoutine(buf);
    generateFormatPrintBufRoutine(buf);
  }

  /**
   * Writes html and the head with the title, performs the CSS paragraph, then opens body; a null
   * title becomes empty. The body takes the first detail's background colour unless the report has
   * no details or a watermark, in which case a plain body tag is written.
   */
  private void generateHtmlHeaderRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportHtmlHeaderParName(report.getName()) + "."));
    getWriteCode(formatter, buf, FIX, false, "'<html>'");
    String title = report.getTitle();
    if (title == null) {
      title = "";
    }
    // Each argument of getWriteCode is a COBOL operand, so literals are wrapped in single quotes
    // and double quotes inside them pass into the HTML unchanged.
    getWriteCode(formatter, buf, FIX, false, "'<head><title> " + title + " </title></head>'");
    getPerformCode(getReportHtmlCSSParName(report.getName()), FIX, formatter, false, buf);
    if (report.getDetailCount() > 0 && !report.hasWatermark()) {
      ReportDetail detail = report.getDetailAt(0);
      Color backgroundColor = detail.getAwtBackgroundColor();
      getWriteCode(formatter, buf, FIX, true, "'<body style=\"background-color:"
          + VelteraBeanConstants.getRgbString(backgroundColor.getRGB()) + ";\">'");
    } else
      getWriteCode(formatter, buf, FIX, true, "'<body>'");
  }

  /**
   * The period on the last write ends the paragraph.
   */
  private void generateHtmlFooterRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportHtmlFooterParName(report.getName()) + "."));
    getWriteCode(formatter, buf, FIX, false, "'</body>'");
    getWriteCode(formatter, buf, FIX, true, "'</html>'");
  }

  /**
   * Writes one CSS rule per control in every section, using the class name from getCSSClassName.
   * When the control yields font attributes and uses a standard font, the font value is fetched at
   * runtime through getFontValue into is-font-fullname and placed between two literals. Otherwise
   * the font attributes computed now are written literally. Each control then adds its own nested
   * rules.
   */
  private void generateHtmlCSSRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportHtmlCSSParName(report.getName()) + "."));
    getWriteCode(formatter, buf, FIX, true, "'<style type=\"text/css\">'");
    ReportSection[] sections = report.getAllSections();
    for (ReportSection section : sections) {
      for (ReportControl rc : section.getComponents()) {
        StringBuilder sbfont = new StringBuilder();
        FontType font = rc.getFont();
        rc.getCSSFontAttributes(sbfont, font);
        if (sbfont.length() > 0 && font != null && font.isStandardFont()) {
          buf.append(formatter.formatLine(FIX + htmlRendererClassName + ":>getFontValue(\""
              + font.getDisplayName() + "\" as string " + getHtmlFontVarName() + ")"));
          getWriteCode(formatter, buf, FIX, true,
              "'   ." + getCSSClassName(rc) + " {" + rc.getCSSAttributes() + " '",
              getHtmlFontVarName(), "'}'");
        } else
          getWriteCode(formatter, buf, FIX, true,
              "'   ." + getCSSClassName(rc) + " {" + rc.getCSSAttributes() + sbfont + "}'");
        rc.writeNestedCSSAttributes(formatter, buf, FIX);
      }
    }
    getWriteCode(formatter, buf, FIX, true, "'</style>'");
  }

  /**
   * Resolves the output file name, then wraps the body. With a name variable the decision is made
   * at runtime: its first 11 characters, lower-cased, are compared with @[display]:, which is
   * exactly 11 characters long. A match calls c$create_tmp_file into ptr-dev-name before the body
   * and calls c$copy with the assigned name and the variable afterwards. A fixed name is tested
   * now instead and defaults to the report name plus .html, so report sales writes sales.html.
   */
  private void generatePrintToFileRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportPrintToFileParName(report.getName()) + "."));
    String outputFileNameVar = report.getOutputFileNameVariable();
    if (outputFileNameVar != null && outputFileNameVar.length() > 0) {
      buf.append(formatter
          .formatLine(FIX + "if function lower-case(" + outputFileNameVar + "(1:11)) = \"@[display]:\""));
      buf.append(
          formatter.formatLine(FIX + "   call \"c$create_tmp_file\" using "
              + getPrintAssignVarName() + " \"" + report.getName() + "\" \".html\""));
      buf.append(formatter.formatLine(FIX + "else"));
      buf.append(formatter.formatLine(FIX + "   move " + outputFileNameVar + " to "
          + getPrintAssignVarName()));
      buf.append(formatter.formatLine(FIX + "end-if."));

      generatePrintToFileRoutineBody(buf, report);

      buf.append(formatter
          .formatLine(FIX + "if function lower-case(" + outputFileNameVar + "(1:11)) = \"@[display]:\""));
      buf.append(formatter.formatLine(
          FIX + "   call \"c$copy\" using " + getPrintAssignVarName() + " " + outputFileNameVar
              + " \"T\""));
      buf.append(formatter.formatLine(FIX + "end-if."));
    } else {
      String outputFileName = report.getOutputFileName();
      if (outputFileName == null || outputFileName.length() == 0) {
        outputFileName = report.getName() + ".html";
      }
      boolean useTemp = outputFileName.toLowerCase().startsWith("@[display]:");
      if (useTemp) {
        buf.append(
            formatter.formatLine(FIX + "call \"c$create_tmp_file\" using " + getPrintAssignVarName()
                + " \"" + report.getName() + "\" \".html\"."));
      } else {
        buf.append(formatter.formatLine(
            FIX + "move \"" + outputFileName + "\" to " + getPrintAssignVarName() + "."));
      }

      generatePrintToFileRoutineBody(buf, report);

      if (useTemp) {
        buf.append(formatter.formatLine(
            FIX + "call \"c$copy\" using " + getPrintAssignVarName() + " \"" + outputFileName
                + "\" \"T\"."));
      }
    }
  }

  /**
   * Resets the column and pixel state before opening; without this, a second run would start where
   * the first one ended. Every write and the close sit inside the valid- check, so a failed open
   * writes nothing. The order is fixed: before hook, HTML header, first page div, print loop, HTML
   * footer, after hook, close.
   */
  private void generatePrintToFileRoutineBody(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(FIX + "move 1 to current-col"));
    buf.append(formatter
        .formatLine(FIX + "move 0 to " + getReportCleftOffsetVarName(report.getName())));
    buf.append(formatter.formatLine(FIX + "move 0 to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "move 1 to ntopcolumnnum"));
    getPerformCode(getPrintOpenRoutineParName(), FIX, formatter, true, buf);
    buf.append(formatter
        .formatLine(FIX + "if valid-" + getPrintSelectName()));
    getPerformCode(report.getBeforePrint(), FIX + "   ", formatter, false, buf);
    getPerformCode(getReportHtmlHeaderParName(report.getName()), FIX + "   ", formatter, false, buf);
    getPerformCode(getReportHtmlPageHeaderParName(report.getName()), FIX + "   ", formatter, false,
        buf);
    getPerformCode(getReportPrintLoopParName(report.getName()), FIX + "   ", formatter, false, buf);
    getPerformCode(getReportHtmlFooterParName(report.getName()), FIX + "   ", formatter, false, buf);
    getPerformCode(report.getAfterPrint(), FIX + "   ", formatter, false, buf);
    getPerformCode(getPrintCloseRoutineParName(), FIX + "   ", formatter, false, buf);
    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Drives a whole report. It resets counters and groups, prints the report header, runs the
   * master loop over the data, then flushes pending group footers, the page footer and the report
   * footer.
   */
  private void generatePrintLoopRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportPrintLoopParName(report.getName()) + "."));
    buf.append(formatter.formatLine(FIX + "move 1 to tmp-printornot"));
    buf.append(formatter.formatLine(FIX + "move 0 to cnt-inpagepixels"));
    buf.append(formatter.formatLine(FIX + "move 1 to is-pagenum"));
    buf.append(formatter.formatLine(FIX + "move 1 to is-pagenum-sys"));
    buf.append(formatter.formatLine(FIX + "move 0 to sys-endprimaryfd"));
    // The footer's print-after-page setting is fixed at generation time as 1 or 0, and is 0 when
    // there is no report footer. It decides whether the report footer comes before or after the
    // final page footer.
    buf.append(formatter.formatLine(
        FIX + "move " + ((report.getFooter() != null && report.getFooter().getPrintAfterPageFooter()) ? "1" : "0")
            + " to report-footer-print-after-page"));
    // Resetting every group before any data makes the first record trigger every group header.
    if (report.getGroupHeaderCount() > 0 || report.getGroupFooterCount() > 0) {
      getPerformCode(getReportAllResetParName(report.getName()), FIX, formatter, false, buf);
    }

    if (report.getHeader() != null) {
      getPerformCode(getReportHeaderParName(report.getName()), FIX, formatter, false, buf);
    }

    // The body of the master loop comes from generateProcedureMasterParagraphCode and is not part
    // of this paragraph.
    getPerformCode(getReportMasterPrintLoopParName(report.getName()), FIX, formatter, false, buf);

    // Runs after the data. The page header paragraph prints only while cnt-inpagepixels is below
    // its height, for example when no record was printed.
    if (report.getPageHeader() != null) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, false, buf);
    }

    // Once the data ends, every group footer is forced by its must-display flag. Performing the
    // last footer then chains down through all the others.
    if (report.getGroupFooterCount() > 0) {
      getPerformCode(getReportGroupMustDspParName(report.getName()), FIX, formatter, false, buf);
      getPerformCode(getReportGroupFooterParName(report.getName()), FIX, formatter, false, buf);
    }

    if (report.getFooter() != null) {
      buf.append(formatter.formatLine(FIX + "if report-footer-print-after-page = 0"));
      getPerformCode(getReportFooterParName(report.getName()), FIX + "   ", formatter, false, buf);
      buf.append(formatter.formatLine(FIX + "end-if"));
    }

    // Fills the rest of the last page with empty zebra rows before the final page footer.
    if (isZebraEnabled(report)) {
      getPerformCode(getReportFillDetailZebraParName(report.getName()), FIX, formatter, false, buf);
    }

    // Moving the full page height into cnt-inpagepixels makes the page-footer test exceed the page
    // whenever current-height plus the footer height is above zero, so the break branch draws the
    // footer and closes the page. sys-endprimaryfd = 1 stops the page-break paragraph from opening
    // another page div.
    buf.append(formatter.formatLine(FIX + "if report-footer-print-after-page = 0"));
    buf.append(formatter.formatLine(FIX + "   move 1 to sys-endprimaryfd"));
    if (report.getPageFooter() != null) {
      // Places the footer at the bottom of the current page. With page height 1000, page 2 and a
      // footer of 50, cnt-pixels becomes 2000 - 50 = 1950.
      buf.append(formatter.formatLine(FIX + "   compute cnt-pixels = (is-pagenum-sys * "
          + getReportPageHeightVarName(report.getName()) + ") - "
          + getReportSectionDefHeightVarName(report.getPageFooter().getName())));
    }

    buf.append(formatter.formatLine(FIX + "   move " + getReportPageHeightVarName(report.getName())
        + " to cnt-inpagepixels"));
    getPerformCode(getReportPageFooterParName(report.getName()), FIX + "   ", formatter, false, buf);
    buf.append(formatter.formatLine(FIX + "end-if."));

    if (report.getFooter() != null) {
      buf.append(formatter.formatLine(FIX + "if report-footer-print-after-page = 1"));
      getPerformCode(getReportFooterParName(report.getName()), FIX + "   ", formatter, false, buf);
      buf.append(formatter.formatLine(FIX + "end-if."));
    }
  }

  /**
   * Opens an absolutely positioned div for one page, cnt-pixels from the top and the column offset
   * from the left, sized to the page. A watermark adds a background image that is centred and not
   * repeated for the CENTER style, and repeated for any other style.
   */
  private void generateHtmlPageHeaderRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportHtmlPageHeaderParName(report.getName()) + "."));
    getWriteCode(formatter, buf, FIX, true, "'   <!-- html page header -->'");
    String backgroundStyle = "";
    if (report.hasWatermark()) {
      String bgStatement = " background:url(" + ReportControl.toUrl(report.getWatermark().getAbsoluteFilePath()) + ") ";
      if (report.getWatermarkStyle().getValue() == WatermarkStyle.CENTER) {
        bgStatement += "no-";
      }
      bgStatement += "repeat scroll center;";
      backgroundStyle = bgStatement;
    }

    getWriteCode(formatter, buf, FIX, true,
        "'   <div style=\"position:absolute; top:'",
        "cnt-pixels", "'; left:'", getReportCleftOffsetVarName(report.getName()), "'; height:'",
        getReportPageHeightVarName(report.getName()), "'; width:'",
        getReportPageWidthVarName(report.getName()), "' ;"+backgroundStyle+"\">'");
  }

  /**
   * Closes the page div opened by the HTML page header paragraph. The page-break paragraph
   * performs the close and then a new open to move to the next page.
   */
  private void generateHtmlPageFooterRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportHtmlPageFooterParName(report.getName()) + "."));

    getWriteCode(formatter, buf, FIX, true, "'   </div>'");
    getWriteCode(formatter, buf, FIX, true, "'   <!-- end html page header -->'");
  }

  /**
   * Prints the report header once, at the start. If the header must not come before the page
   * header, the page header is printed first. Otherwise the header prints, and
   * report-header-print-before-page is set while the page header runs, which lets the page header
   * print below it and add its height instead of replacing it. A header with skip-page-after-print
   * forces a break by filling cnt-inpagepixels before the page-footer check.
   */
  private void generateReportHeaderRoutine(StringBuilder buf, Report report) {
    ReportHeader section = report.getHeader();
    buf.append(
        formatter.formatLine(getReportHeaderParName(report.getName()) + "."));
    getPerformCode(section.getBeforePrint(), FIX, formatter, false, buf);
    getVisibleCode(formatter, buf, FIX, section.getVisible(), section.getVisibleVariable());
    getPrintConditionCode(formatter, buf, FIX, section.getPrintCondition());

    if (!section.getPrintBeforePageHeader() && report.getPageHeader() != null) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, false, buf);
    }

    getPerformCode(getReportSectionPrintRtnParName(section.getName()), FIX, formatter, false,
        buf);
    buf.append(formatter.formatLine(
        FIX + "add " + getReportSectionHeightVarName(section.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "add " + getReportSectionHeightVarName(section.getName())
        + " to cnt-inpagepixels."));

    if (section.getPrintBeforePageHeader() && report.getPageHeader() != null) {
      buf.append(formatter
          .formatLine(FIX + "move 1 to report-header-print-before-page."));
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, true, buf);
      buf.append(
          formatter.formatLine(FIX + "move 0 to report-header-print-before-page."));
    }

    if (section.getSkipPageAfterPrint()) {
      buf.append(formatter.formatLine(FIX + "move " + getReportPageHeightVarName(report.getName())
          + " to cnt-inpagepixels."));
      getPerformCode(getReportPageFooterParName(report.getName()), FIX, formatter, true, buf);
    }
    getPerformCode(section.getAfterPrint(), FIX, formatter, true, buf);
  }

  /**
   * Prints the report footer. Any skip-page-before-print setting other than FALSE sets
   * current-height to the whole page, so the page-footer check that follows always breaks the
   * page; otherwise only the footer's own height is checked.
   */
  private void generateReportFooterRoutine(StringBuilder buf, Report report) {
    ReportFooter section = report.getFooter();
    buf.append(
        formatter.formatLine(getReportFooterParName(report.getName()) + "."));
    getPerformCode(section.getBeforePrint(), FIX, formatter, false, buf);
    getVisibleCode(formatter, buf, FIX, section.getVisible(), section.getVisibleVariable());
    getPrintConditionCode(formatter, buf, FIX, section.getPrintCondition());

    if (section.getSkipPageBeforePrint().getValue() != SkipPageBeforePrint.FALSE) {
      if (report.getPageHeader() != null) {
        getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, false, buf);
      }
      buf.append(formatter.formatLine(FIX + "move " + getReportPageHeightVarName(report.getName())
          + " to current-height"));
    } else {
      buf.append(formatter.formatLine(FIX
          + "move " + getReportSectionDefHeightVarName(section.getName()) + " to current-height"));
    }

    getPerformCode(getReportPageFooterParName(report.getName()), FIX, formatter, false, buf);

    // Performs the page header when the footer is not printed after the page footer and its skip
    // setting is not NO_PRINT_PAGE_HEADER, or when it is printed after the page footer and the
    // setting is PRINT_PAGE_HEADER. Even then, the page header paragraph prints only at the top of
    // a page.
    if (report.getPageHeader() != null
        && ((!section.getPrintAfterPageFooter() && section.getSkipPageBeforePrint().getValue() != SkipPageBeforePrint.NO_PRINT_PAGE_HEADER)
            || (section.getPrintAfterPageFooter() && section.getSkipPageBeforePrint().getValue() == SkipPageBeforePrint.PRINT_PAGE_HEADER))) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, false, buf);
    }

    getPerformCode(getReportSectionPrintRtnParName(section.getName()), FIX, formatter, false,
        buf);
    buf.append(formatter.formatLine(
        FIX + "add " + getReportSectionHeightVarName(section.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "add " + getReportSectionHeightVarName(section.getName())
        + " to cnt-inpagepixels."));
    getPerformCode(section.getAfterPrint(), FIX, formatter, true, buf);
  }

  /**
   * Prints the page header only when cnt-inpagepixels is below the header's height. That holds at
   * the top of a page, after a break has set it to 0, so calls in mid-page do nothing. With a
   * 60-pixel header, 0 < 60 prints while 300 skips. When a report header printed first, its flag
   * bypasses the test and the header height is added to the space already used instead of
   * replacing it.
   */
  private void generateReportPageHeaderRoutine(StringBuilder buf, Report report) {
    ReportPageHeader section = report.getPageHeader();
    buf.append(
        formatter.formatLine(getReportPageHeaderParName(report.getName()) + "."));
    getPerformCode(section.getBeforePrint(), FIX, formatter, false, buf);
    getVisibleCode(formatter, buf, FIX, section.getVisible(), section.getVisibleVariable());
    getPrintConditionCode(formatter, buf, FIX, section.getPrintCondition());

    buf.append(formatter.formatLine(FIX + "if (cnt-inpagepixels < "
        + getReportSectionHeightVarName(section.getName()) + ") or (report-header-print-before-page = 1)"));
    getPerformCode(getReportSectionPrintRtnParName(section.getName()), FIX + "   ", formatter, false,
        buf);
    buf.append(formatter.formatLine(
        FIX + "   add " + getReportSectionHeightVarName(section.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "   if report-header-print-before-page = 1"));
    buf.append(formatter.formatLine(FIX + "      add " + getReportSectionHeightVarName(section.getName())
        + " to cnt-inpagepixels"));
    buf.append(formatter.formatLine(FIX + "   else"));
    buf.append(
        formatter.formatLine(
            FIX + "      move " + getReportSectionHeightVarName(section.getName())
                + " to cnt-inpagepixels"));
    buf.append(formatter.formatLine(FIX + "   end-if"));
    buf.append(formatter.formatLine(FIX + "end-if."));
    getPerformCode(section.getAfterPrint(), FIX, formatter, true, buf);
  }

  /**
   * Checks whether the next block of current-height pixels still fits on the page. tmp-pixels adds
   * the block and the page footer's height to the space already used; if the total exceeds the
   * page, the footer is drawn at the bottom and a page break follows. With page 1000, used 900,
   * block 80 and footer 50, the total is 1030 and the page breaks; with used 800 it is 930 and
   * nothing happens. Without a page footer only the block counts, and pages still break.
   */
  private void generateReportPageFooterRoutine(StringBuilder buf, Report report) {
    ReportPageFooter section = report.getPageFooter();
    buf.append(
        formatter.formatLine(getReportPageFooterParName(report.getName()) + "."));
    if (section != null) {
      getPerformCode(section.getBeforePrint(), FIX, formatter, false, buf);
      // A hidden or filtered page footer must not stop page breaks, so its exit block still checks
      // the block alone, and breaks the page if needed, before leaving.
      List<String> exitBlock = new ArrayList<String>();
      exitBlock.add("compute tmp-pixels = cnt-inpagepixels + current-height");
      exitBlock.add("if tmp-pixels > " + getReportPageHeightVarName(report.getName()));
      exitBlock.add("   perform " + getReportPageBreakRtnParName(report.getName()));
      exitBlock.add("end-if");
      exitBlock.add("exit paragraph");
      getVisibleCode(formatter, buf, FIX, section.getVisible(), section.getVisibleVariable(),
          exitBlock);
      getPrintConditionCode(formatter, buf, FIX, section.getPrintCondition(), exitBlock);
    }
    String codeLine = FIX + "compute tmp-pixels = cnt-inpagepixels + current-height";
    if (section != null) {
      codeLine += " + " + getReportSectionHeightVarName(section.getName());
    }
    buf.append(formatter.formatLine(codeLine));
    buf.append(formatter
        .formatLine(FIX + "if tmp-pixels > " + getReportPageHeightVarName(report.getName())));
    codeLine = FIX + "   compute cnt-pixels = (is-pagenum-sys * "
        + getReportPageHeightVarName(report.getName()) + ")";
    if (section != null) {
      codeLine += " - " + getReportSectionHeightVarName(section.getName());
    }
    buf.append(formatter.formatLine(codeLine));
    // The footer's section head takes its top from cnt-inpagepixels, so this places the footer at
    // page height minus its designed height. The page break that follows resets the value to 0.
    codeLine = FIX + "   compute cnt-inpagepixels = "
        + getReportPageHeightVarName(report.getName());
    if (section != null) {
      codeLine += " - " + getReportSectionDefHeightVarName(section.getName());
    }
    buf.append(formatter.formatLine(codeLine));
    if (section != null) {
      getPerformCode(getReportSectionPrintRtnParName(section.getName()), FIX + "   ", formatter,
          false, buf);
    }
    getPerformCode(getReportPageBreakRtnParName(report.getName()), FIX + "   ", formatter, false,
        buf);
    // Restores the footer's designed height in case printing changed the working value.
    if (section != null) {
      buf.append(
          formatter.formatLine(FIX + "   move "
              + getReportSectionDefHeightVarName(section.getName()) + " to "
              + getReportSectionHeightVarName(section.getName())));
    }
    buf.append(formatter.formatLine(FIX + "end-if."));
    if (section != null) {
      getPerformCode(section.getAfterPrint(), FIX, formatter, true, buf);
    }
  }

  /**
   * Runs the same fit test as the page footer paragraph but only reports the result in
   * rpt-return-value, and it uses tmp-pixels + 1 >= page height. A block that would leave less
   * than one pixel therefore counts as overflow: with page 1000 and tmp-pixels 999 it returns 1.
   */
  private void generateReportPageFooterOverpageRoutine(StringBuilder buf, Report report) {
    ReportPageFooter section = report.getPageFooter();
    buf.append(formatter.formatLine(
        getReportPageFooterOverpageParName(report.getName()) + "."));
    buf.append(formatter.formatLine(FIX + "move 0 to rpt-return-value"));
    String codeLine = FIX + "compute tmp-pixels = cnt-inpagepixels + current-height";
    if (section != null) {
      codeLine += " + " + getReportSectionHeightVarName(section.getName());
    }
    buf.append(formatter.formatLine(codeLine));
    buf.append(formatter
        .formatLine(FIX + "if tmp-pixels + 1 >= " + getReportPageHeightVarName(report.getName())));
    buf.append(formatter.formatLine(FIX + "   move 1 to rpt-return-value"));
    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Performs the print paragraph of every detail band, in the report's order, for the current
   * record.
   */
  private void generateReportDetailRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportDetailParName(report.getName()) + "."));
    ReportDetail[] details = report.getDetails();
    for (ReportDetail detail : details) {
      getPerformCode(getReportDetailPrintParName(detail.getName()), FIX, formatter, true, buf);
    }
  }

  /**
   * Performs every group header's print paragraph from first to last; each one tests its own
   * break.
   */
  private void generateReportGroupHeaderRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportGroupHeaderParName(report.getName()) + "."));
    ReportGroupHeader[] gh = report.getGroupHeaders();
    for (ReportGroupHeader group : gh) {
      getPerformCode(getReportGroupPrintParName(group.getName()), FIX, formatter, true, buf);
    }
  }

  /**
   * Only the last group footer is performed, and it chains to the earlier footers itself. This is
   * called only when footers exist, because the index count - 1 would otherwise be -1.
   */
  private void generateReportGroupFooterRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportGroupFooterParName(report.getName()) + "."));
    getPerformCode(getReportGroupPrintParName(
        report.getGroupFooterAt(report.getGroupFooterCount() - 1).getName()), FIX, formatter,
        true, buf);
  }

  /**
   * Setting every footer's flag makes their break tests pass whatever the group-by values are.
   */
  private void generateReportGroupMustDspRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportGroupMustDspParName(report.getName()) + "."));
    ReportGroupFooter[] gf = report.getGroupFooters();
    for (ReportGroupFooter group : gf) {
      buf.append(formatter.formatLine(FIX + "move 1 to "
          + getReportGroupFooterMustDisplayVarName(group.getName()) + "."));
    }
  }

  private void generateReportGroupNoMustDspRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportGroupNoMustDspParName(report.getName()) + "."));
    ReportGroupFooter[] gf = report.getGroupFooters();
    for (ReportGroupFooter group : gf) {
      buf.append(formatter.formatLine(FIX + "move 0 to "
          + getReportGroupFooterMustDisplayVarName(group.getName()) + "."));
    }
  }

  /**
   * Performs the reset of every header and footer. Resets also chain to their neighbours, so some
   * groups are reset more than once; the result is the same, because a reset only moves fixed
   * values.
   */
  private void generateReportAllResetRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportAllResetParName(report.getName()) + "."));
    ReportGroupHeader[] gh = report.getGroupHeaders();
    for (ReportGroupHeader group : gh) {
      getPerformCode(getReportGroupResetParName(group.getName()), FIX, formatter, true, buf);
    }
    ReportGroupFooter[] gf = report.getGroupFooters();
    for (ReportGroupFooter group : gf) {
      getPerformCode(getReportGroupResetParName(group.getName()), FIX, formatter, true, buf);
    }
  }

  /**
   * The work the master loop does for each data record: flush the group footers whose break
   * occurred, check the page space for the first detail's height, print the page header at the top
   * of a page, print the group headers whose break occurred, then the details. Footers run before
   * headers so that the old group closes before the new one opens. Without details, current-height
   * keeps its previous value.
   */
  private void generateReportDoPrintRtnRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportDoPrintRtnParName(report.getName()) + "."));
    buf.append(formatter.formatLine(FIX + "move 1 to tmp-printornot."));
    if (report.getGroupFooterCount() > 0) {
      getPerformCode(getReportGroupFooterParName(report.getName()), FIX, formatter, true, buf);
    }

    if (report.getDetailCount() > 0) {
      buf.append(formatter.formatLine(FIX + "move "
          + getReportSectionHeightVarName(report.getDetailAt(0).getName())
          + " to current-height"));
    }
    getPerformCode(getReportPageFooterParName(report.getName()), FIX, formatter, true, buf);
    if (report.getPageHeader() != null) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, true, buf);
    }

    if (report.getGroupHeaderCount() > 0) {
      getPerformCode(getReportGroupHeaderParName(report.getName()), FIX, formatter, true, buf);
    }
    if (report.getDetailCount() > 0) {
      getPerformCode(getReportDetailParName(report.getName()), FIX, formatter, true, buf);
    }
  }

  /**
   * Advances to the next column on the same page or to a new page. While current-col is below
   * ntopcolumnnum, cnt-pixels returns to the top of the current page ((is-pagenum-sys - 1) times
   * the page height) and the left offset grows by detail-width. Otherwise, for page 1 of height
   * 1000, cnt-pixels becomes 1000, the offset is cleared, is-pagenum-sys becomes 2 and the column
   * restarts at 1. Either way the page div closes, and a new one opens unless the data has ended.
   */
  private void generateReportPageBreakRtnRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(
        getReportPageBreakRtnParName(report.getName()) + "."));
    buf.append(formatter.formatLine(FIX + "if current-col < ntopcolumnnum"));
    buf.append(
        formatter.formatLine(FIX + "   compute cnt-pixels = (is-pagenum-sys - 1) * "
            + getReportPageHeightVarName(report.getName())));
    buf.append(formatter
        .formatLine(FIX + "   compute " + getReportCleftOffsetVarName(report.getName()) + " = "
            + getReportCleftOffsetVarName(report.getName()) + " + detail-width"));
    buf.append(formatter.formatLine(FIX + "   move 0 to cnt-inpagepixels"));
    buf.append(formatter.formatLine(FIX + "   add 1 to current-col"));
    buf.append(formatter.formatLine(FIX + "else"));
    buf.append(
        formatter.formatLine(FIX + "   compute cnt-pixels = is-pagenum-sys * "
            + getReportPageHeightVarName(report.getName())));
    buf.append(formatter
        .formatLine(FIX + "   move 0 to " + getReportCleftOffsetVarName(report.getName())));
    buf.append(formatter.formatLine(FIX + "   move 0 to cnt-inpagepixels"));
    buf.append(formatter.formatLine(FIX + "   add 1 to is-pagenum-sys"));
    buf.append(formatter.formatLine(FIX + "   move 1 to current-col"));
    buf.append(formatter.formatLine(FIX + "end-if"));
    getPerformCode(getReportHtmlPageFooterParName(report.getName()), FIX, formatter, false, buf);
    buf.append(formatter.formatLine(FIX + "if sys-endprimaryfd = 0"));
    getPerformCode(getReportHtmlPageHeaderParName(report.getName()), FIX + "   ", formatter, false,
        buf);
    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Fills the rest of the page with empty rows of the first detail so that the zebra stripes reach
   * the bottom. Each pass asks the overpage paragraph whether one more row of designed height
   * fits. If it does, the pass writes only the section head and foot, advances both counters and
   * swaps the colour. The loop ends as soon as rpt-return-value becomes 1.
   */
  private void generateReportFillDetailZebraRoutine(StringBuilder buf, Report report) {
    ReportDetail detail = report.getDetailAt(0);
    buf.append(formatter.formatLine(getReportFillDetailZebraParName(report.getName()) + "."));
    buf.append(formatter.formatLine(FIX + "move 0 to rpt-return-value"));
    buf.append(formatter.formatLine(FIX + "perform until rpt-return-value > 0"));
    buf.append(formatter.formatLine(FIX + "   move "
        + getReportSectionDefHeightVarName(detail.getName()) + " to current-height"));
    if (report.getPageFooter() != null || isZebraEnabled(report)) {
      getPerformCode(getReportPageFooterOverpageParName(report.getName()), FIX + "   ", formatter,
          false, buf);
    }
    buf.append(formatter.formatLine(FIX + "   if rpt-return-value > 0"));
    buf.append(formatter.formatLine(FIX + "      exit perform"));
    buf.append(formatter.formatLine(FIX + "   end-if"));
    getPerformCode(getReportSectionHeadParName(detail.getName()), FIX + "   ", formatter, false,
        buf);
    getPerformCode(getReportSectionFootParName(detail.getName()), FIX + "   ", formatter, false,
        buf);
    buf.append(formatter.formatLine(FIX + "   add "
        + getReportSectionHeightVarName(detail.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "   add "
        + getReportSectionHeightVarName(detail.getName()) + " to cnt-inpagepixels"));
    getPerformCode(getReportZebraColorChangeParName(report.getName()), FIX + "   ", formatter,
        false, buf);
    buf.append(formatter.formatLine(FIX + "end-perform."));
  }

  /**
   * Toggles the first detail's colour item between its designed background and the zebra colour
   * taken from the palette; any other value is left unchanged. Both colour strings are fixed at
   * generation time.
   */
  private void generateReportZebraColorChangeRoutine(StringBuilder buf, Report report) {
    ReportDetail detail = report.getDetailAt(0);

    String baseColor = VelteraBeanConstants.getRgbString(detail.getAwtBackgroundColor().getRGB());
    String zebraColor = VelteraBeanConstants.getRgbString(detail.getZebra().getBackgroundColor(palette).getRGB());
    String bgVar = getReportDetailBGColorVarName(detail.getName());

    buf.append(formatter.formatLine(getReportZebraColorChangeParName(report.getName()) + "."));

    buf.append(formatter.formatLine(FIX + "evaluate " + bgVar));
    buf.append(formatter.formatLine(FIX + "when \"" + baseColor + "\""));
    buf.append(formatter
        .formatLine(FIX + "   move \"" + zebraColor + "\" to " + bgVar));
    buf.append(formatter.formatLine(FIX + "when \"" + zebraColor + "\""));
    buf.append(formatter
        .formatLine(FIX + "   move \"" + baseColor + "\" to " + bgVar));
    buf.append(formatter.formatLine(FIX + "end-evaluate."));

  }

  /**
   * Prints one detail band for the current record. detail-width is set first because the
   * page-break paragraph uses it to shift columns. Only the first detail takes part in zebra
   * striping. After printing, the working height is reset to the design height so that changes
   * made while printing do not carry over to the next record.
   */
  private void generateReportDetailPrintRoutine(StringBuilder buf, Report report, int i) {
    ReportDetail detail = report.getDetailAt(i);
    boolean zebraEnabled = i == 0 && !detail.getZebra().isDisabled();
    buf.append(
        formatter.formatLine(getReportDetailPrintParName(detail.getName()) + "."));
    int size = UnitConverter.inchToPixel(detail.getSize());
    buf.append(formatter.formatLine(FIX + "move " + size + " to detail-width"));
    getPerformCode(detail.getBeforePrint(), FIX, formatter, false, buf);
    getVisibleCode(formatter, buf, FIX, detail.getVisible(), detail.getVisibleVariable());
    getPrintConditionCode(formatter, buf, FIX, detail.getPrintCondition());
    buf.append(formatter.formatLine(FIX
        + "move " + getReportSectionHeightVarName(detail.getName()) + " to current-height"));
    getPerformCode(getReportPageFooterParName(report.getName()), FIX, formatter, false, buf);
    if (report.getPageHeader() != null) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX, formatter, false, buf);
    }

    getPerformCode(getReportSectionPrintRtnParName(detail.getName()), FIX, formatter, false,
        buf);
    buf.append(formatter.formatLine(
        FIX + "add " + getReportSectionHeightVarName(detail.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "add " + getReportSectionHeightVarName(detail.getName())
        + " to cnt-inpagepixels"));
    buf.append(
        formatter.formatLine(FIX + "move "
            + getReportSectionDefHeightVarName(detail.getName()) + " to "
            + getReportSectionHeightVarName(detail.getName()) + "."));
    // For skip-page-after-print, the remaining space is filled with zebra rows first.
    // current-height is then set to the full page, which forces the page footer and break, and
    // finally restored to the detail's height.
    if (detail.getSkipPageAfterPrint()) {
      if (zebraEnabled) {
        getPerformCode(getReportFillDetailZebraParName(report.getName()), FIX, formatter, true,
            buf);
      }
      buf.append(formatter.formatLine(FIX + "move " + getReportPageHeightVarName(report.getName())
          + " to current-height."));
      getPerformCode(getReportPageFooterParName(report.getName()), FIX, formatter, true, buf);
      buf.append(
          formatter.formatLine(FIX
              + "move " + getReportSectionHeightVarName(detail.getName()) + " to current-height."));
    }
    // The colour changes after every printed row, so consecutive rows alternate.
    if (zebraEnabled) {
      getPerformCode(getReportZebraColorChangeParName(report.getName()), FIX, formatter, true,
          buf);
    }
    getPerformCode(detail.getAfterPrint(), FIX, formatter, true, buf);
  }

  /**
   * Prints group header i when its break is detected. A field group prints when its buffer differs
   * from the grouped-by value and then stores that value. Other groups use the buffer as a
   * counter: the header prints when the counter is above the grouped-by value, the counter
   * restarts at 1, and it is increased after every call. With grouped-by 3 and the reset value
   * 999, calls 1, 4, 7 and so on print.
   */
  private void generateReportGroupHeaderPrintRoutine(StringBuilder buf, Report report,
      int i) {
    ReportGroupHeader groupHeader = report.getGroupHeaderAt(i);
    buf.append(formatter.formatLine(
        getReportGroupPrintParName(groupHeader.getName()) + "."));
    getPerformCode(groupHeader.getBeforePrint(), FIX, formatter, false, buf);
    boolean byEq = (groupHeader.getGroupType().getValue() == GroupType.FIELD);
    buf.append(
        formatter.formatLine(FIX + "if " + getReportGroupByBufVarName(groupHeader.getName())
            + (byEq ? " not = " : " > ") + groupHeader.getGroupedBy()));
    if (!byEq) {
      buf.append(formatter.formatLine(FIX + "   move 1 to "
          + getReportGroupByBufVarName(groupHeader.getName())));
    }
    buf.append(formatter.formatLine(FIX
        + "   move " + getReportSectionDefHeightVarName(groupHeader.getName()) + " to current-height"));
    // A hidden header still moves the grouped-by value into its buffer before leaving. For a field
    // group, this stops the same value from counting as a break on the next record.
    List<String> exitBlock = new ArrayList<String>();
    exitBlock.add("move " + groupHeader.getGroupedBy() + " to "
        + getReportGroupByBufVarName(groupHeader.getName()));
    exitBlock.add("exit paragraph");
    getVisibleCode(formatter, buf, FIX + "   ", groupHeader.getVisible(),
        groupHeader.getVisibleVariable(), exitBlock);
    // A failing print condition leaves with the default exit block, which does not update the
    // buffer.
    getPrintConditionCode(formatter, buf, FIX + "   ", groupHeader.getPrintCondition());
    if (groupHeader.getSkipPageBeforePrint()) {
      buf.append(formatter.formatLine(FIX + "   move "
          + getReportPageHeightVarName(report.getName()) + " to current-height"));
    }
    getPerformCode(getReportPageFooterParName(report.getName()), FIX + "   ", formatter, false,
        buf);
    if (report.getPageHeader() != null) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX + "   ", formatter, false,
          buf);
    }

    getPerformCode(getReportSectionPrintRtnParName(groupHeader.getName()), FIX + "   ", formatter,
        false, buf);
    buf.append(formatter.formatLine(
        FIX + "   add " + getReportSectionHeightVarName(groupHeader.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX + "   add "
        + getReportSectionHeightVarName(groupHeader.getName()) + " to cnt-inpagepixels"));
    if (groupHeader.getSkipPageAfterPrint()) {
      buf.append(formatter.formatLine(FIX
          + "   move " + getReportPageHeightVarName(report.getName()) + " to current-height"));
      getPerformCode(getReportPageFooterParName(report.getName()), FIX + "   ", formatter,
          false, buf);
    }

    // Resets the next inner header so that it also prints for the new outer group, even if its own
    // value did not change.
    if (i < report.getGroupHeaderCount() - 1) {
      getPerformCode(
          getReportGroupResetParName(report.getGroupHeaderAt(i + 1).getName()),
          FIX + "   ", formatter, false, buf);
    }
    if (byEq) {
      buf.append(formatter.formatLine(FIX + "   move " + groupHeader.getGroupedBy()
          + " to " + getReportGroupByBufVarName(groupHeader.getName())));
    }
    buf.append(formatter.formatLine(FIX + "end-if."));
    if (!byEq) {
      buf.append(formatter.formatLine(FIX + "add 1 to "
          + getReportGroupByBufVarName(groupHeader.getName()) + "."));
    }
    getPerformCode(groupHeader.getAfterPrint(), FIX, formatter, true, buf);
  }

  /**
   * Resets header i. Field groups get high-values, so the next comparison with an ordinary value
   * reports a change; counter groups get 999, so the next test passes. The reset then chains to
   * header i + 1, which means resetting one header resets every header after it.
   */
  private void generateReportGroupHeaderResetRoutine(StringBuilder buf, Report report,
      int i) {
    ReportGroupHeader groupHeader = report.getGroupHeaderAt(i);
    boolean byEq = (groupHeader.getGroupType().getValue() == GroupType.FIELD);
    buf.append(formatter
        .formatLine(getReportGroupResetParName(groupHeader.getName()) + "."));
    buf.append(formatter.formatLine(
        FIX + "move " + (byEq ? "high-values to " : "999 to ")
            + getReportGroupByBufVarName(groupHeader.getName()) + "."));
    if (i < report.getGroupHeaderCount() - 1) {
      getPerformCode(
          getReportGroupResetParName(report.getGroupHeaderAt(i + 1).getName()), FIX,
          formatter, true, buf);
    }
  }

  /**
   * Prints group footer i when the group it closes has ended. A field footer fires when its buffer
   * differs from the current value and is not high-values, which skips the first record after a
   * reset. A counter footer fires when the counter is above the grouped-by value. Either kind also
   * fires when its must-display flag is set. When i > 0 and the footer fires, it first forces and
   * prints footer i - 1 so the inner footers close before it; when it does not fire, it still
   * performs footer i - 1 so that footer can test its own break.
   */
  private void generateReportGroupFooterPrintRoutine(StringBuilder buf, Report report,
      int i) {
    ReportGroupFooter gf = report.getGroupFooterAt(i);
    boolean byEq = (gf.getGroupType().getValue() == GroupType.FIELD);
    buf.append(formatter
        .formatLine(getReportGroupPrintParName(gf.getName()) + "."));
    getPerformCode(gf.getBeforePrint(), FIX, formatter, false, buf);
    List<String> exitBlock = new ArrayList<String>();
    exitBlock.add("move " + gf.getGroupedBy() + " to "
        + getReportGroupByBufVarName(gf.getName()));
    exitBlock.add("exit paragraph");
    getVisibleCode(formatter, buf, FIX, gf.getVisible(), gf.getVisibleVariable(), exitBlock);
    getPrintConditionCode(formatter, buf, FIX, gf.getPrintCondition());
    if (byEq) {
      buf.append(formatter.formatLine(FIX
          + "if ((" + getReportGroupByBufVarName(gf.getName()) + " not = "
          + gf.getGroupedBy() + ") and (" + getReportGroupByBufVarName(gf.getName())
          + " not = high-values)) or (" + getReportGroupFooterMustDisplayVarName(gf.getName())
          + " not = 0)"));
    } else {
      buf.append(formatter.formatLine(FIX
          + "if (" + getReportGroupByBufVarName(gf.getName()) + " > "
          + gf.getGroupedBy() + ") or (" + getReportGroupFooterMustDisplayVarName(gf.getName())
          + " not = 0)"));
    }

    if (i > 0) {
      getPerformCode(getReportGroupMustDspParName(report.getName()), FIX + "   ", formatter,
          false, buf);
      getPerformCode(getReportGroupPrintParName(report.getGroupFooterAt(i - 1).getName()),
          FIX + "   ", formatter, false, buf);
      getPerformCode(getReportGroupNoMustDspParName(report.getName()), FIX + "   ", formatter,
          false, buf);
    }

    buf.append(formatter.formatLine(FIX
        + "   move " + getReportSectionDefHeightVarName(gf.getName()) + " to current-height"));
    if (gf.getSkipPageBeforePrint()) {
      buf.append(formatter.formatLine(FIX + "   move "
          + getReportPageHeightVarName(report.getName()) + " to current-height"));
    }
    getPerformCode(getReportPageFooterParName(report.getName()), FIX + "   ", formatter, false, buf);
    if (report.getPageHeader() != null) {
      getPerformCode(getReportPageHeaderParName(report.getName()), FIX + "   ", formatter, false,
          buf);
    }

    getPerformCode(getReportSectionPrintRtnParName(gf.getName()), FIX + "   ", formatter, false,
        buf);
    buf.append(formatter.formatLine(
        FIX + "   add " + getReportSectionHeightVarName(gf.getName()) + " to cnt-pixels"));
    buf.append(formatter.formatLine(FIX
        + "   add " + getReportSectionHeightVarName(gf.getName()) + " to cnt-inpagepixels"));
    if (gf.getSkipPageAfterPrint()) {
      buf.append(formatter.formatLine(FIX
          + "   move " + getReportPageHeightVarName(report.getName()) + " to cnt-inpagepixels"));
      getPerformCode(getReportPageFooterParName(report.getName()), FIX + "   ", formatter,
          false, buf);
    }

    // Inside the branch, the buffer is refreshed: the current value for field groups, 1 for
    // counters. The statement after end-if moves the value again for field groups and increases
    // counters. With grouped-by 3 and the reset value 1, calls 4, 7 and so on print.
    buf.append(formatter
        .formatLine(FIX + "   move " + (byEq ? gf.getGroupedBy() : "1") + " to "
            + getReportGroupByBufVarName(gf.getName())));
    if (i > 0) {
      buf.append(formatter.formatLine(FIX + "else"));
      getPerformCode(getReportGroupPrintParName(report.getGroupFooterAt(i - 1).getName()),
          FIX + "   ", formatter, false, buf);
    }
    buf.append(formatter.formatLine(FIX + "end-if"));
    buf.append(formatter
        .formatLine(FIX + (byEq ? "move " + gf.getGroupedBy() : "add 1") + " to "
            + getReportGroupByBufVarName(gf.getName()) + "."));

    getPerformCode(gf.getAfterPrint(), FIX, formatter, true, buf);
  }

  /**
   * Resets footer i: high-values for field groups or 1 for counters, and the must-display flag
   * cleared. It chains to footer i - 1, the opposite direction from header resets, because footer
   * printing also chains from the last index down.
   */
  private void generateReportGroupFooterResetRoutine(StringBuilder buf, Report report,
      int i) {
    ReportGroupFooter gf = report.getGroupFooterAt(i);
    boolean byEq = (gf.getGroupType().getValue() == GroupType.FIELD);
    buf.append(
        formatter.formatLine(getReportGroupResetParName(gf.getName()) + "."));
    buf.append(formatter
        .formatLine(FIX + "move " + (byEq ? "high-values" : "1") + " to "
            + getReportGroupByBufVarName(gf.getName())));
    buf.append(
        formatter.formatLine(
            FIX + "move 0 to " + getReportGroupFooterMustDisplayVarName(gf.getName()) + "."));
    if (i > 0) {
      getPerformCode(
          getReportGroupResetParName(report.getGroupFooterAt(i - 1).getName()), FIX,
          formatter, true, buf);
    }
  }

  /**
   * Opens the absolutely positioned div of one section at tmp-pixels, which is the space used on
   * the page minus high-offset-in. Details take their background from the runtime colour item: the
   * text starts and ends with a quote, so inside the literal it closes the string, names the item
   * and reopens the string, giving ...background-color:' is-d1-bgcolor ';... in the string
   * statement. Other sections use their designed colour, or no background when there is a
   * watermark.
   */
  private void generateReportSectionHeadRoutine(StringBuilder buf, ReportSection section) {
    int width = UnitConverter.inchToPixel(section.getSize());
    FontType font = section.getFont(true);

    Color cForeground = section.getAwtForegroundColor();
    String foreground = VelteraBeanConstants.getRgbString(cForeground.getRGB());
    String background;
    if (section instanceof ReportDetail) {
      background = "' " + getReportDetailBGColorVarName(section.getName()) + " '";
    } else {
      final Report parent = (Report) section.getParent();
      if (parent.hasWatermark()) {
        background = null;
      } else {
        Color backgroundColor = section.getAwtBackgroundColor();
        background = VelteraBeanConstants.getRgbString(backgroundColor.getRGB());
      }
    }

    String bgCode = "";
    if (background != null) {
      bgCode = " background-color:" + background + ";";
    }

    buf.append(
        formatter.formatLine(getReportSectionHeadParName(section.getName()) + "."));
    buf.append(formatter.formatLine(
        FIX + "compute tmp-pixels = cnt-inpagepixels - high-offset-in"));
    getWriteCode(formatter, buf, FIX, true, "'      <!-- " + section.getName() + " head -->'");
    // A standard font is resolved at runtime through getFontValue. Any other font is written here
    // as a point size rounded to a whole number, plus a family name.
    if (font != null && font.isStandardFont()) {
      buf.append(formatter.formatLine(FIX + htmlRendererClassName + ":>getFontValue(\""
          + font.getDisplayName() + "\" as string " + getHtmlFontVarName() + ")"));
      getWriteCode(formatter, buf, FIX, true, "'      <div style=\"position:absolute; top:'",
          "tmp-pixels", "'; left:0; width:" + width + "; '", getHtmlFontVarName(),
          "' color:" + foreground + ";" + bgCode + " \">'");
    } else {
      getWriteCode(formatter, buf, FIX, true, "'      <div style=\"position:absolute; top:'",
          "tmp-pixels", "'; left:0; width:" + width + "; font-size:"
              + Math.round(font.getSize()) + "pt; font-family:" + getFontFamily(font)
              + "; color:" + foreground + ";" + bgCode + " \">'");
    }
  }

  /**
   * Closes the section. A relatively positioned spacer div, whose height is the section's working
   * height at runtime, is written inside it, and then the outer div is closed.
   */
  private void generateReportSectionFootRoutine(StringBuilder buf, ReportSection section) {
    buf.append(
        formatter.formatLine(getReportSectionFootParName(section.getName()) + "."));
    getWriteCode(formatter, buf, FIX, true,
        "'         <div style=\"position:relative; height:'",
        getReportSectionHeightVarName(section.getName()), "';\"> </div>'");
    getWriteCode(formatter, buf, FIX, true, "'      </div>'");
    getWriteCode(formatter, buf, FIX, true, "'      <!-- " + section.getName() + " foot -->'");
  }

  /**
   * Sorts the controls by drawing priority: boxes and tables first, then lines, then everything
   * else. Arrays.sort on objects is stable, so controls of equal priority keep their original
   * order. The array passed in is sorted in place and also returned.
   */
  private static ReportControl[] sortReportComponents(ReportControl[] components) {
    Comparator<ReportControl> c = new Comparator<ReportControl>() {
      // controls with a lower priority value are emitted first
      private int getPriority(ReportControl rc) {
        switch (rc.getType()) {
          case ReportConstants.REPORT_BOX:
          case ReportConstants.REPORT_TABLE:
            return 1;

          case ReportConstants.REPORT_LINE:
            return 2;

          default:
            return 3;
        }
      }

      // Priorities run from 1 to 3, so the subtraction cannot overflow.
      public int compare(ReportControl c1, ReportControl c2) {
        return getPriority(c1) - getPriority(c2);
      }
    };
    Arrays.sort(components, c);
    return components;
  }

  /**
   * Prints the content of one section. It zeroes section-high-stack, restores the working height,
   * opens the section div, writes every visible control in priority order and closes the div.
   */
  private void generateReportSectionPrintRtnRoutine(StringBuilder buf, ReportSection section) {
    buf.append(formatter
        .formatLine(getReportSectionPrintRtnParName(section.getName()) + "."));
    buf.append(formatter.formatLine(FIX + "move 0 to section-high-stack"));
    buf.append(formatter.formatLine(FIX + "move "
        + getReportSectionDefHeightVarName(section.getName()) + " to "
        + getReportSectionHeightVarName(section.getName())));
    getPerformCode(getReportSectionHeadParName(section.getName()), FIX, formatter, true, buf);
    ReportControl[] components = section.getComponents();
    components = sortReportComponents(components);
    for (ReportControl c : components) {
      // A control whose static visible flag is false is dropped entirely, including its
      // before-print and after-print hooks.
      if (c.getVisible() == true) {
        getPerformCode(c.getBeforePrint(), FIX, formatter, false, buf);
        StringBuilder sb = new StringBuilder();
        // The visibility variable and the print condition are joined into one if. For variable v
        // and condition c the line reads if v not = 0 and ( c ). A multi-line condition keeps its
        // lines, and the control's statements are indented three more spaces inside the if.
        if (c.getVisibleVariable() != null && c.getVisibleVariable().length() > 0) {
          sb.append(c.getVisibleVariable() + " not = 0");
        }
        if (c.getPrintCondition() != null && c.getPrintCondition().length() > 0) {
          if (sb.length() > 0) {
            sb.append(" and ");
          }
          sb.append("( " + c.getPrintCondition() + " )");
        }
        String indent = FIX;
        if (sb.length() > 0) {
          writeHandWrittenCode(formatter, buf, indent, "if " + sb.toString());
          indent += "   ";
        }
        buf.append(c.getHTMLCode(formatter, indent, htmlRendererClassName));
        if (sb.length() > 0) {
          buf.append(formatter.formatLine(FIX + "end-if."));
        }
        getPerformCode(c.getAfterPrint(), FIX, formatter, true, buf);
      }
    }
    getPerformCode(getReportSectionFootParName(section.getName()), FIX, formatter, true, buf);
  }

  /**
   * Stores beanName, the alias, under parName, the raw name, which is the key getLabel looks up. A
   * null alias is stored as given and getLabel then falls back to the raw name, so the map must
   * accept null values. The map must also be set before this is called.
   */
  private void putLabel(String beanName, String parName) {
    this.labels.put(parName, beanName);
  }

  /**
   * Returns the alias stored for a raw paragraph name. The raw name comes back when no map is set
   * or when the alias is missing or null.
   */
  private String getLabel(final String parName) {
    String out = parName;
    if (this.labels != null) {
      out = this.labels.get(parName);
      if (out == null) {
        out = parName;
      }
    }
    return out;
  }

  /**
   * Registers aliases for one report's paragraphs, detail prints, group prints and resets, and
   * section routines. Paragraphs that will not be generated get a null alias. The raw names come
   * from the same getters, so this must run before any alias exists for them; if the map already
   * held an alias, the getter would return it and the alias would be stored under itself.
   */
  private void createAcubenchReportLabels(Report report) {
    final String reportName = report.getName();
    final String prefix = "Acu-" + reportName + "-";
    final String rptPrefix = "Acu-RPT-" + reportName + "-";
    // Master print loop di un report
    putLabel(rptPrefix + "MASTER-PRINT-LOOP", getReportMasterPrintLoopParName(reportName));

    putLabel(prefix + "PRINT-PARA", getReportSetupHtmlRendererParName(reportName));
    putLabel(prefix + "SETUP-PRINT", getReportSetupPrintParName(reportName));
    putLabel(prefix + "PREVIEW", getReportPreviewParName(reportName));
    putLabel(prefix + "PRINT", getReportPrintParName(reportName));
    putLabel(prefix + "DO-PRINT", getReportDoPrintParName(reportName));
    putLabel(prefix + "HTML-HEADER", getReportHtmlHeaderParName(reportName));
    putLabel(prefix + "HTML-FOOTER", getReportHtmlFooterParName(reportName));
    putLabel(prefix + "HTML-CSS", getReportHtmlCSSParName(reportName));
    putLabel(prefix + "PRINT-TOFILE", getReportPrintToFileParName(reportName));
    putLabel(rptPrefix + "PRINT-LOOP", getReportPrintLoopParName(reportName));
    putLabel(prefix + "HTML-PAGE-HEADER", getReportHtmlPageHeaderParName(reportName));
    putLabel(prefix + "HTML-PAGE-FOOTER", getReportHtmlPageFooterParName(reportName));
    putLabel(rptPrefix + "REPORT-HEADER",
        (report.getHeader() != null) ? getReportHeaderParName(reportName)
            : null);
    putLabel(rptPrefix + "REPORT-FOOTER",
        (report.getFooter() != null) ? getReportFooterParName(reportName)
            : null);
    putLabel(rptPrefix + "PAGE-HEADER",
        (report.getPageHeader() != null) ? getReportPageHeaderParName(reportName)
            : null);
    // The page footer and page-break paragraphs are generated for every report, so their aliases
    // are registered unconditionally.
    putLabel(rptPrefix + "PAGE-FOOTER", getReportPageFooterParName(reportName));
    putLabel(rptPrefix + "PAGE-FOOTER-OVERPAGE",
        (report.getPageFooter() != null || isZebraEnabled(report))
            ? getReportPageFooterOverpageParName(reportName)
            : null);
    putLabel(prefix + "PAGE-BREAK-RTN", getReportPageBreakRtnParName(reportName));
    putLabel(rptPrefix + "DETAIL",
        (report.getDetailCount() > 0) ? getReportDetailParName(reportName) : null);
    putLabel(rptPrefix + "GROUP-HEADER",
        (report.getGroupHeaderCount() > 0) ? getReportGroupHeaderParName(reportName)
            : null);
    putLabel(rptPrefix + "GROUP-FOOTER",
        (report.getGroupFooterCount() > 0) ? getReportGroupFooterParName(reportName)
            : null);
    putLabel(rptPrefix + "GROUP-MUSTDSP",
        (report.getGroupFooterCount() > 0) ? getReportGroupMustDspParName(reportName)
            : null);
    putLabel(rptPrefix + "GROUP-NOMUSTDSP",
        (report.getGroupFooterCount() > 0) ? getReportGroupNoMustDspParName(reportName)
            : null);
    putLabel(rptPrefix + "ALL-RESET",
        (report.getGroupFooterCount() > 0 || report.getGroupHeaderCount() > 0)
            ? getReportAllResetParName(reportName)
            : null);
    putLabel(rptPrefix + "DO-PRINT-RTN", getReportDoPrintRtnParName(reportName));
    // Zebra aliases follow the same isZebraEnabled test that decides whether the two zebra
    // paragraphs are generated.
    boolean zebraEnabled = isZebraEnabled(report);
    putLabel(prefix + "FILL-DETAIL-FOR-ZEBRA",
        zebraEnabled ? getReportFillDetailZebraParName(reportName)
            : null);
    putLabel(prefix + "ZEBRA-COLOR-CHANGE",
        zebraEnabled ? getReportZebraColorChangeParName(reportName)
            : null);

    // Detail, group and section aliases are built from their own names, not from the report name.
    ReportDetail[] details = report.getDetails();
    for (ReportDetail detail : details) {
      final String detailName = detail.getName();
      final String detailPrefix = "Acu-" + detailName + "-";
      putLabel(detailPrefix + "DETAIL-PRINT", getReportDetailPrintParName(detailName));
    }

    ReportGroupHeader[] gh = report.getGroupHeaders();
    for (ReportGroupHeader group : gh) {
      final String groupName = group.getName();
      final String groupPrefix = "Acu-" + groupName + "-";
      putLabel(groupPrefix + "GROUP-PRINT", getReportGroupPrintParName(groupName));
      putLabel(groupPrefix + "GROUP-RESET", getReportGroupResetParName(groupName));
    }
    ReportGroupFooter[] gf = report.getGroupFooters();
    for (ReportGroupFooter group : gf) {
      final String groupName = group.getName();
      final String groupPrefix = "Acu-" + groupName + "-";
      putLabel(groupPrefix + "GROUP-PRINT", getReportGroupPrintParName(groupName));
      putLabel(groupPrefix + "GROUP-RESET", getReportGroupResetParName(groupName));
    }

    ReportSection[] sections = report.getAllSections();
    for (ReportSection section : sections) {
      final String sectionName = section.getName();
      final String sectionPrefix = "Acu-" + sectionName + "-";
      putLabel(sectionPrefix + "SEC-HEAD", getReportSectionHeadParName(sectionName));
      putLabel(sectionPrefix + "SEC-FOOT", getReportSectionFootParName(sectionName));
      putLabel(sectionPrefix + "PRINT-RTN", getReportSectionPrintRtnParName(sectionName));
    }
  }

  /**
   * Inserisce i nomi delle paragraph e i loro alias compatibili con Acubench all'interno di una variabile 
   * di tipo {@link Map}, con i nomi paragrafo come chiavi ed i relativi alias come valori.
   * @param labels HashMap<String, String> di coppie del tipo: <paragraphName, paragraphNameAlias>
   */
  public void createAcubenchLabels(Map<String, String> labels) {
    // The map is kept in the field, so later paragraph-name calls during generation return the
    // aliases.
    this.labels = labels;
    createAcubenchLabels();
  }
  
  /**
   * Registers the aliases of the shared routines first, then those of each report.
   */
  private void createAcubenchLabels() {
    putLabel("Acu-PRINTF-OPEN-ROUTINE", getPrintOpenRoutineParName());
    putLabel("Acu-PRINTF-CLOSE-ROUTINE", getPrintCloseRoutineParName());
    putLabel("Acu-Format-Print-Buf", getFormatPrintBufRoutineParName());
    for (Report report : this.reports) {
      createAcubenchReportLabels(report);
    }
  }

  /**
   * Builds the HTML file, then, if it opened, sets up the renderer, turns on preview and opens the
   * renderer.
   */
  private void generatePreviewRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportPreviewParName(report.getName()) + "."));
    getPerformCode(getReportPrintToFileParName(report.getName()), FIX, formatter, true, buf);
    buf.append(formatter.formatLine(FIX + "if valid-" + getPrintSelectName()));
    buf.append(formatter.formatLine(FIX + "   perform "
        + getReportSetupHtmlRendererParName(report.getName()) + ";;"));
    buf.append(formatter.formatLine(
        FIX + "   " + getHtmlRendererVarName() + ":>setPreview ( true as boolean )"));
    buf.append(formatter.formatLine(FIX + "   " + getHtmlRendererVarName() + ":>open"));
    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Turns preview off and dispatches on is-output-format. XLS, XLSX and PDF call their export
   * methods; any other value, including the spaces set by the plain print entry, opens the
   * renderer.
   */
  private void generateDoPrintRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportDoPrintParName(report.getName()) + "."));
    buf.append(formatter.formatLine(
        FIX + getHtmlRendererVarName() + ":>setPreview ( false as boolean )."));
    buf.append(formatter.formatLine(FIX + "evaluate " + getOutputFormatVarName()));
    buf.append(formatter.formatLine(FIX + "when \"XLS\""));
    buf.append(formatter.formatLine(FIX + "   " + getHtmlRendererVarName() + ":>exportXLS"));
    buf.append(formatter.formatLine(FIX + "when \"XLSX\""));
    buf.append(formatter.formatLine(FIX + "   " + getHtmlRendererVarName() + ":>exportXLSX"));
    buf.append(formatter.formatLine(FIX + "when \"PDF\""));
    buf.append(formatter.formatLine(FIX + "   " + getHtmlRendererVarName() + ":>exportPDF"));
    buf.append(formatter.formatLine(FIX + "when other"));
    buf.append(formatter.formatLine(FIX + "   " + getHtmlRendererVarName() + ":>open"));
    buf.append(formatter.formatLine(FIX + "end-evaluate."));
  }

  /**
   * Entry paragraphs for printing. Each one sets the output format literal (spaces for plain
   * print) and then runs the shared print-para paragraph, so the four differ only in that value.
   */
  private void generatePrintRoutine(StringBuilder buf, Report report, String name, String outputFormat) {
    buf.append(formatter.formatLine(name + "."));
    buf.append(formatter.formatLine(FIX + "move " + outputFormat + " to " + getOutputFormatVarName()
        + "."));
    getPerformCode(getReportPrintParaParName(report.getName()), FIX, formatter, true, buf);
  }

  /**
   * Writes the HTML file, then, if it opened, configures the renderer and runs do-print.
   */
  private void generatePrintParaRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportPrintParaParName(report.getName()) + "."));
    getPerformCode(getReportPrintToFileParName(report.getName()), FIX, formatter, true, buf);
    buf.append(formatter.formatLine(FIX + "if valid-" + getPrintSelectName()));
    getPerformCode(getReportSetupHtmlRendererParName(report.getName()), FIX + "   ", formatter,
        false, buf);
    getPerformCode(getReportDoPrintParName(report.getName()), FIX + "   ", formatter, false, buf);
    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Print with a setup dialog. Only when the renderer's setup returns true are the page width and
   * height recomputed from the chosen paper and margins, and the file written and printed.
   */
  private void generateSetupPrintRoutine(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportSetupPrintParName(report.getName()) + "."));
    getPerformCode(getReportSetupHtmlRendererParName(report.getName()), FIX, formatter, true, buf);
    buf.append(formatter.formatLine(
        FIX + "if " + getHtmlRendererVarName() + ":>setup (is-paper-sizeint is-paper-margin)"));
    buf.append(formatter.formatLine(FIX
        + "   compute is-paper-tmp = is-paper-width - is-margin-right - is-margin-left"));
    buf.append(formatter.formatLine(FIX
        + "   set " + getReportPageWidthVarName(report.getName()) + " to "
        + getHtmlRendererVarName() + ":>inchToPixel ( is-paper-tmp as float )"));
    buf.append(formatter.formatLine(FIX
        + "   compute is-paper-tmp = is-paper-height - is-margin-bottom - is-margin-top"));
    buf.append(formatter.formatLine(FIX
        + "   set " + getReportPageHeightVarName(report.getName()) + " to "
        + getHtmlRendererVarName() + ":>inchToPixel ( is-paper-tmp as float )"));

    getPerformCode(getReportPrintToFileParName(report.getName()), FIX + "   ", formatter, false,
        buf);
    buf.append(
        formatter.formatLine(FIX + "   if valid-" + getPrintSelectName()));
    getPerformCode(getReportDoPrintParName(report.getName()), FIX + "      ", formatter, false,
        buf);

    // Restores the designed page sizes, the same values declared in working storage, so a later
    // print without the dialog lays pages out as designed.
    PaperSize paperSize = report.getPaperSize();
    float pageHeightInHundredthOfInch = paperSize.getHeight() - paperSize.getMarginBottom()
        - paperSize.getMarginTop();
    int pageHeight = UnitConverter.inchToPixel(pageHeightInHundredthOfInch);
    float pageWidthInHundredthOfInch = paperSize.getWidth() - paperSize.getMarginLeft()
        - paperSize.getMarginRight();
    int pageWidth = UnitConverter.inchToPixel(pageWidthInHundredthOfInch);
    buf.append(formatter
        .formatLine(FIX + "      set " + getReportPageWidthVarName(report.getName()) + " to "
            + pageWidth));
    buf.append(formatter
        .formatLine(FIX + "      set " + getReportPageHeightVarName(report.getName()) + " to "
            + pageHeight));
    buf.append(formatter.formatLine(FIX + "   end-if"));

    buf.append(formatter.formatLine(FIX + "end-if."));
  }

  /**
   * Creates a new renderer object and configures it from the design: file location, paper,
   * orientation, margins, header and footer text, title and print options. A name starting with
   * @[display]: is passed unchanged; any other name goes through c$fullname into ptr-dev-name.
   */
  private void generateSetupHtmlRendererRoutine(StringBuilder buf, Report report) {
    buf.append(
        formatter.formatLine(getReportSetupHtmlRendererParName(report.getName()) + "."));
    buf.append(formatter
        .formatLine(FIX + "set " + getHtmlRendererVarName() + " to " + htmlRendererClassName + ":>new."));
    String outputFileNameVar = report.getOutputFileNameVariable();
    if (outputFileNameVar != null && outputFileNameVar.length() > 0) {
      buf.append(formatter
          .formatLine(FIX + "if function lower-case(" + outputFileNameVar + "(1:11)) = \"@[display]:\""));
      buf.append(
          formatter.formatLine(FIX + "   move " + outputFileNameVar + " to "
              + getPrintAssignVarName()));
      buf.append(formatter.formatLine(FIX + "else"));
      buf.append(
          formatter.formatLine(FIX + "   call \"c$fullname\" using " + outputFileNameVar + " "
              + getPrintAssignVarName()));
      buf.append(formatter.formatLine(FIX + "end-if."));
    } else {
      String outputFileName = report.getOutputFileName();
      if (outputFileName == null || outputFileName.length() == 0) {
        outputFileName = report.getName() + ".html";
      }
      boolean useTemp = outputFileName.toLowerCase().startsWith("@[display]:");
      if (useTemp) {
        buf.append(formatter.formatLine(
            FIX + "move \"" + outputFileName + "\" to " + getPrintAssignVarName() + "."));
      } else {
        buf.append(formatter.formatLine(
            FIX + "call \"c$fullname\" using \"" + outputFileName + "\" " + getPrintAssignVarName()
                + "."));
      }
    }
    // Tells the renderer which file the print-to-file step writes.
    buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setPaperUrl ( "
        + getPrintAssignVarName() + " as string )."));

    final PaperSize paperSize = report.getPaperSize();
    final PaperFormat paperFormat = paperSize.getFormat();
    final boolean landscape = paperSize.isLandscape();

    // Custom sizes are passed width first, and swapped in landscape. A sheet of width 8 and height
    // 5 in landscape gives the call 5 then 8. Named formats are passed by their name.
    if (paperFormat.getValue() == PaperFormat.CUSTOM) {
      // dimensioni custom
      if (landscape) {
        buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setCustomPaperSize ( "
            + VelteraBeanConstants.floatToString(paperSize.getHeight(), decPointComma, true)
            + " as float "
            + VelteraBeanConstants.floatToString(paperSize.getWidth(), decPointComma, true)
            + " as float )."));
      } else {
        buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setCustomPaperSize ( "
            + VelteraBeanConstants.floatToString(paperSize.getWidth(), decPointComma, true)
            + " as float "
            + VelteraBeanConstants.floatToString(paperSize.getHeight(), decPointComma, true)
            + " as float )."));
      }
    } else {
      buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setPaperSize ( \""
          + paperFormat.getName() + "\" as string )."));
    }
    // The boolean is written as Java prints it, true or false.
    buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setLandscape ( "
        + landscape + " as boolean )."));
    buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setMargins ( "
        + VelteraBeanConstants.floatToString(paperSize.getMarginLeft(), decPointComma, true)
        + " as double "
        + VelteraBeanConstants.floatToString(paperSize.getMarginRight(), decPointComma, true)
        + " as double "
        + VelteraBeanConstants.floatToString(paperSize.getMarginTop(), decPointComma, true)
        + " as double "
        + VelteraBeanConstants.floatToString(paperSize.getMarginBottom(), decPointComma, true)
        + " as double )."));
    // Header and footer text go into quoted literals unchanged, and null becomes empty.
    String header = paperSize.getHeader();
    if (header == null) {
      header = "";
    }
    String footer = paperSize.getFooter();
    if (footer == null) {
      footer = "";
    }
    buf.append(formatter.formatLine(FIX
        + getHtmlRendererVarName() + ":>setHeaderFooter ( \"" + header + "\" as string \"" + footer
        + "\" as string )."));
    // The title call is left out entirely when the title is null or empty.
    if (report.getTitle() != null && report.getTitle().length() > 0) {
      buf.append(formatter.formatLine(
          FIX + getHtmlRendererVarName() + ":>setPaperTitle ( \"" + report.getTitle()
              + "\" as string )."));
    }

    String varName, value;
    int intValue;
    PrintSetup printSetup = report.getPrintSetup();
    // For each print option, a variable name wins when one is set and is passed at runtime.
    // Otherwise a static value is written only when it differs from the default: the
    // $$default_printer$$ printer, one copy, or an option value of 0.
    if ((varName = printSetup.getPrinterNameVariable()) != null && varName.length() > 0) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setPrinter ( " + varName
                  + " as string )."));
    } else if ((value = printSetup.getPrinterName()) != null && !value.equals("$$default_printer$$")) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setPrinter ( \"" + value + "\" as string )."));
    }
    if ((varName = printSetup.getCopiesVariable()) != null && varName.length() > 0) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setCopies ( " + varName + " as int)."));
    } else if ((intValue = printSetup.getCopies()) > 1) {
      buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setCopies ( " + intValue
          + " )."));
    }
    if ((varName = printSetup.getCollateVariable()) != null && varName.length() > 0) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setCollate ( " + varName + " as int)."));
    } else if ((intValue = printSetup.getCollate().getValue()) != 0) {
      buf.append(formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setCollate ( "
          + (intValue == 1 ? "1" : "0") + " )."));
    }
    if ((varName = printSetup.getChromacityVariable()) != null && varName.length() > 0) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setChromacity ( " + varName + " as int)."));
    } else if ((intValue = printSetup.getChromacity().getValue()) != 0) {
      buf.append(
          formatter.formatLine(FIX + getHtmlRendererVarName() + ":>setChromacity ( "
              + (intValue == 1 ? "0" : "1") + " )."));
    }
    if ((varName = printSetup.getQualityVariable()) != null && varName.length() > 0) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setQuality ( " + varName + " as int)."));
    } else {
      intValue = 0;
      // DRAFT, NORMAL and HIGH map to -4, -2 and -1; any other quality value writes no call.
      switch (printSetup.getQuality().getValue()) {
        case PrintQuality.DRAFT:
          intValue = -4;
          break;
        case PrintQuality.NORMAL:
          intValue = -2;
          break;
        case PrintQuality.HIGH:
          intValue = -1;
          break;
      }
      if (intValue != 0) {
        buf.append(formatter.formatLine(
            FIX + getHtmlRendererVarName() + ":>setQuality ( " + intValue + " )."));
      }
    }
    if ((varName = printSetup.getSidesVariable()) != null && varName.length() > 0) {
      buf.append(
          formatter.formatLine(
              FIX + getHtmlRendererVarName() + ":>setDuplexPrinting ( " + varName + " as int)."));
    } else {
      intValue = 0;
      // ONE_SIDE, DUPLEX and TUMBLE map to 1, 2 and 3; any other sides value writes no call.
      switch (printSetup.getSides().getValue()) {
        case PrintSides.ONE_SIDE:
          intValue = 1;
          break;
        case PrintSides.TUMBLE:
          intValue = 3;
          break;
        case PrintSides.DUPLEX:
          intValue = 2;
          break;
      }
      if (intValue != 0) {
        buf.append(formatter
            .formatLine(FIX + getHtmlRendererVarName() + ":>setDuplexPrinting ( " + intValue + " )."));
      }
    }
  }

  /**
   * Zebra striping depends on the first detail alone, and a report with no details never has it.
   * Generation, alias registration and the paragraph lists all use this one test, which keeps them
   * consistent.
   */
  private static boolean isZebraEnabled(Report report) {
    return report.getDetailCount() > 0 && !report.getDetailAt(0).getZebra().isDisabled();
  }

  /**
   * Emits all procedure paragraphs of one report. Optional paragraphs are generated under the same
   * conditions that getReportParNames lists them and createAcubenchReportLabels aliases them, so
   * any change must be made in all three. The master print loop paragraph is not emitted here;
   * generateProcedureMasterParagraphCode emits it.
   */
  private void generateProcedureCode(StringBuilder buf, Report report) {
    ReportSection[] sections = report.getAllSections();
    generateHtmlHeaderRoutine(buf, report);
    generateHtmlFooterRoutine(buf, report);
    generateHtmlCSSRoutine(buf, report);
    generateSetupHtmlRendererRoutine(buf, report);
    generateSetupPrintRoutine(buf, report);
    generatePreviewRoutine(buf, report);
    generateDoPrintRoutine(buf, report);
    generatePrintRoutine(buf, report, getReportPrintParName(report.getName()), "spaces");
    generatePrintRoutine(buf, report, getReportPrintXLSParName(report.getName()), "\"XLS\"");
    generatePrintRoutine(buf, report, getReportPrintXLSXParName(report.getName()), "\"XLSX\"");
    generatePrintRoutine(buf, report, getReportPrintPDFParName(report.getName()), "\"PDF\"");
    generatePrintParaRoutine(buf, report);
    generatePrintToFileRoutine(buf, report);
    generatePrintLoopRoutine(buf, report);
    generateHtmlPageHeaderRoutine(buf, report);
    generateHtmlPageFooterRoutine(buf, report);
    if (report.getHeader() != null) {
      generateReportHeaderRoutine(buf, report);
    }

    if (report.getFooter() != null) {
      generateReportFooterRoutine(buf, report);
    }

    if (report.getPageHeader() != null) {
      generateReportPageHeaderRoutine(buf, report);
    }

    generateReportPageFooterRoutine(buf, report);
    // The zebra fill loop performs the overpage paragraph, which is why the zebra test sits next
    // to the page-footer test.
    if (report.getPageFooter() != null || isZebraEnabled(report)) {
      generateReportPageFooterOverpageRoutine(buf, report);
    }

    if (report.getDetailCount() > 0) {
      generateReportDetailRoutine(buf, report);
    }

    if (report.getGroupHeaderCount() > 0 || report.getGroupFooterCount() > 0) {
      if (report.getGroupHeaderCount() > 0) {
        generateReportGroupHeaderRoutine(buf, report);
      }
      if (report.getGroupFooterCount() > 0) {
        generateReportGroupFooterRoutine(buf, report);
        generateReportGroupMustDspRoutine(buf, report);
        generateReportGroupNoMustDspRoutine(buf, report);
      }
      generateReportAllResetRoutine(buf, report);
    }

    generateReportDoPrintRtnRoutine(buf, report);
    generateReportPageBreakRtnRoutine(buf, report);

    if (isZebraEnabled(report)) {
      generateReportFillDetailZebraRoutine(buf, report);
      generateReportZebraColorChangeRoutine(buf, report);
    }

    // Detail, group header and group footer print paragraphs are emitted by index, so the i passed
    // in always matches the band's position in the report.
    for (int i = 0; i < report.getDetailCount(); i++) {
      generateReportDetailPrintRoutine(buf, report, i);
    }

    for (int i = 0; i < report.getGroupHeaderCount(); i++) {
      generateReportGroupHeaderPrintRoutine(buf, report, i);
      generateReportGroupHeaderResetRoutine(buf, report, i);
    }

    for (int i = 0; i < report.getGroupFooterCount(); i++) {
      generateReportGroupFooterPrintRoutine(buf, report, i);
      generateReportGroupFooterResetRoutine(buf, report, i);
    }

    // Every section, including headers, footers and details, gets its head, foot and print
    // paragraphs.
    for (ReportSection section : sections) {
      generateReportSectionHeadRoutine(buf, section);
      generateReportSectionFootRoutine(buf, section);
      generateReportSectionPrintRtnRoutine(buf, section);
    }
  }

  /**
   * 
   * @param paragraphs inserisce i nomi dei paragrafi all'interno di una lista
   * @param labels mappa dei nomi paragrafo verso i relativi alias
   */
  public void getProgramParNames(Vector<String> paragraphs, final Map<String, String> labels) {
    // The map is stored before the names are collected, so the getters return aliases. With naming
    // convention 1 the aliases are registered first, and the map must not be null then because
    // putLabel writes into it; with other conventions a supplied map is still consulted.
    this.labels = labels;
    // naming convention 1: alias compatibili con Acubench
    if (screenProgram.getProgramNamingConvention() == 1) {
      createAcubenchLabels();
    }

    // Shared routines come first, then each report's paragraphs in report order.
    paragraphs.add(getPrintOpenRoutineParName());
    paragraphs.add(getPrintCloseRoutineParName());
    paragraphs.add(getFormatPrintBufRoutineParName());
    for (Report report : this.reports) {
      getReportParNames(report, paragraphs);
    }
  }

  /**
   * 
   * @return i nomi dei paragrafi mappati
   */
  public String[] getReportParNames(Report report, final Map<String, String> labels) {
    // Same as the program-wide version, but it registers and lists the paragraphs of a single
    // report and returns them as an array.
    this.labels = labels;
    if (screenProgram.getProgramNamingConvention() == 1) {
      createAcubenchReportLabels(report);
    }

    Vector<String> paragraphs = new Vector<String>();
    getReportParNames(report, paragraphs);

    return paragraphs.toArray(new String[paragraphs.size()]);
  }

  /**
   * Lists the paragraph names that generateProcedureCode emits for one report, under the same
   * conditions; the master print loop is not included.
   */
  private void getReportParNames(Report report, Vector<String> paragraphs) {
    String reportName = report.getName();
    paragraphs.add(getReportSetupHtmlRendererParName(reportName));
    paragraphs.add(getReportSetupPrintParName(reportName));
    paragraphs.add(getReportPreviewParName(reportName));
    paragraphs.add(getReportPrintParName(reportName));
    paragraphs.add(getReportPrintParaParName(reportName));
    paragraphs.add(getReportPrintXLSParName(reportName));
    paragraphs.add(getReportPrintXLSXParName(reportName));
    paragraphs.add(getReportPrintPDFParName(reportName));
    paragraphs.add(getReportDoPrintParName(reportName));
    paragraphs.add(getReportHtmlHeaderParName(reportName));
    paragraphs.add(getReportHtmlFooterParName(reportName));
    paragraphs.add(getReportHtmlCSSParName(reportName));
    paragraphs.add(getReportPrintToFileParName(reportName));
    paragraphs.add(getReportPrintLoopParName(reportName));
    paragraphs.add(getReportHtmlPageHeaderParName(reportName));
    paragraphs.add(getReportHtmlPageFooterParName(reportName));
    if (report.getHeader() != null)
      paragraphs.add(getReportHeaderParName(reportName));
    if (report.getFooter() != null)
      paragraphs.add(getReportFooterParName(reportName));
    if (report.getPageHeader() != null)
      paragraphs.add(getReportPageHeaderParName(reportName));
    paragraphs.add(getReportPageFooterParName(reportName));
    if (report.getPageFooter() != null || isZebraEnabled(report))
      paragraphs.add(getReportPageFooterOverpageParName(reportName));
    paragraphs.add(getReportPageBreakRtnParName(reportName));
    if (report.getDetailCount() > 0)
      paragraphs.add(getReportDetailParName(reportName));
    if (report.getGroupHeaderCount() > 0)
      paragraphs.add(getReportGroupHeaderParName(reportName));
    if (report.getGroupFooterCount() > 0) {
      paragraphs.add(getReportGroupFooterParName(reportName));
      paragraphs.add(getReportGroupMustDspParName(reportName));
      paragraphs.add(getReportGroupNoMustDspParName(reportName));
    }
    if (report.getGroupFooterCount() > 0 || report.getGroupHeaderCount() > 0)
      paragraphs.add(getReportAllResetParName(reportName));
    paragraphs.add(getReportDoPrintRtnParName(reportName));

    if (isZebraEnabled(report)) {
      paragraphs.add(getReportFillDetailZebraParName(reportName));
      paragraphs.add(getReportZebraColorChangeParName(reportName));
    }

    ReportDetail[] details = report.getDetails();
    for (ReportDetail detail : details) {
      paragraphs.add(getReportDetailPrintParName(detail.getName()));
    }

    ReportGroupHeader[] gh = report.getGroupHeaders();
    for (ReportGroupHeader group : gh) {
      String groupName = group.getName();
      paragraphs.add(getReportGroupPrintParName(groupName));
      paragraphs.add(getReportGroupResetParName(groupName));
    }
    ReportGroupFooter[] gf = report.getGroupFooters();
    for (ReportGroupFooter group : gf) {
      String groupName = group.getName();
      paragraphs.add(getReportGroupPrintParName(groupName));
      paragraphs.add(getReportGroupResetParName(groupName));
    }

    ReportSection[] sections = report.getAllSections();
    for (ReportSection section : sections) {
      String sectionName = section.getName();
      paragraphs.add(getReportSectionHeadParName(sectionName));
      paragraphs.add(getReportSectionFootParName(sectionName));
      paragraphs.add(getReportSectionPrintRtnParName(sectionName));
    }
  }

  /**
   * Emits the master print loop paragraph. When neither a before nor an after do-print hook is
   * set, the paragraph is only a label. Otherwise the before hook runs once, then do-print-rtn and
   * the after hook repeat until the loop flag is 0. The flag is declared with value 0 and perform
   * until tests before each pass, so the body runs only if the before hook, or code run earlier,
   * sets the flag to a non-zero value.
   */
  public void generateProcedureMasterParagraphCode(StringBuilder buf, Report report) {
    buf.append(formatter.formatLine(getReportMasterPrintLoopParName(report.getName()) + "."));
    if ((report.getBeforeDoPrint() != null && report.getBeforeDoPrint().length() > 0)
        || (report.getAfterDoPrint() != null && report.getAfterDoPrint().length() > 0)) {
      getPerformCode(report.getBeforeDoPrint(), FIX, formatter, false, buf);
      buf.append(formatter.formatLine(FIX
          + "perform until " + getReportDoPrintLoopVarName(report.getName()) + " = 0"));
      getPerformCode(getReportDoPrintRtnParName(report.getName()), FIX + "   ", formatter, false,
          buf);
      getPerformCode(report.getAfterDoPrint(), FIX + "   ", formatter, false, buf);
      buf.append(formatter.formatLine(FIX + "end-perform."));
    }
  }

  /**
   * Writes one line of HTML. A single operand is moved to print-buf; several are joined with
   * string ... delimited by size, so literals and data names can alternate. For example, 'a', x
   * and 'b' give string 'a' x 'b' delimited by size into print-buf. The record is then written
   * from print-buf and print-buf is re-initialised, and end adds a period to that last statement.
   */
  public static void getWriteCode(CobolFormatter formatter, StringBuilder buf, String fix, boolean end, String ... what) {
    if (what.length == 1) {
      buf.append(
          formatter.formatLine(fix + "move " + what[0] + " to print-buf"));
    } else {
      StringBuilder sb = new StringBuilder(fix);
      sb.append("string");
      for (String s : what) {
        sb.append(' ').append(s);
      }
      sb.append(" delimited by size into print-buf");
      buf.append(
          formatter.formatLine(sb.toString()));
    }
    buf.append(formatter.formatLine(fix + "write " + getPrintRecordName()
        + " from print-buf after advancing 1 line"));
    buf.append(formatter.formatLine(
        fix + "initialize print-buf to default" + (end ? "." : "")));
  }

  /**
   * Uses the default exit block, so a failing condition simply leaves the paragraph.
   */
  static private void getPrintConditionCode(CobolFormatter formatter, StringBuilder buf,
      String fix, String printCondition) {
    getPrintConditionCode(formatter, buf, fix, printCondition, DEF_EXIT_BLOCK);
  }

  /**
   * Emits if not (condition), with each exit-block line indented three spaces, and writes nothing
   * for a null or empty condition. The condition goes through writeHandWrittenCode, so a
   * multi-line condition keeps its lines.
   */
  static private void getPrintConditionCode(CobolFormatter formatter, StringBuilder buf,
      String fix, String printCondition, List<String> exitBlock) {
    if (printCondition != null && printCondition.length() > 0) {
      writeHandWrittenCode(formatter, buf, fix, "if not (" + printCondition + ")");
      for (String s : exitBlock) {
        buf.append(formatter.formatLine(fix + "   " + s));
      }
      buf.append(formatter.formatLine(fix + "end-if"));
    }
  }

  /**
   * Aggiunge al buffer il codice, riga per riga, con l'indentazione indicata.
   * @param formatter Il formattatore in uso
   * @param buf Dove trasferire il codice
   * @param indent La stringa da usare per l'indentazione
   * @param code Il codice da indentare
   */
  static private void writeHandWrittenCode(CobolFormatter formatter, StringBuilder buf,
      String indent, String code) {
    // BufferedReader.readLine splits the code at line breaks, and each line gets the indent; an
    // empty string yields no lines.
    StringReader sr = new StringReader(code);
    BufferedReader br = new BufferedReader(sr);
    String read;
    try {
      while ((read = br.readLine()) != null) {
        buf.append(formatter.formatLine(indent + read));
      }
      br.close();
    } catch (IOException ex) {

    }
  }

  static public void getVisibleCode(CobolFormatter formatter, StringBuilder buf, String fix,
      boolean visible, String visibleVariable) {
    getVisibleCode(formatter, buf, fix, visible, visibleVariable, DEF_EXIT_BLOCK);
  }

  /**
   * A visibility variable takes precedence over the static flag and is tested at runtime, where a
   * value of 0 runs the exit block. Without a variable, a statically hidden section gets a comment
   * and the exit block with no condition at the outer indent. Every exit block used in this class
   * ends with exit paragraph, so the rest of that paragraph never runs. A visible section without
   * a variable gets nothing.
   */
  static public void getVisibleCode(CobolFormatter formatter, StringBuilder buf, String fix,
      boolean visible, String visibleVariable, List<String> exitBlock) {
    if (visibleVariable != null && visibleVariable.length() > 0) {
      buf.append(formatter.formatLine(fix + "if " + visibleVariable + " = 0"));
      for (String s : exitBlock) {
        buf.append(formatter.formatLine(fix + "   " + s));
      }
      buf.append(formatter.formatLine(fix + "end-if"));
    } else if (!visible) {
      buf.append(formatter.formatComment("visible is false"));
      for (String s : exitBlock) {
        buf.append(formatter.formatLine(fix + s));
      }
    }
  }

  /**
   * Uses the name of the AWT font when the font type resolves one, and the font type's own name
   * otherwise.
   */
  static public String getFontFamily(FontType fontType) {
    Font font = fontType.getFont();
    return (font != null ? font.getName() : fontType.getName());
  }

  /**
   * Joins the parent section's id, the short name of the control type and the control name with
   * hyphens. The parent must be a ReportSection, otherwise the cast throws ClassCastException.
   */
  static public String getCSSClassName(ReportControl rc) {
    StringBuilder sb = new StringBuilder();

    sb.append(ReportConstants.getSectionId((ReportSection) rc.getParent()));
    sb.append("-");
    sb.append(ReportConstants.getShortTypeName(rc.getType()));
    sb.append("-");
    sb.append(rc.getName());

    return sb.toString();
  }

  /**
   * Converte il testo con le entities html
   * @param str
   * @return
   */
  public static String escapeText(String str) {
    // Leaves ordinary spaces unchanged.
    return escapeText(str, false);
  }
  
  /**
   * Converte il testo con le entities html
   * @param str
   * @param convertSpace se vero sostituisce ogni spazio con &nbsp;
   * @return
   */
  public static String escapeText(String str, boolean convertSpace) {
    // Replaces HTML-special characters one char at a time: a<b & "c" becomes a&lt;b &amp;
    // &quot;c&quot;. A null str throws NullPointerException at toCharArray.
    StringBuilder buf = new StringBuilder();

    char[] chars = str.toCharArray();
    for (int i = 0; i < chars.length; ++i) {
      switch (chars[i]) {
        case '\"':
          buf.append("&quot;");
          break;

        case '&':
          buf.append("&amp;");
          break;

        case '<':
          buf.append("&lt;");
          break;

        case '>':
          buf.append("&gt;");
          break;

        // A non-breaking space (char 160) always becomes &nbsp;, whatever convertSpace is.
        case (char)160:
          buf.append("&nbsp;");
          break;

        // Char 8364 is the euro sign, written as &euro;.
        case (char)8364:
          buf.append("&euro;");
          break;
          
        // Without convertSpace the break is skipped and control falls through to default, which
        // appends the space unchanged. With convertSpace, "a b" becomes a&nbsp;b.
        case ' ':
          if (convertSpace) {
            buf.append("&nbsp;");
            break;
          }

        default:
          buf.append(chars[i]);
      }
    }

    return buf.toString();
  }
  
}
