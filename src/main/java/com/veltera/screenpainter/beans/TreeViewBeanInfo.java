/*
 * Describes the editable properties of a tree-view bean to the java.beans introspection machinery,
 * as a list of property descriptors. The superclass fills its shared input-field descriptors
 * first, then the tree-specific ones are appended in a fixed order. The isTreeTable hook is read
 * while the list is being built, so a subclass that overrides it changes which descriptors appear.
 * With the default hook returning false, the method appends 52 descriptors after the inherited
 * ones; a tree-table subclass gets 41.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class TreeViewBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo{
	/**
	 * Appends to the caller's list rather than returning a new one, so the list must be mutable
	 * and already able to take the inherited entries. Any descriptor whose named getter or setter
	 * cannot be found on the bean class raises IntrospectionException, which ends the method with
	 * the list partly filled.
	 */
	protected void getPropertyDescriptors(final List<PropertyDescriptor> descriptors) throws IntrospectionException {
		// Calling super first keeps the inherited descriptors ahead of the tree-view ones in the
		// list's order.
		super.getPropertyDescriptors(descriptors);
		// Every descriptor is bound to the class named by this BeanInfo's bean descriptor, so the
		// accessors must exist on that concrete class, not on this one.
		final java.lang.Class<?> klass = this.getBeanDescriptor().getBeanClass();
		// The plain four-argument PropertyDescriptor constructor resolves the read and write
		// methods by name against klass at construction time.
		descriptors.add(new PropertyDescriptor("action", klass, "getAction", "setAction"));
		descriptors.add(new PropertyDescriptor("border", klass, "getBorder", "setBorder"));		
		// PropertyDescriptorExt is used where a property needs one more string after the setter
		// name, here "border width"; the plain constructor has no slot for it.
		descriptors.add(new PropertyDescriptorExt("border widths", klass, "getBorderWidths", "setBorderWidths", "border width"));
		descriptors.add(new PropertyDescriptorExt("border widths variable", klass, "getBorderWidthsVariable", "setBorderWidthsVariable", "border width variable"));
		descriptors.add(new PropertyDescriptor("border color", klass, "getBorderColor", "setBorderColor"));
		descriptors.add(new PropertyDescriptor("border color variable", klass, "getBorderColorVariable", "setBorderColorVariable"));
		// Accessors starting with "is" mark boolean properties; the descriptor is built with
		// whatever return type isButtons has on klass.
		descriptors.add(new PropertyDescriptor("buttons", klass, "isButtons", "setButtons"));
		descriptors.add(new PropertyDescriptor("lines at root", klass, "isLinesAtRoot", "setLinesAtRoot"));
		descriptors.add(new PropertyDescriptor("flat", klass, "isFlat", "setFlat"));
		descriptors.add(new PropertyDescriptor("show lines", klass, "isShowLines", "setShowLines"));
		descriptors.add(new PropertyDescriptor("show selection always", klass, "isShowSelAlways", "setShowSelAlways"));
		descriptors.add(new PropertyDescriptor("bitmap-width", klass, "getBitmapWidth", "setBitmapWidth"));
		descriptors.add(new PropertyDescriptor("bitmap", klass, "getBitmap", "setBitmap"));
		descriptors.add(new PropertyDescriptor("tree item settings", klass, "getTreeItemSettings", "setTreeItemSettings"));
		descriptors.add(new PropertyDescriptor("value", klass, "getValue", "setValue"));
		descriptors.add(new PropertyDescriptor("mass-update", klass, "isMassUpdate", "setMassUpdate"));
		descriptors.add(new PropertyDescriptor("mass-update variable", klass, "getMassUpdateVariable", "setMassUpdateVariable"));
		descriptors.add(new PropertyDescriptor("value variable", klass, "getValueVariable", "setValueVariable"));
		descriptors.add(new PropertyDescriptor("value picture", klass, "getValuePicture", "setValuePicture"));
		// The four selection-color entries and their variable forms are all built through
		// PropertyDescriptorExt, each pairing the short sel_ name with a longer phrase.
		descriptors.add(new PropertyDescriptorExt("sel_color", klass, "getSelectionColor", "setSelectionColor", "selection color"));
		descriptors.add(new PropertyDescriptorExt("sel_color variable", klass, "getSelectionColorVariable", "setSelectionColorVariable", "selection color variable"));
		descriptors.add(new PropertyDescriptorExt("sel_b_color", klass, "getSelectionBackgroundColor", "setSelectionBackgroundColor", "selection background color"));
		descriptors.add(new PropertyDescriptorExt("sel_b_color variable", klass, "getSelectionBackgroundColorVariable", "setSelectionBackgroundColorVariable", "selection background color variable"));
		descriptors.add(new PropertyDescriptorExt("sel_f_color", klass, "getSelectionForegroundColor", "setSelectionForegroundColor", "selection foreground color"));
		descriptors.add(new PropertyDescriptorExt("sel_f_color variable", klass, "getSelectionForegroundColorVariable", "setSelectionForegroundColorVariable", "selection foreground color variable"));
		descriptors.add(new PropertyDescriptor("bitmap-width variable", klass, "getBitmapWidthVariable", "setBitmapWidthVariable"));
		// The eleven selection-mode, gradient and background-bitmap descriptors are added only
		// when isTreeTable returns false; for example, a subclass returning true gets 26 + 15 = 41
		// own descriptors instead of 52.
		if(!isTreeTable())
		{
			descriptors.add(new PropertyDescriptor("selection-mode", klass, "getSelectionMode", "setSelectionMode"));
			descriptors.add(new PropertyDescriptor("selection-mode variable", klass, "getSelectionModeVariable", "setSelectionModeVariable"));
			descriptors.add(new PropertyDescriptor("gradient-orientation", klass, "getGradientOrientation", "setGradientOrientation"));
			descriptors.add(new PropertyDescriptor("gradient-orientation variable", klass, "getGradientOrientationVariable", "setGradientOrientationVariable"));
			descriptors.add(new PropertyDescriptor("gradient-color-1", klass, "getGradientColor1", "setGradientColor1"));
			descriptors.add(new PropertyDescriptor("gradient-color-1 variable", klass, "getGradientColor1Variable", "setGradientColor1Variable"));
			descriptors.add(new PropertyDescriptor("gradient-color-2", klass, "getGradientColor2", "setGradientColor2"));
			descriptors.add(new PropertyDescriptor("gradient-color-2 variable", klass, "getGradientColor2Variable", "setGradientColor2Variable"));
			descriptors.add(new PropertyDescriptor("background-bitmap", klass, "getBackgroundBitmap", "setBackgroundBitmap"));
			descriptors.add(new PropertyDescriptor("background-bitmap-scale", klass, "getBackgroundBitmapScale", "setBackgroundBitmapScale"));
			descriptors.add(new PropertyDescriptor("background-bitmap-scale variable", klass, "getBackgroundBitmapScaleVariable", "setBackgroundBitmapScaleVariable"));
		}
		// The padding, search-panel and event descriptors below are added in both cases, so they
		// always follow whatever the conditional block produced.
		descriptors.add(new PropertyDescriptor("vpadding", klass, "getVPadding", "setVPadding"));
		descriptors.add(new PropertyDescriptor("vpadding variable", klass, "getVPaddingVariable", "setVPaddingVariable"));
		descriptors.add(new PropertyDescriptor("search panel", klass, "getSearchPanel", "setSearchPanel"));
		descriptors.add(new PropertyDescriptor("search panel variable", klass, "getSearchPanelVariable", "setSearchPanelVariable"));
		// Each msg-* entry exposes an event setting as an ordinary get/set property, so it is
		// edited the same way as the visual ones.
		descriptors.add(new PropertyDescriptor("msg-tv-dblclick event", klass, "getMsgTvDblclickEv", "setMsgTvDblclickEv"));
		descriptors.add(new PropertyDescriptor("msg-tv-expanding event", klass, "getMsgTvExpandingEv", "setMsgTvExpandingEv"));
		descriptors.add(new PropertyDescriptor("msg-tv-expanded event", klass, "getMsgTvExpandedEv", "setMsgTvExpandedEv"));
		descriptors.add(new PropertyDescriptor("msg-tv-selchanging event", klass, "getMsgTvSelchangingEv", "setMsgTvSelchangingEv"));
		// The selchanged entry is the only event descriptor built with PropertyDescriptorExt,
		// carrying the extra string "msg-tv-selchange event".
		descriptors.add(new PropertyDescriptorExt("msg-tv-selchanged event", klass, "getMsgTvSelchangedEv", "setMsgTvSelchangedEv", "msg-tv-selchange event"));
		descriptors.add(new PropertyDescriptor("msg-tv-selchange-out-prev event", klass, "getMsgTvSelchangeOutPrevEv", "setMsgTvSelchangeOutPrevEv"));
		descriptors.add(new PropertyDescriptor("msg-tv-selchange-out-next event", klass, "getMsgTvSelchangeOutNextEv", "setMsgTvSelchangeOutNextEv"));
		descriptors.add(new PropertyDescriptor("msg-begin-entry event", klass, "getMsgBeginEntryEv", "setMsgBeginEntryEv"));
		descriptors.add(new PropertyDescriptor("msg-finish-entry event", klass, "getMsgFinishEntryEv", "setMsgFinishEntryEv"));
		descriptors.add(new PropertyDescriptor("msg-cancel-entry event", klass, "getMsgCancelEntryEv", "setMsgCancelEntryEv"));
		descriptors.add(new PropertyDescriptor("msg-mouse-clicked event", klass, "getMsgMouseClickedEv", "setMsgMouseClickedEv"));
	}
	/**
	 * The hook is called from inside getPropertyDescriptors, so an override must not depend on
	 * state that is set up after descriptors are requested. Returning false here keeps the full
	 * set of tree-view descriptors.
	 */
	protected boolean isTreeTable() {
		return false;
	}
}
