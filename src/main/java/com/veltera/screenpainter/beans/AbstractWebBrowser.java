/*
 * Models a designer web-browser control on top of the text-input field bean. It keeps key-handling
 * flags, a value and a file name (each with an optional variable alternative), and the paragraph
 * names for seven browser events. loadFromCbl fills these fields from a parsed screen declaration.
 * getScreenSectionCode writes them back out as screen-entry clauses, and getParagraphCode writes
 * them as event-handling code. Both generators start from the superclass output, so these clauses
 * always follow the inherited ones.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IScreenAttribute;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractWebBrowser extends AbstractTextInputField {

	private static final long serialVersionUID = 1L;
	private boolean useReturn;
	private boolean useTab;
	private boolean useAlt;
	private boolean noMsgBeforeNavigate;

	/**
	 * value with valueVariable, and fileName with fileNameVar, each form one property: literal and
	 * variable name go to the generator together, and loadFromCbl fills at most one of value and
	 * valueVariable.
	 */
	private String value;
	private String valueVariable;
	private String valuePicture;
	private String fileName;
	private String fileNameVar;
	/**
	 * Each msg-wb field holds the event paragraph for one browser event; a null field is still
	 * passed to the event-code helper.
	 */
	private String msgWbBeforeNavigateEv;
	private String msgWbDownloadBeginEv;
	private String msgWbDownloadCompleteEv;
	private String msgWbNavigateCompleteEv;
	private String msgWbProgressChangeEv;
	private String msgWbStatusTextChangeEv;
	private String msgWbTitleChangeEv;

	public AbstractWebBrowser(Component c) {
		super(c);
	}

	protected void initializeComponent() {
		super.initializeComponent();
		// Runs after the inherited initialization, so these defaults of 12 for size and 5 for
		// lines replace whatever it set.
		setSize(12.0F);
		setLines(5.0F);
	}

	public boolean isUseReturn() {
		return useReturn;
	}

	public String getValue() {
		return value;
	}

	public String getValuePicture() {
		return valuePicture;
	}

	public void setValuePicture(String valuePicture) {
		this.valuePicture = valuePicture;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueVariable() {
		return valueVariable;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileNameVariable() {
		return fileNameVar;
	}

	public void setFileNameVariable(String fileNameVariable) {
		this.fileNameVar = fileNameVariable;
	}

	public void setValueVariable(String valueVariable) {
		this.valueVariable = valueVariable;
	}

	public void setUseReturn(boolean useReturn) {
		this.useReturn = useReturn;
	}

	public boolean isUseTab() {
		return useTab;
	}

	public void setUseTab(boolean useTab) {
		this.useTab = useTab;
	}

	public boolean isUseAlt() {
		return useAlt;
	}

	public void setUseAlt(boolean useAlt) {
		this.useAlt = useAlt;
	}

	public String getMsgWbBeforeNavigateEv() {
		return msgWbBeforeNavigateEv;
	}

	public void setMsgWbBeforeNavigateEv(String msgWbBeforeNavigateEv) {
		this.msgWbBeforeNavigateEv = msgWbBeforeNavigateEv;
	}

	public String getMsgWbDownloadBeginEv() {
		return msgWbDownloadBeginEv;
	}

	public void setMsgWbDownloadBeginEv(String msgWbDownloadBeginEv) {
		this.msgWbDownloadBeginEv = msgWbDownloadBeginEv;
	}

	public String getMsgWbDownloadCompleteEv() {
		return msgWbDownloadCompleteEv;
	}

	public void setMsgWbDownloadCompleteEv(String msgWbDownloadCompleteEv) {
		this.msgWbDownloadCompleteEv = msgWbDownloadCompleteEv;
	}

	public boolean isNoMsgBeforeNavigate() {
		return noMsgBeforeNavigate;
	}

	public void setNoMsgBeforeNavigate(boolean disableMsg) {
		this.noMsgBeforeNavigate = disableMsg;
	}

	public String getMsgWbNavigateCompleteEv() {
		return msgWbNavigateCompleteEv;
	}

	public void setMsgWbNavigateCompleteEv(String msgWbNavigateCompleteEv) {
		this.msgWbNavigateCompleteEv = msgWbNavigateCompleteEv;
	}

	public String getMsgWbProgressChangeEv() {
		return msgWbProgressChangeEv;
	}

	public void setMsgWbProgressChangeEv(String msgWbProgressChangeEv) {
		this.msgWbProgressChangeEv = msgWbProgressChangeEv;
	}

	public String getMsgWbStatusTextChangeEv() {
		return msgWbStatusTextChangeEv;
	}

	public void setMsgWbStatusTextChangeEv(String msgWbStatusTextChangeEv) {
		this.msgWbStatusTextChangeEv = msgWbStatusTextChangeEv;
	}

	public String getMsgWbTitleChangeEv() {
		return msgWbTitleChangeEv;
	}

	public void setMsgWbTitleChangeEv(String msgWbTitleChangeEv) {
		this.msgWbTitleChangeEv = msgWbTitleChangeEv;
	}

	public String getScreenSectionCode(CobolFormatter fmt, int level,
			boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		StringBuilder sb = new StringBuilder(super.getScreenSectionCode(fmt,
				level, decimalPointComma, addQuotes, forScreenTest));
		// Indentation prefix for every clause, derived from the nesting level.
		String pre = VelteraBeanConstants.getSpaces(level);
		// The four flags are written in a fixed order (use-return, use-tab, use-alt,
		// no-msg-before-navigate), each through the shared boolean helper under its clause name.
		VelteraBeanConstants.getBooleanCode(fmt, useReturn, "use-return", pre,
				sb);
		VelteraBeanConstants.getBooleanCode(fmt, useTab, "use-tab", pre, sb);
		VelteraBeanConstants.getBooleanCode(fmt, useAlt, "use-alt", pre, sb);
		VelteraBeanConstants.getBooleanCode(fmt, noMsgBeforeNavigate,
				"no-msg-before-navigate", pre, sb);
		// Variable name and literal go in as a pair for each of value and file-name; addQuotes
		// and forScreenTest are forwarded unchanged.
		VelteraBeanConstants.getVariableStringCode(fmt, valueVariable, value,
				"value", pre, sb, addQuotes, forScreenTest);
		VelteraBeanConstants.getVariableStringCode(fmt, fileNameVar, fileName,
				"file-name", pre, sb, addQuotes, forScreenTest);
		// The closing period ends the screen entry only for a standalone control; as a cell editor
		// the clauses are returned without it.
		if(!isCellEditor()) {
			sb.append(fmt.formatLine(pre + "."));
		}
		return sb.toString();
	}

	public String getParagraphCode(CobolFormatter fmt,
			boolean forExceptions, String indent) {
		StringBuilder sb = new StringBuilder(super.getParagraphCode(fmt,
				forExceptions, indent));
		// Every event goes through the same helper with null as its second argument and the
		// caller's handle name. The fixed order is before-navigate, download begin and complete,
		// navigate-complete, progress, status text, then title.
		VelteraBeanConstants.getEventCode(fmt, msgWbBeforeNavigateEv, null,
				"msg-wb-before-navigate", forExceptions,
				indent, sb);
		VelteraBeanConstants.getEventCode(fmt, msgWbDownloadBeginEv, null,
				"msg-wb-download-begin", forExceptions,
				indent, sb);
		VelteraBeanConstants.getEventCode(fmt, msgWbDownloadCompleteEv, null,
				"msg-wb-download-complete", forExceptions,
				indent, sb);
		VelteraBeanConstants.getEventCode(fmt, msgWbNavigateCompleteEv, null,
				"msg-wb-navigate-complete", forExceptions,
				indent, sb);
		VelteraBeanConstants.getEventCode(fmt, msgWbProgressChangeEv, null,
				"msg-wb-progress-change", forExceptions,
				indent, sb);
		VelteraBeanConstants.getEventCode(fmt, msgWbStatusTextChangeEv, null,
				"msg-wb-status-text-change", forExceptions,
				indent, sb);
		VelteraBeanConstants.getEventCode(fmt, msgWbTitleChangeEv, null,
				"msg-wb-title-change", forExceptions, indent,
				sb);
		return sb.toString();
	}

	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vds,
			IPcc pcc) {

		// The superclass load runs first, so what it sets is in place before this control's own
		// properties are read.
		super.loadFromCbl(compiler, vds, pcc);

		// All data comes from the declaration's GUI control: the screen attribute supplies the
		// USING variable and the style vector supplies the flags.
		IGUIControl iguiControl = vds.getGuiControl();
		IScreenAttribute sa = iguiControl.getSa();
		IPropElementList iplistControlProperties = iguiControl
				.getControlProperties();
		Vector v_controlStyles = iguiControl.getControlStyles();

		// inizializzo value
		if (vds.getValueToken() != null) {
			// A literal VALUE token takes precedence; the USING variable is read only when no
			// literal exists, so a declaration with both keeps only the literal.
			setValue(vds.getValueToken().getWord());
		} else if (sa.getVUsing() != null) {
			setValueVariable(sa.getVUsing().getNameIde());
		}

		// Styles match as exact upper-case strings through Vector.contains, and a match only ever
		// sets a flag to true. A flag already true on this bean therefore stays true when its
		// style is absent.
		if (v_controlStyles.contains("USE-RETURN")) {
			setUseReturn(true);
		}
		if (v_controlStyles.contains("USE-TAB")) {
			setUseTab(true);
		}
		if (v_controlStyles.contains("USE-ALT")) {
			setUseAlt(true);
		}
		if (v_controlStyles.contains("NO-MSG-BEFORE-NAVIGATE")) {
			setNoMsgBeforeNavigate(true);
		}

		for (int i = 0; i < iplistControlProperties.size(); i++) {

		}

	}

}
