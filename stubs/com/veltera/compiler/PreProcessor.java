/*
 * Stand-in for the velteRa COBOL compiler's preprocessor, which is not served: it reads a COBOL
 * source in fixed (-sa, the default), terminal (-st) or free (-sf) format, drops sequence area,
 * comment and debugging lines, joins continuation lines, follows >>SOURCE FORMAT directives, keeps
 * file dictionary directives ($efd / *((efd ... ))) for the item that follows, splits the text into
 * tokens and replaces each COPY statement by the tokens of its copy file (REPLACING applied). A
 * copy file of the velteRa library that is not found (it comes with an installation of the
 * compiler) is reported as a warning and left out.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.plugins.editor.VelteraEditorPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreProcessor implements IPreProcessor {

	static final int FIXED = 1, TERMINAL = 2, FREE = 3;
	private static final Map<String, Integer> KEYWORDS = new HashMap<>();
	static {
		for (Field f : CobolToken.class.getFields()) {
			try {
				int v = f.getInt(null);
				if (v < 10000) {
					KEYWORDS.put(f.getName().replace('_', '-'), v);
				}
			} catch (IllegalAccessException e) {
				// constants of an interface are always readable
			}
		}
	}

	private final String fileName;
	private final OptionList options;
	private final Errors errors;
	Function<String, File> copyFinder;
	/** The tokens read by start(), copy files expanded; null before start(). */
	List<Token> tokens;
	/** One { including file, line of the COPY, copy file path } per COPY read, in reading order. */
	final Vector<String[]> copies = new Vector<>();
	private final int startFormat;
	private PrintWriter listing;
	private boolean decimalComma;

	PreProcessor(String fileName, IOptionList options, IErrors errors) {
		this.options = OptionList.of(options);
		this.errors = Errors.of(errors);
		// an analysis of text with no file name takes the source named in the options
		String named = fileName != null ? fileName : this.options.getSourceName();
		this.fileName = named != null ? named : "";
		startFormat = this.options.isSet("-sf") ? FREE : this.options.isSet("-st") ? TERMINAL : FIXED;
	}

	@Override
	public void start(Reader source, File listingFile) throws IOException {
		String text;
		if (source != null) {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[8192];
			for (int n; (n = source.read(buf)) > 0;) {
				sb.append(buf, 0, n);
			}
			text = sb.toString();
		} else {
			text = readFile(new File(fileName));
		}
		if (listingFile != null) {
			listing = new PrintWriter(new FileWriter(listingFile));
		}
		// DECIMAL-POINT IS COMMA changes how numeric literals read, so it is looked for first.
		decimalComma = Pattern.compile("(?i)DECIMAL-POINT\\s+(IS\\s+)?COMMA").matcher(text).find();
		read(text);
		if (listing != null) {
			String[] lines = text.split("\r\n|\r|\n", -1);
			for (int i = 0; i < lines.length; i++) {
				listing.printf("%06d %s%n", i + 1, lines[i]);
			}
			listing.flush();
		}
	}

	private void read(String text) {
		tokens = new ArrayList<>();
		copies.clear();
		tokens.addAll(readSource(text, fileName, 0, 0, null));
	}

	@Override
	public void closeSource() {
		// The whole source is read by start(); nothing stays open.
	}

	@Override
	public void closeListing() {
		if (listing != null) {
			listing.close();
			listing = null;
		}
	}

	@Override
	public int getFormat() {
		return startFormat;
	}

	String getFileName() {
		return fileName;
	}

	static String readFile(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	// ---------------------------------------------------------------- lines

	/** The tokens of one source text, its COPY statements expanded. */
	private List<Token> readSource(String text, String file, int fileIndex, int depth, List<String[]> replacing) {
		String[] lines = text.split("\r\n|\r|\n", -1);
		List<Token> out = new ArrayList<>();
		Lexer lx = new Lexer(file, fileIndex, out);
		int format = startFormat;
		int previousFormat = format;
		StringBuilder pending = null; // the code line being built (continuations join it)
		int pendingLine = 0, pendingCol = 0;
		for (int n = 0; n < lines.length; n++) {
			String raw = expandTabs(lines[n]);
			if (replacing != null) {
				raw = replace(raw, replacing);
			}
			String trimmed = raw.trim();
			if (trimmed.startsWith(">>")) {
				Matcher m = Pattern.compile("(?i)>>\\s*SOURCE\\s+(?:FORMAT\\s+)?(?:IS\\s+)?([A-Z]+)").matcher(trimmed);
				if (m.find()) {
					String f = m.group(1).toUpperCase();
					int nf = f.equals("FREE") ? FREE : f.equals("TERMINAL") ? TERMINAL
							: f.equals("PREVIOUS") ? previousFormat : FIXED;
					previousFormat = format;
					format = nf;
				}
				continue;
			}
			char ind;
			int col;
			if (format == FIXED) {
				if (raw.length() < 7) {
					continue;
				}
				ind = raw.charAt(6);
				col = 7;
			} else {
				ind = raw.length() > 0 ? raw.charAt(0) : ' ';
				col = 0;
				if (format == FREE) {
					ind = trimmed.startsWith("*>") ? '*' : trimmed.startsWith("$") ? '$' : ' ';
				} else if (ind == '-') {
					ind = ' ';
				}
			}
			if (ind == '*' || ind == '/') {
				String c = raw.substring(format == FIXED ? 6 : raw.indexOf('*') < 0 ? 0 : raw.indexOf('*')).trim();
				Matcher m = Pattern.compile("(?i)^\\*>?\\s*\\(\\(\\s*efd\\s+(.*?)\\)\\)").matcher(c);
				if (m.find()) {
					pending = flush(lx, pending, pendingLine, pendingCol);
					lx.efd(m.group(1));
				}
				continue;
			}
			if (ind == '$') {
				Matcher m = Pattern.compile("(?i)^\\$\\s*efd\\s+(.*)$").matcher(raw.substring(raw.indexOf('$')).trim());
				if (m.find()) {
					pending = flush(lx, pending, pendingLine, pendingCol);
					lx.efd(m.group(1));
				}
				continue;
			}
			if (ind == 'D' || ind == 'd') {
				continue;
			}
			if (format == FIXED && ind != ' ' && ind != '-') {
				errors.add(4, new Token(0, "", String.valueOf(ind), n + 1, 6, fileIndex, file),
						"invalid indicator '" + ind + "' in column 7");
				continue;
			}
			String code = raw.substring(Math.min(col, raw.length()));
			if (ind == '-' && pending != null) {
				String cont = code.replaceFirst("^\\s+", "");
				if (!cont.isEmpty() && (cont.charAt(0) == '"' || cont.charAt(0) == '\'')) {
					// A literal goes on up to column 72 of the line it started on.
					while (pendingCol + pending.length() < 72) {
						pending.append(' ');
					}
					pending.append(cont.substring(1));
				} else {
					pending.setLength(pending.toString().replaceFirst("\\s+$", "").length());
					pending.append(cont);
				}
				continue;
			}
			if (pending != null) {
				lx.line(pending.toString(), pendingLine, pendingCol);
			}
			pending = new StringBuilder(code);
			pendingLine = n + 1;
			pendingCol = col;
		}
		if (pending != null) {
			lx.line(pending.toString(), pendingLine, pendingCol);
		}
		lx.end();
		return expandCopies(out, file, depth);
	}

	/** Gives the pending code line to the lexer, so that what follows attaches to later tokens. */
	private static StringBuilder flush(Lexer lx, StringBuilder pending, int line, int col) {
		if (pending != null) {
			lx.line(pending.toString(), line, col);
		}
		return null;
	}

	private static String expandTabs(String s) {
		if (s.indexOf('\t') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '\t') {
				do {
					sb.append(' ');
				} while (sb.length() % 8 != 0);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- COPY

	private List<Token> expandCopies(List<Token> in, String file, int depth) {
		List<Token> out = new ArrayList<>();
		for (int i = 0; i < in.size(); i++) {
			Token t = in.get(i);
			boolean copy = t.is("COPY");
			if (!copy && !t.is("REPLACE")) {
				// "a" & "b" is one literal
				if (t.kind == CobolToken.ALPHANUMERIC_LITERAL && i + 2 < in.size() && in.get(i + 1).kind == '&'
						&& in.get(i + 2).kind == CobolToken.ALPHANUMERIC_LITERAL) {
					Token b = in.get(i + 2);
					Token joined = new Token(t.kind, t.word.substring(0, t.word.length() - 1) + b.word.substring(1),
							t.original + " & " + b.original, t.line, t.column, t.fileIndex, t.fileName);
					joined.efd = t.efd;
					in.set(i + 2, joined);
					i++;
					continue;
				}
				out.add(t);
				continue;
			}
			int end = i + 1;
			while (end < in.size() && in.get(end).kind != CobolToken.PERIOD) {
				end++;
			}
			List<Token> stmt = in.subList(i + 1, Math.min(end, in.size()));
			i = end;
			// Unlike a COBOL compiler, which applies a REPLACE statement to the source text after
			// it, this stub drops the statement and everything up to its period, leaves the
			// following text unchanged and only adds a severity 2 message.
			if (!copy) {
				errors.add(2, t, "REPLACE is not applied by this analyser");
				continue;
			}
			if (stmt.isEmpty()) {
				errors.add(4, t, "COPY without a file name");
				continue;
			}
			Token nameTok = stmt.get(0);
			String name = nameTok.kind == CobolToken.ALPHANUMERIC_LITERAL ? unquote(nameTok.word) : nameTok.original;
			String lib = null;
			int k = 1;
			if (k + 1 < stmt.size() && (stmt.get(k).is("OF") || stmt.get(k).is("IN"))) {
				Token l = stmt.get(k + 1);
				lib = l.kind == CobolToken.ALPHANUMERIC_LITERAL ? unquote(l.word) : l.original;
				k += 2;
			}
			List<String[]> repl = null;
			for (; k < stmt.size(); k++) {
				if (stmt.get(k).is("REPLACING")) {
					repl = new ArrayList<>();
					for (k++; k < stmt.size();) {
						String mode = "";
						if (stmt.get(k).is("LEADING") || stmt.get(k).is("TRAILING")) {
							mode = stmt.get(k++).word;
						}
						if (k + 2 >= stmt.size() || !stmt.get(k + 1).is("BY")) {
							errors.add(4, stmt.get(Math.min(k, stmt.size() - 1)), "REPLACING operand BY operand expected");
							break;
						}
						repl.add(new String[] { operand(stmt.get(k)), operand(stmt.get(k + 2)), mode });
						k += 3;
					}
				}
			}
			File f = findCopy(name, lib, file);
			if (f == null && VelteraEditorPlugin.SYSTEM_COPY_BOOKS.contains(name.toLowerCase())) {
				// the copy files of the velteRa library come with an installation, which is not here
				errors.add(2, nameTok, "copy file of the velteRa library not available here: " + name);
				continue;
			}
			if (f == null) {
				errors.add(4, nameTok, "copy file not found: " + name);
				continue;
			}
			if (depth > 30) {
				errors.add(4, nameTok, "copy files nested too deep: " + name);
				continue;
			}
			String path = f.getPath();
			copies.add(new String[] { file, String.valueOf(t.line), path });
			int index = copies.size();
			try {
				out.addAll(readSource(readFile(f), path, index, depth + 1, repl));
			} catch (IOException e) {
				errors.add(4, nameTok, "cannot read copy file " + path + ": " + e.getMessage());
			}
		}
		return out;
	}

	private static String operand(Token t) {
		return t.kind == CobolToken.PSEUDO_TEXT ? t.word : t.original;
	}

	static String unquote(String lit) {
		return lit.length() >= 2 ? lit.substring(1, lit.length() - 1) : lit;
	}

	/** Applies the REPLACING pairs { from, to, LEADING/TRAILING/"" } to one line of a copy file. */
	private static String replace(String line, List<String[]> replacing) {
		String t = line.trim();
		if (t.startsWith("*") || t.startsWith("$") || (line.length() > 6 && line.charAt(6) == '*')) {
			return line;
		}
		for (String[] r : replacing) {
			String from = r[0].trim();
			if (from.isEmpty()) {
				continue;
			}
			StringBuilder re = new StringBuilder();
			String w = "A-Za-z0-9_\\-";
			boolean wordStart = Character.isLetterOrDigit(from.charAt(0));
			boolean wordEnd = Character.isLetterOrDigit(from.charAt(from.length() - 1));
			if (wordStart && !r[2].equals("TRAILING")) {
				re.append("(?<![").append(w).append("])");
			}
			String[] parts = from.split("\\s+");
			for (int i = 0; i < parts.length; i++) {
				re.append(i > 0 ? "\\s+" : "").append(Pattern.quote(parts[i]));
			}
			if (wordEnd && !r[2].equals("LEADING")) {
				re.append("(?![").append(w).append("])");
			}
			line = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE).matcher(line)
					.replaceAll(Matcher.quoteReplacement(r[1].trim()));
		}
		return line;
	}

	private File findCopy(String name, String lib, String including) {
		List<File> dirs = new ArrayList<>();
		File inc = new File(including);
		if (inc.getParentFile() != null) {
			dirs.add(inc.getParentFile());
		}
		String sp = options.getOption("-sp=");
		if (sp != null) {
			for (String d : sp.split("[" + Pattern.quote(File.pathSeparator) + ";]")) {
				if (!d.trim().isEmpty()) {
					dirs.add(new File(d.trim()));
				}
			}
		}
		List<String> exts = new ArrayList<>();
		exts.add("");
		String ce = options.getOption("-ce=");
		if (ce != null) {
			for (String e : ce.split("[,;" + Pattern.quote(File.pathSeparator) + "]")) {
				if (!e.trim().isEmpty()) {
					exts.add(e.trim().startsWith(".") ? e.trim() : "." + e.trim());
				}
			}
		}
		for (String e : new String[] { ".cpy", ".CPY", ".cbl", ".CBL", ".cob", ".COB" }) {
			exts.add(e);
		}
		List<String> names = new ArrayList<>();
		for (String n : new String[] { name, name.toLowerCase(), name.toUpperCase() }) {
			if (lib != null) {
				names.add(lib + File.separator + n);
			}
			names.add(n);
		}
		for (String n : names) {
			for (String e : exts) {
				File f = new File(n + e);
				if (f.isAbsolute()) {
					if (f.isFile()) {
						return f;
					}
					continue;
				}
				for (File d : dirs) {
					File g = new File(d, n + e);
					if (g.isFile()) {
						return g;
					}
				}
				if (copyFinder != null) {
					File g = copyFinder.apply(n + e);
					if (g != null && g.isFile()) {
						return g;
					}
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- lexer

	/** Splits code lines into tokens, for the preprocessor and for ICompiler.tokenizer. */
	final class Lexer {
		private final String file;
		private final int fileIndex;
		private final List<Token> out;
		private String pendingEfd;
		private boolean picture;
		private StringBuilder pseudo;
		private int pseudoLine, pseudoCol;
		/** true for the plain tokenizer: words are WORD tokens, no keyword lookup. */
		boolean plain;
		char decimalPoint = decimalComma ? ',' : '.';

		Lexer(String file, int fileIndex, List<Token> out) {
			this.file = file;
			this.fileIndex = fileIndex;
			this.out = out;
		}

		void efd(String text) {
			pendingEfd = pendingEfd == null ? text.trim() : pendingEfd + "\n" + text.trim();
		}

		void end() {
			if (pseudo != null) {
				errors.add(4, new Token(0, "==", "==", pseudoLine, pseudoCol, fileIndex, file), "pseudo-text not ended");
				pseudo = null;
			}
		}

		private void emit(int kind, String word, String original, int line, int col) {
			Token t = new Token(kind, word, original, line, col, fileIndex, file);
			if (pendingEfd != null) {
				t.efd = pendingEfd;
				pendingEfd = null;
			}
			out.add(t);
		}

		private boolean wordChar(char c) {
			return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '$' || c == '#' || c == '@';
		}

		void line(String s, int line, int col0) {
			int n = s.length();
			int i = 0;
			while (i < n) {
				char c = s.charAt(i);
				if (pseudo != null) {
					int e = s.indexOf("==", i);
					if (e < 0) {
						pseudo.append(s, i, n).append(' ');
						return;
					}
					pseudo.append(s, i, e);
					Token t = new Token(CobolToken.PSEUDO_TEXT, pseudo.toString().trim(), "==" + pseudo + "==",
							pseudoLine, pseudoCol, fileIndex, file);
					out.add(t);
					pseudo = null;
					i = e + 2;
					continue;
				}
				if (Character.isWhitespace(c) || c == ',' || c == ';') {
					i++;
					continue;
				}
				int start = i;
				int col = col0 + i;
				if (picture && c == '.' && (i + 1 >= n || Character.isWhitespace(s.charAt(i + 1)))) {
					picture = false; // no picture string before the period
				}
				if (picture) {
					while (i < n && !Character.isWhitespace(s.charAt(i))) {
						i++;
					}
					String p = s.substring(start, i);
					if (p.equalsIgnoreCase("IS")) {
						emit(plain ? CobolToken.WORD : CobolToken.IS, "IS", p, line, col);
						continue;
					}
					picture = false;
					String sep = null;
					if (p.length() > 1 && (p.endsWith(".") || p.endsWith(",") || p.endsWith(";"))) {
						sep = p.substring(p.length() - 1);
						p = p.substring(0, p.length() - 1);
					}
					emit(CobolToken.PICTURE_STRING, p.toUpperCase(), p, line, col);
					if (".".equals(sep)) {
						emit(CobolToken.PERIOD, ".", ".", line, col0 + i - 1);
					}
					continue;
				}
				char next = i + 1 < n ? s.charAt(i + 1) : '\0';
				if (c == '*' && next == '>') {
					return;
				}
				if (c == '"' || c == '\'' || ((next == '"' || next == '\'') && "XxHhNnUuZzRrBbGg".indexOf(c) >= 0
						&& (i == 0 || !wordChar(s.charAt(i - 1))))) {
					char prefix = c == '"' || c == '\'' ? 0 : Character.toUpperCase(c);
					int q = prefix == 0 ? i : i + 1;
					char quote = s.charAt(q);
					StringBuilder content = new StringBuilder();
					int j = q + 1;
					boolean closed = false;
					while (j < n) {
						char d = s.charAt(j);
						if (d == quote) {
							if (j + 1 < n && s.charAt(j + 1) == quote) {
								content.append(quote);
								j += 2;
								continue;
							}
							closed = true;
							j++;
							break;
						}
						content.append(d);
						j++;
					}
					String original = s.substring(start, j);
					Token t;
					String lit = quote + content.toString() + quote;
					if (prefix == 'X' || prefix == 'H' || prefix == 'Z' || prefix == 'B') {
						lit = prefix + lit;
					}
					emit(CobolToken.ALPHANUMERIC_LITERAL, lit, original, line, col);
					t = out.get(out.size() - 1);
					t.resource = prefix == 'R';
					if (!closed) {
						errors.add(4, t, "literal not ended");
					}
					i = j;
					continue;
				}
				if ((c == 'x' || c == 'X' || c == 'h' || c == 'H') && next == '#'
						&& (i == 0 || !wordChar(s.charAt(i - 1)))) {
					int j = i + 2;
					while (j < n && Character.digit(s.charAt(j), 16) >= 0) {
						j++;
					}
					if (j > i + 2) {
						String hex = s.substring(i + 2, j);
						emit(CobolToken.INTEGER, new java.math.BigInteger(hex, 16).toString(), s.substring(i, j), line, col);
						i = j;
						continue;
					}
				}
				boolean signed = (c == '+' || c == '-') && Character.isDigit(next)
						&& (i == 0 || Character.isWhitespace(s.charAt(i - 1)) || s.charAt(i - 1) == '(');
				if (Character.isDigit(c) || signed
						|| (c == decimalPoint && Character.isDigit(next) && (i == 0 || !wordChar(s.charAt(i - 1))))) {
					int j = signed ? i + 1 : i;
					while (j < n && Character.isDigit(s.charAt(j))) {
						j++;
					}
					boolean word = j < n && wordChar(s.charAt(j)) && !signed;
					if (!word) {
						boolean dec = false;
						if (j + 1 < n && s.charAt(j) == decimalPoint && Character.isDigit(s.charAt(j + 1))) {
							dec = true;
							j++;
							while (j < n && Character.isDigit(s.charAt(j))) {
								j++;
							}
						}
						if (j >= n || !wordChar(s.charAt(j))) {
							String num = s.substring(i, j);
							emit(dec ? CobolToken.DECIMAL : CobolToken.INTEGER, num, num, line, col);
							i = j;
							continue;
						}
					}
				}
				if (wordChar(c)) {
					int j = i;
					while (j < n && wordChar(s.charAt(j))) {
						j++;
					}
					String w = s.substring(i, j);
					String up = w.toUpperCase();
					Integer kw = plain ? null : KEYWORDS.get(up);
					emit(plain ? CobolToken.WORD : kw != null ? kw : CobolToken.USERNAME, up, w, line, col);
					if (!plain && (up.equals("PIC") || up.equals("PICTURE"))) {
						picture = true;
					}
					i = j;
					continue;
				}
				if (c == '.') {
					emit(CobolToken.PERIOD, ".", ".", line, col);
					i++;
					continue;
				}
				if (c == '=' && next == '=' && !plain) {
					pseudo = new StringBuilder();
					pseudoLine = line;
					pseudoCol = col;
					i += 2;
					continue;
				}
				String two = s.substring(i, Math.min(n, i + 2));
				if (two.equals("**") || two.equals(">=") || two.equals("<=") || two.equals("<>")) {
					emit(CobolToken.OPERATOR, two, two, line, col);
					i += 2;
					continue;
				}
				emit(c, String.valueOf(c), String.valueOf(c), line, col);
				i++;
			}
		}
	}
}
