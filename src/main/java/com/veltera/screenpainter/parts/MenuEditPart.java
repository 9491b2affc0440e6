/*
 * Stands in for a menu in the screen painter, showing a fixed placeholder picture instead of a
 * live component. The picture is a grey Swing panel the size of the model with the menu icon
 * centred, snapshotted into an SWT image for the figure. Its bounds come from the menu bean's
 * column and line pixel values. Colour, font, UI and variable-property updates do nothing, and it
 * takes no part in tab order.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.model.MenuModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class MenuEditPart extends ComponentEditPart {
	/**
	 * Loaded once per class from the menu.png resource next to this class, and shared by every
	 * menu part.
	 */
	final static Image menuImage = Toolkit.getDefaultToolkit().createImage(
			MenuEditPart.class.getResource("menu.png"));

	void refreshVarPixelProps(ScreenProgram screenProgram, boolean repaint,
			boolean calcColors) {
	}

	/**
	 * There is no live AWT component, so setImage always builds its own panel.
	 */
	protected Component getAwtComponent() {
		return null;
	}

	protected void setImage(ImageFigure imageFigure,
			Component awtComponentContainer) {
		JComponent cont = new JPanel();
		cont.enableInputMethods(false);
		cont.setLayout(new GridLayout(1, 0));
		final Dimension size = getCastedModel().getSize();
		cont.setBounds(0, 0, size.width, size.height);
		cont.setPreferredSize(new java.awt.Dimension(size.width, size.height));
		JLabel menu = new JLabel();
		menu.enableInputMethods(false);
		menu.setIcon(new ImageIcon(menuImage));
		menu.setHorizontalAlignment(SwingConstants.CENTER);
		menu.setVerticalAlignment(SwingConstants.CENTER);
		cont.add(menu);
		cont.setBackground(new Color(128,128,128));
		// The layout must run before the snapshot, or the label would still have zero size and the
		// icon would not be drawn.
		cont.doLayout();
		final org.eclipse.swt.graphics.Image baseImage = imageFigure.getImage();
		// The old SWT image holds native resources and is not garbage collected, so it is disposed
		// before being replaced on each redraw.
		if (baseImage != null && !baseImage.isDisposed()) {
			baseImage.dispose();
		}
		imageFigure.setImage(BeanSnapshoter.takeSWTPictureOf(cont));
	}

	private MenuModel getCastedModel() {
		return (MenuModel) getModel();
	}

	void updateUI() {
	}

	void refreshBounds() {
		final MenuModel model = getCastedModel();
		final Menu menu = (Menu) model.getTarget();
		// Only the location is taken from the menu bean; the size stays as stored in the model.
		model.intSetLocation(new Point(menu
				.getColumnPixels(), menu.getLinePixels()));
	}

	void setColorConstraint(ColorType newVar) {
	}

	void setFontConstraint(FontType newVar) {
	}

	public TabOrderable getTabOrderable() {
		return null;
	}
}
