/* Stand-in for the velteRa COBOL editor plug-in's reconciling strategy, which is not served: while the
 * user types, it reads the program (the editor's text, or the whole source a subclass builds around
 * it), finds its divisions, sections and paragraphs for the outline and the folding, marks its COPY
 * statements, and has the compiler stand-in analyse it to mark the problems in the editor. */
package com.veltera.plugins.editor;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IError;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.plugins.editor.annotations.CopyAnnotation;
import com.veltera.plugins.editor.annotations.ProblemAnnotation;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.plugins.editor.util.ProgramFragment;
import com.veltera.plugins.editor.util.intf.Factory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;
import org.eclipse.swt.widgets.Display;

public class VelteraReconcilingStrategy implements IReconcilingStrategy, IReconcilingStrategyExtension {

	/** Fragment kinds found in the source. */
	static final int DIVISION = 1;
	static final int SECTION = 2;
	static final int PARAGRAPH = 3;

	private static final Pattern DIVISION_HEADER = Pattern.compile("^\\s*([A-Z0-9][A-Z0-9-]*)\\s+DIVISION\\b.*");
	private static final Pattern SECTION_HEADER = Pattern.compile("^\\s*([A-Z0-9][A-Z0-9-]*)\\s+SECTION\\b.*");
	private static final Pattern PARAGRAPH_HEADER = Pattern.compile("^( {0,3})([A-Z0-9][A-Z0-9-]*)\\s*\\.\\s*$");
	private static final Pattern PROGRAM_ID = Pattern.compile("\\bPROGRAM-ID\\s*\\.?\\s*[\"']?([A-Z0-9][A-Z0-9_-]*)");
	private static final Pattern COPY = Pattern.compile("\\bCOPY\\s+(\"[^\"]+\"|'[^']+'|[A-Za-z0-9_$][A-Za-z0-9_.$/\\\\-]*)",
			Pattern.CASE_INSENSITIVE);

	/** The editor reconciled; set by the source viewer configuration. */
	VelteraEditor editor;
	private IDocument document;
	private IProgressMonitor monitor;
	private String lastText;

	public VelteraReconcilingStrategy() {
	}

	@Override
	public void setDocument(IDocument document) {
		this.document = document;
	}

	@Override
	public void setProgressMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void initialReconcile() {
		reconcile(true);
	}

