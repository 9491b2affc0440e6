/*
 * Maps COBOL class names to class names from two sources: entries set directly, and entries parsed
 * from repository files registered as FileEntry keys. File maps start as null and are parsed by
 * loadFileEntries the first time a lookup method gets a non-null project. After that, the stored
 * project prevents any reparse. Every lookup checks the direct entries first, then each file map
 * in registration order, and skips files whose map is still null. All maps are keyed by COBOL name
 * using PluginUtilities.ignoreCaseComparator.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;

public class Repository {
    /**
     * One mapping from a COBOL class name to a class name.
     */
    public static class Entry {
        private String cobolClassName;
        private String className;
        
        public Entry() {
        }
        
        public Entry(String cobolClassName, String className) {
            this.cobolClassName = cobolClassName;
            this.className = className;
        }
        
        public String getCobolClassName() {
            return cobolClassName;
        }
        
        public void setCobolClassName(String cobolClassName) {
            this.cobolClassName = cobolClassName;
        }
        
        public String getClassName() {
            return className;
        }
        
        public void setClassName(String className) {
            this.className = className;
        }
    }

    /**
     * Direct mappings keyed by COBOL class name. Putting a name that is already present replaces
     * the earlier entry.
     */
    private Map<String, Entry> entries = createEntryMap();
    /**
     * The LinkedHashMap keeps registration order, which decides which file wins when two files map
     * the same class name.
     */
    private Map<FileEntry, Map<String, Entry>> fileEntries = new LinkedHashMap<FileEntry, Map<String,Entry>>();
    /**
     * Set by the first load or by setFileEntries(Map, IProject). While it is non-null,
     * loadFileEntries does nothing.
     */
    private IProject project;
    
    public Entry[] getEntries() {
        return entries.values().toArray(new Entry[entries.size()]);
    }

    /**
     * Replaces every direct entry. When two array elements share a COBOL name, the later one wins.
     */
    public void setEntries(Entry[] entries) {
        this.entries.clear();
        for (Entry e : entries) {
            this.entries.put(e.cobolClassName, e);
        }
    }
    
    public void addEntry(String cobolClassName, String className) {
        Entry e = new Entry(cobolClassName, className);
        entries.put(e.cobolClassName, e);
    }
    
    public void removeEntry(String cobolClassName) {
        entries.remove(cobolClassName);
    }
    
    /**
     * True if the name is found in the direct entries or in any loaded file map. Files with a null
     * map never match.
     */
    public boolean containsCobolClass(String cobolClassName, IProject project) {
        loadFileEntries(project);
        boolean ret = entries.containsKey(cobolClassName);
        if (!ret) {
            for (Map<String, Entry> map : fileEntries.values()) {
                if (map != null && map.containsKey(cobolClassName)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public String getCobolClassName(String className, IProject project) {
        return getCobolClassName(className, false, project);
    }
    
    /**
     * Returns the COBOL name of the first entry whose className equals the argument exactly and
     * case-sensitively, unlike the key lookups. With no match, onlyMapping true gives null;
     * otherwise the name comes from PluginUtilities.getCobolClassName.
     */
    public String getCobolClassName(String className, boolean onlyMapping, IProject project) {
        loadFileEntries(project);
        for (Entry e : entries.values()) {
            if (e.className.equals(className)) {
                return e.cobolClassName;
            }
        }
        for (Map<String, Entry> map : fileEntries.values()) {
            if (map != null) {
                for (Entry e : map.values()) {
                    if (e.className.equals(className)) {
                        return e.cobolClassName;
                    }
                }
            }
        }
        return onlyMapping ? null : PluginUtilities.getCobolClassName(className);
    }

    /**
     * Concatenates the keys of the direct map and then of each file map. A name defined in several
     * places appears once per place.
     */
    public String[] getCobolClassNames(IProject project) {
        loadFileEntries(project);
        List<String> list = new ArrayList<String>();
        for (String s : entries.keySet()) {
            list.add(s);
        }
        for (Map<String, Entry> map : fileEntries.values()) {
            if (map != null) {
                for (String s : map.keySet()) {
                    list.add(s);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }
    
    public FileEntry[] getFileEntries() {
        return fileEntries.keySet().toArray(new FileEntry[fileEntries.size()]);
    }
    
    /**
     * Takes already-parsed maps together with the project, so later loadFileEntries calls skip
     * parsing.
     */
    public void setFileEntries(Map<FileEntry, Map<String, Entry>> fileEntries, IProject project) {
        this.fileEntries.clear();
        this.fileEntries.putAll(fileEntries);
        this.project = project;
    }
    
    /**
     * Registers the files with null maps and leaves project unchanged, so parsing happens only if
     * no project is recorded yet.
     */
    public void setFileEntries(FileEntry[] fileEntries) {
        this.fileEntries.clear();
        if (fileEntries != null) {
            for (FileEntry e : fileEntries) {
                this.fileEntries.put(e, null);
            }
        }
    }
    
    public static TreeMap<String, Entry> createEntryMap() {
        return new TreeMap<String, Entry>(PluginUtilities.ignoreCaseComparator);
    }
    
    /**
     * Parses every registered file at most once: only when a project is given and none is
     * recorded.
     */
    private void loadFileEntries(IProject project) {
        if (project != null && this.project == null) {
            // Al primo giro di chiamata al metodo valorizzo project
            // e carico il contenuto delle entry "esterne"
            this.project = project;
            for (FileEntry fe : fileEntries.keySet()) {
                Entry[] entries = PluginUtilities.analyzeRepository(fe.getPath(), fe.getBody(), fe.getOptions(), project);
                TreeMap<String, Entry> entryMap = createEntryMap();
                for (Entry  e : entries) {
                    entryMap.put(e.cobolClassName, e);
                }
                // Replacing the value of an existing key is not a structural change, so this put
                // is allowed while iterating keySet.
                fileEntries.put(fe, entryMap);
            }
        }
    }
}
