/*
 * Sets the tag vocabulary the base tagged-area parser uses to split a program source into areas: a
 * begin marker, an end marker, an ordered list of tag patterns and a table of fixed area ids. Each
 * area has a getter for its bare tag and one for the tag prefixed with the begin marker. Lines are
 * lowercased before matching and every tag is compared with String.matches, so tags must be
 * lowercase and must match the whole word after the marker. Report master paragraphs have no fixed
 * id; the base class numbers them from 101 upward in the order they are first seen.
 */
package com.veltera.screenpainter;

import java.io.File;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class AcuTaggedAreaManager extends AbstractTaggedAreaManager {

	// Prefix of every tag
	private final static String TAGGED_AREA_SUFFIX = "{bench}";
	/* End tag and master paragraph names */
	private static final String END_TAG = TAGGED_AREA_SUFFIX+"end";
	private static final String REPORT_MASTER_PARA_SUFFIX = "-masterprintpara";
	/**
	 * Any run of word characters or hyphens ending in the suffix, for example
	 * "main-report-masterprintpara".
	 */
	private static final String REPORT_MASTER_PARA_TAG = "[\\w\\-]+"+REPORT_MASTER_PARA_SUFFIX;
	
	/**
	 * Order matters: the base parser starts its search at the current area count modulo the 18
	 * entries and wraps round. For example, a count of 20 starts at index 2, "activex-def".
	 */
	private final static String[] stdTags = new String[] {	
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
										getExtProcedureCpyTag(),
										REPORT_MASTER_PARA_TAG
		};

	/**
	 * Ids have gaps (5, 10, 11, 17, 19, 21); a tag that is neither listed here nor a master
	 * paragraph gets id 0.
	 */
	private final static Map<String, Integer> fixedTagTable = new HashMap<String, Integer>();
	static {
		fixedTagTable.put(getProgCommentTag(),1);
		fixedTagTable.put(getProgIdTag(), 2);
		fixedTagTable.put(getActiveXDefTag(),3);	
		fixedTagTable.put(getDecimalPointTag(),4);		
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
		fixedTagTable.put(getExtWorkingDefTag(),22);
		fixedTagTable.put(getExtProcedureCpyTag(),23);
	}

	/** 
	 * Main constructor
	 * @param programFile program File
	 */	
	public AcuTaggedAreaManager(File programFile) {
        // The base constructor parses the file at once and calls the overridden getters; this
        // works because the tables they return are static and already built.
        super(programFile);
	}
	
	@Override
	void readStream(Reader reader) {
	    // Delegates unchanged to the base parser.
	    super.readStream(reader);
	}
	
	// Tags for standard paragraphs
	public static String getProgIdTag() {
		return "prgid";
	}

	public static String getProgIdBegin() {
		return TAGGED_AREA_SUFFIX + getProgIdTag();
	}	

	// Tag decimal point
	public static String getDecimalPointTag() {
		return "decimal-point";
	}

	public static String getDecimalPointBegin() {
		return TAGGED_AREA_SUFFIX + getDecimalPointTag();
	}	

	// Tag for activex definition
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
	
	/**
	 * Instance methods, unlike the other tag getters, because the base class declares them
	 * abstract.
	 */
	public String getReportMasterParaTag() {
		return REPORT_MASTER_PARA_TAG;
	}
	
	public String getReportMasterParaSuffix() {
		return REPORT_MASTER_PARA_SUFFIX;
	}
	
	public static String getFileControlTag() {
		return "file-control";
	}

	public static String getFileControlBegin() {
		return TAGGED_AREA_SUFFIX + getFileControlTag();
	}

	public static String getFileSectionTag() {
		// Whole-string matching keeps "file" from also matching "file-control".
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
	 * The marker alone is the begin tag. The base parser accepts it only at column 1 or 7 right
	 * after '*', or at column 2 after "*>"; for example, "*{bench}prgid" finds it at index 1.
	 */
	protected String getBeginTag() {
		return TAGGED_AREA_SUFFIX;
	}
	
	/**
	 * Checked before any begin tag while inside an area, so it closes that area instead of being
	 * read as a tag named "end".
	 */
	protected String getEndTag() {
		return END_TAG;
	}

	protected String[] getStdTags() {
		return stdTags;
	}

	protected Map<String, Integer> getFixedTagTable() {
		return fixedTagTable;
	}

}
