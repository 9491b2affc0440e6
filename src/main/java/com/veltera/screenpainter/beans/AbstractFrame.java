/*
 * Holds the design-time model of a frame control that contains other bean controls, tracks its
 * border style, weight, colour, fill, title and gradient settings, and turns them into
 * screen-section and event-paragraph text. Children live in an ordered Vector. Adding a child
 * first detaches it from its previous container, then makes this frame its parent and passes down
 * the current cell size; a later setCellSize reaches every child. loadFromCbl reads the style
 * words and the colour, fill, title and title-position properties back from a parsed declaration.
 * Bitmap and gradient settings are delegated to one GradientManager, whose code is appended after
 * the frame's own attributes.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.Frame3DStyle;
import com.veltera.screenpainter.beans.types.FrameTitlePosition;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.Percentage;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractFrame extends AbstractBeanControl 
       implements ComponentsContainer {

    private static final long serialVersionUID = 1L;
    /**
     * One border style backs the raised, lowered, rimmed and engraved accessors, so at most one of
     * those checks can be true at a time.
     */
    private Frame3DStyle style;
    private FrameTitlePosition titlePosition = new FrameTitlePosition(FrameTitlePosition.UNALIGNED);
    /**
     * Starts at 100, the same value getScreenSectionCode passes to getVariableNumericCode as the
     * default for fill-percent.
     */
    private int fillPercent = 100;
    /**
     * heavy and veryHeavy are kept exclusive by their setters; the other three flags are
     * independent.
     */
    private boolean heavy, veryHeavy, alternate, fullHeight, transparent;
    /**
     * Each colour starts at DISABLED_COLOR and is paired with a variable-name field below;
     * getScreenSectionCode hands both of them to getVariableColorCode.
     */
    private ForegroundColorType highColor = ForegroundColorType.DISABLED_COLOR;
    private ForegroundColorType lowColor =  ForegroundColorType.DISABLED_COLOR;
    private ForegroundColorType fillColor =  ForegroundColorType.DISABLED_COLOR;
    private ForegroundColorType fillColor2 =  ForegroundColorType.DISABLED_COLOR;
    private String highColorVar, lowColorVar, fillColorVar,  fillColor2Var;
    /**
     * loadFromCbl fills either title or titleVar, depending on whether the parsed title starts
     * with a double quote.
     */
    private String fillPercentVar, titleVar, titlePositionVar, title;
    /**
     * Handler names for the two mouse events; a non-empty value makes hasEvents true and puts the
     * event into getParagraphCode output.
     */
    private String msgMouseClickedEv, msgMouseDblclickEv;
    /**
     * Final, so getGradientManager returns the same instance that the bitmap and gradient
     * accessors write to and getScreenSectionCode reads from.
     */
    private final GradientManager gradientManager = new GradientManager();

    /**
     * Child positions here are the indices used by getComponentAt, setComponentAt,
     * indexOfComponent and addComponent.
     */
    private Vector<AbstractBeanControl> components = new Vector<AbstractBeanControl>();

    public AbstractFrame(Component beanInstance) {
        super(beanInstance);
    }

    /**
     * @param msgMouseClickedEv The msgMouseClickedEv event.
     */
    public void setMsgMouseClickedEv(String msgMouseClickedEv) {
        this.msgMouseClickedEv = msgMouseClickedEv;
    }
    
    /**
     * @return The msgMouseClickedEv event.
     */
    public String getMsgMouseClickedEv() {
        return msgMouseClickedEv;
    }

    /**
     * @param msgMouseDblclickEv The msgMouseDblclickEv event.
     */
    public void setMsgMouseDblclickEv(String msgMouseDblclickEv) {
        this.msgMouseDblclickEv = msgMouseDblclickEv;
    }
    
    /**
     * @return The msgMouseDblclickEv event.
     */
    public String getMsgMouseDblclickEv() {
        return msgMouseDblclickEv;
    }

    @Override
    public final boolean hasEvents() {
        // Null and empty strings both count as no handler, so setting a handler to an empty string
        // turns it off for this check.
        return super.hasEvents() 
        	|| (msgMouseClickedEv != null && msgMouseClickedEv.length() > 0)
        	|| (msgMouseDblclickEv != null && msgMouseDblclickEv.length() > 0);
    }
    
    public String getParagraphCode(CobolFormatter formatter, 
            boolean forExceptions, String indent) {
		// Starts from the superclass paragraph and appends clicked before double-click; null goes
		// in as the exception name because this class keeps no exception field for these events.
		StringBuilder sb = new StringBuilder(
				super.getParagraphCode(formatter, forExceptions, indent));
		VelteraBeanConstants.getEventCode(formatter, msgMouseClickedEv, null/*exception*/,
				"msg-mouse-clicked", forExceptions, indent,sb);
		VelteraBeanConstants.getEventCode(formatter, msgMouseDblclickEv, null/*exception*/,
				"msg-mouse-dblclick", forExceptions, indent,sb);
		return sb.toString();
    }

    public int indexOfComponent(AbstractBeanControl child){
        return components.indexOf(child);    
    }
        
    public void setComponentAt(int index,AbstractBeanControl component){
        // An index at or beyond the count is ignored; otherwise the replaced child loses its
        // parent link before the new child takes its slot.
        if(index<getComponentCount()){
            components.elementAt(index).setParent(null);
            components.setElementAt(component,index);
            component.setParent(this);
        }
    }
        
    public float getLineToAdd(){
        return getRealLine()-0.9f;
    }
    
    public float getColToAdd(){
        return getRealColumn()-0.9f;
    }

    public float getLinePixelsToAdd(){
        // One pixel less than the frame's own value; with 40 line pixels this returns 39.
        return getLinePixels()-1f;
    }
    
    public float getColPixelsToAdd(){
        return getColumnPixels()-1f;
    }    
    
   /**
    * Tells the component and all its children the size of the cell.
    */
    public void setCellSize(final int cellWidth, final int cellHeight) {
        super.setCellSize(cellWidth, cellHeight);
        // A child that is itself an AbstractFrame runs this same loop, so the size reaches every
        // nested level.
        for (int i = 0; i < components.size(); i++) {
            components.elementAt(i).setCellSize(cellWidth, cellHeight);
        }
    }
    
    public Frame3DStyle get3DStyle() {
        return style;
    }
    
    public void set3DStyle(Frame3DStyle style) {
        this.style = style;
    }

    public AbstractBeanControl getComponentAt(int index){
        // Returns null instead of throwing when the index is at or beyond the count.
        if(index<getComponentCount())
            return components.elementAt(index);

        return null;
    }

    public int getComponentCount() {
        return components.size();
    }
    
    public void addComponent(AbstractBeanControl component){
        // -1 is outside 0..size-1, so the two-argument form appends at the end.
        addComponent(-1,component);
    }
    
    public void addComponent(int index,AbstractBeanControl component) {        
        // A component already inside a container, this one included, is removed there first, so a
        // move never leaves it listed twice; that container's removeComponent also handles its tab
        // orders.
        ComponentsContainer parent = (ComponentsContainer)component.getParent();
        if(parent!=null) {
            parent.removeComponent(component);
        }
        // The index is checked after the removal above; for children [A,B,C], addComponent(2, A)
        // sees [B,C], finds 2 not below size 2 and appends, giving [B,C,A].
        if(index>=0 && index<components.size()) {
            components.add(index,component);
        }
        else {
            components.addElement(component); 
        }
        component.setParent(this);
        // cellWidth and cellHeight are inherited fields; copying them gives a new child the same
        // cell size as this frame.
        component.setCellSize(cellWidth, cellHeight);
    }    
    
    public void removeComponent(AbstractBeanControl component) {
        removeComponent(component, true);
    }
    
    public void removeComponent(AbstractBeanControl component, boolean removeFromTab) {
        // removeElement drops the first match only and does nothing if the component is absent;
        // the parent link is cleared in both cases.
        components.removeElement(component);
        component.setParent(null);
        if (removeFromTab) {
            // Runs after the component has left the list, so only the remaining children are
            // renumbered.
            removeTabOrder(component.getTabOrder());
        }
    }
    
    public void removeAllComponents() {
        // Removes index 0 until the list is empty, passing false so no tab-order renumbering runs
        // while everything is cleared.
        while(components.size()>0) {
            removeComponent(components.elementAt(0),false);
        }
    }
    
    public AbstractBeanControl[] getComponents() {
        // A new array sized to the count; reordering or changing this array does not change the
        // child list.
        AbstractBeanControl[] bcs = new AbstractBeanControl[getComponentCount()];
        components.toArray(bcs);
        return bcs;
    }

    public void setComponents(AbstractBeanControl[] bcs){
        // Each child is appended in array order, so the array order becomes the list order, and
        // each one is detached from any previous container.
        removeAllComponents();
        for(int i=0;i<bcs.length;i++){
            addComponent(bcs[i]);
        }
    }

    public void setHeavy(boolean heavy) {
        this.heavy = heavy;
        // Setting heavy clears veryHeavy, and setVeryHeavy does the reverse; passing false leaves
        // the other flag unchanged.
        if(this.heavy) veryHeavy = false;
    }
    
    public boolean isHeavy() {
        return heavy;
    }
    
    public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public void setVeryHeavy(boolean veryHeavy) {
        this.veryHeavy = veryHeavy;
        if(this.veryHeavy) heavy = false;
    }
    
    public boolean isVeryHeavy() {
        return veryHeavy;
    }
    
    public void setRaised(boolean raised) {
        set3DStyle(new Frame3DStyle(Frame3DStyle.RAISED));
    }
    
    public boolean isRaised() {
        return get3DStyle().getValue() == Frame3DStyle.RAISED;
    }

    public void setLowered(boolean lowered) {
        set3DStyle(new Frame3DStyle(Frame3DStyle.LOWERED));
    }
    
    public boolean isLowered() {
        return get3DStyle().getValue() == Frame3DStyle.LOWERED;
    }

    public void setRimmed(boolean rimmed) {
        set3DStyle(new Frame3DStyle(Frame3DStyle.RIMMED));
    }
    
    public boolean isRimmed() {
        return get3DStyle().getValue() == Frame3DStyle.RIMMED;
    }

    public void setEngraved(boolean engraved) {
        set3DStyle(new Frame3DStyle(Frame3DStyle.ENGRAVED));
    }
    
    public boolean isEngraved() {
        return get3DStyle().getValue() == Frame3DStyle.ENGRAVED;
    }
    
    /**
     * Design-time defaults: size 20, 10 lines and the NORMAL border style.
     */
    protected void initializeComponent() {
        super.initializeComponent();
        setSize(20);
        setLines(10);
        set3DStyle(new Frame3DStyle(Frame3DStyle.NORMAL));
    }
    
    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }
    
    public boolean isAlternate() {
        return alternate;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }
    
    public boolean isFullHeight() {
        return fullHeight;
    }

    public void setFillPercent(int value) {
        fillPercent = value;
    }
    
    /**
     * Unwraps the Percentage and stores its int value through the int setter.
     */
    public void setFillPercent(Percentage value) {
        setFillPercent(value.getValue());
    }
    
    public int getFillPercent() {
        return fillPercent;
    }

    public void setTitlePosition(FrameTitlePosition value) {
        titlePosition=value;
    }
    
    public FrameTitlePosition getTitlePosition() {
        return titlePosition;
    }

    public void setFillColor(ForegroundColorType value) {
        fillColor = value;
    }
    
    public ForegroundColorType getFillColor() {
        return fillColor;
    }

    public void setFillColor2(ForegroundColorType value) {
        fillColor2 = value;
    }
    
    public ForegroundColorType getFillColor2() {
        return fillColor2;
    }
    
    public void setHighColor(ForegroundColorType value) {
        highColor = value;
    }
    
    public ForegroundColorType getHighColor() {
        return highColor;
    }

    public void setLowColor(ForegroundColorType value) {
        lowColor = value;
    }
    
    public ForegroundColorType getLowColor() {
        return lowColor;
    }
    
    public void setFillPercentVariable(String value) {
        fillPercentVar = value;
    }
    
    public String getFillPercentVariable() {
        return fillPercentVar;
    }

    public void setTitlePositionVariable(String value) {
        titlePositionVar = value;
    }
    
    public String getTitlePositionVariable() {
        return titlePositionVar;
    }
    
    public void setFillColorVariable(String value) {
        fillColorVar = value;
    }
    
    public String getFillColorVariable() {
        return fillColorVar;
    }

    public void setFillColor2Variable(String value) {
        fillColor2Var = value;
    }
    
    public String getFillColor2Variable() {
        return fillColor2Var;
    }
    
    public void setHighColorVariable(String value) {
        highColorVar = value;
    }
    
    public String getHighColorVariable() {
        return highColorVar;
    }

    public void setLowColorVariable(String value) {
        lowColorVar = value;
    }
    
    public String getLowColorVariable() {
        return lowColorVar;
    }
    
    public void setTitleVariable(String value) {
        titleVar = value;
    }
    
    public String getTitleVariable() {
        return titleVar;
    }
    
    public void setTitle(String value) {
        title = value;
    }
    
    public String getTitle() {
        return title;
    }
     
    /**
     * @see com.veltera.screenpainter.beans.AbstractBeanControl#getScreenSectionCode(com.veltera.plugins.editor.util.CobolFormatter, int, boolean, boolean, boolean)
     */
    public String getScreenSectionCode(CobolFormatter formatter,
    		int depth, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
    	StringBuilder sb = new StringBuilder(
    			super.getScreenSectionCode(formatter, depth, decimalPointComma, addQuotes, forScreenTest));
    	String indent = VelteraBeanConstants.getSpaces(depth);
		// lowered and raised both come from the one style field, and the boolean returned for
		// lowered decides whether the raised check runs at all.
		boolean b = VelteraBeanConstants.getBooleanCode(formatter,
    			isLowered(), "lowered", indent, sb);
    	if (!b) {
    		VelteraBeanConstants.getBooleanCode(formatter,
        			isRaised(), "raised", indent, sb);
    	}
    	VelteraBeanConstants.getBooleanCode(formatter,
    			heavy, "heavy", indent, sb);
    	VelteraBeanConstants.getBooleanCode(formatter,
    			veryHeavy, "very-heavy", indent, sb);
    	VelteraBeanConstants.getBooleanCode(formatter,
    			alternate, "alternate", indent, sb);
    	VelteraBeanConstants.getBooleanCode(formatter,
    			isEngraved(), "engraved", indent, sb);
    	VelteraBeanConstants.getBooleanCode(formatter,
    			isRimmed(), "rimmed", indent, sb);
    	VelteraBeanConstants.getBooleanCode(formatter,
    			fullHeight, "full-height", indent, sb);
       	VelteraBeanConstants.getBooleanCode(formatter,
        			transparent, "transparent", indent, sb);

		// Fixed output order: fill-color, fill-color2, low-color and high-color, then fill-percent
		// with default 100, title-position with default 0, and title; each call gets both the
		// variable name and the literal value.
		VelteraBeanConstants.getVariableColorCode(formatter, fillColorVar,
				fillColor, 0, "fill-color", indent, sb,
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, fillColor2Var,
				fillColor2, 0, "fill-color2", indent,
				sb, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, lowColorVar,
				lowColor, 0, "low-color", indent, sb,
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, highColorVar,
				highColor, 0, "high-color", indent, sb,
				forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, fillPercentVar,
				fillPercent, 100, "fill-percent", indent, sb,
				forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(formatter, titlePositionVar,
				titlePosition.getValue(), 0, "title-position", indent, sb,
				forScreenTest);
		VelteraBeanConstants.getVariableStringCode(formatter, titleVar,
				title, "title", indent, sb, decimalPointComma, forScreenTest);
		// Bitmap and gradient attributes come from the shared GradientManager, after all of the
		// frame's own attributes.
		gradientManager.getCode(formatter, indent, sb, forScreenTest);
		// Only a control that is not a cell editor gets the closing period line.
		if (!isCellEditor()) {
			sb.append(formatter.formatLine(indent + "."));
		}
    	return sb.toString();
    }
    
	public Vector<String> getControlNames() {
		// Names are collected depth-first: this control's own names from the superclass, then each
		// child's in list order, recursing through nested frames.
		Vector<String> v = super.getControlNames();
        for (int i = 0; i < components.size(); i++) {
        	v.addAll(components.elementAt(i).getControlNames());
        }
        return v;
	}

	public Vector<Integer> getControlIds() {
		// Same depth-first order as getControlNames, so the ids come out in the same sequence as
		// the names.
		Vector<Integer> v = super.getControlIds();
        for (int i = 0; i < components.size(); i++) {
        	v.addAll(components.elementAt(i).getControlIds());
        }
        return v;		
	}	
	
	public void updateTabOrders(AbstractBeanControl bc, int oldTabOrder) {
		// Passes a fresh array of the children to the shared helper, which works on direct
		// children only.
		VelteraBeanConstants.updateTabOrders(getComponents()/*children*/, bc, oldTabOrder);
	}

	public void removeTabOrder(int tabOrder) {
		VelteraBeanConstants.removeTabOrder(getComponents()/*children*/, tabOrder);
	}
	
	public Vector<Integer> getControlExceptionValues() {
		// Unlike names and ids, this starts empty rather than from the superclass, so only the
		// children's exception values are returned.
		Vector<Integer> v = new Vector<Integer>();		
		AbstractBeanControl[] beans = getComponents();
		for (int i = 0; i < beans.length; i++) {
			v.addAll(beans[i].getControlExceptionValues());
		}
		return v;
	}
	
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vds,
            IPcc pcc) {
		super.loadFromCbl(compiler, vds, pcc);
		IGUIControl cntrl = vds.getGuiControl();
		IScreenAttribute sa = cntrl.getSa();
		IPropElementList propl = cntrl.getControlProperties();
		Vector control_styles = cntrl.getControlStyles();
		// An empty title changes nothing; a title starting with a double quote is a literal stored
		// without its first and last characters, so "Totals" becomes Totals; anything else is
		// stored as a variable name.
		if (!sa.getTitleIDE().equals(""))
            if (sa.getTitleIDE().charAt(0) == '\"')
            	setTitle(sa.getTitleIDE().substring(1, sa.getTitleIDE().length() - 1));
            else
            	setTitleVariable(sa.getTitleIDE());
		
		//assign the default style
		set3DStyle(new Frame3DStyle(Frame3DStyle.NORMAL));
		// Style words are checked in priority order LOWERED, RIMMED, RAISED, ENGRAVED; the first
		// one present wins, and with none present the NORMAL style set above stays.
		if (control_styles.contains("LOWERED"))
			set3DStyle(new Frame3DStyle(Frame3DStyle.LOWERED));
		else if (control_styles.contains("RIMMED"))
			set3DStyle(new Frame3DStyle(Frame3DStyle.RIMMED));
		else if (control_styles.contains("RAISED"))
			set3DStyle(new Frame3DStyle(Frame3DStyle.RAISED));
		else if (control_styles.contains("ENGRAVED"))
			set3DStyle(new Frame3DStyle(Frame3DStyle.ENGRAVED));
		// These flags are independent; if both HEAVY and VERY-HEAVY are present, VERY-HEAVY is
		// applied last and clears heavy.
		if (control_styles.contains("ALTERNATE"))
			setAlternate(true);
		if (control_styles.contains("HEAVY"))
			setHeavy(true);
		if (control_styles.contains("VERY-HEAVY"))
			setVeryHeavy(true);
		if (control_styles.contains("FULL-HEIGHT"))
			setFullHeight(true);
		if (control_styles.contains("TRANSPARENT"))
			setTransparent(true);
		// Only the first value of each known key is read: a literal token is parsed as a float and
		// truncated to int, so 75.9 becomes 75; otherwise its variable name is stored. Unknown
		// keys are skipped, and a repeated key overwrites the earlier value.
		for (int i=0;i<propl.size();i++) {
			if (propl.getKey(i).equals("TITLE-POSITION"))
				if (propl.getValue(i)[0].getToken()!=null)
					setTitlePosition(new FrameTitlePosition(
							(int)PropertyDescriptorRegistry.parseFloat(
									propl.getValue(i)[0].getToken().getWord())));
				else
					setTitlePositionVariable(propl.getValue(i)[0].getVariableName().getNameIde());
			else if (propl.getKey(i).equals("HIGH-COLOR"))
				if (propl.getValue(i)[0].getToken()!=null)
					setHighColor(new ForegroundColorType(
							(int)PropertyDescriptorRegistry.parseFloat(
									propl.getValue(i)[0].getToken().getWord())));
				else
					setHighColorVariable(propl.getValue(i)[0].getVariableName().getNameIde());
			else if (propl.getKey(i).equals("LOW-COLOR"))
				if (propl.getValue(i)[0].getToken()!=null)
					setLowColor( new ForegroundColorType(
							(int)PropertyDescriptorRegistry.parseFloat(
									propl.getValue(i)[0].getToken().getWord())));
				else
					setLowColorVariable(propl.getValue(i)[0].getVariableName().getNameIde());
			else if (propl.getKey(i).equals("FILL-COLOR"))
				if (propl.getValue(i)[0].getToken()!=null)
					setFillColor(new ForegroundColorType(
							(int)PropertyDescriptorRegistry.parseFloat(
									propl.getValue(i)[0].getToken().getWord())));
				else
					setFillColorVariable(propl.getValue(i)[0].getVariableName().getNameIde());
			else if (propl.getKey(i).equals("FILL-COLOR2"))
				if (propl.getValue(i)[0].getToken()!=null)
					setFillColor2(new ForegroundColorType(
							(int)PropertyDescriptorRegistry.parseFloat(
									propl.getValue(i)[0].getToken().getWord())));
				else
					setFillColor2Variable(propl.getValue(i)[0].getVariableName().getNameIde());
			else if (propl.getKey(i).equals("FILL-PERCENT"))
				if (propl.getValue(i)[0].getToken()!=null)
					setFillPercent(
							(int)PropertyDescriptorRegistry.parseFloat(
									propl.getValue(i)[0].getToken().getWord()));
				else
					setFillPercentVariable(propl.getValue(i)[0].getVariableName().getNameIde());
		}
	}

 	public void setBackgroundBitmap(ImageType bitmap) {
		// This and each bitmap and gradient accessor below forward to the single GradientManager,
		// so getScreenSectionCode outputs whatever they set.
		gradientManager.setBitmap(bitmap);
	}

	public ImageType getBackgroundBitmap() {
		return gradientManager.getBitmap();
	}

	public void setBackgroundBitmapScale(BitmapScale bitmapScale) {
		gradientManager.setBitmapScale(bitmapScale);
	}

	public BitmapScale getBackgroundBitmapScale() {
		return gradientManager.getBitmapScale();
	}

	public void setBackgroundBitmapScaleVariable(String var) {
		gradientManager.setBitmapScaleVariable(var);
	}
	
	public String getBackgroundBitmapScaleVariable() {
		return gradientManager.getBitmapScaleVariable();
	}
	
	public GradientOrientation getGradientOrientation() {
		return gradientManager.getOrientation();
	}
	public String getGradientOrientationVariable() {
		return gradientManager.getOrientationVariable();
	}	
	
	public ForegroundColorType getGradientColor1() {
		return gradientManager.getColor1();
	}

	public ForegroundColorType getGradientColor2() {
		return gradientManager.getColor2();
	}

	public String getGradientColor1Variable() {
		return gradientManager.getColor1Variable();
	}
	
	public String getGradientColor2Variable() {
		return gradientManager.getColor2Variable();
	}	
	
	public void setGradientOrientation(GradientOrientation orientation) {
		gradientManager.setOrientation(orientation);
	}

	public void setGradientOrientationVariable(String var) {
		gradientManager.setOrientationVariable(var);
	}
	
	public void setGradientColor1(ForegroundColorType color) {
		gradientManager.setColor1(color);
	}

	public void setGradientColor2(ForegroundColorType color) {
		gradientManager.setColor2(color);
	}

	public void setGradientColor1Variable(String var) {
		gradientManager.setColor1Variable(var);
	}
	
	public void setGradientColor2Variable(String var) {
		gradientManager.setColor2Variable(var);
	}

	/**
	 * Returns the shared instance itself, so changes made through it also appear in
	 * getScreenSectionCode.
	 */
	public GradientManager getGradientManager() {
		return gradientManager;
	}

}
