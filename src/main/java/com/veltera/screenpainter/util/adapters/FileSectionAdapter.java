/*
 * Represents a screen program's file section in the navigator. Its children are DataSetAdapter
 * nodes, built afresh from the program's file section data sets on every call. Its navigator
 * adapter switches the screen program editor to the file section page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.DataSet;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class FileSectionAdapter extends ScreenProgramChildAdapter {
	private static final String LABEL = "File section"; 
	public FileSectionAdapter(ScreenProgramAdapter parent) {
		super(parent);
	}
	/**
	 * Builds the full child array just to count it, so every check allocates new adapters.
	 */
	public boolean hasChildren() {
		return getChildren().length>0;
	}
	public Object[] getChildren() {
		DataSet[] sets=getScreenProgram().getFileSection().getDataSets();
		DataSetAdapter[] adapters=new DataSetAdapter[sets.length];
		// Child order follows the order returned by getDataSets.
		for (int i=0; i < sets.length; i++)
			adapters[i]=new DataSetAdapter(sets[i],this);
		return adapters;
	}
	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/filesection.gif");
	}
	public String getLabel() {
		return LABEL;
	}
	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/filesection.gif");
	}
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new FileSectionNavigatorAdapter();
	}
	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
}
