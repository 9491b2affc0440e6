/*
 * Reads one menu item from the shared TokenManager and copies each property it finds onto the
 * MenuItemSetting passed in. The constructor loops over tokens and switches on each token number.
 * Token 377 ends the item, and any token it does not recognize stops the loop with a logged
 * warning. A nested item is read by building another MenuItemObj on the same TokenManager. That
 * call consumes the child's tokens before returning, so the parent resumes just after the child.
 * The child's setting is added as a child of this one.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;

import java.util.Vector;

import org.eclipse.core.runtime.Status;

/**
 * Reads a menu item definition and stores its properties in the given setting.
 * Nested menu items are read recursively and added as children.
 */

public class MenuItemObj extends GenericButtonObj

{
	private String label = "";
	private String labelVar = "";
	private String labelPic = "";
	/**
	 * Has no default, unlike the other strings, so it stays null when no name is read.
	 */
	private String name;
	private String enableVar = "";
	private String linkTo = "";
	private String excptVar = "";
	private String excptPro = "";

	private boolean checked = false;
	private boolean separator = false;
	private boolean enable = false;
	private int excptVal = 0;

	private Vector items = new Vector();
	private TokenManager tm;


	public MenuItemObj(TokenManager tm, Errors errList,
					   Vector lines,MenuItemSetting menuItemSetting,MenuItemSettingList listItemSetting) throws
			InternalErrorException {
		super(tm,errList, lines);
		// ret turns false on an unexpected or missing token, and end turns false on the closing
		// token; the loop runs while both are true.
		boolean ret = true;
		boolean end = true;
		this.tm = tm;
		Token tok;
		try
		{
			tok = tm.getTokNL();

			while (tok != null && ret && end)
			{
				switch (tok.getToknum())
				{
					case 40:
					{
						tok = tm.getToken();
						if (tok != null && tok.getToknum() == NAME)
						{
							tok = tm.getToken();
							// The name is taken only after tokens 40, 633 and 41 in that order,
							// and it is kept in this object only; the setting never receives it.
							if (tok != null && tok.getToknum() == 41) name = tm.loadString();
							else ret = false;
						}
						else ret = false;
						break;
					}
					case BEGIN:
					{
						tok = tm.getToken();
						if (tok != null && tok.getToknum() == MENUITEM)
						{
							MenuItemSetting menuItemSetting2 = new MenuItemSetting();
							// Recursion: the child constructor reads tokens up to its own closing
							// token, so the stream returns here positioned past the nested item.
							MenuItemObj menuItem = new MenuItemObj(tm,errList, lines,menuItemSetting2,listItemSetting);
							items.add(menuItem);
							menuItemSetting.addChild(menuItemSetting2);
						}
						else ret = false;
						break;
					}
					case CHECKED:
					{
						checked = tm.loadBool();
						menuItemSetting.setChecked(checked);
						break;
					}
					case ENABLE:
					{
						tok = tm.getToken();
						if (tok != null)
						{
							if (tok.getToknum() == VARIABLE)
							{
								// The enable variable is stored only locally; the setting is not
								// updated in this branch.
								enableVar = tm.loadVar();
							}
							else if (tok.getToknum() == 61)
							{
								// Puts token 61 back so that loadBool starts reading from it.
								tm.ungetToken();
								enable = tm.loadBool();
								menuItemSetting.setEnabled(enable);
							}
							else ret = false;
						}
						else ret = false;
						break;
					}
					case END:
					{
						// Ends the loop without reading another token, because the read at the
						// bottom of the loop requires end to still be true.
						end = false;
						break;
					}
					case EXCEPTION:
					{
						tok = tm.getToken();
						if (tok != null)
						{
							if (tok.getToknum() == VALUE)
							{
								excptVal = tm.loadInt();
								menuItemSetting.setExceptionValue(excptVal);
							}
							else if (tok.getToknum() == VARIABLE)
							{
								excptVar = tm.loadVar();
								menuItemSetting.setExceptionValueVariable(excptVar);
							}
							else if (tok.getToknum() == PROCEDURE)
							{
								// Kept only in this object; no setting receives it.
								excptPro = tm.loadString();
							}
							else ret = false;
						}
						else ret = false;
						break;
					}
					case LABEL:
					{
						tok = tm.getToken();
						if (tok != null)
						{
							if (tok.getToknum() == PICTURE)
							{
								labelPic = tm.loadString();
								menuItemSetting.setTextPicture(labelPic);
							}
							else if (tok.getToknum() == VARIABLE)
							{
								labelVar = tm.loadVar();
								menuItemSetting.setTextVariable(labelVar);
							}
							else if (tok.getToknum() == 61)
							{
								// As in the enable case, token 61 is pushed back so that
								// loadString reads the text starting from it.
								tm.ungetToken();
								label = tm.loadString();
								menuItemSetting.setText(label);
							}
							else ret = false;
						}
						else ret = false;
						break;
					}

					case LINK:
					{
						tok = tm.getToken();
						if (tok != null && tok.getToknum() == TO)
						{
							linkTo = tm.loadString();
							menuItemSetting.setLinkTo(linkTo);
						}
						else ret = false;
						break;
					}

					case SSEPARATOR:
					{
						separator = tm.loadBool();
						menuItemSetting.setSeparator(separator);
						break;
					}
					default:
						ret = false;
				}//switch
				// No token is read after an error or after the closing token, so tok still holds
				// the token that stopped the loop when the warning below is logged.
				if (ret && end) tok = tm.getToken();
			}//while

			if (!ret && (tok != null))
			{
				IsConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(),0,
					   ("MenuItemObj Unexpected token: " + tok.getWord() + " At line:" + tok.getFLN()),null));
				// Looks ahead with getTokNL and, if a token is there, pushes it back so the
				// enclosing reader can resume from it.
				if (tm.getTokNL() != null) tm.ungetToken();
			}
			else if (!ret) IsConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(),0,
					   ("MenuItemObj Unexpected token:null!"),null));
		}
		catch (InternalErrorException ex)
		{
			throw ex;
		}
		catch (Exception ex1)
		{
			// Every other failure is rethrown as InternalErrorException, with the last entry of
			// lines appended for context; InternalErrorException itself passes through
			// unchanged.
			throw new InternalErrorException("MenuItem exception: " + ex1 +
											 " on line " +
											 lines.lastElement());

		}

		if (tm.hasDebug()) printDebug();
	}

		/**
		 * Prints the fields read for this item, then the fields printed by the superclass.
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
