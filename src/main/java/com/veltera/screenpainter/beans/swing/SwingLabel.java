/*
 * Provides the Swing preview of a painter label. Each setter records the value through
 * AbstractLabel and then passes it to an inner composite, which holds two views in a CardLayout. A
 * MultilineLabel shows plain horizontal titles, and a JLabel subclass shows vertical orientations
 * and HTML titles. The composite switches cards whenever a title or orientation change flips that
 * choice. Both views strip a key-letter marker from the title unless noKeyLetter is set.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.gui.client.swing.MultilineLabel;
import com.veltera.screenpainter.beans.AbstractLabel;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.LabelOrientation;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class SwingLabel extends AbstractLabel
{

	/**
	 * Assigned only in initializeComponent from the component given to the superclass; every
	 * setter below dereferences it, so initializeComponent must have run first.
	 */
	private MyCompositeLabel label;

	public SwingLabel()
	{
		super(new MyCompositeLabel());
	}

	@Override
	public void setTitle(String title)
	{
		super.setTitle(title);
		label.setTitle(title);
	}

	@Override
	public void setOrientation(LabelOrientation orientation)
	{
		super.setOrientation(orientation);
		label.setOrientation(orientation.getValue());
	}

	@Override
	public void setNoKeyLetter(boolean noKeyLetter)
	{
		super.setNoKeyLetter(noKeyLetter);
		label.setNoKeyLetter(noKeyLetter);
	}

	@Override
	protected void setBounds(int x, int y, int width, int height)
	{
		// Moves the component down by getLabelOffset() percent of cellHeight, computed in float
		// and truncated: cellHeight 20 and offset 50 give 20/100*50 = 10, so y becomes y+10.
		// doLayout then resizes the visible card.
		super.setBounds(x, y + (int)(((float)cellHeight / 100) * getLabelOffset()), width, height);
		label.doLayout();
	}

	@Override
	public void setTransparent(boolean transparent)
	{
		super.setTransparent(transparent);
		label.setTransparent(transparent);
	}

	@Override
	protected void initializeComponent()
	{
		label = (MyCompositeLabel)getComponent();
		label.setTitle("");
		label.setTransparent(false);
		super.initializeComponent();
	}

	@Override
	public int getType()
	{
		return VelteraBeanConstants.SWING_LABEL;
	}

	@Override
	public void setFont(FontType font)
	{
		super.setFont(font);
		// The title is reapplied because MyLabel builds its text with getFont(), so text built
		// earlier would keep the old font.
		label.setTitle(getTitle());
	}

	/**
	 * The vertical, text and noKeyLetter fields mirror what was last set, so the card choice and
	 * the multiline title can be recomputed after any single change.
	 */
	private static class MyCompositeLabel extends JComponent
	{
		private MultilineLabel mylabel;
		private MyLabel label;
		private CardLayout layout = new CardLayout(0, 0);
		private boolean vertical;
		private String text;
		private boolean noKeyLetter;

		public MyCompositeLabel()
		{
			label = new MyLabel();
			mylabel = new MultilineLabel();
			setLayout(layout);
			add(mylabel, "mylabel");
			add(label, "label");
			showMultilineLabel();
		}

		public void showLabel()
		{
			layout.show(this, "label");
		}

		public void showMultilineLabel()
		{
			layout.show(this, "mylabel");
		}

		/**
		 * True for vertical orientations or a title starting with "<html" in any case, such as
		 * "<HTML><b>x"; those need MyLabel.
		 */
		private boolean shouldShowJLabel()
		{
			return vertical
					|| text != null
							&& text.toLowerCase().startsWith("<html");
		}

		public void setOrientation(int orientation)
		{
			// Captured before vertical changes so updateShownLabel can tell whether the choice
			// flipped.
			boolean shouldShowJLabel = shouldShowJLabel();
			vertical = SwingLabel.isVertical(orientation);
			updateShownLabel(shouldShowJLabel);
			label.setOrientation(orientation);
			// Only orientations 0, 1 and 2 retune the MultilineLabel; the vertical values 3 to 7
			// are drawn by MyLabel.
			switch (orientation)
			{
			case LabelOrientation.H_LEFT:
				mylabel.setTextAlignment(JLabel.LEFT);
				break;
			case LabelOrientation.H_CENTER:
				mylabel.setTextAlignment(JLabel.CENTER);
				break;
			case LabelOrientation.H_RIGHT:
				mylabel.setTextAlignment(JLabel.RIGHT);
				break;
			}
		}

		/**
		 * showJLabel is the previous choice, and cards switch only when it differs from the
		 * current one: a plain title changed to "<html>A" turns false into true and shows MyLabel.
		 */
		private void updateShownLabel(boolean showJLabel)
		{
			if (showJLabel != shouldShowJLabel())
			{
				if (showJLabel)
				{
					showMultilineLabel();
				}
				else
				{
					showLabel();
				}
			}
		}

		public void setTransparent(boolean transparent)
		{
			label.setOpaque(!transparent);
			mylabel.setTransparent(transparent);
		}

		public void setTitle(String title)
		{
			boolean shouldShowJLabel = shouldShowJLabel();
			text = title;
			updateShownLabel(shouldShowJLabel);
			label.setTitle(title);
			mysetTitle(title);
		}

		/**
		 * A null title becomes empty. With key letters on, getMnemonicIdx reads and may rewrite
		 * the builder, and the index it returns marks the mnemonic; otherwise the index is -1.
		 */
		private void mysetTitle(String title)
		{
			if (title == null)
			{
				title = "";
			}
			int keyMnemonicIdx = -1;
			if (!noKeyLetter)
			{
				StringBuilder sb = new StringBuilder(title);
				keyMnemonicIdx = VelteraBeanConstants.getMnemonicIdx(sb);
				title = sb.toString();
			}
			mylabel.setText(title);
			mylabel.setMnemonicIndex(keyMnemonicIdx);
		}

		public void setNoKeyLetter(boolean noKeyLetter)
		{
			this.noKeyLetter = noKeyLetter;
			label.setNoKeyLetter(noKeyLetter);
			mysetTitle(text);
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			// The null check covers calls made before the constructor creates the children;
			// afterwards only the children's enabled state changes.
			if (label != null)
			{
				label.setEnabled(enabled);
				mylabel.setEnabled(enabled);
			}
			else
			{
				super.setEnabled(enabled);
			}
		}

		@Override
		public void setBackground(Color bg)
		{
			super.setBackground(bg);
			if (label != null)
			{
				label.setBackground(bg);
				mylabel.setBackground(bg);
			}
		}

		@Override
		public void setForeground(Color fg)
		{
			super.setForeground(fg);
			if (label != null)
			{
				label.setForeground(fg);
				mylabel.setForeground(fg);
			}
		}

		@Override
		public void setFont(Font font)
		{
			super.setFont(font);
			if (label != null)
			{
				label.setFont(font);
				mylabel.setFont(font);
			}
		}
	}

	private static class MyLabel extends JLabel
	{

		private static final long serialVersionUID = 1L;

		private int orientation = 0;
		private boolean noKeyLetter;
		private String title = "";
		private int mnemonicIndex = -1;

		private void setOrientation(int orientation)
		{
			this.orientation = orientation;
			refreshTitle();
		}

		/**
		 * Text and icon are cleared first because the horizontal path sets only text and would
		 * otherwise leave an icon from a vertical layout.
		 */
		private void refreshTitle()
		{
			setText(null);
			setIcon(null);
			setTitle(title);
		}

		private int getHAlignment()
		{
			switch (orientation)
			{
			case LabelOrientation.H_CENTER:
			case LabelOrientation.V_CENTER:
				return JLabel.CENTER;
			case LabelOrientation.H_RIGHT:
			case LabelOrientation.V_TOP_RIGHT:
			case LabelOrientation.V_BOTTOM_RIGHT:
				return JLabel.RIGHT;
			default:
				return JLabel.LEFT;
			}
		}

		private int getVAlignment()
		{
			switch (orientation)
			{
			case LabelOrientation.V_CENTER:
				return JLabel.CENTER;
			case LabelOrientation.V_BOTTOM_LEFT:
			case LabelOrientation.V_BOTTOM_RIGHT:
				return JLabel.BOTTOM;
			default:
				return JLabel.TOP;
			}
		}

		private void setTitle(String title)
		{
			this.title = title;
			String mTitle = checkTitle(title);
			int hAlignment = getHAlignment();
			int vAlignment = getVAlignment();
			// Orientation 7, for example, is vertical, right and bottom aligned: the icon places
			// text RIGHT, sits at the bottom and is centred horizontally.
			if (isVertical(orientation))
			{
				setText(null);
				int textPos = hAlignment == JLabel.RIGHT ? JLabel.RIGHT : JLabel.LEFT;
				setIcon(VelteraBeanConstants.getTextIcon(this, checkTitle(this.title), textPos));
				setVerticalAlignment(vAlignment);
				setHorizontalAlignment(JLabel.CENTER);
			}
			else
			{
				if (hAlignment == JLabel.CENTER)
				{
					setText(VelteraBeanConstants.buildTitle(mTitle, mnemonicIndex, true, false, getFont()));
				}
				else if (hAlignment == JLabel.RIGHT)
				{
					setText(VelteraBeanConstants.buildTitle(mTitle, mnemonicIndex, false, true, getFont()));
				}
				else
				{
					setText(VelteraBeanConstants.buildTitle(mTitle, mnemonicIndex, false, false, getFont()));
				}
				setVerticalAlignment(vAlignment);
				setHorizontalAlignment(hAlignment);
			}
		}

		/**
		 * With key letters on, this stores getMnemonicIdx's result in mnemonicIndex and returns
		 * the possibly rewritten text; otherwise the title comes back unchanged.
		 */
		private String checkTitle(String mTitle)
		{
			mnemonicIndex = -1;
			if (mTitle == null)
			{
				mTitle = "";
			}
			if (!noKeyLetter)
			{
				StringBuilder sb = new StringBuilder(mTitle);
				mnemonicIndex = VelteraBeanConstants.getMnemonicIdx(sb);
				mTitle = sb.toString();
			}
			return mTitle;
		}

		private void setNoKeyLetter(boolean noKeyLetter)
		{
			this.noKeyLetter = noKeyLetter;
			setTitle(title);
		}
	}

	/**
	 * Orientations 3 to 7 are vertical; every other value is horizontal.
	 */
	private static boolean isVertical(int orientation)
	{
		switch (orientation)
		{
		case LabelOrientation.V_TOP_LEFT:
		case LabelOrientation.V_TOP_RIGHT:
		case LabelOrientation.V_CENTER:
		case LabelOrientation.V_BOTTOM_LEFT:
		case LabelOrientation.V_BOTTOM_RIGHT:
			return true;
		default:
			return false;
		}
	}
}
