/* Stand-in for the velteRa COBOL editor plug-in's look-and-feel descriptor, which is not served: the
 * name and class of a Swing look and feel. */
package com.veltera.plugins.editor.lafs;

public class LookAndFeelDescriptor {
	private final String name;
	private final String className;

	public LookAndFeelDescriptor(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LookAndFeelDescriptor && className.equals(((LookAndFeelDescriptor) o).className);
	}

	@Override
	public int hashCode() {
		return className.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
