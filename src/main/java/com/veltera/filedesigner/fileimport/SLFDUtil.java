/*
 * Finds the comment lines written directly above a token's source line. Each source file is read
 * once, and its lines are cached by file name. getComment adjusts the token's line number by
 * shift, scans upward while isComment accepts the lines, and joins them with the platform line
 * delimiter. dispose clears the cache and sets it to null, so the instance must not be used
 * afterwards.
 */
package com.veltera.filedesigner.fileimport;

import com.veltera.interfaces.compiler.IToken;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SLFDUtil {
	
	private Map<String, String[]> cobolLines = new HashMap<String, String[]>();
	private final int sourceFormat;
	private final int shift;
	private final String eol = PluginUtilities.getLineDelimiter();

	SLFDUtil(int sourceFormat, boolean isFixedSourceFormat) {
		this.sourceFormat = sourceFormat;
		// Offset subtracted from the token's line number: 3 for fixed source format, 4 otherwise.
		this.shift = isFixedSourceFormat ? 3 : 4;
	}

	void dispose() {
		this.cobolLines.clear();
		this.cobolLines = null;
	}
	
	/**
	 * Read errors are swallowed, so whatever lines were read, possibly none, are cached, and the
	 * file is never read again.
	 */
	private String[] getCobolLines(String fileName) {
		String[] ret = cobolLines.get(fileName);
		if (ret == null) {
			BufferedReader input = null;
			List<String> allLines = new ArrayList<String>();
			try {
				input = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
				String line = input.readLine();
				while (line != null) {
					allLines.add(line);
					line = input.readLine();
				}
			} catch (IOException e) {
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
			ret = allLines.toArray(new String[allLines.size()]);
			cobolLines.put(fileName, ret);
		}
		return ret;
	}
	
	public String getComment(IToken token) {
		String fileName = token.getFileName();
		// Example: FLN 20 in fixed format gives 17, then 16, and the scan starts at index 15 and
		// moves upward. A value of 0 or less, or one past the file's end, returns null.
		int line = token.getFLN() - shift;
		line--;
		String[] cobolLines = getCobolLines(fileName);
		if (line > 0 && line < cobolLines.length) {
			StringBuilder comment = new StringBuilder();
			// Lines are read nearest first and each goes in front of the ones found before, so a
			// comment block comes back in its file order.
			for (int i = line - 1; i >= 0; i--) {
				if (isComment(cobolLines[i])) {
					if (comment.length() > 0) {
						comment.insert(0, eol);
					}
					comment.insert(0, cobolLines[i]);
				} else {
					break;
				}
			}
			if (comment.length() > 0) {
				return comment.toString();
			}
		}
		return null;
	}
	
	private boolean isComment(String line) {
		// Format 1 marks a comment with * in column 7 (index 6), and format 2 with * in column 1.
		// A *> after leading blanks counts in any format.
		return (sourceFormat == 1 && line.length() > 6 && line.charAt(6) == '*') ||
			   (sourceFormat == 2 && line.length() > 0 && line.charAt(0) == '*') ||
			   line.trim().startsWith("*>");
	}

}
