/*
 * Defines the check-box report control as a toggle button whose type is REPORT_CHECK_BOX and whose
 * type string is "checkbox".
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class ReportCheckBox extends ReportToggleButton {

    /**
     * Check-Box control
     */
    public ReportCheckBox() {
        super();
        // The initial title is the VelteraBeanConstants display name for this type, and the
        // default footprint is 1.2 by 0.2 lines.
        setTitle(VelteraBeanConstants.getTypeName(getType()));
        setSize(1.2f);
        setLines(0.2f);
    }

    /* (non-Javadoc)
     * @see com.veltera.reportdesigner.beans.ReportToggleButton#getType()
     */
    public int getType() {
        return ReportConstants.REPORT_CHECK_BOX;
    }

    protected String getTypeString() {
        return "checkbox"; //$NON-NLS-1$
    }
}
