/*
 * Token holds one lexical item: its text, a token number, the file name, line and offset where it
 * was read, and flags such as ALL, national, resource, figurative, hex and double. A static table
 * maps upper-case reserved words to token numbers. putKeyword classifies a word against a caller's
 * table and then that reserved-word table. The getCode, getPlain, getLitArg, getAsLong and
 * getAsInt methods render literals as source text, and combine does decimal arithmetic on two
 * numeric tokens.
 */
package com.veltera.projectimport;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Used by Project to represent:<br>
 * <UL>
 * <LI>a string</LI>
 * <LI>a number</LI>
 * <LI>a keyword</LI>
 * <LI>a non-blank character token</LI>
 * </UL>
 * 
 * @see Project
 */
public class Token implements ProjectToken {
	final public String   rcsid = "$Id: Token.java,v 1.5 2009/03/31 13:10:25 devuser Exp $"; public static String version() {return 
"$Id: Token.java,v 1.5 2009/03/31 13:10:25 devuser Exp $";}
	/**
	 * The table is shared by every token, and changeKeyword can rename entries in it. A rename
	 * therefore affects every later findResKey lookup in the process.
	 */
	static Hashtable reservedWords	= new Hashtable();
	static final String  eol;
	static {
	    // Pairs tokDesc[i] with tokNum[i] by index, so tokNum must be at least as long as tokDesc.
	    for (int i = 0; i < tokDesc.length; i++)
		reservedWords.put(tokDesc[i], new Integer(tokNum[i]));
	    // getLitArg uses this to break long byte-array literals. It falls back to "\n" when the
	    // property is unset.
	    eol = System.getProperty("line.separator","\n");
	}
	private String	word;
	private int	token;
	private String  fileName;
	private int	fileLineNumber;
	private int	offset;
	private boolean isAll;
	private boolean national;
	private boolean resource;
	private boolean figurative;
	private boolean hexdecimal;
	private boolean isDouble;
	private int     nativeSize;

  /*
   * This method is the default assignment for all the tokens.
    * All tokens must override this method if they have local variables to assign.
    * 
   * @param t   token to assign.
    * @return this token
    */
	public Token assign( Token t ) {
     	     word		= t.word	;
     	     token		= t.token	;
    	     fileLineNumber	= t.fileLineNumber;
    	     offset 		= t.offset	;
    	     fileName	        = t.fileName	;
    	     isAll		= t.isAll	;
    	     national		= t.national	;
    	     resource		= t.resource	;
    	     figurative		= t.figurative	;
    	     hexdecimal		= t.hexdecimal	;
    	     isDouble		= t.isDouble	;
    	     nativeSize		= t.nativeSize	;
  	     return ( this );
	}

	/***
	 *	Create an empty token
	*/
	public Token() {
		this( 0, new char[]{},0,0,0,0 , null );
	}

	/***
	 *	Create a token from the first <i>len</i> characters 
	 *	in the character array <i>s</i> with the token type <i>tok</i>
	 *	appearing on line LINE in offset OFFS
	*/
	public Token( int tok, char[] s, int start, int len, int fln, int offs, String fn ) {
		StringBuffer t = new StringBuffer( len );
		// len becomes the end index, and the loop also stops at the array's end, so an oversize
		// len is cut short. For example, s="ABCDE" with start 1 and len 3 gives "BCD".
		len += start;
		for (int i = start; i < len && i < s.length; i++)
			t.append( s[i] );
		token	= tok;
		word	= t.toString();
		fileLineNumber	= fln;
		offset 	= offs;
		fileName	= fn;
	}

	/***
	 *	Create a token from a character
	*/
	public Token( char c, int fln, int offs, String fn ) {
		// The token number is the character's code, e.g. '(' gives 40. This is why isWord rejects
		// numbers up to 255 unless they equal USERNAME.
		token = c;
		word  = String.valueOf(c);
		fileLineNumber = fln;
		offset 	     = offs;
		fileName         = fn;
	}

