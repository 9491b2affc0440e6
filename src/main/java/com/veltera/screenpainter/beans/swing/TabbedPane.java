/*
 * A JTabbedPane that shows only its tab strip. setBounds records the requested area, and
 * refreshBounds shrinks the component to the strip's height or width on the side of the current
 * placement. Pages are mirrored in tabPages, index-aligned with the real tabs, and each change to
 * a page goes through setPage and then refreshBounds. For LEFT or RIGHT placement, unless
 * textNoRotate is set, the text is drawn as a TextIcon, joined to the rotated page icon through a
 * GraphTextIcon, and the tab title is left empty. When tabFlat is set, setUI swaps in an inner
 * BasicTabbedPaneUI that paints flat tabs with the configured colours and border widths, sizes
 * tabs from the page width and cuts overlong text.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.gui.client.swing.GraphTextIcon;
import com.veltera.gui.client.swing.TextIcon;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/*
 * Smart JTabbedPane
 * Manage automatic page size 
 * if TextIcon property is enabled, rotate on vertical pages 
 */
class TabbedPane extends javax.swing.JTabbedPane {
	
	
	private static final long serialVersionUID = 1L;
	
	// Minimal tab's height 5 pixel
    private final static int MIN_TAB_SIZE = 5;

    /**
     * When true, the tab layout wraps into runs, and getTabHeight and getTabWidth multiply by the
     * run count.
     */
    protected boolean multiline = true;

    /**
     * The last bounds passed to setBounds. refreshBounds places the strip from width and height
     * only.
     */
    protected int x,y,width,height;
	
	/**
	 * When set, vertical tabs keep a plain title and icon, and no text icon is built or
	 * recoloured.
	 */
	protected boolean textNoRotate;
    	
    /* 
     * Class to manage page's properties
     */
    static class MyPage {
    	
    	String text;
		ImageIcon icon;
    	boolean enabled;
		/**
		 * Page width in characters: the flat UI multiplies it by fontWidth, or by fontHeight for
		 * vertical tabs, and a value of 0 or less leaves sizing to the default UI.
		 */
		int width;
    	
    	MyPage(String text, ImageIcon icon, boolean enabled, int width) {
    		this.text = text;
    		this.icon = icon;
    		this.enabled = enabled;
    		this.width = width;
    	}
    }

    /**
     * Index-aligned with the tabs: addPage, removePage and the setPage* methods update this list
     * and the tab at the same index, and adjustTabs reads one entry per tab.
     */
    protected Vector<MyPage> tabPages = new Vector<MyPage>();
    
    private Color activeTabBackground;
    private Color tabBackground;
    private Color activeTabForeground;
    private Color tabForeground;
    private boolean tabFlat;
    private Color activeTabBorderColor;
    /**
     * Border widths in the order top, left, bottom, right. Missing entries count as 1, and 0 or
     * less draws that side not at all.
     */
    private int activeTabBorderWidths[];
    private Color tabBorderColor;
    private int tabBorderWidths[];

    /**
     * Filled by setFont and used by the flat UI to turn a page width in characters into pixels.
     */
    private int fontHeight, fontWidth;    
    
