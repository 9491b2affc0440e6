/*
 * Stand-in for the velteRa COBOL compiler's screen section model, which is not served: the control
 * of a screen item (its kind, screen clauses, properties and styles), read by the Parser.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IExpression;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IGroupAttributes;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IPropElementValue;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IScreenAttributeExtension;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

final class Screen {

	private Screen() {
	}

	/** The control kinds, kind n at index n - 1. */
	static final String[] CONTROL_TYPES = { "LABEL", "ENTRY-FIELD", "PUSH-BUTTON", "CHECK-BOX", "RADIO-BUTTON",
			"SCROLL-BAR", "LIST-BOX", "COMBO-BOX", "FRAME", "TAB-CONTROL", "BAR", "GRID", "BITMAP", "TREE-VIEW",
			"WEB-BROWSER", "ACTIVE-X", "STATUS-BAR", "SLIDER", "JAVA-BEAN", "DATE-ENTRY" };

	static int controlType(String word) {
		for (int i = 0; i < CONTROL_TYPES.length; i++) {
			if (CONTROL_TYPES[i].equals(word)) {
				return i + 1;
			}
		}
		return -1;
	}

	static final class GuiControl implements IGUIControl {
		int type = -1;
		final ScreenAttribute sa = new ScreenAttribute();
		final PropElementList properties = new PropElementList();
		final Vector<String> styles = new Vector<>();

		@Override
		public IScreenAttribute getSa() {
			return sa;
		}

		@Override
		public IPropElementList getControlProperties() {
			return properties;
		}

		@Override
		public Vector getControlStyles() {
			return styles;
		}

		@Override
		public int getGraphicControlType() {
			return type;
		}
	}

	static final class Expression implements IExpression {
		final Token keyWord;

		Expression(Token keyWord) {
			this.keyWord = keyWord;
		}

		@Override
		public IToken getKeyWord() {
			return keyWord;
		}
	}

	static final class GroupAttributes implements IGroupAttributes {
		final String name;
		Token sign;
		Expression expr;
		VariableName variable;

		GroupAttributes(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public IToken getSignAttr() {
			return sign;
		}

		@Override
		public IExpression getExprAttr() {
			return expr;
		}

		@Override
		public IVariableName getVAttr() {
			return variable;
		}
	}

	static final class PropElementValue implements IPropElementValue {
		final Token token;
		final VariableName variable;
		final boolean rgb;

		PropElementValue(Token token, VariableName variable, boolean rgb) {
			this.token = token;
			this.variable = variable;
			this.rgb = rgb;
		}

		@Override
		public IToken getToken() {
			return token;
		}

		@Override
		public IVariableName getVariableName() {
			return variable;
		}

		@Override
		public boolean isRgb() {
			return rgb;
		}
	}

	static final class PropElementList implements IPropElementList {
		final List<String> keys = new ArrayList<>();
		final List<PropElementValue[]> values = new ArrayList<>();

		@Override
		public int size() {
			return keys.size();
		}

		@Override
		public String getKey(int index) {
			return keys.get(index);
		}

		@Override
		public IPropElementValue[] getValue(int index) {
			return values.get(index);
		}
	}

	static final class ScreenAttribute implements IScreenAttributeExtension {
		final Vector<GroupAttributes> position = new Vector<>();
		final Map<String, Object> globalProperties = new LinkedHashMap<>();
		final List<String> titleAttributes = new ArrayList<>();
		String title;
		String titleIde = "";
		int titleLength;

		Token attrID, attrEVENT_p1, attrEVENT_p2, attrAFTER_p1, attrAFTER_p2, attrBEFORE_p1, attrBEFORE_p2, attrEXCEPTION_p1, attrEXCEPTION_p2, attrUSING_MULTIPLE, from;
		Expression exprSize, exprLines, exprColor, exprBackgroundColor, exprForegroundColor;
		VariableName vSize, vLines, vColor, vFont, vEnabled, vVisible, vBackground, vForeground, vFrom, vUsing, vObject;
		boolean sizeInPixel, sizeInCell, linesInPixel, linesInCell, attrHIGHLIGHT, attrLOWLIGHT, attrBACKHIGHT, attrBACKLOW, attrREVERSE, attrBLINK, attrUNDERLINE, attrREQUIRED, attrENABLED = true, attrVISIBLE = true, attrBACK_RGB, attrFORE_RGB;

		@Override
		public Vector getScreenPosition() {
			return position;
		}

		@Override
		public Map getGlobalProperties() {
			return globalProperties;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getTitleIDE() {
			return titleIde;
		}

		@Override
		public int getTitleIDELen() {
			return titleLength;
		}

		@Override
		public IToken getAttrID() {
			return attrID;
		}

		@Override
		public IToken getAttrEVENT_p1() {
			return attrEVENT_p1;
		}

		@Override
		public IToken getAttrEVENT_p2() {
			return attrEVENT_p2;
		}

		@Override
		public IToken getAttrAFTER_p1() {
			return attrAFTER_p1;
		}

		@Override
		public IToken getAttrAFTER_p2() {
			return attrAFTER_p2;
		}

		@Override
		public IToken getAttrBEFORE_p1() {
			return attrBEFORE_p1;
		}

		@Override
		public IToken getAttrBEFORE_p2() {
			return attrBEFORE_p2;
		}

		@Override
		public IToken getAttrEXCEPTION_p1() {
			return attrEXCEPTION_p1;
		}

		@Override
		public IToken getAttrEXCEPTION_p2() {
			return attrEXCEPTION_p2;
		}

		@Override
		public IToken getAttrUSING_MULTIPLE() {
			return attrUSING_MULTIPLE;
		}

		@Override
		public IToken getFrom() {
			return from;
		}

		@Override
		public IExpression getExprSize() {
			return exprSize;
		}

		@Override
		public IExpression getExprLines() {
			return exprLines;
		}

		@Override
		public IExpression getExprColor() {
			return exprColor;
		}

		@Override
		public IExpression getExprBackgroundColor() {
			return exprBackgroundColor;
		}

		@Override
		public IExpression getExprForegroundColor() {
			return exprForegroundColor;
		}

		@Override
		public IVariableName getVSize() {
			return vSize;
		}

		@Override
		public IVariableName getVLines() {
			return vLines;
		}

		@Override
		public IVariableName getVColor() {
			return vColor;
		}

		@Override
		public IVariableName getVFont() {
			return vFont;
		}

		@Override
		public IVariableName getVEnabled() {
			return vEnabled;
		}

		@Override
		public IVariableName getVVisible() {
			return vVisible;
		}

		@Override
		public IVariableName getVBackground() {
			return vBackground;
		}

		@Override
		public IVariableName getVForeground() {
			return vForeground;
		}

		@Override
		public IVariableName getVFrom() {
			return vFrom;
		}

		@Override
		public IVariableName getVUsing() {
			return vUsing;
		}

		@Override
		public IVariableName getVObject() {
			return vObject;
		}

		@Override
		public boolean getSizeInPixel() {
			return sizeInPixel;
		}

		@Override
		public boolean getSizeInCell() {
			return sizeInCell;
		}

		@Override
		public boolean getLinesInPixel() {
			return linesInPixel;
		}

		@Override
		public boolean getLinesInCell() {
			return linesInCell;
		}

		@Override
		public boolean getAttrHIGHLIGHT() {
			return attrHIGHLIGHT;
		}

		@Override
		public boolean getAttrLOWLIGHT() {
			return attrLOWLIGHT;
		}

		@Override
		public boolean getAttrBACKHIGHT() {
			return attrBACKHIGHT;
		}

		@Override
		public boolean getAttrBACKLOW() {
			return attrBACKLOW;
		}

		@Override
		public boolean getAttrREVERSE() {
			return attrREVERSE;
		}

		@Override
		public boolean getAttrBLINK() {
			return attrBLINK;
		}

		@Override
		public boolean getAttrUNDERLINE() {
			return attrUNDERLINE;
		}

		@Override
		public boolean getAttrREQUIRED() {
			return attrREQUIRED;
		}

		@Override
		public boolean getAttrENABLED() {
			return attrENABLED;
		}

		@Override
		public boolean getAttrVISIBLE() {
			return attrVISIBLE;
		}

		@Override
		public boolean getAttrBACK_RGB() {
			return attrBACK_RGB;
		}

		@Override
		public boolean getAttrFORE_RGB() {
			return attrFORE_RGB;
		}

		@Override
		public boolean hasTitleAttribute(String position) {
			return titleAttributes.contains(position.toUpperCase());
		}

		@Override
		public boolean hasTitleAttributeTB(String position) {
			return titleAttributes.contains(position.toUpperCase());
		}
	}
}
