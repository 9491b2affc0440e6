/* Stand-in for the velteRa COBOL compiler's IScreenAttribute interface, which is not served: the screen clauses of a screen item. */
package com.veltera.interfaces.compiler;

import java.util.Vector;

public interface IScreenAttribute {

	/** The IGroupAttributes of LINE and COLUMN, in source order. */
	Vector getScreenPosition();

	IExpression getExprSize();

	IExpression getExprLines();

	IExpression getExprColor();

	IExpression getExprBackgroundColor();

	IExpression getExprForegroundColor();

	boolean getSizeInPixel();

	boolean getSizeInCell();

	boolean getLinesInPixel();

	boolean getLinesInCell();

	IVariableName getVSize();

	IVariableName getVLines();

	IVariableName getVColor();

	IVariableName getVFont();

	IVariableName getVEnabled();

	IVariableName getVVisible();

	IVariableName getVBackground();

	IVariableName getVForeground();

	IVariableName getVFrom();

	IVariableName getVUsing();

	IVariableName getVObject();

	IToken getAttrID();

	boolean getAttrHIGHLIGHT();

	boolean getAttrLOWLIGHT();

	boolean getAttrBACKHIGHT();

	boolean getAttrBACKLOW();

	boolean getAttrREVERSE();

	boolean getAttrBLINK();

	boolean getAttrUNDERLINE();

	boolean getAttrREQUIRED();

	/** False only when ENABLED is given a false literal. */
	boolean getAttrENABLED();

	/** False only when VISIBLE is given a false literal. */
	boolean getAttrVISIBLE();

	boolean getAttrBACK_RGB();

	boolean getAttrFORE_RGB();

	IToken getAttrEVENT_p1();

	IToken getAttrEVENT_p2();

	IToken getAttrAFTER_p1();

	IToken getAttrAFTER_p2();

	IToken getAttrBEFORE_p1();

	IToken getAttrBEFORE_p2();

	IToken getAttrEXCEPTION_p1();

	IToken getAttrEXCEPTION_p2();

	IToken getAttrUSING_MULTIPLE();

	/** The TITLE literal or variable as written, null when none. */
	String getTitle();

	/** The item's text as the IDE shows it: its literal (quotes kept) or TITLE, "" when none. */
	String getTitleIDE();

	/** The length of getTitleIDE() without its quotes. */
	int getTitleIDELen();

	/** The literal the item displays (VALUE/FROM literal), null when none. */
	IToken getFrom();

	/** True when the TITLE clause is followed by the given LEFT, RIGHT or CENTER word. */
	boolean hasTitleAttribute(String position);

	/** True when the TITLE clause is followed by the given TOP or BOTTOM word. */
	boolean hasTitleAttributeTB(String position);
}
