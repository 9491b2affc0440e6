/*
 * Holds either a JTextField or a JSpinner inside a JScrollPane, which can show a vertical scroll
 * bar for the text field. Background, foreground, font and border are cached in fields and
 * forwarded to whichever inner component is current. When setSpinner swaps that component,
 * setColorAndFont and the stored border reapply them. The panel's own border is cleared, and
 * setBorder goes to the text field instead.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.dnd.DropTarget;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.Border;

class MyJTextField extends JPanel {
    private static final long serialVersionUID = 1L;

    private JScrollPane scrollPane;
    private JTextField text;
    private JSpinner spinner;
    private boolean isSpinner;
    private boolean vscrollbar;
    private Border border;
    private Color background;
    private Color foreground;
    private Font font;
    
    MyJTextField() {
        super(new GridLayout(1,0));
        text = new JTextField() {
            // drop targets are ignored
            public synchronized void setDropTarget (DropTarget dt) { }
        };
        scrollPane = new JScrollPane(text, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Calls the superclass directly, because the override only forwards to the text field.
        super.setBorder(null);
        scrollPane.setBorder(null);
        add(scrollPane);
    }
    
    /**
     * 2 centers the text, 3 right-aligns it, and any other code left-aligns it; this applies to
     * the text field only.
     */
    void setAlignment(int alignment) {
        switch(alignment) {
        case 2:
            text.setHorizontalAlignment(JTextField.CENTER);
            break;
        case 3:
            text.setHorizontalAlignment(JTextField.RIGHT);
            break;
        default:
            text.setHorizontalAlignment(JTextField.LEFT);
            break;
        }
    }
    
    public Color getBackground() {
        return background != null ? background : super.getBackground();
    }
    
    public Color getForeground() {
        return foreground != null ? foreground : super.getForeground();
    }
    
    public Font getFont() {
        return font != null ? font : super.getFont();
    }
    
    void setText(String string) {
        text.setText(string);
    }
    
    public void setBackground(Color c) {
        background = c;
        // scrollPane is null while JPanel's constructor installs defaults, so those calls color
        // the panel itself; later calls go to the spinner's editor or the text field.
        if (scrollPane != null) {
            if (isSpinner)
                spinner.getEditor().setBackground(c);
            else
                text.setBackground(c);
        }
        else
            super.setBackground(c);
    }
    
    public void setForeground(Color c) {
        foreground = c;
        if (scrollPane != null) {
            if (isSpinner)
                spinner.getEditor().setForeground(c);
            else
                text.setForeground(c);
        }
        else
            super.setForeground(c);
    }
    
    public void setFont(Font f) {
        font = f;
        if (scrollPane != null) {
            if (isSpinner)
                spinner.getEditor().setFont(f);
            else
                text.setFont(f);
        }
        else
            super.setFont(f);
    }
    
    /**
     * Applies only the values set so far and leaves the new component's defaults for the rest.
     */
    private void setColorAndFont(JComponent comp) {
        if (background != null)
            comp.setBackground(background);
        if (foreground != null)
            comp.setForeground(foreground);
        if (font != null)
            comp.setFont(font);
    }
    
    void setSpinner(boolean spinner) {
        if (this.isSpinner != spinner) {
            this.isSpinner = spinner;
            if (this.isSpinner) {
                // Turns the scroll bar off when it was on, so the spinner never shows it; if it
                // was already off, nothing changes.
                setVScrollbar(false); // remove scrollbar from JScrollPane
                this.spinner = new JSpinner();
                this.spinner.setEditor(new JTextField());
                setColorAndFont(this.spinner.getEditor());
                scrollPane.setViewportView(this.spinner);
            } else {
                // Switching back builds a new text field and restores the cached colors, font and
                // border on it.
                text = new JTextField();
                setColorAndFont(text);
                text.setBorder(border);
                scrollPane.setViewportView(text);
            }
        }
    }
    
    void setVScrollbar(boolean vscrollbar) {
        if (this.vscrollbar != vscrollbar) {
            this.vscrollbar = vscrollbar;
            // While a spinner is showing, a true flag is stored but the policy stays NEVER.
            if (this.vscrollbar == true && !isSpinner)
                scrollPane
                        .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            else
                scrollPane
                        .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        }
    }

    public void setBorder(Border b) {
        border = b;
        // JPanel's constructor can install a border before text exists, hence the null check; the
        // value is kept for text fields created later.
        if (text != null)
            this.text.setBorder(border);
    }
}
