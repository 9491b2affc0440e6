/*
 * Holds one file descriptor document and moves it to and from storage: a FileDescriptor, the FD's
 * variable list, event paragraphs, a property table and a DataDefinition named fd. load reads
 * objects until the stream ends and keeps each one by its type. save writes them in a fixed order
 * into a byte buffer, then into the workspace file or, when there is none, into iofile. Getters
 * call checkLoaded and create empty parts on demand. fdNameChanged, set by the name and prefix
 * setters, makes the next save of a workspace file also save the project options.
 */
package com.veltera.filedesigner;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenRoot;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.propertysheet.EventParagraphs;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.BeanWriter;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Class for storing a screen file descriptor
 */
public class ScreenFD_SL extends ScreenRoot {

	private VariableTypeList fdItems;
	private FileDescriptor fileDescriptor;
	private boolean fdNameChanged;
	private DataDefinition fdDefinitions;

	public ScreenFD_SL(IFile file) {
		super(file);
	}

	public ScreenFD_SL(File file) {
		super(file);
	}

	/**
	 * @return Returns the fd Definitions.
	 */
	public DataDefinition getFdDefinitions() {
		checkLoaded();
		// Creates the definitions under the name fd when none was loaded, the same name load
		// accepts, so a saved default is read back.
		if (fdDefinitions == null) {
			fdDefinitions = new DataDefinition("fd");
		}
		return fdDefinitions;
	}

	/**
	 * @param dataDefinitions
	 *            The fd Definitions to set.
	 */
	public void setFdDefinitions(DataDefinition dataDefinitions) {
		this.fdDefinitions = dataDefinitions;
	}
	
	/**
	 * Return true if the current active plugin is ANSI.
	 * @return true if the current active plugin is ANSI
	 */
	public boolean getAnsiFormat() {
		return VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.ansi");
	}

	/**
	 * Gets the file descriptor name. If the fd name is not set a default fd
	 * name is returned.
	 *
	 * @return fd name
	 */
	public String getFdName() {
		String name = null;
		// The stored name is read only for a workspace file; a missing or empty one falls back to
		// getFileName().
		if (file != null) {
			name = getString("veltera.fd.name", null);
		}
		if (name == null || name.length() == 0) {
			name = getFileName();
		}
		return name;
	}

	/**
	 * Gets the file descriptor unique prefix.
	 *
	 * @return unique prefix
	 */
	public String getUniquePrefix() {
		if (file == null) {
			return ""; //$NON-NLS-1$
		}
		// May return null when no prefix has been stored, unlike the empty string returned when
		// there is no workspace file.
		return getString("veltera.fd.uniquepfx", null);
	}

	/**
	 * Sets the file descriptor name
	 *
	 * @param name
	 */
	public void setFdName(String name) {
		final String fdName = getFdName();
		// The comparison is against getFdName(), which may be the file-name fallback: with nothing
		// stored and a file named CUST, setFdName of CUST stores nothing. A null name throws here.
		if (!name.equals(fdName)) {
			setString("veltera.fd.name", name);
			fdNameChanged = true;
		}
		// The change event is fired on every call, even when the name did not change.
		VelteraScreenPainterPlugin plugin = VelteraScreenPainterPlugin.getDefault();
		plugin.firePropertyChangeEvent(
			new PropertyChangeEvent(this, "veltera.fd.name", fdName, name));
	}
	
	/**
	 * Sets the file descriptor unique prefix.
	 *
	 * @param uniquePfx the new prefix
	 */
	public void setUniquePrefix(String uniquePfx) {
		if (file != null) {
			setString("veltera.fd.uniquepfx", uniquePfx);
			// The flag is set whenever a workspace file exists, even if the prefix is the same.
			fdNameChanged = true;
		}
	}

	/**
	 * Loads the contents of this file.
	 */
	public void load() {
		load(getContents());
	}

