/*
 * Central registry for the report designer. It holds integer type codes for the report, its
 * controls and its sections, and string ids for every bean property. Static lookups translate a
 * type code into display names, short prefixes, default properties and section identifiers. The
 * ordered map of control display names to classes feeds both reportControlNames and
 * getReportTargets, so the two stay index-aligned. BeanInfo classes use the property id strings as
 * descriptor names, and the Set helpers group those same ids for callers that treat some
 * properties specially.
 */
package com.veltera.reportdesigner.beans;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Abstract with a private constructor, so it cannot be instantiated and only nested classes could
 * subclass it; every member is static.
 */
public abstract class ReportConstants {

    private ReportConstants() {}

    // Beans Types.
    public static final int REPORT = 501;
    /**
     * REPORT is 501 and control codes run from 502 to 510. Each code must stay distinct because
     * the switch statements below dispatch on them, and duplicate case labels would not compile.
     */
    public static final int REPORT_BOX = 502;
    public static final int REPORT_CHECK_BOX = 503;
    public static final int REPORT_DATE_TIME = 504;
    public static final int REPORT_ENTRY_FIELD = 505;
    public static final int REPORT_IMAGE = 506;
    public static final int REPORT_LABEL = 507;
    public static final int REPORT_LINE = 508;
    public static final int REPORT_RADIO_BUTTON = 509;
    public static final int REPORT_TABLE = 510;

    /**
     * Section codes run from 551 to 557, apart from the control range; getSectionId and the other
     * lookups dispatch on them.
     */
    public static final int REPORT_DETAIL = 551;
    public static final int REPORT_FOOTER = 552;
    public static final int REPORT_HEADER = 553;
    public static final int REPORT_PAGE_FOOTER = 554;
    public static final int REPORT_PAGE_HEADER = 555;
    public static final int REPORT_GROUP_FOOTER = 556;
    public static final int REPORT_GROUP_HEADER = 557;

    // Report properties
    public final static String NAME_PROPERTY_ID = "name"; //$NON-NLS-1$
    /**
     * These strings become the property names reported by introspection in the BeanInfo classes,
     * so changing a value changes that name. Many ids have a companion ending in " variable".
     */
    public final static String COLOR_PROPERTY_ID = "color"; //$NON-NLS-1$
    public final static String COLOR_VAR_PROPERTY_ID = "color variable"; //$NON-NLS-1$
    public final static String BACKGROUND_COLOR_PROPERTY_ID = "background-color"; //$NON-NLS-1$
    public final static String BACKGROUND_COLOR_VAR_PROPERTY_ID = "background-color variable"; //$NON-NLS-1$
    public final static String FOREGROUND_COLOR_PROPERTY_ID = "foreground-color"; //$NON-NLS-1$
    public final static String FOREGROUND_COLOR_VAR_PROPERTY_ID = "foreground-color variable"; //$NON-NLS-1$
    public final static String VALUE_PROPERTY_ID = "value"; //$NON-NLS-1$
    public final static String VALUE_VAR_PROPERTY_ID = "value variable"; //$NON-NLS-1$
    public final static String VALUE_PICTURE_PROPERTY_ID = "value picture"; //$NON-NLS-1$
    public final static String FONT_PROPERTY_ID = "font"; //$NON-NLS-1$
    public final static String LINES_PROPERTY_ID = "lines"; //$NON-NLS-1$
    public final static String REPORT_SIZE_PROPERTY_ID = "rptsize"; //$NON-NLS-1$
    public final static String SIZE_PROPERTY_ID = "size"; //$NON-NLS-1$
    public final static String PRINT_CONDITION_PROPERTY_ID = "print condition"; //$NON-NLS-1$
    public final static String PRINT_IF_REPEAT_PROPERTY_ID = "print if repeat"; //$NON-NLS-1$
    public final static String VISIBLE_PROPERTY_ID = "visible"; //$NON-NLS-1$
    public final static String VISIBLE_VAR_PROPERTY_ID = "visible variable"; //$NON-NLS-1$
    public final static String COLUMN_PROPERTY_ID = "column"; //$NON-NLS-1$
    public final static String LINE_PROPERTY_ID = "line"; //$NON-NLS-1$
    public final static String HYPERLINK_PROPERTY_ID = "hyperlink"; //$NON-NLS-1$
    public final static String HYPERLINK_VAR_PROPERTY_ID = "hyperlink variable"; //$NON-NLS-1$
    public final static String LOCK_PROPERTY_ID = "lock"; //$NON-NLS-1$
    public final static String REPORT_PREFIX_PROPERTY_ID = "report-prefix"; //$NON-NLS-1$
    public final static String OUTPUT_FILE_NAME_PROPERTY_ID = "output file name"; //$NON-NLS-1$
    public final static String OUTPUT_FILE_NAME_VAR_PROPERTY_ID = "output file name variable"; //$NON-NLS-1$
    public final static String TITLE_PROPERTY_ID = "title"; //$NON-NLS-1$
    public final static String TITLE_VAR_PROPERTY_ID = "title variable"; //$NON-NLS-1$
    public final static String WATERMARK_PROPERTY_ID = "watermark"; //$NON-NLS-1$
    public final static String WATERMARK_STYLE_PROPERTY_ID = "watermark style"; //$NON-NLS-1$
    public final static String PAPER_SIZE_PROPERTY_ID = "paper size"; //$NON-NLS-1$
    public final static String PRINT_SETUP_PROPERTY_ID = "print setup"; //$NON-NLS-1$

