/*
 * Holds the in-memory model of a painted program: screen sections, reports, a ResourceRegistry of
 * variables, the file section, event paragraphs, storage data definitions and string properties.
 * load reads serialized objects through BeanReader, sorts them by runtime type and rebuilds the
 * case-insensitive control-name and procedure registries; save writes them back with BeanWriter.
 * Option getters built on mygetBoolean, mygetInt or mygetString read the plugin preference store
 * while the follow-default flag is set. Variable and paragraph lookups merge the program's own
 * registry with cached lists from data layouts, def files, the analyzed COBOL source, external
 * copies and Acu forward variables. loadCobolProg fills the model from COBOL source.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.fileimport.Fd;
import com.veltera.filedesigner.fileimport.Select;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IDataDivision;
import com.veltera.interfaces.compiler.IDataDivisionExtension;
import com.veltera.interfaces.compiler.IDataDivisionExtension2;
import com.veltera.interfaces.compiler.IDataSection;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IFileDescriptor;
import com.veltera.interfaces.compiler.IFileDescriptorExtension;
import com.veltera.interfaces.compiler.IFileDescriptorList;
import com.veltera.interfaces.compiler.IFileSection;
import com.veltera.interfaces.compiler.IKey;
import com.veltera.interfaces.compiler.IKeyExtension;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IOptionListForCodeAnalyzer;
import com.veltera.interfaces.compiler.IParagraph;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.interfaces.compiler.IProcedureDivision;
import com.veltera.interfaces.compiler.IRepository;
import com.veltera.interfaces.compiler.ISelectExtension;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.plugins.editor.util.CopyFileName;
import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.plugins.editor.util.ProjectFileFinder;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.beans.swing.SwingWindow;
import com.veltera.screenpainter.beans.types.Alphabet;
import com.veltera.screenpainter.beans.types.AlphabetList;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MeasuringControl;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.dialogs.AskDeleteVariablesDialog;
import com.veltera.screenpainter.programimport.IsConsolePlugin;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.propertysheet.EventParagraphs;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.propertysheet.VariableListener;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.BeanWriter;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

/**
 * A wrapper to the file (IFile or File) of a program. It wraps all the instances
 * of screen elements that are required in the plugin.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class ScreenProgram
	extends ScreenRoot 
	implements VariableListener {
    
	// Read once per class load; save compares it with "win32" to decide whether the Swing look and
	// feel is swapped while serializing.
	private static final String OS = Platform.getOS();
	
	// Null sorts before any non-null string and two nulls compare equal; non-null strings compare
	// case-insensitively, so "ABC" and "abc" give 0 and a TreeSet built on this comparator keeps
	// only one of them.
	public static final Comparator<String> ignoreCaseComparator = new Comparator<String>() {
		@Override
		public int compare(String o1, String o2) {
			if (o1 != null) {
				if (o2 != null) {
					return o1.compareToIgnoreCase(o2);
				}
				return 1;
			}
			if (o2 != null) return -1;
			return 0;
		}
	};

	// Same case-insensitive ordering without the null guard: compareToIgnoreCase throws
	// NullPointerException if either argument is null, so callers must pass non-null strings.
	public static final Comparator<String> ignoreCaseComparatorNotNull = new Comparator<String>() {
		@Override
		public int compare(String o1, String o2) {
			return o1.compareToIgnoreCase(o2);
		}
	};
	
	/**
	 * veltera program
	 */
	public static final int VELTERA_PROGRAM = 0;
	
	/**
	 * acucobol program
	 */
	public static final int ACUBENCH_PROGRAM = 1;
	
	/**
	 * totem program
	 */
	public static final int TOTEM_PROGRAM = 2;
	
	/**
	 * veltera program imported with acucobol
	 */
	public static final int VELTERA_ACUBENCH_PROGRAM = 3;
	
	/**
	 * veltera program imported with totem
	 */
	public static final int VELTERA_TOTEM_PROGRAM = 4;
	
	/**
	 * Property that identifies the program using all the variables
	 * @see #getUsingVariables()
	 */
	public static final String ALL = "{ALL}";
	
	// Filled lazily from the "veltera.progfile.extvariables" property by getExternalVariables and
	// replaced wholesale by setExternalVariables; lookups are case-insensitive because of the
	// comparator it is built with.
	private TreeSet<String> externalVariables;//caching external variables
	// Same scheme as externalVariables, backed by the "veltera.progfile.extparagraphs" property.
	private TreeSet<String> externalParagraphs;//caching external paragraphs
	// Built once by getExtProgramVars and reused until set back to null; getProgramVariables nulls
	// it on every call, so that path always rebuilds it.
	private Vector<VariableTypeList> extProgramVars;//stores the variables declared outside the painted program
	// One list per entry of VelteraScreenPainterPlugin.DEF_FILES, in the same index order;
	// getExtProgramVars nulls it to force a reload.
	private VariableTypeList[] defFileVariables; //stores the variables declared in the def-files
	// Working, local, thread-local and linkage lists gathered by updateTaggedAreaDeclarations; the
	// scan keeps declarations that isOutsideTaggedAreas accepts, not the ones inside the areas.
	private VariableTypeList[] taggedAreaVariables; //stores the variables in tagged areas
	// One list per file descriptor accepted by isOutsideTaggedAreas, each named with setFdName.
	private VariableTypeList[] taggedAreaFDs; //stores the file descriptors in tagged areas
	// One list per copy file returned by getExternalWorkingCopyFiles, in the same order.
	private VariableTypeList[] extWrkVariables; //stores the working storage variables in external working storage
	// Lower-cased copy file names recorded by the last tagged-area scan; cleared at the start of
	// every scan and by resetTaggedAreaData, and never refilled lazily.
	private Set<String> taggedAreaCopyFiles = new HashSet<>();//caches the copy names in tagged areas
	private Map<String, ParagraphType> taggedAreaParagraphs;//stores the paragraphs in tagged areas
    // Single-element array so the slot can be cleared and refilled in place; null means either no
    // scan yet or no key status found, and getTaggedAreaKeyStatus rescans whenever it is null.
    private VariableType[] taggedAreaKeyStatus = new VariableType[] { null }; //Key status in tagged areas
    
	// Read from the saved stream and then rebuilt or emptied by getAcuForwardVariables to match
	// the current naming convention.
	private VariableTypeList acuForwardVariables; //ACU forward variables

	/**
	 * procedures used for code generation, keyed by procedure name.
	 */
	private Map<String, Vector<Object>> procedureRegistry;
	// Replaced by a fresh registry on every load, with this program registered as its
	// VariableListener.
	private ResourceRegistry resourceRegistry;
	
	// Replaced on load by a FileSection read from the stream; loadCobolProg appends one DataSet
	// per imported FD.
	private FileSection fileSection;
	// Case-insensitive set of control names from every screen section, kept in step by
	// restoreResources and pruneResources.
	private Set<String> controlNames;
	private Set<String> reportControlNames;
	// Rebuilt on load from the "iscobolsp.customcolors" property and updated by
	// setScreenCustomColors.
	private ColorPalette screenPalette;
    private ColorPalette reportPalette;
	// In-memory only, true by default; DeleteVarCommand.redo clears it temporarily so re-execution
	// does not ask again.
	private boolean mustAskConfirmDeleteVariable = true;
	private Vector<AbstractBeanWindow> screenSections;
	private Vector<Report> reports;
    private AlphabetList alphabets;
    // The four storage definitions are matched on load by their names "wss", "lss", "tlss" and
    // "lks", and the lazy getters create empty ones with the same names.
    private DataDefinition workingStorageDefinitions;
    private DataDefinition localStorageDefinitions;
    private DataDefinition threadLocalStorageDefinitions;
    private DataDefinition linkageDefinitions;
    // Set by load when the event paragraphs hold a procedure body and set to true at the start of
    // loadCobolProg.
    private boolean importedFromCobol;
    // Cleared at the start of load and then filled from any FontType[] in the stream;
    // addCreatedFont skips fonts already present by equals.
    private Vector<FontType> createdFonts = new Vector<>();
    // Replaced by any TreeSet read during load and written back as the last object on save.
    private TreeSet<String> imagesCopyResource = new TreeSet<>();
    // Not persisted; while null, loadCobolProg skips creating or overwriting data-layout files and
    // only records data sets.
    private ImportNotifier importNotifier;
    
	// Workspace-backed program: with a non-null file, load refreshes it first and save writes
	// through PluginUtilities.modifyFile.
	public ScreenProgram(IFile file) {
		super(file);
	}

	// File-system program: with no workspace file, save writes the bytes straight to iofile with a
	// FileOutputStream.
	public ScreenProgram(File file) {
		super(file);
	}
	
	/**
	 * Returns the list of the names of the controls in the sections.
	 * The list is maintened in this class for a quick and easier retrieving.
	 * @return the list of the controls names.
	 */
	Set<String> getControlNameRegistry() {
		// Lazy creation uses the null-tolerant case-insensitive comparator, so "Btn-1" and "btn-1"
		// count as the same control name.
		checkLoaded();
		if (controlNames == null)
			controlNames = new TreeSet<>(ignoreCaseComparator);
		return controlNames;
	}

	// Copies the registry into an array in the set's iteration order, which is case-insensitive
	// alphabetical order.
	public String[] getControlNames() {
		Set set = getControlNameRegistry();
		String[] items = new String[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext(); ) {
			items[i++] = (String) it.next();
		}
		return items;
	}

	/**
	 * Returns the list of the names of the report child elements in the report section.
	 * The list is maintened in this class for a quick and easier retrieving.
	 * @return the list of the report controls names.
	 */
	Set<String> getReportControlNameRegistry() {
		// Kept separate from the screen control names, so a report element may share a name with a
		// screen control.
		checkLoaded();
		if (reportControlNames == null)
			reportControlNames = new TreeSet<>(ignoreCaseComparator);
		return reportControlNames;
	}
	
	public String[] getReportControlNames() {
		Set set = getReportControlNameRegistry();
		String[] items = new String[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext(); ) {
			items[i++] = (String) it.next();
		}
		return items;
	}

	// Keyed case-insensitively; entries are added and removed through registerProcedure,
	// unregisterProcedure and PropertyDescriptorRegistry during load and resource restore.
	Map<String, Vector<Object>> getProcedureRegistry() {
		checkLoaded();
		if (procedureRegistry == null)
			procedureRegistry = new TreeMap<>(ignoreCaseComparator);
		return procedureRegistry;
	}

	/**
	 * The flag determining whether a confirmation dialog needs to be shown before deleting a variable.
	 * This is not a persistent setting.
	 * @return true if a confirm dialog needs to be shown
	 */
	public boolean getMustAskConfirmDeleteVariable() {
		return mustAskConfirmDeleteVariable;
	}
	
	/**
	 * Sets the flag determining whether a confirmation dialog needs to be shown before deleting a variable.
	 * This is not a persistent setting.
	 * @param v
	 */
	public void setMustAskConfirmDeleteVariable(boolean v) {
		mustAskConfirmDeleteVariable = v;
	}

	/**
	 * Returns the list of the file section.
	 * @return the file section.
	 */
	public FileSection getFileSection() {
		// Returns an empty FileSection when nothing was loaded, so callers can iterate its data
		// sets without a null check.
		checkLoaded();
		if (fileSection == null)
			fileSection = new FileSection();
		return fileSection;
	}

	/**
	 * Set the flag to identify whether default code must be added
	 * or not.
	 * @param value whether default code must be added or not.
	 */
	public void setFollowDefaultFlag(boolean value) {
	    // While this flag is true, every getter built on mygetBoolean, mygetInt or mygetString
	    // ignores the program's own properties and reads the plugin preference store.
	    setBoolean("veltera.progfile.followdflt", value);
	}
	
	/**
	 * Returns the flag to identify whether default code must be added
	 * or not.
	 * @return whether default code must be added or not.
	 */
	public boolean getFollowDefaultFlag() {
	    // Absent property means true, so a program with no stored setting follows the plugin
	    // defaults.
	    return getBoolean("veltera.progfile.followdflt", true);
	}
	
	/**
	 * Set the flag to identify whether a Key Status variable must be generated
	 * or not.
	 * @param value whether a Key Status variable must be generated or not.
	 */
	public void setGenerateKeyStatus(boolean value) {
	    setBoolean("veltera.progfile.ks.generate", value);
	}
	
	/**
	 * Returns the flag to identify whether a Key Status variable must be generated
	 * or not.
	 * @return whether a Key Status variable must be generated or not.
	 */
	public boolean getGenerateKeyStatus() {
	    return getBoolean("veltera.progfile.ks.generate", true);
	}
	
	public void setMainScreen(String value) {
	    setString("veltera.progfile.mainscreen", value);
	}

	/**
	 * @return the name of the main screen
	 */
	public String getMainScreen() {
	    // Null when unset; getMainWindow then falls back to the first screen section.
	    return getString("veltera.progfile.mainscreen", null);
	}

	public void setProgramIdClause(int value) {
	    setInt("veltera.progfile.programid", value);
	}
	
	/**
	 * @return {@link #VELTERA_PROGRAM} or {@link #ACUBENCH_PROGRAM} or {@link #TOTEM_PROGRAM} 
	 */
	public int getProgramIdClause() {
	    // Returns the stored value as is; getProgramNamingConvention reads a different key to
	    // choose the naming convention.
	    return getInt("veltera.progfile.programid", VELTERA_PROGRAM);
	}
	
	public void setPromptWhenProgramExits(boolean value) {
	    setBoolean("veltera.progfile.promptwhenexit", value);
	}
	
	public boolean getPromptWhenProgramExits() {
	    return getBoolean("veltera.progfile.promptwhenexit", false);
	}

	public void setRemarks(String remarks) {
	    setString("veltera.progfile.remarks", remarks);
	}
	
	/**
	 * @return the remarks
	 */
	public String getRemarks() {
	    return getString("veltera.progfile.remarks", null);
	}
	
	public void setCompilerDirectives(String cmpDir) {
	    setString("veltera.progfile.compdirective", cmpDir);
	}
	
	/**
	 * @return the compiler directives
	 */
	public String getCompilerDirectives() {
	    return getString("veltera.progfile.compdirective", null);
	}
	
	public void setKeyStatusName(String name) {
	    setString("veltera.progfile.ks.name", name);
	}
	
	/**
	 * @return the Key Status name
	 */
	public String getKeyStatusName() {
	    // Defaults used by loadKeyStatusVar when nothing is stored: name "key-status", picture
	    // "9(4)" and usage 0.
	    return getString("veltera.progfile.ks.name", "key-status");
	}
	
	public void setKeyStatusPicture(String value) {
	    setString("veltera.progfile.ks.pic", value);
	}
	
	/**
	 * @return the Key Status picture
	 */
	public String getKeyStatusPicture() {
	    return getString("veltera.progfile.ks.pic", "9(4)");
	}
	
	public void setKeyStatusUsage(int value) {
	    setInt("veltera.progfile.ks.usage", value);
	}

	/**
	 * @return the Key Status usage
	 */
	public int getKeyStatusUsage() {
	    return getInt("veltera.progfile.ks.usage", 0);
	}

	/**
	 * @return the program name (file name cleaned from space)
	 */
	public String getProgramName() {
	    // Spaces become underscores, e.g. "order entry" gives "order_entry"; getCobolSourceFile
	    // appends the program file suffix to this name to find the generated source.
	    return super.getFileName().replace(' ', '_');
	}

	// Rebuilds the cached set and stores the names joined by single spaces, e.g. {"a","b"} is
	// saved as "a b"; the getter splits on whitespace, so a name containing a space would come
	// back as two names.
	public void setExternalVariables(String[] names) {
		StringBuilder tmp = new StringBuilder();
		if (externalVariables == null)
			externalVariables = new TreeSet<>(PluginUtilities.ignoreCaseComparator);
		externalVariables.clear();
		for (int i = 0; i < names.length; ++i) {
			externalVariables.add(names[i]);
			tmp.append(names[i]);
			if (i < names.length - 1)
				tmp.append(" ");
		}
	    setString("veltera.progfile.extvariables", tmp.toString());
	}

	public void setExternalParagraphs(String[] names) {
		StringBuilder tmp = new StringBuilder();
		if (externalParagraphs == null)
			externalParagraphs = new TreeSet<>(PluginUtilities.ignoreCaseComparator);
		externalParagraphs.clear();
		for (int i = 0; i < names.length; ++i) {
			externalParagraphs.add(names[i]);
			tmp.append(names[i]);
			if (i < names.length - 1)
				tmp.append(" ");
		}
	    setString("veltera.progfile.extparagraphs", tmp.toString());
	}

	/**
	 * @return the external paragraphs
	 */
	private TreeSet<String> getExternalParagraphs() {
		// Parsed from the property only once; after that only setExternalParagraphs changes the
		// cached set.
		if (externalParagraphs == null) {
			externalParagraphs = new TreeSet<>(PluginUtilities.ignoreCaseComparator);
		    String list = getString("veltera.progfile.extparagraphs", "");
		    if (list.length() > 0) {
				StringTokenizer st = new StringTokenizer(list);
				while (st.hasMoreTokens()) {
					String name = st.nextToken();
					externalParagraphs.add(name);
				}
			}
		}
		return externalParagraphs;
	}
	
	/**
	 * @return the external variables
	 */
	private TreeSet<String> getExternalVariables() {
		if (externalVariables == null) {
			externalVariables = new TreeSet<>(PluginUtilities.ignoreCaseComparator);
		    String list = getString("veltera.progfile.extvariables", "");
		    if (list.length() > 0) {
				StringTokenizer st = new StringTokenizer(list);
				while (st.hasMoreTokens()) {
					String name = st.nextToken();
					externalVariables.add(name);
				}
			}
		}
		return externalVariables;
	}
	
	/**
	 * @param name
	 * @return true if name is the name of an external paragraph
	 */
	public boolean isExternalParagraph(String name) {
		// Matching ignores case because of the set's comparator, e.g. "Main-Para" matches a stored
		// "MAIN-PARA".
		TreeSet<String> set = getExternalParagraphs();
		return set.contains(name);
	}
	
	/**
	 * @param name
	 * @return true if name is the name of an external variable
	 */
	public boolean isExternalVariable(String name) {
		TreeSet<String> set = getExternalVariables();
		return set.contains(name);
	}
	
	// Stores the pairs as "name=handle" joined by commas, e.g. names {"a","b"} and handles
	// {"27","95"} give "a=27,b=95"; empty arrays or arrays of different length leave the stored
	// value unchanged.
	public void setKeyStatusConditions(String[] names, String[] handles) {
		if (names.length > 0 && names.length == handles.length) {
			StringBuilder tmp = new StringBuilder();
			tmp.append(names[0]).append('=').append(handles[0]);
			for (int i = 1; i < names.length; ++i) {
				tmp.append(',').append(names[i]).append('=').append(handles[i]);
			}
		    setString("veltera.progfile.ks.conds", tmp.toString());
		}
	}
	
	/**
	 * Load the key-status var.
	 */
	public void loadKeyStatusVar() {
		loadKeyStatusVar(getResourceRegistry());
	}
	
	/**
	 * Load the key-status var.
	 */
	private void loadKeyStatusVar(ResourceRegistry resourceRegistry) {
		// Builds a level-77 variable from the stored name and picture, hands it to the registry,
		// then sets its type and usage and adds one 88-level child per stored condition, each
		// child taking a condition name and its handle as value.
		VariableType var = VariableType.getVariable(
				getKeyStatusName(), 
				getKeyStatusPicture(),
				77);
		resourceRegistry.setKeyStatus(var);
		var.setNType(VariableType.KEY_STATUS_TYPE);
		var.setUsage(new VariableUsage(getKeyStatusUsage()));
		ArrayList<String> names = new ArrayList<>();
		ArrayList<String> handles = new ArrayList<>();
		getKeyStatusConditions(names, handles);
		// names and handles always have the same size here, because the parser adds to both
		// together or only extends the last handle.
		for (int i = 0; i < names.size(); i++) {
			VariableType child88 = VariableType
					.get88Variable(names.get(i).toString());
			child88.setValue(handles.get(i).toString());
			child88.setNType(VariableType.KEY_STATUS_TYPE);
			var.addChild(child88);
		}
	}

	/**
	 * @param names : Acceptable value: exit-pushed,message-received,event-occurred...
	 * @param handles : Acceptable value: 27,95,96,97,99...
	 */
	public void getKeyStatusConditions(ArrayList<String> names, ArrayList<String> handles) {
		// The lists are appended to, not cleared, so callers pass empty lists; with no stored
		// value the default string yields five name/handle pairs.
		String cond = getString(
		    "veltera.progfile.ks.conds",
			"exit-pushed=27,message-received=95,event-occurred=96,screen-no-input-field=97,screen-time-out=99");
		StringTokenizer st = new StringTokenizer(cond, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int indexEq = token.indexOf('=');
			// A token needs an '=' that is not its last character; e.g. "exit-pushed=27" gives
			// name "exit-pushed" and handle "27".
			if (indexEq >= 0 && indexEq < token.length()-1) {
				names.add(token.substring(0, indexEq));
				handles.add(token.substring(indexEq+1));
			} else if (handles.size() > 0) {
				//a token without a name belongs to the previous value, which contained a comma
				String hVal = handles.get(handles.size() -1);
				hVal += "," + token;
				handles.set(handles.size() -1, hVal);
			}
		}
	}

	public void setAnsiFormat(boolean value) {
	    setBoolean("veltera.progfile.ansi", value);
	}
	
	@Override
	public boolean getAnsiFormat() {
	    // Goes through mygetBoolean, so while follow-default is set the plugin store value wins
	    // over the program's own property.
	    return mygetBoolean("veltera.progfile.ansi");
	}

	public void setCase(int value) {
	    setInt("veltera.progfile.case", value);
	}

	public int getCase() {
	    return mygetInt("veltera.progfile.case");
	}

	public void setGenerateColumnSettingsInScreenSection(boolean value) {
	    setBoolean("veltera.codegen.colsettingss", value);
	}
	
	public boolean getGenerateColumnSettingsInScreenSection() {
	    return mygetBoolean("veltera.codegen.colsettingss");
	}

	public void setGenerateExitCondition(int value) {
	    setInt("veltera.codegen.exitcondition", value);
	}
	
	public int getGenerateExitCondition() {
	    return mygetInt("veltera.codegen.exitcondition");
	}

	/**
	 * @return the flag to know whether to generate the goback statement or not
	 */
	public boolean getGenerateGoback() {
		return mygetBoolean("veltera.progfile.gengoback");
	}
	
	/**
	 * Sets the flag to know whether to generate the goback statement or not
	 * @param v
	 */
	public void setGenerateGoback(boolean v) {
        setBoolean("veltera.progfile.gengoback", v);
	}
	
	public String getExitVariable() {
		return mygetString("iscobolsp.gobackvar");
	}

	public boolean getAddQuotesToString() {
		return mygetBoolean("iscobolsp.genquotesfap");
	}
	
	public void setAddQuotesToString(boolean value) {
	    setBoolean("iscobolsp.genquotesfap", value);
	}

	/**
	 * The naming convention can be one of the following:
	 * <ul>
	 * <li>{@link #VELTERA_PROGRAM}</li>
	 * <li>{@link #ACUBENCH_PROGRAM}</li>
	 * <li>{@link #TOTEM_PROGRAM}</li>
	 * <li>{@link #VELTERA_ACUBENCH_PROGRAM}</li>
	 * <li>{@link #VELTERA_TOTEM_PROGRAM}</li>
	 * </ul>
	 *
	 */
	public int getProgramNamingConvention() {
        // Without an explicit setting, the convention is derived from the older import flags.
        // Acubench takes precedence over Totem, and plain velteRa is used when neither flag is
        // set.
        int ret = getInt("veltera.progfile.prg_n_conv", -1);
        // -1 marks a missing "veltera.progfile.prg_n_conv" property, since every stored convention
        // is one of the non-negative constants above.
        if (ret == -1) {
            if (getBoolean("veltera.progfile.imported", false)) {
                ret = ACUBENCH_PROGRAM;
            } else if (getBoolean("veltera.progfile.imported_totem", false)) {
                ret = TOTEM_PROGRAM;
            } else {
                ret = VELTERA_PROGRAM;
            }
        }
        return ret;
	}

	/**
	 * Set the naming convention
	 * @param value the naming convention. See {@link #getProgramNamingConvention()} for the possible values.
	 */
	public void setProgramNamingConvention(int value) {
        setInt("veltera.progfile.prg_n_conv", value);
	}

	public boolean getRegenerateTaggedAreaOnly() {
	    return mygetBoolean("veltera.progfile.regtao");
	}

    public void setRegenerateTaggedAreaOnly(boolean value) {
        setBoolean("veltera.progfile.regtao", value);
    }

    public boolean getExcludeVariablesInProgram() {
        return mygetBoolean("veltera.progfile.exclvarsinprog");
    }

    public void setExcludeVariablesInProgram(boolean value) {
        setBoolean("veltera.progfile.exclvarsinprog", value);
    }

    public boolean getExcludeParagraphsInProgram() {
        return mygetBoolean("veltera.progfile.exclparsinprog");
    }

    public void setExcludeParagraphsInProgram(boolean value) {
        setBoolean("veltera.progfile.exclparsinprog", value);
    }

    /**
     * @return the using variables as a list: var1 var2 ... varn
     */
    public String getUsingVariables() {
        // Default is ALL, so a program with no stored list is treated as using all variables.
        return getString("veltera.progfile.usingvarlist", ALL);
    }

    /**
     * @param value the using variables as a list: var1 var2 ... varn
     */
    public void setUsingVariables(String value) {
        setString("veltera.progfile.usingvarlist", value);
    }

    /**
     * @return the chaining variables as a list: var1 var2 ... varn
     */
    public String getChainingVariables() {
        return getString("veltera.progfile.chainingvarlist", "");
    }

    /**
     * @param value the chaining variables as a list: var1 var2 ... varn
     */
    public void setChainingVariables(String value) {
        setString("veltera.progfile.chainingvarlist", value);
    }

    public void setProgramFileReadOnly(boolean value) {
        setBoolean("veltera.progfile.readonly", value);
    }

	/**
	 * @return true if the program is readonly
	 */
	public boolean getProgramFileReadOnly() {
	    return mygetBoolean("veltera.progfile.readonly");
	}
	
	public void setCopyBookReadOnly(boolean value) {
        setBoolean("veltera.copybook.readonly", value);
    }

	/**
	 * @return true if the copybook must be read-only
	 */
	public boolean getCopyBookReadOnly() {
	    return mygetBoolean("veltera.copybook.readonly");
	}

	public void setSplitSource(boolean value) {
	    setBoolean("veltera.progfile.split", value);
	}

	/**
	 * @return true if the split-source option is set
	 */
	public boolean getSplitSource() {
	    return mygetBoolean("veltera.progfile.split");
	}

	public void setGenerateReferencedDataLayouts(boolean value) {
	    setBoolean("veltera.progfile.genrefdl", value);
	}

	/**
	 * @return true if the referenced data layouts must be generated
	 */
	public boolean getGenerateReferencedDataLayouts() {
	    return mygetBoolean("veltera.progfile.genrefdl");
	}

	public void setDecimalPointComma(boolean value) {
	    setBoolean("veltera.progfile.dpcomma", value);
	}

	/**
	 * @return true if the decimal point is comma is set
	 */
	public boolean getDecimalPointComma() {
	    return mygetBoolean("veltera.progfile.dpcomma");
	}

	public void setAcceptControl(int value) {
	    setString("veltera.progfile.acceptcontrol", Integer.toString(value));
	}

	/**
	 * @return the accept control setting
	 */
	public int getAcceptControl() {
	    // The value is stored as a string by setAcceptControl; a stored or default value that is
	    // not an integer makes parseInt throw NumberFormatException.
	    return Integer.parseInt(mygetString("veltera.progfile.acceptcontrol"));
	}

	/**
	 * @return true if external copy files are used in the Working-storage section.
	 */
	public boolean getUseExternalWorkingCopyFiles() {
		// Read only from the plugin preference store, never from the program's own properties.
		return VelteraScreenPainterPlugin
				.getBooleanFromStore("veltera.working.useextcopyfiles");
	}

	/**
	 * @return true if external copy files are used in the Procedure division.
	 */
	public boolean getUseExternalProcedureCopyFiles() {
		return VelteraScreenPainterPlugin
				.getBooleanFromStore("veltera.procdiv.useextcopyfiles");
	}

	/**
	 * @return the external copy files of the Working-storage section.
	 */
	public String[] getExternalWorkingCopyFiles() {
		// Names are split on ';' and empty tokens are skipped, e.g. "a.cpy;;b.cpy" gives two
		// names; an empty setting gives a zero-length array.
		String files = VelteraScreenPainterPlugin
				.getStringFromStore("veltera.working.extcopyfiles");
		String[] names;
		if (files.length() > 0) {
			StringTokenizer st = new StringTokenizer(files, ";");
			names = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens()) {
				names[i++] = st.nextToken();
			}
		} else {
			names = new String[0];
		}
		return names;
	}

	/**
	 * @return the external copy files of the Procedure division.
	 */
	public String[] getExternalProcedureCopyFiles() {
		String files = VelteraScreenPainterPlugin
				.getStringFromStore("veltera.procdiv.extcopyfiles");
		String[] names;
		if (files.length() > 0) {
			StringTokenizer st = new StringTokenizer(files, ";");
			names = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens()) {
				names[i++] = st.nextToken();
			}
		} else {
			names = new String[0];
		}
		return names;
	}
	
	/**
	 * Checks whether is registered a procedure
	 */
	public boolean containsProcedure(String name) {
		// The registry's comparator makes this lookup case-insensitive.
		return getProcedureRegistry().containsKey(name);
	}

	public void setGenerateProgramFile(boolean value) {
	    setBoolean("veltera.progfile.checked", value);
	}

	public boolean getGenerateProgramFile() {
	    return mygetBoolean("veltera.progfile.checked");
    }

	public void setGenerateWorkingFile(boolean value) {
	    setBoolean("veltera.working.checked", value);
	}

	public boolean getGenerateWorkingFile() {
	    return mygetBoolean("veltera.working.checked");
    }

    public void setGenerateLocalFile(boolean value) {
        setBoolean("veltera.local.checked", value);
    }

    public boolean getGenerateLocalFile() {
        return mygetBoolean("veltera.local.checked");
    }

    public void setGenerateThreadLocalFile(boolean value) {
        setBoolean("veltera.thlocal.checked", value);
    }

    public boolean getGenerateThreadLocalFile() {
        return mygetBoolean("veltera.thlocal.checked");
    }

    public void setGenerateScreenFile(boolean value) {
	    setBoolean("veltera.screensec.checked", value);
	}

	public boolean getGenerateScreenFile() {
	    return mygetBoolean("veltera.screensec.checked");
    }

    public void setGenerateReportFile(boolean value) {
        setBoolean("veltera.reportsec.checked", value);
    }

    public boolean getGenerateReportFile() {
        return mygetBoolean("veltera.reportsec.checked");
    }

	public void setGenerateLinkageFile(boolean value) {
	    setBoolean("veltera.lnksec.checked", value);
	}

	public boolean getGenerateLinkageFile() {
	    return mygetBoolean("veltera.lnksec.checked");
    }

	public void setGenerateEventFile(boolean value) {
	    setBoolean("veltera.eventpar.checked", value);
	}

	public boolean getGenerateEventFile() {
	    return mygetBoolean("veltera.eventpar.checked");
    }

	public void setGenerateProcedureFile(boolean value) {
	    setBoolean("veltera.procdiv.checked", value);
	}

	public boolean getGenerateProcedureFile() {
	    return mygetBoolean("veltera.procdiv.checked");
    }

	public void setGenerateMenuFile(boolean value) {
	    setBoolean("veltera.menupar.checked", value);
	}

	public boolean getGenerateMenuFile() {
	    return mygetBoolean("veltera.menupar.checked");
    }

    // With follow-default true the stored property is ignored; otherwise the property is used and
    // the store value only fills in when the property is absent.
    private boolean mygetBoolean(String name) {
        if (getFollowDefaultFlag()) {
            return VelteraScreenPainterPlugin.getBooleanFromStore(name);
        } else {
            return super.getBoolean(name, VelteraScreenPainterPlugin.getBooleanFromStore(name));
        }
    }

    private int mygetInt(String name) {
        if (getFollowDefaultFlag()) {
            return VelteraScreenPainterPlugin.getIntFromStore(name);
        } else {
            return super.getInt(name, VelteraScreenPainterPlugin.getIntFromStore(name));
        }
    }

    private String mygetString(String name) {
        if (getFollowDefaultFlag()) {
            return VelteraScreenPainterPlugin.getStringFromStore(name);
        } else {
            return super.getString(name, VelteraScreenPainterPlugin.getStringFromStore(name));
        }
    }

	public void setProgramFileSuffix(String value) {
	    setString("veltera.progfile.suffix", value);
	}

	/**
	 * @return the suffix
	 */
	public String getProgramFileSuffix() {
	    return mygetString("veltera.progfile.suffix");
	}

	public void setWorkingFileSuffix(String value) {
	    setString("veltera.working.suffix", value);
	}

	public String getWorkingFileSuffix() {
	    return mygetString("veltera.working.suffix");
    }

    public void setLocalFileSuffix(String value) {
        setString("veltera.local.suffix", value);
    }

    public String getLocalFileSuffix() {
        return mygetString("veltera.local.suffix");
    }

    public void setThreadLocalFileSuffix(String value) {
        setString("veltera.thlocal.suffix", value);
    }

    public String getThreadLocalFileSuffix() {
        return mygetString("veltera.thlocal.suffix");
    }

    public void setScreenFileSuffix(String value) {
	    setString("veltera.screensec.suffix", value);
	}

	public String getScreenFileSuffix() {
	    return mygetString("veltera.screensec.suffix");
    }

    public void setReportFileSuffix(String value) {
        setString("veltera.reportsec.suffix", value);
    }

    public String getReportFileSuffix() {
        return mygetString("veltera.reportsec.suffix");
    }

	public void setLinkageFileSuffix(String value) {
	    setString("veltera.lnksec.suffix", value);
	}

	public String getLinkageFileSuffix() {
	    return mygetString("veltera.lnksec.suffix");
    }

	public void setEventFileSuffix(String value) {
	    setString("veltera.eventpar.suffix", value);
	}

	public String getEventFileSuffix() {
	    return mygetString("veltera.eventpar.suffix");
    }

	public void setProcedureFileSuffix(String value) {
	    setString("veltera.procdiv.suffix", value);
	}

	public String getProcedureFileSuffix() {
	    return mygetString("veltera.procdiv.suffix");
    }

	public void setMenuFileSuffix(String value) {
	    setString("veltera.menupar.suffix", value);
	}

	public String getMenuFileSuffix() {
	    return mygetString("veltera.menupar.suffix");
    }

    public void setScreenCustomColors(String list) {
        setString("iscobolsp.customcolors", list);
        // Updates the live palette together with the property so getScreenPalette matches what
        // will be saved.
        getScreenPalette().setColors(list);
    }

    /**
     * @return the screen custom colors
     */
    public String getScreenCustomColors() {
        return getString("iscobolsp.customcolors", "");
    }

	public void setReportCustomColors(String list) {
        setString("iscobolrd.customcolors", list);
        getReportPalette().setColors(list);
    }

	public String getReportCustomColors() {
        return getString("iscobolrd.customcolors", "");
    }

	// Each rgb int carries red in its lowest byte, green in the next and blue in the third, e.g.
	// 0x00332211 gives r=0x11, g=0x22, b=0x33; the top byte is ignored and index[i] pairs with
	// rgb[i], so rgb must be at least as long as index.
	private static ColorPalette createPalette(int[] index, int[] rgb, boolean report) {
		ColorPalette p = new ColorPalette(report);
		for (int i = 0; i < index.length; i++) {
			 int r = (rgb[i] & 0x000000FF);
			 int g = (rgb[i] & 0x0000FF00) >>> 8;
			 int b = (rgb[i] & 0x00FF0000) >>> 16;
			 Color c = new Color(r, g, b);
			 p.setColor(index[i], c);
		}
		return p;
	}

	public void setScreenCustomColors(int[] index, int[] rgb) {
		// Builds a palette from the pairs and routes it through the string setter, so the property
		// and the live palette stay identical.
		setScreenCustomColors(createPalette(index, rgb, false).toString());
	}

	public void setReportCustomColors(int[] index, int[] rgb) {
		setReportCustomColors(createPalette(index, rgb, true).toString());
	}

	/**
	 * 
	 * @return the bean resource registry
	 */
	public ResourceRegistry getResourceRegistry() {
		checkLoaded();
		if (resourceRegistry == null)
			resourceRegistry = new ResourceRegistry();
		return resourceRegistry;
	}

    public ColorPalette getScreenPalette() {
		checkLoaded();
        if (screenPalette == null) {
            screenPalette = new ColorPalette(false);
        }
        return screenPalette;
    }

    public ColorPalette getReportPalette() {
		checkLoaded();
        if (reportPalette == null) {
            reportPalette = new ColorPalette(true);
        }
        return reportPalette;
    }

	// Lists the registered procedure names first, then the names from getProgramParagraphs; a name
	// present in both appears twice.
	public String[] getProgramProcedures() {
		Map procedureRegistry = getProcedureRegistry();
		ArrayList procs = new ArrayList();
		for (Iterator it = procedureRegistry.keySet().iterator(); it.hasNext(); ) {
			String name = (String)it.next();
			procs.add(name);
		}
		ParagraphType[] types = getProgramParagraphs();
		for (int i = 0; i < types.length; ++i)
			procs.add(types[i].getName());
		return (String[])procs.toArray(new String[procs.size()]);
	}

	public void saveProgramOptions() {
		PluginUtilities.saveProjectOptions(getProject());
	}
	
	/**
	 * @return the names of the screen sections
	 */
	public String[] getScreenSectionNames() {
		Vector screenSections = getScreenSectionList();
		String[] screenSectionNames = new String[screenSections.size()];
		for (int i = 0; i < screenSectionNames.length; ++i)
			screenSectionNames[i] = ((AbstractBeanWindow)screenSections.elementAt(i)).getName();
		return screenSectionNames;
	}

	/**
	 * Returns the main screen of the program: in case the name of the main screen
	 * is empty or not found, the first screen is returned; in case no screen is defined,
	 * null is returned.
	 * @return the main screen
	 */
	public AbstractBeanWindow getMainWindow() {
		// Looks up the stored main screen case-insensitively; an empty, missing or unmatched name
		// gives the first section, and an empty list gives null.
		String name = getMainScreen();
		Vector v = getScreenSectionList();
		int size = v.size();
		if (size == 0)
			return null;
		if (name != null && name.length() != 0) {
			for (int i = 0; i < size; ++i) {
				AbstractBeanWindow o = (AbstractBeanWindow)v.elementAt(i);
				if (o.getName().equalsIgnoreCase(name))
					return o;
			}
			return (AbstractBeanWindow)v.elementAt(0);
		}
		return (AbstractBeanWindow)v.elementAt(0);
	}

	public AlphabetList getAlphabets() {
		checkLoaded();
		if (alphabets == null)
			alphabets = new AlphabetList();
		return alphabets;
	}

	public void setAlphabets(AlphabetList alphabets) {
		this.alphabets = alphabets;
	}

	Vector<AbstractBeanWindow> getScreenSectionList() {
		checkLoaded();
		if (screenSections == null)
			screenSections = new Vector<>();
		return screenSections;
	}
	
	public AbstractBeanWindow[] getScreenSections() {
		Vector v = getScreenSectionList();
		AbstractBeanWindow[] screenSections = new AbstractBeanWindow[v.size()];
		v.toArray(screenSections);
		return screenSections;
	}
	
	public void addScreenSection(AbstractBeanWindow section) {
		Vector v = getScreenSectionList();
		v.addElement(section);
	}

	// An index outside 0..size-1, including -1 or size itself, appends at the end instead of
	// throwing.
	public void addScreenSection(int index, AbstractBeanWindow section) {
		Vector v = getScreenSectionList();
		if (index >= 0 && index < v.size())
			v.add(index, section);
		else
			v.addElement(section);
	}
		
	public int removeScreenSection(AbstractBeanWindow section) {
		Vector v = getScreenSectionList();
		// Removes the first section whose name matches case-insensitively, which may be a
		// different object with the same name; returns its former position or -1.
		int pos = findScreenSection(section.getName());
		if (pos >= 0)
			v.removeElementAt(pos);
		return pos;
	}
	
	public int findScreenSection(String name) {
		Vector v = getScreenSectionList();
		for (int i = 0; i < v.size(); ++i) {
			AbstractBeanWindow section = (AbstractBeanWindow)v.elementAt(i);
			if (section.getName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}
	
	Vector<Report> getReportList() {
		checkLoaded();
		if (reports == null)
			reports = new Vector<>();
		return reports;
	}
	
	public Report[] getReports() {
		// Same list-management rules as the screen sections: appends on out-of-range index,
		// removes by case-insensitive name.
		Vector v = getReportList();
		return (Report[])v.toArray(new Report[v.size()]);
	}
	
	public void addReport(Report report) {
		Vector v = getReportList();
		v.addElement(report);
	}

	public void addReport(int index, Report report) {
		Vector v = getReportList();
		if (index >= 0 && index < v.size())
			v.add(index, report);
		else
			v.addElement(report);
	}
		
	public int removeReport(Report report) {
		Vector v = getReportList();
		int pos = findReport(report.getName());
		if (pos >= 0)
			v.removeElementAt(pos);
		return pos;
	}
	
	public int findReport(String name) {
		Vector v = getReportList();
		for (int i = 0; i < v.size(); ++i) {
			Report report = (Report)v.elementAt(i);
			if (report.getName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}
	
	/**
	 * Loads the object from the corresponding resource. Analyzes the whole file
	 * and,  separating the classes, matches them to the corresponding
	 * properties structure.
	 */
	@Override
	public void load() {
		// Reads the contents of the wrapped file through ScreenRoot and delegates to the stream
		// version.
		load(getContents());
	}
		
	public void load(InputStream contents) {
		// Every collection is replaced before reading, so nothing from an earlier load survives;
		// objects missing from the stream leave these empty defaults.
		resourceRegistry = new ResourceRegistry();
		resourceRegistry.addVariableListener(this);
		screenSections = new Vector<>();
		reports = new Vector<>();
		eventParagraphs = new EventParagraphs();
		fileSection = new FileSection();
		properties = new Hashtable<>();
		procedureRegistry = new TreeMap<>(ignoreCaseComparator);
		controlNames = new TreeSet<>(ignoreCaseComparator);
		reportControlNames = new TreeSet<>(ignoreCaseComparator);
		createdFonts.clear();

		AbstractBeanWindow[] oldScreenSections = null;
		Report[] oldReports = null;
		VariableType[] oldVariables = null;

		if (file != null) {
			try {
				// Refresh failures are ignored and reading goes on with whatever contents were
				// passed in.
				file.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
			}
		}
		BeanReader reader = new BeanReader(contents);
		try {
			// The loop only ends by exception: BeanReader's ArrayIndexOutOfBoundsException marks
			// the end of data, and any other exception is printed while the objects read so far
			// are kept.
			while (true) {
				// Each object is routed by its runtime type, so stream order does not matter
				// except that a later object of the same kind replaces an earlier one.
				Object obj = reader.readObject();
				if (obj instanceof AbstractBeanWindow[]) {
					oldScreenSections = (AbstractBeanWindow[])obj;
					screenSections.addAll(Arrays.asList(oldScreenSections));
				} else if (obj instanceof VariableType[]) {
					oldVariables = (VariableType[])obj;
				} else if (obj instanceof EventParagraphs) {
					eventParagraphs = (EventParagraphs)obj;
				} else if (obj instanceof FileSection) {
					fileSection = (FileSection)obj;
					// Data sets are registered as paragraph owners as soon as the file section is
					// read.
					resourceRegistry.registerParagraphs((Object[])fileSection.getDataSets());
				} else if (obj instanceof Repository) {
					resourceRegistry.setRepository((Repository)obj);
				} else if (obj instanceof Hashtable) {
					properties = (Hashtable)obj;
				} else if (obj instanceof AlphabetList) {
					alphabets = (AlphabetList)obj;
				} else if (obj instanceof Alphabet[]) {
					alphabets = new AlphabetList();
					alphabets.setAlphabets((Alphabet[])obj);
				} else if (obj instanceof Report[]) {
					oldReports = (Report[])obj;
					reports.addAll(Arrays.asList(oldReports));
				} else if (obj instanceof VariableTypeList) {
					acuForwardVariables = (VariableTypeList)obj;
				} else if (obj instanceof DataDefinition) {
                    DataDefinition definition = (DataDefinition)obj;
                    // Definitions whose name is not one of the four known keys are read and
                    // dropped.
                    if ("wss".equals(definition.getName())) { //$NON-NLS-1$
                        workingStorageDefinitions = definition;
                    } else if ("lks".equals(definition.getName())) { //$NON-NLS-1$
                        linkageDefinitions = definition;
                    } else if ("lss".equals(definition.getName())) {
                        localStorageDefinitions = definition;
                    } else if ("tlss".equals(definition.getName())) {
                        threadLocalStorageDefinitions = definition;
                    }
                } else if (obj instanceof FontType[]) {
			        for (FontType fontType : (FontType[]) obj) {
			            createdFonts.addElement(fontType);
			            fontType.setProject(getProject());
			        }
			    } else if (obj instanceof TreeSet) {
			    	// Any TreeSet in the stream is taken as the set of image copy resources.
			    	imagesCopyResource = (TreeSet)obj;
			    }
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			//EOF
		} catch (Exception e) {
			System.err.println(e);
		}
		
		if (oldScreenSections == null)
			oldScreenSections = new AbstractBeanWindow[0];
		if (properties == null)
			properties = new Hashtable<>();
		// An empty property table for a workspace file is filled from the persistent properties by
		// loadOldProps before the palettes are built from it.
		if(properties.isEmpty() && file != null){
		    loadOldProps();
		}
		String str = (String)properties.get("iscobolsp.customcolors");
		screenPalette = new ColorPalette(str != null ? str : "", false);
		
		str = (String)properties.get("iscobolrd.customcolors");
		reportPalette = new ColorPalette(str != null ? str : "", true);
		
		if (oldReports == null)
			oldReports = new Report[0];

		// Older saves used "is-show-msg" as a redefines target; the first top-level variable with
		// it is switched to "w-is-show-msg", the name createAcuForwardVariables uses.
		if (acuForwardVariables != null) {
		    for (VariableType vt : acuForwardVariables.get01or77Variables(true)) {
		        if ("is-show-msg".equals(vt.getRedefines())) {
		            vt.setRedefines("w-is-show-msg");
		            break;
		        }
		    }
		}
		
		// Screens and reports share one pass: windows feed the control-name registry and
		// procedures, reports feed the report-name registry, and both get variable, font and image
		// registration.
		for (Object[] elements : new Object[][] {
				oldScreenSections,
				oldReports
			}) {
			for (Object element : elements) {
				if (element instanceof AbstractBeanWindow) {
					registerControlNames((AbstractBeanWindow)element, controlNames);
				} else {
					registerReportControlNames((Report)element, reportControlNames);
				}
				resourceRegistry.addVariableAssociations(element);
				if (element instanceof AbstractBeanWindow) {
					PropertyDescriptorRegistry.registerProcedures(element, procedureRegistry);
				}
				// This local array shadows the properties field, which still holds the loaded
				// Hashtable.
				PropertyDescriptorRegistry.Property[] properties = PropertyDescriptorRegistry.getFonts(element);
				for (int i = 0; i < properties.length; i++) {
					// Only non-standard fonts with a non-empty handle name are registered, and a
					// handle variable is linked only when the font has one.
					if (!((FontType)properties[i].value).isStandardFont()
							&& ((FontType)properties[i].value).getHandleName() != null
							&& ((FontType)properties[i].value).getHandleName().length() != 0) {
						((FontType)properties[i].value).setProject(getProject());
						resourceRegistry.registerFont((FontType)properties[i].value);
						if (((FontType)properties[i].value).getHandle() != null) {
							resourceRegistry.registerVariable(
									((FontType)properties[i].value).getHandle(),
									properties[i], "font-handle");
						}
					}
				}
				properties = PropertyDescriptorRegistry.getImages(element);
				for (int i = 0; i < properties.length; i++) {
					((ImageType)properties[i].value).setProject(getProject());
					resourceRegistry.registerImage((ImageType)properties[i].value);
					if (((ImageType)properties[i].value).getHandle() != null)
						resourceRegistry.registerVariable(
								((ImageType)properties[i].value).getHandle(),
								properties[i], "bitmap-handle");
					// An image can carry its own font, registered under the same rules as control
					// fonts.
					FontType ft = ((ImageType)properties[i].value).getFont();
					if (ft != null && !ft.isStandardFont() &&
							ft.getHandleName() != null && ft.getHandleName().length() != 0) {
						resourceRegistry.registerFont(ft);
						if (ft.getHandle() != null) {
							resourceRegistry.registerVariable(ft.getHandle(), properties[i].value, "font-handle");
						}
					}
				}
			}
			// Runs once per group, after the screens and again after the reports.
			resourceRegistry.registerParagraphs(elements);
		}

		// A non-empty procedure body in the event paragraphs marks the program as imported from
		// COBOL.
		importedFromCobol = eventParagraphs.getProcedure().length() > 0; 
		reader.close();
		setLoaded();
		setImported(importedFromCobol);
		// The variable list is linked back to this program before the saved variables are
		// installed, and the key status is rebuilt last from the current properties.
		resourceRegistry.getVariableTypeList().setScreenProgram(this);
		if (oldVariables != null)
			resourceRegistry.setVariables(oldVariables);
        loadKeyStatusVar(resourceRegistry);
	}
	
    @Override
    protected void loadOldProps(){
        // Copies each listed key from the file's "Default" persistent properties into the property
        // table; keys without a persistent value stay absent.
        super.loadOldProps();
        Hashtable props = properties;
        
        loadOldProp(props, "veltera.progfile.ansi");
        loadOldProp(props, "veltera.copybook.readonly");
        loadOldProp(props, "veltera.progfile.dpcomma");
        loadOldProp(props, "veltera.eventpar.suffix");
        loadOldProp(props, "veltera.progfile.extparagraphs");
        loadOldProp(props, "veltera.progfile.extvariables");
        loadOldProp(props, "veltera.progfile.followdflt");
        loadOldProp(props, "veltera.eventpar.checked");
        loadOldProp(props, "veltera.progfile.gengoback");
        loadOldProp(props, "veltera.progfile.ks.generate");
        loadOldProp(props, "veltera.lnksec.checked");
        loadOldProp(props, "veltera.menupar.checked");
        loadOldProp(props, "veltera.procdiv.checked");
        loadOldProp(props, "veltera.progfile.checked");
        loadOldProp(props, "veltera.progfile.genrefdl");
        loadOldProp(props, "veltera.screensec.checked");
        loadOldProp(props, "veltera.working.checked");
        loadOldProp(props, "veltera.progfile.imported");
        loadOldProp(props, "veltera.progfile.ks.conds");
        loadOldProp(props, "veltera.progfile.ks.name");
        loadOldProp(props, "veltera.progfile.ks.pic");
        loadOldProp(props, "veltera.progfile.ks.usage");
        loadOldProp(props, "veltera.lnksec.suffix");
        loadOldProp(props, "veltera.progfile.mainscreen");
        loadOldProp(props, "veltera.menupar.suffix");
        loadOldProp(props, "veltera.procdiv.suffix");
        loadOldProp(props, "veltera.progfile.readonly");
        loadOldProp(props, "veltera.progfile.suffix");
        loadOldProp(props, "veltera.progfile.regtao");
        loadOldProp(props, "veltera.screensec.suffix");
        loadOldProp(props, "veltera.progfile.split");
        loadOldProp(props, "veltera.working.suffix");
    }
    
    private void loadOldProp(Hashtable<String, String> props, String key){
        // A null value means the key was never stored, so the table is left without that entry.
        String val = PluginUtilities.getPersistentProperty(file, "Default", key);
        if(val != null){
            props.put(key, val);
        }
    }
	
	public void restoreResources(ResourcesProvider container) {
		ResourceRegistry registry = getResourceRegistry();
	    auxRestoreResources(container, registry);
	}

	public void pruneResources(ResourcesProvider container) {
		ResourceRegistry registry = getResourceRegistry();
	    auxPruneResources(container, registry);
	}
	
	// Re-registers a container's variable associations, fonts, images, control names and
	// procedures, as when a removed element is put back.
	private void auxRestoreResources(ResourcesProvider container, ResourceRegistry registry) {
		registry.addVariableAssociations(container);
		{
		PropertyDescriptorRegistry.Property[] properties = PropertyDescriptorRegistry.getFonts(container);
		for (int i = 0; i < properties.length; i++) {
			registry.registerFont((FontType)properties[i].value);
		}
		}

		{
		PropertyDescriptorRegistry.Property[] properties = PropertyDescriptorRegistry.getImages(container);
		for (int i = 0; i < properties.length; i++) {
			registry.registerImage((ImageType)properties[i].value);
		}
		}

		registerControlNames(container, getControlNameRegistry());
		PropertyDescriptorRegistry.registerProcedures(container, getProcedureRegistry());
	}

	// Undoes only the associations, control names and procedures; fonts and images registered by
	// restore are left in the registry.
	private void auxPruneResources(ResourcesProvider container, ResourceRegistry registry) {
		registry.removeVariableAssociations(container);
		unregisterControlNames(container, getControlNameRegistry());
		PropertyDescriptorRegistry.unregisterProcedures(container, getProcedureRegistry());
	}

	public void restoreReportResources(ReportElement container) {
		auxRestoreReportResources(container, getReportControlNameRegistry());
	}

	public void pruneReportResources(ReportElement container) {
		auxPruneReportResources(container, getReportControlNameRegistry());
	}

	private void auxRestoreReportResources(ReportElement container, Set set) {
		registerReportControlNames(container, set);
	}

	private void auxPruneReportResources(ReportElement container, Set set) {
		unregisterReportControlNames(container, set);
	}

	/**
	 * Saves this property sheet adapter. The object is passed to the stream and
	 * saved.
	 */
	@Override
	public void save() {
		LookAndFeel tmpLaf = null;
		// On non-Windows systems a non-Metal look and feel is swapped for Metal while the beans
		// are written; tmpLaf keeps the previous one for the finally block and stays null when no
		// swap is made.
		if (!OS.equals("win32")) {
		    tmpLaf = UIManager.getLookAndFeel();
		    if (tmpLaf != null && 
		        !tmpLaf.getClass().getName().equals("javax.swing.plaf.metal.MetalLookAndFeel")) {
		        try {
		            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		        } catch (Exception e) {
		        }
		    } else {
		        tmpLaf = null;
		    }
		}
		try {
			// The whole model goes into a byte buffer first, so the target file is only touched
			// after every object has been serialized.
			setVelteraRelease();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			BeanWriter writer = new BeanWriter(out);
			// Fifteen objects are written in this fixed order; load routes them by type, so each
			// kind must stay distinguishable by its runtime class.
			writer.writeObject(getScreenSections());
			ResourceRegistry resourceRegistry = getResourceRegistry();
			writer.writeObject(resourceRegistry.getVariables(false));
			writer.writeObject(getEventParagraphs());
			writer.writeObject(getFileSection());
			writer.writeObject(resourceRegistry.getRepository());
			writer.writeObject(getProperties());
			writer.writeObject(getAlphabets());
			writer.writeObject(getReports());
			// The getter may rebuild or empty the list first, so what is saved matches the current
			// naming convention.
			writer.writeObject(getAcuForwardVariables());
			writer.writeObject(getWorkingStorageDefinitions());
			writer.writeObject(getLinkageDefinitions());
			writer.writeObject(getLocalStorageDefinitions());
			writer.writeObject(getThreadLocalStorageDefinitions());
			writer.writeObject(getCreatedFonts());
			writer.writeObject(imagesCopyResource);
			writer.close();
			out.close();
			if (file != null) {
				ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
				PluginUtilities.modifyFile(file, in, false, true);
				in.close();
			} else {
				try (FileOutputStream fos = new FileOutputStream(iofile)) {
					fos.write(out.toByteArray(), 0, out.size());
				}
			}
			// Runs only after a successful write; an exception prints its stack trace and leaves
			// the imported flag as it was.
			setImported(false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tmpLaf != null) {
			    final LookAndFeel finalTmpLaf = tmpLaf;
			    // The previous look and feel is restored on a separate thread; a failure to
			    // restore is ignored.
			    new Thread(() -> {
                    try {
                        UIManager.setLookAndFeel(finalTmpLaf);
                    } catch (UnsupportedLookAndFeelException e) {
                    }
			    }).start();
			} 
		}
	}

	public void registerControlName(String name) {
		Set set = getControlNameRegistry();
		set.add(name);
	}

	public void unregisterControlName(String name) {
		Set set = getControlNameRegistry();
		set.remove(name);
	}

	public boolean controlNameAlreadyExists(String name) {
		Set set = getControlNameRegistry();
		return set.contains(name);
	}
	
	public void registerReportControlName(String name) {
		Set set = getReportControlNameRegistry();
		set.add(name);
	}

	public void unregisterReportControlName(String name) {
		Set set = getReportControlNameRegistry();
		set.remove(name);
	}

	public boolean reportControlNameAlreadyExists(String name) {
		return getReportControlNameRegistry().contains(name);
	}
	
	public void registerProcedure(String procedureName, Object owner) {
		VelteraBeanConstants.registerProcedure(procedureName, owner, getProcedureRegistry());
	}
	
	public void unregisterProcedure(String procedureName, Object owner) {
		VelteraBeanConstants.unregisterProcedure(procedureName, owner, getProcedureRegistry());
	}
	
	private void registerControlNames(ResourcesProvider screenSection, Set registr) {
		Vector elements = screenSection.getControlNames();
		int size = elements.size();
		for (int i = 0; i < size; ++i)
			registr.add((String)elements.elementAt(i));
	}

	private void unregisterControlNames(ResourcesProvider screenSection, Set registr) {
		Vector elements = screenSection.getControlNames();
		int size = elements.size();
		for (int i = 0; i < size; ++i)
			registr.remove((String)elements.elementAt(i));
	}
	
	// Collects names depth-first: the element itself, then for a Report its header, page header,
	// group headers, details, group footers, page footer and footer, and for a section its
	// components; null elements are skipped and duplicates kept.
	public static void getReportControlNames(ReportElement element, Vector<String> results) {
		if (element == null)
			return;
		results.add(element.getName());
		if (element instanceof Report) {
			Report report = (Report)element;
			getReportControlNames(report.getHeader(), results);
			getReportControlNames(report.getPageHeader(), results);
			ReportGroupHeader[] groupHeaders = report.getGroupHeaders();
			for (ReportGroupHeader groupHeader : groupHeaders) {
				getReportControlNames(groupHeader, results);
			}
			ReportDetail[] details = report.getDetails();
			for (ReportDetail detail : details) {
				getReportControlNames(detail, results);
			}
			ReportGroupFooter[] groupFooters = report.getGroupFooters();
			for (ReportGroupFooter groupFooter : groupFooters) {
				getReportControlNames(groupFooter, results);
			}
			getReportControlNames(report.getPageFooter(), results);
			getReportControlNames(report.getFooter(), results);
		} else if (element instanceof ReportSection) {
			ReportControl[] controls = ((ReportSection)element).getComponents();
			for (ReportControl control : controls) {
				getReportControlNames(control, results);
			}
		}
	}
	
	private void registerReportControlNames(ReportElement element, Set registr) {
		Vector elements = new Vector();
		// Flattens the whole report tree before adding, so every nested section and control name
		// is registered.
		getReportControlNames(element, elements);
		int size = elements.size();
		for (int i = 0; i < size; ++i) {
			registr.add((String)elements.elementAt(i));
		}
	}
	
	private void unregisterReportControlNames(ReportElement element, Set registr) {
		Vector elements = new Vector();
		getReportControlNames(element, elements);
		int size = elements.size();
		for (int i = 0; i < size; ++i) {
			registr.remove((String)elements.elementAt(i));
		}
	}
	
	// Builds container-type-N names with the smallest free N starting at 1; e.g. with short type
	// "T", if "s1-T-1" and "s1-T-2" exist the loop stops at "s1-T-3". Matching is case-insensitive
	// through the registry.
	public String getDefaultScreenElementName(String container, int type) {
		String prefix = container + "-" + VelteraBeanConstants.getShortTypeName(type) + "-";
		String name = prefix + "1";
		for (int i = 2; controlNameAlreadyExists(name); name = prefix + Integer.toString(i++))
			;
		return name;
	}

	public String getDefaultReportElementName(String container, int type) {
		String prefix = container + "-" + VelteraBeanConstants.getShortTypeName(type) + "-";
		String name = prefix + "1";
		for (int i = 2; reportControlNameAlreadyExists(name); name = prefix + Integer.toString(i++))
			;
		return name;
	}

	/**
	 * @param name
	 * @param type
	 * @return a new variable but not added to this program
	 */
	public VariableType createVariable(String name, int type) {
		// The name is made unique before the switch; unknown types give an alphanumeric variable
		// and COLOR_TYPE gives a level-77 "s9(10)" numeric of INTEGER_TYPE. The result is not
		// added to the program.
		VariableType newVariable = null;
		name = getNewVariableName(name);
		switch (type) {
		default:
			newVariable = VariableType.getAlphanumericVariable(name);
			break;
        case VariableType.NUMERIC_TYPE:
            newVariable = VariableType.getNumericVariable(name);
            break;
        case VariableType.INTEGER_TYPE:
            newVariable = VariableType.getIntegerVariable(name);
            break;
        case VariableType.COLOR_TYPE:
            newVariable = VariableType.getNumericVariable(name, "s9(10)", 77, VariableType.INTEGER_TYPE);
            break;
        case VariableType.UNSIGNED_INTEGER_TYPE:
            newVariable = VariableType.getUnsignedIntegerVariable(name);
            break;
		case VariableType.BOOLEAN_TYPE:
			newVariable = VariableType.getBooleanVariable(name);
			break;
		case VariableType.HANDLE_TYPE:
			newVariable = VariableType.getHandleVariable(name);
			break;
		}
		return newVariable;
	}

	/**
	 * @param name
	 * @param type
	 * @return a new variable but not added to this program
	 */
	public VariableType createHandleVariable(String name, int type) {
		// The type argument is passed on as the handle usage.
		name = getNewVariableName(name);
		return VariableType.getHandleVariable(type, name);
	}

	public String getNewVariableName(String name) {
		// Uniqueness is decided by the registry's variable list.
		return getResourceRegistry().getVariableTypeList().getNewVariableName(name, null);
	}
	
	// Additions need no reaction here; associationToBeRemoved always answers false.
	@Override
	public void variablesAdded(VariableType[] vts) {
	}
	
	@Override
	public boolean associationToBeRemoved(VariableType vt, Vector<ObjectPropertyCouple> associations) {
		return false;
	}
	
	@Override
	public void variablesRemoved(final VariableType[] vts) {
		variablesRemoved(vts, null);
	}
	
	// Nothing happens while the confirmation flag is false. Otherwise external variables,
	// key-status variables and members of linked copies are filtered out, and any remaining ones
	// are passed to askConfirmDeleteVariable on the display thread, with this call waiting until
	// it returns.
	public void variablesRemoved(final VariableType[] vts, CompoundCommand cmd) {
		if (vts.length == 0)
			return;
		if (getMustAskConfirmDeleteVariable()) {
			Vector v = new Vector();
			for (int i = 0; i < vts.length; ++i)
				if (!vts[i].isExtVar() && vts[i].getNType() != VariableType.KEY_STATUS_TYPE && 
				        !vts[i].belongToLinkedCopy())
					v.addElement(vts[i]);
			final VariableType[] removedVariables;
			// The filtered copy is only built when something was removed, otherwise the caller's
			// array is reused.
			if (v.size() != vts.length) {
				removedVariables = new VariableType[v.size()];
				v.toArray(removedVariables);
			} else
				removedVariables = vts;
			if (removedVariables.length > 0) {
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						askConfirmDeleteVariable(removedVariables, cmd);
					}
				});
			}
		}
	}
	
	// Cached after the first call; the first local copy folder is refreshed before reading, and
	// without such a folder every DEF_FILES entry gets an empty list.
	public VariableTypeList[] getDefVariables() {
		if (defFileVariables == null) {
			defFileVariables = new VariableTypeList[VelteraScreenPainterPlugin.DEF_FILES.length];
			IContainer folder = PluginUtilities.getFirstLocalCopyFolder(getProject());
			if (folder != null) {
				try {
					folder.refreshLocal(IResource.DEPTH_INFINITE, null);
				} catch (CoreException e) {
				}
				for (int i = 0; i < VelteraScreenPainterPlugin.DEF_FILES.length; ++i)
					defFileVariables[i] = getDefVariables(folder, VelteraScreenPainterPlugin.DEF_FILES[i]);
			} else {
				for (int i = 0; i < VelteraScreenPainterPlugin.DEF_FILES.length; ++i)
					defFileVariables[i] = new VariableTypeList();
			}
		}
		return defFileVariables;
	}

	// Builds the fixed set of Acu forward declarations, replacing any previous list, and marks
	// every top-level entry as external at the end so they are treated like outside declarations.
	private void createAcuForwardVariables() {
	    VariableType vt;
	    acuForwardVariables = new VariableTypeList();
		acuForwardVariables.addVariable(vt = VariableType.get78Variable("Acu-length"));
		vt.setValue("is-length");
		acuForwardVariables.addVariable(vt = VariableType.get78Variable("Acu-full-len"));
		vt.setValue("is-full-len");
        // Level-01 group redefining "w-is-show-msg", the name that load rewrites older saves to.
        acuForwardVariables.addVariable(vt = VariableType.getVariable("Acu-show-msg", null, 01));
        vt.setRedefines("w-is-show-msg");
        vt.addChild(VariableType.getAlphanumericVariable("Acu-call-fail-code", "x(2)", 03));
        vt.addChild(VariableType.getNumericVariable("Acu-msg-id", "9(3)", 03, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.addChild(VariableType.getAlphanumericVariable("Acu-err-file", "x(30)", 03));
        acuForwardVariables.addVariable(vt = VariableType.getVariable("Acu-msg-box", null, 01));
        vt.setRedefines("is-msg-box");
        vt.addChild(VariableType.getNumericVariable("Acu-icon-type", "9", 03, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.addChild(VariableType.getNumericVariable("Acu-default-button", "9", 03, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.addChild(VariableType.getNumericVariable("Acu-button-type", "9", 03, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.addChild(VariableType.getNumericVariable("Acu-return-value", "9", 03, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.addChild(VariableType.getAlphanumericVariable("Acu-msg-1", "x(is-length)", 03));
        vt.addChild(VariableType.getAlphanumericVariable("Acu-msg-2", "x(is-length)", 03));
        vt.addChild(VariableType.getAlphanumericVariable("Acu-msg-3", "x(is-length)", 03));
        vt.addChild(VariableType.getAlphanumericVariable("Acu-msg-text", "x(is-full-len)", 03));
        VariableType textPtr = VariableType.getNumericVariable("Acu-text-ptr", null, 03, VariableType.INTEGER_TYPE);
        textPtr.setUsage(new VariableUsage(VariableUsage.SIGNED_SHORT));
        vt.addChild(textPtr);
        VariableType size = VariableType.getNumericVariable("Acu-size", null, 03, VariableType.INTEGER_TYPE);
        size.setUsage(new VariableUsage(VariableUsage.SIGNED_SHORT));
        vt.addChild(size);
        acuForwardVariables.addVariable(vt = VariableType.getNumericVariable("Acu-idx1", "9(3)", 77, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.setRedefines("is-idx1");
        acuForwardVariables.addVariable(vt = VariableType.getNumericVariable("Acu-idx2", "9(3)", 77, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.setRedefines("is-idx2");
        acuForwardVariables.addVariable(vt = VariableType.getNumericVariable("Acu-idx3", "9(3)", 77, VariableType.UNSIGNED_INTEGER_TYPE));
        vt.setRedefines("is-idx3");
        
        VariableType printVar;
        // Group holding print settings; its level-03 items get initial values 0 or SPACES, and the
        // FILLER items hold the separator literals.
        acuForwardVariables.addVariable(printVar = VariableType.getVariable("ACU-PRINT-VARIABLE", null, 01));
        VariableType vt2;
        {
            printVar.addChild(vt2 = VariableType.getNumericVariable("ACU-PAGENUM", "9(6)", 03, VariableType.UNSIGNED_INTEGER_TYPE));
            vt2.setValue("0");
            printVar.addChild(vt2 = VariableType.getNumericVariable("ACU-PAGENUM-SYS", "9(6)", 03, VariableType.UNSIGNED_INTEGER_TYPE));
            vt2.setValue("0");
            printVar.addChild(vt2 = VariableType.getNumericVariable("ACU-SETUPPRINT", "9", 03, VariableType.UNSIGNED_INTEGER_TYPE));
            vt2.setValue("0");
            printVar.addChild(vt2 = VariableType.getNumericVariable("ACU-STATUS-CODE", "9", 03, VariableType.UNSIGNED_INTEGER_TYPE));
            vt2.setValue("0");
            printVar.addChild(vt2 = VariableType.getAlphanumericVariable("ACU-PRINTER-NAME", "x(125)", 03));
            vt2.setValue("SPACES");
            printVar.addChild(vt2 = VariableType.getAlphanumericVariable("ACU-PAPER-SIZE", "x(20)", 03));
            vt2.setValue("SPACES");
            printVar.addChild(vt2 = VariableType.getVariable("ACU-PAPER-SIZEINT", null, 03));
            {
                vt2.addChild(VariableType.getNumericVariable("ACU-PAPER-WIDTH", "9(6)", 05, VariableType.UNSIGNED_INTEGER_TYPE));
                vt2.addChild(vt = VariableType.getAlphanumericVariable("FILLER", "x", 05));
                vt.setValue("\"|\"");
                vt2.addChild(VariableType.getNumericVariable("ACU-PAPER-HEIGHT", "9(6)", 05, VariableType.UNSIGNED_INTEGER_TYPE));
                vt2.addChild(vt = VariableType.getAlphanumericVariable("FILLER", "x", 05));
                vt.setValue("\" \"");
            }
            printVar.addChild(vt2 = VariableType.getAlphanumericVariable("ACU-PAPER-HEADER", "x(30)", 03));
            vt2.setValue("SPACES");
            printVar.addChild(vt2 = VariableType.getAlphanumericVariable("ACU-PAPER-FOOTER", "x(30)", 03));
            vt2.setValue("SPACES");
            printVar.addChild(vt2 = VariableType.getAlphanumericVariable("ACU-PAPER-ORIENTATION", "x(10)", 03));
            printVar.addChild(vt = VariableType.getNumericVariable("ACU-PAPER-ORIENTATIONINT", null, 03, VariableType.INTEGER_TYPE));
            vt.setUsage(new VariableUsage(VariableUsage.SIGNED_INT));
            {
                vt.addChild(vt2 = VariableType.get88Variable("ACU-PAPER-PORTRAIT"));
                vt2.setLevelAsInt(05);
                vt2.setValue("1");
                vt.addChild(vt2 = VariableType.get88Variable("ACU-PAPER-LANDSCAPE"));
                vt2.setLevelAsInt(05);
                vt2.setValue("2");
            }
            printVar.addChild(vt = VariableType.getNumericVariable("ACU-PAPER-COPIES", null, 03, VariableType.INTEGER_TYPE));
            vt.setUsage(new VariableUsage(VariableUsage.SIGNED_INT));
            vt.setValue("0");
            printVar.addChild(vt = VariableType.getVariable("ACU-PAPER-MARGIN", null, 03));
            {
                vt.addChild(VariableType.getNumericVariable("ACU-MARGIN-LEFT", "9(6)", 05, VariableType.UNSIGNED_INTEGER_TYPE));
                vt.addChild(vt2 = VariableType.getAlphanumericVariable("FILLER", "x", 05));
                vt2.setValue("\"|\"");
                vt.addChild(VariableType.getNumericVariable("ACU-MARGIN-RIGHT", "9(6)", 05, VariableType.UNSIGNED_INTEGER_TYPE));
                vt.addChild(vt2 = VariableType.getAlphanumericVariable("FILLER", "x", 05));
                vt2.setValue("\"|\"");
                vt.addChild(VariableType.getNumericVariable("ACU-MARGIN-TOP", "9(6)", 05, VariableType.UNSIGNED_INTEGER_TYPE));
                vt.addChild(vt2 = VariableType.getAlphanumericVariable("FILLER", "x", 05));
                vt2.setValue("\"|\"");
                vt.addChild(VariableType.getNumericVariable("ACU-MARGIN-BOTTOM", "9(6)", 05, VariableType.UNSIGNED_INTEGER_TYPE));
                vt.addChild(vt2 = VariableType.getAlphanumericVariable("FILLER", "x", 05));
                vt2.setValue("\" \"");
            }
            printVar.addChild(vt = VariableType.getNumericVariable("ACUPRINTDLL-STATUS", null, 03, VariableType.INTEGER_TYPE));
            vt.setUsage(new VariableUsage(VariableUsage.SIGNED_INT));
            {
                vt.addChild(vt2 = VariableType.get88Variable("ACUPRINTDLL-FAIL"));
                vt2.setLevelAsInt(05);
                vt2.setValue("0");
                vt.addChild(vt2 = VariableType.get88Variable("ACUPRINTDLL-SUCCESS"));
                vt2.setLevelAsInt(05);
                vt2.setValue("1");
            }
        }
        
        {
            // Applies setExtVar to each top-level variable of the list.
            VariableType[] vars = acuForwardVariables.getVariables();
            for (VariableType var : vars) {
                VariableType.setExtVar(var, true);
            }
        }
	}
	
	public VariableTypeList getAcuForwardVariables() {
	    // Acu conventions get the forward variables, rebuilt when missing or empty; every other
	    // convention gets an empty list, replacing a non-empty one. Switching convention and
	    // calling this flips the contents.
	    switch (getProgramNamingConvention()) {
	    case ACUBENCH_PROGRAM:
	    case VELTERA_ACUBENCH_PROGRAM:
	        if (acuForwardVariables == null || acuForwardVariables.getSettingCount() == 0) {
	            createAcuForwardVariables();
	        }
	        break;
	    default:
            if (acuForwardVariables == null || acuForwardVariables.getSettingCount() > 0) {
                acuForwardVariables = new VariableTypeList();
            }
	        break;
	    }
	    return acuForwardVariables;
	}

	/*
	 * Get the vars of all the external copies in Working.
	 */
	public VariableTypeList[] getExternalWorkingVariables() {
		// Cached until getExtProgramVars nulls it; each copy is analyzed with getDefVariables.
		if (extWrkVariables == null) {
			String[] copyFiles = getExternalWorkingCopyFiles();
			extWrkVariables = new VariableTypeList[copyFiles.length];
			for (int i = 0; i < copyFiles.length; ++i)
				extWrkVariables[i] = getDefVariables(copyFiles[i]);
		}
		return extWrkVariables;
	}
	
	public Map<String, ParagraphType> getTaggedAreaParagraphs() {
		// A null map means no scan has run or the data was reset, so the scan runs now.
		if (taggedAreaParagraphs == null)
			updateTaggedAreaDeclarations();
		return taggedAreaParagraphs;
	}
	
	/**
	 * @return the IFile cobol source
	 */
	private IFile getCobolSourceFile() {
		// The source is looked up in the project's source folder as program name plus program
		// suffix; a lookup error or a non-file resource gives null.
		String programName = getProgramName();
		String programFileName = programName + getProgramFileSuffix();
		IResource source = null;
		try {
			source = PluginUtilities.findMember(PluginUtilities.getSourceFolder(getProject()), new Path(programFileName));
		} catch (CoreException e) {
		}
		if (!(source instanceof IFile)) {
			source = null;
		}
		return source == null ? null : (IFile)source;
	}
	
	public VariableTypeList[] getTaggedAreaVariables() {
		if (taggedAreaVariables == null)
			updateTaggedAreaDeclarations();
		return taggedAreaVariables;
	}

	public boolean updateTaggedAreaDeclarations() {
		AbstractTaggedAreaManager manager = null;
		IFile source = getCobolSourceFile();
		if (source != null) {
			// Without a generated source the manager stays null and the scan below just resets
			// everything to empty results.
			manager = new IsTaggedAreaManager(source);
		}
		return updateTaggedAreaDeclarations(manager);
	}

	// Analyzes the program source with the project compiler and collects the declarations and
	// paragraphs accepted by isOutsideTaggedAreas; returns true only when the analysis produced a
	// program, and always replaces the cached fields, with empty results when manager is null.
	public boolean updateTaggedAreaDeclarations(AbstractTaggedAreaManager manager) {
		List vars = new ArrayList();
		List fds = new ArrayList();
		Map paragraphs = new TreeMap(PluginUtilities.ignoreCaseComparator);
		taggedAreaCopyFiles.clear();
		boolean hasTaggedAreas = false;
		if (manager != null) {
			ICompiler compiler = Factory.getCompiler(getProject());
			TaggedArea[] areas = manager.getTaggedAreas();
			int sln = 1;
			Set taggedLines = new HashSet();
			for (int i = 0; i < areas.length; ++i) {
				TaggedArea area = areas[i];
				// Areas with a start line of 0 or less are skipped and do not move sln.
				if (area.getStartLine() > 0) {
					for (int j = sln; j < area.getStartLine(); ++j)
						taggedLines.add(j);
					sln = area.getEndLine() + 1;
				}
			}
			// Holds 1-based copy indexes, matching the file index that tokens report for copied
			// text.
			Set taggedCopies = new HashSet();
			String fileName = null;
			InputStreamReader in = null;
			// The program is read from a java.io.File when the manager has one, otherwise from the
			// workspace file; an open failure leaves the reader null.
			if (manager.getProgramFile() != null) {
				fileName = manager.getProgramFile().getAbsolutePath();
				try {
					in = new InputStreamReader(new FileInputStream(manager.getProgramFile()));
				} catch (FileNotFoundException e) {
				}
			} else {
				fileName = manager.getProgramIFile().getLocation().toOSString();
				try {
					in = new InputStreamReader(manager.getProgramIFile().getContents());
				} catch (CoreException e) {
				}
				manager.getProgramIFile().getName();
			}
			// The "-sp=" persistent option of the project is read for the current setting mode and
			// passed both to the option list and to the analysis.
			StringBuffer inputOptions = new StringBuffer();
            inputOptions.append(PluginUtilities.getPersistentProperty(file.getProject(),
                    PluginUtilities.getCurrentSettingMode(getProject()), "-sp=", true));
			IOptionListForCodeAnalyzer options = compiler.newOptionListForCodeAnalyzer(
					com.veltera.plugins.editor.util.PluginUtilities.getSyntaxCheckingOptions(
					getProject(), null, inputOptions.toString(), compiler));
			IProject project = getProject();
			ProjectClassLoader classLoader = PluginUtilities.getClassLoader(project,
					PluginUtilities.getCurrentSettingMode(project));
			// The project class loader is the thread's context loader only during pccAnalyze; the
			// previous loader is put back right after it returns.
			ClassLoader oldClassLoader = null;
			if (classLoader != null) {
				oldClassLoader = Thread.currentThread().getContextClassLoader();
				Thread.currentThread().setContextClassLoader(classLoader);
			}
			IPcc cobolCode = PluginUtilities.pccAnalyze(fileName, options, inputOptions.toString(),
					compiler.newErrorsForCodeAnalyzer(), in, project, null, null, null);
			if (classLoader != null) {
				Thread.currentThread().setContextClassLoader(oldClassLoader);
			}
			File programFile = new File(fileName);
			IPcc cobolProgram;
			// A failed analysis or one without a program leaves hasTaggedAreas false and all
			// result collections empty.
			if (cobolCode != null && (cobolProgram = cobolCode.getCobolProgram()) != null) {
				hasTaggedAreas = true;
				CopyFileName[] copyNames = PluginUtilities.getCopyFileNames(cobolCode
						.getCopyFilesNames());
				// Copies included from the program file decide addrow by their own line; copies
				// nested in other copies inherit the decision of the copy before them in the list.
				boolean addrow = false;
				for (int i = 0; i < copyNames.length; i++) {
					File copyParentFile = new File(copyNames[i].getParentFile());
					File copyFile = new File(copyNames[i].getCopy());
					// Only the file name is compared, not the full path.
					if (copyParentFile.getName().equals(programFile.getName())) {
						if (taggedLines.contains(copyNames[i].getLineNumber())
								|| copyNames[i].getLineNumber() >= sln) {
							addrow = true;
						} else {
							addrow = false;
						}
						if (addrow) {
							taggedCopies.add(i + 1);
							taggedAreaCopyFiles.add(copyFile.getName().toLowerCase());
						}
					} else if (addrow) {
						// Nested copies are recorded with the same 1-based index scheme as
						// top-level ones.
						taggedCopies.add(i + 1);
						taggedAreaCopyFiles.add(copyFile.getName().toLowerCase());
					}
				}
		        {
			        // The key status found in the analyzed program is kept only when declared
			        // outside the tagged areas; only the first setting of the loaded list is
			        // stored.
			        IVariableDeclaration vd = cobolProgram.getSNCrtStatus();
			        if (vd != null && isOutsideTaggedAreas(taggedLines, taggedCopies, sln, vd.getNameToken())) {
			            VariableTypeList tvl = new VariableTypeList();
			            PluginUtilities.loadVariable(compiler, vd, cobolProgram, 
			            		tvl, null, false, false, false);
			            taggedAreaKeyStatus[0] = (VariableType)tvl.getSettingAt(0);
			        }
		        }
				// Each data section gets its own named list; the three booleans to loadVariable
				// select linkage, local and thread-local loading, in the same order
				// getDataDefinitionVariables passes to analyzeCopy.
				IDataDivision dataDivision = cobolProgram.getDataDivision();
				if (dataDivision != null) {
					IFileSection fileSection = dataDivision.getFileSection();
					if (fileSection != null) {
						IFileDescriptorList fileDescriptionList = fileSection.getFileDescriptorList();
						IFileDescriptor fileDescription = fileDescriptionList.getFirst();
						IVariableDeclarationList records;
						IVariableDeclaration vd;
						// Each accepted FD becomes its own list named after the FD, holding its
						// record descriptions.
						for (; fileDescription != null; fileDescription = fileDescriptionList.getNext()) {
							if (isOutsideTaggedAreas(taggedLines, taggedCopies, sln, fileDescription.getNameToken())) {
								VariableTypeList tvl = new VariableTypeList();
								tvl.setFdName(fileDescription.getNameToken().getOriginalWord());
								records = fileDescription.getRecordDescription();
								vd = records.getFirst();
								for (; vd != null; vd = records.getNext()) {
									PluginUtilities.loadVariable(compiler, vd, 
										cobolProgram, tvl, 
										null, false, false, false);
								}
								fds.add(tvl);
							}
						}
					}
					IDataSection workingStorage = dataDivision.getWorkingStorageSection();
					if (workingStorage != null) {
						VariableTypeList tvl = new VariableTypeList();
						tvl.setName("working");
		    			for (IVariableDeclaration v : PluginUtilities.toList(workingStorage.getVariableDeclarationList())) {
		                    if (isOutsideTaggedAreas(taggedLines, taggedCopies, sln, v.getNameToken())) {
				    			PluginUtilities.loadVariable(compiler, v, 
				    				cobolProgram, tvl, 
									null, false, false, false);
		                    }
		    			}
						vars.add(tvl);
					}
					// Local and thread-local sections are only reachable through the extension
					// interfaces, so divisions without them contribute no such lists.
					if (dataDivision instanceof IDataDivisionExtension) {
						IDataSection localStorage = ((IDataDivisionExtension)
								dataDivision).getLocalStorageSection();
						if (localStorage != null) {
							VariableTypeList tvl = new VariableTypeList();
							tvl.setName("local");
							for (IVariableDeclaration v : PluginUtilities.toList(localStorage.getVariableDeclarationList())) {
								if (isOutsideTaggedAreas(taggedLines, taggedCopies, sln, v.getNameToken())) {
								    PluginUtilities.loadVariable(compiler, v, 
				    						cobolProgram, tvl, 
											null, false, true, false);
								}
							}
							vars.add(tvl);
						}
					}
					if (dataDivision instanceof IDataDivisionExtension2) {
						IDataSection threadLocalStorage = ((IDataDivisionExtension2)
								dataDivision).getThreadLocalStorageSection();
						if (threadLocalStorage != null) {
							VariableTypeList tvl = new VariableTypeList();
							tvl.setName("thread-local");
							for (IVariableDeclaration v : PluginUtilities.toList(threadLocalStorage.getVariableDeclarationList())) {
								if (isOutsideTaggedAreas(taggedLines, taggedCopies, sln, v.getNameToken())) {
								    PluginUtilities.loadVariable(compiler, v, 
				    						cobolProgram, tvl, 
											null, false, false, true);
								}
							}
							vars.add(tvl);
						}
					}
					IDataSection linkageSection = dataDivision.getLinkageSection();
					if (linkageSection != null) {
						VariableTypeList tvl = new VariableTypeList();
						tvl.setName("linkage");
						for (IVariableDeclaration v : PluginUtilities.toList(linkageSection.getVariableDeclarationList())) {
							if (isOutsideTaggedAreas(taggedLines, taggedCopies, sln, v.getNameToken())) {
							    PluginUtilities.loadVariable(compiler, v, 
		    						cobolProgram, tvl, 
									null, true, false, false);
							}
						}
						vars.add(tvl);
					}
				}
				// Paragraphs are keyed case-insensitively by their original spelling, so a later
				// one with the same name in another case replaces the earlier one.
				IProcedureDivision procedureDivision = cobolProgram.getProcedureDivision();
				if (procedureDivision != null) {
					IParagraph[] para = procedureDivision.getParagraphs();
					for (int i = 0; i < para.length; i++) {
						if (isOutsideTaggedAreas(taggedLines, taggedCopies, sln, para[i].getNameToken())) {
						    paragraphs.put(para[i].getNameToken().getOriginalWord(),
								new ParagraphType(para[i].getNameToken().getOriginalWord(), false));
						}
					}
				}
			}
		}
		// Assigned even when nothing was found, so the lazy getters see non-null empty results and
		// do not rescan until resetTaggedAreaData.
		taggedAreaVariables = (VariableTypeList[])vars.toArray(new VariableTypeList[vars.size()]);
		taggedAreaFDs = (VariableTypeList[])fds.toArray(new VariableTypeList[fds.size()]);
		taggedAreaParagraphs = paragraphs;
		return hasTaggedAreas;
	}
	
    private boolean isOutsideTaggedAreas(Set taggedLines, Set taggedCopies, 
            int start, IToken token) {
        boolean res = false;
        if (token.getFileIndex() > 0) {
            if (taggedCopies.contains(token.getFileIndex())) {
                res = true;
            }
        } else if (token.getFileIndex() == 0 && (token.getFLN() >= start ||
            taggedLines.contains(token.getFLN()))) {
            res = true;
        }
        return res;
    }

    public VariableTypeList[] getTaggedAreaFDs() {
		if (taggedAreaFDs == null)
			updateTaggedAreaDeclarations();
		return taggedAreaFDs;
	}
	
	private VariableTypeList getDefVariables(IContainer folder, String copyFileName) {
		// The copy file is resolved inside the folder and analyzed by its absolute location.
		IFile copyFile = folder.getFile(new Path(copyFileName));
		return getDefVariables(copyFile.getLocation().toString());
	}
	
	// Any analysis exception is swallowed; the first list produced is returned, or an empty list
	// when none was.
	private VariableTypeList getDefVariables(String copyFileName) {
		List vars = new ArrayList();
		try {
			PluginUtilities.analyzeCopy(
					null,
					false,
					false,
					false,
					null,
					copyFileName,
					null,
					vars, 
					null,
					getProject(),
					null,
					8,
					null);
		} catch (Exception e) {}
		return vars.isEmpty() ? new VariableTypeList() : (VariableTypeList)vars.get(0);
	}

    // Flattens the key status and its direct children into one list; a null key status gives an
    // empty list.
    private VariableTypeList getKeyStatusVar(VariableType keyStatus) {
		VariableTypeList dv = new VariableTypeList();
		if (keyStatus != null) {
			dv.putVar(keyStatus);
			VariableType[] children = keyStatus.getVariables();
			for (int j = 0; j < children.length; ++j)
				dv.putVar(children[j]);
		}
		return dv;
	}
	
	private Vector<VariableTypeList> getExtProgramVars() {
	    return getExtProgramVars(null);
	}

	// Builds, once per cache reset, the outside declaration lists in this order: used data-layout
	// records and their FD definitions, FD entry variables, file-section FD definitions, def
	// files, tagged-area lists, external working copies and the Acu forward list.
	Vector<VariableTypeList> getExtProgramVars(AbstractTaggedAreaManager manager) {
		if (extProgramVars == null) {
			IProject project = getProject();
			extProgramVars = new Vector<>();
			ScreenFD_SL[] fds;
			if (file != null) {
				fds = PluginUtilities.getUsedDataLayouts(file.getProject(), getFileSection().getDataSets());
			} else {
				fds = new ScreenFD_SL[0];
			}
			for (ScreenFD_SL fd : fds) {
				VariableTypeList fdItems = fd.getFdItems();
				fdItems.setFdName(fd.getFdName());
				extProgramVars.addElement(fdItems);
				VariableType[] vts = fdItems.getAllVariables();
				// Every variable from a used data layout is marked external so it is treated as
				// declared outside the painted program.
				for (int j = 0; j < vts.length; ++j)
					vts[j].setExtVar(true);
				String fdDefs = fd.getFdDefinitions().getBody();
				if (fdDefs.length() > 0) {
					List fdsDefsVars = new ArrayList();
					PluginUtilities.analyzeCopy(fdDefs, false, false, false, null, 
							fdsDefsVars, null, project);
					VariableTypeList tvl;
					for (Iterator it = fdsDefsVars.iterator(); it.hasNext(); ) {
						tvl = (VariableTypeList)it.next();
						extProgramVars.addElement(tvl);
						vts = tvl.getAllVariables();
						for (int j = 0; j < vts.length; ++j)
							vts[j].setExtVar(true);
					}
				}
			}
			for (VariableTypeList entryVars : getFileSection().getFDEntryVariables(getProject()))
				extProgramVars.addElement(entryVars);
			DataDefinition fdsDefinitions = getFileSection().getFdDefinitions();
			if (fdsDefinitions != null && fdsDefinitions.getBody().length() > 0) {
				VariableTypeList[] fddVars = getFileSection().getFDDefinitionsVariables(project);
				for (int i = 0; i < fddVars.length; ++i)
					extProgramVars.addElement(fddVars[i]);
			}
			// Def-file variables and, further down, external working copies are cleared first so
			// this rebuild reads them again.
			defFileVariables = null;
			defFileVariables = getDefVariables();
			for (int i = 0; i < defFileVariables.length; ++i)
				extProgramVars.addElement(defFileVariables[i]);
			
            //clear taggedarea data
			resetTaggedAreaData();
			if (manager == null) {
	            IFile source = getCobolSourceFile();
	            if (source != null) {
	            	manager = new IsTaggedAreaManager(source);
	            }
			}
			// Tagged-area lists are only appended when the analysis produced a program.
			if (updateTaggedAreaDeclarations(manager)) {
				for (int i = 0; i < taggedAreaVariables.length; ++i)
					extProgramVars.addElement(taggedAreaVariables[i]);
				for (int i = 0; i < taggedAreaFDs.length; ++i)
					extProgramVars.addElement(taggedAreaFDs[i]);
			}
			
			extWrkVariables = null;
			extWrkVariables = getExternalWorkingVariables();
			for (int i = 0; i < extWrkVariables.length; ++i) {
				extProgramVars.addElement(extWrkVariables[i]);
			}
			extProgramVars.add(getAcuForwardVariables());
		}
		return extProgramVars;
	}
	
	// Clears every tagged-area cache, including the key-status slot and the copy-name set, so the
	// next lazy getter rescans.
	public void resetTaggedAreaData() {
		taggedAreaVariables = null;
		taggedAreaParagraphs = null;
		taggedAreaFDs = null;
		taggedAreaKeyStatus[0] = null;
		taggedAreaCopyFiles.clear();
	}
	
	public VariableTypeList[] getDataDefinitionVariables() {
		return getDataDefinitionVariables(null);
	}

	/**
	 * 
	 * @param list a list to fill in with the data definitions variables
	 * 
	 * @return an {@link VariableTypeList} array containing the data definitions variables;
	 * an element is null when its definition produced no variables. The index for the array are:
	 * <ul>
	 * <li> 0 = working-storage definitions</li>
	 * <li> 1 = linkage definitions</li>
	 * <li> 2 = local-storage definitions</li>
	 * <li> 3 = thread-local-storage definitions</li>
	 * </ul>
	 */
	public VariableTypeList[] getDataDefinitionVariables(List<VariableTypeList> list) {
		// Analyzes the four definition bodies in the order working, linkage, local, thread-local,
		// appending to list, and stores the first list each one added at its index; e.g. with only
		// a linkage body the result is {null, L, null, null}. Lists already in the argument are
		// skipped through sizeBefore.
		if (list == null) {
			list = new ArrayList<VariableTypeList>();
		}
		IProject project = getProject();
		int counter = 0;
		DataDefinition[] definitions = new DataDefinition[] {
				getWorkingStorageDefinitions(),
				getLinkageDefinitions(),
				getLocalStorageDefinitions(),
				getThreadLocalStorageDefinitions(),
		};
		VariableTypeList[] vars = new VariableTypeList[definitions.length];
		for (DataDefinition dataDefinition : definitions) {
			String body = dataDefinition.getBody();
			int sizeBefore = list.size();
			if (body.length() > 0) {
				// counter selects the storage kind: 1 marks linkage, 2 local and 3 thread-local,
				// so working storage passes three false flags.
				PluginUtilities.analyzeCopy(body, counter == 1, counter == 2,
						counter == 3, null, list, null, project);
			}
			if (list.size() > sizeBefore) {
				vars[counter] = list.get(sizeBefore);
			}
			++counter;
		}
		return vars;
	}
	
	/**
	 * @return the program variables
	 */
	public VariableType[] getProgramVariables() {
        // The external cache is dropped on every call, so each call reanalyzes data layouts, def
        // files, the tagged-area source and external copies.
        this.extProgramVars = null;
	    Vector extProgramVars = getExtProgramVars();
		Vector vtsVector = new Vector();
		// Order of the result: the program's own variables, then external lists, then
		// data-definition variables, then the key status.
		getResourceRegistry().getVariableTypeList().getAllVariables(vtsVector);
		{
			Iterator it = extProgramVars.iterator();
			while (it.hasNext()) {
				VariableTypeList dvtl = (VariableTypeList)it.next();
				dvtl.getAllVariables(vtsVector);
			}
		}
		{
			Iterator it = Arrays.asList(getDataDefinitionVariables()).iterator();
			while (it.hasNext()) {
				VariableTypeList dvtl = (VariableTypeList)it.next();
				if (dvtl != null) {
					VariableType[] vts = dvtl.getAllVariables();
					for (int i = 0; i < vts.length; ++i)
						vtsVector.add(vts[i]);
				}
			}
		}
		VariableType keyStatus = getResourceRegistry().getKeyStatus();
		// The key status and its children are appended only when the key status is not already in
		// the vector by equals.
		if (!vtsVector.contains(keyStatus)) {
		    vtsVector.addElement(keyStatus);
	        VariableType[] children = keyStatus.getVariables();
	        for (int j = 0; j < children.length; ++j)
	            vtsVector.addElement(children[j]);
		}
		
		return (VariableType[])vtsVector.toArray(new VariableType[vtsVector.size()]);
	}

	@Override
	public VariableType findVariable(String name) {
		return getProgramVariable(name);
	}
	
    // Returns the first variable whose special-names value is 1, searching only the top-level
    // settings of the program's own list and then every variable of the cached external lists;
    // null when none matches.
    public VariableType getCrtStatusVariable() {
		VariableTypeList vtl = getResourceRegistry().getVariableTypeList();
		int cnt = vtl.getSettingCount();
		for (int i = 0; i < cnt; ++i) {
			VariableType vt = (VariableType)vtl.getSettingAt(i);
			if (vt.getSpecialNames().getValue() == 1) {
				return vt;
			}
		}
		Iterator it = getExtProgramVars().iterator();
		while (it.hasNext()) {
			VariableType[] vts = ((VariableTypeList)it.next()).getAllVariables();
			for (int i = 0; i < vts.length; ++i) {
			    if (vts[i].getSpecialNames().getValue() == 1) {
			        return vts[i];
			    }
			}
		}
		return null;
    }
    
	/**
	 * @param name
	 * @return the program variable having this name
	 */
	public VariableType getProgramVariable(String name) {
		// The program's own list is searched first; on a miss the key-status list, the cached
		// external lists and the data-definition lists are tried in that order, and the first hit
		// wins.
		VariableTypeList vtl = getResourceRegistry().getVariableTypeList();
		VariableType vt = vtl.findVariable(name);
		if (vt == null) {
			Vector vars = new Vector();
			vars.addElement(getKeyStatusVar(getResourceRegistry().getKeyStatus()));
			vars.addAll(getExtProgramVars());
			getDataDefinitionVariables(vars);
			Iterator it = vars.iterator();
			while (it.hasNext()) {
				VariableTypeList dvtl = (VariableTypeList)it.next();
				if (dvtl != null && (vt = dvtl.findVariable(name)) != null)
					break;
			}
		}
		return vt;
	}

	/**
	 * @return the program paragraphs
	 */
	public ParagraphType[] getProgramParagraphs() {
		// Merges paragraph names into a case-insensitive map where a later put with the same name
		// replaces an earlier one: code-generator names, before and after program procedures,
		// tagged-area paragraphs, then names found in the event paragraph body.
		Map paragraphs = new TreeMap(PluginUtilities.ignoreCaseComparator);
		ScreenFD_SL[] fds;
		if (file != null) {
			fds = PluginUtilities.getUsedDataLayouts(file.getProject(), getFileSection().getDataSets());
		} else {
			fds = new ScreenFD_SL[0];
		}
		Vector allNames = new Vector();
		new CodeGenerator(this).getProgramParNames(getFileSection().getDataSets(), fds,
			allNames, new HashMap());
		{
			Iterator it = allNames.iterator();
			while (it.hasNext()) {
			    String parName = (String)it.next();
			    paragraphs.put(parName, new ParagraphType(parName, false));
			}
		}
		{
		    String before = getBeforeProgramProcedure();
		    if (before != null && before.length() > 0) {
		        paragraphs.put(before, new ParagraphType(before));
		    }
		}
		{
            String after = getAfterProgramProcedure();
            if (after != null && after.length() > 0) {
                paragraphs.put(after, new ParagraphType(after));
            }
		}
		
        // Forces a fresh tagged-area scan on every call.
        taggedAreaParagraphs = null;
        //get the paragraphs in tagged areas
		paragraphs.putAll(getTaggedAreaParagraphs());
        // The "PROCEDURE" entry is removed after the tagged-area merge and before the event-body
        // names are added.
        paragraphs.remove("PROCEDURE");		

		//get the paragraphs in event module
        Set extParagraphs = new TreeSet();
		PluginUtilities.getProbableParagraphs(getEventParagraphs().getBody(), extParagraphs, Factory.getCompiler(getProject()));
		{
			Iterator it = extParagraphs.iterator();
			while (it.hasNext()) {
				String parName = (String)it.next();
				paragraphs.put(parName, new ParagraphType(parName));
			}
		}
		ParagraphType[] types = new ParagraphType[paragraphs.size()];
		paragraphs.values().toArray(types);
		return types;
	}

	// The "veltera.deletevars_refs" store value picks the mode: 0 removes every variable at once
	// without a command, 2 asks the user, and any other value leaves the variables in place.
	private void askConfirmDeleteVariable(VariableType[] vts, CompoundCommand cmd) {
		switch (VelteraScreenPainterPlugin.getIntFromStore(
				"veltera.deletevars_refs")) {
		case 0:
			ResourceRegistry registry = getResourceRegistry();
			for (int i = 0; i < vts.length; i++) {
				registry.removeVariable(vts[i]);
			}
			break;
		case 2:
			// One variable gets a yes/no message box; several get a dialog that returns the subset
			// the user keeps selected, or null when cancelled.
			if (vts.length == 1) {
				MessageBox messageBox = new MessageBox(PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell(), SWT.ICON_QUESTION
						| SWT.YES | SWT.NO);
				messageBox.setText("Remove variable");
				messageBox.setMessage("Remove variable '" + vts[0].getName()
						+ "'?");
				int res = messageBox.open();
				if (res == SWT.YES) {
					// With a compound command each removal is wrapped in a DeleteVarCommand, added
					// and executed so it can be undone; without one the registry removes the
					// variable directly.
					if (cmd != null) {
						DeleteVarCommand command = new DeleteVarCommand(vts[0]);
						cmd.add(command);
						command.execute();
					} else {
						registry = getResourceRegistry();
						registry.removeVariable(vts[0]);
					}
				}
			} else {
				AskDeleteVariablesDialog dialog = new AskDeleteVariablesDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), "Remove variable",
						"Remove selected variables?", vts);
				vts = dialog.openDialog();
				if (vts != null && vts.length > 0) {
					for (int i = 0; i < vts.length; ++i) {
						if (cmd != null) {
							DeleteVarCommand command = new DeleteVarCommand(vts[i]);
							cmd.add(command);
							command.execute();
						} else {
							getResourceRegistry().removeVariable(vts[i]);
						}
					}
				}
			}
			break;
		}
	}
	
	// Records where the variable sat before removal so undo can put it back in the same place,
	// under its parent variable or in its list.
	private class DeleteVarCommand extends Command {
		VariableType vt;
		VariableTypeList vtl;
VariableType par;
int idx;
		DeleteVarCommand(VariableType vt) {
			this.vt = vt;
		}
		@Override
		public void execute() {
			vtl = vt.getParentList();
par = vt.getVParent();
// The index is taken in the parent variable when there is one, otherwise in the owning list.
idx = par != null ? par.indexOf(vt) : vtl.indexOf(vt);
			getResourceRegistry().removeVariable(vt);
		}
		@Override
		public void redo() {
			// Confirmation is switched off while re-executing, so variablesRemoved does nothing
			// during redo, and the previous value is restored afterwards.
			boolean mdatav = getMustAskConfirmDeleteVariable();
			setMustAskConfirmDeleteVariable(false);
			execute();
			setMustAskConfirmDeleteVariable(mdatav);
		}
		@Override
		public void undo() {
// Reinserts at the recorded index, into the parent variable or the top-level list.
if (par != null) par.addChild(idx, vt);
else vtl.addVariable(idx, vt);
		}
	}
		
	public void setBeforeProgramProcedure(String before) {
	    // These procedure names are stored under keys with spaces and read with super.getString,
	    // so the follow-default flag never applies to them; unset values are null.
	    setString("Before Program", before);
	}
	
	public String getBeforeProgramProcedure() {
	    return super.getString("Before Program", null);
	}
	
	public void setAfterProgramProcedure(String after) {
	    setString("After Program", after);
	}
	
	public String getAfterProgramProcedure() {
	    return super.getString("After Program", null);
	}
	
    public void setBeforeCloseProcedure(String before) {
        setString("Before Close", before);
    }
    
    public String getBeforeCloseProcedure() {
        return super.getString("Before Close", null);
    }
    
    public void setAfterCloseProcedure(String after) {
        setString("After Close", after);
    }
    
    public String getAfterCloseProcedure() {
        return super.getString("After Close", null);
    }
    
    public void setBeforeOpenProcedure(String before) {
        setString("Before Open", before);
    }
    
    public String getBeforeOpenProcedure() {
        return super.getString("Before Open", null);
    }
    
    public void setAfterOpenProcedure(String after) {
        setString("After Open", after);
    }
    
    public String getAfterOpenProcedure() {
        return super.getString("After Open", null);
    }
    
    public void setBeforeInitProcedure(String before) {
        setString("Before Init", before);
    }
    
    public String getBeforeInitProcedure() {
        return super.getString("Before Init", null);
    }
    
    public void setAfterInitProcedure(String after) {
        setString("After Init", after);
    }
    
    public String getAfterInitProcedure() {
        return super.getString("After Init", null);
    }

	public void addVariable(VariableType vt) {
		getResourceRegistry().getVariableTypeList().addVariable(vt);
	}
	
	public void removeVariable(VariableType vt) {
		getResourceRegistry().getVariableTypeList().removeVariable(vt);
	}
	
	// Collects dockable windows whose upon-leaf screen name equals this window's name, ignoring
	// case; windows without an upon-leaf are skipped.
	public AbstractBeanWindow[] getReferencedDockableWindows(AbstractBeanWindow window) {
		ArrayList list = new ArrayList();
		for (Iterator it = getScreenSectionList().iterator(); it.hasNext(); ) {
			AbstractBeanWindow tw = (AbstractBeanWindow)it.next();
			// 5: dockable (leaf) window
			if (tw.getWindowType().getValue() == WindowType.DOCKABLE_TYPE) {
				if (tw.getUponLeaf() != null) {
					String sn = tw.getUponLeaf().getScreenName();
					if (sn != null && sn.equalsIgnoreCase(window.getName()))
						list.add(tw);
				}
			}
		}
		return (AbstractBeanWindow[])list.toArray(new AbstractBeanWindow[list.size()]);
	}

	// Returns the first section whose name matches this window's upon-leaf screen name, ignoring
	// case; null when there is no upon-leaf, no screen name or no match.
	public AbstractBeanWindow getReferencedDockingWindow(AbstractBeanWindow window) {
		if (window.getUponLeaf() != null) {
			String sn = window.getUponLeaf().getScreenName();
			if (sn != null) {
				AbstractBeanWindow[] windows = getScreenSections();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i].getName().equalsIgnoreCase(sn))
						return windows[i];
				}
			}
		}
		return null;
	}

	// Collects MDI child windows whose upon name equals this window's name, ignoring case.
	public AbstractBeanWindow[] getReferencedMDIChildWindows(AbstractBeanWindow window) {
		ArrayList list = new ArrayList();
		for (Iterator it = getScreenSectionList().iterator(); it.hasNext(); ) {
			AbstractBeanWindow tw = (AbstractBeanWindow)it.next();
			// 7: MDI child window
			if (tw.getWindowType().getValue() == WindowType.MDI_CHILD_TYPE) {
				String upon = tw.getUpon();
				if (upon != null && upon.equalsIgnoreCase(window.getName()))
					list.add(tw);
			}
		}
		return (AbstractBeanWindow[])list.toArray(new AbstractBeanWindow[list.size()]);
	}
	
	// Returns the first section named by this window's upon value, ignoring case, or null.
	public AbstractBeanWindow getReferencedMDIParentWindow(AbstractBeanWindow window) {
		String upon = window.getUpon();
		if (upon != null) {
			for (Iterator it = getScreenSectionList().iterator(); it.hasNext(); ) {
				AbstractBeanWindow tw = (AbstractBeanWindow)it.next();
				if (tw.getName().equalsIgnoreCase(upon))
					return tw;
			}
		}
		return null;
	}
	
	public AbstractBeanWindow[] getMDIParentWindows() {
		List list = new ArrayList();
		for (Iterator it = getScreenSectionList().iterator(); it.hasNext(); ) {
			AbstractBeanWindow window = (AbstractBeanWindow)it.next();
			// 6: MDI parent window
			if (window.getWindowType().getValue() == WindowType.MDI_PARENT_TYPE)
				list.add(window);
		}
		return (AbstractBeanWindow[])list.toArray(new AbstractBeanWindow[list.size()]);
	}

	public boolean hasDockableWindows() {
		return hasWindows(5);
	}
	
	public boolean hasMDIChildWindows() {
		return hasWindows(7);
	}
	
	public boolean hasMDIParentWindows() {
		return hasWindows(6);
	}

	// Compares the raw window-type value of each section; true on the first match, false for an
	// empty list.
	private boolean hasWindows(int windowType) {
		for (Iterator it = getScreenSectionList().iterator(); it.hasNext(); ) {
			AbstractBeanWindow window = (AbstractBeanWindow)it.next();
			if (window.getWindowType().getValue() == windowType)
				return true;
		}
		return false;
	}
	/**
	 * Creates a variable for the given property of an element
	 * @param element
	 * @param pname
	 * @param name
	 * @return the new variable
	 */
	public VariableType createVariable(Object element, String pname, String name) {
		// A positive handle usage for the property name selects a handle variable with that usage;
		// otherwise the variable type registered for the element's class and property decides.
		int usage;
		VariableType newVar;
		if ((usage = PropertyDescriptorRegistry.getHandleUsage(pname)) > 0) { //handle
			newVar = createHandleVariable(name, usage);
		} else {
			int varType = PropertyDescriptorRegistry.getVarType(element.getClass(), pname);
			newVar = createVariable(name, varType);
		}
		return newVar;
	}
	
	/**
	 * @param in
	 * @param fileName
	 * @return true if the program has been imported
	 */
	public boolean loadCobolProg(InputStream in, String fileName) {
		// Imports a COBOL source into this model and returns true only when the whole import ran
		// without an exception.
		String lineDelimiter = PluginUtilities.getLineDelimiter();
		StringReader reader = null;
		PrintStream savStdout = System.out;
		PrintStream savStderr = System.err;
		ArrayList excludedRows = new ArrayList();
		boolean imported = false;
		VariableTypeList vtl = getResourceRegistry().getVariableTypeList();
		// Set before any check, so these two settings stay changed even when the import returns
		// false.
		importedFromCobol = true;
		setGenerateKeyStatus(false);
		try {
			IProject project = getProject();
			ICompiler compiler = Factory.getCompiler(project);
			// The project options are copied and extended with "-jj" and the file name to build
			// the option list for the analysis.
			List optList = new ArrayList(PluginUtilities.getAllOptions(project));
			optList.add("-jj");
			optList.add(fileName);
			String[] syntaxCheckingOptions = new String[optList.size()];
			optList.toArray(syntaxCheckingOptions);
			IOptionList opt = compiler.newOptionList(syntaxCheckingOptions);
			InputStreamReader in2 = new InputStreamReader(in);
			IPcc cobolCode = PluginUtilities.pccAnalyze(fileName, opt, "", 
					compiler.newErrorsForCodeAnalyzer(), in2, 
					project, null, null, 
					new ProjectFileFinder(
							project,
							opt.getOption("-sp="),
							opt.getOption("-ce=")));
			Status notImported = new Status(IStatus.WARNING, fileName, 0, 
					"Program " + 
					fileName + 
					" cannot be imported because compilation errors! ", null);
			// A null analysis result is logged with the same warning as compilation errors and
			// ends the import.
			if (cobolCode == null) {
				IsConsolePlugin.log(notImported);
				return false;
			}
			// Source format 2 is only chosen when the first preprocessor reports format 2.
			int sourceFormat = 1;
			IPreProcessor pp = (IPreProcessor)cobolCode.getTokenManager().getAllPreProcessors().get(0);
			// A preprocessor format of 2 selects source format 2 for the data-layout import, and
			// every other format uses 1.
			if (pp.getFormat() == 2) {
				sourceFormat = 2;
			}
			IFileDescriptorList fds = null;
			IsConsolePlugin.log(new Status(IStatus.WARNING, fileName, 0, 
					"Compiler option used" +  
					cobolCode.getOptions().getAll() + 
					" on program " + fileName, null));
			IErrors errata = cobolCode.getErrors();
			// When getErrorCount(4) is positive every message is logged as a warning and the
			// import stops before any model data is written.
			if (errata.getErrorCount(4) > 0) {
				Vector messages = errata.getAllMessages();
				for (int i = 0; i < messages.size(); i++) {
					IsConsolePlugin.log(new Status(IStatus.WARNING, fileName, 0, 
							messages.get(i).toString(), null));
				}
				IsConsolePlugin.log(notImported);
				return false;
			}
			// From here on the program's own properties take precedence over the plugin defaults.
			setFollowDefaultFlag(false);
			IRepository repository = cobolCode.getRepository();
			// Repository classes are copied into a new Repository that replaces the registry's
			// one, but only when the analysis reports classes.
			if (repository != null) {
			    IVariableDeclarationList classes = repository.getAllClasses();
			    if (classes != null) {
	                Repository repository2 = new Repository();
	                for (IVariableDeclaration vd = classes.getFirst(); vd != null; vd = classes.getNext()) {
	                    repository2.addEntry(vd.getName(), vd.getClassName());
	                }
	                // The field is safe to use directly because getResourceRegistry was called at
	                // the start of this method.
	                resourceRegistry.setRepository(repository2);
			    }
			}
			// The decimal-point setting is only turned on, never off, by the import.
			if (cobolCode.getDecimalPointIsComma().equalsIgnoreCase("true")) {
				setDecimalPointComma(true);
			}
			IDataSection ss;
			IDataDivision dd = null;
			IProcedureDivision pd;
			IPcc cobolProgram;
			{
				// fds stays null unless the analysis has a program with a data division and a file
				// section.
				if ((cobolProgram = cobolCode.getCobolProgram()) != null && (dd = cobolProgram.getDataDivision()) != null) {
					IFileSection fs;
					if ((fs = dd.getFileSection()) != null) {
						fds = fs.getFileDescriptorList();
					}
				}
			}
			if (fds != null) {
				if (fileSection == null) {
					fileSection = new FileSection();
				}
				IContainer folderFd = PluginUtilities.getFDFolder(project);
				for (IFileDescriptor fd = fds.getFirst(); fd != null; fd = fds.getNext()) {
					// Data-layout files are only created when the descriptor supports the
					// extension interface and an import notifier is set.
					if (fd instanceof IFileDescriptorExtension && 
							importNotifier != null) {
				        // The layout is looked for as "<fd name>.idl" in the FD folder; an
				        // existing one is overwritten only when the notifier answers 0 or 1, a
				        // missing one is always created.
				        String dataLayoutName = fd.getNameToken().getWord();
				        Path datalayoutPath = new Path(dataLayoutName + "." + "idl");
				        IFile datalayoutFile = (IFile)PluginUtilities.findMember(folderFd, datalayoutPath);
				        boolean impDatalayout = false;
				        if (datalayoutFile != null) {
				            int overwrite = importNotifier.overwriteDataLayout(dataLayoutName);
				            impDatalayout = overwrite == 0 || overwrite == 1;
				        } else {
				            datalayoutFile = folderFd.getFile(datalayoutPath);
				            impDatalayout = true;
				        }
				        if (impDatalayout) {
							ScreenFD_SL fsl = new ScreenFD_SL(datalayoutFile);
							fsl.setImported(true);
							new Fd((IFileDescriptorExtension)fd, fsl, project, sourceFormat);
							new Select((ISelectExtension)fd.getSelect(), fsl, project, sourceFormat);
							// The notifier decides whether the new layout is saved.
							if (importNotifier.importedDataLayout(datalayoutFile)) {
								fsl.save();
							}
				        }
					}
					// Every FD gets a DataSet named after its select, with the key name copied
					// when the record key is an extended key with a name.
					DataSet dataSet;
					(dataSet = new DataSet()).setFDName(fd.getNameToken().getWord());
					IKey key;
					if ((key = fd.getSelect().getRecordKey()) instanceof IKeyExtension) {
						IVariableName var;
						if ((var = ((IKeyExtension)key).getKeyName()) != null) {
							dataSet.setKeyName(var.getName());
						}
					}
					dataSet.setName(fd.getSelect().getName());
					fileSection.addDataSet(dataSet);
				}
			}
			{
				IVariableDeclarationList varList;
				// Working, local and thread-local variables are loaded into the program's own
				// list, with the flags selecting the storage kind.
				if ((varList = PluginUtilities.getWorkingVariables(cobolCode)) != null) {
					for (IVariableDeclaration varDecl = varList.getFirst(); varDecl != null; 
							varDecl = varList.getNext()) {
						PluginUtilities.loadVariableCopy(compiler, varDecl, 
							cobolCode != null ? cobolProgram : null, vtl, null, false, false, false);
					}
				}
			}
			{
				IVariableDeclarationList varList;
				if ((varList = PluginUtilities.getLocalVariables(cobolCode)) != null) {
					for (IVariableDeclaration varDecl = varList.getFirst(); varDecl != null; 
							varDecl = varList.getNext()) {
						PluginUtilities.loadVariableCopy(compiler, varDecl, 
							cobolCode != null ? cobolProgram : null, vtl, null, false, true, false);
					}
				}
			}
			{
				IVariableDeclarationList varList;
				if ((varList = PluginUtilities.getThreadLocalVariables(cobolCode)) != null) {
					for (IVariableDeclaration varDecl = varList.getFirst(); varDecl != null; 
							varDecl = varList.getNext()) {
						PluginUtilities.loadVariableCopy(compiler, varDecl, 
							cobolCode != null ? cobolProgram : null, vtl, null, false, false, true);
					}
				}
			}
			IVariableDeclarationList varList = null;
			// Screen section entries are read only when the data division has a screen section.
			if (dd != null && (ss = dd.getScreenSection()) != null) {
			    varList = ss.getVariableDeclarationList();
			}
			if (varList != null) {//ScreenSection
				// Cell settings come from the plugin preferences and are applied to each window
				// before it loads its COBOL definition.
				IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
				boolean cell = store.getBoolean("iscobolsp.cell");
				int cellHeight = store.getInt("iscobolsp.cell.height");
				int cellWidth = store.getInt("iscobolsp.cell.width");
				String fontName = store.getString("iscobolsp.cell.measuring.font");
				int measuringControl = store.getInt("iscobolsp.cell.measuring.control");
				for (IVariableDeclarationScreen var = (IVariableDeclarationScreen)varList.getFirst(); var != null; 
						var = (IVariableDeclarationScreen)varList.getNext()) {
					SwingWindow window = new SwingWindow();
					window.setCell(cell);
					if (cell) {
						window.setCellHeight(cellHeight);
						window.setCellWidth(cellWidth);
						window.setMeasuringFont(new FontType(fontName));
						window.setMeasuringControl(new MeasuringControl(measuringControl));
					}
					window.loadFromCbl(compiler, var, cobolCode);
					addScreenSection(window);
				}
			}
			// Linkage variables are loaded last, with the linkage flag set.
			if ((varList = PluginUtilities.getLinkageVariables(cobolCode)) != null) {
				for (IVariableDeclaration varDecl = varList.getFirst(); varDecl != null; 
						varDecl = varList.getNext()) {
					PluginUtilities.loadVariableCopy(compiler, varDecl, 
						cobolCode != null ? cobolProgram : null, vtl, null, true, false, false);
				}
			}
			IParagraph[] pars;
			StringBuilder epar = new StringBuilder();
			// Every procedure paragraph is wrapped in a ParagraphType and added to excludedRows.
			if (cobolProgram != null && 
					((pd = cobolProgram.getProcedureDivision()) != null)) {
				pars = pd.getParagraphs();
				for (int i = 0; i < pars.length; i++) {
					ParagraphType pt = new ParagraphType(pars[i].getNameToken());
					excludedRows.add(pt);
				}
				// The procedure text is copied only when the division starts in the imported file
				// itself, compared case-insensitively.
				if (pd.getFirstToken().getFileName().equalsIgnoreCase(fileName)) {
					int fln = pd.getFirstToken().getFLN();
					try (BufferedReader stdin = new BufferedReader(new FileReader(fileName))) {
					String inLine = "";
					for (int i = 0; i < fln; i++) {
						if (inLine == null) {
							break;
						}
						inLine = stdin.readLine();
					}
					if (inLine != null) {
						epar.append(inLine).append(lineDelimiter);
					}
					// Appends every remaining line with the platform line delimiter until end of
					// file.
					while (inLine != null) {
						inLine = stdin.readLine();
						if (inLine != null) {
							epar.append(inLine).append(lineDelimiter);
						}
					}
					}
				}
			}
			// Runs even when no procedure text was found, storing an empty body.
			getEventParagraphs().setProcedure(epar.toString());
			imported = true;
		} catch (Exception e) {
			PluginUtilities.log(e);
		} finally {
			// The caller's input stream is closed here in every case.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				reader.close();
			}
			// Standard output and error are restored to the streams saved at the start, whatever
			// the outcome.
			System.setOut(savStdout);
			System.setErr(savStderr);
		}
		return imported;
	}

	
	/**
	 * @return {@link #importedFromCobol} that is set to true when the program is imported
	 * from a cobol source file
	 */
	public boolean isImportedFromCobol() {
		return importedFromCobol;
	}

	/**
	 * @param importedFromCobol
	 */
	public void setImportedFromCobol(boolean importedFromCobol) {
		this.importedFromCobol = importedFromCobol;
	}
	
	/**
	 * @param name
	 * @return true if name is a data item defined on the program
	 * (tagged area variables or screen section items)
	 */
	public boolean isProgramDataItem(String name) {
		// A tagged-area variable counts first; otherwise only the part before the first space is
		// checked against the control names, e.g. "cust-name x" is checked as "cust-name".
		if (isTaggedAreaVariable(name)) {
			return true;
		}
		String s = name;
		int i = s.indexOf(' ');
		if (i >= 0)
			s = s.substring(0, i);
		return getControlNameRegistry().contains(s);
	}
	
	/**
	 * @param name
	 * @return true if name is a variable defined in the tagged areas
	 */
	public boolean isTaggedAreaVariable(String name) {
		// Variable lists are searched before FD lists, and both are scanned lazily if needed.
		VariableTypeList[] vtlsArray = getTaggedAreaVariables();
		for (int i = 0; i < vtlsArray.length; ++i) {
			if (vtlsArray[i].findVariable(name) != null) {
				return true;
			}
		}
		vtlsArray = getTaggedAreaFDs();
		for (int i = 0; i < vtlsArray.length; ++i) {
			if (vtlsArray[i].findVariable(name) != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param name
	 * @return true if name is a paragraph defined in a tagged area
	 */
	public boolean isTaggedAreaParagraph(String name) {
		return getTaggedAreaParagraphs().containsKey(name);
	}
	
	/**
	 * @param copyName
	 * @return true if copyName was defined in a tagged area
	 */
	public boolean isTaggedAreaCopy(String copyName) {
	    // No scan is triggered here, and names are stored lower-cased, so callers pass a
	    // lower-case name after a scan has run.
	    return taggedAreaCopyFiles.contains(copyName);
	}
	
	/**
	 * @return the name of the cached copy files defined in tagged areas
	 */
	public Set<String> getTaggedAreaCopyNames() {
	    // Returns the live set, which the next scan or reset clears.
	    return taggedAreaCopyFiles;
	}
	
	/**
	 * @return the Key Status if defined in a tagged area
	 */
	public VariableType getTaggedAreaKeyStatus() {
	    // While no key status has been found, every call repeats the full source analysis.
	    if (taggedAreaKeyStatus[0] == null) {
	        updateTaggedAreaDeclarations();
	    }
	    return taggedAreaKeyStatus[0];
	}
	
	/**
	 * @return the import notifier to ask if an existing data layout must be
	 * overwritten or not during the import of a program 
	 */
	public ImportNotifier getImportNotifier() {
		return importNotifier;
	}
	
	/**
     * Sets import notifier used to ask an overwrite approval. This is not persistent
     * @param importNotifier
     */
	public void setImportNotifier(ImportNotifier importNotifier) {
		this.importNotifier = importNotifier;
	}

	public DataDefinition getWorkingStorageDefinitions() {
	    checkLoaded();
	    // Missing definitions are created empty, with the same names that load uses to match them.
	    if (workingStorageDefinitions == null) {
	        workingStorageDefinitions = new DataDefinition("wss");
	    }
        return workingStorageDefinitions;
    }

    public void setWorkingStorageDefinitions(DataDefinition workingStorageDefinitions) {
        this.workingStorageDefinitions = workingStorageDefinitions;
    }

	public DataDefinition getLocalStorageDefinitions() {
	    checkLoaded();
        if (localStorageDefinitions == null) {
            localStorageDefinitions = new DataDefinition("lss");
        }
        return localStorageDefinitions;
    }

    public void setLocalStorageDefinitions(DataDefinition localStorageDefinitions) {
        this.localStorageDefinitions = localStorageDefinitions;
    }

    public DataDefinition getThreadLocalStorageDefinitions() {
        checkLoaded();
        if (threadLocalStorageDefinitions == null) {
            threadLocalStorageDefinitions = new DataDefinition("tlss");
        }
        return threadLocalStorageDefinitions;
    }

    public void setThreadLocalStorageDefinitions(DataDefinition threadLocalStorageDefinitions) {
        this.threadLocalStorageDefinitions = threadLocalStorageDefinitions;
    }

    public DataDefinition getLinkageDefinitions() {
	    checkLoaded();
	    if (linkageDefinitions == null) {
	        linkageDefinitions = new DataDefinition("lks");
	    }
        return linkageDefinitions;
    }

    public void setLinkageDefinitions(DataDefinition linkageDefinitions) {
        this.linkageDefinitions = linkageDefinitions;
    }
    
    public FontType[] getCreatedFonts() {
        // Returns a new array each call; changes go through addCreatedFont and removeCreatedFont.
        return createdFonts.toArray(new FontType[createdFonts.size()]);
    }
    
    public void addCreatedFont(FontType font) {
        // Duplicates are detected with equals, so an equal font is not added twice.
        if (!createdFonts.contains(font)) {
            createdFonts.add(font);
        }
    }
    
    public void removeCreatedFont(FontType font) {
        if (createdFonts.contains(font)) {
            createdFonts.remove(font);
        }
    }
    
	public TreeSet<String> getImagesCopyResource() {
		return imagesCopyResource;
	}

	// The set is replaced on load and written back on save.
	public void addImageCopyResource(String img) {
		imagesCopyResource.add(img);
	}

	public void removeImageCopyResource(String img) {
		imagesCopyResource.remove(img);
	}

	// Walks up from the file's parent to the screen folder, prepending each folder name, e.g.
	// screens/a/b/x gives "a/b/". If the screen folder is not an ancestor the walk stops at the
	// workspace root, and a CoreException returns what was built so far.
	public String getSubpath() {
		StringBuilder pathb = new StringBuilder();
		IContainer scrFolder = null;
		try {
			scrFolder = PluginUtilities.getScreenFolder(getProject());
			file.getParent();
			IContainer folder = this.file.getParent();
			while (folder != null && !scrFolder.equals(folder)) {
				pathb.insert(0, folder.getName() + "/");
				folder = folder.getParent();
			}
		} catch (CoreException e) {
		}
		return pathb.toString();
	}
	
	/**
	 * Utility interface to ask an overwrite approval
	 */
	public static interface ImportNotifier {

		/**
		 * Ask if the given {@link com.veltera.filedesigner.ScreenFD_SL} data layout
		 * must be overwritten because a {@link com.veltera.filedesigner.ScreenFD_SL} 
		 * data layout with the same name already exists
		 * @param layoutName
		 * @return 0 or 1 if the data layout must be overwritten
		 */
		int overwriteDataLayout(String layoutName);

		/**
		 * Notifies that the given {@link com.veltera.filedesigner.ScreenFD_SL} data layout
		 * has been imported.
		 * @param file
		 * @return true if the file must be saved
		 */
		boolean importedDataLayout(IFile file);
		
	}
}
