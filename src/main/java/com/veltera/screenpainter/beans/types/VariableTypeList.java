/*
 * Keeps the top-level COBOL variable definitions of a screen program in order, together with a
 * case-insensitive index from short name to every variable sharing that name, so qualified "x of
 * y" names can be resolved. Every add, replace, remove and rename path updates both the ordered
 * setting list and the index, and sets the changed flag. It also makes unique names for new
 * variables and flattens the child trees. It reloads variables that came from copy files: it
 * builds a small COPY statement, runs the project's COBOL compiler analysis on it, and loads the
 * resulting working-storage declarations back at the copy's old position.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IDataDivision;
import com.veltera.interfaces.compiler.IDataSection;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IProject;

/**
 * This class is a collection of VariableType.
 */

public class VariableTypeList extends SettingTreeItemList
{
	/**
	 * Platform line separator, falling back to "\n". Used to join the lines of the generated
	 * repository paragraph and of the COPY statement.
	 */
	private static final String EOL = System.getProperty("line.separator", //$NON-NLS-1$
			"\n"); //$NON-NLS-1$
	/**
	 * Index keyed by short name, compared without case. Each list keeps insertion order, so its
	 * first entry is what an unqualified lookup returns. Empty lists are always removed, because
	 * findVariable reads entry 0 without a size check.
	 */
	private Map<String,List<VariableType>> varMap = new TreeMap<String,List<VariableType>>(
			PluginUtilities.ignoreCaseComparator); 
	/**
	 * Default file name that the one-argument findVariable passes on, so "name of fdName" also
	 * matches.
	 */
	private String	fdName;
	/**
	 * Set by every mutating method. It is cleared only through setChanged.
	 */
	private boolean changed;
	
	private ScreenProgram screenProgram;
	
	public VariableTypeList()
	{
		super();
		setName("Variable list"); //$NON-NLS-1$
	}
	
	public VariableTypeList(VariableTypeList varTypeList)
	{
		super(varTypeList);
	}
	
	/**
	 * A non-empty picture wins first, then a handle usage, then the type code. Codes 1007 and 1008
	 * share one branch with an empty picture, and any code not listed falls to the borders
	 * variable.
	 */
	public static VariableType getVariable(String name, String picValue,
			int type, int usage)
	{
		if (picValue != null && picValue.length() > 0)
		{
			return VariableType.getVariable(name, picValue, 77);
		}
		if (VariableType.isHandleUsage(usage))
			return VariableType.getHandleVariable(usage, name);
		switch (type)
		{
		case VariableType.ALPHANUMERIC_TYPE:
			return VariableType.getAlphanumericVariable(name);
		case VariableType.NUMERIC_TYPE:
			return VariableType.getNumericVariable(name);
		case VariableType.BOOLEAN_TYPE:
			return VariableType.getBooleanVariable(name);
		case VariableType.COBOLGUIJAVABEAN_TYPE:
			return VariableType.getCobolGUIJavaBeanVariable(name);
		case VariableType.CONTAINER_TYPE:
		case VariableType.RECORDDATA_TYPE:
			return VariableType.getVariable(name, "", 1); //$NON-NLS-1$
		case VariableType.INTEGER_TYPE:
			return VariableType.getIntegerVariable(name);
		case VariableType.UNSIGNED_INTEGER_TYPE:
			return VariableType.getUnsignedIntegerVariable(name);
		case VariableType.COLOR_TYPE:
			return VariableType.getNumericVariable(name,
					"s9(10)", 77, //$NON-NLS-1$
					VariableType.INTEGER_TYPE);
		default:
			return VariableType.getBordersVariable(name);
		}
	}
	
	/**
	 * @return Returns the changed.
	 */
	public boolean isChanged()
	{
		return changed;
	}

