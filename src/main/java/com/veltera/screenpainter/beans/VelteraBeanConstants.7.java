package com.veltera.screenpainter.beans;

import com.veltera.gui.IsguiUtility;
import com.veltera.gui.client.swing.GraphTextIcon;
import com.veltera.gui.client.swing.TextIcon;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.screenpainter.util.ObjectPropertyCouple;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.core.resources.IProject;

/**
 * Holds only static helpers and static property sets for the screen designer beans, so it is never
 * instantiated.
 */
public abstract class VelteraBeanConstants {

	/**
	 * The platform line separator is used by buildTitle to turn line breaks into "\n" before they
	 * become <br>.
	 */
	private static final String eol = System.getProperty("line.separator","\n");
	
	/** This is the set of properties that must be positive numbers */
	private static final Set<String> positiveNumericProps = new HashSet<String>();
	/** This is the set of properties that must be not negative numbers */
	private static final Set<String> notNegativeNumericProps = new HashSet<String>();
	/** This is the set of properties that represent percentages */
	private static final Set<String> percentageProps = new HashSet<String>();
	/** This is the set of hidden properties */
	private static final Set<String> hiddenProps = new HashSet<String>();
	/** This is the set of properties that are not considered as default properties */
	private static final Set<String> excludedDefaultProps = new HashSet<String>();
	/** This is the set of read only properties */
	private static final Set<String> readOnlyProps = new HashSet<String>();
	
	/** This is the map of the types for the various screens */
	private static final LinkedHashMap<String, Class> screenDesignerTypes = new LinkedHashMap<String, Class>();

	/**
	 * Registers a variable.
	 * 
	 * @param beanName the name of the object holding the variable
	 * @param bean the object holding the variable
	 * @param propertyName the name of the property pointing to the variable
	 * @param varMap the map of the variable couples.
	 */
	public static void registerVariable(String beanName, Object bean, String propertyName,
			Map<String, Vector<ObjectPropertyCouple>> varMap) {
		registerProperty(beanName, bean, propertyName, varMap);
	}		
	

	/**
	 * Unregisters the bean from the variable property
	 * 
	 * @param bean
	 * @param property
	 * @return true if the variable is no longer referenced by any property
	 */
	public static boolean unregisterVariable(String beanName, Object bean, String property,
			Map<String, Vector<ObjectPropertyCouple>> variables, Vector<String> variablesRemoved) {
		// Find the vector of couples with the key name
		if (beanName != null && beanName.length() > 0) {
			Vector<ObjectPropertyCouple> variableVector = variables.get(beanName);
			if (variableVector != null) {
				// remove the couple from the vector
				ObjectPropertyCouple opc = new ObjectPropertyCouple(bean, property);
				// removeElement relies on ObjectPropertyCouple equality and removes only the first
				// matching couple.
				variableVector.removeElement(opc);
				// The name is dropped from the map and reported only when its last reference goes,
				// so the method returns true once per name. variablesRemoved may be null.
				if (variableVector.size() == 0) {
					variables.remove(beanName);
					if (variablesRemoved != null) {
						variablesRemoved.addElement(beanName);
					}
					return true;
				}
			}
		}
		return false;
	}	

	/**
	 * Registers a paragraph bean. The parameters are the paragraph name, the bean, the property and
	 * the paragraphs map.
	 * 
	 * @param paragraphName
	 * @param bean
	 * @param property
	 * @param paragraphVariableMap
	 */
	public static void registerParagraph(String paragraphName, Object bean, String property,
			Map<String, Vector<ObjectPropertyCouple>> paragraphVariableMap) {
		// call the registerProperty method
		registerProperty(paragraphName, bean, property, paragraphVariableMap);
	}	

