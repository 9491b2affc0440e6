/*
 * A Swing look and feel known to the screen painter: its name and class, as the editor plug-in
 * describes one, plus the jar it is loaded from. A standard look and feel, one installed in the
 * Java runtime, has no library. Descriptors are equal when they name the same class, so a look and
 * feel found in a jar is not listed again when it is already known. LookAndFeelManager writes the
 * descriptors with BeanWriter, which rebuilds them through the constructor from the three
 * properties named on it.
 */
package com.veltera.screenpainter.lafs;

import java.beans.ConstructorProperties;

public class LookAndFeelDescriptor extends com.veltera.plugins.editor.lafs.LookAndFeelDescriptor {

	private final String libraryName;

	/**
	 * @param name the look and feel's name
	 * @param className the look and feel's class
	 * @param libraryName the path of the jar holding the class, or null for a standard look and
	 *        feel
	 */
	@ConstructorProperties({ "name", "className", "libraryName" })
	public LookAndFeelDescriptor(String name, String className, String libraryName) {
		super(name, className);
		this.libraryName = libraryName;
	}

	/**
	 * @return the path of the jar holding the look and feel, or null for a standard one
	 */
	public String getLibraryName() {
		return libraryName;
	}

	/**
	 * @return true when the look and feel comes with the Java runtime rather than from a jar
	 */
	public boolean isStandardLookAndFeel() {
		return libraryName == null;
	}
}