	/**
	 * @param changed The changed to set.
	 */
	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	/**
	 * Returns only the top-level settings, not their children; getAllVariables walks the whole
	 * tree.
	 */
	public VariableType[] getVariables()
	{
		VariableType[] vars = new VariableType[getSettingCount()];
		settingList.toArray(vars);
		return vars;
	}

	
	/**
	 * Get the list of all conditions of this list
	 * @return the list
	 */
	public VariableType[] getConditions()
	{
		return getVariables(88);
	}

	/**
	 * Get the list of all constants of this list
	 * @return the list
	 */
	public VariableType[] getConstants()
	{
		return getVariables(78);
	}
	
	/**
	 * Get the list of all variable with specified level within this list
	 * @param level	level to search
	 * @return the list
	 */
	public VariableType[] getVariables(int level)
	{
		VariableType	var;
		Vector			vect = new Vector();

		for (int i = 0, size = getSettingCount() ; i < size ; i++)
		{
			var = (VariableType)settingList.elementAt(i);
			if (var.getLevelAsInt() == level)
				vect.addElement(var);
		}
		VariableType[] vars = new VariableType[vect.size()];
		vect.toArray(vars);
		return vars;
	}
	
	public VariableType findVariable(String varName)
	{
		return findVariable(varName, fdName);
	}

	/**
	 * Splits at the first space: for "a of b" it looks up key "a" with the qualified name "a of
	 * b". A name without a space gets a null qualified name, so the first variable under that key
	 * is returned.
	 */
	public VariableType findVariable(String varName, String smallVarName)
	{
		String smallName = varName;
		String qualName = varName;
		int index = smallName.indexOf(' ');
		if (index >= 0)
			smallName = smallName.substring(0, index);
		else
			qualName = null;
		return findVariable(smallName, qualName, smallVarName);	
	}
	
	/**
	 * Find a variable from the table given the name
	 * @param name	name of the variable
	 * @param qName the qualified name of the variable
	 * @return the variable with the specified or null if not found
	 */
	public VariableType findVariable(String name, String qName, String smallVarName)
	{
		List list = varMap.get(name); 
		if (list == null)
			return null;
		// An unqualified lookup cannot tell duplicates apart and takes the earliest one indexed.
		if (qName == null)
			return (VariableType)list.get(0);
		Iterator i = list.iterator();
		while (i.hasNext())
		{
			VariableType var = (VariableType)i.next(); 
			if (var.getName().equalsIgnoreCase(qName))
				return var;
			
			// Candidates are tried in order: plain name equal to qName, then the full qualified
			// name, then the name qualified only by the last word of its qualified name, then the
			// name qualified by smallVarName. For a var with qualified name "x of g of r", the
			// third test compares qName with "x of r".
			String varQName = var.getQName();
			// check if the qName is without the level
			if (varQName.equalsIgnoreCase(qName))
				return var;
			// check also with qName without the Fd name
			int j = varQName.lastIndexOf(' ');
			if (j >= 0 && (name + " of " + varQName.substring(j + 1)). //$NON-NLS-1$
				equalsIgnoreCase(qName))	
				return var;
			// check with the passed file name
			if (smallVarName != null && 
				(name + " of " + smallVarName).equalsIgnoreCase(qName)) //$NON-NLS-1$
				return var;
		}
		return null;
	}
	
	/**
	 * True when an unqualified lookup of this name would be ambiguous.
	 */
	public boolean hasDuplicateNames(VariableType var)
	{
		List list = varMap.get(var.getName());
		return list != null && list.size() > 1;
	}
	
	/**
	 * Appends without checking for duplicates, so indexing the same object twice leaves two
	 * entries.
	 */
	public void putVar(VariableType var)
	{
		List list = varMap.get(var.getName());
		if (list == null)
		{
			list = new ArrayList();
			varMap.put(var.getName(), list);
		}
		list.add(var);
	}
	
