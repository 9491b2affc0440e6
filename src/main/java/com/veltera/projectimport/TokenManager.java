/*
 * Sits between a preprocessor and the parsers: it pulls tokenised source lines from the
 * PreProcessor into one shared buffer and hands them out through an index, so callers can step
 * back, set markers and rewind, or delete tokens already read. getToken skips separators on top of
 * getAllToken, which merges a literal with the tokens that extend it and registers each literal
 * under a generated name. The load* helpers read "= value" settings and by default then move to
 * the next source line. It also keeps lookup tables for fonts, pop-ups, menu handles, variables
 * and procedures that the import fills and queries.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Hashtable;
import java.util.Vector;

public class TokenManager implements ProjectToken, ErrorsNumbers{
	public final String rcsid = "$Id: TokenManager.java,v 1.8 2009/04/23 15:02:50 devuser Exp $";
	private PreProcessor pp;
	/**
	 * Holds every token read so far; tokenBuffIdx is the position of the last token handed out, -1
	 * before the first, and reading, ungetting, markers and removals all move it.
	 */
	private Vector tokenBuff = new Vector();	
	private int tokenBuffIdx = -1;
	private OptionList optList;
	/**
	 * Maps a key from buildName to an Object[] of {generated name, token}; allUsedLiterals
	 * receives only entries asked for through getCodeLiteral.
	 */
	Hashtable allLiterals = new Hashtable();
	Hashtable allUsedLiterals = new Hashtable();
	Hashtable allVars = new Hashtable();
	Hashtable allProc = new Hashtable();
	Vector allMarkers = new Vector();
	/**
	 * Set once the synthetic end-of-input period has been returned, so the next read past the end
	 * throws instead.
	 */
	private boolean lastVirtualDot;
	private Errors error;
	/**
	 * Last token given out by getToken or getTokNL; getTokNL uses its line number to find the next
	 * line.
	 */
	private Token oldTok;
	boolean inExecSql;
	private int lowValue = 0;
	private int highValue = 255;
	boolean debug;
	private Vector workingStorageCopies = new Vector();
	private WorkingAcb work = null;
	private Hashtable myNewFont = new Hashtable();
	private Hashtable usedPopUp = new Hashtable();
	private Hashtable menuHandle = new Hashtable();
	private boolean isTotem = false;

	/**
	 * Remembers a buffer position; -1 means unset, and flushToken resets every marker registered
	 * by setMarker back to -1.
	 */
	public class Marker {
		public final String rcsid = "$Id: TokenManager.java,v 1.8 2009/04/23 15:02:50 devuser Exp $";
		private int marker = -1;
	}

	public TokenManager(PreProcessor preproc, OptionList ol, Errors err) {
		this.pp = preproc;
		this.optList = ol;
		this.error = err;
		// Debug is on whenever the -d option is present, whatever its value.
		debug = optList.getOption("-d") != null;
	}
	
	public Marker getMarker() {
		return new Marker();
	}
	
	/**
	 * The period is consumed and then ungot, so it is the next token read; skipToDot below
	 * consumes it instead.
	 */
	public void skipTillDot() throws EndOfProgramException,
	GeneralErrorException {
		// 10006 is the period token
		while (getToken().getToknum() != DOT)
			;
		ungetToken();
	}

	public void skipToDot() throws EndOfProgramException,
	GeneralErrorException {
		while (getToken().getToknum() != DOT)
			;
	}
	
	/**
	 * Stops before the first token whose number is in tokens; if none occurs, reading continues
	 * until the end-of-program exception.
	 */
	public void skipTill(int tokens[]) throws EndOfProgramException,
	GeneralErrorException {
		while (true) {
			int tkn = getToken().getToknum();
			for (int i = 0; i < tokens.length; i++)
				if (tkn == tokens[i]) {
					ungetToken();
					return; // exit from while
				}
		}
	}

	protected void setLowHighValues(int lw, int hw) {
		this.lowValue = lw;
		this.highValue = hw;
	}

	int getLowValue() {
		return lowValue;
	}

	int getHighValue() {
		return highValue;
	}

	/**
	 * Separator tokens are never returned here, though they stay in the buffer.
	 */
	public Token getToken() throws EndOfProgramException,
	GeneralErrorException{
		Token Return;
		do
			Return = getAllToken();
		while (Return.isSeparator());
		oldTok = Return;
		return Return;
	}
	/**
	 * Expects the word as a prefix letter, a quote, hex digits and the same quote; each two digits
	 * form one char, e.g. digits 4 and 1 give (4<<4)+1 = 65. An odd digit count leaves a last char
	 * built from one digit, and any non-hex digit returns false with the token unchanged.
	 */
	private static boolean hexToString(Token tk, Errors err) {
		int i, c, idx = 2;
		char[] line = tk.getWord().toCharArray();
		char q = line[1];
		StringBuffer ret = new StringBuffer().append(q);
		
		while (idx < line.length && line[idx] != q) {
			c = 0;
			for (i = 0; (i < 2) && (line[idx] != q); i++, idx++) {
				c = c << 4;
				switch (line[idx]) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					c += (char) (line[idx] - '0');
					break;
				case 'a':
				case 'b':
				case 'c':
				case 'd':
				case 'e':
				case 'f':
					c += (char) (line[idx] - 'a' + 10);
					break;
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
					c += (char) (line[idx] - 'A' + 10);
					break;
				default:
					return false;
				}
			}
			ret.append((char) c);
		}
		ret.append(q);
		// an empty hex literal becomes the number 0
		if (ret.length() == 2) {
			tk.setToknum(INT_LITERAL);
			tk.setWord("0");
			return false;
		}
		tk.setWord(ret.toString());
		tk.setHexdecimal(true);
		return true;
	}
	
	/**
	 * Strips a leading X, N, NX or R prefix so the word starts at its quote; N marks the token
	 * national, R marks it both national and resource, and X or NX also decode the hex digits.
	 */
	private void handleStringLiteral(Token tk) {
		char fc;

		
		if ((fc = tk.getWord().charAt(0)) == 'X' || fc == 'x') {
			if (!hexToString(tk, error)) {
			}
		} else
			if ((fc = tk.getWord().charAt(0)) == 'N' || fc == 'n') {
				tk.setNational(true);
				if ((fc = tk.getWord().charAt(1)) == 'X' || fc == 'x') {
					tk.setWord(tk.getWord().substring(1));
					if (!hexToString(tk, error)) {
					}
				} else
					tk.setWord(tk.getWord().substring(1));
			} else
				if ((fc = tk.getWord().charAt(0)) == 'R' || fc == 'r') {
					tk.setNational(true);
					tk.setResource(true);
					tk.setWord(tk.getWord().substring(1));
				}
	}

	public Token getAllToken() throws EndOfProgramException,
	GeneralErrorException {
		Token Return = myGetToken();
		Token all = null;
		
		switch (Return.getToknum()) {
		case STR_LITERAL: // string literal
			handleStringLiteral(Return);
			// Token 38 joins literals: each joined literal's body is appended inside the first
			// delimiter, so "AB" then "CD" become "ABCD", and the join token and second literal
			// are removed from the buffer.
			while (myGetToken().getToknum() == 38)
				// loop is to handle concatenation of literals
			{
				Token str = myGetToken();
				if (str.getToknum() != STR_LITERAL) {
					error.print(E_SYNTAX_ERROR, S_S_ERROR, Return,
							" & " + str.getWord());
					break;
				} else {
					handleStringLiteral(str);
				}
				String word1 = Return.getWord();
				char del = word1.charAt(0);
				word1 = word1.substring(1, word1.length() - 1);
				String word2 = str.getWord();
				word2 = word2.substring(1, word2.length() - 1);
				Return.setWord(del + word1 + word2 + del);
				tokenBuff.removeElementAt(tokenBuffIdx--);
				tokenBuff.removeElementAt(tokenBuffIdx--);
			}
			// The token read by the loop condition that did not continue the join is given back.
			ungetToken();
			break;
		case INT_LITERAL: { // number, possibly followed by a decimal part and exponent
			// Saved so the lookahead below can be undone when the number has no fraction.
			int idx = tokenBuffIdx;
			try {
				Token tkDp = myGetToken();
				Token tkDec = myGetToken();
				// A fraction needs a period whose word is exactly "." followed by an integer, e.g.
				// 3 . 14 becomes "3.14"; with an exponent token and integer it becomes "3.14E2",
				// and with no integer after it "3.14E00".
				if (tkDp.getToknum() == DOT && tkDp.getWord().length() == 1
						&& tkDec.getToknum() == INT_LITERAL) {
					Token tke = myGetToken();
					if (tke.getToknum() == EXP_LITERAL) {
						Token tkExp = myGetToken();
						Return.setDouble(true);
					
						if (tkExp.getToknum() == INT_LITERAL) {
							Return.setWord(Return.getWord()+"."+tkDec.getWord()+"E"+tkExp.getWord());
						} else {
							tokenBuffIdx--;
							Return.setWord(Return.getWord()+"."+tkDec.getWord()+"E"+"00");
						}
					} else {
						// The token after the fraction was not an exponent, so it is given back.
						tokenBuffIdx--;
						Return.setWord(Return.getWord() + tkDp.getWord()
								+ tkDec.getWord());
					}
					Return.setToknum(FLT_LITERAL);
					// Deletes the consumed pieces after the number so the buffer holds one merged
					// FLT_LITERAL at the current index.
					while (tokenBuffIdx > idx)
						tokenBuff.removeElementAt(tokenBuffIdx--);
				} else
					tokenBuffIdx = idx;
			} catch (EndOfProgramException e) {
				// Input ended during the lookahead, so the integer is returned alone.
				tokenBuffIdx = idx;
			}
		}
		break;
		default:
			break;
		}
		if (all == null)
			switch (Return.getToknum()) {
			case STR_LITERAL:
			case FLT_LITERAL:
			case INT_LITERAL:
				loadLiteral(Return);
				break;
			}
		return Return;
	}

	public void addWorkingStorageCopy(String cp) {
		workingStorageCopies.addElement(cp);
	}

	/**
	 * Reports a syntax error when working-storage copies were added and tokens remain unread in
	 * the buffer.
	 */
	void startWorkingStorage(Token tk) {
		int i = workingStorageCopies.size()-1;
		if(i>=0 && tokenBuffIdx < tokenBuff.size()-1)
			error.print(E_SYNTAX_ERROR, S_S_ERROR, tk," (-exec=)");
	}

	/**
	 * Raw read: advances the index and fetches lines until the buffer reaches it or the
	 * preprocessor returns no more. When the token is the last buffered, one more line is fetched
	 * so a line-continuation token after it can be seen and removed.
	 */
	private Token myGetToken() throws EndOfProgramException {
		Token Return = null;

		tokenBuffIdx++;
		while (tokenBuffIdx >= tokenBuff.size()) {
			if (pp.getLine(tokenBuff,null,null) <= 0) {
				break;
			}
		}

		if (tokenBuffIdx < tokenBuff.size()) {
			Return = (Token) tokenBuff.elementAt(tokenBuffIdx);
			if(tokenBuffIdx+1 == tokenBuff.size())
				pp.getLine(tokenBuff,null,null);
			
			if(tokenBuffIdx+1 < tokenBuff.size()){
				Token lc = (Token) tokenBuff.elementAt(tokenBuffIdx+1);
				if(lc.getToknum() == LINE_CONT) {
					tokenBuff.removeElementAt(tokenBuffIdx+1);
					if(tokenBuffIdx+1 < tokenBuff.size()) {
						lc = (Token) tokenBuff.elementAt(tokenBuffIdx+1);
						if(Return.getToknum() == DOT){
							Return.setWord(".");
						}else if(Return.getToknum() == 44){
							Return.setWord(",");
						}else if(Return.getToknum() > 127 
								&& lc.getToknum() > 127  && lc.getToknum() != DOT) {
							Return.setWord(Return.getWord()+lc.getWord());
							tokenBuff.removeElementAt(tokenBuffIdx+1);
						} 
					}
				}
			}
		}
		
		// at end of input a single virtual period is returned before ending
		if (Return == null) {
			if (lastVirtualDot)
				throw new EndOfProgramException();
			lastVirtualDot = true;
			Return = new Token(DOT, ".", 0, 0, "");
		}

		return Return;
	}

	/**
	 * Steps back until the index rests on a non-separator, e.g. with [A, sep, B] read up to B it
	 * ends on A, so the next getToken returns B again.
	 */
	public void ungetToken() throws EndOfProgramException {
		do {
			ungetAllToken();
		} while (tokenBuffIdx > 0 && (((Token) tokenBuff.elementAt(tokenBuffIdx))).isSeparator());
	}

	/**
	 * One raw step back, never below -1.
	 */
	public void ungetAllToken() throws EndOfProgramException {
		if (tokenBuffIdx >= 0)
			tokenBuffIdx--;
	}

	/**
	 * Discards all buffered tokens and invalidates every registered marker, so rewinding to one
	 * afterwards throws "marker not set".
	 */
	public void flushToken() {
		tokenBuffIdx = -1;
		tokenBuff = new Vector();
		for (int i = allMarkers.size() - 1; i >= 0; i--) {
			Marker mk = (Marker) allMarkers.remove(i);
			mk.marker = -1;
		}
	}

	/**
	 * Records the current index; after rewindToMarker the next read returns the token after the
	 * one last read when the marker was set.
	 */
	public void setMarker(Marker mk)
	{
		mk.marker = tokenBuffIdx;
		allMarkers.add(mk);
	}

	public void rewindToMarker(Marker mk) throws InternalErrorException
	{
		if (mk.marker == -1)
			throw new InternalErrorException("marker not set");
		tokenBuffIdx = mk.marker;
	}

	public void removeMarker(Marker mk)
	{
		allMarkers.remove(mk);
	}

	public int getLineNumber()
	{
		return pp.getLineNumber();
	}

	public String getFileName()
	{
		return pp.getFileName();
	}
	
	public void setEnvValue(String val) { pp.setEnvValue(val); }
	public String getEnvValue() { return pp.getEnvValue(); }
	public void setEnvName(String val) { pp.setEnvName(val); }
	public String getEnvName() { return pp.getEnvName(); }
	
	public String getLastLine()
	{
		return ((StringBuffer) pp.lines.lastElement()).toString();
	}

	
	public OptionList getOptionList() {
		return optList;
	}

	/**
	 * Removes the last occurrence of the token and steps the index back one even when the token is
	 * not in the buffer.
	 */
	public void removeToken(Token tk) 
	{
		int i = tokenBuff.lastIndexOf(tk);
		if (i >= 0)
			tokenBuff.remove(i);
		tokenBuffIdx--;
	}

	public void removeLastToken() 
	{
		// Removes the token just read and moves the index to the one before it.
		tokenBuff.remove(tokenBuffIdx--);
	}
	
	/**
	 * Removes tokens from just before the current one down to the marker, each removal also
	 * lowering the index; e.g. marker 3 and index 6 remove 5, 4 and 3, so the current token shifts
	 * to 3, where the index is then set.
	 */
	public void removeToMarker(Marker mk) throws InternalErrorException {
		int tbi = tokenBuffIdx-1;
		
		if (mk.marker == -1)
			throw new InternalErrorException("marker not set");
		for (int idx = tbi; idx >= mk.marker; idx--) {
			
			removeToken((Token)tokenBuff.elementAt(idx));
		}
		
		this.tokenBuffIdx = mk.marker;
		
	}

	/**
	 * Builds a table key so one text with different flags gives distinct keys, e.g. a national
	 * "AB" with all set gives all N"AB".
	 */
	private static String buildName(Token tk)
	{
		StringBuffer Return = new StringBuffer(tk.getWord());
		if (tk.isNational())
			Return.insert(0,"N");
		if (tk.isAll())
			Return.insert(0,"all ");
		else
			if (tk.getNativeSize() > 0)
				Return.insert(0,"nat ");
		return Return.toString();
	}

	/**
	 * The generated name uses the table size before insertion, so literals get $0$, $1$ and so on;
	 * a repeated key keeps its first name.
	 */
	public void loadLiteral(Token tk) {
		String s = buildName(tk);
		if (allLiterals.get(s) == null) {
			String name = "$" + allLiterals.size() + "$";
			allLiterals.put(s, new Object[] { name, tk }); 
		}
	}

	/**
	 * Registers the literal on demand and records it as used before returning its generated name.
	 */
	public String getCodeLiteral(Token tk) {
		String s = buildName(tk);
		Object o;
		if ((o = allLiterals.get(s)) == null) {
			loadLiteral(tk);
			o = allLiterals.get(s);
		}
		
		allUsedLiterals.put(s, o);
		return (String) ((Object[]) o)[0];
	}

	boolean isPropagate()
	{
		return pp.isPropagate();
	}

	public boolean loadBool() throws InternalErrorException, EndOfProgramException, GeneralErrorException {
		return loadBool(true);
	}

	/**
	 * Expects token 61 and then a value: "0" or FALSE gives false, "1" or TRUE gives true, and
	 * anything else gives false. With jump the rest of the line is skipped and the first token of
	 * the next line is given back.
	 */
	public boolean loadBool(boolean jump) throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		boolean Return = false;
		Token tk = getToken();

		if (tk != null && tk.getToknum() == 61) { // '='
			if ((tk = getToken()) != null && (tk.getWord().trim().equals("0")
					|| tk.getWord().trim().toUpperCase().equals("FALSE")))
				Return = false;
			else
				if (tk != null && (tk.getWord().trim().equals("1")
						|| tk.getWord().trim().toUpperCase().equals("TRUE")))
					Return = true;
			if (jump) {
				tk = getTokNL();
				if (tk != null)
					ungetToken();
			}
		} else
			throw new InternalErrorException("tm.loadBool error: on line"
					+ (StringBuffer) pp.lines.lastElement());
		return Return;
	}

	public int loadBoolNone() throws InternalErrorException, EndOfProgramException, GeneralErrorException {
		return loadBoolNone(true);
	}

	/**
	 * Same as loadBool, but returns 0 when the value is neither form, 1 for false and 2 for true.
	 */
	public int loadBoolNone(boolean jump) throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		int Return = 0;   // none
		Token tk = getToken();

		if (tk != null && tk.getToknum() == 61) {
			if ((tk = getToken()) != null && (tk.getWord().trim()
					.equals("0") || tk.getWord().trim().toUpperCase().equals(
					"FALSE")))
				Return = 1;  // false
				else if (tk != null && (tk.getWord().trim().equals("1")
						|| tk.getWord().trim().toUpperCase().equals("TRUE")))
					Return = 2;  // true
					if (jump) {
						tk = getTokNL();
						if (tk != null)
							ungetToken();
					}
		} else
			throw new InternalErrorException("tm.loadBoolNone error: on line"
					+ (StringBuffer) pp.lines.lastElement());
		return Return;
	}

	public String loadValue() throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		return loadString(true,false);
	} 

	public String loadString() throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		return loadString(true,true);
	}

	public String loadString(boolean jump) throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		return loadString(jump,true);
	}

	/**
	 * With jump the value is the raw source text after the '=' offset on its line, trimmed;
	 * without it, tokens are read and chained across tokens 47 and OF, with OF joined by spaces (X
	 * OF Y) and 47 joined without them.
	 */
	public String loadString(boolean jump, boolean cutQuote) throws InternalErrorException, EndOfProgramException, GeneralErrorException {
		Token tk = getToken();
		String Return = "";
		if (tk != null && tk.getToknum() == 61) {
			if (jump) {
				// take the rest of the source line after the '='
				StringBuffer str =  pp.getLines(tk.getFLN()-1);
				// The '=' must not be the last character of the line, otherwise the value is
				// empty.
				int len = str.length()-1;
				if (str.length() > 0 && tk.getOffset() < len)
					Return = str.substring(tk.getOffset() + 1).trim();
					else
						Return = "";
			} else {
				tk = getToken();
				if (tk != null) {
					Return = tk.getWord();
					while ((tk = getToken()) != null && (tk.getToknum() 
							== 47 || tk.getToknum() == OF)) {
						if (tk.getToknum() == OF) {
							Return += " " + tk.getWord();
							if ((tk = getToken()) != null)
								Return += " " + tk.getWord();
						} else {
							Return += tk.getWord();
							if ((tk = getToken()) != null)
								Return += tk.getWord();
						}
					}
					if (tk != null)
						ungetToken();
				}
			}
			if (jump) {
				tk = getTokNL();
				if (tk != null)
					ungetToken();
			}
			
			// A value starting with a double quote loses its first and last character.
			if (cutQuote && Return.length()>0 && Return.substring(0, 1).equals("\""))
				Return = Return.substring(1,Return.length()-1);
				
			return Return;
		} else
			throw new InternalErrorException("tm.loadString error: on line"
					+ (StringBuffer) pp.lines.lastElement());
	}
	public String loadVar() throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		return loadVar(true);
	}

	public String loadVar(boolean jump) throws InternalErrorException, EndOfProgramException, GeneralErrorException{
		return loadString(jump);
	}

	/**
	 * Skips the rest of the current line, then collects whole source lines, one per line number,
	 * until a line whose trimmed text is "@}}". The terminator line is skipped, and any exception
	 * is rethrown as InternalErrorException with the last line read.
	 */
	public StringBuffer getDescr(boolean comment) throws InternalErrorException,
	EndOfProgramException, GeneralErrorException {
		boolean inDescr = true;
		StringBuffer Return = new StringBuffer();
		StringBuffer actLin = new StringBuffer("");
		try {
			Token tk = getToken();
			int lin = tk.getFLN();
			while (tk != null && lin == tk.getFLN()) // goto after Token
				tk = getToken();
			lin = tk.getFLN();
			int oldLi = 0;
			while (tk != null && inDescr) {
				if (lin != oldLi)
					actLin = getLines(lin);
				if (actLin.toString().trim().equals("@}}"))
					inDescr = false;
				if (inDescr) {
					if (lin != oldLi) {
						// Length > 0 avoids a newline before the first line, since the comment
						// prefix is appended after this check.
						if (Return.length() > 0)
							Return.append("\n");
						if (comment)
							Return.append("      *>");
						Return.append(actLin);
					}
				}
				oldLi = lin;
				tk = getToken();
				lin = tk.getFLN();
			}
			while (tk != null && lin == tk.getFLN()) // goto after Token;
				tk = getToken();
			if (tk != null)
				ungetToken();
		} catch (Exception e) {
			throw new InternalErrorException("TokenManager exception:" + e
					+ " on line" + (StringBuffer) pp.lines.lastElement());
		}
		return Return;
	}

	/**
	 * Reads until a token on a line other than that of the last returned token and returns it,
	 * updating oldTok.
	 */
	public Token getTokNL() throws EndOfProgramException, GeneralErrorException
	{
		int line = oldTok.getFLN();
		Token tk = getToken();
		while (tk != null && line == tk.getFLN())
			tk = getToken();  // goto after Token
		oldTok = tk;
		return tk;
	}

	public float loadNum() throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		return loadNum(true);
	}

	/**
	 * If the value after '=' is on a later line, it is given back and 0 is returned. A comma read
	 * raw right after the number acts as a decimal separator, so 3 , 5 gives 3.5; otherwise
	 * ungetAllToken gives back exactly the one raw token read.
	 */
	public float loadNum(boolean jump) throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		Float Return = null;
		Token tk, tk0;
		tk = getToken();

		if (tk != null && tk.getToknum() == 61) {
			int line = tk.getFLN();
			if ((tk = getToken()) != null) {
				if (tk.getFLN() > line) {
					ungetToken();
					return (float) 0;
				}
				String word = tk.getWord();
				tk0 = getAllToken();
				// a comma may act as decimal separator
				if (tk0 != null && tk0.getToknum() == 44) {
					tk0 = getToken();
					if (tk0 != null && tk0.getToknum() == INT_LITERAL)
						word += "." + tk0.getWord();
					else
						ungetToken();
				} else
					ungetAllToken();
				Return = new Float(word);
			}
			if (jump) {
				tk = getTokNL();
				if (tk != null)
					ungetToken();
			}
		} else
			throw new InternalErrorException("tm.loadNum error: on line"
					+ (StringBuffer) pp.lines.lastElement());
		return Return;
	}

	/**
	 * The cast truncates toward zero, so 3.9 gives 3.
	 */
	public int loadInt(boolean jump) throws InternalErrorException, EndOfProgramException, GeneralErrorException {
		return (int) loadNum(jump);
	}

	public int loadInt() throws InternalErrorException, EndOfProgramException, GeneralErrorException
	{
		return loadInt(true);
	}
	
	public boolean hasDebug(){
		return debug;
	}

	/**
	 * Passes the line number minus one, as loadString does with a token's line.
	 */
	public StringBuffer getLines(int i) {
		return pp.getLines(i - 1);
	}
	
	public void setWork(WorkingAcb work) {
		this.work = work;
	}
	
	public void addMyFont(String name, FontType font) {
		if (font != null)
				this.myNewFont.put(name, font);
	}
	
	public FontType getFont(String name) {
		return (FontType)this.myNewFont.get(name);
	}
	
	public void addUsedPopUp(String name, AbstractInputField fld) {
		this.usedPopUp.put(name, fld);
}
	
	public AbstractInputField getUsedPopUp(String name) {
			return (AbstractInputField)this.usedPopUp.get(name);
	}
	
	public void addMenuHandle(String nameHandle, String name) {
		this.menuHandle.put(nameHandle, name);
	}
	
	public String getMenuName(String nameHandle) {
		return (String)this.menuHandle.get(nameHandle);
	}
	
	/**
	 * Keys are upper-cased with '_' turned into '-', so my_var and MY-VAR name the same item; a
	 * new one is a level 77 item with picture X(80), added to the WorkingAcb given to setWork.
	 */
	public void makeVar(String name) {
		if (this.allVars.get(name.toUpperCase().replace('_', '-')) == null) {
		WorkItem wi = new WorkItem(this, error);
		wi.setName(name);
		wi.setLevel(77);
		wi.setPic("X(80)");
		this.allVars.put(name.toUpperCase().replace('_', '-'), wi);
		work.addField(wi);
		}
	
	}
	
	public void setIsTotem() {
		this.isTotem = true;
	}
	
	public boolean getIsTotem() {
		return this.isTotem;
	}
	
	/**
	 * The first call records the type; later calls return true only when the type matches the
	 * recorded one.
	 */
	public boolean setProc(String proc, String type) {
		if (allProc.get(proc) !=null ) {
			if (((String)allProc.get(proc)).equals(type))
				return true;
			else return false;
		}
		else {
			this.allProc.put(proc, type);
			return true;
		}
	}
	
	/**
	 * Pairs with ungetUntilSetPoint to save the raw index and later return to it; a saved value of
	 * -1 leaves the position as it is.
	 */
	public int getPointIdx(){
		return this.tokenBuffIdx;
	}
	
	public void ungetUntilSetPoint(int flagPointIdx) {
		if(flagPointIdx!=-1)
			tokenBuffIdx = flagPointIdx;
		
		flagPointIdx = -1;
		
	}

}
