/*
 * Holds the file-related parts of a screen program: FD, SL and declarative file entries, their
 * definition blocks, data sets and per-FD attributes. FD entries are wrapped so that the variable
 * list parsed from their copy is computed on first request and cached. Entry lists use
 * replace-then-append, so re-adding an equal entry moves it to the end. Data sets and attributes
 * are looked up by name, ignoring case.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.filedesigner.fileimport.Fd;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class FileSection {

	/**
	 * Pairs an FD entry with its cached variable list. Equality compares only the entry, so list
	 * contains and remove ignore the cache.
	 */
	static class FDObj {
		FileEntry fEntry;
		VariableTypeList vtList;

		FDObj(FileEntry fEntry) {
			this.fEntry = fEntry;
		}

		public boolean equals(Object obj) {
			FDObj _obj = (FDObj) obj;
			return fEntry.equals(_obj.fEntry);
		}
	}
	/**
	 * Free-form definition blocks for the FD, SL and declarative sections, each created with its
	 * own tag.
	 */
	private DataDefinition fdDefinitions = new DataDefinition("fde"); //$NON-NLS-1$
	private DataDefinition slDefinitions = new DataDefinition("sle"); //$NON-NLS-1$
	private DataDefinition declDefinitions = new DataDefinition("dcle"); //$NON-NLS-1$
	
	private List<FDObj> fdEntries = new ArrayList<FDObj>();
	private List<FileEntry> slEntries = new ArrayList<FileEntry>();
	private List<FileEntry> declEntries = new ArrayList<FileEntry>();
	/**
	 * Keyed by the FD name in lower case, so lookups ignore case.
	 */
	private Map<String, FDAttributes> fdAttributes = new HashMap<String,FDAttributes>();
	private DataSetList dataSets = new DataSetList();

	/**
	 * Copies the entries into a new array in list order; the cached variable lists are not
	 * exposed.
	 */
	public FileEntry[] getFDEntries() {
		FileEntry[] ret = new FileEntry[fdEntries.size()];
		int i = 0;
		for (FDObj obj : fdEntries) {
			ret[i++] = obj.fEntry;
		}
		return ret;
	}

	/**
	 * Clears first, so cached variable lists are dropped. A null array just empties the list;
	 * duplicates in the input keep only the last position.
	 */
	public void setFDEntries(FileEntry[] fdEntries) {
		this.fdEntries.clear();
		if (fdEntries != null){
			for (int i = 0; i < fdEntries.length; i++) {
				addFDEntry(fdEntries[i]);
			}
		}
	}

	/**
	 * An equal entry is removed and the new one appended, so [A, B] plus an A' equal to A becomes
	 * [B, A']. The cached variables are discarded and will be reparsed.
	 */
	public void addFDEntry(FileEntry fdEntry) {
		FDObj fdObj = new FDObj(fdEntry);
		if (fdEntries.contains(fdObj)) {
			fdEntries.remove(fdObj);
		}
		fdEntries.add(fdObj);
	}
	/**
	 * Same replacement, but seeds the cache so the copy is not parsed later.
	 */
	public void addFDEntry(FileEntry fdEntry,VariableTypeList vtList) {
		FDObj fdObj = new FDObj(fdEntry);
		fdObj.vtList = vtList;
		if (fdEntries.contains(fdObj)) {
			fdEntries.remove(fdObj);
		}
		fdEntries.add(fdObj);
	}

	/**
	 * Matches on filename plus replacing phrase rather than FileEntry.equals, returning the first
	 * match or null.
	 */
	private FDObj getFDEntry(String fname, String replacingPhrase) {
		for (FDObj obj : fdEntries) {
			if (obj.fEntry.getFilename().equals(fname)
					&& PluginUtilities.equals(obj.fEntry.getReplacingPhrase(),
							replacingPhrase)) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Removes only the first entry whose filename and replacing phrase match.
	 */
	public void removeFDEntry(FileEntry fdEntry) {
		FDObj fdEntryObj = getFDEntry(fdEntry.getFilename(), fdEntry.getReplacingPhrase());
		if (fdEntryObj != null) {
			fdEntries.remove(fdEntryObj);
		}
	}

	public FileEntry[] getSLEntries() {
		return slEntries.toArray(new FileEntry[slEntries.size()]);
	}

	public void setSLEntries(FileEntry[] slEntries) {
		this.slEntries.clear();
		if (slEntries != null){
			for (int i = 0; i < slEntries.length; i++) {
				addSLEntry(slEntries[i]);
			}
		}
	}

	/**
	 * Same replace-then-append rule as the FD entries.
	 */
	public void addSLEntry(FileEntry slEntry) {
		if (slEntries.contains(slEntry)) {
			slEntries.remove(slEntry);
		}
		slEntries.add(slEntry);
	}

	/**
	 * Matches on filename only, so SL entries with the same filename are treated as one here.
	 */
	private FileEntry getSLEntry(String fname) {
		for (FileEntry entry : slEntries) {
			if (entry.getFilename().equals(fname)) {
				return entry;
			}
		}
		return null;
	}

	public void removeSLEntry(FileEntry slEntry) {
		FileEntry fEntry = getSLEntry(slEntry.getFilename());
		if (fEntry != null) {
			slEntries.remove(fEntry);
		}
	}

	public FileEntry[] getDeclarativeEntries() {
		return declEntries.toArray(new FileEntry[declEntries.size()]);
	}

	public void setDeclarativeEntries(FileEntry[] declEntries) {
		this.declEntries.clear();
		if (declEntries != null){
			for (int i = 0; i < declEntries.length; i++) {
				addDeclarativeEntry(declEntries[i]);
			}
		}
	}

	public void addDeclarativeEntry(FileEntry declEntry) {
		if (declEntries.contains(declEntry)) {
			declEntries.remove(declEntry);
		}
		declEntries.add(declEntry);
	}

	private FileEntry getDCEntry(String fname) {
		for (FileEntry entry : declEntries) {
			if (entry.getFilename().equals(fname)) {
				return entry;
			}
		}
		return null;
	}

	public void removeDeclarativeEntry(FileEntry declEntry) {
		FileEntry fEntry = getDCEntry(declEntry.getFilename());
		if (fEntry != null) {
			declEntries.remove(fEntry);
		}
	}

	/**
	 * Returns the index of the first data set whose FD name matches ignoring case, or -1 when none
	 * does.
	 */
	public int findFDName(String fdName){
	for (int i=0; i<dataSets.getSettingCount(); i++) {
			if (((DataSet)dataSets.getSettingAt(i)).getFDName().equalsIgnoreCase(fdName) ) {
				return i;
			}
		}
		return -1;
	}
	
	public void addDataSet(int ind,DataSet set){
		dataSets.addSetting(ind,set);
	}

	public void addDataSet(DataSet set){
		dataSets.addSetting(set);
	}

	/**
	 * Matches on the data set's own name, ignoring case, and returns -1 when none matches.
	 */
	public int findDataSet(String name){
		for (int i=0; i<dataSets.getSettingCount(); i++) {
			if (((DataSet)dataSets.getSettingAt(i)).getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Removes only the first data set with a matching name and returns its former index, or -1.
	 */
	public int removeDataSet(DataSet set){
		int i = findDataSet(set.getName());
		if (i >= 0) {
			dataSets.removeSetting(i);
		}
		return i;
	}

	public void setDataSets(DataSet[] datasets){
		dataSets.setSettings(datasets);
	}
	
	public DataSet[] getDataSets(){
		DataSet[] ds = new DataSet[dataSets.getSettingCount()];
		dataSets.toArray(ds);
		return ds;
	}

	/**
	 * Returns the held list itself, so changes through it alter this section.
	 */
	public DataSetList getDataSetList() {
		return dataSets;
	}

	/**
	 * "Cust" and "CUST" share one slot; a later add replaces the earlier one.
	 */
	public void addFDAttributes(FDAttributes fdAttr){
		fdAttributes.put(fdAttr.getFDName().toLowerCase(), fdAttr); 
	}

	public void removeFDAttributes(FDAttributes fdAttr){
		fdAttributes.remove(fdAttr.getFDName().toLowerCase()); 
	}
	
	public void removeFDAttributes(String fdName){
		fdAttributes.remove(fdName.toLowerCase()); 

	}
	
	public FDAttributes getFDAttributes(String fdName){
		return fdAttributes.get(fdName.toLowerCase());
	}

	/**
	 * Unlike the entry setters, a null array is not accepted here.
	 */
	public void setFDAttributes(FDAttributes[] fdAttrs) {
		fdAttributes.clear();
		for (int i = 0; i < fdAttrs.length; i++) {
			addFDAttributes(fdAttrs[i]);
		}
	}
	
	/**
	 * Order follows the HashMap, so it is not the insertion order.
	 */
	public FDAttributes[] getFDAttributes() {
		return fdAttributes.values().toArray(new FDAttributes[fdAttributes.size()]);
	}
	
	/**
	 * Parses each entry's copy only when it has no cached list, then keeps the result. The array
	 * lines up with getFDEntries order.
	 */
	public VariableTypeList[] getFDEntryVariables(IProject project) {
		VariableTypeList[] vtLists = new VariableTypeList[fdEntries.size()];
		int i = 0;
		for (FDObj obj : fdEntries) {
			if (obj.vtList == null){
				obj.vtList = analyzeCopy(obj, project);
			}
			vtLists[i++] = obj.vtList;
		}
		return vtLists;
	}

	/**
	 * Not cached: it reparses the whole FD definitions body on every call, passing "FD_Editor" as
	 * the path.
	 */
	public VariableTypeList[] getFDDefinitionsVariables(IProject project) {
		return analyzeCopy(fdDefinitions.getBody(),"FD_Editor",project);
	}

	public DataDefinition getFdDefinitions() {
		return fdDefinitions;
	}

	public void setFdDefinitions(DataDefinition fdDefinitions) {
		this.fdDefinitions = fdDefinitions;
	}

	public DataDefinition getSlDefinitions() {
		return slDefinitions;
	}

	public void setSlDefinitions(DataDefinition slDefinitions) {
		this.slDefinitions = slDefinitions;
	}

	public DataDefinition getDeclDefinitions() {
		return declDefinitions;
	}

	public void setDeclDefinitions(DataDefinition declDefinitions) {
		this.declDefinitions = declDefinitions;
	}
	

	/**
	 * A linked entry passes a null body, leaving its path as the only source given. Only the first
	 * FD's list is kept, and an empty list stands in when parsing yields none.
	 */
	private VariableTypeList analyzeCopy(FDObj fObj, IProject project) {
		String body = null;
		if (!fObj.fEntry.isLinked()) {
			body = fObj.fEntry.getBody();
		}
		VariableTypeList[] vtlList = analyzeCopy(body,fObj.fEntry.getPath(),project);
		return (vtlList != null && vtlList.length >0?vtlList[0]:new VariableTypeList());
	}
	
	/**
	 * Tags each FD's variable list with that FD's name. Any exception is logged to the console
	 * with the exception class's hash as the status code. Null results and failures both give an
	 * empty array.
	 */
	private VariableTypeList[] analyzeCopy(String body,String path, IProject project) {
		VariableTypeList[] vtlList;
		try {
			Fd[] fds = PluginUtilities.analyzeFDs(body, path, project);
			if (fds != null) {
				vtlList = new VariableTypeList[fds.length];
				for (int i = 0; i < fds.length; i++) {
					vtlList[i] = fds[i].getVariableTypeList();
					vtlList[i].setFdName(fds[i].getName());
				}
				return vtlList;
			}
		} catch (Exception e) {
			ConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter", e
					.getClass().hashCode(), e.getMessage(), e));
		}
		return new VariableTypeList[0];
	
	}
}
