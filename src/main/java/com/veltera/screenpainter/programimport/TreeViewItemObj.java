/*
 * Reads one tree-view item block from the token stream and writes each property onto the
 * TreeViewItemSetting passed in. A nested BEGIN followed by a tree-item token builds a fresh
 * setting, recurses into a new TreeViewItemObj on the same token manager, and attaches the child
 * to the parent under a running index. Unlike loaders that fall back to generic properties, any
 * unrecognised keyword ends the parse and logs a warning.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.TreeViewItemPlacement;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TreeViewItemObj extends GenericScreenObj {

    //---properties
    private String identP="";
    private String label="";
    private String labelV="";
    private String placem="";
    private String hiddenData="";
    private String hiddenDataVar="";
    /**
     * Child item loaders, in the order their BEGIN blocks appear.
     */
    private Vector items = new Vector();
    
    private TokenManager tm;
    
    //numbers
    private float bitmap = 0;
    
    //booleans
    private boolean ensVis = false;
    private boolean expand = false;
    private boolean hasChild = false;
    
    
public TreeViewItemObj(TokenManager tm,Errors err,Vector lines, TreeViewItemSetting s) 
            throws InternalErrorException {
    super(tm, err, lines);
    Token tok;
    boolean ok = true;
    // The continua flag is cleared only by END. The ok flag is cleared by any token that is not
    // recognised.
    boolean continua = true;
    // Running child index; it is incremented before addChild, so the first child is added under 1,
    // the second under 2.
    int n_item = 0;
    
    this.tm = tm;
  try {
    tok = tm.getToken();
    // in ingresso c'è il BEGIN che scarta
    tok = tm.getToken();
    
    while(tok != null && ok && continua){
      switch(tok.getToknum()){
          // Only token 40, then NAME, then token 41 is accepted; the string is stored in the
          // inherited name field and is not set on s.
          case 40:{
                tok=tm.getToken();
                if(tok!=null&&tok.getToknum()==NAME){
                    tok=tm.getToken();
                    if(tok!=null&&tok.getToknum()==41){
                        name=tm.loadString();
                    }else{ok=false;}
                }else{ok=false;}
                break;
          }
          case END:{
            // END
	    continua=false;
            break;
          }
          // IDENTIFIED must be followed by POINTER, and the variable read next becomes the
          // identifier handle.
          case IDENTIFIED:{
            tok=tm.getToken();
            if(tok!=null&&tok.getToknum()==POINTER){
              identP=tm.loadVar();
              s.setIdentifierHandle(identP);
            }else{ok=false;}
            break;
          }
          // The bitmap number is read as a float and truncated to int, so 3.0 becomes 3.
          case BITMAP:{
            tok=tm.getToken();
            if(tok!=null&&tok.getToknum()==NUMBER){
              bitmap = tm.loadNum();
              s.setBitmapNumber((int)bitmap);
            }else{ok=false;}
            break;
          }
          case HAS:{
            tok=tm.getToken();
            if(tok!=null&&tok.getToknum()==CHILDREN){
              hasChild = tm.loadBool();
              s.setHasChildren(hasChild);
            }else{ok=false;}
            break;
          }
          case ENSURE:{
                tok=tm.getToken();
                if(tok!=null&&tok.getToknum()==VISIBLE){
                  ensVis=tm.loadBool();
                  s.setEnsureVisible(ensVis);
                }else{ok=false;}
                break;
          }
          // EXPAND takes its boolean directly, without a second keyword.
          case EXPAND:{
            expand = tm.loadBool();
            s.setExpand(expand);
            break;
          }
            // After HIDDEN DATA, either a VARIABLE name or a token of type 61, which is pushed
            // back and read as a string.
            case HIDDEN:{
                tok=tm.getToken();
                if(tok!=null&&tok.getToknum()==DATA){
                  tok=tm.getToken();
                  if(tok!=null&&tok.getToknum()==VARIABLE){
                    hiddenDataVar=tm.loadVar();
                    s.setHiddenDataVariable(hiddenDataVar);
                  }
                  else if(tok.getToknum()==61){
                    tm.ungetToken();
                  hiddenData=tm.loadString();
                  s.setHiddenData(hiddenData);
                }else{ok=false;}
                }else{ok=false;}
                break;
          }
          case LABEL:{
            tok=tm.getToken();
            if(tok!=null){
              if(tok.getToknum()==VARIABLE){
                labelV=tm.loadVar();
              s.setTextVariable(labelV);
              }else if(tok.getToknum()==61){
                tm.ungetToken();
                label=tm.loadString();
              s.setText(label);
              }else{ok=false;}
            }else{ok=false;}
            break;
          }
          // Compared in upper case; a value matching none of the four strings leaves the placement
          // unset and ok unchanged.
          case PLACEMENT:{
            placem=tm.loadString();
            if(placem.toUpperCase().equals("(NONE)"))s.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.NONE));
            else if(placem.toUpperCase().equals("FIRST"))s.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.TVPLACE_FIRST));
            else if(placem.toUpperCase().equals("LAST"))s.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.TVPLACE_LAST));
            else if(placem.toUpperCase().equals("SORT"))s.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.TVPLACE_SORT));
            break;
          }
          case BEGIN:{
            // nested child item
            tok=tm.getToken();
            // The child constructor consumes the whole nested block through its own END before the
            // child is attached.
            if(tok!=null&&tok.getToknum()==TREE_ITEM){
	      TreeViewItemSetting ss = new TreeViewItemSetting();
              items.add(new TreeViewItemObj(tm, err,lines,
                                       ss));
	      n_item++;
	      s.addChild(n_item,ss);
            }else{ok=false;}
            break;
          }
          
          // The token is pushed back before ok is cleared, and the warning below pushes it back
          // again when getTokNL is non-null.
          default:{
            tm.ungetToken();
            ok=false;
          }
          
      }
      if(ok && continua){
        tok=tm.getToken();
      }
    }
    if(!ok && tok != null){
      org.eclipse.core.runtime.Status stat=new Status(IStatus.WARNING,
        "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,
        "TreeViewItemObj Unexpected token: "+tok.getWord()+" At line:"+tok.getFLN(), null);
      IsConsolePlugin.log(stat);
      if(tm.getTokNL()!=null){
        tm.ungetToken();
      }
    }else if(!ok){
      org.eclipse.core.runtime.Status stat=new Status(IStatus.WARNING,
        "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,
        "TreeViewItemObj Unexpected token:null!", null);
      IsConsolePlugin.log(stat);
    }
  } catch (InternalErrorException e) {
    throw e;
  } catch (Exception e) {
    // Wraps any other exception together with the last entry of lines, which therefore must not be
    // empty here.
    throw new InternalErrorException("TreeViewwItem exception: " + e+ " on line "+lines.lastElement());
  }
  if(tm.hasDebug())printDebug();
}
/**
 * Does not check the debug flag itself; the constructor calls it only when debug is on, and
 * generic fields are printed by printGenDebug.
 */
void printDebug(){
    System.out.println("------>Tree view item  begin");
    System.out.println("bitmap ["+bitmap+"]");
    System.out.println("ensVis ["+ensVis+"]");
    System.out.println("expand ["+expand+"]");
    System.out.println("identP ["+identP+"]");
    System.out.println("hasChild ["+hasChild+"]");
    System.out.println("label ["+label+"]");
    System.out.println("labelV ["+labelV+"]");
    System.out.println("placem ["+placem+"]");
    super.printGenDebug();
}

  
}
