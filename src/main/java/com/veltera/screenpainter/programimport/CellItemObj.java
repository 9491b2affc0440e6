/*
 * Parses one cell item's attribute list from the shared TokenManager into plain fields, which the
 * getters then expose. The constructor passes the stream to GenericScreenObj and then runs
 * loadCell. loadCell reads tokens until token 41 closes the list or an unhandled token stops it.
 * Most attributes are kept either as a literal (string or int) or as a variable name read by
 * loadVar, and the field not used stays empty. After parsing, the bitmap name is registered with
 * its copy-resource flag, and getFont later turns the collected font text into a FontType.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CellItemObj extends GenericScreenObj {
 /**
  * Each literal field pairs with a ...Var field; a parse sets at most one of the pair and leaves
  * the other at its empty default.
  */
 private String data = "";
 private String dataVar = "";
 private String font = "";
 private String fontVar = "";
 private String hiddenData = "";
 private String hiddenDataVar = "";
 private String bitmapHand = "";
 private String bitmap = "";
 private int    bitmapWidt = 0;
 private int    bitmapNumber = 0;
 private int    x = 0;
 private int    y = 0;
 private int    cellProt = 0;
 private int    color = 0;
 private int    divi = 0;
 private String colorVar = "";
 /**
  * Kept after construction because getFont calls tm.makeVar when a font name contains a slash.
  */
 private TokenManager tm;
 private Vector lines;
 /**
  * Defaults to true, so a bitmap is registered for copying unless the attribute list turns it off.
  */
 private boolean copyRes = true;

public CellItemObj(TokenManager tm, Errors er, Vector lines)
	throws InternalErrorException
{
 super(tm, er, lines);
 this.tm = tm;
 this.lines  = lines;
 // Runs after the field initializers, so loadCell starts from the empty and zero defaults and
 // overwrites only what the stream supplies.
 loadCell();
}

/**
 * Each pass of the loop handles one attribute token, and its case consumes that attribute's value.
 * Setting ok to false stops parsing with a warning, and setting more to false stops it normally.
 */
