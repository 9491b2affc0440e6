/*
 * Marker interface that adds no members to VelteraScreenPainterEditPart.
 */
package com.veltera.screenpainter.parts;

public interface ScreenDesignerEditPart extends VelteraScreenPainterEditPart {

}
