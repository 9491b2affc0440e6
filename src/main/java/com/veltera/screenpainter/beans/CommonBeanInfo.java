/*
 * Builds the JavaBeans property list that an introspector reads for a screen-painter bean. The
 * list is an ordered array of descriptors, each pairing a display name with a getter and setter on
 * the bean class. The public entry point is final and only gathers the descriptors. They come from
 * a protected hook that subclasses extend by calling the parent hook first and then appending, so
 * shared properties always come before subclass-specific ones. The bean class comes from
 * getBeanDescriptor, and the event-list entry comes from a second overridable hook.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract because it never names a bean class itself. Every concrete subclass must override
 * getBeanDescriptor, because SimpleBeanInfo's default returns null. The hook would then fail with
 * a NullPointerException, which the catch below does not handle.
 */
public abstract class CommonBeanInfo extends SimpleBeanInfo implements BeanInfo {

	/**
	 * Final, so subclasses can change only what gets added, not how the array is assembled or how
	 * failures are handled. Each call builds a new list and a new array.
	 */
	@Override
	public final PropertyDescriptor[] getPropertyDescriptors() {
		// The hook appends to this list in place, and no step checks for a name already present.
		// The order and any repeated names are exactly what the hooks add.
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		// PropertyDescriptor throws IntrospectionException when a named getter or setter can't be
		// matched on the bean class. That exception is printed and swallowed, so the result holds
		// every descriptor added before the failing one and none after it. For example, a bean
		// class with no getHelpId yields 28 descriptors, from name through min-width variable.
		try {
			getPropertyDescriptors(list);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		// The array is sized to the list, so toArray fills it rather than allocating another. With
		// no failures, the base hook alone contributes 71 entries.
		return list.toArray(new PropertyDescriptor[list.size()]);
	}
	
	/**
	 * Each descriptor looks up its getter and setter by name on the bean class when it is
	 * constructed. A subclass bean must therefore declare all of these accessors, or the list
	 * stops at the first missing one.
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
		// Read once and reused for every descriptor below. Subclass overrides repeat this lookup
		// after calling super.
		Class<?> beanCls = getBeanDescriptor().getBeanClass();
		// PropertyDescriptorExt takes one string beyond the property name and the accessor pair,
		// here "(name)". The same form recurs for screen-occurs, screen-level, the two mouse
		// events and both event lists.
		list.add(new PropertyDescriptorExt("name", beanCls, "getName",
		"setName", "(name)"));
		list.add( new PropertyDescriptor( "size pixels", beanCls, "getSizePixels", "setSizePixels" ));
		list.add( new PropertyDescriptor( "lines pixels", beanCls, "getLinesPixels", "setLinesPixels" ));
		list.add( new PropertyDescriptor( "line pixels", beanCls, "getLinePixels", "setLinePixels" ));
		list.add( new PropertyDescriptor( "column pixels", beanCls, "getColumnPixels", "setColumnPixels" ));
		list.add( new PropertyDescriptor( "size", beanCls, "getSize", "setSize" ));
		list.add( new PropertyDescriptor( "lines", beanCls, "getLines", "setLines" ));
		list.add( new PropertyDescriptor( "line", beanCls, "getLine", "setLine" ));
		list.add( new PropertyDescriptor( "column", beanCls, "getColumn", "setColumn" ));
		list.add( new PropertyDescriptor( "size variable", beanCls, "getSizeVariable", "setSizeVariable" ));
		list.add( new PropertyDescriptor( "lines variable", beanCls, "getLinesVariable", "setLinesVariable" ));
		list.add( new PropertyDescriptor( "line variable", beanCls, "getLineVariable", "setLineVariable" ));
		list.add( new PropertyDescriptor( "column variable", beanCls, "getColumnVariable", "setColumnVariable" ));
		list.add( new PropertyDescriptor( "enabled", beanCls, "isEnabled", "setEnabled" ));
		list.add( new PropertyDescriptor( "enabled variable", beanCls, "getEnabledVariable", "setEnabledVariable" ));
		list.add( new PropertyDescriptor( "visible", beanCls, "isVisible", "setVisible" ));
		list.add( new PropertyDescriptor( "visible variable", beanCls, "getVisibleVariable", "setVisibleVariable" ));
		list.add( new PropertyDescriptor( "no-tab", beanCls, "isNoTab", "setNoTab" ));
		list.add( new PropertyDescriptor( "layout-data", beanCls, "getLayoutData", "setLayoutData" ));
		list.add( new PropertyDescriptor( "layout-data variable", beanCls, "getLayoutDataVariable", "setLayoutDataVariable" ));
		list.add( new PropertyDescriptor( "max-width", beanCls, "getMaxWidth", "setMaxWidth" ));
		list.add( new PropertyDescriptor( "min-width", beanCls, "getMinWidth", "setMinWidth" ));
		list.add( new PropertyDescriptor( "max-height", beanCls, "getMaxHeight", "setMaxHeight" ));
		list.add( new PropertyDescriptor( "min-height", beanCls, "getMinHeight", "setMinHeight" ));
		list.add( new PropertyDescriptor( "max-height variable", beanCls, "getMaxHeightVariable", "setMaxHeightVariable" ));
		list.add( new PropertyDescriptor( "max-width variable", beanCls, "getMaxWidthVariable", "setMaxWidthVariable" ));
		list.add( new PropertyDescriptor( "min-height variable", beanCls, "getMinHeightVariable", "setMinHeightVariable" ));
		list.add( new PropertyDescriptor( "min-width variable", beanCls, "getMinWidthVariable", "setMinWidthVariable" ));
		list.add( new PropertyDescriptor( "help-id", beanCls, "getHelpId", "setHelpId" ));
		list.add( new PropertyDescriptor( "help-id variable", beanCls, "getHelpIdVariable", "setHelpIdVariable" ));
		list.add( new PropertyDescriptor( "id", beanCls, "getId", "setId" ));
		list.add( new PropertyDescriptor( "id variable", beanCls, "getIdVariable", "setIdVariable" ));
		list.add( new PropertyDescriptor( "key", beanCls, "getKey", "setKey" ));
		list.add( new PropertyDescriptor( "key variable", beanCls, "getKeyVariable", "setKeyVariable" ));
		list.add( new PropertyDescriptor( "color", beanCls, "getColor", "setColor" ));
		list.add( new PropertyDescriptor( "color variable", beanCls, "getColorVariable", "setColorVariable" ));
		list.add( new PropertyDescriptor( "background-color", beanCls, "getBackgroundColor", "setBackgroundColor" ));
		list.add( new PropertyDescriptor( "background-color variable", beanCls, "getBackgroundColorVariable", "setBackgroundColorVariable" ));
		list.add( new PropertyDescriptor( "foreground-color", beanCls, "getForegroundColor", "setForegroundColor" ));
		list.add( new PropertyDescriptor( "foreground-color variable", beanCls, "getForegroundColorVariable", "setForegroundColorVariable" ));
		list.add( new PropertyDescriptor( "css-base-style-name", beanCls, "getBaseCssStyleName", "setBaseCssStyleName" ));
		list.add( new PropertyDescriptor( "css-base-style-name variable", beanCls, "getBaseCssStyleNameVariable", "setBaseCssStyleNameVariable" ));
		list.add( new PropertyDescriptor( "css-style-name", beanCls, "getCssStyleName", "setCssStyleName" ));
		list.add( new PropertyDescriptor( "css-style-name variable", beanCls, "getCssStyleNameVariable", "setCssStyleNameVariable" ));
		list.add( new PropertyDescriptor( "font", beanCls, "getFont", "setFont" ));
		list.add( new PropertyDescriptor( "additional properties", beanCls, "getAdditionalProps", "setAdditionalProps" ));
		list.add( new PropertyDescriptor( "destroy type", beanCls, "getDestroyType", "setDestroyType" ));
		list.add( new PropertyDescriptor( "tab order", beanCls, "getTabOrder", "setTabOrder" ));
		list.add( new PropertyDescriptor( "lock", beanCls, "isLock", "setLock" ));
		list.add( new PropertyDescriptor( "height-in-cells", beanCls, "getHeightInCells", "setHeightInCells" ));
		list.add( new PropertyDescriptor( "width-in-cells", beanCls, "getWidthInCells", "setWidthInCells" ));
		list.add( new PropertyDescriptor( "size unit", beanCls, "getSizeUnit", "setSizeUnit" ));
		list.add( new PropertyDescriptor( "lines unit", beanCls, "getLinesUnit", "setLinesUnit" ));
		list.add( new PropertyDescriptorExt( "screen-occurs", beanCls, "getOccurs",	"setOccurs", "occurs" ));
		list.add( new PropertyDescriptorExt( "screen-level", beanCls, "getLevel",	"setLevel", "level" ));
		list.add( new PropertyDescriptor( "hint", beanCls, "getHint", "setHint" ));
		list.add( new PropertyDescriptor( "hint variable", beanCls, "getHintVariable", "setHintVariable" ));
		list.add( new PropertyDescriptor( "style variable", beanCls, "getStyleVariable", "setStyleVariable" ));
		list.add( new PropertyDescriptor( "custom-data", beanCls, "getCustomData", "setCustomData" ));
		list.add( new PropertyDescriptor( "custom-data variable", beanCls, "getCustomDataVariable", "setCustomDataVariable" ));
		list.add( new PropertyDescriptor( "drag-mode", beanCls, "getDragMode", "setDragMode" ));
		list.add( new PropertyDescriptor( "drag-mode variable", beanCls, "getDragModeVariable", "setDragModeVariable" ));
		list.add( new PropertyDescriptor( "notify-mouse", beanCls, "isNotifyMouse", "setNotifyMouse" ));
		list.add( new PropertyDescriptor( "Event procedure", beanCls, "getEventProcedure", "setEventProcedure" ));
		list.add( new PropertyDescriptorExt( "msg-mouse-entered event", beanCls, "getMsgMouseEnteredEv", "setMsgMouseEnteredEv", "msg-mouse-enter event" ));
		list.add( new PropertyDescriptorExt( "msg-mouse-exited event", beanCls, "getMsgMouseExitedEv", "setMsgMouseExitedEv", "msg-mouse-exit event" ));
		list.add( new PropertyDescriptor( "msg-drag event", beanCls, "getMsgDragEv", "setMsgDragEv" ));
		list.add( new PropertyDescriptor( "msg-drop event", beanCls, "getMsgDropEv", "setMsgDropEv" ));
		list.add( new PropertyDescriptor( "other event", beanCls, "getOtherEv", "setOtherEv" ));
		// Delegated so that a subclass can change or drop the event-list descriptor. Whatever the
		// hook adds lands between "other event" and the exclude list.
		addCobolEventListDesc(beanCls, list);
		// Added after the hook returns, so it stays last in the base list even when the event-list
		// entry is replaced or removed.
		list.add( new PropertyDescriptorExt( "cb-excl-ev-list", beanCls, "getCobolExcludeEventList", "setCobolExcludeEventList", "exclude event list" ));
	}

	/**
	 * The default adds a single event-list descriptor. An override that adds nothing removes that
	 * entry but leaves the exclude-list descriptor in place. Its IntrospectionException passes
	 * through the calling hook to the catch in the final method.
	 */
	protected void addCobolEventListDesc(Class beanCls, List<PropertyDescriptor> list) throws IntrospectionException {
		list.add( new PropertyDescriptorExt( "cb-ev-list", beanCls, "getCobolEventList", "setCobolEventList", "event list" ));
	}

}