void loadCell() throws InternalErrorException
{
 boolean ok   = true;
 boolean more = true;
 Token token = null;

 try {
   token = tm.getToken();
   while ((token != null) && (ok == true) && (more == true)) {
     switch (token.getToknum()) {
	// The terminator is consumed and no further token is read, so the caller resumes right after
	// the cell item.
	case 41:
	      more = false;
	      break;
	// Keys here are matched by word, e.g. "DIVI" followed by 3 sets divi to 3; any other word
	// stops the parse.
	case USERNAME:
	      if (token.getWord().equals("X"))
		 x = tm.loadInt(false);
	      else
	    	if (token.getWord().equals("Y"))
		  y = tm.loadInt(false);
	      else if (token.getWord().equals("DIVI"))
			divi = tm.loadInt(false);
	      else if (token.getWord().equals("COPY-RESOURCE"))
	      			copyRes = tm.loadBool();
	      else
		ok = false;
	      break;
	// A following 773 or 795 means the value is a variable name; 61 means a literal, which is
	// pushed back so loadString reads it whole.
	case DATA:
	      token = tm.getToken();;
	      if ((token != null) && ((token.getToknum() == VARIABLE) || (token.getToknum() == VAR))) {
		 dataVar = tm.loadVar(false);
	      }
	      else if (token.getToknum() == 61) {
		tm.ungetToken();
		data = tm.loadString(false);
	      }
	      else
		ok = false;
	      break;
	case FONT:
	      token = tm.getToken();
	      if (token != null) {
	        if (token.getToknum() == VARIABLE) {
		    fontVar = tm.loadVar(false);
		}
	        else if (token.getToknum() == 61) {
		    boolean collectMore = true;
		    tm.ungetToken();
		    font = tm.loadString(false);
		    // For the six standard names, one optional trailing 405 token is swallowed and
		    // anything else is pushed back.
		    if (font.toUpperCase().equals("TRADITIONAL") ||
                        font.toUpperCase().equals("FIXED") ||
                        font.toUpperCase().equals("LARGE") ||
                        font.toUpperCase().equals("SMALL") ||
                        font.toUpperCase().equals("MEDIUM") ||
                        font.toUpperCase().equals("DEFAULT"))
                       {
                          if (((token = tm.getToken()) != null) && (token.getToknum() == FONT)) { 
                          } else if (token != null) {
                            tm.ungetToken();
                          }
                       }
		    else {
			// When a 405 token follows, a 773 token right after it makes the rest a variable, and
			// the break leaves the whole case.
			if (((token = tm.getToken()) != null)&&(token.getToknum() == FONT)) {
			    if (((token = tm.getToken()) != null)&&(token.getToknum() == VARIABLE)) {
				fontVar = tm.loadVar(false);
				break;
			    }
			    // collect the words of a multi-word font name
			    while ((collectMore) && (token != null) && (token.getToknum() != 44) && (token.getToknum() != 41)) {
				font = font + " " + token.getWord();
				if (((token = tm.getToken()) != null)&&(token.getToknum() == FONT)) {
				    Token next;
				    if (((next = tm.getToken()) != null)&&(next.getToknum() == VARIABLE)) {
					fontVar = tm.loadVar(false);
					collectMore = false;
				    }
				    else {
					tm.ungetToken();
				    }
				}
			    }
			    // Only a separator or terminator that ended the name is pushed back, so the main
			    // loop sees it.
			    if ((token != null) && ((token.getToknum() == 44)||(token.getToknum() == 41))) {
				tm.ungetToken();
			    }
			}
			else if (token != null) {
			    // Without a 405 token, collection starts with the token just read, and it follows
			    // the same 405/773 rules.
			    while ((collectMore) && (token != null) && (token.getToknum() != 44) && (token.getToknum() != 41)) {
				font = font + " " + token.getWord();
				if (((token = tm.getToken()) != null)&&(token.getToknum() == FONT)) {
				    Token next;
				    if (((next = tm.getToken()) != null)&&(next.getToknum() == VARIABLE)) {
					fontVar = tm.loadVar(false);
					collectMore = false;
				    }
				    else {
					tm.ungetToken();
				    }
				}
			    }
			    if ((token != null) && ((token.getToknum() == 44)||(token.getToknum() == 41))) {
				tm.ungetToken();
			    }
			}
		    }
		}
	        else
		  ok = false;
	      }
	      else
		ok = false;
	      break;
	// Hidden data needs token 352 next, then either 773 for a variable or 61 for a literal string.
	case HIDDEN:
	      token = tm.getToken();
	      if (token != null) {
	        if (token.getToknum() == DATA) {
		    token = tm.getToken();
		    if ((token != null) && (token.getToknum() == VARIABLE)) {
		      hiddenDataVar = tm.loadVar(false);
		    }
		    else if (token.getToknum() == 61) {
		      tm.ungetToken();
		      hiddenData = tm.loadString(false);
		    }
		    else
		      ok = false;
                }
	        else
		  ok = false;
	      }
	      else
		ok = false;
	      break;
	case CELL:
	      token = tm.getToken();
	      // Only the word PROTECTION is accepted; getProt later maps any nonzero value to true.
	      if ((token != null) && (token.getWord().equals("PROTECTION")))
		cellProt = tm.loadInt(false);
	      else
		ok = false;
	      break;
	case COPY:
	      token = tm.getToken();
	      if ((token != null) && (token.getToknum() == RESOURCE))
		copyRes = tm.loadBool();
	      else
		ok = false;
	      break;
	// Separators between attributes are skipped, and the next token is read at the bottom of the
	// loop.
	case 44:
	      break;
	// The subtoken selects the target: 437 for a handle variable, 785 for width, 653 for number,
	// and 61 for a literal bitmap name.
	case BITMAP:
	      token = tm.getToken();
	      if ((token != null) && (token.getToknum() == HANDLE)) 
		{
		 bitmapHand = tm.loadVar(false);
		}
	      else
	    	if (token.getToknum() == WIDTH)
	    	{
	    	  bitmapWidt = tm.loadInt(false);
	    	}
	    	else
	    	  if (token.getToknum() == NUMBER)
		  {
		    bitmapNumber = tm.loadInt(false);
		  }
		  else if (token.getToknum() == 61) {
		    tm.ungetToken();
		    bitmap = tm.loadString(false);
		    }
		    else
		      ok = false;
	      break;
	case COLOR:
	      token = tm.getToken();
              // The color literal is read as an int and becomes a ColorType only in getColor.
              if ((token != null) && ((token.getToknum() == VARIABLE) || (token.getToknum() == VAR))) {
                colorVar = tm.loadVar(false);
              } else if (token.getToknum() == 61) {
		tm.ungetToken();
		color = tm.loadInt(false);
	      }
	      else
		ok = false;
	      break;
	default:
	      // The unknown token is pushed back so it remains in the stream for the caller.
	      tm.ungetToken();
	      ok = false;
	      break;
     }
     // A new token is fetched only while continuing, so after a terminator or an error no extra
     // token is consumed.
     if ((ok == true)&&(more == true)) {
	    token = tm.getToken();
     }
   }
   // This runs even after a failed parse, so a bitmap name read before the failure is still
   // registered.
   tm.registerCopyResource(bitmap, copyRes);
   if ((ok == false)&&(token != null))
   {
   	   IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK, "CellItemObj Unexpected token: "+token.getWord() + " At line:"+token.getFLN() ,null));
   	   // The offending token is pushed back only when getTokNL returns non-null.
   	   if (tm.getTokNL() != null)
   	     tm.ungetToken();
   }
   else if (ok == false)
   {
   	   IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK, "CellItemObj Unexpected token:null!" ,null));
   }
 } catch (InternalErrorException iee) {
    // Internal errors pass through unchanged; any other exception is wrapped with the last entry
    // of lines for context.
    throw iee;
 } catch (Exception e) {
   throw new InternalErrorException("CellItem exception: " + e + " on line " + lines.lastElement());
 }
}