    /*
     * Flat Look and Feel
     */
    private BasicTabbedPaneUI btpuiFLAT = new BasicTabbedPaneUI() {
		
    	// Zeroes the pad on the side that faces the content, so the selected tab does not grow
    	// toward the content area.
    	@Override
    	protected Insets getSelectedTabPadInsets(int tabPlacement) {
    		Insets selectedTabPadInsets = super.getSelectedTabPadInsets(tabPlacement);
    		if (tabPlacement == TOP) {
    			selectedTabPadInsets.bottom = 0;
    		} else if (tabPlacement == BOTTOM) {
    			selectedTabPadInsets.top = 0;
    		} else if (tabPlacement == LEFT) {
    			selectedTabPadInsets.right = 0;
    		} else if (tabPlacement == RIGHT) {
    			selectedTabPadInsets.left = 0;
    		}
    		return selectedTabPadInsets;
    	}
    	
		// Fills the tab, then draws each border side as a filled strip inside the tab rectangle,
		// using the active or normal colour and widths.
		@Override
		protected void paintTabBackground(Graphics g, int tabPlacement,
				int tabIndex, int x, int y, int w, int h, boolean isSelected) {
			
			if (isSelected && activeTabBackground != null) {
				g.setColor(activeTabBackground);
			} else if (tabBackground != null) {
				g.setColor(tabBackground);
			} else {
				g.setColor(TabbedPane.this.getBackground());
			}
			g.fillRect(x, y, w, h);

			int top = -1;
			int left = -1;
			int bottom = -1;
			int right = -1;

			if (isSelected) {
				if (activeTabBorderColor != null) {
					g.setColor(activeTabBorderColor);
				} else {
					g.setColor(TabbedPane.this.getForeground());
				}
				top = getActiveTabBorderWidth(0);
				left = getActiveTabBorderWidth(1);
				bottom = getActiveTabBorderWidth(2);
				right = getActiveTabBorderWidth(3);
			} else {
				if (tabBorderColor != null) {
					g.setColor(tabBorderColor);
				} else {
					g.setColor(TabbedPane.this.getForeground());
				}				
				top = getTabBorderWidth(0);
				left = getTabBorderWidth(1);
				bottom = getTabBorderWidth(2);
				right = getTabBorderWidth(3);
			}
			
			// Example: widths {2, 0} give top 2 and left 0, with bottom and right defaulting to 1.
			// So the top, bottom and right strips are drawn and the left one is not.
			if (top>0) {
				g.fillRect(x, y, w, top);
			}
			if (right>0) {
				g.fillRect(x + w - right, y, right, h);
			}
			if (left>0) {
				g.fillRect(x, y, left, h);
			}
			if (bottom>0) {
				g.fillRect(x, y + h - bottom, w, bottom);
			}
		}

		@Override
		protected void paintTabBorder(Graphics g, int tabPlacement,
				int tabIndex, int x, int y, int w, int h, boolean isSelected) {
			// Don't paint anything
		}
		

		// Only the top content edge is painted, as an etched rectangle; the other three content
		// edges are left empty.
		@Override
		protected void paintContentBorderTopEdge(Graphics g, int tabPlacement,
				int selectedIndex, int x, int y, int w, int h) {
			
			// For BOTTOM and RIGHT placement, the rectangle is grown by one pixel toward the tabs.
			if (tabPlacement == BOTTOM) {
				// correction for bottom
				h++;
			} else if (tabPlacement == RIGHT) {
				// correction for right
				w++;
			}

			paintEtchedBorder(g, x, y, w, h, highlightColor, shadowColor);
		}

		// Colours are taken from the pane's lowered etched border, with light grey and white used
		// when they are null.
		private void  paintEtchedBorder(
				Graphics g,
				int x,
				int y,
				int width,
				int height,
				Color highlight,
				Color shadow) {
			
			if (highlight==null) {
				highlight = java.awt.Color.lightGray;
			}
			if (shadow==null) {
				shadow = java.awt.Color.white;
			}
			
			Color color = g.getColor();
			
			// The translate and the colour change are undone in the finally block, so the Graphics
			// is returned to the caller as it was received.
			g.translate(x, y);

			int x2 = width - 1;
			int y2 = height - 1;

			try {
				g.setColor(highlight);
				g.drawRect(0, 0, x2-1, y2-1);
				g.setColor(shadow);
				g.drawLine(1, 1, x2-2, 1);
				g.drawLine(1, 2, 1, y2-2);
				g.drawLine(0, y2, x2, y2);
				g.drawLine(x2, 0, x2, y2-1);
			} finally {
				g.translate(-x, -y);
				g.setColor(color);
			}
		}

		@Override
		protected void paintContentBorderRightEdge(Graphics g, int tabPlacement,
				int selectedIndex, int x, int y, int w, int h) {

			// Do nothing
		}

		@Override
		protected void paintContentBorderBottomEdge(Graphics g,
				int tabPlacement, int selectedIndex, int x, int y, int w,
				int h) {

			// Do nothing
		}

		@Override
		protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement,
				int selectedIndex, int x, int y, int w, int h) {

			// Do nothing
		}
		
		// For vertical tabs, a positive page width sets the tab height: 8 characters with
		// fontHeight 15 give 120 pixels.
		@Override
		protected int calculateTabHeight(int tabPlacement, int tabIndex,
				int fontHeight) {
			
			if (tabPlacement == LEFT || tabPlacement == RIGHT) {
				int width = getTabWidthAt(tabIndex);
				if (width>0) {
					return width * TabbedPane.this.fontHeight;
				}
			}
			return super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
		}

