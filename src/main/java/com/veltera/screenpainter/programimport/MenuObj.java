/*
 * Reads one menu definition from the shared TokenManager and copies its properties onto a Menu
 * bean. Like MenuItemObj, the constructor loops over tokens and switches on each token number
 * until token 377 or an error. Each nested item is read by a MenuItemObj and its setting is
 * collected into listItemSetting. That list is assigned to the menu only once, after the loop.
 * Tokens not handled here are pushed back and passed to the inherited loadProperty, whose result
 * decides whether reading continues.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.MenuStyle;

import java.util.Vector;

import org.eclipse.core.runtime.Status;

/**
 * Reads a menu definition and stores its properties in the given {@link Menu}.
 */
public class MenuObj extends GenericScreenObj
{
  private String handleVar = "";
  private String style = "";
  private String linesPVar = "";
  private String columnVar = "";

  private Vector items = new Vector();
  private TokenManager tm;


  private int linesP = 0;
  private int column = 0;

  /**
   * Holds the top-level item settings; nested items hang off their parent setting, not off this
   * list.
   */
  MenuItemSettingList listItemSetting = new MenuItemSettingList();




    public MenuObj(TokenManager tm, Errors errList, Vector lines,Menu menu) throws
	  InternalErrorException
  {
    super(tm,errList, lines);
    boolean ret = true;
	boolean finish = true;
	this.tm = tm;
	Token tok;
	try
	{
		// The first token is read and discarded before the loop starts.
		tm.getToken();

		tok = tm.getToken();

		while (tok != null && ret && finish)
		{
		  switch (tok.getToknum())
		  {
			case 40:
			  tok = tm.getToken();
			  if (tok != null && tok.getToknum() == NAME)
			  {
				tok = tm.getToken();
				if (tok != null && tok.getToknum() == 41)
				{
				  // The name field is inherited; the handle case below uses it, so the name must
				  // come before the handle to be registered under it.
				  name = tm.loadString();
				  menu.setName(name);
				}
				else ret = false;
			  }
			  else ret = false;
			  break;

			case BEGIN:
			  tok = tm.getToken();
			  if (tok != null && tok.getToknum() == MENUITEM)
			  {
				MenuItemSetting menuItemSetting = new MenuItemSetting();
				MenuItemObj menuItem = new MenuItemObj(tm,errList, lines,menuItemSetting,listItemSetting);
				items.add(menuItem);
				listItemSetting.addSetting(menuItemSetting);
			  }
			  else ret = false;
			  break;

			case HANDLE:
			  tok = tm.getToken();
				if (tok != null && tok.getToknum() == VARIABLE)
				{
				handleVar = tm.loadVar();
				menu.setMenuHandle(handleVar);

				// If a pop-up has already been recorded for this handle variable, it is told this
				// menu's name; then the handle is mapped to the name in the TokenManager for later
				// lookups.
				if (tm.getUsedPopUp(handleVar) != null) tm.getUsedPopUp(handleVar).setPopUpMenu(name);
				tm.addMenuHandle(handleVar, name);

			  } else ret = false; break;

			case LINES:
			  tok = tm.getToken();
				if (tok != null)
				{
				if (tok.getToknum() == IN)
				{
				  tok = tm.getToken();
				  if (tok != null && tok.getToknum() == PIXELS)
				  {
					// Line pixels need token 452, then either an integer value, which goes to the
					// menu, or a variable, which is kept only locally.
					linesP = tm.loadInt();
					menu.setLinePixels(linesP);
				  } else if(tok.getToknum() == VARIABLE)
				  {
					linesPVar = tm.loadVar();
				  } else ret = false;
				} else ret = false;
			  } else ret = false; break;

			case STYLE:
			  tok = tm.getToken(); if (tok != null && tok.getToknum() ==
									   61)
			  {
				tok = tm.getToken();
				if(tok != null && tok.getToknum()== POP_UP){
					// Style 1 is set only when token 679 follows token 61, and any other token
					// gives style 0. The peek below puts back whatever comes next.
					menu.setMenuStyle(new MenuStyle(MenuStyle.POP_UP));
				}else{
					menu.setMenuStyle(new MenuStyle(MenuStyle.MENU_BAR));
				}
				tok = tm.getTokNL();
			  	if (tok != null) tm.ungetToken();
			  }
			  else ret = false;
			  break;

			case COLUMN:
			  tok = tm.getToken();
			  if (tok != null)
			  {
				if (tok.getToknum() == VARIABLE)
				  {
				  columnVar = tm.loadVar();
			   }

			   else if (tok.getToknum() == 61)
			   {
				 tm.ungetToken();
				 column = tm.loadInt();
				 menu.setColumnPixels(column);
			  } else ret = false;
			   } else ret = false;
				break;

				case END:
				{
					finish = false;
					break;
				}

				default:
				  // Unknown tokens are pushed back so that the inherited loadProperty can read
				  // them from the start; its boolean result becomes ret.
				  tm.ungetToken();
				  ret = super.loadProperty();
				  break;

		  }//switch
		  if (ret && finish) tok = tm.getToken();
		}//while

		if(!ret && (tok != null)){
			IsConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(),0,
			   ("MenuObj Unexpected token: " + tok.getWord() + " At line:" +tok.getFLN()),null));
			if(tm.getTokNL() != null) tm.ungetToken();
		}else if(!ret) IsConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(),0,
			   ("MenuObj Unexpected token:null!"),null));

	  // Runs even after a warning, so the menu still receives any items read before the error.
	  menu.setItemSettings(listItemSetting);
	}
	catch (InternalErrorException ex)
	{
	  throw ex;
	}
	catch (Exception ex1)
	{
	  throw new InternalErrorException("Menu exception: " + ex1 +
									   " on line " +
									   lines.lastElement());

	}

	if (tm.hasDebug()) printDebug();
  }

  /**
   * Prints the fields read for this menu, then the fields printed by the superclass.
   */
  void printDebug()
  {
    System.out.println("------>Menu begin");
    System.out.println("handleVar [" + handleVar + "]");
    System.out.println("style [" + style + "]");
    System.out.println("name [" + name + "]");
    System.out.println("linesP [" + linesP + "]");
    System.out.println("linesPVar [" + linesPVar + "]");
    System.out.println("column [" + column + "]");
    System.out.println("columnVar [" + columnVar + "]");
    super.printGenDebug();
  }

}
