package com.veltera.screenpainter;

import com.veltera.plugins.editor.util.InternalErrorException;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Splits a program source into areas delimited by begin and end tag comments, so generated areas
 * can be regenerated while user text between them is kept.
 */
public abstract class AbstractTaggedAreaManager {
	// The lines separator
	protected final String eol = PluginUtilities.getLineDelimiter();

	// Buffer where areas are stored
	protected Vector<TaggedArea> taggedAreas = new Vector<TaggedArea>();

	// Flag to regenerate the whole program
	protected boolean regenerateAll = false;

	/**
	 * Tag name to area id; starts from the subclass's fixed table and grows with report master
	 * paragraph tags.
	 */
	private Map<String, Integer> tagTable = new HashMap<String, Integer>();
	/**
	 * Report master paragraph tags get ids counting up from 101, kept apart from the fixed ids.
	 */
	private int reportTaggedAreaProg = 100;
	private IFile programIFile;
	private File programFile;	

	/** 
	 * Main constructor
	 * @param programIFile program IFile
	 */	
	
	public AbstractTaggedAreaManager(IFile programIFile) {
	    this.programIFile = programIFile;
		tagTable.putAll(getFixedTagTable());

		// If the program doesn't exist, the whole regeneration is needed
		if (!programIFile.exists()) {
			regenerateAll = true;
			return;
		}
		Reader r = null;
		try {
			r = getReader(programIFile);
			readStream(r);
		} catch (CoreException e) {
			throw new InternalErrorException(e.getMessage());
		} finally {
			if (r != null)
				try {
					r.close();
				} catch (IOException ioex) {					
				}
		}
	}
	
	/** 
	 * Main constructor
	 * @param programFile the program file
	 */	
	public AbstractTaggedAreaManager(File programFile) {
		this.programFile = programFile;
		tagTable.putAll(getFixedTagTable());

		// If the program doesn't exist, the whole regeneration is needed
		if (!programFile.exists()) {
			regenerateAll = true;
			return;
		}
		
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(programFile));
			readStream(reader);
		} catch (FileNotFoundException e) {
			throw new InternalErrorException(e.getMessage());
		} finally {		    
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ioex) { 			    
            }
        }
	}
	
	public File getProgramFile() {
	    return programFile;
	}
	
	public IFile getProgramIFile() {
	    return programIFile;
	}

	protected abstract String getEndTag();

	protected abstract String getBeginTag();	
	
	protected abstract String[] getStdTags();

	protected abstract Map<String, Integer> getFixedTagTable();
	
	protected abstract String getReportMasterParaTag();
	
	protected abstract String getReportMasterParaSuffix();
	
	protected void addTaggedArea(TaggedArea ta) {
		taggedAreas.addElement(ta);
	}

	/** 
	 * Retrieve the program Reader
	 * @param programIFile program IFile
	 * @return the Reader Object
	 * @throws CoreException
	 */	
	Reader getReader(IFile programIFile) throws CoreException {
		return new InputStreamReader(programIFile.getContents());					
	}

	/** 
	 * Read the data from Reader and create an internal Vector<br>
	 * of areas.<br>
	 * A new area is allocated for each tagged area.<br> 
	 * The first area is called &quot;initial&quot;
	 */
	void readStream(Reader reader) {
		try {
			BufferedReader br = new BufferedReader(reader);
	
			// The current type counter.
			int currType = 0;
			
			// Build the first area
			TaggedArea currentTaggedArea = new TaggedArea("initial", 0);		
			addTaggedArea(currentTaggedArea);
	
			boolean inTagRegion = false;
			StringBuilder currentUntaggedData = new StringBuilder();
			int currentLineIndex = 1;
			String currentLine = br.readLine();
			TaggedArea newTaggedArea;
			
			while (currentLine != null) {
				String line_lwr = currentLine.toLowerCase();
				if (inTagRegion) {
					if (findTagIndex(line_lwr, getEndTag()) >= 0) {
						currentTaggedArea.setEndLine(currentLineIndex);
						currType++;
						inTagRegion = false;
					} else if ((newTaggedArea = findTaggedArea(line_lwr, currentTaggedArea.getId() != 0 ? currType+1 : currType )) != null) {					    
						currentTaggedArea.setUntaggedData("");
						currentUntaggedData = new StringBuilder();
						currType++;
						currentTaggedArea = newTaggedArea;
						currentTaggedArea.setStartLine(currentLineIndex);
						addTaggedArea(currentTaggedArea);						
					}
				} else {
					if ((newTaggedArea = findTaggedArea(line_lwr, currType)) != null) {
						currentTaggedArea.setUntaggedData(currentUntaggedData.toString());
						currentUntaggedData = new StringBuilder();								    
						currentTaggedArea = newTaggedArea;
						currentTaggedArea.setStartLine(currentLineIndex);
						addTaggedArea(currentTaggedArea);
						currType++;
						inTagRegion = true;
					} else {
                        // add the line to the current "untagged" area
						currentUntaggedData.append(currentLine);
						currentUntaggedData.append(eol);
					}
				}
				currentLine = br.readLine();
				currentLineIndex++;
			}
			// Close last area
			if (!inTagRegion)                   
			    currentTaggedArea.setUntaggedData(currentUntaggedData.toString());

		} catch (IOException ex) {
	
		}
	}
	
	/* 
     * Check if the fragment contains a tag
     * 
     */
	private static int findTagIndex(String frag, String tag) {
        int indext = frag.indexOf(tag);
        if (indext < 1) { // tag not found or in position 0
            return -1;
        }
        switch (indext) {
        case 1: // single *
        case 7: // single * in area B
            if (frag.charAt(indext - 1) != '*')
                return -1;
            break;
        case 2: // *>
            if (!frag.substring(0, 2).equals("*>"))
                return -1;
            break;
        default:
            return -1;
        }
        return indext;
	}

	/* 
	 * Retrieve the next tagged area from current line.
	 * 
	 */
	private TaggedArea findTaggedArea(String line, int idx) {
		String tag;
		int tagIndex = findTagIndex(line, getBeginTag());
		if (tagIndex < 1)
			return null;
		int endValue = line.indexOf(' ', tagIndex + getBeginTag().length());
		if (endValue < 0)
			endValue = line.length();

		String[] stdTags = getStdTags();
		tag = line.substring(tagIndex + getBeginTag().length(), endValue);
		int startIdx = idx % stdTags.length;
		int currP = startIdx;
		while (true) {
			if (tag.matches(stdTags[currP])) {
				return new TaggedArea(tag, getTagId(tag));
			}
		    if (++currP == stdTags.length)
		    	currP = 0;
			if (currP == startIdx)
				return null;
		}
	}
	/**
	 * Get the regenerateAll flag
	 * @return boolean
	 */
	public boolean isRegenerateAll() {
		return regenerateAll;
	}
	/**
	 * Retrieve the area array extracted from the program
	 * @return the area array
	 */
	public TaggedArea[] getTaggedAreas() {
		return taggedAreas.toArray(new TaggedArea[taggedAreas.size()]);
	}
	
	// Associate a new Id to each new tag
	protected int getTagId(String tag) {
		Integer ret = tagTable.get(tag);
        if (ret == null && getReportMasterParaTag() != null && tag.matches(getReportMasterParaTag())) {
            ret = ++reportTaggedAreaProg;
            tagTable.put(tag, ret);
        }
		return (ret != null) ? ret.intValue() : 0;
	}
}
