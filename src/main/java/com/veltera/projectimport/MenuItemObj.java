/*
 * Parses one menu item definition from the token stream and sets each recognised property on a
 * MenuItemSetting bean as it is read, keeping the raw values for a debug dump. Token 296 followed
 * by 518 starts a nested item: a new MenuItemObj is built recursively on the same TokenManager,
 * and its bean becomes a child of this item's bean. This way a whole menu tree is read in one
 * pass. Parsing ends at token 377. Any other unknown token stops parsing, logs a warning and skips
 * the rest of the line.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * MenuItem
 * 
 */
public class MenuItemObj extends GenericButtonObj 
{

	public final String rcsid = "$Id: MenuItemObj.java,v 1.8 2009/04/22 14:32:53 devuser Exp $";
	
	// Basic info
	private String label = "";
	private String labelVar = "";
	private String labelPic = "";
	private String name = "";
	private String enableVar = "";
	private String linkTo = "";
	private String excptVar = "";
	private String excptPro = "";
	private boolean checked = false;
	private boolean separator = false;
	private boolean enable = false;
	private int excptVal = 0;
	/**
	 * This holds the nested parser objects in reading order; their beans are added to menuItem
	 * separately.
	 */
	private Vector items = new Vector();
	// end

	private TokenManager tm;

	/**
	 * MenuItemObj.
	 * 
	 * @param t
	 *            file token manager
	 * @param err
	 *            errors buffer
	 * @param lines
	 *            file buffer
	 * @param menuItem
	 *            bean to fill
	 * @param root
	 *            menu root
	 * @throws InternalErrorException
	 */
	public MenuItemObj(TokenManager t, Errors err, Vector lines,
			MenuItemSetting menuItem, MenuItemSettingList root) throws InternalErrorException
	{
		super(t, err, lines);
		// Return turns false at the first unexpected token and inWork at the end marker; the loop
		// runs only while both hold.
		boolean Return = true;
		boolean inWork = true;
		tm = t;
		try 
		{
			// Skip parenthesis
			Token tk = tm.getToken();
			// The first token is discarded and the second is the first property keyword.
			tk = tm.getToken();
			
			while (tk != null && Return && inWork)
			{
				switch (tk.getToknum())
				{
					case END: // end of item
						inWork = false;
						break;
					case ENABLE:
						// enable
						tk = tm.getToken();
						if (tk != null)
						{
							// A variable after token 773 is kept only in enableVar and never set
							// on the bean; for token 61 the token is put back and read as a
							// boolean.
							if (tk.getToknum() == VARIABLE)
								enableVar = tm.loadVar();
							else if (tk.getToknum() == 61)
							{
								tm.ungetToken();
								enable = tm.loadBool();
								menuItem.setEnabled(enable);
							}
							else
								Return = false;
						}
						else
							Return = false;
						break;
					case EXCEPTION:
						// exceptionValue
						tk = tm.getToken();
						if (tk != null)
						{
							// The exception value has three forms: an integer after 772, a
							// variable after 773, or a string after 684, which is kept only in
							// excptPro.
							if (tk.getToknum() == VALUE)
							{
								excptVal = tm.loadInt();
								menuItem.setExceptionValue(excptVal);
							}
							else if (tk.getToknum() == VARIABLE)
							{
								excptVar = tm.loadVar();
								menuItem.setExceptionValueVariable(excptVar);
							}
							else if (tk.getToknum() == PROCEDURE)
							{
								excptPro = tm.loadString();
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
					case BEGIN:
						// items
						tk = tm.getToken();
						if (tk != null && tk.getToknum() == MENUITEM)
						{
							MenuItemSetting itemNew = new MenuItemSetting();    
							// The nested constructor reads its item up to its own token 377, so
							// this loop resumes with the token that follows.
							MenuItemObj mio = new MenuItemObj(tm, err, lines, itemNew, root);
							items.add(mio);
							menuItem.addChild(itemNew);
						}
						else 
						{
							Return = false;
						}
						break;
					case LABEL:
						// label
						tk = tm.getToken();
						if (tk != null)
						{
							// The label takes a string after 674, a variable after 773, or a
							// literal for token 61, which is put back so loadString reads it.
							if (tk.getToknum() == PICTURE)
							{
								labelPic = tm.loadString();
								menuItem.setTextPicture(labelPic);
							}
							else if (tk.getToknum() == VARIABLE)
							{
								// Text variable
								labelVar = tm.loadVar();
								menuItem.setTextVariable(labelVar);
							}
							else if (tk.getToknum() == 61)
							{
								tm.ungetToken();
								label = tm.loadString();
								menuItem.setText(label);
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
					case LINK : // link to
						tk = tm.getToken();
						// Link-to requires token 753 to come next; anything else aborts.
						if (tk != null && tk.getToknum() ==  TO )
						{
							linkTo = tm.loadString();
							menuItem.setLinkTo(linkTo);
						}
						else
						{
							Return = false;
						}
						break;
					case 40:
						// name
						tk = tm.getToken();
						// Name requires tokens 633 and then 41 before its string, and a break in
						// that sequence aborts.
						if (tk != null && tk.getToknum() == NAME)
						{
							tk = tm.getToken();
							if (tk != null && tk.getToknum() == 41)
							{
								name = tm.loadString();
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
					case SSEPARATOR: //separator
						separator = tm.loadBool();
						menuItem.setSeparator(separator);
						break;
					case CHECKED:
						// checked
						checked = tm.loadBool();
						menuItem.setChecked(checked);
						break;
					default :
						// No superclass fallback exists here, so any keyword not listed above ends
						// parsing with a warning.
						Return = false;
						break;
			
				}
				// The next token is read only while parsing goes on, so after an error tk still
				// holds the offending token.
				if (Return && inWork)
					tk = tm.getToken();
			}
			
			if (!Return && tk!=null)
			{
				ConsolePlugin.log(new Status(IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
						IStatus.OK,"MenuItemObj Unexpected token:"+tk.getWord(),null));
				// After the warning, getTokNL skips to the next line, and a token found there is
				// put back so the caller's next read starts at it.
				tk=tm.getTokNL();
				if(tk!=null)
					tm.ungetToken();
			}
			else if (!Return)
			{
				ConsolePlugin.log(new Status(IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
						IStatus.OK,"MenuItemObj Unexpected token:null!",null));						
			}
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Other errors are wrapped together with the last buffered line, and an
			// InternalErrorException from a nested item passes through unchanged.
			throw new InternalErrorException(
					"MenuItem exception:" + e + " on line"
							+ lines.lastElement());
		}

		// The dump also runs after a logged warning; only a thrown exception skips it.
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Print debug
	 */
	void printDebug()
	{
		System.out.println("     ------>MenuItem begin");
		System.out.println("     name [" + name + "]");
		System.out.println("     checked [" + checked + "]");
		System.out.println("     enable [" + enable + "]");
		System.out.println("     enableVar [" + enableVar + "]");
		System.out.println("     excptVal [" + excptVal + "]");
		System.out.println("     label [" + label + "]");
		System.out.println("     linkTo [" + linkTo + "]");
		System.out.println("     separator [" + separator + "]");
		super.printGenDebug();
	}

}
