/*
 * One IO paragraph slot of a file: name identifies the fixed operation the slot stands for, such
 * as Open File, while paragraphName holds the COBOL paragraph assigned to it, which may be null.
 * toString shows the paragraph name, or placeholder text when none is set.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.SettingItem;

public class IOParagraph extends SettingItem {
	
	//the names of setting items are fixed
	public static final String DECLARATIVES_NAME = "Declaratives";
	public static final String OPEN_FILE_NAME = "Open File";
	public static final String READ_FILE_KEY_IS_NAME = "Read File Key Is";
	public static final String READ_FILE_NEXT_NAME = "Read File Next";
	public static final String READ_FILE_PREVIOUS_NAME = "Read File Previous";
	public static final String WRITE_NAME = "Write";
	public static final String REWRITE_NAME = "Rewrite";
	public static final String DELETE_FILE_RECORD_NAME = "Delete File Record";
  public static final String DELETE_FILE_NAME = "Delete File";
	public static final String CLOSE_FILE_NAME = "Close File";
	public static final String COMMIT_NAME = "Commit";
	public static final String ROLLBACK_NAME = "Rollback";
	
	private String name;
  /**
   * Null until a paragraph is assigned; IOParagraphList.getParagraphNames and IOParagraphEditor
   * skip entries whose paragraph name is null or empty.
   */
  private String paragraphName;

	public IOParagraph(){
	
	}
	public IOParagraph(String name){
		setName(name);
	}

	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
  public String getParagraphName(){
		return paragraphName;
	}
	public void setParagraphName(String paragraphName){
		this.paragraphName = paragraphName;
	}
	
	
	public int getType(){
		return 0;
	}
 
  public String toString(){
  return (paragraphName != null ? paragraphName : "io paragraph");
  }
  
}
