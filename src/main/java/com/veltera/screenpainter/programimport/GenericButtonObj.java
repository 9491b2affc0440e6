/*
 * Parses button properties of a screen item from the token stream into an AbstractButton bean,
 * building on the input-field parser. Each call to loadProperty reads one keyword token, uses the
 * shared TokenManager to consume the tokens that belong to it, and calls the matching bean setter.
 * Keywords it does not handle are pushed back and passed to GenericInputFieldObj. Parsed values
 * are also kept in fields that persist across calls, so the bitmap image is rebuilt from both the
 * text and the handle seen so far. setFont reads the title parsed earlier and then delegates
 * upward.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.AbstractButton;
import com.veltera.screenpainter.beans.types.BitmapFrame;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ImageType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class GenericButtonObj extends GenericInputFieldObj{
	
	
	/**
	 * Each field keeps the last value parsed for one button property. Besides reaching the bean
	 * setters, the fields feed printGenDebug, and bitmap and bitmapH also carry over between calls
	 * to rebuild the image.
	 */
	private String bitmapVar = "";
	private String bitmapDVar = "";
	private String bitmapNVar = "";
	private String bitmapPVar = "";
	private String bitmapRVar = "";
	private String bitmapWVar = "";
	private String cmdClick = "";
	private String cmdClickEx = "";
	private String hint = "";
	private String hintVar = "";
	private String title = "";
	private String titlePic = "";
	private String titleVar = "";
	private String termVVar = "";
	private boolean flat = false;
	private boolean multiL = false;
	private boolean bitmapF = false;
	private boolean bitmapS = false;
	private boolean selfAct = false;
	private float termV = 0 ; 
    private float bitmapD;
    private float bitmapN;
    private float bitmapR;
    private float bitmapP;
    private float bitmapW;
    String bitmap = "";
    private String bitmapH = "";
	/**
	 * These are this class's own references to the token stream and the source line vector;
	 * lins.lastElement() labels wrapped exceptions.
	 */
	private TokenManager tm;
	private Vector lins;
	
	
	
	public GenericButtonObj(TokenManager tm, Errors err, Vector lines) {
		super(tm, err, lines);
		this.tm = tm;
		this.lins=lines;
	}
	
	public boolean loadProperty(AbstractButton b) throws InternalErrorException {
		
		boolean okay = true;
		boolean scale = false;
		Token tok = null;
		
		try {
			tok = tm.getToken(); 
			
			// If getToken returns null here, the call throws a NullPointerException, which the
			// generic catch below turns into an InternalErrorException.
			switch (tok.getToknum()) {
				
				case BITMAP :
					if ((tok = tm.getToken()) != null ) {
						if ( tok.getToknum() == DISABLED) { // bitmap-disabled
							if ((tok = tm.getToken()) != null && tok.getToknum() == VARIABLE) { // bitmap-disabled variabile
								bitmapDVar = tm.loadVar();
								b.setBitmapDisabledVariable(bitmapDVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								bitmapD = tm.loadNum();
								// The int cast truncates the value from loadNum, so 3.9 becomes 3.
								b.setBitmapDisabled((int)bitmapD);
							} else okay = false;
						} else if (tok.getToknum() == NUMBER ) { // bitmap-number
							if ((tok = tm.getToken()) != null && tok.getToknum() == VARIABLE) { // bitmap-number variabile
								bitmapNVar = tm.loadVar();
								b.setBitmapNumberVariable(bitmapNVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								bitmapN = tm.loadNum();
								b.setBitmapNumber((int)bitmapN);
							} else okay = false;
						} else if (tok.getToknum() == PRESSED ) { // bitmap-pressed
							if ((tok = tm.getToken()) != null && tok.getToknum() == VARIABLE) { // bitmap-pressed variabile
								bitmapPVar = tm.loadVar();
								b.setBitmapPressedVariable(bitmapPVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								bitmapP = tm.loadNum();
								b.setBitmapPressed((int)bitmapP);
							} else okay = false;
						} else if (tok.getToknum() == ROLLOVER ) { // bitmap-rollover
							if ((tok = tm.getToken()) != null && tok.getToknum() == VARIABLE) { // bitmap-rollover variabile
								bitmapRVar = tm.loadVar();
								b.setBitmapRolloverVariable(bitmapRVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								bitmapR = tm.loadNum();
								b.setBitmapRollover((int)bitmapR);
							} else okay = false;
						} else if (tok.getToknum() == WIDTH ) { // bitmap-width
							if ((tok = tm.getToken()) != null && tok.getToknum() == VARIABLE) { // bitmap-width variabile
								bitmapWVar = tm.loadVar();
								b.setBitmapWidthVariable(bitmapWVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								bitmapW = tm.loadNum();
								b.setBitmapWidth((int)bitmapW);
							} else okay = false;
						} else if (tok.getToknum() == VARIABLE) { // bitmap variabile
								bitmapVar = tm.loadVar();
						} else if (tok.getToknum() == FRAME ) { // bitmap-frame
							bitmapF = tm.loadBool();
							// A true flag maps to frame code 1 and false maps to 2; bitmap-scale
							// below maps true to 1 and false to 0 instead.
							b.setBitmapFrame(new BitmapFrame(bitmapF ? BitmapFrame.FRAMED : BitmapFrame.UNFRAMED));
						} else if (tok.getToknum() == SQUARE ) { // bitmap-square
							bitmapS = tm.loadBool();
							b.setBitmapSquare(bitmapS);
						} else if (tok.getToknum() == SCALE ) { // bitmap-scale
							scale = tm.loadBool();
							b.setBitmapScale(new BitmapScale(scale ? 1 : 0));
						} else if (tok.getToknum() == HANDLE ) { // bitmap-handle
							bitmapH = tm.loadVar();
						} else if (tok.getToknum() == 61 ) { // bitmap testo
							tm.ungetToken();
							bitmap = tm.loadString();
						} else okay = false;
					} else {
						okay = false;
					}
					// This runs after every 299 property, not only the bitmap text, because bitmap
					// and bitmapH persist across calls. Loading text "a" sets ImageType("a",""),
					// and a later handle H rebuilds it as ImageType("a",H). If only a handle was
					// seen, the name passed is null.
					if (!bitmap.equals("")) {
						b.setBitmap(new ImageType(bitmap,bitmapH));
					} else if (!bitmapH.equals("")) {
						b.setBitmap(new ImageType(null,bitmapH));
					}
					break;
					
				case CMD_CLICKED :
					// The && chain stops at the first mismatch and leaves tok on that token, or
					// null. The full sequence 40, 386, 41 selects the Ex setter. If the failing
					// token is 61, it is pushed back and read as the plain command string.
					if (      (tok = tm.getToken())!=null 
							&&tok.getToknum()==40
							&&(tok = tm.getToken())!=null 
							&&tok.getToknum()==EX
							&&(tok = tm.getToken())!=null
							&&tok.getToknum()==41)  // Listener (ID-VAR)
						{
						cmdClickEx = tm.loadString();
						b.setCmdClickedEx(cmdClickEx);
						} else if (tok != null && tok.getToknum() ==  61 ) {
							tm.ungetToken();
							cmdClick =  tm.loadString();
							b.setCmdClickedEv(cmdClick);
						} else okay = false;
					break;
										
				case FLAT :
					flat = tm.loadBool();
					b.setFlat(flat);
					break;
					
				case HINT :
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == VARIABLE) {
							hintVar = tm.loadVar();
							b.setHintVariable(hintVar);
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							hint = tm.loadString();
							b.setHint(hint);
						} else okay = false;
					} else okay = false;
					break;
					
				case MULTILINE :
					multiL = tm.loadBool();
					b.setMultiline(multiL);
					break;
					
				case SELF : // selfacting button
					// Token 259 must follow the keyword before the boolean is read; any other
					// token fails the property.
					if ((tok = tm.getToken()) != null && tok.getToknum() == ACT) {
						selfAct = tm.loadBool();
						b.setSelfAct(selfAct);
					} else okay = false;
					break;
					
				case TERMINATION : // button termination value
					// Two forms are accepted. The first is 772 followed by either a number (token
					// 61, pushed back) or a variable (773). The second is 773 directly. Both
					// variable paths end in setTerminationValueVariable.
					tok = tm.getToken();
					if (tok!=null) {
						switch (tok.getToknum()) {
							case VALUE : // <value>
								tok = tm.getToken();
								if (tok!=null) {
									switch (tok.getToknum()) {
										case 61 :
											tm.ungetToken();
											termV = tm.loadNum();
											b.setTerminationValue((int)termV);
											break;
										case VARIABLE :
											termVVar = tm.loadVar();
											b.setTerminationValueVariable(termVVar);
											break;
										default :
											okay = false;
											break;
									}
								} else okay = false;
								break;
							
							case VARIABLE : // TERM-VALUE-VARIABLE
								termVVar = tm.loadVar();
								b.setTerminationValueVariable(termVVar);
								break;
							default :
								okay = false;
								break;
							}
					} else okay = false;
					break;
					
				case TITLE:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == VARIABLE) {
							titleVar = tm.loadVar();
							b.setTitleVariable(titleVar);
						} else if (tok.getToknum() == PICTURE) {
							titlePic = tm.loadString();
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							title = tm.loadString();
							b.setTitle(title);
						} else okay = false;
						} else okay =false;
					break;
				default: 
					// An unknown keyword is pushed back so the superclass reads the same token as
					// its own keyword, and its result becomes this method's result.
					tm.ungetToken();
					okay = super.loadProperty(b);
				}
			// On failure, the warning names the offending token and its line. The token is then
			// pushed back only when tm.getTokNL() returns non-null.
			if (!okay && tok != null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,"GenericButtonObj Unexpected token: "+ tok.getWord() +" At line:"+tok.getFLN(),null));
				if (tm.getTokNL() != null) {
					tm.ungetToken();
				}
			} else if (!okay) IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,"GenericButtonObj Unexpected token:null!",null));
			
			return okay;
		}catch (InternalErrorException ine) {
			throw ine;
		}catch (Exception e) {
			throw new InternalErrorException("GenericButtonObj exception: "+e+" on line "
					+lins.lastElement());
		}	
		
	}
	
	/*********************************************************/
	/**
	 * method that console prints debug information for this object
	 *
	 */
	public void printGenDebug() {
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
	 * method that sets font properties of screen object
	 * done so that button has no title by default
	 * 
	 * @param aso
	 * @throws InternalErrorException
	 */
	public boolean setFont(AbstractButton aso) throws InternalErrorException {
		// title is only assigned in loadProperty, so this sees only the title properties parsed
		// before the call. The superclass result is returned as is.
		if (title == "") aso.setTitle(title); //change title for button declared without previous title property
		return super.setFont(aso);
	}
	
}