	/**
	 * Matches by qualified name without case and removes only the first match. The break right
	 * after list.remove keeps the iterator from being used on the changed list.
	 */
	public void intRemoveVar(VariableType var)
	{
		List list = varMap.get(var.getName());
		if (list == null)
			return;
		Iterator i = list.iterator();
		while (i.hasNext())
		{
			VariableType v = (VariableType)i.next();
			if (v.getQName().equalsIgnoreCase(var.getQName()))
			{
				list.remove(v);
				if (list.isEmpty())
					varMap.remove(var.getName());
				break;
			}
		}
	}
	
	/**
	 * Out-of-range indexes are ignored. The old item is detached and unindexed before the new one
	 * is stored and indexed. Unlike addSetting, the new item is not passed through check78_88.
	 */
	public void setSettingAt(int index, SettingItem setting)
	{
		if (index >= 0 && index < getSettingCount())
		{
			VariableType removed = (VariableType)getSettingAt(index);
			removed.parent = null;
			removed.parentList = null;
			intRemoveVar(removed);
			settingList.setElementAt(setting, index);
			VariableType var = (VariableType)setting;
			var.parent = null;
			var.parentList = this;
			putVar(var);
			changed = true;
		}
	}
	
	public void addVariable(int index, VariableType var)
	{
		addSetting(index, var);
		changed = true;
	}
	
	public void addVariable(VariableType var)
	{
		addSetting(-1, var);
		changed = true;
	}
	
	/**
	 * Rebuilds the list and the index from scratch. putVariables walks each tree so every
	 * descendant is indexed and points back to this list.
	 */
	public void setVariables(SettingItem[] settings)
	{
		settingList.clear();
		varMap.clear();
		VariableType v;
		for (int i = 0 ; i < settings.length ; i++)
		{
			v = (VariableType)settings[i];
			addSetting(v);
			putVariables(v);
		}
		changed = true;
	}
	
	/**
	 * Levels 78 and 88 are replaced by their specialised subclasses through copy constructors. The
	 * returned object may therefore differ from the argument, and callers must keep the return
	 * value.
	 */
	protected static VariableType check78_88(VariableType var)
	{
		if (var.getLevelAsInt() == 78 && !(var instanceof VariableType78))
			var = new VariableType78(var);
		else if (var.getLevelAsInt() == 88 && !(var instanceof VariableType88))
			var = new VariableType88(var);
		return var;
	}

	/**
	 * A negative or too large index appends. The item stored and indexed is the one that
	 * check78_88 returns.
	 */
	public void addSetting(int index, SettingItem setting)
	{
		if (setting != null)
		{
			VariableType var = check78_88((VariableType)setting);
			if (index >= 0 && index < getSettingCount())
				settingList.add(index, var);
			else
				settingList.addElement(var);
			var.parent = null;
			var.parentList = this;
			putVar(var);
			changed = true;
		}
	}
	
	public void removeVariable(int index)
	{
		removeSetting(index);
		changed = true;
	}
	
	public void removeVariableFromTable(VariableType var)
	{
		intRemoveVar(var);
	}
	
	/**
	 * Unindexes first, then detaches from the tree parent or, for a top-level item, from its list.
	 * The removeSetting call reached on the second path repeats the unindex, which then finds
	 * nothing.
	 */
	public void removeVariable(VariableType var)
	{
		intRemoveVar(var);
		if (var.parent != null)
		{
			int index = var.parent.indexOf(var);
			if (index >= 0)
				var.parent.removeChild(index);
		}
		else
		{
			if (var.parentList != null)
			{
				int index = var.parentList.indexOf(var);
				if (index >= 0)
					var.parentList.removeVariable(index);
			}
		}
		changed = true;
	}
	
	/**
	 * Looks up with a null file name. The index entry must be removed under the old name before
	 * setName, because the name is the map key, and added again afterwards.
	 */
	public void renameVariable(String oldName, String newName)
	{
		VariableType var = findVariable(oldName, null);
		if (var != null)
		{
			intRemoveVar(var);
			var.setName(newName);
			putVar(var);
			changed = true;
		}
	}
	
