/*
 * Imports saved screen program files (.isp) and can rewrite the loaded beans to match older IDE
 * layouts. Each file is loaded with ScreenProgram.load and accepted only when checkRelease
 * approves its release. Then, depending on two checkboxes, bitmap buttons are shrunk throughout
 * every window and toolbar, and windows at one particular position are moved to 0. The two
 * compatibility flags start from the plugin preference store and are written back on every toggle.
 * The create-links flag starts false for each page and is only reported through getCreateLinks.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractButton;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.TabPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class VelteraScreenProgramImportPage extends AbstractProgramImportPage {

	private Button _2013R1CompatibilityBtn;

	private boolean _2013R1Compatibility;

	private Button _2016R2CompatibilityBtn;

	private boolean _2016R2Compatibility;

	private boolean createLinks;

	private Button createLinksBtn;

	public VelteraScreenProgramImportPage(String pageName, String title) {
		super(pageName, title);
		// Read here, before any control exists, so the checkboxes can start from these values and
		// imports use them even if the advanced controls are never built.
		this._2013R1Compatibility = getLast2013R1Compatibility();
		this._2016R2Compatibility = getLast2016R2Compatibility();
	}

	protected boolean hasAdvancedControls() {
		return true;
	}

	protected void createAdvancedControls(Composite parent) {
		parent.setLayout(new GridLayout());
		_2013R1CompatibilityBtn = new Button(parent, SWT.CHECK);
		_2013R1CompatibilityBtn.setText("IDE 2013 R1 compatibility");
		_2013R1CompatibilityBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			_2013R1Compatibility = _2013R1CompatibilityBtn.getSelection();
			setLast2013R1Compatibility(_2013R1Compatibility);
		}));
		_2013R1CompatibilityBtn.setSelection(_2013R1Compatibility);
		_2016R2CompatibilityBtn = new Button(parent, SWT.CHECK);
		_2016R2CompatibilityBtn.setText("IDE 2016 R2 compatibility");
		_2016R2CompatibilityBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			_2016R2Compatibility = _2016R2CompatibilityBtn.getSelection();
			setLast2016R2Compatibility(_2016R2Compatibility);
		}));
		_2016R2CompatibilityBtn.setSelection(_2016R2Compatibility);
		
		createLinksBtn = new Button(parent, SWT.CHECK);
		createLinksBtn.setText(IsresourceBundle.getString("create_links_lbl"));
		// Unlike the compatibility flags, this one is not stored in preferences.
		createLinksBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> createLinks = createLinksBtn.getSelection()));
	}

	protected boolean getLast2013R1Compatibility() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("veltera.2013r1comp");
	}

	protected void setLast2013R1Compatibility(boolean compatibility) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.2013r1comp", compatibility);
	}

	protected boolean getLast2016R2Compatibility() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("veltera.2016r2comp");
	}

	protected void setLast2016R2Compatibility(boolean compatibility) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.2016r2comp", compatibility);
	}

	protected boolean importProgramInfo0(ScreenProgram screenProgram, File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			screenProgram.load(is);
			// The adjustments run only after a successful release check; a rejected release or an
			// I/O error makes the import return false.
			if (checkRelease(screenProgram.getVelteraRelease(true), screenProgram.getProgramName())) {
				if (_2013R1Compatibility) {
					adjustButtonsDimension(screenProgram);
				}
				if (_2016R2Compatibility) {
					adjustScreenLocation(screenProgram);
				}
				return true;
			}
		} catch (IOException ioex) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioex) {
				}
			}
		}
		return false;
	}
	
	private void adjustButtonsDimension(ScreenProgram screenProgram) {
		// Walks each window's own components and the components of toolbars that are
		// AbstractBeanToolbar instances; other IToolbar kinds are skipped.
		for (Iterator it = Arrays.asList(screenProgram.getScreenSections()).iterator(); it.hasNext();) {
			AbstractBeanWindow aw = (AbstractBeanWindow) it.next();
			adjustButtonsDimension(aw.getComponents());
			for (Iterator it2 = Arrays.asList(aw.getToolbars()).iterator(); it2.hasNext();) {
				IToolbar tb = (IToolbar) it2.next();
				if (tb instanceof AbstractBeanToolbar) {
					adjustButtonsDimension(((AbstractBeanToolbar) tb).getComponents());
				}
			}
		}
	}
	
	private void adjustScreenLocation(ScreenProgram screenProgram) {
		for (Iterator it = Arrays.asList(screenProgram.getScreenSections()).iterator(); it.hasNext();) {
			AbstractBeanWindow aw = (AbstractBeanWindow) it.next();
			if (aw.getScreenLine()==5 && aw.getScreenColumn()==10) {
				aw.setScreenLine(0);
				aw.setScreenColumn(0);
			}
		}
	}
	
	private void adjustButtonsDimension(AbstractBeanControl[] comps) {
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comps[i];
				adjustDimension(button);
			} else if (comps[i] instanceof AbstractTabbedPane) {
				AbstractTabbedPane atp = (AbstractTabbedPane) comps[i];
				TabPage[] tpages = atp.getPages();
				for (int j = 0; j < tpages.length; j++) {
					adjustButtonsDimension(tpages[j].getComponents());
				}
			} else if (comps[i] instanceof ComponentsContainer) {
				ComponentsContainer cc = (ComponentsContainer) comps[i];
				adjustButtonsDimension(cc.getComponents());
			}
		}
	}
	
	private void adjustDimension(AbstractButton button) {
		// Buttons without a bitmap are left alone, and each axis shrinks only when its own default
		// test passes.
		if (button.getBitmap() != null) {
			if (isSizeDefault(button)) {
				// Subtracts 8 pixels and rounds, so a width of 40 pixels becomes 32.
				button.setSizePixels(Math.round(button.getSizePixels() - 8.0F));
			}
			if (isLinesDefault(button)) {
				button.setLinesPixels(Math.round(button.getLinesPixels() - 8.0F));
			}
		}
	}
	
	private boolean isSizeDefault(AbstractButton button) {
		// True only when the size unit is not pixels, the unit value is not 2 and the width is not
		// given in cells.
		return !button.isSizeUnitPixel() && button.getSizeUnit().getValue() != 2
				&& !button.getWidthInCells();
	}
	
	private boolean isLinesDefault(AbstractButton button) {
		return !button.isLinesUnitPixel() && button.getLinesUnit().getValue() != 2
				&& !button.getHeightInCells();
	}
	
	public boolean validateFileName(String fileName) {
		// The match is case-sensitive, so "MAIN.ISP" is rejected.
		return fileName.endsWith(".isp");
	}

	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/program.png");
	}

	protected boolean getCreateLinks() {
		return createLinks;
	}

}
