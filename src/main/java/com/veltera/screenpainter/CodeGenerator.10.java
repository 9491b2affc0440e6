package com.veltera.screenpainter;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.PluginUtilities;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class CodeGenerator {

	private final String eol = PluginUtilities.getLineDelimiter();

	private ScreenProgram screenProgram;
	private ResourceRegistry resourceRegistry;
	private boolean hasDockables;
	private boolean hasMDIChildren;
	private AbstractBeanWindow[] screenSections;
	private Report[] reports;
	private String exitPushedVar;
	private String eventOccurredVar;
	private String keyStatusVar;
	private boolean ansiFormat = true;
	private CobolFormatter formatter;
	private boolean generateKeyStatus = true;
	private boolean decPointComma;
	private boolean generateForChecking;
	private boolean generateForScreenTest;
	private com.veltera.reportdesigner.CodeGenerator reportCodeGen;
	private boolean excludeVarsInProgram;

	/**
	 * Writes the crt-status 77 item and its 88 levels, and records which names the generated code
	 * uses for the key status, exit and event conditions.
	 */
	private void writeKeyStatusCode(StringBuilder dataDivBuf) {
		// Returns before the three name fields are reset, so in screen test they keep whatever an
		// earlier run left in them.
		if (generateForScreenTest) {
			// Screen Test always uses a fixed key-status declaration
			dataDivBuf.append(formatter
					.formatLine("77 key-status is special-names crt status pic 9(4) value 0."));
			dataDivBuf.append(formatter.formatLine("   88 exit-pushed value 27 13."));
			dataDivBuf.append(formatter.formatLine("   88 event-occurred value 96."));
			dataDivBuf.append(formatter.formatLine("   88 screen-no-input-field value 97."));
			dataDivBuf.append(formatter.formatLine("   88 screen-time-out value 99."));
			return;
		}
		VariableType keyStatusType = resourceRegistry.getKeyStatus();
		// The key-status type is loaded lazily; a second lookup follows the load.
		if (keyStatusType == null) {
			screenProgram.loadKeyStatusVar();
			keyStatusType = resourceRegistry.getKeyStatus();
		}
		eventOccurredVar = null;
		exitPushedVar = null;
		keyStatusVar = null;
		String kstatName = keyStatusType.getName();

		String exitPushedTmp = null;
		String eventOccurredTmp = null;

		StringBuilder buf = new StringBuilder();
		// A declaration is emitted as live code only when generation is on, no tagged area
		// supplies the key status, and the name is not already declared. Otherwise each line is
		// written commented out, with the prefix matching ansi or free format.
		boolean formatted = generateKeyStatus
				&& (screenProgram.getTaggedAreaKeyStatus() == null)
				&& canGenerate(keyStatusType.getName());
		if (!formatted) {
			if (ansiFormat)
				dataDivBuf.append("      * ");
			else
				dataDivBuf.append("*> ");
		}
		buf.append("77 ");
		buf.append(kstatName);
		buf.append(" is special-names crt status pic ");
		buf.append(keyStatusType.getPicture());

		VariableUsage usage = keyStatusType.getUsage();
		if (usage.getValue() > 0) {
			buf.append(" ");
			buf.append(usage);
		}
		buf.append(" value 0.");
		if (formatted)
			dataDivBuf.append(formatter.formatLine(buf.toString()));
		else {
			dataDivBuf.append(buf);
			dataDivBuf.append(eol);
		}
		VariableType condTypes[] = keyStatusType.getConditions();
		for (int i = 0; i < condTypes.length; i++) {
			buf = new StringBuilder();
			if (!formatted) {
				if (ansiFormat)
					buf.append("      * ");
				else
					buf.append("*> ");
			}
			buf.append("   88 ");
			buf.append(condTypes[i].getName());
			buf.append(" value ");
			String value = condTypes[i].getValue();
			if (value != null) {
				// Splits on commas and spaces, so "27, 13" gives the codes 27 and 13. Tokens that
				// are not integers are skipped. The value text itself is copied unchanged.
				StringTokenizer st = new StringTokenizer(value, ", ");
				while (st.hasMoreTokens()) {
					try {
						int keyCode = Integer.parseInt(st.nextToken().trim());
						// Only the first condition containing 27, and the first containing 96, is
						// remembered. A condition holding both only counts for 27.
						if (keyCode == 27 && exitPushedTmp == null) {
							exitPushedTmp = condTypes[i].getName();
						} else if (keyCode == 96 && eventOccurredTmp == null) {
							eventOccurredTmp = condTypes[i].getName();
						}
					} catch (NumberFormatException ex) {
						// do nothing
					}
				}
				buf.append(value);
			} else {
				// A condition with no value is written as value 0.
				buf.append("0");
			}
			buf.append(".");
			if (formatted)
				dataDivBuf.append(formatter.formatLine(buf.toString()));
			else {
				dataDivBuf.append(buf);
				dataDivBuf.append(eol);
			}
		}

		VariableType userCrtStatus;
		// userCrtStatus is assigned only when generateKeyStatus is false, because of short-circuit
		// evaluation. The else branch relies on that.
		if (generateKeyStatus
				|| (userCrtStatus = screenProgram.getCrtStatusVariable()) == null) {
			keyStatusVar = kstatName;
			exitPushedVar = exitPushedTmp;
			eventOccurredVar = eventOccurredTmp;
		} else {
			keyStatusVar = userCrtStatus.getName();
			VariableType userCondTypes[] = userCrtStatus.getConditions();
			for (int i = 0; i < userCondTypes.length
					&& (exitPushedVar == null || eventOccurredVar == null); i++) {
				String value = userCondTypes[i].getValue();
				if (value != null) {
					StringTokenizer st = new StringTokenizer(value, ", ");
					while (st.hasMoreTokens()) {
						try {
							int keyCode = Integer.parseInt(st.nextToken().trim());
							if (keyCode == 27 && exitPushedVar == null) {
								exitPushedVar = userCondTypes[i].getName();
							} else if (keyCode == 96 && eventOccurredVar == null) {
								eventOccurredVar = userCondTypes[i].getName();
							}
						} catch (NumberFormatException ex) {
							// do nothing
						}
					}
				}
			}
		}

		// Must run after detection because it overrides it: 1 forces "exit-pushed", 2 clears the
		// exit name, and any other value keeps the detected name.
		switch (screenProgram.getGenerateExitCondition()) {
		case 1:
			exitPushedVar = "exit-pushed";
			break;
		case 2:
			exitPushedVar = null;
			break;
		}
	}

	private void getDataDivisionCode(VariableType[] varTypes,
			PropertyDescriptorRegistry.ScreenTestVar[] screenTestVars, ScreenFD_SL[] slFds,
			StringBuilder dataDivBuf, StringBuilder localStorageSectionCode,
			StringBuilder threadLocalStorageSectionCode, StringBuilder linkageSectionCode,
			Set<String> allVarNamesToExclude) {
		// Copy state shared by every variable in the loop below. Consecutive variables from the
		// same copy entry and replacing phrase then produce a single COPY statement.
		String[] arr = new String[] { "", null };
		writeKeyStatusCode(dataDivBuf);
		if (generateForScreenTest) {
			StringBuilder tpl;
			if (hasDockables || hasMDIChildren) {
				dataDivBuf.append(formatter
						.formatLine("77 curr-window-handle handle of window."));
			}
			for (int i = 0; i < screenTestVars.length; i++) {
				tpl = new StringBuilder();
				tpl.append("77 ");
				tpl.append(screenTestVars[i].varname);
				tpl.append(" ");
				if (screenTestVars[i].visibleVar)
					tpl.append("pic 9");
				else
					tpl.append(new VariableUsage(screenTestVars[i].handleUsage));
				tpl.append(".");
				dataDivBuf.append(formatter.formatLine(tpl.toString()));
			}
		} else {
			StringBuilder tpl;
			String varname = "quit-mode-flag";
			if (canGenerate(varname)) {
				tpl = new StringBuilder();
				tpl.append("77 ");
				tpl.append(varname);
				tpl.append(" pic s9(5) comp-4 value 0.");
				dataDivBuf.append(formatter.formatLine(tpl.toString()));
			}
			String exitVarName = screenProgram.getExitVariable();
			VariableType exitVar;
			// The exit variable name must not be null. A name not found in the program is
			// registered as a default s9(10) 77 item.
			if (exitVarName.length() > 0
					&& (exitVar = screenProgram.findVariable(exitVarName)) == null) {
				exitVar = VariableType.getDefault77Variable(exitVarName, "s9(10)");
				resourceRegistry.registerVariable(exitVar, screenProgram, "goback variable");
			}
			if (hasDockables || hasMDIChildren) {
				varname = "curr-window-handle";
				if (canGenerate(varname)) {
					tpl = new StringBuilder();
					tpl.append("77 ");
					tpl.append(varname);
					tpl.append(" handle of window.");
					dataDivBuf.append(formatter.formatLine(tpl.toString()));
				}
			}

			// Holds names already written, so a file status or class variable shared by several
			// FDs is declared once.
			Map allFdNames = new HashMap();
			for (int i = 0; i < slFds.length; i++) {
				// indentation of the 88 level, null when no condition is written
				String statusIndent = null;
				varname = getFileStatusName(slFds[i]);
				if (varname != null) {
					// When the name is taken or already written, no 88 level is added for this FD
					// either.
					if (canGenerate(varname) && allFdNames.get(varname) == null) {
						allFdNames.put(varname, varname);

						tpl = new StringBuilder();
						tpl.append("77 ");
						tpl.append(varname);
						tpl.append(" pic x(2).");
						dataDivBuf.append(formatter.formatLine(tpl.toString()));

						statusIndent = "   ";
					}
				} else {
					// Without a named file status, an unnamed group is written so the valid-
					// condition still has a pic x(2) item, indented under the 03.
					dataDivBuf.append(formatter.formatLine("01."));
					dataDivBuf.append(formatter.formatLine("   03 pic x(2)."));
					statusIndent = "      ";
				}
				if (statusIndent != null) {
					tpl = new StringBuilder(statusIndent);
					tpl.append("88 valid-");
					tpl.append(slFds[i].getFdName());
					tpl.append(" value is \"00\" thru \"09\".");
					dataDivBuf.append(formatter.formatLine(tpl.toString()));
				}
				varname = slFds[i].getFileDescriptor().getClassVariable();
				if (varname != null && varname.length() > 0) {
					if (canGenerate(varname) && allFdNames.get(varname) == null) {
						allFdNames.put(varname, varname);
						tpl = new StringBuilder();
						tpl.append("77 ");
						tpl.append(varname);
						tpl.append(" pic x(50)");
						String className = slFds[i].getFileDescriptor().getClassName();
						if (className != null && className.length() > 0) {
							tpl.append(" value \"");
							tpl.append(className);
							tpl.append("\"");
						}
						tpl.append(".");
						dataDivBuf.append(formatter.formatLine(tpl.toString()));
					}
				}
			}

			// Linkage takes precedence over local, and local over thread-local. Anything else goes
			// to working-storage.
			for (int i = 0; i < varTypes.length; i++) {
				StringBuilder varDeclBuf = dataDivBuf;
				if (varTypes[i].isInLinkage())
					varDeclBuf = linkageSectionCode;
				else if (varTypes[i].isInLocal())
					varDeclBuf = localStorageSectionCode;
				else if (varTypes[i].isInThreadLocal())
					varDeclBuf = threadLocalStorageSectionCode;
				getVarDeclCode(varTypes[i], varDeclBuf, "", arr, allVarNamesToExclude);
			}

			if (screenProgram.getWorkingStorageDefinitions().getBody().length() > 0) {
				// When checking, fixed marker lines replace formatted comments around the editor
				// code.
				if (generateForChecking) {
					dataDivBuf.append("      *> ##### WORKING-STORAGE START #####");
					dataDivBuf.append(eol);
				} else
					writeComment(dataDivBuf, "start working-storage editor code");
				dataDivBuf.append(screenProgram.getWorkingStorageDefinitions().getBody()
						+ eol);
				if (generateForChecking) {
					dataDivBuf.append("      *> ##### WORKING-STORAGE END #####");
					dataDivBuf.append(eol);
				} else
					writeComment(dataDivBuf, "end working-storage editor code");
			}

			if (screenProgram.getLocalStorageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					localStorageSectionCode
							.append("      *> ##### LOCAL-STORAGE START #####");
					localStorageSectionCode.append(eol);
				} else
					writeComment(localStorageSectionCode, "start local-storage editor code");
				localStorageSectionCode.append(screenProgram.getLocalStorageDefinitions()
						.getBody() + eol);
				if (generateForChecking) {
					localStorageSectionCode.append("      *> ##### LOCAL-STORAGE END #####");
					localStorageSectionCode.append(eol);
				} else
					writeComment(localStorageSectionCode, "end local-storage editor code");
			}
			if (screenProgram.getThreadLocalStorageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					threadLocalStorageSectionCode
							.append("      *> ##### THREAD-LOCAL-STORAGE START #####");
					threadLocalStorageSectionCode.append(eol);
				} else
					writeComment(threadLocalStorageSectionCode,
							"start thread-local-storage editor code");
				threadLocalStorageSectionCode.append(screenProgram
						.getThreadLocalStorageDefinitions().getBody() + eol);
				if (generateForChecking) {
					threadLocalStorageSectionCode
							.append("      *> ##### THREAD-LOCAL-STORAGE END #####");
					threadLocalStorageSectionCode.append(eol);
				} else
					writeComment(threadLocalStorageSectionCode,
							"end thread-local-storage editor code");
			}
			if (screenProgram.getLinkageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					linkageSectionCode.append("      *> ##### LINKAGE START #####");
					linkageSectionCode.append(eol);
				} else
					writeComment(linkageSectionCode, "start linkage editor code");
				linkageSectionCode.append(screenProgram.getLinkageDefinitions().getBody()
						+ eol);
				if (generateForChecking) {
					linkageSectionCode.append("      *> ##### LINKAGE END #####");
					linkageSectionCode.append(eol);
				} else
					writeComment(linkageSectionCode, "end linkage editor code");
			}
		}

		// Runs in both screen-test and normal generation.
		for (AbstractBeanWindow screenSection : screenSections) {
			String imgHandleName = getBackgroundImageHandleName(screenSection);
			if (imgHandleName != null) {
				dataDivBuf.append(formatter.formatLine("77 "
						+ getScreenBackgroundImageLinesVarName(screenSection.getName())
						+ " pic 999V999 comp-4 value "
						+ VelteraBeanConstants.floatToString(screenSection.getLines(),
								decPointComma, true) + "."));
				dataDivBuf.append(formatter.formatLine("77 "
						+ getScreenBackgroundImageSizeVarName(screenSection.getName())
						+ " pic 999V999 comp-4 value "
						+ VelteraBeanConstants.floatToString(screenSection.getSize(),
								decPointComma, true) + "."));
			}
		}
		if (!generateForScreenTest && reports.length > 0) {
			reportCodeGen.generateWorkingStorageCode(dataDivBuf);
		}
	}

	/**
	 * Returns null unless there is an image, its code generation value is 1, and the handle name
	 * is non-empty.
	 */
	private String getBackgroundImageHandleName(AbstractBeanWindow w) {
		if (w.getBackgroundImage() != null
				&& w.getBackgroundBitmapCodeGeneration().getValue() == 1
				&& w.getBackgroundImage().getHandleName() != null
				&& w.getBackgroundImage().getHandleName().length() > 0) {
			return w.getBackgroundImage().getHandleName();
		}
		return null;
	}

	/**
	 * Get variable declaration.
	 */
	public static String getVarDeclCode(VariableType vartype, boolean withCrConv,
			String prefixLine, String[] copyFileUsed, CobolFormatter formatter) {
		return getVarDeclCode(vartype, null, withCrConv, prefixLine, copyFileUsed, null,
				formatter);
	}

	/**
	 * Get variable declaration.
	 * 
	 * @param vartype
	 *            the variable
	 * @param toAppend
	 *            text appended after the value clauses
	 * @param withCrConv
	 *            write numeric values with a comma as decimal point
	 * @param prefixLine
	 *            prefix to append to the line
	 * @param copyUsed
	 *            a string array of 2 elements, indicating the copy entry already used and the related
	 *            replacing phrase
	 * @param allVarsToExclude
	 *            set where the lower-case names of the copy entry and copy file are added
	 * @param formatter
	 *            formatter of the generated lines
	 */
	public static String getVarDeclCode(VariableType vartype, String toAppend,
			boolean withCrConv, String prefixLine, String[] copyUsed,
			Set<String> allVarsToExclude, CobolFormatter formatter) {
		StringBuilder buf = new StringBuilder();
		StringBuilder buf2 = null;
		String newCopyEntry = null;
		String copyReplacing = null;
		// With copyUsed null, copy entries are ignored and the variable is declared inline.
		if (copyUsed != null) {
			newCopyEntry = vartype.getCopyEntry();
			if (newCopyEntry != null && newCopyEntry.length() != 0) {
				copyReplacing = vartype.getCopyFileReplacingPhrase();
			} else {
				// A non-copy variable resets the state, so a later variable from the same copy
				// entry writes its COPY statement again.
				copyUsed[0] = "";
				copyUsed[1] = null;
			}
		}
		if (newCopyEntry != null && newCopyEntry.length() > 0) {
			// It is a copy
			if (allVarsToExclude != null) {
				// Only the file names, without directories, are added, in lower case.
				allVarsToExclude.add(new File(newCopyEntry).getName().toLowerCase());
				allVarsToExclude.add(new File(vartype.getCopyFile()).getName().toLowerCase());
			}
			// Same entry with an equal replacing phrase means the COPY statement was already
			// written.
			if (!(copyUsed[0].equals(newCopyEntry) && PluginUtilities
					.equals(copyUsed[1], copyReplacing))) {
				// Different copy than last: write the copy statement
				getCopyStatement(newCopyEntry, copyReplacing, formatter, buf);
				copyUsed[0] = newCopyEntry;
				copyUsed[1] = copyReplacing;
			}
		} else {
			// A variable with NType 1000 produces no output.
			if (vartype.getNType() != 1000) {
				if (vartype.getComment() != null && vartype.getComment().length() > 0) {
					BufferedReader comBr = null;
					try {
						comBr = new BufferedReader(new StringReader(vartype.getComment()));
						String line = comBr.readLine();
						while (line != null) {
							// Each line of the comment becomes its own formatted comment line
							// above the declaration.
							buf.append(formatter.formatComment(line));
							line = comBr.readLine();
						}
					} catch (IOException ex) {
					} finally {
						try {
							if (comBr != null)
								comBr.close();
						} catch (IOException ex2) {
						}
					}
				}
				buf2 = new StringBuilder();
				buf2.append(prefixLine);
				buf2.append(vartype.getLevel());
				buf2.append(" ");
				buf2.append(vartype.getName());
				String redefines = vartype.getRedefines();
				if (redefines != null && redefines.length() > 0) {
					buf2.append(" redefines ");
					buf2.append(redefines);
				}
				String renamesFrom = vartype.getRenames();
				if (renamesFrom != null && renamesFrom.length() > 0) {
					buf2.append(" renames ");
					buf2.append(renamesFrom);
					String renamesTo = vartype.getRenamesThru();
					if (renamesTo != null && renamesTo.length() > 0) {
						buf2.append(" thru ");
						buf2.append(renamesTo);
					}
				}
				if (vartype.isExternal()) {
					buf2.append(" external");
				}
				// thread-local is written only for items not placed in linkage, local or
				// thread-local sections.
				if (vartype.isThreadLocal() && !vartype.isInLinkage()
						&& !vartype.isInLocal() && !vartype.isInThreadLocal()) {
					buf2.append(" thread-local");
				}
				OccursClause occurs = vartype.getOccurs();
				if (occurs.isOccurs()) {
					buf2.append(" occurs ");
					if (occurs.isDynamic()) {
						buf2.append("dynamic");
						if (occurs.getCapacity() != null
								&& occurs.getCapacity().length() > 0) {
							buf2.append(" capacity ");
							buf2.append(occurs.getCapacity());
						}
					} else {
						if (occurs.isFixed()) {
							buf2.append(occurs.getTimes());
						} else {
							int min = occurs.getMin();
							// Bounds are clamped: min 0, max 0 gives "1 to 1", and min 3, max 2
							// gives "3 to 3".
							if (min < 1)
								min = 1;
							int max = occurs.getMax();
							if (max < min)
								max = min;
							buf2.append(min);
							buf2.append(" to ");
							buf2.append(max);
							buf2.append(" depending on ");
							buf2.append(occurs.getDepOn());
						}
						if (occurs.isKeys()) {
							OccursClause.KeyList keys = new OccursClause.KeyList();
							occurs.getKeyList(keys);
							if (!keys.isEmpty()) {
								for (int i = 0; i < keys.keys.length; i++) {
									if (keys.ascending[i])
										buf2.append(" ascending key is ");
									else
										buf2.append(" descending key is ");
									buf2.append(keys.keys[i]);
								}
							}
						}
						if (occurs.isIndexed()) {
							buf2.append(" indexed ");
							buf2.append(occurs.getIndexes());
						}
					}
				}

				String sameAs = vartype.getSameAs();
				String usageTypedef = vartype.getUsageTypedef();
				// same as, or else usage typedef, replaces every clause below, including pic and
				// value. same as wins when both are set.
				if ((sameAs != null && sameAs.length() != 0)
						|| (usageTypedef != null && usageTypedef.length() != 0)) {
					if (sameAs != null && sameAs.length() > 0) {
						buf2.append(" same as ");
						buf2.append(sameAs);
					} else {
						buf2.append(" usage ");
						buf2.append(usageTypedef);
					}
				} else {
					String identifedBy = vartype.getIdentifiedBy();
					if (identifedBy != null && identifedBy.length() > 0) {
						buf2.append(" identified by ");
						buf2.append(identifedBy);
					}
					if (vartype.getSpecialNames().getValue() != 0) {
						buf2.append(" is special-names ");
						buf2.append(vartype.getSpecialNames().toString().toLowerCase());
					}
					String pic = vartype.getPicture();
					if (pic != null && pic.length() > 0) {
						buf2.append(" pic ");
						buf2.append(pic);
					}
					if (vartype.isJustified()) {
						buf2.append(" justified right");
					}
					if (vartype.isBlankWhenZero()) {
						buf2.append(" blank when zero");
					}
					if (vartype.getUsage().getValue() > 0) {
						buf2.append(" " + vartype.getUsage());
						if (vartype.isObjectReference()
								&& vartype.getClassName() != null
								&& vartype.getClassName().length() > 0) {
							buf2.append(" ");
							buf2.append(vartype.getClassName());
						}
					}
					if (vartype.getGroupUsage().getValue() > 0) {
						buf2.append(" group-usage "
								+ vartype.getGroupUsage());
					}
					if (vartype.getSign().getValue() != 0) {
						buf2.append(" sign is ");
						buf2.append(vartype.getSign().toString().toLowerCase());
					}
					String value = vartype.getValue();
					if (value != null && value.length() > 0) {
						buf2.append(" value ");
						// With withCrConv, a numeric non-edited value "1.5" is written as "1,5".
						if (vartype.isNumeric() && !vartype.isEdited() && withCrConv) {
							buf2.append(value.replace('.', ','));
						} else {
							int c;
							// A literal is escaped only if it is longer than two characters,
							// starts and ends with the same quote, is not a special string, and
							// the level is not 88. "'AB'" is escaped, while "''" is written as is.
							if (vartype.getLevelAsInt() != 88
									&& !PluginUtilities.isSpecialString(value)
									&& value.length() > 2
									&& ((c = value.charAt(0)) == value.charAt(value.length() - 1))
									&& (c == '\'' || c == '"')) {
								PluginUtilities.escapeCobolString(value, false, buf2);
							} else {
								buf2.append(value);
							}
						}
					} else if (vartype.getLevelAsInt() == 78
							|| vartype.getLevelAsInt() == 88) {
						buf2.append(" value \"\"");
					}
					String value2 = vartype.getValue2();
					if (value2 != null && value2.length() > 0) {
						buf2.append(" ");
						buf2.append(value2);
					}
					if (toAppend != null) {
						buf2.append(" " + toAppend);
					}
					if (vartype.getLevelAsInt() == 88) {
						String falseValue = vartype.getFalseValue();
						if (falseValue != null && falseValue.length() > 0) {
							buf2.append(" false ");
							buf2.append(falseValue);
						}
					}
				}
				// is typedef comes last, after any same as or value clauses.
				if (vartype.isTypedef()) {
					buf2.append(" is typedef");
				}
				buf2.append(".");
				buf.append(formatter.formatLine(buf2.toString()));
			}
		}
		return buf.toString();
	}

	/**
	 * False when the registry already has a variable of that name, or when program data items are
	 * excluded and the program declares it.
	 */
	private boolean canGenerate(String varName) {
		return (resourceRegistry.getVariableTypeList().findVariable(varName) == null)
				&& !(excludeVarsInProgram && screenProgram.isProgramDataItem(varName));
	}
}
