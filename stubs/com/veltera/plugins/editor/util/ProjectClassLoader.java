/* Stand-in for the velteRa COBOL editor plug-in's project class loader, which is not served: a class
 * loader over the Java class path of a velteRa project. What the project does not have comes from
 * this plug-in's own loader, so compiler and runtime classes (com.veltera.compiler.*,
 * com.veltera.rts.*) are found among the stand-ins that exist. */
package com.veltera.plugins.editor.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class ProjectClassLoader extends URLClassLoader {

	static {
		registerAsParallelCapable();
	}

	private final IProject project;

	/**
	 * @param project the project whose class path it is
	 * @param classPath the class path entries: jar files and class folders
	 */
	public ProjectClassLoader(IProject project, File[] classPath) {
		super(toUrls(classPath), ProjectClassLoader.class.getClassLoader());
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	private static URL[] toUrls(File[] classPath) {
		List<URL> urls = new ArrayList<URL>();
		for (File f : classPath) {
			try {
				urls.add(f.getAbsoluteFile().toURI().toURL());
			} catch (MalformedURLException e) {
				// an entry that is no path is left out
			}
		}
		return urls.toArray(new URL[urls.size()]);
	}

	@Override
	public String toString() {
		return "ProjectClassLoader[" + (project != null ? project.getName() : "") + "]";
	}
}
