/*
 * Supplies the tag names, begin markers and fixed area ids that the inherited tagged-area handling
 * uses for files whose areas are marked with the "{totem}" prefix and closed by "{totem}end". Each
 * tag has a bare-name getter and a Begin getter that puts the prefix in front of the name. The
 * same names fill both the standard tag list and the tag-to-id table. Two areas come from code
 * rather than the table: a forward procedures area with id 21 is appended once a stream has been
 * read, and an exit routines area with id 19 is added right after any area with id 18.
 */
package com.veltera.screenpainter;

import java.io.File;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Map;

public class TotemTaggedAreaManager extends AbstractTaggedAreaManager {

	private static final String TAGGED_AREA_SUFFIX = "{totem}";
	/**
	 * Built from the constant prefix, so the end marker is "{totem}end", while the begin marker
	 * returned by getBeginTag is the prefix alone.
	 */
	private static final String END_TAG = TAGGED_AREA_SUFFIX + "end";
	/**
	 * Holds the same seventeen tags that fixedTagTable maps to ids, listed in ascending id order;
	 * the forward procedures and exit routines tags are in neither.
	 */
	private static final String[] stdTags = new String[] {
			getProgCommentTag(),
			getProgIdTag(),
			getActiveXDefTag(),
			getDecimalPointTag(),
			getFileControlTag(),
			getFileSectionTag(),
			getVelteraDefTag(),
			getCopyWorkingTag(),
			getCopyLinkageTag(),
			getCopyScreenTag(),
			getProcedureUsingTag(),
			getDeclarativeTag(),
			getEntryBefProgTag(),
			getRunMainScreenTag(),
			getCopyProcedureTag(),
			getExtWorkingDefTag(),
			getExtProcedureCpyTag()
	};
	// tag -> tagged area id
	private static final Hashtable fixedTagTable = new Hashtable();
	static {
		// Keys are tag names and values autobox to Integer, which is what lets getFixedTagTable
		// return this raw table as a Map of String to Integer. Ids are not contiguous: 5, 10, 11
		// and 17 have no tag here, and 19 and 21 are assigned by readStream and addTaggedArea
		// instead.
		fixedTagTable.put(getProgCommentTag(), 1);
		fixedTagTable.put(getProgIdTag(), 2);
		fixedTagTable.put(getActiveXDefTag(), 3);
		fixedTagTable.put(getDecimalPointTag(), 4);
		fixedTagTable.put(getFileControlTag(), 6);
		fixedTagTable.put(getFileSectionTag(), 7);
		fixedTagTable.put(getVelteraDefTag(), 8);
		fixedTagTable.put(getCopyWorkingTag(), 9);
		fixedTagTable.put(getCopyLinkageTag(), 12);
		fixedTagTable.put(getCopyScreenTag(), 13);
		fixedTagTable.put(getProcedureUsingTag(), 14);
		fixedTagTable.put(getDeclarativeTag(), 15);
		fixedTagTable.put(getEntryBefProgTag(), 16);
		fixedTagTable.put(getRunMainScreenTag(), 18);
		fixedTagTable.put(getCopyProcedureTag(), 20);
		fixedTagTable.put(getExtWorkingDefTag(), 22);
		fixedTagTable.put(getExtProcedureCpyTag(), 23);
	}
	
	public TotemTaggedAreaManager(File file) {
		super(file);
	}
	
	/**
	 * Lets the superclass read the stream first, then appends the forward procedures area with id
	 * 21, so that area is added only after super.readStream returns.
	 */
	void readStream(Reader in) {
		super.readStream(in);
		// Goes through super.addTaggedArea, so this area does not pass through the override below.
		super.addTaggedArea(new TaggedArea(IsTaggedAreaManager.getForwardProceduresTag(),
				21));
	}
	
	/**
	 * Every area is handed to the superclass unchanged, and an area with id 18 is followed at once
	 * by an exit routines area with id 19. For example, adding the run-mainscr area (id 18)
	 * produces two adds, ids 18 then 19, while adding the copy-procedure area (id 20) produces
	 * one.
	 */
	protected void addTaggedArea(TaggedArea newTaggedArea) {
		super.addTaggedArea(newTaggedArea);
		// the exit routines area follows the main screen area
		if (newTaggedArea.getId() == 18) {
			// Calls the superclass directly, so the inserted area bypasses this override.
			super.addTaggedArea(new TaggedArea(IsTaggedAreaManager.getExitRoutinesTag(),
					19));
		}
	}
	