	@Override
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		reconcile(false);
	}

	@Override
	public void reconcile(IRegion partition) {
		reconcile(false);
	}

	/** Whether the COPY statements are followed to the copybook files of the project. */
	protected boolean allowReconcileCopyBook() {
		return true;
	}

	/** The source to reconcile; null skips the pass. By default the document's text. */
	protected Reader getReader(IDocument document) {
		return new StringReader(document.get());
	}

	/** How many lines of the source come before the document's first line. */
	protected int getPositionShift() {
		return 0;
	}

	/**
	 * Reconciles the document now. Without force, a source that has not changed since the last pass
	 * is left as it is.
	 */
	public void reconcile(boolean force) {
		IDocument doc = document;
		if (doc == null && editor != null && editor.getViewer() != null) {
			doc = editor.getViewer().getDocument();
		}
		if (doc == null || editor == null) {
			return;
		}
		Reader reader = getReader(doc);
		if (reader == null) {
			return;
		}
		String text;
		try {
			text = read(reader);
		} catch (IOException e) {
			return;
		}
		if (!force && text.equals(lastText)) {
			return;
		}
		lastText = text;
		int shift = getPositionShift();
		int format = editor.getFormat();
		String[] lines = text.split("\r\n|\r|\n", -1);

		List<Position> positions = new ArrayList<Position>();
		ProgramFragment root = buildFragments(lines, format, shift, doc, positions);
		if (isCanceled()) {
			return;
		}
		markCopies(lines, format);
		if (isCanceled()) {
			return;
		}
		markProblems(doc, text, shift);
		Display display = Display.getDefault();
		if (!display.isDisposed()) {
			display.asyncExec(() -> {
				if (editor.getViewer() != null && editor.getViewer().getTextWidget() != null
						&& !editor.getViewer().getTextWidget().isDisposed()) {
					editor.updateFoldingStructure(positions, root, force);
				}
			});
		}
	}

	private boolean isCanceled() {
		return monitor != null && monitor.isCanceled();
	}

	/**
	 * The program's divisions, sections and paragraphs that lie in the document, nested as they are
	 * in the source; fills the folding positions of the ones spanning more than a line.
	 */
	private ProgramFragment buildFragments(String[] lines, int format, int shift, IDocument doc, List<Position> positions) {
		List<int[]> headers = new ArrayList<int[]>();
		List<String> names = new ArrayList<String>();
		String programName = null;
		boolean procedure = false;
		for (int i = 0; i < lines.length; i++) {
			String code = CobolSyntax.code(lines[i], format).toUpperCase(Locale.ROOT);
			if (code.trim().length() == 0) {
				continue;
			}
			Matcher m;
			if (programName == null && (m = PROGRAM_ID.matcher(code)).find()) {
				programName = m.group(1);
			}
			if ((m = DIVISION_HEADER.matcher(code)).matches()) {
				procedure = m.group(1).equals("PROCEDURE");
				headers.add(new int[] { i, DIVISION });
				names.add(m.group(1) + " DIVISION");
			} else if ((m = SECTION_HEADER.matcher(code)).matches()) {
				headers.add(new int[] { i, SECTION });
				names.add(m.group(1) + " SECTION");
			} else if (procedure && (m = PARAGRAPH_HEADER.matcher(code)).matches()
					&& !m.group(2).startsWith("END-") && !m.group(2).equals("EXIT") && !m.group(2).equals("GOBACK")
					&& !m.group(2).equals("CONTINUE")) {
				headers.add(new int[] { i, PARAGRAPH });
				names.add(m.group(2));
			}
		}
		IFile file = editor.getFileEditorInput() != null ? editor.getFileEditorInput().getFile() : null;
		ProgramFragment root = new ProgramFragment(programName != null ? programName
				: (editor.getEditorInput() != null ? editor.getEditorInput().getName() : ""), file, doc);
		IsFragment division = null;
		IsFragment section = null;
		int docLines = doc.getNumberOfLines();
		for (int h = 0; h < headers.size(); h++) {
			int start = headers.get(h)[0];
			int type = headers.get(h)[1];
			// a fragment ends before the next header of its own kind or of an enclosing kind
			int end = lines.length - 1;
			for (int k = h + 1; k < headers.size(); k++) {
				if (headers.get(k)[1] <= type) {
					end = headers.get(k)[0] - 1;
					break;
				}
			}
			while (end > start && lines[end].trim().length() == 0) {
				end--;
			}
			int docStart = start - shift;
			int docEnd = Math.min(end - shift, docLines - 1);
			if (docStart < 0 || docStart >= docLines) {
				if (type == DIVISION) {
					division = null;
					section = null;
				} else if (type == SECTION) {
					section = null;
				}
				continue;
			}
			Position position;
			try {
				int offset = doc.getLineOffset(docStart);
				IRegion last = doc.getLineInformation(docEnd);
				int length = last.getOffset() + last.getLength() - offset;
				position = new Position(offset, length);
				if (docEnd > docStart) {
					String delimiter = doc.getLineDelimiter(docEnd);
					positions.add(new Position(offset, length + (delimiter != null ? delimiter.length() : 0)));
				}
			} catch (BadLocationException e) {
				continue;
			}
			IsFragment fragment = new IsFragment(names.get(h), type, file, position, docStart, docEnd);
			if (type == DIVISION) {
				root.addParagraph(fragment);
				division = fragment;
				section = null;
			} else if (type == SECTION) {
				(division != null ? division : root).addParagraph(fragment);
				section = fragment;
			} else {
				(section != null ? section : division != null ? division : root).addParagraph(fragment);
			}
		}
		return root;
	}

	/** Puts a copy annotation on every line of the source holding a COPY statement. */
	private void markCopies(String[] lines, int format) {
		editor.clearCopyAnnotations();
		for (int i = 0; i < lines.length; i++) {
			String code = CobolSyntax.code(lines[i], format);
			Matcher m = COPY.matcher(code);
			while (m.find()) {
				String name = m.group(1);
				if (name.startsWith("\"") || name.startsWith("'")) {
					name = name.substring(1, name.length() - 1);
				} else if (name.endsWith(".")) {
					name = name.substring(0, name.length() - 1);
				}
				IFile copy = allowReconcileCopyBook() ? findCopybook(name) : null;
				editor.putCopyAnnotation(i, new CopyAnnotation(name, copy));
			}
		}
	}

	/**
	 * The copybook as a file of the project: next to the edited file, else anywhere in the project,
	 * by its name or its name with a usual copybook extension.
	 */
	private IFile findCopybook(String name) {
		IFile file = editor.getFileEditorInput() != null ? editor.getFileEditorInput().getFile() : null;
		IProject project = editor.getProject();
		String[] candidates = { name, name + ".cpy", name + ".CPY", name + ".cbl", name + ".def" };
		if (file != null) {
			for (String c : candidates) {
				IResource r = file.getParent().findMember(c);
				if (r instanceof IFile) {
					return (IFile) r;
				}
			}
		}
		if (project != null && project.isOpen()) {
			for (String c : candidates) {
				IFile found = find(project, new File(c).getName());
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static IFile find(IContainer container, String name) {
		try {
			for (IResource r : container.members()) {
				if (r instanceof IFile && r.getName().equalsIgnoreCase(name)) {
					return (IFile) r;
				}
			}
			for (IResource r : container.members()) {
				if (r instanceof IContainer && !r.getName().startsWith(".")) {
					IFile found = find((IContainer) r, name);
					if (found != null) {
						return found;
					}
				}
			}
		} catch (CoreException e) {
			// an unreadable folder is skipped
		}
		return null;
	}

	/** Has the compiler stand-in analyse the source and marks its messages in the document. */
	private void markProblems(IDocument doc, String text, int shift) {
		editor.clearProblemAnnotations();
		IProject project = editor.getProject();
		if (project == null || !project.isOpen()) {
			return;
		}
		ICompiler compiler = Factory.getCompiler(project);
		if (compiler == null) {
			return;
		}
		String name = editor.getEditorInput() != null ? editor.getEditorInput().getName() : "source";
		String sourcePath = PluginUtilities.getPersistentProperty(project, PluginUtilities.getCurrentSettingMode(project),
				"-sp=", true);
		IFile file = editor.getFileEditorInput() != null ? editor.getFileEditorInput().getFile() : null;
		String[] options = PluginUtilities.getSyntaxCheckingOptions(project, file, sourcePath, compiler);
		IErrors errors = compiler.newErrorsForCodeAnalyzer();
		IPcc pcc;
		try {
			pcc = compiler.analyze(name, compiler.newOptionList(options != null ? options : new String[0]), errors,
					new StringReader(text), copy -> {
						IFile f = findCopybook(copy);
						return f != null && f.getLocation() != null ? f.getLocation().toFile() : null;
					});
		} catch (RuntimeException e) {
			VelteraEditorPlugin.log("The analysis of " + name + " failed", e);
			return;
		}
		IErrors found = pcc != null && pcc.getErrors() != null ? pcc.getErrors() : errors;
		if (found.getAllMessages() == null) {
			return;
		}
		int docLines = doc.getNumberOfLines();
		for (Object o : found.getAllMessages()) {
			if (o instanceof IError) {
				IError error = (IError) o;
				int line = error.getLineNumber() - 1 - shift;
				if (line >= 0 && line < docLines) {
					editor.putProblemAnnotation(error, Math.max(0, error.getOffset()), line,
							new ProblemAnnotation(error.getErrorType() >= 4, error.getMessage()));
				}
			}
		}
	}

	private static String read(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader r = new BufferedReader(reader)) {
			char[] buf = new char[8192];
			int n;
			while ((n = r.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		}
		return sb.toString();
	}
}
