/*
 * Describes the date entry bean's editable properties to JavaBeans introspection by appending one
 * descriptor per property to a caller-supplied list, after the inherited ones. Each descriptor
 * ties a display name to a getter and setter, looked up by name on the bean class taken from the
 * bean descriptor. Most settings come in pairs: a fixed value and a "variable" counterpart with
 * its own accessors.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class DateEntryBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo {

	/**
	 * Appends to v rather than returning a new list, so the caller owns the list and its final
	 * order: inherited descriptors first, then these in the order written here. If an accessor
	 * cannot be found on the bean class, the PropertyDescriptor constructor throws
	 * IntrospectionException. That exception propagates and stops the remaining additions.
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> v) throws IntrospectionException {
		// Must run before the additions below so that inherited properties keep their place at the
		// head of the list.
		super.getPropertyDescriptors(v);
		// Every accessor is resolved against this class, so each getter and setter named below has
		// to exist on whatever class getBeanDescriptor() reports.
		Class beanClass = getBeanDescriptor().getBeanClass();

		// Boolean-style properties name an "is" read method instead of a "get" one, for example
		// isSelfAct paired with setSelfAct.
		v.add(new PropertyDescriptor("self-act", beanClass, "isSelfAct", "setSelfAct"));
		v.add(new PropertyDescriptor("no F4", beanClass, "isNoF4", "setNoF4"));
		v.add(new PropertyDescriptor("numeric", beanClass, "isNumeric", "setNumeric"));
		v.add(new PropertyDescriptor("allow empty", beanClass, "isAllowEmpty", "setAllowEmpty"));
		v.add(new PropertyDescriptor("notify change", beanClass, "isNotifyChange", "setNotifyChange"));
		v.add(new PropertyDescriptor("right align", beanClass, "isRightAlign", "setRightAlign"));
		// PropertyDescriptorExt takes the same four arguments plus a fifth string, here "style of
		// control"; the plain constructor is used wherever that extra string is absent.
		v.add(new PropertyDescriptorExt("style", beanClass, "getStyle", "setStyle", "style of control"));
		v.add(new PropertyDescriptor("max-val", beanClass, "getMaxVal", "setMaxVal"));
		v.add(new PropertyDescriptor("min-val", beanClass, "getMinVal", "setMinVal"));
		v.add(new PropertyDescriptor("illegal-date-value", beanClass, "getIllegalDateVal", "setIllegalDateVal"));
		// These entries mirror max-val, min-val and illegal-date-value above with separate
		// accessor pairs, so each limit can be set directly or through its variable counterpart.
		v.add(new PropertyDescriptor("max-val variable", beanClass, "getMaxValVariable", "setMaxValVariable"));
		v.add(new PropertyDescriptor("min-val variable", beanClass, "getMinValVariable", "setMinValVariable"));
		v.add(new PropertyDescriptor("illegal-date-value variable", beanClass, "getIllegalDateValVariable",
				"setIllegalDateValVariable"));
		v.add(new PropertyDescriptor("no updown", beanClass, "isNoUpdown", "setNoUpdown"));
		v.add(new PropertyDescriptor("show none", beanClass, "isShowNone", "setShowNone"));
		v.add(new PropertyDescriptor("spinner", beanClass, "isSpinner", "setSpinner"));
		v.add(new PropertyDescriptor("read-only", beanClass, "isReadOnly", "setReadOnly"));
		v.add(new PropertyDescriptor("decoration background visible", beanClass, "isDecorationBackgroundVisible",
				"setDecorationBackgroundVisible"));
		v.add(new PropertyDescriptor("decoration borders visible", beanClass, "isDecorationBordersVisible",
				"setDecorationBordersVisible"));
		v.add(new PropertyDescriptor("week of year visible", beanClass, "isWeekOfYearVisible", "setWeekOfYearVisible"));
		v.add(new PropertyDescriptor("bitmap", beanClass, "getBitmap", "setBitmap"));
		v.add(new PropertyDescriptor("value", beanClass, "getValue", "setValue"));
		v.add(new PropertyDescriptor("value variable", beanClass, "getValueVariable", "setValueVariable"));
		v.add(new PropertyDescriptor("value picture", beanClass, "getValuePicture", "setValuePicture"));
		v.add(new PropertyDescriptor("calendar font", beanClass, "getCalendarFont", "setCalendarFont"));
		v.add(new PropertyDescriptor("display format", beanClass, "getDisplayFormat", "setDisplayFormat"));
		v.add(new PropertyDescriptor("value format", beanClass, "getValueFormat", "setValueFormat"));
		v.add(new PropertyDescriptor("bitmap-number", beanClass, "getBitmapNumber", "setBitmapNumber"));
		v.add(new PropertyDescriptor("bitmap-width", beanClass, "getBitmapWidth", "setBitmapWidth"));
		v.add(new PropertyDescriptor("decoration background", beanClass, "getDecorationBackground", "setDecorationBackground"));
		v.add(new PropertyDescriptor("sunday foreground", beanClass, "getSundayForeground", "setSundayForeground"));
		v.add(new PropertyDescriptor("weekday foreground", beanClass, "getWeekdayForeground", "setWeekdayForeground"));
		v.add(new PropertyDescriptor("maxday characters", beanClass, "getMaxDayCharacters", "setMaxDayCharacters"));
		v.add(new PropertyDescriptor("display format variable", beanClass, "getDisplayFormatVariable",
				"setDisplayFormatVariable"));
		v.add(new PropertyDescriptor("value format variable", beanClass, "getValueFormatVariable", "setValueFormatVariable"));
		v.add(new PropertyDescriptor("bitmap-number variable", beanClass, "getBitmapNumberVariable", "setBitmapNumberVariable"));
		v.add(new PropertyDescriptor("bitmap-width variable", beanClass, "getBitmapWidthVariable", "setBitmapWidthVariable"));
		v.add(new PropertyDescriptor("decoration background variable", beanClass, "getDecorationBackgroundVariable",
				"setDecorationBackgroundVariable"));
		v.add(new PropertyDescriptor("sunday foreground variable", beanClass, "getSundayForegroundVariable",
				"setSundayForegroundVariable"));
		v.add(new PropertyDescriptor("weekday foreground variable", beanClass, "getWeekdayForegroundVariable",
				"setWeekdayForegroundVariable"));
		v.add(new PropertyDescriptor("maxday characters variable", beanClass, "getMaxDayCharactersVariable",
				"setMaxDayCharactersVariable"));
		// Border widths and its variable counterpart both use the extended descriptor, while
		// border color below uses the plain one.
		v.add(new PropertyDescriptorExt("border widths", beanClass, "getBorderWidths", "setBorderWidths", "border width"));
		v.add(new PropertyDescriptorExt("border widths variable", beanClass, "getBorderWidthsVariable",
				"setBorderWidthsVariable", "border width variable"));
		v.add(new PropertyDescriptor("border color", beanClass, "getBorderColor", "setBorderColor"));
		v.add(new PropertyDescriptor("border color variable", beanClass, "getBorderColorVariable", "setBorderColorVariable"));
		// The changed-notification event and exception are exposed here as ordinary get/set
		// properties, each with its own accessor pair.
		v.add(new PropertyDescriptor("ntf-changed event", beanClass, "getNtfChangedEv", "setNtfChangedEv"));
		v.add(new PropertyDescriptor("ntf-changed exception", beanClass, "getNtfChangedEx", "setNtfChangedEx"));
	}
}