	/**
	 * Remove the setting at the position specified by the index
	 */
	public void removeSetting(int index)
	{
		// Out-of-range indexes are ignored. Children of the removed item stay in the index, since
		// only the item itself is unindexed.
		if (index >= 0 && index < settingList.size())
		{
			VariableType removed = (VariableType)getSettingAt(index);
			removed.parent = null;
			removed.parentList = null;
			intRemoveVar(removed);
			settingList.removeElementAt(index);
			changed = true;
		}
	}
	
	public SettingItemList Clone()
	{
		return new VariableTypeList(this);
	}

	public SettingItem createNew()
	{
		return createNew(null, 0, null, null);
	}
	
	/**
	 * Create a new child of the given parent
	 */
	public SettingTreeItem createNew(SettingTreeItem parent)
	{
		return createNew((VariableType)parent, 0, null, null);
	}
	
	/**
	 * Each level gets its own default base name. The default branch also serves level 0 from the
	 * createNew overloads and is the only branch that passes the parent. Uniqueness always uses
	 * the one-argument getNewVariableName, which checks names across the whole list.
	 */
	public SettingTreeItem createNew(VariableType parent, int levelNumber, 
									 String pic, String stdName)
	{
		switch (levelNumber)
		{
		case 66:
			if (stdName == null)
				stdName = "ren-item"; //$NON-NLS-1$
			return VariableType.get66Variable(getNewVariableName(stdName));
		case 88:
			if (stdName == null)
				stdName = "cond-item"; //$NON-NLS-1$
			return VariableType.get88Variable(getNewVariableName(stdName));
		case 78:
			if (stdName == null)
				stdName = "const-item"; //$NON-NLS-1$
			return VariableType.get78Variable(getNewVariableName(stdName));
		case 77:
			if (stdName == null)
				stdName = "wrk-item"; //$NON-NLS-1$
			return VariableType.getDefault77Variable(getNewVariableName(stdName), pic);
		default:
			if (stdName == null)
				stdName = "wrk-item"; //$NON-NLS-1$
			return VariableType.getDefaultVariable(getNewVariableName(stdName), pic, parent);
		}
	}

	public Class getType()
	{
		return VariableType.class;
	}
	
	/**
	 * Takes the case mode from the attached program, or from the plugin preference store when no
	 * program is set.
	 */
	private int getGenerationMode()
	{
		return screenProgram != null 
			? screenProgram.getCase()
			: VelteraScreenPainterPlugin
				.getIntFromStore("veltera.progfile.case"); //$NON-NLS-1$
	}
	
	/**
	 * Qualifies the base name with the parent's qualified name. If taken, it tries suffixes 0, 1,
	 * 2 and so on: with "wrk-item" taken and "wrk-item0" free, the result is "wrk-item0" before
	 * case formatting.
	 */
	public String getNewVariableName(String stdName, VariableType parent)
	{
		String prefix = parent!=null?parent.getQName()+" of ":""; //$NON-NLS-1$ //$NON-NLS-2$
		if (findVariable(prefix+stdName) != null)
		{
			int i = 0;
			while (findVariable(stdName + i, prefix+stdName + i) != null)
				i++;
			stdName += i;
		}
		return CobolFormatter.formatUsername(stdName, getGenerationMode());
	}
	
	/**
	 * Compares without case against every non-filler variable in the tree. With "wrk-item" and
	 * "wrk-item0" present, the loop rejects suffix 0, accepts 1 and returns "wrk-item1".
	 */
	public String getNewVariableName(String stdName)
	{
		int i = 0;
		VariableType[] vars = getAllVariables();
		
		VariableType var = null;
		for (int j=0; j < vars.length; j++) 
		{
			if (stdName.equalsIgnoreCase(vars[j].getName())) 
			{
				var = vars[j];
				break;
			}
		}
		
		if (var != null)
		{		
			String name = stdName + i;
			
			while (true) 
			{	
				var = null;
				for (int j=0; j < vars.length; j++) 
				{
					if (name.equalsIgnoreCase(vars[j].getName())) 
					{
						var = vars[j];
						break;
					}	
				}
				if (var == null)
					break;
				i++;
				name = stdName + i;
			}
			
			stdName +=i;
		}
		
		return CobolFormatter.formatUsername(stdName, getGenerationMode());
	}
	
