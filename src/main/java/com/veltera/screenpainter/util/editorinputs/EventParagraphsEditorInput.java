/*
 * Editor input that opens the event paragraphs of a screen program or data layout in an editor.
 * Content comes from an EventParagraphsStorage built with the owning file's charset, serving either
 * the body or the procedure text as chosen at construction. The file and that choice answer
 * equality; the file also answers the IProject and IResource adapter lookups. The name and the
 * charset are captured once, at construction.
 */
package com.veltera.screenpainter.util.editorinputs;

import com.veltera.screenpainter.propertysheet.EventParagraphs;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * This class is used to open the editor for the event paragraphs of a program
 *
 */
public class EventParagraphsEditorInput extends PlatformObject
											implements IStorageEditorInput {
	private EventParagraphsStorage storage;
	private IFile file;
	private String name;
	private boolean body;

	/**
	 * Create a new instance of the class
	 * 
	 * @param eventParagraphs the event paragraphs
	 * @param file the file that owns them, or null when the program is not a workspace file
	 * @param name the name shown as the editor title
	 * @param getBody true to edit the body, false to edit the procedure text
	 */
	public EventParagraphsEditorInput(EventParagraphs eventParagraphs, IFile file,
			String name, boolean getBody) {
		// The charset is looked up once, here. A later change to the file's encoding does not
		// reach this input.
		this.storage = new EventParagraphsStorage(eventParagraphs, getBody,
				PluginUtilities.getCharset(file));
		this.file = file;
		this.name = name;
		this.body = getBody;
	}

	/**
	 * Create a new instance of the class named after the file, or after the storage when there is
	 * no file.
	 * 
	 * @param eventParagraphs the event paragraphs
	 * @param file the file that owns them, or null
	 * @param getBody true to edit the body, false to edit the procedure text
	 */
	public EventParagraphsEditorInput(EventParagraphs eventParagraphs, IFile file,
			boolean getBody) {
		this(eventParagraphs, file, null, getBody);
		this.name = file != null ? file.getName() : storage.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IStorageEditorInput#getStorage()
	 */
	public IStorage getStorage() throws CoreException {
		return storage;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		// Always false, because the content lives only in memory and no workspace file is opened.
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
		return name;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		// No persistable element is given, so this input is not restored when the workbench
		// restarts.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return getName();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EventParagraphsEditorInput))
			return false;
		// A file has one set of event paragraphs, so the owning files and the text shown decide.
		// Without a file only the same input matches.
		if (file == null)
			return this == obj;
		return body == ((EventParagraphsEditorInput) obj).body
				&& PluginUtilities.equals(file, ((EventParagraphsEditorInput) obj).file);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return file != null ? file.hashCode() * 31 + (body ? 1 : 0) : super.hashCode();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.PlatformObject#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IProject.class) {
			// A null file yields a null project rather than an exception.
			return file != null ? file.getProject() : null;
		}
		if (adapter == IResource.class) {
			return file;
		}
		// Any other adapter type falls back to the platform's default lookup.
		return super.getAdapter(adapter);
	}
}
