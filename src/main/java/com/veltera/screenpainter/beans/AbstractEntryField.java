package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.EntryFieldAction;
import com.veltera.screenpainter.beans.types.EntryFieldFormatType;
import com.veltera.screenpainter.beans.types.EntryFieldStyle;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.HAlignmentExt;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ItemSetting;
import com.veltera.screenpainter.beans.types.ItemSettingList;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.ProposalFilterType;
import com.veltera.screenpainter.beans.types.TextOrientation;
import com.veltera.screenpainter.beans.types.TextWrapping;
import com.veltera.screenpainter.beans.types.ValidationOpts;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 * The abstract implementation for entry field controls. <br>
 * It holds the entry field properties, generates the screen section,
 * procedure division and paragraph code for them and loads them back
 * from the COBOL source.
 */
public abstract class AbstractEntryField extends AbstractTextInputField {

	/**
	 * Default height insets used to compute control visual height 
	 */
	private static final int DEFAULT_HEIGHT_INSETS = 6;

	/**
	 * The height delta for the vertical scroll bar style
	 */
	private static final int DEFAULT_SCROLLBAR_INSETS = 3;

	/**
	 * Default width insets used to compute control visual width 
	 */
	private static final int DEFAULT_WIDTH_INSETS = 10;

	/** 
	 * the width deltas for vertical scrollbar
	 */
	private static final int DEFAULT_VSCROLLBAR_WIDTH = 15;

	/**
	 * the width deltas for spinners
	 */
	private static final int DEFAULT_SPINNER_WIDTH = 15;

	private static final long serialVersionUID = 1L;
	private boolean noWrap;

	private boolean auto;
	private boolean noAutosel;

	private boolean notifyChange; // notify-change
	private boolean numeric;
	private boolean readOnly;
	private boolean secure;

	private boolean useReturn;
	private boolean useTab;

	private boolean required;

	private boolean valueMultiple;
	private int autodecimal;
	private int cursor;
	private int cursorRow;
	private int cursorCol;

	private int maxLines;
	private int maxText;

	private int minVal;
	private int maxVal;

	private int selectionStart;
	private int selectionStartRow;
	private int selectionStartCol;

	private EntryFieldFormatType formatType;
	private EntryFieldAction action;

	private String value;
	private String valueVar;

	private String selectionText;
	private String formatString;

	private String autodecimalVar;
	private String cursorVar;
	private String cursorColVar;
	private String cursorRowVar;
	private String maxLinesVar;
	private String maxTextVar;
	private String minValVar;
	private String maxValVar;
	private String valuePicture;
	private String visibleProposalCountVar;
	private String proposalDelayVar;
	private String selectionStartVar;
	private String selectionTextVar;
	private String selectionStartRowVar;
	private String selectionStartColVar;

	private String msgSpinDownEv;
	private String msgSpinUpEv;

	private String ntfChangedEv;

	private String ntfChangedEx;

	private String formatPicture;
	private String fillChar;

	private ValidationOpts validationOpts;

	private String validationOptsVar;
	private String validationErrmsg;

	private String validationErrmsgVar;
	private String validationRegexp;

	private String validationRegexpVar;
	private EntryFieldStyle style;
	private HAlignment alignment;
	private BorderStyle border;
	private CaseStyle caseStyle;
	private ItemSettingList proposal;
	private TextOrientation textOrientation;
	private int visibleProposalCount = 5;
	private int proposalDelay = 500;
	private boolean proposalsUnsorted;
	private int proposalMinText = 1;
	private String proposalMinTextVar;

	private String placeholder;

	private String placeholderVar;

	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;

	private String borderColorVar;

	private ImageType image;

	private int bitmapWidth;

	private int bitmapNumber;

	private int bitmapTrailingNumber;

	private int bitmapDisabled;

	private int bitmapTrailingDisabled;

	private String bitmapWidthVar;

	private String bitmapNumberVar;

	private String bitmapTrailingNumberVar;

	private String bitmapDisabledVar;

	private String bitmapTrailingDisabledVar;

	private String msgBitmapClickedEv;

	private String msgBitmapDblclickEv;

	private String spellChecking;

	private String spellCheckingVar;

	private String bitmapHint;

	private String bitmapHintVar;

	private String bitmapTrailingHint;

	private String bitmapTrailingHintVar;

	private int bitmapRollover;

	private String bitmapRolloverVar;

	private int bitmapTrailingRollover;

	private String bitmapTrailingRolloverVar;

	private int notifyChangeDelay;

	private String notifyChangeDelayVar;

	private BorderWidths borderWidths;

	private BorderWidths marginWidth;

	private String marginWidthVar;

	private String borderWidthsVar;

	private String inputFilter;

	private String inputFilterVar;

	private TextWrapping textWrapping;

	private String textWrappingVar;

	private ProposalFilterType proposalFilterType;

	private String proposalFilterTypeVar;


	/** 
	 * Class constructor. The <b>owner</b> is passed to the superclass. <br>
	 * @param owner the owner component
	 */
	public AbstractEntryField(Component owner) {
		super(owner);
	}




	/**
	 * Turns a size in font units into pixels. The base is the font height times the scale, plus 6
	 * unless the border is no-box (2), plus 3 for vscroll-bar (3). For example, a 16 px font at
	 * scale 1 with a boxed border and vscroll-bar style gives 16 + 6 + 3 = 25.
	 */
	@Override
	public int getControlHeight(float fontHeightScale) {
		int h = (int) (metrics.getHeight() * fontHeightScale);
		if (border.getValue() != BorderStyle.NO_BOX)
			h += AbstractEntryField.DEFAULT_HEIGHT_INSETS;
		if (style.getValue() == EntryFieldStyle.VSCROLL_BAR) {
			h += AbstractEntryField.DEFAULT_SCROLLBAR_INSETS;
		}
		return h;
	}

	/**
	 * The width is the font width times the size, plus 10, plus 15 for vscroll-bar (3) or for
	 * spinner (4). For example, 8 × 15 + 10 = 130 for a single-line field.
	 */
	@Override
	public int getControlWidth(float widthOfSizeMetrics) {
		int w = (int) (fontWidth * widthOfSizeMetrics);
		w += AbstractEntryField.DEFAULT_WIDTH_INSETS;
		if (style.getValue() == EntryFieldStyle.VSCROLL_BAR) {
			w += AbstractEntryField.DEFAULT_VSCROLLBAR_WIDTH;
		} else	if (style.getValue() == EntryFieldStyle.SPINNER) {
			w += AbstractEntryField.DEFAULT_SPINNER_WIDTH;
		}
		return w;
	}


	/**
	 * Inverse of getControlHeight(float). It must subtract the same insets under the same
	 * conditions so that a round trip returns the original scale. For example, (25 − 6 − 3) / 16 =
	 * 1.0.
	 */
	@Override
	public float getControlHeight(int controlHeight) {
		int h = controlHeight;
		if (border.getValue() != BorderStyle.NO_BOX)
			h -= AbstractEntryField.DEFAULT_HEIGHT_INSETS;
		if (style.getValue() == EntryFieldStyle.VSCROLL_BAR) {
			h -= AbstractEntryField.DEFAULT_SCROLLBAR_INSETS;
		}

		return (float) h / metrics.getHeight();
	}

	/**
	 * Inverse of getControlWidth(float), with the same insets. For example, (130 − 10) / 8 = 15.0.
	 */
	@Override
	public float getControlWidth(int controlWidth) {
		int w = controlWidth;
		w -= AbstractEntryField.DEFAULT_WIDTH_INSETS;
		if (style.getValue() == EntryFieldStyle.VSCROLL_BAR) {
			w -= AbstractEntryField.DEFAULT_VSCROLLBAR_WIDTH;
		} else	if (style.getValue() == EntryFieldStyle.SPINNER) {
			w -= AbstractEntryField.DEFAULT_SPINNER_WIDTH;
		}
		return (float) w / fontWidth;
	}

