/*
 * Base class for painter controls that show a text title. It holds the title, the title variable,
 * the picture, the label offset, transparency, the no-key-letter flag, two mouse event paragraphs
 * and an orientation code. The alignment setters and the vertical flag are only staged;
 * getOrientation folds them into one code from 0 to 7 and clears them, and every isX query and the
 * screen section writer read that code. loadFromCbl fills the state from a parsed screen
 * declaration, and getScreenSectionCode and getParagraphCode write it back as COBOL. The label
 * offset shifts the component down by a percentage of the cell height.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.LabelOrientation;
import com.veltera.screenpainter.beans.types.VAlignment;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * The abstract class for all those controls which have a label (graphical text).
 */
public abstract class AbstractLabel extends AbstractBeanControl
{
	
	private static final long serialVersionUID = 1L;
	//titolo della label
    private String title;
    //offset della label dal contenitore
    private int labelOffset=20;
    /**
     * Only affects drawing through getAwtBackgroundColor; setTransparent also reapplies the colors
     * at once.
     */
    private boolean transparent;
    private boolean noKeyLetter;
	/**
	 * Staged value, like vAlignment and hAlignment: getOrientation reads it into the orientation
	 * code and then resets it to false.
	 */
	private boolean vertical;
	/**
	 * Variable names take the place of a literal label offset or title when the screen section
	 * code is generated.
	 */
	private String labelOffsVar;
	private String titleVar;	 
	private String titlePicture;
	private String formatPicture;
	//EVENTI
	private String msgMouseClickedEv; 
	private String msgMouseDblclickEv;
	/**
	 * Pending alignments; they are null again after any getOrientation call, so the getters return
	 * null once the orientation has been resolved.
	 */
	private VAlignment vAlignment;
	private HAlignment hAlignment;
	private LabelOrientation orientation = new LabelOrientation();
	
    /**
     * Default constructor
     * 
     * @param component
     *            the AWT Component
     */
    public AbstractLabel (Component component)
    {
        super (component);
    }

    /**
     * Set the mouse clicked event
     *
     * @param msgMouseClickedEv
     * 			the mouse clicked event
     */
    public void setMsgMouseClickedEv(String msgMouseClickedEv) {
		this.msgMouseClickedEv = msgMouseClickedEv;
	}

    /**
     * Get the mouse clicked event
     *
     * @return the mouse clicked event
     */
	public String getMsgMouseClickedEv() {
		return msgMouseClickedEv;
	}

	/**
     * Set the mouse double-clicked event
     *
     * @param msgMouseDblclickEv
     * 			the mouse double-clicked event
     */
	public void setMsgMouseDblclickEv(String msgMouseDblclickEv) {
		this.msgMouseDblclickEv = msgMouseDblclickEv;
	}

	/**
     * Get the mouse double-clicked event
     *
     * @return the mouse double-clicked event
     */
	public String getMsgMouseDblclickEv() {
		return msgMouseDblclickEv;
	}
    
	
	/**
	 * Modifies some more attributes depending on this control. 
	 * 
	 * @see com.veltera.screenpainter.beans.AbstractBeanControl#refreshComponent()
	 */
	@Override
	public void refreshComponent() {
		super.refreshComponent();		
		// getOrientation flushes any staged vertical flag or alignments into the code, so the
		// refreshed control reflects them.
		setOrientation(getOrientation());
	}	
	

	
    /**
     * Set the title of the control
     * 
     * @param title the title of the control
     */
    public void setTitle (String title)
    {
        this.title = title;
    }

    /**
     * Get the title of the control
     * 
     * @return the title
     */
    public String getTitle ()
    {
        return this.title;
    }
    
    public String getTitlePicture() {
		return titlePicture;
	}

	public void setTitlePicture(String titlePicture) {
		this.titlePicture = titlePicture;
	}

	public void setTop(boolean top) {
		// A false argument does nothing, and the same holds for the other boolean alignment
		// setters; only a true value stages an alignment.
		if (top) setVerticalAlignment (new VAlignment (VAlignment.TOP));
	}

