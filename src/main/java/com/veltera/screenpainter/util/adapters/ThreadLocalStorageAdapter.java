/*
 * Fixed, childless "Thread-Local Storage" node under a program node, with its own icon and a
 * ThreadLocalStorageNavigatorAdapter for navigator actions. Its file, project, equality and
 * adaptation come from ScreenProgramChildAdapter.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Contiene tutte le Thread-Local Storage del programma.
 */

public class ThreadLocalStorageAdapter extends ScreenProgramChildAdapter {
	private static final String LABEL = "Thread-Local Storage";

	public ThreadLocalStorageAdapter(ScreenProgramAdapter program) {
		super(program);
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/threadlocalstorage.png");
	}

	public String getLabel() {
		return LABEL;
	}

	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/threadlocalstorage.png");
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new ThreadLocalStorageNavigatorAdapter();
	}

	/**
	 * Reads the name from the ScreenProgram loaded through the owning program node.
	 */
	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
}
