/*
 * An always-editable combo box whose editor is a plain text field that never shows or returns an
 * item. Background, foreground and font set on the combo are cached and forwarded to that field,
 * and the getters return the cached values when present.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.dnd.DropTarget;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

class MyComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	/**
	 * Still null while the JComboBox constructor runs, which is why each setter checks it before
	 * forwarding.
	 */
	private JTextField editor;
	private Color background;
	private Color foreground;
	private Font font;
	
	MyComboBox() {
		super();
		setEditable(true);
		setEditor(new MyComboEditor());
		editor = (JTextField)getEditor();
	}
	
	/**
	 * A cached value wins; null falls back to the inherited value.
	 */
	@Override
	public Color getBackground() {
		return background != null ? background : super.getBackground();
	}
	
	@Override
	public Color getForeground() {
		return foreground != null ? foreground : super.getForeground();
	}
	
	@Override
	public Font getFont() {
		return font != null ? font : super.getFont();
	}
	
	@Override
	public void setBackground(Color background) {
		super.setBackground(background);
		this.background = background;
		if (editor != null) {
			editor.setBackground(background);
		}
	}

	@Override
	public void setForeground(Color foreground) {
		super.setForeground(foreground);
		this.foreground = foreground;
		if (editor != null) {
			editor.setForeground(foreground);
		}
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		this.font = font;
		if (editor != null) {
			editor.setFont(font);
		}
	}
		
	/**
	 * getItem always returns null and setItem is ignored, so the selected item never appears in
	 * the field and typed text is not reported; setDropTarget is also ignored.
	 */
	private static class MyComboEditor extends JTextField implements ComboBoxEditor {
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getEditorComponent() {
			return this;
		}	
		@Override
		public Object getItem() {
			return null;
		}
		@Override
		public void setItem(Object anObject) {
		}
		@Override
		public synchronized void setDropTarget(DropTarget dt) {
		}
	}
}
