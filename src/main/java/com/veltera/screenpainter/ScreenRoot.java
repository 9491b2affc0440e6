/*
 * Base for a screen program backed by either a workspace IFile or a plain java.io.File. Its string
 * property table and event paragraphs are filled lazily by the subclass's load on first access,
 * unless the program is already loaded or marked imported. Typed getters and setters store every
 * value as a string. Without a workspace file, the getters return fixed values (false, "", 0)
 * whatever default is given, and setString stores nothing. The release string can be replaced once
 * by the current plugin release through a persistent "releaseCheckDisabled" flag on the file.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.EventParagraphs;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Base class for the program stored in the editor.
 */
public abstract class ScreenRoot {
	/**
	 * The program file.
	 * 
	 */
	protected IFile   file;
	protected File    iofile;
	/**
	 * Private and set only by setLoaded, so load is tried again on every checkLoaded until a
	 * subclass calls setLoaded.
	 */
	private boolean   loaded;
	private boolean   imported = false;
	/**
	 * The map holding other informations
	 */
	protected Hashtable properties;
	protected EventParagraphs eventParagraphs = new EventParagraphs();

	public ScreenRoot(IFile file){
		this.file = file;
	}
	public ScreenRoot(File iofile){
		this.iofile = iofile;
	}
	/**
	 * Sets the veltera version property.<br>
	 *  
	 */
	protected void setVelteraRelease() {
		setString("veltera.release", PluginUtilities.getVelteraRelease()); //$NON-NLS-1$
	}
	/**
	 * Gets information about the Veltera version used to create this project. <br>
	 * 
	 * @return <i>Unknown</i> if the information has not been set yet.
	 */
	public String getVelteraRelease() {
		return getVelteraRelease(false);
	}
	/**
	 * Gets information about the Veltera version used to create this project. <br>
	 * Unless <code>ignoreDisabled</code> is set, a pending release check
	 * disablement is cleared and the current release is returned.
	 * 
	 * @return <i>Unknown</i> if the information has not been set yet.
	 */
	public String getVelteraRelease(boolean ignoreDisabled) {
		// When the flag is present and ignoreDisabled is false, the flag is cleared and the
		// plugin's current release is returned, so only the next call after disableReleaseCheck
		// gets it. A second call returns the stored "veltera.release" or "Unknown".
		if (!ignoreDisabled 
				&& PluginUtilities.getResourcePersistentProperty(getFile(), "releaseCheckDisabled") != null) {  //$NON-NLS-1$
			PluginUtilities.setResourcePersistentProperty(getFile(), "releaseCheckDisabled", null); //$NON-NLS-1$
			return PluginUtilities.getVelteraRelease();
		}
		return getString("veltera.release", "Unknown"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * Finds a variable in the program
	 * 
	 * @param name The name of the searched variable. 
	 */

	public abstract VariableType findVariable(String name);
	public Hashtable getProperties() {
		// Loading may fill properties; if it is still null afterwards, an empty table is created
		// so callers never receive null.
		checkLoaded();
		if (properties == null)
			properties = new Hashtable();
		return properties;
	}
	public void setProperties(Hashtable properties) {
		this.properties = properties;
	}

	protected void checkLoaded() {
		// Imported programs are never loaded here, even when they are not yet loaded.
		if (!loaded && !imported)
			load();
	}

	public boolean isLoaded() {
		return loaded;
	}
	/**
	 * Returns the project correlated to this description.
	 * 
	 * @return the current project.
	 */
	public IProject getProject() {
		return file != null ? file.getProject() : null;
	}
	/**
	 * Use this method wisely.<br>
	 */
	public void setLoaded() {
		loaded = true;
		// Clears imported as well, so later checks rely only on loaded.
		imported = false;
	}

	/**
	 * Method isImported.
	 * @return boolean
	 */
	public boolean isImported() {
		return imported;
	}

	/**
	 * Sets the imported value.<br>
	 * Set to true if you want to avoid loading on save,
	 * otherwize to false.
	 */
	public void setImported(boolean imported) {
		this.imported = imported;
	}
	/**
	 * Loads the data from the file
	 */
	public abstract void load();

	public abstract void save();

	public abstract boolean getAnsiFormat();

	/**
	 * Method getFile.
	 * @return IFile
	 */
	public IFile getFile() {
		return file;
	}
	public File getIOFile() {
		return iofile;
	}


	/**
	 * 
	 * @return Input stream to read, empty if the file cannot be read
	 */
	protected InputStream getContents() {
		try {
			// Prefers the workspace file; read failures are swallowed and an empty stream is
			// returned, so callers just see no content.
			return file != null ? file.getContents() : new FileInputStream(iofile);
		} catch (IOException e) {
		} catch (CoreException e) {
		}
		return new ByteArrayInputStream(new byte[0]);
	}

	public EventParagraphs getEventParagraphs() {
		checkLoaded();
		if (eventParagraphs == null) {
			eventParagraphs = new EventParagraphs();
		}
		return eventParagraphs;
	}
	public void setEventParagraphs(EventParagraphs eventParagraphs) {
		this.eventParagraphs = eventParagraphs;
	}
	/**
	 * Get the file name without the trailing extension
	 *
	 */
	public String getFileName(){
		// Strips from the last dot: "main.scr" gives "main", "a.b.scr" gives "a.b", a name with no
		// dot stays as it is, and ".x" gives "".
		String ret = file != null ? file.getName() : iofile.getName();
		int dot;
		if((dot = ret.lastIndexOf('.')) >= 0)
			ret = ret.substring(0, dot);
		return ret;
	}

	public boolean getBoolean(String key, boolean def) {
		if (file == null)
			return false;
		// Stored values are assumed to be strings; any text other than a case-insensitive "true"
		// parses as false.
		String val = (String) getProperties().get(key);
		if (val != null)
			return Boolean.parseBoolean(val);
		return def;
	}

	public String getString(String key, String def) {
		if (file == null)
			return "";
		String val = (String) getProperties().get(key);
		if (val != null)
			return val;
		return def;
	}
	/**
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) {
		// A null value removes the key, so later getters fall back to their default.
		if (file != null){
			if (value != null){
			  getProperties().put(key,value);
			}else{
			  getProperties().remove(key);	
			}
		}
	}

	/**
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key, boolean value) {
		setString(key, Boolean.toString(value));
	}

	/**
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) {
		setString(key, Integer.toString(value));
	}

	public int getInt(String key, int def){
		if (file == null)
			return 0;
		String val = (String) getProperties().get(key);
		if (val != null)
		{
		  try{
			// Text that is not an int, such as "abc" or a value outside the int range, yields def.
			return Integer.parseInt(val);
		  } catch(NumberFormatException e){
		  	return def;
		  }
	    } 
		
		return def;
	}

	public boolean equals(Object rhs){
		// rhs must be an instance of this object's runtime class. Equality then depends on the
		// workspace file when this object has one, and on the io file otherwise; a missing file on
		// the other side gives false.
		if (!getClass().isInstance(rhs))
			return false;
		ScreenRoot fd = (ScreenRoot) rhs;
		if (file != null)
			return fd.file != null ? file.equals(fd.file) : false;
		return fd.iofile != null ? iofile.equals(fd.iofile) : false;
	}
	public int hashCode(){
		if (file != null)
			return file.hashCode();
		return iofile != null ? iofile.hashCode() : 0;
	}
	protected void loadOldProps() {}

	public void disableReleaseCheck() {
		// The flag is read and cleared by the next getVelteraRelease() call.
		PluginUtilities.setResourcePersistentProperty(getFile(), "releaseCheckDisabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