	/***
	 *	Create a token from a String
	*/
	public Token( int tok, String s, int fln, int offs, String fn ) {
		token = tok;
		word  = s;
		fileLineNumber = fln;
		offset 		= offs;
		fileName	= fn;
	}

	/***
	 *	Create a token as copy of a token
	*/
	public Token( Token t ) 
	{ assign( t ); }

	/***
	 *	combine this token with another token.
	 * @return Token
	*/
	public Token combine( char op, Token other ) {
		BigDecimal   o1,o2;
		int          eq = 0;
		// A comma at an index above zero is read as the decimal separator, so "3,5" becomes 3.5.
		// Only the first comma is replaced.
		if( ( eq = word.indexOf(',')) >  0)
		    o1 = new BigDecimal(word.substring(0,eq) + "." + word.substring(eq+1));
		else
		    o1 = new BigDecimal(word);
		eq =0;
		if( ( eq = other.word.indexOf(',')) >  0)
		    o2 = new BigDecimal(other.word.substring(0,eq) + "." + other.word.substring(eq+1));
		else
		    o2 = new BigDecimal(other.word);
		switch (op) {
		    case '+' : o1 = o1.add(o2); break;
		    case '-' : o1 = o1.subtract(o2); break;
		    case '*' : o1 = o1.multiply(o2); break;
		    // Division keeps four decimals, rounded half up, so 1/3 gives 0.3333. The other
		    // operators keep BigDecimal's natural scale, so "1.5"+"2" gives 3.5.
		    case '/' : o1 = o1.divide(o2,4,BigDecimal.ROUND_HALF_UP); break;
		    default  : throw new IllegalArgumentException("OP="+op );
		}
		// The result copies this token's number, position and flags and gets only the new text.
		// That text always uses '.' even if the inputs used ','.
		Token    Return = new Token( this );
		Return.setWord(o1.toString());
		return Return;
	}
	/***
	 *	return token number
	*/
	public int getToknum() 
	    { return token;  }

	/***
	 *	return offset
	*/
	public int getOffset() 
	    { return offset; }

	/***
	 *	return length
	*/
	int getLength() 
	    { return word.length(); }

	/***
	 *	return line number
	*/
	public int getFLN() 
	    { return fileLineNumber;    }

	/***
	 *	return string value
	*/
	public String getWord() 
	    { return word;  }

	/***
	 *	return file Name
	*/
	public String getFileName() 
	    { return fileName;  }

	/***
	 *	replace string value.
	 * CAUTION! CALLER RESPONSIBLE FOR REKEYING.
	*/
	public void setWord( String s ) 
	    { word = s; }

	/***
	 *	InternalSet token value
	*/
	void setToknum( int t ) 
	    { token = t; }

	/***
	 *	InternalSet value
	*/
	void setAll( boolean all )
	    { isAll = all; }
	/***
	 *	InternalSet value
	*/
	void setNational( boolean n )
	    { national = n; }	
	/***
	 *	InternalSet value
	*/
	void setResource( boolean n )
	    { resource = n; }	
	/***
	 *	Get ALL
	 * @return 
	*/

	boolean isAll()
	    { return isAll; }
	/***
	 *	Get national
	 * @return 
	*/

	boolean isNational()
	    { return national; }
	/***
	 *	Get RESOURCE
	 * @return 
	*/
	boolean isResource()
	    { return resource; }

	/***
	 *	InternalSet value
	*/
	void setFigurative( boolean f )
	    { figurative = f; }
	/***
	 *	Get figurative
	 *@return boolean
	*/
	boolean isFigurative()
	    { return figurative; }

	/***
	 *	InternalSet value
	*/
	void setHexdecimal( boolean f )
	    { hexdecimal = f; }
	/***
	 *	Get hexdecimal
	 * @return boolean
	*/
	boolean isHexdecimal()
	    { return hexdecimal; }

	/***
	 *	Get isFigurativeZero
	 * @return boolean
	*/
	boolean isFigurativeZero() {
		if ( getFigurativeChar() == '0' )
		    return true;
		return false;
	}

