/*
 * Stand-in for the velteRa COBOL compiler's data item declaration, which is not served: one level
 * entry of the file, working-storage, local-storage, linkage or screen section (or a repository
 * class) with the clauses the analyser read, its subordinate entries and, for a screen item, the
 * control it describes.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IEfdParser;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationExtension;
import com.veltera.interfaces.compiler.IVariableDeclarationExtension2;
import com.veltera.interfaces.compiler.IVariableDeclarationExtension3;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.interfaces.compiler.IVariableNameList;

import java.util.ArrayList;
import java.util.List;

public class VariableDeclaration implements IVariableDeclarationScreen, IVariableDeclarationExtension,
		IVariableDeclarationExtension2, IVariableDeclarationExtension3 {

	int level;
	Token nameToken;
	String name;
	String picture;
	String usage;
	String value;
	String values;
	Token falseValue;
	int occurs, occursMin, occursMax;
	boolean occursClause, dynamic;
	VariableName capacity, depending;
	final List<VariableName> indexes = new ArrayList<>();
	final List<VariableName> keys = new ArrayList<>();
	VariableName redefines, rename1, rename2;
	boolean justified, sync, external, blank, anyLength, signLeading, signTrailing, signSeparate;
	boolean typedef, threadLocal;
	int controlHandle, handleType, handleTypeFont;
	String className;
	Token identifiedToken;
	VariableName identifiedVar;
	EfdInfo efd;
	VariableName sameAs;
	String layoutManagerName;
	Token layoutManagerConfiguration;
	Pcc pcc;
	VariableDeclaration parent;
	final Lists.Declarations children = new Lists.Declarations();
	private Lists.Names indexList, keyList;
	/** Screen items only: the control and the VALUE literal. */
	Screen.GuiControl guiControl;
	Token valueToken;

	VariableDeclaration(int level, Token nameToken, String name) {
		this.level = level;
		this.nameToken = nameToken;
		this.name = name;
	}

	/** True for an item of the thread-local-storage section. */
	public boolean isThreadLocal() {
		return threadLocal;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IToken getNameToken() {
		return nameToken;
	}

	@Override
	public String getPicture() {
		return picture;
	}

	@Override
	public String getUsage() {
		return usage;
	}

	@Override
	public String getUsageElk() {
		String u = usage == null ? "" : usage;
		if (u.equals("COMP-1") || u.equals("FLOAT")) {
			return "float";
		}
		if (u.equals("COMP-2") || u.equals("DOUBLE")) {
			return "double";
		}
		Picture p = Picture.of(picture);
		if (p == null || !p.numeric) {
			return "string";
		}
		return p.decimals > 0 ? "decimal" : p.digits > 9 ? "long" : "int";
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getValues() {
		return values;
	}

	@Override
	public IToken getFalseValue() {
		return falseValue;
	}

	@Override
	public int getOccurs() {
		return occurs;
	}

	@Override
	public int getOccursMin() {
		return occursMin;
	}

	@Override
	public int getOccursMax() {
		return occursMax;
	}

	@Override
	public boolean isOccursClause() {
		return occursClause;
	}

	@Override
	public boolean isDynamic() {
		return dynamic;
	}

	@Override
	public IVariableName getCapacity() {
		return capacity;
	}

	@Override
	public IVariableName getDepending() {
		return depending;
	}

	@Override
	public IVariableNameList getIndexes() {
		if (indexes.isEmpty()) {
			return null;
		}
		if (indexList == null) {
			indexList = new Lists.Names(indexes, null);
		}
		return indexList;
	}

	@Override
	public IVariableNameList getAscOccursKey() {
		if (keys.isEmpty()) {
			return null;
		}
		if (keyList == null) {
			// past the last key the list gives a name of no declaration, which ends the key walk
			keyList = new Lists.Names(keys, new VariableName(keys.get(0).token.derive(CobolToken.USERNAME, ""), null));
		}
		return keyList;
	}

	@Override
	public IVariableName getRedefines() {
		return redefines;
	}

	@Override
	public IVariableDeclaration getRedefinesVar() {
		return redefines == null ? null : redefines.getVarDecl();
	}

	@Override
	public IVariableName getRename1() {
		return rename1;
	}

	@Override
	public IVariableName getRename2() {
		return rename2;
	}

	@Override
	public boolean isJustified() {
		return justified;
	}

	@Override
	public boolean isDeclaredSync() {
		return sync;
	}

	@Override
	public boolean isDeclaredExternal() {
		return external;
	}

	@Override
	public boolean isBlank() {
		return blank;
	}

	@Override
	public boolean isAnyLength() {
		return anyLength;
	}

	@Override
	public boolean isSignLeading() {
		return signLeading;
	}

	@Override
	public boolean isSignTrailing() {
		return signTrailing;
	}

	@Override
	public boolean isSignSeparate() {
		return signSeparate;
	}

	@Override
	public int getControlHandle() {
		return controlHandle;
	}

	@Override
	public int getHandleType() {
		return handleType;
	}

	@Override
	public int getHandleTypeFont() {
		return handleTypeFont;
	}

	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public IToken getIdentifiedToken() {
		return identifiedToken;
	}

	@Override
	public IVariableName getIdentifiedVar() {
		return identifiedVar;
	}

	@Override
	public IEfdParser getEfdExtraInfo() {
		return efd;
	}

	@Override
	public int getPhisicLen() {
		return size(true);
	}

	/** The display length (storage size when physical) of the item, occurrences of children counted. */
	int size(boolean physical) {
		if (level == 88 || level == 78 || level == 66) {
			return 0;
		}
		if (sameAs != null && sameAs.getVarDecl() != null && sameAs.getVarDecl() != this) {
			return ((VariableDeclaration) sameAs.getVarDecl()).size(physical);
		}
		if (children.items.isEmpty() || picture != null) {
			Picture p = Picture.of(picture);
			return p == null ? (physical ? Picture.usageSize(usage) : 0) : p.size(usage, signSeparate, physical);
		}
		int total = 0;
		for (VariableDeclaration c : children.items) {
			if (c.redefines == null) {
				total += c.size(physical) * Math.max(1, c.occurs);
			}
		}
		return total;
	}

	@Override
	public IVariableDeclarationList getChildren() {
		return children;
	}

	@Override
	public void addChildVar(IVariableDeclaration child) {
		VariableDeclaration c = (VariableDeclaration) child;
		c.parent = this;
		children.items.add(c);
	}

	@Override
	public IGUIControl getGuiControl() {
		return guiControl;
	}

	@Override
	public IToken getValueToken() {
		return valueToken;
	}

	@Override
	public String getLayoutManagerName() {
		return layoutManagerName;
	}

	@Override
	public IToken getLayoutManagerConfiguration() {
		return layoutManagerConfiguration;
	}

	@Override
	public IVariableDeclaration getSameAs() {
		return sameAs == null ? null : sameAs.getVarDecl();
	}

	@Override
	public boolean isTypedef() {
		return typedef;
	}

	@Override
	public IPcc getPcc() {
		return pcc;
	}

	@Override
	public String toString() {
		return level + " " + name;
	}
}
