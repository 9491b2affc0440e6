/*
 * Builds Eclipse property-sheet descriptors for bean classes from JavaBeans introspection, caches
 * them per class, and offers static helpers that read, write, convert and clone bean properties by
 * name. getPropInfos is the hub. On the first request for a class it introspects the class and
 * picks a descriptor subclass for each property by name and type. It then files each descriptor
 * into category arrays and keeps the result in the shared static registry until
 * clearCachedPropertyDescriptors drops it. getResources walks a bean's properties, descending into
 * setting lists and nested providers, and the register, unregister, prefix-renaming and
 * missing-resource methods build on it. Other helpers reach the current screen program editor
 * through PluginUtilities to find the active program, window, selection or paragraph editor.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.reportdesigner.beans.types.TableColumnSettingList;
import com.veltera.reportdesigner.beans.types.TableRowSettingList;
import com.veltera.reportdesigner.propertysheet.PaperSizePropertyDescriptor;
import com.veltera.reportdesigner.propertysheet.PrintSetupPropertyDescriptor;
import com.veltera.reportdesigner.propertysheet.TableCellSettingsPropertyDescriptor;
import com.veltera.reportdesigner.propertysheet.TableSettingsPropertyDescriptor;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.beans.types.EditableItem;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.MenuStyle;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.ResourceWithHandleType;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.TreeTableCellSettingList;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.screenpainter.dialogs.AddParagraphDialog;
import com.veltera.screenpainter.dialogs.ImageDialog;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Implementing CellEditorValidators lets getPropInfos use validator fields such as
 * controlIdValidator and positiveIntValidator without qualifying them.
 */
public class PropertyDescriptorRegistry implements CellEditorValidators {

	/**
	 * Filter codes accepted by getPropertyDescriptors. Each nonzero code selects one category
	 * array built by getPropInfos; NO_FILTER, or any code not listed, selects the full list.
	 */
	public static final int NO_FILTER 			= 0;
	public static final int FILTER_BY_EVENTS 	= 1;
	public static final int FILTER_BY_EXCEPTIONS= 2;
	public static final int FILTER_BY_VARIABLES	= 3;
	public static final int FILTER_BY_PROCEDURES= 4;
	public static final int FILTER_BY_PROPERTIES= 5;

	/**
	 * Cache of introspection results keyed by bean class. getPropInfos fills it lazily and
	 * clearCachedPropertyDescriptors empties it one class at a time. Hashtable synchronizes each
	 * single get and put.
	 */
	private static Hashtable<Class,PropInfos> registry = new Hashtable<Class,PropInfos>();
	
	/**
	 * Returns the cached descriptor array for the requested category. When isw is set and a
	 * project is given, two extra checks apply. A control type that Factory lists as unsupported
	 * for the project gets an empty array. Otherwise, descriptors whose GUI attribute name is in
	 * the unsupported set for this type are left out of a freshly built array.
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Class<?> clazz,int filter,boolean isw, int type,IProject prj) {
		// Early exit: a control type the project marks as unsupported shows no properties at all,
		// whatever filter was requested.
		if(isw && prj != null) {
			Set<Integer> typeSet = Factory.getWd2UnsupportedControlsTypes(prj);
			if(typeSet.contains(type)) {
				return new PropertyDescriptor[0];
			}
		}
		PropertyDescriptor[] desc;
		switch(filter) {
		case FILTER_BY_EVENTS:
			desc = getPropInfos(clazz).evtDescriptors;
			break;
		case FILTER_BY_EXCEPTIONS:
			desc = getPropInfos(clazz).excDescriptors;
			break;
		case FILTER_BY_PROCEDURES:
			desc = getPropInfos(clazz).procDescriptors;
			break;
		case FILTER_BY_VARIABLES:
			desc = getPropInfos(clazz).varDescriptors;
			break;
		case FILTER_BY_PROPERTIES:
			desc = getPropInfos(clazz).propDescriptors;
			break;
		default:
			desc = getPropInfos(clazz).allDescriptors;
			break;
		}
		// Filtering copies the wanted descriptors into a new list, so the shared cached array is
		// never modified by this method.
		if(isw && prj != null) {
			List<PropertyDescriptor> enabledDesc = new ArrayList<PropertyDescriptor>();
			Set<String> unsupportedAttrs = Factory.getWd2UnsupportedAttributes(prj, type);
			// A null attribute set means nothing is excluded, and the category array from the
			// cache is returned as it is.
			if(unsupportedAttrs != null) {
				for(PropertyDescriptor pd : desc) {
					// Descriptor ids are the bean property names that getPropInfos passed when it
					// built the descriptors, which is why the cast to String holds.
					String propName = (String)pd.getId();
					// Properties with no mapped GUI attribute name (null) are always kept; only a
					// mapped name found in the unsupported set removes a descriptor.
					String attr = VelteraBeanConstants.getGuiPropertyName(propName);
					if(attr != null && unsupportedAttrs.contains(attr)) {
						continue;
					}
					enabledDesc.add(pd);
				}
				desc = enabledDesc.toArray(new PropertyDescriptor[enabledDesc.size()]);
			}
		}
		return desc;
	}

	/**
	 * Resolves the variable type of a '... variable' property while getPropInfos is still building
	 * the cache entry for the class, so it searches the raw introspected array instead of calling
	 * getJPropertyDescriptor. A positive result from getVarType0(String) is returned as is.
	 * Otherwise the base property's Java type decides. For example, 'width variable' looks up
	 * 'width', and an int property there yields INTEGER_TYPE.
	 */
	private static int getVarType(java.beans.PropertyDescriptor[] propDescriptors,String propName) {
		int type = getVarType0(propName);
		if(type > 0) return type;

		// Strips the suffix, e.g. 'title variable' becomes 'title'. This step relies on the name
		// ending in ' variable', which is the case getVarType0 answers with 0.
		propName = propName.substring(0,propName.length() - " variable".length());
		java.beans.PropertyDescriptor pd = null;
		// Stops at the first descriptor whose name matches exactly; unlike descTable lookups, this
		// comparison is case-sensitive.
		for(int i=0; i < propDescriptors.length && pd == null; i++) {
			if(propDescriptors[i].getName().equals(propName)) {
				pd = propDescriptors[i];
			}
		}
		if(pd != null) {
			return getVarType0(pd.getPropertyType());
		}

		// No base property of that name exists, so the variable falls back to the alphanumeric
		// type.
		return VariableType.ALPHANUMERIC_TYPE;
	}

	/**
	 * Maps a handle property name to the VariableUsage of the handle it holds. The explicit names
	 * are checked before the VelteraBeanConstants name groups, so 'menu-handle' yields
	 * HANDLE_OF_MENU even if it also falls in a generic group. Returns -1 for non-handle names;
	 * getPropInfos only takes the handle path for a result above zero.
	 */
	public static int getHandleUsage(String propName) {
		if("window-handle".equals(propName) || "toolbar-handle".equals(propName)) {
			// Window and toolbar handles share the window usage; getScreenTestVars records toolbar
			// handles the same way.
			return VariableUsage.HANDLE_OF_WINDOW;
		} else if("ribbon-handle".equals(propName)) {
			return VariableUsage.HANDLE_OF_RIBBON;
		} else if("menu-handle".equals(propName)) {
			return VariableUsage.HANDLE_OF_MENU;
		} else if("status bar handle".equals(propName)) {
			return VariableUsage.HANDLE_OF_STATUS_BAR;
		} else if(VelteraBeanConstants.isHandlePropertyUsage(propName)) {
			return VariableUsage.HANDLE;
		} else if(VelteraBeanConstants.isFontPropertyUsage(propName)) {
			return VariableUsage.HANDLE_OF_FONT;
		} else if(VelteraBeanConstants.isBitmapProperty(propName)) {
			return VariableUsage.HANDLE_OF_BITMAP;
		}
		return -1;
	}
	
	/**
	 * Returns a fixed variable type for property names whose type does not depend on the bean.
	 * Other names ending in ' variable' get 0, telling the caller to derive the type from the base
	 * property, and any remaining name gets ALPHANUMERIC_TYPE. The tests run top to bottom, so the
	 * broader group checks (borders, GUI JavaBean, handle) win over literal names tested after
	 * them.
	 */
	private static int getVarType0(String propName) {
		if(VelteraBeanConstants.isBordersVariableProperty(propName)) {
			return VariableType.BORDERS_TYPE;
		}
		else if(VelteraBeanConstants.velteRaGUIJavaBeanProperty(propName)) {
			return VariableType.COBOLGUIJAVABEAN_TYPE;
		}
		// The literal comparisons here are case-sensitive and must match the introspected property
		// names exactly.
		if("value container".equals(propName)) {
			return VariableType.CONTAINER_TYPE;
		}
		else if("output file name variable".equals(propName)) {
			return VariableType.ALPHANUMERIC_LONG_TYPE;
		}
		else if("record data".equals(propName) || "record-to-add variable".equals(propName)) {
			return VariableType.RECORDDATA_TYPE;
		}
		else if(VelteraBeanConstants.isHandleProperty(propName)) {
			return VariableType.HANDLE_TYPE;
		}
		else if("before time variable".equals(propName)) {
			return VariableType.NUMERIC_TYPE;
		}
		else if("line variable".equals(propName) || "column variable".equals(propName)) {
			return VariableType.NUMERIC_TYPE;
		}
		else if("enabled variable".equals(propName) || "visible variable".equals(propName)) {
			return VariableType.BOOLEAN_TYPE;
		}
		else if("last-row variable".equals(propName) || "num rows variable".equals(propName)) {
			return VariableType.UNSIGNED_INTEGER_TYPE;
		}
		else if("style variable".equals(propName)) {
			return VariableType.INTEGER_TYPE;
		}
		else if(propName.endsWith(" variable")) {
			// 0: the type is taken from the base property
			return 0;
		}
		return VariableType.ALPHANUMERIC_TYPE;
	}

	/**
	 * Derives a variable type from a base property's Java type. ColorType is tested before
	 * isIntegerType, which also accepts ColorType, so colors get COLOR_TYPE. Float fails
	 * isIntegerType and lands on NUMERIC_TYPE. For example, long gives INTEGER_TYPE and a String
	 * property gives ALPHANUMERIC_TYPE.
	 */
	private static int getVarType0(Class<?> type) {
		if(type == Boolean.TYPE) {
			return VariableType.BOOLEAN_TYPE;
		}
		if(ColorType.class.isAssignableFrom(type)) {
			return VariableType.COLOR_TYPE;
		}
		if(isIntegerType(type)) {
			return VariableType.INTEGER_TYPE;
		}
		if(isNumericType(type)) {
			return VariableType.NUMERIC_TYPE;
		}
		return VariableType.ALPHANUMERIC_TYPE;
	}
	
	/**
	 * Same resolution as the array-based overload, but the base property is looked up in the
	 * cached descTable, which matches names ignoring case. Calling it fills the cache for clazz if
	 * that has not happened yet.
	 */
	public static int getVarType(Class<?> clazz,String propName) {
		int type = getVarType0(propName);
		if(type > 0) return type;

		type = VariableType.ALPHANUMERIC_TYPE;

		// The name must end with ' variable' when getVarType0 returned 0, because the suffix
		// length is cut off unconditionally, e.g. 'line-count variable' becomes 'line-count'.
		java.beans.PropertyDescriptor pd = getJPropertyDescriptor(clazz,propName.substring(0,propName.length() - " variable".length()));
		if(pd != null) {
			return getVarType0(pd.getPropertyType());
		}

		return type;
	}

	/**
	 * Numeric covers float plus everything isIntegerType accepts. Double is not included, so a
	 * double base property maps to ALPHANUMERIC_TYPE in getVarType0.
	 */
	private static boolean isNumericType(Class<?> propertyType) {
		return propertyType == Float.TYPE || isIntegerType(propertyType);
	}

	/**
	 * Choice and ColorType count as integers because both are turned into integer values elsewhere
	 * here: convertGetValue returns a Choice's selection index, and setVariableValue writes a
	 * color's int code.
	 */
	private static boolean isIntegerType(Class<?> propertyType) {
		return propertyType == Integer.TYPE || propertyType == Long.TYPE || 
		ColorType.class.isAssignableFrom(propertyType) || Choice.class.isAssignableFrom(propertyType);
	}
	
