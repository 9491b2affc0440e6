/*
 * Shows a consistency check result in a workbench view by handing the result's matches to a
 * FindInObjectResultViewer, which builds the part's controls and takes focus.
 * setConsistencyCheckResult stores the result and pushes its matches to the viewer. update then
 * builds the content description from that same stored result, so the label shows whatever was
 * last set.
 */
package com.veltera.screenpainter.views;

import com.veltera.plugins.editor.findinobject.AbstractFindInObjectMatch;
import com.veltera.plugins.editor.findinobject.FindInObjectResult;
import com.veltera.screenpainter.ConsistencyCheckResult;
import com.veltera.screenpainter.findinobject.FindInObjectMatch;
import com.veltera.screenpainter.findinobject.FindInObjectResultViewer;
import com.veltera.screenpainter.findinobject.FindInObjectUtilities;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.IUpdate;

public class ConsistencyCheckView extends ViewPart implements IUpdate {

    public static final String ID = "com.veltera.screenpainter.views.ConsistencyCheck"; //$NON-NLS-1$
    
	private ConsistencyCheckResult consistencyCheckResult;
	/**
	 * Created in the constructor, so it already exists when createPartControl asks it to build its
	 * controls.
	 */
	private FindInObjectResultViewer resultViewer;

	public ConsistencyCheckView() {
	    resultViewer = new FindInObjectResultViewer(this);
	}

	@Override
	public void createPartControl(Composite parent) {
            resultViewer.createControl(parent);
	}

	@Override
	public void setFocus() {
        resultViewer.setFocus();
	}

    public FindInObjectResult getConsistencyCheckResult() {
        return consistencyCheckResult;
    }

    public void setConsistencyCheckResult(ConsistencyCheckResult consistencyCheckResult) {
		this.consistencyCheckResult = consistencyCheckResult;
        // A null result clears the viewer with an empty array rather than passing null on.
        AbstractFindInObjectMatch[] matches = consistencyCheckResult != null ? consistencyCheckResult.getMatches() : new FindInObjectMatch[0];
        resultViewer.setInput(matches, -1);
	}
	
	/**
	 * Builds the description text. For example, 3 matches give "Checked '<target label>': 3 errors
	 * found", 1 match gives "... 1 error found", and no stored result gives "0 errors found".
	 */
	private String getLabel() {
		StringBuilder sb = new StringBuilder();
		if (consistencyCheckResult != null) {
            sb.append("Checked '" + FindInObjectUtilities.getLabelFor(consistencyCheckResult.getTarget())); //$NON-NLS-1$
			sb.append("': ");       //$NON-NLS-1$
			sb.append(consistencyCheckResult.getMatchCount());
			sb.append(" error"); //$NON-NLS-1$
            // The plural suffix applies to every count other than one, including zero.
            if (consistencyCheckResult.getMatchCount() != 1) {
				sb.append("s");   //$NON-NLS-1$
			}
		} else {
			sb.append("0 errors");   //$NON-NLS-1$
		}
		sb.append(" found");      //$NON-NLS-1$
		return sb.toString();
	}

    /**
     * Setting a result does not change the description, so the label changes only when update is
     * called after setConsistencyCheckResult.
     */
    @Override
    public void update() {
        setContentDescription(getLabel());
    }
}
