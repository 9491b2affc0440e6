/*
 * Builds one working-storage data item by reading tokens from a TokenManager until the item's
 * description line is reached. Each token number selects one attribute, whose value is read with
 * loadString, loadInt, loadBool or loadValue. Tokens for XFD settings first create an
 * XFDAttributes object, then copy the value into it. When the token's line changes and the
 * caller's current line (the last element of v) starts with the description marker, it reads the
 * description and any occurs-key blocks, then stops. The finished item registers itself in
 * tm.allVars, and parent items link their children into a tree with addChild.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.DataTypeDirective;
import com.veltera.screenpainter.beans.types.XFDAttributes;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WorkItem implements ProjectToken { 

	//class or work item
	private String m_strname = "FILLER";
    private String m_strname_xfd = "";
    private String m_stralias = "FILLER";
	
	private String m_strrawpic = "";
	/**
	 * These have no initializer, so getStrRawMax and getStrRawMin return null when no token set
	 * them.
	 */
	private String m_strrawmax, m_strrawmin;
	private boolean m_bname_xfd;
	private String m_strpic = "";
	private String m_strdefaultvalue = "";
	private String m_streditformat = "";
	private String m_strtrue = "";
	private String m_strfalse = "";
	private String m_strprompt = "";
	private int m_nblank ;
	private int m_ntype, m_nusage;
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
	private int m_nmax, m_nmin, m_nsize, m_nsign;
	private boolean m_bfixed;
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
     * Replaced by the description read from the marker line, then extended by any occurs-key
     * descriptions.
     */
    private StringBuilder description = new StringBuilder();
	Vector fields = new Vector();

	private TokenManager tm;
	private int m_nitemlevel;
	/**
	 * Child items in the order addChild accepted them; getLastElement walks this list.
	 */
	Vector children = new Vector();
	private WorkItem lastChild;
	private boolean isAdded;

    /**
     * Becomes true the first time any XFD token is read; until then xfda stays null.
     */
    private boolean haveXFD;
    private XFDAttributes xfda;
    
   private int m_nglobal;
   private String m_1stindex = "";
   private boolean isKeyList;
   /**
    * Occurs keys, each stored as a direction letter plus the key name plus ";".
    */
   private String keys = "";
   
	/**
	 * Leaves every field at its default; it reads no tokens and does not register the item in
	 * tm.allVars.
	 */
	public WorkItem(TokenManager tm, Errors errors){
		this.tm = tm;
	}
	
	/**
	 * Reads ahead to the next line through getTokNL and pushes that token back, so loadField
	 * starts at the same token; any failure becomes an InternalErrorException.
	 */
	public WorkItem(TokenManager tm, Errors errors, Vector v)  throws InternalErrorException {
		this.tm = tm;
		try {
			tm.getTokNL(); // check for new line after
			tm.ungetToken(); // unget it 
		}
		catch (Exception e) {
			throw new InternalErrorException("WorkItem Error " + e);
		}
		loadField(v);
	}	
	
	/**
	 * Returns true on every path that does not throw. It reads tokens until one is null or the
	 * description marker ends the item, then registers the item under its normalized name.
	 */
	boolean loadField(Vector v) throws InternalErrorException {
		int fln;
		Token tok;
		boolean bnextitem = true;

		try {
			tok = tm.getToken();
			// fln keeps the line of the previous token, so a change in line number can be detected
			// after each token.
			fln = tok.getFLN();
			while (tok != null && bnextitem) {
				// The label lets the catch handler leave the block on a recognized XFD flag, which
				// skips the warning and goes straight to the line check below.
				item: {
				try {
					switch (tok.getToknum()) {
					case M_STRNAME:
						m_strname = tm.loadString();
						break;
					case M_STRNAME_XFD :
						// Every XFD case repeats this lazy creation, so xfda exists before any
						// setter is called on it, whichever XFD token comes first.
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_strname_xfd = tm.loadString();
						xfda.setNameDirective(m_strname_xfd);
						break;
					case M_STRALIAS:
						m_stralias = tm.loadString();
						break;
					case M_STRPIC:
						m_strpic = tm.loadString();
						break;
					case M_NITEMLEVEL:
						m_nitemlevel = tm.loadInt();
						break;
					case M_NJUSTIFIED: 
						m_njustified = tm.loadInt();
						break;
					case M_BNAME_XFD: 
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_bname_xfd = tm.loadBool();
						break;
					// This token and M_STRDEFAULTVALUE write the same field, so whichever appears
					// later wins.
					case M_NSTRDEFAULTVALUE:
						m_strdefaultvalue = tm.loadValue();
						break;
					case M_STREDITFORMAT:
						m_streditformat = tm.loadString();
						break;
					case M_STRFALSE:
						m_strfalse = tm.loadValue();
						break;
					case M_BWHEN_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_bwhenxfd = tm.loadBool();
						xfda.setUseWhenDirective(m_bwhenxfd);
						break;
					case M_BDATATYPE_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_bdatatypexfd = tm.loadBool();
						xfda.setUseDataTypeDirective(m_bdatatypexfd);
						break;
					case M_BFIXED:
						m_bfixed = tm.loadBool();
						break;
					case M_NUSAGE:
						m_nusage = tm.loadInt();
						break;
					case M_STRRAWPIC:
						m_strrawpic = tm.loadString();
						break;
					case M_STRRAWMAX:
						m_strrawmax = tm.loadString();
						break;
					case M_STRRAWMIN:
						m_strrawmin = tm.loadString();
						break;
					case M_NGLOBAL:
						m_nglobal = tm.loadInt();
						break;
					case M_BREDEFINES:
						m_bredefines = tm.loadInt();
						break;
					case M_BUSEGROUP_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_busegroupxfd = tm.loadBool();
						xfda.setUseGroupDirective(m_busegroupxfd); 
						break;
					case M_STRDATEFORMAT_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_strdateformatxfd = tm.loadString();
						xfda.setDateFormat(m_strdateformatxfd);
						break;
					case M_NSIZE:
						m_nsize = tm.loadInt();
						break;
					case M_NDATATYPE_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_ndatatypexfd = tm.loadInt();
						xfda.setDataTypeDirective(new DataTypeDirective(m_ndatatypexfd));
						break;
					case M_NSIGN:
						m_nsign = tm.loadInt();
						break;
					case M_NTYPE:
						m_ntype = tm.loadInt();
						break;
					case M_BINDEXED:
						m_bindexed = tm.loadInt();
						break;
					case M_BOCCURS:
						m_boccurs = tm.loadInt();
						break;
					case M_BOCCURSKEY:
						m_boccurskey = tm.loadBool();
						break;
					case M_BVALUE:
						m_bvalue = tm.loadInt();
						break;
					// m_1stindex and m_lstindex are set by different tokens; only m_lstindex has a
					// getter.
					case M_1STINDEX:
						m_1stindex = tm.loadString();
						break;
					case M_LSTINDEX:
						m_lstindex = tm.loadString();
						break;
					// M_NREDEFINES and M_STRREDEFINES both fill m_strredefines; the later token
					// wins.
					case M_NREDEFINES:
						m_strredefines = tm.loadString();
						break;
					case M_STRRAWSIZE:
						m_strrawsize = tm.loadString();   
						break;
					case M_BCOMMENT_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
						m_bcomment = tm.loadBool();
                        xfda.setUseCommentDirective(m_bcomment);
						break;
					case M_NMAX:
						m_nmax = tm.loadInt();   
						break;
					case M_NMIN:
						m_nmin = tm.loadInt();  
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
					case M_STRCOMMENT_XFD:
						if (!haveXFD) {
                            xfda = new XFDAttributes();
                            haveXFD = true;
                        }
                        m_strcommentxfd = tm.loadString();
						// A comment text always turns the comment directive on; a later
						// M_BCOMMENT_XFD token with false would turn it off again.
						xfda.setUseCommentDirective(true);
						xfda.setCommentDirective(m_strcommentxfd); 
						break;
					case M_NSYNC:
						m_nsync = tm.loadInt();
						break;
					case M_NSPECIAL:
						m_nspecial = tm.loadInt();
						break;
					case M_NEXTERNAL:
						m_nexternal = tm.loadInt();
						break;
					case M_NCOPYFILELEVEL:
						m_strCopyL = tm.loadString();
						break;
					case M_STRCOPYFILE:
						m_strCopyF = tm.loadString();
						break;
					case M_STRCOPYENTRY:
						m_strCopyE = tm.loadString();
						break;
					case M_STRCOPYFILEPATHNAME: 
						m_strCopyP = tm.loadString();
						break;
					case M_STROCCURSDEPENDING: 
						m_stroccd = tm.loadString();
						break;
					case M_NBLANK: 
						m_nblank = tm.loadInt();
						break;
					case M_STRREDEFINES:
						m_strredefines = tm.loadString();
						break;
					case M_STRPROMPT: 
						m_strprompt = tm.loadString();
						break;
					case M_STRDEFAULTVALUE: 
						m_strdefaultvalue = tm.loadValue();
						break;
					case M_STRTRUE:
						m_strtrue = tm.loadValue();
						break;
					// Token 123 is skipped without loading a value.
					case 123:
						break;
					default:
					// An unknown token does not abort the item: the catch below logs it as a
					// warning and moves on to the next line.
					throw new InternalErrorException("Working storage item unexpected token: " + tok.getWord() + " on line " + v.lastElement() );
					}
				}
				catch (InternalErrorException e) {
					// The cases fall through. A WHEN token whose flag is false goes on to test the
					// NAME flag and then the DATATYPE flag. The first flag found true skips to the
					// next line without a warning. Any other token, or all flags false, reaches
					// the warning.
					switch (tok.getToknum()) {
					case M_BWHEN_XFD: //WHEN
						if (m_bwhenxfd) {
							tm.getTokNL();
							tm.ungetToken();
							break item;
						}
					case M_BNAME_XFD: //NAME
						if (m_bname_xfd) {
							tm.getTokNL();
							tm.ungetToken();
							break item;
						}
                    case M_NDATATYPE_XFD: //DATATYPE  
                      if (m_bdatatypexfd) {
                          tm.getTokNL();
                          tm.ungetToken();
                          break item;
                      }
                    break;
					}
					IsConsolePlugin.log(new Status(IStatus.WARNING, tm
							.getFileName(), 0, e.getMessage() + "\n" + e.getStackTrace(), null));
					// Moves past the rest of the failing line and pushes back the token found
					// there, so parsing resumes cleanly on the next line.
					tm.getTokNL();  // check for new line
					tm.ungetToken(); // unget it
				}	
				}
				// retrieve a line
				if (fln != tok.getFLN() ){
					String tot = ((StringBuilder) v.lastElement()).toString();
					String trimmedLine = tot.trim();
					// The length test of more than 33 guarantees the 34-character prefix can be
					// taken without an index error.
					if (trimmedLine.length() > 33 && trimmedLine.substring(0, 34).equalsIgnoreCase("{{@DataItem_m_strDescriptionFDITEM")) {
						description = tm.getDescr(true);
						tot = ((StringBuilder) v.lastElement()).toString();
						// eat data item occurs keys   
						while ( tot.length() > 18 && tot.substring(0, 18).equals("[DATAITEMOCCURSKEY")) {
							isKeyList = true;
							// get occurs key ascending  [ [ [...
							tok = tm.getTokNL();
							fln = tok.getFLN();
							// Direction defaults to descending ("D") and becomes "A" only when the
							// ascending flag loads as true.
							String keyop = "D";
							while (tok != null && bnextitem) {
								switch (tok.getToknum()) {
								case M_BASCENDING: // ASCENDING
									if (tm.loadBool()) keyop = "A";
									else keyop = "D";
								break;
								case M_BUNIQUE:
									tm.loadString();	
								break;	
								// Token 123 ends the key header; the loop stops without reading
								// another token.
								case 123: // [
									bnextitem = false;
								break;	
								default:
									throw new InternalErrorException("Working storage item in occurs unexpected token: " + tok.getWord() + " on line " + v.lastElement() );
								}	
							    if (bnextitem) tok = tm.getToken();
							}
							tot = ((StringBuilder) v.lastElement()).toString();
							// eat key descriptions [{{@KeyName
							if ( tot.length() > 40 && tot.substring(0, 40).equalsIgnoreCase("{{@Key_m_strDescriptionDATAITEMOCCURSKEY")) {
								description.append(tm.getDescr(true));
							}									
							// get key atom [SLKEYATOM0_DATAITEMOCCURSKEY
							tot = ((StringBuilder) v.lastElement()).toString();
							bnextitem = true;
							// Each atom line adds its NAME with the current block's direction.
							// Example: an ascending block with atoms CUST-ID and ORD-DATE makes
							// keys "ACUST-ID;AORD-DATE;".
							while ( tot.length() > 29 && tot.substring(0, 29).equals("[SLKEYATOM0_DATAITEMOCCURSKEY")) {
								// get occurs key ascending  [ [ [ 
								tok = tm.getTokNL();
								fln = tok.getFLN();
								while (tok != null && bnextitem) {
									switch (tok.getToknum()) {
									case M_STRNAME: // NAME
										String atomname = tm.loadString();	
										keys = keys + keyop + atomname + ";";
									break;	 	
									case M_BASC: // DIRECTION
										tm.loadBool();
									break;	
									// Token 91 closes the atom and is pushed back, so the next
									// read or line test sees it again.
									case 91: // End
										bnextitem = false;
										tm.ungetToken();
									break;
									default:
										throw new InternalErrorException("Working storage item in occurs unexpected token: " + tok.getWord() + " on line " + v.lastElement() );
									}	
								    if (bnextitem) tok = tm.getToken();
								}
								tot = ((StringBuilder) v.lastElement()).toString();
								// bnextitem is reset after each atom loop, so the next atom or key
								// block can loop again.
								bnextitem = true;
							}
							bnextitem = true;
						}
						// Reaching the description marker ends this item, even when no key blocks
						// followed; the outer loop exits without reading a new token.
						bnextitem = false;
					}
				}
				// Records this token's line before the next read, so the following pass can detect
				// a line change.
				fln = tok.getFLN();
				if (bnextitem) {
					tok = tm.getToken();
				}
			}
		}
		catch (InternalErrorException e) {
			// Rethrown as is, so the catch below does not wrap it a second time.
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException("Exception in WorkItem: " + e + " on line " + v.lastElement());
		}
        // The key is uppercase with "_" turned into "-": "cust_name" is stored as "CUST-NAME". A
        // later item with the same normalized name replaces this one.
        tm.allVars.put(m_strname.toUpperCase().replace('_', '-'), this);
    	// Debug output lists the parsed fields only when the TokenManager has debug on.
    	if ( tm.hasDebug()) {
	    	System.out.println("------>Working storage");
	    	System.out.println("m_strname [" +  m_strname + "]");
	    	System.out.println("m_ntype [" +  m_ntype + "]");
	    	System.out.println("m_nusage [" +  m_nusage + "]");
	    	System.out.println("m_strrawpic [" +  m_strrawpic + "]");
	    	System.out.println("m_strpic [" +  m_strpic + "]");
	    	System.out.println("m_nitemlevel [" +  m_nitemlevel + "]");
	    	System.out.println("m_njustified [" +  m_njustified + "]");
	    	System.out.println("m_strdefaultvalue [" +  m_strdefaultvalue + "]");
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

	public int getLevel() {
		return m_nitemlevel;
	}
	
	public String getPic() {
		return m_strpic;
	}
	
	/**
	 * Only a repeat of the same item right after itself is ignored; an item added again after
	 * another one is stored twice.
	 */
	public void addChild (WorkItem w) {
		if (w != lastChild) {
			this.children.add(w);
		}
		lastChild = w;
	}
	
	public String getName () {
		return m_strname ;
	}
	
	public String getRedefines () {
		return m_strredefines ;
	}
	
	/**
	 * For level 88 items the value comes from the true-value token; for all other levels it is the
	 * default value.
	 */
	public String getValue () {
		if (m_nitemlevel == 88) {
			return m_strtrue;
		}
		return m_strdefaultvalue;
	}
	
	/**
	 * Only level 88 items have a false value; any other level gives null.
	 */
	public String getFalseValue () {
		if (m_nitemlevel == 88) {
			return m_strfalse;
		}
		return null;
	}
	
	public int getUsage () {
		return m_nusage ;
	}
	
	/**
	 * Returns false only when usage is 13 or below and the picture is empty; any usage above 13
	 * counts as having a picture.
	 */
	public boolean havePic () {
		if (m_nusage <= 13 && "".equals(m_strpic)) { //TODO we need to see what is correct here
			return false;
		}
		return true;
	}
	
	public int getNSign () {
		return m_nsign ;
	}
	
	public int getNSize () {
		return m_nsize;
	}
	
	public String getStrRawPic () {
		return m_strrawpic;
	}

	public String getStrRawMax () {
		return m_strrawmax;
	}

	public String getStrRawMin () {
		return m_strrawmin;
	}

	public String getStrRawSize () {
		return m_strrawsize;
	}

	public String getStrAlias () {
		return m_stralias;
	}

	public String getStrDefaultValue () {
		return m_strdefaultvalue;
	}

	public int getNSync () {
		return m_nsync;
	}

	public int getNBlank () {
		return m_nblank;
	}

	public int getNSpecial () {
		return m_nspecial;
	}

	public int getNExternal () {
		return m_nexternal;
	}

	public int getBRedefines () {
		return m_bredefines;
	}

	public int getBValue () {
		return m_bvalue;
	}

	public int getBIndexed () {
		return m_bindexed;
	}

	public int getBOccurs () {
		return m_boccurs;
	}

	public boolean getBFixed () {
		return m_bfixed;
	}

	public int getNMax () {
		return m_nmax;
	}

	public int getNMin() {
		return m_nmin;
	}

	public int getNType () {
		return m_ntype;
	}

	public int getNJustified () {
		return m_njustified;
	}

	public String getLstIndex() {
		return m_lstindex;
	}

	public String getOccursDependingOn() {
		return m_stroccd;
	}

    public String getCopyFile() {
		return m_strCopyF;
	}

    public String getCopyFilePathName() {
		return m_strCopyP;
	}

    public String getCopyEntry() {
		return m_strCopyE;
	}

	public boolean getHaveXFD() {
		return haveXFD;
	}

	/**
	 * Returns null when haveXFD is false, because no XFD token created the attributes.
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

	public void setLevel(int level) {
		m_nitemlevel = level;		
	}
	
	public void setPic(String pic) {
		m_strpic = pic;		
	}
	
	public void setName(String name) {
		m_strname = name;
	}
	
	public void setIsAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	/**
	 * Only the exact value 1 counts as OCCURS; any other value, including 2, returns false.
	 */
	public boolean isOccurs() {
		if (m_boccurs == 1) return true;
		return false;
	}
	
	public boolean isAdded() {
		return isAdded;
	}

	public int getNGlobal () {
		return m_nglobal;
	}
	
	public boolean isOccurKeys(){
		return m_boccurskey;
	}
	
	public boolean isKeyList() {
		return isKeyList;
	}
	
	public String getKeyList() {
		return keys;
	} 

	/**
	 * Follows the last child down until it reaches a child with no children of its own, and
	 * returns that leaf. If this item has no children, Vector.lastElement throws
	 * NoSuchElementException.
	 */
	public WorkItem getLastElement(){
		if (((WorkItem)children.lastElement()).children.isEmpty()) {
			return (WorkItem)children.lastElement();
		}
		else {
			return ((WorkItem)children.lastElement()).getLastElement();
		}
	}
	
	/**
	 * Returns the item last passed to addChild, even when addChild did not store it again.
	 */
	public WorkItem getLastChild() {
		return lastChild;
	}
	
}
