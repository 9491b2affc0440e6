/*
 * Adapts a check list bean to a Swing panel that shows one radio button or check box per
 * configured item, stacked vertically in a scroll pane, with an optional search row on top. Each
 * bean setter first records the value in the superclass and then pushes it into the private
 * MyCheckList panel. MyCheckList keeps the items, palette, sort flag, colors and selection, so it
 * can rebuild every button when the item list, sort order or selection mode changes. A
 * GradientManager notifier switches the panel and its buttons between opaque and transparent as
 * gradient painting is turned on or off.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractCheckListBox;
import com.veltera.screenpainter.beans.GradientManager;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CheckListSelectionMode;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class SwingCheckListBox extends AbstractCheckListBox {

	/*
	 * Non-Bean behavior
	 */

	private MyCheckList checkList;
	private static final long serialVersionUID = 1L;
	
	public SwingCheckListBox() {
		super(new MyCheckList());
		// checkList is only assigned in initializeComponent, so this call needs that to have run
		// already; setGM then registers the gradient notifier and applies the current opacity.
		checkList.setGM(getGradientManager());
	}
	
	@Override
	protected void initializeComponent() {
		// Assigned before super.initializeComponent() because the overridden setters below
		// dereference checkList and may be reached from there.
		checkList = (MyCheckList) getComponent();
		super.initializeComponent();
	}

	@Override
	public void refreshComponent() {
		super.refreshComponent();
		// Re-applying the stored item list rebuilds every button, so colors resolved through the
		// palette are looked up again.
		setItemToAdd(getItemToAdd());
	}

	/*
	 * Bean behavior
	 */
	
	@Override
	public int getType() {
		return VelteraBeanConstants.SWING_LIST_BOX_CHECKED;
	}

	@Override
	public void setItemToAdd(ItemToAddSettingList value) {
		super.setItemToAdd(value);
		// The bean keeps an unsorted flag while MyCheckList takes a sorted flag, hence the
		// negation.
		checkList.setItems(value, getPalette(), !isUnsorted());
	}

	@Override
	public void setSelectionMode(CheckListSelectionMode mode) {
		super.setSelectionMode(mode);
		// Any mode other than MULTIPLE_SELECTION gives radio buttons; MyCheckList rebuilds the
		// buttons only when the mode actually flips.
		checkList.setMultiSelection(mode.getValue() == CheckListSelectionMode.MULTIPLE_SELECTION);
	}
	
	@Override
	public void setSelectionIndex(int value) {
		// A bean value of 2 reaches MyCheckList as index 1, the second button in displayed
		// (possibly sorted) order; 0 becomes -1, which leaves current buttons untouched and
		// selects none on the next rebuild.
		super.setSelectionIndex(value);
		// the bean index is 1-based
		checkList.setSelectionIndex(value-1);
	}

	@Override
	public void setBorder(BorderStyle value) {
		super.setBorder(value);
		// _3_D maps to a lowered bevel and NO_BOX removes the border; every other style gets a
		// line border in the border color.
		switch (value.getValue()) {
		case BorderStyle._3_D:
			checkList.setBorder(BorderFactory.createLoweredBevelBorder());
			break;
		case BorderStyle.NO_BOX:
			checkList.setBorder(null);
			break;
		default:
			setLineBorder();
			break;
		}
	}

	@Override
	public void setBorderColor(ForegroundColorType value) {
		super.setBorderColor(value);
		int border = getBorder().getValue();
		// Only BOXED and NONE get the line border rebuilt in the new color; for other styles the
		// current border is left as it is.
		if (border == BorderStyle.BOXED || border == BorderStyle.NONE)
		setLineBorder();
	}

	private void setLineBorder() {
		Color color = null;
		if (getBorderColor() != null)
		{
			color = getBorderColor().getForegroundColor(getPalette());
		}
		// Falls back to black when no border color is set or the palette yields none.
		checkList.setBorder(BorderFactory.createLineBorder(color != null ? color : Color.black));
	}

	@Override
	public void setSearchPanel(SearchPanel value) {
		super.setSearchPanel(value);
		// Only the ALWAYS setting shows the search row; every other value hides it.
		checkList.setSearchPanelVisible(value.getValue() == SearchPanel.ALWAYS);
	}
	
	@Override
	public void setUnsorted(boolean value) {
		super.setUnsorted(value);
		// Rebuilds in the new order; the stored selectionIndex then marks the button at that
		// position, not the same item as before.
		checkList.setItems(getItemToAdd(), getPalette(), !isUnsorted());
	}
	
	/*
	 * Helper methods
	 */

	private static class MyCheckList extends JPanel {
		
		/**
		 * Column of toggle buttons, one per item, in display order; setOpaque and
		 * setSelectionIndex cast each child to JToggleButton, so nothing else may be added here.
		 */
		private JPanel checkPanel ;
		private MyScrollPane checkScrollPane;
		
		private boolean multiSelection;
		/**
		 * Zero-based position in display order, or -1 for none; kept across rebuilds so setItems
		 * can re-select the button at that position.
		 */
		private int selectionIndex = -1;
		
		private Font font;
		private Color foreground;
		private Color background;
		/**
		 * Last arguments to setItems, kept so setMultiSelection can rebuild the buttons as another
		 * button type.
		 */
		ItemToAddSettingList items;
		ColorPalette palette;
		GradientManager gm;
		boolean sorted;
		/**
		 * Buttons with an explicit item background; they stay opaque under gradient painting and
		 * are skipped by setBackground.
		 */
		private Set<JToggleButton> opaqueItems = new HashSet<JToggleButton>();
		/**
		 * Buttons with an explicit item foreground.
		 */
		private Set<JToggleButton> foregroundItems = new HashSet<JToggleButton>();
		
		private boolean searchPanelVisible;
		private JPanel searchPanel;

		MyCheckList() {
			super();
			setLayout(new BorderLayout());
			// Gives the button column a fixed 4-pixel left inset and no other padding.
			checkPanel = new JPanel() {
				Insets insets = new Insets(0, 4, 0, 0);

				@Override
				public Insets getInsets() {
					return insets;
				}
			};
			checkPanel.setLayout(new BoxLayout(checkPanel,BoxLayout.Y_AXIS));
			checkScrollPane = new MyScrollPane(checkPanel);
			add(checkScrollPane,BorderLayout.CENTER);
			
			// Search Panel
			
			searchPanel = new JPanel(new BorderLayout(2,0));
			@SuppressWarnings("unchecked")
			JComboBox<String> comboBox = new JComboBox();
			comboBox.setEditable(true);
			searchPanel.add(comboBox,BorderLayout.CENTER);
			JPanel buttonPanel = new JPanel(new GridLayout(1, 2,2,0));
			String [] icons = {"cleanfind.png","vV2.png"};
			for (String icon: icons) {
				JButton clearButton = new JButton(new ImageIcon(getClass().getResource(icon)));
				clearButton.setMargin(new Insets(1,1,1,1));
				clearButton.setIconTextGap(0);
				buttonPanel.add(clearButton);
			}
			searchPanel.add(buttonPanel,BorderLayout.EAST);
			
			// Set defaults
			final JList<?> list = new JList<>();
			// A fresh JList's colors and font become the defaults; new Color yields a plain opaque
			// Color rather than the look-and-feel's UIResource, and the overridden setters store
			// the values for setItems.
			setBackground(new Color(list.getBackground().getRGB()));
			setForeground(new Color(list.getForeground().getRGB()));
			setFont(list.getFont());
		}
		
		void setSearchPanelVisible(boolean visible) {
			// Acts only on a change, so the search row is never added twice or removed when
			// absent.
			if (searchPanelVisible != visible) {
				if (visible) {
					showSearchPanel(); 
				} else{
					hideSearchPanel(); 
				}
			searchPanelVisible = visible;
			}
		}

		private void showSearchPanel() {
			add(searchPanel,BorderLayout.NORTH);
			doLayout();
		}
		
		private void hideSearchPanel() {
			remove(searchPanel);
			doLayout();
		}
		
		/**
		 * Requires a non-null manager; the notifier re-runs setOpaque whenever the gradient state
		 * changes, and the scroll pane gets the same manager.
		 */
		void setGM(final GradientManager gm) {
			this.gm = gm;
			checkScrollPane.gradientMgr = gm;
			this.gm.setNotifier(new GradientManager.Notifier() {
				
				@SuppressWarnings("unused")
				@Override
				public void stateChanged() {
					setOpaque();
				}
			});
			setOpaque();
		}
		
		private void setOpaque() {
			// While a gradient is painted, the column, viewport and plain buttons turn transparent
			// so it shows through; buttons with their own background stay opaque.
			boolean opaque = !this.gm.isPaintGradient();
			checkPanel.setOpaque(opaque);
			checkScrollPane.getViewport().setOpaque(opaque);
			for (int i = 0; i < checkPanel.getComponentCount(); i++) {
				JToggleButton tb = (JToggleButton) checkPanel.getComponent(i);
				if (!opaqueItems.contains(tb)) {
					tb.setOpaque(opaque);
				}
			}
		}

		void setItems(ItemToAddSettingList items, ColorPalette palette, boolean sorted) {
			this.items = items;
			this.palette = palette;
			this.sorted = sorted;
			checkScrollPane.palette = palette;
			// All buttons are recreated, so check states other than the one at selectionIndex are
			// lost.
			checkPanel.removeAll();
			ItemToAddSetting [] itemArray = new ItemToAddSetting[items.getSettingCount()];
			items.toArray(itemArray);
			// Sort items
			if (sorted) {
				// Case-insensitive order by item text; e.g. b, A, c is shown as A, b, c.
				Arrays.sort(itemArray,new Comparator<ItemToAddSetting>() {

					@Override
					public int compare(ItemToAddSetting o1, ItemToAddSetting o2) {
						return o1.getData().compareToIgnoreCase(o2.getData());
					} 
					
				});
			}
			opaqueItems.clear();
			foregroundItems.clear();
			// gm is still null when items arrive before setGM, and buttons then start opaque.
			boolean opaque = gm == null || !gm.isPaintGradient();
			for (int i = 0; i < itemArray.length; i++) {
				boolean opaqueItem = opaque;
				ItemToAddSetting item = itemArray[i];
				String data = item.getData();
				JToggleButton checkBox;
				if (!multiSelection) {
					checkBox = new JRadioButton(data);
				} else {
					checkBox = new JCheckBox(data);
				}
				
				Color bg = null;
				// A combined color setting wins over the separate background and foreground
				// settings; a disabled setting counts as absent.
				if (item.getColor()!= null && !item.getColor().isDisabled()) {
					bg = item.getColor().getBackgroundColor(palette);
				} else if (item.getBackgroundColor() != null && !item.getBackgroundColor().isDisabled()) {
					bg = item.getBackgroundColor().getBackgroundColor(palette);
				} 
				Color fg = null;
				if (item.getColor()!= null && !item.getColor().isDisabled()) {
					fg = item.getColor().getForegroundColor(palette);
				} else if (item.getForegroundColor() != null && !item.getForegroundColor().isDisabled()) {
					fg = item.getForegroundColor().getForegroundColor(palette);
				} 
				// Items with their own foreground are recorded so later setForeground calls skip
				// them; the others take the panel's color.
				if (fg == null) {
					fg = foreground != null ? foreground : super.getForeground();
				} else {
					foregroundItems.add(checkBox);
				}
				// An explicit background forces the button opaque even under a gradient, since a
				// non-opaque Swing component does not paint its background.
				if (bg == null) {
					bg = background != null ? background : super.getBackground();
				} else {
					opaqueItem = true;
					opaqueItems.add(checkBox);
				}
				checkBox.setOpaque(opaqueItem);
				checkBox.setForeground(fg);
				checkBox.setBackground(bg);
				checkBox.setFont(font != null ? font : super.getFont());
				checkBox.setSelected(i == selectionIndex);
				checkPanel.add(checkBox);
			}
			checkScrollPane.doLayout();
		}

		void setMultiSelection(boolean multiSelection) {
			// No-op when the mode is unchanged; otherwise every button is rebuilt because radio
			// buttons and check boxes are different classes.
			if (this.multiSelection != multiSelection) {
				this.multiSelection = multiSelection;
			} else {
				return;
			}
			if (items != null) {
				setItems(items, palette, sorted);
			}
		}

		@Override
		public void setFont(Font font) {
			this.font = font;
			// called by the superclass constructor before checkPanel exists
			if (checkPanel != null) {
				for (int i = 0; i < checkPanel.getComponentCount(); i++) {
					checkPanel.getComponent(i).setFont(font);
				}
			}
		}

		@Override
		public void setForeground(Color fg) {
			this.foreground = fg;
			if (checkPanel != null) {
				for (int i = 0; i < checkPanel.getComponentCount(); i++) {
					if (!foregroundItems.contains(checkPanel.getComponent(i))) {
						checkPanel.getComponent(i).setForeground(fg);
					}
				}
			}
		}

		@Override
		public void setBackground(Color bg) {
			// Unlike setFont and setForeground this also calls super, so the panel itself takes
			// the color; buttons with an item background are skipped.
			super.setBackground(bg);
			this.background = bg;
			if (checkPanel != null) {
				checkPanel.setBackground(bg);
				for (int i = 0; i < checkPanel.getComponentCount(); i++) {
					if (!opaqueItems.contains(checkPanel.getComponent(i))) {
						checkPanel.getComponent(i).setBackground(bg);
					}
				}
			}
		}

		void setSelectionIndex(int index) {
			selectionIndex = index;
			// Out-of-range values are still stored and applied by the next setItems, but no button
			// changes now.
			if (index < 0 || index >= checkPanel.getComponentCount()) {
				return;
			}
			// In single mode every other button is deselected; in multiple mode only the target is
			// checked.
			if (!multiSelection) {
				for (int i = 0; i < checkPanel.getComponentCount(); i++) {
					((JToggleButton) checkPanel.getComponent(i)).setSelected(i == index);
				}
			} else {
				// keep other selected
				((JToggleButton) checkPanel.getComponent(index)).setSelected(true);
			}
		}
	}

}