void printDebug()
{
 System.out.println("     ------>CellItem begin");
 System.out.println("     x ["+x+"]");
 System.out.println("     y ["+y+"]");
 System.out.println("     data ["+data+"]");
 System.out.println("     divi ["+divi+"]");
 System.out.println("     font ["+font+"]");
 System.out.println("     fontVar ["+fontVar+"]");
 System.out.println("     cellProt ["+cellProt+"]");
}

public String getData()   {return data;}

public String getDataVar() {return dataVar;}

public int    getDivider() {return divi;}  

/**
 * The six standard names (in any case) and an empty font map to standard fonts, and every other
 * name builds a custom FontType.
 */
public FontType getFont()
{
    if (font.toUpperCase().equals("TRADITIONAL")) {
	return FontType.getStandardFont("Traditional-Font");
    }
    if (font.toUpperCase().equals("FIXED")) {
	return FontType.getStandardFont("Fixed-Font");
    }
    if (font.toUpperCase().equals("LARGE")) {
	return FontType.getStandardFont("Large-Font");
    }
    if (font.toUpperCase().equals("SMALL")) {
	return FontType.getStandardFont("Small-Font");
    }
    if (font.toUpperCase().equals("MEDIUM")) {
	return FontType.getStandardFont("Medium-Font");
    }
    if (font.toUpperCase().equals("DEFAULT")) {
	return FontType.getStandardFont("Default-Font");
    }
    if (font.equals("")) {
	return FontType.getStandardFont("Default-Font");
    }
    
    FontType fFont = null;
    // This fills fontVar as a side effect, e.g. "Arial Bold" gives "Arial-Bold", so getFontVar
    // afterwards returns the derived name.
    if (fontVar.equals(""))
	fontVar = font.replace(' ','-');
    // A name without '/' gets a fixed 9-point size; one with '/' is registered as a variable and
    // parsed by the inherited getFont(String).
    if (font.indexOf('/') < 0) {
	fFont = new FontType(font);
	fFont.setSize(9.0F);
    }
    else {
	tm.makeVar(fontVar);
	fFont = getFont(font);
    }
    if (fFont != null)
	fFont.setHandleName(fontVar);
    return fFont;
}

/**
 * A new ColorType is built on every call from the stored int.
 */
public ColorType   getColor() {return new ColorType(color);}


public String   getColorVar() {return colorVar;}

public String     getFontVar() {return fontVar;}

public int        getX() {return x;}

public String     getHiddenData() {return hiddenData;}

public String     getHiddenDataVar() {return hiddenDataVar;}

public int        getY() {return y;}

public boolean    getProt() {
 // Any nonzero protection value read by loadCell counts as protected.
 if (cellProt == 0)
  return false;
 return true;
}

public String     getBitmap() {
     return bitmap;
}

public String getBitmapHandle() {
  return bitmapHand;
}

public int getBitmapWidt() {
     return bitmapWidt;
}

public int getBitmapNumber() {
     return bitmapNumber;
}



}