	public VariableType[] get01or77Variables()
	{
		return get01or77Variables(false);
	}
	
	/**
	 * Get all the variables of level 01 or 77.
	 */
	public VariableType[] get01or77Variables(boolean skipConstants)
	{
		Vector vect = new Vector();
		get01or77Variables(vect, skipConstants);
		VariableType[] vars = new VariableType[vect.size()];
		vect.toArray(vars);
		return vars;	
	}
	
	/**
	 * Despite the name, the filter only drops items whose NType is 1000 and, when skipConstants is
	 * set, level 78 items. Only top-level items are visited.
	 */
	public void get01or77Variables(Vector vect, boolean skipConstants)
	{
		VariableType var;
		for (int i = 0; i < settingList.size() ; i++)
		{
			var = (VariableType)settingList.elementAt(i);
			if ((!skipConstants || var.getLevelAsInt() != 78) && 
				var.getNType() != VariableType.KEY_STATUS_TYPE)
				vect.addElement(var);
		}
	}

	public VariableType[] getAllVariables()
	{
		Vector vect = new Vector();
		getAllVariables(vect);
		VariableType[] vars = new VariableType[vect.size()];
		vect.toArray(vars);
		return vars;	
	}
	
	public VariableType[] getAllVariablesWithFiller()
	{
		Vector vect = new Vector();
		getAllVariablesWithFiller(vect);
		VariableType[] vars = new VariableType[vect.size()];
		vect.toArray(vars);
		return vars;	
	}
	
	/**
	 * Pre-order depth-first walk of each top-level tree.
	 */
	public void getAllVariables(Vector vect)
	{
		int size = getSettingCount();
		for (int i = 0; i < size ; i++)
			addVariables((VariableType)getSettingAt(i), vect);
	}
	
	public void getAllVariablesWithFiller(Vector vect)
	{
		int size = getSettingCount();
		for (int i = 0; i < size ; i++)
			addVariablesWithFiller((VariableType)getSettingAt(i), vect);
	}
	
	/**
	 * Sets parentList only on the node passed in, not on its descendants.
	 */
	private void putVariables(VariableType vt)
	{
		vt.parentList = this;
		putVar(vt);
		int size = vt.getChildCount();
		for (int i = 0; i < size ; i++)
			putVariables((VariableType)vt.getChildAt(i));
	}
	
	/**
	 * A filler is left out, but its children are still visited and added.
	 */
	private void addVariables(VariableType vt, Vector vect)
	{
		if (!vt.isFiller())
			vect.addElement(vt);
		int size = vt.getChildCount();
		for (int i = 0; i < size ; i++)
			addVariables((VariableType)vt.getChildAt(i), vect);
	}
	
	private void addVariablesWithFiller(VariableType vt, Vector vect)
	{
		vect.addElement(vt);
		int size = vt.getChildCount();
		for (int i = 0; i < size ; i++)
			addVariablesWithFiller((VariableType)vt.getChildAt(i), vect);
	}

	/**
	 * @return Returns the fdName.
	 */
	public String getFdName()
	{
		return fdName;
	}

	/**
	 * @param fdName The fdName to set.
	 */
	public void setFdName(String fdName)
	{
		this.fdName = fdName;
	}

	public ScreenProgram getScreenProgram()
	{
		return screenProgram;
	}

	public void setScreenProgram(ScreenProgram screenProgram)
	{
		this.screenProgram = screenProgram;
	}
	
