/*
 * Models a screen-painter control that hosts a Java bean, and converts its properties to and from
 * COBOL screen text. Properties such as border, scroll and key flags, bitmap, class id, init
 * signature and params, event list and object variable are kept in fields. getScreenSectionCode
 * writes them as screen attributes, getProcedureDivisionCode adds a perform of the init paragraph,
 * and getParagraphCode adds handling for msg-jb-event. loadFromCbl reads a parsed control's styles
 * and properties back into the same fields. getInitSignatures loads the class named by clsid and
 * lists its public constructors so one can be chosen as the init signature.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ItemSetting;
import com.veltera.screenpainter.beans.types.ItemSettingList;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IProject;

public abstract class AbstractJavaBean extends AbstractInputField 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Event names written bare inside event-list; any other token is wrapped in double quotes. The
	 * set is unmodifiable, so callers can only test membership.
	 */
	public static final Set<String> JAVA_BEAN_EVENTS;
	static {
		Set<String> tmpSet = new HashSet<>();
		tmpSet.add("msg-jb-event");
		tmpSet.add("msg-menu-input");
		tmpSet.add("msg-init-menu");
		tmpSet.add("msg-end-menu");
		tmpSet.add("msg-validate");
		tmpSet.add("cmd-goto");
		tmpSet.add("cmd-help");
		JAVA_BEAN_EVENTS = Collections.unmodifiableSet(tmpSet);
	}
	
	private boolean useReturn;
	private boolean useTab;
	private boolean useAlt;
	private boolean hScroll;
	private boolean vScroll;
	private ImageType bitmap;
	private int bitmapWidth = 16;
	private String clsid;
	private String clsidVar;
	private String eventList; // comma separated list of events
	private String initSignature;
	private String msgJbEventEv;
	private String objectIn;	
        private String bitmapWidthVar;	
        private ItemSettingList initParams; 
	private String javaBeanInitPar;
	
	private BorderStyle border;
	/**
	 * Starts as DISABLED_COLOR until a setter or the loader changes it.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	private String borderColorVar;
	private BorderWidths borderWidths;
	private String borderWidthsVar;
	
	private IProject project;
	
	/**
	 * Sets the defaults for a new control: 15 wide, 2 lines, NO_BOX border, default border widths
	 * and an empty init-param list. is3D, isBoxed and isNoBox read border without a null check, so
	 * border must be set (here, by a setter or by loadFromCbl) before screen code is generated.
	 */
	protected void initializeComponent() 
        {
            super.initializeComponent();
            setSize(15.0F);
            setLines(2.0F);
            setBorder(new BorderStyle(BorderStyle.NO_BOX));
            setBorderWidths (BorderWidths.DEFAULT);
            setInitParams (new ItemSettingList());
	}

	public AbstractJavaBean(Component component) 
	{
		super(component);
	}

	
	public boolean mustManageGotoEventOnToolbar() {
		return true;
	}

	/**
	 * Only true has an effect; set3D(false) leaves the current border as it is. setBoxed and
	 * setNoBox follow the same rule.
	 */
	public void set3D(boolean val) {
		if(val)
			setBorder(new BorderStyle(BorderStyle._3_D));
	}
	
	/**
	 * Returns an empty array when clsid is null or empty, or when loading or reflecting the class
	 * throws for any reason. Otherwise slot 0 holds "" for the no-argument choice, and each public
	 * constructor with parameters fills the next slot. For example, constructors (), (String) and
	 * (int, String[]) give ["", "java.lang.String", "int,java.lang.String[]"].
	 */
	public String[] getInitSignatures ()
	{
            String [] ret = new String[0];
            if (clsid != null && clsid.length() > 0)
            {
                try 
                {
                    Class cls;
                    // With a project, the class is resolved through that project's class loader
                    // for its current setting mode, so bean classes built in the project can be
                    // found. Without one, the plug-in's own loader is used.
                    if (project != null)
                    {
                        String mode = PluginUtilities.getCurrentSettingMode(project);
                        ClassLoader cl = PluginUtilities.getClassLoader(project, mode);
                        cls = Class.forName (clsid, true, cl);
                    }                    
                    else
                    {
                        cls = Class.forName (clsid);
                    }
                    Constructor noarg = null;
                    // A missing public no-arg constructor is expected here and leaves noarg null
                    // rather than aborting the listing.
                    try
                    {
                        noarg = cls.getConstructor();
                    }
                    catch (Exception e) {} // ignore
                    Constructor[] cons = cls.getConstructors();
                    // When a no-arg constructor exists it is already counted in cons.length, but
                    // the loop skips it, so its slot is the one taken by "" at index 0. When it is
                    // absent, one extra slot is added for "". Either way the array is exactly
                    // full. Example: two constructors and no no-arg constructor give length 3.
                    int len = noarg != null ? cons.length : cons.length + 1;
                    String[] sigs = new String[len];
                    sigs[0] = "";
                    int sigIndex = 1;
                    for (int i = 0; i < cons.length; i++)
                    {
                        Class[] types = cons[i].getParameterTypes();
                        if (types.length > 0)
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append(typeToString(types[0]));
                            for (int j = 1; j < types.length; j++)
                            {
                                sb.append(",");
                                sb.append(typeToString(types[j]));
                            }
                            sigs[sigIndex++] = sb.toString();
                        }
                    }
                    ret = sigs;
                }
                catch (Exception e) {} // ignore
            }
            return ret;
	}
	
	/**
	 * Builds the source-style name of a parameter type. Array levels are stripped and counted, '$'
	 * in nested class names becomes '.', and one "[]" is appended per level. For example,
	 * String[][] becomes java.lang.String[][] and Map.Entry becomes java.util.Map.Entry.
	 */
	private String typeToString (Class type) throws Exception
	{
            int arrayCount = 0;
            Class cls = type;
            while (cls.isArray())
            {
                cls = cls.getComponentType();
                arrayCount++;
            }
            String ret = cls.getName().replace('$', '.');
            for (int i = 0; i < arrayCount; i++)
            {
                ret += "[]";
            }
            return ret;
	}

	public boolean is3D() {
		return border.getValue() == BorderStyle._3_D;
	}

	public void setBoxed(boolean val) {
		if(val)
		setBorder(new BorderStyle(BorderStyle.BOXED));
	}

	public boolean isBoxed() {
		return border.getValue() == BorderStyle.BOXED;
	}

	public void setNoBox(boolean val) {
		if(val)
		setBorder(new BorderStyle(BorderStyle.NO_BOX));
	}
	
	public boolean isNoBox() {
		return border.getValue() == BorderStyle.NO_BOX;
	}	

	public void setBorder(BorderStyle val)   {  this.border = val; }
	public BorderStyle getBorder()   {  return border; }
	
        public ForegroundColorType getBorderColor() {
          return borderColor;
        }
        
        public void setBorderColor(ForegroundColorType val) {
          this.borderColor = val;
        }
        
        public String getBorderColorVariable() {
          return borderColorVar;
        }
        
        public void setBorderColorVariable(String val) {
          this.borderColorVar = val;
        }

	public boolean isUseReturn() { return useReturn; }
	public void setUseReturn(boolean val) { this.useReturn = val; }

	public boolean isUseTab() { return useTab; }
	public void setUseTab(boolean val) { this.useTab = val; }

	public boolean isUseAlt() { return useAlt; }
	public void setUseAlt(boolean val) { this.useAlt = val; }

	public boolean isHScroll() { return hScroll; }
	public void setHScroll(boolean val) { this.hScroll = val; }

	public boolean isVScroll() { return vScroll; }
	public void setVScroll(boolean val) { this.vScroll = val; }

	public ImageType getBitmap() { return bitmap; }
	public void setBitmap(ImageType val) { this.bitmap = val; }

	public int getBitmapWidth() { return bitmapWidth; }
	public void setBitmapWidth(int val) { this.bitmapWidth = val; }

	public String getClsid() { return clsid; }
	public void setClsid(String val) { this.clsid = val; }
        
        public String getClsidVariable(){ return clsidVar; }
	public void setClsidVariable (String val) { this.clsidVar = val; }

	public String getEventList() { return eventList; }
	public void setEventList(String val) { this.eventList = val; }

	public ItemSettingList getInitParams() { return initParams; }
	
	/**
	 * Splits on both commas and spaces, so "a, b" yields two settings, "a" and "b". Null data
	 * gives an empty list rather than null.
	 */
	public void setInitParams (String data)
	{
            ItemSettingList _initParams = new ItemSettingList ();
            if (data != null)
            {
                StringTokenizer st = new StringTokenizer (data, ", ");
                while (st.hasMoreTokens()) 
                {
                    String word = st.nextToken();
                    ItemSetting setting = new ItemSetting ();
                    setting.setData (word);
                    _initParams.addSetting (setting);
                }
            }
            setInitParams (_initParams);
	}

        /**
         * Copies the settings into an ItemSettingList, so the stored list always has the type that
         * getScreenSectionCode and loadFromCbl work with.
         */
        public void setInitParams (ItemToAddSettingList _params)
	{
            ItemSettingList params = new ItemSettingList ();
            params.setSettings (_params.getSettings());
            setInitParams (params);
	}

	/**
	 * Every setInitParams overload ends here, so any non-null list gets the display name. Null is
	 * stored as is.
	 */
	public void setInitParams(ItemSettingList val) 
        { 
            this.initParams = val; 
            if (this.initParams != null)
               this.initParams.setName ("Java Bean Init Params");
        }

	public String getInitSignature() { return initSignature; }
	public void setInitSignature(String val) { this.initSignature = val; }

	public String getMsgJbEventEv() { return msgJbEventEv; }
	public void setMsgJbEventEv(String val) { this.msgJbEventEv = val; }

	public String getInitParagraph() { return javaBeanInitPar; }
	public void setInitParagraph(String val) { this.javaBeanInitPar = val; }
	
	public String getObjectIn() { return objectIn; }
	public void setObjectIn(String val) { this.objectIn = val; }
        
        public void setBitmapWidthVariable(String string) { this.bitmapWidthVar = string; }
	public String getBitmapWidthVariable() { return this.bitmapWidthVar; }
	
	/**
	 * After the inherited code, adds "perform <paragraph>." for a non-empty init paragraph. This
	 * line is left out when generating for a screen test.
	 */
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String indent, boolean addQuotes, boolean forScreenTest) 
	{
		StringBuilder ret = new StringBuilder(super.getProcedureDivisionCode(formatter, prefix, indent, addQuotes, forScreenTest));
		if(!forScreenTest) {
			if(javaBeanInitPar != null && javaBeanInitPar.length() > 0)
				ret.append(formatter.formatLine(indent+"perform "+javaBeanInitPar+"."));
		} 
		return ret.toString();		
	}

	public String getParagraphCode(CobolFormatter formatter,
			boolean forExceptions, String indent) {
		// Appends the handler code for the msg-jb-event event, using the text stored in
		// msgJbEventEv.
		StringBuilder ret = new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent));
		VelteraBeanConstants.getEventCode(formatter, msgJbEventEv, null, "msg-jb-event", forExceptions, indent, ret);
		return ret.toString();
	}
		
	public String getScreenSectionCode(CobolFormatter formatter, int level,
			boolean decimalPointComma, boolean addQuotes,
			boolean forScreenTest) {
		StringBuilder ret = new StringBuilder(super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest));
		String indent = VelteraBeanConstants.getSpaces(level);
		// The empty statements make this a chain: each border check runs only when the previous
		// getBooleanCode call returned false. With border NONE, as set by loadFromCbl, none of the
		// three tests is true.
		if(VelteraBeanConstants.getBooleanCode(formatter, is3D(), "3-d", indent, ret))
		
			;
		else if(VelteraBeanConstants.getBooleanCode(formatter, isBoxed(), "boxed", indent, ret))
		
			;
		else if(VelteraBeanConstants.getBooleanCode(formatter, isNoBox(), "no-box", indent, ret))
		
			;			
		VelteraBeanConstants.getBooleanCode(formatter, useReturn, "use-return", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, useTab, "use-tab", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, useAlt, "use-alt", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, hScroll, "hscroll", indent, ret);
		VelteraBeanConstants.getBooleanCode(formatter, vScroll, "vscroll", indent, ret);
		VelteraBeanConstants.getBitmapCode(formatter, bitmap, "bitmap", indent, ret);
		// 16 is passed alongside bitmapWidth as the default value, matching the field's initial
		// value.
		VelteraBeanConstants.getVariableNumericCode(formatter, bitmapWidthVar, bitmapWidth, 16, "bitmap-width", indent, ret, forScreenTest);
		VelteraBeanConstants.getVariableStringCode(formatter, clsidVar, clsid, "clsid", indent, ret, addQuotes, forScreenTest);
		VelteraBeanConstants.getStringCode(formatter, initSignature, "init-signature", indent, ret, addQuotes, false);
		// Writes all settings on one line. For example, settings "a" and "b" give indent + "
		// init-params ( a b)".
		if(initParams != null && initParams.getSettingCount () > 0) {
			StringBuilder tmp = new StringBuilder(indent);
			tmp.append("   init-params (");
			for (int i = 0; i < initParams.getSettingCount (); i++)
			{
                            tmp.append(" ").append (((ItemSetting)initParams.getSettingAt (i)).getData ());
			}
			tmp.append(")");
			ret.append(formatter.formatLine(tmp.toString()));
		}
		// The list is split on commas and spaces. For example, "msg-validate, MyEvt" gives "
		// event-list ( msg-validate \"MyEvt\")", because only names in JAVA_BEAN_EVENTS stay
		// unquoted.
		if(eventList != null && eventList.length() > 0) {
			StringTokenizer st = new StringTokenizer(eventList,", ");
			StringBuilder tmp = new StringBuilder(indent);
			tmp.append("   event-list (");
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				tmp.append(" ");
				if(JAVA_BEAN_EVENTS.contains(token))
					tmp.append(token);
				else {
					tmp.append("\"").append(token).append("\"");
				}
			}
			tmp.append(")");
			ret.append(formatter.formatLine(tmp.toString()));			
		}
                VelteraBeanConstants.getVariableColorCode(formatter, borderColorVar, borderColor, 0, "border-color", indent, ret, forScreenTest);
                VelteraBeanConstants.getVariableBordersCode(formatter, borderWidthsVar, borderWidths, BorderWidths.DEFAULT, "border-width", indent, ret, forScreenTest);
		// The object variable clause is written only for real code, not for a screen test.
		if(!forScreenTest)
			VelteraBeanConstants.getVariableCode(formatter, objectIn, "object in", indent, ret);
		// Ends the screen entry with a period unless the control is a cell editor.
		if(!isCellEditor())
			ret.append(formatter.formatLine(indent+"."));		
		return ret.toString();
	}
	
	/**
	 * Rebuilds the bean fields from a compiled control, after the inherited loader has run.
	 * Boolean styles here are only switched on, never cleared, so flags already set to true stay
	 * true.
	 */
	public void loadFromCbl(ICompiler cblCompiler,
			IVariableDeclarationScreen screenVariable, IPcc pcc) {
		super.loadFromCbl(cblCompiler, screenVariable, pcc);
		Vector initParamWordList = new Vector();
		IGUIControl control = screenVariable.getGuiControl();
		IScreenAttribute sa = control.getSa();
		IPropElementList attributeList = control.getControlProperties();
		Vector styleList = control.getControlStyles();
		// Resets to NONE first, so a control with none of the three styles emits no border
		// keyword. If several styles are present, BOXED is chosen over 3-D, and 3-D over NO-BOX.
		this.setBorder(new BorderStyle(BorderStyle.NONE));
		if(styleList.contains("BOXED"))
			this.setBorder(new BorderStyle(BorderStyle.BOXED));
		else if(styleList.contains("3-D"))
			this.setBorder(new BorderStyle(BorderStyle._3_D));
		else if(styleList.contains("NO-BOX"))
			this.setBorder(new BorderStyle(BorderStyle.NO_BOX));			
		if(styleList.contains("USE-RETURN"))
			this.setUseReturn(true);
		if(styleList.contains("USE-TAB"))
			this.setUseTab(true);
		if(styleList.contains("USE-ALT"))
			this.setUseAlt(true);
		if(styleList.contains("HSCROLL"))
			this.setHScroll(true);
		if(styleList.contains("VSCROLL"))
			this.setVScroll(true);
		// Each property is either a literal token or a variable reference. A literal goes into the
		// value field and a variable name into the matching ...Variable field, except for event
		// list and init signature, which store either form in one field.
		for (int i = 0; i < attributeList.size(); i++)
                {
                    if (attributeList.getKey(i).equals("BITMAP-HANDLE")) 
                    {
                        this.setBitmap(
                                new ImageType("", 
                                attributeList.getValue(i)[0].getVariableName().getNameIde()));
                    } 
                    else if (attributeList.getKey(i).equals("CLSID")) 
                    {
                        if (attributeList.getValue(i)[0].getToken() != null)
                        {
                            // A quoted literal has its first and last characters dropped, so
                            // "\"java.util.Date\"" becomes java.util.Date. An unquoted word is
                            // kept unchanged.
                            if (attributeList.getValue(i)[0].getToken().getWord().charAt(0) == '"')
                                this.setClsid(
                                        attributeList.getValue(i)[0].getToken().getWord().substring(1, 
                                        attributeList.getValue(i)[0].getToken().getWord().length()-1));
                            else
                                this.setClsid(attributeList.getValue(i)[0].getToken().getWord());
                        }
                        else
                        {
                            this.setClsidVariable (
                                  attributeList.getValue(i)[0].getVariableName().getNameIde());
                        }
                    } 
                    else if (attributeList.getKey(i).equals("BITMAP-WIDTH")) 
                    {
                        if (attributeList.getValue(i)[0].getToken() != null)
                        {
                            // The literal is parsed as a float and truncated, so "24.0" or "24.9"
                            // both give a width of 24.
                            this.setBitmapWidth(
                                (int) PropertyDescriptorRegistry.parseFloat
                                    (attributeList.getValue(i)[0].getToken().getWord()));
                        }
                        else
                        {
                            this.setBitmapWidthVariable (
                                attributeList.getValue(i)[0].getVariableName().getNameIde());
                        }
                    } 
                    else if (attributeList.getKey(i).equals("INIT-PARAMS")) 
                    {
                        // Gathers every value word. The list is built only after the loop, once
                        // all properties have been read.
                        for (int j = 0; j < attributeList.getValue(i).length; j++)
                        {
                            initParamWordList.add(attributeList.getValue(i)[j].getToken().getWord ());
                        }
                    } 
                    else if (attributeList.getKey(i).equals("EVENT-LIST")) 
                    {
                        if (attributeList.getValue(i)[0].getToken() != null)
                        {
                            // The first and last characters are always removed, on the assumption
                            // that the literal is quoted.
                            this.setEventList(attributeList.getValue(i)[0].getToken().getWord().substring(1, 
                                    attributeList.getValue(i)[0].getToken().getWord().length()-1));
                        }
                        else
                        {
                            this.setEventList (attributeList.getValue(i)[0].getVariableName().getNameIde());
                        }
                    } 
                    else if (attributeList.getKey(i).equals("INIT-SIGNATURE")) 
                    {
                      if (attributeList.getValue(i)[0].getToken() != null)
                      {
                          this.setInitSignature(
                            attributeList.getValue(i)[0].getToken().getWord());
                      }
                      else
                      {
                          this.setInitSignature (
                              attributeList.getValue(i)[0].getVariableName().getNameIde());
                      }
                    }
		}
		// The object variable is taken from the screen attribute rather than from the property
		// list.
		if(sa.getVObject() != null)
			this.objectIn = sa.getVObject().getNameIde();
		// Replaces initParams only when at least one INIT-PARAMS word was read. Otherwise the
		// existing list, such as the empty one from initializeComponent, is kept.
		ItemSettingList tmp = null;
		int size = initParamWordList.size();
                for (int i = 0; i < size; i++) 
                {
                    if(tmp == null)
                        tmp = new ItemSettingList();
                    ItemSetting setting = new ItemSetting();
                    if(initParamWordList.size() > i){                    
                        setting.setData((String) initParamWordList.elementAt(i));
                    }
                    tmp.addSetting(setting);
                }
		if(tmp != null)
                    this.setInitParams(tmp);
	}

	/**
	 * @return Returns the borderWidths.
	 * 
	 */
	public BorderWidths getBorderWidths() {
		return borderWidths;
	}
	/**
	 * @param borderWidths The borderWidths to set.
	 */
	public void setBorderWidths(BorderWidths borderWidths) {
		this.borderWidths = borderWidths;
	}
        public String getBorderWidthsVariable() { return borderWidthsVar; }
        public void setBorderWidthsVariable(String val) { this.borderWidthsVar = val; }

        /**
         * The project supplies the class loader that getInitSignatures uses. When it is null, that
         * method falls back to Class.forName(clsid).
         */
        public IProject getProject() {
            return project;
        }

        public void setProject(IProject project) {
            this.project = project;
        }
}
