/*
 * Editor input that opens one data definition record's text in an editor. Content comes from a
 * DataDefinitionStorage built with the owning file's charset. The file and the record name answer
 * equality; the file also answers the IProject and IResource adapter lookups. The name and the
 * charset are captured once, at construction.
 */
package com.veltera.screenpainter.util.editorinputs;

import com.veltera.screenpainter.propertysheet.DataDefinition;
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
 * This class is used to open the editor for Data Definition Records file  
 *
 */
public class DataDefinitionEditorInput extends PlatformObject 
											implements IStorageEditorInput {
	private DataDefinitionStorage storage;
	private IFile file;
	private String name;

	/**
	 * Create a new instance of the class
	 * 
	 * @param dataDef the Data Definition Record
	 * @param file the file
	 */
	public DataDefinitionEditorInput(DataDefinition dataDef, IFile file) {
		// The charset is looked up once, here. A later change to the file's encoding does not
		// reach this input.
		this.storage = new DataDefinitionStorage(dataDef, PluginUtilities.getCharset(file));
		this.file = file;
		// The name is copied, not read live, so renaming the definition afterwards leaves the
		// editor title unchanged.
		this.name   = dataDef.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getStorage()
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
		if (!(obj instanceof DataDefinitionEditorInput))
			return false;
		// The owning files and the record names are compared, so two inputs for different records
		// in the same file count as different.
		DataDefinitionEditorInput other = (DataDefinitionEditorInput) obj;
		return PluginUtilities.equals(file, other.file)
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return (file != null ? file.hashCode() * 31 : 0) + (name != null ? name.hashCode() : 0);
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
