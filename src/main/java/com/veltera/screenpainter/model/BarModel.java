/*
 * Models a bar whose thickness is the fixed width field. Its length follows the bean's size in
 * pixels when horizontal, or its lines in pixels when vertical. setWidth and setHorizontal raise
 * changingBounds while they resize, which lets setPropertyValue pass size and lines changes
 * through. Otherwise setPropertyValue drops the size property on a vertical bar and the lines
 * property on a horizontal one. setSize forces the thickness back to width, records the length as
 * a pixel property on the bean, updates any linked program variable and fires Component.Size.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBar;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The model of a bar
 */
public class BarModel extends ComponentModel {
	private static final long serialVersionUID = 5256;

	private boolean horizontal;
	private int width = 1;
	private boolean changingBounds = false;

	public BarModel(int compTypeID) {
		super(compTypeID);
	}
	
	/**
	 * BarModel Constructor
	 * @param barControl AbstractBeanControl:the bar control
	 */
	public BarModel(AbstractBeanControl barControl) {
		super(barControl);
		AbstractBar bar = (AbstractBar) barControl;
		horizontal = bar.isHorizontal();
		width = bar.getWidth();
		if (horizontal) {
			// A horizontal bar takes its length from the size pixels and its height from width.
			// For example, 120 size pixels and width 3 give 120x3, while a vertical bar with 80
			// lines pixels gives 3x80.
			size = new Dimension((int)barControl.getSizePixels(), width);
		} else { //VERTICAL
			size = new Dimension(width, (int)barControl.getLinesPixels());
		}
	}

	// Intentionally empty
	void handleSetValues(ScreenProgram prog, Object newValue, boolean force) {
	}	
	
	/**
	 * Set the value of a property
	 * @param id Object: the id of the property
	 * @param value Object: the value of the property
	 */
	public void setPropertyValue(Object id, Object value) {
		if ("horizontal".equals(id)) {
			// A positive integer means horizontal; zero or a negative value means vertical.
			setHorizontal(((Integer) value).intValue() > 0);
		} else if ("width".equals(id)) {
			// The value is parsed from its string form, so a non-numeric value throws
			// NumberFormatException.
			setWidth(Integer.parseInt(value.toString()));
		} else if (changingBounds) {
			//Se sono internamente nel cambio programmatico delle side
			//le size le faccio passare
		} else if ("size".equals(id) || "size pixels".equals(id)) {
			if (!((AbstractBar)getTarget()).isHorizontal()) {
				return;
			}
		}
		else if ("lines".equals(id) || "lines pixels".equals(id)) {
			if (((AbstractBar)getTarget()).isHorizontal()) {
				return;
			}
		}
		
		super.setPropertyValue(id, value);
	}

	/**
	 * Returns the width
	 * @return int: the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Set the width
	 * @param width int: the width
	 */
	public void setWidth(int width) {
		changingBounds = true;
		this.width = width;
		Dimension d = getSize();
		if (horizontal) {
			d.height = this.width;
		} else { //VERTICAL
			d.width = this.width;
		}
		// Calls ComponentModel's setSize directly rather than this class's override, so only the
		// thickness is applied here.
		super.setSize(d);
		changingBounds = false;
	}

	/**
	 * Set the horizontal attribute of the bar
	 * @param horizontal boolean: true if the bar is horizontal false if bar is vertical
	 */
	public void setHorizontal(boolean horizontal) {
		changingBounds = true;
		boolean oldHorizontal = this.horizontal;
		this.horizontal = horizontal;
		Dimension d = getSize();
		// Changing orientation swaps the two dimensions, so a 120x3 horizontal bar becomes 3x120
		// vertical. Setting the same orientation keeps the size as it is.
		if (this.horizontal!=oldHorizontal) {
			int xchg = d.width;
			d.width = d.height;
			d.height = xchg;
		}
		super.setSize(d);
		((AbstractBar)target).setHorizontal(horizontal);
		changingBounds = false;
	}

	/**
	 * Returns the value of the horizontal
	 * @return boolean: true if the bar is horizontal false if bar is vertical
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * @see com.veltera.screenpainter.model.ComponentModel#setSize(org.eclipse.draw2d.geometry.Dimension)
	 */
	public void setSize(Dimension d) {
		if (d != null) {
			AbstractBar bar = (AbstractBar)target;
			ScreenProgram prog = getParentWindow().getScreenProgram();
			String val;
			String varName;
			String propname;
			int varKind;
			if (horizontal) {
				val = String.valueOf(d.width);
				varKind = SIZE;
				varName = bar.getSizeVariable();
				// Whatever thickness the caller passed is replaced by width, so only the length on
				// the bar's own axis can change.
				d.height = width;
				propname = "size pixels";
			} else { //VERTICAL
				val = String.valueOf(d.height);
				varKind = LINES;
				varName = bar.getLinesVariable();
				d.width = width;
				propname = "lines pixels";
			}
			size.setSize(d);
			PropertyDescriptorRegistry.setProperty(getTarget(), propname, val, prog);
			boolean isPixel = getParentWindow().isUnitPixel();
			VariableType var;
			// The linked size or lines variable is updated only when one is named, exists in the
			// program and canModify allows it. The pixel flag comes from the parent window's unit
			// setting.
			if(varName!=null&&
			   (var = prog.getProgramVariable(varName))!=null&&
			   canModify(var))
				changeVariableValue(var, varKind, isPixel);
			firePropertyChange("Component.Size", null, size);
		}
	}
}
