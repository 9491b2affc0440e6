/*
 * In-memory storage that serves a program's event paragraphs text as bytes for an editor. A
 * constructor flag picks either the body or the procedure text. An unsupported charset falls back
 * to the platform default encoding.
 */
package com.veltera.screenpainter.util.editorinputs;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * This class is used as an input of the editor for program event paragraphs
 *
 */
public class EventParagraphsStorage implements IStorage {
	private EventParagraphs eventParagraphs;
	/**
	 * True serves getBody(); false serves getProcedure(). The choice is fixed when the storage is
	 * created.
	 */
	private boolean getBody;
	private String charset;

	public EventParagraphsStorage(EventParagraphs eventParagraphs,
			boolean getBody, String charset) {
		this.eventParagraphs = eventParagraphs;
		this.getBody = getBody;
		this.charset = charset;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getContents()
	 */
	public InputStream getContents() throws CoreException {
		// The text is read on every call, so later edits to the paragraphs are picked up.
		String body = getBody ? eventParagraphs.getBody() : eventParagraphs.getProcedure();
		try {
			return new ByteArrayInputStream(body.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			// Workaround: let's try with the system encoding
			return new ByteArrayInputStream(body.getBytes());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getFullPath()
	 */
	public IPath getFullPath() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getName()
	 */
	public String getName() {
		// Unlike the data definition storage, this name is a localized bundle string.
		return ISPBundle.getString("event_paragraphs_lbl"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#isReadOnly()
	 */
	public boolean isReadOnly() {
		// Reported as writable, so editors may allow changes to the text.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}
	
}