	public boolean isTop() {
		// Reads the resolved code, so it also flushes staged values; codes 5, 6 and 7 are not top,
		// and every other code, including 0, is.
		switch (getOrientation().getValue()) {
			case LabelOrientation.V_CENTER:
			case LabelOrientation.V_BOTTOM_LEFT:
			case LabelOrientation.V_BOTTOM_RIGHT:
				return false;
			default:
				return true;
		}
	}

	public void setBottom(boolean bottom) {
		if (bottom) setVerticalAlignment (new VAlignment (VAlignment.BOTTOM));
	}

	/**
	 * Initializes the title and the size of a new control from its type name.
	 */
	@Override
	protected void initializeComponent () 
	{
		super.initializeComponent();
        // The size in cells follows the title: a 10-character title gives 11, and a title starting
        // with R" is then reduced by 3, giving 8.
        setTitle (VelteraBeanConstants.getTypeName (getType()));
        setLines(2f);
        if(getTitle().length() > 2)
			setSize(getTitle().length() + 1);
		if(getTitle().length() > 2 && getTitle().startsWith("R\""))
			setSize(getSize() - 3);
	}	
	
	public boolean isBottom() {
		// Only codes 6 and 7 carry the bottom keyword when the screen section is written.
		switch (getOrientation().getValue()) {
			case LabelOrientation.V_BOTTOM_LEFT:
			case LabelOrientation.V_BOTTOM_RIGHT:
				return true;
			default:
				return false;
		}
	}

	public void setRight(boolean right) {
		if (right) setHorizontalAlignment (new HAlignment (HAlignment.RIGHT));
	}

	public boolean isRight() {
		// Codes 2, 4 and 7 are the ones written with the right keyword.
		switch (getOrientation().getValue()) {
			case LabelOrientation.H_RIGHT:
			case LabelOrientation.V_TOP_RIGHT:
			case LabelOrientation.V_BOTTOM_RIGHT:
				return true;
			default:
				return false;
		}
	}

	public void setLeft(boolean left) {
		if (left) setHorizontalAlignment (new HAlignment (HAlignment.LEFT));
	}

	public boolean isLeft() {
		// Left is the fallback: codes 0, 3 and 6 have no horizontal keyword, so they report left.
		switch (getOrientation().getValue()) {
			case LabelOrientation.H_CENTER:
			case LabelOrientation.H_RIGHT:
			case LabelOrientation.V_TOP_RIGHT:
			case LabelOrientation.V_CENTER:
			case LabelOrientation.V_BOTTOM_RIGHT:
			return false;
		}
		return true;		
	}

	public void setCenter(boolean center) {
		if (center) setHorizontalAlignment (new HAlignment (HAlignment.CENTER));
	}

	public boolean isCenter() {
		// Codes 1 and 5 are the ones written with the center keyword.
		switch (getOrientation().getValue()) {
			case LabelOrientation.H_CENTER:
			case LabelOrientation.V_CENTER:
			return true;
		}
		return false;
	}



	public void setVertical(boolean vertical) {
		// Only stages the flag; isVertical reads the code that getOrientation derives from it, not
		// this field.
		this.vertical = vertical;
	}

