package com.veltera.screenpainter;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.Alphabet;
import com.veltera.screenpainter.beans.types.AlphabetList;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.util.PluginUtilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;

public class CodeGenerator {
	/**
	 * Line delimiter used for the lines that are appended directly rather than through the
	 * formatter.
	 */
	private final String eol = PluginUtilities.getLineDelimiter();

	/**
	 * Sorts ascending by tab order. Equal orders compare as 0, and Arrays.sort on objects is
	 * stable, so those pages keep their given order.
	 */
	private static final Comparator<TabOrderable> tabOrderComparator = new Comparator<TabOrderable>() {
		public int compare(TabOrderable t1, TabOrderable t2) {
			return t1.getTabOrder() - t2.getTabOrder();
		}
	};

	/**
	 * The TreeMaps keep buffered controls ordered by control id or by handle name.
	 */
	private static class EventProcBuffers {
		Map<Integer, ScreenElement> controlIdBuffers = new TreeMap<Integer, ScreenElement>();
		Map<String, ScreenElement> controlHandleBuffers = new TreeMap<String, ScreenElement>();
		List<AbstractBeanWindow> screenSectionBuffers = new ArrayList<AbstractBeanWindow>();
		String otherEx;
	}

	private ScreenProgram screenProgram;
	private IFile programFile;

	private CobolFormatter formatter;
	private boolean decPointComma;
	private boolean generateForChecking;
	private boolean generateForScreenTest;

