/*
 * Base for report sections such as the page header and footer. It owns an ordered list of
 * ReportControl children and keeps each child's parent link pointing back at the section. It also
 * holds the section's print hooks, colours, font, visibility and height in lines, and reads its
 * size from the enclosing Report. Adding a control first detaches it from any earlier section, and
 * removing one clears its parent, so through these methods a control sits in at most one section.
 * Colour getters try the specific background or foreground type first, then the combined colour,
 * then white or black, using the palette the caller sets.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.util.Vector;

public abstract class ReportSection implements ReportElement {

	public final static FontType defaultFont = FontType.getStandardFont("default-font");

	private String name;
	private String afterPrint;
	private String beforePrint;
	private float lines;
	private ColorType color;
	private String colorVar;
	private BackgroundColorType backgroundColor;
	private String backgroundColorVar;
	private ForegroundColorType foregroundColor;
	private String foregroundColorVar;
	private FontType font;
	private String printCondition;
	private boolean lock;
	private boolean visible;
	private String visibleVar;
	private ReportElement parent;
	/**
	 * Children in insertion order; change it only through the methods below so the parent links
	 * stay in step.
	 */
	protected Vector<ReportControl> components = new Vector<ReportControl>();
	private boolean countHeight;
	/**
	 * Passed to every colour lookup; nothing here assigns it, so it stays null until setPalette is
	 * called.
	 */
	private ColorPalette palette;

	public ReportSection() {
		super();
		color = new ColorType(131329);
		backgroundColor = BackgroundColorType.DISABLED_COLOR2;
		foregroundColor = ForegroundColorType.DISABLED_COLOR2;
		font = FontType.getStandardFont("default-font");
		visible = true;
	}
	
	public ReportElement getParent() {
		return parent;
	}
	
	public void setParent(ReportElement r) {
		parent = r;
	}
	
	public int indexOfComponent(ReportControl c) {
		return components.indexOf(c);
	}

	/**
	 * Replaces in place only when index is below the count, detaching the old control and
	 * attaching the new one. A larger index is ignored, and a negative one makes elementAt throw.
	 */
	public void setComponentAt(int index, ReportControl c) {
		if (index < getComponentCount()) {
			ReportControl old = components.elementAt(index);
			old.setParent(null);
			ReportSection prev = (ReportSection) c.getParent();
			if (prev != null) {
				prev.removeComponent(c);
			}
			components.setElementAt(c, components.indexOf(old));
			c.setParent(this);
		}
	}

	/**
	 * Returns null for an index at or past the count instead of throwing.
	 */
	public ReportControl getComponentAt(int index) {
		if (index < getComponentCount()) {
			return components.elementAt(index);
		}
		return null;
	}
	
	public int getComponentCount() {
		return components.size();
	}
	
	public void addComponent(ReportControl c) {
		addComponent(-1, c);
	}

	/**
	 * The current parent is cast to ReportSection and the control is removed from it first, so a
	 * control already in this section is moved rather than duplicated, and the index then counts
	 * the list without it. An index from 0 to size-1 inserts there and anything else appends: with
	 * three children, index 1 inserts in second place, and index 5 or -1 appends as the fourth.
	 */
	public void addComponent(int index, ReportControl c) {
		ReportSection old = (ReportSection) c.getParent();
		if (old != null) {
			old.removeComponent(c);
		}
		if (index >= 0 && index < components.size()) {
			components.add(index, c);
		} else {
			components.addElement(c);
		}
		c.setParent(this);
	}
	
	public void removeComponent(ReportControl c) {
		components.removeElement(c);
		c.setParent(null);
	}
	
	/**
	 * Removes one control at a time from the front so each control's parent is cleared; clearing
	 * the vector directly would leave stale parent links.
	 */
	public void removeAllComponents() {
		while (components.size() > 0) {
			removeComponent(components.elementAt(0));
		}
	}
	
	/**
	 * Returns a new array sized to the current count, so callers can change the array without
	 * touching the list.
	 */
	public ReportControl[] getComponents() {
		ReportControl[] res = new ReportControl[getComponentCount()];
		components.toArray(res);
		return res;
	}

	/**
	 * Clears first and then appends in array order. The array must not be null, and each control
	 * is detached from any other section it belongs to.
	 */
	public void setComponents(ReportControl[] c) {
		removeAllComponents();
		for (int i = 0; i < c.length; i++) {
			addComponent(c[i]);
		}
	}

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getAfterPrint() {
		return afterPrint;
	}

	public void setAfterPrint(String afterPrint) {
		this.afterPrint = afterPrint;
	}

	public String getBeforePrint() {
		return beforePrint;
	}

	public void setBeforePrint(String beforePrint) {
		this.beforePrint = beforePrint;
	}

	public float getLines() {
		return lines;
	}

	public void setLines(float lines) {
		this.lines = lines;
	}
	
	/**
	 * Size belongs to the parent Report: it is 0 when the section has no parent, and the setter
	 * does nothing then. A parent that is not a Report throws ClassCastException.
	 */
	public float getSize() {
		return getParent() != null ? ((Report)getParent()).getSize() : 0f;
	}
	
	public void setSize(float page) {
		if (getParent() != null) {
			((Report)getParent()).setSize(page);
		}
	}

	public ColorType getColor() {
		return color;
	}

	public void setColor(ColorType color) {
		this.color = color;
	}

	public String getColorVariable() {
		return colorVar;
	}

	public void setColorVariable(String colorVar) {
		this.colorVar = colorVar;
	}

	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundColorVariable() {
		return backgroundColorVar;
	}

	public void setBackgroundColorVariable(String backgroundColorVar) {
		this.backgroundColorVar = backgroundColorVar;
	}
	
	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(ForegroundColorType foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public String getForegroundColorVariable() {
		return foregroundColorVar;
	}

	public void setForegroundColorVariable(String foregroundColorVar) {
		this.foregroundColorVar = foregroundColorVar;
	}

	/**
	 * Falls back to defaultFont only when asked; otherwise a null or null-font value is returned
	 * as stored.
	 */
	public FontType getFont(boolean ifNULLReturnDefault) {
		if (font == null || font.isNullFont()) {
			if (ifNULLReturnDefault) {
				return ReportSection.defaultFont;
			}
		}
		return font;
	}	

	public FontType getFont() {
		return getFont(false);
	}	
	
	public void setFont(FontType font) {
		this.font = font;
	}

	public String getPrintCondition() {
		return printCondition;
	}

	public void setPrintCondition(String printCondition) {
		this.printCondition = printCondition;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getVisibleVariable() {
		return visibleVar;
	}

	public void setVisibleVariable(String visibleVar) {
		this.visibleVar = visibleVar;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isCountHeight() {
		return countHeight;
	}

	public void setCountHeight(boolean countHeight) {
		this.countHeight = countHeight;
	}

	/**
	 * Looks up the specific background first, then the background half of the combined colour, and
	 * ends with white when both give null.
	 */
	public Color getAwtBackgroundColor() {
		Color c = null;
		if (backgroundColor != null) {
			c = backgroundColor.getBackgroundColor(palette);
			if (c != null) {
				return c;
			}
		} 
		if (color != null) {
			c = color.getBackgroundColor(palette);
			if (c != null) {
				return c;
			}
		}		
		return Color.white;
	}

	/**
	 * Uses the same order for text: foreground type, then combined colour, then black.
	 */
	public Color getAwtForegroundColor() {
		Color c = null;
		if (foregroundColor != null) {
			c = foregroundColor.getForegroundColor(palette);
			if (c != null) {
				return c;
			}
		} 
		if (color != null) {
			c = color.getForegroundColor(palette);
			if (c != null) {
				return c;
			}
		}
		return Color.black;
	}

	public ColorPalette getPalette() {
		return palette;
	}

	
	public void setPalette(ColorPalette palette) {
		this.palette = palette;
	}
}
