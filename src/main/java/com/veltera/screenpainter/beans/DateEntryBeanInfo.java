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
		Class s = getBeanDescriptor().getBeanClass();

		// Boolean-style properties name an "is" read method instead of a "get" one, for example
		// isSelfAct paired with setSelfAct.
		v.add(new PropertyDescriptor("self-act", s, "isSelfAct", "setSelfAct"));
		v.add(new PropertyDescriptor("no F4", s, "isNoF4", "setNoF4"));
		v.add(new PropertyDescriptor("numeric", s, "isNumeric", "setNumeric"));
		v.add(new PropertyDescriptor("allow empty", s, "isAllowEmpty", "setAllowEmpty"));
		v.add(new PropertyDescriptor("notify change", s, "isNotifyChange", "setNotifyChange"));
		v.add(new PropertyDescriptor("right align", s, "isRightAlign", "setRightAlign"));
		// PropertyDescriptorExt takes the same four arguments plus a fifth string, here "style of
		// control"; the plain constructor is used wherever that extra string is absent.
		v.add(new PropertyDescriptorExt("style", s, "getStyle", "setStyle", "style of control"));
		v.add(new PropertyDescriptor("max-val", s, "getMaxVal", "setMaxVal"));
		v.add(new PropertyDescriptor("min-val", s, "getMinVal", "setMinVal"));
		v.add(new PropertyDescriptor("illegal-date-value", s, "getIllegalDateVal", "setIllegalDateVal"));
		// These entries mirror max-val, min-val and illegal-date-value above with separate
		// accessor pairs, so each limit can be set directly or through its variable counterpart.
		v.add(new PropertyDescriptor("max-val variable", s, "getMaxValVariable", "setMaxValVariable"));
		v.add(new PropertyDescriptor("min-val variable", s, "getMinValVariable", "setMinValVariable"));
		v.add(new PropertyDescriptor("illegal-date-value variable", s, "getIllegalDateValVariable",
				"setIllegalDateValVariable"));
		v.add(new PropertyDescriptor("no updown", s, "isNoUpdown", "setNoUpdown"));
		v.add(new PropertyDescriptor("show none", s, "isShowNone", "setShowNone"));
		v.add(new PropertyDescriptor("spinner", s, "isSpinner", "setSpinner"));
		v.add(new PropertyDescriptor("read-only", s, "isReadOnly", "setReadOnly"));
		v.add(new PropertyDescriptor("decoration background visible", s, "isDecorationBackgroundVisible",
				"setDecorationBackgroundVisible"));
		v.add(new PropertyDescriptor("decoration borders visible", s, "isDecorationBordersVisible",
				"setDecorationBordersVisible"));
		v.add(new PropertyDescriptor("week of year visible", s, "isWeekOfYearVisible", "setWeekOfYearVisible"));
		v.add(new PropertyDescriptor("bitmap", s, "getBitmap", "setBitmap"));
		v.add(new PropertyDescriptor("value", s, "getValue", "setValue"));
		v.add(new PropertyDescriptor("value variable", s, "getValueVariable", "setValueVariable"));
		v.add(new PropertyDescriptor("value picture", s, "getValuePicture", "setValuePicture"));
		v.add(new PropertyDescriptor("calendar font", s, "getCalendarFont", "setCalendarFont"));
		v.add(new PropertyDescriptor("display format", s, "getDisplayFormat", "setDisplayFormat"));
		v.add(new PropertyDescriptor("value format", s, "getValueFormat", "setValueFormat"));
		v.add(new PropertyDescriptor("bitmap-number", s, "getBitmapNumber", "setBitmapNumber"));
		v.add(new PropertyDescriptor("bitmap-width", s, "getBitmapWidth", "setBitmapWidth"));
		v.add(new PropertyDescriptor("decoration background", s, "getDecorationBackground", "setDecorationBackground"));
		v.add(new PropertyDescriptor("sunday foreground", s, "getSundayForeground", "setSundayForeground"));
		v.add(new PropertyDescriptor("weekday foreground", s, "getWeekdayForeground", "setWeekdayForeground"));
		v.add(new PropertyDescriptor("maxday characters", s, "getMaxDayCharacters", "setMaxDayCharacters"));
		v.add(new PropertyDescriptor("display format variable", s, "getDisplayFormatVariable",
				"setDisplayFormatVariable"));
		v.add(new PropertyDescriptor("value format variable", s, "getValueFormatVariable", "setValueFormatVariable"));
		v.add(new PropertyDescriptor("bitmap-number variable", s, "getBitmapNumberVariable", "setBitmapNumberVariable"));
		v.add(new PropertyDescriptor("bitmap-width variable", s, "getBitmapWidthVariable", "setBitmapWidthVariable"));
		v.add(new PropertyDescriptor("decoration background variable", s, "getDecorationBackgroundVariable",
				"setDecorationBackgroundVariable"));
		v.add(new PropertyDescriptor("sunday foreground variable", s, "getSundayForegroundVariable",
				"setSundayForegroundVariable"));
		v.add(new PropertyDescriptor("weekday foreground variable", s, "getWeekdayForegroundVariable",
				"setWeekdayForegroundVariable"));
		v.add(new PropertyDescriptor("maxday characters variable", s, "getMaxDayCharactersVariable",
				"setMaxDayCharactersVariable"));
		// Border widths and its variable counterpart both use the extended descriptor, while
		// border color below uses the plain one.
		v.add(new PropertyDescriptorExt("border widths", s, "getBorderWidths", "setBorderWidths", "border width"));
		v.add(new PropertyDescriptorExt("border widths variable", s, "getBorderWidthsVariable",
				"setBorderWidthsVariable", "border width variable"));
		v.add(new PropertyDescriptor("border color", s, "getBorderColor", "setBorderColor"));
		v.add(new PropertyDescriptor("border color variable", s, "getBorderColorVariable", "setBorderColorVariable"));
		// The changed-notification event and exception are exposed here as ordinary get/set
		// properties, each with its own accessor pair.
		v.add(new PropertyDescriptor("ntf-changed event", s, "getNtfChangedEv", "setNtfChangedEv"));
		v.add(new PropertyDescriptor("ntf-changed exception", s, "getNtfChangedEx", "setNtfChangedEx"));
	}
}
