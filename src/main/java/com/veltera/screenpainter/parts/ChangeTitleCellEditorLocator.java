/*
 * Places the text cell editor of an in-place title edit over the figure of the edited part: at the
 * figure's left edge, at least as wide as the figure, one text line high and centred vertically in
 * the figure.
 */
package com.veltera.screenpainter.parts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public class ChangeTitleCellEditorLocator implements CellEditorLocator {

	private final GraphicalEditPart editPart;

	/**
	 * @param editPart the part whose title is edited
	 */
	public ChangeTitleCellEditorLocator(GraphicalEditPart editPart) {
		this.editPart = editPart;
	}

	public void relocate(CellEditor celleditor) {
		Control control = celleditor.getControl();
		IFigure figure = editPart.getFigure();
		Rectangle rect = figure.getBounds().getCopy();
		// figure coordinates to the coordinates of the viewer's control, which holds the editor
		figure.translateToAbsolute(rect);
		Point preferred = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int y = rect.y + Math.max(0, (rect.height - preferred.y) / 2);
		control.setBounds(rect.x, y, Math.max(rect.width, preferred.x), preferred.y);
	}
}
