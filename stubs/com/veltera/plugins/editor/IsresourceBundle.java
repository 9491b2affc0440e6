/* Stand-in for the velteRa COBOL editor plug-in's message bundle, which is not served: the labels and
 * messages the plug-ins look up by key, held in a list resource bundle. */
package com.veltera.plugins.editor;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IsresourceBundle {

	private static final ResourceBundle BUNDLE = new Messages();

	private IsresourceBundle() {
	}

	public static ResourceBundle getBundle() {
		return BUNDLE;
	}

	/**
	 * The text for the key; a key the bundle does not hold comes back between exclamation marks, so
	 * a missing message shows up in the user interface instead of failing it.
	 */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	private static class Messages extends ListResourceBundle {
		@Override
		protected Object[][] getContents() {
			return new Object[][] {
				{ "browse_lbl", "Browse..." },
				{ "create_links_lbl", "Create links to the imported files" },
				{ "select_all_lbl", "Select All" },
				{ "deselect_all_lbl", "Deselect All" },
				{ "src_propfile_lbl", "Source properties file" },
				{ "dst_propfile_lbl", "Destination properties file" },
				{ "sel_propfile_lbl", "Select the properties file" },
				{ "not_exist_msg", "does not exist" },
				{ "no_projects_msg", "There is no velteRa project in the workspace" },
				{ "not_veltera_prj_msg", "the project has not the velteRa nature" },
				{ "capitalizeAction.label", "Capitalize" },
				{ "upperCaseAction.label", "To Upper Case" },
				{ "lowerCaseAction.label", "To Lower Case" },
				{ "correctIndentationAction.label", "Correct Indentation" },
				{ "compileAction.label", "Compile" },
				{ "compileAction.tooltip", "Compile the program" },
				{ "compileAction.description", "Compiles the program" },
				{ "compiled_correctly_msg", "Program compiled without errors" },
				{ "cannot_compiled_msg", "The program cannot be compiled correctly, see the Problems view or Error Log view" },
				{ "dont_show_msg", "Do not show this message again" },
				{ "remem_my_dec_msg", "Remember my decision" },
				{ "generate_before_comp_msg", "Generate the program source before compiling?" },
				{ "has_been_mod_msg", "has been modified. Save changes before compiling?" },
				{ "missing_project_msg", "The file does not belong to a project" },
				{ "invalid_sourcefile_msg", "The file is not a source file of a workspace project" },
				{ "file_not_in_src_fld_ext_msg", "The file is not in a source folder of its project" },
				{ "javac_comp_pref_msg", "The Java compiler is not set: set it in the velteRa general preferences" },
			};
		}
	}
}
