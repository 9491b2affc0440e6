/*
 * Reads the properties of one bar from the token stream and applies them to a SwingBar as each is
 * recognised. The constructor loops over keyword tokens, handles bar-specific keywords itself and
 * pushes any other token back for GenericInputFieldObj.loadProperty. Three bracketed lists are
 * kept as raw tokens in leadingS, trailingS and shading, and loadSetting turns them into per-line
 * pixel settings on the bar once parsing is over. A clean stop also sets the font and width and,
 * for a vertical bar, moves the size values into the line values; a stop on an unexpected token is
 * logged as a warning instead.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.types.BarLineStyle;
import com.veltera.screenpainter.beans.types.BarPixelLineSetting;
import com.veltera.screenpainter.beans.types.BarPixelLineSettingList;
import com.veltera.screenpainter.beans.types.BarShading;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BarObj extends GenericInputFieldObj {
	/**
	 * ccol, cline, clines and csize are parsed, but only printDebug uses them; none of them is
	 * passed to the bar.
	 */
	private float ccol;

	private float cline;

	private float clines;

	/**
	 * The raw colors value, kept only for printDebug.
	 */
	private String colors = "";

	private float csize;

	private String kind = "";

	private String lineStyles = "";

	private int sizeLP = 0;

	/**
	 * Raw tokens of the leading-shift list in source order, including separator tokens that hold
	 * the place of empty slots; loadSetting makes one setting per entry.
	 */
	private Vector leadingS = new Vector();

	private Vector trailingS = new Vector();

	private String sizeLVar = "";

	private String widthVar = "";

	private String posShVar = "";

	private String linesVar = "";

	private Vector shading = new Vector();

	private float sizeL;

	private float posSh;

	/**
	 * The constructor resets this to 0 before parsing; a WIDTH number replaces it, and it is
	 * applied to the bar only after the loop.
	 */
	private float width = 1;

	private TokenManager tm;

	/**
	 * Class constructor
	 */
	public BarObj(TokenManager lTM, Errors lErrors, Vector lLines,SwingBar doc)
			throws InternalErrorException {
		super(lTM, lErrors, lLines);
		boolean lNotEOF = true;
		boolean more = true;
		width = 0;
		posSh = sizeL = csize = clines = cline = ccol = 0;
		tm = lTM;
		try {
			// The first token is read and dropped without inspection; the second is the first
			// property keyword.
			Token lTok = tm.getToken();
			lTok = tm.getToken();
			// The loop stops on end of input, on an unexpected token (lNotEOF false), or when
			// token 377 clears more.
			while (lTok != null && lNotEOF && more) {
				switch (lTok.getToknum()) {
				case CCOL:
					ccol = tm.loadNum();
				break;
				case CLINE:
					cline = tm.loadNum();
				break;
				case CLINES:
					// CLINES takes either a UNIT word, whose string is read and then discarded, or
					// a number introduced by token 61, which is pushed back so that loadNum starts
					// from it.
					lTok=tm.getToken();
					if (lTok!=null) {
						if (lTok.getToknum() == UNIT) {
							tm.loadString();
						}
						else
							if (lTok.getToknum() == 61) {
								tm.ungetToken();
								clines=tm.loadNum();
							} else
								lNotEOF = false;
					} else
						lNotEOF=false;
				break;
				case COLORS: 
					colors = tm.loadString();
				break;
				case CSIZE:
					// Same shape as CLINES, storing the number in csize.
					lTok=tm.getToken();
					if (lTok!=null) {
						if (lTok.getToknum() == UNIT) {
							tm.loadString();
						}
						else
							if (lTok.getToknum() == 61) {
								tm.ungetToken();
								csize=tm.loadNum();
							} else
								lNotEOF = false;
					} else
						lNotEOF=false;
				break;
				case END:
					// Only ends the loop; lNotEOF stays true, so the post-processing after the
					// loop still runs.
					more = false;
					break;
				case KIND:
					// orientation of the bar
					kind = tm.loadString();
					// The word is compared without regard to case; any other word stops parsing
					// with a warning and leaves the orientation unchanged.
					if (kind.toUpperCase().equals("HORIZONTAL")) {
						doc.setHorizontal(true);
					} else
						if (kind.toUpperCase().equals("VERTICAL")) {
							doc.setHorizontal(false);
					} else
						lNotEOF = false;
				break;
				case LEADING_SHIFT:
					// list of leading shifts
					lTok = tm.getToken();
					if (lTok != null && lTok.getToknum() == 61) {
						lTok = tm.getToken();
						if (lTok != null && lTok.getToknum() == 40) {
							lTok = tm.getToken();
							// Example: the tokens of (1,,3) give [1, separator, 3]. A separator is
							// stored only when it follows another separator, so an empty slot
							// keeps its position, while a separator after a value is skipped.
							Token lPrevToken=lTok;
							while (lTok != null && lNotEOF && more) {
								leadingS.add(lTok);
								lTok = tm.getToken();
								// The closing token ends the list by clearing more and is not
								// stored.
								if (lTok!=null && lTok.getToknum()==41){
									more=false;
								}else
								if (lTok!=null && lTok.getToknum()==44){
									if (lPrevToken.getToknum()==44||lPrevToken.getToknum()==40)
											leadingS.add(lTok);
									lTok = tm.getToken();
								}
								// When the closing token ends the list, more is false and the loop
								// exits; more is reset to true afterwards so the outer loop keeps
								// going.
								lPrevToken=lTok;						
							}
						}else lNotEOF= false;						
					}else lNotEOF= false;
					// more is restored because the list loop reuses it as its own stop flag.
					more=true;
				break;
				case LINE:
					lTok=tm.getToken();
					if (lTok!=null) {
						if (lTok.getToknum() == STYLES) {
							// Style names must match exactly, including case; any other text falls
							// back to SOLID.
							lineStyles = tm.loadString();
							int lineStyle;
							if ("Dashed".equals(lineStyles)) {										
								lineStyle=BarLineStyle.DASHED;
							} else
								if ("Dotted".equals(lineStyles)) {												
									lineStyle=BarLineStyle.DOTTED;
							} else
								if ("Dot Dash".equals(lineStyles)) {												
									lineStyle=BarLineStyle.DOT_DASH;
							} else
								lineStyle=BarLineStyle.SOLID;
							doc.setLineStyle(new BarLineStyle(lineStyle));
						}
						else
							if (lTok.getToknum() == 61) {
								// Both the token just read and the LINE keyword are pushed back,
								// so the superclass reads the whole LINE property from its start.
								tm.ungetToken();
								tm.ungetToken();
								lNotEOF = super.loadProperty(doc);
							} else
							if (lTok.getToknum() == VARIABLE) {
								linesVar=tm.loadVar();
								doc.setLinesVariable(linesVar);
							} else
								lNotEOF = false;
					} else
						lNotEOF=false;			
				break;
				case POSITION:
					// position shift, as variable or value
					lTok=tm.getToken();
					if (lTok!=null						
							&&lTok.getToknum()==SHIFT){
						lTok=tm.getToken();
						if (lTok!=null){
							if (lTok.getToknum()==VARIABLE){
								posShVar=tm.loadVar();
								doc.setPositionShiftVariable(posShVar);
							}else 
								if (lTok.getToknum()==61){
									tm.ungetToken();
									posSh=tm.loadNum();
									// The cast truncates toward zero, so a shift of 2.9 is set as
									// 2.
									doc.setPositionShift((int)posSh);
								} else
									lNotEOF=false;						
						}else lNotEOF=false;
					}else lNotEOF=false;						
				break;
				case SHADING:
					// list of shadings
					lTok=tm.getToken();
					if (lTok!=null						
							&&lTok.getToknum()==61){
						lTok=tm.getToken();
						if (lTok!=null						
								&&lTok.getToknum()==40){
							lTok = tm.getToken();
							Token lPrevToken=lTok;
							while (lTok != null && lNotEOF && more) {
								shading.add(lTok);
								lTok = tm.getToken();
								if (lTok!=null && lTok.getToknum()==41){
									more=false;
								}else
								if (lTok!=null && lTok.getToknum()==44){
									if (lPrevToken.getToknum()==44||lPrevToken.getToknum()==40)
										shading.add(lTok);
									lTok = tm.getToken();
								}
								lPrevToken=lTok;						
							}
						}else lNotEOF=false;
					}else lNotEOF=false;
					more=true;
				break;
				case SIZE:
					// SIZE accepts (LINES) IN PIXELS n, (LINES) followed by a number, a UNIT word
					// or a variable, or a bare number. Only the (LINES) pixel, number and variable
					// forms set anything on the bar here.
					if ((lTok=tm.getToken())!=null){
						if (lTok.getToknum()==40){
							if ((lTok=tm.getToken())!=null
									&&lTok.getToknum()==LINES){
								if ((lTok=tm.getToken())!=null
										&&lTok.getToknum()==41){
									if ((lTok=tm.getToken())!=null
											&&lTok.getToknum()==IN){
										if ((lTok=tm.getToken())!=null
												&&lTok.getToknum()==PIXELS){
											// This pixel count is read back from the bar after the
											// loop and, for a vertical bar, becomes the line pixel
											// count.
											sizeLP = tm.loadInt();													
											doc.setSizePixels(sizeLP);
										} else lNotEOF=false;
									}else
									if (lTok.getToknum()==61){
										tm.ungetToken();
										sizeL=tm.loadNum();
										doc.setSize(sizeL);
									} else
									if (lTok.getToknum()==UNIT){
										tm.loadString();
									} else
									if (lTok.getToknum()==VARIABLE){
										sizeLVar=tm.loadString();
										doc.setSizeVariable(sizeLVar);
									} else
										lNotEOF=false;
								}else lNotEOF=false;
							}else lNotEOF=false;
						}else
							if (lTok.getToknum()==61){
								// A bare number goes into size rather than onto the bar.
								tm.ungetToken();
								size=tm.loadNum();																												
							} else
								lNotEOF=false;
					}else lNotEOF=false;
				break;
				case TRAILING_SHIFT:
					// list of trailing shifts
					lTok=tm.getToken();
					if (lTok!=null						
							&&lTok.getToknum()==61){
						lTok=tm.getToken();
						if (lTok!=null						
								&&lTok.getToknum()==40){
							lTok = tm.getToken();
							Token lPrevToken=lTok;
							while (lTok != null && lNotEOF && more) {
								trailingS.add(lTok);
								lTok = tm.getToken();
								if (lTok!=null && lTok.getToknum()==41){
									more=false;
								}else
								if (lTok!=null && lTok.getToknum()==44){
									if (lPrevToken.getToknum()==44||lPrevToken.getToknum()==40)
										trailingS.add(lTok);
									lTok = tm.getToken();
								}
								lPrevToken=lTok;						
							}
						}else lNotEOF=false;
					}else lNotEOF=false;
					more=true;
				break;
				case WIDTH:
					// width, as variable or value
					if ((lTok=tm.getToken())!=null){
						if (lTok.getToknum()==VARIABLE){
							widthVar=tm.loadVar();
							doc.setWidthVariable(widthVar);
						} else
						if (lTok.getToknum()==IN){
							if ((lTok=tm.getToken())!=null
									&&lTok.getToknum()==CELLS){
								tm.loadBool();
							} else lNotEOF=false;
						} else
						if (lTok.getToknum()==61){
							tm.ungetToken();
							width=tm.loadNum();
						} else
							lNotEOF=false;
					}else lNotEOF=false;
				break;
				default :
					// Any other keyword is pushed back for the superclass, and a false result from
					// it stops the loop with a warning.
					tm.ungetToken();
					lNotEOF = super.loadProperty(doc);
				}
				// The next token is read only while parsing continues, so after the loop lTok is
				// still the token that stopped it, and the warning reports that token.
				if (lNotEOF && more)
					lTok = tm.getToken();
			}
			if (!lNotEOF && lTok!= null) {
				 IsConsolePlugin.log(new Status(IStatus.WARNING,
		            		"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
		                    IStatus.OK , "Bar Unexpected token: "+lTok.getWord()+" At line:"+lTok.getFLN(),
		                    null));
				if (tm.getTokNL() != null)
					tm.ungetToken();
			}else
				if (!lNotEOF && lTok== null) {
					 IsConsolePlugin.log(new Status(IStatus.WARNING,
			            		"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
			                    IStatus.OK , "Bar Unexpected token:null!",
			                    null));					
				} else {	
					// This runs only when the loop ended on END or at end of input with no error.
					super.setFont(doc);
					float lPixels = doc.getSizePixels();
					float lSize = doc.getSize();
					doc.setWidth((int)width);
					if (!doc.isHorizontal()) {
						// a vertical bar uses its size as lines and the width as size
						doc.setLines(lSize);
						doc.setLinesPixels(lPixels);
						doc.setSize(0);
						doc.setSizePixels((int)width);
					}
				}			
		} catch (InternalErrorException liee) {
			// Errors that are already InternalErrorException pass through unchanged; any other
			// exception is wrapped with the last entry of lLines for context.
			throw liee;
		} catch (Exception exc) {
			throw new InternalErrorException("Bar exception: "+exc+" on line "+lLines.lastElement());
		}
		if (tm.hasDebug())
			printDebug();
		// This call sits outside the try block, so it runs even after a warning and still applies
		// whatever list tokens were collected.
		loadSetting(doc);
	}

	/**
	 * Dumps the parsed values to standard output; the constructor calls it only when the token
	 * manager has debug on.
	 */
	void printDebug() {
		System.out.println("------>Bar begin");
		System.out.println("ccol [" + ccol + "]");
		System.out.println("cline [" + cline + "]");
		System.out.println("clines [" + clines + "]");
		System.out.println("colors [" + colors + "]");
		System.out.println("csize [" + csize + "]");
		System.out.println("kind [" + kind + "]");
		System.out.println("lineS [" + lineStyles + "]");
		System.out.println("posSh [" + posSh + "]");
		System.out.println("posShVar [" + posShVar + "]");
		System.out.println("sizeL [" + sizeL + "]");
		System.out.println("sizeLP [" + sizeLP + "]");
		System.out.println("sizeLVar [" + sizeLVar + "]");
		System.out.println("shading [" + shading + "]");
		System.out.println("width [" + width + "]");
		System.out.println("widthVar [" + widthVar + "]");
		super.printGenDebug();
	}
	
	/**
	 * Creates one setting per leading-shift entry. Trailing and shading entries are paired by
	 * position; when those lists are shorter, their values are left unset. Separator placeholders
	 * become shift 1 and shading 0. A word such as "2.7" gives 2. The list is set on doc, and the
	 * result is always true.
	 */
	private boolean loadSetting(SwingBar doc) {
		boolean l =  true;
		BarPixelLineSettingList bc = new BarPixelLineSettingList();
		// The trailing and shading enumerations advance once per leading entry, so the leading
		// list alone decides how many settings exist, and extra trailing or shading entries are
		// ignored.
		Enumeration trailingShifts = trailingS.elements();
		Enumeration shadings = shading.elements();

		for (Enumeration en = leadingS.elements(); en.hasMoreElements();) {
			BarPixelLineSetting aS =  new BarPixelLineSetting(); 
			Token lTok = ((Token) en.nextElement());
			if (lTok.getToknum() != 44 && lTok.getToknum() != 41)
				aS.setLeadingShift(Float.valueOf(lTok.getWord()).intValue());
			else
				aS.setLeadingShift(1);
										
			if (trailingShifts.hasMoreElements()) {
				lTok = (Token) trailingShifts.nextElement();
				if (lTok.getToknum() != 44 && lTok.getToknum() != 41)
					aS.setTrailingShift(Float.valueOf(lTok.getWord()).intValue());
				else
					aS.setTrailingShift(1);
			}				
			if (shadings.hasMoreElements()) {
				lTok = (Token) shadings.nextElement();					
				if (lTok.getToknum() != 44 && lTok.getToknum() != 41)						
					aS.setShading(new BarShading(Float.valueOf(lTok.getWord()).intValue()));
				else
					aS.setShading(new BarShading(BarShading.USE_COLOR_16));
			}
			bc.addSetting(aS);
		}						
		doc.setPixelLineSettings(bc);
		return l;
	}
}
