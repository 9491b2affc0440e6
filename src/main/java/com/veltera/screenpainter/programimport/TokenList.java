/*
 * Keeps Token objects in order on top of PList's cursor-based navigation. Each move has a WithSep
 * variant that returns the raw element and a plain variant that also steps over tokens of kind
 * 10016. Both variants move the same shared cursor, so skipping changes where the next call
 * starts. getNext steps back once when it runs off the end after separators.
 */
package com.veltera.screenpainter.programimport;

public class TokenList extends PList implements ProjectToken {

    public void addItem(Token tok){
        super.addItemObject(tok);
    }    
    public Token getFirstWithSep(){ 
        return (Token) getFirstObject();
    }
    public Token getFirst(){ 
        Token tok = getFirstWithSep();
        // A leading separator hands off to getNext, which advances past it and any separators that
        // follow.
        if(tok != null && tok.getToknum() == SEPARATOR) {
            tok = getNext();         // compensate preempted pointer
        }
        return tok;
    }
    public Token getLastWithSep(){ 
        return (Token) getLastObject();
    }
    public Token getLast(){ 
        Token tok = getLastWithSep();
        if(tok != null && tok.getToknum() == SEPARATOR) {
            tok = getPrevious();     // compensate preempted pointer
        }
        return tok;
    }
    public Token getNextWithSep(){ 
        return (Token) getNextObject();
    }
    public Token getNext(){ 
        int toknum = 0;
        Token tok = getNextWithSep();
        // toknum keeps the kind of the last token read, so after the loop it can tell that a null
        // result came after separators.
        while(tok != null && (toknum = tok.getToknum()) == SEPARATOR) {
            tok = getNextWithSep();  // skip separator
        }
        // This step back runs through getPrevious, which itself skips separators backward.
        if(tok == null && toknum == SEPARATOR)
            getPrevious();           // compensate
        return tok;
    }
    public Token getNext(boolean sep){ 
        return sep ? getNextWithSep() : getNext();
    }
    public Token getPreviousWithSep(){ 
        return (Token) getPreviousObject();
    }
    public Token getPrevious(){ 
        Token tok = getPreviousWithSep();
        // Unlike getNext, reaching the start after separators takes no compensating step.
        while(tok != null && tok.getToknum() == SEPARATOR) {
            tok = getPreviousWithSep();  // skip separator
        }
        return tok;
    }
    public Token getPrevious(boolean sep){ 
        return sep ? getPreviousWithSep() : getPrevious();
    }
    public Token getCurrent(){ 
        return (Token) getCurrentObject();
    }
    public Token getAt(int pos){ 
        return (Token) getAtObject(pos);
    }
    public Token deleteCurrentWithSep(){ 
        return (Token) deleteCurrentObject();
    }
    public Token deleteCurrent(){ 
        Token tok = deleteCurrentWithSep();
        // The loop deletes again after each removed separator and stops only when it removes a
        // non-separator or the delete returns null; the removed separators are discarded.
        while(tok != null && tok.getToknum() == SEPARATOR) {
            tok = deleteCurrentWithSep();  // skip separator
        }
        return tok;
    }
}
