/*
 * Models one COBOL data item as a node in a settings tree, holding its level, name, picture,
 * usage, OCCURS, SIGN, copy-book origin and XFD attributes. Static factories build ready-made
 * items for the value kinds named by the *_TYPE codes. loadVariable turns a compiler declaration
 * into an item and attaches it either to the top-level VariableTypeList or under a parent item.
 * Picture strings are parsed into a VarAttrs record, which the type and length queries read.
 * Setters keep related fields in step: a usage change can drop the picture, class name, typedef or
 * second value, adding a real child drops picture and value, and renaming re-registers the item in
 * its parent list.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IEfdParser;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationExtension;
import com.veltera.interfaces.compiler.IVariableDeclarationExtension2;
import com.veltera.interfaces.compiler.IVariableDeclarationExtension3;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.interfaces.compiler.IVariableNameList;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.ScreenRoot;

import java.io.File;
import java.util.Map;
import java.util.Vector;

/**
 * Items are ordered, and compare equal, by qualified name ignoring case and then by copy entry.
 * The raw Comparable accepts any object.
 */
public class VariableType extends SettingTreeItem implements Comparable {

  /**
   * These codes are kept in nType through setNType. getVariableName picks a default picture, level
   * and usage from them, and the numeric factories record which code they were built for.
   */
  public static final int KEY_STATUS_TYPE = 1000;
  public static final int ALPHANUMERIC_TYPE = 1001;
  public static final int NUMERIC_TYPE = 1002;
  public static final int HANDLE_TYPE = 1003;
  public static final int BOOLEAN_TYPE = 1004;
  /**
   * Shares the value 1004 with BOOLEAN_TYPE, so a switch on nType cannot tell the two apart, and
   * getVariableName builds a one-digit boolean item for it.
   */
  public static final int VISIBLE_TYPE = 1004;
  public static final int OBJECTREFERENCE_TYPE = 1005;
  public static final int COBOLGUIJAVABEAN_TYPE = 1006;
  public static final int CONTAINER_TYPE = 1007;
  public static final int RECORDDATA_TYPE = 1008;
  public static final int INTEGER_TYPE = 1009;
  public static final int UNSIGNED_INTEGER_TYPE = 1010;
  public static final int ALPHANUMERIC_LONG_TYPE = 1011;
  public static final int COLOR_TYPE = 1012;
  public static final int BORDERS_TYPE = 1013;
  /**
   * Added to the parent's level when getDefaultVariable creates the first child of a group; for
   * example, a parent at 01 gives the child level 3.
   */
  public static final int LEVEL_INCREMENT = 2;

  /**
   * Starts empty rather than null. isFiller treats a null name, or FILLER in any case, as a
   * filler.
   */
  private String name = "";
  /**
   * Set by loadVariable from the declaration's identified token word or, failing that, the
   * identified variable's name.
   */
  private String identifiedBy;
  private String classname;
  private String picture;
  private String value;
  /**
   * Second value, filled by loadVariable with the layout-manager configuration word. setUsage
   * clears it for every usage except HANDLE_OF_LM_SCALE, HANDLE_OF_LM_RESPONSIVE and
   * HANDLE_OF_LM_ZOOM, so it must be set after the usage.
   */
  private String value2;
  /**
   * loadVariable sets this only for level 88 items that declare a false value.
   */
  private String falseValue;
  /**
   * Assigned directly here, so none of setUsage's clearing rules have run for the initial usage.
   */
  private VariableUsage usage = new VariableUsage();
  private VariableGroupUsage groupUsage = new VariableGroupUsage();
  // name of a redefined variable, if any
  private String redefines;
  /**
   * When loadVariable records a SAME AS name, it skips all the other clauses of the declaration.
   */
  private String sameAs;
  private String renames;
  private String renamesThru;
  /**
   * The in* flags record the section the item was declared in. threadLocal instead records that
   * the declaration itself is thread-local, and loadVariable never sets both inThLocal and
   * threadLocal.
   */
  private boolean inLinkage;
  private boolean inLocal;
  private boolean inThLocal;
  private boolean threadLocal;
  /**
   * Level number, 1 by default; it is zero-padded to two digits only when printed.
   */
  private int level = 1;
  /**
   * Owns the name table for the tree. addChild and setChildAt copy the parent's list into the
   * child and register it, removeChild and setChildAt clear it, and setName re-registers the item.
   */
  VariableTypeList parentList;
  private boolean blankWhenZero;
  /**
   * One of the *_TYPE codes, or 0 when no factory set it.
   */
  private int nType;

  private SpecialNamesClause specNames = new SpecialNamesClause();
  private SignClause sign = new SignClause();
  /**
   * Starts from OccursClause.getOccurs(). The setStrRaw* setters change this object in place,
   * while the other occurs setters replace it.
   */
  private OccursClause occursClause = OccursClause.getOccurs();

  private boolean isSynchronized;
  private boolean isJustified;
  private String copyFile;
  private String copyEntry;
  private String copyFilePathName;
  /**
   * Held as a private copy: both the getter and the setter copy the array.
   */
  private String[] copyFileOptions;
  private boolean extVar;
  /**
   * Stays null unless loadVariable found EFD extra info or setXFDAttributes was called; setName
   * overwrites its name directive.
   */
  private XFDAttributes xfdAttrs;
  private String comment = "";
  private boolean isExternal;
  
	/**
	 * Result of the last picture analysis, and null until setPicture analyses one. The is* queries
	 * and getLogicLen answer false or 0 while it is null. Clearing the picture does not reset it.
	 */
	private VarAttrs vAttrs;

  /**
   * typedef marks the item as a typedef declaration. usageTypedef names a typedef the item is
   * declared as, and setting it resets the usage.
   */
  private boolean typedef;
  private String usageTypedef;
  
  public void setXFDAttributes(XFDAttributes attrs) {
  	xfdAttrs = attrs;
	}
  
  public String getComment() {
  	return comment;
  }
  
  public void setComment(String comment) {
		this.comment = comment;
	}
  
  public XFDAttributes getXFDAttributes() {
  	return xfdAttrs;
		}
  
	/**
	 * Casts the tree parent, so every parent is taken to be a VariableType; at the top this
	 * returns null.
	 */
	public VariableType getVParent() {
		return (VariableType)super.getParent();
	}
		
  public boolean isInLinkage() {
	return inLinkage;
  }

  public void setInLinkage(boolean inLinkage) {
	this.inLinkage = inLinkage;
  }

  public boolean isInLocal() {
	return inLocal;
  }

  public void setInLocal(boolean inLocal) {
	this.inLocal = inLocal;
  }

  public boolean isInThreadLocal() {
    return inThLocal;
  }
  
  public void setInThreadLocal(boolean inThLocal) {
    this.inThLocal = inThLocal;
  }
  
  public VariableTypeList getParentList() {
	return parentList;
  }

  /**
   * Analyzes the variable's data and returns a VariableName.
   * 
   * @param name
   *            variable's name
   * @param definition
   *            valid picture definition
   * @param usage
   * 		   variable's usage
   * @param nType
   *            type used when neither a definition nor a handle usage is given
   * @return
   *            VariableName related to the name and definition parameters.
   * 
   * @see VariableName
   */
  public static VariableName getVariableName(String name,
      String definition, int usage, int nType) {
    
    VariableType newVar;
    // A non-empty definition wins, whatever the usage and nType: it becomes a level 77 item with
    // that picture. Without a definition, a handle usage beats nType.
    if (definition != null && definition.length() > 0) {
      newVar = VariableType.getVariable(name, definition, 77);
    } else {
      if (isHandleUsage(usage))
        newVar = VariableType.getHandleVariable(usage, name);
      else {
      	// Reached only with no picture and no handle usage. Unknown codes, including 0, fall
      	// through to a default alphanumeric item.
      	switch (nType) {
	      case NUMERIC_TYPE:
	        newVar = VariableType.getNumericVariable(name);
	        break;
	      case INTEGER_TYPE:
	        newVar = VariableType.getIntegerVariable(name);
	        break;
	      case UNSIGNED_INTEGER_TYPE:
	        newVar = VariableType.getUnsignedIntegerVariable(name);
	        break;
	      case ALPHANUMERIC_LONG_TYPE:
	        // A long alphanumeric is a plain alphanumeric item with a wider x(128) picture. Its
	        // nType is recorded as ALPHANUMERIC_TYPE, not ALPHANUMERIC_LONG_TYPE.
	        newVar = VariableType.getAlphanumericVariable(name, "x(128)");
	        break;
	      case BOOLEAN_TYPE:
	        newVar = VariableType.getBooleanVariable(name);
	        break;
	      case COBOLGUIJAVABEAN_TYPE:
	        newVar = VariableType.getCobolGUIJavaBeanVariable(name);
	        break;
	      case COLOR_TYPE:
          // Colors are stored as signed ten-digit numerics tagged INTEGER_TYPE, so a color item
          // reports INTEGER_TYPE afterwards.
          newVar = VariableType.getNumericVariable(name, "s9(10)", 77, INTEGER_TYPE);
          break;
        case BORDERS_TYPE:
          newVar = VariableType.getBordersVariable(name);
          break;
	      case CONTAINER_TYPE:
	      case RECORDDATA_TYPE:
	        // Containers and record data become level 1 groups. The empty picture makes setPicture
	        // leave the picture null, and nType stays 0.
	        newVar = VariableType.getVariable(name, "", 1);
	        break;
	      case ALPHANUMERIC_TYPE:
	      default:
	        newVar = VariableType.getAlphanumericVariable(name);
	        break;
	      }
      }
    }
    // The qualified name is used only when the parent list reports a clash. An item not yet placed
    // in a list has a null parentList, so it keeps its plain name.
    String var = newVar.hasDuplicates()?newVar.getQName():newVar.getName();
    return new VariableName(newVar,var);
  }

  public static VariableType getDefaultVariable(String varNamePic,
      VariableType parVar) {
    return getDefaultVariable(varNamePic, "x(10)", parVar);
  }
  
