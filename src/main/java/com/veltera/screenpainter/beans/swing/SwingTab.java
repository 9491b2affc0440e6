/*
 * Adapts the tab bean to a TabbedPane. Each added page is inserted into the pane and also listened
 * to, so later title, enabled, bitmapNumber and width changes on that page are copied to the pane
 * slot given by its position in pages. Page icons are cut from the shared bitmap by each page's
 * bitmap number and the bitmap width. They are rebuilt whenever the bitmap, its width or the
 * orientation changes. The pane's first two button children are cached as scroll buttons, and hit
 * tests and scrolling use them only in single-line mode. Style setters store the value through the
 * superclass and then push the resolved color or width to the pane.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractTab;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.TabOrientation;

import java.awt.Component;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * This bean represents a <b>tab</b> element
 * 
 * @see SwingTabBeanInfo
 */

public class SwingTab 
	extends AbstractTab 
	implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	public SwingTab() {
		super(new TabbedPane());
	}

	@Override
	protected void initializeComponent() {
		// tab must be assigned first, because the setMultiline and setTabOrientation overrides
		// called next dereference it.
		tab = (TabbedPane) getComponent();
		setMultiline(false);
		setTabOrientation(new TabOrientation(TabOrientation.TOP));
		super.initializeComponent(); 
	}

	private TabbedPane tab;
	/**
	 * Holds up to two buttons found among the pane's children; index 0 serves as left and index 1
	 * as right. It stays null until updateScrollButtons runs, and an entry is null when fewer
	 * buttons exist.
	 */
	private AbstractButton scrollBtn[];
	
	public int getType() { return VelteraBeanConstants.SWING_TAB; }

	@Override
	protected void intSetPageAt(int index, TabPage page) {
		tab.setPageTitle(page.getTitle(), index);
		tab.setPageEnabled(page.isEnabled(), index);
		// Without a bitmap the page's icon slot is not touched here.
		if (getBitmap() != null) {
			ImageIcon icon = VelteraBeanConstants.getIcon(getBitmap().getImage(), page.getBitmapNumber(), getBitmapWidth(), -1);
			tab.setPageIcon(icon, index);
		}
	}

	/**
	 * Handles changes from pages subscribed in intAddPage. The slot is the source's position in
	 * pages, so an event from an object not in pages (index -1) is ignored, and unknown property
	 * names do nothing.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("title")) {
			int idx = pages.indexOf(e.getSource());
			if (idx >= 0) tab.setPageTitle((String)e.getNewValue(), idx); 
		} 
		else if (e.getPropertyName().equals("enabled")) {
			int idx = pages.indexOf(e.getSource());
			if (idx >= 0) tab.setPageEnabled((Boolean) e.getNewValue(), idx);
		}
		else if (e.getPropertyName().equals("bitmapNumber")) {
			int idx = pages.indexOf(e.getSource());
			// A new bitmap number is applied only while a bitmap is set; otherwise the old icon
			// stays.
			if (idx >= 0 && getBitmap() != null) tab.setPageIcon(VelteraBeanConstants.getIcon(getBitmap().getImage(), (Integer) e.getNewValue(), getBitmapWidth(), -1), idx);
		}
		else if (e.getPropertyName().equals("width")) {
			int idx = pages.indexOf(e.getSource());
			if (idx >= 0) tab.setPageWidth((Integer) e.getNewValue(), idx);
		}
	}

	@Override
	protected void intAddPage(int pos, TabPage page) {
		// The subscription lasts until intRemovePage, so every page edit in between reaches
		// propertyChange.
		page.addPropertyChangeListener(this);
		ImageIcon icon = null;
		if (getBitmap() != null) icon = VelteraBeanConstants.getIcon(getBitmap().getImage(), page.getBitmapNumber(), getBitmapWidth(), -1);
		tab.addPage(page.getTitle(), icon, page.isEnabled(), page.getTabWidth(), pos);
	}

	@Override
	protected void intRemovePage(int index, TabPage page) {
		// A negative index skips the pane, but the listener is still detached, so the page stops
		// updating this bean either way.
		if (index >= 0) tab.removePage(index);
		page.removePropertyChangeListener(this);
	}

	@Override
	public void setMultiline(boolean multiline) {
		super.setMultiline(multiline);
		tab.setMultiline(multiline);
	}

	@Override
	public void setTabOrientation(TabOrientation tabOrientation)  {
		super.setTabOrientation(tabOrientation);
		// Maps 0 to top, 1 to left, 2 to right and 3 to bottom. Any other value leaves the
		// placement unchanged but still recollects scroll buttons and icons.
		switch (tabOrientation.getValue()) {
		case TabOrientation.TOP:
			tab.setTabOrientation(SwingConstants.TOP);
			break;
		case TabOrientation.VERTICAL_LEFT:
			tab.setTabOrientation(SwingConstants.LEFT);
			break;
		case TabOrientation.VERTICAL_RIGHT:
			tab.setTabOrientation(SwingConstants.RIGHT);
			break;
		case TabOrientation.BOTTOM:
			tab.setTabOrientation(SwingConstants.BOTTOM);
			break;
		default:
			break;
		}
		updateScrollButtons();
		refreshBitmaps(getBitmap());
	}

	/**
	 * Keeps the first two AbstractButton children in order, in a fresh array each time. A pane
	 * with only one button leaves scrollBtn[1] null, which scrollRight checks.
	 */
	private void updateScrollButtons() {
		Component comp[] = tab.getComponents();
		scrollBtn = new AbstractButton[2];
		int cnt = 0;
		for (int i = 0; i < comp.length && cnt < 2; i++) {
			if (comp[i] instanceof AbstractButton)  {
				scrollBtn[cnt++] = (AbstractButton) comp[i];
			}
		}
	}

	@Override
	public void setTextNoRotate(boolean textNoRotate) {
		super.setTextNoRotate(textNoRotate);
		tab.setTextNoRotate(textNoRotate);
	}

	@Override
	public void setBitmap(ImageType image) {
		super.setBitmap(image);
		refreshBitmaps(image);
		tab.adjustTabs();
	}

	void refreshBitmaps(ImageType image) {
		// pages can be null, and then nothing is refreshed.
		if (pages == null) return;
		int size = getPageCount();
		for (int i = 0; i < size; i++) {
			TabPage p = pages.elementAt(i);
			ImageIcon icon = null;
			// With an image set, a page with bitmap number 3 gets its icon looked up. A page with
			// number 0 or less gets null, which clears any icon it showed.
			if (image != null && image.getImage() != null && p.getBitmapNumber() > 0)
				icon = VelteraBeanConstants.getIcon(getBitmap().getImage(), p.getBitmapNumber(), getBitmapWidth(), -1);	
			tab.setPageIcon(icon, i);
		}
	}

	@Override
	public void setBitmapWidth(int bitmapWidth) {
		super.setBitmapWidth(bitmapWidth);
		refreshBitmaps(getBitmap());
		tab.adjustTabs();
	}

	/**
	 * Converts to pane coordinates by subtracting the pane's location: a pane at (5, 10) and a
	 * point (25, 30) query the pane at (20, 20).
	 */
	public int indexAtLocation(int x, int y) {
		Point p = tab.getLocation();
		return tab.indexAtLocation(x - p.x, y - p.y);
	}
	
	@Override
	public boolean leftScrollAtLocation(int x, int y) {
		Point p = tab.getLocation();
		// True only in single-line mode, when the child under the point is the cached left button.
		return !isMultiline() && tab.getComponentAt(x - p.x, y - p.y) == scrollBtn[0];  
	}
	
	@Override
	public boolean rightScrollAtLocation(int x, int y) {
		Point p = tab.getLocation();
		return !isMultiline() && tab.getComponentAt(x - p.x, y - p.y) == scrollBtn[1];  
	}
	
	@Override
	public void selectPage(int index) {
		this.tab.setSelectedIndex(index);
	}
	
	@Override
	public void scrollRight() {
		if (!isMultiline() && scrollBtn[1] != null) scrollBtn[1].doClick();
	}

	@Override
	public void scrollLeft() {
		if (!isMultiline() && scrollBtn[0] != null) scrollBtn[0].doClick();
	}

	@Override
	public int getButtonsHeight() {
		// With vertical tabs the strip's thickness is the tab width; otherwise it is the tab
		// height.
		return isVertical() ? tab.getTabWidth() : tab.getTabHeight();
	}

	@Override
	public void refreshComponent() {
		// Reapplying the stored multiline and orientation pushes them to the pane again, which
		// also rebuilds the scroll-button cache and the icons before the bounds are refreshed.
		super.refreshComponent();
		setMultiline(isMultiline());
		setTabOrientation(getTabOrientation());
		tab.refreshBounds();
	}

	@Override
	public int getSelectedIndex() {
		return tab.getSelectedIndex();
	}
	
	@Override
	public void setFlatButtons(boolean flat) {
		// The old value is read before super stores the new one, so the scroll buttons are
		// recollected only on an actual change.
		boolean oldFlat = isFlatButtons();
		super.setFlatButtons(flat);
		tab.setTabFlat(flat);
		if (oldFlat != flat) {
			updateScrollButtons();
		}
	}
	
	@Override
	public void setActiveTabColor(ColorType color) {
		super.setActiveTabColor(color);
		// One ColorType yields both background and foreground, resolved through the current
		// palette.
		tab.setActiveTabBackground(color.getBackgroundColor(getPalette()));
		tab.setActiveTabForeground(color.getForegroundColor(getPalette()));
	}
	
	@Override
	public void setActiveTabForegroundColor(ForegroundColorType color) {
		super.setActiveTabForegroundColor(color);
		tab.setActiveTabForeground(color.getForegroundColor(getPalette()));
	}

	@Override
	public void setActiveTabBackgroundColor(BackgroundColorType color) {
		super.setActiveTabBackgroundColor(color);
		tab.setActiveTabBackground(color.getBackgroundColor(getPalette()));
	}
		
	@Override
	public void setTabColor(ColorType color) {
		super.setTabColor(color);
		tab.setTabBackground(color.getBackgroundColor(getPalette()));
		tab.setTabForeground(color.getForegroundColor(getPalette()));
	}

	@Override
	public void setTabForegroundColor(ForegroundColorType color) {
		super.setTabForegroundColor(color);
		tab.setTabForeground(color.getForegroundColor(getPalette()));
	}

	@Override
	public void setTabBackgroundColor(BackgroundColorType color) {
		super.setTabBackgroundColor(color);
		tab.setTabBackground(color.getBackgroundColor(getPalette()));
	}
	
	@Override
	public void setActiveTabBorderColor(ForegroundColorType color) {
		super.setActiveTabBorderColor(color);
		tab.setActiveTabBorderColor(color.getForegroundColor(getPalette()));
	}
	
	@Override
	public void setActiveTabBorderWidth(BorderWidths value)  {
		super.setActiveTabBorderWidth(value);
		tab.setActiveTabBorderWidths(value != null ? value.getValues() : null);
	}
	
	@Override
	public void setTabBorderColor(ForegroundColorType color) {
		super.setTabBorderColor(color);
		tab.setTabBorderColor(color.getForegroundColor(getPalette()));
	}
	
	@Override
	public void setTabBorderWidth(BorderWidths value)  {
		super.setTabBorderWidth(value);
		tab.setTabBorderWidths(value != null ? value.getValues() : null);
	}

}
