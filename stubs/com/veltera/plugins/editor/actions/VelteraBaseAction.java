/* Stand-in for the velteRa COBOL editor plug-in's base action, which is not served: an action that
 * runs the code it is given. */
package com.veltera.plugins.editor.actions;

import org.eclipse.jface.action.Action;

public class VelteraBaseAction extends Action {
	private final Runnable runnable;

	public VelteraBaseAction(Runnable runnable) {
		this.runnable = runnable;
	}

	public VelteraBaseAction(String text, int style, Runnable runnable) {
		super(text, style);
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
