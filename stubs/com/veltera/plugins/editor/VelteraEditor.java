/* Stand-in for the velteRa COBOL editor plug-in's COBOL source editor, which is not served: a text
 * editor for COBOL sources in fixed (ANSI) or terminal format with syntax colouring, folding and an
 * outline of the divisions, sections and paragraphs, copy and problem annotations from a background
 * reconcile, case and indentation actions, and copy/paste through a plug-in's ITextDataTransfer. The
 * screen painter's embedded pages (event paragraphs, data definitions) extend it. */
package com.veltera.plugins.editor;

import com.veltera.interfaces.compiler.IError;
import com.veltera.plugins.editor.annotations.CopyAnnotation;
import com.veltera.plugins.editor.annotations.ProblemAnnotation;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.plugins.editor.util.ProgramFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionSupport;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.MultiPageEditorSite;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class VelteraEditor extends TextEditor implements LineStyleListener {

	public static final String ID = "com.veltera.plugins.editor.VelteraEditor";

	static final String CAPITALIZE = "com.veltera.plugins.editor.actions.textCapitalize";
	static final String UPPER_CASE = "com.veltera.plugins.editor.actions.textUpperCase";
	static final String LOWER_CASE = "com.veltera.plugins.editor.actions.textLowerCase";
	static final String CORRECT_INDENTATION = "com.veltera.plugins.editor.actions.textCorrectIndentation";
	/** The actions the editor offers to retargetable menu entries, by their ids. */
	static final String[] TEXT_ACTION_IDS = { CAPITALIZE, UPPER_CASE, LOWER_CASE, CORRECT_INDENTATION };

	private static final String CURRENT_LINE_TYPE = "org.eclipse.debug.ui.currentIP";
	private static final Pattern DECIMAL_POINT_COMMA = Pattern.compile("DECIMAL-POINT\\s+(IS\\s+)?COMMA",
			Pattern.CASE_INSENSITIVE);

	protected VelteraOutlinePage outlinePage;

	private ProjectionSupport projectionSupport;
	private ProgramFragment programFragment;
	private final List<CopyAnnotation> copyAnnotations = new ArrayList<CopyAnnotation>();
	private Annotation debugLineAnnotation;
	private boolean syncingOutline;

	public VelteraEditor() {
		super();
		initializeConfiguration();
	}

	/** Sets the source viewer configuration; subclasses give their own. */
	protected void initializeConfiguration() {
		setSourceViewerConfiguration(new VelteraSourceViewerConfiguration(this));
	}

	/** The editor reads the editor plug-in's preferences before the text editors' own. */
	@Override
	protected void initializeEditor() {
		super.initializeEditor();
		setPreferenceStore(new ChainedPreferenceStore(new IPreferenceStore[] {
				VelteraEditorPlugin.getDefault().getPreferenceStore(), EditorsUI.getPreferenceStore() }));
	}

	IPreferenceStore getEditorPreferenceStore() {
		return getPreferenceStore();
	}

	/** Public, so that a multi-page editor can give an embedded page its site before adding it. */
	@Override
	public void setSite(IWorkbenchPartSite site) {
		super.setSite(site);
	}

	@Override
	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		ISourceViewer viewer = new VelteraSourceViewer(parent, ruler, getOverviewRuler(), isOverviewRulerVisible(), styles);
		getSourceViewerDecorationSupport(viewer);
		return viewer;
	}

	/**
	 * The ruler starts with an annotation model of its own, so that an editor whose document provider
	 * answers with the ruler's model (the embedded pages) gets a model for its text.
	 */
	@Override
	protected IVerticalRuler createVerticalRuler() {
		IVerticalRuler ruler = super.createVerticalRuler();
		ruler.setModel(new AnnotationModel());
		return ruler;
	}

	@Override
	public void createPartControl(Composite parent) {
		ensureTooltipDefaults();
		super.createPartControl(parent);
		VelteraSourceViewer viewer = getViewer();
		projectionSupport = new ProjectionSupport(viewer, getAnnotationAccess(), getSharedColors());
		projectionSupport.install();
		viewer.doOperation(ProjectionViewer.TOGGLE);
		((VelteraStyledText) viewer.getTextWidget()).setEditor(this);
		viewer.addPostSelectionChangedListener(event -> syncOutline());
	}

	/** Registers the colours and font of the ruler tips when the theme does not define them. */
	private static void ensureTooltipDefaults() {
		Display display = Display.getCurrent();
		if (display == null) {
			return;
		}
		ColorRegistry colors = JFaceResources.getColorRegistry();
		if (!colors.hasValueFor("com.veltera.plugins.editor.tooltip.Background")) {
			colors.put("com.veltera.plugins.editor.tooltip.Background", display.getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB());
		}
		if (!colors.hasValueFor("com.veltera.plugins.editor.tooltip.Foreground")) {
			colors.put("com.veltera.plugins.editor.tooltip.Foreground", display.getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB());
		}
		FontRegistry fonts = JFaceResources.getFontRegistry();
		if (!fonts.hasValueFor("com.veltera.plugins.editor.tooltip.Font")) {
			fonts.put("com.veltera.plugins.editor.tooltip.Font", JFaceResources.getTextFont().getFontData());
		}
	}

	@Override
	public void dispose() {
		if (projectionSupport != null) {
			projectionSupport.dispose();
			projectionSupport = null;
		}
		outlinePage = null;
		super.dispose();
	}

	/** The editor's source viewer, null before the editor's control is created. */
	public VelteraSourceViewer getViewer() {
		return (VelteraSourceViewer) getSourceViewer();
	}

	public VelteraSourceViewerConfiguration getConfiguration() {
		return (VelteraSourceViewerConfiguration) getSourceViewerConfiguration();
	}

	/** Whether the text is reconciled while it is typed, as the editor preferences say. */
	public boolean isReconcilingEnabled() {
		return VelteraEditorPlugin.getBooleanFromStore(VelteraEditorPlugin.PREF_RECONCILE);
	}

	/** The source format: 1 for fixed (ANSI) format, 2 for terminal format. */
	public int getFormat() {
		return VelteraEditorPlugin.getIntFromStore(VelteraEditorPlugin.PREF_SOURCE_FORMAT);
	}

	/** Whether the program's SPECIAL-NAMES say DECIMAL-POINT IS COMMA. */
	public boolean getDecimalPointComma() {
		IDocument document = getViewer() != null ? getViewer().getDocument() : null;
		if (document == null) {
			return false;
		}
		int format = getFormat();
		for (String line : document.get().split("\r\n|\r|\n")) {
			if (DECIMAL_POINT_COMMA.matcher(CobolSyntax.code(line, format)).find()) {
				return true;
			}
		}
		return false;
	}

	/** The editor input when it is a workspace file, else null. */
	public IFileEditorInput getFileEditorInput() {
		IEditorInput input = getEditorInput();
		return input instanceof IFileEditorInput ? (IFileEditorInput) input : null;
	}

	/**
	 * The project of the edited file; for a page of a multi-page editor, the project of that
	 * editor's file. Null when the text is not in the workspace.
	 */
	public IProject getProject() {
		IResource resource = getEditorInput() != null ? getEditorInput().getAdapter(IResource.class) : null;
		if (resource == null && getSite() instanceof MultiPageEditorSite) {
			IEditorInput parentInput = ((MultiPageEditorSite) getSite()).getMultiPageEditor().getEditorInput();
			resource = parentInput != null ? parentInput.getAdapter(IResource.class) : null;
		}
		return resource != null ? resource.getProject() : null;
	}

	/**
	 * The editor of the program this text belongs to: for a copybook, an open editor whose program
	 * copies it; otherwise this editor itself.
	 */
	public VelteraEditor getMainProgramEditor() {
		IFileEditorInput input = getFileEditorInput();
		if (input != null && PlatformUI.isWorkbenchRunning()) {
			IFile file = input.getFile();
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				for (IWorkbenchPage page : window.getPages()) {
					for (IEditorReference ref : page.getEditorReferences()) {
						IEditorPart part = ref.getEditor(false);
						VelteraEditor other = part instanceof VelteraEditor ? (VelteraEditor) part
								: part != null ? part.getAdapter(VelteraEditor.class) : null;
						if (other != null && other != this && other.copies(file)) {
							return other;
						}
					}
				}
			}
		}
		return this;
	}

	private boolean copies(IFile file) {
		synchronized (copyAnnotations) {
			for (CopyAnnotation a : copyAnnotations) {
				if (file.equals(a.getCopyFile())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The program's structure from the last reconcile, null before the first one. */
	public ProgramFragment getProgramFragment() {
		return programFragment;
	}

	/** The outline page, created on first use. */
	public ContentOutlinePage getOutlinePage() {
		if (outlinePage == null) {
			outlinePage = new VelteraOutlinePage(this);
		}
		return outlinePage;
	}

	@Override
	public <T> T getAdapter(Class<T> type) {
		if (type == IContentOutlinePage.class) {
			return type.cast(getOutlinePage());
		}
		return super.getAdapter(type);
	}

	/**
	 * Shows the program's structure: the folding of its divisions, sections and paragraphs and the
	 * outline. With partitionChanged the folding is rebuilt from scratch, otherwise only the regions
	 * that changed are replaced, so the user's collapsed regions stay collapsed.
	 */
	public void updateFoldingStructure(List<Position> positions, ProgramFragment fragment, boolean partitionChanged) {
		programFragment = fragment;
		ProjectionAnnotationModel model = getViewer() != null ? getViewer().getProjectionAnnotationModel() : null;
		if (model != null) {
			List<Annotation> deletions = new ArrayList<Annotation>();
			Map<ProjectionAnnotation, Position> additions = new HashMap<ProjectionAnnotation, Position>();
			List<Position> kept = new ArrayList<Position>();
			for (Iterator<Annotation> it = model.getAnnotationIterator(); it.hasNext();) {
				Annotation a = it.next();
				Position p = model.getPosition(a);
				if (partitionChanged || p == null || !positions.contains(p)) {
					deletions.add(a);
				} else {
					kept.add(p);
				}
			}
			for (Position p : positions) {
				if (!kept.contains(p)) {
					additions.put(new ProjectionAnnotation(), p);
				}
			}
			model.modifyAnnotations(deletions.toArray(new Annotation[deletions.size()]), additions, null);
		}
		if (outlinePage != null) {
			outlinePage.update(fragment);
		}
	}

	/** Whether the fragment covers the 0-based line of the text. */
	protected boolean isFragmentAtLine(int line, String contents, IsFragment fragment) {
		return fragment.getPosition() != null && line >= fragment.getStartLine() && line <= fragment.getEndLine();
	}

	/** Selects in the outline the innermost fragment holding the caret's line. */
	private void syncOutline() {
		if (outlinePage == null || programFragment == null || syncingOutline) {
			return;
		}
		ITextSelection selection = (ITextSelection) getSelectionProvider().getSelection();
		String text = getViewer().getDocument().get();
		IsFragment found = null;
		IsFragment[] level = programFragment.getParagraphs(false);
		while (level.length > 0) {
			IsFragment inner = null;
			for (IsFragment f : level) {
				if (isFragmentAtLine(selection.getStartLine(), text, f)) {
					inner = f;
					break;
				}
			}
			if (inner == null) {
				break;
			}
			found = inner;
			level = inner.getParagraphs(false);
		}
		if (found != null) {
			outlinePage.select(found);
		}
	}

	/** Shows the start of the fragment the user picked in the outline. */
	void revealFragment(IsFragment fragment) {
		if (fragment.getPosition() != null) {
			syncingOutline = true;
			try {
				selectAndReveal(fragment.getPosition().getOffset(), 0);
			} finally {
				syncingOutline = false;
			}
		}
	}

	/** The annotation model of the editor's input, where copy and problem annotations go. */
	private IAnnotationModel getAnnotationModel() {
		if (getViewer() == null || getDocumentProvider() == null) {
			return null;
		}
		IAnnotationModel model = getDocumentProvider().getAnnotationModel(getEditorInput());
		return model != null ? model : getViewer().getAnnotationModel();
	}

	/** Marks the 0-based line as holding a COPY statement. */
	public void putCopyAnnotation(int line, CopyAnnotation annotation) {
		synchronized (copyAnnotations) {
			copyAnnotations.add(annotation);
		}
		putCopyAnnotation(line, annotation, getAnnotationModel());
	}

	protected void putCopyAnnotation(int line, CopyAnnotation annotation, IAnnotationModel model) {
		IDocument document = getViewer() != null ? getViewer().getDocument() : null;
		if (model == null || document == null) {
			return;
		}
		try {
			IRegion region = document.getLineInformation(line);
			model.addAnnotation(annotation, new Position(region.getOffset(), region.getLength()));
		} catch (BadLocationException e) {
			// a line outside the text is not marked
		}
	}

	public void clearCopyAnnotations() {
		clearCopyAnnotations(getAnnotationModel());
		synchronized (copyAnnotations) {
			copyAnnotations.clear();
		}
	}

	protected void clearCopyAnnotations(IAnnotationModel model) {
		removeAnnotations(model, CopyAnnotation.class);
	}

	/**
	 * Marks a compiler message at the column of the 0-based line, as long as the offending text the
	 * compiler names, or one character.
	 */
	public void putProblemAnnotation(IError error, int column, int line, ProblemAnnotation annotation) {
		IDocument document = getViewer() != null ? getViewer().getDocument() : null;
		if (document == null) {
			return;
		}
		try {
			IRegion region = document.getLineInformation(line);
			int start = Math.min(Math.max(column, 0), region.getLength());
			int length = error.getOther() != null ? error.getOther().length() : 1;
			length = Math.max(1, Math.min(length, region.getLength() - start));
			putProblemAnnotation(error, new Position(region.getOffset() + start, length), annotation, getAnnotationModel());
		} catch (BadLocationException e) {
			// a line outside the text is not marked
		}
	}

	protected void putProblemAnnotation(IError error, Position position, ProblemAnnotation annotation,
			IAnnotationModel model) {
		if (model == null) {
			return;
		}
		model.addAnnotation(annotation, position);
	}

	public void clearProblemAnnotations() {
		clearProblemAnnotations(getAnnotationModel());
	}

	protected void clearProblemAnnotations(IAnnotationModel model) {
		removeAnnotations(model, ProblemAnnotation.class);
	}

	private static void removeAnnotations(IAnnotationModel model, Class<? extends Annotation> type) {
		if (model == null) {
			return;
		}
		List<Annotation> remove = new ArrayList<Annotation>();
		for (Iterator<Annotation> it = model.getAnnotationIterator(); it.hasNext();) {
			Annotation a = it.next();
			if (type.isInstance(a)) {
				remove.add(a);
			}
		}
		for (Annotation a : remove) {
			model.removeAnnotation(a);
		}
	}

	/**
	 * Shows where a debugged program stopped: the 1-based line gets the debugger's current line
	 * annotation and is revealed; a line of 0 or less removes it.
	 */
	public void setDebugCurrentLine(int line, IStackFrame frame) {
		VelteraSourceViewer viewer = getViewer();
		if (viewer == null || viewer.getAnnotationModel() == null) {
			return;
		}
		IAnnotationModel model = viewer.getAnnotationModel();
		if (debugLineAnnotation != null) {
			model.removeAnnotation(debugLineAnnotation);
			debugLineAnnotation = null;
		}
		if (line <= 0) {
			return;
		}
		try {
			IRegion region = viewer.getDocument().getLineInformation(line - 1);
			String text = frame != null ? frame.toString() : "Current line " + line;
			debugLineAnnotation = new Annotation(CURRENT_LINE_TYPE, false, text);
			model.addAnnotation(debugLineAnnotation, new Position(region.getOffset(), region.getLength()));
			selectAndReveal(region.getOffset(), 0);
		} catch (BadLocationException e) {
			// a line past the end of the text is not shown
		}
	}

	/**
	 * Readies an editor page that a multi-page editor built by hand: its text takes the editor font
	 * of the preferences and is coloured again.
	 */
	public void initGUI() {
		VelteraSourceViewer viewer = getViewer();
		if (viewer == null) {
			return;
		}
		viewer.getTextWidget().setFont(JFaceResources.getTextFont());
		viewer.invalidateTextPresentation();
	}

	/** The colour of a kind of text, as the syntax colouring preferences set it. */
	Color getColor(int kind) {
		return VelteraEditorPlugin.getDefault().getColorProvider().getColor(PreferenceConverter.getColor(
				VelteraEditorPlugin.getDefault().getPreferenceStore(),
				VelteraEditorPlugin.PREF_COLOR_PREFIX + CobolSyntax.KIND_NAMES[kind]));
	}

	/** Colours a line of COBOL shown in another StyledText (the ruler tips) as the editor does. */
	@Override
	public void lineGetStyle(LineStyleEvent event) {
		List<StyleRange> styles = new ArrayList<StyleRange>();
		for (CobolSyntax.Range r : CobolSyntax.scan(event.lineText, getFormat())) {
			styles.add(new StyleRange(event.lineOffset + r.start, r.length, getColor(r.kind), null));
		}
		event.styles = styles.toArray(new StyleRange[styles.size()]);
	}

	@Override
	protected boolean affectsTextPresentation(PropertyChangeEvent event) {
		return event.getProperty().startsWith(VelteraEditorPlugin.PREF_COLOR_PREFIX)
				|| VelteraEditorPlugin.PREF_SOURCE_FORMAT.equals(event.getProperty())
				|| super.affectsTextPresentation(event);
	}

	@Override
	protected void createActions() {
		super.createActions();
		addTextAction(CAPITALIZE, "capitalizeAction.", "com.veltera.plugins.editor.commands.textCapitalize",
				() -> changeCase(0));
		addTextAction(UPPER_CASE, "upperCaseAction.", "com.veltera.plugins.editor.commands.textUpperCase",
				() -> changeCase(1));
		addTextAction(LOWER_CASE, "lowerCaseAction.", LOWER_CASE, () -> changeCase(2));
		addTextAction(CORRECT_INDENTATION, "correctIndentationAction.",
				"com.veltera.plugins.editor.commands.textCorrectIndentation", this::correctIndentation);
	}

	private void addTextAction(String id, String prefix, String commandId, Runnable run) {
		TextEditorAction action = new TextEditorAction(IsresourceBundle.getBundle(), prefix, this) {
			@Override
			public void run() {
				if (validateEditorInputState()) {
					run.run();
				}
			}

			@Override
			public void update() {
				ITextEditor editor = getTextEditor();
				setEnabled(editor != null && editor.isEditable());
			}
		};
		action.setId(id);
		action.setActionDefinitionId(commandId);
		setAction(id, action);
	}

	/** 0 capitalizes each word of the selection, 1 puts it in upper case, 2 in lower case. */
	private void changeCase(int mode) {
		ISelectionProvider provider = getSelectionProvider();
		ITextSelection selection = (ITextSelection) provider.getSelection();
		if (selection.getLength() == 0) {
			return;
		}
		String text = selection.getText();
		String result;
		if (mode == 1) {
			result = text.toUpperCase(Locale.ROOT);
		} else if (mode == 2) {
			result = text.toLowerCase(Locale.ROOT);
		} else {
			StringBuilder sb = new StringBuilder(text.length());
			boolean wordStart = true;
			for (char c : text.toCharArray()) {
				sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
				wordStart = !Character.isLetterOrDigit(c);
			}
			result = sb.toString();
		}
		try {
			getViewer().getDocument().replace(selection.getOffset(), selection.getLength(), result);
			selectAndReveal(selection.getOffset(), result.length());
		} catch (BadLocationException e) {
			// the selection no longer fits the text
		}
	}

	/**
	 * Moves the selected lines (or the caret's line) to the area they belong to: division, section
	 * and paragraph headers and the FD, SD, 01 and 77 entries start in area A, everything else in
	 * area B. Lines already indented deeper in area B keep their indentation; comments are left.
	 */
	private void correctIndentation() {
		IDocument document = getViewer().getDocument();
		ITextSelection selection = (ITextSelection) getSelectionProvider().getSelection();
		int format = getFormat();
		int codeColumn = CobolSyntax.codeColumn(format);
		try {
			int first = selection.getStartLine();
			int last = Math.max(first, selection.getEndLine());
			int start = document.getLineOffset(first);
			IRegion lastRegion = document.getLineInformation(last);
			int end = lastRegion.getOffset() + lastRegion.getLength();
			StringBuilder sb = new StringBuilder();
			for (int line = first; line <= last; line++) {
				IRegion region = document.getLineInformation(line);
				String text = document.get(region.getOffset(), region.getLength());
				sb.append(CobolSyntax.isCommentOrBlank(text, format) ? text : indent(text, format, codeColumn));
				if (line < last) {
					sb.append(document.getLineDelimiter(line));
				}
			}
			document.replace(start, end - start, sb.toString());
		} catch (BadLocationException e) {
			// the selection no longer fits the text
		}
	}

	private static String indent(String line, int format, int codeColumn) {
		String prefix = line.length() >= codeColumn ? line.substring(0, codeColumn)
				: String.format("%-" + codeColumn + "s", line);
		String code = line.length() > codeColumn ? line.substring(codeColumn) : "";
		if (format == 1 && prefix.substring(0, 6).matches(".*[A-Za-z].*")) {
			// code typed into the sequence area is moved to the code area
			prefix = "       ";
			code = line;
		}
		int spaces = 0;
		while (spaces < code.length() && code.charAt(spaces) == ' ') {
			spaces++;
		}
		String body = code.substring(spaces);
		String upper = body.toUpperCase(Locale.ROOT);
		boolean areaA = upper.matches("[A-Z0-9-]+\\s+(DIVISION|SECTION)\\b.*")
				|| upper.matches("(FD|SD|RD|CD|01|1|77)\\s.*")
				|| (upper.matches("[A-Z0-9][A-Z0-9-]*\\s*\\.\\s*") && spaces < 4);
		int wanted = areaA ? 0 : Math.max(4, spaces);
		StringBuilder sb = new StringBuilder(prefix);
		for (int i = 0; i < wanted; i++) {
			sb.append(' ');
		}
		return sb.append(body).toString();
	}

	/**
	 * The COBOL editor's source viewer: a projection viewer whose text widget is a VelteraStyledText.
	 */
	public static class VelteraSourceViewer extends ProjectionViewer {

		public VelteraSourceViewer(Composite parent, IVerticalRuler ruler, IOverviewRuler overviewRuler,
				boolean showsAnnotationOverview, int styles) {
			super(parent, ruler, overviewRuler, showsAnnotationOverview, styles);
		}

		@Override
		protected StyledText createTextWidget(Composite parent, int styles) {
			return new VelteraStyledText(parent, styles);
		}

		/**
		 * Turns the redrawing of the text off and on again, as long as the text widget is still
		 * there (an editor may be closed while a long job had it off).
		 */
		public void mySetRedraw(boolean redraw) {
			StyledText text = getTextWidget();
			if (text != null && !text.isDisposed()) {
				setRedraw(redraw);
			}
		}
	}
}
