/*
 * Lists the status bar bean's editable properties as a descriptor array built afresh on each call.
 * Each entry binds a property name to getter and setter names, which are looked up by reflection
 * on the class from getBeanDescriptor. Some entries use PropertyDescriptorExt, which takes one
 * more string argument. If any accessor cannot be resolved, the whole array is abandoned: the
 * stack trace is printed and null is returned, so callers must handle a null result.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class StatusBarBeanInfo extends SimpleBeanInfo implements BeanInfo
{
			
	/**
	 * Returns a new array each time, so changes a caller makes to it do not affect later calls.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Evaluated before the try, so only failures of the descriptor constructors reach the
		// catch below.
		Class beanClass = getBeanDescriptor().getBeanClass();
		try
		{
			// Array order is the listing order below. Names may contain spaces and need not match
			// the accessors: "status bar handle" is read through getHandle and "cb-ev-list"
			// through getCobolEventList. Boolean entries such as grip and visible use is-prefixed
			// readers.
			return new PropertyDescriptor[] 
			                              { 
				new PropertyDescriptorExt("name", beanClass, 
						"getName", "setName", "(name)"),  
				new PropertyDescriptorExt("level", beanClass, 
						"getLevel", "setLevel", "(level)"),
				new PropertyDescriptor("notify-mouse", beanClass, 
						"isNotifyMouse", "setNotifyMouse"),
				new PropertyDescriptor("visible", beanClass, 
						"isVisible", "setVisible"),										
				new PropertyDescriptor("lines", beanClass, 
						"getLines", "setLines"),				 				
				new PropertyDescriptor("grip", beanClass, 
						"isGrip", "setGrip"),
				new PropertyDescriptor("panel-index", beanClass, 
						"getPanelIndex", "setPanelIndex"),				
				new PropertyDescriptor("font", beanClass, 
						"getFont", "setFont"),		
				new PropertyDescriptor("color", beanClass, 
						"getColor", "setColor"),
				new PropertyDescriptor("color variable", beanClass, 
						"getColorVariable", "setColorVariable"),				
				new PropertyDescriptor("background-color", beanClass, 
						"getBackgroundColor", "setBackgroundColor"),
				new PropertyDescriptor("background-color variable", beanClass, 
						"getBackgroundColorVariable", "setBackgroundColorVariable"),				
				new PropertyDescriptor("foreground-color", beanClass, 
						"getForegroundColor", "setForegroundColor"),
				new PropertyDescriptor("foreground-color variable", beanClass, 
						"getForegroundColorVariable", "setForegroundColorVariable"),
				new PropertyDescriptor("status bar handle", beanClass, 
								"getHandle", "setHandle"),
				new PropertyDescriptor("panel settings", beanClass, 
								"getPanelSettings", "setPanelSettings"),
				new PropertyDescriptor("id", beanClass,
										"getId", "setId"),				
				new PropertyDescriptor("id variable", beanClass,
										"getIdVariable", "setIdVariable"),
				new PropertyDescriptor("help-id", beanClass,
										"getHelpId", "setHelpId"),				
				new PropertyDescriptor("help-id variable", beanClass,
										"getHelpIdVariable", "setHelpIdVariable"),				
				new PropertyDescriptor("pop up menu", beanClass, 
						"getPopUpMenu", "setPopUpMenu"),	
				new PropertyDescriptor("custom-data", beanClass, 
						"getCustomData", "setCustomData"),	
				new PropertyDescriptor("custom-data variable", beanClass, 
						"getCustomDataVariable", "setCustomDataVariable"),								
				new PropertyDescriptor("Exception procedure", beanClass, 
						"getExceptionProcedure", "setExceptionProcedure"),			
				new PropertyDescriptor("Event procedure", beanClass, 
						"getEventProcedure", "setEventProcedure"),			
				new PropertyDescriptor("msg-st-dblclick event", beanClass, 
						"getMsgStDblclickEv", "setMsgStDblclickEv"),								
				new PropertyDescriptor("cmd-help event", beanClass, 
						"getCmdHelpEv", "setCmdHelpEv"),	
				new PropertyDescriptor("cmd-help exception", beanClass, 
						"getCmdHelpEx", "setCmdHelpEx"),	
				new PropertyDescriptorExt("cb-ev-list", beanClass, 
									"getCobolEventList", "setCobolEventList", 
									"event list"),								 			
				new PropertyDescriptorExt("cb-excl-ev-list", beanClass, 
									"getCobolExcludeEventList", 
									"setCobolExcludeEventList",
									"exclude event list"),
				new PropertyDescriptorExt("msg-mouse-entered event", beanClass, 
						"getMsgMouseEnteredEv", "setMsgMouseEnteredEv", 
						"msg-mouse-enter event"),
				new PropertyDescriptorExt("msg-mouse-exited event", beanClass, 
						"getMsgMouseExitedEv", "setMsgMouseExitedEv", 
						"msg-mouse-exit event"),			
				new PropertyDescriptor("msg-mouse-clicked event", beanClass, 
						"getMsgMouseClickedEv", "setMsgMouseClickedEv"),
				new PropertyDescriptor("msg-mouse-dblclick event", beanClass, 
						"getMsgMouseDblclickEv", "setMsgMouseDblclickEv"),
				new PropertyDescriptor("other event", beanClass, 
						"getOtherEv", "setOtherEv"),	
				new PropertyDescriptor("other exception", beanClass, 
						"getOtherEx", "setOtherEx")
			};								
		}
		catch (IntrospectionException e)
		{			
			// One unresolved accessor discards every descriptor built so far rather than returning
			// a partial list.
			e.printStackTrace();
			// Null is also the SimpleBeanInfo default, and the Introspector then falls back to
			// analysing the bean class by reflection.
			return null;
		}		
	}
	
}
