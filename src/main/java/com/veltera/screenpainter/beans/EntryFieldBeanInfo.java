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
		Class s = getBeanDescriptor().getBeanClass();

		// The three validation settings (message, regular expression, options) each come with a
		// variable twin. All six use the extended descriptor, whose fifth argument spells out the
		// abbreviated name, for example "val_errmsg" with "validation error message".
		v.add(new PropertyDescriptorExt("val_errmsg", s, "getValidationErrorMessage", "setValidationErrorMessage",
				"validation error message"));
		v.add(new PropertyDescriptorExt("val_errmsg variable", s, "getValidationErrorMessageVariable",
				"setValidationErrorMessageVariable", "validation error message variable"));
		v.add(new PropertyDescriptorExt("val_regexp", s, "getValidationRegexp", "setValidationRegexp",
				"validation regexp"));
		v.add(new PropertyDescriptorExt("val_regexp variable", s, "getValidationRegexpVariable",
				"setValidationRegexpVariable", "validation regexp variable"));
		v.add(new PropertyDescriptorExt("val_opts", s, "getValidationOpts", "setValidationOpts", "validation options"));
		v.add(new PropertyDescriptorExt("val_opts variable", s, "getValidationOptsVariable",
				"setValidationOptsVariable", "validation options variable"));
		v.add(new PropertyDescriptor("format-picture", s, "getFormatPicture", "setFormatPicture"));
		v.add(new PropertyDescriptor("action", s, "getAction", "setAction"));
		v.add(new PropertyDescriptor("border", s, "getBorder", "setBorder"));
		// Entries such as this one name an "is" read method, here isAuto, instead of a "get" one.
		v.add(new PropertyDescriptor("auto", s, "isAuto", "setAuto"));
		v.add(new PropertyDescriptor("no-autosel", s, "isNoAutosel", "setNoAutosel"));
		v.add(new PropertyDescriptor("notify change", s, "isNotifyChange", "setNotifyChange"));
		v.add(new PropertyDescriptor("numeric", s, "isNumeric", "setNumeric"));
		v.add(new PropertyDescriptor("read-only", s, "isReadOnly", "setReadOnly"));
		v.add(new PropertyDescriptor("alignment", s, "getAlignment", "setAlignment"));
		v.add(new PropertyDescriptor("secure", s, "isSecure", "setSecure"));
		v.add(new PropertyDescriptor("case", s, "getCase", "setCase"));
		v.add(new PropertyDescriptor("use RETURN", s, "isUseReturn", "setUseReturn"));
		v.add(new PropertyDescriptor("use TAB", s, "isUseTab", "setUseTab"));
		v.add(new PropertyDescriptorExt("style", s, "getStyle", "setStyle", "style of control"));
		v.add(new PropertyDescriptor("required", s, "isRequired", "setRequired"));
		v.add(new PropertyDescriptor("placeholder", s, "getPlaceholder", "setPlaceholder"));
		v.add(new PropertyDescriptor("placeholder variable", s, "getPlaceholderVariable", "setPlaceholderVariable"));
		v.add(new PropertyDescriptor("input-filter", s, "getInputFilter", "setInputFilter"));
		v.add(new PropertyDescriptor("input-filter variable", s, "getInputFilterVariable", "setInputFilterVariable"));
		// Border widths, its variable and margin width use the extended descriptor, but the margin
		// width variable entry uses the plain one, so only three of these four carry the extra
		// string.
		v.add(new PropertyDescriptorExt("border widths", s, "getBorderWidths", "setBorderWidths", "border width"));
		v.add(new PropertyDescriptorExt("border widths variable", s, "getBorderWidthsVariable",
				"setBorderWidthsVariable", "border width variable"));
		v.add(new PropertyDescriptorExt("margin width", s, "getMarginWidth", "setMarginWidth", "margin width"));
		v.add(new PropertyDescriptor("margin width variable", s, "getMarginWidthVariable", "setMarginWidthVariable"));
		v.add(new PropertyDescriptor("border color", s, "getBorderColor", "setBorderColor"));
		v.add(new PropertyDescriptor("border color variable", s, "getBorderColorVariable", "setBorderColorVariable"));
		// Value is described by four entries: the value itself, a multiple-value flag read through
		// isValueMultiple, a variable and a picture.
		v.add(new PropertyDescriptor("value", s, "getValue", "setValue"));
		v.add(new PropertyDescriptor("value multiple", s, "isValueMultiple", "setValueMultiple"));
		v.add(new PropertyDescriptor("value variable", s, "getValueVariable", "setValueVariable"));
		v.add(new PropertyDescriptor("value picture", s, "getValuePicture", "setValuePicture"));
		// Most values in this block get their variable twins further down, from autodecimal
		// variable onward, rather than next to them. Text-orientation, format-string, format-type
		// and fill-char have no variable twin at all.
		v.add(new PropertyDescriptor("autodecimal", s, "getAutodecimal", "setAutodecimal"));
		v.add(new PropertyDescriptor("cursor", s, "getCursor", "setCursor"));
		v.add(new PropertyDescriptor("cursor-col", s, "getCursorCol", "setCursorCol"));
		v.add(new PropertyDescriptor("cursor-row", s, "getCursorRow", "setCursorRow"));
		v.add(new PropertyDescriptor("max-lines", s, "getMaxLines", "setMaxLines"));
		v.add(new PropertyDescriptor("max-text", s, "getMaxText", "setMaxText"));
		v.add(new PropertyDescriptor("text-orientation", s, "getTextOrientation", "setTextOrientation"));
		v.add(new PropertyDescriptor("max-val", s, "getMaxVal", "setMaxVal"));
		v.add(new PropertyDescriptor("min-val", s, "getMinVal", "setMinVal"));
		v.add(new PropertyDescriptor("selection-text", s, "getSelectionText", "setSelectionText"));
		v.add(new PropertyDescriptor("selection-start", s, "getSelectionStart", "setSelectionStart"));
		v.add(new PropertyDescriptor("selection-start-row", s, "getSelectionStartRow", "setSelectionStartRow"));
		v.add(new PropertyDescriptor("selection-start-col", s, "getSelectionStartCol", "setSelectionStartCol"));
		v.add(new PropertyDescriptor("format-string", s, "getFormatString", "setFormatString"));
		v.add(new PropertyDescriptor("format-type", s, "getFormatType", "setFormatType"));
		v.add(new PropertyDescriptor("fill-char", s, "getFillChar", "setFillChar"));
		// Proposal settings cover the proposal itself, the visible count, prop_aft_digits
		// (described as "proposal min text"), the delay and the unsorted flag. The count and delay
		// get variable twins after the unsorted flag, while prop_aft_digits keeps its twin right
		// beside it.
		v.add(new PropertyDescriptor("proposal", s, "getProposal", "setProposal"));
		v.add(new PropertyDescriptor("visible proposal count", s, "getVisibleProposalCount", "setVisibleProposalCount"));
		v.add(new PropertyDescriptorExt("prop_aft_digits", s, "getProposalAfterDigits", "setProposalAfterDigits",
				"proposal min text"));
		v.add(new PropertyDescriptorExt("prop_aft_digits variable", s, "getProposalAfterDigitsVariable",
				"setProposalAfterDigitsVariable", "proposal min text variable"));
		v.add(new PropertyDescriptor("proposal delay", s, "getProposalDelay", "setProposalDelay"));
		v.add(new PropertyDescriptor("proposals unsorted", s, "isProposalsUnsorted", "setProposalsUnsorted"));
		v.add(new PropertyDescriptor("visible proposal count variable", s, "getVisibleProposalCountVariable",
				"setVisibleProposalCountVariable"));
		v.add(new PropertyDescriptor("proposal delay variable", s, "getProposalDelayVariable",
				"setProposalDelayVariable"));
		// The notify-change delay and its variable twin sit apart from the notify change flag
		// declared earlier.
		v.add(new PropertyDescriptor("notify-change delay", s, "getNotifyChangeDelay", "setNotifyChangeDelay"));
		v.add(new PropertyDescriptor("notify-change delay variable", s, "getNotifyChangeDelayVariable",
				"setNotifyChangeDelayVariable"));
		v.add(new PropertyDescriptor("autodecimal variable", s, "getAutodecimalVariable", "setAutodecimalVariable"));
		v.add(new PropertyDescriptor("cursor variable", s, "getCursorVariable", "setCursorVariable"));
		v.add(new PropertyDescriptor("cursor-col variable", s, "getCursorColVariable", "setCursorColVariable"));
		v.add(new PropertyDescriptor("cursor-row variable", s, "getCursorRowVariable", "setCursorRowVariable"));
		v.add(new PropertyDescriptor("max-lines variable", s, "getMaxLinesVariable", "setMaxLinesVariable"));
		v.add(new PropertyDescriptor("max-text variable", s, "getMaxTextVariable", "setMaxTextVariable"));
		v.add(new PropertyDescriptor("max-val variable", s, "getMaxValVariable", "setMaxValVariable"));
		v.add(new PropertyDescriptor("min-val variable", s, "getMinValVariable", "setMinValVariable"));
		v.add(new PropertyDescriptor("selection-text variable", s, "getSelectionTextVariable",
				"setSelectionTextVariable"));
		v.add(new PropertyDescriptor("selection-start variable", s, "getSelectionStartVariable",
				"setSelectionStartVariable"));
		v.add(new PropertyDescriptor("selection-start-row variable", s, "getSelectionStartRowVariable",
				"setSelectionStartRowVariable"));
		v.add(new PropertyDescriptor("selection-start-col variable", s, "getSelectionStartColVariable",
				"setSelectionStartColVariable"));
		// These entries cover a bitmap and a trailing bitmap, each with number, disabled, hint and
		// rollover settings plus variable twins. Bitmap and bitmap-width have no trailing
		// counterpart, and bitmap alone has no variable twin.
		v.add(new PropertyDescriptor("bitmap", s, "getBitmap", "setBitmap"));
		v.add(new PropertyDescriptor("bitmap-number", s, "getBitmapNumber", "setBitmapNumber"));
		v.add(new PropertyDescriptor("bitmap-number variable", s, "getBitmapNumberVariable", "setBitmapNumberVariable"));
		v.add(new PropertyDescriptor("bitmap-disabled", s, "getBitmapDisabled", "setBitmapDisabled"));
		v.add(new PropertyDescriptor("bitmap-disabled variable", s, "getBitmapDisabledVariable",
				"setBitmapDisabledVariable"));
		v.add(new PropertyDescriptor("bitmap-width", s, "getBitmapWidth", "setBitmapWidth"));
		v.add(new PropertyDescriptor("bitmap-width variable", s, "getBitmapWidthVariable", "setBitmapWidthVariable"));
		// Only the trailing number and trailing disabled pairs use the extended descriptor, whose
		// fifth string repeats the name in hyphenated form.
		v.add(new PropertyDescriptorExt("bitmap trailing number", s, "getBitmapTrailingNumber",
				"setBitmapTrailingNumber", "bitmap-trailing-number"));
		v.add(new PropertyDescriptorExt("bitmap trailing number variable", s, "getBitmapTrailingNumberVariable",
				"setBitmapTrailingNumberVariable", "bitmap-trailing-number variable"));
		v.add(new PropertyDescriptorExt("bitmap trailing disabled", s, "getBitmapTrailingDisabled",
				"setBitmapTrailingDisabled", "bitmap-trailing-disabled"));
		v.add(new PropertyDescriptorExt("bitmap trailing disabled variable", s, "getBitmapTrailingDisabledVariable",
				"setBitmapTrailingDisabledVariable", "bitmap-trailing-disabled variable"));
		v.add(new PropertyDescriptor("bitmap-hint", s, "getBitmapHint", "setBitmapHint"));
		v.add(new PropertyDescriptor("bitmap-hint variable", s, "getBitmapHintVariable", "setBitmapHintVariable"));
		v.add(new PropertyDescriptor("bitmap-trailing-hint", s, "getBitmapTrailingHint", "setBitmapTrailingHint"));
		v.add(new PropertyDescriptor("bitmap-trailing-hint variable", s, "getBitmapTrailingHintVariable",
				"setBitmapTrailingHintVariable"));
		v.add(new PropertyDescriptor("bitmap-rollover", s, "getBitmapRollover", "setBitmapRollover"));
		v.add(new PropertyDescriptor("bitmap-rollover variable", s, "getBitmapRolloverVariable",
				"setBitmapRolloverVariable"));
		v.add(new PropertyDescriptor("bitmap-trailing-rollover", s, "getBitmapTrailingRollover",
				"setBitmapTrailingRollover"));
		v.add(new PropertyDescriptor("bitmap-trailing-rollover variable", s, "getBitmapTrailingRolloverVariable",
				"setBitmapTrailingRolloverVariable"));
		// Spin-down, spin-up, bitmap-click and bitmap double-click messages are described as
		// get/set properties, each event with its own accessor pair.
		v.add(new PropertyDescriptor("msg-spin-down event", s, "getMsgSpinDownEv", "setMsgSpinDownEv"));
		v.add(new PropertyDescriptor("msg-spin-up event", s, "getMsgSpinUpEv", "setMsgSpinUpEv"));
		v.add(new PropertyDescriptor("msg-bitmap-clicked event", s, "getMsgBitmapClickedEv", "setMsgBitmapClickedEv"));
		v.add(
				new PropertyDescriptor("msg-bitmap-dblclick event", s, "getMsgBitmapDblclickEv", "setMsgBitmapDblclickEv"));
		v.add(new PropertyDescriptor("ntf-changed event", s, "getNtfChangedEv", "setNtfChangedEv"));
		v.add(new PropertyDescriptor("ntf-changed exception", s, "getNtfChangedEx", "setNtfChangedEx"));
		// Spell-checking and text-wrapping are value properties with variable twins, whereas
		// no-wrap is a flag read through isNoWrap with no twin.
		v.add(new PropertyDescriptor("spell-checking", s, "getSpellChecking", "setSpellChecking"));
		v.add(new PropertyDescriptor("spell-checking variable", s, "getSpellCheckingVariable",
				"setSpellCheckingVariable"));
		v.add(new PropertyDescriptor("text-wrapping", s, "getTextWrapping", "setTextWrapping"));
		v.add(new PropertyDescriptor("text-wrapping variable", s, "getTextWrappingVariable", "setTextWrappingVariable"));
		v.add(new PropertyDescriptor("no-wrap", s, "isNoWrap", "setNoWrap"));
		// Proposal filter type is kept apart from the other proposal settings and is the last
		// property added, together with its variable twin.
		v.add(new PropertyDescriptor("proposal filter type", s, "getProposalFilterType", "setProposalFilterType"));
		v.add(new PropertyDescriptor("proposal filter type variable", s, "getProposalFilterTypeVariable",
				"setProposalFilterTypeVariable"));
	}
}
