/* Stand-in for the velteRa COBOL editor plug-in's SWT worker, which is not served: it runs a piece of
 * UI work on the display thread from any thread, waiting for it or not. */
package com.veltera.plugins.editor.util;

import org.eclipse.swt.widgets.Display;

public abstract class SwtWorker {

	private final boolean synchronous;

	/**
	 * @param synchronous true to make start wait until launch has run on the UI thread
	 */
	public SwtWorker(boolean synchronous) {
		this.synchronous = synchronous;
	}

	/** The UI work; always runs on the display thread. */
	public abstract void launch();

	/**
	 * Runs launch on the display thread: at once when already on it, otherwise through syncExec or
	 * asyncExec as chosen in the constructor.
	 */
	public void start() {
		Display display = Display.getCurrent();
		if (display != null) {
			launch();
			return;
		}
		display = Display.getDefault();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				launch();
			}
		};
		if (synchronous) {
			display.syncExec(runnable);
		} else {
			display.asyncExec(runnable);
		}
	}
}
