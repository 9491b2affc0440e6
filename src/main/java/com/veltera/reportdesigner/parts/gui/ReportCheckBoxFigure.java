/*
 * Builds a toggle-button figure for a check box by passing rptcheckbox.png and then
 * rptuncheckbox.png, both from the plugin's image provider, to the ReportToggleButtonFigure
 * constructor; everything else is inherited.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

/**
 * Report designer ReportCheckBox figure.
 *
 */
public class ReportCheckBoxFigure extends ReportToggleButtonFigure
{
    public ReportCheckBoxFigure( ReportComponentModel model )
    {
        super( model, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage( "/rptcheckbox.png" ), //$NON-NLS-1$
                VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage( "/rptuncheckbox.png" ) ); //$NON-NLS-1$
    }
}
