/*
 * Editor input pairing one screen window with the screen program that owns it. Editors opened on
 * it can reach both. It does not exist on disk, has no image or persisted state, and takes its
 * title and tooltip from the window's name.
 */
package com.veltera.screenpainter.util.editorinputs;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * This class is used to open the editor for the screen section related to the 
 * selected window of the ScreenProgram 
 *
 */
public class ScreenSectionEditorInput extends PlatformObject implements
		IEditorInput {

	/**
	 * The window whose screen section is edited; its name serves as the title and the tooltip.
	 */
	private AbstractBeanWindow window;
	/**
	 * Owning program, kept so the editor can reach program-level data along with the window.
	 */
	private ScreenProgram program;

	public ScreenSectionEditorInput(AbstractBeanWindow window, ScreenProgram program) {
		super();
		this.window = window;
		this.program = program;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		// Always false, because the input has no backing file.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		// Read from the window on each call, so a renamed window shows its new name.
		return window.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return window.getName();
	}

	/**
	 * Return the graphical object associated to the screen section 
	 * 
	 * @return the window graphical object
	 */
	public AbstractBeanWindow getWindow() {
		return window;
	}

	/**
	 * Return the ScreenProgram of the analyzed screen section
	 * 
	 * @return the program to analyze
	 */
	public ScreenProgram getProgram() {
		return program;
	}

}