	/***
	 *	Get isFigurativeSpace
	 * @return boolean
	*/
	boolean isFigurativeSpace() {
		if ( getFigurativeChar() == ' ' )
		    return true;
		return false;
	}

	/***
	 *	Get isFigurativeHighValue
	 * @return boolean
	*/
	boolean isFigurativeHighValue() {
		if ( getFigurativeChar() == 0xff )
		    return true;
		return false;
	}

	void setDouble( boolean t )
	    { isDouble = t; }

	void setNativeSize( int s )
	    { nativeSize = s; }

	int getNativeSize() 
	    { return nativeSize; }

	/***
	 *	Get figurative
	 * @return 
	*/
	int getFigurativeChar() {
		// For a figurative string literal, index 1 skips the opening quote. A non-figurative token
		// returns -1, so all three isFigurative checks are false for it.
		if ( figurative ) {
			if ( token == STR_LITERAL )
			    return word.charAt(1);
			else
			    return word.charAt( 0 );
		}
		return -1;
	}

	/***
	 *	keyword from hashtable.
	 *
	 * @param nrw The Hashtable for keywords.
	*/
	public void putKeyword( Hashtable nrw ) {
	    // findResKey may also overwrite word with its upper-case, hyphenated form.
	    token = findResKey( nrw );
	}

	private int			// get keyword token number
	findResKey(
		Hashtable nrw
	) {
		// The key is upper case with underscores turned into hyphens, so "my_var" and "MY-VAR"
		// look up the same entry.
		String  uppword = word.toUpperCase();
				uppword = uppword.replace('_','-');
		Integer tok;
		// The caller's table is checked first. A name found there yields USERNAME even if it is
		// also a reserved word.
		if ( nrw != null && nrw.get( uppword ) != null ) {
			word = uppword;
			return USERNAME;
		}
		else if ((tok = (Integer) reservedWords.get( uppword )) != null) {
			word = uppword;
			return ( tok.intValue() );
		}
		int		i, len = uppword.length();
        char    w[] = new char[len]; 
        uppword.getChars( 0, len, w, 0 ); 
        char c;
		// The word must be non-empty, since w[0] is read. A leading digit or sign followed only by
		// digits gives INT_LITERAL: "-12" passes, and so does a lone "+" because i starts at 1,
		// which equals len. In "12A" the loop stops at i=2, short of len 3.
		if ( ( (c = w[0]) >= '0' && c<= '9') ||
			 (c == '-') ||
			 (c == '+')
		) {
			for ( i = 1; i < len; i++ )
				if ((c = w[i]) < '0' || c > '9') break;
		}
		else
			i = 0;

		// On this path word keeps its original case and underscores. Every other path stores
		// uppword.
		if ( i == len ) {
			return ( INT_LITERAL );
		}

		word = uppword;
		return ( USERNAME );
	}

	/***
	 *	Change a keyword if it exists.
	 * @param String
	 * @param String
	 */
	public static boolean changeKeyword(
		String oldKWord,
		String newKWord	
	) {
		oldKWord = oldKWord.toUpperCase().replace('_','-');
		newKWord = newKWord.toUpperCase().replace('_','-');
		Integer tknum;
		// The rename happens only when the old name exists and the new one is free. The old name's
		// token number moves to the new key.
		if ( ( tknum = (Integer)reservedWords.get( oldKWord ) ) != null &&
			reservedWords.get( newKWord ) == null
		) {
			reservedWords.remove( oldKWord );
			reservedWords.put( newKWord, tknum );
			return true;
		}
		return false;
	}

    
	/***
	 *	true if numeric literal and zero
	 * @return
	*/
	public boolean isZero() {
		// Every character must be '0', '.' or ',', so "0,00" is zero. "" and "-0" are not, the
		// latter because of its '-'.
		if ( token != INT_LITERAL ) return false;

		int size;
		if ( (size=word.length()) > 0 )
		    for ( size--; size >= 0; size-- )
			if ( word.charAt(size) != '0' && word.charAt(size) != '.' && word.charAt(size) != ',' )
			    return false;
		    else
				continue;
		else
		    return false;
		return true;
	}

