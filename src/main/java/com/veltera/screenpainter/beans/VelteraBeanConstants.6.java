package com.veltera.screenpainter.beans;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.beans.types.ResourceWithHandleType;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class VelteraBeanConstants {

	private static final Set<String> paragraphProps = new HashSet<>();

	private static final Set<String> procedureProps = new HashSet<>();

	private static final Map<String, String> guiPropertyNames = new HashMap<>();

	private VelteraBeanConstants() {}
	
	public static boolean isEventProperty(String property) {
		return property.endsWith(" event");
	}
	public static boolean isExceptionProperty(String property) {
		return property.endsWith(" exception");
	}
	public static boolean isProcedureProperty(String property) {
		return procedureProps.contains(property);
	}
	public static String getGuiPropertyName(String procedureProperty) {
		return guiPropertyNames.get(procedureProperty);
	}
	/**
	 * Handle and object reference properties also count as variables.
	 */
	public static boolean isVariableProperty(String property) {
		return property.endsWith(" variable")
		|| isHandleProperty(property)
		|| isObjectReferenceProperty(property)
		|| "record data".equals(property)
		|| "record-to-add variable".equals(property)
		|| "value container".equals(property);
	}
	public static boolean isDimensionProperty(String property) {
		return property.equals("lines")
		|| property.equals("lines pixels")
		|| property.equals("size")
		|| property.equals("size pixels");
	}
	public static boolean isLocationProperty(String property) {
		return property.equals("line")
		|| property.equals("line pixels")
		|| property.equals("column")
		|| property.equals("column pixels");
	}
	public static boolean isHandleProperty(String property) {
		return property.endsWith("handle")
		|| property.equals("allowing messages thread")
		|| property.equals("upon variable")
		|| property.equals("identifier-handle");
	}
	public static boolean isHandlePropertyUsage(String usage) {
		return usage.endsWith("handle")
		|| usage.endsWith("handle variable");
	}
	public static boolean isObjectReferenceProperty(String property) {
		return property.equals("object in");
	}
	public static boolean velteRaGUIJavaBeanProperty(String property) {
		return property.equals("object in");
	}
	public static boolean isBordersVariableProperty(String property) {
		return property.equals("border widths variable")
		|| property.equals("margin width variable");
	}
	public static boolean isPictureProperty(String property) {
		return property.endsWith("picture");
	}
	/**
	 * Character-based coordinates, compared ignoring case. The pixel variants are handled
	 * separately.
	 */
	public static boolean isBoundProperty(String property) {
		return property.equalsIgnoreCase("size")
		|| property.equalsIgnoreCase("lines")
		|| property.equalsIgnoreCase("line")
		|| property.equalsIgnoreCase("column");
	}
	public static boolean isBoundPixelsProperty(String property) {
		return property.equalsIgnoreCase("size pixels")
		|| property.equalsIgnoreCase("lines pixels")
		|| property.equalsIgnoreCase("line pixels")
		|| property.equalsIgnoreCase("column pixels");
	}
	/**
	 * Events and exceptions are matched by suffix. Other paragraph properties are looked up by
	 * exact name.
	 */
	public static boolean isParagraphProperty(String property) {
		return isEventProperty(property)
		|| isExceptionProperty(property)
		|| paragraphProps.contains(property);
	}
	public static boolean isFontProperty(String property) {
		return property.endsWith("font");
	}
	public static boolean isFontPropertyUsage(String usage) {
		return usage.endsWith("font")
		|| usage.endsWith("font variable");
	}
	private static boolean isMenuProperty(String property) {
		return property.endsWith(" menu");
	}
    /**
     * The comparison is case-sensitive, unlike the bound-property checks below.
     */
    public static boolean isSettingsProperty(String property) {
        return property.endsWith(" settings")
        || property.equals("row color patterns")
        || property.endsWith("font settings")
        || property.equals("item-to-add");
    }
    public static boolean isBitmapProperty(String property) {
        return "bitmap".equals(property)
        	|| "background image".equals(property)
        	|| "background-bitmap".equals(property)
        	|| "icon".equals(property);
    }
	
	//----------------------------------------------------------
	// Basic functions to generate property code
	//----------------------------------------------------------

	public static boolean getBooleanCode(CobolFormatter fmt, boolean flag,
			String property, String blanks, StringBuilder buf) {
		// Boolean properties are written as the bare keyword and only when true.
		if (flag){
			buf.append(fmt.formatLine(blanks + property));
			return true;
		}
		return false;
	}
	/**
	 * append0 rounds to two decimals first, so 1.236 becomes 1.24. With iscomma, 2.5 is written as
	 * "2,5".
	 */
	public static String floatToString(float f, boolean iscomma, boolean append0) {
		if (append0)
			f = (float)(Math.rint(f * 100.0F) / 100.0);
		return iscomma
			? Float.toString(f).replace('.', ',')
			: Float.toString(f);
	}
	public static boolean getNumericCode(CobolFormatter fmt, int code,
			int defaultCode, String property, String blanks, StringBuilder buf) {
		// Values equal to the default are omitted, so the default is never written explicitly.
		if (code != defaultCode) {
			buf.append(fmt.formatLine(blanks + property + " " + code));
			return true;
		}
		return false;
	}
	public static boolean getPictureCode(CobolFormatter fmt, String code,
			String blanks, StringBuilder buf) {
		if (code != null && code.length() > 0) {
			buf.append(fmt.formatLine(blanks + "pic " + code));
			return true;
		}
		return false;
	}
    public static boolean getNumericCode(CobolFormatter fmt, float code,
    		float defaultCode, boolean iscomma, String property, String blanks,
			StringBuilder buf) {
    	// This is an exact float comparison, so any nonzero difference from the default is
    	// emitted.
    	if (code != defaultCode) {
			buf.append(fmt.formatLine(blanks + property + " "
					+ floatToString(code, iscomma, false)));
			return true;
        }
        return false;
    }
	public static boolean isFigurativeConstant(String name) {
		// Every listed constant is longer than three characters, so shorter names are rejected
		// without comparing. Matching is lowercase only.
		if (name.length() > 3)
	        return name.equals("null") || name.equals("nulls")
	     		|| name.equals("zero") || name.equals("zeros") || name.equals("zeroes")
	    		|| name.equals("space") || name.equals("spaces")
	     		|| name.equals("low-value") || name.equals("low-values")
	     		|| name.equals("high-value") || name.equals("high-values")
	     		|| name.equals("quote") || name.equals("quotes");
		return false;
	}
	public static boolean isAll(String name) {
		return name.startsWith("all");
	}
	public static boolean isHexadecimal(String name) {
		// Only lowercase h/x prefixes followed by a quote or apostrophe are recognized.
		return name.startsWith("h'") || name.startsWith("h\"")
			|| name.startsWith("x'") || name.startsWith("x\"");
	}
	public static boolean getUsernameCode(CobolFormatter fmt, String code,
			String property, String blanks, StringBuilder buf) {
		if (code != null && code.length() > 0) {
			buf.append(fmt.formatLine(blanks + property + " " + code));
			return true;
		}
		return false;
	}
	public static boolean getStringCode(CobolFormatter fmt, String code,
			String property,
			String blanks, StringBuilder buf, boolean addQuotes, boolean empty) {
		// With empty set, an empty string still produces a line, which is a quoted empty literal
		// when addQuotes is true.
		if (code == null)
			return false;
		if (!empty && code.length() == 0)
			return false;
		StringBuilder sb = new StringBuilder(blanks);
		sb.append(property).append(" ");
    	getStringCode(code, addQuotes, sb);
		buf.append(fmt.formatLine(sb.toString()));
		return true;
    }

    /**
     * Special strings are emitted verbatim without quotes or escaping. Null is treated as an empty
     * string.
     */
    public static void getStringCode(String value, boolean addQuotes, StringBuilder buffer) {
    	if (value == null)
    		value = "";
    	if (PluginUtilities.isSpecialString(value))
        	buffer.append(value);
    	else {
    		if (addQuotes)
    	    	buffer.append("\"");
    		PluginUtilities.escapeCobolString(value, addQuotes, buffer);
    		if (addQuotes)
    	    	buffer.append("\"");
    	}
    }
	/**
	 * Both CRLF and LF become a single space, while a lone CR is kept.
	 */
	public static String removeLineDelimiters(String value) {
		return value.replaceAll("\\r?\\n", " ");
	}

    public static void updateTabOrders(AbstractBeanControl[] components,
			TabOrderable component, int newTO) {
		updateTabOrders((TabOrderable[]) getAllComponents(components), component, newTO);
	}
	public static void updateTabOrders(TabOrderable[] components,
			TabOrderable component, int newTO) {
		int oldTO = component.getTabOrder();
		// A stored tab order past the end of the list is first clamped to the list length. If that
		// already equals the requested order, nothing else needs to move.
		if (oldTO > components.length) {
			component.setTabOrder(oldTO = components.length, false);
			if (newTO == oldTO)
				return;
		}
		if (oldTO < newTO) {
			for (int i = 0; i < components.length; i++) {
				if ((components[i] != component)
						&& (components[i].getTabOrder() >= oldTO)
						&& (components[i].getTabOrder() < newTO)) {
					components[i].setTabOrder(components[i].getTabOrder() + 1,
							false);
				}
			}
		} else {
			for (int i = 0; i < components.length; i++) {
				if ((components[i] != component)
						&& (components[i].getTabOrder() > newTO)
						&& (components[i].getTabOrder() <= oldTO)) {
					components[i].setTabOrder(components[i].getTabOrder() - 1,
							false);
				}
			}
		}
    }

	public static void removeTabOrder(
			AbstractBeanControl[] components, int oldTO) {
		removeTabOrder((TabOrderable[]) getAllComponents(components), oldTO);
	}
	/**
	 * This closes the gap left by a removed entry. For example, removing order 3 turns 4 into 3
	 * and 5 into 4. Orders at or below oldTO are unchanged.
	 */
	public static void removeTabOrder(TabOrderable[] components, int oldTO) {
		for (int i = 0; i < components.length; i++)
			if (components[i].getTabOrder() > oldTO)
				components[i].setTabOrder(components[i].getTabOrder() - 1, false);
	}
    
    /**
     * Groups are flattened recursively, so only leaf controls are returned. The group objects
     * themselves are never included.
     */
    public static AbstractBeanControl[] getAllComponents(AbstractBeanControl[] src) {
    	ArrayList<AbstractBeanControl> al = new ArrayList<>();
    	for (int i = 0; i < src.length; i++)
    		addTabOrderable(src[i], al);
    	return al.toArray(new AbstractBeanControl[al.size()]);
    }
    private static void addTabOrderable(AbstractBeanControl obj, ArrayList<AbstractBeanControl> al) {
    	if (obj instanceof GroupBeanControl) {
    		AbstractBeanControl[] children = ((GroupBeanControl)obj).getComponents();
    		for (int i = 0; i < children.length; ++i)
    			addTabOrderable(children[i], al);
    	} else
    		al.add(obj);
    }
    
    /**
     * An empty or null value counts as a relative offset of 0. A leading '-' or '+' also marks the
     * value as relative, and a comma is read as the decimal point. For example, "-2,5" gives -2.5
     * (relative) and "3" gives 3 (absolute). A lone "+" leaves an empty string, so
     * Float.parseFloat throws NumberFormatException.
     */
    public static float parseCoordinate(String value, boolean[] isRelativeCoord) throws NumberFormatException {
    	if (value == null || value.length() == 0) {
        	if (isRelativeCoord != null && isRelativeCoord.length > 0)
        		isRelativeCoord[0] = true;
    		return 0;
    	}
    	boolean isRelative = false;
    	boolean isNegative;
    	if ((isNegative = value.charAt(0) == '-') || value.charAt(0) == '+') {
    		isRelative = true;
        	value = value.substring(1).trim();
    	}
    	// The relative flag is written before parsing, so it is already set even when the parse
    	// below throws.
    	if (isRelativeCoord != null && isRelativeCoord.length > 0)
    		isRelativeCoord[0] = isRelative;
    	float result = Float.parseFloat(value.replace(',', '.'));
    	if (isNegative)
    		result = -result;
    	return result;
    }

    /**
     * Only the first character is written, in single quotes. For example, "abc" becomes 'a'.
     */
    public static boolean getCharCode(CobolFormatter fmt, String code,
			String property, String blanks, StringBuilder buf) {
		if (code != null && code.length() > 0) {
			buf.append(fmt.formatLine(blanks + property
					+ " '" + code.charAt(0) + "'"));
			return true;
		}
		return false;
	}
	public static boolean getVariableCode(CobolFormatter fmt, String variable,
			String property, String blanks, StringBuilder buf) {
		if (variable != null && variable.length() > 0) {
			buf.append(fmt.formatLine(blanks + property + " " + variable));
			return true;
		}
		return false;
	}

    /**
     * The handle name moves from the old resource to the new one only when the new one has none of
     * its own. The old resource's handle is then always cleared. Equal resources are left
     * untouched, so reassigning the same resource keeps its handle.
     */
    public static void setHandleName(ResourceWithHandleType oldRes,
    		ResourceWithHandleType newRes) {
    	if (oldRes != null && newRes != null && oldRes.equals(newRes))
    		return;
    	String oldHandle = oldRes != null ? oldRes.getHandleName() : null;
    	String newHandle = newRes != null ? newRes.getHandleName() : null;
    	if (newRes != null && oldHandle != null && oldHandle.length() > 0
    			&& (newHandle == null || newHandle.length() == 0))
    		newRes.setHandleName(oldHandle);
    	if (oldRes != null)
    		oldRes.setHandleName(null);
    }

    public static boolean getFontCode(CobolFormatter fmt, FontType font,
    		String property, String blanks, StringBuilder buf) {
    	return getFontCode(fmt, font, property, "", blanks, buf);
    }
    /**
     * Output is produced when a handle is set, or when a standard font differs from
     * defaultFontName, compared ignoring case. The handle wins over the display name. Non-standard
     * fonts without a handle produce nothing.
     */
    public static boolean getFontCode(CobolFormatter fmt, FontType font, 
    		String property, String defaultFontName, String blanks, StringBuilder buf) {
		if (font != null) {
			String handle = font.getHandleName();
			if ((handle != null && handle.length() > 0)
					|| (font.isStandardFont()
							&& !(font.getDisplayName().equalsIgnoreCase(defaultFontName)))) {
				StringBuilder sb = new StringBuilder(blanks);
				sb.append(property).append(" ");
				if (handle != null && handle.length() > 0)
			    	sb.append(handle);
			    else
			    	sb.append(font.getDisplayName());
				buf.append(fmt.formatLine(sb.toString()));
				return true;
			}
		}
		return false;
	}
    
	public static boolean getBitmapCode(CobolFormatter fmt, ImageType image,
    		String property, String blanks, StringBuilder buf) {
		if (image != null) {
			String handle = image.getHandleName();
			if (handle != null && handle.length() > 0) {
				buf.append(fmt.formatLine(blanks + property + " " + handle));
				return true;
			}
		}
		return false;
	}

	public static void getColorCode(CobolFormatter fmt, ColorType ct, int defaultColor,
			String property, String blanks, StringBuilder buf) {
		if (ct == null)
			return;
		if (ct.isRgb()) 
			getRGBColorCode(fmt, ct, property, blanks, buf);
		else	// standard color
			getStandardColorCode(fmt, ct, defaultColor, property, blanks, buf);
	}

	public static void getStandardColorCode(CobolFormatter fmt, ColorType ct, int defaultColor,
			String property, String blanks, StringBuilder buf) {
		if (ct.getColor() != defaultColor) {
			StringBuilder sb = new StringBuilder(blanks);
			sb.append(property).append(" ");
			if (ct instanceof ForegroundColorType) {
				ForegroundColorType fct = (ForegroundColorType)ct;
				int foreground = fct.getForeground();
				// A color that is part of a composite color property is stored one higher than the
				// value emitted. For example, a stored foreground 3 prints as 2.
				if (fct.isPartOfColorProp())
					foreground--;
				sb.append(foreground);
			} else if (ct instanceof BackgroundColorType) {
				BackgroundColorType fct = (BackgroundColorType)ct;
				int background = fct.getBackground();
				if (fct.isPartOfColorProp())
					background--;
				sb.append(background);
			} else
				sb.append(ct.getColor());
			buf.append(fmt.formatLine(sb.toString()));
		}
	}

	private static final Set<String> compositeColorProps = new HashSet<>();

	private static final Map<String, String> foregroundRgbColorTable = new HashMap<>();
	
	private static final Map<String, String> backgroundRgbColorTable = new HashMap<>();

	/**
	 * When both colors are set, the property name is replaced by the per-property background and
	 * foreground keywords from the tables, with background written first. When only one color is
	 * set, the property name itself is used.
	 */
	public static void getRGBColorCode(CobolFormatter fmt, ColorType colortype,
			String color_prop,
			String blanks, StringBuilder buf) {

		StringBuilder sb = new StringBuilder(blanks);
		if (colortype.hasBackground() && colortype.hasForeground()) {
			sb.append(backgroundRgbColorTable.get(color_prop));
			sb.append(" rgb x");
			sb.append(getRgbString(colortype.getRgbBackground()));
			sb.append(" " + foregroundRgbColorTable.get(color_prop));
			sb.append(" rgb x");
			sb.append(getRgbString(colortype.getRgbForeground()));
		} else {
			sb.append(color_prop);
			sb.append(" rgb x");
			if (colortype.hasBackground())
				sb.append(getRgbString(colortype.getRgbBackground()));
			else
				sb.append(getRgbString(colortype.getRgbForeground()));
		}
		buf.append(fmt.formatLine(sb.toString()));
	}

	public static void getVariableBordersCode(CobolFormatter fmt, String variable, 
			BorderWidths bw, BorderWidths defaultBorderWidths,
			String property, String blanks, StringBuilder buf, boolean force) {
    	// The variable takes precedence, and the literal border widths are generated only when no
    	// variable was written. force skips the variable entirely.
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getBordersCode(fmt, bw, defaultBorderWidths, property, blanks, buf);
    }
	public static void getBordersCode(CobolFormatter fmt, BorderWidths bw,
    		BorderWidths defaultBorderWidths, String property,
			String blanks, StringBuilder buf) {
		// Widths are written in the order top, left, bottom, right, for example "( 1 2 3 4 )".
		// Values equal to the defaults produce no line.
		if (bw != null && !bw.equals(defaultBorderWidths)) {
			StringBuilder sb = new StringBuilder(blanks);
			sb.append(property).append(" ( ");
			sb.append(bw.getTop()).append(' ');
			sb.append(bw.getLeft()).append(' ');
			sb.append(bw.getBottom()).append(' ');
			sb.append(bw.getRight()).append(" )");
			buf.append(fmt.formatLine(sb.toString()));
		}
	}
	public static boolean isPartOfColorProperty(String property) {
		return compositeColorProps.contains(property);
	}
	public static void getVariableColorCode(CobolFormatter fmt, String variable, 
			ColorType ctC, int defaultColor,
    		String property, String blanks, StringBuilder buf, boolean force) {
    	// An RGB color short-circuits the variable check, so the variable is never written for RGB
    	// colors and the literal color is always generated. Keep this test before getVariableCode,
    	// or the variable line would be appended as a side effect.
    	if (force
    		|| (ctC != null && ctC.isRgb())
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getColorCode(fmt, ctC, defaultColor, property, blanks, buf);
    }
	public static void getVariableColorCode(CobolFormatter fmt, String variable, 
			BackgroundColorType ctC, int defaultColor, String property,
    		String blanks, StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getColorCode(fmt, ctC, defaultColor, property, blanks, buf);
    }
	public static void getVariableColorCode(CobolFormatter fmt, String variable, 
			ForegroundColorType ctC, int defaultColor, String property,
    		String blanks, StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getColorCode(fmt, ctC, defaultColor, property, blanks, buf);
    }
    public static void getVariableLayoutManagerCode(CobolFormatter fmt,
    		LayoutManager lm, String blanks, StringBuilder buf, boolean force) {
    	if (force
        	|| !getVariableCode(fmt, lm.getHandleName(), "layout-manager", blanks, buf))
        	getLayoutManagerCode(fmt, lm, blanks, buf);
    }
    public static void getLayoutManagerCode(CobolFormatter fmt, LayoutManager lm, 
			String blanks, StringBuilder buf) {
		// Type 0 means no layout manager, so nothing is written.
		if (lm != null && lm.getType() != 0) {
			StringBuilder sb = new StringBuilder(blanks);
			sb.append("layout-manager").append(" ");
			switch (lm.getType()) {
			case 4:
				sb.append("lm-wrap");
				break;
			case 2:
				sb.append("lm-scale");
				break;
			case 5:
				sb.append("lm-zoom");
				break;
			case 1:
				sb.append("lm-resize");
				break;
			case 3:
				sb.append("lm-responsive");
				break;
			}
			buf.append(fmt.formatLine(sb.toString()));
		}
	}
	
    public static void getVariableNumericCode(CobolFormatter fmt, String variable,
    		int value, int defaultValue, String property, String blanks,
			StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
        	getNumericCode(fmt, value, defaultValue, property, blanks, buf);
        }
    }
    public static void getVariableNumericCode(CobolFormatter fmt, String variable,
			float value, float defaultValue, boolean iscomma, String property,
			String blanks, StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
        	getNumericCode(fmt, value, defaultValue, iscomma, property, blanks, buf);
        }
    }

    public static void getVariableStringCode(CobolFormatter fmt, String variable,
    		String string, String property, String blanks, StringBuilder buf,
    		boolean addQuotes, boolean force) {
    	if (force 
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
	    	getStringCode(fmt, string, property, blanks, buf, addQuotes, false);
    	}
    }
	/**
	 * The value is tried first as an int, then as a float, then as text. For example, "12" prints
	 * 12, "1,5" prints as a float compared with the int default, and "abc" is passed to the string
	 * path. A null value fails both parses and then produces no output, because getStringCode
	 * rejects null.
	 */
	public static void getVariableStringOrNumericCode(CobolFormatter fmt,
    		String variable, String value, int defaultValue, boolean isComma, String property,
			String blanks, StringBuilder buf, boolean addQuotes, boolean force) {
    	if (force 
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
		    try {
		    	getNumericCode(fmt, Integer.parseInt(value),
		    			defaultValue, property, blanks, buf);
		    } catch (NumberFormatException | NullPointerException err) {
		    	try {
		    		float flt = Float.parseFloat(value.replace(',', '.'));
			       	getNumericCode(fmt, flt, defaultValue, isComma, property, blanks, buf);
		    	} catch (NumberFormatException | NullPointerException err1) {
		    		getStringCode(fmt, value,
		    				property, blanks, buf, addQuotes, false);
		    	}
		    }
    	}
	}

    /**
     * A name is required: the custom name when usesCustomName is set, otherwise the plain name.
     * The perform line is indented three spaces deeper than the when line.
     */
    public static boolean getEventCode(CobolFormatter fmt, String name, String customName,
			String eventName, boolean usesCustomName, String blanks, StringBuilder buf) {
		if ((usesCustomName && customName != null && customName.length() > 0)
				|| (!usesCustomName && name != null && name.length() > 0)) {
			buf.append(fmt.formatLine(blanks + "when " + eventName));
            getUsernameCode(fmt, (usesCustomName ? customName : name),
    			"perform", blanks + "   ", buf);
            return true;
        }
        return false;
	}
    /**
     * "when other" is always written, with a perform only when a usable name exists.
     */
    public static void getOtherEventCode(CobolFormatter fmt, String name,
			String customName, boolean usesCustomName, String blanks, StringBuilder buf) {
    	if (!getEventCode(fmt, name, customName, "other",
    			usesCustomName, blanks, buf))
    		buf.append(fmt.formatLine(blanks + "when other"));
	}
    public static void getAutoFitCode(CobolFormatter fmt, boolean autoFit, 
    		ImageType image, String name, int width, int height, String space, StringBuilder buf) {
    	// The scale call must come before the modify, because it replaces the handle's contents
    	// that the modify then assigns. Nothing is written without a handle name.
    	if (autoFit && image != null) {
    		String handlename = image.getHandleName();
    		if (handlename != null && handlename.length() > 0) {
    			StringBuilder sb = new StringBuilder(space);
    			sb.append("call \"w$scale\" using ");
    			sb.append(handlename);
    			sb.append(" ").append(width);
    			sb.append(" ").append(height);
    			sb.append(" giving ");
    			sb.append(handlename);
    			sb.append(".");
    			buf.append(fmt.formatLine(sb.toString()));
        		
    			sb = new StringBuilder(space);
    			sb.append("modify ");
    			sb.append(name);
    			sb.append(" bitmap-handle ");
    			sb.append(handlename);
    			sb.append(".");
    			buf.append(fmt.formatLine(sb.toString()));
    		}
    	}
    }
    /**
     * A zero or negative count gives an empty string.
     */
    public static String getSpaces(int number) {
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < number; i++)
    		sb.append(' ');
    	return sb.toString();
    }
    public static void checkString(String value, List<String> checkList) {
    	if (value != null && value.length() > 0) 
    		checkList.add(value);
    }
    /**
     * Only non-standard fonts are collected, because standard ones need no declaration.
     */
    public static void checkFont(FontType ft, List<FontType> fonts) {
    	if (ft != null && !ft.isStandardFont()) 
    		fonts.add(ft);
    }
    public static void checkObject(Object obj, List<Object> checkList) {
    	if (obj != null) 
    		checkList.add(obj);
    }
	
	//----------------------------------------------------------
	// Procedures functions
	//----------------------------------------------------------
	
    public static void registerProcedure(String name, Object obj, Map<String, Vector<Object>> procedures) {
        if (name != null && name.length() > 0) {
        	Vector<Object> v = procedures.get(name);
        	if (v == null) {
        		v = new Vector<>();
        		procedures.put(name, v);
        	}
        	v.add(obj);
        }
    }
    /**
     * This returns true only when the last user of the key is removed and the key is dropped from
     * the map.
     */
    public static boolean unregisterProcedure(String usageKey, Object obj,
    		Map<String, Vector<Object>> procedures) {
        if (usageKey != null && usageKey.length() > 0) {
        	Vector<Object> v = procedures.get(usageKey);
        	if (v != null) {
        		v.removeElement(obj);
        		if (v.size() == 0) {
            		procedures.remove(usageKey);
            		return true;
            	}
        	}
        }
        return false;
    }
    
    /**
     * Each registration adds a new couple, so repeated calls create duplicate entries.
     */
    public static void registerProperty(String name, Object obj, String property,
    		Map<String, Vector<ObjectPropertyCouple>> procedures) {
        if (name != null && name.length() > 0) {
        	Vector<ObjectPropertyCouple> v = procedures.get(name);
        	if (v == null) {
        		v = new Vector<>();
        		procedures.put(name, v);
        	}
        	v.add(new ObjectPropertyCouple(obj, property));
        }
	}
}
