/*
 * Parses the working-storage part of a token stream into a tree of WorkItem records, and can later
 * turn that tree into the screen program's variable list. The constructor finds the section
 * header, then calls loadWork and loadFields, which share the TokenManager and must run in that
 * order because each reads tokens where the previous one stopped. loadWork reads section
 * properties until the description marker line. loadFields builds the top-level fields list and
 * its children, using lastField, lastAdded and positioned as state shared across its recursive
 * calls. loadVar, called after construction, converts each top-level item through setVariable and
 * filters what reaches the variable list.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SignClause;
import com.veltera.screenpainter.beans.types.SpecialNamesClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * The token constants used unqualified below, such as WORKING_STORAGE and the M_ property codes,
 * can only come from ProjectToken, since no other supertype or static import is declared.
 */
public class WorkingAcb implements ProjectToken {
    public final String rcsid = "$Id: WorkingAcb.java,v 1.11 2009/04/23 14:58:56 devuser Exp $";
    // informazioni variabili generali
    private String m_ntype = "";
    private String m_strname = "";
    private String m_bblockrecords = "";
    private String m_brecordfixed = "";
    private String m_bstandard = "";
    /**
     * Unlike the other section properties, which are read with loadString, this one is read with
     * loadInt.
     */
    private int m_bxfdfile = 0;

    /**
     * Stays empty unless loadWork reaches the description marker line, where it is replaced by the
     * text from tm.getDescr.
     */
    private StringBuffer description = new StringBuffer();
    /**
     * Holds only top-level items in source order: groups, level 77 items, level 1 items with a
     * picture, and 78 and 66 items. Nested items hang from their parent's children instead.
     */
    private Vector fields = new Vector();
    private Errors error;
    private TokenManager tm;
    /**
     * The most recent item that is not level 88, 78 or 66, unless a 78 or 66 replaced it. Level 88
     * items attach to it, and top-level items with a picture use it as their parent.
     */
    private WorkItem lastField = null;
    /**
     * The most recent item put into fields or attached as a picture child. The constructor's final
     * check compares against it to avoid adding lastField twice.
     */
    private WorkItem lastAdded = null;
    /**
     * This is a field and not a local because an item created deep in a recursive loadFields call
     * may be returned before being placed. The call that finally places it still sees false and
     * moves the stream past that item's line.
     */
    private boolean positioned = false;
    /**
     * Text of the latest source line, refreshed after each token step in loadFields. loadWork uses
     * its own local of the same name.
     */
    private String actLin = ""; //actual line

    public WorkingAcb(TokenManager t, Errors err, Vector lines, ScreenProgram sp,
            String name) throws InternalErrorException {
        tm = t;
        error = err;
        Token tkold = null;
        Token tk = null;
        try {
            // Reads the first token, then slides the pair (tkold, tk) one token at a time, so the
            // header is found only when token 91 is directly followed by WORKING_STORAGE.
            tk = tm.getToken();
            tkold = tk;
            tk = tm.getToken();
            // cerca la sequenza "[" WORKING
            while(tk != null && (tkold.getToknum() != 91
                    || tk.getToknum() != WORKING_STORAGE)) {
                tkold = tk;
                tk = tm.getToken();
            }
            // A null token means the stream ended before the pair was found.
            if(tk == null) {
                throw new InternalErrorException(
                        "[WORKING_STORAGE] not found! on line"
                                + lines.lastElement());
            }
            tk = tm.getToken();
            // The token right after WORKING_STORAGE must be 93 to complete the header. A null or
            // any other token is reported the same way as a missing header.
            if(tk == null || tk.getToknum() != 93) {
                throw new InternalErrorException(
                        "[WORKING_STORAGE] not found! on line"
                                + lines.lastElement());
            }
        } catch(InternalErrorException e) {
            throw e;
        } catch(Exception e) {
            throw new InternalErrorException("Working Error " + e);
        }
        // loadWork stops at the description marker, and loadFields then begins reading from the
        // first [FDITEM line.
        loadWork(lines, name);
        loadFields(lines, null, name);
        // The last parsed item might not have been placed yet. It is added at top level only if it
        // is not already lastAdded or lastAdded's last child, and it is not a 78, 66 or 88 item,
        // which are placed as soon as they are read.
        if(lastField != null && lastField != lastAdded
                && (lastAdded.children.isEmpty() || lastAdded.children
                        .lastElement() != lastField)
                && lastField.getLevel() != 78 && lastField.getLevel() != 66
                && lastField.getLevel() != 88) {
            //lastfield nn ancora con level di riferimento
            fields.add(lastField);
        }
    }