  /**
   * Gets a default variable with the specified name. Its level is the one
   * of the parent's last child or, if the parent has no children, the
   * parent's level plus LEVEL_INCREMENT.
   * 
   * @param varNamePic
   *            short name of the new variable
   * @param definition
   *            picture definition, if any
   * @param parentVariable
   *            VariableType to be the new variable's parent.
   * @return a default variable
   */
  public static VariableType getDefaultVariable(String varNamePic,
      String definition, VariableType parentVariable) {
    VariableType defaultVariable = new VariableType();
    defaultVariable.setName(varNamePic);
    defaultVariable.setPicture(definition);

    if (parentVariable != null) {
      int levelNum;
      // With existing children, the new item takes the last child's level, so it lines up as that
      // child's sibling.
      if (parentVariable.getChildCount() > 0) {
        VariableType child = (VariableType) parentVariable.getChildAt(parentVariable
            .getChildCount() - 1);
        levelNum = child.getLevelAsInt();
      } else
        levelNum = Integer.parseInt(parentVariable.getLevel())
            + LEVEL_INCREMENT;
      defaultVariable.setLevelAsInt(levelNum);
    } else
      defaultVariable.setLevelAsInt(1);
    return defaultVariable;
  }

  public static VariableType getDefault77Variable(String varNamePic) {
    return getDefault77Variable(varNamePic, "x(10)");
  }

  /**
   * Creates and initializes a default 77 level VariableType.
   * 
   * @param varNamePic
   *            variable's short name
   * @param definition
   *            variable's picture definition
   * @return a default VariableType with 77 level
   * @see VariableType
   */
  public static VariableType getDefault77Variable(String varNamePic,
      String definition) {
    VariableType defaultVariable = new VariableType();
    defaultVariable.setName(varNamePic);
    defaultVariable.setPicture(definition);
    defaultVariable.setLevelAsInt(77);
    return defaultVariable;
  }

  /**
   * Creates and initializes a default 88 level VariableType
   * with specified short name.
   * 
   * @param levelCondVarName
   *            variable's short name
   * @return a default VariableType with 88 level
   * @see VariableType
   * @see VariableType88
   */
  public static VariableType get88Variable(String levelCondVarName) {
    VariableType new88var = new VariableType88();
    new88var.setName(levelCondVarName);
    return new88var;
  }
  
  /**
   * Creates and initializes a default 78 level VariableType
   * with specified short name.
   * 
   * @param varName
   *            variable's short name
   * @return a default VariableType with 78 level
   * @see VariableType
   * @see VariableType78
   */
  public static VariableType get78Variable(String varName) {
    VariableType new78var = new VariableType78();
    new78var.setName(varName);
    return new78var;
  }

  /**
   * Creates and initializes a default 66 level VariableType
   * with specified short name.
   * 
   * @param varName
   *            variable's short name
   * @return a default VariableType with 66 level
   * @see VariableType
   * @see VariableType66
   */
  public static VariableType get66Variable(String varName) {
    VariableType new66var = new VariableType66();
    new66var.setName(varName);
    return new66var;
  }

  /**
   * Creates and initializes a VariableType
   * with specified short name, picture definition and level number.
   * 
   * @param varName
   *            variable's short name
   * @param pictureDefinition
   *            variable's picture definition
   * @param levelNumber
   *            variable's level number (e.g. 77, 66, 22).
   * @return a default VariableType
   * @see VariableType
   */
  public static VariableType getVariable(String varName,
      String pictureDefinition, int levelNumber) {
    VariableType newVariable = new VariableType();
    newVariable.setName(varName);
    newVariable.setPicture(pictureDefinition);
    newVariable.setLevelAsInt(levelNumber);
    return newVariable;
  }

  /**
   * Creates and initializes a default borders level VariableType
   * with specified short name.
   * 
   * @param varName
   *            variable's short name
   * @return a default VariableType with 77 level
   * @see VariableType
   */
  public static VariableType getBordersVariable(String varName) {
    // Borders use a 20-character alphanumeric picture, so these items report ALPHANUMERIC_TYPE
    // rather than BORDERS_TYPE.
    return getAlphanumericVariable(varName, "x(20)", 77);
  }

  
  /**
   * Creates and initializes a default alphanumeric level VariableType
   * with specified short name.
   * 
   * @param varName
   *            variable's short name
   * @return a default VariableType with 77 level
   * @see VariableType
   */
  public static VariableType getAlphanumericVariable(String varName) {
    return getAlphanumericVariable(varName, "x(10)", 77);
  }
  
  /**
   * Creates and initializes a default 77 level VariableType
   * with specified short name and picture definition.
   * 
   * @param varName
   *            variable's short name
   * @param pictureDefinition
   *            variable's picture definition
   * @return a default VariableType with 77 level
   * @see VariableType
   */
  public static VariableType getAlphanumericVariable(String varName,
      String pictureDefinition) {
    return getAlphanumericVariable(varName,
        pictureDefinition, 77);
  }

  /**
   * Creates and initializes a default VariableType
   * with specified short name and picture definition.
   * 
   * @param varName
   *            variable's short name
   * @param pictureDefinition
   *            variable's picture definition
   * @param levelNumber
   *            variable's level number (e.g. 77, 66, 22).
   * @return a default VariableType
   * @see VariableType
   */
  public static VariableType getAlphanumericVariable(String varName,
      String pictureDefinition, int levelNumber) {
    VariableType newVariable = VariableType.getVariable(varName,
        pictureDefinition, levelNumber);
    newVariable.setNType(ALPHANUMERIC_TYPE);
    return newVariable;
  }

  /**
   * Creates and initializes a default numeric 77 level VariableType
   * with specified short name.
   * 
   * @param varName
   *            variable's short name
   * @return a default VariableType
   * @see VariableType
   */
  public static VariableType getNumericVariable(String varName) {
    // Signed, with nine integer and three decimal digits; the analysis gives length 12 with 3
    // decimals.
    return getNumericVariable(varName, "s9(9)v9(3)", 77,
        NUMERIC_TYPE);
  }

  public static VariableType getUnsignedIntegerVariable(String varName) {
    // Four unsigned digits, analysed as length 4 and not signed.
    return getNumericVariable(varName, "9(4)", 77,
    		UNSIGNED_INTEGER_TYPE);
  }
  
  public static VariableType getIntegerVariable(String varName) {
    // Nine signed digits with no decimals, analysed as length 9.
    return getNumericVariable(varName, "s9(9)", 77,
        INTEGER_TYPE);
  }
  
  public static VariableType getNumericVariable(String varName, String picture, int ntype) {
    return getNumericVariable(varName, picture, 77,
        ntype);
  }
  
  /**
   * Creates and initializes a default numeric VariableType
   * with specified short name, picture definition and numeric type.
   * 
   * @param varName
   *            variable's short name
   * @param pictureDefinition
   *            variable's picture definition
   * @param levelNumber
   *            variable's level number (e.g. 77, 66, 22).
   * @param nType
   *            variable's nType (numeric type), actually one of the following:
   * 			NUMERIC_TYPE
   * 			INTEGER_TYPE
   * 			UNSIGNED_INTEGER_TYPE
   * @return a default VariableType
   * @see VariableType
   */
  public static VariableType getNumericVariable(String varName,
      String pictureDefinition, int levelNumber, int nType) {
    // All numeric factories end here. The nType is only a tag and is not checked against the
    // picture.
    VariableType newVariable = VariableType.getVariable(varName,
        pictureDefinition, levelNumber);
    newVariable.setNType(nType);
    return newVariable;
  }

  public static VariableType getHandleVariable(String varName) {
    return getHandleVariable(VariableUsage.HANDLE, varName);
  }
  
  /**
   * Creates and initializes a 77 level VariableType with handle usage
   * and HANDLE_TYPE numeric type.
   * 
   * @param typeModifier
   * 			handle usage value; values that are not handle usages
   * 			are replaced by the generic handle usage (24)
   * @param varName
   *            variable's short name
   * @return a 77 level VariableType; usages 44 and 27 get a
   * 		   s9(9) picture with usage 5 instead
   * @see VariableType
   */
  public static VariableType getHandleVariable(int typeModifier, String varName) {
    VariableType newVariable = new VariableType();
    // Any non-handle value, such as 0, silently becomes the generic handle usage instead of
    // failing.
    if (!isHandleUsage(typeModifier))
      typeModifier = VariableUsage.HANDLE;
    newVariable.setName(varName);
    newVariable.setLevelAsInt(77);
    // On the bitmap and menu path nType stays 0. Every other handle gets no picture and is tagged
    // HANDLE_TYPE.
    switch (typeModifier) {
    case VariableUsage.HANDLE_OF_BITMAP:
    case VariableUsage.HANDLE_OF_MENU:
      newVariable.setPicture("s9(9)");
      newVariable.setUsage(new VariableUsage(VariableUsage.COMP_4));
      break;
    default:
      newVariable.setUsage(new VariableUsage(typeModifier));
      newVariable.setNType(HANDLE_TYPE);
    }
    return newVariable;
  }
  
  public static VariableType getBooleanVariable(String varName) {
    VariableType newVariable = new VariableType();
    newVariable.setName(varName);
    newVariable.setPicture("9");
    newVariable.setLevelAsInt(77);
    newVariable.setNType(BOOLEAN_TYPE);
    return newVariable;
  }