	/**
	 * Collects the names of the program's paragraphs in a set that orders and deduplicates them
	 * with PluginUtilities.ignoreCaseComparator, so 'INIT' and 'init' appear once.
	 */
	@SuppressWarnings("unchecked")
	public static Set<String> getProbableParagraphList(ScreenProgram prog) {
		Set<String> prel = new TreeSet<String>(PluginUtilities.ignoreCaseComparator);
		ParagraphType[] pes = prog.getProgramParagraphs();
		for(int i=0; i<pes.length; i++) {
			prel.add(pes[i].getName());
		}
		return prel;
	}
	
	/**
	 * For a file-designer program the names come from scanning the event paragraph body text with
	 * the project's compiler settings. This TreeSet uses natural, case-sensitive order, unlike the
	 * ScreenProgram overload.
	 */
	public static Set<String> getProbableParagraphList(ScreenFD_SL prog) {
		TreeSet<String> lns = new TreeSet<String>();
		PluginUtilities.getProbableParagraphs(prog.getEventParagraphs().getBody(),lns,Factory.getCompiler(prog.getProject()));
		return lns;
	}

	/**
	 * Array wrapper over the list-filling overload; the unchecked cast is needed because a generic
	 * array cannot be created directly.
	 */
	@SuppressWarnings("unchecked")
	public static Property<Object>[] getVariablesAndResources(Object obj) {
		ArrayList<Property<Object>> vars = new ArrayList<Property<Object>>();
		getVariablesAndResources(obj,vars);
		return (Property<Object>[])vars.toArray(new Property[vars.size()]);
	}

	/**
	 * Collects every property, including those inside setting lists and nested providers reached
	 * by getResources, whose name marks it as a variable, font or bitmap property. Values are
	 * either Strings holding variable names or resource objects such as FontType and ImageType,
	 * which callers reduce to handle names.
	 */
	private static void getVariablesAndResources(Object obj,ArrayList<Property<Object>> res) {
		getResources(obj,
			(java.beans.PropertyDescriptor pd) -> {
				return VelteraBeanConstants.isVariableProperty(pd.getName()) ||
       			   	   VelteraBeanConstants.isFontProperty(pd.getName()) ||
       			   	   VelteraBeanConstants.isBitmapProperty(pd.getName());
			},
			null,
			res);
	}

	/**
	 * Array wrapper returning the non-null values of 'Event procedure' and 'Exception procedure'
	 * properties found anywhere in the bean tree.
	 */
	@SuppressWarnings("unchecked")
	public static Property<String>[] getProcedures(Object obj) {
		ArrayList<Property<String>> procs = new ArrayList<Property<String>>();
		getProcedures(obj,procs);
		return (Property<String>[])procs.toArray(new Property[procs.size()]);
	}
	
	/**
	 * Only these two exact property names are matched; getResources drops null values before they
	 * reach the list.
	 */
	private static void getProcedures(Object obj,ArrayList<Property<String>> res) {
		getResources(obj,
				(java.beans.PropertyDescriptor pd) -> {
		  			return "Event procedure".equals(pd.getName()) ||
	   			   	   	   "Exception procedure".equals(pd.getName());
		},
		null,res);
	}
	
	/**
	 * Array wrapper returning every non-null paragraph property value in the bean tree, each
	 * paired with the bean that owns it.
	 */
	@SuppressWarnings("unchecked")
	public static Property<String>[] getParagraphs(Object obj) {
		ArrayList<Property<String>> params = new ArrayList<Property<String>>();
		getParagraphs(obj,params);
		return (Property<String>[])params.toArray(new Property[params.size()]);
	}

	/**
	 * Paragraph properties are recognized by name alone. Each hit carries its owning bean as
	 * target so register and unregister calls can tie the paragraph to that bean and property.
	 */
	private static void getParagraphs(Object obj,ArrayList<Property<String>> res) {
		getResources(obj,
			(java.beans.PropertyDescriptor pd) -> {
					return VelteraBeanConstants.isParagraphProperty(pd.getName());
			},
			null,
			res);
	}

	/**
	 * Cached per-class result of getPropInfos. It holds the full editable descriptor list, five
	 * category subsets, and descTable with every introspected descriptor, hidden ones included.
	 */
	private static class PropInfos {
		/**
		 * Every non-hidden property's descriptor in introspection order; each entry added here is
		 * also added to one of the five category arrays below.
		 */
		PropertyDescriptor[] allDescriptors;
		PropertyDescriptor[] varDescriptors;
		PropertyDescriptor[] propDescriptors;
		PropertyDescriptor[] procDescriptors;
		PropertyDescriptor[] evtDescriptors;
		PropertyDescriptor[] excDescriptors;
		/**
		 * Maps a property name to its raw java.beans descriptor using a case-insensitive
		 * comparator, so lookups for 'Name' and 'name' find the same entry. Hidden properties are
		 * stored too, which lets setProperty, getProperty and the clone helpers reach them.
		 */
		TreeMap<String,java.beans.PropertyDescriptor> descTable = new TreeMap<String,java.beans.PropertyDescriptor>(
			(String s1,String s2) -> {
				return s1.compareToIgnoreCase(s2);
		});
	}

