/*
 * Parses one button property from the token stream of an imported screen description and applies
 * it to an AbstractButton bean. It also keeps the parsed text and numbers in its own fields so
 * printGenDebug can show them. loadProperty reads the first token through the TokenManager it
 * shares with its parent and branches on that token's number. It then pulls further tokens or
 * typed values (loadVar, loadNum, loadString, loadBool) and passes them to the matching bean
 * setter. Token numbers it does not handle are pushed back and given to
 * GenericInputFieldObj.loadProperty, so parsing falls through the class chain. A rejected property
 * is logged as a warning to the Eclipse console.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.AbstractButton;
import com.veltera.screenpainter.beans.types.ImageType;

import java.util.Vector;

/**
 * The fields hold the last value parsed for each property and persist across loadProperty calls on
 * the same instance, which matters for the bitmap image built in the 299 branch.
 */
public class GenericButtonObj extends GenericInputFieldObj {
    public final String rcsid = "$Id: GenericButtonObj.java,v 1.8 2009/04/22 14:32:53 devuser Exp $"; 
		private String		title			="";		
		private String		titlePic		="";
		private String 		titleVar		="";
		private String 	 	hint			="";		
		private String 		hintVar			="";		
		private String 		cmdClick		="";
		private String 		cmdClickEx		="";
		private String 		bitmapDVar		="";
		private String 		bitmapNVar		="";
		private String 		bitmapRVar		="";
		private String 		bitmapPVar		="";
		private String 		bitmapWVar		="";
		private String 		bitmap			="";
		private String 		bitmapVar		="";
		private String 		bitmapH			="";
		private String 		termVVar		="";
		/**
		 * Same TokenManager that was passed to the superclass; both levels read one stream, so a
		 * token pushed back here is the next one super.loadProperty reads.
		 */
		private TokenManager tm;
		/**
		 * Used here only to quote its last element in the InternalErrorException message.
		 */
		private Vector lins;
		private float		termV			=0.0F;
		private boolean		selfAct			=false;
		private boolean 	multiL			=false; 
		private boolean 	bitmapS			=false;
		private boolean 	bitmapF			=false;		
		private boolean 	flat			=false;		
		/**
		 * These numeric fields are filled by loadNum and truncated by an int cast when handed to
		 * the bean, so 3.9 reaches the setter as 3; until loaded they stay 0.0.
		 */
		private float		bitmapD;
		private	float		bitmapN;		
		private	float		bitmapR;	
		private	float		bitmapP;
		private	float		bitmapW;
		
