/* Stand-in for the velteRa COBOL compiler's IVariableDeclaration interface, which is not served: one data item declaration (level entry) with its clauses. */
package com.veltera.interfaces.compiler;

public interface IVariableDeclaration {

	int getLevel();

	String getName();

	IToken getNameToken();

	/** The PICTURE string, null when the item has none. */
	String getPicture();

	/** The USAGE as text (DISPLAY, COMP-3, BINARY, HANDLE, OBJECT, ...), null when not given. */
	String getUsage();

	/** The service data type of the item (string, int, long, decimal, float, double). */
	String getUsageElk();

	/** The VALUE as written (literal or figurative constant), null when none. */
	String getValue();

	/** The values of a level 88 item as written, separated by blanks, THRU ranges kept. */
	String getValues();

	/** The WHEN SET TO FALSE literal of a level 88 item. */
	IToken getFalseValue();

	/** The OCCURS times (the maximum for OCCURS ... DEPENDING), 0 without OCCURS. */
	int getOccurs();

	int getOccursMin();

	int getOccursMax();

	boolean isOccursClause();

	boolean isDynamic();

	IVariableName getCapacity();

	IVariableName getDepending();

	IVariableNameList getIndexes();

	/** The ASCENDING/DESCENDING keys of the OCCURS; past the last one getNext() gives a name that refers to no declaration. */
	IVariableNameList getAscOccursKey();

	IVariableName getRedefines();

	IVariableDeclaration getRedefinesVar();

	IVariableName getRename1();

	IVariableName getRename2();

	boolean isJustified();

	boolean isDeclaredSync();

	boolean isDeclaredExternal();

	boolean isBlank();

	boolean isAnyLength();

	boolean isSignLeading();

	boolean isSignTrailing();

	boolean isSignSeparate();

	/** For USAGE HANDLE OF a control: the 1-based index of the control in ICompiler.getControlTypeNames(). */
	int getControlHandle();

	/** For USAGE HANDLE: the kind of handle (2 window, 4 font, 13 bitmap, 16 control, 18 layout manager, 21 ribbon). */
	int getHandleType();

	/** For USAGE HANDLE OF FONT: the standard font (10 default, 11 fixed, 12 traditional, 13 small, 14 medium, 15 large). */
	int getHandleTypeFont();

	/** The class named by USAGE OBJECT REFERENCE, or the external name of a repository class. */
	String getClassName();

	IToken getIdentifiedToken();

	IVariableName getIdentifiedVar();

	/** The XFD directives written before the item, null when none. */
	IEfdParser getEfdExtraInfo();

	/** The storage size in bytes. */
	int getPhisicLen();

	IVariableDeclarationList getChildren();

	void addChildVar(IVariableDeclaration child);
}
