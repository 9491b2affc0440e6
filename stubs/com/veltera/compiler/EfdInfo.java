/*
 * Stand-in for the velteRa COBOL compiler's file dictionary directive reader, which is not served:
 * the directives written as "$efd ..." or "*((efd ... ))" lines before a data item, e.g.
 * "use group, name=CUST-ID, date=YYYYMMDD, when TYPE=1 tablename=T1, hidden, cobtrigger=x",
 * "comment text" or "file=name".
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IEfdParser;

import java.util.Locale;

final class EfdInfo implements IEfdParser {

	boolean hidden, useGroup, numeric, binary, alpha, when, split, serial, varLength;
	String whenValue, whenTable, cobtrigger, name, date, comment, file;

	/** Reads the directive lines (one directive per line); unknown entries are given back to report. */
	EfdInfo(String directives, StringBuilder unknown) {
		for (String line : directives.split("\n")) {
			String l = line.trim();
			if (l.regionMatches(true, 0, "comment", 0, 7) && (l.length() == 7 || l.charAt(7) == ' ')) {
				comment = comment == null ? l.substring(7).trim() : comment + "\n" + l.substring(7).trim();
				continue;
			}
			for (String entry : l.split(",")) {
				String e = entry.trim();
				String low = e.toLowerCase(Locale.ROOT);
				String value = e.contains("=") ? e.substring(e.indexOf('=') + 1).trim() : null;
				if (low.isEmpty()) {
					continue;
				} else if (low.startsWith("when ") || low.equals("when")) {
					when = true;
					String rest = e.substring(4).trim();
					int t = rest.toLowerCase(Locale.ROOT).indexOf("tablename=");
					whenValue = (t >= 0 ? rest.substring(0, t) : rest).trim();
					whenTable = t >= 0 ? rest.substring(t + 10).trim() : null;
				} else if (low.replace(" ", "").equals("usegroup")) {
					useGroup = true;
				} else if (low.equals("hidden")) {
					hidden = true;
				} else if (low.equals("split")) {
					split = true;
				} else if (low.equals("serial")) {
					serial = true;
				} else if (low.equals("numeric")) {
					numeric = true;
				} else if (low.equals("binary")) {
					binary = true;
				} else if (low.equals("alpha") || low.equals("alphanumeric")) {
					alpha = true;
				} else if (low.equals("var-length")) {
					varLength = true;
				} else if (low.startsWith("date")) {
					date = value != null ? value : "";
				} else if (low.startsWith("name") && value != null) {
					name = value;
				} else if (low.startsWith("cobtrigger") && value != null) {
					cobtrigger = value;
				} else if (low.startsWith("file") && value != null) {
					file = value;
				} else {
					unknown.append(unknown.length() > 0 ? ", " : "").append(e);
				}
			}
		}
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public boolean isUseGroup() {
		return useGroup;
	}

	@Override
	public boolean isNumeric() {
		return numeric;
	}

	@Override
	public boolean isBinary() {
		return binary;
	}

	@Override
	public boolean isAlpha() {
		return alpha;
	}

	@Override
	public boolean hasWhen() {
		return when;
	}

	@Override
	public String getWhenCondValue() {
		return whenValue;
	}

	@Override
	public String getWhenTableName() {
		return whenTable;
	}

	@Override
	public String getCobtrigger() {
		return cobtrigger;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public String getFile() {
		return file;
	}
}
