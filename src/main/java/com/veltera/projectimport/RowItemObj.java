/*
 * Parses one row item from the token stream into fields and turns them into screen-painter values.
 * The constructor calls loadRow at once, so every field is set when construction returns. The
 * getters only read those fields, except getFont, which may also fill fontVar and register it with
 * tm.makeVar. loadRow reads tokens until token 41 or a token it does not expect. When it meets an
 * unexpected token it logs a console warning instead of throwing, and it pushes back tokens it
 * does not use so the caller can go on reading.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class RowItemObj extends GenericScreenObj {
  public final String rcsid = "$Id: RowItemObj.java,v 1.8 2009/04/22 14:32:53 devuser Exp $";
  /**
   * data, font and fontVar start empty so that the getters and the empty-string checks in getFont
   * still work when a row never sets them.
   */
  private String data = "";
  private String font = "";
  private String fontVar = "";

  private int x;
  private int y;
  /**
   * rowProt and divi stay 0 unless their keywords appear in the row.
   */
  private int rowProt = 0;
  private int divi = 0;
  private int color;
  private TokenManager tm;
  private Vector lines;
  
  public RowItemObj(TokenManager t, Errors err, Vector lins) throws InternalErrorException {
    super(t, err, lins);
    y = x = 0;
    tm = t;
    lines = lins;
    loadRow();
  }

  /**
   * Each pass dispatches on the current token's code, and the value is read by a tm.load* call
   * that follows the keyword token. ok turns false on an unexpected token and working turns false
   * at token 41; either one ends the loop.
   */
  void loadRow() throws InternalErrorException {
    Token tk;
    boolean ok = true;
    boolean working = true;
    try {
      tk = tm.getToken();
      // dispatch on the numeric token codes of the TokenManager
      while (tk != null && ok && working) {
        switch (tk.getToknum()) {
          case 41:
              // No token is read after 41 (see the check at the end of the loop), so the 41 stays
              // consumed.
              working = false;
              break;
          // Token 44 is skipped, so it can separate the items of a row.
          case 44:
              break;
          case COLOR:
              color = tm.loadInt(false);
              break;
          case DATA:
              data = tm.loadString(false);
              break;
          // After 405, a 773 token introduces a variable name for fontVar and a 61 token starts a
          // literal font name; any other token, or the end of input, is a parse error.
          case FONT:
              tk = tm.getToken();
              if (tk!=null) {
                  if (tk.getToknum()== VARIABLE){
                     fontVar = tm.loadVar(false);       
                  } else if (tk.getToknum()== 61){
                     boolean goOn = true; 
                    // Token 61 is pushed back so that loadString reads the font name starting from
                    // it.
                    tm.ungetToken();
                    font = tm.loadString(false);
                    // After one of the six standard names, a following 405 is consumed and any
                    // other token is pushed back. For example, "FIXED" followed by 44 leaves the
                    // 44 for the main loop.
                    if (font.toUpperCase().equals("TRADITIONAL") || 
                        font.toUpperCase().equals("FIXED") ||
                        font.toUpperCase().equals("LARGE") ||
                        font.toUpperCase().equals("SMALL") ||
                        font.toUpperCase().equals("MEDIUM") ||
                        font.toUpperCase().equals("DEFAULT")){
                        tk=tm.getToken();
                        if ( tk!=null && tk.getToknum()!=FONT){
                            tm.ungetToken();
                        } 
                    } else if ((tk = tm.getToken())!=null && tk.getToknum()==FONT) {
                        if ((tk = tm.getToken())!=null && tk.getToknum()== VARIABLE){
                            fontVar = tm.loadVar(false);   
                            break;
                        } else {
                            // Words are appended until token 44 or 41 is reached, or until a
                            // 405-773 pair sets fontVar and stops the loop.
                            while (goOn && tk!=null && tk.getToknum()!=44 && tk.getToknum()!=41){
                                font = font + " " + tk.getWord(); 
                                if ((tk = tm.getToken())!=null && tk.getToknum()==FONT){
                                    Token next;
                                    if ((next = tm.getToken())!=null && next.getToknum()== VARIABLE){
                                        fontVar = tm.loadVar(false);  
                                        goOn = false;
                                    } else if (next!=null) {
                                        tm.ungetToken();
                                    }
                                }
                            }
                            // The token that ended the words is pushed back only if it is 44 or 41,
                            // so the main loop still sees the separator or the end token.
                            if (tk!=null && (tk.getToknum()==44 ||tk.getToknum()==41)){
                                tm.ungetToken();
                            } 
                            break;
                        } 
                    } else if ( tk!=null ){
                        // The token after the name was not 405, so it becomes the first appended
                        // word, with the same loop and end-token check as above.
                        while (goOn && tk!=null  && tk.getToknum()!=44 && tk.getToknum()!=41){
                            font = font + " " + tk.getWord(); 
                            if ((tk = tm.getToken())!=null && tk.getToknum()==FONT){
                                Token next;
                                if ((next = tm.getToken())!=null && next.getToknum()== VARIABLE){
                                    fontVar = tm.loadVar(false);  
                                    goOn = false;
                                } else if (next!=null) {
                                    tm.ungetToken();
                                }
                            }
                        }
                        if (tk!=null && (tk.getToknum()==44 ||tk.getToknum()==41)){
                            tm.ungetToken();
                        } 
                    }
                  } else {
                      ok = false;
                      break;
                  }
              } else {
                  ok = false;
                  break;
              }

              break;
          case ROW:
            // Token 712 must be followed by the word PROTECTION before its integer; anything else
            // is an error.
            tk = tm.getToken();
            if (tk!=null && tk.getWord().equals("PROTECTION")){
                 rowProt = tm.loadInt(false);
            } else {
              ok = false;
              break;
            }
            break;
          // Token 10009 carries its keyword in its word: X, Y and DIVI each take the next integer,
          // and any other word fails the parse.
          case USERNAME:
              if (tk.getWord().equals("X")){
                  x = tm.loadInt(false);
              } else if (tk.getWord().equals("Y")){
                  y = tm.loadInt(false);
              }  else if (tk.getWord().equals("DIVI")){
                  divi = tm.loadInt(false);
              } else {
                  ok = false;
                  break;                 
              }
              break;
          default:
              // An unknown token is pushed back before the parse stops, so it is not lost.
              tm.ungetToken();
              ok = false;
          break;
         }
        if (ok && working){
           tk = tm.getToken(); 
        }
       }
      // An error with a token in hand is logged as an Eclipse console warning naming that word.
      // Then one token is read with getTokNL and pushed back if present.
      if (!ok && tk!=null){
         ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK, "RowItemObj Unexpected token:"+tk.getWord(), null));
         tk = tm.getTokNL();
         if ( tk!=null ){
             tm.ungetToken();
         }
      } else if (ok && !ok){
         ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK, "RowItemObj Unexpected token:null!", null));
      }
    } catch (InternalErrorException e) {
      // InternalErrorException passes through unchanged; any other exception is wrapped with the
      // last entry of lines for context.
      throw e;
    }catch (Exception e) {
      throw new InternalErrorException("RowItem exception:"+ e+ " on line"+ lines.lastElement());
    }
  }

  void printDebug(){
      System.out.println("     ------>RowItem begin");      
      System.out.println("     x ["+x+"]");
      System.out.println("     y ["+y+"]");
      System.out.println("     data ["+data+"]");
      System.out.println("     divi ["+divi+"]");
      System.out.println("     font ["+font+"]");
      System.out.println("     fontVar ["+fontVar+"]");
      System.out.println("     rowProt ["+rowProt+"]");
  }
  
  public String getData(){
      return data;
  }
  
  public int getDivider(){
      return divi;
  }
  
  /**
   * The six standard names, matched case-insensitively, and the empty string map to standard
   * fonts. Any other text builds a new FontType.
   */
  public FontType getFont(){
     if (font.toUpperCase().equals("TRADITIONAL")){
        return  FontType.getStandardFont("Traditional-Font");
     } else  if (font.toUpperCase().equals("FIXED")){
        return  FontType.getStandardFont("Fixed-Font");
     } else  if (font.toUpperCase().equals("LARGE")){
        return  FontType.getStandardFont("Large-Font");
     } else  if (font.toUpperCase().equals("SMALL")){
        return  FontType.getStandardFont("Small-Font");
     } else  if (font.toUpperCase().equals("MEDIUM")){
        return  FontType.getStandardFont("Medium-Font");
     } else  if (font.toUpperCase().equals("DEFAULT")){
        return  FontType.getStandardFont("Default-Font");
     } else if (font.equals("")){
        return  FontType.getStandardFont("Default-Font");
     } 
     
     FontType myFont = null;
     // If fontVar is unset, it is derived from font with spaces replaced by hyphens, so "Courier
     // New" gives "Courier-New". Later getFontVar calls return that derived value.
     if (fontVar.equals("")) fontVar = font.replace(' ', '-');
     // font description of the form name/size/style/...
     if (font.indexOf('/')>=0){
         String all = font;
         String part = font;

         float fSize=0;
         int style = 0, i=0;
         tm.makeVar(fontVar);
         
         // Each pass cuts off the text before the next '/'. The first part is the face name with
         // size 9, the second part is the size, and later parts are style letters where B, I, U
         // and S add 2, 4, 8 and 16. For "Arial/12/B", the passes give face Arial and size 12 and
         // leave "B" in all.
         while (all.indexOf('/')>0 ) {
             part = all.substring(0,all.indexOf('/'));
             all = all.substring(all.indexOf('/')+1);

             if (i == 0) {
                 myFont = new FontType(part);
                 myFont.setSize(9);
             } else if (i == 1) {
                 fSize = new Float(part).floatValue();
             myFont.setSize(fSize);
              
             } else if (i >= 2) {
                 if (part.toUpperCase().trim().equals("B")) {
                     style += FontType.BOLD;
                 } else if (part.toUpperCase().trim().equals("I")) {
                     style += FontType.ITALIC;
                 } else if (part.toUpperCase().trim().equals("U")) {
                     style += FontType.UNDERLINE;
                 } else if (part.toUpperCase().trim().equals("S")) {
                     style += FontType.STRIKETHROUGH;
                 }
             }
             i++;
         }
         // The loop never handles the text after the last '/', so after one cut it is read here as
         // the size, and after at least two cuts it is checked as a style letter; "Arial/12/B" ends
         // with style 2.
         if (i == 1) {
             fSize = new Float(all).floatValue();
             myFont.setSize(fSize);
         } else if (i > 1) {
              if (all.toUpperCase().trim().equals("B")) {
                  style += FontType.BOLD;
              } else if (all.toUpperCase().trim().equals("I")) {
                  style += FontType.ITALIC;
              } else if (all.toUpperCase().trim().equals("U")) {
                  style += FontType.UNDERLINE;
              } else if (all.toUpperCase().trim().equals("S")) {
                  style += FontType.STRIKETHROUGH;
              }

         } 
         myFont.setStyle(style);
         
     } else {
         // A name with no '/' becomes a FontType of size 9 with no style set.
         myFont = new FontType(font);
         myFont.setSize(9);
     }
     myFont.setHandleName(fontVar);
     return myFont;
  }
  
  /**
   * A new ColorType is built from the stored integer on each call; color stays 0 if the row never
   * set it.
   */
  public ColorType getColor(){
     return new ColorType(color);
  }
  
  public String getFontVar(){
      return fontVar;
  }
  
  public int getX(){
      return x;
  }
 
  public int getY(){
      return y;
  }  
  
  /**
   * Any nonzero rowProt counts as protected.
   */
  public boolean getProt(){
      if (rowProt == 0){
         return false;
      } else {
          return true;
      }
  }
}
