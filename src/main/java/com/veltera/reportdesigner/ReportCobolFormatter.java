/*
 * Extends CobolFormatter with two properties, an I/O file class name and an Eclipse project, which
 * this class only stores and returns. Its constructor passes the source-format flag and line
 * length on, adding the plugin's line delimiter.
 */
package com.veltera.reportdesigner;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class ReportCobolFormatter extends CobolFormatter {
    /**
     * Stays null until the setter is called; this class reads it only in the getter.
     */
    private String ioFileClassName;
    private IProject project;

	public ReportCobolFormatter(boolean sourceFormat, int lineLength){
		super(sourceFormat,lineLength,PluginUtilities.getLineDelimiter());
	}
    /**
     * @return IoFileClassName 
     */
    public String getIoFileClassName() {
        return ioFileClassName;
    }

    /**
     * @param ioFileClassName 
     */
    public void setIoFileClassName(String ioFileClassName) {
        this.ioFileClassName = ioFileClassName;
    }
    /**
     * @return Project 
     */
    public IProject getProject() {
        return project;
    }

    /**
     * @param project 
     */
    public void setProject(IProject project) {
        this.project = project;
    }

}
