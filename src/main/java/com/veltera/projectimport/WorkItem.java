/*
 * Reads one working-storage data item from a project-file token stream and exposes its settings
 * through getters. The parsing constructor peeks at the shared TokenManager and hands off to
 * loadField, which stores each keyword's value in a field and builds an XFDAttributes object on
 * demand from any XFD keyword. Parsing ends once the item's description section and any occurs-key
 * blocks after it have been read. The item then registers itself in tm.allVars under a normalized
 * name. Parents collect items through addChild, and level 88 items answer getValue and
 * getFalseValue from their true and false values.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.DataTypeDirective;
import com.veltera.screenpainter.beans.types.XFDAttributes;

import java.util.Vector;

/**
 * The unqualified M_ token constants in loadField are not declared here, so they come from the
 * ProjectToken interface.
 */
public class WorkItem implements ProjectToken {
	public final String rcsid =
		"$Id: WorkItem.java,v 1.11 2009/04/23 14:58:56 devuser Exp $";

	/**
	 * Stays FILLER when no M_STRNAME token appears, and that value becomes the tm.allVars key.
	 */
	private String m_strname = "FILLER";
	
	private String m_strname_xfd = "";
	private String m_stralias = "FILLER";
	private String m_strrawpic = "";
	private int m_strrawmax;
	private int m_strrawmin;
	private int m_bname_xfd;
	private String m_strpic = "";
	private String m_strdefaultvalue = "";
	private String m_streditformat = ""; // Edit Format
	private String m_strtrue = "";
	private String m_strfalse = "";
	private String m_strprompt = "";
	private int m_nblank;
	private int m_ntype;
	private int m_nusage;
	private int m_nspecial;
	private int m_nexternal;
	private int m_bredefines;
	private boolean m_bcomment;
	private int m_bvalue;
	private int m_bindexed;
	private int m_boccurs;
	private boolean m_boccurskey;
	private boolean m_bwhenxfd;
	private boolean m_busegroupxfd;
	private boolean m_bdatatypexfd;
	private int m_ndatatypexfd;
	private String m_lstindex = "";
	private String m_strredefines = "";
	private String m_strrawsize = "";
	private String m_strdateformatxfd = "";
	private String m_strcommentxfd = "";
	private int m_nmax;
	private int m_nmin;
	private int m_nsize;
	private int m_nsign;
	private int m_bfixed;
	private int m_nsync;
	private int m_njustified;
	private String m_strCopyE = "";
	private String m_strCopyF = "";
	private String m_strCopyL = "";
	private String m_strCopyP = "";
	private String m_stroccd = "";
	private String m_strtable = "";
	private String m_strwhenxfd = "";
	/**
	 * loadField replaces this buffer with the result of getDescr and then appends any occurs-key
	 * descriptions to it.
	 */
	private StringBuffer description = new StringBuffer();
	/**
	 * Shared by the package and never filled by this class.
	 */
	Vector fields = new Vector();
	private TokenManager tm;
	private int m_nitemlevel;
	Vector children = new Vector();
	/**
	 * Remembers the last argument to addChild so that a back-to-back repeat of the same item is
	 * not added twice.
	 */
	private WorkItem lastChild;
	private boolean isAdded;
	private boolean haveXFD;
	/**
	 * Remains null until the first XFD keyword creates it; haveXFD records whether that has
	 * happened.
	 */
	private XFDAttributes xfda;
	private int m_nglobal;
	private String m_1stindex = "";
	/**
	 * Set once a DATAITEMOCCURSKEY block is seen, even if that block names no key atoms.
	 */
	private boolean isKeyList;
	/**
	 * Built as direction letter + name + ";" for each key atom, for example "ACUST-ID;ANAME;".
	 */
	private String keys ="";
	
	
	/**
	 * Only binds the TokenManager and parses nothing, so every field keeps its declared default.
	 */
	public WorkItem(TokenManager t, Errors err) {
		tm = t;
	}

	public WorkItem(TokenManager t, Errors err, Vector lines)
		throws InternalErrorException {
		tm = t;

		// Reads the next token and pushes it back, so loadField's first getToken sees that same
		// token; a failure here is wrapped as an InternalErrorException.
		try {
			//look at current token;
			tm.getTokNL();
			tm.ungetToken();
		} catch (Exception e) {
			throw new InternalErrorException("WorkItem Error " + e);
		}

		loadField(lines);
	}

