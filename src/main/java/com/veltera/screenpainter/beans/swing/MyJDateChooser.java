/*
 * Wraps a JDateChooser date field in a panel with an optional check box on its west side, and
 * rebuilds the chooser whenever the editor kind or the format changes. setNumeric is the single
 * rebuild point: it puts in either a masked text-field editor or a spinner editor, then copies
 * colors, font, alignment, icon, date and calendar-button visibility from the editor it replaced.
 * The constructor, setStyle and setDisplayFormat all go through it, so icon, date, allowEmpty,
 * numeric and displayFormat are the state that survives a rebuild. setValue, setAllowEmpty and the
 * rebuild share one rule for what to show: the stored date if there is one, else an empty field
 * when that is allowed, else the current time.
 */
package com.veltera.screenpainter.beans.swing;

import com.toedter.calendar.IDateEditor;
import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JSpinnerDateEditor;
import com.toedter.calendar.JTextFieldDateEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.dnd.DropTarget;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

class MyJDateChooser extends JPanel {
    private static final long serialVersionUID = 1L;

    private JCheckBox showNoneCheckBox;
    private JPanel showNonePanel;
    private JDateChooser dateEntry;
    private ImageIcon icon;
    private boolean showNone;
    private boolean allowEmpty; // empty-check
    private boolean numeric;
    /**
     * Default pattern; setStyle only replaces it after it has been set to null.
     */
    private String displayFormat = "d-MMM-yyyy";
    private IDateEditor editor;
    /**
     * Text component inside the current editor; it is null until the constructor's first
     * setNumeric call, and the color, font and drop-target overrides test for that.
     */
    private JFormattedTextField textFieldEditor;
    /**
     * Last value passed to setValue; null means no explicit value, so the allowEmpty rule decides
     * what is shown.
     */
    private Date date;
    
