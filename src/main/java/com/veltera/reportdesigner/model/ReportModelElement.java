/*
 * Wraps a report bean (ReportElement) as a model node that the property sheet and the editor tree
 * both work with. Property reads and writes go through PropertyDescriptorRegistry on the target
 * bean. Each write first keeps the program's ResourceRegistry in step and then notifies listeners.
 * Nodes link upward through parent: getReportModel climbs to the enclosing ReportModel, and
 * getScreenProgram reaches the program through it. A node must therefore be attached under a
 * ReportModel before its properties are written. Subclasses override getChildren, getSize and
 * isLockable, which default here to empty, zero or false.
 */
package com.veltera.reportdesigner.model;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportBox;
import com.veltera.reportdesigner.beans.ReportCheckBox;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportDateTime;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.beans.ReportEntryField;
import com.veltera.reportdesigner.beans.ReportFooter;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.reportdesigner.beans.ReportHeader;
import com.veltera.reportdesigner.beans.ReportImage;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.beans.ReportPageFooter;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.reportdesigner.beans.ReportRadioButton;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.IPropertySource2;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public abstract class ReportModelElement 
	implements IPropertySource2, ScreenPainterModel{
	/**
	 * Holds the listeners added through addPropertyChangeListener; firePropertyChange forwards to
	 * it only when a listener exists for the property.
	 */
	private PropertyChangeSupport pcsDelegate = new PropertyChangeSupport(
		this);
	/**
	 * Upward link set by the container that adopts this node; it is null at the root, which ends
	 * the walk in getReportModel.
	 */
	protected ReportModelElement parent;

	//	 the report control
	private ReportElement target;

	/**
	 * Constructor for ReportModelElement.
	 */
	public ReportModelElement(ReportElement target) {
		this.target = target;
	}

	/**
	 * Constructor for ReportModelElement.
	 */
	public ReportModelElement(int type) {
		// Builds the bean from a type code through createTarget; an unknown code leaves target
		// null, which getType and getName tolerate by returning 0 and "???".
		this(createTarget(type));
	}

	public ReportModelElement getParent() {
		return parent;
	}

	public void setParent(ReportModelElement parent) {
		this.parent = parent;
	}
	
	public Image getIcon() {
		// Looks the icon up by this node's type code; when no image name is known for the type,
		// null is returned instead of an image.
		String imageName = VelteraBeanConstants.getImageName(getType());
		if(imageName != null)
			return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(imageName);
		return null;
	}

	/**
	 * Maps each type code to a fresh bean instance, for example 507 yields a new ReportLabel and
	 * 551 a new ReportDetail; any code outside 501 to 510 and 551 to 557 returns null, so callers
	 * must check the result.
	 */
	public static ReportElement createTarget (int type){
		switch (type) {
		case ReportConstants.REPORT:
			return new Report();
		case ReportConstants.REPORT_DETAIL:
			return new ReportDetail();
		case ReportConstants.REPORT_FOOTER:
			return new ReportFooter();
		case ReportConstants.REPORT_GROUP_FOOTER:
			return new ReportGroupFooter();
		case ReportConstants.REPORT_GROUP_HEADER:
			return new ReportGroupHeader();
		case ReportConstants.REPORT_HEADER:
			return new ReportHeader();
		case ReportConstants.REPORT_PAGE_FOOTER:
			return new ReportPageFooter();
		case ReportConstants.REPORT_PAGE_HEADER:
			return new ReportPageHeader();
		case ReportConstants.REPORT_BOX:
			return new ReportBox();
		case ReportConstants.REPORT_CHECK_BOX:
			return new ReportCheckBox();
		case ReportConstants.REPORT_DATE_TIME:
			return new ReportDateTime();
		case ReportConstants.REPORT_ENTRY_FIELD:
			return new ReportEntryField();
		case ReportConstants.REPORT_IMAGE:
			return new ReportImage();
		case ReportConstants.REPORT_LABEL:
			return new ReportLabel();
		case ReportConstants.REPORT_LINE:
			return new ReportLine();
		case ReportConstants.REPORT_RADIO_BUTTON:
			return new ReportRadioButton();
		case ReportConstants.REPORT_TABLE:
			return new ReportTable();
		default:
			break;
		}
		return null;
	}	

	/*
	 *  Accept a PropertyChangeListener. The listener will be notified of a property change via the propertyChange() method.
	 */
	public synchronized void addPropertyChangeListener(
		PropertyChangeListener listener){
		// A null listener is rejected with IllegalArgumentException, so the delegate never holds
		// null.
		if (listener == null)
			throw new IllegalArgumentException();
		pcsDelegate.addPropertyChangeListener(listener);
	}
	/*
	 *  Report to listeners that a property has changed. 
	 *  First triggers the listeners in the order they were added and then calls propertyChange() on each one. 
	 * Only listeners explicitly registered on the given property name will be notified. 
	 */
	public void firePropertyChange(String property, Object oldValue, Object newValue){
		// Listeners added through addPropertyChangeListener are registered for all properties, and
		// hasListeners counts those too; the check only avoids building an event when nobody
		// listens.
		if (pcsDelegate.hasListeners(property))
			pcsDelegate.firePropertyChange(property, oldValue, newValue);
	}
	/*
	 *  * Remove a PropertyChangeListener. 
	 */
	public synchronized void removePropertyChangeListener(
		PropertyChangeListener listener){
		// Removing null is ignored silently, unlike adding it.
		if (listener != null)
			pcsDelegate.removePropertyChangeListener(listener);
	}
	
	/**
	 * Return the report model.
	 * @return
	 */
	public ReportModel getReportModel(){
		// The walk starts with this node itself, so a ReportModel returns itself; a chain with no
		// ReportModel ends at a null parent and yields null.
		ReportModelElement me = this;
		while (me != null) {
			if(me instanceof ReportModel)
				return (ReportModel)me;
			me = me.getParent();
		}	
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.model.ScreenPainterModel#getScreenProgram()
	 */
	public ScreenProgram getScreenProgram(){
		ReportModel rm = getReportModel();
		// Null when no ReportModel encloses this node.
		return rm != null ? rm.getScreenProgram() : null;
	}

	public Object getEditableValue(){
		// The node itself is the editable value, so the property sheet hands it back to
		// getPropertyValue and setPropertyValue here.
		return this;
	}
	public boolean isPropertySet(Object id){
		// Every property counts as set, and resetPropertyValue below does nothing.
		return true;
	}
	public ReportElement getTarget(){
		return target;
	}
	public void setTarget(ReportElement target) {
		this.target = target;
	}
	public void resetPropertyValue(Object id){
	}
	/*
	 *  * This IPropertyDescriptor[] is searched for the first one that has the same id as the id parameter in the method. 
	 * If one is found, it is returned to getPropertyValue().Its id object is then used to retrieve the corresponding 
	 * value from the target element of the model.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors(){
		// Uses filter 0, all properties rather than only editable ones, excludeType -1 and no
		// project.
		return getPropertyDescriptors(0, false, -1, null);
	}		

	public IPropertyDescriptor[] getPropertyDescriptors(int filter, boolean onlyEditable, int excludeType, IProject project){
		// Takes the descriptors registered for the bean's class, then keeps only those that the
		// preference store marks visible for this element's type code and descriptor id.
		Object[] properties = PropertyDescriptorRegistry.getPropertyDescriptors(
				getTarget().getClass(), filter, onlyEditable, excludeType, project);
		ReportElement target = getTarget();
		if(target instanceof ReportElement){
			List visibleProperties = new ArrayList ();
			IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
			int type = target.getType();
			for (int i = 0; i < properties.length; i++) {
				String id = ((IPropertyDescriptor)properties[i]).getId().toString();
				if(ISPPreferenceInitializer.reportDesignerIsPropertyVisible(store, type, id))
					visibleProperties.add(properties[i]);
			}
			// A new array is built only when something was hidden; otherwise the registry's array
			// is returned unchanged.
			if(visibleProperties.size() < properties.length)
				properties = (IPropertyDescriptor[])visibleProperties.toArray(new IPropertyDescriptor[visibleProperties.size()]);
		}
		return (IPropertyDescriptor[])properties;
	}
	
	
	/*
	 *  Provides access to a property value. A property id (Object) is passed in and the corresponding value is returned if it exists. 
	 */
	public Object getPropertyValue(Object id){
		// The bean stores paragraph, variable and handle properties as plain strings; these are
		// wrapped here into the editor types, while all other values are returned as stored.
		String property = id.toString();
		Object value = PropertyDescriptorRegistry.getProperty(getTarget(), property);
		if(VelteraBeanConstants.isParagraphProperty(property) && value != null){
			String paragraph = (String)value;
			// An empty paragraph name reads as null, meaning no paragraph is set.
			return paragraph.length() > 0 ? new ParagraphType(paragraph) : null;
		}
		else if((VelteraBeanConstants.isVariableProperty(property) || 
				VelteraBeanConstants.isHandleProperty(property)) && 
				value != null){
			VariableType variable = null;
			// If the variable part of the stored string is empty the property reads as null;
			// otherwise the name is looked up in the screen program, which must be reachable, and
			// wrapped with the full stored string.
			String fullVarName = VariableName.getVarName((String)value);
			if(fullVarName.length() > 0){
				variable = getScreenProgram().getProgramVariable(fullVarName);
				return new VariableName(variable, (String)value);
			}
			else
				return null;
		}
		return value;
	}
	/*
	 *  Set a property value. Two parameters, the property id (Object) and the new value, are passed in.  
	 */
	public void setPropertyValue(Object id, Object value){
		// Each branch updates the program's ResourceRegistry for its kind of property before the
		// bean is written at the end; old holds the value used for the change event and stays null
		// in the name and picture branches.
		String property = id.toString();
		Object old = null;
		// The program is used without a null check, so this node must already sit under a
		// ReportModel.
		ScreenProgram sp = getScreenProgram();
		ResourceRegistry rr = sp.getResourceRegistry();
		boolean addQuotesToString = sp.getAddQuotesToString();
		if(VelteraBeanConstants.isFontProperty(property)){
			old = PropertyDescriptorRegistry.getProperty(target, property);
			FontType oldF = (FontType)old;
			// Only a non-null new font is registered; the old value is read only to report it in
			// the change event.
			if(value != null){
				FontType newF = (FontType)value;
				// registering fonts makes xfont bean to be set when
				// dumping the variables.
				if(newF != null)
					rr.registerFont(newF);
				value = newF;
			}
		}
		else if(VelteraBeanConstants.isBitmapProperty(property)){
			ImageType oldI = null;
			old = PropertyDescriptorRegistry.getProperty(target, property);
			if(old != null)
				oldI = (ImageType)old;
			if(value != null){
				ImageType newI;
				// A value that is not an ImageType keeps the old image, so such input leaves the
				// bitmap unchanged, or null if none was set.
				if(value instanceof ImageType)
					newI = (ImageType)value;
				else
					newI = oldI;
				// registering images makes xbitmap bean to be set
				// when dumping the variables.
				if(newI != null)
					rr.registerImage(newI);
				value = newI;
			}
		}
		else if(VelteraBeanConstants.isParagraphProperty(property)){
			// The old paragraph name is unregistered for this bean and property before the new one
			// is registered, so picking the same paragraph again leaves it registered only once.
			old = PropertyDescriptorRegistry.getProperty(target, property);
			if(old != null)
				rr.unregisterParagraph(old.toString(), target,
					property);
			if(value != null){
				ParagraphType p = (ParagraphType)value;
				if(p != null)
					rr.registerParagraph(p.getName(), target,
						property);
			}
		}
		else if(VelteraBeanConstants.isVariableProperty(property)){
			// The stored value is the variable's name string; it is resolved to the old
			// VariableType only when it is non-empty.
			old = PropertyDescriptorRegistry.getProperty(target, property);
			VariableType oldV = null;
			if(old != null){
				String oldVS = (String)old;
				if(oldVS.length() > 0)
					oldV = sp.getProgramVariable(oldVS);
			}
			VariableName newVV = (VariableName)value;
			VariableType newV = newVV != null ? newVV.getVariable() : null;
			// The old variable is released when the property is cleared, when the new name does
			// not resolve, or when it names a different variable.
			if(oldV != null && (newVV == null || newV == null || !newV.equals(oldV)))
				rr.unregisterVariable(oldV, target, property);
			if(newV != null){
				// The bean stores the full string from VariableName, not the variable object.
				value = newVV.getFullString();
				// Registration and value propagation happen only when the variable's type code is
				// not 1000 and the registry allows the variable to be modified.
				if(newV.getNType() != VariableType.KEY_STATUS_TYPE &&
						PropertyDescriptorRegistry.canModify(newV)){
					if(oldV == null || !newV.equals(oldV))
						rr.registerVariable(newV, target, property);
					// if occurs property is specified it means we are
					// on the occurs
					// property editor.
					if(!newVV.isOccurs())
						PropertyDescriptorRegistry.changeVariableValue(
							target, property, newV, 
							addQuotesToString);
				}
			}
		}else if(VelteraBeanConstants.isSettingsProperty(property)){
			old = PropertyDescriptorRegistry.getProperty(target, property);
			// Prompts to confirm deleting variables are off while the old settings' resources are
			// released (false), and back on before the new settings' resources are registered
			// (true).
			sp.setMustAskConfirmDeleteVariable(false);
			if(old != null){
				SettingItemList itemList = (SettingItemList)old;
				PropertyDescriptor[] properties = PropertyDescriptorRegistry.getJPropertyDescriptors(itemList.getType());
				PropertyDescriptorRegistry.registerResources(this, itemList.getSettings(), 
						properties, false);
			}
			sp.setMustAskConfirmDeleteVariable(true);
			if(value != null){
				SettingItemList itemList = (SettingItemList)value;
				PropertyDescriptor[] properties = PropertyDescriptorRegistry.getJPropertyDescriptors(itemList.getType());
				PropertyDescriptorRegistry.registerResources(this, itemList.getSettings(), 
						properties, true);				
			}			
		}
		else if("name".equals(property)){
			// Report control names are tracked by the program: the old name is released and the
			// new one claimed, each only when it is non-null.
			String oldName = (String)PropertyDescriptorRegistry.getProperty(target, property);
			String newName = (String)value;
			if(oldName != null)
				sp.unregisterReportControlName(oldName);
			if(newName != null)
				sp.registerReportControlName(newName);
		}
		/*Handles the case where the picture is changed.*/
		else if(VelteraBeanConstants.isPictureProperty(property)){
			if(value != null && value.toString().length() > 0){
				// Derives the paired variable property by replacing the trailing " picture" with "
				// variable", so "x picture" becomes "x variable"; the picture of that variable is
				// then updated if the registry allows it.
				String tmpProp = property.substring(0, 
						property.length() - " picture".length());
				tmpProp += " variable";
				PropertyDescriptor varPDescr = PropertyDescriptorRegistry.getJPropertyDescriptor(target.getClass(), tmpProp);
				if(varPDescr != null){
					try {
						// Reads the variable name through the bean's getter by reflection; any
						// failure is swallowed, and the picture value is still stored below.
						String varName = (String)varPDescr.getReadMethod().invoke(target, (Object[])null);
						if(varName != null){
							VariableType var = sp.getProgramVariable(varName);
							if(var != null && PropertyDescriptorRegistry.canModify(var))
								var.setPicture(value.toString());
						}
					} catch (Exception e) {}
				}
			}
		}

		// Every branch falls through to here. PropertyChangeSupport sends no event when old and
		// new are equal and non-null.
		PropertyDescriptorRegistry.setProperty(getTarget(), property, value,
				sp);
		firePropertyChange(property, old, value);
	}
	
	/**
	 * Used to set a report control variable property.
	 * 
	 * @param target
	 * @param property
	 * @param value
	 * @param sp
	 * @return The value inserted into the property.
	 */
	public static Object setVariablePropertyValue(Object target, 
			String property, VariableName value, ScreenProgram sp){
		// Works like the variable branch of setPropertyValue but on any bean object. It returns
		// the value to store: the full string when the variable resolves, otherwise the
		// VariableName passed in, which may be null.
		Object valueProp = value;
		ResourceRegistry rr = sp.getResourceRegistry();
		Object old = PropertyDescriptorRegistry.getProperty(target,
					property);
		VariableType oldV = null;
		if(old != null){
			String oldVS = (String)old;
			if(oldVS.length() > 0)
				oldV = sp.getProgramVariable(oldVS);
		}
		VariableType newV = value != null ? value.getVariable() : null;
		if(oldV != null && (value == null || newV == null || !newV.equals(oldV)))
			rr.unregisterVariable(oldV, target, property);
		if(newV != null){
			valueProp = value.getFullString();
			if(PropertyDescriptorRegistry.canModify(newV)){
				if(oldV == null || !newV.equals(oldV))
					rr.registerVariable(newV, target, property);
				// if occurs property is specified it means we are on
				// the occurs
				// property editor.
				if(!value.isOccurs())
					PropertyDescriptorRegistry
					.changeVariableValue(target,
							property, newV, sp.getAddQuotesToString());
			}

		}
		return valueProp;
	}
	

	/**
	 * No-op at this level; both overloads register nothing.
	 */
	public void registerResource(Object target, String property, boolean addToRegistry){
	}
	public void registerResource(Object target, String property, Object value){
	}
	public int getType() {
		// Returns 0 when no bean is attached, as after createTarget received an unknown code.
		return target != null ? target.getType() : 0;
	}
	public String getName() {
		return target != null ? target.getName() : "???";
	}
	public Point getLocation() {
		// No location at this level, and no size; ReportSectionModel overrides getSize.
		return new Point();
	}
	public Dimension getSize() {
		return new Dimension();
	}
	public boolean isLockable() {
		return false;
	}
	
	/**
	 * getChildren method
	 * Return the children model of the model.
	 */
	public List<ReportModelElement> getChildren(){
		// Leaf default: a shared immutable empty list, so callers must not add to it.
		return Collections.EMPTY_LIST;
	}
}
