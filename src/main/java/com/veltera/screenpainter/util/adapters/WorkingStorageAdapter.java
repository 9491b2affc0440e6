/*
 * Tree node for a screen program's Working Storage section. It carries a fixed label and icon,
 * hands out a WorkingStorageNavigatorAdapter for open handling, and reports the name of the screen
 * program it belongs to.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class WorkingStorageAdapter extends ScreenProgramChildAdapter {
	/**
	 * The label is fixed text, marked as not needing translation.
	 */
	private static final String LABEL = "Working Storage"; //$NON-NLS-1$

	public WorkingStorageAdapter(ScreenProgramAdapter screenProgramAdapter) {
		super(screenProgramAdapter);
	}
	public ImageDescriptor getImageDescriptor() {
		// The descriptor and the image both come from the same icon path in the plugin's image
		// provider, so they always match.
		return (VelteraScreenPainterPlugin.getDefault().getImageProvider().
				getDescriptor("/workingstorage.png")); //$NON-NLS-1$
	}
	public String getLabel() {
		return LABEL;
	}
	public Image getImage() {
		return (VelteraScreenPainterPlugin.getDefault().getImageProvider().
				getImage("/workingstorage.png")); //$NON-NLS-1$
	}
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		// A new navigator adapter is created on every call; the adapter holds no state of its own.
		return new WorkingStorageNavigatorAdapter();
	}
	public String getProgramName() {
		// The name is read from the owning screen program on each call, so it follows any renames.
		return getScreenProgram().getProgramName();
	}
}
