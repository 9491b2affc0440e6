/*
 * Model for one control on a report, translating between the inch values stored in the
 * ReportControl bean and the pixel geometry the designer draws. Reads go through getX, getY,
 * getWidth and getHeight, which convert inches to pixels. Writes from setSize and setLocation are
 * turned into strings and sent through setPropertyValue, the same path as property-sheet edits.
 * That path parses them, converts centimeters to inches when that unit is active, and fires a
 * change.
 */
package com.veltera.reportdesigner.model;

import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ScreenPainterModelWithTitle;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class ReportComponentModel extends ReportModelElement  implements ScreenPainterModelWithTitle  {

	public ReportComponentModel(ReportElement target) {
		super(target);
	}

	public ReportComponentModel(int type) {
		super(type);
	}

	@Override
	public boolean isLockable() {
		return true;
	}

	@Override
	public void setPropertyValue(Object propName, Object val) {
		// These four geometry properties arrive as strings, so val must be a String; the stored
		// value is always in inches, and the change event carries the old and new inch values.
		if ("size".equals(propName) || "lines".equals(propName) || "column".equals(propName) || "line".equals(propName)){
			Float newPixel=PropertyDescriptorRegistry.ParseFloat((String)val);
			if (UnitConverter.isUnitCentimeter()){
				newPixel=UnitConverter.centimeterToInch(newPixel);
			}	
			Float oldPixel = null;
			ReportControl target = (ReportControl)getTarget();
			if ("size".equals(propName)){
				oldPixel=target.getSize();
				target.setSize(newPixel);
			} else if ("lines".equals(propName)){
				oldPixel=target.getLines();
				target.setLines(newPixel);
			} else if ("column".equals(propName)){
				oldPixel=target.getColumn();
				target.setColumn(newPixel);
			} else {
				oldPixel=target.getLine();
				target.setLine(newPixel);
			}
			firePropertyChange(propName.toString(), oldPixel,newPixel);
		} else {
			super.setPropertyValue(propName, val);
		}	
	}

	/**
	 * 
	 * @return Width in pixel
	 */
	public int getWidth() {
		// 508: line control
		if (getType() == ReportConstants.REPORT_LINE) {
			// For a line, only the horizontal case uses the size; otherwise line.getWidth() is
			// returned as it is, with no inch-to-pixel conversion.
			ReportLine line = (ReportLine)getTarget();
			if (line.isHorizontal()) {
				return UnitConverter.inchToPixel(((ReportControl)getTarget()).getSize());
			}
			else {
				return line.getWidth();
			}
		}
		return UnitConverter.inchToPixel(((ReportControl)getTarget()).getSize());
	}

	/**
	 * 
	 * @return Height in pixel
	 */
	public int getHeight() {
		// 508: line control
		if (getType() == ReportConstants.REPORT_LINE) {
			// Mirror of getWidth: a vertical line takes its height from lines, and any other line
			// takes it from line.getWidth() without conversion.
			ReportLine line = (ReportLine)getTarget();
			if (line.isVertical()) {
				return UnitConverter.inchToPixel(((ReportControl)getTarget()).getLines());
			}
			else {
				return line.getWidth();
			}
		}
		return UnitConverter.inchToPixel(((ReportControl)getTarget()).getLines());
	}
	/**
	 * 
	 * @return X in pixel
	 */
	public int getX() {
		return UnitConverter.inchToPixel(((ReportControl)getTarget()).getColumn());
	}

	/**
	 * 
	 * @return Y in pixel
	 */
	public int getY() {
		return UnitConverter.inchToPixel(((ReportControl)getTarget()).getLine());
	}	

	/**
	 * 
	 * @param width in pixel
	 * @param height in pixel
	 */
	public void setSize(int width, int height) {
		// Both values go through the string parse in setPropertyValue, so each fires its own
		// change event; width maps to size and height to lines.
		setPropertyValue("size", String.valueOf(UnitConverter.toUnit(width)));
		setPropertyValue("lines", String.valueOf(UnitConverter.toUnit(height)));
	}

	/**
	 * 
	 * @param x in pixel
	 * @param y in pixel
	 */
	public void setLocation(int x, int y) {
		// x maps to column and y to line, and each fires a separate event.
		setPropertyValue("column", String.valueOf(UnitConverter.toUnit(x)));
		setPropertyValue("line", String.valueOf(UnitConverter.toUnit(y)));
	}
	
	
	/////////////////
	// Title
	/////////////////	

	/**
	 * Set the Title on the model 
	 * @param title
	 */
	public void setTitle(String title) {
		// Only types 503, 507 and 509 accept a title; for any other type the call is ignored.
		switch(getType()) {
			case ReportConstants.REPORT_CHECK_BOX:
			case ReportConstants.REPORT_LABEL:
			case ReportConstants.REPORT_RADIO_BUTTON:
				setPropertyValue("title", title);
				break;
			default:
				break;
		}
	}

	/**
	 * Get the Title of the model
	 * @return
	 */
	public String getTitle() {
		String title = null;
		// Returns null for any type other than 503, 507 and 509, matching setTitle.
		switch (getType()){
			case ReportConstants.REPORT_CHECK_BOX:
			case ReportConstants.REPORT_LABEL:
			case ReportConstants.REPORT_RADIO_BUTTON:
				title = (String)getPropertyValue("title");
				break;
			default:
				break;
		}	
		return title;
	}
	
	/*
	 * String representation of the model used in the dialogs
	 * @see com.veltera.reportdesigner.model.ReportModelElement#toString()
	 */
	public String toString() {
		// Combines the bean name with the type's display name, in the form name (type).
		return getTarget().getName()+" ("+VelteraBeanConstants.getTypeName(getType())+")";
	}

	@Override
	public Point getLocation() {
		return new Point(getX(), getY());
	}

	@Override
	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}
	
}
