/* Stand-in for the velteRa COBOL editor plug-in's compile options panel, which is not served: the
 * panel on which the workspace initialization wizard sets the compiler options that velteRa projects
 * start from, kept in the editor plug-in's preference store. */
package com.veltera.plugins.editor.wizards;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The compiler options of each settings section (the section "All" applies to every program),
 * each shown and edited as a compiler command line such as {@code -ca -cnlz -ce=cbl}. An option
 * whose key ends with {@code =} takes a value; any other option is a switch, set by the value
 * {@value #OPTION_TRUE} and removed by {@value #OPTION_FALSE}. A section's command line is kept in
 * the preference {@value #PREFERENCE_PREFIX}&lt;section&gt;.
 */
public class ProjectSettingsPanel extends Composite {

	/** Value that turns a switch on. */
	private static final String OPTION_TRUE = "___veltera.option.true"; //$NON-NLS-1$
	/** Value that turns a switch off. */
	private static final String OPTION_FALSE = "___veltera.option.false"; //$NON-NLS-1$
	/** Prefix of the preference that holds a section's compiler options. */
	private static final String PREFERENCE_PREFIX = "veltera.compileroptions."; //$NON-NLS-1$
	/** The section whose options apply to every program. */
	private static final String ALL_SECTION = "All"; //$NON-NLS-1$

	private final IPreferenceStore store;
	private final WizardPage page;
	/** The option field of each section shown, in the order shown. */
	private final Map<String, Text> sections = new LinkedHashMap<String, Text>();

	public ProjectSettingsPanel(Composite parent, IPreferenceStore store, WizardPage page) {
		super(parent, SWT.NONE);
		this.store = store;
		this.page = page;
		setLayout(new GridLayout(2, false));
		Label intro = new Label(this, SWT.WRAP);
		intro.setText("Compiler options that new velteRa projects start from, as on the compiler's command line:"); //$NON-NLS-1$
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		intro.setLayoutData(data);
		getSectionField(ALL_SECTION).setText(store.getString(PREFERENCE_PREFIX + ALL_SECTION));
	}

	/**
	 * The field of a section, added to the panel on first use.
	 */
	private Text getSectionField(String section) {
		Text field = sections.get(section);
		if (field == null) {
			new Label(this, SWT.NONE).setText(ALL_SECTION.equals(section)
					? "Compiler options:" : "Compiler options (" + section + "):"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			field = new Text(this, SWT.BORDER);
			field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			field.addModifyListener(e -> validate());
			sections.put(section, field);
			layout(true, true);
		}
		return field;
	}

	/**
	 * Sets one compiler option of a section: a switch is added with {@value #OPTION_TRUE} and
	 * removed with {@value #OPTION_FALSE}; an option ending with = gets the value.
	 */
	public void setCompilerOptionValue(String section, String key, String value) {
		Text field = getSectionField(section);
		Map<String, String> options = parse(field.getText());
		if (OPTION_FALSE.equals(value) || value == null) {
			options.remove(key);
		} else {
			options.put(key, value);
		}
		field.setText(format(options));
	}

	/**
	 * Puts every section back to the options the preference store has by default.
	 */
	public void performDefaults() {
		for (Map.Entry<String, Text> entry : sections.entrySet()) {
			entry.getValue().setText(store.getDefaultString(PREFERENCE_PREFIX + entry.getKey()));
		}
	}

	/**
	 * Writes the options of every section into the preference store.
	 */
	public void store() {
		for (Map.Entry<String, Text> entry : sections.entrySet()) {
			store.setValue(PREFERENCE_PREFIX + entry.getKey(), format(parse(entry.getValue().getText())));
		}
	}

	/**
	 * Every option of a command line starts with '-'; the page shows the first one that does not.
	 */
	private void validate() {
		for (Text field : sections.values()) {
			for (String token : tokens(field.getText())) {
				if (!token.startsWith("-")) { //$NON-NLS-1$
					page.setErrorMessage("'" + token + "' is not a compiler option: options start with '-'"); //$NON-NLS-1$ //$NON-NLS-2$
					page.setPageComplete(false);
					return;
				}
			}
		}
		page.setErrorMessage(null);
		page.setPageComplete(true);
	}

	/**
	 * Reads a command line into its options in order: "-ce=cbl" gives the key "-ce=" with the
	 * value "cbl", "-ca" the switch "-ca".
	 */
	private static Map<String, String> parse(String commandLine) {
		Map<String, String> options = new LinkedHashMap<String, String>();
		for (String token : tokens(commandLine)) {
			int eq = token.indexOf('=');
			if (eq >= 0) {
				options.put(token.substring(0, eq + 1), token.substring(eq + 1));
			} else {
				options.put(token, OPTION_TRUE);
			}
		}
		return options;
	}

	/**
	 * Writes options as a command line; a value holding blanks is quoted.
	 */
	private static String format(Map<String, String> options) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> option : options.entrySet()) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(option.getKey());
			if (option.getKey().endsWith("=")) { //$NON-NLS-1$
				String value = option.getValue();
				sb.append(value.indexOf(' ') >= 0 || value.indexOf('\t') >= 0 ? '"' + value + '"' : value);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits a command line at blanks outside double quotes; the quotes are dropped.
	 */
	private static List<String> tokens(String commandLine) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		boolean inToken = false;
		for (char c : commandLine.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				inToken = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inToken) {
					tokens.add(current.toString());
					current.setLength(0);
					inToken = false;
				}
			} else {
				current.append(c);
				inToken = true;
			}
		}
		if (inToken) {
			tokens.add(current.toString());
		}
		return tokens;
	}
}
