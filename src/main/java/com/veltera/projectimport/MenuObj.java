/*
 * Parses one menu definition from the TokenManager's token stream and copies what it finds into
 * the given Menu bean. The constructor loops over tokens and dispatches on each token number. Each
 * case reads the tokens it expects next and clears parsed on any mismatch, while unrecognised
 * tokens go to GenericScreenObj.loadProperty. Nested items are parsed by MenuItemObj objects that
 * share the same token manager. Their settings are gathered in listItemSetting, which is stored on
 * the menu once the loop ends, even after a parse failure.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.MenuStyle;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class MenuObj extends GenericScreenObj {
	public final String rcsid = "$Id: MenuObj.java,v 1.7 2009/04/22 14:32:53 devuser Exp $";
	private String handleVar = "";
	private String style = "";
	private String linesPVar = "";
	private String columnVar = "";
	private Vector items = new Vector();
	private TokenManager tm;
	private int linesP = 0;
	private int column = 0;
	MenuItemSettingList listItemSetting = new MenuItemSettingList();
	public MenuObj(TokenManager t, Errors err, Vector lines,Menu menu) throws InternalErrorException{
		super(t,err,lines);
		boolean parsed=true;
		boolean inWork=true;
		tm=t;
		try{
			// The first token read is discarded; the loop starts on the second one.
			Token tk = tm.getToken();	
			tk = tm.getToken();
			// The loop ends on end of input, on a mismatch, or when the 377 case clears inWork.
			while (tk != null && parsed && inWork) {
				switch(tk.getToknum()) {
					case 40:
						if ((tk = tm.getToken())==null || tk.getToknum() != NAME) {
							parsed = false;
						} else if ((tk = tm.getToken())==null || tk.getToknum() != 41) {
							parsed = false;
						} else {
							name = tm.loadString();
							menu.setName(name);
						}
						break;
					case BEGIN:
						if ((tk = tm.getToken())==null || tk.getToknum() != MENUITEM) {
							parsed = false;
						} else {
							MenuItemSetting menuItem = new MenuItemSetting();
							// MenuItemObj gets the shared token manager, the new setting and the
							// shared list; the setting is appended to the list only after that
							// constructor returns.
							items.add(new MenuItemObj(tm,err,lines,menuItem,listItemSetting));
							listItemSetting.addSetting(menuItem);
						}
						break;
					case COLUMN:
						if ((tk = tm.getToken())==null) {
							parsed = false;
						} else if (tk.getToknum() == VARIABLE) {
							columnVar = tm.loadVar();
						} else if (tk.getToknum() == 61) {
							// The number token is pushed back so that loadInt reads it itself.
							tm.ungetToken();
							column = tm.loadInt();
							menu.setColumnPixels(column);
						} else {
							parsed = false;
						}
						break;
					case END:
						inWork = false;
						break;
					case HANDLE:
						if ((tk = tm.getToken())==null || tk.getToknum() != VARIABLE) {
							parsed = false;
						} else {
							handleVar = tm.loadVar();
							menu.setMenuHandle(handleVar);
							// Uses name as read so far, so the handle is linked to the right menu
							// name only if the name clause came earlier in the input.
							if(tm.getUsedPopUp(handleVar) != null)
								tm.getUsedPopUp(handleVar).setPopUpMenu(name);
							tm.addMenuHandle(handleVar, name);
						}
						break;
					case LINES:
						if ((tk = tm.getToken())==null || tk.getToknum() != IN) {
							parsed = false;
						} else if ((tk = tm.getToken())!=null && tk.getToknum() == PIXELS) {
							linesP = tm.loadInt();
							menu.setLinePixels(linesP);
						} else if (tk.getToknum() == VARIABLE) {
							linesPVar = tm.loadVar();
						} else {
							parsed = false;
						}
						break;
					case STYLE:
						if ((tk = tm.getToken())==null || tk.getToknum() != 61) {
							parsed = false;
						} else {
							// Any token other than 679 selects MenuStyle(0) and is still consumed;
							// the next token is then read with getTokNL and pushed back for the
							// loop.
							if ((tk = tm.getToken())!=null && tk.getToknum() == POP_UP)
								menu.setMenuStyle(new MenuStyle(MenuStyle.POP_UP));
							else
								menu.setMenuStyle(new MenuStyle(MenuStyle.MENU_BAR));
							tk = tm.getTokNL();
							if (tk != null) tm.ungetToken();
						}
						break;
					default:
						// Unknown token numbers are pushed back for loadProperty, whose result
						// decides whether parsing goes on.
						tm.ungetToken();
						parsed = super.loadProperty();
						break;	
				}
				// No new token is read once parsing stops, so tk still holds the failing token for
				// the warning below.
				if (parsed && inWork) tk = tm.getToken();
			}
			if (!parsed && tk != null) {
				ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"MenuObj Unexpected token:"+tk.getWord(),null));
				// After logging, one token is read with getTokNL and pushed back, so reading
				// resumes on it.
				tk = tm.getTokNL();
				if(tk != null) tm.ungetToken();					
			} else if (!parsed) {
				ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"MenuObj Unexpected token:null!",null));
			}
			menu.setItemSettings(listItemSetting);
		}catch(InternalErrorException e){
			// InternalErrorException passes through unchanged; any other exception is wrapped
			// together with the last entry of lines.
			throw e;
		}catch(Exception e){
			throw new InternalErrorException("Menu exception:" + e + " on line" + lines.lastElement());
		}
		if (tm.hasDebug())	
			printDebug();
	}
	void printDebug(){
		System.out.println("------>Menu begin");
		System.out.println("handleVar ["+handleVar+"]");
		System.out.println("style ["+style+"]");
		System.out.println("name ["+name+"]");
		System.out.println("linesP ["+linesP+"]");
		System.out.println("linesPVar ["+linesPVar+"]");
		System.out.println("column ["+column+"]");
		System.out.println("columnVar ["+columnVar+"]");
		super.printGenDebug();
	}
}
