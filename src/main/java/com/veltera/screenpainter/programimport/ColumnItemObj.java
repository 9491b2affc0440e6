/*
 * Reads one column item's attributes from the token manager into fields, and exposes them through
 * getters that turn the raw strings into font, color and alignment objects. The constructor runs
 * loadCol, which reads tokens until token number 41 ends the item, the tokens run out, or a token
 * is not recognized. An unrecognized token is pushed back and logged as a warning. After parsing,
 * the sort settings are merged into one sortType string. getFont can fill fontVar and register a
 * variable with the token manager, so calling it changes state.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.HAlignmentExt;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ColumnItemObj extends GenericScreenObj  {
	private String name="";
	private String pic="";
	/**
	 * Stays "X" unless a TYPE attribute is present.
	 */
	private String type="X";
	private String align="";
	private String font="";
	private String fontVar="";
	private String colorVar="";
	private String hiddenData="";
	private String hiddenDataVar="";
	private int x;
	private int disp; 
	private int sepa;
	private int divi;
	/**
	 * Set by COLUMN PROTECTION to the value read, or by READONLY to 1 or 0; whichever comes last
	 * in the input wins.
	 */
	private int colP=0;//CoL-Proteted
	private int color;
	/**
	 * Stays null unless SORT-TYPE is given.
	 */
	private String sortType;
	private TokenManager tm;
	private Vector lines;
	
	public ColumnItemObj(TokenManager tokenmanager,
						  Errors errors, 
						  Vector lines1) throws InternalErrorException
	{
		super(tokenmanager,errors,lines1);
		divi=0;
		sepa=0;
		disp=0;
		x=0;
		tm = tokenmanager;
		lines = lines1;
		// Must run after tm and lines are assigned, because loadCol reads tokens through tm and
		// uses lines in its error message.
		loadCol();
	}
	
	void loadCol() throws InternalErrorException
	{
		Token t = null;
		boolean ok=true;
		boolean more=true;
		String sort = null;
		String dateFormat = null;
		boolean inverted = false;
		try {
		t = tm.getToken();
		// Stops on a null token, on a failed attribute (ok false), or after token 41 (more false).
		while(t!=null&&ok&&more){
			switch(t.getToknum()){
				case 41:
					more=false;
					break;
				case 44:
					break;
				case ALIGN:
					// Stored as read; getAlignment interprets it later.
					align = tm.loadString(false);
					break;
				case COLOR:
					t=tm.getToken();
				    // The color is either a variable name or, when the next token is number 61,
				    // that token is pushed back and read as an int.
				    if((t!=null)&&((t.getToknum()==VARIABLE)||(t.getToknum()==VAR))){
				    	colorVar=tm.loadVar(false);
				    } 
				    else if(t.getToknum()==61){
				    	tm.ungetToken();
				    	color=tm.loadInt(false);
				    } 
					else ok=false;
					break;
				case COLUMN:
					t=tm.getToken();
					if(t!=null&&(t.getWord().equals("PROTECTION"))){
						colP=tm.loadInt(false);
					} 
					else ok=false;
					break;
				case FONT:
					t=tm.getToken();
					if(t!=null){
					    if(t.getToknum()==VARIABLE){
					    	fontVar=tm.loadVar(false);
					    }else if(t.getToknum()==61){
					    	boolean collectMore=true;
					    	tm.ungetToken();
					    	font=tm.loadString(false);
					    	// Only the six standard font names are complete as read; any other
					    	// name may continue over more tokens.
					    	if(!font.toUpperCase().equals("TRADITIONAL") &&
					    			!font.toUpperCase().equals("FIXED")&&
					    			!font.toUpperCase().equals("LARGE")&&
					    			!font.toUpperCase().equals("SMALL")&&
					    			!font.toUpperCase().equals("MEDIUM")&&
					    			!font.toUpperCase().equals("DEFAULT")){
					    		t=tm.getToken();
					    		boolean fontKeyword = t!=null && t.getToknum()==FONT;
					    		// A FONT token followed by a VARIABLE binds fontVar, and the break
					    		// leaves the switch, so the main loop reads the next token.
					    		if(fontKeyword){
					    			t=tm.getToken();
					    			if(t!=null && t.getToknum()==VARIABLE){
					    				fontVar=tm.loadVar(false);
					    				break;
					    			}
					    		}
					    		if(fontKeyword || t!=null){
					    			// the font name may span several words, optionally followed by a font variable
					    			while(collectMore&&t!=null&&t.getToknum()!=44&&t.getToknum()!=41){
					    				font+=" "+t.getWord();
					    				t=tm.getToken();
					    				if(t!=null && t.getToknum()==FONT){
					    					Token next=tm.getToken();
					    					if(next!=null && next.getToknum()==VARIABLE){
					    						fontVar=tm.loadVar(false);
					    						collectMore = false;
					    					}
					    					else tm.ungetToken();
					    				}
					    			}
					    			// The loop stops on the separator or end token, which is
					    			// pushed back so the main loop sees it again.
					    			if(t!=null&&(t.getToknum()==44||t.getToknum()==41))tm.ungetToken();
					    		}
					    	}
					    	else{
					    		// After a standard font name, one FONT token is consumed if
					    		// present; any other token is pushed back.
					    		t=tm.getToken();
					    		if(t!=null && t.getToknum()!=FONT)tm.ungetToken();
					    	}
					    }
					    else ok=false;
					}
					else ok=false;
					break;
				case HIDDEN:
					t=tm.getToken();
					if(t!=null){
						// HIDDEN must be followed by DATA, and then by either a variable or a
						// token number 61, which is read as a string.
						if(t.getToknum()==DATA){
							t=tm.getToken();
						    if(t!=null&&t.getToknum()==VARIABLE){
						    	hiddenDataVar=tm.loadVar(false);
						    } 
						    else if(t.getToknum()==61){
						    	tm.ungetToken();
						    	hiddenData=tm.loadString(false);
						    } 
							else ok=false;
						}
						else ok=false;
					}
					else ok=false;
					break;
				case NAME:
					name=tm.loadString(false);
					break;
				case PIC:
					pic=tm.loadString(false);
					break;
				case TYPE:
					type=tm.loadString(false);
					break;
				case EDITEDSTYLE:
				case FMT:
					// The value is read and dropped so parsing can continue past it; only a
					// warning is left.
					tm.loadString(false);
					IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"ColumnItemObj attribute not supported: "+t.getWord()+" At line:"+t.getFLN(),null));
					break;
				case READONLY:
					if(tm.loadBool(false))
						colP=1;
					else
						colP=0;
					break;
				case USERNAME:
					// Extra attributes arrive as USERNAME tokens and are told apart by their word.
					// DESCENDING takes no value.
					if(t.getWord().equals("X")){
						x=tm.loadInt(false);
					}else if(t.getWord().equals("DIVI")){
						divi=tm.loadInt(false);
					}else if(t.getWord().equals("DISP")){
						disp=tm.loadInt(false);
					}else if(t.getWord().equals("SEPA")){
						sepa=tm.loadInt(false);
					}else if(t.getWord().equals("SORT-TYPE")){
						sort=tm.loadString(false);
					}else if(t.getWord().equals("DATE-FORMAT")){
						dateFormat=tm.loadString(false);
					}else if(t.getWord().equals("DESCENDING")){
						inverted = true;
					}else ok=false;
					break;
				default:
					// The token is pushed back so code after this object can parse it; ok false
					// makes the warning below fire.
					tm.ungetToken();
					ok=false;
					break;
			}//final switch
			// No new token is read after token 41 or a failure, so the token that stopped the loop
			// is not read past.
			if(ok&&more)t=tm.getToken();
		}//final while
		if(!ok && t!=null){
			IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"ColumnItemObj Unexpected token: "+t.getWord()+" At line:"+t.getFLN(),null));
			if(tm.getTokNL()!=null)tm.ungetToken();
		}
		else if(!ok)IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"ColumnItemObj Unexpected token:null!",null));
		
		}
		catch(InternalErrorException e)
		{
			throw e;
		}
		catch(Exception e){
			// Other exceptions are wrapped, with the last entry of lines added as context.
			throw new InternalErrorException("ColumnItem exception: "+e+" on line "+lines.lastElement());
		}
		// descending sorts are marked with '^', the date format follows in parentheses
		if (sort!=null) {
			// For example, sort S with DESCENDING and date format F gives "S^(F)". A date format
			// without a sort type is ignored.
			sortType=sort;
			if (inverted)
				sortType+="^";
			if (dateFormat!=null)
				sortType+="("+dateFormat+")";
		}
		
	}
	
	/**
	 * Prints most parsed fields to standard output; color, colorVar and sortType are not printed.
	 */
	void printDebug()
	{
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


	public String getName(){
		return name;
	}

	public String getColorVar(){
		return colorVar;
	}

	public FontType getFont(){
		// Standard names are matched case-insensitively. An empty font also gives the default
		// font.
		if(font.toUpperCase().equals("TRADITIONAL"))
			return FontType.getStandardFont("Traditional-Font");
		else if(font.toUpperCase().equals("FIXED"))
			return FontType.getStandardFont("Fixed-Font");
		else if(font.toUpperCase().equals("LARGE"))
			return FontType.getStandardFont("Large-Font");
		else if(font.toUpperCase().equals("SMALL"))
			return FontType.getStandardFont("Small-Font");
		else if(font.toUpperCase().equals("MEDIUM"))
			return FontType.getStandardFont("Medium-Font");
		else if(font.toUpperCase().equals("DEFAULT"))
			return FontType.getStandardFont("Default-Font");
		else if(font.equals(""))
			return FontType.getStandardFont("Default-Font");
		else {
			FontType ft=null;
			String s = null;
			if(fontVar.equals("")) 
				fontVar =font.replace(' ', '-');
			// A name without '/' becomes a FontType of size 9. A name with '/' has its variable
			// registered with the token manager first and is then built by getFont(String).
			if(font.indexOf('/')<0){
				ft=new FontType(font);
				ft.setSize(9.0F);
			}
			else {
				tm.makeVar(fontVar);
				ft=getFont(font);
			}
			if(ft!=null)ft.setHandleName(fontVar);
			return ft;
		}
	}
	public ColorType getColor(){
		// color is 0 when no numeric COLOR was parsed.
		return new ColorType(color);
	}

	public String getFontVar(){
		return fontVar;
	}

	public int getX(){
		return x;
	}

	public int getDisp(){
		return disp;
	}

	public int getDivider(){
		return divi;
	}

	public int getSepa(){
		return sepa;
	}

	public int getProt(){
		return colP;
	}

	public String getPic(){
		return pic;
	}

	public String getType(){
		return type;
	}
	public String getSortType(){
		return sortType;
	}
	public HAlignmentExt getAlignment(){
		// Each letter matches case-insensitively, with or without surrounding double quotes. An
		// empty or unknown value gives NONE, the same as U.
		if(align.toUpperCase().equals("\"U\"")||align.toUpperCase().equals("U"))
			return new HAlignmentExt(HAlignmentExt.NONE);
		else if(align.toUpperCase().equals("\"L\"")||align.toUpperCase().equals("L"))
			return new HAlignmentExt(HAlignmentExt.LEFT);
		else if(align.toUpperCase().equals("\"R\"")||align.toUpperCase().equals("R"))
			return new HAlignmentExt(HAlignmentExt.RIGHT);
		else if(align.toUpperCase().equals("\"C\"")||align.toUpperCase().equals("C"))
			return new HAlignmentExt(HAlignmentExt.CENTER);
		else return new HAlignmentExt(HAlignmentExt.NONE);
	}
}
