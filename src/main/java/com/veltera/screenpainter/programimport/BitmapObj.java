/*
 * Reads the properties of one bitmap field from the token stream and applies them to a
 * SwingBitmap. The constructor loops over keyword tokens, handles COPY, BITMAP with its
 * sub-keywords, TRANSPARENT and END itself, and pushes any other token back for
 * GenericInputFieldObj.loadProperty. Once parsing stops, even after a warning, the bitmap name and
 * the copy flag are registered with the token manager.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.types.ImageType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BitmapObj  extends GenericInputFieldObj{
	private String bitmap = "";

	private String bitmapH = "";
	
	private String bitmapNVar = "";

	/**
	 * The numeric bitmap values are truncated to int when set on the bitmap; each matching Var
	 * field holds the variable form instead.
	 */
	private float bitmapN;
	
	private String bitmapEVar = "";

	private float bitmapE;
	
	private String bitmapSVar = "";

	private float bitmapS;
	
	private String bitmapTVar = "";

	private float bitmapT;
		
	/**
	 * Parsed from TRANSPARENT COLOR, but only printDebug uses it.
	 */
	private float transpCol = 0;
	
	/**
	 * Set by COPY RESOURCE and passed to the token manager together with the bitmap name at the
	 * end of the constructor.
	 */
	private boolean copyRes = false;
	
	private TokenManager tm;
	/**
	 * Class constructor
	 */	
	public BitmapObj(TokenManager lTM, Errors lErrors, Vector lLines, SwingBitmap doc) 
														throws InternalErrorException {
		super(lTM, lErrors, lLines);
		boolean lNotEOF = true;
		boolean more = true;
		tm = lTM;
		try {
			// The first token is read and dropped without inspection; the second is the first
			// property keyword.
			Token lTok = tm.getToken();
			lTok = tm.getToken();
			while (lTok != null && lNotEOF && more) {
				switch (lTok.getToknum()) {
				case COPY:
					// copy resource flag
					if ((lTok=tm.getToken())!=null
							&&lTok.getToknum()==RESOURCE){
						copyRes=tm.loadBool();
					} else
						lNotEOF=false;
				break;
				case BITMAP:
					// bitmap name and its sub-properties
					if ((lTok=tm.getToken())!=null) {
						// After BITMAP comes either token 61 with the name, or one of END, HANDLE,
						// NUMBER, START, TIMER or the word SCALE.
						if (lTok.getToknum()==61){
							tm.ungetToken();
							bitmap=tm.loadString();
							// The ImageType is rebuilt from both name and handle whenever either
							// one arrives, so their order does not matter. With the handle first,
							// an ImageType with an empty name is set and then replaced once the
							// name is read.
							doc.setBitmap(new ImageType(bitmap,bitmapH));
							
						} else
						if (lTok.getToknum()==END){
							if ((lTok=tm.getToken())!=null
									&&lTok.getToknum()==VARIABLE){
								bitmapEVar=tm.loadVar();
								doc.setBitmapEndVariable(bitmapEVar);
							} else
							if (lTok.getToknum()==61){
								tm.ungetToken();
								bitmapE=tm.loadNum();
								doc.setBitmapEnd((int)bitmapE);
							}else
								lNotEOF=false;	
						}else
						if (lTok.getToknum()==HANDLE){
							bitmapH=tm.loadVar();
							doc.setBitmap(new ImageType(bitmap,bitmapH));
							
						}else
						 if (lTok.getToknum()==NUMBER){
								if ((lTok=tm.getToken())!=null
										&&lTok.getToknum()==VARIABLE){
									bitmapNVar=tm.loadVar();
									doc.setBitmapNumberVariable(bitmapNVar);
								}else
								if (lTok.getToknum()==61){
									tm.ungetToken();
									bitmapN=tm.loadNum();
									doc.setBitmapNumber((int)bitmapN);
								}else
									lNotEOF=false;														 
						 }else
						   if (lTok.getToknum()==START){
							   if ((lTok=tm.getToken())!=null
										&&lTok.getToknum()==VARIABLE){
									bitmapSVar=tm.loadVar();
									doc.setBitmapStartVariable(bitmapSVar);
								}else
								if (lTok.getToknum()==61){
									tm.ungetToken();
									bitmapS=tm.loadNum();
									doc.setBitmapStart((int)bitmapS);
								}else
									lNotEOF=false;														 
							}else
							if (lTok.getToknum()==TIMER){
								if ((lTok=tm.getToken())!=null
										&&lTok.getToknum()==VARIABLE){
									bitmapTVar=tm.loadVar();
									doc.setBitmapTimerVariable(bitmapTVar);
								}else
								if (lTok.getToknum()==61){
									tm.ungetToken();
									bitmapT=tm.loadNum();
									doc.setBitmapTimer((int)bitmapT);
								}else
									lNotEOF=false;														 
							} else															
								if(lTok.getWord().equals("SCALE")){
									lTok=tm.getToken();
									if (lTok.getToknum()==61){
										tm.ungetToken();
										tm.loadBool();
									}else
										lNotEOF=false;
								}else	 					
									lNotEOF=false;
					}else
						lNotEOF=false;
				break;
				case END:
					more=false;
				break;
				case TRANSPARENT:
					// transparent color
					if ((lTok=tm.getToken())!=null
							&&lTok.getToknum()==COLOR){
						transpCol=tm.loadNum();
					}else lNotEOF=false;
				break;
				
				default:
					
					// Any other keyword is pushed back for the superclass, and a false result from
					// it stops the loop with a warning.
					tm.ungetToken();
					lNotEOF=super.loadProperty(doc);
				}
				// The next token is read only while parsing continues, so the warning below
				// reports the token that stopped the loop.
				if (lNotEOF && more)
					lTok = tm.getToken();
			}
			if (!lNotEOF && lTok!= null) {
				 IsConsolePlugin.log(new Status(IStatus.WARNING,
		            		"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
		                    IStatus.OK , "BitmapObj Unexpected token: "+lTok.getWord()+" At line:"+lTok.getFLN(),
		                    null));					
				if (tm.getTokNL() != null)
					tm.ungetToken();
			}else
			if (!lNotEOF && lTok== null) {
				 IsConsolePlugin.log(new Status(IStatus.WARNING,
		            		"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
		                    IStatus.OK , "BitmapObj Unexpected token:null!",
		                    null));
			} else {		
				// The font is set only when parsing ended on END or at end of input with no error.
				super.setFont(doc);
			}
		} catch (InternalErrorException liee) {
			throw liee;
 		} catch (Exception exc) {
			throw new InternalErrorException("Bitmap exception: "+exc+" on line "+lLines.lastElement());
		}		
		// This runs after a warning too; when no name was parsed, bitmap keeps its initial value.
		tm.registerCopyResource(bitmap,copyRes);
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Dumps the parsed values to standard output; the constructor calls it only when the token
	 * manager has debug on.
	 */
	void printDebug() {
	    System.out.println("------>Bitmap begin");
	    System.out.println("bitmap [" + bitmap + "]");
	    System.out.println("bitmapE [" + bitmapE + "]");
	    System.out.println("bitmapH [" + bitmapH + "]");
	    System.out.println("bitmapN [" + bitmapN + "]");
	    System.out.println("bitmapS [" + bitmapS + "]");
	    System.out.println("bitmapT [" + bitmapT + "]");
	    System.out.println("bitmapEVar [" + bitmapEVar + "]");
	    System.out.println("bitmapNVar [" + bitmapNVar + "]");
	    System.out.println("bitmapSVar [" + bitmapSVar + "]");
	    System.out.println("bitmapTVar [" + bitmapTVar + "]");
	    System.out.println("copyRes [" + copyRes + "]");
	    System.out.println("linesP [" + linesP + "]");
	    System.out.println("sizeP [" + sizeP + "]");
	    System.out.println("transpCol [" + transpCol + "]");
		super.printGenDebug();
	}
}
