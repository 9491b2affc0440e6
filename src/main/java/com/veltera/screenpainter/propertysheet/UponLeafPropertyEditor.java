/*
 * Cell editor that lets the user pick a docking window of the current screen program and one leaf
 * of its layout, stored as an UponDockableLeaf. The dialog opens only when the current window
 * model is dockable; otherwise the old value comes back unchanged. Inside the dialog, the window
 * combo is filled first and the leaf combo is rebuilt from the selected window's layout. OK builds
 * the value from the two selected names, and cancel yields null.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DockableLeaf;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.beans.types.UponDockableLeaf;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UponLeafPropertyEditor extends AbstractDialogPropertyEditor {

	public UponLeafPropertyEditor(Composite parent) {
		super(parent);
	}

	protected Object doOpenDialogBox(Control control) {
		WindowModel wm = PropertyDescriptorRegistry.getCurrentWindowModel();
		if (wm != null && wm.isDockable()) {
			UponLeafDialog bd = new UponLeafDialog(control.getShell(), (UponDockableLeaf) getValue());
			return bd.openDialog();
		}
		return getValue();
	}
	
	private static class UponLeafDialog extends Dialog {
		/**
		 * value stays null unless okPressed succeeds, and openDialog returns it either way.
		 */
		UponDockableLeaf initValue;
		UponDockableLeaf value;
		Combo windowCmb;
		Combo leafCmb;

		protected UponLeafDialog(Shell parentShell, UponDockableLeaf initValue) {
			super(parentShell);
			this.initValue = initValue;
		}
		
		public UponDockableLeaf openDialog() {
			super.open();
			return value;
		}
		
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("Upon"); //$NON-NLS-1$
		}

		protected Control createDialogArea(Composite parent) {
			Composite comp = (Composite) super.createDialogArea(parent);

			GridLayout gl = new GridLayout();
			gl.numColumns = 2;
			comp.setLayout(gl);
			
			Label lbl = new Label(comp, SWT.NONE);
			lbl.setText("Docking Window:");
			windowCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
			GridData gdt = new GridData();
			gdt.widthHint = 200;
			windowCmb.setLayoutData(gdt);
			
			lbl = new Label(comp, SWT.NONE);
			lbl.setText("Leaf:");
			leafCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
			gdt = new GridData();
			gdt.widthHint = 200;
			leafCmb.setLayoutData(gdt);
			
			AbstractBeanWindow[] models = PropertyDescriptorRegistry.getCurrentScreenProgram().getScreenSections();
			for (int i = 0; i < models.length; i++) {
				// only docking windows
				if (models[i].getWindowType().getValue() == WindowType.DOCKING_TYPE) {
					windowCmb.add(models[i].getName());
					// Each entry stores its window bean as data keyed by the window name, which
					// loadLeafCmb reads back.
					windowCmb.setData(models[i].getName(), models[i]);
				}
			}
			
			if (windowCmb.getItemCount() > 0) {
				if (initValue != null) {
					for (int i = 0; i < windowCmb.getItemCount(); i++) {
						// Names compare ignoring case; an initial value naming a window not in the
						// list falls back to the first window.
						if (windowCmb.getItem(i).equalsIgnoreCase(initValue.getScreenName())) {
							windowCmb.select(i);
							break;
						}
					}
					if (windowCmb.getSelectionIndex() < 0)
						windowCmb.select(0);
				} else {
					windowCmb.select(0);
				}
				// Runs only when a window is selected, because loadLeafCmb reads the item at the
				// selected index and fails with none.
				loadLeafCmb(initValue);
			}
			
			windowCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				// Switching windows drops the initial leaf, so the new window's first leaf is
				// selected.
				loadLeafCmb(null);
			}));
			
			return comp;
		}
		
		/**
		 * Rebuilds leafCmb from every leaf the window's layout reports and preselects ud's leaf by
		 * name, ignoring case, or else the first leaf. A window with no leaves leaves the combo
		 * empty, which okPressed rejects.
		 */
		private void loadLeafCmb(UponDockableLeaf ud) {
			AbstractBeanWindow awin = (AbstractBeanWindow) 
				windowCmb.getData(windowCmb.getItem(windowCmb.getSelectionIndex()));
			
			DockableList dl = awin.getLayout();
			ArrayList<DockableLeaf> lvs = new ArrayList<DockableLeaf>();
			dl.getLeaves(lvs);
			
			leafCmb.removeAll();
			for (int i = 0; i < lvs.size(); i++) {
				leafCmb.add(lvs.get(i).getName());
			}
			if (leafCmb.getItemCount() > 0) {
				if (ud != null) {
					boolean found = false;
					for (int i = 0; i < leafCmb.getItemCount() && !found; i++) {
						if (leafCmb.getItem(i).equalsIgnoreCase(ud.getLeafName())) {
							leafCmb.select(i);
							found = true;
						}
					}
					if (!found)
						leafCmb.select(0);
				} else {
					leafCmb.select(0);
				}
			}
		}
		
		public void okPressed() {
			// Both checks only log and return, so the dialog stays open until a window and a leaf
			// are chosen.
			if (windowCmb.getSelectionIndex() < 0) {
				PluginUtilities.logError("Please, select a window");
				return;
			}
			if (leafCmb.getSelectionIndex() < 0) {
				PluginUtilities.logError("Please, select a leaf");
				return;
			}
			value = new UponDockableLeaf(windowCmb.getItem(windowCmb.getSelectionIndex()), leafCmb.getItem(leafCmb.getSelectionIndex()));
			super.okPressed();
		}
	}
}
