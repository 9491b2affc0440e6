/*
 * Supplies the tag vocabulary for the "{veltera}" marked areas of a generated program and hands it
 * to the inherited area logic through getBeginTag, getEndTag, getStdTags and getFixedTagTable.
 * Each area name has three static getters: the bare name, the name prefixed with BEGIN_TAG and the
 * name prefixed with END_TAG, so "progid" yields "begin {veltera}progid" and "end
 * {veltera}progid". Report areas are the one open-ended kind: their markers embed a report name,
 * and they are described by a regular expression instead of a fixed name. getReader decides
 * whether area text comes from an open editor buffer or from the stored file.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Defines the "{veltera}" tagged areas of a generated program. Each area is marked by BEGIN_TAG or
 * END_TAG followed by a tag name, e.g. "begin {veltera}progid" and "end {veltera}progid".
 */
public class IsTaggedAreaManager extends AbstractTaggedAreaManager {


	/**
	 * Sits between the begin or end word and the area name, with nothing after it, so a name
	 * follows directly, as in "end {veltera}alphabet".
	 */
	private static final String TAGGED_AREA_SUFFIX = "{veltera}";

	/**
	 * The trailing space is part of every marker built here, giving "begin {veltera}" and not
	 * "begin{veltera}".
	 */
	private static final String BEGIN_PREFIX       = "begin ";
	private static final String END_PREFIX         = "end ";

	/**
	 * Both are compile-time constant expressions, so they are fixed before any static initialiser
	 * below runs, and every Begin and End getter can rely on them.
	 */
	private static final String BEGIN_TAG          = BEGIN_PREFIX + TAGGED_AREA_SUFFIX;
	private static final String END_TAG            = END_PREFIX + TAGGED_AREA_SUFFIX;
	
	/**
	 * Appended to a report name to form a report area name, so "rpt" gives
	 * "rpt-master-print-para".
	 */
	private static final String REPORT_MASTER_PARA_SUFFIX = "-master-print-para";
	/**
	 * A regular expression, not a literal name: one or more word characters or hyphens, then the
	 * suffix with its leading hyphen escaped. Under a whole-string match it accepts
	 * "rpt-master-print-para" and "a-b-master-print-para" but not "my rpt-master-print-para",
	 * because of the space; the literal names in stdTags hold only letters and hyphens.
	 */
	private static final String REPORT_MASTER_PARA_TAG= "[\\w\\-]+\\" + REPORT_MASTER_PARA_SUFFIX;
	
	// array containing the standard tags!
	private static final String [] stdTags = { 
		getProgCommentTag(),
		getProgIdTag(),			
		getActiveXDefTag(),
		getAlphabetTag(),
		getDecimalPointTag(),
		getRepositoryTag(),
		getFileControlTag(),
		getFileSectionTag(),
		getVelteraDefTag(),
		
		getCopyWorkingTag(),
		getCopyLocalTag(),
		getCopyThreadLocalTag(),
		getCopyLinkageTag(),
		getCopyScreenTag(),
		getProcedureUsingTag(),
		getDeclarativeTag(),
		getEntryBefProgTag(),
		getInitialRoutinesTag(),
		getRunMainScreenTag(),
		getExitRoutinesTag(),
					
		getCopyProcedureTag(),
		getForwardProceduresTag(),
		getExtWorkingDefTag(),
		getExtProcedureCpyTag(),
		getOriginalProcedureTag(),
		getCompilerDirectivesTag(),
		
		REPORT_MASTER_PARA_TAG
	};