    public MyJDateChooser() {
        super();
        setLayout(new BorderLayout());
        
        showNonePanel = new JPanel(new GridLayout(1,0));
        showNoneCheckBox = new JCheckBox();
        showNoneCheckBox.setFocusable(false);
        showNonePanel.add(showNoneCheckBox);
        showNonePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.darkGray));
        
        setNumeric(false); // Create dateEntry
        // init date
        dateEntry.setDate(Calendar.getInstance().getTime());
    }
    
    public synchronized void setDropTarget(DropTarget dt) {
        super.setDropTarget(dt);
        // The panel can get a drop target before any editor is built, hence the null check.
        if (textFieldEditor != null) {
	        // Set the drop target of the contained text editor
	        // to null.
	        textFieldEditor.setDropTarget(null);
        }
    }
    
    /**
     * The button visibility is set on the old chooser before the rebuild, and setNumeric copies it
     * to the new one, so this order matters.
     */
    void setStyle(int style) {
        // style 3 is a time field: no calendar button
        dateEntry.getCalendarButton().setVisible(style != 3);
        // Only takes effect after setDisplayFormat(null). With the default "d-MMM-yyyy" the format
        // is kept and only the button visibility changes; style 1 after a null format gives "EEEE
        // dd MMMM yyyy", and styles outside 0 to 3 leave it null.
        if (displayFormat == null) {
	        switch (style) {
	        case 0:
	        case 2:
	            displayFormat = "dd/MM/yyyy";
	            break;	
	        case 1:
	            displayFormat = "EEEE dd MMMM yyyy";
	            break;	
	        case 3:
	            displayFormat = "HH:mm:ss";
	            break;	
	        }
        }
        // build new date entry
        setNumeric(numeric);
    }
    
    void setValue(Date date) {
        this.date = date;
        setAllowEmpty(allowEmpty);
    }

    void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
        // A null format is stored without a rebuild, and a later setStyle then picks a default for
        // the style.
        if (displayFormat != null)
            setNumeric(numeric);
    }
    
    public void setRightAlignment(boolean rightAlignment) {
        if(rightAlignment) {
            textFieldEditor.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            textFieldEditor.setHorizontalAlignment(JTextField.LEFT);
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#setFont(java.awt.Font)
     */
    public void setFont(Font f) {
        // JPanel's constructor installs look-and-feel defaults before any editor exists, so those
        // calls fall back to the panel; later calls go to the editor and the check box.
        if(textFieldEditor != null) {
            textFieldEditor.setFont(f);
            showNoneCheckBox.setFont(f);
        } else 
            super.setFont(f);
    }
    
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        dateEntry.setIcon(icon);
    }
    
    public void setBackground(Color back) {
        if(textFieldEditor != null) {
	        textFieldEditor.setBackground(back);
	        showNoneCheckBox.setBackground(back);
        } else
            super.setBackground(back);
    }
    
    public void setForeground(Color fore) {
        if(textFieldEditor != null) {
	        textFieldEditor.setForeground(fore);
	        showNoneCheckBox.setForeground(fore);
        } else
            super.setForeground(fore);
    }
    
    /**
     * Adds or removes the check box panel only when the flag actually changes, so repeated calls
     * never add it twice.
     */
    public void setShowNone(boolean shown) {
        if(showNone != shown) {
            showNone = shown;
            if(showNone) {
                add(showNonePanel, BorderLayout.WEST);
            } else {
                remove(showNonePanel);
            }
        }
    }
    
    /**
     * Each pattern letter becomes ch, and every other character is copied, with a quote before it
     * when mask is true. For "dd/MM/yyyy" with ' ' and true, the result is two spaces, '/, two
     * spaces, '/, then four spaces.
     */
    String createMaskFromDatePattern(String dateFormat, char ch, boolean mask) {
	    String maskCharacters = "GyMdkHmsSEDFwWahKzZ";
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < dateFormat.length(); i++) {
	      char formatChar = dateFormat.charAt(i);
	      boolean isMaskChar = false;
	      for (int j = 0; j < maskCharacters.length(); j++) {
	        if (maskCharacters.charAt(j) == formatChar) {
	          sb.append(ch);
	          isMaskChar = true;
	          break;
	        }
	      }
	      if (!isMaskChar) {
	        if (mask) {
	          sb.append('\'');
	        }
	        sb.append(formatChar);
	      }
	    }
	    return sb.toString();
	}
    
    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
        JDateChooser tmp = dateEntry;
        JFormattedTextField tmpEditor = textFieldEditor;
        if(tmp != null) remove(tmp);
        
        // The word-boundary regexes widen only a lone letter, so "d-MMM-yyyy" becomes
        // "dd-MMM-yyyy" and "d/M/yyyy" becomes "dd/MM/yyyy". The mask is still built from the
        // unwidened displayFormat.
        if(numeric) {
            // replace "d" (day) with "dd" and "M" (month) with "MM"
            dateEntry = new JDateChooser(displayFormat.replaceAll("\\bd\\b","dd").replaceAll("\\bM\\b", "MM"),
            				createMaskFromDatePattern(displayFormat, ' ', true), ' ');
            add(dateEntry, BorderLayout.CENTER);
            editor = dateEntry.getDateEditor();
            // The three-argument JDateChooser constructor builds a JTextFieldDateEditor, which is
            // a JFormattedTextField, so this cast yields the editor's own text component.
            textFieldEditor = (JTextFieldDateEditor)editor;
        } else {
            editor = new JSpinnerDateEditor();
            dateEntry = new JDateChooser(editor);
            dateEntry.setDateFormatString(displayFormat);
            add(dateEntry, BorderLayout.CENTER);
            // Installs a JSpinner.DateEditor with displayFormat, so the spinner's text uses the
            // chooser's pattern; its text field becomes textFieldEditor.
            JSpinner.DateEditor spinnerEditor = new JSpinner.DateEditor((JSpinner)editor, displayFormat);
            ((JSpinnerDateEditor)editor).setEditor(spinnerEditor);
            textFieldEditor = spinnerEditor.getTextField();
        }
        
        // Skipped on the first build from the constructor, where there is no previous editor; the
        // constructor sets the date itself.
        if(tmp != null) {
	        // Recover all the settings of the previous control
	        textFieldEditor.setBackground(tmpEditor.getBackground());
	        textFieldEditor.setForeground(tmpEditor.getForeground());
	        textFieldEditor.setFont(tmpEditor.getFont());
	        textFieldEditor.setHorizontalAlignment(tmpEditor.getHorizontalAlignment());
	        if(icon != null) dateEntry.setIcon(icon);
	        // Same rule as setAllowEmpty: keep the stored date, else blank when empty is allowed,
	        // else the current time.
	        if (date != null) 
	            dateEntry.setDate(date);
	        else {
		        if (allowEmpty)
		            dateEntry.setDate(null);
		        else
		            dateEntry.setDate(Calendar.getInstance().getTime());
	        }
	        // Carries over the button visibility that setStyle may have just set on the old
	        // chooser.
	        dateEntry.getCalendarButton().setVisible(tmp.getCalendarButton().isVisible());
        }
        
        doLayout();
    }

    /**
     * setValue relies on this rule too. With date null and allowEmpty false, the field shows the
     * moment of the call, not a fixed date.
     */
    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
        if (date == null) {
	        if (allowEmpty)
	            dateEntry.setDate(null);
	        else
	            dateEntry.setDate(Calendar.getInstance().getTime());
        } else
            dateEntry.setDate(date);
    }
}
