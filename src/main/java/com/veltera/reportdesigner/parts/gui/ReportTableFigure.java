/*
 * Paints a ReportTable component as its border and then its background, with the border width
 * chosen from the table's border style, before the inherited painting.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.model.ReportComponentModel;

import org.eclipse.draw2d.Graphics;

/**
 * Figura ReportTableFigure per visualizzare i componenti di tipo ReportTable
 */
public class ReportTableFigure extends ReportComponentFigure {
	public ReportTableFigure(ReportComponentModel componentModel) {
		super(componentModel);
	}
	
	protected void paintClientArea(Graphics graphics) {
		ReportTable table = (ReportTable) model.getTarget(); 

		int borderWidth = 0;
        BorderStyle borderStyle = table.getBorderStyle();
		// Only a style whose value is 0 uses the table's own border width. For any other style the
		// width stays 0, and that width is passed to both drawBorder and drawBackground.
		if (borderStyle.getValue() == BorderStyle.BOXED) {
			borderWidth = table.getBorderWidth();
		}

		drawBorder(graphics, borderStyle, table.getBorderColor(), borderWidth);
        drawBackground(graphics, borderWidth);

		super.paintClientArea(graphics);
	}
}