    /**
     * Ids of the properties that hold the report's sections; getHiddenProperties lists all of
     * them.
     */
    public final static String REPORT_COMPONENTS_PROPERTY_ID = "rptcomponents"; //$NON-NLS-1$
    public final static String REPORT_HEADER_PROPERTY_ID = "rptheader"; //$NON-NLS-1$
    public final static String REPORT_FOOTER_PROPERTY_ID = "rptfooter"; //$NON-NLS-1$
    public final static String REPORT_PAGE_HEADER_PROPERTY_ID = "rptpgheader"; //$NON-NLS-1$
    public final static String REPORT_PAGE_FOOTER_PROPERTY_ID = "rptpgfooter"; //$NON-NLS-1$
    public final static String REPORT_GROUP_HEADERS_PROPERTY_ID = "rptgrpheaders"; //$NON-NLS-1$
    public final static String REPORT_GROUP_FOOTERS_PROPERTY_ID = "rptgrpfooters"; //$NON-NLS-1$
    public final static String REPORT_DETAILS_PROPERTY_ID = "rptdetails"; //$NON-NLS-1$

    /**
     * Group-section settings; all three are members of getHiddenProperties.
     */
    public final static String COUNT_HEIGHT_PROPERTY_ID = "rpt_count_height"; //$NON-NLS-1$
    public final static String GROUP_TYPE_PROPERTY_ID = "rpt_group_type"; //$NON-NLS-1$
    public final static String GROUPED_BY_PROPERTY_ID = "rpt_grouped_by_var"; //$NON-NLS-1$

    /**
     * Print event ids, written in camel case unlike the other ids. They are the events
     * getDefaultParagraphName recognises and the members of getParagraphProperties and
     * getProcedureProperties.
     */
    public final static String BEFORE_PRINT_PROPERTY_ID = "BeforePrint"; //$NON-NLS-1$
    public final static String AFTER_PRINT_PROPERTY_ID = "AfterPrint"; //$NON-NLS-1$
    public final static String BEFORE_DO_PRINT_PROPERTY_ID = "BeforeDoPrint"; //$NON-NLS-1$
    public final static String AFTER_DO_PRINT_PROPERTY_ID = "AfterDoPrint"; //$NON-NLS-1$

