/*
 * Reads a screen block by scanning lines until the marker line "{{@SCREEN:". It then creates a
 * SwingWindow and a ScreenObj for each 296-714 token pair until token 379, and registers each
 * window with sp when sp is given. The remaining lines up to "@}}" are kept as comment text in
 * description. The checks treat the last element of lines as the line just read.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.swing.SwingWindow;

import java.util.Vector;

public class ScreenAcb implements ProjectToken {
  public final String rcsid = "$Id: ScreenAcb.java,v 1.6 2009/04/01 14:16:51 devuser Exp $";
  /**
   * description holds the lines after the screen data, each prefixed with "*>" and ending in a
   * newline.
   */
  private StringBuffer description = new StringBuffer();
  private Vector screens = new Vector();
  private TokenManager tm;
  private Vector screenBean = new Vector();
  private SwingWindow wind ;
  private ImpAcb impAcb;
  
  public ScreenAcb(TokenManager t, Errors err, Vector lines, ScreenProgram sp, ImpAcb impAcb) throws InternalErrorException {
    Token tk=null;
    this.impAcb = impAcb;
    String actLin = ((StringBuffer) lines.lastElement()).toString().trim();
    boolean goOn = true; 
    
    tm = t;
    try {
      
      // If the current line is already the marker, the scan is skipped, though one token is still
      // read before the parse.
      if (actLin.equals("{{@SCREEN:")) goOn = false;
      
      tk = tm.getTokNL();
      while (tk!= null && goOn){
          actLin = ((StringBuffer) lines.lastElement()).toString().trim(); 
          if (actLin.equals("{{@SCREEN:")) {
              goOn=false;
          }
        tk = tm.getTokNL();
      }
      if ( goOn ) {
          throw new InternalErrorException("{{@SCREEN: not found! on line"+lines.lastElement());
      }
      
      goOn = true; 
      // numeric token codes of the TokenManager
      while (tk!= null && goOn ){
         // A 296 that is not followed by 714 sets tk to null, which ends the loop and leads to the
         // END_SPDATA exception.
         if (tk.getToknum()==BEGIN) {
            tk = tm.getToken();
            if (tk.getToknum()==SCREEN){
                wind= new SwingWindow();
                screens.add(new ScreenObj(tm, err, lines,this.impAcb,wind));
                screenBean.add(wind);
                if(sp!=null  ) sp.addScreenSection(wind);
            }  else {
                tk=null;
            }
        }
        if (tk != null && tk.getToknum()==END_SPDATA){
            goOn = false;
        } else { 
             tk = tm.getToken();
        }
      }
      
      if (goOn ) {
          throw new InternalErrorException("END_SPDATA not found! on line"+lines.lastElement());
      }
     
      goOn = true;
      // Lines are appended until the line holding "@}}" is reached; that line is not appended. If
      // input ends first, the loop stops with a null token and an exception is thrown.
      while (tk!= null && goOn){
          actLin = ((StringBuffer) lines.lastElement()).toString().trim(); 
          if (actLin.equals("@}}")) {
              goOn=false;
          }

          if ( goOn) {
            description.append("*>");
            description.append(actLin);
            description.append("\n");
          }
          tk = tm.getTokNL();
      }
      if (goOn){
          throw new InternalErrorException("@}} not found! on line"+lines.lastElement());
      }
      // The token read after "@}}" is pushed back for the caller.
      if (tk != null) tm.ungetToken();
    }catch (InternalErrorException e) {
      throw e;
    } catch(Exception e){
      throw new InternalErrorException("Error "+e+" on line"+lines.lastElement());
    }
    
  }
  

}
