/*
 * Represents a check-box control in the screen painter. It holds the check-box settings: the
 * bitmaps shown when selected and their variables, the value and its on/off values, left text,
 * title position and styles. It sizes the control around the font width, and moves these settings
 * both ways between the bean and COBOL source. getScreenSectionCode appends the check-box clauses
 * after the superclass clauses, while loadFromCbl runs the superclass load first and then copies
 * the value, styles and control properties of a parsed screen entry into the fields. When reading
 * source, each bitmap setting keeps either a literal or a variable name, whichever form the source
 * uses.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IPropElementValue;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.LeftTextAlignment;
import com.veltera.screenpainter.beans.types.Position;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 * This object represents a check-box in the screen painter.
 */
public abstract class AbstractCheckBox extends AbstractButton {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Extra width that both getControlWidth overloads apply only while no bitmap is set, so
	 * converting characters to width and back is lossless: with fontWidth 8 and ratio 10 the width
	 * is 80 + 17 = 97, and 97 - 17 = 80, 80 / 8 = 10.
	 */
	private static final int DEFAULT_WIDTH_INSETS = 17;

	private int bitmapSelected;

	private int bitmapDisabledSelected;

	private int bitmapRolloverSelected;

	private boolean leftText;
	
	private boolean vTop; 

	/**
	 * Starts as "0" and is emitted as the value clause; loadFromCbl replaces it only when the
	 * source has a non-empty FROM word.
	 */
	private String value = "0";

	private String bitmapSelVar;

	private String bitmapDisSelVar;
	
	private String bitmapRollSelVar;

	private String valueVar;
	
	private String valuePicture = "9";

	private boolean notify;

	private LeftTextAlignment leftTextAlignment;

	private boolean transparent;

	private Position titlePosition = new Position(Position.NONE);

	/**
	 * Literal on/off values, each paired with an optional variable name below; both forms are
	 * passed to the check-on-value and check-off-value clauses, and loadFromCbl never sets them.
	 */
	private String checkOnValue;
	private String checkOffValue;
	private String checkOnValueVar;
	private String checkOffValueVar;

	public AbstractCheckBox(Component panel) {
		super(panel);
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		// Gives leftTextAlignment a non-null default, which getScreenSectionCode relies on when it
		// calls leftTextAlignment.getValue() without a null check.
		setLeftTextAlignment(new LeftTextAlignment());
	}

	@Override
	public void refreshComponent() {
		super.refreshComponent();
		// Re-applies the current title position after the superclass refresh; setTitlePosition
		// only stores the field.
		setTitlePosition(this.titlePosition);
	}

	/**
	 * @return the label position
	 */
	public Position getTitlePosition() {
		return titlePosition;
	}

	/**
	 * @param titlePosition
	 */
	public void setTitlePosition(Position titlePosition) {
		this.titlePosition = titlePosition;
	}

	public void setBitmapSelected(int value) {
		bitmapSelected = value;
	}

	public int getBitmapSelected() {
		return bitmapSelected;
	}
	
	public void setBitmapRolloverSelected(int value) {
		bitmapRolloverSelected = value;
	}

	public int getBitmapRolloverSelected() {
		return bitmapRolloverSelected;
	}

	public void setLeftText(boolean value) {
		leftText = value;
	}

	public boolean isLeftText() {
		return leftText;
	}	
	
	public LeftTextAlignment getLeftTextAlignment() {
		return leftTextAlignment;
	}	
	
	public void setLeftTextAlignment(LeftTextAlignment value) {
		leftTextAlignment = value;
	}	
	
	public void setVTop(boolean value) {
		vTop = value;
	}

	public boolean isVTop() {
		return vTop;
	}		

	@Override
	public int getControlWidth(float ratio) {
		// Converts a size in characters to a width: the product is truncated to int and the insets
		// are added only when there is no bitmap.
		int controlWidth = (int) (fontWidth * ratio);
		if (getBitmap() == null) {
			controlWidth += DEFAULT_WIDTH_INSETS;
		}
		return controlWidth;
	}
	
	@Override
	public float getControlWidth(int width) {
		int controlWidth = width;
		if (getBitmap() == null) {
			controlWidth -= DEFAULT_WIDTH_INSETS;
		}
		// Inverse of the other overload, using float division so partial characters survive: width
		// 100 with no bitmap and fontWidth 8 gives 83 / 8 = 10.375.
		return (float) controlWidth / fontWidth;
	}

