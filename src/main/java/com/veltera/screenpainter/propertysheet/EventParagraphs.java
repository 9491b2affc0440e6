/*
 * The user-written COBOL paragraphs of a screen program or data layout. The body holds the event
 * paragraphs that the code generator copies into the generated program. The procedure holds the
 * whole procedure division text of a program imported from COBOL source, which is kept as it was
 * read. Both texts are never null. The addParagraph methods append an empty paragraph to the text
 * the editor shows and store the result as the body or as the procedure. The added paragraph ends
 * with a line holding only the closing period and no line delimiter after it, which the event
 * paragraphs editor relies on to put the caret on the paragraph's empty statement line.
 */
package com.veltera.screenpainter.propertysheet;

public class EventParagraphs {

	private static final String EOL = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Area A starts at column 8 and area B at column 12 of a fixed-format COBOL line.
	 */
	private static final String AREA_A = "       "; //$NON-NLS-1$
	private static final String AREA_B = "           "; //$NON-NLS-1$

	private String body = ""; //$NON-NLS-1$
	private String procedure = ""; //$NON-NLS-1$

	public EventParagraphs() {
	}

	/**
	 * @return the event paragraphs text, never null
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param body the event paragraphs text; null is stored as an empty text
	 */
	public void setBody(String body) {
		this.body = body != null ? body : ""; //$NON-NLS-1$
	}

	/**
	 * @return the procedure division text of an imported program, never null
	 */
	public String getProcedure() {
		return procedure;
	}

	/**
	 * @param procedure the procedure division text; null is stored as an empty text
	 */
	public void setProcedure(String procedure) {
		this.procedure = procedure != null ? procedure : ""; //$NON-NLS-1$
	}

	/**
	 * Appends an empty paragraph to text and stores the result as the body.
	 * 
	 * @param name the paragraph name
	 * @param text the current event paragraphs text, usually the editor's document
	 */
	public void addParagraphToBody(String name, String text) {
		setBody(appendParagraph(name, text));
	}

	/**
	 * Appends an empty paragraph to text and stores the result as the procedure.
	 * 
	 * @param name the paragraph name
	 * @param text the current procedure text, usually the editor's document
	 */
	public void addParagraphToProcedure(String name, String text) {
		setProcedure(appendParagraph(name, text));
	}

	/**
	 * The new paragraph is a header line, an empty statement line in area B and a line with the
	 * closing period. It uses the line delimiter the text already uses, so a document read with
	 * CR LF stays CR LF. For example, appending "exit-pgm" to "       main.\n" gives
	 * "       main.\n       exit-pgm.\n           \n           .".
	 */
	private static String appendParagraph(String name, String text) {
		String source = text != null ? text : ""; //$NON-NLS-1$
		String eol = getLineDelimiter(source);
		StringBuilder sb = new StringBuilder(source);
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n' && sb.charAt(sb.length() - 1) != '\r') {
			sb.append(eol);
		}
		sb.append(AREA_A).append(name).append('.').append(eol);
		sb.append(AREA_B).append(eol);
		sb.append(AREA_B).append('.');
		return sb.toString();
	}

	/**
	 * The first delimiter found in the text decides; a text without any uses the platform's.
	 */
	private static String getLineDelimiter(String text) {
		int lf = text.indexOf('\n');
		int cr = text.indexOf('\r');
		if (cr >= 0 && (lf < 0 || cr < lf)) {
			return lf == cr + 1 ? "\r\n" : "\r"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (lf >= 0) {
			return "\n"; //$NON-NLS-1$
		}
		return EOL;
	}
}