	/**
	 * Unregisters the bean from the paragraph property
	 * 
	 * @param bean
	 * @param property
	 * @return true if the paragraph is no longer referenced by any property
	 */
	public static boolean unregisterParagraph(String paragraphName, Object bean, String property,
			Map<String, Vector<ObjectPropertyCouple>> paragraphsVariableMap) {
		// Find the vector of couples for the name paragraph name 
		if (paragraphName != null && paragraphName.length() > 0) {
			Vector<ObjectPropertyCouple> paragraphVector = paragraphsVariableMap.get(paragraphName);
			if (paragraphVector != null) {
				// remove the couple from the vector
				ObjectPropertyCouple opc = new ObjectPropertyCouple(bean, property);
				paragraphVector.removeElement(opc);
				// The paragraph entry is removed, and true returned, only when its last reference
				// is gone.
				if (paragraphVector.size() == 0) {
					paragraphsVariableMap.remove(paragraphName);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the default paragraph name, based on the property name and on 
	 * the handle name
	 * 
     * @param handle the handle of the bean
     * @param propertyName the name of the property
     * @param maxLength the maximum length passed to the name formatter
     * @return the new the default paragraph name, according to the bean id and the property name
	 */
	public static String getDefaultParagraphName(String handle, String propertyName, int maxLength) {
		StringBuilder paragraphName = new StringBuilder(handle);
		paragraphName.append("-");
		if (isEventProperty(propertyName)) {
			// Cutting the length of " event" assumes the property name ends with that suffix. For
			// example "msg-goto-cell event" on handle "h" gives "h-evt-msg-goto-cell".
			paragraphName.append("evt-").append(propertyName.substring(0, propertyName.length() - " event".length()));
		} else if (isExceptionProperty(propertyName)) {
			// Cutting the length of " exception" assumes the property name ends with that suffix.
			paragraphName.append("exc-").append(propertyName.substring(0, propertyName.length() - " exception".length()));
		} else if ("Initialization Routine".equals(propertyName)) {
			paragraphName.append("bean-init");
		} else if ("After procedure".equals(propertyName)) {
			paragraphName.append("aft-proc");
		} else if ("Before procedure".equals(propertyName)) {
			paragraphName.append("bef-proc");
		} else if ("After procedure thru".equals(propertyName)) {
			paragraphName.append("aft-proc-thru");
		} else if ("Before procedure thru".equals(propertyName)) {
			paragraphName.append("bef-proc-thru");
		} else if ("Event procedure".equals(propertyName)) {
			paragraphName.append("evt-proc");
		} else if ("Exception procedure".equals(propertyName)) {
			paragraphName.append("exc-proc");
		} else if ("Before Create".equals(propertyName)) {
			paragraphName.append("bef-create");
		} else if ("Before InitData".equals(propertyName)) {
			paragraphName.append("bef-init-data");
		} else if ("Before Routine".equals(propertyName)) {
			paragraphName.append("bef-routine");
		} else if ("Link To".equals(propertyName)) {
			paragraphName.append("link-to");
		} else if ("Link To 2".equals(propertyName)) {
			paragraphName.append("link-to-2");
		} else if ("After Create".equals(propertyName)) {
			paragraphName.append("aft-create");
		} else if ("After InitData".equals(propertyName)) {
			paragraphName.append("aft-init-data");
		} else if ("After Routine".equals(propertyName)) {
			paragraphName.append("aft-routine");
		} else if ("Before-Tabchg-Display".equals(propertyName)) {
			paragraphName.append("bef-tabchg-dis");
		} else if ("After-Tabchg-Display".equals(propertyName)) {
			paragraphName.append("aft-tabchg-dis");
        } else if ("After Program".equals(propertyName)) {
            paragraphName.append("aft-prog");
        } else if ("Before Program".equals(propertyName)) {
            paragraphName.append("bef-prog");
        } else if ("Before Init".equals(propertyName)) {
            paragraphName.append("bef-init");
        } else if ("After Init".equals(propertyName)) {
            paragraphName.append("aft-init");
        } else if ("Before Open".equals(propertyName)) {
            paragraphName.append("bef-open");
        } else if ("After Open".equals(propertyName)) {
            paragraphName.append("aft-open");
        } else if ("Before Close".equals(propertyName)) {
            paragraphName.append("bef-close");
        } else if ("After Close".equals(propertyName)) {
            paragraphName.append("aft-close");
        } else if ("After EndAccept".equals(propertyName)) {
            paragraphName.append("aft-end-acc");
		} else {
			// Unmatched properties discard the prefix built here and take the whole name from
			// ReportConstants.
			paragraphName = new StringBuilder(ReportConstants.getDefaultParagraphName(handle, propertyName));
		}	

		// Every branch, including the ReportConstants one, goes through the same formatter with
		// maxLength.
		return CobolFormatter.formatUsername(paragraphName.toString(), maxLength);
	}
	
	/**
	 * Returns the Short Type Name according to the parameter
	 * 
	 * @param type the control type
	 * @return the Short Type Name
	 */
	public static String getShortTypeName(int type) {
		switch (type) {
		case 301:
			return "mn";
		case 302:
			return "tp";
		case 303:
			return "rp";
		case 305:
			return "ap";
		case 306:
			return "spgrp";
		case 307:
			return "spc";
		case 11:
			return "tb";
		case 12:
			return "rbn";
		case 14:
			return "acc";
		case 21:
			return "grp";
		case 101:
			return "ef";
		case 102:
			return "pb";
		case 103:
			return "rb";
		case 104:
			return "cb";
		case 105:
			return "la";
		case 106:
			return "bi";
		case 107:
			return "lb";
		case 108:
			return "co";
		case 109:
			return "tc";
		case 110:
			return "gr";
		case 111:
			return "st";
		case 112:
			return "sb";
		case 113:
			return "fr";
		case 114:
			return "br";
		case 115:
			return "tv";
		case 116:
			return "wb";
		case 117:
			return "sl";
		case 118:
			return "jb";
		case 119:
			return "de";
		case 120:
			return "lbc";
		case 121:
			return "tt";
		case 122:
			return "sp";
        case 123:
            return "ip";
        case 124:
            return "chip";
        case 125:
            return "spp";
		default:
			// Codes not listed here are resolved by ReportConstants. The same type codes are used
			// by getTypeName, getDefaultProperty, getImageName and getGuiControlType.
			return ReportConstants.getShortTypeName(type);
		}
	}
    
	/** 
	 * Returns the default event Property key for the given control type.
	 * 
	 * @param subType the control type
	 * @return the default event Property key for the given control type.
	 */
	public static String getDefaultEventProperty(int subType) {
		switch (subType) {
		case 102:
		case 103:
		case 104:
		case 107:
		case 108:
        case 120:
			return "Link To";
		case 110:
			return "msg-goto-cell event";
		case 101:
		case 119:
			return "ntf-changed event";
        case 14:
        case 109:
        	return "cmd-tabchanged event";
		case 112:
			return "msg-sb-thumb event";
		case 117:
			return "msg-sl-thumb event";
		case 118:
			return "msg-jb-event event";
		case 123:
			return "ntf-iwc-event event";
		case 124:
			return "cmd-clicked event";
		}
		// Types without a specific event, including 105 and 106, get their value from
		// ReportConstants.
		return ReportConstants.getDefaultEventProperty(subType);
	}

	/**
	 * Returns <code>true</code> if the property is a hidden one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a hidden one
	 */
	public static boolean isHiddenProperty(String name) {
		return hiddenProps.contains(name);
	}
	/**
	 * Returns <code>true</code> if the property is a read only one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a read only one
	 */
	public static boolean isReadOnlyProperty(String name) {
		return readOnlyProps.contains(name);
	}
	
	/**
	 * Returns <code>true</code> if the property is a hidden one form a default
	 * parameter.
	 *  
	 * @param property
	 * @return <code>true</code> if the property is a hidden one form a default
	 */
	public static boolean isHiddenDefaultProperty(String property) {
		// Besides the hidden and excluded sets, paragraph, procedure, menu and bitmap properties
		// are never offered as default properties.
		return hiddenProps.contains(property) || excludedDefaultProps.contains(property)
		|| isParagraphProperty(property) || isProcedureProperty(property) 
		|| isMenuProperty(property) || isBitmapProperty(property);
	}

	/**
	 * Returns <code>true</code> if the property is a positive numeric one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a positive numeric
	 */
	public static boolean isPositiveNumericProperty(String name) {
		return positiveNumericProps.contains(name);
	}
	
	/**
	 * Returns <code>true</code> if the property is a not negative numeric one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a not negative numeric one
	 */
	public static boolean isNotNegativeNumericProperty(String name) {
		return notNegativeNumericProps.contains(name);
	}

	/**
	 * Returns <code>true</code> if the property is a percentage one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a percentage one
	 */
	public static boolean isPercentageProperty(String name) {
		return percentageProps.contains(name);
	}

    /**
     * Returns all the targets of Screen Designer
     *  
     * @return the targets of Screen Designer.
     */
    public static Object[] getScreenTargets() {
		// Controls are attached to the most recent window instance met before them, so the
		// insertion order of screenDesignerTypes decides which window owns each control. A control
		// listed before any window fails on the null window. The exception is printed and index is
		// not advanced, so the next type reuses that slot and the trailing slots stay null.
		AbstractBeanWindow awd = null;
		
		// allocates the array of types
		Object types[] = new Object[screenDesignerTypes.size()];
			
        // Create the types
		int index = 0;
		for (Class clazz : screenDesignerTypes.values()) {
			try {
				types[index] = clazz.newInstance();
				if (types[index] instanceof AbstractBeanWindow) {
					awd = ((AbstractBeanWindow) types[index]);
				} else if (types[index] instanceof AbstractBeanControl) {
					awd.addComponent((AbstractBeanControl)types[index]);
				}
				index++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return types;
    }

    /**
     * Returns the type name associated to the value given in input
     * 
     * @param type
     * @return the type name associated to the value given in input
     */
    public static String getTypeName(int type) {
        switch (type) {
        case 1:
            return "Screen";
        case 11:
            return "Tool-Bar";
		case 12:
			return "Ribbon";
		case 14:
			return "Tab-Accordion";
		case 21:
			return "Group-Item";
        case 101:
            return "Entry-Field";
        case 102:
            return "Push-Button";
        case 103:
            return "Radio-Button";
        case 104:
            return "Check-Box";
        case 105:
            return "Label";
        case 106:
            return "Bitmap";
        case 107:
            return "List-Box";
        case 108:
            return "Combo-Box";
        case 109:
        	return "Tab-Control";
		case 110:
			return "Grid";
        case 111:
            return "Status-Bar";
        case 112:
            return "Scroll-Bar";
        case 113:
            return "Frame";
        case 114:
            return "Bar";
		case 115:
			return "Tree-View";
		case 301:
			return "Menu";
		case 407:
			return "Menu-Item";
		case 116:
			return "Web-Browser";
		case 117:
			return "Slider";
		case 118:
			return "Java-Bean";
		case 302:
			return "Tab-Page";
		case 119:
			return "Date-Entry";
		case 120:
			return "List-Box-Checked";
		case 121:
			return "Tree-Table";
		case 410:
			return "Tree-Item";
		case 414:
			return "Tree-Table-Cell";
		case 122:
			return "Scroll-Pane";
		case 303:
			return "Ribbon-Page";
        case 305:
            return "Accordion-Page";
        case 307:
            return "Split-Pane Component";
        case 123:
            return "Iwc-Panel";
		case 124:
			return "Chips-Box";
		case 125:
			return "Split-Pane";
        default:
            return ReportConstants.getTypeName(type);
        }
    }

    /**
     * Returns the default property name associated to the value given in input
     * 
     * @param type
     * @return the default property name associated to the value given in input
     */
    public static String getDefaultProperty(int type) {
        switch (type) {
        case 1:
            return "title";
        case 102:
        case 103:
        case 104:
        case 105:
        case 113:
            return "title";
        case 101:
        case 112:
        case 117:
        case 119:
            return "value";
        case 106:
            return "bitmap";
        case 118:
            return "CLSID";
        case 107:
        case 108:
        case 120:
        case 124:
            return "item-to-add";
		case 110:
			return "column settings";
        case 114:
			return "width";
		case 115:
		case 121:
		case 122:
		case 125:
			return "name";
        case 116:
			return "value";				
        case 11:
			return "toolbar-handle";				
        case 12:
			return "ribbon-handle";				
        case 14:			
        case 109:			
        	return "value";			
        case 303:
			return "title";				
        case 302:
        case 305:
			return "title";				
        case 301:
			return "menu-handle";				
        case 111:
			return "status bar handle";				
        case 123:
			return "js-name";
        default:
            return ReportConstants.getDefaultProperty(type);
        }
    }   
    
    /**
     * Returns the image name according to the type
     * 
     * @param type
     * @return the image name according to the type
     */
    public static String getImageName(int type) {
    	switch (type) {
		case 1:
			return "/screen.png";
		case 11:
			return "/toolbar.png";
		case 12:
			return "/ribbon.gif";
		case 14:
			return "/accordion.gif";
		case 21:
			return "/componentlist.png";
		case 101:
			return "/entryfield.png";
		case 102:
			return "/pushbutton.png";
		case 103:
			return "/radiobutton.png";
		case 104:
			return "/checkbox.png";
		case 105:
			return "/label.png";
		case 106:
			return "/bitmap.png";
		case 107:
			return "/listbox.png";
		case 108:
			return "/combobox.png";
		case 109:
			return "/tabcontrol.png";
		case 110:
			return "/grid.png";
		case 112:
			return "/scrollbar.png";
		case 113:
			return "/frame.png";
		case 114:
			return "/bar.png";
		case 115:
			return "/treeview.png";
		case 121:
			return "/treetable.png";
		case 116:
			return "/webbrowser.png";
		case 117:
			return "/slider.png";
		case 118:
			return "/javabeancontrol.png";
		case 302:
			return "/tabpage.png";
		case 119:
			return "/dateentry.png";
		case 120:
			return "/checklistbox.png";
		case 122:
			return "/scrollpane.gif";
		case 303:
			return "/tabpage.png";
		case 305:
			return "/tabpage.png";
        case 307:
            return "/tabpage.png";
        case 123:
            return "/iwcpanel.gif";
        case 124:
            return "/chipsbox.png";
        case 125:
            return "/splitpane.png";
		case 501:
			return "/report.png";
		case 502:
			return "/box.png";
		case 503:
			return "/checkbox.png";
		case 504:
			return "/dateentry.png";
		case 505:
			return "/entryfield.png";
		case 506:
			return "/bitmap.png";
		case 507:
			return "/label.png";
		case 508:
			return "/bar.png";
		case 509:
			return "/radiobutton.png";
		case 510:
			return "/table.png";
		case 551:
		case 552:
		case 553:
		case 554:
		case 555:
		case 556:
		case 557:
			return "/componentlist.png";
		default:
			// Unknown types give null here, unlike the other type tables, which delegate to
			// ReportConstants.
			return null;
		}
    }
	/**
	 * Loads an image from the filesystem.
	 * 
	 * @param fullPath	the path
	 */
	public static Image loadImage(String fullPath) {
		Image image = null;
		try {
			InputStream in = new FileInputStream(fullPath);
			// available() is taken as the file size. Any IOException yields a null image rather
			// than an exception.
			byte data[] = new byte[in.available()];
			in.read(data, 0, data.length);
			in.close();
			image = createImage(data, new int[]{0}, true);
		} catch (IOException ioe) {
		}
		return image;
	}	
	
	/**
	 * Creates an image using data in an array of bytes.
	 * @param	data
	 * @param	offset
	 * @param	prepare
	 * @return image
	 * @see 	IsguiUtility#createImage(byte[], int[], boolean)
	 */
	public static Image createImage(byte data[], int[] offset, boolean prepare) {		
		return IsguiUtility.createImage(data, offset, prepare);
	}
	
	/**
	 * Makes the given color of the image transparent.
	 * @param image	the image
	 * @param transpColor the transparent color
	 * @see 	IsguiUtility#makeColorTransparent(java.awt.Image, int)
	 */
	public static Image makeColorTransparent(Image image, int transpColor) {
		return IsguiUtility.makeColorTransparent(image, transpColor);
	}			
	
	/**
	 * Rotates an image.
	 *      
	 * @param image the image to be rotate
	 * @param numDegrees the degrees to rotate
	 * @return the rotated image
	 * @see 	IsguiUtility#rotate(java.awt.Image,double)
	 */
	public static BufferedImage rotateImage(Image image, double numDegrees) {		
		return IsguiUtility.rotate(image, numDegrees);
	}	
	
	/**
     * Prepares an image.
	 * @param	image the image
     */
	public static boolean prepareImage(Image image) {		
		return IsguiUtility.prepareImage(image);
	}

	/**
	 * Returns the ImageIcon related to the input image and properties
	 * 
	 * @param image the original image
	 * @param type the index of the image part to use, starting from 1
	 * @param width the width of the icon. Values not greater than 0 mean 16
	 * @param height the height of the modified icon
     *            
	 * @return the ImageIcon of the control
	 */
	public static ImageIcon getIcon(Image image, int type, int width, int height) {
		if (image != null && type > 0) {
			// Unlike getImage, a width of zero or less becomes 16 rather than the full image
			// width. Height is passed through unchanged, so a height of zero or less still means
			// the full height.
			if (width <= 0) {
				width = 16;
			}
			
			Image modImage = getImage(width, height, image, type);

			if (modImage != null) {
				return new ImageIcon(modImage);			
			}
		}
		return null;
	}
	
	/**
	 * Returns the <code>TextIcon</code> related to the component
	 * 
	 * @param comp the component
	 * @param text the text to search for the font
	 * @param textPos the text alignment
	 * 
	 * @return the Text Icon of the component
	 */
	public static Icon getTextIcon(Component comp, String text, int textPos) {
		return new TextIcon(comp, text, textPos);
	}
	
	/**
	 * Returns the <code>GraphTextIcon</code> related to the component
	 * 
	 * @param icon the icon of the image
	 * @param textIcon the text icon
	 * @param textPos the position of the text
	 * 
	 * @return the <code>GraphTextIcon</code> related to the component
	 */
	public static Icon getGraphTextIcon(ImageIcon icon, Icon textIcon, int textPos) {
		// A null text icon is allowed. Any other Icon type is rejected because GraphTextIcon needs
		// a TextIcon.
		if (textIcon != null && !(textIcon instanceof TextIcon)) {
			throw new IllegalArgumentException("Invalid TextIcon argument");
		}
		return new GraphTextIcon(icon, (TextIcon)textIcon, textPos);
	}
	
	/**
	 * Returns the image related to the input image and properties
	 * 
	 * @param preferredWidth this is the desired width of the image. It can be
	 * 							a negative or zero value. In this case the entire 
	 * 							width of the image is used.
	 * @param preferredHeight this is the desired height of the image. It can be
	 * 							a negative or zero value. In this case the entire 
	 * 							height of the image is used.
	 * @param image the Image object of the control that must be modified
	 * @param type the index of the image part to use, starting from 1
	 * 
	 * @return the image of the control modified to contain only the type-th part
	 */
	public static Image getImage(int preferredWidth, int preferredHeight, Image image, int type) {
		Image modImage;
		// builds the correct image object
		if (image != null) {
			int imgWidth = image.getWidth(null);
			int imgHeight = image.getHeight(null);
			
			// if the height or width are invalid sets a default value
			if (preferredWidth <= 0 || preferredWidth > imgWidth) {
				preferredWidth = imgWidth;
			}
			if (preferredHeight <= 0 || preferredHeight > imgHeight) {
				preferredHeight = imgHeight;
			}
			
			// checks if the image must be cropped or not
			if (preferredWidth != imgWidth || preferredHeight != imgHeight) {
				// crops the image depending on the type
				int startWidth = (type - 1) * preferredWidth;
				if (startWidth >= imgWidth) {
					return null;
				}
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				CropImageFilter cropFilter = new CropImageFilter(startWidth, 0, preferredWidth, preferredHeight);

				modImage = toolkit.createImage(new FilteredImageSource(image.getSource(), cropFilter));

				// loads the image
				if (modImage != null && prepareImage(modImage)) {
					modImage = null;
				}
			} else {
				// When the requested size equals the full image, the original is returned whatever
				// the type.
				modImage = image;
			}
		} else {
			modImage = null;
		}
		
		return modImage;			
	}
	
	/**
	 * Returns the resized image that fits to the target rectangle
	 * 
	 * @param width the desired width of the image
	 * @param height the desired height of the image
	 * @param origImage the original image
	 * 
	 * @return the resized image that fits to the target rectangle
	 */
	public static Image getFitImage(double width, double height, Image origImage) {
		return getFitImage(width, height, false, origImage);
	}

	/**
	 * Returns the resized image that fits to the target rectangle
	 * 
	 * @param width the desired width of the image
	 * @param height the desired height of the image
	 * @param maxFit if true, it sets the maximum fit and keeps the width/height ratio 
	 * @param origImage the original image
	 * 
	 * @return the resized image that fits to the target rectangle
	 */
	public static Image getFitImage(double width, double height, boolean maxFit, Image origImage) {
		// A non-positive target returns the original image itself, not a copy. The image must be
		// non-null only when both sizes are positive.
		if (width <= 0 || height <= 0) {
			return origImage;
		}

		double origWidth = origImage.getWidth(null);
		double origHeight = origImage.getHeight(null);
		double widthRatio = width / origWidth;
		double heightRatio = height / origHeight;
		
		// set the maximum fit if necessary
		if (maxFit) {
			// With maxFit the smaller ratio is applied to both axes to keep the aspect ratio. For
			// example, fitting 100x50 into 40x40 gives ratios 0.4 and 0.8, so the result is 40x20.
			// Without maxFit each axis is stretched on its own.
			if (widthRatio < heightRatio) {
				heightRatio = widthRatio;
			} else {
				widthRatio = heightRatio;
			}
		}
		
		// The target size is truncated to int, and the scale applied to the graphics context
		// stretches the original to fill it.
		BufferedImage newImage = new BufferedImage((int)(widthRatio * origWidth), (int) (heightRatio * origHeight), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = newImage.createGraphics();
		g2.scale(widthRatio, heightRatio);
		g2.drawImage(origImage, 0, 0, null);
		g2.dispose();
		
		return newImage;
	}

	/**
	 * Trims on the right all the characters of the string that are spaces. This is different 
	 * from <code>String.trim</code> method, because completely trims the string even on the left.
	 * 
	 * @param str the string to trim
	 * @return the string right trimmed
	 */
	public static String rightTrim(String str) {
		if (str == null) {
			return str;
		}
		char[] characters = str.toCharArray();
		int index = characters.length - 1;
		// Only the ' ' character is trimmed; tabs and other whitespace stay. An all-space string
		// gives "".
		while (index >= 0 && characters[index] == ' ') {
			index--;
		}
		// When nothing is trimmed, the same string instance is returned.
		if (index == characters.length - 1) {
			return str;
		} else {
			return str.substring(0, index + 1);
		}
	}

	
	/**
	 * Extracts the mnemonic from the title. This applies to the &amp; character, 
	 * or the &lt;u&gt; html tag if present: it returns the index of the character.
	 * In a non html title the &amp; characters are removed from the title.
	 * 
	 * @param newTitle the title, that gets the &amp; characters removed.
	 * 
	 * @return the index of the mnemonic
	 */
	public static int getMnemonicIdx(StringBuilder newTitle) {
		int mnemIdx = -1;
		
		if (newTitle != null && newTitle.toString() != null) {
			if (newTitle.toString().toUpperCase().startsWith("<HTML")) {
				// tries to find the <u tag
				int chrIdx = newTitle.indexOf("<u");
				if (chrIdx == -1) {
					chrIdx = newTitle.indexOf("<U");
				}
				
				if (chrIdx >= 0) {
					// skips the spaces after the <u char
					int u2Idx = chrIdx + 2;
					while (u2Idx < newTitle.length() && newTitle.charAt(u2Idx) == ' ') {
						u2Idx++;
					}
					// check for the char '>'
					if (u2Idx < newTitle.length() && u2Idx + 1 < newTitle.length() && newTitle.charAt(u2Idx) == '>') {
						// found mnemonic
						if (mnemIdx < 0) {
							// In the html branch the title is left unchanged and the index points
							// at the first character after the '>' of the <u tag. The check on
							// u2Idx + 1 requires at least one character after the '>'.
							mnemIdx = u2Idx + 1;
						}
					}
				}
			} else {
				// tries to find the &amp; char
				int chrIdx = 0;
				// Each '&' is deleted and the scan then skips one character, so "&&" leaves a
				// single literal '&' that is never taken as a mnemonic. Only the first '&'
				// followed by another character counts, and its index refers to the stripped
				// title. For example "&File" becomes "File" with index 0, and "A&&B" becomes "A&B"
				// with index -1. A trailing '&' is removed without giving a mnemonic.
				while ((chrIdx = VelteraBeanConstants.indexOf(newTitle, '&', chrIdx)) >= 0) {
					if (chrIdx + 1 < newTitle.length() && (newTitle.charAt(chrIdx + 1) != '&')) {
						// keeps the mnemonic as the first one
						if (mnemIdx < 0) {
							mnemIdx = chrIdx;
						}
					}
					newTitle.deleteCharAt(chrIdx);
					chrIdx++;
				}
			}
		}
		return mnemIdx;		
	}
	
	/**
	 * The scan reads the live builder, so deletions made by the caller are taken into account. A
	 * start index at or past the end returns -1.
	 */
	private static int indexOf(StringBuilder str, char c, int from) {
		int index = from;
		while (index < str.length()) {
			if (str.charAt(index) == c) {
				return index;
			}
			index++;
		}
		return -1;
	}	
	
	/**
	 * Builds the Html title from the given text.
	 * 
	 * @param title the title of the control
	 * @param mnemIdx the index of the mnemonic
	 * @param isCentered if the text of the label is centered
	 * @param isRight if the text of the label is right aligned
	 * @param font the font of the control, used to check the underline, 
	 * 			or <code>null</code>
	 * 
	 * @return the Html title.
	 */
	public static String buildTitle(String title, int mnemIdx, boolean isCentered, 
			boolean isRight, Font font) {
		// If the label is already an Html field, do not alter it
        if (title.toUpperCase().startsWith("<HTML")) {
        	// Titles that are already HTML (checked case-insensitively) are returned untouched, so
        	// mnemIdx, alignment and font are ignored for them. The title must not be null.
        	return title;
        }

		StringBuilder htmlTitle = new StringBuilder();
		htmlTitle.append("<html><body>");
		if (isCentered) {
			htmlTitle.append("<div align=center>");
		} else if (isRight) {
			htmlTitle.append("<div align=right>");
		}
		boolean isUnderlined = false;
		if (font != null) {
        	Object underline = font.getAttributes().get(TextAttribute.UNDERLINE);
            if (underline == TextAttribute.UNDERLINE_ON) {
                isUnderlined = true;
            }
			if (isUnderlined) {
				htmlTitle.append("<u>");
			}
        }
		// Line separators are converted to "\n" before the characters are indexed. This means
		// mnemIdx counts positions in the converted text, and each "\n" later becomes <br>.
		if (!eol.equals("\n")) {
			title = title.replaceAll(eol, "\n");
		}
		char string[] = title.toCharArray();
		for (int i = 0; i < string.length; i++) {
			// The mnemonic character alone is wrapped in its own <u> pair. This is separate from
			// the whole-text underline that comes from the font.
			if (mnemIdx == i) {
				htmlTitle.append("<u>");
			}
			switch (string[i]) {
			case ' ':
				// A leading space, or a space after another space, becomes &nbsp; so that HTML
				// rendering keeps runs of spaces. For example "a  b" becomes "a &nbsp;b".
				if (i == 0 || string[i - 1] == ' ') {
					htmlTitle.append("&nbsp;");
				} else {
					htmlTitle.append(' ');
				}
				break;
			case '"':
				htmlTitle.append("&quot;");
				break;
			case '&':
				htmlTitle.append("&amp;");
				break;
			case '<':
				htmlTitle.append("&lt;");
				break;
			case '>':
				htmlTitle.append("&gt;");
				break;
			case '\n':
				htmlTitle.append("<br>");
				break;
			default:
				// Characters above 255 are written as numeric references. For example, char 960
				// becomes "&#960;".
				if (string[i] > 255) {
					htmlTitle.append("&#" + (int)string[i] + ";");
				} else {
					htmlTitle.append(string[i]);
				}
			}
			if (mnemIdx == i) {
				htmlTitle.append("</u>");
			}
		}
		if (isUnderlined) {
			htmlTitle.append("</u>");
		}
		if (isCentered || isRight) {
			htmlTitle.append("</div>");
		}
		htmlTitle.append("</body></html>");
		return htmlTitle.toString();
	}
	
	/**
	 * Removes the quotes from the border ("student" -> student). It handles
	 * only the single and double quotes and checks if the string starts AND
	 * ends with that particular quote.
	 *      
	 * @param value the string containing the data to format
	 * @return the string withoud the border quotes
	 */	
	public static String removeQuotes(String value) {
		// The length > 1 check keeps a lone quote character intact. Only one matching pair of
		// quotes is removed, and mixed quotes such as "x' are left as they are. The value must not
		// be null.
		if (value.length() > 1 && (
				(value.startsWith("\"") && value.endsWith("\""))
				|| (value.startsWith("'") && value.endsWith("'"))
			)) {
				value = value.substring(1, value.length() - 1);
		}
		return value;
	}			
	
	/**
	 * Returns the Html string representing a color in the <font color=... information..
	 * 
	 * @param colorVal the color value as RGB<br> 
	 * @return the Html string representing a color in the <font color... information..
	 */
	public static String getRgbString(int colorVal) {
		// The mask drops the alpha byte and the result is left-padded to six lowercase hex digits.
		// For example 0xFF00FF00 gives "ff00", which becomes "#00ff00".
		String colorString = Integer.toHexString(colorVal & 0xFFFFFF);
		StringBuilder rgb = new StringBuilder("#");
		for (int i = 6 - colorString.length(); i > 0; i--) {
			rgb.append('0');
		}
		rgb.append(colorString);
        
		return rgb.toString();
	}

    /**
     * Returns the GUI control type associated to the given control type.
     * 
     * @param control the control type.
     * @return the GUI control type associated to the given control type, or -1.
     */
    public static int getGuiControlType(int control) {
        switch (control) {
        case 14:
            // Several designer types share one GUI type: 14 and 109 give 10, 107 and 120 give 7,
            // and 115 and 121 give 14. Unknown types give -1.
            return 10;
        case 105:
            return 1;
        case 101:
            return 2;
        case 102:
            return 3;
        case 104:
            return 4;
        case 103:
            return 5;
        case 112:
            return 6;
        case 107:
        case 120:
            return 7;
        case 108:
            return 8;
        case 113:
            return 9;
        case 109:
            return 10;
        case 106:
            return 13;
        case 114:
            return 11;
        case 117:
            return 18;
        case 110:
            return 12;
        case 115:
        case 121:
            return 14;
        case 116:
            return 15;
        case 118:
            return 19;
        case 119:
            return 20;
        case 111:
            return 17;
        case 122:
            return 22;
        case 123:
            return 23;
        case 12:
            return 21;
	    case 124:
	        return 24;
        case 1:
            return 100;
        case 125:
            return 25;
        default:
            return -1;
        }
    }
    
    /**
    * Returns the set of controls that are not supported by WD2.
    * @param project the current project
    * @return the set of controls that are not supported by WD2
    */
	public static Set<String> getWd2UnsupportedControls(IProject project) {
	   // The Factory set is copied into a new HashSet, so the additions below do not change it.
	   Set<String> unsupportedControls = new HashSet<String>(Factory.getWd2UnsupportedControls(project));
	   // controls depending on attributes
	   String controlName;

	   // CHECKED
	   controlName = getGuiPropertyName("checked");
	   // Control type names are added in upper case, for example "LIST-BOX-CHECKED", to match the
	   // entries of the unsupported set. The 7 used here is the GUI type that getGuiControlType
	   // gives to list boxes, including checked ones.
	   if (Factory.getWd2UnsupportedAttributes(project, 7).contains(controlName)) {
		   unsupportedControls.add(VelteraBeanConstants.getTypeName(120).toUpperCase());
	   }

	   // TABLE-VIEW
	   if (Factory.getWd2UnsupportedAttributes(project, 14).contains("TABLE-VIEW")) {
		   unsupportedControls.add(VelteraBeanConstants.getTypeName(121).toUpperCase());
	   }
	   return unsupportedControls;
	}
   
}