    public final static String PRINT_BEFORE_PAGE_HEADER_PROPERTY_ID = "printBefPH"; //$NON-NLS-1$
    public final static String PRINT_AFTER_PAGE_FOOTER_PROPERTY_ID = "printAftPF"; //$NON-NLS-1$
    public final static String SKIP_PAGE_AFTER_PRINT_PROPERTY_ID = "skipPageAftPrint"; //$NON-NLS-1$
    public final static String SKIP_PAGE_BEFORE_PRINT_PROPERTY_ID = "skipPageBefPrint"; //$NON-NLS-1$

    public final static String ZEBRA_PROPERTY_ID = "zebra"; //$NON-NLS-1$

    // Image 
    public final static String BITMAP_PROPERTY_ID = "bitmap"; //$NON-NLS-1$
    public final static String BITMAP_PATH_PROPERTY_ID = "bitmap path"; //$NON-NLS-1$
    public final static String BITMAP_POSITION_PROPERTY_ID = "bitmap position"; //$NON-NLS-1$
    public final static String BITMAP_STYLE_PROPERTY_ID = "bitmap style"; //$NON-NLS-1$

    // Box
    public final static String BORDER_COLOR_PROPERTY_ID = "border color"; //$NON-NLS-1$
    public final static String BORDER_STYLE_PROPERTY_ID = "border style"; //$NON-NLS-1$
    public final static String BORDER_WIDTH_PROPERTY_ID = "border width"; //$NON-NLS-1$

    // Label
    public final static String JUSTIFICATION_PROPERTY_ID = "justification"; //$NON-NLS-1$

    // Radio-Button
    public final static String DISPLAY_TYPE_PROPERTY_ID = "display type"; //$NON-NLS-1$
    public final static String HORIZONTAL_SPACING_PROPERTY_ID = "h-spacing"; //$NON-NLS-1$
    public final static String GROUP_PROPERTY_ID = "group"; //$NON-NLS-1$

    // Date-Time
    public final static String DATE_FORMAT_PROPERTY_ID = "date format"; //$NON-NLS-1$
    public final static String DATE_PICTURE_FORMAT_PROPERTY_ID = "date picture format"; //$NON-NLS-1$
    public final static String TIME_FORMAT_PROPERTY_ID = "time format"; //$NON-NLS-1$
    public final static String TIME_PICTURE_FORMAT_PROPERTY_ID = "time picture format"; //$NON-NLS-1$

    // Table
    public final static String KIND_PROPERTY_ID = "kind"; //$NON-NLS-1$
    public final static String WIDTH_PROPERTY_ID = "width"; //$NON-NLS-1$
    public final static String CELL_PADDING_PROPERTY_ID = "cell padding"; //$NON-NLS-1$
    public final static String CELL_SPACING_PROPERTY_ID = "cell spacing"; //$NON-NLS-1$
    public final static String SHOW_GRID_LINE_PROPERTY_ID = "show grid line"; //$NON-NLS-1$

    public final static String COLUMN_SETTINGS_PROPERTY_ID = "rpt_col_settings"; //$NON-NLS-1$
    public final static String ROW_SETTINGS_PROPERTY_ID = "rpt_row_settings"; //$NON-NLS-1$
    public final static String CELL_SETTINGS_PROPERTY_ID = "rpt_cell_settings"; //$NON-NLS-1$
    /**
     * These two ids begin with a digit, unlike the others; anything that compares property names
     * must use them exactly as written.
     */
    public final static String CELL_DATA_PROPERTY_ID = "1tbl-cell-data"; //$NON-NLS-1$
    public final static String CELL_DATA_TYPE_PROPERTY_ID = "0tbl-cell-data-type"; //$NON-NLS-1$

    // Table - cell data
    public final static String PICTURE_PROPERTY_ID = "picture"; //$NON-NLS-1$

