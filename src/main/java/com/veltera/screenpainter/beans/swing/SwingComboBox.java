/*
 * Shows a design-time combo box whose editable text appears only when the current value matches
 * one of the configured items. SwingComboBox passes a MyComboBox to its superclass, then forwards
 * value and item-list changes to it after the superclass has stored them. MyComboBox keeps the
 * latest items and value, and it rebuilds the editor text whenever either one changes. It also
 * copies color and font changes onto its text-field editor. MyComboEditor is a plain JTextField
 * that ignores the selected item and any drop target.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ComboItemSetting;
import com.veltera.screenpainter.beans.types.ComboItemSettingList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.dnd.DropTarget;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class SwingComboBox extends AbstractComboBox
{
	private static final long serialVersionUID = 1L;
	/**
	 * Typed handle on the component given to the superclass constructor. It can only be assigned
	 * in initializeComponent, because no field can be set before super(...) runs.
	 */
	MyComboBox comboBox;

	public SwingComboBox()
	{
		super(new MyComboBox());
	}

	@Override
	protected void initializeComponent()
	{
		// Assigned before super.initializeComponent, so that setValue and setItemToAdd, which both
		// use comboBox, work if they are called from there.
		comboBox = (MyComboBox)getComponent();
		comboBox.setEditable(true);
		super.initializeComponent();
	}

	@Override
	public int getType()
	{
		return VelteraBeanConstants.SWING_COMBO_BOX;
	}

	@Override
	public void setValue(String value)
	{
		super.setValue(value);
		// The superclass keeps the value for the bean, and the combo box then recomputes the
		// visible text from it.
		comboBox.setValue(value);
	}

	@Override
	public void setItemToAdd(ComboItemSettingList itemToAdd)
	{
		super.setItemToAdd(itemToAdd);
		comboBox.setItemToAdd(itemToAdd);
	}

	private static class MyComboBox extends JComboBox
	{
		private static final long serialVersionUID = 1L;

		private JTextField editor;
		private Color background;
		private Color foreground;
		private Font font;
		private ComboItemSettingList items;
		private String value;
		
		MyComboBox()
		{
			this.setEditable(true);
			// The custom editor ignores setItem, so the combo box selection never overwrites the
			// text; only updateValue writes it.
			this.setEditor(new MyComboEditor());
			// This cast holds because the editor installed just above is a MyComboEditor, which is
			// a JTextField.
			this.editor = (JTextField)this.getEditor();
		}
		
		@Override
		public Color getBackground()
		{
			// Returns the last color given to setBackground, or the inherited value while none has
			// been set.
			return background != null ? background : super.getBackground();
		}

		@Override
		public Color getForeground()
		{
			return foreground != null ? foreground : super.getForeground();
		}

		@Override
		public Font getFont()
		{
			return font != null ? font: super.getFont();
		}
		
		@Override
		public void setBackground(Color bg)
		{
			super.setBackground(bg);
			background = bg;
			// editor is still null for any call that arrives before the constructor assigns it,
			// for example a call made during JComboBox construction.
			if(editor != null)
			{
				editor.setBackground(bg);
			}
		}

		@Override
		public void setForeground(Color fg)
		{
			super.setForeground(fg);
			foreground = fg;
			if(editor != null)
			{
				editor.setForeground(fg);
			}
		}
		
		@Override
		public void setFont(Font f)
		{
			super.setFont(f);
			font = f;
			if(editor != null)
			{
				editor.setFont(f);
			}
		}

		void setItemToAdd(ComboItemSettingList itemToAdd)
		{
			items = itemToAdd;
			updateValue();
		}

		void setValue(String value)
		{
			this.value = value;
			updateValue();
		}
		
		void updateValue()
		{
			// Example: with items "Red" and "Blue", the value "red" shows "red" (the value's own
			// casing), while "green" shows an empty field. A null item list or null value also
			// gives an empty field.
			String text = "";
			if(items != null && value != null)
			{
				for(int i = 0; i < items.getSettingCount(); ++i)
				{
					ComboItemSetting item = (ComboItemSetting)items.getSettingAt(i);
					if(item.getText() != null && item.getText().equalsIgnoreCase(value))
					{
						text = value;
						break;
					}
				}
			}
			editor.setText(text);
		}
	}
	
	/**
	 * Text-field editor for the combo box. getItem always returns null and setItem does nothing,
	 * so the combo box selection and the editor text never pass data between them.
	 */
	private static class MyComboEditor extends JTextField implements ComboBoxEditor
	{
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getEditorComponent()
		{
			return this;
		}

		@Override
		public Object getItem()
		{
			return null;
		}

		@Override
		public void setItem(Object anObject)
		{
		}
		
		@Override
		public synchronized void setDropTarget(DropTarget dt)
		{
		}
	}
}