	/**
	 * Gives each of the 26 literal area names a distinct number from 1 to 26; the report pattern,
	 * the last entry of stdTags, has no number here. Values are autoboxed to Integer, and one
	 * static table serves every manager.
	 */
	private static final Hashtable fixedTagTable = new Hashtable();
	static {
		fixedTagTable.put(getProgCommentTag(),1);
		fixedTagTable.put(getProgIdTag(),2);
		fixedTagTable.put(getActiveXDefTag(),3);
		// Alphabet gets 24 though it is listed fourth, so the numbers do not follow the listing
		// order: decimal-point takes 4, and 24 falls between external-copyfiles (23) and
		// original-procedure (25).
		fixedTagTable.put(getAlphabetTag(),24);			
		fixedTagTable.put(getDecimalPointTag(),4);
		fixedTagTable.put(getRepositoryTag(),5);
		fixedTagTable.put(getFileControlTag(),6);
		fixedTagTable.put(getFileSectionTag(),7);
		fixedTagTable.put(getVelteraDefTag(),8);
					
		fixedTagTable.put(getCopyWorkingTag(),9);
		fixedTagTable.put(getCopyLocalTag(),10);
		fixedTagTable.put(getCopyThreadLocalTag(),11);
		fixedTagTable.put(getCopyLinkageTag(),12);
		fixedTagTable.put(getCopyScreenTag(),13);
		fixedTagTable.put(getProcedureUsingTag(),14);
		fixedTagTable.put(getDeclarativeTag(),15);
		fixedTagTable.put(getEntryBefProgTag(),16);
		fixedTagTable.put(getInitialRoutinesTag(),17);
		fixedTagTable.put(getRunMainScreenTag(),18);
		fixedTagTable.put(getExitRoutinesTag(),19);

		fixedTagTable.put(getCopyProcedureTag(),20);
		fixedTagTable.put(getForwardProceduresTag(),21);
		fixedTagTable.put(getExtWorkingDefTag(),22);
		fixedTagTable.put(getExtProcedureCpyTag(),23);
		fixedTagTable.put(getOriginalProcedureTag(),25);
		fixedTagTable.put(getCompilerDirectivesTag(),26);
		
	}


	
	/**
	 * Passes the file to the inherited constructor and does nothing else; the tag vocabulary is
	 * all static, so every instance shares it.
	 */
	public IsTaggedAreaManager(IFile file) {
		super(file);
	}

	/**
	 * Prefers the text of an open veltera editor, so unsaved edits are read instead of the stored
	 * file contents. Falls back to the workspace file stream, which uses the platform default
	 * charset and must be closed by the caller.
	 */
	Reader getReader(IFile file) throws CoreException{
		Reader reader;
		// The lookup is by file, so only an editor open on this same file is used; null means no
		// such editor is open.
		VelteraEditor fileAsVelteraEditor = PluginUtilities.findVelteraEditorForInput(file);
		if(fileAsVelteraEditor != null) {
			// Takes a snapshot of the document text at this moment; later edits in the editor are
			// not seen through this reader.
			reader = new StringReader(fileAsVelteraEditor.getViewer().getDocument().get());
		} else {
			// IFile.getContents throws CoreException when the file does not exist or is out of
			// sync with the file system, and that exception passes to the caller.
			reader = new InputStreamReader(file.getContents());
		}
		
		return reader;
	}

	/**
	 * The same literal is the key in stdTags and fixedTagTable and forms the markers, so changing
	 * a returned name renames the area in all three places at once.
	 */
	public static String getProgIdTag(){
		return "progid";
	}

	/**
	 * Returns "begin {veltera}progid"; every Begin and End getter below follows this pattern with
	 * its own name.
	 */
	public static String getProgIdBegin(){
		return BEGIN_TAG + getProgIdTag();		
	}

	public static String getProgIdEnd(){
		return END_TAG + getProgIdTag();		
	}

	public static String getForwardProceduresTag() {
		return "forward-procedures";
	}

	public static String getForwardProceduresBegin() {
		return BEGIN_TAG + getForwardProceduresTag();
	}

	public static String getForwardProceduresEnd() {
		return END_TAG + getForwardProceduresTag();
	}

	public static String getProgCommentTag(){
		return "prog-comment";
	}

	public static String getProgCommentBegin(){
		return BEGIN_TAG + getProgCommentTag();		
	}

	public static String getProgCommentEnd(){
		return END_TAG + getProgCommentTag();		
	}

	public static String getExtWorkingDefTag() {
		return "external-definitions";
	}

	public static String getExtWorkingDefBegin() {
		return BEGIN_TAG + getExtWorkingDefTag();
	}

	public static String getExtWorkingDefEnd() {
		return END_TAG + getExtWorkingDefTag();
	}

	public static String getCompilerDirectivesTag() {
		return "compiler-directives";
	}

