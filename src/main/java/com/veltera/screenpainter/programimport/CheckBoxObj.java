/*
 * Parses a check box's attribute list from the TokenManager and applies most values straight to
 * the given SwingCheckBox as they are read. The constructor drops the first token, then loops once
 * per attribute token. It handles check-box-specific attributes itself and pushes any other token
 * back so GenericButtonObj.loadProperty can parse it against the same checkBox. Token 377 ends the
 * list. Afterwards the inherited bitmap value is registered for copying, and on success the font
 * is applied through super.setFont.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.types.BitmapFrame;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.LeftTextAlignment;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CheckBoxObj extends GenericButtonObj {

 /**
  * The size, lines, line and column values are stored here only for printDebug; they are never
  * passed to checkBox.
  */
 private float csize;
 private float clines;
 private float cline ;
 private float ccol  ;
 private float bitmapN;
 
 private boolean leftTxt;
 private boolean vTop;
 private boolean val;
 private boolean notify;
 /**
  * Set to false in the constructor, so copying is off unless token 345 turns it on.
  */
 private boolean copyRes;
 private boolean bitmapS;
 private boolean bitmapF;

 private TokenManager tm;
 
 private String  valVar = "";

/**
 * addWidth gives the extra pixels for left-text boxes; zero or less falls back to the
 * "veltera.lefttextaddwidth" preference.
 */