		/**
		 * Keeps tokens and lines locally as well as passing them up, because the parent class
		 * holds its own private references.
		 */
		public GenericButtonObj(TokenManager tokens, 
					    	Errors errors,	
					    	Vector lines)
		{
						super(tokens,errors,lines);
						this.tm=tokens;
						this.lins=lines;
		}
		/**
		 * Returns true when the property was recognised and applied and false otherwise; the local
		 * fail starts true and is cleared only when a form is rejected. The next token in the
		 * stream must be the property keyword.
		 */
		public boolean loadProperty(AbstractButton btn)throws InternalErrorException
		{
			try {
					Token 				tk;	
					boolean fail=true;
					tk=tm.getToken();		
					switch(tk.getToknum())
					{	
						// Token 299 takes a sub-keyword. Each of 369, 653, 681, 709 and 785 then
						// expects either 773 followed by a variable name, or a 61 token that is
						// pushed back so loadNum starts reading from it. These set the disabled,
						// number, pressed, rollover and width values.
						case BITMAP:if((tk=tm.getToken())==null)
								  fail=false;
								  else if(tk.getToknum()==DISABLED){if((tk=tm.getToken())!=null && tk.getToknum()==VARIABLE)
																{
																		bitmapDVar=tm.loadVar();
									                    				btn.setBitmapDisabledVariable(bitmapDVar);
							                            				}
																	else if(tk.getToknum()==61)
																	{tm.ungetToken();
																	bitmapD=tm.loadNum();
									                    btn.setBitmapDisabled((int)bitmapD);
							                            }
																else
																	fail=false;
															 }	
								else if(tk.getToknum()==NUMBER){if((tk=tm.getToken())!=null && tk.getToknum()==VARIABLE)
																{
																		bitmapNVar=tm.loadVar();
									                    				btn.setBitmapNumberVariable(bitmapNVar);
							                            				}
																	else if(tk.getToknum()==61)
																	{tm.ungetToken();
																	bitmapN=tm.loadNum();
									                    btn.setBitmapNumber((int)bitmapN);
							                            }
																else
																	fail=false;
															 }
								   else if(tk.getToknum()==PRESSED){if((tk=tm.getToken())!=null && tk.getToknum()==VARIABLE)
																{
																		bitmapPVar=tm.loadVar();
									                    				btn.setBitmapPressedVariable(bitmapPVar);
							                            				}
																	else if(tk.getToknum()==61)
																	{tm.ungetToken();
																	bitmapP=tm.loadNum();
									                    btn.setBitmapPressed((int)bitmapP);
							                            }
																else
																	fail=false;
															 }
								     else if(tk.getToknum()==ROLLOVER){if((tk=tm.getToken())!=null && tk.getToknum()==VARIABLE)
																{
																		bitmapRVar=tm.loadVar();
									                    				btn.setBitmapRolloverVariable(bitmapRVar);
							                            				}
																	else if(tk.getToknum()==61)
																	{tm.ungetToken();
																	bitmapR=tm.loadNum();
									                    btn.setBitmapRollover((int)bitmapR);
							                            }
																else
																	fail=false;
															 }
								      else if(tk.getToknum()==WIDTH){if((tk=tm.getToken())!=null && tk.getToknum()==VARIABLE)
																{
																		bitmapWVar=tm.loadVar();
									                    				btn.setBitmapWidthVariable(bitmapWVar);
							                            				}
																	else if(tk.getToknum()==61)
																	{tm.ungetToken();
																	bitmapW=tm.loadNum();
									                    btn.setBitmapWidth((int)bitmapW);
							                            }
																else
																	fail=false;
															 }
                                      else if(tk.getToknum()==VARIABLE)          bitmapVar=tm.loadVar();
                                      else if(tk.getToknum()==FRAME)          {bitmapF=tm.loadBool();
                                                                            btn.setBitmapFrame(bitmapF);}
                                      else if(tk.getToknum()==SQUARE)          {bitmapS=tm.loadBool();
                                                                            btn.setBitmapSquare(bitmapS);}
                                      else if(tk.getToknum()==HANDLE)          bitmapH=tm.loadVar();
                                      else if(tk.getToknum()==61)           {tm.ungetToken();
                                                                             bitmap=tm.loadString();
                                                                             }
                                      // The check uses the field, not just this call's input. Once
                                      // a bitmap name has been read, any later 299 property, such
                                      // as a 437 clause, rebuilds and reapplies the ImageType with
                                      // the current bitmap and bitmapH. A sub-keyword matching
                                      // none of the branches leaves fail true, so only this step
                                      // runs.
                                      if(!bitmap.equals(""))
                                      {
                                          ImageType im=new ImageType(bitmap,bitmapH);
                                          btn.setBitmap(im);
                                      }
								      break;	
							
						// Token 327 followed by 40, 386 and 41 sets the Ex form. Because &&
						// short-circuits, a partial match leaves tk at the first token that did
						// not match, and that token is then tested against 61 for the Ev form.
						case CMD_CLICKED:if((tk=tm.getToken())!=null && tk.getToknum()==40 && (tk=tm.getToken())!=null && tk.getToknum()==EX
						                && (tk=tm.getToken())!=null && tk.getToknum()==41)
								 {
					                   cmdClickEx=tm.loadString();
									   btn.setCmdClickedEx(cmdClickEx);
								 }
														else if(tk.getToknum()==61)
															 {tm.ungetToken();
															  cmdClick=tm.loadString();
									                          btn.setCmdClickedEv(cmdClick);
						                                }
														else
														{fail=false;
								                        }												
															 break;
							
						// Token 398 takes its boolean directly, with no sub-keyword.
						case FLAT:flat=tm.loadBool();
								 btn.setFlat(flat);
								 break;
							
						// Token 445 accepts a variable after 773 or a literal introduced by 61;
						// the 61 is pushed back so loadString reads from it.
						case HINT:if((tk=tm.getToken())==null)
							     fail=false;
								 else if(tk.getToknum()==VARIABLE)
                                      {
                                      hintVar=tm.loadVar();
                                      btn.setHintVariable(hintVar);
                                      }
                                      else if(tk.getToknum()==61)
                                           {tm.ungetToken();
                                            hint=tm.loadString();
                                            btn.setHint(hint);
                                            }
                                            else fail=false;
							 break;
							
						case MULTILINE:multiL=tm.loadBool();
								 btn.setMultiline(multiL);
								 break;
							
						// Token 723 requires sub-keyword 259 before its boolean.
						case SELF:if((tk=tm.getToken())==null)
							     fail=false;
								 else
									if(tk.getToknum()==ACT)
									{selfAct=tm.loadBool();
									btn.setSelfAct(selfAct);}
									else fail=false;
							 break;
							
						// Token 745 accepts 772 followed by a variable or a number, or 773
						// directly followed by a variable. A number read after 61 is cast to int,
						// so 5.0 reaches the bean as 5.
						case TERMINATION:if((tk=tm.getToken())!=null && tk.getToknum()==VALUE)
								{
												if((tk=tm.getToken())!=null && tk.getToknum()==VARIABLE)
												{
													termVVar=tm.loadVar();
													btn.setTerminationValueVariable(termVVar);
												}
												else if(tk.getToknum()==61)
												{
													tm.ungetToken();
													termV=tm.loadNum();
									                btn.setTerminationValue((int)termV);
												}
												else
													fail=false;
								}
								else if(tk!=null && tk.getToknum()==VARIABLE)
								{
									termVVar=tm.loadVar();
									btn.setTerminationValueVariable(termVVar);
								}
								else
									fail=false;
							 break;
							
						case TITLE:if((tk=tm.getToken())==null)
							     fail=false;
								 else
									if(tk.getToknum()==VARIABLE)
									{
										   titleVar=tm.loadVar();
						                    btn.setTitleVariable(titleVar);
						                    }
									else if(tk.getToknum()==PICTURE)
									{
											titlePic=tm.loadString();
									}
									else
									if(tk.getToknum()==61)
										 {
										 	 tm.ungetToken();
											 title=tm.loadString();
									         btn.setTitle(title);
										 }
										else
									      fail=false;
							 break;
						
						// The first token is pushed back so the parent's loadProperty sees the
						// same keyword, and its result becomes this method's result.
						default:tm.ungetToken();
								 fail=super.loadProperty(btn);break;
					}
        	 // On rejection with a token in hand, a warning naming the file and the token's word
        	 // is logged. getTokNL is then called, and any token it returns is pushed back, so the
        	 // next read starts from it.
        	 if(!fail && tk!=null){
				org.eclipse.core.runtime.Status status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"GenericButtonObj Unexpected token:"+tk.getWord(),null);
		  		org.eclipse.ui.console.ConsolePlugin.log(status);
        	 	tk=tm.getTokNL();
        	 	if(tk!=null)
                    tm.ungetToken();	
        	 } 
        	 else if(!fail)
		 	   {
			   org.eclipse.core.runtime.Status status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"GenericButtonObj Unexpected token:null!",null);
			   org.eclipse.ui.console.ConsolePlugin.log(status);
		       }
			   // InternalErrorException passes through unchanged; any other exception is wrapped
			   // together with the last entry of lines for context.
			   return fail;
			   }catch(InternalErrorException ex){throw ex;}
		   		catch(Exception e){throw new InternalErrorException("GenericButtonObj exception:"+e+" on line"+lins.lastElement());}
		   }		
    
	
		/**
		 * Prints every parsed field to standard output as one "name [value]" line each; strings
		 * not yet read print as empty brackets.
		 */
		@Override
		public void printGenDebug()
		{
			System.out.println("   ---------->Generic part input field");

			System.out.println("bitmap ["+bitmap+"]");
			System.out.println("bitmapD ["+bitmapD+"]");
			System.out.println("bitmapN ["+bitmapN+"]");
			System.out.println("bitmapP ["+bitmapP+"]");
			System.out.println("bitmapR ["+bitmapR+"]");
			System.out.println("bitmapW ["+bitmapW+"]");
			System.out.println("bitmapVar ["+bitmapVar+"]");
			System.out.println("bitmapDVar ["+bitmapDVar+"]");
			System.out.println("bitmapNVar ["+bitmapNVar+"]");
			System.out.println("bitmapPVar ["+bitmapPVar+"]");
			System.out.println("bitmapRVar ["+bitmapRVar+"]");
			System.out.println("bitmapWVar ["+bitmapWVar+"]");
			System.out.println("cmdClick ["+cmdClick+"]");
			System.out.println("cmdClickEx ["+cmdClickEx+"]");
			System.out.println("flat ["+flat+"]");
			System.out.println("hint ["+hint+"]");
			System.out.println("hintVar ["+hintVar+"]");
			System.out.println("multiL ["+multiL+"]");
			System.out.println("selfAct ["+selfAct+"]");
			System.out.println("termV ["+termV+"]");
			System.out.println("termVVar ["+termVVar+"]");
			System.out.println("title ["+title+"]");
			System.out.println("titleVar ["+titleVar+"]");
			System.out.println("titlePic ["+titlePic+"]");
		}	
		
		/**
		 * Forwards the bean unchanged to GenericInputFieldObj.setFont and returns its result.
		 */
		public boolean setFont(AbstractButton aBean) throws InternalErrorException
		{
		    return super.setFont(aBean);
		}

}
