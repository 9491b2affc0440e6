/*
 * Provides an abstract source editor, shown inside a screen-program or data-layout form editor,
 * where the user edits one fragment of an otherwise generated COBOL program. The constructor takes
 * the model root from the parent editor. It also registers a workspace listener that copies marker
 * additions and removals for the model's file onto the vertical ruler's annotation model, which
 * the document provider also returns. For reconciling, getContents(IDocument) writes the edited
 * text back into the model, regenerates the whole program and records in startLine where the
 * fragment begins, so that copy annotations can be shifted back onto editor lines. A hover over
 * the ruler shows annotation text in a small tooltip shell.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IError;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.VelteraReconcilingStrategy;
import com.veltera.plugins.editor.VelteraSourceViewerConfiguration;
import com.veltera.plugins.editor.annotations.CopyAnnotation;
import com.veltera.plugins.editor.annotations.ProblemAnnotation;
import com.veltera.plugins.editor.util.ColorProvider;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.plugins.editor.util.ProgramFragment;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.editorinputs.DataDefinitionEditorInput;
import com.veltera.screenpainter.util.editorinputs.DataDefinitionStorage;
import com.veltera.screenpainter.util.editorinputs.EventParagraphsEditorInput;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.MarkerAnnotation;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public abstract class EmbeddedEditor extends VelteraEditor {
	/**
	 * Line separator used in all generated source; it falls back to a newline when the property is
	 * absent.
	 */
	protected static final String eol = System.getProperty("line.separator", "\n");
	protected ScreenRoot            screenRoot;
	/**
	 * Set by getContents(IDocument): the 1-based line of the start marker in the generated source,
	 * or the value returned by standalone preprocessing, or 0 when neither applies.
	 */
	protected int                   startLine;
	/**
	 * True only when the last getContents(IDocument) found the start marker; copy and problem
	 * annotations are dropped while it is false.
	 */
	protected boolean               allowCopyProblemAnnotations;
	protected FormEditor            parentEditor;
	protected IResourceChangeListener resourceChangeListener;
	protected ICompiler             compiler;

	public EmbeddedEditor(FormEditor parentEditor) {
		super();
		this.parentEditor = parentEditor;
		// The parent must be a ScreenProgramEditor or a DataLayoutEditor, because screenRoot is
		// dereferenced right after.
		if (this.parentEditor instanceof ScreenProgramEditor)
			screenRoot = ((ScreenProgramEditor)this.parentEditor).getScreenProgram();
		else if (this.parentEditor instanceof DataLayoutEditor)
			screenRoot = ((DataLayoutEditor)this.parentEditor).getDataLayout();
		compiler = Factory.getCompiler(screenRoot.getProject());
		// The marker listener is registered only for models backed by a workspace file; dispose
		// removes it again.
		if (screenRoot.getFile() != null) {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			workspace.addResourceChangeListener(resourceChangeListener = event -> {
				// Events that arrive while the ruler does not exist are ignored.
				if (getVerticalRuler() == null)
					return;
				IResourceDelta rootDelta = event.getDelta();
				IResource resource = screenRoot.getFile();
				if (rootDelta != null) {
					// Only the delta for this model's file, looked up by full path, is forwarded.
					IResourceDelta delta = rootDelta.findMember(resource.getFullPath());
					if (delta != null)
						update(getVerticalRuler().getModel(), delta.getMarkerDeltas());
				}
			});
		}
		// Annotations live in the ruler's model, so file markers and compiler annotations share
		// one model.
		setDocumentProvider(new TextFileDocumentProvider() {
			@Override
			public IAnnotationModel getAnnotationModel(Object element) {
				return getVerticalRuler().getModel();
			}
		});
	}
	/**
	 * Builds a minimal program around the file's SELECT and FD entries: the SL text goes under
	 * file-control and the FD text under file section, with an empty working-storage. With the
	 * ANSI preference each fixed line gets seven leading spaces, otherwise none. The event
	 * paragraph marker and generated paragraphs are added only when the file-procedure preference
	 * is checked, so without it getContents(IDocument) cannot find the marker.
	 */
	public static StringBuilder getContents(ScreenFD_SL screenRoot) {
		StringBuilder contents = new StringBuilder();
		String first = (VelteraScreenPainterPlugin.getBooleanFromStore(
				"veltera.progfile.ansi")) ? "       " : "";
		contents.append(first).append("program-id. xxx.").append(eol);
		contents.append(first).append("environment division.").append(eol);
		contents.append(first).append("input-output section.").append(eol);
		contents.append(first).append("file-control.").append(eol);
		com.veltera.filedesigner.CodeGenerator codeGenerator = new com.veltera.filedesigner.CodeGenerator(screenRoot, 0);
		codeGenerator.generateSL(contents);
		contents.append(eol);
		contents.append(first).append("data division.").append(eol);
		contents.append(first).append("file section.").append(eol);
		codeGenerator.generateFD(contents);
		contents.append(eol);
		contents.append(first).append("working-storage section.").append(eol);
		contents.append(first).append("procedure division.").append(eol);
		if (VelteraScreenPainterPlugin.getBooleanFromStore(
				"veltera.fileproc.checked")) {
			contents.append("      *> ##### FD EVENT PARAGRAPH START #####").append(eol);
			codeGenerator.generatePRC(contents);
		}
		return contents;
	}
	public static StringBuilder getContents(ScreenProgram screenRoot) {
		CodeGenerator codeGenerator = new CodeGenerator(screenRoot, true);
		StringBuilder contents = new StringBuilder();
		// When the model asks to regenerate tagged areas only, generate receives false.
		codeGenerator.generate(!screenRoot.getRegenerateTaggedAreaOnly(),contents);
		return contents;
	}
	public FormEditor getParentEditor() {
		return parentEditor;
	}
	/**
	 * Mirrors marker additions and removals into the model; CHANGED and any other delta kinds
	 * leave annotations untouched.
	 */
	private void update(IAnnotationModel model,IMarkerDelta[] markerDeltas) {
		int length = markerDeltas.length;
		if (length == 0)
			return;

		for (int i = 0; i < length; i++) {
			IMarkerDelta markerDelta = markerDeltas[i];
			switch (markerDelta.getKind()) {
			case IResourceDelta.REMOVED:
				removeMarkerAnnotation(model, markerDelta.getMarker());
				break;
			case IResourceDelta.ADDED:
				putMarkerAnnotation(model, markerDelta.getMarker());
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void updateFoldingStructure(
			final List<Position> positions,final ProgramFragment fragment,boolean partitionChanged) {
		// failures while folding are ignored
		try {
			super.updateFoldingStructure(positions,fragment,partitionChanged);
		} catch (Exception e) {}
	}
	private void putMarkerAnnotation(final IAnnotationModel model,final IMarker marker) {
		getShell().getDisplay().asyncExec(() -> {
		    try {
		        IDocument document = getViewer().getDocument();
		        int line = marker.getAttribute(IMarker.LINE_NUMBER, 0);
		        if (line > 0) {
		        	Position position = new Position(document.getLineOffset(line - 1), 1);
		        	model.addAnnotation(new MarkerAnnotation(marker), position);
		        }
		        } catch (Exception e) {} // noop
		    });
	}
	public Shell getShell() {
		return getEditorSite().getShell();
	}
	private final void removeMarkerAnnotation(IAnnotationModel model, IMarker marker) {
		MarkerAnnotation markerAnnotation = getMarkerAnnotation(model, marker);
		if (markerAnnotation != null)
			model.removeAnnotation(markerAnnotation);
	}
	/**
	 * Linear search comparing markers with equals; returns the first MarkerAnnotation for the
	 * marker, or null.
	 */
	private final MarkerAnnotation getMarkerAnnotation(IAnnotationModel model, IMarker marker) {
		Iterator iter = model.getAnnotationIterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof MarkerAnnotation) {
				MarkerAnnotation annotation = (MarkerAnnotation) obj;
				if (marker.equals(annotation.getMarker()))
					return annotation;
			}
		}
		return null;
	}
	public abstract ContentOutlinePage getOutlinePage();
	protected void initializeConfiguration() {
		setSourceViewerConfiguration(new MyConfiguration(this));
	}
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
	@Override
	public int getFormat() {
		// ANSI models report format 1, all others format 2.
		return screenRoot.getAnsiFormat() ? 1 : 2;
	}
	protected abstract boolean isFragmentAtLine(int line,String contents,IsFragment fragment);
	@Override
	public void dispose() {
		if (resourceChangeListener != null)
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		super.dispose();
	}
	protected int getStartLine() {
		return startLine;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(Class type) {
		// Callers asking for the editor part get the enclosing form editor, or this editor when
		// there is no parent, but only for models with a file; without a file they get null.
		if (type == IEditorPart.class) {
			if (screenRoot.getFile() != null)
				return (parentEditor != null) ? (IEditorPart)parentEditor : this;
			else
				return null;
		}
		return super.getAdapter(type);
	}
	/**
	 * Adds annotations for markers of one type on the file itself; failures to read markers are
	 * ignored.
	 */
	private void putMarkerAnnotations(IFile file,String markerType) {
		if (file == null)
			return;
		try {
			IMarker[] markers = file.findMarkers(markerType, false, IResource.DEPTH_ONE);
			for (IMarker marker : markers) {
				putMarkerAnnotation(getVerticalRuler().getModel(), marker);
			}
		} catch (CoreException e) {
		}
	}
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		IFile file = screenRoot.getFile();
		// Existing bookmarks and tasks are shown at once; later changes arrive through the
		// resource listener.
		putMarkerAnnotations(file,IMarker.BOOKMARK);
		putMarkerAnnotations(file,IMarker.TASK);
		Control control = getVerticalRuler().getControl();
		// Replaces the ruler's hover with a custom tooltip shell; tip holds the one open tooltip,
		// and each new hover disposes the previous one first.
		control.addMouseTrackListener(new MouseTrackAdapter() {
			private Shell tip;
			private StyledText styledText;
			// Closes the tooltip when the pointer leaves it or clicks inside it.
			final Listener textListener = (Event event) -> {
			    switch (event.type) {
				    case SWT.MouseDown:
				    case SWT.MouseExit:	{
				    							tip.dispose(); 
				    							tip = null; 
				    							break;
				    						}
				    default:
				    			break;
				    		}
			    	};

		    @Override
		    public void mouseExit(MouseEvent event) {
		    	if ((tip != null) && (!tip.isDisposed()))
		    		tip.dispose();
		    	}
		    @Override
		    public void mouseHover(MouseEvent event) {
		    	SourceViewer viewer = getViewer();
			    StyledText text = viewer.getTextWidget();
			    // x is fixed at 1 so that only the hovered y picks the line; a y past the text
			    // makes the lookup throw and the hover is dropped.
			    Point p = new Point(1, event.y);
			    int line;
				try {
					line = text.getLineAtOffset(text.getOffsetAtLocation(p));
				} catch (Exception e) {
					return;
				}
			    String infos = getConfiguration().getAnnotationHover(null).getHoverInfo(viewer, line);
			    if (infos != null) {
			    	if ((tip != null) && (!tip.isDisposed()))
			    		tip.dispose();
			    	tip = new Shell(getShell(), SWT.MODELESS | SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
				    tip.setBackground(event.display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				    FillLayout fillLayout = new FillLayout();
				    fillLayout.marginWidth = 2;
				    tip.setLayout(fillLayout);
				    styledText = new StyledText(tip, SWT.READ_ONLY);
				    styledText.setFont(JFaceResources.getFont("com.veltera.plugins.editor.tooltip.Font"));
					ColorProvider colorProvider = VelteraEditorPlugin.getDefault().getColorProvider();
					RGB rgb = JFaceResources.getColorRegistry().getRGB("com.veltera.plugins.editor.tooltip.Background");
					styledText.setBackground(colorProvider.getColor(rgb));
					rgb = JFaceResources.getColorRegistry().getRGB("com.veltera.plugins.editor.tooltip.Foreground");
					styledText.setForeground(colorProvider.getColor(rgb));
			    	// Hover text that begins with this key is shown plain, with the key stripped;
			    	// any other text is colored by this editor acting as line style listener.
			    	final String standardKey = "______STANDARD_CONTENT_TYPE";
				    if (infos.startsWith(standardKey))
				     	infos = infos.substring(standardKey.length());
				    else
				     	styledText.addLineStyleListener(EmbeddedEditor.this);
				    styledText.setText(infos);
				    styledText.addListener(SWT.MouseExit, textListener);
				    styledText.addListener(SWT.MouseDown, textListener);
				    Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				    // The tooltip's top-left is the text widget's left edge at the hovered y,
				    // converted to display coordinates through the ruler control.
				    Point location = control.toDisplay(text.getBounds().x, event.y);
				    tip.setBounds(location.x, location.y, size.x, size.y);
				    tip.setVisible(true);
			    }
		    }
		});
	}
	@Override
	public void putCopyAnnotation(int line,CopyAnnotation annotation) {
		if ((line = line - startLine) >= 0 && allowCopyProblemAnnotations) {
			super.putCopyAnnotation(line, annotation);
			putCopyAnnotation(line,annotation,getVerticalRuler().getModel());
		}
	}
	@Override
	public void clearCopyAnnotations() {
		super.clearCopyAnnotations();
		// The ruler may not exist yet if this runs before the part control is created.
		if (getVerticalRuler() != null)
			clearCopyAnnotations(getVerticalRuler().getModel());
	}
	@Override
	public void putProblemAnnotation(final IError error,int column,final int line,
									 final ProblemAnnotation annotation) {
		// only when the start marker was found in the generated source
		if (!allowCopyProblemAnnotations)
			return;
		super.putProblemAnnotation(error,column,line,annotation);
		// The ruler annotation is added later on the UI thread, at column within the given line,
		// spanning the error's other text length or one character; a bad location is ignored.
		getShell().getDisplay().asyncExec(() -> {
		    IDocument document = getViewer().getDocument();
		    int nchars = (error.getOther() != null) ? error.getOther().length() : 1;
		    try {
		        int startOffset = document.getLineOffset(line) + column;
		        Position position = new Position(startOffset, nchars);
		        putProblemAnnotation(error,position,annotation,getVerticalRuler().getModel());
		        } catch (Exception e) {} // noop
		    });
	}
	@Override
	public void clearProblemAnnotations() {
		super.clearProblemAnnotations();
		// Queued with asyncExec like the additions in putProblemAnnotation, so it runs in order
		// with them on the UI thread.
		getShell().getDisplay().asyncExec(() -> {
		    if (getVerticalRuler() != null)
		        clearProblemAnnotations(getVerticalRuler().getModel());
		    });
	}
	/**
	 * Stores the editor text into the screen root and returns the generated source containing it.
	 * Sets {@link #startLine} to the number of lines up to and including the start marker
	 * and {@link #allowCopyProblemAnnotations} to {@code true} if the marker was found.
	 *	@param document
	 *	@return the generated source
	 *	@throws Exception
	 */
	protected StringBuilder getContents(IDocument document) throws Exception {
		// The editor input decides which model part receives the text and which start marker is
		// searched for in the regenerated source.
		String text = getViewer().getDocument().get();
		String procedureText = null,bodyText = null;
		StringBuilder contents;
		String start;
		if (screenRoot instanceof ScreenProgram) {
			ScreenProgram screenProgram = (ScreenProgram)screenRoot;
			IEditorInput input = getEditorInput();
			// Imported COBOL programs keep event paragraphs as their procedure, others as their
			// body.
			if (input instanceof EventParagraphsEditorInput) {
			    if (screenProgram.isImportedFromCobol())
			      screenProgram.getEventParagraphs().setProcedure(text);
			    else
			      screenProgram.getEventParagraphs().setBody(text);
				start = "      *> ##### EVENT PARAGRAPH START #####";
				procedureText = text;
				}
			else
			{
				// Any other input must be a data definition input; its name selects the section,
				// and names outside the listed ones fall through to declaratives.
				DataDefinition dataDefinition = ((DataDefinitionStorage)((DataDefinitionEditorInput)
						input).getStorage()).getDataDefinition();
				if ("wss".equals(dataDefinition.getName())) {
					screenProgram.getWorkingStorageDefinitions().setBody(text);
					start = "      *> ##### WORKING-STORAGE START #####";
					bodyText = text;
				} else if ("lss".equals(dataDefinition.getName())) {
					screenProgram.getLocalStorageDefinitions().setBody(text);
					start =  "      *> ##### LOCAL-STORAGE START #####";
					bodyText = text;
				} else if ("tlss".equals(dataDefinition.getName())) {
					screenProgram.getThreadLocalStorageDefinitions().setBody(text);
					start =  "      *> ##### THREAD-LOCAL-STORAGE START #####";
					bodyText = text;
				} else if ("lks".equals(dataDefinition.getName())) {
					screenProgram.getLinkageDefinitions().setBody(text);
					start =  "      *> ##### LINKAGE START #####";
					bodyText = text;
				} else if ("fde".equals(dataDefinition.getName())) {
					screenProgram.getFileSection().getFdDefinitions().setBody(text);
					start =  "      *> ##### FILE SECTION START #####";
				} else if ("sle".equals(dataDefinition.getName())) {
					screenProgram.getFileSection().getSlDefinitions().setBody(text);
					start =  "      *> ##### FILE CONTROL START #####";
				} else {
					screenProgram.getFileSection().getDeclDefinitions().setBody(text);
					start =  "      *> ##### DECLARATIVES START #####";
					procedureText = text;
				}
			}
			contents = getContents(screenProgram);
		} else {
			ScreenFD_SL screenFile = (ScreenFD_SL)screenRoot;
			screenFile.getEventParagraphs().setBody(text);
			contents = getContents(screenFile);
			start = "      *> ##### FD EVENT PARAGRAPH START #####";
		}
		// LineNumberReader counts lines read, so right after reading the marker its count is the
		// marker's 1-based line. A marker on the 40th line gives startLine 40, which is also the
		// 0-based index of the first fragment line.
		LineNumberReader in = new LineNumberReader(new StringReader(contents.toString()));
		startLine = 0;
		allowCopyProblemAnnotations = false;
		try {
			text = in.readLine();
			while (text != null) {
				if (text.equals(start)) {
					startLine = in.getLineNumber();
					break;
				}
				text = in.readLine();
			}
		} catch (IOException e) {}
		// Without a marker, body or procedure text is preprocessed on its own, using the
		// decimal-comma setting for screen programs. startLine then comes from preProcessSource,
		// and annotations stay disabled.
		if (startLine == 0) {
			// start marker not found: preprocess the editor text on its own
			if (procedureText != null || bodyText != null) {
				contents = new StringBuilder();
				boolean decimalComma = (screenRoot instanceof ScreenProgram) ?
						                ((ScreenProgram)screenRoot).getDecimalPointComma() : false;
				if (getViewer() != null && getViewer().getDocument() != null)
					startLine = PluginUtilities.preProcessSource(contents, bodyText, procedureText, null,
										decimalComma,false,20);
			}
		} else {
			allowCopyProblemAnnotations = true;
		}
		return contents;
	}
	/**
	 * Appends the generated source and returns its line shift; without a viewer nothing is
	 * appended and 0 is returned.
	 */
	public int getContentsForPcc(StringBuilder sb) throws Exception {
        if (getViewer() != null) {
            sb.append(getContents(getViewer().getDocument()));
            return startLine;
        }
        return 0;
    }
	/**
	 * Plugs MyStrategy into the viewer configuration so reconciling works on the generated
	 * program.
	 */
	private static class MyConfiguration extends VelteraSourceViewerConfiguration {
		MyConfiguration(VelteraEditor editor) {
			super(editor);
		}
		@Override
		protected VelteraReconcilingStrategy getVelteraStrategy() {
			return new MyStrategy((EmbeddedEditor)editor);
		}
	}
	/**
	 * Reconciles the generated program instead of the bare editor text. getReader regenerates it
	 * through getContents, and getPositionShift offsets results by startLine. Copybook reconciling
	 * is switched off, and a failure while generating yields a null reader.
	 */
	private static class MyStrategy extends VelteraReconcilingStrategy {
		private EmbeddedEditor   evParEd;
		MyStrategy(EmbeddedEditor evParEd) {
			super();
			this.evParEd = evParEd;
		}
		@Override
		protected boolean allowReconcileCopyBook() {
			return false;
		}
		@Override
		protected Reader getReader(IDocument document) {
			StringBuilder contents;
			try {
				contents = evParEd.getContents(document);
			} catch (Exception e) {
				return null;
			}
			return new StringReader(contents.toString());
		}
		@Override
		protected int getPositionShift() {
			return evParEd.startLine;
		}
	}

}
