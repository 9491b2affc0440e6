/* Stand-in for the velteRa COBOL compiler's IToken interface, which is not served: one lexical token of the analysed source, with its kind number and where it was read. */
package com.veltera.interfaces.compiler;

public interface IToken {

	/** The kind: a keyword number of CobolToken, or one of its literal/name/separator kinds. */
	int getToknum();

	/** The text as the analyser uses it: upper case for words, as written for literals. */
	String getWord();

	void setWord(String word);

	/** The text exactly as written in the source. */
	String getOriginalWord();

	/** The line number inside the file the token was read from (1-based). */
	int getFLN();

	/** 0 for the main source, otherwise the 1-based index of the copy file it was read from. */
	int getFileIndex();

	/** The path of the file the token was read from. */
	String getFileName();

	/** The numeric value of a numeric literal as an integer text (decimals cut), the word otherwise. */
	String getAsInt();

	/** True for a resource literal (R"..." / R'...'). */
	boolean isResource();
}
