/* Stand-in for the velteRa COBOL editor plug-in's source fragment, which is not served: one named
 * piece of a COBOL source (division, section, paragraph, event paragraph...) with its place in the
 * document and the fragments nested in it, as the outline and the folding show them. */
package com.veltera.plugins.editor.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.Position;

public class IsFragment {

	private final String name;
	private final int type;
	private final IFile file;
	private final Position position;
	private final int startLine;
	private final int endLine;
	private final List<IsFragment> paragraphs = new ArrayList<IsFragment>();

	/**
	 * @param name the name shown for the fragment
	 * @param type the kind of fragment; 5 is an event paragraph, whose last line is the start of
	 *        the next one and so not part of it
	 * @param file the workspace file the fragment is in, or null
	 * @param position the fragment's range in the document, or null when it has none
	 * @param startLine first line, 0-based as in IDocument
	 * @param endLine last line, 0-based
	 */
	public IsFragment(String name, int type, IFile file, Position position, int startLine, int endLine) {
		this.name = name;
		this.type = type;
		this.file = file;
		this.position = position;
		this.startLine = startLine;
		this.endLine = endLine;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public IFile getFile() {
		return file;
	}

	public Position getPosition() {
		return position;
	}

	public int getStartLine() {
		return startLine;
	}

	public int getEndLine() {
		return endLine;
	}

	/** Adds a fragment nested in this one, in source order. */
	public void addParagraph(IsFragment paragraph) {
		paragraphs.add(paragraph);
	}

	/**
	 * The fragments nested in this one, in source order, or sorted by name (ignoring case) when
	 * sorted is set, as the outline's sort preference asks. Always a new array.
	 */
	public IsFragment[] getParagraphs(boolean sorted) {
		List<IsFragment> list = new ArrayList<IsFragment>(paragraphs);
		if (sorted) {
			list.sort(Comparator.comparing(IsFragment::getName,
					Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)));
		}
		return list.toArray(new IsFragment[list.size()]);
	}

	@Override
	public String toString() {
		return name;
	}
}
