/* Part of the stand-in for the velteRa COBOL editor plug-in, which is not served: splits a COBOL source
 * line into the kinds of text the editor colours (reserved words, comments, literals, numbers, other
 * text), in fixed (ANSI) or terminal format. */
package com.veltera.plugins.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class CobolSyntax {

	static final int DEFAULT = 0;
	static final int KEYWORD = 1;
	static final int COMMENT = 2;
	static final int STRING = 3;
	static final int NUMBER = 4;

	/** Preference key suffixes of the kinds, in the order of the constants. */
	static final String[] KIND_NAMES = { "default", "keyword", "comment", "string", "number" };

	/** The reserved words of standard COBOL that the editor highlights. */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
			"ACCEPT", "ACCESS", "ADD", "ADVANCING", "AFTER", "ALL", "ALPHABET", "ALPHABETIC", "ALSO", "ALTER",
			"ALTERNATE", "AND", "ANY", "ARE", "AREA", "AREAS", "ASCENDING", "ASSIGN", "AT", "AUTHOR", "BEFORE",
			"BINARY", "BLANK", "BLOCK", "BOTTOM", "BY", "CALL", "CANCEL", "CHARACTER", "CHARACTERS", "CLASS",
			"CLOSE", "CODE", "COLLATING", "COLUMN", "COMMA", "COMMON", "COMP", "COMPUTATIONAL", "COMPUTE",
			"CONFIGURATION", "CONTAINS", "CONTENT", "CONTINUE", "CONTROL", "CONVERTING", "COPY", "CORR",
			"CORRESPONDING", "COUNT", "CURRENCY", "DATA", "DATE", "DATE-COMPILED", "DATE-WRITTEN", "DAY",
			"DAY-OF-WEEK", "DECIMAL-POINT", "DECLARATIVES", "DELETE", "DELIMITED", "DELIMITER", "DEPENDING",
			"DESCENDING", "DISPLAY", "DIVIDE", "DIVISION", "DOWN", "DUPLICATES", "DYNAMIC", "ELSE", "END",
			"END-ACCEPT", "END-ADD", "END-CALL", "END-COMPUTE", "END-DELETE", "END-DISPLAY", "END-DIVIDE",
			"END-EVALUATE", "END-IF", "END-MULTIPLY", "END-OF-PAGE", "END-PERFORM", "END-READ", "END-RETURN",
			"END-REWRITE", "END-SEARCH", "END-START", "END-STRING", "END-SUBTRACT", "END-UNSTRING", "END-WRITE",
			"ENVIRONMENT", "EOP", "EQUAL", "ERROR", "EVALUATE", "EXCEPTION", "EXIT", "EXTEND", "EXTERNAL",
			"FALSE", "FD", "FILE", "FILE-CONTROL", "FILLER", "FIRST", "FOOTING", "FOR", "FROM", "FUNCTION",
			"GIVING", "GLOBAL", "GO", "GOBACK", "GREATER", "HIGH-VALUE", "HIGH-VALUES", "I-O", "I-O-CONTROL",
			"IDENTIFICATION", "IF", "IN", "INDEX", "INDEXED", "INITIAL", "INITIALIZE", "INPUT", "INPUT-OUTPUT",
			"INSPECT", "INSTALLATION", "INTO", "INVALID", "IS", "JUST", "JUSTIFIED", "KEY", "LABEL", "LEADING",
			"LEFT", "LENGTH", "LESS", "LINAGE", "LINE", "LINES", "LINKAGE", "LOCAL-STORAGE", "LOCK", "LOW-VALUE",
			"LOW-VALUES", "MEMORY", "MERGE", "MODE", "MOVE", "MULTIPLE", "MULTIPLY", "NATIVE", "NEGATIVE", "NEXT",
			"NO", "NOT", "NULL", "NUMERIC", "OBJECT-COMPUTER", "OCCURS", "OF", "OFF", "OMITTED", "ON", "OPEN",
			"OPTIONAL", "OR", "ORDER", "ORGANIZATION", "OTHER", "OUTPUT", "OVERFLOW", "PACKED-DECIMAL", "PADDING",
			"PAGE", "PERFORM", "PIC", "PICTURE", "POINTER", "POSITION", "POSITIVE", "PROCEDURE", "PROCEED",
			"PROGRAM", "PROGRAM-ID", "QUOTE", "QUOTES", "RANDOM", "READ", "RECORD", "RECORDS", "REDEFINES",
			"REEL", "REFERENCE", "RELATIVE", "RELEASE", "REMAINDER", "REMOVAL", "RENAMES", "REPLACE", "REPLACING",
			"REPOSITORY", "RESERVE", "RETURN", "RETURNING", "REWIND", "REWRITE", "RIGHT", "ROUNDED", "RUN", "SAME",
			"SCREEN", "SD", "SEARCH", "SECTION", "SECURITY", "SELECT", "SENTENCE", "SEPARATE", "SEQUENCE",
			"SEQUENTIAL", "SET", "SIGN", "SIZE", "SORT", "SOURCE-COMPUTER", "SPACE", "SPACES", "SPECIAL-NAMES",
			"STANDARD", "START", "STATUS", "STOP", "STRING", "SUBTRACT", "SYNC", "SYNCHRONIZED", "TALLYING",
			"TEST", "THAN", "THEN", "THREAD-LOCAL-STORAGE", "THROUGH", "THRU", "TIME", "TIMES", "TO", "TOP",
			"TRAILING", "TRUE", "TYPE", "UNSTRING", "UNTIL", "UP", "UPON", "USAGE", "USE", "USING", "VALUE",
			"VALUES", "VARYING", "WHEN", "WITH", "WORKING-STORAGE", "WRITE", "ZERO", "ZEROES", "ZEROS"));

	private CobolSyntax() {
	}

	/** One run of text of one kind: start offset in the line, length, kind. */
	static final class Range {
		final int start;
		final int length;
		final int kind;

		Range(int start, int length, int kind) {
			this.start = start;
			this.length = length;
			this.kind = kind;
		}
	}

	/**
	 * Splits a line into ranges covering all of it. In fixed format (1) the sequence area (columns
	 * 1-6) and the identification area (from column 73) count as comments, as does a line with an
	 * asterisk or slash in the indicator column 7; in terminal format a line starting with an
	 * asterisk is a comment. In both, "*>" starts a comment up to the end of the line.
	 */
	static List<Range> scan(String line, int format) {
		List<Range> ranges = new ArrayList<Range>();
		int start = 0;
		int end = line.length();
		if (format == 1) {
			if (end <= 6) {
				add(ranges, 0, end, COMMENT);
				return ranges;
			}
			add(ranges, 0, 6, COMMENT);
			char indicator = line.charAt(6);
			if (indicator == '*' || indicator == '/') {
				add(ranges, 6, end - 6, COMMENT);
				return ranges;
			}
			add(ranges, 6, 1, DEFAULT);
			start = 7;
			if (end > 72) {
				end = 72;
			}
		} else if (line.startsWith("*")) {
			add(ranges, 0, end, COMMENT);
			return ranges;
		}
		int i = start;
		while (i < end) {
			char c = line.charAt(i);
			if (c == '*' && i + 1 < end && line.charAt(i + 1) == '>') {
				add(ranges, i, end - i, COMMENT);
				i = end;
			} else if (c == '"' || c == '\'') {
				int j = i + 1;
				while (j < end && line.charAt(j) != c) {
					j++;
				}
				j = Math.min(j + 1, end);
				add(ranges, i, j - i, STRING);
				i = j;
			} else if (isWordChar(c)) {
				int j = i;
				while (j < end && isWordChar(line.charAt(j))) {
					j++;
				}
				String word = line.substring(i, j);
				int kind = DEFAULT;
				if (KEYWORDS.contains(word.toUpperCase(Locale.ROOT))) {
					kind = KEYWORD;
				} else if (isNumber(word)) {
					kind = NUMBER;
				}
				add(ranges, i, j - i, kind);
				i = j;
			} else {
				add(ranges, i, 1, DEFAULT);
				i++;
			}
		}
		if (end < line.length()) {
			add(ranges, end, line.length() - end, COMMENT);
		}
		return ranges;
	}

	/** True when the line is a comment line (or blank) in the given format. */
	static boolean isCommentOrBlank(String line, int format) {
		if (format == 1) {
			if (line.length() <= 6) {
				return true;
			}
			char indicator = line.charAt(6);
			if (indicator == '*' || indicator == '/') {
				return true;
			}
			line = line.substring(7, Math.min(line.length(), 72));
		} else if (line.startsWith("*")) {
			return true;
		}
		String t = line.trim();
		return t.length() == 0 || t.startsWith("*>");
	}

	/** The code part of a line: columns 8-72 in fixed format, without a floating comment. */
	static String code(String line, int format) {
		if (isCommentOrBlank(line, format)) {
			return "";
		}
		String code = format == 1 ? line.substring(7, Math.min(line.length(), 72)) : line;
		int comment = code.indexOf("*>");
		return comment >= 0 ? code.substring(0, comment) : code;
	}

	/** The column (0-based, in the whole line) where the code part starts. */
	static int codeColumn(int format) {
		return format == 1 ? 7 : 0;
	}

	private static void add(List<Range> ranges, int start, int length, int kind) {
		if (length <= 0) {
			return;
		}
		if (!ranges.isEmpty()) {
			Range last = ranges.get(ranges.size() - 1);
			if (last.kind == kind && last.start + last.length == start) {
				ranges.set(ranges.size() - 1, new Range(last.start, last.length + length, kind));
				return;
			}
		}
		ranges.add(new Range(start, length, kind));
	}

	static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '-' || c == '_';
	}

	private static boolean isNumber(String word) {
		for (int k = 0; k < word.length(); k++) {
			if (!Character.isDigit(word.charAt(k))) {
				return false;
			}
		}
		return true;
	}
}
