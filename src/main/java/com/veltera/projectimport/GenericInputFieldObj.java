/*
 * Parses properties shared by input fields from the imported token stream and applies them to an
 * AbstractInputField bean. It is the middle step of the loadProperty chain: subclasses pass down
 * the keywords they don't handle, and keywords not handled here are pushed back and given to
 * GenericScreenObj.loadProperty. Event and exception procedure names are registered with the
 * TokenManager through setProc, which can refuse a name. Popup menu names are either resolved at
 * once through getMenuName or handed to the TokenManager together with the field. Rejected
 * properties are logged to the Eclipse console.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.ExceptionTerminationValueProvider;

import java.util.Vector;

/**
 * Each field keeps the last text or number parsed for its property for printGenDebug; no field is
 * consulted by a later loadProperty call.
 */
public class GenericInputFieldObj extends GenericScreenObj {
    public final String rcsid = "$Id: GenericInputFieldObj.java,v 1.11 2009/04/22 14:32:53 devuser Exp $"; 
    
    private String 		excptP			="";		
    private String		excptVar		="";
    private String 		eventP			="";
    private String 		beforeP			="";
    private String 		afterP			="";
    private String 		linkT			="";
    private String 		msgValidateEv	="";		
    private String 		cmdGotoEx		="";
    private String 		cmdGotoEv		="";
    private String 		msgMenuInputEv	="";
    private String 		msgInitMenuEv	="";
    private String 		msgEndMenuEv	="";
    private String 		cmdHelpEx		="";
    private String 		cmdHelpEv		="";
    private String 		otherEx			="";
    private String 		otherEv			="";
    private String 		popupMenu		="";
    /**
     * Shared with the subclass and the parent, so pushing back a token here makes it the next
     * token for super.loadProperty.
     */
    private TokenManager tm;
    private Vector lins;
    /**
     * Filled by loadNum and cast to int before reaching the bean, so 12.9 becomes 12.
     */
    private float		excptV			=0.0F;
    
    
    public GenericInputFieldObj(TokenManager tokens, 
                    Errors errors,	
                    Vector lines)
    {
        super(tokens,errors,lines);
        this.tm=tokens;
        this.lins=lines;
    }
    /**
     * Returns true when the keyword and its form were consumed and applied, and false when the
     * form was rejected or the stream ran out. The keyword must be the next token.
     */
    public boolean loadProperty(AbstractInputField fld)throws InternalErrorException
    {
        try {
            Token 				tk;	
            boolean fail=true;
            tk=tm.getToken();		
            switch(tk.getToknum())
            {	
            // Tokens 267 and 287 both need sub-keyword 684 before the procedure name, for the
            // after and before procedures respectively.
            case AFTER:if((tk=tm.getToken())==null)
		      		 fail=false;
		      		 else 
		      		   if(tk.getToknum()==PROCEDURE)
                       {
		      		       afterP=tm.loadString();
                           fld.setAfterProcedure(afterP);
		      		   }
		      		 	else 
		      		 	  fail=false;
            break;
            case BEFORE:if((tk=tm.getToken())==null)
		      		 fail=false;
		      		 else 
		      		   if(tk.getToknum()==PROCEDURE)
			      		 {
			      		  beforeP=tm.loadString();
                          fld.setBeforeProcedure(beforeP);
		      		     }
			      		 else 
			      		 	fail=false;
	                      	          			           	
            break;	
            // A partial match of 40, 386, 41 leaves tk at the first mismatching token, or null if
            // the stream ran out; the null test guards the 61 fallback.
            case CMD_GOTO:if((tk=tm.getToken())!=null && tk.getToknum()==40 && (tk=tm.getToken())!=null && tk.getToknum()==EX
                        && (tk=tm.getToken())!=null && tk.getToknum()==41)
                     {
    				           cmdGotoEx=tm.loadString();
    				           fld.setCmdGotoEx(cmdGotoEx);
                     }					  
                else if(tk!=null && tk.getToknum()==61){tm.ungetToken();
                                                       cmdGotoEv=tm.loadString();
                                                       fld.setCmdGotoEv(cmdGotoEv);
                                                       }
		              else
		                fail=false;
		              				
            break;
            case CMD_HELP:if((tk=tm.getToken())!=null && tk.getToknum()==40 && (tk=tm.getToken())!=null && tk.getToknum()==EX
                        && (tk=tm.getToken())!=null && tk.getToknum()==41)
	    		        {
			      		cmdHelpEx=tm.loadString();
                        fld.setCmdHelpEx(cmdHelpEx);
			        }
	    		else if(tk!=null && tk.getToknum()==61){tm.ungetToken();
	    												  cmdHelpEv=tm.loadString();
	    												  fld.setCmdHelpEv(cmdHelpEv);
	    												  }
	    						else
	    						  fail=false;
			              		
            break;      
            // Token 383 needs 684. setProc is called with the tag EVT, and when it returns false
            // an error is logged and the property is rejected, so the generic unexpected-token
            // warning below is logged as well.
            case EVENT:if((tk=tm.getToken())!=null)
		      		 {
			      		if(tk.getToknum()==PROCEDURE)
			      		  {eventP=tm.loadString();
			      			if(!tm.setProc(eventP,"EVT"))
			                 {
			                      org.eclipse.core.runtime.Status status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),org.eclipse.core.runtime.IStatus.ERROR,"GenericInputFieldObj EVENT PROCEDURE:"+eventP+" used in EAXCEPTION PROCEDURE!",null);
			
                            org.eclipse.ui.console.ConsolePlugin.log(status);
			            fail=false;
			                 }else
                             fld.setEventProcedure(eventP);
			      		 }
		      		  else
		      		 	fail=false;
       	          			           	
		       } 
		       else
		      		fail=false;
		      
            break; 
            // Token 387 has three forms: 772 with a number, 773 with a variable, or 684 with a
            // procedure name checked through setProc under the tag EXC. The number and the
            // variable are applied only when the bean implements
            // ExceptionTerminationValueProvider. Otherwise they are read into the fields but not
            // applied, and the property still counts as accepted.
            case EXCEPTION:if((tk=tm.getToken())!=null)
		      		 {
			      		if(tk.getToknum()==VALUE)
			      		 { excptV=tm.loadNum();
                            if(fld instanceof ExceptionTerminationValueProvider)
			      		     ((ExceptionTerminationValueProvider)fld).setExceptionValue((int)excptV);
			      		  }
		      		  	 else
		                 if(tk.getToknum()==VARIABLE)
			      		 { excptVar=tm.loadVar();
                            if(fld instanceof ExceptionTerminationValueProvider)
			      		      ((ExceptionTerminationValueProvider)fld).setExceptionValueVariable(excptVar);
			      		  }
		      		  	 else
		                 if(tk.getToknum()==PROCEDURE)
			      		 {
			      		  excptP=tm.loadString();
			      		  
			      		  if(!tm.setProc(excptP,"EXC"))
			      		  {
			      		      org.eclipse.core.runtime.Status status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),org.eclipse.core.runtime.IStatus.ERROR,"GenericInputFieldObj EXCEPTION PROCEDURE:"+excptP+" used in EVENT PROCEDURE!",null);
			                org.eclipse.ui.console.ConsolePlugin.log(status);
			      		      fail=false;
			      		  }
			      		  else
			      		    fld.setExceptionProcedure(excptP);
			      		  
			      		 }
		      		 else 
		      		 	 fail=false;
		      		
		       } 
		       else
		      		 fail=false;
		      
            break;
            // Token 476 requires 753. As with 387, the link target is applied only to beans
            // implementing ExceptionTerminationValueProvider.
            case LINK:if((tk=tm.getToken())!=null && tk.getToknum()==TO)
		      		 { linkT=tm.loadString();
                       if(fld instanceof ExceptionTerminationValueProvider)
		      	           ((ExceptionTerminationValueProvider)fld).setLinkTo(linkT);
		      		  }
		      		  else
		      		 	fail=false;
		     
            break;
            // Tokens 566, 573, 577 and 591 take a string directly, with no sub-keyword, and cannot
            // be rejected here.
            case MSG_END_MENU:msgEndMenuEv=tm.loadString();
                     fld.setMsgEndMenuEv(msgEndMenuEv);
		     
            break;
            case MSG_INIT_MENU:msgInitMenuEv=tm.loadString();
                     fld.setMsgInitMenuEv(msgInitMenuEv);
		     
            break;
            case MSG_MENU_INPUT:msgMenuInputEv=tm.loadString();
                     fld.setMsgMenuInputEv(msgMenuInputEv);
		     
            break;
            case MSG_VALIDATE:msgValidateEv=tm.loadString();
                     fld.setMsgValidateEv(msgValidateEv);
		     
            break;
            case OTHER:if((tk=tm.getToken())!=null && tk.getToknum()==40 && (tk=tm.getToken())!=null && tk.getToknum()==EX
                        && (tk=tm.getToken())!=null && tk.getToknum()==41)
		      {
		      otherEx=tm.loadString();
              fld.setOtherEx(otherEx);
		      }
		                   else if(tk!=null && tk.getToknum()==61)
		                     {tm.ungetToken();
		                      otherEv=tm.loadString();
                              fld.setOtherEv(otherEv);
		                      }
		                       else 
		                         fail=false;
		      								  		 
            break;
            // Token 679 requires 517 before the menu name.
            case POP_UP:if((tk=tm.getToken())!=null)
		      		 {
			      		if(tk.getToknum()==MENU)
			      		 {
                              popupMenu=tm.loadString();
                              // When getMenuName returns null, the name and the field go to
                              // addUsedPopUp instead of to the bean.
                              if(tm.getMenuName(popupMenu)!=null)
                              	fld.setPopUpMenu(tm.getMenuName(popupMenu));
                              else	
                              	tm.addUsedPopUp(popupMenu,fld);
			      		  }
		      		 	else
		     	          fail=false;
		      	
		      }
		       else
		      		 fail=false;
		      
            break;
            // Pushes the keyword back so the parent's loadProperty reads the same token; the
            // parent's result is returned as this method's result.
            default:tm.ungetToken();
            fail=super.loadProperty(fld);break;
            }
            // On rejection, a warning with the file name and the offending word is logged. Any
            // token returned by getTokNL is then pushed back so the next read starts there.
            if(!fail && tk!=null){
                org.eclipse.core.runtime.Status status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"GenericInputFieldObj Unexpected token:"+tk.getWord(),null);
                org.eclipse.ui.console.ConsolePlugin.log(status);
                tk=tm.getTokNL();
                if(tk!=null)
                    tm.ungetToken();
            } 
            else if(!fail)
            {
                org.eclipse.core.runtime.Status status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"GenericInputFieldObj Unexpected token:null!",null);
                org.eclipse.ui.console.ConsolePlugin.log(status);
            }
            // InternalErrorException is rethrown as is; any other exception is wrapped with the
            // last entry of lines.
            return fail;
        }catch(InternalErrorException ex){throw ex;}
        catch(Exception e){throw new InternalErrorException("GenericInputFieldObj exception:"+e+" on line"+lins.lastElement());}
    }		
    
    /**
     * Prints the parsed values to standard output; excptV shows 0.0 until a 772 form has been
     * read.
     */
    @Override
    public void printGenDebug()
    {
        System.out.println("   ---------->Generic part input field");
        System.out.println("excptV ["+excptV+"]");
        System.out.println("excptP ["+excptP+"]");
        System.out.println("afterP ["+afterP+"]");
        System.out.println("beforeP ["+beforeP+"]");
        System.out.println("eventP ["+eventP+"]");
        System.out.println("linkT ["+linkT+"]");
        System.out.println("cmdGotoEv ["+cmdGotoEv+"]");
        System.out.println("cmdGotoEx ["+cmdGotoEx+"]");
        System.out.println("cmdHelpEv ["+cmdHelpEv+"]");
        System.out.println("cmdHelpEx ["+cmdHelpEx+"]");
        System.out.println("otherEv ["+otherEv+"]");
        System.out.println("otherEx ["+otherEx+"]");
        System.out.println("msgValidateEv ["+msgValidateEv+"]");
        System.out.println("msgMenuInputEv ["+msgMenuInputEv+"]");
        System.out.println("msgInitMenuEv ["+msgInitMenuEv+"]");
        System.out.println("msgEndMenuEv ["+msgEndMenuEv+"]");
        
    }
    
    /**
     * Forwards the bean unchanged to GenericScreenObj.setFont and returns its result.
     */
    public boolean setFont(AbstractInputField aBean) throws InternalErrorException
    {
        return super.setFont(aBean);
    }
}
