/*
 * Reads the property tokens of a status bar definition and applies them to a SwingStatusbar. The
 * constructor loops over tokens until token 377 or an error, setting simple properties directly
 * and gathering the five per-panel lists through parseList. Properties it does not know go to the
 * inherited loadProperty. Afterwards the lists are merged by index into one StatusPanelSetting per
 * panel, and a font handle name is set last.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SPStyle;
import com.veltera.screenpainter.beans.types.StatusPanelSetting;
import com.veltera.screenpainter.beans.types.StatusPanelSettingList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class StatusBarObj extends GenericScreenObj {
   
 private boolean grip = false;
 private boolean lockCntr = false;
 
 /**
  * Five parallel lists of Token, one element per panel, matched by index when the panel settings
  * are built; lists may differ in length.
  */
 private Vector panelsWidth   = new Vector();
 private Vector panelsStyle   = new Vector();
 private Vector panelsPicture = new Vector();
 private Vector panelsVariable = new Vector();
 private Vector panelsText = new Vector(); 
 private String handVar;
 private String font = "";
 private String fontVar = "";
 private int panel;
 private int tabOrd = 0;
 public String name = "";
 private TokenManager tm;

 
 /**
  * The first token is skipped before the property loop; parsing errors are logged rather than
  * thrown, and the panel settings are applied even after an error.
  */
 public StatusBarObj(TokenManager t, Errors e, Vector<StringBuilder> lines, SwingStatusbar dlg) throws InternalErrorException{
    super(t,e,lines);
    tm = t;
    boolean error = false;
    Token token = null;
    boolean more = true;
    try {
       tm.getToken();
       token = tm.getToken();
       while(token!=null && !error && more ){
          switch(token.getToknum()){
            case LOCK_CONTROL:
               lockCntr = tm.loadBool();
               break; 
            case FONT:
               token = tm.getToken();
                 if(token != null){
                  // A font is either a variable after token 773, kept as a handle name, or a
                  // quoted value after token 61 that is turned into a FontType at once.
                  if(token.getToknum() == VARIABLE){
                    fontVar = tm.loadVar();
                  }else if(token.getToknum() == 61){              
                    tm.ungetToken();       // get "=" again...
                    font = tm.loadString(); 
                    error = !intSetFont(dlg);
                  }else 
                    error = true;
                 }else error = true;
               break; 
            // Ends the property loop without reading another token.
            case END:                  
               more = false;
               break; 
            case GRIP:
               grip = tm.loadBool();
               dlg.setGrip(grip);
               break; 
            case HANDLE:
               token = tm.getToken();
               if(token != null && token.getToknum() == VARIABLE){
                 handVar = tm.loadVar();
                 dlg.setHandle(handVar);
               } else error = true;
               break; 
            case 40:
               token = tm.getToken();
               // The name form must be tokens 40, 633 and 41 in that order before the value; any
               // break in the sequence is an error.
               if(token != null && token.getToknum() == NAME){
                 token = tm.getToken();
                 if(token != null && token.getToknum() == 41){
                   name = tm.loadString();
                   dlg.setName(name);
                 } else error = true;
               } else error = true;
               break; 
            case PANEL_INDEX:                  
               panel = tm.loadInt();
               dlg.setPanelIndex(panel);
               break; 
            case PANEL_WIDTHS:                  
               // Each panel list is read whole by parseList; a false result means it lacked the
               // expected opening.
               error = !parseList(tm,panelsWidth);
               more = true;
               break; 
            case PANEL_PICTURE:                  
              error = !parseList(tm,panelsPicture);
              more = true;
               break; 
            case PANEL_STYLE:                  
              error = !parseList(tm,panelsStyle);
              more = true;
               break; 
            case PANEL_TEXT:                  
              error = !parseList(tm,panelsText);
              more = true;
               break; 
            case PANEL_VARIABLE:                  
              error = !parseList(tm,panelsVariable);
              more = true;
               break; 
            case TAB:          
               token = tm.getToken();
               // Tab order is read only after token 660; it is printed in debug output but not
               // passed to the status bar.
               if(token != null && token.getToknum() == ORDER){
                 tabOrd = tm.loadInt();
               } else error = true;
               break;
            default:
               // The token is pushed back so the inherited loadProperty can read it from the
               // start.
               tm.ungetToken();
               error = !super.loadProperty();
               break;             
          } 
          if(!error && more) token = tm.getToken();
       }
       
       Token errToken = token;
       StatusPanelSettingList panelList =new StatusPanelSettingList();
       StatusPanelSetting panelSetting;
       int uuu = 0;
       // The panel count is the longest list, for example three widths and one text give three
       // panels, the last two with empty text.
       int maxVector = 0;
       if(panelsText.size() >maxVector)
         maxVector = panelsText.size();
       if(panelsWidth.size() >maxVector)
          maxVector = panelsWidth.size();
       if(panelsVariable.size() >maxVector)
          maxVector = panelsVariable.size();
       if(panelsPicture.size() >maxVector)
          maxVector = panelsPicture.size();
       if(panelsStyle.size() >maxVector)
          maxVector = panelsStyle.size();
       for(int c=0;c<maxVector;c++){
          panelSetting = new StatusPanelSetting();
          
          if(panelsWidth.size() > c){
            token = (Token)panelsWidth.elementAt(c);
            // Widths may be decimal and are cut to int, for example 12.5 gives 12; empty or
            // missing widths become 0.
            if(token.getWord().length() > 0)
            panelSetting.setWidth(Float.valueOf(token.getWord()).intValue());
            else
              panelSetting.setWidth(0);
          } else panelSetting.setWidth(0);
          
          if(panelsPicture.size() > c){
            token = (Token)panelsPicture.elementAt(c);
            if(token.getWord().length() >  0)
              panelSetting.setTextPicture(token.getWord());
            else
              panelSetting.setTextPicture(null);
          } else panelSetting.setTextPicture(null);
          if(panelsStyle.size() > c){
                token = (Token)panelsStyle.elementAt(c);
                // Style is set only for a non-empty entry, leaving the setting's own default
                // otherwise.
                if(token.getWord().length() > 0){
                  panelSetting.setStyle(new SPStyle(Float.valueOf(token.getWord()).intValue()));
               }
           }
          if(panelsText.size() > c){
            token = (Token)panelsText.elementAt(c);
                // Quoted text loses its first and last characters, so "Ready" in quotes becomes
                // Ready; unquoted or missing text becomes empty.
                if(token.getWord().length() > 0 && token.getWord().charAt(0) == '"')
                  panelSetting.setText(token.getWord().substring(1,token.getWord().length()-1));
                else
                  panelSetting.setText("");
          } else panelSetting.setText("");                       
          if(panelsVariable.size() > c){
            token = (Token)panelsVariable.elementAt(c);
                // A variable name is set only when longer than one character.
                if(token.getWord().length() >1)
                panelSetting.setTextVariable(token.getWord()); 
          }           
          panelList.addSetting(panelSetting);
       }
       if(error && errToken!= null){
        IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"StatusBarObj Unexpected token: "+errToken.getWord() , null));
         // The token is pushed back only when the manager reports a next-line token.
         if(tm.getTokNL()!=null) tm.ungetToken();
       }else if(error){
         IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"StatusBarObj Unexpected token:null!", null));
       }
       
       dlg.setPanelSettings(panelList);
 
  } catch(InternalErrorException iee){ throw iee;
    } catch(Exception ex){ throw new InternalErrorException("StatusBar exception: " + ex+ " on line " + lines.lastElement());
    } 
    // The handle name is set after the font has been applied through intSetFont.
    if(tm.hasDebug())printDebug();
    if(fontVar != "" && dlg.getFont() != null) dlg.getFont().setHandleName(fontVar);
 }
 
 /**
  * Prints the parsed values and every panel list entry to standard output, then the inherited
  * debug data.
  */
 void printDebug(){
    System.out.println("     ------>StatusBar begin");
    System.out.println("     grip ["+grip+"]");
    System.out.println("     font ["+fontVar+"]");
    System.out.println("     handVar ["+handVar+"]");  
    System.out.println("     lockCntr ["+lockCntr+"]");
    System.out.println("     name ["+name+"]");
    System.out.println("     panel ["+panel+"]");
    System.out.println("     tabOrd ["+tabOrd+"]");

    Token tmp;
    for(Enumeration en=panelsWidth.elements();en.hasMoreElements();){
       tmp=(Token)en.nextElement();
       System.out.println("       panel ["+tmp.getWord()+"]");
    }
    for(Enumeration en=panelsStyle.elements();en.hasMoreElements();){
       tmp=(Token)en.nextElement();
       System.out.println("       panelS ["+tmp.getWord()+"]");
    }  
    for(Enumeration en=panelsVariable.elements();en.hasMoreElements();){
       tmp=(Token)en.nextElement();
       System.out.println("       panelV ["+tmp.getWord()+"]");
    }
    for(Enumeration en=panelsPicture.elements();en.hasMoreElements();){
       tmp=(Token)en.nextElement();
       System.out.println("       panelP ["+tmp.getWord()+"]");
    }
    for(Enumeration en=panelsText.elements();en.hasMoreElements();){
       tmp=(Token)en.nextElement();
       System.out.println("       panelT ["+tmp.getWord()+"]");
    }
   super.printGenDebug(); 
 }
 
 /**
  * Chooses the inherited myFont from the font string: no slash gives a font of that name at size
  * 9, a leading slash gives Default Font at size 9, and any other slash position goes through
  * getFont; a null result returns false.
  */
 public boolean intSetFont(SwingStatusbar dlg) throws InternalErrorException{
        boolean ok = true;
    if(font.indexOf('/') < 0){ 
        myFont = new FontType(font);
           myFont.setSize(9f);
    }else if (font.indexOf('/') == 0){
           myFont = new FontType("Default Font");
           myFont.setSize(9f);
    }else 
        myFont = getFont(font);
  
    if(myFont != null) dlg.setFont(myFont);
        else ok = false;
        
        return ok;
 }

 public boolean setFont(SwingStatusbar dlg) throws InternalErrorException{
      boolean ok = true;
      // Nothing happens unless intSetFont has already produced a font.
      if(myFont != null){
        if(!fontVar.equals("")){
          // With a known variable, a font already registered under it replaces myFont; otherwise
          // myFont is registered under that name.
          if(tm.getFont(fontVar) != null)               
            myFont = tm.getFont(fontVar); 
          else 
            tm.addMyFont(fontVar,myFont);
        }else{
          // A variable name is derived from the font string, for example Arial 10 becomes
          // Arial-10.
          fontVar = font.replace(' ','-');
                  // The lookup key is upper case with underscores as hyphens; only a new name
                  // makes a variable and registers a freshly built font.
                  if(tm.allVars.get(fontVar.toUpperCase().replace('_','-')) == null){
                     tm.makeVar(fontVar);
            myFont = getFont(font);
            tm.addMyFont(fontVar,myFont);
         }
        }
        if(myFont != null)  dlg.setFont(myFont);
      }
      // Always returns true.
      return ok;
    }

     /** 
    * parseList
    * Reads a parenthesized, comma-separated list into the vector, one token
    * per element, without the enclosing parentheses.
    */
    private static boolean parseList(TokenManager tm,Vector items) throws EndOfProgramException, GeneralErrorException{
       Token token;
       boolean returnValue = false;
       // Returns false unless tokens 61 and then 40 come first; true once the list is opened, even
       // if it is never closed.
       if((token = tm.getToken()) != null){ 
          // check to see if token is =.
        if(token.getToknum() == 61){
          // get first token, and check if it is a (.
          if((token = tm.getToken()) != null){
             if(token.getToknum() == 40){
                  Token item = new Token();
                  // loop through tokens until we read a ).
                for(token = tm.getAllToken(); token != null; token = tm.getAllToken()){                  
                    if(token.getToknum() == 41){
                    items.add(item);
                    break;
                  }else if(token.getToknum() == 44){
                     items.add(item);
                     item = new Token(); 
                  }else item = token;
                }
                returnValue = true;
            }
          }
        }
       }
       return returnValue;
    }

}