    public final static String ALIGNMENT_PROPERTY_ID = "alignment"; //$NON-NLS-1$
    public final static String HEIGHT_PROPERTY_ID = "height"; //$NON-NLS-1$
    public final static String AUTO_RESIZE_PROPERTY_ID = "auto resize"; //$NON-NLS-1$
    public final static String COLUMN_HEADINGS_PROPERTY_ID = "column headings"; //$NON-NLS-1$
    public final static String HEADING_COLOR_PROPERTY_ID = "heading color"; //$NON-NLS-1$
    public final static String ROW_COLOR_PATTERN_PROPERTY_ID = "row color pattern"; //$NON-NLS-1$

    public final static String LOAD_GRID_INIT_PROPERTY_ID = "LoadGridInit"; //$NON-NLS-1$
    public final static String LOAD_GRID_NEXT_PROPERTY_ID = "LoadGridNext"; //$NON-NLS-1$

    /**
     * LinkedHashMap iterates in insertion order, which fixes the order of both reportControlNames
     * and getReportTargets. The keys are the same strings getTypeName returns for those control
     * types.
     */
    private static final LinkedHashMap<String, Class> reportDesignerTypes = new LinkedHashMap<String, Class>();
    static {
        reportDesignerTypes.put("Box", ReportBox.class); //$NON-NLS-1$
        reportDesignerTypes.put("Check-Box", ReportCheckBox.class); //$NON-NLS-1$
        reportDesignerTypes.put("Date-Time", ReportDateTime.class); //$NON-NLS-1$
        reportDesignerTypes.put("Entry-Field", ReportEntryField.class); //$NON-NLS-1$
        reportDesignerTypes.put("Image", ReportImage.class); //$NON-NLS-1$
        reportDesignerTypes.put("Label", ReportLabel.class); //$NON-NLS-1$
        reportDesignerTypes.put("Line", ReportLine.class); //$NON-NLS-1$
        reportDesignerTypes.put("Radio-Button", ReportRadioButton.class); //$NON-NLS-1$
        reportDesignerTypes.put("Table", ReportTable.class); //$NON-NLS-1$
    }

    /**
     * Built from the map's keys during class initialization. It must stay after the static block:
     * static initializers run in textual order, so placed earlier it would capture an empty key
     * set and become a zero-length array. It holds nine entries, with "Box" first and "Table"
     * last.
     */
    public final static String[] reportControlNames = reportDesignerTypes.keySet().toArray(new String[reportDesignerTypes.size()]);