	private String writeDeclarativeArea(DataSet[] referencedDataSets,
			ScreenFD_SL[] slFiles, FileEntry[] fileEntries,
			DataDefinition dataDefinition) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getDeclarativeBegin());
		// The declaratives block appears only if there are file entries, data sets or a non-empty
		// editor body. The begin and end tags are written in every case.
		if (fileEntries.length > 0 || referencedDataSets.length > 0
				|| (dataDefinition != null && dataDefinition.getBody()
						.length() > 0)) {
			sb.append(formatter.formatLine("declarative" + "s."));
			if (fileEntries.length > 0) {
				getFileEntriesCode(fileEntries, sb, FileEntry.Type.DECLARATIVES);
			}
			if (referencedDataSets.length > 0) {
				sb.append(formatter.formatLine("input-error section."));
				sb.append(formatter
						.formatLine("    use after standard error procedure on input."));
				sb.append(formatter.formatLine("0100-decl."));
				sb.append(formatter.formatLine("    exit."));
				sb.append(formatter.formatLine("i-o-error section."));
				sb.append(formatter
						.formatLine("    use after standard error procedure on i-o."));
				sb.append(formatter.formatLine("0200-decl."));
				sb.append(formatter.formatLine("    exit."));
				sb.append(formatter.formatLine("output-error section."));
				sb.append(formatter
						.formatLine("    use after standard error procedure on output."));
				sb.append(formatter.formatLine("0300-decl."));
				sb.append(formatter.formatLine("    exit."));
				// Each selected file gets its own error section. A missing FD attribute entry
				// still generates it; only an explicit write-declaratives off skips it.
				for (int i = 0; i < slFiles.length; i++) {
					if (!mustGenerateIOParagraphs(slFiles[i])) {
						continue;
					}
					FDAttributes fdAttributes = screenProgram.getFileSection()
							.getFDAttributes(slFiles[i].getFdName());
					if (fdAttributes != null
							&& !fdAttributes.isWriteDeclaratives()) {
						continue;
					}
					sb.append(formatter.formatLine(slFiles[i].getFdName()
							.toLowerCase() + "-error section."));
					sb.append(formatter
							.formatLine("    use after standard error procedure on "
									+ slFiles[i].getFdName().toLowerCase()
									+ "."));
					// A perform is added only for setting 1 and a non-empty paragraph name.
					if (slFiles[i].getFileDescriptor().getIOParagraphsCodeGen()
							.getValue() == 1) {
						String declParagraphName = slFiles[i]
								.getFileDescriptor().getIOParagraphs()
								.getParagraphByName("Declaratives")
								.getParagraphName();
						if (declParagraphName != null
								&& declParagraphName.length() > 0) {
							sb.append(formatter.formatLine("    perform "
									+ declParagraphName + "."));
						}
					}
				}
			}
			if (dataDefinition != null
					&& dataDefinition.getBody().length() > 0) {
				// Checking mode writes fixed marker lines instead of the normal comments around
				// the editor body.
				if (generateForChecking) {
					sb.append("      *> ##### DECLARATIVES START #####");
					sb.append(eol);
				} else {
				    writeComment(sb, "start declaratives editor code");
				}
				sb.append(dataDefinition.getBody() + eol);
				if (generateForChecking) {
					sb.append("      *> ##### DECLARATIVES END #####");
					sb.append(eol);
				} else {
                    writeComment(sb, "end declaratives editor code");
				}
			}
			sb.append(formatter.formatLine("end declarative" + "s."));
		}
		writeComment(sb, IsTaggedAreaManager.getDeclarativeEnd());
		return sb.toString();
	}

	private String writeProcedureUsingArea(
			VariableTypeList procedureVariableList) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getProcedureUsingBegin());
		StringBuilder isProcedure = new StringBuilder("procedure division");
		// In screen-test mode this is just "procedure division." with no parameters.
		if (!generateForScreenTest) {
			String usingList = screenProgram.getUsingVariables();
			if (usingList == null) {
				usingList = "";
			}

			VariableTypeList[] refDataDefVarLists = screenProgram
					.getDataDefinitionVariables();
			VariableTypeList refDataDefLnkList = refDataDefVarLists[1];
			if (refDataDefLnkList == null) {
				refDataDefLnkList = new VariableTypeList();
			}

			int pos = 0;
			// "{ALL}" stands for every 01/77 linkage item, so the list is not split.
			boolean usingAll = "{ALL}".equals(usingList);
			String[] usingArray = null;
			if (!usingAll) {
				usingArray = usingList.split("\\,");
			}
			StringBuilder usingLine = new StringBuilder();
			// Procedure variables come first, then the data-definition linkage ones. With an
			// explicit list, names keep the list order within each variable list. A name found in
			// both lists, or given twice, is appended more than once. Example: "A,B" with both at
			// level 01 in linkage gives "procedure division using A B."
			for (VariableTypeList vl : new VariableTypeList[] {
					procedureVariableList, refDataDefLnkList }) {
				if (usingAll) {
					VariableType[] procVarList = vl.get01or77Variables(true);
					for (VariableType vt : procVarList) {
						if (vt.isInLinkage()) {
							if (vt.getLevelAsInt() == 01
									|| vt.getLevelAsInt() == 77) {
								usingLine.append(" ");
								usingLine.append(vt.getName());
							}
						}
					}
				} else {
					for (String usingVarName : usingArray) {
						VariableType vt = vl.findVariable(usingVarName);
						if (vt != null) {
							if (vt.isInLinkage()) {
								if (vt.getLevelAsInt() == 01
										|| vt.getLevelAsInt() == 77) {
									usingLine.append(" ");
									usingLine.append(vt.getName());
								}
							}
						}
					}
				}
			}

			if (usingLine.length() > 0) {
				isProcedure.append(" using");
				isProcedure.append(usingLine);
				pos = isProcedure.length();
			}

			// Chaining is emitted only when no using item was found, so a program never gets both
			// clauses. Index 0 holds the non-linkage data-definition variables, while the using
			// pass above reads index 1.
			if (pos <= 0) {
				// Level 01/77 items outside the Linkage Section are coded
				// as "chaining"

				String chainingList = screenProgram.getChainingVariables();
				if (chainingList == null) {
					chainingList = "";
				}
				String[] chainingArray = chainingList.split("\\,");
				VariableTypeList vtl = refDataDefVarLists[0];
				if (vtl == null) {
					vtl = new VariableTypeList();
				}
				StringBuilder param = new StringBuilder();
				for (VariableTypeList vl : new VariableTypeList[] {
						procedureVariableList, vtl }) {
					for (String chainingVarName : chainingArray) {
						VariableType vt = vl.findVariable(chainingVarName);
						if (vt != null && !vt.isInLinkage()) {
							if (vt.getLevelAsInt() == 01
									|| vt.getLevelAsInt() == 77) {
								param.append(" ");
								param.append(vt.getName());
							}
						}
					}
				}
				if (param.length() > 0) {
					isProcedure.append(" chaining");
					isProcedure.append(param);
				}
			}
		}
		isProcedure.append(".");
		sb.append(formatter.formatLine(isProcedure.toString()));
		writeComment(sb, IsTaggedAreaManager.getProcedureUsingEnd());
		return sb.toString();
	}

	private String writeOriginalProcedure(String originalProcedure) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getOriginalProcedureBegin());
		if (generateForChecking) {
			sb.append("      *> ##### EVENT PARAGRAPH HEADER #####");
			sb.append(eol);
			sb.append("      *> ##### EVENT PARAGRAPH START #####");
			sb.append(eol);
		}
		sb.append(originalProcedure);
		// The end marker is appended right after the text, so originalProcedure must already end
		// with a line delimiter or the marker joins its last line.
		if (generateForChecking) {
			sb.append("      *> ##### EVENT PARAGRAPH END #####");
			sb.append(eol);
		}
		writeComment(sb, IsTaggedAreaManager.getOriginalProcedureEnd());
		return sb.toString();
	}

	private String writeCopyProcedure(boolean mergeFiles,
			ScreenFD_SL[] slFiles, StringBuilder procedureCode,
			StringBuilder eventCode, StringBuilder menuCode,
			StringBuilder reportCode, StringBuilder addCode, String filename,
			IContainer container) {
		StringBuilder sb = new StringBuilder();
		String fileEx, fileName;
		writeComment(sb, IsTaggedAreaManager.getCopyProcedureBegin());
		if (!generateForScreenTest) {
			// The message copybook is left out in screen-test mode.
			sb.append(formatter.formatLine("copy \"ismsg.cpy\"."));
		}

		// Without merging, each copy statement names filename plus the configured suffix and is
		// always written. The copied file itself is produced only when its generate flag is set.
		if (mergeFiles) {
			sb.append(procedureCode);
		} else {
			fileEx = screenProgram.getProcedureFileSuffix();
			fileName = filename + fileEx;
			sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
			if (screenProgram.getGenerateProcedureFile()) {
				getProcedureFile(container, filename, procedureCode.toString());
			}
		}

		if (menuCode != null) {
			if (mergeFiles) {
				sb.append(menuCode);
			} else {
				fileEx = screenProgram.getMenuFileSuffix();
				fileName = filename + fileEx;
				sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
				if (screenProgram.getGenerateMenuFile()) {
					getMenuFile(container, filename, menuCode.toString());
				}
			}
		}

		// Editor event code, file procedures and the report part are left out in screen-test mode.
		// The event area and addCode are still emitted.
		if (!generateForScreenTest) {

			// Here we get all the content defined using editor

			if (generateForChecking) {
				eventCode.append("      *> ##### EVENT PARAGRAPH START #####");
				eventCode.append(eol);
			} else {
			    writeComment(eventCode, "start event editor code");
			}
			eventCode.append(screenProgram.getEventParagraphs().getBody());
			eventCode.append(eol);
			if (generateForChecking) {
				eventCode.append("      *> ##### EVENT PARAGRAPH END #####");
				eventCode.append(eol);
			} else {
                writeComment(eventCode, "end event editor code");
			}

			if (VelteraScreenPainterPlugin
					.getBooleanFromStore("veltera.fileproc.checked")) {
				for (int i = 0; i < slFiles.length; i++) {
					if (slFiles[i].getFileDescriptor().getIOParagraphsCodeGen()
							.getValue() == 1) {

						if (generateForChecking) {
							com.veltera.filedesigner.CodeGenerator cg = new com.veltera.filedesigner.CodeGenerator(
									slFiles[i], formatter.getGenerationMode());
							cg.generatePRC(eventCode);
						} else {
							fileEx = VelteraScreenPainterPlugin
									.getStringFromStore("veltera.fileproc.suffix");
							fileName = slFiles[i].getFdName() + fileEx;

							eventCode.append(formatter.formatLine("copy \""
									+ fileName + "\"."));
							// In checking mode the file procedure is generated inline into the
							// event code. Otherwise only a copy statement is written, and the
							// procedure file is generated only when it is not already found in the
							// project.
							if (screenProgram.getGenerateReferencedDataLayouts()
									&& !findFile(fileName, programFile.getProject())) {
								// this is the standard veltera file procedure
								com.veltera.filedesigner.CodeGenerator cg = new com.veltera.filedesigner.CodeGenerator(
										slFiles[i], formatter.getGenerationMode());
								cg.generatePRC();
							}
						}
					}
				}
			}

			if (reportCode != null) {
				if (mergeFiles) {
					sb.append(reportCode);
				} else {
					fileEx = screenProgram.getReportFileSuffix();
					fileName = filename + fileEx;
					sb.append(formatter.formatLine("copy \"" + fileName
							+ "\"."));
					if (screenProgram.getGenerateReportFile()) {
						getReportFile(container, filename, reportCode.toString());
					}
				}
			}
		}
		// Event code is merged or copied last because the steps above append the editor body and
		// the file procedures to it. Anything added to eventCode after this point is lost. The
		// caller's builder is changed in place.
		if (mergeFiles) {
			sb.append(eventCode);
		} else {
			fileEx = screenProgram.getEventFileSuffix();
			fileName = filename + fileEx;
			sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
			if (screenProgram.getGenerateEventFile()) {
				getEventFile(container, filename, eventCode.toString());
			}
		}

		sb.append(addCode);
		writeComment(sb, IsTaggedAreaManager.getCopyProcedureEnd());
		return sb.toString();
	}

	private String writeCopyLinkageArea(boolean mergeFiles,
			StringBuilder linkageCode, String filename, IContainer container) {
		StringBuilder sb = new StringBuilder();
		// In screen-test mode nothing is written, not even the area tags. Empty linkage code gives
		// the tags with no copy statement.
		if (!generateForScreenTest) {

			writeComment(sb, IsTaggedAreaManager.getCopyLinkageBegin());
			if (linkageCode.length() > 0) {
				if (mergeFiles) {
					sb.append(linkageCode);
				} else {
					String fileEx = screenProgram.getLinkageFileSuffix();
					String fileName = filename + fileEx;
					sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
					if (screenProgram.getGenerateLinkageFile()) {
						getLinkageFile(container, filename,
								linkageCode.toString());
					}
				}
			}
			writeComment(sb, IsTaggedAreaManager.getCopyLinkageEnd());
		}
		return sb.toString();
	}

	private String writeCopyScreenArea(boolean mergeFiles,
			StringBuilder screenCode, String filename, IContainer container) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getCopyScreenBegin());
		if (mergeFiles) {
			sb.append(screenCode);
		} else {
			String fileEx = screenProgram.getScreenFileSuffix();
			String fileName = filename + fileEx;
			sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
			if (screenProgram.getGenerateScreenFile()) {
				getScreenFile(container, filename, screenCode.toString());
			}
		}
		writeComment(sb, IsTaggedAreaManager.getCopyScreenEnd());
		return sb.toString();
	}

	private String writeDecimalPointArea() {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getDecimalPointBegin());
		if (decPointComma) {
			sb.append(formatter.formatLine("decimal-point is comma."));
		}
		writeComment(sb, IsTaggedAreaManager.getDecimalPointEnd());
		return sb.toString();
	}

	private String writeAlphabetArea() {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getAlphabetBegin());
		AlphabetList alphabetList = screenProgram.getAlphabets();
		FileEntry[] alphabetFiles = alphabetList.getFileEntries();
		// Alphabet copy files come before the alphabet clauses.
		for (FileEntry f : alphabetFiles) {
			sb.append(formatter.formatLine("copy \"" + f.getFilename() + "\"."));
		}
		Alphabet[] alphabets = alphabetList.getAlphabets();
		for (Alphabet a : alphabets) {
			// A non-empty predefined type replaces the entry list.
			if (a.getPredefinedType() != null && a.getPredefinedType().length() > 0) {
				sb.append(formatter.formatLine("alphabet " + a.getName() + " is " + a.getPredefinedType()));
			} else {
				sb.append(formatter.formatLine("alphabet " + a.getName() + " is"));
				Alphabet.Entry[] alphabetEntries = a.getEntries();
				// A comma follows every entry except the last. Example: entries e1, e2, e3 give
				// "e1," "e2," "e3".
				for (int j = 0; j < alphabetEntries.length; j++) {
					String code = "    " + alphabetEntries[j];
					if (j < alphabetEntries.length - 1) {
						code += ",";
					}
					sb.append(formatter.formatLine(code));
				}
			}
		}
		writeComment(sb, IsTaggedAreaManager.getAlphabetEnd());
		return sb.toString();
	}

	/**
	 * Files with file format value 5, or with IO paragraph code-gen value 2, get no error section.
	 */
	private static boolean mustGenerateIOParagraphs(ScreenFD_SL sl) {
		return (sl.getFileDescriptor().getFileFormat().getValue() != 5 && sl
				.getFileDescriptor().getIOParagraphsCodeGen().getValue() != 2);
	}

	private void getEventCode(AbstractBeanWindow dialog,
			Vector<AbstractTabbedPane> tabs, StringBuilder eventCode,
			Map<String, Boolean> usedParagraphNames,
			Map<String, EventProcBuffers> eventBuffers,
			Map<String, EventProcBuffers> otherEventBuffers) {
		String tabOwner;
		int tSize;

		if ((tSize = tabs.size()) > 0) {
			for (int i = 0; i < tSize; i++) {
				AbstractTabbedPane tab = tabs.get(i);

				// Tab controls that allow containers get no tab-changed paragraph.
				if (tab.isAllowContainer()) {
					continue;
				}
				eventCode.append(formatter.formatLine(getTabchangedParName(tab
						.getName()) + "."));
				TabPage[] nestedPages = getNestedPages(tab);
				if (nestedPages.length > 0) {
					// Every nested page is hidden first. The evaluate below then shows only the
					// selected one.
					StringBuilder lines = new StringBuilder();
					lines.append("    move 0 to");
					for (int j = 0; j < nestedPages.length; j++) {
						lines.append(" ").append(nestedPages[j].getVisibleVariable());
					}
					eventCode.append(formatter.formatLine(lines.toString()));
				}
				TabPage[] tabPages = tab.getPages();
				// The sort fixes the mapping of "when N" below to the Nth page in tab order,
				// counting from 1. Example: three pages with tab orders 5, 2 and 9 give "when 1"
				// for order 2, "when 2" for order 5 and "when 3" for order 9.
				Arrays.sort(tabPages, tabOrderComparator);
				if (tabPages.length > 0) {
					eventCode.append(formatter
							.formatLine("    evaluate event-data-1"));
					for (int j = 0; j < tabPages.length; j++) {
						eventCode.append(formatter.formatLine("    when "
								+ (j + 1)));
						eventCode
								.append(formatter.formatLine("       move 1 to "
										+ tabPages[j].getVisibleVariable()));
					}
					eventCode.append(formatter.formatLine("    end-evaluate."));

					if (!generateForScreenTest
							&& tab.getBeforeTabchangeDisplay() != null
							&& tab.getBeforeTabchangeDisplay().length() > 0) {
						eventCode.append(formatter.formatLine("    perform "
								+ tab.getBeforeTabchangeDisplay() + "."));
					}

					ScreenElement tabContainer = getTabControlParent(tab);
					if (tabContainer == null) {
						tabOwner = dialog.getName();
					} else if (tabContainer instanceof AbstractBeanToolbar) {
						tabOwner = tabContainer.getName()
								+ " upon "
								+ ((AbstractBeanToolbar) tabContainer)
										.getToolbarHandle();
					} else {
						tabOwner = tabContainer.getName();
					}
					eventCode.append(formatter.formatLine("    display "
							+ tabOwner + "."));

					if (!generateForScreenTest
							&& tab.getAfterTabchangeDisplay() != null
							&& tab.getAfterTabchangeDisplay().length() > 0) {
						eventCode.append(formatter.formatLine("    perform "
								+ tab.getAfterTabchangeDisplay() + "."));
					}
				}

				int k, l;
				boolean evaluateBlock = false;

				// A second evaluate is opened only if some page holds nested tabs. For that page,
				// each inner tab's value is read into event-data-1 and its own tab-changed
				// paragraph is performed, so the inner pages refresh too.
				if (tabPages.length > 0) {
					for (k = 0; k < tabPages.length; k++) {
						AbstractTabbedPane[] innerTabs = getNestedTabs(tabPages[k]);
						if (innerTabs.length > 0) {
							if (!evaluateBlock) {
								evaluateBlock = true;
								eventCode
										.append(formatter
												.formatLine("    evaluate event-data-1"));
							}
							eventCode.append(formatter
									.formatLine("       when " + (k + 1)));
							for (l = 0; l < innerTabs.length; l++) {
								eventCode.append(formatter
										.formatLine("       inquire "
												+ innerTabs[l].getName()
												+ " value in event-data-1"));
								eventCode.append(formatter
										.formatLine("       perform "
												+ getTabchangedParName(innerTabs[l]
														.getName())));
							}
						}
					}
					if (evaluateBlock) {
						eventCode.append(formatter
								.formatLine("    end-evaluate."));
					}
				}
			}
		}

		// Screen event procedures are skipped in screen-test mode, but component and toolbar event
		// code is still generated.
		if (!generateForScreenTest) {
			getScreenEventProcedures(dialog, eventCode, usedParagraphNames,
					eventBuffers, otherEventBuffers);
		}
		getComponentsEventCode(dialog.getComponents(), usedParagraphNames,
				eventBuffers, otherEventBuffers, eventCode);

		IToolbar[] toolList = dialog.getToolbars();
		for (IToolbar toolbar : toolList) {
			if (toolbar instanceof AbstractRibbon) {
				// Ribbon and status bar procedures are collected twice: once into eventBuffers
				// with false, and once into otherEventBuffers with true.
				getComponentEventProcedures((AbstractRibbon) toolbar, null,
						usedParagraphNames, eventBuffers, false);
				getComponentEventProcedures((AbstractRibbon) toolbar, null,
						usedParagraphNames, otherEventBuffers, true);
			}
			getComponentsEventCode(toolbar.getToolbarComponents(),
					usedParagraphNames, eventBuffers, otherEventBuffers,
					eventCode);
		}

		if (dialog.getStatusbar() != null) {
			getStatusbarEventProcedures(dialog.getStatusbar(), usedParagraphNames,
					eventBuffers, false);
			getStatusbarEventProcedures(dialog.getStatusbar(), usedParagraphNames,
					otherEventBuffers, true);
		}

	}
}