	public void load(InputStream is) {
		if (file != null) {
			try {
				// Refreshes the workspace resource before reading; a failed refresh is ignored.
				file.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
			}
		}
		BeanReader beanReader = new BeanReader(is);
		try {
			// Objects may arrive in any order and each is kept by its type; a DataDefinition is
			// kept only when named fd. Any exception other than the end-of-stream one is passed on
			// and the document is not marked loaded.
			while (true) {
				Object o = beanReader.readObject();
				if (o instanceof FileDescriptor) {
					fileDescriptor = (FileDescriptor) o;
				} else if (o instanceof VariableType[]) {
					fdItems = new VariableTypeList();
					VariableType[] vars = (VariableType[]) o;
					fdItems.setVariables(vars);
				} else if (o instanceof EventParagraphs) {
					eventParagraphs = (EventParagraphs) o;
				} else if (o instanceof Hashtable) {
					properties = (Hashtable) o;
				} else if (o instanceof DataDefinition) {
					DataDefinition dd = (DataDefinition) o;
					if ("fd".equals(dd.getName())) {
						fdDefinitions =  dd;
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// in teoria è la fine del flusso
		} catch (Exception e) {
			beanReader.close();
			throw new RuntimeException(e);
		}
		if (properties == null) {
			properties = new Hashtable();
		}
		// An empty property table, for example from a stream that held none, is filled from the
		// file's persistent properties.
		if (properties.isEmpty()) {
			loadOldProps();
		}
		beanReader.close();
		setLoaded();
	}
	
	protected void loadOldProps() {
		super.loadOldProps();
		Hashtable ht = properties;
		loadOldProp(ht, "veltera.fd.name");
		loadOldProp(ht, "veltera.fd.uniquepfx");
	}
	
	private void loadOldProp(Hashtable ht, String name) {
		// Copies one persistent property of the file, stored under the Default qualifier, only
		// when it exists.
		String prop = PluginUtilities
				.getPersistentProperty(file, "Default", name);
			if (prop != null) {
				ht.put(name, prop);
			}
	}

	public void save() {
		try {
			setVelteraRelease();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BeanWriter beanWriter = new BeanWriter(baos);
			beanWriter.writeObject(getFileDescriptor());
			// Only the variables returned by get01or77Variables are written.
			beanWriter.writeObject(getFdItems().get01or77Variables());
			beanWriter.writeObject(getEventParagraphs());
			beanWriter.writeObject(properties);
			beanWriter.writeObject(getFdDefinitions());
			beanWriter.close();
			baos.close();

			if (file != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(baos
						.toByteArray());
				if (!PluginUtilities.modifyFile(file, bais, false, true)) {
					throw new IOException("Cannot write " + file.getFullPath()); //$NON-NLS-1$
				}
				if (fdNameChanged) {
					PluginUtilities.saveProjectOptions(file.getProject());
				}
				bais.close();
			} else {
				FileOutputStream fos = new FileOutputStream(iofile);
				try {
					fos.write(baos.toByteArray(), 0, baos.size());
				} finally {
					fos.close();
				}
			}
			// Reset only after a successful write; on failure the exception is passed on to the
			// caller and the flag stays set for the next save.
			fdNameChanged = false;
			setImported(false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.veltera.screenpainter.ScreenRoot#findVariable(java.lang.String)
	 */
	public VariableType findVariable(String name) {
		return getFdItems().findVariable(name, getFdName());
	}

	/**
	 * Gets the dataItems.
	 *
	 * @return Returns a VariableTypeList
	 */
	public VariableTypeList getFdItems() {
		checkLoaded();
		if (fdItems == null) {
			fdItems = new VariableTypeList();
		}
		return fdItems;
	}

	/**
	 * Gets the fileDescriptor.
	 *
	 * @return Returns a FileDescriptor
	 */
	public FileDescriptor getFileDescriptor() {
		checkLoaded();
		if (fileDescriptor == null) {
			fileDescriptor = new FileDescriptor();
		}
		return fileDescriptor;
	}
	
	/**
	 * Collects the folder names between the file and the FD folder, each followed by a slash, so a
	 * file in fd/a/b gives a/b/. If the FD folder is not an ancestor, the walk goes on to the top;
	 * a CoreException from getFDFolder returns an empty string.
	 */
	public String getSubpath() {
		String subpath = "";
		try {
			IContainer fdFolder = PluginUtilities.getFDFolder(getProject());
			getFile().getParent();
			IContainer linkParent = file.getParent();
			while (linkParent != null && !fdFolder.equals(linkParent)) {
				subpath = linkParent.getName() + "/" + subpath;
				linkParent = linkParent.getParent();
			}
		} catch (CoreException e) {
			// do nothing
		}
		return subpath;
	}
}