  public static VariableType getCobolGUIJavaBeanVariable(String varName) {
    VariableType jv = new VariableType();
    jv.setName(varName);
    jv.setLevelAsInt(77);
    // The usage is already OBJECT_REFERENCE when setClassName runs, so its own call to setUsage
    // keeps the name. The quotes are part of the stored name and appear as-is in getDeclaration's
    // output.
    jv.setUsage(new VariableUsage(VariableUsage.OBJECT_REFERENCE));
    jv.setClassName("\"com.veltera.gui.server.CobolGUIJavaBean\"");
    jv.setNType(COBOLGUIJAVABEAN_TYPE);
    return jv;
  }
  
 
  /**
   * Creates a basic VariableType with the specified level
   * and returns it.
   * 
   * @param levelNumber
   *            variable's level number
   * @return variable.
   */
  public static VariableType newInstance(int levelNumber) {
    VariableType v;
		// Levels 66, 88 and 78 get their own subclasses, and no level is set on them here. Every
		// other number, including invalid ones, gives a plain item with that level.
		switch (levelNumber) {
		case 66:
			v = new VariableType66();
			break;
		case 88:
			v = new VariableType88();
			break;
		case 78:
			v = new VariableType78();
			break;
		default:
			v = new VariableType();
			v.setLevelAsInt(levelNumber);
		}
    return v;
  }

  /**
   * Checks whether the specified value is an handle usage
   * and accordingly returns the result.
   * 
   * @param typeModifier
   *            value to check.
   * @return true if the value is an handle usage type modifier
   */
  public static boolean isHandleUsage(int typeModifier) {
    // Lists the same handle usages that getPhisicLen sizes at 4 bytes, so a new handle kind has to
    // be added in both switches.
    switch (typeModifier) {
    case VariableUsage.HANDLE:
    case VariableUsage.HANDLE_OF_WINDOW:
    case VariableUsage.HANDLE_OF_FONT:
    case VariableUsage.HANDLE_OF_MENU:
    case VariableUsage.HANDLE_OF_STATUS_BAR:
    case VariableUsage.HANDLE_OF_LAYOUT_MANAGER:
    case VariableUsage.HANDLE_OF_THREAD:
    case VariableUsage.HANDLE_OF_LABEL:
    case VariableUsage.HANDLE_OF_ENTRY_FIELD:
    case VariableUsage.HANDLE_OF_PUSH_BUTTON:
    case VariableUsage.HANDLE_OF_CHECK_BOX:
    case VariableUsage.HANDLE_OF_RADIO_BUTTON:
    case VariableUsage.HANDLE_OF_LIST_BOX:
    case VariableUsage.HANDLE_OF_COMBO_BOX:
    case VariableUsage.HANDLE_OF_FRAME:
    case VariableUsage.HANDLE_OF_SCROLL_BAR:
    case VariableUsage.HANDLE_OF_TAB_CONTROL:
    case VariableUsage.HANDLE_OF_BAR:
    case VariableUsage.HANDLE_OF_GRID:
    case VariableUsage.HANDLE_OF_BITMAP:
    case VariableUsage.HANDLE_OF_TREE_VIEW:
    case VariableUsage.HANDLE_OF_WEB_BROWSER:
    case VariableUsage.HANDLE_OF_DATE_ENTRY:
    case VariableUsage.HANDLE_OF_SLIDER:
    case VariableUsage.HANDLE_OF_JAVA_BEAN:
    case VariableUsage.HANDLE_OF_SUBWINDOW:
    case VariableUsage.HANDLE_OF_LARGE_FONT:
    case VariableUsage.HANDLE_OF_MEDIUM_FONT:
    case VariableUsage.HANDLE_OF_SMALL_FONT:
    case VariableUsage.HANDLE_OF_DEFAULT_FONT:
    case VariableUsage.HANDLE_OF_FIXED_FONT:
    case VariableUsage.HANDLE_OF_TRADITIONAL_FONT:
    case VariableUsage.HANDLE_OF_RESOURCE:
    case VariableUsage.HANDLE_OF_RIBBON:
    case VariableUsage.HANDLE_OF_LM_RESIZE:
    case VariableUsage.HANDLE_OF_LM_SCALE:
    case VariableUsage.HANDLE_OF_LM_RESPONSIVE:
    case VariableUsage.HANDLE_OF_LM_WRAP:
    case VariableUsage.HANDLE_OF_LM_ZOOM:
      return true;
    }
    return false;
  }

	public void setClassName(String classname) {
		this.classname = classname;
		// A non-empty name forces OBJECT_REFERENCE usage; null or empty leaves the usage alone.
		// setUsage calls back here with null for other usages, and this null check stops the two
		// methods from recursing.
		if (this.classname != null && this.classname.length() > 0)
			setUsage(new VariableUsage(VariableUsage.OBJECT_REFERENCE));
	}
	
	public String getClassName() {
		return classname;
	}
	/**
	 * Goes through the String form, so 0 and negative counts are ignored in the same way.
	 */
	public void setOccurs(int i) {
		setOccurs(String.valueOf(i));
	}

	public void setOccursDynamic() {
		setOccurs(OccursClause.getOccursDynamic());
	}

	public void setOccurs(OccursClause occursClause) {
    this.occursClause = occursClause;
  }

  /**
   * A positive integer gives a fixed OCCURS, so "5" becomes fixed 5, and "dynamic" in any case
   * gives a dynamic one. "0", negatives and any other text leave the current clause unchanged.
   */
  public void setOccurs(String occurs) {
    try {
      int intStr = Integer.parseInt(occurs);
      if (intStr > 0)
      	setOccurs(OccursClause.getOccursFixed(intStr));
    } catch (NumberFormatException nfe) {
      if (occurs.equalsIgnoreCase("dynamic"))
      	setOccurs(OccursClause.getOccursDynamic());
    }
  }

  public OccursClause getOccurs() {
    return occursClause;
  }

  public boolean canModify() {
    return !belongToLinkedCopy();
  }

  public boolean isNumeric() {
    
	// Object references never count as numeric, even with a numeric picture. Any other non-zero
	// usage counts as numeric regardless of the picture; only usage 0 consults the analysis.
	if (usage.getValue() == VariableUsage.OBJECT_REFERENCE)
		return false;
	  
	// with usage 0 the picture decides whether the item is numeric
	return usage.getValue() != 0 || 
		    vAttrs != null && vAttrs.isNumeric;
	  
  }
  
  public boolean isHandle() {
    return isHandleUsage(usage.getValue());
  }
  
  public boolean isExtVar() {
    return extVar;
  }

  public void setExtVar(boolean extVar) {
    this.extVar = extVar;
  }

	public boolean isEdited() {
		return vAttrs != null && vAttrs.isEdited;
	}

	public boolean isAlphanumeric() {
		return vAttrs != null && vAttrs.isAlphanumeric;
	}

	public boolean isBit() {
		return vAttrs != null && vAttrs.isBit;
	}

	public boolean isAlphanumericG() {
		return vAttrs != null && vAttrs.isAlphanumericG;
	}
	
	public boolean isSigned() {
		return vAttrs != null && vAttrs.isSigned;
	}

	public boolean isNational() {
		return vAttrs != null && vAttrs.isNational;
	}

	public int getLogicLen() {
		return vAttrs != null ? vAttrs.logicLen : 0;
	}

	/**
	 * Binary sizes are looked up in compLen by digit count. A length of 0, or of 32 and above, has
	 * no entry and gives 0.
	 */
	private int getBinaryPhisicLen() {
		int logicLen = getLogicLen();
		if (logicLen > 0 && logicLen < compLen.length)
			return compLen[logicLen];
		return 0;
	}
	
  public int getPhisicLen() {
		// Storage size in bytes, chosen by usage. The picture only matters for the binary, COMP-2
		// and packed cases and for the display default.
		switch (usage.getValue()) {
		case VariableUsage.COMP:
		case VariableUsage.COMP_4:
		case VariableUsage.COMP_5:
		case VariableUsage.BINARY:
			return getBinaryPhisicLen();
		case VariableUsage.COMP_2:
			// COMP-2 takes the digit count plus one for a sign; for example, a signed length of 5
			// gives 6.
			return getLogicLen() + (isSigned() ? 1 : 0);
		case VariableUsage.COMP_3:
		case VariableUsage.COMP_6:
		case VariableUsage.PACKED_DECIMAL:
			// Packed sizes store two digits per byte plus one, so 5 digits give 5 / 2 + 1 = 3, and
			// 4 digits also give 3.
			return getLogicLen() / 2 + 1;
		case VariableUsage.COMP_1:
		case VariableUsage.SIGNED_SHORT:
		case VariableUsage.UNSIGNED_SHORT:
		case VariableUsage.SHORT:
			return 2;
		case VariableUsage.INDEX:
		case VariableUsage.POINTER:
		case VariableUsage.FLOAT:
		case VariableUsage.SIGNED_INT:
		case VariableUsage.UNSIGNED_INT:
		case VariableUsage.HANDLE:
		case VariableUsage.HANDLE_OF_WINDOW:
		case VariableUsage.HANDLE_OF_FONT:
		case VariableUsage.HANDLE_OF_MENU:
		case VariableUsage.HANDLE_OF_STATUS_BAR:
		case VariableUsage.HANDLE_OF_LAYOUT_MANAGER:
		case VariableUsage.HANDLE_OF_THREAD:
		case VariableUsage.HANDLE_OF_LABEL:
		case VariableUsage.HANDLE_OF_ENTRY_FIELD:
		case VariableUsage.HANDLE_OF_PUSH_BUTTON:
		case VariableUsage.HANDLE_OF_CHECK_BOX:
		case VariableUsage.HANDLE_OF_RADIO_BUTTON:
		case VariableUsage.HANDLE_OF_LIST_BOX:
		case VariableUsage.HANDLE_OF_COMBO_BOX:
		case VariableUsage.HANDLE_OF_FRAME:
		case VariableUsage.HANDLE_OF_SCROLL_BAR:
		case VariableUsage.HANDLE_OF_TAB_CONTROL:
		case VariableUsage.HANDLE_OF_BAR:
		case VariableUsage.HANDLE_OF_GRID:
		case VariableUsage.HANDLE_OF_BITMAP:
		case VariableUsage.HANDLE_OF_TREE_VIEW:
		case VariableUsage.HANDLE_OF_WEB_BROWSER:
		case VariableUsage.HANDLE_OF_DATE_ENTRY:
		case VariableUsage.HANDLE_OF_SLIDER:
		case VariableUsage.HANDLE_OF_JAVA_BEAN:
		case VariableUsage.INT:
		case VariableUsage.HANDLE_OF_SUBWINDOW:
		case VariableUsage.HANDLE_OF_LARGE_FONT:
		case VariableUsage.HANDLE_OF_MEDIUM_FONT:
		case VariableUsage.HANDLE_OF_SMALL_FONT:
		case VariableUsage.HANDLE_OF_DEFAULT_FONT:
		case VariableUsage.HANDLE_OF_FIXED_FONT:
		case VariableUsage.HANDLE_OF_TRADITIONAL_FONT:
		case VariableUsage.HANDLE_OF_RESOURCE:
		case VariableUsage.HANDLE_OF_RIBBON:
		case VariableUsage.HANDLE_OF_LM_RESIZE:
		case VariableUsage.HANDLE_OF_LM_SCALE:
		case VariableUsage.HANDLE_OF_LM_RESPONSIVE:
		case VariableUsage.HANDLE_OF_LM_WRAP:
		case VariableUsage.HANDLE_OF_LM_ZOOM:
			// Handles, pointers, indexes and the 32-bit integer usages take 4 bytes.
			return 4;
		case VariableUsage.DOUBLE:
		case VariableUsage.SIGNED_LONG:
		case VariableUsage.UNSIGNED_LONG:
		case VariableUsage.LONG:
			// The 64-bit usages take 8 bytes.
			return 8;
		case VariableUsage.OBJECT_REFERENCE: 
			// Object references report no storage.
			return 0;		
		}
		// Display and any unlisted usage take the picture's logical length, or 0 when no picture
		// has been analysed.
		return getLogicLen();
	}

