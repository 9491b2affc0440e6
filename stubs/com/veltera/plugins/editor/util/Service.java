/* Stand-in for the velteRa COBOL editor plug-in's service helper, which is not served: it reads the
 * service bridge settings (veltera.compiler.servicebridge.*), analyses a COBOL program with the
 * compiler to find the service directives it already carries and the LINKAGE items it takes, and
 * rewrites the program with the directives of the new settings. A directive is a comment line
 * "*>SERVICE key=value" (and "*>SERVICE PARAMETERS name ...") put before the first line of the
 * program, so a compiler that does not know it reads a comment. */
package com.veltera.plugins.editor.util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IDataDivision;
import com.veltera.interfaces.compiler.IDataSection;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.plugins.editor.util.intf.Factory;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class Service {

	/** The switch of the service bridge; every service setting starts with it. */
	private static final String BRIDGE = "veltera.compiler.servicebridge";
	/** What starts a directive line after the comment marker. */
	private static final String DIRECTIVE = "*>SERVICE ";
	private static final String PARAMETERS = "PARAMETERS";

	/** Keys of the map getCobolSource fills and setServiceDirectives and saveFile use. */
	private static final String PATH = "path";
	private static final String CHARSET = "charset";
	private static final String LINES = "lines";

	private final ICompiler compiler;

	/**
	 * @param runtime the runtime the services run on (the stand-in needs nothing from it)
	 * @param compiler the compiler programs are analysed with
	 */
	public Service(Factory.VelteraRuntime runtime, ICompiler compiler) {
		this.compiler = compiler;
	}

	/** Whether a setting name belongs to the service bridge. */
	public static boolean isServiceProperty(String name) {
		return name != null && (name.equals(BRIDGE) || name.startsWith(BRIDGE + "."));
	}

	/** A setting's value, "" when it is not set. */
	public String getProperty(Properties properties, String key) {
		String value = properties != null ? properties.getProperty(key) : null;
		return value != null ? value.trim() : "";
	}

	/** A switch setting: on for "1", "true", "yes" or "on" in any case. */
	public boolean getBooleanProperty(Properties properties, String key) {
		String value = getProperty(properties, key).toLowerCase();
		return value.equals("1") || value.equals("true") || value.equals("yes") || value.equals("on");
	}

	/**
	 * Analyses the program with the project's syntax checking options (plus the given ones: a key
	 * ending in '=' with its value, any other key alone). The service directives the source
	 * already has go into additionalProps, the names of its LINKAGE items (the service's
	 * parameters) into symbols, upper case name to PICTURE (or USAGE). Null when the program
	 * cannot be read.
	 */
	public IPcc analyzeProgram(Properties options, Properties additionalProps, HashMap symbols, IFile file) {
		IProject project = file.getProject();
		String text;
		try {
			text = new String(Files.readAllBytes(file.getLocation().toFile().toPath()), Charset.forName(PluginUtilities.getCharset(file)));
		} catch (IOException | RuntimeException e) {
			PluginUtilities.log(e.getMessage(), e);
			return null;
		}
		for (String line : text.split("\r\n|\r|\n")) {
			String[] directive = parseDirective(line);
			if (directive != null && !PARAMETERS.equals(directive[0])) {
				additionalProps.setProperty(directive[0], directive[1]);
			}
		}
		List<String> opts = new ArrayList<String>();
		String mode = PluginUtilities.getCurrentSettingMode(project);
		String sourcePath = PluginUtilities.getSourcePath(project, mode);
		for (String o : PluginUtilities.getSyntaxCheckingOptions(project, file, sourcePath, compiler)) {
			opts.add(o);
		}
		if (options != null) {
			for (String key : options.stringPropertyNames()) {
				opts.add(key.endsWith("=") ? key + options.getProperty(key) : key);
			}
		}
		String fileName = file.getLocation().toOSString();
		IPcc pcc = PluginUtilities.pccAnalyze(fileName, compiler.newOptionList(opts.toArray(new String[opts.size()])),
				sourcePath, compiler.newErrorsForCodeAnalyzer(), new StringReader(text), project, null, null, null);
		IPcc program = pcc != null ? pcc.getCobolProgram() : null;
		IDataDivision data = program != null ? program.getDataDivision() : null;
		IDataSection linkage = data != null ? data.getLinkageSection() : null;
		IVariableDeclarationList list = linkage != null ? linkage.getVariableDeclarationList() : null;
		if (list != null) {
			for (IVariableDeclaration v = list.getFirst(); v != null; v = list.getNext()) {
				if (v.getName() != null && !"FILLER".equalsIgnoreCase(v.getName())) {
					String type = v.getPicture() != null ? v.getPicture() : v.getUsage();
					symbols.put(v.getName().toUpperCase(), type != null ? type : "");
				}
			}
		}
		return pcc;
	}

	/**
	 * Reads the program at path into newFile (its lines, path and charset) for
	 * setServiceDirectives and saveFile, and returns its text. The source format of the program
	 * comes from the first preprocessor in parameters, when there is one.
	 */
	public static String getCobolSource(String path, HashMap newFile, Vector parameters) {
		File f = new File(path);
		IFile workspaceFile = PluginUtilities.getFileForLocation(path);
		String charset = workspaceFile != null ? PluginUtilities.getCharset(workspaceFile) : Charset.defaultCharset().name();
		String text;
		try {
			text = new String(Files.readAllBytes(f.toPath()), Charset.forName(charset));
		} catch (IOException e) {
			PluginUtilities.log(e.getMessage(), e);
			text = "";
		}
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("\r\n|\r|\n", -1)) {
			lines.add(line);
		}
		if (lines.size() > 1 && lines.get(lines.size() - 1).length() == 0) {
			lines.remove(lines.size() - 1);
		}
		newFile.put(PATH, path);
		newFile.put(CHARSET, charset);
		newFile.put(LINES, lines);
		return text;
	}

	/**
	 * Puts the directives of the settings (properties win over additionalProps, only service
	 * settings, nothing when the bridge is off) and the parameter list from symbols into the
	 * program read by getCobolSource, in place of the directives it had. The result stays in
	 * newFile until saveFile writes it.
	 */
	public void setServiceDirectives(Properties properties, Properties additionalProps, String source,
			HashMap newFile, Vector parameters, HashMap symbols) {
		List<String> lines = (List<String>) newFile.get(LINES);
		if (lines == null) {
			lines = new ArrayList<String>();
			for (String line : source.split("\r\n|\r|\n")) {
				lines.add(line);
			}
		}
		List<String> kept = new ArrayList<String>();
		for (String line : lines) {
			if (parseDirective(line) == null) {
				kept.add(line);
			}
		}
		Map<String, String> settings = new TreeMap<String, String>();
		if (additionalProps != null) {
			for (String key : additionalProps.stringPropertyNames()) {
				if (isServiceProperty(key)) {
					settings.put(key, additionalProps.getProperty(key));
				}
			}
		}
		if (properties != null) {
			for (String key : properties.stringPropertyNames()) {
				if (isServiceProperty(key)) {
					settings.put(key, properties.getProperty(key));
				}
			}
		}
		Properties merged = new Properties();
		merged.putAll(settings);
		List<String> directives = new ArrayList<String>();
		if (getBooleanProperty(merged, BRIDGE)) {
			String prefix = isFixedFormat(parameters, kept) ? "      " : "";
			for (Map.Entry<String, String> e : settings.entrySet()) {
				if (e.getValue() != null && e.getValue().length() > 0) {
					directives.add(prefix + DIRECTIVE + e.getKey() + "=" + e.getValue());
				}
			}
			if (symbols != null && !symbols.isEmpty()) {
				StringBuilder sb = new StringBuilder(prefix + DIRECTIVE + PARAMETERS);
				for (Object name : new TreeMap(symbols).keySet()) {
					sb.append(' ').append(name);
				}
				directives.add(sb.toString());
			}
		}
		int at = firstCodeLine(kept);
		kept.addAll(at, directives);
		newFile.put(LINES, kept);
	}

	/** Writes the program rewritten by setServiceDirectives back to its file. */
	public static void saveFile(HashMap newFile) {
		String path = (String) newFile.get(PATH);
		List<String> lines = (List<String>) newFile.get(LINES);
		if (path == null || lines == null) {
			return;
		}
		String charset = (String) newFile.get(CHARSET);
		String eol = PluginUtilities.getLineDelimiter();
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line).append(eol);
		}
		try {
			Files.write(new File(path).toPath(), sb.toString().getBytes(Charset.forName(charset != null ? charset : Charset.defaultCharset().name())));
		} catch (IOException e) {
			PluginUtilities.log(e.getMessage(), e);
		}
	}

	/** { key, value } of a directive line, { "PARAMETERS", names } for the parameter list, else null. */
	private static String[] parseDirective(String line) {
		String t = line.trim();
		if (!t.startsWith(DIRECTIVE)) {
			return null;
		}
		String body = t.substring(DIRECTIVE.length()).trim();
		if (body.startsWith(PARAMETERS + " ") || body.equals(PARAMETERS)) {
			return new String[] { PARAMETERS, body.substring(PARAMETERS.length()).trim() };
		}
		int eq = body.indexOf('=');
		if (eq <= 0) {
			return null;
		}
		return new String[] { body.substring(0, eq).trim(), body.substring(eq + 1).trim() };
	}

	/**
	 * Whether the program is in fixed format: as its preprocessor says, else when its first code
	 * line has the sequence area.
	 */
	private static boolean isFixedFormat(Vector parameters, List<String> lines) {
		if (parameters != null) {
			for (Object o : parameters) {
				if (o instanceof IPreProcessor) {
					return ((IPreProcessor) o).getFormat() == 1;
				}
			}
		}
		int at = firstCodeLine(lines);
		return at < lines.size() && lines.get(at).startsWith("      ");
	}

	/** Index of the first line that is neither blank nor a comment nor a compiler directive. */
	private static int firstCodeLine(List<String> lines) {
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			String t = line.trim();
			if (t.length() == 0 || t.startsWith("*") || t.startsWith(">>") || t.startsWith("$")
					|| (line.length() > 6 && line.substring(0, 6).trim().length() == 0 && (line.charAt(6) == '*' || line.charAt(6) == '/'))) {
				continue;
			}
			return i;
		}
		return lines.size();
	}
}