	public static String getCompilerDirectivesBegin() {
		return BEGIN_TAG + getCompilerDirectivesTag();
	}

	public static String getCompilerDirectivesEnd() {
		return END_TAG + getCompilerDirectivesTag();
	}

	public static String getExtProcedureCpyTag() {
		return "external-copyfiles";
	}

	public static String getExtProcedureCpyBegin() {
		return BEGIN_TAG + getExtProcedureCpyTag();
	}

	public static String getExtProcedureCpyEnd() {
		return END_TAG + getExtProcedureCpyTag();
	}

	public static String getActiveXDefTag() {
		return "activex-def";
	}

	public static String getActiveXDefBegin() {
		return BEGIN_TAG + getActiveXDefTag();
	}

	public static String getActiveXDefEnd() {
		return END_TAG + getActiveXDefTag();
	}

	public static String getEntryBefProgTag() {
		return "entry-bef-prog";
	}

	public static String getEntryBefProgBegin() {
		return BEGIN_TAG + getEntryBefProgTag();
	}

	public static String getEntryBefProgEnd() {
		return END_TAG + getEntryBefProgTag();
	}

	/**
	 * Listed fourth in stdTags, yet fixedTagTable numbers it 24.
	 */
	public static String getAlphabetTag() {
		return "alphabet";
	}

	public static String getAlphabetBegin() {
		return BEGIN_TAG+ getAlphabetTag();
	}

	public static String getAlphabetEnd() {
		return END_TAG + getAlphabetTag();
	}

	public static String getDecimalPointTag() {
		return "decimal-point";
	}

	public static String getDecimalPointBegin() {
		return BEGIN_TAG + getDecimalPointTag();
	}

	public static String getDecimalPointEnd() {
		return END_TAG + getDecimalPointTag();
	}

	public static String getRepositoryTag() {
		return "repository";
	}

	public static String getRepositoryBegin() {
		return BEGIN_TAG + getRepositoryTag();
	}

	public static String getRepositoryEnd() {
		return END_TAG + getRepositoryTag();
	}

	public static String getFileControlTag() {
		return "file-control";
	}

	public static String getFileControlBegin() {
		return BEGIN_TAG + getFileControlTag();
	}

	public static String getFileControlEnd() {
		return END_TAG + getFileControlTag();
	}

	public static String getFileSectionTag() {
		return "file-section";
	}

	public static String getFileSectionBegin() {
		return BEGIN_TAG + getFileSectionTag();
	}

	public static String getFileSectionEnd() {
		return END_TAG + getFileSectionTag();
	}

	/**
	 * Returns "is-def", so its markers are "begin {veltera}is-def" and "end {veltera}is-def";
	 * fixedTagTable maps it to 8.
	 */
	public static String getVelteraDefTag() {
		return "is-def";
	}

	public static String getVelteraDefBegin() {
		return BEGIN_TAG + getVelteraDefTag();
	}

	public static String getVelteraDefEnd() {
		return END_TAG + getVelteraDefTag();
	}

	public static String getCopyWorkingTag() {
		return "copy-working";
	}

	public static String getCopyWorkingBegin() {
		return BEGIN_TAG + getCopyWorkingTag();
	}

	public static String getCopyWorkingEnd() {
		return END_TAG + getCopyWorkingTag();
	}

	public static String getCopyLocalTag() {
		return "copy-local";
	}

	public static String getCopyLocalBegin() {
		return BEGIN_TAG + getCopyLocalTag();
	}

	public static String getCopyLocalEnd() {
		return END_TAG + getCopyLocalTag();
	}

	public static String getCopyThreadLocalTag() {
		return "copy-thread-local";
	}

	public static String getCopyThreadLocalBegin() {
		return BEGIN_TAG + getCopyThreadLocalTag();
	}

	public static String getCopyThreadLocalEnd() {
		return END_TAG + getCopyThreadLocalTag();
	}

	public static String getCopyLinkageTag() {
		return "copy-linkage";
	}

	public static String getCopyLinkageBegin() {
		return BEGIN_TAG + getCopyLinkageTag();
	}

	public static String getCopyLinkageEnd() {
		return END_TAG + getCopyLinkageTag();
	}

