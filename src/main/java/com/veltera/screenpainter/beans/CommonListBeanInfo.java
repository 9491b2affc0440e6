/*
 * Extends the input-field property list with what a list-type bean exposes. That includes
 * formatting and borders, sort and selection options, its value and items, exception and
 * termination values, export-file settings, gradient and background bitmap, a search panel and the
 * selection-change handlers. Like the other bean infos, it appends after the parent hook. Common
 * and input-field descriptors therefore come first, and these 40 follow in source order.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Abstract. A concrete list bean info must return a bean descriptor, and that bean class must
 * declare all accessors named here and in both parents.
 */
public abstract class CommonListBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo {
    
	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
		// Called first so the inherited order is kept. A missing inherited accessor throws before
		// any list descriptor is built.
		super.getPropertyDescriptors(list);
		Class<?> beanCls = getBeanDescriptor().getBeanClass();
		// With the default hasCmdGoto, the parents contribute 86 descriptors, so the array has 126
		// entries when every accessor resolves.
		list.add( new PropertyDescriptor( "format-picture", beanCls, "getFormatPicture", "setFormatPicture" ));
		list.add( new PropertyDescriptor( "border", beanCls, "getBorder", "setBorder" ));
		list.add( new PropertyDescriptor( "border color", beanCls, "getBorderColor", "setBorderColor" ));
		list.add( new PropertyDescriptor( "border color variable", beanCls, "getBorderColorVariable", "setBorderColorVariable" ));
		// The two border-widths entries use PropertyDescriptorExt, whose extra strings ("border
		// width" and "border width variable") differ from the property names.
		list.add( new PropertyDescriptorExt( "border widths", beanCls, "getBorderWidths", "setBorderWidths", "border width" ));
		list.add( new PropertyDescriptorExt( "border widths variable", beanCls, "getBorderWidthsVariable", "setBorderWidthsVariable", "border width variable" ));
		list.add( new PropertyDescriptor( "case", beanCls, "getCase", "setCase" ));
		list.add( new PropertyDescriptor( "notify selchange", beanCls, "isNotifySelchange", "setNotifySelchange" ));
		list.add( new PropertyDescriptor( "unsorted", beanCls, "isUnsorted", "setUnsorted" ));
		// "value" and "value variable" are not adjacent. Their positions here set their order in
		// the returned array.
		list.add( new PropertyDescriptor( "value", beanCls, "getValue", "setValue" ));
		list.add( new PropertyDescriptor( "mass-update", beanCls, "isMassUpdate", "setMassUpdate" ));
		list.add( new PropertyDescriptor( "mass-update variable", beanCls, "getMassUpdateVariable", "setMassUpdateVariable" ));
		list.add( new PropertyDescriptor( "selection-index", beanCls, "getSelectionIndex", "setSelectionIndex" ));
		list.add( new PropertyDescriptor( "value variable", beanCls, "getValueVariable", "setValueVariable" ));
		list.add( new PropertyDescriptor( "value picture", beanCls, "getValuePicture", "setValuePicture" ));
		list.add( new PropertyDescriptor( "item-to-add", beanCls, "getItemToAdd", "setItemToAdd" ));
		// The exception and termination values repeat the button set, each followed later by its
		// variable twin.
		list.add( new PropertyDescriptor( "exception-value", beanCls, "getExceptionValue", "setExceptionValue" ));
		list.add( new PropertyDescriptor( "termination-value", beanCls, "getTerminationValue", "setTerminationValue" ));
		list.add( new PropertyDescriptor( "exception-value variable", beanCls, "getExceptionValueVariable", "setExceptionValueVariable" ));
		list.add( new PropertyDescriptor( "termination-value variable", beanCls, "getTerminationValueVariable", "setTerminationValueVariable" ));
		// Each export setting is paired with a variable twin. A bean missing any one of these
		// accessors truncates the array at that entry, which loses the gradient, background,
		// search panel and selection-change descriptors after it.
		list.add( new PropertyDescriptor( "export file name", beanCls, "getExportFileName", "setExportFileName" ));
		list.add( new PropertyDescriptor( "export file name variable", beanCls, "getExportFileNameVariable", "setExportFileNameVariable" ));
		list.add( new PropertyDescriptor( "export file format", beanCls, "getExportFileFormat", "setExportFileFormat" ));
		list.add( new PropertyDescriptor( "export file format variable", beanCls, "getExportFileFormatVariable", "setExportFileFormatVariable" ));
		list.add( new PropertyDescriptor( "export file open", beanCls, "getExportFileOpen", "setExportFileOpen" ));
		list.add( new PropertyDescriptor( "export file open variable", beanCls, "getExportFileOpenVariable", "setExportFileOpenVariable" ));
		list.add( new PropertyDescriptor( "gradient-orientation", beanCls, "getGradientOrientation", "setGradientOrientation" ));
		list.add( new PropertyDescriptor( "gradient-orientation variable", beanCls, "getGradientOrientationVariable", "setGradientOrientationVariable" ));
		list.add( new PropertyDescriptor( "gradient-color-1", beanCls, "getGradientColor1", "setGradientColor1" ));
		list.add( new PropertyDescriptor( "gradient-color-1 variable", beanCls, "getGradientColor1Variable", "setGradientColor1Variable" ));
		list.add( new PropertyDescriptor( "gradient-color-2", beanCls, "getGradientColor2", "setGradientColor2" ));
		list.add( new PropertyDescriptor( "gradient-color-2 variable", beanCls, "getGradientColor2Variable", "setGradientColor2Variable" ));
		list.add( new PropertyDescriptor( "background-bitmap", beanCls, "getBackgroundBitmap", "setBackgroundBitmap" ));
		list.add( new PropertyDescriptor( "background-bitmap-scale", beanCls, "getBackgroundBitmapScale", "setBackgroundBitmapScale" ));
		list.add( new PropertyDescriptor( "background-bitmap-scale variable", beanCls, "getBackgroundBitmapScaleVariable", "setBackgroundBitmapScaleVariable" ));
		list.add( new PropertyDescriptor( "search panel", beanCls, "getSearchPanel", "setSearchPanel" ));
		list.add( new PropertyDescriptor( "search panel variable", beanCls, "getSearchPanelVariable", "setSearchPanelVariable" ));
		list.add( new PropertyDescriptor( "Link To", beanCls, "getLinkTo", "setLinkTo" ));
		// The selection-change event and exception are the last entries for list beans, after the
		// "Link To" descriptor.
		list.add( new PropertyDescriptor( "ntf-selchange event", beanCls, "getNtfSelChangeEv", "setNtfSelChangeEv" ));
		list.add( new PropertyDescriptor( "ntf-selchange exception", beanCls, "getNtfSelChangeEx", "setNtfSelChangeEx" ));
	}
}
