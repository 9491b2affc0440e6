/*
 * Imports Acubench screen files into screen programs through the import wizard and checks the
 * models read back from the resulting isp files. Most tests start from the same custmnt.psf
 * resource. importVariant copies it, replaces chosen texts in it, writes it under a new name and
 * imports it. The checks then cover cell sizes, grid settings, fonts, frames, working-storage and
 * linkage items, unsupported objects, bars and report sections. importWithCellSize drives the
 * wizard's page by hand to set the cell-size options. The control and window helpers reopen the
 * imported isp file and return its first screen section or a control in it.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.types.BarPixelLineSetting;
import com.veltera.screenpainter.beans.types.BarPixelLineSettingList;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridRowSetting;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AcubenchProgramImportWizardTest {

	@Test
	void acubenchProgramBecomesAScreenProgram(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbimport");
		Workbench.resources(dir, "import/acubench/project/screens/custmnt.psf");
		// The unchanged resource is imported as custmnt, so the result lands in
		// screen/custmnt.isp.
		assertTrue(Workbench.finishImport(new AcubenchProgramImportWizard(), project, dir, "custmnt"));
		IFile file = project.getFolder("screen").getFile("custmnt.isp");
		assertTrue(file.exists());
		ScreenProgram program = new ScreenProgram(file);
		AbstractBeanWindow[] windows = program.getScreenSections();
		assertEquals(1, windows.length);
		assertEquals("CUST-SCREEN", windows[0].getName());
		assertEquals("Customers", windows[0].getTitle());
		AbstractBeanControl[] controls = windows[0].getComponents();
		// Label, entry field and push button are expected in this order, matching the casts below.
		assertEquals(3, controls.length);
		assertEquals("Name:", ((SwingLabel) controls[0]).getTitle());
		assertEquals("CUST-NAME", ((SwingEntryField) controls[1]).getValueVariable());
		assertEquals("OK", ((SwingPushButton) controls[2]).getTitle());
		// The variable named by the entry field must also exist in the program's variable list,
		// not only on the control.
		assertNotNull(program.getResourceRegistry().getVariableTypeList().findVariable("CUST-NAME"));
		// The event code from the screen file ends up in the program's event paragraphs.
		assertTrue(program.getEventParagraphs().getBody().contains("MOVE 1 TO EXIT-PUSHED."));
	}

	@Test
	void cellSizeFactorsApplyOnlyWhileChangingTheCellSizeIsChosen(@TempDir Path dir) throws Exception {
		// Both imports read the same copied file, and each goes into its own project so the
		// results can be compared.
		Workbench.resources(dir, "import/acubench/project/screens/custmnt.psf");
		IProject changed = Workbench.velteraProject("acbcellchanged");
		assertTrue(importWithCellSize(changed, dir, true, "2"));
		// the factor 2 stays stored, but the cell size is no longer to be changed
		IProject kept = Workbench.velteraProject("acbcellkept");
		assertTrue(importWithCellSize(kept, dir, false, null));
		// A base cell width of 10 times the factor 2 gives 20 when changing is chosen; without it,
		// the width stays 10.
		assertEquals(20, window(changed).getCellWidth());
		assertEquals(10, window(kept).getCellWidth());
	}

	@Test
	void gridFontNamesOfSeveralWordsDoNotSwallowTheNextSetting(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbgridfonts");
		// Adds a grid before the end of the screen data, and leaves some font values with spaces
		// and no quotes directly before the closing parenthesis.
		assertTrue(importVariant(project, dir, "custgrid", "END\nEND_SPDATA", "BEGIN GRID Screen1-Gr-1\n"
				+ "(NAME)=GR-1\nLINE=6\nCOLUMN=2\nSIZE=40\nLINES=5\n"
				+ "COLUMNS' SETTING=(X=1, NAME=\"Code\", FONT=Courier New)\n"
				+ "COLUMNS' SETTING=(X=2, NAME=\"Name\")\n"
				+ "ROWS' SETTING=(Y=1, COLOR=5, FONT=Times New Roman)\n"
				+ "ROWS' SETTING=(Y=2, COLOR=6)\n"
				+ "CELLS' SETTING=(X=1, Y=1, DATA=\"abc\", FONT=Times New Roman)\n"
				+ "CELLS' SETTING=(X=2, Y=1, DATA=\"def\")\n"
				+ "END\nEND\nEND_SPDATA"));
		SwingGrid grid = (SwingGrid) control(project, "custgrid", SwingGrid.class);
		// Two column settings mean the unquoted font name did not take in the second setting's
		// line.
		assertEquals(2, grid.getColumnSettings().getSettingCount());
		// The font name is compared in upper case, so the check does not depend on how the
		// importer cases it.
		assertEquals("COURIER NEW",
				((GridColumnSetting) grid.getColumnSettings().getSettingAt(0)).getFont().getName().toUpperCase());
		assertEquals("Name", ((GridColumnSetting) grid.getColumnSettings().getSettingAt(1)).getColumnName());
		assertEquals(2, grid.getRowSettings().getSettingCount());
		// The second row keeps its color, 6, after the first row's font of several words.
		assertEquals(6, ((GridRowSetting) grid.getRowSettings().getSettingAt(1)).getColor().getColor());
		assertEquals(2, grid.getCellSettings().getSettingCount());
		assertEquals("def", ((GridCellSetting) grid.getCellSettings().getSettingAt(1)).getData());
	}

	@Test
	void measuringFontAndFrameAlternateAreImportedAsWritten(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbsettings");
		// The first pair adds font variable, font and measuring font lines after the cell height,
		// and the second pair inserts a frame before the push button.
		assertTrue(importVariant(project, dir, "custsets",
				"CELL HEIGHT=10\n", "CELL HEIGHT=10\nFONT VARIABLE=WIN-FONT\nFONT=Arial/10\nMEASURING FONT=Courier New/12\n",
				"BEGIN PUSH_BUTTON", "BEGIN FRAME Screen1-Fr-1\n(NAME)=FR-1\nLINE=6\nCOLUMN=2\nSIZE=20\nLINES=2\n"
						+ "ALTERNATE=0\nEND\nBEGIN PUSH_BUTTON"));
		AbstractBeanWindow window = new ScreenProgram(project.getFolder("screen").getFile("custsets.isp"))
				.getScreenSections()[0];
		assertEquals("Courier New", window.getMeasuringFont().getName());
		// The measuring font keeps the size given after the slash, 12, as well as its name.
		assertEquals(12, (int) window.getMeasuringFont().getSize());
		// ALTERNATE=0 must come through as false.
		assertFalse(((SwingFrame) control(project, "custsets", SwingFrame.class)).isAlternate());
	}

	@Test
	void workingStorageConstantsDoNotDuplicateOrBreakTheImport(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbconstants");
		// A level 78 item, that is a constant, with a default value; it is reused with its index
		// changed in the second import.
		String constant = "[FDITEM1_WORKING_STORAGE]\nM_STRNAME=NAME-LEN\nM_NITEMLEVEL=78\nM_STRDEFAULTVALUE=30\n";
		// a record followed by a constant is imported once
		assertTrue(importVariant(project, dir, "custconst", "[FDITEM1_WORKING_STORAGE]\nM_STRNAME=CUST-CODE\n"
				+ "M_NITEMLEVEL=77\nM_STRPIC=9(6)\n", constant));
		VariableType[] vars = new ScreenProgram(project.getFolder("screen").getFile("custconst.isp"))
				.getResourceRegistry().getVariableTypeList().getVariables();
		// CUST-NAME must appear exactly once, so the constant after it did not make the record be
		// added twice.
		assertEquals(1, Arrays.stream(vars).filter(v -> v.getName().equals("CUST-NAME")).count());
		// a working storage of constants only is imported too
		assertTrue(importVariant(project, dir, "custonly", "[FDITEM0_WORKING_STORAGE]\nM_STRNAME=CUST-NAME\n"
				+ "M_NITEMLEVEL=1\nM_STRPIC=X(30)\n", constant.replace("FDITEM1", "FDITEM0"),
				"[FDITEM1_WORKING_STORAGE]\nM_STRNAME=CUST-CODE\nM_NITEMLEVEL=77\nM_STRPIC=9(6)\n"
						+ "{{@DataItem_m_strDescriptionFDITEM1\n@}}\n", "", "VALUE VARIABLE=CUST-NAME\n", ""));
		// Only the existence of the file is checked: the import must finish and write the program.
		assertTrue(project.getFolder("screen").getFile("custonly.isp").exists());
	}

	@Test
	void topLevelElementaryLinkageItemIsImported(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acblinkage");
		// A level 5 linkage item with no group above it is put after the linkage description.
		assertTrue(importVariant(project, dir, "custlink", "{{@FD_m_strDescriptionLK\n@}}\n",
				"{{@FD_m_strDescriptionLK\n@}}\n[FDITEM0_LINKAGE_SECTION]\nM_STRNAME=LK-CODE\nM_NITEMLEVEL=5\n"
						+ "M_STRPIC=9(6)\n{{@DataItem_m_strDescriptionFDITEM0\n@}}\n"));
		assertNotNull(new ScreenProgram(project.getFolder("screen").getFile("custlink.isp")).getResourceRegistry()
				.getVariableTypeList().findVariable("LK-CODE"));
	}

	@Test
	void unsupportedObjectInAFrameEndsAtItsOwnEnd(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbunsupported");
		// A CSCTRL object with its own END is nested in the frame, so the frame's ALTERNATE line
		// and END come after it.
		assertTrue(importVariant(project, dir, "custunsup", "BEGIN PUSH_BUTTON",
				"BEGIN FRAME Screen1-Fr-1\n(NAME)=FR-1\nLINE=6\nCOLUMN=2\nSIZE=20\nLINES=2\n"
						+ "BEGIN CSCTRL\nEND\nALTERNATE=0\nEND\nBEGIN PUSH_BUTTON"));
		// ALTERNATE=0 is still applied to the frame, which shows that the inner END closed only
		// the unsupported object.
		assertFalse(((SwingFrame) control(project, "custunsup", SwingFrame.class)).isAlternate());
		// The push button after the frame is still imported, so the nesting did not eat the rest
		// of the screen.
		assertEquals("OK", ((SwingPushButton) control(project, "custunsup", SwingPushButton.class)).getTitle());
	}

	@Test
	void barKeepsItsShiftsAndShadings(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbbar");
		assertTrue(importVariant(project, dir, "custbar", "BEGIN PUSH_BUTTON",
				"BEGIN BAR Screen1-Ba-1\n(NAME)=BA-1\nLINE=6\nCOLUMN=2\nSIZE=20\nKIND=Horizontal\n"
						+ "LEADING-SHIFT=(1,2)\nTRAILING-SHIFT=(3,4)\nSHADING=(1,3)\nEND\nBEGIN PUSH_BUTTON"));
		BarPixelLineSettingList lines = ((SwingBar) control(project, "custbar", SwingBar.class)).getPixelLineSettings();
		assertEquals(2, lines.getSettingCount());
		BarPixelLineSetting second = (BarPixelLineSetting) lines.getSettingAt(1);
		assertEquals(2, second.getLeadingShift());
		assertEquals(4, second.getTrailingShift());
		// The second line takes the second value of each list: leading shift 2, trailing shift 4,
		// shading 3.
		assertEquals(3, second.getShading().getValue());
	}

	@Test
	void reportSectionsKeepTheirPrintConditionsAndALineItsSize(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbreport");
		// Adds a report with header and footer print conditions and a detail section holding one
		// line of SIZE=300 and LINE=100.
		assertTrue(importVariant(project, dir, "custrpt", "BEGIN_RWDATA\n", "BEGIN_RWDATA\nBEGIN REPORT Report1\n"
				+ "(NAME)=CUST-REPORT\n"
				+ "BEGIN SECTION REPORT_HEADER\n(NAME)=RH-1\nPRINT CONDITION=CUST-CODE > 0\nLINES=100\nEND\n"
				+ "BEGIN SECTION DETAIL\n(NAME)=DE-1\nBEGIN RPT.LINE Report1-Ln-1\n(NAME)=LN-1\nSIZE=300\n"
				+ "LINE=100\nEND\nEND\n"
				+ "BEGIN SECTION REPORT_FOOTER\n(NAME)=RF-1\nPRINT CONDITION=CUST-CODE > 1\nLINES=100\nEND\n"
				+ "END\n"));
		Report report = new ScreenProgram(project.getFolder("screen").getFile("custrpt.isp")).getReports()[0];
		assertEquals("CUST-CODE > 0", report.getHeader().getPrintCondition());
		// The checks expect LINES=100 and LINE=100 to read back as 1 and SIZE=300 as 3, with a
		// delta of 0, that is exact.
		assertEquals(1, report.getHeader().getLines(), 0);
		ReportControl line = report.getDetailAt(0).getComponents()[0];
		assertEquals(3, line.getSize(), 0);
		assertEquals(1, line.getLine(), 0);
		assertEquals("CUST-CODE > 1", report.getFooter().getPrintCondition());
	}

	@Test
	void screenFontWithASizeNeedsNoFontVariable(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbfont");
		// Only FONT=Arial/10 is added after the cell height, with no FONT VARIABLE line.
		assertTrue(importVariant(project, dir, "custfont", "CELL HEIGHT=10\n", "CELL HEIGHT=10\nFONT=Arial/10\n"));
		AbstractBeanWindow[] windows = new ScreenProgram(project.getFolder("screen").getFile("custfont.isp"))
				.getScreenSections();
		assertEquals(1, windows.length);
		assertEquals("Arial", windows[0].getFont().getName());
	}

	@Test
	void topLevelElementaryItemIsImported(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbelementary");
		// String.replace changes every level 77 line to level 5, not only the first.
		assertTrue(importVariant(project, dir, "custelem", "M_NITEMLEVEL=77\n", "M_NITEMLEVEL=5\n"));
		VariableType code = new ScreenProgram(project.getFolder("screen").getFile("custelem.isp")).getResourceRegistry()
				.getVariableTypeList().findVariable("CUST-CODE");
		assertNotNull(code);
		// The item stays elementary: it is found by name and has no children.
		assertEquals(0, code.getChildCount());
	}

	/**
	 * Imports the test program custmnt.psf, with each pair of texts (what, by what) replaced, as
	 * NAME.psf into the project.
	 */
	private static boolean importVariant(IProject project, Path dir, String name, String... replacements)
			throws Exception {
		// Each call reads a fresh copy of the resource into its own temporary folder, so earlier
		// replacements never carry over.
		String psf = Files.readString(Workbench.resources(Files.createTempDirectory("psf"),
				"import/acubench/project/screens/custmnt.psf").resolve("custmnt.psf"));
		// Texts are taken in pairs, target then replacement; an odd count throws
		// ArrayIndexOutOfBoundsException on the last target.
		for (int i = 0; i < replacements.length; i += 2) {
			// A target that is missing fails the test at once, instead of letting an unchanged
			// file be imported and checked.
			assertTrue(psf.contains(replacements[i]), replacements[i]);
			// replace changes every occurrence of the target, not just the first one.
			psf = psf.replace(replacements[i], replacements[i + 1]);
		}
		Files.writeString(dir.resolve(name + ".psf"), psf);
		// The name picks which psf file in the folder is imported, so several variants can share
		// one folder and one project.
		return Workbench.finishImport(new AcubenchProgramImportWizard(), project, dir, name);
	}

	private static AbstractBeanControl control(IProject project, String name, Class<?> type) {
		AbstractBeanControl[] controls = new ScreenProgram(project.getFolder("screen").getFile(name + ".isp"))
				.getScreenSections()[0].getComponents();
		// Returns the first control of the type in the first screen section; orElseThrow gives
		// NoSuchElementException if there is none.
		return Arrays.stream(controls).filter(type::isInstance).findFirst().orElseThrow();
	}

	private static boolean importWithCellSize(IProject project, Path dir, boolean change, String widthFactor)
			throws Exception {
		return ui(() -> {
			AcubenchProgramImportWizard wizard = new AcubenchProgramImportWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// The controls array is scanned by index, because the factor's Text is taken to be the
			// control right after its label.
			Control[] controls = Workbench.controls(wizard.getPages()[0].getControl()).toArray(new Control[0]);
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof Button && ((Button) controls[i]).getText().equals("Change the original cell size")) {
					((Button) controls[i]).setSelection(change);
					controls[i].notifyListeners(SWT.Selection, new Event());
				} else if (widthFactor != null && controls[i] instanceof Label
						&& ((Label) controls[i]).getText().equals("Cell Width Factor")) {
					((Text) controls[i + 1]).setText(widthFactor);
				}
			}
			// The custmnt entry is checked after the options are set, so the options are in place
			// before the import runs.
			Workbench.checkImportFiles(wizard.getPages()[0].getControl(), dir, "custmnt");
			// performFinish runs only when canFinish allows it; otherwise false is returned with
			// no import.
			boolean finished = wizard.canFinish() && wizard.performFinish();
			dialog.close();
			return finished;
		});
	}

	private static AbstractBeanWindow window(IProject project) {
		// The first screen section of the program imported as custmnt, where the cell width is
		// read.
		return new ScreenProgram(project.getFolder("screen").getFile("custmnt.isp")).getScreenSections()[0];
	}
}