		// For horizontal tabs, a positive page width sets the tab width: 8 characters with
		// fontWidth 7 give 56 pixels.
		@Override
		protected int calculateTabWidth(int tabPlacement, int tabIndex,
				FontMetrics metrics) {
			
			if (tabPlacement == TOP || tabPlacement == BOTTOM) {
				int width = getTabWidthAt(tabIndex);
				if (width>0) {
					return width * TabbedPane.this.fontWidth;
				}
			}			
			return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		}

		
		
		// Sets the text-icon colour first, then cuts the title to the longest prefix that fits
		// textRect, and also narrows textRect when the fixed tab width is smaller.
		@Override
		protected void paintText(Graphics g, int tabPlacement, Font font,
				FontMetrics metrics, int tabIndex, String title,
				Rectangle textRect, boolean isSelected) {
			
			setTextIconForeground(tabIndex, isSelected);
			
			if (title!=null && title.length()>0 && textRect!=null) {
				int fixedWidth = calculateTabWidth(tabPlacement, tabIndex, metrics);
				if (fixedWidth<textRect.width || textRect.width<metrics.stringWidth(title)) {
					int index = 1;
					String newTitle = title.substring(0,index++);
					// Example: for "Hello" with room for "Hel", the loop grows the prefix until
					// "Hell" is too wide, and the check below steps back to "Hel". If even the
					// first character is too wide, it is kept.
					while (index<=title.length() && metrics.stringWidth(newTitle)<=textRect.width) {
						newTitle = title.substring(0,index++);
					}
					if (index-2>0 && metrics.stringWidth(newTitle)>textRect.width) {
						newTitle = title.substring(0,index-2);
					}
					title = newTitle;
					if (fixedWidth<textRect.width) {
						textRect.width = fixedWidth;
					}
				}
			}
			
			super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		}

