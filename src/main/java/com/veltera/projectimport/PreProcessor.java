package com.veltera.projectimport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PreProcessor implements ProjectToken, ErrorsNumbers
{
	public final String rcsid = "$Id: PreProcessor.java,v 1.6 2009/04/01 14:16:51 jsmith Exp $";

	static public String version() {
	return "$Id: PreProcessor.java,v 1.6 2009/04/01 14:16:51 jsmith Exp $";
	}

	static final String eol = System.getProperty("line.separator", "\n");

								// line buffer for reading input
	private char lineBuffer[] = new char[512];

								// lines read ahead, to be processed before reading more
	private Vector textLines = new Vector();

								// number of lines read
	private int counter;

								// input stream
	private LineNumberReader src;

								// output stream
	private FileWriter lst;
	private boolean lstHold;
	private Vector lstBuff;

								// file name of the input stream
	private String fileName;

								// file descriptor of input stream
	private File file;

								// enclosing file (only for nested COPYs)
	private PreProcessor parent;

	protected int lineBeforeCopy;

								// decimal point (default .)
	private final char decimalPoint = '.';


								// exec sql/db processing
	private boolean inExecSql;

								// environment processing
	private String envName = "";
	private String envValue = "";

								// error messages console
	private Errors error;

								// not reserved words
	private Hashtable notReservedWords;

	private Vector children = new Vector();
	private boolean nextStrHex;

	private boolean propagate;
	
								// list of Resources files found while pp
	private Vector resources;
	private String origFilename;
	
	Vector lines;
	
	/**
		create a PP object on fileName
	*/
	PreProcessor(String name,
		     OptionList options,
		     Errors errors, Vector impLines)
	{
	origFilename = name;
	fileName = name;
	file = findFile(name, options);
	error = errors;
	lines = impLines;
	
	if (file == null)
		{
		return;
		}
	
	fileName = file.getPath();
		
	fileHeader();
	
	resources = new Vector();
	}
	
	Vector getResources() {
	return resources;
	}

	public void finalize()
	{
	}


	private String bldLstStr(String s, int asRemark)
	{
	if (asRemark >= 0)
		{
		return s.substring(0,asRemark) + "*>" +
			s.substring(asRemark,s.length()) + eol;
		}
	else
		{
		return s + eol;
		}
	}

	private void writeListing(String s, int asRemark)
	{
	if (lst == null)
		{
		return;
		}
	
	if (lstHold)
		{
		if (lstBuff == null)
			{
			lstBuff = new Vector();
			}
		lstBuff.add(bldLstStr(s, asRemark));
		}
	else
		{
		try
			{
			lst.write(bldLstStr(s, asRemark));
			if (lstBuff != null)
				{
				for (int i=0; i<lstBuff.size(); i++)
					{
					lst.write(bldLstStr((String)lstBuff.elementAt(i),
						asRemark));
					}
				lstBuff = null;
				}
			lst.flush();
			}
		catch (Exception e)
			{
			}
		}
	}

	/**
	 * close source file
	 */
	void closeSource()
	{
	int i, n = children.size();

	for (i=0; i<n; i++)
		{
		((PreProcessor)children.elementAt(i)).closeSource();
		}
	if (src != null)
		{
		try
			{
			src.close();
			}
		catch (IOException ex)
			{
			}
		}
	}

	/**
	 * close listing file
	 */
	void closeListing()
	{
	try
		{
		Vector s = error.getAllMessages();
		Enumeration e = s.elements();
		while (e.hasMoreElements())
			{
			lst.write("*> " + e.nextElement() + eol);
			}
		lst.flush();
		lst.close();
		}
	catch (Exception ex)
		{
		}
	}

	private void fileHeader()
	{
	writeListing("vvv-> file: " + file.getPath(), 0);
	}

	/**
	 * Open source file
	 * @return true if success
	 *
	 */
	boolean start(java.io.Reader reader)
	{
	try
		{
	if (reader != null)
		{
		src = new LineNumberReader(reader);
		}
	else if (file == null)
		{
		if (fileName == null)
			{
			System.err.println("usage: java Pcc -help|[options] source_file");
			}
		else
			{
			error.print (7, 18, 0, 0, null, null, fileName);
			}
		return false;
		}
	else
		{
		src = new LineNumberReader(new java.io.FileReader(file));
		}
		}
	catch (java.io.FileNotFoundException ex)
		{
		error.print (7, 18, 0, 0, null, null, fileName);
		return false;
		}

	if (error.getErrorCount() == 0)
		{
		return true;
		}

	return false;
	}


	int getLine()
	{
	int x, c, i, nChar = -1;

	try
		{
		i = 0;
		c = src.read();
		if ( c == -1 )
			{
			return -1;
			}
		do
			{
			if (c == '\t')
				{
				for (x=8,nChar=i+(x-i%x);
					i < lineBuffer.length - 1 && i < nChar;)
					{
					lineBuffer[i++] = ' ';
					}
				c = src.read();
				}
			else if (c != '\n' && c != -1)
				{
				lineBuffer[i++] = (char)c;
				c = src.read();
				}
			else
				{
				lineBuffer[i] = (char)0;
				break;
				}
			}
		while (i < lineBuffer.length - 1);

		lineBuffer[i] = (char)0;
		nChar = i;

		while (c != '\n' && c != -1)
			{
			c = src.read();
			}
		}
	catch (java.io.IOException ex)
		{
		nChar = -1;
		}

	return nChar;
	}

	private static void fill72(char[] lineBuffer, int nChar)
	{
	for (int i=nChar; i<72; i++)
		{
		lineBuffer[i] = ' ';
		}
	}


	private void dollarHandling(int x, StringBuffer line, int nChar)
	{
			// cut Traling blank
	while ( lineBuffer[nChar -1] <= ' ')
		{
		nChar--;
		}
								// $IF is to be managed by our prep
	if (   nChar > x + 2
		&& ( lineBuffer[x] == 'I' || lineBuffer[x] == 'i' )
		&& ( lineBuffer[x+1] == 'F' || lineBuffer[x+1] == 'f' )
		&& ( lineBuffer[x+2] == ' ' || lineBuffer[x+2] == '\t' ) )
		{
		line.append(">>");
		line.append(lineBuffer, x, nChar-x);
		}
								// $END closes the $IF
	else if (   nChar > x + 2
		&& (lineBuffer[x] == 'E' || lineBuffer[x] == 'e')
		&& (lineBuffer[x+1] == 'N' || lineBuffer[x+1] == 'n')
		&& (lineBuffer[x+2] == 'D' || lineBuffer[x+2] == 'd')
		&& (nChar == x+3
		    || lineBuffer[x+3] == ' '
		    || lineBuffer[x+3] == '\t') )
		{
		line.append(">>END-IF");
		line.append(lineBuffer, x+3, nChar-x-3);
		}
		// $SET var val
	else if (   nChar > x + 3
		&& ( lineBuffer[x] == 'S' || lineBuffer[x] == 's' )
		&& ( lineBuffer[x+1] == 'E' || lineBuffer[x+1] == 'e' )
		&& ( lineBuffer[x+2] == 'T' || lineBuffer[x+2] == 't' )
		&& ( lineBuffer[x+3] == ' ' || lineBuffer[x+3] == '\t' ) )
		{
		line.append(">>");
		line.append(lineBuffer, x, nChar-x);
		}
	else if (   nChar > x + 3
		&& ( lineBuffer[x] == 'E' || lineBuffer[x] == 'e' )
		&& ( lineBuffer[x+1] == 'L' || lineBuffer[x+1] == 'l' )
		&& ( lineBuffer[x+2] == 'S' || lineBuffer[x+2] == 's' )
		&& ((lineBuffer[x+3] == 'E' || lineBuffer[x+3] == 'e')
		    && (nChar == x+4
	 		|| lineBuffer[x+4] == ' '
			|| lineBuffer[x+4] == '\t')))
		{
		// ELSE of the if
		line.append(">>");
		line.append(lineBuffer, x, nChar-x);
		}
	else
		{
								// default: $XX are remarks
		line.append("*>((");
		line.append(lineBuffer, x, nChar-x);
		line.append("))");
		}
	}

	void getLineAnsiFixed(StringBuffer line, int nChar)
	{
	int nQuote = 0, nDquote = 0;

	if (nChar > 72)
		{
		nChar = 72;
		}
	else if (nChar < 72)
		{
		// bad luck: we must append spaces
		fill72(lineBuffer, nChar);
		nChar = 72;
		}
        line.setLength(0);

	if (nChar < 7)
		{
		return;
		}
	if (lineBuffer[6] == '*')
		{
								// remark '*'
		line.append("*>");
		line.append(lineBuffer, 7, nChar-7);
		}
	else if (lineBuffer[6] == '$')
		{
		dollarHandling(7, line, nChar);
		}
	else if (lineBuffer[6] == 'D' || lineBuffer[6] == 'd')
		{
								// debug 'D'
		line.append(">>D ");
		line.append(lineBuffer, 7, nChar-7);
		}
	else if (lineBuffer[6] == '/')
		{
		line.append(">>PAGE ");
		}
	else if (lineBuffer[6] != ' '
		 && lineBuffer[6] != '\t'
		 && lineBuffer[6] != '-'
		 && lineBuffer[6] != '>')
		{
								// invalid indicator area
		error.print (2, 18, src.getLineNumber(), 7, null, null, fileName);
		}
	else
		{
		int i;
								// check whether there are open chars
		if (lineBuffer[6] == '>') // check compiler directive
		    line.append(">");
		for (i=7; i<nChar; i++)
			{
			if ( ( (lineBuffer[i] == '|' && !inExecSql) // check EXEC SQL
			     || ( lineBuffer[i] == '*' && (i+1) < nChar // check inline remark
				  && lineBuffer[i+1] == '>') )
			     && (nDquote&0x01) == 0 && (nQuote&0x01) == 0 )
			    break;
			else if (lineBuffer[i] == '\'')
				{
				if ((nDquote&0x01)==0) // not under double quote
					{
					nQuote++;
					}
				}
			else if (lineBuffer[i] == '"')
				{
				if ((nQuote&0x01)==0) // not under single quote
					{
					nDquote++;
					}
				}
			}

								// if unclosed chars are found...
		if ((nDquote&0x01) != 0 || (nQuote&0x01) != 0)
			{
			char quote;
							// choose "' or "
			if ((nDquote&0x01) != 0)
				{
				quote = '"';
				}
			else
				{
				quote = '\'';
				}

			line.append(lineBuffer, 7, nChar-7);

								// ...continue until we check eof
			do
				{
				nChar = this.getLine();
				if (nChar < 0) // end of file or error on stream
					{
					error.print (1, 18, src.getLineNumber(), 0, null, null, fileName);
					break;
					}
				if (nChar > 72)
					{
					nChar = 72;
					}
				StringBuffer tmpStr = new StringBuffer(nChar);
				tmpStr.append(lineBuffer, 0, nChar);
				textLines.addElement(tmpStr);

				if (nChar <= 7)	// empty line or line with
						//just 6 spaces or less
					{
					continue;
					}

				if (lineBuffer[6]=='*' ||
				     lineBuffer[6]=='$' ||
					 lineBuffer[6]=='D' ||
					  lineBuffer[6]=='d' ||
					   lineBuffer[6]=='/')
					{
					continue;
					}
								// last sequence (line follows)
				else if (lineBuffer[6]=='-')
					{
					line.append(quote);
					line.append("-");
					tmpStr.replace(6,7," ");
					break; // exit \do cycle
					}
								// not comment, not last seq
				else
					{
								// line must be empty
					for (i=7;
						 i<nChar;
						 i++)
						 {
						if (lineBuffer[i] == ' ' ||
						     lineBuffer[i] == '\t')
							{
							continue;
							}
						error.print (1, 18, src.getLineNumber(), i, null, null, fileName);
								// exit both \for and \do
						line.append(quote);
						tmpStr.replace(6,7," ");
						nChar = -1;
						break;
						}
					}
				}
			while (nChar >= 0); // continuation
			}
		else	
			{
								// continuation line is marked with SOH
			if ( lineBuffer[6] == '-' )
				{
				lineBuffer[6] = LINE_CONT;
				line.append(lineBuffer, 6, nChar-6);
				}
			else
				{
				line.append(lineBuffer, 7, nChar-7);
				}
			}
		}
	}

	void getLineTerminalFixed(StringBuffer line, int nChar)
	{
	int nQuote = 0, nDquote = 0;

        line.setLength(0);
	if (nChar < 1)
		{
		return;
		}
	if (lineBuffer[0] == '*')
		{
							// remark '*'
		line.append("*>");
		line.append(lineBuffer, 1, nChar-1);
		}
	else if (lineBuffer[0] == '$')
		{
		dollarHandling(1, line, nChar);
		}
	else if (lineBuffer[0] == '\\'
			  && (nChar>1)
			   && (lineBuffer[1] == 'D' || lineBuffer[1] == 'd'))
		{
		// debug 'D'
		line.append(">>D ");
		line.append(lineBuffer, 2, nChar-2);
		}
	else if (lineBuffer[0] == '/')
		{
		line.append(">>PAGE ");
		}
	else
		{
		int i;
								// check whether there are open chars
		for (i=0;
			 i<nChar;
			 i++)
			{
			// check EXEC SQL
			if ( ( (lineBuffer[i] == '|' && !inExecSql)
					 || (lineBuffer[i] == '*' &&
							 (i+1) < nChar && lineBuffer[i+1] == '>') )
					 && (nDquote&0x01) == 0 && (nQuote&0x01) == 0 ) {
				break;
			}
			else if (lineBuffer[i] == '\'')
				{
				if ((nDquote & 0x01) == 0)	// not under double quote
					{
					nQuote++;
					}
				}
			else if (lineBuffer[i] == '"')
				{
				if ((nQuote&0x01)==0) 	// not under single quote
					{
					nDquote++;
					}
				}
			}
								// if unclosed chars are found...
		if ((nDquote&0x01) != 0 || (nQuote&0x01) != 0)
			{
			char quote;
							// choose "' or "
			if ((nDquote&0x01) != 0)
				{
				quote = '"';
				}
			else
				{
				quote = '\'';
				}

			line.append(lineBuffer, 0, nChar);

								// ...continue until we check eof
			do
				{
				nChar = this.getLine();
				if (nChar < 0) // end of file or error on stream
					{
					error.print (1, 18, src.getLineNumber(), 0, null, null, fileName);
					break;
					}
				StringBuffer tmpStr = new StringBuffer(nChar);
				tmpStr.append(lineBuffer, 0, nChar);
				textLines.addElement(tmpStr);

				if (nChar <= 1)	// empty line
					{
					continue;
					}

				if (lineBuffer[0] == '*' ||
				     lineBuffer[0] == '$' ||
					  lineBuffer[0] == '\\' ||
					   lineBuffer[0] == '/')
					{
					continue;
					}
								// last sequence (line follows)
				else if (lineBuffer[0] == '-')
					{
					line.append(quote);
					line.append("-");
					tmpStr.replace(0,1," ");
					break; // exit \do cycle
					}
								// not comment, not last seq
				else
					{
								// line must be empty
					for (i=1;
						 i<nChar;
						 i++)
						 {
						if (lineBuffer[i] == ' ' ||
						     lineBuffer[i] == '\t')
							{
							continue;
							}
						error.print (1, 18, src.getLineNumber(), i, null, null, fileName);
								// exit both \for and \do
						line.append(quote);
						tmpStr.replace(0,1," ");
						nChar = -1;
						break;
						}
					}
				}
			while (nChar >= 0); // continuation
			}
		else	
			{
				if ( lineBuffer[0] == '-' )
					lineBuffer[0] = LINE_CONT;
				line.append(lineBuffer, 0, nChar);
			}
		}
	}

	void getLineAnsiFree(StringBuffer line, int nChar)
	{
	    line.append(new String(lineBuffer,0,nChar));
	}

	void formatLine(StringBuffer line, int nChar)
	{
	    getLineAnsiFree(line,nChar);
	}

	private TokenList getTokenizedLine(StringBuffer line, int remark)
	{
	int nChar;
	TokenList tl = null;
	Token tk;

	if (textLines.size() > 0)
		{
		String tmpStr = textLines.remove(0).toString();
		nChar = tmpStr.length();
		tmpStr.getChars(0,nChar,lineBuffer,0);
		}
	else if (src == null || (nChar = this.getLine()) < 0)
		{
								// end of file
		return null;
		}

	counter++;


	formatLine(line, nChar);

	tl = new TokenList();

	// Tokenize the line
	tokenizer(tl,line);

	StringBuffer nLine = new StringBuffer();
	for (tk=tl.getFirstWithSep(); tk != null; tk=tl.deleteCurrentWithSep())
		nLine.append(tk.getWord());

	tl = new TokenList();
	tokenizer(tl,nLine);
	nLine.delete(0,nLine.length());

	// Search for RESERVED WORDS from the word to process
	for (tk=tl.getFirstWithSep(); tk != null; tk=tl.getNextWithSep())
		{
        nLine.append(tk.getWord());
		if (tk.getToknum() == GENERICWORD)
	    	{
			tk.putKeyword(notReservedWords);
			}
		}

	return tl;
	}



	public static boolean isSeparator(char c)
	{
	if (c == ' ' ||
	     c == '\032' ||
	      c == '\n' ||
	       c == '\r' ||
	         c == '\t')
		{
		return true;
		}
	return false;
	}


	static long binToNum( char[] line, int[] idx, int len )
	{
	long result = 0;

	for ( ;idx[0] < len; idx[0]++) {
		switch ( line[idx[0]] ) {
		case '0':
		case '1':
			result <<= 1;
			result += (line[idx[0]] - '0');
			break;
		default:
			idx[0]--;
			return( result );
		}
	}

	return( result );
	}

	static long hexToNum( char[] line, int[] idx, int len )
	{
	long result = 0;

	for ( ;idx[0] < len; idx[0]++) {
		switch ( line[idx[0]] ) {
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
			result *= 16;
			result += (line[idx[0]] - '0');
			break;
		case 'A':
		case 'B':
		case 'C':
		case 'D':
		case 'E':
		case 'F':
			result *= 16;
			result += (line[idx[0]] - 'A' + 10);
			break;
		case 'a':
		case 'b':
		case 'c':
		case 'd':
		case 'e':
		case 'f':
			result *= 16;
			result += (line[idx[0]] - 'a' + 10);
			break;
		default:
			idx[0]--;
			return( result );
		}
	}

	return( result );
	}

	static long octToNum( char[] line, int[] idx, int len )
	{
	long result = 0;

	for ( ;idx[0] < len; idx[0]++) {
		switch ( line[idx[0]] ) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
			result *= 8;
			result += (line[idx[0]] - '0');
			break;
		default:
			idx[0]--;
			return( result );
		}
	}

	return( result );
	}

	static boolean checkHexString(String s, char quote)
	{
	char[]str = s.toCharArray();
	int i=0;

	// skip H[NS][ \t]*"
	for (;i<3 && str[i] != quote; i++);
	if (i==3) {
		return( false );	// not a valid hex
	}

	for (i++; i<str.length; i++) {
		switch (str[i]) {
			case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
			case '0': case '1': case '2': case '3': case '4':
			case '5': case '6': case '7': case '8': case '9':
				break;
			case '\'': case '"':
								// EOS
			    return( true );
			default:
								// NRS
			    return( false );
		}
	}

								// NRS
	return( true );
	}

	
	boolean hexToString( char[] line, int[] idx, int len, char q, String[] result )
	{
	int c, i;
	StringBuffer ret = new StringBuffer().append(q);

	for ( ;idx[0] < (len-1) && line[idx[0]] != q; ) {
		for ( c = 0, i = 0; i < 2 && line[idx[0]] != q; i++, idx[0]++) {
			switch ( line[idx[0]] ) {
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
				c <<= 4;
				c += (line[idx[0]] - '0');
				break;
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				c <<= 4;
				c += (line[idx[0]] - 'A' + 10);
				break;
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
				c <<= 4;
				c += (line[idx[0]] - 'a' + 10);
				break;
			default:
			    return( false );
			}
		}
        ret.append((char)c);
	}

    ret.append(q);
    result[0] = ret.toString();
    if ( result[0].length() > 2 && line[idx[0]++] == q ) {
		return( true );
	} else {
		return( false );
	}
		
	}

	void tokenizer(TokenList tl, StringBuffer cLine)
	{
	    nextStrHex = 
	    	tokenizer(tl, cLine, src.getLineNumber(), fileName, nextStrHex, decimalPoint, error, inExecSql);
	}

	public static boolean tokenizer(TokenList tl, StringBuffer cLine, int lineNumber, String fileName,
		boolean nextStrHex, char decimalPoint, Errors error, boolean inExecSql)
	{
	int i = 0, len = cLine.length();
	char[] cobLine = new char[len];
	cLine.toString().getChars(0,len,cobLine,0);

	if (inExecSql)
		decimalPoint = '.';

	for (i=0; i<len; i++)
		{
		switch (cobLine[i])
			{
		case ' ':
		case '\032': // ctrl-Z
		case '\n':
		case '\r':
		case '\t':
			{
			int x = i++;
			for (;
			     i<len && isSeparator(cobLine[i]);
			     i++);
			i--;
			tl.addItem(new Token(SEPARATOR, cobLine, x, i - x + 1,
					     lineNumber, x, fileName));
			}
			break;
		case '\"': // begin double quoted string
			{
			char quote = cobLine[i];
			int x = i;
			StringBuffer buf = new StringBuffer();

			// handle hex string			
			if (i > 0) {
				switch (cobLine[i - 1]) {
					case 'H': case 'h': case 'X': case 'x':
						nextStrHex = true;
						if (i > 1 && (cobLine[i - 2] == 'N' || cobLine[i - 2] == 'n'))
							buf.append("NX");
						else
							buf.append('X');
						break;
					case 'N': case 'n':
						buf.append('N');
						break;
					case 'R': case 'r':
						buf.append('R');
						break;
				}
			}
			
			for (buf.append(cobLine[i++]); i<len; i++)
				{
				buf.append(cobLine[i]);
				if (cobLine[i] == quote) // check for embedded
					// quotes - if end quote is repeated
					// once embed a single one
					{
					if (i+1 < len && cobLine[i+1] == quote)
						{
						i++;
						buf.append(cobLine[i]);
						}
					else // found end quote - exit
						{
						break;
						}
					}
				}
			if (i<len)
				{
				tl.addItem(new Token(STR_LITERAL, buf.toString(),
						     lineNumber, x, fileName));
				if (error != null && nextStrHex && !checkHexString(buf.toString(), quote))
					error.print(E_INVALID_STRING,S_S_ERROR,lineNumber,x,null,null,fileName);
				nextStrHex = false;
				}
			else // i>=len
				{
				if (error != null)
						error.print(E_INVALID_STRING,S_S_ERROR,lineNumber,x,null,null,fileName);
				nextStrHex = false;
				}
			break;
			}
		case '+':
		case '-':
			i = plusMinus(tl, cobLine, i, len, lineNumber, fileName, decimalPoint);
			break;
		case ',':
			i = comma(tl,cobLine,i,len,lineNumber,fileName,decimalPoint);
			break;
		case '.':
			i = dot(tl,cobLine,i,len,lineNumber,fileName,decimalPoint);
			break;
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
			i = number(tl,cobLine,i,len,lineNumber,fileName,decimalPoint);
			break;
		case '=':
			if (i+1 < len && cobLine[i+1] == '=')
				{
				tl.addItem(new Token(PSEUDO_TEXT, cobLine, i, 2,
						     lineNumber, i, fileName));
				i++;
				}
			else
				{
				tl.addItem(new Token(cobLine[i],lineNumber,
						     i, fileName));
				}
			break;
		case '>':
			tl.addItem(new Token(cobLine[i],lineNumber,i,fileName));
			break;
		case '@': // begin unquoted user string
		{
			int x = i;
			StringBuffer buf = new StringBuffer();

			for (buf.append('\"'), i++;
				 i<len && (Character.isLetter(cobLine[i]) ||
						   Character.isDigit(cobLine[i]) ||
						   cobLine[i]=='_');
				 i++)
			{
				buf.append(cobLine[i]);
			}
			i--;
			buf.append('\"');

			tl.addItem(new Token(STR_LITERAL, buf.toString(),
					lineNumber, x, fileName));
			break;
		}
		// handle hex constant
		case 'H':
		case 'h':
		case 'X':
		case 'x':
		case 'R':
		case 'r':
			if (i + 1 < len) {
				if (cobLine[i+1] == '\'' || cobLine[i+1] == '\"') {
					break;
				}
			}
			// FALL-THROUGH
		case 'N':
		case 'n':
			if (   i + 1 < len
				&& (cobLine[i+1] == '\'' || cobLine[i+1] == '\"')) {
				break;
			} else if (i + 2 < len
				   	 && (cobLine[i+1] == 'X' || cobLine[i+1] == 'x')
				   	 && (cobLine[i+2] == '\'' || cobLine[i+2] == '\"')) {
				break;
			}
			// FALL-THROUGH
		case 'B':
		case 'O':
		case 'b':
		case 'o':
		{
			int x = i;
			char quote = 0;

			if ( (cobLine[i] == 'B' || cobLine[i] == 'b') && (i + 1) < len && cobLine[i+1] == '#' ) {
				i += 2;
				int[] idx = { i };
				tl.addItem(new Token(INT_LITERAL,
						     Long.toString(binToNum( cobLine, idx, len )),
						     lineNumber, x, fileName));
				i = idx[0];
				break;
			}
			if ( (cobLine[i] == 'O' || cobLine[i] == 'o') && (i + 1) < len && cobLine[i+1] == '#' ) {
				i += 2;
				int[] idx = { i };
				tl.addItem(new Token(INT_LITERAL,
						     Long.toString(octToNum( cobLine, idx, len )),
						     lineNumber, x, fileName));
				i = idx[0];
				break;
			}
			if (   cobLine[i] != 'B' && cobLine[i] != 'b'
				&& cobLine[i] != 'O' && cobLine[i] != 'o'
				&& (i + 1) < len && cobLine[i+1] == '#' ) {
				i += 2;
				int[] idx = { i };
				tl.addItem(new Token(INT_LITERAL,
						     Long.toString(hexToNum( cobLine, idx, len )),
						     lineNumber, x, fileName));
				i = idx[0];
				break;
			}

		}
		// FALL-THROUGH
		default: // begin unquoted alphanumeric string 
			{
			if (Character.isLetter(cobLine[i]))
				{
								// drop the '-'/'_' tokens
								// glued before this word
				if ( i > 0 && (cobLine[i-1] == '-'
									  || cobLine[i-1] == '_')
					 && tl.getItemNum() >= 2
					 && tl.getFirst().getToknum()
					    == LINE_CONT)
					{
								// position on the last token
					tl.getLast();

					while( i > 0 && (cobLine[i-1] == '-'
									  || cobLine[i-1] == '_') )
						{
						i--;
						tl.deleteCurrent();
						}

					}
				int x = i;

				for (i++; i<len && (Character.isLetter(cobLine[i]) ||
							 Character.isDigit(cobLine[i]) ||
							 cobLine[i]=='-' ||
							 cobLine[i]=='_'); i++);
				i--;
				tl.addItem(new Token(GENERICWORD, cobLine, x,
						     i - x + 1, lineNumber, x,
						     fileName));
				}
			else
				{
				tl.addItem(new Token(cobLine[i],lineNumber,
						     i,fileName));
				}
			}
			break;
		case '|': // plain char inside EXEC SQL, remark otherwise
			if (inExecSql)
				{
				tl.addItem(new Token(cobLine[i], lineNumber,
						     i, fileName));
				break;
				}
			// we got remark inside statement ended by '|' char
			{
				Token tk;
				if ((tk = tl.getLast()) != null && tk.getToknum() == DOT) {
					tk.setWord(". ");
				}
			}
			tl.addItem(new Token(SEPARATOR, cobLine, i, len - i, lineNumber, i, fileName));
			i = len+1;
			}
		}
	return(nextStrHex);
	}

	private static int number(TokenList tl, char[] cobLine, int i, int len, int lineNumber, String fileName,
		char decimalPoint) {
		int x = i;
		for (i++;i<len && Character.isDigit(cobLine[i]); i++)
		;
		if ( i<len && (Character.isLetter(cobLine[i])
			       || cobLine[i]=='-' || cobLine[i]=='_') )
			{
			i++;
			for ( ; i<len && (Character.isLetter(cobLine[i]) ||
					      Character.isDigit(cobLine[i]) ||
					      cobLine[i]=='-' ||
					      cobLine[i]=='_'); i++);
			i--;
			while (cobLine[i] == '-' || cobLine[i] == '_')
				{
				i--;
				}
			tl.addItem(new Token(GENERICWORD, cobLine, x,
					     i - x + 1, lineNumber, x,
					     fileName));
			}
		else
			{
			i--;
			tl.addItem(new Token(INT_LITERAL, cobLine, x,
					     i - x + 1, lineNumber, x,
					     fileName));
			}
		if (i+2 < len && cobLine[i+1] == decimalPoint)
			{
			if (Character.isDigit(cobLine[i+2]))
				{
				if (decimalPoint == '.')
					{
					tl.addItem(new Token(DOT, ".", lineNumber, ++i, fileName));
					}
				else
					{
					tl.addItem(new Token(',', ",", lineNumber, ++i, fileName));
					}
				i++;
				x=i;
				for (i++; i<len && Character.isDigit(cobLine[i]); i++)
					{
					}
				i--;
				if (i >= x)
					{
					tl.addItem(new Token(INT_LITERAL, cobLine, x, i - x + 1, lineNumber, x, fileName));

					if (i+2 < len && (cobLine[i+1] == 'E' || cobLine[i+1] == 'e'))
						{
						tl.addItem(new Token(EXP_LITERAL, "E", lineNumber, ++i, fileName));
						}
					}
				}
			}

		return i;
	}

	private static int dot(TokenList tl, char[] cobLine, int i, int len, int lineNumber, String fileName,
		char decimalPoint) {
		if ('.' == decimalPoint && i+1 < len && Character.isDigit(cobLine[i+1]))
			{
			tl.addItem(new Token(INT_LITERAL,"",lineNumber,i,fileName));
			tl.addItem(new Token(DOT,".",lineNumber,i,fileName));
			}
		else
			{
			int x = i;
			for (i++; i<len && isSeparator(cobLine[i]); i++)
				{
			        }
			// dot at the end can also be a decimal point
			if (i == len && i-x == 1)
			    tl.addItem(new Token(DOT,". ",lineNumber,x,fileName));
			else
				{
				i--;
				int ll = i - x + 1;
				ll = ll > 2 ? 2 : ll;
				tl.addItem(new Token(DOT, cobLine, x, ll,lineNumber,x,fileName));
				}
			}

		return i;
	}

	private static int comma(TokenList tl, char[] cobLine, int i, int len, int lineNumber, String fileName,
		char decimalPoint) {
		if (',' == decimalPoint && i+1 < len && Character.isDigit(cobLine[i+1]))
			{
			tl.addItem(new Token(INT_LITERAL,"",lineNumber,i,fileName));
			tl.addItem(new Token(',',",",lineNumber,i,fileName));
			}
		else
			{
			int x = i;
			for (i++; i<len && isSeparator(cobLine[i]); i++)
				{
				}
			// comma at the end can also be a decimal point
			if (i == len && i-x == 1)
			    tl.addItem(new Token(',', ", ", lineNumber, x, fileName));
			else
				{
				i--;
				tl.addItem(new Token(',', cobLine, x,
						     i - x + 1, lineNumber, x,
						     fileName));
				}
			}
		return i;
	}

	private static int plusMinus(TokenList tl, char[] cobLine, int i, int len, int lineNumber, String fileName,
		char decimalPoint) {
		if (i+2 < len && cobLine[i+1] == decimalPoint)
			{
			if (Character.isDigit(cobLine[i+2]))
				{
				tl.addItem(new Token(INT_LITERAL, ""+cobLine[i], lineNumber, i, fileName));
				if (decimalPoint == '.')
					{
					tl.addItem(new Token(DOT, ".", lineNumber, ++i, fileName));
					}
				else
					{
					tl.addItem(new Token(',', ",", lineNumber, ++i, fileName));
					}
				}
			else
				{
				tl.addItem(new Token(cobLine[i],lineNumber,i,fileName));
				}
			}
		else if (i+1 < len && Character.isDigit(cobLine[i+1]))
			{
			i = number(tl, cobLine, i, len, lineNumber, fileName, decimalPoint);
			}
		else
			{
			tl.addItem(new Token(cobLine[i],lineNumber,i,fileName));
			}
		return i;
	}

	/**
		return 0 if first == second
		a negative integer if code in first < code in second
		a positive integer if code in first > code in second
	 */
	int compare(Token first, Token second)
	{
	try {
		int na = Integer.parseInt(first.getCode());
		int nb = Integer.parseInt(second.getCode());
		return na - nb;
		}
	catch (NumberFormatException ex)
		{
		return (first.getCode().compareTo(second.getCode()));
		}
	}
	
	int getLine(Vector tokenBuff, boolean[] skip, Token eval)
	{
	StringBuffer line = new StringBuffer();
	TokenList tl;

	if ((tl = getTokenizedLine(line, -1)) == null)
		{
		return -1;
		}
	lines.addElement(line);
	for (Token tk=tl.getFirst(); tk != null; tk=tl.getNext())
		{
		tokenBuff.addElement(tk);
		}

	return counter;
	}

	boolean open() {
	boolean result = false;

	try
		{
		src = new LineNumberReader(new java.io.FileReader(fileName));
		result = true;
		}
	catch(java.io.FileNotFoundException ex)
		{
		}

	return result;
	}

	int getLineNumber() {
	if (src != null)
		{
		return src.getLineNumber();
		}
	else
		{
		return 0;
		}
	}

	String getOrigFilename()
	{
		return(origFilename);
	}
	
	String getFileName()
	{
		return(fileName);
	}

	Vector getChildren()
	{
		return(children);
	}
	
	PreProcessor getParent()
	{
		return(parent);
	}
	
	void setEnvValue(String val)
	{
		envValue = val;
	}
	
	void setEnvName(String val)
	{
		envName = val;
	}
	
	String getEnvValue()
	{
		return(envValue);
	}
	
	String getEnvName()
	{
		return(envName);
	}
	
	char getDecimalPoint()
	{
		return(decimalPoint);
	}
	
	boolean isPropagate()
	{
		return propagate;
	}

	/* Find a readable file made of path prefix, passed name and extension.
	   Return null if no such file can be found */
	static File findFile (String name, OptionList ol) {
		File found;
		String []pthList = {""};
		String []extList = {""};

		for(int i=0; i<pthList.length; i++)
			for(int j=0; j<extList.length; j++) {
				found = new File(pthList[i] +
				name + extList[j]);
				if( found.canRead())
					return( found );
				}
			
		return( null );
		}

	StringBuffer getLines(int i){
		Vector<StringBuffer> myLin = lines;
		return myLin.elementAt(i);
	}
}
