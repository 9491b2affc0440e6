/*
 * Holds a paragraph name, optionally together with the compiler token it came from, and compares
 * paragraphs only by that name, ignoring case. The token constructor copies the token's word into
 * name, so getName and toString behave the same for every constructor. userParagraph is true
 * unless the two-argument constructor sets it.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.interfaces.compiler.IToken;

public class ParagraphType implements Comparable {
	private IToken tkName = null;
	private String name = null;
	private boolean userParagraph = true;
	
	public ParagraphType() {		
	}
	
	public ParagraphType(String name) {
		this.name = name;
	}
	
	public ParagraphType(String name, boolean userParagraph) {
		this.name = name;
		this.userParagraph = userParagraph;
	}
	
	public ParagraphType(IToken tkName) {
		this.tkName = tkName;	
		this.name = tkName.getWord();
		this.userParagraph = true;
	}	
		
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isUserParagraph() {		
		return userParagraph;
	}

	public String getName() {
		return name;
	}
	
	public IToken getNameTk() {
		return tkName;
	}
	
	public String toString() {
		return name;
	}
	
    /**
     * Equality follows compareTo, so "Main" and "MAIN" are equal.
     */
    public boolean equals(Object o) {
    	if(!(o instanceof ParagraphType)) return false;
        return compareTo((ParagraphType) o) == 0;
    }

    /**
     * Hashes the name case-insensitively, consistent with equals.
     */
    public int hashCode() {
    	return FontType.hashString(name);
    }

    /**
     * A null name sorts before any non-null name, and two null names compare as 0. Any other kind
     * of object counts as smaller than this one.
     */
    public int compareTo(Object o) {
        if(!(o instanceof ParagraphType)) return 1;
        ParagraphType sc = (ParagraphType) o;
        if(name != null) {
        	if(sc.name == null) return 1;
        	return name.compareToIgnoreCase(sc.name);
        } else if(sc.name != null) return -1;
        return 0;
    }
}
