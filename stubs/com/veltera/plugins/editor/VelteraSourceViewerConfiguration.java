/* Stand-in for the velteRa COBOL editor plug-in's source viewer configuration, which is not served:
 * COBOL syntax colouring, the ruler hover that lists the messages of a line, and one reconciler per
 * editor running the editor's reconciling strategy (which subclasses may replace). */
package com.veltera.plugins.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.DefaultAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class VelteraSourceViewerConfiguration extends TextSourceViewerConfiguration {

	protected final VelteraEditor editor;
	private MonoReconciler reconciler;
	private IAnnotationHover annotationHover;

	public VelteraSourceViewerConfiguration(VelteraEditor editor) {
		super(editor.getEditorPreferenceStore());
		this.editor = editor;
	}

	/** The strategy the reconciler runs; created once per configuration. */
	protected VelteraReconcilingStrategy getVelteraStrategy() {
		return new VelteraReconcilingStrategy();
	}

	/** The editor's reconciler, or null while reconciling is turned off in the preferences. */
	@Override
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		if (!editor.isReconcilingEnabled()) {
			return null;
		}
		if (reconciler == null) {
			VelteraReconcilingStrategy strategy = getVelteraStrategy();
			strategy.editor = editor;
			reconciler = new MonoReconciler(strategy, false);
			reconciler.setDelay(500);
		}
		return reconciler;
	}

	/** Lists the messages of the annotations on a line of the ruler. */
	@Override
	public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer) {
		if (annotationHover == null) {
			annotationHover = new DefaultAnnotationHover();
		}
		return annotationHover;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler presentation = new PresentationReconciler();
		presentation.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(new Scanner());
		presentation.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		presentation.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
		return presentation;
	}

	/**
	 * Hands the colouring of the lines, as the editor splits them, to the presentation; the ranges
	 * are clipped to the region asked for and a line delimiter counts as other text.
	 */
	private class Scanner implements ITokenScanner {
		private IDocument document;
		private int rangeStart;
		private int rangeEnd;
		private int line;
		private final List<int[]> tokens = new ArrayList<int[]>();
		private int index;
		private int tokenOffset;
		private int tokenLength;

		@Override
		public void setRange(IDocument document, int offset, int length) {
			this.document = document;
			rangeStart = offset;
			rangeEnd = offset + length;
			tokens.clear();
			index = 0;
			try {
				line = document.getLineOfOffset(offset);
			} catch (BadLocationException e) {
				line = Integer.MAX_VALUE;
			}
		}

		@Override
		public IToken nextToken() {
			while (index >= tokens.size()) {
				if (!scanLine()) {
					return Token.EOF;
				}
			}
			int[] t = tokens.get(index++);
			tokenOffset = t[0];
			tokenLength = t[1];
			return new Token(new TextAttribute(editor.getColor(t[2])));
		}

		/** Splits the next line of the region into tokens; false when the region is done. */
		private boolean scanLine() {
			tokens.clear();
			index = 0;
			try {
				if (line >= document.getNumberOfLines()) {
					return false;
				}
				int lineOffset = document.getLineOffset(line);
				if (lineOffset >= rangeEnd) {
					return false;
				}
				String delimiter = document.getLineDelimiter(line);
				int length = document.getLineLength(line);
				int textLength = length - (delimiter != null ? delimiter.length() : 0);
				List<CobolSyntax.Range> ranges = new ArrayList<CobolSyntax.Range>(
						CobolSyntax.scan(document.get(lineOffset, textLength), editor.getFormat()));
				if (delimiter != null) {
					ranges.add(new CobolSyntax.Range(textLength, delimiter.length(), CobolSyntax.DEFAULT));
				}
				for (CobolSyntax.Range r : ranges) {
					int from = Math.max(lineOffset + r.start, rangeStart);
					int to = Math.min(lineOffset + r.start + r.length, rangeEnd);
					if (to > from) {
						tokens.add(new int[] { from, to - from, r.kind });
					}
				}
				line++;
				return true;
			} catch (BadLocationException e) {
				return false;
			}
		}

		@Override
		public int getTokenOffset() {
			return tokenOffset;
		}

		@Override
		public int getTokenLength() {
			return tokenLength;
		}
	}
}