	/**
	 * For each root, the consecutive siblings coming from the same copy entry and replacing phrase
	 * are removed at the root's position. The copy is then analysed again and inserted there.
	 * Roots whose copy file cannot be located are left untouched.
	 */
	public void reloadAllLinkedCopies(IProject project)
	{
		List<VariableType> roots = new ArrayList<VariableType>();
		getCopyRootVariables(getVariables(), roots);
		ICompiler compiler = Factory.getCompiler(project);
		for (VariableType var : roots)
		{
			String copyFileName = var.getCopyEntry();
			String replacingPhrase = var.getCopyFileReplacingPhrase();
			String copyFilePathName = var.getCopyFilePathName();
			String[] copyFileOptions = var.getCopyFileOptions();		
			File copyFile = null;
			try
			{
				// Any failure to locate the file counts as not found, and that copy is skipped.
				copyFile = PluginUtilities.getCopyLocation(copyFilePathName, project);
			}
			catch (Exception e)
			{
				copyFile = null;
			}
			if (copyFile != null)
			{
				int index;
				int[] lineNums;
				VariableType parent = var.getVParent();
				if (parent != null)
				{
					index = parent.indexOf(var);
					// Removing at a fixed index shifts the next sibling into place, so the loop
					// stops at the first sibling from a different copy.
					while (parent.getChildCount() > index)
					{
						VariableType check = (VariableType)parent.getChildAt(index);
						if (copyFileName.equals(check.getCopyEntry()) &&
							PluginUtilities.equals(replacingPhrase,
							check.getCopyFileReplacingPhrase()))
						{
							parent.removeChild(index);
						}
						else
						{
							break;
						}
					}
					// Nested roots pass -1 in the one-element array, while top-level roots pass
					// their list position.
					lineNums = new int[] { -1 };
				}
				else
				{
					index = indexOf(var);
					lineNums = new int[] { index };
					while (getSettingCount() > index)
					{
						VariableType check = (VariableType)getSettingAt(index);
						if (copyFileName.equals(check.getCopyEntry()) &&
							PluginUtilities.equals(replacingPhrase,
							check.getCopyFileReplacingPhrase()))
						{
							removeVariable(index);
						}
						else
						{
							break;
						}
					}
				}
				analyzeAndLoadCopy(parent, index, lineNums, copyFile,
					copyFilePathName, copyFileName, copyFileOptions,
					var.isInLinkage(), var.isInLocal(), var.isInThreadLocal(),
					project, compiler);
			}
		}
	}
	
	/**
	 * Consecutive items with the same copy entry and replacing phrase form one run, and only its
	 * first item is recorded. Inside a run whose entry is null, the children are searched for
	 * nested copies. Items belonging to a copy are never searched.
	 */
	private void getCopyRootVariables(SettingTreeItem[] items, List<VariableType> roots)
	{
		String lastCopyEntry = null;
		String lastReplacingPhrase = null;
		for (SettingTreeItem si : items)
		{
			VariableType var = (VariableType)si;
			if (PluginUtilities.equals(var.getCopyEntry(), lastCopyEntry) &&
				PluginUtilities.equals(var.getCopyFileReplacingPhrase(),
				lastReplacingPhrase))
			{
				if (lastCopyEntry == null)
				{
					getCopyRootVariables(var.getChildren(), roots);
				}
			}
			else
			{
				lastCopyEntry = var.getCopyEntry();
				lastReplacingPhrase = var.getCopyFileReplacingPhrase();
				if (var.getCopyEntry() != null)
				{
					roots.add(var);
				}
				else
				{
					getCopyRootVariables(var.getChildren(), roots);
				}
			}
		}
	}
	