	public void setBitmapSelectedVariable(String value) {
		bitmapSelVar = value;
	}

	public String getBitmapSelectedVariable() {
		return bitmapSelVar;
	}	
	
	public void setBitmapRolloverSelectedVariable(String value) {
		bitmapRollSelVar = value;
	}

	public String getBitmapRolloverSelectedVariable() {
		return bitmapRollSelVar;
	}

	public void setNotify(boolean value) {
		notify = value;
	}

	public boolean isNotify() {
		return notify;
	}

	@Override
	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean b) {
		transparent = b;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(int intValue) {
		// Stores the number as decimal text, so 1 becomes "1".
		value = Integer.toString(intValue);
	}

	public String getValue() {
		return value;
	}

	public void setValueVariable(String string) {
		valueVar = string;
	}

	public String getValueVariable() {
		return valueVar;
	}	
	
	public void setValuePicture(String picture) {
		this.valuePicture = picture;
	}

    public String getCheckOnValue() {
        return checkOnValue;
    }
    public String getCheckOffValue() {
        return checkOffValue;
    }
    public String getCheckOnValueVariable() {
        return checkOnValueVar;
    }
    public String getCheckOffValueVariable() {
        return checkOffValueVar;
    }
    public void setCheckOnValue(String checkOnValue) {
        this.checkOnValue = checkOnValue;
    }
    public void setCheckOffValue(String checkOffValue) {
        this.checkOffValue = checkOffValue;
    }
    public void setCheckOnValueVariable(String checkOnValueVar) {
        this.checkOnValueVar = checkOnValueVar;
    }
    public void setCheckOffValueVariable(String checkOffValueVar) {
        this.checkOffValueVar = checkOffValueVar;
    }

    public int getBitmapDisabledSelected() {
		return bitmapDisabledSelected;
	}	

	public void setBitmapDisabledSelected(int bitmapDisabledSelected) {
		this.bitmapDisabledSelected = bitmapDisabledSelected;
	}

	public String getBitmapDisabledSelectedVariable() {
		return bitmapDisSelVar;
	}	

	public void setBitmapDisabledSelectedVariable(String disabledSelVar) {
		this.bitmapDisSelVar = disabledSelVar;
	}

	public String getValuePicture() {
		return valuePicture;
	}	
	
	@Override
	public void setBitmap(ImageType imgType) {
		super.setBitmap(imgType);
		// Size is refreshed after every bitmap change because getControlWidth adds the insets only
		// while getBitmap() is null.
		updateSize();
	}	

	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder sb = new StringBuilder();
		// Superclass clauses come first, then the check-box clauses in this fixed order.
		sb.append(super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest));

		String spaces = VelteraBeanConstants.getSpaces(level);

		VelteraBeanConstants.getBooleanCode(formatter, leftText, "left-text", spaces, sb);
		VelteraBeanConstants.getBooleanCode(formatter, transparent, "transparent", spaces, sb);
		VelteraBeanConstants.getNumericCode(formatter, leftTextAlignment.getValue(), 0, "left-text-alignment", spaces, sb);
		VelteraBeanConstants.getBooleanCode(formatter, vTop, "vtop", spaces, sb);
		VelteraBeanConstants.getBooleanCode(formatter, notify, "notify", spaces, sb);
		// The three selected-state bitmap clauses are written only when a base bitmap is set;
		// otherwise their stored numbers and variables are left out of the output.
		if (getBitmap() != null) {
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapRollSelVar, bitmapRolloverSelected, 0, "bitmap-rollover-selected", spaces, sb, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapSelVar, bitmapSelected, 0, "bitmap-selected", spaces, sb, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(formatter, bitmapDisSelVar, bitmapDisabledSelected, 0, "bitmap-disabled-selected", spaces, sb, forScreenTest);
		}
		// The addQuotes flag is the method parameter and is passed through, while this.value is the
		// field holding the check-box value.
		VelteraBeanConstants.getVariableStringOrNumericCode(formatter, valueVar, this.value, 0, decimalPointComma, "value", spaces, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableStringOrNumericCode(formatter, checkOnValueVar, checkOnValue, 0, decimalPointComma, "check-on-value", spaces, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableStringOrNumericCode(formatter, checkOffValueVar, checkOffValue, 0, decimalPointComma, "check-off-value", spaces, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, getTitlePositionVariable(), titlePosition.getValue(), 0, "title-position", spaces, sb, forScreenTest);
		
		// A cell-editor entry is not closed with a period here.
		if (!isCellEditor()) {
			sb.append(formatter.formatLine(spaces + "."));
		}
		
		return sb.toString();
	}

	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen scr, IPcc pcc) {
		super.loadFromCbl(compiler, scr, pcc);
		IGUIControl ge = scr.getGuiControl();
		IScreenAttribute sa = ge.getSa();
		IPropElementList controlProperties = ge.getControlProperties();
		Vector controlStyles = ge.getControlStyles();
		// Get Value
		if (sa.getVUsing() != null) {
			setValueVariable(sa.getVUsing().getNameIde());
		} else {
			if (sa.getFrom() != null && !sa.getFrom().getWord().equals("")) {
				setValue(VelteraBeanConstants.removeQuotes(sa.getFrom().getWord()));
			}
		}
		// Styles
		if (controlStyles.contains("LEFT-TEXT")) {
			setLeftText(true);
		}
		if (controlStyles.contains("NOTIFY")) {
			setNotify(true);
		}
		if (controlStyles.contains("VTOP")) {
			setVTop(true);
		}
		if (controlStyles.contains("TRANSPARENT")) {
			setTransparent(true);
		}
        // Resets the title position so an entry without TITLE-POSITION does not keep an earlier
        // one; words outside "1" to "5" or a variable form also leave it at 0.
        setTitlePosition(new Position(Position.NONE));
        for (int cpi = 0; cpi < ge.getControlProperties().size(); cpi++) {
            String key = controlProperties.getKey(cpi).toString();
            IPropElementValue[] value = controlProperties.getValue(cpi);
            if (key.equalsIgnoreCase("BITMAP-SELECTED")) { //$NON-NLS-1$
                // Only the first element of each property is read: a token is taken as a number,
                // otherwise the element is treated as a variable name.
                if (value[0].getToken() != null) {
                    setBitmapSelected((int) PropertyDescriptorRegistry
                            .parseFloat(value[0].getToken().getAsInt()));
                } else {
                    setBitmapSelectedVariable(value[0].getVariableName().getNameIde());
                }
            } else if (key.equalsIgnoreCase("BITMAP-DISABLED-SELECTED")) { //$NON-NLS-1$
                if (value[0].getToken() != null) {
                    setBitmapDisabledSelected((int) PropertyDescriptorRegistry
                            .parseFloat(value[0].getToken().getAsInt()));
                } else {
                    setBitmapDisabledSelectedVariable(ge.getControlProperties().getValue(cpi)[0]
                            .getVariableName().getNameIde());
                }    
            } else if (key.equalsIgnoreCase("BITMAP-ROLLOVER-SELECTED")) { //$NON-NLS-1$
                if (value[0].getToken() != null) {
                    setBitmapRolloverSelected((int) PropertyDescriptorRegistry
                            .parseFloat(value[0].getToken().getAsInt()));
                } else {
                    setBitmapRolloverSelectedVariable(value[0].getVariableName().getNameIde());
                }
            } else if (key.equalsIgnoreCase("TITLE-POSITION")) { //$NON-NLS-1$
                if (value[0].getToken() != null) {
                    // The token word is matched against "1" to "5"; for example "3" yields
                    // Position(3).
                    if (value[0].getToken().getWord().equalsIgnoreCase("1")) { //$NON-NLS-1$
                        setTitlePosition(new Position(Position.LEFT));
                    } else if (value[0].getToken().getWord().equalsIgnoreCase("2")) { //$NON-NLS-1$
                        setTitlePosition(new Position(Position.RIGHT));
                    } else if (value[0].getToken().getWord().equalsIgnoreCase("3")) { //$NON-NLS-1$
                        setTitlePosition(new Position(Position.TOP));
                    } else if (value[0].getToken().getWord().equalsIgnoreCase("4")) { //$NON-NLS-1$
                        setTitlePosition(new Position(Position.BOTTOM));
                    } else if (value[0].getToken().getWord().equalsIgnoreCase("5")) { //$NON-NLS-1$
                        setTitlePosition(new Position(Position.CENTER));
                    }
                }
            } 
        }
	}	
}
