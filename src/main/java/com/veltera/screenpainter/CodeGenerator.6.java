package com.veltera.screenpainter;
import com.veltera.filedesigner.IOAllowedOperations;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractList;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.ColumnSettingsProvider;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.EditableItem;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.OpenMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class CodeGenerator
{
	private static class EventProcBuffers
	{
		String otherEx;
		Map<Integer, ScreenElement> controlIdBuffers = new TreeMap<Integer, ScreenElement>();
		Map<String, ScreenElement> controlHandleBuffers = new TreeMap<String, ScreenElement>();
		List<AbstractBeanWindow> screenSectionBuffers = new ArrayList<AbstractBeanWindow>();
	}
	
	private ScreenProgram screenProgram;
	private String exitPushedVar;
	private String eventOccurredVar;
	private String keyStatusVar;
	private CobolFormatter formatter;
	private boolean addQuotesToString;
	private boolean promptWhenProgramExits;
	private boolean generateForScreenTest;
	
	/**
	 * List, combo-box, tree-view and grid controls get a separate init-data paragraph, which is
	 * added to editorInitData. Every other control writes its code straight into builder, and
	 * containers recurse into their children. Grid editors come back through here with their
	 * editor handle as prefix.
	 */
	private void getComponentProcedureCode(AbstractBeanControl control, String prefix, 
			EditableItem item, AbstractGrid grid,
			Vector<StringBuilder> editorInitData, StringBuilder builder)
	{
		if (control instanceof AbstractList || 
			control instanceof AbstractComboBox ||
			control instanceof AbstractTreeView ||
			control instanceof AbstractGrid)
		{
			StringBuilder b = new StringBuilder();
			String idName = null;
			if (item != null && grid != null) {
				if (item instanceof GridCellSetting) {
					idName = getControlEditorInitDataParName(grid.getName(), 
						(GridCellSetting) item);
				} else {
					// Column paragraph names are 1-based, so the setting at index 0 gives a name
					// ending in column 1.
					int gridcolIndex = grid.getColumnSettings().indexOf((GridColumnSetting) item);
					idName = getControlEditorInitDataParName(grid.getName(), 
						gridcolIndex + 1);
				}
			} else {
				idName = getControlInitDataParName(control.getName());
			}		
			b.append(formatter.formatLine(idName + "."));
			
			if (control instanceof ColumnSettingsProvider) {
				b.append(((ColumnSettingsProvider) control).getProcedureDivisionCode(
						formatter, prefix, "    ", 
						addQuotesToString, 
						generateForScreenTest,
						screenProgram.getGenerateColumnSettingsInScreenSection()));
			} else {
				b.append(control.getProcedureDivisionCode(
						formatter, prefix, "    ", 
						addQuotesToString, 
					    generateForScreenTest));
			}
			
			// Only top-level controls get a perform in builder. Editor calls always pass a
			// non-empty handle as prefix, so their paragraphs are produced but not performed from
			// here.
			if (prefix == null) {
				getPerformParagraphCode(getControlInitDataParName(control.getName()),
						true, builder);
			}
			
			// The paragraph body goes to editorInitData, not builder. Only the perform statement
			// above lands in the main flow.
			editorInitData.addElement(b);
			
			if (control instanceof AbstractGrid) {
				AbstractGrid gridcontrol = (AbstractGrid) control;
				GridColumnSettingList stl = gridcontrol.getColumnSettings();
				if (stl.hasEditors()) {
					int size = stl.getSettingCount();
					for (int i = 0; i < size; i++) {
						GridColumnSetting s = (GridColumnSetting) stl.getSettingAt(i);
						// Editors without a handle are skipped, because the handle becomes the
						// prefix of the editor's generated code.
						if (s.getEditor() != null && s.getEditorHandle() != null 
							&& s.getEditorHandle().length() > 0) {
							getComponentProcedureCode(s.getEditor(), 
									s.getEditorHandle(), s, gridcontrol, editorInitData, builder);
						}
					}
				}

				GridCellSettingList cl = gridcontrol.getCellSettings();
				
				if (cl.hasEditors()) {
					int count = cl.getSettingCount();
					
					for (int i = 0; i < count; i++) {
						GridCellSetting s = (GridCellSetting) cl.getSettingAt(i);
						if (s.getEditor() != null && s.getEditorHandle() != null
								&& s.getEditorHandle().length() > 0) {
							getComponentProcedureCode(s.getEditor(), 
									s.getEditorHandle(), s, gridcontrol, editorInitData, builder);
						}
					}
				}
			}
		} else {
			builder.append(control.getProcedureDivisionCode(
					formatter, prefix, "    ",
					addQuotesToString, generateForScreenTest));
			
			// Child controls are handled after the container's own code, so their output follows
			// it in builder and editorInitData.
			if (control instanceof AbstractTabbedPane) {
				AbstractTabbedPane tabpane = (AbstractTabbedPane) control;
				TabPage[] pages = tabpane.getPages();
				for (TabPage page: pages) {
					getComponentsProcedureCode(page.getComponents(), editorInitData, builder);		
				}
			} else if (control instanceof AbstractSplitPane) {
				AbstractSplitPane splitpane = (AbstractSplitPane) control;
				SplitPaneComponent[] sp = splitpane.getPanels();
				for (SplitPaneComponent s : sp) {
					getComponentsProcedureCode(s.getComponents(), editorInitData, builder);	
				}
			} else if (control instanceof ComponentsContainer) {
				getComponentsProcedureCode(((ComponentsContainer) control).getComponents(), editorInitData, builder);
			}
		}
	}
	
	/**
	 * Registers the window's event and exception procedures in the given maps
	 * and writes the related msg-close paragraphs.
	 */
	private void getScreenEventProcedures(
			AbstractBeanWindow window,
			StringBuilder builder,
			Map<String, Boolean> paragraphs,
			Map<String, EventProcBuffers> events,
			Map<String, EventProcBuffers> excetpions)
	{
		String s;
		
		// A procedure that already exists as a paragraph is not registered again, except when
		// generating for screen test. Windows that name the same procedure share one
		// EventProcBuffers entry.
		if ((s = window.getEventProcedure()) != null && 
			s.length() > 0 &&
			(generateForScreenTest || !searchParagraph(s, paragraphs))) {
			EventProcBuffers bufs = events.get(s);
			if (bufs == null) {
				bufs = new EventProcBuffers();
				events.put(s, bufs);
			}
			bufs.screenSectionBuffers.add(window);
		  
			// Window types 0 and 1 get an extra event paragraph that routes msg-close to the
			// msg-close paragraph. All other types get only the msg-close paragraph.
			if (window.getWindowType().getValue() != 0 &&
                window.getWindowType().getValue() != 1) {
			  
				getScreenMsgCloseCode(window, builder);
			} else {
				getScreenEventExtraCode(window, builder);
			}
		}

		if ((s = window.getExceptionProcedure()) != null && 
			s.length() > 0 &&
			(generateForScreenTest || !searchParagraph(s, paragraphs))) {
			EventProcBuffers bufs = excetpions.get(s);
			if (bufs == null) {
				bufs = new EventProcBuffers();
				excetpions.put(s, bufs);
			}
			// When several windows share an exception procedure, the otherEx of the last window
			// registered wins.
			bufs.otherEx = window.getOtherEx();			
			bufs.screenSectionBuffers.add(window);
		}
	}

	private void getScreenEventExtraCode(AbstractBeanWindow window, StringBuilder builder)
	{
		builder.append(formatter.formatLine(getScreenEventExtraParName(
				window.getName()) + "."));
		builder.append(formatter.formatLine("    evaluate event-type"));
		builder.append(formatter.formatLine("    when msg-close"));
		builder.append(formatter.formatLine("       perform " + getScreenMsgCloseParName(
				window.getName())));		
		
		builder.append(formatter.formatLine("    end-evaluate."));
		
		getScreenMsgCloseCode(window, builder);
	}
	
	private String getEventOccurredCode()
	{
		// Screen-test output uses the fixed condition name. Otherwise, with no property set, the
		// key-status test is used; a status variable "ks" gives "ks = 96".
		if (generateForScreenTest) {
			return "event-occurred";
		} else {
			// default used if the property isn't set.
			return eventOccurredVar != null ? eventOccurredVar : 
					keyStatusVar + " = 96";
		}
	}

	private String getExitPushedCode()
	{
		if (generateForScreenTest) {
			return "exit-pushed";
		} else {
			// default used if the property isn't set.
			return exitPushedVar != null ? exitPushedVar : 
					keyStatusVar + " = 27";
		}
	}
	
	/**
	 * The program exits only when quit_mode is 0. With prompting on, the exit routine runs only if
	 * exit was pushed, and event-action is set to fail otherwise. Without prompting, the exit
	 * routine is performed unconditionally, except in screen-test output, where only the window's
	 * exit paragraph runs.
	 */
	private void getScreenMsgCloseCode(AbstractBeanWindow window, StringBuilder builder)
	{
		builder.append(formatter.formatLine(getScreenMsgCloseParName(
				window.getName()) + "."));
		builder.append(formatter.formatLine(
				"    accept quit-mode-flag from environment \"quit_mode\"."));
		builder.append(formatter.formatLine("    if quit-mode-flag = 0"));
		builder.append(formatter.formatLine("       perform " + getScreenExitParName(
				window.getName())));
		if (promptWhenProgramExits) {
			builder.append(formatter.formatLine(
					"       if " + getExitPushedCode()));
			builder.append(formatter.formatLine("          perform " + getExitRoutineParName()));
			builder.append(formatter.formatLine("       else"));
			builder.append(formatter.formatLine("          move event-action-fail to event-action"));
			builder.append(formatter.formatLine("       end-if"));
		} else if (!generateForScreenTest) {
			builder.append(formatter.formatLine("       perform " + getExitRoutineParName()));
		}
		builder.append(formatter.formatLine("    end-if."));
	}
	
	/**
	 * A null key produces a plain read of the FD. The read is always "with no lock", wrapped by
	 * the set's before-read and after-read performs.
	 */
	private void getDataSetReadCode(
			DataSet set, String key, String proc, StringBuilder builder)
	{
		builder.append(formatter.formatLine(proc + "."));
		getPerformParagraphCode(set.getBeforeRead(), true, builder);
		StringBuilder b = new StringBuilder("    ");
		b.append("read ");
		b.append(set.getFDName());
		if (key != null) {
			b.append(" " + key);
		}
		b.append(" with no lock");
		b.append(".");
		builder.append(formatter.formatLine(b.toString()));
		getPerformParagraphCode(set.getAfterRead(), true, builder);
	}
	
	/**
	 * Names are compared ignoring case. The first match wins, and null means no layout has that FD
	 * name.
	 */
	private static ScreenFD_SL findDataLayout(ScreenFD_SL[] layouts, String fdName)
	{
		ScreenFD_SL l = null;
		for (int i = 0; i < layouts.length && l == null; i++) {
			if (layouts[i].getFdName().equalsIgnoreCase(fdName)) {
				l = layouts[i];
			}
		}
		return l;
	}
	
	/**
	 * An empty status name counts as none. Callers rely on null to leave out all status checks.
	 */
	private String getFileStatusName(ScreenFD_SL l)
	{
		String fileStatus = l.getFileDescriptor().getFileStatusName();
		if (fileStatus != null && fileStatus.length() > 0) {
			return fileStatus;
		}
		return null;
	}
	
	public static String[] getFileParNames(ScreenProgram program, DataSet[] sets, ScreenFD_SL[] layouts)
	{
		Vector<String> v = new Vector<String>();
		getFileParNames(program, sets, layouts);
		return v.toArray(new String[v.size()]);
	}
	
	/**
	 * Names are collected in the order the paragraphs are generated: open-files, per-file opens,
	 * close-files, then data-set I/O. With no layouts nothing is added, even if there are data
	 * sets.
	 */
	void getFileParNames(ScreenProgram program, DataSet[] sets, 
			ScreenFD_SL[] layouts, Vector<String> v)
	{
		if (layouts.length == 0) {
			return;
		}
		
		v.addElement(getOpenFilesParName());
		for (int i = 0; i < layouts.length; i++) {
			if (mustGenerateIOParagraphs(layouts[i])) {
				switch (layouts[i].getFileDescriptor().getIOParagraphsCodeGen().getValue())
				{
				// With user paragraphs (value 1), the generated open paragraph is still added when
				// the user left "Open File" unnamed. Values other than 0 and 1 add no open
				// paragraph.
				case 1:
					layouts[i].getFileDescriptor().getIOParagraphs().getParagraphNames(v);	
					String pname = layouts[i].getFileDescriptor().getIOParagraphs().getParagraphByName(
							"Open File").getParagraphName();
					if (pname == null || pname.length() == 0) {
						v.addElement(getOpenFDParName(layouts[i].getFdName()));
					}
					break;
					
				case 0:
					v.addElement(getOpenFDParName(layouts[i].getFdName()));
					break;	
				}
			}
		}
		v.addElement(getCloseFilesParName());
		for (int i = 0; i < sets.length; i++) {
			ScreenFD_SL l = findDataLayout(layouts, sets[i].getFDName());
			int codeGen;
			// Data sets with no matching layout, or whose file has code-gen value 2, get no I/O
			// paragraphs.
			if (l != null && (codeGen = 
				l.getFileDescriptor().getIOParagraphsCodeGen().getValue()) != 2) {
				FDAttributes fda = program.
						getFileSection().getFDAttributes(l.getFdName());
				// File format 5 gets no data-set I/O paragraphs.
				if (l.getFileDescriptor().getFileFormat().getValue() != 5) {

					IOAllowedOperations ioAllowedOps =
						IOAllowedOperations.get(fda, getOpenMode(l, fda), 
								l.getFileDescriptor().getFileFormat().getValue());
					if (mustGenReadCode(l, ioAllowedOps.isAllowRead(), codeGen)) {
						v.addElement(getDataSetReadParName(sets[i].getName()));
					}
					if (mustGenReadNextCode(l, ioAllowedOps.isAllowReadNext(), codeGen)) {
						v.addElement(getDataSetReadNextParName(sets[i].getName()));
					}
					if (mustGenReadPreviousCode(l, ioAllowedOps.isAllowReadPrevious(), codeGen)) {
						v.addElement(getDataSetReadPreviousParName(sets[i].getName()));
					}
					if (mustGenDeleteCode(l, ioAllowedOps.isAllowDelete(), codeGen)) {
						v.addElement(getDataSetDeleteParName(sets[i].getName()));
					}
					if (mustGenWriteCode(l, ioAllowedOps.isAllowWrite(), codeGen)) {
						v.addElement(getDataSetWriteParName(sets[i].getName()));
					}
					if (mustGenRewriteCode(l, ioAllowedOps.isAllowRewrite(), codeGen)) {
						v.addElement(getDataSetRewriteParName(sets[i].getName()));
					}
					if (mustGenCommitCode(l, ioAllowedOps.isAllowCommit(), codeGen)) {
						v.addElement(getDataSetCommitParName(sets[i].getName()));
					}
					if (mustGenRollbackCode(l, ioAllowedOps.isAllowRollback(), codeGen)) {
						v.addElement(getDataSetRollbackParName(sets[i].getName()));
					}
				}
			}
		}
	}
	
	/**
	 * The begin and end markers are written even when external copy files are off, so the tagged
	 * area is always present in the output.
	 */
	private String writeExternalWorkingDefArea()
	{
		StringBuilder b = new StringBuilder();
		writeComment(b, IsTaggedAreaManager.getExtWorkingDefBegin());
		if (screenProgram.getUseExternalWorkingCopyFiles()) {
			String[] exts = screenProgram.getExternalWorkingCopyFiles();
			for (int i = 0; i < exts.length; i++) {
				b.append(formatter.formatLine("copy \"" + exts[i] + "\"."));
			}
		}
		writeComment(b, IsTaggedAreaManager.getExtWorkingDefEnd());
		return b.toString();
	}
	
	private String writeExternalProcedureCpyArea()
	{
		StringBuilder b = new StringBuilder();
		writeComment(b, IsTaggedAreaManager.getExtProcedureCpyBegin());
		if (screenProgram.getUseExternalProcedureCopyFiles()) {
			String[] exts = screenProgram.getExternalProcedureCopyFiles();
			for (int i = 0; i < exts.length; i++) {
				b.append(formatter.formatLine("copy \"" + exts[i] + "\"."));
			}
		}
		writeComment(b, IsTaggedAreaManager.getExtProcedureCpyEnd());
		return b.toString();
	}
	
	/**
	 * With code-gen 0 the paragraph follows the allowed-operation flag. Otherwise, a user-named
	 * paragraph for the operation replaces the generated one, and the flag applies only when none
	 * is named. The other mustGen methods follow the same rule.
	 */
	private static boolean mustGenReadCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Read File Key Is").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenReadNextCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Read File Next").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenReadPreviousCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		// Read-previous also needs a file format that allows I-O, and this is checked before the
		// code-gen mode.
		if (!l.getFileDescriptor().getFileFormat().isOpenIOAllowed()) {
    		return false;
    	}
	
		if (codeGen == 0) {
			return btnState;
		}
		
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
			"Read File Previous").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenDeleteCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Delete File").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenDeleteRecordCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Delete File Record").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenCommitCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Commit").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenRollbackCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Rollback").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	private static boolean mustGenWriteCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
			"Write").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}

	private static boolean mustGenRewriteCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
			"Rewrite").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}

	/**
	 * Without FD attributes, the open mode is input when the format forbids I-O but the device
	 * allows input, i-o when the device allows input, and output otherwise.
	 */
	private void getOpenFDCode(ScreenFD_SL l, 
			FDAttributes fda, StringBuilder builder)
	{
		builder.append(formatter.formatLine(getOpenFDParName(l.getFdName()) + "."));
	
		if (fda != null) {
			getPerformParagraphCode(fda.getBeforeOpen(), true, builder);
		}
		StringBuilder b = new StringBuilder("    ");
		b.append("open ");
		
		if (fda != null) { 
			if (fda.isExclusive()) {
				b.append("exclusive ");
			}
			b.append(new OpenMode(getOpenMode(l, fda)));
			b.append(" ");
		} else if (!l.getFileDescriptor().getFileFormat().
					isOpenIOAllowed() && l.getFileDescriptor().
									getAssignDevice().isOpenInputAllowed()) {
			b.append("input ");
		} else if (l.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
			b.append("i-o ");
		} else {
			b.append("output ");
		}
		b.append(l.getFdName());
		// The lock mode is appended only when its value is above 0. The same rule is applied to
		// the i-o reopen below.
		if (fda != null && fda.getOpenLockMode().getValue() > 0) {
			b.append(" " + fda.getOpenLockMode());
		}
		String fileStatus = getFileStatusName(l);
		// When a status field exists, the open statement is not closed with a period, because the
		// status ifs follow it and the sentence ends at "end-if.".
		if (fileStatus == null) {
			b.append(".");	
		}
				
		builder.append(formatter.formatLine(b.toString()));
		if (fileStatus != null) {
			// status 35: the file is missing, so create it and reopen it in i-o mode
			if (fda == null || (fda.isIoCreates() && getOpenMode(l, fda) == 3)) { 
				if (l.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
					builder.append(formatter.formatLine("    if " + fileStatus + " = \"35\""));
					builder.append(formatter.formatLine("       open output " + l.getFdName()));
					// The i-o reopen happens only if the create succeeded, that is, the status
					// starts with "0".
					builder.append(formatter.formatLine("       if " + fileStatus + "(1:1) = \"0\""));
					builder.append(formatter.formatLine("          close " + l.getFdName()));
					b = new StringBuilder("    ");
					b.append("      open i-o " + l.getFdName());
					if (fda != null && fda.getOpenLockMode().getValue() > 0) {
						b.append(" ");
						b.append(fda.getOpenLockMode());
					}
					builder.append(formatter.formatLine(b.toString()));
					builder.append(formatter.formatLine("       end-if"));
					builder.append(formatter.formatLine("    end-if"));
				}
			}
			// Any status not starting with "0" after these attempts ends the program through the
			// ext-file-status and exit-routine paragraphs.
			builder.append(formatter.formatLine("    if not " + fileStatus + "(1:1) = \"0\""));
			builder.append(formatter.formatLine("       perform " + getExtFileStatusParName()));
			builder.append(formatter.formatLine("       perform " + getExitRoutineParName()));
			builder.append(formatter.formatLine("    end-if."));
		}
		if (fda != null) {
			getPerformParagraphCode(fda.getAfterOpen(), true, builder);
		}
	}	
}
