/*
 * Stand-in part of the velteRa COBOL compiler, which is not served: a small recursive-descent
 * reader of the constructs the IDE reads back from a program: the PROGRAM-ID, SPECIAL-NAMES
 * (alphabets, decimal point, CRT STATUS and the like), REPOSITORY, the SELECT entries, the FD/SD
 * entries with their records, the data items of the working-storage, local-storage,
 * thread-local-storage and linkage sections, the screen section items with their controls, and the
 * paragraphs and sections of the procedure division. Statements are not read. What it cannot read
 * becomes a message of the analysis.
 */
package com.veltera.compiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Parser {

	private static final Map<String, String> USAGES = new HashMap<>();
	static {
		String[][] u = { { "COMP", "COMP" }, { "COMPUTATIONAL", "COMP" }, { "BINARY", "BINARY" },
				{ "PACKED-DECIMAL", "PACKED-DECIMAL" }, { "DISPLAY", "DISPLAY" }, { "NATIONAL", "NATIONAL" },
				{ "INDEX", "INDEX" }, { "POINTER", "POINTER" }, { "FLOAT", "FLOAT" }, { "FLOAT-SHORT", "FLOAT" },
				{ "DOUBLE", "DOUBLE" }, { "FLOAT-LONG", "DOUBLE" }, { "BIT", "BIT" }, { "SHORT", "SHORT" },
				{ "INT", "INT" }, { "LONG", "LONG" }, { "HANDLE", "HANDLE" }, { "OBJECT", "OBJECT" } };
		for (String[] x : u) {
			USAGES.put(x[0], x[1]);
		}
		for (String n : new String[] { "1", "2", "3", "4", "5", "6", "X", "N", "9" }) {
			USAGES.put("COMP-" + n, "COMP-" + n);
			USAGES.put("COMPUTATIONAL-" + n, "COMP-" + n);
		}
		for (String s : new String[] { "SIGNED-", "UNSIGNED-" }) {
			for (String n : new String[] { "SHORT", "INT", "LONG" }) {
				USAGES.put(s + n, s + n);
			}
		}
	}
	private static final Set<String> DATA_CLAUSES = Set.of("PIC", "PICTURE", "USAGE", "VALUE", "VALUES", "OCCURS",
			"REDEFINES", "RENAMES", "IS", "EXTERNAL", "GLOBAL", "TYPEDEF", "SIGN", "LEADING", "TRAILING", "SYNC",
			"SYNCHRONIZED", "JUST", "JUSTIFIED", "BLANK", "SAME", "ANY", "IDENTIFIED", "FILLER", "THREAD-LOCAL");
	private static final Set<String> SCREEN_WORDS = Set.of("LINE", "LINES", "COL", "COLUMN", "POSITION", "SIZE",
			"COLOR", "COLOUR", "FOREGROUND-COLOR", "FOREGROUND-COLOUR", "BACKGROUND-COLOR", "BACKGROUND-COLOUR",
			"HIGHLIGHT", "LOWLIGHT", "BACKGROUND-HIGH", "BACKGROUND-LOW", "REVERSE", "REVERSE-VIDEO", "REVERSED",
			"BLINK", "UNDERLINE", "UNDERLINED", "REQUIRED", "EMPTY-CHECK", "ENABLED", "VISIBLE", "ID", "FONT",
			"TITLE", "VALUE", "FROM", "USING", "TO", "PIC", "PICTURE", "EVENT", "AFTER", "BEFORE", "EXCEPTION",
			"OBJECT", "OCCURS", "FILLER");
	private static final Set<String> FIGURATIVE = Set.of("ZERO", "ZEROS", "ZEROES", "SPACE", "SPACES", "HIGH-VALUE",
			"HIGH-VALUES", "LOW-VALUE", "LOW-VALUES", "QUOTE", "QUOTES", "NULL", "NULLS", "TRUE", "FALSE");

	private final Pcc owner;
	private final List<Token> tokens;
	int p;
	private final Errors errors;
	private Pcc prog;
	private final Set<String> known = new HashSet<>();
	/** SPECIAL-NAMES entries (CRT STATUS IS x, ...) resolved once the data division is read. */
	private final List<Object[]> specialNames = new ArrayList<>();

	Parser(Pcc owner, List<Token> tokens, int start) {
		this.owner = owner;
		this.tokens = tokens;
		this.p = start;
		this.errors = owner.errors;
		this.prog = owner;
	}

	// ---------------------------------------------------------------- token helpers

	private Token peek(int k) {
		return p + k < tokens.size() ? tokens.get(p + k) : null;
	}

	private Token next() {
		return p < tokens.size() ? tokens.get(p++) : null;
	}

	private boolean at(String word) {
		Token a = peek(0);
		return a != null && a.is(word);
	}

	private boolean at(int k, String word) {
		Token a = peek(k);
		return a != null && a.is(word);
	}

	private boolean accept(String word) {
		if (at(word)) {
			p++;
			return true;
		}
		return false;
	}

	private boolean atKind(int kind) {
		Token a = peek(0);
		return a != null && a.kind == kind;
	}

	private boolean atPeriod() {
		return atKind(CobolToken.PERIOD);
	}

	private void period() {
		if (atPeriod()) {
			p++;
		} else if (p < tokens.size()) {
			errors.add(2, peek(0), "period expected");
		}
	}

	private void skipSentence() {
		while (p < tokens.size() && tokens.get(p).kind != CobolToken.PERIOD) {
			p++;
		}
		p++;
	}

	/** Skips sentences up to the next division, section or paragraph header. */
	private void skipToHeader() {
		while (p < tokens.size() && header() == null) {
			skipSentence();
		}
	}

	private void unexpected(String what) {
		Token a = peek(0);
		if (a != null) {
			errors.add(4, a, "unexpected " + a.original + (what != null ? " in " + what : ""));
		}
	}

	/** The header at the current token (division, section, paragraph of the first divisions), null otherwise. */
	private String header() {
		Token a = peek(0);
		if (a == null || !a.isWord()) {
			return null;
		}
		Token b = peek(1);
		String w = a.word;
		switch (w) {
		case "IDENTIFICATION":
		case "ID":
			return at(1, "DIVISION") ? "ID" : null;
		case "ENVIRONMENT":
		case "DATA":
		case "PROCEDURE":
			return at(1, "DIVISION") ? w : null;
		case "CONFIGURATION":
		case "INPUT-OUTPUT":
		case "FILE":
		case "WORKING-STORAGE":
		case "LOCAL-STORAGE":
		case "THREAD-LOCAL-STORAGE":
		case "LINKAGE":
		case "SCREEN":
		case "REPORT":
		case "COMMUNICATION":
			return at(1, "SECTION") ? w : null;
		case "PROGRAM-ID":
		case "CLASS-ID":
		case "SOURCE-COMPUTER":
		case "OBJECT-COMPUTER":
		case "SPECIAL-NAMES":
		case "REPOSITORY":
		case "FILE-CONTROL":
		case "I-O-CONTROL":
		case "AUTHOR":
		case "INSTALLATION":
		case "DATE-WRITTEN":
		case "DATE-COMPILED":
		case "SECURITY":
		case "REMARKS":
			return w;
		case "END":
			return b != null && (b.is("PROGRAM") || b.is("CLASS")) ? "END" : null;
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- source

	/** Reads the whole source into a program whose parent is the owner. */
	void parseSource() {
		prog = new Pcc(owner);
		boolean seen = false;
		loop: while (p < tokens.size()) {
			String h = header();
			if (h == null) {
				unexpected(null);
				skipSentence();
				continue;
			}
			seen = true;
			switch (h) {
			case "ID":
				p += 2;
				period();
				break;
			case "PROGRAM-ID":
			case "CLASS-ID":
				if (prog.programId != null) {
					break loop; // a following or contained program is not read
				}
				p++;
				if (atPeriod()) {
					p++;
				}
				prog.programId = next();
				skipSentence();
				break;
			case "ENVIRONMENT":
				p += 2;
				period();
				env();
				break;
			case "CONFIGURATION":
				p += 2;
				period();
				config();
				break;
			case "SPECIAL-NAMES":
				p++;
				period();
				specialNames();
				break;
			case "REPOSITORY":
				p++;
				period();
				repository();
				break;
			case "INPUT-OUTPUT":
				p += 2;
				period();
				io();
				break;
			case "FILE-CONTROL":
				p++;
				period();
				fileControl();
				break;
			case "DATA":
				p += 2;
				period();
				data();
				break;
			case "FILE":
				p += 2;
				period();
				fileSection();
				break;
			case "WORKING-STORAGE":
			case "LOCAL-STORAGE":
			case "THREAD-LOCAL-STORAGE":
			case "LINKAGE":
			case "SCREEN":
				p += 2;
				period();
				dataSection(h);
				break;
			case "PROCEDURE":
				procedure();
				break;
			case "END":
				p += 2;
				skipSentence();
				break loop;
			default:
				p++;
				skipToHeader();
			}
		}
		if (seen) {
			owner.program = prog;
			finish();
		}
	}

	private Divisions.EnvironmentDivision env() {
		if (prog.environmentDivision == null) {
			prog.environmentDivision = new Divisions.EnvironmentDivision();
		}
		return prog.environmentDivision;
	}

	private Divisions.ConfigurationSection config() {
		Divisions.EnvironmentDivision e = env();
		if (e.configuration == null) {
			e.configuration = new Divisions.ConfigurationSection();
		}
		return e.configuration;
	}

	private Divisions.InputOutputSection io() {
		Divisions.EnvironmentDivision e = env();
		if (e.inputOutput == null) {
			e.inputOutput = new Divisions.InputOutputSection();
			e.inputOutput.program = prog;
		}
		return e.inputOutput;
	}

	private Divisions.DataDivision data() {
		if (prog.dataDivision == null) {
			prog.dataDivision = new Divisions.DataDivision();
		}
		return prog.dataDivision;
	}

	/** Links the FD entries to their SELECT and resolves the SPECIAL-NAMES items. */
	private void finish() {
		Divisions.DataDivision dd = prog.dataDivision;
		Divisions.EnvironmentDivision ed = prog.environmentDivision;
		if (dd != null && dd.fileSection != null) {
			for (FileDescriptor fd : dd.fileSection.files) {
				if (ed != null && ed.inputOutput != null) {
					for (Select s : ed.inputOutput.selects) {
						if (s.name.equalsIgnoreCase(fd.nameToken.original)) {
							fd.select = s;
						}
					}
				}
				if (fd.select == null) {
					errors.add(2, fd.nameToken, "no SELECT for file " + fd.nameToken.original);
				}
			}
		}
		for (Object[] sn : specialNames) {
			Token name = (Token) sn[1];
			VariableDeclaration d = prog.find(name.original, List.of());
			if (d == null) {
				errors.add(4, name, "undeclared item " + name.original);
				continue;
			}
			setSpecialName((String) sn[0], d);
		}
	}

	private void setSpecialName(String kind, VariableDeclaration d) {
		switch (kind) {
		case "CRT STATUS":
			prog.snCrtStatus = d;
			break;
		case "CURSOR":
			prog.snCursor = d;
			break;
		case "SCREEN CONTROL":
			prog.snScreenControl = d;
			break;
		case "EVENT STATUS":
			prog.snEventStatus = d;
			break;
		case "EVENT OBJECT":
			prog.snEventObject = d;
			break;
		case "EVENT SOURCE":
			prog.snEventSource = d;
			break;
		default:
			break;
		}
	}

	/** Reads "CRT STATUS", "EVENT STATUS", "CURSOR", ... at the current token, null when none. */
	private String specialNameKind() {
		if (at("CRT") && at(1, "STATUS")) {
			p += 2;
			return "CRT STATUS";
		}
		if (at("SCREEN") && at(1, "CONTROL")) {
			p += 2;
			return "SCREEN CONTROL";
		}
		if (at("EVENT") && (at(1, "STATUS") || at(1, "OBJECT") || at(1, "SOURCE"))) {
			p += 2;
			return "EVENT " + tokens.get(p - 1).word;
		}
		if (at("EVENT-STATUS") || at("EVENT-OBJECT") || at("EVENT-SOURCE")) {
			return next().word.replace('-', ' ');
		}
		if (accept("CURSOR")) {
			return "CURSOR";
		}
		return null;
	}

	// ---------------------------------------------------------------- environment division

	private void specialNames() {
		Divisions.ConfigurationSection c = config();
		if (c.specialNames == null) {
			c.specialNames = new Divisions.SpecialNames();
		}
		while (p < tokens.size() && header() == null) {
			Token a = peek(0);
			String kind;
			if (a.kind == CobolToken.PERIOD) {
				p++;
			} else if (accept("ALPHABET")) {
				Divisions.Alphabet al = new Divisions.Alphabet(next());
				if (accept("FOR")) {
					p++;
				}
				accept("IS");
				if (peek(0) != null && peek(0).isWord()) {
					al.predefined = next().word;
				}
				while (peek(0) != null && peek(0).isLiteral()) {
					Object v = alphabetValue(next());
					Divisions.AlphabetItem item;
					if (accept("THRU") || accept("THROUGH")) {
						item = new Divisions.AlphabetItem(2);
						item.values.add(v);
						item.values.add(alphabetValue(next()));
					} else if (at("ALSO")) {
						item = new Divisions.AlphabetItem(1);
						item.values.add(v);
						while (accept("ALSO")) {
							item.values.add(alphabetValue(next()));
						}
					} else {
						item = new Divisions.AlphabetItem(0);
						item.values.add(v);
					}
					al.items.add(item);
				}
				c.specialNames.alphabets.add(al);
			} else if (accept("DECIMAL-POINT")) {
				accept("IS");
				if (accept("COMMA")) {
					prog.decimalPointIsComma = true;
				}
			} else if ((kind = specialNameKind()) != null) {
				accept("IS");
				specialNames.add(new Object[] { kind, next() });
			} else {
				p++;
			}
		}
	}

	private Object alphabetValue(Token v) {
		if (v == null) {
			return "";
		}
		if (v.kind == CobolToken.ALPHANUMERIC_LITERAL && !v.word.startsWith("X") && !v.word.startsWith("H")) {
			return PreProcessor.unquote(v.word);
		}
		try {
			return Integer.valueOf(v.word);
		} catch (NumberFormatException e) {
			return v.word;
		}
	}

	private void repository() {
		Divisions.ConfigurationSection c = config();
		if (c.repository == null) {
			c.repository = new Divisions.Repository();
		}
		while (p < tokens.size() && header() == null) {
			if (at("CLASS") || at("INTERFACE")) {
				p++;
				Token name = next();
				if (name == null) {
					break;
				}
				VariableDeclaration d = new VariableDeclaration(1, name, name.original);
				d.className = name.original;
				d.pcc = prog;
				if (accept("AS") && peek(0) != null && peek(0).isLiteral()) {
					d.className = PreProcessor.unquote(next().word);
				}
				c.repository.classes.items.add(d);
			} else {
				p++;
			}
		}
	}

	private void fileControl() {
		Divisions.InputOutputSection io = io();
		while (at("SELECT")) {
			Select s = select();
			if (s != null) {
				io.selects.add(s);
			}
		}
		if (p < tokens.size() && header() == null) {
			unexpected("FILE-CONTROL");
			skipToHeader();
		}
	}

	private Select select() {
		Token kw = next();
		boolean optional = false;
		if (accept("OPTIONAL")) {
			optional = true;
		} else if (at("NOT") && at(1, "OPTIONAL")) {
			p += 2;
		}
		Token name = next();
		if (name == null || !name.isWord()) {
			errors.add(4, name != null ? name : kw, "file name expected after SELECT");
			skipSentence();
			return null;
		}
		Select s = new Select(kw, name);
		s.optional = optional;
		while (p < tokens.size() && !atPeriod() && !at("SELECT") && header() == null) {
			Token a = next();
			String w = a.isWord() ? a.word : "";
			switch (w) {
			case "ASSIGN":
				accept("TO");
				accept("USING");
				if (accept("EXTERNAL")) {
					s.external = true;
				}
				accept("DYNAMIC");
				if (peek(0) != null && isDevice(peek(0).word)) {
					s.device = next();
				}
				if (peek(0) != null && (peek(0).isLiteral() || peek(0).kind == CobolToken.USERNAME)) {
					s.opSysName = next();
				}
				break;
			case "ORGANIZATION":
				accept("IS");
				break;
			case "LINE":
				s.line = true;
				break;
			case "RECORD":
				if (at("DELIMITER")) {
					p++;
					accept("IS");
					s.recordDelimiterStd1 = accept("STANDARD-1");
				} else if (at("KEY") || at("IS") || (peek(0) != null && peek(0).kind == CobolToken.USERNAME)) {
					s.recordKey = key();
				} else {
					accept("BINARY");
				}
				break;
			case "BINARY":
				break;
			case "SEQUENTIAL":
			case "RELATIVE":
			case "INDEXED":
				if (w.equals("RELATIVE") && (at("KEY") || at("IS")
						|| (peek(0) != null && peek(0).kind == CobolToken.USERNAME))) {
					accept("KEY");
					accept("IS");
					s.relativeKey = ref();
					if (s.organization == 0) {
						s.organization = CobolToken.RELATIVE;
					}
				} else {
					s.organization = a.kind;
				}
				break;
			case "ACCESS":
				accept("MODE");
				accept("IS");
				if (at("SEQUENTIAL") || at("RANDOM") || at("DYNAMIC")) {
					s.accessMode = next().kind;
				}
				break;
			case "ALTERNATE":
				accept("RECORD");
				s.alternateKeys.add(key());
				break;
			case "FILE":
			case "STATUS":
				accept("STATUS");
				accept("IS");
				s.fileStatus = ref();
				break;
			case "LOCK":
				accept("MODE");
				accept("IS");
				lock(s);
				break;
			case "COLLATING":
			case "SEQUENCE":
				accept("SEQUENCE");
				accept("IS");
				s.collating = next();
				break;
			case "WITH":
				break;
			case "COMPRESSION":
				s.compressed = true;
				accept("CONTROL");
				accept("VALUE");
				accept("IS");
				if (atKind(CobolToken.INTEGER)) {
					s.compressionFactor = Integer.parseInt(next().word.replace("+", ""));
				}
				break;
			case "ENCRYPTION":
				s.encrypted = true;
				break;
			case "PADDING":
				accept("CHARACTER");
				accept("IS");
				if (peek(0) != null && peek(0).isLiteral()) {
					s.paddingChar = next();
				} else {
					s.paddingCharVar = ref();
				}
				break;
			case "RESERVE":
				if (atKind(CobolToken.INTEGER)) {
					s.reserveArea = Integer.parseInt(next().word.replace("+", ""));
				}
				accept("AREA");
				accept("AREAS");
				break;
			case "CLASS":
				accept("IS");
				if (peek(0) != null && peek(0).isLiteral()) {
					s.classToken = next();
				} else {
					s.classVar = ref();
				}
				break;
			default:
				errors.add(2, a, "SELECT clause not read: " + a.original);
			}
		}
		period();
		return s;
	}

	private static boolean isDevice(String w) {
		return Set.of("INPUT", "OUTPUT", "INPUT-OUTPUT", "RANDOM", "DISC", "DISK", "PRINT", "PRINTER", "PRINTER-1")
				.contains(w);
	}

	/** [KEY] [IS] name [= field ...] [WITH [NO] DUPLICATES] */
	private Key key() {
		accept("KEY");
		accept("IS");
		Key k = new Key(ref());
		if (atKind('=') || at("SOURCE")) {
			p++;
			accept("IS");
			while (peek(0) != null && peek(0).kind == CobolToken.USERNAME) {
				k.fields.add(ref());
			}
		}
		int save = p;
		accept("WITH");
		if (at("NO") && at(1, "DUPLICATES")) {
			p += 2;
		} else if (accept("DUPLICATES")) {
			k.duplicates = true;
		} else {
			p = save;
		}
		return k;
	}

	/** EXCLUSIVE [WITH MASS-UPDATE] | AUTOMATIC|MANUAL [WITH LOCK ON [MULTIPLE] RECORD(S)] [WITH ROLLBACK] */
	private void lock(Select s) {
		if (!(at("EXCLUSIVE") || at("AUTOMATIC") || at("MANUAL"))) {
			return;
		}
		s.lockSet = true;
		s.lockMode = next().kind;
		while (true) {
			int save = p;
			accept("WITH");
			if (accept("MASS-UPDATE")) {
				s.massUpdate = true;
			} else if (accept("ROLLBACK")) {
				s.rollback = true;
				s.multipleRecords = true;
			} else if (at("LOCK") || at("ON")) {
				accept("LOCK");
				accept("ON");
				if (accept("MULTIPLE")) {
					s.multipleRecords = true;
				}
				if (!accept("RECORD")) {
					accept("RECORDS");
				}
			} else {
				p = save;
				return;
			}
		}
	}

	// ---------------------------------------------------------------- data division

	private void fileSection() {
		Divisions.DataDivision dd = data();
		if (dd.fileSection == null) {
			dd.fileSection = new Divisions.FileSection();
		}
		while (at("FD") || at("SD")) {
			Token kw = next();
			Token name = next();
			if (name == null || !name.isWord()) {
				errors.add(4, kw, "file name expected after " + kw.word);
				skipSentence();
				continue;
			}
			FileDescriptor fd = new FileDescriptor(name, kw.word.equals("SD"));
			fdClauses(fd);
			period();
			Token first = peek(0);
			if (first != null && kw.efd != null) {
				first.efd = kw.efd + (first.efd != null ? "\n" + first.efd : "");
			}
			fd.records.items.addAll(entries(false, false));
			dd.fileSection.files.add(fd);
		}
		if (p < tokens.size() && header() == null) {
			unexpected("FILE SECTION");
			skipToHeader();
		}
	}

	private void fdClauses(FileDescriptor fd) {
		while (p < tokens.size() && !atPeriod() && header() == null) {
			Token a = next();
			String w = a.isWord() ? a.word : "";
			switch (w) {
			case "IS":
				break;
			case "EXTERNAL":
				fd.external = true;
				if (accept("AS")) {
					p++;
				}
				break;
			case "GLOBAL":
				fd.global = true;
				break;
			case "BLOCK":
				accept("CONTAINS");
				if (atKind(CobolToken.INTEGER)) {
					int n = Integer.parseInt(next().word.replace("+", ""));
					if (accept("TO") && atKind(CobolToken.INTEGER)) {
						fd.blockMin = n;
						fd.blockMax = Integer.parseInt(next().word.replace("+", ""));
					} else {
						fd.blockMax = n;
					}
				}
				fd.blockRecords = accept("RECORDS");
				accept("CHARACTERS");
				break;
			case "LINAGE":
				accept("IS");
				Object v = operand();
				if (v instanceof Token) {
					fd.linage = (Token) v;
				} else {
					fd.linageVar = (VariableName) v;
				}
				while (true) {
					accept("LINES");
					accept("WITH");
					accept("AT");
					if (accept("FOOTING")) {
						accept("AT");
						v = operand();
						if (v instanceof Token) {
							fd.linageFooting = (Token) v;
						} else {
							fd.linageFootingVar = (VariableName) v;
						}
					} else if (accept("TOP")) {
						v = operand();
						if (v instanceof Token) {
							fd.linageTop = (Token) v;
						} else {
							fd.linageTopVar = (VariableName) v;
						}
					} else if (accept("BOTTOM")) {
						v = operand();
						if (v instanceof Token) {
							fd.linageBottom = (Token) v;
						} else {
							fd.linageBottomVar = (VariableName) v;
						}
					} else {
						break;
					}
				}
				break;
			default:
				// RECORD, LABEL, VALUE OF, DATA RECORDS, RECORDING MODE, CODE-SET, REPORTS: not kept
				break;
			}
		}
	}

	private void dataSection(String section) {
		Divisions.DataDivision dd = data();
		Divisions.DataSection ds = new Divisions.DataSection();
		boolean screen = section.equals("SCREEN");
		List<VariableDeclaration> roots = entries(screen, section.equals("THREAD-LOCAL-STORAGE"));
		ds.entries.items.addAll(roots);
		switch (section) {
		case "WORKING-STORAGE":
			ds = merge(dd.workingStorage, ds);
			dd.workingStorage = ds;
			break;
		case "LOCAL-STORAGE":
			ds = merge(dd.localStorage, ds);
			dd.localStorage = ds;
			break;
		case "THREAD-LOCAL-STORAGE":
			ds = merge(dd.threadLocalStorage, ds);
			dd.threadLocalStorage = ds;
			break;
		case "LINKAGE":
			ds = merge(dd.linkage, ds);
			dd.linkage = ds;
			break;
		default:
			ds = merge(dd.screen, ds);
			dd.screen = ds;
		}
		if (p < tokens.size() && header() == null) {
			unexpected(section + " SECTION");
			skipToHeader();
		}
	}

	private static Divisions.DataSection merge(Divisions.DataSection old, Divisions.DataSection add) {
		if (old == null) {
			return add;
		}
		old.entries.items.addAll(add.entries.items);
		return old;
	}

	/** Reads level entries up to the next header, FD or SD; gives the top-level ones. */
	private List<VariableDeclaration> entries(boolean screen, boolean threadLocal) {
		List<VariableDeclaration> roots = new ArrayList<>();
		List<VariableDeclaration> stack = new ArrayList<>();
		while (atKind(CobolToken.INTEGER) && header() == null) {
			VariableDeclaration e = screen ? screenEntry() : entry();
			e.threadLocal = threadLocal;
			attach(e, roots, stack);
		}
		return roots;
	}

	private static void attach(VariableDeclaration e, List<VariableDeclaration> roots, List<VariableDeclaration> stack) {
		int lv = e.level;
		VariableDeclaration top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (lv == 88) {
			if (top != null) {
				top.addChildVar(e);
			} else {
				roots.add(e);
			}
		} else if (lv == 66) {
			if (!stack.isEmpty()) {
				stack.get(0).addChildVar(e);
			} else {
				roots.add(e);
			}
		} else if (lv == 78) {
			// constants belong to no group: they stay at the top, the open groups stay open
			roots.add(e);
		} else if (lv == 1 || lv == 77) {
			roots.add(e);
			stack.clear();
			stack.add(e);
		} else {
			while (!stack.isEmpty() && stack.get(stack.size() - 1).level >= lv) {
				stack.remove(stack.size() - 1);
			}
			if (stack.isEmpty()) {
				roots.add(e);
			} else {
				stack.get(stack.size() - 1).addChildVar(e);
			}
			stack.add(e);
		}
	}

	/** Reads one entry and its subordinate entries (for ICompiler.newVariableDeclaration). */
	VariableDeclaration record() {
		List<VariableDeclaration> roots = new ArrayList<>();
		List<VariableDeclaration> stack = new ArrayList<>();
		VariableDeclaration first = entry();
		attach(first, roots, stack);
		stack.clear();
		stack.add(first);
		while (atKind(CobolToken.INTEGER)) {
			int lv = level(peek(0));
			if (lv <= first.level || lv == 77 || lv == 1 || (first.level == 77 && lv != 88)) {
				break;
			}
			attach(entry(), roots, stack);
		}
		return first;
	}

	private int level(Token lv) {
		try {
			return Integer.parseInt(lv.word.replace("+", ""));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A declaration for the level token; an unnamed one (no name token, or FILLER) gets the given name. */
	private VariableDeclaration newEntry(Token lv, Token nameTok, String unnamed) {
		int level = level(lv);
		if (!(level >= 1 && level <= 49) && level != 66 && level != 77 && level != 78 && level != 88) {
			errors.add(4, lv, "invalid level number " + lv.original);
		}
		boolean named = nameTok != null && !nameTok.is("FILLER");
		VariableDeclaration e = named ? new VariableDeclaration(level, nameTok, nameTok.original)
				: new VariableDeclaration(level, nameTok != null ? nameTok : lv.derive(CobolToken.FILLER, unnamed),
						unnamed);
		e.pcc = prog;
		if (lv.efd != null) {
			StringBuilder unknown = new StringBuilder();
			e.efd = new EfdInfo(lv.efd, unknown);
			if (unknown.length() > 0) {
				errors.add(2, lv, "file dictionary directive not read: " + unknown);
			}
		}
		prog.declarations.add(e);
		if (named) {
			known.add(e.name.toUpperCase());
		}
		return e;
	}

	/** level [name | FILLER] clauses . */
	private VariableDeclaration entry() {
		Token lv = next();
		Token nameTok = null;
		Token a = peek(0);
		if (a != null && a.isWord() && (a.is("FILLER") || (!DATA_CLAUSES.contains(a.word) && !USAGES.containsKey(a.word)))) {
			nameTok = next();
		}
		VariableDeclaration e = newEntry(lv, nameTok, "FILLER");
		while (p < tokens.size() && !atPeriod() && header() == null) {
			dataClause(e);
		}
		period();
		if (e.typedef) {
			prog.typedefs.put(e.name, e);
		}
		return e;
	}

	private void dataClause(VariableDeclaration e) {
		Token a = next();
		String w = a.isWord() ? a.word : "";
		switch (w) {
		case "IS":
			if (accept("SPECIAL-NAMES")) {
				String kind = specialNameKind();
				if (kind != null) {
					setSpecialName(kind, e);
				}
			}
			break;
		case "REDEFINES":
			e.redefines = ref();
			break;
		case "EXTERNAL":
			e.external = true;
			if (accept("AS")) {
				p++;
			}
			break;
		case "GLOBAL":
			break;
		case "THREAD-LOCAL":
			e.threadLocal = true;
			break;
		case "TYPEDEF":
			e.typedef = true;
			accept("STRONG");
			break;
		case "PIC":
		case "PICTURE":
			accept("IS");
			if (atKind(CobolToken.PICTURE_STRING)) {
				e.picture = next().original;
			} else {
				errors.add(4, a, "picture string expected");
			}
			break;
		case "USAGE":
			accept("IS");
			if (peek(0) != null && !USAGES.containsKey(peek(0).word) && peek(0).isWord()) {
				e.sameAs = ref(); // USAGE typedef-name
			} else if (peek(0) != null) {
				usage(e, next());
			}
			break;
		case "SIGN":
			accept("IS");
			break;
		case "LEADING":
		case "TRAILING":
			e.signLeading = w.equals("LEADING");
			e.signTrailing = !e.signLeading;
			if (accept("SEPARATE")) {
				e.signSeparate = true;
				accept("CHARACTER");
			}
			break;
		case "OCCURS":
			occurs(e);
			break;
		case "SYNC":
		case "SYNCHRONIZED":
			e.sync = true;
			if (!accept("LEFT")) {
				accept("RIGHT");
			}
			break;
		case "JUST":
		case "JUSTIFIED":
			e.justified = true;
			accept("RIGHT");
			break;
		case "BLANK":
			accept("WHEN");
			e.blank = true;
			p++;
			break;
		case "VALUE":
		case "VALUES":
			if (!accept("IS")) {
				accept("ARE");
			}
			value(e);
			break;
		case "WHEN":
			accept("SET");
			accept("TO");
			accept("FALSE");
			accept("IS");
			e.falseValue = next();
			break;
		case "FALSE":
			accept("IS");
			e.falseValue = next();
			break;
		case "IDENTIFIED":
			accept("BY");
			if (peek(0) != null && peek(0).isLiteral()) {
				e.identifiedToken = next();
			} else {
				e.identifiedVar = ref();
			}
			break;
		case "SAME":
			accept("AS");
			e.sameAs = ref();
			break;
		case "ANY":
			accept("LENGTH");
			e.anyLength = true;
			break;
		case "RENAMES":
			e.rename1 = ref();
			if (accept("THRU") || accept("THROUGH")) {
				e.rename2 = ref();
			}
			break;
		default:
			if (USAGES.containsKey(w)) {
				usage(e, a);
			} else {
				errors.add(2, a, "clause not read: " + a.original);
			}
		}
	}

	private void usage(VariableDeclaration e, Token u) {
		String usage = USAGES.get(u.word);
		if (usage == null) {
			errors.add(2, u, "usage not read: " + u.original);
			return;
		}
		e.usage = usage;
		if (usage.equals("BINARY") && atKind('(')) {
			while (p < tokens.size() && !atKind(')')) {
				p++;
			}
			p++;
		} else if (usage.equals("OBJECT")) {
			accept("REFERENCE");
			Token c = peek(0);
			if (c != null && c.kind == CobolToken.USERNAME) {
				p++;
				e.className = c.original;
				// an external class name of the repository is preferred
				Divisions.Repository r = prog.environmentDivision != null && prog.environmentDivision.configuration != null
						? prog.environmentDivision.configuration.repository : null;
				if (r != null) {
					for (VariableDeclaration cls : r.classes.items) {
						if (cls.name.equalsIgnoreCase(c.original)) {
							e.className = cls.className;
						}
					}
				}
			}
		} else if (usage.equals("HANDLE")) {
			handle(e);
		}
	}

	private void handle(VariableDeclaration e) {
		int save = p;
		accept("OF");
		Token k = peek(0);
		if (k == null || !k.isWord()) {
			p = save;
			return;
		}
		String w = k.word;
		int control = Screen.controlType(w);
		p++;
		switch (w) {
		case "WINDOW":
			e.handleType = 2;
			break;
		case "FONT":
			e.handleType = 4;
			String[] fonts = { "DEFAULT-FONT", "FIXED-FONT", "TRADITIONAL-FONT", "SMALL-FONT", "MEDIUM-FONT", "LARGE-FONT" };
			for (int i = 0; i < fonts.length; i++) {
				if (accept(fonts[i])) {
					e.handleTypeFont = 10 + i;
				}
			}
			break;
		case "BITMAP":
			e.handleType = 13;
			break;
		case "CONTROL":
			e.handleType = 16;
			break;
		case "LAYOUT-MANAGER":
			e.handleType = 18;
			if (peek(0) != null && peek(0).word.startsWith("LM-")) {
				e.layoutManagerName = next().word;
				if (peek(0) != null && peek(0).isLiteral()) {
					e.layoutManagerConfiguration = next();
				}
			}
			break;
		case "RIBBON":
			e.handleType = 21;
			break;
		case "SUBWINDOW":
		case "MENU":
		case "THREAD":
		case "RESOURCE":
			e.usage = "HANDLE OF " + w;
			break;
		default:
			if (control > 0) {
				e.controlHandle = control;
			} else {
				p = save;
			}
		}
	}

	/** OCCURS [DYNAMIC ...] [min TO] max [TIMES] [DEPENDING [ON] name] [ASCENDING|DESCENDING [KEY] [IS] names] [INDEXED [BY] names] */
	private void occurs(VariableDeclaration e) {
		e.occursClause = true;
		if (accept("DYNAMIC")) {
			e.dynamic = true;
			e.occursClause = false;
			while (true) {
				if (accept("CAPACITY")) {
					accept("IN");
					e.capacity = ref();
				} else if (accept("FROM") && atKind(CobolToken.INTEGER)) {
					e.occursMin = level(next());
				} else if (accept("TO") && atKind(CobolToken.INTEGER)) {
					e.occursMax = level(next());
				} else if (!accept("INITIALIZED")) {
					break;
				}
			}
			return;
		}
		if (atKind(CobolToken.INTEGER)) {
			e.occurs = level(next());
			e.occursMin = e.occurs;
			e.occursMax = e.occurs;
			if (accept("TO") && atKind(CobolToken.INTEGER)) {
				e.occursMax = level(next());
				e.occurs = e.occursMax;
			}
		}
		accept("TIMES");
		while (true) {
			if (accept("DEPENDING")) {
				accept("ON");
				e.depending = ref();
			} else if (accept("ASCENDING") || accept("DESCENDING")) {
				accept("KEY");
				accept("IS");
				while (peek(0) != null && peek(0).kind == CobolToken.USERNAME) {
					e.keys.add(ref());
				}
			} else if (accept("INDEXED")) {
				accept("BY");
				while (peek(0) != null && peek(0).kind == CobolToken.USERNAME) {
					VariableName index = ref();
					e.indexes.add(index);
					// an index name declares an index data item
					VariableDeclaration d = new VariableDeclaration(e.level + 1, index.token, index.name);
					d.usage = "INDEX";
					d.pcc = prog;
					d.parent = e;
					prog.declarations.add(d);
					known.add(index.name.toUpperCase());
				}
			} else {
				break;
			}
		}
	}

	private void value(VariableDeclaration e) {
		if (e.level == 78) {
			StringBuilder sb = new StringBuilder();
			while (p < tokens.size() && !atPeriod() && header() == null) {
				sb.append(sb.length() > 0 ? " " : "").append(literal(next()));
			}
			e.value = sb.toString();
			return;
		}
		if (e.level == 88) {
			StringBuilder sb = new StringBuilder();
			while (peek(0) != null && (peek(0).isLiteral() || FIGURATIVE.contains(peek(0).word) || at("ALL")
					|| at("THRU") || at("THROUGH"))) {
				if (at("FALSE") && sb.length() > 0) {
					break;
				}
				Token v = next();
				sb.append(sb.length() > 0 ? " " : "").append(v.is("ALL") ? "ALL " + literal(next()) : literal(v));
			}
			e.values = sb.toString();
			e.value = e.values;
			return;
		}
		Token v = next();
		if (v == null) {
			return;
		}
		e.value = v.is("ALL") ? "all " + literal(next()) : literal(v);
	}

	/** A literal as it is kept as VALUE: alphanumeric with its quotes, others as written. */
	private static String literal(Token v) {
		if (v == null) {
			return "";
		}
		return v.kind == CobolToken.ALPHANUMERIC_LITERAL ? v.word : v.original;
	}

	/** A literal token, or a data name reference. */
	private Object operand() {
		Token a = peek(0);
		if (a == null) {
			return null;
		}
		if (a.isLiteral()) {
			return next();
		}
		return ref();
	}

	/** name [OF|IN name]... [(subscripts)] */
	private VariableName ref() {
		Token a = next();
		if (a == null) {
			return null;
		}
		VariableName v = new VariableName(a, prog);
		StringBuilder text = new StringBuilder(a.original);
		while (true) {
			if ((at("OF") || at("IN")) && peek(1) != null && peek(1).kind == CobolToken.USERNAME) {
				text.append(' ').append(peek(0).original).append(' ').append(peek(1).original);
				v.qualifiers.add(peek(1).original);
				p += 2;
			} else if (atKind('(')) {
				List<String> sub = new ArrayList<>();
				int depth = 0;
				do {
					Token s = next();
					if (s == null) {
						break;
					}
					depth += s.kind == '(' ? 1 : s.kind == ')' ? -1 : 0;
					if (sub.size() > 0 || s.kind != '(') {
						sub.add(s.original);
					}
				} while (depth > 0 && p < tokens.size());
				if (!sub.isEmpty() && depth == 0) {
					sub.remove(sub.size() - 1);
				}
				text.append('(').append(String.join(" ", sub)).append(')');
			} else {
				break;
			}
		}
		v.text = text.toString();
		return v;
	}

	// ---------------------------------------------------------------- screen section

	/** level [name] [control-type] [literal] screen clauses . */
	private VariableDeclaration screenEntry() {
		Token lv = next();
		Token nameTok = null;
		Token typeTok = null;
		Token a = peek(0);
		if (a != null && a.isWord() && !SCREEN_WORDS.contains(a.word) && Screen.controlType(a.word) < 0) {
			nameTok = next();
		} else if (a != null && a.is("FILLER")) {
			p++;
		}
		a = peek(0);
		Screen.GuiControl g = new Screen.GuiControl();
		if (a != null && a.isWord() && Screen.controlType(a.word) > 0) {
			typeTok = next();
			g.type = Screen.controlType(typeTok.word);
		}
		VariableDeclaration e = newEntry(lv, nameTok, typeTok != null ? typeTok.word : "");
		e.guiControl = g;
		while (p < tokens.size() && !atPeriod() && header() == null) {
			screenClause(e, g);
		}
		period();
		return e;
	}

	private void screenClause(VariableDeclaration e, Screen.GuiControl g) {
		Screen.ScreenAttribute sa = g.sa;
		Token a = peek(0);
		if (a.isLiteral()) {
			p++;
			title(sa, a, g.type < 0);
			return;
		}
		if (!a.isWord()) {
			errors.add(2, a, "screen clause not read: " + a.original);
			p++;
			return;
		}
		String w = a.word;
		p++;
		Object v;
		switch (w) {
		case "LINE":
		case "COL":
		case "COLUMN":
		case "POSITION":
			accept("NUMBER");
			accept("IS");
			position(sa, w.equals("LINE") ? "Line" : "Column");
			break;
		case "SIZE":
		case "LINES":
			accept("IS");
			v = operand();
			boolean cells = false, pixels = false;
			if (accept("CELLS") || accept("CELL")) {
				cells = true;
			} else if (accept("PIXELS") || accept("PIXEL")) {
				pixels = true;
			}
			if (w.equals("SIZE")) {
				sa.exprSize = v instanceof Token ? new Screen.Expression((Token) v) : null;
				sa.vSize = v instanceof VariableName ? (VariableName) v : null;
				sa.sizeInCell = cells;
				sa.sizeInPixel = pixels;
			} else {
				sa.exprLines = v instanceof Token ? new Screen.Expression((Token) v) : null;
				sa.vLines = v instanceof VariableName ? (VariableName) v : null;
				sa.linesInCell = cells;
				sa.linesInPixel = pixels;
			}
			break;
		case "COLOR":
		case "COLOUR":
		case "FOREGROUND-COLOR":
		case "FOREGROUND-COLOUR":
		case "BACKGROUND-COLOR":
		case "BACKGROUND-COLOUR":
			accept("IS");
			boolean rgb = accept("RGB");
			v = operand();
			Screen.Expression x = v instanceof Token ? new Screen.Expression((Token) v) : null;
			VariableName n = v instanceof VariableName ? (VariableName) v : null;
			if (w.startsWith("FOREGROUND")) {
				sa.exprForegroundColor = x;
				sa.vForeground = n;
				sa.attrFORE_RGB = rgb;
			} else if (w.startsWith("BACKGROUND")) {
				sa.exprBackgroundColor = x;
				sa.vBackground = n;
				sa.attrBACK_RGB = rgb;
			} else {
				sa.exprColor = x;
				sa.vColor = n;
			}
			break;
		case "HIGHLIGHT":
			sa.attrHIGHLIGHT = true;
			break;
		case "LOWLIGHT":
			sa.attrLOWLIGHT = true;
			break;
		case "BACKGROUND-HIGH":
			sa.attrBACKHIGHT = true;
			break;
		case "BACKGROUND-LOW":
			sa.attrBACKLOW = true;
			break;
		case "REVERSE":
		case "REVERSE-VIDEO":
		case "REVERSED":
			sa.attrREVERSE = true;
			break;
		case "BLINK":
			sa.attrBLINK = true;
			break;
		case "UNDERLINE":
		case "UNDERLINED":
			sa.attrUNDERLINE = true;
			break;
		case "REQUIRED":
		case "EMPTY-CHECK":
			sa.attrREQUIRED = true;
			break;
		case "ENABLED":
		case "VISIBLE":
			accept("IS");
			boolean on = true;
			VariableName var = null;
			Token b = peek(0);
			if (b != null && (b.isLiteral() || b.is("TRUE") || b.is("FALSE") || b.is("ZERO"))) {
				p++;
				on = !(b.is("FALSE") || b.is("ZERO") || b.getAsInt().equals("0"));
			} else if (b != null && b.kind == CobolToken.USERNAME) {
				var = ref();
			}
			if (w.equals("ENABLED")) {
				sa.attrENABLED = on;
				sa.vEnabled = var;
			} else {
				sa.attrVISIBLE = on;
				sa.vVisible = var;
			}
			break;
		case "ID":
			accept("IS");
			if (peek(0) != null) {
				sa.attrID = next();
			}
			break;
		case "FONT":
			accept("IS");
			if (peek(0) != null && peek(0).isWord()) {
				sa.vFont = ref();
			}
			break;
		case "TITLE":
			accept("IS");
			v = operand();
			if (v instanceof Token) {
				title(sa, (Token) v, false);
			} else if (v != null) {
				VariableName tn = (VariableName) v;
				sa.title = tn.text;
				sa.titleIde = tn.text;
				sa.titleLength = tn.getVariableLength();
			}
			while (at("LEFT") || at("RIGHT") || at("CENTER") || at("CENTERED") || at("TOP") || at("BOTTOM")) {
				String pos = next().word;
				sa.titleAttributes.add(pos);
				g.styles.add(pos);
			}
			break;
		case "VALUE":
			if (at("MULTIPLE")) {
				sa.attrUSING_MULTIPLE = next();
			}
			accept("IS");
			v = operand();
			if (v instanceof Token) {
				sa.from = (Token) v;
				e.valueToken = (Token) v;
			} else {
				sa.vUsing = (VariableName) v;
			}
			break;
		case "FROM":
			v = operand();
			if (v instanceof Token) {
				title(sa, (Token) v, true);
			} else {
				sa.vFrom = (VariableName) v;
			}
			break;
		case "USING":
		case "TO":
			sa.vUsing = ref();
			break;
		case "PIC":
		case "PICTURE":
			accept("IS");
			if (atKind(CobolToken.PICTURE_STRING)) {
				e.picture = next().original;
			}
			break;
		case "EVENT":
		case "AFTER":
		case "BEFORE":
		case "EXCEPTION":
			accept("PROCEDURE");
			accept("IS");
			Token p1 = next();
			Token p2 = accept("THRU") || accept("THROUGH") ? next() : null;
			if (w.equals("EVENT")) {
				sa.attrEVENT_p1 = p1;
				sa.attrEVENT_p2 = p2;
			} else if (w.equals("AFTER")) {
				sa.attrAFTER_p1 = p1;
				sa.attrAFTER_p2 = p2;
			} else if (w.equals("BEFORE")) {
				sa.attrBEFORE_p1 = p1;
				sa.attrBEFORE_p2 = p2;
			} else {
				sa.attrEXCEPTION_p1 = p1;
				sa.attrEXCEPTION_p2 = p2;
			}
			break;
		case "OBJECT":
			accept("IS");
			sa.vObject = ref();
			break;
		case "OCCURS":
			if (atKind(CobolToken.INTEGER)) {
				e.occurs = level(next());
				e.occursClause = true;
			}
			accept("TIMES");
			break;
		default:
			property(e, g, a);
		}
	}

	/** The literal of TITLE, FROM or a literal item: shown text and, for a character item, the FROM literal. */
	private static void title(Screen.ScreenAttribute sa, Token lit, boolean from) {
		if (from) {
			sa.from = lit;
		}
		sa.title = lit.word;
		sa.titleIde = lit.word;
		sa.titleLength = lit.kind == CobolToken.ALPHANUMERIC_LITERAL ? Math.max(0, lit.word.length() - 2) : lit.word.length();
	}

	/** [+|-|PLUS|MINUS] literal|name [PIXELS|CELLS] of LINE or COLUMN. */
	private void position(Screen.ScreenAttribute sa, String name) {
		Screen.GroupAttributes ga = new Screen.GroupAttributes(name);
		Token s = peek(0);
		if (s != null && (s.kind == '+' || s.kind == '-' || s.is("PLUS") || s.is("MINUS"))) {
			p++;
			ga.sign = s.kind == '+' || s.kind == '-' ? s : s.derive(s.is("PLUS") ? '+' : '-', s.is("PLUS") ? "+" : "-");
		}
		Token v = peek(0);
		if (v != null && v.isLiteral()) {
			p++;
			if (ga.sign == null && (v.word.startsWith("+") || v.word.startsWith("-"))) {
				ga.sign = v.derive(v.word.charAt(0), v.word.substring(0, 1));
				v = v.derive(v.kind, v.word.substring(1));
			}
			ga.expr = new Screen.Expression(v);
		} else if (v != null && v.isWord() && !SCREEN_WORDS.contains(v.word)) {
			ga.variable = ref();
		}
		if (!accept("PIXELS")) {
			accept("CELLS");
		}
		sa.position.add(ga);
	}

	/** A control property (word followed by values) or, with no value, a style word. */
	private void property(VariableDeclaration e, Screen.GuiControl g, Token word) {
		List<Screen.PropElementValue> values = new ArrayList<>();
		accept("IS");
		if (atKind('=')) {
			p++;
		}
		if (atKind('(')) {
			p++;
			while (p < tokens.size() && !atKind(')') && !atPeriod()) {
				Screen.PropElementValue v = propertyValue();
				if (v != null) {
					values.add(v);
				} else {
					p++;
				}
			}
			if (atKind(')')) {
				p++;
			}
		} else {
			for (Screen.PropElementValue v; (v = propertyValue()) != null;) {
				values.add(v);
			}
		}
		if (values.isEmpty()) {
			g.styles.add(word.word);
			return;
		}
		g.properties.keys.add(word.word);
		g.properties.values.add(values.toArray(new Screen.PropElementValue[0]));
		Screen.PropElementValue first = values.get(0);
		g.sa.globalProperties.put(word.word, first.token != null ? first.token : first.variable);
	}

	private Screen.PropElementValue propertyValue() {
		Token v = peek(0);
		boolean rgb = false;
		if (v != null && v.is("RGB") && peek(1) != null && peek(1).isLiteral()) {
			rgb = true;
			p++;
			v = peek(0);
		}
		if (v == null) {
			return null;
		}
		if (v.isLiteral()) {
			p++;
			return new Screen.PropElementValue(v, null, rgb);
		}
		if (v.kind == CobolToken.USERNAME && known.contains(v.word)) {
			return new Screen.PropElementValue(null, ref(), rgb);
		}
		return null;
	}

	// ---------------------------------------------------------------- procedure division

	private void procedure() {
		Token first = next();
		p++; // DIVISION
		skipSentence();
		Divisions.ProcedureDivision pd = new Divisions.ProcedureDivision(first);
		prog.procedureDivision = pd;
		boolean sentenceStart = true;
		while (p < tokens.size()) {
			Token a = peek(0);
			if (sentenceStart) {
				String h = header();
				if ("END".equals(h) || "PROGRAM-ID".equals(h) || "ID".equals(h) || "CLASS-ID".equals(h)) {
					return;
				}
				if (a.is("DECLARATIVES") || (a.is("END") && at(1, "DECLARATIVES"))) {
					skipSentence();
					continue;
				}
				Token b = peek(1);
				if ((a.kind == CobolToken.USERNAME || a.kind == CobolToken.INTEGER) && b != null
						&& (b.kind == CobolToken.PERIOD || b.is("SECTION"))) {
					pd.paragraphs.add(new Divisions.Paragraph(a, b.is("SECTION")));
					skipSentence();
					continue;
				}
			}
			sentenceStart = next().kind == CobolToken.PERIOD;
		}
	}
}