    /**
     * Legge le propietà di Work
     * @param lines Vector delle righe
     * @param name nome programma x errori
     * @return true
     * @throws InternalErrorException 
     */
    boolean loadWork(Vector lines, String name) throws InternalErrorException {
        boolean inWork = true;
        StringBuffer actLin = new StringBuffer();
        int toknum, lin;
        Token tk = null;
        try {
            tk = tm.getToken();
            // lin holds the file line number of the previous token, so the marker test below runs
            // only when the stream has moved to a new line.
            lin = tk.getFLN();
            while(tk != null && inWork) {
                toknum = tk.getToknum();
                switch(toknum) {
                case M_BSTANDARD:
                    m_bstandard = tm.loadString();
                    break;
                case M_BBLOCKRECORDS:
                    m_bblockrecords = tm.loadString();
                    break;
                case M_BRECORDFIXED:
                    m_brecordfixed = tm.loadString();
                    break;
                case M_BXFDFILE:
                    m_bxfdfile = tm.loadInt();
                    break;
                case M_NTYPE:
                    m_ntype = tm.loadString();
                    break;
                case M_STRNAME:
                    m_strname = tm.loadString();
                    break;
                default:
                    // Token 123 is passed over silently. Any other unknown token is logged as a
                    // warning and its value is consumed with loadString, so the value is not read
                    // as the next property code.
                    if(toknum != 123) {
                        ConsolePlugin
                                .log(new Status(
                                        IStatus.WARNING,
                                        "com.veltera.plugins.screenpainter.VelteraScreenPainter"
                                                + name,
                                        IStatus.OK,
                                        "In WORKING_STORAGE Unexpected token:"
                                                + tk.getWord(), null));
                        tm.loadString();
                    }
                    break;
                }
                if(lin != tk.getFLN()) { //nuova riga
                    actLin = (StringBuffer) lines.lastElement();
                    // When the new current line, once trimmed, is the description marker, the
                    // description is read and the loop ends without fetching another token.
                    if(actLin.toString().trim().equals("{{@FD_m_strDescriptionWK")) { //stop
                        description = tm.getDescr(true);
                        inWork = false;
                    }
                }
                lin = tk.getFLN();
                if(inWork) tk = tm.getToken(); //next
            }
        } catch(InternalErrorException e) {
            throw e;
        } catch(Exception e) {
            throw new InternalErrorException("Exception in WorkingAcb " + e
                    + " on line" + lines.lastElement());
        }
        // Echoes the loaded properties only when the token manager has debug output turned on.
        if(tm.hasDebug()) {
            System.out.println("------>Working storage");
            System.out.println("m_ntype [" + m_ntype + "]");
            System.out.println("m_bblockrecords [" + m_bblockrecords + "]");
            System.out.println("m_brecordfixed [" + m_brecordfixed + "]");
            System.out.println("m_bstandard [" + m_bstandard + "]");
            System.out.println("m_strname [" + m_strname + "]");
            System.out.println("description [" + description + "]");
        }
        // Every path that does not throw returns true.
        return true;
    }