	public void setVAttrs(VarAttrs vAttrs) {
		this.vAttrs = vAttrs;
		}

	public void setLevelAsInt(int level) {
		this.level = level;	
	}

	public int getLevelAsInt() {
		return level;
	}

  /**
   * Any parse failure, whether null or non-numeric text, resets the level to 1 rather than keeping
   * the old one.
   */
  public void setLevel(String level) {
    try {
      setLevelAsInt(Integer.parseInt(level));
    } catch (Exception e) {
      setLevelAsInt(1);
    }
  }

  public String[] getCopyFileOptions() {
  	String opts[];
  	if (copyFileOptions != null) {
  		opts = new String[copyFileOptions.length];
  		System.arraycopy(copyFileOptions, 0, opts, 0, opts.length);
  	} else
  		opts = null;
    return opts;
  }

	/**
	 * Stores a copy, so later changes to the caller's array do not show here.
	 */
	public void setCopyFileOptions(String[] copyFileOptions) {
		if (copyFileOptions != null) {
			this.copyFileOptions = new String[copyFileOptions.length];
			System.arraycopy(copyFileOptions, 0, this.copyFileOptions, 0,
					copyFileOptions.length);
		} else
			this.copyFileOptions = null;
	}

	public String getCopyFileReplacingPhrase() {
		return getCopyFileReplacingPhrase(copyFileOptions);
	}
	
	/**
	 * Returns the text after the first option that starts with --replacing=, so --replacing=ABC
	 * gives ABC. Returns null when there are no options or no match, and the prefix check is
	 * case-sensitive.
	 */
	public static String getCopyFileReplacingPhrase(String[] copyFileOptions) {
    if (copyFileOptions != null) {
      for (String opt : copyFileOptions) {
      	if (opt.startsWith("--replacing="))
      		return opt.substring("--replacing=".length());
      }
    }
    return null;
	}
	
  public boolean isFiller() {
    return name == null || name.equalsIgnoreCase("filler");
  }

	public boolean belongToLinkedCopy() {
    // Only a non-empty copyFile counts. canModify is the negation of this, so it returns false for
    // copy-book items.
    return copyFile != null && copyFile.length() > 0;
  }
  
  public String getLevel() {
    // Pads one-digit levels, so 5 gives "05" and 77 gives "77"; getDefaultVariable parses this
    // string back.
    return (level < 10 ? "0" : "") + level;
  }

  public void setUsage(VariableUsage usage) {
    this.usage = usage;
    int v;
    // Usages above 13, other than BIT and NATIONAL, drop the picture, matching the range that
    // setPicture accepts.
    if ((v = this.usage.getValue()) > 13 &&
    		v != VariableUsage.BIT && 
    		v != VariableUsage.NATIONAL)
      picture = null;
    // Any usage other than an object reference forgets the class name. setClassName(null) does not
    // call back here.
    if (this.usage.getValue() != VariableUsage.OBJECT_REFERENCE)
    	setClassName(null);
    // A positive usage value replaces a typedef, so the typedef name is dropped.
    if (this.usage.getValue() > 0)
    	setUsageTypedef(null);
    // Only the three configurable layout managers keep value2; any other usage clears it, so
    // callers set value2 after the usage.
    if(this.usage.getValue() != VariableUsage.HANDLE_OF_LM_SCALE 
    		&& this.usage.getValue() != VariableUsage.HANDLE_OF_LM_RESPONSIVE 
    		&& this.usage.getValue() != VariableUsage.HANDLE_OF_LM_ZOOM)
    	setValue2(null);
  }

  public VariableUsage getUsage() {
    return usage;
  }

	public boolean isObjectReference() {
    return usage.getValue() == VariableUsage.OBJECT_REFERENCE;
  }

  public String getQName() {
		return getQName(name);
  }

	public String getQName(String varName) {
	  // Qualifies upward with " of " until it reaches the top or a filler parent. For example, C
	  // under B under A gives "C of B of A", but if B is a filler the result is just "C", because
	  // the chain stops at the first filler parent.
	  return getParent() != null && !((VariableType) getParent()).isFiller() ? 
         varName + " of " + getVParent().getQName() : varName;
	}

  public String getName() {
    return name;
  }

  public void setName(String name) {
  	// The item is removed from the list's table while the old name is still set, and putVar runs
  	// after the change, so the table sees each name at the right moment.
  	if (parentList != null)
    parentList.removeVariableFromTable(this);
    this.name = name;
  	if (parentList != null)
    parentList.putVar(this);
  	// Any XFD name directive is overwritten with the plain name, so a custom directive does not
  	// survive a rename.
  	if (xfdAttrs != null)
  		xfdAttrs.setNameDirective(name);
  }

  public String getPicture() {
    return picture;
  }

	/**
	 * An empty or null picture clears it. Otherwise the picture is stored only on an elementary
	 * item, one with no children other than level 88, whose usage is 13 or below, 67 or 68. Otherwise the
	 * call is silently ignored. The picture is re-analysed only when it differs, ignoring case,
	 * from the last analysed one.
	 */
	public void setPicture(String picture) {
    if (picture == null || picture.length() <= 0) {
    	this.picture = null;
    } else if (getNo88ChildCount() == 0 && (usage.getValue() <= 13
        || usage.getValue() == VariableUsage.BIT || usage.getValue() == VariableUsage.NATIONAL)) {
			// An invalid picture makes analyzePicture return null, so vAttrs becomes null while
			// the picture text is still stored, and the is* queries then answer false. A picture
			// with " any length" never equals the stored analysed text, so it is re-analysed each
			// time.
			if (vAttrs == null || vAttrs.pic == null ||
			    !vAttrs.pic.equalsIgnoreCase(picture))
			  vAttrs = analyzePicture(picture);
      this.picture = picture;
    }
	}

  public int getNo88ChildCount() {
  	VariableType var;
    // Level 88 children are condition names and do not make the item a group, so they are left out
    // of the count that setPicture checks.
    int childrenCount = children.size(), count = 0;
    for(int i = 0; i < childrenCount; i++) {
      var = (VariableType)children.elementAt(i);     
      if (var.getLevelAsInt() != 88)
        count++;
		}
		return count;
	}
	
  public String getRedefines() {
    return redefines;
  }

  public void setRedefines(String redefines) {
    this.redefines = redefines;
  }

  public String getSameAs() {
    return sameAs;
  }

  public void setSameAs(String sameAs) {
    this.sameAs = sameAs;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
  	// only items without children keep a value
    if (getChildCount() == 0)
    	this.value = value;
  }

  public String getFalseValue() {
    return falseValue;
  }

  public void setFalseValue(String falseValue) {
    this.falseValue = falseValue;
  }
  
  /**
   * These bean-style accessors, down to setLstIndex, are placeholders: the getters return null and
   * the setters ignore their input, except setStrRawPic, which passes a non-empty picture to
   * setPicture.
   */
  public String getStrRawPic() {
    return null;
  }

  public void setStrRawPic(String strRawPic) {
    if (strRawPic != null && strRawPic.length() > 0)
      setPicture(strRawPic);
  }

  public String getStrAlias() {
    return null;
  }

  public void setStrAlias(String strAlias) {
  }

  public String getStrDefaultValue() {
    return null;
  }

  public void setStrDefaultValue(String strDefaultValue) {
  }

  public String getLstIndex() {
    return null;
  }

  public void setLstIndex(String lstIndex) {
  }

  public String getOccursDependingOn() {
    return getOccursDepending();
  }

  public void setOccursDependingOn(String occursDepending) {
    setOccursDepending(occursDepending);
  }

  public String getOccursDepending() {
    return occursClause.getDepOn();
  }

  public void setOccursDepending(String occursDepending) {
    // Rebuilds the clause as depending-on while keeping its current min and max. A null or empty
    // name leaves the clause as it is.
    if (occursDepending != null && occursDepending.length() > 0)
    	setOccurs(OccursClause.getOccursDepOn(occursClause.getMin(), occursClause.getMax(), occursDepending));
  }

  public String getCopyEntry() {
    return copyEntry;
  }

  public void setCopyEntry(String copyEntry) {
    this.copyEntry = copyEntry;
  }

  public String getCopyFile() {
    return copyFile;
  }

  public void setCopyFile(String copyFile) {
    this.copyFile = copyFile;
  }

  public String getIdentifiedBy() {
    return identifiedBy;
  }

  public void setIdentifiedBy(String identifiedBy) {
    this.identifiedBy = identifiedBy;
  }

