package com.veltera.reportdesigner;

import com.veltera.screenpainter.BasePaletteModel;

import org.eclipse.gef.palette.PaletteDrawer;

/**
 * Take care of all the components put in the palette viewer
 */
public class ReportPaletteModel extends BasePaletteModel {

	/**
	 * Constructs a palette model
	 * @param drawers the drawers shown in the palette
	 */
	public ReportPaletteModel(PaletteDrawer[] drawers) {
		// Adds nothing to BasePaletteModel.
		super(drawers);
	}
}