	public boolean isVertical() {
		switch (getOrientation().getValue()) {
		case LabelOrientation.V_TOP_LEFT:
		case LabelOrientation.V_TOP_RIGHT:
		case LabelOrientation.V_CENTER:
		case LabelOrientation.V_BOTTOM_LEFT:
		case LabelOrientation.V_BOTTOM_RIGHT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Get the label's orientation. Pending vertical flag and alignments
	 * are converted into an orientation value and then cleared.
	 * @return the orientation
	 */
	public LabelOrientation getOrientation() {
		// Each flush builds the code only from the values staged since the last one, so a later
		// setRight(true) alone yields code 2 and drops an earlier vertical setting.
		if (vertical || vAlignment != null || hAlignment != null) {
			int v = (vAlignment != null) ? vAlignment.getValue() : VAlignment.NONE;
			int h = (hAlignment != null) ? hAlignment.getValue() : HAlignment.NONE;
			int o;
			// A vertical label is always code 3 to 7; centering gives 5 whatever the vertical
			// alignment is.
			if (vertical) {
				switch (h) {
				case HAlignment.CENTER:
					o = LabelOrientation.V_CENTER;
					break;
				case HAlignment.RIGHT:
					switch (v) {
					case VAlignment.BOTTOM:
						o = LabelOrientation.V_BOTTOM_RIGHT;
						break;
					default:
						o = LabelOrientation.V_TOP_RIGHT;
						break;
					}
					break;
				default:
					switch (v) {
					case VAlignment.BOTTOM:
						o = LabelOrientation.V_BOTTOM_LEFT;
						break;
					default:
						o = LabelOrientation.V_TOP_LEFT;
						break;
					}
					break;
				}
			} else {
				// Without the vertical flag, a vertical alignment of 2 still gives a vertical
				// code: right gives 4, left or unset gives 3, and center gives 5 like bottom does.
				switch (h) {
				case HAlignment.CENTER:
					switch (v) {
					case VAlignment.BOTTOM:
					case VAlignment.TOP:
						o = LabelOrientation.V_CENTER;
						break;
					default:
						o = LabelOrientation.H_CENTER;
						break;
					}
					break;
				case HAlignment.RIGHT:
					switch (v) {
					case VAlignment.BOTTOM:
						o = LabelOrientation.V_BOTTOM_RIGHT;
						break;
					case VAlignment.TOP:
						o = LabelOrientation.V_TOP_RIGHT;
						break;
					default:
						o = LabelOrientation.H_RIGHT;
						break;
					}
					break;
				default:
					switch (v) {
					case VAlignment.BOTTOM:
						o = LabelOrientation.V_BOTTOM_LEFT;
						break;
					case VAlignment.TOP:
						o = LabelOrientation.V_TOP_LEFT;
						break;
					default:
						o = LabelOrientation.H_LEFT;
						break;
					}
					break;
				}
			}
			// Clearing the staged values afterward ensures that repeated calls return the stored
			// code unchanged until a setter stages new values.
			setOrientation(new LabelOrientation(o));
			vertical = false;
			vAlignment = null;
			hAlignment = null;
		}
		return orientation;
	}

	/**
	 * Set the label orientation
	 * @param orientation the orientation
	 */
	public void setOrientation(LabelOrientation orientation) {
		this.orientation = orientation;		
	}

	public void setNoKeyLetter(boolean noKeyLetter) {
		this.noKeyLetter = noKeyLetter;
	}

	public boolean isNoKeyLetter() {
		return noKeyLetter;
	} 	

	/**
	 * Get the awt background color of the control
	 */
	@Override
	protected java.awt.Color getAwtBackgroundColor() {
		// An opaque label uses the normal color; a transparent one takes the inherited background,
		// or the default when nothing is inherited.
		if (!isTransparent())
			return super.getAwtBackgroundColor();

		// Se e' transparente:
		// torno il colore trasparente del genitore
		Color parent;
		if ((parent = getInheritedAwtBackgroundColor()) != null)
			return parent;

		//se sono il primo della gerarchia torno il colore di default
		return getDefaultAwtBackgroundColor();
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;    
		// Recomputed at once because the background color depends on the flag just set.
		intSetColor( getAwtBackgroundColor(), getAwtForegroundColor() );
	}

	public VAlignment getVerticalAlignment() {
		return vAlignment;
	}

	/**
	 * Set the vertical aligment
	 * @param aligment the value for the vertical aligment
	 */
	public void setVerticalAlignment(VAlignment aligment) {
		this.vAlignment = aligment;
	}

	public HAlignment getHorizontalAlignment() {
		return hAlignment;
	} 

	/**
	 * Set the horizontal alignment 
	 * @param aligment the value for the horizontal alignment
	 */
	public void setHorizontalAlignment(HAlignment aligment) {
		this.hAlignment = aligment;
	} 

	@Override
	public boolean isTransparent() {
		return transparent;
	}

	/**
	 * Set the offset the control's label.
	 * 
	 * @param labelOffset the offset in percentage (of the cell height)
	 */
	public void setLabelOffset(int labelOffset) {
		this.labelOffset = labelOffset;
		// Reapplies the current pixel bounds so that setBounds moves the component by the new
		// offset at once.
		setBounds((int)getColumnPixels(),(int)getLinePixels(),(int)getSizePixels(),(int)getLinesPixels());
	}

	/**
	 * Set the name of the variable used for defining the label text
	 * @param titleVar the name of the variable
	 */
	public void setTitleVariable(String titleVar) {
		this.titleVar = titleVar;
	}

	/**
	 * Get the picture formatting for the text to display
	 * @return the picture formatting string (e.g. ZZZ,ZZZ,999)
	 */
	public String getFormatPicture() {
		return formatPicture;
	}

	/**
	 * Set the picture formatting for the text to display
	 * @param formatPicture the picture formatting string (e.g. ZZZ,ZZZ,999)
	 */
	public void setFormatPicture(String formatPicture) {
		this.formatPicture = formatPicture;
	}

	/** 
	 * Get the name of the variable used for defining the label text
	 * @return the name of the variable
	 */
	public String getTitleVariable() {
		return this.titleVar;
	}

	/**
	 * Set the name of the variable containing the offset of the label from its container
	 * @param labelOffsVar the name of the variable
	 */
	public void setLabelOffsetVariable(String labelOffsVar) {
		this.labelOffsVar = labelOffsVar;
	}

	/** 
	 * Get the name of the variable containing the offset of the label from its container
	 * @return the name of the variable
	 */
	public String getLabelOffsetVariable() {
		return this.labelOffsVar;
	}

	/**
	 * Set the bounds for the control
	 * 
	 * @param x the x coordinate (left corner x)
	 * @param y the y coordinate (upper corner y)
	 * @param width the width of the control (hSize)
	 * @param height the height of the control (vSize)
	 */
	@Override
	protected void setBounds(int x, int y, int width, int height) {		
		// The offset is a percentage of the cell height, truncated to whole pixels: with a cell
		// height of 20 and the default 20, y moves down 4.
		super.setBounds(x, y + (int)(cellHeight / 100f * labelOffset), width, height);
	} 

	/**
	 * Get the offset of the control's label
	 * 
	 * @return the offset in percentage (of the cell height)
	 */
	public int getLabelOffset() {
		return labelOffset;
	}    

	/**
	 * Set the java component associated to this control
	 * 
	 * @param component the java component associated to this control
	 */
	@Override
	protected void setComponent (Component component)
	{
		super.setComponent (component);
	}
	
	//EVENTI
	@Override
	public final boolean hasEvents() {
		// Final so subclasses cannot drop the mouse paragraphs: a non-empty click or double-click
		// paragraph name counts as having events.
		return super.hasEvents() ||
			(msgMouseClickedEv != null && msgMouseClickedEv.length() > 0) ||
			(msgMouseDblclickEv != null && msgMouseDblclickEv.length() > 0);
	}

	/**
	 * Appends the code of the mouse events to the paragraph code.
	 */
	@Override
	public String getParagraphCode (CobolFormatter formatter, boolean forExceptions,String indent)
	{
		StringBuilder serCode =
			new StringBuilder (super.getParagraphCode (formatter, forExceptions, indent));	
		// Event code is appended after the superclass code, clicks first and then double-clicks.
		VelteraBeanConstants.getEventCode(formatter, msgMouseClickedEv, null, "msg-mouse-clicked", forExceptions, indent, serCode);
		VelteraBeanConstants.getEventCode(formatter, msgMouseDblclickEv, null, "msg-mouse-dblclick", forExceptions, indent, serCode);
		return serCode.toString();
	}    

	/**
	 * Appends the label attributes to the screen section code.
	 */
	@Override
	public String getScreenSectionCode (CobolFormatter formatter, int level,
		boolean decimalPointComma, boolean addQuotes, boolean forScreenTest)
	{
		StringBuilder ss = new StringBuilder (super.getScreenSectionCode (formatter,
			level, decimalPointComma, addQuotes, forScreenTest));
		String space = VelteraBeanConstants.getSpaces (level);
		//orientamento dell'etichetta
		switch (getOrientation().getValue()) {
		case LabelOrientation.H_CENTER:
			VelteraBeanConstants.getBooleanCode (formatter, true, "center", space, ss);
			break;			
		case LabelOrientation.H_RIGHT:
			VelteraBeanConstants.getBooleanCode (formatter, true, "right", space, ss);
			break;
		case LabelOrientation.V_TOP_LEFT:
			VelteraBeanConstants.getBooleanCode (formatter, true, "vertical", space, ss);
			break;
		case LabelOrientation.V_TOP_RIGHT:
			VelteraBeanConstants.getBooleanCode (formatter, true, "vertical", space, ss);
			VelteraBeanConstants.getBooleanCode (formatter, true, "right", space, ss);
			break;	
		case LabelOrientation.V_CENTER:
			VelteraBeanConstants.getBooleanCode (formatter, true, "vertical", space, ss);
			VelteraBeanConstants.getBooleanCode (formatter, true, "center", space, ss);
			break;	
		case LabelOrientation.V_BOTTOM_LEFT:
			VelteraBeanConstants.getBooleanCode (formatter, true, "vertical", space, ss);
			VelteraBeanConstants.getBooleanCode (formatter, true, "bottom", space, ss);
			break;
		case LabelOrientation.V_BOTTOM_RIGHT:
			VelteraBeanConstants.getBooleanCode (formatter, true, "vertical", space, ss);
			VelteraBeanConstants.getBooleanCode (formatter, true, "bottom", space, ss);
			VelteraBeanConstants.getBooleanCode (formatter, true, "right", space, ss);
			break;			
		default:
			break;
		}
		
		VelteraBeanConstants.getBooleanCode (formatter, this.transparent, "transparent",
			space, ss);
		VelteraBeanConstants.getBooleanCode (formatter, this.noKeyLetter, "no-key-letter",
			space, ss);
		// 20 is passed as the default, which matches the field's initial value; a set offset
		// variable takes the place of the number.
		VelteraBeanConstants.getVariableNumericCode (formatter, labelOffsVar,
			labelOffset, 20, "label-offset", space, ss, forScreenTest);
		VelteraBeanConstants.getVariableStringCode (formatter, titleVar, title, "title",
				space, ss, addQuotes, forScreenTest);
		// The period closing the entry must stay last, and it is left out for cell editors.
		VelteraBeanConstants.getPictureCode(formatter, formatPicture, space, ss);
		// Aggiunge il '.' se non e' un cell editor
		if (!isCellEditor())
			ss.append (formatter.formatLine (space + "."));
		return ss.toString ();
	}	
     
	//parsing variabili delle proprieta
	/** 
	 * @see com.veltera.screenpainter.beans.AbstractBeanControl#loadFromCbl(com.veltera.interfaces.compiler.ICompiler, com.veltera.interfaces.compiler.IVariableDeclarationScreen, com.veltera.interfaces.compiler.IPcc)
	 */
	@Override
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vDecS, IPcc pcc)
	{
		// Style parsing below only ever sets these to true, so they are reset first to avoid
		// keeping values from an earlier load.
		transparent = false;
		noKeyLetter = false;
		vertical = false;
		super.loadFromCbl(compiler, vDecS, pcc);		
		IGUIControl gControl = vDecS.getGuiControl();
		
		IScreenAttribute sa = gControl.getSa();
		IPropElementList _prop = gControl.getControlProperties();		
		
		//STILI DEL COMPONENTE	
		Vector styles = gControl.getControlStyles();
		
		//parsing del title
		setTitle("");
		// A FROM variable makes the title a variable, and its length gives the size unless an
		// explicit size was parsed.
		if (sa.getVFrom() != null)
		{
			//parsing from di un simple-display
		  setTitleVariable(sa.getVFrom().getNameIde());
		  if(sa.getExprSize() == null)
			setSize(sa.getVFrom().getVariableLength());
		}
		else
			if(sa.getFrom()!= null)
			{
				//parsing from di un display When
				if(!sa.getFrom().isResource())
				{
					// A literal FROM word loses its first character, and its last when no title
					// length is set; with a title length set, the text ends at that index. A
					// resource word is kept whole with an R prefix.
					if(sa.getTitleIDELen()>0)
			 			setTitle(sa.getFrom().getWord().substring(1,sa.getTitleIDELen()));				
				else
					setTitle(sa.getFrom().getWord().substring(1,sa.getFrom().getWord().length() - 1));
				}
				else				
					setTitle("R" + sa.getFrom().getWord());
				
				// The size is the word length minus 2, so a 7-character word gives 5.
				if(sa.getExprSize() == null)
					setSize(sa.getFrom().getWord().length() - 2);
			}	
			else		
			{
				//altrimenti preleva il titolo normalmente
				if(!sa.getTitleIDE().equals("") && sa.getTitleIDE().contains("\""))
		 			{					
		 				// Text containing a double quote is a literal, stripped of its first and
		 				// last characters when it starts with a quote; anything else is a variable
		 				// name.
		 				if(sa.getTitleIDE().charAt(0) == '\"' || sa.getTitleIDE().charAt(0) == '\'')
		 					setTitle(sa.getTitleIDE().substring(1, sa.getTitleIDE().length() - 1));
		 				else
		 					setTitle(sa.getTitleIDE());
		 			}
				else 
					{
						setTitleVariable(sa.getTitleIDE());
					}
				if(sa.getExprSize() == null)
					setSize(sa.getTitleIDELen());
			}
		//lo stile e' composto da una lista di stringhe
		//parsing delle singole voci
		if (styles.contains("TRANSPARENT")) setTransparent(true);	
		if (styles.contains("VERTICAL")) setVertical(true);
		if (styles.contains("NO-KEY-LETTER")) setNoKeyLetter(true);
		if (styles.contains("TOP")) {
			setVerticalAlignment (new VAlignment (VAlignment.TOP));
		} else if (styles.contains("BOTTOM")) {
			setVerticalAlignment (new VAlignment (VAlignment.BOTTOM));
		}
		if (styles.contains("LEFT")) {
			setHorizontalAlignment (new HAlignment (HAlignment.LEFT));
		} else if (styles.contains("RIGHT")) {
			setHorizontalAlignment (new HAlignment (HAlignment.RIGHT));
		} else if (styles.contains("CENTER")) {
			setHorizontalAlignment (new HAlignment (HAlignment.CENTER));
		}
		//PROPRIETA DELLA LABEL	
		
		for(int i=0;i<_prop.size();i++)
		{
			
			// A literal offset is parsed as a float and truncated; an unparsable value is ignored
			// and the previous offset is kept. Otherwise the offset comes from a variable.
			if(_prop.getKey(i).equals("LABEL-OFFSET"))
			{
				if(_prop.getValue(i)[0].getToken()!=null)
			        try{
			            setLabelOffset((int)PropertyDescriptorRegistry.parseFloat(_prop.getValue(i)[0].getToken().getWord()));
			        }catch(NumberFormatException ne){}
			    else
			    	setLabelOffsetVariable(_prop.getValue(i)[0].getVariableName().getNameIde());			    
			}
			
		}
		
		//ATTRIBUTI SPECIFICI  
		if(vDecS.getGuiControl().getControlStyles().contains("TRANSPARENT"))
			setTransparent(true);
		if(vDecS.getGuiControl().getControlStyles().contains("VERTICAL"))
			setVertical(true);
		if(vDecS.getGuiControl().getControlStyles().contains("NO-KEY-LETTER"))
			setNoKeyLetter(true);
		// These title attributes run last, so they override the alignment derived from the styles
		// above; for example, BOTTOM replaces TOP.
		if (vDecS.getGuiControl().getSa().hasTitleAttributeTB("BOTTOM"))
			setVerticalAlignment (new VAlignment (VAlignment.BOTTOM));
		if (vDecS.getGuiControl().getSa().hasTitleAttribute("LEFT")) {
			setHorizontalAlignment (new HAlignment (HAlignment.LEFT));
		} else if (vDecS.getGuiControl().getSa().hasTitleAttribute("RIGHT")) {
			setHorizontalAlignment (new HAlignment (HAlignment.RIGHT));
		} else if (vDecS.getGuiControl().getSa().hasTitleAttribute("CENTER")) {
			setHorizontalAlignment (new HAlignment (HAlignment.CENTER));
		}
	}
}