	public static String getCopyScreenTag() {
		return "copy-screen";
	}

	public static String getCopyScreenBegin() {
		return BEGIN_TAG + getCopyScreenTag();
	}

	public static String getCopyScreenEnd() {
		return END_TAG + getCopyScreenTag();
	}

	public static String getCopyProcedureTag() {
		return "copy-procedure";
	}

	public static String getCopyProcedureBegin() {
		return BEGIN_TAG + getCopyProcedureTag();
	}

	public static String getCopyProcedureEnd() {
		return END_TAG + getCopyProcedureTag();
	}

	public static String getProcedureUsingTag() {
		return "procedure-using";
	}

	public static String getProcedureUsingBegin() {
		return BEGIN_TAG + getProcedureUsingTag();
	}

	public static String getProcedureUsingEnd() {
		return END_TAG + getProcedureUsingTag();
	}

	/**
	 * Maps to 25, and compiler-directives maps to 26, the highest number in fixedTagTable.
	 */
	public static String getOriginalProcedureTag() {
		return "original-procedure";
	}

	public static String getOriginalProcedureBegin() {
		return BEGIN_TAG + getOriginalProcedureTag();
	}

	public static String getOriginalProcedureEnd() {
		return END_TAG + getOriginalProcedureTag();
	}

	public static String getDeclarativeTag() {
		return "declarative";
	}

	public static String getDeclarativeBegin() {
		return BEGIN_TAG + getDeclarativeTag();
	}

	public static String getDeclarativeEnd() {
		return END_TAG + getDeclarativeTag();
	}

	public static String getRunMainScreenTag() {
		return "run-main-screen";
	}

	public static String getRunMainScreenBegin() {
		return BEGIN_TAG + getRunMainScreenTag();
	}

	public static String getRunMainScreenEnd() {
		return END_TAG + getRunMainScreenTag();
	}

	public static String getInitialRoutinesTag() {
		return "initial-routines";
	}

	public static String getInitialRoutinesBegin() {
		return BEGIN_TAG + getInitialRoutinesTag();
	}

	public static String getInitialRoutinesEnd() {
		return END_TAG + getInitialRoutinesTag();
	}

	public static String getExitRoutinesTag() {
		return "exit-routines";
	}

	public static String getExitRoutinesBegin() {
		return BEGIN_TAG + getExitRoutinesTag();
	}

	public static String getExitRoutinesEnd() {
		return END_TAG + getExitRoutinesTag();
	}

	/**
	 * Give the inherited logic the marker prefixes; the names built by the static getters follow
	 * these with no separator.
	 */
	protected String getBeginTag() {
		return BEGIN_TAG;
	}

	protected String getEndTag() {
		return END_TAG;
	}

	/**
	 * Returns the shared array itself, not a copy: 26 literal names, with the report pattern last.
	 */
	protected String [] getStdTags(){
		return stdTags;
	}

	/**
	 * Returns the static table itself, so a change made through the map is seen by every manager.
	 */
	protected Map<String, Integer> getFixedTagTable(){
		return fixedTagTable;
	}

	/**
	 * The pattern that matches every report area name; getReportMasterParaSuffix returns the plain
	 * suffix used to build a single name.
	 */
	public String getReportMasterParaTag(){
		return REPORT_MASTER_PARA_TAG;
	}

	public String getReportMasterParaSuffix(){
		return REPORT_MASTER_PARA_SUFFIX;
	}

	/**
	 * The report name is inserted between the tag prefix and the suffix. For example, "rpt" gives
	 * "begin {veltera}rpt-master-print-para", which REPORT_MASTER_PARA_TAG matches only if the
	 * name contains just word characters or hyphens.
	 */
	public static String getReportMasterParaBegin(String reportName) {
		return BEGIN_TAG + reportName + REPORT_MASTER_PARA_SUFFIX;
	}

	/**
	 * Mirrors getReportMasterParaBegin with END_TAG, so "rpt" gives "end
	 * {veltera}rpt-master-print-para".
	 */
	public static String getReportMasterParaEnd(String reportName) {
		return END_TAG + reportName + REPORT_MASTER_PARA_SUFFIX;
	}

}