	public String    toString() 
	    { return "[" + word + "]"; }

	public int
	getRealLength() {
	int Return = 0;
	// The first and last characters are treated as delimiters. A doubled quote of the delimiter's
	// kind counts once: 'IT''S' has length 4. A quote of the other kind counts as an ordinary
	// character.
	if ( token == STR_LITERAL ) {
		char[] ca = word.toCharArray();
		char quote = ca[0];
		for (int i = 1, end = ca.length - 1; i < end; i++ ) {
			char c = ca[i];
			switch (c) {
			case '"':
			case '\'':
				if (quote == c) i++;
				Return++;
				break;
			default:
				Return++;
			break;
			}
		}
	} else {
		Return = word.length();
	}
	return Return;
	}

	public String
	getCode() {
	String Return;
	if ( token == STR_LITERAL ) {
		char[] ca = word.toCharArray();
		StringBuffer newString = new StringBuffer();
		char quote = ca[0];
		for (int i = 1, end = ca.length - 1; i < end; i++ ) {
			char c = ca[i];
			// Produces the body of a Java string literal. Double quotes, backslashes, CR and LF
			// are escaped, and a doubled delimiter collapses to one character.
			switch (c) {
			case '"':
			        newString.append("\\\"");
				if (quote == c) i++;
				break;
			case '\'':
			        newString.append("'");
				if (quote == c) i++;
				break;
			case '\n':
			        newString.append("\\n");
				break;
			case '\r':
			        newString.append("\\r");
				break;
			case '\\':
			        newString.append("\\\\");
				break;
			default:
				newString.append(c);
			break;
			}
		}
		Return = newString.toString();
	} else {
		// Hyphens become underscores, so WS-COUNT becomes WS_COUNT.
		if ( token == USERNAME )
			Return = word.replace('-','_');
	        else
			Return = word;
	}
	return Return;
	}
 
	public String
	getPlain() {
	String Return;
	// Uses the same unquoting as getCode but escapes nothing.
	if ( token == STR_LITERAL ) {
		char[] ca = word.toCharArray();
		StringBuffer newString = new StringBuffer();
		char quote = ca[0];
		for (int i = 1, end = ca.length - 1; i < end; i++ ) {
			char c = ca[i];
			switch (c) {
			case '"':
			        newString.append("\"");
				if (quote == c) i++;
				break;
			case '\'':
			        newString.append("'");
				if (quote == c) i++;
				break;
			default:
				newString.append(c);
			break;
			}
		}
		Return = newString.toString();
	} else {
		Return = word;
	}
	return Return;
	}

