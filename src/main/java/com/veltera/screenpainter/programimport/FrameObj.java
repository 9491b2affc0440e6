/*
 * Parses one frame definition from an imported program's token stream and copies each recognized
 * property onto the given SwingFrame. The constructor reads property keywords in a loop until it
 * meets END, an unexpected token or the end of input. Keywords it does not handle go back to the
 * inherited loadProperty. Each nested BEGIN block creates the matching Swing component, adds it to
 * the frame and builds a parser object for it that reads from the same TokenManager, so frames
 * inside frames are handled by recursion. Unsupported blocks are logged as warnings and skipped by
 * foundEnd, which matches END lines in the source text.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.Frame3DStyle;
import com.veltera.screenpainter.beans.types.FrameTitlePosition;
import com.veltera.screenpainter.beans.types.Percentage;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

//This class holds the object definition for a frame.
public class FrameObj extends GenericInputFieldObj {
	private String _3dSty = "";
	private String title  = "";
	private String titleVar = "";
	private String titlePic = "";
	private String thickness = "";
	private String highColVar = "";
	private String lowColVar = "";
	private String fillColVar = "";
	private String fillCol2Var = "";
	private String fillPerVar = "";
	/**
	 * Parser objects for the nested blocks, in the order they were read; printDebug lists their
	 * names.
	 */
	private Vector framePart = new Vector();
	private float titlePos = 0;
	private float lowCol = 0;
	private float highCol = 0;
	/**
	 * The csize, clines, cline and ccol values are only read into these fields, which printDebug
	 * prints; they are not passed to the frame.
	 */
	private float csize = 0;
	private float clines = 0;
	private float cline = 0;
	private float ccol = 0;
	private int   fillPer = 0;
	private int   fillCol = 0;
	private int   fillCol2 = 0;
	private boolean fullHeight = false;
	private boolean altern = false;
	/**
	 * Kept so that foundEnd, an instance method, can read from the same token stream as the
	 * constructor.
	 */
	private TokenManager tm;

	// 1 - The token manager used to step thru the import file
	// 2 - The error object that holds the generated errors
	// 3 - The passed in vector of the original source program (used for error displays)
	// 4 - The passed in Frame Object that will be populated by this class
	// 5 - The index passed on to nested objects
	public FrameObj(TokenManager tm, Errors errobj, Vector lines, SwingFrame frm, int frmIdx) throws InternalErrorException {
		super(tm, errobj, lines); //Call the generic Object properties

		// cnt becomes false when a property does not parse, so the offending token can be reported
		// after the loop; abreak becomes false at the END that closes this frame.
		boolean cnt = true;
		boolean abreak = true;
		Token tok;

		//Hold the token manager so tokens can be ungot
		this.tm = tm;
		try
		{
			// The first token is taken to be the one that opened this frame, so parsing starts
			// with the token after it.
			tok = tm.getToken(); //Skip the first token
			tok = tm.getToken(); //Assume property follows
			while (tok != null && cnt && abreak) {
				switch (tok.getToknum()) {
				// The flag is kept in altern for printDebug and also set on the frame.
				case ALTERNATE: altern = tm.loadBool(); // alternate
					frm.setAlternate(altern);
					break;
				case _3D: // 3-D style
					// Only the form with STYLE after 3D is accepted; the style word is compared
					// without regard to case, and a word outside the four known styles is stored
					// but sets no style.
					if ((tok = tm.getToken()) != null && tok.getToknum() == STYLE) {
						_3dSty = tm.loadString();
						if (_3dSty.toUpperCase().equals("ENGRAVED"))
							frm.set3DStyle(new Frame3DStyle(Frame3DStyle.ENGRAVED));
						else if (_3dSty.toUpperCase().equals("RAISED"))
							frm.set3DStyle(new Frame3DStyle(Frame3DStyle.RAISED));
						else if (_3dSty.toUpperCase().equals("RIMMED"))
							frm.set3DStyle(new Frame3DStyle(Frame3DStyle.RIMMED));
						else if (_3dSty.toUpperCase().equals("LOWERED"))
							frm.set3DStyle(new Frame3DStyle(Frame3DStyle.LOWERED));
					} else
						cnt = false;
					break;
				// Stops the loop without reading past END, so the caller's next read starts after
				// this frame.
				case END: abreak = false; break; // end of frame
				case BEGIN: // nested object begins
				{
					// Kept so the warning can point at the BEGIN line when input ends right after
					// it.
					Token begTok = tok;
					if ((tok = tm.getToken()) != null)
					{
						// A DATA keyword may come before the object type; it is read past and the
						// following token picks the type.
						if (tok.getToknum() == DATA) {
							// A token numbered 46 here marks the command as incomplete, but the
							// next token is still read and checked against the types below.
							if ((tok = tm.getToken()) != null && tok.getToknum() == 46) {
								cnt = false;
							} //Unexpected end of command
							tok = tm.getToken();
						}
						// Each branch below adds the new component to the frame before its parser
						// runs; the parser then reads that object's properties up to its own END.
						if (tok.getToknum() == LABEL) {
							SwingLabel label = new SwingLabel();
							frm.addComponent(label);
							framePart.add(new LabelObj(tm, errobj, lines, label));
						} else if (tok.getToknum() == BITMAP) {
							SwingBitmap bitmap = new SwingBitmap();
							frm.addComponent(bitmap);
							framePart.add(new BitmapObj(tm, errobj, lines, bitmap));
						} else if (tok.getToknum() == DATE_ENTRY) {
							SwingDateEntry dateEntry = new SwingDateEntry();
							frm.addComponent(dateEntry);
							framePart.add(new DateEntryObj(tm, errobj, lines, dateEntry));
						} else if (tok.getToknum() == FRAME) {
							SwingFrame subFrm = new SwingFrame();
							frm.addComponent(subFrm);
							// A nested frame gets the same frmIdx, which is also passed to check
							// boxes, radio buttons and tabs.
							framePart.add(new FrameObj(tm, errobj, lines, subFrm, frmIdx));
						} else if (tok.getToknum() == ENTRY_FIELD) {
							SwingEntryField entryField = new SwingEntryField();
							frm.addComponent(entryField);
							framePart.add(new EntryFieldObj(tm, errobj, lines, entryField));
						} else if (tok.getToknum() == CHECK_BOX) {
							SwingCheckBox checkBox = new SwingCheckBox();
							frm.addComponent(checkBox);
							framePart.add(new CheckBoxObj(tm, errobj, lines, checkBox, frmIdx));
						} else if (tok.getToknum() == RADIO_BUTTON) {
							SwingRadioButton radioButton = new SwingRadioButton();
							frm.addComponent(radioButton);
							framePart.add(new RadioButtonObj(tm, errobj, lines, radioButton, frmIdx));
						} else if (tok.getToknum() == PUSH_BUTTON) {
							SwingPushButton pushButton = new SwingPushButton();
							frm.addComponent(pushButton);
							framePart.add(new PushButtonObj(tm, errobj, lines, pushButton));
						} else if (tok.getToknum() == COMBO_BOX) {
							SwingComboBox comboBox = new SwingComboBox();
							frm.addComponent(comboBox);
							framePart.add(new ComboBoxObj(tm, errobj, lines, comboBox));
						} else if (tok.getToknum() == BAR) {
							SwingBar bar = new SwingBar();
							frm.addComponent(bar);
							framePart.add(new BarObj(tm, errobj, lines, bar));
						} else if (tok.getToknum() == LIST_BOX) {
							SwingListBox listBox = new SwingListBox();
							frm.addComponent(listBox);
							framePart.add(new ListBoxObj(tm, errobj, lines, listBox));
						} else if (tok.getToknum() == TAB_CONTROL) {
							SwingTab tab = new SwingTab();
							frm.addComponent(tab);
							framePart.add(new TabObj(tm, errobj, lines, tab, frmIdx));
						} else if (tok.getToknum() == TREE_VIEW) {
							SwingTreeView treeView = new SwingTreeView();
							frm.addComponent(treeView);
							framePart.add(new TreeViewObj(tm, errobj, lines, treeView));
				        } else if (tok.getToknum() == WEB_BROWSER) {
				        	SwingWebBrowser browser = new SwingWebBrowser();
				        	frm.addComponent(browser);
				            framePart.add(new WebBrowserObj(tm, errobj, lines, browser));
						} else if (tok.getToknum() == GRID) {
				        	SwingGrid grid = new SwingGrid();
				        	frm.addComponent(grid);
				            framePart.add(new GridObj(tm, errobj, lines, grid));
						} else if (tok.getToknum() == SCROLL_BAR) {
				        	SwingScrollbar scrollbar = new SwingScrollbar();
				        	frm.addComponent(scrollbar);
				            framePart.add(new ScrollBarObj(tm, errobj, lines, scrollbar));
				        } else if (tok.getToknum() == DATA) {
				            // skip the entire object, counting nested object begins
				            int scanCount = 1;
				            // Skips the whole block by counting depth: for example, BEGIN, BEGIN,
				            // END, END moves the count 1, 2, 1, 0 and stops on the last END; each
				            // token's source line is found by its 1-based line number.
				            while (tok != null && abreak) {
				              String buff = ((StringBuilder)lines.elementAt(tok.getFLN()-1)).toString();
			            	  if (tok.getToknum() == BEGIN) {
			            		  scanCount++;
			            	  } else if (buff.trim().toUpperCase().equals("END"))
				            	  scanCount--;
				              if (scanCount == 0) {
				                abreak = false;
				              } else {
				                tok = tm.getToken();
				              }
				            }
				            // abreak was borrowed as the scan flag, so it is reset here or the
				            // outer loop would stop as if this frame had ended.
				            abreak = true;
				        } else if (tok.getWord().equals("CSCTRL")) {
								// A CSCTRL block is not converted; after the warning, its tokens
								// are skipped up to its END.
								IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0, "FrameObj ActiveX control not supported:" + tok.getWord() + " At line:"+tok.getFLN(), null));
								//Just scan until end statement
								foundEnd(lines);
						} else {
							IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0, "FrameObj Unexpected token:" + tok.getWord() + " At line:"+tok.getFLN(), null));
							foundEnd(lines);
						}
					}
					else
					{
						IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0, "FrameObj Unexpected token:" + begTok.getWord() + " At line:" + begTok.getFLN(), null));
						foundEnd(lines);
					}
					break;
				}
				case TITLE: // title
				{
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == POSITION) {
							// The position is read as a number and cut to an int; 2.9, for
							// example, becomes 2.
							titlePos = tm.loadNum();
							frm.setTitlePosition(new FrameTitlePosition((int)titlePos));
						} else if (tok.getToknum() == VARIABLE) {
							titleVar = tm.loadString();
							frm.setTitleVariable(titleVar);
						} else if (tok.getToknum() == PICTURE) {
							titlePic = tm.loadString();
						} else if (tok.getToknum() == 61) {
							//This token is a string Frame name.
							tm.ungetToken();
							// The token is pushed back so that loadString reads the title text
							// from it.
							title = tm.loadString();
							frm.setTitle(title);
						} else {
							cnt = false;
						}
					} else
						cnt = false;
					break;
				}
				case HIGH: // high color
					if ((tok = tm.getToken()) != null && tok.getToknum() == COLOR) {
						if ((tok = tm.getToken()) != null) {
							if (tok.getToknum() == VARIABLE) {
								highColVar = tm.loadString();
								frm.setHighColorVariable(highColVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								highCol = tm.loadNum();
								frm.setHighColor(new ForegroundColorType((int)highCol));
							} else
								cnt = false;
						} else
							cnt = false;
					} else
						cnt = false;
					break;
				case LOW: // low color
					if ((tok = tm.getToken()) != null && tok.getToknum() == COLOR) {
						if ((tok = tm.getToken()) != null) {
							if (tok.getToknum() == VARIABLE) {
								lowColVar = tm.loadString();
								frm.setLowColorVariable(lowColVar);
							} else if (tok.getToknum() == 61) {
								tm.ungetToken();
								lowCol = tm.loadNum();
								frm.setLowColor(new ForegroundColorType((int)lowCol));
							} else
								cnt = false;
						} else
							cnt = false;
					} else
						cnt = false;
					break;
				case THICKNESS: // thickness
					// Matching ignores case; any value other than HEAVY or VERY HEAVY is only
					// stored and leaves both frame settings unchanged.
					thickness = tm.loadString();
					if (thickness.toUpperCase().equals("HEAVY"))
						frm.setHeavy(true);
					else if (thickness.toUpperCase().equals("VERY HEAVY"))
						frm.setVeryHeavy(true);
					break;
			    case FILL_COLOR: // fill color
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == VARIABLE) {
							fillColVar = tm.loadString();
							frm.setFillColorVariable(fillColVar);
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							// Fill colours and the fill percent use loadInt, while the high and
							// low colours use loadNum and are cut to int.
							fillCol = tm.loadInt();
							frm.setFillColor(new ForegroundColorType(fillCol));
						} else
							cnt = false;
					} else
						cnt = false;
					break;
			    case FILL_COLOR2: // second fill color
			        if ((tok = tm.getToken()) != null) {
			        	if (tok.getToknum() == VARIABLE) {
			        		fillCol2Var = tm.loadString();
			        		frm.setFillColor2Variable(fillCol2Var);
			            } else if (tok.getToknum() == 61) {
			            	tm.ungetToken();
			                fillCol2 = tm.loadInt();
			                frm.setFillColor2(new ForegroundColorType(fillCol2));
			            } else {
			              cnt = false;
			            }
			          } else {
			        	  cnt = false;
			          }
			          break;
			    case FILL_PERCENT: // fill percent
			    	if ((tok = tm.getToken()) != null) {
				        if (tok.getToknum() == VARIABLE) {
				        	fillPerVar = tm.loadString();
				        	frm.setFillPercentVariable(fillPerVar);
					    } else if (tok.getToknum() == 61) {
					    	tm.ungetToken();
					        fillPer = tm.loadInt();
					        // The number is passed to Percentage as it stands; no range is checked
					        // here.
					        frm.setFillPercent(new Percentage(fillPer));
					    } else {
					      cnt = false;
					    }
				    } else {
				        cnt = false;
				    }
				    break;
				case FULL: // full height
					if ((tok = tm.getToken()) != null && tok.getToknum() == HEIGHT) {
						fullHeight = tm.loadBool();
						frm.setFullHeight(fullHeight);
					} else
						cnt = false;
					break;
				case CCOL:
					ccol = tm.loadNum();
					break;
				case CLINE:
					cline = tm.loadNum();
					break;
				case CLINES:
					if ((tok = tm.getToken()) != null) {
						// A UNIT clause's string is read and dropped, which keeps the token stream
						// in step.
						if (tok.getToknum() == UNIT) {
							tm.loadString();
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							clines = tm.loadNum();
						} else
							cnt = false;
					} else
						cnt = false;
					break;
				case CSIZE:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == UNIT) {
							tm.loadString();
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							csize = tm.loadNum();
						} else
							cnt = false;
					} else
						cnt = false;
					break;
				default:
					// The keyword is pushed back so that loadProperty can read it again; its
					// boolean result decides whether parsing goes on.
					tm.ungetToken();
					cnt = super.loadProperty(frm);
				}

				// No token is read after END or after a failure, so tok still holds the token to
				// report.
				if (cnt && abreak)
					tok = tm.getToken();
			}

			// The failed token is pushed back only while getTokNL shows input left, so the caller
			// can resume from it.
			if (cnt == false && tok != null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0, "FrameObj Unexpected token: " + tok.getWord() + " At line:"+tok.getFLN(), null));
				//Put the token back on the pile so we don't lose our place
				if (tm.getTokNL() != null) //We're not at the end
					tm.ungetToken();
			} else if (cnt == false)
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0, "FrameObj Unexpected token:null!", null));
			else {
				// Font settings are applied only when the frame parsed without error.
				super.setFont(frm);
			}
		}
		catch(InternalErrorException rte)
		{
			throw rte;
		}
		catch(Exception e)
		{
			// Any other exception is wrapped with the last source line.
			throw new InternalErrorException("Frame exception: " + e + " on line " +
			                                 lines.lastElement());
		}

		// The debug dump runs only after parsing has finished.
		if (tm.hasDebug())
		  printDebug();
	}

	@Override
	void foundEnd(Vector fullVector) throws InternalErrorException {
		// Skips tokens up to the END line that closes the current block, recursing on each nested
		// BEGIN so that an inner END does not stop the outer skip.
		String buff = "";
		boolean abreak = true;
		Token tok;

		try
		{
			// The token read here is checked first; the loop reads a fresh one after each check.
			tok = tm.getToken();
			while (tok != null && abreak)
			{
				// The recursive call uses up the nested block, including its END, before this
				// level goes on.
				if (tok.getToknum() == BEGIN)
					foundEnd(fullVector);
				// The test is on the token's whole source line, so only a line whose trimmed text
				// is END, in any case, closes the block; that END token is used up and not pushed
				// back.
				buff = ((StringBuilder)fullVector.elementAt(tok.getFLN()-1)).toString();
				if (buff.trim().toUpperCase().equals("END"))
					abreak = false;
				else
					tok = tm.getToken();
			}
		}
		catch(InternalErrorException rte)
		{
			throw rte;
		}
		catch(Exception e)
		{
			throw new InternalErrorException("FrameObj foundEnd exception: " + e +
			                                 " on line " + fullVector.lastElement());
		}

		return;
	}

	/**
	 * Prints every parsed property and then the name of each nested part, ending with the
	 * inherited properties.
	 */
	void printDebug() {
		System.out.println("------>Frame begin");
		System.out.println("_3dSty ["+_3dSty+"]");
		System.out.println("altern ["+altern+"]");
		System.out.println("ccol ["+ccol+"]");
		System.out.println("cline ["+cline+"]");
		System.out.println("clines ["+clines+"]");
		System.out.println("csize ["+csize+"]");
		System.out.println("fullHeight ["+fullHeight+"]");
		System.out.println("fillCol ["+fillCol+"]");
		System.out.println("fillPer ["+fillPer+"]");
		System.out.println("highCol ["+highCol+"]");
		System.out.println("lowCol ["+lowCol+"]");
		System.out.println("fillColVar ["+fillColVar+"]");
		System.out.println("fillPerVar ["+fillPerVar+"]");
		System.out.println("highColVar ["+highColVar+"]");
		System.out.println("lowColVar ["+lowColVar+"]");
		System.out.println("thickness ["+thickness+"]");
		System.out.println("titleVar ["+titleVar+"]");
		System.out.println("titlePos ["+titlePos+"]");
		System.out.println("titlePic ["+titlePic+"]");
		System.out.println("title ["+title+"]");

		Enumeration e = framePart.elements();
		while(e.hasMoreElements()) {
			// Each element is cast to GenericScreenObj, so any other type would throw
			// ClassCastException here.
			GenericScreenObj p = (GenericScreenObj)e.nextElement();
			System.out.println("       item ["+p.name+"]");
		}
		super.printGenDebug();
	}
}