	/**
	 * Returns true when it finishes and throws on any unknown token. Callers can rely only on the
	 * exception, not the return value, to detect failure.
	 */
	boolean loadField(Vector lines) throws InternalErrorException {
		Token tk;
		boolean inWork = true;
		try {
			tk = tm.getToken();

			// Holds the line of the previous token. A change of line is the only point at which
			// the raw line buffer is checked for a description header.
			int lin = tk.getFLN();
			while (tk != null && inWork) {
				// token numbers of the project file keywords
				switch (tk.getToknum()) {
					// Each XFD case creates xfda on first use before writing to it, so the keyword
					// order does not matter for setting up the attributes.
					case M_BCOMMENT_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_bcomment = tm.loadBool();
						xfda.setUseCommentDirective(m_bcomment);
						break;
					case M_BDATATYPE_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_bdatatypexfd = tm.loadBool();
						xfda.setUseDataTypeDirective(m_bdatatypexfd);
						break;
					case M_BFIXED :
						m_bfixed = tm.loadInt();
						break;
					case M_BINDEXED :
						m_bindexed = tm.loadInt();
						break;
					case M_BNAME_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_bname_xfd = tm.loadInt();
						break;
					case M_BOCCURS :
						m_boccurs = tm.loadInt();
						break;
					case M_BOCCURSKEY :
						m_boccurskey = tm.loadBool();
						break;
					case M_BREDEFINES :
						m_bredefines = tm.loadInt();
						break;
					case M_BUSEGROUP_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_busegroupxfd = tm.loadBool();
						xfda.setUseGroupDirective(m_busegroupxfd);
						break;
					case M_BVALUE :
						m_bvalue = tm.loadInt();
						break;
					case M_BWHEN_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_bwhenxfd = tm.loadBool();
						xfda.setUseWhenDirective(m_bwhenxfd);
						break;
					case M_1STINDEX:
						m_1stindex = tm.loadString();
						break;
					case M_LSTINDEX:
						m_lstindex = tm.loadString();
						break;
					case M_NBLANK :
						m_nblank = tm.loadInt();
						break;
					case M_NCOPYFILELEVEL :
						m_strCopyL = tm.loadString();
						break;
					case M_NDATATYPE_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_ndatatypexfd = tm.loadInt();
						// Wraps the integer in a DataTypeDirective, and the raw number is also
						// kept in m_ndatatypexfd.
						xfda.setDataTypeDirective(new DataTypeDirective(m_ndatatypexfd));
						break;
					case M_NEXTERNAL :
						m_nexternal = tm.loadInt();
						break;
					case M_NGLOBAL :
						m_nglobal = tm.loadInt();
						break;
					case M_NITEMLEVEL :
						m_nitemlevel = tm.loadInt();
						break;
					case M_NJUSTIFIED :
						m_njustified = tm.loadInt();
						break;
					case M_NMAX :
						m_nmax = tm.loadInt();
						break;
					case M_NMIN :
						m_nmin = tm.loadInt();
						break;
					// M_NREDEFINES and M_STRREDEFINES both write m_strredefines, so whichever
					// appears later in the stream wins.
					case M_NREDEFINES :
						m_strredefines = tm.loadString();
						break;
					case M_NSIZE :
						m_nsize = tm.loadInt();
						break;
					case M_NSIGN :
						m_nsign = tm.loadInt();
						break;
					case M_NSPECIAL :
						m_nspecial = tm.loadInt();
						break;
					// Shares its field with M_STRDEFAULTVALUE, so the later of the two tokens
					// decides the default value.
					case M_NSTRDEFAULTVALUE :
						m_strdefaultvalue = tm.loadValue();
						break;
					case M_NSYNC :
						m_nsync = tm.loadInt();
						break;
					case M_NTYPE :
						m_ntype = tm.loadInt();
						break;
					case M_NUSAGE :
						m_nusage = tm.loadInt();
						break;
					case M_STRALIAS :
						m_stralias = tm.loadString();
						break;
					case M_STRCOMMENT_XFD :
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_strcommentxfd = tm.loadString();
						// Supplying comment text also switches the comment directive on. A later
						// M_BCOMMENT_XFD with false would switch it off again.
						xfda.setUseCommentDirective(true);
						xfda.setCommentDirective(m_strcommentxfd);
						break;
					case M_STRCOPYENTRY:
						m_strCopyE = tm.loadString();
						break;
					case M_STRCOPYFILE:
						m_strCopyF = tm.loadString();
						break;
					case M_STRCOPYFILEPATHNAME:
						m_strCopyP = tm.loadString();
						break;
					case M_STRDATEFORMAT_XFD:
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_strdateformatxfd = tm.loadString();
						xfda.setDateFormat(m_strdateformatxfd);
						break;
					case M_STRDEFAULTVALUE:
						m_strdefaultvalue = tm.loadValue();
						break;
					case M_STREDITFORMAT:
						m_streditformat = tm.loadString();
						break;
					case M_STRFALSE:
						m_strfalse = tm.loadValue();
						break;
					case M_STRNAME:
						m_strname = tm.loadString();
						break;
					case M_STRNAME_XFD:
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_strname_xfd = tm.loadString();
						xfda.setNameDirective(m_strname_xfd);
						break;
					case M_STROCCURSDEPENDING:
						m_stroccd = tm.loadString();
						break;
					case M_STRPIC :
						m_strpic = tm.loadString();
						break;
					case M_STRPROMPT :
						m_strprompt = tm.loadString();
						break;
					case M_STRRAWPIC:
						m_strrawpic = tm.loadString();
						break;
					case M_STRRAWMAX:
						m_strrawmax = tm.loadInt();
						break;
					case M_STRRAWMIN:
						m_strrawmin= tm.loadInt();
						break;
					case M_STRRAWSIZE:
						m_strrawsize = tm.loadString();
						break;
					case M_STRREDEFINES:
						m_strredefines = tm.loadString();
						break;
					case M_STRTRUE:
						m_strtrue = tm.loadValue();
						break;
					case M_STRWHEN_XFD:
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_strwhenxfd = tm.loadString();
						xfda.setWhenDirective(m_strwhenxfd);
						break;
					case M_STRTABLE_XFD:
						if (!haveXFD) {
							xfda = new XFDAttributes();
							haveXFD = true;
						}
						m_strtable = tm.loadString();
						xfda.setTableName(m_strtable);
						break;
					default :
						// A token numbered 123 is accepted and skipped here, while any other
						// unknown number aborts the item and reports the last raw line.
						if ( tk.getToknum() == 123) {
							break;
						}
						throw new InternalErrorException(
							"Working storage item unexpected token:"
								+ tk.getWord()
								+ " on line"
								+ lines.lastElement());
				}
				// Runs only after the read has moved to a new line, so a description header is
				// checked once per line change rather than once per token.
				if (lin != tk.getFLN()) {
					String actLin = ((StringBuffer) lines.lastElement()).toString().trim();
					// The length test keeps substring(0, 34) in range: a trimmed line of 34
					// characters passes, and one of 33 is rejected before the substring call.
					if (actLin.length() > 33 && 
						actLin.substring(0, 34).equalsIgnoreCase("{{@DataItem_m_strDescriptionFDITEM")) {
						description = tm.getDescr(true);
						actLin = ((StringBuffer) lines.lastElement()).toString();
						
						// Each DATAITEMOCCURSKEY block repeats this pass: a header of settings, an
						// optional key description, then zero or more key atoms.
						while (actLin.length() > 18 && 
							actLin.substring(0, 18).equals("[DATAITEMOCCURSKEY")) {
							
							isKeyList = true;
							// The direction defaults to D and applies to every key atom in the
							// block until M_BASCENDING changes it; true gives A.
							String typeKey = "D";
							tk = tm.getTokNL();
							lin = tk.getFLN();
							while (tk != null && inWork) {
								switch (tk.getToknum()) {
									case M_BASCENDING:
										boolean irt = tm.loadBool();
										if (irt)
											typeKey = "A";
										else
											typeKey = "D";
										break;
									case M_BUNIQUE:
										// The unique flag is consumed to keep the stream aligned,
										// but its value is dropped.
										tm.loadString();
										break;
									default :
										// Token 123 ends the key header. The break leaves only the
										// switch, and clearing inWork stops the inner loop without
										// reading another token.
										if ( tk.getToknum() == 123) {
											inWork = false;
											break;
										}
										throw new InternalErrorException(
											"Working storage item in occurs unexpected token:"
												+ tk.getWord()
												+ " on line"
												+ lines.lastElement());
								}
								if (inWork)
									tk = tm.getToken();
							}	
							
							actLin = ((StringBuffer) lines.lastElement()).toString();
							// The key description is appended to the item's description rather
							// than replacing it.
							if (actLin.length() > 40 && 
								actLin.substring(0, 40).equalsIgnoreCase("{{@Key_m_strDescriptionDATAITEMOCCURSKEY")) {
								description.append(tm.getDescr(true));
							}
							
					
							actLin = ((StringBuffer) lines.lastElement()).toString();
							// Resets inWork because the header loop cleared it, and the atom loop
							// and the outer loop both test it.
							inWork = true;
							while (actLin.length() > 29 && 
								actLin.substring(0, 29).equals("[SLKEYATOM0_DATAITEMOCCURSKEY")) {
								
								tk = tm.getTokNL();
								lin = tk.getFLN();
								while (tk != null && inWork) {
									switch (tk.getToknum()) {
										// Token 792 carries a boolean that is read and thrown
										// away.
										case 792:
											tm.loadBool();
											break;
										case M_STRNAME:
											// For example, typeKey "A" and name "CUST-ID" append
											// "ACUST-ID;" to keys.
											keys+=typeKey+tm.loadString() + ";";
											break;
										default :
											// Token 91 ends the atom and is pushed back, so the
											// next read starts at it. The raw line is then checked
											// for another atom or key header.
											if ( tk.getToknum() == 91) {
												inWork = false;
												tm.ungetToken();
												break;
											}
											throw new InternalErrorException(
												"Working storage item in occurs unexpected token:"
													+ tk.getWord()
													+ " on line"
													+ lines.lastElement());
									}
									if (inWork)
										tk = tm.getToken();
								}	
								actLin = ((StringBuffer) lines.lastElement()).toString();
								inWork = true;
							}
						}
						// Reaching the description section ends the item, so the outer loop stops
						// after this iteration.
						inWork = false;
					}					
				}
				lin = tk.getFLN();
				// Without a description header, the loop keeps reading until getToken yields null.
				if (inWork)
					tk = tm.getToken();
			}
		} catch( InternalErrorException e ) {
			// Errors already raised by this parser pass through unchanged, and any other exception
			// is wrapped with the last raw line for context.
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Exception in WorkItem:" +  e + " on line" + lines.lastElement());
		}
		// The key is upper-cased with underscores turned into hyphens; for example, "cust_name"
		// registers as "CUST-NAME". Renaming later with setName does not change this key.
		tm.allVars.put(m_strname.toUpperCase().replace('_','-'), this);
	
	
		// Dumps the parsed fields only when the TokenManager reports debug mode.
		if (tm.hasDebug()) {
			System.out.println("------>Working storage");
			System.out.println("m_strname [" + m_strname + "]");
			System.out.println("m_ntype [" + m_ntype + "]");
			System.out.println("m_nusage [" + m_nusage + "]");
			System.out.println("m_strrawpic [" + m_strrawpic + "]");
			System.out.println("m_strpic [" + m_strpic + "]");
			System.out.println("m_nitemlevel [" + m_nitemlevel + "]");
			System.out.println("m_njustified [" + m_njustified + "]");
			System.out.println("m_strdefaultvalue [" + m_strdefaultvalue + "]");
			System.out.println("m_bindexed [" + m_bindexed + "]");
			System.out.println("m_boccurs [" + m_boccurs + "]");
			System.out.println("m_lstindex [" + m_lstindex + "]");
			System.out.println("m_bredefines [" + m_bredefines + "]");
			System.out.println("m_bvalue [" + m_bvalue + "]");
			System.out.println("m_strredefines [" + m_strredefines + "]");
			System.out.println("m_strrawsize [" + m_strrawsize + "]");
			System.out.println("m_strrawmax [" + m_strrawmax + "]");
			System.out.println("m_strrawmin [" + m_strrawmin + "]");
			System.out.println("m_strtrue [" + m_strtrue + "]");
			System.out.println("m_strfalse [" + m_strfalse + "]");
			System.out.println("m_nsize [" + m_nsize + "]");
			System.out.println("m_nsign [" + m_nsign + "]");
			System.out.println("m_nmax [" + m_nmax + "]");
			System.out.println("m_nmin [" + m_nmin + "]");
			System.out.println("m_nsync [" + m_nsync + "]");
			System.out.println("m_nblank [" + m_nblank + "]");
			System.out.println("m_bfixed [" + m_bfixed + "]");
			System.out.println("m_stroccd [" + m_stroccd + "]");
			System.out.println("m_strCopyE [" + m_strCopyE + "]");
			System.out.println("m_strCopyF [" + m_strCopyF + "]");
			System.out.println("m_strCopyL [" + m_strCopyL + "]");
			System.out.println("m_strCopyP [" + m_strCopyP + "]");
			System.out.println("description [" + description + "]");
		}
		
		return true;
	}

