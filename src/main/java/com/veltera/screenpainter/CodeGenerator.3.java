package com.veltera.screenpainter;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.DataSetList;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.PluginUtilities;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

public class CodeGenerator {

	private final String eol = PluginUtilities.getLineDelimiter();

	private ScreenProgram screenProgram;
	private String screenProgramFilePath;
	private ResourceRegistry resourceRegistry;
	private Report [] reports;

	private AbstractBeanWindow mainScreen;
	private IFile programFile;
	private boolean ansiFormat = true;
	private CobolFormatter formatter;
	private boolean generateForChecking;
	private boolean generateForScreenTest;
	private IContainer copyFolder;
	private IContainer sourceFolder;
	private ColorPalette palette;
	private com.veltera.reportdesigner.CodeGenerator reportCodeGen;

	/**
	 * Copies a copybook from the bundle's "copy" folder into copyFolder, but only when no source
	 * path already holds a file of that name. If the entry or copyFolder is missing, nothing is
	 * written. Any failure is printed and swallowed.
	 */
	private void copyFile(Bundle bundle, IProject iProject, String fileName) {
		Path path = new Path(fileName);
		// Copy the file from the plugin bundle only when it is not found in the project source paths
		if (!findFile(fileName, iProject)) {
			try {
				URL url = bundle.getEntry("copy" + "/" + fileName);
				if (url != null && copyFolder != null) {
					IFile copyFile = copyFolder.getFile(path);
					InputStream is = url.openStream();
					PluginUtilities.createFile(copyFile, is, true);
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks in the program's source folder first, then in the project's absolute source path for
	 * the current setting mode, joined with ";". Returns true on the first directory that holds
	 * the file. sourceFolder must be set before this is called.
	 */
	private boolean findFile(String fileName, IProject iProject) {
		String settingMode = PluginUtilities.getCurrentSettingMode(iProject);
		String searchPath = sourceFolder.getLocation().toOSString() + ";" + PluginUtilities.getAbsoluteSourcePath(iProject, settingMode);
		boolean found = false;
		for (String dir : (Iterable<String>) (Iterable) PluginUtilities.getPathIterable(searchPath)) {
			if (new File(dir + "/" + fileName).exists()) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * The begin and end markers are always written, even for a screen test, so the tagged area
	 * stays present but empty in that mode.
	 */
	private String writeEntryBefProgArea(){
		StringBuilder content = new StringBuilder();

		writeComment(content, IsTaggedAreaManager.getEntryBefProgBegin());
		if (!generateForScreenTest) {
			getPerformParagraphCode(screenProgram.getBeforeProgramProcedure(), false, content);
		}
		writeComment(content, IsTaggedAreaManager.getEntryBefProgEnd());

		return content.toString();
	}

	private String writeActiveXDefArea(){
		StringBuilder content = new StringBuilder();

		writeComment(content, IsTaggedAreaManager.getActiveXDefBegin());
		writeComment(content, IsTaggedAreaManager.getActiveXDefEnd());
		return content.toString();
	}

	private void writeHeaderComment(String editorName, StringBuilder content) {
		String line = editorName + " is generated from " + screenProgramFilePath;
		writeComment(content, line);
	}

	/**
	 * Returns an empty string for a screen test, so that output gets neither markers nor header.
	 */
	private String writeProgCommentArea(String programName){
		StringBuilder content = new StringBuilder();
		if (!generateForScreenTest) {
			writeComment(content, IsTaggedAreaManager.getProgCommentBegin());
			writeComment(content, programName + screenProgram.getProgramFileSuffix());
			writeHeaderComment(programName + screenProgram.getProgramFileSuffix(), content);
			writeComment(content, IsTaggedAreaManager.getProgCommentEnd());
		}
		return content.toString();
	}

	private String writeCompilerDirectiveArea(){
		StringBuilder buf = new StringBuilder();
		if (!generateForScreenTest) {
			writeComment(buf, IsTaggedAreaManager.getCompilerDirectivesBegin());
			String val = screenProgram.getCompilerDirectives();
			if (val != null && val.length() > 0) {
				BufferedReader bufferedReader = new BufferedReader(
						new StringReader(val));
				try {
					String line = bufferedReader.readLine();
					while (line != null) {
						// Seven spaces push each directive line past the sequence area and
						// indicator column of fixed ANSI format, so it starts in column 8.
						if (ansiFormat)
							buf.append("       ");
						buf.append(line);
						buf.append(eol);
						line = bufferedReader.readLine();
					}
					bufferedReader.close();
				} catch (IOException ioex) {
					// do nothing
				}
			}
			writeComment(buf, IsTaggedAreaManager.getCompilerDirectivesEnd());
		}
		return buf.toString();
	}

	private String writeProgIdArea(String programName){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getProgIdBegin());

		String tmp = "program-id. " + programName;
		if (!generateForScreenTest) {
			// Clause 1 adds "initial" and 2 adds "resident". Any other value, or a screen test,
			// leaves a bare program-id.
			switch (screenProgram.getProgramIdClause()) {
			case 1:
				tmp += " is initial program";
				break;
			case 2:
				tmp += " is resident program";
				break;
			}
		}
		tmp += ".";
		content.append(formatter.formatLine(tmp));

		if (!generateForScreenTest) {
			// If user.name is not set, this yields "author. .".
			tmp = "author. " + System.getProperty("user.name", "") + ".";
			content.append(formatter.formatLine(tmp));

			tmp = "remarks.";
			content.append(formatter.formatLine(tmp));
			String val = screenProgram.getRemarks();
			if (val != null && val.length() > 0) {
				// Write each remark line as a comment line
				BufferedReader bufferedReader = new BufferedReader(
						new StringReader(val));
				try {
					String line = bufferedReader.readLine();
					while (line != null) {
						// In ANSI format the "*" lands in indicator column 7, which makes the line
						// a comment. For example, "hello" becomes "      * hello". Free format
						// uses "*>" instead.
						if (ansiFormat) {
							content.append("      * ");
						} else {
							content.append("*> ");
						}
						content.append(line);
						content.append(eol);
						line = bufferedReader.readLine();
					}
					bufferedReader.close();
				} catch (IOException ioex) {
					// do nothing
				}
			}
			writeComment(content, IsTaggedAreaManager.getProgIdEnd());
		}
		return content.toString();
	}

	private String writeRepositoryArea(Repository repositorySetting) {
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getRepositoryBegin());

		FileEntry[] fileEntries = repositorySetting.getFileEntries();
		for (int j = 0; j < fileEntries.length; j++) {
			content.append(formatter.formatLine("copy \"" + fileEntries[j].getFilename() + "\"."));
		}

		Repository.Entry[] entries = repositorySetting.getEntries();
		for (int j = 0; j < entries.length; j++) {
			content.append(formatter.formatLine("    class "
					+ entries[j].getCobolClassName() + " as \""
					+ entries[j].getClassName() + "\""));
		}
		// The repository paragraph needs its closing period only when at least one copy or class
		// line was written. With no entries, no period is emitted.
		boolean repositoryDot = entries.length > 0 || fileEntries.length > 0;
		if (!generateForScreenTest) {
			if (reports.length > 0) {
				String[] classes = { "com.veltera.htmlexporter.ExtendedHTMLRenderer",
						"java.io.File" };
				String[] cobClasses = { "veltera-html-renderer", "io-file" };
				for(int j = 0; j < classes.length; j++){
					// The renderer and file classes are added only when the registry has no COBOL
					// name for them, so a class the user already declared is not declared twice.
					if (resourceRegistry.getRepository().getCobolClassName(classes[j], true,
							screenProgram.getProject()) == null) {
						content.append(formatter.formatLine("    class "
								+ cobClasses[j] + " as \"" + classes[j] + "\""));
						repositoryDot = true;
					}
				}
			}
		}
		if (repositoryDot) {
			content.append(formatter.formatLine("    ."));
		}
		writeComment(content, IsTaggedAreaManager.getRepositoryEnd());

		return content.toString();
	}

	private String writeFileControlArea(FileEntry[] entrysFC, DataDefinition ddFC,
			ScreenFD_SL[] fileLayouts, DataSetList datasets){
		StringBuilder content = new StringBuilder();

		if (!generateForScreenTest) {
			// Tracks FD names already handled, so that datasets sharing one FD get a single SELECT
			// or copy. Datasets with a null FD name are skipped.
			Map<String, Integer> fileDescrs = new HashMap<String,Integer>();

			writeComment(content, IsTaggedAreaManager.getFileControlBegin());
			// SELECT
			if (entrysFC != null && entrysFC.length > 0) {
				getFileEntriesCode(entrysFC, content, FileEntry.Type.SELECT);
			}

			// Copies for linked tables / queries
			if (datasets != null && datasets.getSettingCount() > 0) {
				for (int i = 0; i < datasets.getSettingCount(); i++) {
					DataSet datasetObj = (DataSet) datasets.getSettingAt(i);
					if (datasetObj.getFDName() != null
							&& fileDescrs.get(datasetObj.getFDName()) == null) {
						fileDescrs.put(((DataSet) datasets.getSettingAt(i)).getFDName(), 1);
						// For checking, the SELECT is written inline instead of through a copy
						// statement, so the check does not depend on copybooks on disk.
						if (generateForChecking) {
							// Inline the SELECT of the file layout matching the FD name
							if (fileLayouts != null) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equalsIgnoreCase(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateSL(content);
										break;
									}
								}
							}
						} else {
							String copyDirectiveStart = "copy \"";
							String tableCpy = ((DataSet) datasets.getSettingAt(i)).getFDName()
									+ VelteraScreenPainterPlugin.getStringFromStore("veltera.filectl.suffix");
							String copyDirectiveEnd = "\".";
							String copyDirective = copyDirectiveStart + tableCpy
									+ copyDirectiveEnd;

							// generateSL() is called only when referenced layouts are enabled and
							// the copybook is not found on the search path. The copy line below is
							// appended in every case.
							if (fileLayouts != null && screenProgram.getGenerateReferencedDataLayouts() &&
									!findFile(tableCpy, programFile.getProject())) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equals(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateSL();
										break;
									}
								}
							}
							content.append(formatter.formatLine(copyDirective));
						}
					}
				}
			}

			// File control's data definition
			if (ddFC != null && ddFC.getBody().length() > 0) {
				// Checking output uses fixed marker lines, while normal output uses the tagged
				// comment text.
				if (generateForChecking) {
					content.append("      *> ##### FILE CONTROL START #####");
					content.append(eol);
				} else {
					writeComment(content, "start file-control editor code");
				}
				String code = ddFC.getBody();
				content.append(code + eol);
				if (generateForChecking) {
					content.append("      *> ##### FILE CONTROL END #####");
					content.append(eol);
				} else {
					writeComment(content, "end file-control editor code");
				}
			}

			// Reports
			if (reports.length > 0) {
				reportCodeGen.generateFileControlCode(content);
			}

			writeComment(content, IsTaggedAreaManager.getFileControlEnd());
		}

		return content.toString();
	}

