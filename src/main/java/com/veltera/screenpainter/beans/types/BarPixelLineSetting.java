/*
 * Setting item for one bar pixel line, made of a leading and a trailing shift, a foreground color
 * and a shading choice, exposed as bean properties.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class BarPixelLineSetting extends SettingItem {
	private int leadingShift;
	private int trailingShift;
	/**
	 * Starts with color 0 and with the shading that leaves the normal color unchanged, so a new
	 * setting has usable values before any setter runs.
	 */
	private ForegroundColorType color = new ForegroundColorType(0);
	private BarShading shading = new BarShading(BarShading.LEAVE_NORMAL_COLOR_UNCHANGED);
	public int getLeadingShift() {
		return leadingShift;
	}
	public void setLeadingShift(int leadingShift) {
		this.leadingShift = leadingShift;
	}
	public int getTrailingShift() {
		return trailingShift;
	}
	
	public BarShading getShading() {
		return shading;
	}
	public void setShading(BarShading shading) {
		this.shading = shading;
	}
	public void setTrailingShift(int trailingShift) {
		this.trailingShift = trailingShift;
	}
	public ForegroundColorType getColor() {
		return color;
	}
	public void setColor(ForegroundColorType color) {
		this.color = color;
	}
	
	/**
	 * A null color prints as 0, and each shift appears only when positive, for example color 3
	 * with leading shift 2 and trailing shift 0 gives "Line setting [color=3,ls=2]".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Line setting [color="); //$NON-NLS-1$
		if(color!=null) {
			sb.append(color.getColor());
		} else {
			sb.append("0"); //$NON-NLS-1$
		}
		if(leadingShift>0) {
			sb.append(",ls="+leadingShift);  //$NON-NLS-1$
		}
		if(trailingShift>0) {
			sb.append(",ts="+trailingShift);  //$NON-NLS-1$
		}
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.SettingItem#getType()
	 */
	public int getType() {
		// Fixed type code that every BarPixelLineSetting reports as its SettingItem type.
		return VelteraBeanConstants.BAR_LINE_SETTING_TYPE;
	}
}
