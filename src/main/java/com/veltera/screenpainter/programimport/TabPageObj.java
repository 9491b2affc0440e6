/*
 * Parses one tab page's properties and its nested controls from the token stream shared with the
 * enclosing TabObj, filling the given TabPage bean. Page properties are handled inline. Each token
 * 296 opens a child control: a matching Swing bean is added to the page and a parser such as
 * LabelObj or GridObj is built on the same TokenManager, consuming that control's tokens before
 * this loop resumes. Unlike TabObj, this parser has no generic fallback. Any unrecognized token is
 * pushed back and ends the page, and token 377 also ends it.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.TabPage;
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
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TabPageObj extends GenericInputFieldObj {

	/**
	 * Read from token 473 and kept here; it is not passed to the page bean.
	 */
	private int level;
	private TokenManager tm;

	/**
	 * Child control parsers in source order; a menu's parser is stored here even though its Menu
	 * bean is not added to the page.
	 */
	private Vector pagePart = new Vector();

	public TabPageObj(TokenManager tm, Errors errors, Vector lines,
			TabPage page, int pageCount) throws InternalErrorException {
		super(tm, errors, lines);

		boolean bExit = true;
		boolean goOn = true;
		Token t = null;

		this.tm = tm;		

		try {
			t = this.tm.getToken();
			// As in TabObj, the first read is overwritten and the loop starts from the second
			// token.
			t = this.tm.getToken();
			while (t != null && bExit && goOn) {
				// The label out lets code inside the nested switch of case 296 leave this outer
				// switch directly. Elsewhere, break out and break behave the same.
				out: switch (t.getToknum()) {
				case 40:
					t = this.tm.getToken();
					if (t != null) {
						// Only the exact sequence 40, 633, 41 followed by a string sets the page
						// name; any deviation ends the page.
						if (t.getToknum() == NAME) {
							t = this.tm.getToken();
							if (t != null && t.getToknum() == 41) {
								page.setName(this.tm.loadString());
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
				case BITMAP:
					t = this.tm.getToken();
					if (t != null) {
						// Only 653 is accepted after 299. A variable (773) is consumed and
						// dropped, while a literal (61, pushed back) becomes the bitmap number.
						if (t.getToknum() == NUMBER) {
							t = this.tm.getToken();
							if (t != null
									&& t.getToknum() == VARIABLE) {
								this.tm.loadVar();
							} else if (t.getToknum() == 61) {
								this.tm.ungetToken();
								page.setBitmapNumber(this.tm.loadInt());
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
				case COLUMN:
					t = this.tm.getToken();
					if (t != null) {
						// The value after 321 is consumed in either form but not stored; case 474
						// below does the same.
						if (t.getToknum() == VARIABLE) {
							this.tm.loadVar();
						} else if (t.getToknum() == 61) {
							this.tm.ungetToken();
							this.tm.loadNum();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break;
				case END:
					goOn = false;
					break out;
				case TAB:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == ORDER) {
							page.setTabOrder(this.tm.loadInt());
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break out;
				case TITLE:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == VARIABLE) {
							page.setTitleVariable(this.tm.loadVar());
						} else {
							// Any token other than 773 is pushed back so that loadString reads it
							// as the title itself.
							this.tm.ungetToken();
							page.setTitle(this.tm.loadString());
						}
					} else {
						bExit = false;
					}
					break out;
				case LEVEL:
					level = this.tm.loadInt();
					break out;
				case LINE:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == VARIABLE) {
							this.tm.loadVar();
						} else if (t.getToknum() == 61) {
							this.tm.ungetToken();
							this.tm.loadNum();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break out;
				case LOCK_CONTROL:
					// The boolean is consumed and dropped.
					this.tm.loadBool();
					break out;
				case VISIBLE:
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == VARIABLE) {
							page.setVisibleVariable(this.tm.loadVar());
						} else if (t.getToknum() == 61) {
							this.tm.ungetToken();
							// A literal visibility is read and dropped; only the variable form
							// reaches the page.
							this.tm.loadBool();
						} else {
							bExit = false;
						}
					} else {
						bExit = false;
					}
					break out;
				case BEGIN: {
					// Kept so the warning below can report the position of the 296 when the stream
					// ends right after it.
					Token groupToken = t;
					t = this.tm.getToken();
					if (t != null) {
						if (t.getToknum() == DATA) {
							// The token after 352 is consumed either way; a 46 there clears bExit,
							// so the page ends once this control has been handled. The token after
							// that selects the control type.
							Token next = this.tm.getToken();
							if (next != null && next.getToknum() == 46) {
								bExit = false;
							}
							t = this.tm.getToken();
						}
						// Each case creates the bean, attaches it to the page, then builds the
						// child parser, which reads that control's properties from tm and leaves
						// the stream after the control.
						switch (t.getToknum()) {
						case BITMAP:
							SwingBitmap sb = new SwingBitmap();
							page.addComponent(sb);
							pagePart.add(new BitmapObj(tm, errors, lines, sb));
							break;
						case CHECK_BOX:
							SwingCheckBox sc = new SwingCheckBox();
							page.addComponent(sc);
							pagePart.add(new CheckBoxObj(tm, errors, lines, sc,
									pageCount));
							break;
						case COMBO_BOX:
							SwingComboBox scb = new SwingComboBox();
							page.addComponent(scb);
							pagePart.add(new ComboBoxObj(tm, errors, lines,scb));
							break;
						case BAR:
							SwingBar bar = new SwingBar();
							page.addComponent(bar);
							pagePart.add(new BarObj(tm, errors, lines, bar));
							break;
						case GRID:
							SwingGrid sg = new SwingGrid();
							page.addComponent(sg);
							pagePart.add(new GridObj(tm, errors, lines, sg));
							break;
						case LABEL:
							SwingLabel sl = new SwingLabel();
							page.addComponent(sl);
							pagePart.add(new LabelObj(tm, errors, lines, sl));
							break;
						case LIST_BOX:
							SwingListBox slb = new SwingListBox();
							page.addComponent(slb);
							pagePart.add(new ListBoxObj(tm, errors, lines, slb));
							break;
						case MENU:
							// The menu parser consumes its tokens, but the Menu is not added to
							// the page.
							Menu m = new Menu();
							pagePart.add(new MenuObj(tm, errors, lines, m));
							break;
						case ENTRY_FIELD:
							SwingEntryField se = new SwingEntryField();
							page.addComponent(se);
							pagePart.add(new EntryFieldObj(tm, errors, lines, se));
							break;
						case PUSH_BUTTON:
							SwingPushButton pb = new SwingPushButton();
							page.addComponent(pb);
							pagePart.add(new PushButtonObj(tm, errors, lines,pb));
							break;
						case RADIO_BUTTON:
							SwingRadioButton rb = new SwingRadioButton();
							page.addComponent(rb);
							pagePart.add(new RadioButtonObj(tm, errors, lines,
									rb, pageCount));
							break;
						case SCROLL_BAR:
							SwingScrollbar ss = new SwingScrollbar();
							page.addComponent(ss);
							pagePart.add(new ScrollBarObj(tm, errors, lines, ss));
							break;
						case FRAME:
							SwingFrame sf = new SwingFrame();
							page.addComponent(sf);
							pagePart.add(new FrameObj(tm, errors, lines, sf,
									pageCount));
							break;
						case DATE_ENTRY:
							SwingDateEntry sde = new SwingDateEntry();
							page.addComponent(sde);
							pagePart.add(new DateEntryObj(tm, errors, lines, sde));
							break;
						case TREE_VIEW:
							SwingTreeView spv = new SwingTreeView();
							page.addComponent(spv);
							pagePart.add(new TreeViewObj(tm, errors, lines, spv));
							break;
						case WEB_BROWSER:
							SwingWebBrowser swb = new SwingWebBrowser();
							page.addComponent(swb);
							pagePart.add(new WebBrowserObj(tm, errors, lines,
									swb));
							break;
						case DATA: {
							// skip the nested group up to its matching END line
							int group = 1;
							// group counts open groups. It starts at 1, each further 296 adds one,
							// and each token whose source line trims to END subtracts one. For
							// example, the tokens 296, END, END take it to 2, then 1, then 0,
							// stopping on the second END. Lines are looked up by the token's
							// 1-based FLN.
							while (t != null && goOn) {
								String s = ((StringBuilder) lines.elementAt(t
										.getFLN() - 1)).toString();
								if (t.getToknum() == BEGIN) {
									group++;
								} else {
									if (s.trim().toUpperCase().equals("END")) {
										group--;
									}
								}
								if (group == 0) {
									goOn = false;
								} else {
									t = this.tm.getToken();
								}
							}
							// goOn was used only to stop the skip loop, so it is restored here to
							// keep the page loop running.
							goOn = true;
							break out;
						}
						default:
							// CSCTRL gets its own warning. In both cases the inherited foundEnd is
							// called with lines, and the page loop continues.
							if (t.getWord().equals("CSCTRL")) {
								IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabPageObj ActiveX control not supported:" + t.getWord() + " At line:" + t.getFLN(), null));
							} else {
								IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabPageObj Unexpected token:" + t.getWord() + " At line:" + t.getFLN(), null));
							}
							foundEnd(lines);
						}
					} else {
						// t is null here, so the warning reports the 296 group token instead.
						IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabObj Unexpected token:" + groupToken.getWord() + " At line:" + groupToken.getFLN(), null));
						foundEnd(lines);
					}
					break;
				}
				default:
					// No generic fallback exists for pages: the token is pushed back and bExit
					// cleared, which ends the page with the warning below.
					this.tm.ungetToken();
					bExit = false;
				}
				if (bExit && goOn) {
					t = this.tm.getToken();
				}
			}
			// The stopping token is logged and, when getTokNL is not null, pushed back for the
			// enclosing parser.
			if (!bExit && t != null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabPageObj Unexpected token: " + t.getWord() + " At line:" + t.getFLN(), null));
				if (this.tm.getTokNL() != null) {
					this.tm.ungetToken();
				}
			} else if (!bExit) {
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName(), 0, "TabPageObj Unexpected token:null!", null));
			}
		} catch (InternalErrorException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InternalErrorException("TabPage exception: " + e
					+ " on line " + lines.lastElement());
		}
		// Debug output is printed only after a parse that did not throw.
		if (this.tm.hasDebug()) {
			printDebug();
		}
	}
	
	void printDebug() {
		System.out.println("------>TabPage begin");
		super.printGenDebug();
	}	
}
