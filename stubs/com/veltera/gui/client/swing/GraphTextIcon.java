/* Stand-in for the velteRa GUI runtime's GraphTextIcon, which is not served: an icon made of a picture and a TextIcon, with the text on the given side of the picture. */
package com.veltera.gui.client.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class GraphTextIcon implements Icon {

	/** Space in pixels between the picture and the text. */
	private static final int GAP = 4;

	private final ImageIcon icon;
	private final TextIcon textIcon;
	/**
	 * Side of the picture the text goes on: SwingConstants.TOP, BOTTOM, LEFT or RIGHT; other
	 * values put it on the right.
	 */
	private final int textPos;

	/**
	 * Either icon may be null, which leaves only the other one.
	 */
	public GraphTextIcon(ImageIcon icon, TextIcon textIcon, int textPos) {
		this.icon = icon;
		this.textIcon = textIcon;
		this.textPos = textPos;
	}

	/** The text part. */
	public Icon getIcon2() {
		return textIcon;
	}

	private boolean isStacked() {
		return textPos == SwingConstants.TOP || textPos == SwingConstants.BOTTOM;
	}

	private int gap() {
		return icon != null && textIcon != null ? GAP : 0;
	}

	private static int w(Icon i) {
		return i != null ? i.getIconWidth() : 0;
	}

	private static int h(Icon i) {
		return i != null ? i.getIconHeight() : 0;
	}

	public int getIconWidth() {
		return isStacked() ? Math.max(w(icon), w(textIcon)) : w(icon) + gap() + w(textIcon);
	}

	public int getIconHeight() {
		return isStacked() ? h(icon) + gap() + h(textIcon) : Math.max(h(icon), h(textIcon));
	}

	/**
	 * The two parts are centred across the direction they are laid out in.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();
		Icon first = textPos == SwingConstants.TOP || textPos == SwingConstants.LEFT ? textIcon : icon;
		Icon second = first == textIcon ? icon : textIcon;
		if (isStacked()) {
			if (first != null) {
				first.paintIcon(c, g, x + (width - w(first)) / 2, y);
			}
			if (second != null) {
				second.paintIcon(c, g, x + (width - w(second)) / 2, y + h(first) + gap());
			}
		} else {
			if (first != null) {
				first.paintIcon(c, g, x, y + (height - h(first)) / 2);
			}
			if (second != null) {
				second.paintIcon(c, g, x + w(first) + gap(), y + (height - h(second)) / 2);
			}
		}
	}
}
