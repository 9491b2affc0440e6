/*
 * Parses one label definition from the token stream and copies each recognised property onto a
 * SwingLabel bean as soon as it is read. The constructor reads tokens until the end-of-object
 * token 377 and keeps the raw values in fields for the debug dump. Any keyword it does not handle
 * is put back and handed to the superclass loader, which works on the same TokenManager. An
 * unexpected token stops parsing, logs a warning to the Eclipse console and skips to the next
 * line. The font is applied to the bean only after a parse with no error.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingLabel;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class LabelObj extends GenericScreenObj {
	public final String rcsid = "$Id: LabelObj.java,v 1.7 2009/04/22 14:32:53 devuser Exp $";

	private String hint = "";
	private String hintVar = "";
	private String just = "";
	private String title = "";
	private String titleVar = "";
	private String titlePic = "";
	private String formatPic = "";
	private float ccol;
	private float cline;
	private float clines;
	private float csize;
	private float labOffs;
	private boolean noKeyLet;
	private boolean transp;

	/**
	 * This is the same TokenManager passed to the superclass, so the constructor and the
	 * superclass loader move one shared read position.
	 */
	private TokenManager tm;

	/**
	 * Create a Label
	 * 
	 * @param t
	 *            file token manager
	 * @param err
	 *            errors buffer
	 * @param lines
	 *            file buffer
	 * @param lab
	 *            Bean to fill
	 * @throws InternalErrorException
	 */
	public LabelObj(TokenManager t, Errors err, Vector lines, SwingLabel lab)
			throws InternalErrorException 
	{
		super(t, err, lines);
		
		// Return turns false at the first unexpected token and inWork turns false at the end
		// marker; parsing goes on only while both are true.
		boolean Return = true;
		boolean inWork = true;
		// Position, size and offset start at 0 and the flags at false, so a definition that omits
		// them still dumps defined values.
		labOffs = 0;
		csize = 0;
		clines = 0;
		cline = 0;
		ccol = 0;
		transp = false;
		noKeyLet = false;

		tm = t;
		try 
		{
			// Skip parentesis
			Token tk = tm.getToken();
			// The first token read is discarded and the second is the first property keyword.
			tk = tm.getToken();
			// Loop token
			while (tk != null && Return && inWork) 
			{
				switch (tk.getToknum()) 
				{
					case FORMAT: // format
						tk = tm.getToken();
						// Format is accepted only when token 674 comes next; any other follower
						// aborts the parse.
						if (tk != null && tk.getToknum() == PICTURE)
							formatPic = tm.loadString();
						else
							Return = false;
						break;
					case CCOL: // column
						ccol = tm.loadNum();
						break;
					case CLINE: // line
						cline = tm.loadNum();
						break;
					case CLINES: // lines
						
						// Lines accepts token 762, whose string is read and discarded, or token
						// 61, which is put back so loadNum reads it as the number; anything else
						// aborts.
						tk = tm.getToken();
						
						if (tk !=null)
						{
							// di solito posso trovarci un campo guide ...
							if (tk.getToknum() ==  UNIT)
								tm.loadString();
							else if(tk.getToknum() ==  61)
							{
								tm.ungetToken();
								clines = tm.loadNum();
							}
							else
							{
								Return = false;
							}								
						}
						else
						{
							Return = false;
						}

						break;
					case CSIZE: // size
						
						// Size follows the same two forms as lines and stores the number in csize.
						tk = tm.getToken();
						
						if (tk !=null)
						{
							// di solito posso trovarci un campo guide ...
							if (tk.getToknum() ==  UNIT)
								tm.loadString();
							else if(tk.getToknum() ==  61)
							{
								tm.ungetToken();
								csize = tm.loadNum();
							}
							else
							{
								Return = false;
							}								
						}
						else
						{
							Return = false;
						}
						break;
					case END: // end of object
						inWork = false;
						break;	
					case JUSTIFICATION: // justification
						// The match ignores case through toUpperCase. UNALIGNED sets nothing, and
						// any value other than the four listed aborts the parse.
						just = tm.loadString();
						// Allineamento
						if(just.toUpperCase().equals("UNALIGNED"))
						{
							// none
						}
						else if(just.toUpperCase().equals("CENTER"))
						{
							lab.setCenter(true);
						}
						else if(just.toUpperCase().equals("RIGHT"))
						{
							lab.setRight(true);
						}
						else if(just.toUpperCase().equals("LEFT"))
						{
							lab.setLeft(true);
						}
						else
						{
							Return = false;
						}
						break;
					case LABEL: // label offset
						tk=tm.getToken();
						if (tk!=null && tk.getToknum() ==OFFSET)
						{
							labOffs = tm.loadNum();
							// loadNum yields a float and the cast truncates it, so an offset of
							// 2.7 is set as 2.
							lab.setLabelOffset((int)labOffs);
						}
						else
							Return = false;
						break;								
					case TRANSPARENT: // transparent
						transp = tm.loadBool();
						lab.setTransparent( transp );
						break;
					case HINT: // hint
					{
						tk = tm.getToken();
						if (tk !=null)
						{
							// A hint is either a variable after token 773 or a literal; for token
							// 61 the token is put back so loadString reads it as the value.
							if (tk.getToknum() ==  VARIABLE)
							{
								hintVar = tm.loadVar();
								lab.setHintVariable(hintVar);
							}
							else if(tk.getToknum() ==  61)
							{
								tm.ungetToken();
								hint = tm.loadString();
								lab.setHint(hint);
							}
							else
							{
								Return = false;
							}								
						}
						else
						{
							Return = false;
						}
						break;
					}
					case TITLE: // title
					{
						tk = tm.getToken();
						if (tk !=null)
						{
							// Title adds a third form, token 674, whose string is kept only in
							// titlePic and never set on the bean.
							if (tk.getToknum() ==  VARIABLE)
							{
								titleVar = tm.loadVar();
								lab.setTitleVariable(titleVar);
							}
							else if (tk.getToknum() ==  PICTURE)
								titlePic = tm.loadString();
							else if(tk.getToknum() ==  61)
							{
								tm.ungetToken();
								title = tm.loadString();
								lab.setTitle(title);
							}
							else
							{
								Return = false;
							}								
						}
						else
						{
							Return = false;
						}
						break;
					}
					case NO: // no key letter
					{
						tk = tm.getToken();
						// Only the sequence 638, 461, 472 sets the no-key-letter flag; otherwise
						// the tokens read after 638 are put back and the superclass loader reads
						// from there.
						if (tk != null && tk.getToknum() == KEY) 
						{
							tk = tm.getToken();
							if (tk != null && tk.getToknum() == LETTER) {
								noKeyLet = tm.loadBool();
								lab.setNoKeyLetter(noKeyLet);
							} 
							else 
							{
								// Put back Token not expected
								tm.ungetToken();
								tm.ungetToken();
								// Load properties
								Return = super.loadProperty(lab);
							}
						} 
						else 
						{
							// Put back
							tm.ungetToken();
							// Load properties
							Return = super.loadProperty(lab);
						}
						break;
					}
					default :
						// An unhandled keyword is put back so the superclass loader reads it
						// again, and its boolean result decides whether parsing continues.
						tm.ungetToken();
						Return = super.loadProperty(lab);
						break;
				}

				// The next token is read only while parsing continues, so after an error tk still
				// holds the offending token that the log reports.
				if (Return && inWork)
					tk = tm.getToken();
			}

			if (!Return && tk!=null)
			{
				ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
				IStatus.OK,"LabelObj Unexpected token: "+tk.getWord(),null));						
				// getTokNL skips the rest of the line; if it returns a token, that token is put
				// back so the caller's next read starts there.
				tk=tm.getTokNL();
				if(tk!=null)
					tm.ungetToken();
			}				
			else
			{
				// A failure at end of input only logs a warning.
				if (!Return && tk==null)				
					ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
								IStatus.OK,"LabelObj Unexpected token:null!",null));
				else
					super.setFont(lab);
			}
				
		}catch(InternalErrorException e)
		{
			// throw InternalErrorException caught during loadProperty
			throw e;
		}		
		catch (Exception e)
		{
			// Any other runtime error is wrapped together with the last buffered line; an
			// InternalErrorException from the superclass passes through unchanged.
			throw new InternalErrorException("Label exception:"+e+" on line"+lines.lastElement());
		}
		
		// The dump also runs after a logged warning; only a thrown exception skips it.
		if(tm.hasDebug())
			printDebug();

	}

	/**
	 * Print debug
	 */
	void printDebug() {
		System.out.println("------>Label begin");
		System.out.println("ccol [" + ccol + "]");
		System.out.println("cline [" + cline + "]");
		System.out.println("clines [" + clines + "]");
		System.out.println("csize [" + csize + "]");
		System.out.println("formatPic [" + formatPic + "]");
		System.out.println("hint [" + hint + "]");
		System.out.println("hintVar [" + hintVar + "]");
		System.out.println("just [" + just + "]");
		System.out.println("labOffs [" + labOffs + "]");
		System.out.println("noKeyLet [" + noKeyLet + "]");
		System.out.println("title [" + title + "]");
		System.out.println("titleVar [" + titleVar + "]");
		System.out.println("titlePic [" + titlePic + "]");
		System.out.println("transp [" + transp + "]");
		// After the label's own fields, the superclass prints the properties it loaded.
		super.printGenDebug();
	}

}
