/*
 * Puts a date/time chooser from the toedter calendar library inside a panel and ties it to the
 * bean properties kept by AbstractDateEntry. Each overridden setter stores its property in the
 * superclass first, then pushes it to MyJDateChooser. setValue turns the stored COBOL-style string
 * into a Date through string2Date, choosing the layout by the value-format code. MyJDateChooser
 * throws away and rebuilds its inner JDateChooser whenever numeric mode, style or display format
 * changes. Each rebuild carries the colors, font, alignment, icon, date and calendar-button
 * visibility over to the new chooser.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractDateEntry;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.DateEntryStyle;
import com.veltera.screenpainter.beans.types.DateEntryValueFormat;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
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
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SwingDateEntry extends AbstractDateEntry
{
	private static final long serialVersionUID = 1L;
	/**
	 * Typed handle on the panel passed to the superclass constructor. It is set in
	 * initializeComponent.
	 */
	private MyJDateChooser dateEntry;

	public SwingDateEntry()
	{
		super(new MyJDateChooser());
	}

	@Override
	protected void initializeComponent()
	{
		dateEntry = (MyJDateChooser)getComponent();
		super.initializeComponent();
	}

	public void setNumeric(boolean numeric)
	{
		super.setNumeric(numeric);
		dateEntry.setNumeric(numeric);
	}

	public void setAllowEmpty(boolean value)
	{
		super.setAllowEmpty(value);
		dateEntry.setAllowEmpty(value);
	}
	
	@Override
	public int getType()
	{
		return VelteraBeanConstants.SWING_DATE_ENTRY;
	}

	@Override
	public void setBitmap(ImageType bitmap)
	{
		super.setBitmap(bitmap);
		if(getBitmap() != null)
		{
			// The icon is rebuilt from the bitmap image, bitmap number, bitmap width and line
			// height in pixels. This same call is repeated in the bitmap-number and bitmap-width
			// setters, so changing any of the three refreshes the icon, but only once a bitmap is
			// set.
			dateEntry.setIcon(VelteraBeanConstants.getIcon(getBitmap().getImage(),getBitmapNumber(), getBitmapWidth(), (int)getLinesPixels()));
		}
	}

	@Override
	public void setBitmapNumber(int bitmapNumber)
	{
		super.setBitmapNumber(bitmapNumber);
		if(getBitmap() != null)
		{
			dateEntry.setIcon(VelteraBeanConstants.getIcon(getBitmap().getImage(),getBitmapNumber(), getBitmapWidth(), (int)getLinesPixels()));
		}
	}

	@Override
	public void setBitmapWidth(int bitmapWidth)
	{
		super.setBitmapWidth(bitmapWidth);
		if(getBitmap() != null)
		{
			dateEntry.setIcon(VelteraBeanConstants.getIcon(getBitmap().getImage(),getBitmapNumber(), getBitmapWidth(), (int)getLinesPixels()));
		}
	}

	@Override
	public void setStyle(DateEntryStyle style)
	{
		super.setStyle(style);
		dateEntry.setStyle(style.getValue());
	}

	@Override
	public void setDisplayFormat(String displayFormat)
	{
		super.setDisplayFormat(displayFormat);
		// The superclass records null or empty formats, but the component keeps its current
		// pattern in that case.
		if(displayFormat != null && displayFormat.length() > 0)
		{
			dateEntry.setDisplayFormat(displayFormat);
		}
	}

	@Override
	public void setValue(String value)
	{
		super.setValue(value);
		// An unparsable or too-short value becomes null. MyJDateChooser then shows either an empty
		// field or the current time, depending on allowEmpty.
		Date d = string2Date(value);
		dateEntry.setValue(d);
	}

	@Override
	public void setSpinner(boolean spinner)
	{
		// This only records the flag in the superclass; the chooser itself is not changed here.
		super.setSpinner(spinner);
	}

	@Override
	public void setRightAlign(boolean rightAlign)
	{
		super.setRightAlign(rightAlign);
		dateEntry.setRightAlignment(rightAlign);
	}

	@Override
	public void setShowNone(boolean showNone)
	{
		super.setShowNone(showNone);
		dateEntry.setShowNone(showNone);
	}
	
	@Override
	public void setBorderColor(ForegroundColorType borderColor)
	{
		super.setBorderColor(borderColor);
		setLineBorder();
	}
	
	@Override
	public void setBorderWidths(BorderWidths borderWidths)
	{
		super.setBorderWidths(borderWidths);
		setLineBorder();
	}

	private void setLineBorder() 
	{
		// The border color is resolved through the palette, and dark gray is used when the color
		// is unset or the palette gives nothing.
		Color edgeColor = null;
		if(getBorderColor() != null)
		{
			edgeColor = getBorderColor().getForegroundColor(getPalette()); 
		}
		if(edgeColor == null)
		{
			edgeColor = Color.darkGray;
		}

		Border management = null;
		BorderWidths borderWidths = getBorderWidths(); 
		// A matte border lets each side take its own width. Otherwise a one-pixel line border in
		// the same color is used.
		if(borderWidths != null && !borderWidths.isDefault())
		{
			management = BorderFactory.createMatteBorder(
				borderWidths.getTop(),borderWidths.getLeft(),
				borderWidths.getBottom(), borderWidths.getRight(),edgeColor);
		}
		else
		{
			management = BorderFactory.createLineBorder(edgeColor);
		}
		
		// The border goes on the current text field only.
		if(dateEntry.textFieldEditor != null)
		{
			dateEntry.textFieldEditor.setBorder(management);
		}
	}
	
	private Date string2Date(String value) 
	{
		if(value == null)
		{
			return null;
		}
		// Trailing blanks are removed first, so the length checks below count only the significant
		// characters.
		String valueText = VelteraBeanConstants.rightTrim(value);
		Date date = null;
		GregorianCalendar calendar = new GregorianCalendar();
		int currentYear = calendar.get(Calendar.YEAR);
		// Every field is zeroed so that parts missing from the chosen format do not take the
		// current date or time.
		calendar.set(Calendar.YEAR, 0);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		int format = getValueFormat().getValue(); 
		try
		{
			switch (format) 
			{
			case DateEntryValueFormat.DAVF_YYMMDD: // yymmdd
			{
				// All layouts are read as digits at fixed positions with no separators. Input
				// shorter than the layout needs leaves date null.
				if(valueText.length() >= 6)
				{
					// A two-digit year is put in the current year's century with no window. For a
					// current year Y, "07" gives Y - (Y % 100) + 7, and "99" gives year 99 of that
					// same century.
					calendar.set(Calendar.YEAR, currentYear - (currentYear % 100) + Integer.parseInt(valueText.substring(0,2)));
					// Calendar months start at zero, so "03" becomes 2.
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(2,4)) -1);
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(4,6)));
					date = calendar.getTime();
				}
				break;
			}
			case DateEntryValueFormat.DAVF_MMDDYY: // mmddyy
			{
				if(valueText.length() >= 6)
				{
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(0,2)) -1);
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(2,4)));
					calendar.set(Calendar.YEAR, currentYear - (currentYear % 100) + Integer.parseInt(valueText.substring(4,6)));
					date = calendar.getTime();
				}
				break;
			}
			case DateEntryValueFormat.DAVF_HHMMSS: // hh:mm:ss
			{
				if(valueText.length() >= 6)
				{
					calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(valueText.substring(0,2)));
					calendar.set(Calendar.MINUTE, Integer.parseInt(valueText.substring(2,4)));
					calendar.set(Calendar.SECOND, Integer.parseInt(valueText.substring(4,6)));
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_HHMMSShh: // hh:mm:ss:cc 
			{	
				if(valueText.length() >= 8)
				{
					calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(valueText.substring(0,2)));
					calendar.set(Calendar.MINUTE, Integer.parseInt(valueText.substring(2,4)));
					calendar.set(Calendar.SECOND, Integer.parseInt(valueText.substring(4,6)));
					// The two-digit hundredths are turned into milliseconds: "45" becomes 450 ms.
					calendar.set(Calendar.MILLISECOND, Integer.parseInt(valueText.substring(6,8)) *10);
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_YYYYMMDDHHMMSShh: // yyyymmdd hh:mm:ss:cc
			{
				if(valueText.length() >= 16)
				{
					calendar.set(Calendar.YEAR,Integer.parseInt(valueText.substring(0,4)));
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(4,6)) -1);
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(6,8)));
					calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(valueText.substring(8,10)));
					calendar.set(Calendar.MINUTE, Integer.parseInt(valueText.substring(10,12)));
					calendar.set(Calendar.SECOND, Integer.parseInt(valueText.substring(12,14)));
					calendar.set(Calendar.MILLISECOND, Integer.parseInt(valueText.substring(14,16)) * 10);
					date = calendar.getTime();
				}
				break;
			}
			case DateEntryValueFormat.DAVF_MMDDYYYY: // mm/dd/yyyy
			{
				if(valueText.length() >= 8)
				{
					// This reads month from positions 0-2, day from 2-4 and year from 4-8. For
					// example, "03152010" gives the 15th of March in year 2010.
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(0,2)) -1);
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(2,4)));
					calendar.set(Calendar.YEAR,Integer.parseInt(valueText.substring(4,8)));
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_MMDDYYYYHHMMSShh: // mm/dd/yyyy hh:mm:ss:cc 
			{
				if(valueText.length() >= 16)
				{
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(0,2)) -1);
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(2,4)));
					calendar.set(Calendar.YEAR,Integer.parseInt(valueText.substring(4,8)));
					calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(valueText.substring(8,10)));
					calendar.set(Calendar.MINUTE, Integer.parseInt(valueText.substring(10,12)));
					calendar.set(Calendar.SECOND, Integer.parseInt(valueText.substring(12,14)));
					calendar.set(Calendar.MILLISECOND, Integer.parseInt(valueText.substring(14,16))* 10);
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_DDMMYY: // dd/mm/yy (no delimiters)
			{
				if(valueText.length() >= 6)
				{
					
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(0,2)));
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(2,4)) -1);
					calendar.set(Calendar.YEAR, currentYear - (currentYear % 100) + Integer.parseInt(valueText.substring(4,6)));
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_DDMMYYYY: // dd/mm/yyyy
			{	
				if(valueText.length() >= 8)
				{	
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(0,2)));
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(2,4)) -1);
					calendar.set(Calendar.YEAR,Integer.parseInt(valueText.substring(4,8)));
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_DDMMYYYYHHMMSShh: // dd/mm/yyyy hh:mm:ss:cc
			{
				if(valueText.length() >= 16)
				{
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(0,2)));
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(2,4)) -1);
					calendar.set(Calendar.YEAR,Integer.parseInt(valueText.substring(4,8)));
					calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(valueText.substring(8,10)));
					calendar.set(Calendar.MINUTE, Integer.parseInt(valueText.substring(10,12)));
					calendar.set(Calendar.SECOND, Integer.parseInt(valueText.substring(12,14)));
					calendar.set(Calendar.MILLISECOND, Integer.parseInt(valueText.substring(14,16)) * 10);
					date = calendar.getTime();
				}
				break;
			} 
			case DateEntryValueFormat.DAVF_YYYYMMDD: // yyyymmdd
			{
				if(valueText.length() >= 8)
				{
					calendar.set(Calendar.YEAR,Integer.parseInt(valueText.substring(0,4)));
					calendar.set(Calendar.MONTH, Integer.parseInt(valueText.substring(4,6)) -1);
					calendar.set(Calendar.DATE, Integer.parseInt(valueText.substring(6,8)));
					date = calendar.getTime();
				}
				break;
			} 
			default:
				break;
			}
		}
		catch(NumberFormatException numberFormatException)
		{
		}
		return date;
	}

	/**
	 * A panel with the date chooser at CENTER and an optional "show none" check box at WEST.
	 * textFieldEditor is the text field inside the current chooser's editor. It is the target for
	 * colors, font, alignment and border, and it is replaced on every rebuild.
	 */
	private static class MyJDateChooser extends JPanel
	{
		private static final long serialVersionUID = 1L;
		private JCheckBox showNoneCheckBox;
		private JPanel showNonePanel;
		private JDateChooser dateEntry;
		private ImageIcon icon;
		private boolean showNone;
		private boolean allowEmpty;
		private boolean numeric;
		/**
		 * This is the default pattern until setDisplayFormat replaces it.
		 */
		private String displayFormat = "d-MMM-yyyy";
		private IDateEditor editor;
		JFormattedTextField textFieldEditor;
		private Date date;
		
		public MyJDateChooser()
		{
			setLayout(new BorderLayout());
    		showNonePanel = new JPanel(new GridLayout(1, 0));
    		showNoneCheckBox = new JCheckBox();
    		showNoneCheckBox.setFocusable(false);
    		showNonePanel.add(showNoneCheckBox);
    		// The panel has no right edge, so it sits against the date field's own border.
    		showNonePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.darkGray));
    		// Builds the first chooser, which uses spinner mode. dateEntry stays null until this
    		// call, so the setDate that follows must come after it.
    		setNumeric(false);
    		dateEntry.setDate(Calendar.getInstance().getTime());
		}
		
		@Override
		public synchronized void setDropTarget(DropTarget dt)
		{
			super.setDropTarget(dt);
			// Installing a drop target on the panel clears the one on the inner text field.
			if(textFieldEditor != null)
			{
				textFieldEditor.setDropTarget(null);
			}
		}
		
		void setStyle(int style)
		{
			// Style 3 hides the calendar button. The default patterns below apply only while
			// displayFormat is null.
			dateEntry.getCalendarButton().setVisible(style != DateEntryStyle.TIME);
			if(displayFormat == null)
			{
				switch (style) 
				{
					case DateEntryStyle.CENTURY_DATE:
					case DateEntryStyle.SHORT_DATE:
						displayFormat = "dd/MM/yyyy";
						break;
					case DateEntryStyle.LONG_DATE:
						displayFormat = "EEEE dd MMMM yyyy";
						break;
					case DateEntryStyle.TIME:
						displayFormat = "HH:mm:ss";
						break;
					default:
						break;
				}
			}
			// Rebuilds the chooser so the new pattern and button state take effect.
			setNumeric(numeric);
		}

		void setValue(Date d)
		{
			date = d;
			// Reuses setAllowEmpty to push the date. A null date shows as empty if allowed, and as
			// the current time if not.
			setAllowEmpty(allowEmpty);
		}

		void setDisplayFormat(String displayFormat)
		{
			this.displayFormat = displayFormat;
			setNumeric(numeric);
		}
		
		public void setRightAlignment(boolean newrightAlign) 
		{
			if(newrightAlign)
			{
				textFieldEditor.setHorizontalAlignment(JTextField.RIGHT);
			}
			else
			{
				textFieldEditor.setHorizontalAlignment(JTextField.LEFT);
			}
		}

		@Override
		public void setFont(Font font)
		{
			// Before any text field exists, the font goes to the panel itself. After that, it goes
			// only to the text field and the check box, and setNumeric copies it over on every
			// rebuild. The color setters below follow the same rule.
			if(textFieldEditor != null)
			{
				textFieldEditor.setFont(font);
				showNoneCheckBox.setFont(font);
			}
			else
			{
				super.setFont(font);
			}
		}

		public void setIcon(ImageIcon newIcon) 
		{
			this.icon = newIcon;
			dateEntry.setIcon(newIcon);
		}

		@Override
		public void setBackground(Color background) 
		{
			if(textFieldEditor != null)
			{
				textFieldEditor.setBackground(background);
				showNoneCheckBox.setBackground(background);
			}
			else
			{
				super.setBackground(background);
			}
		}

		@Override
		public void setForeground(Color foreground) 
		{
			if(textFieldEditor != null)
			{
				textFieldEditor.setForeground(foreground);
				showNoneCheckBox.setForeground(foreground);
			}
			else
			{
				super.setForeground(foreground);
			}
		}

		public void setShowNone(boolean newShowNone) 
		{
			// The panel is only added or removed when the flag really changes, so repeated calls
			// do not add it twice.
			if(this.showNone != newShowNone)
			{
				this.showNone = newShowNone;
				if(showNone)
				{
					add(showNonePanel, BorderLayout.WEST);
				}
				else
				{
					remove(showNonePanel);
				}
			}
		}
		
		/**
		 * Each date-pattern letter becomes maskingChar, and any other character is kept. When
		 * useLiteral is true, that character gets a leading quote. For example, "dd/MM/yyyy" with
		 * a blank and true gives two blanks, '/, two blanks, '/, then four blanks.
		 */
		String createMaskFromDatePattern(String datePattern, char maskingChar, boolean useLiteral)
		{
			String maskLiteral = "GyMdkHmsSEDFwWahKzZ";

			StringBuilder mask = new StringBuilder();
			for (int i = 0; i < datePattern.length(); i++) 
			{
				char currentChar = datePattern.charAt(i);
				boolean masked = false;
				for (int maskIndex = 0; maskIndex < maskLiteral.length(); maskIndex++) 
				{
					if (maskLiteral.charAt(maskIndex) == currentChar) 
					{
						mask.append(maskingChar);
						masked = true;
						break;
					}
				}
				if (!masked) 
				{
					if (useLiteral)
					{
						mask.append('\'');
					}
					mask.append(currentChar);
				}
			}

			return mask.toString();
		}

		public void setNumeric(boolean numeric)
		{
			this.numeric = numeric;
			JDateChooser previousDateEntry = dateEntry;
			JFormattedTextField previousTextFieldEditor = textFieldEditor;
			if(previousDateEntry != null)
			{
				remove(previousDateEntry);
			}
			if(numeric)
			{
				// A lone d or M is widened to two digits by the word-boundary patterns. For
				// example, "d-MMM-yyyy" becomes "dd-MMM-yyyy", and MMM is left alone because its
				// letters are not bounded singly.
				dateEntry = new JDateChooser(displayFormat.replaceAll("\\bd\\b", "dd").replaceAll("\\bM\\b", "MM"),
					createMaskFromDatePattern(displayFormat, ' ', true),' ');
				add(dateEntry, BorderLayout.CENTER);
				editor = dateEntry.getDateEditor();
				// This cast assumes that the chooser built from a pattern and a mask uses a
				// JTextFieldDateEditor.
				textFieldEditor = (JTextFieldDateEditor)editor;
			}
			else
			{
				editor = new JSpinnerDateEditor();
				dateEntry = new JDateChooser(editor);
				dateEntry.setDateFormatString(displayFormat);
				add(dateEntry, BorderLayout.CENTER);
				// This spinner editor applies displayFormat to the spinner's own text field, and
				// that field becomes textFieldEditor.
				JSpinner.DateEditor dateEditor = new JSpinner.DateEditor((JSpinner)editor, displayFormat);
				((JSpinnerDateEditor)editor).setEditor(dateEditor);
				textFieldEditor = dateEditor.getTextField();
			}
			// On the first build there is no previous chooser, so nothing is copied; the
			// constructor sets the initial date itself.
			if(previousDateEntry != null)
			{
				textFieldEditor.setBackground(previousTextFieldEditor.getBackground());
				textFieldEditor.setForeground(previousTextFieldEditor.getForeground());
				textFieldEditor.setFont(previousTextFieldEditor.getFont());
				textFieldEditor.setHorizontalAlignment(previousTextFieldEditor.getHorizontalAlignment());
				if(icon != null)
				{
					dateEntry.setIcon(icon);
				}
				// The date is restored with the same rules as setAllowEmpty.
				if(date != null)
				{
					dateEntry.setDate(date);
				}
				else if(allowEmpty)
				{
					dateEntry.setDate(null);
				}
				else
				{
					dateEntry.setDate(Calendar.getInstance().getTime());
				}
				dateEntry.getCalendarButton().setVisible(previousDateEntry.getCalendarButton().isVisible());
			}
			// Lays out the panel again so the new chooser takes the CENTER slot.
			doLayout();
		}

		public void setAllowEmpty(boolean allowEmpty)
		{
			this.allowEmpty = allowEmpty;
			// A date that is set always wins. allowEmpty matters only when the date is null.
			if(date == null)
			{
				if(allowEmpty)
				{
					dateEntry.setDate(null);
				}
				else
				{
					dateEntry.setDate(Calendar.getInstance().getTime());
				}
			}
			else
			{
				dateEntry.setDate(date);
			}
		}
	}
}
