/*
 * Builds a file descriptor's SELECT settings and key list from a token stream of an imported
 * project. The constructor scans forward to a '[' marker followed by CSTOACUCOBOLSL-, then calls
 * loadSelect to copy file-level properties into the descriptor until the SELECT description line.
 * After that it loops over '[' sections, handing SLINDEX and SLPKEY sections to loadKey, which
 * collects keys into a shared KeyList. Hitting the end of the program at any stage sets isTotem
 * and, when no second format was read, a default file format.
 */
package com.veltera.projectimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.screenpainter.beans.types.Percentage;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class SelectDlt implements ProjectToken {
	public final String rcsid = "$Id: SelectDlt.java,v 1.11 2009/04/23 14:58:56 devuser Exp $";
	private int   m_ntype       = 0;
	private int   m_ndevice     = 0;
	private int   m_nformat     = 0;
	/**
	 * Starts at 999 so later code can tell whether an M_NFORMAT2 token was ever read; while it
	 * stays 999 the format is derived from m_nformat instead.
	 */
	private int   m_nformat2    = 999;
	private int   m_nlockmode   = 0;
	private int   m_naccessmode = 0;
	private int   m_nnumber     = 0;
	private int   m_ncompression     = 0;
	private boolean m_boptional  = false;
	private String m_strassignname = "";
	private String m_strfilestatus = "";
	/**
	 * Overwritten by each description read, so after a full run it holds the last one read, from
	 * the SELECT block or from a key.
	 */
	private StringBuffer description = new StringBuffer();
	private TokenManager tm;
	private FileDescriptor fileDes;
	/**
	 * Created lazily by the first loadKey call, so it stays null and is never set on the
	 * descriptor when no key section appears.
	 */
	private KeyList keys = null;
	/**
	 * True once the token stream has ended during or after parsing; callers read it through
	 * isTotem().
	 */
	private boolean isTotem = false;

	/**
	 * Constructor class with import parameters
	 */
	public SelectDlt(TokenManager t, Errors err, Vector lines,ScreenFD_SL sf, String name) throws InternalErrorException {
		super();
		int lin = 0;
		boolean inWork = true;
		fileDes = sf.getFileDescriptor();
		tm = t;
		Token tk = null;
		StringBuffer actLin = new StringBuffer();
		try {
			// get first row after select
			tk = tm.getToken();
			inWork = true;
			// Skips tokens until a '[' is immediately followed by the CSTOACUCOBOLSL- word, or
			// until the stream runs out.
			while( tk != null && inWork ) {
				// 91 = '['
				if (tk.getToknum() == 91){
	                // Reading the word after '[' consumes it, so a non-matching word is stepped
	                // past along with the bracket.
	                if ((tk = tm.getToken()) != null && 
	                		tk.getWord().toUpperCase().equals("CSTOACUCOBOLSL-"))
	                	inWork = false;
	                else
	                	tk = tm.getToken();
				}
				else
					tk = tm.getToken();
			}
			// When the marker is missing, parsing still goes on from wherever the scan stopped.
			if (inWork) {
				ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + name, 0,
						"["+"CStoAcucobolSL_"+"] not found!!",null));
			}
			else
				tm.getToken();
			// A false result means the stream ended inside the SELECT block, which is handled in
			// the else branch.
			if (loadSelect(lines,name)) {
				// get first row after END-SELECT
				inWork = true;
				// If the last collected line is already a paragraph marker, no key sections
				// follow, so the key loop is skipped.
				if (lin != tk.getFLN()) {
					actLin = (StringBuffer)lines.lastElement();
					if (actLin.toString().trim().equals("{{@PARAGRAPH:")) {
						inWork = false;
					}
				}
				tk = tm.getToken();
				while (tk != null && inWork) {
					if (tk.getToknum() == 91) {
		                // The length check guards substring(0,7); a word such as SLINDEX1 passes
		                // because only the first seven characters are compared.
		                if ((tk=tm.getToken()) != null && tk.getWord().length() > 6 &&
		                		tk.getWord().substring(0,7).toUpperCase().equals("SLINDEX")) {
		        				// loadKey returns false only on end of program; nulling tk ends
		        				// the loop and skips the final unget.
		        				if ( ! loadKey(lines,false,name) ) {
		        					tk = null;
		        					isTotem = true;
		        					// Default format when no second format was loaded; for example
		        					// m_nformat 2 gives FileFormat(3).
		        					if (m_nformat2 == 999)
		        						fileDes.setFileFormat(new FileFormat(m_nformat+1));
		        				}
		                }
		                else if (tk != null && tk.getWord().length() > 5 &&
		                		tk.getWord().substring(0,6).toUpperCase().equals("SLPKEY")) {
		        				if ( ! loadKey(lines,true,name) ) {
		        					tk = null;
		        					isTotem = true;
		        					if (m_nformat2 == 999)
		        						fileDes.setFileFormat(new FileFormat(m_nformat+1));
		        				}
		                }
		                else if (tk != null && tk.getToknum() == IO_HANDLING_CONTENT) {
							inWork = false;
							tm.ungetToken();
							tm.ungetToken();
		                }
					}
					// Checked after each token so the loop stops as soon as a paragraph marker
					// line is collected.
					if (tk != null) {
						actLin = (StringBuffer)lines.lastElement();
						if (actLin.toString().trim().equals("{{@PARAGRAPH:")) {
							inWork = false;
						}
						else
							tk = tm.getToken();
					}
				}

				// Returns the token that stopped the loop to the stream, so the next reader starts
				// on it.
				if (tk != null)
					tm.ungetToken();

				if (keys != null) {
					fileDes.setKeys(keys);
				}

			}
			else {
				// no Select defined - put in PROCEDURE DIVISION
				isTotem = true;
				// Same default format as above, applied when the SELECT block itself ran to the
				// end of the program.
				if (m_nformat2 == 999) {
					fileDes.setFileFormat(new FileFormat(m_nformat+1));
				}
			}
		}
		catch (EndOfProgramException ep) {
			isTotem = true;
			// fileDes is checked here because the exception can reach this handler before any
			// earlier line has run.
			if (m_nformat2 == 999 && fileDes != null)
				fileDes.setFileFormat(new FileFormat(m_nformat+1));
		}
		catch (InternalErrorException e) {
			// Rethrown unchanged so it is not wrapped again by the generic handler below.
			throw e;
		}
		catch (Exception e) {
			// Any other failure is wrapped together with the last collected line to locate the
			// input.
			throw new InternalErrorException("Exception in SelectDlt "+e+" on line"+lines.lastElement());
		}
	}

	/**
	 * Parses one key section that starts after its tag word, adds the key to keys, and returns
	 * false only when the stream ends; isPr chooses between primary and alternate key types.
	 */
	boolean loadKey(Vector lines,boolean isPr, String name) throws InternalErrorException {
		boolean inWork = true;
		boolean bUniq = false;
		String listItem = "";
		StringBuffer actLin = new StringBuffer();

		Key key = new Key();
		if (keys == null) {
			keys = new KeyList();
		}
		try {
			// get first row after SLINDEX
			Token tk = tm.getToken();
			// Skips the rest of the section header up to the closing ']' (token 93).
			int lin = tk.getFLN();
			// 93 = ']'
			while( tk != null && 
					tk.getToknum() != 93) {
				tk = tm.getToken();
			}
			tk = tm.getToken();
			lin = tk.getFLN();
			// Reads key properties until the line changes and the collected line starts with the
			// key description tag; the description then ends the loop.
			while( tk != null && inWork ) {
				switch( tk.getToknum() ) {
					case M_BUNIQUE:
						bUniq = tm.loadBool();
						break;
					case M_STRNAME:
						key.setName(tm.loadString() );
						break;
				    // '{' tokens are ignored silently; any other unknown token is logged and its
				    // value consumed so parsing stays aligned.
				    default: {
				    	// 123 = '{'
				    	if (tk.getToknum() != 123) {
				        	ConsolePlugin.log(
				        			new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + name, 0,
									name+": In SELECT loadKey Unexpected token:"+tk.getWord(),null)
				        	);
				        	tm.loadString();
				    	}
			        	break;
				    }
				}
				if (lin != tk.getFLN()) {
					actLin = (StringBuffer)lines.lastElement();
					if (actLin.toString().trim().startsWith("{{@Key_m_strDescription")) {
						description = tm.getDescr(true);
						inWork = false;
					}
				}
				lin = tk.getFLN();
				if (inWork)
					tk = tm.getToken();
			}
			// Uniqueness plus isPr choose one of four types, for example isPr false with bUniq
			// true gives A_KEY_UNIQUE.
			if (isPr) {
				if (bUniq) {
					key.setKeyType(new KeyType(KeyType.P_KEY_UNIQUE));
				}
				else {
					key.setKeyType(new KeyType(KeyType.P_KEY_DUPLICATES));
				}
			}
			else { //alternate
				if (bUniq) {
					key.setKeyType(new KeyType(KeyType.A_KEY_UNIQUE));
				}
				else {
					key.setKeyType(new KeyType(KeyType.A_KEY_DUPLICATES));
				}
			}
			// The key's field list is expected in an SLKEYATOM section right after the key
			// properties.
			tk = tm.getToken();
			inWork = true;
			if (tk != null && tk.getToknum() == 91) {
				// Length above 8 guards substring(0,9), which compares only the SLKEYATOM prefix.
				if ((tk=tm.getToken()) != null && tk.getWord().length() > 8 &&
						tk.getWord().toUpperCase().substring(0,9).equals("SLKEYATOM")) {
						tk = tm.getToken();
						while( tk != null && 
								tk.getToknum() != 93) {
							tk = tm.getToken();
						}
						tk = tm.getToken();
						inWork = true;
						// Collects each M_STRNAME value of consecutive SLKEYATOM sections into one
						// comma-separated list, for example A then B gives "A,B".
						while( tk != null && inWork ) {
							switch( tk.getToknum() ) {
								case M_STRNAME:
									// The comma is added only between names, never before the
									// first.
									if (!listItem.equals(""))
										listItem += ",";
									listItem += tm.loadString();
									break;
								default:
									if (tk.getToknum() != 91) {
								    	ConsolePlugin.log(
						    	        	new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + name, 0,
						    	        			name+": In SELECT loadATOM Unexpected token:"+tk.getWord(),null)
						    	        );
										tm.loadString();
										break;
									}
									if (tk.getToknum() == 91) {
										// A further SLKEYATOM section continues the list after
										// consuming the token following its tag word.
										if ((tk=tm.getToken()) != null && tk.getWord().toUpperCase().startsWith("SLKEYATOM")) {
											tm.getToken();
											break;
										}
										inWork = false;
										// Any other section ends the list; the '[' and its word
										// are pushed back so the caller's loop sees them.
										tm.ungetToken();
										tm.ungetToken();
									}
									break;
							}
							lin = tk.getFLN();
							if (inWork)
								tk = tm.getToken();
						}
						key.setFieldNameList(listItem);
				}
			    else {
		        	ConsolePlugin.log(
		        			new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + name, 0,
							name+": In SELECT loadKey expected SLKEYATOM found:"+tk.getWord(),null)
		        	);
		        	tm.loadString();
			    }
			}
			else {
	        	ConsolePlugin.log(
	        			new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + name, 0,
						name+": In SELECT loadKey expected SLKEYATOM found:"+tk.getWord(),null)
	        	);
	        	tm.loadString();
			}
			// The key is added even when its atom section was missing, with no field list set.
			keys.addSetting(key);
		}
		catch (EndOfProgramException ep) {
			// On end of program the partly read key is still stored with whatever atom names were
			// collected.
			if (key != null) {
				key.setFieldNameList(listItem);
				keys.addSetting(key);
			}
			return false;
		}
		catch (InternalErrorException e) {
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException("Exception in SelectDlt "+e+" on line"+lines.lastElement());
		}
		return true;
	}

	/**
	 * Copies SELECT properties from tokens into fileDes until the SELECT description line is
	 * reached, returning false only when the stream ends first.
	 */
	boolean loadSelect(Vector lines, String name) throws InternalErrorException {
		boolean inWork = true;
		StringBuffer actLin = new StringBuffer();

		try {
			Token tk = tm.getToken();
			int lin = tk.getFLN();
			while( tk != null && inWork ) {
				switch( tk.getToknum() ) {
				    case M_STRASSIGNTONAME:
				        m_strassignname = tm.loadValue();
				        fileDes.setAssignName(m_strassignname);
				        break;

				    case M_STRRELKEYNAME: 
				        fileDes.setKeyName(tm.loadString());
				        break;
				        
				    case M_STRFILESTATUS:
				        m_strfilestatus = tm.loadString();
				        fileDes.setFileStatusName(m_strfilestatus);
				        break;

				    case M_NLOCKMODE:
				        m_nlockmode           = tm.loadInt();
				        fileDes.setLockMode(new LockMode(m_nlockmode));
				        break;

				    case M_BOPTIONAL:
				        m_boptional           = tm.loadBool();
				        fileDes.setOptional(m_boptional);
				        break;

				    // The compression flag is consumed to keep the stream aligned but is not
				    // stored.
				    case M_BCOMPRESSION:
				        tm.loadBool();
				        break;

				    case M_BENCRYPTION:
				        fileDes.setWithEncryption( tm.loadBool() );
				        break;

				    case M_NCOMPRESSION:
				        m_ncompression           = tm.loadInt();
				        fileDes.setCompressionFactor( new Percentage( m_ncompression ) );
				        break;

				    case M_NACCESSMODE:
				        m_naccessmode           = tm.loadInt();
				        fileDes.setAccessMode(new AccessMode(m_naccessmode));
				        break;

				    case M_NFORMAT:
				        m_nformat           = tm.loadInt();
				        fileDes.setFileFormat(new FileFormat(m_nformat));
				        break;

				    // A second format overrides any earlier M_NFORMAT value on the descriptor and
				    // clears the 999 marker.
				    case M_NFORMAT2:
				        m_nformat2           = tm.loadInt();
				        fileDes.setFileFormat(new FileFormat(m_nformat2));
				        break;

				    // Type and number are only kept in fields and not passed to the descriptor.
				    case M_NTYPE:
				        m_ntype          = tm.loadInt();
				        break;

				    case M_NDEVICE:
				        m_ndevice        = tm.loadInt();
				        fileDes.setAssignDevice(new AssignDevice(m_ndevice));
				        break;

				    case M_STRPADDING:
				        tm.loadString();
				        break;

				    case M_NNUMBER:
				        m_nnumber        = tm.loadInt();
				        break;

				    default:
				        if (tk.getToknum() != 123){
				        	ConsolePlugin.log(
				        			new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + name, 0,
									name+": In SELECT Unexpected token:"+tk.getWord(),null)
				        	);
				        	tm.loadString();
				        }
				        break;
				}
				// Only on a line change is the last collected line tested for the description tag,
				// which stores the comment and ends the block.
				if (lin != tk.getFLN()) {
					actLin = (StringBuffer)lines.lastElement();
					if (actLin.toString().trim().equals("{{@SL_m_strDescription")) {
						description = tm.getDescr(true);
						fileDes.setCommentSel(description.toString());
						inWork = false;
					}
				}
				lin = tk.getFLN();
				if (inWork)
					tk = tm.getToken();
			}
			return true;
		}
		catch (EndOfProgramException ep) {
			return false;
		}
		catch (InternalErrorException e) {
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException("Exception in SelectDlt "+e+" on line"+lines.lastElement());
		}

	}
	/**
	 * True once the stream ended while the SELECT block or its keys were being read.
	 */
	boolean isTotem() {
		return isTotem;
	}
}
