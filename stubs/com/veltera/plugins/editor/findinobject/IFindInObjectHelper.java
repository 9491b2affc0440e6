/* Stand-in for the velteRa COBOL editor plug-in's find-in-object helper contract, which is not served:
 * what a plug-in contributes to the find-in-object search for the objects and match kinds it owns. */
package com.veltera.plugins.editor.findinobject;

import com.veltera.plugins.editor.views.VelteraProgramAdapter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

/**
 * Contributed through the editor plug-in's findInObjectHelpers extension point. The search and the
 * result viewer ask every helper in turn for what they do not know themselves; a helper answers
 * only for its own objects and match kinds and declines everything else (false or null), which is
 * what the default methods do.
 */
public interface IFindInObjectHelper {

	/** The label that names the given object in queries and result rows. */
	String getLabelFor(Object object);

	/**
	 * Searches the given target for the query, when the target is one of the helper's objects.
	 *
	 * @return true when the helper handled the target
	 */
	default boolean findInObject(Object target, AbstractFindInObjectQuery query, IProgressMonitor monitor) {
		return false;
	}

	/**
	 * Searches a program of a kind the helper owns.
	 *
	 * @return true when the helper handled the program
	 */
	default boolean findInProgram(VelteraProgramAdapter program, AbstractFindInObjectQuery query, IProgressMonitor monitor) {
		return false;
	}

	/** Image of a result cell for a match kind the helper owns, or null. */
	default Image getColumnImage(AbstractFindInObjectMatch match, int columnIndex) {
		return null;
	}

	/** Text of a result cell for a match kind the helper owns, or null. */
	default String getColumnText(AbstractFindInObjectMatch match, int columnIndex) {
		return null;
	}

	/**
	 * Opens a match of a kind the helper owns.
	 *
	 * @return true when the helper handled the double-click
	 */
	default boolean handleDoubleClick(AbstractFindInObjectMatch match) {
		return false;
	}
}