	/**
	 * Errors are logged and not rethrown. Output streams and the reader are restored or closed in
	 * finally.
	 */
	private void analyzeAndLoadCopy(VariableType parent, int index,
			int[] lineNums, File copyFile, String copyFilePathName,
			String copyFileName, String[] copyFileOptions,
			boolean inLinkage, boolean inLocal, boolean inThreadLocal,
			IProject project, ICompiler compiler)
	{
		StringReader sr = null;
		PrintStream orgOut = System.out;
		PrintStream orgErr = System.err;
		try
		{
			ArrayList options = new ArrayList();
			String replacing = null;
			// A "--replacing=" option carries the REPLACING text. All other options go to the
			// compiler unchanged.
			if (copyFileOptions != null)
			{
				for (int i = 0 ; i < copyFileOptions.length ; ++i)
				{
					if (copyFileOptions[i].startsWith(
						"--replacing=")) //$NON-NLS-1$
					{
						replacing = copyFileOptions[i].substring(
								"--replacing=".length()); //$NON-NLS-1$
					}
					else
					{
						options.add(copyFileOptions[i]);
					}
				}
			}
			
			// Adds the copy's own directory to the search path, then fixed compiler flags, then
			// the copy path as the program name.
			options.add("-sp=" + copyFile.getParentFile().getAbsolutePath()); //$NON-NLS-1$
			options.add("-efc"); //$NON-NLS-1$
			options.add("-jj"); //$NON-NLS-1$
			options.add(copyFilePathName);
			
			IOptionList optionList = compiler.newOptionList((String[])options.
					toArray(new String[options.size()]));
			
			String classInterface = null;			
			// Declares each repository entry of the screen program as a class, so the analysis can
			// resolve class names used in the copy.
			if (screenProgram != null)
			{
				Repository repo = screenProgram.getResourceRegistry().getRepository();
				Repository.Entry[] entries = repo.getEntries();
				if (entries != null && entries.length != 0)
				{
					classInterface = "       repository." + EOL; //$NON-NLS-1$
					for (int i=0; i < entries.length; ++i)
					{
						classInterface += "       class " + //$NON-NLS-1$
								entries[i].getCobolClassName() + EOL;
						classInterface += "            as \"" + //$NON-NLS-1$
								entries[i].getClassName() + "\"" + EOL; //$NON-NLS-1$
					}
					classInterface += "."; //$NON-NLS-1$
				}
			}
			
			StringBuilder stsb = new StringBuilder();
			
			CobolFormatter cf = new CobolFormatter(true, 0, 
					PluginUtilities.getLineDelimiter());
			stsb.append(cf.formatLine("copy '" + 
					copyFile.getAbsolutePath() + "'"));
			// The first replacing line follows the keyword, and later lines each start an indented
			// line. For two lines "A" and "B" this gives "       replacing A" and then "       B".
			if (replacing != null)
			{
				stsb.append("       replacing"); //$NON-NLS-1$
				BufferedReader replReader = new BufferedReader(new StringReader(
					replacing));
				String line = replReader.readLine();
				if (line != null)
					stsb.append(" ").append(line); //$NON-NLS-1$
				line = replReader.readLine();
				while (line != null)
				{
					stsb.append(EOL).append("       ").append(line); //$NON-NLS-1$
					line = replReader.readLine();
				}
				replReader.close();
			}
			stsb.append(EOL).append("       .").append(EOL); //$NON-NLS-1$
			
			sr = PluginUtilities.getReader(stsb.toString(), null, classInterface,
					false, true, 0);
			PrintStream dummyPrintStream = new PrintStream(
					PluginUtilities.dummyOutputStream);
			// Compiler output is discarded while analysing. These setters act on the whole
			// process.
			System.setOut(dummyPrintStream);
			System.setErr(dummyPrintStream);
			
			ProjectClassLoader loader = PluginUtilities.getClassLoader(project,
					PluginUtilities.getCurrentSettingMode(project));

			IPcc pcc = pccAnalyze(copyFilePathName, optionList, sr,
					loader, compiler);
			IVariableDeclarationList vdl = getVariables(pcc);
			
			// nothing found: analyze again with the alternate reader setting
			if (vdl == null || vdl.getFirst() == null)
			{
				sr = PluginUtilities.getReader(stsb.toString(), null,
						classInterface, true, true, 0);
				pcc = pccAnalyze(copyFilePathName, optionList, sr,
						loader, compiler);
				vdl = getVariables(pcc);
			}

			if (vdl != null)
			{
				File copyLocation = PluginUtilities.getCopyLocation(
					copyFilePathName, project);
				
				IPcc program = pcc != null ? pcc.getCobolProgram() : null;
				IVariableDeclaration childVar = vdl.getFirst();
				while (childVar != null)
				{
					loadVariable(compiler, childVar, program, parent, 
						index, lineNums, copyFilePathName, 
						copyFileName, copyLocation, copyFileOptions, 
						inLinkage, inLocal, inThreadLocal);
					// Keeps the copy's declarations in source order at consecutive positions. A
					// negative index stays negative.
					if (index >= 0)
						++index;
					childVar = vdl.getNext();
				}
			}
		}
		catch (Exception e)
		{
			PluginUtilities.log(e.toString(), e);
		}
		finally
		{
			if (sr != null)
				sr.close();
			System.setOut(orgOut);
			System.setErr(orgErr);
		}
	}
	
