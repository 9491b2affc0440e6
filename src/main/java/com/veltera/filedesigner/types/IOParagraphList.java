/*
 * List of IO paragraph slots. The no-argument constructor seeds one slot per fixed operation name,
 * while the copy constructor delegates to SettingItemList. Lookups match slot names ignoring case,
 * getParagraphNames collects the assigned paragraph names, and getNewName and getNewParName
 * produce a name not yet used among slot names or paragraph names respectively.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;

import java.util.Vector;

public class IOParagraphList extends SettingItemList {

	/**
	 * Order of this array sets the order of the slots created by the no-argument constructor.
	 */
	private static final String[]  fixedParagraphs   = {
    	IOParagraph.DECLARATIVES_NAME,
    	IOParagraph.OPEN_FILE_NAME,
    	IOParagraph.READ_FILE_KEY_IS_NAME,
    	IOParagraph.READ_FILE_NEXT_NAME,
     	IOParagraph.READ_FILE_PREVIOUS_NAME,
    	IOParagraph.WRITE_NAME,
    	IOParagraph.REWRITE_NAME,
    	IOParagraph.DELETE_FILE_RECORD_NAME,
    	IOParagraph.DELETE_FILE_NAME,
    	IOParagraph.CLOSE_FILE_NAME,
    	IOParagraph.COMMIT_NAME,
    	IOParagraph.ROLLBACK_NAME
    };
	
	
	public IOParagraphList(IOParagraphList settingList) {
        super(settingList);
    }
	public IOParagraphList(){
		setName("IO Paragraph List");
		for (int i = 0; i < fixedParagraphs.length; i++) {
		  addSetting(new IOParagraph(fixedParagraphs[i]));
		}
	}

	
	/**
	 * 
	 * @param name == setting item name
	 */
	public IOParagraph getParagraphByName(String name){	
		// Returns the first slot whose name matches ignoring case, skipping slots with no name;
		// null when none matches.
		int n = getSettingCount();
    for(int i=0; i<n; i++){
		  IOParagraph p = (IOParagraph)getSettingAt(i);
      if (p.getName() == null) {
        continue;
      }
      if(p.getName().equalsIgnoreCase(name)){
        return p;
      }
    }
		return null;
	}
	
	/**
	 * Appends to the caller's vector without clearing it and keeps duplicates; unassigned slots
	 * are skipped.
	 */
	public void getParagraphNames(Vector names){
		int n = getSettingCount();
    for(int i=0; i<n; i++){
		  IOParagraph p = (IOParagraph)getSettingAt(i);
      String nameStr = p.getParagraphName();  
      if (nameStr == null || nameStr.length() <= 0) {
        continue;
      }
      names.addElement(nameStr);
		}
	}
	
	public SettingItemList Clone() {
        return new IOParagraphList(this);
    }

	public SettingItem createNew() {
        return new IOParagraph();
    }

	public Class getType() {
        return IOParagraph.class;
    }
	
  
  public String getNewName(String name) {
    return getNewName(name, false);
  }
    
  public String getNewParName(String name) {
    return getNewName(name, true);
  }
    
  /**
   * Returns name unchanged when no entry matches it ignoring case; otherwise appends the smallest
   * counter from 0 upward that gives an unused name. For example, with paragraphs Open and Open0
   * present, Open yields Open1. Null entry names compare as empty strings, and a null name
   * argument throws at the first comparison.
   */
  private String getNewName(String name, boolean isParagraphName) {
      int n = getSettingCount();
      IOParagraph cc = null;
      for(int i=0; i<n; i++){
        IOParagraph x = (IOParagraph)getSettingAt(i);
        String s = (isParagraphName ? x.getParagraphName() : x.getName());
        if (s == null) {
          s = "";
        }
        if(name.equalsIgnoreCase(s)){
        cc = x;
        break;
      }
    }
    if(cc != null){//a paragraph with that name already exists
          int i = 0;
          // Each pass rescans every entry for the candidate; the loop ends because only n entries
          // exist, so at most n candidates can be taken.
          String tmpname = name+i;
          while(true){
            cc = null;
            for(int j=0; j<n; j++){
              IOParagraph x = (IOParagraph)getSettingAt(j);
              String s = (isParagraphName ? x.getParagraphName() : x.getName());
              if (s == null) {
                s = ""; 
              }
              if(tmpname.equalsIgnoreCase(s)){
                cc = x;
                break;
              }
            }
            if(cc == null){//no paragraph has this name, it can be used
            name = name+i;
            break;
            }
      i++;
      tmpname = name+i;
      }
    }
    return name;
  }
}