	private String writeFileSectionArea(FileEntry[] entriesFS, DataDefinition ddFS,
			ScreenFD_SL[] fileLayouts, DataSetList datasets){
		StringBuilder content = new StringBuilder();

		if (!generateForScreenTest) {
			// Same de-duplication by FD name as in the file-control area, so each FD is written
			// once.
			Map<String, Integer> fileDescrs = new HashMap<String,Integer>();

			writeComment(content, IsTaggedAreaManager.getFileSectionBegin());

			// FD
			if (entriesFS != null && entriesFS.length > 0) {
				getFileEntriesCode(entriesFS, content, FileEntry.Type.FD);
			}

			// Copies for linked tables / queries
			if (datasets != null && datasets.getSettingCount() > 0) {
				for (int i = 0; i < datasets.getSettingCount(); i++) {
					DataSet datasetObj = (DataSet) datasets.getSettingAt(i);
					if (datasetObj.getFDName() != null
							&& fileDescrs.get(datasetObj.getFDName()) == null) {
						fileDescrs.put(datasetObj.getFDName(), 1);
						if (generateForChecking) {
							// Inline the FD of the file layout matching the FD name
							if (fileLayouts != null) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equalsIgnoreCase(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateFD(content);
										break;
									}
								}
							}
						} else {
							String copyDirectiveStart = "copy \"";
							String tableCpy = ((DataSet) datasets.getSettingAt(i)).getFDName();
							boolean useFilesec = true;
							// File format 5 uses the sort copy suffix instead of the file section one
							for (int jdx = 0; useFilesec && fileLayouts != null && jdx < fileLayouts.length; jdx++) {
								if (datasetObj.getFDName().equals(
										fileLayouts[jdx].getFdName())
										&& fileLayouts[jdx].getFileDescriptor().getFileFormat().getValue() == 5) {
									useFilesec = false;
								}
							}
							if (useFilesec) {
								tableCpy += VelteraScreenPainterPlugin
									.getStringFromStore("veltera.filesec.suffix");
							} else {
								tableCpy += VelteraScreenPainterPlugin
								.getStringFromStore("veltera.sort.suffix");
							}
							String copyDirectiveEnd = "\".";
							String copyDirective = copyDirectiveStart + tableCpy
									+ copyDirectiveEnd;
							content.append(formatter.formatLine(copyDirective));

							// The copy line has already been appended before this check, so the
							// output holds the copy statement whether or not an FD is generated.
							if (fileLayouts != null && screenProgram.getGenerateReferencedDataLayouts() &&
									!findFile(tableCpy, programFile.getProject())) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equals(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateFD();
										break;
									}
								}
							}
						}
					}
				}
			}

			// File section's data definition
			if (ddFS != null && ddFS.getBody().length() > 0) {
				if (generateForChecking) {
					content.append("      *> ##### FILE SECTION START #####");
					content.append(eol);
				} else {
					writeComment(content, "start file section editor code");
				}
				String code = ddFS.getBody();
				content.append(code + eol);
				if (generateForChecking) {
					content.append("      *> ##### FILE SECTION END #####");
					content.append(eol);
				} else {
					writeComment(content, "end file section editor code");
				}
			}

			// Reports
			if (reports.length > 0) {
				reportCodeGen.generateFileSectionCode(content);
			}

			writeComment(content, IsTaggedAreaManager.getFileSectionEnd());
		}

		return content.toString();
	}

	private String writeRunMainScreenArea(){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getRunMainScreenBegin());
		// With no main screen, only the markers are written.
		if (mainScreen != null) {
			String paragraphName = this
					.getScreenRoutineParName(mainScreen.getName());
			getPerformParagraphCode(paragraphName, false, content);
		}
		writeComment(content, IsTaggedAreaManager.getRunMainScreenEnd());

		return content.toString();
	}

	private String writeInitialRoutinesArea(boolean addInitialRoutinesOpenFile, boolean addRelFileStatus,
			boolean addIdxFileStatus, boolean addSeqFileStatus){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getInitialRoutinesBegin());
		getPerformParagraphCode(this.getInitialRoutineParName(), false, content);
		writeComment(content, IsTaggedAreaManager.getInitialRoutinesEnd());
		return content.toString();
	}

	private String writeExitRoutinesArea(){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getExitRoutinesBegin());
		String tmp;
		// A screen test ends with goback directly instead of performing the exit paragraph.
		if (generateForScreenTest) {
			tmp = "goback";
		} else {
			tmp = "perform " + this.getExitRoutineParName();
		}
		content.append(formatter.formatLine("    "
				+ tmp + "."));
		writeComment(content, IsTaggedAreaManager.getExitRoutinesEnd());
		return content.toString();
	}

	private String writeReportMasterParagraph(Report report, Map<String, Boolean> paraNames){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getReportMasterParaBegin(report.getName()));
		// The master paragraph is generated only when its print-loop paragraph is not already
		// among paraNames. This avoids a duplicate paragraph definition.
		if (! searchParagraph(reportCodeGen.getReportMasterPrintLoopParName(report.getName()), paraNames)) {
			reportCodeGen.generateProcedureMasterParagraphCode(content, report);
		}
		writeComment(content, IsTaggedAreaManager.getReportMasterParaEnd(report.getName()));

		return content.toString();
	}

	/**
	 * Returns the name already present, either among paraNames or among the tagged-area copy
	 * names, and writes nothing in that case. Returns null after it has written the copy
	 * statement.
	 */
	private String writeSystemCopyStatement(StringBuilder content, String copyPath, Set<String> paraNames) {
		String matchingCopy = getLinkedCopyName(copyPath, paraNames);
		if (matchingCopy != null)
			return matchingCopy;

		matchingCopy = getLinkedCopyName(copyPath, this.screenProgram.getTaggedAreaCopyNames());
		if (matchingCopy != null)
			return matchingCopy;

		content.append(formatter.formatLine("copy \""+ copyPath+ "\"."));
		return null;
	}

	/**
	 * An exact match wins. Under naming convention 1 or 2, the Acu form of the name is also
	 * accepted.
	 */
	private String getLinkedCopyName(String copyPath, Set<String> paraNames) {
		if (paraNames.isEmpty())
			return null;

		if (paraNames.contains(copyPath))
			return copyPath;

		int namingConvention = screenProgram.getProgramNamingConvention();
		if (namingConvention == 1
				|| namingConvention == 2) {
			String acuCopyPath = VelteraScreenPainterPlugin.getAcuCopyName(copyPath);
			if (paraNames.contains(acuCopyPath))
				return acuCopyPath;
		}
		return null;
	}

	private String writeVelteraDefArea(Set<String> paraNames){
		boolean paletteChanged = palette.isPaletteChanged();
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getVelteraDefBegin());
		writeSystemCopyStatement(content, "isgui.def", paraNames);
		writeSystemCopyStatement(content, "veltera.def", paraNames);
		writeSystemCopyStatement(content, "iscrt.def", paraNames);

		// stdfonts.def is written only when the isfonts.def lookup returned the existing name
		// "fonts.def".
		if ("fonts.def".equals(writeSystemCopyStatement(content, "isfonts.def", paraNames))) {
			writeSystemCopyStatement(content, "stdfonts.def", paraNames);
		}
		writeSystemCopyStatement(content, "isresize.def", paraNames);
		// ispalette.def is included only when the palette was changed, and isreport.def only when
		// there are reports.
		if (paletteChanged) {
			writeSystemCopyStatement(content, "ispalette.def", paraNames);
		}
		if (reports.length > 0) {
			writeSystemCopyStatement(content, "isreport.def", paraNames);
		}
		writeSystemCopyStatement(content, "ismsg.def", paraNames);
		// Forward variables are declared after the system copies and are left out for a screen
		// test.
		if (!generateForScreenTest){
			VariableTypeList forwardsSetting = screenProgram.getAcuForwardVariables();
			if (forwardsSetting.getSettingCount()>0){
				VariableType[] vars = forwardsSetting.getVariables();
				for (VariableType var: vars){
					getVarDeclCode(var, content, "", null, null);
				}
			}
		}

		writeComment(content, IsTaggedAreaManager.getVelteraDefEnd());

		return content.toString();
	}

	private String writeCopyWorkingArea(boolean isAll,
			StringBuilder workingStorage, String copyPath, IContainer sourceFolder){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getCopyWorkingBegin());
		// When isAll is true, working storage is inlined. Otherwise a copy statement is written,
		// and the copybook is generated only when the program asks for it.
		if (isAll) {
			content.append(workingStorage);
		} else {
			content.append(formatter.formatLine("copy \"" + copyPath
					+ this.screenProgram.getWorkingFileSuffix() + "\"."));
			if (this.screenProgram.getGenerateWorkingFile()) {
				getWorkingFile(sourceFolder, copyPath, workingStorage.toString());
			}
		}
		writeComment(content, IsTaggedAreaManager.getCopyWorkingEnd());
		return content.toString();
	}

	private String writeCopyLocalArea(boolean isAll,
			StringBuilder localStorage, String copyPath, IContainer sourceFolder){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getCopyLocalBegin());
		// An empty local storage produces no local-storage section header at all, only the
		// markers.
		if (localStorage.length() > 0) {
			content.append(formatter.formatLine("local-storage section."));
			if (isAll) {
				content.append(localStorage);
			} else {
				content.append(formatter.formatLine("copy \"" + copyPath
						+ this.screenProgram.getLocalFileSuffix() + "\"."));
				if (this.screenProgram.getGenerateLocalFile()) {
					getLocalFile(sourceFolder, copyPath, localStorage.toString());
				}
			}
		}
		writeComment(content, IsTaggedAreaManager.getCopyLocalEnd());
		return content.toString();
	}

	private String writeCopyThreadLocalArea(boolean isAll,
			StringBuilder threadLocalStorage, String copyPath,
			IContainer sourceFolder){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getCopyThreadLocalBegin());
		// As with local storage, an empty buffer produces no section header.
		if (threadLocalStorage.length() > 0) {
			content.append(formatter.formatLine("thread-local-storage section."));
			if (isAll) {
				content.append(threadLocalStorage);
			} else {
				content.append(formatter.formatLine("copy \"" + copyPath
						+ this.screenProgram.getThreadLocalFileSuffix() + "\"."));
				if (this.screenProgram.getGenerateThreadLocalFile()) {
					getThreadLocalFile(sourceFolder, copyPath, threadLocalStorage
							.toString());
				}
			}
		}
		writeComment(content, IsTaggedAreaManager.getCopyLocalEnd());
		return content.toString();
	}

}