	public int getLevel(){
		return m_nitemlevel;
	}
	public String getPic(){
		return m_strpic;
	}
	public void addChild( WorkItem wi ){
		
		// Only consecutive repeats are dropped: adding A, A, B, A leaves children A, B, A.
		if( wi != lastChild ){
			children.add( wi );
		}
		lastChild = wi;
	}
	public String getName(){
    return m_strname;
  }
	
	public String getRedefines(){
	    return m_strredefines;
	  }
	
	 public String getValue() {
		 // A level 88 item reports its true value here, and every other level reports its default
		 // value.
		 if(m_nitemlevel==88)
			 return m_strtrue;
		 else
			 return m_strdefaultvalue;
	   }
	 
	 public String getFalseValue() {
		 // Returns null for any level other than 88, so callers must check for it.
		 if(m_nitemlevel==88)
			 return m_strfalse;
		 else
			 return null;
	 }
	
	 public int getUsage() {
		    return m_nusage;
		  }
	 
	 public boolean havePic(){
		 // Returns false only when usage is 13 or less and the picture is empty; any usage above
		 // 13 counts as having a picture even with an empty m_strpic.
		 if( m_nusage <= 13 && "".equals(m_strpic) ) {
			 return false;
		 }
		 else {
			 return true;
		 }
	 }
	 