	/**
	 * Sets up the defaults: size 15, 2 lines, a 3-D border (0), and a fresh instance of every
	 * typed property. This keeps style, border, alignment and the other fields non-null for the
	 * sizing and code generation methods.
	 */
	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		setSize(15.0F);
		setLines(2.0F);
		setValidationOpts(new ValidationOpts());
		setProposal(new ItemSettingList());
		setFormatType(new EntryFieldFormatType());
		setStyle(new EntryFieldStyle());
		setAlignment(new HAlignment());
		setCase(new CaseStyle());
		setBorder(new BorderStyle(BorderStyle._3_D));
		setAction(new EntryFieldAction());
		setTextOrientation(new TextOrientation());	
		setBorderWidths(BorderWidths.DEFAULT);
		setTextWrapping(new TextWrapping());
		setProposalFilterType(new ProposalFilterType());
	}

	@Override
	public boolean isUserWhite() {
		return true;
	}

	public EntryFieldStyle getStyle() {
		return style;
	}

	/**
	 * Sets the entry field style.
	 * @param style the value to set
	 * @see #getStyle()
	 */
	public void setStyle(EntryFieldStyle style) {
		this.style = style;
		this.updateSize();
		this.updateLines();
	}
	/**
	 * Gets the format picture.
	 * @return the format picture
	 * @see #setFormatPicture(String)
	 */
	public String getFormatPicture() {
		return formatPicture;
	}

	/**
	 * Sets the format picture.
	 * @param formatPicture the picture to set
	 * @see #getFormatPicture()
	 */
	public void setFormatPicture(String formatPicture) {
		this.formatPicture = formatPicture;
	}
	/**
	 * Sets the value picture.
	 * @param valuePicture the value picture to set
	 * @see #getValuePicture()
	 */
	public void setValuePicture(String valuePicture) {
		this.valuePicture = valuePicture;
	}
	/**
	 * Gets the value picture.
	 * @return the value picture
	 * @see #setValuePicture(String)
	 */
	public String getValuePicture() {
		return valuePicture;
	}
	/**
	 * Sets the border style.
	 * @param border the border to set
	 * @see #getBorder()
	 */
	public void setBorder(BorderStyle border) {
		this.border = border;
		this.updateLines();
	}
	/**
	 * Gets the visible proposal count variable.
	 * @return the item name
	 * @see #setVisibleProposalCountVariable(String)
	 */
	public String getVisibleProposalCountVariable() {
		return visibleProposalCountVar;
	}
	/**
	 * Sets the visible proposal count variable.
	 * @param visibleProposalCountVar the item name to set
	 * @see #getVisibleProposalCountVariable()
	 */
	public void setVisibleProposalCountVariable(String visibleProposalCountVar) {
		this.visibleProposalCountVar = visibleProposalCountVar;
	}
	/**
	 * Sets the image type.
	 * @param image the image to set
	 * @see #getBitmap()
	 */
	public void setBitmap(ImageType image) {
		this.image  = image;
	}
	/**
	 * Gets the image type.
	 * @return the bitmap
	 * @see #setBitmap(ImageType)
	 */
	public ImageType getBitmap() {
		return image;
	}
	/**
	 * Gets the bitmap number.
	 * @return the number
	 * @see #setBitmapNumber(int)
	 */
	public int getBitmapNumber() {
		return bitmapNumber;
	}
	/**
	 * Sets the bitmap number.
	 * @param bitmapNumber the number to set
	 * @see #getBitmapNumber()
	 */
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber  = bitmapNumber;
	}
	/**
	 * Gets the bitmap width.
	 * @return the width
	 * @see #setBitmapWidth(int)
	 */
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	/**
	 * Sets the bitmap width.
	 * @param bitmapWidth the width to set
	 * @see #getBitmapWidth()
	 */
	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;	
	}
	/**
	 * Gets the bitmap trailing number.
	 * @return the trailing number
	 * @see #setBitmapTrailingNumber(int)
	 */
	public int getBitmapTrailingNumber() {
		return bitmapTrailingNumber;
	}
	/**
	 * Sets the bitmap trailing number.
	 * @param bitmapTrailingNumber the number to set
	 * @see #getBitmapTrailingNumber()
	 */
	public void setBitmapTrailingNumber(int bitmapTrailingNumber) {
		this.bitmapTrailingNumber  = bitmapTrailingNumber;
	}
	/**
	 * Gets the bitmap number variable.
	 * @return the item name
	 * @see #setBitmapNumberVariable(String)
	 */
	public String getBitmapNumberVariable() {
		return bitmapNumberVar;
	}
	/**
	 * Sets the bitmap number variable.
	 * @param bitmapNumberVar  the item name to set
	 * @see #getBitmapNumberVariable()
	 */
	public void setBitmapNumberVariable(String bitmapNumberVar) {
		this.bitmapNumberVar  = bitmapNumberVar;
	}
	/**
	 * Gets the bitmap width variable.
	 * @return the item name
	 * @see #setBitmapWidthVariable(String)
	 */
	public String getBitmapWidthVariable() {
		return bitmapWidthVar;
	}
	/**
	 * Sets the bitmap width variable.
	 * @param bitmapWidthVar  the item name to set
	 * @see #getBitmapWidthVariable()
	 */
	public void setBitmapWidthVariable(String bitmapWidthVar) {
		this.bitmapWidthVar  = bitmapWidthVar;
	}
	/**
	 * Gets the bitmap hint.
	 * @return the bitmap hint
	 * @see #setBitmapHint(String)
	 */
	public String getBitmapHint() {
		return bitmapHint;
	}
	/**
	 * Sets the bitmap hint.
	 * @param bitmapHint  the hint to set
	 * @see #getBitmapHint()
	 */
	public void setBitmapHint(String bitmapHint) {
		this.bitmapHint  = bitmapHint;
	}
	/**
	 * Gets the bitmap hint variable.
	 * @return the item name
	 * @see #setBitmapHintVariable(String)
	 */
	public String getBitmapHintVariable() {
		return bitmapHintVar;
	}
	/**
	 * Sets the bitmap hint variable.
	 * @param bitmapHintVar  the item name to set
	 * @see #getBitmapHintVariable()
	 */
	public void setBitmapHintVariable(String bitmapHintVar) {
		this.bitmapHintVar  = bitmapHintVar;
	}
	/**
	 * Gets the bitmap trailing hint.
	 * @return the trailing hint
	 * @see #setBitmapTrailingHint(String)
	 */
	public String getBitmapTrailingHint() {
		return bitmapTrailingHint;
	}
	/**
	 * Sets the bitmap trailing hint.
	 * @param bitmapTrailingHint  the hint to set
	 * @see #getBitmapTrailingHint()
	 */
	public void setBitmapTrailingHint(String bitmapTrailingHint) {
		this.bitmapTrailingHint  = bitmapTrailingHint;
	}
	/**
	 * Gets the bitmap trailing hint variable.
	 * @return the item name
	 * @see #setBitmapTrailingHintVariable(String)
	 */
	public String getBitmapTrailingHintVariable() {
		return bitmapTrailingHintVar;
	}
	/**
	 * Sets the bitmap trailing hint variable.
	 * @param bitmapTrailingHintVar  the item name to set
	 * @see #getBitmapTrailingHintVariable()
	 */
	public void setBitmapTrailingHintVariable(String bitmapTrailingHintVar) {
		this.bitmapTrailingHintVar  = bitmapTrailingHintVar;
	}
	/**
	 * Gets the bitmap rollover.
	 * @return the rollover
	 * @see #setBitmapRollover(int)
	 */
	public int getBitmapRollover() {
		return bitmapRollover;
	}
	/**
	 * Sets the bitmap rollover.
	 * @param bitmapRollover  the rollover to set
	 * @see #getBitmapRollover()
	 */
	public void setBitmapRollover(int bitmapRollover) {
		this.bitmapRollover  = bitmapRollover;
	}
	/**
	 * Gets the bitmap rollover variable.
	 * @return the item name
	 * @see #setBitmapRolloverVariable(String)
	 */
	public String getBitmapRolloverVariable() {
		return bitmapRolloverVar;
	}
	/**
	 * Sets the bitmap rollover variable.
	 * @param bitmapRolloverVar  the item name to set
	 * @see #getBitmapRolloverVariable()
	 */
	public void setBitmapRolloverVariable(String bitmapRolloverVar) {
		this.bitmapRolloverVar  = bitmapRolloverVar;
	}
	/**
	 * Gets the bitmap trailing rollover.
	 * @return the trailing rollover
	 * @see #setBitmapTrailingRollover(int)
	 */
	public int getBitmapTrailingRollover() {
		return bitmapTrailingRollover;
	}
	/**
	 * Sets the bitmap trailing rollover.
	 * @param bitmapTrailingRollover  the rollover to set
	 * @see #getBitmapTrailingRollover()
	 */
	public void setBitmapTrailingRollover(int bitmapTrailingRollover) {
		this.bitmapTrailingRollover  = bitmapTrailingRollover;
	}
	/**
	 * Gets the bitmap trailing rollover variable.
	 * @return the item name
	 * @see #setBitmapTrailingRolloverVariable(String)
	 */
	public String getBitmapTrailingRolloverVariable() {
		return bitmapTrailingRolloverVar;
	}
	/**
	 * Sets the bitmap trailing rollover variable.
	 * @param bitmapTrailingRolloverVar  the item name to set
	 * @see #getBitmapTrailingRolloverVariable()
	 */
	public void setBitmapTrailingRolloverVariable(String bitmapTrailingRolloverVar) {
		this.bitmapTrailingRolloverVar  = bitmapTrailingRolloverVar;
	}
	/**
	 * Gets the bitmap trailing number variable.
	 * @return the item name
	 * @see #setBitmapTrailingNumberVariable(String)
	 */
	public String getBitmapTrailingNumberVariable() {
		return bitmapTrailingNumberVar;
	}
	/**
	 * Sets the bitmap trailing number variable.
	 * @param bitmapTrailingNumberVar  the item name to set
	 * @see #getBitmapTrailingNumberVariable()
	 */
	public void setBitmapTrailingNumberVariable(String bitmapTrailingNumberVar) {
		this.bitmapTrailingNumberVar  = bitmapTrailingNumberVar;
	}
	/**
	 * Gets the bitmap disabled.
	 * @return the disabled number
	 * @see #setBitmapDisabled(int)
	 */
	public int getBitmapDisabled() {
		return bitmapDisabled;
	}
	/**
	 * Sets the bitmap disabled.
	 * @param bitmapDisabled  the bitmap disabled to set
	 * @see #getBitmapDisabled()
	 */
	public void setBitmapDisabled(int bitmapDisabled) {
		this.bitmapDisabled  = bitmapDisabled;
	}
	/**
	 * Gets the bitmap trailing disabled.
	 * @return the trailing disabled number
	 * @see #setBitmapTrailingDisabled(int)
	 */
	public int getBitmapTrailingDisabled() {
		return bitmapTrailingDisabled;
	}
	/**
	 * Sets the bitmap trailing disabled.
	 * @param bitmapTrailingDisabled  the bitmap trailing disabled to set
	 * @see #getBitmapTrailingDisabled()
	 */
	public void setBitmapTrailingDisabled(int bitmapTrailingDisabled) {
		this.bitmapTrailingDisabled  = bitmapTrailingDisabled;
	}
	/**
	 * Gets the bitmap disabled variable.
	 * @return the item name
	 * @see #setBitmapDisabledVariable(String)
	 */
	public String getBitmapDisabledVariable() {
		return bitmapDisabledVar;
	}
	/**
	 * Sets the bitmap disabled variable.
	 * @param bitmapDisabledVar  the item name to set
	 * @see #getBitmapDisabledVariable()
	 */
	public void setBitmapDisabledVariable(String bitmapDisabledVar) {
		this.bitmapDisabledVar  = bitmapDisabledVar;
	}
	/**
	 * Gets the bitmap trailing disabled variable.
	 * @return the item name
	 * @see #setBitmapTrailingDisabledVariable(String)
	 */
	public String getBitmapTrailingDisabledVariable() {
		return bitmapTrailingDisabledVar;
	}
	/**
	 * Sets the bitmap trailing disabled variable.
	 * @param bitmapTrailingDisabledVar  the item name to set
	 * @see #getBitmapTrailingDisabledVariable()
	 */
	public void setBitmapTrailingDisabledVariable(
			String bitmapTrailingDisabledVar) {
		this.bitmapTrailingDisabledVar  = bitmapTrailingDisabledVar;
	}
	/**
	 * Gets the bitmap clicked event.
	 * @return the bitmap clicked event
	 * @see #setMsgBitmapClickedEv(String)
	 */
	public String getMsgBitmapClickedEv() {
		return msgBitmapClickedEv;
	}
	/**
	 * Sets the bitmap clicked event.
	 * @param bitmapClickedEv the event to set
	 * @see #getMsgBitmapClickedEv()
	 */
	public void setMsgBitmapClickedEv(String bitmapClickedEv) {
		this.msgBitmapClickedEv  = bitmapClickedEv;
	}
	/**
	 * Gets the bitmap double click event.
	 * @return the bitmap double click event
	 * @see #setMsgBitmapDblclickEv(String)
	 */
	public String getMsgBitmapDblclickEv() {
		return msgBitmapDblclickEv;
	}
	/**
	 * Sets the bitmap double click event.
	 * @param msgBitmapDblclickEv the event to set
	 * @see #getMsgBitmapDblclickEv()
	 */
	public void setMsgBitmapDblclickEv(String msgBitmapDblclickEv) {
		this.msgBitmapDblclickEv  = msgBitmapDblclickEv;
	}

	/**
	 * Gets the proposal delay variable.
	 * @return the item name
	 * @see #setProposalDelayVariable(String)
	 */
	public String getProposalDelayVariable() {
		return proposalDelayVar;
	}
	/**
	 * Sets the proposal delay variable.
	 * @param proposalDelayVar the item name to set
	 * @see #getProposalDelayVariable()
	 */
	public void setProposalDelayVariable(String proposalDelayVar) {
		this.proposalDelayVar = proposalDelayVar;
	}
	/**
	 * Gets all the proposals settings.
	 * @return the proposal
	 * @see #setProposal( ItemSettingList)
	 */
	public ItemSettingList getProposal() {
		return proposal;
	}
	/**
	 * Always returns <code>true</code>: events are managed on the toolbar.
	 */
	@Override
	public boolean mustManageGotoEventOnToolbar() {
		return true;
	}
	/**
	 * Sets the proposal setting list.
	 * @param proposal the proposal to set
	 * @see #getProposal()
	 */ 
	public void setProposal(ItemToAddSettingList proposal) {
		ItemSettingList list = new ItemSettingList();
		list.setSettings(proposal.getSettings());
		setProposal(list);
	}
	/**
	 * Sets the proposal setting list.
	 * @param proposal the proposal to set
	 * @see #getProposal()
	 */
	public void setProposal(ItemSettingList proposal) {
		this.proposal = proposal;

	}
	/**
	 *Gets the visible proposal count.
	 * @return the proposal count
	 * @see #setVisibleProposalCount(int)
	 */
	public int getVisibleProposalCount() {
		return visibleProposalCount;
	}
	/**
	 * Sets the visible proposal count.
	 * @param visibleProposalCount the count to set
	 * @see #getVisibleProposalCount()
	 */
	public void setVisibleProposalCount(int visibleProposalCount) {
		this.visibleProposalCount = visibleProposalCount;
	}
	/**
	 * Gets the proposal delay.
	 * @return the delay
	 * @see #setProposalDelay(int)
	 */
	public int getProposalDelay() {
		return proposalDelay;
	}
	/**
	 * Sets the proposal delay.
	 * @param proposalDelay the delay to set
	 * @see #getProposalDelay()
	 */
	public void setProposalDelay(int proposalDelay) {
		this.proposalDelay = proposalDelay;
	}

	/** 
	 * Gets the proposal after characters.
	 * @return the min text
	 * @see #setProposalAfterDigits(int)
	 */
	public int getProposalAfterDigits() {
		return proposalMinText;
	}

	/**
	 * Sets the proposal after characters.
	 * @param proposalMinText
	 * @see #getProposalAfterDigits()
	 */
	public void setProposalAfterDigits(int proposalMinText) {
		this.proposalMinText = proposalMinText;
	}
	/**
	 * Gets the proposal min text variable.
	 * @return the min text variable
	 * @see #setProposalAfterDigitsVariable(String)
	 */
	public String getProposalAfterDigitsVariable() {
		return proposalMinTextVar;
	}
	/**
	 * Sets the proposal min text variable.
	 * @param proposalMinTextVar
	 * @see #getProposalAfterDigitsVariable()
	 */
	public void setProposalAfterDigitsVariable(String proposalMinTextVar) {
		this.proposalMinTextVar = proposalMinTextVar;
	}
	/**
	 * Whether the proposals are sorted alphabetically before being shown to the user.
	 * @return <code>true</code> if the proposals are not sorted
	 */
	public boolean isProposalsUnsorted() {
		return proposalsUnsorted;
	}

	/**
	 *  Sets whether the proposals are sorted alphabetically before being shown to the user.
	 * @param proposalsUnsorted <code>true</code> if the proposals must not be sorted
	 */   
	public void setProposalsUnsorted(boolean proposalsUnsorted) {
		this.proposalsUnsorted = proposalsUnsorted;
	}
	public BorderStyle getBorder() {
		return border;
	}
	/**
	 * Gets the case style.
	 * @return the case style
	 * @see #setCase(CaseStyle)
	 */
	public CaseStyle getCase() {
		return caseStyle;
	}

	/**
	 * Sets the case style.
	 * @param caseStyle the case style to set
	 * @see #getCase()
	 */
	public void setCase(CaseStyle caseStyle) {
		this.caseStyle = caseStyle;
	}


	/**
	 * Sets the border style to 3D when <code>b</code> is true.
	 */
	public void set3D(boolean b) {
		// Passing false leaves the border unchanged; the same holds for the other boolean style
		// setters below.
		if (b)
			setBorder(new BorderStyle(BorderStyle._3_D));
	}
	/**
	 * Checks if it has 3D border.
	 * @return whether it has the 3D border
	 */
	public boolean is3D() {
		return border.getValue() == BorderStyle._3_D;
	}
	/**
	 * Enables/disables automatic tab.
	 */
	public void setAuto(boolean b) {
		this.auto = b;
	}
	/**
	 * Checks if it has automatic tab.
	 * @return whether it has automatic tab
	 */
	public boolean isAuto() {
		return auto;
	}
	/**
	 * Sets the border style to &quot;boxed&quot;.
	 *  @see AbstractEntryField#setBorder(BorderStyle)
	 */
	public void setBoxed(boolean b) {
		if (b)
			setBorder(new BorderStyle(BorderStyle.BOXED));
	}
	/**
	 * Checks if the border is &quot;boxed&quot;.
	 * @return whether it has &quot;boxed&quot; border
	 *  @see AbstractEntryField#setBoxed(boolean)
	 */
	public boolean isBoxed() {
		return border.getValue() == BorderStyle.BOXED;
	}
	/**
	 * Sets the alignment to &quot;center&quot;.
	 */
	public void setCenter(boolean b) {
		if (b)
			setAlignment(new HAlignment(HAlignment.CENTER));
	}


	/**
	 * Checks if the alignment is &quot;center&quot;.
	 * @return whether the alignment is &quot;center&quot;
	 *  @see AbstractEntryField#setCenter(boolean)
	 */
	public boolean isCenter() {
		return alignment.getValue() == HAlignment.CENTER;
	}
	/**
	 * Sets the case style to &quot;lower&quot;.
	 */
	public void setLower(boolean b) {
		if (b)
			setCase(new CaseStyle(CaseStyle.LOWER));
	}
	/**
	 * Checks if the case is &quot;lower&quot;.
	 * @return whether the case is &quot;lower&quot;
	 *  @see AbstractEntryField#setLower(boolean)
	 */
	public boolean isLower() {
		return caseStyle.getValue() == CaseStyle.LOWER;
	}
	/**
	 * Sets the alignment to &quot;left&quot;.
	 */
	public void setLeft(boolean b) {
		if (b)
			setAlignment(new HAlignment(HAlignment.LEFT));
	}


	public HAlignment getAlignment() {
		return alignment;
	}

	/**
	 * Sets the alignment; an alignment of value 4 is replaced by the default one.
	 * @param alignment the alignment to set
	 * @see #getAlignment()
	 */
	public void setAlignment(HAlignment alignment) {
		// Alignment 4 is replaced by a default HAlignment. A null alignment is stored as is, which
		// would make isCenter, isLeft and isRight throw.
		if (alignment != null		 && 
				alignment.getValue() == HAlignmentExt.HTML)
			this.alignment = new HAlignment();
		else
			this.alignment = alignment;
	}    


	/**
	 * Checks if the alignment is &quot;left&quot;.
	 * @return whether the alignment is &quot;left&quot;
	 *  @see AbstractEntryField#setLeft(boolean)
	 */
	public boolean isLeft() {
		return alignment.getValue() == HAlignment.LEFT;
	}
	/**
	 * Sets the entry style to &quot;multiline&quot;.
	 * @param b
	 */
	public void setMultiline(boolean b) {
		if (b)
			setStyle(new EntryFieldStyle(EntryFieldStyle.MULTILINE));
	}
	/**
	 * Checks if the entry style is &quot;multiline&quot;.
	 * @return whether the entry style is &quot;multiline&quot;
	 *  @see AbstractEntryField#setMultiline(boolean)
	 */
	public boolean isMultiline() {
		return style.getValue() == EntryFieldStyle.MULTILINE;
	}
	/**
	 * Sets the case style to &quot;upper&quot;.
	 */
	public void setUpper(boolean b) {
		if (b)
			setCase(new CaseStyle(CaseStyle.UPPER));
	}
	/**
	 * Checks if  the case is &quot;upper&quot;.
	 * @return whether the case is &quot;upper&quot;
	 *  @see AbstractEntryField#setUpper(boolean)
	 */
	public boolean isUpper() {
		return caseStyle.getValue() == CaseStyle.UPPER;
	}
	/**
	 * Sets whether not to auto select contents.
	 * @param noAutosel whether not to auto select contents.
	 */
	public void setNoAutosel(boolean noAutosel) {
		this.noAutosel = noAutosel;
	}
	/**
	 * Checks if it will not auto select contents
	 * @return whether it will not auto select contents
	 * @see AbstractEntryField#setNoAutosel(boolean)
	 */
	public boolean isNoAutosel() {
		return noAutosel;
	}
	/**
	 * Sets the border style to &quot;no-box&quot;.
	 *  @see AbstractEntryField#setBorder(BorderStyle)
	 */
	public void setNoBox(boolean b) {
		if (b)
			setBorder(new BorderStyle(BorderStyle.NO_BOX));
	}
	/**
	 * Checks if the border is &quot;no-box&quot;.
	 * @return whether it has &quot;no-box&quot; border
	 *  @see AbstractEntryField#setNoBox(boolean)
	 */
	public boolean isNoBox() {
		return border.getValue() == BorderStyle.NO_BOX;
	}

	/**
	 * Sets whether it must raise a <code>ntf-changed</code> event each time after input.
	 * @param notifyChange whether it must raise a <code>ntf-changed</code> event each time after input
	 */
	public void setNotifyChange(boolean notifyChange) {
		this.notifyChange = notifyChange;
	}    
	/**
	 * Checks if it raises a <code>ntf-changed</code> event on inputs.
	 * @return whether it raises a <code>ntf-changed</code> event on inputs
	 * @see AbstractEntryField#setNotifyChange(boolean)
	 */
	public boolean isNotifyChange() {
		return notifyChange;
	}
	/**
	 * Sets whether it accepts numeric values only.
	 * @param numeric whether it accepts numeric values only
	 */
	public void setNumeric(boolean numeric) {
		this.numeric = numeric;
	}    
	/**
	 * Checks whether it accepts numeric values only.
	 * @return whether it accepts numeric values only
	 * @see AbstractEntryField#setNumeric(boolean)
	 */
	public boolean isNumeric() {
		return numeric;
	}
	/**
	 * Sets whether it is read only.
	 * @param readOnly whether it is read only
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	/**
	 * Checks  whether it is read only
	 * @return whether it is read only
	 * @see AbstractEntryField#setReadOnly(boolean)
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	/**
	 * Sets the alignment to &quot;right&quot;.
	 */
	public void setRight(boolean b) {
		if (b)
			setAlignment(new HAlignment(HAlignment.RIGHT));
	}
	/**
	 * Checks if the alignment is &quot;right&quot;.
	 * @return whether the alignment is &quot;right&quot;
	 *  @see AbstractEntryField#setRight(boolean)
	 */
	public boolean isRight() {
		return alignment.getValue() == HAlignment.RIGHT;
	}
	/**
	 * Sets whether it must show the more appropriate equivalent of asterisks.
	 * @param secure must show the more appropriate equivalent of asterisks
	 */
	public void setSecure(boolean secure) {
		this.secure = secure;
	}
	/**
	 * Checks whether it must show the more appropriate equivalent of asterisks.
	 * @return whether it must show the more appropriate equivalent of asterisks
	 * @see AbstractEntryField#setSecure(boolean)
	 */
	public boolean isSecure() {
		return secure;
	}

	/**
	 * Sets the entry style to &quot;spinner&quot;.
	 */
	public void setSpinner(boolean b) {
		if (b)
			setStyle(new EntryFieldStyle(EntryFieldStyle.SPINNER));
	}
	/**
	 * Checks if the entry style is &quot;spinner&quot;.
	 * @return whether the entry style is &quot;spinner&quot;
	 */
	public boolean isSpinner() {
		return style.getValue() == EntryFieldStyle.SPINNER;
	}
	/**
	 * Sets whether <code>Enter</code> changes control.
	 * @param useReturn <code>true</code> to change control on <code>Enter</code>
	 */
	public void setUseReturn(boolean useReturn) {
		this.useReturn = useReturn;
	}
	public boolean isUseReturn() {
		return useReturn;
	}

	/**
	 * Sets whether <code>Tab</code>inserts a tab character in text.
	 * @param useTab <code>true</code> to insert a tab character on <code>Tab</code>
	 */
	public void setUseTab(boolean useTab) {
		this.useTab = useTab;
	}
	public boolean isUseTab() {
		return useTab;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
	public boolean isRequired() {
		return required;
	}
	/**
	 * Alias of required; both names read and write the same flag.
	 */
	public void setEmptyCheck(boolean emptyCheck) {
		setRequired(emptyCheck);
	}
	public boolean isEmptyCheck() {
		return isRequired();
	}

	/**
	 * Sets the entry style to &quot;vscroll&quot;.
	 */
	public void setVScroll(boolean b) {
		if (b)
			setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL));
	}
	/**
	 * Checks if the entry style is &quot;vscroll&quot;.
	 * @return whether the entry style is &quot;vscroll&quot;
	 */
	public boolean isVScroll() {
		return style.getValue() == EntryFieldStyle.VSCROLL;
	}

	/**
	 * Sets the entry style to &quot;vscroll-bar&quot;.
	 */
	public void setVScrollBar(boolean b) {
		if (b)
			setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL_BAR));
	}
	/**
	 * Checks if the entry style is &quot;vscroll-bar&quot;.
	 * @return whether the entry style is &quot;vscroll-bar&quot;
	 */
	public boolean isVScrollBar() {
		return style.getValue() == EntryFieldStyle.VSCROLL_BAR;
	}

	/**
	 * Sets the entry style to &quot;singleline&quot;.
	 */
	public void setSingleline(boolean b) {
		if (b)
			setStyle(new EntryFieldStyle(EntryFieldStyle.SIGLELINE));
	}
	/**
	 * Checks if the entry style is &quot;singleline&quot;.
	 * @return whether the entry style is &quot;singleline&quot;
	 */
	public boolean isSingleline() {
		return style.getValue() == EntryFieldStyle.SIGLELINE;
	}
	/**
	 * Sets the number of decimal digits.
	 * @param autodecimal the number of decimal digits
	 */
	public void setAutodecimal(int autodecimal) {
		this.autodecimal = autodecimal;
	}
	/**
	 * Gets the number of decimal digits.
	 * @return the number of decimal digits
	 */
	public int getAutodecimal() {
		return autodecimal;
	}
	/**
	 * Sets the event action id.
	 * @param action the action id
	 * @see EntryFieldAction#getNames()
	 */
	public void setAction(int action) {
		// Values outside the range of action names are ignored and leave the current action
		// unchanged. This reads this.action, so it must not be called before an action has been
		// set.
		if (action >= 0 && action < this.action.getNames().length)
			setAction(new EntryFieldAction(action));
	}
	/**
	 * Sets the event action.
	 * @param action the event action
	 */
	public void setAction(EntryFieldAction action) {
		this.action = action;
	}
	/**
	 * Gets the event action.
	 * @return the event action
	 */
	public EntryFieldAction getAction() {
		return action;
	}
	/**
	 * Sets the cursor position.
	 * @param cursor the cursor position
	 */
	public void setCursor(int cursor) {
		this.cursor = cursor;
	}
	/**
	 * Gets the cursor position.
	 * @return the cursor position
	 */
	public int getCursor() {
		return cursor;
	}
	/**
	 * Sets the cursor row position.
	 * @param cursorRow the cursor row position
	 */
	public void setCursorRow(int cursorRow) {
		this.cursorRow = cursorRow;
	}
	/**
	 * Gets the cursor row position.
	 * @return the cursor row position
	 */
	public int getCursorRow() {
		return cursorRow;
	}
	/**
	 * Sets the cursor column position.
	 * @param cursorCol the cursor column position
	 */
	public void setCursorCol(int cursorCol) {
		this.cursorCol = cursorCol;
	}
	/**
	 * Gets the cursor column position.
	 * @return the cursor column position
	 */
	public int getCursorCol() {
		return cursorCol;
	}
	/**
	 * Sets the minimum value.
	 * @param minVal the minimum value
	 */
	public void setMinVal(int minVal) {
		this.minVal = minVal;
	}
	/**
	 * Gets the minimum value.
	 * @return the minimum value
	 */
	public int getMinVal() {
		return minVal;
	}
	/**
	 * Sets the maximum number of lines.
	 * @param maxLines the maximum number of lines
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}
	/**
	 * Gets the maximum number of lines.
	 * @return the maximum number of lines
	 */
	public int getMaxLines() {
		return maxLines;
	}
	/**
	 * Sets the maximum number of characters.
	 * @param maxText the maximum number of characters
	 */
	public void setMaxText(int maxText) {
		this.maxText = maxText;
	}
	/**
	 * Gets the maximum number of characters.
	 * @return the maximum number of characters
	 */
	public int getMaxText() {
		return maxText;
	}
	/**
	 * Sets the maximum value.
	 * @param maxVal the maximum value
	 */
	public void setMaxVal(int maxVal) {
		this.maxVal = maxVal;
	}
	/**
	 * Gets the maximum value.
	 * @return the maximum value
	 */
	public int getMaxVal() {
		return maxVal;
	}
	/**
	 * Sets the selection start.
	 * @param selectionStart the selection start
	 */
	public void setSelectionStart(int selectionStart) {
		this.selectionStart = selectionStart;
	}
	/**
	 * Gets the selection start.
	 * @return the selection start
	 */
	public int getSelectionStart() {
		return selectionStart;
	}
	/**
	 * Sets the selection start row.
	 * @param selectionStartRow the selection start row
	 */
	public void setSelectionStartRow(int selectionStartRow) {
		this.selectionStartRow = selectionStartRow;
	}
	/**
	 * Gets the selection start row.
	 * @return the selection start row
	 */
	public int getSelectionStartRow() {
		return selectionStartRow;
	}
	/**
	 * Sets the selection start column.
	 * @param selectionStartCol the selection start column
	 */
	public void setSelectionStartCol(int selectionStartCol) {
		this.selectionStartCol = selectionStartCol;
	}
	/**
	 * Gets the selection start column.
	 * @return Returns the selection start column
	 */
	public int getSelectionStartCol() {
		return selectionStartCol;
	}
	/**
	 * Sets the item format type.
	 * @param formatType the format type
	 */
	public void setFormatType(EntryFieldFormatType formatType) {
		this.formatType = formatType;
	}
	/**
	 * Gets the item format type.
	 * @return the format type
	 */
	public EntryFieldFormatType getFormatType() {
		return formatType;
	}
	/**
	 * Sets the auto decimal variable.
	 * @param autodecimalVar the auto decimal variable
	 */
	public void setAutodecimalVariable(String autodecimalVar) {
		this.autodecimalVar = autodecimalVar;
	}
	/**
	 * Gets the auto decimal variable.
	 * @return the auto decimal variable
	 */
	public String getAutodecimalVariable() {
		return autodecimalVar;
	}
	/**
	 * Sets the cursor variable.
	 * @param cursorVar the cursor variable
	 */
	public void setCursorVariable(String cursorVar) {
		this.cursorVar = cursorVar;
	}
	/**
	 * Gets the cursor variable.
	 * @return the cursor variable
	 */
	public String getCursorVariable() {
		return cursorVar;
	}
	/**
	 * Sets the cursor row variable.
	 * @param cursorRowVar the cursor row variable
	 */
	public void setCursorRowVariable(String cursorRowVar) {
		this.cursorRowVar = cursorRowVar;
	}
	/**
	 * Checks if the entry style is &quot;auto-spin&quot;.
	 * @return whether the entry style is &quot;auto-spin&quot;
	 */
	public boolean isAutoSpin() {
		return style.getValue() == EntryFieldStyle.AUTO_SPIN;
	}
	/**
	 * Sets the entry style to &quot;auto-spin&quot;.
	 */
	public void setAutoSpin(boolean b) {
		if (b)
			setStyle(new EntryFieldStyle(EntryFieldStyle.AUTO_SPIN));
	}


	/**
	 * Checks if the value is multiple.
	 * @return whether  the value is multiple
	 * @see AbstractEntryField#setValueMultiple(boolean) 
	 */
	public boolean isValueMultiple() {
		return valueMultiple;
	}
	/**
	 * Sets whether the value is multiple.
	 * @param valueMultiple whether the value is multiple
	 */
	public void setValueMultiple(boolean valueMultiple) {
		this.valueMultiple = valueMultiple;
	}   
	/**
	 * Gets the cursor row variable.
	 * @return the cursor row variable
	 */
	public String getCursorRowVariable() {
		return cursorRowVar;
	}
	/**
	 * Sets the cursor column variable.
	 * @param cursorColVar the cursor column variable
	 */
	public void setCursorColVariable(String cursorColVar) {
		this.cursorColVar = cursorColVar;
	}
	/**
	 * Gets the cursor column variable.
	 * @return the cursor column variable
	 */
	public String getCursorColVariable() {
		return cursorColVar;
	}
	/**
	 * Sets the minimum value variable.
	 * @param minValVar the minimum value variable
	 */
	public void setMinValVariable(String minValVar) {
		this.minValVar = minValVar;
	}
	/**
	 * Gets the minimum value variable.
	 * @return the minimum value variable
	 */
	public String getMinValVariable() {
		return minValVar;
	}
	/**
	 * Sets the maximum value variable.
	 * @param maxValVar the maximum value variable
	 */
	public void setMaxValVariable(String maxValVar) {
		this.maxValVar = maxValVar;
	}
	/**
	 * Gets the maximum value variable.
	 * @return the maximum value variable
	 */
	public String getMaxValVariable() {
		return maxValVar;
	}
	/**
	 * Sets the selection start variable.
	 * @param selectionStartVar the selection start variable
	 */
	public void setSelectionStartVariable(String selectionStartVar) {
		this.selectionStartVar = selectionStartVar;
	}
	/**
	 * Gets the selection start variable.
	 * @return the selection start variable
	 */
	public String getSelectionStartVariable() {
		return selectionStartVar;
	}
	/**
	 * Sets the selection start row variable.
	 * @param selectionStartRowVar the selection start row variable
	 */
	public void setSelectionStartRowVariable(String selectionStartRowVar) {
		this.selectionStartRowVar = selectionStartRowVar;
	}
	/**
	 * Gets the selection start row variable.
	 * @return the selection start row variable
	 */
	public String getSelectionStartRowVariable() {
		return selectionStartRowVar;
	}
	/**
	 * Sets the selection start column variable.
	 * @param selectionStartColVar the selection start column variable
	 */
	public void setSelectionStartColVariable(String selectionStartColVar) {
		this.selectionStartColVar = selectionStartColVar;
	}
	/**
	 * Gets the selection start column variable.
	 * @return the selection start column variable
	 */
	public String getSelectionStartColVariable() {
		return selectionStartColVar;
	}
	/**
	 * Sets the maximum lines variable.
	 * @param maxLinesVar the maximum lines variable
	 */
	public void setMaxLinesVariable(String maxLinesVar) {
		this.maxLinesVar = maxLinesVar;
	}
	/**
	 * Gets the maximum lines variable.
	 * @return the maximum lines variable
	 */
	public String getMaxLinesVariable() {
		return maxLinesVar;
	}
	/**
	 * Sets the maximum characters variable.
	 * @param maxTextVar the maximum characters variable
	 */
	public void setMaxTextVariable(String maxTextVar) {
		this.maxTextVar = maxTextVar;
	}
	/**
	 * Gets the maximum characters variable.
	 * @return the maximum characters variable
	 */
	public String getMaxTextVariable() {
		return maxTextVar;
	}
	/**
	 * Sets the selection text.
	 * @param selectionText the selection text
	 */
	public void setSelectionText(String selectionText) {
		this.selectionText = selectionText;
	}
	/**
	 * Gets the selection text.
	 * @return the selection text
	 */
	public String getSelectionText() {
		return selectionText;
	}
	/**
	 * Sets the selection text variable.
	 * @param selectionTextVar the selection text variable
	 */
	public void setSelectionTextVariable(String selectionTextVar) {
		this.selectionTextVar = selectionTextVar;
	}
	/**
	 * Gets the selection text variable.
	 * @return the selection text variable
	 */
	public String getSelectionTextVariable() {
		return selectionTextVar;
	}
	/**
	 * Sets the fill character.
	 * @param fillChar the fill character
	 */
	public void setFillChar(String fillChar) {
		this.fillChar = fillChar;
	}
	/**
	 * Gets the fill character.
	 * @return the fill character
	 */
	public String getFillChar() {
		return fillChar;
	}
	/**
	 * Sets the format string.
	 * @param formatString the format string
	 */
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}
	/**
	 * Gets the format string.
	 * @return the format string
	 */
	public String getFormatString() {
		return formatString;
	}
	/**
	 * Sets the event message on spin up.
	 * @param msgSpinUpEv the event message on spin up
	 */
	public void setMsgSpinUpEv(String msgSpinUpEv) {
		this.msgSpinUpEv = msgSpinUpEv;
	}
	/**
	 * Gets the event message on spin up.
	 * @return the event message on spin up
	 */
	public String getMsgSpinUpEv() {
		return msgSpinUpEv;
	}
	/**
	 * Sets the event message on spin down.
	 * @param msgSpinDownEv the event message on spin down
	 */
	public void setMsgSpinDownEv(String msgSpinDownEv) {
		this.msgSpinDownEv = msgSpinDownEv;
	}
	/**
	 * Gets the event message on spin down.
	 * @return the event message on spin down
	 */
	public String getMsgSpinDownEv() {
		return msgSpinDownEv;
	}  
	/**
	 * Sets the ntf change event.
	 * @param ntfChangedEv the ntf change event
	 */
	public void setNtfChangedEv(String ntfChangedEv) {
		this.ntfChangedEv = ntfChangedEv;
	}
	/**
	 * Gets the ntf change event.
	 * @return the ntf change event
	 */
	public String getNtfChangedEv() {
		return ntfChangedEv;
	}
	/**
	 * Sets the ntf change event exception.
	 * @param ntfChangedEx the ntf change event exception
	 */
	public void setNtfChangedEx(String ntfChangedEx) {
		this.ntfChangedEx = ntfChangedEx;
	}
	/**
	 * Gets the ntf change event exception.
	 * @return the ntf change event exception
	 */
	public String getNtfChangedEx() {
		return ntfChangedEx;
	}
	/**
	 * Gets the item value.
	 * @return the item value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * Sets the item value.
	 * @param value the item value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	public TextOrientation getTextOrientation() {
		return textOrientation;
	}

	/**
	 * Sets the text orientation.
	 * @param textOrientation the text orientation
	 */
	public void setTextOrientation(TextOrientation textOrientation) {
		this.textOrientation = textOrientation;
	}
	/**
	 * Gets the validation error message.
	 * @return the validation error message
	 */
	public String getValidationErrorMessage() {
		return validationErrmsg;
	}
	/**
	 * Sets the validation error message.
	 * @param validationErrmsg the validation error message
	 */
	public void setValidationErrorMessage(String validationErrmsg) {
		this.validationErrmsg = validationErrmsg;
	}
	/**
	 * Gets the validation error message variable.
	 * @return the validation error message variable
	 */
	public String getValidationErrorMessageVariable() {
		return validationErrmsgVar;
	}
	/**
	 * Sets the validation error message variable.
	 * @param validationErrmsgVar the validation error message variable
	 */
	public void setValidationErrorMessageVariable(
			String validationErrmsgVar) {
		this.validationErrmsgVar = validationErrmsgVar;
	}
	/**
	 * Gets the validation regular expression.
	 * @return the validation regular expression
	 */
	public String getValidationRegexp() {
		return validationRegexp;	
	}
	/**
	 * Sets the validation regular expression.
	 * @param validationRegexp the validation regular expression
	 */
	public void setValidationRegexp(String validationRegexp) {
		this.validationRegexp = validationRegexp;
	}

	/**
	 * Gets the validation regular expression variable.
	 * @return the validation regular expression variable
	 */
	public String getValidationRegexpVariable() {
		return validationRegexpVar;
	}
	/**
	 * Sets the validation regular expression variable.
	 * @param validationRegexpVar the validation regular expression variable
	 */
	public void setValidationRegexpVariable(String validationRegexpVar) {
		this.validationRegexpVar = validationRegexpVar;
	}
	/**
	 * Gets the validation options.
	 * @return the validation options
	 */
	public ValidationOpts getValidationOpts() {
		return validationOpts;
	}
	/**
	 * Sets the validation options.
	 * @param validationOpts the validation options
	 */
	public void setValidationOpts(ValidationOpts validationOpts) {
		this.validationOpts = validationOpts;
	}
	/**
	 * Gets the validation options variable.
	 * @return the validation options variable
	 */
	public String getValidationOptsVariable() {
		return validationOptsVar;
	}
	/**
	 * Sets the validation options variable.
	 * @param validationOptsVar the validation options variable
	 */
	public void setValidationOptsVariable(String validationOptsVar) {
		this.validationOptsVar = validationOptsVar;
	}
	public String getValueVariable() {
		return valueVar;
	}
	public void setValueVariable(String valueVar) {
		this.valueVar = valueVar;
	}
	/**
	 * Gets the border color type.
	 * @return the border color type
	 */
	public ForegroundColorType getBorderColor() {
		return borderColor;
	}

	/**
	 * Sets the border color type.
	 * @param borderColor the border color type
	 */
	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;	
	}

	/**
	 * Gets the border color type variable.
	 * @return the border color type variable
	 * @see #setBorderColorVariable(String)
	 */
	public String getBorderColorVariable() {
		return borderColorVar;
	}

	/**
	 * Sets the border color type variable.
	 * @param borderColorVar the border color type variable
	 * @see #getBorderColorVariable()
	 */
	public void setBorderColorVariable(String borderColorVar) {
		this.borderColorVar = borderColorVar;
	}

	public BorderWidths getMarginWidth() {
		return marginWidth;
	}

	/**
	 * Sets the margin widths (top, left, bottom, right).
	 * @param marginWidth The margin widths to set.
	 */
	public void setMarginWidth(BorderWidths marginWidth) {
		this.marginWidth = marginWidth;
	}

	/**
	 * Gets the placeholder.
	 * @return the placeholder
	 * @see #setPlaceholder(String)
	 */
	public String getPlaceholder() {
		return placeholder;
	}

	/**
	 * Sets the placeholder.
	 * @param placeholder
	 * @see #getPlaceholder()
	 */
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * Gets the placeholder variable.
	 * @return the placeholder variable
	 * @see #setPlaceholderVariable(String)
	 */
	public String getPlaceholderVariable() {
		return placeholderVar;
	}

	/**
	 * Sets the placeholder variable.
	 * @param placeholderVar the variable to set
	 * @see #getPlaceholderVariable()
	 */
	public void setPlaceholderVariable(String placeholderVar) {
		this.placeholderVar = placeholderVar;
	}

	/**
	 * Gets the spell checking.
	 * @return the spell checking
	 * @see #setSpellChecking(String)
	 */
	public String getSpellChecking() {
		return spellChecking;
	}

	/**
	 * Sets the spell checking.
	 * @param spellChecking the value to set
	 * @see #getSpellChecking()
	 */
	public void setSpellChecking(String spellChecking) {
		this.spellChecking = spellChecking;
	}

	/**
	 * Gets the spell checking variable.
	 * @return the variable
	 * @see #setSpellCheckingVariable(String)
	 */
	public String getSpellCheckingVariable() {
		return spellCheckingVar;
	}

	/**
	 * Sets the spell checking variable.
	 * @param spellCheckingVar the variable to set
	 * @see #getSpellCheckingVariable()
	 */
	public void setSpellCheckingVariable(String spellCheckingVar) {
		this.spellCheckingVar = spellCheckingVar;
	}

	/**
	 * Gets whether no wrap is enabled.
	 * @return whether no wrap is enabled
	 * @see #setNoWrap(boolean)
	 */
	public boolean isNoWrap() {
		return noWrap;
	}
	/**
	 * Sets whether no wrap is enabled.
	 * @param noWrap whether no wrap is enabled
	 * @see #isNoWrap()
	 */
	public void setNoWrap(boolean noWrap) {
		this.noWrap = noWrap;
	}
	public int getNotifyChangeDelay() {
		return notifyChangeDelay;
	}
	public void setNotifyChangeDelay(int notifyChangeDelay) {
		this.notifyChangeDelay = notifyChangeDelay;
	}
	public String getNotifyChangeDelayVariable() {
		return notifyChangeDelayVar;
	}
	public void setNotifyChangeDelayVariable(String notifyChangeDelayVar) {
		this.notifyChangeDelayVar = notifyChangeDelayVar;
	}

	/**
	 * Appends to the superclass code a MODIFY statement that adds each proposal as a quoted
	 * literal, closed by a period. Nothing is emitted when there are no proposals.
	 */
	@Override
	public String getProcedureDivisionCode(CobolFormatter cobolFormatter, 
			String prefix, 
			String spaces, 
			boolean addQuotes,
			boolean forScreenTest) {
		StringBuilder result = new StringBuilder(super.getProcedureDivisionCode(cobolFormatter, prefix, spaces, addQuotes, forScreenTest));
		// proposal begin
		int proposalSize = proposal.getSettingCount();
		if (proposalSize > 0) {
			// The form name, when given, is the MODIFY target instead of the control's own name.
			result.append(cobolFormatter.formatLine(spaces+"modify "+(prefix != null ? prefix : getName())));
			for (int i=0; i<proposalSize; i++) {
				String data = ((ItemSetting)proposal.getSettingAt(i)).getData();
				VelteraBeanConstants.getStringCode(cobolFormatter, 
						data, 
						"proposal", 
						spaces+"   ", 
						result,
						addQuotes,
						true); //always quoted
			}			
			result.append(cobolFormatter.formatLine(spaces+"."));
		}
		// proposal end		

		return result.toString();
	}

	/**
	 * Emits the screen section clauses after the superclass ones. Each helper is given a default
	 * value (0, 5, 1, 500, ...), which should match the matching field initializer so that
	 * untouched properties are not written out.
	 */
	@Override
	public String getScreenSectionCode(CobolFormatter cobolFormatter, 
			int itemLevel, 
			boolean decimalPointComma, 
			boolean addQuotes,
			boolean forScreenTest) {
		StringBuilder result = new StringBuilder(super.getScreenSectionCode(cobolFormatter, itemLevel, decimalPointComma, addQuotes, forScreenTest));

		String spaces = VelteraBeanConstants.getSpaces(itemLevel);

		//border
		if (! VelteraBeanConstants.getBooleanCode(cobolFormatter, is3D(), "3-d", spaces, result)) { 
			if (! VelteraBeanConstants.getBooleanCode(cobolFormatter, isBoxed(), "boxed", spaces, result)) { 
				VelteraBeanConstants.getBooleanCode(cobolFormatter, isNoBox(), "no-box", spaces, result);
			}
		}

		//alignment
		if (!VelteraBeanConstants.getBooleanCode(cobolFormatter, isCenter(), "center", spaces, result)) {
			if (!VelteraBeanConstants.getBooleanCode(cobolFormatter, isRight(), "right", spaces, result)) {
				VelteraBeanConstants.getBooleanCode(cobolFormatter, isLeft(), "left", spaces, result);
			}
		}

		//caseStyle
		if (!VelteraBeanConstants.getBooleanCode(cobolFormatter, isUpper(), "upper", spaces, result)) {			
			VelteraBeanConstants.getBooleanCode(cobolFormatter, isLower(), "lower", spaces, result);			
		}



		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.auto, "auto", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, isMultiline(), "multiline", spaces, result);		
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.noAutosel, "no-autosel", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, isSpinner(), "spinner", spaces, result);		
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.notifyChange, "notify-change", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.numeric, "numeric", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.readOnly, "read-only", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.secure, "secure", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.useReturn, "use-return", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.useTab, "use-tab", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.required, "required", spaces, result);

		VelteraBeanConstants.getBooleanCode(cobolFormatter, isVScroll(), "vscroll", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, isVScrollBar(), "vscroll-bar", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, isAutoSpin(), "auto-spin", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.noWrap, "no-wrap", spaces, result);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, this.isProposalsUnsorted(), "proposals-unsorted", spaces, result);

		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, notifyChangeDelayVar, notifyChangeDelay, 0, "notify-change-delay", spaces, result,forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, autodecimalVar, autodecimal, 0, "auto-decimal", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, cursorVar, cursor,0,"cursor", spaces, result, forScreenTest);		
		// The defaults 5, 1 and 500 mirror the field initializers of visibleProposalCount,
		// proposalMinText and proposalDelay. If an initializer changes, the matching default here
		// must change too.
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, visibleProposalCountVar, visibleProposalCount,5,"visible-proposal-count", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, proposalMinTextVar, proposalMinText,1,"proposal-min-text", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, proposalDelayVar, proposalDelay,500,"proposal-delay", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, proposalFilterTypeVar, proposalFilterType.getValue(), 1,"proposal-filter-type", spaces, result, forScreenTest);

		// Cursor row and column are written only for the multiline, vscroll and vscroll-bar
		// styles, so values set for other styles are dropped from the output.
		if (isMultiline() || isVScroll() || isVScrollBar()) {
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, cursorRowVar, cursorRow, 0, "cursor-row", spaces, result, forScreenTest);			
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, cursorColVar, cursorCol, 0,"cursor-col", spaces, result, forScreenTest);			
		}
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, maxLinesVar, maxLines , 0,"max-lines", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, maxTextVar, maxText , 0,"max-text", spaces, result, forScreenTest);				
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, minValVar, minVal, 0,"min-val", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, maxValVar, maxVal, 0,"max-val", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, selectionStartVar, selectionStart, 0,"selection-start", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, selectionStartRowVar, selectionStartRow, 0,"selection-start-row", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, selectionStartColVar, selectionStartCol, 0,"selection-start-col", spaces, result, forScreenTest);

		// Action 0 means no action. Values 1 to 7 map to the action keywords below; any other
		// positive value would write "action action-" with no name after it.
		if (action.getValue() > 0) {
			StringBuilder buffer = new StringBuilder(spaces);
			buffer.append("action action-");
			switch (action.getValue()) {
			case EntryFieldAction.CUT:
				buffer.append("cut");
				break;
			case EntryFieldAction.COPY:
				buffer.append("copy");
				break;
			case EntryFieldAction.PASTE:
				buffer.append("paste");
				break;
			case EntryFieldAction.DELETE:
				buffer.append("delete");
				break;
			case EntryFieldAction.UNDO:
				buffer.append("undo");
				break;
			case EntryFieldAction.REDO:
				buffer.append("redo");
				break;
			case EntryFieldAction.SELECT_ALL:
				buffer.append("select-all");
				break;
			};
			result.append(cobolFormatter.formatLine(buffer.toString()));
		}

		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, textWrappingVar, textWrapping.getValue(), 0,"text-wrapping", spaces, result, forScreenTest);

		VelteraBeanConstants.getNumericCode(cobolFormatter,formatType.getValue(),0, "format-type", spaces, result);
		VelteraBeanConstants.getCharCode(cobolFormatter,fillChar, "fill-char", spaces, result);
		// Chooses the "value multiple" clause instead of "value" when valueMultiple is set.
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,valueVar,value, valueMultiple ? "value multiple" : "value",spaces,result,addQuotes, forScreenTest);		
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,inputFilterVar,inputFilter, "input-filter", spaces, result, addQuotes, forScreenTest);		
		
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,selectionTextVar,selectionText,"selection-text",spaces,result,addQuotes, forScreenTest);		
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,spellCheckingVar,spellChecking,"spell-checking",spaces,result,addQuotes, forScreenTest);		
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,placeholderVar,placeholder,"placeholder",spaces,result,addQuotes, forScreenTest);		
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,validationRegexpVar,validationRegexp,"validation-regexp",spaces,result,addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableStringCode(cobolFormatter,validationErrmsgVar,validationErrmsg,"validation-errmsg",spaces,result,addQuotes, forScreenTest);		

		VelteraBeanConstants.getVariableNumericCode(cobolFormatter,validationOptsVar,validationOpts.getValue(),0,"validation-opts",spaces,result, forScreenTest);

		VelteraBeanConstants.getNumericCode(cobolFormatter,textOrientation.getValue(),0,"text-orientation",spaces,result);
		// Cell editors get no PICTURE clause and no closing period; the period is left to the code
		// that contains them.
		if (!isCellEditor()) {
			VelteraBeanConstants.getPictureCode(cobolFormatter,formatPicture,spaces,result);
		}
		VelteraBeanConstants.getStringCode(cobolFormatter,formatString,"format-string",spaces,result,addQuotes,false);
		
		
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, borderColorVar, borderColor, 0, "border-color", spaces, result, forScreenTest);		
		// Border widths are compared against DEFAULT and margin widths against ALL_ZERO, matching
		// how initializeComponent sets borderWidths and how marginWidth stays unset.
		VelteraBeanConstants.getVariableBordersCode(cobolFormatter, borderWidthsVar, borderWidths, 
				BorderWidths.DEFAULT , 
				"border-width", spaces, result, forScreenTest);
		VelteraBeanConstants.getVariableBordersCode(cobolFormatter, marginWidthVar, marginWidth, 
				BorderWidths.ALL_ZERO, 
				"margin-width", spaces, result, forScreenTest);
		VelteraBeanConstants.getBitmapCode(cobolFormatter,image,"bitmap-handle",spaces,result);
		// Bitmap sub-properties are written only when a bitmap is set, even if they hold
		// non-default values.
		if (getBitmap() != null) {						
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapWidthVar, bitmapWidth, 0 ,"bitmap-width", spaces, result, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapNumberVar, bitmapNumber, 0,"bitmap-number", spaces, result, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapTrailingNumberVar, bitmapTrailingNumber, 0,"bitmap-trailing-number", spaces, result, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapDisabledVar, bitmapDisabled ,0,"bitmap-disabled", spaces, result, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapTrailingDisabledVar, bitmapTrailingDisabled ,0,"bitmap-trailing-disabled", spaces, result, forScreenTest);
			VelteraBeanConstants.getVariableStringCode(cobolFormatter, bitmapHintVar, bitmapHint,"bitmap-hint", spaces, result, addQuotes, forScreenTest);		
			VelteraBeanConstants.getVariableStringCode(cobolFormatter, bitmapTrailingHintVar, bitmapTrailingHint,"bitmap-trailing-hint", spaces, result, addQuotes, forScreenTest);		
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapRolloverVar, bitmapRollover, 0,"bitmap-rollover", spaces, result, forScreenTest);
			VelteraBeanConstants.getVariableNumericCode(cobolFormatter, bitmapTrailingRolloverVar, bitmapTrailingRollover, 0,"bitmap-trailing-rollover", spaces, result, forScreenTest);									
		}
		if (!isCellEditor()) {
			result.append(cobolFormatter.formatLine(spaces+"."));
		}
		return result.toString();
	}


	/**
	 * Adds the event paragraphs for spin, bitmap and change events. Only ntf-changed passes an
	 * exception value.
	 */
	@Override
	public String getParagraphCode(CobolFormatter cobolFormatter, boolean forExceptions, String indent) {

		StringBuilder result = new StringBuilder(super.getParagraphCode(cobolFormatter, forExceptions, indent));

		VelteraBeanConstants.getEventCode(cobolFormatter,this.msgSpinDownEv,null,"msg-spin-down",forExceptions,indent, result);
		VelteraBeanConstants.getEventCode(cobolFormatter,this.msgSpinUpEv,null, "msg-spin-up",forExceptions,indent, result);

		VelteraBeanConstants.getEventCode(cobolFormatter,this.msgBitmapClickedEv,null,"msg-bitmap-clicked",forExceptions,indent, result);
		VelteraBeanConstants.getEventCode(cobolFormatter,this.msgBitmapDblclickEv,null,"msg-bitmap-dblclick",forExceptions,indent, result);

		VelteraBeanConstants.getEventCode(cobolFormatter,this.ntfChangedEv,this.ntfChangedEx,"ntf-changed",forExceptions,indent, result);

		return result.toString();		
	}




	/**
	 * Loads the properties back from the parsed COBOL source. Border, case and alignment are first
	 * reset to fixed values (3, 0 and 0), then overwritten only when a matching style keyword is
	 * present, so a control with none of those keywords ends up with border 3, case 0 and
	 * alignment 0, not the values set by initializeComponent.
	 */
	@Override
	public void loadFromCbl(ICompiler iCompiler, IVariableDeclarationScreen vds, IPcc iPcc) {
		super.loadFromCbl(iCompiler, vds, iPcc);
		int index;
		Vector propVCS = new Vector();
		IGUIControl guiControl = vds.getGuiControl();
		IScreenAttribute sa = guiControl.getSa();
		IPropElementList propList = guiControl.getControlProperties();
		Vector control_styles = guiControl.getControlStyles(); 

		// A USING variable takes precedence over a FROM literal; when both are present only the
		// variable is kept and value stays unchanged.
		if (sa.getVUsing() != null) {
			setValueVariable(sa.getVUsing().getNameIde());
			// The size comes from the variable length only when the source gives no explicit SIZE,
			// so an explicit SIZE is never overridden.
			if (sa.getExprSize() == null) {
				setSize(sa.getVUsing().getVariableName().getVariableLength());
			}
		} else if (sa.getFrom() != null && !sa.getFrom().getWord().equals("")) {
			setValue(VelteraBeanConstants.removeQuotes(sa.getFrom().getWord()));
		}
		// Border 3 is the fallback when the source names none of BOXED, 3-D or NO-BOX.
		setBorder(new BorderStyle(BorderStyle.NONE));
		if (control_styles.contains("BOXED")) {
			setBorder(new BorderStyle(BorderStyle.BOXED));
		} else if (control_styles.contains("3-D")) {
			setBorder(new BorderStyle(BorderStyle._3_D));
		} else if (control_styles.contains("NO-BOX")) {
			setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
		setCase(new CaseStyle(CaseStyle.NONE));
		if (control_styles.contains("LOWER")) {
			setCase(new CaseStyle(CaseStyle.LOWER));
		} else if (control_styles.contains("UPPER")) {
			setCase(new CaseStyle(CaseStyle.UPPER));
		}
		// HAlignment(0) goes through setAlignment, where only value 4 is replaced; 0 is stored as
		// is.
		setAlignment(new HAlignment(HAlignment.NONE));
		if (control_styles.contains("LEFT")) {
			setAlignment(new HAlignment(HAlignment.LEFT));
		} else if (control_styles.contains("RIGHT")) {
			setAlignment(new HAlignment(HAlignment.RIGHT));
		} else if (control_styles.contains("CENTER")) {
			setAlignment(new HAlignment(HAlignment.CENTER));
		}
		if (control_styles.contains("AUTO")) {
			this.setAuto(true);
		}
		if (control_styles.contains("NO-AUTOSEL")) {
			this.setNoAutosel(true);
		}
		if (control_styles.contains("NOTIFY-CHANGE")) {
			this.setNotifyChange(true);
		}
		if (control_styles.contains("NUMERIC")) {
			this.setNumeric(true);
		}
		if (control_styles.contains("READ-ONLY")) {
			this.setReadOnly(true);
		}
		if (control_styles.contains("SECURE")) {
			this.setSecure(true);
		}
		if (control_styles.contains("USE-RETURN")) {
			this.setUseReturn(true);
		}
		if (control_styles.contains("USE-TAB")) {
			this.setUseTab(true);
		}
		if (control_styles.contains("PROPOSALS-UNSORTED")) {
			this.setProposalsUnsorted(true);
		}

		// The style keywords are tested in this order and only the first match applies. For
		// example, a source listing both MULTILINE and SPINNER loads as multiline (1). With no
		// style keyword the style set earlier is kept.
		if (control_styles.contains("MULTILINE")) {
			setStyle(new EntryFieldStyle(EntryFieldStyle.MULTILINE));
		} else if (control_styles.contains("VSCROLL")) {
			setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL));
		} 
		else if (control_styles.contains("VSCROLL-BAR")) {
			setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL_BAR));
		} 
		else if (control_styles.contains("SPINNER")) {
			setStyle(new EntryFieldStyle(EntryFieldStyle.SPINNER));
		} else if (control_styles.contains("AUTO-SPIN")) {
			setStyle(new EntryFieldStyle(EntryFieldStyle.AUTO_SPIN));
		} 		

		// The fields are assigned directly, without the setters. These flags are only ever turned
		// on here, never off.
		if (sa.getAttrREQUIRED()) {
			this.required = true;
		}		
		if (sa.getAttrUSING_MULTIPLE() != null && sa.getAttrUSING_MULTIPLE().getWord().equalsIgnoreCase("MULTIPLE")) {
			this.valueMultiple = true; 
		}


		// Every property takes its first value element. A literal token gives the constant,
		// otherwise the element is read as a variable name. ACTION, FILL-CHAR and FORMAT-TYPE read
		// the token with no null check, so they assume a literal is present.
		for (index = 0; index < propList.size(); index++) {
			if (propList.getKey(index).equals("ACTION")) {
				// parseFloat followed by an int cast truncates, so "3.7" becomes 3. Unlike
				// setAction(int), this path does not check the range against the action names.
				this.setAction(new EntryFieldAction((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord())));
			}
			else if (propList.getKey(index).equals("AUTO-DECIMAL")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setAutodecimal((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setAutodecimalVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("CURSOR")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setCursor((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setCursorVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("CURSOR-ROW")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setCursorRow((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setCursorRowVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("CURSOR-COL")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setCursorCol((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setCursorColVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("MAX-LINES")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setMaxLines((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setMaxLinesVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("MAX-TEXT")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setMaxText((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setMaxTextVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("MIN-VAL")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setMinVal((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setMinValVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}			
			else if (propList.getKey(index).equals("MAX-VAL")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setMaxVal((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setMaxValVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			}
			else if (propList.getKey(index).equals("SELECTION-START")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setSelectionStart((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setSelectionStartVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}		
			} 
			else if (propList.getKey(index).equals("SELECTION-START-ROW")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setSelectionStartRow((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setSelectionStartRowVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}		
			}			
			else if (propList.getKey(index).equals("SELECTION-START-COL")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setSelectionStartCol((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setSelectionStartColVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}		
			}
			else if (propList.getKey(index).equals("SELECTION-TEXT")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setSelectionText(propList.getValue(index)[0].getToken().getWord());
				} else { 
					this.setSelectionTextVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}		
			}					
			else if (propList.getKey(index).equals("FORMAT-STRING")) {
				if (propList.getValue(index)[0].getToken() != null) {
					// Strips the first and the last character of the literal. For
					// example, a 10-character word keeps characters 1 to 8. A word shorter than
					// two characters would make substring throw.
					this.setFormatString(propList.getValue(index)[0].getToken().getWord().substring(1,  propList.getValue(index)[0].getToken().getWord().length()-1));
				} 	
			}
			else if (propList.getKey(index).equals("FILL-CHAR")) {
				this.setFillChar( propList.getValue(index)[0].getToken().getWord() );
			}

			else if (propList.getKey(index).equals("FORMAT-TYPE")) {
				this.setFormatType(new EntryFieldFormatType((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord())));
			} 
			//proposal
			else if (propList.getKey(index).equals("PROPOSAL")) {
				// Every value element of PROPOSAL is collected, and PROPOSAL entries repeated
				// later append to the same list in source order. Each element must carry a token.
				for (int i = 0; i < propList.getValue(index).length; i++) {
					propVCS.add(propList.getValue(index)[i].getToken().getWord());					
				}
			}
			//proposal-delay
			else if (propList.getKey(index).equals("PROPOSAL-DELAY")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setProposalDelay((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(index)[0].getToken().getWord()));
				} else { 
					this.setProposalDelayVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			} 
			else if (propList.getKey(index).equals("VALIDATION-ERRMSG")) {
				if (propList.getValue(index)[0].getToken() != null) {				
					this.setValidationErrorMessage(propList.getValue(index)[0].getToken().getWord());
				} else { 
					this.setValidationErrorMessageVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			} 

			else if (propList.getKey(index).equals("VALIDATION-REGEXP")) {
				if (propList.getValue(index)[0].getToken() != null) {		
					this.setValidationRegexp(propList.getValue(index)[0].getToken().getWord());
				} else { 
					this.setValidationRegexpVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			} 
			//	visible-proposal-count
			else if (propList.getKey(index).equals("VISIBLE-PROPOSAL-COUNT")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setVisibleProposalCount((int)PropertyDescriptorRegistry.parseFloat((propList.getValue(index)[0]).getToken().getWord()));
				} else { 
					this.setVisibleProposalCountVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			} 
			//	proposal-min-text
			else if (propList.getKey(index).equals("PROPOSAL-MIN-TEXT")) {
				if (propList.getValue(index)[0].getToken() != null) {
					this.setProposalAfterDigits((int)PropertyDescriptorRegistry.parseFloat((propList.getValue(index)[0]).getToken().getWord()));
				} else { 
					this.setProposalAfterDigitsVariable(propList.getValue(index)[0].getVariableName().getNameIde());
				}
			} 

		}

		// build the proposal list from the collected PROPOSAL values
		ItemSettingList settingList = null;
		// The list is created lazily, so with no PROPOSAL values the proposal set earlier is kept
		// rather than replaced by an empty list.
		for (int y = 0;y < propVCS.size();y++) {			
			if (settingList == null) settingList = new ItemSettingList();
			ItemSetting setting = new ItemSetting();
			setting.setData((String)propVCS.elementAt(y));
			settingList.addSetting(setting);
		}
		if (settingList != null) {
			setProposal(settingList);
		}
	}




	public BorderWidths getBorderWidths() {		
		return borderWidths;
	}

	/**
	 * Sets the border widths (top, left, bottom, right).
	 * @param borderWidths The borderWidth to set.
	 */
	public void setBorderWidths(BorderWidths borderWidths) {
		this.borderWidths = borderWidths;
	}

	/**
	 * Gets the text wrapping.
	 * @return text wrapping
	 * @see #setTextWrapping(TextWrapping)
	 */
	public TextWrapping getTextWrapping() {
		return textWrapping;
	}

	/**
	 * Sets the text wrapping.
	 * @param textWrapping the text wrapping
	 * @see #getTextWrapping()
	 */
	public void setTextWrapping(TextWrapping textWrapping) {
		this.textWrapping = textWrapping;
	}

	/**
	 * Gets the text wrapping variable.
	 * @return text wrapping variable
	 * @see #setTextWrappingVariable(String)
	 */
	public String getTextWrappingVariable() {
		return textWrappingVar;
	}

	/**
	 * Sets the text wrapping variable.
	 * @param textWrappingVar the text wrapping variable
	 * @see #getTextWrappingVariable()
	 */
	public void setTextWrappingVariable(String textWrappingVar) {
		this.textWrappingVar = textWrappingVar;
	}

	/**
	 * Gets the border widths variable.
	 * @return the variable
	 * @see #setBorderWidthsVariable(String)
	 */
	public String getBorderWidthsVariable() {
		return borderWidthsVar;
	}

	/**
	 * Sets the border widths variable.
	 * @param borderWidthsVar the variable to set
	 * @see #getBorderWidthsVariable()
	 */
	public void setBorderWidthsVariable(String borderWidthsVar) {
		this.borderWidthsVar = borderWidthsVar;
	}

	/**
	 * Gets the margin widths variable.
	 * @return the variable
	 * @see #setMarginWidthVariable(String)
	 */
	public String getMarginWidthVariable() {
		return marginWidthVar;
	}

	/**
	 * Sets the margin widths variable.
	 * @param marginWidthVar the variable to set
	 * @see #getMarginWidthVariable()
	 */
	public void setMarginWidthVariable(String marginWidthVar) {
		this.marginWidthVar = marginWidthVar;
	}
	
	public String getInputFilter() {
		return inputFilter;
	}

	public void setInputFilter(String inputFilter) {
		this.inputFilter = inputFilter;
	}

	public String getInputFilterVariable() {
		return inputFilterVar;
	}

	public void setInputFilterVariable(String inputFilterVar) {
		this.inputFilterVar = inputFilterVar;
	}

	public ProposalFilterType getProposalFilterType() {
		return proposalFilterType;
	}

	public void setProposalFilterType(ProposalFilterType proposalFilterType) {
		this.proposalFilterType = proposalFilterType;
	}
	
	public String getProposalFilterTypeVariable() {
		return proposalFilterTypeVar;
	}

	public void setProposalFilterTypeVariable(String proposalFilterTypeVar) {
		this.proposalFilterTypeVar = proposalFilterTypeVar;
	}
}
