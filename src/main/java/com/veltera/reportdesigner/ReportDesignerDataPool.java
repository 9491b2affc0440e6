/*
 * Supplies the report designer's data pool: the ten report control types, their display names, and
 * a routine that turns a set of variables into report controls inside a section. For each control
 * it builds a bean and its model, applies preference-store defaults, assigns and registers a
 * default name through the ScreenProgram, and adds the model to the section. It then places and
 * sizes the model using AWT font metrics taken from one shared JLabel. Tables and boxes become one
 * control for all variables. Radio buttons are handed to a dialog and get group numbers not yet
 * used in the section.
 */
package com.veltera.reportdesigner;

import com.veltera.reportdesigner.beans.ReportBox;
import com.veltera.reportdesigner.beans.ReportCheckBox;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportDateTime;
import com.veltera.reportdesigner.beans.ReportEntryField;
import com.veltera.reportdesigner.beans.ReportImage;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.beans.ReportRadioButton;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.beans.types.TableCellDataType;
import com.veltera.reportdesigner.beans.types.TableCellSetting;
import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.reportdesigner.beans.types.TableColumnSetting;
import com.veltera.reportdesigner.beans.types.TableColumnSettingList;
import com.veltera.reportdesigner.beans.types.TableRowSetting;
import com.veltera.reportdesigner.beans.types.TableRowSettingList;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.screenpainter.DataPool;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.DataPoolMakeRadioButtonDialog;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import java.awt.FontMetrics;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ReportDesignerDataPool extends DataPool {
	/**
	 * The list of control types in the data pool. This list is used also as a
	 * control type identifier.
	 * (box, check box, date time, entry field, horizontal line, image, label,
	 * radio button, table, vertical line)
	 */
	private static final int[] types = new int[] {
			DataPool.REPORT_BOX,
			DataPool.REPORT_CHECK_BOX,
			DataPool.REPORT_DATE_TIME,
			DataPool.REPORT_ENTRY_FIELD,
			DataPool.REPORT_HORIZONTAL_LINE,
			DataPool.REPORT_IMAGE,
			DataPool.REPORT_LABEL,
			DataPool.REPORT_RADIO_BUTTON,
			DataPool.REPORT_TABLE,
			DataPool.REPORT_VERTICAL_LINE,
			};

	/**
	 * Read once from the preference store when the instance is built; it picks the label text for
	 * each variable and is returned by getApplyEFDNames.
	 */
	private boolean useXfdNames = VelteraScreenPainterPlugin
			.getBooleanFromStore("iscobolrd.applyxfdnames");
	
	/**
	 * Used to compute the font metrics of the created components.
	 */
	private JLabel targetLabel = new JLabel();

	/**
	 * Returns the name of this report control type.
	 * 
	 * @param type
	 *            the type of control
	 * @return name of the control type
	 */
	public String getTypeName(int type) {
		// Any code outside the ten report types falls through to "Unknown".
		switch(type) {
		case DataPool.REPORT_BOX:
			return "Box";
		case DataPool.REPORT_CHECK_BOX:
			return "Check-Box";
		case DataPool.REPORT_DATE_TIME:
			return "Date-Time";
		case DataPool.REPORT_ENTRY_FIELD:
			return "Entry-Field";
		case DataPool.REPORT_HORIZONTAL_LINE:
			return "Horizontal Line";
		case DataPool.REPORT_IMAGE:
			return "Image";
		case DataPool.REPORT_LABEL:
			return "Label";
		case DataPool.REPORT_RADIO_BUTTON:
			return "Radio-Button";
		case DataPool.REPORT_TABLE:
			return "Table";
		case DataPool.REPORT_VERTICAL_LINE:
			return "Vertical Line";
		}
		return "Unknown";
	}

	/**
	 * Lays out controls starting at base. Labelled controls (entry field, date time) put the label
	 * and then the control on one row, and each variable starts a new row below. Vertical lines
	 * advance to the right instead. genericModel must be a ReportSectionModel, or the cast fails.
	 */
	public void createNewComponentsUsingVariables(Point base,
			int controlType,
			VariableType[] vars,
			ScreenPainterModel genericModel) {

		final ReportSectionModel sectionModel = (ReportSectionModel) genericModel;
		int xloc = base.x;
		int yloc = base.y;

		ReportModel model = sectionModel.getReportModel();
		ScreenProgram program = model.getScreenProgram();
		
		// Stays 0 unless a table is built; it then replaces the last variable's length as the
		// table's width in characters.
		int minFldSizeW = 0;
		
		ReportControl control = null;
		ReportLabel label = null;
		ReportComponentModel controlModel = null;
		ReportComponentModel labelModel = null;
		// control, controlModel and labelModel keep their values between iterations, so a table or
		// box made at i == 0 is still the one sized on the last pass.
		for (int i = 0; i < vars.length; i++) {
			// separateCell marks table and box, where one control stands for all variables: it is
			// created on the first pass and placed and sized on the last.
			boolean vertical = false, separateCell = false;

			// Used as the control's width in characters, capped at 50 when sizing.
			int logicalLen = getLogicLen(vars[i]);
			
			String labelName = getLabelText(vars[i], useXfdNames);
			switch (controlType) {
			case DataPool.REPORT_CHECK_BOX: // check box
				control = new ReportCheckBox();
				controlModel = ReportComponentFactory.getNewObject(control);
				((ReportCheckBox) control).setTitle(labelName);
				((ReportCheckBox) control).setValueVariable(vars[i].getName());
				break;
			case DataPool.REPORT_DATE_TIME: // date time
				label = new ReportLabel();
				labelModel = ReportComponentFactory.getNewObject(label);
				
				control = new ReportDateTime();
				controlModel = ReportComponentFactory.getNewObject(control);
				((ReportDateTime) control).setValueVariable(vars[i].getName());
				if (vars[i].getPicture() != null
						&& vars[i].getPicture().length() > 0) {
					((ReportDateTime) control).setValuePicture(vars[i]
							.getPicture());
				}
				label.setTitle(labelName);
				break;
			case DataPool.REPORT_IMAGE: // image
				control = new ReportImage();
				controlModel = ReportComponentFactory.getNewObject(control);
				break;
			case DataPool.REPORT_LABEL: // label
				control = new ReportLabel();
				controlModel = ReportComponentFactory.getNewObject(control);
				((ReportLabel) control).setTitle(labelName);
				((ReportLabel) control).setTitleVariable(vars[i].getName());
				break;
			case DataPool.REPORT_RADIO_BUTTON: // radio button
				// Handles the whole variable array at once and returns, so the closing
				// property-change event below is not fired for radio buttons.
				makeRadioButtons(base, vars, sectionModel);
				return;
			case DataPool.REPORT_TABLE: // table
				// The table is built only on the first pass, with one row per variable and two
				// columns.
				if (i == 0) {
					control = new ReportTable();
					controlModel = ReportComponentFactory.getNewObject(control);

					/**
					 * Creating table rows
					 */
					TableRowSettingList rSttgs = new TableRowSettingList();
					int maxColLen = 0;
					int maxColNamLen = 0;
					String[] colNamesStr = new String[vars.length];
					for (int j = 0; j < vars.length; j++) {
						TableRowSetting rSttg = new TableRowSetting();
						rSttg.setHeight(0.17f);
						rSttgs.addSetting(rSttg);

						int colLen = 0;
						//get max column length
						if ((colLen = getLogicLen(vars[j])) > maxColLen) {
							maxColLen = colLen;
						}
						//get max column name length
						colNamesStr[j] = getLabelText(vars[j], useXfdNames);
						if ((colLen = colNamesStr[j].length()) > maxColNamLen) {
							maxColNamLen = colLen;
						}
					}
					((ReportTable) control).setRowSettings(rSttgs);

					/**
					 * Creating 2 columns
					 */
					TableColumnSettingList cSttgs = new TableColumnSettingList();
					TableColumnSetting cSttg1 = new TableColumnSetting();
					// Column widths come from character counts times 10 before conversion; for
					// example, a longest name of 8 characters passes 80 to toUnit.
					cSttg1.setWidth(UnitConverter.toUnit(maxColNamLen * 10));
					cSttgs.addSetting(cSttg1);
					TableColumnSetting cSttg2 = new TableColumnSetting();
					cSttg2.setWidth(UnitConverter.toUnit(maxColLen * 10));
					cSttgs.addSetting(cSttg2);
					((ReportTable) control).setColumnSettings(cSttgs);

					/**
					 * Creating first column as column names and second one as
					 * values
					 */
					TableCellSettingList csl = ((ReportTable) control)
							.getCellSettings();
					// Cells are read two per row: k = 2j is the name cell and k + 1 the variable
					// cell, so variable 2 uses cells 4 and 5. The loop reads cells 0 through 2 *
					// vars.length - 1.
					for (int j = 0, k = 0; j < vars.length; j++, k += 2) {
						TableCellSetting cs1 = (TableCellSetting) csl
								.getSettingAt(k);
						cs1.setDataType(new TableCellDataType(TableCellDataType.TEXT));
						cs1.setData(colNamesStr[j]);

						TableCellSetting cs2 = (TableCellSetting) csl
								.getSettingAt(k + 1);
						cs2.setDataType(new TableCellDataType(TableCellDataType.VARIABLE));
						cs2.setData(vars[j].getName());
					}
					((ReportTable) control).setCellSettings(csl);
					
					//keeps all components together
					minFldSizeW = maxColNamLen + maxColLen + 2;
				} // i == 0
				separateCell = true;
				break;
			case DataPool.REPORT_BOX: // box
				// Only one box is created, on the first pass; the later variables add no controls.
				if (i == 0) {
					control = new ReportBox();
					controlModel = ReportComponentFactory.getNewObject(control);
				}
				separateCell = true;
				break;
			case DataPool.REPORT_HORIZONTAL_LINE: // horizontal line
			case DataPool.REPORT_VERTICAL_LINE: // vertical line
				control = new ReportLine();
				controlModel = ReportComponentFactory.getNewObject(control);
				// vertical is true only for REPORT_VERTICAL_LINE, and the line's horizontal flag
				// is set to its opposite.
				vertical = (controlType != DataPool.REPORT_HORIZONTAL_LINE);
				((ReportLine) control).setHorizontal(!vertical);
				break;
			// Any unlisted type code also lands here and gets a label plus an entry field.
			case DataPool.REPORT_ENTRY_FIELD: // entry field
			default:
				label = new ReportLabel();
				labelModel = ReportComponentFactory.getNewObject(label);

				control = new ReportEntryField();
				controlModel = ReportComponentFactory.getNewObject(control);
				((ReportEntryField) control).setValueVariable(vars[i].getName());
				if (vars[i].getPicture() != null
						&& vars[i].getPicture().length() > 0) {
					((ReportEntryField) control).setValuePicture(vars[i]
							.getPicture());
				}
				label.setTitle(labelName);
				break;
			}

			// Runs on every pass for ordinary controls, but only once for a table or box. The
			// label part runs only for the types that set labelModel (date time and entry field).
			if (!separateCell || i == 0) {
				if (labelModel != null) {
					ISPPreferenceInitializer
							.reportDesignerInitialize(
									label,
									VelteraBeanConstants.getTypeName(label
											.getType()),
									VelteraScreenPainterPlugin.getDefault()
											.getPreferenceStore(), program);
					// Each default name is registered right after it is assigned, before the loop
					// asks for the next one.
					String name = program.getDefaultReportElementName(
									model.getName(), label.getType());
					label.setName(name);

					program.registerReportControlName(name);
					sectionModel.addComponent(-1, labelModel, true);
					labelModel.setParent(sectionModel);
				}
				ISPPreferenceInitializer
						.reportDesignerInitialize(
								control,
								VelteraBeanConstants.getTypeName(control.getType()),
								VelteraScreenPainterPlugin.getDefault()
										.getPreferenceStore(), program);

				String name = program.getDefaultReportElementName(
						model.getName(), control.getType());

				control.setName(name);
				program.registerReportControlName(name);

				sectionModel.addComponent(-1, controlModel, true);
				controlModel.setParent(sectionModel);

			}
			// For a table or box this runs only on the last pass, so the single control is placed
			// and sized once.
			if (!separateCell || i == vars.length-1) {
				// The value 10 is the gap between label and control and between rows; half of it,
				// 5, pads widths and heights.
				int firstControlOffset = 10;
				int yMargin = firstControlOffset;
				if (labelModel != null) {
					Point p = new Point(xloc, yloc);
					labelModel.setLocation(p.x, p.y);
					// The label is its text width plus 5 wide and its font height plus 5 tall. A
					// 60-pixel title gives 65, and xloc then moves 75 to the right for the
					// control.
					Dimension size = new Dimension(
							metrics(label).stringWidth(label.getTitle())
									+ firstControlOffset/2, metrics(label).getHeight()
									+ firstControlOffset/2);
					labelModel.setSize(size.width, size.height);

					xloc += size.width + firstControlOffset;
				}
				Point p = new Point(xloc, yloc);
				controlModel.setLocation(p.x, p.y);
				// A vertical line is font height plus 5 wide and min(length, 50) digit widths plus
				// 5 tall. The next line goes to its right at base.y.
				if (vertical) {
					int ll = Math.min(logicalLen, 50);
					Dimension size = new Dimension(metrics(control).getHeight()
							+ (firstControlOffset / 2), metrics(control)
							.stringWidth("0") * ll
							+ (firstControlOffset / 2));
					controlModel.setSize(size.width, size.height);
					xloc += size.width + firstControlOffset;
					yloc = base.y;
				} else {
					if (!separateCell) {
						// Width is min(length, 50) times the width of "0", plus 5. With a 7-pixel
						// digit and length 10 that is 75, and a check box adds 25. The next
						// variable then returns to base.x, one row height plus 10 lower.
						int ll = Math.min(logicalLen, 50);
						Dimension size = new Dimension(metrics(control)
								.stringWidth("0")
								* ll + firstControlOffset / 2,
								metrics(control).getHeight() + firstControlOffset / 2);
						if (controlType == DataPool.REPORT_CHECK_BOX) {
							// 25 is the string approximate length for the "button"
							size.width += 25;
						}
						controlModel.setSize(size.width, size.height);
						xloc = base.x;
						yloc += size.height + yMargin;
					} else {
						// For a box, minFldSizeW is 0, so the width comes from the last variable's
						// length, because this runs when i == vars.length - 1. The height is fixed
						// at 80.
						int ll = minFldSizeW > 0 ? minFldSizeW
								: logicalLen;
						ll = Math.min(ll, 50);
						Dimension size = new Dimension(
								(metrics(control).stringWidth("0") * ll)
										+ (firstControlOffset / 2), 80);
						controlModel.setSize(size.width, size.height);
					}
				}
			}
		}
		// control is still null only when vars is empty. Otherwise one event, with the literal
		// values "old" and "new", is fired on the last model made.
		if(control != null) {
			controlModel.firePropertyChange("veltera.datapool",
					"old", "new");
		}
	}

	/**
	 * Collects the positive group numbers of radio buttons already in the section. For each group
	 * needed, it takes the smallest positive number not in that set and adds it, so picks never
	 * repeat. With existing {1, 3} and needed 2, the result is {2, 4}.
	 */
	private int[] getNewGroupIds(ReportSectionModel sectionModel, int needed) {
		List comps = sectionModel.getComponents(); 
		Set existing = new HashSet();
		for(Iterator iter = comps.iterator(); iter.hasNext(); ) {
			ReportComponentModel comp = (ReportComponentModel) iter.next();
			if(comp.getTarget() instanceof ReportRadioButton) {
				ReportRadioButton rb = (ReportRadioButton)comp.getTarget();
				if(rb.getGroup() > 0) {
					existing.add(rb.getGroup());
				}
			}
		}
		int[] out = new int[needed];
		for(int i = 0; i < needed; i++) {
			out[i] = 1;
			while(existing.contains(out[i])) {
				out[i]++;
			}
			existing.add(out[i]);
		}
		return out;
	}
	
	/**
	 * Make a list of radio buttons.
	 * 
	 * @param base
	 * @param vars
	 * @param parentModel
	 */
	private void makeRadioButtons(Point base,
			VariableType[] vars,
			ReportSectionModel parentModel) {
		// Opens the dialog on the active workbench window's shell. A null result means nothing is
		// created.
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		Shell shell = window.getShell();
		DataPoolMakeRadioButtonDialog d = new DataPoolMakeRadioButtonDialog(shell,
				vars);
		String[] values = d.openDialog();
		if (values == null) {
			return;
		}
		int xloc = base.x;
		int yloc = base.y;

		ReportModel model = parentModel.getReportModel();
		ScreenProgram program = model.getScreenProgram();
		// values[i] pairs with vars[i] and groupIds[i], so the dialog's array must not be longer
		// than vars.
		int[] groupIds = getNewGroupIds(parentModel, values.length);
		for (int i = 0; i < values.length; i++) {
			// Each comma-separated token becomes one button in group i. StringTokenizer skips
			// empty tokens, so "A,,B" gives two buttons.
			StringTokenizer st = new StringTokenizer(values[i], ",");
			while (st.hasMoreTokens()) {
				ReportRadioButton newButton = new ReportRadioButton();
				newButton.setGroup(groupIds[i]);
				ReportComponentModel newModel = ReportComponentFactory
						.getNewObject(newButton);
				String title = st.nextToken();

				newButton.setTitle(title);
				newButton.setValueVariable(vars[i].getName());
				ISPPreferenceInitializer.reportDesignerInitialize(newButton,
						VelteraBeanConstants.getTypeName(newButton.getType()),
						VelteraScreenPainterPlugin.getDefault()
								.getPreferenceStore(), program);
				String name = program.getDefaultReportElementName(
						model.getName(), newButton.getType());
				newButton.setName(name);
				program.registerReportControlName(name);
				parentModel.addComponent(-1, newModel, true);
				newModel.setParent(parentModel);
				newModel.setLocation(xloc, yloc);
				// Width is min(title length, 50) digit widths plus 30, and height is font height
				// plus 5. All buttons stack in one column, 10 apart, across every group.
				int ll = Math.min(title.length(), 50);
				Dimension size = new Dimension(metrics(newButton).stringWidth("0")
						* ll + 30, metrics(newButton).getHeight() + 5);
				newModel.setSize(size.width, size.height);
				yloc += size.height + 10;
			}
		}
	}

	/**
	 * The shared JLabel serves only as a source of FontMetrics for the control's font.
	 */
	private FontMetrics metrics(ReportControl control) {
		return targetLabel.getFontMetrics(control.getFont(true).getFont());
	}

	/**
	 * Returns the value read at construction; the preference is not read again.
	 */
	public boolean getApplyEFDNames() {
		return useXfdNames;
	}

	/**
	 * Returns the shared static array itself, so changes by a caller affect every instance.
	 */
	public int[] getTypes() {
		return types;
	}

	/**
	 * This matches the switch's default branch in createNewComponentsUsingVariables.
	 */
	public int getDefaultType() {
		// entry field
		return DataPool.REPORT_ENTRY_FIELD;
	}

}