	/**
	 * Returns the cached PropInfos for clazz, or builds one. It introspects the bean and records
	 * every property in descTable, then skips hidden ones for the editor lists. Each remaining
	 * property gets a descriptor subclass: name-based tests first, then Java type tests, then a
	 * plain text descriptor. Each descriptor is then filed into a category by name.
	 */
	private static PropInfos getPropInfos(Class<?> clazz) {
		PropInfos infos = registry.get(clazz);
		if(infos != null) {
			return infos;
		}
		// If introspection fails, the trace is printed and binfo stays null. An entry with empty
		// arrays is then cached, so later calls do not retry until the entry is cleared.
		BeanInfo binfo = null;
		try {
			binfo = Introspector.getBeanInfo(clazz);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		try {
			infos = new PropInfos();
			List<PropertyDescriptor> all = new ArrayList<PropertyDescriptor>();
			List<PropertyDescriptor> prop = new ArrayList<PropertyDescriptor>();
			List<PropertyDescriptor> proc = new ArrayList<PropertyDescriptor>();
			List<PropertyDescriptor> var = new ArrayList<PropertyDescriptor>();
			List<PropertyDescriptor> evt = new ArrayList<PropertyDescriptor>();
			List<PropertyDescriptor> exc = new ArrayList<PropertyDescriptor>();
			PropertyDescriptor desc = null;
			if(binfo != null) {
				java.beans.PropertyDescriptor[] pds = binfo.getPropertyDescriptors();
				for(int i=0; i < pds.length; i++) {
					final String name = pds[i].getName();
					final String displayName = pds[i].getDisplayName();
					// Added before the hidden check so hidden properties remain reachable through
					// descTable.
					infos.descTable.put(name,pds[i]);
					final Class<?> propertyType = pds[i].getPropertyType();
					if(VelteraBeanConstants.isHiddenProperty(name)) {
						continue;
					}
					// Name checks come before the type checks. For example, a boolean property
					// whose name is listed as read-only gets a plain PropertyDescriptor, which
					// Eclipse shows without a cell editor, rather than a true/false combo.
					if(VelteraBeanConstants.isReadOnlyProperty(name)) {
						desc = new PropertyDescriptor(name,displayName);
					}
					else if(VelteraBeanConstants.isParagraphProperty(name)) {
						desc = new ParagraphPropertyDescriptor(name,displayName);
					}
					else if(VelteraBeanConstants.isVariableProperty(name)) {
						int handleUsage;
						// Handle properties carry no variable type (-1) but a handle usage;
						// ordinary variables carry a type and usage -1.
						if((handleUsage = getHandleUsage(name)) > 0) {
							desc = new VariablePropertyDescriptor(name,displayName,-1,handleUsage);
						} else if(VelteraBeanConstants.isBordersVariableProperty(name)) {
							desc = new VariablePropertyDescriptor(name,displayName,VariableType.BORDERS_TYPE,-1);
						} else {
							// Passes the raw introspected array because the cache entry for clazz
							// is still being built and descTable is only partly filled.
							int vartype = getVarType(pds,name);
							desc = new VariablePropertyDescriptor(name,displayName,vartype,-1);
						}
						// Only a few specific class and property pairs receive varValidator; see
						// setVarValidator.
						setVarValidator(desc, clazz, name);
					} else if("layout manager".equals(name)) {
						// The boolean tells the layout manager descriptor whether the bean class
						// is a toolbar.
						desc = new LayoutManagerPropertyDescriptor(name,displayName,IToolbar.class.isAssignableFrom(clazz));
					} else if("layout-data".equals(name)) {
						desc = new LayoutDataPropertyDescriptor(name,displayName);
					} else if("border widths".equals(name) || "margin width".equals(name) ||
							  "tab-border-width".equals(name) || "active-tab-border-width".equals(name)) {
						desc = new BorderWidthsPropertyDescriptor(name,displayName);
					} else if("selection-mode".equals(name) && AbstractGrid.class.isAssignableFrom(clazz)) {
						desc = new SelectionModePropertyDescriptor(name,displayName);
					} else if("heading menu popup".equals(name)) {
						// Grids use the mask from VelteraBeanConstants; every other class passes
						// the fixed default 3.
						int mask = 3;
						if(AbstractGrid.class.isAssignableFrom(clazz)) {
							mask = VelteraBeanConstants.HEADING_MENU_MASK;
						}
						desc = new HeadingMenuPopupPropertyDescriptor(name,displayName,mask);
					} else if("paper size".equals(name)) {
						desc = new PaperSizePropertyDescriptor(name,displayName);
					} else if("print setup".equals(name)) {
						desc = new PrintSetupPropertyDescriptor(name,displayName);
					} else if("upon-leaf".equals(name)) {
						desc = new UponLeafPropertyDescriptor(name,displayName);
					} else if("upon-mdi-parent".equals(name)) {
						desc = new UponPropertyDescriptor(name,displayName);
					} else if("dockable_layout".equals(name)) {
						desc = new DockingLayoutPropertyDescriptor(name,displayName);
					} else if("mouse flags".equals(name)) {
						desc = new MouseFlagsPropertyDescriptor(name,displayName);
					} else if("event list".equals(name)) {
						desc = new EventListPropertyDescriptor(name,displayName);
					} else if("init signature".equals(name)) {
						desc = new InitSignaturePropertyDescriptor(name,displayName);
					} else if("screen-level".equals(name)) {	
						desc = new ScreenLevelPropertyDescriptor(name,displayName);
					} else if("additional properties".equals(name)) {	
						desc = new MultilineTextPropertyDescriptor(name,displayName);
					} else if("print condition".equals(name)) {	
						desc = new ExpressionPropertyDescriptor(name,displayName);
					} else if("cb-ev-list".equals(name)) {
						desc = new CobolEventListPropertyDescriptor(name,displayName,clazz);
					} else if(propertyType == Boolean.TYPE) {
						desc = new ComboPropertyDescriptor(name,displayName,new String[]{Boolean.toString(false),Boolean.toString(true)});
					} else if(Choice.class.isAssignableFrom(propertyType)) {
						try {
							// A throwaway instance of the Choice subclass supplies the entry
							// names, so the subclass needs a public no-argument constructor.
							Choice choice = (Choice) propertyType.newInstance();	
							desc = new ComboPropertyDescriptor(name, displayName, choice.getNames());
							// The window type property gets its own validator instead of the
							// generic ChoiceValidator built from the choice names.
							if("window type".equals(name)) {
								desc.setValidator(CellEditorValidators.windowTypeValidator);
							} else {
								desc.setValidator(new ChoiceValidator(choice.getNames()));
							}
						}
						catch(Exception e) {
						}
					} else if(propertyType == Integer.TYPE) {
						desc = new NumericPropertyDescriptor(name, displayName);
						// The id check ignores case, unlike the other name checks here. The range
						// validators follow the VelteraBeanConstants name groups, tested in the
						// order positive, not negative, percentage, then any integer.
						if("id".equalsIgnoreCase(name)) {
							desc.setValidator(controlIdValidator);
						} else {
							if(VelteraBeanConstants.isPositiveNumericProperty(name)) {
								desc.setValidator(positiveIntValidator);
							} else if(VelteraBeanConstants.isNotNegativeNumericProperty(name)) {
								desc.setValidator(notNegativeIntValidator);
							} else if(VelteraBeanConstants.isPercentageProperty(name)) {
								desc.setValidator(percentageValidator);
							} else {
								desc.setValidator(numericIntValidator);
							}
						}
					} else if(propertyType == Float.TYPE) {
						// Float properties use the decimal validators, and there is no percentage
						// variant for them.
						desc = new NumericPropertyDescriptor(name, displayName);
						if(VelteraBeanConstants.isPositiveNumericProperty(name)) {
							desc.setValidator(positiveValidator);
						} else if(VelteraBeanConstants.isNotNegativeNumericProperty(name)) {
							desc.setValidator(notNegativeValidator);
						} else {
							desc.setValidator(numericValidator);
						}
					} else if(ColorType.class.isAssignableFrom(propertyType)) {
						// The boolean marks colors that belong to a compound color property; clazz
						// is handed over as well.
						desc = new ColorPropertyDescriptor(name, displayName, 
										VelteraBeanConstants.isPartOfColorProperty(name),clazz);
					} else if(FontType.class.isAssignableFrom(propertyType)) {
						// Only report elements get an editable font descriptor; for screen beans
						// the font appears with a plain, non-editable descriptor.
						if(ReportElement.class.isAssignableFrom(clazz)) {
							desc = new FontPropertyDescriptor(name, displayName);
						} else {
							desc = new PropertyDescriptor(name, displayName);
						}
					} else if(propertyType == ImageType.class) {	
						// As with fonts, only report elements get the image editor; screen beans
						// show images read-only here.
						if(ReportElement.class.isAssignableFrom(clazz)) {
							desc = new ImagePropertyDescriptor(name, displayName, false);
						} else {
							desc = new PropertyDescriptor(name, displayName);
						}												
					} else if(MenuItemSettingList.class.isAssignableFrom(propertyType)) {
						desc = new MenuSettingsPropertyDescriptor(name, displayName);
					} else if(TableCellSettingList.class.isAssignableFrom(propertyType)) {
						desc = new TableCellSettingsPropertyDescriptor(name, displayName);
					} else if(TableColumnSettingList.class.isAssignableFrom(propertyType) ||
							  TableRowSettingList.class.isAssignableFrom(propertyType)) {
						desc = new TableSettingsPropertyDescriptor(name, displayName);
					} else if(GridCellSettingList.class.isAssignableFrom(propertyType)) {
						desc = new CellSettingsPropertyDescriptor(name, displayName, VelteraBeanConstants.GRID_CELL_SETTING_TYPE);
					} else if(TreeTableCellSettingList.class.isAssignableFrom(propertyType)) {
						desc = new CellSettingsPropertyDescriptor(name, displayName, VelteraBeanConstants.TREE_TABLE_CELL_SETTING_TYPE);
					} else if(TreeViewItemSettingList.class.isAssignableFrom(propertyType)) {
						desc = new TreeViewSettingsPropertyDescriptor(name, displayName);
					} else if(SettingItemList.class.isAssignableFrom(propertyType)) {
						desc = new SettingsPropertyDescriptor(name, displayName);
					} else if("main menu".equals(name)) {
						// The menu and procedure names are matched only after all type tests, so
						// they apply only when the property type matched none of the earlier type
						// branches.
						desc = new MenuPropertyDescriptor(name, displayName, MenuStyle.MENU_BAR);
					} else if("pop up menu".equals(name)) {
						desc = new MenuPropertyDescriptor(name, displayName, MenuStyle.POP_UP);
					} else if("Exception procedure".equals(name) || 
							  "Event procedure".equals(name)) {
						desc = new ProcedurePropertyDescriptor(name, displayName);
					} else {
						// Fallback is free text, with validators only for control names, class ids
						// and coordinates.
						desc = new TextPropertyDescriptor(name, displayName);
						if("name".equals(name) || "page name".equals(name)) {
							desc.setValidator(controlNameValidator);
						} else if("CLSID".equals(name)) {
							desc.setValidator(classNameValidator);
						} else if("line".equals(name) || "column".equals(name)) {
							desc.setValidator(coordinateValidator);
						}
					}	

					// Categories are assigned by name, and the first match wins. An event property
					// therefore lands only in evt, even if its name would also pass the variable
					// test.
					all.add(desc);
					if(VelteraBeanConstants.isEventProperty(name)) {
						evt.add(desc);
					}
					else if(VelteraBeanConstants.isExceptionProperty(name)) {
						exc.add(desc);
					}
					else if(VelteraBeanConstants.isVariableProperty(name)) {
						var.add(desc);
					}
					else if(VelteraBeanConstants.isProcedureProperty(name)) {
						proc.add(desc);
					}
					else {
						prop.add(desc);
					}
				}
			}
			// The lists become arrays here; an empty category gives a zero-length array, not null.
			infos.allDescriptors  = all.toArray(new PropertyDescriptor[all.size()]);
			infos.propDescriptors = prop.toArray(new PropertyDescriptor[prop.size()]);
			infos.procDescriptors = proc.toArray(new PropertyDescriptor[proc.size()]);
			infos.varDescriptors  = var.toArray(new PropertyDescriptor[var.size()]);
			infos.evtDescriptors  = evt.toArray(new PropertyDescriptor[evt.size()]);
			infos.excDescriptors  = exc.toArray(new PropertyDescriptor[exc.size()]);
			// Stored only after all six arrays are set, so a cache hit returns a complete entry.
			// If an exception escapes the loop, the partial entry is returned to this caller but
			// not cached, and the next call builds it again.
			registry.put(clazz,infos);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Drops the cached entry so the next lookup introspects the class again. This is needed
	 * whenever what getPropInfos would build for the class has changed.
	 */
	public static void clearCachedPropertyDescriptors(Class<?> clazz) {
		registry.remove(clazz);
	}
	
	/**
	 * Accepts a comma decimal separator by turning every comma into a dot, so '1,5' gives 1.5.
	 * '1,234.5' becomes '1.234.5' and throws NumberFormatException.
	 */
	public static float parseFloat(String sval) throws NumberFormatException {
		return Float.parseFloat(sval.replace(',','.'));
	}
	
	/**
	 * Boxed variant used by convertSetValue, with the same comma handling.
	 */
	public static Float ParseFloat(String sval) throws NumberFormatException {
		return Float.valueOf(sval.replace(',','.'));
	}
	
	/**
	 * Double counterpart of parseFloat with the same comma-to-dot replacement.
	 */
	public static double parseDouble(String sval) throws NumberFormatException {
		return Double.parseDouble(sval.replace(',','.'));
	}
	
	/**
	 * Boxed double variant used by convertSetValue, with the same comma handling.
	 */
	public static Double ParseDouble(String sval) throws NumberFormatException {
		return Double.valueOf(sval.replace(',','.'));
	}
	
	/**
	 * Attaches varValidator only for these exact pairs. Menu and TabPage are compared by class
	 * identity, so subclasses do not qualify, while status bars, toolbars and ribbons match any
	 * subclass.
	 */
	private static void setVarValidator(PropertyDescriptor desc,Class<?> clazz,String propName) {
		if((clazz == Menu.class && "menu-handle".equals(propName)) ||
				 (AbstractBeanStatusbar.class.isAssignableFrom(clazz) && "status bar handle".equals(propName)) ||
				 (clazz == TabPage.class && "visible variable".equals(propName)) ||
				 (AbstractBeanToolbar.class.isAssignableFrom(clazz) && "toolbar-handle".equals(propName)) || 
				 (AbstractRibbon.class.isAssignableFrom(clazz) && "ribbon-handle".equals(propName))) {
			desc.setValidator(varValidator);
		}
	}
	
	/**
	 * Converts value to the property's Java type and writes it through the setter, if there is
	 * one. When a program is given, it also copies the new value into the program variable named
	 * by the companion '<prop> variable' or 'layout manager handle' property. Passing null for
	 * prog only updates the bean. Number format errors are dropped silently and leave the bean
	 * unchanged; other errors print a trace.
	 */
	public static void setProperty(Object target,String propName,Object value,ScreenProgram prog) {
		// The lookup ignores case because descTable uses a case-insensitive comparator; an unknown
		// property name makes the whole call do nothing.
		java.beans.PropertyDescriptor pd = getPropInfos(target.getClass()).descTable.get(propName);
		VariableType var = null;
		if(pd != null) {
			try {
				final Class<?> argumentType = pd.getPropertyType();
				value = convertSetValue(propName,argumentType,value);
				if(pd.getWriteMethod() != null) {
					pd.getWriteMethod().invoke(target,new Object[] {value});
				}
				if(prog != null) {
					// pd now refers to the companion descriptor, while argumentType still
					// describes the property just written, which is what setVariableValue needs to
					// format the value.
					pd = getVariableJPropertyDescriptor(target.getClass(),propName);
					if(pd != null) {
						String varName = null;
						try {
							varName = (String) pd.getReadMethod().invoke(target,new Object[] {});
						} catch(Exception e) {}
						// Only a non-empty variable name that resolves to an existing program
						// variable is updated; a failing getter leaves varName null and skips the
						// update.
						if(varName != null && varName.length() > 0 && 
								(var = prog.getProgramVariable(varName)) != null) {
							setVariableValue(var,argumentType,value,prog.getAddQuotesToString(),pd.getName());
						}
					}
				}
			} catch(@SuppressWarnings("unused") NumberFormatException nfe) {
				// Ignored.
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Turns a property-sheet value into the type a bean setter expects. Booleans and Choices
	 * arrive as integer indexes, as produced by the combo descriptors: '1' gives Boolean.TRUE, and
	 * '2' is passed to the Choice's setSelection. Numbers arrive as text, and floats and doubles
	 * accept a comma decimal. Non-numeric text throws NumberFormatException to the caller. A null
	 * value gives null in every branch.
	 */
	public static Object convertSetValue(String propName,Class<?> argumentType,Object value) {
		Object ret = null;
		// Variable properties keep the raw value, so a variable name string passes through
		// unchanged whatever the argument type.
		if(VelteraBeanConstants.isVariableProperty(propName)) {
			if(value != null)
				ret = value;
		} else if(value instanceof ParagraphType) {
			ret = ((ParagraphType)value).getName(); 
		} else if(argumentType == String.class) {
			ret = value;
		} else if(argumentType == Boolean.TYPE) {
			// Any nonzero integer text counts as true; text such as 'true' is not an integer and
			// throws NumberFormatException.
			if(value != null)
				ret = Integer.parseInt(value.toString()) == 0 ? Boolean.FALSE : Boolean.TRUE;
		} else if(Choice.class.isAssignableFrom(argumentType)) {
			if(value != null) {
				int val = Integer.parseInt(value.toString());
				try {
					// A fresh Choice instance is created for each conversion; if creation fails
					// the result stays null.
					Choice choice = (Choice) argumentType.newInstance();
					choice.setSelection(val);
					ret = choice;
				} catch(Exception e) {
				}
			}
		} else if(argumentType == Integer.TYPE) {
			if(value != null)
				ret = Integer.valueOf(value.toString());
		} else if(argumentType == Long.TYPE) {
			if(value != null)
				ret = Long.valueOf(value.toString());
		} else if(argumentType == Float.TYPE) {
			if(value != null)
				ret = ParseFloat(value.toString());
		} else if(argumentType == Double.TYPE) {
			if(value != null)
				ret = ParseDouble(value.toString());
		} else if(value != null) {
			ret = value;
		}
		return ret;
	}
	
	/**
	 * Writes a bean value into a program variable as source text. Variables marked external and
	 * entries at levels 88 and 78 are left alone. Each supported Java type has its own text form.
	 * Types with no branch leave the variable untouched, while a null value clears it.
	 */
	public static void setVariableValue(
			VariableType var, Class<?> argumentType, Object value, boolean addQuotes, String varPropName) {
		if(var.isExtVar() || var.getLevelAsInt() == 88 || var.getLevelAsInt() == 78) return;
		if(value != null) {
			String java = null;
			if(BorderWidths.class.isAssignableFrom(argumentType)) {
				BorderWidths bws = (BorderWidths) value;
				// Border widths become four space-separated numbers in top, left, bottom, right
				// order, e.g. '1 2 3 4'.
				java = "" + bws.getTop() + " " + bws.getLeft() + " " + bws.getBottom() + " " + bws.getRight();
			} else if(BackgroundColorType.class.isAssignableFrom(argumentType)) {	
				BackgroundColorType bg = (BackgroundColorType) value;
				int val = bg.getBackgroundColorValue();
				// A disabled color is written as 0 and an RGB color as its negated value, e.g. 255
				// becomes '-255', so the sign separates RGB values from the others.
				if(bg.isDisabled()) {
					val = 0;
				} else if(bg.isRgb()) {
					val = -val;
				}
				java = Integer.toString(val);
			} else if(ForegroundColorType.class.isAssignableFrom(argumentType)) {	
				ForegroundColorType bg = (ForegroundColorType) value;
				int val = bg.getForegroundColorValue();
				if(bg.isDisabled()) {
					val = 0;
				} else if(bg.isRgb()) {
					val = -val;
				}
				java = Integer.toString(val);
			} else if(ColorType.class.isAssignableFrom(argumentType)) {	
				java = Integer.toString(((ColorType)value).getColor());
			} else if("layout-data variable".equals(varPropName)) {
				java =  VelteraBeanConstants.removeLineDelimiters(value.toString());
			} else if(argumentType == Integer.TYPE || argumentType == Float.TYPE || 
					  argumentType == Long.TYPE || argumentType == String.class) {
				java = value.toString();
			} else if(argumentType == Boolean.TYPE) {
				java = (((Boolean)value).booleanValue() ? "1":"0");
			} else if(BooleanChoice.class.isAssignableFrom(argumentType) || argumentType == SearchPanel.class) {
				int val = ((BooleanChoice)value).getValue();
				if(val > 0) {
					java = Integer.toString(val - 1);	
				} else {
					java = "";
				}
			} else if(Choice.class.isAssignableFrom(argumentType)) {	
				java = Integer.toString(((Choice)value).getValue());
			} else if(argumentType == DockableList.class) {	
				java = ((DockableList)value).stringValue();
			}
			// Numeric variables get the bare text. Other variables are quoted when addQuotes is
			// set, unless PluginUtilities.isSpecialString accepts the text, so abc becomes "abc".
			if(java != null) {
				if(var.isNumeric()) {
					var.setValue(java);
				} else if(addQuotes && !PluginUtilities.isSpecialString(java)) {
					var.setValue("\"" + java + "\"");
				} else {
					var.setValue(java);
				}
			}
		} else {
			var.setValue(null);
		}
	}

	/**
	 * Finds the companion property holding the variable or handle name for a property. 'layout
	 * manager' pairs with 'layout manager handle' and any other name with '<name> variable'.
	 * Returns null if the bean has no such property.
	 */
	public static java.beans.PropertyDescriptor getVariableJPropertyDescriptor(Class<?> clazz,String propName) {
		if("layout manager".equals(propName)) {
			propName += " handle";
		} else {
			propName += " variable";
		}
		return getPropInfos(clazz).descTable.get(propName);
	}

	/**
	 * Reverse of getVariableJPropertyDescriptor for the ' variable' suffix only: 'title variable'
	 * gives the 'title' descriptor, and a name without the suffix gives null.
	 */
	public static java.beans.PropertyDescriptor getJPropertyDescriptorOfVariable(Class<?> clazz,String propName) {
		if(propName.endsWith(" variable")) {
			propName = propName.substring(0,propName.length() - " variable".length());
			return getPropInfos(clazz).descTable.get(propName);
		}
		return null;
	}	
	
	/**
	 * Case-insensitive lookup of one raw descriptor, hidden properties included; null when the
	 * class has no such property.
	 */
	public static java.beans.PropertyDescriptor getJPropertyDescriptor(Class<?> clazz,String propName) {
		return getPropInfos(clazz).descTable.get(propName);
	}	
	
	/**
	 * Turns a bean getter result into what the property sheet edits. Booleans become 0 or 1,
	 * Choices their selection index, and numbers their text, e.g. 2.5f gives '2.5'. A null boolean
	 * or choice becomes 0 and a null String becomes an empty string. Other nulls stay null, and
	 * other types pass through unchanged.
	 */
	public static Object convertGetValue(final Class<?> propertyType, Object value) {
		Object currentValue = value;
		if(currentValue != null) {
			if(propertyType == Boolean.TYPE) {
				currentValue = (((Boolean)currentValue).booleanValue() ? 1:0);
			} else if(Choice.class.isAssignableFrom(propertyType)) {
				currentValue = Integer.valueOf(((Choice)currentValue).getSelection());
			} else if(propertyType == Integer.TYPE || propertyType == Long.TYPE || 
					  propertyType == Float.TYPE || propertyType == Double.TYPE) {
				currentValue = currentValue.toString();
			}					
		} else if(propertyType == Boolean.TYPE || Choice.class.isAssignableFrom(propertyType)) {
			currentValue = Integer.valueOf(0);
		} else if(propertyType == String.class) {
			currentValue = "";
		}					
		return currentValue;
	}

	/**
	 * Reads a property by case-insensitive name and converts it with convertGetValue. Returns null
	 * for unknown or write-only properties, or when the getter throws. A null String property
	 * comes back as an empty string.
	 */
	public static Object getProperty(Object target,String propName) {
		java.beans.PropertyDescriptor pd = getPropInfos(target.getClass()).descTable.get(propName);
		if(pd != null && pd.getReadMethod() != null) {
			final Class<?> propertyType = pd.getPropertyType();
			try {
				return convertGetValue(
					propertyType,pd.getReadMethod().invoke(target,new Object[]{}));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Returns a new array of every introspected descriptor, hidden ones included, sorted
	 * case-insensitively by name because descTable is a TreeMap. Callers may reorder the array
	 * without affecting the cache.
	 */
	public static java.beans.PropertyDescriptor[] getJPropertyDescriptors(Class<?> clazz) {
		TreeMap<String,java.beans.PropertyDescriptor> pds = getPropInfos(clazz).descTable;
    	java.beans.PropertyDescriptor[] ret = new java.beans.PropertyDescriptor[pds.size()];
    	pds.values().toArray(ret);
    	return ret;
	}
	
	/**
	 * Returns null when no screen program editor is current.
	 */
	public static ScreenProgram getCurrentScreenProgram() {
		ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
		if(spe != null)
			return spe.getScreenProgram();
		return null;
	}
	
	/**
	 * Same as passing true: the active screen editor is preferred, then the active report editor.
	 */
	public static VelteraScreenPainterEditPart getCurrentSelectedEditPart() {
		return getCurrentSelectedEditPart(true);
	}

	/**
	 * With acceptActive, the active screen editor is used, else the active report editor. Without
	 * it, the last active graphical editor is used. Returns that editor's last selected edit part,
	 * or null when there is no editor.
	 */
	public static VelteraScreenPainterEditPart getCurrentSelectedEditPart(boolean acceptActive) {
		ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
		if(spe != null) {
			if(acceptActive) {
				BaseGraphicalEditor activeEditor = spe.getActiveScreenEditor();
				if(activeEditor == null) {
					activeEditor = spe.getActiveReportEditor();
				}
				if(activeEditor != null) {
					return activeEditor.getLastSelectedEditPart();
				}
			} else {
				BaseGraphicalEditor activeEditor = spe.getLastActiveGraphicalEditor();
				if(activeEditor != null) {
					return activeEditor.getLastSelectedEditPart();
				}
			}
		}
		return null;
	}
	
	/**
	 * Only the active screen editor is consulted, so a report editor in front gives null.
	 */
	public static WindowModel getCurrentWindowModel() {
		ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
		if(spe != null) {
			ScreenSectionEditor sse = spe.getActiveScreenEditor();
			if(sse != null) {
				return sse.getWindowModel();
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static List<String> getCurrentMenuList(int menuType) {
		WindowModel wm = getCurrentWindowModel();
		if(wm != null) {
			List l1 = wm.getScreenSection().getMenus(menuType);
			ArrayList l2 = new ArrayList(l1.size());
			for(Iterator iter = l1.iterator(); iter.hasNext();) {
				l2.add(((MenuModel)iter.next()).getName());
			}
			return l2;
		}
		return null;
	}

	/**
	 * Lists the names of all screen sections whose window type is MDI parent; gives an empty array
	 * when no editor is current.
	 */
	public static String[] getCurrentMDIParentList() {
		List<String> wls = new ArrayList<String>();
		ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
		if(spe != null) {
			for(AbstractBeanWindow win : spe.getScreenProgram().getScreenSections()) {
				if(win.getWindowType().getValue() == WindowType.MDI_PARENT_TYPE)
					wls.add(win.getName());
			}
		}
		return wls.toArray(new String[wls.size()]);
	}

	/**
	 * Creates an instance of the same class through its no-argument constructor and copies every
	 * non-hidden, non-indexed property. Fonts, colors, images and choices are cloned, and setting
	 * lists are rebuilt item by item with cloneSettingItem. Every other value is shared by
	 * reference. Any exception prints a trace and returns null.
	 */
	public static Object cloneBean(Object src) {
		if(src == null) return null;
		Object dest = null;
		try {
			dest = src.getClass().newInstance();
			// Cell rearranging on a report table is switched off while the properties are set one
			// by one, and switched back on once all are copied.
			if(dest instanceof ReportTable) ((ReportTable)dest).setRearrangeCellsEnabled(false);
			java.beans.PropertyDescriptor[] pds = getJPropertyDescriptors(src.getClass());
			for(int i=0; i < pds.length; i++) {
				final Class<?> propertyType = pds[i].getPropertyType();
				String name = pds[i].getName();
				if(VelteraBeanConstants.isHiddenProperty(name)) {
					continue;
				}
				if(pds[i] instanceof IndexedPropertyDescriptor) {
					// Ignore indexed properties
					continue;
				}
				if(FontType.class.isAssignableFrom(propertyType)) {
					Object value = pds[i].getReadMethod().invoke(src,new Object[]{});
					if(value != null) {
						pds[i].getWriteMethod().invoke(dest,new Object[] {((FontType)value).clone()});
					}										
				} else if(ColorType.class.isAssignableFrom(propertyType)) {
					Object value = pds[i].getReadMethod().invoke(src,new Object[]{});
					if(value != null) {
						pds[i].getWriteMethod().invoke(dest,new Object[] {((ColorType)value).clone()});
					}										
				} else if(ImageType.class.isAssignableFrom(propertyType)) {
					Object value = pds[i].getReadMethod().invoke(src,new Object[]{});
					if(value != null) {
						pds[i].getWriteMethod().invoke(dest,new Object[] {((ImageType)value).clone()});
					}										
				} else if(Choice.class.isAssignableFrom(propertyType)) {
					Object value = pds[i].getReadMethod().invoke(src,new Object[]{});
					if(value != null) {
						pds[i].getWriteMethod().invoke(dest,new Object[] {((Choice)value).clone()});
					}										
				} else if(SettingItemList.class.isAssignableFrom(propertyType)) {
					Object value = pds[i].getReadMethod().invoke(src,new Object[]{});
					if(value != null) {
						SettingItemList sl = (SettingItemList)value;
						SettingItemList l = (SettingItemList) sl.getClass().newInstance();
						int m = sl.getSettingCount();
						// An empty source list still yields a new list of the same class, so the
						// copy never shares the original list object.
						if(m > 0) {
							SettingItem[] s = new SettingItem[m];
							for(int j=0; j<m; j++) {
								s[j] = cloneSettingItem(sl.getSettingAt(j));
							}
							l.setSettings(s);
						}
						pds[i].getWriteMethod().invoke(dest,new Object[] {l});							
					}
				} else {
					// These properties keep the new instance's defaults, so the copy takes neither
					// the source's name and id nor its tab order.
					if(name.equals("tab order") || 
					   name.equals("name")      ||
					   name.equals("page name") ||
					   name.equals("id"))
						continue;
					pds[i].getWriteMethod().invoke(dest,new Object[] {pds[i].getReadMethod().invoke(src,new Object[]{})});
				}
			}
			if(dest instanceof ReportTable) ((ReportTable)dest).setRearrangeCellsEnabled(true);
			return dest;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Copies one variable without children and without the redefines handling. The level is left
	 * as the copied properties set it.
	 */
	public static VariableType cloneVariable(VariableType src) {
		return cloneVariable(src,null,null,-1,false);
	}
	
	/**
	 * Copies a variable's properties into a new instance of its class. When levelIncrement is
	 * positive it is set as the new level, not added to the old one. When includeChildren is set,
	 * children are cloned recursively with the level argument raised by 2 per depth, e.g. 1, 3, 5.
	 * Copy-book origin is cleared on the copy. Returns null and prints a trace on any failure.
	 */
	public static VariableType cloneVariable(VariableType src,
											 ScreenProgram sceProg,
											 ScreenProgram repProg,
											 int levelIncrement,
											 boolean includeChildren) {
		if(src == null) return null;
		VariableType dest = null;
		try {
			dest = (VariableType) src.getClass().newInstance();
			if(levelIncrement > 0)
				dest.setLevelAsInt(levelIncrement);
			java.beans.PropertyDescriptor[] pds = getJPropertyDescriptors(src.getClass());
			for(int i=0; i < pds.length; i++) {
				final Class<?> propertyType = pds[i].getPropertyType();
				String propName = pds[i].getName();
				Object propValue = pds[i].getReadMethod().invoke(src,new Object[]{});
				boolean applyProp = true;
				// With both programs given, a variable named by 'redefines' is cloned first and
				// added to repProg, so it exists there before the variable that redefines it. The
				// recursion uses the same level and children settings.
				if(sceProg != null && repProg != null && propValue != null) {
					if("redefines".equals(propName)) {
						// preliminarily clone variable redefined
						VariableType redefinedVar = sceProg.getProgramVariable((String)propValue);
						if(redefinedVar != null) {
							redefinedVar = cloneVariable(redefinedVar,
									   sceProg,
									   repProg,
									   levelIncrement,
									   includeChildren);
							repProg.getResourceRegistry().getVariableTypeList().addVariable(redefinedVar);
						}
					}
				}
				// Hidden properties are not written, although their getters were already called
				// above.
				if(VelteraBeanConstants.isHiddenProperty(pds[i].getName())) {
					applyProp = false;
				}
				else if(Choice.class.isAssignableFrom(propertyType)) {
					Choice choice = (Choice)propValue;
					if(choice != null) {
						propValue = choice.clone();
					}
				} else if(OccursClause.class.isAssignableFrom(propertyType)) {
					OccursClause occ = (OccursClause)propValue;
					if(occ != null) {
						// Occurs clauses and XFD attributes are copied with cloneBean, so the
						// clone does not share them with the source.
						propValue = cloneBean(occ);
					}
				} else if(XFDAttributes.class.isAssignableFrom(propertyType)) {
					XFDAttributes attr = (XFDAttributes)propValue;
					if(attr != null) {
						propValue = cloneBean(attr);
					}
				}
				// Null values are not written, so the copy keeps its constructor defaults for
				// them.
				if(applyProp && propValue != null) {
					pds[i].getWriteMethod().invoke(dest,new Object[] {propValue});
				}
			}
			// Copy-file origin is cleared so the clone stands on its own, while linkage, local and
			// thread-local placement are taken over explicitly.
			dest.setCopyEntry(null);
			dest.setCopyFile(null);
			dest.setCopyFilePathName(null);
			dest.setCopyFileOptions(null);
			dest.setInLinkage(src.isInLinkage());
			dest.setInLocal(src.isInLocal());
			dest.setInThreadLocal(src.isInThreadLocal());
			// Children are appended in source order, each cloned two levels deeper than the level
			// argument given here.
			if(includeChildren) {
				for(int i = 0; i < src.getChildCount(); i++) {
					dest.addChild(
						cloneVariable((VariableType)src.getChildAt(i),
									  sceProg,
									  repProg,
									  levelIncrement + 2,
									  includeChildren));
				}
			}
			return dest;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Clones a setting item with cloneBean. For tree items it also clones each child recursively
	 * and installs the new child array, so the copy's subtree shares no items with the source.
	 */
	public static SettingItem cloneSettingItem(SettingItem src) {
		SettingItem dest = (SettingItem)cloneBean(src);
		if(src instanceof SettingTreeItem) {
			SettingTreeItem borig = (SettingTreeItem)src;
			int m = borig.getChildCount();
			if(m > 0) {
				SettingTreeItem[] entry = new SettingTreeItem[m];
				for(int i=0; i<m; i++) {
					entry[i] = (SettingTreeItem)cloneSettingItem(borig.getChildAt(i));
				}
				((SettingTreeItem)dest).setChildren(entry);
			}
		}

		return dest;
	}
	
	/**
	 * Opens the image dialog for the current screen program, which must exist. On OK, the new
	 * image is bound to the program's project and given a bitmap handle variable created from its
	 * default handle name. Returns null on cancel.
	 */
	public static ImageType openImageDialog(Shell shell,ImageType it,boolean acceptOnlyGroupedVarEAC) {
		ScreenProgram prog = PropertyDescriptorRegistry.getCurrentScreenProgram();
		ImageDialog dialog = new ImageDialog(shell,prog,it,acceptOnlyGroupedVarEAC);
		ImageType nit = dialog.openImageDialog();
		if(nit != null) {
			nit.setProject(prog.getProject());
			VariableType var = prog.createHandleVariable(nit.getDefaultHandleName(),VariableUsage.HANDLE_OF_BITMAP);
			nit.setHandle(var);
        } else {
        	return null;
        }
    	return nit;
	}

	/**
	 * Collects every non-null font value in the bean tree, skipping standard fonts through the
	 * value filter.
	 */
	@SuppressWarnings("unchecked")
	public static Property<FontType>[] getFonts(Object obj) {
		ArrayList<Property<FontType>> fonts = new ArrayList<Property<FontType>>();
		getResources(obj,
			(java.beans.PropertyDescriptor pd) -> {
				return FontType.class.isAssignableFrom(pd.getPropertyType());
			}, 
			(Object fd) -> {
				return !((FontType)fd).isStandardFont();
			},
			fonts);
		return (Property<FontType>[])fonts.toArray(new Property<?>[fonts.size()]);				
	}

	/**
	 * Collects every non-null image-typed property value, including those inside setting lists and
	 * nested providers.
	 */
	@SuppressWarnings("unchecked")
	public static Property<ImageType>[] getImages(Object obj) {
		ArrayList<Property<ImageType>> imgs = new ArrayList<Property<ImageType>>();
		getResources(obj,
			(java.beans.PropertyDescriptor pd) -> {
				return ImageType.class.isAssignableFrom(pd.getPropertyType());
			}, null, imgs);
		return (Property<ImageType>[])imgs.toArray(new Property<?>[imgs.size()]);				
	}

	/**
	 * Records, for each variable, font or bitmap property found in the bean tree, the variable
	 * name against its owning bean and property in vars. Resource objects are reduced to their
	 * handle name first, and entries left without a name are skipped.
	 */
	public static void registerVariables(
			Object target,Map<String,Vector<ObjectPropertyCouple>> vars) {
		ArrayList<Property<Object>> l = new ArrayList<Property<Object>>();
		getVariablesAndResources(target,l);
		for(int i=0; i<l.size(); i++) {
			Property<Object> p = l.get(i);
			// Replaces the value inside the local Property; the list is built here, so nothing
			// outside this method sees the change.
			if(p.value instanceof ResourceWithHandleType) {
				p.value = ((ResourceWithHandleType)p.value).getHandleName();
			}
			if(p.value != null) {
				VelteraBeanConstants.registerVariable((String)p.value,
													  p.target,
													  p.propName,
													  vars);
			}
		}
	}
	
	/**
	 * Mirror of registerVariables that removes the recorded couples. newOrRemoved is passed
	 * straight to VelteraBeanConstants.unregisterVariable.
	 */
	public static void unregisterVariables(
			ResourcesProvider target,
			Map<String,Vector<ObjectPropertyCouple>> vars,
			Vector<String> newOrRemoved) {
		ArrayList<Property<Object>> l = new ArrayList<Property<Object>>();
		getVariablesAndResources(target,l);
		for(int i=0; i<l.size(); i++) {
			Property<Object> p = l.get(i);
			if(p.value instanceof ResourceWithHandleType) {
				p.value = ((ResourceWithHandleType)p.value).getHandleName();
			}
			if(p.value != null) {
				VelteraBeanConstants.unregisterVariable((String)p.value,
														p.target,
														p.propName,
														vars,
														newOrRemoved);
			}
		}
	}

	/**
	 * Records each event or exception procedure name against the bean that holds it. Values are
	 * non-null because getResources drops null values.
	 */
	public static void registerProcedures(
			Object target,Map<String,Vector<Object>> procs) {
		ArrayList<Property<String>> l = new ArrayList<Property<String>>();
		getProcedures(target,l);
		for(int i=0; i<l.size(); i++) {
			Property<String> p = l.get(i);
			VelteraBeanConstants.registerProcedure(p.value,
												   p.target,
												   procs);
		}
	}
	
	/**
	 * Mirror of registerProcedures that removes each procedure name for its owning bean.
	 */
	public static void unregisterProcedures(
			ResourcesProvider target,Map<String,Vector<Object>> procs) {
		ArrayList<Property<String>> l = new ArrayList<Property<String>>();
		getProcedures(target,l);
		for(int i=0; i<l.size(); i++) {
			Property<String> p = l.get(i);
			VelteraBeanConstants.unregisterProcedure(p.value,
												     p.target,
												     procs);
		}
	}

	/**
	 * Records every paragraph name in the bean tree with its owning bean and property name in
	 * pars.
	 */
	public static void registerParagraphs(
			Object target,Map<String,Vector<ObjectPropertyCouple>> pars) {
		ArrayList<Property<String>> l = new ArrayList<Property<String>>();
		getParagraphs(target,l);
		for(int i=0; i<l.size(); i++) {
			Property<String> p = l.get(i);
			VelteraBeanConstants.registerParagraph(p.value,
												   p.target,
												   p.propName,
												   pars);
		}
	}

	/**
	 * Mirror of registerParagraphs that removes each paragraph couple from pars.
	 */
	public static void unregisterParagraphs(
			Object target,Map<String,Vector<ObjectPropertyCouple>> pars) {
		ArrayList<Property<String>> l = new ArrayList<Property<String>>();
		getParagraphs(target,l);
		for(int i=0; i<l.size(); i++) {
			Property<String> p = l.get(i);
			VelteraBeanConstants.unregisterParagraph(p.value,
												     p.target,
												     p.propName,
												     pars);
		}
	}

	/**
	 * Replaces oldPfx at the start of value with newPfx, then applies the case code: 1
	 * lower-cases, 2 upper-cases, anything else keeps the text. Returns null when value does not
	 * start with oldPfx. Only value is lowered for the test, so oldPfx must already be lower-case.
	 * For example, 'OLD-NAME' with 'old-', 'new-' and case 2 gives 'new-NAME', then 'NEW-NAME'.
	 */
	private static String changePrefix(String value,
									   String oldPfx,
									   String newPfx,
									   int ccase) {
		if(value.toLowerCase().startsWith(oldPfx)) {
			value = newPfx + value.substring(oldPfx.length());
			switch(ccase) {
			case 1:
				value = value.toLowerCase();
				break;
			case 2:
				value = value.toUpperCase();
				break;
			}
			return value;
		}
		return null;
	}

	/**
	 * Renames everything in the bean tree whose name starts with oldPrefix, ignoring case. This
	 * covers registry variables and paragraphs, control names, procedures, and handles of
	 * non-standard fonts and images. Windows and reports also get their generated paragraph names
	 * renamed. Each rename updates the program or registry first, then writes the new name into
	 * the bean with setProperty and no program, so no variable value is copied.
	 */
	@SuppressWarnings("unchecked")
	public static void changePrefix(Object obj,
									String oldPrefix,
									String newPrefix,
									ScreenProgram prog) {
		final int ccase = prog.getCase();
		// Lowered once here because the private changePrefix compares it against a lower-cased
		// value.
		oldPrefix = oldPrefix.toLowerCase();
		ArrayList<Property<Object>> l = new ArrayList<Property<Object>>();
		getResources(obj,
			(java.beans.PropertyDescriptor pd) -> {
				String name = pd.getName();
				return VelteraBeanConstants.isVariableProperty(name) ||
			   	      VelteraBeanConstants.isParagraphProperty(name) ||
			   	      VelteraBeanConstants.isFontProperty(name) ||
			   	      VelteraBeanConstants.isBitmapProperty(name) ||
			   	      "Event procedure".equals(name) ||
			   	      "Exception procedure".equals(name) ||
			   	      "name".equals(name) ||
			   	      "page name".equals(name);	
			},
			(Object val) -> {
				// Standard fonts are excluded, so their handles keep their names; values of any
				// other type pass.
				return !(val instanceof FontType) || 
					   !((FontType)val).isStandardFont();
			},
			l);
		for(Property<Object> i : l) {
			if(i.value instanceof String) {
				String val = (String)i.value;
				if(VelteraBeanConstants.isVariableProperty(i.propName)) {
					String nval;
					if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
						prog.getResourceRegistry().renameVariable(val,nval);
						setProperty(i.target,i.propName,nval,null);
					}
				}
				else if(VelteraBeanConstants.isParagraphProperty(i.propName)) {
					String nval;
					if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
						prog.getResourceRegistry().renameParagraph(val,nval);
						setProperty(i.target,i.propName,nval,null);
					}
				}
				else if("name".equals(i.propName)) {
					if(i.target instanceof AbstractBeanWindow) {
						AbstractBeanWindow win = (AbstractBeanWindow)i.target;
						String nval;
						if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
							CodeGenerator cg = new CodeGenerator(prog);
							// The old paragraph names are computed while the window still has its
							// old name; only after the new name is set is each old paragraph
							// renamed if it carries the old prefix too.
							String[] oldpars = cg.getScreenParNames(win,new HashMap<String,String>());
							setProperty(i.target,i.propName,nval,null);
							for(String op : oldpars) {
								if((nval = changePrefix(op,oldPrefix,newPrefix,ccase)) != null) {
									prog.getResourceRegistry().renameParagraph(op,nval);
								}
							}
						}
					} else if(i.target instanceof ScreenElement ||
							i.target instanceof Menu) {
						String nval;
						if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
							// The program's control name registration is moved from the old name
							// to the new one before the bean property itself changes.
							prog.unregisterControlName(val);
							prog.registerControlName(nval);
							setProperty(i.target,i.propName,nval,null);
						}
					} else if(i.target instanceof Report) {
						Report win = (Report)i.target;
						String nval;
						if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
							com.veltera.reportdesigner.CodeGenerator cg = 
								new com.veltera.reportdesigner.CodeGenerator(prog, 0);
							// Same ordering as for windows: report paragraph names are taken
							// before the report is renamed.
							String[] oldpars = cg.getReportParNames(win,new HashMap<String,String>());
							setProperty(i.target,i.propName,nval,null);
							for(String op : oldpars) {
								if((nval = changePrefix(op,oldPrefix,newPrefix,ccase)) != null) {
									prog.getResourceRegistry().renameParagraph(op,nval);
								}
							}
						}
					} else if(i.target instanceof ReportElement) {
						String nval;
						if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
							prog.unregisterReportControlName(val);
							prog.registerReportControlName(nval);
							setProperty(i.target,i.propName,nval,null);
						}
					}
				}
				else if("Event procedure".equals(i.propName) || 
						"Exception procedure".equals(i.propName)) {
					String nval;
					if((nval = changePrefix(val,oldPrefix,newPrefix,ccase)) != null) {
						prog.unregisterProcedure(val,i.target);
						prog.registerProcedure(nval,i.target);
						setProperty(i.target,i.propName,nval,null);
					}
				}
			} else if(i.value instanceof ResourceWithHandleType) {
				ResourceWithHandleType rw = (ResourceWithHandleType)i.value;
				String hn = rw.getHandleName();
				String nval;
				if(hn != null) {
					// After renaming the handle variable, the resource is pointed at the variable
					// found under the new name, so name and handle object stay consistent.
					if((nval = changePrefix(hn,oldPrefix,newPrefix,ccase)) != null) {
						prog.getResourceRegistry().renameVariable(hn,nval);
						rw.setHandleName(nval);
						rw.setHandle(prog.getResourceRegistry().getVariableTypeList().findVariable(nval));
					}
				}
			}
		}			
	}

	/**
	 * Decides which descriptors getResources reads as resources; a null filter accepts all of
	 * them.
	 */
	public static interface PropertyDescriptorFilter {
		public boolean accept(java.beans.PropertyDescriptor pd);
	}
	
	/**
	 * Second test, applied to each non-null value found; a null filter accepts every value.
	 */
	public static interface ResourceFilter {
		public boolean accept(Object obj);
	}
	
	/**
	 * One hit from getResources: the bean that owns the property, its value (or one array element
	 * for array properties), and the property name. The fields are public and mutable, and several
	 * callers replace value in place.
	 */
	public static class Property<T> {
		public Object target;
		public T 	  value;
		public String propName;
		
		public Property(Object target,T value,String propName) {
			this.target   = target;
			this.value    = value;
			this.propName = propName;
		}
	}
	
	/**
	 * Walks a bean's properties in case-insensitive name order. An accepted property contributes
	 * its value, or each non-null element of an array value, when rfilter accepts it; accepted
	 * properties are not descended into. Rejected properties holding setting lists,
	 * ResourcesProvider or ReportElement values, single or array, are searched recursively with
	 * the same filters. Getter failures are swallowed one property at a time, so a failing
	 * property does not stop the walk.
	 */
	@SuppressWarnings("unchecked")
	public static <T> void getResources(
			Object obj,
			PropertyDescriptorFilter filter,
			ResourceFilter rfilter,
			ArrayList<Property<T>> res) {
		java.beans.PropertyDescriptor[] pds = getJPropertyDescriptors(obj.getClass());
		Object[] noArgs = new Object[0];
		for(int i=0; i<pds.length; i++) {
			Class<?> propertyType = pds[i].getPropertyType();
			// For array properties the component type drives the recursion tests below, so a
			// property of type Foo[] is treated like Foo.
			boolean isArray = propertyType.isArray();
			if(isArray) {
				propertyType = propertyType.getComponentType();
			}
			if((filter == null || filter.accept(pds[i]))) {
				if(isArray) {
					try {
						Object[] resources = 
							(Object[]) pds[i].getReadMethod().invoke(obj,noArgs);
						if(resources != null) {
							for(int k=0; k<resources.length; k++) {
								if(resources[k] != null && (rfilter == null || rfilter.accept(resources[k]))) {
									res.add(new Property<T>(obj,(T)resources[k],pds[i].getName()));
								}
							}
						}
					} catch(Exception e) {}
				} else {
					try {
						// The cast to T is unchecked, so the list may hold values of whatever type
						// the getter returns.
						T res0 = (T)pds[i].getReadMethod().invoke(obj,noArgs);
						if(res0 != null && (rfilter == null || rfilter.accept(res0))) {
							res.add(new Property<T>(obj,res0,pds[i].getName()));
						}
					} catch(Exception e) {}
				}
			}
			else if(SettingItemList.class.isAssignableFrom(propertyType)) {
				try {
					SettingItemList settings = (SettingItemList)pds[i].getReadMethod().invoke(obj,noArgs);
					if(settings != null) {
						SettingItem[] settingItems = settings.getSettings();
						for(int j=0; j<settingItems.length; j++) {
							// Each setting item is searched as a bean of its own, so its
							// properties are reported with the item, not the list's owner, as
							// target.
							getResources(settingItems[j],filter,rfilter,res);
						}
					}
				}
				catch(Exception e) {
				}
			}
			else if(ResourcesProvider.class.isAssignableFrom(propertyType) ||
					ReportElement.class.isAssignableFrom(propertyType)) {
				if(isArray) {
					try {
						Object[] vals = (Object[]) pds[i].getReadMethod().invoke(obj,noArgs);
						if(vals != null) {
							for(int j=0; j<vals.length; j++) {
								getResources(vals[j],filter,rfilter,res);
							}
						}
					}
					catch(Exception e) {
					}
				}
				else {
					try {
						Object val = pds[i].getReadMethod().invoke(obj,noArgs);
						if(val != null) {
							getResources(val,filter,rfilter,res);
						}
					}
					catch(Exception e) {
					}
				}
			}
		}
	}

	/**
	 * One variable a screen test needs: its name, plus either a handle usage or the visibleVar
	 * flag used for a tab page's visibility variable.
	 */
	public static class ScreenTestVar {
		public String varname;
		public boolean visibleVar;
		public int handleUsage;
		
		/**
		 * Handle constructor: visibleVar stays false.
		 */
		private ScreenTestVar(String varname,int handleUsage) {
			this.varname     = varname;
			this.handleUsage = handleUsage;
		}

		/**
		 * Visibility constructor: handleUsage stays at its default 0.
		 */
		private ScreenTestVar(String varname) {
			this.varname    = varname;
			this.visibleVar = true;
		}
	}

	/**
	 * Gathers the test variables of all given beans into one map keyed case-insensitively by name.
	 * A name used twice yields one entry, and the last one stored wins. Values come back in name
	 * order.
	 */
	public static ScreenTestVar[] getScreenTestVars(Object[] objs) {
		TreeMap<String,ScreenTestVar> result = new TreeMap<String,ScreenTestVar>(
			PluginUtilities.ignoreCaseComparator);
		for(Object obj : objs) {
			getScreenTestVars(obj,result);
		}
		return result.values().toArray(new ScreenTestVar[result.size()]);
	}
	
	@SuppressWarnings("unchecked")
	private static void getScreenTestVars(
			Object obj,TreeMap<String,ScreenTestVar> res) {
		java.beans.PropertyDescriptor[] pds = getJPropertyDescriptors(obj.getClass());
		Object[] noArgs = new Object[0];
		for(java.beans.PropertyDescriptor pd : pds) {
			Class<?> propertyType = pd.getPropertyType();
			boolean isArray = propertyType.isArray();
			if(isArray) {
				propertyType = propertyType.getComponentType();
			}
			if(FontType.class.isAssignableFrom(propertyType)) {
				try {
					FontType font = (FontType)pd.getReadMethod().invoke(obj,noArgs);
					getScreenTestVar(font,res);
				}
				catch(Exception e) {
				}
			}
			else if(ImageType.class.isAssignableFrom(propertyType)) {
				try {
					ImageType img = (ImageType)pd.getReadMethod().invoke(obj,noArgs);
					if(img != null) {
						String handleName = img.getHandleName();
						// Empty or null handle names are skipped; an image without a handle can
						// still contribute its font.
						if(handleName != null && handleName.length() > 0) {
							res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE_OF_BITMAP));
						}
						if(img.getFont() != null) {
							getScreenTestVar(img.getFont(),res);
						}
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof TabPage && pd.getName().equals("visible variable")) {
				try {
					String varName = ((TabPage)obj).getVisibleVariable();
					if(varName != null && varName.length() > 0) {
						res.put(varName,new ScreenTestVar(varName));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof EditableItem && pd.getName().equals("editor handle")) {
				try {
					String handleName =((EditableItem)obj).getEditorHandle();
					AbstractBeanControl editor =((EditableItem)obj).getEditor();					
					// An editor handle is only recorded when the editor control exists, because
					// its control type decides the usage through getEditorHandleUsage.
					if(handleName != null && handleName.length() > 0 && editor != null) {
						res.put(handleName,new ScreenTestVar(handleName,
							getEditorHandleUsage(editor.getType())));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof Menu && pd.getName().equals("menu-handle")) {
				try {
					String handleName =((Menu)obj).getMenuHandle();
					if(handleName != null && handleName.length() > 0) {
						res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE_OF_MENU));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof AbstractBeanWindow && pd.getName().equals("window-handle")) {
				try {
					String handleName =((AbstractBeanWindow)obj).getWindowHandle();
					if(handleName != null && handleName.length() > 0) {
						res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE_OF_WINDOW));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof AbstractBeanToolbar && pd.getName().equals("toolbar-handle")) {
				try {
					String handleName =((AbstractBeanToolbar)obj).getToolbarHandle();
					if(handleName != null && handleName.length() > 0) {
						// Toolbar handles are recorded with the window handle usage, matching
						// getHandleUsage.
						res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE_OF_WINDOW));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof AbstractRibbon && pd.getName().equals("ribbon-handle")) {
				try {
					String handleName =((AbstractRibbon)obj).getRibbonHandle();
					if(handleName != null && handleName.length() > 0) {
						res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE_OF_RIBBON));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof AbstractBeanStatusbar && pd.getName().equals("status bar handle")) {
				try {
					String handleName =((AbstractBeanStatusbar)obj).getHandle();
					if(handleName != null && handleName.length() > 0) {
						res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE_OF_STATUS_BAR));
					}
				}
				catch(Exception e) {
				}
			}
			else if(obj instanceof TreeViewItemSetting && pd.getName().equals("identifier-handle")) {
				try {
					String handleName =((TreeViewItemSetting)obj).getIdentifierHandle();
					if(handleName != null && handleName.length() > 0) {
						res.put(handleName,new ScreenTestVar(handleName,VariableUsage.HANDLE));
					}
				}
				catch(Exception e) {
				}
			}
			else if(ResourcesProvider.class.isAssignableFrom(propertyType)) {
				// Nested providers are searched with the same map, so their entries merge with
				// this bean's under the same case-insensitive keys.
				if(isArray) {
					try {
						ResourcesProvider[] vals = 
							(ResourcesProvider[]) pd.getReadMethod().invoke(obj,noArgs);
						if(vals != null) {
							for(int j=0; j<vals.length; j++) {
								getScreenTestVars(vals[j],res);
							}
						}
					}
					catch(Exception e) {
					}
				}
				else {
					try {
						ResourcesProvider val = 
							(ResourcesProvider)pd.getReadMethod().invoke(obj,noArgs);
						if(val != null) {
							getScreenTestVars(val,res);
						}
					}
					catch(Exception e) {
					}
				}
			}
			else if(SettingItemList.class.isAssignableFrom(propertyType)) {
				try {
					SettingItemList settings = (SettingItemList)pd.getReadMethod().invoke(obj,noArgs);
					if(settings != null) {
						SettingItem[] settingItems = settings.getSettings();
						for(int j=0; j<settingItems.length; j++) {
							getScreenTestVars(settingItems[j],res);
						}
					}
				}
				catch(Exception e) {
				}
			}
		}			
	}

	/**
	 * Records a font handle unless the handle name is a standard font name. A standard font whose
	 * display name is one of the six names below gets the matching specific usage, and every other
	 * font gets HANDLE_OF_FONT. The comparison ignores case, so 'LARGE-FONT' gives
	 * HANDLE_OF_LARGE_FONT.
	 */
	private static void getScreenTestVar(FontType font,TreeMap<String,ScreenTestVar> res) {
		if(font != null) {
			String handleName = font.getHandleName();
			if(handleName != null && handleName.length() > 0 && !FontType.isStandardFontName(handleName)) {
				int handleUsage = VariableUsage.HANDLE_OF_FONT;
				String standardFontName;
				if(font.isStandardFont() && (standardFontName = font.getDisplayName()) != null) {
					if(standardFontName.equalsIgnoreCase("default-font")) {
						handleUsage = VariableUsage.HANDLE_OF_DEFAULT_FONT;
					} else if(standardFontName.equalsIgnoreCase("large-font")) {
						handleUsage = VariableUsage.HANDLE_OF_LARGE_FONT;
					} else if(standardFontName.equalsIgnoreCase("small-font")) {
						handleUsage = VariableUsage.HANDLE_OF_SMALL_FONT;
					} else if(standardFontName.equalsIgnoreCase("fixed-font")) {
						handleUsage = VariableUsage.HANDLE_OF_FIXED_FONT;
					} else if(standardFontName.equalsIgnoreCase("traditional-font")) {
						handleUsage = VariableUsage.HANDLE_OF_TRADITIONAL_FONT;
					} else if(standardFontName.equalsIgnoreCase("medium-font")) {
						handleUsage = VariableUsage.HANDLE_OF_MEDIUM_FONT;
					}
				}
				res.put(handleName,new ScreenTestVar(handleName,handleUsage));
			}
		}
	}

	/**
	 * Maps a control type code to the handle usage for that control. Both list box kinds share one
	 * usage, and any other type gets the generic HANDLE.
	 */
	public static int getEditorHandleUsage(int type) {
    	switch(type) {
		case VelteraBeanConstants.SWING_ENTRY_FIELD:
			return VariableUsage.HANDLE_OF_ENTRY_FIELD;
		case VelteraBeanConstants.SWING_PUSH_BUTTON:
 			return VariableUsage.HANDLE_OF_PUSH_BUTTON;
		case VelteraBeanConstants.SWING_CHECK_BOX:
			return VariableUsage.HANDLE_OF_CHECK_BOX;
		case VelteraBeanConstants.SWING_LABEL:
			return VariableUsage.HANDLE_OF_LABEL;
		case VelteraBeanConstants.SWING_BITMAP:
			return VariableUsage.HANDLE_OF_BITMAP;
		case VelteraBeanConstants.SWING_LIST_BOX:
		case VelteraBeanConstants.SWING_LIST_BOX_CHECKED:
			return VariableUsage.HANDLE_OF_LIST_BOX;
		case VelteraBeanConstants.SWING_COMBO_BOX:
			return VariableUsage.HANDLE_OF_COMBO_BOX;
		case VelteraBeanConstants.SWING_DATE_ENTRY:
			return VariableUsage.HANDLE_OF_DATE_ENTRY;
		default:
			return VariableUsage.HANDLE;
		}
	}

	/**
	 * Pushes a bean's current value into the variable named by varPropName, then copies the
	 * variable's picture back into the bean's '<base> picture' property. Only names ending in '
	 * variable' have a base property, e.g. 'title variable' reads 'title' and writes 'title
	 * picture'. A null value or failing getter leaves the variable unchanged, but the picture is
	 * still copied.
	 */
	public static void changeVariableValue(
			Object obj, String varPropName, VariableType var, boolean addQuotes) {
		java.beans.PropertyDescriptor pd = getJPropertyDescriptorOfVariable(obj.getClass(),varPropName);
		if(pd != null) { 
			try {
				Object val = pd.getReadMethod().invoke(obj,(Object[])null);
				if(val != null) {
					setVariableValue(var,pd.getPropertyType(),val,addQuotes,varPropName);
				}
			}
			catch(Exception e) {				
			}
		}
		if(varPropName.endsWith(" variable")) {
			changeVariablePicture(obj,
								  varPropName.substring(0,varPropName.length() - " variable".length()),
								  var.getPicture());
		}				
	}

	/**
	 * Writes picture to '<propName> picture' when the bean has that property; a missing setter or
	 * a failing call is ignored.
	 */
	public static void changeVariablePicture(Object obj,String propName,String picture) {
		java.beans.PropertyDescriptor pd = getJPropertyDescriptor(obj.getClass(),propName + " picture");
		if(pd != null) { 
			try {
				pd.getWriteMethod().invoke(obj,picture);
			}
			catch(Exception e) {				
			}
		}				
	}
	
	/**
	 * Makes repProg hold every variable and paragraph that obj refers to but repProg lacks.
	 * Variables are cloned with their children from sceProg when it has them, otherwise created
	 * fresh, and missing paragraphs are added to the event paragraph text. Map keys are
	 * lower-cased with a kind prefix, so several properties naming one resource create it once,
	 * using the last property found.
	 */
	public static void findAndCreateMissingResources(
		Object obj,ScreenProgram sceProg,ScreenProgram repProg,Set<String> paragraphs) {
		Property<Object>[] vars = getVariablesAndResources(obj);
		final HashMap<String,Property<Object>> newVars = new HashMap<String,Property<Object>>(); 
		for(int i=0; i < vars.length; i++) {
			String varName = null;
			if(vars[i].value instanceof ResourceWithHandleType) {
				varName = ((ResourceWithHandleType)vars[i].value).getHandleName();
			}
			else if(vars[i].value instanceof String) {
				varName = (String)vars[i].value;
			}
			if(varName != null && repProg.getProgramVariable(varName) == null) {
				// The value is replaced by the plain name so the creation loop below can treat
				// every entry as a String.
				vars[i].value = varName;
				newVars.put("variable$" + varName.toLowerCase(),vars[i]); 
			}
		}
		final HashMap<String,Property<String>> newPars = new HashMap<String,Property<String>>(); 
		Property<String>[] pars = getParagraphs(obj);
		for(int i=0; i < pars.length; i++) {
			String proc = pars[i].value;
			// The paragraphs set decides what counts as existing, so its comparator determines
			// whether the check ignores case.
			if(!paragraphs.contains(proc)) {
				newPars.put("paragraph$" + proc.toLowerCase(),pars[i]); 
			}
		}
		final HashMap<String,Property<String>> newProcs = new HashMap<String,Property<String>>();
		Property<String>[] procs = getProcedures(obj);
		for(int i=0; i < procs.length; i++) {
			String proc = procs[i].value;
			if(!repProg.containsProcedure(proc)) { 
				newProcs.put("procedure$" + proc.toLowerCase(),procs[i]); 
			}
		}
		for(Property<Object> p : newVars.values()) {
			String varName = (String)p.value;
			int iof;
			// A qualified name such as 'FIELD-A of GROUP-B' is cut to 'FIELD-A', and the bean
			// property is rewritten to the short name before the variable is created.
			if((iof = varName.toLowerCase().indexOf(" of ")) >= 0) {
				varName = varName.substring(0,iof);
				setProperty(p.target,p.propName,varName,null);
			}
			VariableType var;
			// A clone from sceProg is placed at level 1, with its children at 3, 5 and so on;
			// without a source variable, repProg builds one suited to the property.
			if(sceProg != null && (var = sceProg.getProgramVariable(varName)) != null) {
				// clone including descendants
				var = cloneVariable(var,sceProg,repProg,1,true);
			} else {
				var = repProg.createVariable(p.target,p.propName,varName);
			}
			repProg.getResourceRegistry().getVariableTypeList().addVariable(var);
		}
		// When repProg's file is open in an editor, createParagraph also updates the visible
		// document; otherwise spe is null and only the model changes.
		ScreenProgramEditor spe = PluginUtilities.findScreenProgramEditor(repProg.getFile());
		for(Property<String> pp : newPars.values()) {
			createParagraph(pp,repProg,spe,true);
		}
		for(Property<String> pp : newProcs.values()) {
			if(pp.propName.equals("Event procedure") || 
			   pp.propName.equals("Exception procedure")) {
				continue;
			}
			createParagraph(pp,repProg,spe,true);
		}
	}

	/**
	 * Adds paragraph pp.value when the compiler-aware raw search does not find it in the current
	 * text. With an open editor, the text comes from the editor document and the result is written
	 * back to it; without one, only the EventParagraphs model changes. Programs imported from
	 * COBOL get the paragraph in the procedure text, others in the body. handlePM also registers
	 * the paragraph against the property that named it.
	 */
	private static void createParagraph(Property<String> pp,ScreenProgram repProg,ScreenProgramEditor spe,boolean handlePM) {
		final String proc = pp.value;
		if(spe != null) {
			// Searching the editor document rather than the model means unsaved edits count when
			// deciding whether the paragraph already exists.
			IDocument idoc = spe.getEventParagraphsEditor().getViewer().getDocument();
			final String body = idoc.get();
			if(PluginUtilities.rawSearchParagraph(proc,body,Factory.getCompiler(repProg.getProject())) < 0) {
				EventParagraphs epe = repProg.getEventParagraphs();
				if(repProg.isImportedFromCobol()) {
					epe.addParagraphToProcedure(proc,body);
					idoc.set(epe.getProcedure());
				} else {
					epe.addParagraphToBody(proc,body);
					idoc.set(epe.getBody());
				}
				if(handlePM) {
					repProg.getResourceRegistry().registerParagraph(proc,pp.target,pp.propName);
				}
			}
		} else {
			EventParagraphs epe = repProg.getEventParagraphs();
			final String body = (repProg.isImportedFromCobol() ? 
								 epe.getProcedure() : 
								 epe.getBody());
			if(PluginUtilities.rawSearchParagraph(proc,body,Factory.getCompiler(repProg.getProject())) < 0) {
				if(repProg.isImportedFromCobol()) {
					epe.addParagraphToProcedure(proc,body);
				} else {
					epe.addParagraphToBody(proc,body);
				}
				if(handlePM) {
					repProg.getResourceRegistry().registerParagraph(proc,pp.target,pp.propName);
				}
			}
		}
	}

	/**
	 * External variables and level 78 entries are not modifiable here. Level 88 is still reported
	 * as modifiable, although setVariableValue itself skips it.
	 */
	public static boolean canModify(VariableType var) {
		if(var.isExtVar() || var.getLevelAsInt() == 78) {
			return false;
		}
		return true;
	}
	
	/**
	 * Registers or unregisters every resource a bean refers to, recursing into its setting lists.
	 * Images are registered only when register is true.
	 */
	public static void registerResources(ScreenPainterModel model, Object target, boolean register) {
		// Properties are visited in case-insensitive name order, and hidden ones are skipped. Each
		// is read through getProperty, so a null String property arrives as an empty string and is
		// dropped by the length checks below.
		java.beans.PropertyDescriptor[] properties;
		ScreenProgram prog = model.getScreenProgram();
		boolean addQuotes = prog.getAddQuotesToString();
		ResourceRegistry rr = prog.getResourceRegistry();
		Object value;
		properties = PropertyDescriptorRegistry.getJPropertyDescriptors(target.getClass());
		for (int i=0; i < properties.length; i++) {
			String propName = properties[i].getName();
			if(VelteraBeanConstants.isHiddenProperty(propName)) {
				continue;
			}
			value = PropertyDescriptorRegistry.getProperty(target,propName);
			VariableType handleVariable = null;
			// The font itself is registered only when register is true, but its handle variable is
			// registered or unregistered to match the flag.
			if(VelteraBeanConstants.isFontProperty(propName)) {
				if(value != null) {
					FontType font = (FontType)value;
					if(font != null) {
						if(register) {		
							rr.registerFont(font);
						}
						handleVariable = font.getHandle();
					}
				}
				if(handleVariable != null) {
					if(register) {		
						rr.registerVariable(handleVariable,target,propName);
					} else {
						rr.unregisterVariable(handleVariable,target,propName);
					}
				}
			}
			else if(VelteraBeanConstants.isParagraphProperty(propName)) {
				if(value != null && value.toString().length() > 0) {
					if(register) {		
						rr.registerParagraph(value.toString(),target,propName);
					} else {
						rr.unregisterParagraph(value.toString(),target,propName);
					}
				}
			} 
			else if("Event procedure".equals(propName) || 
					"Exception procedure".equals(propName)) {
				if(value != null && value.toString().length() > 0) {
					if(register) {		
						prog.registerProcedure(value.toString(),target);
					} else {
						prog.unregisterProcedure(value.toString(),target);
					}
				}
			}
			else if(VelteraBeanConstants.isBitmapProperty(propName)) {
				// As with fonts, the image is only added to the registry on register, while its
				// handle variable follows the flag both ways.
				handleVariable = null;
				if(value != null) {
					ImageType image = (ImageType)value;
					if(image != null) {
						if(register) {		
							rr.registerImage(image);
						}
						handleVariable = image.getHandle();
					}
				}
				if(handleVariable != null) {
					if(register) {		
						rr.registerVariable(handleVariable,target,propName);
					} else {
						rr.unregisterVariable(handleVariable,target,propName);
					}
				}
			}
			else if(VelteraBeanConstants.isVariableProperty(propName)) {
				VariableType variable = null;
				if(value != null && value.toString().length() > 0) {
					variable = prog.getProgramVariable(value.toString());
				}
				if(variable != null) {
					if(register) {
						// Key status variables are not registered; on unregister the variable type
						// is not checked.
						if(variable.getNType() != VariableType.KEY_STATUS_TYPE) {
							rr.registerVariable(variable,target,propName);
							// Registering also copies the bean's value into the variable when
							// canModify allows it, so attaching a bean brings the program variable
							// in line with it.
							if(canModify(variable)) {
								changeVariableValue(target,propName,variable,addQuotes);
							}
						}
					} else {
						rr.unregisterVariable(variable,target,propName);
					}
				}
			}
			else if(VelteraBeanConstants.isSettingsProperty(propName)) {
				if(value != null) {
					SettingItemList settings = (SettingItemList)value;
					// Setting item properties come from the list's item type rather than each
					// item's class, so all items are read with one descriptor set.
					java.beans.PropertyDescriptor[] settingProperties = 
						getJPropertyDescriptors(settings.getType());
					registerResources(
						model,
						settings.getSettings(),
						settingProperties,
						register);
				}
			}
			else if(VelteraBeanConstants.isPictureProperty(propName)) {
				// A non-empty picture is copied into the variable named by the matching '<base>
				// variable' property, e.g. 'title picture' looks up 'title variable'. This is done
				// on register only.
				if(register && value != null && value.toString().length() > 0) {
					String varpropName = propName.substring(0,propName.length() - " picture".length()) + " variable";
					java.beans.PropertyDescriptor pd = getJPropertyDescriptor(target.getClass(),varpropName);
					if(pd != null) { 
						try {
							String varName = (String)pd.getReadMethod().invoke(target,(Object[])null);
							VariableType var;
							if(varName != null && (var = prog.getProgramVariable(varName)) != null && canModify(var)) {
								var.setPicture(value.toString());
							}
						}
						catch(Exception e) {				
						}
					}
				}
			}
			else {
				// Any remaining property is handed to the model together with its value; the
				// setting-item overload passes the register flag there instead.
				model.registerResource(target,propName,value);
			}
		}
	}
	
	/**
	 * Applies the bean overload's per-property handling to each setting item, reading all items
	 * with the shared settingProperties. It recurses into tree item children with the same
	 * descriptors and into an item's 'editor' control through the bean overload.
	 */
	public static void registerResources(
		ScreenPainterModel model, SettingItem[] items, java.beans.PropertyDescriptor[] settingProperties, boolean register) {
		Object value;
		ScreenProgram prog = model.getScreenProgram();
		boolean addQuotes = prog.getAddQuotesToString();
		ResourceRegistry rr = prog.getResourceRegistry();
		for(int j=0; j<items.length; j++) {
			SettingItem val = items[j];
			for(int i=0; i<settingProperties.length; i++) {
				String propName = settingProperties[i].getName();
				if(VelteraBeanConstants.isHiddenProperty(propName)) {
					continue;
				}
				if(VelteraBeanConstants.isFontProperty(propName)) {
					value = PropertyDescriptorRegistry.getProperty(val,propName);
					if(value != null) {
						FontType font = (FontType)value;
						if(register) {		
							rr.registerFont(font);
						}
						if(font.getHandle() != null) {
							if(register) {		
								rr.registerVariable(font.getHandle(),val,propName);
							} else {
								rr.unregisterVariable(font.getHandle(),val,propName);
							}
						}
					}
				}
				else if(VelteraBeanConstants.isBitmapProperty(propName)) {
					value = PropertyDescriptorRegistry.getProperty(val,propName);
					if(value != null) {
						ImageType image = (ImageType)value;
						if(register) {		
							rr.registerImage(image);
						}
						if(image.getHandle() != null) {
							if(register) {		
								rr.registerVariable(image.getHandle(),val,propName);
							} else {
								rr.unregisterVariable(image.getHandle(),val,propName);
							}
						}
					}
				}
				else if(VelteraBeanConstants.isVariableProperty(propName)) {
					// The stored value goes through VariableName.getVarName before the program
					// lookup; a null or empty result skips the property.
					String varName = VariableName.getVarName((String)
						PropertyDescriptorRegistry.getProperty(val,propName));
					if(varName != null && varName.toString().length() > 0) {
						VariableType var = prog.getProgramVariable(varName);
						if(var != null && var.getNType() != VariableType.KEY_STATUS_TYPE) {
							if(register) {
								rr.registerVariable(var,val,propName);
								if(canModify(var)) {
									changeVariableValue(val,propName,var,addQuotes);
								}
							} else {
								rr.unregisterVariable(var,val,propName);
							}
						}
					}
				}
				else if(VelteraBeanConstants.isParagraphProperty(propName)) {
					value = PropertyDescriptorRegistry.getProperty(val,propName);
					if(value != null && value.toString().length() > 0) {
						if(register) {		
							rr.registerParagraph(value.toString(),val,propName);
						} else {
							rr.unregisterParagraph(value.toString(),val,propName);
						}
					}
				}
				else if("editor".equals(propName)) {	
					value = PropertyDescriptorRegistry.getProperty(val,propName);
					if(value != null) {
						registerResources(
							model, 
							(AbstractBeanControl)value, 
							register);
					}
				}
				else {
					// Unlike the bean overload, the model receives the register flag here rather
					// than the property's value.
					model.registerResource(val,propName,register);
				}
			}
			// Children of a tree item are processed after all properties of their parent, using
			// the parent's descriptor list.
			if(val instanceof SettingTreeItem) {
				SettingTreeItem treeItem = (SettingTreeItem)val;
				registerResources(
					model,
					treeItem.getChildren(),
					settingProperties,
					register);
			}
		}
	}

	/**
	 * Opens the event paragraphs editor at the paragraph for the part's default event. If that
	 * event has no paragraph yet, or names an existing paragraph that is not a user paragraph, the
	 * add-paragraph dialog is shown first and the chosen paragraph is stored on the model.
	 * Cancelling the dialog ends the call. Otherwise the property sheet is refreshed for the part
	 * and the paragraph is selected in the editor.
	 */
	public static void openEventParagraphsEditor(VelteraScreenPainterEditPart part) {
		ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
		ScreenPainterModel pm = part.getScreenPainterModel(); 
		if(spe != null) {
			String evt = VelteraBeanConstants.getDefaultEventProperty(pm.getType());
			if(evt != null) {
				// Paragraph properties hold a name string, so getProperty returns a String (empty
				// when unset) for this event property.
				String par = (String)PropertyDescriptorRegistry.getProperty(pm.getTarget(),evt);
				boolean userPar = true;
				ParagraphType[] pes = PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramParagraphs();
				boolean found = false;
				if(par != null && par.length() > 0) {
					for(int i=0; i<pes.length; i++) {
						if(par.equalsIgnoreCase(pes[i].getName())
						   && !pes[i].isUserParagraph()) {
							found = true;
							userPar = false;
							break;
						}
					}
				}
				// found means the stored name matched, ignoring case, a paragraph that is not a
				// user paragraph; a user paragraph skips the dialog and opens directly.
				if(found || par == null || par.length() == 0) {
					if(par == null || par.length() == 0) {
						// A missing name gets a default built from the control name, the event
						// property and the program's case setting.
						par = VelteraBeanConstants.getDefaultParagraphName(pm.getName(),evt,
								pm.getScreenProgram().getCase());
					}	
					AddParagraphDialog dialog = new AddParagraphDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),par,
						() -> {return pes;});
					ParagraphType pe = dialog.openDialog();
					if(pe != null) {
						par = pe.getName();
						userPar = pe.isUserParagraph();
						pm.setPropertyValue(evt,pe);
					} else {
						par = null;
					}
				}
				if(par != null && par.length() > 0) {
					// The property sheet is looked up by its standard view id; if it is open, its
					// page is told the part is selected so it shows the updated event property.
					PropertySheet sheet = (PropertySheet) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage().findView("org.eclipse.ui.views.PropertySheet");
					if(sheet != null) {
						IPropertySheetPage page = (IPropertySheetPage) sheet.getCurrentPage();
						if(page != null) {
							page.selectionChanged(spe,new StructuredSelection(part));
						}
					}
					EventParagraphsEditor epe = spe.getEventParagraphsEditor();
					// The paragraph editor page is activated before it takes focus and the
					// paragraph is added or selected in it.
					spe.activateEventParagraphsEditor();
					epe.setFocus();
					epe.addAndSelectParagraph(pm.getScreenProgram().getEventParagraphs(),
											  par,
											  userPar);
				}
			}
		}
	}

	/**
	 * Convenience overload that passes no control.
	 */
	public static AbstractVariableEditor getVariableEditor(int deftype, int handleUsage, String propName, String defpicture) {
		return getVariableEditor(deftype,handleUsage,propName,defpicture,null);
	}
	
	/**
	 * Picks the variable editor from the 'veltera.showvariableslistined' preference: when it is
	 * false a plain text editor is used, when true the list-based VariableEditor.
	 */
	public static AbstractVariableEditor getVariableEditor(int deftype, int handleUsage, String propName, String defpicture, AbstractBeanControl control) {
		if(!VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("veltera.showvariableslistined")) {
			return new VariableTextEditor(deftype, handleUsage, propName, defpicture,control);
		}
		return new VariableEditor(deftype, handleUsage, propName, defpicture,control);
	}

}
