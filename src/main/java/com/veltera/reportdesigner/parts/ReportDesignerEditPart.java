package com.veltera.reportdesigner.parts;

import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

/**
 * Marker interface for the report designer edit parts.
 */
public interface ReportDesignerEditPart extends VelteraScreenPainterEditPart {
}
