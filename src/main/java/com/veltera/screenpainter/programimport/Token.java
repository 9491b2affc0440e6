/*
 * Holds one lexical token from a scanned source file: its text, its numeric kind, the file name,
 * the line number and an offset. The constructors take the text from a range of a char buffer,
 * from a single character or from a string. assign copies every field from another token.
 * putKeyword reclassifies the token: the reservedWords map is tried first, then digit strings get
 * 10002 and everything else gets 10009. The predicate methods classify a token only by its kind
 * number.
 */
package com.veltera.screenpainter.programimport;

public class Token implements ProjectToken {
	static final String eol = System.getProperty("line.separator","\n");

    private String word;
    private int    token;
    private String fileName;
    private int    fileLineNumber;
    private int    offset;

    public static String version() {
        return "$Id: Token.java,v 1.5 2009/03/31 13:10:25 devuser Exp $";
    }
    
    /**
     * Returns this so that a call can be chained, for example new Token().assign(t).
     */
    public Token assign(Token from){
        word   = from.word;
        token  = from.token;
        fileLineNumber  = from.fileLineNumber;
        offset = from.offset;
        fileName = from.fileName;
        return this;
    }
	
	public Token() {
	    // Passing an empty buffer with length 0 gives an empty word, kind 0, line and offset 0,
	    // and no file name.
	    this(0,new char[]{},0,0,0,0,null);
	}
	
    public Token(int token,char[] buffer,int start,int length,int fLineNumber,int offset,String fileName) {
        StringBuilder sb = new StringBuilder(length);
        int last = length+start;
        // The buffer.length bound shortens a range that runs past the end instead of throwing; for
        // example, start 3 and length 5 on a 6-char buffer copies only chars 3 to 5.
        for(int i=start;i<last && i < buffer.length;i++) {
            sb.append(buffer[i]);
        }
        this.token  = token;
        this.word   = sb.toString();
        this.fileLineNumber  = fLineNumber;
        this.offset = offset;
        this.fileName = fileName;
    }
    public Token(char word,int fLineNumber,int offset,String fileName) {
        // The kind is the character's own code, so ',' gets 44, which is what isSeparator checks
        // for.
        this.token  = word;
        this.word   = word+"";
        this.fileLineNumber  = fLineNumber;
        this.offset = offset;
        this.fileName = fileName;
    }
    public Token(int token,String word,int fLineNumber,int offset,String fileName) {
        this.token = token;
        this.word  = word;
        this.fileLineNumber  = fLineNumber;
        this.offset = offset;
        this.fileName = fileName;
    }
    public Token(Token other) {
        this.assign(other);
    }
	
    public int getToknum() { return token; }
    public int getOffset() { return offset; }
    int getLength()      { return word.length();   }
    public int getFLN()     { return fileLineNumber;  }
    public String getWord()    { return word;           }
    public String getFileName()    { return fileName;           }

    public void setWord(String other){
        word = other;
    }
    void setToknum(int toknum) { 
        token = toknum; 
    }
    public void putKeyword(){
    	token = findResKey(); 
    }

    
    private int findResKey() {
        // The text is uppercased and underscores become hyphens before the lookup, so "my_field"
        // is looked up as "MY-FIELD" and is stored that way if found.
        String words = word.toUpperCase().replace('_','-');
        Integer i = reservedWords.get(words);
        if(i != null) {
            this.word = words;
        	return i;
        }
        int len = words.length();
        char[] chars = new char[len];
        words.getChars(0, len, chars, 0);
        int ic = 0;
        char first = chars[0];
        // optional sign or leading digit followed by digits only
        if((first >= '0' && first <= '9') || first == '-' || first == '+') {
            // For example, "-12" scans to ic 3, which equals len, so it is numeric; "12A" stops at
            // ic 2, so it falls through to 10009.
            for(ic=1;ic<len && chars[ic] >= '0' && chars[ic] <= '9';ic++) {}
        }
        if(ic == len)
            return INT_LITERAL;      // numeric value
        this.word = words;
        return USERNAME;
    }
    
	public String toString() {
		return "["+word+"]";
	}

    public int getAsInt(){
        try{
            // Commas are read as decimal points and the cast truncates toward zero, so "3,7" gives
            // 3; any text that won't parse gives 0.
            double value = Double.parseDouble(word.replace(',','.'));
            return (int)value;
        }
        catch(Exception e){
            return 0;
        }
    }

    boolean isWord(){
        boolean result = false;
        // Kind 10009 and kinds 256 to 9999 count as words; kinds up to 255, which are single
        // characters, never do.
        if(        token == USERNAME
                || (token > 255 && token < 10000)
                ){
            result = true;
        }
        return result;
    }
    boolean isSeparator(){
        return (   token == 44     // ','
                || token == 59     // ';'
                );
    }

    // word length, not counting the two enclosing characters of token 10001
    int length() {
            // For example, a 7-char word of kind 10001 reports 5.
            if (getToknum() == STR_LITERAL)
                return word.length()-2; 
              else return word.length(); 
    }
}
