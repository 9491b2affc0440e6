/*
 * Keeps the tab order, ID and locked flag that a screen designer figure displays, builds that
 * figure's tooltip from its target bean, and paints the decorations over it: a tab order badge at
 * the top-left, an ID badge at the top-right and a lock image at the bottom-left. paintDecorations
 * sets the badge font and caches its metrics, then adjustSize measures the badge texts and grows
 * the figure to the minimum size they need. Because setBounds needs those metrics, it only resizes
 * after the first paint. Until then it returns false and the owning figure applies the bounds
 * itself. Resized bounds always reach the figure through its ScreenDesignerFigure.adjustSize
 * callback.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.TabOrderable;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;

public class GuiUtil {
	private static final int MIN_NUM_WIDTH = 5;
	private static final int MIN_NUM_HEIGHT = 5;
	private static final int PAD = 10;
	/**
	 * One bold badge font from the plugin's font provider, shared by every instance; adjustSize
	 * measures badge text with its metrics.
	 */
	private static final Font controlNumberFont = VelteraScreenPainterPlugin.getDefault().getFontProvider().getFont(new FontData("Courier New",8,SWT.BOLD)); //$NON-NLS-1$

	
	/**
	 * Last size requested through setBounds. adjustSize restarts from it before applying the
	 * minimums, so a figure grown for a badge goes back to the requested size once that badge is
	 * gone.
	 */
	private Dimension origSize;
	private TooltipFigure tooltip;
	private int displayedTabOrder;
	private String displayedId;
	private boolean displayedLocked;
	/**
	 * Null until the first paintDecorations, and setBounds uses that to decide whether it can
	 * resize the figure.
	 */
	private FontMetrics fm;
	private boolean wd2Unsupported;
	private Object target;
	private ScreenDesignerFigure sdf;

	GuiUtil(Object target, boolean wd2Unsupported, ScreenDesignerFigure sdf) {
		this.target = target;
		this.wd2Unsupported = wd2Unsupported;
		this.tooltip = new TooltipFigure( );
		this.sdf = sdf;
	}

	public TooltipFigure getTooltip() {
		return tooltip;
	}

	/**
	 * Reads the tab order and ID from the target bean, not from the displayed fields. For example,
	 * tab order 3 with an empty ID variable and ID 12 gives "Tab Order = 3, ID = 12". Targets that
	 * are not TabOrderable get a null message.
	 */
	public void updateTooltip() {
		StringBuilder sb = new StringBuilder( );
		if (target instanceof TabOrderable) {
			sb.append("Tab Order = ");  //$NON-NLS-1$
			sb.append( ( (TabOrderable) target).getTabOrder( ) );
			if (target instanceof AbstractBeanControl) {
				AbstractBeanControl ab = (AbstractBeanControl) target;
				String i = ab.getIdVariable( );
				if (i == null || i.length( ) == 0) {
					i = Integer.toString(ab.getId( ));
				}
				sb.append(", ID = "); //$NON-NLS-1$
				sb.append(i);
			}
		}
		tooltip.setMessage(sb.length( ) > 0 ? sb.toString( ) : null);
	}

	public int getDisplayedTabOrder() {
		return displayedTabOrder;
	}

	public void setDisplayedTabOrder(int displayedTabOrder) {
		this.displayedTabOrder = displayedTabOrder;
		updateTooltip();
	}

	public String getDisplayedId() {
		return displayedId;
	}


	public void setDisplayedId(String displayedId) {
		this.displayedId = displayedId;
		updateTooltip();
	}

	public boolean getDisplayedLocked() {
		return displayedLocked ;
	}

	/**
	 * Unlike the other setters, this one leaves the tooltip alone, because the locked flag is not
	 * part of its text.
	 */
	public void setDisplayedLocked(boolean displayedLocked) {
		this.displayedLocked = displayedLocked;
	}

	public boolean isWd2Unsupported() {
		return wd2Unsupported;
	}

	/**
	 * Paints in place of the figure's normal content: the whole bounds are filled with the current
	 * background, and the message goes at the top-left.
	 */
	public void paintWd2Unsupported(Graphics g) {
		Rectangle area = sdf.getBounds();
		g.fillRectangle(area.x,area.y, area.width, area.height);
		g.drawString("WebDirect unsupported",area.x,area.y); //$NON-NLS-1$
	}

	protected void paintDecorations(Graphics g) {
		Rectangle area = sdf.getBounds();
		g.setFont(controlNumberFont);
		// The metrics must be cached before adjustSize runs, because adjustSize measures the badge
		// texts with fm.
		fm = g.getFontMetrics();
		int[] sizes = adjustSize(area);
		if (displayedTabOrder > 0) {
			paintTabOrder(g, sizes);
		}
		if (displayedId != null) {
			paintControlId(g, sizes);
		}
		if (displayedLocked) {
			paintLocked(g, sizes);
		}
	}

	protected void paintLocked(Graphics g, int[] sizes) {
		if (displayedLocked) {
			Rectangle area = sdf.getBounds();
			Point loc = area.getLocation();
			Dimension size = area.getSize();
			Image lock = VelteraScreenPainterPlugin.getDefault().getImageProvider().lockedImage;
			g.drawImage(lock, loc.x,
				loc.y  + size.height - lock.getBounds().height);
		}
	}

	/**
	 * Badge width is the text width plus PAD, and the text is drawn inset by MIN_NUM_WIDTH. If
	 * both badges overflow the figure, this badge gives up half the overflow. Example: tab width
	 * 14, ID width 21, figure 40 wide gives w=24 and overflow 15, so w=max(5,24-7)=17. If an ID
	 * badge exists, w is cut further so that at least MIN_NUM_WIDTH is left for it.
	 */
	protected void paintTabOrder(Graphics g, int[] sizes) {
		if (displayedTabOrder > 0) {
			Rectangle area = sdf.getBounds();
			String ts = Integer.toString(displayedTabOrder);
			g.setBackgroundColor(VelteraScreenPainterPlugin.getColorFromStore("iscobolsp.showtaborderbg")); //$NON-NLS-1$
			g.setForegroundColor(VelteraScreenPainterPlugin.getColorFromStore("iscobolsp.showtaborderfg")); //$NON-NLS-1$
			Point loc = area.getLocation();
			Dimension size = area.getSize();
			int w = sizes[0] + PAD;
			int resizeW = sizes[0] + sizes[1] + PAD * 2 - size.width;
			if (resizeW > 0) {
				w = Math.max(MIN_NUM_WIDTH, w -  resizeW / 2);
				int remain;
				if (sizes[1] > 0 && (remain = MIN_NUM_WIDTH - size.width + w) > 0 ) {
					w -= remain;
				}
			}
			w = Math.min(sizes[0] + PAD,w);
			// The badge is one font line tall, but never taller than the figure.
			int h = Math.min(size.height, sizes[sizes.length-1]);
			g.fillRectangle(loc.x, loc.y, w, h);
			g.drawString(ts, loc.x + MIN_NUM_WIDTH, loc.y);
		}
	}

	/**
	 * Mirrors paintTabOrder with the roles of the two widths swapped, and right-aligns the badge.
	 * With the same numbers, w=max(5,31-7)=24, so the badge starts at loc.x+16.
	 */
	protected void paintControlId(Graphics g, int[] sizes) {
		if (displayedId != null) {
			Rectangle area = sdf.getBounds();
			String id = displayedId;
			g.setBackgroundColor(VelteraScreenPainterPlugin.getColorFromStore("iscobolsp.showcontrolidbg")); //$NON-NLS-1$
			g.setForegroundColor(VelteraScreenPainterPlugin.getColorFromStore("iscobolsp.showcontrolidfg")); //$NON-NLS-1$
			Point loc = area.getLocation();
			Dimension size = area.getSize();
			int w = sizes[1] + PAD;
			int resizeW = sizes[0] + sizes[1] + PAD * 2 - size.width;
			if (resizeW > 0) {
				w = Math.max(MIN_NUM_WIDTH, w -  resizeW / 2);
				int remain;
				if (sizes[0] > 0 && (remain = MIN_NUM_WIDTH - size.width + w) > 0 ) {
					w -= remain;
				}
			}
			w = Math.min(sizes[1] + PAD, w);
			int x = loc.x + size.width - w;
			int h = Math.min(size.height, sizes[sizes.length-1]);
			g.fillRectangle(x, loc.y, w, h);
			g.drawString(id, x + MIN_NUM_WIDTH, loc.y);
		}
	}

	/**
	 * Returns {tab order text width, ID text width, lock flag, font height}, estimating each text
	 * width as its character count times the average character width. Each text badge adds
	 * MIN_NUM_WIDTH to the minimum width, and the lock keeps it at least that. Any text badge
	 * needs MIN_NUM_HEIGHT of height, and the lock adds another one on top. Example: tab order 12
	 * plus locked gives minW 5 and minH 10.
	 */
	private int[] adjustSize(Rectangle area) {
		int ws[] = new int[4];
		int minW = 0;
		int minH = 0;
		if (displayedTabOrder > 0) {
			ws[0] = Integer.toString(displayedTabOrder).length() * fm.getAverageCharWidth(); 
			minW += MIN_NUM_WIDTH;
			minH = MIN_NUM_HEIGHT;
		}
		if (displayedId != null) {
			ws[1] = displayedId.length() * fm.getAverageCharWidth();
			minW += MIN_NUM_WIDTH;
			minH = MIN_NUM_HEIGHT;
		}
		if (displayedLocked) {
			ws[2] = 1;
			minW = Math.max(MIN_NUM_WIDTH, minW);
			minH = minH + MIN_NUM_HEIGHT;
		}
		ws[ws.length-1] = fm.getHeight();
		// A copy of the incoming size is kept so the figure is told whether the size actually
		// changed.
		Rectangle oldBounds = new Rectangle(area);
		if (origSize != null) {
			area.setSize(origSize);
		}
		area.width = Math.max(minW, area.width); 
		area.height = Math.max(minH, area.height);
		// The passed rectangle is modified in place before it is handed to the figure.
		sdf.adjustSize(area, !oldBounds.getSize().equals(area.getSize()));
		return ws;
	}

	/**
	 * Returns true only when the bounds were applied through the figure's adjustSize. origSize is
	 * recorded even when the call returns false.
	 */
	public boolean setBounds(Rectangle rect) {
		origSize = rect.getSize();
		if (fm != null) {
			adjustSize(rect);
			return true;
		}
		return false;
	}

}
