/*
 * Turns the preprocessor's output into a rewindable token stream and reads typed property values
 * from it: booleans, numbers, strings, variable names and description blocks. Tokens that
 * pp.getLine appends to tokenBuff stay in the buffer, and tokenBuffIdx points at the last one
 * handed out. Stepping back, markers and saved points therefore only move that index. myGetToken
 * fetches lines on demand and splices continued lines, getAllToken merges literal pieces, and
 * getToken drops separators; the load methods build on getToken and getTokNL. It also keeps tables
 * of literals, generated variables, fonts, pop-ups and menu handles.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

public class TokenManager implements ProjectToken, ErrorsNumbers {
	private PreProcessor pp;
	/**
	 * Every token read so far; entries are removed only when literals are merged, continuations
	 * are spliced, or a remove method is called.
	 */
	private Vector tokenBuff = new Vector();
	/**
	 * Index of the token most recently returned; -1 before the first read and after flushToken, so
	 * the next read takes index 0.
	 */
	private int tokenBuffIdx = -1;
	private OptionList optList;
	/**
	 * Maps literal text to an array holding its generated $n$ name and its first token; filled by
	 * loadLiteral.
	 */
	Hashtable allLiterals = new Hashtable();
	Hashtable allUsedLiterals = new Hashtable();
	/**
	 * Variables created by makeVar, keyed by upper-case name with underscores turned into hyphens.
	 */
	Hashtable allVars = new Hashtable();
	Vector allMarkers = new Vector();
	/**
	 * Set once the synthetic end-of-source DOT has been handed out; the next read past the end
	 * then throws.
	 */
	private boolean lastVirtualDot;
	private Errors error;
	/**
	 * Last token returned by getToken; getTokNL uses its file line as the line to leave.
	 */
	private Token oldTok;
	boolean inExecSql;
	/**
	 * lowValue and highValue stay 0 and 255 until setLowHighValues replaces them.
	 */
	private int lowValue;
	private int highValue = 255;
	boolean debug;
	private Vector workingStorageCopies = new Vector();
	private WorkingAcb work = null;
	private Hashtable myNewFont = new Hashtable();
	private Hashtable usedPopUp = new Hashtable();
	private Hashtable menuHandle = new Hashtable();
	private boolean isTotem;
	
	/**
	 * Copy resource names mapped to the altOnly flag they were registered with, kept sorted by
	 * name.
	 */
	TreeMap<String, Boolean> copyResources = new TreeMap<String, Boolean>();

	/**
	 * A saved buffer position; -1 means unset, which rewindToMarker and removeToMarker reject.
	 */
	public class Marker {
		private int marker = -1;
	}

	public TokenManager(PreProcessor pp, OptionList optList, Errors error) {
		this.pp = pp;
		this.optList = optList;
		this.error = error;
		debug = this.optList.getOption("-d") != null;
	}

	public Marker getMarker() {
		return new Marker();
	}
	/**
	 * A null resource is ignored. With altOnly false the entry is always written; with altOnly
	 * true it is written only for a new name, so a resource first registered with false keeps
	 * false.
	 */
	void registerCopyResource(String resource, boolean altOnly) {
		if (resource != null && (altOnly && !copyResources.containsKey(resource) || !altOnly)) {
			copyResources.put(resource, altOnly);
		}
	}

	/**
	 * Consumes tokens up to the next DOT and then steps back, so the DOT is read next; skipToDot
	 * below consumes it instead. The end of the source yields one virtual DOT, so both loops stop
	 * there.
	 */
	public void skipTillDot() throws EndOfProgramException,
			GeneralErrorException {
		while (getToken().getToknum() != DOT) {
        }
		ungetToken();
	}

	public void skipToDot() throws EndOfProgramException,
			GeneralErrorException {
		while (getToken().getToknum() != DOT) {
        }
	}

	/**
	 * Stops just before the first token whose number is in tokNums, leaving it as the next token;
	 * an empty array never matches, so reading runs until EndOfProgramException.
	 */
	public void skipTill(int[] tokNums) throws EndOfProgramException,
			GeneralErrorException {
		int toknum;
        loop: while (true) {
            toknum = getToken().getToknum();
            for (int i = 0; i < tokNums.length; i++) {
                if (toknum == tokNums[i])
                    break loop;
            }
        }
        ungetToken();
	}

	protected void setLowHighValues(int low, int high) {
		lowValue = low;
		highValue = high;
	}

	int getLowValue() {
		return lowValue;
	}

	int getHighValue() {
		return highValue;
	}

	/**
	 * Reads through getAllToken until a non-separator token and records it in oldTok for getTokNL.
	 */
	public Token getToken() throws EndOfProgramException, GeneralErrorException {
		Token tok = null;
		while ((tok = getAllToken()).isSeparator())
			;
		oldTok = tok;
		return tok;
	}

	public Token getAllToken() throws EndOfProgramException,
			GeneralErrorException {
		Token tok = myGetToken();
		boolean repl = false;

		// Joins multi-token literals in place so callers see one token: string pieces linked by
		// token 38, and a decimal number split across INT, DOT and INT tokens.
		switch (tok.getToknum()) {
		case STR_LITERAL:
			for (;;) {
				Token tok1;
				// Example: 'AB', token 38, 'CD' becomes the single token 'ABCD', quoted with the
				// first piece's quote character. The two removals drop the second literal and then
				// token 38, leaving the cursor on the merged token, and the loop checks for
				// another piece.
				if ((tok1 = myGetToken()).getToknum() == 38) {
					if ((tok1 = myGetToken()).getToknum() == STR_LITERAL) {
						String str1 = tok.getWord();
						char qt = str1.charAt(0);
						str1 = str1.substring(1, str1.length() - 1);
						String str2 = tok1.getWord();
						str2 = str2.substring(1, str2.length() - 1);
						// Remove the two tokens and change the first one

						tok.setWord(qt + str1 + str2 + qt);
						tokenBuff.removeElementAt(tokenBuffIdx--);
						tokenBuff.removeElementAt(tokenBuffIdx--);
						continue;
					} else
						error.print(E_SYNTAX_ERROR, S_S_ERROR, tok, " & "
								+ tok1.getWord());
				}
				// No 38 follows, so the look-ahead token is given back.
				ungetToken();
				break;
			}
			break;
		case INT_LITERAL:
			// Start position, restored when the tokens after the integer do not form a fraction,
			// including when the source ends during the look-ahead.
			int idx = tokenBuffIdx;
			try {
				Token pointTok = myGetToken();
				Token fractionTok = myGetToken();
				if (pointTok.getToknum() == DOT
						&& pointTok.getWord().length() == 1
						&& fractionTok.getToknum() == INT_LITERAL) {
					Token exponentTok;
					// Examples: 12, DOT, 5 becomes 12.5; followed by EXP_LITERAL and 3 it becomes
					// 12.5E3; if EXP_LITERAL is not followed by an integer the word ends in E00
					// and only that last token is given back.
					if (myGetToken().getToknum() == EXP_LITERAL) {
						if ((exponentTok = myGetToken()).getToknum() == INT_LITERAL)
							tok.setWord(tok.getWord() + "." + fractionTok.getWord()
									+ "E" + exponentTok.getWord());
						else {
							tokenBuffIdx--;
							tok
									.setWord(tok.getWord() + "."
											+ fractionTok.getWord() + "E00");
						}
					} else {
						// The token read after the fraction is not an exponent, so the cursor
						// steps back to leave it unread.
						tokenBuffIdx--;
						tok.setWord(tok.getWord() + pointTok.getWord()
								+ fractionTok.getWord());
					}
					tok.setToknum(FLT_LITERAL);
					// Removes the consumed parts above idx; the cursor ends on the merged
					// FLT_LITERAL.
					while (tokenBuffIdx > idx) {
						tokenBuff.removeElementAt(tokenBuffIdx--);
                    }
				} else
					tokenBuffIdx = idx;
			} catch (EndOfProgramException ex) {
				tokenBuffIdx = idx;
			}
			break;
		}
		// Each literal token, merged or not, is registered in allLiterals.
		if (!repl) {
			switch (tok.getToknum()) {
			case STR_LITERAL:
			case INT_LITERAL:
			case FLT_LITERAL:
				loadLiteral(tok);
				break;
			}
		}
		return tok;
	}

	public void addWorkingStorageCopy(String copy) {
		workingStorageCopies.addElement(copy);
	}

	void startWorkingStorage(Token tok) {
		// Reports an error when at least one working-storage copy was added and buffered tokens
		// remain after the cursor.
		if (workingStorageCopies.size() - 1 >= 0
				&& tokenBuffIdx < tokenBuff.size() - 1)
			error.print(E_SYNTAX_ERROR, S_S_ERROR, tok, " (-exec=)");
	}

	private Token myGetToken() throws EndOfProgramException {
		Token tok = null;

		// Advances the cursor, asking the preprocessor for more lines while the buffer is
		// exhausted and getLine returns a positive count.
		tokenBuffIdx++;
		while (tokenBuffIdx >= tokenBuff.size()
				&& pp.getLine(tokenBuff, null, null) > 0)
			;
		if (tokenBuffIdx < tokenBuff.size()) {
			tok = (Token) tokenBuff.elementAt(tokenBuffIdx);
			// When the token is the last buffered one, the next line is loaded too so a following
			// LINE_CONT can be seen.
			if (tokenBuffIdx + 1 == tokenBuff.size()) {
				pp.getLine(tokenBuff, null, null);
			}
			// A LINE_CONT after the token is dropped; then a DOT or token 44 has its word reset to
			// one character, and two tokens numbered above 127 are glued into one word unless the
			// second is a DOT.
			if (tokenBuffIdx + 1 < tokenBuff.size()
					&& ((Token) tokenBuff.elementAt(tokenBuffIdx + 1))
							.getToknum() == LINE_CONT) {
				tokenBuff.removeElementAt(tokenBuffIdx + 1);
				if (tokenBuffIdx + 1 < tokenBuff.size()) {
					Token nextTok = (Token) tokenBuff
							.elementAt(tokenBuffIdx + 1);
					if (tok.getToknum() == DOT)
						tok.setWord(".");
					else if (tok.getToknum() == 44)
						tok.setWord(",");
					else if (tok.getToknum() > 127
							&& nextTok.getToknum() > 127
							&& nextTok.getToknum() != DOT) {
						tok.setWord(tok.getWord() + nextTok.getWord());
						tokenBuff.removeElementAt(tokenBuffIdx + 1);
					}
				}
			}
		}
		if (tok == null) {
			// a virtual dot closes the source once, then the program ends
			if (lastVirtualDot)
				throw new EndOfProgramException();
			lastVirtualDot = true;
			// The virtual DOT is not stored in tokenBuff, so the next read finds the buffer still
			// exhausted.
			tok = new Token(DOT, ".", 0, 0, "");
		}
		return tok;
	}

	public void ungetToken() throws EndOfProgramException {
		// Steps back at least once and keeps going while the token at the cursor is a separator,
		// stopping at index 0.
		do {
			ungetAllToken();
		} while (tokenBuffIdx > 0
				&& ((Token) tokenBuff.elementAt(tokenBuffIdx)).isSeparator());
	}

	public void ungetAllToken() throws EndOfProgramException {
		// The cursor never drops below -1.
		if (tokenBuffIdx >= 0) {
			tokenBuffIdx--;
		}
	}

	public void flushToken() {
		// A new buffer invalidates every registered marker, since their indices refer to the
		// discarded tokens.
		tokenBuffIdx = -1;
		tokenBuff = new Vector();
		for (int i = allMarkers.size() - 1; i >= 0; --i)
			((Marker) allMarkers.remove(i)).marker = -1;
	}

	public void setMarker(Marker m) {
		// Records the index of the last token read, so after rewinding the next read returns the
		// token after it.
		m.marker = tokenBuffIdx;
		allMarkers.add(m);
	}

	public void rewindToMarker(Marker m) throws InternalErrorException {
		if (m.marker == -1)
			throw new InternalErrorException("marker not set");
		tokenBuffIdx = m.marker;
	}

	public void removeMarker(Marker m) {
		allMarkers.remove(m);
	}

	public int getLineNumber() {
		return pp.getLineNumber();
	}

	public String getFileName() {
		return pp.getFileName();
	}

	public String getLastLine() {
		StringBuilder lastLine = (StringBuilder) pp.lines.lastElement();
		return lastLine.toString();
	}

	public OptionList getOptionList() {
		return optList;
	}

	public void removeToken(Token tok) {
		// Removes the last equal entry if any; the cursor is lowered even when nothing was found.
		int idx = tokenBuff.lastIndexOf(tok);
		if (idx >= 0)
			tokenBuff.remove(idx);
		tokenBuffIdx--;
	}

	public void removeLastToken() {
		// Deletes the token under the cursor and steps back to the one before it.
		tokenBuff.remove(tokenBuffIdx--);
	}

	public void removeToMarker(Marker m) throws InternalErrorException {
		// Removes the tokens from the marker's index up to the one before the cursor. Example:
		// marker 3, cursor 6 removes indices 5, 4 and 3; the token that was at 6 moves to 3 and
		// the cursor is set to 3, so it is current.
		int k = tokenBuffIdx - 1;
		if (m.marker == -1)
			throw new InternalErrorException("marker not set");
		for (int i = k; i >= m.marker; --i)
			removeToken(((Token) tokenBuff.elementAt(i)));
		tokenBuffIdx = m.marker;
	}

	public void loadLiteral(Token tok) {
		String lit = tok.getWord();
		Object obj = allLiterals.get(lit);
		// Only the first occurrence of a text is stored; its name uses the table size at
		// insertion, so the first literal is $0$ and the next distinct one $1$.
		if (obj == null) {
			String ucLit = "$"
					+ allLiterals.size()
					+ "$";
			allLiterals.put(lit, new Object[] { ucLit, tok });
		}
	}

	public boolean loadBool() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadBool(true);
	}

	public boolean loadBool(boolean searchNextLine)
			throws InternalErrorException, EndOfProgramException,
			GeneralErrorException {
		boolean ret = false;
		Token tok;
		// Expects token 61 first, else InternalErrorException. A value of 0 or FALSE gives false,
		// 1 or TRUE gives true, and any other value false.
		if ((tok = getToken()) != null && tok.getToknum() == 61) {

			if (((tok = getToken()) != null)
					&& (tok.getWord().trim().equals("0") || tok.getWord()
							.trim().toUpperCase().equals("FALSE"))) {
				ret = false;
			} else if ((tok != null)
					&& (tok.getWord().trim().equals("1") || tok.getWord()
							.trim().toUpperCase().equals("TRUE"))) {
				ret = true;
			}
			// getTokNL leaves the cursor on the first token of the next line; stepping back makes
			// that the next token, so the rest of the current line is skipped.
			if (searchNextLine && getTokNL() != null)
				ungetToken();

		} else
			throw new InternalErrorException(
					"tm.loadBool error: on line "
							+ (StringBuilder) pp.lines.lastElement());
		return ret;
	}

	public int loadBoolNone() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadBoolNone(true);
	}

	public int loadBoolNone(boolean searchNextLine)
			throws InternalErrorException, EndOfProgramException,
			GeneralErrorException {
		// Three results: 0 when the value is neither form, 1 for 0 or FALSE, 2 for 1 or TRUE.
		int ret = 0;
		Token tok;
		if ((tok = getToken()) != null && tok.getToknum() == 61) {

			if (((tok = getToken()) != null)
					&& (tok.getWord().trim().equals("0") || tok.getWord()
							.trim().toUpperCase().equals("FALSE"))) {
				ret = 1;
			} else if ((tok != null)
					&& (tok.getWord().trim().equals("1") || tok.getWord()
							.trim().toUpperCase().equals("TRUE"))) {
				ret = 2;
			}
			if (searchNextLine && getTokNL() != null)
				ungetToken();
		} else
			throw new InternalErrorException(
					"tm.loadBoolNone error: on line "
							+ (StringBuilder) pp.lines.lastElement());
		return ret;
	}

	public String loadValue() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		// Reads the rest of the line with quotes kept; an unquoted value is cut at its first
		// colon, so ABC:12 gives ABC.
		String value = loadString(true, false, true);
		if (!value.startsWith("'") && !value.startsWith("\"")) {
			if (value.contains(":")) {
				value = value.substring(0, value.indexOf(":"));
			}
		}
		return value;
	}

	public String loadString() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadString(true, true, true);
	}

	public String loadString(boolean sameLine) throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadString(sameLine, true, true);
	}

	public String loadString(boolean sameLine, boolean removeQuography,
			boolean removePar) throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		Token tok1;
		String str = "";

		if ((tok1 = getToken()) != null && tok1.getToknum() == 61) {
			if (sameLine) {
				// The sameLine form takes the raw text of the 61 token's file line after its
				// offset, trimmed; it is empty when the token sits at or past the last character.
				StringBuilder st = pp.getLines(tok1.getFLN() - 1);
				int len = st.length() - 1;
				if (st.length() > 0 && tok1.getOffset() < len) {
					str = st.substring(tok1.getOffset() + 1).trim();
				} else {
					str = "";
				}
			} else if ((tok1 = getToken()) != null
					&& tok1.getToknum() != 41) {
				// Gathers a run of 38 tokens and the words touching them: each 38 must sit at the
				// expected column, and a word counts only if it starts exactly where the previous
				// piece ended, so a gap ends the value.
				if (tok1.getToknum() == 38) {
					int column = tok1.getOffset();
					while (tok1 != null && tok1.getToknum() == 38
							&& tok1.getOffset() == column) {
						column++;
						str += tok1.getWord();
						if ((tok1 = getToken()) != null
								&& tok1.getToknum() != 38
								&& tok1.getOffset() == column) {
							str += tok1.getWord();
							column += tok1.getLength();
							tok1 = getToken();
						}
					}
					ungetToken();
				} else {
					str = tok1.getWord();
					boolean nonAdded = false;
					Token tok = getToken();
					// Joins operands around token 47 without spaces or OF with spaces, as in A OF
					// B. If no joiner follows, the look-ahead token is given back.
					while (tok != null
							&& (tok.getToknum() == 47 
									|| tok.getToknum() == OF)) {
						if (tok.getToknum() == OF) {
							str += " " + tok.getWord();
							if ((tok = getToken()) != null) {
								str += " " + tok.getWord();
								nonAdded = true;
							}
						} else {
							str += tok.getWord();
							if ((tok = getToken()) != null) {
								str += tok.getWord();
								nonAdded = true;
							}
						}
					}
					if (tok != null && !nonAdded)
						ungetToken();
				}
			} else {
				str = "";
				if (tok1 != null)
					ungetToken();
			}

			// The sameLine form consumed no value tokens, so the remaining tokens of the line are
			// skipped here.
			if (sameLine && getTokNL() != null) {
				ungetToken();
			}

			if (removePar)
				str = Utilities.normalizeString(str, removeQuography);
		} else
			throw new InternalErrorException(
					"tm.loadString error: on line "
							+ (StringBuilder) pp.lines.lastElement());
		return str;
	}

	public String loadStringPar() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		Token tok;
		boolean inLoop = true;
		String str;

		if ((tok = getToken()) != null && tok.getToknum() == 61) {
			// Scans the raw text of the last loaded line from just after the 61 token, tracking
			// parenthesis depth from 1.
			int i = tok.getOffset() + 1;
			String line = pp.lines.lastElement().toString();
			int fln = tok.getFLN();
			int nDept = 1;
			int s = line.length();

			// stop at the closing parenthesis or at a comma ending the value
			while (i < s && inLoop) {
				switch (line.charAt(i)) {
				case '(':
					nDept++;
					break;
				case ')':
					nDept--;
					break;
				case ',':
					// A comma ends the value only when a space or the end of the line follows.
					// Example: after the 61 token, F(1,2)), X ignores the inner comma, stops at
					// the second closing parenthesis and yields F(1,2).
					if (i == s - 1 || line.charAt(i + 1) == ' ') {
						inLoop = false;
					}
					break;
				}
				if (nDept == 0) {
					inLoop = false;
				}
				if (inLoop)
					i++;
			}

			str = line.substring(tok.getOffset() + 1, i).trim();
			// Consumes the tokens lying before the stop position on the same line, then steps back
			// so the first token after it is next.
			while (tok != null && tok.getOffset() < i && tok.getFLN() == fln) {
				tok = getToken();
			}
			ungetToken();
		} else
			throw new InternalErrorException(
					"tm.loadString error: on line "
							+ (StringBuilder) pp.lines.lastElement());
		return str;
	}

	public String loadVar() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadVar(true);
	}

	public String loadVar(boolean special)
			throws InternalErrorException, EndOfProgramException,
			GeneralErrorException {
		String str = loadString(special);
		Token tok;
		// When the next token is 40, tokens through the first 41 are appended without separators,
		// so A, 40, 1, 41 gives A(1).
		if ((tok = getToken()) != null && tok.getToknum() == 40) {
			while (tok != null && tok.getToknum() != 41) {
				str += tok.getWord();
				tok = getToken();
			}
			if (tok != null)
				str += tok.getWord();
			oldTok = tok;
		} else
			ungetToken();
		return str;
	}

	public StringBuilder getDescr(boolean isEnd)
			throws InternalErrorException, EndOfProgramException,
			GeneralErrorException {
		Token tok;
		StringBuilder str = new StringBuilder();
		int fln, flNo = 0, flNo1 = 0;
		boolean isGoodFln = true;
		StringBuilder line = new StringBuilder("");
		try {
			// Skips the remainder of the current line; the description starts on the next file
			// line.
			tok = getToken();
			fln = tok.getFLN();
			while (tok != null && fln == tok.getFLN()) {
				tok = getToken();
			}
			flNo = tok.getFLN();
			// Appends each following file line once, taken whole, until a line whose trimmed text
			// is @}}; lines are joined with newlines and, with isEnd, each is prefixed with the *>
			// marker.
			while (tok != null && isGoodFln) {
				if (flNo != flNo1) {
					line = getLines(flNo);
				}
				if (line.toString().trim().equals("@}}"))
					isGoodFln = false;
				if (isGoodFln && flNo != flNo1) {
					if (str.length() > 0) {
						str.append("\n");
					}
					if (isEnd) {
						str.append("      *>");
					}
					str.append(line);
				}
				flNo1 = flNo;
				tok = getToken();
				flNo = tok.getFLN();
			}
			// skip the rest of the terminating line
			while (tok != null && flNo == tok.getFLN()) {
				tok = getToken();
			}
			if (tok != null)
				ungetToken();
		} catch (Exception ex) {
			throw new InternalErrorException("TokenManager exception:" + ex
					+ " on line " + (StringBuilder) pp.lines.lastElement());
		}

		return str;
	}

	public Token getTokNL() throws GeneralErrorException {
		// Reads forward to the first token on another file line and returns it with the cursor on
		// it. At the end of the source the cursor and oldTok are restored and null is returned;
		// the temporary marker is removed either way.
		int fln = oldTok.getFLN();
		Token oldT = oldTok;
		Object m = getMarker();
		setMarker((Marker) m);
		Token tok = null;

		try {
			for (tok = getToken(); tok != null && fln == tok.getFLN(); tok = getToken())
				;
			oldTok = tok;
		} catch (EndOfProgramException ex) {
			oldTok = oldT;
			tok = null;
			try {
				rewindToMarker((Marker) m);
			} catch (InternalErrorException iex) {
			}
		}
		removeMarker((Marker) m);
		return tok;
	}

	public float loadNum() throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadNum(true, false);
	}

	public float loadNum(boolean search) throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		return loadNum(search, false);
	}

	public float loadNum(boolean search, boolean allowSign)
			throws InternalErrorException, EndOfProgramException,
			GeneralErrorException {
		Token tok;
		Float val = null;

		// Requires token 61, or with allowSign also 43 or 45.
		if (((tok = getToken()) == null)
				|| !(allowSign ? (tok.getToknum() == 61
						|| tok.getToknum() == 43 || tok.getToknum() == 45)
						: (tok.getToknum() == 61))) {
			throw new InternalErrorException(
					"tm.loadNum error: on line "
							+ (StringBuilder) pp.lines.lastElement());
		}
		int fln = tok.getFLN();
		if ((tok = getToken()) != null) {
			// A value on a later line means none was given: the token is returned and the result
			// is 0.
			if (tok.getFLN() > fln) {
				// number assente sulla riga
				ungetToken();
				return 0.0F;
			} else {
				String valTot = tok.getWord();
				// getAllToken keeps separators, so only a 44 directly after the integer, then an
				// integer, forms a decimal: 3, 44, 5 gives 3.5.
				if ((tok = getAllToken()) != null
						&& tok.getToknum() == 44) {
					if ((tok = getToken()) != null
							&& tok.getToknum() == INT_LITERAL) {
						valTot += "." + tok.getWord();
					} else {
						ungetToken();
					}
				} else {
					ungetAllToken();
				}
				// new Float throws NumberFormatException when the word is not numeric.
				val = new Float(valTot);
			}
		}
		if (search && getTokNL() != null) {
			ungetToken();
		}
		return val.floatValue();
	}

	public int loadInt(boolean search) throws InternalErrorException,
			EndOfProgramException, GeneralErrorException {
		// The cast truncates toward zero, so 3.9 becomes 3.
		return (int) loadNum(search);
	}

	public int loadInt() throws InternalErrorException, EndOfProgramException,
			GeneralErrorException {
		return loadInt(true);
	}

	public boolean hasDebug() {
		return debug;
	}

	public StringBuilder getLines(int i) {
		return pp.getLines(i - 1);
	}

	public void setWork(WorkingAcb work) {
		this.work = work;
	}

	public void addMyFont(String name, FontType font) {
		if (font != null)
			myNewFont.put(name, font);
	}

	public FontType getFont(String name) {
		return (FontType) myNewFont.get(name);
	}

	public void addUsedPopUp(String name, AbstractInputField field) {
		// Names are lower-cased on store and lookup, so lookup ignores case.
		usedPopUp.put(name.toLowerCase(), field);
	}

	public AbstractInputField getUsedPopUp(String name) {
		return (AbstractInputField) usedPopUp.get(name.toLowerCase());
	}

	public void addMenuHandle(String menuHandle, String name) {
		this.menuHandle.put(menuHandle, name);
	}

	public String getMenuName(String menuHandle) {
		String ret = menuHandle != null ? (String) this.menuHandle
				.get(menuHandle) : null;
		return ret;
	}

	public void makeVar(String name) {
		// The key is upper-cased with underscores turned into hyphens, so my_var and MY-VAR name
		// one variable; a new one becomes a level 77 PIC X(80) item added to work, which setWork
		// must have set.
		if (allVars.get(name.toUpperCase().replace('_', '-')) == null) {
			WorkItem wi = new WorkItem(this, error);
			wi.setName(name);
			wi.setLevel(77);
			wi.setPic("X(80)");
			allVars.put(name.toUpperCase().replace('_', '-'), wi);
			work.addField(wi);
		}
	}

	public void setIsTotem() {
		isTotem = true;
	}

	public boolean getIsTotem() {
		return isTotem;
	}

	/**
	 * With ungetUntilSetPoint, saves and restores the cursor without a marker; -1 is ignored on
	 * restore.
	 */
	public int getPointIdx() {
		return tokenBuffIdx;
	}

	public void ungetUntilSetPoint(int i) {
		if (i != -1)
			tokenBuffIdx = i;
	}

}
