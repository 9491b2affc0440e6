/*
 * Presents a set of tab pages as a vertical stack of buttons: after each selection, the buttons up
 * to and including the selected page sit in a panel at the top, the rest in a panel at the bottom,
 * and a center panel fills the space between. The outer class adapts TabPage models to the private
 * Accordion component and listens to each added page, so later title, enabled, bitmap number and
 * alignment changes reach that page's button. Page indexes are global, counting the top panel's
 * buttons first and then the bottom panel's. Moving buttons between panels on selection therefore
 * never changes a page's index. Colors and flat styling flow from the bean setters into Accordion,
 * which gives the selected button the active-tab colors only while flat.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractAccordion;
import com.veltera.screenpainter.beans.AccordionPage;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SwingAccordion extends AbstractAccordion implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Typed view of the component passed to the superclass constructor, assigned in
	 * initializeComponent from getComponent().
	 */
	private Accordion accordion;

	public SwingAccordion() {
		super(new Accordion());
	}

	protected void initializeComponent() {
		accordion = (Accordion) getComponent();
		super.initializeComponent();
	}

	/**
	 * The listener is registered so that later edits to the page update its button. The icon comes
	 * from VelteraBeanConstants.getIcon using the shared bitmap image, the page's bitmap number
	 * and the bitmap width, and stays null while no bitmap is set. The page must be an
	 * AccordionPage so its alignment can be read.
	 */
	protected void intAddPage(int index, TabPage page) {
		page.addPropertyChangeListener(this);
		ImageIcon icon = null;
		if (getBitmap() != null) {
			icon = VelteraBeanConstants.getIcon(getBitmap().getImage(),
					page.getBitmapNumber(), getBitmapWidth(), -1);
		}
		accordion.addPage(page.getTitle(), icon, page.isEnabled(),
				getAlign(((AccordionPage) page).getAlignment()), index);
	}

	/**
	 * Rewrites every attribute of the existing button at index from the page; the icon is left
	 * untouched while no bitmap is set.
	 */
	protected void intSetPageAt(int index, TabPage page) {
		accordion.setPageTitle(page.getTitle(), index);
		accordion.setPageEnabled(page.isEnabled(), index);
		accordion
				.setPageAlign(getAlign(((AccordionPage) page).getAlignment()),
						index);
		if (getBitmap() != null) {
			accordion.setPageIcon(
					VelteraBeanConstants.getIcon(getBitmap().getImage(),
							page.getBitmapNumber(), getBitmapWidth(), -1),
					index);
		}
	}

	/**
	 * A negative index removes no button, but the listener is still detached so the page no longer
	 * drives this view.
	 */
	protected void intRemovePage(int index, TabPage page) {
		if (index >= 0) {
			accordion.removePage(index);
		}
		page.removePropertyChangeListener(this);
	}

	/**
	 * Delegates to Accordion's hit test, which returns a global page index or -1.
	 */
	public int indexAtLocation(int x, int y) {
		return accordion.indexAtLocation(x, y);
	}

	/**
	 * There are no scroll areas in this view, so both scroll hit tests report false and the scroll
	 * methods below do nothing.
	 */
	public boolean leftScrollAtLocation(int x, int y) {
		return false;
	}

	public boolean rightScrollAtLocation(int x, int y) {
		return false;
	}

	public void selectPage(int index) {
		accordion.selectPage(index);
	}

	public void scrollRight() {
	}

	public void scrollLeft() {
	}

	/**
	 * Matches the 25 pixels of height per button that Accordion.adjustPanelSize reserves.
	 */
	public int getButtonsHeight() {
		return 25;
	}

	public int getSelectedIndex() {
		return accordion.getSelectedIndex();
	}

	public int getType() {
		return VelteraBeanConstants.SWING_ACCORDION;
	}

	/**
	 * Each branch looks up the source page's position in pages and ignores events from pages not
	 * in the list. A bitmap number change is also ignored while no bitmap is set, and other
	 * property names are ignored entirely.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("title")) {
			int index = pages.indexOf(event.getSource());
			if (index >= 0) {
				accordion.setPageTitle((String) event.getNewValue(), index);
			}
		} else if (event.getPropertyName().equals("enabled")) {
			int index = pages.indexOf(event.getSource());
			if (index >= 0) {
				accordion.setPageEnabled((Boolean) event.getNewValue(), index);
			}
		} else if (event.getPropertyName().equals("bitmapNumber")) {
			int index = pages.indexOf(event.getSource());
			if (index >= 0 && getBitmap() != null) {
				accordion.setPageIcon(
						VelteraBeanConstants.getIcon(getBitmap().getImage(),
								((Integer) event.getNewValue()).intValue(),
								getBitmapWidth(), -1), index);
			}
		} else if (event.getPropertyName().equals("alignment")) {
			int index = pages.indexOf(event.getSource());
			if (index >= 0) {
				accordion.setPageAlign(
						getAlign((HAlignment) event.getNewValue()), index);
			}
		}
	}

	/**
	 * The superclass stores the bitmap first, so refreshBitmaps, which reads getBitmap() and
	 * getBitmapWidth(), sees the new value.
	 */
	public void setBitmap(ImageType bmp) {
		super.setBitmap(bmp);
		refreshBitmaps(bmp);
	}

	/**
	 * Rebuilds every button's icon. A page gets null when there is no bitmap image or its bitmap
	 * number is 0 or less. Returns early while pages is still null.
	 */
	void refreshBitmaps(ImageType bmp) {
		if (pages == null) {
			return;
		}
		int pageCount = getPageCount();

		TabPage p;
		ImageIcon icon;
		for (int j = 0; j < pageCount; j++) {
			p = pages.elementAt(j);
			if (bmp != null && bmp.getImage() != null
					&& p.getBitmapNumber() > 0) {
				icon = VelteraBeanConstants.getIcon(getBitmap().getImage(),
						p.getBitmapNumber(), getBitmapWidth(), -1);
			} else {
				icon = null;
			}
			accordion.setPageIcon(icon, j);
		}
	}

	/**
	 * Icons depend on the width, so all of them are rebuilt from the current bitmap.
	 */
	public void setBitmapWidth(int w) {
		super.setBitmapWidth(w);
		refreshBitmaps(getBitmap());
	}

	/**
	 * LEFT and RIGHT map to their SwingConstants counterparts; any other value centers the button
	 * content.
	 */
	private int getAlign(HAlignment hAlignment) {
		switch (hAlignment.getValue()) {
		case HAlignment.LEFT:
			return SwingConstants.LEFT;
		case HAlignment.RIGHT:
			return SwingConstants.RIGHT;
		default:
			return SwingConstants.CENTER;
		}
	}

	/**
	 * A ColorType carries both colors, and each is resolved against the bean's palette.
	 */
	public void setTabColor(ColorType c) {
		super.setTabColor(c);
		accordion.setTabBG(c.getBackgroundColor(getPalette()));
		accordion.setTabFG(c.getForegroundColor(getPalette()));
	}

	public void setTabForegroundColor(ForegroundColorType i) {
		super.setTabForegroundColor(i);
		accordion.setTabFG(i.getForegroundColor(getPalette()));
	}

	public void setTabBackgroundColor(BackgroundColorType i) {
		super.setTabBackgroundColor(i);
		accordion.setTabBG(i.getBackgroundColor(getPalette()));
	}

	public void setActiveTabColor(ColorType c) {
		super.setActiveTabColor(c);
		accordion.setActiveTabBG(c.getBackgroundColor(getPalette()));
		accordion.setActiveTabFG(c.getForegroundColor(getPalette()));
	}

	public void setActiveTabForegroundColor(ForegroundColorType i) {
		super.setActiveTabForegroundColor(i);
		accordion.setActiveTabFG(i.getForegroundColor(getPalette()));
	}

	public void setActiveTabBackgroundColor(BackgroundColorType i) {
		super.setActiveTabBackgroundColor(i);
		accordion.setActiveTabBG(i.getBackgroundColor(getPalette()));
	}

	public void setTabFlat(boolean flat) {
		super.setTabFlat(flat);
		accordion.setFlat(flat);
	}

	/**
	 * Holds the page buttons in topPanel (north), bottomPanel (south) and centerPanel (the gap
	 * between). selIndex is -1 until the first page is added. tabFg and tabBg stay null unless set
	 * through setTabFG or setTabBG. The active-tab colors reach a button only while flat is true.
	 */
	private static class Accordion extends JComponent {
		private static final long serialVersionUID = 1L;
		private JPanel topPanel;
		private JPanel bottomPanel;
		private JPanel centerPanel;
		private int selIndex = -1;
		private boolean flat;
		private Color tabFg;
		private Color tabBg;
		private Color activeTabFg;
		private Color activeTabBg;

		Accordion() {
			setLayout(new BorderLayout());

			topPanel = new JPanel();
			BoxLayout b = new BoxLayout(topPanel, BoxLayout.PAGE_AXIS);
			topPanel.setLayout(b);

			bottomPanel = new JPanel();
			b = new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS);
			bottomPanel.setLayout(b);

			add(topPanel, BorderLayout.NORTH);
			centerPanel = new JPanel();
			add(centerPanel, BorderLayout.CENTER);
			add(bottomPanel, BorderLayout.SOUTH);
		}

		/**
		 * Once the panels exist, the color goes to centerPanel. If no tab background was set
		 * explicitly, the tab panels and buttons follow it too, and tabBg is then reset to null so
		 * later calls keep following the component color. Before centerPanel exists, the call goes
		 * to JComponent.
		 */
		public void setBackground(Color c) {
			if (centerPanel != null) {
				centerPanel.setBackground(c);
				if (tabBg == null && c != null) {
					setTabBG(c);
					tabBg = null;
				}
			} else {
				super.setBackground(c);
			}
		}

		/**
		 * Uses the same scheme as setBackground, applied to the tab text color.
		 */
		public void setForeground(Color c) {
			if (centerPanel != null) {
				centerPanel.setForeground(c);
				if (tabFg == null && c != null) {
					setTabFG(c);
					tabFg = null;
				}
			} else {
				super.setForeground(c);
			}
		}

		/**
		 * Each panel's preferred size is recomputed for the new width before layout, so the
		 * buttons stay full width after a resize.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			adjustPanelSize(topPanel);
			adjustPanelSize(bottomPanel);
			redraw();
		}

		/**
		 * Called after every resize and selection change, since both change the panels' preferred
		 * sizes or contents.
		 */
		void redraw() {
			topPanel.doLayout();
			bottomPanel.doLayout();
			doLayout();
		}

		/**
		 * Converts (x, y) into each panel's coordinates by subtracting the panel's location, then
		 * tests its buttons. Example: with 2 top buttons and bottomPanel at y=300, a point at
		 * y=310 inside the first bottom button returns 0 + 2 = 2. A point in the center gap
		 * returns -1.
		 */
		int indexAtLocation(int x, int y) {
			Point location = topPanel.getLocation();
			Point pnt = new Point(x - location.x, y - location.y);
			int count = topPanel.getComponentCount();
			for (int i = 0; i < count; i++) {
				if (topPanel.getComponent(i).getBounds().contains(pnt)) {
					return i;
				}
			}

			location = bottomPanel.getLocation();
			pnt = new Point(x - location.x, y - location.y);
			count = bottomPanel.getComponentCount();
			for (int i = 0; i < count; i++) {
				if (bottomPanel.getComponent(i).getBounds().contains(pnt)) {
					return i + topPanel.getComponentCount();
				}
			}
			return -1;
		}

		private AccordionButton createButton(String title, ImageIcon image,
				boolean enabled, int align) {
			// The accordion's current flat setting is applied to the new button.
			return new AccordionButton(title, image, enabled, align, flat,
					tabFg);
		}

		/**
		 * Every button gets the new border style. When turning flat, the selected button then gets
		 * the active colors; when turning non-flat, it gets its plain tab colors, falling back to
		 * centerPanel's. Each color changes only if the matching active color is set.
		 */
		void setFlat(boolean flat) {
			this.flat = flat;
			int pageCount = getPageCount();
			for (int i = 0; i < pageCount; i++) {
				getButton(i).setFlat(flat);
			}
			if (selIndex >= 0 && selIndex < getPageCount()) {
				AccordionButton btn = getButton(selIndex);
				if (flat) {
					if (activeTabBg != null) {
						btn.setTabBG(activeTabBg);
					}
					if (activeTabFg != null) {
						btn.setTabFG(activeTabFg);
					}
				} else {
					if (activeTabBg != null) {
						btn
								.setTabBG(tabBg != null ? tabBg : centerPanel
										.getBackground());
					}
					if (activeTabFg != null) {
						btn
								.setTabFG(tabFg != null ? tabFg : centerPanel
										.getForeground());
					}
				}
			}
		}

		/**
		 * Stores the color, but repaints the selected button only in flat mode; clearing it with
		 * null gives that button centerPanel's background.
		 */
		void setActiveTabBG(Color bg) {
			this.activeTabBg = bg;
			if (flat && selIndex >= 0 && selIndex < getPageCount()) {
				if (this.activeTabBg != null) {
					getButton(selIndex).setTabBG(this.activeTabBg);
				} else {
					getButton(selIndex).setTabBG(
							bg != null ? bg : centerPanel.getBackground());
				}
			}
		}

		/**
		 * Same as setActiveTabBG, for the text color.
		 */
		void setActiveTabFG(Color fg) {
			this.activeTabFg = fg;
			if (flat && selIndex >= 0 && selIndex < getPageCount()) {
				if (this.activeTabFg != null) {
					getButton(selIndex).setTabFG(this.activeTabFg);
				} else {
					getButton(selIndex).setTabFG(
							fg != null ? fg : centerPanel.getForeground());
				}
			}
		}

		/**
		 * A null color makes the tab panels match centerPanel. Every button takes the panel color
		 * except the selected one while flat with an active background, which keeps its highlight.
		 */
		void setTabBG(Color bg) {
			this.tabBg = bg;
			if (bg != null) {
				topPanel.setBackground(bg);
				bottomPanel.setBackground(bg);
			} else {
				topPanel.setBackground(centerPanel.getBackground());
				bottomPanel.setBackground(centerPanel.getBackground());
			}
			int pageCount = getPageCount();
			for (int i = 0; i < pageCount; i++) {
				if (!flat || activeTabBg == null || i != selIndex) {
					getButton(i).setTabBG(topPanel.getBackground());
				}
			}
		}

		/**
		 * Applies to every button, the selected one included.
		 */
		void setTabFG(Color fg) {
			this.tabFg = fg;
			int pageCount = getPageCount();
			for (int i = 0; i < pageCount; i++) {
				getButton(i).setTabFG(fg);
			}
		}

		/**
		 * The page count, which is also one past the highest global index.
		 */
		int getPageCount() {
			return topPanel.getComponentCount()
					+ bottomPanel.getComponentCount();
		}

		/**
		 * Reserves 25 pixels of height per button at the component's current width.
		 */
		void adjustPanelSize(JPanel panel) {
			panel
					.setPreferredSize(new Dimension(getSize().width, 25
							* panel.getComponentCount()));
		}

		/**
		 * Re-selecting afterward, with the index shifted when an earlier page is removed, restores
		 * the split between panels; if it is now out of range, selection falls back to 0.
		 */
		void removePage(int index) {
			// Indexes at or past the page count change nothing. Removing the selected page keeps
			// selIndex, so the following page becomes selected. Example: with top [0,1], bottom
			// [2,3] and selIndex 1, removing page 0 lowers selIndex to 0 and takes the button from
			// topPanel.
			if (index < getPageCount()) {
				if (index < selIndex) {
					selIndex--;
				}
				JPanel p;
				if (index < topPanel.getComponentCount()) {
					p = topPanel;
				} else {
					index -= topPanel.getComponentCount();
					p = bottomPanel;
				}
				p.remove(index);
				selectPage(selIndex);
			}
		}

		// an index outside the page range means append
		void addPage(String title, ImageIcon image, boolean enabled,
				int align, int index) {
			int pageCount = getPageCount();
			JPanel panel;
			if (index < 0 || index >= pageCount) {
				// An appended button goes to the end of bottomPanel when it has buttons, otherwise
				// to topPanel, so it always lands last in global order.
				if (bottomPanel.getComponentCount() > 0) {
					panel = bottomPanel;
				} else {
					panel = topPanel;
				}
				index = -1;
			} else {
				// Inserting at or before the selection raises selIndex by one, so the same page
				// stays selected.
				if (index <= selIndex) {
					selIndex++;
				}
				if (index < topPanel.getComponentCount()) {
					panel = topPanel;
				} else {
					index -= topPanel.getComponentCount();
					panel = bottomPanel;
				}
			}
			AccordionButton btn = createButton(title, image, enabled, align);
			if (index >= 0) {
				panel.add(btn, index);
			} else {
				panel.add(btn);
			}
			// Re-running the selection rebuilds the top/bottom split; for the first page, selIndex
			// -1 becomes 0.
			selectPage(selIndex);
		}

		int getSelectedIndex() {
			return selIndex;
		}

		/**
		 * An out-of-range index stores 0 as the selection, but buttons are moved only when index
		 * is below the page count, so a negative index moves them as for index 0.
		 */
		void selectPage(int index) {
			// Moves buttons so topPanel ends at the selected page. If the index lies in topPanel,
			// every later top button moves, in order, to the front of bottomPanel. Otherwise the
			// first index-tc+1 bottom buttons move to the end of topPanel. Example: with top
			// [0,1,2] and bottom [3,4], selecting 0 moves 1 and 2 down, giving top [0] and bottom
			// [1,2,3,4].
			int prevIndex = selIndex;
			selIndex = index;
			int pageCount = getPageCount();
			if (selIndex < 0 || selIndex >= pageCount) {
				selIndex = 0;
			}
			if (index < 0) {
				index = 0;
			}
			if (index < pageCount) {
				int tc = topPanel.getComponentCount();
				if (index < tc) {
					index++;
					for (int i = 0; i < tc - index; i++) {
						AccordionButton btn = (AccordionButton) topPanel
								.getComponent(index);
						topPanel.remove(index);
						bottomPanel.add(btn, i);
					}
				} else {
					index -= topPanel.getComponentCount();
					for (int i = 0; i <= index; i++) {
						AccordionButton btn = (AccordionButton) bottomPanel
								.getComponent(0);
						bottomPanel.remove(0);
						topPanel.add(btn);
					}
				}
				adjustPanelSize(topPanel);
				adjustPanelSize(bottomPanel);
				// In flat mode, the previously selected button gets its plain tab colors back
				// before the new one gets the active colors. The move keeps global order, so
				// prevIndex still names the same button.
				if (flat) {
					if (activeTabFg != null) {
						if (prevIndex >= 0 && prevIndex < pageCount) {
							getButton(prevIndex).setTabFG(
									tabFg != null ? tabFg : centerPanel
											.getForeground());
						}
						getButton(selIndex).setTabFG(activeTabFg);
					}
					if (activeTabBg != null) {
						if (prevIndex >= 0 && prevIndex < pageCount) {
							getButton(prevIndex).setTabBG(
									tabBg != null ? tabBg : centerPanel
											.getBackground());
						}
						getButton(selIndex).setTabBG(activeTabBg);
					}
				}
				redraw();
			}
		}

		/**
		 * Maps a global index to topPanel or, after subtracting topPanel's count, to bottomPanel.
		 * Returns null at or past the page count, and the setPage methods then skip the call.
		 */
		private AccordionButton getButton(int index) {
			if (index < getPageCount()) {
				JPanel p;
				if (index < topPanel.getComponentCount()) {
					p = topPanel;
				} else {
					index -= topPanel.getComponentCount();
					p = bottomPanel;
				}
				return (AccordionButton) p.getComponent(index);
			}
			return null;
		}

		void setPageTitle(String title, int index) {
			AccordionButton btn;
			if ((btn = getButton(index)) != null) {
				btn.btn.setText(title);
			}
		}

		void setPageAlign(int align, int index) {
			AccordionButton btn;
			if ((btn = getButton(index)) != null) {
				btn.btn.setHorizontalAlignment(align);
			}
		}

		void setPageEnabled(boolean enabled, int index) {
			AccordionButton btn;
			if ((btn = getButton(index)) != null) {
				btn.btn.setEnabled(enabled);
			}
		}

		void setPageIcon(ImageIcon icon, int index) {
			AccordionButton btn;
			if ((btn = getButton(index)) != null) {
				btn.btn.setIcon(icon);
			}
		}
	}

	/**
	 * One page tab: a JPanel holding a JButton that fills it, so the panel background shows
	 * through when the button is flat.
	 */
	private static class AccordionButton extends JPanel {

		JButton btn;
		/**
		 * A border taken from a fresh JButton and shared by all tabs, used to restore the normal
		 * look when flat is turned off.
		 */
		private static Border defaultBorder = new JButton().getBorder();

		AccordionButton(String title, ImageIcon image, boolean enabled,
				int align, boolean tabFlat, Color tabFg) {
			setLayout(new BorderLayout(0, 0));
			btn = new JButton(title, image);
			btn.setMaximumSize(new Dimension(Integer.MAX_VALUE,
					Integer.MAX_VALUE));
			btn.setEnabled(enabled);
			btn.setHorizontalAlignment(align);
			setFlat(tabFlat);
			setTabFG(tabFg);
			add(btn, BorderLayout.CENTER);
		}

		void setTabFG(Color fg) {
			btn.setForeground(fg);
		}

		/**
		 * Both the panel and the button are colored, because a flat button does not fill its own
		 * content area.
		 */
		void setTabBG(Color bg) {
			setBackground(bg);
			btn.setBackground(bg);
		}

		/**
		 * Flat removes the border and stops the button filling its background; non-flat restores
		 * both.
		 */
		void setFlat(boolean flat) {
			if (flat) {
				btn.setBorder(null);
				btn.setContentAreaFilled(false);
			} else {
				btn.setBorder(defaultBorder);
				btn.setContentAreaFilled(true);
			}
		}
	}
}
