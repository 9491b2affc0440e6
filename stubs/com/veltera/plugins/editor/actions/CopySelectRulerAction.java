/* Stand-in for the velteRa COBOL editor plug-in's ruler click action, which is not served: a click on
 * the ruler of a COBOL editor opens the copybook of a COPY statement on that line, when the copybook
 * was found in the project, and otherwise selects the line. */
package com.veltera.plugins.editor.actions;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.annotations.CopyAnnotation;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

public class CopySelectRulerAction extends AbstractRulerActionDelegate {

	@Override
	protected IAction createAction(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
		return new Action() {
			@Override
			public void run() {
				if (!(editor instanceof VelteraEditor) || ((VelteraEditor) editor).getViewer() == null) {
					return;
				}
				VelteraEditor cobolEditor = (VelteraEditor) editor;
				int line = rulerInfo.getLineOfLastMouseButtonActivity();
				IDocument document = cobolEditor.getViewer().getDocument();
				IAnnotationModel model = cobolEditor.getViewer().getAnnotationModel();
				try {
					IRegion region = document.getLineInformation(line);
					CopyAnnotation copy = findCopy(model, document, line);
					if (copy != null && copy.getCopyFile() != null) {
						IDE.openEditor(cobolEditor.getSite().getPage(), copy.getCopyFile(), VelteraEditor.ID, true);
					} else {
						cobolEditor.selectAndReveal(region.getOffset(), region.getLength());
					}
				} catch (BadLocationException | PartInitException e) {
					// a line outside the text, or a copybook that cannot be opened, does nothing
				}
			}
		};
	}

	private static CopyAnnotation findCopy(IAnnotationModel model, IDocument document, int line)
			throws BadLocationException {
		if (model == null) {
			return null;
		}
		for (Iterator<Annotation> it = model.getAnnotationIterator(); it.hasNext();) {
			Annotation a = it.next();
			Position p = model.getPosition(a);
			if (a instanceof CopyAnnotation && p != null && document.getLineOfOffset(p.getOffset()) == line) {
				return (CopyAnnotation) a;
			}
		}
		return null;
	}
}
