/*
 * Holds the procedure clauses and event paragraph names of a screen-painter control that has
 * events, and turns them into generated COBOL text. Values arrive through the setters or through
 * loadFromCbl, which reads the exception, after and before procedure names from a parsed screen
 * declaration. getScreenSectionCode adds the procedure clauses after the text built by the
 * superclass. getParagraphCode adds code for six events through the shared VelteraBeanConstants
 * helper. hasEvents always returns true.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;

import java.awt.Component;

/**
 * Companion Class for all beans that have events
*/
public abstract class AbstractInputField
    extends AbstractBeanControl {
    
    private static final long serialVersionUID = 1L;

    /**
     * The first and thru names of each procedure clause; a null or empty first name means that
     * clause is not written, except that the exception clause is then handed to the shared helper.
     */
    private String exceptionProc;
    private String exceptionProcThru;
    private String beforeProc;
    private String afterProc;
    private String beforeProcThru;
    private String afterProcThru;
    
    /**
     * Event paragraph names passed as the first value to VelteraBeanConstants.getEventCode in
     * getParagraphCode.
     */
    private String msgValidateEv;
    private String cmdGotoEv;
    private String msgMenuInputEv;
    private String msgInitMenuEv;
    private String msgEndMenuEv;
    private String cmdHelpEv;

    /**
     * cmdGotoEx and cmdHelpEx are passed with their matching event names to getEventCode; otherEx
     * is only stored and returned by this class.
     */
    private String cmdGotoEx;
    private String cmdHelpEx;
    private String otherEx;
    
    /**
     * Read and written through setPopUpMenu and getPopUpMenu, whose spelling differs from this
     * field name.
     */
    private String popupMenu;

    public AbstractInputField(final Component component) {
        super(component);
    }

    public void setPopUpMenu(final String popUpMenu) {
        this.popupMenu=popUpMenu;
    }

    @Override
    public boolean hasEvents() {
        return true;
    }

    public String getPopUpMenu() {
        return popupMenu;
    }

    public String getOtherEx() {
        return otherEx;
    }

    public void setOtherEx(final String otherEx) {
        this.otherEx=otherEx;
    }

    public String getExceptionProcedure() {
        return exceptionProc;
    }

    public void setExceptionProcedure(final String proc) {
        this.exceptionProc=proc;
    }

    public String getExceptionProcedureThru() {
        return exceptionProcThru;
    }

    public void setExceptionProcedureThru(final String proc) {
        this.exceptionProcThru=proc;
    }

    public void setAfterProcedure(String afterProc) {
        this.afterProc=afterProc;
    }

    public String getAfterProcedure() {
        return afterProc;
    }

    public void setBeforeProcedure(String beforeProc) {
        this.beforeProc=beforeProc;
    }

    public String getBeforeProcedureThru() {
        return beforeProcThru;
    }

    public void setBeforeProcedureThru(final String beforeProcThru) {
        this.beforeProcThru=beforeProcThru;
    }

    public String getAfterProcedureThru() {
        return afterProcThru;
    }

    public void setAfterProcedureThru(final String afterProcThru) {
        this.afterProcThru=afterProcThru;
    }

    public String getBeforeProcedure() {
        return beforeProc;
    }

    public void setMsgInitMenuEv(final String msgInitMenuEv) {
        this.msgInitMenuEv=msgInitMenuEv;
    }

    public String getMsgInitMenuEv() {
        return msgInitMenuEv;
    }

    public void setMsgEndMenuEv(final String msgEndMenuEv) {
        this.msgEndMenuEv=msgEndMenuEv;
    }

    public String getMsgEndMenuEv() {
        return msgEndMenuEv;
    }

    public void setMsgMenuInputEv(final String msgMenuInputEv) {
        this.msgMenuInputEv=msgMenuInputEv;
    }

    public String getMsgMenuInputEv() {
        return msgMenuInputEv;
    }

    public void setMsgValidateEv(final String msgValidate) {
        this.msgValidateEv=msgValidate;
    }

    public String getMsgValidateEv() {
        return msgValidateEv;
    }

    public void setCmdGotoEv(final String cmdGotoEv) {
        this.cmdGotoEv=cmdGotoEv;
    }

    public String getCmdGotoEv() {
        return cmdGotoEv;
    }

    public void setCmdGotoEx(final String cmdGotoEx) {
        this.cmdGotoEx=cmdGotoEx;
    }

    public String getCmdGotoEx() {
        return cmdGotoEx;
    }

    public void setCmdHelpEx(final String cmdHelpEx) {
        this.cmdHelpEx=cmdHelpEx;
    }

    public String getCmdHelpEx() {
        return cmdHelpEx;
    }

    public void setCmdHelpEv(final String cmdHelpEv) {
        this.cmdHelpEv=cmdHelpEv;
    }

    public String getCmdHelpEv() {
        return cmdHelpEv;
    }

    /**
     * Returns the code for the SCREEN SECTION.
     * 
     * @param forScreenTest set to true if the exception, after and
     *            before procedure clauses are to be omitted
     * @return the code for the SCREEN SECTION.
     */
    @Override
    public String getScreenSectionCode(final CobolFormatter formatter,
    								   final int level,
    								   final boolean decimalPointComma,
    								   final boolean addQuotes,
    								   final boolean forScreenTest) {
        // The superclass output comes first, so the procedure clauses always follow the base
        // screen clauses.
        StringBuilder sb=new StringBuilder(super.getScreenSectionCode
                                           (formatter, level, decimalPointComma, addQuotes, forScreenTest));
        
        // When forScreenTest is true, no procedure clause is added and the result equals the
        // superclass text.
        if (!forScreenTest) {

	        // The indent prefixed to every clause written here depends on the level passed in.
	        String spaces=VelteraBeanConstants.getSpaces(level);
	        // The exception procedure is written by the shared helper unless it has a thru name,
	        // in which case the clause is written here in the same way as the after and before clauses.
	        if (exceptionProc!=null && exceptionProc.length()>0
	                && exceptionProcThru!=null && exceptionProcThru.length()>0) {
	            // Used only when both names are non-empty; for example, exceptionProc "P1" and
	            // exceptionProcThru "P2" give the indent plus "exception procedure P1 thru P2",
	            // passed through formatter.formatLine.
	            StringBuilder ln=new StringBuilder();
	            ln.append(spaces).append("exception procedure ").append(exceptionProc);
	            ln.append(" thru ").append(exceptionProcThru);
	            sb.append(formatter.formatLine(ln.toString()));
	        } else {
	            // Reached when either exception name is null or empty. A thru name with no first
	            // name is therefore dropped, and a first name alone is written by the helper.
	            VelteraBeanConstants.getUsernameCode(formatter, exceptionProc, "exception procedure", spaces, sb);
	        }
	        
	        // A thru name with no first name writes nothing. For example, afterProc "A1" with an
	        // empty thru gives the indent plus "after procedure A1".
	        if (afterProc!=null && afterProc.length()>0) {
	            StringBuilder ln=new StringBuilder();
	            ln.append(spaces).append("after procedure ").append(afterProc);
	            if (afterProcThru!=null && afterProcThru.length()>0) {
	                ln.append(" thru ").append(afterProcThru);
	            }
	            sb.append(formatter.formatLine(ln.toString()));
	        }
	        // Written after the after clause, so the generated order is exception, after, before.
	        // The thru part follows the same rule as the after clause.
	        if (beforeProc!=null && beforeProc.length()>0) {
	            StringBuilder ln=new StringBuilder();
	            ln.append(spaces).append("before procedure ").append(beforeProc);
	            if (beforeProcThru!=null && beforeProcThru.length()>0) {
	                ln.append(" thru ").append(beforeProcThru);
	            }
	            sb.append(formatter.formatLine(ln.toString()));
	        }
	        
        }
        return sb.toString();
    }

    /**
     * Returns the paragraph code for the bean's events.
     * 
     * @return the paragraph code for the bean's events.
     */
    @Override
    public String getParagraphCode(final CobolFormatter formatter, 
                                   final boolean forExceptions, final String indent) {
        
        // The superclass paragraph code comes first, and each getEventCode call appends to the
        // same builder.
        StringBuilder sb=new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent));
        String eventName;
        
        // The six events are appended in this fixed order: msg-validate, cmd-goto, msg-init-menu,
        // msg-end-menu, msg-menu-input, cmd-help. Only cmd-goto and cmd-help pass a second value;
        // the others pass null. The flags forExceptions and indent go unchanged to every call.
        eventName="msg-validate";
        VelteraBeanConstants.getEventCode(formatter, msgValidateEv, null, eventName, forExceptions, indent, sb);
        eventName="cmd-goto";
        VelteraBeanConstants.getEventCode(formatter, cmdGotoEv, cmdGotoEx, eventName, forExceptions, indent, sb);
        eventName="msg-init-menu";
        VelteraBeanConstants.getEventCode(formatter, msgInitMenuEv, null, eventName, forExceptions, indent, sb);
        eventName="msg-end-menu";
        VelteraBeanConstants.getEventCode(formatter, msgEndMenuEv, null, eventName, forExceptions, indent, sb);
        eventName="msg-menu-input";
        VelteraBeanConstants.getEventCode(formatter, msgMenuInputEv, null, eventName, forExceptions, indent, sb);
        eventName="cmd-help";
        VelteraBeanConstants.getEventCode(formatter, cmdHelpEv, cmdHelpEx, eventName, forExceptions, indent, sb);
        
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.veltera.screenpainter.beans.AbstractBeanControl#loadFromCbl(com.veltera.interfaces.compiler.ICompiler,
     *      com.veltera.interfaces.compiler.IVariableDeclarationScreen, com.veltera.interfaces.compiler.IPcc)
     */
    @Override
    public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen var, IPcc pcc) {
        // Lets the superclass load its attributes before the procedure names are read from the
        // same declaration.
        super.loadFromCbl(compiler, var, pcc);

        IToken install = null;
        // All three clauses are read from this one screen attribute object taken from the
        // declaration's GUI control.
        IScreenAttribute sa = var.getGuiControl().getSa();
        // The thru name (p2) is read only when the first name (p1) is present. When p1 is absent,
        // the fields are left as they were, not cleared, so values from earlier setters or loads
        // remain.
        if (null != (install = sa.getAttrEXCEPTION_p1())) {
            this.exceptionProc = install.getWord();

            if (null != (install = sa.getAttrEXCEPTION_p2())) {
                this.exceptionProcThru = install.getWord();
            }
        }

        // Same pattern as the exception clause: afterProcThru is set only when an after procedure
        // is present.
        if (null != (install = sa.getAttrAFTER_p1())) {
            this.afterProc = install.getWord();

            if (null != (install = sa.getAttrAFTER_p2())) {
                this.afterProcThru = install.getWord();
            }
        }

        // Same pattern again for the before clause, which fills beforeProc and then, if present,
        // beforeProcThru.
        if (null != (install = sa.getAttrBEFORE_p1())) {
            this.beforeProc = install.getWord();

            if (null != (install = sa.getAttrBEFORE_p2())) {
                this.beforeProcThru = install.getWord();
            }
        }

    }
    
}