    /**
     * Carica il vector fields e related children, scandendo
     * i vari FDITEM
     * @param Vector lines righe del file sorgente
     * @param WorkItem parent puntatore al parent
     * @param String name nome programma x errori
     * @throws InternalErrorException
     */
    WorkItem loadFields(Vector lines, WorkItem parent, String name)
            throws InternalErrorException {
        WorkItem wi = null;
        WorkItem newWi = null;
        boolean inWork = true;
        try {
            Token tk = tm.getToken();
            actLin = ((StringBuffer) lines.lastElement()).toString();
            // The loop runs only while the current line starts with [FDITEM and is longer than
            // that prefix. A line that is exactly "[FDITEM" ends it.
            while(inWork && tk != null
                    && actLin.length() > "[FDITEM".length()
                    && actLin.substring(0, "[FDITEM".length()).equals(
                            "[FDITEM")) {
                // newWi is an item returned by a recursive call because it did not belong inside
                // that call's group. It is handled here again instead of reading a new item from
                // the stream.
                if(newWi != null) {
                    wi = newWi;
                    newWi = null;
                } else {
                    // A freshly read item has not yet had its line passed over, so positioned is
                    // cleared.
                    wi = new WorkItem(tm, error, lines);
                    positioned = false;
                    if(wi.getLevel() != 88 && wi.getLevel() != 78
                            && wi.getLevel() != 66) {
                        lastField = wi;
                    }
                }
                if(wi.getLevel() == 78) {
                    fields.add(wi);
                    // A 78 or 66 following a 77 or another item already placed replaces
                    // lastField, so that item is not added again by the constructor's final check.
                    if(lastField != null && (lastField.getLevel() == 77 || lastField == lastAdded)) {
                        lastField = wi;
                    }
                    lastAdded = wi;
                } else if(wi.getLevel() == 66) { //rename
                    fields.add(wi);
                    if(lastField != null && (lastField.getLevel() == 77 || lastField == lastAdded)) {
                        lastField = wi;
                    }
                    lastAdded = wi;
                } else if(wi.getLevel() == 88) {
                    //true/false on w
                    if(lastField != null) lastField.addChild(wi);
                } else {
                    // An item at the same or a higher level closes the current group. For example,
                    // with parent at level 5, a new level 5 item is returned, and the caller keeps
                    // it as newWi for its next pass.
                    if(parent != null && parent.getLevel() >= wi.getLevel()) { //esce
                        return wi;
                    }
                    // Level 77 items and level 1 items with a picture always belong at top level,
                    // so a nested call returns them upward until the top-level call adds them to
                    // fields.
                    if(((wi.getLevel() == 77) || (wi.getLevel() == 1 && wi.havePic()))) {
                        if(parent != null) {
                            return wi;
                        } else {
                            fields.add(wi);
                            lastAdded = wi;
                        }
                    } else if(!wi.havePic()) {
                        // An item without a picture is a group. At top level it goes into fields,
                        // and a recursive call gathers its children. Whatever item ends that call
                        // becomes newWi.
                        if(parent == null) { //fd
                            fields.add(wi);
                            lastAdded = wi;
                            newWi = loadFields(lines, wi, name);
                        } else {
                            // Nested groups attach to a parent with a lower level and then collect
                            // their own children recursively.
                            if(parent.getLevel() < wi.getLevel()) {
                                parent.addChild(wi);
                                newWi = loadFields(lines, wi, name);
                            } else if(parent.getLevel() >= wi.getLevel()) {
                                return wi;
                            }
                        }
                    } else {
                        if(parent == null) {
                            //lastfield non e' null
                            parent = lastField;
                        }
                        parent.addChild(wi);
                        lastAdded = wi;
                    }
                }
                // Moves the stream one token on and reloads the current line. If that line is the
                // closing "@}}", tm.getTokNL is used to reach the next line, so the loop test sees
                // the following item or the end of the section.
                if(!positioned) {
                    tk = tm.getToken(); //sposta su fine riga
                    actLin = ((StringBuffer) lines.lastElement()).toString();
                    if(actLin.toString().trim().equals("@}}")) {
                        tk = tm.getTokNL();
                        actLin = ((StringBuffer) lines.lastElement()).toString();
                    }
                    positioned = true;
                }
            }
            // The token that ended the item lines is pushed back, so the next reader starts with
            // it. A null result tells the caller that no item is pending.
            tm.ungetToken(); //here we can find 77 level
            return null;
        } catch(InternalErrorException e) {
            throw e;
        } catch(Exception e) {
            throw new InternalErrorException("Exception loadFields WorkingAcb "
                    + e + " on line" + lines.lastElement());
        }
    }

    /**
     * Converte le variabile Working acu in Isc e le mette
     * nella workin section di isc. Ci sono altri necessary da per variabili
     * nei singoli item (Es. redefines hanno già var come parametri.
     * redefines puntatore a var)
     * @param sp
     */
    void loadVar(ScreenProgram sp) {
        ResourceRegistry rs = sp.getResourceRegistry();
        WorkItem wi;
        VariableTypeList variableList = rs.getVariableTypeList();
        VariableType var;
        FileSection fileSec = sp.getFileSection();
        // Only top-level items are visited here, and setVariable converts each subtree
        // recursively.
        for(Enumeration e = fields.elements(); e.hasMoreElements();) {
            wi = (WorkItem) e.nextElement();
            var = setVariable(sp, wi, null);
            // do not add f-status variables that represent file status
            if((var.getName().length() <= 8
                    || ! var.getName().substring(0,8)
                            .equalsIgnoreCase("f-status")
                    || fileSec.findFDName(var.getName().substring(8,
                            var.getName().length())) < 0)
                    && ! var.getName().toUpperCase().equals("TRADITIONAL-FONT")
                    && ! var.getName().toUpperCase().equals("FIXED-FONT")
                    && ! var.getName().toUpperCase().equals("LARGE-FONT")
                    && ! var.getName().toUpperCase().equals("SMALL-FONT")
                    && ! var.getName().toUpperCase().equals("MEDIUM-FONT")
                    && ! var.getName().toUpperCase().equals("DEFAULT-FONT")
                    && tm.allVars.get(var.getName().toUpperCase()
                            .replace('_', '-')) != null) {
                variableList.addVariable(var);
            }
            // A variable named KEY-STATUS turns off key-status generation even when it was
            // filtered out of the list above.
            if(var.getName().toUpperCase().equals("KEY-STATUS")) {
                sp.setGenerateKeyStatus(false);
            }
        }
    }

