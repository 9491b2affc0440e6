/*
 * Turns a numeric component type into the matching screen-painter model. The model is either
 * empty, built from the type alone, or filled from an existing bean control. An instance acts as a
 * creation factory for the one type given to its constructor, while the static overloads let
 * callers create models directly. All routes end in the private switch, and any type it does not
 * list becomes a plain ComponentModel.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.AccordionModel;
import com.veltera.screenpainter.model.BarModel;
import com.veltera.screenpainter.model.ComboBoxModel;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.model.GridModel;
import com.veltera.screenpainter.model.IWCPanelModel;
import com.veltera.screenpainter.model.JavaBeanModel;
import com.veltera.screenpainter.model.ListBoxModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;

public class ComponentFactory
extends VelteraBeanFactory {
	
	public ComponentFactory(int componentType) {
		super(componentType);
	}

	@Override
	public Object getNewObject() {
		// This relies on getObjectType returning an Integer; any other object would make the cast
		// throw.
		return getNewObject(((Integer)getObjectType()).intValue());
	}
    
    public static ComponentModel getNewObject(int componentType) {
		return getNewObject(componentType, null);
    }
    
    /**
     * The bean must be non-null, because its own type selects the model class.
     */
    public static ComponentModel getNewObject(AbstractBeanControl bean) {
		return getNewObject(bean.getType(), bean);
    }
    
    /**
     * A null bean selects each model's type-only constructor, and a non-null bean selects the
     * bean-based one.
     */
    private static ComponentModel getNewObject(int componentType, AbstractBeanControl bean) {
    	switch (componentType) {
		case VelteraBeanConstants.SWING_JAVA_BEAN : // java bean
			return bean != null ? new JavaBeanModel(bean) : new JavaBeanModel(componentType);			
		case VelteraBeanConstants.SWING_RIBBON : // ribbon
			// A bean reaching this case must be an AbstractRibbon, or the cast throws a
			// ClassCastException.
			return bean != null ? new RibbonModel((AbstractRibbon)bean, null) : new RibbonModel(componentType);
		case VelteraBeanConstants.SWING_BAR : // bar
			return bean != null ? new BarModel(bean) : new BarModel(componentType);
		// The bean is ignored here, so a status bar is always built from its type alone.
		case VelteraBeanConstants.SWING_STATUS_BAR : // status bar
			return new StatusbarModel(componentType);
		case VelteraBeanConstants.SWING_GRID : // grid
			return bean != null ? new GridModel(bean) : new GridModel(componentType);
		case VelteraBeanConstants.SWING_ACCORDION : // accordion
			return bean != null ? new AccordionModel(bean) : new AccordionModel(componentType);
		case VelteraBeanConstants.SWING_COMBO_BOX : // combo box
			return bean != null ? new ComboBoxModel(bean) : new ComboBoxModel(componentType);
		case VelteraBeanConstants.SWING_LIST_BOX: // list box
			return bean != null ? new ListBoxModel(bean) :new ListBoxModel(componentType);
		// SWING_LIST_BOX_CHECKED produces a ListBoxModel, exactly as the list box case does.
		case VelteraBeanConstants.SWING_LIST_BOX_CHECKED:
  			return bean != null ? new ListBoxModel(bean) :new ListBoxModel(componentType);
		case VelteraBeanConstants.SWING_TAB: // tab control
			return bean != null ? new TabControlModel(bean) : new TabControlModel(componentType);
		case VelteraBeanConstants.SWING_FRAME: // frame
			return bean != null ? new FrameModel(bean) : new FrameModel(componentType);
		case VelteraBeanConstants.SWING_SCROLL_PANE : // scroll pane
			return bean != null ? new ScrollPaneModel(bean) : new ScrollPaneModel(componentType);
		case VelteraBeanConstants.SWING_SPLIT_PANE : // split pane
			return bean != null ? new SplitPaneModel(bean) : new SplitPaneModel(componentType);
		case VelteraBeanConstants.SWING_IWC_PANEL : // IWC panel
			return bean != null ? new IWCPanelModel(bean) : new IWCPanelModel(componentType);
		// For example, an unlisted type such as 1 with no bean yields new ComponentModel(1).
		default:					
			return bean != null ? new ComponentModel(bean) : new ComponentModel(componentType);
 		}
    }
}
