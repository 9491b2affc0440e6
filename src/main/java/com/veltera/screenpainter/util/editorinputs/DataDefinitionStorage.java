/*
 * In-memory storage that serves a data definition record's body as bytes in a chosen charset. It
 * has no workspace path, reports itself as writable, and exposes the record for code that needs
 * the model behind the text.
 */
package com.veltera.screenpainter.util.editorinputs;

import com.veltera.screenpainter.propertysheet.DataDefinition;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * This class is used as an input of the editor for Data Definition Records file
 *
 */
public class DataDefinitionStorage implements IStorage {
	private DataDefinition dataDef; 
	private String charset;

	/**
	 * Create a new instance of the class.
	 * 
	 * 
	 * @param dataDef the Data Definition Record
	 * @param charset the charset to be used for conversion
	 */
	public DataDefinitionStorage(DataDefinition dataDef, String charset) {
		this.dataDef = dataDef;
		this.charset = charset;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getContents()
	 */
	public InputStream getContents() throws CoreException {
		String body = dataDef.getBody();
		try {
			// The body is read fresh on every call, so edits to the record show up the next time
			// the contents are fetched.
			return new ByteArrayInputStream(body.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			// default to system default encoding
			return new ByteArrayInputStream(body.getBytes());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getFullPath()
	 */
	public IPath getFullPath() {
		// A null path means the storage is not tied to any workspace location.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getName()
	 */
	public String getName() {
		// Every instance reports this same fixed name, whatever the record.
		return "Data Definition"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#isReadOnly()
	 */
	public boolean isReadOnly() {
		// Reporting false lets the editor allow changes to the text.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// No adapters are offered for any type.
		return null;
	}
	
	/**
	 * Return the Data Definition Record
	 * 
	 * @return the Data Definition Record
	 */
	public DataDefinition getDataDefinition() {
		return dataDef;
	}
}