	 public int getNSign() {
		 return m_nsign;
	 }
	 public int getNSize() {
		 return m_nsize;
	 }
	 public String getStrRawPic() {
		 return m_strrawpic;
	 }
	 public int getStrRawMax(){
		 return m_strrawmax;
	 }
	
	 public int getStrRawMin() {
		 return m_strrawmin;
	 }
	 public String getStrRawSize() {
		 return m_strrawsize;
	 }
	 
	 public String getStrAlias(){
		 return m_stralias;
	 }
	 
	 public String getStrDefaultValue() {
		 return m_strdefaultvalue;
	 }
	 
	 public int getNSync(){
		 return m_nsync;
	 }
	 public int getNBlank(){
		 return m_nblank;
	 }
	 public int getNSpecial() {
		 return m_nspecial;
	 }
	 public int getNExternal() {
		 return m_nexternal;
	 }
	 public int getBRedefines() {
		 return m_bredefines;
	 }
	 public int getBValue() {
		 return m_bvalue;
	 }
	 
	 public int getBIndexed() {
		 return m_bindexed;
	 }
	 public int getBOccurs() {
		 return m_boccurs;
	 }
	 
	 public int getBFixed() {
		 return m_bfixed;
	 }
	 
	 public int getNMax() {
		 return m_nmax;
	 }
	 