  public String getCopyFilePathName() {
    return copyFilePathName;
  }

  public void setCopyFilePathName(String copyFile) {
    copyFilePathName = copyFile;
    // Also fills copyFile while it is still empty, so setting only a non-empty path already makes
    // belongToLinkedCopy true. An existing copyFile is kept.
    if (this.copyFile == null || this.copyFile.length() == 0)
      this.copyFile = copyFilePathName; 
  }

  public String getStrRawMin() {
    return String.valueOf(getOccurs().getMin());
  }
  
  public void setStrRawMin(int nOccursMin) {
    // The setStrRaw* setters edit the current OccursClause in place rather than building a new
    // one. Text that does not parse is ignored.
    getOccurs().setMin(nOccursMin);
  }

  public void setStrRawMin(String strOccursMin) {
    try {
      setStrRawMin(Integer.parseInt(strOccursMin));
    } catch (Exception e) {
    }
  }

  public String getStrRawMax() {
    return String.valueOf(getOccurs().getMax());
  }

  public void setStrRawMax(int nOccursMax) {
    getOccurs().setMax(nOccursMax);
  }

  public void setStrRawMax(String strOccursMax) {
    try {
      setStrRawMax(Integer.parseInt(strOccursMax));
    } catch (Exception e) {
    }
  }

  public String getStrRawSize() {
    return String.valueOf(getOccurs().getTimes());
  }

  public void setStrRawSize(int nOccursTimesSize) {
    getOccurs().setTimes(nOccursTimesSize);
  }

  public void setStrRawSize(String strOccursTimesSize) {
    try {
      setStrRawSize(Integer.parseInt(strOccursTimesSize));
    } catch (Exception e) {
    }
  }

  /**
   * The N-prefixed int accessors map their flags to 1 and 0, and any non-zero input sets the flag.
   */
  public int getNBlank() {
    return isBlankWhenZero() ? 1 : 0;
  }

  public void setNBlank(int nBlank) {
    setBlankWhenZero(nBlank != 0);
  }

  public boolean isBlankWhenZero() {
    return blankWhenZero;
  }

  public void setBlankWhenZero(boolean blankWhenZero) {
    this.blankWhenZero = blankWhenZero;
  }

  public int getNType() {
    return nType;
  }

  public void setNType(int nType) {
    this.nType = nType;
  }

  public void setSpecialNames(SpecialNamesClause specNames) {
    this.specNames = specNames;
  }

  public SpecialNamesClause getSpecialNames() {
    return specNames;
  }

  public SignClause getSign() {
	return sign;
  }

  public int getOccursMax() {
	return occursClause.getMax();
  }

  public void setOccursMax(int occursMax) {
	// The min and max setters rebuild the clause through getOccursDepOn, carrying over the other
	// bound and the depending-on name. loadVariable relies on this by setting the name first.
	setOccurs(OccursClause.getOccursDepOn(occursClause.getMin(), occursMax, occursClause.getDepOn()));
  }

  public int getOccursMin() {
	return occursClause.getMin();
  }

  public void setOccursMin(int occursMin) {
	setOccurs(OccursClause.getOccursDepOn(occursMin, occursClause.getMax(), occursClause.getDepOn()));
  }

  public void setSign(SignClause sign) {
	this.sign = sign;
  }

  public int getNSpecial() {
    return getSpecialNames().getValue();
  }

  public void setNSpecial(int nSpecial) {
    int val = 0;
    // Indexes outside the acu2is table give 0. Inside it, the stored value is the table entry, not
    // nSpecial itself.
    if(nSpecial >= 0 && nSpecial < SpecialNamesClause.acu2is.length)
      val = SpecialNamesClause.acu2is[nSpecial];
    setSpecialNames(new SpecialNamesClause(val));
  }

  public int getNExternal() {
    return isExternal() ? 1 : 0;
  }

  public void setNExternal(int nExternal) {
    setExternal(nExternal != 0);
  }
  
  public void setExternal(boolean isExternal) {
    this.isExternal = isExternal;
  }
  
  public boolean isExternal() {
    return isExternal;
  }

  public int getNMax() {
    return getOccursMax();
  }

  public void setNMax(int nMax) {
    setOccursMax(nMax);
  }

  public int getNMin() {
    return getOccursMin();
  }

  public void setNMin(int nMin) {
    setOccursMin(nMin);
  }

  public int getNSync() {
    return isSynchronized() ? 1 : 0;
  }

  public void setNSync(int sync) {
    setSynchronized(sync != 0);
  }

  public boolean isSynchronized() {
    return isSynchronized;
  }

  public void setSynchronized(boolean isSynchronized) {
    this.isSynchronized = isSynchronized;
  }

  public int getNSize() {
    return 0;
  }

  public void setNSize(int nSize) {
  }

  public int getNJustified() {
    return isJustified() ? 1 : 0;
  }

  public void setNJustified(int nJustified) {
    setJustified(nJustified != 0);
  }

  public boolean isJustified() {
    return isJustified;
  }

  public void setJustified(boolean isJustified) {
    this.isJustified = isJustified;
  }

  public int getBRedefines() {
    return 0;
  }

  public void setBRedefines(int bRedefines) {
  }

  public int getBValue() {
    return 0;
  }

  public void setBValue(int bValue) {
  }

  public int getBIndex() {
    return 0;
  }

  public void setBIndex(int bIndex) {
  }

  public int getBOccurs() {
    return 0;
  }

  public void setBOccurs(int bOccurs) {
  }

  public int getBFixed() {
    return 0;
  }

