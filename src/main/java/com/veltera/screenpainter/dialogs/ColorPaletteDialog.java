/*
 * Edits a 16-colour ColorPalette built from the screen program's screen palette or report palette,
 * chosen by the flag. Table row i matches palette index i and shows a swatch image made by
 * ColorDialog.createImage. Modify opens an RGB picker, Reset and Reset All restore colours through
 * the palette, and changeImage then rebuilds the changed swatches. openDialog disposes every
 * swatch once the dialog closes and returns the edited palette after OK, or null otherwise.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.ColorPalette;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ColorPaletteDialog extends Dialog {
	private Table colorTable;
	private Button modifyBtn,resetBtn,resetAllBtn;
	private ScreenProgram screenProgram;
	private boolean isScreenPalette;
	/**
	 * There is one swatch per table row, and this array owns them. changeImage disposes a swatch
	 * when it replaces it, and openDialog disposes all of them at the end.
	 */
	private Image[] colorImages = new Image[16];
	private ColorPalette palette;

	public ColorPaletteDialog(Shell parentShell,ScreenProgram screenProgram,boolean isScreenPalette) {
		super(parentShell);
		this.screenProgram = screenProgram;
		this.isScreenPalette = isScreenPalette;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Color Palette"); 
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		composite.setLayout(gl);
		Group colorsGrp = new Group(composite,SWT.NONE);
		colorsGrp.setText("Colors"); 
		gl = new GridLayout();
		gl.numColumns = 2;
		colorsGrp.setLayout(gl);

		colorTable = new Table(colorsGrp,  SWT.FULL_SELECTION | SWT.BORDER);
		palette = new ColorPalette(isScreenPalette?screenProgram.getScreenPalette():screenProgram.getReportPalette());
		for (int i = 0; i < 16; i++) {
			TableItem item = new TableItem(colorTable,SWT.NONE);
			colorImages[i] = ColorDialog.createImage(getShell().getDisplay(), palette.getColor(i));
			item.setImage(colorImages[i]);
			// Names are shifted by one, so row i shows normalColorNames[i + 1] and the array needs
			// at least 17 entries.
			item.setText(ColorDialog.normalColorNames[i + 1]);
		}
		GridData gd = new GridData();
		// A vertical span of 3 keeps the table next to the three buttons stacked in the second
		// column.
		gd.verticalSpan = 3;
		gd.widthHint = 220;
		gd.heightHint = 370;
		colorTable.setLayoutData(gd);
		// Each of the three buttons gets its own GridData with the same width and top
		// alignment.
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.widthHint = 80;
		modifyBtn = new Button(colorsGrp,SWT.PUSH);
		modifyBtn.setText("Modify"); 
		modifyBtn.setLayoutData(gd);
		resetBtn = new Button(colorsGrp,SWT.PUSH);
		resetBtn.setText("Reset"); 
		resetBtn.setLayoutData(GridDataFactory.copyData(gd));
		resetAllBtn = new Button(colorsGrp,SWT.PUSH);
		resetAllBtn.setText("Reset All"); 
		resetAllBtn.setLayoutData(GridDataFactory.copyData(gd));

		modifyBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			int index = colorTable.getSelectionIndex();
			if(index>=0) {
				// The palette stores java.awt.Color, so the value is turned into an SWT RGB for
				// the picker and back again for setColor.
				java.awt.Color c = palette.getColor(index);
				RGB rgb = new RGBColorDialog(getShell(),
						new RGB(c.getRed(),c.getGreen(),c.getBlue())).openDialog();
				// A null result means the picker was cancelled, and the palette stays as it was.
				if(rgb!=null) {
					java.awt.Color newC = new java.awt.Color(rgb.red,rgb.green,rgb.blue);
					palette.setColor(index,newC);
					changeImage(index);
				}
			}
		}));
		resetBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			int index = colorTable.getSelectionIndex();
			if(index>=0) {
				palette.resetColor(index);
				changeImage(index);
			}
		}));
		resetAllBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			palette.resetAllColors();
			for (int i = 0; i < 16; i++)
				changeImage(i);
		}));

		return composite;
	}

	/**
	 * The new image is set on the row before the old one is disposed, so the table item never
	 * points at a disposed image.
	 */
	private void changeImage(int i) {
		Image oldImg = colorImages[i];
		colorImages[i] = ColorDialog.createImage(getShell().getDisplay(), palette.getColor(i));
		colorTable.getItem(i).setImage(colorImages[i]);
		oldImg.dispose();
	}

	public ColorPalette openDialog() {
		int res = super.open();
		// This runs for both OK and cancel, because createDialogArea created all 16 images.
		for (int i = 0; i < colorImages.length; i++)
			colorImages[i].dispose();
		return res == Window.OK ? palette : null;
	}
}