		/*
		 * JTabbedPane vertical is painting text always horizontal, so must assign text color manually
		 */
		private void setTextIconForeground(int tabIndex, boolean isSelected) {
			
			// Runs on every text paint, so the colour of a vertical tab's text icon follows the
			// tab's current foreground.
			if( textNoRotate)
				return;

			switch (getTabPlacement()) {
			case LEFT:
			case RIGHT:
				TextIcon textIcon = null;
				Icon icon = getIconAt(tabIndex);
				if (icon != null) {
					if (icon instanceof GraphTextIcon) {
						Icon icon2 = ((GraphTextIcon)icon).getIcon2();
						if (icon2 instanceof TextIcon) {
							textIcon = (TextIcon)icon2; 
						}
					} else if (icon instanceof TextIcon) {
						// An icon that is not a GraphTextIcon is used when it is a TextIcon.
						textIcon = (TextIcon)icon;
					}
					if (textIcon!=null) {
						textIcon.setForeground(getForegroundAt(tabIndex));
						// Lays the pane out again after the icon colour changes.
						TabbedPane.this.doLayout();
					}
				}
				break;
			}
		}
	};

	/**
	 * Taken from a lowered etched border in the constructor and passed to paintEtchedBorder for
	 * the content edge.
	 */
	private final Color highlightColor;
	
	private final Color shadowColor;
	
	TabbedPane() {
		// Standard etched border in far-end border page
		EtchedBorder border = (EtchedBorder) BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		highlightColor = border.getHighlightColor();
		shadowColor = border.getShadowColor();
	}
	
	/**
	 * Falls back to a width of 1 when the array is null or too short for the index.
	 */
	private int getActiveTabBorderWidth(int index) {
		return activeTabBorderWidths != null && activeTabBorderWidths.length>index
		? activeTabBorderWidths[index] : 1;
	}
	
	private int getTabBorderWidth(int index) {
		return tabBorderWidths != null && tabBorderWidths.length>index
		? tabBorderWidths[index] : 1;
	}

	/**
	 * Returns 0 for an index past the mirrored pages, which makes the flat UI use the default
	 * size.
	 */
	private int getTabWidthAt(int index) {
		return index < tabPages.size()
		? tabPages.elementAt(index).width
		: 0;
	}
	
	/**
	 * While tabFlat is set, any UI passed here, including the one from updateUI, is replaced by
	 * the flat UI. Otherwise the look-and-feel UI is used.
	 */
	@Override
	public void setUI(TabbedPaneUI ui) {
		
		if (tabFlat)
			ui = btpuiFLAT;
		
		super.setUI(ui);
	}	
	
	/*
	 * Equality of all JTabbedPane pages adding method
	 */
	private void addPage0(String title, Icon icon, boolean enabled, int index, int mnemonic) {
		
		// Each tab gets an empty JLabel as its component. An index outside 0 to tabCount-1 appends
		// the tab at the end.
		if (index>=0 && index<getTabCount()) {
			insertTab(title, icon, new JLabel(),
					null, index);

			setEnabledAt(index, enabled);
			if (mnemonic >= 0)
				setDisplayedMnemonicIndexAt(index, mnemonic);
		} else {
			addTab(title, icon, new JLabel(), null);

			setEnabledAt(getTabCount()-1, enabled);
			if (mnemonic >= 0)
				setDisplayedMnemonicIndexAt(getTabCount()-1, mnemonic);
		}
	}

	/**
	 * Changes an existing tab in place; index must already exist. A mnemonic below 0 leaves the
	 * tab's displayed mnemonic as it was.
	 */
	private void setPage0(String title, Icon icon, boolean enabled, int index, int mnemonic) {
		
		setTitleAt(index, title);
		setIconAt(index, icon);
		setEnabledAt(index, enabled);
		if (mnemonic >= 0)
			setDisplayedMnemonicIndexAt(index, mnemonic);
	}
	
	/* 
	 * Add page with text rotation
	 */		
	private void addPage(MyPage page, int index) {
	
		// The first '&' marks the mnemonic and is removed: "&File" becomes "File" with mnemonic 0.
		// A trailing '&', as in "Save&", is kept and no mnemonic is set.
		int mnemonic = -1;
		if (page.text!=null) {
			mnemonic = page.text.indexOf('&');
			if (mnemonic>=0) {
				// The cut text is stored back into the page, so later calls find no '&', pass -1
				// and keep the mnemonic already set on the tab.
				if (mnemonic<page.text.length()-1) {
					StringBuilder sb = new StringBuilder(page.text);
					sb.deleteCharAt(mnemonic);
					page.text = sb.toString();
				} else {
					// Mnenonic on last letter will be ignored...
					mnemonic = -1; 
				}
			}   
		}
		
		// As in setPage, textNoRotate keeps vertical tabs plain. The page icon's image is rotated in
		// place here, so the same ImageIcon object is changed.
		if (isVertical() && !textNoRotate) {
			if (page.text!=null) {
				if (page.icon!=null) {
					// For RIGHT placement, the text sits on side 4 with a +90° icon turn; the LEFT
					// branch below uses side 2 and -90°.
					int iconSidePlacement = 4;
					int textSidePlacement = 1;
					double angle = Math.toRadians(90.);
					if (isLeft()) {
						iconSidePlacement = 2;
						textSidePlacement = 3;
						angle = -Math.toRadians(90.);
					} 
					Icon textIcon = VelteraBeanConstants.getTextIcon(
							this, page.text, iconSidePlacement);
					Image image = VelteraBeanConstants.rotateImage(
							page.icon.getImage(), angle);
					page.icon.setImage(image);
					Icon icon = VelteraBeanConstants.getGraphTextIcon(
							page.icon, textIcon, textSidePlacement);
					// The title is empty because the text is drawn by the text icon.
					addPage0("", icon, page.enabled, index, mnemonic);
				} else {
					addPage0("", VelteraBeanConstants.getTextIcon(this, page.text,
							isLeft() 
							? 2 
							: 4), page.enabled, index, mnemonic);
				}
			} else if (page.icon!=null) {
				addPage0("", page.icon, page.enabled, index, mnemonic);
			} else {
				addPage0("", null, page.enabled, index, mnemonic);
			}
		} else {
			addPage0(page.text, page.icon, page.enabled, index, mnemonic);
		}
	}
	
	/**
	 * Does the same mnemonic and text-icon work as addPage, but leaves the page icon's image
	 * unrotated; setPageIcon rotates it before calling here.
	 */
	private void setPage(MyPage page, int index) {
		
		int mnemonic = -1;
		if (page.text!=null) {
			mnemonic = page.text.indexOf('&');
			if (mnemonic>=0) {
				if (mnemonic<page.text.length()-1) {
					StringBuilder sb = new StringBuilder(page.text);
					sb.deleteCharAt(mnemonic);
					page.text = sb.toString();
				} else {
					// Mnenonic on last letter will be ignored...
					mnemonic = -1; 
				}
			}    
		}
		
		// With horizontal placement, or with textNoRotate set, the tab gets the plain text and
		// icon, which undoes a text icon built earlier.
		if (isVertical() && !textNoRotate) {
			if (page.text!=null) {
				if (page.icon!=null) {
					int iconSidePlacement, textSidePlacement;
					if (isLeft()) {
						iconSidePlacement = 2;
						textSidePlacement = 3;
					} else {
						iconSidePlacement = 4;
						textSidePlacement = 1;
					}
					Icon textIcon = VelteraBeanConstants.getTextIcon(
							this, page.text, iconSidePlacement);
					Icon icon = VelteraBeanConstants.getGraphTextIcon(
							page.icon, textIcon, textSidePlacement);
					setPage0("", icon, page.enabled, index, mnemonic);
				} else {
					setPage0("", VelteraBeanConstants.getTextIcon(this, page.text,
							isLeft() 
							? 2 
							: 4), page.enabled, index, mnemonic);
				}
			} else if (page.icon!=null) {
				setPage0("", page.icon, page.enabled, index, mnemonic);
			} else {
				setPage0("", null, page.enabled, index, mnemonic);
			}
		} else {
			setPage0(page.text, page.icon, page.enabled, index, mnemonic);
		}
	}

	/**
	 * Through reflection, replaces BasicTabbedPaneUI's tabInsets with a copy whose top and left
	 * are swapped and whose bottom and right are swapped.
	 */
	void resetTabInsets() {
		TabbedPaneUI ui = getUI();
		if (ui!=null) {
			try {
				Class<?> c = Class.forName("javax.swing.plaf.basic.BasicTabbedPaneUI");
				if (c.isAssignableFrom(ui.getClass())) {
					Field f = c.getDeclaredField("tabInsets");
					if (f!=null) {
						if (f.getType()==Insets.class) {
							f.setAccessible(true);
							Insets i = (Insets)f.get(ui);
							if (i==null)
								i = new Insets(0, 0, 0, 0);
							// Example: top 2, left 4, bottom 3, right 4 becomes top 4, left 2,
							// bottom 4, right 3. A null value is treated as all zeros.
							f.set(ui, new Insets(i.left, i.top, i.right, i.bottom));
						}
					}
				}
			} catch(Throwable t) {
				// Any failure, such as a missing field or refused access, is printed and otherwise
				// ignored, so the insets stay as they were.
				t.printStackTrace();
			}
		}
	}
	
	// PUBLIC

	/* 
	 * Adds a new page at position 'index'
	 */	
	void addPage(String title, ImageIcon icon, boolean enabled, int width, int index) {

		MyPage page = new MyPage(title, icon, enabled, width);
		
		// The same index test as in addPage0, made before either list grows, so the page and its
		// tab land at the same position.
		if (index>=0 && index<tabPages.size())
			tabPages.add(index, page);
		else
			tabPages.addElement(page);

		addPage(page, index);
	}

	void setPageIcon(ImageIcon icon, int page) {

		MyPage myPage = tabPages.elementAt(page); 
		
		myPage.icon = icon;
		// For vertical placement, the new icon's image is turned in place by ±90° according to
		// side; this happens even when textNoRotate is set.
		if (myPage.icon!=null && isVertical())
			myPage.icon.setImage(VelteraBeanConstants.rotateImage(
                            myPage.icon.getImage(), isLeft()
					? -Math.toRadians(90.)
					: Math.toRadians(90.)));

		setPage(myPage, page);
		
		// Needed to refresh the page
		refreshBounds();		
	}

	void setPageTitle(String title, int page) {

		MyPage myPage = tabPages.elementAt(page); 

		// setPageTitle, setPageEnabled and setPageWidth each change one field of the mirrored
		// page, rebuild the tab with setPage and then resize the strip.
		myPage.text = title;
		setPage(myPage, page);

		// Needed to readjust the bounds
		refreshBounds();		
	}
	
	void setPageEnabled(boolean enabled, int page) {

		MyPage myPage = tabPages.elementAt(page); 
		
		myPage.enabled = enabled;
		setPage(myPage, page);

		// Needed to readjust the bounds
		refreshBounds();		
	}

	void setPageWidth(int width, int page) {

		MyPage myPage = tabPages.elementAt(page); 
		myPage.width = width;
		setPage(myPage, page);

		// Needed to readjust the bounds
		refreshBounds();		
	}	
	
	void removePage(int page) {
		// Both lists drop the same index, which keeps them aligned.
		tabPages.removeElementAt(page);
		
		removeTabAt(page);

		refreshBounds();
	}

	void setTabOrientation(int tabPlacement) {
		
		// Read before setTabPlacement, so it tells whether the tabs were vertical before the
		// change.
		boolean wasVertical = getTabPlacement()==LEFT || getTabPlacement()==RIGHT;
		boolean vertical = tabPlacement==LEFT || tabPlacement==RIGHT;
		
		setTabPlacement(tabPlacement);
		
		adjustTabs();
		
		// Only a switch between horizontal and vertical, with rotation on, swaps the tab insets.
		if ((wasVertical!=vertical) && !textNoRotate)
			resetTabInsets();
	}	
	
	void setTextNoRotate(boolean textNoRotate) { 
		this.textNoRotate = textNoRotate;
		adjustTabs();
	}
	
	/**
	 * Runs setPage on every tab again, so text icons are built or removed for the current
	 * placement and textNoRotate setting.
	 */
	void adjustTabs() {
		int size = getTabCount();
		for (int i=0; i<size; i++) {
			setPage(tabPages.elementAt(i), i);
		}
		refreshBounds();		
	}
	
	/**
	 * Does nothing when the value does not change. Otherwise it switches between wrapping and
	 * scrolling tab layout and resizes the strip.
	 */
	void setMultiline(boolean multiline) {
		if (this.multiline!=multiline) {
			this.multiline = multiline;

			setTabLayoutPolicy(this.multiline
					? JTabbedPane.WRAP_TAB_LAYOUT
							: JTabbedPane.SCROLL_TAB_LAYOUT);

			refreshBounds();
		}
	}
	
	private boolean isVertical() {
		return getTabPlacement()==LEFT || getTabPlacement()==RIGHT;
	}

	private boolean isLeft() {
		return getTabPlacement()==LEFT;
	}
	
	/**
	 * Keeps the requested area and lets refreshBounds give the component only the strip.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		refreshBounds();
	}

	/**
	 * Sets bounds directly, skipping the override that stores them and resizes to the strip.
	 */
	protected void jtabbedpaneSetBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}
	
	/**
	 * Positions are relative to the origin, not to the stored x and y.
	 */
	void refreshBounds() {
		switch(getTabPlacement()) {
		case TOP: {
			super.setBounds(0, 0, width, getTabHeight());
		} break;
		case LEFT: {
			super.setBounds(0, 0, getTabWidth(), height);
		} break; 
		case BOTTOM: {
			// Example: height 200 with a tab height of 30 places the strip at y 170 and makes it
			// 30 tall.
			super.setBounds(0, height-getTabHeight(), width, getTabHeight());
		} break;
		case RIGHT: {
			super.setBounds(width-getTabWidth(), 0, getTabWidth(), height);
		} break;
		}
	}
	
	/**
	 * Uses the first tab's height, times the run count when multiline, plus MIN_TAB_SIZE: 20
	 * pixels over 2 runs gives 45. With no tabs, or no bounds, it returns MIN_TAB_SIZE.
	 */
	int getTabHeight() {
		if (getTabCount()==0)
			return MIN_TAB_SIZE;
		TabbedPaneUI ui = getUI();
		Rectangle rectangle = ui.getTabBounds(this, 0); 
		if (rectangle!=null) {
			int height = rectangle.height;  
			if (multiline)
				height = height * ui.getTabRunCount(this);
			return height + MIN_TAB_SIZE;
		} else {
			return MIN_TAB_SIZE;
		}
	}
	
	/**
	 * The width counterpart of getTabHeight, used for LEFT and RIGHT placement.
	 */
	int getTabWidth() {
		if (getTabCount()==0)
			return MIN_TAB_SIZE;
		
		TabbedPaneUI ui = getUI();		
		Rectangle rectangle = ui.getTabBounds(this, 0); 
		if (rectangle!=null) {
			int width = rectangle.width;
			if (multiline)
				width = width * ui.getTabRunCount(this);
			return width + MIN_TAB_SIZE;
		} else {
			return MIN_TAB_SIZE;
		}
	}
	
	/* Calculate the mean width/height of tab's chars */ 
	public void setFont(Font font) {
		super.setFont(font);
		FontMetrics fontMetrics = getFontMetrics(font);
		this.fontHeight = fontMetrics.getHeight();
		// Example: if the ten digits measure 73 pixels, fontWidth is round(7.3) = 7.
		this.fontWidth = Math.round(fontMetrics.stringWidth("0123456789")/10f);
	}
	
	/**
	 * The old selection goes back to the normal tab colours, and the new one takes the active
	 * colours; null gives the tab the pane's default colour.
	 */
	public void setSelectedIndex(int index) {
		
		int lastIndex = getSelectedIndex();
		
		super.setSelectedIndex(index);
		
		if (lastIndex>=0) {
			if (tabBackground!=null)
				setBackgroundAt(lastIndex, tabBackground);
			else
				setBackgroundAt(lastIndex, null);
			if (tabForeground!=null)
				setForegroundAt(lastIndex, tabForeground);
			else
				setForegroundAt(lastIndex, null);
		}
		
		if (index>=0) {
			if (activeTabBackground!=null)
				setBackgroundAt(index, activeTabBackground);
			else
				setBackgroundAt(index, null);
			if (activeTabForeground!=null)
				setForegroundAt(index, activeTabForeground);
			else
				setForegroundAt(index, null);
		}
	}

	void setActiveTabBackground(Color activeTabBackground) {
		this.activeTabBackground = activeTabBackground;
		int selectedIndex = getSelectedIndex();
		if (selectedIndex>=0)
			setBackgroundAt(selectedIndex, activeTabBackground);
		repaint();
	}

	void setActiveTabForeground(Color activeTabForeground) {
		this.activeTabForeground = activeTabForeground;
		int selectedIndex = getSelectedIndex();
		if (selectedIndex>=0)
			setForegroundAt(selectedIndex, activeTabForeground);
		repaint();
	}
	
	/**
	 * Skips the selected tab so that it keeps the active background; setTabForeground does the
	 * same for the foreground.
	 */
	void setTabBackground(Color tabBackground) {
		this.tabBackground = tabBackground;
		int selectedIndex = getSelectedIndex();
		int tabCount = getTabCount();
		for (int i=0; i<tabCount; i++) {
			if (i!=selectedIndex)
				setBackgroundAt(i, tabBackground);
		}
		repaint();
	}
	
	void setTabForeground(Color tabForeground) {
		this.tabForeground = tabForeground;
		int selectedIndex = getSelectedIndex();
		int tabCount = getTabCount();
		for (int i=0; i<tabCount; i++) {
			if (i!=selectedIndex)
				setForegroundAt(i, tabForeground);
		}
		repaint();
	}
	
	void setTabFlat(boolean tabFlat) {
		
		// updateUI runs only on a real change, and it calls setUI, which picks the flat UI or the
		// look-and-feel UI.
		if (this.tabFlat!=tabFlat) {
			this.tabFlat = tabFlat;
			updateUI();
		}
	}
	
	void setActiveTabBorderColor(Color activeTabBorderColor) {
		this.activeTabBorderColor = activeTabBorderColor;
		// Only the flat UI reads these border settings, so a repaint is needed only when it is in
		// use.
		if (tabFlat)
			repaint();
	}

	void setActiveTabBorderWidths(int[] activeTabBorderWidths) {
		this.activeTabBorderWidths = activeTabBorderWidths;
		if (tabFlat)
			repaint();
	}
		
	void setTabBorderColor(Color tabBorderColor) {
		this.tabBorderColor = tabBorderColor;
		if (tabFlat)
			repaint();
	}

	void setTabBorderWidths(int[] tabBorderWidths) {
		this.tabBorderWidths = tabBorderWidths;
		if (tabFlat)
			repaint();
	}

	
}
