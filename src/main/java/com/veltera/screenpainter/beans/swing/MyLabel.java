/*
 * Keeps a Swing label's text, mnemonic and alignment in step with a title string and a set of
 * layout flags. setTitle removes the hotkey marker through checkTitle and then either sets plain
 * or built text or, in vertical mode, hands off to setAlignment, which draws the title as an icon.
 * The vertical and multiline setters only store their flag, so the flag takes effect on the next
 * setTitle or setAlignment call. All the boolean position setters end in setAlignment.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class MyLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	public static final int DEFAULT_H_ALIGNMENT = LEFT;
	public static final int DEFAULT_V_ALIGNMENT = SwingConstants.TOP;
	
	/**
	 * Last requested alignments, kept apart from JLabel's own because in vertical mode the label
	 * itself is forced to horizontal CENTER while these keep the requested side.
	 */
	private int hAlignment = DEFAULT_H_ALIGNMENT;
	private int vAlignment = DEFAULT_V_ALIGNMENT;
	private boolean multiline;
	private boolean vertical;
	private boolean noKeyLetter = false;
	private String title = "";
	/**
	 * Stays -1 until a title has been scanned; when noKeyLetter is set, checkTitle leaves the
	 * previous index in place.
	 */
	private int mnemonicIndex = -1;
	
	public void setBorder(boolean hasBorder) {
		super.setBorder(hasBorder ? 
				BorderFactory.createLineBorder(Color.black) : null);
		// Reapplies the stored alignments, which ends in a repaint after the border change.
		setAlignment(hAlignment,vAlignment);
	}
	
	public void setTitle(String title) {
		// Null-safe equality check: an unchanged title, including null to null, returns before any
		// text or icon work.
		if (this.title == null) {
			if (title == null) {
				return;
			}
		} else {
			if (this.title.equals(title)) {
				return;
			}
		}
		this.title = title;
		String text = checkTitle(title);
		// In vertical mode the text is drawn as an icon by setAlignment, so no setText is done
		// here.
		if (vertical) {
			setAlignment(hAlignment, vAlignment);
		} else {
			if (multiline) {
				// The two flags given to buildTitle follow hAlignment: CENTER passes true,false,
				// RIGHT passes false,true, and any other value passes false,false.
				if (hAlignment == SwingConstants.CENTER) {
					setText(VelteraBeanConstants.
							buildTitle(text,mnemonicIndex,true,false,getFont()));
				} else if (hAlignment == SwingConstants.RIGHT) {
					setText(VelteraBeanConstants.
						buildTitle(text,mnemonicIndex,false,true,getFont()));
				} else {
					setText(VelteraBeanConstants.
						buildTitle(text,mnemonicIndex,false,false,getFont()));
				}
			} else {
				setText(text);
			}
			if (vAlignment != getVerticalAlignment()) {
				setVerticalAlignment(vAlignment);
			}
		}
	}
	
	private String checkTitle(String text) {
		//-------------------------------
		// Hotkey management
		//-------------------------------
		if (!noKeyLetter && text != null) {
			// getMnemonicIdx works on the builder in place, so the returned text is the builder's
			// content after that call, paired with the index it returned.
			StringBuilder sb = new StringBuilder(text);
			mnemonicIndex = VelteraBeanConstants.getMnemonicIdx(sb);
			text = sb.toString();
		}
		return text;
	}

	public void setAlignment(int hAlignment,int vAlignment) {
		this.hAlignment = hAlignment;
		this.vAlignment = vAlignment;
		if (vertical) {
			setText(null);// the text is painted by the icon
			// Only RIGHT is passed on as RIGHT; CENTER and every other horizontal value draw the
			// icon text as LEFT.
			int textPos = this.hAlignment == SwingConstants.RIGHT ? 
					SwingConstants.RIGHT : SwingConstants.LEFT;
			setIcon(VelteraBeanConstants.getTextIcon(this,checkTitle(title),textPos));
			if (this.vAlignment != getVerticalAlignment()) {
				setVerticalAlignment(this.vAlignment);
			}
			// The icon box is always centred horizontally; the side stored in hAlignment reaches
			// the icon only through textPos.
			setHorizontalAlignment(SwingConstants.CENTER);			
		} else {
			setIcon(null);
			// Changes the stored title first so that setTitle rebuilds the text for the current flags.
			String current = title;
			this.title = current == null ? "" : null;
			setTitle(current);
			if (this.hAlignment != getHorizontalAlignment()) {
				setHorizontalAlignment(this.hAlignment);
			}
		}
		repaint();
	}

	public void setNoKeyLetter(boolean nokey) {
		noKeyLetter = nokey;
		setAlignment(hAlignment, vAlignment);
	}

	/**
	 * In vertical mode centring acts on the vertical axis and turning it off goes back to TOP;
	 * otherwise it acts horizontally and falls back to LEFT.
	 */
	public void setCentered(boolean centered) {
		if (centered) {
			if (vertical) {
				setAlignment(hAlignment,SwingConstants.CENTER);
			} else {
				setAlignment(SwingConstants.CENTER,vAlignment);
			}
		} else {
			if (vertical) {
				setAlignment(hAlignment,SwingConstants.TOP);
			} else {
				setAlignment(SwingConstants.LEFT,vAlignment);
			}
		}
	}

	public void setLeft(boolean left) {
		if (left) {
			setAlignment(SwingConstants.LEFT,vAlignment);
		} else {
			setAlignment(SwingConstants.LEFT,vAlignment);
		}
	}

	public void setRight(boolean right) {
		if (right) {
			setAlignment(SwingConstants.RIGHT,vAlignment);
		} else {
			setAlignment(SwingConstants.LEFT,vAlignment);
		}
	}

	public void setTop(boolean top) {
		if (top) {
			setAlignment(hAlignment,SwingConstants.TOP);
		} else {
			setAlignment(hAlignment,SwingConstants.TOP);
		}
	}

	public void setBottom(boolean bottom) {
		if (bottom) {
			setAlignment(hAlignment,SwingConstants.BOTTOM);
		} else {
			setAlignment(hAlignment,SwingConstants.TOP);
		}
	}
	
	/**
	 * Only stores the flag; the next setTitle or setAlignment call switches between text and icon
	 * drawing.
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	
	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}
}