	/**
	 * Example: getProgIdBegin returns "{totem}prgid"; every Begin getter below follows the same
	 * prefix-plus-tag pattern.
	 */
	public static String getProgIdTag() {
		return "prgid";
	}
	public static String getProgIdBegin() {
		return TAGGED_AREA_SUFFIX + getProgIdTag();
	}
	
	public static String getDecimalPointTag() {
		return "decimal-point";
	}
	public static String getDecimalPointBegin() {
		return TAGGED_AREA_SUFFIX + getDecimalPointTag();
	}
	
	public static String getActiveXDefTag() {
		return "activex-def";
	}
	public static String getActivexDefBegin() {
		return TAGGED_AREA_SUFFIX + getActiveXDefTag();
	}
	
	public static String getProgCommentTag() {
		return "prg-comment";
	}
	public static String getProgCommentBegin() {
		return TAGGED_AREA_SUFFIX + getProgCommentTag();
	}
	
	public static String getFileControlTag() {
		return "file-control";
	}
	public static String getFileControlBegin() {
		return TAGGED_AREA_SUFFIX + getFileControlTag();
	}
	
	public static String getFileSectionTag() {
		return "file";
	}
	public static String getFileSectionBegin() {
		return TAGGED_AREA_SUFFIX + getFileSectionTag();
	}
	
	public static String getEntryBefProgTag() {
		return "entry-befprg";
	}
	public static String getEntryBefProgBegin() {
		return TAGGED_AREA_SUFFIX + getEntryBefProgTag();
	}
	
	public static String getVelteraDefTag() {
		return "acu-def";
	}
	public static String getVelteraDefBegin() {
		return TAGGED_AREA_SUFFIX + getVelteraDefTag();
	}
	
	public static String getCopyWorkingTag() {
		return "copy-working";
	}
	public static String getCopyWorkingBegin() {
		return TAGGED_AREA_SUFFIX + getCopyWorkingTag();
	}

	public static String getCopyLinkageTag() {
		return "linkage";
	}
	public static String getCopyLinkageBegin() {
		return TAGGED_AREA_SUFFIX + getCopyLinkageTag();
	}

	public static String getCopyScreenTag() {
		return "copy-screen";
	}
	public static String getCopyScreenBegin() {
		return TAGGED_AREA_SUFFIX + getCopyScreenTag();
	}

	public static String getCopyProcedureTag() {
		return "copy-procedure";
	}
	public static String getCopyProcedureBegin() {
		return TAGGED_AREA_SUFFIX + getCopyProcedureTag();
	}

	public static String getExtWorkingDefTag() {
		return "extern-def";
	}
	public static String getExtWorkingDefBegin() {
		return TAGGED_AREA_SUFFIX + getExtWorkingDefTag();
	}

	public static String getExtProcedureCpyTag() {
		return "extern-cpy";
	}
	public static String getExtProcedureCpyBegin() {
		return TAGGED_AREA_SUFFIX + getExtProcedureCpyTag();
	}
	
	public static String getProcedureUsingTag() {
		return "linkpara";
	}
	public static String getProcedureUsingBegin() {
		return TAGGED_AREA_SUFFIX + getProcedureUsingTag();
	}
	
	public static String getDeclarativeTag() {
		return "declarative";
	}
	public static String getDeclarativeBegin() {
		return TAGGED_AREA_SUFFIX + getDeclarativeTag();
	}
	
	public static String getRunMainScreenTag() {
		return "run-mainscr";
	}
	public static String getRunMainScreenBegin() {
		return TAGGED_AREA_SUFFIX + getRunMainScreenTag();
	}

	/**
	 * Returns only the shared prefix, not a full begin marker such as the one getProgIdBegin
	 * builds.
	 */
	protected String getBeginTag() {
		return TAGGED_AREA_SUFFIX;
	}
	protected String getEndTag() {
		return END_TAG;
	}
	/**
	 * Returns the same static array on every call.
	 */
	protected String[] getStdTags() {
		return stdTags;
	}
	/**
	 * Returns the raw static Hashtable under a generic type; this unchecked view holds because the
	 * static block puts only String keys and Integer values.
	 */
	protected Map<String, Integer> getFixedTagTable() {
		return fixedTagTable;
	}
	
	/**
	 * Both report master paragraph getters return null for this format.
	 */
	protected String getReportMasterParaTag() {
		return null;
	}
	protected String getReportMasterParaSuffix() {
		return null;
	}
}