    /**
     * Creates one new instance of each registered control class through its no-argument
     * constructor, in map order, so result[k] corresponds to reportControlNames[k].
     */
    public static Object[] getReportTargets() {
        Object[] result = new Object[reportDesignerTypes.size()];
        int i = 0;
        for (Iterator iter = reportDesignerTypes.values().iterator(); iter.hasNext();) {
            Class clazz = (Class) iter.next();
            try {
                // The index expression i++ is evaluated before newInstance runs, so a class that
                // fails to instantiate leaves null only in its own slot and later instances keep
                // their positions. For example, a failure for "Image" leaves null at index 4.
                result[i++] = clazz.newInstance();
            } catch (Exception e) {
                // Failures are printed and skipped; the array length always equals the map size.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Appends a hyphen plus a suffix for one of the four print event ids. ("ctl", "AfterPrint")
     * gives "ctl-aft-print" and ("ctl", "BeforeDoPrint") gives "ctl-bef-do-print". Any other
     * event, including null, leaves a trailing hyphen: "ctl-". Each comparison calls equals on the
     * constant, so a null event does not throw and matching is case-sensitive.
     */
    public static String getDefaultParagraphName(String controlName, String event) {
        // new StringBuilder(String) throws NullPointerException for a null control name.
        StringBuilder result = new StringBuilder(controlName);
        result.append("-"); //$NON-NLS-1$
        if (AFTER_PRINT_PROPERTY_ID.equals(event))
            result.append("aft-print"); //$NON-NLS-1$
        else if (BEFORE_PRINT_PROPERTY_ID.equals(event))
            result.append("bef-print"); //$NON-NLS-1$
        else if (AFTER_DO_PRINT_PROPERTY_ID.equals(event))
            result.append("aft-do-print"); //$NON-NLS-1$
        else if (BEFORE_DO_PRINT_PROPERTY_ID.equals(event))
            result.append("bef-do-print"); //$NON-NLS-1$
        return result.toString();
    }

    /**
     * Every control and section code maps to the BeforePrint event; REPORT itself and any unknown
     * code return null.
     */
    public static String getDefaultEventProperty(int objectType) {
        switch (objectType) {
        case ReportConstants.REPORT_BOX:
        case ReportConstants.REPORT_CHECK_BOX:
        case ReportConstants.REPORT_DATE_TIME:
        case ReportConstants.REPORT_ENTRY_FIELD:
        case ReportConstants.REPORT_IMAGE:
        case ReportConstants.REPORT_LABEL:
        case ReportConstants.REPORT_LINE:
        case ReportConstants.REPORT_RADIO_BUTTON:
        case ReportConstants.REPORT_TABLE:
        case ReportConstants.REPORT_DETAIL:
        case ReportConstants.REPORT_FOOTER:
        case ReportConstants.REPORT_HEADER:
        case ReportConstants.REPORT_PAGE_FOOTER:
        case ReportConstants.REPORT_PAGE_HEADER:
        case ReportConstants.REPORT_GROUP_FOOTER:
        case ReportConstants.REPORT_GROUP_HEADER:
            return ReportConstants.BEFORE_PRINT_PROPERTY_ID;
        }
        return null;
    }

    /**
     * The control display names are the same strings as the reportDesignerTypes keys. Unrecognised
     * codes give "Unknown-type" rather than null.
     */
    public static String getTypeName(int objectType) {
        switch (objectType) {
        case ReportConstants.REPORT:
            return "Report"; //$NON-NLS-1$
        case ReportConstants.REPORT_BOX:
            return "Box"; //$NON-NLS-1$
        case ReportConstants.REPORT_CHECK_BOX:
            return "Check-Box"; //$NON-NLS-1$
        case ReportConstants.REPORT_DATE_TIME:
            return "Date-Time"; //$NON-NLS-1$
        case ReportConstants.REPORT_ENTRY_FIELD:
            return "Entry-Field"; //$NON-NLS-1$
        case ReportConstants.REPORT_IMAGE:
            return "Image"; //$NON-NLS-1$
        case ReportConstants.REPORT_LABEL:
            return "Label"; //$NON-NLS-1$
        case ReportConstants.REPORT_LINE:
            return "Line"; //$NON-NLS-1$
        case ReportConstants.REPORT_RADIO_BUTTON:
            return "Radio-Button"; //$NON-NLS-1$
        case ReportConstants.REPORT_TABLE:
            return "Table"; //$NON-NLS-1$

        case ReportConstants.REPORT_DETAIL:
            return "Detail"; //$NON-NLS-1$
        case ReportConstants.REPORT_FOOTER:
            return "Footer"; //$NON-NLS-1$
        case ReportConstants.REPORT_HEADER:
            return "Header"; //$NON-NLS-1$
        case ReportConstants.REPORT_PAGE_FOOTER:
            return "Page-Footer"; //$NON-NLS-1$
        case ReportConstants.REPORT_PAGE_HEADER:
            return "Page-Header"; //$NON-NLS-1$
        case ReportConstants.REPORT_GROUP_FOOTER:
            return "Group-Footer"; //$NON-NLS-1$
        case ReportConstants.REPORT_GROUP_HEADER:
            return "Group-Header"; //$NON-NLS-1$
        }
        return "Unknown-type"; //$NON-NLS-1$
    }

    /**
     * Every known code, including REPORT, has name as its default property; only unrecognised
     * codes give null.
     */
    public static String getDefaultProperty(int objectType) {
        switch (objectType) {
        case ReportConstants.REPORT:
        case ReportConstants.REPORT_BOX:
        case ReportConstants.REPORT_CHECK_BOX:
        case ReportConstants.REPORT_DATE_TIME:
        case ReportConstants.REPORT_ENTRY_FIELD:
        case ReportConstants.REPORT_IMAGE:
        case ReportConstants.REPORT_LABEL:
        case ReportConstants.REPORT_LINE:
        case ReportConstants.REPORT_RADIO_BUTTON:
        case ReportConstants.REPORT_TABLE:

        case ReportConstants.REPORT_DETAIL:
        case ReportConstants.REPORT_FOOTER:
        case ReportConstants.REPORT_HEADER:
        case ReportConstants.REPORT_PAGE_FOOTER:
        case ReportConstants.REPORT_PAGE_HEADER:
        case ReportConstants.REPORT_GROUP_FOOTER:
        case ReportConstants.REPORT_GROUP_HEADER:
            return ReportConstants.NAME_PROPERTY_ID;
        }
        return null;
    }

    /**
     * Two-letter prefixes that getSectionId combines with a number. REPORT (501) has none of its
     * own and, like any unknown code, falls through to "un".
     */
    public static String getShortTypeName(int objectType) {
        switch (objectType) {
        case ReportConstants.REPORT_BOX:
            return "bx"; //$NON-NLS-1$
        case ReportConstants.REPORT_CHECK_BOX:
            return "cb"; //$NON-NLS-1$
        case ReportConstants.REPORT_DATE_TIME:
            return "dt"; //$NON-NLS-1$
        case ReportConstants.REPORT_ENTRY_FIELD:
            return "ef"; //$NON-NLS-1$
        case ReportConstants.REPORT_IMAGE:
            return "im"; //$NON-NLS-1$
        case ReportConstants.REPORT_LABEL:
            return "lb"; //$NON-NLS-1$
        case ReportConstants.REPORT_LINE:
            return "ln"; //$NON-NLS-1$
        case ReportConstants.REPORT_RADIO_BUTTON:
            return "rb"; //$NON-NLS-1$
        case ReportConstants.REPORT_TABLE:
            return "tb"; //$NON-NLS-1$
        case ReportConstants.REPORT_DETAIL:
            return "dl"; //$NON-NLS-1$
        case ReportConstants.REPORT_FOOTER:
            return "rf"; //$NON-NLS-1$
        case ReportConstants.REPORT_HEADER:
            return "rh"; //$NON-NLS-1$
        case ReportConstants.REPORT_PAGE_FOOTER:
            return "pf"; //$NON-NLS-1$
        case ReportConstants.REPORT_PAGE_HEADER:
            return "ph"; //$NON-NLS-1$
        case ReportConstants.REPORT_GROUP_FOOTER:
            return "gf"; //$NON-NLS-1$
        case ReportConstants.REPORT_GROUP_HEADER:
            return "gh"; //$NON-NLS-1$
        }
        return "un"; //$NON-NLS-1$
    }

    /**
     * Each Set helper builds a new mutable HashSet on every call, so callers may modify the result
     * without affecting others. This one holds the border width, group, cell padding and cell
     * spacing ids.
     */
    public static Set<String> getPositiveNumericProperties() {
        Set<String> s = new HashSet<String>();
        s.add(ReportConstants.BORDER_WIDTH_PROPERTY_ID);
        s.add(ReportConstants.GROUP_PROPERTY_ID);
        s.add(ReportConstants.CELL_PADDING_PROPERTY_ID);
        s.add(ReportConstants.CELL_SPACING_PROPERTY_ID);
        return s;
    }

    /**
     * Holds the section container ids plus the size, prefix and group configuration ids. The raw
     * Set is filled only with String values.
     */
    public static Set<String> getHiddenProperties() {
        Set s = new HashSet<String>();
        s.add(ReportConstants.REPORT_COMPONENTS_PROPERTY_ID);
        s.add(ReportConstants.REPORT_DETAILS_PROPERTY_ID);
        s.add(ReportConstants.REPORT_FOOTER_PROPERTY_ID);
        s.add(ReportConstants.REPORT_GROUP_FOOTERS_PROPERTY_ID);
        s.add(ReportConstants.REPORT_GROUP_HEADERS_PROPERTY_ID);
        s.add(ReportConstants.REPORT_HEADER_PROPERTY_ID);
        s.add(ReportConstants.REPORT_PAGE_FOOTER_PROPERTY_ID);
        s.add(ReportConstants.REPORT_PAGE_HEADER_PROPERTY_ID);
        s.add(ReportConstants.REPORT_SIZE_PROPERTY_ID);
        s.add(ReportConstants.COUNT_HEIGHT_PROPERTY_ID);
        s.add(ReportConstants.GROUP_TYPE_PROPERTY_ID);
        s.add(ReportConstants.GROUPED_BY_PROPERTY_ID);
        s.add(ReportConstants.REPORT_PREFIX_PROPERTY_ID);
        return s;
    }

    /**
     * Holds the same four print event ids as getProcedureProperties; the two methods return equal
     * sets but distinct objects.
     */
    public static Set<String> getParagraphProperties() {
        Set<String> set = new HashSet<String>();
        set.add(ReportConstants.AFTER_DO_PRINT_PROPERTY_ID);
        set.add(ReportConstants.AFTER_PRINT_PROPERTY_ID);
        set.add(ReportConstants.BEFORE_DO_PRINT_PROPERTY_ID);
        set.add(ReportConstants.BEFORE_PRINT_PROPERTY_ID);
        return set;
    }

    public static Set<String> getProcedureProperties() {
        Set<String> set = new HashSet<String>();
        set.add(ReportConstants.AFTER_DO_PRINT_PROPERTY_ID);
        set.add(ReportConstants.AFTER_PRINT_PROPERTY_ID);
        set.add(ReportConstants.BEFORE_DO_PRINT_PROPERTY_ID);
        set.add(ReportConstants.BEFORE_PRINT_PROPERTY_ID);
        return set;
    }

    /**
     * Builds an id from the section's two-letter prefix and a 1-based position. Details, group
     * headers and group footers use their index within the parent Report plus one, so the second
     * detail (index 1) yields "dl2". The report header, report footer, page header and page footer
     * always get "1", as in "rh1".
     */
    public static String getSectionId(ReportSection section) {
        if (section != null && section.getParent() != null) {
            // The parent is cast to Report, so a section whose parent is another kind of object
            // throws ClassCastException here.
            Report report = (Report) section.getParent();
            switch (section.getType()) {
            case ReportConstants.REPORT_DETAIL:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_DETAIL) + Integer.toString(report.indexOfDetail((ReportDetail) section) + 1);
            case ReportConstants.REPORT_FOOTER:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_FOOTER) + "1"; //$NON-NLS-1$
            case ReportConstants.REPORT_HEADER:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_HEADER) + "1"; //$NON-NLS-1$
            case ReportConstants.REPORT_PAGE_FOOTER:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_PAGE_FOOTER) + "1"; //$NON-NLS-1$
            case ReportConstants.REPORT_PAGE_HEADER:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_PAGE_HEADER) + "1"; //$NON-NLS-1$
            case ReportConstants.REPORT_GROUP_FOOTER:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_GROUP_FOOTER) + Integer.toString(report.indexOfGroupFooter((ReportGroupFooter) section) + 1);
            case ReportConstants.REPORT_GROUP_HEADER:
                return ReportConstants.getShortTypeName(ReportConstants.REPORT_GROUP_HEADER) + Integer.toString(report.indexOfGroupHeader((ReportGroupHeader) section) + 1);
            }
        }
        // Fallback for a null section, a section without a parent, or a type outside the seven
        // section codes: getShortTypeName(0) is "un", giving "un0".
        return ReportConstants.getShortTypeName(0) + "0"; //$NON-NLS-1$
    }
}