	 public int getNMin() {
		 return m_nmin;
	 }
	 public int getNType() {
		 return m_ntype;
	 }
	 
	 public int getNJustified() {
		 return m_njustified;
	 }
	
	 public String getLstIndex(){
		 return m_lstindex;
	 }
	 
	 public String getOccursDependingOn() {
		 return m_stroccd;
	 }
	 
	 
	 public String getCopyFile(){
	    return m_strCopyF;
	  }

	  public String getCopyFilePathName(){
	    return m_strCopyP;
	  }

	  public String getCopyEntry(){
	    return m_strCopyE;
	  }
	  
	  public boolean getHaveXFD(){
		  return haveXFD;
	  }
	  
	  /**
	   * Returns null when no XFD keyword was parsed; check getHaveXFD first.
	   */
	  public XFDAttributes getXFDAttribues() {
		  return xfda;
	  }
	  
	  public String getDesc() {
		  return description.toString();
	  }
	  
	  public String getStrCommentXfd() {
		  return m_strcommentxfd;
	  }
	  
	  public boolean getUseCommentXFD() {
		  return m_bcomment;
	  }
	  
	  public void setLevel(int l) {
		  m_nitemlevel = l;
	  }
	  
	  public void setPic(String pic) {
		  m_strpic= pic;
	  }
	  
	  public void setName(String name) {
		  m_strname = name;
	  }
	  
	  public void setIsAdded(boolean t) {
		  isAdded = t;
	  }
	  
	  public boolean isOccurs() {
		  // Only the value 1 counts as occurs; any other stored integer gives false.
		  if (m_boccurs == 1)
			  return true;
		  else
			  return false;
	  }
	  
	  public boolean isAdded() {
		  return isAdded;
	  }
	  
	  public int getNGlobal(){
		  return m_nglobal;
	  }
	  
	  public boolean isOccurKeys() {
		  return m_boccurskey;
	  }
	  
	  public boolean isKeyList() {
		  return isKeyList;
	  }
	  
	  /**
	   * Empty unless key atoms were parsed, and each entry ends with ";" after its direction
	   * letter and name.
	   */
	  public String getKeyList(){
		  return keys;
	  }
}
