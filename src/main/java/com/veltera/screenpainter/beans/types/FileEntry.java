/*
 * A copy file taken into a program section: its path (project-relative for files of the project,
 * absolute otherwise), its file name, the compiler options chosen for it and, when the file was
 * imported, its contents. A linked file keeps no contents and is generated as a copy statement, so
 * a null body is what marks an entry as linked. A REPLACING phrase travels among the options as
 * "--replacing=" followed by the phrase. Two entries are equal when they name the same file with
 * the same replacing phrase, which keeps the entry lists free of duplicates.
 */
package com.veltera.screenpainter.beans.types;

import java.util.Objects;

public class FileEntry {

	/**
	 * The program section an entry is generated into.
	 */
	public enum Type {
		SELECT,
		FD,
		DECLARATIVES
	}

	private String path;
	private String filename;
	private String body;
	private String[] options;

	/**
	 * For bean persistence; the properties are filled by the setters.
	 */
	public FileEntry() {
	}

	public FileEntry(String path, String filename, String body, String[] options) {
		this.path = path;
		this.filename = filename;
		this.body = body;
		setOptions(options);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * The imported contents, or null for a linked file.
	 */
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * A copy of the compiler options, or null when none were chosen.
	 */
	public String[] getOptions() {
		return options != null ? options.clone() : null;
	}

	public void setOptions(String[] options) {
		this.options = options != null ? options.clone() : null;
	}

	public boolean isLinked() {
		return body == null;
	}

	/**
	 * The text of the "--replacing=" option, or null when the file is copied without REPLACING.
	 */
	public String getReplacingPhrase() {
		return VariableType.getCopyFileReplacingPhrase(options);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FileEntry)) {
			return false;
		}
		FileEntry fe = (FileEntry) obj;
		return Objects.equals(filename, fe.filename)
				&& Objects.equals(getReplacingPhrase(), fe.getReplacingPhrase());
	}

	@Override
	public int hashCode() {
		return Objects.hash(filename, getReplacingPhrase());
	}
}
