/*
 * Hosts the event-paragraph source text inside a form editor and adds outline, folding, paragraph
 * selection and breakpoint handling on top of EmbeddedEditor. The outline page lists the current
 * fragment's paragraphs and drops any paragraph without a position. isFragmentAtLine decides which
 * fragment a given line belongs to. addAndSelectParagraph either jumps to an existing paragraph or
 * appends a new one to the screen description and then reloads the document from that description.
 * createPartControl re-creates this file's breakpoints and registers a listener, and dispose must
 * remove that listener again.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.VelteraOutlinePage;
import com.veltera.plugins.editor.debug.BreakpointMarker;
import com.veltera.plugins.editor.debug.VelteraBreakpoint;
import com.veltera.plugins.editor.debug.VelteraDebugTarget;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.plugins.editor.util.ProgramFragment;
import com.veltera.screenpainter.propertysheet.EventParagraphs;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public class EventParagraphsEditor extends EmbeddedEditor {

	/**
	 * Outline page whose root nodes are the paragraphs of the given fragment; the sort preference
	 * is read again on every call, so a preference change takes effect on the next refresh.
	 */
	private static class EventParagraphsOutlinePage extends VelteraOutlinePage {
        EventParagraphsOutlinePage(EventParagraphsEditor editor) {
            super(editor);
        }
        
        protected IsFragment[] getRootNodes(IsFragment frag) {
            boolean sortEnabled = VelteraEditorPlugin
                    .getDefault().getPreferenceStore()
                    .getBoolean("veltera.outlinesort.enabled");
            // A null fragment gives null roots, not an empty array.
            if (frag != null) {
                return filter(frag.getParagraphs(sortEnabled));
            } else {
                return null;
            }
        }

        /**
         * Remove all the IsFragments that have no position
         */
        private IsFragment[] filter(IsFragment[] isFragments) {
            ArrayList array = new ArrayList();
            for (int i=0;i<isFragments.length;i++) {
                if (isFragments[i].getPosition() != null) {
                    array.add(isFragments[i]);
                }
            }
            // The input order is kept, and when nothing was dropped the original array itself is
            // returned rather than a copy.
            if (array.size() == isFragments.length) {
                return isFragments;
            } else {
                IsFragment[] filtered = new IsFragment[array.size()];
                array.toArray(filtered);
                return filtered;
            }
        }
    }
    
	public EventParagraphsEditor(FormEditor parentEditor) {
		super(parentEditor);
	}

    /**
     * The page is created on first request and reused after that; outlinePage is a field of the
     * parent class.
     */
    public ContentOutlinePage getOutlinePage() {
        if (outlinePage == null) {
            outlinePage = new EventParagraphsOutlinePage(this);
        }
        return outlinePage;
    }
    
	public void updateFoldingStructure(List<Position> positions,
			ProgramFragment fragment, boolean isWorking) {
		// Any exception from the parent's folding update is swallowed, so a failure never reaches
		// the caller.
		try {
			super.updateFoldingStructure(positions, fragment, isWorking);
		} catch (Exception e) {
		}
	}

	protected boolean isFragmentAtLine(int line, String programText, IsFragment frag) {
		boolean ok = false;
		if (frag.getPosition() != null && line >= frag.getStartLine() ) {
			// event paragraph fragments exclude their last line
			if (frag.getType() == 5) {
				if (line < frag.getEndLine()) {
					ok = true;
				}
			} else {
				if (line <= frag.getEndLine()) {
					ok = true;
				}
			}
		}
		return ok;
	}

	public void addAndSelectParagraph(EventParagraphs epar, String name, boolean select) {
		// When select is false nothing happens, and no paragraph is added either.
		if (! select) {
			return;
		}
		IDocument doc = getViewer().getDocument();
		String prog = doc.get();
		// rawSearchParagraph returns the paragraph's line or a negative value when the paragraph
		// is absent, and initEditor branches on that value.
		initEditor(epar, PluginUtilities.rawSearchParagraph(name, prog, compiler), name, doc, prog);
	}

	private void initEditor(EventParagraphs epar, int lnum, String name, IDocument doc, String prog) {
		if (lnum >= 0) {
			try {
				// Select the existing paragraph "name"
				IRegion line = doc.getLineInformation(lnum);
				setHighlightRange(line.getOffset(), line.getLength(), true);
				// Puts the caret on the last character of the line after the header: a line at
				// offset 200 with length 8 gives caret 207, and an empty line gives length 0,
				// raised to 1, so the caret sits at that line's start. If lnum is the last line,
				// getLineInformation throws, the catch swallows it, and only the highlight is
				// applied.
				line = doc.getLineInformation(lnum + 1);
				int offset = line.getLength();
				if (offset == 0) {
					offset = 1;
				}
				getViewer().getTextWidget().setCaretOffset(line.getOffset() + offset - 1);
			} catch (Exception e) {
			}
		} else {
			// FD/SL roots and programs not imported from COBOL get the paragraph in the body,
			// while imported programs get it in the procedure. doc.set then replaces the whole
			// editor text with that part.
			if (screenRoot instanceof ScreenFD_SL) {
				// file description
				epar.addParagraphToBody(name, prog);
				doc.set(epar.getBody());
			} else {
				if (((ScreenProgram) screenRoot).isImportedFromCobol()) {// program imported from COBOL source
					epar.addParagraphToProcedure(name, prog);
					doc.set(epar.getProcedure());
				} else {
					epar.addParagraphToBody(name, prog);
					doc.set(epar.getBody());
				}
			}
			try {
				// Select the added paragraph
				IRegion line = doc.getLineInformation(doc.getNumberOfLines() - 1);
				// The new paragraph is taken to be at the end of the document, so the last line is
				// highlighted and the caret is placed 15 characters before the end; any failure is
				// swallowed.
				setHighlightRange(line.getOffset(), line.getLength(), true);
				getViewer().getTextWidget().setCaretOffset(doc.getLength() - 12 - 3);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Kept so that dispose can unregister the listener added in createPartControl.
	 */
	private IBreakpointListener bpListener;

	
	public void dispose() {
		// Unregistering first keeps breakpoint callbacks from reaching an editor that is being
		// disposed.
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(bpListener);
		super.dispose();
	}
	
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		// Only Veltera breakpoints whose marker resource name equals the editor input name are
		// handled. For each one, the marker is deleted and a line breakpoint is toggled again
		// through this editor at the marker line minus one.
		IBreakpoint[] bps = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();
		for (int i = 0; i < bps.length; i++) {
			if (bps[i] instanceof VelteraBreakpoint &&
					bps[i].getMarker().getResource().getName().equals(
							parentEditor.getEditorInput().getName())) {
				IMarker marker = bps[i].getMarker();
				int lineNumber = marker.getAttribute(IMarker.LINE_NUMBER, 0);
				if (lineNumber >= 0) {
					try {
						marker.delete();
						VelteraDebugTarget.toggleLineBreakpoints(parentEditor, lineNumber - 1);
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// set up a breakpoint listener
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(bpListener = new IBreakpointListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.debug.core.IBreakpointListener#breakpointAdded(org.eclipse.debug.core.model.IBreakpoint)
			 */
			public void breakpointAdded(IBreakpoint breakpoint) {
			}

			/* (non-Javadoc)
			 * @see org.eclipse.debug.core.IBreakpointListener#breakpointChanged(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
			 */
			public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
			}

			/* (non-Javadoc)
			 * @see org.eclipse.debug.core.IBreakpointListener#breakpointRemoved(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
			 */
			public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
				// Reacts only when one of this file's Veltera breakpoints is removed, and then
				// also deletes its BreakpointMarker; add and change events do nothing.
				if (breakpoint instanceof VelteraBreakpoint &&
						breakpoint.getMarker().getResource().getName().equals(
								parentEditor.getEditorInput().getName())) {
					BreakpointMarker marker = ((VelteraBreakpoint) breakpoint).
							getBPMarker();
					if (marker != null) {
						try {
							marker.delete();
						} catch (CoreException e) {
						}
					}
				}
			}
		});

	}

}
