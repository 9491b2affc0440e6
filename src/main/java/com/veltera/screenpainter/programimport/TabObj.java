/*
 * Parses the property list of one tab control from the imported program's token stream and copies
 * each recognized property onto the given SwingTab bean. The constructor does all of the parsing.
 * It reads from the shared TokenManager until token 377 ends the control, a malformed property
 * clears bExit, or the stream runs out. Tokens it does not handle are pushed back and passed to
 * the superclass's loadProperty. Each 296 followed by 663 adds a TabPage and hands the same stream
 * to a TabPageObj, which consumes that page before control returns here. Bitmap, font and
 * copy-resource registration happen after the loop.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.TabOrientation;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TabObj extends GenericInputFieldObj {

	/**
	 * Parsed values are kept in fields as well as being pushed to the bean; bitmapName and
	 * bitmapHandle are combined only after the loop, because they can arrive in either order.
	 */
	private String	valueVar			= "";
	private String	valuePicture		= "";
	private String	bitmapWidthVar		= "";
	private String	cmdTabChangedEv		= "";
	private String	cmdTabChangedEx		= "";
	private String	bitmapName			= "";
	private String	bitmapHandle		= "";
	private String	nextTabKey			= "";
	private String	previousTabKey		= "";
	private int		bitmapWidth			= 0;
	private int		value				= 0;
	private boolean bottom, vertical, fixedWidth, multiline, hotTrack,
			buttons, flatButtons, noDividers, copyRes;
	private TokenManager tm;
	/**
	 * One TabPageObj per nested page, in the order the pages appear in the source.
	 */
	private Vector pages = new Vector();

	public TabObj(TokenManager tm, Errors errors, Vector lines, SwingTab tab,
			int pageCount) throws InternalErrorException {
		super(tm, errors, lines);

		boolean bExit = true;
		boolean goOn = true;
		Token t = null;
		
		this.tm = tm;
		
		try {
			t = this.tm.getToken();
			// The first read is overwritten, so parsing starts from the second token after the
			// current stream position.
			t = this.tm.getToken();
			// bExit goes false on a malformed property and goOn on token 377; either one stops the
			// loop without reading further, so t still holds the token that stopped it.
			while (t != null && bExit && goOn) {
				switch (t.getToknum()) {
				case AFTER_TABCHG_DISPLAY:
					tab.setAfterTabchangeDisplay(this.tm.loadString());
					break;
				case BEFORE_TABCHG_DISPLAY:
					tab.setBeforeTabchangeDisplay(this.tm.loadString());
					break;
				case BEGIN:
					t = this.tm.getToken();
					if (t != null) {
						// The nested TabPageObj advances tm past the whole page, so the next
						// getToken here continues with the tab's own properties.
						if (t.getToknum() == PAGE) {
							TabPage fp = new TabPage();
							tab.addPage(fp);
							pages.addElement(new TabPageObj(tm, errors, lines,
									fp, pageCount));
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case BITMAP:
					t = this.tm.getToken();
					if (t != null) {
						// Accepted shapes after 299 are 785 then 773 (width variable), 785 then 61
						// (literal width), 61 alone (bitmap name string) and 437 (handle
						// variable); 61 is pushed back so the load call rereads it. Any other
						// token after 299 is ignored without clearing bExit.
						if (t.getToknum() == WIDTH) {
							t = this.tm.getToken();
							if (t != null
									&& t.getToknum() == VARIABLE) {
								bitmapWidthVar = this.tm.loadVar();
								tab.setBitmapWidthVariable(bitmapWidthVar);
							} else if (t.getToknum() == 61) {
								this.tm.ungetToken();
								bitmapWidth = this.tm.loadInt();
								tab.setBitmapWidth(bitmapWidth);
							} else {
								bExit = false;
							}
						} else if (t.getToknum() == 61) {
							this.tm.ungetToken();
							bitmapName = this.tm.loadString();
						} else if (t.getToknum() == HANDLE) {
							bitmapHandle = this.tm.loadVar();
						}
					} else {
						bExit = false;
					}
					break;
				case BOTTOM:
					bottom = this.tm.loadBool();
					tab.setBottom(bottom);
					break;
				case BUTTONS:
					buttons = this.tm.loadBool();
					tab.setButtons(buttons);
					break;
				case CMD_TABCHANGED:
					t = this.tm.getToken();
					// The && chain runs each getToken only if the previous token matched, so the
					// full form is 40, 386, 41 and then a string. On failure t is the token that
					// broke the chain, and only a 61 there selects the plain-string form.
					if (t != null && t.getToknum() == 40
							&& (t = this.tm.getToken()) != null
							&& t.getToknum() == EX
							&& (t = this.tm.getToken()) != null
							&& t.getToknum() == 41) {
						cmdTabChangedEx = this.tm.loadString();
						tab.setCmdTabChangedEx(cmdTabChangedEx);
					} else if (t.getToknum() == 61) {
						this.tm.ungetToken();
						cmdTabChangedEv = this.tm.loadString();
						tab.setCmdTabChangedEv(cmdTabChangedEv);
					} else {
						bExit = false;
					}
					break;
				case COPY:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == RESOURCE) {
							copyRes = this.tm.loadBool();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case END:
					goOn = false;
					break;
				case FIXED:
					t = this.tm.getToken();
					if (t != null && t.getToknum() == WIDTH) {
						fixedWidth = this.tm.loadBool();
						tab.setFixedWidth(fixedWidth);
					} else {
						bExit = false;
					}
					break;
				case FLAT:
					t = this.tm.getToken();
					if (t != null && t.getToknum() == BUTTONS) {
						flatButtons = this.tm.loadBool();
						tab.setFlatButtons(flatButtons);
					} else {
						bExit = false;
					}
					break;
				case HOT:
					t = this.tm.getToken();
					if (t != null && t.getToknum() == TRACK) {
						hotTrack = this.tm.loadBool();
						tab.setHotTrack(hotTrack);
					} else {
						bExit = false;
					}
					break;
				case MULTILINE:
					multiline = this.tm.loadBool();
					tab.setMultiline(multiline);
					break;
				case NEXT:
					t = this.tm.getToken();
					if (t != null && t.getToknum() == TAB) {
						t = this.tm.getToken();
						if (t != null && t.getToknum() == KEY) {
							nextTabKey = this.tm.loadString();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case NO:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == DIVIDERS) {
							noDividers = this.tm.loadBool();
							tab.setNoDividers(noDividers);
						} else if (t.getToknum() == TAB) {
							// The boolean after 638 743 is read only to consume it; nothing is
							// stored.
							this.tm.loadBool();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case PREVIOUS:
					t = this.tm.getToken();
					if (t != null && t.getToknum() == TAB) {
						t = this.tm.getToken();
						if (t != null && t.getToknum() == KEY) {
							previousTabKey = this.tm.loadString();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case STYLE:
					// Only the word BUTTONS has an effect; any other string is read and dropped,
					// and buttons is never turned off here.
					if ("BUTTONS".equalsIgnoreCase(this.tm.loadString())) {
						tab.setButtons(true);
					}
					break;
				case TAB:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == ORDER) {
							tab.setTabOrder(this.tm.loadInt());
						} else if (t.getToknum() == ORIENTATION) {
							String s = this.tm.loadString();
							if (s.toUpperCase().equals("TOP")) {
								// Matching is case-insensitive through toUpperCase: TOP gives 0,
								// VERTICAL-LEFT 1, VERTICAL-RIGHT 2 and BOTTOM 3. Any other text
								// leaves the orientation unchanged.
								tab.setTabOrientation(new TabOrientation(TabOrientation.TOP));
							} else if (s.toUpperCase().equals("BOTTOM")) {
								tab.setTabOrientation(new TabOrientation(TabOrientation.BOTTOM));
							} else if (s.toUpperCase()
									.equals("VERTICAL-LEFT")) {
								tab.setTabOrientation(new TabOrientation(TabOrientation.VERTICAL_LEFT));
							} else if (s.toUpperCase().equals(
									"VERTICAL-RIGHT")) {
								tab.setTabOrientation(new TabOrientation(TabOrientation.VERTICAL_RIGHT));
							}
						} else if (t.getToknum() == TO) {
							t = this.tm.getToken();
							if (t != null && t.getToknum() == ADD) {
								// The variable is consumed and discarded.
								this.tm.loadVar();
							} else {
								bExit = false;
							}
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case VALUE:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == PICTURE) {
							valuePicture = this.tm.loadString();
							tab.setValuePicture(valuePicture);
						} else if (t.getToknum() == VARIABLE) {
							valueVar = this.tm.loadVar();
							tab.setValueVariable(valueVar);
						} else if (t.getToknum() == 61) {
							this.tm.ungetToken();
							value = this.tm.loadInt();
							tab.setValue(value);
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case VERTICAL:
					vertical = this.tm.loadBool();
					tab.setVertical(vertical);
					break;
				default:
					// The token is pushed back so loadProperty can read it as the start of a
					// generic property. Its result becomes bExit, so a property no parser
					// recognizes ends the loop with a warning.
					this.tm.ungetToken();
					bExit = super.loadProperty(tab);

				}
				// Once the loop is about to stop, no further token is read, which keeps the
				// stopping token in t.
				if (bExit && goOn) {
					t = this.tm.getToken();
				}
			} // WHILE
			// A bitmap name takes precedence and carries the handle, even an empty one. Otherwise
			// a handle alone is set with a null name. With both empty, no bitmap is set.
			if (!bitmapName.equals("")) {
				tab.setBitmap(new ImageType(bitmapName, bitmapHandle));
			} else {
				if (!bitmapHandle.equals("")) {
					tab.setBitmap(new ImageType(null, bitmapHandle));
				}
			}

			// The stopping token is logged and, when getTokNL is not null, pushed back so the
			// enclosing parser reads it next.
			if (!bExit && t != null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabObj Unexpected token: " + t.getWord() + " At line:" + t.getFLN(), null));
				if (this.tm.getTokNL() != null) {
					this.tm.ungetToken();
					boolean reset = true;
				}
			} else if (!bExit) {
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabObj Unexpected token:null!", null));
			} else {
				// The font is applied only when the loop ended without an unexpected token.
				super.setFont(tab);
			}
			
			// Runs whenever no exception occurred, even with an empty bitmapName and copyRes
			// false.
			this.tm.registerCopyResource(bitmapName, copyRes);
		} catch (InternalErrorException ie) {
			throw ie;
		} catch (Exception e) {
			// The last source line in lines is appended as context for the wrapped exception.
			throw new InternalErrorException("Tab exception: " + e
					+ " on line " + lines.lastElement());
		}
		if (this.tm.hasDebug()) {
			printDebug();
		}
	}

	void printDebug() {
		System.out.println("------>Tab begin");
		super.printGenDebug();
	}

}
