/*
 * Swing design-time ribbon bean. A panel holds a tabbed pane and, when the header is on, a toolbar
 * strip 28 pixels high above it. The panel's height is always forced to the tab row height plus
 * that strip. AbstractRibbon passes page additions and removals through intAddPage and
 * intRemovePage. The ribbon listens to each page so that title, enabled state and icon stay in
 * step. Hit-test methods convert ribbon coordinates into tab-pane coordinates, subtracting the
 * header strip first.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingRibbon extends AbstractRibbon 
implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private static class Ribbon extends JPanel {
		private static final long serialVersionUID = 1L;

		MyTabbedPane tab;
		JPanel toolbar;
		boolean header;
		JPanel mainPanel;
		JPanel emptyTabPanel; // reserves the tab row height while there are no tabs

		Ribbon() {
			setLayout(new BorderLayout());
			mainPanel = new JPanel(new BorderLayout());
			tab = new MyTabbedPane();
			tab.setMultiline(false);
			mainPanel.add(tab, BorderLayout.CENTER);
			emptyTabPanel = new EmptyTabPanel();
			mainPanel.add(emptyTabPanel, BorderLayout.NORTH);

			add(mainPanel, BorderLayout.CENTER);
			toolbar = new JPanel(new BorderLayout());
			// The 28-pixel height matches the constant used by getMargin and by the hit-test
			// methods.
			toolbar.setPreferredSize(new Dimension(0, 28));
			toolbar.setBorder(BorderFactory.createLineBorder(Color.gray));
		}

		/**
		 * Example: a tab height of 24 with the header on gives 52. With the header off it gives
		 * 24.
		 */
		public int getMargin() {
			return tab.getTabHeight() + (header ? 28 : 0);
		}

		/**
		 * The height argument is ignored, so the ribbon is always exactly getMargin pixels tall.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, getMargin());
		}

		public void setBackground(Color color) {
			super.setBackground(color);
			if (tab != null) {
				tab.setBackground(color);
			}
		}

		public void setForeground(Color color) {
			super.setForeground(color);
			if (tab != null) {
				tab.setForeground(color);
			}
		}

		public void setFont(Font font) {
			super.setFont(font);
			if (tab != null) {
				tab.setFont(font);
			}
		}

		/**
		 * A non-null popup turns the header on, but a null one never turns it off. The height is
		 * then recomputed either way.
		 */
		void setPopUpMenu(String popup) {
			if (popup != null) {
				setHeader(true);
			}

			Rectangle r = getBounds();
			r.height = getMargin();
			super.setBounds(r);
		}

		/**
		 * Adds or removes the toolbar and resizes only on a real change. This keeps the toolbar
		 * from being added twice.
		 */
		void setHeader(boolean header) {
			if (this.header != header) {
				this.header = header;
				if (this.header) {
					add(toolbar, BorderLayout.NORTH);
				} else {
					remove(toolbar);
				}
				Rectangle r = getBounds();
				r.height = getMargin();
				super.setBounds(r);
			}
		}

		class MyTabbedPane extends TabbedPane {
			private static final long serialVersionUID = 1L;

			void refreshBounds() {
				jtabbedpaneSetBounds(x, y, width, getTabHeight());
			}

			/**
			 * With no tabs, a temporary tab is added and then removed so that a real row height
			 * can still be measured.
			 */
			int getTabHeight() {
				int h;
				if (getTabCount() == 0) {
					addTab("Dummy", null, new JLabel());
					h = super.getTabHeight();
					removeTabAt(0);
				} else {
					h = super.getTabHeight();
				}
				return h;
			}
		}

		class EmptyTabPanel extends JPanel {
			private static final long serialVersionUID = 1L;

			/**
			 * Its preferred height equals the tab height, so the NORTH slot keeps the row space
			 * while the pane is empty.
			 */
			public Dimension getPreferredSize() {
				return new Dimension(0, tab.getTabHeight());
			}
		}
	}

	private Ribbon ribbon;
	private AbstractButton[] scrollBtn;

	public SwingRibbon() {
		super(new Ribbon());
	}

	/**
	 * The first two AbstractButton children of the tab pane are used as the left and right scroll
	 * buttons. Any that are missing stay null, and scrollLeft and scrollRight check for that.
	 */
	protected void initializeComponent() {
		ribbon = (Ribbon)getComponent();

		scrollBtn = new AbstractButton[2];
		Component[] comp = ribbon.tab.getComponents();
		for(int i=0, j=0; i < comp.length && j < 2; i++) {

			if (comp[i] instanceof AbstractButton) {
				scrollBtn[j++] =  (AbstractButton)comp[i];
			}
		}
		super.initializeComponent();
	}

	public int getType() {
		return VelteraBeanConstants.SWING_RIBBON;
	}

	protected void intSetPageAt(int i, TabPage p) {
		ribbon.tab.setPageTitle(p.getTitle(), i);
		ribbon.tab.setPageEnabled(p.isEnabled(), i);

		if (getBitmap() != null) {
			ribbon.tab.setPageIcon(VelteraBeanConstants.getIcon(getBitmap().getImage(), p.getBitmapNumber(), getBitmapWidth(), -1), i);
		}
	}

	/**
	 * The source page is found by its position in pages. Events from pages that are not listed are
	 * ignored, and icons change only while a bitmap is set.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("title")) {
			int i = pages.indexOf(evt.getSource());
			if (i >= 0) {
				ribbon.tab.setPageTitle((String)evt.getNewValue(), i);
			}
		} else if (evt.getPropertyName().equals("enabled")) {
			int i = pages.indexOf(evt.getSource());
			if (i >= 0) {
				ribbon.tab.setPageEnabled(((Boolean)evt.getNewValue()).booleanValue(), i);
			}
		} else if (evt.getPropertyName().equals("bitmapNumber")) {
			int i = pages.indexOf(evt.getSource());
			if (i >= 0 && getBitmap() != null) {
				ribbon.tab.setPageIcon(VelteraBeanConstants.getIcon(getBitmap().getImage(), ((Integer)evt.getNewValue()).intValue(), getBitmapWidth(), -1), i);
			}
		}
	}

	/**
	 * Registers as a listener so that later edits to the page reach propertyChange.
	 */
	protected void intAddPage(int i, TabPage p) {
		p.addPropertyChangeListener(this);
		ImageIcon icon = null;
		if (getBitmap() != null) {
			icon = VelteraBeanConstants.getIcon(getBitmap().getImage(), p.getBitmapNumber(), getBitmapWidth(), -1);
		}

		if (ribbon.tab.getTabCount() == 0) {
			// the first tab replaces the placeholder panel
			ribbon.mainPanel.remove(ribbon.emptyTabPanel);
		}
		ribbon.tab.addPage(p.getTitle(), icon, p.isEnabled(), p.getTabWidth(), i);
	}

	/**
	 * The listener is always removed, even when the index is negative and no tab is removed.
	 */
	protected void intRemovePage(int i, TabPage p) {
		if (i >= 0) {
			ribbon.tab.removePage(i);
		}
		p.removePropertyChangeListener(this);

		if (ribbon.tab.getTabCount() == 0) {
			// no tabs left: show the placeholder panel again
			ribbon.mainPanel.add(ribbon.emptyTabPanel, BorderLayout.NORTH);
		}
	}

	public void setBitmap(ImageType image) {
		super.setBitmap(image);
		refreshBitmaps(image);
		ribbon.tab.adjustTabs();
	}

	/**
	 * Every page icon is rebuilt. It is null when there is no image or the page's bitmap number is
	 * 0 or less.
	 */
	void refreshBitmaps(ImageType image) {
		if (pages == null) {
			return;
		}

		int tabCount = getPageCount();
		for (int i = 0; i < tabCount; i++) {
			TabPage p = pages.elementAt(i);

			ImageIcon icon;
			if (image == null 
					|| image.getImage() == null 
					|| p.getBitmapNumber() <= 0) {
				icon = null;
			} else {

				icon = VelteraBeanConstants.getIcon(getBitmap().getImage(), p.getBitmapNumber(), getBitmapWidth(), -1);
			}

			ribbon.tab.setPageIcon(icon, i);
		}
	}

	public void setBitmapWidth(int w) {
		super.setBitmapWidth(w);
		refreshBitmaps(getBitmap());
		ribbon.tab.adjustTabs();
	}

	/**
	 * Example: with the header on and the tab pane at (0,0), a point at y 40 is tested at y 12.
	 */
	public int indexAtLocation(int x, int y) {
		if (ribbon.header) {
			y -= 28;
		}
		Point l = ribbon.tab.getLocation();
		return ribbon.tab.indexAtLocation(x - l.x, y - l.y);
	}

	public boolean leftScrollAtLocation(int x, int y) {
		if (ribbon.header) {
			y -= 28;
		}
		Point l = ribbon.tab.getLocation();
		return ribbon.tab.getComponentAt(x - l.x, y - l.y) == scrollBtn[0];
	}

	public boolean rightScrollAtLocation(int x, int y) {
		if (ribbon.header) {
			y -= 28;
		}
		Point l = ribbon.tab.getLocation();
		return ribbon.tab.getComponentAt(x - l.x, y - l.y) == scrollBtn[1];
	}

	public void selectPage(int i) {
		ribbon.tab.setSelectedIndex(i);
	}

	public void scrollRight() {
		if (scrollBtn[1] != null) {
			scrollBtn[1].doClick();
		}
	}

	public void scrollLeft() {
		if (scrollBtn[0] != null) {
			scrollBtn[0].doClick();
		}
	}

	public int getButtonsHeight() {
		return ribbon.tab.getTabHeight();
	}

	/**
	 * After the superclass refresh, the tab pane height is reset to the tab row height.
	 */
	public void refreshComponent() {
		super.refreshComponent();

		ribbon.tab.refreshBounds();
	}

	public int getSelectedIndex() {
		return ribbon.tab.getSelectedIndex();
	}

	public int getMargin() {
		return ribbon.getMargin();
	}

	public void setHeader(boolean value) {
		ribbon.setHeader(value);
	}

	public void setPopUpMenu(String menuId) {
		super.setPopUpMenu(menuId);
		ribbon.setPopUpMenu(menuId);
	}

}