	/**
	 * Switches the thread's context class loader to the project loader only while analyse runs. A
	 * null loader leaves it untouched.
	 */
	public static IPcc pccAnalyze(String programName, IOptionList optlist,
			final StringReader readerForTheSourceToCompile,
			ClassLoader velteraClassLoader,
			ICompiler compiler)
	{
		ClassLoader originalClassLoader = null;
		Thread threadCurrent = Thread.currentThread();
		if (velteraClassLoader != null)
		{
			originalClassLoader = threadCurrent.getContextClassLoader();
			threadCurrent.setContextClassLoader(velteraClassLoader);
		}
		
		IPcc pcc = compiler.analyze(programName, optlist,
			compiler.newErrorsForCodeAnalyzer(),
			readerForTheSourceToCompile, null);
		
		if (velteraClassLoader != null)
		{
			threadCurrent.setContextClassLoader(originalClassLoader);
		}
		return pcc;
	}
	
	/**
	 * Reads only working-storage and returns null as soon as any step is missing.
	 */
	public static IVariableDeclarationList getVariables(IPcc pcc)
	{
		if (pcc != null)
		{
			IPcc program = pcc.getCobolProgram();
			if (program != null)
			{
				IDataDivision dataDiv = program.getDataDivision();
				if (dataDiv != null)
				{
					IDataSection workingStorageSection =
						dataDiv.getWorkingStorageSection();
					if (workingStorageSection != null)
						return workingStorageSection.getVariableDeclarationList();
				}
			}
		}
		return null;
	}
	
	/**
	 * Creates the variable in this list at the given position, then loads the children recursively
	 * with index -1.
	 */
	private void loadVariable(ICompiler compiler, IVariableDeclaration varDecl,
			IPcc program, VariableType parent, 
			int index, int[] lineNums, String copyFilePathName,
			String copyFileName, File copyLocation, String[] copyFileOptions,
			boolean inLinkage, boolean inLocal, boolean inThreadLocal)
	{
		VariableType var = VariableType.loadVariable(compiler, varDecl, 
				program, this, parent, index, lineNums, false, inLinkage, 
				inLocal, inThreadLocal, copyFilePathName, copyFileName, 
				copyLocation, copyFileOptions);
		// Children are loaded only when the variable has neither a SAME AS nor a usage typedef.
		if (var.getSameAs() == null && var.getUsageTypedef() == null)
		{
			IVariableDeclarationList children = varDecl.getChildren();
			IVariableName capacity = varDecl.getCapacity();
			IVariableDeclaration childVar = children.getFirst();
			while (childVar != null)
			{
				// A child whose name equals the declaration's capacity name is skipped.
				if (capacity == null || !capacity.getName().equals(childVar.getName()))
				{
					loadVariable(compiler, childVar, program, var, -1, lineNums, 
						copyFilePathName, copyFileName, copyLocation, copyFileOptions, 
						inLinkage, inLocal, inThreadLocal);
				}
				childVar = children.getNext();
			}
		}
	}

}
