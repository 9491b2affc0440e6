/*
 * Tests Swing controls of the designer and the TabPage container without opening a workbench. A
 * DockingPanel is checked to replace its ports when given a new layout string. Bitmap check boxes
 * and radio buttons without a selected frame are checked to show their value through the bevel
 * type of their border. A control set into a page slot is checked to leave the page that held it
 * before.
 */
package com.veltera.screenpainter.beans.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

/** The Swing controls that the designer paints, and the tab page that holds controls. */
class SwingPartsTest {

	@Test
	void aNewDockLayoutReplacesThePortsOfTheOldOne() {
		// The layout string names two leaf ports in a row, left and right.
		DockingPanel panel = new DockingPanel("(ROW (LEAF name=left) (LEAF name=right))");
		panel.setDockLayout("(COLUMN (LEAF name=top) (LEAF name=bottom))");
		assertEquals(1, panel.getComponentCount());
		// After the new layout there is one child, and asking for the old name "left" gives the
		// same result as asking for "top".
		assertSame(panel.getPort("top"), panel.getPort("left"));
	}

	@Test
	void aBitmapCheckBoxWithoutSelectedFrameShowsItsValueInTheBevel() {
		BufferedImage bitmap = new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB);
		SwingCheckBox bean = new SwingCheckBox();
		// getImage is overridden to hand back the in-memory 32x16 bitmap, so box.png is only a
		// name.
		bean.setBitmap(new ImageType("box.png") {
			private static final long serialVersionUID = 1L;
			@Override
			public Image getImage() {
				return bitmap;
			}
		});
		bean.setValue(1);
		// Value 1 shows a lowered bevel and value 0 a raised one, standing in for a selected
		// frame.
		assertEquals(BevelBorder.LOWERED, bevel(bean));
		bean.setValue(0);
		assertEquals(BevelBorder.RAISED, bevel(bean));
	}

	@Test
	void aBitmapRadioButtonWithoutSelectedFrameShowsItsValueInTheBevel() {
		BufferedImage bitmap = new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB);
		SwingRadioButton bean = new SwingRadioButton();
		bean.setBitmap(new ImageType("radio.png") {
			private static final long serialVersionUID = 1L;
			@Override
			public Image getImage() {
				return bitmap;
			}
		});
		bean.setValue(1);
		assertEquals(BevelBorder.LOWERED, bevel(bean));
	}

	/** The bevel type of the control's border, or -1 when it has no bevel border. */
	private static int bevel(AbstractBeanControl bean) {
		Border border = ((JComponent) bean.getComponent()).getBorder();
		// -1 marks a border that is missing or is not a BevelBorder, so it can never equal LOWERED
		// or RAISED.
		return border instanceof BevelBorder ? ((BevelBorder) border).getBevelType() : -1;
	}

	@Test
	void aControlPutInASlotOfAPageLeavesItsFormerPage() {
		TabPage former = new TabPage("one");
		TabPage page = new TabPage("two");
		SwingCheckBox moved = new SwingCheckBox();
		former.addComponent(moved);
		page.addComponent(new SwingCheckBox());
		// Slot 0 holds the other check box, which this call replaces with moved.
		page.setComponentAt(0, moved);
		// moved is taken out of its former page, so it is not held by two pages at once.
		assertEquals(0, former.getComponentCount());
		assertSame(page, moved.getParent());
		assertSame(moved, page.getComponentAt(0));
	}
}
