/* Stand-in for the velteRa GUI runtime's TextIcon, which is not served: an icon that paints a text in the font of its component, horizontally or turned a quarter, so vertical labels, grid headings and side tabs can show text. */
package com.veltera.gui.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class TextIcon implements Icon {

	private final Component comp;
	private final String text;
	/**
	 * SwingConstants.LEFT turns the text clockwise, so it reads from top to bottom;
	 * SwingConstants.RIGHT turns it counter-clockwise, reading from bottom to top. Any other value
	 * keeps it horizontal.
	 */
	private final int textPos;
	/** Null paints in the component's foreground. */
	private Color foreground;

	public TextIcon(Component comp, String text, int textPos) {
		this.comp = comp;
		this.text = text != null ? text : "";
		this.textPos = textPos;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	private FontMetrics metrics() {
		Font font = comp.getFont();
		if (font == null) {
			font = new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		return comp.getFontMetrics(font);
	}

	private boolean isTurned() {
		return textPos == SwingConstants.LEFT || textPos == SwingConstants.RIGHT;
	}

	public int getIconWidth() {
		FontMetrics fm = metrics();
		return isTurned() ? fm.getHeight() : fm.stringWidth(text);
	}

	public int getIconHeight() {
		FontMetrics fm = metrics();
		return isTurned() ? fm.stringWidth(text) : fm.getHeight();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		FontMetrics fm = metrics();
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(fm.getFont());
			g2.setColor(foreground != null ? foreground : comp.getForeground());
			if (textPos == SwingConstants.LEFT) {
				// Baseline along the left, glyph tops facing right.
				g2.translate(x + fm.getDescent(), y);
				g2.rotate(Math.PI / 2);
			} else if (textPos == SwingConstants.RIGHT) {
				// Baseline along the right, starting at the bottom.
				g2.translate(x + fm.getAscent(), y + fm.stringWidth(text));
				g2.rotate(-Math.PI / 2);
			} else {
				g2.translate(x, y + fm.getAscent());
			}
			g2.drawString(text, 0, 0);
		} finally {
			g2.dispose();
		}
	}
}