	public String 
	getLitArg() {
		String	Return;
		if ( word.length() == 0 ) {
		    Return = "";
		} else {
			if ( token == STR_LITERAL ) {
				if ( hexdecimal ) {
			        	// Each inner character becomes a signed byte value, so 200 gives -56 and
			        	// 255 gives -1. The content between the quotes must be non-empty, since
			        	// c[0] is read.
			        	char c[] = word.substring( 1, word.length() - 1 ).toCharArray();
				    	Return = "new byte[] {";
					// A national high-value figurative literal always renders as the fixed pair
					// -1,-1.
					if (!national || !isFigurativeHighValue()) {
						for (int i = 0; ; ) {
					    		if (c[i] > 127)
							    Return  += "-"+(256 - c[i]);
							else
							    Return  += (int)c[i];
							// A line break follows every tenth comma, so no output line holds more
							// than ten values.
							if (++i < c.length) {
						    		Return += ',';
							    	if (i % 10 == 0)
								    Return += eol;
							} else
							    break;
					    	}
				    	} else {
						Return += "-1,-1";
					}
					Return +=   "}";
				} else
				    	Return = "\"" + getCode() + "\"";
			} else if ( isDouble ) {
				Return = word;
			} else {
   				char    sign=word.charAt(0);
   				int		  start;
         		if (sign == '-' || sign == '+' ) start = 1;
         			else
            			    start = 0;
         		// Numbers with more than 18 digits are returned as a quoted string rather than a
         		// long.
         		if ( countDigit( word )> 18) {
          			return ( "\""+ word + "\"" );
         		}
         		int comma;
         		// The output format is "digitsL,integerDigits,scale". With no separator, "42"
         		// gives "42L,2,0". With one, "123.45" gives "12345L,3,2", the separator being
         		// dropped and the scale counting the digits after it.
         		if ( (comma = word.indexOf( '.')) < 0 &&
         			 (comma = word.indexOf(',')) < 0) {
            			Return = word+"L,"+(word.length()-start)+","+0;
         		} else {
            			Return = word.substring(0,comma) + word.substring(comma+1)+"L,";
            			Return = Return + (comma - start) +","+
                	                               (word.length() - comma -1);
         		}
			// strip leading zeros of the integer part
			int len = Return.length();
			// Leading zeros after any sign are dropped. "-0012" starts as "-0012L,4,0"; the scan
			// stops at index 3, leaving "12L,4,0", and the sign is re-added, giving "-12L,4,0".
			// For "000" the scan reaches 'L', so one zero is kept: "0L,3,0".
			for (comma = start; comma < len; comma++) {
				if (Return.charAt(comma) != '0') break;
			}
			if (comma > start) {
				if (Return.charAt(comma) == 'L') Return = Return.substring(comma - 1, Return.length());
				else Return = Return.substring(comma, Return.length());
				if (start > 0) Return = sign + Return;
			}
			}
		}
  		return Return;
	}

	public String 
	getAsLong() {
		String	Return;

		switch  ( getToknum() ) {
		  case INT_LITERAL: {
			int comma;
			// Keeps the text before the first comma, so "12345L,3,2" becomes "12345L". Any token
			// other than INT_LITERAL gives null.
			Return = getLitArg();
			if ((comma = Return.indexOf(',')) >= 0)
				Return = Return.substring(0, comma);
		  }
		  break;
		  default:
			Return = null;
		} 	
		return Return;	  
	}

	public String 
	getAsInt() {
		String	Return;

		switch  ( getToknum() ) {
		  case INT_LITERAL: {
			int el;
			// Cuts from the 'L' onward, so "12345L" becomes "12345".
			Return = getAsLong();
			if ((el = Return.indexOf('L')) >= 0)
				Return = Return.substring(0, el);
		  }
		  break;
		  default:
			Return = null;
		} 	
		return Return;	  
	}

	public int
	longValue() {
		try {
		    // "123.45" yields 12345 because the scale is dropped. Any token other than
		    // INT_LITERAL, or a value that does not fit in an int, yields 0.
		    return Integer.parseInt(getAsInt());
		} catch (NumberFormatException ex) {
		    return 0;
		} catch (NullPointerException ex) {
		    return 0;
		}
	}

	boolean isWord() {
		// True for USERNAME, or for any token number from 256 to 9999.
		if ( token != USERNAME && (token <= 255 || token >= 10000) )
		    return false;
		return true;
	}
	boolean isSeparator() {
		if ( token != ',' && token != ';' )
		    return false;
		return true;
	}

	private static	int		// count how many digits
	countDigit(             // are in the String
        String s
    ) {
        int Return    = 0;
        // Counts digits anywhere in the text, ignoring signs and separators, so "-1.25" counts 3.
        for ( int    i = s.length() - 1; i >= 0; i-- ) {
            if ( Character.isDigit( s.charAt( i ) ) 
			) Return++;
	}
	return Return;
    }

    	int length() {
		// For a string literal the two delimiters are excluded. A literal that is both hex and
		// national has that count halved.
		if (getToknum() == STR_LITERAL) {
			if (hexdecimal && national)
				return (word.length() - 2) / 2;
			else
				return word.length() - 2;
		}
		return word.length();
	}
}
