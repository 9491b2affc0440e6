/*
 * Turns a selection of data-pool variables into painted controls inside a container, starting at a
 * drop point and driven by a numeric control type. createNewComponentsUsingVariables builds either
 * one control per variable, or one shared control (grid, list box, frame, tab, tree view, web
 * browser, combo box) that gains a column, page or item for each variable. Each new control, and
 * the caption label that entry fields, date entries and combo boxes get, is
 * preference-initialised, given a default id and name by the parent window, registered, and added
 * to the container. It is then sized and placed using a running x/y cursor. Radio buttons take a
 * separate path through a dialog and makeRadioButtons, which draws unused group numbers from
 * getNewGroupIds; getTypes, getTypeName and getDefaultType describe the available type codes to
 * callers.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractRadioButton;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingJavaBean;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
import com.veltera.screenpainter.beans.swing.SwingSlider;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.DataPoolMakeRadioButtonDialog;
import com.veltera.screenpainter.model.BarModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ScreenPainterDataPool extends DataPool {
	/**
	 * Type codes returned by getTypes, in this order; every code from 1 to 23 appears exactly once
	 * and each has a name in getTypeName.
	 */
	private static final int[] types = new int[] {
		3, 4, 5, 6, 7, 8, 9, 1, 17, 19, 11, 12, 13, 10, 14, 15, 16, 21, 22, 2, 18, 20,
		23
	};

    /**
     * Boolean preference read once per instance from the plugin store; it is passed to
     * getLabelText for every caption and reported by getApplyEFDNames.
     */
    private boolean useXfdNames = VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.applyxfdnames");
	
	/**
	 * Maps a type code to its display name; any code outside 1 to 23 yields Unknown.
	 */
	public String getTypeName(int type) {
		switch (type) {
			case 1:
				return "Horizontal Bar";
			case 2:
				return "Vertical Bar";
			case 3:
				return "Bitmap";
			case 4:
				return "Check-Box";
			case 5:
				return "Combo-Box";
			case 6:
				return "Date-Entry";
			case 7:
				return "Entry-Field";
			case 8:
				return "Frame";
			case 9:
				return "Grid";
			case 10:
				return "Paged Grid";
			case 11:
				return "Java-Bean";
			case 12:
				return "Label";
			case 13:
				return "List-Box";
			case 14:
				return "Paged List-Box";
			case 15:
				return "Push-Button";
			case 16:
				return "Radio-Button";
			case 17:
				return "Horizontal Scroll-Bar";
			case 18:
				return "Vertical Scroll-Bar";
			case 19:
				return "Horizontal Slider";
			case 20:
				return "Vertical Slider";
			case 21:
				return "Tab-Control";
			case 22:
				return "Tree-View";
			case 23:
				return "Web-Browser";
			default:
				return "Unknown";
		}
	}		

	/**
	 * model must be a ContainerModel or the cast below fails. Per-variable controls stack downward
	 * from p; vertical bars, sliders and scroll-bars advance sideways instead; shared controls are
	 * sized once after the last variable. An empty vars array creates nothing and, with control
	 * still null, fires no change.
	 */
	public void createNewComponentsUsingVariables(Point p, int type,
		VariableType[] vars, ScreenPainterModel model) {
		ContainerModel container = (ContainerModel)model;		
		ComponentModel compm = null;
		ComponentModel labelm = null; // x associare la label
		AbstractBeanControl control = null;
		SwingLabel label = null;
		int x = p.x;
		int y = p.y;
		WindowModel windowModel = container.getParentWindow();
		// total logical length of the columns/pages of a single multi-variable control
		int gridx = 0;
		for (int i = 0; i < vars.length; i++) {
			// needsOnlyOneControl means one control is shared by all variables, registered on the
			// first and laid out on the last; additionalLabel adds a caption label before the
			// control; verticalControl sizes along the height and moves the cursor sideways.
			boolean needsOnlyOneControl = false;
			boolean additionalLabel = true;
			boolean verticalControl = false;
			// The logical length drives column widths and control widths, the latter capped at 50
			// characters.
			int len = getLogicLen(vars[i]);
			String labelText = getLabelText(vars[i], useXfdNames);
			switch(type) {
			// *******************************************************************************
			// *** GRID o PAGED GRID							                                             ***
			// *******************************************************************************
			case 9:
			case 10:
				additionalLabel = false;
				needsOnlyOneControl = true;
				SwingGrid grid;
				GridCellSettingList cellSettingsl;
				GridColumnSettingList columnSettingsl;
				// The first variable creates the grid and new setting lists; later variables take
				// the grid back out of control and append to its existing lists, so control must
				// still hold this grid.
				if (i == 0) {
					grid = new SwingGrid();
					control = grid;
					grid.setPaged(type == 10);
					grid.setHeadingColor(new ColorType(257));
					grid.setHeadingDividerColor(new ForegroundColorType(1));
					compm = ComponentFactory.getNewObject(control);
					cellSettingsl = new GridCellSettingList();
					columnSettingsl = new GridColumnSettingList();
				} else {
					grid = (SwingGrid)control;
					cellSettingsl = grid.getCellSettings();
					columnSettingsl = grid.getColumnSettings();
				}
				// Colonne
				GridColumnSetting setting = new GridColumnSetting();
				// Each variable becomes one column whose data and display widths equal its length;
				// for example, lengths 10 and 5 give columns of 10 and 5 and leave gridx at 15.
				setting.setDataColumn(len);
				setting.setDisplayColumn(len);
				columnSettingsl.addSetting(setting);
				grid.setColumnSettings(columnSettingsl);
				// Celle
				GridCellSetting settingc = new GridCellSetting();
				// One heading cell per column, on row 1 at column i + 1, showing the variable's
				// caption.
				settingc.setX(i + 1);
				settingc.setY(1);
				settingc.setData(labelText);
				cellSettingsl.addSetting(settingc);
				grid.setCellSettings(cellSettingsl);
				// gridx totals the column widths so the shared size computed after the last
				// variable covers every column.
				gridx += len;
				break;
			// ******************************************************************************
			// *** LIST BOX o PAGED LIST BOX 						          		                              ***
			// ******************************************************************************
			case 13:
			case 14:
				additionalLabel = false;
				needsOnlyOneControl = true;
				SwingListBox listBox;
				ListColumnSettingList columnSettingslb;
				// Same pattern as the grid: create on the first variable, reuse and append a
				// column on later ones; paged when the code is 14.
				if (i == 0) {
					listBox = new SwingListBox();
					control = listBox;
					compm = ComponentFactory.getNewObject(control);
					listBox.setPaged(type == 14);
					columnSettingslb = new ListColumnSettingList();
				} else {
					listBox = (SwingListBox)control;
					columnSettingslb = listBox.getColumnSettings();
				}
				ListColumnSetting settingl = new ListColumnSetting();
				settingl.setDataColumn(len);
				settingl.setDisplayColumn(len);
				columnSettingslb.addSetting(settingl);
				listBox.setColumnSettings(columnSettingslb);
				gridx += len;
				break;
			// ******************************************************************************
			// *** Frame 								  					                                    ***
			// ******************************************************************************
			case 8:
				additionalLabel = false;
				needsOnlyOneControl = true;
				// Only the first variable creates the frame and sets its title; later variables
				// add nothing but still defer layout to the last one.
				if (i == 0) {
					control = new SwingFrame();
					compm = ComponentFactory.getNewObject(control);
					((SwingFrame)control).setTitle(labelText);
				}
				break;
			// ******************************************************************************
			// *** PUSHBUTTON 						 					                                    ***
			// ******************************************************************************
			case 15:
				additionalLabel = false;
				// One push-button per variable, titled with the caption and with its title
				// variable bound to the variable's name.
				control = new SwingPushButton();
				compm = ComponentFactory.getNewObject(control);
				((SwingPushButton)control).setTitle(labelText);
				((SwingPushButton)control).setTitleVariable(vars[i].getName());
				break;				
			// ******************************************************************************
			// *** CHECKBOX                                                                ***
			// ******************************************************************************
			case 4:
				additionalLabel = false;
				control = new SwingCheckBox();
				compm = ComponentFactory.getNewObject(control);
				((SwingCheckBox)control).setTitle(labelText);
				((SwingCheckBox)control).setValueVariable(vars[i].getName());
				break;
			// ******************************************************************************
			// *** RADIOBUTTON                                                             ***
			// ******************************************************************************
			case 16:
				// All variables are turned into radio buttons at once, so the method returns here,
				// skipping the shared registration, layout and final refresh below.
				makeRadioButtons(p, vars, container);
				return;
			// ******************************************************************************
			// *** BAR                                                                     ***
			// ******************************************************************************
			case 1:
			case 2:
				additionalLabel = false;
				verticalControl = (type == 2);
				control = new SwingBar();
				compm = ComponentFactory.getNewObject(control);
				((SwingBar)control).setHorizontal(!verticalControl);
				break;
			// ******************************************************************************
			// *** SLIDER                                                                  ***
			// ******************************************************************************
			case 19:
			case 20:
				additionalLabel = false;
				verticalControl = (type == 20);
				control = new SwingSlider();
				compm = ComponentFactory.getNewObject(control);
				((SwingSlider)control).setHorizontal(!verticalControl);
				break;
			// ******************************************************************************
			// *** SCROLLBAR                                                               ***
			// ******************************************************************************
			case 17:
			case 18:
				additionalLabel = false;
				verticalControl = (type == 18);
				control = new SwingScrollbar();
				compm = ComponentFactory.getNewObject(control);
				((SwingScrollbar)control).setHorizontal(!verticalControl);
				break;
			// ******************************************************************************
			// *** LABEL                                                                   ***
			// ******************************************************************************
			case 12:
				additionalLabel = false;
				control = new SwingLabel();
				compm = ComponentFactory.getNewObject(control);
				((SwingLabel)control).setTitle(labelText);
				((SwingLabel)control).setTitleVariable(vars[i].getName());
				// The title picture is set only when the variable has a non-empty picture.
				if (vars[i].getPicture() != null && vars[i].getPicture().length() > 0) {
				  ((SwingLabel)control).setTitlePicture(vars[i].getPicture());
				}
				break;
			// ******************************************************************************
			// *** WEBBROWSER                                                              ***
			// ******************************************************************************
			case 23:
				additionalLabel = false;
				needsOnlyOneControl = true;
				if (i == 0) {
					control = new SwingWebBrowser();
					compm = ComponentFactory.getNewObject(control);
				}
				break;				
			// ******************************************************************************
			// *** BITMAP                                                                  ***
			// ******************************************************************************
			case 3:
				additionalLabel = false;
				control = new SwingBitmap();
				compm = ComponentFactory.getNewObject(control);
				break;
			// ******************************************************************************
			// *** JAVABEAN                                                            ***
			// ******************************************************************************	
			case 11:
				additionalLabel = false;
				control = new SwingJavaBean();
				compm = ComponentFactory.getNewObject(control);
				break;
			// ******************************************************************************
			// *** Tab								  					                                    ***
			// ******************************************************************************
			case 21:
				additionalLabel = false;
				needsOnlyOneControl = true;
				// Each variable adds one page to the single tab control; compm is cast to
				// TabControlModel, so ComponentFactory must produce that model for a SwingTab.
				if (i == 0) {
					control = new SwingTab();
					compm = ComponentFactory.getNewObject(control);
				}
				TabPage tp = new TabPage();
				TabPageModel mtp = new TabPageModel(tp);
				String defName = windowModel.getDefaultName(tp.getType());
				tp.setName(defName);
				tp.setTitle(labelText);
				// Page tab order is one past the pages already added, so pages number 1, 2, 3 in
				// variable order.
				tp.setTabOrder(((TabControlModel)compm).getPageCount() + 1, false);
				windowModel.registerControlName(defName);
				((TabControlModel)compm).addPage(-1, mtp, true);
				mtp.setParent((ModelElement)compm);
				// Each page gets a new boolean variable named after the page plus -vis, bound as
				// its visible variable and registered against the page.
				VariableType visVar = windowModel.getScreenProgram().createVariable(defName + "-vis", VariableType.BOOLEAN_TYPE);
				tp.setVisibleVariable(visVar.getName());
				windowModel.getScreenProgram().getResourceRegistry().registerVariable(visVar, tp, "visible variable");
				// Page lengths are summed like grid columns to give the tab control its final
				// width.
				gridx += len;
				break;
			// *******************************************************************************
			// *** TREEVIEW                                                                ***
			// *******************************************************************************
			case 22:
				additionalLabel = false;
				needsOnlyOneControl = true;
				SwingTreeView treeView;
				TreeViewItemSettingList itSetting;
				if (i == 0) {
					treeView = new SwingTreeView();
					control = treeView;
					compm = ComponentFactory.getNewObject(control);
					itSetting = new TreeViewItemSettingList();
				} else {
					treeView = (SwingTreeView)control;
					itSetting = treeView.getTreeItemSettings();
				}
				// Item
				TreeViewItemSetting settingt = new TreeViewItemSetting();
				// Every tree item requests its own handle variable under the name tv-item-hdl; the
				// name actually bound is read back from the returned variable.
				VariableType var = windowModel.getScreenProgram().createVariable("tv-item-hdl", VariableType.HANDLE_TYPE);
				settingt.setIdentifierHandle(var.getName());
				settingt.setText(labelText);
				windowModel.getScreenProgram().getResourceRegistry().registerVariable(var, settingt, "identifier-handle");
				itSetting.addSetting(settingt);
				treeView.setTreeItemSettings(itSetting);
				break;
			// ******************************************************************************
			// *** ENTRYFIELD || DATEENTRY || COMBOBOX                                       ***
			// ******************************************************************************
			default:
				// Reached for Combo-Box, Date-Entry, Entry-Field and any unlisted code; all of
				// these keep additionalLabel true, so each gets a caption label.
				switch(type) {
					case 5:
						// A combo box and its label are bound to the first variable only; later
						// variables change nothing but mark the control as shared, so layout waits
						// for the last variable.
						if (i == 0) {
							label = new SwingLabel();
							labelm = ComponentFactory.getNewObject(label);							
							control = new SwingComboBox();
							compm = ComponentFactory.getNewObject(control);
							((SwingComboBox)control).setValueVariable(vars[i].getName());
							if (vars[i].getPicture() != null && vars[i].getPicture().length() > 0) {
								((SwingComboBox)control).setValuePicture(vars[i].getPicture());
							}
							label.setTitle(labelText);
						}
						needsOnlyOneControl = true;
						break;
					case 6:
						label = new SwingLabel();
						labelm = ComponentFactory.getNewObject(label);
						control = new SwingDateEntry();
						compm = ComponentFactory.getNewObject(control);
						((SwingDateEntry)control).setValueVariable(vars[i].getName());
						if (vars[i].getPicture() != null && vars[i].getPicture().length() > 0) {
							((SwingDateEntry)control).setValuePicture(vars[i].getPicture());
						}
						label.setTitle(labelText);
						break;				
					default:
						label = new SwingLabel();
						labelm = ComponentFactory.getNewObject(label);						
						control = new SwingEntryField();
						compm = ComponentFactory.getNewObject(control);
						((SwingEntryField)control).setValueVariable(vars[i].getName());
						if (vars[i].getPicture() != null && vars[i].getPicture().length() > 0) {
							((SwingEntryField)control).setValuePicture(vars[i].getPicture());
						}
						label.setTitle(labelText);
						break;
				}
			}
			// Registration happens once per control: on every variable for per-variable types, and
			// only on the first for shared types. The label is added first, so its tab order is
			// one lower than the control's.
			if (!needsOnlyOneControl || i == 0) {
				if (additionalLabel) {
					// Preference defaults are applied before id and name are assigned, so the
					// values set afterwards are the ones kept.
					ISPPreferenceInitializer.initialize(label,VelteraBeanConstants.getTypeName(label.getType()),
							VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),windowModel.getScreenProgram());
					int id = windowModel.getDefaultId();
					label.setId(id);
					String defName = windowModel.getDefaultName(label.getType());
					label.setName(defName);
					label.setTabOrder(container.getComponentCount() + 1, false);
					windowModel.registerControlId(id);
					windowModel.registerControlName(defName);
					container.addComponent(-1, labelm, true);
					labelm.setParent((ModelElement)container);
				}
				// Preinizializza il controllo
				ISPPreferenceInitializer.initialize(control,
						VelteraBeanConstants.getTypeName(control.getType()),
						VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),windowModel.getScreenProgram());
				
				// The control takes the window's default id and name, and both are registered with
				// the window right after being set.
				int id = windowModel.getDefaultId();
			    control.setId(id);
			    String defName = windowModel.getDefaultName(control.getType());
			    control.setName(defName);
			    control.setTabOrder(container.getComponentCount() + 1, false);
	
			    windowModel.registerControlId(id);
			    windowModel.registerControlName(defName);
			    container.addComponent(-1, compm, true);
			    compm.setParent((ModelElement)container);
			    
			    // Resources are restored only after the control has its name and is attached to
			    // the container.
			    windowModel.getScreenProgram().restoreResources(control);
			}
			// Layout runs for each per-variable control, and for a shared control only on the last
			// variable, once its accumulated columns or pages are known.
			if (!needsOnlyOneControl || i == (vars.length - 1)) {
				if (additionalLabel) {
					// The label sits at the cursor, sized to its text plus 5 pixels each way, and
					// the cursor moves right past it with a 10 pixel gap.
					labelm.setLocation(new Point(x, y));
					Dimension size = new Dimension(
							label.metrics().stringWidth(label.getTitle()) + 5, label.metrics().getHeight() + 5);
					labelm.setSize(size);
					x += (size.width + 10);
				}
				compm.setLocation(new Point(x, y));
				// Vertical controls are one text-line wide and as tall as min(len, 50) zero
				// characters; for len 80 and a zero width of 7 the height is 7 * 50 + 5 = 355. x
				// then moves right and y returns to p.y, so successive vertical controls line up
				// in a row.
				if (verticalControl) {
					int dimension = Math.min(len, 50);
					Dimension size = new Dimension(
							control.metrics().getHeight() + 5, control.metrics().stringWidth("0") * dimension + 5);
					compm.setSize(size);
					x += (size.width + 10);
					y = p.y;
				} else if (needsOnlyOneControl) {
					int menoMale = (gridx > 0 ? gridx : len);
					int dimension = Math.min(menoMale, 50);
					Dimension size = new Dimension(
							control.metrics().stringWidth("0") * dimension + 5, 80);
					compm.setSize(size);
				} else {
					// Otherwise width is min(len, 50) zero characters plus 5 and height one text
					// line plus 5; with len 10 and a zero width of 7 the width is 75. The cursor
					// then returns to p.x and drops by the height plus 10.
					int dimension = Math.min(len, 50);
					Dimension size = new Dimension(
							control.metrics().stringWidth("0") * dimension + 5, control.metrics().getHeight() + 5);
					// Check-boxes get 25 extra pixels of width; horizontal bars have their
					// orientation also set on the model.
					if (type == 4) {
						size.width += 25;
					} else if (type == 1) {
					    ((BarModel)compm).setHorizontal(true);
					} else if (type == 2) {
					    ((BarModel)compm).setHorizontal(false);
					}
					compm.setSize(size);
					x = p.x;
					y += (size.height + 10);
				}
			}
			
		}
		
		// Only the last control created is refreshed, and only its model fires the
		// veltera.datapool property change.
		if (control != null) {
		    control.refreshComponent();		    
		    compm.firePropertyChange("veltera.datapool", "old", "new");
		}
		
	}

	/**
	 * Collects the positive group numbers used by radio buttons directly in the container, then
	 * hands out count new numbers, each the smallest positive integer not yet in the set. Each new
	 * number is added to the set so none repeats; existing groups 1 and 3 with count 2 give 2 and
	 * 4.
	 */
	private int[] getNewGroupIds(ContainerModel container, int count) {
		List list = container.getComponents();
		Set set = new HashSet();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ComponentModel object = (ComponentModel) iter.next();
			if (object.getTarget() instanceof AbstractRadioButton) {
				AbstractRadioButton rb = (AbstractRadioButton)object.getTarget();
				if (rb.getGroup() > 0) {
					set.add(rb.getGroup());
				}
			}
		}
		int[] newGroupIds = new int[count];
		for (int i = 0; i < newGroupIds.length; i++) {
			newGroupIds[i] = 1;
			while (set.contains(newGroupIds[i])) {
				newGroupIds[i]++;
			}
			set.add(newGroupIds[i]);
		}
		return newGroupIds;
	}

	/**
	 * Opens a dialog on the active workbench window's shell; a null result means it was cancelled
	 * and nothing is created. Each returned string belongs to the variable at the same index and
	 * holds comma-separated titles, each becoming one radio button in that variable's group.
	 */
	private void makeRadioButtons(Point p, VariableType[] vars, ContainerModel container) {
		Shell sh = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		String[] result = new DataPoolMakeRadioButtonDialog(sh,vars).openDialog();
		if (result == null) {
			return; // chiuso con cancel
		}
		int x = p.x;
		int y = p.y;
		Dimension size;
		AbstractBeanControl control;
		ComponentModel compm;		
		WindowModel windowModel = container.getParentWindow();
		int id;
		String defName;
		int ix;
		// One fresh group number is reserved for each variable returned by the dialog.
		int[] newGroupIds = getNewGroupIds(container, result.length);
		for (int i = 0; i < result.length; i++) {
			// Group values restart at 1 for each variable and count up per title, so the titles
			// Yes,No give values 1 and 2.
			ix = 1;
			StringTokenizer stk = new StringTokenizer(result[i], ",");
			while (stk.hasMoreTokens()) {
				control = new SwingRadioButton();
				((SwingRadioButton)control).setGroup(newGroupIds[i]);
				((SwingRadioButton)control).setGroupValue(ix);
				compm = ComponentFactory.getNewObject(control);
				String s = stk.nextToken();
				((SwingRadioButton)control).setTitle(s);
				((SwingRadioButton)control).setValueVariable(vars[i].getName());
				ISPPreferenceInitializer.initialize(control,VelteraBeanConstants.getTypeName(control.getType()),
						VelteraScreenPainterPlugin.getDefault().getPreferenceStore(),windowModel.getScreenProgram());
				id = windowModel.getDefaultId();
			    control.setId(id);
			    defName = windowModel.getDefaultName(control.getType());
			    control.setName(defName);
			    control.setTabOrder(container.getComponentCount() + 1, false);
	
			    windowModel.registerControlId(id);
			    windowModel.registerControlName(defName);
			    container.addComponent(-1, compm, true);
			    compm.setParent((ModelElement)container);
			    windowModel.getScreenProgram().restoreResources(control);
				// Every button of every group goes in one column at p.x, each placed below the
				// previous one, since y never resets between groups.
				compm.setLocation(new Point(x, y));
				// Width is min(title length, 50) zero characters plus 30 pixels, room beyond the
				// text; a three-letter title with a zero width of 7 gives 51.
				int dimension = Math.min(s.length(), 50);
				size = new Dimension(control.metrics().stringWidth("0") * dimension + 30, control.metrics().getHeight() + 5);
				compm.setSize(size);
				y += (size.height + 10);
				ix++;
			}
		}
	}

	/**
	 * Returns the preference flag read when this instance was created.
	 */
	public boolean getApplyEFDNames() {
	    return useXfdNames;
	}

	public int[] getTypes() {
		return types;
	}

	/**
	 * Code 7 is Entry-Field, which the default branch above also builds for any unlisted code.
	 */
	public int getDefaultType() {
		return 7;
	}

}
