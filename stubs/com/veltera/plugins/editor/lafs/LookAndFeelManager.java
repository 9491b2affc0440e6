/* Stand-in for the velteRa COBOL editor plug-in's look-and-feel manager, which is not served: it
 * reports the Swing look and feel in use (the one UIManager holds, which the designers paint with) and
 * tells its listeners when it changes, with the property CURRENT_LOOK_AND_FEEL. */
package com.veltera.plugins.editor.lafs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

public final class LookAndFeelManager {
	public static final String CURRENT_LOOK_AND_FEEL = "CURRENT_LOOK_AND_FEEL";

	private static LookAndFeelManager instance;

	private final List<IPropertyChangeListener> listeners = new CopyOnWriteArrayList<IPropertyChangeListener>();

	private LookAndFeelManager() {
		// UIManager fires "lookAndFeel" whenever a look and feel is installed.
		UIManager.addPropertyChangeListener(event -> {
			if ("lookAndFeel".equals(event.getPropertyName())) {
				fire(describe((LookAndFeel) event.getOldValue()), describe((LookAndFeel) event.getNewValue()));
			}
		});
	}

	public static synchronized LookAndFeelManager getInstance() {
		if (instance == null) {
			instance = new LookAndFeelManager();
		}
		return instance;
	}

	/** The look and feel Swing paints with now, or null when none is installed. */
	public LookAndFeelDescriptor getCurrentLookAndFeel() {
		return describe(UIManager.getLookAndFeel());
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The listeners are editors, so they are told on the SWT user-interface thread, whichever thread
	 * installed the look and feel.
	 */
	private void fire(LookAndFeelDescriptor oldValue, LookAndFeelDescriptor newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, CURRENT_LOOK_AND_FEEL, oldValue, newValue);
		Runnable notify = () -> {
			for (IPropertyChangeListener l : listeners) {
				l.propertyChange(event);
			}
		};
		Display display = Display.getDefault();
		if (display.getThread() == Thread.currentThread()) {
			notify.run();
		} else if (!display.isDisposed()) {
			display.asyncExec(notify);
		}
	}

	private static LookAndFeelDescriptor describe(LookAndFeel laf) {
		return laf == null ? null : new LookAndFeelDescriptor(laf.getName(), laf.getClass().getName());
	}
}
