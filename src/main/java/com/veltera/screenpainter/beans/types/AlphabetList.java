/*
 * Holds two independent lists, alphabets and file entries, behind array-based getters and setters.
 * Alphabets accept duplicates and are removed by equals. File entries are kept unique by equals,
 * with a re-added entry moved to the end, but removeFileEntry finds its target by file name.
 */
package com.veltera.screenpainter.beans.types;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlphabetList {
	private List<FileEntry> fileEntries=new ArrayList<FileEntry>();
	private List<Alphabet> alphabets=new ArrayList<Alphabet>();
	
	public AlphabetList() { 
	}

	/**
	 * @return Returns the alphabets.
	 */
	public Alphabet[] getAlphabets() {
		// Returns a new array each time, so changing the array does not change the list.
		return alphabets.toArray(new Alphabet[alphabets.size()]);
	}
	/**
	 * @param values The alphabets to set.
	 */
	public void setAlphabets(Alphabet[] values) {
                alphabets.clear();
		// A null array throws here after the list has already been cleared, while setFileEntries
		// treats null as an empty array.
		for (Alphabet c : values) {
			alphabets.add(c);
		}

	}
	
	public void addAlphabet(Alphabet alphabet) {
		this.alphabets.add(alphabet);
	}
	
	public void removeAlphabet(Alphabet alphabet) {
		this.alphabets.remove(alphabet);
	}	

	public FileEntry[] getFileEntries() {
		return fileEntries.toArray(new FileEntry[fileEntries.size()]);
	}

	public void setFileEntries(FileEntry[] values) {
		fileEntries.clear();
		if(values!=null) {
			for (int i = 0; i < values.length; i++) {
				addFileEntry(values[i]);
			}
		}
	}
	
	public void addFileEntry(FileEntry value) {
		// Removing an equal entry before adding keeps the entries unique and moves a re-added one
		// to the end.
		if(fileEntries.contains(value)) {
			fileEntries.remove(value);
		}
		fileEntries.add(value);
	}
	
	private FileEntry getFileEntry(String path) {
		for (Iterator<FileEntry> iterator = fileEntries.iterator(); iterator.hasNext();) {
			FileEntry fentry = iterator.next();
			if(fentry.getFilename().equals(path)) {
				return fentry;
			}
		}
		return null;
	}
	
	public void removeFileEntry(FileEntry value) {
		// Matching is by file name, so an entry that is not equal to the argument but has the same
		// name is removed; only the first match goes.
		FileEntry fileEntry = getFileEntry(value.getFilename());
		if(fileEntry!=null) {
			fileEntries.remove(fileEntry);
		}
	}
}
