/*
 * Reads a status bar definition from the TokenManager's token stream and copies what it finds onto
 * a SwingStatusbar bean. The constructor loops over property tokens until END. It applies the
 * name, handle, grip, panel index and literal font to the bean at once, collects the five
 * per-panel lists as tokens, and hands any other token back to the base class's loadProperty.
 * After the loop it merges the lists by position into StatusPanelSetting objects and sets them on
 * the bean. intSetFont builds myFont from a "name/size/styles" string, and setFont later links
 * that font to a TokenManager variable, so setFont has an effect only once myFont exists.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SPStyle;
import com.veltera.screenpainter.beans.types.StatusPanelSetting;
import com.veltera.screenpainter.beans.types.StatusPanelSettingList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class StatusBarObj extends GenericScreenObj {
	private boolean grip = false;
	private boolean lockCntr = false;
	/**
	 * Each panel list holds one Token per entry, as filled in by parseList; an empty entry still
	 * takes a slot, so index n in every list describes panel n.
	 */
	private Vector panelsWidth = new Vector();
	private Vector panelsStyle = new Vector();
	private Vector panelsPicture = new Vector();
	private Vector panelsVariable = new Vector();
	private Vector panelsText = new Vector();
	private String handVar;
	public String name = "";
	private String font = "";
	private String fontVar = "";
	private int panel;
	private int tabOrd=0;
	private TokenManager tm;
	/**
	 * A token sequence that doesn't match only logs a warning, and the panel settings collected so
	 * far are still applied; any other exception ends in InternalErrorException.
	 */
	public StatusBarObj(	TokenManager t,
							Errors err, 
							Vector lines, 
							SwingStatusbar stb) throws InternalErrorException{

		super(t, err,lines);
		boolean Return = true;
		boolean inWork = true;
		tm = t;
		Token tk;

		try {
			// Two reads are needed: the first returns the token that opened the block and the
			// second moves onto the first property, so the switch starts on a property keyword.
			tk = tm.getToken();  //go to actual token;
			tk = tm.getToken();  //go to next token;
			// The loop stops on END (inWork false), on a failed property (Return false) or when
			// the stream runs out (tk null).
			while (tk != null && Return && inWork) {
				switch (tk.getToknum()) {
				// Token 40 must be followed by NAME and then token 41 before the name string is
				// loaded; any other sequence fails the parse.
				case 40:
					if ((tk = tm.getToken()) != null && tk.getToknum() == NAME) {
						if ((tk = tm.getToken()) != null && tk.getToknum() == 41) {
							name = tm.loadString();
							stb.setName(name);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					} 
					break;
				case END:
					inWork = false;
					break;
				// A font variable only records fontVar for setFont to resolve later, while token
				// 61 is pushed back so loadString reads the literal font, which intSetFont parses
				// at once.
				case FONT:	// font
					if ((tk = tm.getToken()) != null) { 
						if (tk.getToknum() == VARIABLE) {
							fontVar = tm.loadVar();	
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							font = tm.loadString();
							Return = intSetFont(stb);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					} 
					break;
				case HANDLE:	// handle
					if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
					    handVar = tm.loadVar();
					    stb.setHandle(handVar);
					} else {
						Return = false;
					} 
					break;
				case LOCK_CONTROL:	// lock control
					lockCntr = tm.loadBool();					
					break;
				case PANEL_INDEX:	// panel index
					panel = tm.loadInt();
					stb.setPanelIndex(panel);
					break;
				case GRIP:	// grip
					grip = tm.loadBool();
					stb.setGrip(grip);					
					break;
				// parseList appends one token per list entry; a false return ends the loop and
				// leads to the warning below.
				case PANEL_WIDTHS:	// panel widths
					Return = parseList(tm, panelsWidth);
					inWork = true;
					break;
				case PANEL_STYLE:	// panel styles
					Return = parseList(tm, panelsStyle);
					inWork = true;
					break;
				case PANEL_PICTURE:	// panel pictures
					Return = parseList(tm, panelsPicture);
					inWork = true;
					break;
				case PANEL_VARIABLE:	// panel variables
					Return = parseList(tm, panelsVariable);
					inWork = true;
					break;
				case PANEL_TEXT:	// panel texts
					Return = parseList(tm, panelsText);
					inWork = true;
					break;
				case TAB:	// tab order
					if ((tk = tm.getToken()) != null && tk.getToknum() == ORDER) {
						tabOrd = tm.loadInt();
					} else {
						Return = false;
					} 
					break;
				// The token is pushed back so the base class can read it as one of the shared
				// properties; its result decides whether parsing goes on.
				default:
					tm.ungetToken();
					Return = super.loadProperty();
					break;
				}
				// The next token is fetched only when parsing continues, so after END or a failure
				// tk still holds the token that stopped the loop, and errTk keeps it for the
				// warning.
				if (Return && inWork){
					tk = tm.getToken();  //go to next token;
				}
			}
			Token errTk = tk;
			StatusPanelSettingList spsList = new StatusPanelSettingList();
			int num = 0;
			int ele = 0;
			// ele becomes the length of the longest list, and positions missing from shorter lists
			// get defaults. For example, 3 widths and 1 text give 3 panels, and panels 2 and 3 get
			// the text "".
			if (panelsText.size() > ele)
				ele = panelsText.size();
			if (panelsWidth.size() > ele)
				ele = panelsWidth.size();
			if (panelsVariable.size() > ele)
				ele = panelsVariable.size();
			if (panelsPicture.size() > ele)
				ele = panelsPicture.size();
			if (panelsStyle.size() > ele)
				ele = panelsStyle.size();
			for (num=0;num < ele;num++){
				StatusPanelSetting sps = new StatusPanelSetting();
				if (panelsWidth.size() > num){
					tk= (Token)panelsWidth.elementAt(num);
					if (tk.getWord().length()>0){
						// The width is parsed as a float and truncated, so "120.7" gives 120; a
						// non-numeric word throws NumberFormatException, which the catch below
						// wraps.
						sps.setWidth(new Float(tk.getWord()).intValue());
					}else{
						sps.setWidth(0);
					}
				}else{
					sps.setWidth(0);
				}
				if (panelsPicture.size() > num){
					tk= (Token)panelsPicture.elementAt(num);
					if (tk.getWord().length()>0){
						sps.setTextPicture(tk.getWord());
					}else{
						sps.setTextPicture(null);
					}
				}else{
					sps.setTextPicture(null);
				}
				if (panelsStyle.size() > num){
					tk= (Token)panelsStyle.elementAt(num);
					if (tk.getWord().length()>0){
						// The style is set only when one is given; otherwise the setting keeps
						// whatever default StatusPanelSetting has.
						sps.setStyle(new SPStyle(new Float(tk.getWord()).intValue()));
					}
				}
				if (panelsText.size() > num){
					tk= (Token)panelsText.elementAt(num);
					// Only quoted text is kept, with its first and last characters removed, so a
					// word "Ready" in quotes becomes Ready; an unquoted word gives "".
					if (tk.getWord().length()>0 && tk.getWord().charAt(0)=='"'){
						// strip the surrounding quotes
						sps.setText(tk.getWord().substring(1, tk.getWord().length()-1));
					}else{
						sps.setText("");
					}
				}else{
					sps.setText("");
				}
				if (panelsVariable.size() > num){
					tk= (Token)panelsVariable.elementAt(num);
					// A variable word is used only when it is longer than one character.
					if (tk.getWord().length()>1){
						sps.setTextVariable(tk.getWord());
					}
				}
				spsList.addSetting(sps);
			}
	        // The warning's plugin id has the file name appended; getTokNL then skips to the next
	        // line and pushes that token back, so the caller resumes at the start of that line.
	        if (!Return && errTk != null) {
	          ConsolePlugin.log(new Status(IStatus.WARNING, 	
	                                "com.veltera.plugins.screenpainter.VelteraScreenPainter" +
	                                  tm.getFileName(),
	                                0, "StatusBarObj Unexpected token:"+
	                               errTk.getWord(),
	                               null));
		        tk = tm.getTokNL();
		        // point to next line
		        if(tk != null)  tm.ungetToken();
	        } else if(!Return)	{
	          ConsolePlugin.log(new Status(IStatus.WARNING, 	
	                                 "com.veltera.plugins.screenpainter.VelteraScreenPainter"+
	                                 tm.getFileName(),
	                                 0, "StatusBarObj Unexpected token:null!", null));
	        }
	        // This runs after a failure as well, so the panels collected before the bad token
	        // still reach the bean.
	        stb.setPanelSettings(spsList);				
			
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			// The message ends with the last element of lines, which gives the line the input had
			// reached.
			throw new InternalErrorException("StatusBar exception:"+e+" on line"+ lines.lastElement()); 
		}

		if( tm.hasDebug())
			printDebug();
	}

	
	
    /**
     * Prints the parsed fields and every list entry to standard output, then the base class's
     * shared fields; the constructor calls it only when the TokenManager has debug on.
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
        Enumeration e = panelsWidth.elements();
        while (e.hasMoreElements()) {
        	Token tk = (Token) e.nextElement();
            System.out.println("       panel ["+tk.getWord()+"]");
        }
        Enumeration e1 = panelsStyle.elements();
        while (e1.hasMoreElements()) {
        	Token tk = (Token) e1.nextElement();
            System.out.println("       panelS ["+tk.getWord()+"]");
        }
        Enumeration e2 = panelsVariable.elements();
        while (e2.hasMoreElements()) {
        	Token tk = (Token) e2.nextElement();
            System.out.println("       panelV ["+tk.getWord()+"]");
        }
        Enumeration e3 = panelsPicture.elements();
        while (e3.hasMoreElements()) {
        	Token tk = (Token) e3.nextElement();
            System.out.println("       panelP ["+tk.getWord()+"]");
        }
        Enumeration e4 = panelsText.elements();
        while (e4.hasMoreElements()) {
        	Token tk = (Token) e4.nextElement();
            System.out.println("       panelT ["+tk.getWord()+"]");
        }
        		
        super.printGenDebug();
    }

    
    /**
     * Builds myFont from the font string and returns false only if the split case leaves myFont
     * null. With no slash the whole string is the name, at size 9. A leading slash gives "Default
     * Font" at size 9. Otherwise the parts are read as name/size/styles: "Arial/12/B" makes Arial
     * at size 12 and BOLD.
     */
    public boolean intSetFont(SwingStatusbar aBean) throws InternalErrorException{
		boolean Return = true;

		if (font.indexOf('/')<0){
			myFont = new FontType(font);
			myFont.setSize(9);
			aBean.setFont(myFont);	
		}
		else if (font.indexOf('/')==0){
			myFont = new FontType("Default Font");
			myFont.setSize(9);
			aBean.setFont(myFont);
		}else {
			{// font given as name/size/styles
				String all = font;
				String part = font;
				float fSize = 0;
				int style = 0;
				int i=0;
				// The loop handles every part except the last one, which stays in all. With one
				// slash the last part is the size and is applied after the loop.
				while (all.indexOf('/')>0){
	            	// Each pass cuts off the text before the first slash; part 0 is the name, part
	            	// 1 the size, and later parts are style letters whose flags are added
	            	// together.
	            	part = all.substring(0, all.indexOf('/'));
	            	all = all.substring(all.indexOf('/')+1);
					if (i==0){
						myFont = new FontType(part);
						myFont.setSize(9);
	            	}else if (i==1){
	            		// A size that isn't a number throws NumberFormatException, which reaches
	            		// the constructor's catch and is wrapped there.
	            		fSize = new Float(part).floatValue();
	            		myFont.setSize(fSize);
	            	}else if (i>=2){
		            	if (part.toUpperCase().equals("B")){
		            		style += FontType.BOLD;
		            	}else if (part.toUpperCase().equals("I")){
		            		style += FontType.ITALIC;
		            	}else if (part.toUpperCase().equals("U")){
		            		style += FontType.UNDERLINE;
		            	}else if (part.toUpperCase().equals("S")){
		            		style += FontType.STRIKETHROUGH;
		            	}
	            	}
	            	i++;
				}
				// With i above 1 the name and size are used up, so the remaining text is one more
				// style letter; an unknown letter adds nothing. With i equal to 1, as in
				// "Arial/12", the remainder is the size.
				if (i>1){
	            	if (all.toUpperCase().equals("B")){
	        			style += FontType.BOLD;
	            	}else if (all.toUpperCase().equals("I")){
	        			style += FontType.ITALIC;
	            	}else if (all.toUpperCase().equals("U")){
	        			style += FontType.UNDERLINE;
	            	}else if (all.toUpperCase().equals("S")){
	        			style += FontType.STRIKETHROUGH;
	            	}				            		
				}else if (i==1){
					myFont.setSize(new Float(all).floatValue());
				}
				if (myFont != null){
					myFont.setStyle(style);
				}else{
					Return = false;
				}
			}
 
		}		
		return Return;
    }
    
	/**
	 * Does nothing unless intSetFont has already built myFont. With a font variable it reuses the
	 * font registered under that name, or else registers the current one. Without a variable it
	 * derives a variable name from the font string and sets the resulting font on the bean.
	 */
	public boolean setFont(SwingStatusbar aBean) throws InternalErrorException{
		boolean Return = true;

		if (myFont != null){
			if (!fontVar.equals("")){// variable found
			
				if (tm.getFont(fontVar)!=null)//this variable was already set
					myFont = tm.getFont(fontVar);
				else// new font must be created
					tm.addMyFont(fontVar, myFont);
			}else {// no font variable: derive one from the font name
				// Spaces become hyphens, so "Big Font/8" gives the variable "Big-Font/8".
				fontVar = font.replace(' ', '-');

				// The lookup key is uppercased with underscores turned into hyphens; if the
				// variable already exists, the current myFont is used as it is.
				if (tm.allVars.get(fontVar.toUpperCase().replace('_', '-'))==null){//variable not present 
					String all = font;
					String part = font;
					float fSize = 0;
					int style = 0;
					int i=0;
					tm.makeVar(fontVar);
					tm.addMyFont(fontVar, myFont);
					// This repeats intSetFont's name/size/styles split, so a string with no slash,
					// or with a leading slash, leaves myFont as it was.
					while (all.indexOf('/')>0){
		            	part = all.substring(0, all.indexOf('/'));
		            	all = all.substring(all.indexOf('/')+1);
		            	if (i==0){
							myFont = new FontType(part);
							myFont.setSize(9);
		            	}else if (i==1){
		            		fSize = new Float(part).floatValue();
		            		myFont.setSize(fSize);
		            	}else if (i>=2){
		            		if (part.toUpperCase().equals("B")){
		            			style += FontType.BOLD;
		            		}else if (part.toUpperCase().equals("I")){
		            			style += FontType.ITALIC;
		            		}else if (part.toUpperCase().equals("U")){
		            			style += FontType.UNDERLINE;
		            		}else if (part.toUpperCase().equals("S")){
		            			style += FontType.STRIKETHROUGH;
		            		}				            		
		            	}
		            	i++;
					}
					if (i>1){
		            	if (all.toUpperCase().equals("B")){
		        			style += FontType.BOLD;
		            	}else if (all.toUpperCase().equals("I")){
		        			style += FontType.ITALIC;
		            	}else if (all.toUpperCase().equals("U")){
		        			style += FontType.UNDERLINE;
		            	}else if (all.toUpperCase().equals("S")){
		        			style += FontType.STRIKETHROUGH;
		            	}				            		
					}
					myFont.setStyle(style);
				}
			}	
			aBean.setFont(myFont);
					
		}
		return Return;
    }

	// parse a parenthesized, comma-separated list of values
	private static boolean parseList(TokenManager tm, Vector items)
			throws EndOfProgramException, GeneralErrorException {
		Token tk = null;
		if (   (tk = tm.getToken()) != null
			&& tk.getToknum() == 61){
			if ((tk = tm.getToken()) != null && tk.getToknum() == 40) {
				// Starting from a fresh Token lets an empty entry between separators still fill
				// its slot, which keeps the panels aligned by position.
				Token varTk = new Token();	
				while ((tk = tm.getAllToken()) != null) {
					switch (tk.getToknum()) {
					case 41:						
							items.add(varTk);
							return true;
					case 44:
							items.add(varTk);
							varTk = new Token();	
							break;
					default:
						varTk = tk;
						break;
					}
				}
				// If the stream ends before token 41, the pending entry is dropped and true is
				// still returned.
				return true;
			}
			return false;
		}
		return false;
	}
	
}