public CheckBoxObj(TokenManager tm, Errors er, Vector lines, SwingCheckBox checkBox, int addWidth)
	throws InternalErrorException
{

 super(tm, er, lines);
 boolean ok   = true;
 boolean more = true;
 Token token = null;
   csize = 0; clines = 0;
   cline = 0; ccol = 0;
   bitmapN = 0;
   leftTxt = false;
   vTop = false;
   val = false;
   notify = false;
   copyRes = false;
   bitmapS = false;
   bitmapF = false;
   this.tm = tm;
   try
    {
      token = tm.getToken();  /* .BUTTON[-TYPE] */
      // The token after the skipped one starts the loop, and each later token is fetched at the
      // bottom of the loop.
      token = tm.getToken();
      while ((token != null) && (ok) && (more))
       {
         switch (token.getToknum())
          {
            // After 348, a 762 string is read and discarded, while 61 marks a literal number that
            // loadNum reads after it is pushed back.
            case CSIZE:
                   token = tm.getToken();
                   if (token != null)
                    {
                     if (token.getToknum() == UNIT)
                        tm.loadString();
                     else if (token.getToknum() == 61)
                      {
                        tm.ungetToken();
                        csize = tm.loadNum();
                      }
                     else
                        ok = false;
                    }
                   else
                        ok = false;
                   break;
            case VTOP:
                   vTop = tm.loadBool();
                   checkBox.setVTop(vTop);
                   break;
            case CCOL:
                   ccol   = tm.loadNum();
                   break;
            case CLINE:
                   cline   = tm.loadNum();
                   break;
            case LEFT:
                   token = tm.getToken();
                   // Only the 746 form is accepted, and enabling it also fixes the left-text
                   // alignment to 1.
                   if ((token != null)&&(token.getToknum() == TEXT))
                    {
                     leftTxt  = tm.loadBool();
                     checkBox.setLeftText(leftTxt);
                     checkBox.setLeftTextAlignment(new LeftTextAlignment(LeftTextAlignment.LEFT));
                    }
                   else
                    {
                     ok = false;
                    }
                   break;
            case NOTIFY: 
                   notify = tm.loadBool();
            	   checkBox.setNotify(notify);
                   break;		    
            case VALUE:
            	   token = tm.getToken();
                   if (token != null)
                    {
                     // 773 binds the box to a variable; a 61 literal is read as a boolean and
                     // stored as value 1 or 0.
                     if (token.getToknum() == VARIABLE)
                       {
                        valVar = tm.loadVar();
                        checkBox.setValueVariable(valVar);
                       }
                     else if (token.getToknum() == 61)
                       {
                        tm.ungetToken();
                        val = tm.loadBool();
                        if (val)
                        	checkBox.setValue(1);
                        else
                        	checkBox.setValue(0);
                       }
                     else
                        ok = false;
                    }
                   else
                        ok = false;
                   break;
            case CLINES :
                   token = tm.getToken();
                   if (token != null)
                    {
                     // Handled like token 348: a 762 string is discarded and a 61 literal becomes
                     // clines.
                     if (token.getToknum() == UNIT)
                        tm.loadString();
                     else if (token.getToknum() == 61)
                      {
                        tm.ungetToken();
                        clines = tm.loadNum();
                      }
                     else
			ok = false;
                    }
                   else
                       ok = false;
                   break;
            case BITMAP :
                   token = tm.getToken();
                   if (token != null)
                    {
                     if (token.getToknum() == FRAME)
                       {
                        bitmapF = tm.loadBool();
                        // A true frame flag maps to BitmapFrame 1 and false maps to 2.
                        checkBox.setBitmapFrame(new BitmapFrame(bitmapF?BitmapFrame.FRAMED:BitmapFrame.UNFRAMED));
                       }
                     else if (token.getToknum() == SQUARE)
                          {
                            bitmapS = tm.loadBool();
                            checkBox.setBitmapSquare(bitmapS);
                          }
                     else if (token.getToknum() == SCALE)
                          {
                            boolean scale = tm.loadBool();
                            checkBox.setBitmapScale(new BitmapScale(scale?1:0));
                          }
                     else
                        {
                             // Both the subtoken and the 299 token are pushed back so loadProperty
                             // sees the full attribute from its start.
                             tm.ungetToken();
                             tm.ungetToken();
                             ok = super.loadProperty(checkBox);
                        }
                    }
                   else
                        ok = false;
                   break;
            case COPY :
                   token = tm.getToken();
                   if ((token != null) && (token.getToknum() == RESOURCE))
                    {
                     copyRes = tm.loadBool();
                    }
                   else
                    {
                     ok = false;
                    }
                   break;
            // The terminator is consumed and no further token is read.
            case END:
                   more = false;
                   break;      
            default:
		   tm.ungetToken();
		   ok = super.loadProperty(checkBox);
        	   // token still holds the attribute that loadProperty just parsed; e.g. with addWidth
        	   // 20 and a size of 100 pixels, the size becomes 120.
        	   if ((token.getToknum()==SIZE) && (checkBox.isLeftText())) {
                       // let's enlarge guessed bounds width
                       int width = 0;
                       if (addWidth>0)  
               	     	   width = addWidth;
                        else 
                     	   width = VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("veltera.lefttextaddwidth");
                       if (width > 0) {
                          checkBox.setSizePixels(checkBox.getSizePixels()+width);
                       }
                   }
		   break;
          }
         if ((ok == true)&&(more == true))
	    {
	     token = tm.getToken();
	    }
       }
      // This runs before ok is checked, so registration happens even after a failed parse.
      tm.registerCopyResource(bitmap, copyRes);
      if ((ok == false) && (token != null))
        {
     		IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK, "CheckBoxObj Unexpected token: "+token.getWord() + " At line:"+token.getFLN() ,null));
     		if (tm.getTokNL() != null)
     		  tm.ungetToken();
        }
      else if (ok == false)
      {
      		IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK, "CheckBoxObj Unexpected token:null!" ,null));
      }
      else super.setFont(checkBox);
     }
   catch (InternalErrorException iee)
      {
        throw iee;
      }
   catch (Exception e)
      {
  
        // Non-internal exceptions are wrapped with the last entry of lines; internal errors are
        // rethrown unchanged.
        throw new InternalErrorException("CheckBox exception: " + e + " on line " + lines.lastElement());
      }
   // The dump also runs after a parse that ended with a warning, but not when an exception
   // escaped.
   if (tm.hasDebug())
     printDebug();
}

void printDebug()
{
 System.out.println("------>CheckBox begin");
 System.out.println("bitmapF ["+bitmapF+"]");
 System.out.println("bitmapN ["+bitmapN+"]");
 System.out.println("bitmapS ["+bitmapS+"]");
 System.out.println("ccol ["+ccol+"]");
 System.out.println("cline ["+cline+"]");
 System.out.println("clines ["+clines+"]");
 System.out.println("copyRes ["+copyRes+"]");
 System.out.println("csize ["+csize+"]");
 System.out.println("leftTxt ["+leftTxt+"]");
 System.out.println("notify ["+notify+"]");
 System.out.println("val ["+val+"]");
 System.out.println("valVar ["+valVar+"]");
 System.out.println("vTop ["+vTop+"]");
 // The inherited button and generic fields are printed after the check-box fields.
 super.printGenDebug();
}

}
