/*
 * Models one report section. Its child list mirrors the section bean's controls as
 * ReportComponentModel objects. Adds and removes update both that list and the bean, then fire
 * ComponentAdded or ComponentRemoved. The bean stores width and height as size and lines in
 * inches, which are converted to pixels for drawing. Size and lines edits arrive as strings, are
 * converted from centimetres when that unit is active, and are announced to every section so that
 * all of them redraw.
 */
package com.veltera.reportdesigner.model;

import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * This class represents the model of a report section.
 *
 */
public class ReportSectionModel extends ReportModelElement{

	public final static String COMPONENT_ADDED_PROP = "ComponentAdded";
	public final static String COMPONENT_REMOVED_PROP = "ComponentRemoved";
	
	public final static String REPORT_GRID_SIZE_PROPERTY = "iscobolrd.grid.size";
	
	/**
	 * Child models kept in the same order as the section bean's components; getChildren and
	 * getComponents return this list itself.
	 */
	private List components;
	
	/**
	 * Shared by all sections and changed only through setInsets.
	 */
	private static int widthInsets = 2;
	private static int heightInsets = 25;
	
	public ReportSectionModel(ReportElement target, ReportModel parent) {
		super(target);
		this.components = new ArrayList();
		// Requires the target to be a ReportSection; each of its controls gets a child model whose
		// parent is this section.
		addChildren((ReportSection) target);
		setParent(parent);
	}
	
	private void addChildren(ReportSection target) {
		ReportControl[] controls = target.getComponents();
		for(int i = 0; i < controls.length; i++){
			//sets reference to palette needed to insert new controls.
			controls[i].setPalette(target.getPalette());
			ReportComponentModel model = new ReportComponentModel(
					controls[i]);
			model.setParent(this);
			components.add(model);
		}
	}
	
	public void addComponent(int position, ReportComponentModel component, boolean fire) {
		if(component != null){
			// An out-of-range position such as -1 appends to the model list, and the same position
			// is passed unchanged to the bean's addComponent.
			if(position >= 0 && position < components.size())
				components.add(position, component);
			else
				components.add(component);
			((ReportSection) getTarget()).addComponent(position, (ReportControl) component
					.getTarget());
			if(fire)
				firePropertyChange(COMPONENT_ADDED_PROP, null, component);
		}
	}
	
	public void addComponent(int position, ReportComponentModel component) {
		addComponent(position, component, true);
	}

	public void addComponent(ReportComponentModel component) {
		addComponent(-1, component, true);
	}	
	

	public int removeComponent(ReportComponentModel component) {
		return removeComponent(component, true);
	}
	
	public int removeComponent(ReportComponentModel component, boolean fire) {
		if(component != null){
			// Returns the component's former index, or -1 when it is null or not a child; the bean
			// is updated through the control's own parent section.
			int position = components.indexOf(component);
			if (position >= 0) {
				components.remove(position);
				ReportControl target = (ReportControl) component.getTarget();
				((ReportSection) target.getParent()).removeComponent(target);
				if(fire)
					firePropertyChange(COMPONENT_REMOVED_PROP, null, component);
				return position;
			}
		}
		return -1;
	}
	
	public List<ReportModelElement> getChildren() {
		return components;
	}
	
//	 Returns the components.
	public List getComponents() {
		return components;
	}
	
	/**
	 * Returns the components.
	 */
	public ReportComponentModel[] getComponents(ReportComponentModel result[]) {
		// toArray fills result only when it is at least getComponentCount() long; otherwise it
		// allocates a new array of the same type, which is returned instead.
		return (ReportComponentModel[]) components.toArray(result);
	}

	/**
	 * Returns the number of components.
	 */
	public int getComponentCount() {
		return components.size();
	}

	// -- property methods ------------------------------

	public int getWidth() {
		ReportSection section = (ReportSection) getTarget();
		// The bean's size is in inches and is converted to pixels for drawing.
		return UnitConverter.inchToPixel(section.getSize());
	}

	public int getHeight() {
		ReportSection section = (ReportSection) getTarget();
		return UnitConverter.inchToPixel(section.getLines());
	}

	public void setSize(int width, int height) {
		// Pixels are converted to the current unit and passed as strings, so the override below
		// parses them back.
		setPropertyValue("size", String.valueOf(UnitConverter.toUnit(width)));
		setPropertyValue("lines", String.valueOf(UnitConverter.toUnit(height)));
	}		

	public void setPropertyValue(Object id, Object value) {
		if("size".equals(id) ||
				"lines".equals(id)){
			ReportSection target = (ReportSection) getTarget();
			// The bean stores inches; with centimetres active, for example, "2.54" is converted to
			// 1 inch before it is set.
			Float valueF = PropertyDescriptorRegistry.ParseFloat((String) value);
			if(UnitConverter.isUnitCentimeter())
				valueF = UnitConverter.centimeterToInch(valueF);
			Float old;
			if("size".equals(id)){
				old = target.getSize();
				target.setSize(valueF);
			}
			else {
				old = target.getLines();
				target.setLines(valueF);
			}
			// Size and lines apply to the whole report, so every section model fires the change,
			// then the report model; each child of the report must be a ReportSectionModel for the
			// cast below.
			ReportModel rm = getReportModel();
			List list = rm.getChildren();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ReportSectionModel model = (ReportSectionModel) iterator.next();
				model.firePropertyChange(id.toString(), old, valueF);			
			}
			rm.firePropertyChange(id.toString(), old, valueF);
		}
		else 
		super.setPropertyValue(id, value);
	}

	/* (non-Javadoc)
	 * @see com.veltera.reportdesigner.model.ReportModelElement#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) {
		Object value = super.getPropertyValue(id);
		// Reverses the write conversion, so the inch value from the bean is shown in centimetres
		// when that unit is active.
		if(("size".equals(id) ||
				"lines".equals(id)) &&
				UnitConverter.isUnitCentimeter()){
			value = UnitConverter.inchToCentimeter(Float.parseFloat(value.toString()));
		}
		return value;
	}
	
	/**
	 * @return Returns the widthInsets.
	 */
	public static int getWidthInsets() {
		return widthInsets;
	}
	
	/**
	 * @return Returns the heightInsets.
	 */
	public static int getHeightInsets() {
		return heightInsets;
	}
	
	public static void setInsets(int widthInsets2, int heightInsets2) {
		widthInsets = widthInsets2;
		heightInsets = heightInsets2;
	}
	
	public String toString() {
		// Shown as the bean's name followed by its type name in parentheses; requires a target.
		return getTarget().getName() + " (" + VelteraBeanConstants.getTypeName(getType()) + ")";
	}
	
	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}
	
	public boolean isLockable() {
		// Sections can be locked, unlike the base default.
		return true;
	}

}