  public void setBFixed(int bFixed) {
  }

  
  public VariableType findVariable(String name) {
  	// Fillers are never matched by name, but their children are still searched.
  	if(!isFiller()) {
	    String myname = getName();
	    if (myname.equalsIgnoreCase(name))
	      return this;
  	}
    // The search is depth first in child order, so when names repeat the first match in
    // declaration order wins; it returns null when nothing matches.
    for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
      VariableType var = ((VariableType) getChildAt(i)).findVariable(name);
      if (var != null)
		return var;
    }
    return null;
  }

  public String toString() {
    return toString(false);
  }

  public String toString(boolean showNameDir) {
    // Builds text such as "05 CUST pic x(10)" from the level, name and declaration. showNameDir
    // swaps in the XFD name directive when one is set.
    StringBuilder description = new StringBuilder();
    getLevel(description);
    description.append(" ");
    getName(description, showNameDir);
    getDeclaration(description);
    return description.toString();
  }

  public StringBuilder getLevel(StringBuilder sb) {
    if(level < 10)
      sb.append("0");
    sb.append(level);
	return sb;
  }

  public StringBuilder getName(StringBuilder sb, boolean showNameDir) {
    String sname;
    if (showNameDir) {
    	// A non-empty name directive replaces the name only when asked for; an empty directive
    	// falls back to the name.
    	if (xfdAttrs != null && xfdAttrs.getNameDirective() != null &&
    			xfdAttrs.getNameDirective().length() > 0)
    		sname = xfdAttrs.getNameDirective();
    	else
    		sname = name;
    } else
    	sname = name;
    sb.append(sname);
    return sb;
  }

  public StringBuilder getDeclaration(StringBuilder sb) {
  	// Each clause is appended only when set, in this order: picture, usage (with the class name
  	// for object references), OCCURS, REDEFINES and VALUE. Usage 0 prints nothing.
  	if (picture != null && picture.length() > 0) {
  		sb.append(" pic ");
  		sb.append(picture);
  	}
  	if (usage.getValue() != 0) {
  		sb.append(" ");
  		sb.append(usage);
  		if (usage.getValue() == VariableUsage.OBJECT_REFERENCE) {
  			sb.append(" ");
  			sb.append(classname);
  		}
  	}
    if (occursClause.isOccurs()) {
    	sb.append(" occurs ");
    	sb.append(occursClause.toString());
    }
    if (redefines != null && redefines.length() > 0) {
    	sb.append(" redefines ");
    	sb.append(redefines);
    }
    if (value != null && value.length() > 0) {
    	sb.append(" value ");
    	sb.append(value);
    }
    return sb;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
    // Equality follows compareTo, so two items with the same qualified name, ignoring case, and
    // the same copy entry are equal even if other fields differ.
    return compareTo(obj) == 0;
  }

  /**
   * Compare this object with the specified object for order.
   * The order is computed according to fully qualified name of the variables.
   * Returns a negative integer, zero, or a positive integer as this
   * object is less than, equal to, or greater than the specified object. 
   * If the specified object is not a VariableType this method
   * returns 1.
   * @param obj object to be compared.
   * @return  a negative integer, zero, or a positive integer as this
   * object is less than, equal to, or greater than the specified object.
   */
  public int compareTo(Object obj) {
    if (obj instanceof VariableType) {
      VariableType v = (VariableType) obj;
    int ret = getQName().compareToIgnoreCase(v.getQName());
      // A tie on qualified name is broken by copy entry, with null treated as empty, so the same
      // name from two copy entries stays distinct.
      if (ret == 0) {
	  String thisCopy = copyEntry;
		String specCopy = v.getCopyEntry();
	  if (thisCopy == null)
		thisCopy = "";
	  if (specCopy == null)
		specCopy = "";
	  ret = thisCopy.compareToIgnoreCase(specCopy);
      }
      return ret;
    } else {
      return 1;
    }
  }

  public void setChildAt(int index, SettingTreeItem child) {
    // Indexes outside the current children are ignored, never appended.
    if (index < 0 || index >= getChildCount())
		return;

    // The old child is taken out of the list's table and its parent links cleared before the new
    // child is stored and registered. Unlike addChild, this does not clear this item's picture or
    // value.
    VariableType oldChild = (VariableType)children.elementAt(index);
    if (oldChild.parentList != null)
      oldChild.parentList.removeVariableFromTable(oldChild);
    oldChild.parent = null;
    oldChild.parentList = null;
    VariableType newChild = (VariableType) child;
    children.setElementAt(child,index);
    newChild.parent = this;
    newChild.parentList = parentList;
    if (parentList != null)
      parentList.putVar(newChild);
  }

  public void addChild(int index, SettingTreeItem child) {
    // VariableTypeList.check78_88 may hand back a different object, and that returned object is
    // the one added and registered.
    VariableType newChild = VariableTypeList.check78_88((VariableType) child);
    // An index out of range, including -1, appends the child at the end.
    if (index < 0 || index >= getChildCount())
      children.addElement(newChild);
    else
        children.add(index, newChild);
    newChild.parent = this;
    newChild.parentList = parentList;
    if (parentList != null)
  	parentList.putVar(newChild);
    int levelInt = newChild.getLevelAsInt();
    // A real subordinate item turns this item into a group, so its picture and value are dropped.
    // 88 conditions, 78 constants and 66 renames keep them, and vAttrs is left as it was.
    if (levelInt != 88 && levelInt != 78 && levelInt != 66) {
			picture = null;
			value = null;
		}    
  }

  public void removeChild(int index) {
    // Out-of-range indexes are ignored. The child is unregistered while its parentList is still
    // known and only then detached.
    if (index >= 0 && index < getChildCount()) {
      VariableType child = (VariableType) children.elementAt(index);
      if(child.parentList != null)
        child.parentList.removeVariableFromTable(child);
      child.parent = null;
      child.parentList = null;
      children.removeElementAt(index);
    }
  }

  public void removeAllChildren() {
    // The count is read once up front because each removeChild(0) shrinks the list; the loop
    // removes the first child that many times.
    for (int i = 0,childCount = getChildCount();i < childCount;i++) {
      removeChild(0);
    }
  }

  /**
   * Gets an array with all the children of the current variable.
   * 
   * @return all the children of this variable.
   */
  public VariableType[] getVariables() {
    // The array holds every child in order, conditions and constants included.
    VariableType[] vs = new VariableType[getChildCount()];
    children.toArray(vs);
    return vs;
  }

  /**
   * Gets an array with all the level 88 children of the current variable.
   * 
   * @return an array of level 88 children or an array with zero elements.
   */
  public VariableType[] getConditions() {
	return getVariables(88);
  }

  /**
   * Gets an array with all the level 78 children of the current variable.
   * 
   * @return an array of level 78 children or an array with zero elements.
   */
  public VariableType[] getConstants() {
	return getVariables(78);
  }

  public boolean hasDuplicates() {
    return parentList != null && parentList.hasDuplicateNames(this);
  }

  /**
   * Gets an array with all the children of the current variable with a specified level number.
   * 
   * @param levelNum
   *            level number (e.g. 77, 66, 22).
   * @return an array of specified level number children or an array with zero elements.
   */
  public VariableType[] getVariables(int levelNum) {
    // Builds a new array on each call; when nothing matches it returns an empty array, never null.
    Vector vector = new Vector();
    for(int i = 0, childCount = getChildCount(); i < childCount; i++) {
      VariableType var = (VariableType)children.elementAt(i);
      if(var.getLevelAsInt() == levelNum)
        vector.addElement(var);
    }
    VariableType[] variables = new VariableType[vector.size()];
    vector.toArray(variables);
    return variables;
  }

  /**
   * Gets the item's type.
   * 
   * @return -1 by default.
   */
  public int getType() {
    return -1;
  }
  
  /**
   * Holds the picture analysis result: flags for the picture's class, logicLen as the count of
   * positions (doubled for G pictures), decimals as the positions after V, and pic as the
   * uppercased, trimmed text that was analysed.
   */
  static public class VarAttrs {
  	public boolean isNumeric;
  	public boolean isSigned;
  	public boolean isEdited;
  	public boolean isNational;
  	public boolean isVirtualCommaFound;
  	public boolean isAlphanumeric;
  	public boolean isAlphanumericG;
  	public boolean isBit;
  	public int logicLen;
  	public int decimals;
  	public String pic;
  }
	
  static public VarAttrs analyzePicture(String pic) {
    return analyzePicture(pic, null);
	}
  
  /**
   * When screenRoot is given, a parenthesised count may name a level 78 constant instead of a
   * number.
   */
  static public VarAttrs analyzePicture(String pic, ScreenRoot screenRoot) {
		if (pic == null || pic.length() == 0)
			return null;
		else {
  	// Uppercases and trims the text and strips a trailing ANY LENGTH, so "x(10) any length" is
  	// analysed as "X(10)".
  	pic = pic.trim().toUpperCase();
  	if (pic.endsWith("ANY LENGTH"))
  		pic = pic.substring(0, pic.length() - "ANY LENGTH".length());
		return analyzePicture(pic.trim().toCharArray(), screenRoot);
	}
	}

  static private VarAttrs analyzePicture(char[] pic, ScreenRoot screenRoot) {
  	VarAttrs va = new VarAttrs();
		// state tracks the picture's class so far: 0 for none yet, 1 numeric, 2 alphanumeric, 3
		// bit. A symbol that clashes with the state makes the whole picture invalid and returns
		// null. For example, S9(5)V99 gives signed, length 5 + 2 = 7, 2 decimals, numeric.
		int i, isCharCGfound = 0, state = 0, picAttrs = 0;
    
    if (pic == null)
    	return null;
    
    int picLen = pic.length;
    
    // Starts true and is settled only after the loop, from the final state, which is why the P
    // branch below always finds it true.
    va.isNumeric = true;
    
    // If there is no Virtual Comma (V or PP in picture) then Decimals = 0
    
    for (i = 0; i < picLen; i++) {
      switch (pic[i]) {
			// X moves to the alphanumeric state whatever came before; unlike A, it does not reject
			// a numeric state.
			case 'X':
				state = 2;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			// A after numeric symbols is invalid.
			case 'A':
				if (state == 1)
					return null;
				state = 2;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			// A sign must come before any alphanumeric symbol and may appear only once.
			case 'S':
				if (state == 2)
					return null;
				state = 1;
				if (va.isSigned)
					return null;
				else
					va.isSigned = true;
				break;
			// Only one V is allowed. Every position counted after it also counts as a decimal in
			// findParenthesis.
			case 'V':
				if (state == 2)
					return null;
				state = 1;
				if (va.isVirtualCommaFound)
					return null;
				else
					va.isVirtualCommaFound = true;
				break;
			// The insertion characters 0, B and / mark the picture edited and count toward the
			// length, but leave the state alone.
			case '0':
			case 'B':
			case '/':
				va.isEdited = true;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			// Comma and period fall through with the floating and replacement symbols: they mark
			// the picture edited, switch to the numeric state and count toward the length.
			case ',':
			case '.':

			case 'Z':
			case '+':
			case '-':
			case '*':
				va.isEdited = true;
				if (state == 2)
					return null;
				state = 1;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			// C and D are valid only as the two-letter CR or DB suffix, which adds 2 to the
			// length; anywhere else the picture is invalid.
			case 'C':
				if (state == 2)
					return null;
				state = 1;
				va.isEdited = true;
				// CR is only allowed at the end of the picture
				if (i + 2 == picLen && pic[i + 1] == 'R') {
					i++;
					va.logicLen += 2;
					break;
				}
				return null;
			case 'D':
				if (state == 2)
					return null;
				state = 1;
				va.isEdited = true;
				// DB is only allowed at the end of the picture
				if (i + 2 == picLen && pic[i + 1] == 'B') {
					i++;
					va.logicLen += 2;
					break;
				}
				return null;
			// G and N are counted like X. N also marks the item national, and either letter sets
			// the flag that makes the result alphanumeric G.
			case 'G':
			case 'N':
				if (pic[i] == 'N')
					va.isNational = true;

				state = 2;
				isCharCGfound = 1;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			// P positions do not count toward the length: the length is saved and restored around
			// findParenthesis. Only one run of P is allowed, and a second run is invalid.
			case 'P':
				va.isEdited = true;
				if (picAttrs != 0)
					return null;
				if (va.isNumeric) {
					int pIndex = i;
					int mylen = va.logicLen;
					if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
						return null;
					va.logicLen = mylen;
					// Without parentheses, the following P's are skipped here and counted in
					// picAttrs, then i steps back one so the loop increment lands on the next
					// symbol. For example, PPP9 leaves i at the last P with picAttrs 2, while P(3)
					// sets picAttrs to 1.
					if (i == pIndex) {
						for (i += 1; i < picLen && pic[i] == 'P'; i++)
							picAttrs += 1;
						i--;
					} else
						picAttrs = 1;
				}
				break;
			// 9 keeps an alphanumeric state, so X9 stays alphanumeric; otherwise it makes the
			// state numeric.
			case '9':
				if (state != 2)
					state = 1;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			// 1 switches to the bit state, which makes the result a bit item.
			case '1':
				state = 3;
				if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
					return null;
				break;
			default:
				// $ is the only other accepted symbol; any other character makes the picture
				// invalid.
				if (pic[i] == '$') {
					va.isEdited = true;
					if (state == 2)
						return null;
					state = 1;
					if ((i = findParenthesis(va, pic, picLen, i, screenRoot)) == -1)
						return null;
					final String s = "$";
					// Adds the bytes beyond one that "$" takes in the platform default charset, so
					// a multi-byte encoding lengthens the field.
					va.logicLen += s.getBytes().length-1;
				} // else weird char in pic
				else
					return null;
      }
    }
    
		// A picture that starts with G counts two bytes per position, so G(4) gives length 8.
		if (pic != null && pic.length > 0 && pic[0] == 'G')
			va.logicLen *= 2;

		// The final state decides the class. State 0, as with a picture made only of B, 0 or /,
		// leaves the result neither numeric, alphanumeric nor bit.
		if (state == 1)
			va.isNumeric = true;
		else if (state == 3)
			va.isBit = true;
		else {
			va.isNumeric = false;
			if (state == 2) {
				va.isAlphanumeric = true;
				if (isCharCGfound != 0)
					va.isAlphanumericG = true;
			}
		}
		va.pic = new String(pic);
		return va;
  }

	private static int findParenthesis(VarAttrs va, char[] pic, int picLen,
			int i, ScreenRoot screenRoot) {
		// After a '(' the count inside is parsed and added; zero, a missing count or a missing ')'
		// makes the caller reject the picture. The method returns the index of ')' so the caller's
		// i++ moves past it; X(10) at index 0 returns 4.
		if ((i + 1) < picLen && pic[i + 1] == '(') {
			int n;
			// The loop body always returns, so it acts as a single check that n is at most 0.
			for (i += 2; (n = atoiPar(pic, picLen, i, screenRoot)) <= 0;) {
				return -1;
			}
			va.logicLen += n;
			while (i < picLen && pic[i] != ')')
				i++;

			// The parsed count also adds to decimals once V has been seen.
			if (i < picLen && pic[i] == ')') {
				if (va.isVirtualCommaFound)
					va.decimals += n;
			} else
				return -1;
		} else {
			// A symbol without parentheses counts as one position, and as one decimal after V.
			va.logicLen++;
			if (va.isVirtualCommaFound)
				va.decimals++;
		}
		return i;
	}

	private static int atoiPar(char pic[], int picLen, int i, ScreenRoot screenRoot) {
		int start = i;
		int nPar = 0;
		// Reads the digits right after '('. If they are not followed by ')', the text is not a
		// plain number, and -1 is returned unless a constant supplies the size.
		while (i < picLen && Character.isDigit(pic[i])) {
			nPar *= 10;
			nPar += Character.digit(pic[i], 10);
			i++;
		}
		if (i == picLen || pic[i] != ')') {
			nPar = -1;
			if (screenRoot != null) {
				// the size may be given by the name of a level 78 constant
				StringBuilder sb = new StringBuilder();
				// Collects everything up to ')' and looks it up through the screen root. Only a
				// level 78 item whose value parses as an int is used, so X(MAX-LEN), with MAX-LEN
				// valued 20, counts 20.
				for (int k = start; k < pic.length;) {
					if (pic[k] == ')')
						break;
					sb.append(pic[k++]);
				}
				VariableType v = screenRoot.findVariable(sb.toString());
				if (v instanceof VariableType78) {
					String s = v.getValue();
					if (s != null) {
						try {
							nPar=Integer.parseInt(s);
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}
		return nPar;
	}

	/**
	 * Byte sizes for the binary usages, indexed by digit count from 1 to 31; getBinaryPhisicLen
	 * treats any other count as 0.
	 */
	private static final int compLen[] = { 0, 2, 2, 2, 2, 4, 4, 4, 4, 4, 8,
			8, 8, 8, 8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 16,
			16, 16 };

	public static VariableType loadVariable(ICompiler comp,
			IVariableDeclaration dv, IPcc pcc, VariableTypeList vars,
			VariableType parent, int index, int[] columnCount, boolean isExtVar,
			boolean inLinkage, boolean inLocal, boolean inThreadLocal,
			String copyFilePN, String copyEntry, String[] copyOpts) {
		// Passes a null main file, which makes every copy-book item take its copy entry as
		// copyFile.
		return loadVariable(comp, dv, pcc, vars, parent, index, columnCount, 
				isExtVar, inLinkage, inLocal, inThreadLocal, 
				copyFilePN, copyEntry, null, copyOpts);
	}

	public static VariableType loadVariable(ICompiler comp,
			IVariableDeclaration dv, IPcc pcc, VariableTypeList vars,
			VariableType parent, int index, int[] columnCount, boolean isExtVar,
			boolean inLinkage, boolean inLocal, boolean inThreadLocal,
			String copyFilePN, String copyEntry, File main, String[] copyOpts) {
		int lvl = dv.getLevel();
		// The level picks the subclass through newInstance before anything else is set.
		VariableType v = VariableType.newInstance(lvl);

		String varname = dv.getName();
		// Items outside copy books get a unique name from the list, checked against the parent;
		// fillers and copy-book items keep the declared name.
		if (copyEntry == null && !"FILLER".equalsIgnoreCase(varname))
			varname = vars.getNewVariableName(varname, parent);
		v.setName(varname);

		v.setExtVar(isExtVar);
		v.setInLinkage(inLinkage);
		v.setInLocal(inLocal);
		// Marks an item in a thread-local section only when the declaration is not itself
		// thread-local; a thread-local declaration gets threadLocal instead.
		boolean isTL = Factory.isThreadLocal(dv); 
		if(inThreadLocal && !isTL)
      v.setInThreadLocal(true);
    else
      v.setInThreadLocal(false);
    v.setThreadLocal(isTL);
		if (copyEntry != null) {
			v.setCopyEntry(copyEntry);
			String copyFile = dv.getNameToken().getFileName();
			// With no main file, or when the name token's file equals the main file, copyFile
			// takes the copy entry and the path comes from copyFilePN; otherwise both take the
			// token's file name. File.equals compares pathnames, not resolved files.
			if (main == null || main.equals(new File(copyFile))) {
				// copyFile is set before the path, so setCopyFilePathName keeps it.
				v.setCopyFile(copyEntry);
				v.setCopyFilePathName(copyFilePN);
			} else {
				v.setCopyFile(copyFile);
				v.setCopyFilePathName(copyFile);
			}
			v.setCopyFileOptions(copyOpts);
		}

		IVariableDeclarationExtension3 dv3 = null;
		// Typedef status exists only on the third extension interface; other declarations are not
		// typedefs.
		if(dv instanceof IVariableDeclarationExtension3) {
			dv3 = (IVariableDeclarationExtension3)dv; 
			v.setTypedef(dv3.isTypedef());
		}
		else {
			v.setTypedef(false);
		}

		IVariableDeclaration sameAs = null;
		String typedef = null;
		// A SAME AS target listed among the program's typedef variables is recorded as a typedef
		// usage instead; this needs both extension interfaces.
		if(dv instanceof IVariableDeclarationExtension2) {
			IVariableDeclarationExtension2 dv2 = (IVariableDeclarationExtension2)dv;
			sameAs = dv2.getSameAs();
			if (sameAs != null && dv3 != null) {
				Map typedefs = dv3.getPcc().getTypedefVariables();
				if(typedefs.containsKey(sameAs.getName())) {
					typedef = sameAs.getName();
					sameAs = null;
				}
			}
		}
		
		// With SAME AS or a typedef, only that is recorded, and occurs, sign, value, usage,
		// picture and the other clauses in the else branch are skipped.
		if (sameAs != null)
			v.setSameAs(sameAs.getName());
		else if(typedef != null)
      v.setUsageTypedef(typedef);
		else {
			// For depending-on, the name is set first so the min and max setters carry it over; a
			// plain count gives a fixed clause.
			if (dv.getOccurs() > 0) {
				if (dv.getDepending() != null) {
					v.setOccursDepending(dv.getDepending().getName());
					v.setOccursMin(dv.getOccursMin());
					v.setOccursMax(dv.getOccursMax());
				} else
					v.setOccurs(OccursClause.getOccursFixed(dv.getOccurs()));
				// Index names are joined with commas, for example IDX-1,IDX-2, and the clause is
				// marked indexed.
				IVariableNameList indexes = dv.getIndexes();
				if (indexes != null && indexes.getItemNum() > 0) {
					StringBuilder sb = new StringBuilder();
					for (IVariableName vn = indexes.getFirst(); vn != null; vn = indexes
							.getNext()) {
						if (sb.length() > 0)
							sb.append(',');
						sb.append(vn.getNameIde());
					}
					v.getOccurs().setIndexed(true);
					v.getOccurs().setIndexes(sb.toString());
				}
			} else if (dv.isDynamic()) {
				// A dynamic table is used only when there is no occurs count, and its capacity
				// name is optional.
				v.setOccursDynamic();
				if (dv.getCapacity() != null)
					v.getOccurs().setCapacity(dv.getCapacity().getName());
			}
			// Leading is checked before trailing; with neither, the default SignClause stays.
			if (dv.isSignLeading()) {
				if (dv.isSignSeparate())
					v.setSign(new SignClause(SignClause.LEADING_SEPARATE_CHARACTER));
				else
					v.setSign(new SignClause(SignClause.LEADING));
			} else if (dv.isSignTrailing()) {
				if (dv.isSignSeparate())
					v.setSign(new SignClause(SignClause.TRAILING_SEPARATE_CHARACTER));
				else
					v.setSign(new SignClause(SignClause.TRAILING));
			}
			if (pcc != null) {
				// The pcc's special-name declarations are matched by identity, so only this exact
				// declaration object gets a role, and the first match in this order wins.
				if (pcc.getSNCrtStatus() == dv)
					v.setSpecialNames(new SpecialNamesClause(SpecialNamesClause.CRT_STATUS));
				else if (pcc.getSNScreenControl() == dv)
					v.setSpecialNames(new SpecialNamesClause(SpecialNamesClause.SCREEN_CONTROL));
				else if (pcc.getSNEventStatus() == dv)
					v.setSpecialNames(new SpecialNamesClause(SpecialNamesClause.EVENT_STATUS));
				else if (pcc.getSNEventObject() == dv)
					v.setSpecialNames(new SpecialNamesClause(SpecialNamesClause.EVENT_OBJECT));
				else if (pcc.getSNEventSource() == dv)
					v.setSpecialNames(new SpecialNamesClause(SpecialNamesClause.EVENT_SOURCE));
				else if (pcc.getSNCursor() == dv)
					v.setSpecialNames(new SpecialNamesClause(SpecialNamesClause.CURSOR));
			}

			// Level 88 takes its list of values and other levels take the single value. v has no
			// children yet, so setValue keeps it; a later child loaded under v goes through
			// addChild and clears it unless that child is 88, 78 or 66.
			v.setValue(dv.getLevel() == 88 ? dv.getValues() : dv.getValue());
			if (dv.getLevel() == 88 && dv.getFalseValue() != null)
				v.setFalseValue(dv.getFalseValue().getWord());

			// HANDLE with a control handle number builds a usage name such as HANDLE of <type>,
			// reading the compiler's control type names with a one-based index.
			if (dv.getUsage() != null
					&& dv.getUsage().equalsIgnoreCase("HANDLE")
					&& dv.getControlHandle() > 0)
				v.setUsage(getVariableUsage(dv.getUsage() + " of "
						+ comp.getControlTypeNames().get(
								dv.getControlHandle() - 1)));
			else if (dv.getUsage() != null
					&& dv.getUsage().equalsIgnoreCase("OBJECT")) {
				// The repository class whose class name matches, ignoring case, supplies the
				// stored name. With no match the loop ends with cls null and the declared class
				// name is used. Without a pcc or repository no class name is set and the usage
				// keeps its default.
				if (pcc != null && pcc.getRepository() != null) {
					IVariableDeclarationList l = pcc.getRepository()
							.getAllClasses();
					IVariableDeclaration cls;
					for (cls = l.getFirst(); cls != null; cls = l.getNext()) {
						if (cls.getClassName().equalsIgnoreCase(
								dv.getClassName())) {
							v.setClassName(cls.getName());
							break;
						}
					}
					if (cls == null)
						v.setClassName(dv.getClassName());
				}
			} else if (dv.getUsage() != null
					&& dv.getUsage().equalsIgnoreCase("HANDLE")) {
				// Handle kinds map to usage names by the codes noted on each case; unlisted kinds
				// use the plain usage string.
				switch (dv.getHandleType()) {
				case 16: // ih.CONTROL 
					v.setUsage(getVariableUsage(dv.getUsage() + " of CONTROL"));
					break;
				// Containers default to the generic layout-manager usage. The extension's
				// layout-manager name, matched exactly, picks a specific one, and only LM-SCALE,
				// LM-ZOOM and LM-RESPONSIVE carry a configuration token.
				case 18: { // ih.CONTAINER
					int lm = VariableUsage.HANDLE_OF_LAYOUT_MANAGER;
					IToken lmCfg = null;
					if(dv instanceof IVariableDeclarationExtension) {
						IVariableDeclarationExtension dve = (IVariableDeclarationExtension)dv;
						if("LM-RESIZE".equals(dve.getLayoutManagerName())) {
							lm = VariableUsage.HANDLE_OF_LM_RESIZE;
						}
						else if("LM-SCALE".equals(dve.getLayoutManagerName())) {
							lm = VariableUsage.HANDLE_OF_LM_SCALE;
							lmCfg = dve.getLayoutManagerConfiguration();
						}
						else if("LM-ZOOM".equals(dve.getLayoutManagerName())) {
							lm = VariableUsage.HANDLE_OF_LM_ZOOM;
							lmCfg = dve.getLayoutManagerConfiguration();
						}
						else if("LM-RESPONSIVE".equals(dve.getLayoutManagerName())) {
							lm = VariableUsage.HANDLE_OF_LM_RESPONSIVE;
							lmCfg = dve.getLayoutManagerConfiguration();
						}
						else if("LM-WRAP".equals(dve.getLayoutManagerName())) {
							lm = VariableUsage.HANDLE_OF_LM_WRAP;
						}
					}
					// The usage is set before value2 because setUsage clears value2 for any other
					// usage.
					v.setUsage(new VariableUsage(lm));
					if(lmCfg != null) {
						v.setValue2(lmCfg.getOriginalWord());
					}
					}
					break;
				case 2: // ih.WINDOW 
					v.setUsage(getVariableUsage(dv.getUsage() + " of WINDOW"));
					break;
				case 4: // ih.FONT 
					// A font handle uses the named standard font when its font code is known, and
					// a generic font handle otherwise.
					switch (dv.getHandleTypeFont()) {
					case 11: // ih.ff.FIXED_FONT 
						v.setUsage(getVariableUsage(dv.getUsage()
								+ " of font FIXED-FONT"));
						break;
					case 13: // ih.ff.SMALL_FONT 
						v.setUsage(getVariableUsage(dv.getUsage()
								+ " of font SMALL-FONT"));
						break;
					case 14: // ih.ff.MEDIUM_FONT 
						v.setUsage(getVariableUsage(dv.getUsage()
								+ " of font MEDIUM-FONT"));
						break;
					case 15: // ih.ff.LARGE_FONT 
						v.setUsage(getVariableUsage(dv.getUsage()
								+ " of font LARGE-FONT"));
						break;
					case 12: // ih.ff.TRADITIONAL_FONT 
						v.setUsage(getVariableUsage(dv.getUsage()
								+ " of font TRADITIONAL-FONT"));
						break;
					case 10: // ih.ff.DEFAULT_FONT 
						v.setUsage(getVariableUsage(dv.getUsage()
								+ " of font DEFAULT-FONT"));
						break;
					default:
						v.setUsage(getVariableUsage(dv.getUsage() + " of FONT"));
					}
					break;
				case 13: // ih.BITMAP 
					v.setUsage(getVariableUsage(dv.getUsage() + " of BITMAP"));
					break;
				case 21: // ih.RIBBON 
					v.setUsage(getVariableUsage(dv.getUsage() + " of RIBBON"));
					break;
				default:
					v.setUsage(getVariableUsage(dv.getUsage()));
				}
			} else
				v.setUsage(getVariableUsage(dv.getUsage()));

			// The usage is already set here, because setPicture stores a picture only for usages
			// that allow one and setUsage would drop an earlier picture. ANY LENGTH is appended
			// for display, and analyzePicture strips it before parsing.
			String pic = dv.getPicture();
			if (dv.isAnyLength() && pic != null)
				pic += " any length";
			v.setPicture(pic);
			
			if (dv.getRedefinesVar() != null)
				v.setRedefines(dv.getRedefinesVar().getName());
			if (dv.getRename1() != null) {
				v.setRenames(dv.getRename1().getName());
				if (dv.getRename2() != null)
					v.setRenamesThru(dv.getRename2().getName());
			}
			v.setJustified(dv.isJustified());
			v.setSynchronized(dv.isDeclaredSync());
			v.setExternal(dv.isDeclaredExternal());
			v.setBlankWhenZero(dv.isBlank());

			// The identified token's word takes precedence over an identified variable's name.
			if (dv.getIdentifiedToken() != null)
				v.setIdentifiedBy(dv.getIdentifiedToken().getWord());
			else if (dv.getIdentifiedVar() != null)
				v.setIdentifiedBy(dv.getIdentifiedVar().getName());
      
      // EFD extra info becomes XFD attributes. The data-type directive follows the first of date,
      // numeric, binary and alpha that applies, and a date also stores its format.
      if(dv.getEfdExtraInfo() != null) {
        IEfdParser p = dv.getEfdExtraInfo();
        XFDAttributes a = new XFDAttributes();
        if(p.isHidden()) {
          a.setHidden(true);
        }
        if(p.getCobtrigger() != null) {
          a.setCobtrigger(p.getCobtrigger());
        }
        if(p.isUseGroup()) {
          a.setUseGroupDirective(true);
        }
        if(p.getName() != null) {
          a.setNameDirective(p.getName());
        }
        if(p.getDate() != null) {
          a.setUseDataTypeDirective(true);
          a.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.DATE));
          a.setDateFormat(p.getDate());
        }
        else if(p.isNumeric()) {
          a.setUseDataTypeDirective(true);
          a.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.NUMERIC));
        }
        else if(p.isBinary()) {
          a.setUseDataTypeDirective(true);
          a.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.BINARY));
        }
        else if(p.isAlpha()) {
          a.setUseDataTypeDirective(true);
          a.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.ALPHA));
        }
        v.setXFDAttributes(a);
      }

		}
    
    // Items without a parent, and all level 78 constants, go to the top-level list; every other
    // item is added under the parent at index, where an out-of-range index appends.
    boolean addChildrenToRoot = parent == null || lvl == 78;

		if (addChildrenToRoot) {
			// columnCount is an in/out position shared across calls: a non-negative position is
			// advanced so the next top-level item follows this one, while a negative one is passed
			// on unchanged.
			vars.addVariable(columnCount[0], v);
			if (columnCount[0] >= 0)
				columnCount[0]++;
		} else {
			parent.addChild(index, v);
		}

		return v;
	}

	/**
	 * Builds a new VariableUsage from text such as "HANDLE of WINDOW" on every call.
	 */
	private static VariableUsage getVariableUsage(String usage) {
		return new VariableUsage(usage);
	}

  /**
   * Sets the flag on the item and on every descendant, depth first; the instance setter alone
   * changes only one item.
   */
  public static void setExtVar(VariableType var, boolean b) {
    var.setExtVar(b);
    VariableType[] children = var.getVariables();
    for (int i = 0; i < children.length; i++) {
      VariableType child = children[i];
      setExtVar(child, b);
    }
  }

  public boolean isTypedef() {
    return typedef;
  }

  public String getUsageTypedef() {
    return usageTypedef;
  }

  public void setTypedef(boolean typedef) {
    this.typedef = typedef;
  }

  public void setUsageTypedef(String usageTypedef) {
    this.usageTypedef = usageTypedef;
    // A non-empty typedef name resets the usage to a fresh default through setUsage, which applies
    // that method's clearing rules.
    if(this.usageTypedef != null && this.usageTypedef.length() > 0)
      setUsage(new VariableUsage());
  }

  public String getRenames() {
    return renames;
  }

  public void setRenames(String renames) {
    this.renames = renames;
  }

  public String getRenamesThru() {
    return renamesThru;
  }

  public void setRenamesThru(String renamesThru) {
    this.renamesThru = renamesThru;
  }

  public String getValue2() {
    return value2;
  }

  public void setValue2(String value2) {
    this.value2 = value2;
  }

  public boolean isThreadLocal() {
    return threadLocal;
  }

  public void setThreadLocal(boolean threadLocal) {
    this.threadLocal = threadLocal;
}

  public VariableGroupUsage getGroupUsage() {
    return groupUsage;
  }

  public void setGroupUsage(VariableGroupUsage groupUsage) {
    this.groupUsage = groupUsage;
  }
}
