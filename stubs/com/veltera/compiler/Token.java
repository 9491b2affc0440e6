/*
 * Stand-in for the velteRa COBOL compiler's token, which is not served: one token of an analysed
 * source with its kind (see CobolToken), its text and the file, line and column it was read at.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IToken;

import java.math.BigDecimal;

public class Token implements IToken {

	int kind;
	String word;
	final String original;
	final int line;
	final int column;
	final int fileIndex;
	final String fileName;
	boolean resource;
	/** The file dictionary directives written just before this token, null when none. */
	String efd;

	Token(int kind, String word, String original, int line, int column, int fileIndex, String fileName) {
		this.kind = kind;
		this.word = word;
		this.original = original;
		this.line = line;
		this.column = column;
		this.fileIndex = fileIndex;
		this.fileName = fileName;
	}

	/** A copy of the given token, with the same kind, text and place. */
	Token(IToken t) {
		this(t.getToknum(), t.getWord(), t.getOriginalWord(), t.getFLN(),
				t instanceof Token ? ((Token) t).column : 0, t.getFileIndex(), t.getFileName());
		resource = t.isResource();
	}

	/** A token of the given kind and text at the place of this one. */
	Token derive(int newKind, String text) {
		return new Token(newKind, text, text, line, column, fileIndex, fileName);
	}

	@Override
	public int getToknum() {
		return kind;
	}

	@Override
	public String getWord() {
		return word;
	}

	@Override
	public void setWord(String word) {
		this.word = word;
	}

	@Override
	public String getOriginalWord() {
		return original;
	}

	@Override
	public int getFLN() {
		return line;
	}

	@Override
	public int getFileIndex() {
		return fileIndex;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public String getAsInt() {
		if (kind == CobolToken.INTEGER || kind == CobolToken.DECIMAL) {
			try {
				return new BigDecimal(word.replace(',', '.')).toBigInteger().toString();
			} catch (NumberFormatException e) {
				return word;
			}
		}
		return word;
	}

	@Override
	public boolean isResource() {
		return resource;
	}

	boolean isWord() {
		return kind == CobolToken.USERNAME || kind == CobolToken.WORD || (kind >= 300 && kind < 10000);
	}

	boolean isLiteral() {
		return kind == CobolToken.ALPHANUMERIC_LITERAL || kind == CobolToken.INTEGER || kind == CobolToken.DECIMAL;
	}

	boolean is(String text) {
		return isWord() && word.equals(text);
	}

	@Override
	public String toString() {
		return original;
	}
}
