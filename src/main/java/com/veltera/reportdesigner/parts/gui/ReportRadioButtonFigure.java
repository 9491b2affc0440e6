/*
 * Builds a toggle-button figure for a radio button by passing rptradiobutton.png and then
 * rptunradiobutton.png, both from the plugin's image provider, to the ReportToggleButtonFigure
 * constructor; everything else is inherited.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

/**
 * Report designer ReportRadioButton figure.
 *
 */
public class ReportRadioButtonFigure extends ReportToggleButtonFigure
{
    public ReportRadioButtonFigure( ReportComponentModel model )
    {
        super( model, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage( "/rptradiobutton.png" ), //$NON-NLS-1$
                VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage( "/rptunradiobutton.png" ) ); //$NON-NLS-1$
    }
}
