package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.views.VelteraProgramEditPart;
import com.veltera.screenpainter.model.ScreenPainterModel;

import org.eclipse.gef.EditPart;

/**
 * Common interface for all the screen painter edit parts.
 */
public interface VelteraScreenPainterEditPart extends EditPart, VelteraProgramEditPart {
	
	/**
	 * Role key of the snap helper feedback edit policy.
	 */
	String SNAP_TO_HELPER_FEEDBACK = "Snap Helper Feedback";
	
	/**
	 * @return the screen painter model associated to the part
	 */
	ScreenPainterModel getScreenPainterModel();	
}
