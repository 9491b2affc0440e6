/*
 * Builds one group control and its children from a token stream, working on the GroupBeanControl
 * passed in. The group's own properties are read first, up to END, through the inherited
 * loadProperty. If a BEGIN follows, each child token starts the matching parser object, which
 * consumes that child's tokens. The child is added to the group only when its level is deeper than
 * the group's. Otherwise the stream is rewound to the last BEGIN so an outer parser can reread it.
 * Menus, toolbars and status bars go to the window instead, nested groups recurse, and unknown
 * tokens are logged and skipped.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.Menu;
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
import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingToolbar;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.swing.SwingWindow;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Parses a group definition and fills its GroupBeanControl with child components; all parsing
 * happens inside the constructor.
 */
public class GroupObj extends GenericInputFieldObj {
	/**
	 * Token source shared with every child parser created here, so each child leaves the stream
	 * just after its own tokens.
	 */
	private TokenManager tm;

	/**
	 * menuList, toolbarList and currentWim collect menus and toolbars found anywhere in the group,
	 * including nested groups, which receive these same objects.
	 */
	public GroupObj(TokenManager tm, Errors errors, Vector lines,
			GroupBeanControl currentBean, Vector groupList,
			SwingWindow currentWim, Vector menuList, Vector toolbarList,
			StatusBarObj statusBar, int totem) throws InternalErrorException {
		super(tm, errors, lines);
		// retry drops to 0 on END and pics turns false when loadProperty rejects a token; either
		// one ends the header loop.
		int retry = 1;
		// Remembers the stream position of the latest BEGIN so a child that belongs to an outer
		// level can be pushed back; it stays -1 until a BEGIN is seen.
		int tokrepos = -1;
		boolean pics = true;

		this.tm = tm;

		try {
			Token tok, tok1;

			tok = this.tm.getToken(); // LEVEL
			tok = this.tm.getToken(); // group

			// Header phase: each token is either END, a title, or a property handed back to
			// loadProperty.
			while (tok != null && pics && retry != 0) {
				if (tok.getToknum() == END) {
					retry = 0;
				} else if (tok.getToknum() == GROUP_ITEM_NAME) {
					// The title string is consumed and its value discarded.
					this.tm.loadString(); // TITLE
				} else {
					// Pushed back so loadProperty reads the property token itself.
					this.tm.ungetToken();
					pics = super.loadProperty(currentBean);
				}
				// No further token is read once END is reached or a property fails, so tok still
				// holds the token that stopped the loop.
				if (retry != 0 && pics) {
					tok = this.tm.getToken();
				}

			}
			// The rejected token is logged, then pushed back only when getTokNL returns non-null,
			// so the child phase can read it again.
			if (!pics && tok != null) {
				IsConsolePlugin
						.log(new Status(
								IStatus.WARNING,
								"com.veltera.plugins.screenpainter.VelteraScreenPainter"
										+ this.tm.getFileName(),
								0,
								"GroupObj Unexpected token: " + tok.getWord() + " At line:" + tok.getFLN(),
								null));
				if (this.tm.getTokNL() != null)
					this.tm.ungetToken();
			} else if (!pics)
				IsConsolePlugin
						.log(new Status(
								IStatus.WARNING,
								"com.veltera.plugins.screenpainter.VelteraScreenPainter"
										+ this.tm.getFileName(),
								0,
								"GroupObj Unexpected token:null!",
								null));

			// The first token after the header decides whether the group has a child block at all.
			tok1 = this.tm.getToken();

			int noend = 1;
			boolean myPics = true;

			// Anything other than BEGIN sets myPics to false, so the child loop is skipped
			// entirely.
			if (tok1.getToknum() == BEGIN) {
				tokrepos = this.tm.getPointIdx() - 1;
			} else {
				myPics = false;
			}
			while ((tok1 != null) && myPics && (noend != 0)) {
				tok1 = this.tm.getToken();
				if (tok1 != null) {
					// A nested BEGIN moves the rewind point forward, so a later rewind returns
					// only to the innermost block start.
					if (tok1.getToknum() == BEGIN) {
						tokrepos = this.tm.getPointIdx() - 1;
						tok1 = this.tm.getToken();
						if (tok1 == null) {
							noend = 0;
							break;
						}
					}
					// A DATA token is followed by one more token. Token number 46 there makes this
					// the last pass of the loop, although the token after it is still dispatched
					// below.
					if (tok1.getToknum() == DATA) {
						Token token = this.tm.getToken(); // read the next token
						if (token != null) {
							// it is a 'copy' statement
							if (token != null
									&& token.getToknum() == 46) {
								myPics = false;
							}
						}
						tok1 = this.tm.getToken(); // read the next token
					}
					// Every control branch follows one pattern: create the bean, let its parser
					// consume the tokens, then compare levels. For example, a label at level 3
					// inside a group at level 2 is added, while one at level 2 ends this group.
					if (tok1.getToknum() == LABEL) {
						SwingLabel l = new SwingLabel();
						LabelObj ll = new LabelObj(this.tm, errors, lines, l);
						if (ll.getLevel() > this.getLevel()) {
							currentBean.addComponent(l);
						} else {
							// The child is a sibling, not a member, so the stream returns to the
							// last BEGIN and this group stops parsing.
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == BITMAP) {
						SwingBitmap b = new SwingBitmap();
						BitmapObj bb = new BitmapObj(this.tm, errors, lines, b);
						if (bb.getLevel() > getLevel())
							currentBean.addComponent(b);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == DATE_ENTRY) {
						SwingDateEntry b = new SwingDateEntry();
						DateEntryObj bb = new DateEntryObj(this.tm, errors,
								lines, b);
						if (bb.getLevel() > getLevel())
							currentBean.addComponent(b);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					}

					else if (tok1.getToknum() == FRAME) {
						SwingFrame b = new SwingFrame();
						FrameObj bb = new FrameObj(this.tm, errors, lines, b,
								totem);
						if (bb.getLevel() > getLevel())
							currentBean.addComponent(b);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == ENTRY_FIELD) {
						SwingEntryField s = new SwingEntryField();
						EntryFieldObj ss = new EntryFieldObj(this.tm, errors,
								lines, s);
						if (ss.getLevel() > getLevel())
							currentBean.addComponent(s);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == CHECK_BOX) {
						SwingCheckBox c = new SwingCheckBox();
						CheckBoxObj cc = new CheckBoxObj(this.tm, errors,
								lines, c, totem);
						if (cc.getLevel() > getLevel())
							currentBean.addComponent(c);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == RADIO_BUTTON) {
						SwingRadioButton r = new SwingRadioButton();
						RadioButtonObj rr = new RadioButtonObj(this.tm, errors,
								lines, r, totem);
						if (rr.getLevel() > getLevel())
							currentBean.addComponent(r);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == PUSH_BUTTON) {
						SwingPushButton p = new SwingPushButton();
						PushButtonObj pp = new PushButtonObj(this.tm, errors,
								lines, p);
						if (pp.getLevel() > getLevel())
							currentBean.addComponent(p);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == COMBO_BOX) {
						SwingComboBox cb = new SwingComboBox();
						ComboBoxObj cbcb = new ComboBoxObj(this.tm, errors,
								lines, cb);
						if (cbcb.getLevel() > getLevel())
							currentBean.addComponent(cb);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == BAR) {
						SwingBar bb = new SwingBar();
						BarObj b = new BarObj(this.tm, errors, lines, bb);
						if (b.getLevel() > getLevel())
							currentBean.addComponent(bb);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == LIST_BOX) {
						SwingListBox lb = new SwingListBox();
						ListBoxObj lbb = new ListBoxObj(this.tm, errors, lines,
								lb);
						if (lbb.getLevel() > getLevel())
							currentBean.addComponent(lb);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == MENU) {
						// Menus are not level-checked; they are attached to the window, recorded
						// in menuList, and end the group's child loop.
						Menu menu = new Menu();
						MenuObj mmm = new MenuObj(this.tm, errors, lines, menu);
						menuList.add(mmm);
						currentWim.addMenu(menu);
						myPics = false;
					} else if (tok1.getToknum() == TAB_CONTROL) {
						SwingTab tab = new SwingTab();
						TabObj tabt = new TabObj(this.tm, errors, lines, tab,
								totem);
						if (tabt.getLevel() > getLevel())
							currentBean.addComponent(tab);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == TOOLBAR) {
						// Toolbars are handled like menus: attached to the window, recorded in
						// toolbarList, and the child loop ends.
						SwingToolbar bar = new SwingToolbar();
						ToolbarObj barObj = new ToolbarObj(this.tm, errors,
								lines, bar, totem);
						toolbarList.add(barObj);
						currentWim.addToolbar(bar);
						myPics = false;
					} else if (tok1.getToknum() == TREE_VIEW) {
						SwingTreeView tree = new SwingTreeView();
						TreeViewObj tvb = new TreeViewObj(this.tm, errors,
								lines, tree);
						if (tvb.getLevel() > getLevel())
							currentBean.addComponent(tree);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == GRID) {
						SwingGrid grid = new SwingGrid();
						GridObj g = new GridObj(this.tm, errors, lines, grid);
						if (g.getLevel() > this.getLevel())
							currentBean.addComponent(grid);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == SCROLL_BAR) {
						SwingScrollbar scroll = new SwingScrollbar();
						ScrollBarObj s = new ScrollBarObj(this.tm, errors,
								lines, scroll);
						if (s.getLevel() > this.getLevel())
							currentBean.addComponent(scroll);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == STATUS_BAR) {
						// The status bar is attached to the window with the window as its parent,
						// and the child loop ends.
						SwingStatusbar statusb = new SwingStatusbar();
						statusBar = new StatusBarObj(this.tm, errors, lines,
								statusb);
						currentWim.setStatusbar(statusb);
						statusb.setParent(currentWim);
						myPics = false;
					} else if (tok1.getToknum() == WEB_BROWSER) {
						SwingWebBrowser wb = new SwingWebBrowser();
						WebBrowserObj c = new WebBrowserObj(this.tm, errors,
								lines, wb);
						if (c.getLevel() > getLevel())
							currentBean.addComponent(wb);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if (tok1.getToknum() == GROUP_ITEM) {
						// A nested group recurses with the same shared window and lists; it joins
						// this group only if its level is deeper.
						GroupBeanControl g = new GroupBeanControl();
						GroupObj gg = new GroupObj(this.tm, errors, lines, g,
								groupList, currentWim,
								menuList, toolbarList, statusBar, totem);
						if (gg.getLevel() > getLevel())
							currentBean.addComponent(g);
						else {
							this.tm.ungetUntilSetPoint(tokrepos);
							myPics = false;
						}
					} else if ((tok1 != null)
							&& (tok1.getToknum() == END)) {
						noend = 0;
						this.tm.ungetToken();
					} else if (tok1.getWord().equals("CSCTRL")) {
						IsConsolePlugin
								.log(new Status(
										IStatus.WARNING,
										"com.veltera.plugins.screenpainter.VelteraScreenPainter"
												+ this.tm.getFileName(),
										0,
										"GroupObj ActiveX control not supported:" + tok1.getWord() + " At line:" + tok1.getFLN(),
										null));
						foundEnd(lines);
					} else {
						IsConsolePlugin
								.log(new Status(
										IStatus.WARNING,
										"com.veltera.plugins.screenpainter.VelteraScreenPainter"
												+ this.tm.getFileName(),
										0,
										"GroupObj Unexpected token:" + tok1.getWord() + " At line:" + tok1.getFLN(),
										null));
						foundEnd(lines);
					}
				} else {
					// The stream has run out; foundEnd is still called on the exhausted stream.
					myPics = false;
					foundEnd(lines);
				}
			}
		} catch (InternalErrorException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InternalErrorException("Group obj exception: " + e
					+ " on line " + lines.lastElement());
		}
		if (this.tm.hasDebug())
			printDebug();
	}

	void printDebug() {
		super.printGenDebug();
	}

	@Override
	void foundEnd(Vector lines) throws InternalErrorException {
		String cc = "";
		int noend = 1;
		try {

			Token tok = tm.getToken();

			while (tok != null && noend != 0) {
				if (tok.getToknum() == BEGIN) {
					foundEnd(lines);
				}
				cc = ((StringBuilder) lines.elementAt(tok.getFLN() - 1))
						.toString();
				cc = cc.trim().toUpperCase();
				if (cc.equals("END")) {
					noend = 0;
				} else {
					tok = tm.getToken();
				}
			}
		} catch (InternalErrorException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InternalErrorException("GroupObj foundEnd exception: "
					+ e + " on line " + lines.lastElement());
		}
	}
}
