/*
 * Static helpers shared by the program-import parsers. They copy OCCURS and copy-file attributes
 * from a WorkItem to a VariableType, and resolve font names to FontType objects. They also read
 * custom color lists from the token stream and collapse doubled quotes in literal text. Fonts
 * built from a spec are cached in the TokenManager under their original name, so later lookups of
 * that name skip parsing.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.util.StringTokenizer;

public class Utilities {
	/**
	 * Drops the first directory of a relative path that has a parent, e.g. lib/sub/a.cpy becomes
	 * sub/a.cpy. A backslash is searched first. Absolute paths, bare names, null and empty input
	 * come back unchanged.
	 */
	private static String getImportedCopyPath(final String path) {
		if (path == null || path.length() == 0) {
			return path;
		}
		final File f = new File(path);
		if (f.isAbsolute()) {
			return path;
		}
		if (f.getParentFile() != null) {
			int ii = path.indexOf('\\');
			if (ii > 0) {
				return path.substring(ii + 1);
			} else {
				ii = path.indexOf('/');
				if (ii > 0) {
					return path.substring(ii + 1);
				}
			}
		}
		return path;
	}
	
	/**
	 * Does nothing unless the item occurs. A fixed occurs uses the size; otherwise the min, max
	 * and depending-on name are used. Indexes and keys are added only when the item has them.
	 */
	public static void setOccurs(WorkItem wi, VariableType vt) {
		if (wi.isOccurs()) {
			if (wi.getBFixed()) {
				vt.setOccurs(OccursClause.getOccursFixed(wi.getNSize()));
			} else {
				vt.setOccurs(OccursClause.getOccursDepOn(wi.getNMin(),
						wi.getNMax(), wi.getOccursDependingOn()));
			}
			if (!wi.getLstIndex().equals("")) {
				vt.getOccurs().setIndexed(true);
				vt.getOccurs().setIndexes(wi.getLstIndex());
			}
			if (wi.isKeyList()) {
				vt.getOccurs().setKeyList(wi.getKeyList());
				vt.getOccurs().setKeys(true);
			}
		}
	}
	
	public static void setCopyAttributes(WorkItem wi, VariableType vt) {
		vt.setCopyFile(wi.getCopyFile());
		// The entry and path are trimmed by getImportedCopyPath; the copy file name is copied as
		// is.
		vt.setCopyEntry(getImportedCopyPath(wi.getCopyEntry()));
		vt.setCopyFilePathName(getImportedCopyPath(wi.getCopyFilePathName()));
	}

	public static FontType getRptFont(final String fontName,
			TokenManager tokenManager) throws InternalErrorException {
		return getRptFont(fontName, true, tokenManager);
	}

	/**
	 * Lookup order: an empty name gives the null font, then the TokenManager cache, then standard
	 * names with spaces turned into hyphens, and last a parsed spec that is cached. With
	 * isDefaultFont false, default-font maps to the null font.
	 */
	public static FontType getRptFont(final String fontName,
			boolean isDefaultFont, TokenManager tokenManager)
			throws InternalErrorException {
		if (fontName == null || fontName.equals("")) {
			return FontType.getNullFont();
		}
		FontType res = tokenManager.getFont(fontName);
		if (res != null) {
			return res;
		}

		String fn = fontName.replace(' ', '-');
		if (FontType.isStandardFontName(fn)) {
			if (!isDefaultFont && fn.equalsIgnoreCase("default-font"))
				return FontType.getNullFont();
			else
				return FontType.getStandardFont(fn);
		}
		res = intGetFont(fontName);
		if (res != null) {
			tokenManager.addMyFont(fontName, res);
			res.setHandleName(fontName);
		}
		return res;
	}

	/*
	 * Parses a font spec of the form name/size[:...]/style/..., where each
	 * style element is recognized by its first letter (B, I, U, S).
	 */
	private static FontType intGetFont(String fontSpec)
			throws InternalErrorException {
		FontType font = null;
		// With no slash, the whole spec is the name at size 9. With a leading slash, the name
		// becomes Default Font at size 9 and the rest is ignored.
		if (fontSpec.indexOf('/') < 0) {
			font = new FontType(fontSpec);
			font.setSize(9.0F);
		} else if (fontSpec.indexOf('/') == 0) {
			font = new FontType("Default Font");
			font.setSize(9.0F);
		} else {
			StringTokenizer st = new StringTokenizer(fontSpec, "/");
			int ii = 0;
			String el;
			float size = 9.0F;
			int style = 0, idx;
			while (st.hasMoreTokens()) {
				el = st.nextToken();
				switch (ii) {
				case 0:
					font = new FontType(el);
					break;
				case 1:
					// Example: Arial/10:2/Bold/Italic gives name Arial, size 10 (the part after
					// the colon is dropped) and style 2+4=6.
					if ((idx = el.indexOf(':')) >= 0) {
						el = el.substring(0, idx);
					}
					size = Float.parseFloat(el);
					break;
				default:
					if (el.toUpperCase().charAt(0) == 'B') {
						style += FontType.BOLD; // Bold
					} else if (el.toUpperCase().charAt(0) == 'I') {
						style += FontType.ITALIC; // Italic
					} else if (el.toUpperCase().charAt(0) == 'U') {
						style += FontType.UNDERLINE; // Underline
					} else if (el.toUpperCase().charAt(0) == 'S') {
						style += FontType.STRIKETHROUGH; // Strike
					}
				}
				ii++;
			}
			if (font != null) {
				font.setSize(size);
				font.setStyle(style);
			}
		}
		return (font);
	}

	public static String getCustomColors(Token tok, TokenManager tm)
			throws EndOfProgramException, GeneralErrorException {
		StringBuilder color = new StringBuilder();
		Token tName, tB;
		// Reads entries while the current token is 856. Each entry must be followed by 61 and 40,
		// then two 10002 tokens holding a name and a decimal integer. Bytes are written low first:
		// name X with 16744448 (0xFF8000) gives X,0,128,255, and entries are joined by semicolons.
		// Any other shape returns null for the whole list.
		while (tok.getToknum() == ProjectToken.CUSTOM_COLOR) {
			if (tm.getToken().getToknum() == 61
					&& tm.getToken().getToknum() == 40) {
				tName = tm.getToken();
				if (tName.getToknum() == ProjectToken.INT_LITERAL
						&& (tB = tm.getToken()).getToknum() == ProjectToken.INT_LITERAL) {
					int value;
					if (color.length() > 0) {
						color.append(";");
					}
					color.append(tName.getWord());
					color.append(",");
					value = Integer.parseInt(tB.getWord());
					color.append(value & 0xFF);
					color.append(",");
					color.append((value & 0xFF00) >>> 8);
					color.append(",");
					color.append((value & 0xFF0000) >>> 16);
					// skip the token after the color value
					tm.getToken();
				} else {
					color = null;
					break;
				}
			} else {
				color = null;
				break;
			}
			tok = tm.getToken();
		}
		return (color == null ? null : color.toString());
	}
	
	/**
	 * Collapse doubled quote characters in a string.
	 * 
	 * @param str
	 *            the string to normalize
	 * @param skipFirst
	 *            if true and the string starts with a double quote, the first
	 *            and the last characters are skipped
	 * @return the normalized string
	 */
	public static String normalizeString(final String str,
			final boolean skipFirst) {
		StringBuilder ret = new StringBuilder();
		char[] buf = str.toCharArray();
		int st = 0;
		int en = buf.length;
		if (skipFirst && buf.length > 0 && buf[0] == '\"') {
			st++;
			en--;
		}
		for (int ii = st; ii < en; ii++) {
			switch (buf[ii]) {
			case '\"':
			case '\'':
				// A doubled quote of either kind is kept once, e.g. it''s becomes it's. The bound
				// en - 1 stops a quote at the last kept position from pairing with a dropped
				// closing quote.
				if (ii < en - 1 && buf[ii + 1] == buf[ii]) {
					ii++;
				}
				break;
			}
			ret.append(buf[ii]);
		}
		return ret.toString();
	}

	/**
	 * Null and empty values come back unchanged, and a value without a leading parenthesis is
	 * treated as one literal. For a parenthesized value, only the text inside double-quoted
	 * strings is kept, and each later string starts on a new line, e.g. ("A" "B") gives A, a line
	 * delimiter, then B.
	 */
	public static String normalizePrintCondition(final String value) {
		if (value == null || value.length() == 0) {
			return value;
		}
		String res;
		String EOL = PluginUtilities.getLineDelimiter();
		if (value.charAt(0) != '(') {
			res = normalizeString(value, true);
		} else {
			StringBuilder tmpRes = new StringBuilder();
			// The first and last characters are removed as the enclosing parentheses before the
			// scan.
			char[] buf = value.substring(1, value.length() - 1).trim()
					.toCharArray();
			boolean inString = false;
			for (int ii = 0; ii < buf.length; ii++) {
				if (buf[ii] == '\"') {
					if (!inString) {
						inString = true;
						if (tmpRes.length() > 0) {
							tmpRes.append(EOL);
						}
					} else if (ii < buf.length - 1 && buf[ii + 1] == '\"') {
						tmpRes.append(buf[++ii]);
					} else {
						inString = false;
					}
				} else if (inString) {
					tmpRes.append(buf[ii]);
				}
			}
			res = tmpRes.toString();
		}
		return res;
	}
}
