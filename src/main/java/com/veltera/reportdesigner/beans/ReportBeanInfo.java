/*
 * Describes the editable properties of a Report bean for java.beans introspection, as one fixed
 * array of descriptors built on each call. The three section lists (group headers, group footers
 * and details) are indexed properties, so both whole-array and per-element accessors are bound.
 * Single sections, output and page settings, the four print event hooks and the size follow as
 * plain properties. Each descriptor resolves its accessor names against Report when it is
 * constructed, so a renamed or missing method shows up here as an IntrospectionException.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Relies on SimpleBeanInfo defaults for everything except the property list; unlike
 * ReportBoxBeanInfo, no bean descriptor is supplied here.
 */
public class ReportBeanInfo extends SimpleBeanInfo implements BeanInfo {

    /**
     * Builds a new array on every call, so callers may reorder or replace entries without
     * affecting later calls. The ids come from ReportConstants, and several of them (the section
     * ids and the size id) are also listed in ReportConstants.getHiddenProperties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Array order is the order introspection reports. Each indexed descriptor takes four
            // method names: the array getter and setter, then the element getter and setter by int
            // index. The name property uses PropertyDescriptorExt with an extra "(name)" string
            // argument.
            PropertyDescriptor[] descriptors = new PropertyDescriptor[] { 
                    new IndexedPropertyDescriptor(ReportConstants.REPORT_GROUP_HEADERS_PROPERTY_ID, Report.class, "getGroupHeaders", "setGroupHeaders", "getGroupHeaderAt", "setGroupHeaderAt"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    new IndexedPropertyDescriptor(ReportConstants.REPORT_GROUP_FOOTERS_PROPERTY_ID, Report.class, "getGroupFooters", "setGroupFooters", "getGroupFooterAt", "setGroupFooterAt"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    new IndexedPropertyDescriptor(ReportConstants.REPORT_DETAILS_PROPERTY_ID, Report.class, "getDetails", "setDetails", "getDetailAt", "setDetailAt"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

                    new PropertyDescriptor(ReportConstants.REPORT_PREFIX_PROPERTY_ID, Report.class, "getPrefix", "setPrefix"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    new PropertyDescriptor(ReportConstants.REPORT_HEADER_PROPERTY_ID, Report.class, "getHeader", "setHeader"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.REPORT_PAGE_HEADER_PROPERTY_ID, Report.class, "getPageHeader", "setPageHeader"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.REPORT_PAGE_FOOTER_PROPERTY_ID, Report.class, "getPageFooter", "setPageFooter"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.REPORT_FOOTER_PROPERTY_ID, Report.class, "getFooter", "setFooter"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

                    new PropertyDescriptorExt(ReportConstants.NAME_PROPERTY_ID, Report.class, "getName", "setName", "(name)"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    new PropertyDescriptor(ReportConstants.OUTPUT_FILE_NAME_PROPERTY_ID, Report.class, "getOutputFileName", "setOutputFileName"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    new PropertyDescriptor(ReportConstants.OUTPUT_FILE_NAME_VAR_PROPERTY_ID, Report.class, "getOutputFileNameVariable", "setOutputFileNameVariable"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                    new PropertyDescriptor(ReportConstants.PAPER_SIZE_PROPERTY_ID, Report.class, "getPaperSize", "setPaperSize"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.PRINT_SETUP_PROPERTY_ID, Report.class, "getPrintSetup", "setPrintSetup"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.TITLE_PROPERTY_ID, Report.class, "getTitle", "setTitle"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.WATERMARK_PROPERTY_ID, Report.class, "getWatermark", "setWatermark"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.WATERMARK_STYLE_PROPERTY_ID, Report.class, "getWatermarkStyle", "setWatermarkStyle"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

                    new PropertyDescriptor(ReportConstants.AFTER_PRINT_PROPERTY_ID, Report.class, "getAfterPrint", "setAfterPrint"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.BEFORE_PRINT_PROPERTY_ID, Report.class, "getBeforePrint", "setBeforePrint"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.AFTER_DO_PRINT_PROPERTY_ID, Report.class, "getAfterDoPrint", "setAfterDoPrint"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    new PropertyDescriptor(ReportConstants.BEFORE_DO_PRINT_PROPERTY_ID, Report.class, "getBeforeDoPrint", "setBeforeDoPrint"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

                    new PropertyDescriptor(ReportConstants.REPORT_SIZE_PROPERTY_ID, Report.class, "getSize", "setSize") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            };
            return descriptors;
        } catch (IntrospectionException exception) {
            // One unresolved accessor aborts the whole array: the trace is printed and control
            // falls through to return null rather than a partial list.
            exception.printStackTrace();
        }
        // Reached only after an IntrospectionException; callers receive null, not an empty array.
        return null;
    }

}
