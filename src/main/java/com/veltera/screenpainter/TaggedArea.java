/*
 * Describes one named area of generated source, identified by an int id and a start and end line.
 * It also carries the text found there outside tags. The constants below give the ids; the name
 * doubles as the display text.
 */
package com.veltera.screenpainter;

public class TaggedArea {

	/**
	 * Ids 0 through 26 are consecutive. Code that sizes arrays or loops by id can rely on that
	 * run, but must handle the separate value below.
	 */
	public static final int INITIAL = 0;
	public static final int PROG_COMMENT = 1;
	public static final int PROG_ID = 2;
	public static final int ACTIVEX_DEF = 3;
	public static final int DECIMAL_POINT = 4;
	public static final int REPOSITORY = 5;
	public static final int FILE_CONTROL = 6;
	public static final int FILE_SECTION = 7;	
	public static final int VELTERA_DEF = 8;
	public static final int COPY_WORKING = 9;
	public static final int COPY_LOCAL = 10;
	public static final int COPY_THREAD_LOCAL = 11;
	public static final int COPY_LINKAGE = 12;
	public static final int COPY_SCREEN = 13;
	public static final int PROCEDURE_USING = 14;
	public static final int DECLARATIVE = 15;
	public static final int ENTRY_BEF_PROG = 16;
	public static final int INITIAL_ROUTINES = 17;
	public static final int RUN_MAIN_SCREEN = 18;
	public static final int EXIT_ROUTINES = 19;
	public static final int COPY_PROCEDURES = 20;
	public static final int FORWARD_PROCEDURES = 21;
	public static final int EXT_WORKING_DEF = 22;
	public static final int EXT_PROCEDURE_CPY = 23;
	public static final int ALPHABET = 24;
	public static final int ORIGINAL_PROCEDURE = 25;
	public static final int COMPILER_DIRECTIVES = 26;
	
	/**
	 * Sits outside the 0–26 run, so it is not the next number after COMPILER_DIRECTIVES.
	 */
	public static final int REPORT_MASTER_PARA = 100;
	

	private String name = null;
	private int id = -1;
	/**
	 * Starts as an empty string, so the getter returns "" rather than null until a caller
	 * explicitly sets null.
	 */
	private String untaggedData = ""; //$NON-NLS-1$
	/**
	 * Both lines stay 0 until their setters are called, and nothing checks that start is at most
	 * end.
	 */
	private int startLine = 0;
	private int endLine = 0;

	public TaggedArea(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getUntaggedData() {
		return untaggedData;
	}

	public void setUntaggedData(String untaggedData) {
		this.untaggedData = untaggedData;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns only the name, so lists and debug output show the name and print "null" if the area
	 * was built without one.
	 */
	public String toString() {
		return name;
	}
	
	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public int getEndLine() {
		return endLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}
	
}
