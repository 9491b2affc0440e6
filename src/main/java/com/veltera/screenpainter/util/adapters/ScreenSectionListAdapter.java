/*
 * Groups a program's screen sections under one "Screen section" node. It builds a child node for
 * each window the ScreenProgram reports.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanWindow;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ScreenSectionListAdapter extends ScreenProgramChildAdapter {
	private static final String LABEL = "Screen section";

	public ScreenSectionListAdapter(ScreenProgramAdapter program) {
		super(program);
	}
	
	/**
	 * New adapters are built on every call, in the order getScreenSections returns the windows. A
	 * program with no windows yields an empty array.
	 */
	public Object[] getChildren() {
		AbstractBeanWindow[] windows = getScreenProgram().getScreenSections();
		ScreenSectionAdapter[] adapters = new ScreenSectionAdapter[windows.length];
		for(int i = 0; i < windows.length; i++)
			adapters[i] = new ScreenSectionAdapter(windows[i], this);
		return adapters;
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/screensectionlist.png");
	}

	public String getLabel() {
		return LABEL;
	}

	public boolean hasChildren() {
		// Builds the full child array only to test its length, so the node shows no expander when
		// the program has no screen sections.
		return getChildren().length > 0;
	}

	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screensectionlist.png");
	}
	
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new ScreenSectionListNavigatorAdapter();
	}

	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
}
