/*
 * Describes the entry field bean's editable properties to JavaBeans introspection, appending them
 * to the list that the inherited getPropertyDescriptors has already filled. Each entry names a
 * property and the getter and setter that read and write it on the bean class reported by the bean
 * descriptor. Nearly every setting has a "variable" twin with its own accessor pair. The extended
 * descriptor is used where a fifth, longer string goes with a short name such as "val_errmsg".
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class EntryFieldBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo {
	/**
	 * Builds the result in place in v: the superclass contributes first, then the entries below in
	 * the order written, which is the order any consumer iterating v will see. A misspelled or
	 * missing accessor on the bean class makes a constructor throw IntrospectionException. One bad
	 * entry therefore aborts the whole call and leaves v partly filled.
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> v) throws IntrospectionException {
		// Called first so that the common input-field properties come before the entry-field ones.
		super.getPropertyDescriptors(v);
		// Raw Class type; every accessor name below is looked up on this class when its descriptor
		// is constructed.
		Class beanClass = getBeanDescriptor().getBeanClass();

		// The three validation settings (message, regular expression, options) each come with a
		// variable twin. All six use the extended descriptor, whose fifth argument spells out the
		// abbreviated name, for example "val_errmsg" with "validation error message".
		v.add(new PropertyDescriptorExt("val_errmsg", beanClass, "getValidationErrorMessage", "setValidationErrorMessage",
				"validation error message"));
		v.add(new PropertyDescriptorExt("val_errmsg variable", beanClass, "getValidationErrorMessageVariable",
				"setValidationErrorMessageVariable", "validation error message variable"));
		v.add(new PropertyDescriptorExt("val_regexp", beanClass, "getValidationRegexp", "setValidationRegexp",
				"validation regexp"));
		v.add(new PropertyDescriptorExt("val_regexp variable", beanClass, "getValidationRegexpVariable",
				"setValidationRegexpVariable", "validation regexp variable"));
		v.add(new PropertyDescriptorExt("val_opts", beanClass, "getValidationOpts", "setValidationOpts", "validation options"));
		v.add(new PropertyDescriptorExt("val_opts variable", beanClass, "getValidationOptsVariable",
				"setValidationOptsVariable", "validation options variable"));
		v.add(new PropertyDescriptor("format-picture", beanClass, "getFormatPicture", "setFormatPicture"));
		v.add(new PropertyDescriptor("action", beanClass, "getAction", "setAction"));
		v.add(new PropertyDescriptor("border", beanClass, "getBorder", "setBorder"));
		// Entries such as this one name an "is" read method, here isAuto, instead of a "get" one.
		v.add(new PropertyDescriptor("auto", beanClass, "isAuto", "setAuto"));
		v.add(new PropertyDescriptor("no-autosel", beanClass, "isNoAutosel", "setNoAutosel"));
		v.add(new PropertyDescriptor("notify change", beanClass, "isNotifyChange", "setNotifyChange"));
		v.add(new PropertyDescriptor("numeric", beanClass, "isNumeric", "setNumeric"));
		v.add(new PropertyDescriptor("read-only", beanClass, "isReadOnly", "setReadOnly"));
		v.add(new PropertyDescriptor("alignment", beanClass, "getAlignment", "setAlignment"));
		v.add(new PropertyDescriptor("secure", beanClass, "isSecure", "setSecure"));
		v.add(new PropertyDescriptor("case", beanClass, "getCase", "setCase"));
		v.add(new PropertyDescriptor("use RETURN", beanClass, "isUseReturn", "setUseReturn"));
		v.add(new PropertyDescriptor("use TAB", beanClass, "isUseTab", "setUseTab"));
		v.add(new PropertyDescriptorExt("style", beanClass, "getStyle", "setStyle", "style of control"));
		v.add(new PropertyDescriptor("required", beanClass, "isRequired", "setRequired"));
		v.add(new PropertyDescriptor("placeholder", beanClass, "getPlaceholder", "setPlaceholder"));
		v.add(new PropertyDescriptor("placeholder variable", beanClass, "getPlaceholderVariable", "setPlaceholderVariable"));
		v.add(new PropertyDescriptor("input-filter", beanClass, "getInputFilter", "setInputFilter"));
		v.add(new PropertyDescriptor("input-filter variable", beanClass, "getInputFilterVariable", "setInputFilterVariable"));
		// Border widths, its variable and margin width use the extended descriptor, but the margin
		// width variable entry uses the plain one, so only three of these four carry the extra
		// string.
		v.add(new PropertyDescriptorExt("border widths", beanClass, "getBorderWidths", "setBorderWidths", "border width"));
		v.add(new PropertyDescriptorExt("border widths variable", beanClass, "getBorderWidthsVariable",
				"setBorderWidthsVariable", "border width variable"));
		v.add(new PropertyDescriptorExt("margin width", beanClass, "getMarginWidth", "setMarginWidth", "margin width"));
		v.add(new PropertyDescriptor("margin width variable", beanClass, "getMarginWidthVariable", "setMarginWidthVariable"));
		v.add(new PropertyDescriptor("border color", beanClass, "getBorderColor", "setBorderColor"));
		v.add(new PropertyDescriptor("border color variable", beanClass, "getBorderColorVariable", "setBorderColorVariable"));
		// Value is described by four entries: the value itself, a multiple-value flag read through
		// isValueMultiple, a variable and a picture.
		v.add(new PropertyDescriptor("value", beanClass, "getValue", "setValue"));
		v.add(new PropertyDescriptor("value multiple", beanClass, "isValueMultiple", "setValueMultiple"));
		v.add(new PropertyDescriptor("value variable", beanClass, "getValueVariable", "setValueVariable"));
		v.add(new PropertyDescriptor("value picture", beanClass, "getValuePicture", "setValuePicture"));
		// Most values in this block get their variable twins further down, from autodecimal
		// variable onward, rather than next to them. Text-orientation, format-string, format-type
		// and fill-char have no variable twin at all.
		v.add(new PropertyDescriptor("autodecimal", beanClass, "getAutodecimal", "setAutodecimal"));
		v.add(new PropertyDescriptor("cursor", beanClass, "getCursor", "setCursor"));
		v.add(new PropertyDescriptor("cursor-col", beanClass, "getCursorCol", "setCursorCol"));
		v.add(new PropertyDescriptor("cursor-row", beanClass, "getCursorRow", "setCursorRow"));
		v.add(new PropertyDescriptor("max-lines", beanClass, "getMaxLines", "setMaxLines"));
		v.add(new PropertyDescriptor("max-text", beanClass, "getMaxText", "setMaxText"));
		v.add(new PropertyDescriptor("text-orientation", beanClass, "getTextOrientation", "setTextOrientation"));
		v.add(new PropertyDescriptor("max-val", beanClass, "getMaxVal", "setMaxVal"));
		v.add(new PropertyDescriptor("min-val", beanClass, "getMinVal", "setMinVal"));
		v.add(new PropertyDescriptor("selection-text", beanClass, "getSelectionText", "setSelectionText"));
		v.add(new PropertyDescriptor("selection-start", beanClass, "getSelectionStart", "setSelectionStart"));
		v.add(new PropertyDescriptor("selection-start-row", beanClass, "getSelectionStartRow", "setSelectionStartRow"));
		v.add(new PropertyDescriptor("selection-start-col", beanClass, "getSelectionStartCol", "setSelectionStartCol"));
		v.add(new PropertyDescriptor("format-string", beanClass, "getFormatString", "setFormatString"));
		v.add(new PropertyDescriptor("format-type", beanClass, "getFormatType", "setFormatType"));
		v.add(new PropertyDescriptor("fill-char", beanClass, "getFillChar", "setFillChar"));
		// Proposal settings cover the proposal itself, the visible count, prop_aft_digits
		// (described as "proposal min text"), the delay and the unsorted flag. The count and delay
		// get variable twins after the unsorted flag, while prop_aft_digits keeps its twin right
		// beside it.
		v.add(new PropertyDescriptor("proposal", beanClass, "getProposal", "setProposal"));
		v.add(new PropertyDescriptor("visible proposal count", beanClass, "getVisibleProposalCount", "setVisibleProposalCount"));
		v.add(new PropertyDescriptorExt("prop_aft_digits", beanClass, "getProposalAfterDigits", "setProposalAfterDigits",
				"proposal min text"));
		v.add(new PropertyDescriptorExt("prop_aft_digits variable", beanClass, "getProposalAfterDigitsVariable",
				"setProposalAfterDigitsVariable", "proposal min text variable"));
		v.add(new PropertyDescriptor("proposal delay", beanClass, "getProposalDelay", "setProposalDelay"));
		v.add(new PropertyDescriptor("proposals unsorted", beanClass, "isProposalsUnsorted", "setProposalsUnsorted"));
		v.add(new PropertyDescriptor("visible proposal count variable", beanClass, "getVisibleProposalCountVariable",
				"setVisibleProposalCountVariable"));
		v.add(new PropertyDescriptor("proposal delay variable", beanClass, "getProposalDelayVariable",
				"setProposalDelayVariable"));
		// The notify-change delay and its variable twin sit apart from the notify change flag
		// declared earlier.
		v.add(new PropertyDescriptor("notify-change delay", beanClass, "getNotifyChangeDelay", "setNotifyChangeDelay"));
		v.add(new PropertyDescriptor("notify-change delay variable", beanClass, "getNotifyChangeDelayVariable",
				"setNotifyChangeDelayVariable"));
		v.add(new PropertyDescriptor("autodecimal variable", beanClass, "getAutodecimalVariable", "setAutodecimalVariable"));
		v.add(new PropertyDescriptor("cursor variable", beanClass, "getCursorVariable", "setCursorVariable"));
		v.add(new PropertyDescriptor("cursor-col variable", beanClass, "getCursorColVariable", "setCursorColVariable"));
		v.add(new PropertyDescriptor("cursor-row variable", beanClass, "getCursorRowVariable", "setCursorRowVariable"));
		v.add(new PropertyDescriptor("max-lines variable", beanClass, "getMaxLinesVariable", "setMaxLinesVariable"));
		v.add(new PropertyDescriptor("max-text variable", beanClass, "getMaxTextVariable", "setMaxTextVariable"));
		v.add(new PropertyDescriptor("max-val variable", beanClass, "getMaxValVariable", "setMaxValVariable"));
		v.add(new PropertyDescriptor("min-val variable", beanClass, "getMinValVariable", "setMinValVariable"));
		v.add(new PropertyDescriptor("selection-text variable", beanClass, "getSelectionTextVariable",
				"setSelectionTextVariable"));
		v.add(new PropertyDescriptor("selection-start variable", beanClass, "getSelectionStartVariable",
				"setSelectionStartVariable"));
		v.add(new PropertyDescriptor("selection-start-row variable", beanClass, "getSelectionStartRowVariable",
				"setSelectionStartRowVariable"));
		v.add(new PropertyDescriptor("selection-start-col variable", beanClass, "getSelectionStartColVariable",
				"setSelectionStartColVariable"));
		// These entries cover a bitmap and a trailing bitmap, each with number, disabled, hint and
		// rollover settings plus variable twins. Bitmap and bitmap-width have no trailing
		// counterpart, and bitmap alone has no variable twin.
		v.add(new PropertyDescriptor("bitmap", beanClass, "getBitmap", "setBitmap"));
		v.add(new PropertyDescriptor("bitmap-number", beanClass, "getBitmapNumber", "setBitmapNumber"));
		v.add(new PropertyDescriptor("bitmap-number variable", beanClass, "getBitmapNumberVariable", "setBitmapNumberVariable"));
		v.add(new PropertyDescriptor("bitmap-disabled", beanClass, "getBitmapDisabled", "setBitmapDisabled"));
		v.add(new PropertyDescriptor("bitmap-disabled variable", beanClass, "getBitmapDisabledVariable",
				"setBitmapDisabledVariable"));
		v.add(new PropertyDescriptor("bitmap-width", beanClass, "getBitmapWidth", "setBitmapWidth"));
		v.add(new PropertyDescriptor("bitmap-width variable", beanClass, "getBitmapWidthVariable", "setBitmapWidthVariable"));
		// Only the trailing number and trailing disabled pairs use the extended descriptor, whose
		// fifth string repeats the name in hyphenated form.
		v.add(new PropertyDescriptorExt("bitmap trailing number", beanClass, "getBitmapTrailingNumber",
				"setBitmapTrailingNumber", "bitmap-trailing-number"));
		v.add(new PropertyDescriptorExt("bitmap trailing number variable", beanClass, "getBitmapTrailingNumberVariable",
				"setBitmapTrailingNumberVariable", "bitmap-trailing-number variable"));
		v.add(new PropertyDescriptorExt("bitmap trailing disabled", beanClass, "getBitmapTrailingDisabled",
				"setBitmapTrailingDisabled", "bitmap-trailing-disabled"));
		v.add(new PropertyDescriptorExt("bitmap trailing disabled variable", beanClass, "getBitmapTrailingDisabledVariable",
				"setBitmapTrailingDisabledVariable", "bitmap-trailing-disabled variable"));
		v.add(new PropertyDescriptor("bitmap-hint", beanClass, "getBitmapHint", "setBitmapHint"));
		v.add(new PropertyDescriptor("bitmap-hint variable", beanClass, "getBitmapHintVariable", "setBitmapHintVariable"));
		v.add(new PropertyDescriptor("bitmap-trailing-hint", beanClass, "getBitmapTrailingHint", "setBitmapTrailingHint"));
		v.add(new PropertyDescriptor("bitmap-trailing-hint variable", beanClass, "getBitmapTrailingHintVariable",
				"setBitmapTrailingHintVariable"));
		v.add(new PropertyDescriptor("bitmap-rollover", beanClass, "getBitmapRollover", "setBitmapRollover"));
		v.add(new PropertyDescriptor("bitmap-rollover variable", beanClass, "getBitmapRolloverVariable",
				"setBitmapRolloverVariable"));
		v.add(new PropertyDescriptor("bitmap-trailing-rollover", beanClass, "getBitmapTrailingRollover",
				"setBitmapTrailingRollover"));
		v.add(new PropertyDescriptor("bitmap-trailing-rollover variable", beanClass, "getBitmapTrailingRolloverVariable",
				"setBitmapTrailingRolloverVariable"));
		// Spin-down, spin-up, bitmap-click and bitmap double-click messages are described as
		// get/set properties, each event with its own accessor pair.
		v.add(new PropertyDescriptor("msg-spin-down event", beanClass, "getMsgSpinDownEv", "setMsgSpinDownEv"));
		v.add(new PropertyDescriptor("msg-spin-up event", beanClass, "getMsgSpinUpEv", "setMsgSpinUpEv"));
		v.add(new PropertyDescriptor("msg-bitmap-clicked event", beanClass, "getMsgBitmapClickedEv", "setMsgBitmapClickedEv"));
		v.add(
				new PropertyDescriptor("msg-bitmap-dblclick event", beanClass, "getMsgBitmapDblclickEv", "setMsgBitmapDblclickEv"));
		v.add(new PropertyDescriptor("ntf-changed event", beanClass, "getNtfChangedEv", "setNtfChangedEv"));
		v.add(new PropertyDescriptor("ntf-changed exception", beanClass, "getNtfChangedEx", "setNtfChangedEx"));
		// Spell-checking and text-wrapping are value properties with variable twins, whereas
		// no-wrap is a flag read through isNoWrap with no twin.
		v.add(new PropertyDescriptor("spell-checking", beanClass, "getSpellChecking", "setSpellChecking"));
		v.add(new PropertyDescriptor("spell-checking variable", beanClass, "getSpellCheckingVariable",
				"setSpellCheckingVariable"));
		v.add(new PropertyDescriptor("text-wrapping", beanClass, "getTextWrapping", "setTextWrapping"));
		v.add(new PropertyDescriptor("text-wrapping variable", beanClass, "getTextWrappingVariable", "setTextWrappingVariable"));
		v.add(new PropertyDescriptor("no-wrap", beanClass, "isNoWrap", "setNoWrap"));
		// Proposal filter type is kept apart from the other proposal settings and is the last
		// property added, together with its variable twin.
		v.add(new PropertyDescriptor("proposal filter type", beanClass, "getProposalFilterType", "setProposalFilterType"));
		v.add(new PropertyDescriptor("proposal filter type variable", beanClass, "getProposalFilterTypeVariable",
				"setProposalFilterTypeVariable"));
	}
}
