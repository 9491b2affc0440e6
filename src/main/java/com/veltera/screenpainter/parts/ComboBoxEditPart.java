/*
 * Draws a combo box as an SWT image taken from a Swing snapshot. The bean's component is wrapped
 * in a single-row panel whose height is the combo height derived from the model size, and the
 * snapshot replaces the figure's previous image.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.model.ComponentModel;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

/**
 * The edit part of a combo box.
 */
public class ComboBoxEditPart extends ComponentEditPart {
	
	protected void setImage(ImageFigure fig, Component component) {
		JComponent panel = new JPanel();
		panel.setLayout(new GridLayout(1, 0));
		Dimension bounds = getCastedModel().getSize();
		AbstractComboBox comboBox = (AbstractComboBox)getCastedModel().getTarget();
		// The panel's bounds use the combo height, while its preferred size keeps the full model
		// height.
		int comboHeight = comboBox.getComboHeight(bounds.height);
		panel.setBounds(0, 0, bounds.width, comboHeight);
		panel.setPreferredSize(new java.awt.Dimension(bounds.width, bounds.height));
		updateControlDecorations(fig, comboBox);
		fig.setAlignment(PositionConstants.LEFT);
		panel.add(component);
		panel.setBackground(component.getBackground());
		panel.doLayout();
		Image old = fig.getImage();
		// The old SWT image is disposed before it is replaced, because SWT images hold native
		// resources that are not freed by garbage collection.
		if (old != null && !old.isDisposed()) {
			old.dispose();
		}
		fig.setImage(BeanSnapshoter.takeSWTPictureOf(panel));
	}
	
	private ComponentModel getCastedModel() {
		return (ComponentModel) getModel();
	}
}
