/*
 * Validates a class name typed into a property. A name in double quotes is treated as a Java class
 * and checked through the project class loader. An unquoted name must be a COBOL class known to
 * the repository. Empty text is always accepted, and null from isValid means valid.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ICellEditorValidator;

public class CobolClassValidator implements ICellEditorValidator {
	private Repository rep;
	private ProjectClassLoader loader;

	public CobolClassValidator(Repository rep, ProjectClassLoader loader) {
		this.rep = rep;
		this.loader = loader;
	}
	
	public String isValid(Object value) {
		String class_name = (value == null) ? null : value.toString();
		if ((class_name ==null) || (class_name.length() == 0))
			return null;

		// The quotes are stripped, a trailing "..." becomes "[]", and then every trailing "[]" is
		// removed, so a quoted String... or String[][] is checked as String.
		if (class_name.startsWith("\"") && class_name.endsWith("\"")) {
			String unquoted;
			if (class_name.length()<=2) {
				unquoted = "";					
			} else {
				unquoted = class_name.substring(1, class_name.length()-1);
			}
			if (unquoted.endsWith("...")) {
				unquoted = unquoted.substring(0, unquoted.length()-3) + "[]";
			}
			while (unquoted.endsWith("[]")) {
				unquoted = unquoted.substring(0, unquoted.length()-2);
			}
			try {
				PluginUtilities.checkClassName(unquoted, loader);
			} catch (Throwable th) {
				// Primitive names fail the class check but are still accepted, so a quoted int[]
				// passes.
				if (!isPrimitive(unquoted)) {
					return th.toString();
				}					
			}
		} else {
			IProject project;
			if (loader != null) {
				project = loader.getProject();
			} else {
				project = null;
			}
			// With no repository, an unquoted name is not checked at all.
			if ((rep != null) && !rep.containsCobolClass(class_name,
				project))	{
				return "Cobol Class Name not found: '"+class_name+"'";
			}
		}
		return null;
	}
	
	private boolean isPrimitive(String unquoted) {
		return unquoted.equals("byte") || unquoted.equals("short") || unquoted.equals("int")
				|| unquoted.equals("long") || unquoted.equals("float")
				|| unquoted.equals("double") || unquoted.equals("char")
				|| unquoted.equals("boolean");
	}
}
