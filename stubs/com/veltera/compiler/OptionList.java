/*
 * Stand-in for the velteRa COBOL compiler's option list, which is not served: the command line
 * options of an analysis. Options ending in '=' carry a value ("-sp=dir1:dir2"); "#xx" given to
 * addOption takes "-xx" away; an argument not starting with '-' names the source file.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IOptionListForCodeAnalyzer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OptionList implements IOptionListForCodeAnalyzer {

	private final List<String> options = new ArrayList<>();

	public OptionList(String[] options) {
		if (options != null) {
			for (String o : options) {
				addOption(o);
			}
		}
	}

	static OptionList of(IOptionList o) {
		if (o instanceof OptionList) {
			return (OptionList) o;
		}
		OptionList l = new OptionList(null);
		if (o != null) {
			for (String s : o.getAll().split(" ")) {
				l.addOption(s);
			}
		}
		return l;
	}

	@Override
	public void addOption(String option) {
		if (option == null || option.isEmpty()) {
			return;
		}
		if (option.startsWith("#")) {
			String name = "-" + option.substring(1);
			options.removeIf(o -> o.equals(name) || (name.endsWith("=") && o.startsWith(name)));
			return;
		}
		if (!option.contains("=")) {
			options.remove(option);
		}
		options.add(option);
	}

	@Override
	public String getOption(String option) {
		String value = null;
		for (String o : options) {
			if (option.endsWith("=") ? o.startsWith(option) : o.equals(option)) {
				String v = o.substring(option.length());
				// a value option given more than once adds to the path list
				value = value == null ? v : v.isEmpty() ? value : value.isEmpty() ? v : value + File.pathSeparator + v;
			}
		}
		return value;
	}

	boolean isSet(String option) {
		return getOption(option) != null;
	}

	/** The argument that is no option: the source file name, null when none. */
	String getSourceName() {
		String name = null;
		for (String o : options) {
			if (!o.startsWith("-")) {
				name = o;
			}
		}
		return name;
	}

	@Override
	public String getAll() {
		return String.join(" ", options);
	}
}
