/*
 * Paints a two-state component as an icon followed by its optional title, centred vertically in
 * the client area. The subclass supplies the two icons at construction, and the component's value
 * chooses between them on each paint. As a side effect, painting rewrites the inherited
 * preferredBounds: first to the icon's rectangle, then enlarged to also cover the title text.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportToggleButton;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.beans.types.FontType;

import java.awt.FontMetrics;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Figura base per visualizzare i componenti di tipo ReportToggleButton
 */
public abstract class ReportToggleButtonFigure extends ReportComponentFigure {
	private Image checkedImage;

	private Image uncheckedImage;

	/**
	 * Costruttore.
	 * @param componentModel modello del componente
	 */
	public ReportToggleButtonFigure(ReportComponentModel componentModel, Image checkedImage, Image uncheckedImage) {
		super(componentModel);
		this.checkedImage = checkedImage;
		this.uncheckedImage = uncheckedImage;
	}

	protected void paintClientArea(Graphics graphics) {
		ReportToggleButton toggleButton = (ReportToggleButton) model.getTarget();

		drawBackground(graphics, 0);

		// setta il colore di foreground
		java.awt.Color fg = toggleButton.getAwtForegroundColor();
		graphics.setForegroundColor(getColor(fg));

		FontType fontType = toggleButton.getFont(true);
		graphics.setFont(getFont(fontType));
		FontMetrics fm = getFontMetrics(fontType.getFont());

		Rectangle rec = getClientArea();
		// Any nonzero value counts as checked; only 0 shows the unchecked icon.
		Image image = toggleButton.getValue() != 0 ? checkedImage : uncheckedImage;
		int iconWidth = image.getBounds().width;
		int iconHeight = image.getBounds().height;
		// The assignments inside the call record the icon position in preferredBounds while
		// drawing. For example, with rec.height 20 and an icon 13 high, y = rec.y + (20 - 1 - 13)
		// / 2 = rec.y + 3. Math.max stops an icon taller than the area from going above the top.
		graphics.drawImage(image, preferredBounds.x = rec.x + 1, preferredBounds.y = rec.y
				+ Math.max(0, (rec.height - 1 - iconHeight) / 2));
		preferredBounds.width = iconWidth;
		preferredBounds.height = iconHeight;

		String text = toggleButton.getTitle();
		if (text != null) {
			// The extra 2 pixels are added to the line height from the font metrics before the
			// text is centred.
			int textHeight = fm.getAscent() + fm.getDescent() + fm.getLeading() + 2;
			int textWidth = fm.stringWidth(text);
			// The icon starts at rec.x + 1, so adding 3 leaves a 2-pixel gap between the icon and
			// the text.
			int x = rec.x + 3 + iconWidth;
			int y = rec.y + Math.max(0, (rec.height - 1 - textHeight) / 2);
			graphics.drawText(text, x, y);
			// This grows preferredBounds to the union of the icon and text rectangles. It keeps
			// the smaller origin, then adds only the amount by which the text's right or bottom
			// edge goes past the current bounds.
			preferredBounds.x = Math.min(preferredBounds.x, x);
			preferredBounds.y = Math.min(preferredBounds.y, y);
			int more;
			if ((more = x + textWidth - preferredBounds.x - preferredBounds.width) > 0) {
				preferredBounds.width += more;
			}
			if ((more = y + textHeight - preferredBounds.y - preferredBounds.height) > 0) {
				preferredBounds.height += more;
			}
		}

		super.paintClientArea(graphics);
	}
}
