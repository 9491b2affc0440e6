/*
 * Draws a bar as a stack of one-pixel lines, one per row when horizontal or one per column when
 * vertical, each with its own color, shading and inset at both ends. SwingBar turns the bean's
 * pixel line settings into four parallel arrays and hands them to the private Bar component, along
 * with the orientation and a dash pattern. Bar repaints after each change. When the arrays are
 * shorter than the bar, color and shifts repeat their last entry, while shading simply stops.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractBar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BarLineStyle;
import com.veltera.screenpainter.beans.types.BarPixelLineSetting;
import com.veltera.screenpainter.beans.types.BarPixelLineSettingList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class SwingBar extends AbstractBar {
	private Bar bar;
	private static final long serialVersionUID = 1L;

	public SwingBar() {
		super(new Bar());
	}

	/**
	 * Keeps the typed bar reference in step with whichever component the superclass is given.
	 */
	@Override
	protected void setComponent(Component c) {
		super.setComponent(c);
		bar = (Bar) c;
	}

	public int getType() {
		return VelteraBeanConstants.SWING_BAR;
	}

	public void setHorizontal(boolean horizontal) {
		super.setHorizontal(horizontal);
		bar.setHorizontal(horizontal);
	}

	public void setLineStyle(BarLineStyle l) {
		super.setLineStyle(l);
		bar.setStyle(l.getValue());
	}

	/**
	 * Entry j of each array describes line j; colors are resolved as foreground colors through the
	 * palette.
	 */
	public void setPixelLineSettings(BarPixelLineSettingList ppl) {
		super.setPixelLineSettings(ppl);
		int n = ppl.getSettingCount();
		Color[] cc = new Color[n];
		int[] ss = new int[n];
		int[] lss = new int[n];
		int[] tss = new int[n];
		for (int j = 0; j < n; j++) {
			BarPixelLineSetting s = (BarPixelLineSetting) ppl.getSettingAt(j);
			cc[j] = s.getColor().getForegroundColor(getPalette());
			ss[j] = s.getShading().getValue();
			lss[j] = s.getLeadingShift();
			tss[j] = s.getTrailingShift();
		}
		bar.set(cc, ss, lss, tss);
	}

	private static class Bar extends Component {
		private static final long serialVersionUID = 1L;
		private boolean isHorizontal;
		private Color[] colors = new Color[0];
		private int[] shading = new int[0];
		private Stroke style;
		private int[] trailingShift = new int[0];
		private int[] leadingShift = new int[0];

		void setHorizontal(boolean horizontal) {
			isHorizontal = horizontal;
			repaint();
		}

		/**
		 * Dashed draws 10 on and 10 off, dotted 1 on and 1 off, and dot-dash 9 on, 9 off, 1 on, 9
		 * off. Any other style leaves the stroke null, so paint keeps the graphics object's
		 * current stroke.
		 */
		void setStyle(int s) {
			switch (s) {
			case BarLineStyle.DASHED:
				style = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 10.0f, new float[] { 10.0f },
						0.0f);
				break;
			case BarLineStyle.DOTTED:
				style = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 10.0f,
						new float[] { 1.0f, 1.0f }, 0.0f);
				break;
			case BarLineStyle.DOT_DASH:
				style = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 10.0f, new float[] { 9.0f,
								9.0f, 1.0f, 9.0f }, 0.0f);
				break;
			default:
				style = null;
				break;
			}
			repaint();
		}

		void set(Color[] cc, int[] ss, int[] lss, int[] tss) {
			colors = cc;
			shading = ss;
			leadingShift = lss;
			trailingShift = tss;
			repaint();
		}

		/**
		 * Indexes past the end reuse the last color, so colors [red, blue] on a 3-line bar give
		 * red, blue, blue. With no colors at all it returns null, and paint keeps the current
		 * graphics color.
		 */
		private Color getColorAt(int idx) {
			Color c = null;
			if (idx < colors.length) {
				c = colors[idx];
			} else if (colors.length > 0) {
				c = colors[colors.length - 1];
			}
			return c;
		}

		/**
		 * Shading codes: 0 gives darkened black, 1 white, 2 null so the base color is kept, 3 a
		 * brighter and 4 a darker version of the base color. Any other code leaves the base color
		 * unchanged. Lines past the end of shading get no shading.
		 */
		private Color getShading(int idx, Color original) {
			Color shadow = original;
			if (idx < shading.length) {
				switch (shading[idx]) {
				case 0:
					shadow = Color.black.darker();
					break;
				case 1:
					shadow = Color.white.brighter();
					break;
				case 2:
					shadow = null;
					break;
				case 3:
					shadow = original.brighter();
					break;
				case 4:
					shadow = original.darker();
					break;
				default:
					break;
				}
			}
			return shadow;
		}

		/**
		 * Past the end, the last shift repeats; with no shifts at all, the line starts at the
		 * edge.
		 */
		private int getLeadingShift(int idx) {
			int ls = 0;
			if (idx < leadingShift.length) {
				ls = leadingShift[idx];
			} else if (leadingShift.length > 0) {
				ls = leadingShift[leadingShift.length - 1];
			}
			return ls;
		}

		private int getTrailingShift(int idx) {
			int ts = 0;
			if (idx < trailingShift.length) {
				ts = trailingShift[idx];
			} else if (trailingShift.length > 0) {
				ts = trailingShift[trailingShift.length - 1];
			}
			return ts;
		}

		/**
		 * Each line runs from its leading shift to the far edge minus its trailing shift minus
		 * one. For example, width 100 with leading 2 and trailing 3 draws x 2 to 96. The incoming
		 * color is restored afterward.
		 */
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			Color or = g2.getColor();
			Dimension size = getSize();
			if (style != null) {
				g2.setStroke(style);
			}
			Color c, s;
			if (isHorizontal) {
				int h = size.height;
				for (int j = 0; j < h; j++) {
					if ((c = getColorAt(j)) != null) {
						g2.setColor(c);
					}
					if ((s = getShading(j, g2.getColor())) != null) {
						g2.setColor(s);
					}
					g2.drawLine(getLeadingShift(j), j, size.width - getTrailingShift(j) - 1, j);
				}
			} else {
				int w = size.width;
				for (int j = 0; j < w; j++) {
					if ((c = getColorAt(j)) != null) {
						g2.setColor(c);
					}
					if ((s = getShading(j, g2.getColor())) != null) {
						g2.setColor(s);
					}
					g2.drawLine(j, getLeadingShift(j), j, size.height - getTrailingShift(j) - 1);
				}
			}
			g2.setColor(or);
		}
	}
}
