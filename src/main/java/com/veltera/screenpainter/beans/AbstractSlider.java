/*
 * Holds the design-time properties of a slider control and turns them into COBOL screen-section
 * and paragraph text. It can also fill those properties from a parsed declaration. Most numeric
 * properties come as a pair: a literal int and a String naming a variable, and both are handed to
 * VelteraBeanConstants together when code is generated. loadFromCbl fills the fields from the
 * compiler's view of a declaration. getScreenSectionCode and getParagraphCode write them out after
 * whatever AbstractInputField emits, under the same attribute names that loadFromCbl reads.
 * initializeComponent sets the starting size and line count.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractSlider extends AbstractInputField {
	private static final long serialVersionUID = 1L;
   
   /**
    * Literal numeric properties. Each one has a matching Var field below that can name a variable
    * for the same attribute, and both reach getVariableNumericCode together. All of them start at
    * 0, the same value passed as the third argument of those calls.
    */
   private int minVal;
   private int maxVal;
   private int value;
   private int pageSize;
   private int minorTickSpacing;
   private int majorTickSpacing;
   private int labelsIncrement;
   /**
    * The only property that starts true. loadFromCbl overwrites it from the HORIZONTAL style, so a
    * declaration without that style ends up false.
    */
   private boolean horizontal = true;
   private boolean inverted;
   private boolean showTicks;
   private boolean showLabels;
   private boolean transparent;
      
   /**
    * These hold variable names, read when a declaration's property gives a name instead of a
    * literal. They stay null until loadFromCbl or a setter fills them.
    */
   private String minValVar;
   private String maxValVar;
   private String valueVar;
   private String pageSizeVar;
   private String minorTickSpacingVar;
   private String majorTickSpacingVar;
   private String labelsIncrementVar;
   private String valuePicture;
   /**
    * Name of the handler for the msg-sl-thumb event. getParagraphCode passes it with a null
    * exception handler.
    */
   private String msgSlThumbEv;

	public AbstractSlider(Component parent) {
		super(parent);
	}
	
	@Override
	public void initializeComponent() {
	   // super runs first, so the size of 10 and the 2 lines set next come after, and take the
	   // place of, anything the parent's initialization set.
	   super.initializeComponent();
	   setSize(10);
	   setLines(2);
	}
	
	/*
     * "value-picture",
     */
    public void setValuePicture(String valuePicture) {
		this.valuePicture = valuePicture;
	}
    
    public String getValuePicture() {
    	return this.valuePicture;
    }
   
   /*
    *  "horizontal" :
    */
   public boolean isHorizontal() {
	   return horizontal;
   }

   public void setHorizontal(boolean horizontal) {
	   this.horizontal = horizontal;
   }

   /*
    * "min-val"
    */
   public int getMinVal() {
	   return minVal;
   }

   public void setMinVal(int minVal) {
	   this.minVal = minVal;
   }
   
   /*
    * "max-val"
    */
   public int getMaxVal() {
	   return maxVal;
   }

   public void setMaxVal(int maxVal) {
	   this.maxVal = maxVal;
   }
   
   /*
    * "page-size"
    */
   public int getPageSize() {
	   return pageSize;
   }

   public void setPageSize(int pageSize) {
	   this.pageSize = pageSize;
   }
   
   public String getMinValVariable() {
	   return minValVar;
   }

   public void setMinValVariable(String minValVar) {
	    this.minValVar = minValVar;
   }
   
   public String getMaxValVariable() {
	   return maxValVar;
   }

   public void setMaxValVariable(String maxValVar) {
	   this.maxValVar = maxValVar;
   }
   
   public String getPageSizeVariable() {
	   return pageSizeVar;
   }

   public void setPageSizeVariable(String pageSizeVar) {
	   this.pageSizeVar = pageSizeVar;
   }
   
   /*
    * "inverted"
    */
   public boolean isInverted() {
	   return inverted;
   }

   public void setInverted(boolean inverted) {
	   this.inverted = inverted;
   }
   
   /*
    * "show-ticks"
    */
   public boolean isShowTicks() {
	   return showTicks;
   }

   public void setShowTicks(boolean showTicks) {
	   this.showTicks = showTicks;
   }
	
	/*
	 * "show-labels"
	 */
   public boolean isShowLabels() {
	   return showLabels;
   }

   public void setShowLabels(boolean showLabels) {
	   this.showLabels = showLabels;
   }
   
   /*
    * "value"
    */
   public int getValue() {
	   return value;
   }

   public void setValue(int value) {
	   this.value = value;
   }
   
   public String getValueVariable() {
	   return valueVar;
   }

   public void setValueVariable(String valueVar) {
	   this.valueVar = valueVar;
   }
   
   /*
    * "minor-tick-spacing"
    */
   public int getMinorTickSpacing() {
	   return minorTickSpacing;
   }

   public void setMinorTickSpacing(int minorTickSpacing) {
	   this.minorTickSpacing = minorTickSpacing;
   }
   
   /*
    * "major-tick-spacing"
    */
   public int getMajorTickSpacing() {
	   return majorTickSpacing;
   }

   public void setMajorTickSpacing(int majorTickSpacing) {
	   this.majorTickSpacing = majorTickSpacing;
   }
   
   /*
    * "labels-increment"
    */
   public int getLabelsIncrement() {
	   return labelsIncrement;
   }

   public void setLabelsIncrement(int labelsIncrement) {
	   this.labelsIncrement = labelsIncrement;
   }
	
	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}
	
	public String getMinorTickSpacingVariable() {
	   return minorTickSpacingVar;
	}

	public void setMinorTickSpacingVariable(String minorTickSpacingVar) {
	   this.minorTickSpacingVar = minorTickSpacingVar;
	}
	
	public String getMajorTickSpacingVariable() {
	   return majorTickSpacingVar;
	}

	public void setMajorTickSpacingVariable(String majorTickSpacingVar) {
	   this.majorTickSpacingVar = majorTickSpacingVar;
	}
	
	public String getLabelsIncrementVariable() {
	   return labelsIncrementVar;
	}

	public void setLabelsIncrementVariable(String labelsIncrementVar) {
	   this.labelsIncrementVar = labelsIncrementVar;
	}
	
	public String getMsgSlThumbEv() {
		return msgSlThumbEv;
	}

	public void setMsgSlThumbEv(String msgSlThumbEv) {
		this.msgSlThumbEv = msgSlThumbEv;
	}
	
	@Override
    public String getScreenSectionCode(CobolFormatter formatter, int level, 
    		boolean decimalPointComma, boolean addQuotes, boolean forScreenTest)  {
    	// Slider attributes are appended after the parent's text in a fixed order: the four style
    	// flags, then the seven numeric properties, then transparent.
    	StringBuilder cSec = new StringBuilder(
    			super.getScreenSectionCode(formatter, level, decimalPointComma, addQuotes, forScreenTest));

    	// All attribute lines share the indentation built here from level.
    	String indString = VelteraBeanConstants.getSpaces(level);
    	//"horizontal" : 
    	VelteraBeanConstants.getBooleanCode(formatter, horizontal, "horizontal", 
    			indString, cSec);
    	//"inverted"
    	VelteraBeanConstants.getBooleanCode(formatter, inverted, "inverted", 
    			indString, cSec);
    	//"show-ticks"
    	VelteraBeanConstants.getBooleanCode(formatter, showTicks, "show-ticks", 
    			indString, cSec);
    	//"show-labels"
    	VelteraBeanConstants.getBooleanCode(formatter, showLabels, "show-labels", 
    			indString, cSec);
    	//"value"
    	VelteraBeanConstants.getVariableNumericCode(formatter, valueVar, value, 0, 
    			"value", indString, cSec, forScreenTest);
		//"min-val"
    	VelteraBeanConstants.getVariableNumericCode(formatter, minValVar, minVal, 0, 
    			"min-val", indString, cSec, forScreenTest);
    	//"max-val"
    	VelteraBeanConstants.getVariableNumericCode(formatter, maxValVar, maxVal, 0, 
    			"max-val", indString, cSec, forScreenTest);
    	//"page-size"
    	VelteraBeanConstants.getVariableNumericCode(formatter, pageSizeVar, pageSize, 0, 
    			"page-size", indString, cSec, forScreenTest);
    	//"minor-tick-spacing"
    	VelteraBeanConstants.getVariableNumericCode(formatter, minorTickSpacingVar, minorTickSpacing, 
    			0, "minor-tick-spacing", indString, cSec, forScreenTest);
    	//"major-tick-spacing"
    	VelteraBeanConstants.getVariableNumericCode(formatter, majorTickSpacingVar, majorTickSpacing, 
    			0, "major-tick-spacing", indString, cSec, forScreenTest);
    	//"labels-increment"
    	VelteraBeanConstants.getVariableNumericCode(formatter, labelsIncrementVar, labelsIncrement, 
    			0, "labels-increment", indString, cSec, forScreenTest);
    	VelteraBeanConstants.getBooleanCode(formatter, transparent, "transparent", 
    			indString, cSec);
 
    	// The closing period is added only when the slider is not a cell editor; as a cell editor
    	// the entry is returned without it.
    	if (!isCellEditor())
    		cSec.append(formatter.formatLine(indString + "."));
    	return cSec.toString();
	}
	
	@Override
    public String getParagraphCode(CobolFormatter formatter, boolean  forExceptions, String indent)  {
    	// The parent's event code comes first, and the thumb event is appended after it.
    	StringBuilder pBody = new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent));
    	VelteraBeanConstants.getEventCode(formatter, msgSlThumbEv, null, "msg-sl-thumb", 
    			forExceptions, indent, pBody);
    	return pBody.toString();
	}

	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen variable, IPcc pcc) {
		super.loadFromCbl(compiler, variable, pcc);
		// The GUI control supplies three sources here: the screen attribute for a USING variable,
		// the property list for numeric settings and the style list for flags.
		IGUIControl guiControl = variable.getGuiControl();
		IScreenAttribute sa = guiControl.getSa(); //Screen Attribute
		IPropElementList cProperties = guiControl.getControlProperties();
		Vector cStyles = guiControl.getControlStyles();
		
		// A literal VALUE is used when present, and the USING variable is looked at only when
		// there is no value token. If neither is there, both value fields keep what they held. The
		// literal goes through parseFloat and an int cast, so a fraction is dropped; for example
		// 12.7 becomes 12.
		if(variable.getValueToken() != null){
			String value = variable.getValueToken().getWord();
			this.setValue((int)PropertyDescriptorRegistry.parseFloat(value));
		} else {
			//variabile (ECG SLIDER)
			if(sa.getVUsing() != null){
				this.setValueVariable(sa.getVUsing().getNameIde());
			}
		}
		
		// Horizontal follows the HORIZONTAL style exactly, since it defaults to true. The other
		// styles are only ever switched on here, never off.
		this.setHorizontal(cStyles.contains("HORIZONTAL"));
		
		if(cStyles.contains("INVERTED")){
			this.setInverted(true);
		}
		
		if(cStyles.contains("SHOW-TICKS")){
			this.setShowTicks(true);
		}
		
		if(cStyles.contains("SHOW-LABELS")){
			this.setShowLabels(true);
		}
		
		if(cStyles.contains("TRANSPARENT")){
			this.setTransparent(true);
		}
		
			// Each property entry is matched on its upper-case key, and keys not listed here are
			// skipped. Only the first element of an entry's value array is read: a token there is
			// taken as a literal, otherwise the element's variable name is used. If a key appears
			// twice, the later entry replaces the value set by the earlier one.
			for (int i = 0; i < cProperties.size(); i++) {			
				if(cProperties.getKey(i).equals("MIN-VAL")){
					if(cProperties.getValue(i)[0].getToken() != null){
						// getAsInt yields the literal as a String, which is then parsed and cast
						// to int the same way as VALUE above.
						String minVal = cProperties.getValue(i)[0].getToken().getAsInt();
						this.setMinVal((int)PropertyDescriptorRegistry.parseFloat(minVal));
					} else {
						// With no token, the element's variable name is stored. The literal field
						// keeps whatever it held before.
						this.setMinValVariable(cProperties.getValue(i)[0].getVariableName().getNameIde());
					}
				} else if(cProperties.getKey(i).equals("MAX-VAL")){
					if(cProperties.getValue(i)[0].getToken() != null){
						String maxVal = cProperties.getValue(i)[0].getToken().getAsInt();
						this.setMaxVal((int)PropertyDescriptorRegistry.parseFloat(maxVal));
					} else {
						this.setMaxValVariable(cProperties.getValue(i)[0].getVariableName().getNameIde());					
					}
				} else if(cProperties.getKey(i).equals("PAGE-SIZE")){
					if(cProperties.getValue(i)[0].getToken() != null){
						String pageSize = cProperties.getValue(i)[0].getToken().getAsInt();
						this.setPageSize((int)PropertyDescriptorRegistry.parseFloat(pageSize));
					} else {
						this.setPageSizeVariable(cProperties.getValue(i)[0].getVariableName().getNameIde());					
					}
				} else if(cProperties.getKey(i).equals("MINOR-TICK-SPACING")){
					if(cProperties.getValue(i)[0].getToken() != null){
						String minorTickSpacing = cProperties.getValue(i)[0].getToken().getAsInt();
						this.setMinorTickSpacing((int)PropertyDescriptorRegistry.parseFloat(minorTickSpacing));
					} else {
						this.setMinorTickSpacingVariable(cProperties.getValue(i)[0].getVariableName().getNameIde());					
					}
				} else if(cProperties.getKey(i).equals("MAJOR-TICK-SPACING")){
					if(cProperties.getValue(i)[0].getToken() != null){
						String majorTickSpacing = cProperties.getValue(i)[0].getToken().getAsInt();
						this.setMajorTickSpacing((int)PropertyDescriptorRegistry.parseFloat(majorTickSpacing));
					} else {
						this.setMajorTickSpacingVariable(cProperties.getValue(i)[0].getVariableName().getNameIde());					
					}
				} else if(cProperties.getKey(i).equals("LABELS-INCREMENT")){
					// LABELS-INCREMENT is the last key handled. As with the others, each entry
					// sets either the literal field or the variable field, not both.
					if(cProperties.getValue(i)[0].getToken() != null){
						String labelsIncrement = cProperties.getValue(i)[0].getToken().getAsInt();
						this.setLabelsIncrement((int)PropertyDescriptorRegistry.parseFloat(labelsIncrement));
					} else {
						this.setLabelsIncrementVariable(cProperties.getValue(i)[0].getVariableName().getNameIde());					
					}
				} 
			}	 					
	}

}
