/*
 * Parses one column item's attributes from a token stream while the object is built, then turns
 * the stored text into screen-painter values such as fonts, colours and alignments. The
 * constructor keeps the token manager and the line list, then calls loadCol. loadCol reads tokens
 * until a right parenthesis, an unrecognised token or the end of input, and stores each attribute
 * value in a field. The getters convert those fields on demand. getFont splits a "name/size/style"
 * string into a FontType and may also fill fontVar. getAlignment maps a letter code to an
 * HAlignment.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.HAlignment;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class ColumnItemObj extends GenericScreenObj{
	public final String rcsid = "$Id: ColumnItemObj.java,v 1.8 2009/04/22 14:32:53 jdoe Exp $";	
	private String name="";
	private String pic="";
	/**
	 * Keeps "X" when no TYPE attribute is read.
	 */
	private String type="X";
	private String align="";
	private String font="";
	private String fontVar="";
	private String hiddenData="";
	private String hiddenDataVar="";

	
	private int x;
	private int disp;
	private int sepa;
	//token numbers:
	//41 right parenthesis
	//44 comma
	//61 value
	//276 align
	//319 color
	//321 prot (followed by PROTECTION)
	//405 font
	//443 hidden-data (followed by 352)
	//633 name
	//673 pic
	//760 type
	//773 variable
	//10009 X, DIVI, DISP, SEPA
	private int divi;
	/**
	 * A nonzero value means protected; getProt turns it into a boolean.
	 */
	private int colP=0;

	/**
	 * Raw colour number, wrapped in a ColorType only when getColor is called.
	 */
	private int color;

	private TokenManager tm;
	private Vector lines;
	
	/**
	 * Parsing runs inside the constructor, so the token manager must already sit on the item's
	 * first attribute token. tm and lines are assigned before loadCol because it reads both.
	 */
	public ColumnItemObj(TokenManager t,Errors err, Vector lins) throws InternalErrorException{
		super(t,err,lins);
		divi=0;
		sepa=0;
		disp=0;
		x=0;
		tm=t;
		lines=lins;
		loadCol();
	}

	
	/**
	 * Return becomes false on any unexpected token, which stops the loop and logs a warning.
	 * inWork becomes false only on ')', which ends the item without a warning. Each case reads its
	 * own value with a loader, and the next token is fetched at the bottom of the loop.
	 */
	void loadCol() throws InternalErrorException{
		boolean Return=true;
		Token tk;
		boolean inWork=true;
		try {
			if ((tk=tm.getToken())!= null){
				while (tk!=null && Return && inWork){
					switch (tk.getToknum()){
					// The closing parenthesis is consumed here, and no further token is read for
					// this item.
					case 41:   	 inWork=false;
					break;
					case 44:
					break;
					// Expects a DATA token next. That is followed either by a VARIABLE, read with
					// loadVar, or by a value token, which is pushed back so that loadString starts
					// on it.
					case HIDDEN : {
						tk=tm.getToken();
						if (tk!=null && tk.getToknum() == DATA){
							tk=tm.getToken();
							if (tk!=null && tk.getToknum() == VARIABLE  ){
								hiddenDataVar = tm.loadVar(false);
							}else{
								if (tk.getToknum() == 61  ){
									tm.ungetToken();
									hiddenData = tm.loadString(false);
									
								}else{
									Return=false;	

								}

							}	
						}else{
							Return=false;
						}
						break;}

					case ALIGN : { 
						align = tm.loadString(false);
					}break;

					// A font comes as a variable or as a value. The value may be a standard name,
					// or a name followed by further words that are joined with single spaces. For
					// example, the value Arial followed by the word Bold gives the font "Arial
					// Bold".
					case FONT : { 
						tk=tm.getToken();
						if (tk!=null){
							if (tk.getToknum() == VARIABLE  ){
								fontVar = tm.loadVar(false);
							}else{
								if (tk.getToknum() == 61  ){
									boolean goOn=true;
									tm.ungetToken();
									font=tm.loadString(false);
									if (font.toUpperCase().equals("TRADITIONAL") ||
											font.toUpperCase().equals("FIXED") ||
											font.toUpperCase().equals("LARGE") ||
											font.toUpperCase().equals("SMALL") ||
											font.toUpperCase().equals("MEDIUM") ||
											font.toUpperCase().equals("DEFAULT")){
										// After a standard name, a following FONT token is
										// consumed. Any other token is pushed back so the main
										// loop reads it next.
										if ((tk=tm.getToken())!=null){
											if (tk.getToknum()!=FONT){
												tm.ungetToken();
											}
										}
									}else{

										tk=tm.getToken();
										if (tk!=null && tk.getToknum() == FONT){
											tk=tm.getToken();
											if (tk!=null && tk.getToknum() == VARIABLE  ){
												fontVar = tm.loadVar(false);

											}else{
												// Appends words until a comma or ')'. If a FONT
												// token is followed by a VARIABLE, the variable
												// becomes fontVar and appending stops.
												while (goOn && tk!=null && tk.getToknum()!=44 &&  tk.getToknum()!=41){
													font=font+" "+tk.getWord();
											
													if ((tk=tm.getToken())!=null){
														if ((tk.getToknum() == FONT)){
															Token next=tm.getToken();
															if (next!=null && next.getToknum() == VARIABLE  ){
																fontVar = tm.loadVar(false);
																goOn=false;

															}else{
																tm.ungetToken();
															}
														}
													}
												}
												// The comma or ')' that ended the words is pushed
												// back, so the main loop still sees it. A ')' must
												// reach case 41 to close the item.
												if (tk!=null){
													if ((tk.getToknum() == 44   || tk.getToknum() == 41)){
														tm.ungetToken();
													}
												}
											}
										}else if (tk!=null){
											while (goOn && tk!=null && tk.getToknum()!=44 &&  tk.getToknum()!=41){
												font=font+" "+tk.getWord();
												
												if ((tk=tm.getToken())!=null){
													if ((tk.getToknum() == FONT)){
														Token next=tm.getToken();
														if (next!=null && next.getToknum() == VARIABLE  ){
															fontVar = tm.loadVar(false);
															goOn=false;

														}else{
															tm.ungetToken();
														}
													}
												}
											}
											if (tk!=null){
												if ((tk.getToknum() == 44   || tk.getToknum() == 41)){
													tm.ungetToken();
												}
											}


										}
									}	
								}else{
									Return=false;	

								}

							}	
						}else{
							Return=false;
						}
					}break;

					case PIC : { 
						pic = tm.loadString(false);
					}break;

					case TYPE : { 
						type = tm.loadString(false);
					}break;

					case NAME : { 
						name = tm.loadString(false);
					}break;	


					case COLOR : { 
						color = tm.loadInt(false);
					}break;

					// COLUMN is accepted only when followed by the word PROTECTION and then an
					// integer.
					case COLUMN :	{
						tk=tm.getToken();
						if (tk!=null){
							if (tk.getWord().equals("PROTECTION")){
								colP=tm.loadInt(false);
							}else{
								Return=false;	
							}
						}else{
							Return=false;
						}
					}break;

					// These tokens are told apart by their word: X, DIVI, DISP or SEPA, each
					// followed by an integer.
					case USERNAME:{
						if (tk.getWord().equals("X")) {
							x = tm.loadInt(false);
						}else if (tk.getWord().equals("DIVI")) {
							divi = tm.loadInt(false);
						}else if (tk.getWord().equals("DISP")) {
							disp = tm.loadInt(false);
						}else if (tk.getWord().equals("SEPA")) {
							sepa = tm.loadInt(false);
						}else{
							Return=false;
						} ;
					}break;
					// The unknown token is pushed back and ends the loop, which leads to the
					// warning below.
					default : tm.ungetToken();
					Return = false; 

					}
					// The next token is fetched only while parsing continues, so the token that
					// stopped the loop stays in tk for the warning text.
					if (Return && inWork) tk=tm.getToken();
				}
				// After logging, getTokNL is called and the token it returns, if any, is pushed
				// back for the caller.
				if (!Return && tk!=null){
					ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" +tm.getFileName(),Status.OK,"ColumnItemObj Unexpected token:"+tk.getWord(),null));
					tk=tm.getTokNL();
					if (tk!=null){
						tm.ungetToken();
					}
				}else{
					// Reached when parsing failed and the stream had no token left to report.
					if (!Return) ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" +tm.getFileName(),Status.OK,"ColumnItemObj Unexpected token:null!",null));

				}
			}
		}catch (InternalErrorException e) {
			throw e;
		}catch (Exception e){
			// Any other exception is wrapped, and the last entry of lines is added for context.
			throw new InternalErrorException("ColumnItem exception:"+e+" on line"+lines.lastElement());					

		}
	}

	void printDebug(){
		System.out.println("     ------>ColumnItem begin");	
		System.out.println("     x ["+x+"]");
		System.out.println("     name ["+name+"]");
		System.out.println("     disp ["+disp+"]");
		System.out.println("     divi ["+divi+"]");
		System.out.println("     sepa ["+sepa+"]");
		System.out.println("     align ["+align+"]");
		System.out.println("     colP ["+colP+"]");
		System.out.println("     font ["+font+"]");
		System.out.println("     fontVar ["+fontVar+"]");
		System.out.println("     hiddenData ["+hiddenData+"]");
		System.out.println("     hiddenDataVar ["+hiddenDataVar+"]");
		System.out.println("     pic ["+pic+"]");
		System.out.println("     type ["+type+"]");

	}
	public  String getName(){
		return name;
	}
	/**
	 * Standard names match case-insensitively, and an empty font gives the default font. Any other
	 * font with an empty fontVar sets fontVar to the font text with spaces replaced by hyphens.
	 * That value stays in the field, so getFontVar returns it afterwards.
	 */
	public  FontType getFont(){
		if ( font.toUpperCase().equals("TRADITIONAL")){
			return FontType.getStandardFont("Traditional-Font");
		}else if (font.toUpperCase().equals("FIXED")){
			return FontType.getStandardFont("Fixed-Font");
		}else if  (font.toUpperCase().equals("LARGE")){
			return FontType.getStandardFont("Large-Font");
		}else if (font.toUpperCase().equals("SMALL")){
			return FontType.getStandardFont("Small-Font");
		}else if (font.toUpperCase().equals("MEDIUM")){
			return FontType.getStandardFont("Medium-Font");
		}else if (font.toUpperCase().equals("DEFAULT")){		
			return FontType.getStandardFont("Default-Font");
		}else if (font.equals("")){		
			return FontType.getStandardFont("Default-Font");
		}else{
			FontType myFont=null;
			if (fontVar.equals(""))
				fontVar=font.replace(' ','-');
			// Example "Arial/12/B/I": the loop yields "Arial" (size 9), then size 12, then bold,
			// and leaves "I" in all with i equal to 3. Italic is then added after the loop.
			// Without a slash, the whole text is the name at size 9 with no style.
			if (font.indexOf('/')>=0){
				//format: name/size/style/style...
				String all=font;
				String part=font;
				float fSize=(float)0;
				int style=0;
				int i=0;
				tm.makeVar(fontVar);
				// The test uses >= 0, so a leading slash gives an empty name part.
				while (all.indexOf('/') >= 0){
					part=all.substring(0,all.indexOf('/'));
					all=all.substring(all.indexOf('/')+1);

					if (i==0) {
						myFont=new FontType(part);
						myFont.setSize((float)9.0);
					}else if (i==1) {
						// A size that is not numeric throws NumberFormatException from the Float
						// constructor.
						fSize=(new Float(part)).floatValue();
						myFont.setSize(fSize);
					}else if (i>=2){
						if (part.toUpperCase().trim().equals("B")){
							style = style + FontType.BOLD;
						}else if (part.toUpperCase().trim().equals("I")){
							style = style + FontType.ITALIC;
						}else if (part.toUpperCase().trim().equals("U")){
							style = style + FontType.UNDERLINE;
						}else if (part.toUpperCase().trim().equals("S")){
							style = style + FontType.STRIKETHROUGH;
						}
					}
					i++;
				}
				// With a single slash, as in "Arial/12", the loop runs once and the size is still
				// in all.
				if (i == 1 && all.trim().length() > 0){
					fSize=(new Float(all.trim())).floatValue();
					myFont.setSize(fSize);
				}
				if (i > 1){
					if  (all.toUpperCase().trim().equals("B")){
						style = style + FontType.BOLD;
					}else if (all.toUpperCase().trim().equals("I")){
						style = style + FontType.ITALIC;
					}else if (all.toUpperCase().trim().equals("U")){
						style = style + FontType.UNDERLINE;
					}else if (all.toUpperCase().trim().equals("S")){
						style = style + FontType.STRIKETHROUGH;
					}
				}
				// Style flags are added together, so each listed letter contributes its FontType
				// constant.
				myFont.setStyle(style);
			}else{
				myFont=new FontType(font);
				myFont.setSize((float)9.0);

			}
			myFont.setHandleName(fontVar);
			return myFont;
		}
	}
	public  ColorType getColor(){
		return new ColorType(color);
	}

	public String getFontVar(){
		return fontVar;
	}
	public  int getX(){
			return x;
	}
	public  int getDisp(){
		return disp;
	}
	public  int getDivider(){
		return divi;
	}
	public  int getSepa(){
		return sepa;
	}
	/**
	 * Any nonzero protection value counts as protected.
	 */
	public  boolean getProt(){
		if (colP==0)
			return false;
		else 
			return true;
	}
	public  String getPic(){
		return pic;
	}
	public  String getType(){
		return type;
	}

	/**
	 * Case-insensitive, with or without surrounding quotes: L gives 1, C gives 2 and R gives 3,
	 * while U or any other text gives 0. For example, "\"r\"" uppercases to "\"R\"" and returns 3.
	 */
	public  HAlignment getAlignment(){
		if ((! align.toUpperCase().equals("\"U\"") && (!align.toUpperCase().equals("U")))){
			if (! align.toUpperCase().equals("\"L\"") && (!align.toUpperCase().equals("L"))){
				if (! align.toUpperCase().equals("\"R\"") && (!align.toUpperCase().equals("R"))){
					if (! align.toUpperCase().equals("\"C\"") && (!align.toUpperCase().equals("C"))){
						return new HAlignment (0);
					}else{
						return new HAlignment (2);
					}
				}else{
					return new HAlignment (3);
				}
			}else{
				return new HAlignment (1);
			}
		}else{
			return new HAlignment (0);
		}
	}	
}
