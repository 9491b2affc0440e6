/*
 * Models an input-field control that adds a js-name, a value variable and an ntf-iwc-event handler
 * with its exception name. It writes them after the superclass's screen-section and paragraph
 * output.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;

import java.awt.Component;

public abstract class AbstractIWCPanel extends AbstractInputField {

	private static final long serialVersionUID = 1L;

	/**
	 * js-name can come from the literal jsName or from jsNameVar; value has only the variable
	 * valueVar, since no literal value is kept.
	 */
	private String jsName,jsNameVar,valueVar,ntfIwcEv, ntfIwcEx;

	public AbstractIWCPanel(Component beanInstance) {
		super(beanInstance);
	}

	protected void initializeComponent() {
		super.initializeComponent();
		// Replaces the superclass defaults with size 15 and 2 lines.
		setSize(15);
		setLines(2);
	}
	
	public String getJsName() {
		return jsName;
	}

	public void setJsName(String jsName) {
		this.jsName = jsName;
	}
	
	public String getJsNameVariable() {
		return jsNameVar;
	}

	public void setJsNameVariable(String jsNameVar) {
		this.jsNameVar = jsNameVar;
	}
	
	public String getValueVariable() {
		return valueVar;
	}

	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}	
	

    /**
     * @return The Notify when Iwc Event event.
     */
    public String getNtfIwcEventEv() {
        return ntfIwcEv;
    }
    /**
     * @param ntfIwcEventEv the ntfIwcEventEv to set
     */
    public void setNtfIwcEventEv(String ntfIwcEventEv) {
        this.ntfIwcEv = ntfIwcEventEv;
    }

    /**
     * @return The Notify when Iwc Event exception.
     */
    public String getNtfIwcEventEx() {
        return ntfIwcEx;
    }
    /**
     * @param ntfIwcEventEx the ntfIwcEventEx to set
     */
    public void setNtfIwcEventEx(String ntfIwcEventEx) {
        this.ntfIwcEx = ntfIwcEventEx;
    }

    public String getParagraphCode(CobolFormatter formatter, 
            boolean forExceptions, String indent) {
		StringBuilder sb = new StringBuilder(
				super.getParagraphCode(formatter, forExceptions, indent));

		// Unlike the frame's mouse events, this event passes its stored exception name along with
		// the handler name.
		VelteraBeanConstants.getEventCode(formatter, ntfIwcEv, ntfIwcEx /*exception*/,
				"ntf-iwc-event", forExceptions, indent,sb);
		
		return sb.toString();
    }
    
    /**
     * @see com.veltera.screenpainter.beans.AbstractBeanControl#getScreenSectionCode(com.veltera.plugins.editor.util.CobolFormatter, int, boolean, boolean, boolean)
     */
    public String getScreenSectionCode(CobolFormatter formatter,
    		int depth, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
    	StringBuilder sb = new StringBuilder(
    			super.getScreenSectionCode(formatter, depth, decimalPointComma, addQuotes, forScreenTest));
    	String indent = VelteraBeanConstants.getSpaces(depth);

		VelteraBeanConstants.getVariableStringCode(formatter, jsNameVar, jsName,
				"js-name", indent, sb, decimalPointComma, forScreenTest);	
		// A null literal is passed, so value can only come from valueVar.
		VelteraBeanConstants.getVariableStringCode(formatter, valueVar, null,
				"value", indent, sb, decimalPointComma, forScreenTest);
		// As in the frame, the closing period line is written only when the control is not a cell
		// editor.
		if (!isCellEditor()) {
			sb.append(formatter.formatLine(indent + "."));
		}
    	return sb.toString();
    }    
    
}