    /**
     * Crea il VariableType e setta tutti gli attributi
     * @param sp ScreenProgram
     * @param wi WorkItem
     * @return VariableType
     */
    VariableType setVariable(ScreenProgram sp, WorkItem wi, VariableType parent) {
        // A font registered under the item's name turns the variable into a font handle further
        // down.
        FontType font = tm.getFont(wi.getName());
        int level = wi.getLevel();
        VariableType var = VariableType.newInstance(level);
        var.setName(wi.getName());
        var.setInLinkage(false);
        // Items whose picture is "PIC78" keep the variable's default picture.
        if(! wi.getPic().equals("PIC78"))
            var.setPicture(wi.getPic());
        var.setValue(wi.getValue());
        var.setFalseValue(wi.getFalseValue());
        var.setRedefines(wi.getRedefines());
        var.setUsage(new VariableUsage(VariableUsage
                .acuUsage2IsUsage(wi.getUsage())));
        // The usage is converted first, and a warning is only logged when the source code is above
        // 54.
        if(wi.getUsage() > 54) {
            ConsolePlugin
                    .log(new Status(
                            IStatus.WARNING,
                            "com.veltera.plugins.screenpainter.VelteraScreenPainter",
                            IStatus.OK, "In WORKING_STORAGE Unexpected usage:"
                                    + wi.getUsage() + " for variable "
                                    + wi.getName(), null));
        }
        // A font overrides the converted usage with HANDLE_OF_FONT and clears the picture, and the
        // font keeps this variable as its handle.
        if(font != null) {
            font.setHandle(var);
            var.setUsage(new VariableUsage(VariableUsage.HANDLE_OF_FONT));
            var.setPicture("");
        }
        var.setStrRawPic(wi.getStrRawPic());
        var.setStrRawMin(wi.getStrRawMin());
        var.setStrRawMax(wi.getStrRawMax());
        var.setStrAlias(wi.getStrAlias());
        var.setNType(wi.getNType());
        var.setBlankWhenZero(wi.getNBlank() != 0);
        int sn = wi.getNSpecial();
        // Source special-names indexes inside the acu2is table are mapped through it. Anything
        // else, such as -1, becomes 0.
        if(sn >= 0 && sn < SpecialNamesClause.acu2is.length)
            sn = SpecialNamesClause.acu2is[sn];
        else
            sn = 0;
        var.setSpecialNames(new SpecialNamesClause(sn));
        var.setExternal(wi.getNExternal() != 0);
        var.setBRedefines(wi.getBRedefines());
        var.setBValue(wi.getBValue());
        var.setBIndex(wi.getBIndexed());
        Utilities.setOccurs(wi, var);
        var.setBFixed(wi.getBFixed());
        var.setSynchronized(wi.getNSync() != 0);
        var.setJustified(wi.getNJustified() != 0);
        var.setLstIndex(wi.getLstIndex());
        Utilities.setCopyAttributes(wi, var);
        // aggiunta description
        var.setComment(wi.getDesc());
        var.setSign(new SignClause(wi.getNSign()));
        int i = 0;
        WorkItem child;
        // Children are converted recursively and numbered from 1 in their stored order, so the
        // numbering follows the source order.
        for(Enumeration e = wi.children.elements(); e.hasMoreElements();) {
            i++;
            child = (WorkItem) e.nextElement();
            var.addChild(i, setVariable(sp, child, var));
        }
        return var;
    }

    /**
     * Appends straight to the top-level list without the level checks loadFields applies.
     */
    void addField(WorkItem wi) {
        fields.add(wi);
    }
}
