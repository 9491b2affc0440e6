/*
 * Extends the input-field property list with the properties of a button-type bean. These cover the
 * title and its position, bitmaps for each state, colors for the disabled and rollover states,
 * exception and termination values, and the clicked command. It works entirely through the parent
 * hook chain. The final array therefore lists the common properties, then the input-field ones,
 * then these, in that order.
 */
package com.veltera.screenpainter.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Abstract like its parents. A concrete button bean info still has to return a bean descriptor
 * whose class declares every accessor named here and in both parents.
 */
public abstract class CommonButtonBeanInfo extends CommonInputFieldBeanInfo {

	/**
	 * Overrides without narrowing: this hook can only append, and it has no way to remove an
	 * inherited descriptor.
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
		// Must run first because it fixes the inherited order. If any inherited accessor is
		// missing, it throws before any button descriptor is created, so the result then holds no
		// button properties at all.
		super.getPropertyDescriptors(list);
		// Looked up again because the parent keeps the class in a local variable. It is the same
		// class the parent used.
		Class<?> beanCls = getBeanDescriptor().getBeanClass();
		// With the default hasCmdGoto, the inherited hooks contribute 86 descriptors, so this is
		// the 87th. All 46 entries here follow in source order, giving 132 when every accessor
		// resolves.
		list.add( new PropertyDescriptor( "auto fit", beanCls, "isAutoFit", "setAutoFit" ));
		list.add( new PropertyDescriptor( "title", beanCls, "getTitle", "setTitle" ));
		list.add( new PropertyDescriptor( "title variable", beanCls, "getTitleVariable", "setTitleVariable" ));
		list.add( new PropertyDescriptor( "self-act", beanCls, "isSelfAct", "setSelfAct" ));
		list.add( new PropertyDescriptor( "bitmap-number", beanCls, "getBitmapNumber", "setBitmapNumber" ));
		list.add( new PropertyDescriptor( "bitmap-disabled", beanCls, "getBitmapDisabled", "setBitmapDisabled" ));
		list.add( new PropertyDescriptor( "bitmap-rollover", beanCls, "getBitmapRollover", "setBitmapRollover" ));
		list.add( new PropertyDescriptor( "bitmap-pressed", beanCls, "getBitmapPressed", "setBitmapPressed" ));
		list.add( new PropertyDescriptor( "bitmap-width", beanCls, "getBitmapWidth", "setBitmapWidth" ));
		list.add( new PropertyDescriptor( "bitmap-number variable", beanCls, "getBitmapNumberVariable", "setBitmapNumberVariable" ));
		list.add( new PropertyDescriptor( "bitmap-disabled variable", beanCls, "getBitmapDisabledVariable", "setBitmapDisabledVariable" ));
		list.add( new PropertyDescriptor( "bitmap-rollover variable", beanCls, "getBitmapRolloverVariable", "setBitmapRolloverVariable" ));
		list.add( new PropertyDescriptor( "bitmap-pressed variable", beanCls, "getBitmapPressedVariable", "setBitmapPressedVariable" ));
		list.add( new PropertyDescriptor( "bitmap-width variable", beanCls, "getBitmapWidthVariable", "setBitmapWidthVariable" ));
		// Unlike the bitmap-* entries above, this one has no matching variable entry.
		list.add( new PropertyDescriptor( "bitmap", beanCls, "getBitmap", "setBitmap" ));
		list.add( new PropertyDescriptor( "title-position", beanCls, "getTitlePosition", "setTitlePosition" ));
		list.add( new PropertyDescriptor( "title-position variable", beanCls, "getTitlePositionVariable", "setTitlePositionVariable" ));
		list.add( new PropertyDescriptor( "flat", beanCls, "isFlat", "setFlat" ));
		list.add( new PropertyDescriptor( "multiline", beanCls, "isMultiline", "setMultiline" ));
		list.add( new PropertyDescriptor( "exception-value", beanCls, "getExceptionValue", "setExceptionValue" ));
		list.add( new PropertyDescriptor( "termination-value", beanCls, "getTerminationValue", "setTerminationValue" ));
		list.add( new PropertyDescriptor( "exception-value variable", beanCls, "getExceptionValueVariable", "setExceptionValueVariable" ));
		list.add( new PropertyDescriptor( "termination-value variable", beanCls, "getTerminationValueVariable", "setTerminationValueVariable" ));
		// The input-field hook has already added a descriptor with this name. The list keeps both
		// entries, each at its own position.
		list.add( new PropertyDescriptor( "pop up menu", beanCls, "getPopUpMenu", "setPopUpMenu" ));
		list.add( new PropertyDescriptor( "bitmap-frame", beanCls, "isBitmapFrame", "setBitmapFrame" ));
		list.add( new PropertyDescriptor( "bitmap-square", beanCls, "isBitmapSquare", "setBitmapSquare" ));
		list.add( new PropertyDescriptor( "copy resource", beanCls, "isCopyResource", "setCopyResource" ));
		list.add( new PropertyDescriptor( "css-icon", beanCls, "getCssIcon", "setCssIcon" ));
		list.add( new PropertyDescriptor( "css-icon variable", beanCls, "getCssIconVariable", "setCssIconVariable" ));
		list.add( new PropertyDescriptor( "disabled-color", beanCls, "getDisabledColor", "setDisabledColor" ));
		list.add( new PropertyDescriptor( "disabled-color variable", beanCls, "getDisabledColorVariable", "setDisabledColorVariable" ));
		list.add( new PropertyDescriptor( "disabled-background-color", beanCls, "getDisabledBackgroundColor", "setDisabledBackgroundColor" ));
		list.add( new PropertyDescriptor( "disabled-background-color variable", beanCls, "getDisabledBackgroundColorVariable", "setDisabledBackgroundColorVariable" ));
		list.add( new PropertyDescriptor( "disabled-foreground-color", beanCls, "getDisabledForegroundColor", "setDisabledForegroundColor" ));
		list.add( new PropertyDescriptor( "disabled-foreground-color variable", beanCls, "getDisabledForegroundColorVariable", "setDisabledForegroundColorVariable" ));
		list.add( new PropertyDescriptor( "rollover-color", beanCls, "getRolloverColor", "setRolloverColor" ));
		list.add( new PropertyDescriptor( "rollover-color variable", beanCls, "getRolloverColorVariable", "setRolloverColorVariable" ));
		list.add( new PropertyDescriptor( "rollover-background-color", beanCls, "getRolloverBackgroundColor", "setRolloverBackgroundColor" ));
		list.add( new PropertyDescriptor( "rollover-background-color variable", beanCls, "getRolloverBackgroundColorVariable", "setRolloverBackgroundColorVariable" ));
		list.add( new PropertyDescriptor( "rollover-foreground-color", beanCls, "getRolloverForegroundColor", "setRolloverForegroundColor" ));
		list.add( new PropertyDescriptor( "rollover-foreground-color variable", beanCls, "getRolloverForegroundColorVariable", "setRolloverForegroundColorVariable" ));
		// Bitmap scale closes the color and bitmap group, and like most entries it is followed by
		// its variable twin.
		list.add( new PropertyDescriptor( "bitmap-scale", beanCls, "getBitmapScale", "setBitmapScale" ));
		list.add( new PropertyDescriptor( "bitmap-scale variable", beanCls, "getBitmapScaleVariable", "setBitmapScaleVariable" ));
		list.add( new PropertyDescriptor( "Link To", beanCls, "getLinkTo", "setLinkTo" ));
		// The clicked-command event and exception entries come last. A subclass that calls this
		// hook first therefore sees them just before its own additions.
		list.add( new PropertyDescriptor( "cmd-clicked event", beanCls, "getCmdClickedEv", "setCmdClickedEv" ));
		list.add( new PropertyDescriptor( "cmd-clicked exception", beanCls, "getCmdClickedEx", "setCmdClickedEx" ));
	}

}
